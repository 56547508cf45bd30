/*
 * Builds the POST body for a promo code check. The access token from CommonPrefs and the device's
 * Android ID are read each time Volley asks for the params. Those values are sent with
 * Build.SERIAL and the email, phone and code the caller gave. The request is marked IMMEDIATE.
 */
package in.renrilin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PromoRequest extends StringRequest {

    final CatalogDb repository;
    final String email, phone, promo;

    PromoRequest(CatalogDb repository, int method, String url, Response.Listener<String> listener, Response.ErrorListener errlistener, String email, String phone, String promo) {
        super(method, url, listener, errlistener);
        this.repository = repository;
        this.email = email;
        this.phone = phone;
        this.promo = promo;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        SharedPreferences prefs = repository.context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token has been saved.
        String accessToken = prefs.getString("AccessToken", "");
        String android_id = android.provider.Settings.Secure.getString(repository.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        map.put("token", accessToken);
        map.put("android_id", android_id);
        map.put("serial", Build.SERIAL);
        map.put("email", email);
        map.put("phone", phone);
        map.put("promocode", promo);
        return map;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

}
