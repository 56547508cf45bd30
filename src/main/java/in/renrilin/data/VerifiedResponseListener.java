/*
 * Subclass that only forwards owner and callback to SuccessResponseListener, so it handles the
 * reply exactly as its parent does.
 */
package in.renrilin.data;

import android.content.SharedPreferences;

import in.renrilin.helpers.ResultCallback;

/**
 * Phone verification reply, read as SuccessResponseListener reads it. The prefs are not written
 * here: the screen stores the verified flags itself.
 */
class VerifiedResponseListener extends SuccessResponseListener {

    VerifiedResponseListener(final UserApi owner, final SharedPreferences pref, final ResultCallback callback) {
        super(owner, callback);
    }
}
