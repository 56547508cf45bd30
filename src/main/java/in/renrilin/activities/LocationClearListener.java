/*
 * Empties LocationActivity's searchView on click; setText notifies any text watcher on that field
 * just as a typed change would.
 */
package in.renrilin.activities;

import android.view.View;

/**
 * Clear button for the locality search field.
 */
class LocationClearListener implements View.OnClickListener {

    final LocationActivity activity;

    LocationClearListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchView.setText("");
    }
}
