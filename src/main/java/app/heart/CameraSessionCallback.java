/*
 * Handles the result of configuring a camera capture session for the activity it holds. On success
 * it acts only while the activity still has a camera device: it stores the session and starts a
 * repeating preview request with auto control mode and the flash held on as a torch, run on the
 * activity's background handler. On failure it shows a short toast.
 */
package app.heart;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.widget.Toast;

import com.telbetia.heart.CameraActivity;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback {

    public final CameraActivity activity;

    public CameraSessionCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        if (activity.cameraDevice == null) {
            return;
        }
        activity.captureSession = session;
        if (activity.cameraDevice == null) {
            Log.e("CameraActivity", "updatePreview error, return");
        }
        // Both settings go into the builder before build(), so the repeating request carries them.
        // If setRepeatingRequest throws, the exception is printed and no preview starts.
        activity.previewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        activity.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        try {
            activity.captureSession.setRepeatingRequest(activity.previewRequestBuilder.build(), null, activity.backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Toast.makeText(activity, "Configuration change", Toast.LENGTH_SHORT).show();
    }
}
