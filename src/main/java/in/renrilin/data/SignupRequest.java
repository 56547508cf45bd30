/*
 * Volley string request that sends "name", "email" and "password" form fields at immediate
 * priority. The three values are fixed at construction and read back each time Volley builds the
 * request body.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Signup request
 */
class SignupRequest extends StringRequest {
    final UserApi owner;
    final String name;
    final String email;
    final String password;

    SignupRequest(final UserApi owner, int method, String url,
        Response.Listener<String> listener,
        Response.ErrorListener errorListener, String name, String email, String password) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.name = name;
        this.email = email;
        this.password = password;
    }

    @Override
    public Request.Priority getPriority() {
        // Moves this request ahead of queued requests with a lower priority.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley URL-encodes these entries into the form body for POST or PUT requests.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("password", password);
        return map;
    }

}
