// Stand-in for the support library's android.support.v4.widget.DrawerLayout: a FrameLayout whose drawer
// children (a NavigationView, or a child with layout_gravity start/end/left/right) stay hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeDrawers();
    }

    /** This stand-in has one side, so the gravity is not looked at. */
    public void openDrawer(int gravity) {
        setDrawersVisibility(View.VISIBLE);
    }

    public void closeDrawers() {
        setDrawersVisibility(View.GONE);
    }

    private void setDrawersVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = ((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (child instanceof NavigationView || side == Gravity.LEFT || side == Gravity.RIGHT) {
                // Drawers are shown or hidden at once, with no slide, scrim or tap-outside closing
                // as in the library.
                child.setVisibility(visibility);
            }
        }
    }
}
