// Stand-in for Google Maps (play-services-maps): Marker, a marker on the map. Nothing is drawn; remove marks
// it removed.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private boolean removed;

    /** Stand-in only: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public void remove() {
        removed = true;
    }
}
