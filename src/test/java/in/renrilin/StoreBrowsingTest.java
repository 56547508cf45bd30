/*
 * Tests browsing a store after the stores list is synced: the catalogue sync and its retry, the
 * tabs, product rows with add and remove counts, the product options screen, the cart bar, product
 * search and the custom list. It also checks how CatalogDb handles broken replies. Store ids carry
 * different setups in the server's data: 1 and 3 are catalogue stores, 2 has a menu, and 4 has no
 * menu and shows the custom-order note. Network failure is simulated by pointing renrilin.server
 * at a closed port. Cart contents persist per store id across activities, so later screens see
 * counts set earlier.
 */
package in.renrilin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import in.renrilin.activities.CartActivity;
import in.renrilin.activities.CustomOrderActivity;
import in.renrilin.activities.ProductActivity;
import in.renrilin.activities.SearchProductsActivity;
import in.renrilin.activities.StoreActivity;
import in.renrilin.data.CatalogDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreBrowsingTest extends AppTest {

    private void syncStores() {
        // These coordinates are near the test stores, so the synced list holds stores 1 to 4.
        syncStores("23.0350,72.5650");
    }

    private StoreActivity openStore(int id) {
        StoreActivity store = launch(StoreActivity.class, storeIntent(StoreActivity.class, id));
        // Waiting for either the loader to go or the retry button to appear returns a settled
        // screen on both the success and the failure path.
        waitFor(() -> !shown(store, R.id.loader) || shown(store, R.id.retry));
        return store;
    }

    /** The product row (the view holding an add button) that shows text. */
    private static View row(View root, String text) {
        // The climb starts at the view showing the text and goes up until a view whose subtree
        // holds an add button. For a product with several sizes, this is the row of the size that
        // was named.
        View v = find(root, text);
        assertTrue("no row " + text + " in:\n" + texts(root), v != null);
        while (v.findViewById(R.id.add) == null) v = (View) v.getParent();
        return v;
    }

    private static void tap(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here instead of passing silently.
        assertTrue(view.performClick());
        idle();
    }

    private static String count(View row) {
        TextView inCart = (TextView) row.findViewById(R.id.in_cart);
        // A hidden in-cart badge reads as the empty string, which the tests use to mean zero of
        // that item.
        return inCart.getVisibility() == View.VISIBLE ? inCart.getText().toString() : "";
    }

    private static List<String> tabs(Activity store) {
        List<String> titles = new ArrayList<>();
        // The tab strip is the first child of the tabs view, and each of its children is read as a
        // TextView holding a tab title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) store.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }

    private static void tab(Activity store, String title) {
        tap(find(store.findViewById(R.id.tabs), title));
    }

    private static View page(Activity store) {
        return store.findViewById(R.id.pager);
    }

    private static String title(Activity activity) {
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(((android.widget.Toolbar) activity.findViewById(R.id.tool_bar)).getTitle());
    }

    private static boolean searchOffered(Activity store) {
        return ((android.widget.Toolbar) store.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.asearch).isVisible();
    }

    @Test
    public void catalogueStoreSyncsThenShowsTabsAndRetriesAfterAFailedSync() {
        syncStores();
        String port = System.getProperty("renrilin.server");
        System.setProperty("renrilin.server", "http://127.0.0.1:1");
        StoreActivity store = openStore(1);
        // The first open of store 1 cannot reach the server, so an alert and the retry button
        // replace the pager.
        assertEquals("We couldn't reach our servers. Try again.", alertMessage());
        assertTrue(shown(store, R.id.retry));
        assertFalse(shown(store, R.id.pager));

        System.setProperty("renrilin.server", port);
        tap(store, R.id.retry);
        waitFor(() -> shown(store, R.id.pager));
        assertEquals("RenriLin Supermarket", title(store));
        // Categories and Popular come first, then one tab per top-level category, then New
        // Arrivals.
        assertEquals(List.of("Categories", "Popular", "Fruits & Vegetables", "Staples", "Beverages", "Ready to Eat",
                "New Arrivals"), tabs(store));
        // The Popular tab opens first: all products, best sellers first.
        String popular = texts(page(store));
        // The Popular tab sorts best sellers first. Each row shows name, size, selling price and
        // then the struck-through MRP.
        assertTrue(popular, popular.startsWith("Onion\n5 kg\n₹140\n₹170\n"));
        assertFalse(shown(store, R.id.customOrderWrap));
        tab(store, "Beverages");
        // A row without an MRP shows a single price, as the chaas row does.
        assertEquals("Amul Masala Chaas\n500 ml\n₹15\nAdd\nTata Tea Premium Tea\n500 g\n₹240\n₹260\nAdd\n"
                + "Nescafe Classic Instant Coffee\n100 g\n₹290\n₹310\nAdd\n", texts(page(store)));
        // New arrivals are listed newest first, not by sales.
        tab(store, "New Arrivals");
        // New Arrivals sorts by newness, so Jaggery leads even though it is not a best seller.
        assertTrue(texts(page(store)).startsWith("Jaggery\n"));
    }

    @Test
    public void categoriesTabRowOpensTheCategoryWithItsSubCategoriesAsTabs() {
        syncStores();
        StoreActivity store = openStore(1);
        tab(store, "Categories");
        // Tapping a category opens a new store screen for it, titled with the category and with
        // one tab per sub-category.
        tap(find(page(store), "Staples"));
        StoreActivity staples = next(store, StoreActivity.class);
        assertEquals("Staples", title(staples));
        assertEquals(List.of("Dals & Pulses", "Rice, Flour & Sugar"), tabs(staples));
        String dals = texts(page(staples));
        assertTrue(dals, dals.startsWith("Toor Dal\n1 kg\nLoose, cleaned and packed in store\n₹140\n₹160\nAdd\n"));

        // A category with nothing below it gets one tab with its products.
        tap(find(page(store), "Beverages"));
        StoreActivity beverages = next(store, StoreActivity.class);
        // A category with no sub-categories gets a single Popular tab.
        assertEquals(List.of("Popular"), tabs(beverages));
        assertTrue(find(page(beverages), "Tata Tea Premium Tea") != null);
    }

    @Test
    public void productRowsAddAndRemoveOneUnitFollowTheCartAndOpenOptions() {
        syncStores();
        StoreActivity store = openStore(1);
        tab(store, "Fruits & Vegetables");
        View banana = row(page(store), "Banana");
        // Texts run name, size, description, price, MRP, Add. A product without a description or
        // MRP just leaves those out, as the coriander row shows.
        assertEquals("Banana\n1 dozen\nRobusta bananas\n₹48\n₹55\nAdd\n", texts(banana));
        TextView msrp = (TextView) banana.findViewById(R.id.msrp);
        // The MRP is marked old by the strike-through paint flag.
        assertTrue((msrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Coriander\n1 bunch\n₹10\nAdd\n", texts(row(page(store), "Coriander")));

        tap(banana.findViewById(R.id.add));
        tap(banana.findViewById(R.id.add));
        assertEquals("2", count(banana));
        // Two adds set both the row's badge and the cart bar total to 2.
        assertEquals("2", text(store, R.id.total_items));
        tap(banana.findViewById(R.id.remove));
        assertEquals("1", count(banana));
        tap(banana.findViewById(R.id.remove));
        assertEquals("", count(banana));
        // At zero the remove button is GONE and the cart bar hides, since no item of this store is
        // left.
        assertEquals(View.GONE, banana.findViewById(R.id.remove).getVisibility());
        assertFalse(shown(store, R.id.cart_bar));

        // Sizes of one product share a row; each size has its own count.
        View halfKilo = row(page(store), "500 g");
        tap(halfKilo.findViewById(R.id.add));
        assertEquals("1", count(halfKilo));
        // Adding the 500 g size leaves the 1 kg size's count empty.
        assertEquals("", count(row(page(store), "1 kg")));

        tab(store, "Ready to Eat");
        tap(row(page(store), "Veg Sandwich").findViewById(R.id.add));
        // A product with options does not add on the row's button. It opens the product screen
        // instead.
        ProductActivity sandwich = next(store, ProductActivity.class);
        assertTrue(text(sandwich, R.id.name).endsWith("Veg Sandwich"));
    }

    @Test
    public void menuStoreShowsMenuTabsFoldingHeadingsAndCountsAndNullMenuShowsTheNote() {
        syncStores();
        StoreActivity store = openStore(2);
        // A menu store's tabs are the menu's sections, not Categories or Popular.
        assertEquals(List.of("Farsan & Sweets", "Meals"), tabs(store));
        View khaman = row(page(store), "Khaman");
        assertEquals("Khaman\n250 g\nSoft steamed gram flour cakes with green chutney\n₹60\nAdd\n", texts(khaman));
        tap(khaman.findViewById(R.id.add));
        tap(khaman.findViewById(R.id.add));
        tap(khaman.findViewById(R.id.remove));
        // Two adds and one remove leave 1 on the row and 1 in the bar.
        assertEquals("1", count(khaman));
        assertEquals("1", text(store, R.id.total_items));
        tap(row(page(store), "Fafda").findViewById(R.id.add));
        // The product screen opened from a menu store gets that store's id, 2.
        assertEquals(2, next(store, ProductActivity.class).getIntent().getIntExtra("EXTRA_STORE_ID", 0));

        tab(store, "Meals");
        // The heading row is the parent of the Thali text, and its arrow shows whether the section
        // is folded.
        View thali = (View) find(page(store), "Thali").getParent();
        android.widget.ImageView arrow = (android.widget.ImageView) thali.findViewById(R.id.arrow);
        tap(row(page(store), "Vaghareli Khichdi").findViewById(R.id.add));
        // Folding hides only the Thali heading's items. Vaghareli Khichdi sits under another
        // heading and stays, and the arrow switches to the expand drawable.
        tap(thali);
        assertNull(find(page(store), "Gujarati Thali"));
        assertTrue(find(page(store), "Vaghareli Khichdi") != null);
        assertEquals(R.drawable.expand_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(thali);
        assertTrue(find(page(store), "Gujarati Thali") != null);
        assertEquals(R.drawable.collapse_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Counts survive folding and unfolding. The total of 2 is one khaman plus one khichdi.
        assertEquals("1", count(row(page(store), "Vaghareli Khichdi")));
        assertEquals("2", text(store, R.id.total_items));

        StoreActivity noMenu = openStore(4);
        // Store 4 has no menu, so tabs and pager are hidden and only the custom-order note and
        // entry show.
        assertFalse(shown(noMenu, R.id.tabs));
        assertFalse(shown(noMenu, R.id.pager));
        assertTrue(shown(noMenu, R.id.customOrderNote));
        assertTrue(shown(noMenu, R.id.customOrderWrap));
    }

    @Test
    public void recreatedStoreBuildsItsTabsFromLocalDataWithoutSyncing() {
        syncStores();
        openStore(1);
        // From here on every sync fails. A fresh launch of store 1 therefore ends on the retry
        // button even though its data was stored earlier.
        System.setProperty("renrilin.server", "http://127.0.0.1:1");
        org.robolectric.android.controller.ActivityController<StoreActivity> controller = org.robolectric.Robolectric
                .buildActivity(StoreActivity.class, storeIntent(StoreActivity.class, 1))
                .setup();
        waitFor(() -> shown(controller.get(), R.id.retry));
        // The recreated screen builds its tabs and title from stored data instead of syncing, so
        // the pager shows without the retry.
        StoreActivity recreated = controller.recreate().get();
        idle();
        assertTrue(shown(recreated, R.id.pager));
        assertEquals("Popular", tabs(recreated).get(1));
        assertEquals("RenriLin Supermarket", title(recreated));
    }

    @Test
    public void halfReadStoresOrCatalogueReplyKeepsWhatWasStored() throws Exception {
        syncStores();
        CatalogDb db = CatalogDb.getInstance(context);
        boolean[] synced = {false};
        // Store 1's catalogue is synced once, so it and its sync value under key "1" are in place
        // before the broken replies.
        db.syncStore(1, (ok, m) -> synced[0] = ok);
        waitFor(() -> synced[0]);
        android.content.SharedPreferences cache = context.getSharedPreferences("CachePrefs", 0);
        // These are the values held under "stores" and "1" before the failed syncs. They must come
        // out unchanged.
        String storesTime = cache.getString("stores", null), catalogueTime = cache.getString("1", null);

        // A store without its latlng, a product without its price: the replies break off halfway.
        System.setProperty("renrilin.server", answering("{\"mtime\": 7, \"stores\": [{\"id\": 9, \"name\": \"Half\"}],"
                + " \"categories\": [{\"id\": 10, \"name\": \"Fresh\", \"parent_id\": 0, \"order\": 1, \"children\": \"\"}],"
                + " \"products\": [{\"id\": 101, \"category_id\": 10, \"seq\": \"101\"}]}"));
        // Boxed Booleans stay null until each callback runs, which is how the wait tells "not yet
        // called" from "failed".
        Boolean[] results = new Boolean[2];
        db.syncStores((ok, m) -> results[0] = ok);
        db.syncStore(1, (ok, m) -> results[1] = ok);
        waitFor(() -> results[0] != null && results[1] != null);
        assertFalse(results[0] || results[1]);
        // No transaction is left open after the broken replies.
        assertFalse(in.renrilin.data.RenriLinDbHelper.getInstance(context).getWritableDatabase().inTransaction());
        // The store and product written by the earlier good syncs are still readable, so the
        // broken replies changed nothing.
        assertEquals("RenriLin Supermarket", db.getStore(1).getName());
        assertEquals(1, db.getProductsByIds(1, "101").size());
        assertEquals(storesTime, cache.getString("stores", null));
        assertEquals(catalogueTime, cache.getString("1", null));
    }

    @Test
    public void productScreenShowsOptionsAndSubmitWritesTheQuantityToTheCart() {
        syncStores();
        StoreActivity store = openStore(1);
        tab(store, "Ready to Eat");
        View row = row(page(store), "Veg Sandwich");
        tap(row.findViewById(R.id.add));
        ProductActivity product = next(store, ProductActivity.class);
        // The sandwich has one size, so the size line is hidden, and without an MRP the MRP view
        // is hidden too.
        assertFalse(shown(product, R.id.size));
        assertEquals("Made fresh when you order", text(product, R.id.description));
        assertEquals("₹60", text(product, R.id.price));
        assertFalse(shown(product, R.id.msrp));
        View options = product.findViewById(R.id.main);
        assertTrue(texts(options), texts(options).endsWith(
                "Bread\nWhite\nBrown\n+₹5\nExtras\nCheese\n+₹15\nExtra veggies\n+₹10\nNo onion\nExtra butter\n+₹10\n"));
        // The first choice of a single-choice group starts checked, and checking another unchecks
        // it.
        assertTrue(((android.widget.RadioButton) find(options, "White")).isChecked());
        tap(find(options, "Brown"));
        assertFalse(((android.widget.RadioButton) find(options, "White")).isChecked());
        tap(find(options, "Cheese"));
        tap(product, R.id.add);
        tap(product, R.id.add);
        tap(product, R.id.remove);
        // The screen starts at 1, and two adds and one remove leave 2.
        assertEquals("2", text(product, R.id.in_cart));
        tap(product, R.id.submit);
        assertTrue(product.isFinishing());
        assertEquals("2", count(row));
        assertEquals("2", text(store, R.id.total_items));
        // The total is in paise: 2 × (60 + 5 for Brown + 15 for Cheese) × 100 = 16000.
        assertEquals(2 * (60 + 5 + 15) * 100, in.renrilin.data.CartStore.getTotal(context, 1));

        // A product without options starts at its cart quantity; 0 takes it out.
        tab(store, "Beverages");
        View tea = row(page(store), "Tata Tea Premium Tea");
        tap(tea.findViewById(R.id.add));
        // After one unit is in the cart, tapping the row itself opens the product screen.
        tap(tea);
        ProductActivity teaScreen = next(store, ProductActivity.class);
        assertEquals("1", text(teaScreen, R.id.in_cart));
        assertEquals("Update item", text(teaScreen, R.id.submit));
        tap(teaScreen, R.id.remove);
        tap(teaScreen, R.id.remove);
        // One remove would reach 0 and the second stays at 0, so the count does not go below zero.
        // Submitting 0 takes the item out.
        assertEquals("0", text(teaScreen, R.id.in_cart));
        tap(teaScreen, R.id.submit);
        assertEquals("", count(tea));
        // The bar still shows the two sandwiches added before.
        assertEquals("2", text(store, R.id.total_items));
    }

    @Test
    public void productScreenFromTheCartMovesUnitsToChangedOptionsAndClosesOnUnknownProducts() {
        syncStores();
        StoreActivity store = openStore(1);
        tab(store, "Ready to Eat");
        View row = row(page(store), "Veg Sandwich");
        tap(row.findViewById(R.id.add));
        ProductActivity product = next(store, ProductActivity.class);
        tap(find(product.findViewById(R.id.main), "Cheese"));
        tap(product, R.id.add);
        tap(product, R.id.submit);
        tap(store, R.id.cart_bar);
        CartActivity cart = next(store, CartActivity.class);
        View item = find(cart.getWindow().getDecorView(), "Veg Sandwich");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        tap(item);
        ProductActivity fromCart = next(cart, ProductActivity.class, true);
        View options = fromCart.findViewById(R.id.main);
        // Opened from the cart, the screen starts with that line's quantity and options: 2 with
        // Cheese.
        assertEquals("2", text(fromCart, R.id.in_cart));
        assertTrue(((android.widget.CheckBox) find(options, "Cheese")).isChecked());
        tap(find(options, "Cheese"));
        tap(find(options, "Brown"));
        tap(fromCart, R.id.remove);
        tap(fromCart, R.id.submit);
        // Changed options move the units instead of adding a second line. After one remove, one
        // Brown sandwich without cheese is left: 6500 paise, or 65 rupees.
        assertEquals("1", count(row));
        assertEquals(60 + 5, in.renrilin.data.CartStore.getTotal(context, 1) / 100);

        ProductActivity unknown = launch(ProductActivity.class,
                storeIntent(ProductActivity.class, 1).putExtra("EXTRA_PRODUCT_ID", 999));
        // An unknown product id closes the screen, in a catalogue store and in a menu store alike.
        assertTrue(unknown.isFinishing());
        assertTrue(launch(ProductActivity.class, storeIntent(ProductActivity.class, 2).putExtra("EXTRA_PRODUCT_ID", 999)).isFinishing());

        // A menu product's details, options and price come from the store's menu.
        ProductActivity thali = launch(ProductActivity.class,
                storeIntent(ProductActivity.class, 2).putExtra("EXTRA_PRODUCT_ID", 11));
        assertEquals("Gujarati Thali", text(thali, R.id.name));
        assertEquals("Dal, kadhi, two sabzi, rotli, rice, farsan and a sweet", text(thali, R.id.description));
        // Menu prices may have paise, shown as ₹179.5, with the MRP beside them.
        assertEquals("₹179.5\n₹200\n", texts((View) thali.findViewById(R.id.price).getParent()));
        View thaliOptions = thali.findViewById(R.id.main);
        assertTrue(texts(thaliOptions).endsWith("Type\nRegular\nUnlimited\n+₹70\n"));
        assertTrue(((android.widget.RadioButton) find(thaliOptions, "Regular")).isChecked());
        tap(find(thaliOptions, "Unlimited"));
        tap(thali, R.id.submit);
        // The default Regular is swapped for Unlimited, so the cart holds 17950 + 7000 = 24950
        // paise.
        assertEquals(17950 + 7000, in.renrilin.data.CartStore.getTotal(context, 2));

        // Extra butter (13) chosen alone: Cheese (3) is neither listed in the cart nor checked again.
        in.renrilin.data.CartStore.addItem(context, 1, 151, new java.util.TreeSet<>(List.of(13)), 1);
        CartActivity withButter = launch(CartActivity.class, storeIntent(CartActivity.class, 1));
        View butter = find(withButter.getWindow().getDecorView(), "Extras: Extra butter");
        assertTrue(texts(withButter.getWindow().getDecorView()), butter != null);
        while (!butter.hasOnClickListeners()) butter = (View) butter.getParent();
        tap(butter);
        View butterOptions = next(withButter, ProductActivity.class).findViewById(R.id.main);
        assertTrue(((android.widget.CheckBox) find(butterOptions, "Extra butter")).isChecked());
        assertFalse(((android.widget.CheckBox) find(butterOptions, "Cheese")).isChecked());
    }

    @Test
    public void searchListsMatchingProductsWithCountsClearsAndOpensTheCart() {
        syncStores();
        StoreActivity store = openStore(1);
        shadowOf(store).clickMenuItem(R.id.asearch);
        SearchProductsActivity search = next(store, SearchProductsActivity.class);
        View results = search.findViewById(R.id.recyclerView);
        assertFalse(shown(search, R.id.cart_bar));
        type(search, R.id.search_viewv, "oni");
        waitFor(() -> find(results, "Onion") != null);
        // Each size of a product is its own result row, so both onion sizes are listed.
        assertEquals("Onion\n1 kg\n₹30\n₹35\nAdd\nOnion\n5 kg\n₹140\n₹170\nAdd\n", texts(results));
        View onion = row(results, "5 kg");
        tap(onion.findViewById(R.id.add));
        tap(onion.findViewById(R.id.add));
        tap(onion.findViewById(R.id.remove));
        assertEquals("1", count(onion));
        assertEquals("1", text(search, R.id.total_items));
        // The search screen's cart bar appears only once something is in the cart.
        assertTrue(shown(search, R.id.cart_bar));

        tap(search, R.id.search_clear);
        assertEquals("", text(search, R.id.search_viewv));
        // Clearing the query empties the results instead of listing everything.
        assertEquals("", texts(results));
        tap(search, R.id.cart_bar);
        Intent cart = shadowOf(search).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(1, cart.getIntExtra("EXTRA_STORE_ID", 0));
    }

    @Test
    public void searchFallsBackToTheLocalCatalogueAndIsOfferedOnlyInStoreOne() {
        syncStores();
        StoreActivity store = openStore(1);
        shadowOf(store).clickMenuItem(R.id.asearch);
        SearchProductsActivity search = next(store, SearchProductsActivity.class);
        // The server goes away only after the search screen is open. The query that follows can
        // then be answered only from the locally stored catalogue.
        System.setProperty("renrilin.server", "http://127.0.0.1:1");
        type(search, R.id.search_viewv, "Ban");
        waitFor(() -> find(search.findViewById(R.id.recyclerView), "Banana") != null);

        StoreActivity other = openStore(3);
        assertTrue(searchOffered(store));
        // Search is offered in store 1 but not in store 3.
        assertFalse(searchOffered(other));
    }

    @Test
    public void customListIsSavedOneItemALineShownAgainAndRemovedWhenEmptied() {
        syncStores();
        StoreActivity store = openStore(2);
        tap(store, R.id.customOrderWrap);
        CustomOrderActivity list = next(store, CustomOrderActivity.class);
        // Each line of the text is one item, so three lines count as 3 in the bar.
        type(list, R.id.items, "milk\neggs\nbread");
        shadowOf(list).clickMenuItem(R.id.action_done);
        assertTrue(list.isFinishing());
        assertEquals("3", text(store, R.id.total_items));
        assertTrue(shown(store, R.id.cart_bar));

        tap(store, R.id.customOrderWrap);
        CustomOrderActivity again = next(store, CustomOrderActivity.class, true);
        assertEquals("milk\neggs\nbread", text(again, R.id.items));
        // Saving an empty list removes it, and the bar hides as the store has nothing left in the
        // cart.
        type(again, R.id.items, "");
        shadowOf(again).clickMenuItem(R.id.action_done);
        assertFalse(shown(store, R.id.cart_bar));
    }

    @Test
    public void cartBarCountsOnlyThisStoresItemsAndOpensThisStoresCart() {
        syncStores();
        StoreActivity first = openStore(1);
        tab(first, "Beverages");
        tap(row(page(first), "Tata Tea Premium Tea").findViewById(R.id.add));
        assertEquals("1", text(first, R.id.total_items));

        StoreActivity express = openStore(3);
        // Store 3's bar stays hidden although store 1 has an item, because each store counts only
        // its own cart.
        assertFalse(shown(express, R.id.cart_bar));
        tab(express, "Beverages");
        View tea = row(page(express), "Tata Tea Premium Tea");
        tap(tea.findViewById(R.id.add));
        tap(tea.findViewById(R.id.add));
        assertEquals("2", text(express, R.id.total_items));
        // Store 1's screen still shows its own 1 after store 3 gained 2.
        assertEquals("1", text(first, R.id.total_items));
        tap(express, R.id.cart_bar);
        Intent cart = shadowOf(express).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // The cart opened from store 3 gets store id 3.
        assertEquals(3, cart.getIntExtra("EXTRA_STORE_ID", 0));

        // Opened again (and synced again), the store keeps its cart: the bar and the row's count.
        StoreActivity again = openStore(1);
        assertEquals("1", text(again, R.id.total_items));
        tab(again, "Beverages");
        assertEquals("1", count(row(page(again), "Tata Tea Premium Tea")));
    }
}
