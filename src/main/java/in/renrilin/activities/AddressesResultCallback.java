package in.renrilin.activities;

import in.renrilin.helpers.PriceFormatter;
import in.renrilin.helpers.ResultCallback;

class AddressesResultCallback implements ResultCallback {
    final AddressesActivity activity;
    AddressesResultCallback(AddressesActivity a){
        this.activity = a;
    }
    @Override
    public void onResult(boolean success, String message) {
        // On success the list is reloaded. On failure the server message is shown as a toast.
        if(success) {
            this.activity.loadAddresses();
        } else {
            PriceFormatter.makeToast(this.activity, message).show();
        }
    }
}
