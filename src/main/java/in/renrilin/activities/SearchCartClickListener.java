/*
 * Opens CartActivity for the store being searched when the cart view is clicked. The search screen
 * stays on the back stack beneath it.
 */
package in.renrilin.activities;

import android.content.Intent;

class SearchCartClickListener implements android.view.View.OnClickListener {

    final SearchProductsActivity activity;

    SearchCartClickListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // The cart screen receives this store's id, as from the store screen (OpenCartListener).
        Intent intent = new Intent(activity.getApplicationContext(), CartActivity.class);
        intent.putExtra("EXTRA_STORE_ID", activity.storeId);
        activity.startActivity(intent);
    }
}
