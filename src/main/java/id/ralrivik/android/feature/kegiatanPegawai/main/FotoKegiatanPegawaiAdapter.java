/*
 * Grid adapter for an activity's photos that keeps its own copy of the rows. Each row's deskripsi
 * is loaded as an image with Glide, falling back to the user drawable when the load fails.
 * setItems and clearAdapter both redraw everything. A tap passes the row's Rapat to the callback
 * if one is set.
 */
package id.ralrivik.android.feature.kegiatanPegawai.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.rapat.Rapat;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos, in a grid; deskripsi holds each photo's address. setItems replaces the rows, clearAdapter empties them, a tap goes to the callback.
 */
public final class FotoKegiatanPegawaiAdapter extends RecyclerView.Adapter<FotoKegiatanPegawaiAdapter.ViewHolder> {
    private ItemClickCallback callback;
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
        // Copies the elements; a null list throws NullPointerException.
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
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_foto_rapat, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Rapat data = list.get(position);
        // Each bind starts a new load into the recycled view's image, replacing what it showed
        // before.
        GlideApp.with(holder.itemView.getContext()).load(data.getDeskripsi()).error(R.drawable.user).into(holder.photoIv);
        // Set on every bind, so a recycled view reports its current row.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoIv;

        ViewHolder(View view) {
            super(view);
            photoIv = view.findViewById(R.id.iv_photo);
        }
    }

    public interface ItemClickCallback {
        void onClick(Rapat data);
    }
}
