/*
 * Callback through which SlidingTabLayout gets the colour for a tab's text and for its underline,
 * by tab index.
 */
package in.renrilin.helpers;

/**
 * Gives SlidingTabLayout the colour that marks the tab at an index.
 */
public interface ColorProvider {
    int getTabColor(int index);
}
