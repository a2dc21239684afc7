/*
 * Supplies the detail pager with one PracticeQbankDetailFragment per question id in
 * integerArrayList. It keeps a position-to-fragment table of the pages currently alive, so callers
 * can reach a live page. Every fragment receives the same list and map references rather than its
 * own slice, and picks its question by the position passed to newInstance.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixsano.modules.performance.data.QuestionTimeTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PagerAdapter
 */
public class PracticeQBankDetailAdapter extends FragmentStatePagerAdapter
{
    public Context context;
    public ArrayList<Integer> integerArrayList;
    public ArrayList<Integer> attemptedQIdArrayList;
    private int tagId;
    private int qId;
    private Map<Integer, Integer> qIdAttemptedOptionMap;
    private LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
    /**
     * Filled only by instantiateItem and emptied only by destroyItem, so getRegisteredFragment
     * returns null for any position whose page is not currently attached.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        registeredFragments.remove(position);
    }

    public PracticeQBankDetailAdapter(FragmentManager fm, Context context, int qId,
                                      int tagId,
                                      ArrayList<Integer> integerArrayList,
                                      ArrayList<Integer> attemptedQIdArrayList,
                                      Map<Integer, Integer> qIdAttemptedOptionMap,
                                      LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker)
    {
        super(fm);
        this.context = context;
        this.integerArrayList = integerArrayList;
        this.tagId = tagId;
        this.qId = qId;
        this.attemptedQIdArrayList = attemptedQIdArrayList;
        this.qIdAttemptedOptionMap = qIdAttemptedOptionMap;
        this.progressTimeTracker = progressTimeTracker;
    }

    @Override
    public int getCount() {
        // The page count follows the id list; changes to that list reach the pager only after
        // notifyDataSetChanged.
        return integerArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment, and the superclass calls this only when it has no saved
        // or existing fragment for the position.
        PracticeQbankDetailFragment fragment = PracticeQbankDetailFragment.newInstance(position);
        fragment.setQIdArrayList(integerArrayList);
        fragment.setAttemptedQIdArrayList(attemptedQIdArrayList);
        fragment.setQIdWithAttemptMap(qIdAttemptedOptionMap);
        fragment.setTagId(tagId);
        fragment.setProgressTimeTrackerMap(progressTimeTracker);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a restored fragment or one built by getItem, so
        // registering here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    //Returns the fragment for a specific position specified
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
