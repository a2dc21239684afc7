/*
 * Supplies the two pages of the upcoming-exams pager. Position 0 builds the "my" tab fragment and
 * position 1 the "all" tab fragment, each through its newInstance with the stored context and the
 * position. Page titles come from the matching string resources.
 */
package com.ixsano.modules.upcomingexams;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hinkhoj.questionbank.R;

public class UpcomingExamTabsAdapter extends FragmentPagerAdapter {
    public Context mContext;

    private Fragment myUpcomingExamTabFragment;
    private Fragment allUpcomingExamTabFragment;

    public UpcomingExamTabsAdapter(Context context, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.mContext = context;
    }
    @Override
    public Fragment getItem(int position) {

        switch (position)
        {
            default:
            case 0:
                // default falls through to case 0, so any position other than 1 builds the "my"
                // tab. FragmentPagerAdapter calls getItem only when it has no stored fragment for
                // a position, so these fields hold the most recently created instances.
                myUpcomingExamTabFragment = MyUpcomingExamTabFragment.newInstance(mContext, position);
                return myUpcomingExamTabFragment;

            case 1:
                allUpcomingExamTabFragment = AllUpcomingExamTabFragment.newInstance(mContext, position);
                return allUpcomingExamTabFragment;
        }
    }
    @Override
    public int getCount() {
        return UpcomingExamConstants.NUMBER_OF_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position)
        {
            default:
            // Any position other than 1 gets the "my" title, matching getItem.
            case 0:
                return mContext.getResources().getString(R.string.my_upcoming);
            case 1:
                return mContext.getResources().getString(R.string.all_upcoming);
        }
    }
}
