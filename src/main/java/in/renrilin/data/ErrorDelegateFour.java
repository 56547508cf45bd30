package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.PriceFormatter;
import in.renrilin.helpers.ResultCallback;

/**
 * Hands Volley failures to the shared handler together with the caller's callback, the same as the
 * other ErrorDelegate classes.
 */
class ErrorDelegateFour implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    ErrorDelegateFour(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PriceFormatter.handleError(error, callback);
    }
}
