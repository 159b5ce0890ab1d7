package id.ralrivik.android.models;

import java.io.Serializable;

/**
 * One choice in a list dialog: its id and the text shown.
 */
public class DialogModel implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
