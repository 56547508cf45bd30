/*
 * Closes the progress dialog shown during an address update once the server answers, whatever the
 * outcome.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;

import in.renrilin.helpers.ResultCallback;

class OldAddressRefreshCallback implements ResultCallback {
    final OldAddressActivity activity;
    /**
     * Opened by the caller before the request; this callback is the one that closes it.
     */
    final ProgressDialog dialog;
    OldAddressRefreshCallback(OldAddressActivity a, ProgressDialog p){
        this.activity = a;
        this.dialog = p;
    }
    @Override
    public void onResult(boolean success, String message) {
        // The update's result is not used; the dialog is only closed.
        this.dialog.dismiss();
    }
}
