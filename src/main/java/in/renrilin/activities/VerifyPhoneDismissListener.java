package in.renrilin.activities;

/**
 * Dismissing the dialog also saves and continues, the same as the button.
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
