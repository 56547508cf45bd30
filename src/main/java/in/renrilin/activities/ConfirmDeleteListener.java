/*
 * Runs when the user confirms deleting an address. It removes the row from the local address
 * table, asks the server to delete it, then drops the entry from the shared list and notifies the
 * adapter.
 */
package in.renrilin.activities;

import android.content.DialogInterface;

import in.renrilin.data.UserApi;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAddressClickListener parent;
    ConfirmDeleteListener(DeleteAddressClickListener d){
        this.parent = d;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The local row is matched on getLocalId, while the server call uses getId.
        String[] arr = {
                String.valueOf(this.parent.adapter.addresses.get(this.parent.position).getLocalId())
        };
        this.parent.adapter.activity.database
                .delete("address", "_id LIKE ?", arr);
        (new UserApi(this.parent.adapter.activity.getApplicationContext()))
                .deleteUserAddress(this.parent.adapter.addresses.get(this.parent.position).getId());

        // notifyItemRangeChanged after the removal rebinds the later rows, so their new listeners
        // capture their shifted positions.
        this.parent.adapter.addresses.remove(this.parent.position);
        this.parent.adapter.notifyItemRemoved(this.parent.position);
        this.parent.adapter.notifyItemRangeChanged(this.parent.position, this.parent.adapter.addresses.size());
    }
}
