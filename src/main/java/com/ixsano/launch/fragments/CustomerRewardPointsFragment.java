/*
 * Shows the customer's wallet reward-point balance and lets them redeem a code, either as a coupon
 * or, for 10-character codes, as a distributor code confirmed with an OTP and an amount. UI
 * actions start ShareOfferLoadThread workers that call the APIs, store results in the fragment's
 * shared fields reward_points, response and distributorValidationDataResponse, then post an
 * EventBusContext on the fragment's own EventBus. onEventMainThread reads those fields on the main
 * thread, closes the progress dialog and updates the balance or opens dialogs. onCreateView must
 * run before lazyLoad or any click so that eventBus exists and is registered.
 */
package com.ixsano.launch.fragments;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.ShareEarnActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.DistributorValidationData;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.utils.Utils;
import com.ixsano.view.fragment.LazyFragment;

import de.greenrobot.event.EventBus;

import androidx.appcompat.app.AlertDialog;

/**
 * Fragment for the wallet screen; all network work happens in ShareOfferLoadThread and all UI
 * updates happen back in onEventMainThread.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class CustomerRewardPointsFragment extends LazyFragment {
    // A private bus created and registered in onCreateView; each worker receives this instance and
    // posts its result here, keeping these events apart from the default bus.
    EventBus eventBus;
    // Balance written by worker types 1 and 3 and shown by the code-1 branch of onEventMainThread;
    // it stays 0 until the first load finishes.
    int reward_points = 0;
    private View view;
    TextView reward_points_tv;
    LinearLayout reward_view_layout;
    EditText promo_code;
    TextView apply_code;
    TextView share_and_earn_tv;
    Context context;
    // Result of the coupon call (type 2); reset to null before each call so a null result shows
    // the retry message instead of a stale earlier response.
    CustomerRewardPointsRefreshData response = null;
    // Result of distributor calls 4 and 5; showDialog's OK button also reads it to reopen the OTP
    // dialog with the same OTP and SMS id.
    DistributorValidationData distributorValidationDataResponse;
    // Guards onResume so lazyLoad runs once per created view; onCreateView sets it back to false.
    private boolean initialLoad = false;
    // One progress dialog reference shared by every request; each showProgressBar replaces it and
    // onEventMainThread dismisses whatever it points to.
    private ProgressDialog verifyDistributorDialog;
    // Worker and event code for the first distributor step, which calls
    // makeOTPRequestForDistributor with the 10-character code.
    private static final int DISTRIBUTOR_CODE_API_CALL = 4;
    // Worker and event code for the second distributor step, which sends the code, amount, OTP and
    // SMS id.
    private static final int DISTRIBUTOR_AMOUNT_OTP_API_CALL = 5;

    public CustomerRewardPointsFragment()
    {
    }

    // The context stored here is replaced by getActivity() in onCreateView, so it only matters
    // until the view is built.
    public CustomerRewardPointsFragment(Context context)
    {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.customer_reward_points_fragment, container, false);
        // Toasts, dialogs and workers started from this view all use the hosting activity as
        // context.
        context = getActivity();
        // Any failure during setup, such as a view background that is not a GradientDrawable, is
        // logged and the partly wired view is still returned.
        try
        {
            initialLoad = false;

            // Locks the host activity to portrait orientation.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            reward_points_tv = (TextView) view.findViewById(R.id.reward_points);
            reward_view_layout = (LinearLayout) view.findViewById(R.id.reward_view_layout);
            share_and_earn_tv = (TextView) view.findViewById(R.id.share_and_earn_tv);

            setRoundCornerBackGround(reward_view_layout,R.color.white);

            promo_code = (EditText) view.findViewById(R.id.promo_code);
            promo_code.setOnFocusChangeListener(onFocusChangeListener);

            apply_code = (TextView) view.findViewById(R.id.apply_code);

            promo_code.setTypeface(OTResourceManager.getRobotoLightFont(getActivity()));

            setRoundCornerBackGround(apply_code,R.color.add_value_button_color);
            // Checks run in order: network, login, non-empty code; only when all pass does a
            // progress dialog appear and a worker start. Length alone picks the path: a
            // 10-character code such as AB12CD34EF goes to distributor verification (type 4),
            // while a 6-character code such as SAVE50 goes to the coupon call (type 2).
            apply_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Trimmed so surrounding spaces neither count toward the length of 10 nor
                    // reach the server.
                    String promocode = promo_code.getText().toString().trim();

                    if(NetworkCommon.IsConnected(context)) {
                        if(AccountCommon.IsLoggedIn(context)) {
                            if(!promocode.isEmpty()) {
                                showProgressBar();
                                if(promocode.length() == 10) {
                                    new ShareOfferLoadThread(getActivity(),eventBus, DISTRIBUTOR_CODE_API_CALL,promocode).start();
                                } else {
                                    new ShareOfferLoadThread(getActivity(),eventBus, 2,promocode).start();
                                }
                            }
                            else {
                                Toast.makeText(context,getActivity().getString(R.string.empty_coupon_code),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(context,getActivity().getString(R.string.login_first),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(context,getActivity().getString(R.string.network_not_able),Toast.LENGTH_SHORT).show();
                    }
                }
            });

            share_and_earn_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ShareEarnActivity and finishes the host activity, so Back does not
                    // return to this screen.
                    Intent i = new Intent(context, ShareEarnActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            });

            // Created before any worker starts, because every worker and the OTP dialog pass this
            // reference along.
            eventBus = new EventBus();
            eventBus.register(this);

            // Opening the wallet clears pending wallet add and redeem notifications.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NotificationConstants.WALLET_ADD_NOTIFICATION);
            notificationManager.cancel(NotificationConstants.WALLET_REDEEM_NOTIFICATION);
        }
        catch(Exception ex)
        {
            DebugHandler.LogException(ex);
        }
        return view;
    }

    // Loads the balance only while the inherited isLoaded flag is false and a view exists. Online
    // it refreshes from the server (type 3) behind a progress dialog; offline it reads points
    // through RewardPointsCommon (type 1) with no server call and no dialog.
    @Override
    public void lazyLoad() {
        DebugHandler.Log("Loading referral code...");

        if (!isLoaded && view != null) {
            isLoaded = true;
            if(NetworkCommon.IsConnected(getActivity()))
            {
                showProgressBar();
                new ShareOfferLoadThread(getActivity(), eventBus, 3, "").start();
            }
            else
            {
                new ShareOfferLoadThread(getActivity(), eventBus, 1, "").start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initialLoad keeps later resumes from calling lazyLoad again; the Sync Now menu item is
        // the way to refresh afterwards.
        if (!initialLoad) {
            lazyLoad();
            initialLoad = true;
        }
    }

    // Collects OTP and amount in a non-cancelable dialog. The entered OTP is compared on the
    // device with otpCode from the first distributor response; only a match starts the type 5
    // worker, passing the trimmed promo code from the field, the amount, the OTP and smsId. Blank
    // or wrong input opens showDialog, whose OK reopens this dialog with empty fields.
    public void showDistributorOtpDialog(final String otpCode, final String smsId){

        AlertDialog.Builder alertDialog = UICommon.getAlertDialog(getActivity(), "", "");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.distributor_dialog, null);
        alertDialog.setView(dialogView);

        alertDialog.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                EditText otpEditText = (EditText) dialogView.findViewById(R.id.enter_otp_code);
                EditText amountEditText = (EditText) dialogView.findViewById(R.id.enter_amount);

                if (otpEditText.getText().toString().equals(""))
                {
                    showDialog(getActivity(), "", getResources().getString(R.string.otp_field_blank));
                }
                else if(amountEditText.getText().toString().equals(""))
                {
                    showDialog(getActivity(), "", getResources().getString(R.string.amount_field_blank));

                }
                else if(!otpEditText.getText().toString().equals(otpCode))
                {
                    showDialog(getActivity(), getResources().getString(R.string.invalid_otp),  getResources().getString(R.string.enter_valid_otp));

                }
                else
                {
                    dialog.dismiss();
                    // Reuses the progress dialog created by showProgressBar when the code was
                    // applied, so that dialog must already exist.
                    verifyDistributorDialog.show();
                    new ShareOfferLoadThread(getActivity(),eventBus, DISTRIBUTOR_AMOUNT_OTP_API_CALL, promo_code.getText().toString().trim(), amountEditText.getText().toString(), otpEditText.getText().toString(), smsId).start();
                }
            }
        });

        alertDialog.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog appDialog = alertDialog.create();
        // Back and outside taps cannot close it; only the OK or Cancel buttons do.
        appDialog.setCancelable(false);
        appDialog.show();

        // The buttons are fetched after show(), then given the Roboto font.
        appDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(OTResourceManager.getRobotoRegularFont(getActivity()));
        appDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(OTResourceManager.getRobotoRegularFont(getActivity()));
    }

    // Assigns a new indeterminate dialog to verifyDistributorDialog, so the handler dismisses
    // whichever dialog was shown last.
    public void showProgressBar(){
        verifyDistributorDialog = ProgressDialog.show(getActivity(), "",  getResources().getString(R.string.please_wait), true);
        verifyDistributorDialog.show();
    }

    // Error dialog for OTP input. Its OK button dismisses it and reopens the OTP dialog with the
    // OTP and SMS id from distributorValidationDataResponse, so that field must be set before this
    // is called.
    public void showDialog(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Utils.setLatoRegularFontAndColorOfString(context, R.color.dialog_title_color, title));
        builder.setMessage(Utils.setLatoLightFontAndColorOfString(context, R.color.dialog_message_color, message));
        builder.setCancelable(false);
        builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(context, R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                showDistributorOtpDialog(distributorValidationDataResponse.getOtp(),distributorValidationDataResponse.getSmsId());
            }
        });
        builder.show();
    }

    // Recolors the view's existing shape background; the background must be a GradientDrawable or
    // the cast throws.
    public void setRoundCornerBackGround(View view, int colorId)
    {
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setColor(getResources().getColor(colorId));
    }

    // Runs one API call off the main thread, chosen by call_type. Results go into the outer
    // fragment's fields, then an event is posted; types 1 and 3 both post code 1 so a refresh
    // reuses the balance display. Any exception posts code 0, which no branch of onEventMainThread
    // handles, so it only closes the progress dialog.
    public class ShareOfferLoadThread extends  Thread
    {
        // 1 for load reward points
        // 2 for add code
        // 3 Sync Now! refresh
        // 4 verify distributor code through OTP SMS
        // 5 verify distributor code through amount

        Context context;
        int call_type;
        EventBus eventBus;
        String promocode, amount, otp, smsId;

        /**
         * Used for types 1 to 4, which need at most the promo code; load and refresh pass an empty
         * string.
         */
        public ShareOfferLoadThread(Context context,EventBus eventBus,int call_type, String promocode) {
            this.eventBus = eventBus;
            this.context = context;
            this.call_type = call_type;
            this.promocode = promocode;
        }

        /**
         * Used for type 5, which also carries the amount, the OTP and the SMS id from the first
         * step.
         */
        public ShareOfferLoadThread(Context context,EventBus eventBus,int call_type, String promocode, String amount, String otp, String smsId) {
            this.eventBus = eventBus;
            this.context = context;
            this.call_type = call_type;
            this.promocode = promocode;
            this.amount = amount;
            this.otp = otp;
            this.smsId = smsId;
        }

        @Override
        public void run() {
            super.run();
            try
            {

                if (this.call_type == 1)
                {
                    reward_points = RewardPointsCommon.GetRewardPoints(context);
                    eventBus.post(new EventBusContext(1,"",false));
                }
                else if (this.call_type == 2)
                {
                    // for add code
                    response = null;
                    response = new SendToApi(context).ApplyPromoCode(promocode);
                    eventBus.post(new EventBusContext(2,"",false));
                }
                else if (this.call_type == 3)
                {
                    // Refreshes from the server first, then reads the updated balance the same way
                    // as type 1.
                    new SendToApi(context).RefreshCustomerRewardPoints();
                    reward_points = RewardPointsCommon.GetRewardPoints(context);
                    eventBus.post(new EventBusContext(1,"",false));
                }
                else if (this.call_type == DISTRIBUTOR_CODE_API_CALL)
                {
                    distributorValidationDataResponse = null;
                    distributorValidationDataResponse = new SendToNewApi(context).makeOTPRequestForDistributor(promocode);
                    eventBus.post(new EventBusContext(DISTRIBUTOR_CODE_API_CALL,"",false));
                }
                else if(this.call_type == DISTRIBUTOR_AMOUNT_OTP_API_CALL)
                {
                    distributorValidationDataResponse = null;
                    distributorValidationDataResponse = new SendToNewApi(context).makeOTPRequestForSubscribers(promocode, amount, otp, smsId);
                    eventBus.post(new EventBusContext(DISTRIBUTOR_AMOUNT_OTP_API_CALL,"",false));
                }

            }
            catch(Exception ex)
            {
                DebugHandler.LogException(ex);
                eventBus.post(new EventBusContext(0,"",false));
            }
        }
    }
    // EventBus calls this on the main thread for each posted EventBusContext. The progress dialog
    // is closed first for every code. The balance text is a tinted rupee prefix followed by the
    // number: 250 points gives "₹ 250" with only the prefix colored.
    public void onEventMainThread(EventBusContext eventBusObj)
    {
        try
        {
            if(verifyDistributorDialog != null){
                verifyDistributorDialog.dismiss();
            }

            SpannableStringBuilder builder = new SpannableStringBuilder();

            String rupee = "\u20B9" + " ";
            SpannableString redSpannable = new SpannableString(rupee);
            redSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bannerblue_duplicate)), 0, rupee.length(), 0);
            builder.append(redSpannable);

            if(eventBusObj.error == 1)
            {
                reward_points_tv.setText(builder.append(reward_points+""), TextView.BufferType.SPANNABLE);
            }
            else if(eventBusObj.error == 2)
            {
                // A result of 1 means success and carries the new balance; null means the call
                // returned nothing; any other result shows the server's message.
                if(response != null && response.result == 1)
                {
                    reward_points_tv.setText(builder.append(response.reward_points+""), TextView.BufferType.SPANNABLE);
                    UICommon.ShowDialog(context,getActivity().getString(R.string.congratulations),getActivity().getString(R.string.coupon_added_successfully));
                }
                else if(response == null)
                {
                    UICommon.ShowDialog(context,getActivity().getString(R.string.error),getActivity().getString(R.string.please_try_again));
                }
                else
                {
                    UICommon.ShowDialog(context,"",response.message);
                }
            }
            else if(eventBusObj.error == DISTRIBUTOR_CODE_API_CALL)
            {
                verifyDistributorDialog.dismiss();
                if(distributorValidationDataResponse == null){
                    UICommon.ShowDialog(context,getActivity().getString(R.string.error),getActivity().getString(R.string.please_try_again));
                }else{
                    // An expiry time of "0" counts as rejection and shows the server message under
                    // the UnAuthorised Distributor title; any other value opens the OTP dialog.
                    if(distributorValidationDataResponse.getExpiryTime().equals("0")){
                        UICommon.ShowDialog(getActivity(),"UnAuthorised Distributor",distributorValidationDataResponse.getResponseMessage());
                    }else{
                        showDistributorOtpDialog(distributorValidationDataResponse.getOtp(),distributorValidationDataResponse.getSmsId());
                    }
                }
            }
            else if(eventBusObj.error == DISTRIBUTOR_AMOUNT_OTP_API_CALL)
            {
                verifyDistributorDialog.dismiss();
                if(distributorValidationDataResponse == null){
                    UICommon.ShowDialog(context,getActivity().getString(R.string.error),getActivity().getString(R.string.please_try_again));

                }else{
                    // Shows the server's message whether or not the amount was accepted.
                    UICommon.ShowDialog(getActivity(),"",distributorValidationDataResponse.getResponseMessage());
                }
            }

        }catch(Exception ex){
                DebugHandler.LogException(ex);
        }
    }

    // Enables the Sync Now options menu and logs a wallet analytics event each time the fragment
    // is created.
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        AnalyticsManager.AddTrackEvent(getActivity(), AnalyticsConstants.MY_WALLET);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sync_now_menu, menu);
    }

    // Offline, every item gets a no-connection dialog and a false return, including items other
    // than sync_now. Online, sync_now starts a type 3 refresh behind a progress dialog.
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = false;

        if(NetworkCommon.IsConnected(context))
        {
            DebugHandler.Log("In options item selected");

            switch (item.getItemId()) {
                case R.id.sync_now:
                    showProgressBar();
                    new ShareOfferLoadThread(context,eventBus,3,"").start();
                    ret = true;
                    break;
                default:
                    ret = super.onOptionsItemSelected(item);
                    break;
            }
        }
        else
        {
            UICommon.ShowDialog(context,getActivity().getString(R.string.internet_connection),getActivity().getString(R.string.no_internet_connection));
        }

        return ret;
    }

    // Only the promo_code field is handled; its underline is a separate view recolored whenever
    // focus changes.
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.promo_code:
                   // CustomerRewardPointsFragment.this.view is the fragment's root layout, not the
                   // focused view passed to this listener.
                   changeEdittextUnderlineColor(CustomerRewardPointsFragment.this.view.findViewById(R.id.promo_code_underline), hasFocus);
                    break;
            }
        }
    };

    public void changeEdittextUnderlineColor(View view,boolean focus ){
        if(focus){
            view.setBackgroundColor(getResources().getColor(R.color.login_text_color));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.login_focus_field));
        }
    }

}
