/*
 * Passes the field's full text to StoresSearchActivity.search on every edit.
 */
package in.renrilin.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the stores again on every change of the text.
 */
class StoresSearchTextWatcher implements TextWatcher {

    final StoresSearchActivity activity;

    StoresSearchTextWatcher(StoresSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unlike the product search, empty text is passed on too, so clearing the field also runs
        // a search.
        this.activity.search(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
