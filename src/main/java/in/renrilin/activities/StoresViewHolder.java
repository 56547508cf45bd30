/*
 * Looks up a store row's name, categories and network image views once, when the row is created.
 * It also attaches one click listener that opens the store at the row's current position. The
 * adapter fills these views on each bind.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;

public class StoresViewHolder extends RecyclerView.ViewHolder {

    final StoresAdapter adapter;
    public NetworkImageView imageView;
    public TextView nameView;
    public TextView categoriesView;

    public StoresViewHolder(StoresAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.name);
        categoriesView = (TextView) view.findViewById(R.id.categories);
        imageView = (NetworkImageView) view.findViewById(R.id.image);
        view.setOnClickListener(new StoresItemClickListener(this, adapter));
    }

}
