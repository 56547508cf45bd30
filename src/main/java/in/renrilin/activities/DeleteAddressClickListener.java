/*
 * Asks for confirmation before deleting the address at the row's bound position. Only the positive
 * button acts, and it hands this listener to ConfirmDeleteListener, which reads its adapter and
 * position.
 */
package in.renrilin.activities;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteAddressClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;
    DeleteAddressClickListener(AddressListAdapter a, int pos){
        this.adapter = a;
        this.position = pos;
    }
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setMessage("Are you sure?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this));
        // A null listener means No just closes the dialog.
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
