/*
 * Lists the rows of the local "address" table and can also serve as an address picker. Pick mode
 * applies only when another activity started this one for a result and passed extras, which must
 * include a "latlng" value. In that mode the empty-text view stays visible as a "Select address"
 * header. When an access token is stored, onCreate also asks UserApi for the user's addresses, and
 * AddressesResultCallback handles the reply. loadAddresses runs on every onResume and refills, in
 * place, the same list the AddressListAdapter holds. That way rows added or edited in
 * AddressActivity appear on return.
 */
package in.renrilin.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.Address;
import in.renrilin.data.RenriLinDbHelper;
import in.renrilin.data.UserApi;

import java.util.ArrayList;
import java.util.List;

public class AddressesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RenriLinDbHelper dbHelper;
    /**
     * Package-visible, so other classes in this package can reach the table. onCreate opens it
     * readable, and onResume replaces it with the writable handle.
     */
    SQLiteDatabase database;
    private List<Address> addresses;
    private TextView emptyText;

    /**
     * pickMode and targetLocation are set only in onCreate's picker branch. In normal browsing,
     * targetLocation stays null.
     */
    boolean pickMode = false;
    Location targetLocation = null;
    /**
     * Records that an empty picker has already sent the user to AddressActivity once, so the next
     * empty load leaves instead.
     */
    private boolean redirectedToAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_toolbar);
        emptyText = (TextView) findViewById(R.id.textView);
        emptyText.setText("Add address");
        // getCallingActivity is non-null only when this activity was started for a result.
        if (getCallingActivity() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                emptyText.setText("Select address");
                emptyText.setVisibility(View.VISIBLE);
                pickMode = true;
                setTitle(R.string.checkout_choose_address_title);
                String latlng = extras.getString("latlng", "");
                // The extra must be "latitude,longitude". For example "12.5,77.25" gives latitude
                // 12.5 and longitude 77.25.
                String[] latLng = latlng.split(",");
                targetLocation = new Location("");
                targetLocation.setLatitude(Double.parseDouble(latLng[0]));
                targetLocation.setLongitude(Double.parseDouble(latLng[1]));
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String userToken = getApplicationContext().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("AccessToken", "");
        if (!userToken.matches("")) {
            UserApi api = new UserApi(getApplicationContext());
            // The request is asynchronous. It runs only when a token is present, and the local
            // list below is built regardless.
            api.getUserAddresses(new AddressesResultCallback(this));
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        addresses = new ArrayList<>();
        dbHelper = RenriLinDbHelper.getInstance(getApplicationContext());
        database = dbHelper.getReadableDatabase();
        // The adapter keeps this list object, so loadAddresses must change its contents rather
        // than assign a new list.
        adapter = new AddressListAdapter(this, addresses);
        recyclerView.setAdapter(adapter);
    }

    public void loadAddresses() {
        // Clears the list first, so each resume rebuilds it and rows are not duplicated.
        addresses.clear();
        String[] projection = {
                "_id",
                "id",
                "address",
                "landmark",
                "locality",
                "latlng",
                "pincode"
        };
        String sortOrder = "_id ASC";
        Cursor c = database.query(
                "address",  // The table to query
                projection,                               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );
        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Address address = new Address();

            // Reads columns by position, in projection order. pincode at index 6 is read here but
            // not in AddressActivity.onCreate.
            address.setLocalId(c.getInt(0));
            address.setId(c.getInt(1));
            address.setAddress(c.getString(2));
            address.setLandmark(c.getString(3));
            address.setLocality(c.getString(4));
            address.setLatlng(c.getString(5));
            address.setPincode(c.getInt(6));
            c.moveToNext();
            addresses.add(address);
        }
        c.close();
        if (addresses.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // In pick mode the header text stays visible above the list.
            if (!pickMode)
                emptyText.setVisibility(View.GONE);
        } else {
            if (pickMode) {
                // Trace for an empty picker: the first load opens AddressActivity. If the list is
                // still empty when the user returns, onResume calls loadAddresses again, which now
                // calls onBackPressed.
                if (!redirectedToAdd) {
                    Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                    startActivity(intent);
                    redirectedToAdd = true;
                } else {
                    onBackPressed();
                }
            }
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // Notifies the adapter after every load, whether the list is empty or not.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addresses, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the writable handle is set before loadAddresses queries
        // it.
        database = dbHelper.getWritableDatabase();
        loadAddresses();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
