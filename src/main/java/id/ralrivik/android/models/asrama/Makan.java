/*
 * Holds one dormitory's meal attendance for a single day as string fields with getters and no
 * setters, so code using it can only read the values. Each count is text and has to be parsed
 * before any arithmetic.
 */
package id.ralrivik.android.models.asrama;

import java.io.Serializable;

/**
 * A dormitory's meal attendance for one day: santri present and absent at each meal.
 */
public class Makan implements Serializable {
    private String id_asrama;
    private String nama_asrama;
    private String date;
    private String jumlah_santri;
    /**
     * Each meal keeps its present and absent counts as two separate strings, and nothing here
     * checks that they add up to jumlah_santri.
     */
    private String absenpagi;
    private String tidakabsenpagi;
    private String absensiang;
    private String tidakabsensiang;
    private String absenmalam;
    private String tidakabsenmalam;

    public String getId_asrama() {
        return id_asrama;
    }

    public String getNama_asrama() {
        return nama_asrama;
    }

    public String getDate() {
        return date;
    }

    public String getJumlah_santri() {
        return jumlah_santri;
    }

    public String getAbsenpagi() {
        return absenpagi;
    }

    public String getTidakabsenpagi() {
        return tidakabsenpagi;
    }

    public String getAbsensiang() {
        return absensiang;
    }

    public String getTidakabsensiang() {
        return tidakabsensiang;
    }

    public String getAbsenmalam() {
        return absenmalam;
    }

    public String getTidakabsenmalam() {
        return tidakabsenmalam;
    }
}
