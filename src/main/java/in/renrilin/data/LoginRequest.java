/*
 * Volley string request that carries "email" and "password" form fields at immediate priority;
 * what happens with the reply is decided by the listener passed in.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Login request
 */
class LoginRequest extends StringRequest {
    final UserApi owner;
    final String email;
    final String password;

    LoginRequest(final UserApi owner, int method, String url,
        Response.Listener<String> listener,
        Response.ErrorListener errorListener, String email, String password) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.email = email;
        this.password = password;
    }

    @Override
    public Request.Priority getPriority() {
        // Puts this request ahead of queued requests with a lower priority.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley URL-encodes both entries into the form body when the method is POST or PUT.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        return map;
    }

}
