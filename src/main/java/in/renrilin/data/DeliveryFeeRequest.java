/*
 * Builds the POST body for the delivery fee lookup from the store id, the cart total, the delivery
 * address's latlng and pincode, and an access token. The request is marked IMMEDIATE so Volley
 * serves it ahead of lower-priority requests in the queue.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DeliveryFeeRequest extends StringRequest {

    final CatalogDb repository;
    final Store store;
    final int total;
    final Address address;
    final String token;

    DeliveryFeeRequest(CatalogDb repository, int method, String url, Response.Listener<String> listener, Response.ErrorListener errlistener, Store store, int amt, Address addr, String token) {
        super(method, url, listener, errlistener);
        this.repository = repository;
        this.store = store;
        total = amt;
        address = addr;
        this.token = token;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("store_id", store.getId() + "");
        // The total is sent exactly as passed in, an int, with no unit conversion.
        map.put("total", total + "");
        // String concatenation turns a null latlng into the text "null" rather than failing.
        map.put("address_latlng", address.getLatlng() + "");
        map.put("address_pincode", address.getPincode() + "");
        map.put("token", token);
        return map;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

}
