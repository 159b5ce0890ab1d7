/*
 * Shows a list of Rapat rows in a RecyclerView, binding each into an item_list_rapat view with its
 * full name, status and description. The adapter keeps its own list of rows. setItems and
 * clearAdapter both empty that list and call notifyDataSetChanged, so every change redraws the
 * whole list. A tap on a row hands that row's Rapat to the callback set by setCallback, if one is
 * set.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.rapat.Rapat;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants: name, attendance and their latest comment. setItems replaces the rows, clearAdapter empties them, a tap goes to the callback.
 */
public final class PesertaKegiatanPegawaiAdapter extends RecyclerView.Adapter<PesertaKegiatanPegawaiAdapter.ViewHolder> {
    private ItemClickCallback callback;
    /**
     * The adapter's own list of rows. setItems copies the caller's items into it, so later changes
     * to the caller's list are not shown until setItems is called again.
     */
    private final List<Rapat> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Rapat> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_rapat, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Rapat data = list.get(position);
        holder.nameTv.setText(data.getFull_name());
        holder.statusTv.setText(data.getStatus());
        holder.deskripsiTv.setText(data.getDeskripsi());
        // The listener captures the Rapat for this position, and a recycled row gets a new
        // listener when it is bound again. With no callback set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv, statusTv, deskripsiTv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            statusTv = view.findViewById(R.id.tv_status);
            deskripsiTv = view.findViewById(R.id.tv_deskripsi);
        }
    }

    public interface ItemClickCallback {
        void onClick(Rapat data);
    }
}
