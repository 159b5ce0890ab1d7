// Stand-in for Volley's CacheDispatcher (the real Volley can't build c/c/b, see README): b is the
// network queue that requests go to when the cache can't answer them.
package c.c.b;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class c_2 {
    public final BlockingQueue<j_2<?>> b = new LinkedBlockingQueue<>();
}
