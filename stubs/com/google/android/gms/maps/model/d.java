// Stand-in for Google Maps' Marker (short name d): keeps its position; a(boolean) = setDraggable, no visible effect.
package com.google.android.gms.maps.model;

public class d {
    private LatLng position;

    public d(LatLng position) {
        this.position = position;
    }

    public void a(boolean draggable) {
    }

    /** setPosition. */
    public void a(LatLng position) {
        this.position = position;
    }
}
