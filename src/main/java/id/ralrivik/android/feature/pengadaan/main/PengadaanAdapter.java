/*
 * Shows the cart lines of an order form in a RecyclerView and sends their button taps back through
 * a callback. Carts sit in listProduct, and their product ids sit in tempList at the same index.
 * That lets addItem find an existing row for a product and replace it instead of adding a second
 * row. setItems, addItem, updateItem, deleteItem and clearAdapter change the lists and notify the
 * RecyclerView. ViewHolder.bindData fills each row and routes its plus, minus, delete and count
 * taps to whatever ItemClickCallback is set when the tap happens.
 */
package id.ralrivik.android.feature.pengadaan.main;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Transformation;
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

public final class PengadaanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; RecyclerView position n is listProduct.get(n).
     */
    private final List<Cart> listProduct = new ArrayList<>();
    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private ItemClickCallback callback;
    /**
     * Product id of each cart in listProduct at the same index. addItem, setItems, deleteItem and
     * clearAdapter keep it in step; updateItem leaves it unchanged.
     */
    private final List<String> tempList = new ArrayList<>();

    /**
     * Adds a cart, or replaces the row already holding the same product id. Example: with ids
     * ["a","b"], a cart for "b" replaces row 1 and refreshes only that row, while a cart for "c"
     * becomes row 2 and is reported as inserted there. A cart without a product or product id
     * throws NullPointerException.
     */
    public final void addItem(Cart cart) {
        int index = this.tempList.indexOf(cart.getProduct() == null ? null : cart.getProduct().getId_product());
        if (index > -1) {
            this.listProduct.set(index, cart);
            List<String> list = this.tempList;
            Product product = cart.getProduct();
            Objects.requireNonNull(product == null ? null : product.getId_product());
            list.set(index, product.getId_product());
            notifyItemChanged(index);
            return;
        }
        this.listProduct.add(cart);
        List<String> list2 = this.tempList;
        Product product2 = cart.getProduct();
        Objects.requireNonNull(product2 == null ? null : product2.getId_product());
        list2.add(product2.getId_product());
        // getItemCount already counts the new cart, so minus one is its index.
        notifyItemInserted(getItemCount() - 1);
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        this.tempList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the row from both lists at the same index so their indices keep matching. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public final void deleteItem(int position) {
        this.listProduct.remove(position);
        this.tempList.remove(position);
        // Rebinding every row refreshes the positions captured by the click listeners in bindData,
        // since every row after the removed one shifts down by one.
        notifyDataSetChanged();
    }

    @Override 
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final Cart data = this.listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the root layout params of the item apply.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_order, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Replaces the cart at position without touching tempList, so the id stored there still
     * decides which row addItem matches. The new cart should therefore be for the same product.
     */
    public final void updateItem(Cart cart, int position) {
        this.listProduct.set(position, cart);
        notifyItemChanged(position);
    }

    /**
     * Holds the views of one order row, looked up once at inflation so binding does no view
     * searches.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final MaterialButton deleteBtn;
        private final ImageView decreaseBtn;
        private final TextView countTv;
        private final TextView nameTv;
        private final ImageView imageIv;
        private final ImageView increaseBtn;
        private final TextView noteTv;
        private final TextView priceTv;
        private final TextView stockTv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.tv_name);
            this.priceTv = (TextView) view.findViewById(R.id.tv_price);
            this.stockTv = (TextView) view.findViewById(R.id.tv_stok);
            this.imageIv = (ImageView) view.findViewById(R.id.iv_photo);
            this.countTv = (TextView) view.findViewById(R.id.tv_count);
            this.decreaseBtn = (ImageView) view.findViewById(R.id.btn_minus);
            this.increaseBtn = (ImageView) view.findViewById(R.id.btn_plus);
            this.deleteBtn = (MaterialButton) view.findViewById(R.id.btn_delete);
            this.noteTv = (TextView) view.findViewById(R.id.tv_note);
        }

        @SuppressLint({"SetTextI18n"})
        public final void bindData(final Cart data, final int position) {
            Product product = data.getProduct();
            this.nameTv.setText(String.valueOf(product == null ? null : product.getName_product()));
            String decimalData = AppConstant.DECIMAL.INSTANCE.getDecimalData();
            if ("0".equals(data.getNew_price())) {
                if ("No Decimal".equals(decimalData)) {
                    String currencyData = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
                    String sellingPrice = product == null ? null : product.getSelling_price();
                    // A missing selling price throws NullPointerException here.
                    Objects.requireNonNull(sellingPrice);
                    this.priceTv.setText(currencyData + Helper.INSTANCE.convertToCurrency(sellingPrice));
                } else {
                    String currencyData = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
                    String sellingPrice = product == null ? null : product.getSelling_price();
                    Objects.requireNonNull(sellingPrice);
                    this.priceTv.setText(currencyData + sellingPrice);
                }
            } else if ("No Decimal".equals(decimalData)) {
                String currencyData = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
                String newPrice = data.getNew_price();
                Objects.requireNonNull(newPrice);
                this.priceTv.setText(currencyData + Helper.INSTANCE.convertToCurrency(newPrice));
            } else {
                String currencyData = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
                String newPrice = data.getNew_price();
                Objects.requireNonNull(newPrice);
                this.priceTv.setText(currencyData + newPrice);
            }
            String stock = product == null ? null : product.getStock();
            Objects.requireNonNull(stock);
            // Stock must be a numeric string. Null throws NullPointerException, non-numeric text
            // throws NumberFormatException, and a cart without a product also fails at this point.
            double stockValue = Double.parseDouble(stock);
            this.countTv.setText(String.valueOf(data.getCount()));
            // Package products show their contents instead of the order note
            if ("YES".equals(product.getPackages())) {
                this.noteTv.setText(String.valueOf(product.getItem()));
            } else {
                this.noteTv.setText(String.valueOf(data.getNote()));
            }
            // have_stock "0" hides the stock line; any other value shows it.
            if ("0".equals(product.getHave_stock())) {
                this.stockTv.setVisibility(View.GONE);
            } else {
                this.stockTv.setVisibility(View.VISIBLE);
                if ("No Decimal".equals(decimalData)) {
                    this.stockTv.setText("Stock : " + Helper.INSTANCE.convertToCurrency(stockValue));
                } else {
                    // The parsed double is shown as is, so stock "5" appears as "Stock : 5.0".
                    this.stockTv.setText("Stock : " + stockValue);
                }
            }
            // Without an image URL the bundled logo is shown; with one, the logo stands in while
            // loading and on error. Both paths crop to fill the view and then round the corners
            // with an 8 pixel radius.
            if (product.getImg() == null) {
                GlideApp.with(this.itemView.getContext()).load(R.drawable.logo_bulat)
                        .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(8)}).into(this.imageIv);
            } else {
                GlideApp.with(this.itemView.getContext()).load(product.getImg()).error(R.drawable.logo_bulat)
                        .placeholder(R.drawable.logo_bulat).transform(new Transformation[]{new CenterCrop(), new RoundedCorners(8)}).into(this.imageIv);
            }
            // Listeners are replaced on every bind and capture this cart and position, which stay
            // as they were until the row is bound again.
            this.increaseBtn.setOnClickListener(view -> onIncreaseClick(PengadaanAdapter.this, data, position, view));
            this.decreaseBtn.setOnClickListener(view -> onDecreaseClick(PengadaanAdapter.this, data, position, view));
            this.deleteBtn.setOnClickListener(view -> onDeleteClick(PengadaanAdapter.this, data, position, view));
            this.countTv.setOnClickListener(view -> onCountClick(PengadaanAdapter.this, data, position, view));
        }

        /**
         * Reads the callback at tap time, not at bind time, so a callback set later still receives
         * taps; with no callback the tap is ignored.
         */
        private void onIncreaseClick(PengadaanAdapter pengadaanAdapter, Cart cart, int position, View view) {
            ItemClickCallback itemClickCallback = pengadaanAdapter.getCallback();
            if (itemClickCallback == null) {
                return;
            }
            itemClickCallback.onIncrease(cart, position);
        }

        /**
         * Same lookup as onIncreaseClick, forwarding to onDecrease.
         */
        private void onDecreaseClick(PengadaanAdapter pengadaanAdapter, Cart cart, int position, View view) {
            ItemClickCallback callback = pengadaanAdapter.getCallback();
            if (callback == null) {
                return;
            }
            callback.onDecrease(cart, position);
        }

        /**
         * Same lookup as onIncreaseClick, forwarding to onDelete.
         */
        private void onDeleteClick(PengadaanAdapter pengadaanAdapter, Cart cart, int position, View view) {
            ItemClickCallback callback = pengadaanAdapter.getCallback();
            if (callback == null) {
                return;
            }
            callback.onDelete(cart, position);
        }

        /**
         * Same lookup as onIncreaseClick, forwarding to onCountDialog.
         */
        private void onCountClick(PengadaanAdapter pengadaanAdapter, Cart cart, int position, View view) {
            ItemClickCallback callback = pengadaanAdapter.getCallback();
            if (callback == null) {
                return;
            }
            callback.onCountDialog(cart, position);
        }
    }

    /**
     * Appends a batch without checking tempList for duplicates, unlike addItem, and reports one
     * inserted range starting at the old count. Example: with 3 rows, adding 2 carts notifies
     * inserts at positions 3 and 4.
     */
    public final void setItems(List<Cart> list) {
        int start = getItemCount();
        if (list != null) {
            for (Cart cart : list) {
                this.listProduct.add(cart);
                List<String> list2 = this.tempList;
                Product product = cart.getProduct();
                Objects.requireNonNull(product == null ? null : product.getId_product());
                list2.add(product.getId_product());
            }
        }
        // A null list adds nothing and then throws NullPointerException here, before any
        // notification.
        Objects.requireNonNull(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Implemented by the screen to act on row taps; each method gets the cart and the position the
     * row had when it was last bound.
     */
    public interface ItemClickCallback {
        void onCountDialog(Cart cart, int position);

        void onDecrease(Cart cart, int position);

        void onDelete(Cart cart, int position);

        void onIncrease(Cart cart, int position);
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }
}
