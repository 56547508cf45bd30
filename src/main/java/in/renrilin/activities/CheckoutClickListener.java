/*
 * Sends the user onward from the cart: verified users go to checkout, others to phone
 * verification, and both screens receive the store id.
 */
package in.renrilin.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class CheckoutClickListener implements View.OnClickListener {
    final CartActivity activity;
    CheckoutClickListener(CartActivity a){
        this.activity = a;
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        // The flag is read from User.verified in the private CommonPrefs file and defaults to
        // false, so a missing value means verification comes first.
        if(this.activity.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE)
                .getBoolean("User.verified", false)) {
            intent = new Intent(this.activity.getApplicationContext(), CheckoutActivity.class);
        } else {
            intent = new Intent(this.activity.getApplicationContext(), VerifyPhoneActivity.class);
        }
        intent.putExtra("EXTRA_STORE_ID", this.activity.storeId);
        this.activity.startActivity(intent);
    }
}
