/*
 * Binds each memorisation record to a row with the student photo, name, date, type and page range.
 * The date is changed from yyyy-MM-dd into a short weekday form. The adapter owns the list.
 * setItems appends and announces only the inserted range, and clearAdapter empties it, so
 * replacing the list means clearAdapter followed by setItems. Row, edit and delete taps pass the
 * row's record to the callback, which ListHalaqohActivity supplies.
 */
package id.ralrivik.android.feature.tahfidz.halaqoh.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.tahfidz.Tahfidz;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

/**
 * Memorisation records: a row opens, its edit icon edits and its delete icon deletes, through the
 * callback.
 */
public final class ListHalaqohAdapter extends RecyclerView.Adapter<ListHalaqohAdapter.ViewHolder> {
    private ItemClickCallback callback;
    private final List<Tahfidz> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Tahfidz> items) {
        // The inserted range starts at the old size. With 3 rows already shown and 2 new items,
        // rows 3 and 4 are announced as inserted.
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_hafalan, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Tahfidz data = list.get(position);
        holder.nameTv.setText(data.getNama_siswa());
        holder.dateTv.setText(Helper.INSTANCE.getDateFormat(holder.itemView.getContext(), data.getDate(), "yyyy-MM-dd", "EEE, dd MMMM yyyy"));
        holder.detailTv.setText(data.getJenis_tahfidz() + ": halaman " + data.getHalaman() + " - " + data.getHalaman_end());
        // The photo is cropped to fill and then cut into a circle. When loading fails, the ic_user
        // drawable shows instead.
        GlideApp.with(holder.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user)
                .transform(new CenterCrop(), new CircleCrop()).into(holder.photoIv);
        // Listeners are set again on every bind, because a recycled holder would otherwise still
        // point at the record it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
        holder.editIv.setOnClickListener(v -> {
            if (callback != null) callback.onEdit(data);
        });
        holder.deleteIv.setOnClickListener(v -> {
            if (callback != null) callback.onDelete(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder, so binding makes no findViewById calls.
         */
        final TextView nameTv, dateTv, detailTv;
        final ImageView photoIv, editIv, deleteIv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            dateTv = view.findViewById(R.id.tv_date);
            detailTv = view.findViewById(R.id.tv_detail);
            photoIv = view.findViewById(R.id.iv_photo);
            editIv = view.findViewById(R.id.tv_edit);
            deleteIv = view.findViewById(R.id.tv_delete);
        }
    }

    public interface ItemClickCallback {
        void onClick(Tahfidz data);

        void onEdit(Tahfidz data);

        void onDelete(Tahfidz data);
    }
}
