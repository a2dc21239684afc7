/*
 * Order-history screen that shows physical and digital orders as tabs in a view pager; the
 * DeepLink annotation routes matching in-app and web links to it. onCreate locks portrait, sets
 * the toolbar, reads the intent extras and connects OrderHistoryTabAdapter to the pager and
 * TabLayout. Only a default-tab extra of 1 opens the digital tab; any other value leaves tab 0.
 * Toolbar navigation opens HomeActivity and finishes this screen.
 */
package com.ixsano.launch.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.view.adapters.OrderHistoryTabAdapter;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;

@DeepLink({"inapp://shop.example/" + "order-history",
        "https://shop.example/" + "order-history"})

public class MyOrderHistoryActivity extends CommonBaseActivity
        implements  TabLayout.OnTabSelectedListener {

    // Page indices in the tab adapter: 0 is physical orders, 1 is digital.
    private static final int PdOrderStatusFragment = 0;
    private static final int DigitalOrderStatusFragment = 1;
    AppBarLayout appBarLayout;
    int default_tab_id;
    int isPaymentWeb;
    TabLayout tabLayout;
    public ViewPager viewPager;
    public MyOrderStatusRowItem myOrderStatusRowItem = null;
    OrderHistoryTabAdapter adapter;

    public MyOrderHistoryActivity() {

    }

    public MyOrderHistoryActivity(GoogleApiClient client) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.myaccount);
        try {

            setToolBarTitle(getString(R.string.my_orders));

            Intent intent = getIntent();
            // -1 when the extra is absent, which keeps the first tab.
            default_tab_id = intent.getIntExtra(IntentConstants.DEFAULT_TAB_NAME, -1);
            isPaymentWeb = intent.getIntExtra("is_payment_web", -1);

            DebugHandler.Log("Tab= " + default_tab_id);
            // The adapter's last argument is true while myOrderStatusRowItem is null.
            adapter = new OrderHistoryTabAdapter(this, this.getSupportFragmentManager(), (myOrderStatusRowItem != null) ? false : true);
            viewPager = (ViewPager) findViewById(R.id.viewPagerHome);
            viewPager.setAdapter(adapter);
            // Both tabs stay alive, so switching between them does not reload their fragments.
            viewPager.setOffscreenPageLimit(2);

            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setOnTabSelectedListener(this);
            // Only the digital index is applied. Tab 0 is already current after
            // setupWithViewPager, so no other value needs handling.
            if (default_tab_id == DigitalOrderStatusFragment) {
                viewPager.setCurrentItem(DigitalOrderStatusFragment);
            }
            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void setToolBarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar before the up arrow is enabled and the title set, since
        // getSupportActionBar needs it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        // Applies the Roboto Regular span over the whole title, from 0 to its length.
        s.setSpan(OTResourceManager.getRobotoRegularFont(this), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.getSupportActionBar().setTitle(s);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugHandler.Log("profile chnage");
                // Navigation goes to HomeActivity and finishes this screen, rather than returning
                // to whatever opened it, which matters when entry came from a deep link.
                Intent i = new Intent(MyOrderHistoryActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        try {
            // Moves the pager to the tapped tab; any exception is logged, not thrown.
            viewPager.setCurrentItem(tab.getPosition());
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
