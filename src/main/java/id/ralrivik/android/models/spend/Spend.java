/*
 * Holds one spending entry's fields as read-only text with no setters; implementing Serializable
 * lets a whole entry be put into a Bundle or Intent extra.
 */
package id.ralrivik.android.models.spend;

import java.io.Serializable;

/**
 * One spending entry as the backend sends it.
 */
public class Spend implements Serializable {
    private String name;
    private String nominal;
    private String date;
    private String staff;

    public String getName() {
        return name;
    }

    public String getNominal() {
        return nominal;
    }

    public String getDate() {
        return date;
    }

    public String getStaff() {
        return staff;
    }
}
