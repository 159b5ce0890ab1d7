package id.ralrivik.android.models.kesehatan;

import java.io.Serializable;

/**
 * A diagnosis of the health form.
 */
public class Diagnosa implements Serializable {
    private String name_diagnosa;

    public String getName_diagnosa() {
        return name_diagnosa;
    }
}
