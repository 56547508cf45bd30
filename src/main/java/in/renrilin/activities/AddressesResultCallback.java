/*
 * Reacts to the outcome of an address operation for AddressesActivity: on success it reloads the
 * address list, otherwise it shows the returned message as a toast.
 */
package in.renrilin.activities;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class AddressesResultCallback implements ResultCallback {
    final AddressesActivity activity;
    AddressesResultCallback(AddressesActivity a){
        this.activity = a;
    }
    @Override
    public void onResult(boolean success, String message) {
        if(success) {
            this.activity.loadAddresses();
        } else {
            Utils.makeToast(this.activity, message).show();
        }
    }
}
