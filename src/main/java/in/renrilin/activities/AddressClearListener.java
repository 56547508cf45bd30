/*
 * Empties AddressActivity's locationInput field on click, so that field must already exist when
 * the first click arrives.
 */
package in.renrilin.activities;

import android.view.View;

/**
 * Clear button for the locality field.
 */
class AddressClearListener implements View.OnClickListener {

    final AddressActivity activity;

    AddressClearListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.locationInput.setText("");
    }
}
