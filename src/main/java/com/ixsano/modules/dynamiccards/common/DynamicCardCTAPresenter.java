/*
 * Turns taps on dynamic-card call-to-action buttons into screen launches, server calls and row
 * updates. handleCTAClick splits the CTA url by its scheme prefix into a link type. It then opens
 * an in-app screen, a web view or an external viewer, or starts a background server call, and
 * after that runs any attached command and sends the CTA's analytics events. Results reach the UI
 * only as EventBusContext posts with numeric codes on the shared eventBus, tagged with the row
 * index and row given to the constructor. Worker threads go through main-looper Handlers before
 * redrawing a row. Bookmarking and sharing are public entry points too, and sharing is also
 * reachable from the in-app dispatch.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.tasks.TypeCaster;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.model.data.notifications.NotifSwipeDataContainerSingleton;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsAlerts;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.notification.MyFavouriteArticleActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.profile.ProfileAddEditActivity;
import com.ixsano.modules.profile.ProfileViewAllActivity;
import com.ixsano.modules.questionbank.model.FavouriteQuestionListActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.revamp.notification.SuperChargeModalActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.modules.search.SearchSharedPreference;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.ProductCommon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;


public class DynamicCardCTAPresenter {
    /**
     * Used both to build Intents and to start activities, and its main looper is where the worker
     * threads post UI work.
     */
    private Context context;
    /**
     * Null when the one-argument constructor is used, which is why every post in this class is
     * guarded by a null check; with no bus, clicks still navigate but nothing is reported back.
     */
    private EventBus eventBus;
    /**
     * Position of the row this presenter acts for; it is copied into every row-level event (codes
     * 200 and 500) so the receiver knows which row to change.
     */
    private int rowIndex;
    /**
     * Row whose CTA was clicked; its tid goes into the row-removal event, and it is the row
     * refreshed by COMMAND_REFRESH_ON_CLICK, so row commands need the four-argument constructor.
     */
    private DynamicCardsRow dynamicCardsRow;

    /**
     * Leaves eventBus, rowIndex and dynamicCardsRow unset, so no events are posted and row
     * commands cannot be served from an instance built this way.
     */
    public DynamicCardCTAPresenter(Context context) {
        this.context = context;
    }

    public DynamicCardCTAPresenter(Context context, EventBus eventBus, int rowIndex, DynamicCardsRow dynamicCardsRow) {
        this.context = context;
        this.eventBus = eventBus;
        this.rowIndex = rowIndex;
        this.dynamicCardsRow = dynamicCardsRow;
    }

    /**
     * Command names matched in handleCTACommand against the CTA's command field;
     * COMMAND_REMOVE_CARD and COMMAND_CONVERSION are not matched there and only get the closing
     * event.
     */
    public static final String COMMAND_REFRESH_ON_CLICK = "COMMAND_REFRESH_ON_CLICK";
    public static final String COMMAND_REMOVE_ROW = "COMMAND_REMOVE_ROW";
    public static final String COMMAND_REMOVE_CARD = "COMMAND_REMOVE_CARD";

    public static final String COMMAND_CONVERSION = "COMMAND_CONVERSION";

    /**
     * Scheme prefixes checked in order by parseComingUrl; a url matching none of them is treated
     * as an external link.
     */
    public static final String OT_APP_PREFIX = "otapp://";
    public static final String OT_SERV_PREFIX = "otserv://";
    public static final String OT_WEB_PREFIX = "otweb://";
    public static final String HTTP_PREFIX = "http://";
    /**
     * Link-type labels placed in the second slot of the array parseComingUrl returns and switched
     * on in handleCTAClick.
     */
    public static final String CallUrlWithParams = "CallUrlWithParams";
    public static final String CallMViewForInternalLink = "CallMViewForInternalLink";
    public static final String CallMViewForExternalLink = "CallMViewForExternalLink";
    public static final String InAppScreensWithParams = "InAppScreensWithParams";
    public static final String CallMViewWithParams = "CallMViewWithParams";
    /**
     * Keys looked up in a CTA's params map; TITLE holds the key "subject", which
     * handleSharingIntent uses for the share subject.
     */
    public static final String ID = "id";
    public static final String TEXT = "text";
    public static final String TITLE = "subject";
    public static final String TYPE = "type";
    public static final String UPCOMING_FOLLOW = "UPCOMING_FOLLOW";
    public static final String GEN = "gen";
    public static final String MODEL_TEST_ID = "model_test_id";
    public static final String IS_LIKE = "is_like";
    public static final String PRODUCT_ID = "product_id";
    public static final String UPCOMING_EXAM_ID = "upcoming_exam_id";
    public static final String NOTIFICATION_ID = "notification_id";


    /******** Functions responsible for handling Click on CTA starts here ********/

    public void handleCTAClick(DynamicCardsCTA clickedCTA) {
        // Stays -1 when the link type matches no label, in which case the second switch does
        // nothing and only the command and analytics steps run.
        int callType = -1;
        try {
            // Code 400 with true is posted before any work; the handlers that finish in the
            // foreground post 400 with false once they are done.
            if (eventBus != null) {
                eventBus.post(new EventBusContext(400, true));
            }

            // A null CTA gets an empty alert object on code 300 and returns early, so no command
            // or analytics step runs for it.
            if (clickedCTA == null) {
                if (eventBus != null) {
                    eventBus.post(new EventBusContext(300, new DynamicCardsAlerts()));
                }
                return;
            }

            if (dynamicCardsRow != null && dynamicCardsRow.getType() != null) {
                String type = dynamicCardsRow.getType();
            }

            // Call url - inapp, eg - /purchase/pd_index
            // Open a CustomWebView with Parameters
            // Hit a server url
            // Open url in app browser


            if (clickedCTA.getUrl() != null && !clickedCTA.getUrl().equalsIgnoreCase("")) {
                String[] parsedData = parseComingUrl(clickedCTA.getUrl());

                String linkType = parsedData[1];

                switch (linkType) {
                    case InAppScreensWithParams:
                        callType = 0;
                        break;
                    case CallMViewWithParams:
                        callType = 1;
                        break;
                    case CallMViewForInternalLink:
                        callType = 2;
                        break;
                    case CallMViewForExternalLink:
                        callType = 3;
                        break;
                    case CallUrlWithParams:
                        callType = 4;
                        break;
                }

                // Mapping labels to ints first and then switching on the int splits classification
                // from action. Case 1 opens the web view as an internal link and case 2 as an
                // external one.
                switch (callType) {
                    case 0:
                        //inapp
                        callInAppScreensWithParams(clickedCTA, parsedData);
                        break;
                    case 1:
                        callMViewWithParams(parsedData, true);
                        break;
                    case 2:
                        callMViewWithParams(parsedData, false);
                        break;
                    case 3:
                        setCallMViewForExternalLink(parsedData);
                        break;
                    case 4:
                        // Server calls are only started when online; offline, code 800 is posted
                        // instead and no thread is created.
                        if (NetworkCommon.IsConnected(context)) {
                            callUrlWithParams(clickedCTA, parsedData[0]);
                        } else {
                            if (eventBus != null) {
                                eventBus.post(new EventBusContext(800));
                            }
                        }
                        break;
                }

            }

            // Runs after navigation, so a CTA can both open something and, for example, remove its
            // row; any exception here or above lands in the catch, which posts an alert and
            // returns before analytics.
            if (clickedCTA.getCommand() != null) {
                handleCTACommand(clickedCTA); // if a command exists
            }
        } catch (Exception e) {
            if (eventBus != null) {
                eventBus.post(new EventBusContext(300, new DynamicCardsAlerts()));
            }
            return;
        }

        try {
            // Analytics sits in its own try after the main one, so it only runs when the click was
            // handled without an exception, and a failure while sending events is swallowed
            // without touching the UI.
            if (clickedCTA.getClickEvent() != null && clickedCTA.getClickEvent() != null) {
                if (clickedCTA.getClickEvent().getGaEvent() != null && clickedCTA.getClickEvent().getGaEvent().size() > 0) {
                    AnalyticsManager.sendAnalyticsEvent(clickedCTA.getClickEvent().getGaEvent());
                }

                if (clickedCTA.getClickEvent().getCustomEvent() != null && clickedCTA.getClickEvent().getCustomEvent().size() > 0) {
                    AnalyticsManager.sendAnalyticsEvent(clickedCTA.getClickEvent().getCustomEvent());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called only when the command is non-null, since a switch on a null String throws. Unknown
     * commands fall through both cases and still get the closing 400 event.
     */
    public void handleCTACommand(DynamicCardsCTA clickedCTA) throws Exception {
        String command = clickedCTA.getCommand();
        switch (command) {
            case COMMAND_REFRESH_ON_CLICK:
                // A refresh needs a non-empty url on the CTA, but the refresh thread works from
                // the stored row, not from that url.
                if (clickedCTA.getUrl() != null && !clickedCTA.getUrl().equalsIgnoreCase("")) {
                    new RefreshingDataOnCommand(dynamicCardsRow).start();
                }
                break;
            case COMMAND_REMOVE_ROW:
                if (eventBus != null) {
                    // Code 200 with true and the row's tid signals row removal; it reads
                    // dynamicCardsRow directly, so a presenter built without a row throws here and
                    // handleCTAClick posts its alert.
                    eventBus.post(new EventBusContext(200, rowIndex, null, true, dynamicCardsRow.getTid()));
                }
                break;
        }

        if (eventBus != null) {
            eventBus.post(new EventBusContext(400, false));
        }
        return;
    }

    /**
     * Callers must pass a non-null url, since startsWith is called on it straight away; the caller
     * in handleCTAClick already excludes null and empty values.
     */
    public String[] parseComingUrl(String chkCommingUrl) throws Exception {
        String[] retValues = new String[2];
        if (chkCommingUrl.startsWith(OT_APP_PREFIX)) {
            // replace removes every occurrence of the prefix, not just the leading one, so a
            // prefix repeated later in the url is stripped there too.
            chkCommingUrl = chkCommingUrl.replace(OT_APP_PREFIX, "");
            retValues[0] = chkCommingUrl;
            retValues[1] = InAppScreensWithParams;
        } else if (chkCommingUrl.startsWith(OT_SERV_PREFIX)) {
            chkCommingUrl = chkCommingUrl.replace(OT_SERV_PREFIX, "");
            retValues[0] = chkCommingUrl;
            retValues[1] = CallUrlWithParams;
        } else if (chkCommingUrl.startsWith(OT_WEB_PREFIX)) {
            chkCommingUrl = chkCommingUrl.replace(OT_WEB_PREFIX, "");


            retValues[0] = chkCommingUrl;
            retValues[1] = CallMViewForInternalLink;
        } else {
            retValues[0] = chkCommingUrl;
            retValues[1] = CallMViewForExternalLink;
        }
        return retValues;
    }

    /**
     * Hands the link to whatever app handles ACTION_VIEW for that Uri; if startActivity throws,
     * the closing 400 event is not posted and handleCTAClick's catch posts an alert instead.
     */
    public void setCallMViewForExternalLink(String[] chkCallType) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(chkCallType[0]));
        context.startActivity(intent);
        if (eventBus != null) {
            eventBus.post(new EventBusContext(400, false));
        }

    }


    //hit a server url on a background thread
    public void callUrlWithParams(DynamicCardsCTA caretakerData, String actionUrlConstant) throws Exception {
        // Returns at once; the outcome arrives later as events posted by the thread.
        new callUrlWithParams(caretakerData, actionUrlConstant).start();
    }

    /**
     * Performs one server call for a clicked CTA and turns the response into alert, removal,
     * data-action and redraw events.
     */
    public class callUrlWithParams extends Thread {
        private DynamicCardsCTA dynamicCardsCTA;
        private String url = "";

        public callUrlWithParams(DynamicCardsCTA dynamicCardsCTA, String url) {
            this.dynamicCardsCTA = dynamicCardsCTA;
            this.url = url;
        }

        public void run() {
            super.run();
            try {
                // Connectivity is checked again on this thread; offline or a null reply both take
                // the else branch below, which posts code 300.
                final DynamicCardsRefereshWithRow response = NetworkCommon.IsConnected(context) ? new SendToNewApi(context).onCTAClickOfCards(dynamicCardsCTA, url) : null;
                if (response != null) {
                    if (response.getAlert() != null) {
                        // Alerts are posted through a main-looper Handler so subscribers receive
                        // them on the UI thread.
                        Handler handler1 = new Handler(context.getMainLooper());
                        handler1.post(new Runnable() {
                            public void run() {
                                //Posting Alert to Show
                                if (eventBus != null) {
                                    eventBus.post(new EventBusContext(300, response.getAlert()));
                                }
                            }
                        });
                    }

                    // The delete flag is a Boolean that may be null, hence the null check before
                    // unboxing; this removal event is posted from the worker thread, not through
                    // the Handler.
                    if (response.getDelete() != null && response.getDelete()) {
                        if (eventBus != null) {
                            eventBus.post(new EventBusContext(200, rowIndex, null, true, dynamicCardsRow.getTid()));
                        }
                    }
                    // Data actions and redraws run on the main thread because drawRows and the
                    // profile update are UI-side work; each is wrapped so a failure in one does
                    // not stop the other.
                    Handler handlerGotData = new Handler(context.getMainLooper());
                    handlerGotData.post(new Runnable() {
                        public void run() {
                            if (response.getDataForAction() != null) {
                                try {
                                    handleDataForActionOnClickCTA(response.getDataForAction());
                                } catch (Exception e) {
                                }
                            }
                            if (response.getRow() != null) {
                                // A returned row with no data is ignored, so the current row stays
                                // as it is.
                                if (response.getRow().getData() != null && response.getRow().getData().size() > 0) {
                                    try {
                                        // A fresh DynamicCardPresenter for the same row index
                                        // draws the new row, and code 500 then carries that row to
                                        // subscribers.
                                        DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(context, eventBus, rowIndex);
                                        dynamicCardPresenter.drawRows(response.getRow());
                                        if (eventBus != null) {
                                            eventBus.post(new EventBusContext(500, response.getRow()));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Handler handler1 = new Handler(context.getMainLooper());
                    handler1.post(new Runnable() {
                        public void run() {
                            //send error to show
                            if (eventBus != null) {
                                eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                //Remove Loading here
                if (eventBus != null) {
                    // Any exception in the network step ends with code 200 and a null row for this
                    // index, the event commented elsewhere as removing the loading state.
                    eventBus.post(new EventBusContext(200, rowIndex, null));
                }
                return;
            }
        }
    }

    /**
     * Only the UPCOMING_FOLLOW key is handled; other keys in the map are ignored.
     */
    public void handleDataForActionOnClickCTA(LinkedHashMap<String, Object> dataForAction) throws Exception {
        if (dataForAction.get("UPCOMING_FOLLOW") != null) {
            Gson dataExamInst = new Gson();
            // The value's string form is parsed as JSON into ExamInstanceData, so the server must
            // send something whose toString is valid JSON for that type.
            Object examInstObj = dataExamInst.fromJson(String.valueOf(dataForAction.get("UPCOMING_FOLLOW")), ExamInstanceData.class);
            ExamInstanceData examInstanceData = TypeCaster.wrap(ExamInstanceData.class).cast(examInstObj);

            UserProfileData userProfileData = UserProfileData.getInstance();
            // When the profile singleton is empty, asking the wrapper for the profile is expected
            // to fill it before it is read again; a second null would throw and be swallowed by
            // the caller's catch.
            if (userProfileData == null) {
                UserDataWrapper.getInstance().getProfile();
                userProfileData = UserProfileData.getInstance();
            }

            // The exam instance is merged whenever the profile holds an exam map. Without one,
            // nothing is added and the profile below is saved unchanged.
            if (userProfileData.getUserData().getExamInstanceData() != null) {
                // The map is keyed by the exam instance id as a string, so following the same exam
                // twice overwrites one entry rather than adding a duplicate.
                userProfileData.getUserData().getExamInstanceData().put(String.valueOf(examInstanceData.getExamInstanceId()), examInstanceData);
                ArrayList<String> segmentIds = AccountCommon.getUpcomingExamChoice(context);
                // The stored upcoming-exam choice list is only rewritten when the id is new, e.g.
                // id 42 is added once as "42" and a second follow leaves the list unchanged.
                if (!segmentIds.contains(String.valueOf(examInstanceData.getExamInstanceId()))) {
                    segmentIds.add(String.valueOf(examInstanceData.getExamInstanceId()));
                    AccountCommon.setUpcomingExamChoice(context, segmentIds);
                }

            }

            // The profile is always written back, even when no exam map existed and nothing was
            // merged.
            Gson gson = new Gson();
            String userProfileJson = gson.toJson(userProfileData.getUserData());
            UserDataWrapper.getInstance().saveProfile(userProfileJson);

        }
    }


    /**
     * Re-fetches one row on a worker thread and reports the result as alert, removal, redraw or
     * loading-end events.
     */
    public class RefreshingDataOnCommand extends Thread {
        /**
         * Shadows the outer field of the same name; the outer one is used only as a fallback for
         * the tid.
         */
        private DynamicCardsRow dynamicCardsRow;

        public RefreshingDataOnCommand(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        public void run() {
            super.run();
            // Created up front on the main looper so every branch, including the catch, can post
            // its event on the UI thread.
            Handler handler = new Handler(context.getMainLooper());
            try {
                DynamicCardsRefereshWithRow returnedData = null;
                if (NetworkCommon.IsConnected(context)) {
                    // Passes the current row with a null second argument; offline, returnedData
                    // stays null and the final else posts the loading-end event.
                    returnedData = new SendToNewApi(context).getOrRefreshData(dynamicCardsRow, null);
                }
                if (returnedData != null) {
                    // From here on dynamicCardsRow is the row returned by the server, so the row
                    // posted with 500 comes from the refreshed row, and so does the tid in the
                    // deletion event unless no row was returned.
                    dynamicCardsRow = returnedData.getRow();
                    if (returnedData.getAlert() != null) {
                        DynamicCardsRefereshWithRow finalReturnedData = returnedData;
                        handler.post(new Runnable() {
                            public void run() {
                                if (eventBus != null) {
                                    eventBus.post(new EventBusContext(300, finalReturnedData.getAlert()));
                                }
                            }
                        });

                    }
                    if (returnedData.getDelete() != null && returnedData.getDelete()) {
                        if (eventBus != null) {
                            // If the server returned no row, the tid falls back to the presenter's
                            // original row so the removal event still names a row.
                            eventBus.post(new EventBusContext(200, rowIndex, null, true, dynamicCardsRow != null ? dynamicCardsRow.getTid() : DynamicCardCTAPresenter.this.dynamicCardsRow.getTid()));
                        }
                    }
                    // Only a refreshed row with at least one card is redrawn; an empty or missing
                    // row just ends loading with code 200.
                    if (dynamicCardsRow != null && dynamicCardsRow.getData() != null && dynamicCardsRow.getData().size() > 0) {
                        handler = new Handler(context.getMainLooper());
                        DynamicCardsRefereshWithRow finalReturnedData1 = returnedData;
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(context, eventBus, rowIndex);
                                    dynamicCardPresenter.drawRows(finalReturnedData1.getRow());
                                    if (eventBus != null) {
                                        // The runnable reads the inner field when it runs, which
                                        // by then holds the refreshed row, the same row that was
                                        // just drawn.
                                        eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                //Remove Loading here
                                if (eventBus != null) {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                }
                            }
                        });

                    }
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            if (eventBus != null) {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception, including one from the server call, still ends loading for this
                // row on the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        if (eventBus != null) {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        }
                    }
                });
            }
        }
    }


    //bookmarking
    public void handleBookmarkingIntent(DynamicCardsCTA clickedCTA, int statusChange, GcmNotification gcmNotification) throws Exception {
        // Starting the thread is all that happens here, so the closing 400 event is posted before
        // the server has answered; the catch only covers building and starting the thread.
        try {
            ChangeLikeStatus productOnClick = new ChangeLikeStatus(clickedCTA, statusChange, gcmNotification);
            productOnClick.start();

            //stop loading
            if (eventBus != null) {
                eventBus.post(new EventBusContext(400, false));
            }
        } catch (Exception e) {
            if (eventBus != null) {
                eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
            }
        }
    }

    /**
     * Sends a like or bookmark change for one item and mirrors it in local storage.
     */
    public class ChangeLikeStatus extends Thread {
        private DynamicCardsCTA dynamicCardsCTA;
        /**
         * The new status passed to the server and to the local update, taken as given from the
         * caller.
         */
        public int likeStatus = 0;
        private GcmNotification gcmNotification;

        public ChangeLikeStatus(DynamicCardsCTA dynamicCardsCTA, int likeStatus, GcmNotification gcmNotification) {
            this.dynamicCardsCTA = dynamicCardsCTA;
            this.likeStatus = likeStatus;
            this.gcmNotification = gcmNotification;
        }

        public void run() {
            super.run();
            try {
                // When a notification is given it is stored locally first, so the later local like
                // update has a row to change.
                if (gcmNotification != null) {
                    new NotificationsCommon(context).InsertNotification(gcmNotification, false, false);
                }
                // The CTA params must hold ID and TYPE as integer strings; a missing key or a
                // non-number throws and is reported as an alert from this thread.
                new SendToNewApi(context).ChangeLikeStatusNotification(Integer.parseInt(dynamicCardsCTA.getParams().get(ID).toString()), Integer.parseInt(dynamicCardsCTA.getParams().get(TYPE).toString()), likeStatus, 0);
                // Type 5 updates a product's bookmark and any other type updates a notification's
                // like, e.g. id "12", type "5", status 1 sends (12, 5, 1, 0) and then sets product
                // 12 to 1.
                if (Integer.parseInt(dynamicCardsCTA.getParams().get(TYPE).toString()) == 5) {
                    new ProductCommon().updateSingleProductBookmarkStatus(context, Integer.parseInt(dynamicCardsCTA.getParams().get(ID).toString()), likeStatus);
                } else {
                    new NotificationsCommon(context).updateNotificationLike(context, 0, likeStatus, Integer.parseInt(dynamicCardsCTA.getParams().get(ID).toString()));
                }
            } catch (Exception e) {
                if (eventBus != null) {
                    eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
                }
            }
        }
    }

    /**
     * Needs both "text" and "subject" in the params; if either is missing, toString throws and an
     * alert is posted instead of the closing event.
     */
    public void handleSharingIntent(DynamicCardsCTA clickedCTA) {
        try {
            NavigationCommon.shareDataDynamicCards(context, clickedCTA.getParams().get(TEXT).toString(), clickedCTA.getParams().get(TITLE).toString());
            if (eventBus != null) {
                eventBus.post(new EventBusContext(400, false));
            }
        } catch (Exception e) {
            if (eventBus != null) {
                eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
            }
        }

    }


    /**
     * Only slot 0 of the parsed array is used as the link; the boolean tells the web view whether
     * the link is internal, and IsFromDcCTAs marks the launch as coming from a card CTA.
     */
    public void callMViewWithParams(String[] chkCallType, boolean isInternalLink) throws Exception {

        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra(IntentConstants.IsInternalLink, isInternalLink);
        intent.putExtra(IntentConstants.LinkToLoad, chkCallType[0]);

        intent.putExtra(IntentConstants.IsFromDcCTAs, true);

        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and Android
        // requires it when starting an activity from other contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (eventBus != null) {
            eventBus.post(new EventBusContext(400, false));
        }
    }

    /**
     * Slot 0 of the varargs is the action name, which must match a case exactly; a name with
     * anything extra, such as a query string, matches none and only the closing 400 event is
     * posted.
     */
    public void callInAppScreensWithParams(DynamicCardsCTA clickedCTA, String... chkCallType) throws Exception {
        int callType = -1;
        String action = chkCallType[0];
        // May be null; the cases that check for null skip their extras, while others read from it
        // directly and need params to be present.
        Map<String, String> parsedParams = clickedCTA.getParams();

        // The first switch maps each action name to a screen number and the second builds the
        // Intent for that number; a number with no case below leaves intent null.
        switch (action) {
            case "diagonastic":
                callType = 0;
                break;
            case "myebook":
                callType = 1;
                break;
            case "orderhistorypd":
                callType = 2;
                break;
            case "orderhistorydigital":
                callType = 3;
                break;
            case "calendar":
                callType = 5;
                break;
            case "share":
                callType = 6;
                break;
            case "myupcomingexam":
                callType = 7;
                break;
            case "searchresult":
                callType = 8;
                break;
            case "currentaffair":
                callType = 9;
                break;
            case "currentaffairquestion":
                callType = 10;
                break;
            case "currentaffairshomepage":
                callType = 11;
                break;
            case "paymentoptionpd":
                callType = 12;
                break;
            case "paymentoptiondigital":
                callType = 13;
                break;
            case "referandearn":
                callType = 14;
                break;
            case "supercharge":
                callType = 15;
                break;
            case "mybookmarks":
                callType = 16;
                break;
            case "favarticles":
                callType = 17;
                break;
            case "profileedit":
                callType = 18;
                break;
            case "favquestions":
                callType = 19;
                break;
            case "questionbankquestionpage":
                callType = 20;
                break;
            case "premium_landing_screen":
                callType = 21;
                break;
            case "notificationdetail":
                callType = 22;
                break;
            case "upgrade":
                callType = 23;
                break;
            case "settings":
                callType = 24;
                break;
            case "support":
                callType = 25;
                break;
            case "purchasesummary":
                callType = 26;
                break;
            case "profile":
                callType = 27;
                break;
            case "profileviewall":
                callType = 28;
                break;
            case "askandanswer":
                callType = 29;
                break;
            case "allupcomingexam":
                callType = 32;
                break;
            case "aitslist":
                callType = 34;
                break;
            case "mocktestresult":
                callType = 35;
                break;
            case "storetab":
                callType = 36;
                break;
            case "ot_videos_screen" :
                callType = 37;
                break;
            case "ot_playlists_screen":
                callType = 38;
                break;
            case "notificationlist":
                callType = 39;
                break;
            case "newtestlistactivity":
                callType = 40;
                break;
        }
        Intent intent = null;
        switch (callType) {
            case 0:
                // Actions 0, 5, 6 and 23 act directly instead of building an Intent, so nothing is
                // started at the end for them.
                handleDiagnosticCard(clickedCTA);
                break;
            case 1:
                // Logged-out users are sent to login instead of the target screen; actions 14, 16,
                // 19 and 26 follow the same rule.
                if (!AccountCommon.IsLoggedIn(context)) {
                    intent = new Intent(context, NewLoginActivity.class);
                } else {
                    intent = new Intent(context, CustomWebViewActivity.class);
                    intent.putExtra("is_from_ebook", true);
                    intent.putExtra(IntentConstants.LinkToLoad, "https://app.example/account/userdata.php?cat_type=63&utm_source=android_app");
                }
                break;
            case 2:
                intent = new Intent(context, NewHomeActivity.class);
                if (parsedParams != null && parsedParams.get("product_type") != null) {
                    // Both order-history actions open home with the product_type param read as an
                    // int, so a non-numeric value throws.
                    intent.putExtra("product_category", Integer.parseInt(parsedParams.get("product_type")));
                }
                break;
            case 3:
                intent = new Intent(context, NewHomeActivity.class);
                if (parsedParams != null && parsedParams.get("product_type") != null) {
                    intent.putExtra("product_category", Integer.parseInt(parsedParams.get("product_type")));
                }
                break;
            case 5:
                if (parsedParams != null && parsedParams.get("exam_id") != null) {
                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(context);
                    // Needs a numeric exam_id; without one, nothing is shown.
                    dynamicCardsUtils.showDialogExamCalendar(Integer.parseInt(parsedParams.get("exam_id")), eventBus);
                }
                break;
            case 6:
                handleSharingIntent(clickedCTA);
                break;
            case 7:
                intent = new Intent(context, UpcomingExamActivity.class);
                intent.putExtra("pager_index", 1);
                break;
            case 8:
                intent = new Intent(context, SearchResultActivity.class);
                if (parsedParams != null && parsedParams.get(IntentConstants.SEARCH_QUERY) != null) {
                    intent.putExtra(IntentConstants.SEARCH_QUERY, parsedParams.get(IntentConstants.SEARCH_QUERY));
                    // Besides passing the query on, it is added to the stored search history list.
                    SearchSharedPreference.addList(context, "search_preference", "SearchItems", parsedParams.get(IntentConstants.SEARCH_QUERY), "");
                }

                break;
            case 11:
                intent = new Intent(context, CAHomePageActivity.class);
                break;

            case 9:
                intent = new Intent(context, SeparateNotificationActivity.class);
                break;
            case 10:
                intent = new Intent(context, QBActivity.class);
                intent.putExtra(IntentConstants.IsFromDcCTAs, true);
                if (parsedParams != null) {
                    if (parsedParams.get(IntentConstants.ID) != null) {
                        intent.putExtra(IntentConstants.ID, parsedParams.get(IntentConstants.ID));
                    }
                    if (parsedParams.get(IntentConstants.TAG_ID) != null) {
                        intent.putExtra(IntentConstants.TAG_ID, Integer.parseInt(parsedParams.get(IntentConstants.TAG_ID)));
                    }
                }

                break;
            case 12:
                intent = new Intent(context, PaymentDetailsActivity.class);
                break;
            case 13:
                intent = new Intent(context, PaymentDetailsActivity.class);
                break;
            case 14:
                if (AccountCommon.IsLoggedIn(context)) {
                    intent = new Intent(context, ReferralActivity.class);
                } else {
                    intent = new Intent(context, NewLoginActivity.class);
                }
                break;
            case 15:
                intent = new Intent(context, SuperChargeModalActivity.class);
                break;
            case 16:
                if (!AccountCommon.IsLoggedIn(context)) {
                    intent = new Intent(context, NewLoginActivity.class);
                } else {
                    intent = new Intent(context, NewNotificationActivity.class);
                    intent.putExtra("is_from_bookmark", true);
                    intent.putExtra("is_from_home", true);
                }
                break;
            case 39:
                intent = new Intent(context, SeparateNotificationActivity.class);
                // The key param is read without a null check, so params must be present; the other
                // extras are optional.
                intent.putExtra("key", parsedParams.get("key"));
                if (parsedParams.get("subTypeKey") != null) {
                    intent.putExtra("subTypeKey", parsedParams.get("subTypeKey"));
                }

                if (parsedParams.get("bucketType") != null) {
                    intent.putExtra("bucketType", parsedParams.get("bucketType"));
                }
                if (parsedParams.get("isPlayable") != null) {
                    intent.putExtra("isPlayable", parsedParams.get("isPlayable"));
                }
                break;

            case 17:
                intent = new Intent(context, MyFavouriteArticleActivity.class);
                break;

            case 18:
                intent = new Intent(context, ProfileAddEditActivity.class);
                if (parsedParams != null) {
                    if (parsedParams.get("profile_edit_type_id") != null) {
                        intent.putExtra("profile_edit_type_id", Integer.parseInt(parsedParams.get("profile_edit_type_id")));
                    }
                    if (parsedParams.get("profile_task_type") != null) {
                        intent.putExtra("profile_task_type", Integer.parseInt(parsedParams.get("profile_task_type")));
                    }
                    if (parsedParams.get("profile_edit_type") != null) {
                        intent.putExtra("profile_edit_type", Integer.parseInt(parsedParams.get("profile_edit_type")));
                    }
                }
                break;
            case 19:
                if (!AccountCommon.IsLoggedIn(context)) {
                    intent = new Intent(context, NewLoginActivity.class);
                } else {
                    intent = new Intent(context, FavouriteQuestionListActivity.class);
                }
                break;
            case 20:
                intent = new Intent(context, QBActivity.class);
                intent.putExtra(IntentConstants.IsFromDcCTAs, true);
                if (parsedParams != null) {
                    if (parsedParams.get(IntentConstants.ID) != null) {
                        intent.putExtra("id", parsedParams.get(IntentConstants.ID));
                    }
                    if (parsedParams.get(IntentConstants.TAG_ID) != null) {
                        intent.putExtra(IntentConstants.TAG_ID, Integer.parseInt(parsedParams.get(IntentConstants.TAG_ID)));
                    }
                }

                break;
            case 36:
                intent = new Intent(context, NewHomeActivity.class);
                break;
            case 21:
                intent = new Intent(context, PremiumLandingActivity.class);
                break;
            case 22:
                intent = new Intent(context, NotificationWebViewActivity.class);
                // The notification_id param is required and read straight from the CTA's params,
                // so a missing key throws.
                intent.putExtra(NOTIFICATION_ID, Integer.parseInt(clickedCTA.getParams().get(NOTIFICATION_ID).toString()));

                ArrayList<Integer> notificationIdList = new ArrayList<>();
                notificationIdList.add(Integer.parseInt(clickedCTA.getParams().get(NOTIFICATION_ID).toString()));
                // The shared singleton's id and type lists are replaced with one-item lists
                // holding just this notification.
                NotifSwipeDataContainerSingleton.getInstance().setNotificationIdList(notificationIdList);

                if (parsedParams != null) {


                    if (parsedParams.get("notification_key_name") != null) {
                        intent.putExtra("notification_key_name", clickedCTA.getParams().get("notification_key_name").toString());
                    }
                    if (parsedParams.get("notification_type") != null) {
                        intent.putExtra("notification_type", clickedCTA.getParams().get("notification_type").toString());

                        ArrayList<Integer> notificationTypeList = new ArrayList<>();
                        notificationTypeList.add(Integer.parseInt(clickedCTA.getParams().get("notification_type").toString()));
                        NotifSwipeDataContainerSingleton.getInstance().setNotificationTypeList(notificationTypeList);
                    }
                    if (parsedParams.get("bucketType") != null) {
                        intent.putExtra("bucketType", parsedParams.get("bucketType"));
                    }
                    if (parsedParams.get("isPlayable") != null) {
                        intent.putExtra("isPlayable", Integer.parseInt(parsedParams.get("isPlayable")));
                    }
                }
                break;
            case 23:
                handleUpgradeClick();
                break;
            case 26:
                if (AccountCommon.IsLoggedIn(context)) {
                    intent = new Intent(context, PurchaseSummaryActivity.class);
                } else {
                    intent = new Intent(context, NewLoginActivity.class);
                }
                break;
            case 27:
                intent = new Intent(context, NewProfileActivity.class);
                break;
            case 24:
                intent = new Intent(context, NewSettingActivity.class);
                break;
            case 25:
                intent = new Intent(context, SupportCenterActivity.class);
                break;
            case 28:
                intent = new Intent(context, ProfileViewAllActivity.class);
                if (parsedParams != null) {
                    if (parsedParams.get("profile_view_type_id") != null) {
                        intent.putExtra("profile_view_type_id", Integer.parseInt(parsedParams.get("profile_view_type_id")));
                    }
                }
                break;
            case 29:
                intent = new Intent(context, NewHomeActivity.class);
                // Opens home on tab 3 instead of a separate screen.
                intent.putExtra(IntentConstants.DEFAULT_TAB_ID, 3);
                break;
            case 32:
                intent = new Intent(context, UpcomingExamActivity.class);
                intent.putExtra("pager_index", 1);
                break;
            case 34:
                intent = new Intent(context, AitsListingActivity.class);
                break;
            case 35:
                intent = new Intent(context, BenchmarkingActivity.class);
                // Here and in actions 37, 38 and 40 params are read without a null check, so these
                // actions need params on the CTA.
                if (parsedParams.get(IntentConstants.PRODUCT_ID) != null) {
                    intent.putExtra(IntentConstants.PRODUCT_ID, Integer.parseInt(parsedParams.get(IntentConstants.PRODUCT_ID)));
                }
                break;
            case 37:
                intent = new Intent(context, YoutubeVideosActivity.class);
                intent.putExtra("key", parsedParams.get("key"));
                if (parsedParams.get("subTypeKey") != null) {
                    intent.putExtra("subTypeKey", parsedParams.get("subTypeKey"));
                }
                if (parsedParams.get("channel_playlist_id") != null) {
                    // The playlist param arrives as channel_playlist_id but is passed on under the
                    // key playlist_id.
                    intent.putExtra("playlist_id", parsedParams.get("channel_playlist_id"));
                }
                intent.putExtra("is_from_home", true);
                break;
            case 38:
                intent = new Intent(context, YoutubeVideosActivity.class);
                intent.putExtra("key", parsedParams.get("key"));
                if (parsedParams.get("subTypeKey") != null) {
                    intent.putExtra("subTypeKey", parsedParams.get("subTypeKey"));
                }
                intent.putExtra("is_from_home", false);
                break;
            case 40:
                intent = new Intent(context, NewTestListActivity.class);
                if (parsedParams.get(IntentConstants.PRODUCT_ID) != null) {
                    intent.putExtra(IntentConstants.PRODUCT_ID, Integer.parseInt(parsedParams.get(IntentConstants.PRODUCT_ID)));
                }
                break;
        }

        // Posted on every path, even when no Intent was built, so loading ends before the screen
        // starts.
        if (eventBus != null) {
            eventBus.post(new EventBusContext(400, false));
        }
        if (intent != null) {
            // setFlags replaces any flags set earlier; CLEAR_TOP brings an existing instance of
            // the target screen forward instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public void handleDiagnosticCard(DynamicCardsCTA clickedCTA) throws Exception {
        // Both product_id and model_test_id must be present as integer strings; a failure throws
        // to the caller, which posts an alert.
        int product_id = Integer.parseInt(clickedCTA.getParams().get(PRODUCT_ID).toString());
        int model_test_id = Integer.parseInt(clickedCTA.getParams().get(MODEL_TEST_ID).toString());
        AITsUtils.downloadDialog(context, model_test_id, eventBus, 0, product_id, false);
        return;
    }

    /**
     * Uses the app's own package name, so the store opens this app's listing.
     */
    public void handleUpgradeClick() throws Exception {
        String app_link = context.getPackageName();
        Intent intent = null;
        if (eventBus != null) {
            eventBus.post(new EventBusContext(400, false));
        }
        try {
            // Tries the market scheme first; if no app handles it, ActivityNotFoundException leads
            // to the same listing as a store web page.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_link));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_link));
            context.startActivity(intent);
        }
    }

    /******** Functions responsible for handling Click on CTA ends here ********/
}
