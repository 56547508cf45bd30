/*
 * Receives the details of a place chosen from the suggestions and moves the address screen to it.
 * It clears the fetching flag, copies the place's coordinates into the activity's current
 * location, hides the keyboard, and moves the map camera.
 */
package in.renrilin.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

import in.renrilin.R;

class PlaceDetailsCallback implements ResultCallback<PlaceBuffer> {
    final AddressActivity activity;
    PlaceDetailsCallback(AddressActivity a){
        this.activity = a;
    }
    @Override
    public void onResult(PlaceBuffer placeBuffer) {
        this.activity.addressFetching = false;
        // On failure the progress state is refreshed and an error is shown, and the buffer is
        // still released before returning, as it is on the success path.
        if (!placeBuffer.getStatus().isSuccess()){
            this.activity.updateProgressVisibility();
            this.activity.showError("Something went wrong, please try again.");
            placeBuffer.release();
            return;
        }

        // Only the first place is used, and its coordinates are copied out before the buffer is
        // released.
        Place place = placeBuffer.get(0);
        this.activity.currentLocation.setLatitude(place.getLatLng().latitude);
        this.activity.currentLocation.setLongitude(place.getLatLng().longitude);
        ((LinearLayout) this.activity.findViewById(R.id.address_add_form)).requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.locationInput.getWindowToken(), 0);
        placeBuffer.release();
        this.activity.updateLocationText = false;
        this.activity.moveCameraToLocation();
    }
}
