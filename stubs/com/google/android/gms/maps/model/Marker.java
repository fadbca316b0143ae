// Stand-in for the unserved Google Maps library: a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final String title;

    /** Made by GoogleMap.addMarker (public only because GoogleMap is in another package). */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
}
