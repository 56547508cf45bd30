/*
 * Holds one category row's name view and gives the row its click listener at creation, so binding
 * only has to set the text.
 */
package in.renrilin.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    final CategoryAdapter adapter;
    public TextView nameView;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.nameView = (TextView) itemView.findViewById(R.id.name);

        itemView.setOnClickListener(new CategoryItemClickListener(this, this.adapter));
    }
}
