package id.ralrivik.android.rest.entity;

/**
 * The envelope of every backend answer: status 200 carries data, any other status an error.
 */
public class RestResponse<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
