/*
 * Volley string request that carries one Address to the server. Volley calls getParams when it
 * builds the body, so the Address fields are read at send time. Changes made to the same Address
 * object after enqueueing can still be sent.
 */
package in.renrilin.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the token and one address as form fields, under the keys getUserAddresses returns. Used
 * both to add (id 0) and to update (the server's id) an address.
 */
class AddressUpdateRequest extends StringRequest {
    final String token;
    final Address address;

    AddressUpdateRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener, final String token, final Address address) {
        super(method, url, listener, errorListener);
        this.token = token;
        this.address = address;
    }

    @Override
    public Request.Priority getPriority() {
        // IMMEDIATE puts it ahead of lower-priority requests waiting in the same Volley queue.
        return Request.Priority.IMMEDIATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Numbers become text by string concatenation, e.g. id 42 gives "42".
        map.put("id", address.getId() + "");
        map.put("address", address.getAddress());
        map.put("landmark", address.getLandmark());
        map.put("locality", address.getLocality());
        map.put("latlng", address.getLatlng());
        map.put("pincode", address.getPincode() + "");
        return map;
    }
}
