/*
 * Shows a list of Asrama records, each row with its name and its santri count followed by "
 * Siswa", and passes a tapped record to an ItemClickCallback. The adapter owns its list. Because
 * setItems appends, a caller that wants a fresh list calls clearAdapter first, as
 * ListDataAsramaActivity does.
 */
package id.ralrivik.android.feature.tabunganSantri.gedung;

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
 * Rows of dormitories (or rooms): name and number of santri; a tap goes to the callback.
 */
public final class ListDataAsramaAdapter extends RecyclerView.Adapter<ListDataAsramaAdapter.ViewHolder> {
    private final List<Asrama> list = new ArrayList<>();
    private ItemClickCallback callback;

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends rather than replaces, then redraws the whole list. Passing the same items twice
     * shows each row twice.
     */
    public void setItems(List<Asrama> items) {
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_gedung, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Asrama data = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data.getNama_asrama());
        ((TextView) holder.itemView.findViewById(R.id.tv_hari)).setText(data.getJumlah_santri() + " Siswa");
        // The listener captures this row's record at bind time but reads the callback at tap time.
        // A callback set after binding therefore still receives taps, and with none set the tap is
        // ignored.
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
        void onClick(Asrama data);
    }
}
