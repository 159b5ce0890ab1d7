/*
 * Shows a list of Surah records in a RecyclerView, one row per entry, and reports row taps to one
 * registered callback. setItems appends to the backing list and announces only the inserted range,
 * while clearAdapter empties it and redraws every row. Each bound row takes its four texts from
 * the Surah at its position. Its click listener looks up the adapter's callback at tap time, so a
 * callback set after rows are bound still receives taps.
 */
package id.ralrivik.android.feature.quran.surah;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;

public final class QuranListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private ItemClickCallback callback;
    /**
     * The adapter owns this list; entries are only appended by setItems or removed all at once by
     * clearAdapter.
     */
    private final List<Surah> listProduct = new ArrayList<>();

    public QuranListAdapter() {

    }

    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ViewHolder) {
            Surah surah = listProduct.get(position);
            ((ViewHolder)holder).bindData(surah,position);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_surah,parent,false,
                "from(parent.context)\n   \u2026ist_surah, parent, false)"));
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(List<Surah> items) {
        // The old size is the index of the first new row; for example, 3 existing rows plus 5 new
        // items notifies an insert at position 3 with count 5. A null list changes nothing and
        // sends no notification.
        int startItemSize = getItemCount();
        if(items != null) {
            listProduct.addAll(items);
            this.notifyItemRangeInserted(startItemSize, items.size());
        }
    }

    /**
     * Receives the Surah of the tapped row.
     */
    public static interface ItemClickCallback {
        public void onClick(Surah news);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView ayahTv;
        private final TextView nameTv;
        private final TextView indoarabTv;
        private final TextView textarabTv;

        public ViewHolder(View view) {
            super(view);
            ayahTv = (TextView)view.findViewById(R.id.et_ayah);
            nameTv = (TextView)view.findViewById(R.id.tv_name);
            textarabTv = (TextView)view.findViewById(R.id.tv_textarab);
            indoarabTv = (TextView)view.findViewById(R.id.tv_indoayah);
        }

        public final void bindData(final Surah data, int position) {
            ayahTv.setText(String.valueOf(data.getId_surah()));
            nameTv.setText(String.valueOf(data.getArabic()));
            textarabTv.setText(String.valueOf(data.getTextarab()));
            indoarabTv.setText(String.valueOf(data.getIndonesia()));
            // Holders are recycled, so the listener is set again on every bind and a tap always
            // reports the Surah currently bound to that row.
            itemView.setOnClickListener((view) -> {
                if(QuranListAdapter.this.getCallback() != null) {
                    ItemClickCallback clickCallback = QuranListAdapter.this.getCallback();
                    if(clickCallback != null) {
                        clickCallback.onClick(data);
                    }
                }
            });
        }
    }
}
