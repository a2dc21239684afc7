/*
 * Shows a checkout screen where the user picks a payment method, can apply a coupon or wallet
 * balance, and is then sent to MerchantActivity with everything needed to charge.
 * getDataFromIntent fills the product, price and coupon state from one of three intent shapes. A
 * PaymentDataLoader thread then either loads the price, premium product map, payment options and
 * wallet balance, or validates a coupon, and posts an EventBusContext that onEventMainThread
 * handles on the UI thread. The inner PaymentsListAdapter renders the method list, and its rows,
 * the card bottom sheet, the bank picker and the pay-later eligibility dialog all write the shared
 * payment_method and payment_code fields. startPayment reads those fields, remaps some method
 * codes and launches the payment screen for a result; a failed result comes back through
 * onActivityResult to a retry dialog.
 */
package com.ixsano.modules.payment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.api.SendToApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.lazypay.LazyPayEligibilityModel;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OnboardingCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.CustomerRewardPointsRefreshData;
import com.ixsano.sync.PromoCodeResponseData;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.FlowLayout;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Checkout activity that is also reachable by deep link. The deep-link library delivers the {id}
 * path segment as the "id" extra and sets is_deep_link_flag, which selects the first branch of
 * getDataFromIntent.
 */
@DeepLink({"inapp://app.example/payment/{id}", "https://app.example/payment/{id}"})
public class PaymentDetailsActivity extends CommonBaseActivity {

    // Request code that startPayment passes to startActivityForResult. onActivityResult reacts
    // only when this code comes back together with RESULT_CODE_PAYMENT_FAILED.
    public static final int REQUEST_CODE_PAYMENT = 1;

    // Result code the payment screen must return for the retry dialog to appear. Every other
    // result code is ignored here.
    public static final int RESULT_CODE_PAYMENT_FAILED = 2;

    // Separator that the expiry watcher inserts and removes to keep the MM/yy shape.
    private static final char slash = '/';

    // Separator that the card-number watcher inserts between groups of four digits.
    private static final char space = ' ';

    // Radio button that is unchecked when the card sheet is closed, or collapses while method 16
    // is selected. Both call sites check it for null first.
    public RadioButton selectedRadioButton;

    // Root content layout. It anchors the offline snackbar and is scaled to zero while the bottom
    // sheet is dragged, then back to full size when the sheet collapses.
    RelativeLayout layout;

    // Price label in the pay bar. Every price change, whether from loading, a coupon or the wallet
    // checkbox, rewrites it through the rupees_symbol_ format string.
    public TextView priceViewBottom;

    // Pay button. Its click proceeds only when payment_method is above zero and is not 24.
    public TextView unlockAllTestBtn;

    private TextView totalPriceTxt;

    private ProgressBar progressBar;

    private Button applyBtn;

    private Button removeBtn;

    private TextView appliedText;

    private TextView copounName;

    private RelativeLayout selectedLayout;

    private LinearLayout payBtnLayout;

    private LinearLayout unlockBtnLyt;

    private LinearLayout otWalletCardView;

    private TextView otWalletTextView;

    // Action code for a full load of price, products and payment options. That run posts code 0
    // when it finishes, not this value.
    private static final int LOAD_DATA = 100;

    // Action code that makes a loader validate the typed coupon and post this same code back,
    // which onEventMainThread routes to the coupon branch.
    private static final int VALIDATE_COUPON = 101;

    private View barColor;

    // -1 means no method is selected. Rows, sub-options, the bank picker and the card sheet set
    // it, and startPayment may remap it before sending it as "payment_type".
    int payment_method = -1;

    // Detail for the chosen method: a bank code, a sub-option index, a typed UPI id or an
    // eligibility response id, depending on the path that set it.
    String payment_code;

    // Product type from the intent, forwarded unchanged to the payment screen as
    // "product_category".
    private int product_category;

    // When this is non-empty, onCreate hides the coupon section. It is also passed to coupon
    // validation and to the payment screen.
    private String snapshotCode;

    // Delivery address id from the intent, -1 when absent, forwarded as "address_id".
    private int address_id;

    public InputMethodManager inputMethodManager;

    private LinearLayout bottomSheetLyt;

    // Behaviour of the card-entry sheet. Expanded means the card form is in use; collapsed with
    // peek height 0 means the sheet is off-screen.
    private BottomSheetBehavior sheetBehavior;

    public ImageView closeIcon;

    public TextInputLayout cardNumber;

    public EditText cardNumberET;

    public TextInputLayout cardHolderName;

    public EditText cardHolderNameET;

    public TextInputLayout cardExpiry;

    public EditText cardExpiryET;

    public TextInputLayout cardCVV;
    public EditText cardCVVET;

    // Forwarded to the payment screen; nothing on this screen branches on it.
    public boolean hasOnlyDigital = false;

    private Payments payments;

    // Copy of the premium product map for the current language, keyed by product id as a string.
    // Membership decides the referral-coupon prefill and the pending-order flag set on back press.
    private LinkedHashMap<String, ProductData> tyariPlusProductMap;

    // Validity text of the premium product matching paymentInfoData.productId. It is forwarded to
    // the payment screen, and a null or empty value makes the loader reload the map.
    private String tyariPLusProductValidity;

    // Defaults to true when the intent does not carry the flag. It is one of the conditions for
    // filling the wallet balance text.
    private boolean isSingleProductCheckout = true;

    // Gateway id forwarded to the payment screen. startPayment resets it to 0 for every method
    // code except 17 and 19.
    private int gateway_id = 0;

    private int totalCartItem = 0;

    private RecyclerView recyclerView;

    private PaymentsListAdapter paymentsListAdapter;

    // Each full load replaces this list with a new one, and onEventMainThread builds a new adapter
    // over whatever list is current.
    private LinkedList<PaymentsType> paymentsTypeList = new LinkedList<>();

    // Product id, type, exam category and any incoming promo details. The adapter holds the same
    // instance.
    PaymentInfoData paymentInfoData;

    private boolean isPremiumProduct = false;

    private PremiumModel premiumModel;

    private PremiumModelData premiumModelData;

    private ShimmerFrameLayout mShimmerViewContainer;

    private LinearLayout priceInfoLyt;

    // Amount payable before the wallet is applied. It starts as the intent price, is looked up
    // when it is 0, and becomes the coupon's updated price after a valid coupon.
    int price;
    // Price without a coupon. It is restored into price when a coupon is removed or rejected, and
    // a coupon counts only if its updated price differs from it.
    private int originalPrice;
    // Amount left after the wallet is applied. The value 0 means startPayment sends price instead.
    private int newPrice;
    private RelativeLayout couponCodeLyt;
    private RelativeLayout enterCouponLyt;
    // True only while an accepted coupon is in effect. startPayment forwards the promo details
    // only when it is set.
    public boolean isCouponApplied = false;
    // Lets onResume skip the reload on the first resume, because onCreate has already started one.
    private boolean isFirstLoad = true;
    // Last coupon validation response, or null before validation, during a new validation, or when
    // the call returned nothing.
    private PromoCodeResponseData promoCodeResponseData;
    private AppEventsLogger logger;
    private EditText couponCodeEditText;
    private String promocode;
    private TextInputLayout couponInputLayout;
    // Coupon to prefill and auto-apply in onCreate. An empty string means there is none.
    private String deeplinkCoupon = "";
    // Type byte from the last card pattern that matched. It stays unchanged while the typed number
    // matches no pattern.
    private byte cardType;
    // Flipped by the wallet checkbox listener. Forwarded to the payment screen, and it also adds a
    // wallet analytics event.
    private boolean isWalletApplied;
    // Reward-point balance refreshed by the loader. It is subtracted from price when the wallet is
    // applied.
    private int wallet_balance;
    private RelativeLayout appliedLayout;
    private EventBus eventBus;
    // Set by the loader when the UPI option is kept because an email and a contact number exist.
    // startPayment then sends method 15 with code "upi" instead of reading a typed UPI id.
    private boolean isDataAvailable = false;
    private ProgressDialog progressDialog;
    // Points at the UPI text field of the most recently bound UPI row. startPayment reads it when
    // the method is 21 and isDataAvailable is false.
    private EditText upiCode;
    // Without this flag from the intent, the cash-on-delivery option is left out of the loaded
    // list.
    private boolean isCodAvailable;

    // Card fields captured by a successful validateCardPayment, under the keys Number, Name,
    // Expiry and Cvv. It stays null until the first successful validation.
    private HashMap<String, String> cardData;

    // True when the applied coupon equals the user's stored referral code, compared without regard
    // to case. It is sent both to validation and to the payment screen.
    private boolean isReferralCode = false;
    // Set when the coupon field takes focus and collapses the card sheet. The collapse callback
    // reads it to skip its keyboard handling once, then clears it.
    public boolean couponRequested = false;

    // Fills paymentInfoData and the checkout fields from one of three intent shapes: a library
    // deep link, a forwarded purchase deep link, or a normal in-app launch. Only the in-app branch
    // reads price and the other checkout extras, so both deep-link branches leave price at 0 and
    // the loader later looks up the price. Any exception stops the method part way, and fields not
    // yet read keep their defaults.
    private void getDataFromIntent() {
        try {
            Intent dataIntent = getIntent();
            Bundle extras1 = dataIntent.getExtras();

            // Library deep link. The id segment arrives as "id" and the optional coupon arrives as
            // "coupon_code".
            if (dataIntent.getBooleanExtra("is_deep_link_flag", false)) {
                paymentInfoData = new PaymentInfoData();

                if (extras1 != null) {
                    String id = extras1.getString("id");

                    // Without an id segment the numeric product_id extra is used. Integer.valueOf
                    // throws on null or non-digit text, and the outer catch then ends the method.
                    if (id == null) {
                        String product_id = extras1.getString("product_id");
                        paymentInfoData.productId = Integer.valueOf(product_id);
                    } else {
                        paymentInfoData.productId = DeepLinkConstants.parseID(id);
                    }

                    if (extras1.getString("coupon_code") != null) {
                        deeplinkCoupon = extras1.getString("coupon_code");
                    }

                }
                isFromDeepLink = true;

            } else if (dataIntent.getBooleanExtra(IntentConstants.IsFrompurchaseDeepLink, false)) {
                // Purchase deep links forwarded by other screens use the same shape, under extra
                // names ending in _deeplink.
                paymentInfoData = new PaymentInfoData();

                String id = dataIntent.getStringExtra("id_deeplink");

                if (id == null) {
                    String product_id = dataIntent.getStringExtra("product_id_deeplink");
                    paymentInfoData.productId = Integer.valueOf(product_id);
                } else {
                    paymentInfoData.productId = DeepLinkConstants.parseID(id);
                }

                if (dataIntent.getStringExtra("coupon_code_deeplink") != null) {
                    deeplinkCoupon = dataIntent.getStringExtra("coupon_code_deeplink");
                }
                isFromDeepLink = true;
            } else {
                // In-app launch: the product id comes as an int extra, -1 when absent, and the
                // price and checkout options follow below.
                paymentInfoData = new PaymentInfoData();

                paymentInfoData.productId = dataIntent.getIntExtra(IntentConstants.PRODUCT_ID, -1);

                // Only the coupon prefill is inside this try. If it throws, for example because
                // premiumModelData is null, the prefill is skipped but the extras below are still
                // read.
                try {
                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                    if (premiumModel != null) {
                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(OTMainAPI.context)));
                    }

                    Map<String, ProductData> productDataMap = premiumModelData.getTyariPLUsProducts();

                    tyariPlusProductMap = new LinkedHashMap<>();
                    tyariPlusProductMap.putAll(productDataMap);

                    // Users who already hold the premium plan get no prefilled coupon. The order
                    // is: the cart-drop coupon, then a coupon handed back from an earlier visit
                    // (onBackPressed returns it under applied_coupon_code), then the stored
                    // referral code if it is not blank and the product is a premium product.
                    if (!new IxsaNoPlus().isUserPlus()) {
                        if (dataIntent.getBooleanExtra("is_from_cart_drop_card", false)) {
                            deeplinkCoupon = dataIntent.getStringExtra("coupon_code");
                        } else if (dataIntent.getStringExtra("applied_coupon_code") != null) {
                            deeplinkCoupon = dataIntent.getStringExtra("applied_coupon_code").trim();
                        } else if (!AccountCommon.getReferredByCode(OTMainAPI.context).equalsIgnoreCase("")
                                && AccountCommon.getReferredByCode(OTMainAPI.context).trim().length() != 0
                                && tyariPlusProductMap.containsKey(String.valueOf(paymentInfoData.productId))) {
                            deeplinkCoupon = AccountCommon.getReferredByCode(OTMainAPI.context);
                        }
                    }
                } catch (Exception e) {
                }

                paymentInfoData.productType = dataIntent.getIntExtra("product_type", -1);
                paymentInfoData.examCategory = dataIntent.getIntExtra("exam_id", -1);
                paymentInfoData.couponCode = dataIntent.getStringExtra("promo_code");
                paymentInfoData.couponDiscount = dataIntent.getIntExtra("promo_discount", 0);
                paymentInfoData.couponCodeType = dataIntent.getStringExtra("promo_type");

                product_category = dataIntent.getIntExtra("product_type", -1);
                snapshotCode = dataIntent.getStringExtra("snapshot_code");

                isCodAvailable = dataIntent.getBooleanExtra("is_cod_available", false);

                // Both fields start equal. The value -1 when the extra is absent makes
                // onEventMainThread skip building the method list, while 0 makes the loader look
                // the price up.
                originalPrice = price = dataIntent.getIntExtra("price", -1);

                hasOnlyDigital = dataIntent.getBooleanExtra("has_only_digital_product", false);

                isSingleProductCheckout = dataIntent.getBooleanExtra("is_single_product_checkout", isSingleProductCheckout);

                address_id = dataIntent.getIntExtra("address_id", -1);

                totalCartItem = dataIntent.getIntExtra("total_cart", totalCartItem);

                isPremiumProduct = dataIntent.getBooleanExtra("is_premium_product", false);
            }
        } catch (Exception e) {
        }
    }


    // Fallback used by the loader when the cached premium JSON or its product map is unusable. It
    // saves the bundled default premium JSON, reads it back and rebuilds tyariPlusProductMap and
    // the product's validity for the current language. A failure leaves the fields as they were.
    private void getDefaultJsonFromBackUp() {
        try {
            new OnboardingCommon(this).saveDefaultPremiumJson();
            premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
            if (premiumModel != null) {
                premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this)));
                if (premiumModelData != null && premiumModelData.getTyariPLUsProducts() != null) {

                    Map<String, ProductData> productDataMap = premiumModelData.getTyariPLUsProducts();

                    tyariPlusProductMap = new LinkedHashMap<>();
                    tyariPlusProductMap.putAll(productDataMap);

                    // Linear scan for the key equal to the product id string. With no match, the
                    // validity keeps its previous value.
                    for (Map.Entry entry : tyariPlusProductMap.entrySet()) {
                        if (entry.getKey().equals(String.valueOf(paymentInfoData.productId))) {
                            tyariPLusProductValidity = tyariPlusProductMap.get(entry.getKey()).getProductValidity();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Runs after a coupon validation result. Clearing focus fires the coupon field's focus
    // listener, which hides the soft keyboard from its window.
    private void hideKeyBoard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        couponCodeEditText.clearFocus();
    }

    private void showKeyBoard() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    // The dialog is created once and reused, and it cannot be cancelled by the user. Passing false
    // dismisses it when it is showing; the other paths call show().
    private void showProgressDialog(boolean showProgress) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.applying_coupon));
            }

            if (progressDialog.isShowing() && !showProgress) {
                progressDialog.dismiss();
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    // true shows the coupon entry row and hides the applied row; false does the reverse.
    // updatePriceAfterCouponCode passes false on success, and the remove button passes true.
    private void updateCouponCodeLayout(boolean updateLayout) {
        try {
            if (updateLayout) {
                appliedLayout.setVisibility(View.GONE);
                enterCouponLyt.setVisibility(View.VISIBLE);
            } else {
                appliedLayout.setVisibility(View.VISIBLE);
                enterCouponLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Converts now and the expiry string to milliseconds with DateTimeHelper and returns true only
    // when now is strictly later. An expiry that cannot be parsed is caught and yields false, so
    // no refresh happens.
    public boolean checkIfSyncRequired(String expiry) {

        boolean isSyncRequired = false;

        try {
            long currentDatetime = DateTimeHelper.getMilliSecondsFromDateTime(DateTimeHelper.getCurrentDateTime());
            long expiredDateTime = DateTimeHelper.getMilliSecondsFromDateTime(expiry);

            if (currentDatetime > expiredDateTime) {
                isSyncRequired = true;
            }
        } catch (Exception ignored) {

        }
        return isSyncRequired;
    }

    // Resets the four card fields, their errors and the brand icon, then attaches formatting
    // watchers. showBottomSheetDialogForCard calls it each time it expands the sheet from another
    // state.
    public void drawBottomSheetDialogForCard() {
        try {
            cardExpiryET.setText("");
            cardExpiry.setErrorEnabled(false);

            cardHolderNameET.setText("");
            cardHolderName.setErrorEnabled(false);

            cardNumberET.setText("");
            cardNumber.setErrorEnabled(false);
            cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            cardCVVET.setText("");
            cardCVV.setErrorEnabled(false);

            // Maps each card-number regex to a type byte. Both the icon choice below and
            // validateCardPayment depend on that byte.
            final HashMap<String, Byte> cards_patterns = PaymentConstants.listOfCardPattern();

            cardNumberET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Show the brand icon of the first card pattern that matches the typed digits
                    for (String cards_pattern : cards_patterns.keySet()) {
                        // Patterns are tried in the map's iteration order, and the loop stops at
                        // the first full match. Spaces from the formatter are removed first so
                        // that they cannot break a match.
                        Pattern pattern = Pattern.compile(cards_pattern);
                        Matcher matcher = pattern.matcher(s.toString().replaceAll(" ", ""));

                        if (matcher.matches()) {
                            // A type byte with no case here still updates cardType below, but the
                            // previously shown icon remains.
                            switch (cards_patterns.get(cards_pattern)) {
                                case 0:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.visa), null);
                                    break;
                                case 1:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.master), null);
                                    break;
                                case 2:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.amex), null);
                                    break;
                                case 3:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.diner), null);
                                    break;
                                case 9:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.rupay), null);
                                    break;
                                case 5:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.discover), null);
                                    break;
                                case 7:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.jcb), null);
                                    break;
                                case 8:
                                    cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.maestro), null);
                                    break;
                            }

                            // The last matched type is kept in a field because validateCardPayment
                            // and the expiry visibility rule both read it later.
                            cardType = cards_patterns.get(cards_pattern);
                            break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Group the card number in blocks of four digits
                    if (s.length() > 0 && (s.length() % 5) == 0) {
                        // A trailing space at a length that is a multiple of five is removed.
                        // Backspacing "1234 5" gives "1234 ", which becomes "1234", so the next
                        // backspace deletes a digit.
                        final char c = s.charAt(s.length() - 1);
                        if (space == c) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                    // When the 5th, 10th or 15th character is a digit, a space goes in before it,
                    // so typing "12345" gives "1234 5". The insert re-enters this watcher at a
                    // length that is not a multiple of five, so nothing more changes. The limit of
                    // three pieces stops grouping after three spaces, so "1234 5678 9012 3456"
                    // plus another digit gets no fourth space.
                    if (s.length() > 0 && (s.length() % 5) == 0) {
                        char c = s.charAt(s.length() - 1);
                        if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 3) {
                            s.insert(s.length() - 1, String.valueOf(space));
                        }
                    }
                    // An empty field loses its brand icon, but cardType keeps its last value.
                    if (s.length() == 0) {
                        cardNumberET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    // Card type 8 hides the expiry input. Every other type shows it again.
                    if (cardType == 8)
                        cardExpiry.setVisibility(View.GONE);
                    else
                        cardExpiry.setVisibility(View.VISIBLE);
                }
            });

            cardExpiryET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keep the expiry in MM/yy form
                    if (s.length() > 0 && (s.length() % 3) == 0) {
                        // Backspacing "12/3" gives "12/", whose trailing slash at length three is
                        // removed, so the next backspace deletes a month digit.
                        final char c = s.charAt(s.length() - 1);
                        if (slash == c) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                    // Typing a third digit, as in "123", inserts a slash before it to give "12/3".
                    // The length < 4 guard limits this to the first group.
                    if (s.length() > 0 && (s.length() % 3) == 0 && s.length() < 4) {
                        char c = s.charAt(s.length() - 1);
                        if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(slash)).length <= 2) {
                            s.insert(s.length() - 1, String.valueOf(slash));
                        }
                    }
                }
            });

            cardCVVET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } catch (Exception e) {
        }
    }

    // Moves the highlighted border from the previously selected option view to the given one, then
    // recolours the pay bar for the current payment_method. Passing null only removes the old
    // highlight and keeps the old reference in selectedLayout.
    public void handleLayoutSelection(RelativeLayout selectedLayout) {

        if (this.selectedLayout != null) {
            this.selectedLayout.setBackgroundResource(R.drawable.gray_effect_with_all_border_wnm);
        }
        if (selectedLayout != null) {
            this.selectedLayout = selectedLayout;
            this.selectedLayout.setBackgroundResource(R.drawable.gray_effect_with_all_blue_border_wnm);
        }

        // After any change of selection the pay bar is made visible.
        unlockBtnLyt.setVisibility(View.VISIBLE);

        // The green bar with white text marks a method the pay button accepts, meaning above 0 and
        // not 24. Everything else gets the grey style, including -1 after a reset and method 24,
        // which pays from the eligibility dialog's own button.
        if ((payment_method > 0) && (payment_method != 24)) {
            priceViewBottom.setTextColor(getResources().getColor(R.color.white));
            totalPriceTxt.setTextColor(getResources().getColor(R.color.white));
            unlockAllTestBtn.setTextColor(getResources().getColor(R.color.white));
            payBtnLayout.setBackgroundResource(R.drawable.full_width_green_ripple_button);
            priceInfoLyt.setBackgroundResource(R.color.priceColor);
        } else {
            priceViewBottom.setTextColor(getResources().getColor(R.color.black));
            unlockAllTestBtn.setTextColor(getResources().getColor(R.color.black));
            totalPriceTxt.setTextColor(getResources().getColor(R.color.black));
            payBtnLayout.setBackgroundResource(R.drawable.full_width_gray_ripple_button_on_gray);
            priceInfoLyt.setBackgroundResource(R.color.gray_2);
        }

    }

    // Collapses the card sheet only when it is fully expanded. The collapse callback then resets a
    // card selection.
    public void hideBottomSheetDialogForCard() {
        try {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } catch (Exception e) {
        }
    }

    // Logs the analytics SDK's initiated-checkout event with the amount and INR as currency. The
    // loader calls it after every full load.
    public void logInitiatedCheckoutEvent(double logPrice) {
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "INR");
            logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, logPrice, params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CODE_PAYMENT_FAILED && requestCode == REQUEST_CODE_PAYMENT) {
            try {
                showRetryPaymentDialog();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (tyariPlusProductMap != null) {
                // The pending-order flag is stored through AccountCommon for this context.
                if (tyariPlusProductMap.containsKey(String.valueOf(paymentInfoData.productId))) {
                    AccountCommon.setIsPlusOrderPending(this, true);
                }
            }

            // Returns the typed coupon under applied_coupon_code, the extra getDataFromIntent
            // reads on the next launch. The result is set before super so that it is delivered
            // when the activity finishes.
            Intent intent = new Intent();
            intent.putExtra("applied_coupon_code", couponCodeEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);

        } catch (Exception ignored) {
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_payment_details);

        bottomSheetLyt = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws when the view is not a direct child of a
        // CoordinatorLayout, so the layout must keep that structure.
        sheetBehavior = BottomSheetBehavior.from(bottomSheetLyt);

        Toolbar toolbar = findViewById(R.id.toolbar);
        priceViewBottom = findViewById(R.id.priceView);
        unlockAllTestBtn = findViewById(R.id.unlockBtn);
        totalPriceTxt = findViewById(R.id.totalPriceTxt);
        layout = findViewById(R.id.layout);
        payBtnLayout = findViewById(R.id.payBtnLayout);
        priceInfoLyt = findViewById(R.id.priceInfoLyt);
        unlockBtnLyt = findViewById(R.id.unlockBtnLyt);

        // Used to hide and toggle the soft keyboard around the coupon field and the card sheet.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        cardNumber = findViewById(R.id.cardNumber);
        cardHolderName = findViewById(R.id.cardHolderName);
        cardExpiry = findViewById(R.id.cardExpiry);
        cardCVV = findViewById(R.id.cardCVV);

        cardNumberET = findViewById(R.id.cardNumberET);
        cardHolderNameET = findViewById(R.id.cardHolderNameET);
        cardExpiryET = findViewById(R.id.cardExpiryET);
        cardCVVET = findViewById(R.id.cardCVVET);

        closeIcon = findViewById(R.id.closeIcon);
        // Closing the card sheet abandons the card choice: the radio is unchecked, the method is
        // reset to -1, the highlight is cleared, and the sheet moves off-screen.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before collapsing, so the collapse callback treats this as a card
                // dismissal and runs its keyboard handling.
                couponRequested = false;
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if (selectedRadioButton != null) {
                    selectedRadioButton.setChecked(false);
                }
                payment_method = -1;
                payment_code = "";
                handleLayoutSelection(null);
                // A peek height of 0 keeps the collapsed sheet fully off-screen.
                sheetBehavior.setPeekHeight(0);
            }
        });

        barColor = findViewById(R.id.bar);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        // Logger that the checkout and payment-info events use.
        logger = AppEventsLogger.newLogger(this);

        // Pay button: login is required, then a connection. Card payments must pass validation,
        // and then the adapter starts the payment with the current selection.
        unlockAllTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a method code above 0 and other than 24 leads anywhere. A logged-out user
                // is sent to the login screen instead of paying.
                if (payment_method > 0 && payment_method != 24) {
                    if (!AccountCommon.IsLoggedIn(OTMainAPI.context)) {
                        Intent intent = new Intent(OTMainAPI.context, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        OTMainAPI.context.startActivity(intent);
                    } else {
                        if (!NetworkCommon.IsConnected(PaymentDetailsActivity.this)) {
                            UICommon.showSnakeBar(layout, PaymentDetailsActivity.this);
                            return;
                        }

                            // A card payment stops here when validateCardPayment reports a bad
                            // field. A successful validation also fills cardData, which
                            // startPayment serialises.
                            if ((payment_method == 16) && !validateCardPayment())
                                return;

                            if((isWalletApplied && newPrice>0) && payment_method == -1) {
                                final Activity activity = PaymentDetailsActivity.this;
                                UICommon.ShowToastWithHandler(activity,getString(R.string.select_payment_method));
                            } else if(payment_method == -1 && !isWalletApplied){
                                final Activity activity = PaymentDetailsActivity.this;
                                UICommon.ShowToastWithHandler(activity,getString(R.string.select_payment_method));
                            } else {

                                // startPayment reads payment_method, payment_code, prices and
                                // flags directly from the activity fields.
                                paymentsListAdapter.startPayment();
                        }
                    }
                }

            }
        });

        toolbar.setTitle(R.string.payment_tittle);
        progressBar = findViewById(R.id.progressBar);

        // Offline at creation only shows a snackbar; loading still starts and falls back to cached
        // or default options.
        if (!NetworkCommon.IsConnected(this)) {
            UICommon.showSnakeBar(layout, PaymentDetailsActivity.this);
        }

        // A private EventBus instance, not the default bus. Loader threads of this activity post
        // to it, and registering routes EventBusContext posts to onEventMainThread on the UI
        // thread.
        eventBus = new EventBus();
        eventBus.register(this);

        appliedLayout = findViewById(R.id.couponAppliedLyt);

        couponInputLayout = findViewById(R.id.couponInputLyt);
        couponCodeLyt = findViewById(R.id.couponCodeLyt);
        enterCouponLyt = findViewById(R.id.enterCouponLyt);

        applyBtn = findViewById(R.id.applyButton);

        removeBtn = findViewById(R.id.removeButton);

        appliedText = findViewById(R.id.appliedText);
        copounName = findViewById(R.id.copounName);

        couponCodeEditText = findViewById(R.id.enterCoupon);

        RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();

        // The hint text comes from remote config.
        couponCodeEditText.setHint(remoteConfigCommon.getCouponPlaceholderText());

        otWalletCardView = findViewById(R.id.ot_wallet_cv);
        otWalletTextView = findViewById(R.id.ot_wallet_tx);

        // The wallet checkbox is kept only as a local variable; its listener is set further down.
        CheckBox walletCheckbox = findViewById(R.id.walled_cb);

        // Apply coupon: login and a connection are required. A non-blank code starts a
        // VALIDATE_COUPON loader, and the result arrives in onEventMainThread.
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountCommon.IsLoggedIn(OTMainAPI.context)) {
                    Intent intent = new Intent(OTMainAPI.context, NewLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    OTMainAPI.context.startActivity(intent);

                } else {
                    if (!NetworkCommon.IsConnected(PaymentDetailsActivity.this)) {
                        UICommon.showSnakeBar(layout, PaymentDetailsActivity.this);
                        return;
                    }

                    // Blank input shows a toast. Otherwise the code is stored in promocode, which
                    // later fills the coupon name label and the promo extra, and the progress
                    // dialog stays up until the result event.
                    if (!couponCodeEditText.getText().toString().equalsIgnoreCase("")) {
                        promocode = couponCodeEditText.getText().toString();
                        showProgressDialog(true);
                        // The code counts as a referral code when it equals the stored referral
                        // code, compared without regard to case.
                        isReferralCode = couponCodeEditText.getText().toString().equalsIgnoreCase(AccountCommon.getReferredByCode(PaymentDetailsActivity.this));

                        PaymentDataLoader paymentDataLoader = new PaymentDataLoader(VALIDATE_COUPON);
                        paymentDataLoader.start();

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COUPON_APPLY, "Intent | " + promocode);
                        } catch (Exception ignored) {
                        }
                    } else {
                        final Activity activity = PaymentDetailsActivity.this;
                        UICommon.ShowToast(activity, getString(R.string.please_enter_coupon_code));
                    }
                }
            }
        });

        // Removing a coupon needs no server call. updatePriceAfterCouponCode(true) takes its else
        // branch, restoring originalPrice without showing an error.
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCouponApplied = false;
                updateCouponCodeLayout(true);
                updatePriceAfterCouponCode(true);

                try {
                    AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COUPON_APPLY, AnalyticsConstants.REMOVE);
                } catch (Exception ignored) {
                }

            }
        });

        // The shimmer placeholder animates while options load.
        try {
            Shimmer shimmer =
                    new Shimmer.AlphaHighlightBuilder()
                            .setIntensity(0.35f)
                            .setBaseAlpha(0.8f)
                            .setDropoff(0.1f)
                            .build();
            mShimmerViewContainer.setShimmer(shimmer);
            mShimmerViewContainer.startShimmer();
        } catch (Exception e) {
        }

        // The adapter is attached later, in onEventMainThread, once the first load has built
        // paymentsTypeList.
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Must run before the title, coupon and loader steps below, which all read the fields it
        // fills.
        getDataFromIntent();

        if (isPremiumProduct) {
            toolbar.setTitle(R.string.payment_tyariplus);
        }

        // The coupon section appears only when remote config enables coupons and there is no
        // snapshot code.
        if (new RemoteConfigCommon().isCouponCodeEnabled()) {
            if (snapshotCode == null || snapshotCode.equalsIgnoreCase("")) {

                couponCodeLyt.setVisibility(View.VISIBLE);
                if (deeplinkCoupon != null && !deeplinkCoupon.equalsIgnoreCase("")) {
                    couponCodeEditText.setText(deeplinkCoupon);

                    // Auto-apply runs only when online and logged in, because otherwise the apply
                    // handler would open login or a snackbar. callOnClick relies on the listener
                    // set above.
                    if (NetworkCommon.IsConnected(PaymentDetailsActivity.this) && AccountCommon.IsLoggedIn(PaymentDetailsActivity.this))
                        applyBtn.callOnClick();
                }
            } else {
                couponCodeLyt.setVisibility(View.GONE);
            }
        } else {
            couponCodeLyt.setVisibility(View.GONE);
        }

        // When the coupon field gains focus, the card sheet closes and couponRequested is set, so
        // the collapse callback skips its keyboard toggle. When the field loses focus, the
        // keyboard is hidden.
        couponCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    sheetBehavior.setPeekHeight(0);
                    couponRequested = true;
                } else {
                    inputMethodManager.hideSoftInputFromWindow(couponCodeEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        });

        // Initial full load. It can run at the same time as a coupon validation started above,
        // each on its own thread.
        PaymentDataLoader paymentDataLoader = new PaymentDataLoader(LOAD_DATA);
        paymentDataLoader.start();

        // Applies or removes the wallet balance against price. It decides from isWalletApplied
        // rather than from isChecked, so each callback flips the state.
        walletCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Example: price 500 and balance 200 give newPrice 300, and 300 is shown. Balance
                // 600 against price 500 hides the method list, sets newPrice to 0 and shows 500,
                // because startPayment sends price when newPrice is 0.
                if (!isWalletApplied) {
                    isWalletApplied = true;
                    if (wallet_balance > price) {
                        recyclerView.setVisibility(View.INVISIBLE);
                        newPrice = 0;
                        priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), price));
                    } else {
                        newPrice = price - wallet_balance;
                        priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), newPrice));
                    }
                } else {
                    // On uncheck, the label is written from newPrice before newPrice is reset to
                    // 0. The list becomes visible again only in the case that hid it.
                    if (wallet_balance > price) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    isWalletApplied = false;
                    priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), newPrice));
                    newPrice = 0;
                }
            }
        });


        // Keeps the screen in step with the card sheet: scaling the content, locking the sheet
        // while it is open, keyboard handling, and resetting a card choice that was abandoned.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // The content shrinks to nothing while the sheet is dragged and returns to full
                // size once it collapses.
                if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                    layout.animate().scaleX(0).scaleY(0).setDuration(300).start();
                } else if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    layout.animate().scaleX(1).scaleY(1).setDuration(300).start();
                }

                switch (newState) {

                    case BottomSheetBehavior.STATE_COLLAPSED:
                         {
                             // Locking applies only when the layout declares the lockable
                             // subclass; with a plain behaviour this step does nothing.
                             if (sheetBehavior instanceof LockableBottomSheetBehavior) {
                                 ((LockableBottomSheetBehavior) sheetBehavior).setLocked(false);
                             }

                             if (!couponRequested) {
                                 // Collapse was not caused by the coupon field taking focus
                                 couponCodeEditText.clearFocus();
                                 // Toggles the soft keyboard from the card field's window.
                                 inputMethodManager.toggleSoftInputFromWindow(cardNumber.getApplicationWindowToken(),
                                         InputMethodManager.SHOW_IMPLICIT, 0);
                             } else {
                                 // A collapse caused by the coupon field uses up the flag here, so
                                 // the next collapse is handled normally.
                                 couponRequested = false;
                             }

                             // Collapsing while method 16 is selected abandons the card choice:
                             // the radio is unchecked and the method reset, and the pay bar turns
                             // grey.
                             if(payment_method == 16) {
                                 if (selectedRadioButton != null) {
                                     selectedRadioButton.setChecked(false);
                                 }

                                 payment_method = -1;
                                 payment_code = "";
                                 handleLayoutSelection(null);
                             }
                        }
                        break;
                    // While expanded, the sheet is locked against dragging. Focus moves to the
                    // card number and the keyboard is forced open.
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        if (sheetBehavior instanceof LockableBottomSheetBehavior) {
                            ((LockableBottomSheetBehavior) sheetBehavior).setLocked(true);
                        }

                        if (cardNumber.requestFocus()) {
                            final View current = getCurrentFocus();
                            if (current != null) {
                                inputMethodManager.toggleSoftInputFromWindow(cardNumber.getApplicationWindowToken(),
                                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Clearing focus last stops the auto-focused coupon field from collapsing the sheet and
        // setting couponRequested at launch.
        couponCodeEditText.clearFocus();
    }

    // The greenrobot bus calls this on the UI thread for each EventBusContext a loader posts. A
    // VALIDATE_COUPON event applies or rejects the coupon; any other code, and full loads post 0,
    // finishes a data load.
    public void onEventMainThread(EventBusContext event) {
        if (event.getActionCode() == VALIDATE_COUPON) {
            showProgressDialog(false);
            updatePriceAfterCouponCode(false);

            hideKeyBoard();
        } else {
            progressBar.setVisibility(View.GONE);

            // A price of -1 means none was given, so no list is built. Otherwise each load creates
            // a new adapter over the new list, replacing the old one.
            if (price != -1) {
                priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), price));
                // Both branches leave the wallet card GONE. The balance text is filled only when
                // the balance is between 1 and 999, covers the price, the product type is not 68,
                // and the checkout has a single product.
                if ((wallet_balance > 0 && wallet_balance < 1000 && paymentInfoData.productType != 68) && (wallet_balance >= price) && isSingleProductCheckout) {
                    otWalletCardView.setVisibility(View.GONE);
                    otWalletTextView.setText(getString(R.string.balance) + wallet_balance);
                } else {
                    otWalletCardView.setVisibility(View.GONE);
                }
                paymentsListAdapter = new PaymentsListAdapter(this, paymentsTypeList, paymentInfoData);
                recyclerView.setAdapter(paymentsListAdapter);
            }
            // A fresh list always starts with nothing selected and a grey pay bar.
            handleLayoutSelection(null);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (!isFirstLoad) {
                progressBar.setVisibility(View.VISIBLE);
                PaymentDataLoader paymentDataLoader = new PaymentDataLoader(LOAD_DATA);
                paymentDataLoader.start();

                payment_method = -1;

                handleLayoutSelection(null);

                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                sheetBehavior.setPeekHeight(0);
            } else {
                isFirstLoad = false;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), AnalyticsConstants.PAYMENT_OPTIONS);
        } catch (Exception ignored) {
        }
    }

    // Returns true only when an email and a contact number are both present and the profile marks
    // the telephone as verified (1). The verified flag is read only from the profile, so a number
    // taken from the AccountCommon fallback always gives false. It gates the pay-later option in
    // the loaded list and the method 19 remap in startPayment.
    public boolean redirectToRazorpayOrLazyPayForUPI() {
        boolean isUpiDirectAllowed = false;

        try {
            String contact_num = "";

            String email_id = "";

            int verified = 0;
            if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null
                    && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null
                    && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
                contact_num = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
                verified = UserProfileData.getInstance().getUserData().getCustomer().getTelephoneVerified();
            } else {
                contact_num = AccountCommon.GetContactNum(this);
            }

            email_id = AccountCommon.GetEmailId(this);

            if (email_id != null && !email_id.equalsIgnoreCase("") && contact_num != null && !contact_num.equalsIgnoreCase("")) {
                if (verified == 1) {
                    isUpiDirectAllowed = true;
                }
            }

        } catch (Exception ignored) {
        }

        return isUpiDirectAllowed;
    }

    // Opens the card sheet and resets its form. It does nothing when the sheet is already
    // expanded, so the fields are not cleared a second time.
    public void showBottomSheetDialogForCard() {
        try {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Not hideable, so the sheet can only collapse and the collapsed callback resets
                // the selection.
                sheetBehavior.setHideable(false);
                drawBottomSheetDialogForCard();
            }
        } catch (Exception e) {
        }
    }

    // Builds an eligibility dialog and starts LazyPayEligibilityTask on a worker thread, which
    // fills the dialog's views and the eligibility result. Pay Now starts the payment with that
    // result. When logged out, it opens login instead, and offline it shows a snackbar; in both
    // cases the dialog is never shown.
    public void showLazyPayEligibilityDialog() {
        try {
            // A one-element array lets the worker thread pass its result to the Pay Now listener,
            // which runs later on the UI thread.
            final LazyPayEligibilityModel[] eligibilityModels = new LazyPayEligibilityModel[]{null};
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.lazypay_eligibility_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            RelativeLayout payBtnLyt = dialog.findViewById(R.id.payBtnLyt);
            TextView cancelButton = dialog.findViewById(R.id.cancel);
            TextView payNow = dialog.findViewById(R.id.payNow);
            final TextView textMsg = dialog.findViewById(R.id.textMsg);
            TextView textMsgBold = dialog.findViewById(R.id.textMsgBold);
            final MaterialProgressBar materialProgressBar = dialog.findViewById(R.id.progressBar);
            final ImageView logoImage = dialog.findViewById(R.id.imageView);
            final ImageView errorImage = dialog.findViewById(R.id.imageViewError);
            LinearLayout creditLyt = dialog.findViewById(R.id.creditLayout);
            TextView amount = dialog.findViewById(R.id.htmlText);
            TextView mobile = dialog.findViewById(R.id.mobile);
            TextView emailAdd = dialog.findViewById(R.id.emailAdd);

            textMsg.setText(Html.fromHtml(getString(R.string.please_wait_for_eligibility)));
            materialProgressBar.setVisibility(View.VISIBLE);
            textMsg.setVisibility(View.VISIBLE);

            if (!AccountCommon.IsLoggedIn(OTMainAPI.context)) {
                Intent intent = new Intent(OTMainAPI.context, NewLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                if (!NetworkCommon.IsConnected(PaymentDetailsActivity.this)) {
                    UICommon.showSnakeBar(layout, PaymentDetailsActivity.this);
                    return;
                }

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                payNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while method 24 is selected. It copies the eligibility
                        // response id into payment_code before starting the payment.
                        if (payment_method == 24) {
                            dialog.dismiss();
                            payment_code = eligibilityModels[0].getEligibilityResponseId();

                            if((isWalletApplied && newPrice>0) && payment_method == -1) {
                                final Activity activity = PaymentDetailsActivity.this;
                                UICommon.ShowToastWithHandler(activity,getString(R.string.select_payment_method));
                            } else if(payment_method == -1 && !isWalletApplied){
                                final Activity activity = PaymentDetailsActivity.this;
                                UICommon.ShowToastWithHandler(activity,getString(R.string.select_payment_method));
                            } else {

                                paymentsListAdapter.startPayment();
                            }
                        }
                    }
                });

                // A handler on the main looper lets the task update the dialog's views from its
                // worker thread.
                final Handler handler = new Handler(this.getMainLooper());
                LazyPayEligibilityTask lazyPayEligibilityTask = new LazyPayEligibilityTask(this, eligibilityModels, handler, dialog,
                        payBtnLyt, materialProgressBar, logoImage, textMsg, creditLyt, amount, mobile, emailAdd, payNow, textMsgBold, errorImage);
                Thread thread = new Thread(lazyPayEligibilityTask);
                thread.start();

                // Full-width layout parameters are copied from the dialog's window and applied
                // after show().
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


                dialog.show();
                dialog.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    // Lists the net-banking banks from PaymentConstants as radio rows inside a dialog. The row
    // whose FIELD1 equals the current payment_code is pre-checked. The OK and Cancel buttons are
    // hidden, so tapping a bank or cancelling the dialog closes it.
    public void showNetBankingDialog(final RelativeLayout selectedLayout) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            TextView headerText = dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout addRadioLayout = dialog.findViewById(R.id.addLyt);
            TextView cancelButton = dialog.findViewById(R.id.cancel_btn);
            TextView okButton = dialog.findViewById(R.id.ok_btn);

            headerText.setText(Html.fromHtml(OTMainAPI.context.getString(R.string.choose_your_bank)));

            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);

            LinkedList<NetBankingModel> netBankingModels = PaymentConstants.getNetBankingList();

            if (netBankingModels != null && netBankingModels.size() > 0) {

                RadioButton checkedButton = null;
                for (final NetBankingModel netBankingModel : netBankingModels) {
                    View netBankingView = getLayoutInflater().inflate(R.layout.single_textview_with_bottom_border, null);
                    final RadioButton netBankingText = netBankingView.findViewById(R.id.dynamicTextView);
                    // Pre-selection compares without regard to case, so reopening the dialog shows
                    // the bank chosen earlier.
                    if (payment_code != null && payment_code.equalsIgnoreCase(netBankingModel.getFIELD1())) {
                        netBankingText.setChecked(true);
                        checkedButton = netBankingText;
                    }
                    netBankingText.setText(netBankingModel.getFIELD2());
                    // Each row captures the checked button found so far when the row was built.
                    final RadioButton[] lastSelectedButton = new RadioButton[]{checkedButton};
                    addRadioLayout.addView(netBankingView);
                    netBankingText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing a bank sets method 20 with the bank's FIELD1 as
                            // payment_code, highlights the option view passed in and closes the
                            // dialog.
                            payment_method = 20;
                            payment_code = netBankingModel.getFIELD1();
                            if (lastSelectedButton[0] != null) {
                                lastSelectedButton[0].setChecked(false);
                                lastSelectedButton[0] = netBankingText;
                            }
                            handleLayoutSelection(selectedLayout);
                            dialog.dismiss();
                        }
                    });
                }
            }
            dialog.show();
        } catch (Exception e) {
        }
    }

    // Failed-payment dialog with a support email button and a retry action. onActivityResult opens
    // it after a failed result.
    public void showRetryPaymentDialog() {
        try {
            final Dialog paymentFailedDialog = new Dialog(this);
            paymentFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            paymentFailedDialog.setContentView(R.layout.payment_failed_dialog);
            paymentFailedDialog.setCanceledOnTouchOutside(false);
            paymentFailedDialog.setCancelable(true);

            TextView emailBtn = paymentFailedDialog.findViewById(R.id.emailBtn);
            TextView retryText = paymentFailedDialog.findViewById(R.id.tv_retry);

            emailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an email composer addressed to support, using the message/rfc822 type.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                    emailIntent.setType("message/rfc822");
                    startActivity(emailIntent);
                }
            });

            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Retry fills a fixed coupon code and triggers the apply handler, so it
                        // goes through the same login, network and validation path as a typed
                        // coupon.
                        couponCodeEditText.setText("APP10");
                        applyBtn.callOnClick();
                    } catch (Exception ignored) {
                    }

                    try {
                        if (paymentFailedDialog != null && paymentFailedDialog.isShowing()) {
                            paymentFailedDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COMPLETE_PAYMENT, "Retry Payment Dialog Card");
                    } catch (Exception ignored) {
                    }

                }
            });

            // The window is sized to full width before the dialog is shown.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            final Window window = paymentFailedDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);

            paymentFailedDialog.show();
        } catch (Exception e) {
        }
    }

    // Sets a bank logo as the left drawable of a net-banking option, chosen by its code. Unknown
    // codes leave the text without an icon, and a null code throws inside the switch, which the
    // catch absorbs.
    public void topTenBanksListHandling(String code, TextView textView) {
        try {

            switch (code) {
                case "NB_AXIS":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.axis), null, null, null);
                    break;

                case "NB_HDFC":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.hdfc), null, null, null);
                    break;

                case "NB_KOTAK":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.kotak), null, null, null);
                    break;

                case "NB_ICICI":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icici), null, null, null);
                    break;

                case "NB_PNB":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pnb), null, null, null);
                    break;

                case "NB_SBI":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sbi), null, null, null);
                    break;

                case "NB_YESB":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.yesbank), null, null, null);
                    break;

                case "NB_CANR":
                    textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.canarabank), null, null, null);
                    break;

            }

        } catch (Exception e) {
        }

    }

    // Applies or reverts the coupon price and updates the coupon UI and analytics. isFromRemove
    // true always reverts to originalPrice silently; false reports success or failure from
    // promoCodeResponseData.
    public void updatePriceAfterCouponCode(boolean isFromRemove) {
        try {
            // A coupon is accepted only when a response exists, valid is 1, the updated price
            // differs from originalPrice, and this is not a removal. Example: originalPrice 999
            // with updated_price 799, discount_price 200 and valid 1 gives price 799 and a label
            // showing 200 off.
            if (promoCodeResponseData != null && promoCodeResponseData.updated_price != originalPrice && promoCodeResponseData.valid == 1 && !isFromRemove) {
                price = (int) promoCodeResponseData.updated_price;

                isCouponApplied = true;
                appliedText.setText(Html.fromHtml("<font color=#35b562>" + getString(R.string.coupon_code_applied) + "</font>" + " | " + String.format(getString(R.string.rupees_symbol_), (int) promoCodeResponseData.discount_price) + " Off"));
                barColor.setBackgroundColor(getResources().getColor(R.color.green_shade_3));
                couponInputLayout.setError(null);
                // isFromRemove is false here, so this call shows the applied-coupon row.
                updateCouponCodeLayout(isFromRemove);

                try {

                    AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COUPON_APPLY, "Success | " + promocode);
                } catch (Exception ignored) {
                }
            } else {
                // Rejected or removed: the price returns to originalPrice, and only a rejection
                // shows an error.
                price = originalPrice;
                isCouponApplied = false;

                if (!isFromRemove) {
                    try {
                        // The server message is preferred. A null message throws inside this try,
                        // which skips both the error text and the failure analytics.
                        if (promoCodeResponseData != null && !promoCodeResponseData.message.equalsIgnoreCase("")) {
                            couponInputLayout.setError(Html.fromHtml("<font color=#FF8000>" + promoCodeResponseData.message + "</font>"));
                        } else {
                            couponInputLayout.setError(Html.fromHtml("<font color=#FF8000>" + getString(R.string.promo_code_invalid) + "</font>"));
                        }

                        AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.COUPON_APPLY, "Fail | " + promocode);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // An exception in the checks above returns before the price label is refreshed.
            return;
        }

        try {
            // The coupon name and the price label are refreshed after every call that gets this
            // far, including removals.
            copounName.setText(promocode);
            priceViewBottom.setText(String.format(getString(R.string.rupees_symbol_), price));

        } catch (Exception e) {
        }
    }

    // Checks the card fields in order: number, name, expiry format, expiry date, then CVV. The
    // first failure sets that field's error and returns false, and each field that passes has its
    // error cleared. On success it captures the fields into cardData.
    public boolean validateCardPayment() {
        try {
            // The number is checked with spaces removed, against the type byte detected while
            // typing.
            if (!Validator.validate(cardNumberET.getText().toString().replaceAll(" ", ""), cardType)) {
                cardNumber.setError(getString(R.string.enter_correct_card_number));
                return false;
            } else {
                cardNumber.setError(null);
                cardNumber.setErrorEnabled(false);

            }

            // The cardholder name must be at least five characters long.
            if (cardHolderNameET.getText().length() < 5) {
                cardHolderName.setError(getString(R.string.enter_correct_name));
                return false;
            } else {
                cardHolderName.setError(null);
                cardHolderName.setErrorEnabled(false);
            }

            // The expiry must have four digits once the slash is removed.
            if (cardExpiryET.getText().toString().replaceAll("/", "").length() < 4) {
                cardExpiry.setError(getString(R.string.enter_correct_expiry));
                return false;
            } else {
                cardExpiry.setError(null);
                cardExpiry.setErrorEnabled(false);
            }

            // MM/yy parses to the first day of that month at midnight in the default time zone.
            // Lenient parsing means a month like 13 rolls into the next year instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
            final Date myDate = sdf.parse(cardExpiryET.getText().toString());

            // A card stays valid through the last day of its expiry month
            Calendar expiryEnd = Calendar.getInstance();
            expiryEnd.setTime(myDate);
            // With month 04, adding one month gives the start of month 05, so the card passes
            // through the last moment of month 04.
            expiryEnd.add(Calendar.MONTH, 1);

            if (System.currentTimeMillis() >= expiryEnd.getTimeInMillis()) {
                cardExpiry.setError(getString(R.string.card_has_been_expired));
                return false;
            } else {
                cardExpiry.setError(null);
                cardExpiry.setErrorEnabled(false);
            }

            // Type 2 needs a CVV of at least four digits. The next check requires at least three
            // for every type except 8.
            if (cardType == 2 && cardCVVET.getText().length() < 4) {
                cardCVV.setError(getString(R.string.enter_correct_cvv));
                return false;
            } else {
                cardCVV.setError(null);
                cardCVV.setErrorEnabled(false);
            }

            if (cardCVVET.getText().length() < 3 && cardType != 8) {
                cardCVV.setError(getString(R.string.enter_correct_cvv));
                return false;
            } else {
                cardCVV.setError(null);
                cardCVV.setErrorEnabled(false);
            }

            // These keys reach the payment screen through the card_data JSON that startPayment
            // builds.
            cardData = new HashMap<>();

            cardData.put("Number", cardNumberET.getText().toString().replaceAll(" ", ""));
            cardData.put("Name", cardHolderNameET.getText().toString());
            cardData.put("Expiry", cardExpiryET.getText().toString());
            cardData.put("Cvv", cardCVVET.getText().toString());

            return true;
        } catch (Exception e) {
        }

        return true;
    }

    // Lists the payment methods and their sub-options, such as wallets, banks and UPI apps, and
    // starts a payment from the activity's current selection. Its click handlers write the
    // activity's payment_method, payment_code and selectedLayout directly.
    public class PaymentsListAdapter extends RecyclerView.Adapter {

        public PaymentInfoData paymentInfoData;

        /**
         * context and activity are the same activity. paymentsTypes is the list the loader built,
         * held by reference.
         */
        public PaymentsListAdapter(PaymentDetailsActivity context, LinkedList<PaymentsType> paymentsTypes, PaymentInfoData paymentInfoData) {
            this.context = context;
            this.activity = context;
            this.paymentsTypes = paymentsTypes;
            this.paymentInfoData = paymentInfoData;
        }

        public PaymentDetailsActivity activity;

        public LinkedList<PaymentsType> paymentsTypes;
        public Context context;

        /**
         * Views of one method row. flowLayout holds that row's sub-option views, and upiCode
         * appears only in use for UPI rows.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public TextView subtitle;
            public TextView offer;
            public RadioButton btn;
            public View itemView;
            public RelativeLayout select_sub_card;
            public ImageView logo;
            public FlowLayout flowLayout;
            public TextInputLayout inputLayoutUpi;
            public EditText upiCode;

            public ViewHolder(View v) {
                super(v);
                itemView = v;
                btn = itemView.findViewById(R.id.radioBtn);
                title = itemView.findViewById(com.razorpay.R.id.title);
                subtitle = itemView.findViewById(R.id.subtitle);
                offer = itemView.findViewById(R.id.offer);
                select_sub_card = itemView.findViewById(R.id.select_sub_id);
                logo = itemView.findViewById(R.id.logo);
                flowLayout = itemView.findViewById(R.id.flowLayout);
                inputLayoutUpi = itemView.findViewById(R.id.upiCodeInputLyt);
                upiCode = itemView.findViewById(R.id.upiCode);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_list_row_item, parent, false);

            PaymentsListAdapter.ViewHolder vh = new PaymentsListAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder vh = (ViewHolder) holder;
            try {

                // The position is stored as a tag on the row view.
                vh.itemView.setTag(position);

                vh.title.setText(paymentsTypes.get(position).getTitle());

                // Wallet methods with sub-options get one tappable view per wallet.
                if (paymentsTypes.get(position).getCta().contains("wallets_juspay") && paymentsTypes.get(position).getPaymentSubOptions() != null && paymentsTypes.get(position).getPaymentSubOptions().size() > 0) {
                    vh.flowLayout.setVisibility(View.VISIBLE);

                    // Bound holders are reused, so children from an earlier binding are removed
                    // before adding new ones.
                    vh.flowLayout.removeAllViews();
                    for (int count = 0; count < paymentsTypes.get(position).getPaymentSubOptions().size(); count++) {
                        View walletOptionView = getLayoutInflater().inflate(R.layout.wallet_row_item, null);
                        final RelativeLayout walletOptionLyt = walletOptionView.findViewById(R.id.walletOptionLyt);
                        final ImageView walletImage = walletOptionView.findViewById(R.id.walletImage);
                        final TextView walletName = walletOptionView.findViewById(R.id.walletText);

                        // A known wallet type shows its logo, "others_juspay" shows text in the
                        // accent colour, and any other type shows neither.
                        switch (paymentsTypes.get(position).getPaymentSubOptions().get(count).getType()) {
                            case "paytm_juspay":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.paytm_logo);
                                break;

                            case "mobikwik_juspay":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.mobikwik_logo);
                                break;

                            case "others_juspay":
                                walletName.setVisibility(View.VISIBLE);
                                walletName.setTextColor(getResources().getColor(R.color.accentColor));
                                break;

                            default:
                                break;
                        }

                        // The loop index is copied into a final variable so the listener can use
                        // it as the sub-option index.
                        final int finalCount = count;
                        walletOptionLyt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vh.select_sub_card != null) {
                                    // A tapped sub-option sets payment_code to its index as text,
                                    // selects the shared method code from PaymentConstants, and
                                    // records the index on the method. The net effect is that
                                    // handleLayoutSelection first greys the row view just stored
                                    // in selectedLayout and then puts the blue border on the
                                    // tapped wallet view.
                                    payment_code = String.valueOf(finalCount);
                                    payment_method = PaymentConstants.JUSPAY;
                                    paymentsTypes.get(position).setSelectedSubOption(finalCount);
                                    if (vh.select_sub_card != null) {
                                        vh.select_sub_card.setBackgroundResource(R.drawable.gray_effect_with_blue_border);
                                    }
                                    if (selectedLayout != null) {
                                        selectedLayout.setBackgroundResource(R.drawable.gray_effect_with_all_border_wnm);
                                    }
                                    selectedLayout = vh.select_sub_card;
                                    // Marks only this method as selected in the list.
                                    resetSubjectList(position);

                                    if (!vh.btn.isChecked()) {
                                        vh.btn.setChecked(true);
                                    }

                                    handleLayoutSelection(walletOptionLyt);
                                }
                            }
                        });

                        vh.flowLayout.addView(walletOptionView);
                    }
                } else if (paymentsTypes.get(position).getCta().contains("netbanking_juspay") && paymentsTypes.get(position).getPaymentSubOptions() != null && paymentsTypes.get(position).getPaymentSubOptions().size() > 0) {
                    vh.flowLayout.setVisibility(View.VISIBLE);

                    vh.flowLayout.removeAllViews();
                    for (int count = 0; count < paymentsTypes.get(position).getPaymentSubOptions().size(); count++) {

                        View nbOptionView = getLayoutInflater().inflate(R.layout.nb_row_item, null);
                        final RelativeLayout nbOptionLayout = nbOptionView.findViewById(R.id.nbOptionLyt);
                        final TextView nbOptionName = nbOptionView.findViewById(R.id.nbName);
                        nbOptionName.setText(paymentsTypes.get(position).getPaymentSubOptions().get(count).getName());

                        // The catch-all bank entry shows accent-coloured text with no logo. The
                        // others get a logo chosen by their code.
                        if(paymentsTypes.get(position).getPaymentSubOptions().get(count).getType().equalsIgnoreCase("others_juspay")) {
                            nbOptionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            nbOptionName.setTextColor(getResources().getColor(R.color.accentColor));
                        } else {
                            topTenBanksListHandling(paymentsTypes.get(position).getPaymentSubOptions().get(count).getCode(), nbOptionName);
                        }

                        vh.flowLayout.addView(nbOptionView);

                        final int finalCount = count;
                        nbOptionLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (vh.select_sub_card != null) {
                                    payment_code = String.valueOf(finalCount);
                                    payment_method = PaymentConstants.JUSPAY;
                                    paymentsTypes.get(position).setSelectedSubOption(finalCount);
                                    if (vh.select_sub_card != null) {
                                        vh.select_sub_card.setBackgroundResource(R.drawable.gray_effect_with_blue_border);
                                    }
                                    if (selectedLayout != null) {
                                        selectedLayout.setBackgroundResource(R.drawable.gray_effect_with_all_border_wnm);
                                    }
                                    selectedLayout = vh.select_sub_card;
                                    resetSubjectList(position);
                                    if (!vh.btn.isChecked()) {
                                        vh.btn.setChecked(true);
                                    }
                                    handleLayoutSelection(nbOptionLayout);
                                }
                            }
                        });

                    }

                }

                // UPI rows get a text field for a UPI id, plus icons for the UPI apps.
                if (paymentsTypes.get(position).getCta().contains("upi_juspay") && paymentsTypes.get(position).getPaymentSubOptions() != null && paymentsTypes.get(position).getPaymentSubOptions().size() > 0) {

                    // The activity keeps the field of the last UPI row bound, and startPayment
                    // reads it for method 21.
                    upiCode = vh.upiCode;
                    vh.upiCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            vh.btn.setChecked(true);
                        }
                    });

                    vh.upiCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            if (b) {
                                if (vh.select_sub_card != null) {
                                    // When the field takes focus, the adapter position becomes
                                    // payment_code, and that position is also recorded as the
                                    // method's selected sub-option.
                                    payment_code = String.valueOf(vh.getAdapterPosition());
                                    payment_method = PaymentConstants.JUSPAY;
                                    paymentsTypes.get(vh.getAdapterPosition()).setSelectedSubOption(vh.getAdapterPosition());
                                    if (vh.select_sub_card != null) {
                                        vh.select_sub_card.setBackgroundResource(R.drawable.gray_effect_with_blue_border);
                                    }
                                    if (selectedLayout != null) {
                                        selectedLayout.setBackgroundResource(R.drawable.gray_effect_with_all_border_wnm);
                                    }
                                    selectedLayout = vh.select_sub_card;
                                    resetSubjectList(position);

                                    if (!vh.btn.isChecked()) {
                                        vh.btn.setChecked(true);
                                    }
                                    handleLayoutSelection(vh.select_sub_card);
                                }
                            }
                        }
                    });


                    // UPI app icons are chosen by type, with the catch-all "others" shown as
                    // accent text. No click listener is set on these views.
                    vh.flowLayout.setVisibility(View.VISIBLE);

                    vh.flowLayout.removeAllViews();
                    for (int count = 0; count < paymentsTypes.get(position).getPaymentSubOptions().size(); count++) {

                        View walletOptionView = getLayoutInflater().inflate(R.layout.wallet_row_item, null);
                        final ImageView walletImage = walletOptionView.findViewById(R.id.walletImage);
                        final TextView walletName = walletOptionView.findViewById(R.id.walletText);

                        switch (paymentsTypes.get(position).getPaymentSubOptions().get(count).getType()) {

                            case "googlepay_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.google_pay_upi);
                                break;

                            case "bhim_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.bhim_upi);
                                break;

                            case "phonepay_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.phone_pay_upi);
                                break;

                            case "whatsapp_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.whatsapp_upi);
                                break;

                            case "paytm_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.paytm_upi);
                                break;

                            case "payzap_upi":
                                walletImage.setVisibility(View.VISIBLE);
                                walletImage.setImageResource(R.drawable.payzap_upi);
                                break;

                            case "others":
                                walletName.setVisibility(View.VISIBLE);
                                walletName.setTextColor(getResources().getColor(R.color.accentColor));
                                break;

                            default:
                                break;
                        }

                        vh.flowLayout.addView(walletOptionView);
                        vh.flowLayout.setVisibility(View.VISIBLE);
                    }

                }

                // The subtitle and the offer line are shown only when the text is non-empty.
                if (paymentsTypes.get(position).getSubTitle() != null && !paymentsTypes.get(position).getSubTitle().equals("")) {
                    vh.subtitle.setVisibility(View.VISIBLE);
                    vh.subtitle.setText(paymentsTypes.get(position).getSubTitle());
                }
                if (paymentsTypes.get(position).getOfferMsg() != null && !paymentsTypes.get(position).getOfferMsg().equals("")) {
                    vh.offer.setVisibility(View.VISIBLE);
                    vh.offer.setText(paymentsTypes.get(position).getOfferMsg());
                }

                // Only the two pay-later methods get a logo; for any other method the logo is
                // hidden.
                if(paymentsTypes.get(position).getCta().equalsIgnoreCase("lazypay")){
                    vh.logo.setVisibility(View.VISIBLE);
                    vh.logo.setImageResource(R.drawable.lazy_pay);
                } else if(paymentsTypes.get(position).getCta().equalsIgnoreCase("epaylater")) {
                    vh.logo.setVisibility(View.VISIBLE);
                    vh.logo.setImageResource(R.drawable.epay_later);
                } else {
                    vh.logo.setVisibility(View.GONE);
                }

                // The radio button cannot be tapped directly. CtaClickListener on the row view
                // handles selecting the row.
                vh.btn.setClickable(false);
                vh.select_sub_card.setOnClickListener(new CtaClickListener(this, position, vh));

            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return paymentsTypes.size();
        }

        /**
         * Marks the method at selectedPosition as selected and clears the flag on every other
         * method.
         */
        public void resetSubjectList(int selectedPosition) {
            for (int count = 0; count < paymentsTypes.size(); count++) {
                if (count == selectedPosition) {
                    paymentsTypes.get(count).setSelected(true);
                } else {
                    paymentsTypes.get(count).setSelected(false);
                }
            }
        }

        /**
         * Remaps some method codes, checks UPI input, then launches MerchantActivity for a result
         * with the method, product, price, coupon, card and wallet details. Afterwards it sends
         * the payment analytics and the added-payment-info SDK event.
         */
        public void startPayment() {
            try {
                // Method 17 becomes 3, and 19 becomes 14 with code "wallet" when the user has a
                // verified contact. Every other code keeps its value, and each code except 17 and
                // 19 resets gateway_id to 0.
                switch (payment_method) {
                    case 17:
                        payment_method = 3;
                        break;

                    case 18:
                        gateway_id = 0;
                        break;

                    case 19:
                        if (redirectToRazorpayOrLazyPayForUPI()) {
                            payment_method = 14;
                            payment_code = "wallet";
                        }
                        break;

                    default:
                        gateway_id = 0;
                        break;
                }

                // Method 21 uses the typed UPI id, unless contact data let the loader mark
                // isDataAvailable, in which case it becomes method 15 with code "upi".
                if (payment_method == 21) {
                    if(!isDataAvailable) {
                        payment_code = upiCode.getText().toString();

                         // A typed UPI id must contain "@". Otherwise a toast is shown and no
                         // payment starts.
                         if (payment_code == null || payment_code.equalsIgnoreCase("") || !payment_code.contains("@")) {
                            final Activity activity = PaymentDetailsActivity.this;
                            UICommon.ShowToast(activity, getString(R.string.enter_correct_upi_code));
                            return;
                        }

                    } else {
                        payment_method = 15;
                        payment_code = "upi";
                    }
                }

                 // The product name comes straight from this activity's launch intent.
                 Intent intent = new Intent(context, MerchantActivity.class);
                 intent.putExtra("tyari_plus_day_validity", tyariPLusProductValidity);
                 intent.putExtra("product_name", getIntent().getStringExtra("product_name"));
                 intent.putExtra("payment_type", payment_method);
                 intent.putExtra(IntentConstants.PRODUCT_ID, paymentInfoData.productId);
                 intent.putExtra("product_type", paymentInfoData.productType);
                 intent.putExtra("payment_code", payment_code);
                 intent.putExtra("gateway_id", gateway_id);
                 intent.putExtra("is_premium_product", isPremiumProduct);
                // newPrice of 0 means the wallet is not applied or covers the whole amount, so
                // price is sent. Example: price 500 with balance 200 sends 300.
                if (newPrice == 0)
                    intent.putExtra("price", price);
                else
                    intent.putExtra("price", newPrice);

                intent.putExtra("exam_id", paymentInfoData.examCategory);
                // Gson turns a null cardData into the text "null", which happens for every path
                // that did not validate a card.
                intent.putExtra("card_data", new Gson().toJson(cardData));
                intent.putExtra(IntentConstants.WALLET_BALANCE, wallet_balance);
                intent.putExtra("product_category", product_category);
                intent.putExtra("has_only_digital_product", hasOnlyDigital);
                intent.putExtra(IntentConstants.IS_WALLET_APPLIED, isWalletApplied);
                intent.putExtra("is_single_product_checkout", isSingleProductCheckout);

                // Promo extras are sent only while a coupon is accepted.
                if(isCouponApplied && promoCodeResponseData != null) {
                    intent.putExtra("promo_code", promocode);
                    intent.putExtra("promo_discount", promoCodeResponseData.discount_price);
                    intent.putExtra("promo_type", promoCodeResponseData.coupon_type);
                }

                intent.putExtra("is_referral", isReferralCode);

                intent.putExtra("snapshot_code", snapshotCode);
                intent.putExtra("address_id", PaymentDetailsActivity.this.address_id);
                if(promoCodeResponseData != null) {
                    intent.putExtra("is_referral_request", promoCodeResponseData.is_referral_request);
                }
                // CLEAR_TOP removes any activities above an existing MerchantActivity instance in
                // the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The request code lets onActivityResult recognise a failed payment from this
                // launch.
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);

                String paymentAction;

                // The analytics label is chosen from the code after the remapping above. Codes not
                // listed are logged as card payments.
                switch (payment_method) {
                    case 3:
                        paymentAction = AnalyticsConstants.PAYTM;
                        break;

                    case 12:
                        paymentAction = AnalyticsConstants.RAZOR_PAY;
                        break;

                    case 24:
                        paymentAction = AnalyticsConstants.LazyPay;
                        break;

                    case 16:
                        paymentAction = AnalyticsConstants.CreditDebitCards;
                        break;

                    case 17:
                        paymentAction = AnalyticsConstants.PAYTM;
                        break;

                    case 18:
                        paymentAction = AnalyticsConstants.MOBIKWIK;
                        break;

                    case 19:
                        paymentAction = AnalyticsConstants.OthersWallets;
                        break;

                    case 20:
                        paymentAction = AnalyticsConstants.NETBANKING;
                        break;

                    case 21:
                        paymentAction = AnalyticsConstants.UPI;
                        break;

                    default:
                        paymentAction = AnalyticsConstants.CreditDebitCards;
                        break;
                }
                AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.PAYMENT_VIA, paymentAction + " | " + getIntent().getStringExtra("product_name"), price);

                // When the wallet is applied, a second event is logged with a value of 0.
                if(isWalletApplied)
                    AnalyticsManager.sendAnalyticsEvent(PaymentDetailsActivity.this, AnalyticsConstants.PAYMENT_PAGE, AnalyticsConstants.PAYMENT_VIA, AnalyticsConstants.WALLET_APPLIED + " | " + getIntent().getStringExtra("product_name"), 0L);

                // Reports the added-payment-info event as successful.
                Bundle params = new Bundle();
                params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params);

            } catch (Exception e) {
            }
        }
    }

    // Worker thread that loads checkout data for one action code and reports back by posting an
    // EventBusContext. It writes activity fields off the UI thread, and the UI reads them in
    // onEventMainThread.
    public class PaymentDataLoader extends Thread {

        public int actionCode;

        public PaymentDataLoader(int action) {
            this.actionCode = action;
        }

        @Override
        public void run() {
            // Thread.run does nothing for a thread created without a Runnable.
            super.run();

            try {
                // A price of 0, as left by the deep-link branches, is looked up from the locally
                // stored product. The product info is synced first when it is not stored locally.
                if (price == 0 && paymentInfoData.productId > 0) {
                    if (!ProductCommon.isProductExist(PaymentDetailsActivity.this, paymentInfoData.productId)) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(paymentInfoData.productId);
                        new SendToNewApi(PaymentDetailsActivity.this).syncProductInfoCloudFront(productInfoFilterKey);
                    }

                    price = ProductCommon.getPriceProductId(paymentInfoData.productId);
                    originalPrice = price;
                }
            } catch (Exception ignored) {
            }

            // The cached premium JSON is re-read on every run.
            premiumModel = CommonDataWrapper.getInstance().getPremiumJson();

            // The premium map is rebuilt when it has fewer than two entries or the product's
            // validity is missing. Any failure or missing data falls back to the bundled default
            // JSON.
            if (tyariPlusProductMap == null || tyariPlusProductMap.size() == 0 || tyariPlusProductMap.size() < 2 || tyariPLusProductValidity == null || tyariPLusProductValidity.isEmpty()) {
                try {
                    if (premiumModel != null) {
                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this)));
                        if (premiumModelData != null && premiumModelData.getTyariPLUsProducts() != null) {
                            Map<String, ProductData> productDataMap = premiumModelData.getTyariPLUsProducts();

                            tyariPlusProductMap = new LinkedHashMap<>();

                            // Entries are copied only when their key is not already present in the
                            // new map.
                            for (Map.Entry<String, ProductData> entry : productDataMap.entrySet()) {
                                if (!tyariPlusProductMap.containsKey(entry.getKey()))
                                    tyariPlusProductMap.put(entry.getKey(), entry.getValue());
                            }



                            // The same linear scan as in getDefaultJsonFromBackUp sets the
                            // validity of the current product.
                            for (Map.Entry entry : tyariPlusProductMap.entrySet()) {
                                if (entry.getKey().equals(String.valueOf(paymentInfoData.productId))) {
                                    tyariPLusProductValidity = tyariPlusProductMap.get(entry.getKey()).getProductValidity();
                                }
                            }
                        } else {
                            getDefaultJsonFromBackUp();
                        }
                    } else {
                        getDefaultJsonFromBackUp();
                    }
                } catch (Exception e) {
                    getDefaultJsonFromBackUp();
                }
            }



            try {
                // A coupon run validates the stored promocode for this product, language and exam,
                // posts VALIDATE_COUPON, and returns without rebuilding the method list.
                if (actionCode == VALIDATE_COUPON) {
                    // Cleared first, so a call that returns nothing leaves null, which
                    // updatePriceAfterCouponCode treats as a rejection.
                    promoCodeResponseData = null;

                    promoCodeResponseData = new SendToNewApi(PaymentDetailsActivity.this).checkpromocodevalidation(promocode, paymentInfoData.productId,
                            snapshotCode, paymentInfoData.productType, LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this),
                            paymentInfoData.examCategory, isReferralCode);
                    eventBus.post(new EventBusContext(actionCode));
                    return;
                }

            } catch (Exception ignored) {
            }

            try {
                // The cached payment options are used first.
                payments = CommonDataWrapper.getInstance().getPaymentOptions();

                // When online and the cache has no options for the current language, the options
                // are fetched and the wallet balance refreshed.
                if (NetworkCommon.IsConnected(PaymentDetailsActivity.this) && (payments == null || payments.getPaymentList().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this))) == null || payments.getPaymentList().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this))).size() == 0)) {
                    payments = new SyncNewApiCommon(getApplicationContext()).getPayments();
                    CustomerRewardPointsRefreshData customerRewardPointsRefreshData = new SendToApi(PaymentDetailsActivity.this).RefreshCustomerRewardPoints();
                    if (customerRewardPointsRefreshData != null) {
                        wallet_balance = customerRewardPointsRefreshData.reward_points;
                    }
                }

                // When there are still no options for this language, the bundled default options
                // are used.
                if (payments == null || payments.getPaymentList() == null || payments.getPaymentList().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this))) == null || payments.getPaymentList().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this))).size() == 0) {
                    payments = PaymentConstants.getPaymentDefaultJson();
                }

                if (payments != null && payments.getPaymentList() != null) {
                    PaymentsType paymentsType = null;
                    // A new list is built and assigned to the field, so an adapter built earlier
                    // keeps the previous list.
                    paymentsTypeList = new LinkedList<>();

                    LinkedHashMap linkedHashMap = new LinkedHashMap();

                    for (Map.Entry entry : payments.getPaymentList().get(String.valueOf(LanguageManager.getLanguageMediumType(PaymentDetailsActivity.this))).entrySet()) {

                        // The cash-on-delivery option is kept only when the intent allowed it.
                        if (((PaymentsType) entry.getValue()).getCta().contains("cod_text")) {
                            if (isCodAvailable) {
                                paymentsType = ((PaymentsType) entry.getValue());
                            }
                        } else {
                            paymentsType = ((PaymentsType) entry.getValue());
                        }

                        // Pay-later options are dropped unless the user has an email, a contact
                        // number and a verified telephone.
                        if (paymentsType != null && paymentsType.getCta().contains("lazypay") && !redirectToRazorpayOrLazyPayForUPI()) {
                            continue;
                        }

                        // The UPI option needs an email and a contact number. Finding both sets
                        // isDataAvailable, which startPayment later uses to pick method 15.
                        if (paymentsType.getCta().contains("upi_juspay")) {
                            String contactNum = "";

                            if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null
                                    && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null
                                    && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
                                contactNum = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
                            } else {
                                contactNum = AccountCommon.GetContactNum(PaymentDetailsActivity.this);
                            }

                            String emailId = AccountCommon.GetEmailId(PaymentDetailsActivity.this);

                            if (emailId != null && !emailId.equalsIgnoreCase("") && contactNum != null && !contactNum.equalsIgnoreCase("")) {
                                isDataAvailable = true;

                            }

                            if (!isDataAvailable)
                                continue;
                        }

                        // The option is added in the map's iteration order.
                        paymentsTypeList.add(paymentsType);
                    }
                }

            } catch (Exception ignored) {
            }

            // Code 0 makes onEventMainThread take its load branch: the progress bar is hidden and
            // the adapter rebuilt.
            eventBus.post(new EventBusContext(0));
            // The initiated-checkout event is logged with the current price, which a valid coupon
            // may already have changed.
            logInitiatedCheckoutEvent(price);
            // Expired options are refreshed after the list has been posted, along with the wallet
            // balance. The list already posted is not rebuilt from them.
            if (NetworkCommon.IsConnected(PaymentDetailsActivity.this)) {
                if (payments != null && checkIfSyncRequired(payments.getExpiry())) {
                    payments = new SyncNewApiCommon(getApplicationContext()).getPayments();

                    CustomerRewardPointsRefreshData customerRewardPointsRefreshData = new SendToApi(PaymentDetailsActivity.this).RefreshCustomerRewardPoints();

                    if (customerRewardPointsRefreshData != null) {
                        wallet_balance = customerRewardPointsRefreshData.reward_points;
                    }
                }
            }

        }
    }
}
