/*
 * Reads the delivery fee reply. A reply with an error key, or text that is not valid JSON, gives a
 * fixed failure message; otherwise the fee field goes to the callback as a string.
 */
package in.renrilin.data;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;

class DeliveryFeeListener implements Response.Listener<String> {

    final ResultCallback callback;
    final CatalogDb repository;

    DeliveryFeeListener(CatalogDb repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            if(jobj.has("error")) {
                // The server's own error text is not passed on; callers always see the same fixed
                // message.
                callback.onResult(false, "Oops. Something went wrong.");
            } else {
                // A reply with no error and no fee key throws here and ends in the catch branch.
                callback.onResult(true, jobj.getString("fee"));
            }
        } catch(JSONException e) {
            //something went wrong
            callback.onResult(false, "Oops. Something went wrong.");
        }
    }
}
