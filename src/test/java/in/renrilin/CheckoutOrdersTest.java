/*
 * Robolectric tests that drive the cart, checkout, order and order-list screens against the test
 * server and the on-device cart store, asserting what each screen shows and which screen it opens
 * next. Each test first seeds state through the helpers at the bottom: stores synced at NEAR, a
 * user signed up with a phone, addresses saved on the account, and items put in one store's cart.
 * Only then does it launch a screen. Address picking goes through openPicker and then
 * returnResult, which share the pickerIntent field, so they must run in that order. Server replies
 * arrive later, so tests wait on visible state with waitFor instead of asserting at once.
 */
package in.renrilin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.renrilin.activities.AddressesActivity;
import in.renrilin.activities.CartActivity;
import in.renrilin.activities.CheckoutActivity;
import in.renrilin.activities.OrderActivity;
import in.renrilin.activities.OrdersActivity;
import in.renrilin.activities.ProductActivity;
import in.renrilin.activities.VerifyPhoneActivity;
import in.renrilin.data.Address;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.UserApi;

import org.json.JSONArray;
import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of area C: cart, checkout (address, slot, fee, promo), placing an order, the orders. */
public class CheckoutOrdersTest extends AppTest {

    /**
     * Latitude,longitude strings passed to Address.setLatlng and to the store sync; store 1
     * accepts an address at NEAR and refuses one at FAR with "Cannot deliver current order to this
     * address."
     */
    static final String NEAR = "23.0300,72.5600", FAR = "22.3072,73.1812";

    // ---- jobs ----

    @Test
    public void cartListsStoreItemsOpensProductAndClosesWhenEmptied() {
        // Syncing first puts store 1's catalogue on the device, so product ids 101 and 133 resolve
        // to names and prices in the cart rows.
        syncStores();
        CartStore.addItem(context, 1, 101, null, 2);
        CartStore.addItem(context, 1, 133, null, 1);
        // Store 3's cart was never touched, so its total is 0 while store 1 holds items; carts are
        // kept per store.
        assertEquals(0, CartStore.getTotal(context, 3));
        // Built with a controller instead of the launch helper so the same cart screen can be
        // paused and resumed further down.
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class, storeIntent(CartActivity.class, 1)).setup();
        CartActivity cart = controller.get();
        ViewGroup rows = cart.findViewById(R.id.cart);
        assertEquals(2, rows.getChildCount());
        View banana = rows.getChildAt(0);
        // Each row reads name, unit, price, struck-through msrp, quantity and line total, here 2 ×
        // ₹48 = ₹96.
        assertEquals("Banana\n1 dozen\n₹48\n₹55\n2\n₹96\n", texts(banana));
        TextView msrp = banana.findViewById(R.id.msrp);
        assertTrue((msrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(texts(rows.getChildAt(1)).startsWith("Daawat Basmati Rice\n1 kg\n₹120\n₹135\n1\n₹120\n"));
        // ₹96 for the bananas plus ₹120 for one rice gives the ₹216 store subtotal.
        assertEquals("₹216", cartSubtotal(cart));
        assertEquals("Subtotal", text(cart, R.id.subtotalLabel));
        assertTrue(shown(cart, R.id.get_free_delivery));

        // A row tap opens the product with its id, the quantity already in the cart and a flag
        // saying it came from the cart.
        banana.performClick();
        Intent product = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("EXTRA_PRODUCT_ID", 0));
        assertEquals(2, product.getIntExtra("EXTRA_CART_QUANTITY", 0));
        assertTrue(product.getBooleanExtra("EXTRA_FROM_CART", false));

        // The product screen takes the items out while the cart waits behind it.
        controller.pause();
        // Two removals take the banana line from 2 to 0 while the cart is paused; on resume the
        // screen must re-read the store, so the row count drops to 1 and the subtotal to ₹120.
        CartStore.removeItem(context, 1, 101, new TreeSet<Integer>(), false);
        CartStore.removeItem(context, 1, 101, new TreeSet<Integer>(), false);
        controller.resume();
        idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("₹120", cartSubtotal(cart));
        assertFalse(cart.isFinishing());
        // Removing the last line of store 1 makes the cart screen finish itself once the looper
        // has run.
        CartStore.removeItem(context, 1, 133, new TreeSet<Integer>(), false);
        idle();
        assertTrue(cart.isFinishing());
        // A second tap on a remove button finds nothing left to take out.
        CartStore.removeItem(context, 1, 133, new TreeSet<Integer>(), false);
        // The extra removal on an emptied cart must not throw, and the count still reads 0.
        assertEquals(0, CartStore.getQuantity(context, 0, 0));
    }

    @Test
    public void menuStoreCartShowsOptionsCustomLinesAsTbdAndInfoNote() throws Exception {
        syncStores();
        TreeSet<Integer> chutney = new TreeSet<>();
        chutney.add(2);
        // Fafda, product 3 of store 2's menu, is added from its menu JSON with add-on 2 and
        // quantity 2, not from the synced catalogue.
        CartStore.addItemFromJson(context, 2, menuProduct(2, 3), chutney, 2);
        // Custom lines carry no price, so each one shows TBD and turns the whole subtotal into
        // TBD.
        CartStore.setCustomList(context, 2, "Milk\nBread");
        CartActivity cart = launch(CartActivity.class, storeIntent(CartActivity.class, 2), true);
        ViewGroup rows = cart.findViewById(R.id.cart);
        // The two custom rows, Bread listed before Milk, come ahead of the product row.
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Bread" : "Milk", ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
            assertEquals("TBD", ((TextView) rows.getChildAt(i).findViewById(R.id.price)).getText().toString());
        }
        assertEquals("Fafda\n250 g\nAdd on: Extra chutney\n₹85\n2\n₹170", texts(rows.getChildAt(2)).trim());
        assertEquals("TBD", cartSubtotal(cart));
        // The info icon explains the TBD total in an alert.
        tap(cart, R.id.tbdInfoIcon);
        assertTrue(shownAlert().startsWith("Estimated total or TBD means that your total maybe different"));
    }

    @Test
    public void checkoutAsksForPhoneVerificationUntilVerified() throws Exception {
        syncStores();
        CartStore.addItem(context, 1, 101, null, 1);
        // No phone has been verified in this test yet, so checkout first leads to
        // VerifyPhoneActivity.
        CartActivity cart = launch(CartActivity.class, storeIntent(CartActivity.class, 1));
        tap(cart, R.id.checkout);
        VerifyPhoneActivity verify = next(cart, VerifyPhoneActivity.class);

        type(verify, R.id.phoneNumber, "9876543210");
        // The four-digit code is read from the output captured while the SMS request is sent, then
        // typed back in.
        String log = printed(() -> {
            verify.sendSms(null);
            waitFor(() -> shown(verify, R.id.step2));
        });
        Matcher code = Pattern.compile("verification code is (\\d{4})").matcher(log);
        assertTrue(code.find());
        type(verify, R.id.code, code.group(1));
        verify.verifyCode(null);
        // Confirming the success alert continues straight to checkout, whose subtotal is 48 for
        // one banana.
        waitFor(() -> "Your phone number is verified. Happy shopping!".equals(alertMessage()));
        confirm();
        CheckoutActivity checkout = next(verify, CheckoutActivity.class);
        assertEquals("48", text(checkout, R.id.subtotal));

        // Once the phone is verified, the same cart button opens checkout directly.
        tap(cart, R.id.checkout);
        next(cart, CheckoutActivity.class);
    }

    @Test
    public void addressPickerReturnsNearAddressAndRefusesFarOne() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "Near Law Garden", "Navrangpura", NEAR);
        addAddress("5 Alkapuri", "", "Vadodara", FAR);
        CheckoutActivity checkout = checkout(1, 101, 2);
        // No address has been chosen yet, so the add-address row shows instead of the
        // selected-address block.
        assertTrue(shown(checkout, R.id.address_add));
        // What the signed-in user types stays while another screen covers the form.
        ActivityController<CheckoutActivity> covered = Robolectric.buildActivity(CheckoutActivity.class,
                storeIntent(CheckoutActivity.class, 1)).setup();
        type(covered.get(), R.id.name, "Asha P. Patel");
        covered.pause().resume();
        assertEquals("Asha P. Patel", text(covered.get(), R.id.name));

        AddressesActivity picker = openPicker(checkout);
        // Row 1 is the FAR address; the picker refuses it with an alert and stays open.
        row(picker, 1).performClick();
        idle();
        assertEquals("Cannot deliver current order to this address.", alertMessage());
        assertFalse(picker.isFinishing());

        // Row 0, at NEAR, is accepted: the picker finishes, and its result fills the address,
        // landmark and locality fields.
        row(picker, 0).performClick();
        returnResult(checkout, picker);
        assertTrue(shown(checkout, R.id.address_selected));
        assertFalse(shown(checkout, R.id.address_add));
        assertEquals("12 Shanti Kunj", text(checkout, R.id.address));
        assertEquals("Near Law Garden", text(checkout, R.id.landmark));
        assertEquals("Navrangpura", text(checkout, R.id.localityc));
    }

    @Test
    public void otherStoreAsksServerForDeliveryFeeOnceAddressChosen() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "", "Navrangpura", NEAR);
        CheckoutActivity checkout = checkout(3, 301, 2);
        // Two of product 301 in store 3 come to ₹72.6; the decimal is shown as it is, in both the
        // cart and checkout.
        assertEquals("₹72.6", cartSubtotal(launch(CartActivity.class, storeIntent(CartActivity.class, 3))));
        assertEquals("72.6", text(checkout, R.id.subtotal));
        // For this store the fee stays blank until an address is chosen, because it is asked from
        // the server.
        assertEquals("", text(checkout, R.id.delivery_fee));

        pickAddress(checkout, 0);
        waitFor(() -> text(checkout, R.id.delivery_fee).length() > 0);
        assertEquals("50", text(checkout, R.id.delivery_fee));
        // 72.6 + 50 fee = ₹122.6.
        assertEquals("₹122.6", text(checkout, R.id.total));
    }

    @Test
    public void slotRowOffersAvailableSlotsAndShowsTheChosenOne() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "", "Navrangpura", NEAR);
        CheckoutActivity checkout = checkout(1, 101, 2);
        pickAddress(checkout, 0);
        // With an address but no slot, submit stops at the slot check.
        tap(checkout, R.id.submit);
        assertEquals("Select delivery time", alertMessage());

        // Five slots are offered; index 1 is chosen and its label is copied unchanged into the
        // slot row.
        AlertDialog slots = pickSlot(checkout, 1);
        assertEquals(5, slots.getListView().getAdapter().getCount());
        assertEquals("Within 90 mins", slots.getListView().getAdapter().getItem(0).toString());
        assertTrue(text(checkout, R.id.slot).endsWith(", 9 AM - 12 PM"));
        assertEquals(slots.getListView().getAdapter().getItem(1).toString(), text(checkout, R.id.slot));
    }

    @Test
    public void promoCodeLowersTotalOrShowsServersRefusal() {
        signUp("asha@example.com");
        // Four of product 121 make ₹560, which also earns free delivery in store 1.
        CheckoutActivity checkout = checkout(1, 121, 4);
        assertEquals("FREE", text(checkout, R.id.delivery_fee));
        assertEquals("₹560", text(checkout, R.id.total));

        // A code the server accepts shows an inline message and the discount row, not an alert.
        applyPromo(checkout, "first150");
        assertNull(shownAlert());
        assertEquals("Promo code applied successfully", text(checkout, R.id.promoMessage));
        assertTrue(shown(checkout, R.id.promo_wrap));
        assertEquals("-150", text(checkout, R.id.promo_off));
        // ₹560 − 150 = ₹410.
        assertEquals("₹410", text(checkout, R.id.total));

        // A refused code comes back as an alert and hides the earlier inline message.
        applyPromo(checkout, "NOPE");
        assertEquals("Invalid promo code.", shownAlert());
        assertFalse(shown(checkout, R.id.promoMessage));
    }

    @Test
    public void placingOrderClearsStoresCartAndOpensTheOrder() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "Near Law Garden", "Navrangpura", NEAR);
        CheckoutActivity checkout = checkout(1, 101, 2);
        tap(checkout, R.id.submit);
        // The address is checked before the slot, so with neither chosen the alert names the
        // address.
        assertEquals("Select delivery address", alertMessage());

        pickAddress(checkout, 0);
        pickSlot(checkout, 0);
        type(checkout, R.id.delivery_instructions, "Ring twice");
        tap(checkout, R.id.submit);
        // A successful submit is seen as checkout finishing itself.
        waitFor(() -> checkout.isFinishing());
        assertEquals(0, CartStore.getQuantity(context, 1, 0));
        assertEquals(0, CartStore.getQuantity(context, 0, 0));
        // peek leaves the intent queued, so next() below can still start OrderActivity from it.
        Intent intent = shadowOf(checkout).peekNextStartedActivity();
        // The new order's uid, 1001 here, and a CHECKOUT flag are passed to the order screen.
        assertEquals("1001", intent.getStringExtra("ORDER_UID"));
        assertTrue(intent.getBooleanExtra("CHECKOUT", false));
        OrderActivity order = next(checkout, OrderActivity.class);
        waitFor(() -> shown(order, R.id.order));
        assertEquals("1001", text(order, R.id.orderId));
        assertEquals("Ring twice", text(order, R.id.note));
    }

    @Test
    public void ordersListShowsUsersOrdersAndOpensOne() {
        signUp("asha@example.com");
        OrdersActivity none = launch(OrdersActivity.class);
        // Waits until a dialog has appeared and closed again, which marks the end of the list
        // load, before checking the empty message.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(shown(none, R.id.textView));
        assertEquals("No orders.", text(none, R.id.textView));

        addAddress("12 Shanti Kunj", "", "Navrangpura", NEAR);
        // 2 × ₹48 = ₹96 plus the ₹50 fee charged below ₹300 gives the 146 the row must contain.
        String uid = placeOrder(checkout(1, 101, 2));
        OrdersActivity orders = launch(OrdersActivity.class);
        waitFor(() -> !shown(orders, R.id.textView));
        String row = texts(row(orders, 0));
        assertTrue(row, row.contains("RenriLin Supermarket\n") && row.contains(uid + "\n") && row.contains("Pending\n")
                && row.contains("146"));
        row(orders, 0).performClick();
        // The row tap opens the order through the same ORDER_UID extra that checkout uses.
        assertEquals(uid, shadowOf(orders).getNextStartedActivity().getStringExtra("ORDER_UID"));
    }

    @Test
    public void orderScreenShowsTheOrderFromServer() throws Exception {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "Near Law Garden", "Navrangpura", NEAR);
        syncStores();
        JSONObject fafda = menuProduct(2, 3);
        TreeSet<Integer> chutney = new TreeSet<>();
        chutney.add(2);
        CartStore.addItemFromJson(context, 2, fafda, chutney, 2);
        CartStore.setCustomList(context, 2, "Milk\nBread");
        CheckoutActivity checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 2));
        // The custom lines make both subtotal and total TBD at checkout.
        assertEquals("TBD TBD", text(checkout, R.id.subtotal) + " " + text(checkout, R.id.total));
        // SWEET50 belongs to this store but needs an order above ₹300, so it is refused inline and
        // no discount row shows.
        applyPromo(checkout, "SWEET50");
        assertEquals("Promo code valid only for orders above ₹300", text(checkout, R.id.promoMessage));
        assertFalse(shown(checkout, R.id.promo_wrap));
        // JALARAM20 is accepted, and the order later shows its -20 as promo_off.
        applyPromo(checkout, "JALARAM20");
        String uid = placeOrder(checkout);

        OrderActivity order = launch(OrderActivity.class, new Intent(context, OrderActivity.class).putExtra("ORDER_UID", uid));
        waitFor(() -> shown(order, R.id.order));
        assertEquals("Jalaram Farsan House", text(order, R.id.store));
        assertEquals(uid, text(order, R.id.orderId));
        // The date is a two-digit day, three-letter month, four-digit year, then 12-hour time with
        // AM or PM.
        assertTrue(text(order, R.id.date).matches("\\d\\d \\w{3} \\d{4}, \\d\\d:\\d\\d [AP]M"));
        assertTrue(text(order, R.id.delivery_by).endsWith(" Within 60 mins"));
        assertEquals("Your order is being processed.", text(order, R.id.status));
        // Name and phone come from the updateUserData call in signUp; the email comes from the
        // sign-up itself.
        assertEquals("Asha Patel", text(order, R.id.name));
        assertEquals("9876543210", text(order, R.id.phone));
        assertEquals("asha@example.com", text(order, R.id.email));
        assertEquals("12 Shanti Kunj\nNear Law Garden\nNavrangpura", text(order, R.id.address));
        assertEquals("30", text(order, R.id.delivery_fee));
        // The fee is a known 30, but the custom lines keep the total at TBD.
        assertEquals("TBD", text(order, R.id.total));
        assertEquals("-20", text(order, R.id.promo_off));
        String products = texts(order.findViewById(R.id.productWrap));
        assertTrue(products, products.startsWith("Milk\nBread\nFafda\n250 g\n"));
        // The add-on's price is shown in brackets with the Rs string resource as its currency
        // sign.
        assertTrue(products, products.contains("Add on: Extra chutney (" + order.getString(R.string.Rs) + "5)"));
        assertTrue(products, products.contains("x2"));
    }

    @Test
    public void pendingOrderCanBeCancelled() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "", "Navrangpura", NEAR);
        String uid = placeOrder(checkout(1, 101, 2));
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
                new Intent(context, OrderActivity.class).putExtra("ORDER_UID", uid)).setup();
        OrderActivity order = controller.get();
        waitFor(() -> shown(order, R.id.order));
        // The cancel entry sits in the toolbar menu under the action_add id and shows only while
        // the order is pending.
        assertTrue(cancelItem(order).isVisible());
        assertEquals("Cancel order", cancelItem(order).getTitle().toString());

        // Selecting it is simulated with a RoboMenuItem; it asks "Are you sure?" before anything
        // is sent.
        order.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        idle();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", String.valueOf(shadowOf(sure).getTitle()));
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Order cancelled.".equals(text(order, R.id.status)));
        // After the server confirms, the status turns to error_color and the cancel entry is
        // hidden.
        assertEquals(order.getResources().getColor(R.color.error_color), ((TextView) order.findViewById(R.id.status)).getCurrentTextColor());
        assertFalse(cancelItem(order).isVisible());
    }

    // ---- rules and error paths ----

    @Test
    public void invalidCheckoutFormShowsFirstErrorAndGuestFormIsKept() {
        syncStores();
        CartStore.addItem(context, 1, 101, null, 1);
        ActivityController<CheckoutActivity> controller = Robolectric.buildActivity(CheckoutActivity.class,
                storeIntent(CheckoutActivity.class, 1)).setup();
        CheckoutActivity checkout = controller.get();
        // Each step is name, email, phone and the expected alert; every step fills one more field
        // correctly, so the next rule in order is the one that fails.
        String[][] steps = {{"", "", "", "Name is required"}, {"Ravi Shah", "", "", "Email is required"},
                {"Ravi Shah", "ravi@", "", "Your email doesn't look quite right."},
                {"Ravi Shah", "ravi@example.com", "", "Phone is required"},
                {"Ravi Shah", "ravi@example.com", "98765", "Phone number must be 10 digits"},
                {"Ravi Shah", "ravi@example.com", "9898989898", "Select delivery address"}};
        for (String[] step : steps) {
            type(checkout, R.id.name, step[0]);
            type(checkout, R.id.email, step[1]);
            type(checkout, R.id.phone, step[2]);
            tap(checkout, R.id.submit);
            assertEquals(step[3], shownAlert());
            // Dismissing each alert lets the next step's alert be the latest one shown.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Pausing stores the guest's name and phone in preferences, and the cart is left as it
        // was.
        controller.pause();
        assertEquals("Ravi Shah", prefs().getString("User.name", null));
        assertEquals("9898989898", prefs().getString("User.phone", null));
        assertEquals(1, CartStore.getQuantity(context, 1, 0));
    }

    @Test
    public void ownStoreFeeRuleAndPromoRulesBeforeServer() throws Exception {
        syncStores();
        // Ten of product 111 come to ₹300, which earns free delivery.
        CartStore.addItem(context, 1, 111, null, 10);
        CheckoutActivity checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 1), true);
        assertEquals("FREE", text(checkout, R.id.delivery_fee));
        assertEquals("₹300", text(checkout, R.id.total));
        // One fewer gives ₹270, below the limit: fee 50, total ₹320.
        CartStore.removeItem(context, 1, 111, new TreeSet<Integer>(), false);
        checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 1));
        assertEquals("50", text(checkout, R.id.delivery_fee));
        assertEquals("₹320", text(checkout, R.id.total));

        type(checkout, R.id.phone, "9898989898");
        type(checkout, R.id.email, "ravi@");
        // These promo rules are checked before any server call: first a valid email is required.
        applyPromo(checkout, "first150");
        assertEquals("Enter valid email to use promo code", shownAlert());
        type(checkout, R.id.email, "ravi@example.com");
        // Next comes the order minimum: ₹270 is below the ₹500 that first150 needs.
        applyPromo(checkout, "first150");
        assertEquals("Promo code only valid on order above ₹500", shownAlert());
        // SWEET50 belongs to another store; that refusal is shown inline, not as an alert.
        applyPromo(checkout, "SWEET50");
        assertEquals("Promo code not valid for this store.", text(checkout, R.id.promoMessage));
        assertFalse(shown(checkout, R.id.promo_wrap));

        // frsh needs ₹250 of ShopLane products; the cart has ₹32, so the message asks for ₹218
        // more.
        CartStore.addItem(context, 3, 323, null, 4);
        CartStore.addItem(context, 3, 311, null, 1);
        checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 3));
        type(checkout, R.id.phone, "9898989898");
        type(checkout, R.id.email, "ravi@example.com");
        applyPromo(checkout, "frsh");
        assertTrue(shownAlert(), shownAlert().endsWith("Your cart has ShopLane products worth ₹32, please shop for products worth ₹218 more to get this promotion."));

        // Store 2's cart makes FRSH fail on the store itself, before any amount is checked.
        CartStore.addItemFromJson(context, 2, menuProduct(2, 1), null, 1);
        checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 2));
        type(checkout, R.id.phone, "9898989898");
        type(checkout, R.id.email, "ravi@example.com");
        applyPromo(checkout, "FRSH");
        assertEquals("Promo code only valid for ShopLane Supermarket", shownAlert());
    }

    @Test
    public void inviteDiscountAppliesInOwnStoresFromFiveHundred() {
        logIn("meera@example.com");
        // Four of product 321 carry this account's invite discount of 150.
        CheckoutActivity checkout = checkout(3, 321, 4);
        assertEquals("-150", text(checkout, R.id.promo_off));
        // The total after the 150 off is ₹418.
        assertEquals("₹418", text(checkout, R.id.total));
        // With one fewer item the discount row no longer shows.
        CartStore.removeItem(context, 3, 321, new TreeSet<Integer>(), false);
        checkout = launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, 3));
        assertFalse(shown(checkout, R.id.promo_wrap));
    }

    @Test
    public void unreachableServerAtCheckout() {
        signUp("asha@example.com");
        addAddress("12 Shanti Kunj", "", "Navrangpura", NEAR);
        CheckoutActivity checkout = checkout(3, 301, 2);
        // The picker is opened while the server is still up, so its address list is already
        // loaded.
        AddressesActivity picker = openPicker(checkout);
        // From here every request fails: the slot tap only shows a toast.
        server.stop(0);
        tap(checkout, R.id.delivery_slot_wrapper);
        waitFor(() -> "We couldn't reach our servers. Try again.".equals(toast()));

        // Returning an address makes store 3 ask for its fee; that failure is an alert, and
        // confirming it closes checkout.
        row(picker, 0).performClick();
        returnResult(checkout, picker);
        waitFor(() -> shownAlert() != null);
        assertEquals("We couldn't reach our servers. Try again.", shownAlert());
        assertFalse(checkout.isFinishing());
        confirm();
        assertTrue(checkout.isFinishing());
    }

    // ---- helpers ----

    /** The stores near the user, and the catalogues of stores 1 and 3, as the store screens sync them. */
    void syncStores() {
        // The nearby stores come first, then the catalogues of stores 1 and 3.
        syncStores(NEAR);
        CatalogDb db = CatalogDb.getInstance(context);
        // A one-slot array, because a lambda can only change effectively final locals; each
        // callback counts one, whether or not its sync succeeded.
        int[] done = {0};
        db.syncStore(1, (ok1, m1) -> done[0]++);
        db.syncStore(3, (ok3, m3) -> done[0]++);
        waitFor(() -> done[0] == 2);
    }

    JSONObject menuProduct(int store, int id) throws Exception {
        // Only the first menu category's products are searched, by id; a missing id fails the test
        // with an AssertionError.
        JSONArray menu = new JSONArray(CatalogDb.getInstance(context).getStore(store).getMenu());
        JSONArray products = menu.getJSONObject(0).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getInt("id") == id) return products.getJSONObject(i);
        }
        throw new AssertionError("no product " + id);
    }

    void signUp(String email) {
        signUp("Asha Patel", email);
        boolean[] done = {false};
        // Sets the name and phone on the account and waits for success, so later orders carry
        // 9876543210.
        new UserApi(context).updateUserData("Asha Patel", "9876543210", (ok2, m2) -> done[0] = ok2);
        waitFor(() -> done[0]);
    }

    void addAddress(String street, String landmark, String locality, String latlng) {
        Address a = new Address();
        a.setAddress(street);
        a.setLandmark(landmark);
        a.setLocality(locality);
        a.setLatlng(latlng);
        // Every address gets the same pincode; only the coordinates decide whether a store can
        // deliver.
        a.setPincode(380009);
        boolean[] done = {false};
        UserApi api = new UserApi(context);
        // Saved on the account, then listed on the device as the addresses screen lists them.
        api.addUserAddress(a, (ok, m) -> api.getUserAddresses((ok2, m2) -> done[0] = ok2));
        waitFor(() -> done[0]);
    }

    /** A synced store with one product in its cart, and its checkout screen. */
    CheckoutActivity checkout(int store, int product, int quantity) {
        // Syncs again on every call, so a test may call this more than once.
        syncStores();
        CartStore.addItem(context, store, product, null, quantity);
        return launch(CheckoutActivity.class, storeIntent(CheckoutActivity.class, store));
    }

    /**
     * Set by openPicker and read by returnResult, so the result goes back under the request
     * checkout sent.
     */
    private Intent pickerIntent;

    AddressesActivity openPicker(CheckoutActivity checkout) {
        // Taps add when no address is selected, otherwise change.
        tap(checkout, shown(checkout, R.id.address_add) ? R.id.address_add : R.id.change);
        pickerIntent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals(AddressesActivity.class.getName(), pickerIntent.getComponent().getClassName());
        ActivityController<AddressesActivity> controller = Robolectric.buildActivity(AddressesActivity.class, pickerIntent);
        // The calling activity must be set before setup so the picker runs as started for a
        // result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(context, CheckoutActivity.class));
        AddressesActivity picker = controller.setup().get();
        // Waits for the account's addresses to be listed before any row is tapped.
        waitFor(() -> rows(picker).getChildCount() > 0);
        return picker;
    }

    void returnResult(CheckoutActivity checkout, AddressesActivity picker) {
        // The picker must already have finished, so it has a result code and intent to hand back.
        assertTrue(picker.isFinishing());
        shadowOf(checkout).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs the looper so checkout handles the result before the caller asserts.
        idle();
    }

    void pickAddress(CheckoutActivity checkout, int index) {
        AddressesActivity picker = openPicker(checkout);
        row(picker, index).performClick();
        returnResult(checkout, picker);
    }

    AlertDialog pickSlot(CheckoutActivity checkout, int index) {
        tap(checkout, R.id.delivery_slot_wrapper);
        // Waits for the dialog titled "Delivery slots", because the latest dialog may still be an
        // earlier alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Delivery slots".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        idle();
        return dialog;
    }

    void applyPromo(CheckoutActivity checkout, String code) {
        type(checkout, R.id.promocode, code);
        tap(checkout, R.id.apply_promo_button);
        android.app.Dialog progress = null;
        // Keeps the last ProgressDialog among the shown dialogs and waits until it closes, when
        // the promo reply has been handled.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) if (d instanceof android.app.ProgressDialog) progress = d;
        android.app.Dialog applying = progress;
        waitFor(() -> !applying.isShowing());
    }

    /** The message of the alert on screen; null when none (a finished progress dialog is none). */
    static String shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it has to be excluded by type here.
        return dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog ? null : alertMessage();
    }

    /** Picks the first address and slot and submits; returns the new order's uid. */
    String placeOrder(CheckoutActivity checkout) {
        pickAddress(checkout, 0);
        // Waits for the fee before choosing a slot, since for some stores the fee arrives from the
        // server only after an address is picked.
        waitFor(() -> text(checkout, R.id.delivery_fee).length() > 0);
        pickSlot(checkout, 0);
        tap(checkout, R.id.submit);
        waitFor(() -> checkout.isFinishing());
        // getNextStartedActivity takes the intent off the queue, unlike the peek used in the order
        // test.
        return shadowOf(checkout).getNextStartedActivity().getStringExtra("ORDER_UID");
    }

    /** The store subtotal under the rows (each row has a line subtotal of the same id). */
    static String cartSubtotal(Activity cart) {
        return ((TextView) ((View) cart.findViewById(R.id.subtotalLabel).getParent()).findViewById(R.id.subtotal)).getText().toString();
    }

    static android.view.MenuItem cancelItem(Activity order) {
        // The cancel entry is looked up in the toolbar's menu under the action_add id, the same id
        // the cancel test selects.
        return ((android.widget.Toolbar) order.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_add);
    }
}
