/*
 * Opens the store for the clicked search result. The result is looked up at the holder's adapter
 * position at click time, so rows that moved since binding still open the right store.
 */
package in.renrilin.activities;

import android.view.View;

class StoresSearchItemClickListener implements View.OnClickListener {

    final StoresSearchViewHolder holder;
    final StoresSearchAdapter adapter;

    StoresSearchItemClickListener(StoresSearchViewHolder holder, StoresSearchAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(android.view.View v) {
        int position = this.holder.getAdapterPosition();
        this.holder.adapter.activity.openStore(this.holder.adapter.activity.results.get(position).getId());
    }
}
