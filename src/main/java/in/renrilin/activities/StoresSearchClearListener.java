/*
 * Empties StoresSearchActivity.searchInput on click; any text watcher on that field then sees the
 * change as a typed edit.
 */
package in.renrilin.activities;

import android.view.View;

/**
 * Clear button for the store search field.
 */
class StoresSearchClearListener implements View.OnClickListener {

    final StoresSearchActivity activity;

    StoresSearchClearListener(StoresSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
