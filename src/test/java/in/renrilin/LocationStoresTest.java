/*
 * Robolectric tests that drive the location pick, the stores list, the stores search and the
 * navigation drawer through the app's real screens, using helpers inherited from AppTest to
 * launch, type, tap and wait. Most tests seed SharedPreferences keys (LocationLatLng,
 * LocationName, ParseSet, AccessToken, User.*), launch an activity, and wait for asynchronous
 * results to reach the views. They then check what was written back to the preferences and which
 * activity was started next. The store data comes from whatever server the renrilin.server system
 * property names. One test points that property at a closed port and then restores it.
 */
package in.renrilin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import in.renrilin.activities.ContactUsActivity;
import in.renrilin.activities.InviteActivity;
import in.renrilin.activities.LocationActivity;
import in.renrilin.activities.LoginActivity;
import in.renrilin.activities.OrdersActivity;
import in.renrilin.activities.SignupActivity;
import in.renrilin.activities.SplashActivity;
import in.renrilin.activities.StoreActivity;
import in.renrilin.activities.StoresActivity;
import in.renrilin.activities.StoresSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationStoresTest extends AppTest {
    /**
     * Saved as LocationName by storesAt, so the drawer has a location row to find and tap. It is
     * also the locality row tapped in the search test.
     */
    private static final String NAVRANGPURA = "Navrangpura, Ahmedabad, Gujarat, India";

    /** The row of a list (a RecyclerView's or the drawer's) that shows the text. */
    private static View row(Activity activity, int list, String text) {
        View view = activity.findViewById(list);
        // For the drawer the found view itself is scanned for rows. For any other list id the rows
        // are the children of the found view's first child.
        ViewGroup rows = (ViewGroup) (list == R.id.nav_view ? view : ((ViewGroup) view).getChildAt(0));
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when any text in its subtree contains the wanted text as a substring,
            // and the first matching row wins. A text shared by several rows therefore picks the
            // earliest one.
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        // The message lists every text in the container, so a failure shows what the list held
        // instead.
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    private static void tapRow(Activity activity, int list, String text) {
        // The main looper is idled after the click, so the click's posted work, such as starting
        // an activity or updating a list, has run before the caller asserts.
        row(activity, list, text).performClick();
        idle();
    }

    private static boolean loadingShown() {
        // ShadowDialog records dialogs even after they are dismissed, so the isShowing check is
        // what tells an open progress dialog from one already closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only latitude and longitude are set. For example at(23.0370, 72.5290) is expected to be
     * saved as "23.037,72.529", with trailing zeros dropped by the double-to-text conversion.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private StoresActivity storesAt(String latlng) {
        // LocationName is written before the screen opens because the drawer reads it. Without it
        // the drawer's location row would not show NAVRANGPURA.
        prefs().edit().putString("LocationName", NAVRANGPURA).commit();
        StoresActivity stores = openStores(latlng);
        // Callers get a screen whose list is already filled, so their row lookups do not race the
        // stores request.
        waitFor(() -> texts(stores.findViewById(R.id.recyclerView)).contains("RenriLin Supermarket"));
        return stores;
    }

    @Test
    public void splashWithSavedLocationOpensStoresAndForgetsLocationWithoutParseSet() {
        // With a saved LocationLatLng but no ParseSet, the splash still shows its start button and
        // clears LocationLatLng to the empty string.
        prefs().edit().putString("LocationLatLng", "23.0365,72.5611").commit();
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(shown(splash, R.id.start_shopping));
        assertEquals("", prefs().getString("LocationLatLng", null));

        // Once ParseSet is present, the same saved location makes the splash finish and open the
        // stores screen directly.
        prefs().edit().putString("ParseSet", "set").putString("LocationLatLng", "23.0365,72.5611").commit();
        SplashActivity again = launch(SplashActivity.class);
        assertTrue(again.isFinishing());
        next(again, StoresActivity.class);
    }

    @Test
    public void typingLocalityAndTappingItSavesItAndOpensStores() throws Exception {
        LocationActivity location = launch(LocationActivity.class);
        // Localities are matched by substring: "pura" finds both Naranpura and Navrangpura but not
        // Paldi.
        type(location, R.id.search_viewv, "pura");
        waitFor(() -> texts(location.findViewById(R.id.recyclerView)).contains("Naranpura"));
        assertTrue(texts(location.findViewById(R.id.recyclerView)).contains(NAVRANGPURA));
        assertFalse(texts(location.findViewById(R.id.recyclerView)).contains("Paldi"));

        // Typed on, and tapped before the finished search reaches the screen: the row shown is the one opened.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((TextView) location.findViewById(R.id.search_viewv)).setText("Naran");
        tapRow(location, R.id.recyclerView, NAVRANGPURA);
        // geocode supplies the address the reverse lookup gets for the tapped place. An Ahmedabad
        // address passes the region check, so the pick is saved.
        geocode(location, "C G Road, Navrangpura");
        assertFalse(loadingShown());
        // Coordinates, name and ParseSet are all written by one accepted pick. ParseSet is what
        // lets later launches skip the splash button, as the first test shows.
        assertEquals("23.0365,72.5611", prefs().getString("LocationLatLng", ""));
        assertEquals(NAVRANGPURA, prefs().getString("LocationName", ""));
        assertEquals("set", prefs().getString("ParseSet", ""));
        StoresActivity stores = next(location, StoresActivity.class);
        waitFor(() -> texts(stores.findViewById(R.id.recyclerView)).contains("RenriLin Supermarket"));

        // The clear button empties the search box on the location screen itself, which stays
        // usable after the stores screen was started.
        tap(location, R.id.search_clear);
        assertEquals("", text(location, R.id.search_viewv));
    }

    @Test
    public void placeOutsideRegionsOrWithoutAddressSavesNothingAndDropsLoading() throws Exception {
        LocationActivity location = launch(LocationActivity.class);
        type(location, R.id.search_viewv, "Sarkhej");
        waitFor(() -> texts(location.findViewById(R.id.recyclerView)).contains("Sarkhej"));
        tapRow(location, R.id.recyclerView, "Sarkhej");
        // Sarkhej Road resolves to a place outside the served regions, so the alert names the
        // served cities and the progress dialog must already be gone.
        geocode(location, "Sarkhej Road");
        assertEquals("We currently don't operate in your location. Only in Ahmedabad, Mumbai (Powai).", alertMessage());
        assertFalse(loadingShown());

        type(location, R.id.search_viewv, "Paldi");
        waitFor(() -> texts(location.findViewById(R.id.recyclerView)).contains("Paldi"));
        tapRow(location, R.id.recyclerView, "Paldi");
        // A null address is the second rejection path. It also shows an alert and dismisses the
        // loader.
        geocode(location, null);
        assertEquals("No address found for this location.", alertMessage());
        assertFalse(loadingShown());
        // Neither rejection stores coordinates or starts another screen.
        assertEquals("", prefs().getString("LocationLatLng", ""));
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void useCurrentLocationSavesGeocodedAddressAndOpensStores() throws Exception {
        // The provider is enabled before launch, but the last fix is set only after launch. That
        // way the fix is read by the tap rather than by the screen's own start-up lookup.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationActivity location = launch(LocationActivity.class);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(23.0370, 72.5290));
        tap(location, R.id.useCurrentLocation);
        geocode(location, "Vastrapur Lake, Ahmedabad");
        assertFalse(loadingShown());
        // The saved coordinates are the device fix, and the saved name is the geocoded address,
        // not a locality typed by the user.
        assertEquals("23.037,72.529", prefs().getString("LocationLatLng", ""));
        assertEquals("Vastrapur Lake, Ahmedabad", prefs().getString("LocationName", ""));
        next(location, StoresActivity.class);
    }

    @Test
    public void currentLocationNeedsALastLocationRunsOnResumeAndKeepsNoEarlierPick() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both providers are enabled but neither has a fix yet, so the lookup the screen runs on
        // start-up finds nothing and shows the toast.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity location = screen.get();
        idle();
        assertEquals("Couldn't find your location. Please try again.", toast());
        // The failed lookup starts no service.
        assertNull(shadowOf(location).getNextStartedService());

        // A rejected pick first, then the current location on coming back: the saved name is the device's address.
        type(location, R.id.search_viewv, "Sarkhej");
        waitFor(() -> texts(location.findViewById(R.id.recyclerView)).contains("Sarkhej"));
        tapRow(location, R.id.recyclerView, "Sarkhej");
        geocode(location, "Sarkhej Road");
        // Only the network provider gets a fix, so the lookup run on returning has to take it from
        // there.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(22.9962, 72.6030));
        // A full pause-to-resume cycle is what triggers the second lookup. Without it the fix set
        // above would never be read.
        screen.pause().stop().restart().start().resume();
        idle();
        geocode(location, "Maninagar, Ahmedabad");
        // The saved values come from the device fix, and nothing from the rejected Sarkhej pick
        // survives.
        assertEquals("22.9962,72.603", prefs().getString("LocationLatLng", ""));
        assertEquals("Maninagar, Ahmedabad", prefs().getString("LocationName", ""));
    }

    @Test
    public void storesListShowsNearbyStoresAndOpensTappedOne() {
        StoresActivity stores = storesAt("23.0365,72.5611");
        View supermarket = row(stores, R.id.recyclerView, "RenriLin Supermarket");
        assertTrue(texts(supermarket).contains("Fruits & Vegetables, Staples, Beverages, Ready to Eat"));
        // The store with a picture shows its image. The one without keeps the image view INVISIBLE
        // rather than GONE, so its layout space is kept.
        assertEquals(View.VISIBLE, supermarket.findViewById(R.id.image).getVisibility());
        assertEquals(View.INVISIBLE, row(stores, R.id.recyclerView, "Patel Provision Store")
                .findViewById(R.id.image).getVisibility());
        assertFalse(shown(stores, R.id.loader));

        tapRow(stores, R.id.recyclerView, "RenriLin Express");
        StoreActivity store = next(stores, StoreActivity.class);
        // The tapped store's id travels as EXTRA_STORE_ID, and the Express store is id 3 in the
        // server's data.
        assertEquals(3, store.getIntent().getIntExtra("EXTRA_STORE_ID", 0));
    }

    @Test
    public void failedStoresRequestShowsMessageAndRetryLoads() {
        // The live address is kept so it can be put back before retrying.
        String live = System.getProperty("renrilin.server");
        // Nothing listens on port 1 of the loopback address, so the stores request fails at once.
        System.setProperty("renrilin.server", "http://127.0.0.1:1");
        StoresActivity stores = openStores("23.0365,72.5611");
        waitFor(() -> shown(stores, R.id.retry));
        assertEquals("We couldn't reach our servers. Try again.", alertMessage());
        assertFalse(shown(stores, R.id.recyclerView));

        // The property is restored before the retry tap, so the retry reaches the server and the
        // list replaces the retry button.
        System.setProperty("renrilin.server", live);
        tap(stores, R.id.retry);
        waitFor(() -> shown(stores, R.id.recyclerView));
        assertTrue(texts(stores.findViewById(R.id.recyclerView)).contains("RenriLin Supermarket"));
        assertFalse(shown(stores, R.id.retry));
    }

    @Test
    public void invalidSavedTokenLogsOutAndDrawerShowsGuest() {
        // "stale" is a token the server will not accept. The test waits for the app to drop it
        // together with the cached user fields.
        prefs().edit().putString("AccessToken", "stale").putString("User.name", "Asha").commit();
        StoresActivity stores = storesAt("23.0365,72.5611");
        waitFor(() -> !prefs().contains("AccessToken"));
        assertFalse(prefs().contains("User.name"));
        String drawer = texts(openDrawer(stores));
        // Both texts are passed as messages, so a failure shows the whole drawer.
        assertTrue(drawer, drawer.contains("Login") && drawer.contains("Guest"));
        assertFalse(drawer, drawer.contains("Logout") || drawer.contains("Asha"));
    }

    @Test
    public void searchListsMatchingStoresAndOpensTappedOne() {
        // Restored by the system on its own in a new process: nothing opened the database before.
        StoresSearchActivity restored = launch(StoresSearchActivity.class);
        // Before any stores sync the search finds nothing, and it must still list an empty result
        // rather than fail.
        type(restored, R.id.search_viewv, "renrilin");
        assertEquals("", texts(restored.findViewById(R.id.recyclerView)));

        StoresActivity stores = storesAt("23.0365,72.5611");
        shadowOf(stores).clickMenuItem(R.id.asearch);
        StoresSearchActivity search = next(stores, StoresSearchActivity.class);
        type(search, R.id.search_viewv, "renrilin");
        String found = texts(search.findViewById(R.id.recyclerView));
        // "renrilin" in lower case finds stores written with capitals, so matching ignores case.
        // Rows also show each store's address.
        assertTrue(found, found.contains("RenriLin Supermarket") && found.contains("Shivranjani Cross Roads, Satellite"));
        assertFalse(found, found.contains("Patel"));

        tapRow(search, R.id.recyclerView, "RenriLin Express");
        assertEquals(3, next(search, StoreActivity.class).getIntent().getIntExtra("EXTRA_STORE_ID", 0));

        tap(search, R.id.search_clear);
        assertEquals("", text(search, R.id.search_viewv));
        // Clearing the query lists all stores again, including those that did not match.
        assertTrue(texts(search.findViewById(R.id.recyclerView)).contains("Patel Provision Store"));
    }

    @Test
    public void drawerShowsGuestOrUserItemsOpensTheirScreensAndLogsOut() {
        StoresActivity stores = storesAt("23.0365,72.5611");
        View drawer = stores.findViewById(R.id.nav_view);
        // The drawer starts closed, so the first openDrawer is what makes it shown.
        assertFalse(drawer.isShown());
        String guest = texts(openDrawer(stores));
        assertTrue(drawer.isShown());
        // A guest sees the saved locality and Sign up, but no orders entry.
        assertTrue(guest, guest.contains(NAVRANGPURA) && guest.contains("Sign up") && !guest.contains("My orders"));
        tapRow(stores, R.id.nav_view, "Login");
        next(stores, LoginActivity.class);
        // Tapping an item closes the drawer. Later taps still find rows because row reads the
        // drawer's views whether they are shown or not.
        assertFalse(drawer.isShown());
        tapRow(stores, R.id.nav_view, "Sign up");
        next(stores, SignupActivity.class);
        tapRow(stores, R.id.nav_view, NAVRANGPURA);
        next(stores, LocationActivity.class);
        tapRow(stores, R.id.nav_view, "Contact us");
        next(stores, ContactUsActivity.class);

        // After signing up, the user's name and orders replace the guest entries. The invite code
        // is read from User.inviteCode.
        signUp("Asha", "asha@example.com");
        prefs().edit().putString("User.inviteCode", "ASHA50").commit();
        StoresActivity user = storesAt("23.0365,72.5611");
        String logged = texts(openDrawer(user));
        assertTrue(logged, logged.contains("Asha") && logged.contains("My orders") && !logged.contains("Sign up"));
        tapRow(user, R.id.nav_view, "Invite friends");
        assertEquals("ASHA50", text(next(user, InviteActivity.class), R.id.invite_code));

        // The store screen's drawer (opened by a swipe) leads to the same screens.
        tapRow(user, R.id.recyclerView, "RenriLin Supermarket");
        StoreActivity store = next(user, StoreActivity.class);
        // Once its list is built, product rows hold views with the header name's id too.
        waitFor(() -> !shown(store, R.id.loader));
        DrawerLayout storeDrawer = store.findViewById(R.id.drawer_layout);
        storeDrawer.openDrawer(Gravity.START);
        // Idling for a fixed time lets the drawer's timed slide-open work run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(store.findViewById(R.id.nav_view)).contains("Asha"));
        tapRow(store, R.id.nav_view, "My orders");
        next(store, OrdersActivity.class);
        storeDrawer.openDrawer(Gravity.START);
        // Logging out from the store screen's drawer turns that drawer back to guest once it is
        // reopened.
        tapRow(store, R.id.nav_view, "Logout");
        storeDrawer.openDrawer(Gravity.START);
        String storeGuest = texts(store.findViewById(R.id.nav_view));
        assertTrue(storeGuest, storeGuest.contains("Guest") && !storeGuest.contains("Asha"));

        // The stores screen's own logout toasts and removes AccessToken, and its drawer then shows
        // only guest entries.
        tapRow(user, R.id.nav_view, "Logout");
        assertEquals("Logged out successfully.", toast());
        assertFalse(prefs().contains("AccessToken"));
        String after = texts(openDrawer(user));
        assertTrue(after, after.contains("Login") && after.contains("Guest") && !after.contains("Logout") && !after.contains("Asha"));
    }
}
