/*
 * Builds the POST body for a single-store catalogue sync. It sends the store id and the mtime that
 * CatalogSyncListener last saved for that store.
 */
package in.renrilin.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StoreSyncRequest extends StringRequest {

    final CatalogDb repository;
    final int storeId;

    StoreSyncRequest(CatalogDb repository, int method, String url, Response.Listener<String> listener, Response.ErrorListener errlistener, int storeId) {
        super(method, url, listener, errlistener);
        this.repository = repository;
        this.storeId = storeId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", storeId + "");
        // The CachePrefs key is the store id alone, for example "4". Before any sync has succeeded
        // an empty mtime is sent, which should make the server return the full catalogue.
        map.put("mtime", repository.context.getSharedPreferences("CachePrefs", Context.MODE_PRIVATE).getString("" + storeId, ""));
        return map;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

}
