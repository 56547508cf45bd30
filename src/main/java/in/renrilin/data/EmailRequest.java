/*
 * Volley string request that sends a single "email" form field, dispatched at immediate priority
 * ahead of queued lower-priority requests.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Email request
 */
class EmailRequest extends StringRequest {
    final UserApi owner;
    final String email;

    EmailRequest(final UserApi owner, int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String email) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.email = email;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Built anew on each call from the stored email; Volley URL-encodes the entries into the
        // body of POST or PUT requests.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        return map;
    }
}
