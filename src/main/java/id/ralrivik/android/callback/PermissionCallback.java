/*
 * Two-way callback that reports whether a permission request succeeded or failed.
 */
package id.ralrivik.android.callback;

public interface PermissionCallback {
    void onSuccess();

    void onFailed();

}
