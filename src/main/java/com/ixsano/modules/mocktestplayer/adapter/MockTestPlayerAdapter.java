/*
 * Supplies one fragment per question page to a ViewPager. It builds a live MockTestPlayerFragment
 * when the context is a MockTestPlayerActivity and a MockTestPlayerSolutionFragment otherwise. The
 * page count comes from the question list for userOptedLang in the shared multilingual model, and
 * each created fragment receives that same model. instantiateItem and destroyItem keep
 * registeredFragments in step with the player fragments the pager currently holds, and
 * refreshFragments walks that array to redraw them. saveState drops the base class's per-fragment
 * saved states before the bundle is stored.
 */
package com.ixsano.modules.mocktestplayer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixsano.benchmarking.AttemptData;
import com.ixsano.benchmarking.QuestionData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.fragments.MockTestPlayerFragment;
import com.ixsano.modules.mocktestplayer.fragments.MockTestPlayerSolutionFragment;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.performance.data.QuestionTimeTracker;

import java.util.LinkedHashMap;

public class MockTestPlayerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public int userOptedLang;
    private int modelTestId;
    /**
     * The constructor does not set questionDataLinkedHashMap, mockTestRunData or attemptData. The
     * solution branch of getItem passes on whatever a caller has assigned to them, or null.
     */
    public LinkedHashMap<String, QuestionData> questionDataLinkedHashMap;
    public MockTestRunData mockTestRunData;
    public AttemptData attemptData;
    public int mockTestRunType;
    private int numOfQuestion;

    private LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;

    /**
     * Keyed by page position. It holds only the player fragments currently instantiated, so
     * lookups for other positions return null.
     */
    public final SparseArray<MockTestPlayerFragment> registeredFragments = new SparseArray<MockTestPlayerFragment>();

    public MockTestMultilingualParentModel mockTestMultilingualParentModel;

    public MockTestPlayerAdapter(FragmentManager fm, Context context, int modelTestId, LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker, MockTestMultilingualParentModel mockTestMultilingualParentModel, int userOptedLang, int mockTestRunType, MockTestSectionInfo mockTestSectionInfoList) {
        super(fm);
        this.modelTestId = modelTestId;
        this.progressTimeTracker = progressTimeTracker;
        this.context = context;
        this.mockTestMultilingualParentModel = mockTestMultilingualParentModel;
        this.userOptedLang = userOptedLang;
        this.mockTestRunType = mockTestRunType;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry here keeps registeredFragments limited to fragments the pager still
        // holds.
        registeredFragments.remove(position);
    }

    @Override
    public int getCount() {
        // A run type of 1 always yields 10 pages, whatever the model holds.
        if (mockTestRunType == 1)
            return 10;
        // Otherwise the count is the size of questions_info for userOptedLang. A null at any step
        // of the chain (model, language map, entry, sync data, list) gives 0 pages.
        if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLang) != null
                && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLang).getSyncMockTestData() != null &&
                mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLang).getSyncMockTestData().questions_info != null)
            return mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLang).getSyncMockTestData().questions_info.size();
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (context instanceof MockTestPlayerActivity) {
            // Positions are zero-based but question numbers start at 1, so page 0 shows question 1
            // and its attempt state is looked up by that number.
            MockTestPlayerFragment fragment = MockTestPlayerFragment.newInstance(position + 1, this.modelTestId, mockTestMultilingualParentModel.IsQuestionAttempted(position + 1), mockTestMultilingualParentModel.GetAttemptOption(position + 1));
            fragment.setProgressTimeTracker(progressTimeTracker);
            fragment.setMockTestMultiLangModel(mockTestMultilingualParentModel);
            return fragment;
        } else {
            MockTestPlayerSolutionFragment fragment = MockTestPlayerSolutionFragment.newInstance(position + 1, this.modelTestId);
            fragment.setQuestionDataMap(questionDataLinkedHashMap);
            fragment.setAttemptData(attemptData);
            fragment.setMockTestMultiLangModel(mockTestMultilingualParentModel);
            fragment.setMockTestRunData(mockTestRunData);
            return fragment;
        }
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only a MockTestPlayerFragment is registered, which getItem builds only when the context
        // is a MockTestPlayerActivity.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof MockTestPlayerFragment)
            registeredFragments.put(position, (MockTestPlayerFragment) fragment);
        return fragment;
    }

    /**
     * Refreshes each registered fragment in ascending key order. An exception from any one ends
     * the loop silently, leaving the later fragments unrefreshed.
     */
    public void refreshFragments() {
        try {
            if (registeredFragments != null && registeredFragments.size() > 0) {
                for (int i = 0; i < registeredFragments.size(); i++) {
                    int key = registeredFragments.keyAt(i);
                    MockTestPlayerFragment fragment = registeredFragments.get(key);
                    fragment.refreshView();
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // The base class returns null when it has nothing to save, so the bundle is only changed
        // when present.
        if (bundle != null)
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        return bundle;
    }

}
