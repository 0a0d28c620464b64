/*
 * Checks the GPS service's fix filtering, distance units and clock. The first test feeds fixes to
 * onLocationChanged with the filter on, then checks the list each fix lands in and the distance in
 * both units. The second test starts the clock, pauses and double-starts it through local
 * broadcasts, then checks the elapsed time. It then checks that no fix is counted once the service
 * is destroyed. setUp resets the preference and LocalBroadcastManager singletons so state from
 * earlier tests is not seen.
 */
package com.telbetia.health.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() {
        // Clearing the singleton makes preference reads see this test's application.
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        // Services of earlier tests are still registered with the old broadcast manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Builds a GPS fix at the given latitude and accuracy. The age is set back from the current
     * elapsed realtime, converted from ms to ns.
     */
    private static Location fix(double latitude, float accuracy, long ageMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(13.4);
        location.setAccuracy(accuracy);
        location.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() - ageMillis) * 1000000L);
        return location;
    }

    @Test
    public void fixesAreSortedByQualityAndTheDistanceFollowsTheUnit() {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        service.filterEnabled = true;
        // Worked numbers: 0.0001° of latitude is about 11.1 m, and 0.002° is about 222 m, well
        // past the 60 m outlier limit.
        service.onLocationChanged(fix(52.5, 5f, 0));         // seeds the filter
        service.onLocationChanged(fix(52.5001, 5f, 6000));   // older than 5 s
        service.onLocationChanged(fix(52.5001, 0f, 0));      // no accuracy
        service.onLocationChanged(fix(52.5001, 80f, 0));     // worse than 50 m
        service.onLocationChanged(fix(52.5001, 5f, 0));      // 11.1 m on
        service.onLocationChanged(fix(52.502, 5f, 0));       // over 60 m from the filtered estimate
        // Two fixes are kept: the seed and the 11.1 m one. Each other fix falls into exactly one
        // rejected list.
        assertEquals(2, service.locations.size());
        assertEquals(1, service.staleLocations.size());
        assertEquals(1, service.invalidLocations.size());
        assertEquals(1, service.lowAccuracyLocations.size());
        assertEquals(1, service.outlierLocations.size());

        // 11.1 m × 0.00062137 mi/m ≈ 0.0069 mi, which is shown as "0.01 mile" at two decimals.
        assertEquals(11.1f * 0.00062137f, service.calculateDistance(), 0.0001f); // miles by default
        assertEquals("0.01 mile", service.getDistanceText());
        // Height unit 1 switches distances to kilometres: 11.1 m is 0.0111 km.
        AppUtils.putInt(null, AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
        assertEquals(0.0111f, service.calculateDistance(), 0.0001f);
        assertEquals("0.01 km", service.getDistanceText());

        // 3,725,000 ms = 3725 s = 62 min 5 s.
        assertEquals("62:05 ", service.formatElapsed(3725000L)); // minutes do not roll into hours
    }

    @Test
    public void aDoubleStartAfterAPauseKeepsOneClockAndDestroyStopsTheGps() {
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        LocationService service = controller.get();
        // 2.5 s of looper time fires the ticks at 0, 1 and 2 s.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS); // ticks at 0, 1 and 2 s
        LocalBroadcastManager clicks = LocalBroadcastManager.getInstance(service);
        clicks.sendBroadcast(new Intent("USER_PAUSE_CLICK"));
        clicks.sendBroadcast(new Intent("USER_START_CLICK"));
        // A second start before the next tick must not add a second clock: three ticks before the
        // pause and three after give 6000 ms.
        clicks.sendBroadcast(new Intent("USER_START_CLICK")); // again before the first tick
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(6000L, LocationService.elapsedMillis);

        // The permission and an enabled GPS provider are needed for startUpdatingLocation to
        // register with the location manager.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service.startUpdatingLocation(true);
        shadowOf(locationManager).simulateLocation(fix(52.5, 5f, 0));
        ShadowLooper.idleMainLooper();
        controller.destroy();
        // Six seconds passes the 5 s minimum interval between updates, so the second fix would be
        // delivered if the listener were still registered.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // past the 5 s between updates
        shadowOf(locationManager).simulateLocation(fix(52.5001, 5f, 0));
        ShadowLooper.idleMainLooper();
        // Only the fix sent before destroy was counted.
        assertEquals(1, service.locationCount);
    }
}
