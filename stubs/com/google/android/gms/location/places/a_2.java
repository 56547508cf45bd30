// Stand-in for Play services' AutocompletePrediction (short name a_2): a() description, b() place id.
package com.google.android.gms.location.places;

public class a_2 {
    private final String description;
    private final String placeId;

    a_2(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public String a() {
        return description;
    }

    public String b() {
        return placeId;
    }
}
