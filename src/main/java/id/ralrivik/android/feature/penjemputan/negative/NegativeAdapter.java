/*
 * RecyclerView adapter for Penjemputan rows that grows by pages. setItems appends rows and
 * clearAdapter empties the list. Each row shows the name, NIS and class, a status badge whose
 * color depends on the status text, and a circular photo loaded with Glide that falls back to
 * ic_user. Row taps go to the callback as it stands at click time, so a null callback ignores
 * clicks.
 */
package id.ralrivik.android.feature.penjemputan.negative;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import id.ralrivik.android.R;
import id.ralrivik.android.models.penjemputan.Penjemputan;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NegativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only clearAdapter removes rows. Every setItems call adds to the end.
     */
    private final List<Penjemputan> listProduct = new ArrayList<>();
    /**
     * May be null, in which case row taps do nothing.
     */
    private NegativeAdapter.ItemClickCallback callback;

    public final void clearAdapter() {
        this.listProduct.clear();
        // Clearing uses a full refresh, because every position may have changed.
        this.notifyDataSetChanged();
    }

    @Nullable
    public final NegativeAdapter.ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof NegativeAdapter.ViewHolder) {
            List<Penjemputan> items = this.listProduct;
            Penjemputan productRes = items.get(position);
            ((NegativeAdapter.ViewHolder) holder).bindData(productRes, position);
        }

    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflateView(parent, R.layout.item_list_siswa_penjemputan, parent, false,
                "from(parent.context)\n   \u2026njemputan, parent, false)");
        return (RecyclerView.ViewHolder) (new NegativeAdapter.ViewHolder(view));
    }

    public final void setCallback(@Nullable NegativeAdapter.ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(@Nullable List<Penjemputan> items) {
        // Counted before appending, so it becomes the first new position. For example, with 20
        // rows and a page of 10, the inserted range starts at 20 with count 10.
        int previousSize = this.getItemCount();
        if (items != null) {
            this.listProduct.addAll(items);
        }

        // A null list adds nothing and then throws NullPointerException here.
        Objects.requireNonNull(items);
        this.notifyItemRangeInserted(previousSize, items.size());
        this.notifyItemChanged(previousSize, items.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView statusTv;
        private final TextView nisTv;
        private final TextView kelasTv;
        private final ImageView photoIv;

        @SuppressLint({"SetTextI18n"})
        public final void bindData(@NotNull final Penjemputan data, int position) {
            this.nameTv.setText((CharSequence) data.getNama_lengkap());
            this.nisTv.setText((CharSequence) (new StringBuilder()).append("NIS: ").append(data.getNis()).toString());
            this.kelasTv.setText((CharSequence) (new StringBuilder()).append("Kelas: ").append(data.getKelas()).toString());


            // Only the three status texts below restyle the badge. Any other value keeps the color
            // and background from the layout, or from the row this view showed before.
            this.statusTv.setText((CharSequence) data.getStatus());
            if ("Belum Dijemput".equals(data.getStatus())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_cancel_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
            } else if ("Sudah Dijemput".equals(data.getStatus())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_success_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_success, this.statusTv);
            } else if ("Sudah Dikembalikan".equals(data.getStatus())) {
                AppUtils.setTextColorFromRes(this.itemView, R.color.status_debt_text, this.statusTv);
                AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_debt, this.statusTv);
            }

            // CenterCrop is applied and then CircleCrop, giving a round photo. A failed load shows
            // ic_user.
            GlideApp.with(
                    this.itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation[]{(Transformation)(new CenterCrop()), (Transformation)(new CircleCrop())})
                    .into(this.photoIv);
            // The listener is set again on every bind so it captures this row's data, not the data
            // of the row the recycled view showed earlier.
            this.itemView.setOnClickListener(view -> {
                if (NegativeAdapter.this.getCallback() != null) {
                    NegativeAdapter.ItemClickCallback callback = NegativeAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }

            });
        }

        /**
         * Child views are looked up once per holder and reused on each bind.
         */
        public ViewHolder(@NotNull View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.statusTv = (TextView) view.findViewById(R.id.tv_status);
            this.nisTv = (TextView) view.findViewById(R.id.tv_nis);
            this.kelasTv = (TextView) view.findViewById(R.id.tv_kelas);
            this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
        }
    }

    public interface ItemClickCallback {
        void onClick(@NotNull Penjemputan data);
    }
}
