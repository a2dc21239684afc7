/*
 * Shows the practice tab as a vertical list of dynamic card rows for the selected exam and keeps
 * that list in step with edits made while it is open. A load is started by onUpdate, the retry and
 * refresh buttons, refreshCard, or the first time the tab becomes visible; each runs
 * ConfigureMyPracticeTab on a background thread. That thread reads the cards from local storage,
 * falls back to the network and then to built-in defaults, and hands the list to the main thread
 * with a LOAD_DATA event. onEventMainThread then draws one placeholder per row and has
 * DynamicCardPresenter fill each one. Later events replace, remove or update rows in viewList and
 * dynamicCardsList, and onPause writes the changed list back to storage.
 */
package com.ixsano.launch.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.BaseFragment;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.MyExamPageData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.DynamicCardPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabLocalDataModel;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity;
import com.ixsano.modules.practiceV2.m.utils.Helper;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.CustomScrollView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on its own retry, refresh and settings buttons. All state is shared through
 * public fields between the loader thread, the event handler and the lifecycle callbacks.
 */
public class PracticeTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Position of the next row drawCards gives a presenter. It is reset to 0 on a reload only when
     * the list already had children.
     */
    public int rowIndex = 0;
    /**
     * Exam used as the storage key in onPause and for the progress check in drawCards. The loader
     * thread overwrites it from AccountCommon, so the value passed to onUpdate is replaced.
     */
    public int selectedExamId;

    public int fragCount;
    public LinearLayout dynamicLayout, dynamicLytExamCaraousel;
    /**
     * Row position mapped to the view now shown at that position. Events and onResume use it to
     * remove exactly that view before inserting its replacement.
     */
    public Map<Integer,View> viewList =  new HashMap<>();
    public DynamicCardsList dynamicCardsList;
    /**
     * Set when an event edits or removes a row. onPause saves the list only while it is true.
     */
    public boolean isAnyChangeInJson = false;

    public int performanceIndex = 0;
    public int diagnosticIndex = -1;

    /**
     * Index of the AITS row, or -1 when none has been drawn since the last LOAD_DATA. onResume
     * redraws that row only when this is not -1.
     */
    public int aitsIndex = -1;
    public DynamicCardsRow dynamicCardsRowPerformance;
    public DynamicCardsRow dynamicCardsRowAITS;

    /**
     * Serves both as the loader's request type and as the action code of the event it posts, so
     * requestType can be passed straight into EventBusContext.
     */
    private static final int LOAD_DATA = 1;
    public boolean isExamCarouselVisible = false;

    public boolean isFirstLoad = true;
    public EventBus eventBus;
    /**
     * Read once when the fragment is created and used as the language key when saving cards.
     */
    public int languageMedium = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

    /*
     UI Variables
     */
    public CustomScrollView scrollView;
    public LinearLayout noDataLayout;
    public TextView dynamicTextNoData;
    public Button continue_btn;
    public TextView refreshBtn;
    public TextView settingsBtn;
    public ImageView listLoading;
    public MyExamPageData myExamPageData;
    public LinkedHashMap<String, PerformanceProgressItems> progressDataExams;
    public CardView noDataHomeCard;
    private static final int REFRESH_DATA = 8;
    public static boolean shouldChangePerformance = false;

    /**
     * Stops setMenuVisibility from starting another load. The loader thread also sets it on every
     * run.
     */
    public boolean initialized = false;

    public PracticeTabFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Any exception is swallowed, including the one thrown when the card is not yet bound before
     * onCreateView, so the call does nothing then. The loader thread calls it through a
     * main-thread handler.
     */
    public void handleHomeNoDataCardVisibility(boolean showNoDataCard)
    {
        try
        {
            if(showNoDataCard)
            {
                noDataHomeCard.setVisibility(View.VISIBLE);
            }
            else
            {
                noDataHomeCard.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Keeps the spinner and the card list mutually exclusive: exactly one of the two is visible.
     */
    private void showHideLoading(boolean visibility) {
        try {
            if (visibility) {
                listLoading.setVisibility(View.VISIBLE);
                dynamicLayout.setVisibility(View.GONE);
            } else {
                listLoading.setVisibility(View.GONE);
                dynamicLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds views and wires the buttons but starts no load. Loading begins from setMenuVisibility,
     * onUpdate or a button, and the list stays hidden behind the spinner until a LOAD_DATA event
     * arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mFrag = inflater.inflate(R.layout.my_tyari_fragment, container, false);
        try {
            scrollView = (CustomScrollView) mFrag.findViewById(R.id.scrollView);

            dynamicLayout = (LinearLayout) mFrag.findViewById(R.id.dynamicLayout);
            dynamicLytExamCaraousel = (LinearLayout) mFrag.findViewById(R.id.dynamicLytExamCaraousel);
            listLoading = (ImageView) mFrag.findViewById(R.id.list_loading);

            noDataLayout = (LinearLayout) mFrag.findViewById(R.id.no_data_layout);
            dynamicTextNoData = (TextView) mFrag.findViewById(R.id.dynamicText2NoData);
            continue_btn = (Button) mFrag.findViewById(R.id.continue_btn);
            noDataHomeCard = (CardView) mFrag.findViewById(R.id.card_view_no_data);
            refreshBtn = (TextView) mFrag.findViewById(R.id.refreshBtn);
            settingsBtn = (TextView) mFrag.findViewById(R.id.settings_btn);

            continue_btn.setText(getContext().getString(R.string.try_again));

            continue_btn.setOnClickListener(this);
            refreshBtn.setOnClickListener(this);
            settingsBtn.setOnClickListener(this);
            continue_btn.setVisibility(View.VISIBLE);
            // A private EventBus instance rather than the shared default. Only posts made to this
            // bus, which is handed to presenters and dialogs, reach onEventMainThread, and
            // greenrobot calls that method on the main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            showHideLoading(true);
            Bundle args = getArguments();
            if (args != null) {
                fragCount = args.getInt("com.f22labs.instalikefragmenttransaction");
            }
        } catch (Exception e) {

        }

        return mFrag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The checks below are independent ifs, so one context can trigger several blocks; the pdi
     * block runs for any action code. The NewHomeActivity cast requires that host, and otherwise
     * the catch ends handling. Every event first hides the spinner and the progress dialog.
     */
    public synchronized void onEventMainThread(EventBusContext context) {
        try
        {
            showHideLoading(false);
            ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(false);
            //this is to load cards
            if(context.getActionCode() == LOAD_DATA)
            {
                // Clears the AITS tracking before redrawing, because drawCards sets it again from
                // the new list.
                aitsIndex = -1;
                dynamicCardsRowAITS = null;
                // Old rows and the exam carousel are cleared only when rows exist. On a first draw
                // rowIndex is still 0, so no reset is needed.
                if(dynamicLayout.getChildCount() > 0)
                {
                    rowIndex = 0;
                    dynamicLayout.removeAllViews();

                    if(dynamicLytExamCaraousel.getChildCount() > 0)
                    {
                        dynamicLytExamCaraousel.removeAllViews();
                        dynamicLytExamCaraousel.setVisibility(View.GONE);
                    }
                }

                // Draws only when the list has at least one row; a null or empty list shows the
                // no-data layout instead.
                if(dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0)
                {
                    showHideNoDataLayout(false);
                    drawCards();
                }
                else
                {
                    showHideNoDataLayout(true);
                }
            }

            // Card row updated
            if(context.getActionCode() == 500)
            {
                // Keeps an updated AITS row only when it carries data, so onResume can redraw it
                // later.
                if(context.getDynamicCardsRow().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS"))
                {
                    if(context.getDynamicCardsRow().getData() != null && context.getDynamicCardsRow().getData().size() > 0)
                    {
                        dynamicCardsRowAITS = context.getDynamicCardsRow();
                    }
                }
                // Replaces a row only when its tid is already a key. Rows with unknown ids are not
                // added, and no persisted change is recorded for them.
                if(dynamicCardsList != null && context.getDynamicCardsRow() != null
                        && dynamicCardsList.getDataHash().get(context.getDynamicCardsRow().getTid()) != null) {
                    dynamicCardsList.getDataHash().put(context.getDynamicCardsRow().getTid(), context.getDynamicCardsRow());
                    isAnyChangeInJson = true;
                }
            }
            // Action 200 swaps the view at a row position. drawCards also posts it with no view to
            // blank the diagnostic row.
            if (context.getActionCode() == 200) {
                context.getPosition();

                // Acts only when a view is registered for that position. The old view is removed
                // and the new one is inserted at the same index, so with rows 0 to 4 an update for
                // 2 leaves rows 0, 1, 3 and 4 where they were.
                if (dynamicLayout != null && viewList.get(context.getPosition()) != null) {
                    dynamicLayout.removeView(viewList.get(context.getPosition()));
                    View v = context.getView();
                    if(context.getView() == null)
                    {
                        // With no view supplied, an empty vertical layout takes the row's place,
                        // so the slot is kept but shows nothing.
                        v = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_layout_vertical, null);
                    }
                    dynamicLayout.addView(v, context.getPosition());
                    viewList.put(context.getPosition(), v);
                }

                // Deleting a row from the map, not only from the screen, means it is absent from
                // the JSON that onPause saves.
                if (context.isNeedToDelete() && context.getRowId() != null && !context.getRowId().equals("")
                        && dynamicCardsList.getDataHash().get(context.getRowId()) != null) {
                    dynamicCardsList.getDataHash().remove(context.getRowId());
                    isAnyChangeInJson = true;
                }
            }
            // Action 300 shows the alert text carried by the event, or a generic error when none
            // is present.
            if (context.getActionCode() == 300) {
                try {
                    if(context.getAlerts() != null && context.getAlerts().getAlert() != null)
                    {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), context.getAlerts().getAlert());
                    }
                    else
                    {
                        UICommon.showSnakeBarCustom(dynamicLayout, getContext(), getString(R.string.something_went_wrong_));
                    }
                } catch (Exception e) {

                }
            }
            //No internet available
            if (context.getActionCode() == 800) {
                try {
                    Toast.makeText(getActivity().getApplicationContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
            //When new exam is to be shown in carousel
            if (context.getActionCode() == 700) {
                try {
                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                    dynamicCardsUtils.showDialogExamCarousel(context.getErrorCode(),eventBus);
                } catch (Exception e) {
                }
            }
            // This test reads the type field, not the action code. Because it runs after the
            // unconditional hide above, the dialog ends up in whatever state isPre gives.
            if (context.type == 400) {
                ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(context.isPre());
            }

            // Handles a product download result: any dialog attached to it is dismissed first. On
            // success the practice screen opens only for a positive tag group id while the home
            // activity is visible; otherwise nothing opens. On failure a toast is shown.
            if (context.pdi != null) {
                ProductDownloadInfo pdi = context.pdi;
                Dialog dialog = pdi.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                boolean isActivityVisible = NewHomeActivity.isActivityVisible();
                if (context.downloadStatus) {
                    if (pdi.tagGroupId > 0 && isActivityVisible) {
                        PracticeTabLocalDataModel tagDetail = PracticeTabCommon.tagDetailsByTagGroupId(getActivity().getApplicationContext(), pdi.tagGroupId);
                        openActivity(tagDetail, pdi.tagGroupId);
                    }

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getContext().getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            }

            // Passes the event's view as the child and the first ll_topic_parent found in the list
            // as the focused view, so ancestors such as the scroll view can react to it.
            if(context.getActionCode() == 201)
            {
                View v = context.getView();
                dynamicLayout.requestChildFocus(v,dynamicLayout.findViewById(R.id.ll_topic_parent));
            }
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Persists only a non-empty list that an event changed. It is saved under the current exam id
     * and key 5, the same pair the loader reads with getDynamicCards, so the next load starts from
     * the edited rows.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0 && isAnyChangeInJson)
        {
            try {
                DynamicCardsUtils utils = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext());
                String finalJson = utils.getCustomGsonForDynamicCards().toJson(dynamicCardsList);
                MyTyariDataWrapper.getInstance().saveDynamicCards(finalJson, selectedExamId,5,languageMedium);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Skipped on the first resume, which follows creation. Later, when the user comes back from
     * AITS and an AITS row with data exists, the stale view is removed and a presenter redraws
     * that row at its old index.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isFirstLoad) {

                if (aitsIndex != -1) {
                    if (dynamicCardsRowAITS != null && OTPreferenceManager.instance().isComingFromAITS()) {
                        if (dynamicLayout != null && viewList.get(aitsIndex) != null) {
                            dynamicLayout.removeView(viewList.get(aitsIndex));
                            DynamicCardPresenter cardPresenter = new DynamicCardPresenter(getContext(),eventBus,aitsIndex);
                            cardPresenter.drawRows(dynamicCardsRowAITS);
                        }

                        // Cleared after the redraw so the same return is not handled twice. It
                        // stays set while no AITS row with data is held.
                        OTPreferenceManager.instance().setComingFromAITS(false);
                    }
                }
            } else {
                isFirstLoad = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the spinner before starting the load, so the old list disappears until the LOAD_DATA
     * event redraws it.
     */
    public void onUpdate(int selectedExamPageId) {
        selectedExamId = selectedExamPageId;
        showHideLoading(true);
        new ConfigureMyPracticeTab(LOAD_DATA).start();
    }

    /**
     * Background loader. Only LOAD_DATA does any work; other request types finish without effect.
     * It must not touch views directly, so every UI change is posted to the main looper.
     */
    public class ConfigureMyPracticeTab extends Thread {
        public int requestType;

        public ConfigureMyPracticeTab(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (requestType == LOAD_DATA) {
                    initialized = true;
                    selectedExamId = AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext());
                    DynamicCardsList cards = new DynamicCardsList();

                    //get from offline
                    cards = MyTyariDataWrapper.getInstance().getDynamicCards(selectedExamId,5);

                    try {
                        // Goes to the network only when local storage gave no rows and a
                        // connection is present. A failure here leaves cards as it was, possibly
                        // null.
                        if(cards == null || cards.getDataHash() == null || cards.getDataHash().size() == 0)
                        {
                            if(NetworkCommon.IsConnected(getActivity().getApplicationContext()))
                            {
                                SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
                                cards = sendToNewApi.getDynamicCards(selectedExamId,5);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Rows were found, so the home no-data card is hidden on the main thread.
                    if (cards != null && cards.getDataHash() != null && cards.getDataHash().size() != 0) {
                        Handler mainHandler = new Handler(getContext().getMainLooper());

                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    handleHomeNoDataCardVisibility(false);
                                } catch (Exception e) {
                                }

                            }
                        };
                        mainHandler.post(myRunnable);
                    } else {
                        //use default json
                        DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext());
                        // Built-in default rows are used when neither storage nor the network
                        // produced any.
                        cards = dynamicCardsUtils.getDynamicCardsDefault(5);
                    }

                   // Unpacks the bundled practice data into the database. Remote data is fetched
                   // only when no sections exist for the current exam and language and the device
                   // is online.
                   OfflineManager.unzipPracticeDefaultZipAndInsertInDb();
                    //check data if present
                    List<PracticeSectionByExamLangModel> practiceSectionByExamLangModel = PracticeRoomDatabase.getDataBase(getActivity().getApplicationContext()).practiceTaggingInfo().getAllSection(AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext()),LanguageManager.getLanguageMediumType(getActivity().getApplicationContext()));
                    if(practiceSectionByExamLangModel == null || practiceSectionByExamLangModel.size() == 0)
                    {
                        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        {
                            PracticeTabCommon.fetchUrlData();
                        }
                    }
                    PracticeTabCommon.startExchangingData();
                    // dynamicCardsList is assigned on the main thread just before LOAD_DATA is
                    // posted, so the handler and drawCards read the list on the thread that set
                    // it.
                    final DynamicCardsList loadedCards = cards;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dynamicCardsList = loadedCards;
                            eventBus.post(new EventBusContext(requestType));
                        }
                    });

                    // The remaining network work runs on this thread after the list has been
                    // handed off, so drawing is not held up by it.
                    fetchPracticeMarkerIfNeeded();

                    Helper helper = new Helper();
                    if (helper.isJsonUpdateRequired() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            PracticeTabCommon.fetchUrlData();
                    }

                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                    // Asks the server for the same exam's cards again when the loaded list's
                    // expiry says an update is due and the device is online.
                    if (dynamicCardsUtils.isUpdateRequired(cards.getExpiry()) && NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                        SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
                        sendToNewApi.getDynamicCards(selectedExamId,5);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * First pass inserts one placeholder per row and records it in viewList. Presenters and events
     * can then replace slots in any order and each lands at its own position. The second pass
     * walks the map in iteration order and gives each row its rowIndex: three rows get
     * placeholders 0, 1 and 2 and then presenters for 0, 1 and 2.
     */
    public void drawCards() {
        try {
            for(int i=0;i<dynamicCardsList.getDataHash().size();i++)
            {
                try
                {
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.default_view,null);
                    dynamicLayout.addView(v, i);
                    viewList.put(i, v);
                }
                catch (Exception e)
                {

                }
            }


            for (Map.Entry<String, DynamicCardsRow> entry : dynamicCardsList.getDataHash().entrySet()) {
                try
                {
                    String subType = entry.getValue().getSubType();
                    // Remembers where the diagnostic row sits.
                    if(subType != null && entry.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC"))
                    {
                        diagnosticIndex = rowIndex;
                    }

                    // The AITS index is recorded even for an empty row, but the row itself is kept
                    // only when it has data. onResume needs both before it redraws.
                    if (entry.getValue().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS"))
                    {
                        if(entry.getValue().getData() != null && entry.getValue().getData().size() > 0)
                        {
                            dynamicCardsRowAITS = entry.getValue();
                        }
                        aitsIndex = rowIndex;
                    }
                    // When progress is visible for this exam, the diagnostic row is not drawn. An
                    // event 200 with no view replaces its placeholder with an empty layout
                    // instead.
                    if(entry.getValue().getSubType() != null && entry.getValue().getSubType().equalsIgnoreCase("CARD_ACTIVITY_DIAGNOSTIC")
                            && OTPreferenceManager.instance().isProgressVisible(selectedExamId))
                    {
                        eventBus.post(new EventBusContext(200,rowIndex,null));
                    }
                    else
                    {
                        DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(getContext(), eventBus, rowIndex);
                        dynamicCardPresenter.drawRows(entry.getValue());
                    }
                }
                catch (Exception e)
                {

                }

                // Advanced even when a row throws, so later rows still match their placeholders.
                this.rowIndex++;
            }
        } catch (Exception e) {

        }
    }



    //Handle No data UI
    public void showHideNoDataLayout(boolean visibility) {
        try {
            if (visibility) {
                dynamicLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            } else {
                dynamicLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.continue_btn:
                    showHideLoading(true);
                    new ConfigureMyPracticeTab(LOAD_DATA).start();
                    break;
                case R.id.refreshBtn:
                    handleHomeNoDataCardVisibility(false);
                    onUpdate(this.selectedExamId);
                    break;
                case R.id.settings_btn:
                    Intent dialogIntent2 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    getContext().startActivity(dialogIntent2);
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the tag list when the group has tag name rows, otherwise the question bank list; both
     * receive the tag group id. The cards are then reloaded so the tab reflects the opened group.
     */
    private void openActivity(PracticeTabLocalDataModel tagDetailInfo, int tag_group_id) {

        try
        {

            //open Tag List Activity
            if(tagDetailInfo != null && tagDetailInfo.getQbTagNameRowItems() != null && tagDetailInfo.getQbTagNameRowItems().size() > 0)
            {
                Intent tagListActivity = new Intent(getContext(), PracticeTabDetailActivity.class);
                tagListActivity.putExtra(IntentConstants.TAG_GROUP_ID, tag_group_id);
                startActivity(tagListActivity);
            }
            else
            {
                //open qBank Activity
                Intent intent = new Intent(getContext(), PracticeQBankListActivity.class);
                intent.putExtra(IntentConstants.TAG_GROUP_ID, tag_group_id);
                startActivity(intent);
            }

            refreshCard();

        }
        catch (Exception e)
        {

        }
    }

    private void refreshCard() {
        showHideLoading(true);
        new ConfigureMyPracticeTab(LOAD_DATA).start();
    }

    /*
    Fetches the practice marker once per customer and exam
     */
    private void fetchPracticeMarkerIfNeeded()
    {
        try
        {
            // Runs only for a signed-in customer (id above 0). The preference key joins the
            // customer and exam ids, so customer 42 on exam 7 uses "42_7". It defaults to true,
            // and it is set to false only after the server confirms a marker, so a false reply
            // means another try on the next load. commit writes synchronously, which is acceptable
            // because this runs on the loader thread.
            if (AccountCommon.GetCustomerId(getActivity().getApplicationContext()) > 0) {
                boolean supportMarker = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean(AccountCommon.GetCustomerId(getActivity().getApplicationContext()) + "_" + AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext()), true);
                if (supportMarker) {
                    SendToNewApi notificationsAPi = new SendToNewApi(getActivity().getApplicationContext());
                    boolean isPracticeMarker = notificationsAPi.fetchPracticeMarker(AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext()));
                    if (isPracticeMarker) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putBoolean(AccountCommon.GetCustomerId(getActivity().getApplicationContext()) + "_" + AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext()), false).commit();
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /*
     This method shows a dialogue for everyone to let know that practice is having new UI
     */
    private void startPracticeV2Intro() {
        try
        {
            // Shown only while attached, because the dialog needs the fragment's context.
            if(isAdded())
            {
                final Dialog dialog;
                dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Neither the back key nor an outside touch cancels the dialog. Closing it goes
                // through the button or the key listener, so the shown flag is written on every
                // exit.
                dialog.setCancelable(false);

                dialog.setContentView(R.layout.practice_whats_new_layout);
                LinearLayout carouselLyt = (LinearLayout) dialog.findViewById(R.id.carouselLyt);

                TextView txtGotIt = (TextView) dialog.findViewById(R.id.txt_got_it);

                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(getContext());
                View carouselView = dynamicCardsUtils.drawCarouselCardsForPracticeIntro(3);

                carouselLyt.addView(carouselView);

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Every dismissal records the intro as shown, whichever path closed it. A second
                // write of the same flag does no harm.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        setIntroShown();
                        dialog.dismiss();
                    }
                });

                txtGotIt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setIntroShown();
                    }
                });
                // Returning true consumes every key, not only back. Back alone records the flag
                // and closes the dialog.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            setIntroShown();
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Writes the flag that setMenuVisibility checks, so the intro appears only until one of the
     * dialog's exit paths has run.
     */
    private void setIntroShown() {
        try
        {
            PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit().putBoolean("practice_v2_intro_shown",true).apply();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible)
        {
            //call only if not called before
            if(scrollView != null)
            {
                if(!initialized)
                {
                    new ConfigureMyPracticeTab(LOAD_DATA).start();
                    initialized = true;
                }
            }
        }

        if(menuVisible)
        {
            boolean isPracticeV2Introshown = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getBoolean("practice_v2_intro_shown", false);
            if(!isPracticeV2Introshown)
            {
                startPracticeV2Intro();
            }

            try
            {
                AnalyticsManager.AddTrackEvent(getActivity().getApplicationContext(), "Practice Home Page");
            }
            catch (Exception e)
            {

            }
        }
    }
}
