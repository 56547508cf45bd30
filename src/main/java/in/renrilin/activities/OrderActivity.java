/*
 * Shows one order fetched from the server by the "ORDER_UID" extra. Every onResume calls
 * loadOrder, which shows the progress bar and asks UserApi.getOrder with an OrderLoadCallback
 * built on this activity. showOrder then fills the header, status, contact details, totals and
 * product rows from the order JSON and finally reveals the scroll view. The order status is kept
 * in a field and drives the toolbar's cancel item, which both onCreateOptionsMenu and showOrder
 * update because either may run first. When opened with the "CHECKOUT" flag, back goes to the
 * orders list.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.Utils;
import in.renrilin.helpers.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {

    ProgressBar progressBar;
    UserApi orderApi;
    String orderUid;
    private ScrollView orderScrollView;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    private TextView storeView;
    private TextView orderIdView;
    private TextView dateView;
    private TextView deliveryByView;
    private TextView statusView;
    private TextView deliveryLabelView;
    private TextView nameView;
    private TextView phoneView;
    private TextView emailView;
    private TextView addressView;
    private TextView noteView;
    private TextView subtotalView;
    private TextView totalView;
    private TextView deliveryFeeView;
    private TextView promoView;
    private TableRow promoRow;
    /**
     * Set from the CHECKOUT extra, which defaults to false when absent. When true, back opens
     * OrdersActivity.
     */
    private boolean checkout = false;
    private MenuItem cancelMenuItem;
    /**
     * Starts empty, so the cancel item stays hidden until an order has been shown.
     */
    private String orderStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitle(R.string.title_activity_orders);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        orderUid = intent.getStringExtra("ORDER_UID");
        checkout = intent.getBooleanExtra("CHECKOUT", false);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        orderScrollView = (ScrollView) findViewById(R.id.order);
        storeView = (TextView) findViewById(R.id.store);
        orderIdView = (TextView) findViewById(R.id.orderId);
        dateView = (TextView) findViewById(R.id.date);
        statusView = (TextView) findViewById(R.id.status);
        deliveryLabelView = (TextView) findViewById(R.id.labelDeliveryBy);
        deliveryByView = (TextView) findViewById(R.id.delivery_by);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        emailView = (TextView) findViewById(R.id.email);
        addressView = (TextView) findViewById(R.id.address);
        noteView = (TextView) findViewById(R.id.note);
        subtotalView = (TextView) findViewById(R.id.subtotal);
        deliveryFeeView = (TextView) findViewById(R.id.delivery_fee);
        promoView = (TextView) findViewById(R.id.promo_off);
        totalView = (TextView) findViewById(R.id.total);
        promoRow = (TableRow) findViewById(R.id.promoRow);

        imageLoader = VolleySingleton.getInstance(this.getApplicationContext())
                .getImageLoader();

        orderApi = new UserApi(getApplicationContext());
    }

    public void loadOrder() {
        progressBar.setVisibility(View.VISIBLE);
        // This is called from onResume, so the order is fetched again each time the screen comes
        // back. The progress bar is not hidden anywhere in this class.
        orderApi.getOrder(orderUid, new OrderLoadCallback(this));
    }

    /**
     * A JSONException from any getString or getDouble stops filling at that point and only prints
     * the stack trace. Because revealing the scroll view is the last step, a bad reply leaves it
     * hidden.
     */
    void showOrder(JSONObject order) {
        try {
            storeView.setText(order.getString("store_name"));
            orderIdView.setText(order.getString("uid"));
            dateView.setText(order.getString("ordered_on"));
            // The two suggested values are joined with one space, for example "Mon" and "5 PM"
            // give "Mon 5 PM".
            deliveryByView.setText(order.getString("suggested_date") + " " + order.getString("suggested_time"));

            orderStatus = order.getString("status");

            // cancelMenuItem is assigned in onCreateOptionsMenu, which may run after the reply; it
            // then reads orderStatus itself. A reload hides it again once the order is not pending.
            if (cancelMenuItem != null) {
                cancelMenuItem.setVisible(orderStatus.equalsIgnoreCase("Pending"));
            }

            // Status comparisons ignore case. A status other than these four leaves the status
            // text as the layout set it.
            if (orderStatus.equalsIgnoreCase("pending") || orderStatus.equalsIgnoreCase("processing")) {
                statusView.setText("Your order is being processed.");
            } else if (orderStatus.equalsIgnoreCase("delivering")) {
                statusView.setText("Your order is on the way.");
            } else if (orderStatus.equalsIgnoreCase("delivered")) {
                deliveryByView.setVisibility(View.GONE);
                deliveryLabelView.setVisibility(View.GONE);
                statusView.setText("Order completed.");
            } else if (orderStatus.equalsIgnoreCase("cancelled")) {
                // supportInvalidateOptionsMenu makes onCreateOptionsMenu run again, where the new
                // status hides the cancel item.
                supportInvalidateOptionsMenu();
                deliveryByView.setVisibility(View.GONE);
                deliveryLabelView.setVisibility(View.GONE);
                statusView.setText("Order cancelled.");
                statusView.setTextColor(getResources().getColor(R.color.error_color));
            }

            nameView.setText(order.getString("name"));
            phoneView.setText(order.getString("phone"));
            emailView.setText(order.getString("email"));
            addressView.setText(order.getString("address"));
            noteView.setText(order.getString("instructions"));

            // The charge is compared as text, so only exactly "0" shows FREE; "0.00" is shown as
            // it is.
            if (order.getString("delivery_charge").equals("0")) {
                deliveryFeeView.setText("FREE");
            } else {
                deliveryFeeView.setText(order.getString("delivery_charge"));
            }

            // getDouble also parses numeric strings. A total of 0 or below shows TBD for both
            // subtotal and total. Otherwise both are formatted with Utils.format, and the total
            // gets the R.string.Rs text in front.
            if (order.getDouble("original_total") > 0) {
                subtotalView.setText(Utils.format(Double.parseDouble(order.getString("original_total"))));
                totalView.setText(getResources().getString(R.string.Rs) + Utils.format(Double.parseDouble(order.getString("total"))));
            } else {
                subtotalView.setText("TBD");
                totalView.setText("TBD");
            }

            // getString reads a JSON null as the text "null", so that text is tested before
            // getDouble, which would throw on it. The promo row is shown only for an amount above
            // zero; otherwise it keeps the layout's visibility.
            if (!order.getString("promoamount").equals("null")) {
                if (order.getDouble("promoamount") > 0) {
                    promoView.setText("-" + order.getString("promoamount"));
                    promoRow.setVisibility(View.VISIBLE);
                }
            }

            LinearLayout productWrap = (LinearLayout) findViewById(R.id.productWrap);
            // showOrder runs on every load, so old rows are removed first to avoid duplicates
            // after each resume.
            productWrap.removeAllViews();

            String customList = order.getString("custom_list");
            if (!customList.equals("null")) {
                // Each line of the free-text list becomes its own row showing only the name. For
                // example, "milk\nbread" gives two rows with price, quantity, subtotal and options
                // hidden.
                String[] list = customList.split("\n");
                for (String product : list) {
                    View customView = getLayoutInflater().inflate(R.layout.activity_order_product_row, productWrap, false);
                    TextView name = (TextView) customView.findViewById(R.id.name);
                    name.setText(product);

                    customView.findViewById(R.id.price).setVisibility(View.GONE);
                    customView.findViewById(R.id.quantity).setVisibility(View.GONE);
                    customView.findViewById(R.id.subtotal).setVisibility(View.GONE);
                    customView.findViewById(R.id.options).setVisibility(View.GONE);

                    productWrap.addView(customView);
                }
            }

            if (!order.getString("products").equals("null")) {
                JSONArray products = order.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    View productView = getLayoutInflater().inflate(R.layout.activity_order_product_row, productWrap, false);

                    TextView name = (TextView) productView.findViewById(R.id.name);
                    name.setText(product.getString("name"));

                    // Size is shown only when it is neither "1" nor empty.
                    if (!product.getString("size").equals("1") && !product.getString("size").equals("")) {
                        TextView size = (TextView) productView.findViewById(R.id.size);
                        size.setText(product.getString("size"));
                        productView.findViewById(R.id.size).setVisibility(View.VISIBLE);
                    }

                    TextView price = (TextView) productView.findViewById(R.id.price);
                    price.setText(product.getString("price"));

                    TextView qty = (TextView) productView.findViewById(R.id.quantity);
                    qty.setText("x" + product.getString("qty"));

                    TextView subtotal = (TextView) productView.findViewById(R.id.subtotal);
                    subtotal.setText(product.getString("subtotal"));

                    // The placeholder image path leaves the image view as the layout set it. Any
                    // other path is appended to the image base URL and loaded through the shared
                    // Volley ImageLoader.
                    if (!product.getString("image").equals("/assets/images/missing-item.png")) {
                        NetworkImageView imageView = (NetworkImageView) productView.findViewById(R.id.image);
                        imageView.setImageUrl("http://shop.example/images/s/" + product.getString("image"), imageLoader);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    LinearLayout containerOfOptions = (LinearLayout) productView.findViewById(R.id.options);
                    // Options are skipped when the key is absent, empty or JSON null. has() comes
                    // first because getString throws on a missing key.
                    if (!product.has("itemOptions") || product.getString("itemOptions").equals("") || product.getString("itemOptions").equals("null")) {
                        containerOfOptions.setVisibility(View.GONE);
                    } else {
                        containerOfOptions.removeAllViews();

                        // A malformed options array stops only this product's options and prints
                        // the trace. The product row itself is still added below.
                        try {
                            JSONArray productOptions = product.getJSONArray("itemOptions");
                            for (int j = 0; j < productOptions.length(); j++) {
                                JSONObject productOption = productOptions.getJSONObject(j);
                                // Only option groups marked "selected" are listed. Within each
                                // group, the selected choices are joined into one line. For
                                // example, group "Size" with "Large" priced "20" and an unpriced
                                // "Extra" gives "Size: Large (X20), Extra", where X is the
                                // R.string.Rs text.
                                if (productOption.has("selected")) {
                                    JSONArray chooseFrom = productOption.getJSONArray("options");
                                    String selected = "";
                                    for (int k = 0; k < chooseFrom.length(); k++) {
                                        JSONObject choice = chooseFrom.getJSONObject(k);
                                        if (choice.has("selected")) {
                                            // A comma is added only before the second and later
                                            // choices.
                                            if (!selected.equals("")) {
                                                selected += ", ";
                                            }

                                            selected += choice.getString("en_name");

                                            if (choice.has("price")) {
                                                if (!choice.getString("price").equals("null")) {
                                                    // The price is added only when it is present, not
                                                    // JSON null and not empty.
                                                    if (choice.getString("price").length() > 0) {
                                                        selected += " (" + getResources().getString(R.string.Rs) + choice.getString("price") + ")";
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // A group with no selected choices adds no line. The container
                                    // becomes visible only once at least one line is added.
                                    if (!selected.equals("")) {
                                        TextView optionText = new TextView(this);
                                        optionText.setText(productOption.getString("en_name") + ": " + selected);
                                        // setTextSize with a bare number uses scaled pixels.
                                        optionText.setTextSize(12);
                                        optionText.setTextColor(getResources().getColor(R.color.black));
                                        optionText.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));

                                        containerOfOptions.addView(optionText);
                                        containerOfOptions.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    productWrap.addView(productView);
                }
            }

            orderScrollView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_addresses, menu);

        // The addresses menu's add item is reused as the cancel item. It is shown only for a
        // pending order.
        cancelMenuItem = menu.findItem(R.id.action_add);
        cancelMenuItem.setTitle("Cancel order").setVisible(orderStatus.equalsIgnoreCase("Pending"));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_add) {
            // The dialog only asks for confirmation; the cancel itself is carried out by
            // OrderCancelListener, and "no" goes to DismissDialogListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure?");

            builder.setPositiveButton("yes", new OrderCancelListener(this));
            builder.setNegativeButton("no", new DismissDialogListener(this));

            builder.show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With checkout set, the orders list is started and this screen is finished before the
        // normal back handling runs.
        if (checkout) {
            startActivity(new Intent(getApplicationContext(), OrdersActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate on first start, so the order loads on open and again on
        // every return.
        loadOrder();

        super.onResume();
    }
}
