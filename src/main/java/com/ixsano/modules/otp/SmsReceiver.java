package com.ixsano.modules.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.ixsano.config.constants.IntentConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast. When the SMS arrived, the first run of six digits in it is
 * taken as the OTP and passed on with the "my.action.string" broadcast that OTPActivity listens
 * for, under IntentConstants.AUTO_READ_OTP. A timeout or an SMS without six digits passes nothing.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
                return;
            }
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message == null) {
                return;
            }
            Matcher matcher = OTP_PATTERN.matcher(message);
            if (matcher.find()) {
                Intent otpIntent = new Intent("my.action.string");
                otpIntent.setPackage(context.getPackageName());
                otpIntent.putExtra(IntentConstants.AUTO_READ_OTP, matcher.group(1));
                context.sendBroadcast(otpIntent);
            }
        } catch (Exception e) {
        }
    }
}
