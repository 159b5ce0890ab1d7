/*
 * Binds Nilai records to list rows that show the student's name and NIS, a round photo, the
 * formatted date, the value and the assessment type name. The activity empties the adapter with
 * clearAdapter and then fills it with setItems. Each row's ViewHolder sends clicks to an optional
 * ItemClickCallback, which is looked up when the click happens.
 */
package id.ralrivik.android.feature.penilaian.nilai;

import android.annotation.SuppressLint;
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
import id.ralrivik.android.models.nilai.Nilai;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NilaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list; setItems copies elements into it with addAll, so the caller's
     * list object is not kept.
     */
    private final List<Nilai> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    /**
     * Redraws every row, because the whole list is dropped at once.
     */
    public final void clearAdapter() {
        this.listProduct.clear();
        this.notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    /**
     * onCreateViewHolder only creates the inner ViewHolder, so in practice every row passes this
     * check and is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            Nilai data = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_siswa_detail_nilai, parent, false);
        return new ViewHolder(view);
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * New items go after the existing rows. For example, with 3 rows and 2 new items, the
     * insertion is reported at position 3 with a count of 2.
     */
    public final void setItems(List<Nilai> arrayList) {
        int itemCount = this.getItemCount();
        if (arrayList != null)
            listProduct.addAll(arrayList);

        Objects.requireNonNull(arrayList);

        this.notifyItemRangeInserted(itemCount, arrayList.size());
        this.notifyItemChanged(itemCount, arrayList.size());
    }

    /**
     * Looks up its views once per inflated row and reuses them each time the row is recycled.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView nisTv;
        private final ImageView photoIv;
        /**
         * Receives the formatted date in bindData.
         */
        private final TextView prIv;
        private final TextView tugasIv;
        private final TextView penilaianIv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_name);
            this.nisTv = view.findViewById(R.id.tv_nis);
            this.photoIv = view.findViewById(R.id.iv_photo);
            this.prIv = view.findViewById(R.id.tv_pr);
            this.tugasIv = view.findViewById(R.id.tv_tugas);
            this.penilaianIv = view.findViewById(R.id.tv_penilaian);
        }

        /**
         * The date must be non-null and in yyyy-MM-dd form; Helper turns it into full weekday,
         * day, month and year text. Glide center-crops and then circle-crops the photo, and shows
         * ic_user if loading fails.
         */
        @SuppressLint({"SetTextI18n"})
        public final void bindData(final Nilai data, final int position) {
            TextView dateTv = this.prIv;
            Helper helper = Helper.INSTANCE;
            Context context = this.itemView.getContext();
            String date = data.getDate();
            Objects.requireNonNull(date);
            dateTv.setText(helper.getDateFormat(context, date, "yyyy-MM-dd", "EEEE, dd MMMM yyyy"));
            this.nameTv.setText(data.getNama_lengkap());
            this.tugasIv.setText(data.getNilai());
            this.penilaianIv.setText(data.getName_jenis_penilaian());
            this.nisTv.setText("NIS: " + data.getNis());

            GlideApp.with(this.itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new Transformation[]{
                            new CenterCrop(),
                            new CircleCrop()})
                    .into(this.photoIv);

            // The listener is set again on every bind, so a recycled row reports the Nilai it
            // currently shows. The callback is read at click time, so setting it later still takes
            // effect.
            this.itemView.setOnClickListener(view -> {
            if (NilaiAdapter.this.getCallback() != null) {
                NilaiAdapter.ItemClickCallback callback = NilaiAdapter.this.getCallback();
                if (callback != null) {
                    callback.onClick(data);
                }
            }

        });
        }
    }

    /**
     * Implemented by the screen to react to a tapped row.
     */
    public interface ItemClickCallback {
        void onClick(Nilai data);
    }

}
