// Stand-in for Google Maps' GoogleMap (short name c), a renderer: keeps its camera and markers and tells its
// camera listener, on the main looper, after every camera update (as the map does at the end of each move).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.d;

import java.util.ArrayList;
import java.util.List;

public class c {
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2.0F);
    private final List<d> markers = new ArrayList<d>();
    private GoogleMap.OnCameraChangeListener cameraListener;
    private boolean myLocationEnabled;

    c() {
    }

    /** setMyLocationEnabled. */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** addMarker. */
    public d a(MarkerOptions options) {
        d marker = new d(options.getPosition());
        markers.add(marker);
        return marker;
    }

    /** setOnCameraChangeListener. */
    public void a(GoogleMap.OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    /** getCameraPosition. */
    public CameraPosition a() {
        return camera;
    }

    /** moveCamera. */
    public void a(a_2 update) {
        LatLng old = camera.a;
        camera = new CameraPosition(update.target != null ? update.target : old,
                update.zoom != null ? update.zoom : camera.b);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(camera);
            }
        });
    }

    /** animateCamera: no animation, the same as moveCamera. */
    public void b(a_2 update) {
        a(update);
    }
}
