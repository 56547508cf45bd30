/*
 * Finishes a tapped prediction's place lookup. It dismisses the spinner, copies the place's
 * coordinates into the adapter's location, and starts the address lookup.
 */
package in.renrilin.adapters;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

class LocalityResultCallback implements ResultCallback<PlaceBuffer> {
	
	final LocalityAutocompleteAdapter adapter;
	
	LocalityResultCallback(LocalityAutocompleteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public void onResult(PlaceBuffer places) {
		
		adapter.progressDialog.dismiss();
	
		if (!places.getStatus().isSuccess()) {
		
			adapter.showError("Something went wrong, please try again.");
			
            places.release();
            return;
        }
		
		// Only the first place in the buffer is read, and its coordinates are copied out before
		// the buffer is released.
		Place place = places.get(0);
		
		adapter.location.setLongitude(place.getLatLng().longitude);
		adapter.location.setLatitude(place.getLatLng().latitude);
		
		// fetchAddress shows the spinner again for the address step.
		adapter.fetchAddress();
	
		places.release();
	
	}
	
}
