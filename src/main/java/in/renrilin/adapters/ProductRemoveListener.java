/*
 * On a click, removes one product from the cart through CartStore. The product is named by its
 * store id and its own id, both read from the list entry at the stored index.
 */
package in.renrilin.adapters;

import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;

import java.util.List;

/**
 * Remove button of a product row. It reads the product at the position fixed when the listener
 * was made.
 */
class ProductRemoveListener implements View.OnClickListener {

    final ProductListAdapter adapter;
    final List products;
    final int position;

    ProductRemoveListener(ProductListAdapter adapter, List products, int position) {
        this.adapter = adapter;
        this.products = products;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The list is raw, so each entry is cast to Product. An index past the list's end at click
        // time makes get throw.
        CartStore.removeItem(this.adapter.context, ((Product) this.products.get(this.position)).getStoreId(), ((Product) this.products.get(this.position)).getId(), null, false);
    }
}
