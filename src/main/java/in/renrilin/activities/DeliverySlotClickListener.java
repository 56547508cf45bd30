/*
 * Loads delivery slots for the checkout's store when tapped, showing a non-cancellable progress
 * dialog while the request runs; DeliverySlotsCallback receives the result and builds the slot
 * chooser.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

class DeliverySlotClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    /**
     * A one-element array lets the callback clear the same flag once the result arrives.
     */
    final boolean[] loading;
    final TextView slotView;
    DeliverySlotClickListener(CheckoutActivity a, boolean[] b, TextView t){
        this.activity = a;
        this.loading = b;
        this.slotView = t;
    }
    @Override
    public void onClick(View view) {
        // Taps are ignored until the pending load finishes, so only one request and one dialog
        // exist at a time.
        if(!this.loading[0]) {
            this.loading[0] = true;
            ProgressDialog progressDialog = new ProgressDialog(this.activity);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage("Loading slots...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            this.activity.storeRepository.syncSlots(this.activity.storeId,
                    new DeliverySlotsCallback(this, progressDialog));
        }
    }
}
