/*
 * Lets the user pick a locality. A Google API client with the Places geo data and location APIs is
 * handed to a LocalityAutocompleteAdapter, along with fixed lat/lng bounds, the search text field
 * and a progress bar, and that adapter fills the RecyclerView. The clear icon and the "use current
 * location" row each get a listener built around this activity. Each time the screen resumes it
 * checks the GPS and network providers and asks the adapter to detect the current location only
 * when both are on. The client is auto-managed, so its connection follows the activity lifecycle.
 */
package in.renrilin.activities;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import in.renrilin.R;
import in.renrilin.adapters.LocalityAutocompleteAdapter;

public class LocationActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Rectangle given as south-west corner, then north-east corner, and passed to the adapter as
     * the search area; it is static, so every instance uses the same bounds.
     */
    private static final LatLngBounds searchBounds = new LatLngBounds(new LatLng(22.948277, 72.46994), new LatLng(23.13594, 72.679367));
    EditText searchView;
    LocalityAutocompleteAdapter adapter;
    protected GoogleApiClient apiClient;
    private ImageView clearButton;
    private LinearLayout useCurrentLocationLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        // enableAutoManage with client id 0 ties connect and disconnect to this activity and sends
        // failures to onConnectionFailed below. The client must exist before the adapter is built,
        // because the adapter receives it.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API)
                .build();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        ab.setDisplayHomeAsUpEnabled(true);

        useCurrentLocationLayout = (LinearLayout) findViewById(R.id.useCurrentLocation);

        searchView = (EditText) findViewById(R.id.search_viewv);
        searchView.setHint("Search locality");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring on each update.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the search field and the progress bar directly, so watching the text
        // and showing loading are handled there, not in this activity.
        adapter = new LocalityAutocompleteAdapter(this, apiClient, searchBounds, searchView, findViewById(R.id.progressBar));
        recyclerView.setAdapter(adapter);

        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new LocationClearListener(this));

        // The GPS-check listener sits on the whole "use current location" row, not on a single
        // icon.
        useCurrentLocationLayout.setOnClickListener(new LocationGpsCheckListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // An exception from isProviderEnabled is swallowed and leaves the flag false, so an error
        // on either provider counts as disabled and skips detection.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        // This runs on every resume, not only the first start. Enabling both providers while away
        // from the screen and then coming back therefore triggers detection.
        if (gps_enabled && network_enabled) {
            // get current location
            adapter.detectCurrentLocation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The login menu is reused here, and its done action is hidden because this screen has
        // nothing to submit.
        inflater.inflate(R.menu.menu_login, menu);

        // hide done menu item
        MenuItem doneItem = menu.findItem(R.id.action_done);
        doneItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is treated the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // connection failure callback: error code 13 closes the screen
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.getErrorCode() == ConnectionResult.CANCELED) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
