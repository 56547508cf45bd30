/*
 * Binds store search results from the activity's results list into RecyclerView rows, reading the
 * list directly for count and content, so a replaced list shows only after a notify call. Each row
 * shows the result's name and, in the view labelled categories, its address.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;

public class StoresSearchAdapter extends RecyclerView.Adapter {


    final StoresSearchActivity activity;

    public StoresSearchAdapter(StoresSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoreSearchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStoreSearch((StoresSearchViewHolder) holder, position);
    }


    /**
     * Row views are inflated unattached. The holder sets its own click listener, so binding only
     * fills the text.
     */
    public StoresSearchViewHolder createStoreSearchViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_stores_search_item, parent, false);
        return new StoresSearchViewHolder(this, view);
    }

    public void bindStoreSearch(final StoresSearchViewHolder holder, int position) {
        holder.nameView.setText(this.activity.results.get(position).getName());
        holder.categoriesView.setText(this.activity.results.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return this.activity.results.size();
    }
}
