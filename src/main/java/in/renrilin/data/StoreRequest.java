/*
 * Volley string request that sends one "store_id" form field at immediate priority. Its owner is a
 * CatalogDb rather than the UserApi used by the other requests.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Store request
 */
class StoreRequest extends StringRequest {
    final CatalogDb owner;
    final int storeId;

    StoreRequest(final CatalogDb owner, int method, String url, Response.Listener<String> listener,
                 Response.ErrorListener errorListener, final int storeId) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.storeId = storeId;
    }

    @Override
    public Request.Priority getPriority() {
        // Moves this ahead of queued lower-priority requests.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // Concatenation turns the int into decimal text, so store 42 is sent as "42".
        map.put("store_id", storeId + "");
        return map;
    }

}
