/*
 * Runs the premium-plan landing screen. onCreate binds the views, reads launch extras in
 * handleIntent, shows a progress layout and starts a ConfigureData worker thread. That thread
 * loads the premium JSON for the current language medium, sorts the products by validity, fills
 * the month digest maps through fetchCAPdfUrls, then posts an EventBusContext on the activity's
 * own EventBus. onEventMainThread then hides the progress layout and calls drawDataLayout, which
 * fills the texts, the exam grid, the product carousel and the digest cards. Fields such as
 * premiumModelData, tyariPlusProductMap, examList, monthCurrentAffairMap and mapCAPdfSorted are
 * written on the worker thread and read by the UI only after that event arrives.
 */
package com.ixsano.premium;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.common.DynamicCardCTAPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OnboardingCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.charts.CustomGridView;
import com.ixsano.ui.charts.CustomScrollViewCopy;
import com.ixsano.ui.charts.CustomViewPager;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.RecyclerViewHorizontalScrollTyariPlus;
import com.ixsano.utils.ShimmerFrameLayoutLegacy;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import access.AccessCheck;
import observer.ChapterQuestionCountObserver;
import calendarutils.CalendarTimeResetter;

/**
 * The twelve patterns cover both schemes, with and without a language segment, a trailing slash
 * and an id segment. The dispatcher library passes path placeholders and query parameters as
 * string extras and sets "is_deep_link_flag". handleIntent reads only "exam_id" and "pdf" from
 * them, not "id" or "language".
 */
@DeepLink({
        "inapp://learnapp.example/tyariplus",
        "inapp://learnapp.example/{language}/tyariplus",
        "inapp://learnapp.example/tyariplus/",
        "inapp://learnapp.example/{language}/tyariplus/",
        "https://learnapp.example/tyariplus",
        "https://learnapp.example/tyariplus/",
        "https://learnapp.example/{language}/tyariplus",
        "https://learnapp.example/{language}/tyariplus/",
        "https://learnapp.example/tyariplus/{id}",
        "inapp://learnapp.example/tyariplus/{id}",
        "https://learnapp.example/{language}/tyariplus/{id}",
        "inapp://learnapp.example/{language}/tyariplus/{id}"
})
public class PremiumLandingActivity extends AppCompatActivity implements View.OnClickListener {

    // Zero means no exam was deep-linked. GridIconDrivenMenu opens the exam dialog only when this
    // is above zero and equals a grid key parsed as an int.
    private int deeplinkedExamId = 0;
    // Starts at -1, is overwritten from the launch intent, and is overwritten again by the exam
    // dialog's join button. handleBuyNow copies it into the checkout intent and then sets it to 0.
    private int exam_id_new = -1;
    // Null when the launch intent has no "upcoming_exam_name" extra. It is passed to checkout
    // unchanged.
    private String examName = "";
    // True only for a deep link whose "pdf" extra equals "1", ignoring case. When the last exam
    // grid cell is built, GridIconDrivenMenu then scrolls the page down to the digest section.
    private boolean isScroll = false;
    private LinearLayout bottomView;
    private PremiumModel premiumModel;
    private PremiumModelData premiumModelData;
    private TextView topText, headText, subHeadText, header_dynamic_cards, callBtn, faqBtn, backBtn, staticTextExam, staticTextTop, subTextTop,whatsappBtn;
    private CustomGridView gridViewDc;
    private LinearLayout joinButton,progressLayout;
    private EventBus eventBus;
    // Keyed by exam id as a string. Both adapters turn a position into a key with
    // keySet().toArray()[position], so the grid order follows the insertion order of this map.
    public LinkedHashMap<String, PremiumExamDataItem> examList;
    public LinkedList<CommonImageTextModel> benefits;
    public CustomScrollViewCopy csvcrollView;
    // Keys are Calendar.MONTH values from 0 to 11. This is a LinkedHashMap created in onCreate, so
    // its insertion order decides which of the six digest card slots each month fills in
    // drawCurrentAffairDigestUI.
    public Map<Integer, CurrentAffairDigestModelData> monthCurrentAffairMap;
    // Rebuilt by ConfigureData in ascending order of product validity. The carousel adapter
    // receives this map as built.
    public LinkedHashMap<String, ProductData> tyariPlusProductMap;
    private LinearLayout freePdfLayout;
    // A TreeMap copy of the download-link map, sorted by key. For keys in the "yyyy-MM-dd
    // HH:mm:ss" pattern that fetchCAPdfUrls parses, string order is the same as time order, so
    // firstEntry is the oldest key and lastEntry the newest.
    private TreeMap<String, Map<String, CAPdfData>> mapCAPdfSorted;
    // Request type carried through ConfigureData into the posted EventBusContext.
    // onEventMainThread draws the layout without checking it.
    private static final int LOAD_DATA = 100;
    private RelativeLayout rlRoot;
    private ImageView ivSyncNowIcon;
    private TextView tvSyncNowText;
    private LinearLayout llSyncNow;
    private View leftBottomView, rightBottomView;
    private TextView redeemCode;
    private ImageView amazonLL,paytmMallLL;
    private LinearLayout joinNowBtnLL, llBottomCarouselView;
    private RecyclerView recyclerViewHoriz;
    // Holds the exam dialog that is showing. drawExamDetailDialog dismisses it before building a
    // new one, so at most one is open at a time.
    private Dialog dialog;
    private boolean isVisibleBottomView;

    // Set on the first tap of the sync row and cleared only by the runnables CheckForPlus posts.
    // Until then, further taps do not start a second thread.
    private boolean isclicked = false;
    private LinearLayout adLayout = null;

    @Override
    public void attachBaseContext(Context newBase) {
        // Every getString and resource lookup in this activity goes through the context returned
        // here, because it is installed before super attaches it.
        Context context = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(context);
    }

    // Reads launch extras. For a deep link, a true AccessCheck.hasAccess() opens
    // PlusDashBoardActivity and calls finish. finish does not return from onCreate, so the rest of
    // onCreate, including ConfigureData, still runs after this method.
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            if (AccessCheck.hasAccess()) {
                startActivity(new Intent(this, PlusDashBoardActivity.class));
                this.finish();
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.getString("exam_id") != null) {
                        // A non-numeric exam_id throws NumberFormatException here. The exception
                        // reaches onCreate's catch, which then skips showHideProgress,
                        // ConfigureData and the ad call.
                        deeplinkedExamId = Integer.parseInt(bundle.getString("exam_id"));
                    }
                    if (bundle.getString("pdf") != null) {
                        if (bundle.getString("pdf").equalsIgnoreCase("1")) {
                            isScroll = true;
                        }
                    }
                }
            }
        }

       // Read on every launch, not only on deep links. It falls back to -1 when the extra is
       // absent, while examName becomes null.
       exam_id_new = intent.getIntExtra(IntentConstants.ExamIdNew, -1);
       examName = intent.getStringExtra("upcoming_exam_name");
    }

    // A logged-out user is sent to login and nothing is bought. A logged-in user gets checkout for
    // the product in premiumModelData, with the exam id and display flags as extras.
    public void handleBuyNow() {
        try {
            if (!AccountCommon.IsLoggedIn(this)) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                // NEW_TASK plus CLEAR_TOP brings an existing login activity to the front instead
                // of stacking a new copy over it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PurchaseSummaryActivity.class);
                intent.putExtra("product_type", premiumModelData.getCategoryId());
                intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                // The int cast drops any fractional part, so a price of 199.5 reaches checkout as
                // 199.
                intent.putExtra("price", (int) premiumModelData.getPrice());
                intent.putExtra("is_single_product_checkout", true);
                intent.putExtra("is_premium_product", true);
                intent.putExtra(IntentConstants.ExamIdNew, exam_id_new);
                intent.putExtra("is_night_mode_flag", isNightMode);
                intent.putExtra("upcoming_exam_name", examName);
                // The extra already holds the old value, so this reset affects only later
                // purchases. A later tap on the main join button sends 0 unless the exam dialog
                // sets the field again first.
                exam_id_new = 0;
                this.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    // Always routes back to the home screen. CLEAR_TOP reuses a home instance already in the task,
    // and super then finishes this activity.
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
        }
        super.onBackPressed();
    }

    // Toggles between VISIBLE and GONE, so a hidden progress layout takes no space. The catch
    // covers a call made before progressLayout is bound.
    public void showHideProgress(boolean isShow) {
        try {
            if (isShow) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    // Worker thread that builds every data field the UI needs, then signals the main thread
    // through eventBus. requestType is carried into the posted event.
    public class ConfigureData extends Thread {
        public int requestType;

        public ConfigureData(int requestType) {
            this.requestType = requestType;
        }

        public void run() {
            super.run();
            try {
                // Reads the cached premium JSON model. The check below decides whether it is
                // usable for the current language.
                premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                Objects.toString(premiumModel);
                // The language key is the medium type as a string. If the model, its data map,
                // that language's entry or its product map is missing, the default JSON is saved
                // and read again.
                if (premiumModel == null || premiumModel.getPremiumData()==null || premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PremiumLandingActivity.this))) == null
                        || premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PremiumLandingActivity.this))).getTyariPLUsProducts() == null) {
                    Objects.toString(premiumModel);
                    OnboardingCommon onboardingCommon = new OnboardingCommon(PremiumLandingActivity.this);
                    onboardingCommon.saveDefaultPremiumJson();
                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                }

                if (premiumModel != null) {
                    Objects.toString(premiumModel);
                    // Can still be null if the default JSON lacks this language. The next line
                    // then throws, the outer catch absorbs it, no event is posted, and the
                    // progress layout stays visible.
                    premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PremiumLandingActivity.this)));
                    Map<String,ProductData> productDataMap = premiumModelData.getTyariPLUsProducts();

                    // Sorting a copy of the entries leaves the source map's own order untouched.
                    // The sorted order is applied when tyariPlusProductMap is rebuilt below.
                    ArrayList<Map.Entry<String, ProductData>> entries = new ArrayList<Map.Entry<String, ProductData>>(productDataMap.entrySet());
                    try {
                        // Orders entries by validity days ascending: the comparator returns 1 when
                        // a's validity is larger and -1 otherwise. For example, validities 365, 30
                        // and 90 come out as 30, 90, 365. A non-numeric validity throws
                        // NumberFormatException, which the inner catch absorbs, and the sort
                        // stops.
                        Collections.sort(entries, new Comparator<Map.Entry<String, ProductData>>() {
                            public int compare(Map.Entry a, Map.Entry b) {
                                if (Integer.parseInt(((ProductData) a.getValue()).getProductValidity()) > Integer.parseInt(((ProductData) b.getValue()).getProductValidity()))
                                    return 1;
                                else
                                    return -1;
                            }
                        });
                    } catch (NumberFormatException e) {
                    }
                    // Relabels each product by its validity. Multiples of 30 become month counts,
                    // so 90 becomes 3 and 180 becomes 6. 365 is not a multiple of 30 and gets 12
                    // through the second branch. Other values keep their name. The map values are
                    // the same objects held in entries, so the new names show in the sorted map
                    // too.
                    for (Map.Entry<String, ProductData> mapEntry : productDataMap.entrySet()) {
                        // This parse has no local catch. A non-numeric validity here ends the
                        // whole run, and no event is posted.
                        if (Integer.parseInt(mapEntry.getValue().getProductValidity()) % 30 == 0) {
                            int month = Integer.parseInt(mapEntry.getValue().getProductValidity()) / 30;
                            String text = String.format(getString(R.string.month_validity), month);
                            mapEntry.getValue().name = text;
                        } else if (mapEntry.getValue().getProductValidity().equalsIgnoreCase("365")) {
                            String text = String.format(getString(R.string.month_validity), 12);
                            mapEntry.getValue().name = text;
                        }
                    }
                    // A LinkedHashMap keeps the sorted insertion order, which the carousel adapter
                    // then shows.
                    tyariPlusProductMap = new LinkedHashMap<>();
                    for (Map.Entry<String, ProductData> sortedEntry : entries) {
                        tyariPlusProductMap.put(sortedEntry.getKey(), sortedEntry.getValue());
                    }

                    benefits = premiumModelData.getBenefitData().getMinorBenefits();
                    examList = premiumModelData.getExamData().getExamDataMap();
                    // Runs before the post, so monthCurrentAffairMap and mapCAPdfSorted are filled
                    // by the time drawDataLayout reads them on the main thread.
                    fetchCAPdfUrls();
                    // With this EventBus, a subscriber method named onEventMainThread receives the
                    // event on the main thread. That method then draws the layout.
                    eventBus.post(new EventBusContext(requestType));
                }
            } catch (Exception e) {

            }
        }
    }

    // Runs on the main thread after ConfigureData posts. Any exception stops the remaining steps
    // without a message, so views set later, such as the carousel and the scroll view's
    // visibility, stay unset.
    public void drawDataLayout() {
        try {
            backBtn.setText("Back");
            // The empty-string prefix turns the config value into a String before fromHtml. A null
            // number is shown as the text null.
            callBtn.setText(fromHtml("" + new RemoteConfigCommon().getPaymentPhoneNumber()));
            whatsappBtn.setText(fromHtml("" + new RemoteConfigCommon().getWhatsAppNumber()));
            headText.setText(fromHtml(premiumModelData.getTitleText()));
            topText.setText(fromHtml(premiumModelData.getHeaderText()));
            subHeadText.setText(fromHtml(premiumModelData.getDescription()));
            header_dynamic_cards.setText(fromHtml(premiumModelData.getBenefitData().getTitleText()));

            // The digest section is drawn only when fetchCAPdfUrls added at least one month.
            // Otherwise it is hidden.
            if (monthCurrentAffairMap != null && monthCurrentAffairMap.size() > 0) {
                drawCurrentAffairDigestUI();
            } else {
                freePdfLayout.setVisibility(View.GONE);
            }
            staticTextExam.setText(fromHtml(premiumModelData.getExamData().getTitleText()));
            // The grid adapter reads examList on each getView call. Setting it here, after the
            // worker finished, means the grid sees the loaded map.
            GridIconDrivenMenu gridIconDrivenMenu = new GridIconDrivenMenu();
            gridViewDc.setAdapter(gridIconDrivenMenu);
            gridViewDc.setVerticalScrollBarEnabled(false);
            staticTextTop.setText(fromHtml(premiumModelData.getSupportData().getTitleText()));
            subTextTop.setText(fromHtml(premiumModelData.getSupportData().getDescription()));
            drawViewPager();
            // The scroll view is shown only after the texts and adapters above are in place.
            csvcrollView.setVisibility(View.VISIBLE);
            DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(this);
            View cards = dynamicCardsUtils.drawCarouselCardsForLandingPage(2);
            llBottomCarouselView.addView(cards);
        } catch (Exception e) {
        }
    }

    // Puts six entries: the first after shiftCalendar with MONTH 5, then five more after
    // shiftCalendar with MONTH -1 each. Keys are Calendar.MONTH values, 0 for January to 11 for
    // December, with no year. A month that is already present is overwritten in place and keeps
    // its original slot order.
    private void addMonthInMapIncreasing(Calendar minCal) {
        // minCal is changed in place, so each shift starts from the result of the previous block,
        // and the caller's Calendar ends on the last month written.
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, 5, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        // Each entry holds the month abbreviation, the year and a full timestamp. All three use
        // English formats, so month names and digits do not follow the device locale. The
        // timestamp uses the same pattern that fetchCAPdfUrls uses to parse the download-link
        // keys.
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
    }

    // Starts from the given date and first moves it to day 1 of its month at midnight, using the
    // standard Calendar API. That month is stored first, and five more are stored after each
    // shiftCalendar step with MONTH -1. For example, a newest key in September stores September at
    // day 1, 00:00:00 as its first entry.
    private void addMonthInMapDecreasing(Calendar minCal) {
        // getActualMinimum of DAY_OF_MONTH is 1 on a Gregorian calendar. Clearing minute, second
        // and millisecond then leaves those fields at zero once the time is computed.
        minCal.set(Calendar.DAY_OF_MONTH, minCal.getActualMinimum(Calendar.DAY_OF_MONTH));
        minCal.set(Calendar.HOUR_OF_DAY, 0);
        minCal.clear(Calendar.MINUTE);
        minCal.clear(Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
        ChapterQuestionCountObserver.shiftCalendar(minCal, Calendar.MONTH, -1, Calendar.DAY_OF_MONTH, 5);
        CalendarTimeResetter.resetTime(minCal, Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, Calendar.SECOND);
        minCal.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(minCal.get(Calendar.MONTH), new CurrentAffairDigestModelData((new SimpleDateFormat("MMM", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy", Locale.ENGLISH)).format(minCal.getTime()), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).format(minCal.getTime())));
    }

    // Always asks the API for fresh download links. A usable response replaces the map and is
    // saved. When the response is null or empty, a cached map is kept. With no cache and no usable
    // response, the map stays empty and no months are added.
    private void fetchCAPdfUrls() {
        try{
            Map<String, Map<String, CAPdfData>> map = PlusDasboardCommon.getPdfUrlJsonFromSharedPreference();
            if (map != null && map.size() > 0) {
                CAPdfResponseModelData capdfModelResponse = new SendToNewApi(PremiumLandingActivity.this).fetchCurrentAffairDigestURLs();
                if (capdfModelResponse != null && capdfModelResponse.getDownloadLinks() != null && capdfModelResponse.getDownloadLinks().size() > 0) {
                    PlusDasboardCommon.savePdfUrlJsonInSharedPreference(capdfModelResponse.getDownloadLinks());
                    map = capdfModelResponse.getDownloadLinks();
                }
            } else {
                CAPdfResponseModelData capdfModelResponse = new SendToNewApi(PremiumLandingActivity.this).fetchCurrentAffairDigestURLs();
                if (capdfModelResponse != null && capdfModelResponse.getDownloadLinks() != null && capdfModelResponse.getDownloadLinks().size() > 0) {
                    PlusDasboardCommon.savePdfUrlJsonInSharedPreference(capdfModelResponse.getDownloadLinks());
                    map = capdfModelResponse.getDownloadLinks();
                }
            }

            // The TreeMap sorts the keys, so the first and last entries below are the oldest and
            // newest keys.
            if (map != null && map.size() > 0) {
                mapCAPdfSorted = new TreeMap<>(map);
                if (mapCAPdfSorted.size() > 0) {
                    Map.Entry<String, Map<String, CAPdfData>> lastEntry = mapCAPdfSorted.lastEntry();
                    long timeStamp;

                    // With more than six keys, the months are anchored on the newest key and walk
                    // backward. With six or fewer, they are anchored on the oldest key and use
                    // addMonthInMapIncreasing. A key that does not parse with the pattern throws,
                    // and the outer catch leaves the month map as it was.
                    if (mapCAPdfSorted.size() > 6) {
                        timeStamp = DateTimeHelper.getMilliSecondsFromDateTime(lastEntry.getKey(), "yyyy-MM-dd HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timeStamp);
                        addMonthInMapDecreasing(cal);
                    } else {
                        Map.Entry<String, Map<String, CAPdfData>> entry = mapCAPdfSorted.entrySet().iterator().next();
                        timeStamp = DateTimeHelper.getMilliSecondsFromDateTime(entry.getKey(), "yyyy-MM-dd HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timeStamp);
                        addMonthInMapIncreasing(cal);
                    }
                }
            }
        }catch (Exception e){}

    }

    // Binds the sorted product map to a horizontal list. When the map is null or empty, the list
    // gets no adapter and shows nothing.
    private void drawViewPager() {
        if (tyariPlusProductMap != null && tyariPlusProductMap.size() > 0) {
            RecyclerViewHorizontalScrollTyariPlus adapter = new RecyclerViewHorizontalScrollTyariPlus(this, tyariPlusProductMap, "",false);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerViewHoriz.setLayoutManager(layoutManager);
            recyclerViewHoriz.setAdapter(adapter);
        }
    }

    // The link opens as a view intent in a new task. The first attempt is tied to one browser
    // package, and clearing the package lets the system pick any handler.
    private void downloadPdf(String downloadLink) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //try download in chrome
        i.setPackage("com.android.chrome");
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            i.setPackage(null);
            startActivity(i);
        }
        try {
            // Analytics is sent after the view intent is started, and its failure is ignored.
            AnalyticsManager.sendAnalyticsEvent(this, "Plus Home Page", "Download Plus PDF", downloadLink);
        } catch (Exception e) {
        }
    }

    // langPdfMap maps a language id string to that language's PDF data. Only radio buttons for
    // languages present in the map are shown.
    private void showDialogForDownloadPdf(final Map<String, CAPdfData> langPdfMap) {
        try{
            final boolean isEnglish = langPdfMap.containsKey(String.valueOf(EnglishLangConstants.LANG_ID));
            final boolean isHindi = langPdfMap.containsKey(String.valueOf(HindiLangConstants.LANG_ID));
            final boolean isMarathi = langPdfMap.containsKey(String.valueOf(MarathiLangConstants.LANG_ID));
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            View dialogView = getLayoutInflater().inflate(R.layout.plus_dashboard_dialog_pdf_download, null);
            alertDialog.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.header_dynamic_cards);
            final RadioButton englishRadioButton = (RadioButton) dialogView.findViewById(R.id.eng_radio_button);
            final RadioButton hindiRadioButton = (RadioButton) dialogView.findViewById(R.id.hindi_radio_button);
            final RadioButton marathiRadioButton = (RadioButton) dialogView.findViewById(R.id.marathi_radio_button);
            TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView download = (TextView) dialogView.findViewById(R.id.tv_download);
            // Each combination of the three flags shows its own set of buttons. The final else
            // shows only Marathi, including when the map holds none of the three ids.
            if (isEnglish && isHindi && isMarathi) {
                englishRadioButton.setVisibility(View.VISIBLE);
                hindiRadioButton.setVisibility(View.VISIBLE);
                marathiRadioButton.setVisibility(View.VISIBLE);
            } else if (isEnglish && isHindi) {
                englishRadioButton.setVisibility(View.VISIBLE);
                hindiRadioButton.setVisibility(View.VISIBLE);
                marathiRadioButton.setVisibility(View.GONE);
            } else if (isEnglish && isMarathi) {
                englishRadioButton.setVisibility(View.VISIBLE);
                hindiRadioButton.setVisibility(View.GONE);
                marathiRadioButton.setVisibility(View.VISIBLE);
            } else if (isHindi && isMarathi) {
                englishRadioButton.setVisibility(View.GONE);
                hindiRadioButton.setVisibility(View.VISIBLE);
                marathiRadioButton.setVisibility(View.VISIBLE);
            } else if (isEnglish) {
                englishRadioButton.setVisibility(View.VISIBLE);
                hindiRadioButton.setVisibility(View.GONE);
                marathiRadioButton.setVisibility(View.GONE);
            } else if (isHindi) {
                englishRadioButton.setVisibility(View.GONE);
                hindiRadioButton.setVisibility(View.VISIBLE);
                marathiRadioButton.setVisibility(View.GONE);
            } else {
                englishRadioButton.setVisibility(View.GONE);
                hindiRadioButton.setVisibility(View.GONE);
                marathiRadioButton.setVisibility(View.VISIBLE);
            }
            title.setText(getString(R.string.select_a_languauge));
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks English, then Hindi, then Marathi. A language counts only if it
                    // exists in the map and its button is checked; with none checked, a toast asks
                    // for a choice. The dialog stays open after a download starts.
                    if (isEnglish && englishRadioButton.isChecked()) {
                        downloadPdf(langPdfMap.get(String.valueOf(EnglishLangConstants.LANG_ID)).getLinkUrl());
                    } else if (isHindi && hindiRadioButton.isChecked()) {
                        downloadPdf(langPdfMap.get(String.valueOf(HindiLangConstants.LANG_ID)).getLinkUrl());
                    } else if (isMarathi && marathiRadioButton.isChecked()) {
                        downloadPdf(langPdfMap.get(String.valueOf(MarathiLangConstants.LANG_ID)).getLinkUrl());
                    } else {
                        Toast.makeText(PremiumLandingActivity.this, getString(R.string.please_select_one_option), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Cancel is the only control here that closes the dialog. Taps outside it are ignored
            // because of setCanceledOnTouchOutside(false).
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }catch (Exception e){}
    }

    // Fills up to six month cards in two rows from monthCurrentAffairMap. Each month has one of
    // three states: no PDF (gray, no action), locked (gray with unlock text, opens purchase) or
    // unlocked (black, opens the language dialog).
    private void drawCurrentAffairDigestUI() {
        try {
            LinearLayout first_line_pdf = (LinearLayout) freePdfLayout.findViewById(R.id.first_line_pdf);
            LinearLayout second_line_pdf = (LinearLayout) freePdfLayout.findViewById(R.id.second_line_pdf);
            TextView header_dynamic_cards = (TextView) freePdfLayout.findViewById(R.id.header_dynamic_cards);
            header_dynamic_cards.setText(getString(R.string.current_affair_digest));
            // Inflating with a non-null root attaches the layout and returns that root.
            // firstMonthPdf is therefore first_line_pdf itself, and the lookups below search
            // inside it.
            View firstMonthPdf = getLayoutInflater().inflate(R.layout.month_pdf_layout, first_line_pdf);
            View secondMonthPdf = getLayoutInflater().inflate(R.layout.month_pdf_layout, second_line_pdf);
            TextView header_1 = (TextView) firstMonthPdf.findViewById(R.id.header_month1);
            TextView subHeader_1 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month1);
            TextView header_11 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month11);
            TextView header_2 = (TextView) firstMonthPdf.findViewById(R.id.header_month2);
            TextView subHeader_2 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month2);
            TextView header_21 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month21);
            TextView header_3 = (TextView) firstMonthPdf.findViewById(R.id.header_month3);
            TextView subHeader_3 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month3);
            TextView header_31 = (TextView) firstMonthPdf.findViewById(R.id.subheader_month31);

            TextView secondMonth_header_1 = (TextView) secondMonthPdf.findViewById(R.id.header_month1);
            TextView secondMonth_subHeader_1 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month1);
            TextView secondMonth_header_11 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month11);
            TextView secondMonth_header_2 = (TextView) secondMonthPdf.findViewById(R.id.header_month2);
            TextView secondMonth_subHeader_2 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month2);
            TextView secondMonth_header_21 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month21);
            TextView secondMonth_header_3 = (TextView) secondMonthPdf.findViewById(R.id.header_month3);
            TextView secondMonth_subHeader_3 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month3);
            TextView secondMonth_header_31 = (TextView) secondMonthPdf.findViewById(R.id.subheader_month31);

            final LinearLayout firstMonthLayout = (LinearLayout) firstMonthPdf.findViewById(R.id.firstmonthLL);
            LinearLayout secondMonthLayout = (LinearLayout) firstMonthPdf.findViewById(R.id.secondmonthLL);
            LinearLayout thirdMonthLayout = (LinearLayout) firstMonthPdf.findViewById(R.id.thirdmonthLL);

            final LinearLayout secondPdfFirstMonthLayout = (LinearLayout) secondMonthPdf.findViewById(R.id.firstmonthLL);
            LinearLayout secondPdfSecondMonthLayout = (LinearLayout) secondMonthPdf.findViewById(R.id.secondmonthLL);
            LinearLayout secondPdfThirdMonthLayout = (LinearLayout) secondMonthPdf.findViewById(R.id.thirdmonthLL);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);

            cal.getTime();
            // Iterates in the map's insertion order. Counter values 0 to 2 fill the first row and
            // 3 to 5 the second.
            Set<Integer> intSet = monthCurrentAffairMap.keySet();
            int counter = 0;
            for (int i : intSet) {
                TextView header = null;
                TextView subHeader = null;
                TextView headerExtra = null;
                LinearLayout monthLayout = null;
                if (counter == 0) {
                    header = header_1;
                    subHeader = subHeader_1;
                    headerExtra = header_11;
                    monthLayout = firstMonthLayout;
                } else if (counter == 1) {
                    header = header_2;
                    subHeader = subHeader_2;
                    headerExtra = header_21;
                    monthLayout = secondMonthLayout;
                } else if (counter == 2) {
                    header = header_3;
                    subHeader = subHeader_3;
                    headerExtra = header_31;
                    monthLayout = thirdMonthLayout;
                } else if (counter == 3) {
                    header = secondMonth_header_1;
                    subHeader = secondMonth_subHeader_1;
                    headerExtra = secondMonth_header_11;
                    monthLayout = secondPdfFirstMonthLayout;
                } else if (counter == 4) {
                    header = secondMonth_header_2;
                    subHeader = secondMonth_subHeader_2;
                    headerExtra = secondMonth_header_21;
                    monthLayout = secondPdfSecondMonthLayout;
                } else if (counter == 5) {
                    header = secondMonth_header_3;
                    subHeader = secondMonth_subHeader_3;
                    headerExtra = secondMonth_header_31;
                    monthLayout = secondPdfThirdMonthLayout;
                }

                // A month with no entry in the download-link map shows its extra label and gray
                // text, and gets no click listener.
                if (mapCAPdfSorted == null || !mapCAPdfSorted.containsKey(monthCurrentAffairMap.get(i).getMonthYear())) {
                    if (headerExtra != null)
                        headerExtra.setVisibility(View.VISIBLE);
                    if (header != null)
                        header.setTextColor(getResources().getColor(R.color.gray));
                    if (subHeader != null)
                        subHeader.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    Map<String, CAPdfData> langPdfMap = mapCAPdfSorted.get(monthCurrentAffairMap.get(i).getMonthYear());

                    if (langPdfMap != null && langPdfMap.size() > 0) {
                        // Only the first language entry's status decides whether the whole month
                        // is locked.
                        Map.Entry<String, CAPdfData> entry = langPdfMap.entrySet().iterator().next();
                        CAPdfData capDFData = entry.getValue();
                        // status 1 marks an unlocked PDF
                        if (capDFData != null && capDFData.getStatus() != 1) {
                            if (headerExtra != null) {
                                headerExtra.setVisibility(View.VISIBLE);
                                headerExtra.setText(getString(R.string.unlock_now));
                            }
                            if (header != null)
                                header.setTextColor(getResources().getColor(R.color.gray));
                            if (subHeader != null)
                                subHeader.setTextColor(getResources().getColor(R.color.gray));
                            // A locked month sends the tap to the purchase flow and records which
                            // card led there.
                            monthLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleBuyNow();
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "Join Plus", "PDF card");
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            // The listener captures the month key and reads mapCAPdfSorted again
                            // at tap time.
                            final int finalI = i;
                            if (headerExtra != null)
                                headerExtra.setVisibility(View.GONE);
                            if (header != null) {
                                header.setVisibility(View.VISIBLE);
                                header.setTextColor(getResources().getColor(R.color.black));
                            }

                            if (subHeader != null) {
                                subHeader.setVisibility(View.VISIBLE);
                                subHeader.setTextColor(getResources().getColor(R.color.black));
                            }

                            monthLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showDialogForDownloadPdf(mapCAPdfSorted.get(monthCurrentAffairMap.get(finalI).getMonthYear()));
                                }
                            });

                        }
                    }
                }
                counter++;
            }
        }catch (Exception e){
        }
    }

    // Grid adapter over examList. getCount returns 0 when the map is null. getView inflates a new
    // cell every time and ignores convertView.
    public class GridIconDrivenMenu extends BaseAdapter {

        public int getCount() {
            return examList != null ? examList.size() : 0;
        }

        public GridIconDrivenMenu() {
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = getLayoutInflater().inflate(R.layout.premium_exam_item, parent, false);
            try{
                ImageView examIcon = (ImageView) itemView.findViewById(R.id.examIcon);
                TextView testNumber = (TextView) itemView.findViewById(R.id.count);
                TextView examNameTst = (TextView) itemView.findViewById(R.id.examNameTst);
                LinearLayout gridItemLayout = itemView.findViewById(R.id.gridItemLyt);
                // Each lookup turns the position into a key through a fresh key array, so every
                // field comes from the same exam entry.
                testNumber.setText(fromHtml(examList.get(examList.keySet().toArray()[position].toString()).getTestNumber()));
                Picasso.with(PremiumLandingActivity.this).load(examList.get(examList.keySet().toArray()[position].toString()).getIcon()).placeholder(R.drawable.banking).into(examIcon);
                examNameTst.setText(fromHtml(examList.get(examList.keySet().toArray()[position].toString()).getExamName()));
                // Fires for the deep-linked exam while its cell is built. getView can run more
                // than once for a position, but drawExamDetailDialog dismisses any showing dialog
                // first, so only one stays open.
                if (deeplinkedExamId > 0 && deeplinkedExamId == Integer.parseInt(examList.keySet().toArray()[position].toString())) {
                    try {
                        // The exam type id comes from the first upcoming exam. If that list is
                        // empty or the id is not numeric, the exception is caught and no dialog
                        // opens.
                        drawExamDetailDialog(examList.get(examList.keySet().toArray()[position].toString()).getUpcomingExams(), position, Integer.parseInt(examList.get(examList.keySet().toArray()[position].toString()).getUpcomingExams().get(0).getExamTypeId()));
                    } catch (Exception e) {
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "View Plus Exam Details", examList.get(examList.keySet().toArray()[position].toString()).getExamName());
                    } catch (Exception e) {
                    }
                }
                gridItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            drawExamDetailDialog(examList.get(examList.keySet().toArray()[position].toString()).getUpcomingExams(), position, Integer.parseInt(examList.get(examList.keySet().toArray()[position].toString()).getUpcomingExams().get(0).getExamTypeId()));
                        } catch (Exception e) {
                        }

                        try {
                            AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "View Plus Exam Details", examList.get(examList.keySet().toArray()[position].toString()).getExamName());
                        } catch (Exception e) {
                        }
                    }
                });
                // When the last cell is built, the grid's height is set to its current height plus
                // 100 pixels, with a 40-pixel left margin.
                if (position == examList.size() - 1) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            gridViewDc.getHeight() + 100);
                    lp.setMargins(40, 0, 0, 0);
                    gridViewDc.setLayoutParams(lp);
                }
            }
            catch (Exception e){

            }
            try {
                // For a pdf deep link, the page scrolls once the last grid cell exists, to the
                // digest section's top measured against rlRoot.
                if (position == examList.size() - 1 && isScroll) {
                    csvcrollView.smoothScrollTo(0, getRelativeTop(rlRoot, freePdfLayout));

                }
            } catch (Exception e) {

            }
            return itemView;
        }
    }

    // Adds up getTop values while walking up the parents until myParentView. For example, a view
    // at top 30 inside a layout at top 200 that sits directly in the root gives 230. If
    // myParentView is not an ancestor, the walk reaches a parent that is not a View, the cast
    // throws, and the caller's catch absorbs it.
    public static int getRelativeTop(View myParentView, View myView) {
        if (myView.getParent() == myParentView) return myView.getTop();
        else return myView.getTop() + getRelativeTop(myParentView, (View) myView.getParent());
    }

    // examIndex is used to read examList again for the title and analytics. examTypeId is what the
    // join button stores in exam_id_new before checkout.
    public void drawExamDetailDialog(final LinkedList<PremiumUpcomingExamData> upcomingExamDataLinkedList, final int examIndex, final int examTypeId) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(PremiumLandingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.premium_layout_dialog_exam);
            dialog.setCanceledOnTouchOutside(true);
            TextView examName = (TextView) dialog.findViewById(R.id.examName);
            TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tabLayoutPremium);
            final ShimmerFrameLayoutLegacy shimmerFrameLayout = dialog.findViewById(R.id.shimmer_view_container);
            final CustomViewPager viewPager = (CustomViewPager) dialog.findViewById(R.id.viewPager);
            ImageView closeIcon = (ImageView) dialog.findViewById(R.id.closeIcon);
            Button joinNowDialogButton = (Button) dialog.findViewById(R.id.joinNowDialogButton);
            examName.setText(fromHtml(examList.get(examList.keySet().toArray()[examIndex].toString()).getExamName()));
            PremiumLandingActivity.CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this, upcomingExamDataLinkedList);
            viewPager.setAdapter(customPagerAdapter);
            // setupWithViewPager creates one tab per page, titled by getPageTitle. The custom tab
            // views below can be set only after those tabs exist.
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try {
                        // Reports the upcoming exam at the pager's current item when a tab is
                        // selected.
                        AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Exam Test Info Page", "Switch Exam Tabs", ((PremiumUpcomingExamData) examList.get(examList.keySet().toArray()[examIndex].toString()).getUpcomingExams().get(viewPager.getCurrentItem())).getUpcomingExamName());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
                tv.setText(tabLayout.getTabAt(i).getText());
                //noinspection ConstantConditions
                tabLayout.getTabAt(i).setCustomView(tv);
            }

            joinNowDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the exam id before handleBuyNow reads it. handleBuyNow then resets it
                    // to 0 after copying it into the checkout intent.
                    exam_id_new = examTypeId;
                    handleBuyNow();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Exam Test Info Page", "Join Plus", ((PremiumUpcomingExamData) examList.get(examList.keySet().toArray()[examIndex].toString()).getUpcomingExams().get(viewPager.getCurrentItem())).getUpcomingExamName());
                    } catch (Exception e) {
                    }
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the dialog field at tap time, which is the dialog opened most
                    // recently.
                    dialog.dismiss();
                }
            });
            try {
                // Shimmer settings are applied before the animation starts. A failure here is
                // ignored so the dialog still shows.
                shimmerFrameLayout.setBaseAlpha(0.8f);
                shimmerFrameLayout.setDropoff(0.1f);
                shimmerFrameLayout.setIntensity(0.35f);
                shimmerFrameLayout.startShimmerAnimation();
            } catch (Exception e) {
            }
            dialog.show();
            // The exam info page is tracked only after the dialog has been shown.
            AnalyticsManager.AddTrackEvent(this, "Plus Exam Test Info Page");
        } catch (Exception e) {

        }
    }

    // Builds one page per upcoming exam. instantiateItem returns the page view itself as the key,
    // so isViewFromObject compares by identity, and destroyItem removes that same view.
    public class CustomPagerAdapter extends PagerAdapter {
        private Context context;
        private LinkedList<PremiumUpcomingExamData> list;

        public CustomPagerAdapter(Context context, LinkedList<PremiumUpcomingExamData> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getUpcomingExamName();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.premium_layout_dialog_exam_tab_item, null, false);
            TextView upcomingExamName = (TextView) layout.findViewById(R.id.upcomingExamName);
            TextView launchData = (TextView) layout.findViewById(R.id.launchData);
            TextView staticTextExamName = (TextView) layout.findViewById(R.id.staticTextExamName);
            CustomGridView customGridView = (CustomGridView) layout.findViewById(R.id.gridViewExamItem);
            GridExamItem gridExamItem = new GridExamItem(list.get(position).getKeyFeatures());
            customGridView.setAdapter(gridExamItem);
            customGridView.setVerticalScrollBarEnabled(false);
            ImageView examIcon = (ImageView) layout.findViewById(R.id.examLogo);
            upcomingExamName.setText(fromHtml(list.get(position).getUpcomingExamName()));
            // The launch date line is hidden when the date is null or empty. Otherwise it is
            // prefixed with the localized "available on" text.
            if (list.get(position).getLaunchDate()!=null && !list.get(position).getLaunchDate().equalsIgnoreCase("")) {
                launchData.setText(fromHtml(getString(R.string.available_on) + ": " + list.get(position).getLaunchDate()));
            } else {
                launchData.setVisibility(View.GONE);
            }
            staticTextExamName.setText(fromHtml(list.get(position).getTitleText()));
            Picasso.with(PremiumLandingActivity.this).load(list.get(position).getIcon()).placeholder(R.drawable.banking).into(examIcon);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    // Shows key feature name and value pairs. The key and value arrays are taken from the same
    // LinkedHashMap, so the same position pairs a name with its own value.
    public class GridExamItem extends BaseAdapter {
        public LinkedHashMap<String, String> keyFeatures;

        public GridExamItem(LinkedHashMap<String, String> keyFeatures) {
            this.keyFeatures = keyFeatures;
        }

        @Override
        public int getCount() {
            return keyFeatures.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View dialog = getLayoutInflater().inflate(R.layout.premium_layout_dialog_exam_tab_item_grid_item, parent, false);
            try {
                TextView keyFeaturesName = (TextView) dialog.findViewById(R.id.fullLength);
                TextView keyFeaturesValue = (TextView) dialog.findViewById(R.id.fullLengthValue);
                keyFeaturesName.setText(fromHtml(keyFeatures.keySet().toArray()[position].toString()));
                keyFeaturesValue.setText(fromHtml(keyFeatures.values().toArray()[position].toString()));
            } catch (Exception e) {
            }
            return dialog;
        }
    }

    // Forwarded to checkout as is_night_mode_flag. No code in this file assigns it after
    // initialization.
    private boolean isNightMode = false;

    // Views are bound and the EventBus registered before ConfigureData starts, because the
    // worker's event drives drawing on those views. An exception anywhere in the try skips the
    // rest of the setup without a message.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.premium_layout_landing);
            backBtn = (TextView) findViewById(R.id.backBtn);
            backBtn.setOnClickListener(this);
            topText = (TextView) findViewById(R.id.topText);
            headText = (TextView) findViewById(R.id.headText);
            subHeadText = (TextView) findViewById(R.id.subHeadText);
            header_dynamic_cards = (TextView) findViewById(R.id.header_dynamic_cards);
            callBtn = (TextView) findViewById(R.id.callBtn);
            callBtn.setOnClickListener(this);

            whatsappBtn = (TextView) findViewById(R.id.whatsappBtn);
            whatsappBtn.setOnClickListener(this);


            faqBtn = (TextView) findViewById(R.id.faqBtn);
            staticTextExam = (TextView) findViewById(R.id.staticText);
            staticTextTop = (TextView) findViewById(R.id.staticTextTop);
            subTextTop = (TextView) findViewById(R.id.subTextTop);
            faqBtn.setOnClickListener(this);
            gridViewDc = (CustomGridView) findViewById(R.id.gridViewDc);
            joinButton = (LinearLayout) findViewById(R.id.joinButton);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            csvcrollView = (CustomScrollViewCopy) findViewById(R.id.csv_scroll_view);


            csvcrollView.setFillViewport(true);
            llSyncNow = findViewById(R.id.ll_sync_now);
            tvSyncNowText = findViewById(R.id.tv_sync_now);
            ivSyncNowIcon = findViewById(R.id.iv_sync_now_icon);
            joinButton.setOnClickListener(this);

            // Created before the worker thread runs, since fetchCAPdfUrls adds months to it.
            monthCurrentAffairMap = new LinkedHashMap<>();
            freePdfLayout = (LinearLayout) findViewById(R.id.free_pdf_ll);
            rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
            leftBottomView = (View) findViewById(R.id.first_layout);
            redeemCode = (TextView) findViewById(R.id.redeem);
            amazonLL = (ImageView) findViewById(R.id.linearLayout1);
            paytmMallLL = (ImageView) findViewById(R.id.linearLayout2);
            joinNowBtnLL = (LinearLayout) findViewById(R.id.joinNowBtnBottom);
            recyclerViewHoriz = (RecyclerView) findViewById(R.id.recycler_view);
            csvcrollView.setVisibleHideView(joinNowBtnLL);
            csvcrollView.setRecyclerViewHoriz(recyclerViewHoriz);
            llBottomCarouselView = (LinearLayout) findViewById(R.id.ll_bottom_carousel_view);
            adLayout = findViewById(R.id.ad_include);


            amazonLL.setOnClickListener(this);
            paytmMallLL.setOnClickListener(this);
            redeemCode.setOnClickListener(this);
            // Registration comes before the worker starts. A post with no subscriber registered
            // yet would otherwise be lost.
            eventBus = new EventBus();
            eventBus.register(this);
            // The sync row is shown only to logged-in users.
            if (AccountCommon.IsLoggedIn(this)) {
                llSyncNow.setVisibility(View.VISIBLE);
            } else {
                llSyncNow.setVisibility(View.GONE);
            }
            //animate the icon
            final Animation syncRotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // A repeat count of 100 at 1000 ms each keeps the icon turning for about 101 seconds,
            // unless CheckForPlus cancels it first.
            syncRotation.setRepeatCount(100);
            syncRotation.setDuration(1000);
            try {
                llSyncNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isclicked) {
                            isclicked = true;
                            tvSyncNowText.setText(R.string.syncing);
                            ivSyncNowIcon.setAnimation(syncRotation);
                            syncRotation.start();
                            new CheckForPlus(PremiumLandingActivity.this, syncRotation).start();
                        }
                    }
                });
            } catch (Exception e) {
            }
            // Must run before ConfigureData and the grid use deeplinkedExamId and isScroll.
            handleIntent();
            showHideProgress(true);
            new ConfigureData(LOAD_DATA).start();
            AdShowCommon.showDFPAd(adLayout, getApplicationContext(), "AD_UNIT_ID_PLACEHOLDER", false);
        }
        catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        try{
            // Removes the ad views when the activity is destroyed.
            if(adLayout!=null){
                adLayout.removeAllViews();
            }
        }catch (Exception e){}
        super.onDestroy();
    }

    // Runs the profile sync and the membership check off the main thread, then posts every UI
    // change through a handler on the main looper.
    public class CheckForPlus extends Thread {
        public Context context;
        public Animation animation;

        public CheckForPlus(Context context, Animation animation) {
            this.context = context;
            this.animation = animation;
        }

        @Override
        public void run() {
            super.run();
            try {
                final Handler mainHandler = new Handler(context.getMainLooper());
                // The sync and the membership check run one after the other on this thread. The
                // sync finishes before isUserPlus is read.
                new SendToNewApi(context).syncUserCompleteProfile(100);
                boolean isPlus = new IxsaNoPlus().isUserPlus();
                if (isPlus) {
                    // For a member: resets the sync row, opens the dashboard and finishes this
                    // activity.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isclicked = false;
                            tvSyncNowText.setText(R.string.sync_now);
                            Toast.makeText(context, R.string.already_plus_member, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, PlusDashBoardActivity.class);
                            startActivity(intent);
                            PremiumLandingActivity.this.finish();//finishing activity
                        }
                    });
                    // Three seconds later, starts the app's launch activity with CLEAR_TOP through
                    // the captured context, then stops the icon animation.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Context context1 = context.getApplicationContext();
                            Intent i = context1.getPackageManager()
                                    .getLaunchIntentForPackage(context1.getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(i);
                            animation.cancel();
                        }
                    }, 3000);
                } else {
                    // For a non-member, the animation stops and the row can be tapped again.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            animation.cancel();
                            isclicked = false;
                            tvSyncNowText.setText(R.string.sync_now);
                            Toast.makeText(context, R.string.not_tyariplus_member, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    // Dispatches by view id. The catch absorbs failures, including the checked encoding exception
    // from URLEncoder and a missing premiumModelData before loading ends.
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.backBtn:
                    onBackPressed();
                    // onBackPressed has already opened home and finished this activity, so this
                    // finish changes nothing further.
                    finish();
                    break;
                case R.id.callBtn:
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Opens the dialer with the remote-config number filled in; the call is not
                    // placed.
                    intent.setData(Uri.parse("tel:" + new RemoteConfigCommon().getPaymentPhoneNumber()));
                    startActivity(intent);
                    break;
                case R.id.faqBtn:
                    new DynamicCardCTAPresenter(this, null, 0, null).handleCTAClick(premiumModelData.getFaqCTA());
                    break;
                case R.id.joinButton:
                    handleBuyNow();
                    AnalyticsManager.sendAnalyticsEvent(this, "Plus Home Page", "Join Plus", "Plus Home Page");
                    break;
                // The two store image buttons each open a remote-config link in whichever app
                // handles it, and each records its own analytics label.
                case R.id.linearLayout1:
                    Uri uri = Uri.parse(new RemoteConfigCommon().getAmazonTyariplusLink());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "Join Plus", "Plus Prepaid Amazon");
                    break;
                case R.id.linearLayout2:
                    Uri uri1 = Uri.parse(new RemoteConfigCommon().getPaytmMallTyariplusLink());
                    i = new Intent(Intent.ACTION_VIEW, uri1);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "Join Plus", "Plus Prepaid PayTM");
                    break;
                case R.id.redeem:
                    try {
                        startActivity(new Intent(PremiumLandingActivity.this, PrepaidActivity.class));
                    } catch (Exception e) {

                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PremiumLandingActivity.this, "Plus Home Page", "Join Plus", "Redeem Prepaid TyariPlus Coupon");
                    } catch (Exception e) {
                    }
                    break;
                case R.id.whatsappBtn:
                    PackageManager packageManager = getPackageManager();
                    i = new Intent(Intent.ACTION_VIEW);
                    // Builds a send link with the remote-config number and an empty message. It
                    // opens only if the package set below resolves it; otherwise the tap does
                    // nothing.
                    String url = "https://api.whatsapp.com/send?phone=" + new RemoteConfigCommon().getWhatsAppNumber() + "&text=" + URLEncoder.encode("", "UTF-8");
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        startActivity(i);
                    }
                    break;
            }
        }
        catch (Exception e){}
    }

    // Delivered on the main thread for each EventBusContext posted on this activity's bus. It
    // hides the progress layout before drawing.
    public void onEventMainThread(EventBusContext event) {
       try {
           showHideProgress(false);
           drawDataLayout();
       }
       catch (Exception e){}
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs every time the activity becomes visible, not only on first creation.
            AnalyticsManager.AddTrackEvent(this, "Plus Home Page");
            CommonDataWrapper.getInstance().setNextPageLaunchExpiry("Plus Home Page");
        } catch (Exception e) {

        }
    }

    public static Spanned fromHtml(String text) {
        // On API 24 and later, the legacy mode keeps the older parsing behavior. Older versions
        // fall back to the single-argument call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }
}
