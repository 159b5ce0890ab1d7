// Stand-in for the photo chooser library (camera or gallery), which no registry serves. A device
// stand-in: openChooser asks the system for an image (ACTION_GET_CONTENT) and the chosen file's
// path goes to the callback; under Robolectric a test answers that request with an image file's Uri.
package photo.chooser.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import id.ralrivik.android.callback.ChoosePhotoCallback;

public final class ChoosePhotoHelper {
    static final int REQUEST_CODE = 7301;

    public enum Mode { ACTIVITY }

    private final Activity activity;
    private final ChoosePhotoCallback<String> callback;

    private ChoosePhotoHelper(Activity activity, ChoosePhotoCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static final class Builder {
        private final Activity activity;

        /** The int is the library's Kotlin default-argument mask; it changes nothing here. */
        public Builder(Activity activity, Fragment fragment, Mode mode, int defaults) {
            this(activity, fragment, mode);
        }

        public Builder(Activity activity, Fragment fragment, Mode mode) {
            this.activity = activity;
        }

        public FilePathBuilder build() {
            return new FilePathBuilder(activity);
        }
    }

    public static final class FilePathBuilder {
        private final Activity activity;

        FilePathBuilder(Activity activity) {
            this.activity = activity;
        }

        public ChoosePhotoHelper setOnImageSelected(ChoosePhotoCallback<String> callback) {
            return new ChoosePhotoHelper(activity, callback);
        }
    }

    /** The library's camera / gallery chooser; its three strings configure an upload service. */
    public void openChooser(String user, String domain, String source) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        callback.onChoose(path(data.getData()));
    }

    /** The app asks for the camera permission itself and opens the chooser again once granted. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A file Uri's path; other Uris are copied into the cache first. Null when unreadable. */
    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File out = new File(activity.getCacheDir(), "chosen_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
