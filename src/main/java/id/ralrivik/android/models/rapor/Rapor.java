/*
 * Holds a student's name, nis and class together with rangking and keterangan. Those last two are
 * the values, by name, that RaporRestModel.updateRapor sends alongside nis and id_kelas.
 */
package id.ralrivik.android.models.rapor;

import java.io.Serializable;

/**
 * A student's report card in the homeroom class.
 */
public class Rapor implements Serializable {
    private String nama_lengkap;
    private String nis;
    private String kelas;
    private String rangking;
    private String keterangan;

    public String getNama_lengkap() {
        return nama_lengkap;
    }

    public String getNis() {
        return nis;
    }

    public String getKelas() {
        return kelas;
    }

    public String getRangking() {
        return rangking;
    }

    public String getKeterangan() {
        return keterangan;
    }
}
