/*
 * After an address save, records the id the server assigned on the activity's address and closes
 * the progress dialog.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;

import in.renrilin.helpers.ResultCallback;

class OldAddressSaveCallback implements ResultCallback {
    final OldAddressActivity activity;
    final ProgressDialog dialog;
    OldAddressSaveCallback(OldAddressActivity a, ProgressDialog p){
        this.activity = a;
        this.dialog = p;
    }
    @Override
    public void onResult(boolean success, String message) {
        // The server responds with the id of the stored address
        if (success) {
            // Expects plain decimal text such as "42", which becomes id 42. Any other text makes
            // parseInt throw before the dismiss below runs.
            this.activity.address.setId(Integer.parseInt(message));
        }
        this.dialog.dismiss();
    }
}
