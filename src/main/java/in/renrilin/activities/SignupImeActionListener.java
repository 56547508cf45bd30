/*
 * On the keyboard's Next action, asks the signup activity to validate its input and returns true,
 * which consumes the action so the default handling does not run. Returning false lets any other
 * action behave as usual.
 */
package in.renrilin.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignupImeActionListener implements TextView.OnEditorActionListener {

    final SignupActivity activity;

    SignupImeActionListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            activity.validateInput();
            return true;
        }
        return false;
    }
}
