/*
 * Forwards a click on the attached view to LoginActivity.login, which does all the work.
 */
package in.renrilin.activities;

/**
 * Logs in when the button is clicked.
 */
class LoginClickListener implements android.view.View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.login();
    }
}
