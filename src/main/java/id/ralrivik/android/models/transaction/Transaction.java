package id.ralrivik.android.models.transaction;

import java.io.Serializable;

/**
 * One transaction of a list (a procurement request or a kitchen cooking order): its invoice
 * number, total, payment, status and date.
 */
public class Transaction implements Serializable {
    private String no_invoice;
    private String totalorder;
    private String payment;
    private String status;
    private String date;

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getTotalorder() {
        return totalorder;
    }

    public String getPayment() {
        return payment;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
