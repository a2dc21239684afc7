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

/**
 * Class to draw the different UI in the dynamic cards
 */
public class DrawDynamicCardUI {

    public View swipeableCards;
    Context context;
    public int rowIndex;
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
    private PremiumModelData premiumModelData;
    public EventBus eventBus;
    private LinearLayoutManager liveVideoslayoutManager;
    private YoutubeVideosThumbnailAdapter homeVideosThumbnailAdapter;
    private LinearLayout llCardLayout;
    private ProgressDialog pDialog;
    private PdfDownloadAdapter capdfAdapter;
    public LinearLayout followUnfollowCard;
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

}
