/*
 * Calls openLocation from the splash screen when no LocationLatLng preference is saved or it is
 * empty, and openStores otherwise.
 */
package in.renrilin.activities;

class SplashClickListener implements android.view.View.OnClickListener {

    final SplashActivity activity;

    SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        if (activity.prefs.getString("LocationLatLng", "").equals("")) {
            activity.openLocation();
        } else {
            activity.openStores();
        }
    }
}
