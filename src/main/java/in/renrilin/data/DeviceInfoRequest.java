/*
 * Volley string request that sends the device's Android ID, Build.SERIAL and a phone number as
 * form fields, at immediate priority. The owner only supplies the context needed to read the
 * Android ID.
 */
package in.renrilin.data;

import android.os.Build;
import android.provider.Settings;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends device identifiers together with the phone number
 */
class DeviceInfoRequest extends StringRequest {
    final UserApi owner;
    final String phone;

    DeviceInfoRequest(final UserApi owner, int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String phone) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public Request.Priority getPriority() {
        // IMMEDIATE lets the queue dispatch this ahead of lower-priority requests waiting in it.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the form body of POST and PUT requests; a GET request does
        // not send it.
        Map<String, String> map = new HashMap<>();
        // Read afresh each time the body is built rather than stored in a field.
        String android_id = Settings.Secure.getString(owner.context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        map.put("android_id", android_id);
        String device_id = Build.SERIAL;
        map.put("serial", device_id);
        map.put("phone", phone);
        return map;
    }
}
