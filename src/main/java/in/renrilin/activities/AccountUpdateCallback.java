/*
 * Handles the result of an account details update: it closes the progress dialog the caller
 * showed, then shows a short centered toast on success or an alert with the returned message on
 * failure.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

import in.renrilin.helpers.ResultCallback;

class AccountUpdateCallback implements ResultCallback {
    final AccountDetailsActivity activity;
    final ProgressDialog dialog;

    AccountUpdateCallback(AccountDetailsActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean status, String message) {
        // Dismissed before either outcome, so the spinner never stays on screen under the toast or
        // the alert.
        dialog.dismiss();
        if (status) {
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                    "Details updated.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(message).setPositiveButton(android.R.string.yes, null).show();
        }
    }
}
