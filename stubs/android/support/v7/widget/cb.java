// Stand-in for the support library's RecyclerView.Adapter (ProGuard name android.support.v7.widget.cb).
package android.support.v7.widget;

import android.view.ViewGroup;

public abstract class cb {

    /** The list showing this adapter's rows, set by RecyclerView.setAdapter. */
    RecyclerView recyclerView;

    /** onCreateViewHolder. */
    public abstract da a(ViewGroup parent, int viewType);

    /** onBindViewHolder. */
    public abstract void a(da holder, int position);

    /** getItemCount. */
    public abstract int a();

    /** notifyDataSetChanged. */
    public final void c() {
        if (recyclerView != null) recyclerView.bindRows();
    }

    /** notifyItemRemoved. */
    public final void c(int position) {
        c();
    }

    /** notifyItemRangeChanged. */
    public final void a(int positionStart, int itemCount) {
        c();
    }
}
