/*
 * Feeds a ViewPager with one AitsLiveTestCardFragment per row model, handing each fragment the
 * shared EventBus and the isFromTestListActivity flag. As a FragmentStatePagerAdapter it may
 * destroy off-screen pages and call getItem again later, so each page is rebuilt from the list
 * entry at its position.
 */
package com.ixsano.modules.aitsRevamp.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixsano.modules.aitsRevamp.AitsLiveTestCardFragment;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveAitsPagerAdapter extends FragmentStatePagerAdapter {

    private Context sContext;
    private List<AitsListRowItemModel> aitsListRowItemModels;
    public EventBus eventBus;
    public LinearLayout llViewPager;
    public Boolean isFromTestListActivity;


    public LiveAitsPagerAdapter(FragmentManager fm, List<AitsListRowItemModel> aitsListRowItemModels, EventBus eventBus, Boolean isFromTestListActivity) {
        super(fm);
        this.aitsListRowItemModels = aitsListRowItemModels;
        this.eventBus = eventBus;
        this.isFromTestListActivity = isFromTestListActivity;


    }

    @Override
    public int getCount() {
        return aitsListRowItemModels.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment instance on every call and never caches it here.
        return AitsLiveTestCardFragment.newInstance(aitsListRowItemModels.get(position), eventBus, isFromTestListActivity);
    }

}
