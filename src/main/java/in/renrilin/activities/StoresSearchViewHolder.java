/*
 * Caches a search row's name and categories text views for rebinding. It attaches the click
 * listener once at creation, so a recycled row keeps one listener that finds its position at click
 * time.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;

public class StoresSearchViewHolder extends RecyclerView.ViewHolder {

    final StoresSearchAdapter adapter;

    public TextView nameView;
    public TextView categoriesView;

    public StoresSearchViewHolder(StoresSearchAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.name);
        categoriesView = (TextView) view.findViewById(R.id.categories);
        view.setOnClickListener(new StoresSearchItemClickListener(this, adapter));
    }

}
