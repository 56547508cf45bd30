/*
 * Passes search replies through as raw text. A reply counts as failed if the text error appears
 * anywhere in it, not only as a key.
 */
package in.renrilin.data;

import com.android.volley.Response;

import in.renrilin.helpers.ResultCallback;

class SearchListener implements Response.Listener<String> {

    final ResultCallback callback;
    final CatalogDb repository;

    SearchListener(CatalogDb repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        if(response.contains("error")) {
            callback.onResult(false, "");
        } else {
            callback.onResult(true, response);
        }
    }

}
