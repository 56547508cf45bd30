// Stand-in for GoogleApiClient.Builder (short name q).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class q {
    private final Context context;
    private final List<r> callbacks = new ArrayList<r>();
    private Activity managingActivity;

    public q(Context context) {
        this.context = context;
    }

    /** enableAutoManage: the client connects in the activity's onStart and disconnects in its onStop. */
    public q a(Activity activity, int clientId, t listener) {
        managingActivity = activity;
        return this;
    }

    /** addConnectionCallbacks. */
    public q a(r callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener: the stand-in never fails to connect. */
    public q a(t listener) {
        return this;
    }

    /** addApi. */
    public q a(Api api) {
        return this;
    }

    /** build. */
    public p b() {
        final p client = new p(context, callbacks);
        if (managingActivity != null) {
            managingActivity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityStarted(Activity a) { client.b(); }
                public void onActivityStopped(Activity a) { client.c(); }
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
        }
        return client;
    }
}
