/*
 * Builds the POST body for a server-side search, holding the store id and the query text as given.
 * The request is tagged SEARCHQUERY in CatalogDb.search so a newer search can cancel it.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class SearchRequest extends StringRequest {

    final CatalogDb repository;
    final int storeId;
    final String query;

    SearchRequest(CatalogDb repository, int method, String url, Response.Listener<String> listener, Response.ErrorListener errlistener, int store, String search_query) {
        super(method, url, listener, errlistener);
        this.repository = repository;
        storeId = store;
        query = search_query;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", storeId + "");
        map.put("search", query);
        return map;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

}
