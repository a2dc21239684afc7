/*
 * Shows a tabbed pager of child fragments supplied by NewHomepageTabAdapter, opening on the tab
 * given to newInstance. onCreateView inflates the layout, links the adapter to the pager and the
 * TabLayout, then reports each tab switch to AnalyticsManager. onUpdate and setCurrentTab let
 * outside code refresh pages or move the pager, and only work after onCreateView has set the
 * fields; otherwise the exception is caught and the call does nothing.
 */
package com.ixsano.launch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.ui.charts.CustomViewPager;
import com.ixsano.view.adapters.NewHomepageTabAdapter;

public class TestTabNewFragment extends Fragment {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private NewHomepageTabAdapter adapter;
    public TestTabNewFragment() {
    }
    public static TestTabNewFragment newInstance(int tabId) {
        TestTabNewFragment fragment = new TestTabNewFragment();
        Bundle args = new Bundle();
        // The tab is kept in the arguments, so each instance, including one recreated by the
        // system, opens on its own tab.
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_tyari_new_fragment, container, false);
        try {
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutHome);
            viewPager = (CustomViewPager) rootView.findViewById(R.id.viewpager);
            viewPager.setPaging(true);
            adapter = new NewHomepageTabAdapter(getContext(),getChildFragmentManager(), tabLayout);
            viewPager.setAdapter(adapter);
            // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages.
            tabLayout.setupWithViewPager(viewPager);
            // Keeps up to three pages on each side of the current one alive, so pages 0 through 2
            // are not rebuilt when switching among them.
            viewPager.setOffscreenPageLimit(3);
            // Done before the listener is attached, so the opening tab fires no analytics event
            // and no dialog; with no arguments it opens on tab 0.
            viewPager.setCurrentItem(getArguments() != null ? getArguments().getInt("tabId", 0) : 0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Runs every time tab 2 is selected, not only the first time.
                    if (position == 2)
                        adapter.showAitsDialog();
                    // Only tabs 0 and 1 get this tracking event, while the switch below sends a
                    // second event for tabs 0, 1 and 2.
                    if (position == 0) {
                        AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Exam List Home Page");
                    } else if (position == 1) {
                        AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Topic List Home Page");
                    }
                    switch (position) {
                        case 0:
                            // getActivity() may return null once the fragment is detached; the
                            // catch keeps a late page change from crashing.
                            try {
                                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                                        "Test Home Page", "Switch Test Tabs", "Exam Tests");
                            } catch (Exception e) {
                            }
                            break;
                        case 1:
                            try {
                                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                                        "Test Home Page", "Switch Test Tabs", "Topic Tests");
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            try {
                                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                                        "Test Home Page", "Switch Test Tabs", "All India Test");
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        catch (Exception e){

        }
        return rootView;
    }

    /**
     * Before onCreateView the adapter is null, so the exception is swallowed and nothing updates.
     */
    public void onUpdate(int tab) {
        try {
            adapter.updateFragments(tab);
        }
        catch (Exception e){

        }
    }

    /**
     * The page listener is already attached, so moving from tab 0 to 2 here shows the AITS dialog
     * and logs "All India Test".
     */
    public void setCurrentTab(int tab) {
        try {
            viewPager.setCurrentItem(tab);
        }
        catch (Exception e){

        }
    }
}
