// Stand-in for the support library's RecyclerView.LayoutManager (ProGuard name android.support.v7.widget.cl).
// The stand-in RecyclerView always lays its rows out vertically, so this keeps nothing.
package android.support.v7.widget;

public abstract class cl {
}
