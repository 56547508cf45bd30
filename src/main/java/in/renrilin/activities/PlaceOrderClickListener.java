/*
 * Button listener that hands the tap straight to the checkout activity's placeOrder.
 */
package in.renrilin.activities;

import android.view.View;

class PlaceOrderClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    PlaceOrderClickListener(CheckoutActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        this.activity.placeOrder();
    }
}
