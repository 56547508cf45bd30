/*
 * Runs the checkout form for one store's cart. The store id arrives as an intent extra or from
 * saved state. On each resume the cart JSON for that store is read from prefs, the saved contact
 * details are filled in, the promo and delivery-slot views are bound, the totals are recomputed
 * and the form is validated. The address result from another screen and a promo code can both
 * change the shared checkoutDetails, and updateTotals redraws from it. Placing an order builds one
 * JSON object from the form, the address, checkoutDetails and the cart products, and submits it
 * through UserApi.
 */
package in.renrilin.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.Address;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.CheckoutDetails;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amounts held in checkoutDetails.subtotal and deliveryFee are in hundredths of a rupee, while
 * checkoutDetails.promoAmount is in whole rupees.
 */
public class CheckoutActivity extends AppCompatActivity {
    EditText promoField;
    TextView promoMessage;
    /**
     * Shared order state read by updateTotals, validateForm and placeOrder. A deliveryFee of -1
     * means the fee is not known yet.
     */
    CheckoutDetails checkoutDetails;
    private TextView subtotalLabel;
    private TextView totalLabel;
    CatalogDb storeRepository;
    /**
     * Zero means no store was passed. Ids 1 and 3 get the own-store text and promo rules, and id 1
     * alone gets the local delivery fee rule.
     */
    int storeId;
    ProgressDialog progressDialog;
    /**
     * The cart entry for storeId, read from cartPrefs in onResume; its "products" object is kept
     * in products.
     */
    private JSONObject storeData;
    /**
     * Keyed by group. Read by both the promo checks and placeOrder, so onResume must load it
     * before either runs.
     */
    private JSONObject products;

    private EditText nameField;
    private AutoCompleteTextView emailField;
    private EditText phoneField;
    private RelativeLayout addressAddLayout;
    private LinearLayout addressSelectedLayout;
    private EditText instructionsField;
    private Button submitButton;
    private Toolbar toolbar;
    private Address address;

    private String name;
    private String email;
    private String phone;
    private Button applyPromoButton;
    private SharedPreferences commonPrefs;
    private SharedPreferences cartPrefs;
    private View.OnClickListener addressClickListener;
    private boolean errorShown = false;
    /**
     * Holds the first failing rule found by validateForm. placeOrder shows it and then clears it.
     */
    private String errorMessage = "";
    private View.OnClickListener submitListener;
    /**
     * One watcher instance is shared by the name, email and phone fields, so prefillUserDetails
     * can remove it before adding it again.
     */
    private final FormTextWatcher formTextWatcher = new FormTextWatcher(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        nameField = (EditText) findViewById(R.id.name);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        phoneField = (EditText) findViewById(R.id.phone);

        addressAddLayout = (RelativeLayout)findViewById(R.id.address_add);
        addressSelectedLayout = (LinearLayout) findViewById(R.id.address_selected);

        instructionsField = (EditText)findViewById(R.id.delivery_instructions);
        subtotalLabel = (TextView)findViewById(R.id.subtotalLabel);
        totalLabel = (TextView)findViewById(R.id.totalLabel);

        submitButton = (Button) findViewById(R.id.submit);
        submitListener = new PlaceOrderClickListener(this);
        submitButton.setOnClickListener(submitListener);

        // The CommonPrefs file holds the user's contact details and the invite discount count.
        // CART1 holds the cart JSON keyed by store id.
        commonPrefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        cartPrefs = getSharedPreferences("CART1", Context.MODE_PRIVATE);
        storeRepository = CatalogDb.getInstance(getApplicationContext());
        storeRepository.open();

        // A fresh launch reads the store id from the intent; after recreation it comes from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            storeId = getIntent().getExtras().getInt("EXTRA_STORE_ID", 0);
        } else {
            storeId = savedInstanceState.getInt("EXTRA_STORE_ID", 0);
        }
        // Stores 1 and 3 show plain Subtotal and Total labels and hide the info icon. Other stores
        // keep the layout's wording, which showInfoClick explains as estimated.
        if (storeId == 0) {
            this.finish();
        } else if (storeId == 1 || storeId == 3) {
            //Modify texts for the own stores
            subtotalLabel.setText("Subtotal");
            totalLabel.setText("Total");
            findViewById(R.id.tbdInfoIcon).setVisibility(View.GONE);
        }

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        checkoutDetails = new CheckoutDetails();
        checkoutDetails.store = storeRepository.getStore(storeId);
        // The -1 sentinel makes updateTotals fetch the fee once an address exists, and it makes
        // validateForm keep reporting the delivery time as missing.
        checkoutDetails.deliveryFee = -1; //Delivery fee not fetched yet
        // The subtotal is taken once here from CartStore and is not re-read in onResume.
        checkoutDetails.subtotal = CartStore.getTotal(getApplicationContext(), storeId);

        // Besides setting the address views, this creates addressClickListener, which
        // onActivityResult later attaches to the change link.
        refreshAddressView();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the store id across recreation so onCreate does not fall into the storeId == 0
        // branch.
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Loads the saved name, email and phone into the form and attaches one shared watcher to all
     * three fields, once. Only device account names that match the email pattern become email
     * suggestions.
     */
    private void prefillUserDetails() {
        name = commonPrefs.getString("User.name", "");
        nameField.setText(name);
        nameField.removeTextChangedListener(formTextWatcher);
        nameField.addTextChangedListener(formTextWatcher);

        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] accounts = manager.getAccounts();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        List<String> emails = new ArrayList<>();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails);
        emailField.setAdapter(adapter);

        email = commonPrefs.getString("User.email", "");
        emailField.setText(email);
        emailField.removeTextChangedListener(formTextWatcher);
        emailField.addTextChangedListener(formTextWatcher);

        phone = commonPrefs.getString("User.phone", "");
        phoneField.setText(phone);
        phoneField.removeTextChangedListener(formTextWatcher);
        phoneField.addTextChangedListener(formTextWatcher);
    }

    /**
     * Starts the address section with no address chosen, underlines both the add and change links,
     * and builds the click listener shared with the change link.
     */
    private void refreshAddressView() {
        address = null;
        TextView addThis = (TextView) addressAddLayout.findViewById(R.id.add);
        addThis.setPaintFlags(addThis.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView changeThis = (TextView) addressSelectedLayout.findViewById(R.id.change);
        changeThis.setPaintFlags(changeThis.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addressClickListener = new ChangeAddressClickListener(this);

        if (address == null) {
            addressAddLayout.setVisibility(View.VISIBLE);
            addressAddLayout.setOnClickListener(addressClickListener);
        } else {
            addressSelectedLayout.setVisibility(View.VISIBLE);
            ((TextView) addressSelectedLayout.findViewById(R.id.address)).setText(address.getAddress());
            String landMark = address.getLandmark();
            if (!landMark.equals("")) {
                ((TextView) addressSelectedLayout.findViewById(R.id.landmark)).setText(landMark);
            } else {
                addressSelectedLayout.findViewById(R.id.landmark).setVisibility(View.GONE);
            }
            String localityText = address.getLocality();
            ((TextView) addressSelectedLayout.findViewById(R.id.localityc)).setText(localityText);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 is the address picker returning. The extra ADDRESS_ID
        // must be positive to be looked up.
        if (requestCode == 1 && resultCode == 1) {
            int addressId = data.getIntExtra("ADDRESS_ID", 0);
            if (addressId > 0) {
                Address tempAddress = storeRepository.getAddress(addressId);
                // If the lookup returns null, the previously chosen address stays in place.
                if (tempAddress != null) {
                    address = tempAddress;
                }
                if (address == null) {
                    addressAddLayout.setVisibility(View.VISIBLE);
                    addressSelectedLayout.setVisibility(View.GONE);
                } else {
                    // A new address can change the fee, so the sentinel is reset and updateTotals
                    // below fetches it again for stores other than 1.
                    checkoutDetails.deliveryFee = -1; //Delivery fee must be fetched again
                    addressAddLayout.setVisibility(View.GONE);
                    addressSelectedLayout.setVisibility(View.VISIBLE);

                    ((TextView) addressSelectedLayout.findViewById(R.id.address)).setText(address.getAddress());
                    String landMark = address.getLandmark();
                    if (!landMark.equals("")) {
                        ((TextView) addressSelectedLayout.findViewById(R.id.landmark)).setText(landMark);
                    } else {
                        addressSelectedLayout.findViewById(R.id.landmark).setVisibility(View.GONE);
                    }
                    String localityText = address.getLocality();
                    ((TextView) addressSelectedLayout.findViewById(R.id.localityc)).setText(localityText);
                    addressSelectedLayout.findViewById(R.id.change).setOnClickListener(addressClickListener);

                    updateTotals();
                }
            }

        }
    }

    private void setupDeliverySlot() {
        // A one-element array so the listener can share and change the flag after this method
        // returns.
        final boolean[] isTimeSet = {false};
        final TextView slotDisplay = (TextView) findViewById(R.id.slot);
        View.OnClickListener slotSelection = new DeliverySlotClickListener(this, isTimeSet, slotDisplay);
        findViewById(R.id.delivery_slot_wrapper).setOnClickListener(slotSelection);

    }

    private void bindPromoViews() {
        promoField = (EditText) findViewById(R.id.promocode);
        applyPromoButton = (Button) findViewById(R.id.apply_promo_button);
        promoMessage = (TextView) findViewById(R.id.promoMessage);

        // onResume calls this each time, and setOnClickListener replaces the listener set on the
        // earlier resume.
        applyPromoButton.setOnClickListener(new ApplyPromoClickListener(this));
    }


    /**
     * Checks the email and phone first, then the store and cart rules for the special codes, and
     * only then sends the code to storeRepository.applyPromo. Each rejection shows an alert and
     * returns without calling the repository.
     */
    void applyPromoCode(boolean hideKeyboard) {
        promoField.clearFocus();
        if (hideKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(promoField.getWindowToken(),0);
        }
        promoMessage.setVisibility(View.GONE);
        email = emailField.getText().toString();
        phone = phoneField.getText().toString();
        // Unlike validateForm, the phone check here only requires at least 10 characters.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            progressDialog.dismiss();
            android.support.v7.app.AlertDialog.Builder builder = Utils.createAlert(this, "Enter valid email to use promo code");
            builder.setTitle("");
            builder.show();
        } else if (phone.length() < 10) {
            progressDialog.dismiss();
            android.support.v7.app.AlertDialog.Builder builder = Utils.createAlert(this, "Enter valid phone number to use promo code.");
            builder.setTitle("");
            builder.show();
        } else {
            String promoCode = promoField.getText().toString();
            // "first150" in any letter case, or any code exactly 4 characters long, must pass the
            // store, cart total and own-brand total checks. Other codes skip straight to
            // applyPromo.
            if ((promoCode.equalsIgnoreCase("first150")) || (promoCode.length() == 4)) {
                if ((storeId == 1) || (storeId == 3)) {
                    // 50000 hundredths is ₹500 and is compared against the whole cart total for
                    // this store.
                    if (CartStore.getTotal(this, storeId) < 50000) {
                        progressDialog.dismiss();
                        android.support.v7.app.AlertDialog.Builder builder = Utils.createAlert(this, "Promo code only valid on order above ₹500");
                        builder.setTitle("Info");
                        builder.show();
                        return;
                    }
                    // Each entry of products is an object whose keys, other than "items" and
                    // "CustomList", are item objects carrying company, price and quantity. Only
                    // items whose company is "renrilin" count.
                    Iterator<String> i = products.keys();
                    // Summed in hundredths as price times quantity. If a JSON error occurs, the
                    // sum stops at whatever it had reached.
                    int ownBrandTotal = 0;

                    try {
                        while (i.hasNext()) {
                            String s = i.next();
                            JSONObject obj = (JSONObject) products.getJSONObject(s);
                            Iterator keys = obj.keys();
                            while (keys.hasNext()) {
                                String item = (String) keys.next();
                                if ((item.equals("items")) || (item.equals("CustomList")))
                                    continue;
                                JSONObject objectItem = (JSONObject) obj.get(item);
                                String company = ((String) objectItem.getString("company")).trim();

                                if (company.equalsIgnoreCase("renrilin")) {
                                    int amount = objectItem.getInt("price");
                                    ownBrandTotal += (amount * objectItem.getInt("quantity"));
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Example: an ownBrandTotal of 18000 shows ₹180 held and asks for (25000 -
                    // 18000) / 100.0 = ₹70 more.
                    if (ownBrandTotal < 25000) {
                        progressDialog.dismiss();

                        android.support.v7.app.AlertDialog.Builder builder = Utils.createAlert(this, "You must shop for at least ₹250 worth of Fruits/Vegetables and ShopLane loose products such as dals, pulses & sugar to use the promocode. \n\n" + "Your cart has ShopLane products worth ₹" + Utils.format(ownBrandTotal / 100.0) + ", please shop for products worth ₹" + (Utils.format((25000 - ownBrandTotal) / 100.0)) + " more to get this promotion.");
                        builder.setTitle("Info");
                        builder.show();
                        return;
                    }
                } else {
                    progressDialog.dismiss();
                    android.support.v7.app.AlertDialog.Builder builder = Utils.createAlert(this, "Promo code only valid for ShopLane Supermarket");
                    builder.setTitle("Info");
                    builder.show();
                    return;
                }
            }
            storeRepository.applyPromo(email, phone, promoCode, new PromoCodeCallback(this));
        }
    }

    /**
     * Recomputes the displayed subtotal, promo, fee and total from checkoutDetails. For stores
     * other than 1 it may start an asynchronous fee fetch instead of showing a fee.
     */
    final void updateTotals() {

        int subTotal =  checkoutDetails.subtotal;
        // A one-element array so the running total can be handed to DeliveryFeeCallback together
        // with the labels and subtotal.
        final int[] total = {subTotal};

        // Hundredths are shown as rupees: 12345 is shown as 123.45.
        if (subTotal > 0) {
            ((TextView)findViewById(R.id.subtotal)).setText(Utils.format(subTotal / 100.0));
        }
        TextView feeText = (TextView) findViewById(R.id.delivery_fee);
        TextView totalText = (TextView) findViewById(R.id.total);

        // On stores 1 and 3, a subtotal of at least ₹500 plus a positive invite-discount count in
        // prefs sets a type 2 promo of 150 rupees. This overwrites any code applied earlier.
        if (((storeId == 1) || (storeId == 3)) && (checkoutDetails.subtotal >= 50000)) {
            if (commonPrefs.getInt("User.inviteDiscountLeft", 0) > 0) {
                if (commonPrefs.getInt("User.inviteDiscountLeft", 0) > 0) {
                    checkoutDetails.promoCode = "FreeGrocery";
                    checkoutDetails.promoType = 2;
                    checkoutDetails.promoAmount = 150;
                }
            }
        }
        if (this.checkoutDetails.promoAmount != 0) {
            View promoView = findViewById(R.id.promo_wrap);
            promoView.setVisibility(View.VISIBLE);
            // promoAmount is in rupees, so 150 takes 15000 hundredths off the total; a 60000
            // subtotal becomes 45000.
            total[0] -= checkoutDetails.promoAmount*100;
            ((TextView) findViewById(R.id.promo_off)).setText("-"+ Utils.format(checkoutDetails.promoAmount));
        }
        // Only store 1 computes its fee locally. Store 3 and the others use the fetched fee, and
        // show none until an address is chosen.
        if (storeId != 1) {//Own store id
            if (address != null) {
                if (this.checkoutDetails.deliveryFee < 0) { //Fee not fetched yet
                    // The subtotal is passed in whole rupees by integer division, so 12345 becomes
                    // 123.
                    storeRepository.fetchDeliveryFee(checkoutDetails.store, subTotal / 100, address, new DeliveryFeeCallback(this, feeText, total, subTotal, totalText));

                } else if (this.checkoutDetails.deliveryFee == 0) {
                    feeText.setText("FREE");
                } else {
                    total[0] += checkoutDetails.deliveryFee;
                    feeText.setText(Utils.format(checkoutDetails.deliveryFee / 100.0));
                    if (subTotal > 0) {
                        totalText.setText("₹"+ Utils.format(total[0] / 100.0));
                    }
                }
            }
        } else {
            // Free delivery from ₹300, otherwise ₹50
            if (subTotal>=30000)
                checkoutDetails.deliveryFee=0;
            else checkoutDetails.deliveryFee=5000;
            // Example: a 25000 subtotal gets the 5000 fee, so the total is 30000 and is shown as
            // 300 rupees.
            if (this.checkoutDetails.deliveryFee == 0) {
                feeText.setText("FREE");
            } else {
                total[0] += checkoutDetails.deliveryFee;
                feeText.setText(Utils.format(checkoutDetails.deliveryFee / 100.0));
                if (subTotal > 0) {
                    totalText.setText("₹"+ Utils.format(total[0] / 100.0));
                }
            }
        }

        // With a zero subtotal, the subtotal and total labels keep their earlier or layout text.
        if (subTotal > 0) {
            totalText.setText("₹"+ Utils.format(total[0] / 100.0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        // The login menu is reused, with its done item hidden on this screen.
        menu.findItem(R.id.action_done).setVisible(false);
        return true;
    }

    /**
     * Set once the order JSON starts being built, so later clicks on submit return at once.
     */
    boolean orderInProgress = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation failure shows the first error message. Success builds the order JSON and submits
     * it with a spinner dialog.
     */
    public void placeOrder() {
        if (orderInProgress) {
            //Ignore extra clicks
            return;
        }

        if (!validateForm()) {
            android.support.v7.app.AlertDialog.Builder validationDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            validationDialogBuilder.setMessage(errorMessage);
            validationDialogBuilder.setPositiveButton("Ok", new DismissDialogListener(this));
            validationDialogBuilder.show();
            // Cleared so the next validation pass starts with no stale message.
            errorMessage = "";
        } else {
            String Instructions = instructionsField.getText().toString();

            try {
                orderInProgress = true;

                JSONObject order = new JSONObject();

                JSONObject user = new JSONObject();
                user.put("name", name);
                user.put("email", email);
                user.put("phone", phone);
                order.put("user", user);

                // The parts are joined by newlines, and a doubled newline is collapsed so an empty
                // landmark leaves no blank line: "12 Road", "", "City" becomes "12 Road\nCity".
                order.put("address", (address.getAddress() + "\n" + address.getLandmark() + "\n" + address.getLocality()).replace("\n\n", "\n"));
                order.put("latlng", address.getLatlng());
                order.put("pincode", address.getPincode());
                order.put("instructions", Instructions);
                order.put("timeSlotId", checkoutDetails.timeSlotId);
                order.put("storeId", checkoutDetails.store.getId());

                // The promo fields are sent only when a promo code was set, either by applyPromo's
                // callback or by the invite discount in updateTotals.
                if (checkoutDetails.promoCode != null) {
                    order.put("promocode", checkoutDetails.promoCode);
                    order.put("promoamount", checkoutDetails.promoAmount);
                    order.put("promotype", checkoutDetails.promoType);
                    if (checkoutDetails.promoCode.equalsIgnoreCase("first150")) {
                    }
                }

                // The subtotal and the delivery fee are sent in rupees with decimals (5000 becomes
                // 50.0).
                order.put("subTotal", checkoutDetails.subtotal/100.0);
                order.put("deliveryFee", checkoutDetails.deliveryFee/100.0);

                JSONArray items = new JSONArray();
                Iterator<String> i = products.keys();

                while (i.hasNext()) {
                    String s = i.next();
                    JSONObject obj = (JSONObject) products.getJSONObject(s);

                    // The "CustomList" group adds its "list" value as the order's CustomList.
                    // Every other group adds each item object, except its "items" key, to one flat
                    // products array.
                    if (s.equals("CustomList")) {
                        order.put("CustomList", obj.get("list"));
                    } else {
                        Iterator keys = obj.keys();

                        while(keys.hasNext()){
                            String item = (String) keys.next();

                            if (item.equals("items")) {
                                continue;
                            }

                            items.put((JSONObject) obj.get(item));
                        }
                    }
                }
                order.put("products", items);

                // A new local dialog is created here and handed to the callback. It is separate
                // from the progressDialog field.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Placing your order...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

                new UserApi(getApplicationContext()).submitOrder(order.toString(), new CheckoutResultCallback(this,progressDialog));

            } catch (JSONException ex) {
            }

        }
    }

    /**
     * Checks every field even after the first failure, so each invalid field is tinted with the
     * accent colour. errorMessage keeps only the first failure, in the order name, email, phone,
     * address, delivery time.
     */
    final boolean validateForm() {
        errorMessage = "";

        boolean isError = false;
        int accentColor = getResources().getColor(R.color.colorAccent);
        int darkColor = getResources().getColor(R.color.colorPrimaryDark);
        int lightColor = getResources().getColor(R.color.light_gray);
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        @SuppressWarnings("deprecation")
        int buttonColor = getResources().getColor(R.color.gray);

        name = nameField.getText().toString();
        if (name.equals("")) {
            if (errorMessage.equals("")) {
                errorMessage = "Name is required";
            }
            isError = true;
            nameField.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            // A valid field is tinted dark while focused and light gray otherwise.
            if (nameField.hasFocus()) {
                nameField.getBackground().setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                nameField.getBackground().setColorFilter(lightColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        email = emailField.getText().toString();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        if (email.equals("")) {
            if (errorMessage.equals("")) {
                errorMessage = "Email is required";
            }
            isError = true;
            emailField.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } else if (!emailPattern.matcher(email).matches()) {
            if (errorMessage.equals("")) {
                errorMessage = "Your email doesn't look quite right.";
            }
            isError = true;
            emailField.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            if (emailField.hasFocus()) {
                emailField.getBackground().setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                emailField.getBackground().setColorFilter(lightColor, PorterDuff.Mode.SRC_ATOP);
            }
        }


        phone = phoneField.getText().toString();

        if (phone.equals("")) {
            if (errorMessage.equals("")) {
                errorMessage = "Phone is required";
            }
            isError = true;
            phoneField.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } else if (phone.length() != 10) {
            if (errorMessage.equals("")) {
                errorMessage = "Phone number must be 10 digits";
            }
            isError = true;
            phoneField.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            if (phoneField.hasFocus()) {
                phoneField.getBackground().setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                phoneField.getBackground().setColorFilter(lightColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (address == null) {
            if (errorMessage.equals("")) {
                errorMessage = "Select delivery address";
            }
            isError = true;
        }

        // The delivery time counts as missing until a slot is set and the fee is no longer the -1
        // sentinel.
        if ((checkoutDetails.deliverySlot == null) || (checkoutDetails.deliveryFee == -1)) {
            if (errorMessage.equals("")) {
                errorMessage = "Select delivery time";
            }
            isError = true;
        }

        // The toolbar and submit button turn gray while any rule fails, and return to the primary
        // and accent colours once all rules pass.
        if (isError) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(buttonColor));
            submitButton.setBackgroundColor(buttonColor);
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(primaryColor));
            submitButton.setBackgroundColor(accentColor);
        }

        return !isError;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The form is saved to prefs, which onResume loads it from again. commit writes
        // synchronously.
        SharedPreferences.Editor edit = commonPrefs.edit();
        // These keys are the ones prefillUserDetails reads on the next resume, so edits survive
        // leaving the screen.
        edit.putString("User.name", nameField.getText().toString());
        edit.putString("User.email", emailField.getText().toString());
        edit.putString("User.phone", phoneField.getText().toString());
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // An empty or missing cart reads as "{}". That object has no entry for the store, so
            // getJSONObject throws and the activity finishes.
            JSONObject cart = new JSONObject(cartPrefs.getString("cart","{}"));
            storeData = cart.getJSONObject(""+storeId);
            products = storeData.getJSONObject("products");
            checkoutDetails.store.setName(storeData.getString("name"));

            // The order matters: products and the store name must be loaded before updateTotals
            // and validateForm read them.
            prefillUserDetails();
            bindPromoViews();
            setupDeliverySlot();
            updateTotals();
            validateForm();
        } catch (JSONException e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * Click handler for the info icon. It explains that totals on stores other than 1 and 3 are
     * estimates.
     */
    public void showInfoClick(View v) {
        AlertDialog.Builder infoDialogBuilder = new AlertDialog.Builder(this);

        infoDialogBuilder.setCancelable(true);
        infoDialogBuilder.setTitle("Info");
        infoDialogBuilder.setMessage(Html.fromHtml("Estimated total or TBD means that your total maybe different at the time of delivery. We are not affiliated with any merchant, and the prices may be different then what we have listed. To know the proper prices, please contact the merchant.<br><br> You will pay exactly what the merchant charges + delivery fee. If the merchant provides a receipt, then we will provide you with one on delivery."));
        infoDialogBuilder.setPositiveButton("Got it!", null);
        infoDialogBuilder.show();
    }

}
