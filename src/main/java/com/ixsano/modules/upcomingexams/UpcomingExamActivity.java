/*
 * Hosts a two-tab pager of upcoming exams ("my" and "all"), opened either by deep link or by a
 * plain intent. onCreate loads the stored list of chosen upcoming exam ids, connects the tabs
 * adapter to the ViewPager and TabLayout, and picks the opening tab. Callers toggle ids through
 * updateSelectedUpcomingExams, which changes only the in-memory list. onStop writes that list back
 * through AccountCommon, so toggles are saved when the activity stops.
 */
package com.ixsano.modules.upcomingexams;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.presenter.AccountCommon;

import java.util.ArrayList;

/**
 * Each pattern ends in an id segment, and two also carry a language segment; onCreate reads the id
 * from the "id" extra when "is_deep_link_flag" is set.
 */
@DeepLink({"inapp://ixsano.com/upcoming/{id}", "https://ixsano.com/upcoming/{id}",
        "inapp://ixsano.com/{language}/upcoming/{id}", "https://ixsano.com/{language}/upcoming/{id}"})
public class UpcomingExamActivity extends CommonBaseActivity implements TabLayout.OnTabSelectedListener {
    private UpcomingExamTabsAdapter mAdapter;

    public Toolbar mToolBar;
    public ListView mListView;

    // Ids are kept as strings, so updateSelectedUpcomingExams matches them by String.valueOf of
    // the int id.
    private ArrayList<String> upcomingExams;

    private PagerTitleStrip mPagerTitleStrip;
    public ViewPager mPager;
    private TabLayout tabLayout;
    private View v;
    private AppBarLayout appBarLayout;
    // Tab index to open; it stays 0 when a deep-link id matches neither "my" nor "all".
    private int setCurrentItem;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Any failure during setup is caught, which can leave the screen partly built instead of
        // crashing.
        try {
            super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_upcoming_exam);

                mToolBar = findViewById(R.id.toolbar);

                setToolBarTitle(getString(R.string.upcoming_exams));

                //selected Exam Choice
                upcomingExams = AccountCommon.getUpcomingExamChoice(this);

                //handle to get fragment
                mAdapter = new UpcomingExamTabsAdapter(this,getSupportFragmentManager());

                mPager = findViewById(R.id.pager);
                mPager.setAdapter(mAdapter);
            // The pager has NUMBER_OF_TABS (2) pages, so this limit keeps both tab fragments alive
            // while switching.
            mPager.setOffscreenPageLimit(2); //Number of views you want to set back for keeping alive
                tabLayout =  findViewById(R.id.tabLayoutHome);
                tabLayout.setupWithViewPager(mPager);

                // onTabSelected below also moves the pager to the tapped tab's position.
                tabLayout.setOnTabSelectedListener(UpcomingExamActivity.this);

            Intent intent2=getIntent();
            // The id is matched case-insensitively: "my" opens tab 0 and "all" opens tab 1.
            if(intent2.getBooleanExtra("is_deep_link_flag",false)){
                Bundle extras = intent2.getExtras();
                String id= extras.getString("id");
                if(UpcomingExamConstants.MY_UPCOMING_EXAM.equalsIgnoreCase(id)){
                    setCurrentItem= 0;
                }else if(UpcomingExamConstants.ALL_UPCOMING_EXAM.equalsIgnoreCase(id)){
                    setCurrentItem =1;
                }
            }else {
                Intent intent = getIntent();
                // Without a deep link, the caller picks the tab through "pager_index", which
                // defaults to 1, the all-exams tab.
                setCurrentItem = intent.getIntExtra("pager_index", 1);
            }
                mPager.setCurrentItem(setCurrentItem);
            } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {

        super.onStop();

        try {
            // An empty list is written too, so deselecting every exam clears the stored choice.
            if (upcomingExams != null) {
                AccountCommon.setUpcomingExamChoice(this, upcomingExams);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts exactly like the back button.
        UpcomingExamActivity.this.onBackPressed();

        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        try {
            int position = tab.getPosition();

            // Only positions 0 and 1 move the pager; any other position is ignored.
            switch (position) {
                case 0:
                    mPager.setCurrentItem(0);
                    break;
                case 1:
                    mPager.setCurrentItem(1);
                    break;

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // Toggles one id in the in-memory choice list and creates the list if none was loaded. For
    // example, with ["12"], passing 12 removes it and passing 15 appends "15". Nothing is
    // persisted until onStop.
    public void updateSelectedUpcomingExams(int instanceId) {

        try {
            if (upcomingExams == null) {
                upcomingExams = new ArrayList<>();
            }

            if (upcomingExams.contains(String.valueOf(instanceId))) {
                upcomingExams.remove(String.valueOf(instanceId));
            } else {
                upcomingExams.add(String.valueOf(instanceId));
            }
        } catch (Exception e) {

        }
    }
}
