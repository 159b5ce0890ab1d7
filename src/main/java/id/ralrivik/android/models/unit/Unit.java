package id.ralrivik.android.models.unit;

import java.io.Serializable;

/**
 * A unit of measure for products.
 */
public class Unit implements Serializable {
    private String name_unit;

    public String getName_unit() {
        return name_unit;
    }
}
