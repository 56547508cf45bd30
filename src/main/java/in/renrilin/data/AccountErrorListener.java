/*
 * Error side of a Volley request: every failure, network or HTTP, goes to Utils.handleError
 * together with the ResultCallback given at construction.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Routes network and HTTP failures to the shared handler, which receives the same callback.
 */
class AccountErrorListener implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    AccountErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.handleError(error, callback);
    }
}
