/*
 * Watches resultsList's view tree and does nothing but unregister itself.
 */
package in.renrilin.activities;

import android.view.ViewTreeObserver;

/**
 * Runs once before the first draw of the result list: it removes itself and lets the draw go on.
 */
class SearchPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SearchProductsActivity activity;

    SearchPreDrawListener(SearchProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means no later frame calls back into this listener.
        this.activity.resultsList.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
