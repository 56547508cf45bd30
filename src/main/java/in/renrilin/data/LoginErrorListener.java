/*
 * Error listener for login. It reports failure straight to the ResultCallback with the
 * VolleyError's own text and does not go through Utils.handleError.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;

class LoginErrorListener implements Response.ErrorListener {
    final UserApi owner;
    final ResultCallback callback;

    LoginErrorListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The message is VolleyError.toString(), which is the exception class name followed by its
        // message.
        callback.onResult(false, error.toString());
    }
}
