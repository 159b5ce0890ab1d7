/*
 * Carries one transaction's detail as Gson builds it from the data field of a backend answer: a
 * header of invoice, date, operator, customer, price and status, plus its rows. Every value, money
 * and amounts included, stays text. Reading is by getters, and a row's price is the one value that
 * can be replaced afterwards.
 */
package id.ralrivik.android.models.transaction;

import java.io.Serializable;
import java.util.List;

/**
 * One transaction (an order or a request) with its rows, as the backend sends it; the printer
 * prints it as a receipt.
 */
public class DetailTransaction implements Serializable {
    /**
     * Gson matches these fields to JSON keys by name, since none carries SerializedName, so
     * renaming one leaves it null after parsing.
     */
    private String no_invoice;
    private String date;
    private String operator;
    private String cust_name;
    private String real_price;
    private String status;
    /**
     * Null rather than empty when the answer has no data key.
     */
    private List<Data> data;

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getDate() {
        return date;
    }

    public String getOperator() {
        return operator;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One row: a product, its unit price, amount and subtotal.
     */
    public static class Data implements Serializable {
        private String id_product;
        private String no_invoice;
        private String name_product;
        private String price;
        private String amount;
        private String note;
        private String totalprice;
        private String img;

        public String getId_product() {
            return id_product;
        }

        public String getNo_invoice() {
            return no_invoice;
        }

        public String getName_product() {
            return name_product;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Only price changes after parsing; totalprice is not recomputed from it.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getAmount() {
            return amount;
        }

        public String getNote() {
            return note;
        }

        public String getTotalprice() {
            return totalprice;
        }

        public String getImg() {
            return img;
        }
    }
}
