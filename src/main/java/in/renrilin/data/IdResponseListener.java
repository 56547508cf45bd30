/*
 * Success listener for calls that create something. It parses the body as JSON and reports either
 * the new id as success or the server's error text as failure.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Reply that carries a new id (a saved address, a placed order): the "id" text goes to the
 * callback as the message. An "error" key passes its text on instead.
 */
class IdResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    IdResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The error key wins even when an id is also present. A body with neither key makes
            // getString throw and ends in the generic failure text.
            if (json.has("error"))
                callback.onResult(false, json.getString("error"));
            else
                callback.onResult(true, json.getString("id"));
        } catch (JSONException e) {
            callback.onResult(false, "Oops. Something went wrong.");
        }
    }
}
