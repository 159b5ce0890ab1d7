/*
 * Shows the Siswa records for a tahfidz attendance list in a RecyclerView. Each row holds a
 * student's name, NIS, time type, attendance status and a round photo. setItems appends rows and
 * clearAdapter drops them all, and both keep the backing list and the RecyclerView notifications
 * in step. Each bound row sends taps on the row to ItemClickCallback.onClick and taps on its
 * delete icon to onDelete. The callback is read only at tap time, so setCallback may be called
 * before or after items arrive.
 */
package id.ralrivik.android.feature.tahfidz.absensi;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListAbsensiTahfidzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional listener; while it is null, taps on rows and delete icons do nothing.
     */
    private ItemClickCallback callback;
    /**
     * The adapter owns this list, and only setItems and clearAdapter change it.
     */
    private final List<Siswa> listProduct = new ArrayList<>();

    /**
     * Empties the list and asks for a full rebind, since every earlier position is gone.
     */
    public final void clearAdapter() {
        this.listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the inner ViewHolder made by onCreateViewHolder is bound; a holder of any other
        // type is left untouched.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(this.listProduct.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_siswa_tahfidz, parent, false,
                "from(parent.context)\n   \u2026a_tahfidz, parent, false)"));
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    public final void setItems(List<Siswa> list) {
        // Read before addAll, so it is the position of the first new item.
        int startOfInsertion = getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }
        // A null list adds nothing above but is then rejected here, because checkNotNull throws.
        Intrinsics.checkNotNull(list);
        // Example: with 3 rows shown and 2 new items, startOfInsertion is 3 and positions 3 and 4
        // are announced as inserted.
        notifyItemRangeInserted(startOfInsertion, list.size());
        // Also marks the first new row as changed, with the inserted count as payload; this class
        // has no payload-aware bind, so RecyclerView rebinds it through onBindViewHolder(holder,
        // position).
        notifyItemChanged(startOfInsertion, Integer.valueOf(list.size()));
    }

    /**
     * Looks up the row's views once in the constructor, so each bind only sets values.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView statusTv;
        private final TextView nisTv;
        private final TextView jenisTv;
        private final ImageView photoIv;
        private final ImageView deleteIv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.statusTv = (TextView) view.findViewById(R.id.tv_status);
            this.nisTv = (TextView) view.findViewById(R.id.tv_nis);
            this.jenisTv = (TextView) view.findViewById(R.id.tv_jenis);
            this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
            this.deleteIv = (ImageView) view.findViewById(R.id.tv_delete);
        }

        /**
         * Fills one row from data and sets both click listeners again on every bind, so a recycled
         * view reports the item and position it shows now.
         */
        @SuppressLint({"SetTextI18n"})
        public final void bindData(Siswa data, int position) {
            this.nameTv.setText(data.getNama_lengkap());
            // NIS and time type get fixed prefixes; stringPlus adds a null value as the text
            // "null".
            this.nisTv.setText(Intrinsics.stringPlus("NIS: ", data.getNis()));
            this.jenisTv.setText(Intrinsics.stringPlus("Waktu Tahfidz: ", data.getType()));
            this.statusTv.setText(data.getStatus_absen());
            // Status is matched exactly, case included: "Belum Absen" uses the cancel style,
            // "hadir" the success style, "izin" and "sakit" share the finish style, and "alfa" the
            // debt style; any other value, null included, only sets the text.
            if (Intrinsics.areEqual("Belum Absen", data.getStatus_absen())) {
                TextView colorView = this.statusTv;
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_cancel_text, colorView);
                TextView backgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, backgroundView);
                TextView repeatedBackgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, repeatedBackgroundView);
            } else if (Intrinsics.areEqual("hadir", data.getStatus_absen())) {
                TextView colorView = this.statusTv;
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_success_text, colorView);
                TextView backgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_success, backgroundView);
            } else if (Intrinsics.areEqual("izin", data.getStatus_absen())) {
                TextView colorView = this.statusTv;
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, colorView);
                TextView backgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, backgroundView);
            } else if (Intrinsics.areEqual("alfa", data.getStatus_absen())) {
                TextView colorView = this.statusTv;
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_debt_text, colorView);
                TextView backgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_debt, backgroundView);
            } else if (Intrinsics.areEqual("sakit", data.getStatus_absen())) {
                TextView colorView = this.statusTv;
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, colorView);
                TextView backgroundView = this.statusTv;
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, backgroundView);
            }
            // Loads the image into photoIv, center-cropped and then cut to a circle; ic_user is
            // shown if loading fails.
            GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user).transform(new CenterCrop(), new CircleCrop()).into(this.photoIv);
            // The callback is looked up when the row is tapped, not when it is bound, and position
            // is the one captured at this bind.
            this.itemView.setOnClickListener(view -> {
                if (ListAbsensiTahfidzAdapter.this.getCallback() != null) {
                    ItemClickCallback itemClickCallback = ListAbsensiTahfidzAdapter.this.getCallback();
                    if (itemClickCallback != null) {
                        itemClickCallback.onClick(data, position);
                    }
                }
            });
            // Delete taps pass only the item, and the adapter itself does not remove the row.
            this.deleteIv.setOnClickListener(view -> {
                if (ListAbsensiTahfidzAdapter.this.getCallback() != null) {
                    ItemClickCallback itemClickCallback = ListAbsensiTahfidzAdapter.this.getCallback();
                    if (itemClickCallback != null) {
                        itemClickCallback.onDelete(data);
                    }
                }
            });
        }
    }

    /**
     * Receives row events and is set through setCallback.
     */
    public interface ItemClickCallback {
        void onClick(Siswa data, int position);

        void onDelete(Siswa data);
    }
}
