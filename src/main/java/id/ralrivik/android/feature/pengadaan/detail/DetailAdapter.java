/*
 * RecyclerView adapter that lists the line items of a transaction (DetailTransaction.Data), each
 * row showing the product name, unit price, amount, note, a subtotal with a currency prefix and a
 * photo loaded through Glide. setItems appends to the backing list and reports the inserted range,
 * while clearAdapter empties it. Rows are filled by ViewHolder.bindData, which reads the decimal
 * and currency settings from AppConstant on each bind. Photo taps and row taps go to the
 * ItemClickCallback given to setCallback, if one is set when the tap happens.
 */
package id.ralrivik.android.feature.pengadaan.detail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import id.ralrivik.android.R;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.glide.GlideApp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DetailTransaction.Data> listProduct = new ArrayList<>();

    private ItemClickCallback callback;

    /**
     * Appends instead of replacing, so a caller wanting a fresh list calls clearAdapter first;
     * oldSize is read before the add so it marks where the new range starts.
     */
    public final void setItems(List<DetailTransaction.Data> detail) {
        final int oldSize = getItemCount();
        if (detail != null)
            listProduct.addAll(detail);

        // A null list skips the add above but throws NullPointerException here, so null input ends
        // in an exception rather than an empty insert.
        notifyItemRangeInserted(oldSize, Objects.requireNonNull(detail).size());
    }

    public final void clearAdapter() {
        listProduct.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
         // onCreateViewHolder only ever builds this adapter's ViewHolder, so this check passes for
         // every row.
         if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bindData(listProduct.get(position), position);
         }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_transaction, parent, false));

    }

    /**
     * Inner rather than static so bindData can read the enclosing adapter's getItemCount and
     * callback field.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView countTv;
        private final TextView priceTv;
        private final TextView subtotalTv;
        private final TextView noteTv;
        private final ImageView photoIv;
        private final View line;
        public ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            countTv = view.findViewById(R.id.tv_count);
            priceTv = view.findViewById(R.id.tv_price);
            subtotalTv = view.findViewById(R.id.tv_subtotal);
            noteTv = view.findViewById(R.id.tv_note);
            line = view.findViewById(R.id.line);
            photoIv = view.findViewById(R.id.iv_photo);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(DetailTransaction.Data data, int position) {
            // Read on each bind, so a changed setting shows on rows bound after the change.
            String decimal = AppConstant.DECIMAL.INSTANCE.getDecimalData();
            CustomExtKt.htmlText(nameTv, String.valueOf(data.getName_product()));

            // In "No Decimal" mode the price string is parsed and printed with no fraction digits,
            // and its commas are swapped for dots, so "1500000" becomes "@1.500.000"; any other
            // setting shows the raw price string after "@".
            if (Objects.equals(decimal, "No Decimal")) {
                String price = Objects.requireNonNull(data.getPrice());
                double priceValue = 0.0;
                try {
                    priceValue = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    // an unparsable price is shown as zero
                }
                priceTv.setText("@" + new DecimalFormat("#,###,###").format(priceValue).replace(",", "."));
            } else
                priceTv.setText("@" + Objects.requireNonNull(data.getPrice()));

            // An amount of "3" is shown as "3x".
            countTv.setText(Objects.requireNonNull(data.getAmount()) + "x");

            noteTv.setText(data.getNote());

            // The subtotal is always printed with no fraction digits, whatever the decimal
            // setting; a total of "25000" becomes the currency string followed by "25.000", with
            // no space between them.
            String currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
            String totalprice = Objects.requireNonNull(data.getTotalprice());
            double totalValue = 0.0;
            try {
                totalValue = Double.parseDouble(totalprice);
            } catch (NumberFormatException e) {
                // an unparsable total is shown as zero
            }
            subtotalTv.setText(currency + new DecimalFormat("#,###,###").format(totalValue).replace(",", "."));

            // Glide shows ic_noimage if the load fails, and the image is center-cropped before its
            // corners are rounded with a radius of 10 pixels.
            GlideApp.with(itemView.getContext())
                    .load(data.getImg())
                    .error(R.drawable.ic_noimage)
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(10)})
                    .into(photoIv);

            // Reset to visible first because holders are recycled, and a holder that last showed
            // the final row would otherwise keep its line hidden.
            line.setVisibility(View.VISIBLE);
            if (position == getItemCount() - 1)
                this.line.setVisibility(View.GONE);

            // Listeners are replaced on every bind and capture this row's data, and callback is
            // checked only at click time, so a callback set after binding still receives clicks.
            photoIv.setOnClickListener(v -> {
                if (callback != null)
                    callback.onImages(data);

            });

            itemView.setOnClickListener(v -> {
                if (callback != null)
                    callback.onClick(data);
            });
        }
    }


    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public final ItemClickCallback getCallback() {
        return callback;
    }

    public interface ItemClickCallback {
        void onClick(@NonNull DetailTransaction.Data data);
        void onImages(@NonNull DetailTransaction.Data data);
    }
}
