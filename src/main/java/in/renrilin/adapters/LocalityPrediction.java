/*
 * Holds one autocomplete row: the place id used to resolve coordinates on tap, and the description
 * shown in the list and saved as placeName.
 */
package in.renrilin.adapters;

public class LocalityPrediction {
    public CharSequence placeId;
    public CharSequence description;
	
	final LocalityAutocompleteAdapter adapter;
	
    LocalityPrediction(LocalityAutocompleteAdapter adapter, CharSequence placeId, CharSequence description) {
    	
    	this.adapter = adapter;
        this.placeId = placeId;
        this.description = description;
    
    }


    @Override
    public String toString() {
        return description.toString();
    }
}
