/*
 * Receives the delivery fee for CheckoutActivity as a decimal string, stores it on checkoutDetails
 * in hundredths, and shows it in the price label. A non-zero fee is added to the first slot of the
 * totals array, which is changed in place, so the caller's array sees the new total. On failure it
 * shows an alert, and dismissing that alert finishes the activity through FinishOnDismissListener.
 */
package in.renrilin.activities;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class DeliveryFeeCallback implements ResultCallback {
    final CheckoutActivity activity;
    final TextView priceView;
    final int[] totals;
    final int position;
    final TextView totalView;

    DeliveryFeeCallback(CheckoutActivity activity, TextView priceView, int[] totals,
                               int position, TextView totalView) {
        this.activity = activity;
        this.priceView = priceView;
        this.totals = totals;
        this.position = position;
        this.totalView = totalView;
    }

    @Override
    public void onResult(boolean status, String message) {
        if (status) {
            // On success the message must be numeric; Double.parseDouble throws
            // NumberFormatException otherwise.
            double deliveryFee = Double.parseDouble(message);
            // Rounded rather than truncated, so 40.5 becomes 4050, and a value such as 40.499999
            // becomes 4050 instead of 4049.
            activity.checkoutDetails.deliveryFee = (int) Math.round(deliveryFee * 100);
            if (deliveryFee == 0) {
                priceView.setText("FREE");
            } else {
                // A zero fee skips this branch, so the running total stays unchanged and the label
                // shows FREE.
                totals[0] += (int) Math.round(100 * deliveryFee);
                priceView.setText(Utils.format(deliveryFee));
                // The total label is updated only when position is above 0, for example 12345 shows
                // as 123.45.
                if (position > 0) {
                    totalView.setText("₹" + Utils.format(totals[0] / 100.0));
                }
            }
        } else {
            AlertDialog.Builder builder = Utils.createAlert(activity, message);
            builder.setOnDismissListener(new FinishOnDismissListener(this));
            builder.show();
        }
    }
}
