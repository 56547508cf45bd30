/*
 * Turns a product search reply, a JSON array of id strings, into
 * SearchProductsActivity.suggestions and redraws the results list.
 */
package in.renrilin.activities;

import org.json.JSONArray;
import org.json.JSONException;

import in.renrilin.helpers.ResultCallback;

/**
 * Takes the product ids the server found; when it found none or failed, the local catalogue is
 * searched instead. Either way the ids become the suggestions shown.
 */
class SearchProductsCallback implements ResultCallback {

    final SearchProductsActivity activity;
    final String query;

    SearchProductsCallback(SearchProductsActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResult(boolean status, String message) {
        // Starts empty, so a failed request goes straight to the local search below.
        String[] ids = new String[0];
        if (status) {
            try {
                JSONArray array = new JSONArray(message);
                ids = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ids[i] = array.getString(i);
                }
            } catch (JSONException e) {
                // A malformed reply counts as no result and also leads to the local search.
                ids = new String[0];
            }
        }
        if (ids.length == 0) {
            // The local lookup uses the query this callback was built with, not the field's
            // current text.
            ids = activity.cartDatabase.getProductIdsMatching(activity.storeId, query);
        }
        activity.suggestions = ids;
        activity.resultsAdapter.notifyDataSetChanged();
    }
}
