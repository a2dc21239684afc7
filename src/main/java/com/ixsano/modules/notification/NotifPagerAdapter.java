/*
 * Supplies the pages of a swipeable notification detail screen. The page count stays zero until
 * setCount is called. getItem builds a page fragment from the constructor arguments, choosing the
 * plain or the news variant by templateType. instantiateItem records each fragment it returns by
 * position, so getItem can hand back that same instance for that position later.
 */
package com.ixsano.modules.notification;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;

// FragmentPagerAdapter Manages the paging of fragments based on the selected position
public class NotifPagerAdapter extends FragmentPagerAdapter
{
    private int notifId;
    private int isPlayable;
    private String templateType;
    // The number of items to be displayed in the view pager
    private int row_count;

    private ArrayList<Integer> notifIdListForSwipe;
    private String notifDetailAdUnit;
    private String notificationSubtype;
    private boolean isRecommendationAvailable;
    private String notificationType;
    private String notificationKey;
    private int tag_id;
    private PracticeTabLocalTagData practiceTabLocalTagData;
    private TestRowItem testRowItem;
    /**
     * Maps each position to its fragment and is filled by instantiateItem; entries are only ever
     * added, never removed.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public NotifPagerAdapter(FragmentManager fm, int notifId, ArrayList<Integer> notifIdListForSwipe, String notifDetailAdUnit, String notificationSubtype, boolean isRecommendationAvailable, String notificationType, String notificationKey, int tag_id, TestRowItem testRowItem, PracticeTabLocalTagData practiceTabLocalTagData, String templateType, int isPlayable) {
        super(fm);

        this.notifId = notifId;
        this.isPlayable = isPlayable;
        this.templateType = templateType;
        this.notifIdListForSwipe = notifIdListForSwipe;
        this.notifDetailAdUnit = notifDetailAdUnit;
        this.notificationSubtype = notificationSubtype;
        this.isRecommendationAvailable = isRecommendationAvailable;
        this.notificationType = notificationType;
        this.notificationKey = notificationKey;
        this.practiceTabLocalTagData = practiceTabLocalTagData;
        this.tag_id = tag_id;
        this.testRowItem = testRowItem;
    }

    /**
     * Returns whatever setCount last stored, or 0 before any call.
     */
    public int getCount() {
        return row_count;
    }


    public Fragment getItem(int position) {

        // On creating the new fragment each time the fragment refreshes
        // there by jumbling the images and slows down the refresh rate
        //reuse the registered fragment if exist

        Fragment toReturn;

        if(registeredFragments != null) {
            // A cached fragment for this position is returned as it is, so its state and loaded
            // content carry over instead of being rebuilt.
            if(registeredFragments.get(position) != null)
            {
                toReturn = registeredFragments.get(position);
                return toReturn;
            }
        }

        // Only a templateType of "default", in any letter case, gets NotifWebViewFragment. Every
        // other value gets the news variant, which alone also receives isPlayable. templateType
        // must not be null.
        if(templateType.equalsIgnoreCase("default")){
            toReturn = NotifWebViewFragment.newInstance(position, notifId, notifIdListForSwipe, notifDetailAdUnit, notificationSubtype, isRecommendationAvailable, notificationKey, tag_id, practiceTabLocalTagData, testRowItem);
        }else{
            toReturn = NotifWebViewFragmentForNews.newInstance(position, notifId, notifIdListForSwipe, notifDetailAdUnit, notificationSubtype, isRecommendationAvailable, notificationKey, tag_id, practiceTabLocalTagData, testRowItem, isPlayable);
        }
        return toReturn;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment the FragmentManager already holds for this position, or
        // else calls getItem. Either way the result is cached under the position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.registeredFragments.put(position, fragment);
        return fragment;
    }


    /**
     * Only stores the count; the pager sees the new value on its next getCount call.
     */
    public void setCount(int count) {
        row_count = count;
    }
}
