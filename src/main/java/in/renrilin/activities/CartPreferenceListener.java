/*
 * Refreshes the cart screen whenever shared preferences change. It reads the store's item count
 * and total from CartStore, closes the activity when the cart is empty, shows the subtotal, and
 * for some stores toggles the free-delivery banners.
 */
package in.renrilin.activities;

import android.content.SharedPreferences;
import android.view.View;

import in.renrilin.R;
import in.renrilin.data.CartStore;
import in.renrilin.helpers.Utils;

class CartPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final CartActivity activity;
    CartPreferenceListener(CartActivity a){
        this.activity = a;
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        int count = CartStore.getQuantity(
                this.activity.getApplicationContext(),
                this.activity.storeId, 0
        );

        // A count of zero closes the cart screen, but the subtotal and banner updates below still
        // run during this call.
        if (count == 0) {
            this.activity.finish();
        }

        int priceTotal = CartStore.getTotal(this.activity.getApplicationContext(), this.activity.storeId);
        if (priceTotal == 0) {
            this.activity.subtotalView.setText("TBD");
        } else {
            // The total is in hundredths, so 12345 shows as ₹123.45.
            this.activity.subtotalView.setText("\u20b9" +
                    Utils.format(priceTotal / 100.0));
        }

        // Only stores 1 and 3 show the banners. With the total in hundredths, 30000 is ₹300.00, so
        // 30001 shows the got banner while exactly 30000 still shows the get banner.
        if (this.activity.storeId == 1 || this.activity.storeId == 3) {
            if (priceTotal > 30000) {
                this.activity.findViewById(R.id.got_free_delivery)
                        .setVisibility(View.VISIBLE);
                this.activity.findViewById(R.id.get_free_delivery)
                        .setVisibility(View.GONE);
            } else {
                this.activity.findViewById(R.id.got_free_delivery)
                        .setVisibility(View.GONE);
                this.activity.findViewById(R.id.get_free_delivery)
                        .setVisibility(View.VISIBLE);
            }
        }
    }
}
