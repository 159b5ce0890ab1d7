package id.ralrivik.android.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

/**
 * Device stand-in for the camera, which Robolectric doesn't have: each frame the camera "sees" is
 * the image file at {@link #frame} (a test puts an image of a code there). Frames come every half
 * second while started, on the main thread.
 */
public final class CameraFeed {
    public static volatile String frame;

    public interface Callback {
        void onFrame(Bitmap frame);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public void start(Callback callback) {
        this.callback = callback;
        next();
    }

    /** Delivers the next frame after half a second. */
    public void next() {
        handler.postDelayed(() -> {
            Bitmap image = frame == null ? null : BitmapFactory.decodeFile(frame);
            if (callback == null) return;
            if (image == null) next();
            else callback.onFrame(image);
        }, 500);
    }

    public void stop() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
