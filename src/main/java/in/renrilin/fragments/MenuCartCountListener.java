/*
 * Keeps one product row of the flat menu list in step with the cart. On a "cart" preference change
 * it reads the product's quantity from CartStore and updates the row's count and remove button.
 */
package in.renrilin.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.renrilin.data.CartStore;

import org.json.JSONException;
import org.json.JSONObject;

class MenuCartCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final MenuAdapter adapter;
    final JSONObject product;

    final TextView cartCountView;
    final Button removeButton;

    MenuCartCountListener(MenuAdapter adapter, JSONObject product, TextView cartCountView, Button removeButton) {
        this.adapter = adapter;
        this.product = product;
        this.cartCountView = cartCountView;
        this.removeButton = removeButton;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        int count;
        // Changes to any other key are ignored.
        if (s.equals("cart")) {
            try {
                count = CartStore.getQuantity(this.adapter.fragment.context, this.adapter.fragment.storeId, product.getInt("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable "id" falls back to 0, which hides both the count and the remove
                // button.
                count = 0;
            }

            this.cartCountView.setText(String.valueOf(count));

            if (count == 0) {
                this.cartCountView.setVisibility(View.GONE);
                this.removeButton.setVisibility(View.GONE);
            } else {
                this.cartCountView.setVisibility(View.VISIBLE);
                // Products with "options" never get the remove button shown here, though it is
                // still hidden at zero. A quantity of 1 for such a product shows only "1".
                if(!product.has("options"))
                    this.removeButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
