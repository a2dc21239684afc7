/*
 * Shared base for the password recovery screens: it moves between steps inside the host's
 * container and can leave the flow for sign-in.
 */
package com.ixsano.launch.fragments;

import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.presenter.UICommon;

import androidx.fragment.app.FragmentTransaction;

public class ForgetpasswordCommonBaseFragment extends Fragment
{
    /**
     * Replaces the container content and adds the step to the back stack, so Back returns to the
     * previous step with the pop animations.
     */
    public void changeFragment(ForgetpasswordCommonBaseFragment fragment)
    {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        fragmentTransaction.replace(R.id.forget_password_fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void goToSignInFragment()
    {
        // Finishing the host after starting LoginMainActivity removes the recovery flow from the
        // back stack.
        Intent myIntent = new Intent(getActivity(), LoginMainActivity.class);
        myIntent.putExtra(IntentConstants.USERLOGIN_TRACKING, LoginConstants.HomeActivityTracking);
        startActivity(myIntent);
        getActivity().finish();
    }

    public void showAlertDialog(String title,String message)
    {
        UICommon.ShowDialog(getActivity(),title,message);
    }
}
