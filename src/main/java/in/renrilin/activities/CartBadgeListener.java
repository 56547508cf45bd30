/*
 * Shows or hides the store screen's cart bar whenever the watched preferences change, using the
 * cart quantity stored for this store with product id 0.
 */
package in.renrilin.activities;

import android.content.SharedPreferences;
import android.view.View;

import in.renrilin.data.CartStore;

class CartBadgeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final StoreActivity activity;
    final android.widget.RelativeLayout layout;

    CartBadgeListener(StoreActivity activity, android.widget.RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key triggers this recount, because the key is not checked.
        int cartCount = CartStore.getQuantity(activity.getApplicationContext(), activity.storeId, 0);
        activity.cartCountView.setText(cartCount+"");
        if (cartCount > 0) {
            // 50dp in pixels
            int margin = (int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f);
            activity.viewPager.setPadding(0, 0, 0, margin);
            layout.setVisibility(View.VISIBLE);
        } else {
            activity.viewPager.setPadding(0, 0, 0, 0);
            layout.setVisibility(View.GONE);
        }
    }

}
