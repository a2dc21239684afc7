/*
 * Supplies the four tabs of a test series result screen to a ViewPager: result, sectional
 * analysis, toppers and solutions, in that order. The constructor stores every value the tabs
 * need, and getItem builds a new fragment for a position from those values. getPageTitle returns
 * the matching string resource for the same position. getCount, the getItem cases and the
 * getPageTitle cases must stay in step; a position with no case gives a null fragment and an empty
 * title.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.modules.aits.fragments.TestSeriesResultSectionalAnalysisFragment;
import com.ixsano.modules.aits.fragments.TestSeriesResultTabFragment;
import com.ixsano.modules.aits.fragments.TestSeriesToppersFragment;
import com.ixsano.modules.mocktests.fragments.SolutionTabFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.ResponseData;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TestSeriesViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Sent to the result, sectional analysis and toppers tabs; it stays at Java's default of 0
     * when the second constructor is used.
     */
    int live_test_id;
    int model_test_id;
    /**
     * Passed only to the solution tab, together with total_index.
     */
    int question_position;
    int total_index;
    boolean reattempt;
    int test_type_id;
    int customer_id;
    Context context;
    String token_id;
    int finished_status;
    MockTestData ti;
    TestSummaryInfo tsi;
    ResponseData rd;
    /**
     * Handed only to the result tab.
     */
    private final String imagePath;

    /**
     * Holds the result tab fragment made by the latest getItem(0) call; each such call replaces
     * it.
     */
    TestSeriesResultTabFragment testSeriesResultTabFragment;
    // Number of tabs
    int PAGE_COUNT = 4;

    public TestSeriesViewPagerAdapter(FragmentManager fm, Context context, int live_test_id, int model_test_id, int question_position, int total_index, ResponseData rd, boolean reattempt, int test_type_id, TestSummaryInfo ts, MockTestData ti, int customer_id, String token_id, int finished_status, String imagePath) {
        super(fm);
        this.live_test_id = live_test_id;
        this.model_test_id = model_test_id;
        this.question_position = question_position;
        this.total_index = total_index;
        this.rd = rd;
        this.reattempt = reattempt;
        this.test_type_id = test_type_id;
        this.context = context;
        this.tsi = ts;
        this.ti = ti;
        this.customer_id = customer_id;
        this.token_id = token_id;
        this.finished_status = finished_status;
        this.imagePath = imagePath;
    }

    /**
     * Same as the first constructor but without live_test_id, so the result, sectional analysis
     * and toppers tabs receive 0 as the live test id.
     */
    public TestSeriesViewPagerAdapter(FragmentManager fm, Context context, int model_test_id, int question_position, int total_index, ResponseData rd, boolean reattempt, int test_type_id, TestSummaryInfo ts, MockTestData ti, int customer_id, String token_id, int finished_status, String imagePath) {
        super(fm);
        this.model_test_id = model_test_id;
        this.question_position = question_position;
        this.total_index = total_index;
        this.rd = rd;
        this.reattempt = reattempt;
        this.test_type_id = test_type_id;
        this.context = context;
        this.tsi = ts;
        this.ti = ti;
        this.customer_id = customer_id;
        this.token_id = token_id;
        this.finished_status = finished_status;
        this.imagePath = imagePath;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 3.
        Fragment fragment = null;

        switch (position) {
            case 0:
                testSeriesResultTabFragment = new TestSeriesResultTabFragment(this.context, this.live_test_id, this.model_test_id, this.rd, this.reattempt, this.test_type_id, this.tsi, this.ti, this.customer_id, this.token_id, this.finished_status, this.imagePath);
                fragment = testSeriesResultTabFragment;
                break;
            case 1:
                // Logs question_position here, although only case 3 passes it to a fragment.
                DebugHandler.Log("inAdapter= " + this.question_position);
                fragment = new TestSeriesResultSectionalAnalysisFragment(this.context, this.live_test_id, this.model_test_id);
                break;
            case 2:
                // The toppers tab needs only the live test id.
                fragment = new TestSeriesToppersFragment(this.context, this.live_test_id);
                break;
            case 3:
                fragment = new SolutionTabFragment(this.context, this.model_test_id, this.question_position, this.total_index, this.reattempt);
                break;

        }

        return fragment;

    }

    /**
     * Returns null instead of the base class's saved fragment states. The pager therefore keeps no
     * page state when it saves, and pages are built again through getItem.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Stays empty for any position without a case.
        String title = "";

        switch (position) {
            case 0:
                title = this.context.getString(R.string.result_tab);
                break;

            case 1:
                title = this.context.getString(R.string.sectional_analysis_tab);
                break;

            case 2:
                title = this.context.getString(R.string.topper_tab);
                break;

            case 3:
                title = this.context.getString(R.string.solution_tab);
                break;
        }

        return title;
    }

}
