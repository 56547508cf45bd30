/*
 * Holds the views of one product row, looked up once when the holder is created, plus a map from
 * integer keys to cart preference listeners that belong to the row.
 */
package in.renrilin.adapters;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.renrilin.R;

import java.util.HashMap;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    final ProductListAdapter adapter;
    View itemView;
    private final TextView nameView;
    private final LinearLayout sizesLayout;
    /**
     * Keeping listeners in this map gives the row a strong reference to them, since
     * SharedPreferences keeps its registered listeners only weakly.
     */
    public HashMap<Integer, SharedPreferences.OnSharedPreferenceChangeListener> cartListeners;

    public ProductViewHolder(ProductListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.itemView = itemView;
        this.cartListeners = new HashMap<>();

        this.nameView = (TextView) this.itemView.findViewById(R.id.name);
        this.sizesLayout = (LinearLayout) this.itemView.findViewById(R.id.productSizes);
    }

    public TextView getNameView() {
        return nameView;
    }

    public LinearLayout getSizesLayout() {
        return sizesLayout;
    }
}
