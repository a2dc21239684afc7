/*
 * Supplies the three home-screen tab pages and their titles through FragmentStatePagerAdapter.
 * getItem creates each fragment lazily and keeps it in a field, so later calls return the same
 * instance. Those fields let showAitsDialog and updateFragments reach the live fragments. Both
 * methods throw and catch internally, doing nothing, until the matching page has been requested.
 * The TabLayout given to the constructor is passed only to AitsListingFragment.
 */
package com.ixsano.view.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.launch.fragments.AitsListingFragment;
import com.ixsano.launch.fragments.MockWiseTabFragment;
import com.ixsano.launch.fragments.TopicWiseTabFragment;

/**
 * Home screen adapter class
 */
public class NewHomepageTabAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private TabLayout tabLayout;
    private MockWiseTabFragment mockWiseTabFragment;
    private TopicWiseTabFragment topicWiseTabFragment;
    private AitsListingFragment aitsListingFragment;

    public NewHomepageTabAdapter(Context context, FragmentManager fm, TabLayout tabLayout) {
        super(fm);
        this.context = context;
        this.tabLayout = tabLayout;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (mockWiseTabFragment == null) {
                    mockWiseTabFragment = new MockWiseTabFragment();
                }
                return mockWiseTabFragment;
            case 1:
                if (topicWiseTabFragment == null) {
                    topicWiseTabFragment = new TopicWiseTabFragment();
                }
                return topicWiseTabFragment;
            case 2:
                if (aitsListingFragment == null) {
                    aitsListingFragment = new AitsListingFragment();
                    // The tab layout is handed over only once, when this fragment is first
                    // created.
                    aitsListingFragment.setTabLayout(tabLayout);
                }
                return aitsListingFragment;
            // Positions outside 0 to 2 fall back to the first fragment, which is the same cached
            // instance position 0 returns.
            default:
                if (mockWiseTabFragment == null) {
                    mockWiseTabFragment = new MockWiseTabFragment();
                }
                return mockWiseTabFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.mock);
            case 1:
                return context.getString(R.string.topic_wise);
            case 2:
                return context.getString(R.string.all_india_tests);
            // Positions other than 0 to 2 get a different title from position 0, even though
            // getItem returns the first fragment for them.
            default:
                return context.getString(R.string.exam_wise);
        }
    }

    @Override
    public int getCount() {
        // Fixed at three pages, so the pager requests only positions 0, 1 and 2.
        return 3;
    }

    /**
     * Calls into the cached AitsListingFragment. Until getItem(2) has run the field is null, and
     * the caught exception makes this call a no-op.
     */
    public void showAitsDialog() {
        try {
            aitsListingFragment.showAitsModelInfoFirstTime();
        } catch (Exception e) {
        }
    }

    /**
     * Forwards position to the cached first-tab fragment's onUpdate. It is likewise a no-op until
     * getItem has created that fragment.
     */
    public void updateFragments(int position) {
        try {
            mockWiseTabFragment.onUpdate(position);
        } catch (Exception e) {
        }
    }
}
