/*
 * Adds or edits one delivery address. An "address_id" extra above zero loads that row from the
 * local SQLite "address" table into the Address object and fills the form; otherwise the form
 * starts empty. On done, the form is validated, including a six-character pincode that must appear
 * in the cached "pincodes" preference, and then saved. With a stored access token the address goes
 * to the server through UserApi, choosing update or add by server id. Without a token it is
 * updated or inserted in the local table by local id. The database handle comes from the
 * RenriLinDbHelper singleton and is fetched again on resume.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import in.renrilin.R;
import in.renrilin.data.Address;
import in.renrilin.data.RenriLinDbHelper;
import in.renrilin.data.UserApi;

public class OldAddressActivity extends AppCompatActivity {

    /**
     * localId holds the local row _id and id holds the server id, as the query and insert below
     * show.
     */
    Address address = new Address();

    private RenriLinDbHelper addressDb;
    private SQLiteDatabase database;
    private EditText labelField;
    private EditText addressField;
    private EditText pincodeField;
    private EditText noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        labelField = (EditText) findViewById(R.id.label);
        addressField = (EditText) findViewById(R.id.address);
        pincodeField = (EditText) findViewById(R.id.locality);
        noteField = (EditText) findViewById(R.id.note);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // getInt returns 0 when the key is missing, so extras without "address_id" also lead
            // to the new-address path.
            address.setLocalId(extras.getInt("address_id"));
        } else {
            address.setLocalId(-1);
        }

        addressDb = RenriLinDbHelper.getInstance(getApplicationContext());
        database = addressDb.getWritableDatabase();

        // Only positive ids are loaded, so both 0 and -1 mean a new address.
        if (address.getLocalId() > 0) {
            setTitle(R.string.title_activity_edit_address);

            String[] allColumns = {"_id", "id", "address", "pincode"};
            String id = String.valueOf(address.getLocalId());
            String[] whereArgs = {id};

            // "_id LIKE ?" with a plain number as the argument has no wildcards, so it matches
            // only the row whose _id equals it. For example, "5" matches 5 but not 15.
            Cursor cursor = database.query("address", allColumns, "_id LIKE ?", whereArgs, null, null, null);

            cursor.moveToFirst();

            // Column indexes follow the allColumns order: 0 is _id, 1 is the server id, 2 is the
            // address and 3 is the pincode. Label and note are neither read nor written in this
            // table.
            address.setLocalId(cursor.getInt(0));
            address.setId(cursor.getInt(1));
            address.setAddress(cursor.getString(2));
            address.setPincode(cursor.getInt(3));

            cursor.close();

            addressField.setText(address.getAddress());
            // The "" prefix turns the int into text, because setText(int) would be read as a
            // string resource id.
            pincodeField.setText("" + address.getPincode());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_login, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.action_done) {
            save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void save() {
        if(validateForm()) {
            address.setAddress(addressField.getText().toString());
            // validateForm has already required six characters that appear in the cached pincode
            // list, so for example "123456" becomes 123456.
            address.setPincode(Integer.parseInt(pincodeField.getText().toString()));

            SharedPreferences sp = getApplicationContext().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            String token = sp.getString("AccessToken", "");
            // A non-empty AccessToken selects the server path. With no token, the address is saved
            // only in the local table.
            if(!token.matches("")) {
                // add address to server
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loadingDialog.setIndeterminate(true);
                loadingDialog.setMessage("Updating...");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();

                UserApi userApi = new UserApi(getApplicationContext());
                // A server id above zero means the server already has this address, so it is
                // updated; otherwise it is added.
                if (address.getId() > 0) {
                    userApi.updateUserAddress(address, new OldAddressRefreshCallback(this, loadingDialog));
                } else {
                    userApi.addUserAddress(address, new OldAddressSaveCallback(this, loadingDialog));
                }
            } else {
                // A local id above zero means a row was loaded in onCreate, which is updated in
                // place with a toast. Otherwise a new row is inserted and the screen closes.
                if (address.getLocalId() > 0) {
                    updateAddress(address);
                } else {
                    insertAddress(address);
                }
            }
        }
    }

    private boolean validateForm() {
        String label = labelField.getText().toString();
        String add = addressField.getText().toString();
        String pin = pincodeField.getText().toString();

        // Fields are checked in order and only the first failure gets an error. Trimming makes
        // whitespace-only input count as empty.
        if(label.trim().matches("")) {
            labelField.setError("Required");
            return false;
        } else if(add.trim().matches("")) {
            addressField.setError("Required");
            return false;
        } else if(pin.trim().length() != 6) {
            pincodeField.setError("Invalid pincode");
            return false;
        } else {
            SharedPreferences sp = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
            String pincodes = sp.getString("pincodes", "");
            // contains is a substring test on the whole stored string. The pincode passes if its
            // characters appear anywhere in it, whatever separator the list uses, and an empty
            // stored list rejects every pincode.
            if(!pincodes.contains(pin)) {
                pincodeField.setError("Currently we don't deliver in your area..");
                return false;
            }
        }

        return true;
    }

    private void insertAddress(Address address) {
        ContentValues values = new ContentValues();
        values.put("id", address.getId());
        values.put("address", address.getAddress());
        values.put("pincode", address.getPincode());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails. The id is
        // narrowed to int and stored as the local id.
        long newRowId = database.insert("address", null, values);

        // This sets the field rather than the parameter. When called from save, they are the same
        // object.
        this.address.setLocalId((int) newRowId);

        setTitle(R.string.title_activity_edit_address);

        finish();
    }

    private void updateAddress(Address address) {
        ContentValues values = new ContentValues();
        values.put("address", address.getAddress());
        values.put("pincode", address.getPincode());

        String id = String.valueOf(address.getLocalId());
        String[] whereArgs = {id};

        // Only address and pincode change, and the server id column keeps its value.
        database.update("address", values, "_id LIKE ?", whereArgs);

        Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // The handle is fetched again from the helper before super.onResume, so database holds a
        // writable handle whenever the activity returns.
        database = addressDb.getWritableDatabase();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
