/*
 * Runs on every edit with the full new text, so each keystroke starts a separate search through
 * SearchProductsActivity.search.
 */
package in.renrilin.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the store's products on every change of non-empty text; empty text empties the list.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchProductsActivity activity;

    SearchTextWatcher(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing "ab" searches "a" and then "ab"; deleting back to empty clears the suggestions
        // without any request.
        if (s.length() > 0) {
            this.activity.search(s.toString());
        } else {
            this.activity.suggestions = new String[0];
            this.activity.resultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
