/*
 * Home screen listing the stores. On create it sets up the toolbar and drawer, and validates any
 * saved access token in the background. It then either sends the user to LocationActivity when no
 * location is stored, or builds the store list and starts loading it. loadStores puts the screen
 * into its loading state and asks CatalogDb to sync stores, reporting to StoresLoadCallback; the
 * retry button calls back through StoresClickListener. openStore launches StoreActivity for a
 * chosen store id.
 */
package in.renrilin.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

public class StoresActivity extends AppCompatActivity {
    CatalogDb repository;
    com.android.volley.toolbox.ImageLoader imageLoader;
    List<Store> stores;
    RecyclerView recyclerView;
    StoresAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Toolbar toolbar;
    RelativeLayout loaderLayout;

    ProgressBar progressBar;
    Button retryButton;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        setContentView(R.layout.activity_stores);
        // Entry animation is suppressed; onStop and openSearch also pass 0, 0.
        overridePendingTransition(0, 0);
        setTitle(R.string.app_name);

        // Set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();
        // The home button shows a menu icon and opens the drawer in onOptionsItemSelected instead
        // of going back.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Navigation drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        if ( navigationView != null ) {
            setupNavigation( navigationView );
        }

        SharedPreferences sharedPreferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        String loginToken = sharedPreferences.getString("AccessToken", "");

        // Validation runs only when a token is stored. StoresResultCallback receives both this
        // activity and the UserApi instance.
        if ( ! loginToken.equals("") ) {
            UserApi userApi = new UserApi(getApplicationContext());
            userApi.validateToken(new StoresResultCallback(this, userApi));
        }

        imageLoader = VolleySingleton.getInstance( getApplicationContext() ).getImageLoader();
        repository  = CatalogDb.getInstance(getApplicationContext());

        // Starts empty on every create.
        stores = new ArrayList<Store>();

        String lcoation = getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("LocationLatLng", "");

        // With no saved LocationLatLng the activity finishes right away. The loader views, list
        // and adapter are then never set, so loadStores must not be reached on this path.
        if (lcoation.equals("")) {
            startActivity(new Intent(getApplicationContext(), LocationActivity.class));
            finish();
        } else {
            loaderLayout = (RelativeLayout) findViewById(R.id.loader);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            retryButton = (Button) findViewById(R.id.retry);

            // Initializing Views
            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            this.recyclerView.setHasFixedSize(true);
            this.layoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new StoresAdapter(this);
            this.recyclerView.setAdapter(this.adapter);

            // Loading stores
            repository.open();
            loadStores();
            // Handle the event when clicked retry when fetch is failed
            retryButton.setOnClickListener(new StoresClickListener(this));
        }
    }

    /**
     * Same drawer setup as in StoreActivity, but selections go to StoresNavigationListener. An
     * empty AccessToken shows the guest group; otherwise only the guest group is hidden.
     */
    void setupNavigation(NavigationView navigationView) {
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

        navigationView.setNavigationItemSelectedListener(new StoresNavigationListener(this));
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
        // Re-running setupNavigation updates the drawer right away, based on whatever AccessToken
        // now holds.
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action_handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home icon opens the drawer from the start edge.
                drawerLayout.openDrawer(Gravity.START);
                action_handled = true;
                break;
            case R.id.asearch:
                openSearch();
                action_handled = true;
                break;
            default:
                action_handled =  super.onOptionsItemSelected(item);
                break;
        }
        return action_handled;
    }

    private void openSearch() {
        Intent intent = new Intent(getApplicationContext(), StoresSearchActivity.class);
        startActivity(intent);
        // Also suppresses the animation when the search screen opens.
        overridePendingTransition(0, 0);
    }

    /**
     * Resets to the loading state: loader, spinner and loader text shown; list and retry button
     * hidden. It is reached from onCreate and from the retry click.
     */
    final void loadStores() {
        loaderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        findViewById(R.id.loaderText).setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        repository.syncStores(new StoresLoadCallback(this));
    }

    /**
     * getBack decides whether this list finishes after launching the store, which decides whether
     * back from the store returns here.
     */
    void openStore(int id, boolean getBack) {
        Intent storeIntent = new Intent(getApplicationContext(), StoreActivity.class);
        storeIntent.putExtra( "EXTRA_STORE_ID", id );
        // setFlags replaces any flags the intent already had with NO_ANIMATION alone.
        storeIntent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
        startActivity(storeIntent);

        // Close this activity
        if (getBack) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Called before super.onStop, so leaving this screen also skips the transition animation.
        overridePendingTransition(0,0);
        super.onStop();
    }
}
