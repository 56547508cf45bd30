// Stand-in for the maps utility PolyUtil.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {
    private PolyUtil() {
    }

    /** Planar ray casting on (longitude, latitude); callers pass geodesic = false, and it is not otherwise used. */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        boolean inside = false;
        for (int i = 0, k = polygon.size() - 1; i < polygon.size(); k = i++) {
            LatLng p1 = polygon.get(i);
            LatLng p2 = polygon.get(k);
            if ((p1.latitude > point.latitude) != (p2.latitude > point.latitude)
                    && point.longitude < (p2.longitude - p1.longitude) * (point.latitude - p1.latitude)
                    / (p2.latitude - p1.latitude) + p1.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
