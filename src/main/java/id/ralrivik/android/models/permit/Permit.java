/*
 * Holds a permit's id and its display name as read-only strings, which stay null until filled from
 * outside.
 */
package id.ralrivik.android.models.permit;

import java.io.Serializable;

/**
 * A kind of student permit.
 */
public class Permit implements Serializable {
    private String id_permit;
    private String name_permit;

    public String getId_permit() {
        return id_permit;
    }

    public String getName_permit() {
        return name_permit;
    }
}
