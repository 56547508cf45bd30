/*
 * Collects an email and password and sends them to the server through UserApi.login, passing a
 * spinner dialog to the SignupResultCallback that receives the reply. Login can start from the
 * toolbar's done item, and listeners built with this activity are attached to the submit button,
 * the password field, the email field and the forgot-password text. Device accounts whose names
 * look like email addresses are offered as autocomplete suggestions for the email field.
 * validateInputs must pass before any request is sent.
 */
package in.renrilin.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoginActivity extends AppCompatActivity {

    private AutoCompleteTextView emailField;
    private EditText passwordField;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // Unlike the other screens, no custom up icon is set, so the toolbar shows the default up
        // arrow.
        ab.setDisplayHomeAsUpEnabled(true);

        TextView forgotPassword = (TextView) findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener(new LoginForgotPasswordListener(this));

        submitButton = (Button) findViewById(R.id.submit);
        LoginClickListener buttonListener = new LoginClickListener(this);
        submitButton.setOnClickListener(buttonListener);

        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new LoginEditorListener(this));

        AccountManager manager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        Account[] accounts = manager.getAccounts();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        List<String> emailCollection = new ArrayList<>();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailCollection.add(account.name);
            }
        }

        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        emailField.setOnEditorActionListener(new LoginNextListener(this));

        // An empty list is allowed; the field then works as a plain text input with no
        // suggestions.
        ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emailCollection);
        emailField.setAdapter(autoCompleteAdapter);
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

        if (id == R.id.action_done) {
            login();
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    final void login() {
        if(validateInputs()) {
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();

            // Nothing here dismisses the dialog. It goes to the result callback together with this
            // activity, so closing it depends on how the reply is handled.
            ProgressDialog loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("Logging in...");
            loadingDialog.setIndeterminate(true);
            // With outside touches ignored, a stray tap cannot hide the spinner while the request
            // is running.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            UserApi api = new UserApi(getApplicationContext());
            api.login(email, password, new SignupResultCallback(this, loadingDialog));
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time: blank
     * email, then email format, then empty password. The failing field also takes focus.
     */
    final boolean validateInputs() {
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        if(email.trim().matches("")) {
            emailField.setError("Required");
            emailField.requestFocus();
            return false;
        }

        if (!emailPattern.matcher(email).matches()) {
            emailField.setError("Invalid Email");
            emailField.requestFocus();
            return false;
        }

        // The password is not trimmed, so a password made only of spaces passes this check.
        if(password.matches("")) {
            passwordField.setError("Required");
            passwordField.requestFocus();
            return false;
        }

        return true;
    }
}
