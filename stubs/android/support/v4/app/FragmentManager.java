// Stand-in for the support library's FragmentManager; hands on to android.app.FragmentManager.
package android.support.v4.app;

/**
 * Offers no methods, unlike the library's manager, which begins transactions and finds fragments.
 */
public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
