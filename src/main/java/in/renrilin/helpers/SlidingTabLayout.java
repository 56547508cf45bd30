/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager builds one TextView per page
 * into an inner LinearLayout and listens for page changes. select stores the current index and
 * invalidates, and dispatchDraw then paints the underline beneath that tab. setCustomTabColorizer
 * must come before setViewPager for tab text to be coloured, since text colours are set only while
 * the tabs are built.
 */
package in.renrilin.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the pager adapter. Tapping a tab
 * opens its page; the current page's tab is underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final Paint paint = new Paint();
    private ColorProvider colorizer;
    private ViewPager viewPager;
    private int selected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to full width when the tabs are narrower than
        // the screen, so their weight of 1 spreads them evenly.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabColorizer(ColorProvider colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Old tabs are removed first so setViewPager can be called again, for example after the
        // page count changes.
        strip.removeAllViews();
        FragmentStatePagerAdapter adapter = viewPager.getAdapter();
        // 16dp in pixels, e.g. 32 on a density-2.0 screen; the vertical padding is half that.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            if (colorizer != null) {
                tab.setTextColor(colorizer.getTabColor(i));
            }
            // A final copy of i, because the anonymous listener can only capture final locals.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the underline is painted over the bottom of the tabs.
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index outside the strip, e.g. before any tabs exist, and
        // then nothing is drawn.
        View tab = strip.getChildAt(selected);
        if (tab != null && colorizer != null) {
            paint.setColor(colorizer.getTabColor(selected));
            int thickness = (int) (3 * getResources().getDisplayMetrics().density);
            // The bar spans the selected tab's left and right edges over the bottom 3dp of this
            // view, e.g. 6 pixels at density 2.0.
            canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
        }
    }
}
