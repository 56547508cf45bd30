/*
 * Error listener that drops every Volley failure, so requests using it report nothing on network
 * or server errors.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Noop error listener
 */
class NoOpErrorListener implements Response.ErrorListener {
    final UserApi owner;

    NoOpErrorListener(final UserApi owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
