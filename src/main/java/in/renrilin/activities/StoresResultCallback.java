/*
 * Refreshes the drawer after a user check. Success rebuilds the navigation menu, and an INVALID
 * message logs out through the given UserApi before rebuilding it. Any other failure changes
 * nothing.
 */
package in.renrilin.activities;

import in.renrilin.data.UserApi;
import in.renrilin.helpers.ResultCallback;

class StoresResultCallback implements ResultCallback {

    final StoresActivity activity;
    final UserApi callback;

    StoresResultCallback(StoresActivity activity, UserApi callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean status, String message) {
        if (status) {
            this.activity.setupNavigation(this.activity.navigationView);
        } else {
            if (message.equals("INVALID")) {
                this.callback.logout();
                this.activity.setupNavigation(this.activity.navigationView);
            }
        }
    }
}
