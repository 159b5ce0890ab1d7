/*
 * Keeps dzikir items in a single list that setItems only appends to and clearAdapter empties, and
 * reports each change to the RecyclerView. Each row inflates item_list_dzikir, and its holder
 * fills four text views from the item's arabic, description, arabic text and Indonesian fields.
 */
package id.ralrivik.android.feature.dzikirPagiPetang.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;

public final class DzikirPagiPetangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the activity through setCallback; null until then.
     */
    private DzikirPagiPetangAdapter.ItemClickCallback callback;
    private final List<Surah> listProduct = new ArrayList<>();

    public final void clearAdapter() {
        // Everything is removed at once, so a full notifyDataSetChanged is used rather than a
        // range notice.
        this.listProduct.clear();
        this.notifyDataSetChanged();
    }

    public final DzikirPagiPetangAdapter.ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof DzikirPagiPetangAdapter.ViewHolder) {
            Surah data = this.listProduct.get(position);
            ((DzikirPagiPetangAdapter.ViewHolder)holder).bindData(data, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflateView(parent, R.layout.item_list_dzikir, parent, false,
                "from(parent.context)\n   \u2026st_dzikir, parent, false)");
        return new DzikirPagiPetangAdapter.ViewHolder(view);
    }

    public final void setCallback(DzikirPagiPetangAdapter.ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(@Nullable List<Surah> list) {
        // The count is taken before adding, so the insertion notice covers exactly the new rows:
        // 10 existing items and 5 new ones report 5 rows inserted from position 10.
        int itemCount = this.getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }

        this.notifyItemRangeInserted(itemCount, list.size());
    }

    public final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        /**
         * The views are looked up once in the constructor and reused each time the holder is
         * rebound.
         */
        private final TextView judulTv;
        private final TextView nameTv;
        private final TextView textarabTv;
        private final TextView indoarabTv;

        public ViewHolder(@NotNull View view) {
            super(view);
            this.judulTv = (TextView)view.findViewById(R.id.tv_judul);
            this.nameTv = (TextView)view.findViewById(R.id.tv_name);
            this.textarabTv = (TextView)view.findViewById(R.id.tv_textarab);
            this.indoarabTv = (TextView)view.findViewById(R.id.tv_indoayah);
        }

        public final void bindData(@NotNull Surah data, int position) {
            // String.valueOf shows a null field as the text "null" instead of throwing.
            this.nameTv.setText(String.valueOf(data.getArabic()));
            this.judulTv.setText(String.valueOf(data.getDesc()));
            this.textarabTv.setText(String.valueOf(data.getTextarab()));
            this.indoarabTv.setText(String.valueOf(data.getIndonesia()));
        }
    }

    public interface ItemClickCallback {
        void onClick(@NotNull Surah data);
    }
}
