/*
 * Shows the summary of a finished training from the route and distance that LocationService still
 * holds. onCreate reads the distance through the inner RouteTracker, derives speed from the static
 * LocationService.elapsedMillis and a goal percentage from preferences, fills the text views and
 * animates the time up from zero. Once the map is ready it draws the route as a polyline, fits the
 * camera to it after loading and takes a snapshot through SnapshotSaver. Save and share post
 * runnables that are handed this activity, and the MapView receives the activity's lifecycle
 * calls.
 */
package com.telbetia.health.trainingnew.newtraining;

import android.animation.ValueAnimator;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telbetia.health.BaseThemeActivity;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.map.LocationService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.ads.FullAdLoader;
import app.prefs.AppPrefs;
import app.training.callbacks.MapCameraCallback;
import app.training.callbacks.SaveTrainingRunnable;
import app.training.callbacks.ShareTrainingRunnable;
import app.training.callbacks.SnapshotSaver;
import app.training.callbacks.ValueTextUpdater;
import app.ui.display.util.DensityUtils;

/**
 * The finished training: its route on the map, time, distance and speed, with save and share.
 */
public class DoneMapTraining extends BaseThemeActivity {
    public GoogleMap googleMap;
    public MapView mapView;
    /**
     * Bytes of a map snapshot for the save to read; null until something assigns it.
     */
    public byte[] mapImage;
    public RouteTracker routeTracker;
    /**
     * Steps of the training from the STEP_COUNT extra, or 0 when the extra is missing.
     */
    public float stepCount;
    /**
     * 1 selects kilometres and any other value miles, for both the distance and the speed labels.
     */
    public int distanceUnit;
    public float speed;
    /**
     * Share of the goal reached, capped at 100, and always 100 outside training mode 1.
     */
    public int completePercent;
    public FullAdLoader adLoader;
    public TextView speedValueText, speedUnitText, distanceUnitText, distanceText, timeDurationText;

    /**
     * "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(DoneMapTraining training, float seconds) {
        // Fractions of a second are truncated. Example: 3725.9 s gives 3725, which is 1 h, 2 min
        // and 5 s, so "1:02:05". 125.4 s gives "02:05". Hours are not zero-padded.
        int total = (int) seconds;
        if (total >= 3600) {
            return String.format("%d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60);
        }
        return String.format("%02d:%02d", total / 60, total % 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_map_training);
        adLoader = new FullAdLoader(this);
        routeTracker = new RouteTracker();
        stepCount = getIntent().getFloatExtra("STEP_COUNT", 0f);

        AppPrefs prefs = AppPrefs.getInstance();
        distanceUnit = prefs.preferences.getInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 0);
        float distance = routeTracker.getDistance();
        // 3,600,000 ms per hour. Example: 2.5 over 1,800,000 ms is 0.5 h, so the speed is 5.0.
        // With no elapsed time the speed stays 0 instead of dividing by zero.
        float hours = LocationService.elapsedMillis / 3600000f;
        speed = hours > 0 ? distance / hours : 0f;
        // Special mode (1) has a goal: a distance when TYPE_GOALS_COUNT is set, otherwise minutes.
        if (prefs.preferences.getInt(AppPrefs.PrefKey.TRAINING_MODE.name(), 0) == 1) {
            float done = prefs.preferences.getBoolean("TYPE_GOALS_COUNT", true) ? distance : LocationService.elapsedMillis / 60000f;
            // Example: 2.75 done against the default target 5.5 gives 50. A result above the
            // target is held at 100, and the cast drops any fraction.
            completePercent = (int) Math.min(100f, done / prefs.preferences.getFloat("GOALS_TARGET", 5.5f) * 100f);
        } else {
            completePercent = 100;
        }

        // At most two decimals and no trailing zeros, so 5.0 prints as 5 and 3.14159 as 3.14.
        DecimalFormat format = new DecimalFormat("#.##");
        String unit = getResources().getString(distanceUnit == 1 ? R.string.km : R.string.mile);
        distanceText = findViewById(R.id.distance_text);
        distanceText.setText(format.format(distance));
        distanceUnitText = findViewById(R.id.distance_unit_text);
        distanceUnitText.setText(unit);
        speedValueText = findViewById(R.id.speed_value_text);
        speedValueText.setText(format.format(speed));
        speedUnitText = findViewById(R.id.speed_unit_text);
        speedUnitText.setText(unit + "/h");
        timeDurationText = findViewById(R.id.time_duration_text);
        // The time counts from 0 to the elapsed seconds over one second, with ValueTextUpdater
        // receiving each animated value together with timeDurationText.
        ValueAnimator timeAnimator = ValueAnimator.ofFloat(0f, LocationService.elapsedMillis / 1000f);
        timeAnimator.addUpdateListener(new ValueTextUpdater(this, timeDurationText));
        timeAnimator.setDuration(1000);
        timeAnimator.start();

        mapView = findViewById(R.id.done_map_view);
        mapView.onCreate(savedInstanceState);
        // googleMap stays null until this runs, which is why the save button checks it.
        mapView.getMapAsync(map -> {
            googleMap = map;
            // Without fixes, no line is drawn and the camera is not moved, because
            // LatLngBounds.Builder.build throws when no point was included. The snapshot is still
            // taken.
            if (!routeTracker.locations.isEmpty()) {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                PolylineOptions line = new PolylineOptions();
                for (Location location : routeTracker.locations) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    bounds.include(point);
                    line.add(point);
                }
                googleMap.addPolyline(line);
                // Fitting waits for the map to load because newLatLngBounds needs the map's size.
                // The 32 dp padding keeps the route off the edges.
                googleMap.setOnMapLoadedCallback(new MapCameraCallback(this,
                        CameraUpdateFactory.newLatLngBounds(bounds.build(), DensityUtils.dpToPx(this, 32f))));
            }
            googleMap.snapshot(new SnapshotSaver(this));
        });

        findViewById(R.id.done_save_btn).setOnClickListener(v -> {
            // Disabled so that a second tap cannot queue another save.
            v.setEnabled(false);
            // The fresh snapshot is delivered before the posted save takes mapImage.
            if (googleMap != null) {
                googleMap.snapshot(new SnapshotSaver(this));
            }
            v.post(new SaveTrainingRunnable(this));
        });
        findViewById(R.id.done_share_btn).setOnClickListener(v -> v.post(new ShareTrainingRunnable(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded from its activity, as onCreate did above.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The route of the training that LocationService is still holding. Saving ends the service.
     */
    public class RouteTracker {
        /**
         * Read when onCreate creates the tracker. It is null when the application holds no
         * location service.
         */
        public LocationService service = ((StepApp) getApplicationContext()).locationService;
        /**
         * This is the service's own list and not a copy, so the route is whatever the service
         * holds. Without a service it is an empty list.
         */
        public List<Location> locations = service == null ? new ArrayList<>() : service.locations;

        /** Already in km or miles, as the user's unit says. */
        public float getDistance() {
            return service == null ? 0f : service.calculateDistance();
        }

        public void reset() {
            if (service != null) {
                service.stopService();
            }
        }
    }
}
