/*
 * Applies the slot the user picks: it stores the slot id and label on the checkout details, shows
 * the label in black, and revalidates the checkout form.
 */
package in.renrilin.activities;

import android.content.DialogInterface;

import in.renrilin.R;

import java.util.List;

class DeliverySlotSelectListener implements DialogInterface.OnClickListener {
    final DeliverySlotsCallback parent;
    final List slotIds;
    final List slotLabels;
    DeliverySlotSelectListener(DeliverySlotsCallback d, List ids, List labels){
        this.parent = d;
        this.slotIds = ids;
        this.slotLabels = labels;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The two lists are parallel, built together by DeliverySlotsCallback, so index i gives
        // the id and label of the same slot.
        this.parent.parent.activity.checkoutDetails.timeSlotId = (Integer) this.slotIds.get(i);
        this.parent.parent.activity.checkoutDetails.deliverySlot = (String) this.slotLabels.get(i);
        this.parent.parent.slotView.setText((CharSequence) this.slotLabels.get(i));
        this.parent.parent.slotView.setTextColor(this.parent.parent.activity.getResources().getColor(R.color.black));
        this.parent.parent.activity.validateForm();
    }
}
