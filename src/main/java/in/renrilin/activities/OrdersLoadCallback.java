/*
 * Parses the orders reply into CheckoutDetails objects added to OrdersActivity.orders, then
 * refreshes the adapter and toggles the empty view. The progress dialog is dismissed first in
 * every case. A failed request shows a toast and leaves the list and views untouched.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import in.renrilin.data.CheckoutDetails;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

/**
 * Fills the orders list from the get_orders reply, {"orders":[{"uid","store_name","ordered_on",
 * "status","total"}]}. "No orders." shows while the list is empty.
 */
class OrdersLoadCallback implements ResultCallback {
    final OrdersActivity activity;
    final ProgressDialog dialog;

    OrdersLoadCallback(OrdersActivity a, ProgressDialog p) {
        this.activity = a;
        this.dialog = p;
    }

    @Override
    public void onResult(boolean success, String message) {
        this.dialog.dismiss();
        if (success) {
            try {
                // Orders are appended to whatever the list already holds; nothing here clears it.
                JSONArray list = new JSONObject(message).getJSONArray("orders");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    CheckoutDetails order = new CheckoutDetails();
                    order.uid = json.getString("uid");
                    order.storeName = json.getString("store_name");
                    order.orderedOn = json.getString("ordered_on");
                    order.status = json.getString("status");
                    // The total is kept as text, and the adapter adds its prefix when binding.
                    order.total = json.getString("total");
                    this.activity.orders.add(order);
                }
            } catch (JSONException e) {
                // A missing key or a bad item stops the loop. Orders added before it stay, and the
                // list is still refreshed below.
                e.printStackTrace();
            }
            this.activity.orderAdapter.notifyDataSetChanged();
            // The check covers the whole list, including entries held before this reply.
            if (this.activity.orders.size() > 0) {
                this.activity.emptyView.setVisibility(View.GONE);
            } else {
                this.activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            Utils.makeToast(this.activity, message).show();
        }
    }
}
