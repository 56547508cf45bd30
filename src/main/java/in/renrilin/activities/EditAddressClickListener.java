package in.renrilin.activities;

import android.content.Intent;
import android.view.View;

class EditAddressClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;
    EditAddressClickListener(AddressListAdapter a, int p){
        this.adapter = a;
        this.position = p;
    }
    @Override
    public void onClick(View view) {
        // The id extra is taken from getLocalId of the address at the bound position.
        Intent intent = new Intent(this.adapter.activity.getApplicationContext(),
                AddressActivity.class);
        // The key "address_id" must match what AddressActivity reads.
        intent.putExtra("address_id", this.adapter.addresses.get(this.position).getLocalId());
        this.adapter.activity.startActivity(intent);
    }
}
