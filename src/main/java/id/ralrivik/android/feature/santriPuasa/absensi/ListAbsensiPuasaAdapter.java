/*
 * Shows fasting-attendance rows for a list of Siswa in a RecyclerView. Each row shows the name,
 * NIS, tahfidz time, a status label coloured by its value, and a round photo. Rows are added with
 * setItems and removed with clearAdapter. onCreateViewHolder inflates item_list_siswa_puasa, and
 * onBindViewHolder passes the row's Siswa and position to ViewHolder.bindData. Taps on a row and
 * on its delete icon go to the ItemClickCallback. The callback is read at click time, so one set
 * after binding still gets clicks.
 */
package id.ralrivik.android.feature.santriPuasa.absensi;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListAbsensiPuasaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. setItems appends to it rather than replacing it, so a reload
     * that should show only fresh rows needs clearAdapter first.
     */
    private final List<Siswa> listProduct = new ArrayList<>();
    /**
     * Stays null until setCallback runs; the click listeners check for that and do nothing while
     * it is unset.
     */
    private ItemClickCallback callback;

    /**
     * No range is known for a full clear, so the whole list is redrawn.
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
        // The check guards the cast. onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(this.listProduct.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_siswa_puasa, parent, false, "from(parent.context)\n   …swa_puasa, parent, false)"));
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * The old count is read before addAll, so the insert notice starts at the first new index.
     * Example: with 3 rows shown and 2 added, positions 3 and 4 are announced as inserted. A null
     * list throws NullPointerException at requireNonNull.
     */
    public final void setItems(List<Siswa> list) {
        int itemCount = getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }
        Objects.requireNonNull(list);
        notifyItemRangeInserted(itemCount, list.size());
        // Also marks the row at the old count as changed, with the number of new rows as the
        // payload.
        notifyItemChanged(itemCount, Integer.valueOf(list.size()));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView jenisTv;
        private final ImageView photoIv;
        private final TextView nameTv;
        private final TextView nisTv;
        private final TextView statusTv;
        private final ImageView deleteIv;
        /**
         * These defaults are captured from the freshly inflated layout before any binding. Holders
         * are recycled, so a row whose status matches no known value resets to them instead of
         * keeping the colours of the row shown before.
         */
        private final ColorStateList defaultStatusColors;
        private final Drawable defaultStatusBackground;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_name);
            this.statusTv = view.findViewById(R.id.tv_status);
            this.defaultStatusColors = statusTv.getTextColors();
            this.defaultStatusBackground = statusTv.getBackground();
            this.nisTv = view.findViewById(R.id.tv_nis);
            this.jenisTv = view.findViewById(R.id.tv_jenis);
            this.photoIv = view.findViewById(R.id.iv_photo);
            this.deleteIv = view.findViewById(R.id.tv_delete);
        }

        /**
         * Fills the row from data and sets new click listeners on every bind. That way the
         * listeners capture this row's Siswa and position, not those of an earlier row shown in
         * the same recycled holder.
         */
        @SuppressLint({"SetTextI18n"})
        public final void bindData(Siswa data, int position) {
            this.nameTv.setText(data.getNama_lengkap());
            // The labels are built by string concatenation, so a null getter result shows as the
            // text null.
            this.nisTv.setText("NIS: " + data.getNis());
            this.jenisTv.setText("Waktu Tahfidz: " + data.getType());
            this.statusTv.setText(data.getStatus_absen());
            // Matching is exact and case-sensitive: "izin" and "sakit" are lower case, the others
            // capitalised. Any other value, including null, gets the layout's default colour and
            // background.
            if ("Belum Absen".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_cancel_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
            } else if ("Puasa".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_success_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_success, this.statusTv);
            } else if ("izin".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, this.statusTv);
            } else if ("Tidak Puasa".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_debt_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_debt, this.statusTv);
            } else if ("sakit".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, this.statusTv);
            } else {
                this.statusTv.setTextColor(defaultStatusColors);
                this.statusTv.setBackground(defaultStatusBackground);
            }
            // Loads the image from getImg into a centre-cropped circle, showing ic_user if loading
            // fails.
            GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user).transform(new CenterCrop(), new CircleCrop()).into(this.photoIv);
            this.itemView.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) {
                        // position is the value passed at bind time.
                        callback.onClick(data, position);
                    }
                }
            });
            // Delete only reports the Siswa. The adapter does not remove the row itself, so the
            // list changes only when the owner clears or reloads it.
            this.deleteIv.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) {
                        callback.onDelete(data);
                    }
                }
            });
        }
    }

    /**
     * Row events for the adapter's owner: onClick for a tap on the row, onDelete for a tap on its
     * delete icon.
     */
    public static interface ItemClickCallback {
        void onClick(Siswa siswa, int position);

        void onDelete(Siswa siswa);
    }
}
