/*
 * RecyclerView adapter that lists students with their tahfidz attendance status. setItems appends
 * rows and clearAdapter empties them. Each row is filled by ViewHolder.bindData, which sets the
 * texts, colours the status badge by status value, and loads the photo through Glide as a circle.
 * Taps are routed to an optional ItemClickCallback read at click time.
 */
package id.ralrivik.android.feature.presensiTahfidz.presensi;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListAbsensiTahfidzAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. setItems copies incoming students in, so later changes to the caller's
     * list are not reflected.
     */
    private final List<Siswa> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public final void clearAdapter() {
        this.listProduct.clear();
        // A full refresh, because every position disappears at once.
        this.notifyDataSetChanged();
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
        // Only this adapter's ViewHolder type is bound. Any other holder is left untouched.
        if (holder instanceof ListAbsensiTahfidzAdapter.ViewHolder) {
            Siswa data = this.listProduct.get(position);
            ((ListAbsensiTahfidzAdapter.ViewHolder)holder).bindData(data, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateView(parent, R.layout.item_list_siswa_tahfidz, parent, false,
                "from(parent.context)\n   \u2026a_tahfidz, parent, false)");
        return new ListAbsensiTahfidzAdapter.ViewHolder(view);
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * pos is the old size, so new rows are reported starting at the previous end. With 5 rows and
     * 3 new students, positions 5 to 7 are inserted and row 5 is notified with payload 3.
     */
    public final void setItems(List<Siswa> data) {
        int pos = this.getItemCount();
        if (data != null) {
            this.listProduct.addAll(data);
        }

        // With null data the addAll is skipped and this throws, so the list stays unchanged but no
        // notification is sent.
        Objects.requireNonNull(data);
        int endSize = data.size();
        this.notifyItemRangeInserted(pos, endSize);
        // The payload is the batch size. onBindViewHolder here takes no payloads, so the row is
        // fully rebound.
        this.notifyItemChanged(pos, Integer.valueOf(data.size()));
    }

    /**
     * Set through setCallback. When unset, taps on rows do nothing.
     */
    public interface ItemClickCallback {
        void onClick(Siswa data);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final ImageView photoIv;
        private final TextView statusTv;
        private final TextView nisTv;
        private final TextView jenisTv;
        private final ImageView deleteIv;
        /**
         * The layout's own badge colour and background are captured once per holder. Recycled rows
         * with an unknown status can then be reset to them instead of keeping the previous row's
         * styling.
         */
        private final ColorStateList defaultStatusColors;
        private final Drawable defaultStatusBackground;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.statusTv = (TextView) view.findViewById(R.id.tv_status);
            this.defaultStatusColors = statusTv.getTextColors();
            this.defaultStatusBackground = statusTv.getBackground();
            this.nisTv = (TextView) view.findViewById(R.id.tv_nis);
            this.jenisTv = (TextView) view.findViewById(R.id.tv_jenis);
            this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
            // The delete icon uses id tv_delete and is hidden on every bind.
            this.deleteIv = (ImageView) view.findViewById(R.id.tv_delete);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(final Siswa data, int position) {
            this.nameTv.setText(data.getNama_lengkap());
            this.nisTv.setText("NIS: " + data.getNis());
            // The type field is shown under a "Waktu Tahfidz" label.
            this.jenisTv.setText("Waktu Tahfidz: " + data.getType());
            this.statusTv.setText(data.getStatus_absen());
            this.deleteIv.setVisibility(View.GONE);

            // Status matching is exact and case-sensitive. "izin" and "sakit" share the same
            // styling, and any other status gets the layout's default text color and background.
            if ("Belum Absen".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_cancel_text, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, statusTv);
            } else if ("hadir".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_success_text, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_success, statusTv);
            } else if ("izin".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, statusTv);
            } else if ("alfa".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_debt_text, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_debt, statusTv);
            } else if ("sakit".equals(data.getStatus_absen())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, statusTv);
            } else {
                this.statusTv.setTextColor(defaultStatusColors);
                this.statusTv.setBackground(defaultStatusBackground);
            }

            // Falls back to ic_user when the image fails to load. CenterCrop runs before
            // CircleCrop, so the photo fills a square before it is clipped round.
            GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user)
                    .transform(new Transformation[]{new CenterCrop(), new CircleCrop()}).into(this.photoIv);
            // Set again on every bind so the listener captures this row's student rather than one
            // from an earlier binding.
            this.itemView.setOnClickListener(view -> {
                if (ListAbsensiTahfidzAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListAbsensiTahfidzAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }
            });
        }
    }
}
