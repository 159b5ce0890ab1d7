/*
 * Keeps its own copy of the buildings, so setItems adds to what is already shown and clearAdapter
 * has to run before a fresh load replaces it.
 */
package id.ralrivik.android.feature.absenAsrama.gedung;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Asrama;

/**
 * Rows of dormitory buildings: the name and the number of santri; a tap opens the building.
 */
public final class ListGedungAsramaAdapter extends RecyclerView.Adapter<ListGedungAsramaAdapter.ViewHolder> {
    private final List<Asrama> items = new ArrayList<>();
    private ItemClickCallback callback;

    public interface ItemClickCallback {
        void onClick(Asrama data);
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Asrama> list) {
        // The old size is the first new position: with 3 rows shown and 2 added, positions 3 and 4
        // are announced as inserted and the existing rows are not rebound.
        int size = items.size();
        items.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_gedung, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Asrama data = items.get(position);
        holder.name.setText(data.getNama_asrama());
        // A count of 12 shows as "12 Santri".
        holder.count.setText(data.getJumlah_santri() + " Santri");
        // The listener is set on every bind, so a recycled row always reports the building it now
        // shows.
        holder.itemView.setOnClickListener(view -> callback.onClick(data));
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            // The santri count goes into the tv_hari view of the row layout.
            count = view.findViewById(R.id.tv_hari);
        }
    }
}
