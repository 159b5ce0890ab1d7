/*
 * Shows one row per student with name, student number, rank and a round photo. The rank "1" gets
 * its own background. Rows are appended through setItems and emptied through clearAdapter, and a
 * tap passes the student to the ItemClickCallback set on the adapter.
 */
package id.ralrivik.android.feature.waliKelas.kelas;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListKelasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickCallback callback;
    /**
     * Backing list in display order; only setItems and clearAdapter change it.
     */
    private final List<Siswa> listProduct = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_siswakelas, parent, false));
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check is needed because the holder is declared as the base type.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(listProduct.get(position), position);
        }
    }

    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends to what is already there; the list screen calls clearAdapter first to replace the
     * rows.
     */
    public final void setItems(List<Siswa> items) {
        int previousItemCount = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(previousItemCount, items.size());
        // The payload is the batch size, but the two-argument onBindViewHolder ignores payloads,
        // so this only causes the row at the old end position to be fully rebound.
        notifyItemChanged(previousItemCount, Integer.valueOf(items.size()));
    }


    /**
     * Caches the row's views once; bindData rewrites all of them on every rebind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView nisTv;
        private final TextView rangkingTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            nisTv = (TextView) view.findViewById(R.id.tv_nis);
            rangkingTv = (TextView) view.findViewById(R.id.tv_rangking);
            photoIv = (ImageView) view.findViewById(R.id.iv_photo);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Siswa data, int position) {

            nameTv.setText(data.getNama_lengkap());
            rangkingTv.setText(data.getRangking());
            nisTv.setText("NIS: " + data.getNis());

            // The rank is compared as a string, so only the exact text "1" gets the red badge and
            // every other value gets the accent badge.
            if ("1".equals(data.getRangking())) {
                rangkingTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_red));

            } else {
                rangkingTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_accent_16dp));

            }


            // The photo is center-cropped and then cut to a circle, and the user icon is shown if
            // loading fails.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation[]{new CenterCrop(), new CircleCrop()})
                    .into(photoIv);
            // The callback is read when the row is tapped, so one set after binding still receives
            // the click.
            itemView.setOnClickListener(view -> {
                if (getCallback() != null) {
                    ItemClickCallback itemCallback = getCallback();
                    if (itemCallback != null) {
                        itemCallback.onClick(data);
                    }
                }
            });
        }
    }

    public interface ItemClickCallback {
        void onClick(Siswa data);
    }
}
