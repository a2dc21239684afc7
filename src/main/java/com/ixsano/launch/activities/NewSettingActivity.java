/*
 * Sets up the settings toolbar and a single switch. The switch starts from the night-mode flag in
 * CommonDataWrapper, and when the user moves it, it asks IxsaNoApp to change the night status.
 */
package com.ixsano.launch.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DebugHandler;

/**
 * The settings screen: turns night mode on or off for the whole app.
 */
public class NewSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        // Any failure while building the screen is reported through DebugHandler, and the activity
        // stays open with whatever was set up.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.settings));

            SwitchCompat nightModeSwitch = (SwitchCompat) findViewById(R.id.night_mode_switch);
            // The switch is set before its listener is attached, so showing the stored state does
            // not call changeNightStatus.
            nightModeSwitch.setChecked(CommonDataWrapper.getInstance().isNightModeEnabled());
            nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // changeNightStatus flips the stored flag, so it runs only on a real change.
                    if (isChecked != CommonDataWrapper.getInstance().isNightModeEnabled()) {
                        IxsaNoApp.changeNightStatus();
                    }
                }
            });
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen; the night setting needs no save step
        // here because changes apply as the switch moves.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
