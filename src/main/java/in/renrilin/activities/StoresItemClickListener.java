/*
 * Opens the tapped store by reading the holder's adapter position at click time, not at bind time,
 * so it still matches after the list shifts. It passes that store's id to openStore with false.
 */
package in.renrilin.activities;

import android.view.View;

class StoresItemClickListener implements View.OnClickListener {

    final StoresViewHolder holder;
    final StoresAdapter adapter;

    StoresItemClickListener(StoresViewHolder holder, StoresAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(android.view.View v) {
        int position = this.holder.getAdapterPosition();
        this.holder.adapter.activity.openStore(this.holder.adapter.activity.stores.get(position).getId(), false);
    }
}
