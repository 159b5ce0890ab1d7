// Stand-in for Volley's RetryPolicy (the real Volley can't build c/c/b, see README); DefaultRetryPolicy
// declares only fields, so the interface asks for nothing.
package c.c.b;

public interface n_2 {
}
