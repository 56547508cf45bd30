/*
 * Mutable set of public fields describing a checkout in progress or one past order. There is no
 * logic, so every reader must honour the units and marker values given in the class comment.
 */
package in.renrilin.data;

/**
 * State of one checkout: amounts in hundredths of a rupee except promoAmount (whole rupees).
 * deliveryFee -1 = not fetched yet; promoCode and deliverySlot null = none chosen; promoType 1 =
 * percent, 2 = flat, other = free delivery. The last five fields hold one row of the order list.
 */
public class CheckoutDetails {
    public Store store;
    /**
     * -1 is the not-fetched marker, so adding it to a total unchecked would lower that total by
     * one hundredth of a rupee.
     */
    public int deliveryFee;
    public int subtotal;
    public String promoCode;
    public int promoType;
    public int promoAmount;
    public int timeSlotId;
    public String deliverySlot;

    public String uid;
    public String storeName;
    public String orderedOn;
    public String status;
    public String total;
}
