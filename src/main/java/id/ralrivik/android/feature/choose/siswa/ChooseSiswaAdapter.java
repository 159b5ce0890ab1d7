/*
 * Shows a list of Siswa records in a RecyclerView, each row inflated from item_list_choose_siswa
 * and filled with name, class, NIS and a circular photo. Items are appended through setItems and
 * wiped through clearAdapter. Rows report taps through an optional ItemClickCallback. The callback
 * is read at tap time, so it may be set after rows are bound. A row tap goes to onClick and a
 * photo tap goes to onImages.
 */
package id.ralrivik.android.feature.choose.siswa;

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
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ChooseSiswaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, whose size is the item count; it grows only by appending in setItems and is
     * emptied only by clearAdapter.
     */
    private final List<Siswa> listProduct;

    /**
     * Stays null until setCallback is called, and while it is null taps on rows and photos do
     * nothing.
     */
    private ItemClickCallback callback;

    /**
     * Receives the bound Siswa of a tapped row: onClick for the row itself, onImages for its
     * photo.
     */
    public interface ItemClickCallback {
        void onClick(Siswa data);
        void onImages(Siswa data);
    }

    public final ChooseSiswaAdapter.ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback( ChooseSiswaAdapter.ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Constructor
     */
    public ChooseSiswaAdapter() {
        listProduct = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_choose_siswa, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own ViewHolder type is bound; any other holder is left as it is.
        if(holder instanceof ViewHolder) {
            final Siswa data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    /**
     * Appends rather than replaces, and announces only the new range starting at the old count:
     * with 10 rows and 5 new items, positions 10 to 14 are reported as inserted.
     */
    public final void setItems(List<Siswa> item) {
        int startIndex = getItemCount();

        if(item != null) {
            listProduct.addAll(item);
        }

        notifyItemRangeInserted(startIndex, item.size());
    }

    public final void clearAdapter() {
        // No range is reported here, so notifying the whole data set makes every visible row
        // redraw.
        listProduct.clear();
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView kelasTv;
        private final TextView nisTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);

            nameTv = view.findViewById(R.id.tv_name);
            kelasTv = view.findViewById(R.id.tv_kelas);
            nisTv = view.findViewById(R.id.tv_nis);
            photoIv = view.findViewById(R.id.iv_photo);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(final Siswa data) {
            // String.valueOf turns a missing name into the text "null" instead of throwing.
            nameTv.setText(String.valueOf(data.getNama_lengkap()));

            kelasTv.setText("Kelas: "+data.getKelas());
            nisTv.setText("NIS: "+data.getNis());

            // Center-crops the photo, then crops it to a circle, and shows ic_user when loading
            // fails.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation [] {
                            new CenterCrop(),
                            new CircleCrop()})
                    .into(photoIv);

            // Listeners are set again on every bind, so a recycled row reports the Siswa it
            // currently shows.
            itemView.setOnClickListener(view -> {
                if(ChooseSiswaAdapter.this.getCallback() != null) {
                    ChooseSiswaAdapter.ItemClickCallback callback = ChooseSiswaAdapter.this.getCallback();
                    if(callback != null) {
                        callback.onClick(data);
                    }
                }
            });

            photoIv.setOnClickListener(view -> {
                if(ChooseSiswaAdapter.this.getCallback() != null) {
                    ChooseSiswaAdapter.ItemClickCallback callback = ChooseSiswaAdapter.this.getCallback();
                    if(callback != null) {
                        callback.onImages(data);
                    }
                }
            });
        }
    }
}
