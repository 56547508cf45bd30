// Stand-in for the support library's android.support.v7.widget.RecyclerView and its real-name nested
// Adapter/ViewHolder/LayoutManager: a scrolling vertical list that creates one row per item and binds
// every row again on each notify call.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<da> holders = new ArrayList<da>();
    private cb adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(cl layoutManager) {
    }

    public void setAdapter(cb adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        holders.clear();
        rows.removeAllViews();
        if (adapter != null) adapter.recyclerView = this;
        bindRows();
    }

    /** scrollToPosition. */
    public void a(int position) {
        scrollTo(0, position < rows.getChildCount() ? rows.getChildAt(position).getTop() : 0);
    }

    /** Keeps one holder per item, creating or dropping rows as the count changes, and binds each. */
    void bindRows() {
        int count = adapter == null ? 0 : adapter.a();
        while (holders.size() > count) {
            rows.removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < count; i++) {
            if (i == holders.size()) {
                da holder = adapter.a(rows, 0);
                holders.add(holder);
                rows.addView(holder.itemView);
            }
            holders.get(i).position = i;
            adapter.a(holders.get(i), i);
        }
    }

    /** RecyclerView.Adapter under its real name: the short names hand on to the real ones. */
    public abstract static class Adapter<VH extends ViewHolder> extends cb {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        @Override
        public final da a(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void a(da holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        @Override
        public final int a() {
            return getItemCount();
        }
    }

    /** RecyclerView.ViewHolder under its real name. */
    public abstract static class ViewHolder extends da {

        public ViewHolder(android.view.View itemView) {
            super(itemView);
        }
    }

    /** RecyclerView.LayoutManager under its real name. */
    public abstract static class LayoutManager extends cl {
    }
}
