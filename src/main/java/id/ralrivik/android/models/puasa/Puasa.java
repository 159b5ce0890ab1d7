package id.ralrivik.android.models.puasa;

import java.io.Serializable;

/**
 * A kind of fasting (e.g. Senin-Kamis) on its date, as the backend sends it.
 */
public class Puasa implements Serializable {
    private String id_puasa;
    private String jenis_puasa;
    private String date;

    public String getId_puasa() {
        return id_puasa;
    }

    public String getJenis_puasa() {
        return jenis_puasa;
    }

    public String getDate() {
        return date;
    }
}
