package in.renrilin.activities;

import android.view.View;

/**
 * Clear button for the store search field.
 */
class SearchClearListener2 implements View.OnClickListener {

    final StoresSearchActivity activity;

    SearchClearListener2(StoresSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}
