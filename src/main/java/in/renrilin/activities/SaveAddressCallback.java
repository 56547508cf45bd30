/*
 * Completes saving a new address. On success it stores the server-issued id on the activity's
 * address, reports the save and closes the progress dialog; on failure it only closes the dialog.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;

import in.renrilin.helpers.ResultCallback;

class SaveAddressCallback implements ResultCallback {
    final AddressActivity activity;
    final ProgressDialog dialog;
    SaveAddressCallback(AddressActivity a, ProgressDialog p){
        this.activity = a;
        this.dialog = p;
    }
    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            // The server responds with the id of the stored address
            this.activity.address.setId(Integer.parseInt(message));
            this.activity.onAddressSaved(this.activity.address);
            this.dialog.dismiss();
        } else {
            this.dialog.dismiss();
        }
    }
}
