/*
 * Response listener that ignores the body, for requests whose reply the caller does not need.
 */
package in.renrilin.data;

import com.android.volley.Response;

/**
 * No-op response listener
 */
class NoOpResponseListener implements Response.Listener<String> {
    final UserApi owner;

    NoOpResponseListener(final UserApi owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {

    }
}
