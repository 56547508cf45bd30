/*
 * Handles the signup request's result, closing the progress dialog first either way. On success
 * the stores screen starts as the root of a new task, clearing the back stack so signup cannot be
 * returned to. On failure the returned message is shown in an alert with a single dismissing
 * button.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import in.renrilin.helpers.ResultCallback;

class SignupResultCallback implements ResultCallback {

    final android.app.Activity activity;
    final android.app.ProgressDialog dialog;

    SignupResultCallback(android.app.Activity activity, android.app.ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean status, String message) {
        dialog.dismiss();
        if (status) {

            Intent intent = new Intent(activity.getApplicationContext(), StoresActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, null)
                    .show();
        }
    }
}
