/*
 * Replaces the locally stored address list with the one carried in a server reply, then reports
 * the outcome through an optional callback. Volley hands the raw body to onResponse, which parses
 * it as JSON, clears the address table and inserts one row per array element. Only after that does
 * it look for an "error" key. The database comes from the shared RenriLinDbHelper instance, opened
 * with the context held by the UserApi owner.
 */
package in.renrilin.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

/**
 * Address sync listener
 */
class AddressSyncListener implements Response.Listener<String> {
    /**
     * Supplies the context used to open the database.
     */
    final UserApi owner;
    /**
     * May be null; each use below is guarded.
     */
    final ResultCallback callback;

    AddressSyncListener(final UserApi owner, final ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("addresses");
            SQLiteDatabase db = RenriLinDbHelper.getInstance(owner.context).getWritableDatabase();
            // Removes every row whose server id is above 0, so the loop rebuilds the list instead
            // of appending copies; rows with an id of 0, a negative id or a NULL id survive.
            db.delete("address", "id > ?", new String[] { "0" });
            for (int c = 0; c < jsonArray.length(); c++) {
                JSONObject json = jsonArray.getJSONObject(c);
                ContentValues values = new ContentValues();
                // getString throws JSONException on a missing key, which stops the loop with
                // earlier rows already inserted and reports failure.
                values.put("id", json.getString("id"));
                values.put("address", json.getString("address"));
                values.put("landmark", json.getString("landmark"));
                values.put("locality", json.getString("locality"));
                values.put("latlng", json.getString("latlng"));
                values.put("pincode", json.getString("pincode"));
                // The server key "last_used" is stored in the column "lastused".
                values.put("lastused", json.getString("last_used"));
                db.insert("address", null, values);
            }

            if (callback != null) {
                // The table has already been rewritten by this point, so a reply that carries both
                // addresses and an "error" key updates the rows but still reports failure.
                if (jsonObject.has("error")) {
                    callback.onResult(false, "Oops. Something went wrong.");
                } else {
                    callback.onResult(true, "");
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResult(false, "Oops. Something went wrong.");
            }
        }
    }
}
