// Stand-in for Google Maps' GoogleMap under its real name, holding only its OnCameraChangeListener; the map itself is c.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMap {
    private GoogleMap() {
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }
}
