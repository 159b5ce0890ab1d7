/*
 * Shows a list of Nilai records as RecyclerView rows, each with a full name, a "NIS:" line, two
 * score fields and a round photo loaded through Glide. Rows are appended through setItems and
 * wiped through clearAdapter, and both work on the one backing list that getItemCount and
 * onBindViewHolder read by position. A tap on a row passes that row's Nilai to whatever
 * ItemClickCallback is set at the moment of the tap.
 */
package id.ralrivik.android.feature.penilaian.kelas;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListKelasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. It only grows by appending, so existing positions keep their items until
     * clearAdapter empties it.
     */
    private final List<Nilai> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public interface ItemClickCallback {
        void onClick(Nilai item);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView nisTv;
        private final ImageView photoIv;
        private final TextView prIv;
        private final TextView tugasIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            nisTv = view.findViewById(R.id.tv_nis);
            photoIv = view.findViewById(R.id.iv_photo);
            prIv = view.findViewById(R.id.tv_pr);
            tugasIv = view.findViewById(R.id.tv_tugas);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Nilai data, int position) {
            nameTv.setText(data.getNama_lengkap());
            prIv.setText(data.getRpr());
            tugasIv.setText(data.getRt());
            nisTv.setText("NIS: " + data.getNis());
            // Loads the photo from getImg into the ImageView, shows ic_user if loading fails, and
            // applies the circle and center crop transforms.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new CircleCrop(), new CenterCrop())
                    .into(photoIv);

            // The listener is replaced on every bind, so a recycled row reports the item it now
            // shows, not the one it showed before.
            itemView.setOnClickListener(view -> {
                // The callback is read at click time, so a callback set after the row was bound
                // still receives taps.
                ItemClickCallback callback = getCallback();
                if (callback != null) {
                    callback.onClick(data);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_siswa_nilai, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own ViewHolder type is bound; any other holder is left untouched.
        if (holder instanceof ViewHolder) {
            Nilai data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    public final void setItems(List<Nilai> items) {
        // The inserted rows start at the old count. For example, 5 existing items plus 3 new ones
        // are announced as an insertion at positions 5 to 7.
        int oldSize = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(oldSize, items.size());
        notifyItemChanged(oldSize, items.size());
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void clearAdapter() {
        listProduct.clear();
        // Every position disappears at once, so a full data-set change is signalled.
        notifyDataSetChanged();
    }

}
