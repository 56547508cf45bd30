package in.renrilin.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.cb;
import android.support.v7.widget.cl;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.renrilin.R;

import org.json.JSONException;

public class MenuFragment extends Fragment {

    private RecyclerView recyclerView;
    private cb adapter;
    private cl layoutManager;
    int categoryId;
    int storeId;
    SharedPreferences preferences;
    Context context;

    /**
     * Builds the fragment from store and category ids. These bundle keys must match the ones read
     * back in a(Bundle).
     */
    public static MenuFragment newInstance(int storeId, int categoryId) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("storeId", storeId);

        menuFragment.g(args);
        return menuFragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The application context is kept for the cart count listeners, which use it long after
        // binding.
        context = h().getApplicationContext();
        categoryId = g().getInt("categoryId");
        storeId = g().getInt("storeId");
        // The cart listeners registered by the adapter watch this preferences file.
        preferences = h().getSharedPreferences("CART1", Context.MODE_PRIVATE);
    }

    @Override
    public android.view.View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list_new, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);

        this.layoutManager = new LinearLayoutManager(h());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // If the menu JSON can't be read, the exception is printed, the adapter stays null and the
        // list shows nothing.
        try {
            this.adapter = new MenuAdapter(this);
        } catch(JSONException e){
            e.printStackTrace();
        }
        this.recyclerView.setAdapter(this.adapter);
        return view;

    }
}
