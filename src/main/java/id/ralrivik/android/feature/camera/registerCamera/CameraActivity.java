/*
 * startingUpActivity wires two buttons. The first checks the camera permission and launches the
 * camera app, whose result arrives in onActivityResult and is kept as a Base64 string in photo.
 * The second shows the loading dialog and hands that string to the presenter. The answer returns
 * through onSuccessRegister or showErrorMessage, and both hide the dialog. Error codes for a lost
 * session, maintenance or a required update switch to the matching screen through the BaseActivity
 * routes.
 */
package id.ralrivik.android.feature.camera.registerCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.rest.entity.RestException;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.PermissionUtil;

/**
 * Registers the signed-in staff member's face photo for attendance: the camera app takes the
 * photo (its thumbnail comes back under "data"), and saving sends it to the backend as a Base64
 * JPEG.
 */
public final class CameraActivity extends BaseActivity<CameraPresenter, CameraContract.View> implements CameraContract.View {
    /**
     * Request code used to recognise the camera app's result in onActivityResult.
     */
    private static final int CODE_CAMERA = 1001;
    /**
     * Null until a capture returns; each new capture replaces it.
     */
    private String photo;

    @Override
    public int createLayout() {
        return R.layout.activity_camera;
    }

    @Override
    public CameraPresenter createPresenter() {
        return new CameraPresenter(this, this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_camera), 0f);
        findViewById(R.id.btn_take).setOnClickListener(v -> new PermissionUtil(this).checkCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CODE_CAMERA);
            }

            @Override
            public void onFailed() {
                CustomExtKt.toast(CameraActivity.this, CameraActivity.this, getString(R.string.lbl_camera_permission));
            }
        }));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // Without a captured photo nothing is sent, and the user is told the face photo is
            // missing.
            if (photo == null) {
                CustomExtKt.toast(this, this, getString(R.string.err_face_empty));
                return;
            }
            // The dialog stays until onSuccessRegister or showErrorMessage hides it.
            showLoadingDialog();
            getPresenter().onRegister(photo);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, other request codes and results without extras are ignored, leaving
        // any earlier photo in place.
        if (requestCode == CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) return;
            ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(bitmap);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG quality is 90 out of 100, and NO_WRAP keeps the Base64 text on one line.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            photo = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    @Override
    public void onSuccessRegister(String msg) {
        hideLoadingDialog();
        CustomExtKt.toast(this, this, msg);
        finish();
    }

    @Override
    public void showErrorMessage(int code, String msg) {
        hideLoadingDialog();
        // The three special codes lead away from this screen; any other code is only shown as a
        // message.
        if (code == RestException.Companion.getCODE_USER_NOT_FOUND()) {
            // Clears the session and opens login in a fresh task.
            restartLoginActivity();
        } else if (code == RestException.Companion.getCODE_MAINTENANCE()) {
            openMaintenanceActivity();
        } else if (code == RestException.Companion.getCODE_UPDATE_APP()) {
            openUpdateActivity();
        } else {
            CustomExtKt.toast(this, this, msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's home item closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy hides the loading dialog first; the presenter is stopped afterwards.
        super.onDestroy();
        getPresenter().onDestroy();
    }
}
