package com.ixsano.modules.mocktests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.performance.PerformanceActivity;
import com.ixsano.api.SendToNewApi;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import android.widget.EditText;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.view.rowitems.GridListRowItems;
import io.github.kexanie.library.MathView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import de.greenrobot.event.EventBus;
import server.Store;

/** Mock tests, the player, results and the all-India tests, run against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TestJobsTest {

    /**
     * The Robolectric application, set anew before each test. signIn, count and every database
     * lookup use it.
     */
    private Application app;

    @BeforeClass
    public static void spinnersSelectLikeADevice() {
        // Robolectric's spinner otherwise calls its listener on every setSelection, even an unchanged one
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void restoreSpinners() {
        // Cleared after the class, so later test classes in the same JVM get Robolectric's default
        // spinner behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Runs before every test: it starts the back end, sets English and exam 1, creates the
     * database directories and empties the tables that would make a test look downloaded, queued
     * or already taken.
     */
    @Before
    public void standInUp() {
        BackEndStandIn.up();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Account_preferences", 0).edit() // English and the first exam, as onboarding picks
                .putInt("Lang_Medium_type", 1).putInt(AccountCommon.SelectedExamId, 1).commit();
        // The parent directories must exist before the databases under these paths are opened
        // further down, because SQLite cannot create a file in a missing directory.
        new File(FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs(); // as the content download does
        new File(FileManager.GetHindiSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs();
        // the app keeps its databases open in static fields across the tests of this JVM: start each without downloads
        DatabaseCommon.GetMainDatabase(app).execSQL("delete from ot_multi_lang_mock_test");
        DatabaseCommon.GetMainDatabase(app).execSQL("delete from ot_multi_lang_test_relation");
        DatabaseCommon.GetMainDatabase(app).execSQL("delete from json_doc");
        // Empties the download queue and the result upload queue held in the sync management
        // database.
        DatabaseCommon.GetSyncManagementDatabase(app).getWritableDatabase().execSQL("delete from mock_test_download_manager");
        DatabaseCommon.GetSyncManagementDatabase(app).getWritableDatabase().execSQL("delete from test_result_upload_manager");
        // Local results are emptied too, so a screen that checks for an earlier attempt finds none
        // on the device. Uploaded results kept by the back end are not touched.
        DatabaseCommon.GetLocalContentDatabase(app).getWritableDatabase().execSQL("delete from test_result");
    }

    @After
    public void adIdServiceAnswers() {
        com.ixsano.OnScreen.answerAdIdService(app);
    }

    @Test
    public void seriesListIsFilledFromTheStandIn() throws Exception {
        signIn(101, "tok-101-a"); // nothing stored: the list syncs the series' product info
        Activity list = open(NewTestListActivity.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, 7001));
        // Waits for the second test's name, since rows appear in list order, and then checks that
        // both are shown.
        List<String> shown = textsOnceShown(list, "Banking Mock Test 2");
        assertTrue(shown.toString(), shown.contains("Banking Mock Test 1"));
        assertTrue(shown.toString(), shown.contains("Banking Mock Test 2"));
    }

    @Test
    public void downloadFromTheListStoresTheTestAndOpensItsLaunchPage() throws Exception {
        signIn(101, "tok-101-a");
        // The product is synced before the list opens, so the list reads stored series info
        // instead of syncing it itself as in the test above.
        storeProduct(7001);
        Activity list = open(NewTestListActivity.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, 7001));
        textsOnceShown(list, "Banking Mock Test 1");
        // The tap downloads the test and opens the screen the download leads to. Its MODEL_TEST_ID
        // extra and the new row in ot_multi_lang_mock_test both show that test 9101 was stored.
        Intent next = tapRowAndWait(list, "Banking Mock Test 1");
        assertEquals(TestLaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9101, next.getIntExtra(IntentConstants.MODEL_TEST_ID, 0));
        assertEquals(1, count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9101"));
        List<String> pattern = textsOnceShown(open(TestLaunchActivity.class, next), "Exam pattern"); // three sections: marks per answer go by section
        // The texts are joined with "|" so each figure is checked next to its label in on-screen
        // order: 6 questions, 30 minutes and 12 total marks, followed by the sectional pattern
        // heading.
        assertTrue(pattern.toString(), String.join("|", pattern).contains("Exam pattern|6|Questions|30|Minutes|12|Total marks|Sectional pattern"));

        next = tapRowAndWait(list, "Banking Mock Test 2"); // the bilingual zip: English and Hindi stored together
        assertEquals(TestLaunchActivity.class.getName(), next.getComponent().getClassName());
        // One download stores two rows: 9102 in language 1 and 9202 in language 2, exactly one of
        // each.
        assertEquals(1, count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9102 and lang_id=1"));
        assertEquals(1, count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9202 and lang_id=2"));
        pattern = textsOnceShown(open(TestLaunchActivity.class, next), "Exam pattern"); // as long as its series' tests: the next-test card says so
        // The second test's launch page uses a different layout of labels: 4 questions, 30 minutes
        // and 8 total marks.
        assertTrue(pattern.toString(), String.join("|", pattern).contains("|4|No. of Questions:|30|Time (In Minutes):|8|Total Marks|"));
    }

    @Test
    public void aRefusedDownloadShowsRetryAndTheRetryDownloads() throws Exception {
        // The "tok-stale" token makes the back end refuse the download, so the row tap must start
        // no screen and store no test.
        signIn(101, "tok-stale");
        storeProduct(7001);
        Activity list = open(NewTestListActivity.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, 7001));
        textsOnceShown(list, "Banking Mock Test 1");
        // A null result means waitForStart saw no started activity within its polling window.
        assertNull(tapRowAndWait(list, "Banking Mock Test 1"));
        // textsOnceShown waits for "Retry" to appear. The assertion then re-reads the screen, so
        // it fails if the label has gone again.
        assertTrue(textsOnceShown(list, "Retry").toString(), texts(list).toString().contains("Retry"));
        assertEquals(0, count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9101"));

        // A valid token is written, then the same list's row is tapped again. This checks that the
        // retry path can download after a refusal.
        signIn(101, "tok-101-a");
        // the downloaded test opens its launch page, or its result page when an earlier test of this JVM left Asha a result of it
        String opens = (uploaded(101, 9101) == null ? TestLaunchActivity.class : BenchmarkingActivity.class).getName();
        Intent next = tapRowAndWait(list, "Banking Mock Test 1");
        assertEquals(opens, next.getComponent().getClassName());
    }

    @Test
    public void aCleanedTestDownloadsAgainToItsResultOnlyIfItWasTaken() throws Exception {
        signIn(101, "tok-101-a"); // Asha has no result of the series' second test
        storeProduct(7001);
        // Only the first test gets a result, so the loop below can show that a re-download goes to
        // the result screen for a taken test and to the launch page for an untaken one.
        submit(playerOf(7001, "Banking Mock Test 1")); // the first test taken, the second never
        Activity list = open(NewTestListActivity.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, 7001));
        textsOnceShown(list, "Banking Mock Test 2");
        assertEquals(TestLaunchActivity.class.getName(), tapRowAndWait(list, "Banking Mock Test 2").getComponent().getClassName());
        for (String test : new String[]{"Banking Mock Test 1", "Banking Mock Test 2"}) {
            // A long click asks whether to remove the test. The positive button confirms, and the
            // drained looper lets the removal finish before the row is tapped again.
            rowOf(list, test).performLongClick(); // clean the test off the device
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull("the download opened nothing", tapRowAndWait(list, test)); // downloads it again
        }
        // Once both are downloaded again, the taken test opens its older result screen and the
        // untaken one opens its launch page.
        assertEquals(MockTestPerformanceActivity.class.getName(), tapRowAndWait(list, "Banking Mock Test 1").getComponent().getClassName());
        assertEquals(TestLaunchActivity.class.getName(), tapRowAndWait(list, "Banking Mock Test 2").getComponent().getClassName());
    }

    @Test
    public void theFreeSampleOfAPaidSeriesDownloadsAndOpensAsASample() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7002);
        // A bare Activity hosts the download, so the screen the download starts is recorded on
        // this activity's shadow and waitForStart can read it.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // 9103 is series 7002's free sample. The started launch intent must carry the "sample"
        // flag set to true.
        sampleDownload(page, 9103);
        Intent next = waitForStart(page);
        assertNotNull("the sample never opened", next);
        assertEquals(TestLaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("sample", false));

        // 9104 belongs to the same paid series but is not its sample. Nothing may open and no row
        // may be stored.
        sampleDownload(page, 9104); // a paid test that is not the sample is refused
        assertNull(waitForStart(page));
        assertEquals(0, count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9104"));
    }

    // ---- a paid series' product page offers its sample (the paid tests stay refused, as above) ----

    @Test
    public void aPaidSeriesPageOffersItsSampleWhichDownloadsAndRuns() throws Exception {
        signIn(101, "tok-101-a");
        // Product type 61 with exam category 1 is the same product type that sampleDownload puts
        // in its ProductDownloadInfo.
        Activity page = open(com.ixsano.modules.product.ProductInfoActivity.class, new Intent(app, com.ixsano.modules.product.ProductInfoActivity.class)
                .putExtra(IntentConstants.PRODUCT_ID, 7002).putExtra("product_type", 61).putExtra("exam_category", 1));
        TextView buy = page.findViewById(R.id.buynow_product_btn), sample = page.findViewById(R.id.sample_product_btn);
        // the layout's own word is "Buy now" too: the page is loaded when its detail shows
        assertTrue(waitFor(() -> ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ProductDetail") != null
                && buy.getText().toString().equals(page.getString(R.string.buy_now)) && sample.getVisibility() == View.VISIBLE));
        // The tap runs the page's own sample download. waitForStart then reads the screen that
        // download opens.
        sample.performClick();
        Intent next = waitForStart(page);
        assertNotNull("the sample never opened", next);
        assertEquals(TestLaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9103, next.getIntExtra(IntentConstants.MODEL_TEST_ID, 0)); // the series' sample
        Activity launch = open(TestLaunchActivity.class, next);
        textsOnceShown(launch, "Exam pattern");
        // The start button opens the player. Its intent is read from the launch page's shadow and
        // opened as a new activity.
        launch.findViewById(R.id.startButton).performClick();
        Activity player = open(MockTestPlayerActivity.class, waitForStart(launch));
        List<String> shown = textsOnceShown(player, "1/10");
        assertTrue(shown.toString(), shown.contains("1/10"));
        GridView palette = player.findViewById(R.id.grid_list); // the first section's five of the ten questions a sample runs
        // The latest toast is the failure message, so whatever the app reported is shown if the
        // palette never reaches five cells.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> palette.getAdapter() != null && palette.getAdapter().getCount() == 5));
    }

    @Test
    public void aTakenTestIsScoredStoredAndUploadedToTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        // playerOf downloads the test from its list, opens its launch page and presses start,
        // returning the player on its first question.
        Activity player = playerOf(7001, "Banking Mock Test 1");
        assertTrue(texts(player).toString(), texts(player).contains("Reasoning"));
        player.findViewById(R.id.option_rl_third).performClick(); // right: carrot
        player.findViewById(R.id.save_and_next).performClick();
        // Waiting for the counter "2/6" confirms that save-and-next moved on before the second
        // question is touched.
        textsOnceShown(player, "2/6");
        player.findViewById(R.id.option_rl_second).performClick(); // wrong, then cleared and marked
        player.findViewById(R.id.txt_clear_selection).performClick();
        player.findViewById(R.id.txtMarkForReview).performClick();
        GridView palette = player.findViewById(R.id.grid_list);
        // Item 1 of the palette is the second question. Marking for review is applied
        // asynchronously, hence the wait.
        assertTrue("palette", waitFor(() -> ((GridListRowItems) palette.getAdapter().getItem(1)).marked_status));
        // checked_answer above zero means an option is stored for the question; zero or below
        // means none is, as after the clear.
        assertTrue(((GridListRowItems) palette.getAdapter().getItem(0)).checked_answer > 0); // answered
        assertTrue(((GridListRowItems) palette.getAdapter().getItem(1)).checked_answer <= 0); // cleared
        player.findViewById(R.id.save_and_next).performClick();
        textsOnceShown(player, "3/6");
        ((Spinner) player.findViewById(R.id.spinner_section)).setSelection(2); // jump to the English section
        assertTrue(textsOnceShown(player, "5/6").toString(), texts(player).contains("5/6"));
        Intent result = submit(player);
        assertEquals(BenchmarkingActivity.class.getName(), result.getComponent().getClassName());
        // The upload runs on a worker thread. waitFor allows it up to 200 polls of about 50 ms
        // each.
        assertTrue("no upload reached the stand-in", waitFor(() -> uploaded(101, 9101) != null));
        JsonObject stored = uploaded(101, 9101);
        // result_data records question:option pairs. "1:3" is the first question's third option.
        // "2:2" must be absent because that answer was cleared.
        assertTrue(stored.toString(), stored.get("result_data").getAsString().contains("1:3"));
        assertTrue(stored.toString(), !stored.get("result_data").getAsString().contains("2:2"));
        // 2.0 marks for one right answer and nothing else answered.
        assertEquals(2.0, stored.get("marks_obtained").getAsDouble(), 0.001);
    }

    @Test
    public void aTestDownloadedFromTheListKeepsItsProductAndTestTypeInTheReportAndThePause() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        Activity player = playerOf(7001, "Banking Mock Test 1"); // the launch page hands on what the download gave it
        // Opens the report dialog, ticks its last reason and submits. The back end's reports must
        // then include one for test 9101.
        player.findViewById(R.id.ll_report).performClick();
        android.app.Dialog report = ShadowAlertDialog.getLatestDialog();
        ViewGroup reasons = report.findViewById(R.id.checkbox_container);
        reasons.getChildAt(reasons.getChildCount() - 1).findViewById(R.id.checkbox).performClick(); // other issues
        report.findViewById(R.id.submittext).performClick();
        assertTrue("no report: " + ShadowToast.getTextOfLatestToast(), waitFor(() -> BackEndStandIn.rows("practice", "reports").toString().contains("\"mockTestId\":9101")));
        JsonArray reports = Store.list("practice", "reports");
        // The newest report carries product 7001, which the list gave the launch page and the
        // launch page passed on to the player.
        assertEquals(7001, reports.get(reports.size() - 1).getAsJsonObject().get("productId").getAsInt());
        player.findViewById(R.id.pause_ll).performClick();
        // The pause dialog's texts are joined in order: 0 answered, 0 marked for review, and any
        // number of visited questions.
        String counts = String.join("|", textsOf(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()));
        assertTrue(counts, counts.matches("Are you sure\\?\\|0\\|Answered\\|0\\|Marked for review\\|\\d+\\|Visited\\|.*"));
        // Pausing returns to the series list. Its intent must still name product 7001 and test
        // type 9001.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.left_btn).performClick(); // pause
        Intent list = waitForStart(player);
        assertEquals(NewTestListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(7001, list.getIntExtra(IntentConstants.PRODUCT_ID, 0));
        assertEquals(9001, list.getIntExtra(IntentConstants.TEST_TYPE_ID, 0));
    }

    @Test
    public void thePaletteFiltersItsQuestionsAndTheRunOutTimerSubmitsTheTest() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        Activity player = playerOf(7001, "Banking Mock Test 1");
        player.findViewById(R.id.option_rl_third).performClick(); // right: carrot
        player.findViewById(R.id.save_and_next).performClick();
        textsOnceShown(player, "2/6");
        player.findViewById(R.id.txtMarkForReview).performClick(); // marked, not answered
        GridView palette = player.findViewById(R.id.grid_list);
        assertTrue("palette", waitFor(() -> ((GridListRowItems) palette.getAdapter().getItem(1)).marked_status));
        View answered = player.findViewById(R.id.answered_checkbox);
        answered.performClick(); // the boxes start unticked while every state shows: tick, then untick to hide one
        answered.performClick();
        // After the tick and untick, the palette holds only question 2, the marked one: the
        // answered question 1 is hidden. Unticking marked as well then hides both, giving a count
        // of 0. Ticking answered once more shows only question 1.
        assertTrue("answered shown", waitFor(() -> palette.getAdapter().getCount() == 1
                && ((GridListRowItems) palette.getAdapter().getItem(0)).question_number == 2));
        player.findViewById(R.id.marked_review_checkbox).performClick();
        player.findViewById(R.id.marked_review_checkbox).performClick();
        assertTrue("marked shown", waitFor(() -> palette.getAdapter().getCount() == 0));
        answered.performClick();
        assertTrue("answered hidden", waitFor(() -> palette.getAdapter().getCount() == 1
                && ((GridListRowItems) palette.getAdapter().getItem(0)).question_number == 1));

        // The pause button shows the remaining time, starting at the full 30 minutes.
        TextView timer = player.findViewById(R.id.pause_button);
        assertEquals("00:30:00", timer.getText().toString()); // still while the first run's tips show
        // withText finds the Skip button only if the first-run tips are showing. Otherwise it
        // returns null and the tap is skipped.
        View skip = withText(player.getWindow().getDecorView(), "Skip");
        if (skip != null) {
            skip.performClick(); // the tips show once a device
        }
        // The number of results before the timer runs out, so the new upload can be read at that
        // index afterwards.
        int before = Store.list("tests", "results").size();
        // idleFor moves the main looper's fake clock forward and runs every task that falls due on
        // the way.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // get set go
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(630)); // of its 30 minutes
        // 630 s after the 5 s start is 10 min 30 s, so about 19 min 30 s of the 30 remain: the
        // text starts "00:19:".
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("00:19:"));
        // The remaining 19 min 30 s run out well within these 20 minutes, so the player submits on
        // its own.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(20));
        Intent result = waitForStart(player); // the test ends itself when its time runs out
        assertNotNull("the run-out test never opened its result", result);
        assertEquals(BenchmarkingActivity.class.getName(), result.getComponent().getClassName());
        assertTrue("no upload reached the stand-in", waitFor(() -> Store.list("tests", "results").size() > before));
        JsonObject stored = Store.list("tests", "results").get(before).getAsJsonObject();
        // Only the first comma-separated entry is checked: question 1, option 3.
        assertEquals("1:3", stored.get("result_data").getAsString().split(",")[0].substring(0, 3));
        assertEquals(2.0, stored.get("marks_obtained").getAsDouble(), 0.001); // one right, the marked one unanswered
    }

    @Test
    public void theResultShowsTheRankAmongTheStoredResultsAndTheToppers() throws Exception {
        signIn(101, "tok-101-a");
        new com.ixsano.presenter.OnboardingCommon(app).saveDefaultBenchmarkingFeedbackJson(); // the feedback questions, as the launcher stores them
        storeProduct(7001);
        Activity player = playerOf(7001, "Banking Mock Test 1");
        player.findViewById(R.id.option_rl_third).performClick();
        Intent result = submit(player);
        waitFor(() -> uploaded(101, 9101) != null);
        // The result screen is opened with the intent the submit started. It then loads the test's
        // ranking data itself.
        BenchmarkingActivity bench = (BenchmarkingActivity) open(BenchmarkingActivity.class, result); // it fetches the test's profile
        List<String> shown = textsOnceShown(bench, "Ravi Kumar");
        assertTrue(shown.toString(), shown.contains("Ravi Kumar")); // the toppers from the stand-in's stored results
        // The back end's other results for this test are 9.5, 7 and −1.5, so 2 marks beats only
        // −1.5 and ranks 3 of 4. Out of 12 total marks the score reads "2/12".
        assertTrue(shown.toString(), shown.contains("3/4")); // 2 marks: above one of the three other users
        assertTrue(shown.toString(), shown.contains("2/12"));
        // collect gathers texts in layout order, so each figure's label is the entry just before
        // it.
        assertEquals(bench.getString(R.string.your_rank), shown.get(shown.indexOf("3/4") - 1)); // each figure under its label
        assertEquals(bench.getString(R.string.your_score), shown.get(shown.indexOf("2/12") - 1));
        assertTrue("no feedback card", waitFor(() -> bench.findViewById(R.id.view_pager) != null));
        androidx.viewpager.widget.ViewPager feedback = bench.findViewById(R.id.view_pager);
        // Moving past the last question page should show the thank-you text.
        feedback.setCurrentItem(feedback.getAdapter().getCount() - 1); // past the last question
        ShadowLooper.idleMainLooper();
        assertTrue(textsOf(feedback).toString(), textsOf(feedback).contains(bench.getString(R.string.thanks_for_feedback)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2.0 Marks", "1 Correct", "0 Wrong"))); // the sectional chart's choices
        // The next test's card is joined with "|" to check its name, then its question count and
        // minutes.
        assertTrue(shown.toString(), String.join("|", textsOnceShown(bench, "Banking Mock Test 2")).contains("Banking Mock Test 2|4 Questions | 30 Mins")); // the next test, as its launch page says

        // A reattempt goes back through the launch page and the player. The second result then
        // shows the date and time of the attempt it is based on.
        bench.findViewById(R.id.reattemptBtn).performClick();
        Activity launch = open(TestLaunchActivity.class, waitForStart(bench));
        textsOnceShown(launch, "Exam pattern");
        launch.findViewById(R.id.startButton).performClick();
        Activity again = open(MockTestPlayerActivity.class, waitForStart(launch));
        textsOnceShown(again, "1/");
        Activity second = open(BenchmarkingActivity.class, submit(again));
        TextView attempt = second.findViewById(R.id.currentAttempt);
        // Expects two-digit day and month, a four-digit year, then hours and minutes after a
        // comma.
        assertTrue(attempt.getText().toString(), waitFor(() -> attempt.isShown()
                && attempt.getText().toString().trim().matches("Based on your attempt \\d\\d/\\d\\d/\\d{4}, \\d\\d:\\d\\d")));
    }

    @Test
    public void solutionsShowTheChosenAndTheCorrectAnswerWithItsExplanation() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        Activity player = playerOf(7001, "Banking Mock Test 1");
        player.findViewById(R.id.option_rl_second).performClick(); // wrong: mango
        BenchmarkingActivity bench = (BenchmarkingActivity) open(BenchmarkingActivity.class, submit(player));
        // The solutions button only gets its click listener once the result is drawn. Tapping
        // earlier would start nothing.
        assertTrue("no solutions button", waitFor(() -> bench.findViewById(R.id.solutionKeyBtn) != null
                && bench.findViewById(R.id.solutionKeyBtn).hasOnClickListeners())); // once the result is drawn
        bench.findViewById(R.id.solutionKeyBtn).performClick();
        Intent next = waitForStart(bench);
        assertNotNull("the solutions never opened", next);
        assertEquals(MockTestPlayerSolutionActivity.class.getName(), next.getComponent().getClassName());
        Activity solutions = open(MockTestPlayerSolutionActivity.class, next);
        List<String> shown = textsOnceShown(solutions, "A carrot is a vegetable");
        assertTrue(shown.toString(), shown.toString().contains("A carrot is a vegetable"));
    }

    @Test
    public void theSolutionsPaletteJumpsBackToTheFirstQuestion() throws Exception {
        Activity solutions = solutionsOfATakenTest();
        androidx.viewpager.widget.ViewPager pages = solutions.findViewById(R.id.view_pager);
        GridView palette = solutions.findViewById(R.id.grid_list);
        // Six cells, one per question of test 9101.
        assertTrue("palette", waitFor(() -> palette.getAdapter() != null && palette.getAdapter().getCount() == 6));
        // The pager starts on question 4, so a return to 0 can only come from the palette tap.
        pages.setCurrentItem(3);
        // performItemClick with position 0 runs the grid's item click listener as a tap on the
        // first cell would.
        palette.performItemClick(null, 0, 0); // the first question's cell
        ShadowLooper.idleMainLooper();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void theSolutionsSectionFollowsTheSwipedQuestion() throws Exception {
        Activity solutions = solutionsOfATakenTest();
        Spinner section = solutions.findViewById(R.id.spinner_section);
        assertTrue("no sections", waitFor(() -> section.getSelectedView() != null)); // loaded off the UI thread, then drawn
        ShadowLooper.idleMainLooper();
        ((androidx.viewpager.widget.ViewPager) solutions.findViewById(R.id.view_pager)).setCurrentItem(2); // on from the first section
        ShadowLooper.idleMainLooper();
        assertEquals(1, section.getSelectedItemPosition());
    }

    @Test
    public void myMockTestsListsTheSeriesTheUserHolds() throws Exception {
        signIn(101, "tok-101-a");
        // A non-null answer shows the free series 7001 is subscribed for this customer.
        assertNotNull(AccountCommon.GetSubscribeMethodWS(app, 7001)); // the free series, subscribed as the store does
        // Records at the back end a paid order for product 7002 and customer 101, so the list has
        // a paid series to show.
        com.ixsano.BackEndStandIn.paidOrder(101, 9301, 7002, 61, 199); // and a paid series, paid by this test's own call
        // as the my-tests link opens it: no exam named, the series of every exam (one is Banking's, one SSC's)
        Activity mine = open(HostActivity.class, new Intent().putExtra("screen_name", "my_mock_test_screen"));
        View sync = mine.findViewById(R.id.try_again_btn);
        RecyclerView rows = mine.findViewById(R.id.list_subscription);
        // nothing synced on this device yet: the button, or the list the first visit's own sync fills
        assertTrue(texts(mine).toString(), waitFor(() -> sync.getVisibility() == View.VISIBLE || textsOf(rows).contains("Banking Practice Series")));
        // Up to four taps, each followed by up to 50 polls (about 2.5 s), until the free series
        // appears.
        for (int tap = 0; tap < 4 && !textsOf(rows).contains("Banking Practice Series"); tap++) {
            sync.performClick(); // a tap while the page still loads its recommendations does nothing: tap again
            waitFor(() -> textsOf(rows).contains("Banking Practice Series"), 50);
        }
        assertTrue(texts(mine).toString(), textsOf(rows).contains("Banking Practice Series"));
        assertTrue(texts(mine).toString(), waitFor(() -> {
            // A RecyclerView only lays out the rows in view, so the last row is scrolled in before
            // its texts are read. This repeats for up to 100 polls.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // the paid series' row
            return textsOf(rows).contains("SSC Graduate Series");
        }, 100));
        // The local order table must hold no orders for products 501 and 502.
        try (Cursor books = DatabaseCommon.GetLocalCustomerDatabase(app).getReadableDatabase().rawQuery( // all-India orders (64) only
                "select count(*) from ot_order where product_id in (501, 502)", null)) {
            books.moveToFirst();
            assertEquals("printed-book orders listed as all-India ones", 0, books.getInt(0));
        }
    }

    @Test
    public void performanceShowsTheTopicsOfTheUsersStoredResults() throws Exception {
        signIn(102, "tok-102-a"); // Ravi's seeded results are of Banking's tests
        // Syncs the user's performance for exam 2 and reads it into UserDataWrapper before the
        // screen opens, so the screen finds the data ready.
        new SendToNewApi(app).syncUserPerformanceAndProgressData(2); // as the old home's exam tab loads its progress card
        UserDataWrapper.getInstance().getProgressPerformance(2);
        Activity progress = open(PerformanceActivity.class, new Intent().putExtra("selected_exam_id", 2));
        List<String> shown = textsOnceShown(progress, "Quantitative Aptitude");
        assertTrue(shown.toString(), shown.contains("Reasoning") && shown.contains("Quantitative Aptitude") && shown.contains("Numerical Ability"));
        assertTrue(shown.toString(), shown.contains("100%")); // both reasoning questions answered right
        assertTrue(shown.toString(), shown.contains("1 Minutes") && !shown.contains("6 Minutes")); // 400 ms of his 1200 ms on it
    }

    @Test
    public void aTopicCardsRingIsDrawnAsThickAsTheCardAsksFor() throws Exception {
        signIn(102, "tok-102-a");
        new SendToNewApi(app).syncUserPerformanceAndProgressData(2); // as the test above
        UserDataWrapper.getInstance().getProgressPerformance(2);
        Activity progress = open(PerformanceActivity.class, new Intent().putExtra("selected_exam_id", 2));
        textsOnceShown(progress, "Quantitative Aptitude");
        // A 300 by 300 bitmap gives the ring a canvas to draw on. Robolectric's shadow canvas then
        // records each arc and its paint.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888));
        progress.findViewById(R.id.progress_bar_circular).draw(canvas); // the first card's completion ring
        // The expected width is 5 dp rounded to whole pixels: at density 1.0 it is 5, and at
        // density 1.5, 7.5 + 0.5 truncates to 8.
        float fiveDp = (int) (5 * progress.getResources().getDisplayMetrics().density + 0.5f); // the card sets 5 dp
        assertEquals(fiveDp, shadowOf(canvas).getDrawnArc(0).paint.getStrokeWidth(), 0.01f);
    }

    @Test
    public void theOldRegistrationFormRegistersForASlotAndOpensItsCountdown() throws Exception {
        signIn(102, "tok-102-a");
        // Opening the listing stores the live tests. The form for product 7105 reads them from
        // there.
        textsOnceShown(open(AitsListingActivity.class, new Intent()), "All India SSC Test"); // stores the live tests
        Activity form = openForm(7105);
        ((EditText) form.findViewById(R.id.mobile_number)).setText("9876500002");
        ((EditText) form.findViewById(R.id.rollno_edittext)).setText("R-77");
        Spinner slots = form.findViewById(R.id.time_slot_spinner);
        // getPosition looks up the slot's index by its label in the spinner's ArrayAdapter.
        slots.setSelection(((android.widget.ArrayAdapter<String>) slots.getAdapter()).getPosition("11:59 PM")); // the slot still open
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.submit_now).performClick();
        // A registration is looked up by customer 102 and live test 805. Its tsId, 8052,
        // identifies the chosen slot.
        assertTrue("no registration stored", waitFor(() -> registration(102, 805) != null));
        assertEquals("9876500002", registration(102, 805).get("mobile_number").getAsString());
        assertEquals(8052, registration(102, 805).get("tsId").getAsInt());
        // ProgressDialog is itself an AlertDialog, so the wait skips it and stops at the dialog
        // shown after registering.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitForStart(form);
        assertEquals(AITSTimeSlotTimerActivity.class.getName(), next.getComponent().getClassName());
        Activity timer = open(AITSTimeSlotTimerActivity.class, next);
        List<String> shown = textsOnceShown(timer, "11:59 PM");
        assertTrue(shown.toString(), shown.contains("11:59 PM") && shown.contains("All India SSC Test"));
        String countdown = String.join("|", shown); // days, hours, minutes, each with its unit
        assertTrue(countdown, countdown.matches(".*\\|\\d\\d\\|Days\\|\\d\\d\\|Hours\\|\\d\\d\\|Minutes\\|.*"));
        // The download is checked through the stored row for test 9123. The countdown screen then
        // offers "Start now".
        timer.findViewById(R.id.start_now_enabled).performClick(); // download now: the test waits for its slot
        assertTrue("not downloaded", waitFor(() -> count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9123") == 1));
        assertTrue(texts(timer).toString(), textsOnceShown(timer, "Start now").contains("Start now"));

        // The older list of registered tests must open the same countdown for product 7105.
        Activity list = open(com.ixsano.modules.aits.AITListActivity.class, new Intent()); // the old list of registered tests
        textsOnceShown(list, "All India SSC Test");
        com.ixsano.OnScreen.tap(list.getWindow().getDecorView(), "All India SSC Test");
        next = waitForStart(list);
        assertNotNull("the row opened nothing", next);
        assertEquals(AITSTimeSlotTimerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7105, next.getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    @Test
    public void theRegistrationIsEditedAtTheStandInAndItsAnswerIsKept() throws Exception {
        signIn(102, "tok-102-a");
        textsOnceShown(open(AitsListingActivity.class, new Intent()), "All India CGL Test");
        Activity form = openForm(7106);
        ((EditText) form.findViewById(R.id.mobile_number)).setText("9876500002");
        ((EditText) form.findViewById(R.id.rollno_edittext)).setText("R-77");
        selectSlot(form, "10:00 AM");
        form.findViewById(R.id.submit_now).performClick();
        assertTrue("no registration stored", waitFor(() -> registration(102, 806) != null));
        // The success message only appears once the device has stored the registration. Waiting
        // for it orders the edit below after that storage.
        assertTrue("not registered on the device", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && form.getString(R.string.registration_successful).contentEquals(org.robolectric.Shadows.shadowOf(
                        ShadowAlertDialog.getLatestAlertDialog()).getMessage()))); // shown once the device holds it

        Activity edit = open(RegistrationSubmitTestSeries.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, 7106));
        // Reopening the form for 7106 now labels its button as an update, since a registration
        // exists.
        assertTrue(texts(edit).toString(), textsOnceShown(edit, edit.getString(R.string.update_now)).contains(edit.getString(R.string.update_now)));
        ((EditText) edit.findViewById(R.id.mobile_number)).setText("9876500012");
        ((EditText) edit.findViewById(R.id.rollno_edittext)).setText("R-78");
        selectSlot(edit, "04:00 PM");
        edit.findViewById(R.id.submit_now).performClick();
        // The edit is confirmed at the back end through the new roll number, mobile number and
        // slot 8062.
        assertTrue("not edited", waitFor(() -> "R-78".equals(registration(102, 806).get("rollNumber").getAsString())));
        assertEquals("9876500012", registration(102, 806).get("mobile_number").getAsString());
        assertEquals(8062, registration(102, 806).get("tsId").getAsInt());
        com.ixsano.model.databases.LocalCustomerDatabase device = DatabaseCommon.GetLocalCustomerDatabase(app);
        // The device's own copy must pick up the new slot and the attempt count of 1 from the back
        // end's answer.
        assertTrue("the edit's answer not kept", waitFor(() -> device.getAITSUserDetails(app, 806, 102).tsId == 8062));
        assertEquals(1, device.getAITSUserDetails(app, 806, 102).updateAttemps); // the stand-in's count, kept on the device
    }

    /**
     * Returns the first view, depth first, whose text equals the given string, or null if there is
     * none. Unlike collect, it does not skip hidden views.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Selects a slot by its label. The looper is drained so the selection listener's posted work
     * runs before the form is submitted.
     */
    private static void selectSlot(Activity form, String time) {
        Spinner slots = form.findViewById(R.id.time_slot_spinner);
        slots.setSelection(((android.widget.ArrayAdapter<String>) slots.getAdapter()).getPosition(time));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLiveTestDownloadsWhenLiveAndItsRunReachesTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        textsOnceShown(open(AitsListingActivity.class, new Intent()), "All India SSC Test");
        Activity detail = open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 805));
        List<String> page = textsOnceShown(detail, "National Test Board");
        // The heading must be the text directly above the sponsor's name on the page.
        assertEquals(page.toString(), detail.getString(R.string.all_india_test_for), page.get(page.indexOf("National Test Board") - 1)); // the heading above the sponsor it names
        // Opening the detail page of live test 805 downloads its test, 9123, without a tap.
        assertTrue("not downloaded", waitFor(() -> count("select count(*) from ot_multi_lang_mock_test where mock_test_id=9123") == 1));
        String start = detail.getString(R.string.start_attempting);
        // The button must be both on screen and labelled start_attempting before it is tapped.
        assertTrue(texts(detail).toString(), waitFor(() -> detail.findViewById(R.id.txt_submit_btn).isShown()
                && start.contentEquals(((TextView) detail.findViewById(R.id.txt_submit_btn)).getText())));
        detail.findViewById(R.id.txt_submit_btn).performClick();
        Intent run = waitForStart(detail);
        assertEquals(MockTestPlayerActivity.class.getName(), run.getComponent().getClassName());
        Activity player = open(MockTestPlayerActivity.class, run);
        textsOnceShown(player, "1/");
        player.findViewById(R.id.option_rl_second).performClick(); // right
        submit(player);
        assertTrue("no upload reached the stand-in", waitFor(() -> uploaded(101, 9123) != null));
        // lt_id links the uploaded result to live test 805. 2.0 marks is the one right answer.
        assertEquals(805, uploaded(101, 9123).get("lt_id").getAsInt());
        assertEquals(2.0, uploaded(101, 9123).get("marks_obtained").getAsDouble(), 0.001);
        // Reopening the detail after the attempt shows when rank and result will be declared, not
        // the start button.
        Activity after = open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 805));
        assertTrue(texts(after).toString(), waitFor(() -> texts(after).toString()
                .matches(".*All India rank and result will be declared in \\d+ days \\(\\d\\d \\w{3}\\).*")));
        waitFor(() -> stored(101, 9123) > 1, 40); // the run uploads its result before the result page and again after it
        // The wait above ignores its own result and only gives a second upload time to arrive.
        // Exactly one stored result must remain.
        assertEquals("one attempt, one stored result", 1, stored(101, 9123));
        // StudentAITSData for product 7105 must report the attempt from the device's own records.
        assertTrue("the finished live test is not seen as attempted",
                com.ixsano.model.data.livetest.StudentAITSData.GetStudentAITSData(app, 7105).isTestAttempted(app));
    }

    @Test
    public void theRegistrationFormAsksForAMobileNumberAndASlotBeforeSendingAnything() throws Exception {
        signIn(101, "tok-101-a");
        textsOnceShown(open(AitsListingActivity.class, new Intent()), "All India CGL Test");
        Activity form = openForm(7106);
        // An empty form shows the empty-mobile toast. Once the number is entered, the empty-slot
        // toast follows.
        form.findViewById(R.id.submit_now).performClick();
        assertEquals(form.getString(R.string.mobile_no_field_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mobile_number)).setText("9876500001");
        form.findViewById(R.id.submit_now).performClick();
        assertEquals(form.getString(R.string.time_slot_field_empty), ShadowToast.getTextOfLatestToast());
        // The 500 ms pause gives any worker thread time to send a registration, so that none
        // reaching the back end shows none was sent.
        Thread.sleep(500);
        assertNull(registration(101, 806));
    }

    @Test
    public void theSummaryScreenNothingOpensShowsTheRankOfATakenTest() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        Activity player = playerOf(7001, "Banking Mock Test 1");
        player.findViewById(R.id.option_rl_third).performClick();
        submit(player);
        // no intent names it: opened with the extras it reads
        Activity summary = open(TestSummaryInfo.class, new Intent().putExtra(IntentConstants.MODEL_TEST_ID, 9101)
                .putExtra(IntentConstants.TEST_TYPE_ID, 9001).putExtra(IntentConstants.FINISHED, 1));
        // 9.5 is the highest score among the back end's stored results for test 9101.
        List<String> shown = textsOnceShown(summary, "9.5");
        assertTrue(shown.toString(), shown.contains("9.5")); // the best stored score at the stand-in
    }

    @Test
    public void theSummaryScreensMenuOpensItsItems() throws Exception {
        signIn(101, "tok-101-a");
        Activity summary = open(TestSummaryInfo.class, new Intent().putExtra(IntentConstants.MODEL_TEST_ID, 9101)
                .putExtra(IntentConstants.TEST_TYPE_ID, 9001).putExtra(IntentConstants.FINISHED, 1));
        // clickMenuItem returns true when the activity handled the action bar item.
        assertTrue(shadowOf(summary).clickMenuItem(R.id.action_invite_friend)); // share and earn, from the action bar
        assertEquals(com.ixsano.modules.referral.ReferralActivity.class.getName(),
                shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOldResultScreenShowsTheStandInsRankAndBestScore() throws Exception {
        signIn(102, "tok-102-a");
        storeProduct(7001);
        Activity old = open(MockTestPerformanceActivity.class, new Intent().putExtra(IntentConstants.MODEL_TEST_ID, 9101)
                .putExtra(IntentConstants.TEST_TYPE_ID, 9001).putExtra("mock_test_name", "Banking Mock Test 1"));
        List<String> shown = textsOnceShown(old, "9.5"); // the best of the stored results: 9.5, 7, -1.5 (and 2 once uploaded)
        assertTrue(shown.toString(), shown.contains("9.5"));
        // Three other users hold results for this test. A fourth counts when an earlier test in
        // this JVM has uploaded one.
        assertTrue(shown.toString(), shown.contains("Out of 3 Students") || shown.contains("Out of 4 Students"));
    }

    @Test
    public void allIndiaTestsListUpcomingLiveAndAttemptedWithCounts() throws Exception {
        signIn(102, "tok-102-a");
        Activity listing = open(AitsListingActivity.class, new Intent());
        List<String> shown = textsOnceShown(listing, "All India Clerk Test");
        assertTrue(shown.toString(), shown.toString().contains("All India CGL Test"));
        assertTrue(shown.toString(), shown.toString().contains("All India SSC Test"));
        assertTrue(shown.toString(), shown.toString().contains("All India Clerk Test"));
        // The live heading must come before the upcoming heading in on-screen order.
        assertTrue(shown.toString(), shown.indexOf("Live exams") >= 0 && shown.indexOf("Live exams") < shown.indexOf("Upcoming exams")); // the heading above the live tests
        com.ixsano.OnScreen.tap(listing.getWindow().getDecorView(), "Attempted tests");
        Intent attempted = waitForStart(listing);
        assertEquals(com.ixsano.modules.aitsRevamp.AitsSpecificListingActivity.class.getName(), attempted.getComponent().getClassName());
        // List type 3 is the attempted list.
        assertEquals(3, attempted.getIntExtra("ait_list_type", 0));
    }

    @Test
    public void gettingALiveTestRegistersTheUserAtTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Calls the same download dialog the listing uses, with test 9123, live test 805 and
        // product 7105.
        AITsUtils.downloadDialog(page, 9123, new EventBus(), 805, 7105, false);
        assertTrue("no registration stored", waitFor(() -> registration(101, 805) != null));
        assertEquals(7105, registration(101, 805).get("productId").getAsInt());
    }

    @Test
    public void aLiveTestGotWithoutItsTestIdDownloadsInTheDialogItOpened() throws Exception {
        signIn(101, "tok-101-a");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With test id 0, the dialog must find the test from the product's info and download it
        // inside this same dialog.
        Dialog spinner = AITsUtils.downloadDialog(page, 0, new EventBus(), 805, 7105, false); // the test id comes from the product info
        // The wait ends when a second dialog appears or the progress bar hides. The check below
        // then requires that only one dialog is showing, and that it is this one.
        assertTrue("the download never started", waitFor(() -> ShadowDialog.getShownDialogs().size() > 1
                || spinner.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(spinner.isShowing());
    }

    @Test
    public void aFinishedLiveTestShowsItsToppers() throws Exception {
        signIn(102, "tok-102-a");
        Activity detail = open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 803));
        List<String> shown = textsOnceShown(detail, "Meera Nair");
        assertTrue(shown.toString(), shown.contains("Ravi Kumar")); // ranked from the stand-in's stored results
        // Toppers are listed in rank order, so the higher-ranked user comes first.
        assertTrue(shown.toString(), shown.indexOf("Ravi Kumar") < shown.indexOf("Meera Nair"));
        // A second visit to the finished test shows the user's own marks: 2 correct out of 2 and 0
        // wrong.
        Activity again = open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 803));
        assertTrue(texts(again).toString(), waitFor(() -> again.findViewById(R.id.ll_correct_score) != null
                && "2".contentEquals(((TextView) again.findViewById(R.id.ll_correct_score).findViewById(R.id.txt_user_score)).getText())));
        View mine = again.findViewById(R.id.ll_correct_score); // on his next visit, his marks: both right, none wrong
        assertEquals("2", ((TextView) mine.findViewById(R.id.txt_user_score)).getText().toString());
        assertEquals("out of 2", ((TextView) mine.findViewById(R.id.txt_remark)).getText().toString());
        assertEquals("0", ((TextView) again.findViewById(R.id.ll_wrong_score).findViewById(R.id.txt_user_score)).getText().toString());
    }

    @Test
    public void aFinishedLiveTestTheUserMissedShowsItsToppersUnderTheirHeading() throws Exception {
        signIn(101, "tok-101-a"); // Asha sat no paper of 803
        Activity listing = open(AitsListingActivity.class, new Intent());
        textsOnceShown(listing, "View missed tests");
        com.ixsano.OnScreen.tap(listing.getWindow().getDecorView(), "View missed tests");
        Activity missed = open(com.ixsano.modules.aitsRevamp.AitsSpecificListingActivity.class, waitForStart(listing));
        List<String> rows = textsOnceShown(missed, "All India Clerk Test"); // the finished test she missed, not the ones to come
        // The missed list holds the finished test the user did not sit, not an upcoming one.
        assertTrue(rows.toString(), rows.contains("All India Clerk Test") && !rows.contains("All India Railway Test"));
        com.ixsano.OnScreen.tap(missed.getWindow().getDecorView(), "All India Clerk Test");
        Activity detail = open(AitsRevampDetailActivity.class, waitForStart(missed));
        List<String> shown = textsOnceShown(detail, "Meera Nair");
        // The toppers' heading must come before the first topper's name.
        assertTrue(shown.toString(), shown.indexOf("Top performer") >= 0 && shown.indexOf("Top performer") < shown.indexOf("Ravi Kumar"));
        assertTrue(shown.toString(), !shown.contains("Fetching topper list")); // the loader went with the list's arrival
    }

    // ---- a live test's result summary on a device without its test ----

    @Test
    public void anOfflineLiveTestSummaryWarnsThatTheTestIsNotDownloaded() throws Exception {
        signIn(102, "tok-102-a"); // Ravi took 803 elsewhere: its test is not on this device
        textsOnceShown(open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 803)), "Meera Nair");
        // Saves the active network and clears it to go offline. The finally block restores it so
        // later tests stay online.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            // Test 9107 is not stored on this device and there is no network, so the summary can
            // only warn.
            open(TestSeriesSummaryActivity.class, new Intent().putExtra(IntentConstants.MODEL_TEST_ID, 9107)
                    .putExtra(IntentConstants.LIVE_TEST_ID, 803).putExtra(IntentConstants.PRODUCT_ID, 7103));
            assertTrue("no warning", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(app.getString(R.string.no_internet_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void aLiveTestSummaryTheSystemRebuildsShowsItsTabsAgain() throws Exception {
        signIn(102, "tok-102-a");
        textsOnceShown(open(AitsRevampDetailActivity.class, new Intent().putExtra(IntentConstants.LIVE_TEST_ID, 803)), "Meera Nair");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // offline, so the summary downloads nothing
        try {
            // The ActivityController is kept so the same summary can be recreated after setup.
            ActivityController<TestSeriesSummaryActivity> summary = Robolectric.buildActivity(TestSeriesSummaryActivity.class, new Intent()
                    .putExtra(IntentConstants.MODEL_TEST_ID, 9107).putExtra(IntentConstants.LIVE_TEST_ID, 803).putExtra(IntentConstants.PRODUCT_ID, 7103)).setup();
            textsOnceShown(summary.get(), "Ravi Kumar");
            // recreate destroys the activity and builds a new one the way the system does, so the
            // tabs must rebuild from their saved state.
            summary.recreate(); // the system rebuilds its four tabs with their no-argument constructors
            List<String> solutionCounts = Arrays.asList("Unattempted", "2", "Next"); // the solutions tab, once loaded
            // The three texts must appear consecutively, in order, somewhere in the screen's
            // texts.
            assertTrue(texts(summary.get()).toString(), waitFor(() -> Collections.indexOfSubList(texts(summary.get()), solutionCounts) >= 0));
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    // ---- a series page whose sample is not known ----

    @Test
    public void aSampleTapOnASeriesWithNoSampleTestFreesTheButton() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7002);
        android.database.sqlite.SQLiteDatabase qb = DatabaseCommon.GetQBDatabase(app);
        // The transaction is never marked successful, so endTransaction rolls back the delete and
        // the series' tests return.
        qb.beginTransaction(); // the series' tests not yet stored, undone at the end
        try {
            qb.execSQL("delete from test_model_info where test_type_id=9002");
            // Reloads the cached product info, so the fragment sees the series with no stored
            // tests.
            com.ixsano.modules.mocktests.model.MockTestProductInfo.getMockTestProductInfo(app, 7002).Load();
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            androidx.fragment.app.Fragment tab = new com.ixsano.modules.mocktests.fragments.MockTestProductInfoTabFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putInt(IntentConstants.PRODUCT_ID, 7002);
            tab.setArguments(args);
            // commitNow attaches the fragment synchronously, so its views can be found right away.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            View sample = host.findViewById(R.id.Sample_click);
            assertEquals(View.VISIBLE, sample.getVisibility());
            sample.performClick();
            ShadowLooper.idleMainLooper();
            // The sample's progress layout must be hidden again after the failed attempt, with an
            // error toast.
            assertEquals(View.GONE, host.findViewById(R.id.progress_layout_sample).getVisibility()); // not "connecting" for ever
            assertEquals(host.getString(R.string.error_downloading), ShadowToast.getTextOfLatestToast());
        } finally {
            qb.endTransaction();
            com.ixsano.modules.mocktests.model.MockTestProductInfo.getMockTestProductInfo(app, 7002).Load();
        }
    }

    @Test
    public void aSampleTapOnAPaidSeriesPageWithNoTestsYetFreesTheButton() throws Exception {
        signIn(101, "tok-101-a");
        // Copies paid product 7002 and its series as a new product 7009 with test type 9009, no
        // samples and no tests. Both copies are added to the back end's lists and removed in the
        // finally block.
        JsonObject product = Store.product(7002).deepCopy(), series = null; // a paid series whose tests are not out yet
        for (JsonElement s : Store.list("tests", "series")) {
            // Keeps the series whose testTypeId is 9002; any other element leaves the current
            // value.
            series = s.getAsJsonObject().get("testTypeId").getAsInt() == 9002 ? s.getAsJsonObject().deepCopy() : series;
        }
        product.addProperty("productId", 7009);
        product.addProperty("testTypeId", 9009);
        product.remove("samples");
        series.addProperty("productId", 7009);
        series.addProperty("testTypeId", 9009);
        series.add("modelTestIds", new JsonArray());
        Store.list("tests", "products").add(product);
        Store.list("tests", "series").add(series);
        try {
            Activity page = open(com.ixsano.modules.product.ProductInfoActivity.class, new Intent(app, com.ixsano.modules.product.ProductInfoActivity.class)
                    .putExtra(IntentConstants.PRODUCT_ID, 7009).putExtra("product_type", 61).putExtra("exam_category", 1));
            TextView buy = page.findViewById(R.id.buynow_product_btn), sample = page.findViewById(R.id.sample_product_btn);
            assertTrue(waitFor(() -> ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ProductDetail") != null
                    && buy.getText().toString().equals(page.getString(R.string.buy_now)) && sample.getVisibility() == View.VISIBLE));
            sample.performClick();
            ShadowLooper.idleMainLooper();
            // After the failed sample tap, the page hides its download progress and shows the
            // buy-now layout again.
            assertEquals(View.GONE, page.findViewById(R.id.download_progress_layout_product).getVisibility()); // not "connecting" for ever
            assertEquals(View.VISIBLE, page.findViewById(R.id.buy_now_layout_product).getVisibility());
            assertEquals(page.getString(R.string.error_downloading), ShadowToast.getTextOfLatestToast());
        } finally {
            Store.list("tests", "products").remove(product);
            Store.list("tests", "series").remove(series);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** downloads the test from its series list, starts it from its launch page and returns the running player */
    private Activity playerOf(int productId, String name) throws Exception {
        // Each step waits for the screen before it: the named row, then the launch page's pattern,
        // then the player's first-question counter.
        Activity list = open(NewTestListActivity.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, productId));
        textsOnceShown(list, name);
        Activity launch = open(TestLaunchActivity.class, tapRowAndWait(list, name));
        textsOnceShown(launch, "Exam pattern");
        launch.findViewById(R.id.startButton).performClick();
        Activity player = open(MockTestPlayerActivity.class, waitForStart(launch));
        textsOnceShown(player, "1/");
        return player;
    }

    /** takes the first test of series 7001 without answering and opens its solutions from the result */
    private Activity solutionsOfATakenTest() throws Exception {
        signIn(101, "tok-101-a");
        storeProduct(7001);
        // Submits the first test without answering any question, then opens its result screen.
        BenchmarkingActivity bench = (BenchmarkingActivity) open(BenchmarkingActivity.class, submit(playerOf(7001, "Banking Mock Test 1")));
        // The solutions button is tapped only once it has a click listener, that is, once the
        // result is drawn.
        assertTrue("no solutions button", waitFor(() -> bench.findViewById(R.id.solutionKeyBtn) != null
                && bench.findViewById(R.id.solutionKeyBtn).hasOnClickListeners()));
        bench.findViewById(R.id.solutionKeyBtn).performClick();
        return open(MockTestPlayerSolutionActivity.class, waitForStart(bench));
    }

    /** starts a sample download as the product page's sample button does, with the page's progress bar */
    private static void sampleDownload(Activity page, int mockTestId) {
        // Builds the download record the product page would: product type 61, the test id,
        // language 1 and its own EventBus. The download thread shares that bus.
        ProductDownloadInfo info = new ProductDownloadInfo(61, mockTestId, "", "", "", 1, new EventBus());
        info.downloadThread = new TestDownloadThread(page, info.eventBus, false, mockTestId, 1);
        info.sampleDownloadProgressbar = new ProgressBar(page);
        info.shouldRedirect = true;
        // The record is cached under a key built from the test id, for example
        // "download_product_mock_test_9103_1", before the thread starts.
        OTAppCache.setProductDownloadInfo(page, info, "download_product_mock_test_" + mockTestId + "_1");
        info.downloadThread.start();
    }

    /** submits from the player and its confirmation; returns the screen it opens */
    private static Intent submit(Activity player) throws Exception {
        // The submit button opens a confirmation dialog, and its right button confirms. The intent
        // the player starts next is returned, or null if none.
        player.findViewById(R.id.submit_test).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_btn).performClick();
        return waitForStart(player);
    }

    /**
     * Returns the first uploaded result at the back end for the customer and test, or null if
     * there is none.
     */
    private static JsonObject uploaded(int customerId, int mockTestId) {
        for (JsonElement r : BackEndStandIn.rows("tests", "results")) {
            JsonObject result = r.getAsJsonObject();
            if (result.get("customerId").getAsInt() == customerId && result.get("model_test_id").getAsInt() == mockTestId) {
                return result;
            }
        }
        return null;
    }

    /**
     * Counts every uploaded result for the customer and test, so duplicate uploads show up as a
     * count above 1.
     */
    private static int stored(int customerId, int mockTestId) {
        int n = 0;
        for (JsonElement r : BackEndStandIn.rows("tests", "results")) {
            n += r.getAsJsonObject().get("customerId").getAsInt() == customerId && r.getAsJsonObject().get("model_test_id").getAsInt() == mockTestId ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first back-end registration for the customer and live test, matched on ltId, or
     * null.
     */
    private static JsonObject registration(int customerId, int liveTestId) {
        for (JsonElement r : BackEndStandIn.rows("tests", "registrations")) {
            JsonObject reg = r.getAsJsonObject();
            if (reg.get("customerId").getAsInt() == customerId && reg.get("ltId").getAsInt() == liveTestId) {
                return reg;
            }
        }
        return null;
    }

    private void signIn(int customerId, String token) {
        // commit writes synchronously, so the screen opened next already reads this customer and
        // token.
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putInt(LoginConstants.CustomerId, customerId).putString(LoginConstants.TokenId, token).commit();
    }

    /** the product's info, series and tests, stored by the app's own product-info sync from the stand-in */
    private void storeProduct(int productId) throws Exception {
        // The filter key holds only the product id. The app's own product-info sync then stores
        // that product's info, series and tests.
        ProductInfoFilterKey key = new ProductInfoFilterKey();
        key.setProductId(productId);
        new SendToNewApi(app).syncProductInfoCloudFront(key);
    }

    private int count(String sql) {
        // Returns the first column of the first row, so the query must be a single count.
        try (Cursor c = DatabaseCommon.GetMainDatabase(app).rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** taps the list row of the named test and waits up to 10 s for the screen it opens (null if none) */
    private Intent tapRowAndWait(Activity list, String name) throws Exception {
        rowOf(list, name).performClick();
        return waitForStart(list);
    }

    /** the tappable layout of the list row of the named test */
    private static View rowOf(Activity list, String name) {
        // Only rows laid out by the RecyclerView are searched, so the named test must be on
        // screen. Otherwise an AssertionError lists what the screen showed.
        RecyclerView rows = list.findViewById(R.id.list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            List<String> t = new ArrayList<>();
            collect(row, t);
            if (t.contains(name)) {
                return row.findViewById(R.id.test_child_layout);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private static Intent waitForStart(Activity activity) throws Exception {
        // A one-element array lets the lambda keep the intent it read. It stays null if nothing
        // started within waitFor's polls.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        // 200 polls at 50 ms is about 10 s of sleep before giving up.
        return waitFor(done, 200);
    }

    private static boolean waitFor(BooleanSupplier done, int polls) throws Exception {
        // Each poll drains the main looper before checking, so work posted by worker threads is
        // applied first. It returns false on timeout instead of failing, and the caller decides.
        for (int i = 0; i < polls; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup() runs the lifecycle up to resume. Draining the looper afterwards runs work the
        // activity posted while starting.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Activity openForm(int productId) throws Exception {
        Activity form = open(RegistrationSubmitTestSeries.class, new Intent().putExtra(IntentConstants.PRODUCT_ID, productId));
        // The form fills its slot spinner from a worker thread, so it is only ready once the
        // adapter is set.
        assertTrue("the form did not load", waitFor(() -> ((Spinner) form.findViewById(R.id.time_slot_spinner)).getAdapter() != null)); // it loads on a worker thread
        return form;
    }

    private static List<String> textsOnceShown(Activity activity, String wanted) throws Exception {
        // The wait's result is ignored: the texts are returned either way, and callers assert on
        // them.
        waitFor(() -> texts(activity).toString().contains(wanted));
        return texts(activity);
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so hidden screens
        // and loaders add no text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-blank TextView texts are kept, trimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        // MathView content is collected as well, so question and solution texts shown through it
        // can be matched.
        if (view instanceof MathView && ((MathView) view).getText() != null) {
            out.add(((MathView) view).getText().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
