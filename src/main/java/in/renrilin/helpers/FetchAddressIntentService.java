/*
 * Background reverse geocoder. IntentService runs onHandleIntent on its single worker thread, one
 * intent at a time, so the blocking Geocoder call stays off the main thread. Each intent must
 * carry a ResultReceiver and a Location under the keys below, and each outcome is reported by one
 * deliver call.
 */
package in.renrilin.helpers;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Location in the intent into an address text through the platform Geocoder and sends it
 * to the ResultReceiver in the intent: code 0 with the address lines joined by ", ", or code 1
 * with an error text. Both under the RESULT_DATA_KEY extra.
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * Intent extra keys; the sender, this service and the receiver must all use these same
     * strings.
     */
    static final String RECEIVER = "com.google.android.gms.location.sample.locationaddress.RECEIVER";
    static final String LOCATION_DATA_EXTRA = "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA";
    static final String RESULT_DATA_KEY = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";

    /**
     * One Geocoder per service instance, made in onCreate (where a test host can reach it).
     */
    Geocoder geocoder;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        List<Address> addresses;
        try {
            // Asks for at most one match. IllegalArgumentException covers a latitude or longitude
            // out of range.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            deliver(receiver, 1, "We couldn't find the address of this location. Try again.");
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            deliver(receiver, 1, "No address found for this location.");
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<String>();
        // getMaxAddressLineIndex is the last index, so the bound is inclusive. When it returns -1
        // the loop adds nothing, and an empty string is delivered with code 0.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        deliver(receiver, 0, TextUtils.join(", ", lines));
    }

    private void deliver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
