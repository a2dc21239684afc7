/*
 * Shows the welcome sign-up screen: Facebook and Google buttons hand login to the host activity,
 * and a register button opens a form dialog whose checked input goes to a registration call on a
 * background task. onCreateView wires the buttons and starts a thread that loads the exam lists
 * into offline storage. showSignUpDialog builds the form, and its register handler stores the
 * entered values in the fragment fields. TaskAsync later reads those fields to save the new user
 * locally. The host activity must implement OnSignInSelectedListener and be a
 * CommonLoginBaseActivity; the Facebook path also needs it to be a LoginMainActivity.
 */
package com.ixsano.launch.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.google.GoogleApiCommon;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonLoginBaseActivity;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.login.SignupCheckJson;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.profile.SigninActivityData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class SignUpFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the framework; it stays null if inflation
     * throws.
     */
    private View view;
    TextView google_login;
    TextView faceboook_login;
    TextView register_btn;
    /**
     * Host activity set in onAttach(Activity); the dialog's log-in link calls it to switch to the
     * sign-in screen.
     */
    private OnSignInSelectedListener mCallback;
    /**
     * Form values copied from the dialog when register is tapped; TaskAsync.onPostExecute reads
     * name, email and mobile again after the server replies.
     */
    private String name;
    private String email;
    private String password;
    private String mobile;
    /**
     * Toggled by the email watcher when no suggestion adapter exists or it is already true; while
     * true, the next text change skips filtering and resets it.
     */
    private boolean emailSelected;
    /**
     * Google account names offered as email suggestions; stays null when the device reports no
     * such accounts, which turns the suggestion list off.
     */
    private ArrayAdapter<String> dataAdapter;
    AlertDialog dialog;
    AccountManager mAccountManager;
    /**
     * Starts true to match the password field, which begins with no transformation, so typed text
     * is visible until the eye icon is tapped.
     */
    private boolean isPasswordVisible = true;
    AlertDialog promoDialog;
    EventBus eventBus;
    Context context;
    /**
     * Decides whether a new push registration is started after sign-up; the default 7 and -1 both
     * skip it.
     */
    int userlogintracking = 7;
    public SignUpFragment() {

    }

    /**
     * userCaseFlag is accepted but not stored; only userlogintracking changes behavior.
     */
    public SignUpFragment(int userCaseFlag, int userlogintracking) {
        this.userlogintracking = userlogintracking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later casts to the host activity and for calls that may run after getActivity()
        // could return null.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any failure while building the screen is logged and shown as a toast, and the possibly
        // null view is still returned.
        try {
            view = inflater.inflate(R.layout.new_sign_up_fragment, container, false);
            google_login = (TextView) view.findViewById(R.id.google_icon);
            faceboook_login = (TextView) view.findViewById(R.id.fb_icon);
            register_btn = (TextView) view.findViewById(R.id.signup_splash_tv);

            google_login.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
            faceboook_login.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));
            DebugHandler.Log("userTrackingnnn :" + userlogintracking);
            register_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSignUpDialog();
                }
            });
            faceboook_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a connection a dialog is shown and the host is not called; the
                        // analytics event below is sent in every case.
                        if (!NetworkCommon.IsConnected(getActivity())) {

                            UICommon.ShowDialog(getActivity(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));
                        } else {
                            ((LoginMainActivity)context).loginToFacebook();
                        }
                    }
                    catch (Exception ex) {
                        Toast.makeText(getActivity(),"Problem while trying to login.",Toast.LENGTH_LONG).show();
                    }
                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack, AnalyticsConstants.LoginPage, AnalyticsConstants.FacebookLogin);
                }
            });
            try {
                google_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!NetworkCommon.IsConnected(getActivity())) {
                                UICommon.ShowDialog(getActivity(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));

                            } else {
                                ((CommonLoginBaseActivity) context).signInWithGplus();
                            }
                        }
                        catch (Exception ex) {
                            DebugHandler.Log("Error while trying to login");
                            Toast.makeText(getActivity(),"Problem while trying to login.",Toast.LENGTH_LONG).show();
                        }
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.ClickTrack, AnalyticsConstants.LoginPage, AnalyticsConstants.GooglePlusLogin);
                    }
                });
            }
            catch (Exception e) {
                DebugHandler.LogException(e);
            }

            // A private bus, not the default one, so only FirstTimeExamListSyncLoad, which gets
            // this instance, could post to it.
            eventBus = new EventBus();
            eventBus.register(this);
            try {
                // Runs on its own thread so the database inserts do not block the UI; it is
                // started again each time the view is created.
                FirstTimeExamListSyncLoad firstTimeExamListSyncLoad = new FirstTimeExamListSyncLoad(context, eventBus);
                firstTimeExamListSyncLoad.start();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            AnalyticsManager.AddTrackEvent(context, AnalyticsConstants.WELCOME_PAGE);
        } catch (Exception e) {
            UICommon.ShowToast(context, getResources().getString(R.string.problem_configure_online));
            DebugHandler.LogException(e);

        }


        return view;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast at attach time so a host that cannot handle the log-in link is caught
            // before any dialog opens.
            mCallback = (OnSignInSelectedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Subscriber method for the bus registered in onCreateView; events are delivered on the main
     * thread and currently ignored.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
    }



    /**
     * Builds and shows the registration dialog. The widgets are locals captured by the listeners
     * below, while the dialog itself goes into the dialog field so those listeners can dismiss it.
     */
    public void showSignUpDialog() {

        LayoutInflater li = LayoutInflater.from(getActivity());
        View dialogView = li.inflate(R.layout.signup_details_dialog_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final ImageView cross_btn = (ImageView) dialogView.findViewById(R.id.cross_btn);
        final EditText name = (EditText)dialogView.findViewById(R.id.new_signup_name);
        final EditText email = (EditText)dialogView.findViewById(R.id.new_signup_email);
        final EditText mobile = (EditText)dialogView.findViewById(R.id.new_signup_mobile);
        final EditText password = (EditText)dialogView.findViewById(R.id.new_signup_pass);
        final ListView listView = (ListView) dialogView.findViewById(R.id.accountEmailslistView);
        TextView register_btn = (TextView)dialogView.findViewById(R.id.new_register_btn);
        TextView promoCode = (TextView) dialogView.findViewById(R.id.promo_code_id);
        TextView login_tv = (TextView)dialogView.findViewById(R.id.log_in);

        // Account lookup can throw on devices that refuse account access; the error is logged and
        // the form opens without a prefilled email or suggestions.
        try {
            name.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            mobile.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            email.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            password.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            String[] accounts = getAccountNames();
            if(accounts.length > 0 && accounts[0] != null)
                email.setText(accounts[0]);

            List<String> accountList = Arrays.asList(accounts);
            // With no accounts the adapter is left unset, and the email watcher then never shows
            // the list.
            if(accountList.size() != 0) {
                dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.email_list_view_item, accountList);
                listView.setAdapter(dataAdapter);
                listView.setTextFilterEnabled(true);
            }
        }
        catch(Exception e){
            DebugHandler.LogException(e);
        }

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit filters the suggestions by the typed prefix and shows the list; typing
                // "b" keeps only names the filter matches against "b".
                if (dataAdapter != null && !emailSelected) {
                    listView.setVisibility(View.VISIBLE);
                    dataAdapter.getFilter().filter(s.toString());
                }
                else {
                    emailSelected = emailSelected ? false : true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mobile numbers must start with 9, 8 or 7
                if (s.toString().length() == 1 && !s.toString().equals("9") && !s.toString().equals("8") && !s.toString().equals("7")) {
                    mobile.setText("");
                }
            }
        });

        // Shows the password as plain text, matching isPasswordVisible being true.
        password.setTransformationMethod(null);

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The eye icon appears only while the field has text; hide_password is shown while
                // text is visible and show_password while masked.
                if (password.getText().toString().length() > 0) {
                    if (isPasswordVisible) {
                        password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                    } else {
                        password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                    }
                } else {
                    password.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Taps on a field with no right icon, such as an empty field, fall through to
                    // normal handling.
                    if (password.getCompoundDrawables()[DRAWABLE_RIGHT] == null) {
                        return false;
                    }
                    // Counts a tap only within one drawable width of the right edge. Example:
                    // width 1000 and icon width 60 means x must be at least 940.
                    if (event.getX() >= (password.getWidth() - password.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Flips the icon, the masking and the flag together so the next tap
                        // reverses them.
                        if (isPasswordVisible) {
                            isPasswordVisible = false;
                            password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.show_password), null);
                            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            isPasswordVisible = true;
                            password.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.hide_password), null);
                            password.setTransformationMethod(null);
                        }

                        Editable etext = password.getText();
                        // Moves the cursor to the end of the text after the masking changes.
                        Selection.setSelection(etext, etext.length());

                        // Consumes the tap so the icon press does not also reach the text field.
                        return true;
                    }
                }
                return false;
            }
        });

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dialog.dismiss();
                // Hands control to the host activity to show sign-in instead of registration.
                mCallback.onSignInSelected();
                //Analytics
                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.REGISTER_PAGE, AnalyticsConstants.CLICK_IN_REGISTER_PAGE, AnalyticsConstants.REGISTER_PAGE_LOGIN_EVENT);
            }
        });

        promoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             showEnterPromoCodeDilaog();

            }
        });
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Hides the keyboard if it's displayed on screen
                if (getActivity() != null && v != null) {
                    DebugHandler.Log("hide keyboard");
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                String errMsg = "";
                // Values are stored in the fragment fields, not kept local, so TaskAsync can use
                // name, email and mobile when the reply arrives.
                SignUpFragment.this.name = name.getText().toString();
                SignUpFragment.this.email = email.getText().toString();
                SignUpFragment.this.password = password.getText().toString();
                SignUpFragment.this.mobile = mobile.getText().toString();
                // Checks run in order and stop at the first failure, so only one message is shown;
                // a blank name is reported even if the email is also bad.
                if(SignUpFragment.this.name == null || SignUpFragment.this.name.trim().compareTo("") == 0) {
                    errMsg = getActivity().getString(R.string.name_field_blank) + "\n";
                }
                else if(SignUpFragment.this.name.trim().length() < 3) {
                    errMsg = getActivity().getString(R.string.name_should_be_more_than_2_character_long) + "\n";
                }
                else if(SignUpFragment.this.email == null || SignUpFragment.this.email.trim().compareTo("") == 0) {
                    errMsg = getActivity().getString(R.string.email_id_field_blank) + "\n";
                }
                else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    errMsg = getActivity().getString(R.string.email_id_not_valid) + "\n";
                }
                else if(SignUpFragment.this.password == null || SignUpFragment.this.password.trim().compareTo("") == 0) {
                    errMsg = getActivity().getString(R.string.password_field_blank) + "\n";
                }
                else if(SignUpFragment.this.password.length() < 5) {
                    errMsg += getActivity().getString(R.string.password_shld_be_six_characters);
                } else if(SignUpFragment.this.mobile.length() == 0) {
                    errMsg = getActivity().getString(R.string.mobile_field_blank) + "\n";
                }
                else if(SignUpFragment.this.mobile != null && SignUpFragment.this.mobile.trim().length() < 10) {
                    errMsg = getActivity().getString(R.string.mobile_number_not_valid) + "\n";
                }

                if(errMsg.equals(""))
                {
                    if (!SignUpFragment.this.password.equals("")) {
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowDialog(getActivity(), getStringFromResources(R.string.internet_connection), getStringFromResources(R.string.seems_no_internet));
                        } else {
                            // Device identifier sent with the registration as its fourth
                            // parameter.
                            String deviceID = Settings.Secure.getString(getActivity().getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

                            ArrayList<Integer> exams = AccountCommon.getExamChoice(getActivity());
                            String examChosen = "";

                            // Joins the chosen exam ids with commas and then drops the trailing
                            // comma, e.g. [3, 7] becomes "3,7,", then "3,7"; an empty list stays
                            // "".
                            for(int  i = 0;i < exams.size(); i++)
                            {
                                examChosen += exams.get(i) + ",";
                            }

                            if(examChosen.length() > 0)
                                examChosen = examChosen.substring(0,examChosen.length() - 1);

                            int mediumType = LanguageManager.getLanguageMediumType(getActivity());

                            // Parameter order matters to CallUserRegisterApi: name, email,
                            // password, device id, mobile, exam list, medium type as a string,
                            // then an empty string.
                            new TaskAsync()
                                    .execute(SignUpFragment.this.name, SignUpFragment.this.email, SignUpFragment.this.password, deviceID, SignUpFragment.this.mobile,
                                            examChosen, mediumType + "", "");

                            // The form closes as soon as the request starts; errors from the
                            // server are shown later in a separate dialog.
                            dialog.dismiss();
                        }
                    } else {
                      UICommon.ShowDialog(getActivity(),getActivity().getString(R.string.error),
                              getActivity().getString(R.string.password_confirm_password_do_not_match));
                    }
                } else {
                    // Show Message
                    UICommon.ShowDialog(getActivity(),getActivity().getString(R.string.error),errMsg);
                }


            }
        });


        // The dialog field is assigned here, before show(), so every listener above that dismisses
        // it sees a non-null value by the time a click can happen.
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Collects the names of the device's Google accounts in account order; returns an empty array
     * when there are none.
     */
    private String[] getAccountNames() {
        mAccountManager = AccountManager.get(getActivity());
        Account[] accounts = mAccountManager.getAccountsByType("com.google");
        String[] names = new String[accounts.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = accounts[i].name;
        }
        return names;
    }


    /**
     * true sets the text color as the background, false the focused-field color.
     */
    public void changeEdittextUnderlineColor(View v, boolean flag){
        if(flag)
            v.setBackgroundColor(getResources().getColor(R.color.login_text_color));
        else
            v.setBackgroundColor(getResources().getColor(R.color.login_focus_field));
    }


    public String getStringFromResources(int reference) {
        // Throws if the fragment is no longer attached, because getActivity() then returns null.
        return getActivity().getString(reference);
    }
    /**
     * Opens a small dialog that stores a referral code for the coming registration; it is shown
     * from the sign-up form's promo link.
     */
    public void showEnterPromoCodeDilaog()
    {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promoCodeView = li.inflate(R.layout.promo_code_sign_up_dailog, null);

        AlertDialog.Builder promobuilder = new AlertDialog.Builder(getActivity());
        promobuilder.setView(promoCodeView);

        TextView apply_promo_code = (TextView) promoCodeView.findViewById(R.id.apply_promo_code);
        final EditText promoCode = (EditText) promoCodeView.findViewById(R.id.promo_code_editText);

        promoCode.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));

        apply_promo_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String promocodeText = promoCode.getText().toString();

                // An empty entry leaves any earlier saved code unchanged; in both cases the dialog
                // closes.
                if(promocodeText != null && !promocodeText.equals(""))
                {
                    DebugHandler.Log("promoCode text:" + promocodeText);
                    AccountCommon.setReferralCode(context, promocodeText);
                }
                promoDialog.dismiss();
            }
        });

        promoDialog = promobuilder.create();
        promoDialog.setCancelable(true);
        promoDialog.show();


    }



    /**
     * Sends the registration off the main thread and, back on it, either saves the new account and
     * moves on or reports why it failed.
     */
    public class TaskAsync extends AsyncTask<String, Long, SigninActivityData> {
        final ProgressDialog Dialog = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SigninActivityData doInBackground(String... params) {
            SigninActivityData result = null;
            try {
                // Any exception from the call is logged and turns into a null result, which
                // onPostExecute reports as a general error.
                result = SignupCheckJson.CallUserRegisterApi(context, params);
            }
            catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SigninActivityData result) {

            if(result != null ) {
                 String imagePath = "";
                try{
                    // A failure here leaves the path as "" so the profile update below still runs.
                    imagePath = AccountCommon.GetProfileImagePath(getActivity());
                }
                catch (Exception ex)
                {
                     DebugHandler.LogException(ex);
                }
                String downloadPath = AccountCommon.GetProfileImageDownload(context);
                // A non-empty token means the server accepted the account; anything else,
                // including null, takes the failure branch with the server message.
                if(result.token_id != null && result.token_id.compareTo("") != 0  ){


                    try {
                        // Saves the customer row locally before updating the stored profile; the
                        // profile uses the fragment fields captured when register was tapped.
                        AccountCommon.customerInfoInsertInLocalDB(getActivity(),result.customer_id,name,mobile,email);
                        //Based on the success register user.
                        AccountCommon.UpdateUserDetails(getActivity(),new UserProfile(result.customer_id,name,email,mobile,result.token_id,"","","","","",""),imagePath,downloadPath);
                        ((CommonLoginBaseActivity) context).LaunchNextActivity(2);

                        GoogleApiCommon commonm = new GoogleApiCommon(getActivity());

                        commonm.InsertRegistrationId(result.registration_id);
                        // A new push registration starts only when the tracking value is neither
                        // -1 nor 7 and no registration id is stored after the insert above.
                        if (userlogintracking != -1 && userlogintracking != 7 && !commonm.IsRegistrationIdSet()) {
                            GoogleApiCommon common = new GoogleApiCommon(getActivity());
                            common.StartRegistrationTask();
                        }
                        getActivity().finish();

                    }
                    catch (Exception e){
                        Toast.makeText(getActivity(), getActivity().getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {

                    // Resets the stored profile to an empty one so no partial login state is left
                    // after a rejected sign-up.
                    AccountCommon.UpdateUserDetails(context,new UserProfile(),imagePath,downloadPath);
                    // Skips the dialog when the fragment has been detached during the request,
                    // since getActivity() would then return null.
                    if(SignUpFragment.this.isAdded()) {
                        UICommon.ShowDialog(context, getActivity().getString(R.string.registration_failed), getActivity().getString(R.string.registration_failed_possible_reason) + result.message);
                    }
                }
            }
            else{
                if(SignUpFragment.this.isAdded()) {
                    UICommon.ShowDialog(getActivity(), "", getActivity().getString(R.string.error_while_trying_register));
                }
            }
        }
    }

    public interface OnSignInSelectedListener {
        void onSignInSelected();
    }


    /**
     * Background loader that writes the exam list and then the sub-exam list into offline storage;
     * the bus it receives is stored but not used in run.
     */
    public class FirstTimeExamListSyncLoad extends Thread {
        Context con;
        EventBus eventBus;

        public FirstTimeExamListSyncLoad(Context con, EventBus eventBus) {
            this.con = con;
            this.eventBus = eventBus;
        }

        @Override
        public void run() {
            super.run();
            try {
                OfflineManager.InsertExamList(con);
                OfflineManager.InsertSubExamList(con);
            } catch (Exception e) {
                // Failures are reported instead of thrown so this thread never brings down the
                // app.
                DebugHandler.ReportException(con,e);
            }
        }
    }
}
