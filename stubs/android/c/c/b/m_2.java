// Stand-in for Volley's ResponseDelivery (the real Volley can't build c/c/b, see README): posts a
// request's response back to its caller.
package c.c.b;

public interface m_2 {
    void a(j_2<?> request, l_2<?> response);
}
