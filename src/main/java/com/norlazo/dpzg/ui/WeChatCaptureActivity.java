/*
 * Runs a QR scan over the camera preview. The camera is opened and given this activity as frame
 * callback in onResume and released in onPause, while the surface callbacks track whether the
 * drawing surface exists; the preview starts from whichever of onResume and surfaceCreated happens
 * second. Each frame then goes through onPreviewFrame, which decodes with one shared reader and,
 * on success, sets the result and finishes.
 */
package com.norlazo.dpzg.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlazo.dpzg.R;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;

/**
 * 扫一扫: shows the back camera's preview and decodes each preview frame as a QR code. The first
 * decoded text is returned as the result (extra SCAN_RESULT, RESULT_OK) and the screen closes.
 */
public class WeChatCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String SCAN_RESULT = "SCAN_RESULT";

    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume starts the preview only when
     * the surface already exists.
     */
    private boolean hasSurface = false;
    private Camera camera;
    /**
     * Cached from the camera parameters because onPreviewFrame needs the frame size to read the
     * luminance plane.
     */
    private int previewWidth;
    private int previewHeight;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_capture);
        SurfaceView surfaceView = findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open returns null on a device with no back-facing camera, so the next line
            // then throws and ends in the catch.
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (Exception e) {
            // No camera, or no camera permission.
            e.printStackTrace();
            MessageUtils.show(this, "无法打开相机");
            finish();
        }
    }

    @Override
    protected void onPause() {
        // The null check covers an onResume that failed. Clearing the callback before stopping
        // keeps frames from arriving for a released camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // A failure here is only logged; the screen then stays open with no preview.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Frames come in the default NV21 format, whose first width x height bytes are the luminance.
     * A frame without a readable code is dropped and the next one is tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames still arriving after finish are skipped, so the result is set once.
        if (data == null || isFinishing()) {
            return;
        }
        try {
            // The crop is the whole frame: offset 0,0 at full size, so a 1280x720 preview reads
            // its first 921600 bytes as luminance.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                    0, 0, previewWidth, previewHeight, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            LogUtils.e("======", "======scan:" + result.getText());
            Intent intent = new Intent();
            intent.putExtra(SCAN_RESULT, result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs after every attempt, found or not, so the shared reader starts clean on the
            // next frame.
            reader.reset();
        }
    }
}
