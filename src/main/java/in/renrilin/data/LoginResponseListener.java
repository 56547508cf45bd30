/*
 * Reads the login reply. On success it saves the token on UserApi and chains into getUserData, so
 * the callback is not called here on success but is left to that second request.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Handles the login reply. If there is an "error" key, its text is passed to the callback.
 */
class LoginResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    LoginResponseListener(final UserApi owner, final ResultCallback callback) {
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
                // This follows the same flow as signup: store the token, then getUserData reports
                // the outcome through the callback.
                owner.saveAccessToken(json.getString("token"));
                // The same callback is handed on, so the caller gets its single result from
                // getUserData.
                owner.getUserData(callback);
            }
        } catch (JSONException e) {
            // A body that is not JSON, or a success reply without a token key, lands here.
            e.printStackTrace();
            callback.onResult(false, "Oops. Something went wrong. Please try again later.");
        }
    }
}
