// Stand-in for Google Maps' Marker: keeps its position; setDraggable has no visible effect.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public void setDraggable(boolean draggable) {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
