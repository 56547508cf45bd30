/*
 * Keeps the search screen's cart count and bar in step with stored cart data by redrawing both
 * whenever a preference changes.
 */
package in.renrilin.activities;

import android.content.SharedPreferences;
import android.view.View;

import in.renrilin.data.CartStore;

class SearchCartBadgeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SearchProductsActivity activity;
    /**
     * The bar shown or hidden along with the count; the activity passes it in.
     */
    final android.widget.RelativeLayout layout;

    SearchCartBadgeListener(SearchProductsActivity activity, android.widget.RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Recounts on every preference change, whatever the key; the bar shows only with items.
        int cartCount = CartStore.getQuantity(activity.getApplicationContext(), activity.storeId, 0);
        // For example 3 items show "3" and make the bar visible, while 0 shows "0" and hides it.
        activity.totalItemsView.setText(cartCount+"");
        if (cartCount > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
