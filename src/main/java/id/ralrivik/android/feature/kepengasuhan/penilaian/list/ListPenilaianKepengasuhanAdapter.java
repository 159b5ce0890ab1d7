/*
 * Holds Tahfidz items for a RecyclerView and binds each one to a row showing its nama_siswa, a
 * formatted date, its jenis_tahfidz value and a circular photo. Items are appended through
 * setItems and dropped through clearAdapter, and each sends its change notification. Row taps and
 * the delete and edit icons are forwarded to an ItemClickCallback set by the host. The callback is
 * read at click time, so it can be set or replaced after rows are bound.
 */
package id.ralrivik.android.feature.kepengasuhan.penilaian.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListPenilaianKepengasuhanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickCallback {
        void onClick(Tahfidz data);
        void onDelete(Tahfidz data);
        void onEdit(Tahfidz data);
    }

    /**
     * The backing list; only clearAdapter and setItems change it, and each follows the change with
     * a notify call.
     */
    private final List<Tahfidz> listProduct = new ArrayList<>();

    private ItemClickCallback callback;

    public final void clearAdapter() {
        this.listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() { return this.callback; }

    @Override
    public int getItemCount() { return this.listProduct.size(); }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates this ViewHolder type, so the check passes for every row
        // it produced.
        if (holder instanceof ViewHolder) {
            final Tahfidz data = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hafalan, parent, false));
    }

    public final void setCallback(ItemClickCallback callback) { this.callback = callback; }

    /**
     * Declared as an inner (non-static) class so its click listeners can call the outer adapter's
     * getCallback.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv, dateTv, detailTv;

        private final ImageView photoIv, deleteIv, editIv;

        public ViewHolder(@NonNull View view) {
            super(view);
            nameTv = view.findViewById(id.ralrivik.android.R.id.tv_name);
            dateTv = view.findViewById(id.ralrivik.android.R.id.tv_date);
            detailTv = view.findViewById(id.ralrivik.android.R.id.tv_detail);
            photoIv = view.findViewById(id.ralrivik.android.R.id.iv_photo);
            deleteIv = view.findViewById(id.ralrivik.android.R.id.tv_delete);
            editIv = view.findViewById(id.ralrivik.android.R.id.tv_edit);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(final Tahfidz data, int position) {
            nameTv.setText(data.getNama_siswa());

            // Turns the stored yyyy-MM-dd string into a weekday, day, full month name and year,
            // formatted with the row's context.
            final String tanggal = Helper.INSTANCE.getDateFormat(itemView.getContext(), data.getDate(), "yyyy-MM-dd", "EEE, dd MMMM yyyy");
            dateTv.setText(tanggal);

            detailTv.setText(String.valueOf(data.getJenis_tahfidz()));

            // On a load failure the ic_user drawable is shown; the image is center-cropped first
            // and then cut into a circle.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(photoIv);

            // Listeners are reassigned on every bind, so each captures the item now at this row
            // and not an item from an earlier, recycled bind.
            itemView.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) callback.onClick(data);
                }
            });

            deleteIv.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) callback.onDelete(data);
                }
            });

            editIv.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) callback.onEdit(data);
                }
            });
        }
    }

    /**
     * Appends the items and notifies only the new range: with 3 items already held and 2 added,
     * positions 3 and 4 are reported as inserted.
     */
    public final void setItems(List<Tahfidz> list) {
        final int startIndex = getItemCount();

        if (list != null) this.listProduct.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }
}
