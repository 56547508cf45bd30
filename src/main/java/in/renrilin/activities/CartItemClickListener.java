/*
 * Opens the product screen for a cart entry, passing the store id, the item's id, option ids and
 * cart quantity from its JSON, and a flag saying the launch came from the cart.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CartItemClickListener implements View.OnClickListener {
    final CartActivity activity;
    final JSONObject orderItem;
    CartItemClickListener(CartActivity a, JSONObject o){
        this.activity = a;
        this.orderItem = o;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ProductActivity.class);
        intent.putExtra("EXTRA_STORE_ID", this.activity.storeId);
        try {
            intent.putExtra("EXTRA_PRODUCT_ID", this.orderItem.getInt("id"));
            intent.putExtra("EXTRA_PRODUCT_OPTIONS", this.orderItem.getString("optionIds"));
            intent.putExtra("EXTRA_CART_QUANTITY", this.orderItem.getInt("quantity"));
            intent.putExtra("EXTRA_FROM_CART", true);
        } catch (JSONException e){
            e.printStackTrace();
        }
        this.activity.startActivity(intent);
    }
}
