package id.ralrivik.android.models.kesehatan;

import java.io.Serializable;

/**
 * A treatment of the health form.
 */
public class Treatment implements Serializable {
    private String name_treatment;

    public String getName_treatment() {
        return name_treatment;
    }
}
