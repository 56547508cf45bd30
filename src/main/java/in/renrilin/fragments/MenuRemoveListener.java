/*
 * Removes the tapped product of the flat menu list from the cart of the fragment's store through
 * CartStore, using its "id".
 */
package in.renrilin.fragments;

import android.view.View;

import in.renrilin.data.CartStore;

import org.json.JSONException;
import org.json.JSONObject;

class MenuRemoveListener implements View.OnClickListener {

    final MenuAdapter adapter;
    final JSONObject product;

    MenuRemoveListener(MenuAdapter adapter, JSONObject product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        try {
            // Row views aren't touched here; the count and remove button are updated by the row's
            // cart count listener.
            CartStore.removeItem(this.adapter.fragment.getActivity().getApplicationContext(), this.adapter.fragment.storeId, this.product.getInt("id"), null, false);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
