/*
 * Volley string request that sends an order uid together with the token. Both strings are captured
 * at construction and read by getParams when Volley builds the body.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an order uid and the user's token.
 */
class UserLookupRequest extends StringRequest {
    final String uid;
    final String token;

    UserLookupRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String uid, final String token) {
        super(method, url, listener, errorListener);
        this.uid = uid;
        this.token = token;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Both keys are always present; an empty token is sent as an empty field.
        map.put("token", token);
        return map;
    }
}
