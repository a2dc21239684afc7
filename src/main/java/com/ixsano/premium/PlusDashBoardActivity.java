/*
 * Shows a premium member's dashboard: a profile card with days left on the plan, a renewal card
 * and expiry dialog, a counseling booking web view or a booked-appointment card, and a six-month
 * grid of downloadable digest PDFs. onCreate binds the views and starts DataLoadThread. That
 * thread loads the profile, PDF links, counseling status and plan dates in the background and
 * writes them into activity fields. It then posts an EventBusContext to a private EventBus, and
 * onEventMainThread draws the sections from those fields on the main thread. The full PDF list
 * opens as a fragment over the main layout, and onBackPressed pops it and restores that layout.
 */
package com.ixsano.premium;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.OrderHistoryData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.common.DynamicCardCTAPresenter;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.ui.CircleTransform;
import com.ixsano.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Registered for four deep link forms: two schemes, each with and without a trailing slash, all
 * opening this same screen.
 */
@DeepLink({"inapp://examprep.example/myplus", "inapp://examprep.example/myplus/", "https://examprep.example/myplus", "https://examprep.example/myplus/"})
public class PlusDashBoardActivity extends CommonBaseActivity {
    // Action codes for DataLoadThread and EventBusContext. AFTER_DATA_LOAD and PLAN_UNREAD are
    // handled in onEventMainThread.
    private static final int DATA_LOAD = 60;
    private static final int AFTER_DATA_LOAD = 61;
    private static final int REFRESH_EXAM = 62;
    private static final int PLAN_UNREAD = 63;
    // Premium config for the user's language medium, filled by DataLoadThread. It stays null when
    // no premium JSON is cached, and then the renew and FAQ taps do nothing, because their
    // handlers either catch the resulting exception or check for null first.
    private PremiumModelData premiumModelData;
    private Button joinNowBtn;
    private Button viewDetailBtn;
    private WebView browser;
    private Toolbar toolbar;
    private TextView callBtn;
    private TextView emailBtn;
    private ImageView imgProfile;
    private UserData userData;
    // Days from today to the plan expiry, as returned by DateTimeHelper.daysBetweenTwoDate. Zero
    // or less makes the profile card show the expired text instead of a count.
    private long daysDiffLeft;
    // Length of the plan in days, computed as expiry minus start. Only a positive value lets the
    // product loop in DataLoadThread pick a subscription length.
    private long daysDiff;
    // Plan length in months, shown in the unlimited tests text and compared with the counseling
    // threshold. It stays 12 when premium JSON is missing or no product's validity matches the
    // plan length.
    private int tyariplusMonthsSubscription = 12;
    // Order id of the matched product, taken from the local order table. It becomes the support
    // email subject when it is not blank and not the literal text null.
    private String orderNo;
    // Assigned only in showAllAvailablePdfs. Until the PDF list is first opened it is null, so
    // back skips the fragment pop and goes straight to the superclass.
    public FragmentManager fragmentManager;
    private FrameLayout examChangeFragment;
    private ArrayList<String> examChoiceNames;
    private LinearLayout mainUILL;
    // A separate bus instance rather than a shared default. This activity registers on it in
    // onCreate, and DataLoadThread posts to it.
    public EventBus eventBus;
    private TextView txtPersonName;
    private TextView txtEmailId;
    private TextView txtPhoneId;
    private TextView txtInfoId;
    private TextView txtDetail;
    public LinearLayout counselingPlaceHolder;
    private TextView txtwebViewHeader;
    private ProgressBar prgPlaceHolder;
    private TextView txtRenewCardHeader;
    private CounselingBookingStatusModel counselingBookingStatusModel;
    // Booking record chosen by fetchCounsellingDetails. A non-blank appointment date on it selects
    // the booked card instead of the booking web view.
    private CounselingCustomerInfo counselingCustomerInfo;
    private LinearLayout llAlreadyBooked;
    // Keyed by Calendar month index (0 to 11) and kept in insertion order, newest month first. Six
    // consecutive months never share an index, so each fill yields six entries, which
    // drawCurrentAffairDigestUI assigns to its six tiles in that order.
    public Map<Integer, CurrentAffairDigestModelData> monthCurrentAffairMap;
    public LinearLayout llCADFirst;
    public LinearLayout llCADSecond;
    private View viewRenewCard;
    private TextView viewAllPdfs;
    // PDF links keyed by a date string, then by language id. A TreeMap orders string keys
    // lexicographically, which equals date order for the yyyy-MM-dd HH:mm:ss form they are parsed
    // with. The last entry is therefore the newest month and the first entry the oldest.
    private TreeMap<String,Map<String,CAPdfData>> mapCAPdfSorted;
    private LinearLayout progressLayout;
    private MaterialProgressBar progressBar;
    private TextView loadingText;
    private TextView noResults;

    private TextView faqBtn;
    private TextView tvRedeemNow;
    private TextView tvCousellingText;
    private TextView tvUnlimtedTestText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_dash_board);
        // The bus must be registered before the load thread starts at the end of onCreate.
        // Otherwise the event it posts could arrive with no subscriber, and the progress layout
        // would never be hidden.
        eventBus = new EventBus();
        eventBus.register(this);
        llCADFirst = (LinearLayout) findViewById(R.id.ll_first_line);
        llCADSecond = (LinearLayout) findViewById(R.id.ll_second_line);
        counselingPlaceHolder = (LinearLayout) findViewById(R.id.placeHolderwbView);
        prgPlaceHolder = (ProgressBar) findViewById(R.id.prgBarPlaceHolder);
        callBtn = (TextView) findViewById(R.id.callBtn);
        emailBtn= (TextView) findViewById(R.id.emailBtn);
        tvCousellingText = (TextView) findViewById(R.id.tv_counselling_text);
        tvUnlimtedTestText = (TextView) findViewById(R.id.tv_unlimited_test);

        // Both buttons route to this activity's onClick override, which switches on the view id.
        callBtn.setOnClickListener(this);
        emailBtn.setOnClickListener(this);
        imgProfile = (ImageView) findViewById(R.id.profile_pic);
        mainUILL = (LinearLayout) findViewById(R.id.main_ui);
        examChangeFragment=(FrameLayout)findViewById(R.id.examChangeFragment);
        llAlreadyBooked = (LinearLayout) findViewById(R.id.prebooked_ll);
        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
        loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
        noResults = (TextView) findViewById(R.id.noResultsTextHomepage);
        // The progress layout stays up until onEventMainThread hides it. The thread posts an event
        // both on its success path and from its catch during DATA_LOAD.
        progressLayout.setVisibility(View.VISIBLE);
        txtPersonName = (TextView)findViewById(R.id.txt_person_name);
        txtEmailId = (TextView)findViewById(R.id.txt_email_id);
        txtPhoneId = (TextView)findViewById(R.id.txt_phone_id);
        txtInfoId = (TextView)findViewById(R.id.txt_info_id);
        txtDetail = (TextView)findViewById(R.id.txt_detail);
        txtRenewCardHeader = (TextView)findViewById(R.id.header_dynamic_cards);
        viewAllPdfs = (TextView)findViewById(R.id.viewallCA);
        faqBtn = (TextView)findViewById(R.id.faqBtn);
        faqBtn.setOnClickListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.my_tyari_plus));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        browser = (WebView) findViewById(R.id.wbView);
        txtwebViewHeader = (TextView)findViewById(R.id.header_book_now);
        joinNowBtn = (Button) findViewById(R.id.joinNowBtn);
        viewDetailBtn = (Button) findViewById(R.id.viewDetailBtn);
        viewRenewCard = findViewById(R.id.renew_plus);
        // Created here, before the thread starts, because fetchCAPdfUrls fills it from the
        // background thread.
        monthCurrentAffairMap = new LinkedHashMap<Integer, CurrentAffairDigestModelData>();

        tvRedeemNow = (TextView) findViewById(R.id.tv_redeem_now);
        // Opens the prepaid screen directly. The expiry dialog sets the same action on its own
        // button, which uses the same id inside the dialog layout.
        tvRedeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlusDashBoardActivity.this,PrepaidActivity.class );
                startActivity(intent);
            }
        });

        // DATA_LOAD runs the full load. The thread never touches views and hands off to the main
        // thread only through eventBus.
        DataLoadThread dataLoadThread = new DataLoadThread(DATA_LOAD);
        dataLoadThread.start();
    }

    // Hands the URL to a browser app with ACTION_VIEW, first pinned to one browser package. If
    // that package has no matching activity, the intent goes to whatever app the system resolves.
    // The analytics event is sent after the launch, and its failure is ignored so it cannot affect
    // the download.
    private void downloadPdf(String urlValue){
        Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(urlValue));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setPackage("com.android.chrome");
        try {
            startActivity(i);

        }catch (ActivityNotFoundException e){
            // Clearing the package turns the pinned intent back into an open ACTION_VIEW that the
            // system resolves normally.
            i.setPackage(null);
            startActivity(i);
        }
        try {
            AnalyticsManager.sendAnalyticsEvent(PlusDashBoardActivity.this,"My Plus Home Page" , "Download Plus PDF" , urlValue );

        }catch (Exception e){}
    }
    // Runs loading work off the main thread and reports through eventBus. Every field it writes is
    // set before the post, so onEventMainThread reads finished values.
    public class DataLoadThread extends Thread {
        public int actionCode;
        public DataLoadThread(int actionCode) {
            this.actionCode = actionCode;
        }
        public void run() {
            super.run();
            // Set only once both day counts are computed. The catch uses it to choose between the
            // full dashboard and the profile-only fallback.
            boolean planRead = false;

            try {
                if (actionCode == DATA_LOAD) {

                    long diffMiliSec;
                    // The profile is read up to three times. First after one getProfile call,
                    // again after a second call if that result is incomplete, and a third time
                    // after a server sync, only when it is still incomplete and the device is
                    // online. Incomplete means the user data, the customer, the contact number or
                    // the email is null, or the email is empty.
                    UserDataWrapper.getInstance().getProfile();
                    userData = UserProfileData.getInstance().getUserData();
                    if(userData == null || userData.getCustomer() == null || userData.getCustomer().getContact_num() == null || userData.getCustomer().getEmail() == null ||
                            userData.getCustomer().getEmail().equals("")){
                        UserDataWrapper.getInstance().getProfile();
                        userData = UserProfileData.getInstance().getUserData();
                        if(userData == null || userData.getCustomer() == null || userData.getCustomer().getContact_num() == null || userData.getCustomer().getEmail() == null ||
                                userData.getCustomer().getEmail().equals("")){
                            if(NetworkCommon.IsConnected(PlusDashBoardActivity.this)) {
                                SendToNewApi sendToNewApi = new SendToNewApi(PlusDashBoardActivity.this);
                                // The sync runs on this background thread before the third read.
                                // Offline, userData keeps whatever the second read returned.
                                sendToNewApi.syncUserCompleteProfile(100);
                                UserDataWrapper.getInstance().getProfile();
                                userData = UserProfileData.getInstance().getUserData();
                            }
                        }
                    }
                    // PDF links and counseling status are fetched before the plan dates, so their
                    // results are in place even if the date parsing below throws. Both methods
                    // swallow their own exceptions.
                    fetchCAPdfUrls();
                    fetchCounsellingDetails();

                    // start holds the expiry date and end the start date, so diffMiliSec is the
                    // plan length. For example, a plan that expires 365 days after it starts gives
                    // a daysDiff of 365. toDays drops any partial day.
                    Date start = new Date(DateTimeHelper.getMilliSecondsFromDateTime(AccountCommon.premiumAccountExpiredString(IxsaNoApp.getCustomAppContext()), "yyyy-MM-dd"));
                    Date end = new Date(DateTimeHelper.getMilliSecondsFromDateTime(AccountCommon.premiumAccountStartedString(IxsaNoApp.getCustomAppContext()), "yyyy-MM-dd"));
                    diffMiliSec = start.getTime() - end.getTime();
                    daysDiff = TimeUnit.MILLISECONDS.toDays(diffMiliSec);

                    // Counts days from today to expiry, with both dates parsed as yyyy-MM-dd in
                    // the English locale. The expiry is read straight from UserProfileData. A null
                    // customer or null expiry therefore throws here, before planRead is set, and
                    // the catch posts PLAN_UNREAD.
                    daysDiffLeft = DateTimeHelper.daysBetweenTwoDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(DateTimeHelper.GetCurrentDate()),
                            new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired()));
                    planRead = true;

                    //get premium Object
                    PremiumModel premium = CommonDataWrapper.getInstance().getPremiumJson();
                    if(premium != null) {
                        // Premium data is keyed by the language medium type as a string. With no
                        // entry for that key, premiumModelData is null and the next line throws.
                        // Because planRead is already true, the catch then posts AFTER_DATA_LOAD,
                        // with the plan still counted as 12 months.
                        premiumModelData = premium.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PlusDashBoardActivity.this)));
                        Map<String, ProductData> premiumProducts = premiumModelData.getTyariPLUsProducts();
                        if(premiumProducts != null && daysDiff>0) {
                            for (Map.Entry<String, ProductData> entry : premiumProducts.entrySet()) {
                                // Matches a product whose validity in whole 30-day months equals
                                // the plan length in whole 30-day months. For example, a 365-day
                                // plan gives 12, and products with a validity of 360 or 365 both
                                // give 12. When several match, the last one iterated sets the
                                // months and the order number. A non-numeric validity throws
                                // NumberFormatException into the catch.
                                if (entry.getValue().getProductValidity() != null && (Integer.parseInt(entry.getValue().getProductValidity()) > 0) && ((Integer.parseInt(entry.getValue().getProductValidity()) / 30) == (daysDiff / 30))) {
                                    // The order lookup uses the current customer id and the
                                    // matched product id. When no order is found, orderNo keeps
                                    // its previous value.
                                    LocalCustomerDatabase localCustomerDatabase = new LocalCustomerDatabase(IxsaNoApp.getCustomAppContext());
                                    OrderHistoryData orderHistoryData = localCustomerDatabase.getOrderInfoByCustomerIdProductId(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), entry.getValue().getProductId());
                                    if (orderHistoryData != null)
                                        orderNo = orderHistoryData.getOrderIdText();
                                    tyariplusMonthsSubscription = Integer.parseInt(entry.getValue().getProductValidity()) / 30;
                                }
                            }
                        }
                    }
                    // The UI is drawn only from this event, which is delivered to
                    // onEventMainThread on the main thread. Any exception above skips this post,
                    // and the catch below posts an event instead so the progress layout is hidden.
                    eventBus.post(new EventBusContext(AFTER_DATA_LOAD));
                } else if (actionCode == REFRESH_EXAM) {
                    eventBus.post(new EventBusContext(REFRESH_EXAM));
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Once the plan dates are read, a later failure still draws the dashboard. Without
                // readable plan dates only the profile card is drawn, and no plan benefit opens.
                if (actionCode == DATA_LOAD)
                    eventBus.post(new EventBusContext(planRead ? AFTER_DATA_LOAD : PLAN_UNREAD));
            }
        }
    }
    // Loads the digest PDF link map and seeds monthCurrentAffairMap with six months. A server
    // fetch is attempted whether or not a cached map exists. A non-empty response is saved and
    // replaces the map, while a null or empty response leaves the cached map in use. An exception
    // before the sorted map is built leaves mapCAPdfSorted null and the month map empty.
    private void fetchCAPdfUrls(){
        try {
            Map<String, Map<String, CAPdfData>> pdfJsonMap = PlusDasboardCommon.getPdfUrlJsonFromSharedPreference();
            if (pdfJsonMap == null || !(pdfJsonMap.size() > 0)) {
                SendToNewApi sendToNewApi = new SendToNewApi(PlusDashBoardActivity.this);
                CAPdfResponseModelData responseModelData = sendToNewApi.fetchCurrentAffairDigestURLs();
                if (responseModelData != null && responseModelData.getDownloadLinks() != null && responseModelData.getDownloadLinks().size() > 0) {
                    PlusDasboardCommon.savePdfUrlJsonInSharedPreference(responseModelData.getDownloadLinks());
                    pdfJsonMap = responseModelData.getDownloadLinks();
                }
            }else{
                SendToNewApi sendToNewApi = new SendToNewApi(PlusDashBoardActivity.this);
                CAPdfResponseModelData responseModelData = sendToNewApi.fetchCurrentAffairDigestURLs();
                if (responseModelData != null && responseModelData.getDownloadLinks() != null && responseModelData.getDownloadLinks().size() > 0) {
                    PlusDasboardCommon.savePdfUrlJsonInSharedPreference(responseModelData.getDownloadLinks());
                    pdfJsonMap = responseModelData.getDownloadLinks();
                }
            }
            if (pdfJsonMap != null && pdfJsonMap.size() > 0) {
                // With more than six months available, the grid counts back from the newest month.
                // With six or fewer, it counts back from five months after the oldest, so
                // consecutive months starting at the oldest all land inside the six tiles.
                mapCAPdfSorted = new TreeMap<>(pdfJsonMap);
                if(mapCAPdfSorted.size()>0){
                    if(mapCAPdfSorted.size()>6){
                        String dateString = (String) mapCAPdfSorted.lastEntry().getKey();
                        // The key is parsed as yyyy-MM-dd HH:mm:ss into epoch milliseconds. Only
                        // its year and month matter, because the add methods reset the day and the
                        // time.
                        long dateValue = DateTimeHelper.getMilliSecondsFromDateTime(dateString,"yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dateValue);
                        addMonthInMapDecreasing(calendar);
                    }else{
                        // The iterator's first entry on a TreeMap is the lowest key, which here is
                        // the oldest month.
                        Map.Entry<String,Map<String,CAPdfData>> firstEntry = mapCAPdfSorted.entrySet().iterator().next();
                        String dateString = firstEntry.getKey();
                        long dateValue = DateTimeHelper.getMilliSecondsFromDateTime(dateString,"yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dateValue);
                        addMonthInMapIncreasing(calendar);
                    }
                }
            }

        }catch (Exception e){}
    }
    // Fills six entries, starting at the given month and stepping back one month at a time. For
    // example, a newest key in August gives Aug, Jul, Jun, May, Apr, Mar. Each entry holds the
    // short English month name, the four-digit year and the yyyy-MM-dd HH:mm:ss text of that
    // month's first day.
    private void addMonthInMapDecreasing(Calendar calendar){
        // Normalizing to midnight on day one makes the formatted text identical for any instant
        // within the month. HOUR_OF_DAY is set to 0 rather than cleared, so the result is midnight
        // whatever half of the day the input fell in.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        // Stepping back also crosses year boundaries, and the year is formatted per entry. A
        // January start therefore gives Jan, then Dec of the year before.
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
    }
    // Steps forward five months from the oldest PDF month, then fills six entries going back one
    // month each time. For example, an oldest key in January gives Jun, May, Apr, Mar, Feb, Jan.
    private void addMonthInMapIncreasing(Calendar calendar){
        // Calendar rolls the year forward when the five-month step passes December, so an oldest
        // month of October starts the fill at March of the next year.
        calendar.add(Calendar.MONTH,5);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
        calendar.add(Calendar.MONTH,-1);
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        monthCurrentAffairMap.put(calendar.get(Calendar.MONTH),new CurrentAffairDigestModelData(new SimpleDateFormat("MMM",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy",Locale.ENGLISH).format(calendar.getTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(calendar.getTime())));
    }
    // Asks the server for counseling bookings and keeps one record in counselingCustomerInfo. A
    // null, empty or record-less response falls back to the record saved in shared preferences.
    // Otherwise the chosen record is saved, so a later empty response can fall back to it.
    // Exceptions are swallowed, leaving whatever value was set before the failure.
    private void fetchCounsellingDetails(){
        try{
            SendToNewApi sendToNewApi = new SendToNewApi(PlusDashBoardActivity.this);
            counselingBookingStatusModel = sendToNewApi.checkBookingStatusForCounseling();
            if(counselingBookingStatusModel == null || counselingBookingStatusModel.getCustomerInfo() == null || !(counselingBookingStatusModel.getCustomerInfo().size()>0)){
                counselingCustomerInfo = PlusDasboardCommon.getCounsellingInfoFromSharedPreference();
            }else{
                if(counselingBookingStatusModel.getCustomerInfo().size()>1){
                    final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    // The comparator orders by date_modified descending and never returns 0 for two
                    // dates that both parse. A parse failure returns 0. The element at index 0
                    // after sorting is the one kept and saved.
                    Collections.sort(counselingBookingStatusModel.getCustomerInfo(), new Comparator<CounselingCustomerInfo>() {
                        @Override
                        public int compare(CounselingCustomerInfo lhs, CounselingCustomerInfo rhs) {
                            int result = 0;
                            try {
                                result = formatter.parse(lhs.getDate_modified()).after(formatter.parse(rhs.getDate_modified())) ? -1 : 1;
                            } catch (ParseException e) {
                                return result;
                            }
                            return result;
                        }
                    });
                    counselingCustomerInfo = counselingBookingStatusModel.getCustomerInfo().get(0);
                }else{
                    // A single record is taken as it is, without parsing its date.
                    counselingCustomerInfo = counselingBookingStatusModel.getCustomerInfo().get(0);
                }
                PlusDasboardCommon.saveCounsellingInfo(counselingCustomerInfo);
            }
        }catch (Exception e){}
    }
    // Asks which language version of one month's PDF to download. A radio button is shown for each
    // language id present as a key in linkMap, and the final else branch, reached when neither
    // English nor Hindi is present, shows only Marathi. Download opens the checked language's link
    // through downloadPdf and leaves the dialog open. A toast appears when no usable option is
    // checked.
    private void showDialogForDownloadPdf(final Map<String,CAPdfData> linkMap){

        try {
            boolean lang_english_available = linkMap.containsKey(String.valueOf(EnglishLangConstants.LANG_ID));
            boolean lang_hindi_available = linkMap.containsKey(String.valueOf(HindiLangConstants.LANG_ID));
            boolean lang_marathi_available = linkMap.containsKey(String.valueOf(MarathiLangConstants.LANG_ID));

            // create() keeps this one dialog instance, so the Cancel handler can dismiss exactly
            // it.
            final AlertDialog builder = new AlertDialog.Builder(this).create();

            final View customView = getLayoutInflater().inflate(R.layout.plus_dashboard_dialog_pdf_download, null);
            builder.setView(customView);

            TextView headHeader = (TextView) customView.findViewById(R.id.header_dynamic_cards);
            RadioButton engRadio = (RadioButton) customView.findViewById(R.id.eng_radio_button);
            RadioButton hindiRadio = (RadioButton) customView.findViewById(R.id.hindi_radio_button);
            RadioButton marathiRadio = (RadioButton) customView.findViewById(R.id.marathi_radio_button);
            final TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
            TextView tvDownload = (TextView) customView.findViewById(R.id.tv_download);
            if (lang_english_available && lang_hindi_available && lang_marathi_available) {
                engRadio.setVisibility(View.VISIBLE);
                hindiRadio.setVisibility(View.VISIBLE);
                marathiRadio.setVisibility(View.VISIBLE);
            } else if (lang_english_available && lang_hindi_available) {
                engRadio.setVisibility(View.VISIBLE);
                hindiRadio.setVisibility(View.VISIBLE);
                marathiRadio.setVisibility(View.GONE);
            } else if (lang_english_available && lang_marathi_available) {
                engRadio.setVisibility(View.VISIBLE);
                hindiRadio.setVisibility(View.GONE);
                marathiRadio.setVisibility(View.VISIBLE);
            } else if (lang_hindi_available && lang_marathi_available) {
                engRadio.setVisibility(View.GONE);
                hindiRadio.setVisibility(View.VISIBLE);
                marathiRadio.setVisibility(View.VISIBLE);
            } else if (lang_english_available) {
                engRadio.setVisibility(View.VISIBLE);
                hindiRadio.setVisibility(View.GONE);
                marathiRadio.setVisibility(View.GONE);
            } else if (lang_hindi_available) {
                engRadio.setVisibility(View.GONE);
                hindiRadio.setVisibility(View.VISIBLE);
                marathiRadio.setVisibility(View.GONE);
            } else {
                engRadio.setVisibility(View.GONE);
                hindiRadio.setVisibility(View.GONE);
                marathiRadio.setVisibility(View.VISIBLE);
            }
            headHeader.setText(getString(R.string.select_a_languauge));
            // These final copies let the anonymous click listener capture the availability flags.
            final boolean finalLang_english_available = lang_english_available;
            final boolean finalLang_hindi_available = lang_hindi_available;
            final boolean finalLang_marathi_available = lang_marathi_available;
            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch needs both the key and the checked state, so linkMap.get is
                    // called only for a key known to be present.
                    if (finalLang_english_available && engRadio.isChecked()) {
                        downloadPdf(linkMap.get(String.valueOf(EnglishLangConstants.LANG_ID)).getLinkUrl());
                    } else if (finalLang_hindi_available && hindiRadio.isChecked()) {
                        downloadPdf(linkMap.get(String.valueOf(HindiLangConstants.LANG_ID)).getLinkUrl());
                    } else if (finalLang_marathi_available && marathiRadio.isChecked()) {
                        downloadPdf(linkMap.get(String.valueOf(MarathiLangConstants.LANG_ID)).getLinkUrl());
                    } else {
                        Toast.makeText(PlusDashBoardActivity.this, getString(R.string.please_select_one_option), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (builder != null && builder.isShowing()) {
                            builder.dismiss();
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // Outside touches are ignored, so only Cancel or the back key closes the dialog.
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        }catch (Exception e){}
    }
    // Builds two rows of three month tiles from monthCurrentAffairMap in its insertion order,
    // which puts the newest month top left. A month found in mapCAPdfSorted gets a click that
    // opens the language dialog. Any other month has its labels grayed and its not-available text
    // shown. The View all link appears only when the sorted map is non-empty, and an exception
    // leaves the grid partly drawn.
    private void drawCurrentAffairDigestUI(){

       try {

           // Clearing the rows first keeps a second draw from stacking another set of tiles into
           // them.
           if (llCADFirst != null && llCADFirst.getChildCount() > 0)
               llCADFirst.removeAllViews();

           if (llCADSecond != null && llCADSecond.getChildCount() > 0)
               llCADSecond.removeAllViews();

           // Passing the row as root attaches the inflated layout and returns the row itself, so
           // the findViewById calls below search inside that row.
           View viewMonthPDF1 = getLayoutInflater().inflate(R.layout.month_pdf_layout, llCADFirst);

           View viewMonthPDF2 = getLayoutInflater().inflate(R.layout.month_pdf_layout, llCADSecond);

           TextView firstheader = (TextView) viewMonthPDF1.findViewById(R.id.header_month1);
           TextView secondheader = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month1);
           TextView thirdheader = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month11);
           TextView firstheaderTwo = (TextView) viewMonthPDF1.findViewById(R.id.header_month2);
           TextView secondheaderTwo = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month2);
           TextView thirdheaderTwo = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month21);
           TextView firstheaderThree = (TextView) viewMonthPDF1.findViewById(R.id.header_month3);
           TextView secondheaderThree = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month3);
           TextView thirdheaderThree = (TextView) viewMonthPDF1.findViewById(R.id.subheader_month31);

           TextView firstHeader = (TextView) viewMonthPDF2.findViewById(R.id.header_month1);
           TextView secondHeader = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month1);
           TextView thirdHeader = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month11);
           TextView firstHeaderTwo = (TextView) viewMonthPDF2.findViewById(R.id.header_month2);
           TextView secondHeaderTwo = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month2);
           TextView thirdHeaderTwo = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month21);
           TextView firstHeaderThree = (TextView) viewMonthPDF2.findViewById(R.id.header_month3);
           TextView secondHeaderThree = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month3);
           TextView thirdHeaderThree = (TextView) viewMonthPDF2.findViewById(R.id.subheader_month31);

           LinearLayout llFirstMonth = (LinearLayout) viewMonthPDF1.findViewById(R.id.firstmonthLL);
           LinearLayout llSecondMonth = (LinearLayout) viewMonthPDF1.findViewById(R.id.secondmonthLL);
           LinearLayout llThirdMonth = (LinearLayout) viewMonthPDF1.findViewById(R.id.thirdmonthLL);

           LinearLayout llSecondFirstMonth = (LinearLayout) viewMonthPDF2.findViewById(R.id.firstmonthLL);
           LinearLayout llSecondSecondMonth = (LinearLayout) viewMonthPDF2.findViewById(R.id.secondmonthLL);
           LinearLayout llSecondThirdMonth = (LinearLayout) viewMonthPDF2.findViewById(R.id.thirdmonthLL);

           Calendar calendar = Calendar.getInstance();
           calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
           calendar.set(Calendar.HOUR_OF_DAY, 0);
           calendar.clear(Calendar.MINUTE);
           calendar.clear(Calendar.SECOND);
           calendar.clear(Calendar.MILLISECOND);
           calendar.getTime();
           // counter picks the tile: 0 to 2 fill the first row and 3 to 5 the second. The fill
           // methods put at most six entries, so later counter values do not occur with their
           // output.
           int counter = 0;
           for (final Integer monthMap : monthCurrentAffairMap.keySet()) {
               TextView txtNotAvailable;
               LinearLayout llDynamicTest = null;
               TextView txtMonth = null;
               TextView txtYear = null;
               if (counter == 0) {
                   firstheader.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondheader.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdheader;
                   txtMonth = secondheader;
                   txtYear = firstheader;
                   llDynamicTest = llFirstMonth;
               } else if (counter == 1) {
                   firstheaderTwo.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondheaderTwo.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdheaderTwo;
                   txtMonth = firstheaderTwo;
                   txtYear = secondheaderTwo;
                   llDynamicTest = llSecondMonth;
               } else if (counter == 2) {
                   firstheaderThree.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondheaderThree.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdheaderThree;
                   txtMonth = firstheaderThree;
                   txtYear = secondheaderThree;
                   llDynamicTest = llThirdMonth;
               } else if (counter == 3) {
                   firstHeader.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondHeader.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdHeader;
                   txtMonth = firstHeader;
                   txtYear = secondHeader;
                   llDynamicTest = llSecondFirstMonth;
               } else if (counter == 4) {
                   firstHeaderTwo.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondHeaderTwo.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdHeaderTwo;
                   txtMonth = firstHeaderTwo;
                   txtYear = secondHeaderTwo;
                   llDynamicTest = llSecondSecondMonth;
               } else if (counter == 5) {
                   firstHeaderThree.setText(monthCurrentAffairMap.get(monthMap).getMonthName());
                   secondHeaderThree.setText(monthCurrentAffairMap.get(monthMap).getYearName());
                   txtNotAvailable = thirdHeaderThree;
                   txtMonth = firstHeaderThree;
                   txtYear = secondHeaderThree;
                   llDynamicTest = llSecondThirdMonth;
               } else {
                   txtNotAvailable = null;
               }
               // Availability is an exact match between the entry's getMonthYear value and a key
               // of the PDF map.
               if (mapCAPdfSorted == null || mapCAPdfSorted.containsKey(monthCurrentAffairMap.get(monthMap).getMonthYear())) {

                   if (txtNotAvailable != null) {
                       txtNotAvailable.setVisibility(View.GONE);
                   }

                   // monthMap is final, so each listener looks up its own month at the moment of
                   // the click.
                   llDynamicTest.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           showDialogForDownloadPdf(mapCAPdfSorted.get(monthCurrentAffairMap.get(monthMap).getMonthYear()));
                       }
                   });
               } else {
                   if (txtMonth != null) {
                       txtMonth.setTextColor(getResources().getColor(R.color.gray));
                   }
                   if (txtYear != null) {
                       txtYear.setTextColor(getResources().getColor(R.color.gray));
                   }
                   if (txtNotAvailable != null) {
                       txtNotAvailable.setVisibility(View.VISIBLE);
                   }
               }
               counter++;
           }
           // The link is visible only when the sorted map has entries, so showAllAvailablePdfs,
           // reached only by tapping it, always finds a map to show.
           if (mapCAPdfSorted != null && mapCAPdfSorted.size() > 0) {
               viewAllPdfs.setVisibility(View.VISIBLE);
           } else {
               viewAllPdfs.setVisibility(View.GONE);
           }
           viewAllPdfs.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   showAllAvailablePdfs();
               }
           });
       }catch (Exception e){}

    }

    // Shows the renewal dialog for an expired plan. Renew now opens checkout for the premium
    // product with a 12-month subscription, and Redeem opens the prepaid screen. The key listener
    // returns true for every key, so the dialog ignores all keys except back, and back closes both
    // the dialog and the activity.
    private void showExpiryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.tyariplus_expiry_dialog_layout, null);
        builder.setView(dialogView);
        final TextView text = (TextView) dialogView.findViewById(R.id.renew_now);
        TextView tvRedeemNow = (TextView) dialogView.findViewById(R.id.tv_redeem_now);
        tvRedeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PlusDashBoardActivity.this,PrepaidActivity.class );
                startActivity(intent);
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(PlusDashBoardActivity.this, PurchaseSummaryActivity.class);
                    // A null premiumModelData throws here, and the empty catch then leaves the tap
                    // with no effect.
                    intent.putExtra("product_type", premiumModelData.getCategoryId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                    // The cast drops any fraction of the price, for example 499.9 becomes 499.
                    intent.putExtra("price", (int) premiumModelData.getPrice());
                    intent.putExtra("is_single_product_checkout", true);
                    intent.putExtra("is_premium_product", true);
                    intent.putExtra("month_subscription", 12);
                    intent.putExtra(IntentConstants.ExamIdNew, -10);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        final AlertDialog alert = builder.create();
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The dialog is dismissed in the same callback as finish, so it does not
                    // outlive the activity's window.
                    finish();
                    alert.dismiss();
                }
                return true;
            }
        });
        alert.show();
        alert.setCanceledOnTouchOutside(false);
    }
    // Fills the profile card when user data and its customer exist: avatar, name, email, phone and
    // the days-left label, which opens the membership dates dialog on tap. It then draws the
    // renewal card. Nothing is drawn when userData or its customer is null, and exceptions are
    // swallowed.
    private void drawProfileCard() {
        try {
            if (userData != null && userData.getCustomer() != null) {

                // The image URL is the download base from AppConstants, plus images/upload/, plus
                // the profile image name. The placeholder drawable shows until the image loads.
                Picasso.with(this).load(AppConstants.getDownloadCdnUrl() + "images/upload/" + userData.getCustomer().getProfile_image()).placeholder(R.drawable.person_drawer).transform(new CircleTransform()).into(imgProfile);
                txtPersonName.setText(userData.getCustomer().getName());
                txtEmailId.setText(userData.getCustomer().getEmail());
                txtPhoneId.setText(userData.getCustomer().getContact_num());
                // Zero counts as expired here, the same cut-off drawRenewPlusCardInfo uses for its
                // expired text.
                if(daysDiffLeft <=0)
                    txtInfoId.setText(R.string.expired);
                else{
                    //show how many days are left
                    txtInfoId.setText(String.valueOf(daysDiffLeft)+" "+getString(R.string.days_left));
                }
                txtInfoId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog();
                    }
                });

                drawRenewPlusCardInfo();
            }
        }catch (Exception e){}
    }
    // Decides the renewal card from days left, recomputed here into a local that hides the
    // daysDiff field. Exactly 1 gives the tomorrow text, 0 or less the expired text, 2 to 7 a
    // formatted warning, and more than 7 no text, which hides the card. At 0 or less the expiry
    // dialog also opens. The viewed analytics event is sent on every call.
    private void drawRenewPlusCardInfo(){
        String name = "";

        // Starts at 0. An empty name, an empty expiry or a parse failure therefore leaves it at 0
        // and takes the expired path, including the dialog.
        int daysDiff = 0;
        try {
            if (userData != null && userData.getCustomer() != null && userData.getCustomer().getName() != null
                    && !userData.getCustomer().getName().equalsIgnoreCase("") && !userData.getCustomer().getPremiumAccountExpired().equalsIgnoreCase("")) {
                name = UserProfileData.getInstance().getUserData().getCustomer().getName();
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date first = myFormat.parse(DateTimeHelper.GetCurrentDate());
                Date second = myFormat.parse(UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired());
                daysDiff = DateTimeHelper.daysBetweenTwoDate(first, second);      /***** This is the diff between current date and last date *****/
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String htmlText = "";
        if (daysDiff == 1)
            htmlText = getString(R.string.tyariplus_expires_tomorrow);
        else if (daysDiff <= 0) {
            htmlText = getString(R.string.tyariplus_expired);
        } else if (daysDiff <= 7) {
            htmlText = String.format(getString(R.string.tyari_plus_expiry_warning), daysDiff);
        }

        String heading;
        if(!name.equalsIgnoreCase(""))
            heading = getString(R.string.attention) + " "+ name;
        else
            heading = getString(R.string.attention);

        // Shows the card with the Join now button in place of View details.
        if (daysDiff <= 7 && !htmlText.equalsIgnoreCase("")) {
            viewRenewCard.setVisibility(View.VISIBLE);
            viewDetailBtn.setVisibility(View.GONE);
            joinNowBtn.setVisibility(View.VISIBLE);
            txtRenewCardHeader.setText(heading);
            txtDetail.setText(htmlText);

        } else {
            viewRenewCard.setVisibility(View.GONE);
        }
        // Uses the same checkout extras as the expiry dialog. The analytics event is sent even
        // when the checkout launch throws.
        joinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(PlusDashBoardActivity.this, PurchaseSummaryActivity.class);
                    intent.putExtra("product_type", premiumModelData.getCategoryId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                    intent.putExtra("price", (int) premiumModelData.getPrice());
                    intent.putExtra("is_single_product_checkout", true);
                    intent.putExtra("is_premium_product", true);
                    intent.putExtra("month_subscription", 12);
                    intent.putExtra(IntentConstants.ExamIdNew, -10);
                    startActivity(intent);
                } catch (Exception e) {

                }
                try {
                    AnalyticsManager.sendAnalyticsEvent(PlusDashBoardActivity.this,
                            "Renew TyariPlus Subscription Modal",
                            "Renew TyariPlus Subscription",
                            "Renew TyariPlus Subscription");
                }catch (Exception e){}
            }
        });
        if(daysDiff<=0){
            showExpiryDialog();
        }
        try {
            AnalyticsManager.sendAnalyticsEvent(PlusDashBoardActivity.this, "Renew TyariPlus Subscription Modal",
                    "Renew TyariPlus Subscription Modal Viewed",
                    "Test DashBoard");
        }catch (Exception e){}
    }
    // Loads the booking page bundled in the app assets with JavaScript enabled and WebAppInterface
    // exposed as Android, so page scripts can call Android.showToast. It hides the booked card and
    // the loading placeholder and shows the web view.
    private void drawWebViewForBooking(){
        try {
            llAlreadyBooked.setVisibility(View.GONE);
            WebSettings webSettings = browser.getSettings();
            webSettings.setJavaScriptEnabled(true);
            browser.addJavascriptInterface(new WebAppInterface(this), "Android");
            browser.loadUrl("file:///android_asset/abc.html");
            counselingPlaceHolder.setVisibility(View.GONE);
            prgPlaceHolder.setVisibility(View.GONE);
            prgPlaceHolder.setIndeterminate(false);
            txtwebViewHeader.setVisibility(View.VISIBLE);
            browser.setVisibility(View.VISIBLE);
            browser.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                }
            });
        }catch (Exception e){}

    }
    // Replaces the booking web view with a card for the chosen appointment. The appointment date
    // is parsed as yyyy-MM-dd HH:mm:ss and compared with the current instant, not the start of
    // today. An earlier instant shows a tick and the completed text with the end time. A later one
    // shows the day as MMM dd, yyyy, then @ and the start time. A missing or unparsable date
    // throws before the placeholder is hidden, so its spinner stays visible.
    private void drawCounselingBookedCard(){
        try {
            browser.setVisibility(View.GONE);
            llAlreadyBooked.setVisibility(View.VISIBLE);

            if (llAlreadyBooked != null && llAlreadyBooked.getChildCount() > 0)
                llAlreadyBooked.removeAllViews();

            View viewBooked = getLayoutInflater().inflate(R.layout.plus_dashboard_counseling_booked_layout, llAlreadyBooked);
            TextView txtHeader = (TextView) viewBooked.findViewById(R.id.header_dynamic_cards);
            TextView txtAppointmentTime = (TextView) viewBooked.findViewById(R.id.appointment_time);

            // milliSeconds comes from DateTimeHelper's default parse of the appointment date and
            // is used only for the displayed day.
            long milliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(counselingCustomerInfo.getAppointment_date());
            txtHeader.setText(getString(R.string.your_appointment));
            String appointmentStart = DateTimeHelper.getFormattedDateFromTimestamp(milliSeconds, "MMM dd, yyyy");
            String appointmentTime = appointmentStart.concat(" @ ").concat(counselingCustomerInfo.getAppointment_start());
            String appointmentCompleted = appointmentStart.concat(" @ ").concat(counselingCustomerInfo.getAppointment_end());

            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = formatter.parse(counselingCustomerInfo.getAppointment_date());
            boolean isBeforeToday = date.before(new Date());

            if (isBeforeToday) {
                txtAppointmentTime.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.green_tick, 0, 0);
                txtAppointmentTime.setText(getString(R.string.completed).concat("(" + appointmentCompleted + ")"));
                txtAppointmentTime.setTypeface(Typeface.SANS_SERIF);
            } else {
                txtAppointmentTime.setText(appointmentTime);
            }
            counselingPlaceHolder.setVisibility(View.GONE);
            prgPlaceHolder.setVisibility(View.GONE);
            prgPlaceHolder.setIndeterminate(false);
        }catch (Exception e){}
    }
    // Object handed to the booking page. Only methods marked @JavascriptInterface are callable
    // from its scripts, and the one here shows the page's text as a short toast.
    public class WebAppInterface {
        public Context mContext;

        /** Instantiate the interface and set the context */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();

        }
    }

    // When the PDF list fragment is on the back stack, back pops it and restores the main layout
    // and toolbar that showAllAvailablePdfs hid. Otherwise the superclass handles back.
    @Override
    public void onBackPressed() {
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            mainUILL.setVisibility(View.VISIBLE);
            examChangeFragment.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(),
                    "My Plus Home Page");
        }catch (Exception e){}
    }
    // EventBus calls this on the main thread because of its method name, so view updates are
    // allowed here. AFTER_DATA_LOAD draws the profile card, the plan-length texts, the counseling
    // section and the digest grid, then reveals the layout. PLAN_UNREAD draws only the profile
    // card. Any other action code changes nothing.
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            if (eventBusContext.getActionCode() == AFTER_DATA_LOAD) {
                drawProfileCard();
                // The counseling threshold in months comes from remote config. A plan shorter than
                // it hides the counseling text and, further down, the booking web view. For
                // example, with a threshold of 6, a 3-month plan hides both and a 12-month plan
                // shows both.
                if(tyariplusMonthsSubscription < new RemoteConfigCommon().getCounselingCardVisibilityForXTyariPlusMonths())
                    tvCousellingText.setVisibility(View.GONE);
                else
                    tvCousellingText.setVisibility(View.VISIBLE);
                // The string takes the month count as its format argument, for example 12 when no
                // product matched.
                tvUnlimtedTestText.setText(String.format(getString(R.string.unlimited_mock_tests), tyariplusMonthsSubscription));
                if (counselingCustomerInfo != null && counselingCustomerInfo.getAppointment_date() != null
                        && !counselingCustomerInfo.getAppointment_date().trim().equalsIgnoreCase("")) {
                    counselingPlaceHolder.setVisibility(View.VISIBLE);
                    prgPlaceHolder.setVisibility(View.VISIBLE);
                    prgPlaceHolder.setIndeterminate(true);
                    txtwebViewHeader.setVisibility(View.GONE);
                    drawCounselingBookedCard();
                } else {
                    // Offline, only a snackbar is shown and the booking web view is not loaded.
                    if (!NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())){
                        UICommon.showSnackBarForNoInternet(this, mainUILL);
                    }else{
                        if(tyariplusMonthsSubscription >= new RemoteConfigCommon().getCounselingCardVisibilityForXTyariPlusMonths()) {
                            counselingPlaceHolder.setVisibility(View.VISIBLE);
                            prgPlaceHolder.setVisibility(View.VISIBLE);
                            prgPlaceHolder.setIndeterminate(true);
                            txtwebViewHeader.setText(getString(R.string.book_free_counseling_session));
                            //will draw Webview...
                            drawWebViewForBooking();
                        }
                    }
                }
                drawCurrentAffairDigestUI();
                // The layout and the progress bar change only at the end. An exception earlier in
                // this branch is caught below and leaves the progress layout showing.
                mainUILL.setVisibility(View.VISIBLE);
                hideProgressBar();
            } else if (eventBusContext.getActionCode() == PLAN_UNREAD) {
                drawProfileCard();
                mainUILL.setVisibility(View.VISIBLE);
                hideProgressBar();
            }
        } catch (Exception e) {
        }
    }
    private void hideProgressBar(){
        progressLayout.setVisibility(View.GONE);

    }
    // Shows the plan start and expiry dates, converted from yyyy-MM-dd to dd MMM, yyyy, in a
    // dialog without a title or buttons that closes on an outside tap. It reads UserProfileData
    // afresh rather than using the userData field, and calls getProfile once when that read is
    // null.
    public void showDateDialog(){
        try{
            final Dialog dialog = new Dialog(PlusDashBoardActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog_wnm);
            dialog.setCanceledOnTouchOutside(true);
            TextView head = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout addLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView ok = (TextView) dialog.findViewById(R.id.ok_btn);
            // Html.fromHtml renders any markup in the string resource as styled text.
            head.setText(Html.fromHtml(getString(R.string.membership_details)));
            cancel.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);

            LayoutInflater inflater = LayoutInflater.from(this);
            View  tabView = inflater.inflate(R.layout.plus_dates_layout_wnm, null);
            TextView memberSinceDate =(TextView) tabView.findViewById(R.id.memberSinceDate);
            TextView expiryDate =(TextView) tabView.findViewById(R.id.expiryDate);
            UserData userData =UserProfileData.getInstance().getUserData();
            if(userData == null) {
                UserDataWrapper.getInstance().getProfile();
                userData =UserProfileData.getInstance().getUserData();
            }
            if(userData != null  && userData.getCustomer() != null) {
                memberSinceDate.setText(DateTimeHelper.convertTimeFromOneFormatToAnother((userData.getCustomer().getPremiumAccountStart()), "yyyy-MM-dd", "dd MMM, yyyy"));
                expiryDate.setText(DateTimeHelper.convertTimeFromOneFormatToAnother((userData.getCustomer().getPremiumAccountExpired()), "yyyy-MM-dd", "dd MMM, yyyy"));
            }

            addLayout.addView(tabView);

            dialog.show();
        }catch (Exception e){}
    }
    // The shared action bar handler runs first for every item. Home then goes through
    // onBackPressed, so it closes the PDF list before leaving the screen.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        NavigationCommon.CommonActionBarInitialize(this,item);
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
    // Handles the call, email and FAQ buttons after the base class has seen the click. Call opens
    // the dialer prefilled with a number from remote config, without placing the call.
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.callBtn:
                Intent intentCall = new Intent(Intent.ACTION_DIAL);
                String phoneNumber = "tel:"+(new RemoteConfigCommon().getPaymentPhoneNumber());
                intentCall.setData(Uri.parse(phoneNumber));
                startActivity(intentCall);
                break;
            // Builds a mail intent pinned to one mail app's package. When that app cannot handle
            // it, a toast is shown instead of offering other apps.
            case R.id.emailBtn:
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                intentEmail.setType("message/rfc822");
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{ "plus@examprep.example" });
                // The subject carries the matched order number when there is one, otherwise the
                // account email, and both forms end with the same suffix.
                if(orderNo!= null && !orderNo.trim().equalsIgnoreCase("") && !orderNo.trim().equalsIgnoreCase("null"))
                    intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Order Id : " +
                            orderNo+"  | Tyari Plus User");
                else
                    intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Email Id: " +
                            AccountCommon.GetEmailId(IxsaNoApp.getCustomAppContext())+"  | Tyari Plus User");
                intentEmail.setPackage("com.google.android.gm");
                if (intentEmail.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentEmail);
                }else{
                    Toast.makeText(this, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.faqBtn:
                try {
                    // Hands the FAQ CTA from premium config to DynamicCardCTAPresenter. Nothing
                    // happens while premium config is missing.
                    if(premiumModelData != null)
                        new DynamicCardCTAPresenter(this, null, 0, null).handleCTAClick(premiumModelData.getFaqCTA());
                }catch (Exception e){}
        }
    }
    // Opens the full PDF list as a fragment in the examChangeFragment container, newest month
    // first through descendingMap. The main layout and toolbar are hidden while it is shown.
    private void showAllAvailablePdfs(){
        ShowAllMonthPdfFragment showAllPdfDialogFragment = new ShowAllMonthPdfFragment();
        showAllPdfDialogFragment.setCAPdfMap(mapCAPdfSorted.descendingMap());
        // show it
        fragmentManager = getSupportFragmentManager();
        if(fragmentManager != null) {
            // The four animations are enter, exit, pop enter and pop exit. Adding the transaction
            // to the back stack under pfdViewAll is what lets onBackPressed pop it and restore the
            // hidden views.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_bottom, R.anim.exit_to_top).add(R.id.examChangeFragment, showAllPdfDialogFragment).addToBackStack("pfdViewAll").commit();
            mainUILL.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            examChangeFragment.setVisibility(View.VISIBLE);
        }
    }

}
