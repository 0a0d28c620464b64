/*
 * Moves the map camera to a prepared CameraUpdate once the map has finished loading. Any exception
 * from the animation is printed and swallowed rather than passed on to the map.
 */
package app.training.callbacks;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;

public class MapCameraCallback implements GoogleMap.OnMapLoadedCallback {
    public final DoneMapTraining training;
    public final CameraUpdate update;

    public MapCameraCallback(DoneMapTraining training, CameraUpdate update) {
        this.training = training;
        this.update = update;
    }

    @Override
    public void onMapLoaded() {
        try {
            training.googleMap.animateCamera(update);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
