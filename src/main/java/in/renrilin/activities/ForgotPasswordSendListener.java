/*
 * One object acts as both the dialog button handler and the result callback of the same request.
 * onClick shows a spinner and sends the email through UserApi, and onResult closes that spinner
 * and reports back.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import in.renrilin.data.UserApi;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Yes button of the confirmation: sends the reset request for the email, then reports the
 * outcome in an alert.
 */
class ForgotPasswordSendListener implements DialogInterface.OnClickListener, ResultCallback {

    final ForgotPasswordActivity activity;
    final String email;
    /**
     * Created in onClick and dismissed in onResult, so onResult expects onClick to have run first
     * on this instance; otherwise dialog is still null.
     */
    ProgressDialog dialog;

    ForgotPasswordSendListener(ForgotPasswordActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Sending...");
        dialog.setIndeterminate(true);
        // An outside tap does not close the spinner while the request is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new UserApi(activity.getApplicationContext()).forgotPassword(email, this);
    }

    @Override
    public void onResult(boolean status, String message) {
        dialog.dismiss();
        if (status) {
            // On success the server's message is not shown; a fixed text is used instead.
            Utils.createAlert(activity, "Password reset requested.").show();
        } else {
            Utils.createAlert(activity, message).show();
        }
    }
}
