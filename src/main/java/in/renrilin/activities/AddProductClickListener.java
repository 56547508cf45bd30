package in.renrilin.activities;

import android.content.Intent;
import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;

/**
 * Handles the ADD button of a product row.
 */
class AddProductClickListener implements View.OnClickListener {

    final SearchProductsAdapter adapter;
    final Product product;

    AddProductClickListener(SearchProductsAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // A product with no options value is added straight to the cart with quantity 1. Otherwise
        // the product screen opens for this store and product id.
        if (product.getOptions() == null || product.getOptions().length() == 0) {
            CartStore.addItem(adapter.activity.getApplicationContext(), product.getStoreId(),
                    product.getId(),
                    null, 1);

        } else {
            Intent intent = new Intent(adapter.activity.getApplicationContext(), ProductActivity.class);
            intent.putExtra("EXTRA_STORE_ID", adapter.activity.storeId);
            intent.putExtra("EXTRA_PRODUCT_ID", product.getId());
            adapter.activity.startActivity(intent);
        }
    }
}
