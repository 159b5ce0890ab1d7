package id.ralrivik.android.models.nilai;

import java.io.Serializable;

/**
 * A student's grades in one class, subject and assessment type: the summary (rpr, rt) in the class
 * list, or one grade entry (nilai, date, note) in the student's list.
 */
public class Nilai implements Serializable {
    private String id_kelas;
    private String id_mapel;
    private String id_jenis_penilaian;
    private String name_jenis_penilaian;
    private String nis;
    private String nama_lengkap;
    private String img;
    private String rpr;
    private String rt;
    private String nilai;
    private String date;

    public String getId_kelas() {
        return id_kelas;
    }

    public String getId_mapel() {
        return id_mapel;
    }

    public String getId_jenis_penilaian() {
        return id_jenis_penilaian;
    }

    public String getName_jenis_penilaian() {
        return name_jenis_penilaian;
    }

    public String getNis() {
        return nis;
    }

    public String getNama_lengkap() {
        return nama_lengkap;
    }

    public String getImg() {
        return img;
    }

    public String getRpr() {
        return rpr;
    }

    public String getRt() {
        return rt;
    }

    public String getNilai() {
        return nilai;
    }

    public String getDate() {
        return date;
    }
}
