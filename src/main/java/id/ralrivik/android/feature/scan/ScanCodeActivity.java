/*
 * The presenter's onViewCreated calls back renderView, which sets up the action bar and starts the
 * camera feed with decode as its frame callback. Each frame is turned into a ZXing luminance image
 * and tried against the supported formats. A hit sets the result and finishes the screen, and a
 * miss asks the feed for the next frame.
 */
package id.ralrivik.android.feature.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.device.CameraFeed;

/**
 * Scans a barcode or QR code from the camera's frames and answers RESULT_OK with its text under
 * "data". A frame without a readable code is skipped and the camera goes on.
 */
public final class ScanCodeActivity extends BaseActivity<ScanCodePresenter, ScanCodeContract.View> implements ScanCodeContract.View {
    /**
     * Owned by this screen: it is started in renderView and stopped in onDestroy.
     */
    private final CameraFeed camera = new CameraFeed();

    @Override
    public int createLayout() {
        return R.layout.activity_scan_code;
    }

    @Override
    public ScanCodePresenter createPresenter() {
        return new ScanCodePresenter(this);
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        getPresenter().onViewCreated(getIntent());
    }

    @Override
    public void renderView() {
        if (getSupportActionBar() != null) {
            AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_scan_code), 0f);
        }
        // Frames reach decode through this callback; nothing is decoded before this call.
        camera.start(this::decode);
    }

    @Override
    public void resumeCamera() {
        camera.next();
    }

    private void decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        // One int per pixel, row after row; a 640 by 480 frame needs 307200 entries.
        int[] pixels = new int[width * height];
        // Offset 0 and a stride equal to the width pack the rows with no gaps.
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // A new reader is built for each frame, and MultiFormatReader tries each format it
            // supports on the binarized image.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            setResult(RESULT_OK, new Intent().putExtra("data", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // No code was found in this frame, so the feed is asked for another one.
            resumeCamera();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The camera is stopped before the presenter and the base class are torn down.
        camera.stop();
        getPresenter().onDestroy();
        super.onDestroy();
    }
}
