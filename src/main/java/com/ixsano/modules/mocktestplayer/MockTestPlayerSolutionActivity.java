/*
 * Shows the worked solutions for one saved attempt of a mock test. A background MockTestDataTask
 * thread loads the multilingual test data, the user's attempt and the per-question profile into
 * activity fields, then posts an action code on a private EventBus. onEventMainThread reacts on
 * the UI thread by building the ViewPager of solution pages, the result-coloured question tabs,
 * two linked section spinners, and a drawer holding a question grid and list. Both drawer views
 * share gridArray, which a GridFilterLoader AsyncTask refills off the UI thread. The four bottom
 * chips (All, Correct, Wrong, Skipped) restart the load with a filter that cuts the test-run
 * question map down from the unfiltered tempQuestionInfoMap. The first back press shows a
 * next-test dialog, and the next one leaves.
 */
package com.ixsano.modules.mocktestplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.AttemptData;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.QuestionData;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.Filter;
import com.ixsano.modules.mocktestplayer.Utils.DrawerClickInterface;
import com.ixsano.modules.mocktestplayer.adapter.MockTestPlayerDrawerQueListAdapter;
import com.ixsano.modules.mocktestplayer.adapter.MockTestSolutionPlayerAdapter;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.fragments.MockTestPlayerSolutionFragment;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.mocktests.TestQuestionsInfo;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.GridJumpToListAdapterForRunIBPS;
import com.ixsano.view.rowitems.GridListRowItems;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements View.OnClickListener for the drawer and toolbar icons, and DrawerClickInterface so
 * that taps in the drawer's question list arrive at onItemClick(int).
 */
public class MockTestPlayerSolutionActivity extends AppCompatActivity implements View.OnClickListener, DrawerClickInterface {
    /**
     * Shared across instances. It is set in getIntents, replaced by the product language on first load,
     * and flipped by the language toggle.
     */
    public static int userOptedLanguage;
    /**
     * Action codes used both to choose the MockTestDataTask branch and to tag the EventBusContext
     * it posts, and onEventMainThread branches on the same values.
     */
    private static final int LOAD_SOLUTION = 1;
    private static final int FILTER_DATA = 2;
    private static final int MOCK_TEST_NOT_DOWNLOADED = 3;
    private ViewPager viewPager;
    private AppCompatSpinner mSpinnerSection, mSpinnerSectionDrawer;
    private EventBus eventBus;
    private MockTestSolutionPlayerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * Per-question data from the MockTestProfile, handed to the pager adapter. It stays null when
     * the profile is missing or has no questions.
     */
    private LinkedHashMap<String, QuestionData> questionDataMap;
    /**
     * The unfiltered question map of the first successful load, set only while it is null or
     * empty. Every filter builds its subset from it, so choosing All again can bring back
     * questions that an earlier filter removed.
     */
    private LinkedHashMap<String, TestQuestionsInfo> tempQuestionInfoMap;
    private LinkedList<MockTestSectionInfo> sectionList;
    /**
     * Set by the page-change listener just before it moves the section spinner, so the spinner
     * listener updates the section without jumping the pager back to that section's first page.
     * The spinner listener resets it.
     */
    private boolean isSpinnerSectionSwipeChange;
    private GridJumpToListAdapterForRunIBPS gridAdapter;
    /**
     * Row list shared by the grid adapter and the drawer list adapter. GridFilterLoader replaces
     * its contents in place rather than swapping the reference, so the drawer list adapter keeps
     * showing the current rows.
     */
    private ArrayList<GridListRowItems> gridArray = new ArrayList<>();
    private GridView gridViewQuestion;
    private LinearLayout gridContainerLL;
    private LinearLayout listContainerLL;
    private int[] question_number;
    private Filter filter;
    private LinearLayout drawerContainer;
    private View emptyViewLeft;
    /**
     * True until the first LOAD_SOLUTION run has replaced the language with the product's
     * language. Later runs keep whatever language the toggle chose.
     */
    private boolean initialLoad = true;
    private DrawerLayout drawerLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * Filled from intent extras in getIntents. A sectionIdIntent of 0 means no section was
     * requested, and the spinner listener sets it back to 0 after jumping there once. A
     * filterTypeIntent of -1 or 0 means no filter is applied at load time.
     */
    private int modelTestId, sectionIdIntent, filterTypeIntent;
    private int productId;
    /**
     * Computed by setupViewPager from sectionIdIntent. currectSectionIndex is the spinner position
     * of the requested section, and currentPosition is its 0-based page index.
     */
    private int currectSectionIndex = 0, currentPosition = 1;
    private RecyclerView drawerQueRecyclerView;
    private MockTestPlayerDrawerQueListAdapter recyclerViewAdapter;
    /**
     * Counts from the attempt, added up in each LOAD_SOLUTION run. OnBottomFilterClick only checks
     * them for zero, to refuse a filter that would show nothing.
     */
    private int correctQueCount = 0, wrongQueCount = 0, skippedQueCount = 0;
    private AttemptData attemptData;
    /**
     * Key that selects this attempt from UserProfile.getAttempts().
     */
    private String attemptKey;
    private LinearLayout llViewAll, llViewCorrect, llViewWrong, llViewSkipped, selectedFilterLayout, togglesLayout;
    private TextView selectedFilterText;
    private MockTestSectionInfo sectionRowItem;
    /**
     * 0 All, 1 Correct, 2 Wrong, 3 Skipped. The bottom chips, OnFilterApplied and
     * redrawFilterDrawer all use this same numbering.
     */
    private int selectedFilterIndex;
    /**
     * Filled by the LOAD_SOLUTION thread after it has posted its result, and read only by the
     * back-press dialog.
     */
    private TestRowItem nextActivityCard;
    /**
     * Null until the first back press. Once it is set, onBackPressed treats the dialog as already
     * shown and leaves the screen.
     */
    private Dialog viewDialog = null;
    /**
     * Maps "Correct", "Wrong" and "Not Answered" to 1 (include) or 0 (exclude). It is rebuilt by
     * initializeFilters after every full grid load, and GridFilterLoader reads it whenever loadAll
     * is false.
     */
    private HashMap<String, Integer> question_filter;
    private TextView filterAnsweredText, filterInCorrectText, filterUnAttemptedText;
    private CheckBox checkBoxCorrect, checkBoxInCorrect, checkBoxUnAttempt;
    private ImageView omrIcon, closeDrawerIcon, langToggleIcon, drawerQuestionGridImg, drawerQuestionListImg;

    /**
     * Holds one sub-model per language id and the current test-run question map. The pager, tabs
     * and grid all read that map, and filtering and sorting replace it.
     */
    private MockTestMultilingualParentModel mockTestMultilingualParentModel;
    /**
     * The sub-model for userOptedLanguage. Section info and the question count shown by the grid
     * come from it.
     */
    private MockTestMultilingualSubModel mockTestMultilingualSubModel;
    /**
     * Last section position chosen in either spinner. It is passed as the section index when the
     * grid is reloaded with filters.
     */
    private int current_section_position;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity gets it, so
        // resources resolve through whatever context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup here only binds views and listeners, reads the intent and starts the load thread.
        // The screen content is built later in onEventMainThread, and any exception during setup
        // is swallowed, which leaves a partial screen.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_mock_test_player_solution);
            mSpinnerSection = (AppCompatSpinner) findViewById(R.id.spinner_section);

            mSpinnerSectionDrawer = (AppCompatSpinner) findViewById(R.id.spinner_section_drawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Swiping cannot open the drawer. The OMR icon opens it in code through openDrawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            gridViewQuestion = (GridView) findViewById(R.id.grid_list);
            gridContainerLL = (LinearLayout) findViewById(R.id.grid_container);
            listContainerLL = (LinearLayout) findViewById(R.id.list_container);
            drawerContainer = (LinearLayout) findViewById(R.id.drawer_container);
            emptyViewLeft = findViewById(R.id.empty_view);
            
            omrIcon = (ImageView) findViewById(R.id.omr_icon);
            langToggleIcon = (ImageView) findViewById(R.id.lang_toggle);
            closeDrawerIcon = (ImageView) findViewById(R.id.close_drawer);
            drawerQuestionGridImg = (ImageView) findViewById(R.id.drawer_que_circle);
            drawerQuestionListImg = (ImageView) findViewById(R.id.drawer_que_list);

            drawerQueRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            drawerQuestionGridImg.setOnClickListener(this);
            drawerQuestionListImg.setOnClickListener(this);
            omrIcon.setOnClickListener(this);
            closeDrawerIcon.setOnClickListener(this);
            emptyViewLeft.setOnClickListener(this);
            langToggleIcon.setOnClickListener(this);

            togglesLayout = (LinearLayout)findViewById(R.id.sectionToggleLayoutDynamic);

            // Must run before any grid load finishes, because initializeFilters then touches the
            // checkboxes that this call looks up.
            setDrawerFilters();
            
            gridViewQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // Grid positions are accepted only from 0 to the test's question count, which
                    // is stored as a string and parsed here. Anything beyond the count shows an
                    // invalid-input toast.
                    if (position >= 0 && position <= Integer.valueOf(mockTestMultilingualSubModel.getMultiLangTestRunInfoModel().getTestTypeInfo().num_questions)) {
                        try {
                            // The grid position is used directly as the page index. Failures while
                            // moving the pager or closing the drawer are ignored.
                            viewPager.setCurrentItem(position);
                            drawerLayout.closeDrawers();
                        } catch (Exception e) {
                        }
                    } else {
                        //Invalid Number
                        UICommon.ShowToast(MockTestPlayerSolutionActivity.this, getString(R.string.invalid_input));
                    }

                }
            });

            // The drawer spinner acts only when the template has sections. It passes its choice to
            // the main spinner, whose listener performs the page jump.
            mSpinnerSectionDrawer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (mockTestMultilingualSubModel.getMockTestTemplateData() != null) {
                            if (mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() != null && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size() > 0) {

                                current_section_position = position;
                                mSpinnerSection.setSelection(position);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The main spinner moves the pager to the chosen section's first page, except when the
            // change came from swiping across a section boundary.
            mSpinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {

                        // Setting the spinner adapter fires a first selection at position 0. When
                        // a section was requested by intent, that callback is redirected to the
                        // section found in setupViewPager, and clearing sectionIdIntent makes this
                        // happen once. Example: intent section matches the third section, starting
                        // at question 21, so both spinners move to 2 and the pager to page 20.
                        if (position == 0 && sectionIdIntent != 0) {
                            mSpinnerSection.setSelection(currectSectionIndex);
                            mSpinnerSectionDrawer.setSelection(currectSectionIndex);
                            viewPager.setCurrentItem(currentPosition);
                            sectionIdIntent = 0;
                            return;
                        }

                        if (mockTestMultilingualSubModel.getMockTestTemplateData() != null) {
                            if (mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo() != null && mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size() > 0) {

                                current_section_position = position;
                                // sectionRowItem is also read by the page-change listener to
                                // detect when a swipe leaves this section's question range.
                                sectionRowItem = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().get(position);
                                if (!isSpinnerSectionSwipeChange) {
                                    // question_start is 1-based, so a section starting at question
                                    // 26 opens page 25.
                                    viewPager.setCurrentItem(sectionRowItem.getQuestion_start() - 1);
                                } else {
                                    isSpinnerSectionSwipeChange = false;
                                }

                                // Keeps the drawer spinner on the same section as the main
                                // spinner.
                                mSpinnerSectionDrawer.setSelection(position);
                            }
                        }
                    } catch (Exception e) {

                    }


                    try {
                        // Sent on every selection, including the ones made in code by the other
                        // spinner and by page swipes.
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerSolutionActivity.this, "Mock Test Solution Page", "Change Section", "Change Section");
                    } catch (Exception e) {

                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            ImageView backImage = (ImageView) findViewById(R.id.back_arrow);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            viewPager = (ViewPager) findViewById(R.id.view_pager);

            // A private EventBus instance, not the default one, so only this activity's own
            // threads post to it. Registering before the load thread starts makes sure its first
            // post has a subscriber.
            eventBus = new EventBus();
            eventBus.register(this);
            // Must run before the load thread starts, because the thread reads modelTestId,
            // productId, attemptKey and filterTypeIntent.
            getIntents();

            actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

                /**
                 * Called when a drawer has settled in a completely closed state.
                 */
                @Override
                public void onDrawerClosed(View view) {
                    supportInvalidateOptionsMenu();
                }

                /**
                 * Called when a drawer has settled in a completely open state.
                 */
                @Override
                public void onDrawerOpened(View drawerView) {
                    supportInvalidateOptionsMenu();

                }
            };

            tabLayout = (TabLayout) findViewById(R.id.tablayout);

            // Everything after this point on screen depends on this thread posting LOAD_SOLUTION
            // or MOCK_TEST_NOT_DOWNLOADED.
            MockTestDataTask task1 = new MockTestDataTask(LOAD_SOLUTION);
            task1.start();

            AnalyticsManager.AddTrackEvent(this, "Mock Test Solution Page");
        } catch (Exception e) {

        }
    }

    public void getIntents() {
        // A missing test id or product id is stored as -1, and a missing section id as 0.
        modelTestId = getIntent().getIntExtra(IntentConstants.MODEL_TEST_ID, -1);
        sectionIdIntent = getIntent().getIntExtra(IntentConstants.SECTION_ID, 0);
        attemptKey = getIntent().getStringExtra(IntentConstants.ATTEMPT_KEY);
        filterTypeIntent = getIntent().getIntExtra("filter_type", -1);
        productId = getIntent().getIntExtra(IntentConstants.PRODUCT_ID, -1);

        // The language starts from the app language setting: Hindi, then Marathi, otherwise
        // English.
        if (LanguageManager.isHindiLanguage(IxsaNoApp.getCustomAppContext())) {
            userOptedLanguage = HindiLangConstants.LANG_ID;
        } else if (LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext())) {
            userOptedLanguage = MarathiLangConstants.LANG_ID;
        } else {
            userOptedLanguage = EnglishLangConstants.LANG_ID;
        }

        // The intent extra overrides the app setting when present. The first LOAD_SOLUTION run
        // still replaces the result with the product's language.
        userOptedLanguage = getIntent().getIntExtra("user_opted_lang_id", userOptedLanguage);
    }

    private ActionBarDrawerToggle actionBarDrawerToggle;

    public void dataReloadWithAppliedFilter() {
        (new MockTestDataTask(FILTER_DATA)).start();
    }

    /**
     * A plain Thread that writes its results into activity fields and then announces them with an
     * EventBus post. UI work happens only in onEventMainThread.
     */
    public class MockTestDataTask extends Thread {
        public int actionCode;

        public MockTestDataTask(int code) {
            super();
            this.actionCode = code;
        }

        @Override
        public void run() {
            super.run();
            if (this.actionCode == LOAD_SOLUTION) {
                try {
                    // selLang is the product's language. Besides being the first-load language, it
                    // is the key for both the user profile and the mock-test profile lookups,
                    // whatever language is on screen.
                    int selLang = ProductCommon.getLangIdByProductId(productId);
                    MockTestMultilingualCommon mockTestMultilingualCommon = new MockTestMultilingualCommon();
                    mockTestMultilingualParentModel = mockTestMultilingualCommon.fetchMultilingualData(modelTestId, productId);
                    // With no language data the UI is not built. MOCK_TEST_NOT_DOWNLOADED makes
                    // onEventMainThread show a toast and close the screen.
                    if (mockTestMultilingualParentModel == null || mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() == null || mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() == 0) {
                        eventBus.post(new EventBusContext(MOCK_TEST_NOT_DOWNLOADED));
                        return;
                    }

                    // On the first load the language comes from the product, replacing what
                    // getIntents chose from the app setting or intent extra.
                    if (initialLoad) {
                        MockTestPlayerSolutionActivity.userOptedLanguage = selLang;
                        initialLoad = false;
                    }

                    // If the map has no entry for this language, the next line throws. The catch
                    // below swallows it, and LOAD_SOLUTION is still posted.
                    mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(MockTestPlayerSolutionActivity.userOptedLanguage);

                    // Resets the test-run map to this language's full question list. The All
                    // filter depends on this reset, because filterTypeIntent is -1 for All and no
                    // filter is applied.
                    mockTestMultilingualParentModel.setTestRunQuestionData(mockTestMultilingualSubModel.getSyncMockTestData().questions_info);


                    // Only the first load fills it, so the unfiltered map survives later reloads.
                    if (tempQuestionInfoMap == null || tempQuestionInfoMap.size() == 0) {
                        tempQuestionInfoMap = mockTestMultilingualSubModel.getSyncMockTestData().questions_info;
                    }

                    sectionList = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo();

                    UserProfile userProfile = new BenchmarkingCommonDB(MockTestPlayerSolutionActivity.this).getUserProfile(modelTestId, selLang);
                    if (userProfile != null) {
                        if (userProfile.getAttempts() != null && userProfile.getAttempts().size() > 0) {
                            // If the profile has no attempts, attemptData keeps its earlier value,
                            // which is null on the first run.
                            attemptData = userProfile.getAttempts().get(attemptKey);
                        }
                    }

                    MockTestProfile mockTestProfile = new BenchmarkingCommonDB(MockTestPlayerSolutionActivity.this).getMockTestProfile(modelTestId, selLang);
                    if (mockTestProfile != null && mockTestProfile.getQuestions() != null && mockTestProfile.getQuestions().size() > 0) {
                        questionDataMap = mockTestProfile.getQuestions();
                    }

                    // Applied before the counting loop. Both the intent and OnBottomFilterClick
                    // set filterTypeIntent, and 0 or -1 leaves the full list in place.
                    if (filterTypeIntent > 0) {
                        selectedFilterIndex = filterTypeIntent;
                        OnFilterApplied(selectedFilterIndex);
                    }

                    // Each question counts once. Attempted and correct counts as correct,
                    // attempted and not correct as wrong, and not attempted as skipped. Example:
                    // three questions answered right, answered wrong and left blank give 1, 1 and
                    // 1.
                    if (attemptData != null && attemptData.getQuestions() != null) {
                        Set<Map.Entry<String, QuestionData>> entrySet = attemptData.getQuestions().entrySet();

                        for (Map.Entry<String, QuestionData> entry : entrySet) {
                            if (entry.getValue().isAttempted()) {
                                if (entry.getValue().isCorrect()) {
                                    ++correctQueCount;
                                } else {
                                    ++wrongQueCount;
                                }
                            } else {
                                ++skippedQueCount;
                            }
                        }
                    }

                } catch (Exception e) {

                }

                // Posted even after an exception above, so the UI is built from whatever fields
                // were filled.
                eventBus.post(new EventBusContext(LOAD_SOLUTION, mockTestMultilingualParentModel));

                try {
                    // Looked up after the post so that building the UI does not wait on it. A back
                    // press before it arrives makes the dialog fail, and the screen then closes.
                    nextActivityCard = MockTestCommon.getNextActivityTest(MockTestPlayerSolutionActivity.this, productId);
                } catch (Exception e) {

                }

            } else if (this.actionCode == FILTER_DATA) {
                // FILTER_DATA skips all data loading and only reshapes the existing test-run map,
                // then posts for a lighter refresh than LOAD_SOLUTION.
                OnFilterApplied(selectedFilterIndex);
                sortMockTestRunData();
                eventBus.post(new EventBusContext(FILTER_DATA, mockTestMultilingualParentModel));
            }
        }
    }

    private void OnFilterApplied(int id) {
        // Every non-zero case copies entries from tempQuestionInfoMap, in its order, into a new
        // LinkedHashMap chosen by the attempt's state and stores it as the test-run data. An
        // exception inside a case is swallowed, and the earlier test-run data stays.
        switch (id) {
            case 0:
                // All restores the unfiltered map itself.
                mockTestMultilingualParentModel.setTestRunQuestionData(tempQuestionInfoMap);
                break;

            case 1:
                try {
                    LinkedHashMap<String, TestQuestionsInfo> testRunQuestions = new LinkedHashMap<>();
                    Set<Map.Entry<String, TestQuestionsInfo>> entrySet = tempQuestionInfoMap.entrySet();

                    for (Map.Entry<String, TestQuestionsInfo> entry : entrySet) {
                        // Keeps correct questions, looking up the attempt by the question's number
                        // converted to a string.
                        if (attemptData.getQuestions().get(String.valueOf(entry.getValue().q_num)).isCorrect()) {
                            testRunQuestions.put(entry.getKey(), entry.getValue());
                        }
                    }

                    mockTestMultilingualParentModel.setTestRunQuestionData(testRunQuestions);
                } catch (Exception e) {

                }
                break;

            case 2:
                try {
                    LinkedHashMap<String, TestQuestionsInfo> testRunQuestions = new LinkedHashMap<>();
                    Set<Map.Entry<String, TestQuestionsInfo>> entrySet1 = tempQuestionInfoMap.entrySet();
                    for (Map.Entry<String, TestQuestionsInfo> entry : entrySet1) {
                        // Keeps questions that were attempted and not correct, looking up the
                        // attempt by the entry's map key.
                        if (attemptData.getQuestions().get(entry.getKey()).isAttempted() && !attemptData.getQuestions().get(entry.getKey()).isCorrect()) {
                            testRunQuestions.put(entry.getKey(), entry.getValue());
                        }
                    }

                    mockTestMultilingualParentModel.setTestRunQuestionData(testRunQuestions);
                } catch (Exception e) {

                }

                break;

            case 3:
                try {
                    LinkedHashMap<String, TestQuestionsInfo> testRunQuestions = new LinkedHashMap<>();
                    Set<Map.Entry<String, TestQuestionsInfo>> entrySet1 = tempQuestionInfoMap.entrySet();
                    for (Map.Entry<String, TestQuestionsInfo> entry : entrySet1) {
                        // Keeps questions that were not attempted, looking up the attempt by the
                        // entry's map key.
                        if (!attemptData.getQuestions().get(entry.getKey()).isAttempted()) {
                            testRunQuestions.put(entry.getKey(), entry.getValue());
                        }
                    }

                    mockTestMultilingualParentModel.setTestRunQuestionData(testRunQuestions);
                } catch (Exception e) {

                }

                break;

            default:
                break;
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the UI thread, which is why the
     * background thread's results are applied here.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == LOAD_SOLUTION) {
                if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null) {

                    // The toggle icon reflects the current language only when the test has more
                    // than one language and English is one of them. A single-language test shows
                    // the plain lang_change icon.
                    if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() > 1) {

                        if ((mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(EnglishLangConstants.LANG_ID) && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(MarathiLangConstants.LANG_ID)) || (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(EnglishLangConstants.LANG_ID) && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(HindiLangConstants.LANG_ID))) {

                            if (userOptedLanguage == EnglishLangConstants.LANG_ID) {
                                langToggleIcon.setImageResource(R.drawable.eng_lang);
                            } else {
                                langToggleIcon.setImageResource(R.drawable.hindi_lang);
                            }
                        }
                    } else {
                        langToggleIcon.setImageResource(R.drawable.lang_change);
                    }
                }

                // Order matters here. setupViewPager creates the tabs that setupTabIcons fills.
                // The spinner adapter's first callback uses currentPosition, which setupViewPager
                // computes. setRecyclerViewDrawerList binds gridArray right away, while the grid
                // loader fills it later and then notifies.
                setupViewPager();
                setSpinnerAdapter();

                setupTabIcons();

                setGridViewAdapter();
                setRecyclerViewDrawerList();

                // Redrawn on every LOAD_SOLUTION, so the chip highlight follows
                // selectedFilterIndex after each filter change.
                drawBottomFilter();


            } else if (eventBusContext.getActionCode() == FILTER_DATA) {
                // Here the test-run map has changed under the existing adapter, so it is only
                // notified, and the tab circles and drawer grid are redone.
                viewPager.getAdapter().notifyDataSetChanged();
                setupTabIcons();
                redrawFilterDrawer();
            } else if (eventBusContext.getActionCode() == MOCK_TEST_NOT_DOWNLOADED) {
                Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_LONG).show();
                // Closes the screen when there is no data for this test.
                finish();
            }
        } catch (Exception e) {

        }
    }

    private void redrawFilterDrawer() {
        // All does a full grid reload, which also resets question_filter. The other filters mark
        // their own key as included and reload the filtered grid for the current section.
        try {
            switch (selectedFilterIndex) {
                case 0:
                    setGridViewAdapter();
                    break;

                case 1:
                    handlePaymentFilterClick("Correct", true);
                    break;

                case 2:
                    handlePaymentFilterClick("Wrong", true);
                    break;

                case 3:
                    handlePaymentFilterClick("Not Answered", true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void setSpinnerAdapter() {
        try {
            // Builds one entry per section in template order, so spinner positions equal section
            // indices. A test without sections gets a single "all sections" entry.
            List<String> spinnerArray = new ArrayList<>();
            if (sectionList != null && sectionList.size() > 0) {
                for (MockTestSectionInfo msi : sectionList) {
                    spinnerArray.add(msi.getSection_name());
                }
            } else {
                spinnerArray.add(getString(R.string.all_sections));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.spinner_item_section_mock_test, spinnerArray);
            // Both spinners share the same item list but use different row layouts, so their
            // positions always match.
            ArrayAdapter<String> adapter1 = new ArrayAdapter(this, R.layout.spinner_item_section_mock_test_drawer, spinnerArray);

            adapter.setDropDownViewResource(R.layout.spinner_item_section_mock_test_dropdown);
            adapter1.setDropDownViewResource(R.layout.spinner_item_section_mock_test_dropdown_drawer);

            // Setting the adapter produces the first position-0 selection callback that the main
            // spinner listener redirects to the requested section.
            mSpinnerSection.setAdapter(adapter);
            mSpinnerSectionDrawer.setAdapter(adapter1);
        } catch (Exception ignored) {

        }
    }

    private void setGridViewAdapter() {
        try {
            // Clears the shared list right away, then starts a full load. When the load finishes
            // it calls initializeFilters.
            gridArray.clear();
            (new GridFilterLoader(true, -1)).execute();
        } catch (Exception e) {

        }
    }

    /**
     * Picks its rows by mode. loadAll with an index of 0 or below lists every question. Otherwise
     * the question_filter rules apply, to the whole test when the index is 0 or below, or through
     * the section branch when it is positive. loadAll with a positive index matches no branch, so
     * the grid ends up empty.
     */
    public class GridFilterLoader extends AsyncTask<Void, Void, Void> {
        public boolean loadAll = false;
        public int sectionIndex = -1;
        /**
         * Set to 1 when doInBackground throws. onPostExecute then shows an error toast and leaves
         * the grid as it was.
         */
        public int hasError = 0;
        // Filled off the UI thread, then copied into the shared list in onPostExecute.
        private final ArrayList<GridListRowItems> gridArray = new ArrayList<>();

        public GridFilterLoader(boolean loadAll, int sectionIndex) {
            super();
            this.loadAll = loadAll;
            this.sectionIndex = sectionIndex;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // The question count is read from the parent model's current test-run map, so a
                // filtered map gives a shorter grid.
                int size = mockTestMultilingualParentModel.getTestQuestionsInfoMap().size();
                question_number = new int[size];
                if (loadAll && sectionIndex <= 0) {

                    for (Map.Entry<String, TestQuestionsInfo> entry : mockTestMultilingualParentModel.getTestQuestionsInfoMap().entrySet()) {
                        TestQuestionsInfo questionsInfo = mockTestMultilingualParentModel.getTestQuestionsInfoMap().get(entry.getKey());

                        int correct_ans = questionsInfo.q_correct_option;
                        int q_num = questionsInfo.q_num;
                        // The attempt is looked up by the question number as a string. A question
                        // missing from the attempt throws, which sets hasError.
                        int selected_ans = attemptData.getQuestions().get(String.valueOf(q_num)).getSelectedOption();

                        if (attemptData.getQuestions().get(String.valueOf(q_num)).isCorrect()) {
                            // For a correct answer the selected option is forced to the correct
                            // one, so the row shows it as matching.
                            selected_ans = correct_ans;
                        }

                        // Row arguments are the question number, selected option, correct option,
                        // whether it was attempted, and the question text.
                        gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));

                    }
                }

                if (!loadAll && (sectionIndex <= 0)) {

                    gridArray.clear();
                    for (Map.Entry<String, TestQuestionsInfo> entry : mockTestMultilingualParentModel.getTestQuestionsInfoMap().entrySet()) {
                        TestQuestionsInfo questionsInfo = mockTestMultilingualParentModel.getTestQuestionsInfoMap().get(entry.getKey());

                        int correct_ans = questionsInfo.q_correct_option;
                        int q_num = questionsInfo.q_num;
                        int selected_ans = attemptData.getQuestions().get(String.valueOf(q_num)).getSelectedOption();

                        if (attemptData.getQuestions().get(String.valueOf(q_num)).isCorrect()) {
                            selected_ans = correct_ans;
                        }

                        // The rows for the three rules are added independently. Example:
                        // attempted, selected 2, correct 3, not marked correct, gives 2 ≠ 3 and
                        // attempted, so it is added under Wrong only.
                        if (question_filter.get("Correct") == 1 && correct_ans == selected_ans && selected_ans != -1)
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));
                        if (question_filter.get("Wrong") == 1 && selected_ans != correct_ans && attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted())
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));
                        if (question_filter.get("Not Answered") == 1 && !attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted())
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));

                    }

                }

                // Same rules as the whole-test branch. It reads the section's start and end
                // questions from the current language's template.
                if (sectionIndex > 0 && !loadAll) {
                    gridArray.clear();
                    int size1 = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().size();

                    int qn_start = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().get(sectionIndex).getQuestion_start();
                    int qn_end = mockTestMultilingualSubModel.getMockTestTemplateData().getSectionInfo().get(sectionIndex).getQuestion_end();

                    for (Map.Entry<String, TestQuestionsInfo> entry : mockTestMultilingualParentModel.getTestQuestionsInfoMap().entrySet()) {
                        TestQuestionsInfo questionsInfo = mockTestMultilingualParentModel.getTestQuestionsInfoMap().get(entry.getKey());

                        int correct_ans = questionsInfo.q_correct_option;
                        int q_num = questionsInfo.q_num;
                        int selected_ans = attemptData.getQuestions().get(String.valueOf(q_num)).getSelectedOption();

                        if (attemptData.getQuestions().get(String.valueOf(q_num)).isCorrect()) {
                            selected_ans = correct_ans;
                        }


                        if (question_filter.get("Correct") == 1 && correct_ans == selected_ans && selected_ans != -1)
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));
                        if (question_filter.get("Wrong") == 1 && selected_ans != correct_ans && attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted())
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));
                        if (question_filter.get("Not Answered") == 1 && !attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted())
                            gridArray.add(new GridListRowItems(q_num, selected_ans, correct_ans, attemptData.getQuestions().get(String.valueOf(q_num)).isAttempted() ? true : false, questionsInfo.q_text));

                    }

                }
            } catch (Exception e) {
                hasError = 1;
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (hasError == 1) {
                Toast.makeText(MockTestPlayerSolutionActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
                return;
            }
            // Copies in place into the activity's list, so the drawer list adapter, which holds
            // that same list, shows the new rows. The grid gets a fresh adapter each time.
            MockTestPlayerSolutionActivity.this.gridArray.clear();
            MockTestPlayerSolutionActivity.this.gridArray.addAll(gridArray);
            gridAdapter = new GridJumpToListAdapterForRunIBPS(MockTestPlayerSolutionActivity.this, R.layout.grid_jump_list_item, MockTestPlayerSolutionActivity.this.gridArray);
            gridAdapter.notifyDataSetChanged();
            gridViewQuestion.setAdapter(gridAdapter);

            // The drawer list is notified only when the list has rows after the copy.
            if (recyclerViewAdapter != null && recyclerViewAdapter.getItemCount() > 0) {
                recyclerViewAdapter.notifyDataSetChanged();
            }
            // Only a full load resets the filters, setting all three keys to 1 and disabling the
            // checkboxes.
            if (loadAll) {
                initializeFilters();
            }

        }
    }

    private void setRecyclerViewDrawerList() {
        // Bound to the shared gridArray, which may still be empty here because the grid loader
        // runs asynchronously. The loader later fills it and notifies this adapter.
        try {
            if (gridArray != null) {
                recyclerViewAdapter = new MockTestPlayerDrawerQueListAdapter(MockTestPlayerSolutionActivity.this, R.layout.grid_jump_list_item, gridArray);
                recyclerViewAdapter.notifyDataSetChanged();

                drawerQueRecyclerView.setAdapter(recyclerViewAdapter);
                mLayoutManager = new LinearLayoutManager(MockTestPlayerSolutionActivity.this);

                drawerQueRecyclerView.setLayoutManager(mLayoutManager);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick(int position) {
        try {
            viewPager.setCurrentItem(position);
            drawerLayout.closeDrawers();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_que_circle:
                // Shows the grid and hides the list. In night mode the pair of icons set is the
                // reverse of the day-mode pair, and both containers get the night background.
                if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                    drawerQuestionGridImg.setImageResource(R.drawable.grid_grey);
                    drawerQuestionListImg.setImageResource(R.drawable.list_selected);

                    gridContainerLL.setBackgroundResource(R.color.bgNightMode);

                    listContainerLL.setBackgroundResource(R.color.bgNightMode);
                } else {
                    drawerQuestionGridImg.setImageResource(R.drawable.grid_selected);
                    drawerQuestionListImg.setImageResource(R.drawable.list_grey);

                    gridContainerLL.setBackgroundResource(R.color.white);
                    listContainerLL.setBackgroundResource(R.color.bg_grey);
                }

                gridViewQuestion.setVisibility(View.VISIBLE);
                drawerQueRecyclerView.setVisibility(View.GONE);
                break;

            case R.id.drawer_que_list:
                // Shows the list and hides the grid, with the same night-mode reversal of icons as
                // the grid case.
                if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                    drawerQuestionGridImg.setImageResource(R.drawable.grid_selected);
                    drawerQuestionListImg.setImageResource(R.drawable.list_grey);

                    gridContainerLL.setBackgroundResource(R.color.bgNightMode);

                    listContainerLL.setBackgroundResource(R.color.bgNightMode);
                } else {
                    drawerQuestionGridImg.setImageResource(R.drawable.grid_grey);
                    drawerQuestionListImg.setImageResource(R.drawable.list_selected);

                    gridContainerLL.setBackgroundResource(R.color.bg_grey);
                    listContainerLL.setBackgroundResource(R.color.white);
                }

                gridViewQuestion.setVisibility(View.GONE);
                drawerQueRecyclerView.setVisibility(View.VISIBLE);
                break;

            case R.id.omr_icon:
                // openDrawer works even though swiping is locked.
                drawerLayout.openDrawer(drawerContainer);
                break;

            case R.id.close_drawer:
                drawerLayout.closeDrawers();
                break;

            case R.id.empty_view:
                drawerLayout.closeDrawers();
                break;

             case R.id.lang_toggle:
                // The language flips only when the test has more than one language and the current
                // page is a MockTestPlayerSolutionFragment. The pager adapter is then asked to
                // refresh its fragments. A single-language test shows a not-available toast.
                try {
                    if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap() != null && mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().size() > 1) {
                        MockTestSolutionPlayerAdapter pagerAdapter = adapter;
                        Object fragment = pagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
                        if (fragment instanceof MockTestPlayerSolutionFragment) {
                            loadForSpecificLanguage();
                            pagerAdapter.refreshFragments();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
                break;
        }

    }

    private void loadForSpecificLanguage() {
        try {
            // When Marathi is present the toggle alternates English and Marathi, otherwise English
            // and Hindi. Any non-English value switches to English. Example: Hindi with Marathi
            // available switches to English, and a second tap goes to Marathi.
            if (mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().containsKey(MarathiLangConstants.LANG_ID)) {
                userOptedLanguage = userOptedLanguage == EnglishLangConstants.LANG_ID ? MarathiLangConstants.LANG_ID : EnglishLangConstants.LANG_ID;
            } else {
                userOptedLanguage = userOptedLanguage == EnglishLangConstants.LANG_ID ? HindiLangConstants.LANG_ID : EnglishLangConstants.LANG_ID;
            }

            // Only the sub-model changes here. The test-run map in the parent model is left as it
            // was.
            mockTestMultilingualSubModel = mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().get(userOptedLanguage);

            // English gets eng_lang, and Hindi and Marathi get hindi_lang.
            if (userOptedLanguage == EnglishLangConstants.LANG_ID) {
                langToggleIcon.setImageResource(R.drawable.eng_lang);
            } else {
                langToggleIcon.setImageResource(R.drawable.hindi_lang);
            }
        }catch (Exception e){

        }
    }

    public void setupViewPager() {
        try {
            viewPager.invalidate();
            // A new adapter is built on each LOAD_SOLUTION, and it receives the language current
            // at that moment.
            adapter = new MockTestSolutionPlayerAdapter(getSupportFragmentManager(), MockTestPlayerSolutionActivity.this, modelTestId, questionDataMap, attemptData, mockTestMultilingualParentModel, userOptedLanguage);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.getAdapter().notifyDataSetChanged();

            // Defaults used when no section is requested or none matches. They take effect only
            // through the spinner redirect, which runs only when sectionIdIntent was non-zero.
            currentPosition = 1;
            currectSectionIndex = 0;
            if (sectionIdIntent > 0) {
                if (sectionList != null && sectionList.size() > 0) {
                    // currectSectionIndex counts the sections before the match. Example: section
                    // ids 5, 7, 9 and requested 7 give index 1. With no match it reaches the
                    // section count and is clamped to the last section, and currentPosition stays
                    // 1.
                    for (MockTestSectionInfo msi : sectionList) {
                        if (msi.getSection_id() == sectionIdIntent) {
                            // question_start is 1-based; the page index is 0-based.
                            currentPosition = msi.getQuestion_start() - 1;
                            break;
                        } else {
                            ++currectSectionIndex;
                        }
                    }

                    if (currectSectionIndex >= sectionList.size()) {
                        currectSectionIndex = sectionList.size() - 1;
                    }
                }
            }

            // setupViewPager runs again on every LOAD_SOLUTION, so the old listeners are cleared
            // first to stop them stacking.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Sync runs for whichever section is selected, including index 0, but
                        // not for the catch-all section (id -1) of a test without sections.
                        if (mSpinnerSection != null && sectionRowItem != null && sectionRowItem.section_id != -1) {
                            int secIndex = mSpinnerSection.getSelectedItemPosition();
                            if (sectionRowItem != null) {

                                // actualPos is the 1-based question number. Moving past the
                                // section's end selects the next spinner entry, and moving before
                                // its start selects the previous one. Example: section 1–25, page
                                // 25 gives 26 > 25, so the spinner moves on and the flag stops a
                                // jump back to the section start.
                                int actualPos = position+1;
                                if (actualPos > sectionRowItem.getQuestion_end()) {
                                    isSpinnerSectionSwipeChange = true;
                                    mSpinnerSection.setSelection(secIndex + 1);
                                } else if (actualPos < sectionRowItem.getQuestion_start()) {
                                    isSpinnerSectionSwipeChange = true;
                                    mSpinnerSection.setSelection(secIndex - 1);
                                }
                            }
                        }
                    }catch (Exception e){

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // setupWithViewPager creates one tab per pager page. The old tab listeners are cleared
            // for the same reason as the page listeners.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    try{
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerSolutionActivity.this, "Mock Test Solution Page", "Question Pallete Interaction", "Switch Question");
                    }catch (Exception e){

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        } catch (Exception e) {
        }
    }

    private void setupTabIcons() {
        try {
            // Tab i gets the circle for the i-th entry of the test-run map, so this relies on the
            // tab count matching the map size. A missing tab throws, and the remaining tabs keep
            // their default look.
            if (mockTestMultilingualParentModel != null && mockTestMultilingualParentModel.getTestQuestionsInfoMap() != null && mockTestMultilingualParentModel.getTestQuestionsInfoMap().size() > 0) {
                int tabCount = 0;
                Set<Map.Entry<String, TestQuestionsInfo>> entrySet = mockTestMultilingualParentModel.getTestQuestionsInfoMap().entrySet();
                for (Map.Entry<String, TestQuestionsInfo> entry : entrySet) {
                    tabLayout.getTabAt(tabCount).setCustomView(prepareTabView(entry.getValue().q_num));
                    ++tabCount;
                }
            }
        }catch (Exception e){

        }
    }

    private View prepareTabView(int number) {
        // Green means attempted and correct, red means attempted and wrong, and the not-answered
        // style is used for unattempted questions or ones missing from the attempt. Only a missing
        // resource is caught here, and other exceptions reach setupTabIcons.
        View view = getLayoutInflater().inflate(R.layout.mock_test_player_solution_index_layout, null);
        try {
            TextView tv = (TextView) view.findViewById(R.id.text_que_number);

            if (attemptData != null && attemptData.getQuestions() != null && attemptData.getQuestions().containsKey(String.valueOf(number))) {
                QuestionData questionData = attemptData.getQuestions().get(String.valueOf(number));
                if (questionData.isAttempted()) {
                    if (questionData.isCorrect()) {
                        tv.setBackgroundResource(R.drawable.circle_shape_green_shade);
                    } else {
                        tv.setBackgroundResource(R.drawable.circle_shape_red_shade);
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                    tv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                }
            } else {
                tv.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                tv.setTextColor(getResources().getColor(R.color.primaryTextColor));
            }

            tv.setText(String.valueOf(number));
        }catch (Resources.NotFoundException e){

        }

        return view;
    }

    //////////////////Filter//////////////////////


    private void drawBottomFilter() {
        // Rebuilds the four chips from scratch. The chip whose index equals selectedFilterIndex is
        // highlighted, and its text and layout are stored so a later click can unhighlight it.
        try {
            if (togglesLayout != null && togglesLayout.getChildCount() > 0) {
                togglesLayout.removeAllViews();
            }

            // Chip indexes 0–3 line up with selectedFilterIndex and OnFilterApplied.
            for (int i = 0; i < 4; i++) {
                final int index = i;
                View toggle = getLayoutInflater().inflate(R.layout.current_affair_filter_tags, null);
                final TextView textView = (TextView) toggle.findViewById(R.id.dynamicTextView);
                final LinearLayout layout = (LinearLayout) toggle.findViewById(R.id.selectedExamLyt);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 2, 10, 2);
                toggle.setLayoutParams(layoutParams);

                if (i == 0) {
                    textView.setText(getString(R.string.all));

                    llViewAll = layout;
                    // Highlighted chips get white text on the orange selected background, and the
                    // others get primary text on the unselected background.
                    if (selectedFilterIndex == i) {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.white));

                        layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);

                        selectedFilterText = textView;
                        selectedFilterLayout = layout;
                        selectedFilterIndex = i;
                    } else {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.primaryTextColor));

                        layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }

                } else if (i == 1) {
                    textView.setText(getString(R.string.correct));

                    llViewCorrect = layout;
                    if (selectedFilterIndex == i) {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.white));

                        layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);

                        selectedFilterText = textView;
                        selectedFilterLayout = layout;
                        selectedFilterIndex = i;
                    } else {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.primaryTextColor));

                        layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                } else if (i == 2) {
                    textView.setText(getString(R.string.wrong));

                    llViewWrong = layout;
                    if (selectedFilterIndex == i) {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.white));

                        layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);

                        selectedFilterText = textView;
                        selectedFilterLayout = layout;
                        selectedFilterIndex = i;
                    } else {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.primaryTextColor));

                        layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                } else if (i == 3) {
                    textView.setText(getString(R.string.skipped));

                    llViewSkipped = layout;
                    if (selectedFilterIndex == i) {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.white));

                        layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);

                        selectedFilterText = textView;
                        selectedFilterLayout = layout;
                        selectedFilterIndex = i;
                    } else {
                        Resources r = getResources();
                        textView.setTextColor(r.getColor(R.color.primaryTextColor));

                        layout.setBackgroundResource(R.drawable.exams_background_unselected);
                    }
                }

                // Each chip keeps its own index, text view and layout for the click handler.
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        OnBottomFilterClick(index, textView, layout);
                    }

                });

                togglesLayout.addView(toggle);
            }

            if (togglesLayout != null && togglesLayout.getChildCount() > 0) {
                togglesLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    private void OnBottomFilterClick(int index, TextView textView, LinearLayout layout) {
        // Tapping the current chip does nothing. A filter whose count is zero shows a snackbar and
        // leaves the selection unchanged.
        try {
            if (index == selectedFilterIndex) {
                return;
            }

            switch (index) {
                case 0:
                    break;
                case 1:
                    if (correctQueCount == 0) {
                        UICommon.showSnakeBarCustom(layout, MockTestPlayerSolutionActivity.this, getString(R.string.no_correct_attempt));
                        return;
                    }
                    break;
                case 2:
                    if (wrongQueCount == 0) {
                        UICommon.showSnakeBarCustom(layout, MockTestPlayerSolutionActivity.this, getString(R.string.no_wrong_attempt));
                        return;
                    }
                    break;
                case 3:
                    if (skippedQueCount == 0) {
                        UICommon.showSnakeBarCustom(layout, MockTestPlayerSolutionActivity.this, getString(R.string.no_skipped_attempt));
                        return;
                    }
                    break;
            }

            layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
            Resources r = getResources();

            textView.setTextColor(r.getColor(R.color.white));

            // Depends on drawBottomFilter having already stored the selected chip. Only a missing
            // resource is caught here.
            selectedFilterLayout.setBackgroundResource(R.drawable.exams_background_unselected);

            selectedFilterText.setTextColor(r.getColor(R.color.primaryTextColor));

            selectedFilterText = textView;
            selectedFilterLayout = layout;
            selectedFilterIndex = index;
            // All maps to -1 so that the reload skips filtering, because LOAD_SOLUTION applies
            // filterTypeIntent only when it is above 0.
            if (selectedFilterIndex == 0) {
                filterTypeIntent = -1;
            } else if (selectedFilterIndex == 1) {
                filterTypeIntent = 1;
            } else if (selectedFilterIndex == 2) {
                filterTypeIntent = 2;
            } else if (selectedFilterIndex == 3) {
                filterTypeIntent = 3;
            }
            (new MockTestDataTask(LOAD_SOLUTION)).start();

        } catch (Resources.NotFoundException e) {

        }
    }

    private void setDrawerFilters() {
        // Turns the drawer's four-slot filter area into a three-label legend. The second and
        // fourth slots get zero weight and are hidden, and the third slot gets weight 2.
        LinearLayout second_filter, third_filter;
        LinearLayout fourth_filter;
        filterAnsweredText = (TextView) findViewById(R.id.answered);
        filterInCorrectText = (TextView) findViewById(R.id.not_visited_text);
        filterUnAttemptedText = (TextView) findViewById(R.id.marked_answered_text);
        second_filter = (LinearLayout) findViewById(R.id.second_filter);
        fourth_filter = (LinearLayout) findViewById(R.id.fourth_filter);
        third_filter = (LinearLayout) findViewById(R.id.third_filter);

        LinearLayout.LayoutParams zeroParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT , 0);
        LinearLayout.LayoutParams newThirdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT , 2);

        second_filter.setLayoutParams(zeroParams);
        fourth_filter.setLayoutParams(zeroParams);
        second_filter.setVisibility(View.GONE);
        fourth_filter.setVisibility(View.GONE);
        third_filter.setLayoutParams(newThirdParams);

        // The existing views are relabelled as correct, incorrect and unattempted, whatever their
        // ids suggest.
        filterAnsweredText.setText(getString(R.string.correct_answers));
        filterInCorrectText.setText(getString(R.string.incorrect_answers));
        filterUnAttemptedText.setText(getString(R.string.unattempted));

        checkBoxCorrect = (CheckBox) findViewById(R.id.answered_checkbox);
        checkBoxInCorrect = (CheckBox) findViewById(R.id.not_visited_checkbox);
        checkBoxUnAttempt = (CheckBox) findViewById(R.id.marked_answered_checkbox);

        checkBoxCorrect.setButtonDrawable(R.drawable.checkbox_selector_green);
        checkBoxInCorrect.setButtonDrawable(R.drawable.checkbox_selector_red);
        checkBoxUnAttempt.setButtonDrawable(R.drawable.checkbox_selector_white);

    }

    public void initializeFilters() {
        try {

            // A new map on each full grid load, so every category counts as included again.
            question_filter = new HashMap<>();
            question_filter.clear();
            question_filter.put("Correct", 1);
            question_filter.put("Not Answered", 1);
            question_filter.put("Wrong", 1);

            // The checkboxes are unchecked and disabled, which leaves them as a colour legend that
            // the user cannot change.
            checkBoxCorrect.setChecked(false);
            checkBoxInCorrect.setChecked(false);
            checkBoxUnAttempt.setChecked(false);
            checkBoxCorrect.setEnabled(false);
            checkBoxInCorrect.setEnabled(false);
            checkBoxUnAttempt.setEnabled(false);

        } catch (Exception e) {
            UICommon.ShowToast(this,getString(R.string.Unable_to_load_filter_settings));
        }
    }


    // Filter onclick
    public void handlePaymentFilterClick(String text, boolean isCheckedBox) {
        // Only keys that already exist are updated, so unknown text changes nothing but still
        // triggers a reload. question_filter must already exist, which a completed full grid load
        // ensures.
        if (question_filter.containsKey(text)) {
            question_filter.remove(text);
            if (isCheckedBox) {
                question_filter.put(text, 1);
            } else {
                question_filter.put(text, 0);
            }
        }

        (new GridFilterLoader(false, current_section_position)).execute();
    }
    //////////////////Filter//////////////////////


    @Override
    public void onBackPressed() {
        // The first press (viewDialog null) builds and shows the next-test dialog. A later press
        // dismisses it if showing and leaves. Any failure here also leaves.
        try {
            if (viewDialog != null && viewDialog.isShowing()) {
                viewDialog.dismiss();
            }
            if (viewDialog == null) {
                showNextActivityDialog();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    private void showNextActivityDialog() {
        try {

            // viewDialog is assigned first, so it is non-null even if building the dialog fails
            // partway.
            viewDialog = new Dialog(this);
            // Touching outside does not close it, so the user leaves by starting the next test or
            // pressing back again.
            viewDialog.setCanceledOnTouchOutside(false);
            LayoutInflater view = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View renderView = view.inflate(R.layout.next_activity_dialog, null);

            View nextActivityCardView = getLayoutInflater().inflate(R.layout.next_activity_benchmarking_card, null);

            ScrollView next_activity_dialog_lyt = (ScrollView) renderView.findViewById(R.id.next_activity_dialog_lyt);
            next_activity_dialog_lyt.removeAllViews();

            TextView mHeaderText = (TextView) nextActivityCardView.findViewById(R.id.header_dynamic_cards);
            TextView mActivityInfo = (TextView) nextActivityCardView.findViewById(R.id.activity_info);
            TextView startTest = (TextView) nextActivityCardView.findViewById(R.id.startTest);

            mHeaderText.setTextColor(getResources().getColor(R.color.white));
            mHeaderText.setText(nextActivityCard.getTestName());

            // Description format: number of questions, the localized word for questions, then the
            // duration with " Mins". Example: 100 questions and 60 minutes give "100 <questions> |
            // 60 Mins".
            String activityDes = nextActivityCard.getNum_questions() + " " + getString(R.string.questions) + " | " + nextActivityCard.getTime_duration() + " Mins";

            // Marks are appended only when positive, using Utils.displayRound for the number.
            if (nextActivityCard.getTotalMarks() > 0) {
                activityDes = activityDes + " | " + Utils.displayRound(nextActivityCard.getTotalMarks()) + " Marks";
            }

            mActivityInfo.setText(activityDes);
            startTest.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the test list for the next card's product and closes this screen.
                    Intent testList = new Intent(MockTestPlayerSolutionActivity.this, NewTestListActivity.class);
                    testList.putExtra(IntentConstants.PRODUCT_ID, nextActivityCard.productId);
                    startActivity(testList);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(MockTestPlayerSolutionActivity.this, "Mock Test Solution Page", "Start Next Test", nextActivityCard.getTestName());
                    } catch (Exception e) {

                    }

                    finish();
                }
            });

            TextView addReminderText = (TextView) nextActivityCardView.findViewById(R.id.addReminderNA);

            // The reminder link appears only when CommonDataWrapper allows reminders for that
            // product.
            if (CommonDataWrapper.getInstance().needToShowNextActivityReminders(nextActivityCard.getProductId())) {
                addReminderText.setPaintFlags(addReminderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                addReminderText.setVisibility(View.VISIBLE);
                addReminderText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        UICommon.setReminderNextActivity(MockTestPlayerSolutionActivity.this, nextActivityCard);
                    }
                });
            } else {
                addReminderText.setVisibility(View.GONE);
            }


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 0, 16, 0);

            nextActivityCardView.setLayoutParams(layoutParams);
            next_activity_dialog_lyt.addView(nextActivityCardView);

            // Android requires the no-title feature to be requested before setContentView.
            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            viewDialog.setContentView(renderView);
            viewDialog.show();
        } catch (Exception e) {
            // Any failure, such as nextActivityCard not being loaded yet, leaves the screen
            // instead of showing the dialog.
            super.onBackPressed();
            finish();
        }

    }

    private void sortMockTestRunData() {
        try {
            // Sorts the test-run entries by q_num in ascending order into a new LinkedHashMap,
            // since LinkedHashMap keeps insertion order. Example: question numbers 3, 1, 2 become
            // 1, 2, 3.
            List<Map.Entry<String, TestQuestionsInfo>> list = new LinkedList<>(mockTestMultilingualParentModel.getTestQuestionsInfoMap().entrySet());

            Collections.sort(list, new Comparator<Map.Entry<String, TestQuestionsInfo>>() {
                public int compare(Map.Entry<String, TestQuestionsInfo> o1, Map.Entry<String, TestQuestionsInfo> o2) {
                    int mapValue = 1;

                    // Returns 1 when the first number is larger and -1 otherwise, including when
                    // the two numbers are equal.
                    if (o1.getValue().q_num > o2.getValue().q_num) {
                        mapValue = 1;
                    } else {
                        mapValue = -1;
                    }
                    return mapValue;
                }
            });

            LinkedHashMap<String, TestQuestionsInfo> testRunMapSorted = new LinkedHashMap<>();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Map.Entry<String, TestQuestionsInfo> entry = (Map.Entry<String, TestQuestionsInfo>) it.next();
                testRunMapSorted.put(entry.getKey(), entry.getValue());
            }

            mockTestMultilingualParentModel.setTestRunQuestionData(testRunMapSorted);
        }catch (Exception e){

        }
    }

    public int getProductId() {
        // The product id from the intent, or -1 when the extra was absent.
        return productId;
    }
}
