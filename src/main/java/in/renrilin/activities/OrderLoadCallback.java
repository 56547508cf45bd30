/*
 * Handles the reply to loading one order for OrderActivity and always hides its progress bar
 * first, whatever the result.
 */
package in.renrilin.activities;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Shows the get_order reply; a failure or a reply that is no JSON object shows the message in an
 * alert.
 */
class OrderLoadCallback implements ResultCallback {
    final OrderActivity activity;

    OrderLoadCallback(OrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onResult(boolean success, String message) {
        this.activity.progressBar.setVisibility(View.GONE);
        if (success) {
            try {
                // showOrder receives the parsed object, and any JSONException escaping showOrder
                // also ends in the alert below with the raw reply.
                this.activity.showOrder(new JSONObject(message));
            } catch (JSONException e) {
                Utils.createAlert(this.activity, message).show();
            }
        } else {
            Utils.createAlert(this.activity, message).show();
        }
    }
}
