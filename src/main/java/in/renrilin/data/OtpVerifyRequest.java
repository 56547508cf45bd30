/*
 * Volley string request for checking a one-time code. The phone and code are fixed at construction
 * and read by getParams when Volley encodes the body.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the phone number and the code the user typed as form fields.
 */
class OtpVerifyRequest extends StringRequest {
    final String phone;
    final String code;

    OtpVerifyRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String phone, final String code) {
        super(method, url, listener, errorListener);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Request.Priority getPriority() {
        // Jumps ahead of lower-priority requests in the queue.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The code is sent exactly as typed; any trimming must happen before construction.
        map.put("code", code);
        return map;
    }
}
