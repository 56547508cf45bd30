/*
 * Takes this product out of its store's cart through CartStore.removeItem when the bound view is
 * clicked, with null as the third argument and false as the last.
 */
package in.renrilin.activities;

import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;

class RemoveProductClickListener implements View.OnClickListener {

    final SearchProductsAdapter adapter;
    final Product product;

    RemoveProductClickListener(SearchProductsAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
            CartStore.removeItem(adapter.activity.getApplicationContext(), product.getStoreId(),
                    product.getId(),
                    null, false);
    }

}
