/*
 * Holds one violation report or reward, or one type of either, as string fields with getters only.
 * Which fields are filled depends on the call that returned the object, and unset fields stay
 * null.
 */
package id.ralrivik.android.models.pelanggaran;

import java.io.Serializable;

/**
 * A student's violation report or reward (and a violation or reward type), as the backend sends it.
 */
public class Pelanggaran implements Serializable {
    /**
     * PelanggaranRestModel sends this id back as id_pelanggaran to fetch, approve or re-date a
     * report.
     */
    private String id_pelanggaran;
    private String nama_pelanggaran;
    private String nama_siswa;
    private String kelas;
    private String date;
    private String hour;
    private String location;
    private String detail;
    private String staff;
    private String penindak;
    private String img;
    private String status;
    /**
     * This has the same name as the reason field that aproveLaporanSantri posts along with its
     * value.
     */
    private String alasan;
    private String kabag;

    public String getId_pelanggaran() {
        return id_pelanggaran;
    }

    public String getNama_pelanggaran() {
        return nama_pelanggaran;
    }

    public String getNama_siswa() {
        return nama_siswa;
    }

    public String getKelas() {
        return kelas;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getLocation() {
        return location;
    }

    public String getDetail() {
        return detail;
    }

    public String getStaff() {
        return staff;
    }

    public String getPenindak() {
        return penindak;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public String getAlasan() {
        return alasan;
    }

    public String getKabag() {
        return kabag;
    }
}
