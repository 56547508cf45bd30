/*
 * Opens the cart screen for the store screen's current store when the bound view is clicked,
 * passing the store id as EXTRA_STORE_ID.
 */
package in.renrilin.activities;

import android.content.Intent;

class OpenCartListener implements android.view.View.OnClickListener {

    final StoreActivity activity;

    OpenCartListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent = new Intent(activity.getApplicationContext(), CartActivity.class);
        intent.putExtra("EXTRA_STORE_ID", activity.storeId);
        activity.startActivity(intent);
    }
}
