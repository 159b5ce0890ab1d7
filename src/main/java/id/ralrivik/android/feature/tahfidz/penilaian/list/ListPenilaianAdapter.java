/*
 * A RecyclerView adapter that shows one row per Tahfidz record: the student name, the date
 * followed by the hour, the assessment type and a round photo. A tap on the row, the delete icon
 * or the edit icon reports that row's record to an ItemClickCallback. Records build up in
 * listProduct. clearAdapter empties it with a full refresh, and setItems appends with a
 * range-insert notification. The callback is read at click time, so a setCallback made after
 * binding still applies to rows already shown.
 */
package id.ralrivik.android.feature.tahfidz.penilaian.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListPenilaianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May stay null; every click handler checks it before use.
     */
    private ItemClickCallback callback;
    /**
     * Elements from setItems are copied in here; the caller's list is not kept.
     */
    private final List<Tahfidz> listProduct = new ArrayList();

    public interface ItemClickCallback {
        void onClick(Tahfidz tahfidz);

        void onDelete(Tahfidz tahfidz);

        void onEdit(Tahfidz tahfidz);
    }

    /**
     * notifyDataSetChanged redraws every row after the list is emptied.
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
        // Only this adapter's own ViewHolder gets bound, and onCreateViewHolder creates only that
        // type.
        if (holder instanceof ViewHolder) {
            Tahfidz item = this.listProduct.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindData(item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_hafalan, parent, false, "from(parent.context)\n   …t_hafalan, parent, false)"));
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    public final void setItems(List<Tahfidz> list) {
        // The count before appending is where the new rows start. For example, 3 existing rows
        // plus 5 new ones notify an insert of 5 rows at position 3.
        int prevItemCount = getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }
        Objects.requireNonNull(list);
        notifyItemRangeInserted(prevItemCount, list.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView deleteIv;
        private final ImageView editIv;
        private final TextView dateTv;
        private final TextView detailTv;
        private final TextView nameTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            dateTv = (TextView) view.findViewById(R.id.tv_date);
            detailTv = (TextView) view.findViewById(R.id.tv_detail);
            photoIv = (ImageView) view.findViewById(R.id.iv_photo);
            deleteIv = (ImageView) view.findViewById(R.id.tv_delete);
            editIv = (ImageView) view.findViewById(R.id.tv_edit);
        }

        @SuppressLint({"SetTextI18n"})
        public final void bindData(Tahfidz data, int position) {
            TextView textView = this.nameTv;
            textView.setText(data.getNama_siswa());
            Helper helper = Helper.INSTANCE;
            Context context = this.itemView.getContext();
            // Turns the yyyy-MM-dd date into a weekday, day, full month and year text, using the
            // row's context.
            String date = helper.getDateFormat(context, data.getDate(), "yyyy-MM-dd", "EEE, dd MMMM yyyy");
            // The formatted date, then one space, then the hour.
            this.dateTv.setText(AppUtils.newBuilderWithStringChar(date, ' ').append(data.getHour()).toString());
            TextView textView2 = this.detailTv;
            textView2.setText(String.valueOf(data.getJenis_tahfidz()));
            // Loads the photo, falls back to ic_user if loading fails, and applies a center crop
            // and then a circle crop.
            GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user).transform(new CenterCrop(), new CircleCrop()).into(this.photoIv);
            // Click listeners are set again on every bind and capture this row's data, so a
            // recycled view acts on its current record.
            this.itemView.setOnClickListener(it -> {
                if (ListPenilaianAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListPenilaianAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }
            });
            this.deleteIv.setOnClickListener(it -> {
                if (ListPenilaianAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListPenilaianAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onDelete(data);
                    }
                }
            });
            this.editIv.setOnClickListener(it -> {
                if (ListPenilaianAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListPenilaianAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onEdit(data);
                    }
                }
            });
        }
    }
}
