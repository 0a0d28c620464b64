/*
 * Runs a camera2 preview into a TextureView and reduces each frame to one number.
 * onSurfaceTextureUpdated shrinks the frame, averages its red channel and passes the result to
 * addSample, which keeps the start time, the moving average, the edge state and the beat count in
 * fields shared across frames. The camera opens when onResume finds the texture ready, or when the
 * texture becomes available, in either case only after the permission check. Device callbacks run
 * on a HandlerThread that onResume starts and onPause ends, after closing the session and the
 * device.
 */
package com.telbetia.heart;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;

import app.heart.CameraSessionCallback;
import app.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Measures the pulse with a finger on the back camera: the torch lights the finger, and every rise
 * of the frames' red level above its running average counts as a beat. After 15 seconds of
 * counting the rate is stored in LAST_HEART (bpm) and LAST_HEART_DATE, and the screen closes.
 */
public class CameraActivity extends BaseThemeActivity implements TextureView.SurfaceTextureListener {
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart.
     */
    public static final int REQUEST_CAMERA = 5;
    /**
     * The first seconds only settle the average; beats are counted after them.
     */
    public static final long WARM_UP_MS = 3000L;
    /**
     * The counted window after warm-up, so a full measurement ends 18 s after the first frame that
     * shows a finger.
     */
    public static final long MEASURE_MS = 15000L;

    public TextureView textureView;
    public TextView valueText;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    /**
     * 0 means no measurement is running. Otherwise it holds the time of the first frame that
     * showed a finger.
     */
    public long startTime = 0;
    /**
     * Used only for the 300 ms gap, and not cleared when a measurement starts again.
     */
    public long lastBeatTime = 0;
    public float averageRed = 0;
    /**
     * Whether the previous frame was above the average. A beat needs a change from false to true.
     */
    public boolean wasAbove = false;
    public int beats = 0;

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            // The preview can only be built once the device exists, so it starts from here.
            createPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // Closed and cleared here so that onPause does not close the device a second time.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        textureView = findViewById(R.id.camera_preview);
        textureView.setSurfaceTextureListener(this);
        valueText = findViewById(R.id.camera_heart_value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started before openCamera, which hands backgroundHandler to the camera for its
        // callbacks.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // If the texture is not ready yet, onSurfaceTextureAvailable opens the camera later.
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        if (captureSession != null) {
            // The session is closed before the device it belongs to.
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        // quitSafely lets messages already due finish and then stops the looper.
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    /**
     * Opens the first back camera, once the camera permission is granted.
     */
    public final void openCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once. onRequestPermissionsResult opens the camera if the permission is
            // granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Only the first back-facing camera is opened. Without one nothing opens and no error
            // is shown.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    manager.openCamera(id, stateCallback, backgroundHandler);
                    return;
                }
            }
        } catch (CameraAccessException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the camera's frames to the preview; CameraSessionCallback turns the torch on.
     */
    public final void createPreview() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Preview buffers are 320 by 240, but frames are sampled at just 32 by 32 for the
            // measurement.
            texture.setDefaultBufferSize(320, 240);
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraSessionCallback(this), backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check matters because an interrupted permission request delivers empty result
        // arrays.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    /**
     * Called for every preview frame.
     */
    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // getBitmap scales the current frame down to 32 by 32. It returns null when no content is
        // available, and that frame is skipped.
        Bitmap frame = textureView.getBitmap(32, 32);
        if (frame == null) {
            return;
        }
        int[] pixels = new int[32 * 32];
        frame.getPixels(pixels, 0, 32, 0, 0, 32, 32);
        float red = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
        }
        // This is the mean red value, 0 to 255, over the 1024 pixels.
        red /= pixels.length;
        // elapsedRealtime is monotonic, so wall-clock changes cannot distort the timing.
        addSample(red, SystemClock.elapsedRealtime());
    }

    /**
     * A frame darker than red level 100 means no finger on the lens, which starts the count again.
     * A beat is a rise above the average at least 300 ms after the last one (at most 200 bpm).
     */
    public final void addSample(float red, long now) {
        if (red < 100) {
            // A dark frame resets the measurement, and the next bright frame starts it over from
            // zero beats.
            startTime = 0;
            return;
        }
        if (startTime == 0) {
            startTime = now;
            // Seeding the average with the first sample keeps it from climbing slowly up from 0.
            averageRed = red;
            beats = 0;
        }
        // The average moves 10% of the way toward each sample. Example: from 150, a frame at 160
        // makes it 151.
        averageRed = averageRed * 0.9f + red * 0.1f;
        boolean above = red > averageRed;
        // A beat is counted only on the frame that first rises above the average. The 300 ms gap
        // means 60000 / 300 = 200 bpm at most.
        if (above && !wasAbove && now - startTime > WARM_UP_MS && now - lastBeatTime >= 300) {
            beats++;
            lastBeatTime = now;
        }
        wasAbove = above;
        // The rate so far, once counting has begun.
        if (now - startTime > WARM_UP_MS) {
            // Example: 6 beats over 5000 ms of counting shows 6 × 60000 / 5000 = 72. The strict
            // comparison above keeps the divisor from being 0.
            valueText.setText(String.valueOf(beats * 60000L / (now - startTime - WARM_UP_MS)));
        }
        if (now - startTime >= WARM_UP_MS + MEASURE_MS) {
            // 60000 / 15000 is exactly 4, so each beat adds 4 bpm. Example: 19 beats give 76.
            int bpm = (int) (beats * 60000L / MEASURE_MS);
            AppPrefs prefs = AppPrefs.getInstance();
            prefs.beginEdit();
            prefs.editor.putInt("LAST_HEART", bpm);
            // The date is formatted as day/month/two-digit year in the device's default time zone.
            prefs.editor.putString("LAST_HEART_DATE", new SimpleDateFormat("dd/MM/yy").format(Calendar.getInstance().getTime()));
            prefs.endEdit();
            // The reset means any frame arriving before the screen closes starts a new count
            // instead of saving again.
            startTime = 0;
            finish();
        }
    }
}
