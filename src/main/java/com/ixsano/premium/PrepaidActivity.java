/*
 * Lets a signed-in user redeem a five-character prepaid scratch code for a premium product. Five
 * one-character fields move focus forward as typed and back on delete, and filling the last one
 * submits the joined code. Each request runs off the main thread and its result returns through a
 * private EventBus to onEventMainThread, which picks the next step by action code: verify the
 * code, create the order, update the stored profile, then open the confirmation screen. productId
 * and enteredScratchCode are set by earlier steps and read by later ones, so the steps must run in
 * that order. Two buttons open outside pages for buying a card.
 */
package com.ixsano.premium;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payments.activities.PaymentConfirmationPagePremiumProduct;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

import requests.PrepaidRequestThread;

/**
 * Reachable as a deep link under an in-app scheme and under https, each with and without a
 * trailing slash.
 */
@DeepLink({"inapp://app.example/prepaidcard",
        "inapp://app.example/prepaidcard/",
        "https://app.example/prepaidcard",
        "https://app.example/prepaidcard/"})
public class PrepaidActivity extends AppCompatActivity implements TextWatcher, View.OnKeyListener {

    // Action codes tag each background request and are matched in onEventMainThread to choose the
    // next step; the three values must stay distinct.
    private final int POST_SUCCESS_CODE = 19;
    private final int CREATE_ORDER_CODE = 15;
    private final int VERIFY_USER_ENTERED_CODE = 17;
    // Only used as the coming_from extra for the confirmation screen.
    private static final int RESULT_TYPE_FAILURE = 1001;

    // A private bus rather than the default one, so only requests handed this instance reach this
    // activity's handler.
    private EventBus eventBus;
    private TextView tvResponseText;
    private EditText etPin1, etPin2, etPin3, etPin4, etPin5;
    private LinearLayout llBuyFromAmazon, llBuyFromPayTM;
    private int productId;
    // Set when the last field is filled, then reused by createOrder and the analytics labels.
    private String enteredScratchCode;
    // Replaced at each request step; onEventMainThread dismisses whichever dialog is showing when
    // a result arrives.
    private ProgressDialog dialog;
    // Time in ms of the last delete key that moved focus back; starts at zero so the first press
    // is always handled.
    private long mDelPressed;

    @Override
    public void afterTextChanged(Editable s) {

        if (etPin1.hasFocus() && etPin1.length() == 1) {
            etPin1.clearFocus();
            etPin2.requestFocus();
            etPin2.setCursorVisible(true);
        } else if (etPin2.hasFocus() && etPin2.length() == 1) {
            etPin2.clearFocus();
            etPin3.requestFocus();
            etPin3.setCursorVisible(true);
        } else if (etPin3.hasFocus() && etPin3.length() == 1) {
            etPin3.clearFocus();
            etPin4.requestFocus();
            etPin4.setCursorVisible(true);
        } else if (etPin4.hasFocus() && etPin4.length() == 1) {
            etPin4.clearFocus();
            etPin5.requestFocus();
            etPin5.setCursorVisible(true);
        } else if (etPin5.hasFocus() && etPin5.length() == 1) {
            // Filling the last field submits: the keyboard is hidden, all fields are checked
            // non-empty because earlier ones may have been cleared by deletes, and connectivity is
            // checked before any request.
            hideKeyboard(this);
            if (etPin1.length() == 0 || etPin2.length() == 0
                    || etPin3.length() == 0 || etPin4.length() == 0
                    || etPin5.length() == 0) {
                Toast.makeText(this, getString(R.string.code_field_blank), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkCommon.IsConnected(this)) {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                return;
            }
            // Joins the fields in order, e.g. A, B, 3, C, D gives AB3CD; letters are already
            // uppercase from the AllCaps filter.
            enteredScratchCode = etPin1.getText().toString().trim() + etPin2.getText().toString().trim() + etPin3.getText().toString().trim()
                    + etPin4.getText().toString().trim() + etPin5.getText().toString().trim();
            sendPrepaidConformationRequest(enteredScratchCode);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    // Uses the focused view's window token; does nothing when no view has focus, and any error,
    // including a non-Activity context failing the cast, is swallowed.
    public static void hideKeyboard(Context ctx) {
        try {
            InputMethodManager inputManager = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = ((Activity) ctx).getCurrentFocus();
            if (v == null)
                return;

            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it, so resources
        // resolve in the locale it applies.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);

        initViews();
    }

    private void initViews() {

        try {
            // Registering makes onEventMainThread receive events posted to this bus, delivered on
            // the main thread.
            eventBus = new EventBus();
            eventBus.register(this);
            tvResponseText = (TextView) findViewById(R.id.tv_response_text);
            etPin1 = (EditText) findViewById(R.id.et_pin_1);
            etPin2 = (EditText) findViewById(R.id.et_pin_2);
            etPin3 = (EditText) findViewById(R.id.et_pin_3);
            etPin4 = (EditText) findViewById(R.id.et_pin_4);
            etPin5 = (EditText) findViewById(R.id.et_pin_5);
            llBuyFromAmazon = (LinearLayout) findViewById(R.id.ll_buy_from_amazon);
            llBuyFromPayTM = (LinearLayout) findViewById(R.id.ll_buy_from_paytm);

            // Focus and the keyboard request run 500 ms later on the main thread; showSoftInput
            // targets the field focused just before it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        etPin1.setFocusableInTouchMode(true);
                        etPin1.requestFocus();
                        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(etPin1, 0);
                    } catch (Exception e) {

                    }
                }
            }, 500);

            // LengthFilter(1) keeps each field to one character, which afterTextChanged relies on
            // to advance after every keystroke; AllCaps uppercases input.
            etPin1.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1),
                    new InputFilter.AllCaps()
            });
            etPin2.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1),
                    new InputFilter.AllCaps()
            });
            etPin3.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1),
                    new InputFilter.AllCaps()
            });
            etPin4.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1),
                    new InputFilter.AllCaps()
            });
            etPin5.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(1),
                    new InputFilter.AllCaps()
            });

            // This activity is the watcher and key listener for every field.
            etPin1.addTextChangedListener(this);
            etPin2.addTextChangedListener(this);
            etPin3.addTextChangedListener(this);
            etPin4.addTextChangedListener(this);
            etPin5.addTextChangedListener(this);

            etPin1.setOnKeyListener(this);
            etPin2.setOnKeyListener(this);
            etPin3.setOnKeyListener(this);
            etPin4.setOnKeyListener(this);
            etPin5.setOnKeyListener(this);

        } catch (Exception e) {
        }

        // Opens the card purchase address from a string resource in whatever app handles a view
        // intent, then logs the click; an analytics failure is ignored.
        llBuyFromAmazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getResources().getString(R.string.amazon_prepaid_card_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                try {
                    AnalyticsManager.sendAnalyticsEvent(PrepaidActivity.this, "Plus Prepaid Home Page", "Join Plus", "Plus Prepaid Amazon");
                } catch (Exception e) {

                }
            }
        });

        llBuyFromPayTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This purchase address comes from remote config rather than resources, and it is
                // launched in a new task.
                final RemoteConfigCommon configcommon = new RemoteConfigCommon();
                Uri uri = Uri.parse(configcommon.getPaytmMallTyariplusLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                try {
                    AnalyticsManager.sendAnalyticsEvent(PrepaidActivity.this, "Plus Prepaid Home Page", "Join Plus", "Plus Prepaid PayTM");
                } catch (Exception e) {

                }

            }
        });

    }

    // A logged-out user is sent to login with new-task and clear-top flags and the code is not
    // sent; otherwise a progress dialog shows and a PrepaidRequestThread starts with the verify
    // action code and this bus, whose result onEventMainThread handles.
    private void sendPrepaidConformationRequest(String scratchCardNumber) {
        try {
            if (!AccountCommon.IsLoggedIn(PrepaidActivity.this)) {
                Intent myIntent = new Intent(PrepaidActivity.this, NewLoginActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            } else {
                dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();

                PrepaidRequestThread sendToNewApi = new PrepaidRequestThread(VERIFY_USER_ENTERED_CODE, PrepaidActivity.this, scratchCardNumber, eventBus);
                sendToNewApi.start();
            }
        } catch (Exception e) {

        }
    }

    // Creates the order for the product of the user's language medium with the verified code
    private void createOrder() {
        try {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();

            // The premium entry is keyed by the language medium type as a string, e.g. medium 2
            // looks up "2"; productId is kept in the field because the local order record and the
            // confirmation screen read it later.
            PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
            PremiumModelData premiumModelData = premiumModel != null
                    ? (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(this)))
                    : null;
            productId = premiumModelData.getProductId();

            PrepaidRequestThread sendToNewApi = new PrepaidRequestThread(CREATE_ORDER_CODE, PrepaidActivity.this, productId, enteredScratchCode, eventBus);
            sendToNewApi.start();
        } catch (Exception e) {

        }
    }

    // Dismisses the pending dialog first, then routes by action code: a verified code leads to
    // createOrder, a successful order to the profile update, and post success to the confirmation
    // screen; any exception ends handling silently.
    public void onEventMainThread(EventBusContext busContext) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (busContext.getActionCode() == VERIFY_USER_ENTERED_CODE) {
                // Only valid equal to 1 counts as accepted; the response message is shown in green
                // or red either way and the outcome is logged with the entered code.
                if (busContext.pr.valid == 1) {
                    tvResponseText.setVisibility(View.VISIBLE);
                    tvResponseText.setText(busContext.pr.msg);
                    tvResponseText.setTextColor(getResources().getColor(R.color.green_shade_2));

                    try {
                        AnalyticsManager.sendAnalyticsEvent(PrepaidActivity.this, "Plus Prepaid Home Page", "Apply Prepaid Code", "Success|" + enteredScratchCode);
                    } catch (Exception e) {

                    }

                    createOrder();
                } else {
                    tvResponseText.setVisibility(View.VISIBLE);
                    tvResponseText.setText(busContext.pr.msg);
                    tvResponseText.setTextColor(getResources().getColor(R.color.red));

                    AnalyticsManager.sendAnalyticsEvent(PrepaidActivity.this, "Plus Prepaid Home Page", "Apply Prepaid Code", "Fail|" + enteredScratchCode);
                }
            } else if (busContext.getActionCode() == CREATE_ORDER_CODE) {
                // Only order status 17 continues to the profile update; any other status shows the
                // response message as a toast.
                if (busContext.rd.order_status == 17) {
                    updatePremiumUserDetails(busContext.rd);

                } else {
                    Toast.makeText(PrepaidActivity.this, busContext.rd.message, Toast.LENGTH_SHORT).show();
                }
            } else if (busContext.getActionCode() == POST_SUCCESS_CODE) {
                takeUserToPremiumScreen(busContext.rd);
            }
        } catch (Exception e) {

        }
    }

    // Passes the product id, a zero price, the account start and expiry dates and the order
    // details to the confirmation page, then finishes this activity so back does not return to
    // code entry.
    private void takeUserToPremiumScreen(ResponseData rd) {
        try {
            Intent intent = new Intent(PrepaidActivity.this, PaymentConfirmationPagePremiumProduct.class);
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            intent.putExtra("price", 0);
            intent.putExtra(IntentConstants.EXPIRY_DATE, rd.premium_account_expired);
            intent.putExtra(IntentConstants.MEMBER_SINCE, rd.premium_account_started);
            intent.putExtra("exam_id", AccountCommon.getSelectedExamExamId(PrepaidActivity.this));
            intent.putExtra("product_type", 0);
            intent.putExtra("payment_type", 13);
            intent.putExtra(IntentConstants.PAYMENT_STATUS, 2);
            intent.putExtra(IntentConstants.ORDER_TEXT_ID, rd.order_id);// string order id.
            intent.putExtra(IntentConstants.ORDER_RECIEVED_DATE, rd.date_added);
            intent.putExtra("coming_from", RESULT_TYPE_FAILURE);

            intent.putExtra(IntentConstants.isFromPrepaidPage, true);

            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            PrepaidActivity.this.finish();

        } catch (Exception e) {

        }
    }

    // Saves the order locally with status 17 and a 0.00 amount, then starts the profile thread;
    // the dialog shown here stays up until the POST_SUCCESS_CODE event dismisses it.
    private void updatePremiumUserDetails(ResponseData rd) {
        try {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();

            LocalCustomerDatabase lb = new LocalCustomerDatabase(this);
            OrderHistory obj = new OrderHistory(rd.order_id, rd.int_order_id, 17, productId, 0.00, rd.date_added);
            lb.InsertOtOrder(obj);

            ConfigureProfileForPremium cpfp = new ConfigureProfileForPremium(rd, this);
            cpfp.start();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {

            if (mDelPressed + 200 > System.currentTimeMillis()) {
                return false;
            }

            mDelPressed = System.currentTimeMillis();

            // Focus moves back one field after 50 ms; field 1 has no previous field, so focus
            // there is left alone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (etPin5.hasFocus()) {
                        etPin4.requestFocus();
                    } else if (etPin4.hasFocus()) {
                        etPin3.requestFocus();
                    } else if (etPin3.hasFocus()) {
                        etPin2.requestFocus();
                    } else if (etPin2.hasFocus()) {
                        etPin1.requestFocus();
                    }
                }
            }, 50);
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Logs a page view with the application context each time the activity starts.
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Plus Prepaid Home Page");
        } catch (Exception e) {

        }
    }

    // Background thread that marks the stored user profile premium from the order response, saves
    // it, notifies local listeners and then posts POST_SUCCESS_CODE on the activity's bus.
    public class ConfigureProfileForPremium extends Thread {
        public ResponseData rd;
        public Context context;

        public ConfigureProfileForPremium(ResponseData rd, Context context) {
            this.rd = rd;
            this.context = context;
        }

        @Override
        public void run() {
            super.run();

            try {
                //first we should configure the profile data correctly
                // get User data from NoSQL

                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper wrapper = UserDataWrapper.getInstance();
                    wrapper.getProfile();
                }

                UserProfileData userProfileData = UserProfileData.getInstance();

                // If the user data or its customer is missing, nothing is saved and no success
                // event is posted, so the progress dialog stays open.
                if (userProfileData != null) {
                    if (userProfileData.getUserData() != null) {
                        if (userProfileData.getUserData().getCustomer() != null) {
                            UserData userData = userProfileData.getUserData();
                            userData.getCustomer().setPremiumAccountExpired(rd.premium_account_expired);
                            userData.getCustomer().setIsPremiumAccount(rd.is_premium_account);
                            userData.getCustomer().setPremiumAccountExpired(rd.premium_account_expired);
                            userProfileData.setUserData(userData);

                            // The updated profile is serialized with Gson and saved as JSON.
                            Gson gson = new Gson();
                            String json_user_data = gson.toJson(userData);

                            UserDataWrapper wrapper = UserDataWrapper.getInstance();
                            wrapper.saveProfile(json_user_data);
                            // The local broadcast carries the membership start and expiry dates to
                            // receivers of show_other_package_card.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("show_other_package_card").putExtra(IntentConstants.MEMBER_SINCE, rd.premium_account_started).putExtra(IntentConstants.EXPIRY_DATE, rd.premium_account_expired));

                            SendToNewApi sendToNewApi = new SendToNewApi(context);
                            // Sends the updated profile to the server with action 6.
                            sendToNewApi.addEditUserProfile(6, userData);

                            // onEventMainThread receives this on the main thread and opens the
                            // confirmation screen.
                            eventBus.post(new EventBusContext(POST_SUCCESS_CODE, rd));

                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}
