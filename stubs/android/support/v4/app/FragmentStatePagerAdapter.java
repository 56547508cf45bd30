// Stand-in for the support library's FragmentStatePagerAdapter:
// the pager asks it for a page's fragment and it puts that fragment in the pager through the fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract int getCount();

    /** Shows the page at position as the only fragment in container (which must have an id). */
    public void showPage(ViewGroup container, int position) {
        // Each call builds a new fragment and drops the old one with its saved state, while the
        // library's adapter keeps page state.
        fragmentManager.manager.beginTransaction().replace(container.getId(), getItem(position)).commitNowAllowingStateLoss();
    }
}
