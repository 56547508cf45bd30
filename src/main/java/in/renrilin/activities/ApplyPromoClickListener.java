/*
 * Starts applying the promo code typed on the checkout screen, first showing a progress dialog and
 * storing it on the activity so later code can dismiss it.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.view.View;

class ApplyPromoClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    ApplyPromoClickListener(CheckoutActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        // An empty field does nothing: no dialog and no request.
        if(!this.activity.promoField.getText().toString().equals("")) {
            this.activity.progressDialog = new ProgressDialog(this.activity);
            this.activity.progressDialog.setProgressStyle(0);
            this.activity.progressDialog.setMessage("Applying promo...");
            this.activity.progressDialog.setIndeterminate(true);
            this.activity.progressDialog.setCanceledOnTouchOutside(false);
            this.activity.progressDialog.show();

            this.activity.applyPromoCode(true);
        }
    }
}
