package in.renrilin.adapters;

import android.view.View;
import com.google.android.gms.location.places.Places;

class PredictionClickListener implements View.OnClickListener {

	final LocalityAutocompleteAdapter adapter;
	
	final LocalityViewHolder holder;
	
	PredictionClickListener(LocalityViewHolder holder, LocalityAutocompleteAdapter adapter) {
		
		this.holder = holder;
		this.adapter = adapter;
	
	}
	
	@Override
    public void onClick(View v) {
		
    	// The position is read at tap time rather than captured at bind. It is -1 while the list is
    	// relaid out after new predictions, and the tap is then dropped.
    	final int position = holder.getAdapterPosition();
    	if (position == -1) {
    		return;
    	}
		
    	final LocalityPrediction item = holder.adapter.predictions.get(position);
		final String placeId = String.valueOf(item.placeId);
        
		// Stored before the lookup so the receiver saves this text as LocationName.
		adapter.placeName = item.description + "";
		
		adapter.progressDialog.show();
		
		// The lookup runs asynchronously. placeCallback dismisses the dialog when it completes.
		Places.GeoDataApi.getPlaceById(adapter.apiClient, placeId).setResultCallback(adapter.placeCallback);
	
	
	}
}
