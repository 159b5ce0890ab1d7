package id.ralrivik.android.models.alokasi;

import java.io.Serializable;

/**
 * An allocation (budget line) a procurement request is charged to, as the backend sends it.
 */
public class Alokasi implements Serializable {
    private String id_alokasi;
    private String name_alokasi;

    public Alokasi(String id_alokasi, String name_alokasi) {
        this.id_alokasi = id_alokasi;
        this.name_alokasi = name_alokasi;
    }

    public String getId_alokasi() {
        return id_alokasi;
    }

    public String getName_alokasi() {
        return name_alokasi;
    }
}
