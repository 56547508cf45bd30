/*
 * Opens the address list for a result, so the user can pick a different delivery address during
 * checkout, with the store's location attached.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.view.View;

class ChangeAddressClickListener implements View.OnClickListener {
    final CheckoutActivity activity;
    ChangeAddressClickListener(CheckoutActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), AddressesActivity.class);
        // Sends the store's "lat,lng" string. Request code 1 identifies the picker
        // result.
        intent.putExtra("latlng", this.activity.checkoutDetails.store.getLatlng());
        this.activity.startActivityForResult(intent, 1);
    }
}
