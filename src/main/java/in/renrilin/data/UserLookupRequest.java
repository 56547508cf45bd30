package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an order uid as the only form field.
 */
class UserLookupRequest extends StringRequest {
    final String uid;

    UserLookupRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String uid) {
        super(method, url, listener, errorListener);
        this.uid = uid;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        return map;
    }
}
