/*
 * Holds one product row in the search list: its own name view and a sizes container, which the
 * adapter empties and refills with a detailed product view on each bind.
 */
package in.renrilin.activities;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.renrilin.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    final SearchProductsAdapter adapter;
    private final TextView nameView;
    private final LinearLayout sizesLayout;
    View rowView;

    /**
     * Cart listener for this row, kept here so the adapter can unregister the old one before
     * registering a new one on rebind.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener cartListener;

    public ProductViewHolder(SearchProductsAdapter adapter, View productView) {
        super(productView);
        this.adapter = adapter;
        rowView = productView;
        nameView =  (TextView) productView.findViewById(R.id.name);
        sizesLayout =  (LinearLayout)productView.findViewById(R.id.productSizes);
    }

    public android.widget.TextView getNameView() {
        return nameView;
    }

    public android.widget.LinearLayout getSizesLayout() {
        return sizesLayout;
    }
}
