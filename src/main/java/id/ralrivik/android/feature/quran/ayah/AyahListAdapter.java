/*
 * Displays a list of Surah records, one row per item, each showing three text fields and a pair of
 * sound toggles. setItems appends a batch and reports only the inserted range, while clearAdapter
 * empties everything. bindData wires row and sound taps to the callback, which it reads through
 * getCallback at tap time, so a callback set after binding still receives events. The play and
 * stop views swap visibility on each tap, but only while a callback is set.
 */
package id.ralrivik.android.feature.quran.ayah;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * RecyclerView adapter for a surah's ayah rows. Items are only ever appended or cleared, and row
 * and sound clicks are forwarded to the callback set through setCallback.
 */
public final class AyahListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setCallback is called; every click handler checks it and does nothing when it is
     * missing, including the sound toggle's visibility swap.
     */
    private ItemClickCallback callback;


    public interface ItemClickCallback {
        void onClick(
                Surah data
        );
        void onSound(
                Surah data
        );
        void onSoundStop(
                Surah data
        );
    }

    /**
     * Backing list for positions, private to the adapter: it grows only through setItems and
     * empties only through clearAdapter.
     */
    private final List<Surah> listProduct = new ArrayList<>();
    public final void clearAdapter() {
        listProduct.clear();
        // A full refresh is signalled because every position has gone at once.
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
        // Only rows built by onCreateViewHolder are this ViewHolder type; any other holder is left
        // unbound.
        if (holder instanceof ViewHolder) {
            Surah data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every position uses the item_list_ayah row.
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_ayah, parent, false, "from(parent.context)\n   \u2026list_ayah, parent, false)"));
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
            this.callback = itemClickCallback;
    }

    public final void setItems(List<Surah> data) {
        // The old size is read before appending so it marks where the new range starts: with 10
        // rows and 5 new items, positions 10 to 14 are reported as inserted.
        int itemCount = getItemCount();
        if (data != null) {
            listProduct.addAll(data);
        }
        // A null list adds nothing above but then throws NullPointerException here, before any
        // notification is sent.
        Objects.requireNonNull(data);
        notifyItemRangeInserted(itemCount, data.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView textarabTv;
        private final TextView indoarabTv;
        private final TextView soundTv;
        private final TextView soundonTv;


        public ViewHolder(final View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            textarabTv = view.findViewById(R.id.tv_textarab);
            indoarabTv = view.findViewById(R.id.tv_indoayah);
            soundTv = view.findViewById(R.id.tv_sound);
            soundonTv = view.findViewById(R.id.tv_soundon);
        }

        public final void bindData(final Surah data, final int position) {
            nameTv.setText(String.valueOf(data.getArabic()));
            textarabTv.setText(String.valueOf(data.getTextarab()));
            indoarabTv.setText(String.valueOf(data.getIndonesia()));
            // Visibility is reset on every bind because a recycled row may still show the stop
            // view left from an earlier item.
            soundTv.setVisibility(View.VISIBLE);
            soundonTv.setVisibility(View.GONE);
            // Listeners are replaced on each bind so a tap refers to the item now shown, not the
            // one the row was first bound to.
            itemView.setOnClickListener(view -> {
                if (getCallback() != null) getCallback().onClick(data);
            });
            soundTv.setOnClickListener(view -> {
                if (AyahListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = AyahListAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onSound(data);
                    }
                    // Switches the row to its playing state only after onSound has been handed the
                    // item.
                    soundTv.setVisibility(View.GONE);
                    soundonTv.setVisibility(View.VISIBLE);
                }
            });

            soundonTv.setOnClickListener(view -> {
                if (AyahListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = AyahListAdapter.this.getCallback();
                    if (callback != null) {
                       callback.onSoundStop(data);
                    }
                    // Restores the play view after the stop has been reported.
                    soundTv.setVisibility(View.VISIBLE);
                    soundonTv.setVisibility(View.GONE);
                }
            });
        }
    }
}
