// Stand-in for Play services' Place (short name d): a() = getLatLng.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class d implements Place {
    final String id;
    final String name;
    private final LatLng latLng;

    d(String id, String name, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
    }

    public LatLng a() {
        return latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
