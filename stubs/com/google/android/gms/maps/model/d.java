// Stand-in for Google Maps' Marker (short name d): keeps its position; a(boolean) = setDraggable, no visible effect.
package com.google.android.gms.maps.model;

public class d {
    private LatLng position;
    private boolean draggable;

    public d(LatLng position) {
        this.position = position;
    }

    public void a(boolean draggable) {
        this.draggable = draggable;
    }

    /** setPosition. */
    public void a(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
