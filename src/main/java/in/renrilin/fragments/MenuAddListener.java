/*
 * Handles the add button of a product in the flat menu list. Without an "options" key, the product
 * JSON goes into the cart as one unit. With one, the product screen opens so options can be
 * chosen.
 */
package in.renrilin.fragments;

import android.content.Intent;
import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.activities.ProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

class MenuAddListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final JSONObject product;

    MenuAddListener(MenuAdapter adapter, JSONObject product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only the key's presence is checked, so even an empty options value opens the product
            // screen.
            if (!this.product.has("options"))
                CartStore.addItemFromJson(this.adapter.fragment.getActivity().getApplicationContext(), this.adapter.fragment.storeId, this.product, null, 1);
            else {
                Intent intent = new Intent(this.adapter.fragment.getActivity().getApplicationContext(), ProductActivity.class);
                intent.putExtra("EXTRA_STORE_ID", this.adapter.fragment.storeId);
                // getInt throws if "id" is missing or not a number; the catch prints it and
                // nothing opens.
                intent.putExtra("EXTRA_PRODUCT_ID", this.product.getInt("id"));
                this.adapter.fragment.getActivity().startActivity(intent);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
