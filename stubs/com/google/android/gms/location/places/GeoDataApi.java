// Stand-in for the Places GeoDataApi (a Google server): a small working replacement over a built-in
// list of Ahmedabad localities. Predictions match the typed text (case-insensitive, anywhere in the
// description) and lie inside the bounds when bounds are given.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.p;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {
    private static final String SUFFIX = ", Ahmedabad, Gujarat, India";

    private static final List<d> LOCALITIES = Arrays.asList(
            new d("ahd-navrangpura", "Navrangpura", new LatLng(23.0365, 72.5611)),
            new d("ahd-vastrapur", "Vastrapur", new LatLng(23.0370, 72.5290)),
            new d("ahd-satellite", "Satellite", new LatLng(23.0275, 72.5170)),
            new d("ahd-paldi", "Paldi", new LatLng(23.0120, 72.5620)),
            new d("ahd-naranpura", "Naranpura", new LatLng(23.0560, 72.5560)),
            new d("ahd-maninagar", "Maninagar", new LatLng(22.9962, 72.6030)),
            new d("ahd-bapunagar", "Bapunagar", new LatLng(23.0380, 72.6310)),
            // Inside the city's search bounds, outside the service area.
            new d("ahd-sarkhej", "Sarkhej", new LatLng(22.9840, 72.4990)));

    GeoDataApi() {
    }

    /** getAutocompletePredictions. */
    public PendingResult<b> a(p client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String text = query.toLowerCase(Locale.ROOT);
        List<a_2> predictions = new ArrayList<a_2>();
        for (d place : LOCALITIES) {
            String description = place.name + SUFFIX;
            if (description.toLowerCase(Locale.ROOT).contains(text)
                    && (bounds == null || bounds.contains(place.a()))) {
                predictions.add(new a_2(description, place.id));
            }
        }
        return new PendingResult<b>(new b(new Status(true), predictions));
    }

    /** getPlaceById, short name. The status fails when no id is known. */
    public PendingResult<PlaceBuffer> a(p client, String... placeIds) {
        List<d> found = new ArrayList<d>();
        for (String id : placeIds) {
            for (d place : LOCALITIES) {
                if (place.id.equals(id)) {
                    found.add(place);
                }
            }
        }
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(new Status(!found.isEmpty()), found));
    }

    public PendingResult<PlaceBuffer> getPlaceById(p client, String... placeIds) {
        return a(client, placeIds);
    }
}
