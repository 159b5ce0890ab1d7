/*
 * Shows Siswa records in a RecyclerView, one item_list_siswa row each with name, NIS, a status
 * line, a 1-based number and a round photo. Callers append rows with setItems or empty the list
 * with clearAdapter. RecyclerView then drives getItemCount, onCreateViewHolder and
 * onBindViewHolder, and bindData copies one record into the row's views. A tap hands the row's
 * Siswa to whatever ItemClickCallback is set at that moment.
 */
package id.ralrivik.android.feature.tabunganSantri.tabungan;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListTabunganAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions in the RecyclerView are indexes into this list; it only grows through setItems and
     * is emptied by clearAdapter.
     */
    private final List<Siswa> listProduct = new ArrayList<>();
    private ItemClickCallback callback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be built.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_siswa, parent, false));
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        // The whole list is dropped, so every row is invalidated at once rather than by range.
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
        if (holder instanceof ViewHolder) {
            final Siswa siswa = listProduct.get(position);
            ((ViewHolder) holder).bindData(siswa, position);
        }
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends to the rows already shown instead of replacing them, so call clearAdapter first to
     * replace the list.
     */
    public final void setItems(List<Siswa> items) {
        // The old size is the first new position: with 10 rows shown and 5 items given, positions
        // 10 to 14 are announced as inserted.
        int originalsize = getItemCount();
        if (items != null) {
            listProduct.addAll(items);
        }
        notifyItemRangeInserted(originalsize, Objects.requireNonNull(items).size());
        notifyItemChanged(originalsize, items.size());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView nisTv;
        private final TextView statusTv;
        private final ImageView photoIv;
        private final TextView nomorIv;

        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            statusTv = view.findViewById(R.id.tv_status);
            nisTv = view.findViewById(R.id.tv_nis);
            photoIv = view.findViewById(R.id.iv_photo);
            nomorIv = view.findViewById(R.id.iv_nomor);
        }

        /**
         * Fills one row; position is the adapter position at bind time and is used only for the
         * row number.
         */
        @SuppressLint("SetTextI18n")
        public final void bindData(final Siswa data, int position) {
            nameTv.setText(data.getNama_lengkap());
            nisTv.setText("NIS: " + data.getNis());
            statusTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData()
                    + Helper.INSTANCE.convertToCurrency(Objects.requireNonNull(data.getStatus_absen())));
            // Numbers start at 1, so position 0 shows 1.
            nomorIv.setText(String.valueOf(position + 1));

            // The status value is matched against three fixed strings to pick colour and
            // background; any other value leaves the colour and background the view already had.
            if (Objects.equals("Belum Diperiksa", data.getStatus_absen())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_cancel_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_cancel));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_cancel));
            } else if (Objects.equals("Ada", data.getStatus_absen())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_success));
            } else if (Objects.equals("Tidak Ada", data.getStatus_absen())) {
                statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_debt_text));
                statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_debt));
            }

            // If loading fails, ic_user is shown; the image is cropped to fill and then to a
            // circle.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_user)
                    .transform(new CenterCrop(), new CircleCrop())
                    .into(photoIv);

            // Each bind replaces the row's earlier listener. The callback is read at tap time, so
            // setCallback called after binding still reaches rows already on screen.
            itemView.setOnClickListener(view -> {
                if (getCallback() != null) {
                    if (getCallback() != null) {
                        getCallback().onClick(data);
                    }
                }
            });
        }
    }

    public interface ItemClickCallback {
        void onClick(Siswa data);
    }
}
