package id.ralrivik.android.sqlite.Model;

/**
 * A product deleted while offline, queued for the backend: its local increment, the session
 * token and the product's id.
 */
public class ProductSQLDelete {
    public final String increment;
    public final String token;
    public final String id;

    public ProductSQLDelete(String increment, String token, String id) {
        this.increment = increment;
        this.token = token;
        this.id = id;
    }
}
