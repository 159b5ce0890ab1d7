/*
 * Shows a growing list of Asrama rows in a RecyclerView, each row giving an asrama name and three
 * counts followed by " Siswa", and reports a tapped row's Asrama to an optional ItemClickCallback.
 * setItems appends to the held list and announces only the inserted range, while clearAdapter
 * empties the list and redraws everything. The callback is read at tap time, so it can be set or
 * replaced after rows are bound.
 */
package id.ralrivik.android.feature.penjemputan.gedung;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Asrama;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListGedungAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickCallback callback;
    /**
     * Owned by the adapter and never handed out, so its contents change only through setItems and
     * clearAdapter.
     */
    private final List<Asrama> listProduct = new ArrayList<>();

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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only holders of the inner ViewHolder type are bound; any other holder is left as it is.
        if ((viewHolder instanceof ViewHolder)) {
            Asrama itemProduct = this.listProduct.get(position);
            ((ViewHolder) viewHolder).bindData(itemProduct, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_list_gedung, viewGroup, false)
        );
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    public final void setItems(List<Asrama> items) {
        // The old size is taken before appending so the insertion notice starts at the first new
        // position. With 5 rows and 3 new items, it reports positions 5 to 7.
        int size = getItemCount();

        if (items != null) {
            this.listProduct.addAll(items);
        }

        Objects.requireNonNull(items);
        notifyItemRangeInserted(size, items.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView dijemputTv;
        private final TextView dikembalikanTv;
        private final TextView hariTv;
        private final TextView nameTv;
        private final LinearLayout wraperTv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.hariTv = (TextView) view.findViewById(R.id.tv_hari);
            this.dijemputTv = (TextView) view.findViewById(R.id.tv_dijemput);
            this.dikembalikanTv = (TextView) view.findViewById(R.id.tv_dikembalikan);
            this.wraperTv = (LinearLayout) view.findViewById(R.id.wraper);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(final Asrama data, int position) {

            this.nameTv.setText(data.getNama_asrama());
            // Each count is joined with " Siswa", so a count of 12 shows as "12 Siswa".
            this.hariTv.setText(data.getJumlah_santri() + " Siswa");
            this.dijemputTv.setText(data.getDijemput() + " Siswa");
            this.dikembalikanTv.setText(data.getDikembalikan() + " Siswa");

            View view = this.itemView;
            ListGedungAdapter adapter = ListGedungAdapter.this;
            // The listener captures the Asrama bound to this row, so a recycled row reports
            // whichever item it was bound to last.
            view.setOnClickListener(clicked -> {
                if (adapter.getCallback() != null) {
                    ItemClickCallback callback = adapter.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }
            });
        }
    }

    /**
     * Receives the Asrama of the tapped row.
     */
    public interface ItemClickCallback {
        void onClick(Asrama data);
    }
}
