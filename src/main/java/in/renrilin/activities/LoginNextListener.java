/*
 * Runs LoginActivity.validateInputs when the keyboard's Next action fires on the attached field.
 */
package in.renrilin.activities;

import android.view.inputmethod.EditorInfo;

class LoginNextListener implements android.widget.TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginNextListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(android.widget.TextView textView, int actionId, android.view.KeyEvent keyEvent) {
        // Only the keyboard's Next action validates input and consumes the event.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.validateInputs();
            return true;
        }
        // Done, Enter and every other action are left to the view's own handling.
        return false;
    }
}
