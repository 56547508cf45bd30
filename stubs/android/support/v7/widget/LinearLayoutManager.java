// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager (vertical list, the only layout the stand-in RecyclerView has).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The context is ignored, and the list stays vertical whatever manager is set.
     */
    public LinearLayoutManager(Context context) {
    }
}
