/*
 * Finishes the checkout activity held by the given DeliveryFeeCallback whenever the dialog it is
 * attached to is dismissed, however the dismissal happens.
 */
package in.renrilin.activities;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener  {
    final DeliveryFeeCallback callback;

    FinishOnDismissListener(DeliveryFeeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        callback.activity.finish();
    }
}
