/*
 * Every field is a String that the class never assigns itself, so all of them stay null until
 * something outside fills the object. The getters only read fields, and no setter exists. Because
 * the class is Serializable and declares no serialVersionUID, adding, removing or renaming a field
 * changes the default serial version, and instances serialized before the change can then no
 * longer be read back.
 */
package id.ralrivik.android.models.penjemputan;

import java.io.Serializable;

/**
 * One santri's pick-up record for an event: who picked them up and when, who brought them back and when.
 */
public class Penjemputan implements Serializable {
    private String id_event;
    private String id_kelas;
    private String nama_event;
    private String nis;
    private String nama_lengkap;
    private String kelas;
    private String asrama;
    private String sekolah;
    private String img;
    private String status;
    private String date;
    private String hour;
    private String penjemput;
    private String diantar;
    private String pengantar;

    /**
     * getNis, getId_event and getId_kelas give the same three values, by name, that
     * PenjemputanRestModel.getJemput and getPengembalian post as nis, id_event and id_kelas.
     */
    public String getId_event() {
        return id_event;
    }

    public String getId_kelas() {
        return id_kelas;
    }

    public String getNama_event() {
        return nama_event;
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

    public String getAsrama() {
        return asrama;
    }

    public String getSekolah() {
        return sekolah;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getPenjemput() {
        return penjemput;
    }

    public String getDiantar() {
        return diantar;
    }

    public String getPengantar() {
        return pengantar;
    }
}
