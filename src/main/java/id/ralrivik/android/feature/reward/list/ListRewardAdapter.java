/*
 * Holds Pelanggaran items in a list that is only appended to, and binds each item to an
 * item_list_pelanggaran row showing name, formatted date, detail, status and a circular photo. The
 * activity fills it with setItems after emptying it with clearAdapter. RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder for each visible row. Row taps go to the
 * ItemClickCallback set through setCallback, if one is set.
 */
package id.ralrivik.android.feature.reward.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.pelanggaran.Pelanggaran;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickCallback callback;
    /**
     * Backing list for getItemCount and onBindViewHolder; setItems only appends to it, so
     * replacing the content needs clearAdapter first.
     */
    private final List<Pelanggaran> listProduct = new ArrayList<>();

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Example: with 5 items shown and a list of 3 passed in, the items are appended and positions
     * 5 to 7 are reported as inserted, so only the new rows are bound and animated.
     */
    public final void setItems(List<Pelanggaran> list) {
        int positionStart = getItemCount();
        if (list != null) {
            listProduct.addAll(list);
        }
        notifyItemRangeInserted(positionStart, list.size());
    }

    public final void clearAdapter() {
        listProduct.clear();
        // Every position is removed at once, so the whole data set is reported as changed.
        notifyDataSetChanged();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView dateTv;
        private final TextView detailTv;
        private final TextView statusTv;
        private final ImageView photoIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            dateTv = (TextView) view.findViewById(R.id.tv_date);
            detailTv = (TextView) view.findViewById(R.id.tv_detail);
            statusTv = (TextView) view.findViewById(R.id.tv_status);
            photoIv = (ImageView) view.findViewById(R.id.iv_photo);
        }

        public final void bindData(Pelanggaran data, int position) {
            nameTv.setText(data.getNama_siswa());
            // Helper.getDateFormat converts the date from yyyy-MM-dd HH:mm form to a display form
            // with the weekday and the full month name.
            dateTv.setText(Helper.INSTANCE.getDateFormat(
                    itemView.getContext(), data.getDate(),
                    "yyyy-MM-dd HH:mm", "EEE, dd MMMM yyyy HH:mm"
            ));
            detailTv.setText(String.valueOf(data.getNama_pelanggaran()));
            statusTv.setText(String.valueOf(data.getStatus()));
            // Glide loads the image into photoIv, center-cropping it and then circle-cropping it,
            // and shows the ic_user drawable if loading fails.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(
                            new CenterCrop(),
                            new CircleCrop()
                    )
                    .into(photoIv);

            // Only these three status strings set a text color and a background; for any other
            // status both are left unchanged.
            if ("Permintaan Ditolak".equals(data.getStatus())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_credit_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_credit));
            } else if ("Diterima".equals(data.getStatus())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_finish));
            } else if ("Permintaan Masuk".equals(data.getStatus())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_debt_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_debt));
            }

            // The listener is replaced on every bind, so it always refers to the item currently
            // bound to this row; when no callback is set, taps are ignored.
            itemView.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback itemCallback = getCallback();
                    if (itemCallback != null) {
                        itemCallback.onClick(data);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the activity; the adapter itself calls only onClick, from a row tap.
     */
    public interface ItemClickCallback {
        void onClick(Pelanggaran data);

        void onDelete(Pelanggaran data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_list_pelanggaran,
                        parent,
                        false
                )
        );
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast; onCreateViewHolder returns this adapter's ViewHolder for
        // every view type.
        if (holder instanceof ViewHolder) {
            Pelanggaran product = listProduct.get(position);
            ((ViewHolder) holder).bindData(product, position);
        }
    }
}
