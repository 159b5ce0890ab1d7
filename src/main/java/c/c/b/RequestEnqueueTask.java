package c.c.b;

/**
 * Wraps one enqueue so it can run on another thread. Both fields are fixed at construction.
 */
public class RequestEnqueueTask implements Runnable {
    public final c_2 queue;
    public final j_2 request;
 
    public RequestEnqueueTask(c_2 queue, j_2 request) {
        this.queue = queue;
        this.request = request;
    }
 
    // Puts the request into the dispatcher's blocking queue; keeps the interrupt flag if interrupted.
    @Override
    public void run() {
        try {
            this.queue.b.put(this.request);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
