// Stand-in for Google Maps (play-services-maps): Polyline, a line on the map. Nothing is drawn; remove marks
// it removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private boolean removed;

    /** Stand-in only: made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }

    public void remove() {
        removed = true;
    }
}
