// Stand-in for Play services' AutocompletePredictionBuffer (short name b): a() status, b() count, c_() release.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

public class b implements Iterable<a_2> {
    private final Status status;
    private final List<a_2> predictions;

    b(Status status, List<a_2> predictions) {
        this.status = status;
        this.predictions = predictions;
    }

    public Status a() {
        return status;
    }

    public int b() {
        return predictions.size();
    }

    /** release: nothing is held. */
    public void c_() {
    }

    public Iterator<a_2> iterator() {
        return predictions.iterator();
    }
}
