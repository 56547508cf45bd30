/*
 * Applies the result of loading stores. On success the repository's stores are copied into the
 * activity, the loader is swapped for the list and the adapter is notified. On failure the list is
 * hidden and the loader is shown with only its retry button, followed by an alert.
 */
package in.renrilin.activities;

import android.view.View;

import in.renrilin.R;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class StoresLoadCallback implements ResultCallback {

    final StoresActivity activity;

    StoresLoadCallback(StoresActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean status, String message) {
        if (status) {
            // Assigned before notifyDataSetChanged, since the adapter counts and binds rows from
            // this field.
            this.activity.stores = this.activity.repository.getStores();
            this.activity.loaderLayout.setVisibility(View.GONE);
            this.activity.recyclerView.setVisibility(View.VISIBLE);
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.recyclerView.setVisibility(View.GONE);
            this.activity.loaderLayout.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.findViewById(R.id.loaderText).setVisibility(View.GONE);
            this.activity.retryButton.setVisibility(View.VISIBLE);
            Utils.createAlert(this.activity, message).show();
        }
    }
}
