/*
 * Volley string request whose only form field is the token, sent at immediate priority. It suits
 * calls that need nothing beyond the token.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class TokenOnlyRequest extends StringRequest {
    final UserApi owner;
    final String token;

    TokenOnlyRequest(final UserApi owner, int method, String url,
        Response.Listener<String> listener, Response.ErrorListener errorListener,
        String token) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.token = token;
    }

    @Override
    public Request.Priority getPriority() {
        // Places this ahead of queued lower-priority requests.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley URL-encodes this single entry into the body of POST or PUT requests.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        return map;
    }
}
