/*
 * Shows one store's cart, read as JSON from the "CART1" shared preferences, as a list of rows with
 * a subtotal and a checkout button. The store id comes from the saved state or the launching
 * intent. On every resume the store's section is parsed again and all rows are rebuilt. Rows come
 * either from newline-separated custom list lines or from product objects with options, prices and
 * images. Stores 1 and 3 get a plain subtotal label, a struck-through list price and a
 * free-delivery banner. A preference listener is registered only between onResume and onPause.
 */
package in.renrilin.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;
import in.renrilin.data.CartStore;
import in.renrilin.helpers.Utils;
import in.renrilin.helpers.VolleySingleton;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * This store's section of the cart JSON, replaced in onResume and read by populateProducts.
     * Its "products" object maps each product name to its varieties.
     */
    private JSONObject storeCart;
    /**
     * Zero means no store was supplied. Values 1 and 3 switch on the subtotal layout, list prices
     * and delivery banner throughout this class.
     */
    int storeId;
    TextView subtotalView;
    private ViewGroup cartContainer;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private Button checkoutButton;
    private SharedPreferences cartPreferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
     * unreferenced listener could be collected.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A saved bundle takes priority over the intent, so a recreated activity reuses the id
        // written by onSaveInstanceState.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }

        storeId = extras.getInt("EXTRA_STORE_ID", 0);

        if (storeId == 0) {
            finish();
        }

        // For these stores the amount is labelled a subtotal and the divider, total info and TBD
        // icon are hidden.
        if (storeId == 1 || storeId == 3) {
            TextView total = (TextView) findViewById(R.id.subtotalLabel);
            total.setText("Subtotal");
            findViewById(R.id.divider).setVisibility(View.GONE);
            findViewById(R.id.totalInfo).setVisibility(View.GONE);
            findViewById(R.id.tbdInfoIcon).setVisibility(View.GONE);
        }

        checkoutButton = (Button) findViewById(R.id.checkout);
        checkoutButton.setOnClickListener(new CheckoutClickListener(this));

        CartActivity.this.subtotalView = (TextView) findViewById(R.id.subtotal);

        imageLoader = VolleySingleton.getInstance(this.getApplicationContext()).getImageLoader();
        cartContainer = (ViewGroup) this.findViewById(R.id.cart);

        cartPreferences = getSharedPreferences("CART1", MODE_PRIVATE);
        preferenceListener = new CartPreferenceListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same key the intent uses, so onCreate reads both sources with one
        // lookup.
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void populateProducts() throws JSONException {

        // The total is kept in hundredths; for example 12550 is shown as ₹ plus
        // Utils.format(125.5). A zero total shows "TBD" instead of an amount.
        int total = CartStore.getTotal(getApplicationContext(), storeId);

        if (total == 0) {
            subtotalView.setText("TBD");
        }
        else {
            subtotalView.setText("₹" + Utils.format(total / 100.0));
        }

        // Rows are cleared first because this runs on every resume and would otherwise append
        // duplicates.
        cartContainer.removeAllViews();
        JSONObject products = storeCart.getJSONObject("products");
        Iterator<String> productNamesIterator = products.keys();
        while (productNamesIterator.hasNext()) {

            String productName = productNamesIterator.next();
            JSONObject productVarieties = products.getJSONObject(productName);

            // The "CustomList" entry has no varieties, only a "list" string that becomes one row
            // per line.
            if (productName.equals("CustomList")) {
                String list = productVarieties.getString("list");
                addCustomListRows(list);
            }
            else {
                Iterator<String> varietyIterator = productVarieties.keys();
                while (varietyIterator.hasNext()) {
                    String varietyName = varietyIterator.next();
                    // "items" sits beside the variety objects in each product and is not a row
                    // itself.
                    if (!varietyName.equals("items")) {
                        JSONObject product = (JSONObject) productVarieties.get(varietyName);
                        addProductRow(product);
                    }
                }
            }
        }
    }

    private void addCustomListRows(String list) {
        // Each row is inserted at index 0, so lines end up in reverse order above any rows already
        // added. For example, "a\nb" shows b, then a.
        String lines[] = list.split("\n");
        for (String line : lines) {
            View item = LayoutInflater.from(cartContainer.getContext()).inflate(R.layout.activity_cart_product_row, cartContainer, false);

            LinearLayout priceWrap = (LinearLayout) item.findViewById(R.id.priceWrap);
            TextView price = (TextView) item.findViewById(R.id.price);
            ImageView editimage = (ImageView) item.findViewById(R.id.editImage);
            TextView quantity = (TextView) item.findViewById(R.id.quantity);

            TextView nameTextView = (TextView) item.findViewById(R.id.name);
            nameTextView.setText(line);

            // Custom lines have no known price, so they show "TBD" with the quantity hidden and a
            // grey edit icon.
            price.setText("TBD");

            priceWrap.setVisibility(View.VISIBLE);
            quantity.setVisibility(View.GONE);

            editimage.setColorFilter(Color.parseColor("#9E9E9E"));
            editimage.setVisibility(View.VISIBLE);

            item.setOnClickListener(new CustomOrderClickListener(this));

            cartContainer.addView(item, 0);
        }
    }

    private void addProductRow(JSONObject product) throws JSONException {
        View item = LayoutInflater.from(cartContainer.getContext()).inflate(R.layout.activity_cart_product_row, cartContainer, false);

        TextView nameTextView = (TextView) item.findViewById(R.id.name);
        TextView sizeTextView = (TextView) item.findViewById(R.id.size);
        LinearLayout priceWrap = (LinearLayout) item.findViewById(R.id.priceWrap);
        TextView price = (TextView) item.findViewById(R.id.price);
        TextView msrpTextView = (TextView) item.findViewById(R.id.msrp);
        msrpTextView.setPaintFlags(msrpTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        NetworkImageView imageView = (NetworkImageView) item.findViewById(R.id.image);
        TextView quantity = (TextView) item.findViewById(R.id.quantity);
        TextView subtotal = (TextView) item.findViewById(R.id.subtotal);
        LinearLayout optionsWrap = (LinearLayout) item.findViewById(R.id.options);

        String productName = product.getString("name");
        String company = product.getString("company");

        // The maker's name is prefixed to the product name unless it is "renrilin", in any letter
        // case.
        if (!company.equalsIgnoreCase("renrilin")) {
            productName = company + " " + productName;
        }

        nameTextView.setText(productName);
        // A size of "1" or an empty size is treated as no size and stays hidden.
        if (!product.getString("size").equals("1") && !product.getString("size").equals("")) {
            sizeTextView.setText(product.getString("size"));
            sizeTextView.setVisibility(View.VISIBLE);
        }

        // Prices arrive in hundredths; for example 2550 becomes 25.5.
        double priceNumber = product.getDouble("price") / 100;
        double msrpNumber = product.getDouble("msrp") / 100;

        priceWrap.setVisibility(View.VISIBLE);

        optionsWrap.removeAllViews();

        String options = null;
        if (product.has("options")) {
            options = product.getString("options");
        }
        // Only options whose ids appear in "optionIds" are listed, grouped by category, one text
        // line per category that has any match.
        if (options != null && options.length() > 0 && product.getString("optionIds").length() > 0) {
            String optionIds = product.getString("optionIds");
            // every id, including the last, is followed by a comma so it can be matched as "[id," or " id,"
            optionIds = optionIds.replace("]", ",]");
            JSONArray optionsArray = new JSONArray(options);

            for (int i=0;i<optionsArray.length();i++) {
                JSONObject category = optionsArray.getJSONObject(i);
                JSONArray categoryOptions = category.getJSONArray("options");
                String categoryOptionsString = "";
                for (int j=0;j<categoryOptions.length();j++) {
                    JSONObject opt = categoryOptions.getJSONObject(j);
                    String optionId = opt.getString("id");
                    // With optionIds "[3, 17,]", id 3 matches "[3," and id 17 matches " 17,". Id 7
                    // does not match, because a space or bracket must come right before it.
                    if (optionIds.contains(" "+optionId+",") || optionIds.contains("["+optionId+",")) {
                        if (!categoryOptionsString.equals("")) {
                            categoryOptionsString += ", ";
                        }
                        categoryOptionsString += opt.getString("en_name");

                    }
                }
                if (!categoryOptionsString.equals("")) {
                    TextView optionTextView = new TextView(this);
                    String categoryName = category.getString("en_name");
                    // A category name of "1" is shown as "Type".
                    if (categoryName.equals("1")) {
                        categoryName = "Type";
                    }
                    optionTextView.setText(categoryName+": "+categoryOptionsString);
                    optionTextView.setTextSize(12);
                    optionsWrap.addView(optionTextView);

                    optionsWrap.setVisibility(View.VISIBLE);
                }
            }

        }



        price.setText("₹" + Utils.format(priceNumber));

        // The list price appears struck through only when it differs from the price and the store
        // is 1 or 3.
        if (priceNumber != msrpNumber) {
            if (storeId == 1 || storeId == 3) {
                msrpTextView.setText("₹" + Utils.format(msrpNumber));
                msrpTextView.setVisibility(View.VISIBLE);
            }
        }
        quantity.setText(product.getString("quantity"));
        // The line total is quantity times price in hundredths; for example 3 × 2550 / 100 = 76.5.
        subtotal.setText("₹" + Utils.format(product.getInt("quantity")*product.getDouble("price")/100));
        imageLoader = VolleySingleton.getInstance(this.getApplicationContext()).getImageLoader();
        // Stores 1 and 3 always show the image view, even with an empty image name; other stores
        // show it only when a name is present.
        if (storeId == 1 || storeId == 3 || !product.getString("image").equals("")) {
            imageView.setImageUrl("http://shop.example/images/s/" + product.getString("image"), imageLoader);
            imageView.setVisibility(View.VISIBLE);
        }

        item.setOnClickListener(new CartItemClickListener(this, product));

        cartContainer.addView(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // The shared login menu is reused with its done action hidden.
        MenuItem item  = menu.findItem(R.id.action_done);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch(item.getItemId()){
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                CartActivity.this.onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        try {
            // An absent cart defaults to "{}", which has no store keys and so leads to finish().
            String existingCart = cartPreferences.getString("cart", "{}");

            JSONObject cart = new JSONObject(existingCart);

            if (cart.has(storeId+"") == false) {
                this.finish();
            }

            storeCart = cart.getJSONObject(storeId+"");

            // An empty cart for this store also closes the screen.
            if (CartStore.getQuantity(getApplicationContext(), storeId, 0) == 0) {
                this.finish();
            }

            if (storeId == 1 || storeId == 3) {
                // 30000 in hundredths is ₹300. Above that, the earned free-delivery banner
                // replaces the hint for getting it.
                if (CartStore.getTotal(getApplicationContext(), storeId) > 30000) {
                    CartActivity.this.findViewById(R.id.got_free_delivery).setVisibility(View.VISIBLE);
                    CartActivity.this.findViewById(R.id.get_free_delivery).setVisibility(View.GONE);
                }
                else {
                    CartActivity.this.findViewById(R.id.got_free_delivery).setVisibility(View.GONE);
                    CartActivity.this.findViewById(R.id.get_free_delivery).setVisibility(View.VISIBLE);
                }
            }

            populateProducts();

        } catch (JSONException e) {
            this.finish();
        }

        // Registering after the rebuild pairs with the unregister in onPause, so changes are
        // observed only while the screen is in the foreground.
        cartPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cartPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Opens a dismissible dialog explaining why totals may be estimated or shown as TBD.
     */
    public void showInfoClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Info");
        builder.setMessage(Html.fromHtml("Estimated total or TBD means that your total maybe different at the time of delivery. We are not affiliated with any merchant, and the prices may be different then what we have listed. To know the proper prices, please contact the merchant.<br><br> You will pay exactly what the merchant charges + delivery fee. If the merchant provides a receipt, then we will provide you with one at delivery time for total transparency."));
        builder.setPositiveButton("Got it!", null);
        builder.show();
    }
}
