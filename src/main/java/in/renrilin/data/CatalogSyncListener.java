/*
 * Handles the reply to a single-store catalogue request and stores it. An empty reply means
 * nothing changed and counts as success. A reply with an error key is passed on as that message.
 * Otherwise, categories and products for the store are each deleted and rebuilt in their own
 * transaction. After that the new mtime is saved to CachePrefs under the store id, and cart items
 * whose product is now missing are removed. The saved mtime is what StoreSyncRequest sends next
 * time, so saving it last means any failed refresh is fully requested again.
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

class CatalogSyncListener implements Response.Listener<String> {

    final int storeId;
    final ResultCallback callback;
    final CatalogDb repository;

    CatalogSyncListener(CatalogDb repository, ResultCallback callback, int storeId) {
        this.repository = repository;
        this.callback = callback;
        this.storeId = storeId;
    }

    @Override
    public void onResponse(String response) {

        if (response.equals("")) {
            callback.onResult(true, "");
        } else {
            JSONObject jObj;
            try {
                jObj = new JSONObject(response);
                // When the callback is null, an error reply is not reported and falls through to
                // the storing branch.
                if(callback != null && jObj.has("error")) {
                    callback.onResult(false, jObj.getString("error"));
                } else {
                    SharedPreferences.Editor editor = repository.context.getSharedPreferences("CachePrefs", Context.MODE_PRIVATE).edit();
                    // Staged here but not written until the commit after both transactions, so a
                    // reply missing mtime fails before any table is touched.
                    editor.putString("" + storeId, "" + jObj.getInt("mtime"));

                    JSONArray categoryArray = (JSONArray) jObj.getJSONArray("categories");
                    int catCnt = categoryArray.length();
                    String sqlDeleteCategories = "DELETE FROM category WHERE storeId = " + storeId;
                    // Categories are committed on their own; if the product part later fails, the
                    // new categories stay while the products roll back.
                    repository.database.beginTransaction();
                    repository.database.execSQL(sqlDeleteCategories);

                    for (int i = 0; i < catCnt; i++) {
                        JSONObject category = categoryArray.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        values.put("id", category.getInt("id"));
                        values.put("storeId", storeId);
                        values.put("name", category.getString("name"));
                        values.put("parentId", category.getInt("parent_id"));
                        int order = category.getInt("order");
                        // A zero order is replaced by id + 99, for example id 5 gives 104.
                        // Unordered categories then sort by id, after any explicit order below
                        // 100.
                        if(order == 0) { order = order + category.getInt("id") + 99; }
                        values.put("ordr", order);
                        values.put("cid", category.getString("children"));
                        repository.database.insert("category", null, values);
                    }

                    repository.database.setTransactionSuccessful();
                    // Ending after setTransactionSuccessful commits the delete and all inserts
                    // together.
                    repository.database.endTransaction();;

                    String sqlDeleteProducts = "DELETE FROM product WHERE storeId = " + storeId;
                    repository.database.beginTransaction();
                    repository.database.execSQL(sqlDeleteProducts);
                    JSONArray products = jObj.getJSONArray("products");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = (JSONObject) products.get(i);
                        ContentValues values = new ContentValues();
                        values.put("storeId", storeId);
                        values.put("catId", product.getInt("category_id"));
                        values.put("seq", product.getString("seq"));
                        values.put("id", product.getInt("id"));
                        values.put("company", product.getString("company"));
                        values.put("name", product.getString("name"));
                        values.put("size", product.getString("size"));
                        values.put("description", product.getString("description"));
                        values.put("quantity", product.getInt("quantity"));
                        values.put("image", product.getString("image"));
                        // prices are stored in hundredths
                        values.put("rp", (int) Math.round(product.getDouble("rp") * 100));
                        // Rounding before the cast avoids float drift, for example 49.99 times 100
                        // gives 4998.999..., which rounds to 4999.
                        values.put("msrp", (int) Math.round(product.getDouble("msrp") * 100));
                        values.put("sold", product.getInt("sold"));
                        // The options column is left unset when the key is missing or holds the
                        // text "null".
                        if (product.has("options") && !product.getString("options").equals("null")) {
                            values.put("options", product.getString("options"));
                        }
                        repository.database.insert("product", null, values);
                    }

                    repository.database.setTransactionSuccessful();
                    repository.database.endTransaction();
                    // The catalogue counts as current only once it is stored whole.
                    editor.commit();
                    // Runs after the products are committed, so cart rows are checked against the
                    // new catalogue.
                    repository.removeStaleCartItems(storeId);

                    if(callback != null) {
                        callback.onResult(true, "");
                    }
                }
            } catch (JSONException e) {
                // A half-read reply rolls back what it changed.
                if (repository.database.inTransaction()) repository.database.endTransaction();
                callback.onResult(false, "Something went wrong. Please try again.");
            }
        }
    }
}
