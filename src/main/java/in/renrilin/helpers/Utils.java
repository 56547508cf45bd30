/*
 * Helpers shared by the app's screens and its request code, each working on its own with no state
 * kept between calls. Amounts become display text, alerts and toasts are prepared for the caller
 * to show, Volley failures become one user-facing message, and connectivity is checked.
 */
package in.renrilin.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shared helpers: rupee amounts as text, the plain message dialog and toast, the network error
 * report and the connectivity check.
 */
public class Utils {

    /**
     * Rupees with at most two decimals and no trailing zeros, "." in every locale: 123.0 gives
     * "123", 125.5 gives "125.5".
     */
    public static String format(double amount) {
        // Rounds half up to two places before stripping, so 12.345 gives "12.35". toPlainString is
        // needed because stripping 100.00 leaves 1E+2, which prints as "100" only this way.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * A dialog builder holding the message and an OK button that only closes it. Callers add a
     * title or listeners and show it with show().
     */
    public static AlertDialog.Builder createAlert(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null);
    }

    public static Toast makeToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Reports a failed request once through the callback, with a text for the user.
     */
    public static void handleError(VolleyError error, ResultCallback callback) {
        // Only an unreachable or slow server gets the retry text; server errors and unreadable
        // replies fall to the general message. Either way the status is always false.
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            callback.onResult(false, "We couldn't reach our servers. Try again.");
        } else {
            callback.onResult(false, "Oops. Something went wrong. Try again.");
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the manager returns null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
