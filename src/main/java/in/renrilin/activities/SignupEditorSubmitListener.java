/*
 * Submits signup from the keyboard. An editor action matching the signup view id, or IME_NULL as
 * sent for a hardware Enter key, calls submit and consumes the event. Other actions are passed on.
 */
package in.renrilin.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import in.renrilin.R;

class SignupEditorSubmitListener implements TextView.OnEditorActionListener {

    final SignupActivity activity;

    SignupEditorSubmitListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.signup || id == EditorInfo.IME_NULL) {
            activity.submit();
            return true;
        }
        return false;
    }
}
