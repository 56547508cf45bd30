/*
 * Builds a store's menu for one category from the menu JSON stored with the store, and places all
 * of it inside a single RecyclerView row. The constructor loads the store from CatalogDb and picks
 * one entry of the menu array. bindMenu then inflates a view for each product, either as one flat
 * list or grouped under collapsible category headings, and wires each view to add, remove, open
 * and cart count listeners. The count listeners register on the fragment's preferences so rows
 * update when the cart changes. The fragment's ids and preferences must be set, as
 * MenuFragment.onCreate does, before this adapter is built.
 */
package in.renrilin.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuAdapter extends RecyclerView.Adapter {

    /**
     * Gives every listener access to the fragment's store id, context, activity and preferences.
     */
    final MenuFragment fragment;
    private Store store;
    private JSONObject menuJson;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindMenu((MenuViewHolder) holder, position);
    }

    /**
     * Throws JSONException if the store's menu is not a JSON array or has no object at the index;
     * MenuFragment catches it.
     */
    public MenuAdapter(MenuFragment fragment) throws JSONException{
        this.fragment = fragment;
        store = CatalogDb.getInstance(this.fragment.getActivity().getApplicationContext()).getStore(this.fragment.storeId);
        // The fragment's categoryId is used as a position in the menu array, not matched against
        // an id field: categoryId 2 picks the third entry.
        menuJson = new JSONArray(store.getMenu()).getJSONObject(fragment.categoryId);
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_menu_list, parent, false);
        return new MenuViewHolder(this, layoutView);
    }

    /**
     * Rebuilds the whole row from scratch on every bind, so binding the same holder again doesn't
     * duplicate views.
     */
    public void bindMenu(MenuViewHolder holder, int position) {
        // Empties the map before this bind's listeners are put in. It is keyed by the product "id"
        // as text, so a repeated id keeps only the last listener.
        holder.cartListeners.clear();
        holder.container.removeAllViews();

        try {
            // A menu entry with "products" is shown as one flat list using the Menu listeners.
            // Otherwise it needs "categories", and each of those is shown under its own heading
            // using the Category listeners.
            if(menuJson.has("products")) {
                JSONArray products = menuJson.getJSONArray("products");

                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.menu_list_item, holder.container, false);

                    TextView name = (TextView) item.findViewById(R.id.name);
                    name.setText(product.getString("name"));

                    // Optional "size" and "description" views are hidden when the key is absent
                    // rather than left empty.
                    if(product.has("size")){
                        TextView size = (TextView) item.findViewById(R.id.size);
                        size.setText(product.getString("size"));
                    }
                    else
                        item.findViewById(R.id.size).setVisibility(View.GONE);

                    if(product.has("description")){
                        TextView description = (TextView) item.findViewById(R.id.description);
                        description.setText(product.getString("description"));
                    }
                    else
                        item.findViewById(R.id.description).setVisibility(View.GONE);


                    TextView price = (TextView) item.findViewById(R.id.price);
                    price.setText("\u20B9" + product.getString("rp"));

                    // The msrp view is hidden for every product, in both branches.
                    item.findViewById(R.id.msrp).setVisibility(View.GONE);

                    // The starting state comes from the cart. A quantity of 3 shows "3" and, for a
                    // product without "options", the remove button. At 0 nothing is changed, so
                    // the layout's own visibility stays.
                    int quantity = CartStore.getQuantity(fragment.getActivity().getApplicationContext(), fragment.storeId, product.getInt("id"));
                    if (quantity > 0) {
                        ((TextView) item.findViewById(R.id.in_cart)).setText(String.valueOf(quantity));
                        item.findViewById(R.id.in_cart).setVisibility(View.VISIBLE);
                        if(!product.has("options"))
                            item.findViewById(R.id.remove).setVisibility(View.VISIBLE);
                    }
                    // Each listener holds the product JSON itself, so clicks act on this product
                    // and need no position lookup.
                    View.OnClickListener addListener = new MenuAddListener(this, product);
                    item.findViewById(R.id.add).setOnClickListener(addListener);

                    View.OnClickListener removeListener = new MenuRemoveListener(this, product);
                    item.findViewById(R.id.remove).setOnClickListener(removeListener);

                    View.OnClickListener openListener = new MenuOpenListener(this, product);
                    item.setOnClickListener(openListener);

                    TextView cartCountView = (TextView) item.findViewById(R.id.in_cart);
                    Button removeButton = (Button) item.findViewById(R.id.remove);
                    // The count listener is put in the holder's map and then registered from it.
                    // SharedPreferences keeps listeners only weakly, so this map is what keeps
                    // them reachable.
                    MenuCartCountListener cartListener = new MenuCartCountListener(this, product, cartCountView, removeButton);
                    holder.cartListeners.put(product.getString("id"), cartListener);
                    fragment.preferences.registerOnSharedPreferenceChangeListener(holder.cartListeners.get(product.getString("id")));

                    // Added only after all its fields are set. A JSON error earlier in the loop
                    // skips this product and every one after it.
                    holder.container.addView(item);
                }
            }
            else{
            // getJSONArray throws if neither "products" nor "categories" exists; the catch at the
            // end then leaves the row empty.
            JSONArray categories = menuJson.getJSONArray("categories");

                for(int i=0; i < categories.length(); i++){
                    // Subcategories without a "products" array get no heading and are skipped.
                    if(categories.getJSONObject(i).has("products")){
                        View header = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fragment_menu_category_head, holder.container, false);

                        TextView name = (TextView) header.findViewById(R.id.name);
                        name.setText(categories.getJSONObject(i).getString("name"));

                        ImageView arrow = (ImageView) header.findViewById(R.id.arrow);

                        // This subcategory's products go into the heading's items group, which the
                        // heading toggle shows and hides.
                        ViewGroup items = (ViewGroup) header.findViewById(R.id.items);

                        JSONArray products = categories.getJSONObject(i).getJSONArray("products");

                        for (int j = 0; j < products.length(); j++) {
                            JSONObject product = products.getJSONObject(j);
                            View item = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.menu_list_item, items, false);

                            TextView itname = (TextView) item.findViewById(R.id.name);
                            itname.setText(product.getString("name"));

                            if(product.has("size")){
                                TextView size = (TextView) item.findViewById(R.id.size);
                                size.setText(product.getString("size"));
                            }
                            else
                                item.findViewById(R.id.size).setVisibility(View.GONE);

                            if(product.has("description")){
                                TextView description = (TextView) item.findViewById(R.id.description);
                                description.setText(product.getString("description"));
                            }
                            else
                                item.findViewById(R.id.description).setVisibility(View.GONE);


                            TextView price = (TextView) item.findViewById(R.id.price);
                            price.setText("\u20B9" + product.getString("rp"));

                            item.findViewById(R.id.msrp).setVisibility(View.GONE);

                            int quantity = CartStore.getQuantity(fragment.getActivity().getApplicationContext(), fragment.storeId, product.getInt("id"));
                            if (quantity > 0) {
                                ((TextView) item.findViewById(R.id.in_cart)).setText(String.valueOf(quantity));
                                item.findViewById(R.id.in_cart).setVisibility(View.VISIBLE);
                                if(!product.has("options"))
                                    item.findViewById(R.id.remove).setVisibility(View.VISIBLE);
                            }
                            View.OnClickListener addListener = new CategoryAddListener(this, product);
                            item.findViewById(R.id.add).setOnClickListener(addListener);

                            View.OnClickListener removeListener = new CategoryRemoveListener(this, product);
                            item.findViewById(R.id.remove).setOnClickListener(removeListener);

                            View.OnClickListener openListener = new CategoryOpenListener(this, product);
                            item.setOnClickListener(openListener);

                            TextView cartCountView = (TextView) item.findViewById(R.id.in_cart);
                            Button removeButton = (Button) item.findViewById(R.id.remove);
                            CategoryCartCountListener cartListener = new CategoryCartCountListener(this, product, cartCountView, removeButton);
                            holder.cartListeners.put(product.getString("id"), cartListener);
                            fragment.preferences.registerOnSharedPreferenceChangeListener(holder.cartListeners.get(product.getString("id")));

                            items.addView(item);
                        }

                        // The toggle gets only this heading's items group and arrow, so each
                        // section expands and collapses on its own.
                        View.OnClickListener expandCollapseListener = new CategoryHeadingToggleListener(this, items, arrow);
                        header.findViewById(R.id.heading).setOnClickListener(expandCollapseListener);

                        holder.container.addView(header);
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error ends the bind here; views already added stay shown.
            e.printStackTrace();
        }
    }

    // The whole menu is shown in a single row.
    @Override
    public int getItemCount() {return 1;}
}
