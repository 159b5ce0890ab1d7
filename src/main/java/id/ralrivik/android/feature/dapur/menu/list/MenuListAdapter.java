/*
 * Shows a list of Product items in a RecyclerView, where each row shows the product name and an
 * image and has image, recipe and delete controls. Callers append data with setItems, empty it
 * with clearAdapter, and register one ItemClickCallback. Each inflated ViewHolder binds one
 * Product and sends taps on its row, image, recipe button and delete button to that callback. The
 * adapter's own product list is the single source for both the item count and binding.
 */
package id.ralrivik.android.feature.dapur.menu.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import id.ralrivik.android.R;
import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. setItems copies elements into it instead of keeping the caller's
     * list, so later changes to the caller's list are not seen here.
     */
    private final List<Product> listProduct = new ArrayList<>();
    /**
     * May stay null. Every click handler reads it at tap time, so a callback set after rows are
     * bound still receives taps, and taps while it is null do nothing.
     */
    private ItemClickCallback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_menu_masakan, parent, false));
    }

    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    public final void setCallback( ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    @Override
    public int getItemCount() {
        return listProduct.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter is typed to the base ViewHolder, so the cast is guarded. onCreateViewHolder
        // only ever creates the inner ViewHolder.
        if (holder instanceof ViewHolder) {
            Product data = listProduct.get(position);
            ((ViewHolder) holder).bindData(data, position);
        }
    }

    public final void setItems( List<Product> listProducts) {
        // The old count is where the new items start. With 5 items and 3 appended, positions 5 to
        // 7 are reported as inserted, so existing rows are not redrawn.
        int position = getItemCount();
        if (listProducts != null) {
            listProduct.addAll(listProducts);
        }
        notifyItemRangeInserted(position, listProducts.size());
    }

    public final void clearAdapter() {
        listProduct.clear();
        // Every row is gone, so the whole data set is reported as changed instead of a range.
        notifyDataSetChanged();
    }

    /**
     * Receives the four row actions. Only onDelete also gets the row position.
     */
    public interface ItemClickCallback {
        void onClick( Product data);
        void onImages( Product data);
        void onResep( Product data);
        void onDelete( Product data, int position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final ImageView imageIv;
        private final ImageView resepBtn;
        private final ImageView deleteBtn;

        public ViewHolder( View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_name);
            this.imageIv = view.findViewById(R.id.iv_photo);
            this.resepBtn = view.findViewById(R.id.btn_resep);
            this.deleteBtn = view.findViewById(R.id.btn_delete);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData( Product data, int position) {
            AppConstant.DECIMAL.INSTANCE.getDecimalData();
            this.nameTv.setText(String.valueOf(data.getName_product()));
            // Without an image URL, the bundled logo is shown. With one, the logo stands in while
            // loading and if loading fails. Both paths center-crop and round the corners by 8.
            if (data.getImg() == null) {
                GlideApp.with(this.itemView.getContext()).load(Integer.valueOf(R.drawable.logo_bulat)).transform(new CenterCrop(), new RoundedCorners(8)).into(this.imageIv);
            } else {
                GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.logo_bulat).placeholder(R.drawable.logo_bulat).transform(new CenterCrop(), new RoundedCorners(8)).into(this.imageIv);
            }

            // Listeners are reset on every bind because a recycled holder shows a different
            // Product. Each lambda captures this bind's data.
            this.imageIv.setOnClickListener(view -> {
                if (MenuListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = MenuListAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onImages(data);
                    }
                }
            });
            this.itemView.setOnClickListener(view -> {
                if (MenuListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = MenuListAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }
            });
            this.resepBtn.setOnClickListener(view -> {
                if (MenuListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = MenuListAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onResep(data);
                    }
                }
            });
            // The position passed is the one given at bind time and is not re-read when the button
            // is tapped.
            this.deleteBtn.setOnClickListener(view -> {
                if (MenuListAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = MenuListAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onDelete(data, position);
                    }
                }
            });
        }
    }
}
