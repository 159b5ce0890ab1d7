/*
 * Carries one family member's nama, hubungan and pekerjaan as text with getters only; Serializable
 * lets it be passed inside a Bundle or Intent extra.
 */
package id.ralrivik.android.models.staff;

import java.io.Serializable;

/**
 * A family member of the signed-in staff member.
 */
public class Keluarga implements Serializable {
    private String nama;
    private String hubungan;
    private String pekerjaan;

    public String getNama() {
        return nama;
    }

    public String getHubungan() {
        return hubungan;
    }

    public String getPekerjaan() {
        return pekerjaan;
    }
}
