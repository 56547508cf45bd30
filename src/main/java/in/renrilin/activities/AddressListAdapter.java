/*
 * Feeds a list of Address objects to a RecyclerView, inflating one row per entry and filling in
 * its address, landmark and locality text. The list is held by reference, so listeners that remove
 * entries from it change what is shown. Outside the activity's pick mode, binding attaches edit
 * and delete listeners to each row; in pick mode, the view holder wires selection instead.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;
import in.renrilin.data.Address;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    final AddressesActivity activity;
    List<Address> addresses;

    public AddressListAdapter(AddressesActivity a, List<Address> list){
        this.activity = a;
        this.addresses = list;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup g, int i) {
        View v = LayoutInflater.from(g.getContext())
                .inflate(R.layout.activity_address_list_item, g, false);
        return new AddressViewHolder(this, v);
    }
    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.addressText.setText(this.addresses.get(position).getAddress());
        String landmark = this.addresses.get(position).getLandmark();
        // An empty landmark is hidden with GONE so no blank line shows, and VISIBLE is set again
        // because a recycled row may have been hidden before.
        if(landmark.length() > 0) {
            holder.landmarkText.setText(landmark);
            holder.landmarkText.setVisibility(View.VISIBLE);
        } else {
            holder.landmarkText.setVisibility(View.GONE);
        }

        holder.localityText.setText(this.addresses.get(position).getLocality());

        if(!this.activity.pickMode) {
            holder.rowView.setOnClickListener(new EditAddressClickListener(this, position));

            holder.deleteButton.setOnClickListener(new DeleteAddressClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }
}
