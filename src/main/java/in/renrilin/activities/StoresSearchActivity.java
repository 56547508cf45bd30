/*
 * Searches stores stored in CatalogDb. StoresSearchTextWatcher on the input and
 * StoresSearchClearListener on the clear icon both receive this activity. search replaces results
 * with the repository's matches, refreshes the adapter and scrolls to the top. openStore starts
 * StoreActivity for a given store id and leaves this screen on the back stack.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CatalogDb;
import in.renrilin.helpers.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class StoresSearchActivity extends AppCompatActivity {
    private CatalogDb repository;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * search reassigns this field on every query instead of filling the list in place, so
     * StoresSearchAdapter is given the activity rather than the list.
     */
    List<Store> results;
    private RecyclerView recyclerView;
    StoresSearchAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Toolbar toolbar;
    EditText searchInput;
    private ImageView clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_search);
        // Set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        actionBar.setDisplayHomeAsUpEnabled(true);
        imageLoader = VolleySingleton.getInstance( getApplicationContext() ).getImageLoader();
        repository  = CatalogDb.getInstance(getApplicationContext());
        // Opened once here, before any search can run against it.
        repository.open();
        results = new ArrayList<Store>();

        // Initializing Views
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new StoresSearchAdapter(this);
        this.recyclerView.setAdapter(this.adapter);

        // Utility views
        searchInput = (EditText) findViewById(R.id.search_viewv);
        clearButton = (ImageView) findViewById(R.id.search_clear);

        searchInput.addTextChangedListener(new StoresSearchTextWatcher(this));
        clearButton.setOnClickListener(new StoresSearchClearListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action_handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                action_handled = true;
                break;
            default:
                action_handled =  super.onOptionsItemSelected(item);
                break;
        }
        return action_handled;
    }

    public void search(String q) {
        // Each query swaps in a new list, redraws the whole adapter, and returns to the first
        // match.
        results = repository.searchStores(q);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    void openStore(int id) {
        Intent storeIntent = new Intent(getApplicationContext(), StoreActivity.class);
        storeIntent.putExtra( "EXTRA_STORE_ID", id );
        // Unlike StoresActivity.openStore, this neither finishes nor suppresses the animation, so
        // back from the store returns to the search.
        startActivity(storeIntent);
    }
}
