/*
 * Lists the fragment's categories, one row each, reading the fragment's categories list directly
 * for both the row count and each row's name. A row's click handling is set up by its view holder,
 * not here.
 */
package in.renrilin.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;

public class CategoryAdapter extends RecyclerView.Adapter {

    final CategoryListFragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindCategory((CategoryViewHolder) holder, position);
    }

    public CategoryAdapter(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_list_new_item, parent, false);
        return new CategoryViewHolder(this, layoutView);
    }

    /**
     * The name comes from the category at this position of the list loaded by the fragment.
     */
    public void bindCategory(CategoryViewHolder holder, int position) {
        holder.nameView.setText(this.fragment.categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return this.fragment.categories.size();
    }
}
