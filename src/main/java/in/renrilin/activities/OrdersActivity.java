/*
 * Lists the user's orders in a RecyclerView whose OrdersAdapter is built on this activity. Each
 * resume calls loadOrders, which shows a modal "Loading orders..." dialog and empties the orders
 * list with an adapter notification. It then requests the orders through UserApi with an
 * OrdersLoadCallback that receives the activity and the dialog. The orders list and empty-state
 * view are package-visible fields, and the empty text is set once in onCreate.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.CheckoutDetails;
import in.renrilin.data.UserApi;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends AppCompatActivity {
    /**
     * Created in onCreate and only cleared in place by loadOrders, so a holder of this reference
     * sees the current contents.
     */
    List<CheckoutDetails> orders;
    RecyclerView.Adapter orderAdapter;
    RecyclerView recyclerView;
    TextView emptyView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_toolbar);
        setTitle(R.string.title_activity_orders);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        emptyView = (TextView) findViewById(R.id.textView);
        emptyView.setText("No orders.");

        orders = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        orderAdapter = new OrdersAdapter(this);
        recyclerView.setAdapter(orderAdapter);
    }

    public void loadOrders() {
        // The dialog is modal and indeterminate, and it is not dismissed here. It goes to the
        // callback along with this activity.
        ProgressDialog loadingDialog = ProgressDialog.show(this, "", "Loading orders...", true);

        // Clearing and notifying before the request empties the screen, so a reload does not show
        // old rows next to new ones.
        orders.clear();
        orderAdapter.notifyDataSetChanged();

        UserApi orderApi = new UserApi(getApplicationContext());
        orderApi.getOrders(new OrdersLoadCallback(this, loadingDialog));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_login, menu);

        // The login menu is reused with its done item hidden, leaving only the up arrow as a
        // toolbar action.
        menu.findItem(R.id.action_done).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate on first start, so orders load when the screen opens and
        // again each time it returns.
        loadOrders();

        super.onResume();
    }
}
