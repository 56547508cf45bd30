/*
 * Keeps one search row's in-cart count and remove button in step with the stored cart. Each
 * listener is tied to one product and its row views. On every change to the cart key, it rereads
 * that product's quantity and shows both views only when the quantity is above zero.
 */
package in.renrilin.activities;

import android.content.SharedPreferences;
import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;

class CartCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SearchProductsAdapter adapter;
    /**
     * Adapter position the row was bound at; -1 makes the listener ignore every change.
     */
    final int position;
    final Product product;
    final android.widget.TextView countView;
    final android.widget.Button removeButton;

    CartCountListener(SearchProductsAdapter adapter, int position,
                      Product product, android.widget.TextView countView, android.widget.Button removeButton) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
        this.countView = countView;
        this.removeButton = removeButton;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ((position != -1) && key.equals("cart")) {
            int cartCount = CartStore.getQuantity(adapter.activity.getApplicationContext(), product.getStoreId(),
                    product.getId());

            countView.setText("" + cartCount);
            if (cartCount == 0) {
                countView.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
            }
        }
    }

}
