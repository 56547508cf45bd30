/*
 * Retry action for the store screen: hides the retry button, shows the progress bar and the
 * loader's quantity text, then fetches the store again.
 */
package in.renrilin.activities;

import android.view.View;

import in.renrilin.R;

class StoreClickListener implements android.view.View.OnClickListener {

    final StoreActivity activity;

    StoreClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loaderLayout.findViewById(R.id.quantity).setVisibility(View.VISIBLE);
        activity.fetchStore();
    }
}
