/*
 * Volley string request that posts a checkout order. The three strings are fixed at construction
 * and read through getParams when Volley builds the body.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the verified phone, the token (may be empty) and the order JSON text as form fields.
 */
class OrderSubmitRequest extends StringRequest {
    final String phone;
    final String token;
    final String order;

    OrderSubmitRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String phone, final String token, final String order) {
        super(method, url, listener, errorListener);
        this.phone = phone;
        this.token = token;
        this.order = order;
    }

    @Override
    public Request.Priority getPriority() {
        // IMMEDIATE lets the order go ahead of queued lower-priority requests.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("token", token);
        // The order is sent as one text field; nothing here checks that it is valid JSON.
        map.put("order", order);
        return map;
    }
}
