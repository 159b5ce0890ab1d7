package id.ralrivik.android.models.nilai;

import java.io.Serializable;

/**
 * An assessment type.
 */
public class TypeNilai implements Serializable {
    private String id_jenis_penilaian;

    public String getId_jenis_penilaian() {
        return id_jenis_penilaian;
    }
}
