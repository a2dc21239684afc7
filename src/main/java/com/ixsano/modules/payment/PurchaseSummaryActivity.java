/*
 * Shows a purchase summary screen, reached by an in-app intent or a deep link, and adds upsell and
 * recent-buyer UI around it. onCreate registers the activity on a private EventBus and calls
 * initViews, which reads the launch extras into paymentInfoData and price and then starts a
 * background DataLoaderThread. That thread resolves the price, builds the plus-product map and
 * posts LOAD_DATA. onEventMainThread then draws the horizontal product list and starts a second
 * thread that loads recent purchasers, whose names cycle in an endless ticker. A remotely
 * configured expert-call card with a two-minute countdown can appear after a delay or on the first
 * back press.
 */
package com.ixsano.modules.payment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.TypeCaster;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.RecyclerViewHorizontalScrollTyariPlus;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with DeepLinkDispatch for two URIs; the dispatcher marks such launches with the
 * is_deep_link_flag extra and passes URI parameters as string extras, which is why
 * getDataFromIntent reads id, product_id and price as strings only on that path.
 */
@DeepLink({"inapp://app.example/payment-summary.html","https://app.example/payment-summary.html"})
public class PurchaseSummaryActivity extends AppCompatActivity implements View.OnClickListener {
    private EventBus eventBus;
    // Action codes shared by DataLoaderThread, which picks its work by them, and
    // onEventMainThread, which picks its UI update by the same value echoed back in
    // EventBusContext.
    private static final int LOAD_DATA = 100;
    private static final int GET_PUSRCHASE_HISTORY = 102;
    private Toolbar toolbar;
    private LinearLayout llJoineeLayout;
    private TextView tvUserJoined;
    private LinearLayout llJoineeLayoutRound;
    private View invisibleView;
    private RecyclerView recyclerViewHoriz;
    private PaymentInfoData paymentInfoData;
    // Holds the cart count from the total_cart extra; it stays 0 when the extra is missing because
    // the field's own value is passed as the default.
    private int totalCartItem = 0;
    // Set to true only after the deep-link branch of getDataFromIntent finishes without an
    // exception and without redirecting to the payment screen.
    public boolean isFromDeepLink = false;
    // Comes from the price extra or deep-link parameter; -1 when the in-app extra is absent. Only
    // a value of 0 makes the loader look the price up, so -1 is kept as is.
    private int price;
    // Index into userNameList of the buyer name currently shown by animateUserName; it wraps back
    // to 0 after the last name.
    public int i = 0;
    // Starts empty and is replaced on the main thread with the users list from the
    // purchase-history response before the ticker begins.
    private List<OcCustomer> userNameList = new ArrayList<>();
    public Animation slideOutAnim;
    private boolean isSingleProductCheckout = true;
    public boolean hasOnlyDigital = false;
    private String examName="";

    //Expert Call Card

    private TextView tvExpiryTimeCounter;
    private LinearLayout expertCallLayout;
    private ImageView ivClose;
    private TextView tvClaimButton;
    // Becomes true the first time showExpertCard runs and is never reset here, so after the card
    // has been shown, even once closed, a back press leaves the screen directly.
    private Boolean isExpertCallCardVisible=false;

    //Plus Card
    private String couponCode;
    private int examId;
    // Plus products keyed by product id as a string, filled by the loader thread from the premium
    // JSON and read by drawViewPager and onBackPressed.
    private LinkedHashMap<String, ProductData> tyariPlusProductMap;
    private PremiumModelData premiumModelData;
    private PremiumModel premiumModel;
    private String chapterName;

    //from_cartdrop card
    private boolean isFromCartDropCard;
    // Runs one endless cycle of the buyer ticker: slide the current name in from the right, hold
    // for 3000 ms, slide out to the left, hide, wait 500 ms, then move to the next index and call
    // itself again. With three names, i goes 0, 1, 2, then reaches 3, fails the size check and
    // resets to 0. Any exception, such as an empty list or a name missing from the formatted text,
    // is swallowed before the animations start, which stops the cycle.
    private void animateUserName()
    {
        try{
            Animation enterFromRightAnimation = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
            slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.exit_to_left);
            String completeText=String.format(IxsaNoApp.getCustomAppContext().getString(R.string.user_joined),userNameList.get(i).firstName);
            final SpannableStringBuilder str = new SpannableStringBuilder(completeText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // The bold span covers the first occurrence of the first name inside the localized
            // text; if indexOf returns -1, setSpan throws and the catch below ends this cycle.
            int startSpan=completeText.indexOf(userNameList.get(i).firstName);
            str.setSpan(boldSpan, startSpan, startSpan+userNameList.get(i).firstName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvUserJoined.setText(str);

            llJoineeLayoutRound.startAnimation(enterFromRightAnimation);
            llJoineeLayoutRound.setVisibility(View.VISIBLE);

            // The listener is attached after startAnimation; this still works because the
            // animation only begins on the next frame, after this method returns.
            enterFromRightAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Keeps the name fully visible for 3 seconds before it slides out; the handler
                    // belongs to the main thread, which runs the animation callbacks.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            llJoineeLayoutRound.startAnimation(slideOutAnim);
                        }

                    }, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            slideOutAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // INVISIBLE rather than GONE keeps the row's space reserved, so the
                    // surrounding layout does not jump between names.
                    llJoineeLayoutRound.setVisibility(View.INVISIBLE);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Advances to the next name; when the index passes the end it restarts
                            // at 0, so the ticker keeps going for as long as the activity posts to
                            // this handler.
                            i++;
                            if(i < userNameList.size()) {
                                animateUserName();
                            }
                            else {
                                i = 0;
                                animateUserName();
                            }
                        }

                    }, 500);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        catch(Exception e) {
        }

    }

    // Binds the plus-product map to the horizontal RecyclerView with an adapter that also gets the
    // coupon code and the cart-drop flag; when the map is null or empty the list is left unbound.
    private void drawViewPager() {

        if(null!=tyariPlusProductMap && tyariPlusProductMap!=null && tyariPlusProductMap.size()>0 ) {
            RecyclerViewHorizontalScrollTyariPlus adapter = new RecyclerViewHorizontalScrollTyariPlus(this, tyariPlusProductMap,couponCode,isFromCartDropCard);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHoriz.setLayoutManager(layoutManager);
            recyclerViewHoriz.setAdapter(adapter);
        }
    }

    // Fills paymentInfoData, price and the plus-card inputs from the launch intent. Deep links
    // carry string extras, in-app launches carry typed ones with -1 or 0 defaults. Any parse
    // failure, such as a missing or non-numeric product_id, is swallowed and leaves the fields in
    // whatever state they had reached.
    private void getDataFromIntent(){
        try{
            Intent intent = getIntent();
            boolean fromDeepLink = intent.getBooleanExtra("is_deep_link_flag",false);

            if(fromDeepLink){
                Bundle bundle = intent.getExtras();
                paymentInfoData = new PaymentInfoData();
                if(null!=bundle){

                    // The flag is true when there is no id parameter; in that case the numeric
                    // product_id parameter is used, and otherwise the id parameter is decoded by
                    // DeepLinkConstants.parseID.
                    boolean isIDPresent = bundle.getString("id") == null;
                    if(isIDPresent){
                        String product_id = bundle.getString("product_id");
                        paymentInfoData.productId = Integer.valueOf(product_id);
                    }
                    else{
                        String product_id = bundle.getString("id");
                        paymentInfoData.productId = DeepLinkConstants.parseID(product_id);
                    }

                    // Without a price parameter, price stays at its field value of 0, which later
                    // makes the loader thread look the price up.
                    String bundlePrice = bundle.getString("price");
                    if(null!=bundlePrice) {
                        price = Integer.parseInt(bundle.getString("price"));
                    }
                    String redirectToPayment = bundle.getString("redirect_to_payment");
                    // redirect_to_payment is parsed only when it is present and not blank, so a
                    // missing or blank value keeps redirect at 0 and the summary screen is shown.
                    int redirect = 0;
                    if(null!=redirectToPayment){
                        if(redirectToPayment.trim().length()!=0){
                            redirect = Integer.parseInt(redirectToPayment);
                        }
                    }
                    // A value of 1 hands every raw deep-link parameter to PaymentDetailsActivity
                    // and finishes this screen, so the summary is skipped; the return also leaves
                    // isFromDeepLink false.
                    if(redirect == 1){
                        Intent paymentscreen = new Intent(PurchaseSummaryActivity.this,PaymentDetailsActivity.class);
                        paymentscreen.putExtra(IntentConstants.IsFrompurchaseDeepLink,true);
                        paymentscreen.putExtra("id_deeplink",bundle.getString("id"));
                        paymentscreen.putExtra("product_id_deeplink",bundle.getString("product_id"));
                        paymentscreen.putExtra("coupon_code_deeplink",bundle.getString("coupon_code"));
                        paymentscreen.putExtra("price_deeplink",bundle.getString("price"));
                        startActivity(paymentscreen);
                        finish();
                        return;
                    }
                }
                isFromDeepLink = true;
            }
            else{
                // Cart-drop flag and coupon_code are only read on the in-app path; they feed the
                // plus-product adapter in drawViewPager.
                isFromCartDropCard = getIntent().getBooleanExtra("is_from_cart_drop_card", false);
                couponCode=getIntent().getStringExtra("coupon_code");

                paymentInfoData = new PaymentInfoData();

                // Missing integer extras default to -1, except promo_discount, which defaults to
                // 0. A productId of -1 fails both the greater-than-0 and the equal-to-0 checks in
                // the loader.
                paymentInfoData.productType = intent.getIntExtra("product_type", -1);
                paymentInfoData.productId = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
                paymentInfoData.examCategory = intent.getIntExtra("exam_id", -1);
                paymentInfoData.couponCode = intent.getStringExtra("promo_code");
                paymentInfoData.couponDiscount = intent.getIntExtra("promo_discount", 0);
                paymentInfoData.couponCodeType = intent.getStringExtra("promo_type");
                price = intent.getIntExtra("price", -1);
                hasOnlyDigital = intent.getBooleanExtra("has_only_digital_product",false);
                isSingleProductCheckout = intent.getBooleanExtra("is_single_product_checkout",isSingleProductCheckout);
                totalCartItem = intent.getIntExtra("total_cart",totalCartItem);
                intent.getBooleanExtra("is_premium_product",false);
                examId = intent.getIntExtra(IntentConstants.ExamIdNew,-1);
                examName = intent.getStringExtra("upcoming_exam_name");
                chapterName = intent.getStringExtra("chapter_name");
            }

        }
        catch(Exception e) {
        }
    }
    // Binds views, schedules the expert card, sets up the toolbar and carousel, then reads the
    // intent and starts the loader. The intent must be read before DataLoaderThread starts because
    // the thread reads price and paymentInfoData. Each block has its own try so that a failure in
    // one, such as a missing view, does not stop the later steps.
    private void initViews() {
        //Expert Call Card

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            llJoineeLayout = (LinearLayout) findViewById(R.id.ll_joinees_layout);
            tvUserJoined = (TextView) findViewById(R.id.tv_user_joined);
            llJoineeLayoutRound = (LinearLayout) findViewById(R.id.ll_joinees_layout_round);
            invisibleView = (View) findViewById(R.id.invisible_view);
            //Expert Call Card
            tvExpiryTimeCounter = (TextView) findViewById(R.id.tv_expiry_time_counter);
            expertCallLayout = (LinearLayout) findViewById(R.id.expert_call_layout);
            ivClose = (ImageView) findViewById(R.id.iv_close);
            tvClaimButton = (TextView) findViewById(R.id.tv_claim_button);

            //Plus Card Initialization
            recyclerViewHoriz = (RecyclerView) findViewById(R.id.recycler_view);

            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
            boolean isExpertCallCardEnable =remoteConfigCommon.getIsShowExpertCallCard();

            // When enabled, the card shows after the remotely configured delay. The visibility
            // check inside the runnable keeps it from being shown a second time if a back press
            // already showed it.
            if(isExpertCallCardEnable) {
                //Handler to show card after the configured delay
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(!isExpertCallCardVisible){
                            showExpertCard();
                        }
                    }
                }, new RemoteConfigCommon().getExpertCardShowDelayTimeInMilliseconds());
            }

            ivClose.setOnClickListener(this);
            tvClaimButton.setOnClickListener(this);

        }
        catch(Exception e) {
        }
        // The title is set before setSupportActionBar so that the action bar picks it up when it
        // takes over the toolbar.
        try {
            toolbar.setTitle(getString(R.string.summary));
            setSupportActionBar(toolbar);
        }
        catch (Exception e){

        }
        try {
            // getSupportActionBar is only non-null when the previous block installed the toolbar;
            // otherwise the call below throws and this whole block is skipped.
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        catch (Exception e){

        }

        try {
            LinearLayout carouselLyt = (LinearLayout) findViewById(R.id.carouselLyt);
            DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(this);
            // The carousel is built with examId, examName and chapterName as they are at this
            // moment, which is before getDataFromIntent runs a few lines below.
            View carousualCard = dynamicCardsUtils.drawCarouselCardsInteractionForPurchaseSummaryScreen(2, examId,examName,chapterName);
            carouselLyt.addView(carousualCard);
        } catch (Exception e){

        }
        getDataFromIntent();
        new DataLoaderThread(LOAD_DATA).start();
    }


    // Marks the card as visible, slides it up, and once the slide finishes starts a two-minute
    // countdown that updates every second. A "Viewed" analytics event is sent on every call, even
    // when the animation setup throws.
    private void showExpertCard() {

        try {
            isExpertCallCardVisible=true;
            Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.scroll_up);
            invisibleView.setVisibility(View.VISIBLE);
            expertCallLayout.setVisibility(View.VISIBLE);
            expertCallLayout.startAnimation(bottomUp);
            bottomUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Counts down 120000 ms in 1000 ms ticks. Each tick shows mm:ss in red and
                    // stores the remaining milliseconds with AccountCommon.setCartDropTimer.
                    new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            String display = "";
                            try {
                                // Splits the remaining time into whole minutes and leftover
                                // seconds; for 95000 ms this gives 1 and 35, displayed as 01:35.
                                long min = millisUntilFinished / 60000;
                                long sec = (millisUntilFinished % 60000) / 1000;
                                display = String.format("%02d:%02d", min, sec);

                                String completeString = String.format(getString(R.string.expires_in), display);
                                Spannable spannable = new SpannableStringBuilder(completeString);

                                // Colors the first occurrence of the mm:ss text inside the
                                // localized sentence; if it is not found, setSpan throws, the
                                // catch swallows it, and this tick's text is not updated.
                                int start = completeString.indexOf(display);
                                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, start + display.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                tvExpiryTimeCounter.setText(spannable);
                                AccountCommon.setCartDropTimer(OTMainAPI.context, millisUntilFinished);
                            } catch (Exception e) {
                                // do nothing
                            }
                        }

                        public void onFinish() {
                            try {
                                // At timeout, if the button still shows the claim label, the card
                                // is closed through the same handler as the close icon; once
                                // claimed, only the counter is hidden and the card stays on
                                // screen.
                                if (tvClaimButton.getText().toString().trim().equalsIgnoreCase(OTMainAPI.context.getResources().getString(R.string.claim))) {
                                    ivClose.callOnClick();
                                } else{
                                    tvExpiryTimeCounter.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                //do nothing
                            }
                            try {
                                // Sent whenever the countdown finishes, whichever branch above
                                // ran, and tagged as an automatic close.
                                AnalyticsManager.sendAnalyticsEvent(PurchaseSummaryActivity.this, "Expert UpSell Card", "Expert UpSell Card Closed","Purchase Summary Page | Auto");
                            } catch (Exception e) {
                            }
                        }
                    }.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            // do nothing
        }


        try {
            AnalyticsManager.sendAnalyticsEvent(PurchaseSummaryActivity.this, "Expert UpSell Card", "Expert UpSell Card Viewed", "Purchase Summary Page");
        } catch (Exception e) {
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {

        // Wraps the base context with the app's locale before the activity uses it, so the
        // localized strings formatted here follow the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed()
    {
        // The card was already shown, so this press leaves the screen. It then flags a pending
        // plus order when the purchased product id is a key of the current language's plus-product
        // map. If the premium JSON or the language entry is missing, the map lookup throws and the
        // flag is not set.
        if(isExpertCallCardVisible) {
            super.onBackPressed();
            //Plus Card

            try {
                premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                if (null != premiumModel) {
                    premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(this)));
                }
                // premiumModelData may still hold the value set earlier by the loader thread when
                // the premium JSON is now null.
                Map<String, ProductData> tmptyariPlusProductMap = premiumModelData.getTyariPLUsProducts();
                tyariPlusProductMap = new LinkedHashMap<>();
                tyariPlusProductMap.putAll(tmptyariPlusProductMap);
                if (tyariPlusProductMap.containsKey(String.valueOf(paymentInfoData.productId))) {
                    AccountCommon.setIsPlusOrderPending(PurchaseSummaryActivity.this, true);
                }
            } catch (Exception e) {
                //Do nothing
            }
        } else
        {
            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
            boolean isExpertCallCardEnable =remoteConfigCommon.getIsShowExpertCallCard();

            // First back press with the card enabled shows the card instead of leaving. Because
            // showExpertCard sets the visibility flag, the next press takes the branch above.
            if(isExpertCallCardEnable) {
                showExpertCard();
            }
            else {
                super.onBackPressed();
                //Plus Card

                try {
                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                    if (null != premiumModel) {
                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(this)));
                    }
                    // With the card disabled, the pending flag is set only when the purchased id
                    // equals the premium entry's single product id, not when it is any key of the
                    // plus map.
                    if (paymentInfoData.productId == premiumModelData.getProductId()) {
                        AccountCommon.setIsPlusOrderPending(PurchaseSummaryActivity.this, true);
                    }
                } catch (Exception e) {
                    //Do nothing
                }
            }
        }

    }

    // Handles the expert card's close icon and claim button, the only two views given this
    // activity as listener.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                try {
                    Animation bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.scroll_down);


                    // Slides the card down and hides it, together with the invisible backing view,
                    // when the slide ends. The visibility flag stays true, so later back presses
                    // leave the screen directly.
                    expertCallLayout.startAnimation(bottomDown);
                    bottomDown.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expertCallLayout.setVisibility(View.GONE);
                            invisibleView.setVisibility(View.GONE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                } catch (Exception e) {
                    // do nothing
                }

                try {
                    AnalyticsManager.sendAnalyticsEvent(PurchaseSummaryActivity.this, "Expert UpSell Card", "Expert UpSell Card Closed", "Purchase Summary Page | Intent");
                } catch (Exception e) {
                }
                break;
            case R.id.tv_claim_button:

                try {
                    // Claiming only takes effect when the button text equals the literal claim
                    // label for the current language (English, Hindi or Marathi); for any other
                    // language id, isButtonText stays false and the button is left unchanged.
                    int languageId = LanguageManager.getLanguageMediumType(OTMainAPI.context);
                    boolean isButtonText = false;
                    if (languageId == EnglishLangConstants.LANG_ID) {
                        isButtonText = tvClaimButton.getText().toString().trim().equalsIgnoreCase("CLAIM FOR FREE");
                    } else if (languageId == HindiLangConstants.LANG_ID) {
                        isButtonText = tvClaimButton.getText().toString().trim().equalsIgnoreCase("क्लेम करें");
                    } else if (languageId == MarathiLangConstants.LANG_ID) {
                        isButtonText = tvClaimButton.getText().toString().trim().equalsIgnoreCase("दावा करा");
                    }
                    if (isButtonText) {
                        tvClaimButton.setText(R.string.claimed);
                        tvClaimButton.setPadding(60, 20, 60, 20);
                        tvClaimButton.setTextColor(ContextCompat.getColor(OTMainAPI.context, R.color.white));
                        tvClaimButton.setBackground(OTMainAPI.context.getResources().getDrawable(R.drawable.blue_background_round));
                        // Removing the listener makes the claimed state final: later taps do
                        // nothing, and at timeout onFinish sees the changed text and only hides
                        // the counter.
                        tvClaimButton.setOnClickListener(null);
                    }
                }

                catch (Exception e)
                {
                    //do nothing

                }

                try {
                    // Sent on each tap that reaches this case, whether or not the text matched and
                    // the button switched to claimed.
                    AnalyticsManager.sendAnalyticsEvent(PurchaseSummaryActivity.this, "Expert UpSell Card", "Expert UpSell Card Claimed", "Purchase Summary Page");
                } catch (Exception e) {
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_purchase_summary);

        // A private bus instead of a shared default instance, so LOAD_DATA and history events from
        // DataLoaderThread reach only this activity. Registering must happen before initViews
        // starts the loader, or the first post would find no subscriber.
        eventBus = new EventBus();
        eventBus.register(this);

        this.initViews();
    }

    // Runs one unit of work off the main thread, chosen by actionCode, and reports back by posting
    // EventBusContext to the activity's bus. It writes the activity's fields directly, and the
    // main thread reads them only after the matching event arrives.
    public class DataLoaderThread extends Thread {
        public int actionCode;

        public DataLoaderThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();

            switch (actionCode) {
                case LOAD_DATA: {
                        try {
                            // A price of 0 with a real product id means no price was supplied. The
                            // product info is fetched when it is not stored locally, then the
                            // price is read from it. For example, a deep link with product_id 42
                            // and no price goes through here.
                            if (price == 0 && paymentInfoData.productId > 0) {
                                if (!ProductCommon.isProductExist(PurchaseSummaryActivity.this, paymentInfoData.productId)) {
                                    ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
                                    filterKey.setProductId(paymentInfoData.productId);
                                    SendToNewApi sendToNewApi = new SendToNewApi(PurchaseSummaryActivity.this);
                                    sendToNewApi.syncProductInfoCloudFront(filterKey);
                                }
                                price = ProductCommon.getPriceProductId(paymentInfoData.productId);
                            }
                            // A price still at 0, or a product id of exactly 0, falls back to the
                            // premium entry's price for the current language; a missing premium
                            // JSON leaves the price as it is.
                            if (price == 0 || paymentInfoData.productId == 0) {
                                PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                                if (null != premiumModel) {
                                    premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PurchaseSummaryActivity.this)));
                                    price = (int) premiumModelData.getPrice();
                                    premiumModelData.getCategoryId();
                                    premiumModelData.getProductId();
                                }
                            }
                            //Plus Card

                            premiumModel = CommonDataWrapper.getInstance().getPremiumJson();

                            if (null != premiumModel) {
                                premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(OTMainAPI.context)));
                                Map<String, ProductData> tmptyariPLUsProducts = premiumModelData.getTyariPLUsProducts();
                                List<Map.Entry<String, ProductData>> entries =
                                        new ArrayList<Map.Entry<String, ProductData>>(tmptyariPLUsProducts.entrySet());

                                Collections.sort(entries, new Comparator<Map.Entry<String, ProductData>>() {
                                    // Note: this comparator imposes orderings that are
                                    // inconsistent with equals.

                                    @Override
                                    public int compare(Map.Entry<String, ProductData> o1, Map.Entry<String, ProductData> o2) {
                                        return o1.getValue().getProductValidity().compareTo(o2.getValue().getProductValidity());

                                    }
                                });

                                for (Map.Entry<String, ProductData> productData : tmptyariPLUsProducts.entrySet()) {

                                    // Validity in days that divides by 30 is shown as a month
                                    // count, so "90" becomes 3 months. "365" leaves a remainder of
                                    // 5 and is handled by the next branch as 12 months; other
                                    // values keep their name. A non-numeric validity throws, the
                                    // outer catch swallows it, and LOAD_DATA is never posted.
                                    if (Integer.parseInt(productData.getValue().getProductValidity())%30 == 0) {
                                        String name = String.format(getString(R.string.month_validity), (Integer.parseInt(productData.getValue().getProductValidity()) / 30));
                                        productData.getValue().name = name;
                                    }
                                    else if( productData.getValue().getProductValidity().equalsIgnoreCase("365")){
                                       String name = String.format(getString(R.string.month_validity), 12);
                                        productData.getValue().name = name;
                                    }
                                }
                                // Copied into a LinkedHashMap so that the iteration order of the
                                // source map is kept for the adapter.
                                tyariPlusProductMap = new LinkedHashMap<>();
                                tyariPlusProductMap.putAll(tmptyariPLUsProducts);
                            }

                            // Only reached when every step above succeeded; any exception skips
                            // this post, so the product list and purchase history are never loaded
                            // for this screen.
                            eventBus.post(new EventBusContext(actionCode));
                        } catch (Exception ex) {
                        }
                    break;
                }

                case GET_PUSRCHASE_HISTORY: {
                    // Uses cached purchase-history JSON when there is some. With no cache it
                    // fetches only when online, and offline nothing is posted, so the buyer row
                    // keeps its layout visibility.
                    String recentPurchaseData = CommonDataWrapper.getInstance().getRecentPurchaseData();
                    if(recentPurchaseData==null || recentPurchaseData.trim().equalsIgnoreCase("")){
                        try {

                            if(NetworkCommon.IsConnected(OTMainAPI.context)) {
                                //get Data in background
                                SendToNewApi sendToNewApi = new SendToNewApi(OTMainAPI.context);
                                PurchaseHistoryResponse purchaseHistoryResponse = sendToNewApi.getRecentPurchaseDataFronCloudFront();
                                eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse));
                            }
                        }
                        catch (Exception ex){
                            // do nothing
                        }

                    } else {
                        try {
                            Gson gson = new Gson();
                            PurchaseHistoryResponse purchaseHistoryResponse = TypeCaster.wrap(PurchaseHistoryResponse.class).cast(gson.fromJson(recentPurchaseData, PurchaseHistoryResponse.class));

                            // The cached response carries its own expiry time. Once the current
                            // time passes it, fresh data is fetched when online; offline, the
                            // stale cached response is still posted.
                            long timeInMilian = DateTimeHelper.getMilliSecondsFromDateTime(purchaseHistoryResponse.expiry);

                            long now =  Calendar.getInstance().getTimeInMillis();

                            if(now > timeInMilian){
                                if(NetworkCommon.IsConnected(OTMainAPI.context)) {
                                    SendToNewApi sendToNewApi = new SendToNewApi(OTMainAPI.context);
                                    PurchaseHistoryResponse newpurchaseHistoryResponse = sendToNewApi.getRecentPurchaseDataFronCloudFront();
                                    eventBus.post(new EventBusContext(actionCode, newpurchaseHistoryResponse));
                                } else {
                                    eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse));
                                }
                            } else {
                                eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse));
                            }

                        } catch (Exception ex){
                            // do nothing
                        }
                    }
                }
            }
        }
    }

    // Runs on the main thread because of the EventBus method name. LOAD_DATA draws the product
    // list and, when online, starts the history load. The history result shows the buyer row and
    // starts the ticker. All failures are swallowed.
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            if (eventBusContext.getActionCode() == LOAD_DATA) {

                drawViewPager();

                try {
                    // Offline, only the no-internet snackbar is shown and the return skips the
                    // history load. A logged-out user sees the login snackbar, but the history is
                    // still loaded.
                    if (!NetworkCommon.IsConnected(PurchaseSummaryActivity.this)) {
                        UICommon.showSnackBarForNoInternet(this, recyclerViewHoriz);
                        return;
                    } else if (!AccountCommon.IsLoggedIn(this)) {
                        UICommon.showSnackBarForLogin(this, recyclerViewHoriz);

                    }
                } catch (Exception ex) {
                    //do nothing
                }

                new DataLoaderThread(GET_PUSRCHASE_HISTORY).start();

            }
            else if (eventBusContext.getActionCode() == GET_PUSRCHASE_HISTORY)
            {
                PurchaseHistoryResponse purchaseHistoryResponse = eventBusContext.phr;
                if(purchaseHistoryResponse!=null){
                    List<OcCustomer> userNames = purchaseHistoryResponse.users;
                    // A non-empty users list shows the buyer row and starts the ticker after a
                    // 3000 ms pause; a null response or an empty list hides the row.
                    if(userNames!=null && userNames.size() > 0) {
                        llJoineeLayout.setVisibility(View.VISIBLE);
                        userNameList = eventBusContext.phr.users;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateUserName();
                            }
                        }, 3000);
                    } else {
                        llJoineeLayout.setVisibility(View.GONE);
                    }
                }else {
                    llJoineeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Logs a page-view event every time the activity starts, including each return from
            // the background, not only at creation.
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Purchase Summary Page");
        } catch (Exception e) {

        }
    }
}
