/*
 * Holds the single menu row, whose root view is the container that every product and heading view
 * is added to.
 */
package in.renrilin.fragments;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    final MenuAdapter adapter;
    public ViewGroup container;
    public HashMap<String, SharedPreferences.OnSharedPreferenceChangeListener> cartListeners;

    public MenuViewHolder(MenuAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.container = (ViewGroup) itemView;
        // Filled by MenuAdapter.bindMenu with each product's cart count listener, keyed by the
        // product "id" as text.
        this.cartListeners = new HashMap<>();
    }
}
