package in.renrilin.data;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Phone verification reply. Only the presence of "success" counts; the message is always empty.
 * The prefs are kept but not written here: the screen stores the verified flags itself.
 */
class VerifiedResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final SharedPreferences pref;
    final ResultCallback callback;

    VerifiedResponseListener(final UserApi owner, final SharedPreferences pref, final ResultCallback callback) {
        this.owner = owner;
        this.pref = pref;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("success"))
                callback.onResult(true, "");
            else
                callback.onResult(false, "");
        } catch (JSONException e) {
            callback.onResult(false, "");
        }
    }
}
