/*
 * Expands or collapses one category section of the menu when its heading is tapped, and switches
 * the arrow image to match.
 */
package in.renrilin.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.renrilin.R;

class CategoryHeadingToggleListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final ViewGroup group;
    final ImageView arrow;

    CategoryHeadingToggleListener(MenuAdapter adapter, ViewGroup group, ImageView arrow) {
        this.adapter = adapter;
        this.group = group;
        this.arrow = arrow;
    }

    @Override
    public void onClick(View view) {
        // Any state but VISIBLE, including INVISIBLE, counts as collapsed. The arrow shows what
        // the next tap will do: the expand arrow while the section is collapsed, the collapse
        // arrow while it is open.
        if (this.group.getVisibility() == View.VISIBLE) {
            this.group.setVisibility(View.GONE);
            this.arrow.setImageDrawable(this.adapter.fragment.getResources().getDrawable(R.drawable.expand_arrow));
        } else {
            this.group.setVisibility(View.VISIBLE);
            this.arrow.setImageDrawable(this.adapter.fragment.getResources().getDrawable(R.drawable.collapse_arrow));
        }
    }
}
