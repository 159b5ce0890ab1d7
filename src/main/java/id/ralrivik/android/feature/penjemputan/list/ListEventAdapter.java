/*
 * Backs the event RecyclerView with an append-only list of Event rows and forwards row taps to an
 * optional callback. setItems adds to the end and notifies only the inserted range, so earlier
 * rows keep their views. clearAdapter empties the list for a reload. Each row reformats the start
 * and finish dates through Helper and shows three counts with a " santri" suffix.
 */
package id.ralrivik.android.feature.penjemputan.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.models.event.Event;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public final class ListEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickCallback {
        void onClick(@NotNull Event data);
    }

    /**
     * The only data source for getItemCount and binding; it grows through setItems and is emptied
     * only by clearAdapter.
     */
    private final List<Event> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    /**
     * notifyDataSetChanged is used because every row disappears at once, so no range of positions
     * needs to be given.
     */
    public final void clearAdapter() {
        this.listProduct.clear();
        this.notifyDataSetChanged();
    }

    @Nullable
    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    public int getItemCount() {
        return this.listProduct.size();
    }

    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always builds this ViewHolder, so the type check only guards the
        // cast.
        if (holder instanceof ViewHolder) {
            Event data = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself; the parent
        // is still passed so the row's layout params apply.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_list_penjemputan,
                        parent,
                        false
                )
        );
    }

    public final void setCallback(@Nullable ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends rather than replaces, which is what lets paged results accumulate in the list.
     */
    public final void setItems(@Nullable List<Event> list) {
        // The old count is where new rows begin; with 10 rows and 5 added, positions 10 to 14 are
        // reported as inserted.
        int rangeInsert = this.getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }

        //noinspection ConstantConditions
        this.notifyItemRangeInserted(rangeInsert, list.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final TextView nameTv;
        @Nullable
        private final TextView hariTv;
        @Nullable
        private final TextView jumlahTv;
        @Nullable
        private final TextView dijemputTv;
        @Nullable
        private final TextView dikembalikantTv;
        @Nullable
        private final LinearLayout wraperTv;

        /**
         * All views are looked up once per holder and reused on every bind of a recycled row.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_name);
            this.hariTv = view.findViewById(R.id.tv_hari);
            this.jumlahTv = view.findViewById(R.id.tv_jumlah);
            this.dijemputTv = view.findViewById(R.id.tv_dijemput);
            this.dikembalikantTv = view.findViewById(R.id.tv_dikembalikan);
            this.wraperTv = view.findViewById(R.id.wraper);
        }

        public final void bindData(@NonNull Event data, int position) {
            Helper helper = Helper.INSTANCE;
            // Helper converts the stored yyyy-MM-dd text into a day-name, day, month-name and year
            // form, using the row's context.
            String start_date = helper.getDateFormat(
                    this.itemView.getContext(),
                    data.getStart_date(),
                    "yyyy-MM-dd",
                    "EEEE, dd MMMM yyyy"
            );
            String finish_date = helper.getDateFormat(
                    this.itemView.getContext(),
                    data.getFinish_date(),
                    "yyyy-MM-dd",
                    "EEEE, dd MMMM yyyy"
            );
            nameTv.setText(data.getName_event());
            // The three counts are printed as numbers followed by " santri".
            jumlahTv.setText(data.getJumlah()+" santri");
            dijemputTv.setText(data.getDijemput()+" santri");
            dikembalikantTv.setText(data.getDikembalikan()+" santri");
            // The two formatted dates are joined by " s/d " into a single line.
            hariTv.setText(start_date + " s/d " + finish_date);

            // The listener is set on every bind, so a recycled row always captures the Event it
            // shows now and not the one it showed before.
            this.itemView.setOnClickListener(view -> {
                // The callback is read when the row is tapped, so setCallback after binding still
                // takes effect, and with no callback a tap does nothing.
                if (ListEventAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListEventAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }
            });
        }
    }
}
