/*
 * Sign-up form that collects a name, email and password, checks them in validateInput, and sends
 * them through UserApi.signUp. While the request runs, a blocking progress dialog is shown and
 * handed to SignupResultCallback. submit runs from the menu's done action; the submit button and
 * the fields' editor actions use separate listener classes that receive this activity. The email
 * field offers device account names that look like email addresses.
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
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import in.renrilin.R;
import in.renrilin.data.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SignupActivity extends AppCompatActivity {
	private Toolbar toolbar;
	private EditText nameField;
	private AutoCompleteTextView emailField;
	private EditText passwordField;
	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
        
        nameField = (EditText) findViewById(R.id.name);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);

		submitButton = (Button) findViewById(R.id.submit);
		SignupClickListener submitSignupListener = new SignupClickListener(this);
        submitButton.setOnClickListener(submitSignupListener);

		nameField.setOnEditorActionListener(new SignupEditorActionListener(this));
		emailField.setOnEditorActionListener(new SignupImeActionListener(this));

        // populate autocomplete email
        Account[] accounts = ((AccountManager) getSystemService(android.content.Context.ACCOUNT_SERVICE)).getAccounts();
        // Only account names matching the platform's email pattern are offered as suggestions.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        List<String> emails = new ArrayList<String>();
        for (Account account: accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(this, 
                android.R.layout.simple_list_item_1, emails);
        emailField.setAdapter(adapter);
		passwordField.setOnEditorActionListener(new SignupEditorSubmitListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// ret starts true, so both handled items report the event as consumed; only unknown items
		// go to the superclass.
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_done:
			submit();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	final void submit() {
		if(validateInput()) {
			// The dialog cannot be dismissed by touch or the back key, and it is passed to
			// SignupResultCallback along with this activity.
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("Signing you up...");
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			String name = nameField.getText().toString();
			String email = emailField.getText().toString();
			String password = passwordField.getText().toString();
			UserApi api = new UserApi(getApplicationContext());
			api.signUp(name, email, password, new SignupResultCallback(this, dialog));
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, marking that field with an error
	 * and focusing it, so only one error shows at a time. Name and email are trimmed before the
	 * empty check, so spaces alone count as empty. The email pattern runs on the untrimmed text,
	 * and the password is not trimmed, so a password of spaces passes.
	 */
	final boolean validateInput() {
		boolean ret = false;
		String name = nameField.getText().toString();
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		if(name.trim().matches(""))
		{
			nameField.setError("Required");
			nameField.requestFocus();
		}
		else if(email.trim().matches(""))
		{
			emailField.setError("Required");
			emailField.requestFocus();
		}
		else if(!emailPattern.matcher(email).matches())
		{
			emailField.setError("Invalid Email");
			emailField.requestFocus();
		}
		else if(password.matches(""))
		{
			passwordField.setError("Required");
			passwordField.requestFocus();
		}
		else ret=true;
		return ret;
	}

}
