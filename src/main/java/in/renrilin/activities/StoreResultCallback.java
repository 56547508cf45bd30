/*
 * Reacts to the store fetch: success builds the pager, while failure shows an alert with the
 * message and restores the retry state.
 */
package in.renrilin.activities;

import android.view.View;

import in.renrilin.R;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class StoreResultCallback implements ResultCallback {

    final StoreActivity activity;

    StoreResultCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean status, String message) {
        if (status) {
            activity.setupPager();
        } else {
            Utils.createAlert(activity, message)
                    .show();
            // These three steps undo what the retry click listener set: they hide the progress bar
            // and quantity text and show the retry button again.
            activity.progressBar.setVisibility(View.GONE);
            activity.loaderLayout.findViewById(R.id.quantity).setVisibility(View.GONE);
            activity.retryButton.setVisibility(View.VISIBLE);
        }
    }
}
