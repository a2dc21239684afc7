/*
 * Pager adapter that creates one QuestionDetailFragment per question id in baseQIdLists. Each
 * fragment gets the adapter's id lists, maps, packet and section ids, and favourite flags. A
 * position-to-fragment registry is filled in instantiateItem and cleared in destroyItem, so
 * callers can reach a live page through getRegisteredFragment. saveState discards the base class's
 * saved fragment states, so pages come back through getItem after a restore.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixsano.analytics.Localytics.LocalyticsModel.QuestionBankRecorder;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionDetailAdapter extends FragmentStatePagerAdapter {

    public boolean isFromFav = false;
    public ArrayList<QBQueRowItem> favQueRowItem;
    public boolean isFromCAList = false;
    public boolean isSample = false;
    public ArrayList<Integer> currentAffairQidList; //Current affair question list

    public ArrayList<QuestionBankRecorder> userQuestionAnswerDatas;
    public Map<Integer, Boolean> qIdIsFavMap;
    public LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    // Store the list of question id.
    public ArrayList<Integer> baseQIdLists;
    // Store the list of question id and user selected option id as a map
    public Map<Integer, Integer> qIdAttemptedOptionMap;
    // Store the question ids the user already attempted.
    private ArrayList<Integer> attemptedQIdArrayList;
    /**
     * Holds the constructor's optIsFavourite. It is passed to fragments separately from
     * isFavourite.
     */
    private boolean isFavouriteOld;
    // Store the question id and its reading time as a map.
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;

    // Store the packet id
    private int packetId;
    // Store the section id
    private int sectionId;
    private boolean isFavourite;

    private int questionId;


    /**
     * Holds only pages the pager currently has instantiated. A destroyed or never-shown position
     * returns null from getRegisteredFragment.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is dropped after the base class removes the fragment, so the registry never
        // returns a destroyed page.
        registeredFragments.remove(position);
    }

    /**
     * Keeps the given collections as fields without copying them. qIdAttemptStatus stays on the
     * adapter and is not passed to fragments in getItem.
     */
    public QuestionDetailAdapter(FragmentManager fm, ArrayList<Integer> baseQIdLists, LinkedHashMap<Integer, Boolean> qIdAttemptStatus, ArrayList<Integer> attemptedQIdArrayList, Map<Integer, Integer> qIdAttemptedOptionMap, LinkedHashMap<Integer, QuestionTimeTracker> progressTrack, boolean optIsFavourite, int packetId, int sectionId, boolean isFavourite) {
        super(fm);
        this.baseQIdLists = baseQIdLists;
        this.qIdAttemptStatus = qIdAttemptStatus;
        this.attemptedQIdArrayList = attemptedQIdArrayList;
        this.qIdAttemptedOptionMap = qIdAttemptedOptionMap;
        this.progressTimeTracker = progressTrack;
        this.isFavouriteOld = optIsFavourite;
        this.packetId = packetId;
        this.sectionId = sectionId;
        this.isFavourite = isFavourite;
    }

    @Override
    public int getCount() {
        // The page count follows baseQIdLists; after that list changes, the pager needs
        // notifyDataSetChanged.
        return baseQIdLists.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment for the position, so code that needs
        // an existing page should use getRegisteredFragment instead.
        QuestionDetailFragment fragment = QuestionDetailFragment.newInstance(position);
        fragment.setQIdArrayList(baseQIdLists);
        fragment.setAttemptedQIdArrayList(attemptedQIdArrayList);
        fragment.setQIdWithAttemptMap(qIdAttemptedOptionMap);
        fragment.setProgressTimeTrackerMap(progressTimeTracker);
        fragment.setIsFavouriteOld(this.isFavouriteOld);
        fragment.setPacketId(packetId);
        fragment.setSectionId(sectionId);
        fragment.setIsFavourite(isFavourite);
        return fragment;
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the already-attached fragment if there is one, otherwise one from
        // getItem, so the registry always holds the instance the pager actually shows.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            // With the states array nulled, fragments restored after process recreation start from
            // the setters in getItem rather than from saved fragment state.
            bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
        }
        return bundle;
    }
}
