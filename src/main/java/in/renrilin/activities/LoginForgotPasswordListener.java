/*
 * Opens ForgotPasswordActivity on click. The intent only names the target and LoginActivity starts
 * it, so the login screen stays beneath it on the back stack.
 */
package in.renrilin.activities;

import android.content.Intent;

class LoginForgotPasswordListener implements android.view.View.OnClickListener {

    final LoginActivity activity;

    LoginForgotPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), ForgotPasswordActivity.class));
    }
}
