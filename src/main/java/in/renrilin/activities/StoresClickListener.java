/*
 * Reloads the stores list through the activity's loadStores method whenever the bound view is
 * clicked.
 */
package in.renrilin.activities;

import android.view.View;

class StoresClickListener implements View.OnClickListener {

    final StoresActivity activity;

    StoresClickListener(StoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        this.activity.loadStores();
    }
}
