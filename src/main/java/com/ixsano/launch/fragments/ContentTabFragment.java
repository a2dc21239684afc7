/*
 * Shows an exam's home tab as a vertical stack of dynamic cards and keeps that stack in step with
 * the card presenters that draw it. A ConfigureContentPage thread loads the card list for the
 * selected exam in this order: local store, then server, then built-in defaults. It hands the list
 * to the main thread, which posts a LOAD_DATA event on the fragment's own EventBus;
 * onEventMainThread then lays out one placeholder per row and lets a DynamicCardPresenter fill
 * each one. Presenters report back on the same bus to swap row views, edit or delete rows, show
 * alerts, toggle progress, or finish test downloads. Row edits mark the list as changed, and
 * onPause writes the changed list back to the local store.
 */
package com.ixsano.launch.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.BaseFragment;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.DynamicCardPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.profile.ProfileCardUpdateSingleTon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ContentTabFragment extends BaseFragment implements View.OnClickListener
{

    public EventBus eventBus;
    public CustomScrollView scrollView;

    public LinearLayout dynamicLayout;
    public ImageView listLoading;
    public LinearLayout noDataLayout;
    public TextView dynamicTextNoData;
    public Button continue_btn;
    public CardView noDataHomeCard;
    public TextView refreshBtn;
    public TextView settingsBtn;
    public BroadcastReceiver broadcastReceiver;

    public DynamicCardsList dynamicCardsList;

    /**
     * Next position handed to a DynamicCardPresenter; drawCards advances it once per row, and a
     * LOAD_DATA redraw of a non-empty layout resets it to 0 so positions match the placeholder
     * keys in viewList.
     */
    public int rowIndex = 0;
    /**
     * Maps a row position to the view currently occupying that slot in dynamicLayout, so code-200
     * events can find and replace it.
     */
    public Map<Integer, View> viewList = new HashMap<>();
    /**
     * Set when a row is deleted or replaced through the event bus; onPause saves the list only
     * while this is true.
     */
    public boolean isAnyChangeInJson = false;
    public int selectedExamId;
    public int languageMedium;
    /**
     * Position of the AITS event card, or -1 when no such card has been drawn; onResume redraws
     * the card at this position.
     */
    public int aitsIndex = -1;
    public DynamicCardsRow dynamicCardsRowAITS;
    public boolean isExamCarouselVisible = true;
    public int fragCount;

    private static final int LOAD_DATA = 1;
    /**
     * Lets onResume skip the AITS redraw on the first resume, because onCreateView has already
     * started a full load.
     */
    public boolean isFirstLoad = true;

    public ContentTabFragment()
    {
        // Read once per fragment instance; used only as the language argument when onPause saves
        // the cards.
        languageMedium = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every lookup and listener setup below runs inside one try, so an exception at any step
        // skips the steps after it and still returns the inflated view.
        View view = inflater.inflate(R.layout.content_fragment, container, false);
        try
        {
            this.scrollView = view.findViewById(com.razorpay.R.id.scrollView);
            this.dynamicLayout = view.findViewById(R.id.dynamicLayout);
            this.listLoading = view.findViewById(R.id.list_loading);
            this.noDataLayout = view.findViewById(R.id.no_data_layout);
            this.dynamicTextNoData = view.findViewById(R.id.dynamicText2NoData);
            this.continue_btn = view.findViewById(R.id.continue_btn);
            this.noDataHomeCard = view.findViewById(R.id.card_view_no_data);
            this.refreshBtn = view.findViewById(R.id.refreshBtn);
            this.settingsBtn = view.findViewById(R.id.settings_btn);
            this.continue_btn.setText(getContext().getString(R.string.try_again));
            this.continue_btn.setOnClickListener(this);
            this.refreshBtn.setOnClickListener(this);
            this.settingsBtn.setOnClickListener(this);
            this.continue_btn.setVisibility(View.VISIBLE);
            // A private bus rather than the default one, so only presenters constructed with this
            // instance can deliver events to onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);
            // The receiver field outlives the view, so a recreated view on the same fragment
            // instance does not register a second receiver.
            if (broadcastReceiver == null)
            {
                registerReceiver();
            }
            // The spinner stays until the loader thread's LOAD_DATA event reaches
            // onEventMainThread, which hides it again.
            showHideLoading(true);
            new ConfigureContentPage(LOAD_DATA).start();
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // fragCount stays 0 when the fragment was created without arguments.
                fragCount = bundle.getInt("com.f22labs.instalikefragmenttransaction");
            }
        } catch (Exception e)
        {

        }
        return view;
    }

    /**
     * When hiding the spinner, chooses between the card stack and the no-data layout by whether
     * dynamicCardsList holds at least one row.
     */
    private void showHideLoading(boolean isToShow)
    {
        try
        {
            if (isToShow)
            {
                this.listLoading.setVisibility(View.VISIBLE);
                this.dynamicLayout.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.GONE);
            } else
            {
                this.listLoading.setVisibility(View.GONE);
                if (this.dynamicCardsList != null && this.dynamicCardsList.getDataHash() != null && this.dynamicCardsList.getDataHash().size() != 0)
                {
                    this.noDataLayout.setVisibility(View.GONE);
                    this.dynamicLayout.setVisibility(View.VISIBLE);
                } else
                {
                    this.noDataLayout.setVisibility(View.VISIBLE);
                    this.dynamicLayout.setVisibility(View.GONE);
                }

            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Unlike showHideLoading, leaves the spinner untouched and decides only by the flag passed in.
     */
    public void showHideNoDataLayout(boolean isToShow)
    {
        try
        {
            if (isToShow)
            {
                this.dynamicLayout.setVisibility(View.GONE);
                this.noDataLayout.setVisibility(View.VISIBLE);
            } else
            {
                this.dynamicLayout.setVisibility(View.VISIBLE);
                this.noDataLayout.setVisibility(View.GONE);
            }

        } catch (Exception e)
        {

        }
    }

    /**
     * Delivered on the main thread by the EventBus naming convention. The action-code checks are
     * separate ifs rather than an else-if chain, so one event can match several branches; for
     * example, a download result carrying code 66 also passes through the alert and progress
     * checks.
     */
    public synchronized void onEventMainThread(EventBusContext eventBusContext)
    {
        try
        {
            // Runs for every event, not just LOAD_DATA, so any event arriving while loading also
            // removes the spinner.
            showHideLoading(false);
            ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(false);
            if (eventBusContext.getActionCode() == LOAD_DATA)
            {
                // Clearing the old rows and resetting rowIndex before redrawing keeps new
                // presenter positions starting at 0, the same keys drawCards uses for its
                // placeholders.
                if (dynamicLayout.getChildCount() > 0)
                {
                    rowIndex = 0;
                    dynamicLayout.removeAllViews();
                }
                if (this.dynamicCardsList != null && this.dynamicCardsList.getDataHash() != null && this.dynamicCardsList.getDataHash().size() > 0)
                {
                    showHideNoDataLayout(false);
                    drawCards();
                } else
                {
                    showHideNoDataLayout(true);
                }
            }
            // Swaps the view at a position. For example, position 3 removes viewList.get(3) and
            // inserts the event's view, or an empty vertical layout when the event carries none,
            // at index 3. Nothing is swapped if no view was recorded for that position.
            if (eventBusContext.getActionCode() == 200) //remove UI row
            {
                if (dynamicLayout != null && viewList.get(eventBusContext.getPosition()) != null)
                {
                    dynamicLayout.removeView(viewList.get(eventBusContext.getPosition()));
                    if (eventBusContext.getView() != null)
                    {
                        dynamicLayout.addView(eventBusContext.getView(), eventBusContext.getPosition());
                        viewList.put(eventBusContext.getPosition(), eventBusContext.getView());
                    } else
                    {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_layout_vertical, null);
                        dynamicLayout.addView(view, eventBusContext.getPosition());
                        viewList.put(eventBusContext.getPosition(), view);
                    }
                }
                // Dropping the row from the hash applies only when the event asks for it and the
                // row id exists; the change flag makes onPause persist the removal.
                if (eventBusContext.isNeedToDelete() && eventBusContext.getRowId() != null && !eventBusContext.getRowId().equals("") && this.dynamicCardsList.getDataHash().get(eventBusContext.getRowId()) != null)
                {
                    this.dynamicCardsList.getDataHash().remove(eventBusContext.getRowId());
                    isAnyChangeInJson = true;
                }
            }
            if (eventBusContext.getActionCode() == 500) // update json to hash map
            {
                // Only replaces rows whose tid is already in the hash; an unknown tid is ignored
                // rather than added.
                if (this.dynamicCardsList != null && eventBusContext.getDynamicCardsRow() != null && this.dynamicCardsList.getDataHash().get(eventBusContext.getDynamicCardsRow().getTid()) != null)
                {
                    this.dynamicCardsList.getDataHash().put(eventBusContext.getDynamicCardsRow().getTid(), eventBusContext.getDynamicCardsRow());
                    isAnyChangeInJson = true;
                }
            }
            if (eventBusContext.getActionCode() == 300) // show alert
            {
                try
                {
                    if (eventBusContext.getAlerts() != null && eventBusContext.getAlerts().getAlert() != null)
                    {
                        UICommon.showSnakeBarCustom(this.dynamicLayout, getContext(), eventBusContext.getAlerts().getAlert());
                    } else
                    {
                        UICommon.showSnakeBarCustom(this.dynamicLayout, getContext(), getString(R.string.something_went_wrong_));
                    }
                } catch (Exception e)
                {

                }
            }
            if (eventBusContext.getActionCode() == 800) // no internet
            {
                try
                {
                    UICommon.showSnakeBar(this.dynamicLayout, getContext());
                } catch (Exception e)
                {

                }
            }
            // Checks the type field directly rather than getActionCode; isPre true shows the
            // activity's progress dialog and false hides it.
            if (eventBusContext.type == 400)
            {
                ((NewHomeActivity) getActivity()).showHideCustomProgressDialog(eventBusContext.isPre());
            }
            // A test download started from a card (the diagnostic card's "Take the test") reports
            // here: its dialog closes, then the test opens once it is stored, or the download's
            // failure message shows.
            if (eventBusContext.pdi != null)
            {
                // The download's dialog is dismissed whatever the outcome, before the stored test
                // is checked.
                ProductDownloadInfo pdi = eventBusContext.pdi;
                if (pdi.dialog != null)
                {
                    pdi.dialog.dismiss();
                }
                int langId = ProductCommon.getLangIdByProductId(pdi.productId);
                // Needs both a successful download flag and the sync layer's stored status to
                // equal DownloadComplete for this test id and the product's language. Otherwise
                // action code 66 or 67 picks the message, and any other code shows nothing.
                if (eventBusContext.downloadStatus && MockTestSyncCommon.MockTestDownloadStatus(getContext(), pdi.mockTestId, langId) == SyncApiConstants.DownloadComplete)
                {
                    nextActivityAfterDownload(pdi, MockTestCommon.getModelTestDetailSingle(getContext(), pdi.mockTestId, langId));
                } else if (eventBusContext.getActionCode() == 66)
                {
                    UICommon.showSnakeBarCustom(this.dynamicLayout, getContext(), getString(R.string.test_not_available_please_try_later));
                } else if (eventBusContext.getActionCode() == 67)
                {
                    UICommon.showSnakeBarCustom(this.dynamicLayout, getContext(), getString(R.string.something_not_right_please_retry));
                }
            }
        } catch (Exception e)
        {

        }


    }

    /**
     * A test the user has attempted opens its attempts page; any other opens its launch page.
     */
    private void nextActivityAfterDownload(ProductDownloadInfo pdi, TestRowItem rowItem)
    {
        // The attempt history is looked up by test id and the product's language id. When any
        // attempt exists, the attempts page is opened and the name and finished extras are not
        // sent.
        UserProfile up = new BenchmarkingCommonDB(getContext()).getUserProfile(pdi.mockTestId, ProductCommon.getLangIdByProductId(pdi.productId));
        Intent intent;
        if (up != null && up.getAttempts() != null && up.getAttempts().size() > 0)
        {
            intent = new Intent(getContext(), TestAttemptedActivity.class);
        } else
        {
            intent = new Intent(getContext(), TestLaunchActivity.class);
            intent.putExtra("mock_test_name", rowItem.getTestName());
            intent.putExtra(IntentConstants.FINISHED, rowItem.getFinished());
        }
        intent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
        intent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
        intent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
        // Both destinations receive test id, test type and product id; NEW_TASK with CLEAR_TOP
        // reuses an existing instance of the target activity if one is in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Stores the exam id, but the loader thread overwrites selectedExamId with the account's
     * selected exam before it queries.
     */
    public void onUpdate(int examId)
    {
        this.selectedExamId = examId;
        showHideLoading(true);
        new ConfigureContentPage(LOAD_DATA).start();
    }

    public void refreshCard()
    {
        showHideLoading(true);
        new ConfigureContentPage(LOAD_DATA).start();
    }

    /**
     * Works in two passes. The first adds one default_view placeholder per row at positions 0 to
     * n-1 and records each one in viewList. The second gives each row a presenter at the matching
     * position. Because each row has its own try, a failing row still advances rowIndex, so later
     * rows stay aligned with their placeholders. Rows are handled in the hash's iteration order.
     */
    public void drawCards()
    {
        try
        {
            View view;
            for (int i = 0; i < this.dynamicCardsList.getDataHash().size(); i++)
            {
                try
                {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.default_view, null);
                    dynamicLayout.addView(view, i);
                    viewList.put(i, view);
                } catch (Exception ex)
                {

                }
            }
            for (Map.Entry<String, DynamicCardsRow> entry : this.dynamicCardsList.getDataHash().entrySet())
            {
                try
                {
                    // If several rows have the AITS type, the last one iterated is the one kept
                    // for onResume.
                    if (entry.getValue().getType().equalsIgnoreCase("EVENT_CARD_TEMPLATE_AITS"))
                    {
                        dynamicCardsRowAITS = entry.getValue();
                        aitsIndex = rowIndex;
                    }
                    DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(getContext(), eventBus, rowIndex);
                    dynamicCardPresenter.drawRows(entry.getValue());
                } catch (Exception ex)
                {

                }
                rowIndex++;
            }
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // A pending profile-card update triggers a full reload; destroyInstance then clears
            // the singleton so the reload happens only once per request.
            if (ProfileCardUpdateSingleTon.getInstance().isNeedToRefresh())
            {
                refreshCard();
                ProfileCardUpdateSingleTon.getInstance().destroyInstance();
            }
            if (!isFirstLoad)
            {
                // On later resumes only the AITS card is rebuilt at its recorded position, and
                // only when it was drawn and its slot view is still known.
                if (aitsIndex != -1 && dynamicCardsRowAITS != null && dynamicLayout != null && viewList.get(aitsIndex) != null)
                {
                    dynamicLayout.removeView(viewList.get(aitsIndex));
                    DynamicCardPresenter dynamicCardPresenter = new DynamicCardPresenter(getContext(), eventBus, aitsIndex);
                    dynamicCardPresenter.drawRows(dynamicCardsRowAITS);
                }
            } else
            {
                isFirstLoad = false;
            }
        } catch (Exception e)
        {

        }
    }

    /**
     * Any component can force a reload by sending a local broadcast with action
     * content_tab_update; the receiver stays registered until onDestroy.
     */
    public void registerReceiver()
    {
        try
        {
            broadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {

                    try
                    {
                        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("content_tab_update"))
                        {
                            refreshCard();
                        }
                    } catch (Exception e)
                    {

                    }
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, new IntentFilter("content_tab_update"));
        } catch (Exception e)
        {

        }
    }


    @Override
    public void onClick(View view)
    {
        try
        {
            int id = view.getId();
            // The try-again button reloads without touching the home no-data card, while the
            // refresh button first hides that card and then reloads through onUpdate.
            if (id == R.id.continue_btn)
            {
                showHideLoading(true);
                new ConfigureContentPage(LOAD_DATA).start();
            } else if (id == R.id.refreshBtn)
            {
                handleHomeNoDataCardVisibility(false);
                onUpdate(this.selectedExamId);
            } else if (id == R.id.settings_btn)
            {
                // Opens the system settings screen, for example so the user can turn on a network
                // connection.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getContext().startActivity(intent);
            }

        } catch (Exception e)
        {

        }
    }

    public void handleHomeNoDataCardVisibility(boolean isToShow)
    {
        try
        {
            if (isToShow)
            {
                this.noDataHomeCard.setVisibility(View.VISIBLE);
            } else
            {
                this.noDataHomeCard.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Pairs with registerReceiver; any exception, such as the receiver never being
            // registered, is swallowed.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        } catch (Exception e)
        {

        }
    }


    /**
     * Background loader for the card list. Each run only prepares data and then posts to the main
     * thread, which sets dynamicCardsList and fires the event, so fragment views are touched only
     * through the Handler posts.
     */
    public class ConfigureContentPage extends Thread
    {
        public int requestType;

        public ConfigureContentPage(int requestType)
        {
            this.requestType = requestType;
        }

        @Override
        public void run()
        {
            super.run();
            // Records whether the LOAD_DATA event was already queued, so a failure in the later
            // expiry check does not post a second event.
            boolean isPosted = false;
            try
            {
                if (requestType == LOAD_DATA)
                {
                    // The list is always fetched for the exam currently selected on the account,
                    // which replaces any value set by onUpdate.
                    selectedExamId = AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext());
                    // get DynamicCardsList from internal db
                    DynamicCardsList loadedCardsList = new DynamicCardsList();
                    loadedCardsList = MyTyariDataWrapper.getInstance().getDynamicCards(selectedExamId, 7);
                    // get DynamicCardsList from server
                    if ((loadedCardsList == null || loadedCardsList.getDataHash() == null || loadedCardsList.getDataHash().size() == 0) && NetworkCommon.IsConnected(getActivity().getApplicationContext()))
                    {

                        loadedCardsList = new SendToNewApi(getActivity().getApplicationContext()).getDynamicCards(selectedExamId, 7);

                    }
                    // A real list, local or remote, hides the home no-data card; otherwise the
                    // card is shown and the built-in default cards fill the tab instead.
                    if (loadedCardsList != null && loadedCardsList.getDataHash() != null && loadedCardsList.getDataHash().size() != 0)
                    {
                        Handler handler = new Handler(getContext().getMainLooper());
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                try
                                {
                                    handleHomeNoDataCardVisibility(false);
                                } catch (Exception e)
                                {

                                }

                            }
                        });
                    } else
                    {
                        Handler handler = new Handler(getContext().getMainLooper());
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                try
                                {
                                    handleHomeNoDataCardVisibility(true);
                                } catch (Exception e)
                                {

                                }
                            }
                        });
                        loadedCardsList = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getDynamicCardsDefault(7);
                    }
                    // Posted only after the fallback, so the handler draws whatever list ended up
                    // in dynamicCardsList, which is set on the main thread just before drawing.
                    final DynamicCardsList cardsToShow = loadedCardsList;
                    new Handler(getContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dynamicCardsList = cardsToShow;
                            eventBus.post(new EventBusContext(requestType));
                        }
                    });
                    isPosted = true;
                    // The expiry check and refetch run only after the draw has been queued, so the
                    // network call never delays the first display. The value returned by this call
                    // is not assigned, so the tab keeps the list just posted until the next load.
                    if (new DynamicCardsUtils(getActivity().getApplicationContext()).isUpdateRequired(loadedCardsList.getExpiry()) && NetworkCommon.IsConnected(getActivity().getApplicationContext()))
                    {
                        new SendToNewApi(getActivity().getApplicationContext()).getDynamicCards(selectedExamId, 7);
                    }
                }
            } catch (Exception e)
            {
                // When the load fails before posting, an event is still sent with dynamicCardsList
                // unchanged, so onEventMainThread removes the spinner and shows the no-data layout
                // if no rows are held.
                if (!isPosted)
                {
                    eventBus.post(new EventBusContext(requestType));
                }
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saves only a non-empty list that was changed through code-200 deletions or code-500
        // updates, serialized with the cards' own Gson setup, under the selected exam, the key 7
        // used by the loader, and the language medium captured at construction.
        if (dynamicCardsList != null && dynamicCardsList.getDataHash() != null && dynamicCardsList.getDataHash().size() > 0 && isAnyChangeInJson)
        {
            try
            {
                String JSONObject = new DynamicCardsUtils(IxsaNoApp.getCustomAppContext()).getCustomGsonForDynamicCards().toJson(dynamicCardsList);
                MyTyariDataWrapper.getInstance().saveDynamicCards(JSONObject, selectedExamId, 7, languageMedium);
            } catch (Exception e)
            {

            }
        }
    }

}
