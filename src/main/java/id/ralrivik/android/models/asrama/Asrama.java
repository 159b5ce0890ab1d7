/*
 * Has no constructor or setters, so its fields are filled by deserialising a backend response, and
 * a field an endpoint omits stays null. All values, counts included, are strings.
 */
package id.ralrivik.android.models.asrama;

import java.io.Serializable;

/**
 * A dormitory, or one of its rooms/classes, as the backend sends it, with its santri counts for an event or a day.
 */
public class Asrama implements Serializable {
    private String id_asrama;
    private String nama_asrama;
    private String musrif;
    private String date;
    private String status;
    /**
     * The counts are strings, so parse them before any arithmetic and allow for null.
     */
    private String jumlah_santri;
    private String dijemput;
    private String dikembalikan;
    private String belumpulang;
    private String belumkembali;

    public String getId_asrama() {
        return id_asrama;
    }

    public String getNama_asrama() {
        return nama_asrama;
    }

    public String getMusrif() {
        return musrif;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getJumlah_santri() {
        return jumlah_santri;
    }

    public String getDijemput() {
        return dijemput;
    }

    public String getDikembalikan() {
        return dikembalikan;
    }

    public String getBelumpulang() {
        return belumpulang;
    }

    public String getBelumkembali() {
        return belumkembali;
    }
}
