/*
 * Turns a JSON reply into either an immediate failure carrying the server's "error" text or, on
 * success, a chained UserApi.getUserData call. The same callback is handed on, so the caller hears
 * back only once the user data step finishes.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Continue response
 */
class ContinueResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    ContinueResponseListener(final UserApi owner, final ResultCallback callback) {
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
                owner.getUserData(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the body is not a JSON object; a generic message replaces any server
            // text.
            callback.onResult(false, "Oops. Something went wrong.");
        }
    }
}
