/*
 * Adapts a growing list of Transaction records to rows showing invoice number, total, payment
 * method and status. The icon depends on the payment method, and the status text is colored by its
 * value. setItems appends rows and tells the RecyclerView which range was inserted. clearAdapter
 * empties the list with a full refresh. A row tap passes that row's Transaction to the registered
 * ItemClickCallback, or is ignored if none is set.
 */
package id.ralrivik.android.feature.pengadaan.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import id.ralrivik.android.R;
import id.ralrivik.android.models.transaction.Transaction;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list. setItems only appends to it and clearAdapter only empties it;
     * nothing removes single entries.
     */
    private final List<Transaction> listProduct = new ArrayList<>();
    /**
     * May be null, and a row click then does nothing.
     */
    private ItemClickCallback callback;

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photoIv;
        private final TextView idTv;
        private final TextView totalTv;
        private final TextView methodTv;
        private final TextView statusTv;
        private final TextView tableTv;

        public ViewHolder(View view) {
            super(view);
            photoIv = view.findViewById(R.id.iv_photo);
            idTv = view.findViewById(R.id.tv_id);
            totalTv = view.findViewById(R.id.tv_total);
            methodTv = view.findViewById(R.id.tv_method);
            tableTv = view.findViewById(R.id.tv_table);
            statusTv = view.findViewById(R.id.tv_status);
        }

        /**
         * Sets every view on each bind, because RecyclerView reuses holders and anything left
         * unset would keep the previous row's values.
         */
        public final void bindData(Transaction transaction, int position) {
            idTv.setText(transaction.getNo_invoice());
            TextView totalView = totalTv;
            String totalorder = transaction.getTotalorder();
            // A transaction with a null total throws while binding instead of showing empty text.
            Objects.requireNonNull(totalorder);
            totalView.setText(totalorder);
            methodTv.setText(transaction.getPayment());
            statusTv.setText(transaction.getStatus());
            // Only a payment exactly equal to "debt" gets the banking icon. Any other value,
            // including null, gets the cash icon.
            int iconRes = "debt".equals(transaction.getPayment()) ? R.drawable.ic_banking : R.drawable.ic_cash;
            // Glide loads the chosen drawable, center-crops it, rounds the corners with an 8-pixel
            // radius and shows the fallback logo if loading fails.
            GlideApp.with(itemView.getContext())
                    .load(iconRes)
                    .error(R.drawable.logo_bulat)
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(8)})
                    .into(photoIv);

            // Every branch sets both the text color and the background, so a recycled holder never
            // keeps the previous row's status style. Statuses that match none of the strings,
            // including null, get the success style.
            if ("ditolak".equals(transaction.getStatus())) {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_cancel_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_cancel));
            } else if ("disetujui".equals(transaction.getStatus())) {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_debt_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_credit));

            } else if ("diproses".equals(transaction.getStatus())) {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_credit_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_credit));

            } else if ("diorder".equals(transaction.getStatus())) {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_credit_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_credit));

            } else if ("diselesaikan".equals(transaction.getStatus())) {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_finish_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_credit));

            } else {
                TextView textView = statusTv;
                textView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_success_text));
                TextView textView2 = statusTv;
                textView2.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_success));
            }

            View view = itemView;
            // The listener is replaced on each bind and captures this row's transaction. The
            // callback is read at click time, so a callback set after binding still receives
            // clicks.
            view.setOnClickListener(v -> {
                if (getCallback() != null) {
                    ItemClickCallback callback = getCallback();
                    if (callback != null) {
                        callback.onClick(transaction);
                    }
                }
            });
        }
    }


    public final void clearAdapter() {
        listProduct.clear();
        // Rows are removed with a full-change notification, since no specific removed range is
        // reported.
        notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }


    public int getItemCount() {
        return listProduct.size();
    }


    /**
     * Only this adapter's ViewHolder is ever created, so the type check always passes for holders
     * made by onCreateViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            Transaction transaction = listProduct.get(position);
            ((ViewHolder) viewHolder).bindData(transaction, position);
        }
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();

        // Inflates with the parent so layout params resolve against it, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_history_transaction, viewGroup, false));
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        callback = itemClickCallback;
    }

    /**
     * Appends rows after the existing ones and reports only the new range. For example, with 5
     * rows already shown and a list of 3 added, notifyItemRangeInserted(5, 3) is called. A null
     * list adds nothing and then fails at requireNonNull.
     */
    public final void setItems(List<Transaction> list) {
        int size = getItemCount();
        if (list != null) {
            listProduct.addAll(list);
        }
        Objects.requireNonNull(list);
        notifyItemRangeInserted(size, list.size());
    }

    public interface ItemClickCallback {
        void onClick(Transaction transaction);
    }
}
