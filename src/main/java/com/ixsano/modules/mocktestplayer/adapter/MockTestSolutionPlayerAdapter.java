/*
 * Feeds a ViewPager with a MockTestPlayerSolutionFragment for each question. All of them share the
 * same question data map, attempt data, multilingual model and run data. The page count is the
 * size of the model's test questions info map. instantiateItem and destroyItem keep
 * registeredFragments in step with the fragments currently held, so refreshFragments can redraw
 * exactly those pages. saveState discards the base class's per-fragment saved states.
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
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.fragments.MockTestPlayerSolutionFragment;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.presenter.DebugHandler;

import java.util.LinkedHashMap;

public class MockTestSolutionPlayerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public int userOptedLang;
    private int modelTestId;
    public LinkedHashMap<String, QuestionData> questionDataLinkedHashMap;
    /**
     * The constructor does not set mockTestRunData, so getItem passes on whatever a caller has
     * assigned, or null.
     */
    public MockTestRunData mockTestRunData;
    public AttemptData attemptData;
    private int numOfQuestion;

    private LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;

    public final SparseArray<MockTestPlayerSolutionFragment> registeredFragments = new SparseArray<MockTestPlayerSolutionFragment>();

    /**
     * Must be non-null, because getCount dereferences it without a check.
     */
    public MockTestMultilingualParentModel mockTestMultilingualParentModel;

    public MockTestSolutionPlayerAdapter(FragmentManager fm, Context cont, int modelTestId, LinkedHashMap<String, QuestionData> questionDataLinkedHashMap, AttemptData attemptData, MockTestMultilingualParentModel mockTestMultilingualParentModel, int userOptedLang) {
        super(fm);
        this.modelTestId = modelTestId;
        this.context = cont;
        this.questionDataLinkedHashMap = questionDataLinkedHashMap;
        this.attemptData = attemptData;
        this.mockTestMultilingualParentModel = mockTestMultilingualParentModel;
        this.userOptedLang = userOptedLang;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removing the entry keeps the array limited to live fragments.
        registeredFragments.remove(position);
    }

    @Override
    public int getCount() {
        // Counts entries in getTestQuestionsInfoMap rather than a per-language list, so the page
        // count does not depend on userOptedLang. A null map gives 0 pages.
        if (mockTestMultilingualParentModel.getTestQuestionsInfoMap() != null) {
            return mockTestMultilingualParentModel.getTestQuestionsInfoMap().size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {

        // Page positions are zero-based and question numbers one-based, so page 0 opens question
        // 1.
        MockTestPlayerSolutionFragment fragment = MockTestPlayerSolutionFragment.newInstance(position + 1, this.modelTestId);
        fragment.setQuestionDataMap(questionDataLinkedHashMap);
        fragment.setAttemptData(attemptData);
        fragment.setMockTestMultiLangModel(mockTestMultilingualParentModel);
        fragment.setMockTestRunData(mockTestRunData);
        return fragment;
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast is unconditional because getItem only ever builds solution fragments.
        MockTestPlayerSolutionFragment fragment = (MockTestPlayerSolutionFragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public void refreshFragments() {
        // A failing fragment is logged and does not stop the remaining refreshes.
        try {
            if(registeredFragments != null && registeredFragments.size() > 0) {
                for (int i = 0; i < registeredFragments.size(); i++) {
                    // keyAt walks the stored positions in ascending order, and get then looks up
                    // by that key, not by the index i.
                    int key = registeredFragments.keyAt(i);
                    MockTestPlayerSolutionFragment fragment = registeredFragments.get(key);
                    try {
                        fragment.refreshView();
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        // The base class returns null when it has nothing to save, hence the check before writing.
        if (bundle != null) {
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }

}
