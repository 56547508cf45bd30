/*
 * Gives every store tab the same color, taken from the tabsScrollColor resource; the index
 * argument is ignored.
 */
package in.renrilin.activities;

import in.renrilin.R;
import in.renrilin.helpers.ColorProvider;

class StoreTabColorProvider implements ColorProvider {

    final StoreActivity activity;

    StoreTabColorProvider(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getTabColor(int index) {
        return activity.getResources().getColor(R.color.tabsScrollColor);
    }
}
