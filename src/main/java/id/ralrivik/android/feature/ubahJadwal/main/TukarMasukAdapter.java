/*
 * Shows a list of schedule-swap records, each row with two staff names, a formatted date and a
 * status whose text colour depends on the status string. Rows are appended through setItems and
 * emptied through clearAdapter, and each row is bound by the inner ViewHolder. Tapping a row
 * passes that row's record to whatever ItemClickCallback is set at the moment of the tap.
 */
package id.ralrivik.android.feature.ubahJadwal.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.ubahJadwal.UbahJadwal;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RecyclerView adapter backed by an in-memory list, with a single view type.
 */
public final class TukarMasukAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Nullable; while it is unset, row taps do nothing.
     */
    private ItemClickCallback callback;

    /**
     * Backing list that holds the rows in display order; only setItems and clearAdapter change it.
     */
    private final List<UbahJadwal> listProduct = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_ubahjadwal, parent, false));
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the cast, since the holder type is declared as the base RecyclerView.ViewHolder.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(listProduct.get(position), position);
        }
    }

    /**
     * Empties the list and redraws everything; callers that replace the data call this before
     * setItems.
     */
    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends rather than replaces, so calling it twice without clearAdapter shows both batches.
     */
    public final void setItems(List<UbahJadwal> items) {
        // The old size is the position of the first new row; for example, 3 rows plus 2 new gives
        // an insert at positions 3 and 4.
        int previousItemCount = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(previousItemCount, items.size());
    }


    /**
     * Holds the four text views of one row, looked up once when the row is created and reused on
     * every rebind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateTv;
        private final TextView staffBIv;
        private final TextView statusIv;
        private final TextView nameStaff;

        public ViewHolder(View view) {
            super(view);
            dateTv = (TextView) view.findViewById(R.id.tv_date);
            staffBIv = (TextView) view.findViewById(R.id.tv_name_staffb);
            statusIv = (TextView) view.findViewById(R.id.tv_status);
            nameStaff = (TextView) view.findViewById(R.id.tv_name_staff);
        }


        /**
         * Throws if the record has no date, because of requireNonNull.
         */
        @SuppressLint("SetTextI18n")
        public final void bindData(UbahJadwal data, int position) {
            Context context = itemView.getContext();
            // Day-of-month format; the result is not used
            Helper.INSTANCE.getDateFormat(
                    context,
                    Objects.requireNonNull(data.getDate()),
                    "yyyy-MM-dd",
                    "dd"
            );
            // Converts the stored yyyy-MM-dd date into the long weekday, day, month and year
            // pattern shown on the row.
            String date_format = Helper.INSTANCE.getDateFormat(
                    itemView.getContext(),
                    Objects.requireNonNull(data.getDate()),
                    "yyyy-MM-dd",
                    "EEEE, dd MMMM yyyy"
            );

            nameStaff.setText(data.getStaff());
            dateTv.setText(date_format);
            staffBIv.setText(data.getStaff2());
            statusIv.setText(data.getStatus());
            // Both rejected states share one colour, both approved states share another, and the
            // two waiting states each get their own colour. Any other status sets no colour, so
            // the row keeps the colour it already had.
            if ("Ditolak Atasan".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_credit_text));
            } else if ("Ditolak Pengganti".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_credit_text));
            }
            else if ("Disetujui Atasan".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
            }
            else if ("Disetujui Pengganti".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
            }
            else if ("Menunggu Persetujuan Pengganti".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_debt_text));
            }
            else if ("Menunggu Persetujuan Atasan".equals(data.getStatus())) {
                statusIv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success_text));
            }
            // The callback is read when the tap happens, not when the row is bound, so a callback
            // set later still takes effect.
            itemView.setOnClickListener(view -> {
                ItemClickCallback itemCallback = getCallback();
                if (itemCallback != null) {
                    itemCallback.onClick(data);
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns this adapter so it can react to a tapped record.
     */
    public interface ItemClickCallback {
        void onClick(UbahJadwal data);
    }
}
