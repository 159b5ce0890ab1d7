/*
 * Carries one document record's nama_berkas, jenis and tanggal as text with getters only;
 * Serializable lets it be passed inside a Bundle or Intent extra.
 */
package id.ralrivik.android.models.staff;

import java.io.Serializable;

/**
 * A document kept for the signed-in staff member.
 */
public class Berkas implements Serializable {
    private String nama_berkas;
    private String jenis;
    private String tanggal;

    public String getNama_berkas() {
        return nama_berkas;
    }

    public String getJenis() {
        return jenis;
    }

    public String getTanggal() {
        return tanggal;
    }
}
