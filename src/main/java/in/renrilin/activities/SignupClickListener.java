/*
 * Sends the signup form when the bound view is clicked, by calling the signup activity's submit
 * method.
 */
package in.renrilin.activities;

class SignupClickListener implements android.view.View.OnClickListener {

    final SignupActivity activity;

    SignupClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.submit();
    }
}
