/*
 * Robolectric tests that store one two-question test series in the app's databases, then open the
 * mock test list, launch page, player, result summary, all-India test series screens and solution
 * or toppers tabs, and check the text each one shows. Every database test first calls storeSeries,
 * which writes the series rows and the downloaded test's JSON through the app's own code. Screens
 * are built with open, which sets an activity up and runs its posted main-thread work. Loads run
 * off the main thread, so textsOnceShown polls by sleeping and idling until the wanted text
 * appears, and loadTasksDone waits on the AsyncTask serial queue. Spinner selection is switched to
 * device behaviour before the first test and restored after the last.
 */
package com.ixsano.modules.mocktests;

import static com.ixsano.OnScreen.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.aits.fragments.SolutionTabFragmentAITS;
import com.ixsano.modules.aits.fragments.TestSeriesToppersFragment;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.utils.AitsBenchmarkingWallActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.view.rowitems.GridListRowItems;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Mock test list, player, result summary, and the all-India test series screens and wall rule. */
@RunWith(RobolectricTestRunner.class)
public class TestsResultsScreensTest {

    // a two-question test as the download stores it: template, questions and run info json
    private static final String TEMPLATE = "{\"TemplateInfo\":[{\"t_time_duration\":20,\"total_question\":2,"
            + "\"marks_right\":2.0,\"marks_wrong\":0.5,\"template_id\":7}],\"SectionInfo\":[{\"section_id\":11,"
            + "\"section_name\":\"Reasoning\",\"question_start\":1,\"question_end\":2,\"marks_right\":2.0,\"template_id\":7}]}";
    /**
     * Both questions belong to test 501, the id that INFO maps language 1 to and that storeSeries
     * stores as the model test. Question 1's correct option is 2 ("4") and question 2's is 3
     * ("Car").
     */
    private static final String QUESTIONS = "{\"questions_info\":{"
            + "\"1\":{\"q_num\":1,\"mock_test_id\":501,\"q_text\":\"Two plus two?\",\"q_option_1\":\"3\",\"q_option_2\":\"4\","
            + "\"q_option_3\":\"5\",\"q_option_4\":\"6\",\"q_correct_option\":2},"
            + "\"2\":{\"q_num\":2,\"mock_test_id\":501,\"q_text\":\"Odd one out?\",\"q_option_1\":\"Cat\",\"q_option_2\":\"Dog\","
            + "\"q_option_3\":\"Car\",\"q_option_4\":\"Cow\",\"q_correct_option\":3}},\"total_questions\":2}";
    /**
     * Series 9 is named "Sample Series" here and in test_type_info, so the list screen can show
     * that name whichever source it reads.
     */
    private static final String INFO = "{\"langMockTestIdMap\":{\"1\":501},\"testTypeInfo\":{\"test_type_id\":\"9\","
            + "\"test_type_name\":\"Sample Series\",\"lang_id\":\"1\",\"time_duration\":\"20\",\"num_questions\":\"2\"},\"isMultilingual\":false}";

    @BeforeClass
    public static void spinnersSelectLikeADevice() {
        // Robolectric's spinner otherwise calls its listener on every setSelection, even an unchanged one
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clearing the property keeps spinner behaviour from leaking into test classes that run later
     * in the same JVM.
     */
    @AfterClass
    public static void restoreSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    @Test
    public void testListShowsTheStoredTestsOfItsSeries() throws Exception {
        storeSeries();
        // The extra asks for series 9, the one storeSeries writes, so its single test "Sample Test
        // One" should be listed.
        Activity list = open(MockTestLaunchListActivity.class, new Intent().putExtra("test_type_id", 9));
        List<String> shown = textsOnceShown(list, "Sample Test One");
        assertTrue(shown.toString(), shown.contains("Sample Test One"));
        assertTrue(shown.toString(), shown.contains("Sample Series"));
        assertTrue(shown.toString(), shown.contains("Attempt"));
    }

    @Test
    public void launchPageShowsTheStoredTestPattern() throws Exception {
        storeSeries();
        Activity launch = open(TestLaunchActivity.class, new Intent().putExtra("model_test_id", 501)
                .putExtra("test_type_id", 9).putExtra("product_id", 77));
        List<String> shown = textsOnceShown(launch, "Exam pattern");
        assertTrue(shown.toString(), shown.contains("Exam pattern"));
        // Each value is checked as its own text view: 20 minutes of duration, 2 questions and 0.5
        // marks lost per wrong answer, all from the stored template and series row.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("20", "2", "0.5")));
    }

    @Test
    public void playerRunsAStoredTestSectionByQuestion() throws Exception {
        storeSeries();
        Intent run = new Intent().putExtra("model_test_id", 501).putExtra("test_type_id", 9)
                .putExtra("user_opted_lang_id", 1);

        Activity player = open(MockTestPlayerActivity.class, run);
        // The player builds its questions on a loader, so the wait is for the "1/2" position label
        // rather than a fixed delay.
        List<String> shown = textsOnceShown(player, "1/2");
        ViewPager pager = player.findViewById(R.id.pagerPlayer);
        assertNotNull("no questions loaded", pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("Reasoning"));
        assertTrue(shown.toString(), shown.contains("1/2"));
        // The template's 20-minute duration is shown as hours, minutes and seconds, so 20 becomes
        // 00:20:00.
        assertTrue(shown.toString(), shown.contains("00:20:00"));
    }

    @Test
    public void saveAndNextMovesOnWithoutABackgroundCrash() throws Exception {
        storeSeries();
        Activity player = open(MockTestPlayerActivity.class, new Intent().putExtra("model_test_id", 501)
                .putExtra("test_type_id", 9).putExtra("user_opted_lang_id", 1));
        textsOnceShown(player, "1/2");
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught errors from any thread are collected instead of ending that thread unseen, so
        // the assertion below can report them; the finally block restores the previous handler for
        // other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error)); // a device would stop the app
        try {
            // Picking the second option of question 1 chooses "4", its correct answer, so grid
            // item 0 should later record checked_answer 2.
            player.findViewById(R.id.option_rl_second).performClick();
            player.findViewById(R.id.save_and_next).performClick();
            List<String> shown = textsOnceShown(player, "2/2");
            // 25 rounds of 20 ms give the background grid work roughly half a second, idling the
            // main looper each time so its results are delivered.
            for (int i = 0; i < 25; i++) { // lets the grid tasks of both taps finish
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(shown.toString(), shown.contains("2/2"));
            assertEquals(2, ((GridListRowItems) ((GridView) player.findViewById(R.id.grid_list)).getAdapter().getItem(0)).checked_answer);
            assertTrue("background task crashed: " + crashes, crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void resultSummaryShowsTheStoredTestsMarks() throws Exception {
        storeSeries();
        Activity summary = open(SummaryActivity.class, new Intent().putExtra("mock_test_name", "Sample Test One")
                .putExtra("model_test_id", 501).putExtra("test_type_id", 9));
        assertEquals("Sample Test One", ((TextView) summary.findViewById(R.id.toolbar_title)).getText().toString());
        List<String> shown = textsOnceShown(summary, "/4"); // two questions at two marks each
        assertTrue(shown.toString(), shown.contains("/4"));
    }

    @Test
    public void theResultSummaryTheSystemRebuildsShowsItsMarksAgain() throws Exception {
        storeSeries();
        ActivityController<SummaryActivity> summary = Robolectric.buildActivity(SummaryActivity.class,
                new Intent().putExtra("model_test_id", 501).putExtra("test_type_id", 9)).setup();
        textsOnceShown(summary.get(), "/4");
        summary.recreate(); // the system rebuilds its tabs with their no-argument constructors
        loadTasksDone(); // the rebuilt tabs' loads
        List<String> shown = textsOnceShown(summary.get(), "/4");
        assertTrue(shown.toString(), shown.contains("/4"));
    }

    @Test
    public void aitsWallStopsOnlyFreeUsersPastTheirFreeResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The limit is 2 free results, while resultClickOpens stores three attempted tests, so a
        // free user is past the limit and the tap must open the wall.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("master_key_for_aits_wall", 1).putInt("max_ait_attempt_for_wall", 2).commit();

        assertEquals(AitsBenchmarkingWallActivity.class.getName(), resultClickOpens(app));
        // A premium flag with an expiry far in the future makes the same user premium; with the
        // same three attempts the tap must then open no screen.
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putInt(LoginConstants.IS_PREMIUM_ACCOUNT, 1)
                .putString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED, "2999-12-31").commit();
        assertNull("a plus user met the wall", resultClickOpens(app));
    }

    @Test
    public void aitsListingAndResultTimerOpen() throws Exception {
        List<String> listing = textsOnceShown(open(AitsListingActivity.class, new Intent()), "Upcoming exams");
        assertTrue(listing.toString(), listing.contains("Upcoming exams"));
        Activity timer = open(ResultAITSTimer.class, new Intent().putExtra("product_id", 77));
        // Each of the day, hour and minute countdown boxes must be visible for product 77.
        for (int id : new int[]{R.id.days_container, R.id.hours_container, R.id.minutes_container}) {
            assertEquals(View.VISIBLE, timer.findViewById(id).getVisibility());
        }
    }

    /** A quick vertical swipe on the view, from fromY to toY through their middle. */
    private static void fling(View swipe, int fromY, int toY) {
        // One timestamp serves as the down time of all three events, with the move 20 ms and the
        // up 40 ms later, giving a short, fast gesture. x stays at 100, and the move passes the
        // midpoint, e.g. 300 for 400 to 200.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The stored series' solutions of test 501 (two questions), shown from question startIndex. */
    private static FragmentActivity storedSeriesSolutionAt(int startIndex) {
        storeSeries();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction() // no screen opens it: hosted as a tab would be
                .add(android.R.id.content, new SolutionTabFragmentAITS(screen, 501, startIndex, 2, false)).commitNow();
        return screen;
    }

    @Test
    public void anUpwardFlingOnTheLastSolutionStaysOnIt() throws Exception {
        // Start index 2 is the last of the two questions, so an upward fling that would normally
        // advance has nowhere to go and the position label must still read "2".
        FragmentActivity screen = storedSeriesSolutionAt(2);
        fling(screen.findViewById(R.id.swip_layout), 400, 200);
        assertEquals("2", ((TextView) screen.findViewById(R.id.questionposition_solution)).getText().toString());
    }

    @Test
    public void aDownwardFlingOnTheFirstSolutionStaysOnIt() throws Exception {
        FragmentActivity screen = storedSeriesSolutionAt(1);
        ViewFlipper flipper = screen.findViewById(R.id.view_flipper_solution);
        // The flipper's displayed child is recorded too, so the test catches a flip that happened
        // even when the label did not change.
        int before = flipper.getDisplayedChild();
        fling(screen.findViewById(R.id.swip_layout), 200, 400);
        assertEquals("1", ((TextView) screen.findViewById(R.id.questionposition_solution)).getText().toString());
        assertEquals(before, flipper.getDisplayedChild());
    }

    @Test
    public void aSolutionThatFailsToLoadAfterItsScreenIsLeftDoesNotCrash() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SolutionTabFragmentAITS tab = new SolutionTabFragmentAITS(screen, 9999, 1, 2, false); // a test not on this device
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        screen.getSupportFragmentManager().beginTransaction().remove(tab).commitNow(); // the user leaves while it loads
        // The load for the missing test fails in the background after the tab is gone; idling then
        // delivers the failure on the main thread, which must show a toast rather than touch the
        // removed tab's views.
        loadTasksDone();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.problem_loading_solution_report), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSolutionTabTheSystemRebuildsOpensAgain() throws Exception {
        storeSeries();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SolutionTabFragmentAITS(screen.get(), 501, 1, 2, false)).commitNow();
        screen.recreate(); // a rotation: the system rebuilds the tab with its no-argument constructor
        loadTasksDone();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.get().findViewById(R.id.questionposition_solution));
    }

    @Test
    public void theToppersTabKeepsItsLiveTestWhenItsScreenIsRebuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A topper row for test 8077 in the current language gives the toppers tab a name to show
        // once it loads.
        DatabaseCommon.GetMainDatabase(app).execSQL("INSERT INTO ot_ais_result_data_main (guid,mock_test_id,lang_id,name,marks,"
                + "institute) VALUES (?,?,?,?,?,?)", new Object[]{104, 8077, LanguageManager.getLanguageMediumType(app), "Tara Singh", 41.0, ""});
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TestSeriesToppersFragment(screen.get(), 8077), "toppers").commitNow();
        screen.recreate(); // a rotation: the system rebuilds the tab with its no-argument constructor
        // Finding the name after the rebuild shows the recreated tab still loaded test 8077's
        // toppers.
        List<String> shown = textsOnceShown(screen.get(), "Tara Singh");
        assertTrue(shown.toString(), shown.contains("Tara Singh"));
    }

    /** a series with one downloaded test, stored as the meta data sync and the test download store them */
    private static void storeSeries() {
        Application app = RuntimeEnvironment.getApplication();
        int lang = LanguageManager.getLanguageMediumType(app);
        // SQLite cannot create a database file in a folder that does not exist, so the parent
        // folders of both language databases are made first.
        new File(FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs(); // as the content download does
        new File(FileManager.GetHindiSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(app);
        // INSERT OR REPLACE replaces a row with the same key instead of failing, so the seed can
        // be written again without a constraint error.
        db.execSQL("INSERT OR REPLACE INTO test_type_info (test_type_id,num_questions,mark_right,mark_wrong,lang_id,"
                + "time_duration,test_type_name,launcher_text,date_modified) VALUES (?,?,?,?,?,?,?,?,?)",
                new Object[]{9, 2, 2.0, 0.5, lang, 20, "Sample Series", "Read carefully", "2024-01-01 00:00:00"});
        db.execSQL("INSERT OR REPLACE INTO test_model_info (model_test_id,model_test_name,test_type_id,lang_id,status,"
                + "test_launch_date,date_modified) VALUES (?,?,?,?,?,?,?)",
                new Object[]{501, "Sample Test One", 9, lang, 1, "2020-01-01 00:00:00", "2024-01-01 00:00:00"});
        // The template, questions and run info go in through the same routine the app uses for
        // stored tests, so every screen reads them from the tables it normally uses.
        new MockTestMultilingualCommon().insertJsonFromOldTable(TEMPLATE, QUESTIONS, INFO);
    }

    /** a result tap on an AITS detail page after three attempted tests; returns the screen it opened */
    private static String resultClickOpens(Application app) throws Exception {
        AitsRevampDetailActivity detail = (AitsRevampDetailActivity) open(AitsRevampDetailActivity.class,
                new Intent().putExtra("lt_id", 31).putExtra("product_id", 77));
        // Started intents are drained so the next read below sees only the screen the result tap
        // opens.
        while (shadowOf(app).getNextStartedActivity() != null) { } // drop what the page opened by itself
        // The attempted list is replaced with exactly three past tests for product 77, so the
        // attempt count does not depend on what the page loaded itself.
        detail.aitsAttemptedExamList = new LinkedList<>();
        for (int i = 0; i < 3; i++) {
            detail.aitsAttemptedExamList.add(new AitsListRowItemModel(0L, "Past Test " + i, 40 + i, 77));
        }
        // The listener is an inner class, so it is built on the detail page; clicking it with a
        // fresh view runs the result-tap check directly.
        detail.new StickyButtonClickListener(7).onClick(new View(detail));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null stands for no screen started, including an intent without a component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** waits until the load tasks started so far have run their background part */
    private static void loadTasksDone() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in the order they were queued, so this
        // countdown runs only after every earlier queued background part; the 10 second limit
        // fails the test instead of hanging it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup drives the activity through create, start and resume until it is visible, and
        // idling then runs what those steps posted.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** lets the screen's loader thread finish: idles the main looper until the screen shows what is wanted */
    private static List<String> textsOnceShown(Activity activity, String wanted) throws Exception {
        // At most 100 rounds of 20 ms, about two seconds; the texts are returned even when the
        // wanted one never appears, so the caller's assertion message lists what was shown.
        for (int i = 0; i < 100 && !texts(activity).contains(wanted); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return texts(activity);
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Texts are gathered from the whole window, starting at the decor view, so the toolbar and
        // any fragments added to the content are included.
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }
}
