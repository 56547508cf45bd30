// Stand-in for the support library's FragmentStatePagerAdapter (ProGuard name android.support.v4.app.ad):
// the pager asks it for a page's fragment and it puts that fragment in the pager through the fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class ad {

    private final u fragmentManager;

    public ad(u fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** getItem. */
    public abstract Fragment a(int position);

    /** getPageTitle. */
    public CharSequence b(int position) {
        return null;
    }

    /** getCount. */
    public abstract int b();

    /** Shows the page at position as the only fragment in container (which must have an id). */
    public void showPage(ViewGroup container, int position) {
        fragmentManager.manager.beginTransaction().replace(container.getId(), a(position)).commitNowAllowingStateLoss();
    }
}
