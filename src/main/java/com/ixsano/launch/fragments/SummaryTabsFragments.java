/*
 * Hosts a three-page pager of result, analysis and solution tabs for one test, fed entirely from
 * the fragment's arguments bundle. onCreate copies each argument into fields and builds the tab
 * list. onViewCreated wires the pager and the sliding tab strip, and the inner adapter reads the
 * stored fields to build each child fragment on demand. The tab list is shared state: its size
 * sets the page count, its titles label the strip and its colors drive the colorizer, so its order
 * has to match the position switch in getItem.
 */
package com.ixsano.launch.fragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.modules.mocktests.fragments.AnalysisTabFragment;
import com.ixsano.modules.mocktests.fragments.ResultTabFragment;
import com.ixsano.modules.mocktests.fragments.SolutionTabFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.ResponseData;
import com.ixsano.ui.slidingtabscommon.SlidingTabLayoutCommonForProfile;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SummaryTabsFragments extends Fragment {
    private ViewPager mViewPager;
    private SlidingTabLayoutCommonForProfile mSlidingTabLayout;
    private List<SummaryTabInfo> mTabs = new ArrayList<SummaryTabInfo>();
    int total_index;
    int model_test_id;
    boolean reattempt;
    int question_position;
    ResponseData rd;
    int test_type_id;
    TestSummaryInfo tsi;
    MockTestData ti;
    int customer_id;
    String token_id;
    int finished_status;

    /**
     * Per-tab display data; the list position of each instance is the pager position it describes,
     * for both the title lookup and the colorizer lookups.
     */
    static class SummaryTabInfo {
        private final CharSequence title;
        private final int indicatorColor;
        private final int dividerColor;

        SummaryTabInfo(CharSequence title, int indicatorColor, int dividerColor) {
            this.title = title;
            this.indicatorColor = indicatorColor;
            this.dividerColor = dividerColor;
        }

        CharSequence getTitle() {
            return title;
        }

        int getIndicatorColor2() {
            return indicatorColor;
        }

        int getDividerColor2() {
            return dividerColor;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so this fragment must be created with an
        // arguments bundle; a key absent from it yields 0, false or null from the typed getters.
        model_test_id = getArguments().getInt(IntentConstants.MODEL_TEST_ID);
        question_position = getArguments().getInt(IntentConstants.RESULT_FILTER_POSITION);
        total_index = getArguments().getInt(IntentConstants.TOTAL_INDEX);
        reattempt = getArguments().getBoolean(IntentConstants.REATTEMPT);
        DebugHandler.Log("REATTEMPT=" + reattempt);
        rd = (ResponseData) getArguments().getSerializable(IntentConstants.RESULT_FILTER_RESPONSE_DATA);
        DebugHandler.Log("RESPONSE DATA=" + rd);
        test_type_id = getArguments().getInt(IntentConstants.TEST_TYPE_ID);
        tsi = (TestSummaryInfo) getArguments().getSerializable(IntentConstants.RESULT_FILTER_SUMMARY_INFO);
        ti = (MockTestData) getArguments().getSerializable(IntentConstants.RESULT_FILTER_MOCK_TEST_DATA);
        customer_id = getArguments().getInt(IntentConstants.RESULT_FILTER_CUSTOMER_ID);
        finished_status = getArguments().getInt(IntentConstants.FINISHED);
        token_id = getArguments().getString(IntentConstants.RESULT_FILTER_TOKEN_ID);
        // Tabs are added in the same order as the getItem cases (0 result, 1 analysis, 2
        // solution); the indicator is opaque white, and a divider value of 0 is a fully
        // transparent color int.
        mTabs.add(new SummaryTabInfo(getString(R.string.result_tab), Color.parseColor("#FFFFFF"), 0));
        mTabs.add(new SummaryTabInfo(getString(R.string.analysis_tab), Color.parseColor("#FFFFFF"), 0));
        mTabs.add(new SummaryTabInfo(getString(R.string.solution_tab), Color.parseColor("#FFFFFF"), 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment_init, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 4 is more than the three pages, so every tab is created and kept alive
        // instead of being destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(4);
        // The child fragment manager scopes the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        mViewPager.setAdapter(new SummaryTabsPagerAdapter(getChildFragmentManager()));

        mSlidingTabLayout = (SlidingTabLayoutCommonForProfile) view.findViewById(R.id.sliding_tabs);
        // The pager gets its adapter before it is handed to the tab strip, which reads the page
        // count and titles from that adapter.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayoutCommonForProfile.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor2();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor2();
            }
        });
    }

    class SummaryTabsPagerAdapter extends FragmentPagerAdapter {
        SummaryTabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager does not already hold a
         * fragment for the position, so each tab is built once and then reused.
         */
        @Override
        public Fragment getItem(int i) {

            Fragment fragment = null;

            // Positions run from 0 to getCount() - 1, so with three tabs only these three cases
            // are reached.
            switch (i) {
                case 0:
                    fragment = new ResultTabFragment(getActivity(), model_test_id, rd, reattempt, test_type_id, tsi, ti, customer_id, token_id, finished_status);
                    break;
                case 1:
                    fragment = new AnalysisTabFragment(getActivity(), model_test_id, reattempt);
                    break;
                case 2:
                    fragment = new SolutionTabFragment(getActivity(), model_test_id, question_position, total_index, reattempt);
                    break;
            }


            return fragment;
        }
    }
}
