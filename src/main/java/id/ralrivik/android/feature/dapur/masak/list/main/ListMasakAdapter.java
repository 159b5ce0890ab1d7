/*
 * Shows a list of Transaction rows in a RecyclerView. Each row gives the invoice number with its
 * status, and the date with the order total. Rows are only ever appended through setItems or all
 * dropped through clearAdapter. A tap on a row hands that row's Transaction to the callback set
 * with setCallback, if there is one.
 */
package id.ralrivik.android.feature.dapur.masak.list.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.transaction.Transaction;

/**
 * The kitchen's cooking orders, one row each, a tap goes to the callback.
 */
public final class ListMasakAdapter extends RecyclerView.Adapter<ListMasakAdapter.ViewHolder> {
    /**
     * May stay null, and taps are then ignored. It can be set before or after rows are bound,
     * because the click lambda reads it at tap time.
     */
    private ItemClickCallback callback;
    private final List<Transaction> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces: a page of 5 added to 10 shown rows is announced as 5 inserted
     * from position 10. Call clearAdapter first to start over.
     */
    public void setItems(List<Transaction> items) {
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_raw_material, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Transaction data = list.get(position);
        holder.nameTv.setText(data.getNo_invoice() + "  " + data.getStatus());
        holder.infoTv.setText(data.getDate() + "  " + data.getTotalorder());
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv, infoTv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            infoTv = view.findViewById(R.id.tv_info);
        }
    }

    public interface ItemClickCallback {
        void onClick(Transaction data);
    }
}
