/*
 * Builds an order to send: setters fill it, and Gson turns its fields, under their own names, into
 * the JSON that TransactionRestModel.processPengadaan posts.
 */
package id.ralrivik.android.models.transaction;

import java.io.Serializable;
import java.util.List;

/**
 * An order as it is sent: who sends it (key), what it is for, its total and its items.
 */
public class RequestTransaction implements Serializable {
    /**
     * processPengadaan reads this back as the Authorization header, and it also stays in the
     * posted JSON. Left null, it is dropped from the JSON and the header is sent as an empty
     * string.
     */
    private String key;
    private String id;
    /**
     * These are primitives, so an unset payment_type or total_order still goes out, as 0 and 0.0.
     */
    private int payment_type;
    private double total_order;
    private String note;
    private String name_kegiatan;
    private String name_subkegiatan;
    private String jeniskegiatan;
    private List<Barang> product;

    public void setKey(String key) {
        this.key = key;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setTotal_order(double total_order) {
        this.total_order = total_order;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setName_kegiatan(String name_kegiatan) {
        this.name_kegiatan = name_kegiatan;
    }

    public void setName_subkegiatan(String name_subkegiatan) {
        this.name_subkegiatan = name_subkegiatan;
    }

    public void setJeniskegiatan(String jeniskegiatan) {
        this.jeniskegiatan = jeniskegiatan;
    }

    public void setProduct(List<Barang> product) {
        this.product = product;
    }

    /**
     * One item of the order: the product, how many, and its note.
     */
    public static class Barang implements Serializable {
        private String id_product;
        /**
         * Boxed, so an unset amount is null and Gson leaves it out, unlike the primitive fields
         * above.
         */
        private Double amount_product;
        private String notes;

        public void setId_product(String id_product) {
            this.id_product = id_product;
        }

        public void setAmount_product(Double amount_product) {
            this.amount_product = amount_product;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
