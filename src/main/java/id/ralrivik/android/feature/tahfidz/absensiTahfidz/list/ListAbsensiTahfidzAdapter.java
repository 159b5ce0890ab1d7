/*
 * Binds tahfidz attendance records to rows of item_list_hafalan, showing the student name,
 * formatted date, status and a circular photo. The activity fills it through clearAdapter and
 * setItems and receives row taps through the ItemClickCallback it installs; bindData reports each
 * tap to that callback with the row's record. The backing list is the only state and is changed
 * only by setItems and clearAdapter.
 */
package id.ralrivik.android.feature.tahfidz.absensiTahfidz.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListAbsensiTahfidzAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sole backing store; every count and bind reads from it.
     */
    private final List<Tahfidz> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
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
        // Only this adapter's ViewHolder type is bound, and onCreateViewHolder creates nothing
        // else.
        if (holder instanceof ViewHolder) {
            Tahfidz data = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hafalan, parent, false);
        return new ViewHolder(view);
    }

    public final void setItems(List<Tahfidz> items) {
        // The old size marks where new rows start: with 3 rows and 5 new items, positions 3 to 7
        // are announced as inserted.
        int lastCount = getItemCount();
        if (items != null) this.listProduct.addAll(items);

        // A null list is skipped by the add but then makes requireNonNull throw, so callers must
        // pass a list.
        Objects.requireNonNull(items);
        notifyItemRangeInserted(lastCount, items.size());
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        notifyDataSetChanged();
    }

    public interface ItemClickCallback {
        void onDelete(Tahfidz data);

        void onClick(Tahfidz data);
    }

    public ListAbsensiTahfidzAdapter() {
    }

    public final class ViewHolder
            extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView dateTv;
        private final TextView detailTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.dateTv = (TextView) view.findViewById(R.id.tv_date);
            this.detailTv = (TextView) view.findViewById(R.id.tv_detail);
            this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
        }

        public void bindData(Tahfidz data, int position) {
            this.nameTv.setText(data.getNama_siswa());
            TextView textView = this.dateTv;
            Helper helper = Helper.INSTANCE;
            Context context = this.itemView.getContext();
            // The record's date string is read with the pattern yyyy-MM-dd and shown as weekday,
            // day, full month and year.
            textView.setText(helper.getDateFormat(context, data.getDate(), "yyyy-MM-dd", "EEE, dd MMMM yyyy"));

            this.detailTv.setText(String.valueOf(data.getStatus()));
            // Glide shows ic_user when the image fails, and applies center crop then circle crop
            // for a round thumbnail.
            GlideApp.with(this.itemView.getContext()).load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation[]{new CenterCrop(), new CircleCrop()}).into(this.photoIv);

            // The callback is read at tap time, so one installed after binding still receives the
            // click.
            this.itemView.setOnClickListener(it -> {
                if (ListAbsensiTahfidzAdapter.this.callback != null) {
                    ListAbsensiTahfidzAdapter.ItemClickCallback itemClickCallback = ListAbsensiTahfidzAdapter.this.callback;

                    if (itemClickCallback != null) itemClickCallback.onClick(data);
                }
            });
        }
    }
}
