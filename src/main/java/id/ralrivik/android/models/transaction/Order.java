package id.ralrivik.android.models.transaction;

import java.io.Serializable;

/**
 * The answer to a placed order: the invoice number it got.
 */
public class Order implements Serializable {
    private String invoice;

    public String getInvoice() {
        return invoice;
    }
}
