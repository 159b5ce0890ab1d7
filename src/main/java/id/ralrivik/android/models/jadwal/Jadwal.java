/*
 * Carries one timetable slot and, when a single slot's recap is fetched, its attendance counts and
 * journal entry. All fields are strings with getters only, and any field the reply leaves unset
 * stays null, the Java default.
 */
package id.ralrivik.android.models.jadwal;

import java.io.Serializable;

/**
 * One timetable slot as the backend sends it, with its class's attendance recap and journal
 * (bab, detail) when asked for one slot.
 */
public class Jadwal implements Serializable {
    private String id_timetable;
    /**
     * id_kelas, id_mapel and id_timetable are the values that JadwalRestModel.getJadwal and
     * addJurnal send back to name this slot.
     */
    private String id_kelas;
    private String id_mapel;
    /**
     * This is the value JadwalRestModel.getMapel takes as its filter, and the assessment types
     * themselves come from NilaiRestModel.getTypeNilai.
     */
    private String id_jenis_penilaian;
    private String hari;
    private String today;
    private String jam;
    private String date;
    private String nama_kelas;
    private String mata_pelajaran;
    private String staff;
    private String absense;
    private String jumlah;
    private String jumlahabsen;
    private String hadir;
    /**
     * Attendance counts arrive as text, for example hadir "20", sakit "1", izin "2", alfa "0", so
     * each must be parsed before summing.
     */
    private String sakit;
    private String izin;
    private String alfa;
    /**
     * These have the same names as the journal fields that addJurnal posts.
     */
    private String bab;
    private String detail;

    public String getId_timetable() {
        return id_timetable;
    }

    public String getId_kelas() {
        return id_kelas;
    }

    public String getId_mapel() {
        return id_mapel;
    }

    public String getId_jenis_penilaian() {
        return id_jenis_penilaian;
    }

    public String getHari() {
        return hari;
    }

    public String getToday() {
        return today;
    }

    public String getJam() {
        return jam;
    }

    public String getDate() {
        return date;
    }

    public String getNama_kelas() {
        return nama_kelas;
    }

    public String getMata_pelajaran() {
        return mata_pelajaran;
    }

    public String getStaff() {
        return staff;
    }

    public String getAbsense() {
        return absense;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getJumlahabsen() {
        return jumlahabsen;
    }

    public String getHadir() {
        return hadir;
    }

    public String getSakit() {
        return sakit;
    }

    public String getIzin() {
        return izin;
    }

    public String getAlfa() {
        return alfa;
    }

    public String getBab() {
        return bab;
    }

    public String getDetail() {
        return detail;
    }
}
