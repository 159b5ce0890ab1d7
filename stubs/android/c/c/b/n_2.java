// Stand-in for Volley's RetryPolicy (Volley is not served by a registry here); DefaultRetryPolicy
// declares only fields, so the interface asks for nothing.
package c.c.b;

public interface n_2 {
}
