package id.ralrivik.android.models.transaction;

import java.io.Serializable;

/**
 * One transaction of a list (a procurement request or a kitchen cooking order): its invoice
 * number, total, payment, status and date; a cooking order also has where and when it goes.
 */
public class Transaction implements Serializable {
    private String no_invoice;
    private String totalorder;
    private String payment;
    private String status;
    private String date;
    private String address;
    private String city;
    private String phone;
    private String note;
    private String name_bidang;
    private String pickup_date;
    private String pickup_time;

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

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public String getName_bidang() {
        return name_bidang;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public String getPickup_time() {
        return pickup_time;
    }
}
