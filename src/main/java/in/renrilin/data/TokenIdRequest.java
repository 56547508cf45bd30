/*
 * Volley string request that sends a token and an integer id as form fields at immediate priority.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Both parameters are fixed at construction and reread whenever Volley builds the body.
 */
class TokenIdRequest extends StringRequest {
    final UserApi owner;
    final String token;
    final int id;

    TokenIdRequest(final UserApi owner, int method, String url,
        Response.Listener<String> listener, Response.ErrorListener errorListener,
        String token, final int id) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.token = token;
        this.id = id;
    }

    @Override
    public Request.Priority getPriority() {
        // Dispatched ahead of queued requests with a lower priority.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The id is sent as decimal text, so 7 becomes "7".
        map.put("id", id + "");
        return map;
    }
}
