/*
 * Follows map camera moves on the address screen, moving the marker and the activity's current
 * location to the camera target and then calling its address lookup.
 */
package in.renrilin.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class AddressCameraListener implements GoogleMap.OnCameraChangeListener {

    final AddressActivity activity;

    AddressCameraListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // When mapMoved is set, this one camera change is skipped and the flag cleared, so only
        // the next change moves the marker.
        if (this.activity.mapMoved) {
            this.activity.mapMoved = false;
        } else {
            // Move the marker to the new camera target and look up its address
            LatLng latLng = this.activity.map.getCameraPosition().target;
            this.activity.marker.setPosition(latLng);
            this.activity.currentLocation.setLongitude(latLng.longitude);
            this.activity.currentLocation.setLatitude(latLng.latitude);
            this.activity.fetchAddress();
        }
    }
}
