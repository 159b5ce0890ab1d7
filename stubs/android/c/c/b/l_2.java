// Stand-in for Volley's Response (the real Volley can't build c/c/b, see README): a result or an error,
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
