package com.telbetia.health.map;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    }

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
        service.onLocationChanged(fix(52.5, 5f, 0));         // seeds the filter
        service.onLocationChanged(fix(52.5001, 5f, 6000));   // older than 5 s
        service.onLocationChanged(fix(52.5001, 0f, 0));      // no accuracy
        service.onLocationChanged(fix(52.5001, 80f, 0));     // worse than 50 m
        service.onLocationChanged(fix(52.5001, 5f, 0));      // 11.1 m on
        service.onLocationChanged(fix(52.502, 5f, 0));       // over 60 m from the filtered estimate
        assertEquals(2, service.locations.size());
        assertEquals(1, service.staleLocations.size());
        assertEquals(1, service.invalidLocations.size());
        assertEquals(1, service.lowAccuracyLocations.size());
        assertEquals(1, service.outlierLocations.size());

        assertEquals(11.1f * 0.00062137f, service.calculateDistance(), 0.0001f); // miles by default
        assertEquals("0.01 mile", service.getDistanceText());
        AppUtils.putInt(null, AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
        assertEquals(0.0111f, service.calculateDistance(), 0.0001f);
        assertEquals("0.01 km", service.getDistanceText());

        assertEquals("62:05 ", service.formatElapsed(3725000L)); // minutes do not roll into hours
    }
}
