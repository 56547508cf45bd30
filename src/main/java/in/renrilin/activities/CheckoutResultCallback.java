/*
 * Receives the outcome of placing an order and always dismisses the progress dialog before acting.
 * On success the message is taken as the new order's uid and handed to OrderActivity; on failure
 * the message is shown as an alert text.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.Intent;

import in.renrilin.data.CartStore;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * On success the store's cart is emptied and the new order is shown, with CHECKOUT so Back leads
 * to the orders list. On failure the order may be placed again.
 */
class CheckoutResultCallback implements ResultCallback {

    final CheckoutActivity activity;
    final ProgressDialog dialog;

    CheckoutResultCallback(CheckoutActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean status, String message) {
        this.dialog.dismiss();
        if (status) {
            // The cart for this storeId is emptied before the order screen starts, so it already
            // holds nothing when that screen opens.
            CartStore.clearStore(activity.getApplicationContext(), activity.storeId);
            Intent intent = new Intent(activity.getApplicationContext(), OrderActivity.class);
            intent.putExtra("ORDER_UID", message);
            intent.putExtra("CHECKOUT", true);
            activity.startActivity(intent);
            // finish() takes checkout off the back stack, so Back from the order screen cannot
            // return to the completed form.
            activity.finish();
        } else {
            // Cleared so the in-progress flag no longer stands in the way of a new attempt.
            activity.orderInProgress = false;
            Utils.createAlert(activity, message).show();
        }
    }
}
