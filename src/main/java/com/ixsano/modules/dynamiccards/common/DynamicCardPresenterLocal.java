/*
 * Turns a dynamic card row into Android views for a feed of cards, in two stages. handleCards maps
 * the row's type string to a card code and starts one worker thread. That thread reads Room
 * tables, cached data or the network, clears the row's data and puts a freshly built card model at
 * index 0, then posts a Runnable to the main looper. The Runnable draws index 0 through
 * callTemplateDrawFunction, which hands the model to a new DrawDynamicCardUI, and posts an
 * EventBusContext with code 200, this presenter's rowIndex and the view, or null when no card
 * should show. The callInteraction methods instead lay out all items of a row as a list, carousel
 * or swipe deck.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.Threads.MockTestAttemptCountresponse;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.PackageConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.CATrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.CartDropFlowCard;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabExamTopicCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabGuestLoginCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabLetsBeginCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabPerformanceCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabResumeCard;
import com.ixsano.modules.dynamiccards.cards.NextActivityCardTemplate;
import com.ixsano.modules.dynamiccards.cards.OTYoutubeVideoCard;
import com.ixsano.modules.dynamiccards.cards.RecommendationCardHorizontalScrollable;
import com.ixsano.modules.dynamiccards.cards.TestDashMockCard;
import com.ixsano.modules.dynamiccards.cards.TestDashNextActivityCard;
import com.ixsano.modules.dynamiccards.cards.TestDashTopicCard;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingMockCard;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingTopicCard;
import com.ixsano.modules.dynamiccards.cards.TestTopicMockCardV2;
import com.ixsano.modules.dynamiccards.cards.TestTopicUpcomingExamV2;
import com.ixsano.modules.dynamiccards.model.UserUpcomingExamModel;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.plus.TyariPlusRenewCardTemplate;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeAttemptLastSevenDayModel;
import com.ixsano.modules.practice.model.PracticeTabLocalDayWiseData;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.model.ViewHolderCardUpdate;
import com.ixsano.modules.practiceV2.m.model.ViewHolderResumeCardUpdate;
import com.ixsano.modules.profile.ProfileInputCommon;
import com.ixsano.modules.profile.ProfileInputShowModel;
import com.ixsano.modules.youtubeVideos.common.VideoDatabaseCommon;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.packages.PackageCommon;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.carouselview.CarouselView;
import com.ixsano.ui.carouselview.ViewListener;
import com.ixsano.ui.swipedeck.SwipeDeck;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.PreferenceHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DynamicCardPresenterLocal {
    /**
     * Holds the deck built by the latest drawSwipeableCardsInteraction call;
     * SwipeDeckAdapter.getView resizes the view in this field, so a second swipe row drawn by the
     * same presenter takes over the resizing from the first.
     */
    public View swipeableCards = null;
    /**
     * Used from worker threads for its main looper, string resources and preferences. The practice
     * loaders also cast it to LifecycleOwner to observe LiveData, so those paths need a context
     * that is a LifecycleOwner; any other context makes the cast throw.
     */
    public Context context;
    /**
     * Every result is posted here as an EventBusContext carrying rowIndex, which is what ties a
     * card view, or a null answer, to the row that asked for it.
     */
    public EventBus eventBus;
    private LayoutInflater inflater;
    /**
     * Copied into each DrawDynamicCardUI and each posted event, so one presenter serves exactly
     * one row index.
     */
    public int rowIndex;

    /**
     * The inflater is taken once from the given context and reused by every draw method of this
     * presenter and its inner workers.
     */
    public DynamicCardPresenterLocal(Context context, EventBus eventBus, int rowIndex) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventBus = eventBus;
        this.rowIndex = rowIndex;
    }

    // Ranks a plan type, lowest first.
    private int getTypeValue(String type) {
        // Matching ignores case, so "free" and "FREE" both rank 0 and "ultimate" ranks 3; any
        // other name, such as "Pro", ranks 4, above Ultimate.
        if (type.equalsIgnoreCase("Free")) {
            return 0;
        } else if (type.equalsIgnoreCase("Starter")) {
            return 1;
        } else if (type.equalsIgnoreCase("Medium")) {
            return 2;
        } else if (type.equalsIgnoreCase("Ultimate")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Chooses how all items of the row are arranged; each branch builds one item view per entry of
     * the row's data through callTemplateDrawFunction, drawn with the row's own type.
     */
    public View callInteractionDrawFunction(String interactionType, String layoutType, DynamicCardsRow dynamicCardsRow) throws Exception {

        View result = null;

        // A missing interaction type falls back to the plain vertical list, so rows without this
        // field still render.
        if (interactionType == null) {
            interactionType = "TEMPLATE_INTERACTION_LIST";
        }

        switch (interactionType) {
            case "TEMPLATE_INTERACTION_LIST":
                result = drawListInteraction(layoutType, dynamicCardsRow);
                break;

            case "TEMPLATE_INTERACTION_CROUSEL":
                result = drawCarouselCardsInteraction(layoutType, dynamicCardsRow);
                break;

            case "TEMPLATE_INTERACTION_SWIPE":
                result = drawSwipeableCardsInteraction(layoutType, dynamicCardsRow);
                break;

            // An unrecognised interaction type yields null rather than throwing; the caller gets
            // no view for the row.
            default:
                break;
        }

        return result;
    }

    /**
     * Returns the custom vertical layout from getVerticalListView with no card views inside, for
     * callers that fill it themselves.
     */
    public View callInteractionDrawFunctionCustom() throws Exception {
        View result = null;
        result = getVerticalListView();
        return result;
    }

    /**
     * Draws one item of a row: the row type picks the drawing method, and the item at index must
     * be an instance of the model class that method expects, otherwise the result stays null. A
     * new DrawDynamicCardUI is built for each call with this presenter's context, bus and rowIndex
     * plus the row and the index. The workers call this with index 0 after inserting their model
     * there; the list, carousel and swipe layouts call it for every position of the row.
     */
    public View callTemplateDrawFunction(final int index, String type, DynamicCardsRow dynamicCardsRow, ViewGroup viewGroup) throws Exception {

        View result = null;

        switch (type) {
            // This case does not test the item's class, so it draws whatever the row holds at
            // index, and also for code 33 where the row data is left as it arrived.
            case "GENERIC_APP_INVITITION_CARD":
                result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawPracticeTabInvitationCard();
                break;

            case "EXAM_TOPIC_PRACTICE_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabExamTopicCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).
                            drawPracticeTabExamTopicCard((DynamicPracticeTabExamTopicCard) dynamicCardsRow.getData().get(index));
                }

                break;

            case "MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE":

                if (dynamicCardsRow.getData().get(index) instanceof RecommendationCardHorizontalScrollable) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).
                            drawRecommendationCardHorizontalScrollable((RecommendationCardHorizontalScrollable) dynamicCardsRow.getData().get(index));
                }

                break;

            case "LAST_STATUS_PRACTICE_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabResumeCard) {

                }

                break;

            // The lets-begin model draws the home card without passing the model along; the
            // drawing method receives only the row and index through its constructor.
            case "START_PRACTICE_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabLetsBeginCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawPracticeTabHomeCard();
                } else if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabGuestLoginCard) {

                }

                break;

            case "TOPIC_PROGRESS_PRACTICE_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabLetsBeginCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawPracticeTabHomeCard();
                } else if (dynamicCardsRow.getData().get(index) instanceof DynamicPracticeTabGuestLoginCard) {

                }

                break;

            case "TEST_DASH_UPCOMING_MOCK_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof TestDashUpcomingMockCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashUpcomingMockCard((TestDashUpcomingMockCard) dynamicCardsRow.getData().get(index));
                }

                break;

            case "TEST_DASH_UPCOMING_TOPIC_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof TestDashUpcomingTopicCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashUpcomingTopicCard((TestDashUpcomingTopicCard) dynamicCardsRow.getData().get(index));
                }
                break;

            case "NEXT_ACTIVITY_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof NextActivityCardTemplate) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawNextActivityCard((NextActivityCardTemplate) dynamicCardsRow.getData().get(index));
                }

                break;

            case "TEST_DASH_MOCK_CARD":

                if (dynamicCardsRow.getData().get(index) instanceof TestDashMockCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashMockCard((TestDashMockCard) dynamicCardsRow.getData().get(index));
                }

                break;

            case "CART_DROP_FLOW_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof CartDropFlowCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawCartDropFlowCard();
                }
                break;

            case "TYARI_PLUS_RENEW_MESSAGE_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof TyariPlusRenewCardTemplate) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).
                            drawTyarPlusRenewCard((TyariPlusRenewCardTemplate) dynamicCardsRow.getData().get(index));
                }
                break;

            case "TEST_DASH_TOPIC_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof TestDashTopicCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).
                            drawTestDashTopicCard((TestDashTopicCard) dynamicCardsRow.getData().get(index));
                }
                break;

            case "YOUTUBE_VIDEO_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof OTYoutubeVideoCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).
                            drawOTYoutubeVideoCard((OTYoutubeVideoCard) dynamicCardsRow.getData().get(index));
                }
                break;

            case "PROFILE_CARD_TEMPLATE":

                if (dynamicCardsRow.getData().get(index) instanceof ProfileInputShowModel) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawProfileInputCard();
                }
                break;

            case "TEST_DASH_NEXT_ACTIVITY_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof TestDashNextActivityCard) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashboardNextActivityCard((TestDashNextActivityCard) dynamicCardsRow.getData().get(index));
                }
                break;

            // This V2 header type draws the TestDashUpcomingExamV2 that
            // HandleTestDashUpcomingMockCard puts at index 0 for TEST_DASH_MOCK_CARD_V2 rows.
            case "TEST_DASH_MOCK_CARD_V2":
                if (dynamicCardsRow.getData().get(index) instanceof TestDashUpcomingExamV2) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashUpcomingMockHeaderCard((TestDashUpcomingExamV2) dynamicCardsRow.getData().get(index));
                }
                break;

            // HandleTestDashUpcomingTopicCard builds the TestTopicMockCardV2 this case expects
            // when the row type is TEST_DASH_TOPIC_CARD_V2.
            case "TEST_DASH_TOPIC_CARD_V2":
                if (dynamicCardsRow.getData().get(index) instanceof TestTopicMockCardV2) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestTopicUpcomingMockHeaderCard((TestTopicMockCardV2) dynamicCardsRow.getData().get(index));
                }
                break;

            case "CA_TRENDING_CARD":
                if (dynamicCardsRow.getData().get(index) instanceof CATrendingCardTemplate) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawCATrendingCard((CATrendingCardTemplate) dynamicCardsRow.getData().get(index));
                }
                break;
            // Unknown types, including the two upcoming V2 types that the private overload below
            // draws, return null here.
            default:
                break;
        }

        return result;
    }

    /**
     * Builds an auto-sliding carousel with one page per row item; pages are drawn only when the
     * CarouselView asks for a position through the listener.
     */
    public View drawCarouselCardsInteraction(String layoutType, final DynamicCardsRow dynamicCardsRow) throws Exception {

        View carouselLayout = inflater.inflate(R.layout.carousel_layout, null);

        final CarouselView carousel = (CarouselView) carouselLayout.findViewById(R.id.carouselView);

        // Slides change every 3000 ms, and the 6 dp indicator margin is converted to pixels for
        // the current screen density before it is set.
        carousel.setPageCount(dynamicCardsRow.getData().size());
        carousel.setSlideInterval(3000);
        carousel.setIndicatorMarginVertical(Utils.getPixelsFromDp(this.context, 6));

        carousel.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {

                View customView = null;

                try {
                    // Each page is drawn with the row's own type for the requested position, so
                    // all pages of a carousel share one template.
                    customView = callTemplateDrawFunction(position, dynamicCardsRow.getType(), dynamicCardsRow, null);
                    final View finalCustomView = customView;
                    // A page's height is known only after layout, so a one-shot global layout
                    // listener measures the page once it has been laid out and resizes the
                    // carousel to fit.
                    customView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            carousel.invalidate();
                            // Removing the listener first stops later layout passes, including the
                            // one the resize below triggers, from running this code again and
                            // looping.
                            finalCustomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // Measures with at most 1080 px of width and unbounded height, so the
                            // result is the page's natural height for that width.
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            finalCustomView.measure(widthSpec, heightSpec);

                            // The whole carousel layout takes the page height plus 50 px; a page
                            // measured at 400 px makes it 450 px tall. Each page that lays out
                            // resizes it again, so the last page laid out sets the final height.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    finalCustomView.getMeasuredHeight() + 50);
                            carouselLayout.setLayoutParams(params);
                        }
                    });

                } catch (Exception exp) {
                }

                // If the draw returned null, registering the listener throws and the catch
                // swallows it, so the page view handed back is null; any other draw failure is
                // swallowed the same way.
                return customView;
            }
        });

        return carouselLayout;
    }

    /**
     * Adds one card view per item, in data order, to the inner LinearLayout of the vertical
     * layout; any failure to draw an item propagates to the caller, which gets no partial layout.
     */
    public View drawListInteraction(String layoutType, DynamicCardsRow dynamicCardsRow) throws Exception {

        View listCardsLayout = inflater.inflate(R.layout.dynamic_layout_vertical, null);

        LinearLayout dynamicLayout = (LinearLayout) listCardsLayout.findViewById(R.id.dynamicLayout);

        for (int i = 0; dynamicCardsRow.getData().size() > i; i++) {
            View temp = callTemplateDrawFunction(i, dynamicCardsRow.getType(), dynamicCardsRow, null);

            // Each card fills the width and wraps its height; setMargins takes raw pixels, so the
            // 16 px margins on every side look smaller on denser screens.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(16,16,16,16);

            temp.setLayoutParams(param);

            dynamicLayout.addView(temp);
        }

        return listCardsLayout;
    }

    /**
     * Draws only the item at position, gives it the same full-width layout and 16 px margins as
     * drawListInteraction, appends it to the given container and returns the same view, so a
     * caller can build a row card by card.
     */
    public View drawListInteractionOneByOne(DynamicCardsRow dynamicCardsRow, int position,LinearLayout llmainContainer) throws Exception {

                View temp = callTemplateDrawFunction(position, dynamicCardsRow.getType(), dynamicCardsRow, null);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(16,16,16,16);
            temp.setLayoutParams(param);

            llmainContainer.addView(temp);
        return temp;
    }

    /**
     * Builds a swipe deck over the row's items and hides the deck once every card has been swiped
     * away, left and right counting alike.
     */
    public View drawSwipeableCardsInteraction(String layoutType, final DynamicCardsRow dynamicCardsRow) throws Exception {
        // A one-element array lets the callbacks decrement a count captured from this method; with
        // three items the deck hides on the third swipe.
        final int[] remainingCard = {dynamicCardsRow.getData().size()};
        // Stored in the field so SwipeDeckAdapter.getView can resize this deck to the height of
        // each card it draws.
        swipeableCards = inflater.inflate(R.layout.swipeable_card_layout, null);

        // An empty row gets a deck that is inflated but GONE, so it takes no space in the feed.
        if (dynamicCardsRow.getData().size() != 0 && swipeableCards != null) {
            swipeableCards.setVisibility(View.VISIBLE);

            SwipeDeck cardStack = (SwipeDeck) swipeableCards
                    .findViewById(R.id.swipe_deck);

            cardStack.setAdapter(new SwipeDeckAdapter(this.context, dynamicCardsRow));

            final View swipeView = swipeableCards;

            // Both directions decrement the same counter, so the direction of a swipe never
            // changes when the deck disappears.
            cardStack.setCallback(new SwipeDeck.SwipeDeckCallback() {
                @Override
                public void cardSwipedLeft(int position) {
                    remainingCard[0] -= 1;
                    if (remainingCard[0] == 0) {
                        swipeView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void cardSwipedRight(int position) {
                    remainingCard[0] -= 1;
                    if (remainingCard[0] == 0) {
                        swipeView.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            swipeableCards.setVisibility(View.GONE);
        }

        return swipeableCards;
    }

    /**
     * Inflates the custom vertical layout and returns it with no cards inside; the layout's inner
     * dynamicLayout is left empty.
     */
    public View getVerticalListView() throws Exception {
        View listCardsLayout = inflater.inflate(R.layout.dynamic_layout_vertical_custom, null);

        LinearLayout dynamicLayout = (LinearLayout) listCardsLayout.findViewById(R.id.dynamicLayout);

        return listCardsLayout;
    }

    /**
     * Feeds the row's items to the SwipeDeck, drawing each card through the outer
     * callTemplateDrawFunction with the row's type and the adapter position.
     */
    public class SwipeDeckAdapter extends BaseAdapter {

        private Context context;
        private DynamicCardsRow dynamicCardsRow;

        public SwipeDeckAdapter(Context context, DynamicCardsRow dynamicCardsRow) {
            this.context = context;
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public int getCount() {
            // The count follows the row's data directly, so items added to or removed from the row
            // change what the deck reports.
            return dynamicCardsRow.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return dynamicCardsRow.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id refers to whatever item sits at that position in
            // the row's data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Only fresh views are drawn and measured; a recycled convertView is handed back
            // unchanged.
            if (convertView == null) {

                try {
                    convertView = callTemplateDrawFunction(position, dynamicCardsRow.getType(), dynamicCardsRow, parent);

                    // Measured as in the carousel, at most 1080 px wide with unbounded height, to
                    // find the card's natural height for sizing the deck.
                    convertView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    // The deck gets the card height plus 20 px and 16 px side margins; a card
                    // measured at 300 px gives a 320 px deck. Each freshly drawn card resets these
                    // layout parameters.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            convertView.getMeasuredHeight() + 20);

                    params.setMargins(16, 0, 16, 0);

                    swipeableCards.setLayoutParams(params);
                } catch (Exception exp) {
                    // A failed draw posts a null view for the row through the bus; the view
                    // returned is then null unless the draw had already produced one before the
                    // failure.
                    eventBus.post(new EventBusContext(200, rowIndex, null));
                }
            }

            return convertView;
        }
    }

    /**
     * Starts the worker that loads data for the row's card type and returns at once; the card view
     * reaches the screen only through the EventBusContext the worker posts from the main looper.
     * The type string is first mapped to a local card code, then the code picks the worker class.
     */
    public View handleCards(DynamicCardsRow dynamicCardsRow) {
        try {
            int cardId = -1;
            // A null type makes this string switch throw, which the outer catch swallows, so no
            // worker starts; an unknown type keeps code -1 and starts nothing either.
            switch (dynamicCardsRow.getType()) {
                case "NEXT_ACTIVITY_CARD":
                    cardId = 0;
                    break;
                case "START_PRACTICE_CARD":
                    cardId = 1;
                    break;
                case "EXAM_TOPIC_PRACTICE_CARD":
                    cardId = 2;
                    break;
                case "LAST_STATUS_PRACTICE_CARD":
                    cardId = 3;
                    break;
                case "TOPIC_PROGRESS_PRACTICE_CARD":
                    cardId = 4;
                    break;
                case "MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE":
                    cardId = 5;
                    break;
                case "GENERIC_APP_INVITITION_CARD":
                    cardId = 6;
                    break;
                case "CART_DROP_FLOW_CARD":
                    cardId = 7;
                    break;
                case "YOUTUBE_VIDEO_CARD":
                    cardId = 8;
                    break;
                case "PROFILE_CARD_TEMPLATE":
                    cardId = 9;
                    break;
                case "TEST_DASH_MOCK_CARD":
                    cardId = 10;
                    break;
                case "TEST_DASH_TOPIC_CARD":
                    cardId = 11;
                    break;
                case "TEST_DASH_UPCOMING_TOPIC_CARD":
                    cardId = 12;
                    break;
                case "TEST_DASH_UPCOMING_MOCK_CARD":
                    cardId = 13;
                    break;
                case "TYARI_PLUS_RENEW_MESSAGE_CARD":
                    cardId = 14;
                    break;
                case "TEST_DASH_MOCK_CARD_V2":
                    cardId = 15;
                    break;
                case "TEST_DASH_NEXT_ACTIVITY_CARD":
                    cardId = 16;
                    break;
                case "TEST_DASH_UPCOMING_MOCK_CARD_V2":
                    cardId = 17;
                    break;
                case  "TEST_DASH_TOPIC_CARD_V2":
                    cardId = 18;
                    break;
                case  "TEST_DASH_UPCOMING_TOPIC_CARD_V2":
                    cardId = 19;
                    break;
                case  "CA_TRENDING_CARD":
                    cardId = 20;
                    break;
                default:
                    break;
            }

            // Several codes share a worker: 11 and 19 run HandleTestDashTopicCard, 12 and 18
            // HandleTestDashUpcomingTopicCard, 13 and 15 HandleTestDashUpcomingMockCard, and codes
            // 2, 3, 4 and 6 become PracticeCardLoader codes 30, 31, 32 and 33. The two upcoming
            // workers build a different model depending on the row type.
            switch (cardId) {
                case 0:
                    new HandleNextActivityCard(dynamicCardsRow).start();
                    break;
                // No worker runs for code 1, so a START_PRACTICE_CARD row gets no event from this
                // method.
                case 1:
                    // LETS_BEGIN_PRACTICE
                    break;
                case 2:
                    // PRACTICE_EXAM_TOPIC_CARD
                    new PracticeCardLoader(30, dynamicCardsRow).start();
                    break;
                case 3:
                    // LAST_STATUS_PRACTICE_CARD (RESUME PRACTICE)
                    new PracticeCardLoader(31, dynamicCardsRow).start();
                    break;
                case 4:
                    // TOPIC_PROGRESS_PRACTICE_CARD (PRACTICE_PERFORMANCE)
                    new PracticeCardLoader(32, dynamicCardsRow).start();
                    break;
                case 5:
                    new HandleRecommendedCardHorizontalScrollable(dynamicCardsRow).start();
                    break;
                case 6:
                    new PracticeCardLoader(33, dynamicCardsRow).start();
                    break;
                case 7:
                    new HandleCartDropFlowCard(dynamicCardsRow).start();
                    break;
                case 8:
                    new HandleOtYoutubeVideosCard(dynamicCardsRow).start();
                    break;
                case 9:
                    new ProfileInputCardLoader(dynamicCardsRow).start();
                    break;

                case 16:
                    new HandleTestDashNextActivityCard(dynamicCardsRow).start();
                    break;
                case 15:
                    new HandleTestDashUpcomingMockCard(dynamicCardsRow).start();
                    break;
                case 18:
                    new HandleTestDashUpcomingTopicCard(dynamicCardsRow).start();
                    break;

                case 17:
                    new HandleTestDashUpcomingDetailMockCard(dynamicCardsRow).start();
                    break;

                case 19:
                    new HandleTestDashTopicCard(dynamicCardsRow).start();
                    break;

                case 10:
                    new HandleTestDashMockCard(dynamicCardsRow).start();
                    break;
                case 11:
                    new HandleTestDashTopicCard(dynamicCardsRow).start();
                    break;
                case 12:
                    new HandleTestDashUpcomingTopicCard(dynamicCardsRow).start();
                    break;
                case 13:
                    new HandleTestDashUpcomingMockCard(dynamicCardsRow).start();
                    break;
                case 14:
                    new TyariPlusRenewCardLoader(dynamicCardsRow).start();
                    break;

                case 20:
                    new HandleTrendingTestCurrentAffairs(dynamicCardsRow).start();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
        }

        // The return value carries no view; callers must wait for the bus event tagged with
        // rowIndex.
        return null;
    }

    // Draws the upcoming exam and topic cards whose model is handed to the test count loader.
    private UserUpcomingExamModel callTemplateDrawFunction(final int index, String type, DynamicCardsRow dynamicCardsRow) throws Exception {

        UserUpcomingExamModel result = null;

        // Only the two upcoming V2 types are drawn here, and the returned model exposes the view
        // through getView; any other type, such as TEST_DASH_TOPIC_CARD, and an item of the wrong
        // class both give null.
        switch (type) {
            case "TEST_DASH_UPCOMING_MOCK_CARD_V2":
                if (dynamicCardsRow.getData().get(index) instanceof TestDashUpcomingExamV2) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTestDashUpcomingMockCard((TestDashUpcomingExamV2) dynamicCardsRow.getData().get(index));
                }
                break;

            case "TEST_DASH_UPCOMING_TOPIC_CARD_V2":
                if (dynamicCardsRow.getData().get(index) instanceof TestTopicUpcomingExamV2) {
                    result = new DrawDynamicCardUI(this.context, eventBus, rowIndex, dynamicCardsRow, index).drawTopicUpcomingMockCard((TestTopicUpcomingExamV2) dynamicCardsRow.getData().get(index));
                }
                break;

            default:
                break;
        }

        return result;
    }

    /**
     * Decides on a background thread whether to show the profile-completion card and posts the
     * drawn card or a null view for the row. It first waits out the dismissal interval, then
     * gathers which profile inputs are still wanted: for a logged-in user from the stored profile,
     * synced when incomplete, and for a guest from ProfileInputCommon.getInputInfoCardsForGuests.
     */
    public class ProfileInputCardLoader extends Thread{

        DynamicCardsRow row;

        public ProfileInputCardLoader(DynamicCardsRow row){

            this.row = row;

        }

        @Override
        public void run() {

            super.run();
            try {

                LinkedHashMap<String,Boolean> inputInfoLinkedHasMap = new LinkedHashMap<>();

                // All drawing and bus posts go to the main looper through this handler, since
                // views may only be built and shown on the UI thread.
                final Handler innerHandler = new Handler(context.getMainLooper());

                try {

                    SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
                    long interval;
                    // Time of the last dismissal in epoch milliseconds; the default 0 makes the
                    // elapsed time the whole current epoch, which passes the check for any
                    // realistic interval.
                    interval = preference.getLong("profile_input_dismissed", 0);

                    long differenceInMilliseconds = System.currentTimeMillis() - interval;

                    // Days are turned into milliseconds before comparing: an interval of 3 days
                    // needs more than 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms since the last
                    // dismissal.
                    if(differenceInMilliseconds > new RemoteConfigCommon().getDayIntervalToShowProfileInputCard() * 24 * 60 * 60 * 1000){

                        boolean shouldRemoteSyncCalled = false;

                        //Condition to check and do sync.
                        if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())){

                            UserDataWrapper.getInstance().getProfile();

                            UserData mUserData = UserProfileData.getInstance().getUserData();
                            // A missing user, customer, contact number or email, or an empty
                            // email, marks the profile as incomplete and asks for a remote sync.
                            if (mUserData == null || mUserData.getCustomer() == null ||
                                    mUserData.getCustomer().getContact_num() == null ||
                                    mUserData.getCustomer().getEmail() == null ||
                                    mUserData.getCustomer().getEmail().equals("")){
                                shouldRemoteSyncCalled = true;

                            }
                            // The sync runs on this worker thread only when it is wanted and the
                            // network is up; the profile is then read again so the input list
                            // reflects the synced data. Without a network the flag returns to
                            // false, which lets the email check below try a sync later in this
                            // run.
                            if (shouldRemoteSyncCalled && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())){
                                // Trying to fetch all information required to create profile input card.
                                SendToNewApi apiService = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                                apiService.syncUserCompleteProfile(100);
                                shouldRemoteSyncCalled = true;
                                UserDataWrapper.getInstance().getProfile();
                                mUserData = UserProfileData.getInstance().getUserData();
                            } else {
                                shouldRemoteSyncCalled = false;
                            }

                            // Entries whose value is true are counted below as inputs still
                            // required; the map keeps its insertion order, which decides which
                            // input is shown first.
                            inputInfoLinkedHasMap = ProfileInputCommon.getInputInfoCardsForHome(mUserData);

                        }else {
                            inputInfoLinkedHasMap = ProfileInputCommon.getInputInfoCardsForGuests(context);
                        }

                        // A null or empty map means there is nothing to ask for, so a null view is
                        // posted.
                        if(inputInfoLinkedHasMap!= null && inputInfoLinkedHasMap.size() >0) {

                            ProfileInputShowModel profileInputShowModel = new ProfileInputShowModel();

                            int tempForCount = 0;
                            String tempString = "";
                            // Counts the true entries and keeps the first true key in map order as
                            // the one to display; for email_verify=true, name=false, city=true it
                            // gives a count of 2 and the key email_verify.
                            Iterator topHashMapIterator = inputInfoLinkedHasMap.entrySet().iterator();
                            while (topHashMapIterator.hasNext()) {

                                Map.Entry<String, Boolean> pair = (Map.Entry<String, Boolean>) topHashMapIterator.next();
                                if (pair.getValue()) {
                                    tempForCount++;
                                    // An empty tempString marks that no key has been picked yet,
                                    // so only the first true key is kept.
                                    if (tempString.equalsIgnoreCase("")) {
                                        tempString = pair.getKey();

                                    }
                                }
                            }

                            profileInputShowModel.setInputInfoLinkedHasMap(inputInfoLinkedHasMap);
                            profileInputShowModel.setToDisplayStringKey(tempString);
                            profileInputShowModel.setCountOfRequiredInfo(tempForCount);

                            if (tempForCount >= 2) {
                                profileInputShowModel.setShowUsingFireBase(false);
                            } else {
                                profileInputShowModel.setShowUsingFireBase(false);
                            }

                            // Email still needs verifying and no profile sync was made above: sync once now.
                            if (!shouldRemoteSyncCalled && "email_verify".equalsIgnoreCase(tempString)) {
                                SendToNewApi apiService = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                                apiService.syncUserCompleteProfile(100);
                            }

                            // Inserted at index 0 because the draw below reads index 0; the model
                            // is added to the row even when the count is zero.
                            this.row.getData().add(0, profileInputShowModel);

                            // With no required input the card is not drawn, and the row gets a
                            // null view.
                            if (tempForCount == 0) {
                                innerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        eventBus.post(new EventBusContext(200, rowIndex, null));
                                    }
                                });
                                return;
                            }

                            // PROFILE_CARD_TEMPLATE draws only when index 0 holds a
                            // ProfileInputShowModel, which is the model just inserted; a draw
                            // failure is swallowed and then no event is posted.
                            innerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        View result = callTemplateDrawFunction(0, row.getType(), row, null);
                                        eventBus.post(new EventBusContext(200, rowIndex, result));
                                    } catch (Exception exp) {
                                    }
                                }
                            });
                        } else {
                            innerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                }
                            });
                        }
                    }else{
                        // Still inside the dismissal interval, so the row is answered with no
                        // card.
                        innerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            }
                        });
                    }
                }catch(Exception exp){


                }

            } catch (Exception exp) {
            }

        }

    }


    /**
     * Builds a renewal reminder for a logged-in user who was a plus member, using the premium
     * expiry date in the profile; everyone else gets a null view. The card is drawn only when the
     * expiry is at most 7 days away or already past.
     */
    public class TyariPlusRenewCardLoader extends Thread {

        private DynamicCardsRow row;

        public TyariPlusRenewCardLoader(DynamicCardsRow row) {
            this.row = row;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (AccountCommon.IsLoggedIn(context) && (new IxsaNoPlus()).wasUserPlusUser()) {
                    // Clearing first leaves the new template as the row's only item.
                    this.row.getData().clear();

                    // A one-element array, so the Runnable, which can capture only effectively
                    // final locals, can store the drawn view.
                    final View[] result = {null};
                    final TyariPlusRenewCardTemplate tyariPlusRenewCardTemplate = new TyariPlusRenewCardTemplate();

                    String expired_name;
                    int days_remaining;

                    // The days left are only worked out when both the name and the expiry date are known.
                    if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null
                            && UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")
                            && (UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired() != null) && !UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired().equalsIgnoreCase("")) {
                        expired_name = UserProfileData.getInstance().getUserData().getCustomer().getName();

                        try {
                            if (UserProfileData.getInstance().getUserData() != null
                                    && UserProfileData.getInstance().getUserData().getCustomer() != null
                                    && UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired() != null
                                    ) {

                                // Today, as returned by DateTimeHelper.GetCurrentDate, and the
                                // expiry are both parsed as yyyy-MM-dd; an unparsable value throws
                                // ParseException and counts as 0 days, which selects the expired
                                // text.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date d1 = simpleDateFormat.parse(DateTimeHelper.GetCurrentDate()); // current date
                                Date d2 = simpleDateFormat.parse(UserProfileData.getInstance().getUserData().getCustomer().getPremiumAccountExpired());
                                days_remaining = DateTimeHelper.daysBetweenTwoDate(d1,d2);
                            }else{
                                days_remaining = 0;
                            }
                        } catch (ParseException e) {
                            days_remaining = 0;
                        }
                    }else{
                        expired_name = "";
                        days_remaining = 0;
                    }

                    try {
                        // A failure to read the premium data is ignored, leaving the template's
                        // premium model unset while the rest of the card is still built.
                        tyariPlusRenewCardTemplate.setPremiumModel(CommonDataWrapper.getInstance().getPremiumJson());
                    } catch (Exception e) {
                    }

                    final Handler innerHandler = new Handler(context.getMainLooper());
                    // Picks the message by days left: 1 gives the tomorrow text, 0 or less the
                    // expired text, 2 to 7 the warning with the count filled in, so 5 days puts 5
                    // into the format string; more than 7 sets no detail here.
                    if (days_remaining == 1) {
                        tyariPlusRenewCardTemplate.setDetail(context.getString(R.string.tyariplus_expires_tomorrow));
                    } else if (days_remaining <= 0) {
                        tyariPlusRenewCardTemplate.setDetail(context.getString(R.string.tyariplus_expired));
                    } else if (days_remaining <= 7) { // show when only <= 7
                        tyariPlusRenewCardTemplate.setDetail(String.format(context.getString(R.string.tyari_plus_expiry_warning), days_remaining));
                    }

                    // Copied into a final local so the Runnable can read it.
                    final int finalDays_remaining_2 = days_remaining;
                    // An empty name, which also covers a missing profile or expiry, gives the
                    // heading without a name.
                    if (!expired_name.equalsIgnoreCase("")) {
                        tyariPlusRenewCardTemplate.setHeading(context.getString(R.string.attention).concat(" ").concat(expired_name));
                    } else {
                        tyariPlusRenewCardTemplate.setHeading(context.getString(R.string.attention));
                    }

                    // Inserted at index 0, which TYARI_PLUS_RENEW_MESSAGE_CARD draws when the item
                    // there is a TyariPlusRenewCardTemplate.
                    this.row.getData().add(0, tyariPlusRenewCardTemplate);

                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Draws only with a non-blank detail and at most 7 days; for 10
                                // days no detail was set here and the day test fails, so a null
                                // view is posted.
                                if ((tyariPlusRenewCardTemplate.getDetail() != null && !tyariPlusRenewCardTemplate.getDetail().trim().isEmpty())  && finalDays_remaining_2 <= 7) {

                                    result[0] = callTemplateDrawFunction(0, row.getType(), row, null);
                                    eventBus.post(new EventBusContext(200, rowIndex, result[0]));

                                } else {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                    return;
                                }
                            } catch (Exception exp) {
                            }
                        }
                    });
                } else {
                    // Guests and users who never had plus get a null view.
                    final Handler innerHandler = new Handler(context.getMainLooper());
                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            } catch (Exception exp) {
                            }
                        }
                    });
                }
            } catch (Exception exp) {
            }
        }
    }

    /**
     * Loads one practice tab card, chosen by an internal code: 29 answers with no card, 30 the
     * exam topic card, 31 the resume card, 32 the performance card and 33 the invitation card.
     * Codes 30 and 32 read Room tables once on this thread and draw; 31 and, for a logged-in user,
     * 32 also register LiveData observers on the main thread that keep the card current as
     * practice data changes.
     */
    public class PracticeCardLoader extends Thread {

        DynamicCardsRow row;
        /**
         * One of 29 to 33; any other value falls through both switches to the plain draw at the
         * end.
         */
        int cardCode;
        final DynamicCardPresenterLocal presenter = DynamicCardPresenterLocal.this;

        /**
         * The observer of the saved practice marker, and what the resume card's later observers
         * share through it: this loader and the card once drawn, in holders[0].
         */
        public abstract class ResumeCardState implements Observer {
            public final PracticeCardLoader loader = PracticeCardLoader.this;
            public final ViewHolderResumeCardUpdate[] holders;

            public ResumeCardState(ViewHolderResumeCardUpdate[] holders) {
                this.holders = holders;
            }
        }

        public PracticeCardLoader(int code, DynamicCardsRow dynamicCardsRow) {
            this.cardCode = code;
            this.row = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            try {

                final Handler innerHandler = new Handler(context.getMainLooper());
                // Filled only by code 32, from the description carried by a performance card
                // already at index 0.
                String description = null;
                // First pass: 29 answers at once, 30 and 31 drop the row's old items, and 32 keeps
                // them because it reads the old card before clearing the row itself.
                switch (cardCode){

                    case 29 :
                            try {
                                innerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            eventBus.post(new EventBusContext(200, rowIndex, null));
                                        } catch (Exception exp) {
                                        }
                                    }
                                });
                                return;
                            } catch (Exception exp) {}
                            break;
                    case 30 : this.row.getData().clear();
                              break;
                    case 31: this.row.getData().clear();
                    break;

                    case 32: break;
                }
                // Second pass does the loading; codes 30, 31 and 32 return from inside, so only 33
                // and unknown codes reach the plain draw after the switch.
                switch (cardCode){

                    case 30 :

                            // Sections are read for the selected exam and language medium straight
                            // from Room on this worker thread.
                            List<PracticeSectionByExamLangModel> practiceSectionByExamLangModelList =
                                    PracticeRoomDatabase.getDataBase(context).practiceTaggingInfo().getAllSection(AccountCommon.getSelectedExamExamId(context),
                                    LanguageManager.getLanguageMediumType(context));


                            if (practiceSectionByExamLangModelList != null && practiceSectionByExamLangModelList.size() > 0) {
                                for (PracticeSectionByExamLangModel practiceSectionByExamLangModel : practiceSectionByExamLangModelList) {
                                    practiceSectionByExamLangModel.getSection_name();
                                }
                            }

                            // With at least one section the card carries the whole list; a null or
                            // empty result posts a null view instead.
                            if (practiceSectionByExamLangModelList != null && practiceSectionByExamLangModelList.size() > 0) {

                                DynamicPracticeTabExamTopicCard dynamicPracticeTabExamTopicCard = new DynamicPracticeTabExamTopicCard();
                                dynamicPracticeTabExamTopicCard.setPracticeSectionByExamLangList(practiceSectionByExamLangModelList);

                                // EXAM_TOPIC_PRACTICE_CARD draws index 0 only when it is a
                                // DynamicPracticeTabExamTopicCard, which is the model inserted
                                // here.
                                this.row.getData().add(0, dynamicPracticeTabExamTopicCard);

                                innerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            View result = callTemplateDrawFunction(0, row.getType(), row, null);
                                            eventBus.post(new EventBusContext(200, rowIndex, result));
                                        } catch (Exception exp) {
                                        }
                                    }
                                });
                            } else {
                                innerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            eventBus.post(new EventBusContext(200, rowIndex, null));
                                        } catch (Exception exp) {
                                        }
                                    }
                                });
                            }

                        return;

                    case 32:
                        {

                            DynamicPracticeTabPerformanceCard dynamicPracticeTabPerformanceCard = null;
                            // Holds the view holder of the card drawn just below; the observers
                            // later share this same array, so they see the holder once the draw
                            // Runnable has run.
                            final ViewHolderCardUpdate[] drawnCardUpdate = {null};

                                try{
                                    // Reuses a performance card already at index 0 only to keep
                                    // its description; otherwise a blank card takes its place and
                                    // no description is kept. The row is cleared right after.
                                    if (this.row != null && this.row.getData() != null && this.row.getData().size() > 0 && this.row.getData().get(0) != null && this.row.getData().get(0) instanceof DynamicPracticeTabPerformanceCard) {

                                        dynamicPracticeTabPerformanceCard = (DynamicPracticeTabPerformanceCard)
                                                this.row.getData().get(0);
                                    } else {
                                        dynamicPracticeTabPerformanceCard = new DynamicPracticeTabPerformanceCard();
                                    }

                                    this.row.getData().clear();

                                    // The returned counts are summed, so a list of 12, 8 and 5
                                    // gives 25 read questions; a null or empty list counts as 0.
                                    List<Integer> readById = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().
                                            getReadQuestionCountByExamId(LanguageManager.getLanguageMediumType(context), AccountCommon.getSelectedExamExamId(context), PracticeTabCommon.getCustomerId());

                                    int readCount = 0;
                                    if (readById != null && readById.size() > 0) {
                                        for (int i : readById) {
                                            readCount += i;
                                        }
                                    }

                                    // A description that is blank after trimming is treated as
                                    // missing, leaving the variable null.
                                    if (dynamicPracticeTabPerformanceCard != null && dynamicPracticeTabPerformanceCard.getDescription() != null
                                            && !dynamicPracticeTabPerformanceCard.getDescription().trim().isEmpty()
                                            && !dynamicPracticeTabPerformanceCard.getDescription().trim().equalsIgnoreCase("")) {
                                        description = dynamicPracticeTabPerformanceCard.getDescription();
                                    }

                                    // Three outcomes: questions read and logged in draws the
                                    // performance card with totals, read but not logged in draws
                                    // the guest login card, and nothing read draws the lets-begin
                                    // card. A logged-in user with nothing read still gets the
                                    // observers below, which post a performance card for the same
                                    // row once total and read count are both positive.
                                    if (readCount > 0) {
                                        if (AccountCommon.IsLoggedIn(context)) {

                                            List<Integer> readCorrect = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().
                                                    getCorrectQuestionCountByExamId(LanguageManager.getLanguageMediumType(context), AccountCommon.getSelectedExamExamId(context), PracticeTabCommon.getCustomerId());

                                            // The total is the sum of question counts over all
                                            // packets of the selected exam and language.
                                            List<PacketInfoEntity> packetInfoEntitiesLocal = PracticeRoomDatabase.getDataBase(context).practiceDatabaseDao().
                                                    getPacketList(AccountCommon.getSelectedExamExamId(context), LanguageManager.getLanguageMediumType(context));

                                            int totalCount = 0;
                                            if (packetInfoEntitiesLocal != null) {
                                                for (PacketInfoEntity packetInfoEntity : packetInfoEntitiesLocal) {
                                                    totalCount += packetInfoEntity.getQuestion_count();
                                                }
                                            }

                                            int correctCount = 0;
                                            if (readCorrect != null && readCorrect.size() > 0) {
                                                for (int i : readCorrect) {
                                                    correctCount += i;
                                                }
                                            }
                                            // Copied into final locals because the Runnable runs
                                            // later on the main thread.
                                            final int finalTotalCount = totalCount;
                                            final int finalReadCount = readCount;
                                            final int finalCorrectCount = correctCount;
                                            final String finalDescription = description;
                                            innerHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                        // Draws the card directly with the counts rather
                                                        // than through callTemplateDrawFunction, and keeps
                                                        // the returned holder so the observers can edit its
                                                        // texts and progress bars in place.
                                                        drawnCardUpdate[0] = drawDynamicCardUI.drawPracticeTabPerformanceCard(
                                                                finalTotalCount,
                                                                finalReadCount,
                                                                finalCorrectCount,
                                                                finalDescription
                                                        );
                                                        eventBus.post(new EventBusContext(200, rowIndex, drawnCardUpdate[0].getView()));
                                                        // Marking the holder as posted tells the observers
                                                        // to update this card instead of drawing a new one.
                                                        drawnCardUpdate[0].setPostedToUI(true);
                                                    } catch (Exception exp) {
                                                    }
                                                }
                                            });
                                        } else {
                                            innerHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                        View result = drawDynamicCardUI.drawPracticeTabGuestLoginCard();
                                                        eventBus.post(new EventBusContext(200, rowIndex, result));
                                                    } catch (Exception exp) {
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        innerHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                    View result = drawDynamicCardUI.drawPracticeTabLetsBeginCard();
                                                    eventBus.post(new EventBusContext(200, rowIndex, result));
                                                } catch (Exception exp) {
                                                }
                                            }
                                        });
                                    }

                                    // Observers are registered only for logged-in users; the guest
                                    // and lets-begin cards for other users stay as first drawn.
                                    if (AccountCommon.IsLoggedIn(context)) {
                                        // One-element arrays let the anonymous observers share and
                                        // update these running values. LiveData delivers on the
                                        // main thread, so each observer sees the others' writes in
                                        // order. vhCardUpdate shares the holder of the card drawn
                                        // above, which the main thread fills before these observers
                                        // are registered, so observers update that card instead of
                                        // posting a second one.
                                        final int[] readCount1 = {0};
                                        final int[] totalCount = {0};
                                        final int[] correctCount = {0};
                                        final String[] finalDescription1 = {description};
                                        final ViewHolderCardUpdate[] vhCardUpdate = drawnCardUpdate;

                                        // If the context is not a LifecycleOwner, the first cast
                                        // throws and the catch at the end of this Runnable drops
                                        // all four observers; later registrations are skipped as
                                        // well.
                                        innerHandler.post(new Runnable() { @Override public void run() { try { // LiveData is observed on the main thread
                                        // Each change of the packet list recomputes the total
                                        // question count for the selected exam and language.
                                        PracticeRoomDatabase.getDataBase(context).practiceDatabaseDao().
                                                getPacketListLiveData(AccountCommon.getSelectedExamExamId(context), LanguageManager.getLanguageMediumType(context)).
                                                observe((LifecycleOwner) context, new Observer() {
                                                    @Override
                                                    public void onChanged(@Nullable Object totalObjects) {
                                                        List<PacketInfoEntity> totalResultObject = (List<PacketInfoEntity>) totalObjects;

                                                        if (totalResultObject != null) {
                                                            // Reset before summing, so each delivery counts from
                                                            // zero rather than adding to the previous total.
                                                            totalCount[0] = 0;
                                                            for (PacketInfoEntity packetInfoEntity : totalResultObject) {
                                                                totalCount[0] += packetInfoEntity.getQuestion_count();

                                                                // The label is set inside the loop, so it passes
                                                                // through partial sums and ends on the full total:
                                                                // packets of 40 and 60 questions show out of 40,
                                                                // then out of 100. Before any card is posted, one is
                                                                // drawn once both total and read count are positive.
                                                                if (vhCardUpdate[0] != null && (vhCardUpdate[0] == null || vhCardUpdate[0].isPostedToUI())) {
                                                                    vhCardUpdate[0].getTxtSecondaryText1().setText(context.getString(R.string.out_of).concat(" ").concat(String.valueOf(totalCount[0])));
                                                                } else
                                                                    if (totalCount[0] > 0 && readCount1[0] > 0) {

                                                                    DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                                    vhCardUpdate[0] = drawDynamicCardUI.drawPracticeTabPerformanceCard(
                                                                            totalCount[0],
                                                                            readCount1[0],
                                                                            correctCount[0],
                                                                            finalDescription1[0]
                                                                    );
                                                                    eventBus.post(new EventBusContext(200, rowIndex, vhCardUpdate[0].getView()));
                                                                    vhCardUpdate[0].setPostedToUI(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });

                                        // Read counts are summed afresh on each change; the
                                        // percentage below is integer division, so 25 read of 100
                                        // gives 25 and 1 of 3 gives 33.
                                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().
                                                getReadQuestionCountByExamIdLiveData(
                                                        LanguageManager.getLanguageMediumType(context),
                                                        AccountCommon.getSelectedExamExamId(context),
                                                        PracticeTabCommon.getCustomerId()
                                                )
                                                .observe((LifecycleOwner) context, new Observer() {
                                                    @Override
                                                    public void onChanged(@Nullable Object value) {
                                                        List<Integer> resultObject = (List<Integer>) value;
                                                        if (resultObject != null) {
                                                            readCount1[0] = 0;
                                                            for (int i : resultObject) {
                                                                readCount1[0] += i;
                                                            }

                                                            // An unposted card is drawn here instead, but only
                                                            // once both the total and the read count are above
                                                            // zero.
                                                            if (vhCardUpdate[0] != null && ((vhCardUpdate[0] == null || vhCardUpdate[0].isPostedToUI()))) {
                                                                vhCardUpdate[0].getTxtPrimaryText1().setText(String.valueOf(readCount1[0]));
                                                                // Skipping a zero total avoids dividing by zero
                                                                // while the packet list has not arrived yet.
                                                                if (totalCount[0] > 0) {
                                                                    int percentage = (readCount1[0] * 100) / totalCount[0];
                                                                    vhCardUpdate[0].getProgressBar1().setProgress(percentage);
                                                                }
                                                            } else if (totalCount[0] > 0 && readCount1[0] > 0) {

                                                                DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                                vhCardUpdate[0] = drawDynamicCardUI.drawPracticeTabPerformanceCard(
                                                                        totalCount[0],
                                                                        readCount1[0],
                                                                        correctCount[0],
                                                                        finalDescription1[0]
                                                                );
                                                                eventBus.post(new EventBusContext(200, rowIndex, vhCardUpdate[0].getView()));
                                                                vhCardUpdate[0].setPostedToUI(true);
                                                            }
                                                        }
                                                    }
                                                });

                                        // The accuracy shown is correct answers over questions
                                        // read, not over the total: 7 correct of 20 read shows
                                        // 35%.
                                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().
                                                getCorrectQuestionCountByExamIdLiveData(
                                                        LanguageManager.getLanguageMediumType(context),
                                                        AccountCommon.getSelectedExamExamId(context),
                                                        PracticeTabCommon.getCustomerId()
                                                ).
                                                observe((LifecycleOwner) context, new Observer() {
                                                    @Override
                                                    public void onChanged(@Nullable Object value) {
                                                        List<Integer> resultObject = (List<Integer>) value;
                                                        if (resultObject != null) {
                                                            correctCount[0] = 0;
                                                            for (int i : resultObject) {
                                                                correctCount[0] += i;
                                                            }

                                                            // Nothing is shown until at least one question has
                                                            // been read, which also avoids a division by zero.
                                                            if (readCount1[0] > 0) {
                                                                int percentage = (correctCount[0] * 100) / readCount1[0];

                                                                if (vhCardUpdate[0] != null && ((vhCardUpdate[0] == null || vhCardUpdate[0].isPostedToUI()))) {
                                                                    vhCardUpdate[0].getTxtPrimaryText2().setText(String.valueOf(percentage).concat("%"));
                                                                    vhCardUpdate[0].getProgressBar2().setProgress(percentage);
                                                                } else if (totalCount[0] > 0 && readCount1[0] > 0) {

                                                                    DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                                    vhCardUpdate[0] = drawDynamicCardUI.drawPracticeTabPerformanceCard(
                                                                            totalCount[0],
                                                                            readCount1[0],
                                                                            correctCount[0],
                                                                            finalDescription1[0]
                                                                    );
                                                                    eventBus.post(new EventBusContext(200, rowIndex, vhCardUpdate[0].getView()));
                                                                    vhCardUpdate[0].setPostedToUI(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                        // Filled by PracticeTabCommon.getDateNameAttemptMap with
                                        // keys that are matched against getDateAdded values below;
                                        // it is built once and shared by every delivery, so a day
                                        // marked true stays marked.
                                        Map<String, PracticeAttemptLastSevenDayModel> dateNameAttemptMap = new HashMap<String, PracticeAttemptLastSevenDayModel>();
                                        PracticeTabCommon.getDateNameAttemptMap(dateNameAttemptMap);
                                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().
                                                getLastSevenEntry(PracticeTabCommon.getCustomerId()).
                                                observe((LifecycleOwner) context, new Observer() {
                                                    @Override
                                                    public void onChanged(@Nullable Object value) {
                                                        List<PracticeAttemptSevenDay> practiceAttemptSevenDayList = (List<PracticeAttemptSevenDay>) value;
                                                        // A null or empty list leaves the day row untouched.
                                                        if (practiceAttemptSevenDayList != null && practiceAttemptSevenDayList.size() > 0) {
                                                            if (dateNameAttemptMap != null) {

                                                                ArrayList<PracticeTabLocalDayWiseData> sortedList = new ArrayList<PracticeTabLocalDayWiseData>();
                                                                for (PracticeAttemptSevenDay practiceAttemptSevenDay : practiceAttemptSevenDayList) {
                                                                    // Attempts whose date has no entry in the map are
                                                                    // ignored.
                                                                    if (dateNameAttemptMap != null && dateNameAttemptMap.containsKey(practiceAttemptSevenDay.getDateAdded())) {
                                                                        dateNameAttemptMap.get(practiceAttemptSevenDay.getDateAdded()).getPracticeTabLocalDayWiseData().setStatus(true);
                                                                    }
                                                                }

                                                                // HashMap iteration order is arbitrary, so the day
                                                                // list is put in order by PracticeTabCommon.sortList
                                                                // before it is shown.
                                                                Iterator it = dateNameAttemptMap.entrySet().iterator();
                                                                while (it.hasNext()) {
                                                                    Map.Entry<String, PracticeAttemptLastSevenDayModel> entry = (Map.Entry<String, PracticeAttemptLastSevenDayModel>) it.next();
                                                                    sortedList.add(entry.getValue().getPracticeTabLocalDayWiseData());
                                                                }

                                                                PracticeTabCommon.sortList(sortedList);

                                                                // The day row is rebuilt on each delivery: old
                                                                // children are removed and one tick view per day is
                                                                // added, each with weight 1 so the days share the
                                                                // width evenly.
                                                                if (vhCardUpdate[0] != null && ((vhCardUpdate[0] == null || vhCardUpdate[0].isPostedToUI()))) {
                                                                    vhCardUpdate[0].getLlDayPrgContainer().setVisibility(View.VISIBLE);
                                                                    if (vhCardUpdate[0].getLlDayPrgContainer() != null && vhCardUpdate[0].getLlDayPrgContainer().getChildCount() > 0) {
                                                                        vhCardUpdate[0].getLlDayPrgContainer().removeAllViews();
                                                                    }

                                                                    for (PracticeTabLocalDayWiseData ptldwd : sortedList) {

                                                                        View view = inflater.inflate(R.layout.practice_tab_day_tick_or_no_tick_layout, null);

                                                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                                                                        view.setLayoutParams(params);

                                                                        ImageView statusofday = (ImageView) view.findViewById(R.id.img_tick);
                                                                        TextView day = (TextView) view.findViewById(R.id.day_of_week);

                                                                        day.setText(ptldwd.getDay());

                                                                        // A green tick marks a day with an attempt, a grey
                                                                        // no-tick a day without.
                                                                        if (ptldwd.isStatus()) {
                                                                            statusofday.setImageResource(R.drawable.green_tick);
                                                                        } else {
                                                                            statusofday.setImageResource(R.drawable.grey_no_tick);
                                                                        }

                                                                        vhCardUpdate[0].getLlDayPrgContainer().addView(view);
                                                                    }
                                                                } else if (totalCount[0] > 0 && readCount1[0] > 0) {

                                                                    DrawDynamicCardUI drawDynamicCardUI = new DrawDynamicCardUI(context, eventBus, rowIndex, row, 0);
                                                                    vhCardUpdate[0] = drawDynamicCardUI.drawPracticeTabPerformanceCard(
                                                                            totalCount[0],
                                                                            readCount1[0],
                                                                            correctCount[0],
                                                                            finalDescription1[0]
                                                                    );
                                                                    eventBus.post(new EventBusContext(200, rowIndex, vhCardUpdate[0].getView()));
                                                                    vhCardUpdate[0].setPostedToUI(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                        } catch (Exception exp) {
                                        }
                                        }});
                                    }
                                } catch (Exception exp) {

                                }

                        }
                        return;

                    case 31 :
                        // Resume card: the last saved practice marker for the selected exam and
                        // language is observed, and for a marker with a positive exam id the
                        // packet it points at is observed through a PacketInfoObserver, which gets
                        // this state and the marker. This array is the shared holders slot that
                        // ResumeCardState exposes to it.
                        final ViewHolderResumeCardUpdate[] vhResumeCardUpdate = {null};
                        PracticeRoomDatabase.getDataBase(context).practiceSaveMarkerDao().
                                getLastUpdatedPktByExamId(AccountCommon.getSelectedExamExamId(context),
                                        LanguageManager.getLanguageMediumType(context));

                        innerHandler.post(new Runnable() { @Override public void run() { // LiveData is observed on the main thread
                        PracticeRoomDatabase.getDataBase(context).practiceSaveMarkerDao().
                                getLastUpdatedPacketByExamId(AccountCommon.getSelectedExamExamId(context),
                                    LanguageManager.getLanguageMediumType(context)).
                                    observe((LifecycleOwner) context, new ResumeCardState(vhResumeCardUpdate) {
                                        @Override
                                        public void onChanged(@Nullable Object dataObject) {

                                            PracticeSaveMarkerEntity saveMarkerEntity = (PracticeSaveMarkerEntity) dataObject;

                                            // A missing marker, or one with exam id 0 or less,
                                            // means there is nothing to resume, so a null view is
                                            // posted; this runs on the main thread, where LiveData
                                            // delivers.
                                            if(saveMarkerEntity != null && saveMarkerEntity.getExamId() > 0) {

                                                // Each qualifying delivery registers another packet
                                                // observer with the marker of that delivery.
                                                PracticeRoomDatabase.getDataBase(context).packetInfoEntityDao().getPacketInfo(saveMarkerEntity.getPacketId()).
                                                        observe((LifecycleOwner) context, new PacketInfoObserver(this, saveMarkerEntity));

                                            }
                                            else
                                            {
                                                try {
                                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                                } catch (Exception exp) {
                                                }
                                            }
                                        }
                                    });
                        }});
                        return;
                    // The invitation card needs no loaded data and falls through to the draw
                    // below.
                    case 33 : break;
                }

                // Reached by code 33 and by codes neither switch handles; draws index 0 with the
                // row's own type.
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = callTemplateDrawFunction(0, row.getType(), row, null);
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });


            } catch (Exception exp) {
            }
        }
    }

    /**
     * Finds the next test for the selected exam's default product through
     * MockTestCommon.getNextActivityTest and posts a NEXT_ACTIVITY_CARD for it, or a null view
     * when there is no default product or no such test.
     */
    public class HandleNextActivityCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleNextActivityCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {

                this.dynamicCardsRow.getData().clear();
                TestRowItem nextActivityTest;
                NextActivityCardTemplate nextActivityCardTemplate = new NextActivityCardTemplate();
                // A product id of 0 or less means the selected exam has no default product stored,
                // and the row is answered with a null view.
                int productId =  CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(context));

                if (productId > 0) {
                    nextActivityTest = MockTestCommon.getNextActivityTest(context, productId);
                    if (nextActivityTest != null) {
                        nextActivityCardTemplate.setHeaderText(nextActivityTest.getTestName());
                        // The sub-heading joins its parts with " | ": 25 questions, 30 minutes and
                        // 50 marks give 25 and the questions string, then 30 Mins, then the marks
                        // as formatted by Utils.displayRoundPretty followed by Marks.
                        String subHeader = null;
                        if (nextActivityTest.getNum_questions() > 0) {
                           subHeader = nextActivityTest.getNum_questions() + " " + context.getString(R.string.questions);
                            if(nextActivityTest.getTime_duration() > 0){
                                subHeader+=  " | " + nextActivityTest.getTime_duration() + " Mins";
                            }
                        } else if(nextActivityTest.getTime_duration() > 0){
                            subHeader = nextActivityTest.getTime_duration() + " Mins";
                        }
                        if(nextActivityTest.getTotalMarks() > 0){
                            // Total marks pass through String.valueOf and Double.parseDouble
                            // before formatting, whatever numeric type the getter returns.
                            subHeader += " | " + Utils.displayRoundPretty(Double.parseDouble(String.valueOf(nextActivityTest.getTotalMarks()))) + " Marks";
                        }
                        nextActivityCardTemplate.setSubHeading(subHeader);
                        // 2 marks a test that was started but not finished
                        if(nextActivityTest.getFinished() == 2){
                            nextActivityCardTemplate.setStartCTAText(context.getString(R.string.continue_t));
                        } else {
                            nextActivityCardTemplate.setStartCTAText(context.getString(R.string.start_test));
                        }
                        nextActivityCardTemplate.setProductId(productId);
                        nextActivityCardTemplate.setTestId(nextActivityTest.getTestId());
                        nextActivityCardTemplate.setTopHeader(context.getString(R.string.next_activity));
                        // Placed at index 0 after the clear, where NEXT_ACTIVITY_CARD reads it;
                        // product and test ids stay on the template with the texts.
                        this.dynamicCardsRow.getData().add(0, nextActivityCardTemplate);

                        innerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                                    eventBus.post(new EventBusContext(200, rowIndex, result));
                                } catch (Exception exp) {
                                }
                            }
                        });
                    } else {
                        innerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        });
                    }

                } else {
                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception exp) {
                // Any failure while loading still answers the row, with a null view.
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the cart-drop offer to users who are not plus members and have a pending plus order or
     * a pending purchase of the current language's premium product. A user who has never dismissed
     * it sees it at once; after a dismissal it returns only once the remote-config day interval
     * has passed, and only for users who are not guest logins.
     */
    public class HandleCartDropFlowCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;
        /**
         * Premium data for the current language medium, taken from the cached premium JSON; its
         * product id decides the pending-purchase check.
         */
        private PremiumModel premiumModel;
        private PremiumModelData premiumModelData;

        public HandleCartDropFlowCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

                if (!ixsaNoPlus.isUserPlus()) {
                    this.dynamicCardsRow.getData().clear();

                    final CartDropFlowCard cartDropFlowCard;

                    cartDropFlowCard = new CartDropFlowCard();

                    premiumModel = CommonDataWrapper.getInstance().getPremiumJson();

                    if (premiumModel != null) {
                        // Premium data is keyed by the language medium id as a string.
                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    }

                    // With neither a pending plus order nor a pending purchase of that product,
                    // the row gets a null view.
                    if(!AccountCommon.getIsPlusOrderPending(context) && !(new ProductCommon().getIsPending(context,premiumModelData.getProductId())) ) {
                        innerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        });
                        return;
                    }

                    try {

                        // A value of 0 is treated as never dismissed; any other value is an epoch
                        // time in milliseconds, compared with the current time below.
                        Long lastTimeCardCancelled = AccountCommon.getlastTimeCardCancelled(context);

                        if(lastTimeCardCancelled == 0){
                            cartDropFlowCard.setBelowTimerMessage(context.getString(R.string.join_tyariplus_today));
                            // The coupon text swaps the placeholder CART20 in the string resource
                            // for the coupon code from remote config; the button text also comes
                            // from remote config.
                            cartDropFlowCard.setCoupon(context.getString(R.string.use_coupon).replace("CART20",
                                    new RemoteConfigCommon().getCartDropCouponCode()));
                            cartDropFlowCard.setCTA1(context.getString(R.string.not_interested));
                            cartDropFlowCard.setCTA2(new RemoteConfigCommon().getCartDropCardCTA());
                            cartDropFlowCard.setBottomText(context.getString(R.string.offer_expires_soon));
                            // The timer text is the fixed string 12:00 mins; the template gets the
                            // same texts in both branches.
                            cartDropFlowCard.setTimer("12:00 mins");

                            this.dynamicCardsRow.getData().add(0, cartDropFlowCard);

                            innerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                                        eventBus.post(new EventBusContext(200, rowIndex, result));
                                    } catch (Exception exp) {
                                    }
                                }
                            });

                        }

                        else {

                            long difference = System.currentTimeMillis() - lastTimeCardCancelled;
                            // toDays truncates: 71 hours since the dismissal count as 2 days, so
                            // with an interval of 3 the card stays hidden until 72 hours have
                            // passed.
                            long different = TimeUnit.MILLISECONDS.toDays(difference);

                            // Guest logins never get the card back once it has been dismissed.
                            if (different >= new RemoteConfigCommon().getCartDropDaysInterval() && !AccountCommon.IsGuestLogin(context)) {

                                cartDropFlowCard.setBelowTimerMessage(context.getString(R.string.join_tyariplus_today));
                                cartDropFlowCard.setCoupon(context.getString(R.string.use_coupon).replace("CART20",
                                        new RemoteConfigCommon().getCartDropCouponCode()));
                                cartDropFlowCard.setCTA1(context.getString(R.string.not_interested));
                                cartDropFlowCard.setCTA2(new RemoteConfigCommon().getCartDropCardCTA());
                                cartDropFlowCard.setBottomText(context.getString(R.string.offer_expires_soon));
                                cartDropFlowCard.setTimer("12:00 mins");

                                this.dynamicCardsRow.getData().add(0, cartDropFlowCard);

                                innerHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                                            eventBus.post(new EventBusContext(200, rowIndex, result));
                                        } catch (Exception exp) {
                                        }
                                    }
                                });
                            }

                            else {

                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        }

                    }
                    catch (Exception ex){

                    }

                } else {
                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            } catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes sure the local video table holds the playlist named by the row's card, refreshing it
     * from the cached playlist JSON or from CloudFront, then posts a YOUTUBE_VIDEO_CARD holding
     * the map from VideoDatabaseCommon.getVideoDataMap, or a null view when nothing is stored.
     * Network calls run on this worker thread.
     */
    public class HandleOtYoutubeVideosCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleOtYoutubeVideosCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {

                OTYoutubeVideoCard otYoutubeVideoCard = new OTYoutubeVideoCard();
                String playListId = null;

                if(dynamicCardsRow.getData().size() > 0){
                    // The row's item supplies the playlist id; an item of another class throws
                    // ClassCastException here, and the row gets a null view through the outer
                    // catch.
                    otYoutubeVideoCard = (OTYoutubeVideoCard) dynamicCardsRow.getData().get(0);

                }

                playListId = otYoutubeVideoCard.getChannel_playlist_id();

                // The cache and the network are consulted only when the local table returns
                // nothing for this playlist.
                if(VideoDatabaseCommon.getVideoDataMap(playListId, 10).size() <= 0){
                    String videoDataString = CommonDataWrapper.getInstance().getYoutubePlayListData(playListId);

                    if(videoDataString != null && !videoDataString.trim().equalsIgnoreCase("")){
                        try{
                            OtYoutubePlaylistDataCf otYoutubePlaylistDataCf = new Gson().fromJson(videoDataString, OtYoutubePlaylistDataCf.class);
                            long expiryAfterMilliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(otYoutubePlaylistDataCf.expiry);
                            Calendar currentTime = Calendar.getInstance();
                            // Cached playlist has expired: refresh it from the server.
                            if(currentTime.getTimeInMillis() > expiryAfterMilliSeconds){
                                otYoutubePlaylistDataCf = new SendToNewApi(context).getPlayListVideoDataFromCloudFront(playListId);
                            }
                            // A null result from the fetch leaves the table unchanged; a parse
                            // failure is swallowed, and in both cases the check below then posts a
                            // null view.
                            if(otYoutubePlaylistDataCf != null){
                                VideoDatabaseCommon.insertOrUpdateVideoData(context,otYoutubePlaylistDataCf,playListId);
                            }
                        } catch (Exception exp){
                        }
                    }else{
                        // With no cached JSON the playlist is fetched from CloudFront straight
                        // away.
                        OtYoutubePlaylistDataCf otYoutubePlaylistDataCf = new SendToNewApi(context).getPlayListVideoDataFromCloudFront(playListId);
                        if(otYoutubePlaylistDataCf != null){
                            VideoDatabaseCommon.insertOrUpdateVideoData(context,otYoutubePlaylistDataCf,playListId);
                        }
                    }
                }

                // Reset, so the card used below is the row's own item when there is one and a new
                // card otherwise.
                otYoutubeVideoCard = new OTYoutubeVideoCard();

                if(VideoDatabaseCommon.getVideoDataMap(playListId, 10).size() > 0){
                    if(dynamicCardsRow.getData().size() > 0){
                        otYoutubeVideoCard = (OTYoutubeVideoCard) dynamicCardsRow.getData().get(0);
                    }

                    this.dynamicCardsRow.getData().clear();
                    // The map is read from the table again after the checks above and set on the
                    // card, which becomes the row's only item at index 0.
                    otYoutubeVideoCard.setVideoDataHashmap(VideoDatabaseCommon.getVideoDataMap(playListId, 10));
                    this.dynamicCardsRow.getData().add(0, otYoutubeVideoCard);

                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                                eventBus.post(new EventBusContext(200, rowIndex, result));
                            } catch (Exception exp) {
                            }
                        }
                    });

                }else{
                    try {
                        eventBus.post(new EventBusContext(200, rowIndex, null));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a TestTopicUpcomingExamV2 from the current language's topic packages and the user's
     * last attempted topic, draws it through the private callTemplateDrawFunction overload and
     * starts TestCountLoaderThread on the result. handleCards sends both TEST_DASH_TOPIC_CARD and
     * TEST_DASH_UPCOMING_TOPIC_CARD_V2 rows here; only the second type makes the overload return a
     * model, so the first posts a null view.
     */
    public class HandleTestDashTopicCard extends Thread {
        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashTopicCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();

            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                TestTopicUpcomingExamV2 testTopicUpcomingExamV2 = new TestTopicUpcomingExamV2();
                this.dynamicCardsRow.getData().clear();

                LinkedHashMap<String, TopicsItems> upcomingTopicList = new LinkedHashMap<>();

                // Upcoming exam data is loaded through CommonDataWrapper when it is not in memory
                // yet.
                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

                if (UpcomingExamsList.getInstance().getUpcomingExamsData() != null && UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData() != null) {
                    try {
                        // Topics are keyed by the language medium id as a string; a failure leaves
                        // the empty map, and a language without topics gives null.
                        upcomingTopicList = UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData().
                                get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    } catch (Exception exp) {
                    }
                }

                String topicIdCommaSeperatedString = "";
                String productIdCommaSeperatedString = "";

                // Builds matching comma-separated lists of test type ids and product ids: topics
                // with products 101, 102 and 103 give 101,102,103, with no comma after the last
                // entry.
                if (upcomingTopicList != null && upcomingTopicList.size() > 0) {
                    int i = 0;
                    for (Map.Entry<String, TopicsItems> topicsItems : upcomingTopicList.entrySet()) {
                        topicIdCommaSeperatedString += MockTestCommon.getTestTypeIDFromProductId(context, topicsItems.getValue().getProductId());
                        productIdCommaSeperatedString += topicsItems.getValue().getProductId();
                        if (i < upcomingTopicList.size() - 1) {
                            topicIdCommaSeperatedString = topicIdCommaSeperatedString.concat(",");
                            productIdCommaSeperatedString = productIdCommaSeperatedString.concat(",");
                        }
                        i++;
                    }
                }

                // A stored last-attempted topic id counts as an attempt; without one, the finished
                // status of the topics' tests decides.
                boolean anyTestAttempted = UserDataWrapper.getInstance().getLastAttemptedTopicId() != null && !UserDataWrapper.getInstance().getLastAttemptedTopicId().equalsIgnoreCase("") ? true
                        :
                        MockTestCommon.GetTestListFinishedSatatusForProducts(context, LanguageManager.getLanguageMediumType(context), topicIdCommaSeperatedString);

                PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                if (premiumModel != null) {
                    testTopicUpcomingExamV2.setPremiumModelData(premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context))));
                }
                // The attempted layout is drawn for the stored topic id, so without one the card
                // falls back to the not-yet-attempted layout.
                if (anyTestAttempted && (UserDataWrapper.getInstance().getLastAttemptedTopicId() == null || UserDataWrapper.getInstance().getLastAttemptedTopicId().equalsIgnoreCase(""))) {
                    anyTestAttempted = false;
                }
                ArrayList<TestRowItem> testRowItems = new ArrayList<>();
                if (anyTestAttempted) {
                    String topicIdName = UserDataWrapper.getInstance().getLastAttemptedTopicId();
                    int productId = 0;
                    if (upcomingTopicList != null) {
                        // The product comes from the topic map entry for the stored topic id; with
                        // a null topic map it stays 0.
                        productId = upcomingTopicList.get(topicIdName).getProductId();
                    }
                    // When the product is not stored locally its info is synced from CloudFront
                    // first, so the test list below can be read.
                    if (!ProductCommon.isProductExist(context, productId)) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(productId);
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                    }
                    // An empty test list for the product turns the card back to the not-attempted
                    // layout.
                    testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 3);

                    if (testRowItems == null || testRowItems.size() == 0) {
                        anyTestAttempted = false;
                    }
                }

                testTopicUpcomingExamV2.setAnyTestAttempted(anyTestAttempted);

                // The not-attempted layout lists the free tests across all topic products, using
                // the comma list built above.
                if (!anyTestAttempted) {
                    ArrayList<TestRowItem> upcomingTopicTestFree = new PackageCommon(context).getTestListForAllTopicsFree(productIdCommaSeperatedString);
                    testTopicUpcomingExamV2.setRowItemsStateZero(upcomingTopicTestFree);
                }

                if (anyTestAttempted) {
                    String topicIdName = UserDataWrapper.getInstance().getLastAttemptedTopicId();
                    int productId = upcomingTopicList.get(topicIdName).getProductId();
                    if (!ProductCommon.isProductExist(context, productId)) {
                        ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                        productInfoFilterKey.setProductId(productId);
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(productInfoFilterKey);
                    }
                    testTopicUpcomingExamV2.setMockTestAttemptsResponse(UserDataWrapper.getInstance().getProductAttemptData(productId));
                    testTopicUpcomingExamV2.setAttemptedTopicId(topicIdName);

                    if (testRowItems == null || testRowItems.size() == 0) {
                        testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 3);
                    }

                    testTopicUpcomingExamV2.setTopicName(upcomingTopicList.get(topicIdName).getSectionName());
                    testTopicUpcomingExamV2.setRowItemsStateOne(testRowItems);
                    testTopicUpcomingExamV2.setCompletedCount(new PackageCommon(context).getCompletedCountForATopic(productId));
                    testTopicUpcomingExamV2.setStartedCount(new PackageCommon(context).getStartedCountForATopic(productId));

                    String progressText;
                    try {

                        if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null
                                && UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")
                                ) {
                            // The greeting is HTML with the primary text color in hex;
                            // Integer.toHexString of an opaque ARGB color gives eight digits
                            // starting with ff, such as ff212121. The profile name is used when
                            // present, otherwise AccountCommon.GetName.
                            progressText = "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                                    + "Hi " + UserProfileData.getInstance().getUserData().getCustomer().getName() + "</font>";

                        } else {
                            progressText = "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor))
                                    + "\">" + "Hi " + AccountCommon.GetName(context) + "</font>";
                        }
                        // The greeting fills the hi_here_is_your_progress format string; any
                        // failure leaves the progress text unset without stopping the card.
                        testTopicUpcomingExamV2.setProgressTxt(String.format(context.getString(R.string.hi_here_is_your_progress), progressText));
                    } catch (Exception e) {
                    }
                }

                testTopicUpcomingExamV2.setTopics(upcomingTopicList);
                this.dynamicCardsRow.getData().add(0, testTopicUpcomingExamV2);
                LinkedHashMap<String, TopicsItems> finalUpcomingTopicList = upcomingTopicList;
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The overload returns a model, not a view; its view is posted when
                            // present and null otherwise.
                            UserUpcomingExamModel result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow);
                            eventBus.post(new EventBusContext(200, rowIndex, result != null ? result.getView() : null));
                            if (result != null && result.getView() != null) {
                                // TestCountLoaderThread gets the drawn model and the topic map;
                                // the upcoming-exam argument is null for this card.
                                TestCountLoaderThread testCountLoaderThread = new TestCountLoaderThread(context, result, null, finalUpcomingTopicList);
                                testCountLoaderThread.start();
                            }
                        } catch (Exception exp) {
                        }
                    }
                });

            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the TestDashUpcomingExamV2 for TEST_DASH_UPCOMING_MOCK_CARD_V2 rows from the upcoming
     * exams of the selected exam type that have tests in the current language, draws it through
     * the private overload and starts TestCountLoaderThread on the result. The qualifying exam ids
     * are cached in OTAppCache per exam, so later runs skip the per-language counting.
     */
    public class HandleTestDashUpcomingDetailMockCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashUpcomingDetailMockCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                TestDashUpcomingExamV2 testDashUpcomingExamV2 = new TestDashUpcomingExamV2();

                int examId = AccountCommon.getSelectedExamExamId(context);
                int languageId = LanguageManager.getLanguageMediumType(context);

                this.dynamicCardsRow.getData().clear();
                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

                LinkedHashMap<String, UpcomingExamItems> upcomingDataList = new LinkedHashMap<>();
                // Relies on the upcoming data being in memory after the load above; if it is still
                // missing, this call throws and the outer catch posts a null view.
                LinkedHashMap<String, UpcomingExamItems> upcomingDataListFull = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
                // A cached id list with at least one entry selects exams from the full map,
                // keeping the full map's order.
                List<String> upcomingExamList = OTAppCache.GetUpcomingTestExams(context, examId);
                if (upcomingExamList != null && upcomingExamList.size() >= 1) {
                    if (upcomingDataList.size() == 0) {
                        for (Map.Entry<String, UpcomingExamItems> entry : upcomingDataListFull.entrySet()) {
                            if (upcomingExamList.contains(entry.getKey())) {
                                upcomingDataList.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                } else {
                    int productIdUpcomingContaining = 0;
                    LinkedList<String> attemptTestExamId = new LinkedList<>();

                    // Without a cache, every exam of the selected type is counted for the current
                    // language and kept when it has at least one test.
                    for (Map.Entry<String, UpcomingExamItems> entry : upcomingDataListFull.entrySet()) {

                        if (entry.getValue().getExamTypeId() == examId) {
                            try {
                                int totalTestCount = 0;

                                if (entry.getValue().getTotalTestCountMap() != null && entry.getValue().
                                        getTotalTestCountMap().size() > 0) {
                                    if (languageId == MarathiLangConstants.LANG_ID) {
                                        // Marathi also counts the English tests
                                        int totalMarathiItems = entry.getValue().getTotalTestCountMap().get(String.valueOf(languageId)) == null ? 0 :
                                                entry.getValue().getTotalTestCountMap().get(String.valueOf(languageId)).intValue();
                                        int totalEnglishItems = entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)) == null ? 0 :
                                                entry.getValue().getTotalTestCountMap().get(String.valueOf(EnglishLangConstants.LANG_ID)).intValue();
                                        // With 4 Marathi and 6 English tests the exam counts 10; a
                                        // language missing from the count map counts 0.
                                        totalTestCount = totalEnglishItems + totalMarathiItems;
                                    } else {
                                        // Other languages use their own count only, 0 when absent.
                                        if (entry.getValue().getTotalTestCountMap().get(String.valueOf(languageId)) != null) {
                                            totalTestCount = entry.getValue().getTotalTestCountMap().get(String.valueOf(languageId)).intValue();
                                        }
                                    }
                                }

                                if (totalTestCount > 0) {
                                    // The first exam kept supplies the ultimate product id that
                                    // may become the default product below.
                                    if (productIdUpcomingContaining == 0) {
                                        productIdUpcomingContaining = new PackageCommon(context).getUltimateProductIdFromUpcoming(Integer.parseInt(entry.getKey()));
                                    }
                                    attemptTestExamId.add(entry.getKey());
                                    upcomingDataList.put(entry.getKey(), entry.getValue());
                                }
                            }catch (Exception exp) {
                            }
                        }
                    }

                    // The kept ids are cached, so the next run takes the cached branch.
                    if (attemptTestExamId.size() > 0) {
                        OTAppCache.setUpcomingTestExams(context, attemptTestExamId, examId);
                    }

                    if (productIdUpcomingContaining > 0) {
                        // The default product is set only when none is stored for this exam yet.
                        if (CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(examId) == 0) {
                            CommonDataWrapper.getInstance().setDefaultProductIdForSelectedUpcomingExamId(
                                    examId, productIdUpcomingContaining
                            );
                        }
                    }
                }
                testDashUpcomingExamV2.setUpcomingExams(upcomingDataList);
                this.dynamicCardsRow.getData().add(0, testDashUpcomingExamV2);
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UserUpcomingExamModel userUpcomingExamModel = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow);
                            // The view is posted first; the loader then starts with the exam map
                            // and no topic map.
                            eventBus.post(new EventBusContext(200, rowIndex, userUpcomingExamModel.getView()));
                            if (userUpcomingExamModel.getView() != null) {
                                new TestCountLoaderThread(context, userUpcomingExamModel, upcomingDataList, null).start();
                            }
                        } catch (Exception exp) {
                        }
                    }
                });
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the upcoming-topic card of the test dashboard from the topic packages of the current
     * language medium: a TestTopicMockCardV2 for the V2 row type, else a TestDashUpcomingTopicCard.
     * Any failure answers the row with no card.
     */
    public class HandleTestDashUpcomingTopicCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashUpcomingTopicCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                this.dynamicCardsRow.getData().clear();

                // Upcoming data is loaded through CommonDataWrapper when it is not in memory yet.
                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

                LinkedHashMap<String, TopicsItems> upcomingTopicList = new LinkedHashMap<>();
                if (UpcomingExamsList.getInstance().getUpcomingExamsData() != null && UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData() != null) {
                    LinkedHashMap<String, TopicsItems> languageTopics = UpcomingExamsList.getInstance().getUpcomingExamsData().getTopicPackageData().
                            get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
                    // A language without topics keeps the empty map, so the card is still built
                    // and drawn.
                    if (languageTopics != null) {
                        upcomingTopicList = languageTopics;
                    }
                }

                // TEST_DASH_TOPIC_CARD_V2 draws this model through
                // drawTestTopicUpcomingMockHeaderCard; TEST_DASH_UPCOMING_TOPIC_CARD draws the
                // TestDashUpcomingTopicCard through drawTestDashUpcomingTopicCard.
                if ("TEST_DASH_TOPIC_CARD_V2".equals(this.dynamicCardsRow.getType())) {
                    TestTopicMockCardV2 topicCard = new TestTopicMockCardV2();
                    topicCard.setTopic(upcomingTopicList);
                    this.dynamicCardsRow.getData().add(0, topicCard);
                } else {
                    TestDashUpcomingTopicCard topicCard = new TestDashUpcomingTopicCard();
                    topicCard.setTopic(upcomingTopicList);
                    this.dynamicCardsRow.getData().add(0, topicCard);
                }

                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });

            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the upcoming mock card from every upcoming exam of the selected type: a
     * TestDashUpcomingMockCard for TEST_DASH_UPCOMING_MOCK_CARD, else a TestDashUpcomingExamV2.
     */
    public class HandleTestDashUpcomingMockCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashUpcomingMockCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                TestDashUpcomingExamV2 testDashUpcomingExamV2 = new TestDashUpcomingExamV2();
                this.dynamicCardsRow.getData().clear();

                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

                LinkedHashMap<String, UpcomingExamItems> upcomingDataList = new LinkedHashMap<>();
                CommonDataWrapper.getInstance().getUpcomingExam();
                // Assumes the upcoming data is in memory after the loads above; if not, this
                // throws and a null view is posted.
                LinkedHashMap<String, UpcomingExamItems> upcomingDataListFull = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();

                for (Map.Entry<String, UpcomingExamItems> entry : upcomingDataListFull.entrySet()) {

                    // Keeps only exams of the selected exam type, in the full map's order; the
                    // selected id is read again for each entry.
                    if (entry.getValue().getExamTypeId() == AccountCommon.getSelectedExamExamId(context)) {
                        upcomingDataList.put(entry.getKey(), entry.getValue());
                    }
                }

                UserDataWrapper.getInstance().getLastAttemptedUpcomingId();

                // TEST_DASH_MOCK_CARD_V2, the other type handleCards sends here, gets the
                // TestDashUpcomingExamV2 drawn by drawTestDashUpcomingMockHeaderCard.
                if ("TEST_DASH_UPCOMING_MOCK_CARD".equals(this.dynamicCardsRow.getType())) {
                    TestDashUpcomingMockCard upcomingMockCard = new TestDashUpcomingMockCard();
                    upcomingMockCard.setUpcomingExams(upcomingDataList);
                    this.dynamicCardsRow.getData().add(0, upcomingMockCard);
                } else {
                    testDashUpcomingExamV2.setUpcomingExams(upcomingDataList);
                    this.dynamicCardsRow.getData().add(0, testDashUpcomingExamV2);
                }
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });

            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds the first test the user has neither attempted nor skipped among the upcoming exams of
     * the selected type, leaving out the exam attempted last, and posts a
     * TEST_DASH_NEXT_ACTIVITY_CARD for it. Exams are tried in map order until one yields a test;
     * with none found the row gets a null view. Package lists and attempt status may be fetched
     * from the network on this thread.
     */
    public class HandleTestDashNextActivityCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashNextActivityCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                final TestDashNextActivityCard testDashNextActivityCard = new TestDashNextActivityCard();
                this.dynamicCardsRow.getData().clear();

                if (UpcomingExamsList.getInstance().getUpcomingExamsData() == null) {
                    CommonDataWrapper.getInstance().getUpcomingExam();
                }

                LinkedHashMap<String, UpcomingExamItems> upcomingDataList = new LinkedHashMap<>();
                CommonDataWrapper.getInstance().getUpcomingExam();

                for (Map.Entry<String, UpcomingExamItems> entry : UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().entrySet()) {
                    if (entry.getValue().getExamTypeId() == AccountCommon.getSelectedExamExamId(context)) {
                        upcomingDataList.put(entry.getKey(), entry.getValue());
                    }
                }

                // The exam attempted last is not offered as the next activity.
                if (UserDataWrapper.getInstance().getLastAttemptedUpcomingId() > 0) {
                    upcomingDataList.remove(String.valueOf(UserDataWrapper.getInstance().getLastAttemptedUpcomingId()));
                }

                testDashNextActivityCard.setUpcomingExams(upcomingDataList);

                // Stops at the first exam that produced a next test.
                for (Map.Entry<String, UpcomingExamItems> entry : upcomingDataList.entrySet()) {
                    if (testDashNextActivityCard.getNextActivityCardItem() != null) {
                        break;
                    }

                    int productId = new PackageCommon(context).getUltimateProductIdFromUpcoming(Integer.parseInt(entry.getKey()));
                    // Exams without an ultimate product id are skipped.
                    if (productId < 1) {
                        continue;
                    }

                    if (!ProductCommon.isProductExist(context, productId)) {
                        new SendToNewApi(context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(Integer.parseInt(entry.getKey())));
                    }

                    ArrayList<TestRowItem> testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 0);
                    // Fewer than 3 tests, or none, triggers a package list sync when online; the
                    // product id and list are then read again.
                    if ((testRowItems == null || testRowItems.size() < 3) && NetworkCommon.IsConnected(context)) {
                        new SendToNewApi(context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(Integer.parseInt(entry.getKey())));
                        productId = new PackageCommon(context).getUltimateProductIdFromUpcoming(Integer.parseInt(entry.getKey()));
                        testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 0);
                    }

                    // Server attempt status comes first; the locally stored attempt data is the
                    // fallback when the call gives no data.
                    MockTestAttemptsResponse attemptsResponse = new SendToNewApi(context).checkProductAttemptStatus(productId, ProductCommon.getLangIdByProductId(productId));
                    if (attemptsResponse == null || attemptsResponse.getData() == null) {
                        attemptsResponse = UserDataWrapper.getInstance().getProductAttemptData(productId);
                    }

                    if (attemptsResponse != null && attemptsResponse.getData() != null && testRowItems != null) {
                        for (TestRowItem item : testRowItems) {
                            // Skip tests already attempted or skipped by the user
                            if (attemptsResponse.getData().containsKey(String.valueOf(item.getTestId()))
                                    && attemptsResponse.getData().get(String.valueOf(item.getTestId()))
                                    || PreferenceHelper.getSkippedNextActivityData().contains(item.getTestId() + "_" + item.getTestTypeId() + "_" + item.getProductId())) {
                                continue;
                            }
                            // The condition reads as attempted or skipped: a test whose attempt
                            // entry is true, or whose key testId_testTypeId_productId, such as
                            // 512_3_101, is in the skipped set, is passed over; the first other
                            // test is kept.
                            testDashNextActivityCard.setNextActivityCard(item);
                            break;
                        }
                    }
                }

                // The row index is stored on the card model as well as in the posted event.
                testDashNextActivityCard.setRowIndex(rowIndex);
                this.dynamicCardsRow.getData().add(0, testDashNextActivityCard);
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = null;
                            // Drawn only when a test was found; otherwise a null view is posted.
                            if (testDashNextActivityCard.getNextActivityCardItem() != null) {
                                result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            }
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new EventBusContext(200, rowIndex, null));
                    }
                });
            }
        }
    }

    /**
     * Fills the CA_TRENDING_CARD model the row already carries for its product: the latest
     * attempted test with its attempted and correct counts, the first unattempted test with its
     * student count, and a next test. Test lists, user profiles and attempt counts may come from
     * the network on this thread.
     */
    public class HandleTrendingTestCurrentAffairs extends Thread {


        private DynamicCardsRow dynamicCardsRow;

        public HandleTrendingTestCurrentAffairs(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                CATrendingCardTemplate mockTestCard = new CATrendingCardTemplate();
                ArrayList<TestRowItem> testRowItems;

                // The row must already hold a CATrendingCardTemplate at index 0; an empty row gets
                // a null view.
                if (this.dynamicCardsRow.getData() != null && this.dynamicCardsRow.getData().size() > 0) {

                    mockTestCard = (CATrendingCardTemplate) this.dynamicCardsRow.getData().get(0);

                    ProductInfoFilterKey productInfoFilterKey = new ProductInfoFilterKey();
                    productInfoFilterKey.setProductId(mockTestCard.getProductId());
                    int langId = ProductCommon.getLangIdByProductId(mockTestCard.getProductId());
                    testRowItems = MockTestCommon.GetTestListForPackage(context, mockTestCard.getProductId(), langId, 0);
                    // Fewer than 3 tests triggers a product info sync when online, then the
                    // language and the list are read again.
                    if (testRowItems == null || testRowItems.size() < 3) {
                        if (NetworkCommon.IsConnected(context)) {
                            new SendToNewApi(context).syncProductInfoCloudFront(productInfoFilterKey);
                            langId = ProductCommon.getLangIdByProductId(mockTestCard.getProductId());
                            testRowItems = MockTestCommon.GetTestListForPackage(context, mockTestCard.getProductId(), langId, 0);
                        }
                    }
                    if (testRowItems != null) {
                        UserProfile userProfile = null;
                        // Sorted with TestRowItem.getByOrder before walking, so the attempted
                        // count and the next-test position below refer to that order.
                        Collections.sort(testRowItems, TestRowItem.getByOrder());
                        int attemptedTest = 0;
                        for (TestRowItem item : testRowItems) {
                            // The local benchmarking profile is tried first, the server second.
                            UserProfile localUserProfile = new BenchmarkingCommonDB(context).getUserProfile(item.getTestId(), ProductCommon.getLangIdByProductId(item.getProductId()));
                            if (localUserProfile == null) {
                                localUserProfile = new SendToNewApi(context).getUserProfile(item.getTestId(), ProductCommon.getLangIdByProductId(item.getProductId()));
                            }
                            if (localUserProfile != null) {
                                userProfile = localUserProfile;
                            }
                            if (localUserProfile != null && localUserProfile.getAttempts() != null && localUserProfile.getAttempts().size() > 0) {
                                attemptedTest++;
                                // The last key in the attempts map's key order is taken as the
                                // latest attempt; its overall attempted and correct counts go on
                                // the card, and the test becomes the recent one. A later attempted
                                // test in the list overwrites an earlier one.
                                String lastKey = String.valueOf(userProfile.getAttempts().keySet().toArray()[(localUserProfile.getAttempts().size() - 1)]);
                                mockTestCard.setTotalQuesAttempted(userProfile.getAttempts().get(lastKey).getOverall().getTot_ques_attempts());
                                mockTestCard.setRightQuestionsAttempted(userProfile.getAttempts().get(lastKey).getOverall().getTot_ques_corr_attempts());
                                mockTestCard.setRecentAttemptedMocktest(item);
                            } else {
                                // Only the first unattempted test becomes the current one; its
                                // student count comes from the server count map when that map has
                                // an entry for the test id.
                                if (mockTestCard.getCurrentRowItem() == null) {
                                    MockTestAttemptCountresponse mockTestAttemptCountData =
                                            new SendToNewApi(context).getMockTestAttemptCountData(testRowItems.get(0).getProductId(),
                                                    String.valueOf(item.getTestId()), LanguageManager.getLanguageMediumType(context));
                                    if(mockTestAttemptCountData != null && mockTestAttemptCountData.getMockTestToAttempt() != null && mockTestAttemptCountData.getMockTestToAttempt().containsKey(item.getTestId())){
                                        item.setStudentCount(mockTestAttemptCountData.getMockTestToAttempt().get(item.getTestId()));
                                    }
                                    mockTestCard.setCurrentRowItem(item);
                                    mockTestCard.setCurrentProductSubscribed(new PackageCommon(context).isProductSubscribed(item.getProductId()));
                                }
                                continue;
                            }
                        }
                        // The next test sits just after the attempted count: with 5 tests and 2
                        // attempted it is the one at index 3. None is set when the count reaches
                        // size - 1 or no profile was found.
                        if(attemptedTest < testRowItems.size() - 1 && userProfile != null){
                            mockTestCard.setNextMocktest(testRowItems.get(attemptedTest + 1));
                            mockTestCard.setNextProductSubscribed(new PackageCommon(context).isProductSubscribed(testRowItems.get(attemptedTest + 1).getProductId()));
                        }
                    } else {
                        // A null test list answers the row with a null view.
                        innerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception exp) {
                                    exp.printStackTrace();
                                }
                            }
                        });
                        return;
                    }

                    // The filled model is inserted at index 0, where CA_TRENDING_CARD reads it.
                    this.dynamicCardsRow.getData().add(0, mockTestCard);

                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                                eventBus.post(new EventBusContext(200, rowIndex, result));
                            } catch (Exception exp) {
                            }
                        }
                    });

                } else {
                    innerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                eventBus.post(new EventBusContext(200, rowIndex, null));
                            } catch (Exception exp) {
                            }
                        }
                    });
                }
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the TEST_DASH_MOCK_CARD for the last attempted upcoming exam, with its tests,
     * completed and started counts and attempt data, or, when nothing was attempted, a list of
     * free tests across all upcoming exams. After queuing the draw it may sync that exam's package
     * list.
     */
    public class HandleTestDashMockCard extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleTestDashMockCard(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {
                TestDashMockCard mockTestCard = new TestDashMockCard();
                ArrayList<TestRowItem> testRowItems;

                this.dynamicCardsRow.getData().clear();
                boolean anyTestAttempted;
                // A stored last-attempted upcoming id counts as an attempt; otherwise
                // PackageCommon checks all upcoming exams.
                if (UserDataWrapper.getInstance().getLastAttemptedUpcomingId() > 0) {
                    anyTestAttempted = true;
                } else {
                    anyTestAttempted = new PackageCommon(context).checkIfAnyTestAttemptedInAllUpcoming();
                }

                PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                if (premiumModel != null) {
                    mockTestCard.setPremiumModelData(premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context))));

                }


                testRowItems = new ArrayList<>();
                if (anyTestAttempted) {
                    int lastAttemptedProduct = UserDataWrapper.getInstance().getLastAttemptedUpcomingId();
                    // The ultimate product of that upcoming exam supplies the tests; a product
                    // missing locally triggers a package list sync first.
                    int productId = new PackageCommon(context).getUltimateProductIdFromUpcoming(lastAttemptedProduct);
                    if (!ProductCommon.isProductExist(context, productId)) {
                        new SendToNewApi(context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(lastAttemptedProduct));
                    }
                    // An empty test list falls back to the free-tests layout.
                    testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 3);

                    if (testRowItems == null || testRowItems.size() == 0) {
                        anyTestAttempted = false;
                    }
                }
                mockTestCard.setAnyTestAttempted(anyTestAttempted);

                if (anyTestAttempted) {
                    int lastAttemptedProduct = UserDataWrapper.getInstance().getLastAttemptedUpcomingId();
                    int productId = new PackageCommon(context).getUltimateProductIdFromUpcoming(lastAttemptedProduct);
                    if (!ProductCommon.isProductExist(context, productId)) {
                        new SendToNewApi(context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(lastAttemptedProduct));
                    }

                    mockTestCard.setAttemptedUpcomingId(lastAttemptedProduct);
                    if (testRowItems == null || testRowItems.size() == 0) {
                        testRowItems = new PackageCommon(context).getTestListFreeOrBoth(productId, 3);
                    }

                    mockTestCard.setUpcomingExamName(AccountCommon.getUpcomingExamNameById(lastAttemptedProduct));
                    mockTestCard.setRowItemsStateOne(testRowItems);
                    mockTestCard.setCompletedCount(new PackageCommon(context).getCompletedCountForAnUpcoming(lastAttemptedProduct));
                    mockTestCard.setStartedCount(new PackageCommon(context).getStartedCountForAnUpcoming(lastAttemptedProduct));
                    // Attempt data is read for the ultimate product of the last attempted exam.
                    int ultimateProductId = new PackageCommon(context).getUltimateProductIdFromUpcoming(lastAttemptedProduct);
                    mockTestCard.setMockTestAttemptsResponse(UserDataWrapper.getInstance().getProductAttemptData(ultimateProductId));

                    String progress;
                    try {
                        if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null
                                && UserProfileData.getInstance().getUserData().getCustomer().getName() != null && !UserProfileData.getInstance().getUserData().getCustomer().getName().equalsIgnoreCase("")
                                ) {
                            // Same greeting markup as the topic card: the primary text color in
                            // eight-digit hex, then the profile name or AccountCommon.GetName.
                            progress = "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + "Hi " + UserProfileData.getInstance().getUserData().getCustomer().getName() + "</font>";

                        } else {
                            progress = "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" + "Hi " + AccountCommon.GetName(context) + "</font>";


                        }
                        mockTestCard.setProgressTxt(String.format(context.getString(R.string.hi_here_is_your_progress), progress));
                    } catch (Exception e) {
                    }
                } else {
                    // The not-attempted layout lists free tests across all upcoming exams.
                    ArrayList<TestRowItem> upcomingMockTestFree = new PackageCommon(context).getTestListForAllUpcomingFree();
                    mockTestCard.setRowItemsStateZero(upcomingMockTestFree);
                }

                this.dynamicCardsRow.getData().add(0, mockTestCard);
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });
                // This sync runs after the draw was queued, so the posted card shows the data read
                // before it.
                if(CommonDataWrapper.getInstance().needToUpdatePackageList(UserDataWrapper.getInstance().getLastAttemptedUpcomingId())){
                    new SendToNewApi(context).syncPackageListCloudFront(new PackageConstants().getPackageListKey(UserDataWrapper.getInstance().getLastAttemptedUpcomingId()));
                }

            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the MY_PRODUCTS card with the user's subscribed products of one product type, chosen
     * by the row's subtype, reusing the row's own card model when it has one.
     */
    public class HandleRecommendedCardHorizontalScrollable extends Thread {

        private DynamicCardsRow dynamicCardsRow;

        public HandleRecommendedCardHorizontalScrollable(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            final Handler innerHandler = new Handler(context.getMainLooper());
            try {

                RecommendationCardHorizontalScrollable recommendationCardHorizontalScrollable = null;

                if (this.dynamicCardsRow.getData().size() > 0) {
                    // A row item of another class throws ClassCastException, and the catch answers
                    // with a null view.
                    recommendationCardHorizontalScrollable = (RecommendationCardHorizontalScrollable)
                            this.dynamicCardsRow.getData().get(0);
                }

                if (recommendationCardHorizontalScrollable == null) {
                    recommendationCardHorizontalScrollable = new RecommendationCardHorizontalScrollable();
                }

                this.dynamicCardsRow.getData().clear();
                // CARD_ACTIVITY_MY_MOCKTEST gives 61, CARD_ACTIVITY_MY_EBOOK 63 and
                // CARD_ACTIVITY_MY_QUESTIONBANK 62; any other subtype queries 63 without setting
                // it on the card, and a null subtype throws in the switch and gets a null view.
                int productType = 63;
                switch(this.dynamicCardsRow.getSubType()){
                    case "CARD_ACTIVITY_MY_MOCKTEST" :
                        productType = 61;
                        recommendationCardHorizontalScrollable.setProductType(61);
                        break;
                    case "CARD_ACTIVITY_MY_EBOOK" :
                        productType = 63;
                        recommendationCardHorizontalScrollable.setProductType(63);
                        break;
                    case "CARD_ACTIVITY_MY_QUESTIONBANK" :
                        productType = 62;
                        recommendationCardHorizontalScrollable.setProductType(62);
                        break;
                }
                // The same PackageCommon method is queried for every product type; the card then
                // becomes the row's only item at index 0.
                recommendationCardHorizontalScrollable.setProducts(new PackageCommon(context).getAllSubscribedProductsEBook(productType));
                this.dynamicCardsRow.getData().add(0, recommendationCardHorizontalScrollable);
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View result = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            eventBus.post(new EventBusContext(200, rowIndex, result));
                        } catch (Exception exp) {
                        }
                    }
                });
            } catch (Exception exp) {
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        } catch (Exception exp) {
                        }
                    }
                });
            }
        }
    }
}
