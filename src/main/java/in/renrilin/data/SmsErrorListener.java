/*
 * Error listener for the SMS call. Any VolleyError goes with the stored ResultCallback to
 * Utils.handleError, the same route the account and address listeners take.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Forwards Volley failures and the callback to the shared handler, the same as ErrorDelegateOne.
 */
class SmsErrorListener implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    SmsErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.handleError(error, callback);
    }
}
