// Stand-in for Volley's Response (Volley is not served by a registry here): a result or an error,
// and whether more responses follow.
package c.c.b;

public class l_2<T> {
    public final T a;
    public final Exception c;
    public boolean d;

    public l_2(T result, Exception error) {
        this.a = result;
        this.c = error;
    }
}
