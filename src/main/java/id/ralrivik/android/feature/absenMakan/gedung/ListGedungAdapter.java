/*
 * Backs the building list with Makan rows, drawing each as a card. The card shows the name, a
 * reformatted date, a total count, and three sections labelled pagi, siang and malam, each with
 * two counts. Three buttons on each card switch which section is visible. That choice lives only
 * in the views and goes back to pagi on every bind. Rows are appended by setItems and removed by
 * clearAdapter, and a card tap is passed to the ItemClickCallback.
 */
package id.ralrivik.android.feature.absenMakan.gedung;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Makan;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListGedungAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only setItems and clearAdapter change this list.
     */
    private final List<Makan> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    /**
     * Appends to the end and announces only the new range. For example, with 3 rows held and 5
     * added, startIndex is 3 and positions 3 to 7 are inserted. For a null list, addAll is skipped
     * and requireNonNull then throws before any notification.
     */
    public final void setItems(List<Makan> items) {
        int startIndex = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        Objects.requireNonNull(items);
        notifyItemRangeInserted(startIndex, items.size());
    }

    /**
     * Uses a full data-set change, so every visible holder is rebound.
     */
    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    /**
     * There is one view type, so every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_gedung_makan, parent, false));
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check always passes, because onCreateViewHolder creates only this ViewHolder.
        if (holder instanceof ViewHolder) {
            Makan makan = listProduct.get(position);
            ((ViewHolder) holder).bindData(makan, position);
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView dateTv;
        private final TextView jumlahTv;
        private final TextView absenpagiTv;
        private final TextView tidakabsenpagiTv;
        private final TextView absensiangTv;
        private final TextView tidakabsensiangTv;
        private final TextView absenmalamTv;
        private final TextView tidakabsenmalamTv;
        private final TextView btnpagiTv;
        private final TextView btnsiangTv;
        private final TextView btnmalamTv;
        private final LinearLayout areapagiTv;
        private final LinearLayout areasiangTv;
        private final LinearLayout areamalamTv;
        private final LinearLayout wraperTv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            dateTv = view.findViewById(R.id.tv_date);
            jumlahTv = view.findViewById(R.id.tv_jumlah);
            absenpagiTv = view.findViewById(R.id.tv_absenpagi);
            tidakabsenpagiTv = view.findViewById(R.id.tv_tidakabsenpagi);
            absensiangTv = view.findViewById(R.id.tv_absensiang);
            tidakabsensiangTv = view.findViewById(R.id.tv_tidakabsensiang);
            absenmalamTv = view.findViewById(R.id.tv_absenmalam);
            tidakabsenmalamTv = view.findViewById(R.id.tv_tidakabsenmalam);
            btnpagiTv = view.findViewById(R.id.btn_pagi);
            btnsiangTv = view.findViewById(R.id.btn_siang);
            btnmalamTv = view.findViewById(R.id.btn_malam);
            areapagiTv = view.findViewById(R.id.ll_pagi);
            areasiangTv = view.findViewById(R.id.ll_siang);
            areamalamTv = view.findViewById(R.id.ll_malam);
            wraperTv = view.findViewById(R.id.wraper);
        }

        /**
         * The stored date is read with the pattern yyyy-MM-dd and shown with weekday, day, month
         * name and year. A null date throws NullPointerException before formatting.
         */
        @SuppressLint("SetTextI18n")
        public final void bindData(Makan data, int position) {
            nameTv.setText(data.getNama_asrama());
            String date = data.getDate();
            Objects.requireNonNull(date);
            dateTv.setText(Helper.INSTANCE.getDateFormat(
                    itemView.getContext(),
                    date,
                    "yyyy-MM-dd",
                    "EEEE, dd MMMM yyyy"
            ));

            // Each count gets " Santri" appended, so a count of 12 shows as "12 Santri".
            jumlahTv.setText(data.getJumlah_santri() + " Santri");
            absenpagiTv.setText(data.getAbsenpagi() + " Santri");
            tidakabsenpagiTv.setText(data.getTidakabsenpagi() + " Santri");

            absensiangTv.setText(data.getAbsensiang() + " Santri");
            tidakabsensiangTv.setText(data.getTidakabsensiang() + " Santri");

            absenmalamTv.setText(data.getAbsenmalam() + " Santri");
            tidakabsenmalamTv.setText(data.getTidakabsenmalam() + " Santri");

            // default
            areapagiTv.setVisibility(View.VISIBLE);
            // Holders are recycled, so one that last showed siang or malam would keep that section
            // for a new row unless it is reset to pagi here.
            areasiangTv.setVisibility(View.GONE);
            areamalamTv.setVisibility(View.GONE);
            // square_primarynon marks the selected button and square_primary the other two. Each
            // listener below keeps that pairing.
            btnpagiTv.setBackground(
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primarynon));
            btnsiangTv.setBackground(
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
            btnmalamTv.setBackground(
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));

            // The listeners are reassigned on every bind, replacing the previous row's. Each one
            // shows its own section, hides the other two and moves the selected background to its
            // button.
            btnpagiTv.setOnClickListener(view -> {
                areapagiTv.setVisibility(View.VISIBLE);
                areasiangTv.setVisibility(View.GONE);
                areamalamTv.setVisibility(View.GONE);
                btnpagiTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primarynon));
                btnsiangTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
                btnmalamTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
            });
            btnsiangTv.setOnClickListener(view -> {
                areapagiTv.setVisibility(View.GONE);
                areasiangTv.setVisibility(View.VISIBLE);
                areamalamTv.setVisibility(View.GONE);
                btnpagiTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
                btnsiangTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primarynon));
                btnmalamTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
            });
            btnmalamTv.setOnClickListener(view -> {
                areapagiTv.setVisibility(View.GONE);
                areasiangTv.setVisibility(View.GONE);
                areamalamTv.setVisibility(View.VISIBLE);
                btnpagiTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
                btnsiangTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primary));
                btnmalamTv.setBackground(
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.square_primarynon));
            });

            // The callback is read at tap time rather than bind time, so it must be set before any
            // row is tapped.
            itemView.setOnClickListener(view -> getCallback().onClick(data));
        }
    }

    /**
     * Returns whatever setCallback last stored, which is null before the first call.
     */
    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the Makan bound to the tapped card.
     */
    public interface ItemClickCallback {
        void onClick(Makan data);
    }
}
