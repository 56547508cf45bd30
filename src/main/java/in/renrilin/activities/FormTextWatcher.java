/*
 * Hooks each edit of the form fields into CheckoutActivity.validateForm. The call runs after the
 * field's content is updated, so validation reads the new text.
 */
package in.renrilin.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the checkout form again after every change to name, email or phone.
 */
class FormTextWatcher implements TextWatcher {

    final CheckoutActivity activity;

    FormTextWatcher(CheckoutActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the after-change hook is used; the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.validateForm();
    }
}
