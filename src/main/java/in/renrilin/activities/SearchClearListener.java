/*
 * Empties SearchProductsActivity.searchInput on click; the text change reaches any watcher on that
 * field, such as the one that empties the results.
 */
package in.renrilin.activities;

import android.view.View;

/**
 * Clear button for the product search field.
 */
class SearchClearListener implements View.OnClickListener {

    final SearchProductsActivity activity;

    SearchClearListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
