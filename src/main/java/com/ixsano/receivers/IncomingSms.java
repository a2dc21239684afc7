/*
 * Watches incoming SMS for the one-time code the app has saved and, on a match, rebroadcasts it
 * inside the app. onReceive takes the first PDU from the broadcast extras, cuts six characters out
 * of the message body and compares them with the code stored under OTP_VALUE in the default shared
 * preferences. Only an exact match sends an SMS_RECEIVED intent restricted to this package,
 * carrying the cut code and the stored one. Every failure is swallowed without notice.
 */
package com.ixsano.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.presenter.DebugHandler;

public class IncomingSms extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        final Bundle bundle = intent.getExtras();

        // A null bundle, missing pdus or an empty PDU array makes the steps below throw, and the
        // outer catch swallows it.
        try {
            // Pick the SMS to process
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            // Number of leading characters dropped from the sender address before the containment
            // check.
            int senderLength = 3;

            // Only the first PDU is processed
            for (int i = 0; i < 1; i++) {
                // Return the SMS as a SmsMessage object from pdusObj, at index
                // [i]
                SmsMessage currentMessage = SmsMessage
                        .createFromPdu((byte[]) pdusObj[i]);

                // Sender Address
                String origNumber = currentMessage
                        .getDisplayOriginatingAddress();

                // SMS Body
                String body = currentMessage.getDisplayMessageBody();

                try {
                    // An address always contains its own suffix, so this passes for any sender of
                    // three or more characters; a shorter one makes substring throw, and the catch
                    // below drops the message.
                    if (origNumber.contains(origNumber.substring(senderLength))) {
                        String shared_preference_otp = PreferenceManager.getDefaultSharedPreferences(context)
                                .getString(SharedPreferenceConstants.OTP_VALUE, "");
                        // Takes characters at indexes 26 to 31, six in all; a 40-character body
                        // yields its 27th to 32nd characters. A body shorter than 32 characters
                        // throws and is dropped silently.
                        String sub_msg = body.substring(26, 32);

                        if (shared_preference_otp.equals(sub_msg)) {
                            try {
                                // setPackage limits delivery to receivers in this app; MESSAGE and
                                // MESSAGE_SYNC carry equal strings, since the code reaches this
                                // point only when they match.
                                context.sendBroadcast(new Intent(
                                        IntentConstants.SMS_RECEIVED
                                ).setPackage(
                                        context.getPackageName()
                                ).putExtra(
                                        IntentConstants.MESSAGE,
                                        sub_msg
                                ).putExtra(
                                        IntentConstants.MESSAGE_SYNC,
                                        shared_preference_otp
                                ));
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    }

                } catch (Exception ex) {
                }
            }
        } catch (Exception e){

        }
    }
}
