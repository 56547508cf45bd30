/*
 * Opens the store screen for a tapped category, passing the category's id, name and store id as
 * extras, with a fade transition.
 */
package in.renrilin.fragments;

import android.content.Intent;
import android.view.View;

import in.renrilin.data.SimpleItem;
import in.renrilin.activities.StoreActivity;

class CategoryItemClickListener implements View.OnClickListener {

    final CategoryViewHolder holder;
    final CategoryAdapter adapter;

    CategoryItemClickListener(CategoryViewHolder holder, CategoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not at bind time, so a recycled holder opens the
        // category it shows now.
        int position = this.holder.getAdapterPosition();
        SimpleItem category = this.holder.adapter.fragment.categories.get(position);
        Intent intent = new Intent(this.holder.adapter.fragment.getActivity(), StoreActivity.class);
        intent.putExtra("EXTRA_CURR_CATEGORY_ID", category.getId());
        intent.putExtra("EXTRA_CURR_CATEGORY_NAME", category.getName());
        intent.putExtra("EXTRA_STORE_ID", category.getStoreId());
        this.holder.adapter.fragment.startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition into the
        // new screen.
        this.holder.adapter.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
