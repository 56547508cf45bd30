/*
 * Single-method callback that the network listeners call once per request to report success or
 * failure.
 */
package in.renrilin.helpers;

/**
 * Reports the outcome of an asynchronous call: status true for success, with a message that is
 * the reply text or the error to show.
 */
public interface ResultCallback {
    void onResult(boolean status, String message);
}
