/*
 * Binds OrdersActivity's orders list to RecyclerView rows without keeping a copy. Whoever changes
 * that list must then call notifyDataSetChanged so counts and rows match.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;
import in.renrilin.data.CheckoutDetails;

/**
 * Lists the activity's orders, one row each. The list is read again on every bind and count.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersViewHolder> {
    /**
     * Owner of the orders list and the resources. View holders reach the activity through this
     * field to open an order.
     */
    final OrdersActivity activity;

    public OrdersAdapter(OrdersActivity a){
        this.activity = a;
    }

    @Override
    public OrdersViewHolder onCreateViewHolder(ViewGroup g, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(g.getContext())
                .inflate(R.layout.activity_orders_item, g, false);
        return new OrdersViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(OrdersViewHolder holder, int position) {
        CheckoutDetails order = this.activity.orders.get(position);
        holder.storeView.setText(order.storeName);
        holder.orderIdView.setText(order.uid);
        holder.dateView.setText(order.orderedOn);
        holder.statusView.setText(order.status);
        // Shown as the R.string.Rs text directly followed by order.total, with no space: a total
        // of "250" gives that text then "250".
        holder.totalView.setText(this.activity.getResources().getString(R.string.Rs) + order.total);
    }

    @Override
    public int getItemCount() {
        return this.activity.orders.size();
    }
}
