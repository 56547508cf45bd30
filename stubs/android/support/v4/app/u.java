// Stand-in for the support library's FragmentManager (ProGuard name android.support.v4.app.u); hands on to android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class u {

    final FragmentManager manager;

    public u(FragmentManager manager) {
        this.manager = manager;
    }
}
