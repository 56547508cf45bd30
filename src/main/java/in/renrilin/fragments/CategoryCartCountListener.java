/*
 * Refreshes one product row of a category section whenever the "cart" preference changes. It reads
 * the product's quantity from CartStore using the fragment's context and store id.
 */
package in.renrilin.fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.renrilin.data.CartStore;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryCartCountListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final MenuAdapter adapter;
    final JSONObject product;

    final TextView cartCountView;
    final Button removeButton;

    CategoryCartCountListener(MenuAdapter adapter, JSONObject product, TextView cartCountView, Button removeButton) {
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
                // An unreadable "id" is treated as quantity 0, which hides the row's count and
                // remove button.
                count = 0;
            }

            this.cartCountView.setText(String.valueOf(count));

            if (count == 0) {
                this.cartCountView.setVisibility(View.GONE);
                this.removeButton.setVisibility(View.GONE);
            } else {
                this.cartCountView.setVisibility(View.VISIBLE);
                // The remove button is shown only for products without "options", yet it is hidden
                // at zero for every product. For example, an optioned product going from 0 to 1
                // shows "1" but leaves the button as it was.
                if(!product.has("options"))
                    this.removeButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
