// Stand-in for Play services' GoogleApiClient (short name p): b() connect, c() disconnect, d() isConnected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class p {
    private final Context context;
    private final List<r> callbacks;
    private boolean connected;

    p(Context context, List<r> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** connect: nothing to reach, so it is connected at once; onConnected follows on the main looper. */
    public void b() {
        if (connected) {
            return;
        }
        connected = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (r callback : callbacks) {
                callback.a(null);
            }
        });
    }

    public void c() {
        connected = false;
    }

    public boolean d() {
        return connected;
    }
}
