/*
 * Holds one assessment type's id and display name, and the id is what NilaiRestModel and
 * JadwalRestModel take as id_jenis_penilaian.
 */
package id.ralrivik.android.models.nilai;

import java.io.Serializable;

/**
 * An assessment type (e.g. Tugas, Ulangan Harian).
 */
public class TypeNilai implements Serializable {
    private String id_jenis_penilaian;
    private String name_jenis_penilaian;

    public String getId_jenis_penilaian() {
        return id_jenis_penilaian;
    }

    public String getName_jenis_penilaian() {
        return name_jenis_penilaian;
    }
}
