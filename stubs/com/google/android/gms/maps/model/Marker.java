// Stand-in for the unserved Google Maps library: a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;

    /** Made by GoogleMap.addMarker (public only because GoogleMap is in another package). */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
