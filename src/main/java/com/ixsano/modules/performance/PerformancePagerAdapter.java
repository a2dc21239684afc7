/*
 * Supplies the fragments and tab titles for the performance pager. getItem creates a
 * ProgressFragment at position 0 and a PerformanceFragment at position 1; a ComparisonFragment and
 * title are also mapped to position 2. Any other position gets a PerformanceFragment, with the
 * progress title. getCount reports two pages, so the pager asks only for positions 0 and 1.
 */
package com.ixsano.modules.performance;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PerformancePagerAdapter extends FragmentPagerAdapter {

    /**
     * Passed to each newInstance call and used to look up the title strings.
     */
    private Context mContext;
    /**
     * Each field keeps the last fragment created for its slot. FragmentPagerAdapter calls getItem
     * only when the FragmentManager does not already hold a fragment for that position.
     */
    private Fragment progressFragment;
    private Fragment performanceFragment;
    private Fragment comparisonFragment;

    public PerformancePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                progressFragment = ProgressFragment.newInstance(mContext, position);
                return progressFragment;
            case 1:
                performanceFragment = PerformanceFragment.newInstance(mContext, position);
                return performanceFragment;
            case 2:
                comparisonFragment = ComparisonFragment.newInstance(mContext, position);
                return comparisonFragment;
            default:
                progressFragment = PerformanceFragment.newInstance(mContext, position);
                return progressFragment;
        }
    }

    @Override
    public int getCount()
    {
        // return total tabs
        return 2;
    }

    /**
     * Titles come from string resources and follow the same position order as getItem.
     */
    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position)
        {
            case 0:
                return mContext.getResources().getString(R.string.progress);
            case 1:
                return mContext.getResources().getString(R.string.performance);
            case 2:
                return mContext.getResources().getString(R.string.comparison);
            default:
                return mContext.getResources().getString(R.string.progress);
        }
    }
}
