package id.ralrivik.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import id.ralrivik.android.callback.PermissionCallback;

/**
 * Runtime permissions: a granted permission answers onSuccess; otherwise the permission is asked
 * for (when the context is an activity) and onFailed answers, so the user tries again once granted.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 300;
    private final Context context;

    public PermissionUtil(Context context) {
        this.context = context;
    }

    public void checkCameraPermission(PermissionCallback callback) {
        check(callback, Manifest.permission.CAMERA);
    }

    public void checkLocationPermission(PermissionCallback callback) {
        check(callback, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void checkWriteExternalPermission(PermissionCallback callback) {
        check(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void check(PermissionCallback callback, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
        callback.onFailed();
    }
}
