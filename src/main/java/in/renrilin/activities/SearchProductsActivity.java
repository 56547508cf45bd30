/*
 * Product search screen for one store. handleIntent takes the store id and, for search intents,
 * the query, and search passes it to CatalogDb with a SearchProductsCallback. Results show in a
 * RecyclerView backed by SearchProductsAdapter, and the text field and clear icon are wired to
 * listener classes that receive this activity. A cart bar shows the store's cart count, and a
 * SearchCartBadgeListener is registered on the cart preferences in onCreate and unregistered in
 * onDestroy.
 */
package in.renrilin.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;
import in.renrilin.helpers.VolleySingleton;

public class SearchProductsActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private ImageView clearButton;
	private LinearLayout searchLayout;

    /**
     * Catalog database used for searches; it is opened in onCreate and again in onResume.
     */
    CatalogDb cartDatabase;
    ColorDrawable grayBackground;
    int storeId;
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    SharedPreferences cartPrefs;
	EditText searchInput;
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView resultsList;
    RecyclerView.Adapter resultsAdapter;
    TextView totalItemsView;
    String[] suggestions;
	com.android.volley.toolbox.ImageLoader imageLoader;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_products);

        // Cart preferences file whose changes the registered listener watches while the activity
        // lives.
        cartPrefs = getSharedPreferences("CART1", Context.MODE_PRIVATE);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        ab.setDisplayHomeAsUpEnabled(true);

        cartDatabase = CatalogDb.getInstance(getApplicationContext());
        // The database is opened before handleIntent, because a search intent queries it
        // immediately.
        cartDatabase.open();
        // handleIntent sets storeId, which the cart count further down also uses, so it must run
        // first.
        handleIntent(getIntent());
        searchInput = (EditText) findViewById(R.id.search_viewv);
		clearButton = (ImageView) findViewById(R.id.search_clear);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new SearchClearListener(this));

        imageLoader = VolleySingleton.getInstance(getApplicationContext()).getImageLoader();

		resultsList = (RecyclerView) findViewById(R.id.recyclerView);
		searchLayout = (LinearLayout) findViewById(R.id.search_view);
        grayBackground = new ColorDrawable(android.graphics.Color.LTGRAY);
        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16) {
            resultsList.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            searchLayout.setBackgroundDrawable(grayBackground);
        }
        else {
            resultsList.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            searchLayout.setBackground(grayBackground);
        }
		resultsList.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(SearchProductsActivity.this);
		resultsList.setLayoutManager(layoutManager);
        suggestions = new String[0];
        resultsAdapter = new SearchProductsAdapter(this);
		resultsList.setAdapter(resultsAdapter);

        if (savedInstanceState == null) {
            // The pre-draw listener is added only on a fresh start, not when the activity is
            // recreated from saved state.
            resultsList.getViewTreeObserver().addOnPreDrawListener(
                    new SearchPreDrawListener(this));
        }

        RelativeLayout cartBar = (RelativeLayout) findViewById(R.id.cart_bar);
        cartBar.setOnClickListener( new SearchCartClickListener(this));
        totalItemsView = (TextView) findViewById(R.id.total_items);
        // Reads the cart quantity for this store with product id 0; the bar is shown only when
        // that count is above 0.
        int quantity = CartStore.getQuantity(getApplicationContext(), storeId, 0);
        totalItemsView.setText(quantity + "");
        if(quantity > 0) cartBar.setVisibility(View.VISIBLE);
        else cartBar.setVisibility(View.GONE);

        prefsListener = new SearchCartBadgeListener(this, cartBar);
        cartPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
            onBackPressed();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leave without a transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this instance rereads the store id and, if it is a search,
        // runs the new query.
        handleIntent(intent);
    }
 
    /**
     * Handling intent data
     */
    private void handleIntent(Intent intent) {
        // A missing storeId extra gives 0. Non-search intents only set the store id and run no
        // query.
        storeId = intent.getIntExtra("storeId", 0);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            search(query);
        }
    }

    public void search(String query) {
        cartDatabase.search(storeId, query, new SearchProductsCallback(this, query));
    }

	@Override
	protected void onResume() {
        cartDatabase.open();
		super.onResume();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the listener does not keep receiving changes
        // after the activity is gone.
        cartPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }
 
}
