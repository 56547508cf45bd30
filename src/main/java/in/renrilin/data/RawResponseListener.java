/*
 * Success listener for calls whose body the caller parses itself. The JSON is parsed here only to
 * look for an error key.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Passes the whole reply text to the callback for the caller to parse, unless the reply has an
 * "error" key, whose text is passed on as a failure.
 */
class RawResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    RawResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error"))
                callback.onResult(false, json.getString("error"));
            else
                callback.onResult(true, response);
        } catch (JSONException e) {
            // A body that is not a JSON object, such as a bare array, ends here as a failure.
            callback.onResult(false, "Oops. Something went wrong.");
        }
    }
}
