/*
 * RecyclerView adapter holding its own copy of the documents, each drawn in a three-line row:
 * nama_berkas as title, jenis as subtitle, tanggal as description. setItems replaces the whole
 * list at once.
 */
package id.ralrivik.android.feature.dataBerkasPegawai.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.staff.Berkas;

/**
 * The documents, one row each.
 */
public final class BerkasPegawaiListAdapter extends RecyclerView.Adapter<BerkasPegawaiListAdapter.ViewHolder> {
    private final List<Berkas> list = new ArrayList<>();

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems runs again. An empty list clears every row. A null list throws from
     * addAll after the old rows are already cleared.
     */
    public void setItems(List<Berkas> items) {
        list.clear();
        list.addAll(items);
        // No finer change events are sent, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout serves every position, so viewType is not read.
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_pegawai, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Berkas data = list.get(position);
        holder.titleTv.setText(data.getNama_berkas());
        holder.subtitleTv.setText(data.getJenis());
        holder.descTv.setText(data.getTanggal());
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, then reused each time the row is bound to another item.
         */
        final TextView titleTv, subtitleTv, descTv;

        ViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.tv_title);
            subtitleTv = view.findViewById(R.id.tv_subtitle);
            descTv = view.findViewById(R.id.tv_desc);
        }
    }
}
