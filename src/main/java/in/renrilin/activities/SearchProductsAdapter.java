package in.renrilin.activities;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;
import in.renrilin.data.CartStore;
import in.renrilin.data.Product;
import in.renrilin.helpers.Utils;

/**
 * Lists one row per entry in the activity's suggestions. Each row shows the first product the cart
 * database returns for that suggestion in the activity's store.
 */
public class SearchProductsAdapter extends RecyclerView.Adapter {

    /**
     * Store id, suggestions, database, image loader and cart preferences are all read from this
     * activity on every bind.
     */
    final SearchProductsActivity activity;


    /**
     * Creates a new instance of {@link SearchProductsAdapter} for the given {@link SearchProductsActivity}.
     *
     * @param activity SearchActivity to bind to
     */
    public SearchProductsAdapter(SearchProductsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder always returns a ProductViewHolder.
        bindProduct((ProductViewHolder) holder, position);
    }

    /**
     * Creates a {@link ProductViewHolder} for a row in the list of products.
     *
     * @param parent   the parent {@link ViewGroup}
     * @param viewType the type of {@link View} to create
     * @return a new {@link ProductViewHolder}
     */
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        // Passing false uses the parent's layout params but leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item_row, parent, false);
        return new ProductViewHolder(this, view);
    }

    /**
     * Binds the product and the {@link ProductViewHolder}.
     * <p/>
     * Also adds the currently ordered quantity of the product, decrement button for decreasing the
     * quantity and "ADD" button to add the product to cart.
     *
     * @param holder   the {@link ProductViewHolder} to bind to
     * @param position the position to bind the product from
     */
    public void bindProduct(final ProductViewHolder holder, int position) {
        // Only the first matching product is used. An empty result list throws here.
        final Product product = activity.cartDatabase.getProductsByIds(activity.storeId, activity.suggestions[position]).get(0);
        // Rows are recycled, so the detail view from an earlier bind is removed before the new one
        // is added.
        holder.getSizesLayout().removeAllViews();
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.product_list_item_full, holder.getSizesLayout(), false);
        holder.getNameView().setVisibility(View.GONE);

        String name = product.getName();
        String companyAndName;
        // The company goes before the name only for stores 1 and 3, and never when the company
        // equals this fixed string, ignoring case.
        if (product.getCompany().equalsIgnoreCase("renrilin") || !(activity.storeId == 1 || activity.storeId == 3)) {
            companyAndName = name;
        } else {
            companyAndName = product.getCompany() + " " + name;
        }
        ((TextView) view.findViewById(R.id.name)).setText(companyAndName);

        // Amounts are held in hundredths. For example, 12550 is formatted as 125.5.
        String price = Utils.format(product.getRp() / 100.0);
        String msrp = Utils.format(product.getMsrp() / 100.0);

        ((TextView) view.findViewById(R.id.size)).setText(product.getSize());
        // A size of exactly "1" hides the size label.
        if (product.getSize().equals("1")) {
            view.findViewById(R.id.size).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.size).setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.description)).setText(product.getDescription());
        if (product.getDescription().length() == 0) {
            view.findViewById(R.id.description).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.description).setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.price)).setText(activity.getApplicationContext().getString(R.string.Rs) + price);
        // The struck-through list price shows only when its formatted text differs from the price
        // text, so amounts that format alike count as equal.
        if (!price.equals(msrp)) {
            view.findViewById(R.id.msrp).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.msrp)).setText(activity.getApplicationContext().getString(R.string.Rs) + msrp);
            ((TextView) view.findViewById(R.id.msrp)).setPaintFlags(((TextView) view.findViewById(R.id.msrp)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.findViewById(R.id.msrp).setVisibility(View.GONE);
        }

        // Set cart item count, if exists
        int cartCount = CartStore.getQuantity(activity.getApplicationContext(), activity.storeId, product.getId());
        // With no items in the cart, the count and remove views keep the visibility set by the
        // freshly inflated layout.
        if (cartCount > 0) {
            ((TextView) view.findViewById(R.id.in_cart)).setText("" + cartCount);
            view.findViewById(R.id.in_cart).setVisibility(View.VISIBLE);
            view.findViewById(R.id.remove).setVisibility(View.VISIBLE);
        }

        // An empty image value falls back to a default image file name.
        String image = product.getImage();
        if (image.equals("")) {
            image = "s.jpg";
        }

        ((NetworkImageView) view.findViewById(R.id.image)).setImageUrl("http://basketly.example/images/s/" + image, activity.imageLoader);

        holder.getSizesLayout().addView(view);

        view.findViewById(R.id.add).setOnClickListener(new AddProductClickListener(this, product));

        TextView inCartView = (TextView) view.findViewById(R.id.in_cart);
        Button removeButton = (Button) view.findViewById(R.id.remove);

        removeButton.findViewById(R.id.remove).setOnClickListener(new RemoveProductClickListener(this, product));

        // Every bind replaces the holder's listener with a new one. The holder field keeps a strong
        // reference, because SharedPreferences holds registered listeners only weakly.
        activity.cartPrefs.unregisterOnSharedPreferenceChangeListener(holder.cartListener);
        holder.cartListener = new CartCountListener(this, position, product, inCartView, removeButton);
        activity.cartPrefs.registerOnSharedPreferenceChangeListener(holder.cartListener);

    }



    @Override
    public int getItemCount() {
        // The row count follows suggestions, and every position is looked up in the database on
        // bind.
        return activity.suggestions.length;
    }




}
