/*
 * Holds the history entries shown by DataHistoryActivity and binds each entry to two lines. The
 * first line holds the date and note, and the second holds the amount, unit and stock.
 * clearAdapter empties the list and setItems appends to it, so a reload is a clear followed by a
 * set.
 */
package id.ralrivik.android.feature.dapur.stockHistoryRawMaterial.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.rawMaterial.RawMaterial;

/**
 * The stock history of one raw material, one row each.
 */
public final class DataHistoryAdapter extends RecyclerView.Adapter<DataHistoryAdapter.ViewHolder> {
    private final List<RawMaterial> list = new ArrayList<>();

    public void clearAdapter() {
        list.clear();
        // Every row is redrawn because no position survives the clear.
        notifyDataSetChanged();
    }

    public void setItems(List<RawMaterial> items) {
        // The old size is where the new rows begin. With 4 held and 3 added, rows 4 to 6 are
        // reported as inserted.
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
        RawMaterial data = list.get(position);
        // The date and the note are separated by two spaces.
        holder.nameTv.setText(data.getDate() + "  " + data.getNote());
        // An amount of 5 with unit kg and stock 20 reads "5 kg (stok 20)".
        holder.infoTv.setText(data.getAmount() + " " + data.getUnit() + " (stok " + data.getStock() + ")");
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv, infoTv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            infoTv = view.findViewById(R.id.tv_info);
        }
    }
}
