/*
 * Reads incoming SMS broadcasts. When a message's sender address contains the fixed tag and its
 * body carries the expected welcome text, that text is stripped and the rest is submitted as the
 * verification code. Every message in the broadcast is checked, so one broadcast can submit more
 * than one code.
 */
package in.renrilin.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

class VerifyPhoneSmsReceiver extends android.content.BroadcastReceiver {

    final VerifyPhoneActivity activity;

    VerifyPhoneSmsReceiver(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] message;
        if (bundle != null) {
            // Retrieve the SMS Messages received
            Object[] pdus = (Object[]) bundle.get("pdus");
            message = new SmsMessage[pdus.length];
            // For every SMS message received
            for (int i = 0; i < message.length; i++) {
                // Convert Object array
                message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String body = message[i].getDisplayMessageBody();
                String phoneNumber = message[i].getOriginatingAddress();

                if (phoneNumber.contains("Bsktly") && body.contains("Hey there! Welcome to Basketly. Your verification code is ")) {
                    // Only the prefix text is removed, so anything after the code is passed along
                    // with it.
                    String code = body.replace("Hey there! Welcome to Basketly. Your verification code is ", "");
                    this.activity.submitCode(code);
                }

            }
        }
    }
}
