package com.ixsano.modules.dynamiccards.common;
import access.AccessCheck;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.Threads.MockTestProfileThread;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.dynamiccards.cards.TestDashTopicCard;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingTopicCard;
import com.ixsano.modules.dynamiccards.model.UserUpcomingExamModel;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws dynamic UI cards on screen.
 * Contains draw methods for each type of dynamic card.
 */
public class DrawDynamicCardUI {

    public View view = null;
    Context context;
    public LayoutInflater inflater;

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

            UpcomingExamHeaderMockTestCardAdapter mAdapter = new UpcomingExamHeaderMockTestCardAdapter(upcomingExamItemsHashMap, null);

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

}
