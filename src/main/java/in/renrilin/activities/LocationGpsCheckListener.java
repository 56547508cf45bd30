/*
 * Checks the device's location providers on each click, then either starts detection through the
 * activity's adapter or sends the user to the system settings.
 */
package in.renrilin.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

/**
 * "Use current location": with a location provider on, the position is detected at once;
 * otherwise the location settings open, and onResume detects on return.
 */
class LocationGpsCheckListener implements View.OnClickListener {

    final LocationActivity activity;

    LocationGpsCheckListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocationManager lm = (LocationManager) this.activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough: with network on and GPS off, detection still starts at once.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            this.activity.adapter.detectCurrentLocation();
        } else {
            // Only the settings screen opens here, with nothing detected yet; it is started from
            // the activity, so coming back resumes that activity.
            this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}
