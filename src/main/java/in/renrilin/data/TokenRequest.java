/*
 * Volley string request for calls that need only the user's token. getParams builds a one-entry
 * form map each time Volley asks for the body.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the token as the only form field. It has the same shape as TokenOnlyRequest and also runs
 * at IMMEDIATE priority.
 */
class TokenRequest extends StringRequest {
    final UserApi owner;
    final String token;

    TokenRequest(final UserApi owner, int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String token) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.token = token;
    }

    @Override
    public Request.Priority getPriority() {
        // IMMEDIATE ranks it ahead of queued requests of lower priority.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        return map;
    }
}
