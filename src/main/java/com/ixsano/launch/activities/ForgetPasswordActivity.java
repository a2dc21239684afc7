/*
 * Hosts the forgotten-password flow. onCreate sets up a portrait layout with a styled toolbar
 * title, registers a receiver for the SMS_RECEIVED broadcast action and puts
 * ForgetPasswordVerificationByMailFragment into the fragment container. When that broadcast
 * arrives, the receiver takes the message and sync text from its extras and hands them to the
 * fragment currently in the container, so it can show its OTP dialog. Back presses close the whole
 * activity while that fragment is on top.
 */
package com.ixsano.launch.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.fragments.ForgetPasswordVerificationByMailFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.OTResourceManager;

import androidx.fragment.app.FragmentTransaction;

public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Whatever fragment sits in the container is cast to the verification fragment; if it is
     * another type or absent, the exception is reported through DebugHandler instead of crashing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String msg = intent.getStringExtra(IntentConstants.MESSAGE);
                String msg_sync = intent.getStringExtra(IntentConstants.MESSAGE_SYNC);
                ForgetPasswordVerificationByMailFragment enterOTP = (ForgetPasswordVerificationByMailFragment) getSupportFragmentManager().findFragmentById(R.id.forget_password_fragment_container);
                enterOTP.showEnterOTPDilaog(msg, msg_sync);
            }catch (Exception e)
            {
                DebugHandler.ReportException(ForgetPasswordActivity.this,e);
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Only portrait mode
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.forget_password_activity);

        // The receiver is registered before the first fragment is added, so a broadcast arriving
        // in between reaches the catch block rather than a fragment.
        registerReceiver(broadcastReceiver, new IntentFilter(IntentConstants.SMS_RECEIVED));

        // create toolbar
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        // setting the actionbar
        setSupportActionBar(toolBar);
        // The toolbar must be installed with setSupportActionBar first, because setActionBarTitle
        // goes through getSupportActionBar.
        setActionBarTitle(getString(R.string.forget_password_activity_actionbar_title));
        // setting up actionbar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeFragment();
    }

    public void setActionBarTitle(String title)
    {
        SpannableString spanString = new SpannableString(title);
        // The font span covers the whole title, from index 0 to its length, and
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading to text inserted at either edge.
        spanString.setSpan(OTResourceManager.getRobotoRegularFont(this), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(spanString);
    }

    public void changeFragment()
    {
        // First time you have to show the fragment

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        // replace puts the verification fragment into the container whether or not another
        // fragment is already there.
        ft.replace(R.id.forget_password_fragment_container, new ForgetPasswordVerificationByMailFragment());
        // Because this first transaction is on the back stack, default back handling would pop it
        // and leave the container empty, which onBackPressed avoids.
        ft.addToBackStack((String) null);
        ft.commit();

    }


    /**
     * Callback for onBackPressed of the activity.
     *
     * Closes the activity when the verification fragment is on top,
     * otherwise falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {

        // if top most fragment in the stack is the ForgetPasswordVerificationByMailFragment
        // then exit from the activity
        if ((getSupportFragmentManager().findFragmentById(R.id.forget_password_fragment_container)) instanceof ForgetPasswordVerificationByMailFragment) {
            // Finishing here skips popping the fragment, so the user never sees a blank container.
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
}
