// Stand-in for Volley's Request (the real Volley can't build c/c/b, see README): keeps its markers and
// whether it was delivered, canceled or finished; subclasses take the result or the error.
package c.c.b;

import java.util.ArrayList;
import java.util.List;

public abstract class j_2<T> {
    public final List<String> markers = new ArrayList<>();
    private boolean delivered;
    private boolean canceled;
    private boolean finished;

    public void markDelivered() {
        delivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return delivered;
    }

    public void addMarker(String tag) {
        markers.add(tag);
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void finish(String tag) {
        addMarker(tag);
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public abstract void deliverResponse(T response);

    public abstract void deliverError(Exception error);
}
