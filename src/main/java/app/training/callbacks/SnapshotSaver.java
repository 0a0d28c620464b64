/*
 * Receives the finished map snapshot and stores it as bytes in training.mapImage, where
 * SaveTrainingRunnable and ShareTrainingRunnable read it when they run.
 */
package app.training.callbacks;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

import app.ui.display.util.DensityUtils;

public class SnapshotSaver implements GoogleMap.SnapshotReadyCallback {
    public final DoneMapTraining training;

    public SnapshotSaver(DoneMapTraining training) {
        this.training = training;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        training.mapImage = DensityUtils.bitmapToBytes(bitmap);
    }
}
