/*
 * Passes a failed catalogue sync to Utils.handleError, which reports it through the caller's
 * callback; no local rows are changed on this path.
 */
package in.renrilin.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.Utils;

class StoreSyncErrorListener implements Response.ErrorListener {

    final CatalogDb repository;
    final ResultCallback callback;

    StoreSyncErrorListener(CatalogDb repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.handleError(error, callback);
    }
}
