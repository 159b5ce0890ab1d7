/*
 * Shows a list of Siswa records in a RecyclerView, one row per record, inflated from the
 * item_list_siswa_presensi layout. Each row shows the name, NIS, transaction type and a
 * currency-formatted getTabungan amount, plus a photo that Glide loads and crops into a circle.
 * setItems appends records and clearAdapter removes them all. Row taps go to the ItemClickCallback
 * given to setCallback, which is looked up at click time, so a callback set after binding still
 * receives clicks.
 */
package id.ralrivik.android.feature.keuangan.ambilTabungan;

import android.annotation.SuppressLint;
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
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListAmbilTabunganAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list, and setItems appends to it rather than replacing it, so a reload
     * needs clearAdapter first.
     */
    private final List<Siswa> listProduct = new ArrayList<>();

    /**
     * May be null, in which case row taps do nothing.
     */
    private ItemClickCallback callback;

    public final void clearAdapter() {
        listProduct.clear();
        // Every position is gone, so the whole data set is reported as changed rather than a
        // range.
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
        // onCreateViewHolder only creates ViewHolder here, so this check only skips holders of
        // other types.
        if (holder instanceof ViewHolder) {
            Siswa listState = listProduct.get(position);
            ((ViewHolder) holder).bindData(listState, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_list_siswa_presensi, parent, false);
        return new ViewHolder(view);
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(List<Siswa> list) {
        // The size is read before adding so the inserted range starts at the old end; with 3 items
        // and 2 new ones, positions 3 and 4 are inserted.
        int curSize = getItemCount();
        if (list != null) {
            listProduct.addAll(list);
        }
        // A null list is skipped by the add above but then throws here, so callers must pass a
        // list, even an empty one.
        Objects.requireNonNull(list);
        notifyItemRangeInserted(curSize, list.size());
        notifyItemChanged(curSize, list.size());
    }

    public interface ItemClickCallback {
        void onClick(Siswa listState);
        void onDelete(Siswa listState);
    }

    /**
     * An inner class rather than a static one, so the click listener can reach the adapter's
     * getCallback.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView statusTv;
        private final TextView nameTv;
        private final TextView nisTv;
        private final TextView jenisTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            statusTv = view.findViewById(R.id.tv_status);
            nameTv = view.findViewById(R.id.tv_name);
            nisTv = view.findViewById(R.id.tv_nis);
            jenisTv = view.findViewById(R.id.tv_jenis);
            photoIv = view.findViewById(R.id.iv_photo);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Siswa data, final int position) {
            nameTv.setText(data.getNama_lengkap());
            nisTv.setText("NIS: "+data.getNis());
            jenisTv.setText("Transaksi: "+data.getType());
            // getTabungan must be non-null, or binding this row throws.
            statusTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData() +
                    Helper.INSTANCE.convertToCurrency(Objects.requireNonNull(data.getTabungan())));

            // On a failed load the ic_user drawable is shown; CenterCrop fills the square first,
            // then CircleCrop cuts the circle from it.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation[]{new CenterCrop(), new CircleCrop()})
                    .into(photoIv);

            // The listener is set again on every bind because holders are recycled; it captures
            // this row's data, so a tap reports the record bound last.
            itemView.setOnClickListener(view -> {
                if (getCallback() != null) {
                    ItemClickCallback itemClickCallback = getCallback();
                    if (itemClickCallback != null)
                        itemClickCallback.onClick(data);
                }
            });
        }
    }
}
