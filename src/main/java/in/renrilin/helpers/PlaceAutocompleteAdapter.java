/*
 * Adapter that fills an AutoCompleteTextView with place suggestions. performFiltering runs on the
 * filter's background thread and fetches predictions synchronously from the Places API;
 * publishResults then replaces the adapter's items on the main thread. The client, bounds and
 * filter are fixed at construction, and the client must already be connected, or every query
 * yields nothing.
 */
package in.renrilin.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Suggestions for an AutoCompleteTextView: its filter asks the places client for predictions of
 * the typed text within the bounds, on the filter's worker thread.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete>
        implements Filterable {

    private GoogleApiClient apiClient;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient apiClient, LatLngBounds bounds,
            AutocompleteFilter filter) {
        super(context, resource);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.filter = filter;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter; no filter is cached in a field.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint or a failed fetch leaves count at 0 and values null, so
                // publishResults just empties the list.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = fetchPredictions(constraint);
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // clear runs first so stale suggestions disappear even when the new query returns
                // none. The cast relies on performFiltering storing only an ArrayList of
                // PlaceAutocomplete.
                clear();
                if (results != null && results.count > 0) {
                    addAll((ArrayList<PlaceAutocomplete>) results.values);
                }
            }
        };
    }

    /**
     * Blocks up to 60 seconds; null when the client is not connected or the query fails.
     */
    private ArrayList<PlaceAutocomplete> fetchPredictions(CharSequence constraint) {
        if (apiClient.isConnected()) {
            // The synchronous await is why this is only called from performFiltering's worker
            // thread. A timeout yields a buffer whose status is not a success.
            AutocompletePredictionBuffer
            autocompletePredictions = Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(),
                            bounds, filter).await(60, TimeUnit.SECONDS);

            if (!autocompletePredictions.getStatus().isSuccess()) {
                // The buffer must be released on every exit, this failure path included.
                autocompletePredictions.release();
                return null;
            }

            Iterator<AutocompletePrediction>
            iterator = autocompletePredictions.iterator();
            // The buffer's entries become unusable after release, so their ids and descriptions
            // are copied into plain objects first. The list is sized to the count up front.
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<PlaceAutocomplete>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getDescription()));
            }
            autocompletePredictions.release();
            return resultList;
        }
        return null;
    }

    /**
     * One suggestion: placeId for the place lookup, description shown in the list and put in the
     * text box.
     */
    public static class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row view and the text box both take their text from this
            // method.
            return description.toString();
        }
    }
}
