/*
 * Shows Jadwal schedule entries as RecyclerView rows with subject, time, day and class. The class
 * label uses the finished-status colour and circle background. Items are appended through setItems
 * and removed all at once by clearAdapter, both acting on the list that onBindViewHolder reads by
 * position. A tap on a row hands its Jadwal to the callback that is set at that moment.
 */
package id.ralrivik.android.feature.penilaian.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public final class ListMapelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. It only grows by appending until clearAdapter empties it.
     */
    private final List<Jadwal> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    public interface ItemClickCallback {
        void onClick(Jadwal item);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView jamTv;
        private final TextView kelasTv;
        private final TextView hariTv;
        private final LinearLayout wraperTv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            jamTv = view.findViewById(R.id.tv_jam);
            kelasTv = view.findViewById(R.id.tv_kelas);
            hariTv = view.findViewById(R.id.tv_hari);
            wraperTv = view.findViewById(R.id.wraper);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Jadwal data, int position) {

            Helper.INSTANCE.getAbbreviatedFromDateTime(
                    data.getDate(),
                    "yyyy-MM-dd HH:mm:ss",
                    "EEEE");

            nameTv.setText(data.getMata_pelajaran());
            jamTv.setText(data.getJam());
            // The day text comes from getHari and the class text from getNama_kelas, each behind a
            // fixed label.
            hariTv.setText("Hari: " + data.getHari());
            kelasTv.setText("Kelas: " + data.getNama_kelas());

            // Every row gets the same finished-status text colour and background, with no
            // condition on the item.
            kelasTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
            kelasTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_finish));

            // Rebinding replaces the listener, so a recycled row reports the item it now shows.
            itemView.setOnClickListener(view -> {
                // The callback is looked up when the row is clicked, not when it is bound.
                ItemClickCallback callback = getCallback();
                if (callback != null) {
                    callback.onClick(data);
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_jadwal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are not bound.
        if (holder instanceof ViewHolder) {
            Jadwal data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    public final void setItems(List<Jadwal> items) {
        // New rows are announced from the old count. For example, 2 items plus 4 new ones notify
        // an insert at positions 2 through 5.
        int oldSize = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(oldSize, items.size());
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void clearAdapter() {
        listProduct.clear();
        // The whole list has changed, so a full refresh notice is used.
        notifyDataSetChanged();
    }

}
