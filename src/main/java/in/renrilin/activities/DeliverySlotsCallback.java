/*
 * Handles the slot list returned by the server. It clears the loading state, parses the JSON,
 * keeps only available slots, and shows them in a single-choice dialog whose selection is handled
 * by DeliverySlotSelectListener. Ids and labels go into two lists filled in the same order, so a
 * chosen index maps back to its slot id.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import in.renrilin.R;
import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeliverySlotsCallback implements ResultCallback {
    final DeliverySlotClickListener parent;
    final ProgressDialog dialog;
    DeliverySlotsCallback(DeliverySlotClickListener d, ProgressDialog p){
        this.parent = d;
        this.dialog = p;
    }
    @Override
    public void onResult(boolean success, String message) {
        // The progress dialog and the shared loading flag are reset before anything else, so after
        // a failure or a parse error the user can tap again.
        this.dialog.dismiss();
        this.parent.loading[0] = false;
        if(success) {
            try {
                JSONObject rs = new JSONObject(message);
                JSONArray slots = rs.getJSONArray("slots");
                List<CharSequence> slotLabelsList = new ArrayList<>();
                List<Integer> slotIdsList = new ArrayList<>();
                for(int i = 0; i < slots.length(); i++) {
                    JSONObject slotObj = slots.getJSONObject(i);
                    if (slotObj.getBoolean("available")) {
                        // Slots with an empty date, and the two within-minutes slots, are labelled
                        // by time alone. Others read as date, comma, time: date Mon with time 6-8
                        // PM gives Mon, 6-8 PM.
                        if(slotObj.getString("date").equals("") || slotObj.getString("time").equals("Within 90 mins") || slotObj.getString("time").equals("Within 60 mins")) {
                            slotLabelsList.add(slotObj.getString("time"));
                        } else {
                            slotLabelsList.add(slotObj.getString("date") + ", " + slotObj.getString("time"));
                        }
                        slotIdsList.add(slotObj.getInt("id"));
                    }
                }
                CharSequence[] slotItems = slotLabelsList.toArray(new CharSequence[slotLabelsList.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity);
                // A checked index of -1 opens the list with nothing selected.
                builder.setSingleChoiceItems(slotItems, -1, new DeliverySlotSelectListener(this, slotIdsList, slotLabelsList)).setTitle("Delivery slots");
                View dialogView = LayoutInflater.from(this.parent.activity).inflate(R.layout.fragment_category_list_new, null);
                AlertDialog slotDialog = builder.create();
                slotDialog.show();
            } catch (JSONException e) {
                Utils.makeToast(this.parent.activity, "Oops. Something went wrong. Try again.").show();
            }
        } else {
            Utils.makeToast(this.parent.activity, message).show();
        }
    }
}
