/*
 * Opens the product screen for a product row tapped in a category section, whether or not it has
 * options, passing the store id and the product's "id".
 */
package in.renrilin.fragments;

import android.content.Intent;
import android.view.View;

import in.renrilin.activities.ProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryOpenListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final JSONObject product;

    CategoryOpenListener(MenuAdapter adapter, JSONObject product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(this.adapter.fragment.getActivity().getApplicationContext(), ProductActivity.class);
            intent.putExtra("EXTRA_STORE_ID", this.adapter.fragment.storeId);
            // getInt throws if "id" is missing or not a number, so nothing is started; the catch
            // only prints it.
            intent.putExtra("EXTRA_PRODUCT_ID", this.product.getInt("id"));
            this.adapter.fragment.getActivity().startActivity(intent);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
