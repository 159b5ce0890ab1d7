/*
 * Keeps an in-memory list of Surah items for a RecyclerView, inflating item_list_hisnul for each
 * row and binding one Surah to it. setItems appends rows and clearAdapter removes them all at
 * once. Taps are forwarded through an optional ItemClickCallback that the owner sets.
 */
package id.ralrivik.android.feature.hisnulMuslim.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for rows showing each Surah's arabic text rendered as HTML, with play and stop controls
 * for its sound. The list starts empty.
 */
public final class HisnulMuslimDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This may stay null. ViewHolder listeners read it on every tap, so it can be set or swapped
     * after rows are bound.
     */
    private ItemClickCallback callback;
    private final List<Surah> listProduct;

    public HisnulMuslimDetailAdapter() {
        this.listProduct = new ArrayList<>();
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        // A full refresh is needed because every row goes away at once.
        this.notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    public int getItemCount() {
        return this.listProduct.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        {
            // onCreateViewHolder only ever returns this inner ViewHolder, so the check only guards
            // against other holder types.
            if (holder instanceof ViewHolder) {
                Surah data = this.listProduct.get(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bindData(data, position);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hisnul, parent, false);
        return (RecyclerView.ViewHolder) (new ViewHolder(itemView));
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends after the current rows and notifies only the new range. With 5 rows and 3 new items,
     * positionStart is 5, and notifyItemRangeInserted(5, 3) animates rows 5 to 7.
     */
    public final void setItems(List<Surah> data) {
        int positionStart = this.getItemCount();
        if (data != null) {
            this.listProduct.addAll(data);
        }
        Intrinsics.checkNotNull(data);
        this.notifyItemRangeInserted(positionStart, data.size());
    }

    /**
     * The screen that owns the adapter implements this, and each method receives the Surah of the
     * tapped row.
     */
    public interface ItemClickCallback {
        void onClick(Surah surah);

        void onSound(Surah surah);

        void onSoundStop(Surah surah);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView soundTv;
        private final TextView soundonTv;

        public ViewHolder(View view) {
            super(view);

            {
                this.nameTv = view.findViewById(R.id.tv_name);
                this.soundTv = view.findViewById(R.id.tv_sound);
                this.soundonTv = view.findViewById(R.id.tv_soundon);
            }
        }

        public final void bindData(Surah data, int position) {
            TextView nameTv = this.nameTv;
            String arabic = data.getArabic();
            // A Surah whose arabic text is null throws here, before anything is shown in the row.
            // Legacy mode puts blank lines between block-level HTML elements.
            Intrinsics.checkNotNull(arabic);

            nameTv.setText(HtmlCompat.fromHtml(arabic, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Play and stop go to the callback read at tap time; a tap with no callback does nothing.
            soundTv.setOnClickListener(view -> {
                if (getCallback() != null) getCallback().onSound(data);
            });
            soundonTv.setOnClickListener(view -> {
                if (getCallback() != null) getCallback().onSoundStop(data);
            });
        }
    }
}
