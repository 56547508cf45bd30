// Stand-in for Play services' PlaceBuffer under its real name; the same buffer as short-named e.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer extends e {
    PlaceBuffer(Status status, List<d> places) {
        super(status, places);
    }

    public Status getStatus() {
        return a();
    }

    public Place get(int index) {
        return b(index);
    }

    public void release() {
        c_();
    }
}
