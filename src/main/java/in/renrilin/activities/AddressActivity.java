/*
 * Edits one address or creates a new one, using a map, a place-suggestion field and two text
 * fields, then saves it to the server or to the local "address" SQLite table. onCreate builds the
 * Play services client before the suggestions adapter that uses it, reads a starting point from
 * preferences, and replaces that point with the stored row's "latlng" when an "address_id" extra
 * names an existing row. currentLocation is the shared position: the map marker, the address
 * lookup service and saveAddress all read it. Helper classes in this package read and write the
 * package-visible fields and flags. AddressResultReceiver is one of them: it fills locationInput
 * and clears addressFetching. Saving first checks that the point lies inside one of two polygons,
 * then branches on whether an access token is stored.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.PolyUtil;

import in.renrilin.R;
import in.renrilin.data.Address;
import in.renrilin.data.RenriLinDbHelper;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.FetchAddressIntentService;
import in.renrilin.helpers.PlaceAutocompleteAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback {
    /**
     * Southwest and northeast corners of a rectangle. It is passed to PlaceAutocompleteAdapter in
     * onCreate as the bounds for place suggestions.
     */
    private static final LatLngBounds CITY_BOUNDS = new LatLngBounds(
            new LatLng(22.948277, 72.469940), new LatLng(23.135940, 72.679367));

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient apiClient;

    /**
     * Package-visible so AddressResultReceiver can move focus here after an address lookup
     * returns.
     */
    EditText addressInput;
    AutoCompleteTextView locationInput;
    Marker marker;
    private CameraUpdate zoomUpdate;
    Address address = new Address();
    /**
     * AddressResultReceiver writes the lookup result into locationInput only while
     * updateLocationText is true, and resets it to true after every result. addressFetching is
     * true from the start of a lookup until its result arrives, and it drives
     * updateProgressVisibility. mapMoved is set true each time moveCameraToLocation repositions
     * the camera.
     */
    boolean updateLocationText = true,
            addressFetching,
            mapMoved = true;
    /**
     * Built with this activity, so the callback can reach the activity's fields when place details
     * arrive.
     */
    com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.places.PlaceBuffer> placeResultCallback =
            new PlaceDetailsCallback(this);
    PlaceAutocompleteAdapter placesAdapter;
    private EditText landmarkInput;
    private RenriLinDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Created at field initialisation and attached to locationInput in onCreate, so picking a
     * suggestion runs PlaceSuggestionClickListener.
     */
    private AdapterView.OnItemClickListener suggestionClickListener = new PlaceSuggestionClickListener(this);
    private ProgressBar progressBar;
    private ImageView clearButton;
    /**
     * Passed to FetchAddressIntentService in each request, so lookup results come back to this
     * activity.
     */
    private AddressResultReceiver resultReceiver;

    /**
     * The location whose address is shown.
     */
    protected Location currentLocation;

    /**
     * Null until onMapReady. moveCameraToLocation dereferences it, so it may only run after the
     * map is ready.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before placesAdapter is created below, because the adapter is given apiClient.
        buildApiClient();
        ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
        // Starts false so updateProgressVisibility shows the clear button, not the spinner, until
        // a lookup begins.
        addressFetching = false;
        resultReceiver = new AddressResultReceiver(this, new Handler());
        currentLocation = new Location("");
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // The preference holds "latitude,longitude", and the default text is used when it is
        // absent. For example "12.5,77.25" splits into index 0 = 12.5 (latitude) and index 1 =
        // 77.25 (longitude).
        String[] latlng = prefs.getString("LocationLatLng", "23.0300,72.5800").split(",");
        currentLocation.setLongitude(Double.parseDouble(latlng[1]));
        currentLocation.setLatitude(Double.parseDouble(latlng[0]));

        locationInput = (AutoCompleteTextView) findViewById(R.id.location);
        locationInput.setOnItemClickListener(suggestionClickListener);
        placesAdapter = new PlaceAutocompleteAdapter(this, android.R.layout.simple_list_item_1,
                apiClient, CITY_BOUNDS, null);
        locationInput.setAdapter(placesAdapter);

        // Kept as a field so moveCameraToLocation can zoom to level 16 after each pan.
        zoomUpdate = CameraUpdateFactory.zoomTo(16.0F);
        // "address_id" carries the local row _id, kept in the localId field. A missing extra reads
        // as 0 and no extras gives -1; both fail the "> 0" test below and mean a new address.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            address.setLocalId(extras.getInt("address_id"));
        } else {
            address.setLocalId(-1);
        }
        dbHelper = RenriLinDbHelper.getInstance(getApplicationContext());
        database = dbHelper.getWritableDatabase();
        addressInput = (EditText) findViewById(R.id.address);
        landmarkInput = (EditText) findViewById(R.id.landmark);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        clearButton = (ImageView) findViewById(R.id.clearText);
        clearButton.setOnClickListener(new AddressClearListener(this));

        // Only an existing local row takes this branch. That row's stored values then override the
        // preference location read above.
        if (address.getLocalId() > 0) {
            setTitle(R.string.title_activity_edit_address);
            String[] projection = {
                    "_id",
                    "id",
                    "address",
                    "landmark",
                    "locality",
                    "latlng"
            };
            // _id is compared with the number given as text, so "_id LIKE '7'" selects the row
            // whose _id is 7.
            String selection = "_id LIKE ?";
            String[] selectionArgs = {String.valueOf(address.getLocalId())};
            Cursor c = database.query(
                    "address",  // The table to query
                    projection,                               // The columns to return
                    selection,                                // The columns for the WHERE clause
                    selectionArgs,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );
            // Columns are read by position, in the order of the projection array. Reordering that
            // array changes which value lands in each field.
            c.moveToFirst();
            address.setLocalId(c.getInt(0));
            address.setId(c.getInt(1));
            address.setAddress(c.getString(2));
            address.setLandmark(c.getString(3));
            address.setLocality(c.getString(4));
            address.setLatlng(c.getString(5));
            c.close();
            addressInput.setText(address.getAddress());
            landmarkInput.setText(address.getLandmark());
            locationInput.setText(address.getLocality());
            // Saved rows keep latlng as "latitude,longitude", in the form written by saveAddress,
            // so the same split gives latitude at index 0.
            String[] latLng = address.getLatlng().split(",");
            currentLocation.setLatitude(Double.parseDouble(latLng[0]));
            currentLocation.setLongitude(Double.parseDouble(latLng[1]));
        }
    }

    /**
     * Reuses the menu_login menu, whose action_done item triggers saveAddress in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_done) {
            saveAddress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map, the marker, the first camera move and the camera listener are all set up here,
        // because each one needs the GoogleMap instance.
        map = googleMap;
        googleMap.setMyLocationEnabled(true);
        marker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
        // The marker is not draggable. moveCameraToLocation sets its position instead.
        marker.setDraggable(false);
        moveCameraToLocation();
        // The listener is attached only after the first positioning at currentLocation.
        googleMap.setOnCameraChangeListener(new AddressCameraListener(this));
    }

    /**
     * Puts the marker on currentLocation, jumps the camera there, and then animates to the zoom
     * level kept in zoomUpdate. It needs both map and marker, so it may only be called after
     * onMapReady.
     */
    final void moveCameraToLocation(){
        marker.setPosition(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        map.moveCamera(update);
        mapMoved = true;
        map.animateCamera(zoomUpdate);
    }

    /**
     * Connects on each start and disconnects in onStop, so the client is connected only while the
     * activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Connect the client.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checking isConnected first means a stop before the connection has finished does not call
        // disconnect.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    /**
     * Builds a GoogleApiClient.
     */
    protected synchronized void buildApiClient() {
        // Registers this activity for connection callbacks and failures and enables the Places geo
        // data and location APIs. synchronized keeps two callers from building clients at the same
        // time.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        apiClient.connect();
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    protected void startAddressService() {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", currentLocation);

        // Start the service.
        startService(intent);
    }

    /**
     * addressFetching is set, and the spinner shown, only when the service was started, because
     * AddressResultReceiver clears it when the service answers.
     */
    public void fetchAddress(){
        // The address is only requested while the client is connected.
        if (apiClient.isConnected() && currentLocation != null) {
            // The service is started before the flag is set. Both happen on the main thread, and
            // the receiver is given a main-thread Handler, so its reset of the flag cannot run in
            // between.
            startAddressService();
            addressFetching = true;
        }
        // This runs even when no request is made, so the spinner only shows while a lookup is
        // pending.
        updateProgressVisibility();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failed Play services connection shows a dialog and nothing else. Suggestions and
        // address lookups stay unavailable until a later connect succeeds.
        showError("Cannot connect to Google Maps at this time. Please try again.");
    }

    /**
     * With an access token the address is saved on the server: a server id > 0 updates it,
     * otherwise it is added. Without a token it is kept only in the local "address" table, keyed
     * by the local _id held in localId.
     */
    private void saveAddress() {
        // An invalid input only sets an error on a field, and nothing is stored.
        if (validateInput()) {
            address.setAddress(addressInput.getText().toString());
            address.setLandmark(landmarkInput.getText().toString());
            address.setLocality(locationInput.getText().toString());
            // For example latitude 12.5 and longitude 77.25 are stored as "12.5,77.25". onCreate
            // and AddressesActivity split this form back on the comma.
            address.setLatlng(currentLocation.getLatitude()+","+currentLocation.getLongitude());
            String userTokenId = getApplicationContext().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("AccessToken", "");
            // matches("") is true only for an empty token, so any stored token leads to the server
            // branch.
            if (!userTokenId.matches("")) {
                //Show progress, update on server..
                ProgressDialog progress = new ProgressDialog(this);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.setMessage("Updating...");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
                UserApi api = new UserApi(getApplicationContext());
                // A server id above 0 means the server already knows this address. Otherwise the
                // address is added, and SaveAddressCallback receives the result.
                if(address.getId() > 0){
                    //Update address
                    api.updateUserAddress(address, new ProgressDismissCallback(this, progress));
                } else {
                    //Add new address
                    api.addUserAddress(address, new SaveAddressCallback(this, progress));
                }
            } else {
                //Save address to local db...
                if (address.getLocalId() > 0) {
                    updateAddress(address);
                } else {
                    insertAddress(address);
                }
            }
        }
    }

    /**
     * The checks run in order: address text, then locality text, then the map point. Only the
     * first failing check sets an error and takes focus. It returns true only when all three pass.
     */
    private boolean validateInput() {
        boolean result = false;
        String address = addressInput.getText().toString();
        String location = locationInput.getText().toString();
        // The error is shown and focus is taken only when the field does not already have it.
        if (address.trim().matches("")) {
            addressInput.setError("Required");
            if (!addressInput.hasFocus())
                addressInput.requestFocus();
        } else if (location.trim().matches("")) {
            locationInput.setError("Required");
            if (!locationInput.hasFocus())
                locationInput.requestFocus();
        } else {
            // Two hard-coded service-area polygons, given as ordered vertex lists. PolyUtil treats
            // each list as a closed ring from the last vertex back to the first.
            List<LatLng> serviceRange1 = new ArrayList<LatLng>();
            serviceRange1.add(new LatLng(22.981784736284887,72.5101089477539));
            serviceRange1.add(new LatLng(22.9858936214031,72.56675720214844));
            serviceRange1.add(new LatLng(22.960290070337315,72.57499694824219));
            serviceRange1.add(new LatLng(22.954599733786562,72.59696960449219));
            serviceRange1.add(new LatLng(22.965980167474108,72.62958526611328));
            serviceRange1.add(new LatLng(22.98146866302236,72.64881134033203));
            serviceRange1.add(new LatLng(23.00359200514999,72.66220092773438));
            serviceRange1.add(new LatLng(23.025711721215245,72.67215728759766));
            serviceRange1.add(new LatLng(23.05319831033747,72.67078399658203));
            serviceRange1.add(new LatLng(23.071203723517566,72.65945434570312));
            serviceRange1.add(new LatLng(23.079731762449878,72.64572143554688));
            serviceRange1.add(new LatLng(23.084469328165294,72.6251220703125));
            serviceRange1.add(new LatLng(23.083205993631353,72.59490966796875));
            serviceRange1.add(new LatLng(23.11036506900494,72.59319305419922));
            serviceRange1.add(new LatLng(23.104996849988797,72.56641387939453));
            serviceRange1.add(new LatLng(23.08920672692467,72.56229400634766));
            serviceRange1.add(new LatLng(23.08352182837784,72.54409790039062));
            serviceRange1.add(new LatLng(23.078784229274422,72.52693176269531));
            serviceRange1.add(new LatLng(23.070256130257018,72.51457214355469));
            serviceRange1.add(new LatLng(23.05477782892971,72.50221252441406));
            serviceRange1.add(new LatLng(23.044984514956717,72.4932861328125));
            serviceRange1.add(new LatLng(23.02918734674459,72.48985290527344));
            serviceRange1.add(new LatLng(23.01022830082909,72.49259948730469));
            serviceRange1.add(new LatLng(22.993478927085004,72.4991226196289));

            List<LatLng> serviceRange2 = new ArrayList<LatLng>();
            serviceRange2.add(new LatLng(19.124733902339464,72.89351463317871));
            serviceRange2.add(new LatLng(19.12343640150043,72.89780616760254));
            serviceRange2.add(new LatLng(19.121409036043296,72.89969444274902));
            serviceRange2.add(new LatLng(19.121246845732248,72.90304183959961));
            serviceRange2.add(new LatLng(19.121895606021354,72.90604591369629));
            serviceRange2.add(new LatLng(19.123922965509017,72.90707588195801));
            serviceRange2.add(new LatLng(19.12546374208393,72.90982246398926));
            serviceRange2.add(new LatLng(19.12570702128234,72.9122257232666));
            serviceRange2.add(new LatLng(19.125382648938206,72.91497230529785));
            serviceRange2.add(new LatLng(19.126761227002675,72.91814804077148));
            serviceRange2.add(new LatLng(19.12895070969672,72.91943550109863));
            serviceRange2.add(new LatLng(19.12854525212789,72.92115211486816));
            serviceRange2.add(new LatLng(19.126517949356565,72.92261123657227));
            serviceRange2.add(new LatLng(19.125625928256,72.92484283447266));
            serviceRange2.add(new LatLng(19.12278764726029,72.92561531066895));
            serviceRange2.add(new LatLng(19.11727313339193,72.92561531066895));
            serviceRange2.add(new LatLng(19.113704820498107,72.92630195617676));
            serviceRange2.add(new LatLng(19.10778449513782,72.92364120483398));
            serviceRange2.add(new LatLng(19.104459287947833,72.92115211486816));
            serviceRange2.add(new LatLng(19.101296223954105,72.91909217834473));
            serviceRange2.add(new LatLng(19.09610542379521,72.91488647460938));
            serviceRange2.add(new LatLng(19.092455544945345,72.91179656982422));
            serviceRange2.add(new LatLng(19.08913002970346,72.90699005126953));
            serviceRange2.add(new LatLng(19.087751137938948,72.90372848510742));
            serviceRange2.add(new LatLng(19.087507802906067,72.90192604064941));
            serviceRange2.add(new LatLng(19.09277998188002,72.90081024169922));
            serviceRange2.add(new LatLng(19.09432104863556,72.89729118347168));
            serviceRange2.add(new LatLng(19.096592068227114,72.89351463317871));
            serviceRange2.add(new LatLng(19.10072848811792,72.89111137390137));
            serviceRange2.add(new LatLng(19.103080523898814,72.88793563842773));
            serviceRange2.add(new LatLng(19.10429708100911,72.88639068603516));
            serviceRange2.add(new LatLng(19.10948762415022,72.88707733154297));
            serviceRange2.add(new LatLng(19.115732280454633,72.88776397705078));
            serviceRange2.add(new LatLng(19.12035479617626,72.88956642150879));
            serviceRange2.add(new LatLng(19.1228687416796,72.89102554321289));
            boolean isValid = true;
            // With geodesic false, polygon edges are treated as rhumb lines. The point passes if
            // it lies inside either polygon, and fails only when it lies outside both.
            if (!PolyUtil.containsLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), serviceRange1, false)
                    && !PolyUtil.containsLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), serviceRange2, false)) {
                locationInput.setError("Currently we don't deliver in your area..");
                isValid = false;
                if (!locationInput.hasFocus())
                    locationInput.requestFocus();
            }
            if (isValid)
                result = true;
        }
        return result;
    }

    /**
     * Inserts a row into the local "address" table, stores the new row _id as localId, and closes
     * the screen.
     */
    private void insertAddress(Address address) {
        ContentValues values = new ContentValues();
        values.put("id", address.getId());
        values.put("address", this.address.getAddress());
        values.put("landmark", this.address.getLandmark());
        values.put("locality", this.address.getLocality());
        values.put("latlng", this.address.getLatlng());
        values.put("pincode", this.address.getPincode());

        long newRowId;
        // SQLiteDatabase.insert returns the new row's _id. The cast to int fits that id into
        // localId.
        newRowId = database.insert(
                "address",
                null,
                values);

        // The new row _id is stored back into localId. SQLiteDatabase.insert returns -1 on failure,
        // and that value would be stored too.
        this.address.setLocalId((int) newRowId);

        setTitle(R.string.title_activity_edit_address);
        // Closes the screen after the insert. AddressesActivity reloads its list in onResume, so
        // the new row shows there.
        finish();
    }

    /**
     * Rewrites every field, the server id included, for the row whose _id is in localId.
     */
    private void updateAddress(Address address) {
        ContentValues values = new ContentValues();
        values.put("id", address.getId());
        values.put("address", address.getAddress());
        values.put("landmark", address.getLandmark());
        values.put("locality", address.getLocality());
        values.put("latlng", address.getLatlng());
        values.put("pincode", address.getPincode());

        // Which row to update, based on the ID
        String selection = "_id LIKE ?";
        String[] selectionArgs = {String.valueOf(address.getLocalId())};

        // The row is chosen by the local _id, and its server id column is set from
        // address.getId().
        database.update(
                "address",
                values,
                selection,
                selectionArgs);
        // Unlike insertAddress, an update keeps the screen open and only shows a toast.
        Toast toast = Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_LONG);
        toast.show();
    }

    /** An edited row that the server has just added (a guest's, id 0) takes the server's id; a new one is inserted. */
    void onAddressSaved(Address a) {
        if (a.getLocalId() > 0) {
            updateAddress(a);
        } else {
            insertAddress(a);
        }
    }

    /**
     * Rewrites the local row chosen by a.getLocalId() with a's current fields.
     */
    void onAddressUpdated(Address a) { updateAddress(a); }

    @Override
    protected void onResume() {
        // The database is fetched again before super.onResume, so the field is set before any
        // later save.
        database = dbHelper.getWritableDatabase();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a dialog titled "Error" with one button. The button's listener is null, so pressing it
     * just closes the dialog.
     */
    void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .show();
    }

    /**
     * Spinner and clear button are mutually exclusive: the spinner shows while addressFetching is
     * true, and the clear button shows otherwise.
     */
    final void updateProgressVisibility() {
        if (addressFetching) {
            progressBar.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
