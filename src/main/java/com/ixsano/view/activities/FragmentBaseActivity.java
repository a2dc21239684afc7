package com.ixsano.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.ixsano.launch.activities.CommonBaseActivity;

/**
 * Lint's check for activities missing from the manifest is suppressed because this class serves as
 * a base that other activities extend.
 */
@SuppressLint("Registered")
public class FragmentBaseActivity extends CommonBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Method to setup toolbar
     *
     * @param title title to be set for action bar
     */
    public void setupToolbarCancellable(String title) {
        setToolBarTitle(title);
    }
}
