/*
 * Copies the "user" object from a profile reply into the "CommonPrefs" SharedPreferences file,
 * then reports success. An "error" key passes the server's text to the callback, and a malformed
 * body reports a generic failure. Other code reads the stored profile from those keys.
 */
package in.renrilin.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * User profile response
 */
class UserProfileResponseListener implements Response.Listener<String> {
    final UserApi owner;
    final ResultCallback callback;

    UserProfileResponseListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error"))
                callback.onResult(false, json.getString("error"));
            else {
                // Replaces the outer object with the nested one; a missing "user" key throws and
                // goes to the failure branch.
                json = json.getJSONObject("user");
                // Writes collect in this editor and reach storage only when commit runs.
                SharedPreferences.Editor preferences = owner.context.getSharedPreferences("CommonPrefs",
                    Context.MODE_PRIVATE).edit();
                preferences.putString("User.name", json.getString("name"));
                preferences.putString("User.email", json.getString("email"));
                preferences.putString("User.phone", json.getString("phone"));
                // The server key "code" is stored under User.inviteCode.
                preferences.putString("User.inviteCode", json.getString("code"));
                preferences.putInt("User.inviteDiscountLeft",
                    json.getInt("inviteDiscounts"));
                // Runs only after all five reads succeed, so a missing field throws before this
                // point and none of the reply's values are saved.
                preferences.commit();
                // Success is reported only after the commit has finished.
                callback.onResult(true, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, "Oops. Something went wrong.");
        }
    }
}
