/*
 * Handles the store list reply. An empty reply means the list is unchanged and counts as success.
 * Otherwise the whole store table is deleted and refilled in one transaction. Only after that does
 * the new mtime go to CachePrefs under the key stores, which StoresRequest sends next time.
 */
package in.renrilin.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

class StoresListener implements Response.Listener<String> {

    final CatalogDb repository;
    final ResultCallback callback;

    StoresListener(CatalogDb repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if (response.equals("")) {
            callback.onResult(true, "");
        } else {
            try {
                JSONObject jobj = new JSONObject(response);
                SharedPreferences.Editor editor = repository.context.getSharedPreferences("CachePrefs", Context.MODE_PRIVATE).edit();
                // Staged only; a reply without mtime fails here, before the table is touched.
                editor.putString("stores", "" + jobj.getInt("mtime"));
                JSONArray arr = jobj.getJSONArray("stores");
                repository.database.beginTransaction();
                repository.database.execSQL("DELETE FROM store");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("id", obj.getInt("id"));
                    values.put("name", obj.getString("name"));
                    // A store without an image key gets an empty string, so the column is never
                    // left null for that reason.
                    if(obj.has("image") == true) {
                        values.put("image", obj.getString("image"));
                    } else {
                        values.put("image", "");
                    }
                    values.put("latlng", obj.getString("latlng"));
                    values.put("address", obj.getString("address"));
                    // latlng, address and menu are required; a missing one throws, and the whole
                    // table change rolls back.
                    values.put("menu", obj.getString("menu"));
                    // optString gives an empty string when categories is missing, so its absence
                    // does not fail the sync.
                    values.put("categories", obj.optString("categories"));
                    repository.database.insert("store", null, values);
                }
                repository.database.setTransactionSuccessful();
                repository.database.endTransaction();
                // The list counts as current only once it is stored whole.
                editor.commit();
                callback.onResult(true, "");
            } catch(JSONException e) {
                // A half-read reply rolls back what it changed.
                if (repository.database.inTransaction()) repository.database.endTransaction();
                callback.onResult(false, "We couldn't reach our servers. Try again.");
            }
        }
    }
}
