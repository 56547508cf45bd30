/*
 * Error listener for fetching user data. Any failure goes straight to the callback as the
 * VolleyError text, without passing through Utils.handleError.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;

/**
 * Error message callback
 */
class UserDataErrorListener implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    UserDataErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Reports failure with the raw VolleyError text, which is the exception class name plus
        // its message.
        callback.onResult(false, error.toString());
    }
}
