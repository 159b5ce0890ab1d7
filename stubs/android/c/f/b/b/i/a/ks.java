// Stand-in for an internal helper of Google Play services that no registry serves under this name
// (only AppUtils' unused arithmetic helpers call it): scales a boxed number by an int, null as 0.
package c.f.b.b.i.a;

public final class ks {
    public static int u(int multiplier, Integer value) {
        return value == null ? 0 : multiplier * value;
    }

    public static int j(int multiplier, Long value) {
        return value == null ? 0 : (int) (multiplier * value);
    }
}
