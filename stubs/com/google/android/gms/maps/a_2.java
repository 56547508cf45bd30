// Stand-in for Google Maps' CameraUpdate (short name a_2): a new target and/or a new zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a_2 {
    final LatLng target;
    final Float zoom;

    a_2(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
