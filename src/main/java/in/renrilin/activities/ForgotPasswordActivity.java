/*
 * Asks for an email address and, once it looks valid, asks for confirmation before a password
 * reset. An editor action on the field or the done menu item both lead to resetPassword. The
 * confirm button passes the email to ForgotPasswordSendListener, and the cancel button closes the
 * dialog.
 */
package in.renrilin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import in.renrilin.R;

import java.util.regex.Pattern;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText emailField;
    private Toolbar toolbar;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Keeps the activity as the context for the confirmation dialog built in resetPassword.
        activity = this;

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        emailField = (EditText) findViewById(R.id.email);
        emailField.setOnEditorActionListener(new ForgotPasswordEditorListener(this));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_done) {
            resetPassword();
            return true;
        }

        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    final void resetPassword() {
        String email = emailField.getText().toString();
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;

        // Whitespace-only input counts as empty and shows "Required". The pattern check uses the
        // untrimmed text, so leading or trailing spaces make the email invalid.
        if (email.trim().matches("")) {
            emailField.setError("Required");
        } else if (!emailPattern.matcher(email).matches()) {
            emailField.setError("Invalid Email");
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Forgot Password?")
                    .setMessage("Are you sure you want to reset your password?")
                    .setPositiveButton(android.R.string.yes, new ForgotPasswordSendListener(this,email))
                    .setNegativeButton(android.R.string.no, new DismissDialogListener(this))
                    .show();
        }
    }


}
