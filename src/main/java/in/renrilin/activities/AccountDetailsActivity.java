/*
 * Shows the user's stored name, email and phone from the "CommonPrefs" preferences in three fields
 * and sends edits to the server when the toolbar done action is pressed. onCreate fills the fields
 * once from the "User.name", "User.email" and "User.phone" keys, with empty text for any missing
 * key. saveDetails runs only after validateName passes, and it shows a spinner dialog that stays
 * up while UserApi.updateUserData runs. The dialog is handed to AccountUpdateCallback along with
 * this activity.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import in.renrilin.R;

public class AccountDetailsActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate. saveDetails and validateName read them when the done action is chosen.
     */
    private EditText nameInput, emailInput, phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The home arrow shown here arrives in onOptionsItemSelected as android.R.id.home and is
        // handled as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        String name = prefs.getString("User.name", "");
        String email = prefs.getString("User.email", "");
        String phone = prefs.getString("User.phone", "");
        nameInput = (EditText) findViewById(R.id.name);
        nameInput.setText(name);
        emailInput = (EditText) findViewById(R.id.email);
        emailInput.setText(email);
        phoneInput = (EditText) findViewById(R.id.phone);
        phoneInput.setText(phone);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both handled items return true so the event stops here. Any other item goes to the
        // superclass.
        switch (id){
            case R.id.action_done:
                saveDetails();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void saveDetails(){
        // Nothing is sent and no dialog appears while the name is blank. The error is shown on the
        // field instead.
        if(validateName()) {
            String name = nameInput.getText().toString();
            // Only name and phone are passed to updateUserData. The email field is displayed but
            // not read here.
            String phone = phoneInput.getText().toString();
            ProgressDialog progress = new ProgressDialog(this);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage("Saving details...");
            progress.setIndeterminate(true);
            // setCanceledOnTouchOutside(false) keeps a tap outside the dialog from closing it
            // while the request is in flight.
            progress.setCanceledOnTouchOutside(false);
            progress.show();
            in.renrilin.data.UserApi api = new in.renrilin.data.UserApi(getApplicationContext());
            api.updateUserData(name, phone, new AccountUpdateCallback(this, progress));
        }
    }

    private boolean validateName() {
        String nameInputValue = nameInput.getText().toString();
        // matches("") is true only for an empty string, so after trim a name of "   " becomes ""
        // and is rejected, while " Al " passes.
        if(nameInputValue.trim().matches("")){
            nameInput.setError("Required");
            return false;
        }
        return true;
    }
}
