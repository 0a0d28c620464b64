// Stand-in for Google Maps (play-services-maps): MarkerOptions, the position of a marker to add to a map.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
