package in.renrilin.activities;

/**
 * Dismissing the dialog, by its button or otherwise, saves and continues.
 */
class VerifyPhoneDismissListener implements android.content.DialogInterface.OnDismissListener {

    final VerifyPhoneActivity activity;

    VerifyPhoneDismissListener(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        this.activity.saveVerifiedAndContinue();
    }
}
