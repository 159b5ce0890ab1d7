package id.ralrivik.android.models.cart;

import java.io.Serializable;

import id.ralrivik.android.models.product.Product;

/**
 * One line of an order: a product, how many, the price agreed and a note.
 */
public class Cart implements Serializable {
    private Product product;
    private String new_price;
    private String count;
    private String note;

    public Product getProduct() {
        return product;
    }

    public String getNew_price() {
        return new_price;
    }

    public String getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }
}
