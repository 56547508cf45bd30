/*
 * Holds the views of one address row, looked up by id once when the row is created, plus a
 * back-reference to the adapter for reaching the activity and its list.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.renrilin.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    final AddressListAdapter adapter;
    public View rowView;
    public TextView addressText;
    public TextView landmarkText;
    public TextView localityText;
    public ImageView deleteButton;

    public AddressViewHolder(AddressListAdapter a, View v){
        super(v);
        this.adapter = a;
        this.rowView = v;
        this.addressText = (TextView) v.findViewById(R.id.address);
        this.landmarkText = (TextView) v.findViewById(R.id.landmark);
        this.localityText = (TextView) v.findViewById(R.id.locality);
        this.deleteButton = (ImageView) v.findViewById(R.id.delete);
        // In pick mode the delete icon is hidden and a tap anywhere on the row selects the address
        // instead.
        if(this.adapter.activity.pickMode) {
            this.deleteButton.setVisibility(View.GONE);
            v.setOnClickListener(new SelectAddressClickListener(this, a));
        }
    }
}
