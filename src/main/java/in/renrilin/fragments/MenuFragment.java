/*
 * Shows one category of a store's menu as a single-row RecyclerView filled by MenuAdapter.
 * newInstance stores the store and category ids as arguments. onCreate reads them back and opens
 * the "CART1" preferences. onCreateView then builds the adapter, which reads these fields, so it
 * relies on onCreate having run first.
 */
package in.renrilin.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;

import org.json.JSONException;

public class MenuFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    int categoryId;
    int storeId;
    /**
     * Private "CART1" preferences on which the adapter registers each row's cart count listener.
     */
    SharedPreferences preferences;
    /**
     * Application context kept for the cart count listeners' CartStore queries.
     */
    Context context;

    public static MenuFragment newInstance(int storeId, int categoryId) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("storeId", storeId);

        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        // Requires arguments, so the fragment has to be created through newInstance.
        categoryId = getArguments().getInt("categoryId");
        storeId = getArguments().getInt("storeId");
        preferences = getActivity().getSharedPreferences("CART1", Context.MODE_PRIVATE);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list_new, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);

        this.layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        try {
            this.adapter = new MenuAdapter(this);
        } catch(JSONException e){
            e.printStackTrace();
        }
        this.recyclerView.setAdapter(this.adapter);
        return view;

    }
}
