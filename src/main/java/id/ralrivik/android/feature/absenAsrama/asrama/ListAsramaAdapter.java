/*
 * RecyclerView adapter that shows Siswa rows from item_list_siswa, each with name, NIS, status, a
 * 1-based row number and a circular photo. The rows live in listProduct: setItems appends to it
 * and clearAdapter empties it, and each notifies the RecyclerView. onCreateViewHolder inflates a
 * row, and the inner ViewHolder binds one Siswa to it. The binding colours the status by its text
 * and sends row clicks to the optional ItemClickCallback, which is looked up at click time.
 */
package id.ralrivik.android.feature.absenAsrama.asrama;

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

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListAsramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the Siswa of a tapped row; it is installed through setCallback.
     */
    public interface ItemClickCallback {
        void onClick(Siswa data);
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private ItemClickCallback callback;
    /**
     * Holds the rows in display order. Only setItems and clearAdapter change it, so the positions
     * given to onBindViewHolder index it directly.
     */
    private final List<Siswa> listProduct = new ArrayList<>();

    /**
     * Empties the list and forces a full rebind, because no item range is reported.
     */
    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates the inner ViewHolder, so this branch handles every
        // row this adapter creates.
        if (holder instanceof ViewHolder) {
            Siswa datas = listProduct.get(position);
            ((ViewHolder) holder).bindData(datas, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from item_list_siswa apply.
        View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_siswa, parent, false);
        return new ViewHolder(inflateView);
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    /**
     * Appends to the current rows rather than replacing them, so call clearAdapter first to show a
     * fresh list. The list must be non-null, because checkNotNull throws otherwise.
     */
    public final void setItems(List<Siswa> list) {
        // The size before appending is the first new position. For example, with 3 rows and 2 new
        // items, positions 3 and 4 are announced as inserted.
        int itemCount = getItemCount();
        if (list != null) {
            listProduct.addAll(list);
        }
        Intrinsics.checkNotNull(list);
        notifyItemRangeInserted(itemCount, list.size());
        // Also marks the first new row as changed and passes the number of new items as the
        // payload.
        notifyItemChanged(itemCount, Integer.valueOf(list.size()));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView nisTv;
        private final TextView nomorIv;
        private final ImageView photoIv;
        private final TextView statusTv;

        /**
         * Looks up the row views once per holder, so bindData does not search the view hierarchy
         * on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.statusTv = (TextView) view.findViewById(R.id.tv_status);
            this.nisTv = (TextView) view.findViewById(R.id.tv_nis);
            this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
            this.nomorIv = (TextView) view.findViewById(R.id.iv_nomor);
        }

        @SuppressLint({"SetTextI18n"})
        public final void bindData(Siswa siswa, int index) {
            this.nameTv.setText(siswa.getNama_lengkap());
            this.nisTv.setText(Intrinsics.stringPlus("NIS: ", siswa.getNis()));
            this.statusTv.setText(siswa.getStatus_absen());
            // The row number is 1-based: position 0 shows 1.
            this.nomorIv.setText(String.valueOf(index+1));

            // The status text chooses the text colour and the badge drawable. A status other than
            // these three leaves the colour and background as they already were on the reused
            // view.
            if (Intrinsics.areEqual("Belum Diperiksa", siswa.getStatus_absen())) {
                this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_cancel_text));
                this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_cancel));
                this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_cancel));
            } else if (Intrinsics.areEqual("Ada", siswa.getStatus_absen())) {
                this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_success_text));
                this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_success));
            } else if (Intrinsics.areEqual("Tidak Ada", siswa.getStatus_absen())) {
                this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_debt_text));
                this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_debt));
            }
            // Loads siswa.getImg(), cropped to fill the view and then clipped to a circle; ic_user
            // is shown if loading fails.
            GlideApp.with(this.itemView.getContext()).load(siswa.getImg()).error(R.drawable.ic_user).transform(new CenterCrop(), new CircleCrop()).into(this.photoIv);
            // The listener is replaced on each bind and captures this row's Siswa. The callback is
            // read when the row is tapped, so a setCallback made after binding still takes effect.
            this.itemView.setOnClickListener((view) -> {
                if (ListAsramaAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListAsramaAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(siswa);
                    }
                }
            });
        }
    }
}
