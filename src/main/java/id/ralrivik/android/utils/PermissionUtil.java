package id.ralrivik.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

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
        check(callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Android 12 (API 31) and later ask for BLUETOOTH_CONNECT before paired devices are read. */
    public void checkBluetoothPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) callback.onSuccess();
        else check(callback, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public void checkWriteExternalPermission(PermissionCallback callback) {
        check(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Any one of the permissions granted is enough (location may be granted as approximate only). */
    private void check(PermissionCallback callback, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onSuccess();
                return;
            }
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        callback.onFailed();
    }
}
