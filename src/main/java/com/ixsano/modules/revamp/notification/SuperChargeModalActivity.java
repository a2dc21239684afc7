/*
 * Shows a promotional page in a WebView together with a looping banner of recent buyers' first
 * names, and leads the user on to login or checkout. onCreate registers the activity on its own
 * EventBus and then calls initViews. initViews starts SuperChargeDataFetchThread for the purchase
 * history and, when online, for the page HTML, and schedules the periodic reminder work. Each
 * thread reads cached JSON, fetches again when the cached expiry has passed and the device is
 * online, and posts an EventBusContext that onEventMainThread handles on the UI thread. The page's
 * script calls back through WebAppInterface to open a PDF for the current language, and the bottom
 * bar runs handleBuyNow.
 */
package com.ixsano.modules.revamp.notification;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.recommendedcards.SuperchargeModel;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import app.tasks.TypeCaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The deep link dispatch library routes these URIs to this activity.
 */
@DeepLink(
        value = {"inapp://examprep.example/supercharge",
                "inapp://examprep.example/supercharge/",
                "https://examprep.example/supercharge",
                "https://examprep.example/supercharge/"
        })
public class SuperChargeModalActivity extends AppCompatActivity {

    private Context context;
    // A private bus instance rather than a shared one, so only this activity receives the fetch
    // threads' results.
    private EventBus eventBus;
    public WebView wvSuperCharge;
    // Each code serves both as the fetch thread's request type and as the EventBusContext action
    // code that onEventMainThread switches on.
    private static final int GET_PUSRCHASE_HISTORY = 1;
    private static final int GET_SUPERCHARGE_HTML = 2;

    private LinearLayout llJoineeLayout;
    private TextView tvUserJoined;

    private LinearLayout llJoineeLayoutRound;

    // Held in a field so the delayed runnable in the slide-in listener can start the slide-out
    // animation loaded in the same call.
    public Animation slideOutAnim;

    // Index into userNameList of the name on screen; the slide-out listener advances it and wraps
    // it to 0.
    public int i = 0;

    private PremiumModelData premiumModelData;

    private ProgressDialog dialog;

    // Starts empty and is replaced by the purchase history's user list only when that list has at
    // least one entry.
    private List<OcCustomer> userNameList = new ArrayList<>();

    // Puts the name at index i in bold inside the localized joined text and slides the banner in.
    // It holds the banner 3 seconds after the slide-in ends, then slides it out, and when that
    // ends it advances i and calls itself. With three names, i runs 0, 1, 2, 0, 1 and so on, for
    // as long as the activity lives. An exception anywhere in the setup ends the cycle with no
    // message.
    private void animateUserName()
    {
        try
        {
            // Fresh animation objects are loaded on each call, and the listeners below attach to
            // these instances only.
            Animation slideInUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
            slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
            String text = String.format(IxsaNoApp.getCustomAppContext().getString(R.string.user_joined), userNameList.get(i).firstName);

            SpannableStringBuilder str = new SpannableStringBuilder(text);

            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            // The bold span starts at the first place the name occurs in the formatted text and
            // runs for the name's length. A 5-character name found at offset 0 is bolded over 0 to
            // 5.
            int start = text.indexOf(userNameList.get(i).firstName);
            str.setSpan(boldSpan, start, start + userNameList.get(i).firstName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvUserJoined.setText(str);

            // The listener is attached after the animation starts; it is still in place when the
            // animation ends, which triggers the hold and slide-out.
            llJoineeLayoutRound.startAnimation(slideInUp);
            llJoineeLayoutRound.setVisibility(View.VISIBLE);

            slideInUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Handle animation start event if needed
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Keep the name visible for a while, then slide it out
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llJoineeLayoutRound.startAnimation(slideOutAnim);
                        }
                    }, 3000); // Delay for 3 seconds (3000 milliseconds)

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Handle animation repeat event if needed
                }
            });

            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Handle animation start event if needed
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Show the next name, wrapping around to the first one
                    i++;
                    // Both branches recurse; the else branch first resets i so the list repeats
                    // from its first name.
                    if (i < userNameList.size())
                    {
                        animateUserName();
                    }
                    else
                    {
                        i = 0;
                        animateUserName();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Handle animation repeat event if needed
                }
            });

        }
        catch (Exception e)
        {

        }
    }


    // Offline it shows a toast and opens nothing. Otherwise it sends a view intent for the URL
    // aimed at one fixed browser package. If no activity answers, it clears the package so the
    // system resolves any viewer. An exception from that second start goes back to the caller.
    private void downloadPdf(String url)
    {
        if (!NetworkCommon.IsConnected(context))
        {
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // NEW_TASK starts the viewer in its own task.
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webIntent.setPackage("com.android.chrome");
            try
            {
                startActivity(webIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                // Chrome browser presumably not installed so allow user to choose instead
                webIntent.setPackage(null);
                startActivity(webIntent);
            }
        }
    }

    // Binds the views and chooses where the page comes from. Offline, it loads a bundled asset
    // right away and shows a snackbar. Online, it shows a progress dialog and leaves the rendering
    // to onEventMainThread. It also wires the bottom bar, schedules the reminder work and starts
    // the purchase history fetch.
    private void initViews()
    {
        try
        {
            wvSuperCharge = (WebView) findViewById(R.id.wv_supercharge);

            LinearLayout llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_layout);

            llJoineeLayout = (LinearLayout) findViewById(R.id.ll_joinees_layout);
            tvUserJoined = (TextView) findViewById(R.id.tv_user_joined);
            llJoineeLayoutRound = (LinearLayout) findViewById(R.id.ll_joinees_layout_round);

            if (!NetworkCommon.IsConnected(context))
            {
                // JavaScript and the JSReceiver bridge are set up before the load, so the page's
                // scripts can call myFunction.
                wvSuperCharge.getSettings().setJavaScriptEnabled(true);
                wvSuperCharge.addJavascriptInterface(new WebAppInterface(this), "JSReceiver");

                // Hindi and Marathi media get their own asset; any other medium id falls through
                // to English.
                if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID)
                {
                    wvSuperCharge.loadUrl("file:///android_asset/supercharge_hindi.html");
                }
                else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID)
                {
                    wvSuperCharge.loadUrl("file:///android_asset/supercharge_marathi.html");
                }
                else
                {
                    wvSuperCharge.loadUrl("file:///android_asset/supercharge_english.html");
                }
                UICommon.showSnackBarForNoInternet(context, llBottomLayout);
            }
            else
            {
                // onEventMainThread dismisses this dialog when the GET_SUPERCHARGE_HTML result
                // arrives, including the null result the thread posts when it fails.
                dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.please_wait));
                dialog.show();
                new SuperChargeDataFetchThread(context, GET_SUPERCHARGE_HTML).start();
            }

            llBottomLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    handleBuyNow();
                }
            });

        }
        catch (Exception e)
        {

        }


        try
        {

            // The repeat interval is taken from remote config, in seconds.
            PeriodicWorkRequest.Builder dailyNotificationWorkerBuilder =
                    new PeriodicWorkRequest.Builder(SuperChargeNotificationWorker.class, new RemoteConfigCommon().getSuperchargeNotificationTimeInSeconds(), TimeUnit.SECONDS);

            dailyNotificationWorkerBuilder.addTag(SuperChargeNotificationWorker.Tag);

            PeriodicWorkRequest dailyNotificatrionWork = dailyNotificationWorkerBuilder.build();

            // With KEEP, an existing unique work of this name stays as it is and the new request
            // is dropped, so reopening the page does not restart the schedule.
            WorkManager.getInstance().enqueueUniquePeriodicWork
                    (SuperChargeNotificationWorker.Tag, ExistingPeriodicWorkPolicy.KEEP, dailyNotificatrionWork);
        }
        catch (Exception e)
        {

        }

        // Started whether or not the device is online, because the thread can still post cached
        // purchase data offline.
        new SuperChargeDataFetchThread(context, GET_PUSRCHASE_HISTORY).start();
    }

    // An inner class so it can reach the activity's context and downloadPdf. It is exposed to page
    // scripts under the name JSReceiver.
    public class WebAppInterface {
        public Context mContext;

        /** Instantiate the interface and set the context */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /** Open the PDF for the current language from the web page */
        @JavascriptInterface
        public void myFunction (String toast, String hindiPdfUrl, String marathiPdfUrl) {

            try
            {
                // The first argument is the URL for every medium other than Hindi or Marathi; the
                // chain below sets the final value in every case.
                String downloadPdfUrl = toast;
                if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID)
                {
                    downloadPdfUrl = hindiPdfUrl;
                }
                else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID)
                {
                    downloadPdfUrl = marathiPdfUrl;
                }else {
                    downloadPdfUrl = toast;
                }

                // A null or blank URL for the current medium shows the unlock toast instead of
                // opening anything.
                if(downloadPdfUrl!=null&&!downloadPdfUrl.trim().equalsIgnoreCase(""))
                {
                    try {
                        if (downloadPdfUrl.contains(" ")) {
                            // Every space is removed, including ones in the middle, so "a b.pdf"
                            // becomes "ab.pdf".
                            downloadPdfUrl = downloadPdfUrl.replaceAll(" ", "");
                        }
                    }catch (Exception e){}

                    downloadPdf(downloadPdfUrl);

                }else{
                    Toast.makeText(context, R.string.unlock_with_tyari_plus, Toast.LENGTH_SHORT).show();
                }
                //Adding tracker
                AnalyticsManager.sendAnalyticsEvent(SuperChargeModalActivity.this, "Current Affairs Supercharge Page",
                        "See PDF Preview", downloadPdfUrl);
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void attachBaseContext(Context base)
    {
        // Every resource lookup in this activity goes through the context that
        // LocaleHelper.onAttach returns for the base.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    // Reads the cached premium JSON and keeps the entry keyed by the language medium id as a
    // string, so medium id 2 looks up "2". If the user is not logged in, it opens login and
    // returns before the analytics event. Otherwise it opens checkout with the product's category,
    // id and price. If the cached read fails, premiumModelData keeps whatever value it held
    // before.
    public void handleBuyNow()
    {
        //Get Premium Data
        try
        {
            PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();

            if(premiumModel != null)
            {

                premiumModelData = premiumModel.getPremiumData().get(String.valueOf((LanguageManager.getLanguageMediumType(SuperChargeModalActivity.this))));
            }

        }catch(Exception ex){

        }


        try
        {
            //Start Payment Flow
            if (!AccountCommon.IsLoggedIn(SuperChargeModalActivity.this))
            {
                Intent loginActivityIntent = new Intent(SuperChargeModalActivity.this, NewLoginActivity.class);
                // NEW_TASK with CLEAR_TOP starts login in a new task and clears any activities
                // above an existing login instance.
                loginActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginActivityIntent);
                return;
            }
            else
            {
                Intent purchaseSummaryActivityIntent = new Intent(SuperChargeModalActivity.this, PurchaseSummaryActivity.class);
                purchaseSummaryActivityIntent.putExtra("product_type", premiumModelData.getCategoryId());
                purchaseSummaryActivityIntent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                // The cast to int drops any fraction of the price, so 499.99 is passed as 499.
                purchaseSummaryActivityIntent.putExtra("price", (int)premiumModelData.getPrice());
                purchaseSummaryActivityIntent.putExtra("is_single_product_checkout", true);
                purchaseSummaryActivityIntent.putExtra("is_premium_product", true);
                startActivity(purchaseSummaryActivityIntent);
            }
        }catch(Exception ex)
        {

        }

        try
        {
            // Reached only on the logged-in path, because the login branch returns first.
            AnalyticsManager.sendAnalyticsEvent(SuperChargeModalActivity.this, "Current Affairs Supercharge Page",
                    "Join Plus", "Current Affairs Supercharge Page");
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_charge_modal);

        context = this;
        eventBus = new EventBus();

        // The bus is registered before initViews because initViews starts the threads that post to
        // it.
        eventBus.register(this);

        initViews();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        //Adding analytics tracking
        try
        {
            // onStart runs each time the activity becomes visible, so this event is sent again
            // whenever the user comes back to it.
            AnalyticsManager.AddTrackEvent(this, "Current Affairs Supercharge");

        }
        catch (Exception ex)
        {

        }

    }

    // The bus calls this on the main thread for each posted EventBusContext. Purchase results with
    // users show the banner layout and start the name loop after 3 seconds; purchase results
    // without users hide the layout. Page results dismiss the dialog and load either the fetched
    // HTML or the bundled asset for the current language.
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {
            if(eventBusContext.getActionCode() == GET_PUSRCHASE_HISTORY)
            {
                if(eventBusContext.phr != null && eventBusContext.phr.users != null && eventBusContext.phr.users.size() > 0){
                    llJoineeLayout.setVisibility(View.VISIBLE);
                    userNameList = eventBusContext.phr.users;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateUserName();
                        }
                    }, 3000); // Delay for 3 seconds (3000 milliseconds)
                }else{
                    llJoineeLayout.setVisibility(View.GONE);
                }
            }
            else if(eventBusContext.getActionCode() == GET_SUPERCHARGE_HTML)
            {

                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if(eventBusContext.scm !=null && eventBusContext.scm.contentData !=null
                        && !eventBusContext.scm.contentData.trim().equalsIgnoreCase("")){
                    String htmlContentData = eventBusContext.scm.contentData;

                    // The fetched content passes through Utils.removeUTFCharacters before it is
                    // loaded.
                    htmlContentData = Utils.removeUTFCharacters(eventBusContext.scm.contentData).toString();

                    wvSuperCharge.getSettings().setJavaScriptEnabled(true);
                    wvSuperCharge.addJavascriptInterface(new WebAppInterface(SuperChargeModalActivity.this), "JSReceiver");
                    // The cleaned string is loaded as text/html with UTF-8 as the encoding.
                    wvSuperCharge.loadData(htmlContentData, "text/html", "UTF-8");
                }else{
                    // Covers a null model, null content or blank content, which includes the null
                    // result posted offline or after a failed fetch.
                    wvSuperCharge.getSettings().setJavaScriptEnabled(true);
                    wvSuperCharge.addJavascriptInterface(new WebAppInterface(SuperChargeModalActivity.this), "JSReceiver");
                    if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID)
                    {
                        wvSuperCharge.loadUrl("file:///android_asset/supercharge_hindi.html");
                    }
                    else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID)
                    {
                        wvSuperCharge.loadUrl("file:///android_asset/supercharge_marathi.html");
                    }
                    else
                    {
                        wvSuperCharge.loadUrl("file:///android_asset/supercharge_english.html");
                    }
                }
            }
        }catch (Exception e){

        }
    }

    // Runs one request type off the UI thread and posts its result to the activity's bus. If the
    // cache is empty, it fetches when online. If the cache exists, it parses it and compares its
    // expiry with the current time. Expired data is fetched again when online; otherwise the
    // cached model is posted. Expired data one hour old is replaced by a network fetch when online
    // and posted as is when offline.
    public class SuperChargeDataFetchThread extends Thread
    {
        public Context appContext;
        public int requestType;

        public SuperChargeDataFetchThread(Context appContext, int requestType)
        {
            this.requestType = requestType;
            this.appContext = appContext;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                if(requestType == GET_PUSRCHASE_HISTORY)
                {
                    String purchaseData = CommonDataWrapper.getInstance().getRecentPurchaseData();
                    if(purchaseData == null || purchaseData.trim().equalsIgnoreCase(""))
                    {
                        // Offline with no cache, the history branch posts nothing, so the banner
                        // layout keeps whatever visibility the layout gives it.
                        if(NetworkCommon.IsConnected(appContext))
                        {
                            SendToNewApi stna = new SendToNewApi(appContext);
                            PurchaseHistoryResponse phr = stna.getRecentPurchaseDataFronCloudFront();
                            eventBus.post(new EventBusContext(requestType, phr));
                        }
                    }
                    else
                    {
                        Gson gson = new Gson();
                        PurchaseHistoryResponse phr = gson.fromJson(purchaseData, PurchaseHistoryResponse.class);
                        phr = (PurchaseHistoryResponse) TypeCaster.wrap(PurchaseHistoryResponse.class).cast(phr);

                        // The stored expiry string is turned into epoch milliseconds by
                        // DateTimeHelper and compared with the current time below.
                        long timeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(phr.expiry);

                        Calendar c = Calendar.getInstance();
                        long nowMs = c.getTimeInMillis();

                        // The comparison is strict, so data whose expiry equals the current
                        // millisecond still counts as fresh.
                        if (nowMs > timeMilliSeconds)
                        {
                            if(NetworkCommon.IsConnected(appContext))
                            {
                                SendToNewApi stna = new SendToNewApi(appContext);
                                PurchaseHistoryResponse phrNew = stna.getRecentPurchaseDataFronCloudFront();
                                eventBus.post(new EventBusContext(requestType, phrNew));
                            }
                            else
                            {
                                eventBus.post(new EventBusContext(requestType, phr));
                            }
                        }
                        else
                        {
                            eventBus.post(new EventBusContext(requestType, phr));
                        }
                    }
                }
                else if(requestType == GET_SUPERCHARGE_HTML)
                {
                    String superchargeHTML = CommonDataWrapper.getInstance().getSuperchargeHTML(appContext);
                    if(superchargeHTML == null || superchargeHTML.trim().equalsIgnoreCase(""))
                    {
                        if(NetworkCommon.IsConnected(appContext))
                        {
                            SendToNewApi stna = new SendToNewApi(appContext);
                            SuperchargeModel scm = stna.getSuperChargeHTML();
                            eventBus.post(new EventBusContext(requestType, scm));
                        }
                        else
                        {
                            // A null model is posted so the UI still dismisses its dialog and
                            // falls back to the bundled page.
                            eventBus.post(new EventBusContext(requestType, (SuperchargeModel)null));
                        }
                    }
                    else
                    {
                        Gson gson = new Gson();
                        SuperchargeModel scm = gson.fromJson(superchargeHTML, SuperchargeModel.class);
                        scm = (SuperchargeModel) TypeCaster.wrap(SuperchargeModel.class).cast(scm);

                        long timeMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(scm.expiry);

                        Calendar c = Calendar.getInstance();
                        long nowMs = c.getTimeInMillis();

                        if (nowMs > timeMilliSeconds)
                        {
                            if(NetworkCommon.IsConnected(appContext))
                            {
                                SendToNewApi stna = new SendToNewApi(appContext);
                                SuperchargeModel superchargeModel = stna.getSuperChargeHTML();
                                eventBus.post(new EventBusContext(requestType, superchargeModel));
                            }
                            else
                            {
                                eventBus.post(new EventBusContext(requestType, scm));
                            }
                        }
                        else
                        {
                            eventBus.post(new EventBusContext(requestType, scm));
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                // as offline: the UI dismisses the progress dialog and shows the bundled page
                if(requestType == GET_SUPERCHARGE_HTML)
                    eventBus.post(new EventBusContext(requestType, (SuperchargeModel)null));
            }
        }
    }
}
