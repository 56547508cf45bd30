/*
 * Closes the progress dialog after an address update request, first telling the activity about the
 * updated address when the request succeeded; on failure only the dialog closes.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;

import in.renrilin.helpers.ResultCallback;

class ProgressDismissCallback implements ResultCallback {
    final AddressActivity activity;
    final ProgressDialog dialog;
    ProgressDismissCallback(AddressActivity a, ProgressDialog p){
        this.activity = a;
        this.dialog = p;
    }
    @Override
    public void onResult(boolean success, String message) {
        if (success) {
            this.activity.onAddressUpdated(this.activity.address);
        }
        this.dialog.dismiss();
    }
}
