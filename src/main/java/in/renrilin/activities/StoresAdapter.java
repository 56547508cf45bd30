/*
 * Feeds the stores list into a RecyclerView, reading the activity's stores list directly for both
 * count and row content. The activity must therefore call notifyDataSetChanged after replacing
 * that list. Each row holder is inflated once and then rebound with the name, categories and
 * optional image.
 */
package in.renrilin.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;

public class StoresAdapter extends RecyclerView.Adapter {

    final StoresActivity activity;

    public StoresAdapter(StoresActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoreViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((StoresViewHolder) holder, position);
    }



    /**
     * Inflates without attaching to the parent, because RecyclerView adds the view itself. The
     * holder wires the row's click listener.
     */
    public StoresViewHolder createStoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_stores_item, parent, false);
        return new StoresViewHolder(this, view);
    }

    /**
     * A recycled holder may already have shown an image, so both branches set visibility
     * explicitly.
     */
    public void bindStore(final StoresViewHolder holder, int position) {
        holder.nameView.setText(this.activity.stores.get(position).getName());
        holder.categoriesView.setText(this.activity.stores.get(position).getCategories());
        // An image containing a dot is loaded as an image file name under the store image path.
        // Otherwise the image is INVISIBLE, keeping its space so rows stay aligned.
        if (this.activity.stores.get(position).getImage().contains(".")) {
            holder.imageView.setImageUrl("http://basketly.example/images/stores/s/" + this.activity.stores.get(position).getImage(), this.activity.imageLoader);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.activity.stores.size();
    }
}
