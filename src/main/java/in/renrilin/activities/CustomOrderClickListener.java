/*
 * Opens the custom order screen for the cart's store, passing its id as EXTRA_STORE_ID.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.view.View;

class CustomOrderClickListener implements View.OnClickListener {
    final CartActivity activity;
    CustomOrderClickListener(CartActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, CustomOrderActivity.class);
        intent.putExtra("EXTRA_STORE_ID", this.activity.storeId);
        this.activity.startActivity(intent);
    }
}
