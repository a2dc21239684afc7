package com.ixsano.modules.dynamiccards.common;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import access.AccessCheck;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.Threads.MockTestProfileThread;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.dynamiccards.cards.CommonTextImageTemplate;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.TestDashMockCard;
import com.ixsano.modules.dynamiccards.cards.TestDashTopicCard;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.youtubeVideos.adapters.YoutubeVideosThumbnailAdapter;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.ui.swipedeck.SwipeDeck;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.cache.OTAppCache;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.PDFDownloadIconCardTemplate;
import com.ixsano.modules.dynamiccards.cards.ScratchCardTemplate;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.practice.model.PracticeTabLocalDataModel;
import com.ixsano.modules.practice.model.PracticeTabTagDataModel;
import com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.dynamiccards.cards.CATrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.CurrentAffairMCQCardTemplate;
import com.ixsano.modules.questionbank.database.CARoomDatabase;
import com.ixsano.modules.questionbank.model.CASessionAttemptData;
import com.ixsano.modules.questionbank.model.CaAttemptlastSevenDayModel;
import java.util.HashMap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValue;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.UICommon;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import android.widget.Button;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValueTemplateV2;
import com.ixsano.modules.dynamiccards.cards.ContentCardQuiz;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionPlusTemplate;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionsNonTyari;
import com.ixsano.modules.dynamiccards.cards.TrendingquestionsTemplate;
import android.app.Activity;
import android.graphics.Paint;
import android.provider.CalendarContract;
import androidx.cardview.widget.CardView;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.profile.ImportantDates;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateAITS;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateUpcoming;
import com.ixsano.modules.dynamiccards.cards.TplExamCalendar;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.ixsano.modules.dynamiccards.cards.GenericCTABeforeImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTABelowImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTANextToImage;
import com.ixsano.modules.dynamiccards.cards.TplExamInfo;
import com.ixsano.modules.dynamiccards.cards.TplExamPattern;
import com.ixsano.modules.dynamiccards.cards.TplExamVideo;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.modules.dynamiccards.cards.GenericGridCards;
import com.ixsano.modules.dynamiccards.cards.GenericImageCards;
import com.ixsano.modules.dynamiccards.cards.GenericInputCards;
import com.ixsano.modules.dynamiccards.cards.GenericNoImage;
import com.ixsano.modules.dynamiccards.cards.GenericTagCards;
import com.ixsano.modules.dynamiccards.cards.HomeTrendingCard;
import com.ixsano.ui.charts.CustomGridView;
import java.util.regex.Pattern;
import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.config.constants.HomePageConstants;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.ixsano.modules.dynamiccards.cards.NextActivityCardTemplate;
import com.ixsano.modules.dynamiccards.cards.YoutubeSingleVideoCardTemplate;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import androidx.lifecycle.LiveData;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabExamTopicCard;
import com.ixsano.modules.dynamiccards.cards.OTYoutubeVideoCard;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.utils.PracticeTabUtils;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.model.ViewHolderCardUpdate;
import com.ixsano.modules.practiceV2.m.model.ViewHolderResumeCardUpdate;
import com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.HorizontalScrollView;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixsano.modules.dynamiccards.cards.PremiumCardTemplate;
import com.ixsano.modules.dynamiccards.cards.RecommendationCardHorizontalScrollable;
import com.ixsano.modules.profile.GuestSignUpActivity;
import com.ixsano.modules.profile.ProfileInputCommon;
import com.ixsano.modules.profile.ProfileInputShowModel;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.packages.PackageProductInfo;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import com.goibibo.libs.views.ScratchRelativeLayoutView;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.packages.PackageCommon;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingTopicCard;
import com.ixsano.modules.dynamiccards.model.UserUpcomingExamModel;
import com.ixsano.modules.dynamiccards.cards.TestDashBoardTrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashNextActivityCard;
import com.ixsano.modules.dynamiccards.cards.TestTopicMockCardV2;
import com.ixsano.modules.dynamiccards.cards.TestTopicUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TyariTrialTemplate;
import com.ixsano.modules.dynamiccards.cards.UserInputCardTemplate;
import com.ixsano.modules.plus.TyariPlusRenewCardTemplate;
import com.ixsano.modules.referral.ContactListActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PrepaidActivity;
import com.ixsano.utils.PreferenceHelper;
import android.content.ActivityNotFoundException;
import android.widget.BaseAdapter;
import androidx.annotation.NonNull;
import com.ixsano.OTNetworkLibrary.Interfaces.UserFeedBackResponse;
import com.ixsano.api.SendToNewApi;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingMockCard;
import com.ixsano.premium.CAPdfData;
import java.util.Iterator;
import android.graphics.PorterDuff;
import java.util.Set;

/**
 * Class to draw the different UI in the dynamic cards
 */
@SuppressWarnings("deprecation")
public class DrawDynamicCardUI {

    public View swipeableCards;
    /**
     * Used for strings, intents and database access. The MCQ card also casts it to LifecycleOwner,
     * so it must be an activity or fragment context there.
     * These fields must be set before either draw method runs. The click handlers read them
     * when clicked, not when the view is built.
     */
    Context context;
    /**
     * Click listeners read this field when the click happens, not when the card is drawn, so
     * changing it later changes what the existing cards report.
     */
    public int rowIndex; // this is for the whole row.
    /**
     * Index of this card within dynamicCardsRow.getData(); the bookmark handler reads the card at
     * this position back from the row.
     */
    public int cardPosition;
    public DynamicCardsRow dynamicCardsRow;
    private PremiumModel premiumModel;
    private String couponCode;
    private TextView tvCoupon, tvOffer;
    private ProgressBar progressBarStartTest;
    private TextView tvTimer, tvCTA1;
    private TextView tvBelowTimer;
    private ImageView ivRightImage;
    private ImageView ivRightImageMissed;
    private AlertDialog feedBackDialog;
    private EditText etOtherReason;
    private Dialog startTestProgressDialog;
    public int oldTopicsCount = 0;

    // Card deck
    public  SwipeDeck cardStack;
    public View cardsView;

    public LayoutInflater inflater;
    public boolean tagGroupMoreData;
    public View view;
    /**
     * Kept across draw calls. A failed lookup leaves the value from an earlier call in place, and
     * the purchase intent then uses it.
     */
    private PremiumModelData premiumModelData;
    public EventBus eventBus;
    private LinearLayoutManager liveVideoslayoutManager;
    private YoutubeVideosThumbnailAdapter homeVideosThumbnailAdapter;
    private LinearLayout llCardLayout;
    private ProgressDialog pDialog;
    private PdfDownloadAdapter capdfAdapter;
    public LinearLayout followUnfollowCard;
    /**
     * Holds the chosen feedback reason. It starts as "", which the submit handler treats as
     * "nothing chosen".
     */
    private String selection = "";

    public DrawDynamicCardUI(Context context, EventBus eventBus, int rowIndex, DynamicCardsRow dynamicCardsRow, int cardPosition) {
        view  = null;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventBus = eventBus;
        this.rowIndex = rowIndex;
        this.dynamicCardsRow = dynamicCardsRow;
        this.cardPosition = cardPosition;
        // Horizontal layout manager, not reversed, created once per instance.
        liveVideoslayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * Method to show the given items in the grid
     * @param rowItems      items that are displayed in the grid
     */
    private void drawGridData(GridView gridView, LinkedList<CommonTextImageTemplate> rowItems, int count) {

        // Any failure while building the grid is swallowed, so one bad card leaves the rest of the
        // row intact.
        try {

            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new GridListAdapter(rowItems, count));

        } catch (Exception e) {

        }
    }

    /**
     * Method to display the content of a test
     * @param loadMore : bool: if true, the tests after the first two are appended, else the first two are redrawn
     */
    private void drawStateZeroLayoutItems(LinearLayout linearLayout, boolean loadMore, TestDashMockCard card) {

        try {

            // When redrawing rather than appending, the old children are cleared first. Otherwise
            // a second draw would list the same tests twice.
            if (loadMore == false) {

                // To prevent repetition of test
                if (linearLayout.getChildCount() > 0) {

                    linearLayout.removeAllViews();
                }
            }

            // startPos and endPos pick the slice to draw. With 5 items, loadMore false draws
            // indices 0 and 1, and loadMore true draws 2 to 4. With 2 items, loadMore true gives
            // 2..2, so nothing is drawn. With 1 item, loadMore false draws only index 0.
            int startPos = 0;
            if (loadMore == true) {

                if (card.getRowItemsStateZero().size() > 2)
                    startPos = 2;
                else
                    startPos = card.getRowItemsStateZero().size();       // Nothing more to load
            }

            // With loadMore true, endPos is always the full size, so one append shows every
            // remaining test.
            int endPos = 0;
            if (loadMore == false && card.getRowItemsStateZero().size() > 2)
                endPos = 2;
            else
                endPos = card.getRowItemsStateZero().size();

            for (int i = startPos; i < endPos; i++) {

                final TestRowItem testItem = card.getRowItemsStateZero().get(i);

                final View view = inflater.inflate(R.layout.testdash_test_item, null);

                TextView headerNameTV, subHeaderNameTV, startTestTV, testInfo;
                headerNameTV = (TextView)view.findViewById(R.id.headerName);
                subHeaderNameTV = (TextView)view.findViewById(R.id.subHeaderName);
                startTestTV = (TextView)view.findViewById(R.id.startTest);
                testInfo = (TextView)view.findViewById(R.id.testInfo);

                // Set the test info
                testInfo.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + Utils.displayRoundPretty(testItem.totalMarks) + "</font>" + " " + context.getString(R.string.marks) +
                        " | <font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + testItem.time_duration + "</font>" + " " + context.getString(R.string.mins) + " | <font color=\"#" +  Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor))  + "\">" + testItem.getNum_questions() + "</font>" + " " + context.getString(R.string.questions)));

                headerNameTV.setText(testItem.getTestName());
                subHeaderNameTV.setVisibility(View.GONE);

                // The button label comes from isUserPlus or the trial flag. getFinished() == 1
                // shows the result label and 2 shows continue. Any other value shows start.
                if (new IxsaNoPlus().isUserPlus() || testItem.getIsTrial() == 1) {

                    if (testItem.getFinished() == 1) {

                        startTestTV.setBackgroundResource(R.drawable.full_width_green_button_corner_radius);
                        startTestTV.setText(context.getString(R.string.see_result));

                    } else {

                        if (testItem.getFinished() == 2) {

                            startTestTV.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                            startTestTV.setText(context.getString(R.string.continue_t));

                        } else {

                            startTestTV.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                            startTestTV.setText(context.getString(R.string.start));
                        }
                    }

                } else {

                    startTestTV.setBackgroundResource(R.drawable.full_width_gradient_orange_red_button_corner_radius);
                    startTestTV.setText(context.getString(R.string.unlock_now));
                }

                startTestTV.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (!AccountCommon.IsLoggedIn(context)) {

                            Intent i = new Intent(context, NewLoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                        } else {

                            String action = "";
                            // If user is not premium
                            if (AccessCheck.hasAccess() == false && testItem.getIsTrial() != 1) {

                                DynamicCardsUtils dynamicCardsUtils =  new DynamicCardsUtils(context);
                                dynamicCardsUtils.showUpsellDialog(card.getUpcomingExamName(), card.getPremiumModelData(), false);

                            } else {    // If user is premium/ has access to the test

                                // If test has not been finished
                                if (testItem.getFinished() != 1 && (card.getMockTestAttemptsResponse() == null || card.getMockTestAttemptsResponse().getData() == null
                                        || card.getMockTestAttemptsResponse().getData().get(String.valueOf(testItem.getTestId())) == null
                                        || card.getMockTestAttemptsResponse().getData().get(String.valueOf(testItem.getTestId())) == false)) {

                                    // A test that is not fully downloaded goes through
                                    // freeStartTest with 0 before it can be started or continued.
                                    if (testItem.downloadStatus != SyncApiConstants.DownloadComplete) {

                                        // Download the test if not already done
                                        action = AnalyticsConstants.DOWNLOAD;
                                        freeStartTest(testItem, 0, view);

                                    } else {

                                        // If test is in progress, continue it
                                        if (testItem.getFinished() == 2) {

                                            action = AnalyticsConstants.CONTINUE;
                                            Intent intent = new Intent(context, MockTestPlayerActivity.class);
                                            intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                            intent.putExtra(IntentConstants.FINISHED, testItem.getFinished());
                                            intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                            intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                            context.startActivity(intent);

                                        } else {    // Start the test

                                            action = AnalyticsConstants.START_TEST;
                                            Intent intent = new Intent(context, TestLaunchActivity.class);
                                            intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                            intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                            intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);

                                        }
                                    }

                                } else {    // If test has already been finished, show the result

                                    action = "See Result";
                                    Intent intent = new Intent(context, BenchmarkingActivity.class);
                                    intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                    intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                    intent.putExtra("mock_test_name", testItem.getTestName());
                                    intent.putExtra(IntentConstants.FINISHED, testItem.getFinished());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }

                            // The profile thread and the analytics call each have their own try.
                            // This way a failure in one does not stop the other, and neither
                            // breaks navigation, which has already started.
                            try {
                                int langId = ProductCommon.getLangIdByProductId(testItem.getProductId());
                                MockTestProfileThread mockTestProfileThread = new MockTestProfileThread(testItem.getTestId(), context, langId);
                                mockTestProfileThread.start();

                            } catch (Exception e) {
                            }

                            try {

                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                        action, "");

                            } catch (Exception e) {
                            }
                        }
                    }
                });

                linearLayout.addView(view);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Method to display the content of a test for a topic
     * @param loadMore : bool: if true, the tests after the first two are appended, else the first two are redrawn
     */

    private void drawStateZeroLayoutItemsForTopic(LinearLayout linearLayout, boolean loadMore, TestDashTopicCard card) {

        try {

            // Clearing only on a fresh draw keeps appended tests from duplicating the first two.
            if (loadMore == false) {

                // To prevent repetition of test
                if (linearLayout.getChildCount() > 0) {

                    linearLayout.removeAllViews();
                }
            }

            // For example, 4 items give 0..1 on a fresh draw and 2..3 on load more. With 2 or
            // fewer items, load more adds nothing.
            int startPos = 0;
            if (loadMore == true) {

                if (card.getRowItemsStateZero().size() > 2)
                    startPos = 2;
                else
                    startPos = card.getRowItemsStateZero().size();
            }

            int endPos = 0;
            if (loadMore == false && card.getRowItemsStateZero().size() > 2)
                endPos = 2;
            else
                endPos = card.getRowItemsStateZero().size();

            for (int i = startPos; i < endPos; i++) {

                final TestRowItem testItem = card.getRowItemsStateZero().get(i);

                final View view = inflater.inflate(R.layout.testdash_test_item, null);

                TextView headerNameTV, subHeaderNameTV, startTestTV, testInfo;
                headerNameTV = (TextView)view.findViewById(R.id.headerName);
                subHeaderNameTV = (TextView)view.findViewById(R.id.subHeaderName);
                startTestTV = (TextView)view.findViewById(R.id.startTest);
                testInfo = (TextView)view.findViewById(R.id.testInfo);

                // Set the test info
                testInfo.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + Utils.displayRoundPretty(testItem.totalMarks) + "</font>" + " " + context.getString(R.string.marks) +
                        " | <font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + testItem.time_duration + "</font>" + " " + context.getString(R.string.mins) + " | <font color=\"#" +  Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor))  + "\">" + testItem.getNum_questions() + "</font>" + " " + context.getString(R.string.questions)));

                headerNameTV.setText(testItem.getTestName());
                subHeaderNameTV.setVisibility(View.GONE);

                if (new IxsaNoPlus().isUserPlus() || testItem.getIsTrial() == 1) {

                    if (testItem.getFinished() == 1) {

                        startTestTV.setBackgroundResource(R.drawable.full_width_green_button_corner_radius);
                        startTestTV.setText(context.getString(R.string.see_result));

                    } else {

                        if (testItem.getFinished() == 2) {

                            startTestTV.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                            startTestTV.setText(context.getString(R.string.continue_t));

                        } else {

                            startTestTV.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                            startTestTV.setText(context.getString(R.string.start));
                        }
                    }

                } else {

                    startTestTV.setBackgroundResource(R.drawable.full_width_gradient_orange_red_button_corner_radius);
                    startTestTV.setText(context.getString(R.string.unlock_now));
                }

                startTestTV.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (!AccountCommon.IsLoggedIn(context)) {

                            Intent i = new Intent(context, NewLoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);

                        } else {

                            String action = "";
                            // Without access, only trial tests (isTrial == 1) go past the upsell.
                            if (AccessCheck.hasAccess() == false && testItem.getIsTrial() != 1) {

                                DynamicCardsUtils dynamicCardsUtils =  new DynamicCardsUtils(context);
                                dynamicCardsUtils.showUpsellDialog(card.getTopicName(), card.getPremiumModelData(), true);

                            } else {

                                // If test has not been finished
                                if (testItem.getFinished() != 1 && (card.getMockTestAttemptsResponse() == null || card.getMockTestAttemptsResponse().getData() == null
                                        || card.getMockTestAttemptsResponse().getData().get(String.valueOf(testItem.getTestId())) == null
                                        || card.getMockTestAttemptsResponse().getData().get(String.valueOf(testItem.getTestId())) == false)) {

                                    if (testItem.downloadStatus != SyncApiConstants.DownloadComplete) {

                                        action = AnalyticsConstants.DOWNLOAD;
                                        freeStartTest(testItem.getTestId(), testItem.getProductId(), 0, view);

                                    } else {

                                        if (testItem.getFinished() == 2) {

                                            action = AnalyticsConstants.CONTINUE;
                                            Intent intent = new Intent(context, MockTestPlayerActivity.class);
                                            intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                            intent.putExtra(IntentConstants.FINISHED, testItem.getFinished());
                                            intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                            intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                            context.startActivity(intent);

                                        } else {

                                            action = AnalyticsConstants.START_TEST;
                                            Intent intent = new Intent(context, TestLaunchActivity.class);
                                            intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                            intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                            intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            context.startActivity(intent);

                                        }
                                    }

                                } else {

                                    action = "See Result";
                                    Intent intent = new Intent(context, BenchmarkingActivity.class);
                                    intent.putExtra(IntentConstants.MODEL_TEST_ID, testItem.getTestId());
                                    intent.putExtra(IntentConstants.TEST_TYPE_ID, testItem.getTestTypeId());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, testItem.getProductId());
                                    intent.putExtra("mock_test_name", testItem.getTestName());
                                    intent.putExtra(IntentConstants.FINISHED, testItem.getFinished());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }

                            // This runs after whichever branch was taken above, including the
                            // upsell. Failures are ignored so the click always completes.
                            try {

                                int langId = ProductCommon.getLangIdByProductId(testItem.getProductId());
                                MockTestProfileThread mockTestProfileThread = new MockTestProfileThread(testItem.getTestId(), context, langId);
                                mockTestProfileThread.start();

                            } catch (Exception e) {
                            }

                            try {

                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", action, testItem.getUpcomingName());

                            } catch (Exception e) {
                            }
                        }
                    }
                });

                linearLayout.addView(view);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Method to show the cards in an interactive manner
     */
    private View drawSwipeableCardsInteraction(LinkedHashMap<String, String> validIds, int defaultSelection) {

        // One-element array so the anonymous callbacks can decrement the remaining-card count. It
        // starts at the number of valid ids.
        final int[] cardLength = {validIds.size()};

        swipeableCards = inflater.inflate(R.layout.swipeable_card_layout, null);
        final View swipeableCardsView = swipeableCards;
        final SwipeDeckAdapter adapter;

        // An empty map hides the view but still returns it. In that case no deck or adapter is set
        // up and cardStack keeps its previous value.
        if (!(validIds.size() == 0) && swipeableCardsView != null) {

            swipeableCardsView.setVisibility(View.VISIBLE);
            // The keys are copied in the map's insertion order. Each swipe removes its id, so
            // cardIds and cardLength both track the cards not yet swiped.
            final LinkedList<String> cardIds = new LinkedList<String>(validIds.keySet());

            cardStack = (SwipeDeck) swipeableCardsView.findViewById(R.id.swipe_deck);
            adapter = new SwipeDeckAdapter(context, validIds, defaultSelection);
            cardStack.setAdapter(adapter);

            cardStack.setCallback(new SwipeDeck.SwipeDeckCallback() {
                @Override
                public void cardSwipedLeft(int position) {

                    // Left swipe records the id as refused. The key must parse as an int, or this
                    // throws inside the callback before the id is removed.
                    CommonDataWrapper.getInstance().setRefusedIds(Integer.parseInt(cardIds.get(position)));
                    // The map keys are unique, so removing by value drops exactly the swiped id.
                    cardIds.remove(cardIds.get(position));
                    cardLength[0] = cardLength[0] - 1;
                    // The view is hidden once the last remaining card has been swiped either way.
                    if(cardLength[0] == 0)
                        swipeableCardsView.setVisibility(View.GONE);
                }

                @Override
                public void cardSwipedRight(int position) {

                    // Right swipe counts down just as left swipe does. Only its side effects
                    // differ.
                    cardLength[0] = cardLength[0] - 1;

                    if (cardLength[0] == 0) { //swiped all the items
                        swipeableCardsView.setVisibility(View.GONE);
                    }

                    try {
                        // Broadcast failures are ignored so the exam choice below is still saved.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("test_tab_update"));
                    } catch (Exception e) {
                    }

                    // The swiped id is added to the stored upcoming-exam choices unless it is
                    // already present, which keeps the list free of duplicates.
                    ArrayList<String> upcomingExamChoice = AccountCommon.getUpcomingExamChoice(context);
                    if (!upcomingExamChoice.contains(cardIds.get(position))) {
                        upcomingExamChoice.add(cardIds.get(position));
                    }

                    // The id has to be read from cardIds before this removal. After it, the same
                    // position refers to a different card or is out of range.
                    cardIds.remove(cardIds.get(position));
                    AccountCommon.setUpcomingExamChoice(context, upcomingExamChoice);
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, not dp.
            layoutParams.setMargins(16, 4, 16, 4);
            swipeableCardsView.setLayoutParams(layoutParams);

        } else {

            swipeableCardsView.setVisibility(View.GONE);
        }

        return swipeableCardsView;
    }

    /**
     * Method to display the data for tag group
     * @param rowItems  : the data that is being shown
     */
    private void drawTagGroupData(LinkedList<CommonTextImageTemplate> rowItems, View view, int count) {

        try {

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dynamicLytItemPdAboveCardViewWithBottomLayout);
            linearLayout.setVisibility(View.VISIBLE);

            LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.dynamicLytItemLytTop);
            // To prevent repetition of test
            if (topLayout.getChildCount() > 0) {

                // A redraw clears the old tags first, so the same tags are never stacked twice.
                topLayout.removeAllViews();
            }

            // For example, count 6 with 4 items shows 4, and count 0 shows none.
            if (count > rowItems.size())    // Never show more items than available
                count = rowItems.size();

            int index = 0;
            for (final CommonTextImageTemplate template : rowItems) {

                // The loop stops at the first index past count, so later items are never inflated.
                if (index < count) {

                    View dynamicCardsItemView = inflater.inflate(R.layout.physical_store_header_with_dynamic_card_item, null);
                    TextView textView = (TextView) dynamicCardsItemView.findViewById(R.id.dynamicTextCardPd);
                    RelativeLayout rlTag = (RelativeLayout) dynamicCardsItemView.findViewById(R.id.tagNameLytPd);
                    textView.setText(Html.fromHtml(template.getName()));

                    rlTag.setId(dynamicCardsItemView.getId());
                    rlTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Each click builds a fresh presenter bound to this row's index and
                            // data, then passes it the item's CTA.
                            DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                            dynamicCardCTAPresenter.handleCTAClick(template.getClickCTA());
                        }
                    });

                    // The last visible item gets a different background from the ones above it,
                    // even when the list was cut short.
                    if (index == count - 1)
                        rlTag.setBackgroundResource(R.drawable.gray_effect_without_border);
                    topLayout.addView(dynamicCardsItemView);

                } else
                    break;

                index = index + 1;
            }

        } catch (Exception e) {
        }
    }


    private void freeStartTest(TestRowItem testRowItem, final int codeTestId, View containerView) {
        try {
            int downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(context, testRowItem.getTestId(), ProductCommon.getLangIdByProductId(testRowItem.productId));
            // Only a fully downloaded test opens directly. Any other status shows the download
            // dialog for the same test and product.
            if (downloadStatus == SyncApiConstants.DownloadComplete) {
                nextActivityAfterDownload(testRowItem);
            } else {
                AITsUtils.downloadDialog(context, testRowItem.getTestId(), eventBus, 0, testRowItem.getProductId(), false);
            }
        } catch (Exception e) {

        }
    }

    private void handleAITSClick(DynamicCardsCTA cta) {

        try {
            Map<String, String> params = cta.getParams();
            // A missing or non-numeric product id throws here, and the catch posts event 300 with
            // an alert for the card row.
            int productId = Integer.parseInt(params.get(IntentConstants.PRODUCT_ID));
            int liveTestId = AITSCommon.getLiveTestSeriesIdByProductId(IxsaNoApp.getCustomAppContext(), productId);
            Intent intent = new Intent(context, AitsRevampDetailActivity.class);
            intent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            // The AITS flag is set before the detail screen starts, so it is already in place when
            // that screen opens.
            OTPreferenceManager.instance().setComingFromAITS(true);
            context.startActivity(intent);
        } catch (Exception ex) {
            eventBus.post(new EventBusContext(300, new DynamicCardsRefereshWithRow().getAlert()));
        }

    }

    private void handleBuyNow(Context context, String couponCode) {
        try {
            // Logged-out users are sent to login instead. Nothing about the purchase is passed
            // along.
            if (!AccountCommon.IsLoggedIn(context)) {
                Intent intent = new Intent(context, NewLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                try {
                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                    if (premiumModel != null) {
                        // Premium data is keyed by the language medium type as a string. If
                        // nothing is found, premiumModelData is not set here, and reading it below
                        // throws into the outer catch, so no screen opens.
                        premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    }
                } catch (Exception ex) {

                }
                Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                intent.putExtra("product_type", premiumModelData.getCategoryId());
                intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                // The cast drops any fraction of the price, so 499.9 is sent as 499.
                intent.putExtra("price", (int) premiumModelData.getPrice());
                intent.putExtra("is_single_product_checkout", true);
                intent.putExtra("is_premium_product", true);
                intent.putExtra("coupon_code", couponCode);
                intent.putExtra("is_from_cart_drop_card", true);
                // The pending plus-order flag is cleared before the checkout screen is started.
                AccountCommon.setIsPlusOrderPending(this.context, false);
                context.startActivity(intent);
            }

        } catch (Exception ex) {

        }
    }

    private void nextActivityAfterDownload(TestRowItem current) {
        try {
            BenchmarkingCommonDB benchmarkingCommonDB = new BenchmarkingCommonDB(context);
            // The language used for the profile lookup is derived from the product, not from the
            // current app language.
            int langId = ProductCommon.getLangIdByProductId(current.productId);
            UserProfile userProfile = benchmarkingCommonDB.getUserProfile(current.getTestId(), langId);
            // Any recorded attempt for this test and language routes to the attempted-results
            // screen. Otherwise the test launch screen opens.
            if (userProfile != null && userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                Intent intent = new Intent(context, TestAttemptedActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, current.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, current.getTestTypeId());
                intent.putExtra(IntentConstants.PRODUCT_ID, current.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {


                Intent intent = new Intent(context, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, current.getTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, current.getTestTypeId());
                intent.putExtra("mock_test_name", current.getTestName());
                intent.putExtra(IntentConstants.FINISHED, current.getFinished());
                intent.putExtra(IntentConstants.PRODUCT_ID, current.getProductId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Exception ex) {

        }
    }

    //scratch card
    public final void onScratch(final ScratchCardTemplate scratchCardTemplayte, View view) {


        TextView scratchAmount = (TextView) view.findViewById(R.id.scratch_amount);
        TextView description = (TextView) view.findViewById(R.id.textViewSubHeader);
        TextView claimButton = (TextView) view.findViewById(R.id.buttonClaimNow);
        TextView validDate = (TextView) view.findViewById(R.id.validDate);
        ImageView gift = view.findViewById(R.id.imageGift);

        scratchAmount.setText("Rs " + Html.fromHtml(String.valueOf(scratchCardTemplayte.getAmount())));
        description.setText(Html.fromHtml(scratchCardTemplayte.getDescription()));
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        try {
            // The card date is expected as "yyyy-MM-dd". A zero time is appended so it matches the
            // full pattern above. If parsing fails, the date line keeps its layout text.
            String Date = scratchCardTemplayte.getDate() + " " + "00:00:00.0";;
            java.util.Date FormattedDate = formatter1.parse(Date);
            // Month names come from the device's default locale, because no locale is passed.
            formatter1 = new SimpleDateFormat("dd MMMM yyyy");
            String strDate = formatter1.format(FormattedDate);
            validDate.setText(context.getString(R.string.valid_date) + ": " + strDate);
        } catch (ParseException e) {
        }
        claimButton.setText(Html.fromHtml(scratchCardTemplayte.getClaimButtonText()));

        // The animation is loaded with the Facebook SDK's application context rather than the
        // card's context.
        final Animation shake = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.shake_gift);
        gift.startAnimation(shake);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new presenter is built on each click with the current row index and row, so it
                // reflects those fields at click time.
                DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                dynamicCardCTAPresenter.handleCTAClick(scratchCardTemplayte.getClaimButtonCTA());
            }
        });
    }

    // go to chapter activity

    private void openChapterActivity(int sectionId, String sectionName) {
        try {
            Intent intent1 = new Intent(context, PracticeTabDetailActivity.class);
            intent1.putExtra(IntentConstants.SECTION_ID, sectionId);
            intent1.putExtra("section_name", sectionName);
            context.startActivity(intent1);
        } catch (Exception ex) {
        }
    }


    // go to chapter activity
    private void openNextActivity(PracticeTabLocalDataModel localModel, PracticeTabTagDataModel currentTag) {
        try {
            Intent intent = new Intent(context, PracticeTabDetailActivity.class);
            // The tag group id arrives as a string. If it is not numeric, the
            // NumberFormatException is caught and no screen opens.
            intent.putExtra(IntentConstants.TAG_GROUP_ID, Integer.parseInt(currentTag.getTagGroupId()));
            intent.putExtra("tag_group_name", currentTag.getName());
            context.startActivity(intent);
        } catch (NumberFormatException e) {
        }
    }

    private void saveUserResponse(String reason) {

        try {
            premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
            if (premiumModel != null) {
                premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
            }
            // The progress dialog is shown before the save thread starts. The thread gets the
            // premium product for the current language medium.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.please_wait));
            pDialog.show();

            SaveResponseThread thread = new SaveResponseThread(context, reason, premiumModelData.getProductId());
            thread.start();
        } catch (Exception ex) {

        }
    }

    private void setFormattedDateForExam(Date dateStart, Date dateEnd, TextView textViewDate) {

        try {
            String date_of_exam = context.getString(R.string.date_of_exam);
            long duration = dateEnd.getTime() - dateStart.getTime();
            // Conversion truncates to whole days, so a range is shown only when the span is at
            // least 2 full days. For start on the 10th and end on the 12th at the same time, the
            // difference is 2, giving "10-" followed by the full end date. A 1-day span shows the
            // start date alone.
            long diffInDays = TimeUnit.DAYS.convert(duration, TimeUnit.MILLISECONDS);
            String rangeDate = "";
            if (diffInDays > 1) {
                String startDate = DateTimeHelper.getFormattedDateFromTimestamp(dateStart.getTime(), "dd-");
                String endDate = DateTimeHelper.getFormattedDateFromTimestamp(dateEnd.getTime(), "dd MMM yyyy");
                rangeDate = startDate + endDate;
            } else {
                rangeDate = DateTimeHelper.getFormattedDateFromTimestamp(dateStart.getTime(), "dd MMM yyyy");
            }
            String mergedDate = date_of_exam + " <b>" + rangeDate + "</b> ";
            Spanned result = CommonUtils.fromHtml(mergedDate);
            SpannableString spannable = new SpannableString(result);
            // The +1 skips the space after the label, so the colour span starts at the bold date
            // and runs to the end of the text.
            int startIndexOfLink = date_of_exam.length() + 1;
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                    R.color.primaryTextColor)), startIndexOfLink, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textViewDate.setText(spannable);
        } catch (Exception exp) {

        }
    }

    private void setMargins(View v, int l, int t, int r, int b) {
        // Margins are applied only when the view's params support them. Otherwise this does
        // nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    final void shareNow(LinearLayout view, Boolean isMockTest) {

        try {

            // The file name is the current-affairs id followed by the language medium type. Each
            // share with the same pair overwrites the same cached PNG.
            File outputFile = new File(this.context.getExternalCacheDir(), LanguageManager.getCurrentAffairsQCID(this.context) + LanguageManager.getLanguageMediumType(this.context) + ".png");
            FileOutputStream out = new FileOutputStream(outputFile);
            Bitmap icon = ReferralActivity.getBitmapFromView(view);
            // PNG is lossless, so the quality value of 100 has no effect.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            outputFile.setReadable(true, false);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
            share.putExtra(Intent.EXTRA_SUBJECT, "Join ExamPrep");
            if (isMockTest) {
                share.putExtra(Intent.EXTRA_TEXT, IxsaNoApp.getCustomAppContext().getString(R.string.ca_share_text_mock));
            } else {
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        IxsaNoApp.getCustomAppContext().getString(
                                R.string.ca_share_text));
            }
            this.context.startActivity(Intent.createChooser(share, this.context.getResources().getString(R.string.share_using)));
        } catch (Exception e) {
        }

    }

    @SuppressLint("InflateParams")
    private void showFeedbackDialog() {

        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View promptView = layoutInflater.inflate(R.layout.feedback_dialog, null);
            final RadioGroup rg_feedback = (RadioGroup) promptView.findViewById(R.id.rg_feedback_layout);
            etOtherReason = (EditText) promptView.findViewById(R.id.et_other_reason);
            TextView tv_cancel = (TextView) promptView.findViewById(R.id.tv_cancel);
            TextView tv_submit = (TextView) promptView.findViewById(R.id.tv_submit);

            String feedbackresponseoption = new RemoteConfigCommon().getCartDropFeedbackResponseOptions();
            // A blank remote value falls back to this built-in JSON list. Lenient parsing below
            // also accepts loosely formed JSON coming from remote config.
            if (feedbackresponseoption.trim().length() == 0) {
                feedbackresponseoption = "[\" Content quality is not good.\",\"Test pattern not as per expectation\",\"Too expensive for me\",\"Bought tests somewhere else.\",\" App is not very smooth/stable.\"]";
            }
            Type type = new TypeToken<List<String>>() {}.getType();
            Gson gson = new Gson();
            JsonReader test = new JsonReader(new StringReader(feedbackresponseoption));
            test.setLenient(true);
            List<String> responseOptions = (List<String>) gson.fromJson(test, type);
            // Shuffle runs before the append, so the preset options come in random order while
            // "Other reasons" always stays last.
            Collections.shuffle(responseOptions);
            responseOptions.add(responseOptions.size(), "Other reasons");
            for (final String reason : responseOptions) {
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setText(reason);
                rg_feedback.addView(radioButton);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selection = reason;
                        // Matches the "Other reasons" entry appended above only because this
                        // comparison ignores case. The two literals differ in capitalisation, so
                        // switching to equals() would stop the free-text box from ever showing.
                        if (selection.equalsIgnoreCase("Other Reasons")) {
                            etOtherReason.setVisibility(View.VISIBLE);
                        } else {
                            etOtherReason.setVisibility(View.GONE);
                        }
                    }
                });
            }
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedBackDialog.dismiss();
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Failure Reason Popup", couponCode + " | " + AnalyticsConstants.CANCEL);
                    } catch (Exception e) {
                    }
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etOtherReason.getVisibility() == View.VISIBLE) {
                        if (etOtherReason.getText().toString().trim().length() == 0) {
                            Toast.makeText(context, context.getString(R.string.empty_edittext_field), Toast.LENGTH_SHORT).show();
                        } else if (etOtherReason.getText().toString().trim().length() <= 5) {
                            Toast.makeText(context, context.getString(R.string.invalid_input), Toast.LENGTH_SHORT).show();
                        } else {
                            // The saved response is prefixed with "Other Reasons, " so it can be
                            // told apart from a preset option.
                            selection = "Other Reasons" + ", " + etOtherReason.getText().toString().trim();
                            saveUserResponse(selection);
                        }
                    } else {
                        // An empty selection means no radio button was clicked yet, because the
                        // field starts as "".
                        if (selection.trim().length() == 0) {
                            Toast.makeText(context, context.getString(R.string.please_select_one_option), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Failure Reason Popup", couponCode + " | " + selection);
                            } catch (Exception e) {
                            }
                            saveUserResponse(selection);
                        }
                    }
                }
            });
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            feedBackDialog = alertDialogBuilder.create();
            feedBackDialog.setView(promptView);
            feedBackDialog.setCanceledOnTouchOutside(false);
            // Window attributes are only available after create(), so the animation style is set
            // between create and show.
            feedBackDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
            feedBackDialog.show();
        } catch (Exception ex) {
        }
    }

    private void startDownloading(int codeTestId, String codeTestName) {

        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                final Dialog downloadDialog = new Dialog(context);
                downloadDialog.setContentView(R.layout.download_aits_dialog_layout);
                TextView percentage = (TextView) downloadDialog.findViewById(R.id.txt_percent_complete);
                ProgressBar progressBar = (ProgressBar) downloadDialog.findViewById(R.id.download_prg_bar);
                TextView loading_text = (TextView) downloadDialog.findViewById(R.id.download_status);
                ImageView imageView = (ImageView) downloadDialog.findViewById(R.id.ic_launcher);
                ProgressBar progressBar1 = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
                // The indeterminate spinner is hidden. Progress is shown by the percentage text
                // and the progress bar.
                progressBar1.setVisibility(View.GONE);
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.show();
                imageView.setVisibility(View.VISIBLE);

                // The key is built from the test id with a trailing "_0", for example
                // "download_product_practice_bank_42_0".
                String key = "download_product_practice_bank_" + codeTestId + "_0";
                OTAppCache.getProductDownloadInfo(context, key);

                // Every key event is consumed, so the dialog cannot be dismissed by touching
                // outside it. Back dismisses it explicitly.
                downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });

            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    public View drawCAPdfDownloadCard(PDFDownloadIconCardTemplate caPdfCard) {
        View view = null;
        try {

            view = inflater.inflate(R.layout.ca_pdf_download_card, null);
            TextView headerTitle = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView titleTextView = (TextView) view.findViewById(R.id.tv_title_text);
            RecyclerView rvPdfCardView = (RecyclerView)view.findViewById(R.id.rv_pdf_scroll_view);

            if (caPdfCard.getHeaderText() != null && !caPdfCard.getHeaderText().equalsIgnoreCase("")) {
                headerTitle.setText(caPdfCard.getHeaderText());
            }
            if (caPdfCard.getTitleText() != null && !caPdfCard.getTitleText().equalsIgnoreCase("")) {
                titleTextView.setText(caPdfCard.getTitleText());
            }
            rvPdfCardView.setLayoutManager(liveVideoslayoutManager);
            // The adapter is created only on the first call for this instance. Later calls only
            // notify the existing adapter of a data change.
            if(null == capdfAdapter) {
                capdfAdapter = new PdfDownloadAdapter(context,caPdfCard.getPdfData());
                rvPdfCardView.setAdapter(capdfAdapter);
            } else {
                capdfAdapter.notifyDataSetChanged();
            }


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margin values are raw pixels, not dp.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
            return view;
        } catch (Exception e) {
            // If a step fails after inflation, the partly filled view is returned. If inflation
            // itself fails, null is returned.
            return view;
        }
    }

    // ----------------------------------------------------------------
    // Current Affairs Trending Card
    // ----------------------------------------------------------------
    public View drawCATrendingCard(CATrendingCardTemplate ct) {
        final View view;
        try {
            // Inflated with no parent, so the layout's root params are dropped. That is why layout
            // params are set by hand at the end. If inflation fails, the caller gets null.
            view = inflater.inflate(R.layout.ca_trending_card, null);
        } catch (Exception e) {
            return null;
        }

        // Any exception while filling the card is swallowed, and the view is still returned
        // without its layout params.
        try {
        final LinearLayout noAttmeptLayout = (LinearLayout) view.findViewById(R.id.ll_ca_no_attempt_layout);
        final LinearLayout attemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_attempted_layout);

        try {
            premiumModel  = CommonDataWrapper.getInstance().getPremiumJson();
            //get premium data form wrapper
            if(premiumModel != null){
                // The premium map is keyed by the language medium type as a String. If there is no
                // entry for that medium, premiumModelData becomes null.
                premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
            }

        }catch (Exception e){
        }

        // The attempted layout needs both a recent attempt and a next test. If either is missing,
        // the card falls back to the unattempted layout or to the event bus.
        if (ct.getNextMocktest() != null && ct.getRecentAttemptedMocktest() != null) {
            // show attempted layout
            //User has started attempting Current Affairs
            attemptedLayout.setVisibility(View.VISIBLE);
            noAttmeptLayout.setVisibility(View.GONE);

            // all UI components of attempted layout
            final TextView headerText = view.findViewById(R.id.header_dynamic_cards_attempted);
            final TextView ctaHeaderText = view.findViewById(R.id.cta_header_dynamic_cards_attempted);
            final TextView descriptionText = view.findViewById(R.id.tv_description);
            final TextView totalAttemptText = view.findViewById(R.id.tv_total_attempted);
            final TextView correctCountText = view.findViewById(R.id.tv_correct_count);
            final TextView accuracyText = view.findViewById(R.id.tv_accuracy);
            final TextView nextTestNameText = view.findViewById(R.id.tv_next_test_name);
            final TextView nextTestDetailsText = view.findViewById(R.id.tv_next_test_details);
            final TextView practiceMoreText = view.findViewById(R.id.tv_practice_more);
            final LinearLayout shareLayout = view.findViewById(R.id.ll_share_layout);

            descriptionText.setText(String.format(context.getString(R.string.your_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
            ctaHeaderText.setVisibility(View.VISIBLE);
            ctaHeaderText.setText(context.getString(R.string.share_now));
            headerText.setText(context.getString(R.string.current_affair_mock_test));
            totalAttemptText.setText(String.valueOf(ct.getTotalQuesAttempted()));
            correctCountText.setText(String.valueOf(ct.getRightQuestionsAttempted()));
            try {
                // Integer division truncates the result. For example, 7 right out of 9 gives 700 /
                // 9 = 77%. When nothing has been attempted the guard gives 0% instead of dividing
                // by zero.
                int accuracy = ct.getTotalQuesAttempted() != 0 ? ct.getRightQuestionsAttempted() * 100 / ct.getTotalQuesAttempted() : 0;
                accuracyText.setText(accuracy + "%");
            } catch (Exception e) {

            }
            nextTestNameText.setText(ct.getNextMocktest().getTestName());
            // The total marks are cast to int, so a fractional value such as 50.5 is shown as 50.
            nextTestDetailsText.setText(String.format(context.getString(R.string.marks_minutes_questions_), String.valueOf((int) ct.getNextMocktest().getTotalMarks()), String.valueOf(ct.getNextMocktest().getTime_duration()), String.valueOf(ct.getNextMocktest().getNum_questions())));

            // This only picks the label. "Unlock" is shown when the user is not Plus, the test is
            // not a trial (isTrial != 1) and the product is not subscribed. A finished value of 2
            // shows "continue". The click handler decides access on its own, using
            // AccessCheck.hasAccess().
            if (!(new IxsaNoPlus().isUserPlus()) && ct.getNextMocktest().getIsTrial() != 1 && !ct.isNextProductSubscribed()) {
                practiceMoreText.setText(context.getString(R.string.unlock_now_));
            } else if (ct.getNextMocktest().getFinished() == 2) {
                practiceMoreText.setText(context.getString(R.string.continue_test));
            } else {
                practiceMoreText.setText(context.getString(R.string.start_test_now));
            }

            // set on click listener
            practiceMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check comes first and returns, so a logged-out tap neither starts
                    // a test, opens checkout nor sends analytics.
                    if (!AccountCommon.IsLoggedIn(context)) {
                        // redirect to login
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // check if user can start the test
                    if (AccessCheck.hasAccess() || ct.getNextMocktest().getIsTrial() == 1 || ct.isNextProductSubscribed()) {
                        freeStartTest(ct.getNextMocktest(), 0, view);
                    } else {
                        // redirect to purchase summary
                        try {

                            Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                            // Checkout still opens when premium data could not be loaded, but
                            // without the product type, id and price extras.
                            if(null != premiumModelData) {
                                int product_type = premiumModelData.getCategoryId();
                                intent.putExtra("product_type", product_type);
                                int productId = premiumModelData.getProductId();
                                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                int price = (int) premiumModelData.getPrice();
                                intent.putExtra("price", price);
                            }
                            intent.putExtra("is_single_product_checkout", true);
                            intent.putExtra("is_premium_product", true);
                            intent.putExtra(IntentConstants.ExamIdNew, -10);
                            context.startActivity(intent);
                        } catch (Exception e) {}
                    }

                    // Sent after either branch, whether the test was started or checkout was
                    // opened. Analytics failures are ignored.
                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(context, "current affairs mock test return user", "Start test now", "CA practice more");
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });
            // set on click listener
            ctaHeaderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share CTA is hidden and the description is switched to "my performance"
                    // wording before shareNow runs on shareLayout. The CTA is shown again
                    // afterwards.
                    ctaHeaderText.setVisibility(View.GONE);
                    descriptionText.setText(String.format(context.getString(R.string.my_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
                    // call the share method
                    shareNow(shareLayout, true);
                    descriptionText.setText(String.format(context.getString(R.string.my_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
                    ctaHeaderText.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Only reached when a recent attempt or a next test is missing. A current item means
            // there is a test to offer that the user has not attempted.
            if (ct.getCurrentRowItem() != null) {
                //CA Mock has been added but the user did not attempt
                attemptedLayout.setVisibility(View.GONE);
                noAttmeptLayout.setVisibility(View.VISIBLE);

                final TextView headerText = view.findViewById(R.id.header_dynamic_cards_not_attempted);
                final TextView testNameText = view.findViewById(R.id.tv_test_name);
                final TextView testDetailsText = view.findViewById(R.id.tv_test_details);
                final TextView attemptCountText = view.findViewById(R.id.tv_attempt_count);
                final TextView practiceText = view.findViewById(R.id.tv_start_practice);
                final ImageView attemptCountImageView = view.findViewById(R.id.iv_attempt_count_image);

                headerText.setText(ct.getHeaderText());
                testNameText.setText(ct.getCurrentRowItem().getTestName());
                testDetailsText.setText(String.format(context.getString(R.string.minutes_questions), ct.getCurrentRowItem().getTime_duration(), ct.getCurrentRowItem().getNum_questions()));
                // The attempt count and its icon appear only for a positive student count. Zero or
                // a negative count hides both.
                if (ct.getCurrentRowItem().getStudentCount() > 0) {
                    attemptCountText.setText(String.format(context.getString(R.string.ca_attempts_count), ct.getCurrentRowItem().getStudentCount()));
                    attemptCountText.setVisibility(View.VISIBLE);
                    attemptCountImageView.setVisibility(View.VISIBLE);
                } else {
                    attemptCountText.setVisibility(View.GONE);
                    attemptCountImageView.setVisibility(View.GONE);
                }

                // Same label rules as the attempted layout, but applied to the current item and
                // its own subscription flag.
                if (!(new IxsaNoPlus().isUserPlus()) && ct.getCurrentRowItem().getIsTrial() != 1 && !ct.isCurrentProductSubscribed()) {
                    practiceText.setText(context.getString(R.string.unlock_now_));
                } else if (ct.getCurrentRowItem().getFinished() == 2) {
                    practiceText.setText(context.getString(R.string.continue_test));
                } else {
                    practiceText.setText(context.getString(R.string.start_test_now));
                }

                // set on click listener
                practiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(context)) {
                            // redirect to login
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }

                        // Access is decided with AccessCheck.hasAccess() here too, not with the
                        // Plus check used for the label.
                        if (AccessCheck.hasAccess() || ct.getCurrentRowItem().getIsTrial() == 1 || ct.isCurrentProductSubscribed()) {
                            freeStartTest(ct.getCurrentRowItem(), 0, view);
                        } else {
                            try {

                                Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                                if(null != premiumModelData) {
                                    int product_type = premiumModelData.getCategoryId();
                                    intent.putExtra("product_type", product_type);
                                    int productId = premiumModelData.getProductId();
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                    int price = (int) premiumModelData.getPrice();
                                    intent.putExtra("price", price);
                                }
                                intent.putExtra("is_single_product_checkout", true);
                                intent.putExtra("is_premium_product", true);
                                intent.putExtra(IntentConstants.ExamIdNew, -10);
                                context.startActivity(intent);
                            } catch (Exception e) {}
                        }

                        try
                        {
                            AnalyticsManager.sendAnalyticsEvent(context, "current affairs mock test", AnalyticsConstants.START_TEST, "CA Mock start test");
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                });
            } else {
                // no test to show on this card: notify through the event bus
                try {
                    // With nothing to show, the event carries this card's rowIndex and no payload.
                    // The empty view is still returned to the caller.
                    eventBus.post(new EventBusContext(200, rowIndex, null));
                } catch (Exception e) {}
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these margins are not scaled by screen density.
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);
        }
        catch (Exception ex)
        {

        }

        return view;
    }

    // ----------------------------------------------------------------
    // MCQ Card
    // ----------------------------------------------------------------
    public View drawCUrrentAffairsMCQCard(final CurrentAffairMCQCardTemplate template) {
        // Inflate the layout
        View view = null;

        try {

            // If inflation or anything later throws, the exception is swallowed. The method then
            // returns null, or a view without layout params.
            view = inflater.inflate(R.layout.ca_mcq_card, null);
            final LinearLayout attemptedLayout, notAttemptedLayout, dayContainer, shareLayout;
            attemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_attempted_layout);
            notAttemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_no_attempt_layout);
            dayContainer = (LinearLayout) view.findViewById(R.id.day_container);
            shareLayout = view.findViewById(R.id.ll_share_layout);


            // A final copy of the view so the anonymous observer can capture it.
            final View root = view;
            // The card is filled asynchronously. The view is returned before onChanged runs.
            // onChanged runs again on each emission of the today query while the owner is active,
            // and each run rebuilds the visible layout. If context is not a LifecycleOwner, the
            // cast throws and the card stays empty.
            CARoomDatabase.getDataBase(context).caDao()
                    .getTodayEntry(LanguageManager.getCurrentAffairsQCID(context), DateTimeHelper.GetCurrentDate(), LanguageManager.getLanguageMediumType(context))
                    .observe((LifecycleOwner) context, new CardViewHolder(this, shareLayout, template, dayContainer) {
                        @Override
                        public void onChanged(@Nullable Object object) {
                            // A non-empty list means there is an entry for today in the current
                            // language medium. Null and empty both show the unattempted layout.
                            List caDataModelList = (List) object;
                            if (caDataModelList != null && caDataModelList.size() > 0) {
                                // show the last attempted card
                                // set layout visibilties
                                String data = AccountCommon.getLastCAAttemptData(context);
                                Gson gson = new Gson();
                                // The last attempt is read back from stored JSON rather than from
                                // the database rows just observed.
                                CASessionAttemptData lastCurrentAffairAttemptModel = gson.fromJson(data, CASessionAttemptData.class);
                                attemptedLayout.setVisibility(View.VISIBLE);
                                notAttemptedLayout.setVisibility(View.GONE);

                                // initialise text views
                                final TextView headerText, descriptionText, correctQuestionsText, wrongQuestionsText, levelText, visitedCountText, correctCountText, accuracyText, practiceMoreText;
                                final TextView ctaHeaderText, sevenDayTextView;

                                headerText = (TextView) root.findViewById(R.id.header_dynamic_cards_attempted);
                                ctaHeaderText = (TextView) root.findViewById(R.id.cta_header_dynamic_cards_attempted);
                                descriptionText = (TextView) root.findViewById(R.id.tv_description);
                                correctQuestionsText = (TextView) root.findViewById(R.id.txt_qbank_correct_question);
                                wrongQuestionsText = (TextView) root.findViewById(R.id.txt_qbank_wrong_question);
                                levelText = (TextView) root.findViewById(R.id.txt_qbank_accuracy_level);
                                correctCountText = (TextView) root.findViewById(R.id.tv_correct_count);
                                visitedCountText = (TextView) root.findViewById(R.id.tv_total_attempted);
                                accuracyText = (TextView) root.findViewById(R.id.tv_accuracy);
                                practiceMoreText = (TextView) root.findViewById(R.id.tv_practice_more);
                                sevenDayTextView = (TextView) root.findViewById(R.id.tv_seven_day_progress_text);

                                // set default values
                                correctQuestionsText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.questions_attempted));
                                wrongQuestionsText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.correct_answers_));
                                levelText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.accuracy_level_qb_header));
                                practiceMoreText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.practice_more));
                                sevenDayTextView.setText(IxsaNoApp.getCustomAppContext().getString(R.string.your_progress_in_last_7_days));

                                // set actual values
                                visitedCountText.setText(String.valueOf(lastCurrentAffairAttemptModel.getTotalAttempts()));
                                correctCountText.setText(String.valueOf(lastCurrentAffairAttemptModel.getCorrectAttempts()));
                                // Integer division truncates, as in the trending card. For
                                // example, 3 correct out of 4 gives 300 / 4 = 75%. Zero attempts
                                // gives 0%.
                                int accuracy = lastCurrentAffairAttemptModel.getTotalAttempts() > 0 ? lastCurrentAffairAttemptModel.getCorrectAttempts() * 100 / lastCurrentAffairAttemptModel.getTotalAttempts() : 0;
                                accuracyText.setText(accuracy + "%");
                                descriptionText.setText(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.your_performance_report_for), lastCurrentAffairAttemptModel.getAttemptDate()));

                                // use the template's header text when it has one
                                if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                                    headerText.setText(template.getHeaderText());
                                }

                                // set the on click listeners
                                practiceMoreText.setOnClickListener(new PracticeMoreClickListener(this));

                                // set CTA text for Share now
                                ctaHeaderText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.share_now));
                                ctaHeaderText.setVisibility(View.VISIBLE);

                                // The listener gets the parsed attempt model so it can rebuild the
                                // description text for sharing.
                                ctaHeaderText.setOnClickListener(new PerformanceReportClickListener(this, ctaHeaderText,
                                        descriptionText, lastCurrentAffairAttemptModel));

                                HashMap<String, CaAttemptlastSevenDayModel> attemptlastSevenDayModelHashMap
                                        = new HashMap<>();
                                // The map is prepared by CurrentAffairCommon before the seven-day
                                // observer receives it.
                                CurrentAffairCommon.getDateNameAttemptMap(attemptlastSevenDayModelHashMap);
                                // A new seven-day observer is registered on the same owner every
                                // time the attempted branch runs.
                                CARoomDatabase.getDataBase(context).caDao()
                                                .getLastSevenEntry(LanguageManager.getCurrentAffairsQCID(context), LanguageManager.getLanguageMediumType(context))
                                                .observe((LifecycleOwner) context, new SevenDayAttemptObserver(this, attemptlastSevenDayModelHashMap));
                            } else {
                                // show the unattempted card for the current day
                                // with the attempt count and no. of questions
                                attemptedLayout.setVisibility(View.GONE);
                                notAttemptedLayout.setVisibility(View.VISIBLE);

                                final TextView headerText, mcqAddedTextView, attemptCountTextView, startPracticeTextView;

                                headerText = (TextView) root.findViewById(R.id.header_dynamic_cards_not_attempted);
                                mcqAddedTextView = (TextView) root.findViewById(R.id.tv_mcq_added_count);
                                attemptCountTextView = (TextView) root.findViewById(R.id.tv_attempt_count);
                                startPracticeTextView = (TextView) root.findViewById(R.id.tv_start_practice);

                                // do the null check for header text
                                if (template.getHeaderText() != null && !template.getHeaderText()
                                        .equalsIgnoreCase("")) {
                                    // Same rule as the attempted header: empty or null template
                                    // text keeps the layout default.
                                    headerText.setText(template.getHeaderText());
                                }
                                // The unattempted card takes its counts from the template, not
                                // from the database.
                                mcqAddedTextView.setText(String.valueOf(template.getTotalMCQ()));
                                attemptCountTextView.setText(String.format(IxsaNoApp.getCustomAppContext()
                                        .getString(R.string.ca_attempts_count), template.getTotalAttempt()));

                                // set on click listener
                                startPracticeTextView.setOnClickListener(new StartPracticeClickListener(this));
                            }
                        }
                    });

            // layout params for the card
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These are raw pixels, as in the trending card.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
        } catch (Exception ex) {
        }

        // The view is usually still unfilled here. Its content appears once the LiveData observer
        // fires.
        return view;
    }

        /**
         * Builds the cart-drop card and starts its countdown. Any exception is swallowed, so the
         * returned view can be only partly set up. It is the view field, so if inflation itself
         * fails it is whatever that field last held.
         */
        public View drawCartDropFlowCard() {

            try {

                view = inflater.inflate(R.layout.cart_drop_flow_card, null);

                tvTimer = (TextView) view.findViewById(R.id.tv_timer);
                tvBelowTimer = (TextView) view.findViewById(R.id.tv_below_timer);
                tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
                tvCTA1 = (TextView) view.findViewById(R.id.tv_cta_1);
                TextView tvCTA2 = (TextView) view.findViewById(R.id.tv_cta_2);
                tvOffer = (TextView) view.findViewById(R.id.tv_offer);
                llCardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
                couponCode = new RemoteConfigCommon().getCartDropCouponCode();


                ivRightImage = (ImageView) view.findViewById(R.id.iv_right_hand_image);
                ivRightImageMissed = (ImageView) view.findViewById(R.id.iv_right_hand_image_missed);

                ivRightImage.setVisibility(View.VISIBLE);
                ivRightImageMissed.setVisibility(View.GONE);

                try {
                    String ctaText = new RemoteConfigCommon().getCartDropCardCTA();
                    // The remote value is a JSON array indexed by language: 0 for English, 1 for
                    // Hindi, 2 for Marathi. Lenient parsing accepts loosely formatted JSON.
                    Type stringStringMap = new TypeToken<List<String>>() {}.getType();
                    Gson gsonTW = new Gson();
                    JsonReader reader = new JsonReader(new StringReader(ctaText));
                    reader.setLenient(true);
                    List<String> ctas = gsonTW.fromJson(reader, stringStringMap);
                    if (LanguageManager.getLanguageMediumType(context) == EnglishLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(0));
                    } else if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(1));
                    } else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(2));
                    } else {
                        tvCTA2.setText(R.string.apply_n_pay);
                    }
                } catch (Exception e) {
                    // A null value, malformed JSON or a list too short for the current language
                    // all end up here, so the default label is used.
                    tvCTA2.setText(R.string.apply_n_pay);
                }


                try {
                    long milliSec;

                    // A stored value of 0 means no countdown is in progress, so a fresh one starts
                    // from the remote-config hours. For example, 2 hours gives 7,200,000 ms. Any
                    // non-zero value resumes where the last tick left off.
                    if (AccountCommon.getCartDropTimer(context) != 0) {
                        milliSec = AccountCommon.getCartDropTimer(context);
                    } else {
                        int hours = new RemoteConfigCommon().getCartDropCardTimeInHours();
                        milliSec = TimeUnit.HOURS.toMillis(hours);
                    }

                    CountDownTimer countDownTimer = new CountDownTimer(milliSec,1000) {
                        public void onTick(long millisUntilFinished) {
                            // The plural form is chosen from whole hours only. For example,
                            // 3,725,000 ms truncates to 1 hour.
                            String units = context.getResources().getQuantityString(R.plurals.hours, (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));

                            // Hours are not wrapped at 24, so a long countdown shows values like
                            // 30:00:00. For example, 3,725,000 ms formats as 01:02:05.
                            String formattedTime = String.format("%02d:%02d:%02d",
                                    (millisUntilFinished / (1000 * 60 * 60)),
                                    (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)),
                                    ((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60) / 1000));

                            String timerText = formattedTime  +" " +  units;
                            tvTimer.setText(timerText);

                            // The remaining time is saved on every tick, so redrawing the card or
                            // restarting the app continues the same countdown instead of starting
                            // over.
                            AccountCommon.setCartDropTimer(context, millisUntilFinished);
                        }

                        public void onFinish() {
                            // In the missed state the card stays on screen with the alternate
                            // styling. The couponCode field is replaced, and because the click
                            // listeners read that field when clicked, later taps use the new code.
                            if (new RemoteConfigCommon().getIsCartDropCardMissedSatteActive()) {
                                llCardLayout.setBackgroundResource(R.drawable.white_background_red_border);
                                tvTimer.setText(R.string.you_missed_it);
                                tvTimer.setTextColor(ContextCompat.getColor(context, R.color.red_new));
                                tvBelowTimer.setText(R.string.last_chance);
                                tvBelowTimer.setTextColor(ContextCompat.getColor(context, R.color.black));

                                tvCoupon.setTextColor(ContextCompat.getColor(context, R.color.black));
                                tvCoupon.setText(context.getString(R.string.use_coupon).replace("CART20", "CART15"));

                                tvCTA1.setTextColor(ContextCompat.getColor(context, R.color.black));

                                couponCode = "CART15";

                                ivRightImage.setVisibility(View.GONE);
                                ivRightImageMissed.setVisibility(View.VISIBLE);

                                tvOffer.setTextColor(ContextCompat.getColor(context, R.color.black));

                            } else {
                                // Clearing the saved timer to 0 makes the next draw start a full
                                // countdown again. The event carries code 200 and this row's
                                // index.
                                String timerText = "00:00:00";
                                tvTimer.setText(timerText);
                                AccountCommon.setlastTimeCardCancelled(context);
                                AccountCommon.setCartDropTimer(context, 0L);
                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception ignored) {

                                }
                            }

                        }
                    }.start();
                } catch (Exception ignore) {

                }

                // A blank or whitespace-only coupon code hides the coupon line. Otherwise the
                // literal CART20 in the string resource is treated as a placeholder and replaced
                // with the configured code.
                if (new RemoteConfigCommon().getCartDropCouponCode().trim().length() == 0) {
                    tvCoupon.setVisibility(View.GONE);
                } else {
                    tvCoupon.setText(context.getString(R.string.use_coupon).replace("CART20", new RemoteConfigCommon().getCartDropCouponCode()));
                }

                tvCTA1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFeedbackDialog();
                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Close Payment Card", couponCode);
                        } catch (Exception e) {

                        }
                    }
                });

                tvCTA2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBuyNow(context, couponCode);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Complete Payment", couponCode);
                        } catch (Exception e) {

                        }
                    }
                });

                // setMargins takes pixels, so these margins do not scale with screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(16, 4, 16, 4);
                view.setLayoutParams(lp);
            } catch (Exception e) {

            }

            return view;
        }

        /**
         * Builds one card with a row per notification. Returns null when the card has no
         * notifications, so callers must handle a null view. The local view shadows the field,
         * which stays untouched.
         */
        public View drawContentCardsMultiValue(final ContentCardMultiValue card) {
        View view = inflater.inflate(R.layout.content_card_multivalue, null);

        TextView header_dc = (TextView) view.findViewById(R.id.header_dynamic_cards);
        TextView cta_header_dc = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);
        LinearLayout dynamic_lyt = (LinearLayout) view.findViewById(R.id.dynamicLyt);
        ImageView cta_cross = (ImageView) view.findViewById(R.id.cross_btn);

        if (card.getCrossCTA() != null) {
            cta_cross.setVisibility(View.VISIBLE);
            cta_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(card.getCrossCTA());
                }
            });

        } else
            cta_cross.setVisibility(View.GONE);

        if (card.getTitleText() != null && !card.getTitleText().equalsIgnoreCase("")) {
            header_dc.setText(Html.fromHtml(card.getTitleText()));
        } else
            header_dc.setVisibility(View.GONE);

        if (card.getHeaderButtonText() != null && !card.getHeaderButtonText().equalsIgnoreCase("")) {
            cta_header_dc.setVisibility(View.VISIBLE);
            cta_header_dc.setText(Html.fromHtml(card.getHeaderButtonText()));
        } else
            cta_header_dc.setVisibility(View.GONE);

        // Rows are added in list order, and each row's position in dynamic_lyt matches its tag
        // index.
        if (card.getNotifications() != null && card.getNotifications().size() > 0) {
            int iterator = 0;
            for (final GcmNotification notification : card.getNotifications()) {
                final View view1 = inflater.inflate(R.layout.content_card_multivalue_item, null);

                RelativeLayout relativeLayout = (RelativeLayout) view1.findViewById(R.id.dc_lyt);
                final ImageView img_dc = (ImageView) view1.findViewById(R.id.img_dc);
                TextView desc_dc = (TextView) view1.findViewById(R.id.desc_dc);
                TextView sub_desc_dc = (TextView) view1.findViewById(R.id.sub_desc_dc);
                TextView share_dc = (TextView) view1.findViewById(R.id.share_dc);
                final TextView bookmark_dc = (TextView) view1.findViewById(R.id.bookmark_dc);

                sub_desc_dc.setVisibility(View.GONE);

                // The tag holds this row's index in the card's notification list. The bookmark
                // handler uses it to find the same notification inside dynamicCardsRow at
                // cardPosition.
                view1.setTag(iterator);
                if (notification.getNotification_short_logo() != null && !notification.getNotification_short_logo().equalsIgnoreCase("")) {

                    Picasso.with(context)
                            .load(AppConstants.getDownloadCdnUrl() + "images/notification/" + notification.getNotification_short_logo())
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    img_dc.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    img_dc.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                } else
                    img_dc.setVisibility(View.GONE);

                img_dc.setVisibility(View.GONE);

                if (notification.getShareText() != null && !notification.getShareText().equalsIgnoreCase("")) {
                    share_dc.setText(Html.fromHtml(notification.getShareText()));
                } else
                    share_dc.setVisibility(View.GONE);


                if (notification.notification_title != null && !notification.notification_title.equalsIgnoreCase("")) {
                    // A title that still contains an escaped less-than sign is HTML-escaped twice.
                    // The first pass turns it back into markup and the second renders it.
                    if (notification.notification_title.contains("&lt;"))
                        desc_dc.setText(Html.fromHtml(Html.fromHtml(notification.notification_title).toString()));
                    else
                        desc_dc.setText(Html.fromHtml(notification.notification_title).toString());
                } else
                    desc_dc.setVisibility(View.GONE);

                if (notification.getBookmarkText() != null && !notification.getBookmarkText().equalsIgnoreCase("")) {

                    // A return of -1 means no bookmark state is stored for this id, so the
                    // notification's own is_like is used. Otherwise the stored value wins and is
                    // copied into is_like, so the tag set below matches what is displayed.
                    if (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != -1) {
                        DynamicCardsUtils d = new DynamicCardsUtils(context);
                        d.changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id), bookmark_dc);
                        notification.is_like = OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id);
                    } else {
                        DynamicCardsUtils d = new DynamicCardsUtils(context);
                        d.changeBookmarkStatus(notification.is_like, bookmark_dc);
                    }
                } else
                    bookmark_dc.setVisibility(View.GONE);

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(notification.clickCTA != null) {
                                DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                                dynamicCardCTAPresenter.handleCTAClick(notification.getClickCTA());
                            } else {
                                Intent intent = new Intent(context , NotificationWebViewActivity.class);
                                // NEW_TASK allows the start from any Context, not only an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("notification_id",notification.notification_id);
                                intent.putExtra("notification_type", String.valueOf(notification.notification_type));
                                context.startActivity(intent);
                            }
                        } catch (Exception ignored) {

                        }

                    }
                });

                share_dc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                            dynamicCardCTAPresenter.handleCTAClick(notification.getShareCTA());
                        } catch (Exception e) {

                        }
                    }
                });

                bookmark_dc.setTag(notification.is_like);
                ClicksSingleton.getInstance().setBookmarkTV(notification.notification_id, bookmark_dc);
                bookmark_dc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (AccountCommon.IsLoggedIn(context)) {
                                int b;

                                // The tag holds 0 or 1. Any value other than 0 counts as
                                // bookmarked and toggles to 0.
                                if (Integer.parseInt(bookmark_dc.getTag().toString()) == 0)
                                    b = 1;
                                else
                                    b = 0;


                                bookmark_dc.setTag(b);
                                ((NewHomeActivity) context).invalidateOptionsMenu();
                                // The row's data is updated as well, so the toggled state survives
                                // when the row is redrawn from dynamicCardsRow.
                                if (dynamicCardsRow.getData().get(cardPosition) instanceof ContentCardMultiValue) {

                                    ContentCardMultiValue object = (ContentCardMultiValue) dynamicCardsRow.getData().get(cardPosition);
                                    GcmNotification object1 = object.getNotifications().get(Integer.parseInt(view1.getTag().toString()));
                                    object1.is_like = b;

                                    eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                }

                                DynamicCardsUtils d = new DynamicCardsUtils(context);
                                d.changeBookmarkStatus(b, bookmark_dc);

                                // The count and stored state change only when nothing is stored
                                // yet or the stored value differs. This keeps the bookmark count
                                // from being adjusted twice for the same state.
                                if ((OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) == -1) || (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != b)) {

                                    if (b == 1) {
                                        AdParamsLocal obj = new AdParamsLocal();
                                        obj.init(2);
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, 1, context);
                                    } else
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, -1, context);


                                    OTPreferenceManager.instance().setNotificationBookmark(notification.notification_id, b);
                                    try {
                                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                                        dynamicCardCTAPresenter.handleBookmarkingIntent(notification.getBookmarkCTA(),b,notification);
                                    } catch (Exception ignored) {

                                    }

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.CARDS, "Bookmark", "Notification | " + card.getTitleText());
                                    } catch (Exception e) {

                                    }

                                    ClicksSingleton.getInstance().handleBookmarkTV(notification.notification_id, bookmark_dc);
                                }
                            } else {
                                UICommon.showSnackBarForLogin(context, bookmark_dc);
                            }
                        } catch (Exception e) {

                        }

                    }
                });

                dynamic_lyt.addView(view1);

                // Only the last row gets this background.
                if (iterator == card.getNotifications().size() - 1) {
                    relativeLayout.setBackgroundResource(R.drawable.gray_effect_without_border);
                }
                iterator++;
            }

            // This listener is attached only when there are notifications. A header button shown
            // on an empty card returns no view anyway.
            cta_header_dc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                        dynamicCardCTAPresenter.handleCTAClick(card.getHeaderButtonCTA());
                    } catch (Exception ignored) {

                    }


                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(16, 4, 16, 4);
            view.setLayoutParams(lp);
            return view;
        }
        return null;
    }

    /**
     * Builds the multi-value card with one row per notification. Returns null when the
     * notification list is null or empty, so callers must handle a missing view.
     */
    public View drawContentCardsMultiValueTemplateV2(final ContentCardMultiValueTemplateV2 contentCardMultiValueTemplateV2){
        // Inflating with a null parent drops the layout params declared on the XML root, so they
        // are set explicitly before the view is returned.
        final View contentCardMultiValue = inflater.inflate(R.layout.content_card_multivalue,null);
        final TextView title_tv= (TextView) contentCardMultiValue.findViewById(R.id.header_dynamic_cards);
        final TextView header_btn_tv = (TextView) contentCardMultiValue.findViewById(R.id.cta_header_dynamic_cards);
        final LinearLayout dynamicLyt = (LinearLayout) contentCardMultiValue.findViewById(R.id.dynamicLyt);
        ImageView cross_button = (ImageView) contentCardMultiValue.findViewById(R.id.cross_btn);
        // The close icon is shown only when a cross CTA exists; otherwise it is removed from
        // layout.
        if(contentCardMultiValueTemplateV2.getCrossCTA() != null){
            cross_button.setVisibility(View.VISIBLE);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardMultiValueTemplateV2.getCrossCTA());
                }
            });
        }
        else{
            cross_button.setVisibility(View.GONE);
        }
        // Null or blank titles hide the view instead of leaving an empty line.
        if(contentCardMultiValueTemplateV2.getTitleText() != null && !contentCardMultiValueTemplateV2.getTitleText().equalsIgnoreCase("")){
            title_tv.setText(Html.fromHtml(contentCardMultiValueTemplateV2.getTitleText()));
        }
        else{
            title_tv.setVisibility(View.GONE);
        }
        if(contentCardMultiValueTemplateV2.getHeaderButtonText() != null && !contentCardMultiValueTemplateV2.getHeaderButtonText().equalsIgnoreCase("")){
            header_btn_tv.setVisibility(View.VISIBLE);
            header_btn_tv.setText(Html.fromHtml(contentCardMultiValueTemplateV2.getHeaderButtonText()));
        }
        else{
            header_btn_tv.setVisibility(View.GONE);
        }
        if(contentCardMultiValueTemplateV2.getNotifications() != null && contentCardMultiValueTemplateV2.getNotifications().size() > 0) {
            int k = 0;
            for (final GcmNotification notification : contentCardMultiValueTemplateV2.getNotifications()) {
                final View new_notif_item_layout = inflater.inflate(R.layout.new_notif_item_layout, null);
                RelativeLayout notifItemLyt = (RelativeLayout) new_notif_item_layout.findViewById(R.id.notifItemLyt);
                final ImageView img = (ImageView) new_notif_item_layout.findViewById(R.id.img_dc);
                final TextView desc = (TextView) new_notif_item_layout.findViewById(R.id.desc_dc);
                final TextView question_index = (TextView) new_notif_item_layout.findViewById(R.id.txt_question_index);
                final TextView sub_desc = (TextView) new_notif_item_layout.findViewById(R.id.sub_desc_dc);
                final TextView share_tv = (TextView) new_notif_item_layout.findViewById(R.id.share_dc);
                final TextView bookmark_tv = (TextView) new_notif_item_layout.findViewById(R.id.bookmark_dc);
                sub_desc.setVisibility(View.GONE);
                // The relative age is worked out once, when the card is drawn, and does not
                // refresh while the card stays on screen.
                long now = System.currentTimeMillis();
                long created = DateTimeHelper.getMilliSecondsFromDateTime(notification.notification_added);
                CharSequence ago =
                        DateTimeHelper.getRelativeTimeSpanString(context, created, now);
                question_index.setText(ago);
                // The tag stores the row's position in the list, so the bookmark handler can find
                // the matching notification in the row data after the loop has moved on.
                new_notif_item_layout.setTag(k);
                if (notification.getNotification_image() != null && !notification.getNotification_image().equalsIgnoreCase("")) {
                    Picasso.with(context).load(AppConstants.getDownloadCdnUrl() + "images/notification/" + notification.getNotification_short_logo()).into(new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            img.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                }
                if (notification.getShareText() != null && !notification.getShareText().equalsIgnoreCase("")) {
                    share_tv.setText(Html.fromHtml(notification.getShareText()));
                }
                else{
                    share_tv.setVisibility(View.GONE);
                }
                if (notification.notification_title != null && !notification.notification_title.equalsIgnoreCase("")) {
                    // Titles holding escaped markup are decoded twice. For example,
                    // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" on the first pass and a bold
                    // "Hi" on the second.
                    if (notification.notification_title.contains("&lt;")) {
                        desc.setText(Html.fromHtml(Html.fromHtml(notification.notification_title).toString()));
                    } else {
                        // Unescaped titles are shown as plain text; toString() drops any styling
                        // the markup produced.
                        desc.setText(Html.fromHtml(notification.notification_title).toString()
                        );
                    }
                }
                else{
                    desc.setVisibility(View.GONE);
                }
                if(notification.getBookmarkText() != null && !notification.getBookmarkText().equalsIgnoreCase("")) {
                    // A bookmark state stored in preferences (anything but -1) overrides the value
                    // carried by the notification. It is also copied into is_like, so the tag set
                    // below starts from the stored state.
                    if(OTPreferenceManager.instance().
                            isNotificationBookmarked(notification.notification_id
                            ) != -1){
                        new DynamicCardsUtils(context).changeBookmarkStatus(OTPreferenceManager.instance().
                                isNotificationBookmarked(notification.notification_id
                                ), bookmark_tv);
                        notification.is_like = OTPreferenceManager.instance().
                                isNotificationBookmarked(notification.notification_id
                                );
                    }
                    else {
                        new DynamicCardsUtils(context).changeBookmarkStatus(notification.is_like, bookmark_tv);
                    }
                }
                else{
                    bookmark_tv.setVisibility(View.GONE);
                }
                notifItemLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The field is checked but the getter is passed; both refer to the
                            // same click CTA.
                            if(notification.clickCTA != null) {
                                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(notification.getClickCTA());
                            }
                            else {
                                // Notifications without a click CTA fall back to opening the web
                                // view for the notification id and type.
                                Intent in = new Intent(context, NotificationWebViewActivity.class);
                                // NEW_TASK lets the activity start from a non-Activity context;
                                // CLEAR_TOP reuses an existing instance in the task.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.putExtra("notification_id", notification.notification_id);
                                in.putExtra("notification_type", String.valueOf(notification.notification_type));
                                context.startActivity(in);
                            }
                        }catch (Exception ex){

                        }
                    }
                });
                share_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(notification.getShareCTA());
                        }catch (Exception ex){

                        }
                    }
                });
                // The tag holds the current bookmark state (0 or 1). The click handler toggles
                // this tag rather than the captured notification, so repeated clicks keep
                // alternating.
                bookmark_tv.setTag(notification.is_like);
                // Registers this view under the notification id before its click listener is
                // attached.
                ClicksSingleton.getInstance().setBookmarkTV(notification.notification_id, bookmark_tv);
                bookmark_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int bookmark_value;
                            // Logged-out users only see a login prompt; neither the view nor the
                            // stored bookmark state changes.
                            if (AccountCommon.IsLoggedIn(context)) {

                                // Only 0 becomes 1; any other stored value becomes 0.
                                if (Integer.parseInt(bookmark_tv.getTag().toString()) == 0) {
                                    bookmark_value = 1;
                                } else {
                                    bookmark_value = 0;
                                }
                                bookmark_tv.setTag(bookmark_value);
                                ((NewHomeActivity) context).invalidateOptionsMenu();
                                // The cached row data is updated only when the card at
                                // cardPosition is a ContentCardMultiValue. The row is then
                                // reposted so later redraws show the new state.
                                if(dynamicCardsRow.getData().get(cardPosition) instanceof ContentCardMultiValue) {
                                    ((ContentCardMultiValue) dynamicCardsRow.getData().get(cardPosition)).getNotifications().get(Integer.parseInt(new_notif_item_layout.getTag().toString())).is_like = bookmark_value;
                                    eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                }
                                new DynamicCardsUtils(context).changeBookmarkStatus(bookmark_value, bookmark_tv);

                                // The count and stored state change only when nothing is stored
                                // yet (-1) or the stored value differs. This keeps the bookmark
                                // count from moving twice for the same state.
                                if (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) == -1 || OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != bookmark_value) {

                                    if (bookmark_value == 1) {
                                        new AdParamsLocal().init(2);
                                        // The bookmark count goes up by 1 on bookmark and down by
                                        // 1 on unbookmark, matching the toggle above.
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, 1, context);
                                    } else {
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, -1, context);
                                    }

                                    // The new state is saved before the bookmark CTA and analytics
                                    // run, so a failure in either still leaves the stored state
                                    // updated.
                                    OTPreferenceManager.instance().setNotificationBookmark(notification.notification_id, bookmark_value);
                                    try {
                                        new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleBookmarkingIntent(notification.getBookmarkCTA(), bookmark_value, notification);
                                    }catch (Exception ex){
                                    }
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.CARDS, "Bookmark", "Notification | " + contentCardMultiValueTemplateV2.getTitleText());
                                    } catch (Exception e) {
                                    }
                                    // Runs only on an actual state change, after the stored state
                                    // has been written.
                                    ClicksSingleton.getInstance().handleBookmarkTV(notification.notification_id, bookmark_tv);
                                }

                            } else {
                                UICommon.showSnackBarForLogin(context, bookmark_tv);
                            }
                        }catch (Exception ex){

                        }
                    }
                });
                dynamicLyt.addView(new_notif_item_layout);
                // The last row gets a different background from the others.
                if (k == contentCardMultiValueTemplateV2.getNotifications().size() - 1) {
                    notifItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }
                k++;
            }
            // The header button listener is attached only on the non-empty path; empty lists
            // return null before it would be needed.
            header_btn_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardMultiValueTemplateV2.getHeaderButtonCTA());

                    }catch (Exception ex){

                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 16 left and right, 4 top and bottom. The same values are used
            // on every card built here.
            params.setMargins(16, 4, 16, 4);

            contentCardMultiValue.setLayoutParams(params);
        }
        else{
            return null;
        }

        return contentCardMultiValue;

    }
    /**
     * Builds the quiz card from its title, question, option and button text. Blank fields are
     * hidden, and unlike the multi-value card it never returns null.
     */
    public View drawContentQuizCardTemplate(final ContentCardQuiz contentCardQuiz){
        final View quizCardTemplate = inflater.inflate(R.layout.content_card_quiz,null);
        TextView headerText= (TextView) quizCardTemplate.findViewById(R.id.header_dynamic_cards);
        TextView descriptionText = (TextView) quizCardTemplate.findViewById(R.id.description_dc);
        TextView subDescriptionText = (TextView) quizCardTemplate.findViewById(R.id.sub_description_dc);
        Button ctaButton = (Button) quizCardTemplate.findViewById(R.id.button_center_dc);
        ImageView cross_button = (ImageView) quizCardTemplate.findViewById(R.id.cross_btn);
        LinearLayout llParent = (LinearLayout) quizCardTemplate.findViewById(R.id.cardLayout);
        if(contentCardQuiz.getCrossCTA() != null){
            cross_button.setVisibility(View.VISIBLE);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getCrossCTA());
                }
            });
        }
        else{
            cross_button.setVisibility(View.GONE);
        }
        // The whole card is clickable only when a card CTA is present. Without one, taps on the
        // body do nothing.
        if(contentCardQuiz.getCardCTA() != null){
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getCardCTA());
                }
            });
        }
        if(contentCardQuiz.getQuizOption() != null && !contentCardQuiz.getQuizOption().equalsIgnoreCase("")) {
            // Escaped option text is decoded twice, as with notification titles; otherwise it is
            // shown as plain text.
            if (contentCardQuiz.getQuizOption().contains("&lt;")) {
                subDescriptionText.setText(Html.fromHtml(Html.fromHtml(contentCardQuiz.getQuizOption()).toString()));
            } else {
                subDescriptionText.setText(Html.fromHtml(contentCardQuiz.getQuizOption()).toString()
                );
            }
        }
        else{
            subDescriptionText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getTitleText() != null && !contentCardQuiz.getTitleText().equalsIgnoreCase("")){
            headerText.setText(Html.fromHtml(contentCardQuiz.getTitleText()));
        }
        else{
            headerText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getQuizQuestion() != null && !contentCardQuiz.getQuizQuestion().equalsIgnoreCase("")){
            if(contentCardQuiz.getQuizQuestion().contains("&lt;")) {
                descriptionText.setText(Html.fromHtml(Html.fromHtml(contentCardQuiz.getQuizQuestion()).toString()));
            }else{
                descriptionText.setText(Html.fromHtml(contentCardQuiz.getQuizQuestion()).toString()
                );
            }
        }
        else{
            descriptionText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getButtonText() != null && !contentCardQuiz.getButtonText().equalsIgnoreCase("")){
            ctaButton.setText(Html.fromHtml(contentCardQuiz.getButtonText()));
        }
        else{
            ctaButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden.
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getButtonCTA());
                }catch(Exception e){

                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        quizCardTemplate.setLayoutParams(params);

        return quizCardTemplate;
    }
    /**
     * Static layout: only the header and footer icons are set here, and the card carries margins
     * like the others.
     */
    public View drawDifficultQuestionsCard(final TrendingquestionsTemplate trendingquestionsTemplate){
        final View difficultQuestionsCard = inflater.inflate(R.layout.trending_current_affairs_card,null);
        ImageView iconHeader = (ImageView)difficultQuestionsCard.findViewById(R.id.iconHeader);
        ImageView iconFooter = (ImageView)difficultQuestionsCard.findViewById(R.id.iconFooter);
        iconHeader.setImageResource(R.drawable.question_mark);
        iconFooter.setImageResource(R.drawable.grey_tick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        difficultQuestionsCard.setLayoutParams(params);
        return difficultQuestionsCard;
    }
    /**
     * Inflates a fixed layout and applies the shared card margins.
     */
    public View drawDownloadQuestionsNonTyari(DownloadQuestionsNonTyari downloadQuestionsNonTyari){
        View layout = inflater.inflate(R.layout.current_affair_questions_nontyari, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Inflates a fixed layout and applies the shared card margins.
     */
    public View drawDownloadQuestionsTyariPlus(DownloadQuestionPlusTemplate downloadQuestionPlusTemplate){
        final View layout = inflater.inflate(R.layout.current_affairs_question_plus,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        layout.setLayoutParams(params);
        return layout;
    }

    public View drawEventCardTemplateAITS(final EventCardTemplateAITS _EventCardTemplateAITS) {
        LinearLayout llParent = null;
        TextView txtTestHeading = null;
        TextView txtTestSubHeading = null;
        TextView txtTestName = null;
        TextView btnStartTest;
        TextView remainingTimeInfo = null;
        TextView btnTestInProgressGrey;
        TextView txtStudentsAttempted = null;
        TextView txtInviteFriends = null;
        TextView liveTag = null;
        String examName;

        View _eventItemView = inflater.inflate(R.layout.aits_listing_upcoming_card, null);
        llParent = (LinearLayout) _eventItemView.findViewById(R.id.ll_parent);
        txtTestName = (TextView) _eventItemView.findViewById(R.id.txtHeading);
        CardView card = (CardView) _eventItemView.findViewById(R.id.card_view);
        btnStartTest = (TextView) _eventItemView.findViewById(R.id.txtButton);
        btnTestInProgressGrey = (TextView) _eventItemView.findViewById(R.id.txtButtonGrey);
        txtTestSubHeading = (TextView) _eventItemView.findViewById(R.id.txtSubHeading);
        remainingTimeInfo = (TextView) _eventItemView.findViewById(R.id.remaining_time_info);
        txtStudentsAttempted = (TextView) _eventItemView.findViewById(R.id.txtStudentInfo);
        liveTag = (TextView) _eventItemView.findViewById(R.id.liveTag);
        txtInviteFriends = (TextView) _eventItemView.findViewById(R.id.txtButtonLinkAIT);
        examName = _EventCardTemplateAITS.getTitleText();

        if (llParent != null) {
            setMargins(llParent, 0, 0, 0, 0);
            llParent.setPadding(40, 40, 40, 40);
        }
        final ProgressBar progress = (ProgressBar) _eventItemView.findViewById(R.id.prgbarActionButton);
        final TextView progressInfo = (TextView) _eventItemView.findViewById(R.id.prgTextActionButton);
        if (_EventCardTemplateAITS.getBottomButtonText() != null && !_EventCardTemplateAITS.getBottomButtonText().equals("")) {
            if (_EventCardTemplateAITS.getBottomButtonText().equals(context.getString(R.string.start_now))) {
                btnStartTest.setVisibility(View.VISIBLE);
                liveTag.setVisibility(View.VISIBLE);
                btnTestInProgressGrey.setVisibility(View.GONE);
                btnStartTest.setText(Html.fromHtml(_EventCardTemplateAITS.getBottomButtonText()));
                btnStartTest.setEnabled(true);
            } else {
                btnStartTest.setVisibility(View.GONE);
                liveTag.setVisibility(View.GONE);
                btnTestInProgressGrey.setVisibility(View.VISIBLE);
                btnTestInProgressGrey.setText(Html.fromHtml(_EventCardTemplateAITS.getBottomButtonText()));
                btnTestInProgressGrey.setEnabled(true);
            }
            card.setEnabled(true);
        } else {
            progress.setVisibility(View.VISIBLE);
            progressInfo.setVisibility(View.VISIBLE);
            btnTestInProgressGrey.setVisibility(View.GONE);
            btnStartTest.setVisibility(View.GONE);
            card.setEnabled(false);
        }

        if (_EventCardTemplateAITS.getTitleText() != null && !_EventCardTemplateAITS.getTitleText().equalsIgnoreCase("")) {
            txtTestName.setText(Html.fromHtml(_EventCardTemplateAITS.getTitleText()));
        } else {
            txtTestName.setVisibility(View.GONE);
        }

        if (_EventCardTemplateAITS.getEventStartDate() != null) {
            final long mLaunchingTimeInMillis = _EventCardTemplateAITS.getEventStartDate().getTime();
            long remaingTime = 0;
            final long mEndTimeInMillis = _EventCardTemplateAITS.getEventEndDate().getTime();
            String testdateofExamDate = DateTimeHelper.getFormattedDateFromTimestamp(mLaunchingTimeInMillis, "dd MMM yyyy");
            txtTestSubHeading.setText(context.getString(R.string.date_of_exam).concat(testdateofExamDate));
            final TextView countDownView = remainingTimeInfo;
            final int mEventState = _EventCardTemplateAITS.getEventState();
            if (mEventState == 1) {
                if (CommonDataWrapper.getInstance().needAITSTileReminder(_EventCardTemplateAITS.getLiveTestId())) {
                    txtStudentsAttempted.setVisibility(View.GONE);
                    txtInviteFriends.setText(context.getString(R.string.add_reminder));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent calIntent = null;
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                calIntent = new Intent(Intent.ACTION_INSERT)
                                        .setData(CalendarContract.Events.CONTENT_URI)
                                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, _EventCardTemplateAITS.getEventStartDate().getTime())
                                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, _EventCardTemplateAITS.getEventEndDate().getTime())
                                        .putExtra(CalendarContract.Events.TITLE, examName + " by SamplePrep")
                                        .putExtra(CalendarContract.Events.ALL_DAY, true)
                                        .putExtra(CalendarContract.Events.EVENT_LOCATION, "" + logoUri)
                                        .putExtra(CalendarContract.Events.DESCRIPTION, "All India Test by SamplePrep." + " Click here to attempt now ---> " + logoUri)
                                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                                context.startActivity(calIntent);

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "AIT TILE Add To Calender", examName);
                                } catch (Exception ex) {

                                }

                                CommonDataWrapper.getInstance().setAITSReminderStatus(_EventCardTemplateAITS.getLiveTestId());
                            } catch (Exception ex) {
                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                } else {
                    txtStudentsAttempted.setVisibility(View.GONE);
                    txtInviteFriends.setText(context.getString(R.string.invite_friends));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! I am inviting you to take " + examName + ".Take this FREE " + "All India Test with me on SamplePrep App. Click here to know more :  " + logoUri);
                                sendIntent.setType("text/plain");
                                context.startActivity(sendIntent);
                                AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "Share Ait Tile", examName);
                            } catch (Exception ex) {
                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                }
                btnTestInProgressGrey.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTestInProgressGrey.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_background_rounded_corners));
            } else {
                btnTestInProgressGrey.setTextColor(ContextCompat.getColor(context, R.color.white));
                btnTestInProgressGrey.setBackground(ContextCompat.getDrawable(context, R.drawable.green_background_rounded_corners));
                if (mEventState == 8) {
                    txtInviteFriends.setText(context.getString(R.string.invite_friends));
                    txtInviteFriends.setPaintFlags(txtInviteFriends.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtInviteFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                Uri logoUri = DeepLinkManager.getWebUrlLiveTest(context, examName, _EventCardTemplateAITS.getLiveTestId());
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey ! I am inviting you to take " + examName + ".Take this FREE " + "All India Test with me on SamplePrep App. Click here to know more :  " + logoUri);
                                sendIntent.setType("text/plain");
                                context.startActivity(sendIntent);
                                AnalyticsManager.sendAnalyticsEvent(context, "All India Test", "Share Ait Tile", examName);
                            } catch (Exception ex) {

                            }
                        }
                    });
                    txtInviteFriends.setVisibility(View.VISIBLE);
                }
            }
            long mCurrentTimeMillis = System.currentTimeMillis();
            countDownView.setVisibility(View.VISIBLE);
            if (mEventState == 2) {
                remaingTime = mEndTimeInMillis - System.currentTimeMillis();

                if (remaingTime < 0) {
                    remaingTime = 0;
                }
                final long time = remaingTime;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setBackground(ContextCompat.getDrawable(context, R.drawable.light_blue_background_round_border));
                        new CountDownTimerAits(time, 1000, countDownView, mEventState, btnStartTest, btnTestInProgressGrey).start();
                    }
                });

                setFormattedDateForExam(_EventCardTemplateAITS.getEventStartDate(), _EventCardTemplateAITS.getEventEndDate(), txtTestSubHeading);
            } else if (mEventState == 1) {
                remaingTime = mLaunchingTimeInMillis - System.currentTimeMillis();


                if (remaingTime < 0) {
                    remaingTime = 0;
                }
                setFormattedDateForExam(_EventCardTemplateAITS.getEventStartDate(), _EventCardTemplateAITS.getEventEndDate(), txtTestSubHeading);
                final long time = remaingTime;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownView.setBackground(ContextCompat.getDrawable(context, R.drawable.light_blue_background_round_border));
                        new CountDownTimerAits(time, 1000, countDownView, mEventState, btnStartTest, btnTestInProgressGrey).start();
                    }
                });
            }

        } else {
            txtTestSubHeading.setVisibility(View.GONE);
        }
        if (_EventCardTemplateAITS.getNoOfAttempted() != 0 && _EventCardTemplateAITS.getNoOfAttempted() > 200) {
            txtStudentsAttempted.setText(CommonUtils.fromHtml(new StringBuilder("")
                    .append(_EventCardTemplateAITS.getNoOfAttempted()).append(" ").toString().concat(context.getString(R.string.students_attempted))));
            txtStudentsAttempted.setVisibility(View.VISIBLE);
            txtStudentsAttempted.setTextColor(ContextCompat.getColor(context, R.color.new_grey));
        } else {
            txtStudentsAttempted.setVisibility(View.GONE);
        }
        btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
                } catch (Exception ex) {
                }
            }
        });

        btnTestInProgressGrey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
                } catch (Exception ex) {
                }
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAITSClick(_EventCardTemplateAITS.getBottomButtonCTA());
            }
        });
        long maximumTime = System.currentTimeMillis();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        _eventItemView.setLayoutParams(params);
        return _eventItemView;
    }


    public View drawEventCardTemplateUpcoming(final EventCardTemplateUpcoming _EventCardTemplateUpcoming){
        View _eventItemView = inflater.inflate(R.layout.event_card_upconing, null);
        TextView headerTopTextView = (TextView) _eventItemView.findViewById(R.id.headerTopDc);
        TextView cta_bottom_dynamic_cards_header = (TextView) _eventItemView.findViewById(R.id.cta_header_dynamic_cards);
        TextView dateLeftTextView = (TextView) _eventItemView.findViewById(R.id.dateLeftDc);
        TextView headerTextView = (TextView) _eventItemView.findViewById(R.id.headerDc);
        TextView subDescTextView = (TextView) _eventItemView.findViewById(R.id.subDescDc);
        TextView alertTextView = (TextView) _eventItemView.findViewById(R.id.alertDc);
        TextView cta_bottom_dynamic_cards = (TextView) _eventItemView.findViewById(R.id.cta_bottom_dynamic_cards);
        TextView scheduleTxt = (TextView) _eventItemView.findViewById(R.id.scheduleTxt);
        TextView studyMaterialTxt = (TextView) _eventItemView.findViewById(R.id.studyMaterialTxt);
        TextView ExamInfoTxt = (TextView) _eventItemView.findViewById(R.id.ExamInfoTxt);
        TextView CuttOffTxt = (TextView) _eventItemView.findViewById(R.id.CuttOffTxt);
        LinearLayout bottomLayoutEvnet = (LinearLayout) _eventItemView.findViewById(R.id.bottomLayoutEventCard);
        final ImageView cancelCardButton = (ImageView) _eventItemView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) _eventItemView.findViewById(R.id.cardLayout);
        String eventDate = "";

        if (_EventCardTemplateUpcoming.getCardCTA() != null){
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCardCTA());
                }
            });
        }

        cta_bottom_dynamic_cards_header.setVisibility(View.GONE);
        alertTextView.setVisibility(View.GONE);
        if(_EventCardTemplateUpcoming.isBottomLayoutAvailable()){
            bottomLayoutEvnet.setVisibility(View.VISIBLE);
        }
        else {
            bottomLayoutEvnet.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getHeaderText() != null && !_EventCardTemplateUpcoming.getHeaderText().equalsIgnoreCase("")) {
            headerTopTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getHeaderText()));
        } else {
            headerTopTextView.setVisibility(View.GONE);
        }
        if (_EventCardTemplateUpcoming.getTitleText() != null && !_EventCardTemplateUpcoming.getTitleText().equalsIgnoreCase("")) {
            headerTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getTitleText()));
        } else {
            headerTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getBottomButtonText() != null && !_EventCardTemplateUpcoming.getBottomButtonText().equalsIgnoreCase("")){
            cta_bottom_dynamic_cards.setText(Html.fromHtml(_EventCardTemplateUpcoming.getBottomButtonText()));
        }
        else {
            cta_bottom_dynamic_cards.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getEventDate() != null && !_EventCardTemplateUpcoming.getEventDate().equalsIgnoreCase("")){
            eventDate = DateTimeHelper.dateFormatter(_EventCardTemplateUpcoming.getEventDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM");
            String[] eventDateSpilt = eventDate.split(" ");
            eventDate = new StringBuilder("")
                    .append(eventDateSpilt[0]).append("")
                    .append(eventDateSpilt[1]).toString();
            dateLeftTextView.setText(Html.fromHtml(eventDate));
        }
        else {
            dateLeftTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getEventSubDescription() != null && !_EventCardTemplateUpcoming.getEventSubDescription().equalsIgnoreCase("")){
            subDescTextView.setText(Html.fromHtml(_EventCardTemplateUpcoming.getEventSubDescription()));
        }
        else {
            subDescTextView.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getCrossCTA() != null){
            cancelCardButton.setVisibility(View.VISIBLE);
        }
        else{
            cancelCardButton.setVisibility(View.GONE);
        }

        cancelCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCrossCTA());
            }
        });

        if (_EventCardTemplateUpcoming.getScheduleText() != null && !_EventCardTemplateUpcoming.getScheduleText().equalsIgnoreCase("")){
            scheduleTxt.setVisibility(View.VISIBLE);
            scheduleTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getScheduleText()));
        }
        else {
            scheduleTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getStudyMaterialText() != null && !_EventCardTemplateUpcoming.getStudyMaterialText().equalsIgnoreCase("")){
            studyMaterialTxt.setVisibility(View.VISIBLE);
            studyMaterialTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getStudyMaterialText()));
        }
        else {
            studyMaterialTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getExamInfoText() != null && !_EventCardTemplateUpcoming.getExamInfoText().equalsIgnoreCase("")){
            ExamInfoTxt.setVisibility(View.VISIBLE);
            ExamInfoTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getExamInfoText()));
        }
        else {
            ExamInfoTxt.setVisibility(View.GONE);
        }

        if (_EventCardTemplateUpcoming.getCuttOffText() != null && !_EventCardTemplateUpcoming.getCuttOffText().equalsIgnoreCase("")){
            CuttOffTxt.setVisibility(View.VISIBLE);
            CuttOffTxt.setText(Html.fromHtml(_EventCardTemplateUpcoming.getCuttOffText()));
        }
        else {
            CuttOffTxt.setVisibility(View.GONE);
        }

        cta_bottom_dynamic_cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getBottomButtonCTA());
                } catch (Exception ex) {

                }
            }
        });

        scheduleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getScheduleCTA());
                } catch (Exception ex) {

                }
            }
        });

        studyMaterialTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getStudyMaterialCTA());
                } catch (Exception ex) {

                }
            }
        });

        ExamInfoTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    eventBus.post(new EventBusContext(700, Integer.parseInt(_EventCardTemplateUpcoming.getExamInfoCTA().getParams().get("upcoming_exam_id"))));
                } catch (Exception ex) {

                }
            }
        });

        CuttOffTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(_EventCardTemplateUpcoming.getCuttOffCTA());
                } catch (Exception ex) {

                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        _eventItemView.setLayoutParams(params);


        return _eventItemView;
    }

    public View drawExamCalendarCardTemplate(TplExamCalendar _TplExamCalendar)
    {
        View _CardView = inflater.inflate(R.layout.exam_calendar_tpl, null);
        TextView textViewHeader = (TextView)_CardView.findViewById(R.id.header_dynamic_cards);
        LinearLayout llDynamciCardContent = (LinearLayout)_CardView.findViewById(R.id.dynamicLyt);
        textViewHeader.setText(context.getString(R.string.exam_calendar));
        View _View = null;
        ImageView currentIcon = null;
        if (_TplExamCalendar.getDates()!=null && _TplExamCalendar.getDates().size() >0)
        {
            _View= inflater.inflate(R.layout.exam_calendar_item, null);
            TextView textEvent = (TextView) _View.findViewById(R.id.event);
            TextView textDate = (TextView) _View.findViewById(R.id.date);
            ImageView imageviewicon = (ImageView) _View.findViewById(com.razorpay.R.id.icon);
            textDate.setText(Html.fromHtml("<b>Dates</b>"));
            textEvent.setText(Html.fromHtml("<b>Events</b>"));
            llDynamciCardContent.addView(_View);
            for(Map.Entry<String,ImportantDates> entry : _TplExamCalendar.getDates().entrySet())
            {
                _View = inflater.inflate(R.layout.exam_calendar_item, null);
                TextView date = (TextView) _View.findViewById(R.id.date);
                TextView event = (TextView) _View.findViewById(R.id.event);
                ImageView icon = (ImageView) _View.findViewById(com.razorpay.R.id.icon);
                long startDateDifference = DateTimeHelper.GetTimeDifferenceinMinutes(entry.getValue().getStartDateType());

                if (startDateDifference >0 && DateTimeHelper.GetTimeDifferenceNegative(entry.getValue().getEndDateType()) < 0 )   //starting to current date
                {
                    currentIcon = icon;
                }
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.blue_circle_calendar));
                date.setText(DateTimeHelper.dateFormatter(entry.getValue().getStartDateType(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy"));
                event.setText(entry.getValue().getExamDateTypeName());
                llDynamciCardContent.addView(_View);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(16, 4, 16, 4);
                _CardView.setLayoutParams(params);

                int h = llDynamciCardContent.getMeasuredHeight();
            }

            if(currentIcon!=null)
            {
                currentIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.orange_circle_calendar));

            }


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 4, 16, 4);
            _CardView.setLayoutParams(params);

            return _CardView;
        }
        else
        {
            return null;
        }
    }


    /**
     * Builds a card with the image beside the text, an optional cross button and two buttons.
     * Every text field that is null or "" is hidden, so one layout serves cards that fill only
     * some fields.
     */
    public View drawGenericCTANextToImage(final GenericCTANextToImage genericCTANextToImage) {
        View convertView;
        // There is no parent here, so the layout_* attributes on the XML root are dropped; the
        // params set at the end of the method replace them.
        convertView = inflater.inflate(R.layout.generic_card_next_to_image, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        TextView buttonRight = (TextView) convertView.findViewById(R.id.button_right_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists. It is set to VISIBLE explicitly so
        // the result does not depend on the layout's default.
        if (genericCTANextToImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new presenter is made on each click, using the current values of the
                    // fields shared with the row.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // With no card action, no listener is attached, so a tap on the card body does nothing.
        if (genericCTANextToImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getCardCTA());
                }
            });
        }


        // The header icon becomes the left compound drawable of topHeader. If the header text is
        // empty, topHeader is hidden below, so the icon is not seen either.
        if (genericCTANextToImage.getHeaderIcon() != null && !genericCTANextToImage.getHeaderIcon().equalsIgnoreCase("")) {
            // The icon loads asynchronously and is applied whenever it arrives. A failed load
            // leaves the header without an icon.
            Picasso.with(context).load(genericCTANextToImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty string counts as absent. Whitespace-only text is not empty, so it still
        // shows the view. Values are HTML-formatted, so they go through Html.fromHtml.
        if (genericCTANextToImage.getHeaderText() != null && !genericCTANextToImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTANextToImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getTitleText() != null && !genericCTANextToImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTANextToImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getDescription() != null && !genericCTANextToImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTANextToImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getSubDescription() != null && !genericCTANextToImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTANextToImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getSubtitleText() != null && !genericCTANextToImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTANextToImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTANextToImage.getLeftButtonText() != null && !genericCTANextToImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTANextToImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }
        if (genericCTANextToImage.getRightButtonText() != null && !genericCTANextToImage.getRightButtonText().equalsIgnoreCase("")) {
            buttonRight.setText(Html.fromHtml(genericCTANextToImage.getRightButtonText()));
        } else {
            buttonRight.setVisibility(View.GONE);
        }

        // The placeholder is shown while the image loads. With no URL, the whole image view is
        // hidden.
        if (genericCTANextToImage.getImage() != null && !genericCTANextToImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTANextToImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        // Listeners are set even on hidden buttons; a GONE view receives no clicks.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while handling the click is dropped, so a failing action
                // does nothing visible.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTANextToImage.getRightButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        // Margins are in raw pixels, not dp: 16 on the left and right, 4 on the top and bottom.
        // These LinearLayout params only take effect when the card is added to a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam info card. The info field holds an image URL, possibly HTML-escaped, and
     * that image is shown.
     */
    public View drawExamInfoCardTemplate(final TplExamInfo tplExamInfo) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_info_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        final TextView downloadText = (TextView) convertView.findViewById(R.id.downloadText);

        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.exam_info_image);
        if (tplExamInfo.getInfoHtml() != null && !tplExamInfo.getInfoHtml().equalsIgnoreCase("")) {
            String newString;
            // Escaped markup needs two decoding passes. For example, "&lt;b&gt;x&lt;/b&gt;"
            // becomes "<b>x</b>" after the first pass and "x" after the second. The result is used
            // as the image URL.
            if (tplExamInfo.getInfoHtml().contains("&lt;")) {
                newString = Html.fromHtml(tplExamInfo.getInfoHtml()).toString();
                newString = Html.fromHtml(newString).toString();
            } else {
                newString = Html.fromHtml(tplExamInfo.getInfoHtml()).toString();
            }
            // No placeholder is set here, unlike the other image cards, so the view stays empty
            // until the image loads.
            Picasso.with(context).load(newString).into(imageLeft);

        } else {
            imageLeft.setVisibility(View.GONE);
        }

        if (tplExamInfo.getIconUrl() != null && !tplExamInfo.getIconUrl().equalsIgnoreCase("")) {
            Picasso.with(context).load(tplExamInfo.getIconUrl()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }
        // The header falls back to a fixed English title when none is sent.
        if (tplExamInfo.getHeaderText() != null && !tplExamInfo.getHeaderText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamInfo.getHeaderText()));
        } else {
            title.setText("Exam Info");
        }
        downloadText.setVisibility(View.GONE);
        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam pattern card. The pattern field is decoded into an image URL in the same way
     * as the exam info card.
     */
    public View drawExamPatternCardTemplate(TplExamPattern tplExamPattern) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_pattern_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);

        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.exam_pattern_image);
        if (tplExamPattern.getPatternHtml() != null && !tplExamPattern.getPatternHtml().equalsIgnoreCase("")) {
            String newString;
            // Escaped markup is decoded twice, as in drawExamInfoCardTemplate, before the result
            // is used as an image URL.
            if (tplExamPattern.getPatternHtml().contains("&lt;")) {
                newString = Html.fromHtml(tplExamPattern.getPatternHtml()).toString();
                newString = Html.fromHtml(newString).toString();
            } else {
                newString = Html.fromHtml(tplExamPattern.getPatternHtml()).toString();
            }

            Picasso.with(context).load(newString).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }
        // A missing title falls back to the localized exam_pattern string, not a hard-coded one.
        if (tplExamPattern.getTitle() != null && !tplExamPattern.getTitle().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamPattern.getTitle()));
        } else {
            title.setText(context.getString(R.string.exam_pattern));
        }

        // Same pixel margins as the other cards, so every card in the row lines up.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds the exam video card. The URL field holds HTML markup, which is rendered in a WebView
     * instead of being opened as a link.
     */
    public View drawExamVideoCardTemplate(TplExamVideo tplExamVideo) {
        View convertView;
        convertView = inflater.inflate(R.layout.exam_video_tpl, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        WebView web = (WebView) convertView.findViewById(R.id.infoHtmlWv);

        if (tplExamVideo.getTitle() != null && !tplExamVideo.getTitle().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(tplExamVideo.getTitle()));
        } else {
            title.setVisibility(View.GONE);
        }

        // This value is used with no null check, so a null URL throws at the contains call.
        String videoHtml = tplExamVideo.getUrl();
        String newString;
        if (videoHtml.contains("&lt;")) {
            newString = Html.fromHtml(videoHtml).toString();
        } else {
            newString = Html.fromHtml(videoHtml).toString();
        }

        // JavaScript is enabled for the embedded markup. Overview mode and wide viewport scale the
        // content to fit the card width.
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // With a null base URL, relative links in the markup have no origin to resolve against.
        web.loadDataWithBaseURL(null, newString, "text/html", "UTF-8", null);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }


    /**
     * Builds a card with the text and a single button laid out before the image. It has no right
     * button, and the card root is a RelativeLayout, not a LinearLayout.
     */
    public View drawGenericCTABeforeImage(final GenericCTABeforeImage genericCTABeforeImage) {
        View convertView;
        convertView = inflater.inflate(R.layout.generic_cta_before_image, null);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        // The cast must match the root type in generic_cta_before_image, or it throws
        // ClassCastException.
        RelativeLayout cardLayout = (RelativeLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists, and is made visible explicitly.
        if (genericCTABeforeImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // The card body is clickable only when a card action exists.
        if (genericCTABeforeImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getCardCTA());
                }
            });
        }


        // The icon is drawn to the left of topHeader. It is not seen when the header text is empty
        // and topHeader is hidden.
        if (genericCTABeforeImage.getHeaderIcon() != null && !genericCTABeforeImage.getHeaderIcon().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABeforeImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty string hides the matching view; any other value is rendered as HTML.
        if (genericCTABeforeImage.getHeaderText() != null && !genericCTABeforeImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTABeforeImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getTitleText() != null && !genericCTABeforeImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTABeforeImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getDescription() != null && !genericCTABeforeImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTABeforeImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getSubDescription() != null && !genericCTABeforeImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTABeforeImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getSubtitleText() != null && !genericCTABeforeImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTABeforeImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTABeforeImage.getLeftButtonText() != null && !genericCTABeforeImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTABeforeImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }


        // The placeholder is shown while the image loads. With no URL, the image view is hidden.
        if (genericCTABeforeImage.getImage() != null && !genericCTABeforeImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABeforeImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while handling the button click are dropped.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABeforeImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });

        // Raw pixel margins of 16 left/right and 4 top/bottom replace the XML root params, which
        // were lost by inflating without a parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds a card with the buttons below the image. Unlike the other draw methods, this one
     * takes the parent used for inflation.
     */
    public View drawGenericCTABelowImage(final GenericCTABelowImage genericCTABelowImage, final ViewGroup parent) {
        View convertView;
        // Inflating against the parent with attachToRoot false keeps the XML root params without
        // adding the view. The caller must still add the returned view itself.
        convertView = inflater.inflate(R.layout.generic_cta_below_image, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
        TextView topHeader = (TextView) convertView.findViewById(R.id.top_header_dc);
        TextView description = (TextView) convertView.findViewById(R.id.description_dc);
        TextView subDescription = (TextView) convertView.findViewById(R.id.sub_description_dc);
        TextView subTitle = (TextView) convertView.findViewById(R.id.sub_title_dc);
        ImageView imageLeft = (ImageView) convertView.findViewById(R.id.img_left_dc);
        Button buttonLeft = (Button) convertView.findViewById(R.id.button_left_dc);
        TextView buttonRight = (TextView) convertView.findViewById(R.id.button_right_dc);
        ImageView crossButton = (ImageView) convertView.findViewById(R.id.cross_btn);
        LinearLayout cardLayout = (LinearLayout) convertView.findViewById(R.id.cardLayout);
        // The cross is shown only when a cross action exists.
        if (genericCTABelowImage.getCrossCTA() != null) {
            crossButton.setVisibility(View.VISIBLE);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getCrossCTA());
                }
            });
        } else {
            crossButton.setVisibility(View.GONE);
        }

        // Without a card action the card body is not clickable.
        if (genericCTABelowImage.getCardCTA() != null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getCardCTA());
                }
            });
        }


        // The icon is the left compound drawable of topHeader and is not seen when topHeader is
        // hidden for empty header text.
        if (genericCTABelowImage.getHeaderIcon() != null && !genericCTABelowImage.getHeaderIcon().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABelowImage.getHeaderIcon()).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    topHeader.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }

        // A null or empty value hides the view; any other value is rendered as HTML.
        if (genericCTABelowImage.getHeaderText() != null && !genericCTABelowImage.getHeaderText().equalsIgnoreCase("")) {
            topHeader.setText(Html.fromHtml(genericCTABelowImage.getHeaderText()));
        } else {
            topHeader.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getTitleText() != null && !genericCTABelowImage.getTitleText().equalsIgnoreCase("")) {
            title.setText(Html.fromHtml(genericCTABelowImage.getTitleText()));
        } else {
            title.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getDescription() != null && !genericCTABelowImage.getDescription().equalsIgnoreCase("")) {
            description.setText(Html.fromHtml(genericCTABelowImage.getDescription()));
        } else {
            description.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getSubDescription() != null && !genericCTABelowImage.getSubDescription().equalsIgnoreCase("")) {
            subDescription.setText(Html.fromHtml(genericCTABelowImage.getSubDescription()));
        } else {
            subDescription.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getSubtitleText() != null && !genericCTABelowImage.getSubtitleText().equalsIgnoreCase("")) {
            subTitle.setText(Html.fromHtml(genericCTABelowImage.getSubtitleText()));
        } else {
            subTitle.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getLeftButtonText() != null && !genericCTABelowImage.getLeftButtonText().equalsIgnoreCase("")) {
            buttonLeft.setText(Html.fromHtml(genericCTABelowImage.getLeftButtonText()));
        } else {
            buttonLeft.setVisibility(View.GONE);
        }

        if (genericCTABelowImage.getRightButtonText() != null && !genericCTABelowImage.getRightButtonText().equalsIgnoreCase("")) {
            buttonRight.setText(Html.fromHtml(genericCTABelowImage.getRightButtonText()));
        } else {
            buttonRight.setVisibility(View.GONE);
        }

        // The placeholder is shown while the image loads. With no URL, the image view is hidden.
        if (genericCTABelowImage.getImage() != null && !genericCTABelowImage.getImage().equalsIgnoreCase("")) {
            Picasso.with(context).load(genericCTABelowImage.getImage()).placeholder(R.drawable.product_placeholder).into(imageLeft);
        } else {
            imageLeft.setVisibility(View.GONE);
        }

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while handling the click are dropped, for both buttons.
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getLeftButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(genericCTABelowImage.getRightButtonCTA());

                } catch (Exception e) {
                }

            }
        });
        // These params overwrite the ones kept from inflating with the parent, so the XML root's
        // layout_* values do not survive.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    /**
     * Builds a text-only card. Each text field that is null or empty is hidden rather than left
     * blank, so the layout collapses around whatever content is present.
     */
    public View drawGenericCTANoImage(final GenericNoImage genericNext1 ) {
        View view = inflater.inflate(R.layout.generic_cta_no_image, null);

        LinearLayout mainParentLayout = (LinearLayout) view.findViewById(R.id.genericCTANoImageLayout);

        final TextView  titleTextView      = (TextView) view.findViewById(R.id.header_dynamic_cards);
        final TextView  headerTextView     = (TextView) view.findViewById(R.id.top_header_dc);
        TextView  descriptionTextView      = (TextView) view.findViewById(R.id.description_dc);
        TextView  subDescriptionTextView   = (TextView) view.findViewById(R.id.sub_description_dc);
        TextView  subTitleTextView         = (TextView) view.findViewById(R.id.sub_title_dc);
        Button    rightButtonTextView      = (Button) view.findViewById(R.id.button_center_dc);
        ImageView crossButtonTextView      = (ImageView) view.findViewById(R.id.cross_btn);

        if(genericNext1.getHeaderIcon() == null || genericNext1.getHeaderIcon().equalsIgnoreCase(""))
        {

        }
        else
        {
            // The header icon loads asynchronously and is placed to the left of the header text
            // once it arrives. If the load fails, the header shows no icon. The icon is requested
            // even when the header text is empty and the header is hidden.
            Picasso.with(context)
                    .load(genericNext1.getHeaderIcon())
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                            headerTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null,null);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {

                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

        }

        if(genericNext1.getHeaderText()== null || genericNext1.getHeaderText().equalsIgnoreCase("")) {
            headerTextView.setVisibility(View.GONE);
        }
        else
        {
            headerTextView.setText(Html.fromHtml(genericNext1.getHeaderText()));
        }

        if(genericNext1.getTitleText() == null || genericNext1.getTitleText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext1.getTitleText()));
        }

        if(genericNext1.getDescription()== null || genericNext1.getDescription().equalsIgnoreCase("")) {
            descriptionTextView.setVisibility(View.GONE);
        }
        else
        {
            descriptionTextView.setText(Html.fromHtml(genericNext1.getDescription()));
        }

        if(genericNext1.getSubDescription() == null || genericNext1.getSubDescription().equalsIgnoreCase("")) {
            subDescriptionTextView.setVisibility(View.GONE);
        }
        else
        {
            subDescriptionTextView.setText(Html.fromHtml(genericNext1.getSubDescription()));
        }

        if(genericNext1.getSubtitleText() == null || genericNext1.getSubtitleText().equalsIgnoreCase("")) {
            subTitleTextView.setVisibility(View.GONE);
        }
        else
        {
            subTitleTextView.setText(Html.fromHtml(genericNext1.getSubtitleText()));
        }

        if(genericNext1.getCenterButtonText() == null || genericNext1.getCenterButtonText().equalsIgnoreCase("")) {
            rightButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            rightButtonTextView.setText(Html.fromHtml(genericNext1.getCenterButtonText()));
        }

        if(genericNext1.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        // The cross listener is attached even when the cross is hidden. A hidden view never
        // receives taps, so a null cross CTA is never handled from here.
        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext1.getCrossCTA());
            }
        });

        // With no card CTA the whole card is made non-clickable. Only the cross and centre button
        // can then act.
        if(genericNext1.getCardCTA() == null)
        {
            mainParentLayout.setClickable(false);
        }
        else
        {
            mainParentLayout.setClickable(true);

            mainParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext1.getCardCTA());

                }
            });
        }


        rightButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from the presenter is swallowed, so a failing CTA makes the tap do
                // nothing.
                try
                {
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext1.getCenterButtonCTA());
                }
                catch(Exception ex)
                {
                }
            }
        });

        // The view was inflated with a null parent, so layout attributes on the XML root are
        // dropped. These params replace them. setMargins takes pixels, so the 16/4 gaps do not
        // scale with screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Returns null when the data list is null or empty, so callers must skip the card in that
     * case. Here the cross button's visibility is not changed, so it keeps the layout's default.
     */
    public View drawGenericGridCards(final GenericGridCards genericNext2)
    {
        View view = inflater.inflate(R.layout.generic_grid_cards, null);

        final TextView titleTextView    = (TextView) view.findViewById(R.id.header_dynamic_cards);
        ImageView crossButtonTextView   = (ImageView) view.findViewById(R.id.cross_btn);
        TextView ctaTextView            = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);
        CustomGridView gridView               = (CustomGridView) view.findViewById(R.id.pdGridView);

        if(genericNext2.getDataList() != null && genericNext2.getDataList().size() > 0)
        {
            drawGridData(gridView, genericNext2.getDataList(), genericNext2.getItemCount());
        }
        else
        {
            return null;
        }

        if(genericNext2.getHeaderText() == null || genericNext2.getHeaderText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext2.getHeaderText()));
        }

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext2.getCrossCTA());
            }
        });

        ctaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext2.getHeaderButtonCTA());
            }
        });


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * When an ad unit id is present, an ad is shown instead of the image. In that case the image
     * keeps the layout's default visibility and gets no click listener.
     */
    public View drawGenericImageCards(final GenericImageCards genericNext3)
    {
        View view = inflater.inflate(R.layout.sliding_page_store_layout, null);

        ImageView pdImageView               = (ImageView) view.findViewById(R.id.product_image);


        // The equalsIgnoreCase("") and isEmpty() checks both mean the same thing: the id must be
        // non-empty.
        if(genericNext3.getAdUnitId() != null && !genericNext3.getAdUnitId().equalsIgnoreCase("") && !genericNext3.getAdUnitId().isEmpty())
        {
            LinearLayout _llAdView  = (LinearLayout) view.findViewById(R.id.ad_include);
            AdShowCommon adShow     = new AdShowCommon();

            adShow.showDFPAdHome(_llAdView, IxsaNoApp.getCustomAppContext(), genericNext3.getAdUnitId());
        }
        else
        {
            // The image is made visible first, then hidden again if there is no URL. This way a
            // missing URL always ends as GONE whatever the layout default is.
            pdImageView.setVisibility(View.VISIBLE);
            if(genericNext3.getImageUrl() == null || genericNext3.getImageUrl().equalsIgnoreCase("")) {
                pdImageView.setVisibility(View.GONE);
            }
            else
            {
                Picasso.with(context)
                        .load(genericNext3.getImageUrl())
                        .placeholder(R.drawable.product_placeholder)
                        .into(pdImageView);
            }

            pdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext3.getImageClick());

                }
            });
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Builds a card with a single text input whose submit button checks the text before firing the
     * click CTA. Unlike the other cards, no layout params or margins are set here.
     */
    public View drawGenericInputCards(final GenericInputCards genericNext4)
    {
        View view = inflater.inflate(R.layout.generic_input_cards, null);

        final TextView      titleTextView           = (TextView) view.findViewById(R.id.header_dynamic_cards);
        final TextView      headerTextView          = (TextView) view.findViewById(R.id.top_header_dc);
        final TextInputLayout inputLayout           = (TextInputLayout) view.findViewById(R.id.inputLayoutDynamicCards);
        final EditText      inputEditText           = (EditText) view.findViewById(R.id.editTextDynamicCards);
        Button      rightButtonTextView     = (Button) view.findViewById(R.id.button_center_dc);
        ImageView crossButtonTextView                 = (ImageView) view.findViewById(R.id.cross_btn);

        if(genericNext4.getHeaderIcon() == null || genericNext4.getHeaderIcon().equalsIgnoreCase(""))
        {

        }
        else
        {
            Picasso.with(context)
                    .load(genericNext4.getHeaderIcon())
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                            headerTextView.setCompoundDrawablesWithIntrinsicBounds(drawable,null, null,null);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable)
                        {

                        }
                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });

        }

        // With no placeholder, the hint from the layout stays.
        if(genericNext4.getPlaceholderText() == null || genericNext4.getPlaceholderText().equalsIgnoreCase(""))
        {

        }
        else
        {
            inputEditText.setHint(Html.fromHtml(genericNext4.getPlaceholderText()));
        }

        // Keyboard types are matched case-sensitively, unlike the empty checks around them. Any
        // value other than the two listed keeps the layout's input type. The null guard is needed
        // because switching on a null string throws.
        if(genericNext4.getKeyboardType() == null || genericNext4.getKeyboardType().equalsIgnoreCase(""))
        {

        }
        else
        {
            switch (genericNext4.getKeyboardType())
            {
                case "KEYBOARD_TYPE_TEXT":
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;

                case "KEYBOARD_TYPE_NUMERIC":
                    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any validation error shown by the submit button, so the error
                // stays only until the next edit.
                inputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if(genericNext4.getHeaderText() == null || genericNext4.getHeaderText().equalsIgnoreCase("")) {
            headerTextView.setVisibility(View.GONE);
        }
        else
        {
            headerTextView.setText(Html.fromHtml(genericNext4.getHeaderText()));
        }

        if(genericNext4.getTitle() == null || genericNext4.getTitle().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext4.getTitle()));
        }

        if(genericNext4.getClickText() == null || genericNext4.getClickText().equalsIgnoreCase("")) {
            rightButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            rightButtonTextView.setText(Html.fromHtml(genericNext4.getClickText()));
        }

        if(genericNext4.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext4.getCrossCTA());
            }
        });

        rightButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // Empty input is always rejected. If no failure message is configured,
                    // setError(null) shows nothing, yet the CTA still does not fire.
                    if(inputEditText.getText().length() == 0)
                    {
                        inputLayout.setError(genericNext4.getValidationFail());
                        return;
                    }
                    else if(genericNext4.getLimit() != null)
                    {
                        if(genericNext4.getLimit() > 0)
                        {
                            if(inputEditText.getText().length() > genericNext4.getLimit())
                            {
                                if(!(genericNext4.getValidationFail() == null || genericNext4.getValidationFail().equalsIgnoreCase("")))
                                {
                                    inputLayout.setError(genericNext4.getValidationFail());
                                    return;
                                }
                            }
                        }
                    }

                    // The regex must match the whole input, because matches() is used rather than
                    // find(). An invalid pattern throws when compiled. The catch below swallows
                    // that, so the button then does nothing.
                    if((genericNext4.getValidationRegex() != null && !genericNext4.getValidationRegex().equalsIgnoreCase("")))
                    {
                        if(!Pattern.compile(genericNext4.getValidationRegex()).matcher(inputEditText.getText()
                                                                                                   .toString())
                                   .matches())
                        {
                            // As with the length check, a regex mismatch only blocks the CTA when
                            // a failure message is set.
                            if(!(genericNext4.getValidationFail() == null || genericNext4.getValidationFail().equalsIgnoreCase("")))
                            {
                                inputLayout.setError(genericNext4.getValidationFail());
                                return;
                            }
                        }
                    }

                    if(genericNext4.getClickCTA() != null)
                    {
                        // The input is written into the CTA's own params map under "INPUT". That
                        // entry stays in the map and is overwritten on each later tap. If the map
                        // is null, the text is not passed on at all.
                        if(genericNext4.getClickCTA().getParams() != null)
                        {
                            genericNext4.getClickCTA().getParams().put("INPUT", inputEditText.getText().toString());

                        }
                    }

                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    ctaPresenter.handleCTAClick(genericNext4.getClickCTA());
                }
                catch(Exception ex)
                {
                }
            }
        });

        return view;
    }

    /**
     * Returns null when the data list is null or empty, so callers must skip the card. The tag
     * groups are drawn before the header, and the row count decides how they are laid out.
     */
    public View drawGenericTagCards(final GenericTagCards genericNext5)
    {
        View view = inflater.inflate(R.layout.generic_tag_cards, null);

        final TextView titleTextView    = (TextView) view.findViewById(R.id.header_dynamic_cards);
        ImageView crossButtonTextView   = (ImageView) view.findViewById(R.id.cross_btn);
        TextView ctaTextView            = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);


        if(genericNext5.getDataList() != null && genericNext5.getDataList().size() > 0)
        {
            drawTagGroupData(genericNext5.getDataList(), view, genericNext5.getRowCount());
        }
        else
        {
            return null;
        }

        if(genericNext5.getHeaderText() == null || genericNext5.getHeaderText().equalsIgnoreCase("")) {
            titleTextView.setVisibility(View.GONE);
        }
        else
        {
            titleTextView.setText(Html.fromHtml(genericNext5.getHeaderText()));
        }


        if(genericNext5.getCrossCTA() == null)
        {
            crossButtonTextView.setVisibility(View.GONE);
        }
        else
        {
            crossButtonTextView.setVisibility(View.VISIBLE);
        }

        // The header CTA link is wired without checking whether the header CTA is null.
        ctaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext5.getHeaderButtonCTA());
            }
        });

        crossButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                ctaPresenter.handleCTAClick(genericNext5.getCrossCTA());
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);


        return view;
    }

    /**
     * Any exception here is swallowed. If inflation throws, null is returned. If a later step
     * throws, the partly filled view is returned without its margins.
     */
    public View drawHomeTrendingCard(final HomeTrendingCard homeTrendingCard) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.home_trending_card, null);
            TextView tvHeader = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView tvTestName = (TextView) view.findViewById(R.id.tv_test_name);
            TextView tvTestInfo = (TextView) view.findViewById(R.id.tv_test_details);
            TextView tvAttemptCount = (TextView) view.findViewById(R.id.tv_attempt_count);
            TextView tvStartTest = (TextView) view.findViewById(R.id.tv_start_test);

            // Header and name are set as plain text, not HTML. A null or blank value leaves the
            // layout's text in place instead of hiding the view.
            if (homeTrendingCard.getHeaderText() != null && !homeTrendingCard.getHeaderText().trim().equalsIgnoreCase("")) {
                tvHeader.setText(homeTrendingCard.getHeaderText());
            }

            if (homeTrendingCard.getName() != null && !homeTrendingCard.getName().trim().equalsIgnoreCase("")) {
                tvTestName.setText(homeTrendingCard.getName());
            }


            // Marks, duration and question count fill the format string in that order, so their
            // positions must match the string resource's placeholders.
            tvTestInfo.setText(String.format(context.getString(R.string.marks_minutes_questions),
                                             homeTrendingCard.getMarks(),
                                             homeTrendingCard.getDuration(),
                                             homeTrendingCard.getQuestion()));

            tvAttemptCount.setText(homeTrendingCard.getTotalAttempts());
            tvStartTest.setText(homeTrendingCard.getButtonText());

            tvStartTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This presenter gets only the context, with no event bus, row index or row,
                    // unlike the other cards.
                    DynamicCardCTAPresenter ctaPresenter = new DynamicCardCTAPresenter(context);
                    ctaPresenter.handleCTAClick(homeTrendingCard.getButtonCTA());
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
        } catch (Exception ignored) {}
        return view;
    }

    /**
     * Returns null when the template has no categories, so nothing is drawn for an empty menu.
     * When a view is returned it has side effects: followUnfollowCard and cardsView are replaced,
     * and the arrow is published to HomePageConstants.
     */
    public View drawIconMenuCardTemplate(final IconMenuCardTemplate template) throws Exception {

        View view = inflater.inflate(R.layout.icon_menu_card_template, null);

        // A one-element array, because the listeners below must swap the adapter but can only
        // capture effectively final locals.
        final GridIconDrivenMenu[] gridIconDriver = {null};
        final CustomGridView gridView = view.findViewById(R.id.gridViewDc);
        final ImageView imageView = view.findViewById(R.id.showMore);
        followUnfollowCard = view.findViewById(R.id.followLyt);
        RelativeLayout headerLayout = view.findViewById(R.id.headerDynamicCardsLyt);
        TextView header = view.findViewById(R.id.header_dynamic_cards);
        gridView.setNumColumns(template.getColCount());

        //double button
        LinearLayout buttonLayout = view.findViewById(R.id.doubleButtonLayout);

        TextView startPracticing = view.findViewById(R.id.startPracticing);
        TextView takeTest = view.findViewById(R.id.takeTestNow);

        if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
            headerLayout.setVisibility(View.VISIBLE);
            header.setText(template.getHeaderText());
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        //click listeners
        try {
            // The two call-to-action buttons appear only on NewHomeActivity, when both tab 5
            // (practice) and tab 6 (test) exist and the template asks for them. An exception here
            // is swallowed, and the button row keeps its inflated visibility.
            if (context instanceof NewHomeActivity && ((NewHomeActivity) context).checkIfTabIsAvaialble(6) && ((NewHomeActivity) context).checkIfTabIsAvaialble(5) && template.isShowCTACard()) {
                buttonLayout.setVisibility(View.VISIBLE);
                startPracticing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //jump to the practice tab
                        ((NewHomeActivity) context).jumpToTab(5);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Home Tab", "Switch Tab", "Practice Tab");
                        } catch (Exception ignored) {
                        }
                    }
                });

                takeTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //jump to test tab
                        ((NewHomeActivity) context).jumpToTab(6);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Home Tab", "Switch Tab", "Test Tab");
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        if (template.getCategories() != null && template.getCategories().size() > 0) {
            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), false);
            gridView.setAdapter(gridIconDriver[0]);
            gridView.setVerticalScrollBarEnabled(false);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position is mapped to a category by the map's key iteration order.
                    // The adapter is built from the same map, so both must see one order.
                    // Reordering either side would fire the wrong CTA.
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(template.getCategories().get(template.getCategories().keySet().toArray()[position]).getCta());

                    // The counter and the badge use the same key as the CTA lookup. The badge is
                    // looked up inside the tapped cell, not in the whole card.
                    OTPreferenceManager.instance().addNotificationKeyCounter(template.getCategories().keySet().toArray()[position].toString(), true);

                    DynamicCardsUtils utils = new DynamicCardsUtils(context);
                    utils.handleKeyCounter(view.findViewById(R.id.countKeys), template.getCategories().keySet().toArray()[position].toString());

                }
            });

            // The expand toggle appears only when a nonzero item count differs from the number of
            // categories. For example, an item count of 6 with 9 categories shows it; a count of 0
            // or 9 does not.
            if (template.getItemCount() != 0 && template.getItemCount() != template.getCategories().size()) {

                // The tag holds the toggle state: 0 means collapsed (adapter built with false),
                // and 1 means expanded (true). It must start at 0 to match the adapter set above.
                imageView.setTag(0);
                imageView.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A fresh adapter is built on every toggle rather than mutating the
                        // current one. The arrow turns 180 degrees to show the new state.
                        if (Integer.parseInt(imageView.getTag().toString()) == 0) {
                            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), true);
                            gridView.setAdapter(gridIconDriver[0]);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0, 180);
                            anim.setDuration(500);
                            anim.start();
                            imageView.setTag(1);
                        } else {
                            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), false);
                            gridView.setAdapter(gridIconDriver[0]);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 180, 0);
                            anim.setDuration(500);
                            anim.start();
                            imageView.setTag(0);
                        }
                    }
                });
                // This static holds only the most recently drawn arrow; each draw that shows a
                // toggle overwrites it.
                HomePageConstants.arrowImageIconCard = imageView;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins do not scale with screen density.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);

            int examCatId = CommonDataWrapper.getInstance().getExamIdForFollowUnfollowCard();

            LinkedHashMap<String, String> exams = CommonDataWrapper.getInstance().getUpcomingExamToFollow();

            // The follow card needs a positive exam id, a non-empty exam map and the template
            // flag. Otherwise it is hidden, and cardsView keeps its earlier value.
            if (examCatId > 0 && exams != null && exams.size() > 0 && template.isShowFollowExamCard()) {
                followUnfollowCard.setVisibility(View.VISIBLE);
                cardsView = drawSwipeableCardsInteraction(exams, examCatId);
                followUnfollowCard.addView(cardsView);

            } else {
                followUnfollowCard.setVisibility(View.GONE);
            }

            return view;
        }

        return null;

    }

    /**
     * Applies only to logged-in users without Plus. On the account's first day it shows an
     * introductory video. On days 1 to 3 it shows a discount offer with a countdown. In every
     * other case it posts event 200 for this row, which passes the row on, and the result is null.
     */
    public View drawIntroductoryCard(final YoutubeSingleVideoCardTemplate template) {
        View view = null;
        try {
            if (AccountCommon.IsLoggedIn(context) && !new IxsaNoPlus().isUserPlus()) {

                // Loads the profile when none is cached, then reads it again below.
                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();
                }

                String createdDate = "";
                UserData data = UserProfileData.getInstance().getUserData();
                if (data != null && data.getCustomer() != null && data.getCustomer().getDate_added() != null) {
                    createdDate = data.getCustomer().getDate_added();
                }

                if (createdDate != null && !createdDate.equalsIgnoreCase("")) {

                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    // If parsing fails, createdAt stays at the current time. The difference is
                    // then 0, so the day-0 video card is shown.
                    Date createdAt = new Date();

                    try {
                        createdAt = dateFormat.parse(createdDate);
                    } catch (Exception ignored) {
                    }

                    long currentTime = System.currentTimeMillis();
                    long createdTime = createdAt.getTime();

                    long diff = currentTime - createdTime;

                    // day 0: introductory video, days 1 to 3: discount offer
                    long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);

                    view = inflater.inflate(R.layout.single_youtube_video_card, null);

                    final CardView cardView = view.findViewById(R.id.cv_single_video_card);
                    final LinearLayout introductoryLayout = view.findViewById(R.id.ll_introductory_layout);
                    final TextView daysStr = view.findViewById(R.id.tv_days);
                    final TextView hoursStr = view.findViewById(R.id.tv_hours);
                    final TextView minutesStr = view.findViewById(R.id.tv_minutes);

                    if (diffInDays >= 0 && diffInDays < 1) {

                        cardView.setVisibility(View.VISIBLE);
                        introductoryLayout.setVisibility(View.GONE);

                        TextView header = view.findViewById(R.id.header_dynamic_cards);
                        FrameLayout playVideo = view.findViewById(R.id.fl_play_video);
                        ImageView imageView = view.findViewById(R.id.iv_video_thumbnail);

                        if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                            header.setText(template.getHeaderText());
                        }

                        // set video image thumbnail
                        if (template.getThumbnail() != null && !template.getThumbnail().equalsIgnoreCase("")) {
                            Picasso.with(context)
                                    .load(template.getThumbnail())
                                    .placeholder(R.drawable.no_video_placeholder)
                                    .into(imageView);
                        }

                        playVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent;
                                String url;

                                try {

                                    if (template.getVideoId() != null && !template.getVideoId().equalsIgnoreCase("")) {

                                        if (new RemoteConfigCommon().isNativeYoutubePlayer()) {
                                            intent = new Intent(context, OtYoutubeVidPlayerActivity.class);
                                            intent.putExtra("video_id", template.getVideoId());
                                            context.startActivity(intent);

                                        } else {
                                            url = "https://www.youtube.com/watch?v=" + template.getVideoId();

                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                                        }
                                    } else {
                                        Toast.makeText(context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception ignored) {
                                }

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Play Video", "TyariPLus Introduction video");

                                } catch (Exception ignored) {
                                }
                            }
                        });

                        // redraw the card one day after the account was created
                        try {
                            Calendar endDate = Calendar.getInstance();
                            endDate.setTime(createdAt);

                            // The video card ends exactly 24 hours after creation. If that moment
                            // has already passed, remainingTime is zero or negative, and the timer
                            // finishes at once.
                            endDate.add(Calendar.DATE, 1);

                            long remainingTime = endDate.getTimeInMillis() - System.currentTimeMillis();

                            CountDownTimer countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    try {
                                        // Re-running picks the branch for the new day. Only its
                                        // side effects count here, such as a posted event or a new
                                        // timer, because the view it returns is not attached.
                                        drawIntroductoryCard(template);
                                    }catch (Exception ignored){}
                                }
                            }.start();
                        } catch (Exception ignored) {
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(16, 4, 16, 4);
                        view.setLayoutParams(layoutParams);
                    } else if (diffInDays >= 1 && diffInDays <= 3) {
                        //discount layout

                        try {

                            cardView.setVisibility(View.GONE);
                            introductoryLayout.setVisibility(View.VISIBLE);

                            TextView getDiscount = view.findViewById(R.id.tv_get_discount);

                            String text = context.getResources().getString(R.string.get_introductory_off);
                            String subText = String.valueOf(text);

                            // The string resource takes the percentage as its single format
                            // argument.
                            subText = String.format(subText, String.valueOf(template.getDiscountPercentage()));

                            SpannableStringBuilder sb = new SpannableStringBuilder(subText);

                            // The span is found by searching for the exact text "<percentage>%
                            // off" in the formatted string, so the resource must contain that
                            // phrase in every language. For example, 20 colours "20% off" orange.
                            // If the phrase is absent, indexOf gives -1, setSpan throws, and the
                            // enclosing catch skips the countdown and the layout params.
                            int spanStart = subText.indexOf(template.getDiscountPercentage() + "% off");
                            int color = context.getResources().getColor(R.color.orange);

                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

                            sb.setSpan(foregroundColorSpan, spanStart, spanStart + (template.getDiscountPercentage() + "% off").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            getDiscount.setText(sb);

                            //end date = start date + 4 days, after that hide this card and show next card

                            try {
                                Calendar endDate = Calendar.getInstance();
                                endDate.setTime(createdAt);

                                // The offer runs days 1 to 3, so its countdown ends at creation
                                // plus 4 days, the moment diffInDays reaches 4.
                                endDate.add(Calendar.DATE, 4);

                                long remainingTime = endDate.getTimeInMillis() - System.currentTimeMillis();

                                CountDownTimer countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    public void onTick(long millisUntilFinished) {

                                        // Days, hours and minutes are split from the remaining
                                        // milliseconds, and seconds are dropped. For example,
                                        // 90,061,000 ms shows 01 days, 01 hours and 01 minutes.
                                        // All the constants fit in an int; 86,400,000 is the
                                        // largest.
                                        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                                        long daysLeft = (millisUntilFinished % (24 * 60 * 60 * 1000));

                                        long hours = daysLeft / (60 * 60 * 1000);
                                        long hoursLeft = (daysLeft % (60 * 60 * 1000));

                                        long minutes = hoursLeft / (60 * 1000);

                                        daysStr.setText(String.format("%02d", days));
                                        hoursStr.setText(String.format("%02d", hours));
                                        minutesStr.setText(String.format("%02d", minutes));

                                        // During the last minute the display already reads
                                        // 00:00:00. Cancelling here also stops onFinish, so the
                                        // disable event is posted once, from whichever path gets
                                        // there first.
                                        if (days == 0 && hours == 0 && minutes == 0) {
                                            this.cancel();

                                            daysStr.setText(String.format("%02d", 0));
                                            hoursStr.setText(String.format("%02d", 0));
                                            minutesStr.setText(String.format("%02d", 0));

                                            try {
                                                //card - disabled, go do next row
                                                eventBus.post(new EventBusContext(200, rowIndex, null));

                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }

                                    public void onFinish() {
                                        daysStr.setText(String.format("%02d", 0));
                                        hoursStr.setText(String.format("%02d", 0));
                                        minutesStr.setText(String.format("%02d", 0));

                                        try {

                                            //card - disabled, go do next row
                                            eventBus.post(new EventBusContext(200, rowIndex, null));

                                        } catch (Exception ignored) {
                                        }

                                    }
                                }.start();
                            } catch (Exception ignored) {
                            }

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(16, 4, 16, 4);
                            view.setLayoutParams(layoutParams);
                        } catch (Exception ignored) {
                        }

                        introductoryLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    CommonDataWrapper premiumJson = CommonDataWrapper.getInstance();
                                    premiumModel = premiumJson.getPremiumJson();
                                    // Premium data is keyed by the language medium type as a
                                    // string.
                                    if (premiumModel != null)
                                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));

                                } catch (Exception ignored) {
                                }

                                Intent intent = new Intent(context, PaymentDetailsActivity.class);
                                intent.putExtra("product_type", premiumModelData.getCategoryId());
                                intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                                intent.putExtra("price", (int) premiumModelData.getPrice());
                                intent.putExtra("is_single_product_checkout", true);
                                intent.putExtra("is_premium_product", true);

                                if (template.getCoupon() != null) {
                                    intent.putExtra("coupon_code", template.getCoupon());
                                }

                                intent.putExtra("is_from_cart_drop_card", true);

                                // The pending Plus order flag is cleared before checkout opens.
                                AccountCommon.setIsPlusOrderPending(context, false);
                                context.startActivity(intent);

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Claim your offer", "Welcome Offer for tyariplus");

                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } else {
                        //card - disabled, go do next row
                        eventBus.post(new EventBusContext(200, rowIndex, null));

                        return null;
                    }
                } else {
                    //card - disabled, go do next row
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                    return null;
                }
            } else {
                //card - disabled, go do next row
                eventBus.post(new EventBusContext(200, rowIndex, null));
            }
        } catch (Exception ignored) {
        }

        return view;

    }

    /**
     * Any exception is swallowed. The result may then be a partly configured view, or null if
     * inflation failed.
     */
    public View drawNextActivityCard(final NextActivityCardTemplate template) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.next_activity_benchmarking_card, null);

            final TextView activityHeader = view.findViewById(R.id.header_dynamic_cards);
            final TextView activityMsg = view.findViewById(R.id.activity_info);
            final TextView startActivity = view.findViewById(R.id.startTest);

            /* Next Activity Headings Start */
            activityHeader.setTextColor(context.getResources().getColor(R.color.white));


            if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                activityHeader.setVisibility(View.VISIBLE);
                activityHeader.setText(template.getHeaderText());
            } else {
                activityHeader.setVisibility(View.GONE);
            }

            if (template.getSubHeading() != null && !template.getSubHeading().equalsIgnoreCase("")) {
                activityMsg.setVisibility(View.VISIBLE);
                activityMsg.setText(template.getSubHeading());
            } else {
                activityMsg.setVisibility(View.GONE);

            }

            if (template.getStartCTAText() != null && !template.getStartCTAText().equalsIgnoreCase("")) {
                startActivity.setVisibility(View.VISIBLE);
                startActivity.setText(template.getStartCTAText());
            } else {
                startActivity.setVisibility(View.GONE);

            }

            // The listener needs a final reference to the card view.
            final View finalNextActivityView = view;

            startActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A signed-out user is sent to login with NEW_TASK and CLEAR_TOP, and no test
                    // starts. The button must be tapped again after login.
                    if (!AccountCommon.IsLoggedIn(context)) {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        return;
                    }

                    freeStartTest(template.getTestId(), template.getProductId(), 0 , finalNextActivityView);

                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);


        } catch (Exception ignored) {
        }

        return view;

    }

    /**
     * Returns null if inflation fails. Returns a partly bound view if a later step throws. Empty
     * or null texts hide their views.
     */
    public View drawOTYoutubeVideoCard(final OTYoutubeVideoCard card) {

        View view = null;
        try {

            // With a null parent the XML root's layout params are dropped, which is why layout
            // params are set explicitly at the end.
            view = inflater.inflate(R.layout.youtube_videos_home_card, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_view_all = (TextView) view.findViewById(R.id.tv_view_all);
            TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
            RecyclerView recyclerViewVideosThumbnail = (RecyclerView) view.findViewById(R.id.rv_thumbnail_layout);

            // Set Header Text
            if (card.getHeaderText() != null && !card.getHeaderText().equalsIgnoreCase("")) {
                tv_title.setText(card.getHeaderText());
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // Set button Text
            if (card.getButtonText() != null && !card.getButtonText().equalsIgnoreCase("")) {
                tv_view_all.setText(card.getButtonText());
            } else {
                tv_view_all.setVisibility(View.GONE);
            }

            // Set description Text
            if (card.getTitleText() != null && !card.getTitleText().equalsIgnoreCase("")) {
                tv_description.setText(card.getTitleText());
            } else {
                tv_description.setVisibility(View.GONE);
            }

            recyclerViewVideosThumbnail.setLayoutManager(liveVideoslayoutManager);
            // One adapter per instance, built from the first card's video map. Later calls only
            // refresh that adapter.
            if (homeVideosThumbnailAdapter == null) {
                homeVideosThumbnailAdapter = new YoutubeVideosThumbnailAdapter(context,
                        card.getVideoDataHashmap());
                recyclerViewVideosThumbnail.setAdapter(homeVideosThumbnailAdapter);
            } else {
                homeVideosThumbnailAdapter.notifyDataSetChanged();
            }
            tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The presenter is built at click time from the current field values, so
                    // rowIndex and dynamicCardsRow reflect the state when tapped, not when drawn.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(card.getButtonCTA());

                    // Send analytics for View All Btn
                    try {
                        if (card.getHeaderText() != null && !card.getHeaderText().equalsIgnoreCase("")) {
                            AnalyticsManager.sendAnalyticsEvent(context, "Video List Card", "View All Videos", card.getHeaderText());
                        }
                    } catch (Exception ex) {
                    }

                    // Track event for View All Btn
                    try {
                        // Unlike the check above, this sends the header even when it is null or
                        // empty.
                        AnalyticsManager.AddTrackEventForVideos(context, "View All Youtube Videos", "", card.getHeaderText(), "", "Video List Card");
                    } catch (Exception ex) {
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);

        } catch (Exception ex) {
        }
        return view;
    }

    public View drawPerformanceCardTemplate(PerformanceProgressItems performanceProgressItems) {
        View view = inflater.inflate(R.layout.progress_card_exam_layout, null);
        return view;
    }

    /**
     * Returns the card header with one row per section. Any failure returns the card with the rows
     * added so far, possibly none. An empty section list gives a header-only card.
     */
    public View drawPracticeTabExamTopicCard(DynamicPracticeTabExamTopicCard card) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.practice_tab_exam_topic_header_card, null);
            LinearLayout linearLayoutTopics;
            int mediumType;
            ArrayList<Drawable> colorDrawableIndicatorForInitialText;
            // If setup fails the inflated card is returned at once, without rows.
            try {
                linearLayoutTopics = (LinearLayout) view.findViewById(R.id.examTopicsLL);
                TextView headerExamTopicTextView = (TextView) view.findViewById(R.id.header_dynamic_cards);
                headerExamTopicTextView.setText(R.string.exam_topics);
                mediumType = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                colorDrawableIndicatorForInitialText = PracticeTabCommon.getColorDrawableIndicatorForInitialText(context);
                // Clears any child views the layout brings, so only the rows built below appear.
                if (linearLayoutTopics != null) {
                    int childCount = linearLayoutTopics.getChildCount();
                    if (childCount > 0) {
                        linearLayoutTopics.removeAllViews();
                    }
                }
            } catch (Exception e) {
                return view;
            }

            try {
                // Customer and exam ids are read once per draw and shared by every row's
                // read-count query.
                int customerID = PracticeTabCommon.getCustomerId();
                int examID = AccountCommon.getSelectedExamExamId(context);
                int bgColorIndex = 0;
                // A null list throws and the outer catch returns the header-only card.
                for (final PracticeSectionByExamLangModel practiceSectionByExamLangModel : card.getPracticeSectionByExamLangList()) {
                    final View practiceTopicsRowLayout = inflater.inflate(R.layout.practice_tab_exam_topic_row, null);

                    final TextView mTextSectionName = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_name);
                    final TextView subHeadingTextView = (TextView) practiceTopicsRowLayout.findViewById(R.id.sub_heading);
                    TextView topicInitialTextView = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_initial_txt);
                    mTextSectionName.setText(practiceSectionByExamLangModel.getSection_name());
                    RelativeLayout progressDots = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.progress_dots_layout_rl);
                    // A null or empty section name throws here. The outer catch then returns the
                    // card with only the rows already added.
                    topicInitialTextView.setText(practiceSectionByExamLangModel.getSection_name().substring(0, 1).toUpperCase());
                    ProgressBar progressBar = (ProgressBar) practiceTopicsRowLayout.findViewById(R.id.progressBar);
                    View view1 = practiceTopicsRowLayout.findViewById(R.id.view_1);
                    View view2 = practiceTopicsRowLayout.findViewById(R.id.view_2);
                    RelativeLayout rlWeightFirst = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.rl_weight_first);
                    RelativeLayout rlWeightSecond = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.rl_weight_second);
                    View bottomView = practiceTopicsRowLayout.findViewById(R.id.bottom_divider);
                    final ImageView actionImg = (ImageView) practiceTopicsRowLayout.findViewById(R.id.action_img);
                    final TextView actionButton = (TextView) practiceTopicsRowLayout.findViewById(R.id.action_button);
                    TextView topicInitialTxt = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_initial_txt);

                    try {
                        if (colorDrawableIndicatorForInitialText != null) {
                            if (colorDrawableIndicatorForInitialText.size() > 0) {
                                // Cycles through the palette by row index. With 4 drawables, the
                                // fifth row (index 4) reuses the first colour.
                                topicInitialTxt.setBackground(colorDrawableIndicatorForInitialText.get(bgColorIndex % colorDrawableIndicatorForInitialText.size()));
                            }
                        }

                        // Single-element arrays let the anonymous observers below change shared
                        // per-row counters, since captured locals must be effectively final.
                        final int[] packetCount = {0};
                        final int[] questionAttemptedCount = {0};
                        final float[] setWeightA = {0};
                        final float[] setWeightB = {0};
                        final float[] setWeightC = {0};
                        actionImg.setImageResource(R.drawable.continuebtn);
                        actionButton.setText(context.getString(R.string.attempt));
                        LiveData<List<PacketInfoEntity>> mPacketInfoEntityListLiveData = PracticeRoomDatabase.getDataBase(context).practiceDatabaseDao()
                                .getPacketList(practiceSectionByExamLangModel.getSection_id(), AccountCommon.getSelectedExamExamId(context), mediumType);

                        // The cast needs context to be a LifecycleOwner such as an activity.
                        // Otherwise the cast throws, the catch below returns the card, and rows
                        // after this one are not added.
                        mPacketInfoEntityListLiveData.observe((LifecycleOwner) context, new Observer() {

                            @Override
                            public void onChanged(@Nullable Object packetInfoEntities) {
                                List<PacketInfoEntity> mPacketInfoEntities = (List<PacketInfoEntity>) packetInfoEntities;

                                try {

                                    final int pCount = packetCount[0];
                                    if (mPacketInfoEntities != null) {
                                        if (mPacketInfoEntities.size() > 0) {
                                            // The totals are rebuilt from scratch on each
                                            // non-empty packet list, so a re-emitted list does not
                                            // double the question count.
                                            packetCount[0] = 0;
                                            questionAttemptedCount[0] = 0;
                                            for (PacketInfoEntity packetInfoEntities1 : mPacketInfoEntities) {
                                                packetCount[0] = packetCount[0] + packetInfoEntities1.getQuestion_count();
                                            }
                                            if (packetCount[0] > 0) {
                                                // Shows "0/N" as soon as the total is known. The
                                                // read-count observer replaces it only once at least
                                                // one question is read.
                                                subHeadingTextView.setText("0/" + packetCount[0] + " " + context.getString(R.string.questions));
                                            }
                                        }
                                    }
                                    LiveData<Integer> integerLiveData = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao()
                                            .getReadQuestionCount(practiceSectionByExamLangModel.getSection_id(), mediumType, examID, customerID);
                                    integerLiveData.observe((LifecycleOwner) context, new Observer() {
                                        @Override
                                        public void onChanged(@Nullable Object integer) {
                                            Integer questionCount = (Integer) integer;
                                            try {
                                                if (questionCount != null) {
                                                    questionAttemptedCount[0] += questionCount;
                                                }

                                                int questionAttemptedCounted = 0;
                                                questionAttemptedCounted = questionAttemptedCount[0];
                                                int percentProgress = 0;
                                                if ((questionAttemptedCounted > 0) && (packetCount[0] > 0)) {
                                                    // Integer percent, rounded down. For example, 31
                                                    // read of 120 gives 3100/120 = 25, and 40 of 120
                                                    // gives 33.
                                                    percentProgress = (questionAttemptedCounted * 100) / packetCount[0];
                                                }

                                                // The threshold is strictly above 25, so exactly 25%
                                                // still highlights only the first segment.
                                                if (percentProgress > 25) {
                                                    setWeightA[0] = (float) 1.0;
                                                    setWeightB[0] = (float) 1.0;
                                                    setWeightC[0] = (float) 0.0;
                                                } else {
                                                    setWeightA[0] = (float) 1.0;
                                                    setWeightB[0] = (float) 0.0;
                                                    setWeightC[0] = (float) 0.0;
                                                }

                                                if (setWeightA[0] == 1.0) {
                                                    view1.setBackgroundResource(R.drawable.rounded_shape);
                                                }
                                                if (setWeightB[0] == 1.0) {
                                                    view2.setBackgroundResource(R.drawable.rounded_shape);
                                                }
                                                if (questionAttemptedCounted > 0) {
                                                    if (packetCount[0] > 0) {
                                                        subHeadingTextView.setText(questionAttemptedCounted + "/" + packetCount[0] + " " + context.getString(R.string.questions));
                                                    }
                                                }

                                            } catch (Exception ex) {

                                            }
                                        }
                                    });


                                } catch (Exception ex) {

                                }
                            }

                        });
                        practiceTopicsRowLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                /*
                                    In sectionTopicView - Chapter name is actually Section Name.
                                 */
                                openChapterActivity(practiceSectionByExamLangModel.getSection_id(), practiceSectionByExamLangModel.getSection_name());

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.Question_bank_topic_card, actionButton.getText().toString(), practiceSectionByExamLangModel.getSection_name());
                                } catch (Exception ex) {
                                }

                            }
                        });

                        linearLayoutTopics.addView(practiceTopicsRowLayout);
                        // Advances only after a row is fully added, so palette positions stay
                        // consecutive over the rows shown.
                        bgColorIndex++;
                    } catch (Exception e) {
                        return view;
                    }
                }
            } catch (Exception e) {
                return view;
            }
        } catch (Exception e) {
            return view;
        }

        return view;
    }

    public View drawPracticeTabGuestLoginCard() {
        View  view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_continue_topic_card, null);
            TextView start_test = (TextView) view.findViewById(R.id.start_test);
            TextView header_dynamic_cards = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView info = (TextView) view.findViewById(com.razorpay.R.id.info);
            header_dynamic_cards.setText(context.getString(R.string.login_to_see_your_saved_progress));
            // INVISIBLE rather than GONE keeps the info line's space, so this card keeps the
            // resume card's height.
            info.setVisibility(View.INVISIBLE);
            start_test.setText(context.getString(R.string.login));
            start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen is started before analytics, so a tracking failure cannot
                    // stop it.
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("login_tracking", -12);
                    context.startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Login Card", "Login", "Intent" + "|" + "Practice Tab");
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception ex) {
        }
        return view;
    }

    public View drawPracticeTabHomeCard() {
        final View[] view = {null};
        return view[0];
    }

    public View drawPracticeTabInvitationCard() {
        View view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_invite_card_layout, null);
            LinearLayout invite_card_ll = (LinearLayout) view.findViewById(R.id.invite_card_ll);
            invite_card_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app can handle ACTION_SEND, startActivity throws. The share
                        // analytics is then skipped too, since it is in the same try.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.practice_tab_share_card_string));
                        context.startActivity(sharingIntent);
                        AnalyticsManager.sendAnalyticsEvent(context, "Share App Card", "Share App", "Intent" + "|" + "Practice Tab");
                    } catch (Exception ex) {
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 16);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
        return view;
    }

    public View drawPracticeTabLetsBeginCard() {
        View view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_lets_begin_card, null);
            TextView textView = (TextView) view.findViewById(R.id.start_now_txt);
            textView.setOnClickListener(new PracticeCardClickListener(this, view));
        } catch (Exception ex) {

        }
        return view;
    }

    /**
     * Returns null on any failure, so callers must check before using the holder.
     */
    public ViewHolderCardUpdate drawPracticeTabPerformanceCard(int total_question, int attempted_question, int correct_question, String attempt_analysis) {
        ViewHolderCardUpdate viewHolderCardUpdate = null;
        try {
            final View view = inflater.inflate(R.layout.practice_tab_day_wise_progress_card, null);
            final RelativeLayout shareText=(RelativeLayout)view.findViewById(R.id.share_text);
            LinearLayout first_circle = (LinearLayout) view.findViewById(R.id.first_circle_ll);
            LinearLayout second_circle = (LinearLayout) view.findViewById(R.id.second_circle_ll);
            TextView first_header = (TextView) first_circle.findViewById(R.id.header_progress);
            TextView first_primary = (TextView) first_circle.findViewById(R.id.primary_text);
            TextView first_secondary = (TextView) first_circle.findViewById(R.id.secondary_text);
            TextView text_attempt_analysis = (TextView) view.findViewById(R.id.text_attempt_analysis);
            LinearLayout ll_real_time_data = (LinearLayout) view.findViewById(R.id.ll_real_time_data);
            CircularCustomAitsProgressBar first_circular_bar = (CircularCustomAitsProgressBar) first_circle.findViewById(R.id.progress_bar_circular);
            TextView second_header = (TextView) second_circle.findViewById(R.id.header_progress);
            TextView second_primary = (TextView) second_circle.findViewById(R.id.primary_text);
            TextView second_secondary = (TextView) second_circle.findViewById(R.id.secondary_text);
            CircularCustomAitsProgressBar second_circular_bar = (CircularCustomAitsProgressBar) second_circle.findViewById(R.id.progress_bar_circular);
            first_header.setText(context.getString(R.string.total_attempt));
            second_header.setText(context.getString(R.string.your_accuracy));

            // A null or blank analysis hides both the text and the real-time data row.
            if (attempt_analysis == null || attempt_analysis.trim().isEmpty() || attempt_analysis.trim().equalsIgnoreCase("")) {
                text_attempt_analysis.setVisibility(View.GONE);
                ll_real_time_data.setVisibility(View.GONE);
            } else {
                text_attempt_analysis.setText(attempt_analysis);
                ll_real_time_data.setVisibility(View.VISIBLE);
            }

            first_primary.setText(String.valueOf(attempted_question));
            first_secondary.setText(context.getString(R.string.out_of) + " " + String.valueOf(total_question));

            // Both divisions need non-zero attempted_question and total_question. A zero throws,
            // the catch returns null, and no card is drawn.
            int accuracyPercentage = (correct_question * 100) / attempted_question;
            int progressPercent = (attempted_question * 100) / total_question;
            second_primary.setText(String.valueOf(accuracyPercentage).concat("%"));
            second_secondary.setText(context.getString(R.string.accurate));

            // The clamp runs after the accuracy text is set, so only the bar gets the minimum. For
            // example, 1 correct of 150 shows "0%" while the bar is set to 1.
            if (correct_question > 0) {
                if (accuracyPercentage < 1) {
                    accuracyPercentage = 1;
                }
            }

            if (attempted_question > 0) {
                // Keeps a visible sliver on the bar for any attempt. For example, 3 of 400
                // computes 0 and is raised to 1.
                if (progressPercent < 1) {
                    progressPercent = 1;
                }
            }

            first_circular_bar.setProgress(progressPercent);
            first_circular_bar.setStrokeWidth(2);
            first_circular_bar.setProgressBarColor(ContextCompat.getColor(context, R.color.red_shade));
            first_circular_bar.setTitle("");

            second_circular_bar.setProgress(accuracyPercentage);
            second_circular_bar.setStrokeWidth(2);
            second_circular_bar.setProgressBarColor(ContextCompat.getColor(context, R.color.green_shade));
            second_circular_bar.setTitle("");

            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the whole card view captured above, including both progress circles.
                    new PracticeTabUtils().shareViewAsCard(context, view);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Practice Progress Card", "Share Practice Result", "Intent" + " " + "Practice Tab");
                    } catch (Exception ex) {

                    }
                }
            });

            final LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.day_container);
            // The holder keeps the texts, bars and day container so the caller can update the card
            // later without redrawing it.
            viewHolderCardUpdate = new ViewHolderCardUpdate(view, first_primary, first_secondary, second_primary, first_circular_bar, second_circular_bar,linearLayoutContainer);
        } catch (Exception e) {

        }

        return viewHolderCardUpdate;
    }

    /**
     * Uses the same layout as the guest login card, with the info line filled in. Null counts
     * print as "null". Returns null on failure.
     */
    public ViewHolderResumeCardUpdate drawPracticeTabResumeCard(final PracticeSaveMarkerEntity marker, final String packetName, Integer PractisedQuestionCount, Integer totalQuestion) {
        View view = null;
        ViewHolderResumeCardUpdate viewHolderResumeCardUpdate = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_continue_topic_card, null);
            TextView name = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView start_test = (TextView) view.findViewById(R.id.start_test);
            TextView info = (TextView) view.findViewById(com.razorpay.R.id.info);
            name.setText(packetName);
            // For example, 12 practised of 40 total reads "12 of 40" followed by the
            // attempted-questions string.
            info.setText(PractisedQuestionCount + " " + context.getString(R.string.of) + " " + totalQuestion + " " + context.getString(R.string.question_attempted));
            start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("packet_id", marker.getPacketId());
                    intent.putExtra(IntentConstants.CHAPTER_ID, marker.getChapterId());
                    intent.putExtra(IntentConstants.SECTION_ID, marker.getSectionId());
                    intent.putExtra("packet_name", packetName);
                    context.startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Attempt Card", "Start Practicing", packetName);
                    } catch (Exception ex) {

                    }
                }
            });
                viewHolderResumeCardUpdate = new ViewHolderResumeCardUpdate( view ,name, start_test, info);

        } catch (Exception ex) {

        }
        return viewHolderResumeCardUpdate;
    }

    /**
     * Fills the premium card's texts from the template as HTML. Join Now starts checkout for the
     * template's product, and View Details runs the template's right-button CTA.
     */
    public View drawPremiumCard(final PremiumCardTemplate premiumCardTemplate){
        View v = inflater.inflate(R.layout.premium_dynamic_card_template, null);
        TextView topText = (TextView)v.findViewById(R.id.topText);
        TextView subText = (TextView)v.findViewById(R.id.subText);
        TextView headText = (TextView)v.findViewById(R.id.headText);
        TextView subHeadText = (TextView)v.findViewById(R.id.subHeadText);
        final Button joinNowButton = (Button)v.findViewById(R.id.joinNowBtn);
        Button viewDetailButton = (Button)v.findViewById(R.id.viewDetailBtn);
        final ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
        topText.setText(Html.fromHtml(premiumCardTemplate.getHeadertext()));
        subText.setText(Html.fromHtml(premiumCardTemplate.getSubtext()));
        headText.setText(Html.fromHtml(premiumCardTemplate.getTitletext()));
        subHeadText.setText(Html.fromHtml(premiumCardTemplate.getDescription()));
        joinNowButton.setText(Html.fromHtml(premiumCardTemplate.getLeftbuttontext()));
        viewDetailButton.setText(Html.fromHtml(premiumCardTemplate.getRightbuttontext()));
        // A shimmer failure is ignored, and the card is still shown without the animation.
        try {
            Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                    .setBaseAlpha(0.8f)
                    .setDropoff(0.1f)
                    .setIntensity(0.35f)
                    .build();
            shimmerFrameLayout.setShimmer(shimmer);
            shimmerFrameLayout.startShimmer();
        } catch (Exception e){}
        // Tapping anywhere on the card runs the join button's click, including its login check and
        // analytics.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinNowButton.callOnClick();
            }
        });
        joinNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login and return early, so the "Join Plus" analytics
                // event is only sent on the purchase path.
                if (!AccountCommon.IsLoggedIn(context)) {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    // NEW_TASK lets the start succeed when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return;
                } else {
                    Intent gotoPurchaseSummaryActivity = new Intent(context,
                            PurchaseSummaryActivity.class);
                    gotoPurchaseSummaryActivity.putExtra("product_type", premiumCardTemplate.getCategoryId());
                    gotoPurchaseSummaryActivity.putExtra(IntentConstants.PRODUCT_ID, premiumCardTemplate.getProductId());
                    // The price is truncated to an int, for example 499.99 becomes 499.
                    gotoPurchaseSummaryActivity.putExtra("price", (int) premiumCardTemplate.getPrice());
                    gotoPurchaseSummaryActivity.putExtra("is_single_product_checkout", true);
                    gotoPurchaseSummaryActivity.putExtra("is_premium_product", true);
                    context.startActivity(gotoPurchaseSummaryActivity);
                }
                // Analytics failures are swallowed so they never block navigation, which has
                // already started above.
                try{
                    AnalyticsManager.sendAnalyticsEvent(context,
                            "Content Home Page",
                            "Join Plus",
                            "Plus Page Tiles");
                } catch (Exception e) {}
            }
        });
        viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is created per click, so it sees the current rowIndex and
                // dynamicCardsRow.
                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(premiumCardTemplate.getRightButtonCTA());
                try{
                    AnalyticsManager.sendAnalyticsEvent(context,
                            "Content Home Page",
                            "View Plus Details",
                            "Plus Page Tiles");
                } catch (Exception e) {}
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these spacings vary with screen density.
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * Returns the profile prompt for the item at cardPosition, or null after scheduling this row's
     * removal.
     */
    public View drawProfileInputCard(){
        View v = null;
        // Any exception while building this card leaves v null and posts a removal for the row
        // instead. That includes a wrong item type at cardPosition, or getViewForInputKey
        // returning null, because the setLayoutParams call below then throws. Callers must accept
        // a null return.
        final Handler handler = new Handler(context.getMainLooper());
        try {
            final ProfileInputShowModel profileInputShowModel = (ProfileInputShowModel) dynamicCardsRow.getData().get(cardPosition);
            if(profileInputShowModel.isShowUsingFireBase()){
                // The percent-style card appears when the remote flag allows it, or always for the
                // "password" key. Otherwise the key-specific view is used.
                if (new RemoteConfigCommon().isShowCompleteProfile() || "password".equalsIgnoreCase(profileInputShowModel.getToDisplayStringKey())) {
                    v = inflater.inflate(R.layout.profile_pending_percent_card_layout, null);
                    final ImageView imgOneBlock = (ImageView) v.findViewById(R.id.block1);
                    final ImageView imgTwoBlock = (ImageView) v.findViewById(R.id.block2);
                    final ImageView imgThreeBlock = (ImageView) v.findViewById(R.id.block3);
                    final ImageView imgFourBlock = (ImageView) v.findViewById(R.id.block4);
                    final ImageView imgFiveBlock = (ImageView) v.findViewById(R.id.block5);
                    final ImageView imgSixBlock = (ImageView) v.findViewById(R.id.block6);
                    final TextView txtPercent = (TextView) v.findViewById(R.id.txt_percent_complete);
                    final TextView txtRemindLater = (TextView) v.findViewById(R.id.remind_later_btn);
                    final TextView txtCompleteNow = (TextView) v.findViewById(R.id.complete_now);
                    final LinearLayout linearBlock = (LinearLayout) v.findViewById(R.id.linear_prg);
                    // displayCount is the map size minus the required count. For example, 6
                    // entries with 2 still required gives 4 filled blocks.
                    int displayCount = profileInputShowModel.getInputInfoLinkedHasMap().size() - profileInputShowModel.getCountOfRequiredInfo();
                    // Only counts 0 to 6 are handled, matching the six block images. Any other
                    // value leaves the blocks and the percent text as the layout defines them.
                    switch (displayCount) {
                        // With nothing to show, the whole progress row and the percent text are
                        // hidden. No division is attempted in this case.
                        case 0:
                            imgOneBlock.setVisibility(View.INVISIBLE);
                            imgTwoBlock.setVisibility(View.INVISIBLE);
                            imgThreeBlock.setVisibility(View.INVISIBLE);
                            imgFourBlock.setVisibility(View.INVISIBLE);
                            imgFiveBlock.setVisibility(View.INVISIBLE);
                            imgSixBlock.setVisibility(View.INVISIBLE);
                            linearBlock.setVisibility(View.GONE);
                            txtPercent.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.GONE);
                            imgThreeBlock.setVisibility(View.GONE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            // Integer division truncates the percent. With 4 of 6 shown the text
                            // is "66 % ", not 67. From case 1 upward the map size is at least
                            // displayCount, so it is nonzero.
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 2:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.GONE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 3:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.GONE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 4:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.GONE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 5:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.VISIBLE);
                            imgSixBlock.setVisibility(View.GONE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                        case 6:
                            imgOneBlock.setVisibility(View.VISIBLE);
                            imgTwoBlock.setVisibility(View.VISIBLE);
                            imgThreeBlock.setVisibility(View.VISIBLE);
                            imgFourBlock.setVisibility(View.VISIBLE);
                            imgFiveBlock.setVisibility(View.VISIBLE);
                            imgSixBlock.setVisibility(View.VISIBLE);
                            linearBlock.setVisibility(View.VISIBLE);
                            txtPercent.setText(((displayCount * 100 / profileInputShowModel.getInputInfoLinkedHasMap().size()) + " % " + context.getString(R.string.completed)));
                            break;
                    }
                    txtRemindLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dismissal runs through the main-thread handler after the click
                            // returns. It first posts event 200 to remove this row, then records
                            // the time under "profile_input_dismissed".
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Remove dynamic card on remind me later
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                    // commit() writes synchronously on the main thread, so the
                                    // timestamp is stored before analytics is attempted.
                                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("profile_input_dismissed", System.currentTimeMillis()).commit();
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Profile Card",
                                                "Complete Profile Later",
                                                "Complete Profile Later");
                                    } catch (Exception e) {}
                                }
                            });
                        }
                    });
                    txtCompleteNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login is checked against the application context, not the card's
                            // context field.
                            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                                Intent profileInputActivity = new Intent(context, ProfilingInputCardActivity.class);
                                context.startActivity(profileInputActivity);
                            } else {
                                Intent intent = new Intent(context, GuestSignUpActivity.class);
                                context.startActivity(intent);
                            }
                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Profile Card",
                                        "Complete Profile Now",
                                        "Complete Profile Now");
                            } catch (Exception e) {}
                        }
                    });
                }
                else{
                    v = ProfileInputCommon.getViewForInputKey(inflater, profileInputShowModel, context);
                    // A null view skips the listener here. The setLayoutParams call after the
                    // branches then throws, and the card is removed.
                    if(v != null){
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())){
                                    Intent profileInputActivity = new Intent(context,ProfilingInputCardActivity.class);
                                    context.startActivity(profileInputActivity);
                                }
                                else{
                                    Intent intent = new Intent(context,GuestSignUpActivity.class);
                                    context.startActivity(intent);
                                }
                            }

                        });
                    }
                }
            }
            else {
                // There is no null check on this path. A null view goes straight to the catch and
                // the card is removed.
                v = ProfileInputCommon.getViewForInputKey(inflater, profileInputShowModel, context);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())){
                            Intent profileInputActivity = new Intent(context,ProfilingInputCardActivity.class);
                            context.startActivity(profileInputActivity);
                        }
                        else{
                            Intent intent = new Intent(context,GuestSignUpActivity.class);
                            context.startActivity(intent);
                        }
                    }

                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin here is larger than on the other cards.
            params.setMargins(16, 4, 16, 16);
            v.setLayoutParams(params);


        } catch (Exception e) {
            // The removal is posted to the main looper rather than sent inline, so the row is
            // dropped after the current draw returns, not while the list is still being built.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removing the card as something went wrong while building its view
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                }
            });
        }
        return v;

    }

    /**
     * Builds a horizontal row of up to five product tiles plus a view-all tile, or an empty state
     * when there are no products.
     */
    public View drawRecommendationCardHorizontalScrollable(final RecommendationCardHorizontalScrollable recommendationCardHorizontalScrollable){
        View v = inflater.inflate(R.layout.recommendation_card_horizontal_scrollable, null);
        TextView headerTxt = (TextView) v.findViewById(R.id.header_dynamic_cards);
        TextView headerCtaTxt = (TextView) v.findViewById(R.id.cta_header_dynamic_cards);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dynamicLayout);
        LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.emptyLayout);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.scrollViewProducts);
        // A null or empty header leaves the text defined by the layout.
        if(recommendationCardHorizontalScrollable.getHeaderText() != null && !
                recommendationCardHorizontalScrollable.getHeaderText().equalsIgnoreCase("")){
            headerTxt.setText(Html.fromHtml(recommendationCardHorizontalScrollable.getHeaderText()));
        }

        // The header CTA is hidden for this card
        headerCtaTxt.setVisibility(View.GONE);

        // A null or empty product list hides the scroller and shows the empty layout, and no
        // view-all tile is added.
        if(recommendationCardHorizontalScrollable.getProducts() != null && recommendationCardHorizontalScrollable.getProducts().size() > 0){
            horizontalScrollView.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            int counter = 0;
            for(final PackageProductInfo packageProductInfo : recommendationCardHorizontalScrollable.getProducts()){
                // At most five product tiles are added. The loop breaks on the sixth, and the
                // view-all tile always follows.
                if(counter < 5){
                    View view = inflater.inflate(R.layout.product_view_grid, null);
                    // If populating a tile fails, the tile is still added, possibly partly filled
                    // and without its click handler.
                    try{
                        TextView productName = (TextView) view.findViewById(R.id.productNameDc);
                        TextView productPriceLeft = (TextView) view.findViewById(R.id.product_price_left_ps);
                        TextView productDiscountRight = (TextView) view.findViewById(R.id.product_mrp_left_ps);
                        ImageView productImage = (ImageView) view.findViewById(R.id.productImageDc);
                        TextView reviewCount = (TextView) view.findViewById(R.id.reviewsCount);
                        RelativeLayout layoutGrid = (RelativeLayout) view.findViewById(R.id.layoutGrid);
                        productName.setText(Html.fromHtml(packageProductInfo.getProductName()));
                        productDiscountRight.setVisibility(View.GONE);
                        productPriceLeft.setVisibility(View.VISIBLE);
                        // The price slot shows the "open" label instead of a price, and the MRP
                        // slot is hidden.
                        productPriceLeft.setText(context.getString(R.string.open));
                        layoutGrid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logged-out users go to login. Logged-in users open the home
                                // screen filtered to this card's product type and product.
                                if(!AccountCommon.IsLoggedIn(context)){
                                    Intent intent = new Intent(context,NewLoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                                else{
                                    Intent intent = new Intent(context, NewHomeActivity.class);
                                    intent.putExtra("product_category",recommendationCardHorizontalScrollable.getProductType());
                                    intent.putExtra(IntentConstants.PRODUCT_ID, packageProductInfo.getProduct_id());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // The placeholder image shows until the image loads or when the load
                        // fails.
                        Picasso.with(context).load(new ProductCommon().getProductImagePath(packageProductInfo.getProductImage())).placeholder(R.drawable.product_placeholder).into(productImage);
                    } catch (Exception e){
                    }
                    // The tile width is fixed at 400 px, so tiles scroll horizontally rather than
                    // stretch.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(16, 4, 16, 4);
                    view.setLayoutParams(params);
                    layout.addView(view);
                } else{
                    break;
                }
                counter++;
            }
            // view all card
            View viewAllView = inflater.inflate(R.layout.view_all_layout,null);
            TextView viewAllText = (TextView) viewAllView.findViewById(R.id.viewAllText);
            RelativeLayout layoutGrid = (RelativeLayout) viewAllView.findViewById(R.id.layoutGrid);
            // Only types 61, 62 and 63 get a formatted view-all label. Other types keep the
            // layout's text but still get the click handler.
            switch (recommendationCardHorizontalScrollable.getProductType()){
                case 61:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_mock_tests)));
                    break;
                case 62:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_qb)));
                    break;
                case 63:
                    viewAllText.setText(String.format(context.getString(R.string.view_all_), context.getString(R.string.my_ebooks)));
                    break;
            }
            layoutGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // View all opens the home screen for the product type only, without a product
                    // id and without a login check.
                    Intent intent = new Intent(context, NewHomeActivity.class);
                    intent.putExtra("product_category",recommendationCardHorizontalScrollable.getProductType());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
            // MATCH_PARENT height makes the view-all tile as tall as the product tiles in the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(16, 4, 16, 4);
            viewAllView.setLayoutParams(params);
            layout.addView(viewAllView);
        } else{
            horizontalScrollView.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
        headerCtaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(recommendationCardHorizontalScrollable.getHeaderButtonCTA());
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 10, 16, 10);
        v.setLayoutParams(params);
        return v;
    }


    // Scratch card template UI
    public View drawScratchCard(final ScratchCardTemplate card)
    {
        try
        {
            // These are one-element arrays so the anonymous listeners below can share and change
            // state while the locals stay effectively final.
            final View[] view = {null};
            final boolean[] isScratched = {false};
            final SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
            SharedPreferences.Editor editor = userPrefs.edit();

            // A stored value of 1 means this user already scratched the card, so the
            // already-scratched layout is drawn instead of the scratch face. A missing key reads
            // as 0.
            int scratch_status = userPrefs.getInt("isScratched",0);

            if(scratch_status == 1)
            {
                view[0] = inflater.inflate(R.layout.scratch_after, null);
                onScratch(card,view[0]);
            }
            else
            {

                view[0] = inflater.inflate(R.layout.scratch_and_win_card, null);


                view[0].setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Logged-out users are sent to login, and no scratch
                                        // dialog opens for them.
                                        if (!AccountCommon.IsLoggedIn(context))
                                        {
                                            Intent i = new Intent(context, NewLoginActivity.class);
                                            context.startActivity(i);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                            View customLayout = inflater.inflate(R.layout.scratch_card_layout, null);


                                            builder.setView(customLayout);

                                            Dialog dialog = builder.create();
                                            dialog.setCanceledOnTouchOutside(true);

                                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                                            // The transparent background is inset by 4 px on every
                                            // side, so only the custom scratch layout shows around
                                            // the dialog edge.
                                            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 4);
                                            dialog.getWindow().setBackgroundDrawable(insetDrawable);

                                            dialog.show();


                                            // Only a cancel (back press or outside tap) runs this,
                                            // not a plain dismiss. The flag is saved only when the
                                            // card was scratched, so cancelling early keeps the
                                            // scratch face for the next draw.
                                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    if (isScratched[0] == true) {
                                                        Intent i = new Intent(context, NewHomeActivity.class);
                                                        // This opens the home screen with tag_id 7, and then
                                                        // persists the scratched state.
                                                        i.putExtra("tag_id", 7);
                                                        context.startActivity(i);


                                                        SharedPreferences.Editor userprefsEdit = userPrefs.edit();

                                                        userprefsEdit.putInt("isScratched", 1);
                                                        userprefsEdit.apply();
                                                    }
                                                }
                                            });

                                            ScratchRelativeLayoutView scratchCardLayout = (ScratchRelativeLayoutView) customLayout.findViewById(R.id.scratch_card);


                                            scratchCardLayout.setStrokeWidth(11);

                                            // The layer to scratch uses the same layout as the
                                            // card face, so the dialog starts out looking like the
                                            // card.
                                            scratchCardLayout.setScratchView(R.layout.scratch_and_win_card);


                                            scratchCardLayout.setRevealListener(new ScratchRelativeLayoutView.e_2() {});
                                        }
                                    }
                                }
                        );
            }

            // The card date is expected as yyyy-MM-dd. Midnight is appended so it fits the
            // pattern, and a date string becomes "<date> 00:00:00.0".
            String myDate = card.getDate()+" 00:00:00.0";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

            try {
                    // This parses in the device's default time zone. The card is hidden from the
                    // start of that day onward. An unparsable date only logs, and the card stays
                    // visible.
                    Date cdate = sdf.parse(myDate);

                    Date currentDate = new Date();
                if (currentDate.after(cdate))
                {

                    view[0].setVisibility(View.GONE);
                }

            } catch (ParseException e)
            {
                e.printStackTrace();
            }


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            // setMargins takes pixels, so these gaps change with screen density.
            params.setMargins(20,4,20,4);

            view[0].setLayoutParams(params);

            return view[0];
        }
        catch (Exception ex)
        {

        }
        // Any exception while building gives null here, so callers must handle a null view.
        return null;
    }

    // Single youtube video card UI
    public View drawSingleOTYoutubeVideoCard(final YoutubeSingleVideoCardTemplate video)
    {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.single_youtube_video_card, null);
            TextView headerText = (TextView)view.findViewById(R.id.header_dynamic_cards);
            FrameLayout videoPlayer = (FrameLayout) view.findViewById(R.id.fl_play_video);
            ImageView videoThumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);

            // An empty or null header leaves whatever text the layout supplies.
            if(video.getHeaderText() != null && !video.getHeaderText().equalsIgnoreCase(""))
                headerText.setText(video.getHeaderText());

            // Without a thumbnail URL the image view keeps its layout default, and the placeholder
            // is not applied.
            if(video.getThumbnail() != null && !video.getThumbnail().equalsIgnoreCase(""))
                Picasso.with(context).load(video.getThumbnail()).placeholder(R.drawable.no_video_placeholder).into(videoThumbnail);

            videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try {
                        if(video.getVideoId() != null && !video.getVideoId().equalsIgnoreCase("")) {
                            // Remote config picks between the in-app player and an external
                            // ACTION_VIEW on the watch URL.
                            if(new RemoteConfigCommon().isNativeYoutubePlayer()) {
                                Intent youtubeIntent = new Intent(context, OtYoutubeVidPlayerActivity.class);
                                youtubeIntent.putExtra("video_id", video.getVideoId());
                                context.startActivity(youtubeIntent);
                            }
                            else
                            {
                                //Play using external app.
                                String uri = "https://www.youtube.com/watch?v=" + video.getVideoId();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                context.startActivity(intent);
                            }
                        }
                        else
                        {
                            // A missing video id only shows a toast. Nothing is launched.
                            Toast.makeText(context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {
                    }

                    // This has its own try block, so the event is sent even when playback failed
                    // or the id was missing. An analytics failure cannot affect the launch.
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Play Video", "Single Video tile");
                    }
                    catch (Exception ex)
                    {
                    }
                }
            });



            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(16,4,16,4);

            view.setLayoutParams(params);
        }
        catch (Exception ex)
        {
        }
        // This returns null only if inflation failed. Later failures return the view with some
        // listeners or params missing.
        return view;
    }

    // Test dashboard card for mock tests
    public View drawTestDashMockCard(final TestDashMockCard card)
    {
        View view = null;
        try
        {
            // There are two layouts. State one is used once any test was attempted and shows
            // progress plus up to two rows. State zero lists tests with an expand toggle.
            if (card.isAnyTestAttempted()) {

                view = inflater.inflate(R.layout.test_dash_topic_mock_card_state_one, null);
                final View cardView = view;

                final TextView headerTxtView = (TextView) view.findViewById(R.id.upcomingName);
                final TextView progressTxtView = (TextView) view.findViewById(R.id.progressText);
                final TextView startedCnt = (TextView) view.findViewById(R.id.startedCount);
                final TextView completedCnt = (TextView) view.findViewById(R.id.completedCount);
                final Button viewAllBtn = (Button) view.findViewById(R.id.viewAllBtn);

                final LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.progressLyt);

                final LinearLayout dynamicLytTests = (LinearLayout) view.findViewById(R.id.dynamicLytTests);

                headerTxtView.setText(card.getUpcomingExamName());

                progressTxtView.setText(Html.fromHtml(card.getProgressTxt()));

                // The started/completed block is hidden only when both counts are zero or below.
                if (card.getStartedCount() <= 0 && card.getCompletedCount() <= 0)
                    progressLayout.setVisibility(View.GONE);

                // Integer.toHexString of an ARGB color keeps the alpha byte, so an opaque color
                // such as 0xFF336699 becomes "ff336699" in the font tag.
                startedCnt.setText(Html.fromHtml(context.getString(R.string.started) + "<br>" +
                        "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" +
                        "<big>" + card.getStartedCount() + "</big>" +
                        "</font>"));
                completedCnt.setText(Html.fromHtml(context.getString(R.string.completed) + "<br>" +
                        "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" +
                        "<big>" + card.getCompletedCount() + "</big>" +
                        "</font>"));

                // With no rows, the whole card returns null even though the header was already
                // filled.
                if (card.getRowItemsStateOne() == null || card.getRowItemsStateOne().size() <= 0)
                    return null;

                // At most two rows are shown. For example, 5 items give 2 rows and 1 item gives 1
                // row.
                int showRowCount = card.getRowItemsStateOne().size();
                if (card.getRowItemsStateOne().size() > 2)
                    showRowCount = 2;
                for (int i = 0; i < showRowCount; i++) {
                    final TestRowItem row = card.getRowItemsStateOne().get(i);

                    View rowView = inflater.inflate(R.layout.testdash_test_item, null);

                    TextView headerName = (TextView) rowView.findViewById(R.id.headerName);
                    TextView subHeaderName = (TextView) rowView.findViewById(R.id.subHeaderName);
                    TextView unLockTxtView = (TextView) rowView.findViewById(R.id.startTest);
                    TextView testPaperInfoTxtView = (TextView) rowView.findViewById(R.id.testInfo);

                    headerName.setText(row.getTestName());
                    subHeaderName.setVisibility(View.GONE);

                    testPaperInfoTxtView.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + Utils.displayRoundPretty(row.totalMarks) + "</font> " + context.getString(R.string.marks) + " | "
                            + "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + row.time_duration + "</font> " + context.getString(R.string.mins) + " | "
                            + "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + row.getNum_questions() + "</font> " + context.getString(R.string.questions)));

                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    // The locked label wins over any finished state. It applies only to a non-Plus
                    // user on a non-trial row whose product is not subscribed. After that,
                    // finished 1 means see result, 2 means continue, and anything else means
                    // start.
                    if (!ixsaNoPlus.isUserPlus() && row.getIsTrial() != 1 && !new PackageCommon(context).isProductSubscribed(row.getProductId())) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_gradient_orange_red_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.unlock_now));
                    } else if (row.getFinished() == 1) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_green_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.see_result));
                    } else if (row.getFinished() == 2) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.continue_t));
                    } else {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.start));
                    }

                    unLockTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                    // setOnClickListener replaces any earlier listener, so this one handles taps.
                    unLockTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                // The profile thread starts before the login check, so it runs
                                // even for logged-out users. Its failure is ignored so the tap
                                // still proceeds.
                                int langId = ProductCommon.getLangIdByProductId(row.getProductId());
                                MockTestProfileThread mockTestProfileThread = new MockTestProfileThread(row.getTestId(), context, langId);
                                mockTestProfileThread.start();
                            }
                            catch (Exception ex) {
                            }

                            if (!AccountCommon.IsLoggedIn(context)) {
                                Intent i = new Intent(context, NewLoginActivity.class);
                                // The login screen is started with NEW_TASK and CLEAR_TOP here,
                                // unlike the scratch card's login launch.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            } else {
                                // Tap access is decided by AccessCheck and the trial flag, not by
                                // the Plus and subscription checks used for the label.
                                if (!AccessCheck.hasAccess() && row.getIsTrial() != 1) {
                                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(context);
                                    dynamicCardsUtils.showUpsellDialog(card.getUpcomingExamName(), card.getPremiumModelData(), Boolean.FALSE);

                                    try {
                                        // The exam is added to the user's choices as a string id,
                                        // at most once. The onboarding upload runs only when the
                                        // list actually changed.
                                        if (card.getAttemptedUpcomingId() > 0) {
                                            boolean isNewChoiceAdded = false;
                                            ArrayList<String> choicesList = AccountCommon.getUpcomingExamChoice(context);
                                            // A null stored list is treated as empty, so the first
                                            // choice can still be saved.
                                            if (choicesList == null)
                                                choicesList = new ArrayList<>();

                                            if (!choicesList.contains(String.valueOf(card.getAttemptedUpcomingId()))) {
                                                isNewChoiceAdded = true;
                                                choicesList.add(String.valueOf(card.getAttemptedUpcomingId()));
                                            }

                                            if (isNewChoiceAdded) {
                                                AccountCommon.setUpcomingExamChoice(context, choicesList);
                                                UploadOnboardingThread uploadOnboardingThread = new UploadOnboardingThread(context, eventBus);
                                                uploadOnboardingThread.start();
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", AnalyticsConstants.UNLOCK_TESTS, card.getUpcomingExamName());
                                    } catch (Exception ex) {
                                    }
                                } else {
                                    String action;
                                    // A result counts as available when the row is finished, or
                                    // when the attempts map has the test id (as a string) mapped
                                    // to true. This check comes first, so a finished test never
                                    // re-downloads.
                                    if (row.getFinished() == 1 || (card.getMockTestAttemptsResponse() != null && card.getMockTestAttemptsResponse().getData() != null
                                            && card.getMockTestAttemptsResponse().getData().get(String.valueOf(row.getTestId())) != null &&
                                            card.getMockTestAttemptsResponse().getData().get(String.valueOf(row.getTestId())))) {

                                        action = "See Result";
                                        Intent iBench = new Intent(context, BenchmarkingActivity.class);
                                        iBench.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iBench.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        iBench.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iBench.putExtra("mock_test_name", row.getTestName());
                                        iBench.putExtra(IntentConstants.FINISHED, row.getFinished());
                                        iBench.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(iBench);
                                    } else if (row.downloadStatus != SyncApiConstants.DownloadComplete) {
                                        freeStartTest(row, 0, cardView);
                                        action = AnalyticsConstants.DOWNLOAD;
                                    } else if (row.getFinished() == 2) {
                                        action = AnalyticsConstants.CONTINUE;
                                        Intent iTestTerms = new Intent(context, MockTestPlayerActivity.class);
                                        iTestTerms.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iTestTerms.putExtra(IntentConstants.FINISHED, row.getFinished());
                                        iTestTerms.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iTestTerms.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        context.startActivity(iTestTerms);

                                    } else {
                                        // analytics
                                        action = AnalyticsConstants.START_TEST;

                                        Intent iTestTerms = new Intent(context, TestLaunchActivity.class);
                                        iTestTerms.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iTestTerms.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        iTestTerms.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iTestTerms.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(iTestTerms);

                                    }

                                    try {
                                        // Every branch above assigns action, so this event always
                                        // carries the path taken.
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", action, card.getUpcomingExamName());
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    });

                    dynamicLytTests.addView(rowView);
                }

                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent newTestSeries = new Intent(context, NewTestListActivity.class);
                        // The view-all list is keyed by the attempted upcoming exam id, not by a
                        // row's product.
                        newTestSeries.putExtra(IntentConstants.UPCOMING_EXAM_ID, card.getAttemptedUpcomingId());
                        newTestSeries.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newTestSeries);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "View All Available Tests", card.getUpcomingExamName());
                        } catch (Exception ex) {
                        }
                    }
                });
            }
            else {
                view = inflater.inflate(R.layout.test_dash_topic_mock_card_state_zero, null);


                final LinearLayout dynamicLytTests = (LinearLayout) view.findViewById(R.id.dynamicLytTests);
                final Button viewAllBtn = (Button) view.findViewById(R.id.viewAllBtn);

                // The tag holds the toggle state: 0 is collapsed and 1 is expanded. It must be set
                // before the first click, because the handler parses it.
                viewAllBtn.setTag(0);

                if (card.getRowItemsStateZero() == null || card.getRowItemsStateZero().size() <= 0)
                    return null;


                // The state-zero list is first drawn collapsed. Later redraws go through the same
                // call with the expanded flag.
                drawStateZeroLayoutItems(dynamicLytTests, false, card);


                // With two or fewer items, the toggle button is hidden.
                if (card.getRowItemsStateZero().size() <= 2)
                    viewAllBtn.setVisibility(View.GONE);

                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag is read back via toString and parseInt, so it must stay an
                        // integer.
                        if (Integer.parseInt(viewAllBtn.getTag().toString()) == 0)
                        {
                            viewAllBtn.setTag(1);
                            viewAllBtn.setText(context.getString(R.string.hide_all));

                            drawStateZeroLayoutItems(dynamicLytTests, true, card);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                        "View All Available Tests", card.getUpcomingExamName());
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                        else
                        {
                            viewAllBtn.setTag(0);
                            viewAllBtn.setText(context.getString(R.string.view_all));

                            drawStateZeroLayoutItems(dynamicLytTests, false, card);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                        "Collapse All Available Tests", card.getUpcomingExamName());
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(16,4,16,4);

            view.setLayoutParams(params);
            return view;
        }
        catch (Exception ex)
        {

        }


        // This is reached only after an exception. A view that was already inflated is returned
        // part-built, with params set. Otherwise null is returned.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
            (
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

        params.setMargins(16,4,16,4);

        if(view != null)
            view.setLayoutParams(params);


        return view;
    }

    /**
     * Builds the topic card in one of two states. If any test was attempted, it shows progress and
     * up to two tests; otherwise it shows the state-zero list, which can be expanded. Returns null
     * when the chosen state's row list is null or empty, so callers must handle null.
     */
    public View drawTestDashTopicCard(final TestDashTopicCard b) {
        View view;
        if(b.isAnyTestAttempted()) {

            view = this.inflater.inflate(R.layout.test_dash_topic_mock_card_state_one, null);
            TextView upcomingName = (TextView)view.findViewById(R.id.upcomingName);
            TextView progressTxt = (TextView)view.findViewById(R.id.progressText);
            TextView startedCount = (TextView)view.findViewById(R.id.startedCount);
            TextView completedCount = (TextView)view.findViewById(R.id.completedCount);
            Button viewAllBtn = (Button)view.findViewById(R.id.viewAllBtn);
            LinearLayout progressLyt = (LinearLayout)view.findViewById(R.id.progressLyt);

            final LinearLayout layout = (LinearLayout)view.findViewById(R.id.dynamicLytTests);

            upcomingName.setText(b.getTopicName());
            progressTxt.setText(Html.fromHtml(b.getProgressTxt()));

            // The progress block is hidden only when both counts are zero or below; the counts are
            // still written into it.
            if(b.getStartedCount() <= 0 && b.getCompletedCount() <= 0) {
                progressLyt.setVisibility(View.GONE);
            }

            // The colour is written as the hex of the ARGB int, so an opaque colour gives eight
            // digits with alpha first.
            startedCount.setText(Html.fromHtml(context.getString(R.string.started) + "<br><font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\"><big>" + b.getStartedCount() + "</big></font>"));
            completedCount.setText(Html.fromHtml(context.getString(R.string.completed) + "<br><font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\"><big>" + b.getCompletedCount() + "</big></font>"));

            if(b.getRowItemsStateOne() != null && b.getRowItemsStateOne().size() > 0) {

                // At most two tests are shown on this card. For example, 5 items give 2 rows and 1
                // item gives 1 row.
                int size  = b.getRowItemsStateOne().size() > 2 ? 2 : b.getRowItemsStateOne().size();
                for (int i = 0; i < size; i++) {

                    final TestRowItem rowItem = b.getRowItemsStateOne().get(i);

                    View viewTest = inflater.inflate(R.layout.testdash_test_item, null);

                    TextView headerName = (TextView) viewTest.findViewById(R.id.headerName);
                    TextView subHeaderName = (TextView) viewTest.findViewById(R.id.subHeaderName);
                    TextView startTest = (TextView) viewTest.findViewById(R.id.startTest);
                    TextView testInfo = (TextView) viewTest.findViewById(R.id.testInfo);


                    headerName.setText(rowItem.getTestName());
                    subHeaderName.setVisibility(View.GONE);

                    testInfo.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + Utils.displayRoundPretty(rowItem.totalMarks) + "</font> " + context.getString(R.string.marks) + " | <font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + rowItem.time_duration + "</font> " + context.getString(R.string.mins) + " | <font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + rowItem.getNum_questions() + "</font> " + context.getString(R.string.questions)));

                    // Order matters here. A locked non-trial test shows "unlock" whatever its
                    // finished state; otherwise finished == 1 means result, finished == 2 means
                    // resume, and anything else means start.
                    if (!new IxsaNoPlus().isUserPlus() && rowItem.getIsTrial() != 1) {
                        startTest.setBackgroundResource(R.drawable.full_width_gradient_orange_red_button_corner_radius);
                        startTest.setText(context.getString(R.string.unlock_now));
                    } else if (rowItem.getFinished() == 1) {
                        startTest.setBackgroundResource(R.drawable.full_width_green_button_corner_radius);
                        startTest.setText(context.getString(R.string.see_result));
                    } else if (rowItem.getFinished() == 2) {
                        startTest.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        startTest.setText(context.getString(R.string.continue_t));
                    } else {
                        startTest.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        startTest.setText(context.getString(R.string.start_test));
                    }
                    startTest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                    startTest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // The profile thread starts before the login and access checks,
                                // and its failures are swallowed so the click still goes on. The
                                // pack id passed to it comes from the product's language lookup.
                                int packId = ProductCommon.getLangIdByProductId(rowItem.getProductId());

                                MockTestProfileThread mockTestProfileThread = new MockTestProfileThread(rowItem.getTestId(), context, packId);
                                mockTestProfileThread.start();
                            } catch (Exception e) {
                            }

                            // Login is checked before access, so a logged-out user is always sent
                            // to login and never sees the upsell dialog.
                            if(!AccountCommon.IsLoggedIn(context)) {
                                Intent mockTestStartIntent = new Intent(context, NewLoginActivity.class);
                                // NEW_TASK lets the login screen start even when the context is
                                // not an Activity.
                                mockTestStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(mockTestStartIntent);
                                return;
                            }

                            // Clicks are gated by AccessCheck, while the button style above is
                            // chosen by the Plus check. Trial tests (isTrial == 1) pass both
                            // gates.
                            if (!AccessCheck.isAccessAllowed() && rowItem.getIsTrial() != 1) {
                                new DynamicCardsUtils(context).showUpsellDialog(b.getTopicName(), b.getPremiumModelData(), true);
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", AnalyticsConstants.UNLOCK_TESTS, b.getAttemptedTopicId());
                                } catch (Exception e) {
                                }

                                return;
                            }

                            // Each branch below sets the label, and the event is sent only after
                            // navigation has started. Analytics failures are swallowed so they
                            // never block opening a screen.
                            String label = "";

                            // The attempts map is keyed by the test id as a String and holds
                            // Booleans. Each null check must come before the next get, because
                            // unboxing a missing entry would throw; a test counts as done if it is
                            // finished or the map marks it true.
                            if(rowItem.getFinished() == 1 || (b.getMockTestAttemptsResponse() != null && b.getMockTestAttemptsResponse().getData() != null && b.getMockTestAttemptsResponse().getData().get(String.valueOf(rowItem.getTestId())) != null && b.getMockTestAttemptsResponse().getData().get(String.valueOf(rowItem.getTestId()))))
                            {
                                label = "See Result";
                                Intent myIntent = new Intent(context, BenchmarkingActivity.class);
                                myIntent.putExtra(IntentConstants.MODEL_TEST_ID, rowItem.getTestId());
                                myIntent.putExtra(IntentConstants.TEST_TYPE_ID, rowItem.getTestTypeId());
                                myIntent.putExtra(IntentConstants.PRODUCT_ID, rowItem.getProductId());
                                myIntent.putExtra("mock_test_name", rowItem.getTestName());
                                myIntent.putExtra(IntentConstants.FINISHED, rowItem.getFinished());
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(myIntent);
                            }
                            else if(rowItem.downloadStatus != SyncApiConstants.DownloadComplete) {
                                label = AnalyticsConstants.DOWNLOAD;
                                freeStartTest(rowItem.getTestId(), rowItem.getProductId(), 0, view);
                            }
                            else if(rowItem.getFinished() == 2) {
                                label = AnalyticsConstants.CONTINUE;
                                Intent mockTestStartIntent = new Intent(context, MockTestPlayerActivity.class);
                                mockTestStartIntent.putExtra(IntentConstants.MODEL_TEST_ID, rowItem.getTestId());
                                mockTestStartIntent.putExtra(IntentConstants.FINISHED, rowItem.getFinished());
                                mockTestStartIntent.putExtra(IntentConstants.PRODUCT_ID, rowItem.getProductId());
                                mockTestStartIntent.putExtra(IntentConstants.TEST_TYPE_ID, rowItem.getTestTypeId());
                                context.startActivity(mockTestStartIntent);
                            }
                            else {
                                label = AnalyticsConstants.START_TEST;

                                Intent mockTestStartIntent = new Intent(context, TestLaunchActivity.class);
                                mockTestStartIntent.putExtra(IntentConstants.MODEL_TEST_ID, rowItem.getTestId());
                                mockTestStartIntent.putExtra(IntentConstants.TEST_TYPE_ID, rowItem.getTestTypeId());
                                mockTestStartIntent.putExtra(IntentConstants.PRODUCT_ID, rowItem.getProductId());
                                mockTestStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(mockTestStartIntent);
                            }

                            try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", label, b.getAttemptedTopicId());
                            } catch (Exception e) {
                            }
                        }
                    });
                    layout.addView(viewTest);
                }

                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, NewTestListActivity.class);
                        intent.putExtra(IntentConstants.TOPIC_ID, b.getAttemptedTopicId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "View All Available Tests", b.getAttemptedTopicId());
                        } catch (Exception e) {
                        }
                    }
                });
            }
            else {
                // No state-one rows means no card at all.
                return null;
            }

        } else {

            view = inflater.inflate(R.layout.test_dash_topic_mock_card_state_zero, null);

            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamicLytTests);
            final Button viewAllBtn = (Button) view.findViewById(R.id.viewAllBtn);
            // Collapsed is 0 and expanded is 1; the click handler parses this tag back as an int,
            // so it must stay an Integer.
            viewAllBtn.setTag(0);

            if(b.getRowItemsStateZero() != null && b.getRowItemsStateZero().size() > 0) {

                        drawStateZeroLayoutItemsForTopic(layout, false, b);

                        // With two or fewer items the toggle is hidden.
                        if (b.getRowItemsStateZero().size() <= 2) {
                            viewAllBtn.setVisibility(View.GONE);
                        }

                        // The button's tag toggles between collapsed (0) and expanded (1)
                        viewAllBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag is set only to 0 or 1 in this method, so parsing it back
                                // gives the current state.
                                if (Integer.parseInt(viewAllBtn.getTag().toString()) == 0) {
                                    viewAllBtn.setTag(1);

                                    viewAllBtn.setText(context.getString(R.string.hide_all));
                                    drawStateZeroLayoutItemsForTopic(layout, true, b);

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "View All Available Tests", b.getAttemptedTopicId());
                                    } catch (Exception e) {
                                    }

                                } else {
                                    viewAllBtn.setTag(0);

                                    viewAllBtn.setText(context.getString(R.string.view_all));
                                    drawStateZeroLayoutItemsForTopic(layout, false, b);

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "Collapse All Available Tests", b.getAttemptedTopicId());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                    }
            else {
                // No state-zero rows means no card at all.
                return null;
            }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are raw pixels, not dp.
        params.setMargins(16, 4, 16, 4);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Returns null when there are no upcoming exams or none has a non-empty test count map. If an
     * exception is thrown, it returns the model with no view, adapter or recycler set.
     */
    public UserUpcomingExamModel drawTestDashUpcomingMockCard(final TestDashUpcomingExamV2 b) {

        View view = null;
        UserUpcomingExamModel model = new UserUpcomingExamModel();

        try {

            view = this.inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card_container, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamicLayoutUpcoming);

            final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

            // This check runs after inflation, so an empty input still inflates the layout before
            // returning null.
            if (b.getUpcomingExams() == null || b.getUpcomingExams().size() == 0) {
                return null;
            }

            // LinkedHashMap keeps the source iteration order. Only exams with a non-null,
            // non-empty test count map are kept.
            LinkedHashMap<String, UpcomingExamItems> upcomingExamItemsHashMap = new LinkedHashMap<String, UpcomingExamItems>();

            for (Map.Entry<String, UpcomingExamItems> item : b.getUpcomingExams().entrySet()) {
                if( item.getValue() != null && item.getValue().getTotalTestCountMap() != null && item.getValue().getTotalTestCountMap().size() > 0 ) {
                    upcomingExamItemsHashMap.put(item.getKey(), item.getValue());
                }
            }

            // Every exam was filtered out, so there is nothing to bind.
            if(upcomingExamItemsHashMap.size() == 0) {
                return null;
            }

            UserUpcomingExamMockTestCardAdapter mAdapter = new UserUpcomingExamMockTestCardAdapter(upcomingExamItemsHashMap, null);

            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 4, 16, 4);
            view.setLayoutParams(params);

            model.setView(view);
            model.setUserUpcomingExamMockTestCardAdapter(mAdapter);
            model.setRecyclerView(mRecyclerView);

        }
        catch (Exception e) {
        }

        return model;
    }

    /**
     * Returns null when nothing survives the filter below. If an exception is thrown, it returns
     * the view as it stood then, which is null if inflation failed.
     */
    public View drawTestDashUpcomingMockHeaderCard(final TestDashUpcomingExamV2 b) {

        View view = null;

        try {

            view = this.inflater.inflate(R.layout.test_dash_upcoming_header_topic_mock_card, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamicLayoutUpcoming);

            final RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

            if (b.getUpcomingExams() == null || b.getUpcomingExams().size() == 0) {
                return null;
            }

            LinkedHashMap<String, UpcomingExamItems> upcomingExamItemsHashMap = new LinkedHashMap<String, UpcomingExamItems>();

            // Same filter as the mock card: entries without test counts are dropped and order is
            // kept.
            for(Map.Entry<String, UpcomingExamItems> item : b.getUpcomingExams().entrySet()) {
                if( item.getValue() != null && item.getValue().getTotalTestCountMap() != null && item.getValue().getTotalTestCountMap().size() > 0 ) {
                    upcomingExamItemsHashMap.put(item.getKey(), item.getValue());
                }
            }

            if(upcomingExamItemsHashMap.size() == 0) {
                return null;
            }

            UpcomingHeaderAdapter mAdapter = new UpcomingHeaderAdapter(upcomingExamItemsHashMap, null);

            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setAdapter(mAdapter);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 4, 16, 4);
            view.setLayoutParams(params);

        }
        catch (Exception e) {
        }

        return view;
    }


    /**
     * Adds one row per topic that has tests. Returns null for a null or empty topic map. If every
     * topic is skipped, the container is returned with no rows rather than null.
     */
    public View drawTestDashUpcomingTopicCard(final TestDashUpcomingTopicCard b) {
            View view = null;

        try {

            view = this.inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamicLayoutUpcoming);

            if (b.getTopic() == null || b.getTopic().size() == 0) {
                return null;
            }

            for (final Map.Entry<String, TopicsItems> topicEntry : b.getTopic().entrySet()) {

                // Topics with zero or negative test counts get no row.
                if (topicEntry.getValue().getTotalTestCount() <= 0) {
                    continue;
                }

                View viewTopic = inflater.inflate(R.layout.testdash_upcoming_topic_item, null);

                TextView headerName = (TextView) viewTopic.findViewById(R.id.headerName);
                TextView subHeaderName = (TextView) viewTopic.findViewById(R.id.subHeaderName);
                RelativeLayout upcomingItemLyt = (RelativeLayout) viewTopic.findViewById(R.id.upcomingItemLyt);
                headerName.setText(topicEntry.getValue().getSectionName());

                String testCount = "";

                if (topicEntry.getValue().getTotalTestCount() > 0)
                    testCount = topicEntry.getValue().getTotalTestCount() + " " + context.getString(R.string.tests);

                String langs = "";

                if (topicEntry.getValue().getLanguagesAvailable() != null && topicEntry.getValue().getLanguagesAvailable().size() > 0) {
                    int key = 0;
                    for (Integer lang : topicEntry.getValue().getLanguagesAvailable()) {

                        // Hindi and English ids get their own labels; any other id is shown with
                        // the Marathi label.
                        langs = langs + (lang == HindiLangConstants.LANG_ID ? context.getString(R.string.hindi_) : (lang == EnglishLangConstants.LANG_ID ? context.getString(R.string.english_) : context.getString(R.string.marathi_)));
                        // A separator goes only between entries. For example, [Hindi, English]
                        // gives "Hindi & English".
                        if (key < topicEntry.getValue().getLanguagesAvailable().size() - 1) {
                            langs += " & ";
                        }
                        key++;
                    }
                }

                // The subtitle joins the parts with " | ", adding the separator only when
                // something comes before it. For example, 12 tests in Hindi and English with 340
                // students gives "12 Tests | Hindi & English | 340 Students".
                if (langs != null && !langs.equalsIgnoreCase("")) {
                    if (topicEntry.getValue().getTotalTestCount() > 0) {
                        testCount += " | ";
                    }
                    testCount += langs;
                }

                // The student count is left out when it is zero or below.
                if (topicEntry.getValue().getStudentsCount() > 0) {
                    if (!testCount.equalsIgnoreCase("")) {
                        testCount += " | ";
                    }
                    testCount += topicEntry.getValue().getStudentsCount() + " " + context.getString(R.string.students);
                }

                subHeaderName.setText(testCount);

                upcomingItemLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewTestListActivity.class);
                        // The topic map's key is passed as the topic id.
                        intent.putExtra(IntentConstants.TOPIC_ID, topicEntry.getKey());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "View Available Tests", topicEntry.getValue().getSectionName());
                        } catch (Exception e) {
                        }
                    }
                });

                layout.addView(viewTopic);
            }
        }
        catch (Exception e) {
        }
            // Layout params are set outside the try, and only when inflation succeeded, so a view
            // returned after an exception still gets its margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 4, 16, 4);
            if(view != null) {
                view.setLayoutParams(params);
            }

        return view;
    }

    /**
     * Draws the next-activity card. Skip records the test as skipped and posts an event for the
     * card's row. Start opens the test list for that test.
     */
    public View drawTestDashboardNextActivityCard(final TestDashNextActivityCard nextActivityCard) {
        View view = null;
        try {
            // Inflating with a null root drops the layout's own root layout params, which is why
            // params are set explicitly at the end.
            View v = inflater.inflate(R.layout.test_dash_trending_card, null);
            // The view is kept as soon as it is inflated, so an exception in any later binding
            // step still returns this partly bound view. Null comes back only if inflation itself
            // fails.
            view = v;
            TextView tv_test_name = (TextView) v.findViewById(R.id.tv_test_name);
            TextView tv_header_text = (TextView) v.findViewById(R.id.tv_header_text);
            ImageView iv_right_header_img = (ImageView) v.findViewById(R.id.iv_right_header_img);
            tv_header_text.setText(this.context.getString(R.string.next_activity));
            iv_right_header_img.setImageResource(R.drawable.next_activity);
            tv_test_name.setText(nextActivityCard.getNextActivityCardItem().getTestName());
            TextView tv_attempt_count = (TextView) v.findViewById(R.id.tv_attempt_count);
            TextView tvUpcomingExamName = (TextView) v.findViewById(R.id.tv_upcoming_name);
            if (nextActivityCard.getNextActivityCardItem().getUpcomingName() != null && !nextActivityCard.getNextActivityCardItem().getUpcomingName().equalsIgnoreCase("")) {
                tvUpcomingExamName.setVisibility(View.VISIBLE);
                tvUpcomingExamName.setText(nextActivityCard.getNextActivityCardItem().getUpcomingName());
            } else {
                tvUpcomingExamName.setVisibility(View.GONE);
            }
            // The count is shown only above 100, e.g. 101 shows and 100 does not. INVISIBLE rather
            // than GONE keeps the row's space so the card height stays the same.
            if (nextActivityCard.getNextActivityCardItem().getStudentCount() > 100) {
                tv_attempt_count.setText(context.getString(R.string.n_students, nextActivityCard.getNextActivityCardItem().getStudentCount()));
            } else {
                tv_attempt_count.setVisibility(View.INVISIBLE);
            }
            TextView tv_start_test = (TextView) v.findViewById(R.id.tv_start_test);
            TextView tv_skip = (TextView) v.findViewById(R.id.tv_skip);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.saveSkippedTestData(nextActivityCard.getNextActivityCardItem().getTestId(), nextActivityCard.getNextActivityCardItem().getTestTypeId(), nextActivityCard.getNextActivityCardItem().getProductId());
                    // The event carries this card's row index, taken from the card template rather
                    // than from the rowIndex field.
                    eventBus.post(new EventBusContext(200, nextActivityCard.getRowIndex(), null));
                }
            });
            tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewTestListActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, nextActivityCard.getNextActivityCardItem().getTestId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, nextActivityCard.getNextActivityCardItem().getTestTypeId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, nextActivityCard.getNextActivityCardItem().getProductId());
                    // If the test list screen is already in the task, the activities above it are
                    // cleared instead of another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes raw pixels, so these margins do not scale with screen density. The
            // params take effect only inside a LinearLayout parent.
            params.setMargins(16, 4, 16, 4);
            v.setLayoutParams(params);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Draws a trending mock test card using the same layout as the next-activity card. Start is
     * routed through the card's CTA.
     */
    public View drawTestDashboardTrendingCard(final TestDashBoardTrendingCardTemplate trendingModell) {
        View view = null;
        try {
            View v = inflater.inflate(R.layout.test_dash_trending_card, null);
            view = v;
            TextView tv_test_name = (TextView) v.findViewById(R.id.tv_test_name);
            tv_test_name.setText(trendingModell.getTrendingMockTestModel().getName());
            TextView tv_attempt_count = (TextView) v.findViewById(R.id.tv_attempt_count);
            TextView tvUpcomingExamName = (TextView) v.findViewById(R.id.tv_upcoming_name);
            if (trendingModell.getTrendingMockTestModel().getUpcomingName() != null && !trendingModell.getTrendingMockTestModel().getUpcomingName().equalsIgnoreCase("")) {
                tvUpcomingExamName.setVisibility(View.VISIBLE);
                tvUpcomingExamName.setText(trendingModell.getTrendingMockTestModel().getUpcomingName());
            } else {
                tvUpcomingExamName.setVisibility(View.GONE);
            }
            if (trendingModell.getTrendingMockTestModel().getCount() > 100) {
                tv_attempt_count.setText(context.getString(R.string.n_students, trendingModell.getTrendingMockTestModel().getCount()));
            } else {
                tv_attempt_count.setVisibility(View.INVISIBLE);
            }
            TextView tv_start_test = (TextView) v.findViewById(R.id.tv_start_test);
            TextView tv_skip = (TextView) v.findViewById(R.id.tv_skip);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip is stored together with the current language medium type, so it is
                    // recorded per language.
                    PreferenceHelper.saveSkippedTrendingTestData(String.valueOf(trendingModell.getTrendingMockTestModel().getId()), String.valueOf(LanguageManager.getLanguageMediumType(context)), String.valueOf(trendingModell.getTrendingMockTestModel().getProduct_id()));
                    eventBus.post(new EventBusContext(200, trendingModell.getRowIndex(), null));
                }
            });
            tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trending CTA presenter gets only the context, without the event bus or
                    // row data.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context);
                    dynamicCardCTAPresenter.handleCTAClick(trendingModell.getTrendingMockTestModel().getCta());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(16, 4, 16, 4);
            v.setLayoutParams(params);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Returns null when no topic has at least one test.
     */
    public View drawTestTopicUpcomingMockHeaderCard(final TestTopicMockCardV2 testTopicMockCard) {
        View view = null;
        try {
            View v = inflater.inflate(R.layout.test_dash_upcoming_header_topic_mock_card, null);
            view = v;
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dynamicLayoutUpcoming);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            if (testTopicMockCard.getTopic() != null && testTopicMockCard.getTopic().size() != 0) {
                LinkedHashMap<String, TopicsItems> hashMap = new LinkedHashMap<>();
                // Topics that are null or have no tests are dropped. LinkedHashMap keeps the
                // source order of the remaining topics.
                for (Map.Entry<String, TopicsItems> topicsItemsEntry : testTopicMockCard.getTopic().entrySet()) {
                    if (topicsItemsEntry.getValue() != null && topicsItemsEntry.getValue().getTotalTestCount() > 0)
                        hashMap.put(topicsItemsEntry.getKey(), topicsItemsEntry.getValue());
                }
                // No card is drawn when every topic was filtered out. The same null result comes
                // from a missing or empty topic map.
                if (hashMap.size() == 0)
                    return null;
                UpcomingHeaderAdapter upcomingExamMockTestCardAdapter = new UpcomingHeaderAdapter(null, hashMap);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(upcomingExamMockTestCardAdapter);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(16, 4, 16, 4);
                v.setLayoutParams(params);
                return view;
            }
            return null;
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Builds the upcoming-exam topic card and returns its view, adapter and recycler view
     * together. Returns null when there is nothing to show.
     */
    public UserUpcomingExamModel drawTopicUpcomingMockCard(final TestTopicUpcomingExamV2 testTopicMockCard) {
        UserUpcomingExamModel userUpcomingExamModel = new UserUpcomingExamModel() ;
        try {
            View v = inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card_container, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dynamicLayoutUpcoming);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            if (testTopicMockCard.getTopics() != null && testTopicMockCard.getTopics().size() != 0) {
                LinkedHashMap<String, TopicsItems> hashMap = new LinkedHashMap<>();
                for (Map.Entry<String, TopicsItems> topicsItemsEntry : testTopicMockCard.getTopics().entrySet()) {
                    if (topicsItemsEntry.getValue() != null && topicsItemsEntry.getValue().getTotalTestCount() > 0)
                        hashMap.put(topicsItemsEntry.getKey(), topicsItemsEntry.getValue());
                }
                // Null is returned both when no topics are given and when none has a test. If an
                // exception is thrown instead, the returned model has no view set.
                if (hashMap.size() == 0)
                    return null;
                UserUpcomingExamMockTestCardAdapter upcomingExamMockTestCardAdapter = new UserUpcomingExamMockTestCardAdapter(null, hashMap);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(upcomingExamMockTestCardAdapter);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(16, 4, 16, 4);
                v.setLayoutParams(params);
                // The caller gets the adapter and recycler view along with the view, so it can
                // reach the list after the card is built.
                userUpcomingExamModel.setView(v);
                userUpcomingExamModel.setUserUpcomingExamMockTestCardAdapter(upcomingExamMockTestCardAdapter);
                userUpcomingExamModel.setRecyclerView(recyclerView);
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return userUpcomingExamModel;
    }

    public View drawTrendingQuestionsCard(TrendingquestionsTemplate trendingQuestionsCard) {
        View v = inflater.inflate(R.layout.trending_current_affairs_card, null);
        ImageView headerImage = (ImageView) v.findViewById(R.id.iconHeader);
        ImageView footerImage = (ImageView) v.findViewById(R.id.iconFooter);
        headerImage.setImageResource(R.drawable.trending_test_icon);
        footerImage.setImageResource(R.drawable.bookmark_light);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }


    /**
     * Draws the plus renew card and records the premium data that the join button uses.
     */
    public View drawTyarPlusRenewCard(TyariPlusRenewCardTemplate tyariPlusRenewCard) {
        View v = inflater.inflate(R.layout.tyari_plus_renew_card, null);
        TextView textViewHeading = (TextView) v.findViewById(R.id.header_dynamic_cards);
        Button joinNowBtn = (Button) v.findViewById(R.id.joinNowBtn);
        Button viewDetailBtn = (Button) v.findViewById(R.id.viewDetailBtn);
        TextView textViewDetail = (TextView) v.findViewById(R.id.txt_detail);
        TextView tv_redeem_now = (TextView) v.findViewById(R.id.tv_redeem_now);
        textViewHeading.setText(tyariPlusRenewCard.getHeading());
        textViewDetail.setText(tyariPlusRenewCard.getDetail());
        premiumModel = tyariPlusRenewCard.getPremiumModel();
        if (premiumModel != null) {
            // premiumModelData is a field that is overwritten only when the template has a premium
            // model, so a card without one keeps the data from the previously drawn renew card.
            // The lookup is keyed by the current language medium type as a string, and yields null
            // when that language has no entry.
            premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
        }
        tv_redeem_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrepaidActivity.class);
                context.startActivity(intent);
            }
        });
        joinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                    // This is read when the button is clicked, not when the card is drawn, so it
                    // reflects the most recent renew card drawn by this instance. When it is null
                    // the purchase screen opens without product, type or price extras.
                    if (premiumModelData != null) {
                        intent.putExtra("product_type", premiumModelData.getCategoryId());
                        intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                        // The cast drops any fractional part of the price, e.g. a price of 299.5
                        // is sent as 299.
                        intent.putExtra("price", (int) premiumModelData.getPrice());
                    }
                    intent.putExtra("is_single_product_checkout", true);
                    intent.putExtra("is_premium_product", true);
                    intent.putExtra(IntentConstants.ExamIdNew, -10);
                    context.startActivity(intent);
                } catch (Exception e) {
                    //No Code
                }
                // Analytics is kept in its own try block so that a failure to open the purchase
                // screen does not stop the event, and an analytics failure never affects
                // navigation.
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription", "Renew TyariPlus Subscription");
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        viewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlusDashBoardActivity.class);
                context.startActivity(intent);
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription", "Visit Test Dashboard");
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // This card has a larger bottom margin than the other cards.
        params.setMargins(16, 4, 16, 16);
        v.setLayoutParams(params);
        try {
            // The viewed event is sent every time the card is built, not once per screen.
            AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription Modal Viewed", "Plus Home Page");
        } catch (Exception e) {
            //NO Code
        }
        return v;
    }


    public View drawTyariTrialCardTemplate(TyariTrialTemplate tyarTrialTemplate) {
        View v = inflater.inflate(R.layout.tyari_pus_trial_card, null);

        TextView claimNowBtn = (TextView) v.findViewById(R.id.buttonClaimNow);
        TextView textViewDetail = (TextView) v.findViewById(R.id.textViewTrial);
        textViewDetail.setText(Html.fromHtml(tyarTrialTemplate.getDescription()));

        claimNowBtn.setText(Html.fromHtml(tyarTrialTemplate.getKnowMoreButtonText()));

        claimNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked at click time, so a user who logs in after the card is
                // drawn goes straight to the contact list.
                if (!AccountCommon.IsLoggedIn(context)) {
                    Intent tyarTempIntent = new Intent(context, NewLoginActivity.class);
                    context.startActivity(tyarTempIntent);
                } else {
                    Intent intent = new Intent(context, ContactListActivity.class);
                    intent.putExtra("requestId", 1);
                    context.startActivity(intent);
                }
            }
        });


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    public View drawUserInputCardTemplate(final UserInputCardTemplate userInputCardTemplate) {
        View v = inflater.inflate(R.layout.generic_cta_below_image, null);
        TextView textViewHeading = (TextView) v.findViewById(R.id.header_dynamic_cards);
        TextView textTopHeading = (TextView) v.findViewById(R.id.top_header_dc);

        Button leftBtn = (Button) v.findViewById(R.id.button_left_dc);

        // Only null or empty text hides the view. Whitespace-only text is still shown.
        if (userInputCardTemplate.getHeaderText() != null && !userInputCardTemplate.getHeaderText().equalsIgnoreCase("")) {
            textTopHeading.setText(Html.fromHtml(userInputCardTemplate.getHeaderText()));
        } else {
            textTopHeading.setVisibility(View.GONE);
        }
        if (userInputCardTemplate.getTitleText() != null && !userInputCardTemplate.getTitleText().equalsIgnoreCase("")) {
            textViewHeading.setText(Html.fromHtml(userInputCardTemplate.getTitleText()));
        } else {
            textViewHeading.setVisibility(View.GONE);
        }

        if (userInputCardTemplate.getLeftButtonText() != null && !userInputCardTemplate.getLeftButtonText().equalsIgnoreCase("")) {
            leftBtn.setText(Html.fromHtml(userInputCardTemplate.getLeftButtonText()));
        } else {
            // The click listener is attached even when the button is hidden.
            leftBtn.setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // eventBus, rowIndex and dynamicCardsRow are read from the public fields at
                    // click time, so changing them after drawing changes what this button acts on.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(userInputCardTemplate.getLeftButtonCTA());
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    private void freeStartTest(int testTypeId, final int productId, final int isPremium, View view) {
        try {
            // Any failure while showing the download dialog is ignored, so the call returns
            // without notice.
            AITsUtils.downloadDialog(context, testTypeId, eventBus, 0, productId, false);
        } catch (Exception e) {
            //No Code
        }
    }

    /**
     * Lists monthly current-affairs PDFs. Plus users get every item unlocked. Other users get an
     * item unlocked only when its status is 1.
     */
    public class PdfDownloadAdapter extends RecyclerView.Adapter {

        public List<CAPdfData> pdfList;
        public Context context;

        public class PdfViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout parentLayout;
            public TextView monthText;
            public ImageView pdfIcon, downloadIcon;

            public PdfViewHolder(View view) {
                super(view);
                parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
                pdfIcon = (ImageView) view.findViewById(R.id.iv_pdf_icon);
                downloadIcon = (ImageView) view.findViewById(R.id.iv_download_icon);
                monthText = (TextView) view.findViewById(R.id.tv_month_name);

            }
        }

        public PdfDownloadAdapter(Context context, List<CAPdfData> pdfList) {
            this.context = context;
            this.pdfList = pdfList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ca_pdf_download_card_child_view, parent, false);
            return new PdfViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PdfViewHolder pdfViewHolder = (PdfViewHolder) holder;
            // Any exception while binding is swallowed. The row keeps whatever was set before the
            // failure, possibly without a click listener.
            try {
                if (pdfList.size() > 0) {
                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

                    // Plus status overrides the per-item status. Locked and unlocked icons differ
                    // only for non-plus users.
                    if (ixsaNoPlus.isUserPlus()) {
                        Picasso.with(context).load(R.drawable.pdf_unlocked_icon).
                                placeholder(R.drawable.pdf_unlocked_icon).into(pdfViewHolder.pdfIcon);

                        Picasso.with(context).load(R.drawable.download_pdf_icon).
                                placeholder(R.drawable.download_pdf_icon).into(pdfViewHolder.downloadIcon);
                    } else {

                        // Any status other than 1, including 0 or negative values, shows the
                        // locked icons.
                        if (pdfList.get(position).getStatus() != 1) {

                            Picasso.with(context).load(R.drawable.pdf_locked_icon).
                                    placeholder(R.drawable.pdf_locked_icon).into(pdfViewHolder.pdfIcon);

                            Picasso.with(context).load(R.drawable.pdf_lock_icon).
                                    placeholder(R.drawable.pdf_lock_icon).into(pdfViewHolder.downloadIcon);
                        } else {

                            Picasso.with(context).load(R.drawable.pdf_unlocked_icon).
                                    placeholder(R.drawable.pdf_unlocked_icon).into(pdfViewHolder.pdfIcon);

                            Picasso.with(context).load(R.drawable.download_pdf_icon).
                                    placeholder(R.drawable.download_pdf_icon).into(pdfViewHolder.downloadIcon);
                        }
                    }

                    String pdfName = "";
                    // Months 1 to 12 map to a short month name followed by the year, for example
                    // month 3 of year 2020 gives the MAR string plus " 2020". Any other month
                    // leaves pdfName empty, so the row shows no text.
                    switch (pdfList.get(position).getMonth()) {

                        case 1:
                            pdfName = context.getString(R.string.JAN) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 2:
                            pdfName = context.getString(R.string.FEB) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 3:
                            pdfName = context.getString(R.string.MAR) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 4:
                            pdfName = context.getString(R.string.APR) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 5:
                            pdfName = context.getString(R.string.MAY) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 6:
                            pdfName = context.getString(R.string.JUN) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 7:
                            pdfName = context.getString(R.string.JUL) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 8:
                            pdfName = context.getString(R.string.AUG) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 9:
                            pdfName = context.getString(R.string.SEP) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 10:
                            pdfName = context.getString(R.string.OCT) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;

                        case 11:
                            pdfName = context.getString(R.string.NOV) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                        case 12:
                            pdfName = context.getString(R.string.DEC) + " " + String.valueOf(pdfList.get(position).getYear());
                            break;
                    }

                    pdfViewHolder.monthText.setText(pdfName);


                    // The listener keeps the position captured at bind time and checks plus status
                    // again on click. A user who became plus after binding can open a PDF that
                    // still shows locked icons.
                    pdfViewHolder.parentLayout.setOnClickListener(new LinearLayout.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                            if (ixsaNoPlus.isUserPlus()) {

                                String pdfUrl = pdfList.get(position).getLinkUrl();
                                openInChrome(PdfDownloadAdapter.this, pdfUrl);
                            } else {

                                if (pdfList.get(position).getStatus() != 1) {

                                    String subTitle = context.getString(R.string.unlock_this_pdf_);
                                    String titles = context.getString(R.string.unlock_us_to_get_p);
                                    String hint = context.getString(R.string.you_can_get_updated_pdfs_on_every_month_st);

                                    // A locked PDF opens the unlock popup instead of its URL.
                                    PopupMaker.showPopUpDialog(context, subTitle, titles, hint, DrawDynamicCardUI.this.eventBus, ixsaNoPlus.FROM_CA_PDF_MONTH_CLICK, false);
                                } else {
                                    String pdfUrl = pdfList.get(position).getLinkUrl();
                                    openInChrome(PdfDownloadAdapter.this, pdfUrl);
                                }
                            }
                        }

                    });
                }
            } catch (Exception w) {

            }
        }

        @Override
        public int getItemCount() {
            return pdfList.size();
        }

        /**
         * Opens the URL in Chrome when it is installed, otherwise in any app that handles
         * ACTION_VIEW. With no network it only shows a toast and starts nothing.
         */
        public static void openInChrome(PdfDownloadAdapter adapter, String pdfUrl) {
            try {

                if (!NetworkCommon.IsConnected(adapter.context)) {
                    Toast.makeText(adapter.context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                } else {

                    Intent intentPdf = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
                    // NEW_TASK is needed because adapter.context may not be an Activity.
                    intentPdf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPdf.setPackage("com.android.chrome");
                    try {
                        adapter.context.startActivity(intentPdf);

                    } catch (ActivityNotFoundException ex) {

                        // Chrome is not installed, let any browser handle it
                        intentPdf.setPackage(null);
                        // If no app can handle the URL, this throws again. The outer catch
                        // swallows it, so the click does nothing.
                        adapter.context.startActivity(intentPdf);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when the card has no upcoming exams. If every exam has zero tests in the
     * current language, it returns the card view with no rows. On an exception it returns the
     * partly filled view.
     */
    public View drawTestDashUpcomingMockCard(TestDashUpcomingMockCard testDashUpcomingMockCard) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card, null);
            LinearLayout dynamicLayoutUpcoming = (LinearLayout) view.findViewById(R.id.dynamicLayoutUpcoming);
            String header = "";
            if (testDashUpcomingMockCard.getUpcomingExams() != null && testDashUpcomingMockCard.getUpcomingExams().size() != 0) {
                for (final Map.Entry<String, UpcomingExamItems> entry : testDashUpcomingMockCard.getUpcomingExams().entrySet()) {
                    // Exams without tests in the current language are not drawn.
                    int currentTestCount = 0;

                    if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0) {

                        // A Marathi-medium user also counts English tests, since keys are language
                        // ids as strings. For example, 3 Marathi plus 5 English tests gives 8. A
                        // missing key counts as 0.
                        if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                            currentTestCount = (entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) == null) ? 0 : entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                            currentTestCount += (entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)) == null) ? 0 : entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID));
                        } else {
                            currentTestCount = (entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) ? entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) : 0;
                        }
                    }

                    // Exams with zero tests for the current language, or with no count map at all,
                    // are skipped.
                    if (currentTestCount > 0) {
                        View testDashUpcomingMockItemView = inflater.inflate(R.layout.testdash_upcoming_topic_item, null);

                        TextView examNameTV = (TextView) testDashUpcomingMockItemView.findViewById(R.id.headerName);
                        TextView mockCountTV = (TextView) testDashUpcomingMockItemView.findViewById(R.id.subHeaderName);

                        final RelativeLayout upcomingItemLyt = (RelativeLayout) testDashUpcomingMockItemView.findViewById(R.id.upcomingItemLyt);

                        // The short name is used unless it is null or empty. Otherwise the full
                        // name is used, which may itself be null.
                        if (entry.getValue().getExamInstanceShortName() != null
                                && !entry.getValue().getExamInstanceShortName().equalsIgnoreCase("")) {
                            header = entry.getValue().getExamInstanceShortName();
                        } else {

                            header = entry.getValue().getExamInstanceName();
                        }

                        examNameTV.setText(header);

                        String tempHeader = "";

                        // The "N tests" text needs an entry for the user's own language. A Marathi
                        // user with only English tests gets a row but no test count text.
                        if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0
                                && entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) {

                            tempHeader = tempHeader + currentTestCount + " " + context.getString(R.string.tests);
                        }

                        String langAvailable = "";
                        if (entry.getValue().getLanguagesAvailable() != null
                                && entry.getValue().getLanguagesAvailable().size() > 0) {

                            Iterator it = entry.getValue().getLanguagesAvailable().iterator();

                            int index = 0;
                            while (it.hasNext()) {
                                Integer langId = (Integer) it.next();

                                // Any id that is neither Hindi nor English is labelled Marathi.
                                String lang = (langId == HindiLangConstants.LANG_ID) ? context.getString(R.string.hindi_)
                                        : (langId == EnglishLangConstants.LANG_ID) ? context.getString(R.string.english_)
                                        : context.getString(R.string.marathi_);

                                langAvailable += lang;

                                // " & " goes between labels but not after the last one. For
                                // example, [Hindi, English] gives "Hindi & English", and a single
                                // language gives just its label.
                                if (index < entry.getValue().getLanguagesAvailable().size() - 1) {
                                    langAvailable += " & ";
                                }
                                index++;
                            }
                        }

                        // langAvailable starts as "" and is never null. Only the empty check
                        // matters.
                        if (langAvailable != null && !langAvailable.equalsIgnoreCase("")) {

                            // The " | " separator is added only when the test count text was
                            // added, so the line never starts with a separator.
                            if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().getTotalTestCountMap().size() > 0
                                    && entry.getValue().getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))) != null) {

                                tempHeader += " | ";
                            }

                            tempHeader += langAvailable;
                        }

                        // Segments are joined with " | ". For example, 12 tests, Hindi and
                        // English, and 340 students give "12 tests | Hindi & English | 340
                        // students" (labels come from string resources).
                        if (entry.getValue().getStudentsCount() > 0) {

                            if (!tempHeader.equalsIgnoreCase("")) {
                                tempHeader += " | ";
                            }
                            tempHeader += entry.getValue().getStudentsCount() + " " + context.getString(R.string.students);
                        }

                        mockCountTV.setText(tempHeader);

                        upcomingItemLyt.setOnClickListener(
                                new RelativeLayout.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(context, NewTestListActivity.class);
                                        // The map key is the upcoming exam id as a decimal string.
                                        // It is parsed only when the row is clicked.
                                        intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(entry.getKey()));
                                        // CLEAR_TOP removes activities above an existing
                                        // NewTestListActivity in the task instead of stacking a
                                        // second one on top.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);

                                        try {
                                            // An analytics failure is ignored so it cannot affect
                                            // navigation, which has already started.
                                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                                    "View Available Tests", entry.getValue().getExamInstanceName());
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                        );

                        dynamicLayoutUpcoming.addView(testDashUpcomingMockItemView);

                    }
                }

                // setMargins takes pixels, so these margins are not scaled by screen density.
                LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                row_params.setMargins(16, 4, 16, 4);
                view.setLayoutParams(row_params);
            } else {
                view = null;
            }
        } catch (Exception e) {

            // The same layout params are applied after a failure so a partly built card keeps the
            // card spacing.
            LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            row_params.setMargins(16, 4, 16, 4);
            if (view != null) {
                view.setLayoutParams(row_params);
            }
        }
        return view;
    }

    /**
     * Grid of template items, showing at most itemCount entries.
     */
    public class GridListAdapter extends BaseAdapter {

        public LinkedList<CommonTextImageTemplate> list;
        public int itemCount;


        public GridListAdapter(LinkedList<CommonTextImageTemplate> list, int itemCount) {
            this.list = list;
            this.itemCount = itemCount;
        }


        @Override
        public int getCount() {
            // Shows the smaller of itemCount and the list size. For example, 10 items with
            // itemCount 6 shows 6, and 4 items with itemCount 6 shows 4.
            return itemCount > list.size() ? list.size() : itemCount;
        }

        @Override
        public Object getItem(int position) {

            // Returns the position as an Integer, not the template object.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is not reused. Each call inflates a new item view.
            View view1 = inflater.inflate(R.layout.pd_manufacturer_item_layout, parent, false);

            ImageView productImage = (ImageView) view1.findViewById(R.id.productImagePd);
            TextView productNameTxt = (TextView) view1.findViewById(R.id.productNamePd);
            TextView productCountTxt = (TextView) view1.findViewById(R.id.productCountPd);
            RelativeLayout itemLyt = (RelativeLayout) view1.findViewById(R.id.pd_manuf_item_lyt);

            try {
                // The name is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                productNameTxt.setText(Html.fromHtml(list.get(position).getName()));

                Picasso.with(context).load(list.get(position).getImageUrl())
                        .placeholder(R.drawable.product_placeholder)
                        .into(productImage);


                itemLyt.setOnClickListener(new RelativeLayout.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new presenter is created on each click, using the row index and row at
                        // click time.
                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                        dynamicCardCTAPresenter.handleCTAClick(list.get(position).getClickCTA());
                    }

                });
            } catch (Exception w) {

            }
            return view1;
        }
    }

    /**
     * One swipeable follow card per map entry. The key is an exam id string and the value is the
     * card heading. Positions follow the map's insertion order.
     */
    public class SwipeDeckAdapter extends BaseAdapter {

        private LinkedHashMap<String, String> map;
        private int examId;
        private Context context;

        public SwipeDeckAdapter(Context context, LinkedHashMap<String, String> map, int examId) {
            this.map = map;
            this.examId = examId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return map.size();
        }

        @Override
        public Object getItem(int position) {
            // Converts the key set to an array on every call to reach the key at this position.
            return map.get(map.keySet().toArray()[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // Only a fresh view is built here. A non-null convertView is returned as is, with the
            // heading and listeners from its earlier position.
            if (convertView == null) {

                try {
                    // Only numeric keys are valid; anything else drops the card
                    Integer.parseInt(map.keySet().toArray()[position].toString());
                    final String header = map.get(map.keySet().toArray()[position]);
                    convertView = inflater.inflate(R.layout.follow_upcoming_exam_card, null);
                    final TextView noBTN = (TextView) convertView.findViewById(R.id.noBtn);
                    final TextView yesBTN = (TextView) convertView.findViewById(R.id.yesBtn);

                    TextView topHeader = (TextView) convertView.findViewById(R.id.topHeader);
                    TextView heading = (TextView) convertView.findViewById(R.id.header_dynamic_cards);
                    heading.setMinLines(2);
                    heading.setText(header);
                    topHeader.setText(String.format(context.getString(R.string.your_selected_exam_), AccountCommon.getExamNameById(this.examId)));

                    noBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignore swipes the top card left. Follow swipes it right. Both log
                            // analytics afterwards and ignore analytics failures.
                            cardStack.swipeTopCardLeft(180);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(SwipeDeckAdapter.this.context, "Upcoming Exam Follow Card",
                                        "Ignore Upcoming Exam", header);
                            } catch (Exception e) {

                            }
                        }
                    });

                    yesBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cardStack.swipeTopCardRight(180);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(SwipeDeckAdapter.this.context, "Upcoming Exam Follow Card",
                                        "Follow Upcoming Exam", header);
                            } catch (Exception e) {

                            }
                        }
                    });
                    LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    row_params.setMargins(16, 4, 16, 4);
                    convertView.setLayoutParams(row_params);

                } catch (Exception e) {
                    // On failure the cart drop timer is reset and event 200 is posted for this
                    // row. convertView may still be null when returned.
                    AccountCommon.setCartDropTimer(context, 0);
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                }
            }
            return convertView;
        }
    }

    /**
     * Sends user feedback off the main thread, then posts all dialog, toast and event work to the
     * main looper.
     */
    public class SaveResponseThread extends Thread {
        public Context context;
        public String feedBackText;
        public int feedBackType;

        public SaveResponseThread(Context context, String feedBackText, int feedBackType) {
            this.context = context;
            this.feedBackText = feedBackText;
            this.feedBackType = feedBackType;
        }

        public void run() {
            super.run();
            try {
                SendToNewApi sendToNewApi = new SendToNewApi(this.context);
                final String result = sendToNewApi.saveUserFeedBackData(context, feedBackText, feedBackType);

                // Toasts, dialog dismissal and event posting run on the main thread through this
                // handler.
                Handler handler = new Handler(context.getMainLooper());

                handler.post(new Runnable() {
                    public void run() {

                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            // A null or blank response closes only the progress dialog. The
                            // feedback dialog stays open with a generic error toast.
                            if (result == null || result.trim().isEmpty()) {
                                Toast.makeText(context, context.getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                            } else {

                                Gson gson = new Gson();
                                UserFeedBackResponse userFeedBackResponse = gson.fromJson(result, UserFeedBackResponse.class);

                                // OT000 marks success. The feedback dialog is closed, the cancel
                                // time is recorded, the cart drop timer is reset, and event 200 is
                                // posted for this row.
                                if (userFeedBackResponse.getErrorCode().equalsIgnoreCase(SyncApiConstants.OT000)) {

                                    try {
                                        // feedBackDialog may not be set. The failure is swallowed
                                        // so the remaining success steps still run.
                                        feedBackDialog.dismiss();
                                    } catch (Exception e) {

                                    }
                                    AccountCommon.setlastTimeCardCancelled(context);
                                    AccountCommon.setCartDropTimer(context, 0);
                                    EventBusContext ebtc = new EventBusContext(200, rowIndex, null);
                                    eventBus.post(ebtc);

                                } else {
                                    // Any other error code shows the server's message and leaves
                                    // the feedback dialog open.
                                    Toast.makeText(context, userFeedBackResponse.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {


                        }
                    }
                });
            } catch (Exception e) {

            }

        }
    }

    /**
     * Countdown for a test card. In state 1 it counts down to the start, and in state 2 to the
     * end. Any other state leaves the views untouched on tick and on finish.
     */
    public class CountDownTimerAits extends CountDownTimer
    {
        private TextView txtViewInfo;
        private int aitsState; // 1 if not started 2 if started
        private TextView actionButton;
        private TextView actionButtonGrey;

        /**
         * aitsState is unboxed here, so a null value throws.
         */
        public CountDownTimerAits(long startTime, int interval, TextView txtViewInfo, Integer aitsState, TextView actionButton, TextView actionButtonGrey)
        {
            super(startTime, interval);
            this.txtViewInfo = txtViewInfo;
            this.aitsState = aitsState;
            this.actionButton = actionButton;
            this.actionButtonGrey = actionButtonGrey;
        }

        @Override
        public void onFinish()
        {
            // When the start countdown ends, the active start button replaces the grey one.
            if(aitsState == 1)
            {
                // set updated message when timer is finished
                txtViewInfo.setText(context.getString(R.string.start_now));
                actionButton.setText(context.getString(R.string.start));
                actionButton.setVisibility(View.VISIBLE);
                actionButtonGrey.setVisibility(View.GONE);
            }
            else if(aitsState == 2)
            {
                actionButtonGrey.setText(context.getString(R.string.view_details));
                actionButtonGrey.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                txtViewInfo.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTick(long millis)
        {
            try
            {
                // Each unit is taken off before the next smaller one is read. This keeps hours at
                // 0-23 and minutes and seconds at 0-59. For example, 90,061,000 ms gives 1 day,
                // then 01, 01 and 01.
                long days = TimeUnit.MILLISECONDS.toDays(millis);
                millis -= TimeUnit.DAYS.toMillis(days);
                long hour = TimeUnit.MILLISECONDS.toHours(millis);
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
                String hourString = String.format(Locale.ENGLISH, "%02d", hour);
                millis -= TimeUnit.HOURS.toMillis(hour);
                long min = TimeUnit.MILLISECONDS.toMinutes(millis);
                String minString = String.format(Locale.ENGLISH, "%02d", min);
                millis -= TimeUnit.MINUTES.toMillis(min);
                long sec = TimeUnit.MILLISECONDS.toSeconds(millis);
                String secString = String.format(Locale.ENGLISH, "%02d", sec);
                String info;
                if(aitsState == 1)
                {
                    if(days > 0)
                    {
                        info = context.getString(R.string.test_starts_in);
                        // Whole days are shown one higher, so any partial day counts as a full
                        // day. For example, 90,061,000 ms left shows "2 days", not 1 day 01:01:01.
                        info = info.concat(" " + (days + 1) + " ");
                        info = info.concat(context.getString(R.string.days).concat(""));
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        txtViewInfo.setText(boldInfo);
                    }
                    else if(days == 0)
                    {
                        info = context.getString(R.string.test_starts_in);
                        info = info.concat(" " + hourString + " : " + minString + " : " + secString);
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        ForegroundColorSpan boldColor = new ForegroundColorSpan(Color.RED);
                        // The red span starts one past the raw prefix length to skip the space
                        // added before the clock. This assumes fromHtml keeps the prefix's length.
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        boldInfo.setSpan(boldColor, context.getString(R.string.test_starts_in).length()+1, boldInfo.length(), 33);
                        txtViewInfo.setText(boldInfo);
                    }
                }
                else if(aitsState == 2)
                {
                    if(days > 0)
                    {
                        info = context.getString(R.string.test_ends_in);
                        info = info.concat(" " + (days + 1) + " ");
                        info = info.concat(context.getString(R.string.days).concat(" "));
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        txtViewInfo.setText(boldInfo);
                    }
                    else if(days == 0)
                    {
                        info = context.getString(R.string.test_ends_in);
                        info = info.concat(" " + hourString + " : " + minString + " : " + secString + " ");
                        SpannableString boldInfo = new SpannableString(CommonUtils.fromHtml(info));
                        ForegroundColorSpan boldColor = new ForegroundColorSpan(Color.RED);
                        boldInfo.setSpan(boldColor, context.getString(R.string.test_ends_in).length()+1, boldInfo.length(), 33);
                        txtViewInfo.setText(boldInfo);
                    }
                }
            }
            catch(Exception exp)
            {

            }
        }
    }

    /**
     * Grid adapter over an insertion-ordered map. A grid position selects the key at that index in
     * the map's iteration order.
     */
    public class GridIconDrivenMenu extends BaseAdapter
    {
        public LinkedHashMap<String,IconMenuCardTplItem> data;
        public boolean drawAll;
        public int itemCount;

        public GridIconDrivenMenu(LinkedHashMap<String, IconMenuCardTplItem> data, int itemCount,boolean drawAllArg)
        {
            this.data = data;
            this.itemCount = itemCount;
            this.drawAll = drawAllArg;
        }

        @Override
        public int getCount()
        {
            // An itemCount of 0 means no limit. Otherwise the count is capped at the map size. For
            // example, itemCount 6 with 4 entries gives 4.
            if(drawAll || itemCount == 0)
                return data.size();
            else
                return itemCount <= data.size() ? itemCount : data.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the mapped item.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View gridView;
            gridView = inflater.inflate(R.layout.icon_menu_card_tpl_item, parent, false);
            try
            {
                ImageView imageView = (ImageView)gridView.findViewById(R.id.image_view_dc);
                TextView textView = (TextView) gridView.findViewById(R.id.text_view_dc);
                TextView textViewKeyCounter = (TextView) gridView.findViewById(R.id.countKeys);
                if(dynamicCardsRow.getSubType() != null)
                {
                    // The key counter is shown only for rows with a sub type and a stored count
                    // above zero.
                    if(OTPreferenceManager.instance().getNotificationKeyCounter(data.keySet().toArray()[position].toString()) > 0)
                    {
                        new DynamicCardsUtils(context).handleKeyCounter(textViewKeyCounter,data.keySet().toArray()[position].toString());
                    }
                }
                textView.setText(data.get(data.keySet().toArray()[position]).getTitle());
                // An icon is loaded only for a non-null, non-empty URL. Otherwise the image view
                // keeps whatever the layout gives it.
                if(data.get(data.keySet().toArray()[position]).getIconUrl()  != null)
                    if(!data.get(data.keySet().toArray()[position]).getIconUrl().equalsIgnoreCase(""))
                    {
                        // The default icon, chosen by key and sub type, is both the placeholder
                        // while loading and the image shown on failure.
                        int idefaultICon = new DynamicCardsUtils(context).getIconId(data.keySet().toArray()[position].toString(),dynamicCardsRow.getSubType());
                        // Icons are scaled to fit within 70x70 without cropping.
                        Picasso.with(context).load(data.get(data.keySet().toArray()[position]).getIconUrl()).resize(70,70).centerInside()
                                .error(idefaultICon)
                                .placeholder(idefaultICon)
                                .into(imageView);
                    }
            }
            catch(Exception exp)
            {
            }
            return gridView;
        }
    }

    /**
     * User upcoming mock test card that are category wise
     * RecyclerView adapter for upcoming exam or topic cards. Rows are redrawn through refreshCard
     * using holders kept by position in integerMyViewHolderMap.
     */
    public class UserUpcomingExamMockTestCardAdapter extends RecyclerView.Adapter<UserUpcomingExamMockTestCardAdapter.MyViewHolder>
    {
        private LinkedHashMap<String,UpcomingExamItems> upcomingExams;
        /**
         * Holders keyed by adapter position, filled during binding.
         */
        private Map<Integer, MyViewHolder> integerMyViewHolderMap;
        public LinkedHashMap<String,TopicsItems> topics;

        public UserUpcomingExamMockTestCardAdapter(LinkedHashMap<String,UpcomingExamItems> upcomingExams,LinkedHashMap<String,TopicsItems> topics)
        {
            this.upcomingExams = upcomingExams;
            integerMyViewHolderMap = new LinkedHashMap<>();
            this.topics = topics;
        }

        @Override
        public int getItemCount()
        {
            if(topics != null && topics.size() > 0)
                return topics.size();
            else if (upcomingExams != null && upcomingExams.size() > 0)
                return upcomingExams.size();
            else
                return 0;
        }

        public void refreshCard(int position, Map.Entry<String,UpcomingExamItems> holder, Map.Entry<String,TopicsItems> topicsEntry)
        {
            if(holder != null)
            {
                // The position comes from the key's insertion order in upcomingExams. A key that
                // is not present gives -1, and nothing is updated.
                int index = new ArrayList<String>(upcomingExams.keySet()).indexOf(holder.getKey());
                // Only holders already stored in this map under that position are refreshed. Other
                // rows keep their current state.
                if (integerMyViewHolderMap != null && integerMyViewHolderMap.containsKey(index)) {
                    MyViewHolder menu = integerMyViewHolderMap.get(index);
                    String title = holder.getValue().getExamInstanceName();
                    final int totalTests = holder.getValue().getTotalSumOfTest();
                    final int attemptCompleted = holder.getValue().getCountOfAttempt();

                    // A zero total returns before the division below. It also returns before the
                    // topicsEntry part of this method, so a topic passed in the same call is not
                    // refreshed.
                    if (holder.getValue().getTotalSumOfTest() == 0) {
                        menu.llDetails.setVisibility(View.GONE);
                        menu.llStartTest.setVisibility(View.GONE);
                        menu.attemptedRl.setVisibility(View.GONE);
                        menu.txtContinueAttempt.setVisibility(View.GONE);

                        menu.totalTestText.setText(context.getResources().getString(R.string.no_test_available));
                        return;

                    } else {
                        if (holder.getValue().getCountOfAttempt() > 0) {
                            menu.llDetails.setVisibility(View.GONE);
                            menu.llStartTest.setVisibility(View.GONE);
                            menu.attemptedRl.setVisibility(View.VISIBLE);

                            menu.totalTestText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, holder.getValue().getTotalSumOfTest(), holder.getValue().getTotalSumOfTest()));

                            // The multiply and divide are done on ints before the result is
                            // widened to float, so the fraction is dropped. For example, 2 of 3
                            // attempted gives 200 / 3 = 66, shown as "66%".
                            float percent = (holder.getValue().getCountOfAttempt() * 100) / holder.getValue().getTotalSumOfTest();
                            menu.txtPercentCmplt.setText(String.valueOf((int) percent).concat("%"));

                            // All tests attempted gives green styling, otherwise orange. The sub
                            // text is the same in both cases.
                            if (holder.getValue().getTotalSumOfTest() == holder.getValue().getCountOfAttempt()) {
                                menu.btnStart.setBackgroundResource(R.drawable.green_background_rounded_corners);
                                menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.green_shade_bright));
                                menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                                menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.green_shade_bright), PorterDuff.Mode.SRC_IN);
                                menu.prgBar.setProgress((int) percent);
                            } else {
                                menu.btnStart.setBackgroundResource(R.drawable.orange_background_rounded_corners);
                                menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.orange_shade));
                                menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                                menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.orange_shade), PorterDuff.Mode.SRC_IN);
                                menu.prgBar.setProgress((int) percent);
                            }
                            menu.llContinue.setVisibility(View.VISIBLE);

                            menu.upcmgSubText.setVisibility(View.VISIBLE);

                        } else {
                            menu.llContinue.setVisibility(View.GONE);
                            menu.llDetails.setVisibility(View.VISIBLE);
                            menu.llStartTest.setVisibility(View.VISIBLE);
                            menu.attemptedRl.setVisibility(View.GONE);

                            // full length test
                            if (holder.getValue().getCountOfFullLength() > 0) {
                                menu.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, holder.getValue().getCountOfFullLength(), holder.getValue().getCountOfFullLength()));
                                menu.fullLengthTest.setVisibility(View.VISIBLE);
                            } else {
                                menu.fullLengthTest.setVisibility(View.GONE);
                            }

                            // previous paper
                            if (holder.getValue().getCountOfpreviouspaper() > 0) {
                                menu.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, holder.getValue().getCountOfpreviouspaper(), holder.getValue().getCountOfpreviouspaper()));
                                menu.prevPaperCountText.setVisibility(View.VISIBLE);
                            } else {
                                menu.prevPaperCountText.setVisibility(View.GONE);
                            }

                            // sectional
                            if (holder.getValue().getCountOfSectional() > 0) {
                                menu.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.sectional_tests, holder.getValue().getCountOfSectional(), holder.getValue().getCountOfSectional()));
                                menu.sectionalCountText.setVisibility(View.VISIBLE);
                            } else {
                                menu.sectionalCountText.setVisibility(View.GONE);
                            }

                            // The student count is shown only above 100.
                            if (holder.getValue().getStudentsCount() > 100) {
                                menu.txtStudentCount.setText(context.getString(R.string.n_students, holder.getValue().getStudentsCount()));
                                menu.txtStudentCount.setVisibility(View.VISIBLE);
                            } else {
                                menu.txtStudentCount.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The listener is set on every refresh and replaces any earlier one. It reads
                    // the entry passed to this call.
                    menu.txtContinueAttempt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewTestListActivity.class);
                            Set<Map.Entry<String,UpcomingExamItems>> entry = upcomingExams.entrySet();
                            // The exam key must be a numeric string, or parseInt throws inside the
                            // click handler.
                            intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(holder.getKey()));
                            // CLEAR_TOP makes an existing NewTestListActivity in the task come to
                            // the front, dropping the activities above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            if(topicsEntry != null)
            {
                // Topic positions follow the insertion order of topics. This matches getItemCount,
                // which prefers topics when the map is non-empty.
                int index = new ArrayList<String>(topics.keySet()).indexOf(topicsEntry.getKey());
                if (integerMyViewHolderMap != null && integerMyViewHolderMap.containsKey(index)) {
                    MyViewHolder menu = integerMyViewHolderMap.get(index);
                    String title = topicsEntry.getValue().getSectionName();
                    final int totalTests = topicsEntry.getValue().getTotalTestCount();
                    final int attemptCompleted = topicsEntry.getValue().getCountOfAttempt();

                    if (topicsEntry.getValue().getCountOfAttempt() > 0) {
                        menu.llDetails.setVisibility(View.GONE);
                        menu.llStartTest.setVisibility(View.GONE);
                        menu.attemptedRl.setVisibility(View.VISIBLE);
                        menu.totalTestText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, topicsEntry.getValue().getTotalTestCount(), topicsEntry.getValue().getTotalTestCount()));

                        // Integer division as above. The percentage drops its fraction before the
                        // cast to float.
                        float percent = (topicsEntry.getValue().getCountOfAttempt() * 100) / topicsEntry.getValue().getTotalTestCount();
                        menu.txtPercentCmplt.setText(String.valueOf((int) percent).concat("%"));

                        if (topicsEntry.getValue().getTotalTestCount() == topicsEntry.getValue().getCountOfAttempt()) {
                            menu.btnStart.setBackgroundResource(R.drawable.green_background_rounded_corners);
                            menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.green_shade_bright));
                            menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                            menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.green_shade_bright), PorterDuff.Mode.SRC_IN);
                            menu.prgBar.setProgress((int) percent);
                        } else {
                            menu.btnStart.setBackgroundResource(R.drawable.orange_background_rounded_corners);
                            menu.txtPercentCmplt.setTextColor(ContextCompat.getColor(context, R.color.orange_shade));
                            menu.upcmgSubText.setText(context.getString(R.string.complete_your_test_to_beat_topper));
                            menu.prgBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.orange_shade), PorterDuff.Mode.SRC_IN);
                            menu.prgBar.setProgress((int) percent);
                        }
                        menu.llContinue.setVisibility(View.VISIBLE);
                        menu.upcmgSubText.setVisibility(View.VISIBLE);
                    } else {
                        menu.llContinue.setVisibility(View.GONE);
                        menu.llDetails.setVisibility(View.VISIBLE);
                        menu.llStartTest.setVisibility(View.VISIBLE);
                        menu.attemptedRl.setVisibility(View.GONE);

                        // full length test
                        if (topicsEntry.getValue().getCountOfFullLength() > 0) {
                            menu.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, topicsEntry.getValue().getCountOfFullLength(), topicsEntry.getValue().getCountOfFullLength()));
                            menu.fullLengthTest.setVisibility(View.VISIBLE);
                        } else {
                            menu.fullLengthTest.setVisibility(View.GONE);
                        }

                        // previous paper
                        if (topicsEntry.getValue().getCountOfpreviouspaper() > 0) {
                            menu.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, topicsEntry.getValue().getCountOfpreviouspaper(), topicsEntry.getValue().getCountOfpreviouspaper()));
                            menu.prevPaperCountText.setVisibility(View.VISIBLE);
                        } else {
                            menu.prevPaperCountText.setVisibility(View.GONE);
                        }

                        // sectional
                        if (topicsEntry.getValue().getCountOfSectional() > 0) {
                            menu.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.tests, topicsEntry.getValue().getCountOfSectional(), topicsEntry.getValue().getCountOfSectional()));
                            menu.sectionalCountText.setVisibility(View.VISIBLE);
                        } else {
                            menu.sectionalCountText.setVisibility(View.GONE);
                        }

                        if (topicsEntry.getValue().getStudentsCount() > 100) {
                            menu.txtStudentCount.setText(context.getString(R.string.n_students, topicsEntry.getValue().getStudentsCount()));
                            menu.txtStudentCount.setVisibility(View.VISIBLE);
                        } else {
                            menu.txtStudentCount.setVisibility(View.GONE);
                        }
                    }
                    menu.txtContinueAttempt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, NewTestListActivity.class);
                            Set<Map.Entry<String,TopicsItems>> entry = topics.entrySet();
                            // Unlike the exam branch, the topic key is passed as the raw string.
                            intent.putExtra(IntentConstants.TOPIC_ID, topicsEntry.getKey());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
        {
            if (upcomingExams != null && upcomingExams.size() > 0)
            {
                // Adapter position selects the key at that index in insertion order, so position
                // must be below the map's size. The key array is rebuilt on every bind, which
                // costs time linear in the map's size.
                final UpcomingExamItems items = upcomingExams.get(upcomingExams.keySet().toArray()[position]);
                if (items != null)
                {
                    // An empty short name falls back to the full instance name. A short name of
                    // only spaces is not empty and is shown as it is.
                    if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                    {
                        holder.upcomingExamTxtName.setText(items.getExamInstanceShortName());
                    }

                    else
                    {
                        holder.upcomingExamTxtName.setText(items.getExamInstanceName());
                    }

                    // Forced visible because a recycled holder may come from a row where this view
                    // was changed.
                    holder.upcomingExamTxtName.setVisibility(View.VISIBLE);

                    if (items.getCountOfFullLength() > 0)
                    {
                        holder.fullLengthTest.setVisibility(View.VISIBLE);
                        // The count both selects the plural form and fills the number in the
                        // string. For example, 1 gives the singular form and 3 gives the plural
                        // form with "3".
                        holder.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, items.getCountOfFullLength(), items.getCountOfFullLength()));
                    }

                    else
                    {
                        holder.fullLengthTest.setVisibility(View.GONE);
                    }

                    if (items.getCountOfpreviouspaper() > 0)
                    {
                        holder.prevPaperCountText.setVisibility(View.VISIBLE);
                        holder.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, items.getCountOfpreviouspaper(), items.getCountOfpreviouspaper()));
                    }

                    else
                    {
                        holder.prevPaperCountText.setVisibility(View.GONE);
                    }

                    if (items.getCountOfSectional() > 0)
                    {
                        holder.sectionalCountText.setVisibility(View.VISIBLE);
                        holder.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.sectional_tests, items.getCountOfSectional(), items.getCountOfSectional()));
                    }

                    else
                    {
                        holder.sectionalCountText.setVisibility(View.GONE);
                    }

                    // The strict comparison means a count of exactly 100 is hidden. Only 101 and
                    // above are shown.
                    if (items.getStudentsCount() > 100)
                    {
                        holder.txtStudentCount.setVisibility(View.VISIBLE);
                        holder.txtStudentCount.setText(context.getString(R.string.n_students, items.getStudentsCount()));
                    }
                    else
                    {
                        holder.txtStudentCount.setVisibility(View.GONE);
                    }

                    holder.btnStart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, NewTestListActivity.class);

                            @SuppressWarnings("unchecked")
                            Map.Entry<Object, UpcomingExamItems> mEntry = (Map.Entry<Object, UpcomingExamItems>)upcomingExams.entrySet().toArray()[position];

                            // The exam key must parse as an integer, or this throws
                            // NumberFormatException inside the click handler. Topic keys below are
                            // passed on as strings.
                            intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(mEntry.getKey().toString()));
                            // CLEAR_TOP finishes activities above an existing NewTestListActivity
                            // in the task instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }

                // Only the first holder bound to each position is kept. A recycled holder rebound
                // to a position that is already stored does not replace the stored one.
                if (!integerMyViewHolderMap.containsKey(position))
                {
                    integerMyViewHolderMap.put(position, holder);
                }
            }

            // This is not an else branch. When both maps hold entries, this block runs after the
            // exam block on the same holder and its text, counts and click listener replace the
            // exam values.
            if (topics != null && topics.size() > 0)
            {
                final TopicsItems items = topics.get(topics.keySet().toArray()[position]);

                if (items != null)
                {
                    holder.upcomingExamTxtName.setText(items.getSectionName());

                    holder.upcomingExamTxtName.setVisibility(View.VISIBLE);

                    if (items.getCountOfFullLength() > 0)
                    {
                        holder.fullLengthTest.setVisibility(View.VISIBLE);
                        holder.fullLengthTest.setText(context.getResources().getQuantityString(R.plurals.full_length_tests, items.getCountOfFullLength(), items.getCountOfFullLength()));
                    }

                    else
                    {
                        holder.fullLengthTest.setVisibility(View.GONE);
                    }

                    if (items.getCountOfpreviouspaper() > 0)
                    {
                        holder.prevPaperCountText.setVisibility(View.VISIBLE);
                        holder.prevPaperCountText.setText(context.getResources().getQuantityString(R.plurals.previous_year_papers, items.getCountOfpreviouspaper(), items.getCountOfpreviouspaper()));
                    }

                    else
                    {
                        holder.prevPaperCountText.setVisibility(View.GONE);
                    }

                    if (items.getCountOfSectional() > 0)
                    {
                        holder.sectionalCountText.setVisibility(View.VISIBLE);
                        // Topic sectional counts use the plurals.tests resource, not
                        // sectional_tests as exams do.
                        holder.sectionalCountText.setText(context.getResources().getQuantityString(R.plurals.tests, items.getCountOfSectional(), items.getCountOfSectional()));
                    }

                    else
                    {
                        holder.sectionalCountText.setVisibility(View.GONE);
                    }

                    if (items.getStudentsCount() > 100)
                    {
                        holder.txtStudentCount.setVisibility(View.VISIBLE);
                        holder.txtStudentCount.setText(context.getString(R.string.n_students, items.getStudentsCount()));
                    }

                    else
                    {
                        holder.txtStudentCount.setVisibility(View.GONE);
                    }

                    holder.btnStart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, NewTestListActivity.class);

                            @SuppressWarnings("unchecked")
                            Map.Entry<Object, TopicsItems> mEntry = (Map.Entry<Object, TopicsItems>) topics.entrySet().toArray()[position];

                            // Topic ids travel as strings under TOPIC_ID, unlike exam ids, which
                            // are sent as int.
                            intent.putExtra(IntentConstants.TOPIC_ID, mEntry.getKey().toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    });
                }

                if (!integerMyViewHolderMap.containsKey(position))
                {
                    integerMyViewHolderMap.put(position, holder);
                }
            }
        }


        @Override
        @NonNull
        public UserUpcomingExamMockTestCardAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = null;
            // attachToRoot is false because RecyclerView attaches the item view itself.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upcoming_mocktest_not_attempted_card, parent, false);

            return new UserUpcomingExamMockTestCardAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds the views of the mock test card layout. Lookups that find no matching id leave the
         * field null.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public TextView upcomingExamTxtName, upcmgSubText;
            public TextView fullLengthTest, prevPaperCountText;
            public TextView sectionalCountText, txtStudentCount;
            public TextView btnStart;

            // Views for already attempted exams
            public RelativeLayout attemptedRl;
            public LinearLayout llDetails, llStartTest, llContinue;
            public TextView totalTestText, txtPercentCmplt;
            public ProgressBar prgBar;
            public TextView txtContinueAttempt;

            private View view;

            public MyViewHolder(View view)
            {
                super(view);

                this.view = view;
                upcomingExamTxtName = (TextView) view.findViewById(R.id.upcoming_exam_text);
                upcmgSubText = (TextView) view.findViewById(R.id.upcoming_exam_subtext);

                fullLengthTest = (TextView)view.findViewById(R.id.txt_full_length);
                prevPaperCountText = (TextView)view.findViewById(R.id.txt_prev_paper);

                sectionalCountText = (TextView)view.findViewById(R.id.txt_sectional_count);

                txtStudentCount = (TextView)view.findViewById(R.id.txt_attempt_count);
                btnStart = (TextView) view.findViewById(R.id.button_start);

                attemptedRl = (RelativeLayout)view.findViewById(R.id.attempted_rl);
                totalTestText = (TextView)view.findViewById(R.id.no_of_test);
                txtPercentCmplt = (TextView)view.findViewById(R.id.percent_complete);
                prgBar = (ProgressBar)view.findViewById(R.id.progressbar);

                txtContinueAttempt = (TextView)view.findViewById(R.id.btn_continue);

                llDetails = (LinearLayout)view.findViewById(R.id.llDetails);
                llStartTest = (LinearLayout)view.findViewById(R.id.ll_start_test);
                llContinue = (LinearLayout)view.findViewById(R.id.continue_ll);
            }

            /**
             * GONE removes the row from layout, not only from sight, so it takes no space.
             */
            public void hideView()
            {
                if (view != null)
                {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One header card per exam, or per topic when there are no exams. Both maps are shared by
     * reference with the caller.
     */
    public class UpcomingHeaderAdapter extends RecyclerView.Adapter
    {
        public LinkedHashMap<String, UpcomingExamItems> upcomingExams;
        public LinkedHashMap<String, TopicsItems> topics;

        public UpcomingHeaderAdapter(LinkedHashMap<String, UpcomingExamItems> upcomingExams, LinkedHashMap<String, TopicsItems> topics)
        {
            this.upcomingExams = upcomingExams;
            this.topics = topics;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_header_card, parent, false);
            return new UpcomingHeaderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            UpcomingHeaderViewHolder viewHolder = (UpcomingHeaderViewHolder) holder;

            // Any failure while binding leaves the card as it was, including text left from a
            // recycled row.
            try
            {
                // Exams take priority over topics, which matches getItemCount. Topics are bound
                // only when no exam is present.
                if (upcomingExams != null && upcomingExams.size() > 0)
                {
                    final UpcomingExamItems items = upcomingExams.get(upcomingExams.keySet().toArray()[position]);

                    try
                    {
                        // With Marathi selected, the count is read under the English language id.
                        // Every other language reads it under its own medium type. If that key is
                        // absent, the title and count views are not touched.
                        if (LanguageManager.isMarathiLanguage(context))
                        {
                            if (items != null && items.getTotalTestCountMap() != null && items.getTotalTestCountMap().size() > 0 &&
                                    items.getTotalTestCountMap().containsKey(String.valueOf(EnglishLangConstants.LANG_ID)))
                            {
                                if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceShortName());
                                } else
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceName());
                                }
                                // The map value is unboxed twice: once to choose the plural form
                                // and once as the number shown. A null value throws, and the inner
                                // catch absorbs it.
                                viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, items.getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)), items.getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID))));
                            }
                        }
                        else
                        {
                            if (items != null && items.getTotalTestCountMap() != null && items.getTotalTestCountMap().size() > 0 &&
                                    items.getTotalTestCountMap().containsKey(String.valueOf(LanguageManager.getLanguageMediumType(context))))
                            {
                                if (items.getExamInstanceShortName() != null && !items.getExamInstanceShortName().equalsIgnoreCase(""))
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceShortName());
                                } else
                                {
                                    viewHolder.titleText.setText(items.getExamInstanceName());
                                }
                                viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline, items.getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context))), items.getTotalTestCountMap().get(String.valueOf(LanguageManager.getLanguageMediumType(context)))));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        // Ignored: the click listener is still set below
                    }
                    // This is set after the inner try, so the card stays clickable even when the
                    // title or count could not be filled.
                    viewHolder.cardView.setOnClickListener(new UpcomingExamClickListener(this, position));
                }

                else if (topics != null && topics.size() > 0)
                {
                    // A null entry still gets a click listener, while its text is left unchanged.
                    final TopicsItems topicsItems = topics.get(topics.keySet().toArray()[position]);

                    if (topicsItems != null)
                    {
                        viewHolder.titleText.setText(topicsItems.getSectionName());
                        viewHolder.testCountText.setText(context.getResources().getQuantityString(R.plurals.test_sameline,
                                topicsItems.getTotalTestCount(), topicsItems.getTotalTestCount()));
                    }

                    viewHolder.cardView.setOnClickListener(new TopicClickListener(this, position));
                }
            }
            catch (Exception ex)
            {
                // Ignored: the card is left as it is
            }
        }

        @Override
        public int getItemCount()
        {
            // Must follow the same priority as onBindViewHolder. Otherwise positions would index
            // into the wrong map.
            if (upcomingExams != null && upcomingExams.size() > 0)
            {
                return upcomingExams.size();
            }

            else if (topics != null && topics.size() > 0)
            {
                return topics.size();
            }

            return 0;
        }

        public class UpcomingHeaderViewHolder extends RecyclerView.ViewHolder
        {
            public TextView titleText, testCountText;
            public CardView cardView;

            public UpcomingHeaderViewHolder(View itemView)
            {
                super(itemView);
                titleText = (TextView)itemView.findViewById(R.id.upcoming_exam_text);
                testCountText = (TextView)itemView.findViewById(R.id.no_of_test_text);
                cardView = (CardView)itemView.findViewById(R.id.card_view);
            }
        }
    }
}
