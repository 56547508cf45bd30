/*
 * When a place suggestion is tapped, marks the address screen as fetching, updates its progress
 * display, and requests that place's details by id; the activity's placeResultCallback receives
 * the result.
 */
package in.renrilin.activities;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.location.places.Places;

class PlaceSuggestionClickListener implements AdapterView.OnItemClickListener {
    final AddressActivity activity;
    PlaceSuggestionClickListener(AddressActivity a){
        this.activity = a;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.addressFetching = true;
        this.activity.updateProgressVisibility();
        String s = String.valueOf(this.activity.placesAdapter.getItem(i).placeId);
        Places.GeoDataApi.getPlaceById(this.activity.apiClient, s)
                .setResultCallback(this.activity.placeResultCallback);
    }
}
