/*
 * Shows one card per product sequence that CatalogDb returns for a store and section. Binding a
 * card loads that sequence's products, sorts them by rank, and inflates one size view per product,
 * with dividers between them. Each view gets its name, size, description, prices, cart count and
 * image, plus listeners for open, add and remove. For every size view a ProductCartCountListener
 * is registered on the "CART1" preferences and stored by index in holder.cartListeners, so cart
 * changes can update that view's badge and remove button.
 */
package in.renrilin.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import in.renrilin.data.CatalogDb;
import in.renrilin.data.Product;
import in.renrilin.helpers.Utils;
import in.renrilin.helpers.VolleySingleton;

import java.util.Collections;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {
	
	Context context;
	
	int storeId;
	
	/**
	 * One entry per card; each is passed to getProductsByIds to load the products shown in that
	 * card.
	 */
	private List<String> sections;
	
	private com.android.volley.toolbox.ImageLoader imageLoader;
	private SharedPreferences cartPrefs;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindProducts((ProductViewHolder) holder, position);
	}

	public ProductListAdapter(Context context, int storeId, int section_id) {
		
		this.context = context;
		
		this.storeId = storeId;
		
		sections = CatalogDb.getInstance(this.context).getProductSeqs(storeId, section_id);
		
		imageLoader = VolleySingleton.getInstance(this.context).getImageLoader();
		
		// The same preferences file the cart-count listeners are registered on.
		cartPrefs = this.context.getSharedPreferences(
   			"CART1", Context.MODE_PRIVATE);    
		
	}

	public ProductViewHolder createViewHolder(ViewGroup parent, int viewType) {
        
    	LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // create a new view
        View v = layoutInflater
                .inflate(R.layout.product_list_item_row, parent, false);
        
        ProductViewHolder vh = new ProductViewHolder(this, v);
        
        return vh;
    }

   
    public void bindProducts(ProductViewHolder holder, int position) {
    	
    	// A recycled holder still carries the previous card's listeners and size views, so both
    	// are cleared first; otherwise sizes from two sequences would pile up in one card.
    	holder.cartListeners.clear();
    	
    	holder.getSizesLayout().removeAllViews();
    	
    	List<Product> products = CatalogDb.getInstance(context).getProductsByIds(storeId, sections.get(position));
    
    	Collections.sort(products, new ProductRankComparator(this));

		for (int i=0; i < products.size(); i++) {
    	
			View v1;
			
    		// With several sizes, the shared name header is shown and each size uses the compact
    		// layout. A single product hides the header and shows its name in the full layout.
    		if (products.size() > 1) {
    			
    			// multiple sizes
    			v1 = LayoutInflater
	                .from(context)
	                .inflate(R.layout.product_list_item_card_product_size, holder.getSizesLayout(), false);
    			
    			holder.getNameView().setVisibility(View.VISIBLE);
    			
    			String name = products.get(i).getName();
    			
    			// For stores 1 and 3 the company goes in front of the name unless it is "renrilin"
    			// in any case. For example, company "Premium" and name "Rice" give "Premium Rice".
    			if (!products.get(i).getCompany().equalsIgnoreCase("renrilin") && (storeId == 1 || storeId == 3))
    				name = products.get(i).getCompany() + " " + name;
    			
    			holder.getNameView().setText(name);
    			
    		} else {
    			
    			// just one size
    			v1 = LayoutInflater
	                .from(context)
	                .inflate(R.layout.product_list_item_full, holder.getSizesLayout(), false);
    
    			holder.getNameView().setVisibility(View.GONE);
    			
    			String name = products.get(i).getName();
    		
    			if (!products.get(i).getCompany().equalsIgnoreCase("renrilin") && (storeId == 1 || storeId == 3))
    				name = products.get(i).getCompany() + " " + name;
    				
    			((TextView)v1.findViewById(R.id.name)).setText(name);
    			
    		}

    		v1.setOnClickListener(new ProductClickListener(this, products, i));
   			
    		// Prices are stored in hundredths, so 12550 becomes 125.5 before Utils.format.
    		String price = Utils.format(products.get(i).getRp()/100.0);
    		
    		String msrp = Utils.format(products.get(i).getMsrp()/100.0);
    	
    		((TextView)v1.findViewById(R.id.size)).setText(products.get(i).getSize());
    		
    		// A size of "1" is hidden.
    		if (products.get(i).getSize().equals("1"))
    			v1.findViewById(R.id.size).setVisibility(View.GONE);
    		else 
    			v1.findViewById(R.id.size).setVisibility(View.VISIBLE);
    		
    		((TextView)v1.findViewById(R.id.description)).setText(products.get(i).getDescription());
    		
    		if (products.get(i).getDescription().length() == 0)
    			v1.findViewById(R.id.description).setVisibility(View.GONE);
    		else 
    			v1.findViewById(R.id.description).setVisibility(View.VISIBLE);

    		((TextView)v1.findViewById(R.id.price)).setText(context.getString(R.string.Rs) + price);
    		((TextView)v1.findViewById(R.id.msrp)).setText(context.getString(R.string.Rs) + msrp);
    		
    		// The formatted strings are compared, so prices that format the same hide the MSRP.
    		// Otherwise the MSRP is shown struck through.
    		if (!price.equals(msrp)) {
    			
    			v1.findViewById(R.id.msrp).setVisibility(View.VISIBLE);
    			((TextView)v1.findViewById(R.id.msrp)).setPaintFlags(((TextView)v1.findViewById(R.id.msrp)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    		
    		} else { 
    			
    			v1.findViewById(R.id.msrp).setVisibility(View.GONE);
    		
    		}
    		
    		int productId = products.get(i).getId();
    		
    		// The stored cart quantity for this store and product drives the badge and the remove
    		// button.
    		int qtyInCart = CartStore.getQuantity(context, storeId, productId);
    		
    		// show the cart badge if previously added
    		if (qtyInCart > 0) {
    		
    			((TextView)v1.findViewById(R.id.in_cart)).setText(qtyInCart + "");
    			v1.findViewById(R.id.in_cart).setVisibility(View.VISIBLE);
    			v1.findViewById(R.id.remove).setVisibility(View.VISIBLE);
    		
    		}
    		
    		// get product image
    		if (storeId == 1 || storeId == 3) {
    			
    			// Product images load over the network only for stores 1 and 3; other stores hide
    			// the image view.
    			String image = products.get(i).getImage();
    			
    			// When image is empty, the image file falls back to s.jpg.
    			if (image.equals(""))
    				image = "s.jpg";
    		
    			((NetworkImageView) v1.findViewById(R.id.image)).setImageUrl("http://shop.example/images/s/" + image, imageLoader);
    			v1.findViewById(R.id.image).setVisibility(View.VISIBLE);
    		
    		} else {
    		
    			v1.findViewById(R.id.image).setVisibility(View.GONE);
    			
    		}

    		holder.getSizesLayout().addView(v1);	
    	
    		// Dividers go only between size views, so n products give n - 1 dividers.
    		if (i != products.size()-1) {
    			
    			View divider = LayoutInflater
    	                .from(context)
    	                .inflate(R.layout.product_list_item_card_product_size_divider, holder.getSizesLayout(), false);
    			
    			holder.getSizesLayout().addView(divider);
    		
    		}
    		
	    	v1.findViewById(R.id.add).setOnClickListener(new ProductAddListener(this, products, i));
	    	
	    	v1.findViewById(R.id.remove).setOnClickListener(new ProductRemoveListener(this, products, i));
	    	
	    	TextView cartTextView = (TextView) v1.findViewById(R.id.in_cart);
	    	Button remove = (Button) v1.findViewById(R.id.remove);
	    	
	    	// Keyed by the size index i, matching the index the add and remove listeners use.
	    	holder.cartListeners.put(i, new ProductCartCountListener(this, i, products, cartTextView, remove));
	    	
	    	cartPrefs.registerOnSharedPreferenceChangeListener(holder.cartListeners.get(i));
    	
    	}
    }
    
	
	// Return the number of product rows
	@Override
	public int getItemCount() {

		// One row per product sequence, not per product.
		return sections.size();
		
	}
	
}
