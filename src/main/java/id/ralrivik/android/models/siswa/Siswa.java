/*
 * Holds a student row shared by many screens, covering identity, attendance status, savings
 * figures and class data. The class never assigns its fields, so any field a source does not fill
 * stays null, and callers must check for null before use.
 */
package id.ralrivik.android.models.siswa;

import java.io.Serializable;

/**
 * A student (santri) as the backend sends it; the pickers answer one under "data".
 */
public class Siswa implements Serializable {
    private String id_siswa;
    private String nis;
    private String nama_lengkap;
    private String kelas;
    private String id_kelas;
    private String img;
    private String status_absen;
    private String staff;
    private String date;
    private String type;
    /**
     * tabungan and limit_transaksi are strings, so amounts must be parsed before any arithmetic,
     * and parsing fails on null or non-numeric text.
     */
    private String tabungan;
    private String limit_transaksi;
    private String wali_kelas;
    private String jumlah_siswa;
    private String rangking;

    public String getId_siswa() {
        return id_siswa;
    }

    public String getNis() {
        return nis;
    }

    public String getNama_lengkap() {
        return nama_lengkap;
    }

    public String getKelas() {
        return kelas;
    }

    public String getId_kelas() {
        return id_kelas;
    }

    public String getImg() {
        return img;
    }

    public String getStatus_absen() {
        return status_absen;
    }

    public String getStaff() {
        return staff;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getTabungan() {
        return tabungan;
    }

    public String getLimit_transaksi() {
        return limit_transaksi;
    }

    public String getWali_kelas() {
        return wali_kelas;
    }

    public String getJumlah_siswa() {
        return jumlah_siswa;
    }

    public String getRangking() {
        return rangking;
    }
}
