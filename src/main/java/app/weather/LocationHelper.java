/*
 * Obtains one location fix for a LocationCallback from the GPS and network providers, reporting
 * whichever update arrives first and stopping both. LastKnownLocationTask acts as the timeout:
 * when timeoutTimer runs it, both listeners are removed and the newest cached fix from the enabled
 * providers is reported, or null if there is none. The fields callback, locationManager and
 * timeoutTimer and the two enabled flags must be set before any listener or the task fires, since
 * the code reads them without checks.
 */
package app.weather;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {

    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public Timer timeoutTimer;
    public LocationCallback callback;
    public LocationManager locationManager;

    public class LastKnownLocationTask extends TimerTask {

        public LastKnownLocationTask(CancelClickListener defaultCancelListener) {}

        /**
         * Runs on the Timer's own thread, so the callback may be called off the main thread.
         */
        @SuppressLint("MissingPermission")
        public void run() {
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);
            Location gpsLoc = null, netLoc = null;
            if (gpsEnabled) {
                gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (networkEnabled) {
                netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            //	if there are both values use the latest one
            if (gpsLoc != null && netLoc != null) {
                // Ties go to the network fix, since equal times fail the greater-than test.
                if (gpsLoc.getTime() > netLoc.getTime()) {
                    callback.onLocationFound(gpsLoc);
                } else {
                    callback.onLocationFound(netLoc);
                }
                return;
            }

            if (gpsLoc != null) {
                callback.onLocationFound(gpsLoc);
                return;
            }
            if (netLoc != null) {
                callback.onLocationFound(netLoc);
                return;
            }
            callback.onLocationFound(null);
        }
    }

    public LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Cancelling the timer keeps a timeout task that has not yet run from reporting a
            // second result after this one.
            timeoutTimer.cancel();
            callback.onLocationFound(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
        }

        public void onProviderDisabled(String provider) {}

        public void onProviderEnabled(String provider) {}

        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    public LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Unlike the GPS listener, this one ignores a null update and keeps waiting.
            if (location == null) return;

            timeoutTimer.cancel();
            callback.onLocationFound(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
        }

        public void onProviderDisabled(String provider) {}

        public void onProviderEnabled(String provider) {}

        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    public abstract static class LocationCallback {

        /**
         * Receives null when neither provider has a cached fix at timeout.
         */
        public abstract void onLocationFound(Location location);
    }
}
