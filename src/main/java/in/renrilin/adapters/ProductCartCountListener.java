/*
 * Keeps one product row's cart count and add button in step with the cart. When the shared
 * preference key "cart" changes, it asks CartStore for the product's quantity in the adapter's
 * store and shows or hides the row's count and button to match.
 */
package in.renrilin.adapters;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;

import java.util.List;

class ProductCartCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final ProductListAdapter adapter;
    final int position;
    final List products;
    final TextView cartCountView;
    final Button addButton;

    ProductCartCountListener(ProductListAdapter adapter, int position, List products, TextView cartCountView, Button addButton) {
        this.adapter = adapter;
        this.position = position;
        this.products = products;
        this.cartCountView = cartCountView;
        this.addButton = addButton;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // A position of -1 makes the listener do nothing, and so does any key other than "cart".
        if (this.position != -1 && s.equals("cart")) {
            int count = CartStore.getQuantity(adapter.context, adapter.storeId, ((Product)products.get(this.position)).getId());
            this.cartCountView.setText(String.valueOf(count));

            // At zero both the count and the add button are hidden; any other count, for example
            // 2, shows "2" and makes both views visible.
            if (count == 0) {
                this.cartCountView.setVisibility(View.GONE);
                this.addButton.setVisibility(View.GONE);
            } else {
                this.cartCountView.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
