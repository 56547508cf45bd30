/*
 * Adds one to ProductActivity.quantity per click, with no upper limit, and redraws inCartView.
 */
package in.renrilin.activities;

/**
 * Adds one to the quantity on screen; the cart changes only on submit.
 */
class ProductIncrementListener implements android.view.View.OnClickListener {

    final ProductActivity activity;

    ProductIncrementListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        this.activity.quantity++;
        // Appending an empty string turns the int into decimal text: 3 becomes "3".
        this.activity.inCartView.setText(this.activity.quantity + "");
    }
}
