/*
 * Binds pickup records to list rows showing name, NIS, class, a status badge and a round photo,
 * and reports row taps through an ItemClickCallback set by the activity. Rows accumulate in one
 * list: setItems appends a page and notifies only the inserted range, while clearAdapter empties
 * everything.
 */
package id.ralrivik.android.feature.penjemputan.event;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All rows from every loaded page, in arrival order; positions in the RecyclerView index
     * straight into this list.
     */
    private final List<Penjemputan> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public interface ItemClickCallback {

        void onClick(Penjemputan items);
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    /**
     * A full data-set change is signalled because every position becomes invalid at once.
     */
    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    /**
     * The old count marks where the new page starts: with 10 rows and a page of 5, positions 10 to
     * 14 are reported as inserted.
     */
    public final void setItems(List<Penjemputan> items) {
        int adapterItemCount = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(adapterItemCount, items.size());
        notifyItemChanged(adapterItemCount, items.size());
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(id.ralrivik.android.R.layout.item_list_siswa_penjemputan, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own ViewHolder type is bound; it is the only type onCreateViewHolder
        // creates.
        if (holder instanceof ViewHolder) {
            Penjemputan penjemputan = listProduct.get(position);
            ((ViewHolder) holder).bindData(penjemputan, position);
        }
    }

    /**
     * Looks up the row's views once per holder so rebinding on scroll does not search the layout
     * again.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView statusTv;
        private final TextView nisTv;
        private final TextView kelasTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = view.findViewById(id.ralrivik.android.R.id.tv_name);
            this.statusTv = view.findViewById(id.ralrivik.android.R.id.tv_status);
            this.nisTv = view.findViewById(id.ralrivik.android.R.id.tv_nis);
            this.kelasTv = view.findViewById(id.ralrivik.android.R.id.tv_kelas);
            this.photoIv = view.findViewById(id.ralrivik.android.R.id.iv_photo);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Penjemputan data, int position) {
            nameTv.setText(data.getNama_lengkap());
            nisTv.setText("NIS: " + data.getNis());
            kelasTv.setText("Kelas: " + data.getKelas());
            statusTv.setText(data.getStatus());

            // Each of the three known status texts gets its own text colour and badge drawable.
            if ("Belum Dijemput".equals(data.getStatus())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), id.ralrivik.android.R.color.status_cancel_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), id.ralrivik.android.R.drawable.circle_status_cancel));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), id.ralrivik.android.R.drawable.circle_status_cancel));
            } else if("Sudah Dijemput".equals(data.getStatus())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), id.ralrivik.android.R.color.status_success_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), id.ralrivik.android.R.drawable.circle_status_success));
            } else if("Sudah Dikembalikan".equals(data.getStatus())){
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), id.ralrivik.android.R.color.status_debt_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), id.ralrivik.android.R.drawable.circle_status_debt));
            }

            // The photo is loaded from the record's image URL, cropped to fill and then clipped to
            // a circle; a failed load shows the user icon instead.
            GlideApp
                .with(itemView.getContext())
                .load(data.getImg())
                .error(id.ralrivik.android.R.drawable.ic_user)
                .transform(new CenterCrop(), new CircleCrop())
                .into(photoIv);

            // The listener is replaced on every bind so it always carries this position's record,
            // and the callback is read at tap time so a callback set later still applies.
            itemView.setOnClickListener(
                v -> {
                    if (getCallback() != null) {
                        ItemClickCallback itemClickCallback = getCallback();
                        if (itemClickCallback != null) {
                            itemClickCallback.onClick(data);
                        }
                    }
                }
            );
        }
    }
}
