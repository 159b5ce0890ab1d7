package id.ralrivik.android.models.kesehatan;

import java.io.Serializable;

/**
 * A student's health record, or one of the answers the health form offers.
 */
public class Kesehatan implements Serializable {
    private String id_kesehatan;
    private String keluhan;

    public String getId_kesehatan() {
        return id_kesehatan;
    }

    public String getKeluhan() {
        return keluhan;
    }
}
