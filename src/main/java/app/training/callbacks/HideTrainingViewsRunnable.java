/*
 * Switches the training map screen from setup to the active state and starts the training. It
 * hides the setup views, shows the map fragment's active view, clears any earlier route line and
 * markers, starts location updates and finally calls startTraining. CountdownAnimator posts it one
 * second after the countdown ends.
 */
package app.training.callbacks;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.telbetia.health.map.MapFragment;
import com.telbetia.health.trainingnew.newtraining.TrainingMapCountdownHost;

public class HideTrainingViewsRunnable implements Runnable {
    public final TrainingMapCountdownHost host;

    public HideTrainingViewsRunnable(TrainingMapCountdownHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.trainingMap.setupLayout.setVisibility(View.INVISIBLE);
        host.trainingMap.setupButton.setVisibility(View.INVISIBLE);

        MapFragment mapFragment = host.trainingMap.mapFragment;
        mapFragment.idleView.setVisibility(View.INVISIBLE);
        mapFragment.activeView.setVisibility(View.VISIBLE);
        mapFragment.finishView.setVisibility(View.INVISIBLE);
        // routeLine is set to null after removal, so a later run skips it instead of removing it
        // again.
        if (mapFragment.routeLine != null) {
            mapFragment.routeLine.remove();
            mapFragment.routeLine = null;
        }
        for (Marker marker : mapFragment.markers) {
            marker.remove();
        }
        if (mapFragment.locationService != null) {
            mapFragment.locationService.startUpdatingLocation(false);
        } else {
            // service not bound yet, apply the update once it is
            mapFragment.pendingLocationUpdate = true;
        }


        // startTraining runs last, after the map and location updates have been switched over.
        host.trainingMap.setupHeader.setVisibility(View.INVISIBLE);
        host.trainingMap.startTraining();
    }
}
