/*
 * Builds the POST body for the store list. It sends the saved location from CommonPrefs and the
 * last store-list mtime from CachePrefs, each read when Volley asks for the params. Either value
 * is sent as an empty string when it has never been saved.
 */
package in.renrilin.data;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class StoresRequest extends StringRequest {

    final CatalogDb repository;

    StoresRequest(CatalogDb repository, int method, String url, Response.Listener<String> listener, Response.ErrorListener errlistener) {
        super(method, url, listener, errlistener);
        this.repository = repository;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        String latlng = repository.context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("LocationLatLng", "");
        String mtime = repository.context.getSharedPreferences("CachePrefs", Context.MODE_PRIVATE).getString("stores", "");
        map.put("latlng", latlng);
        map.put("mtime", mtime);
        return map;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

}
