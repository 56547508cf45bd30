/*
 * Lets the user type a free-text item list for one store. The store id comes from the intent extra
 * or from saved state, and the text is loaded from and saved to CartStore. Saving, by the done
 * menu item or by submitClick, also closes the screen.
 */
package in.renrilin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import in.renrilin.R;
import in.renrilin.data.CartStore;

public class CustomOrderActivity extends AppCompatActivity {

    private int storeId;
    private EditText itemsField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            // A missing store id gives 0, and the screen is then closed.
            storeId = getIntent().getExtras().getInt("EXTRA_STORE_ID", 0);
        } else {
            storeId = savedInstanceState.getInt("EXTRA_STORE_ID", 0);
        }
        if (storeId == 0) {
            this.finish();
        }

        itemsField = (EditText) findViewById(R.id.items);
        itemsField.setText(CartStore.getCustomList(getApplicationContext(), storeId));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keeps the store id across recreation, so the same store's list is loaded again.
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        // The done item saves exactly as the submit click does, passing no view.
        if(id == R.id.action_done) {
            submitClick(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The view argument is not read, so the menu path can pass null.
     */
    public void submitClick(View v) {
        String items = itemsField.getText().toString();
        CartStore.setCustomList(getApplicationContext(), storeId, items);
        finish();
    }
}
