/*
 * Shows a stored invite code on a screen whose toolbar Up arrow acts as Back.
 */
package in.renrilin.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import in.renrilin.R;

/**
 * Shows the user's invite code, saved with the profile as "User.inviteCode".
 */
public class InviteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Works only because setSupportActionBar installed the toolbar just above. The code is
        // then read from the private CommonPrefs file, and an empty string is shown when none was
        // saved.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.invite_code)).setText(
                getSharedPreferences("CommonPrefs", MODE_PRIVATE).getString("User.inviteCode", ""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow sends the user back as if Back were pressed; other items use the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
