/*
 * RecyclerView adapter that shows cart lines with name, price, stock, count, note and image, and
 * raises click events through ItemClickCallback. It keeps two parallel lists: listProduct holds
 * the Cart objects and tempList holds each line's product id at the same index. setItems appends,
 * addItem replaces the line with the same product id or appends a new one, and deleteItem and
 * clearAdapter remove from both lists. Each change calls the matching RecyclerView notify method
 * so rows are redrawn.
 */
package id.ralrivik.android.feature.kaaba;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.google.android.material.button.MaterialButton;

import id.ralrivik.android.R;
import id.ralrivik.android.models.cart.Cart;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class KaabaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickCallback callback;
    private final List<Cart> listProduct = new ArrayList<>();
    /**
     * Product ids in the same order as listProduct, used by addItem to find an existing line by
     * id.
     */
    private final List<String> tempList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_list_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Reads the list by adapter position, so listProduct and the notify calls must stay in
            // step.
            Cart item = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    public final void setItems(List<Cart> items) {
        // The old count is the start of the inserted range: with 3 lines and 2 new carts, rows 3
        // and 4 are reported as inserted.
        int preItem = this.getItemCount();
        if (items != null) {
            for (Cart prod : items) {
                this.listProduct.add(prod);
                Product cartProduct = prod.getProduct();
                String productId = cartProduct != null ? cartProduct.getId_product() : null;
                // Every cart needs a product with an id; otherwise NullPointerException is thrown
                // after the cart has already been appended to listProduct.
                Objects.requireNonNull(productId);
                this.tempList.add(productId);
            }
        }

        // A null list skips the loop and then throws NullPointerException here.
        Objects.requireNonNull(items);

        this.notifyItemRangeInserted(preItem, items.size());
    }

    public final void addItem(Cart product) {
        // A cart without a product searches for null, which is never stored in tempList, so the
        // search gives -1.
        int pos = this.tempList.indexOf(product.getProduct() != null ? product.getProduct().getId_product() : null);
        // Found: the line is replaced in place and only that row is redrawn.
        if (pos > -1) {
            this.listProduct.set(pos, product);
            this.tempList.set(pos, product.getProduct().getId_product());
            this.notifyItemChanged(pos);
        } else {
            this.listProduct.add(product);
            List<String> tempList = this.tempList;
            Product cartProduct = product.getProduct();
            String productId;
            if (cartProduct != null) {
                productId = cartProduct.getId_product();
            } else {
                productId = null;
            }

            Objects.requireNonNull(productId);

            tempList.add(productId);
            // The new line is the last one, at index count minus one.
            this.notifyItemInserted(this.getItemCount() - 1);
        }

    }

    public final void deleteItem(int position) {
        this.listProduct.remove(position);
        this.tempList.remove(position);
        // Every row is rebound, so the positions captured by click listeners in bindData are
        // renewed after the shift.
        this.notifyDataSetChanged();
    }

    public final void updateItem(Cart product, int position) {
        this.listProduct.set(position, product);
        this.notifyItemChanged(position);
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        this.tempList.clear();
        this.notifyDataSetChanged();
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the cart and the adapter position bound to the row when it was last bound.
     */
    public interface ItemClickCallback {
        void onDecrease(Cart cart, int position);

        void onIncrease(Cart cart, int position);

        void onDelete(Cart cart, int position);

        void onCountDialog(Cart cart, int position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView priceTv;
        private final TextView stockTv;

        private final ImageView imageIv;

        private final TextView countTv;

        private final ImageView decreaseBtn;
        private final ImageView increaseBtn;
        private final MaterialButton deleteBtn;
        private final TextView noteTv;

        public ViewHolder(View view) {
            super(view);

            nameTv = view.findViewById(R.id.tv_name);
            priceTv = view.findViewById(R.id.tv_price);
            stockTv = view.findViewById(R.id.tv_stok);
            imageIv = view.findViewById(R.id.iv_photo);
            countTv = view.findViewById(R.id.tv_count);
            decreaseBtn = view.findViewById(R.id.btn_minus);
            increaseBtn = view.findViewById(R.id.btn_plus);
            deleteBtn = view.findViewById(R.id.btn_delete);
            noteTv = view.findViewById(R.id.tv_note);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(Cart data, int position) {
            Product product = data.getProduct();
            nameTv.setText(String.valueOf(product != null ? product.getName_product() : null));
            String decimalData = AppConstant.DECIMAL.INSTANCE.getDecimalData();
            // A new price of "0" means the product's selling price is shown; otherwise the new
            // price is. The "No Decimal" setting runs the value through convertToCurrency, and any
            // other setting prints the raw string after the currency.
            if (Objects.equals(data.getNew_price(), "0")) {
                if (Objects.equals(decimalData, "No Decimal")) {
                    priceTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Helper.INSTANCE.convertToCurrency(Objects.requireNonNull(product != null ? product.getSelling_price() : null)));
                } else {
                    priceTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Objects.requireNonNull(product != null ? product.getSelling_price() : null));
                }
            } else if (Objects.equals(decimalData, "No Decimal")) {
                priceTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Helper.INSTANCE.convertToCurrency(Objects.requireNonNull(data.getNew_price())));
            } else {
                priceTv.setText(AppConstant.CURRENCY.INSTANCE.getCurrencyData() + Objects.requireNonNull(data.getNew_price()));
            }

            // Parsed even when the stock label is hidden, so a non-numeric stock string throws
            // NumberFormatException for every product.
            double stockParse = Double.parseDouble(Objects.requireNonNull(product != null ? product.getStock() : null));
            countTv.setText(String.valueOf(data.getCount()));
            // Package products show their item text in the note field; other products show the
            // cart's note.
            if (Objects.equals(product.getPackages(), "YES")) {
                noteTv.setText(String.valueOf(product.getItem()));
            } else {
                noteTv.setText(String.valueOf(data.getNote()));
            }

            // A have_stock value of "0" hides the stock label.
            if (Objects.equals("0", product.getHave_stock())) {
                stockTv.setVisibility(View.GONE);
            } else {
                stockTv.setVisibility(View.VISIBLE);
                if (Objects.equals(decimalData, "No Decimal")) {
                    stockTv.setText("Stock : " +Helper.INSTANCE.convertToCurrency(stockParse) );
                } else {
                    stockTv.setText("Stock : " +stockParse);
                }
            }



            // With no image URL the logo drawable is loaded directly; otherwise the logo serves as
            // both placeholder and error image, and both cases are center-cropped with 8-pixel
            // rounded corners.
            if (product.getImg() == null) {
                GlideApp.with(this.itemView.getContext()).load(R.drawable.logo_bulat).transform(new CenterCrop(), new RoundedCorners(8)).into(imageIv);
            } else {
                GlideApp.with(this.itemView.getContext()).load(product.getImg()).error(R.drawable.logo_bulat).placeholder(R.drawable.logo_bulat).transform(new CenterCrop(), new RoundedCorners(8)).into(imageIv);

            }

            // Listeners are set again on every bind, so a recycled row reports the cart and
            // position of its latest bind; the callback is read at click time, so a later
            // setCallback takes effect.
            increaseBtn.setOnClickListener(v -> {
                KaabaAdapter.ItemClickCallback callback = KaabaAdapter.this.getCallback();
                if (callback != null) {
                    callback.onIncrease(data, position);
                }
            });
            decreaseBtn.setOnClickListener(v -> {
                KaabaAdapter.ItemClickCallback callback = KaabaAdapter.this.getCallback();
                if (callback != null) {
                    callback.onDecrease(data, position);
                }
            });
            deleteBtn.setOnClickListener(v -> {
                KaabaAdapter.ItemClickCallback callback = KaabaAdapter.this.getCallback();
                if (callback != null) {
                    callback.onDelete(data, position);
                }
            });

            countTv.setOnClickListener(v -> {
                KaabaAdapter.ItemClickCallback callback = KaabaAdapter.this.getCallback();
                if (callback != null) {
                    callback.onCountDialog(data, position);
                }
            });

        }

    }
}
