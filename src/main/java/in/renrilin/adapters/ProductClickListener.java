/*
 * Opens the product screen for one size in a card. It passes the adapter's store id and the id of
 * the product at the index captured when the card was bound.
 */
package in.renrilin.adapters;

import android.content.Intent;
import android.view.View;

import in.renrilin.data.Product;
import in.renrilin.activities.ProductActivity;

import java.util.List;

class ProductClickListener implements View.OnClickListener {

	final ProductListAdapter owner;
	
	final List products;
	final int position;
	
	ProductClickListener(ProductListAdapter owner, List products, int position) {
		
		this.owner = owner;
		this.products = products;
		this.position = position;
		
	}
	
	@Override
	public void onClick(View v) {
		
		Intent myIntent = new Intent(owner.context, ProductActivity.class);
		
		myIntent.putExtra("EXTRA_STORE_ID", owner.storeId);
		// position indexes the list as sorted by rank during binding, not the database order.
		myIntent.putExtra("EXTRA_PRODUCT_ID", ((Product) products.get(position)).getId());

		owner.context.startActivity(myIntent);
	
	}

}
