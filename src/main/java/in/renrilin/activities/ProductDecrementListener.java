/*
 * Shares ProductActivity.quantity with the increment listener and redraws inCartView after each
 * click.
 */
package in.renrilin.activities;

/**
 * Takes one from the quantity on screen, down to 0, which removes the item on submit.
 */
class ProductDecrementListener implements android.view.View.OnClickListener {

    final ProductActivity activity;

    ProductDecrementListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // At 0 the click leaves the value as it is and only redraws it, so this listener never
        // takes it below 0.
        if (this.activity.quantity > 0) {
            this.activity.quantity--;
        }
        this.activity.inCartView.setText(this.activity.quantity + "");
    }
}
