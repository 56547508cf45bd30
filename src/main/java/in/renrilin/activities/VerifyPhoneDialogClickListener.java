/*
 * Calls saveVerifiedAndContinue on the verify activity for any button press on the dialog,
 * whichever button it was.
 */
package in.renrilin.activities;

class VerifyPhoneDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final VerifyPhoneActivity activity;

    VerifyPhoneDialogClickListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        this.activity.saveVerifiedAndContinue();
    }
}
