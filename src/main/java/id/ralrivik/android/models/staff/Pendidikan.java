/*
 * Carries one education step's jenjang, institusi and tahun_lulus as text with getters only;
 * Serializable lets it be passed inside a Bundle or Intent extra.
 */
package id.ralrivik.android.models.staff;

import java.io.Serializable;

/**
 * One step of the signed-in staff member's education.
 */
public class Pendidikan implements Serializable {
    private String jenjang;
    private String institusi;
    private String tahun_lulus;

    public String getJenjang() {
        return jenjang;
    }

    public String getInstitusi() {
        return institusi;
    }

    public String getTahun_lulus() {
        return tahun_lulus;
    }
}
