// Stand-in for Volley's ResponseDelivery (Volley is not served by a registry here): posts a
// request's response back to its caller.
package c.c.b;

public interface m_2 {
    void a(j_2<?> request, l_2<?> response);
}
