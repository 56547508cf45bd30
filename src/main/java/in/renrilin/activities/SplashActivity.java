/*
 * Entry screen that jumps straight to StoresActivity when a saved location exists, and otherwise
 * waits for the start button, whose listener receives this activity. An empty ParseSet value
 * clears the saved location first, so the automatic jump happens only when both values are stored.
 */
package in.renrilin.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import in.renrilin.R;

public class SplashActivity extends AppCompatActivity {
	private Button startButton;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

        // The status bar colour calls exist only from Lollipop on, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set Status BarColor
            window.setStatusBarColor(0xff50944a);
        }

        // Clear the saved location while ParseSet is not stored
        prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        if(prefs.getString("ParseSet", "").equals("")) {
			// commit writes the cleared value before the check just below reads it.
			prefs.edit().putString("LocationLatLng", "").commit();
		}

        if(!prefs.getString("LocationLatLng", "").equals(""))
            openStores();

        startButton = (Button) findViewById(R.id.start_shopping);
		startButton.setOnClickListener(new SplashClickListener(this));
	}

	/**
	 * finish removes the splash screen from the back stack. Calling overridePendingTransition(0,
	 * 0) after startActivity and finish suppresses the transition along with the no-animation
	 * flag.
	 */
	final void openStores() {
        Intent intent = new Intent(getApplicationContext(), StoresActivity.class);
		// Open without an animation
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	startActivity(intent);
		finish();
        overridePendingTransition(0, 0);
	}

	final void openLocation() {
		Intent intent = new Intent(getApplicationContext(), LocationActivity.class);
		startActivity(intent);
	}
}
