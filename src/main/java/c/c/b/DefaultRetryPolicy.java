/*
 * Holds a retry counter and a timeout that starts at 2500 milliseconds.
 */
package c.c.b;

public class DefaultRetryPolicy implements n_2 {
    public int retryCount;
    public int timeoutMs = 2500;

}
