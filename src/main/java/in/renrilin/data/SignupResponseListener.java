/*
 * Handles the signup reply. An "error" key reports the server's text; otherwise the returned token
 * is saved through the owner before the same callback is passed to getUserData. That callback
 * hears of success only from the follow-up step.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Signup response
 */
class SignupResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    SignupResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                callback.onResult(false, json.getString("error"));
            } else {
                // A missing "token" key throws here, so nothing is saved and no user data is
                // requested; the generic failure message is reported instead.
                owner.saveAccessToken(json.getString("token"));
                owner.getUserData(callback);
            }
        } catch (JSONException e) {
            // Any JSON failure, in parsing or in reading the error or token, ends here.
            callback.onResult(false,
                "Oops. Something went wrong. Please try again later.");
        }
    }
}
