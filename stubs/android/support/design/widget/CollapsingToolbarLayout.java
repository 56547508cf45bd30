// Stand-in for the design library's android.support.design.widget.CollapsingToolbarLayout: a FrameLayout
// that never collapses and shows its title on its child Toolbar.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no Toolbar child the title is silently dropped, whereas the design library's layout
     * draws its title itself.
     */
    public void setTitle(CharSequence title) {
        Toolbar toolbar = toolbar();
        if (toolbar != null) toolbar.setTitle(title);
    }

    /** There is no expanded state here, so both colours go to the one title. */
    public void setExpandedTitleColor(int color) {
        setCollapsedTitleTextColor(color);
    }

    public void setCollapsedTitleTextColor(int color) {
        Toolbar toolbar = toolbar();
        if (toolbar != null) toolbar.setTitleTextColor(color);
    }

    private Toolbar toolbar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) return (Toolbar) getChildAt(i);
        }
        return null;
    }
}
