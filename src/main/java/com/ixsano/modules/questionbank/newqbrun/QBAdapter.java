/*
 * Supplies a ViewPager with one QBFragment page for each id in qIdListWithSuperCharge, and
 * FragmentStatePagerAdapter creates and destroys those pages as the user swipes. Each new page
 * gets its position, the full id list, the source flags, the adapter's answer list, favourite map,
 * time-tracker map and clicked question id. Pages that are alive are tracked by position, so
 * callers can reach them through getRegisteredFragment. saveState drops the per-page saved state,
 * so restored pages are rebuilt through getItem.
 */
package com.ixsano.modules.questionbank.newqbrun;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class QBAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds a page only between instantiateItem and destroyItem, so a lookup for any other
     * position returns null.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    public ArrayList<Integer> currentAffairQidList;
    public ArrayList<Integer> qIdListWithSuperCharge = new ArrayList<>();
    public ArrayList<QuestionBankRecorder> userQuestionAnswerDatas;
    public boolean isFromCAList;
    public Map<Integer, Boolean> qIdIsFavMap;
    public boolean isFromFav;
    public ArrayList<QBQueRowItem> favQueRowItem;
    public boolean isSample;
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
    private int questionId;

    /**
     * qIdListWithSuperCharge replaces the field's initial empty list and must not be null, because
     * getCount and getItem read it. The answer list and both maps start empty here and are handed
     * to every page that getItem builds.
     */
    public QBAdapter(FragmentManager fm, ArrayList<Integer> qIdList, boolean isFromCAList, boolean isFromFav, ArrayList<QBQueRowItem> favQueRowItem, boolean isSample, int questionId, ArrayList<Integer> qIdListWithSuperCharge) {
        super(fm);
        this.currentAffairQidList = qIdList;
        this.userQuestionAnswerDatas = new ArrayList<>();
        this.isFromCAList = isFromCAList;
        this.qIdIsFavMap = new HashMap<>();
        this.isFromFav = isFromFav;
        this.favQueRowItem = favQueRowItem;
        this.isSample = isSample;
        this.progressTimeTracker = new LinkedHashMap<>();
        this.questionId = questionId;
        this.qIdListWithSuperCharge = qIdListWithSuperCharge;
    }

    @Override
    public int getCount() {

        // The page count follows qIdListWithSuperCharge, not qIdList: 12 ids give positions 0 to
        // 11.
        return qIdListWithSuperCharge.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager has no live fragment for this position. The page
        // receives the whole id list together with its own index.
        QBFragment f = QBFragment.newInstance(position, qIdListWithSuperCharge, isFromCAList, isFromFav, favQueRowItem, isSample);
        f.setUserQuestionAnswerData(this.userQuestionAnswerDatas);
        f.setQIdIsFavMap(qIdIsFavMap);
        f.setProgressTimeTrackerMap(progressTimeTracker);
        f.setClickedQId(questionId);
        return f;
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    // Here we can finally safely save a reference to the created
    // Fragment, no matter where it came from (either getItem() or
    // FragmentManger). Simply save the returned Fragment from
    // super.instantiateItem() into an appropriate reference depending
    // on the ViewPager position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed first so that getRegisteredFragment returns null for this position once its page
        // is gone.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        // The base class can return null when it has nothing to save, so the bundle is only edited
        // when present.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null); // Never maintain any
            // states from the base
            // class, just null it out
        }
        return bundle;
    }

}
