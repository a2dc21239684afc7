/*
 * Supplies the three tabs of a mock test result screen to a ViewPager: result, analysis and
 * solutions at positions 0, 1 and 2. getItem builds a new fragment on each request from the values
 * stored by the constructor, and getPageTitle maps the same positions to string resources. An
 * unknown position gives a null fragment and an empty title, so PAGE_COUNT must match the cases.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.TestSummaryInfo;
import com.ixsano.modules.mocktests.fragments.AnalysisTabFragment;
import com.ixsano.modules.mocktests.fragments.ResultTabFragment;
import com.ixsano.modules.mocktests.fragments.SolutionTabFragment;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.ResponseData;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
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

    // Number of tabs
    int PAGE_COUNT = 3;

    public ViewPagerAdapter(FragmentManager fm, Context context, int model_test_id, int question_position, int total_index, ResponseData rd, boolean reattempt, int test_type_id, TestSummaryInfo ts, MockTestData ti,int customer_id,String token_id,int finished_status) {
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
    }


    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for a position outside 0 to 2.
        Fragment fragment = null;

        switch (position) {
            case 0:
                // The result tab is the only one given the response data, summary, test data,
                // customer, token and finished status.
                fragment = new ResultTabFragment(this.context, this.model_test_id, this.rd, this.reattempt, this.test_type_id, this.tsi, this.ti,this.customer_id,this.token_id,this.finished_status);
                break;
            case 1:
                // The analysis tab needs only the test id and the reattempt flag.
                fragment = new AnalysisTabFragment(this.context, this.model_test_id, this.reattempt);
                break;
            case 2:
                DebugHandler.Log("inAdapter= " + this.question_position);
                fragment = new SolutionTabFragment(this.context, this.model_test_id, this.question_position, this.total_index, this.reattempt);
                break;
        }

        return fragment;

    }

    /**
     * Returns null, so no fragment state is saved with the pager and restored pages are created
     * again by getItem.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Stays empty for positions other than 0 to 2.
        String title = "";

        switch (position) {
            case 0:
                title = this.context.getString(R.string.result_caps);
                break;

            case 1:
                title = this.context.getString(R.string.analysis_tab);
                break;

            case 2:
                title = this.context.getString(R.string.solution_tab);
                break;
        }

        return title;
    }
}
