package in.renrilin.adapters;

import com.google.android.gms.common.api.aa;

class LocalityResultCallback implements aa<com.google.android.gms.location.places.e> {
	
	final LocalityAutocompleteAdapter adapter;
	
	LocalityResultCallback(LocalityAutocompleteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    public void a(com.google.android.gms.location.places.e places) {
		
		adapter.progressDialog.dismiss();
	
		// The dialog is dismissed before this check, so it closes on both paths. On failure the
		// buffer is released and nothing else happens.
		if (!places.a().e()) {
		
			adapter.showError("Something went wrong, please try again.");
			
            places.c_();
            return;
        }
		
		// Only the first place is used. Its coordinates go to fetchAddress, which shows the dialog
		// again.
		com.google.android.gms.location.places.d place = places.b(0);
		
		adapter.location.setLongitude(place.a().b);
		adapter.location.setLatitude(place.a().a);
		
		adapter.fetchAddress();
	
		places.c_();
	
	}
	
}
