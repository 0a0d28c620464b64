/*
 * Shows the training route on a Google map and keeps it current from local broadcasts. onCreate
 * binds LocationService, and onCreateView inflates the views, asks for the map and registers one
 * receiver for four actions. The receiver switches the activity text, extends the route on
 * PredictLocation, or moves the camera on any other location action. It does nothing with
 * locations until the map callback has set googleMap. The receiver is unregistered in
 * onDestroyView and the service unbound in onDestroy, mirroring where each was set up.
 */
package com.telbetia.health.map;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of the running training. It binds LocationService, draws the filtered route with a start
 * marker, follows the last fix, and shows whether the training is active.
 */
public class MapFragment extends Fragment {
    public MapView mapView;
    public GoogleMap googleMap;
    public View idleView, activeView, finishView;
    /**
     * Null means no route is drawn; the next addRoutePoint then starts a new route instead of
     * extending the old one.
     */
    public Polyline routeLine;
    /**
     * Every point of the current route in arrival order, since the polyline is rebuilt from this
     * whole list on each new point.
     */
    public List<LatLng> routePoints = new ArrayList<>();
    public List<Marker> markers = new ArrayList<>();
    public LocationService locationService;
    /**
     * If this is true when the service connects, the connection turns on filtering, starts
     * location updates and clears the flag, so the request runs once.
     */
    public boolean pendingLocationUpdate;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // LocationBinder carries nothing; the service publishes itself on the application.
            locationService = ((StepApp) getContext().getApplicationContext()).locationService;
            // The null check covers the case where the application has no service published yet;
            // the flag then stays set.
            if (pendingLocationUpdate && locationService != null) {
                locationService.filterEnabled = true;
                locationService.startUpdatingLocation(false);
                pendingLocationUpdate = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
        }
    };

    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("MAP_TRAINING_ON_ACTIVE".equals(action)) {
                ((TextView) activeView).setText(R.string.on_active);
            } else if ("MAP_TRAINING_IN_ACTIVE".equals(action)) {
                ((TextView) activeView).setText(R.string.in_active);
            } else if (googleMap != null) {
                // Both PredictLocation and LocationUpdated are expected to carry the fix under the
                // "location" extra.
                Location location = intent.getParcelableExtra("location");
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                if ("PredictLocation".equals(action)) {
                    addRoutePoint(point);
                } else {
                    // Fixes other than predicted ones only re-centre the camera at street-level
                    // zoom 16 and add nothing to the route.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16f));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until the
        // unbind in onDestroy.
        getContext().bindService(new Intent(getContext(), LocationService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        idleView = rootView.findViewById(R.id.map_idle_view);
        activeView = rootView.findViewById(R.id.map_active_view);
        finishView = rootView.findViewById(R.id.map_finish_view);
        mapView = rootView.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        // googleMap stays null until this callback runs, which is why the receiver checks it.
        mapView.getMapAsync(map -> googleMap = map);

        IntentFilter filter = new IntentFilter();
        filter.addAction("PredictLocation");
        filter.addAction("LocationUpdated");
        filter.addAction("MAP_TRAINING_ON_ACTIVE");
        filter.addAction("MAP_TRAINING_IN_ACTIVE");
        // Registered on every view creation and removed in onDestroyView, so a recreated view
        // holds one registration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationReceiver, filter);
        return rootView;
    }

    /**
     * A removed route line (HideTrainingViewsRunnable also removes the markers) starts a new route;
     * its first point gets the start marker.
     */
    public void addRoutePoint(LatLng point) {
        // Starting a new route drops the old points and marker references, so the first point
        // added below is index 0 again.
        if (routeLine == null) {
            routePoints.clear();
            markers.clear();
        } else {
            // The old line is removed because a fresh polyline with all points replaces it below.
            routeLine.remove();
        }
        routePoints.add(point);
        // Only the first point of a route gets a marker; for example, points two and three add
        // none.
        if (routePoints.size() == 1) {
            markers.add(googleMap.addMarker(new MarkerOptions().position(point)));
        }
        PolylineOptions options = new PolylineOptions();
        // For example, a third point builds a three-point line that replaces the two-point one, so
        // each call redraws the whole route.
        for (LatLng routePoint : routePoints) {
            options.add(routePoint);
        }
        routeLine = googleMap.addPolyline(options);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs its host's lifecycle calls forwarded to it to run and stop its rendering.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationReceiver);
        // The map view is destroyed with the fragment view, whose layout holds it.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the bindService in onCreate.
        getContext().unbindService(connection);
        super.onDestroy();
    }
}
