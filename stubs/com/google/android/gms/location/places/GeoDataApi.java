// Stand-in for the Places GeoDataApi (a Google server): a small working replacement over a built-in
// list of Ahmedabad localities. Predictions match the typed text (case-insensitive, anywhere in the
// description) and lie inside the bounds when bounds are given.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final String SUFFIX = ", Ahmedabad, Gujarat, India";

    private static final List<Place> LOCALITIES = Arrays.asList(
            new Place("ahd-navrangpura", "Navrangpura", new LatLng(23.0365, 72.5611)),
            new Place("ahd-vastrapur", "Vastrapur", new LatLng(23.0370, 72.5290)),
            new Place("ahd-satellite", "Satellite", new LatLng(23.0275, 72.5170)),
            new Place("ahd-paldi", "Paldi", new LatLng(23.0120, 72.5620)),
            new Place("ahd-naranpura", "Naranpura", new LatLng(23.0560, 72.5560)),
            new Place("ahd-maninagar", "Maninagar", new LatLng(22.9962, 72.6030)),
            new Place("ahd-bapunagar", "Bapunagar", new LatLng(23.0380, 72.6310)),
            // Inside the city's search bounds, outside the service area.
            new Place("ahd-sarkhej", "Sarkhej", new LatLng(22.9840, 72.4990)));

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String text = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        for (Place place : LOCALITIES) {
            String description = place.name + SUFFIX;
            if (description.toLowerCase(Locale.ROOT).contains(text)
                    && (bounds == null || bounds.contains(place.getLatLng()))) {
                predictions.add(new AutocompletePrediction(description, place.id));
            }
        }
        return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(new Status(true), predictions));
    }

    /** The status fails when no id is known. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<Place>();
        for (String id : placeIds) {
            for (Place place : LOCALITIES) {
                if (place.id.equals(id)) {
                    found.add(place);
                }
            }
        }
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(new Status(!found.isEmpty()), found));
    }

}
