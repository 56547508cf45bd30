/*
 * Handles the result of checking the code, always closing the progress dialog first. Success shows
 * the verified dialog and failure shows a fixed invalid-code alert. The message argument is not
 * used.
 */
package in.renrilin.activities;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class VerifyCodeCallback implements ResultCallback {

    final VerifyPhoneActivity activity;
    final android.app.ProgressDialog dialog;

    VerifyCodeCallback(VerifyPhoneActivity activity, android.app.ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean status, String message) {
        this.dialog.dismiss();
        if (status) {
            this.activity.showVerifiedDialog();
        } else {
            Utils.createAlert(this.activity, "Invalid verification code, Try again!").show();
        }
    }
}
