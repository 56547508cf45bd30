// Stand-in for the support library's RecyclerView.ViewHolder (ProGuard name android.support.v7.widget.da).
package android.support.v7.widget;

import android.view.View;

public abstract class da {

    final View itemView;
    /** Set by RecyclerView each time it binds this holder. */
    int position = -1;

    public da(View itemView) {
        this.itemView = itemView;
    }

    /** getAdapterPosition. */
    public final int e() {
        return position;
    }
}
