/*
 * RecyclerView adapter that renders Asrama entries as cards and decides what a tap does from each
 * entry's status. Items live in an internal list that setItems appends to and clearAdapter
 * empties, with matching change notifications so that only the new range is inserted. During
 * binding, status "0" gets a red outline and forwards taps to the ItemClickCallback set by the
 * hosting screen. Any other status gets a green outline, and a tap shows an info dialog.
 */
package id.ralrivik.android.feature.absenAsrama.list;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Asrama;

import java.util.ArrayList;
import java.util.List;

public final class ListAbsenAsramaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list owned by the adapter; addAll copies the callers' elements in, and the callers'
     * list objects are not kept.
     */
    private final List<Asrama> listProduct = new ArrayList<>();

    /**
     * May be null; taps on unchecked entries do nothing until it is set.
     */
    private ItemClickCallback callback;

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void clearAdapter() {
        listProduct.clear();
        // A full data-set notification is used because every row disappears at once.
        notifyDataSetChanged();
    }

    public final void setItems(List<Asrama> newItems) {
        // Insertion starts at the old size: for example, 5 existing items plus 3 new ones notify
        // positions 5 to 7.
        int start = getItemCount();
        if (newItems != null) {
            listProduct.addAll(newItems);
        }
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates this adapter's ViewHolder, so the check passes for
        // every holder.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(listProduct.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so that the layout params from the item XML apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_asrama, parent, false));
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;

        private final TextView statusTv;

        private final TextView kelasTv;

        private final TextView hariTv;

        /**
         * Container whose background drawable shows the status colour.
         */
        private final LinearLayout wraperTv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            statusTv = view.findViewById(R.id.tv_status);
            kelasTv = view.findViewById(R.id.tv_kelas);
            hariTv = view.findViewById(R.id.tv_hari);
            wraperTv = view.findViewById(R.id.wraper);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Asrama data, int position) {
                // Every text, colour, background and click listener is set on each bind because
                // holders are recycled; leaving one unset would show values from a previous row.
                nameTv.setText(data.getNama_asrama());
                hariTv.setText("Jumlah Santri: " + data.getJumlah_santri());
                kelasTv.setText("Musyrif: " + data.getMusrif());

            // Status "0" means not yet checked. Null or any other value falls into the checked
            // branch, since "0".equals(null) is false.
            if ("0".equals(data.getStatus())) {
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
                hariTv.setTextColor(Color.parseColor("#FFFFFF"));
                kelasTv.setTextColor(Color.parseColor("#FFFFFF"));

                    statusTv.setText("Belum Di Periksa");
                    AppUtils.setTextColorFromRes(itemView, R.color.white, statusTv);
                    AppUtils.setBackgroundFromRes(itemView, R.drawable.circle_status_finish, statusTv);
                    Drawable backGround = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_white_4dp_stroke_red);
                    wraperTv.setBackground(backGround);

                    // The listener captures this row's data, so a recycled holder sends the item
                    // it currently shows.
                    itemView.setOnClickListener(v -> {
                        if (getCallback() != null) {
                            ItemClickCallback itemCallback = getCallback();
                            if (itemCallback != null) {
                                itemCallback.onClick(data);
                            }
                        }
                    });

            } else {
                statusTv.setText("Sudah Di Periksa");
                AppUtils.setTextColorFromRes(itemView, R.color.white, statusTv);
                AppUtils.setBackgroundFromRes(itemView, R.drawable.circle_status_credit, statusTv);
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
                hariTv.setTextColor(Color.parseColor("#FFFFFF"));
                kelasTv.setTextColor(Color.parseColor("#FFFFFF"));

                Drawable backGround =
                    ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_white_4dp_stroke_green);
                wraperTv.setBackground(backGround);
                // Checked entries never reach the callback, and the non-cancelable dialog closes
                // only through its OK button.
                itemView.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                        itemView.getContext(),
                        R.style.DialogPhoto
                    );
                    builder.setTitle("Info");
                    builder.setMessage("Asrama " + data.getNama_asrama() + " Sudah diperiksa");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                        "OK",
                        (dialog, which) -> dialog.dismiss()
                    );

                    // Remember, create doesn't show the dialog
                    builder.show();
                });
            }
        }

    }

    /**
     * Implemented by the hosting screen to open the detail screen for an unchecked entry.
     */
    public interface ItemClickCallback {
        void onClick(Asrama item);
    }
}
