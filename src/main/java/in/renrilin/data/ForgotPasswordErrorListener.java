/*
 * Error listener for the forgot-password call: every Volley failure is passed, together with the
 * stored ResultCallback, to Utils.handleError, which is given the callback to report through.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Delegate for delegating for error handling
 */
class ForgotPasswordErrorListener implements Response.ErrorListener {
    /**
     * Sends failures to the shared handler together with the caller's callback, the same as the
     * other ErrorDelegate classes.
     */
    final UserApi owner;
    final ResultCallback callback;

    ForgotPasswordErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.handleError(error, callback);
    }
}
