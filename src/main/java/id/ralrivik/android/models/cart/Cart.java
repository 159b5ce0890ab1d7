package id.ralrivik.android.models.cart;

import java.io.Serializable;

import id.ralrivik.android.models.product.Product;

/**
 * One line of an order being put together: the product, how many, a note, and an add-on amount or
 * a new price when the line has one ("0" for none).
 */
public class Cart implements Serializable {
    private Product product;
    private Double count;
    private String note = "";
    private String nominal_addon = "0";
    private String new_price = "0";

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Double getCount() {
        return count;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public String getNominal_addon() {
        return nominal_addon;
    }

    public String getNew_price() {
        return new_price;
    }
}
