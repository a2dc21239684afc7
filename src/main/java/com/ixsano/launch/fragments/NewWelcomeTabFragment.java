/*
 * Supplies a two-page pager: position 0 is a sign-up fragment and every other position a sign-in
 * fragment, with page titles taken from string resources. The constructor passes only
 * userlogintracking and syncManagerDefaultTab on to the fragments it creates.
 */
package com.ixsano.launch.fragments;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.LoginConstants;

public class NewWelcomeTabFragment extends FragmentPagerAdapter {

    /**
     * Must stay 2 to match the two branches in getItem and getPageTitle.
     */
    int mNumOfTabs = 2;
    private Context context;
    int userlogintracking=7;
    int syncManagerDefaultTab;

    public NewWelcomeTabFragment(Context context, FragmentManager fragmentManager , int newReward, int userPageReward, int ituPointAddMode, int screenTracking, int userlogintracking, int syncManagerDefaultTab) {
        super(fragmentManager);
        this.context = context;
        this.userlogintracking=userlogintracking;
        this.syncManagerDefaultTab=syncManagerDefaultTab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Builds a new fragment on each call. The sign-up page gets
     * LoginConstants.NewStudentConfigureTracking and the default sync tab, and the sign-in page
     * gets the login-tracking value.
     */
    @Override
    public Fragment getItem(int position) {
        SignInFragment signInFragment;
        switch (position) {
            case 0: {
                SignUpFragment signup_fragment = new SignUpFragment(LoginConstants.NewStudentConfigureTracking,syncManagerDefaultTab);
                return signup_fragment;
            }
            default:

                signInFragment = new SignInFragment();
                signInFragment.setUserLoginTracking(userlogintracking);
                return signInFragment;
        }
    }

    /**
     * Positions outside 0 and 1 fall back to the new-user title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = this.context.getResources().getString(R.string.new_user);
                break;
            case 1:
                title = this.context.getResources().getString(R.string.existing_user);
                break;
            default:
                title = this.context.getResources().getString(R.string.new_user);
                break;
        }
        return title;
    }
}
