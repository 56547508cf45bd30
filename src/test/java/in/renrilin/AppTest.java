/*
 * Gives every Robolectric test of the app an empty slate and a person's means of using it. Before
 * each test it clears the cached singletons and starts a fresh replacement server on a free port.
 * It points the renrilin.server property at that server, which VolleySingleton's rewriter reads
 * for each request. Helpers act on screens and read them back, each action ending with an idle of
 * the main looper so posted work has run. waitFor polls, idling between tries, until a network
 * reply has been delivered.
 */
package in.renrilin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import in.renrilin.activities.StoresActivity;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.RenriLinDbHelper;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.FetchAddressIntentService;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.VolleySingleton;
import server.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh replacement server and fresh singletons for each test, and a person's means. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * server serves every test; answering exists only when a test calls answering.
     */
    protected HttpServer server, answering;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Each class keeps its object in a static instance field. Clearing them makes the next
        // getInstance build anew on this test's application and server.
        for (Class<?> c : new Class<?>[]{VolleySingleton.class, CatalogDb.class, RenriLinDbHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Port 0 lets the system pick a free port, read back for the property below.
        server = ReplacementServer.start(0);
        System.setProperty("renrilin.server", "http://127.0.0.1:" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID (sendSms and promo requests send it); Robolectric leaves it unset.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a7e1b3d4c60");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Stopped with no delay so the next test starts without waiting.
        if (answering != null) answering.stop(0);
    }

    /** The address of a server that answers every request with body (a captive portal's page, a broken reply). */
    protected String answering(String body) throws Exception {
        // Bound to loopback on a free port; the "/" context catches every path.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact length, so the client reads a complete, ordinary reply.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        return "http://127.0.0.1:" + answering.getAddress().getPort();
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    }

    /** Creates an account through the app's own API; the session stays logged in. */
    protected void signUp(String name, String email) {
        // Fixed password "secret1", which login tests type as the right one.
        succeeds(callback -> new UserApi(context).signUp(name, email, "secret1", callback));
    }

    /** Logs in through the app's own API (the password that signUp and the server's seeded accounts use). */
    protected void logIn(String email) {
        succeeds(callback -> new UserApi(context).login(email, "secret1", callback));
    }

    private static void succeeds(Consumer<ResultCallback> call) {
        // null until the callback runs; a false status fails the assertion, while no report at all
        // times out.
        Boolean[] ok = {null};
        call.accept((status, message) -> ok[0] = status);
        waitFor(() -> ok[0] != null);
        assertTrue(ok[0]);
    }

    /** Syncs the stores near a saved location, as StoresActivity does. */
    protected void syncStores(String latlng) {
        prefs().edit().putString("LocationLatLng", latlng).commit();
        CatalogDb db = CatalogDb.getInstance(context);
        db.open();
        boolean[] done = {false};
        // done only turns true on success, so a failed sync times out rather than passing.
        db.syncStores((status, message) -> done[0] = status);
        waitFor(() -> done[0]);
    }

    /** Opens the stores screen with a saved location. */
    protected StoresActivity openStores(String latlng) {
        // Stored before launch so the screen finds them when it is created.
        prefs().edit().putString("ParseSet", "set").putString("LocationLatLng", latlng).commit();
        return launch(StoresActivity.class);
    }

    /** An intent for the screen of one store (EXTRA_STORE_ID). */
    protected static Intent storeIntent(Class<? extends Activity> type, int store) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_STORE_ID", store);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return launch(type, intent, false);
    }

    /** turned: the device is turned once the screen shows, so the system rebuilds it from the state it saved. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent, boolean turned) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // recreate destroys the screen and rebuilds it from the state it saved.
        T activity = (turned ? screen.recreate() : screen).get();
        idle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context, type));
    }

    /** Builds the activity that {@code from} started last, as the system would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return next(from, type, false);
    }

    protected <T extends Activity> T next(Activity from, Class<T> type, boolean turned) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + intent,
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent, turned);
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including replies that network threads
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for the server's answer to reach the main looper. */
    protected static void waitFor(BooleanSupplier done) {
        // At most 200 tries 25 ms apart, about five seconds, idling after each sleep so posted
        // replies are handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // Checked once more after the loop so a timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The visible text view under root whose text is exactly text, or null. */
    protected static TextView find(View root, String text) {
        // An invisible view hides its whole subtree, so a match under it is not found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The rows of the screen's list (the list stand-in holds its rows in one child). */
    protected static ViewGroup rows(Activity activity) {
        // The list keeps its rows in its first child.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    protected static View row(Activity activity, int index) {
        return rows(activity).getChildAt(index);
    }

    /** Opens the drawer with the bar's home button, lets a frame draw it and returns it. */
    protected static ViewGroup openDrawer(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Moves the looper's clock ahead 100 ms, running what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.nav_view);
    }

    /**
     * Runs every address service the screen started (at least one), as the system would, with the geocoder's
     * answer (null: none).
     */
    protected static void geocode(Activity from, String address) throws Exception {
        Intent intent = shadowOf(from).getNextStartedService();
        assertTrue("no address service started", intent != null);
        // Keeps taking started services until none are left, so every request the screen made gets
        // an answer.
        for (; intent != null; intent = shadowOf(from).getNextStartedService()) {
            assertTrue(intent.getComponent().getClassName().equals(FetchAddressIntentService.class.getName()));
            IntentServiceController<FetchAddressIntentService> service =
                    Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create();
            // The service's own geocoder is reached by reflection so its shadow can be given the
            // answer.
            Field field = FetchAddressIntentService.class.getDeclaredField("geocoder");
            field.setAccessible(true);
            Address found = new Address(Locale.ROOT);
            found.setAddressLine(0, address);
            shadowOf((Geocoder) field.get(service.get()))
                    .setFromLocation(address == null ? Collections.emptyList() : Collections.singletonList(found));
            service.handleIntent();
            idle();
        }
    }

    /** What action prints on standard output (where the replacement server prints the SMS it sends). */
    protected static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush, so each println reaches the buffer at once.
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, such as a timed-out wait.
            System.setOut(out);
        }
        return log.toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** All visible texts under a view, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews, so their texts are collected too.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert may already be dismissed; a missing message comes out as "null" through
        // String.valueOf.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the positive button of the latest alert. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String toast() {
        // null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }
}
