/*
 * Fragment that shows one category's products in a vertical list. newInstance packs the store and
 * category ids into the arguments, onCreate reads them back, and onCreateView hands them to a
 * ProductListAdapter. Because the ids travel in the arguments bundle rather than in constructor
 * parameters, they survive the system recreating the fragment.
 */
package in.renrilin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;
import in.renrilin.adapters.ProductListAdapter;

/**
 * One pager page of a catalogue store: the products of one category.
 */
public class ProductListFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private int categoryId;
    private int storeId;

    /**
     * Builds the fragment from store and category ids. The bundle keys must match the ones read
     * back in a(Bundle).
     */
    public static ProductListFragment newInstance(int storeId, int categoryId) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle args = new Bundle();
        // Each key here must match the one passed to getInt in onCreate, or that id silently reads
        // as 0.
        args.putInt("categoryId", categoryId);
        args.putInt("storeId", storeId);
        productListFragment.setArguments(args);
        return productListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both ids keep their default of 0.
        if (getArguments() != null) {
            this.categoryId = getArguments().getInt("categoryId");
            this.storeId = getArguments().getInt("storeId");
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list_new, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A fixed size lets RecyclerView skip re-measuring itself when items change. This holds
        // only while the list's own size does not depend on its content.
        this.recyclerView.setHasFixedSize(true);

        // With the activity and no orientation argument, LinearLayoutManager lays items out
        // vertically.
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);

        // The adapter gets the activity, not the application context, because its click
        // listeners start activities without NEW_TASK.
        this.adapter = new ProductListAdapter(getActivity(), this.storeId, this.categoryId);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }
}
