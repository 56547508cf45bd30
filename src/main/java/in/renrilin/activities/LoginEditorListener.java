/*
 * Lets the keyboard action on the login form call LoginActivity.login, the same call the login
 * button makes. The returned boolean tells the view whether the action was consumed.
 */
package in.renrilin.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Logs in for the Done action or IME_NULL, the id sent for a hardware Enter key. Other
        // ids go to default handling.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.login();
            return true;
        }
        return false;
    }
}
