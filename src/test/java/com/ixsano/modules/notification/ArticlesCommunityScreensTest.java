/*
 * Robolectric tests that seed the local content and community databases or preferences, build a
 * screen from an intent, and then look for the expected texts in its view tree. A tap's result is
 * read as the next intent started on the shadow application, and that intent is used to build the
 * following screen, so each flow is checked one step at a time. The rows must be stored before
 * `setup()` runs, because the screens start loading as they are created. `findText` sleeps in 50
 * ms steps and idles the main looper between attempts, which gives background loaders time to post
 * their results. `find` walks only the visible part of the view tree.
 */
package com.ixsano.modules.notification;

import com.ixsano.OnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.CommunityGroupActivity;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.MyCommunityActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.revamp.notification.CAFragment;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.NonCAFragmentForNews;
import com.ixsano.modules.revamp.notification.SuperChargeNotificationWorker;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Articles, notifications and the student community open as the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesCommunityScreensTest {

    /**
     * The Robolectric application of the running test; every database, preference and started
     * intent in these tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void articleListOpensTheTappedArticle() throws Exception {
        // Stores ids 501 to 505, and each row's added time differs by k. Only row 505 carries the
        // title the test looks for, so a tap on it can be told apart from the other four.
        for (int k = 1; k <= 5; k++) { // five stored articles: the first page is drawn at once
            storeArticle(500 + k, k == 5 ? "SSC CGL 2027 notification released" : "Article " + k,
                    "2026-12-1" + k + " 09:00:00", "<p>Body of article " + k + "</p>");
        }
        // The rows are stored with notification_type 1, and the list is opened with
        // notification_group 1.
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        Activity list = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get();
        // With 40 tries the search waits up to about 2 seconds (40 × 50 ms) for the list's loader.
        View row = findText(list.getWindow().getDecorView(), "SSC CGL 2027 notification released", 40);
        assertNotNull("the stored article is not listed", row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent(); // the card that takes the tap
        // The click goes to the nearest ancestor that has a listener, which is the card found by
        // the loop above.
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        // 505 is 500 + 5, the id of the row whose title was tapped.
        assertEquals(505, next.getIntExtra("notification_id", -1));
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
        // Idling the looper runs the posted work that fills the web view before its data is read.
        ShadowLooper.idleMainLooper();
        assertTrue(OnScreen.webData(detail.getWindow().getDecorView()).contains("Body of article 5"));
    }

    @Test
    public void pushedNotificationOpensItsDetail() throws Exception {
        // The id 5 matches the `notification_id` extra below, so the detail screen finds this row.
        storeArticle(5, "Exam dates out", "2026-12-10 09:00:00", "<p>The exam is on 3 March.</p>");
        Intent i = new Intent(app, HomePageNotificationDetailActivity.class);
        i.putExtra("notification_id", 5);
        i.putExtra("notification_title", "Exam dates out");
        i.putExtra("notification_type", 1);
        i.putExtra("source_id", 1);
        Activity detail = Robolectric.buildActivity(HomePageNotificationDetailActivity.class, i).setup().get();
        String shown = "";
        // Polls up to 40 times at 50 ms, stopping as soon as the date text appears, because the
        // body reaches the web view after the screen has been built.
        for (int n = 0; n < 40 && !shown.contains("3 March"); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = OnScreen.webData(detail.getWindow().getDecorView());
        }
        assertTrue(shown.contains("The exam is on 3 March."));
    }

    @Test
    public void communityGroupListsItsQuestionAndOpensIt() throws Exception {
        UpcomingExamsList.getInstance().setUpcomingExamsData(new Gson().fromJson("{\"upcomingExams\":{}}", UpcomingExamsData.class)); // loaded by the app before
        // The author row comes first so that customer_id 31 in the question row below has a name
        // to show.
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_answer_customer_points", null,
                row("customer_id", 31, "customer_name", "Asha"));
        // Uses `upcoming_exam_id` 4 to match the `group_id` 4 extra below; `language_id` is taken
        // from `LanguageManager` so it equals the app's current setting.
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_question_info", null,
                row("q_id", 901, "customer_id", 31, "q_category_id", -1, "q_text", "Which books for the IBPS PO mains?",
                        "q_date", "2026-12-01 10:00:00", "q_approved", 1, "is_delete", 0, "upcoming_exam_id", 4,
                        "language_id", LanguageManager.getLanguageMediumType(app)));
        Intent i = new Intent(app, CommunityGroupActivity.class).putExtra("group_name", "Banking exams").putExtra("group_id", 4);
        Activity group = Robolectric.buildActivity(CommunityGroupActivity.class, i).setup().get();
        assertNotNull(findText(group.getWindow().getDecorView(), "Which books for the IBPS PO mains?", 40));
        // A try count of 0 means one immediate check, because the group name is set during
        // `setup()` and not by a loader.
        assertNotNull(findText(group.getWindow().getDecorView(), "Banking exams", 0));
        // `performClick` returns true only when the card has a click listener, so this also checks
        // that the row is tappable.
        assertTrue(group.findViewById(R.id.homepageCommunityListItemCardView).performClick());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(901, next.getIntExtra("ask_answer_q_id", -1));
        Activity question = Robolectric.buildActivity(CommunityQuestionActivity.class, next).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "Which books for the IBPS PO mains?", 40));
    }

    @Test
    public void groupHeaderOpensTheUsersQuestionsOfThatGroup() throws Exception {
        // Seeds the `tokendata` preferences with a token and customer id 41 before any screen is
        // built; `commit` writes them synchronously.
        app.getSharedPreferences("tokendata", 0).edit().putString("token-id", "token").putInt("customer-id", 41).commit();
        UpcomingExamsList.getInstance().setUpcomingExamsData(new Gson().fromJson("{\"upcomingExams\":{}}", UpcomingExamsData.class));
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_answer_customer_points", null,
                row("customer_id", 33, "customer_name", "Meena"));
        // `upcoming_exam_id` 6 matches the `group_id` 6 extra, and `is_liked` 1 is what later puts
        // the question on the second tab of the next screen.
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_question_info", null,
                row("q_id", 903, "customer_id", 33, "q_category_id", -1, "q_text", "Is the SSC tier 2 syllabus changed?",
                        "q_date", "2026-12-02 10:00:00", "q_approved", 1, "is_delete", 0, "upcoming_exam_id", 6, "is_liked", 1,
                        "language_id", LanguageManager.getLanguageMediumType(app)));
        Intent i = new Intent(app, CommunityGroupActivity.class).putExtra("group_name", "SSC exams").putExtra("group_id", 6);
        Activity group = Robolectric.buildActivity(CommunityGroupActivity.class, i).setup().get();
        assertNotNull(findText(group.getWindow().getDecorView(), "Is the SSC tier 2 syllabus changed?", 40));
        ((ViewGroup) group.findViewById(R.id.questionListDynamicLyt)).getChildAt(0).performClick(); // the "my community" header
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCommunityActivity.class.getName(), next.getComponent().getClassName());
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, next).setup().get();
        // Waiting for the "Liked" tab title shows that the tab layout has been filled before index
        // 1 is selected.
        assertNotNull(findText(mine.getWindow().getDecorView(), "Liked", 40));
        ((TabLayout) mine.findViewById(R.id.tabLayoutHome)).getTabAt(1).select();
        assertNotNull("the liked question of the group is not listed",
                findText(mine.getWindow().getDecorView(), "Is the SSC tier 2 syllabus changed?", 40));
    }

    @Test
    public void notificationCentreShowsItsTabs() throws Exception {
        Activity centre = Robolectric.buildActivity(NotificationCenterActivity.class,
                new Intent(app, NotificationCenterActivity.class)).setup().get();
        // Each of the four titles is polled separately, for up to about 2 seconds each.
        for (String tab : new String[]{"All", "Content", "Personal", "Offers"}) {
            assertNotNull("no tab " + tab, findText(centre.getWindow().getDecorView(), tab, 40));
        }
    }

    @Test
    public void superchargeReminderIsPostedWhileTheUserIsNotPlus() throws Exception {
        AccountCommon.setSuperChargeVisitCount(app, 0); // the modal scheduled the reminders
        // Worker parameters built by hand with empty input data, no tags, a run attempt count of
        // 1, and an executor that runs each task on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        // `doWork` is called directly on the test thread, so its result, the posted notification
        // and the changed count can all be checked right after it returns.
        assertEquals(ListenableWorker.Result.success(), new SuperChargeNotificationWorker(app, params).doWork());
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // The visit count, set to 0 before the run, is 1 after a single run.
        assertEquals(1, AccountCommon.getSuperChargeVisitCount(app));
    }

    @Test
    public void bookmarksShowEveryFeedTabAndTheBookmarkedQuestion() throws Exception {
        // Stores a categories document with two entries, keys "1" and "3". Key 3 matches the
        // `q_category_id` 3 of the bookmarked question stored below; the titles of both entries
        // are expected as tabs.
        OTPreferenceManager.instance().saveNotificationJson("{\"categories\":{"
                + "\"1\":{\"title\":\"Current Affairs\",\"cta\":{\"params\":{\"notificationType\":\"4\"}}},"
                + "\"3\":{\"title\":\"Job News\",\"cta\":{\"params\":{\"notificationType\":\"1\",\"bucketType\":\"template_v2\"}}}}}",
                "2", LanguageManager.getLanguageMediumType(app));
        UpcomingExamsList.getInstance().setUpcomingExamsData(new Gson().fromJson("{\"upcomingExams\":{}}", UpcomingExamsData.class));
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_answer_customer_points", null,
                row("customer_id", 32, "customer_name", "Ravi"));
        DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().insert("ask_question_info", null,
                row("q_id", 902, "customer_id", 32, "q_category_id", 3, "q_text", "How to revise GK?", "q_date", "2026-12-01 10:00:00",
                        "q_approved", 1, "is_delete", 0, "bookmarked", 1, "language_id", LanguageManager.getLanguageMediumType(app)));
        // Both flags are set, so the feed opens on its bookmarks view as the home screen opens it.
        Intent i = new Intent(app, NewNotificationActivity.class).putExtra("is_from_bookmark", true).putExtra("is_from_home", true);
        NewNotificationActivity feed = Robolectric.buildActivity(NewNotificationActivity.class, i).setup().get();
        for (String shown : new String[]{"Bookmarks", "Current Affairs", "Job News", "How to revise GK?"}) {
            assertNotNull("not shown: " + shown, findText(feed.getWindow().getDecorView(), shown, 40));
        }
        // Collects the classes of the attached fragments; the list is printed as the failure
        // message when a page class is missing.
        List<Class<?>> pages = feed.getSupportFragmentManager().getFragments().stream().map(Object::getClass).collect(Collectors.toList());
        assertTrue(pages.toString(), pages.contains(CAFragment.class) && pages.contains(NonCAFragmentForNews.class));
    }

    /**
     * Writes one row to `notification_info` with type 1, `deleted` 0 and the app's current
     * language id, which are the values the list and detail tests open their screens against.
     */
    private void storeArticle(int id, String title, String added, String body) {
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().insert("notification_info", null,
                row("notification_id", id, "notification_title", title, "notification_type", 1, "notification_added", added,
                        "language_id", LanguageManager.getLanguageMediumType(app), "deleted", 0, "notification_description", body));
    }

    /**
     * Reads the arguments as alternating key and value, and turns each value into text with
     * `String.valueOf`, so `row("q_id", 901)` stores "901". An odd argument count throws
     * `ArrayIndexOutOfBoundsException` on the last key, and a non-String key throws
     * `ClassCastException`.
     */
    private static ContentValues row(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /** waits (up to tries x 50 ms) for the loader threads, then finds the shown text */
    private static View findText(View root, String wanted, int tries) throws InterruptedException {
        // Checks once right away, then up to `tries` more times, so a count of 0 is a single check
        // and 40 waits about 2 seconds.
        View found = find(root, wanted);
        for (int n = 0; n < tries && found == null; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            found = find(root, wanted);
        }
        return found;
    }

    /**
     * A view that is not `VISIBLE` ends the search of its whole subtree, so text inside hidden or
     * gone views is never matched. A match needs the trimmed text to equal `wanted` exactly. The
     * search is depth first, and the first child in order that matches wins.
     */
    private static View find(View view, String wanted) {
        if (view.getVisibility() != View.VISIBLE) return null;
        View found = view instanceof TextView && wanted.equals(((TextView) view).getText().toString().trim()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), wanted);
        }
        return found;
    }

}
