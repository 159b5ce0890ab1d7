/*
 * Lists a medicine request's items in a RecyclerView. Price and subtotal are formatted with the
 * app currency prefix. A tapped row's item goes to an optional callback. setItems appends rows,
 * and only clearAdapter removes them.
 */
package id.ralrivik.android.feature.permintaanObat.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;

/**
 * The medicines of a request: name, count, price and subtotal, and the note; a tap goes to the
 * callback.
 */
public final class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
    private final List<DetailTransaction.Data> list = new ArrayList<>();
    /**
     * Optional: taps are ignored while it is null. It is read at tap time, so setting it later
     * also covers rows already bound.
     */
    private ItemClickCallback callback;

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<DetailTransaction.Data> items) {
        // Appends without clearing; call clearAdapter first to replace the list.
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailTransaction.Data data = list.get(position);
        String currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data.getName_product());
        ((TextView) holder.itemView.findViewById(R.id.tv_count)).setText(data.getAmount());
        ((TextView) holder.itemView.findViewById(R.id.tv_price)).setText(currency + Helper.INSTANCE.convertToCurrency(data.getPrice()));
        ((TextView) holder.itemView.findViewById(R.id.tv_subtotal)).setText(currency + Helper.INSTANCE.convertToCurrency(data.getTotalprice()));
        ((TextView) holder.itemView.findViewById(R.id.tv_note)).setText(data.getNote());
        // The listener is set again at each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    public interface ItemClickCallback {
        void onClick(DetailTransaction.Data data);
    }
}
