package in.renrilin.activities;

import android.view.View;

import in.renrilin.R;
import in.renrilin.helpers.PriceFormatter;
import in.renrilin.helpers.ResultCallback;

class StoreResultCallback implements ResultCallback {

    final StoreActivity activity;

    StoreResultCallback(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean status, String message) {
        // On success the pager is built. On failure an alert shows and the loader reverts to a
        // retry button, undoing StoreClickListener.
        if (status) {
            activity.setupPager();
        } else {
            PriceFormatter.createAlert(activity, message)
                    .show();
            activity.progressBar.setVisibility(View.GONE);
            activity.loaderLayout.findViewById(R.id.quantity).setVisibility(View.GONE);
            activity.retryButton.setVisibility(View.VISIBLE);
        }
    }
}
