/*
 * Backs a RecyclerView of buildings, showing each one's name and its student count. Rows live in
 * an internal list. setItems adds to its end and tells the view which range is new, while
 * clearAdapter empties it. A tap passes the row's Asrama to the optional callback.
 */
package id.ralrivik.android.feature.laporanAbsenKelas.gedung;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Asrama;

import java.util.ArrayList;
import java.util.List;

/**
 * The buildings with their number of students; setItems appends, clearAdapter empties.
 */
public final class ListGedungKelasAdapter extends RecyclerView.Adapter<ListGedungKelasAdapter.ViewHolder> {
    private final List<Asrama> list = new ArrayList<>();
    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickCallback callback;

    public interface ItemClickCallback {
        void onClick(Asrama data);
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void setItems(List<Asrama> items) {
        // The old size is the first new position. For example, 3 rows plus 2 items notify
        // positions 3 and 4.
        int size = list.size();
        list.addAll(items);
        notifyItemRangeInserted(size, items.size());
    }

    public void clearAdapter() {
        list.clear();
        // A full refresh is needed because every row is removed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_gedung_kelas, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Asrama data = list.get(position);
        holder.name.setText(data.getNama_asrama());
        // A count of 25 shows as "25 Siswa".
        holder.count.setText(data.getJumlah_santri() + " Siswa");
        // The listener captures this position's item, so a reused holder reports the row it shows
        // now.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    /**
     * Looks up the two text views once per holder so binding does not search the layout again.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_jumlah);
        }
    }
}
