package id.ralrivik.android.models;

/**
 * The answer of a backend action that returns no record: the text to show.
 */
public class Message {
    private String message;

    public String getMessage() {
        return message;
    }
}
