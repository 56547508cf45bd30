/*
 * Verifies a phone number in two steps before checkout. sendSms checks the typed number, shows a
 * spinner and asks UserApi to send an SMS, which reports to VerifyPhoneSmsCallback. The code is
 * then checked by submitCode, either from the input through verifyCode or from another class in
 * the package, and UserApi reports to VerifyCodeCallback. A receiver for incoming SMS broadcasts
 * lives from onCreate to onDestroy. saveVerifiedAndContinue records the verified state in
 * CommonPrefs and moves on to CheckoutActivity for the same store.
 */
package in.renrilin.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import in.renrilin.R;
import in.renrilin.data.UserApi;
import in.renrilin.helpers.Utils;

public class VerifyPhoneActivity extends AppCompatActivity {

    private TextView phoneInput;
    private TextView codeInput;
    private UserApi repository;
    View stepOne;
    View stepTwo;
    private BroadcastReceiver smsReceiver;

    private int storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        Bundle extra = savedInstanceState;
        if (savedInstanceState == null) {
            extra = getIntent().getExtras();
        }

        // Restored state is read first, then the intent; 0 means no store was given.
        storeId = extra.getInt("EXTRA_STORE_ID", 0);

        if (storeId == 0) {
            // finish() does not return, so the rest of onCreate still runs, including the receiver
            // registration that onDestroy balances.
            finish();
        }

        stepOne = findViewById(R.id.step1);
        stepTwo = findViewById(R.id.step2);
        phoneInput = (TextView) findViewById(R.id.phoneNumber);
        codeInput = (TextView) findViewById(R.id.code);
        repository = new UserApi(getApplicationContext());

        // The receiver is created and registered on every create, and unregistered in onDestroy,
        // so its lifetime matches the activity's.
        createSmsReceiver();
        registerSmsReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("EXTRA_STORE_ID", storeId);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void sendSms(View button) {
        String number = phoneInput.getText().toString();
        // Only a minimum of 10 characters is checked; the content and the maximum length are not.
        if (number.length() < 10) {
            Utils
                    .createAlert(this, "Phone number doesn't look quite right.")
                    .setTitle("")
                    .show();

        } else {
            ((TextView)findViewById(R.id.verifyingSubHeader)).setText(
                    "We've sent an SMS with a verification to your number : +91 " + number);

            // Spinner that ignores taps outside it. It is handed to VerifyPhoneSmsCallback
            // together with this activity.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Sending SMS");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            repository.sendSms(number, new VerifyPhoneSmsCallback(this, progressDialog));
        }
    }

    private void createSmsReceiver() {
        smsReceiver = new VerifyPhoneSmsReceiver(this);
    }

    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform's incoming SMS broadcast action.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    public void verifyCode(View button) {
        String code = codeInput.getText().toString();
        submitCode(code);
    }

    /**
     * Package-visible, so callers other than verifyCode can submit a code. A code shorter than 4
     * characters only shows an alert.
     */
    void submitCode(String code) {
        if (code.length() < 4) {
            Utils
                    .createAlert(this, "Verification code doesn't look quite right.")
                    .setTitle("")
                    .show();

        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Verifying number");
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // The number is read again from the input at submit time, not saved from when the SMS
            // was sent.
            String number = phoneInput.getText().toString();

            // The spinner and this activity go to VerifyCodeCallback, which receives the outcome.
            repository.verifyCode(number, code, new VerifyCodeCallback(this, progressDialog));
        }
    }

    final void showVerifiedDialog() {
        AlertDialog.Builder builder = Utils.createAlert(this, "Your phone number is verified. Happy shopping!");

        builder.setTitle("Thank you");
        // Continue has no handler of its own; closing the dialog in any way reaches
        // VerifyPhoneDismissListener.
        builder.setPositiveButton("Continue", null);
        builder.setOnDismissListener(new VerifyPhoneDismissListener(this));
        builder.show();
    }

    final void saveVerifiedAndContinue() {
        // The verified flag and the phone are written in two separate synchronous commits, both
        // finished before CheckoutActivity starts.
        getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit()
                .putBoolean("User.verified", true)
                .commit();

        String phoneNumber = phoneInput.getText().toString();
        getSharedPreferences("CommonPrefs", MODE_PRIVATE).edit()
                .putString("User.verified_phone", phoneNumber)
                .commit();

        // Checkout reopens for the same store id, and this screen finishes so back does not return
        // to verification.
        Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
        intent.putExtra("EXTRA_STORE_ID", storeId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // isShown is true only when stepOne and its ancestors are visible. While step two is
        // showing, back returns to step one instead of leaving.
        if (stepOne.isShown()) {
            super.onBackPressed();
        } else {
            stepOne.setVisibility(View.VISIBLE);
            stepTwo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate.
        unregisterReceiver(smsReceiver);
    }
}
