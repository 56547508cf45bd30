// Stand-in for Play services' PlaceBuffer (short name e): a() status, b(int) get, c_() release.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class e {
    private final Status status;
    private final List<d> places;

    e(Status status, List<d> places) {
        this.status = status;
        this.places = places;
    }

    public Status a() {
        return status;
    }

    public d b(int index) {
        return places.get(index);
    }

    /** release: nothing is held. */
    public void c_() {
    }
}
