/*
 * Stand-in for the fingerprint reader, a device: its maker's SDK is served by no registry. It
 * answers capture() at once with a fixed sample template, as the reader does once a finger is on it.
 */
package fingerprint.reader;

import android.content.Context;

public class FingerprintReader {
    private static final String SAMPLE = "RlBSMDEAc2FtcGxlLXRlbXBsYXRl";

    public interface Callback {
        void onCaptured(String template);
    }

    public FingerprintReader(Context context) {
    }

    public void capture(Callback callback) {
        callback.onCaptured(SAMPLE);
    }
}
