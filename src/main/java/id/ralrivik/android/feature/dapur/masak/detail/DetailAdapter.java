package id.ralrivik.android.feature.dapur.masak.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.utils.Helper;

/**
 * The order's items: product and note, amount × price = subtotal; a tap goes to the callback.
 */
public final class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private ItemClickCallback callback;
    private final List<DetailTransaction.Data> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<DetailTransaction.Data> items) {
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
        DetailTransaction.Data data = list.get(position);
        holder.nameTv.setText(data.getNote() == null || data.getNote().isEmpty() ? data.getName_product() : data.getName_product() + " (" + data.getNote() + ")");
        holder.infoTv.setText(data.getAmount() + " x " + Helper.INSTANCE.convertToCurrency(data.getPrice()) + " = " + Helper.INSTANCE.convertToCurrency(data.getTotalprice()));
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
        void onClick(DetailTransaction.Data data);
    }
}
