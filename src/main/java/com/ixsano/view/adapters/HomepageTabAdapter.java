/*
 * Supplies the three home page tabs: updates, study material and community, with their titles
 * taken from string resources. The study material tab is served by HomepageTabMyExamFragment.
 * getItem builds a new fragment on every call and keeps a reference to it. Because of that,
 * updateData and updateExamListOrder forward exam changes to the most recently built my-exam
 * fragment. The listener passed to the constructor goes only to that second tab.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.interfaces.OnExamsSelectedListener;
import com.ixsano.launch.fragments.HomepageTabCommunityFragment;
import com.ixsano.launch.fragments.HomepageTabFragment;
import com.ixsano.launch.fragments.HomepageTabMyExamFragment;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.modules.performance.HomePageProgressFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomepageTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private HomepageTabFragment homepageTabFragment;
    private HomepageTabMyExamFragment homepageTabMyExamFragment;
    private HomepageTabCommunityFragment homepageTabCommunityFragment;
    private HomePageProgressFragment homePageProgressFragment;
    private OnExamsSelectedListener onExamsSelectedListener;

    public HomepageTabAdapter(Context context, FragmentManager fragmentManager, OnExamsSelectedListener listener) {
        super(fragmentManager);
        this.context = context;
        onExamsSelectedListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                homepageTabFragment = HomepageTabFragment.newInstance(context, position);
                return homepageTabFragment;
            case 1:
                // Only this tab receives the exam-selection listener, and its reference is kept
                // because both update methods below depend on it.
                homepageTabMyExamFragment = HomepageTabMyExamFragment.newInstance(context, position, onExamsSelectedListener);
                return homepageTabMyExamFragment;
            case 2:
                homepageTabCommunityFragment = HomepageTabCommunityFragment.newInstance(position);
                return homepageTabCommunityFragment;
            // Positions outside 0 to 2 fall back to the updates tab; with a count of 3, the pager
            // only asks for 0, 1 and 2.
            default:
                homepageTabFragment = HomepageTabFragment.newInstance(context, position);
                return homepageTabFragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed tab count; getItem and getPageTitle each handle every index below it.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.tab_updates);
            case 1:
                return context.getResources().getString(R.string.study_material);
            case 2:
                return context.getResources().getString(R.string.tab_community);
            default:
                return context.getResources().getString(R.string.tab_updates);
        }
    }

    public void updateExamListOrder(ExamInfo examInfo) {
        // Needs getItem(1) to have run first: the field is used without a null check, so an
        // earlier call throws a NullPointerException.
        homepageTabMyExamFragment.updateExamListOrder(examInfo);
    }

    public void updateData(ExamInfo examInfo) {
        // When the my-exam tab has not been built yet, the only action is notifying the pager; the
        // exam itself is not stored here.
        if (homepageTabMyExamFragment != null)
            homepageTabMyExamFragment.updateSelectedExam(examInfo);
        else
            notifyDataSetChanged();
    }
}
