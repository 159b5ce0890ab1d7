/*
 * Serves as the one record type for every list call in TahfidzRestModel, whether the endpoint
 * lists jenis, waktu, absensi, hafalan, penilaian, kepengasuhan or kegiatan entries. Each response
 * fills only the fields it carries, and the rest keep the default null because nothing here
 * initialises them. Every value is text, dates, hours, pages and nilai included, so callers must
 * parse before comparing or computing.
 */
package id.ralrivik.android.models.tahfidz;

import java.io.Serializable;

/**
 * A tahfidz entry as the backend sends it: a memorisation type or session, a record or a score.
 */
public class Tahfidz implements Serializable {
    /**
     * id_tahfidz identifies one entry; the kepengasuhan edit, delete and approve calls and the
     * hafalan edit and delete send it back under this name.
     */
    private String id_tahfidz;
    private String nama_siswa;
    private String nis;
    private String kelas;
    private String date;
    private String hour;
    private String status;
    private String img;
    private String jenis_tahfidz;
    private String waktu_tahfidz;
    /**
     * halaman and halaman_end hold a page pair as text, the same two values that addSantri and
     * editSantri send.
     */
    private String halaman;
    private String halaman_end;
    private String detail;
    private String nilai;
    private String staff;

    public String getId_tahfidz() {
        return id_tahfidz;
    }

    public String getNama_siswa() {
        return nama_siswa;
    }

    public String getNis() {
        return nis;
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

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }

    public String getJenis_tahfidz() {
        return jenis_tahfidz;
    }

    public String getWaktu_tahfidz() {
        return waktu_tahfidz;
    }

    public String getHalaman() {
        return halaman;
    }

    public String getHalaman_end() {
        return halaman_end;
    }

    public String getDetail() {
        return detail;
    }

    public String getNilai() {
        return nilai;
    }

    public String getStaff() {
        return staff;
    }
}
