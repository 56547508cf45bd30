/*
 * Error listener for the user-data update. It does not go through Utils.handleError, so the
 * callback receives the raw VolleyError text as a failure.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;

/**
 * Passes the error text to the callback
 */
class UpdateUserDataErrorListener implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    UpdateUserDataErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The text is VolleyError.toString(), which starts with the exception class name.
        callback.onResult(false, error.toString());
    }
}
