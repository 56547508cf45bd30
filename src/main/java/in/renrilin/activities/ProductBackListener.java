/*
 * Forwards a click to ProductActivity.updateCart, which applies the quantity set by the increment
 * and decrement listeners.
 */
package in.renrilin.activities;

/**
 * Submit button: writes the chosen quantity to the cart and closes the screen.
 */
class ProductBackListener implements android.view.View.OnClickListener {

    final ProductActivity activity;

    ProductBackListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        this.activity.updateCart();
    }
}
