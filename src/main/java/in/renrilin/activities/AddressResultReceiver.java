package in.renrilin.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receiver for data sent from FetchAddressIntentService.
 */
class AddressResultReceiver extends ResultReceiver {
    /**
     * Delivers results to AddressActivity. It is built with a Handler created in onCreate, so
     * results arrive on the main thread and may touch views directly.
     */
    final AddressActivity activity;
    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    public AddressResultReceiver(AddressActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    /**
     *  Receives data sent from FetchAddressIntentService and updates the UI in AddressActivity.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Display the address string sent from the intent service.
        if(activity.updateLocationText) {
            // This runs only when updateLocationText is true. It replaces the locality text with
            // the geocoded address and clears any earlier "Required" or area error.
            activity.locationInput.setText(resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY"));
            activity.locationInput.setError(null);
        }
        // Re-arms text updates, so setting the flag to false suppresses exactly one result.
        activity.updateLocationText = true;
        long[] v = new long[1];
        v[0] = System.currentTimeMillis();
        activity.addressInput.requestFocus();
        // Ends the fetch state so the clear button replaces the spinner.
        activity.addressFetching = false;
        activity.updateProgressVisibility();
    }
}
