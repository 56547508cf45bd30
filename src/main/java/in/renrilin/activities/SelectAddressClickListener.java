/*
 * Picks an address for the caller in pick mode. It reads the row's coordinates and measures their
 * distance from the activity's target location. It then either returns the address's local id and
 * closes the screen, or explains that the order can't be delivered there.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.view.View;

class SelectAddressClickListener implements View.OnClickListener {
    final AddressViewHolder holder;
    final AddressListAdapter adapter;
    SelectAddressClickListener(AddressViewHolder h, AddressListAdapter a){
        this.holder = h;
        this.adapter = a;
    }
    @Override
    public void onClick(View view) {
        // The position is read at click time rather than stored, since the holder may since have
        // been rebound to another row.
        int i = this.holder.getAdapterPosition();
        String latlng = this.holder.adapter.addresses.get(i).getLatlng();
        // The latlng string is split on a comma: 10.5,20.25 gives latitude 10.5 and longitude
        // 20.25.
        String[] parts = latlng.split(",");

        Location calcLoc = new Location("");
        calcLoc.setLatitude(Double.parseDouble(parts[0]));
        calcLoc.setLongitude(Double.parseDouble(parts[1]));

        // Only addresses within 20 km of the order location can be picked
        float distance = this.holder.adapter.activity.targetLocation
                .distanceTo(calcLoc);
        if (distance < 20000f) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ADDRESS_ID",
                    this.holder.adapter.addresses.get(i).getLocalId());
            // The caller receives result code 1 with the address's local id in ADDRESS_ID.
            this.holder.adapter.activity.setResult(1, returnIntent);
            this.holder.adapter.activity.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.holder.adapter.activity);
            builder.setMessage("Cannot deliver current order to this address.");
            builder.setPositiveButton("Ok", new DismissDialogListener(this));
            builder.show();
        }
    }
}
