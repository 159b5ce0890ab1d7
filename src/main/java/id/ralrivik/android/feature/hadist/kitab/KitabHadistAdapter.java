/*
 * Keeps its own list of Surah rows and binds each to four text views in the item layout: the
 * description, arabic, textarab and indonesia fields. Rows only grow through setItems, so pages
 * added one after another stay in arrival order until clearAdapter empties the list.
 */
package id.ralrivik.android.feature.hadist.kitab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;

/**
 * The hadiths in the order they came: setItems appends, clearAdapter empties, a tap goes to the
 * callback.
 */
public final class KitabHadistAdapter extends RecyclerView.Adapter<KitabHadistAdapter.ViewHolder> {
    private ItemClickCallback callback;
    private final List<Surah> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        // Because the whole list is gone, a full refresh is reported.
        notifyDataSetChanged();
    }

    public void setItems(List<Surah> items) {
        // Appending reports only the new range. With 10 rows and 5 new ones, positions 10 to 14
        // are inserted; an empty list inserts nothing.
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
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_dzikir, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Surah data = list.get(position);
        holder.judulTv.setText(data.getDesc());
        holder.nameTv.setText(data.getArabic());
        holder.textarabTv.setText(data.getTextarab());
        holder.indoTv.setText(data.getIndonesia());
        // The row is captured at bind time; with no callback set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onClick(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        final TextView judulTv, nameTv, textarabTv, indoTv;

        ViewHolder(View view) {
            super(view);
            judulTv = view.findViewById(R.id.tv_judul);
            nameTv = view.findViewById(R.id.tv_name);
            textarabTv = view.findViewById(R.id.tv_textarab);
            indoTv = view.findViewById(R.id.tv_indoayah);
        }
    }

    public interface ItemClickCallback {
        void onClick(Surah data);
    }
}
