/*
 * Volley string request that sends a token together with a new name and phone number as form
 * fields, at immediate priority. The token goes along with the profile values in the same body
 * rather than in a header.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request for updating the user profile
 */
class ProfileUpdateRequest extends StringRequest {
    final UserApi owner;
    final String token;
    final String name;
    final String phone;

    ProfileUpdateRequest(final UserApi owner, int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String token, final String name, final String phone) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.token = token;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public Request.Priority getPriority() {
        // Lets this request be dispatched before queued requests with a lower priority.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Rebuilt on each call from the stored fields; Volley URL-encodes the three entries into
        // the body of POST or PUT requests.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("name", name);
        map.put("phone", phone);
        return map;
    }
}
