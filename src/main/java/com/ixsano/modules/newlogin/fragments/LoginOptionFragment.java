/*
 * Shows the sign-in entry screen: a three-image carousel, a policy line with links, and controls
 * that call signInWithGplus or loginToFacebook, open the email login or register screens, or
 * continue as guest. Each choice goes through the host activity, which must implement
 * LoginApiSelection and PushFragmentListener, and each click also sends an analytics event. At
 * start, the network state, the showSkipNow argument from push and the onboarding state decide
 * whether guest login fires at once or the skip label is hidden. All setup happens in
 * onActivityCreated.
 */
package com.ixsano.modules.newlogin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NetworkCommon;

import java.util.ArrayList;

public class LoginOptionFragment extends Fragment {

    public static final String TAG = "LoginOptionFragment";

    private View rootView;
    private Activity mActivity;
    /**
     * Argument key written by push and read in onActivityCreated; a fragment built without push
     * has no arguments bundle.
     */
    private static final String SHOW_SKIP_NOW_KEY = "SHOW_SKIP_NOW_KEY";
    private TextView policyText;

    /**
     * showSkipNow goes into the arguments bundle, which the fragment keeps if it is recreated,
     * before the instance is handed to the host's fragment stack.
     */
    public static void push(PushFragmentListener pushFragmentListener, boolean showSkipNow) {
        Fragment nextFragment = new LoginOptionFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_SKIP_NOW_KEY, showSkipNow);
        nextFragment.setArguments(bundle);
        pushFragmentListener.pushFragments(nextFragment, TAG, true, true, false, "");
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Logged on every onStart, so each return to this screen counts again; tracking
            // failures are ignored.
            AnalyticsManager.AddTrackEvent(getActivity(),"Login Page");
        } catch (Exception e) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_otion, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // Hides any keyboard left open by an earlier screen; its own try keeps a failure here
            // from stopping the setup below.
            NewLoginActivity.hideKeyboard(getActivity());
        } catch (Exception e) {}

        try {
            rootView = this.getView();
            mActivity = getActivity();

            // One outer try covers every lookup and listener, so if any step throws, the steps
            // after it are skipped and later controls get no click handler.
            LinearLayout carouselLyt = (LinearLayout) rootView.findViewById(R.id.carouselLyt);
            LinearLayout googleLoginBtn = (LinearLayout) rootView.findViewById(R.id.btn_google_login);
            final Button fbLoginBtn = (Button)rootView.findViewById(R.id.btn_fb_login);
            Button registerWithEmailBtn = (Button)rootView.findViewById(R.id.btn_register_with_email);
            TextView tvSkipNow = (TextView) rootView.findViewById(R.id.tv_skip_for_now);
            TextView tvLoginWithEmail = (TextView) rootView.findViewById(R.id.tv_login_with_email);
            policyText = (TextView) rootView.findViewById(R.id.policyText);


            try{
                // The three images are fed to the carousel in this order; a carousel failure is
                // caught here and does not stop the controls being wired.
                ArrayList<Integer> imgArray = new ArrayList<>();
                imgArray.add(R.drawable.minutes);
                imgArray.add(R.drawable.free_ait);
                imgArray.add(R.drawable.students);
                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getActivity());

                carouselLyt.addView(dynamicCardsUtils.drawCarouselCardsInteractionForHelpScreen(imgArray));
            } catch (Exception e){}

            try{
                CharSequence text = Html.fromHtml("By signing Up, you accept and agree to StudyPortal's <a href=\"https://www.studyportal.example/privacy-policy\">Privacy Policy</a> and <a href=\"https://www.studyportal.example/tos\">Terms of Use.</a>");
                policyText.setText(text);
                policyText.setMovementMethod(LinkMovementMethod.getInstance()); // without LinkMovementMethod, link can not click
            } catch (Exception e) {}



            // Short-circuit order: offline, guest login starts without reading the arguments;
            // online, showSkipNow and then onboarding state are checked. Example: online,
            // showSkipNow false and onboarding complete hide the skip label; any one opposite
            // condition starts guest login at once and leaves the label visible.
            if(!NetworkCommon.IsConnected(mActivity.getApplicationContext())
                    || getArguments().getBoolean(SHOW_SKIP_NOW_KEY, false)
                    || !AccountCommon.isOnboardingComplete()) {
                ((LoginApiSelection)mActivity).loginAsNormalGuest();
            } else {
                tvSkipNow.setVisibility(View.GONE);
            }

            // Sign-in itself is left to the host activity; the analytics call after it is wrapped
            // so a tracking failure cannot reach the click.
            googleLoginBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LoginApiSelection)mActivity).signInWithGplus();
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", "Login", "GPlus");
                    }catch(Exception e){}


                }
            });

            fbLoginBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LoginApiSelection)mActivity).loginToFacebook();
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", "Login", "FB");
                    }catch(Exception e){

                    }
                }
            });

            // Starts guest login and then finishes the host activity, closing the whole login flow
            // instead of popping one screen.
            tvSkipNow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LoginApiSelection)mActivity).loginAsNormalGuest();
                    getActivity().finish();
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", "Login", "GUEST");
                    }catch(Exception e){}
                }
            });

            tvLoginWithEmail.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getActivity() is cast to PushFragmentListener at click time; the event is
                    // sent after the push call.
                    LoginWithEmailFragment.push((PushFragmentListener) getActivity());
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", "Login", "Email");
                    }catch(Exception e){}
                }
            });

            registerWithEmailBtn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern as the email login link, with the register screen and a
                    // register-intent event.
                    RegisterWithEmailFragment.push((PushFragmentListener) getActivity());
                    try{
                        AnalyticsManager.sendAnalyticsEvent(mActivity, "SignUp PopUp", AnalyticsConstants.REGISTER, "Register Intent");
                    }catch(Exception e){}
                }
            });

        } catch (Exception e) {}
    }
}
