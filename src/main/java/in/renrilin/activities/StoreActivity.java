/*
 * Shows one store's catalog. It reads the store and category ids from saved state or from the
 * launching intent, loads the store record from CatalogDb, and fills the collapsing toolbar,
 * backdrop and navigation drawer. Stores 1 and 3, opened at top level and not restored, are first
 * synced through fetchStore; every other case goes straight to setupPager. setupPager builds the
 * category pages and the cart bar. The cart count is tracked by a listener on the CART1
 * preferences, which is registered in setupPager and onResume and unregistered in onDestroy.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CartStore;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.UserApi;
import in.renrilin.adapters.CategoryPagerAdapter;
import in.renrilin.helpers.SlidingTabLayout;
import in.renrilin.helpers.VolleySingleton;

public class StoreActivity extends AppCompatActivity {

    /**
     * 0 when no id is passed. Ids 1 and 3 are handled specially throughout: they get a sync before
     * paging, they hide the custom-order section, and they skip the null-menu check; only id 1
     * shows the search menu item.
     */
    int storeId = 0;
    private Store store;
    private int categoryId = 0;
    private CatalogDb repository;

    private CategoryPagerAdapter pagerAdapter;
    private android.support.v7.widget.Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private NetworkImageView backdropImage;
    private SlidingTabLayout tabLayout;
    private NavigationView navigationView;
    private String categoryName;
    RelativeLayout loaderLayout;
    Button retryButton;
    ProgressBar progressBar;
    DrawerLayout drawerLayout;
    ViewPager viewPager;
    TextView cartCountView;

    private SharedPreferences cartPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener cartPrefsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        // open() is called here and again in every onResume.
        repository = CatalogDb.getInstance(this.getApplicationContext());
        repository.open();

        loaderLayout = (RelativeLayout) findViewById(R.id.loader);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        retryButton = (Button) findViewById(R.id.retry);
        retryButton.setOnClickListener(new StoreClickListener(this));

        // A restored bundle takes priority over the intent extras. Both use the keys written in
        // onSaveInstanceState. If the intent carries no extras, extras is null and the reads below
        // throw.
        Bundle extras = savedInstanceState;
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        }

        categoryId      = extras.getInt("EXTRA_CURR_CATEGORY_ID", 0);
        categoryName    = extras.getString("EXTRA_CURR_CATEGORY_NAME");
        storeId         = extras.getInt("EXTRA_STORE_ID", 0);

        if (storeId == 1 || storeId == 3) {
            findViewById(R.id.customOrderWrap).setVisibility(View.GONE);
        }

        // onSaveInstanceState always writes ORIANT as true, so a recreated activity never goes
        // back through fetchStore.
        boolean isOrient = extras.getBoolean("ORIANT", false);

        // store is used without a null check for its name, image and menu, so the record for
        // storeId must already exist in CatalogDb.
        store = repository.getStore(storeId);

        // A category name, when given, replaces the store name as the title.
        if (categoryName == null) {
            collapsingToolbar.setTitle(store.getName());
        } else {
            collapsingToolbar.setTitle(categoryName);
        }

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        actionBar.setDisplayHomeAsUpEnabled(true);

        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        backdropImage = (NetworkImageView) findViewById(R.id.backdrop);
        // Only an image containing a dot is used as an image file name. Otherwise the backdrop
        // is INVISIBLE, so it still takes up its space.
        if (store.getImage().contains(".")) {
            String image = "http://catalog.example/images/stores/s/" + store.getImage();
            backdropImage.setImageUrl(image, VolleySingleton.getInstance(getApplicationContext()).getImageLoader());
        } else {
            backdropImage.setVisibility(View.INVISIBLE);
        }

        // Navigation drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if ( navigationView != null ) {
            setupNavigation( navigationView );
        }

        // A non-zero category id, a restored state, or any store other than 1 and 3 builds the
        // pager at once from local data.
        if (categoryId == 0 && !isOrient && (storeId == 1 || storeId == 3)) {
            fetchStore();
        } else {
            setupPager();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("EXTRA_CURR_CATEGORY_ID", categoryId);
        savedInstanceState.putString("EXTRA_CURR_CATEGORY_NAME", categoryName);
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        // Always true, whatever was read in onCreate, so a recreated activity takes the setupPager
        // path.
        savedInstanceState.putBoolean("ORIANT", true);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The sync result goes to StoreResultCallback, which is given this activity.
     */
    final void fetchStore() {
        repository.syncStore(storeId, new StoreResultCallback(this));
    }

    final void setupPager() {

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built from storeId and categoryId; its hasCategories value then picks the
        // starting page.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), getApplicationContext(), storeId, categoryId);

        viewPager.setAdapter(pagerAdapter);

        // By default open catalog if the selected page has categories
        if (pagerAdapter.hasCategories == 1) {
            viewPager.setCurrentItem(1);
        }

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setCustomTabColorizer(new StoreTabColorProvider(this));
        tabLayout.setViewPager(viewPager);

        loaderLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        // Hide tabs for stores without catalogue
        if (storeId != 1 && storeId != 3 && store.getMenu().equals("null")) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            findViewById(R.id.customOrderNote).setVisibility(View.VISIBLE);
        }

        // cartBar
        final RelativeLayout cartBar = (RelativeLayout) findViewById(R.id.cart_bar);
        cartBar.setOnClickListener( new OpenCartListener(this) );

        cartCountView = (TextView) findViewById(R.id.total_items);
        // cartPrefs is only watched for changes; the count itself comes from CartStore.
        cartPrefs = getSharedPreferences("CART1", MODE_PRIVATE);
        int quantity = CartStore.getQuantity(getApplicationContext(), storeId, 0);

        cartCountView.setText(quantity+"");

        if (quantity > 0) {
            // Converts 50dp to pixels, rounding to nearest: at density 2.0, 50*2+0.5 = 100.5,
            // which truncates to 100 px. The pager gets this much bottom padding only while the
            // cart bar is shown.
            float scale = getResources().getDisplayMetrics().density;
            int px = (int) (50 * scale + 0.5f);
            viewPager.setPadding(0, 0, 0, px);
            cartBar.setVisibility(View.VISIBLE);
        } else {
            cartBar.setVisibility(View.GONE);
        }

        // A new listener is created here and given the cart bar. onResume registers it again, and
        // onDestroy removes it.
        cartPrefsListener = new CartBadgeListener(this, cartBar);
        cartPrefs.registerOnSharedPreferenceChangeListener(cartPrefsListener);
    }

    /**
     * An empty AccessToken means a guest: the logged-in group is hidden and the guest group shown.
     * For a signed-in user only the guest group is hidden, so logged_user keeps whatever
     * visibility the menu resource gives it. The drawer header shows the stored user name, or the
     * guest string.
     */
    private void setupNavigation(NavigationView navigationView) {
        SharedPreferences sharedPreferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        String loginToken = sharedPreferences.getString("AccessToken", "");
        String location = sharedPreferences.getString("LocationName", "");

        navigationView.getMenu().findItem(R.id.nav_location).setTitle(location);

        if (loginToken.equals("")) {
            navigationView.getMenu().setGroupVisible(R.id.logged_user, false);
            navigationView.getMenu().setGroupVisible(R.id.guest_user, true);
        } else {
            navigationView.getMenu().setGroupVisible(R.id.guest_user, false);
        }

        String loggedName = sharedPreferences.getString("User.name", "");

        ((TextView)navigationView.findViewById(R.id.name)).setText(loginToken.equals("") ? getString(R.string.guest) : loggedName);

        navigationView.setNavigationItemSelectedListener(new StoreNavigationListener(this));
    }

    final void openLocation() {
        startActivity(new Intent(getApplicationContext(), LocationActivity.class));
    }

    final void openContactUs() {
        startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
    }

    final void openInvite() {
        startActivity(new Intent(getApplicationContext(), InviteActivity.class));
    }

    final void openAccountDetails() {
        startActivity(new Intent(getApplicationContext(), AccountDetailsActivity.class));
    }

    final void openOrders() {
        startActivity(new Intent(getApplicationContext(), OrdersActivity.class));
    }

    final void openAddresses() {
        startActivity(new Intent(getApplicationContext(), AddressesActivity.class));
    }

    final void openSignup() {
        startActivity(new Intent(getApplicationContext(), SignupActivity.class));
    }

    final void logout() {
        new UserApi( getApplicationContext() ).logout();
        // setupNavigation re-reads AccessToken, so the drawer switches to the guest menu only if
        // UserApi.logout has cleared it.
        setupNavigation(navigationView);
        Toast toast = Toast.makeText( getApplicationContext(), "Logged out successfully.", Toast.LENGTH_SHORT );
        toast.setGravity( Gravity.CENTER, 0, 0 );
        toast.show();
    }

    final void openLogin() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Search is offered only in store 1; it opens SearchProductsActivity with the id under the
        // key storeId.
        if (storeId != 1) {
            menu.findItem(R.id.asearch).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action_handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like back, closing this screen.
                onBackPressed();
                action_handled = true;
                break;
            case R.id.asearch:
                Intent intent = new Intent(this, SearchProductsActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                action_handled = true;
                break;
            default:
                action_handled =  super.onOptionsItemSelected(item);
                break;
        }
        return action_handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate has already opened the repository.
        repository.open();
        // cartPrefs stays null until setupPager runs, for example while fetchStore is still
        // pending, so registration is skipped until then.
        if (cartPrefs != null) {
            cartPrefs.registerOnSharedPreferenceChangeListener(cartPrefsListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The same null guard applies: if the pager was never built, there is no listener to
        // remove.
        if (cartPrefs != null) {
            cartPrefs.unregisterOnSharedPreferenceChangeListener(cartPrefsListener);
        }
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler. It opens CustomOrderActivity for this store
     * under the same EXTRA_STORE_ID key.
     */
    public void customOrderClick(View view) {
        Intent intent = new Intent(this, CustomOrderActivity.class);
        intent.putExtra("EXTRA_STORE_ID", storeId);
        startActivity(intent);
    }
}
