/*
 * Shows the child categories of one category in a store as a vertical list. An instance is made
 * through newInstance, which stores the two ids as arguments. onCreate reads them back, opens the
 * shared CatalogDb and loads the category list once. onCreateView then builds the RecyclerView
 * with a CategoryAdapter that reads that list straight from this fragment. The list is not
 * reloaded afterwards, so the adapter's row count stays as first loaded.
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
import in.renrilin.data.CatalogDb;
import in.renrilin.data.SimpleItem;

import java.util.List;

public class CategoryListFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private int categoryId;
    private int storeId;
    /**
     * Package-visible so that CategoryAdapter and CategoryItemClickListener can read entries by
     * position.
     */
    List<SimpleItem> categories;

    public static CategoryListFragment newInstance(int storeId, int categoryId) {
        CategoryListFragment categoryListFragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("storeId", storeId);
        categoryListFragment.setArguments(args);
        return categoryListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0, and the query below runs with those values.
        if (getArguments() != null) {
            this.categoryId = getArguments().getInt("categoryId");
            this.storeId = getArguments().getInt("storeId");
        }
        // The singleton is opened first so that getCategories on the next line can query it.
        CatalogDb.getInstance(getActivity().getApplicationContext()).open();
        this.categories = CatalogDb.getInstance(getActivity().getApplicationContext()).getCategories(this.storeId, this.categoryId);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list_new, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);

        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);

        // The adapter holds this fragment, so it sees the categories loaded in onCreate, which
        // runs before this view is built.
        this.adapter = new CategoryAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        return view;
    }
}
