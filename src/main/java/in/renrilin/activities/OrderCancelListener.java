/*
 * Sends the cancel request and gets its result back on the same instance, so the reply is handled
 * by the object that sent it.
 */
package in.renrilin.activities;

import android.content.DialogInterface;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Yes button of "Are you sure?": asks the server to cancel the order, then reloads it so the new
 * status shows.
 */
class OrderCancelListener implements DialogInterface.OnClickListener, ResultCallback {
    final OrderActivity activity;

    OrderCancelListener(OrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Sends the uid held by the activity; the index of the pressed button, i, is not
        // consulted.
        this.activity.orderApi.cancelOrder(this.activity.orderUid, this);
    }

    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            // The order is fetched again rather than its status being changed locally.
            this.activity.loadOrder();
        } else {
            Utils.createAlert(this.activity, message).show();
        }
    }
}
