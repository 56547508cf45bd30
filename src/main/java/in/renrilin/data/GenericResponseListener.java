/*
 * Maps a JSON reply onto the callback. An "error" key yields failure with the server's text, and
 * any other parseable object yields success with an empty message.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Generic response listener
 */
class GenericResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    GenericResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only the presence of the key decides the outcome; other fields in the reply are
            // ignored.
            if (json.has("error"))
                callback.onResult(false, json.getString("error"));
            else
                callback.onResult(true, "");
        } catch (JSONException e) {
            // Reached when the body is not a JSON object. The callback is not null-checked, so
            // callers must supply one.
            callback.onResult(false, "Oops. Something went wrong try again.");
        }
    }
}
