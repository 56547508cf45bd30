/*
 * Holds one row's text views for OrdersAdapter and also serves as the row's click listener. The
 * views are looked up once in the constructor and reused each time the adapter binds another order
 * to the row. The adapter field gives access to the activity, its list and startActivity.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;

/**
 * One order row. A tap opens the order at the row's current position.
 */
public class OrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final OrdersAdapter adapter;
    public TextView storeView;
    public TextView orderIdView;
    public TextView dateView;
    public TextView statusView;
    public TextView totalView;

    public OrdersViewHolder(OrdersAdapter a, View v){
        super(v);
        this.adapter = a;
        this.storeView = (TextView) v.findViewById(R.id.store);
        this.orderIdView = (TextView) v.findViewById(R.id.orderId);
        this.dateView = (TextView) v.findViewById(R.id.date);
        this.statusView = (TextView) v.findViewById(R.id.status);
        this.totalView = (TextView) v.findViewById(R.id.total);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity.getApplicationContext(), OrderActivity.class);
        // The position is read at click time, so a recycled row opens the order it now shows. Only
        // the uid is passed, under ORDER_UID, the same key the checkout flow uses.
        intent.putExtra("ORDER_UID", this.adapter.activity.orders.get(getAdapterPosition()).uid);
        this.adapter.activity.startActivity(intent);
    }
}
