/*
 * Shows one product of a store, lets the user choose options and a quantity, and writes the result
 * to the cart. onCreate reads the store id, product id, option string, cart flag and cart quantity
 * from the saved state or the launch intent. It then loads the product either from the catalog
 * database (store ids 1 and 3) or by searching the store's JSON menu, fills the views, and
 * inflates one radio or checkbox row per option. onCheckboxClicked and onRadioButtonClicked keep
 * selectedOptions in step with the checked rows. updateCart compares the chosen state with
 * savedQuantity and the incoming option string, adds or removes cart units, then finishes the
 * activity.
 */
package in.renrilin.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.Product;
import in.renrilin.helpers.Utils;
import in.renrilin.helpers.VolleySingleton;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {
	private Toolbar toolbar;
    /**
     * True when the screen edits an existing cart line. It puts updateCart into adjust-or-replace
     * mode and stops onCreate from pre-checking the first option of required single-select groups.
     */
    private boolean fromCart;
    /**
     * Quantity of the cart line being edited; when fromCart is set, it is copied into
     * savedQuantity and quantity at the end of onCreate.
     */
    private int cartQuantity;
	private TextView msrpView;
	private TextView priceView;
	private TextView nameView;
	private TextView descriptionView;
	private TextView sizeView;
	private Button addButton;
	private Button removeButton;
	TextView inCartView;
	private LinearLayout optionsLayout;
	private Button submitButton;
	private NetworkImageView productImage;

    private JSONObject productJson;
    private Product product;
    private int storeId;
    private int productId;
    /**
     * Option ids of the cart line being edited, in the same bracketed form that TreeSet.toString
     * gives (for example "[3, 7]"). While the activity lives it holds the form with a trailing
     * comma ("[3, 7,]").
     */
    private String productOptions;
    /**
     * Ids of the checked options. A TreeSet keeps its toString sorted, so updateCart can compare
     * it as text with productOptions.
     */
    private TreeSet<Integer> selectedOptions;
    /**
     * Parsed option groups kept for onRadioButtonClicked; it stays null when the product has no
     * options.
     */
    private JSONArray optionsArray = null;
    /**
     * Quantity shown in inCartView; a new item starts at 1.
     */
    int quantity = 1;
    /**
     * Units of this product that were in the cart before this screen opened; 0 means none.
     * updateCart adds or removes the difference between this and quantity.
     */
    private int savedQuantity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
        // With no saved state, the intent extras supply the same keys, and onSaveInstanceState
        // writes those keys back so a recreated activity reads identical values.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        storeId = savedInstanceState.getInt("EXTRA_STORE_ID", 0);
		productId = savedInstanceState.getInt("EXTRA_PRODUCT_ID", 0);
        productOptions = savedInstanceState.getString("EXTRA_PRODUCT_OPTIONS", "");
        // Adding a comma before the closing bracket lets the containment test below match the last
        // id too: "[3, 7]" becomes "[3, 7,]", so "[3," and " 7," both match. The empty default has
        // no bracket, so nothing is preselected.
        productOptions = productOptions.replace("]", ",]");
        fromCart = savedInstanceState.getBoolean("EXTRA_FROM_CART", false);
        cartQuantity = savedInstanceState.getInt("EXTRA_CART_QUANTITY", 0);

        selectedOptions = new TreeSet<>();

        // The database is opened before either lookup path uses it.
        CatalogDb.getInstance(getApplicationContext()).open();
        // Store ids 1 and 3 read the product from the catalog database by id, and every other
        // store reads it from the JSON menu of its Store record. The same split decides image,
        // name and cart calls further down.
        if(storeId == 1 || storeId == 3) {
            List<Product> catalogProduct;
            catalogProduct = CatalogDb.getInstance(getApplicationContext()).getProductsByIds(storeId, productId+"");
            // An id with no catalog row closes the screen before any view is touched.
            if(catalogProduct.isEmpty()) {
                finish();
                return;
            }
            product = catalogProduct.get(0);
        }
        else {
            try {
                Store locations = CatalogDb.getInstance(getApplicationContext()).getStore(storeId);
                JSONArray locationsJson = new JSONArray(locations.getMenu());
                // The menu is an array of sections, and each section either lists products
                // directly or holds categories that list products. Every match overwrites
                // productJson, so if an id appears twice the last one found wins.
                for(int i=0; i<locationsJson.length(); i++) {
                    if (locationsJson.getJSONObject(i).has("products")) {
                        JSONArray productsArray = locationsJson.getJSONObject(i).getJSONArray("products");
                        for (int j = 0; j < productsArray.length(); j++) {
                            JSONObject productArray = productsArray.getJSONObject(j);
                            if(productArray.getInt("id")==productId)
                                productJson = productArray;
                        }
                    }
                    else if(locationsJson.getJSONObject(i).has("categories"))
                    {
                        JSONArray categoriesArray = locationsJson.getJSONObject(i).getJSONArray("categories");
                        for (int j = 0; j < categoriesArray.length(); j++) {
                            if(categoriesArray.getJSONObject(j).has("products")) {
                                JSONArray productsArray = categoriesArray.getJSONObject(j).getJSONArray("products");
                                for (int k = 0; k < productsArray.length(); k++) {
                                    JSONObject productArray = productsArray.getJSONObject(k);
                                    if (productArray.getInt("id") == productId)
                                        productJson = productArray;
                                }
                            }
                        }
                    }
                }
                // As above, with no matching product the activity closes and returns.
                if (productJson == null) {
                    finish();
                    return;
                }
                product = new Product();
                product.setStoreId(storeId);
                product.setId(productId);
                product.setCompany("");
                product.setName(productJson.getString("name"));
                // Prices are kept as integer hundredths, rounded: a menu rp of 12.5 becomes 1250.
                product.setRp((int) Math.round(productJson.getDouble("rp") * 100));
                product.setMsrp((int) Math.round(productJson.getDouble("msrp") * 100));
                // The options JSON is parsed as option groups further down.
                if(productJson.has("options"))
                    product.setOptions(productJson.getString("options"));
                if(productJson.has("size"))
                    product.setSize(productJson.getString("size"));
                if(productJson.has("description"))
                    product.setDescription(productJson.getString("description"));

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowTitleEnabled(false);

		optionsLayout = (LinearLayout) findViewById(R.id.main);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.size);
		descriptionView = (TextView) findViewById(R.id.description);
		priceView = (TextView) findViewById(R.id.price);
		msrpView = (TextView) findViewById(R.id.msrp);
		addButton = (Button) findViewById(R.id.add);
		removeButton = (Button) findViewById(R.id.remove);
		inCartView = (TextView) findViewById(R.id.in_cart);
		submitButton = (Button) findViewById(R.id.submit);
		ProductBackListener submitProductListener = new ProductBackListener(this);
		submitButton.setOnClickListener(submitProductListener);
		productImage = (NetworkImageView) findViewById(R.id.image);
        if(storeId==1 || storeId==3) {
            // For catalog products getImage holds the image file name; an empty name falls back
            // to "s.jpg".
            String productImageUrl = product.getImage();
            if(productImageUrl.equals("")) productImageUrl="s.jpg";
            // The image is requested through the shared Volley image loader from a fixed base path
            // plus the file name.
            productImage.setImageUrl("http://shop.example/images/l/" + productImageUrl, VolleySingleton.getInstance(getApplicationContext()).getImageLoader());
            productImage.setVisibility(View.VISIBLE);
        }
        else {
            // Menu-based products have no image, so the view is removed from the layout.
            productImage.setVisibility(View.GONE);
        }

		// Set texts and make necessary consumptions
        if(storeId==1 || storeId==3) {
            // JSON products get an empty company and carry their title in name, so only catalog
            // products join the two.
            nameView.setText(product.getCompany() + " " + product.getName());
        }
        else {
            nameView.setText(product.getName());
        }
		// A size of "1" is treated the same as no size and hidden.
		if(product.getSize()==null || product.getSize().equals("1")) {
			sizeView.setVisibility(View.GONE);
		}
		else {
			sizeView.setText(product.getSize());
		}
		if(product.getDescription()==null || product.getDescription().equals("")) {
			descriptionView.setVisibility(View.GONE);
		}
		else {
			descriptionView.setText(product.getDescription());
		}
		// Set price texts
		String rupees = Utils.format((double) product.getRp()/100);
		String msrp = Utils.format((double) product.getMsrp()/100);
		priceView.setText(getApplicationContext().getString(R.string.Rs) + rupees);
		msrpView.setText(getApplicationContext().getString(R.string.Rs) + msrp);
		if(!rupees.equals(msrp)) {
			msrpView.setVisibility(View.VISIBLE);
			msrpView.setPaintFlags(msrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else {
			msrpView.setVisibility(View.GONE);
		}
		// The default quantity 1 is shown before any cart lookup can replace it.
		inCartView.setText(quantity+"");

        ProductIncrementListener productIncrementListener = new ProductIncrementListener(this);
        addButton.setOnClickListener(productIncrementListener);
        ProductDecrementListener productDecrementListener = new ProductDecrementListener(this);
        removeButton.setOnClickListener(productDecrementListener);

        String options = product.getOptions();

        if(options!=null && options.length()>0) {
            try {
                // Each group carries en_name, select ("single" gives radio rows, anything else
                // gives checkboxes), required and an options array. Each option has an id, an
                // en_name and an optional price.
                JSONArray optionGroupsArray = new JSONArray(options);
                optionsArray = optionGroupsArray; // For radiobuttons onClick
                for (int i = 0; i < optionGroupsArray.length(); i++) {
                    JSONObject optionGroup = optionGroupsArray.getJSONObject(i);
                    View optionWrap = getLayoutInflater().inflate(R.layout.activity_product_options_wrap, optionsLayout, false);

                    String optionGroupName = optionGroup.getString("en_name");
                    // A group named "1" is shown with the label "Type".
                    if(optionGroupName.equals("1")) optionGroupName = "Type";
                    ((TextView) optionWrap.findViewById(R.id.title)).setText(optionGroupName);
                    optionsLayout.addView(optionWrap);

                    boolean singleSelect = (optionGroup.getString("select").equals("single"));
                    boolean mandatory = (optionGroup.getBoolean("required"));

                    JSONArray optionsArray = optionGroup.getJSONArray("options");
                    for (int j = 0; j < optionsArray.length(); j++) {
                        JSONObject option = optionsArray.getJSONObject(j);
                        // An option counts as already chosen when its id appears in
                        // productOptions, which restores the choices of the cart line being
                        // edited.
                        boolean selected = false;
                        // Each id in productOptions is followed by a comma and preceded by "[" or a space
                        if (productOptions.contains(" " + option.getInt("id") + ",") || productOptions.contains("[" + option.getInt("id") + ",")) {
                            selected = true;
                        }
                        View optionView;
                        if (singleSelect) {
                            optionView = getLayoutInflater().inflate(R.layout.activity_product_radio, optionsLayout, false);
                            RadioButton radioButton = ((RadioButton) optionView.findViewById(R.id.radioButton));
                            radioButton.setText(option.getString("en_name"));
                            // The view id is set to the option id, so the click handlers read the
                            // option id straight from the view and onRadioButtonClicked can find
                            // sibling radios with findViewById.
                            radioButton.setId(option.getInt("id"));
                            // For a new item in a required single-select group, the first option
                            // starts checked and selected. When editing from the cart, only the
                            // saved choice decides what is checked.
                            if (j == 0 && mandatory && !fromCart) {
                                radioButton.setChecked(true);
                                selectedOptions.add(option.getInt("id"));
                            }
                            if (selected) {
                                radioButton.setChecked(true);
                                selectedOptions.add(option.getInt("id"));
                            }
                        } else {
                            optionView = getLayoutInflater().inflate(R.layout.activity_product_checkbox, optionsLayout, false);
                            CheckBox checkBox = ((CheckBox) optionView.findViewById(R.id.checkBox));
                            checkBox.setText(option.getString("en_name"));
                            checkBox.setId(option.getInt("id"));
                            if (selected) {
                                checkBox.setChecked(true);
                                selectedOptions.add(option.getInt("id"));
                            }
                        }
                        if (option.has("price")) {
                            // The price label appears only when the price text is present, not
                            // empty and not the literal "null".
                            if(!option.getString("price").equals("null") && option.getString("price").length()>0) {
                                (((TextView) optionView.findViewById(R.id.price)))
                                        .setText("+" + getResources().getString(R.string.Rs) + option.getString("price"));
                                optionView.findViewById(R.id.price).setVisibility(View.VISIBLE);
                            }
                        }
                        optionsLayout.addView(optionView);
                    }
                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        } else {
            // Only products without options read the current cart quantity here. A positive count
            // becomes the starting quantity and switches the button to update mode.
            savedQuantity = CartStore.getQuantity(getApplicationContext(), storeId, productId);
            if(savedQuantity>0) {
                quantity=savedQuantity;
                inCartView.setText(quantity+"");
                submitButton.setText("Update item");
            }
        }
        if (fromCart) {
            // When editing from the cart, the quantity passed in overrides both the default and
            // any cart lookup.
            savedQuantity = cartQuantity;
            quantity=savedQuantity;
            inCartView.setText(quantity+"");
            submitButton.setText("Update item");
        }
	}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        savedInstanceState.putInt("EXTRA_PRODUCT_ID", productId);
        // The trailing comma added in onCreate is stripped, so "[3, 7,]" is saved as "[3, 7]" and
        // gets the comma added exactly once on recreation.
        savedInstanceState.putString("EXTRA_PRODUCT_OPTIONS", productOptions.replace(",]", "]"));
        savedInstanceState.putBoolean("EXTRA_FROM_CART", fromCart);
        savedInstanceState.putInt("EXTRA_CART_QUANTITY", cartQuantity);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * In edit mode with unchanged options, only the difference between quantity and savedQuantity
     * is added or removed. When the options changed, every saved unit is removed under the old
     * option set, and the full quantity is re-added under the new set. Outside edit mode the same
     * difference logic runs against the savedQuantity found in onCreate. Both paths finish the
     * activity.
     */
    final void updateCart() {
        if(fromCart) {
            // Turns "[3, 7,]" back into "[3, 7]" so it can be compared as text with
            // selectedOptions.toString().
            String products = productOptions.replace(",]", "]");
            if (selectedOptions.toString().equals(products)) {
                // Nothing was saved, so the whole quantity is added.
                if (savedQuantity==0) {
                    if(storeId==1 || storeId==3)
                        CartStore.addItem(getApplicationContext(), storeId, productId, selectedOptions, quantity);
                    else
                        CartStore.addItemFromJson(getApplicationContext(), storeId, productJson, selectedOptions, quantity);
                }
                else if(quantity > savedQuantity) {
                    // For example, saved 2 and now 5 adds 3 units.
                    if(storeId==1 || storeId==3)
                        CartStore.addItem(getApplicationContext(), storeId, productId, selectedOptions, quantity-savedQuantity);
                    else
                        CartStore.addItemFromJson(getApplicationContext(), storeId, productJson, selectedOptions, quantity-savedQuantity);
                }
                else {
                    // Units are removed one call at a time: saved 5 and now 2 calls removeItem
                    // three times, while equal counts make no call.
                    for (int i = 0; i < savedQuantity - quantity; i++) {
                        CartStore.removeItem(getApplicationContext(), storeId, productId, selectedOptions, false);
                    }
                }
            } else {
                TreeSet<Integer> selectedSavedOptions = new TreeSet<>();
                // Rebuilds the old option set. "[3, 7,]" loses its spaces, "[" and ",]" to become
                // "3,7", which splits into 3 and 7. An empty list, "[,]", has length 3 and is
                // skipped.
                if(productOptions.length()>3) {
                    String[] productsParse = productOptions.replace(" ", "").replace("[", "").replace(",]", "").split(",");
                    for(String product: productsParse) {
                        selectedSavedOptions.add(Integer.parseInt(product));
                    }
                }
                // All saved units under the old option set are removed before any unit is added
                // under the new set.
                for (int i = 0; i < savedQuantity; i++) {
                    CartStore.removeItem(getApplicationContext(), storeId, productId, selectedSavedOptions, false);
                }
                // A quantity of 0 leaves the edited line removed.
                if (quantity>0) {
                    if(storeId==1 || storeId==3)
                        CartStore.addItem(getApplicationContext(), storeId, productId, selectedOptions, quantity);
                    else
                        CartStore.addItemFromJson(getApplicationContext(), storeId, productJson, selectedOptions, quantity);
                }
            }
            finish();
        } else {
            // A new item is added only with a positive quantity. With nothing saved and quantity
            // 0, control falls to the removal loop, which runs zero times.
            if (savedQuantity==0 && quantity>0) {
                if(storeId==1 || storeId==3)
                    CartStore
                            .addItem(getApplicationContext(), storeId, productId, selectedOptions, quantity);
                else
                    CartStore.addItemFromJson(getApplicationContext(), storeId, productJson, selectedOptions, quantity);
            }
            else if(quantity > savedQuantity) {
                if(storeId==1 || storeId==3)
                    CartStore.addItem(getApplicationContext(), storeId, productId, selectedOptions, quantity-savedQuantity);
                else
                    CartStore.addItemFromJson(getApplicationContext(), storeId, productJson, selectedOptions, quantity-savedQuantity);
            }
            else {
                for (int i = 0; i < savedQuantity - quantity; i++) {
                    CartStore.removeItem(getApplicationContext(), storeId, productId, selectedOptions, false);
                }
            }
            finish();
        }
    }

	/**
	 * The view id is the option id set in onCreate, so checking adds that id to selectedOptions
	 * and unchecking removes it.
	 */
	public void onCheckboxClicked(View view) {
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();
		if (checked) {
			selectedOptions.add(view.getId());
		} else {
			selectedOptions.remove(view.getId());
		}
	}

	/**
	 * After adding the clicked id, finds the single-select group that contains it, then unchecks
	 * and deselects every other option of that group, so each group keeps one selected option.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		if (checked) {
			selectedOptions.add(view.getId());
		}
		// Remove previously selected option for this group
		int currentOptionId = view.getId();
		try {
			for (int i = 0; i < optionsArray.length(); i++) {
				JSONObject optionGroup = optionsArray.getJSONObject(i);
				boolean singleSelect = (optionGroup.getString("select").equals("single"));
				if(singleSelect) {
					boolean currentGroup = false;
					JSONArray optionsArray = optionGroup.getJSONArray("options");
					for (int j = 0; j < optionsArray.length(); j++) {
                        // The scan stops at the first matching id, so currentGroup ends true only
                        // when the clicked option belongs to this group.
                        currentGroup = optionsArray.getJSONObject(j).getInt("id") == currentOptionId;
                        if(currentGroup) break;
                    }
					if (currentGroup) {
						for (int j = 0; j < optionsArray.length(); j++) {
							JSONObject option = optionsArray.getJSONObject(j);
							if (option.getInt("id") != currentOptionId) {
								((RadioButton) findViewById(option.getInt("id"))).setChecked(false);
								selectedOptions.remove(option.getInt("id"));
							}
						}
						// Groups after the matching one are not scanned.
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_product, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar's up arrow acts like the back button.
			onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
