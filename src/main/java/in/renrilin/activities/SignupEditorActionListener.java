/*
 * Runs the signup activity's input validation when the keyboard's Next action fires in a field.
 * That action is reported as handled, and every other action is left to default handling.
 */
package in.renrilin.activities;

import android.view.inputmethod.EditorInfo;

class SignupEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    final SignupActivity activity;

    SignupEditorActionListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(android.widget.TextView textView, int actionId, android.view.KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.validateInput();
            return true;
        }
        return false;
    }
}
