package in.renrilin.adapters;

import android.content.Intent;
import android.view.View;

import in.renrilin.data.CartStore;
import in.renrilin.data.Product;
import in.renrilin.activities.ProductActivity;

import java.util.List;

/**
 * Add button of a product row. A product with options opens its detail screen, and one without options goes straight
 * into the cart.
 */
class ProductAddListener implements View.OnClickListener {

    final ProductListAdapter adapter;
    /**
     * The position is fixed when the listener is made, so it always reads that index of this list.
     */
    final List products;
    final int position;

    ProductAddListener(ProductListAdapter adapter, List products, int position) {
        this.adapter = adapter;
        this.products = products;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null or empty options string counts as no options.
        if (((Product) this.products.get(position)).getOptions() != null && ((Product) this.products.get(position)).getOptions().length() != 0) {
            Intent intent = new Intent(this.adapter.context, ProductActivity.class);
            intent.putExtra("EXTRA_STORE_ID", this.adapter.storeId);
            intent.putExtra("EXTRA_PRODUCT_ID", ((Product) this.products.get(position)).getId());
            this.adapter.context.startActivity(intent);
        }
        else {
            // Adds a quantity of 1 with no option.
            CartStore.addItem(this.adapter.context, this.adapter.storeId, ((Product) this.products.get(position)).getId(), null, 1);
        }
    }
}
