/*
 * Turns a configured card row into Android views and hands each finished view to the shared
 * EventBus, tagged with this presenter's rowIndex. drawRows is the entry point. It sends listed
 * local types to DynamicCardPresenterLocal, draws rows that already hold data, runs AITS rows
 * through a worker that sets each item's event state, and starts a server or local loader for rows
 * without data. callTemplateDrawFunction maps a type string to one DrawDynamicCardUI draw call for
 * a single item. The three interaction methods wrap many items in a vertical list, a carousel or a
 * swipe deck. Most worker posts return to the main looper through a Handler first.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.model.mocktests.TrendingMockTestModel;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.model.AitsInfoModel;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.aitsRevamp.utils.AttemptedNumberLoadThread;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValue;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValueTemplateV2;
import com.ixsano.modules.dynamiccards.cards.ContentCardQuiz;
import com.ixsano.modules.dynamiccards.cards.CurrentAffairMCQCardTemplate;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionPlusTemplate;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionsNonTyari;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsBaseRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRefereshWithRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateAITS;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateUpcoming;
import com.ixsano.modules.dynamiccards.cards.GenericAdsCard;
import com.ixsano.modules.dynamiccards.cards.GenericCTABeforeImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTABelowImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTANextToImage;
import com.ixsano.modules.dynamiccards.cards.GenericGridCards;
import com.ixsano.modules.dynamiccards.cards.GenericImageCards;
import com.ixsano.modules.dynamiccards.cards.GenericInputCards;
import com.ixsano.modules.dynamiccards.cards.GenericNoImage;
import com.ixsano.modules.dynamiccards.cards.GenericTagCards;
import com.ixsano.modules.dynamiccards.cards.HomeTrendingCard;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.PDFDownloadIconCardTemplate;
import com.ixsano.modules.dynamiccards.cards.PremiumCardTemplate;
import com.ixsano.modules.dynamiccards.cards.ScratchCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashBoardTrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TrendingquestionsTemplate;
import com.ixsano.modules.dynamiccards.cards.TyariTrialTemplate;
import com.ixsano.modules.dynamiccards.cards.UserInputCardTemplate;
import com.ixsano.modules.dynamiccards.cards.YoutubeSingleVideoCardTemplate;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.ui.carouselview.CarouselView;
import com.ixsano.ui.carouselview.ViewListener;
import com.ixsano.ui.swipedeck.SwipeDeck;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.PreferenceHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import access.AccessCheck;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DynamicCardPresenter {
    /**
     * Used for inflating layouts, preference and database lookups, string resources, and the main
     * looper that the worker threads post back to.
     */
    public Context context;
    /**
     * Every drawing path delivers its result through this bus as an EventBusContext with a numeric
     * code. The codes used here are 200 for a row view, 300 for an alert and 500 for a refreshed
     * row.
     */
    public EventBus eventBus = null;
    /**
     * Holds the root of the swipe deck inflated by the latest drawSwipeableCardsInteraction call.
     * SwipeDeckAdapter.getView resizes whatever this field points to when a card is built, so a
     * second swipe row drawn by the same presenter takes over the field.
     */
    public View swipeableCards = null;
    /**
     * Built once in the constructor from context and reused by the three interaction layouts. The
     * template switch and the error fallbacks call LayoutInflater.from(context) directly instead.
     */
    private LayoutInflater inflater;
    /**
     * Slot of the row this presenter draws. It is passed to every DrawDynamicCardUI and to the
     * local presenter, and it tags every 200 post, so the receiver can place or remove the view.
     */
    public int rowIndex;


    /**
     * These string values are the row type keys matched by the switch in callTemplateDrawFunction
     * and the list in drawRows. Matching uses the value, not the constant name.
     */
    public static final String EVENT_CARD_TEMPLATE_UPCOMING="EVENT_CARD_TEMPLATE_UPCOMING";
    public static final String GENERIC_AD_CARD= "GENERIC_AD_CARD";
    public static final String SCRATCH_CARD="SCRATCH_CARD";
    /**
     * The value differs from the constant name ("START_PRACTICE_CARD"), so a server row must carry
     * the value to be matched.
     */
    public static final String PRACTICE_TAB_LETS_BEGIN_CARD="START_PRACTICE_CARD";
    public static final String PRACTICE_TAB_RESUME_TOPIC_CARD="LAST_STATUS_PRACTICE_CARD";
    public static final String PRACTICE_TAB_TOPICS_CARD="EXAM_TOPIC_PRACTICE_CARD";
    public static final String TRENDING_CARD_TOPIC="TRENDING_CARD_TOPIC";
    public static final String PRACTICE_TAB_PERFORMANCE_CARD="TOPIC_PROGRESS_PRACTICE_CARD";
    public static final String TEST_DASH_TOPIC="TEST_DASH_TOPIC_CARD";
    public static final String TEST_DASH_MOCK="TEST_DASH_MOCK_CARD";
    public static final String TEST_DASH_UCOMING_TOPIC="TEST_DASH_UPCOMING_TOPIC_CARD";
    public static final String TEST_DASH_UPCOMING_MOCK="TEST_DASH_UPCOMING_MOCK_CARD";
    public static final int PRACTICE_TAB_LETS_BEGIN_CARD_LOCAL_ID=29;
    public static final int PRACTICE_TAB_TOPICS_CARD_LOCAL_ID=30;
    public static final int PRACTICE_TAB_RESUME_TOPIC_CARD_LOCAL_ID=31;
    public static final int PRACTICE_TAB_PERFORMANCE_CARD_LOCAL_ID=32;
    public static final String TYARI_PLUS_RENEW_MESSAGE_CARD = "TYARI_PLUS_RENEW_MESSAGE_CARD";
    public static final String PROFILE_CARD_TEMPLATE = "PROFILE_CARD_TEMPLATE";
    public static final String GENERIC_APP_INVITITION_CARD = "GENERIC_APP_INVITITION_CARD";

    //new local cards
    public static final String TEST_DASH_TOPIC_CARD_V2="TEST_DASH_TOPIC_CARD_V2";
    /**
     * The V2 test-dashboard types, together with the header and next-activity types below, are all
     * in the httpNotRequired list in drawRows. That means they are handed to
     * DynamicCardPresenterLocal rather than drawn by this class.
     */
    public static final String TEST_DASH_MOCK_CARD_V2="TEST_DASH_MOCK_CARD_V2";
    public static final String TEST_DASH_UPCOMING_TOPIC_HEADER_CARD="TEST_DASH_UPCOMING_TOPIC_HEADER_CARD";
    public static final String TEST_DASH_UPCOMING_TOPIC_CARD_V2="TEST_DASH_UPCOMING_TOPIC_CARD_V2";
    /**
     * The constant name ends in "_V_2" while the value ends in "_V2"; lookups compare against the
     * value.
     */
    public static final String TEST_DASH_UPCOMING_MOCK_CARD_V_2="TEST_DASH_UPCOMING_MOCK_CARD_V2";
    public static final String TEST_DASH_NEXT_ACTIVITY_CARD ="TEST_DASH_NEXT_ACTIVITY_CARD";
    public static final String CARD_ACTIVITY_UPGRADE = "CARD_ACTIVITY_UPGRADE";

    public static final int GENERIC_APP_INVITITION_CARD_LOCAL_ID = 33;
    /**
     * The switch case for this constant matches the value "FIVE_DAY_REFER_CARD" and draws a
     * TyariTrialTemplate item.
     */
    public static final String TYARI_TRIAL_CARD = "FIVE_DAY_REFER_CARD";


    public static final String HOME_TRENDING_CARD = "HOME_TRENDING_CARD";

    public static final String CONTENT_QUIZ ="CONTENT_QUIZ";

    public static final String CA_TRENDING_CARD = "CA_TRENDING_CARD";

    public static final String EXAM_PATTERN="EXAM_PATTERN";
    public static final String EXAM_CALENDAR="EXAM_CALENDAR";

    public static final String EXAM_INFO = "EXAM_INFO";

    public static final String CARD_ACTIVITY_TYPE_CONTENT="CARD_ACTIVITY_TYPE_CONTENT";

    public static final String EXAM_VIDEO = "EXAM_VIDEO";
    public static final String YOUTUBE_VIDEO = "YOUTUBE_VIDEO_CARD";

    /**
     * DIFFICULT_QUESTIONS_CARD and TRENDING_QUESTIONS_CARD both expect TrendingquestionsTemplate
     * items. The switch sends them to different draw methods.
     */
    public static final String DIFFICULT_QUESTIONS_CARD = "DIFFICULT_CARD";
    public static final String TRENDING_QUESTIONS_CARD = "TRENDING_CARD";

    public static final String GENERIC_IMAGE_CARD = "GENERIC_IMAGE_CARD";

    public static final String CARD_ACTIVITY_MY_MOCKTEST = "CARD_ACTIVITY_MY_MOCKTEST";
    public static final String CARD_ACTIVITY_MY_QUESTIONBANK = "CARD_ACTIVITY_MY_QUESTIONBANK";
    public static final String CARD_ACTIVITY_MY_EBOOK = "CARD_ACTIVITY_MY_EBOOK";
    public static final String CARD_ACTIVITY_DIAGNOSTIC = "CARD_ACTIVITY_DIAGNOSTIC";
    public static final String CARD_ACTIVITY_SHOW_ALL_UPCOMING = "CARD_ACTIVITY_SHOW_ALL_UPCOMINGS";
    public static final String PROGRESS_CARD = "PROGRESS_CARD";
    public static final String CARD_ACTIVITY_TYPE_BLOG = "CARD_ACTIVITY_TYPE_BLOG";
    public static final String CARD_ACTIVITY_TYPE_NEWS = "CARD_ACTIVITY_TYPE_NEWS";

    public static final String CARD_ACTIVITY_TYPE_JOBS = "CARD_ACTIVITY_TYPE_JOBS";
    public static final String CARD_ACTIVITY_TYPE_ANNOUNCEMENT = "CARD_ACTIVITY_TYPE_ANNOUNCEMENT";

    public static final String DOWNLOAD_NON_TYARI = "DOWNLOAD_NON_TYARI_CARD";
    public static final String DOWNLOAD_CA_PLUS = "DOWNLOAD_CA_PLUS";

    public static final String MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE = "MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE";
    public static final String NEXT_ACTIVITY_CARD = "NEXT_ACTIVITY_CARD";
    public static final String GENERIC_CTA_BEFORE_IMAGE="GENERIC_CTA_BEFORE_IMAGE";
    /**
     * The switch matches the value exactly as written here ("GENERIC_TAG_ARD"), so a row typed
     * "GENERIC_TAG_CARD" falls to the default case and draws nothing.
     */
    public static final String GENERIC_TAG_CARD="GENERIC_TAG_ARD";
    public static final String GENERIC_GRID_CARD="GENERIC_GRID_CARD";
    public static final String GENERIC_CTA_NEXT_TO_IMAGE="GENERIC_CTA_NEXT_TO_IMAGE";
    public static final String GENERIC_CTA_BELOW_IMAGE="GENERIC_CTA_BELOW_IMAGE";
    public static final String GENERIC_NO_IMAGE="GENERIC_NO_IMAGE";
    public static final String GENERIC_INPUT_CARD="GENERIC_INPUT_CARD";

    public static final String CONTENT_CARD_MULTIVALUE="CONTENT_CARD_MULTIVALUE";
    public static final String CURRENTAFFAIR_MCQ_PROGRESS_CARD="CURRENTAFFAIR_MCQ_PROGRESS_CARD";
    public static final String EVENT_CARD_TEMPLATE_AITS="EVENT_CARD_TEMPLATE_AITS";
    public static final String PRACTICE_TAB_GUEST_LOGIN_CARD="PRACTICE_TAB_GUEST_LOGIN_CARD";
    public static final String ICON_MENU_CARD_TEMPLATE="ICON_MENU_CARD_TEMPLATE";
    public static final String USER_INPUT_CARD_TEMPLATE ="USER_INPUT_CARD_TEMPLATE";
    /**
     * Premium card type; its switch case draws it only for users for whom
     * AccessCheck.isPremiumUser() is false.
     */
    public static final String  OT_PLUS = "OT_PREMIUM_CARD";
    public static final String YOUTUBE_SINGLE_VIDEO_CARD = "YOUTUBE_SINGLE_VIDEO_CARD";
    /**
     * Ad size keys compared with GenericAdsCard.getAdType() using case-sensitive equals. Any value
     * other than the two medium keys, including ADS_CARD_TEMPLATE_SMALL, gets the small
     * grey-background layout.
     */
    public static final String  ADS_CARD_TEMPLATE_SMALL = "ADS_CARD_TEMPLATE_SMALL";
    public static final String  ADS_CARD_TEMPLATE_MEDIUM = "ADS_CARD_TEMPLATE_MEDIUM";
    public static final String ADS_CARD_TEMPLATE_MEDIUM_WHITE_BG ="ADS_CARD_TEMPLATE_MEDIUM_WHITE_BG";

    /**
     * Compared against the row sub type after trim() and ignoring case, to choose the introductory
     * draw over the plain single-video draw for YOUTUBE_SINGLE_VIDEO_CARD rows.
     */
    public static final String CARD_ACTIVITY_TYARIPLUS_INTRODUCTION = "CARD_ACTIVITY_TYARIPLUS_INTRODUCTION";

    /**
     * Interaction keys handled by callInteractionDrawFunction. drawRows and the AITS worker treat
     * a null, empty or NONE interaction (ignoring case) as "draw item 0 with its template only".
     */
    public static final String TEMPLATE_INTERACTION_LIST ="TEMPLATE_INTERACTION_LIST";
    public static final String TEMPLATE_INTERACTION_CROUSEL ="TEMPLATE_INTERACTION_CROUSEL";
    public static final String TEMPLATE_INTERACTION_SWIPE ="TEMPLATE_INTERACTION_SWIPE";
    public static final String TEMPLATE_INTERACTION_NONE ="TEMPLATE_INTERACTION_NONE";

    public static final String CONTENT_CARD_MULTIVALUE_TEMPLATE_V2="CONTENT_CARD_MULTIVALUE_TEMPLATE_V2";

    public static final String TEST_DASH_TRENDING_CARD="TEST_DASH_TRENDING_CARD";

    //keyboard type
    public static final String KEYBOARD_TYPE_NUMERIC="KEYBOARD_TYPE_NUMERIC";
    public static final String KEYBOARD_TYPE_TEXT="KEYBOARD_TYPE_TEXT";

    /**
     * The value ("PDF_DOWNLOAD_ICON_CARD") differs from the name; the switch draws
     * PDFDownloadIconCardTemplate items for it.
     */
    public static final String CA_PDF_CARD ="PDF_DOWNLOAD_ICON_CARD";


    /**
     * Listed in httpNotRequired, so rows of this type never reach the drawing switch here.
     */
    public static final String CART_DROP_FLOW = "CART_DROP_FLOW_CARD";


    /**
     * Only stores the collaborators and builds the inflater. Nothing is drawn or posted until
     * drawRows or one of the draw methods is called.
     */
    public DynamicCardPresenter(Context context, EventBus eventBus,int rowIndex){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.eventBus = eventBus;
        this.rowIndex = rowIndex;

    }

    /**
     * Picks the multi-item container for a row. Matching is case-sensitive String switching, so
     * only the exact constant values select a layout and anything else returns null. A null
     * interactionType would throw from the switch; drawRows and the AITS worker check for null
     * before calling. Note that the rowType argument is passed on, but the called methods read
     * row.getType() themselves.
     */
    public View callInteractionDrawFunction(String interactionType, String rowType, DynamicCardsRow row) throws Exception{
        View view=null;
        switch (interactionType)
        {
            case DynamicCardPresenter.TEMPLATE_INTERACTION_LIST:
                view = drawListInteraction(rowType,row);
                break;
            case DynamicCardPresenter.TEMPLATE_INTERACTION_CROUSEL:
                view = drawCarouselCardsInteraction(rowType,row);
                break;
            case DynamicCardPresenter.TEMPLATE_INTERACTION_SWIPE:
                view = drawSwipeableCardsInteraction(rowType,row);
                break;
        }
        return view;
    }

    /**
     * Builds the view for item i of row according to type, or returns null. Null comes back when
     * the type is unknown, when the item's class does not match the type, or when the user's
     * premium status excludes the card. Each case creates a fresh DrawDynamicCardUI bound to this
     * presenter's context, bus and rowIndex plus the row and index. root is forwarded only for
     * GENERIC_CTA_BELOW_IMAGE; the swipe adapter passes its parent there, every other caller
     * passes null.
     */
    public View callTemplateDrawFunction(final int i, String type, final DynamicCardsRow row,ViewGroup root) throws Exception {
        View childView = null;
        // Both pre-checks sit inside a try that swallows any exception. A failing preference
        // lookup or an out-of-range i here therefore does not stop the card from being drawn
        // below.
        try {
            // Skip the upgrade card when no newer version is available and the update dialog was already shown
            if (row.getSubType() != null && row.getSubType().equalsIgnoreCase(DynamicCardPresenter.CARD_ACTIVITY_UPGRADE)) {
                // Both values are read fresh on every call, so each item of an upgrade row repeats
                // the preference and remote-config reads.
                boolean isUpdatDialogShown = new AccountCommon(context).getUpdateDialogStatus();
                int appVersion = new RemoteConfigCommon().getAppVersion();
                // With a remote-config version of 791 this is false and, if the dialog was shown,
                // the method returns null. With 792 it is true and the card is drawn whatever the
                // dialog status.
                boolean isAppVersionStatus = (appVersion > 791);
                if (!isAppVersionStatus && isUpdatDialogShown) {
                    return null;
                }
            }
            // Content cards are saved per language medium.
            if (row.getSubType() != null && row.getSubType().equalsIgnoreCase(DynamicCardPresenter.CARD_ACTIVITY_TYPE_CONTENT)) {
                // Saves the JSON of item i, not item 0, under the row's sub type key and the
                // current language medium. In a list row, each item overwrites the same key in
                // turn, so the last drawn item is what remains stored.
                if (row.getData() != null && row.getData().size() > 0) {
                    OTPreferenceManager.instance().saveNotificationJson(new Gson().toJson(row.getData().get(i)),
                            row.getSubTypeKey(), LanguageManager.getLanguageMediumType(context));
                }
            }
        } catch (Exception e) {
        }

        // This switch is outside the try above, so a null type or an exception from a draw call
        // propagates to the caller. Every caller here catches it.
        switch (type) {
            case DOWNLOAD_NON_TYARI:
                // The instanceof test guards each cast in this switch: an item of the wrong class
                // leaves childView null instead of throwing ClassCastException.
                if (row.getData().get(i) instanceof DownloadQuestionsNonTyari) {
                    // Shown only to users who are not premium; DOWNLOAD_CA_PLUS below uses the
                    // opposite test, so for a given user at most one of the two draws.
                    if(!AccessCheck.isPremiumUser()) {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawDownloadQuestionsNonTyari((DownloadQuestionsNonTyari) row.getData().get(i));
                    }
                }
                break;
            case DOWNLOAD_CA_PLUS:
                if (row.getData().get(i) instanceof DownloadQuestionPlusTemplate) {
                    if(AccessCheck.isPremiumUser()) {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawDownloadQuestionsTyariPlus((DownloadQuestionPlusTemplate) row.getData().get(i));
                    }
                }
                break;
            case GENERIC_GRID_CARD:
                if (row.getData().get(i) instanceof GenericGridCards) {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row,i).drawGenericGridCards((GenericGridCards) row.getData().get(i));
                }
                break;

            case HOME_TRENDING_CARD:
                if(row.getData().get(i) instanceof HomeTrendingCard)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawHomeTrendingCard((HomeTrendingCard) row.getData().get(i));
                }
                break;

            case GENERIC_TAG_CARD:
                if(row.getData().get(i) instanceof  GenericTagCards)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericTagCards((GenericTagCards) row.getData().get(i));
                }
                break;

            case TRENDING_QUESTIONS_CARD:
                if(row.getData().get(i) instanceof TrendingquestionsTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawTrendingQuestionsCard((TrendingquestionsTemplate) row.getData().get(i));
                }
                break;
            case DIFFICULT_QUESTIONS_CARD:
                if(row.getData().get(i) instanceof TrendingquestionsTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawDifficultQuestionsCard((TrendingquestionsTemplate) row.getData().get(i));
                }
                break;

            case CONTENT_QUIZ:
                if (row.getData().get(i) instanceof ContentCardQuiz) {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawContentQuizCardTemplate((ContentCardQuiz) row.getData().get(i));
                }
                break;

            case SCRATCH_CARD:
                if(row.getData().get(i) instanceof ScratchCardTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawScratchCard((ScratchCardTemplate) row.getData().get(i));
                }
                break;
            case GENERIC_CTA_BEFORE_IMAGE:
                if(row.getData().get(i) instanceof GenericCTABeforeImage)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericCTABeforeImage((GenericCTABeforeImage) row.getData().get(i));
                }
                break;
            case GENERIC_CTA_NEXT_TO_IMAGE:
                if(row.getData().get(i) instanceof GenericCTANextToImage)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericCTANextToImage((GenericCTANextToImage) row.getData().get(i));
                }
                break;
            case GENERIC_NO_IMAGE:
                if(row.getData().get(i) instanceof GenericNoImage)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericCTANoImage((GenericNoImage) row.getData().get(i));
                }
                break;
            case GENERIC_IMAGE_CARD:
                if(row.getData().get(i) instanceof GenericImageCards)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericImageCards((GenericImageCards) row.getData().get(i));
                }
                break;

            case GENERIC_CTA_BELOW_IMAGE:
                if(row.getData().get(i) instanceof GenericCTABelowImage)
                {
                    // The only draw call that receives root, letting the card be built against the
                    // swipe deck's parent when drawn through SwipeDeckAdapter.
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericCTABelowImage((GenericCTABelowImage) row.getData().get(i),root);
                }
                break;
            case GENERIC_INPUT_CARD:
                if(row.getData().get(i) instanceof GenericInputCards)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawGenericInputCards((GenericInputCards) row.getData().get(i));
                }
                break;

            case CONTENT_CARD_MULTIVALUE_TEMPLATE_V2:
                if(row.getData().get(i) instanceof ContentCardMultiValueTemplateV2)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawContentCardsMultiValueTemplateV2((ContentCardMultiValueTemplateV2) row.getData().get(i));
                }
                break;
            case CONTENT_CARD_MULTIVALUE:
                if(row.getData().get(i) instanceof ContentCardMultiValue)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawContentCardsMultiValue((ContentCardMultiValue) row.getData().get(i));
                }
                break;
            case OT_PLUS:
                if(row.getData().get(i) instanceof PremiumCardTemplate)
                {
                    // Premium-upsell card: premium users get null here, so a list row drops it and
                    // a single-card row posts a null view.
                    if(!AccessCheck.isPremiumUser()) {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawPremiumCard((PremiumCardTemplate) row.getData().get(i));
                    }
                }
                break;
            case TYARI_TRIAL_CARD:
                if( row.getData().get(i) instanceof TyariTrialTemplate){
                    childView = new DrawDynamicCardUI(context,eventBus,rowIndex,row,i).drawTyariTrialCardTemplate((TyariTrialTemplate) row.getData().get(i));
                }
                break;

            case ICON_MENU_CARD_TEMPLATE:
                if(row.getData().get(i) instanceof IconMenuCardTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawIconMenuCardTemplate((IconMenuCardTemplate) row.getData().get(i));
                }

                break;

            case USER_INPUT_CARD_TEMPLATE:
                if(row.getData().get(i) instanceof UserInputCardTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawUserInputCardTemplate((UserInputCardTemplate) row.getData().get(i));
                }
                break;

            case EVENT_CARD_TEMPLATE_AITS:
                if(row.getData().get(i) instanceof EventCardTemplateAITS)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawEventCardTemplateAITS((EventCardTemplateAITS) row.getData().get(i));
                }
                break;
            case EVENT_CARD_TEMPLATE_UPCOMING:
                if(row.getData().get(i) instanceof EventCardTemplateUpcoming)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawEventCardTemplateUpcoming((EventCardTemplateUpcoming) row.getData().get(i));
                }
                break;
            case YOUTUBE_SINGLE_VIDEO_CARD:
                if(row.getData().get(i) instanceof YoutubeSingleVideoCardTemplate)
                {
                    // trim() is applied here but not in the sub type checks at the top of the
                    // method, so surrounding spaces only matter for those checks.
                    if (row.getSubType() != null && row.getSubType().trim().equalsIgnoreCase(DynamicCardPresenter.CARD_ACTIVITY_TYARIPLUS_INTRODUCTION)) {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawIntroductoryCard((YoutubeSingleVideoCardTemplate) row.getData().get(i));
                    } else {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawSingleOTYoutubeVideoCard((YoutubeSingleVideoCardTemplate) row.getData().get(i));
                    }
                }
                break;
            case GENERIC_AD_CARD:
                if(row.getData().get(i) instanceof GenericAdsCard)
                {
                    // getAdType() is compared with equals, so the medium keys must match case
                    // exactly. The layouts are inflated with a null parent, which means the root's
                    // XML layout_* attributes are not applied until a parent sets params.
                    if(((GenericAdsCard)row.getData().get(i)).getAdType().equals(  ADS_CARD_TEMPLATE_MEDIUM))
                        childView = LayoutInflater.from(context).inflate(R.layout.fb_native_ad_app_theme_home_card, null);
                    else if (((GenericAdsCard)row.getData().get(i)).getAdType().equals( ADS_CARD_TEMPLATE_MEDIUM_WHITE_BG))
                        childView = LayoutInflater.from(context).inflate(R.layout.fb_app_theme_home_card_small_white_bg, null);
                    else
                        childView = LayoutInflater.from(context).inflate(R.layout.fb_app_theme_home_card_small_grey_bg, null);
                }
                break;

            // Always works on item 0 whatever i is, chooses one trending test for it, writes it
            // back, then draws item i. Any exception, including a
            // non-TestDashBoardTrendingCardTemplate item 0, is swallowed and leaves childView
            // null.
            case TEST_DASH_TRENDING_CARD:
                try {
                    TestDashBoardTrendingCardTemplate trendingdata = (TestDashBoardTrendingCardTemplate) row.getData().get(0);

                    if (trendingdata != null && trendingdata.getTrendingData() != null) {
                        if (trendingdata.getTrendingData().size() > 0) {
                            // Picks the first entry, in list order, that qualifies; the break
                            // stops the loop there. If none qualifies, the template keeps whatever
                            // TrendingMockTestModel it already held.
                            for (int j = 0; j < trendingdata.getTrendingData().size(); j++) {
                                TrendingMockTestModel data = trendingdata.getTrendingData().get(j);
                                // A new BenchmarkingCommonDB is opened for each candidate; the
                                // profile is looked up by test id and the current language medium.
                                BenchmarkingCommonDB db = new BenchmarkingCommonDB(context);
                                UserProfile test = db.getUserProfile(data.getId(), LanguageManager.getLanguageMediumType(context));
                                // A test qualifies when it has no recorded attempts and its skip
                                // key is absent from the skipped set. The key is built as id + "_"
                                // + language medium + "_" + product id, so with id 12 and product
                                // id 40 it is "12_<medium>_40", with the medium value in the
                                // middle.
                                if ((test == null || test.getAttempts() == null || test.getAttempts().size() == 0) && !PreferenceHelper.getSkippedTrendingCardData().contains(data.getId() + "_" + LanguageManager.getLanguageMediumType(context) + "_" + data.getProduct_id())) {
                                    ((TestDashBoardTrendingCardTemplate) row.getData().get(0)).setTrendingMockTestModel(data);
                                    break;
                                }
                            }
                        }
                    }
                    // The chosen template records this presenter's rowIndex before being stored
                    // back at position 0 of the row data.
                    trendingdata.setRowIndex(rowIndex);
                    row.getData().set(0, trendingdata);
                    if (row.getData().get(i) instanceof TestDashBoardTrendingCardTemplate) {
                        childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawTestDashboardTrendingCard((TestDashBoardTrendingCardTemplate) row.getData().get(i));
                    }
                }catch (Exception e ){}
                break;
            case  CURRENTAFFAIR_MCQ_PROGRESS_CARD :
                if(row.getData().get(i) instanceof CurrentAffairMCQCardTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawCUrrentAffairsMCQCard((CurrentAffairMCQCardTemplate) row.getData().get(i));
                }
                break;

            case CA_PDF_CARD:
                if (row.getData().get(i) instanceof PDFDownloadIconCardTemplate)
                {
                    childView = new DrawDynamicCardUI(context, eventBus, rowIndex, row, i).drawCAPdfDownloadCard((PDFDownloadIconCardTemplate) row.getData().get(i));
                }
                break;

                // Unknown types fall through and return null, which the list interaction skips and
                // drawRows posts as a null row view.
                default:
                break;
        }


        return childView;
    }



    /**
     * Stacks every item of the row vertically, calling callTemplateDrawFunction for indices 0 to
     * size-1 in order and adding only non-null views. An empty row yields the empty container; a
     * draw exception for any item propagates and aborts the whole list.
     */
    public View drawListInteraction(String interactionType, final DynamicCardsRow row) throws Exception
    {
        View finalLayout;
        finalLayout = inflater.inflate(R.layout.dynamic_layout_vertical,null);
        LinearLayout dynamicLayout = (LinearLayout) finalLayout.findViewById(R.id.dynamicLayout);
        int i = 0;
        // The size is read again on each pass, so the loop follows the current length of
        // row.getData().
        while(i < row.getData().size())
        {
            //Returns null if user is not suppossed to see the card.
            View childView = callTemplateDrawFunction(i,row.getType(),row,null);
            if(childView != null)
                dynamicLayout.addView(childView);
            i++;
        }



        // setMargins takes pixels, so these margins are 16 and 4 raw pixels rather than dp. The
        // same values are used by the carousel and swipe containers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16,4,16, 4);
        finalLayout.setLayoutParams(params);

        return finalLayout;
    }


    /**
     * Builds a carousel with one page per row item. Pages are not drawn here: the CarouselView
     * asks the ViewListener for each position, which calls callTemplateDrawFunction lazily for
     * that index.
     */
    public View drawCarouselCardsInteraction(String interactionType,final DynamicCardsRow row) throws Exception
    {
        final View finalLayout = inflater.inflate(R.layout.carousel_layout,null);




        final CarouselView customCarouselView = (CarouselView) finalLayout.findViewById(R.id.carouselView);

        customCarouselView.setPageCount(row.getData().size());

        customCarouselView.setSlideInterval(3000);

        // The indicator margin is given as 6 dp and converted to pixels through Utils, unlike the
        // container margins, which are raw pixels.
        customCarouselView.setIndicatorMarginVertical(Utils.getPixelsFromDp(context,6));



        // Called by the carousel for each page. If the template returns null, the
        // getViewTreeObserver call throws, the catch swallows it, and null is returned as the
        // page.
        customCarouselView.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(final int position) {
                View coustomView=null;
                try {
                    coustomView = callTemplateDrawFunction(position, row.getType(), row, null);
                    // A final copy is needed so the anonymous layout listener can reference the
                    // page view.
                    final View tempView = coustomView;

                    coustomView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @RequiresApi(api = 16)
                                @Override
                                public void onGlobalLayout() {

                                    // Runs once, after the page's first layout pass, when its
                                    // content size is known.
                                    customCarouselView.invalidate();
                                    // Removing the listener first keeps it from firing again on
                                    // later layout passes, including the one triggered by
                                    // setLayoutParams below.
                                    tempView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    // The page is measured at a width of at most 1080 pixels with
                                    // unconstrained height, to get its natural height for that
                                    // width.
                                    int measuredWidth = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST);
                                    int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                    tempView.measure(measuredWidth, measuredHeight);

                                    // The whole carousel is sized to the last laid-out page's
                                    // height plus 50 pixels. For example, a page measuring 400
                                    // pixels makes the carousel 450 pixels tall, and a later page
                                    // resizes it again.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (tempView.getMeasuredHeight() + 50));
                                    params.setMargins(16, 4, 16, 4);
                                    finalLayout.setLayoutParams(params);
                                }
                            });
                } catch (Exception e) {
                }
                return coustomView;

            }
        });
        // Initial wrap-content params; each page's layout listener replaces them with a fixed
        // height once the page has been measured.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16,4,16, 4);

        finalLayout.setLayoutParams(params);

        return finalLayout;


    }

    /**
     * Inner (non-static) adapter so that getView can use the enclosing presenter's
     * callTemplateDrawFunction, eventBus, rowIndex and swipeableCards. Count and items come
     * straight from the row's data list, and the item id is the position.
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
            return dynamicCardsRow.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return dynamicCardsRow.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup root) {
            // A card is drawn only when no view is offered for reuse. A recycled convertView is
            // returned as it is, without redrawing it for the new position.
            if (convertView == null) {
                try {
                    // root is passed through so GENERIC_CTA_BELOW_IMAGE cards can be built against
                    // the deck's parent.
                    convertView = callTemplateDrawFunction(position, dynamicCardsRow.getType(), dynamicCardsRow, root);

                    // The same natural-height measurement as the carousel: width at most 1080
                    // pixels and unconstrained height.
                    convertView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    // Sizes the whole deck, through swipeableCards, to this card's height plus 20
                    // pixels. A card measuring 300 pixels gives a 320-pixel deck. Each newly built
                    // card overrides the height set by the previous one.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (convertView.getMeasuredHeight() + 20));
                    params.setMargins(16, 0, 16, 0);
                    swipeableCards.setLayoutParams(params);
                } catch (Exception e) {
                    // Any failure, including a null view from the template, posts code 200 with a
                    // null view for this row and returns whatever convertView holds.
                    eventBus.post(new EventBusContext(200,rowIndex,null));
                }
            }


            return convertView;
        }
    }


    /**
     * Inflates a swipe deck for the row, stores it in swipeableCards, and hides it once every card
     * has been swiped away in either direction.
     */
    public View drawSwipeableCardsInteraction(String interactionType,final DynamicCardsRow row) throws Exception
    {

        swipeableCards=inflater.inflate(R.layout.swipeable_card_layout,null);
        // A one-element array so the anonymous callback can decrement it. It starts at the number
        // of items; a row of 3 hides the deck on the third swipe.
        final int[] counter = {row.getData().size()};

        // An empty row still returns a view, but one set to GONE, so the caller receives a
        // non-null layout that takes no space.
        if(row.getData().size()== 0 || swipeableCards==null)
        {
            swipeableCards.setVisibility(View.GONE);
            return swipeableCards;
        }

        SwipeDeck cardStack = (SwipeDeck) swipeableCards.findViewById(R.id.swipe_deck);
        SwipeDeckAdapter adapter = new SwipeDeckAdapter(context,row);
        cardStack.setAdapter(adapter);



        // Captured locally so the callback hides this deck even if a later call replaces the
        // swipeableCards field.
        final View finalLayout = swipeableCards;

        cardStack.setCallback(new SwipeDeck.SwipeDeckCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                // Left and right swipes are counted alike; only the remaining count decides when
                // the deck is hidden.
                counter[0]--;
                if(counter[0] == 0)
                {
                    finalLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void cardSwipedRight(int position) {
                counter[0]--;
                if(counter[0] == 0)
                {
                    finalLayout.setVisibility(View.GONE);
                }
            }
        });
        // Wrap-content params set here; the adapter later replaces them with a fixed height when
        // it builds a card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16,4,16, 4);

        swipeableCards.setLayoutParams(params);

        return swipeableCards;

    }

    /**
     * Routes one row to the right loading or drawing path. It is synchronized on the presenter, so
     * a redraw posted back by a fetch thread cannot overlap another drawRows call on the same
     * presenter. All exceptions are swallowed, so a failure here posts nothing unless the path
     * reached has already posted.
     */
    public synchronized void drawRows(final DynamicCardsRow row) {

        try {
            // Types in this list are drawn by DynamicCardPresenterLocal without any network fetch
            // from here. List.contains uses equals, so the row type must match a value exactly,
            // including case.
            final List<String> httpNotRequired = Arrays.asList(new String[]{NEXT_ACTIVITY_CARD, PRACTICE_TAB_TOPICS_CARD, TEST_DASH_TOPIC_CARD_V2,
                    TEST_DASH_UPCOMING_TOPIC_HEADER_CARD, TEST_DASH_UPCOMING_TOPIC_CARD_V2, PRACTICE_TAB_RESUME_TOPIC_CARD,
                    DynamicCardPresenter.CA_TRENDING_CARD, DynamicCardPresenter.PRACTICE_TAB_PERFORMANCE_CARD, DynamicCardPresenter.MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE,
                    DynamicCardPresenter.GENERIC_APP_INVITITION_CARD,DynamicCardPresenter.CART_DROP_FLOW, DynamicCardPresenter.YOUTUBE_VIDEO, DynamicCardPresenter.PROFILE_CARD_TEMPLATE,
                    DynamicCardPresenter.TEST_DASH_TOPIC, DynamicCardPresenter.TEST_DASH_MOCK, DynamicCardPresenter.TEST_DASH_UCOMING_TOPIC,
                    DynamicCardPresenter.TEST_DASH_UPCOMING_MOCK, DynamicCardPresenter.TYARI_PLUS_RENEW_MESSAGE_CARD,DynamicCardPresenter.TEST_DASH_MOCK_CARD_V2,
                    DynamicCardPresenter.TEST_DASH_NEXT_ACTIVITY_CARD, DynamicCardPresenter.TEST_DASH_UPCOMING_MOCK_CARD_V_2});
            if (httpNotRequired.contains(row.getType())) {
                DynamicCardPresenterLocal dynamicCardPresenterLocal = new DynamicCardPresenterLocal(context, eventBus, rowIndex);
                dynamicCardPresenterLocal.handleCards(row);
            } else {
                if (row.getData() != null && row.getData().size() != 0) {
                    // AITS rows are never drawn directly: the worker first fills in each item's
                    // event state, then draws and posts.
                    if (row.getType().equalsIgnoreCase(DynamicCardPresenter.EVENT_CARD_TEMPLATE_AITS)) {
                        new LoadAITSDataFromServerCards(row).start();
                    } else {
                        try {
                            // A null, empty or NONE interaction (ignoring case) draws only item 0
                            // with its template. Any other interaction builds the container for
                            // all items.
                            final View finalLayout = (
                                    row.getInteractionType() != null && !row.getInteractionType().equalsIgnoreCase("") && !row.getInteractionType().equalsIgnoreCase(DynamicCardPresenter.TEMPLATE_INTERACTION_NONE)) ?
                                    callInteractionDrawFunction(row.getInteractionType(), row.getType(), row) : callTemplateDrawFunction(0, row.getType(), row, null);


                            eventBus.post(new EventBusContext(200, rowIndex, finalLayout));
                        } catch (Exception e) {
                            // On a drawing failure, an empty vertical layout is posted instead of
                            // null, so the row receives a blank but non-null view.
                            View finalLayout = LayoutInflater.from(context).inflate(R.layout.dynamic_layout_vertical, null);
                            eventBus.post(new EventBusContext(200, rowIndex, finalLayout));
                        }
                    }

                } else {
                    // A row with null or empty data is loaded from the server when online.
                    // Offline, LoadDataFromLocal takes its empty branch and posts code 200 with a
                    // null view for this row.
                    if (!NetworkCommon.IsConnected(context)) {
                        LoadDataFromLocal loadDataFromLocal = new LoadDataFromLocal(row);
                        loadDataFromLocal.start();
                    } else {
                        // needToUpdateCard true: the fetch posts alerts, deletions, the redrawn
                        // row and failures.
                        gettingDataFromTheServer gettingDataFromTheServer = new gettingDataFromTheServer(row, true);
                        gettingDataFromTheServer.start();
                    }
                }

                // This expiry check runs whatever happened above. A row that was just drawn, or an
                // empty row that already started a fetch, also gets a background refresh when its
                // expiry says it is due and the device is online.
                if (new DynamicCardsUtils(context).isUpdateRequired(row.getExpiry())) {
                    if (NetworkCommon.IsConnected(context)) {
                        String type = row.getType();
                        // needToUpdateCard false: the refresh still redraws through drawRows when
                        // data comes back. Alerts, deletions, the 500 post, the empty-data post
                        // and the exception post are suppressed. The post made when no response
                        // was obtained does not check the flag.
                        gettingDataFromTheServer gettingDataFromTheServer = new gettingDataFromTheServer(row, false);
                        gettingDataFromTheServer.start();
                    }
                }
            }
        }catch (Exception e){}
    }



    /**
     * Worker that asks SendToNewApi for fresh row data and then, on the main thread, either
     * redraws the row through drawRows or posts a null view.
     */
    public class gettingDataFromTheServer extends Thread{
        private DynamicCardsRow dynamicCardsRow;
        private DynamicCardsRefereshWithRow dynamicCardsRefereshWithRow = null;
        /**
         * When false, the thread acts as a silent background refresh; see the checks in run for
         * which posts it gates.
         */
        private boolean needToUpdateCard = true;
        public gettingDataFromTheServer(DynamicCardsRow dynamicCardsRow,boolean needToUpdateCard)
        {
            this.dynamicCardsRow = dynamicCardsRow;
            this.needToUpdateCard = needToUpdateCard;
        }

        @Override
        public void run() {
            super.run();
            // The Handler is bound to the main looper so drawRows and the bus posts in the
            // runnables run on the UI thread.
            final Looper mainLooper = (context.getMainLooper());
            Handler handler = new Handler(mainLooper);
            try {
                // Connectivity is checked again on the worker thread. The request is made only for
                // a row with a data URL; otherwise the response stays null and the no-response
                // branch below runs.
                if (NetworkCommon.IsConnected(context)) {
                    String type = dynamicCardsRow.getType();
                    if (dynamicCardsRow != null && dynamicCardsRow.getDataUrl() != null) {
                        // The response is stored on this thread. The runnables posted below read
                        // that thread field when they run on the main thread.
                        dynamicCardsRefereshWithRow = new SendToNewApi(context).getOrRefreshData(dynamicCardsRow, null);
                    }
                }


                if (dynamicCardsRefereshWithRow != null) {

                    String type = dynamicCardsRefereshWithRow.getRow().getType();
                    if (dynamicCardsRefereshWithRow.getRow() != null) {
                        // The row returned by the server replaces the local one, so the delete tid
                        // and the 500 post below use the new row.
                        dynamicCardsRow = dynamicCardsRefereshWithRow.getRow();
                        String type1 = dynamicCardsRow.getType();
                    } else {
                        String type1 = dynamicCardsRow.getType();
                        // When the response carries no row, the original row is drawn from its own
                        // data instead.
                        LoadDataFromLocal loadDataFromLocal = new LoadDataFromLocal(dynamicCardsRow);
                        loadDataFromLocal.start();
                    }
                    // A server alert is forwarded on the main thread with code 300, only when
                    // needToUpdateCard is set.
                    if(dynamicCardsRefereshWithRow.getAlert()!=null )
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(needToUpdateCard) {
                                    eventBus.post(new EventBusContext(300, dynamicCardsRefereshWithRow.getAlert()));
                                }
                            }
                        });

                    // A true delete flag posts code 200 with a null view, the delete flag and the
                    // row's tid. This post is made directly from the worker thread, not through
                    // the handler.
                    if(dynamicCardsRefereshWithRow.getDelete()!=null )
                        if(dynamicCardsRefereshWithRow.getDelete()){
                            if(needToUpdateCard) {
                                String type1 = dynamicCardsRefereshWithRow.getRow().getType();
                                eventBus.post(new EventBusContext(200, rowIndex, null, true, dynamicCardsRow.getTid()));
                            }
                    }

                    // A returned row with items is drawn again on the main thread through
                    // drawRows, which routes it by type and posts the view itself. The 500 post
                    // then carries the row.
                    if (dynamicCardsRow != null && dynamicCardsRow.getData() != null && dynamicCardsRow.getData().size() > 0) {
                        String type1 = dynamicCardsRow.getType();
                        Looper mainLooper1 = (context.getMainLooper());
                        handler = new Handler(mainLooper1);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    drawRows(dynamicCardsRefereshWithRow.getRow());// Drawing all cards again with new data.

                                    if (needToUpdateCard) {
                                        eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                    }
                                }catch (Exception e){}
                            }
                        });


                    } else {

                        // A response whose row has no items clears this row's slot with a null
                        // view, when the flag is set.
                        type = dynamicCardsRow.getType();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(needToUpdateCard) {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                }
                            }
                        });
                    }
                } else {
                    // No response at all (offline, no data URL, or a null result) posts a null
                    // view for the row regardless of needToUpdateCard.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        }
                    });
                }
            }
            catch (Exception e){
                // An exception anywhere in the fetch or the branches above posts a null view, only
                // when needToUpdateCard is set.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(needToUpdateCard) {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        }
                    }
                });
            }

        }
    }
    /**
     * Draws a row from the data it already holds, on the main thread. It always draws item 0 with
     * the row's template and ignores the interaction type, posting code 200 with the view or with
     * null.
     */
    public class LoadDataFromLocal extends Thread{
        private DynamicCardsRow dynamicCardsRow;

        public LoadDataFromLocal(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {
            super.run();
            Handler handler = new Handler(context.getMainLooper());
            try {
                // A null or empty data list goes straight to the null-view post, without drawing.
                if (dynamicCardsRow != null && dynamicCardsRow.getData() != null && dynamicCardsRow.getData().size() > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            View finalLayout = null;
                            try {
                                // Drawing exceptions are swallowed, so a failing template still
                                // posts, with a null view.
                                finalLayout = callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                            } catch (Exception e) {
                            }
                            eventBus.post(new EventBusContext(200, rowIndex, finalLayout));
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventBus.post(new EventBusContext(200, rowIndex, null));
                        }
                    });
                }
            } catch (Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new EventBusContext(200, rowIndex, null));
                    }
                });
            }
        }

    }
    /**
     * Works out an event state and button text for each AITS card and draws the row twice. The
     * first pass uses only local data, so something appears quickly. The second pass syncs missing
     * products and asks the server for live and ended tests before redrawing. Every item is cast
     * to EventCardTemplateAITS and needs a parsable "product_id" in its bottom button CTA params;
     * otherwise the catch posts a null view for the row.
     */
    public class LoadAITSDataFromServerCards extends Thread {
        private DynamicCardsRow dynamicCardsRow;

        public LoadAITSDataFromServerCards(DynamicCardsRow dynamicCardsRow) {
            this.dynamicCardsRow = dynamicCardsRow;
        }

        @Override
        public void run() {

            super.run();
            Handler handler = new Handler(context.getMainLooper());
            // Index into row data used only by the second pass, kept in step with the iterator
            // there.
            int i = 0;
            try {
                for (DynamicCardsBaseRow dynamicCardsBaseRow : dynamicCardsRow.getData()) {
                    int troductId = 0;
                    // The product id is parsed from the CTA param's string form. For example, "40"
                    // gives 40, while a missing key or a non-integer text throws and ends the
                    // thread in the catch.
                    troductId = Integer.parseInt(((EventCardTemplateAITS) dynamicCardsBaseRow).getBottomButtonCTA().getParams().get("product_id").toString());
                    int ltId = AITSCommon.getLiveTestSeriesIdByProductId(context, troductId);
                    // An ltId of 0 means no series was found locally for the product, so this item
                    // keeps the values it arrived with in the first pass.
                    if (ltId != 0) {
                        AitsInfoModel infoModel = AITSCommon.getAitsInfo(ltId);
                        if (infoModel != null) {
                            // A recorded local attempt takes precedence over the start and end
                            // dates.
                            if (new LocalContentDatabase(context).isAitsAttempted(ltId)) {
                                // A result date still in the future gives state 8 with
                                // view_details; otherwise state 7 with view_result.
                                if (infoModel.getLtResultDate().compareTo(new Date()) > 0) {
                                    ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setBottomButtonText(context.getString(R.string.view_details));
                                    ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventState(8);
                                } else {
                                    ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventState(7);
                                    ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setBottomButtonText(context.getString(R.string.view_result));
                                }
                                // The attempted-user count is set for attempted, live and ended
                                // tests, not for tests that have not started.
                                int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setNoOfAttempted(attemptedCount);

                            } else if (infoModel.getLtStartDate().compareTo(new Date()) > 0) {
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventState(1);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setBottomButtonText(context.getString(R.string.view_details));
                            } else if ((infoModel.getLtStartDate().compareTo(new Date()) <= 0) && infoModel.getLtEndDate().compareTo(new Date()) > 0) {
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setBottomButtonText(null);
                                // Live window, start inclusive and end exclusive: state 2 with no
                                // button text. An end time exactly equal to now matches neither
                                // this branch nor the ended branch, so the state is left as it
                                // was.
                                int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setNoOfAttempted(attemptedCount);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventState(2);
                            } else if (infoModel.getLtEndDate().compareTo(new Date()) < 0) {
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setBottomButtonText(null);
                                // The end date has passed: state 4 with no button text.
                                int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setNoOfAttempted(attemptedCount);
                                ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventState(4);
                            }
                            ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventStartDate(infoModel.getLtStartDate());
                            ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setEventEndDate(infoModel.getLtEndDate());
                            ((EventCardTemplateAITS) (dynamicCardsBaseRow)).setLiveTestId(infoModel.getLtId());
                        }
                    }
                }
                // The first draw uses the locally derived states, so the row is shown before any
                // network call in the second pass.
                View finalLayout = (
                        dynamicCardsRow.getInteractionType() != null && !dynamicCardsRow.getInteractionType().equalsIgnoreCase("") && !dynamicCardsRow.getInteractionType().equalsIgnoreCase(DynamicCardPresenter.TEMPLATE_INTERACTION_NONE)) ?
                        callInteractionDrawFunction(dynamicCardsRow.getInteractionType(), dynamicCardsRow.getType(), dynamicCardsRow) : callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                // Posted directly from this worker thread, not through the handler.
                eventBus.post(new EventBusContext(200, rowIndex, finalLayout));

                // The second pass walks the same list with an iterator while i addresses the same
                // item through getData().get(i).
                Iterator<DynamicCardsBaseRow> itr = dynamicCardsRow.getData().iterator();
                while (itr.hasNext()) {
                    DynamicCardsBaseRow dynamicCardsBaseRow = itr.next();
                    int troductId = Integer.parseInt(((EventCardTemplateAITS) dynamicCardsBaseRow).getBottomButtonCTA().getParams().get("product_id").toString());
                    // Product info is synced from the server only when the product is not yet
                    // stored locally; it stores the product's series, which the lookup reads.
                    if (!ProductCommon.isProductExist(context, troductId)) {
                        ProductInfoFilterKey productInfoFilter = new ProductInfoFilterKey();
                        productInfoFilter.setProductId(troductId);
                        new SendToNewApi(context).syncProductInfoCloudFront(productInfoFilter);
                    }
                    // The lookup is made after the optional sync, so a product synced just now can
                    // resolve to its series. Unlike the first pass, there is no ltId 0 check;
                    // infoModel being null is the only guard.
                    int ltId = AITSCommon.getLiveTestSeriesIdByProductId(context, troductId);
                    // Read once per item, before the branches; checkAitsStateStatus later re-reads
                    // the local database after the server inserts.
                    boolean isUserAttemptedAits = new LocalContentDatabase(context).isAitsAttempted(ltId);

                    AitsInfoModel infoModel = AITSCommon.getAitsInfo(ltId);

                    if (infoModel != null) {
                        // Same state choice as the first pass (8 or 7), plus the attempted count
                        // and an AttemptedNumberLoadThread started for this series.
                        if (isUserAttemptedAits) {
                            if (infoModel.getLtResultDate().compareTo(new Date()) > 0) {
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(8);
                            } else {
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(7);
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_result));
                            }
                            int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setNoOfAttempted(attemptedCount);
                            AttemptedNumberLoadThread aitsAttemptedThread = new AttemptedNumberLoadThread(ltId);
                            aitsAttemptedThread.start();
                        } else if (infoModel.getLtStartDate().compareTo(new Date()) > 0) {
                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(1);
                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                        } else if ((infoModel.getLtStartDate().compareTo(new Date()) <= 0) && infoModel.getLtEndDate().compareTo(new Date()) > 0) {
                            // Live test: when online, the server state for the series is fetched.
                            // Its attempt records are stored locally and checkAitsStateStatus
                            // decides the state. Without attempt data, without a response, or
                            // offline, the card gets state 2 with start_now.
                            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                SendToNewApi sendToNewApi = new SendToNewApi(context);
                                AitsStateModel aitsStateModel = sendToNewApi.getAitsStateStatus(String.valueOf(ltId));
                                if (aitsStateModel != null) {
                                    if (aitsStateModel.getUserAttemptData() != null) {
                                        Map<String, OtAisResultData> stateHashMap = aitsStateModel.getUserAttemptData();
                                        // Every value of the attempt map is inserted into the
                                        // local database; the map keys are not used.
                                        for (Map.Entry<String, OtAisResultData> entry : stateHashMap.entrySet()) {
                                            new LocalContentDatabase(context).insertOtAisResultData(entry.getValue());
                                        }
                                        // Called after the inserts, so its local attempted check
                                        // can see the records just stored.
                                        checkAitsStateStatus(aitsStateModel, infoModel, i, dynamicCardsRow);

                                    } else {
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(2);
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.start_now));
                                    }
                                } else {
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(2);
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.start_now));
                                }
                                // The count and the AttemptedNumberLoadThread follow both online
                                // outcomes, but not the offline branch.
                                int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setNoOfAttempted(attemptedCount);
                                AttemptedNumberLoadThread aitsAttemptedThread = new AttemptedNumberLoadThread(ltId);
                                aitsAttemptedThread.start();
                            } else {
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(2);
                                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.start_now));
                            }
                        } else if (infoModel.getLtEndDate().compareTo(new Date()) < 0) {
                            // Ended test: the same server path as the live case. Without server
                            // attempt data, the result date alone decides: state 10 if it is still
                            // ahead, state 9 otherwise, both with view_details.
                            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                SendToNewApi sendToNewApi = new SendToNewApi(context);
                                AitsStateModel aitsStateModel = sendToNewApi.getAitsStateStatus(String.valueOf(ltId));
                                if (aitsStateModel != null) {
                                    if (aitsStateModel.getUserAttemptData() != null) {
                                        Map<String, OtAisResultData> stateHashMap = aitsStateModel.getUserAttemptData();
                                        for (Map.Entry<String, OtAisResultData> entry : stateHashMap.entrySet()) {
                                            new LocalContentDatabase(context).insertOtAisResultData(entry.getValue());
                                        }
                                        checkAitsStateStatus(aitsStateModel, infoModel, i, dynamicCardsRow);
                                    } else {
                                        // No attempt data from the server: compare the result date
                                        // with now to pick state 10 (future) or 9 (past).
                                        if (infoModel.getLtResultDate().compareTo(new Date()) > 0) {
                                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(10);
                                        } else {
                                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(9);
                                        }
                                    }
                                } else {
                                    // Same choice when the server returned no state model.
                                    if (infoModel.getLtResultDate().compareTo(new Date()) > 0) {
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(10);
                                    } else {
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(9);
                                    }
                                }
                            } else {
                                // Same choice offline, without asking the server.
                                if (infoModel.getLtResultDate().compareTo(new Date()) > 0) {
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(10);
                                } else {
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(9);
                                }
                            }

                            // For ended tests, the count and the loader thread run whether or not
                            // the device was online.
                            int attemptedCount = AITSCommon.getCountOfAttemptedUser(ltId);
                            ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setNoOfAttempted(attemptedCount);
                            AttemptedNumberLoadThread aitsAttemptedThread = new AttemptedNumberLoadThread(ltId);
                            aitsAttemptedThread.start();
                        }
                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventStartDate(infoModel.getLtStartDate());
                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventEndDate(infoModel.getLtEndDate());
                        ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setLiveTestId(infoModel.getLtId());
                    }
                    // Incremented at the end of every iteration, including items whose infoModel
                    // is null, so i keeps matching the iterator position.
                    i++;
                }
                // Redraws the row with the server-informed states, then posts the view (200) and
                // the updated row (500), both from the worker thread.
                finalLayout = (
                        dynamicCardsRow.getInteractionType() != null && !dynamicCardsRow.getInteractionType().equalsIgnoreCase("") && !dynamicCardsRow.getInteractionType().equalsIgnoreCase(DynamicCardPresenter.TEMPLATE_INTERACTION_NONE)) ?
                        callInteractionDrawFunction(dynamicCardsRow.getInteractionType(), dynamicCardsRow.getType(), dynamicCardsRow) : callTemplateDrawFunction(0, dynamicCardsRow.getType(), dynamicCardsRow, null);
                eventBus.post(new EventBusContext(200, rowIndex, finalLayout));
                eventBus.post(new EventBusContext(500, dynamicCardsRow));
            } catch (Exception e) {
                // An exception in either pass, including after the first view was already posted,
                // ends in a null-view post for this row on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new EventBusContext(200, rowIndex, null));
                    }
                });
            }

        }
    }
    /**
     * Recomputes item i's state from the server attempt data, the local database and the current
     * time. An attempt gives state 3, before the start gives state 1, the live window gives state
     * 2, and after the end gives 10 or 9 depending on the result date. Any exception, such as a
     * time string that does not parse, is swallowed and leaves the item unchanged.
     */
    private void checkAitsStateStatus(AitsStateModel aitsStateModel, AitsInfoModel infoModel, int i, DynamicCardsRow dynamicCardsRow) {
        try {
            // The current time comes from DateTimeHelper as a string parsed with this pattern, so
            // it has whole-second precision. For example, 10:15:30.750 becomes 10:15:30.
            Date curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(DateTimeHelper.getCurrentDateTime());

            // A non-null test result in the server state counts as an attempt even if nothing was
            // stored locally.
            boolean isAttemptedDataInUserData =(aitsStateModel.getTestResult()!=null);
            // Attempted according to the server state or the local DB
            boolean isAttemptedDataInDB = isAttemptedDataInUserData || new LocalContentDatabase(IxsaNoApp.getCustomAppContext()).isAitsAttempted(infoModel.getLtId());


            // An attempted test gets state 3 here, not the 7 or 8 used by the callers' local
            // branches; only the button text depends on the result date.
            if (isAttemptedDataInDB) {
                if (infoModel.getLtResultDate().compareTo(curDate) > 0) {
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                } else {
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_result));
                }
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(3);
            } else if (infoModel.getLtStartDate().compareTo(curDate) > 0) {
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(1);
            } else if ((curDate.compareTo(infoModel.getLtStartDate()) >= 0) && (curDate.compareTo(infoModel.getLtEndDate()) < 0)) {
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.start_now));
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(2);
            } else if (curDate.compareTo(infoModel.getLtEndDate()) > 0) {
                // Past the end: state 10 with view_details while the result date is ahead, state 9
                // with view_details once it has passed. A current time exactly equal to the end
                // date matches no branch and reaches the final else, which sets state 0.
                if (infoModel.getLtResultDate().compareTo(curDate) > 0) {
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(10);
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                } else {
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(9);
                    ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setBottomButtonText(context.getString(R.string.view_details));
                }
            } else {
                ((EventCardTemplateAITS) (dynamicCardsRow.getData().get(i))).setEventState(0);
            }
        } catch (Exception e) {
        }
    }
}
