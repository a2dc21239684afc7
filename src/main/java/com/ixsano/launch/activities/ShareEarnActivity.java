/*
 * Runs the share-and-earn screen. It shows a grid of up to four chosen share targets and, once the
 * current referral offer loads, the referral code, the reward text and a share message with an
 * invite link. onCreate builds one plain-text ACTION_SEND intent, starts ShareOfferLoadThread, and
 * fills the grid from that intent at once. The thread stores the offer in the shared field oi and
 * posts an EventBusContext on a private EventBus. onEventMainThread then calls showAlertDialog on
 * the main thread, which draws the texts and replaces the intent's message. Tapping a grid item
 * launches that app, using either the shared intent or a separate link-only intent, and records
 * analytics.
 */
package com.ixsano.launch.activities;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.rewardsystem.OfferInfo;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.ShareListGridAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareEarnActivity extends CommonBaseActivity {
    /**
     * Used both to find share targets and to load their labels.
     */
    private PackageManager packageManager = null;
    private GridView listview;
    private ShareListGridAdapter listadaptor = null;
    /**
     * Written by ShareOfferLoadThread and read on the main thread after its event. It stays null
     * until an offer loads, and the views that depend on it stay unset until then.
     */
    OfferInfo oi = null;
    EventBus eventBus;
    private String text;
    TextView referral_code_view, share_message_view, share_earn_view;
    /**
     * One intent is reused for every tap. It starts with default text, showAlertDialog replaces
     * that text, and each tap sets its component.
     */
    private Intent share_intent;
    /**
     * The package of the last tapped app, set before recordingCustomEvents reads it.
     */
    private String shareMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.share_earn_custom);
            setToolBarTitle(getString(R.string.share_friend_tile));

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(15);

            packageManager = getPackageManager();
            listview = (GridView) findViewById(R.id.share_list_grid);
            referral_code_view = (TextView) findViewById(R.id.referral_code_view);
            share_message_view = (TextView) findViewById(R.id.share_message_view);
            share_earn_view = (TextView) findViewById(R.id.share_earn_view);

            // A private bus means only this activity's subscriber receives the thread's post.
            // Registering before the thread starts keeps the post from arriving with no
            // subscriber.
            eventBus = new EventBus();
            eventBus.register(this);

            share_intent = new Intent(android.content.Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_SUBJECT, SharedPreferenceConstants.TRY_APP);
            share_intent
                    .putExtra(Intent.EXTRA_TEXT,
                            SharedPreferenceConstants.SHARING_TEXT);
            share_intent.setType("text/plain");

            // 2 refreshes the offers from the server first, 1 reads the stored offer only
            if (NetworkCommon.IsConnected(ShareEarnActivity.this) && AccountCommon.IsLoggedIn(ShareEarnActivity.this))
                new ShareOfferLoadThread(ShareEarnActivity.this, eventBus, 2).start();
            else
                new ShareOfferLoadThread(ShareEarnActivity.this, eventBus, 1).start();

            // The grid is built right away from the default intent and does not wait for the
            // offer.
            initializeSharingAppsGridView();
            AnalyticsManager.AddTrackEvent(ShareEarnActivity.this, AnalyticsConstants.SHARE_AND_EARN_PAGE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until an offer has loaded and the user is logged in. Each text is built from
     * spans, with labels in the text color and values in the highlight color.
     */
    private void showAlertDialog() {
        if (oi != null) {
            if(AccountCommon.IsLoggedIn(ShareEarnActivity.this)){
                SpannableStringBuilder occupationalInfoBuilder = new SpannableStringBuilder();
                SpannableString basic = new SpannableString("REFERRAL CODE: ");
                basic.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_text_color)), 0, "REFERRAL CODE: ".length(), 0);
                occupationalInfoBuilder.append(basic);

                // String concatenation turns the offer code of any type into text, and a null code
                // becomes "null".
                String text_four = "" + oi.offer_code;
                SpannableString basic_four = new SpannableString(text_four);
                basic_four.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_span_color)), 0, text_four.length(), 0);
                occupationalInfoBuilder.append(basic_four);

                referral_code_view.setVisibility(View.VISIBLE);
                referral_code_view.setText(occupationalInfoBuilder, TextView.BufferType.SPANNABLE);

                SpannableStringBuilder occupationalInfoBuilder_one = new SpannableStringBuilder();
                SpannableString basic_one = new SpannableString("Share IxsaNo App with your friends\n");
                basic_one.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_text_color)), 0, "Share IxsaNo App with your friends\n".length(), 0);
                occupationalInfoBuilder_one.append(basic_one);

                // The int cast drops any fraction, so a discount of 50.75 is shown as "₹50".
                String text_one = "\u20b9" + (int) oi.discount;
                SpannableString basic_span_one = new SpannableString(text_one);
                basic_span_one.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_span_color)), 0, text_one.length(), 0);
                occupationalInfoBuilder_one.append(basic_span_one);

                String text_one_one = " in your Wallet";
                SpannableString basic_one_one = new SpannableString(text_one_one);
                basic_one_one.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.share_text_color)), 0, text_one_one.length(), 0);
                occupationalInfoBuilder_one.append(basic_one_one);

                share_message_view.setText(occupationalInfoBuilder_one, TextView.BufferType.SPANNABLE);
                share_earn_view.setText(getString(R.string.share_earn));

                // A non-empty installer message opens the share text; otherwise a fixed sentence
                // is used. Both forms end with the share URL plus "?invite_code=" and the code,
                // for example "...?invite_code=ABC".
                if (oi.installer_message != null && !oi.installer_message.equals("")) {
                    text = oi.installer_message + "\n Click on " + AppConstants.getAppShareUrl() + "?invite_code=" + oi.offer_code + " to install the app.";
                } else {
                    text = "\n I am using IxsaNo Exam Prep App. I suggest it to you for better preparation." +
                            " \n Click on " + AppConstants.getAppShareUrl() + "?invite_code=" + oi.offer_code + " to install the app.";
                }
                text = Utils.unescapeString(text);

                // Replaces the default EXTRA_TEXT set in onCreate. Apps launched before the offer
                // loaded received the default text.
                share_intent.putExtra(Intent.EXTRA_TEXT, text);
            }
        }
    }

    /**
     * Finds every activity that accepts the share intent and sorts them by display name. It keeps
     * only those whose application label matches one of four labels, ignoring case. If several
     * match the same label, the last one in sorted order wins.
     */
    private void initializeSharingAppsGridView() {
        List<ResolveInfo> packageList, finalList;
        packageList = packageManager.queryIntentActivities(share_intent, 0);
        finalList = new ArrayList<ResolveInfo>();
        Collections.sort(packageList, new ResolveInfo.DisplayNameComparator(packageManager));
        ResolveInfo whatsapp_info = null;
        ResolveInfo fb_info = null;
        ResolveInfo sms_info = null;
        ResolveInfo mail_info = null;
        for (int i = 0; i < packageList.size(); i++) {
            ResolveInfo packageInfo = packageList.get(i);
            ApplicationInfo applicationInfo = packageInfo.activityInfo.applicationInfo;
            if (applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("whatsapp")
                    || applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("facebook")
                    || applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("messaging")
                    || applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("gmail")) {

                if (applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("whatsapp")) {
                    whatsapp_info = packageInfo;
                }
                if (applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("facebook")) {
                    fb_info = packageInfo;
                }
                if (applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("messaging")) {
                    sms_info = packageInfo;
                }
                if (applicationInfo.loadLabel(packageManager).toString().equalsIgnoreCase("gmail")) {
                    mail_info = packageInfo;
                }
            }

        }
        // Labels with no match are skipped, so the grid holds zero to four items. The fixed order
        // puts the fourth label's match before the third's.
        if (whatsapp_info != null) {
            finalList.add(whatsapp_info);
        }
        if (fb_info != null) {
            finalList.add(fb_info);
        }
        if (mail_info != null) {
            finalList.add(mail_info);
        }
        if (sms_info != null) {
            finalList.add(sms_info);
        }
        listadaptor = new ShareListGridAdapter(ShareEarnActivity.this, packageManager, finalList);
        listview.setAdapter(listadaptor);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The adapter's item at the tapped position is the ResolveInfo chosen in
                // initializeSharingAppsGridView.
                ResolveInfo launchable = listadaptor.getItem(position);
                AnalyticsManager.sendAnalyticsEvent(ShareEarnActivity.this, AnalyticsConstants.SHARE_AND_EARN_PAGE,
                        AnalyticsConstants.SHARING_APP, launchable.activityInfo.packageName);
                // Packages starting with this prefix get a separate intent that carries only the
                // link text. All others get the shared intent aimed at their exact activity.
                if (launchable.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    shareWithFaceBook(launchable);
                }else{
                    ActivityInfo activity = launchable.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    share_intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // The component is replaced on every tap, so the shared intent reaches only
                    // the activity just tapped.
                    share_intent.setComponent(name);
                    startActivity(share_intent);
                }
                // Recorded after launching, whichever branch was taken, so every tap is logged.
                shareMethod = launchable.activityInfo.packageName;
                recordingCustomEvents();
            }
        });
    }

    /**
     * Builds one event with a fixed priority, topic and action, the share package, and the
     * customer id and token. It also adds category, action and label fields for analytics, and
     * hands everything to AnalyticsCustomEventThread so sending happens off the main thread. Any
     * exception is logged and not rethrown.
     */
    private void recordingCustomEvents() {
        try {
            AnalyticsEventsData eventsData = new AnalyticsEventsData();
            eventsData.setCustomEvents(true);

            Map<String, Object> eventData = new HashMap<String, Object>();
            eventData.put("priority", String.valueOf(3));
            eventData.put("topic", "summary");
            eventData.put("action", "AppShare");
            eventData.put("aSM", shareMethod);

            eventData.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            eventData.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

            eventsData.setValuesCustomEventMap(eventData);
            eventsData.setAnalytics(true);
            Map<String, String> analyticsEvents = new HashMap<String, String>();
            analyticsEvents.put("category_id",
                    AnalyticsConstants.SHARE_AND_EARN_PAGE);
            analyticsEvents.put("action_id",
                    AnalyticsConstants.SHARING_APP);
            analyticsEvents.put("label_id",
                    shareMethod);
            eventsData.setValueAnalyticsMap(analyticsEvents);
            Thread customEventThread = new AnalyticsCustomEventThread(eventsData);
            customEventThread.start();
        } catch (Exception ex) {
            try {
                DebugHandler.LogException(ex);
            } catch (Exception ex1) {
                DebugHandler.LogException(ex1);
            }
        }
    }

    /**
     * Does nothing while oi is null, so tapping before the offer loads opens nothing. A non-empty
     * installer message is joined directly to the URL with no separator: for example "Join!" gives
     * "Join!" followed by the URL and "?invite_code=X". setPackage limits the intent to the tapped
     * app.
     */
    public void shareWithFaceBook(ResolveInfo ri) {
        String share_url;
        if (oi != null) {
            if (oi.installer_message == null) {
                share_url = AppConstants.getAppShareUrl() + "?invite_code=" + oi.offer_code;
            } else if (oi.installer_message.equals("")) {
                share_url = AppConstants.getAppShareUrl() + "?invite_code=" + oi.offer_code;
            } else {
                share_url = oi.installer_message + AppConstants.getAppShareUrl() + "?invite_code=" + oi.offer_code;
            }
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, share_url);
            shareIntent.setPackage(ri.activityInfo.packageName);
            startActivity(shareIntent);
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread for each posted EventBusContext. Each
     * post redraws the offer texts from oi.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            showAlertDialog();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Runs one load on its own thread and reports back only through the bus it was given.
     */
    public class ShareOfferLoadThread extends Thread {
        EventBus eventBus;
        Context context;
        int call_type;

        public ShareOfferLoadThread(Context context, EventBus eventBus,
                                    int call_type) {
            this.eventBus = eventBus;
            this.context = context;
            this.call_type = call_type;
        }

        @Override
        public void run() {
            super.run();
            try {
                // A call_type of 2 first refreshes offers from the server. A failed refresh is
                // logged, and the stored offer is still read.
                if (call_type == 2) {
                    DebugHandler.Log("Getting new invite offer.");
                    SyncApiCommon syncApiCommon = new SyncApiCommon(context);
                    try {
                        syncApiCommon.RefreshInviteOffers();
                    } catch (Exception refreshEx) {
                        DebugHandler.LogException(refreshEx);
                    }
                }
                // Assigns the outer activity's field, which the main thread reads after the post
                // below.
                oi = RewardPointsCommon.GetCurrentShareOffer(context);
                eventBus.post(new EventBusContext(1, "", false));
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Posting in the catch as well means the main-thread handler runs on every path.
                // If the read failed, oi keeps its earlier value.
                eventBus.post(new EventBusContext(1, "", false));
            }
        }
    }
}
