/*
 * Handles the result of sending the verification SMS. The progress dialog closes in every case. On
 * success the keyboard is hidden and the screen swaps from the first step to the code-entry step.
 * On failure only a retry alert is shown and the first step stays in place.
 */
package in.renrilin.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class VerifyPhoneSmsCallback implements ResultCallback {

    final VerifyPhoneActivity activity;
    final android.app.ProgressDialog dialog;

    VerifyPhoneSmsCallback(VerifyPhoneActivity activity, android.app.ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean status, String message) {
        this.dialog.dismiss();
        if (status) {
            // Dismiss the keyboard
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses stepOne's window token; the flag value 0 asks for no special hide conditions.
            imm.hideSoftInputFromWindow(this.activity.stepOne.getWindowToken(), 0);
            // Show verification input form
            this.activity.stepOne.setVisibility(View.GONE);
            this.activity.stepTwo.setVisibility(View.VISIBLE);
        } else {
            Utils.createAlert(this.activity, "Couldn't send SMS at this time please try again!").show();
        }
    }
}
