/*
 * Removes the tapped product from the cart of the fragment's store through CartStore, keyed by the
 * product's "id".
 */
package in.renrilin.fragments;

import android.view.View;

import in.renrilin.data.CartStore;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryRemoveListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final JSONObject product;

    CategoryRemoveListener(MenuAdapter adapter, JSONObject product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        try {
            // The row's views aren't changed here; its count and button follow the cart count
            // listener on the "cart" preference.
            CartStore.removeItem(this.adapter.fragment.getActivity().getApplicationContext(), this.adapter.fragment.storeId, this.product.getInt("id"), null, false);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
