/*
 * Applies a promo code returned by the server to CheckoutActivity's order details. After closing
 * the progress dialog, it parses the JSON reply, resolves which store the code belongs to, checks
 * the order minimum, and then sets the code, type and discount on checkoutDetails. Each outcome is
 * reported in the promoMessage label. On a successful call, updateTotals runs afterwards, even
 * when parsing failed. A failed call shows an alert and hides the label.
 */
package in.renrilin.activities;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class PromoCodeCallback implements ResultCallback {
    final CheckoutActivity activity;

    PromoCodeCallback(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean status, String message) {
        activity.progressDialog.dismiss();
        if (status) {
            try {
                // All five values are read before any field is set, so a missing or mistyped key
                // throws JSONException and leaves checkoutDetails untouched.
                JSONObject promo = new JSONObject(message);
                String code = promo.getString("code");
                int type = promo.getInt("type");
                int amount = promo.getInt("amount");
                int minamount = promo.getInt("minamount");
                int store = promo.getInt("store_id");

                // A store_id of 0 is taken as the current store only when that store is 1 or 3.
                // For any other store it stays 0 and must still equal the checkout store's id
                // below.
                if (store == 0 &&
                        (activity.storeId == 1 || activity.storeId == 3)) {
                    store = activity.storeId;
                }

                if (store == activity.checkoutDetails.store.getId()) {
                    // Integer division: a subtotal of 49950 gives 499, so a minamount of 500 shows
                    // the warning, and the code is not applied.
                    if (minamount > (activity.checkoutDetails.subtotal / 100)) {
                        activity.promoMessage.setText("Promo code valid only for orders above \u20b9" + minamount);
                        activity.promoMessage.setVisibility(View.VISIBLE);
                    } else {
                        activity.checkoutDetails.promoCode = code;
                        activity.checkoutDetails.promoType = type;

                        if (type == 1) {
                            // Type 1 is a percentage of a subtotal kept in hundredths, computed
                            // with integer arithmetic: a subtotal of 50000 with amount 10 gives
                            // 50000*10/100 = 5000, then /100 = 50.
                            activity.checkoutDetails.promoAmount = (activity.checkoutDetails.subtotal * amount / 100) / 100;
                        } else if (type == 2) {
                            // Type 2 uses amount as a fixed discount, unscaled.
                            activity.checkoutDetails.promoAmount = amount;
                        } else {
                            // Any other type gives no discount but clears the delivery fee.
                            activity.checkoutDetails.promoAmount = 0;
                            activity.checkoutDetails.deliveryFee = 0;
                        }

                        activity.promoMessage.setText("Promo code applied successfully");
                        activity.promoMessage.setVisibility(View.VISIBLE);
                    }

                } else {
                    activity.promoMessage.setText("Promo code not valid for this store.");
                    activity.promoMessage.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                Utils
                        .createAlert(activity, "Oops. Something went wrong. Try again.")
                        .show();

                activity.promoMessage.setVisibility(View.VISIBLE);
            }

            // Runs after the success path and after a parse failure alike, so the displayed totals
            // match whatever checkoutDetails now holds.
            activity.updateTotals();

        } else {
            Utils
                    .createAlert(activity, message)
                    .show();

            // On a failed call the label is hidden, not cleared, so its old text stays in place
            // for the next time it is shown.
            activity.promoMessage.setVisibility(View.GONE);
        }
    }
}
