/*
 * Drives the account and address screens the way a person would: taps, typed text, menu items, map
 * moves and delivered SMS. All of it runs against the replacement server that AppTest starts for
 * each test. Each test first sets who is logged in, through the app's own UserApi or signUp. It
 * then walks a screen and checks what the screen shows: field errors, alert and toast texts, the
 * next started activity and the values saved in prefs. Where the server's state matters, post
 * talks to it directly without going through the app, so a test can seed or delete an address or
 * read back what was stored. Replies are awaited with waitFor, and every other action runs to
 * completion by idling the main looper.
 */
package in.renrilin;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.renrilin.activities.AccountDetailsActivity;
import in.renrilin.activities.AddressActivity;
import in.renrilin.activities.AddressesActivity;
import in.renrilin.activities.CheckoutActivity;
import in.renrilin.activities.ForgotPasswordActivity;
import in.renrilin.activities.LoginActivity;
import in.renrilin.activities.SignupActivity;
import in.renrilin.activities.StoresActivity;
import in.renrilin.activities.VerifyPhoneActivity;
import in.renrilin.data.UserApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the account and address screens: log in, sign up, forgot password, verify phone, details, addresses. */
public class AccountTest extends AppTest {

    // ---- a person's means beyond AppTest ----

    /** Opens the drawer and taps the row of a menu item. */
    private static void drawer(StoresActivity stores, int item) {
        // Each drawer row carries its MenuItem as its tag; the first row whose item id matches is
        // clicked.
        ViewGroup nav = openDrawer(stores);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            if (row.getTag() instanceof MenuItem && ((MenuItem) row.getTag()).getItemId() == item) {
                row.performClick();
                idle();
                return;
            }
        }
        // Reached only when no row's tag is a MenuItem with that id, so a missing item fails the
        // test instead of passing silently.
        fail("no drawer row " + item);
    }

    private static String error(Activity activity, int id) {
        // getError is null when the field shows no error; the string form lets tests use both
        // assertEquals and assertNull.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void menu(Activity activity, int item) {
        // The shadow sends the item to the activity as if it were chosen from the bar; idle then
        // runs what that posted.
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /** Taps the visible view under root that shows exactly text. */
    private static void tapText(View root, String text) {
        // find looks only at visible views, so a matching text inside a hidden step does not
        // count.
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    /** Calls the replacement server directly (what the server holds, not what the app shows). */
    private String post(String name, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form as body. The base is the
        // same property that routes the app's requests, so this reaches the current test's server.
        // A non-2xx status throws instead of returning a body.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("renrilin.server") + "/api8/" + name).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private JSONArray serverAddresses() throws Exception {
        // The token is whatever the app saved at login or signup; logged out it is empty.
        return new JSONObject(post("getUserAddresses", "token=" + prefs().getString("AccessToken", ""))).getJSONArray("addresses");
    }

    private int addServerAddress(String address) throws Exception {
        // Only spaces are encoded (as '+'), so the address must hold no '&', '=', '+' or '%'. The
        // other fields are fixed. Returns the id the server assigned, which a test can use to
        // delete the row later.
        return new JSONObject(post("addUserAddress", "token=" + prefs().getString("AccessToken", "") + "&address="
                + address.replace(' ', '+') + "&landmark=Near+Park&locality=Navrangpura&latlng=23.0365,72.5611&pincode=380009")).getInt("id");
    }

    /** The user drags the map so that its centre is at (lat, lng). */
    private static void moveMap(Activity activity, double lat, double lng) {
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng))));
        // getMapAsync hands over the map through a callback; idling lets the callback, and
        // whatever the camera move starts, run before the test goes on.
        idle();
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, 7-bit text (ASCII letters, digits, ' ', '!', '.'). */
    private static byte[] smsPdu(String sender, String body) {
        // Fields in order: SMSC length, first octet, sender length and type, packed sender,
        // protocol id, coding scheme, seven fixed bytes, user data length, packed body.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The alphanumeric sender's length counts 4-bit semi-octets of its packed form,
        // ceil(7n/4). "Friend" has 6 characters, so (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0); // alphanumeric address
        pdu.writeBytes(septets(sender));
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // default alphabet
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00});
        // With the default alphabet this length counts characters (septets), not bytes. A
        // 10-character body is 10 here but packs into (70 + 7) / 8 = 9 bytes.
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        return pdu.toByteArray();
    }

    /**
     * Packs seven bits per character, least significant first, with character i starting at bit
     * 7i. For i = 1 (bit 7), byte 0 takes the character's lowest bit as its top bit, and byte 1
     * takes the other six via c >> 1.
     */
    private static byte[] septets(String text) {
        // ceil(7n/8) bytes. A spill only happens when the character's last bit lies past the
        // current byte, so the next index always exists.
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, c = text.charAt(i) & 0x7f;
            out[bit / 8] |= (byte) (c << (bit % 8));
            // At offsets 0 and 1 all seven bits fit in the current byte (bits 0–6 or 1–7), so only
            // larger offsets write to the next byte.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    private void deliverSms(String sender, String body) {
        // Shaped like the platform's SMS_RECEIVED broadcast: an Object[] of PDUs under "pdus" and
        // the 3GPP format name, so a receiver decoding it sees an ordinary incoming message.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu(sender, body)}).putExtra("format", "3gpp");
        context.sendBroadcast(sms);
        // Receivers run on the main looper, so idle delivers the message before this returns.
        idle();
    }

    private VerifyPhoneActivity openVerify() {
        // Opened for store 1 and turned at once, so the whole flow runs on a screen rebuilt from
        // saved state.
        return launch(VerifyPhoneActivity.class, storeIntent(VerifyPhoneActivity.class, 1), true);
    }

    // ---- one test per job ----

    @Test
    public void loginFromDrawerChecksFieldsShowsServerErrorThenOpensStoresWithUser() {
        signUp("Asha", "asha@example.com");
        // The account now exists on the server; logging out clears the session so the drawer
        // offers Login.
        new UserApi(context).logout();
        StoresActivity stores = openStores("23.0300,72.5800");
        drawer(stores, R.id.nav_login);
        LoginActivity login = next(stores, LoginActivity.class);

        // Validation runs before any request, in this order: empty email, malformed email, empty
        // password. Each is shown as a field error.
        tap(login, R.id.submit);
        assertEquals("Required", error(login, R.id.email));
        type(login, R.id.email, "asha@");
        tap(login, R.id.submit);
        assertEquals("Invalid Email", error(login, R.id.email));
        type(login, R.id.email, "asha@example.com");
        tap(login, R.id.submit);
        assertEquals("Required", error(login, R.id.password));

        type(login, R.id.password, "wrong1");
        // The bar's done item submits as the button does. The wrong password ends in the server's
        // alert, and no token is saved.
        menu(login, R.id.action_done);
        waitFor(() -> "Invalid email or password.".equals(alertMessage()));
        assertEquals("", prefs().getString("AccessToken", ""));

        type(login, R.id.password, "secret1");
        ((EditText) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action also submits; a started activity appearing marks that the
        // login reply arrived.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("asha@example.com", prefs().getString("User.email", ""));
        StoresActivity after = next(login, StoresActivity.class);
        String drawn = texts(openDrawer(after));
        // The rebuilt drawer shows the user's name and Logout, and no Login row.
        assertTrue(drawn, drawn.contains("Asha") && drawn.contains("Logout") && !drawn.contains("Login"));
    }

    @Test
    public void signupShowsTakenEmailThenCreatesAccountAndOpensStores() {
        signUp("Asha", "asha@example.com");
        new UserApi(context).logout();
        StoresActivity stores = openStores("23.0300,72.5800");
        drawer(stores, R.id.nav_signup);
        SignupActivity signup = next(stores, SignupActivity.class);

        // Only the empty name is checked here. With all fields filled, the server's answer that
        // the email is taken comes back as an alert.
        tap(signup, R.id.submit);
        assertEquals("Required", error(signup, R.id.name));
        type(signup, R.id.name, "Ravi");
        type(signup, R.id.email, "asha@example.com");
        type(signup, R.id.password, "pass99");
        tap(signup, R.id.submit);
        waitFor(() -> "Email already registered.".equals(alertMessage()));

        type(signup, R.id.email, "ravi@example.com");
        menu(signup, R.id.action_done);
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        Intent intent = shadowOf(signup).peekNextStartedActivity();
        // The flags must be exactly these two. The stores screen starts a new task with the
        // earlier screens cleared, so Back cannot return to signup.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals("ravi@example.com", prefs().getString("User.email", ""));
        // A non-empty token shows that the session was stored, not just the profile.
        assertFalse(prefs().getString("AccessToken", "").isEmpty());
        StoresActivity after = next(signup, StoresActivity.class);
        assertTrue(texts(openDrawer(after)).contains("Ravi"));
    }

    @Test
    public void forgotPasswordAsksBeforeSendingAndShowsOutcome() {
        signUp("Asha", "asha@example.com");
        new UserApi(context).logout();
        LoginActivity login = launch(LoginActivity.class);
        tap(login, R.id.forgot_password);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);

        type(forgot, R.id.email, "nobody@example.com");
        ((EditText) forgot.findViewById(R.id.email)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard's done action on the email field asks for confirmation first; the outcome
        // alert only follows once confirm taps its positive button.
        assertEquals("Are you sure you want to reset your password?", alertMessage());
        confirm();
        // An unknown email gets the server's refusal as an alert; the known one below gets the
        // success text.
        waitFor(() -> "No account with this email.".equals(alertMessage()));

        type(forgot, R.id.email, "asha@example.com");
        menu(forgot, R.id.action_done);
        confirm();
        waitFor(() -> "Password reset requested.".equals(alertMessage()));
    }

    @Test
    public void verifyPhoneSendsSmsRejectsWrongCodeAndAcceptsCodeFromSms() {
        VerifyPhoneActivity verify = openVerify();
        type(verify, R.id.phoneNumber, "9876543210");
        // The replacement server prints each SMS it sends to standard output, so capturing output
        // while the code is requested yields the message.
        String log = printed(() -> {
            tapText(verify.getWindow().getDecorView(), "Send code");
            // The wait stays inside printed: step 2 appearing means the request was answered, and
            // so already printed, while output was still captured.
            waitFor(() -> shown(verify, R.id.step2));
        });
        assertFalse(shown(verify, R.id.step1));
        // Group 1 is the sender (word characters only), group 2 the body.
        Matcher sms = Pattern.compile("\\[SMS to 9876543210\\] (\\w+): (.*)").matcher(log);
        assertTrue(log, sms.find());
        // The greedy ".* " removes everything up to the last space, leaving the last word. A body
        // ending "code is 4821" gives "4821".
        String code = sms.group(2).replaceAll(".* ", "");

        // A wrong code of the same length: the first digit becomes '0' if it was '9', else '9'. So
        // it always differs yet still passes the length check that rejects "12" in a later test.
        type(verify, R.id.code, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        tapText(verify.getWindow().getDecorView(), "Verify");
        waitFor(() -> "Invalid verification code, Try again!".equals(alertMessage()));

        // Delivering the real SMS alone leads to the success alert, with nothing typed, so the
        // screen takes the code from the message.
        deliverSms(sms.group(1), sms.group(2));
        waitFor(() -> "Your phone number is verified. Happy shopping!".equals(alertMessage()));
        confirm();
        // Confirming starts checkout for store 1, the id that survived the turn. The second
        // getNextStartedActivity being null shows nothing else was started.
        Intent checkout = shadowOf(verify).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(1, checkout.getIntExtra("EXTRA_STORE_ID", 0));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertTrue(verify.isFinishing());
        assertTrue(prefs().getBoolean("User.verified", false));
        assertEquals("9876543210", prefs().getString("User.verified_phone", ""));
    }

    @Test
    public void accountDetailsShowsProfileAndSavesNameAndPhone() {
        signUp("Asha", "asha@example.com");
        AccountDetailsActivity details = launch(AccountDetailsActivity.class);
        assertEquals("Asha", text(details, R.id.name));
        assertEquals("asha@example.com", text(details, R.id.email));

        // A name of only spaces counts as empty.
        type(details, R.id.name, "  ");
        menu(details, R.id.action_done);
        assertEquals("Required", error(details, R.id.name));

        type(details, R.id.name, "Asha Patel");
        type(details, R.id.phone, "9876543210");
        menu(details, R.id.action_done);
        // Success shows as a toast, not an alert, and the new values land in prefs.
        waitFor(() -> "Details updated.".equals(toast()));
        assertEquals("Asha Patel", prefs().getString("User.name", ""));
        assertEquals("9876543210", prefs().getString("User.phone", ""));
    }

    @Test
    public void addressesListShowsServerAddressesWhenLoggedIn() throws Exception {
        signUp("Asha", "asha@example.com");
        // Seeded directly on the server, so the list must fetch it over the network.
        addServerAddress("12 CG Road");
        AddressesActivity list = launch(AddressesActivity.class);
        waitFor(() -> texts(list.findViewById(R.id.recyclerView)).contains("12 CG Road"));
        assertTrue(texts(list.findViewById(R.id.recyclerView)).contains("Near Park"));
        // textView, the empty-list prompt, is hidden once there are rows.
        assertFalse(shown(list, R.id.textView));
    }

    @Test
    public void addAddressFromMapAndSuggestionsChecksRegionAndSavesOnServer() throws Exception {
        signUp("Asha", "asha@example.com");
        AddressesActivity list = launch(AddressesActivity.class);
        // With no addresses the prompt reads "Add address".
        waitFor(() -> shown(list, R.id.textView));
        assertEquals("Add address", text(list, R.id.textView));
        menu(list, R.id.action_add);
        AddressActivity add = next(list, AddressActivity.class);

        // Moving the map starts the address service, and geocode runs it with a fixed answer that
        // fills the location field.
        moveMap(add, 23.0365, 72.5611);
        geocode(add, "14 CG Road, Navrangpura");
        assertEquals("14 CG Road, Navrangpura", text(add, R.id.location));

        AutoCompleteTextView location = add.findViewById(R.id.location);
        type(add, R.id.location, "Sark");
        // Suggestions arrive asynchronously; exactly one matches "Sark".
        waitFor(() -> location.getAdapter().getCount() == 1);
        // Opens the suggestion list, highlights the first entry and commits it, as a tap on it
        // would.
        location.showDropDown();
        idle();
        location.setListSelection(0);
        idle();
        location.performCompletion();
        idle();
        assertEquals("Sarkhej, Ahmedabad, Gujarat, India", text(add, R.id.location));
        type(add, R.id.address, "Flat 4, Shanti Apartments");
        menu(add, R.id.action_done);
        // Checked without waiting: the picked place is refused with a region error on the location
        // field before anything is saved.
        assertEquals("Currently we don't deliver in your area..", error(add, R.id.location));

        // A new map centre and its geocoded line replace the suggestion and clear the error.
        moveMap(add, 23.0370, 72.5290);
        geocode(add, "Vastrapur Lake Road, Vastrapur");
        assertEquals("Vastrapur Lake Road, Vastrapur", text(add, R.id.location));
        assertNull(error(add, R.id.location));
        menu(add, R.id.action_done);
        // Finishing marks the end of the save; by then the server holds the address, first in its
        // list since there was none before.
        waitFor(add::isFinishing);

        JSONObject saved = serverAddresses().getJSONObject(0);
        assertEquals("Flat 4, Shanti Apartments", saved.getString("address"));
        assertEquals("Vastrapur Lake Road, Vastrapur", saved.getString("locality"));
        // Stored as the map centre with trailing zeros dropped: 23.0370 becomes 23.037 and 72.5290
        // becomes 72.529.
        assertEquals("23.037,72.529", saved.getString("latlng"));
        // A fresh list screen fetches from the server and shows the new row.
        ActivityController<AddressesActivity> back = Robolectric.buildActivity(AddressesActivity.class).setup();
        waitFor(() -> texts(back.get().findViewById(R.id.recyclerView)).contains("Flat 4, Shanti Apartments"));
    }

    @Test
    public void editAddressFromRowUpdatesLocallyAndOnServer() throws Exception {
        signUp("Asha", "asha@example.com");
        int id = addServerAddress("12 CG Road");
        // Built through a controller so the test can pause and resume this same screen later.
        ActivityController<AddressesActivity> c = Robolectric.buildActivity(AddressesActivity.class).setup();
        AddressesActivity list = c.get();
        waitFor(() -> texts(list.findViewById(R.id.recyclerView)).contains("12 CG Road"));
        row(list, 0).performClick();
        idle();
        AddressActivity edit = next(list, AddressActivity.class);
        // Tapping a row opens the editor filled from that address, with its locality as the
        // location.
        assertEquals("12 CG Road", text(edit, R.id.address));
        assertEquals("Near Park", text(edit, R.id.landmark));
        assertEquals("Navrangpura", text(edit, R.id.location));

        type(edit, R.id.address, "12B CG Road");
        menu(edit, R.id.action_done);
        waitFor(() -> "Updated".equals(toast()));
        assertEquals("12B CG Road", serverAddresses().getJSONObject(0).getString("address"));
        // Resuming the list reloads it, so it shows the server's updated text.
        c.pause().resume();
        idle();
        assertTrue(texts(list.findViewById(R.id.recyclerView)).contains("12B CG Road"));

        // Deleted meanwhile on another device: the server refuses the update, so nothing says "Updated".
        post("deleteUserAddress", "token=" + prefs().getString("AccessToken", "") + "&id=" + id);
        // Clears the earlier "Updated" toast so the null check below sees only what this save
        // produced.
        ShadowToast.reset();
        menu(edit, R.id.action_done);
        // The latest dialog no longer showing marks that the refused reply was handled; the
        // refusal produces no toast.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
    }

    @Test
    public void deleteAddressAsksThenRemovesLocallyAndOnServer() throws Exception {
        signUp("Asha", "asha@example.com");
        addServerAddress("12 CG Road");
        ActivityController<AddressesActivity> c = Robolectric.buildActivity(AddressesActivity.class).setup();
        AddressesActivity list = c.get();
        View rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> texts(rows).contains("12 CG Road"));
        // Each row has its own delete button, which asks before removing.
        row(list, 0).findViewById(R.id.delete).performClick();
        idle();
        assertEquals("Are you sure?", alertMessage());
        confirm();
        // Checked without waiting: the row leaves the list at once, while the server's copy is
        // removed later.
        assertFalse(texts(rows).contains("12 CG Road"));
        waitFor(() -> {
            // BooleanSupplier cannot throw checked exceptions, so the request's exceptions are
            // rethrown unchecked.
            try {
                return serverAddresses().length() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Resuming reloads the now empty list, which shows the add prompt again.
        c.pause().resume();
        idle();
        assertEquals("Add address", text(list, R.id.textView));
        assertTrue(shown(list, R.id.textView));
    }

    // ---- rules and error paths ----

    @Test
    public void accountCallsReportEachFailureOnceAndUnreadableRepliesAsFailures() throws Exception {
        // Logged out: each call reports the failure once and sends nothing.
        UserApi api = new UserApi(context);
        // One counter per call; each callback bumps its own slot whatever the status.
        int[] calls = new int[6];
        api.validateToken((ok, m) -> calls[0]++);
        api.getUserData((ok, m) -> calls[1]++);
        api.updateUserData("Asha", "", (ok, m) -> calls[2]++);
        api.getUserAddresses((ok, m) -> calls[3]++);
        api.updateUserAddress(new in.renrilin.data.Address(), (ok, m) -> calls[4]++);
        api.addUserAddress(new in.renrilin.data.Address(), (ok, m) -> calls[5]++);
        // About half a second of idling, so a second or late report from any call is counted
        // before the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, calls);

        // A captive portal's page instead of the server's reply fails the call instead of leaving it waiting.
        System.setProperty("renrilin.server", answering("<html>Sign in to the Wi-Fi</html>"));
        // From here every request, login included, reaches the answering server, because the
        // rewriter reads the property per request. The token makes the calls that need a session
        // actually send.
        prefs().edit().putString("AccessToken", "t1").commit();
        // null means not reported yet; the wait needs all three.
        Boolean[] results = new Boolean[3];
        api.login("meera@example.com", "secret1", (ok, m) -> results[0] = ok);
        api.getUserData((ok, m) -> results[1] = ok);
        api.updateUserData("Meera", "", (ok, m) -> results[2] = ok);
        waitFor(() -> results[0] != null && results[1] != null && results[2] != null);
        // An HTML page where a reply was expected makes every call report false.
        assertArrayEquals(new Boolean[]{false, false, false}, results);
    }

    @Test
    public void verifyPhoneRejectsShortInputIgnoresOtherSmsAndBackReturnsToStepOne() {
        VerifyPhoneActivity verify = openVerify();
        // Five digits is rejected on the screen with an alert, and step 2 stays hidden.
        type(verify, R.id.phoneNumber, "98765");
        tapText(verify.getWindow().getDecorView(), "Send code");
        assertEquals("Phone number doesn't look quite right.", alertMessage());
        assertFalse(shown(verify, R.id.step2));

        type(verify, R.id.phoneNumber, "9876543210");
        tapText(verify.getWindow().getDecorView(), "Send code");
        waitFor(() -> shown(verify, R.id.step2));
        // A two-digit code is rejected by the same kind of check.
        type(verify, R.id.code, "12");
        tapText(verify.getWindow().getDecorView(), "Verify");
        assertEquals("Verification code doesn't look quite right.", alertMessage());

        // An SMS from another sender, even with a code in it, leaves the screen alone: the alert
        // is still the earlier one.
        deliverSms("Friend", "Hey there! Welcome to Basketly. Your verification code is 1234");
        assertEquals("Verification code doesn't look quite right.", alertMessage());

        // Back on step 2 returns to step 1 instead of closing the screen, and nothing is marked
        // verified.
        verify.onBackPressed();
        assertTrue(shown(verify, R.id.step1));
        assertFalse(shown(verify, R.id.step2));
        assertFalse(verify.isFinishing());
        assertFalse(prefs().getBoolean("User.verified", false));
    }

    @Test
    public void guestAddressChecksFieldsStaysLocalAndSurvivesLoginSyncAndLogout() throws Exception {
        // Nobody is logged in here, so the screen works as a guest.
        AddressActivity add = launch(AddressActivity.class);
        // With every field empty, the address field is the one reported.
        menu(add, R.id.action_done);
        assertEquals("Required", error(add, R.id.address));
        type(add, R.id.address, "Flat 4, Shanti Apartments");
        geocode(add, "Ellis Bridge, Ahmedabad");
        assertEquals("Ellis Bridge, Ahmedabad", text(add, R.id.location));
        // A filled location shows the clear button; tapping it empties the field, so saving fails
        // on location.
        assertTrue(shown(add, R.id.clearText));
        tap(add, R.id.clearText);
        menu(add, R.id.action_done);
        assertEquals("Required", error(add, R.id.location));
        moveMap(add, 23.0370, 72.5290);
        geocode(add, "Vastrapur Lake Road, Vastrapur");
        menu(add, R.id.action_done);
        // A guest save closes the screen at once, with no reply to wait for.
        assertTrue(add.isFinishing());

        signUp("Asha", "asha@example.com");
        addServerAddress("12 CG Road");
        AddressesActivity list = launch(AddressesActivity.class);
        View rows = list.findViewById(R.id.recyclerView);
        // After signup the list shows the server's row and, alongside it, the guest's.
        waitFor(() -> texts(rows).contains("12 CG Road"));
        assertTrue(texts(rows).contains("Flat 4, Shanti Apartments"));

        new UserApi(context).logout();
        // After logout only the guest row remains.
        AddressesActivity guest = launch(AddressesActivity.class);
        String shownRows = texts(guest.findViewById(R.id.recyclerView));
        assertTrue(shownRows.contains("Flat 4, Shanti Apartments"));
        assertFalse(shownRows.contains("12 CG Road"));

        // Edited after logging in again, the guest row (the first) takes the server's id: one row, not two.
        logIn("asha@example.com");
        ActivityController<AddressesActivity> c = Robolectric.buildActivity(AddressesActivity.class).setup();
        waitFor(() -> texts(c.get().findViewById(R.id.recyclerView)).contains("12 CG Road"));
        row(c.get(), 0).performClick();
        idle();
        // Saves the first row's editor unchanged; that alone sends the guest row to the server.
        menu(next(c.get(), AddressActivity.class), R.id.action_done);
        waitFor(() -> "Updated".equals(toast()));
        c.pause().resume();
        idle();
        // Two rows: the guest row now carrying the server's id, and the server's own row.
        assertEquals(2, rows(c.get()).getChildCount());
    }
}
