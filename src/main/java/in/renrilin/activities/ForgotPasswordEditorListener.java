/*
 * Lets the keyboard action on the email field call ForgotPasswordActivity.resetPassword, returning
 * true to consume the handled actions and false so any other action keeps its default handling.
 */
package in.renrilin.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ForgotPasswordEditorListener implements TextView.OnEditorActionListener {

    final ForgotPasswordActivity activity;

    ForgotPasswordEditorListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // The Done action or a hardware Enter key (IME_NULL) asks to reset the password.
        if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
            activity.resetPassword();
            return true;
        }
        return false;
    }
}
