// Stand-in for Google Maps' CameraUpdateFactory (short name b): a(float) zoomTo, a(LatLng) newLatLng.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    private b() {
    }

    public static a_2 a(float zoom) {
        return new a_2(null, zoom);
    }

    public static a_2 a(LatLng target) {
        return new a_2(target, null);
    }
}
