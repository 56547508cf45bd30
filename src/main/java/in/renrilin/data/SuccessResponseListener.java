/*
 * Reports success only when the JSON reply contains a "success" key. Every other outcome,
 * including an unparseable body, reports failure with an empty message, so the caller gets no
 * reason text.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Success status listener
 */
class SuccessResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    SuccessResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only the presence of the key counts; a value of false would still be treated as
            // success.
            if (json.has("success"))
                callback.onResult(true, "");
            else
                callback.onResult(false, "");
        } catch (JSONException e) {
            callback.onResult(false, "");
        }
    }
}
