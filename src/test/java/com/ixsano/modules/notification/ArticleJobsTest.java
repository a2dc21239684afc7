package com.ixsano.modules.notification;

import com.ixsano.OnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.work.Data;
import androidx.work.WorkerParameters;
import androidx.recyclerview.widget.RecyclerView;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.RecommendedItemsWrapper;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.articletoquestion.ArticleQuestionResponseData;
import com.ixsano.modules.articletoquestion.ArticleToQuestionActivity;
import com.ixsano.modules.articletoquestion.ArticleToQuestionCommon;
import com.ixsano.modules.askanswer.AskQuestionByCategoryActivity;
import com.ixsano.modules.currentaffairs.CAHomePageActivity;
import com.ixsano.modules.askanswer.CommunityGroupActivity;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterActivity;
import com.ixsano.modules.notificationcenter.NotificationCenterCommon;
import com.ixsano.modules.notificationcenter.NotificationCenterConstants;
import com.ixsano.modules.revamp.notification.NotificationFilterActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.fragments.HomepageTabCommunityFragment;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivityForTags;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.askanswer.MyCommunityActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.revamp.notification.SuperChargeModalActivity;
import com.ixsano.modules.revamp.notification.SuperChargeNotificationWorker;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.ProductCommon;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** Articles, news, current affairs and the community run against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * The Robolectric application of the running case; every screen, preference file and database
     * helper below is reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every case, so each case starts from the same local state whatever ran before
     * it.
     */
    @Before
    public void standIn() {
        BackEndStandIn.up();
        LanguageManager.setLanguageType(app, 1); // English, as chosen at onboarding
        new NotificationsCommon(app).saveNotificationDataContent(); // the launcher's default content tabs
        new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs(); // the question-bank folder of a first start
        // Resets the UpcomingExamsList singleton to an empty exam map; a static singleton keeps
        // its value across cases in the same JVM, so an exam saved by one case would otherwise
        // reach the next.
        UpcomingExamsList.getInstance().setUpcomingExamsData(new Gson().fromJson("{\"upcomingExams\":{}}", UpcomingExamsData.class));
        // Empties the tables instead of relying on a new install, so checks such as exactly one
        // listed row, one stored question or an empty-list message do not depend on which case ran
        // earlier.
        for (String table : new String[]{"notification_info", "notification_to_subtype_id"}) { // a fresh install's empty store
            DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().delete(table, null, null);
        }
        for (String table : new String[]{"ask_question_info", "ask_question_reply_info"}) {
            DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().delete(table, null, null);
        }
        for (String table : new String[]{"question_list", "qc_question_relation"}) { // no current-affairs questions yet
            DatabaseCommon.GetQBDatabase(app).delete(table, null, null);
        }
    }

    /**
     * Runs after every case, whether it passed or failed.
     */
    @After
    public void adIdServiceAnswers() {
        com.ixsano.OnScreen.answerAdIdService(app);
    }

    /**
     * Key "5" with subtype "2" opens the article category. The first title gets up to 200 polls
     * (about ten seconds) for the background load, the second none, because by then the list is
     * drawn.
     */
    @Test
    public void categoryListShowsTheArticlesOfThatCategoryFromTheStandIn() throws Exception {
        Intent i = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "5").putExtra("subTypeKey", "2");
        View shown = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "Reading the newspaper for current affairs", 200));
        assertNotNull(findText(shown, "Five habits of toppers in quantitative aptitude", 0));
        // find returns null for a row that is absent or not visible, so this checks that no drawn
        // row shows the job alert.
        assertNull("a job alert is listed among the articles", find(shown, "State bank opens 1,200 clerk posts"));
        assertNotNull("the month filter", find(shown, "Month"));
        assertNotNull("the rows' share", find(shown, "Share"));
    }

    /**
     * Picks a 31st in India's zone at 10:00. When the current month has fewer than 31 days it
     * steps back one month, which always lands on a 31-day month: a 30-day month or February is
     * always preceded by one, so June steps back to May. The item must then show under the chosen
     * month.
     */
    @Test
    public void monthChosenInTheNewsListShowsAnItemOfThatMonthsLastDay() throws Exception {
        java.util.Calendar lastDay = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Calcutta"));
        if (lastDay.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) < 31) lastDay.add(java.util.Calendar.MONTH, -1); // one of the six months listed with a 31st
        lastDay.set(java.util.Calendar.DAY_OF_MONTH, 31);
        assertTheMonthChosenInTheNewsListShows(lastDay, "10:00:00", 7603, "Full-length mocks for RRB group D released");
    }

    /**
     * 22:00 in India (+5:30) is 01:30 the next day in Japan (+9:00). On the month's last evening,
     * a phone that placed the item by its own zone would put it in the next month, yet the item
     * must still show under the Indian month.
     */
    @Test
    public void monthChosenOnAPhoneSetToJapansTimeShowsAnItemOfThatMonthsLastEvening() throws Exception {
        // Keeps the previous default zone so the finally block can restore it; the default is
        // JVM-wide and would otherwise carry into later cases.
        java.util.TimeZone india = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo")); // the phone's zone, not India's
        try {
            java.util.Calendar lastDay = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Calcutta"));
            // The last day of the current month in India, whatever its length, since only the
            // evening's zone shift matters here.
            lastDay.set(java.util.Calendar.DAY_OF_MONTH, lastDay.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
            assertTheMonthChosenInTheNewsListShows(lastDay, "22:00:00", 7604, "Sectional mocks for SSC CHSL released");
        } finally {
            java.util.TimeZone.setDefault(india);
        }
    }

    /** Adds a news item at the given IST time of that day, picks its month in the news list's Months dialog and expects it listed. */
    private void assertTheMonthChosenInTheNewsListShows(java.util.Calendar day, String time, int id, String title) throws Exception {
        // The time is a quoted literal in the pattern, so only the date comes from day. With the
        // formatter set to day's zone, that date is the one in that zone, India's in both callers.
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd '" + time + "'", java.util.Locale.ENGLISH);
        at.setTimeZone(day.getTimeZone());
        // deepCopy leaves element 12 of the shared list unchanged; only the copy gets the new id,
        // title, summary and time.
        JsonObject added = Store.list("articles", "notifications").get(12).getAsJsonObject().deepCopy(); // a test-series item, as the news list shows
        added.addProperty("notification_id", id);
        added.addProperty("notification_title", title);
        added.addProperty("notification_summary", title);
        added.addProperty("notification_modified", at.format(day.getTime()));
        synchronized (Store.class) {
            Store.list("articles", "notifications").add(added);
        }
        try {
            // Group 1 opens the news list, the same intent newsStored and the other news cases
            // use.
            Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
            View shown = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView();
            // The row drawn under All is kept so the final wait can tell a redrawn row from the
            // stale one.
            View listed = findText(shown, title, 200); // under All
            assertNotNull(listed);
            // Opens the Months dialog from the subtype strip; clickRow climbs from the label to
            // the view that holds the click listener.
            clickRow(find(shown.findViewById(R.id.subtype_ll), app.getString(R.string.months)));
            // The dialog counts as open only once its OK button exists, so the month rows are
            // searched in a fully built dialog.
            assertTrue("the Months dialog does not open", waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null));
            android.app.Dialog months = ShadowDialog.getLatestDialog();
            // The expected label comes from DateTimeHelper on the item's instant with "MMM yyyy",
            // so the label and the list must agree on the month for this to be found.
            View month = find(months.getWindow().getDecorView(), DateTimeHelper.getFormattedDateFromTimestamp(day.getTimeInMillis(), "MMM yyyy"));
            // If the month is missing, the dialog's texts become the assertion message, listing
            // the months it offered.
            assertNotNull(OnScreen.texts(months.getWindow().getDecorView()), month);
            month.performClick();
            months.findViewById(R.id.ok_btn).performClick();
            // Requiring a view with the title that differs from the one seen under All shows the
            // list was drawn again for the chosen month rather than left on screen.
            assertTrue("the item of " + at.format(day.getTime()) + " is not listed", waitFor(() -> { // the month's rows drawn anew
                View row = find(shown, title);
                return row != null && row != listed;
            }));
        } finally {
            // Removal uses JsonObject equality and runs even when an assertion failed, so later
            // cases read the original list.
            synchronized (Store.class) {
                Store.list("articles", "notifications").remove(added); // the other cases' stand-in
            }
        }
    }

    /**
     * After newsStored has saved the news while online, the list is reopened with no network. The
     * test-series title and its subtype chip must both show once the stored next page is read.
     */
    @Test
    public void newsListOfOneRowKeepsItsSubtypeChipAfterItsNextPageIsRead() throws Exception {
        newsStored(); // signed out
        // The current network info is kept so the finally block can put it back; a null active
        // network is how the connectivity service reports no connection.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null); // opened again offline: the next page is read on the phone only
        try {
            Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
            View shown = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView();
            assertNotNull(findText(shown, "New mock test series for SBI PO 2027 released", 200)); // drawn once the next page is read
            assertNotNull(OnScreen.texts(shown.findViewById(R.id.subtype_ll)), find(shown.findViewById(R.id.subtype_ll), "Test series"));
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void newsListSyncAskedWhileItsNextPageLoadsRunsAfterItAndClosesItsDialog() throws Exception {
        newsStored();
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        NotificationListActivity list;
        synchronized (Store.class) { // the stand-in holds the next page's request
            list = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get();
            // Polls heldAtStandIn until a request thread is BLOCKED inside a server class. If that
            // never happens within ten seconds, the assertion error leaves the synchronized block,
            // which releases the lock.
            assertTrue("the next page is not asked for", waitFor(ArticleJobsTest::heldAtStandIn));
            shadowOf(list).clickMenuItem(R.id.sync_now_articles);
        }
        // Taken after the lock is released, so the latest dialog is the one the sync menu item
        // opened.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("the sync's progress dialog stays", waitFor(() -> !progress.isShowing()));
        assertNotNull(OnScreen.texts(list.getWindow().getDecorView()), findText(list.getWindow().getDecorView(), "New mock test series for SBI PO 2027 released", 0));
    }

    /**
     * With fifteen stored rows the first page stops before the oldest ones, so scrolling to the
     * end after a sync must load the rest. The final check counts the newest title, which must
     * appear exactly once, not again as part of a repeated page.
     */
    @Test
    public void newsListSyncedAndScrolledToItsEndListsEachRowOnce() throws Exception {
        for (int k = 1; k <= 15; k++) { // a page and a half of news on the phone
            // Ids 8101 to 8115, one day apart at 09:00, so "Stored news 15" is the newest row and
            // "Stored news 1" the oldest.
            DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().insert("notification_info", null, values(
                    "notification_id", 8100 + k, "notification_title", "Stored news " + k, "notification_type", 1,
                    "notification_added", String.format("2026-09-%02d 09:00:00", k), "language_id", 1, "deleted", 0,
                    "notification_description", "<p>News " + k + "</p>"));
        }
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get();
        assertNotNull(findText(list.getWindow().getDecorView(), "Stored news 15", 200));
        shadowOf(list).clickMenuItem(R.id.sync_now_articles);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !progress.isShowing()));
        com.ixsano.ui.charts.CustomScrollView scroll = list.findViewById(R.id.productListDynamicLytScroll);
        scroll.fullScroll(View.FOCUS_DOWN);
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) builds a bare ACTION_UP
        // at the origin, delivered after the scroll has reached the bottom.
        scroll.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0)); // the finger lifts at the end
        // Runs the main-looper tasks that fall due within the next 200 ms, such as work posted by
        // the lifted finger.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(OnScreen.texts(scroll), findText(scroll, "Stored news 1", 200));
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // how often the title appears between line breaks; one occurrence gives two pieces, which
        // counts as 1.
        assertEquals(OnScreen.texts(scroll), 1, OnScreen.texts(scroll).split("\nStored news 15\n", -1).length - 1);
    }

    /** Opens the news list once, which stores its news from the stand-in, and waits for them. */
    private void newsStored() throws InterruptedException {
        // Only the wait matters; the activity is dropped, leaving its news in the phone's store
        // for the screen the caller opens next.
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        View shown = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "New mock test series for SBI PO 2027 released", 200));
    }

    /** whether one of the stand-in's answers waits for the store the test holds */
    private static boolean heldAtStandIn() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement call : t.getValue()) {
                if (t.getKey().getState() == Thread.State.BLOCKED && call.getClassName().startsWith("server.")) return true;
            }
        }
        return false;
    }

    /**
     * Key "4" lists the job alerts. Tapping one opens it and marks it read, and the Unread and
     * Read chips must then each show only their half of the two alerts.
     */
    @Test
    public void jobAlertsAreFilteredByTheirReadState() throws Exception {
        Intent i = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "4").putExtra("subTypeKey", "2");
        SeparateNotificationActivity jobs = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get();
        View shown = jobs.getWindow().getDecorView();
        ListView rows = jobs.findViewById(R.id.expandable_list_view);
        String read = "State bank opens 1,200 clerk posts", unread = "Railway board hires 4,000 assistant loco pilots";
        // Both alerts must be in the adapter before the tap, because row() finds positions by
        // building each row from the adapter.
        assertTrue(waitFor(() -> row(rows, read) >= 0 && row(rows, unread) >= 0));
        rows.performItemClick(null, row(rows, read), 0);
        // getNextStartedActivity consumes the intent the tap started; only the article's launch is
        // checked here, not its screen.
        assertEquals(NotificationWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the read mark is not stored", waitFor(() -> readMark(read) == 1)); // written off the main thread, as a user back from the article finds it
        clickRow(findText(shown, app.getString(R.string.unread), 0));
        assertTrue("unread", waitFor(() -> row(rows, read) < 0 && row(rows, unread) >= 0));
        clickRow(findText(shown, app.getString(R.string.read), 0));
        assertTrue("read", waitFor(() -> row(rows, read) >= 0 && row(rows, unread) < 0));
    }

    /**
     * Ten copies of article 7 (ids 7321 to 7330, on days 1 to 10 of one month) push articles past
     * the first page of ten. The case checks that the page loaded by the load-more tap changes the
     * adapter's list only together with the notice to the list.
     */
    @Test
    public void categoryListsNextPageReachesTheShownListWithItsChangeNotice() throws Exception {
        com.google.gson.JsonArray added = new com.google.gson.JsonArray();
        for (int n = 1; n <= 10; n++) { // older articles: more than the first page of ten
            // Element 7 is copied each time with deepCopy, so the fixture keeps its own id and
            // title.
            JsonObject article = Store.list("articles", "notifications").get(7).getAsJsonObject().deepCopy();
            article.addProperty("notification_id", 7320 + n);
            article.addProperty("notification_title", "Older study note " + n);
            article.addProperty("notification_modified", String.format("2026-11-%02d 07:30:00", n));
            added.add(article);
        }
        synchronized (Store.class) {
            Store.list("articles", "notifications").addAll(added);
        }
        try {
            articlesStored(); // the newest ten
            new SendToNewApi(app).GetNotifications("2026-11-04 07:30:00", "7", "", "5", "", "DESC", null, null, null, false); // and the three before them
            SeparateNotificationActivity articles = articlesStored(); // opened again: its first page
            ListView rows = articles.findViewById(R.id.expandable_list_view);
            int drawn = rows.getAdapter().getCount();
            articles.findViewById(R.id.text_load_more).performClick(); // "Tap to load more": the next page loads
            // Sleeps in 50 ms steps, up to ten seconds, while the main looper has nothing queued.
            // The loop ends as soon as the page's answer posts to the main thread, so the count
            // below is read before that task runs.
            for (int n = 0; n < 200 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); n++) Thread.sleep(50); // till the page's answer waits for the main thread
            // At that moment the adapter must still report the count drawn before the tap; a list
            // changed off the main thread would already report more.
            assertEquals("the shown list grew before the screen was told", drawn, rows.getAdapter().getCount());
            // The queued task then runs during waitFor, and the oldest copy, note 1, must be
            // drawn.
            assertTrue(waitFor(() -> row(rows, "Older study note 1") >= 0));
        } finally {
            synchronized (Store.class) {
                for (JsonElement article : added) Store.list("articles", "notifications").remove(article); // the other cases' stand-in
            }
        }
    }

    /** Opens the category list, which stores its articles from the stand-in, and returns it once they show. */
    private SeparateNotificationActivity articlesStored() throws InterruptedException {
        // The returned activity stays alive, so callers can tap its rows; callers that only need
        // the stored rows ignore it.
        Intent list = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "5").putExtra("subTypeKey", "2");
        SeparateNotificationActivity articles = Robolectric.buildActivity(SeparateNotificationActivity.class, list).setup().get();
        assertNotNull(findText(articles.getWindow().getDecorView(), "Five habits of toppers in quantitative aptitude", 200));
        return articles;
    }

    @Test
    public void articleOpenedByItsIdFetchesItsBody() throws Exception {
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7301).putExtra("key", "5");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue("no body", waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("three revision rounds")));
    }

    /**
     * articlesStored saves 7302 on the phone first. The intent carries no group or key, and the
     * detail screen must still find and show the stored article.
     */
    @Test
    public void notificationOpenedWithoutAGroupShowsItsArticle() throws Exception {
        articlesStored();
        Intent pushed = new Intent(app, NotificationDetailActivity.class).putExtra("notification_id", 7302); // group 0, a pushed notification's
        Activity detail = Robolectric.buildActivity(NotificationDetailActivity.class, pushed).setup().get();
        assertTrue("no article", waitFor(() -> OnScreen.webData(detail.getWindow().getDecorView()).contains("keep an error log")));
    }

    /**
     * The search term matches the stored 7302 title. With no active network the result must come
     * from the phone's store and show inside categoryLyt.
     */
    @Test
    public void searchOfflineListsTheStoredArticleThatMatches() throws Exception {
        articlesStored();
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            Intent i = new Intent(app, com.ixsano.modules.search.SearchResultActivity.class).putExtra(IntentConstants.SEARCH_QUERY, "toppers").putExtra("search_acivity_name", 3);
            Activity search = Robolectric.buildActivity(com.ixsano.modules.search.SearchResultActivity.class, i).setup().get();
            assertNotNull(OnScreen.texts(search.getWindow().getDecorView()),
                    findText(search.findViewById(R.id.categoryLyt), "Five habits of toppers in quantitative aptitude", 200));
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /**
     * Covers one article screen end to end. 7302's recommendations are stored first; 7302 reopened
     * from its list row then pages through the list's three articles and shows a next-article card
     * on the shown and newest pages without retry or quiz buttons. Once the page is drawn it
     * fetches a one-question quiz and opens the quiz screen with it.
     */
    @Test
    public void storedArticleShowsNextArticleCardsAndKeepsTheStandInsRecommendations() throws Exception {
        SeparateNotificationActivity articles = articlesStored();
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7302).putExtra("key", "5")
                .putExtra("bucketType", "default").putExtra("subtype", "5").putExtra("is_recommendation_available", true);
        Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup();
        // The first screen only stores 7302's recommendations; the wait ends once the stored id
        // list names 7301.
        assertTrue(waitFor(() -> RecommendedItemsWrapper.getInstance().getRecommendedArticle(7302).contains("7301")));
        ListView rows = articles.findViewById(R.id.expandable_list_view);
        rows.performItemClick(null, row(rows, "Five habits of toppers in quantitative aptitude"), 0); // read again, from its row
        // Built from the intent the row tap started, so the screen gets the extras the list itself
        // passes rather than the ones above.
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = article.findViewById(R.id.pager);
        assertEquals("the list's three articles to swipe", 3, pager.getAdapter().getCount());
        View shown = shownPage(pager);
        ViewGroup cards = shown.findViewById(R.id.next_article_ll);
        assertTrue("no next-article card", waitFor(() -> cards.getVisibility() == View.VISIBLE && cards.getChildCount() > 0));
        assertNotNull(findText(cards, "How to plan the last month before prelims", 40));
        String before = OnScreen.texts(shown);
        // Before the page finishes, none of the retry, refresh or quiz labels may appear; the
        // trailing line break makes each label match only where a line ends right after it.
        assertTrue(before, !before.contains("Try again\n") && !before.contains("Refresh\n") && !before.contains("Take quiz\n"));
        // Asks the adapter for page 0's fragment without moving the pager there.
        View newest = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView(); // the list's first article
        assertNotNull("no next-article card on the newest article", findText(newest.findViewById(R.id.next_article_ll), "How to plan the last month before prelims", 100));
        // findWeb takes the first WebView found depth-first in the shown page.
        WebView page = findWeb(shown);
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the page is drawn: its quiz is fetched
        // ArticleToQuestionCommon must hold exactly one question for 7302 before the quiz button
        // is expected.
        assertTrue("no quiz", waitFor(() -> ArticleToQuestionCommon.getQuestionForArticle(7302).size() == 1));
        assertTrue(waitFor(() -> OnScreen.texts(shown).contains("Take quiz\n")));
        shown.findViewById(R.id.quizLinearLayout).performClick();
        Intent quiz = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleToQuestionActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz is handed over as a serializable extra, so its question count is read back from
        // the started intent, not from a screen.
        assertEquals(1, ((ArticleQuestionResponseData) quiz.getSerializableExtra("ARTICLE_QUESTION_CLASS")).getQuestions().size());
    }

    /**
     * After 7302's description is blanked, the screen must fetch the body itself and still build
     * the next-article card from the stored list.
     */
    @Test
    public void articleWhoseBodyIsFetchedShowsANextArticleCard() throws Exception {
        articlesStored();
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().update("notification_info", values("notification_description", ""),
                "notification_id=?", new String[]{"7302"}); // stored without its text, as a push stores it
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7302).putExtra("key", "5")
                .putExtra("bucketType", "default").putExtra("subtype", "5");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue("no body", waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("keep an error log")));
        ViewGroup cards = shownPage(article.findViewById(R.id.pager)).findViewById(R.id.next_article_ll);
        assertTrue("no next-article card", waitFor(() -> cards.getVisibility() == View.VISIBLE && cards.getChildCount() > 0));
        assertNotNull(findText(cards, "How to plan the last month before prelims", 40));
    }

    /**
     * The quiz is fetched synchronously on the test thread and passed in, so the screen needs no
     * load of its own. One answer, then back, must show the result dialog, whose two buttons each
     * start NewHomeActivity with a tag id.
     */
    @Test
    public void leavingAnArticleQuizShowsItsResultWhoseButtonsOpenTheHomesPracticeAndTestTabs() throws Exception {
        ArticleQuestionResponseData quiz = new SendToNewApi(app).syncArticleToQuestion(7301); // as the article's page fetches it
        Intent intent = new Intent(app, ArticleToQuestionActivity.class).putExtra("notification_id", 7301).putExtra("ARTICLE_QUESTION_CLASS", quiz);
        ArticleToQuestionActivity screen = Robolectric.buildActivity(ArticleToQuestionActivity.class, intent).setup().get();
        View pager = screen.findViewById(R.id.pager);
        assertTrue("no question", waitFor(() -> pager.findViewById(R.id.option_rl) != null));
        pager.findViewById(R.id.option_rl).performClick(); // an answer
        screen.onBackPressed();
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        // The result dialog must be the latest dialog and already showing right after
        // onBackPressed, with no wait.
        assertTrue("no result dialog", result != null && result.isShowing());
        result.findViewById(R.id.startPracticing).performClick();
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(5, practice.getIntExtra("tag_id", 0)); // the practice tab
        result.findViewById(R.id.takeTestNow).performClick();
        assertEquals(6, shadowOf(app).getNextStartedActivity().getIntExtra("tag_id", 0)); // the tests tab
    }

    /**
     * Cancelling the result and leaving the quiz again must show the same wrong count, 1, not a
     * count changed by showing the dialog a second time.
     */
    @Test
    public void articleQuizResultShownAgainAfterCancelKeepsItsWrongCount() throws Exception {
        ArticleQuestionResponseData quiz = new SendToNewApi(app).syncArticleToQuestion(7301); // as the article's page fetches it
        Intent intent = new Intent(app, ArticleToQuestionActivity.class).putExtra("notification_id", 7301).putExtra("ARTICLE_QUESTION_CLASS", quiz);
        ArticleToQuestionActivity screen = Robolectric.buildActivity(ArticleToQuestionActivity.class, intent).setup().get();
        View pager = screen.findViewById(R.id.pager);
        assertTrue("no question", waitFor(() -> pager.findViewById(R.id.question_option_layout) != null));
        // The choice assumes child n shows option n + 1. When option 1 is correct the second child
        // is tapped, otherwise the first; for a correct option of 3, child 0 is tapped.
        int wrong = quiz.getQuestions().get(0).getqCorrectOption() == 1 ? 1 : 0; // the row of a wrong option
        ((ViewGroup) pager.findViewById(R.id.question_option_layout)).getChildAt(wrong).findViewById(R.id.option_rl).performClick();
        screen.onBackPressed();
        android.app.Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_wrong_count)).getText().toString());
        result.findViewById(R.id.txt_Cancel).performClick(); // back to the quiz
        screen.onBackPressed(); // and leaving it again
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("no result dialog", again != null && again.isShowing());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_wrong_count)).getText().toString());
    }

    @Test
    public void bookmarkOfAnArticleIsStoredAtTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7302).putExtra("key", "5").putExtra("bucketType", "default");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue(waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("error log")));
        article.findViewById(R.id.txt_bookmark).performClick();
        assertTrue("the like is not stored", waitFor(() -> stored("likes", 101, 7302, 7)));
        assertEquals("Share article", ((TextView) article.findViewById(R.id.txt_question_share)).getText().toString());
    }

    @Test
    public void productNotificationOfAProductNotYetHeldFetchesTheProductAndLeavesTheBookmarkAlone() throws Exception {
        // Row 7701 is inserted directly with type 13, an app url naming product 511, and no like
        // value.
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().insert("notification_info", null, values(
                "notification_id", 7701, "notification_title", "Logical Reasoning Ebook is out", "notification_type", 13,
                "notification_app_url", "otapp://product?product_id=511&lang=1", "notification_added", "2026-12-16 09:00:00",
                "language_id", 1, "deleted", 0, "notification_description", "<p>Practice sets for every chapter.</p>"));
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7701).putExtra("key", "5").putExtra("bucketType", "default");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue(waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("Practice sets")));
        WebView page = findWeb(article.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the page is drawn: its open button is set
        // isProductExist turning true shows the product was fetched; liked() must stay 0, so the
        // open-button setup left the bookmark column alone.
        assertTrue("the product is not fetched", waitFor(() -> ProductCommon.isProductExist(app, 511)));
        assertEquals("the bookmark is changed", 0, liked(7701));
    }

    /**
     * Signed in as 102, the bookmarks feed must list the user's bookmarked article under Articles
     * and show the empty message under Exam News. After a reopen, the bookmarked question must
     * appear under Community.
     */
    @Test
    public void myBookmarksAreReadBackFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        Intent i = new Intent(app, NewNotificationActivity.class).putExtra("is_from_bookmark", true).putExtra("is_from_home", true);
        NewNotificationActivity feed = Robolectric.buildActivity(NewNotificationActivity.class, i).setup().get();
        View shown = feed.getWindow().getDecorView();
        assertNotNull(findText(shown, "Bookmarks", 40));
        selectTab(feed.findViewById(R.id.tabLayoutHome), "Articles");
        assertNotNull("the bookmarked article", findText(shown, "How to plan the last month before prelims", 200));
        selectTab(feed.findViewById(R.id.tabLayoutHome), "Exam News"); // none of his bookmarks
        assertTrue(OnScreen.texts(shown), OnScreen.texts(shown).contains("No bookmarks yet\nDid you know? Tap the bookmark icon on any item to keep it here.\n"));
        // The reopen waits until question 901 is in the phone's community store, so the Community
        // tab of the new screen can draw it.
        assertTrue(waitFor(() -> AskAnswerCommon.getQuestionById(app, 901) != null));
        feed = Robolectric.buildActivity(NewNotificationActivity.class, i).setup().get(); // reopened
        // The community tab is looked up by its string resource, because selectTab compares the
        // exact tab text.
        selectTab(feed.findViewById(R.id.tabLayoutHome), app.getString(R.string.tab_community));
        assertNotNull("the bookmarked question", findText(feed.getWindow().getDecorView(), "Which books help most for the IBPS PO mains?", 200));
    }

    @Test
    public void savedArticlesAreReadBackFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a"); // who bookmarked "How to plan the last month before prelims" on another phone
        SeparateNotificationActivity articles = articlesStored();
        ListView rows = articles.findViewById(R.id.expandable_list_view);
        rows.performItemClick(null, row(rows, "Five habits of toppers in quantitative aptitude"), 0);
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("error log")));
        androidx.viewpager.widget.ViewPager pager = article.findViewById(R.id.pager); // the list's articles: the one tapped is shown
        View shown = shownPage(pager);
        shown.findViewById(R.id.txt_bookmark).performClick(); // bookmarked on this phone
        assertTrue(waitFor(() -> stored("likes", 102, 7302, 7)));
        // Exam 1 is selected so the current-affairs home builds its cards; the Saved articles
        // card's Open label is found under the title's parent.
        AccountCommon.SetSelectedExamId(app, 1);
        View home = Robolectric.buildActivity(CAHomePageActivity.class, new Intent(app, CAHomePageActivity.class)).setup().get().getWindow().getDecorView();
        assertNotNull(findText(home, "Saved articles", 200));
        clickRow(find((View) find(home, "Saved articles").getParent(), "Open"));
        Activity saved = Robolectric.buildActivity(MyFavouriteArticleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView listed = saved.findViewById(R.id.answer_list_view);
        assertNotNull(findInList(listed, "How to plan the last month before prelims"));
        assertNotNull(findInList(listed, "Five habits of toppers in quantitative aptitude"));
    }

    /**
     * Pages hold ten rows. Two scrolls to the end must grow the list to 20, then 30, with the
     * bottom spinner hidden each time. A pull-to-refresh must swap in a new adapter of ten, and
     * paging must still work after it.
     */
    @Test
    public void savedArticlesLoadFurtherPagesAfterARefresh() throws Exception {
        MyFavouriteArticleActivity saved = savedArticlesOfThreePages();
        RecyclerView listed = saved.findViewById(R.id.answer_list_view);
        View bottom = saved.findViewById(R.id.bottomProgressBar);
        // shown takes 20 then 30; it is copied into rows because a lambda may capture only
        // effectively final locals.
        for (int shown = 20; shown <= 30; shown += 10) { // scrolled to the end twice
            final int rows = shown;
            listed.scrollBy(0, 100000);
            assertTrue("no page of " + rows, waitFor(() -> listed.getAdapter().getItemCount() == rows && bottom.getVisibility() != View.VISIBLE));
        }
        RecyclerView.Adapter before = listed.getAdapter();
        saved.onRefresh(); // pulled down: the first page again
        assertTrue(waitFor(() -> listed.getAdapter() != before && listed.getAdapter().getItemCount() == 10));
        listed.scrollBy(0, 100000);
        assertTrue("no further page after the refresh", waitFor(() -> listed.getAdapter().getItemCount() == 20));
    }

    /**
     * The same ordering check as for the category list: when the next page's answer first waits
     * for the main thread, the adapter must still report ten.
     */
    @Test
    public void savedArticlesNextPageReachesTheShownListWithItsChangeNotice() throws Exception {
        RecyclerView listed = savedArticlesOfThreePages().findViewById(R.id.answer_list_view);
        listed.scrollBy(0, 100000); // to the end: the next page loads
        // Runs what the scroll queued, such as starting the page load, before waiting for the
        // answer.
        ShadowLooper.idleMainLooper();
        for (int n = 0; n < 200 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); n++) Thread.sleep(50); // till the page's answer waits for the main thread
        assertEquals("the shown list grew before the screen was told", 10, listed.getAdapter().getItemCount());
        assertTrue(waitFor(() -> listed.getAdapter().getItemCount() == 20));
    }

    /** The saved articles of a user with three pages of articles bookmarked on this phone (none at the stand-in), the first page shown. */
    private MyFavouriteArticleActivity savedArticlesOfThreePages() throws InterruptedException {
        signIn(131, "tok-131-a"); // who has no bookmarks at the stand-in
        // Ids 8001 to 8030, one day apart and all already liked, give exactly three pages of ten.
        for (int k = 1; k <= 30; k++) { // three pages of articles bookmarked on this phone, one a day
            DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().insert("notification_info", null, values(
                    "notification_id", 8000 + k, "notification_title", "Saved update " + k, "notification_type", 7,
                    "notification_added", String.format("2026-10-%02d 09:00:00", k), "language_id", 1, "deleted", 0,
                    "notification_is_already_liked", 1, "notification_description", "<p>Update " + k + "</p>"));
        }
        MyFavouriteArticleActivity saved = Robolectric.buildActivity(MyFavouriteArticleActivity.class,
                new Intent(app, MyFavouriteArticleActivity.class)).setup().get();
        RecyclerView listed = saved.findViewById(R.id.answer_list_view);
        // The first page must hold exactly ten rows before the screen is returned.
        assertTrue(waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 10));
        return saved;
    }

    /**
     * With exam 1 selected, the offer page must load HTML containing the offer heading into
     * wv_supercharge, read from the shadow's last loadData call, and the bottom bar must show its
     * buy label.
     */
    @Test
    public void superchargePageShowsTheStandInsOffer() throws Exception {
        AccountCommon.SetSelectedExamId(app, 1);
        Activity page = Robolectric.buildActivity(SuperChargeModalActivity.class, new Intent(app, SuperChargeModalActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.wv_supercharge);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("Supercharge your current affairs")));
        assertNotNull("the buy bar's word", find(page.findViewById(R.id.ll_bottom_layout), "Buy now"));
    }

    /**
     * The legacy detail screen opened for 7303 must show the fetched body and, once the page is
     * reported finished, the 7302 article as a recommendation.
     */
    @Test
    public void legacyArticleIsFetchedWithItsRecommendedArticles() throws Exception {
        Intent i = new Intent(app, HomePageNotificationDetailActivity.class).putExtra("notification_id", 7303)
                .putExtra("notification_group", 1).putExtra("notification_type", 7).putExtra("source_id", 1);
        Activity detail = Robolectric.buildActivity(HomePageNotificationDetailActivity.class, i).setup().get();
        assertTrue("no body", waitFor(() -> OnScreen.webData(detail.getWindow().getDecorView()).contains("editorial page")));
        WebView page = findWeb(detail.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the page is drawn
        assertNotNull("no recommended article", findText(detail.getWindow().getDecorView(), "Five habits of toppers in quantitative aptitude", 200));
    }

    /**
     * The first open stores 7303 with its recommendation ids. After the first recommended row is
     * deleted from the phone, a second open must show the second one's title in next_article_ll.
     */
    @Test
    public void legacyArticleWhoseFirstRecommendedArticleIsNoLongerStoredShowsTheOther() throws Exception {
        Intent i = new Intent(app, HomePageNotificationDetailActivity.class).putExtra("notification_id", 7303)
                .putExtra("notification_group", 1).putExtra("notification_type", 7).putExtra("source_id", 1);
        Robolectric.buildActivity(HomePageNotificationDetailActivity.class, i).setup(); // the first read stores it and its recommended articles
        // A comma means at least two ids were stored. The string is split on commas and each part
        // parsed as an integer, so it must hold bare ids.
        assertTrue(waitFor(() -> RecommendedItemsWrapper.getInstance().getRecommendedArticle(7303).contains(",")));
        String[] ids = RecommendedItemsWrapper.getInstance().getRecommendedArticle(7303).split(",");
        // The other title is read from the phone's store before anything is deleted.
        String other = NotificationsCommon.getNotificationDetail(app, Integer.parseInt(ids[1])).getTitle();
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().delete("notification_info", "notification_id=?", new String[]{ids[0]}); // since cleared from the local store
        Activity detail = Robolectric.buildActivity(HomePageNotificationDetailActivity.class, i).setup().get();
        assertTrue("no body", waitFor(() -> OnScreen.webData(detail.getWindow().getDecorView()).contains("editorial page")));
        WebView page = findWeb(detail.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the page is drawn
        assertNotNull("no recommended article", findText(detail.findViewById(R.id.next_article_ll), other, 200));
    }

    @Test
    public void currentAffairsHomeShowsTheStandInsCards() throws Exception {
        AccountCommon.SetSelectedExamId(app, 1);
        View shown = Robolectric.buildActivity(CAHomePageActivity.class, new Intent(app, CAHomePageActivity.class)).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "Monthly digest", 200));
    }

    /**
     * Key "1" opens the current-affairs feed. Its download button must fetch the question zip and
     * store question 60001 in question_list, and a reopened feed must list that question.
     */
    @Test
    public void currentAffairsFeedIsFilledFromTheStandInsZip() throws Exception {
        Intent i = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "1").putExtra("subTypeKey", "2");
        SeparateNotificationActivity feed = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get();
        View download = feed.findViewById(R.id.btn_download);
        assertTrue("no download button", waitFor(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        assertTrue("not stored", waitFor(() -> {
            // Querying before the zip has created the table throws; the catch turns that into
            // false, so waitFor keeps polling.
            try (Cursor c = DatabaseCommon.GetQBDatabase(app).rawQuery("select q_id from question_list where q_id=60001", null)) {
                return c.getCount() == 1;
            } catch (RuntimeException notYetMade) {
                return false;
            }
        }));
        feed = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get(); // reopened
        assertNotNull(findText(feed.getWindow().getDecorView(), "Which city hosted the chess olympiad in December 2026?", 200));
    }

    /** Opens the current-affairs feed, downloads its questions and waits until they are stored; returns the feed's intent. */
    private Intent currentAffairsFeedDownloaded() throws Exception {
        // favourite() returns -1 until a relation row for 60001 exists, so waiting for 0 means the
        // question is stored and unstarred.
        Intent i = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "1").putExtra("subTypeKey", "2");
        View download = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().findViewById(R.id.btn_download);
        assertTrue(waitFor(() -> download.getVisibility() == View.VISIBLE));
        download.performClick();
        assertTrue("not stored", waitFor(() -> favourite(60001) == 0));
        return i;
    }

    /**
     * Tag 801 is linked to 60001 directly in the question-bank tables, so the Topics chip has a
     * topic to offer; the chip must open a dialog titled as the topic filter.
     */
    @Test
    public void currentAffairsTopicsChipOpensTheTopicFilter() throws Exception {
        Intent i = currentAffairsFeedDownloaded();
        DatabaseCommon.GetQBDatabase(app).execSQL("insert into tag_info (tag_id, tag_name, display_text) values (?,?,?)", new Object[]{801, "Chess", "Chess"});
        DatabaseCommon.GetQBDatabase(app).execSQL("insert into question_list_tag_relation (q_id, tag_id) values (?,?)", new Object[]{60001, 801});
        View shown = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "Which city hosted the chess olympiad in December 2026?", 200));
        clickRow(findText(shown, app.getString(R.string.topics), 0));
        assertTrue("no topic filter", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.title_topic_filter)) != null));
    }

    /**
     * Signed in, with walls on and 60001 dated 40 days back, tapping the question must show the
     * history wall, and its message must still be in place two seconds later.
     */
    @Test
    public void currentAffairsQuestionPastTheFreeDaysKeepsTheHistoryWallsMessage() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = currentAffairsFeedDownloaded();
        currentAffairsQuestionPastTheFreeDays(0);
        ListView list = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().findViewById(R.id.expandable_list_view);
        assertEquals(app.getString(R.string.ca_history_wall_alert), wallMessageAfterTapping(list));
    }

    /**
     * The starred variant reaches the question through the current-affairs section of My questions
     * (tag -10) and expects the same message.
     */
    @Test
    public void starredCurrentAffairsQuestionPastTheFreeDaysKeepsTheHistoryWallsMessageInMyQuestions() throws Exception {
        currentAffairsFeedDownloaded();
        currentAffairsQuestionPastTheFreeDays(1); // starred
        Intent mine = new Intent(app, com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class) // as My questions opens its current-affairs section
                .putExtra(IntentConstants.TAG_ID, -10).putExtra("my_question_flag", true);
        ListView list = Robolectric.buildActivity(com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class, mine).setup().get().findViewById(R.id.list);
        assertEquals(app.getString(R.string.ca_history_wall_alert), wallMessageAfterTapping(list));
    }

    /** Turns the current-affairs walls on, with a question answered today, and dates question 60001 past the 30 free days. */
    private void currentAffairsQuestionPastTheFreeDays(int favourite) {
        // commit writes synchronously, so the screen opened next reads the new value.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("master_key_for_ca_wall", 1).commit(); // as the remote config stores it
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putLong("first_time_launch", System.currentTimeMillis()).commit(); // a question answered today
        // Forty days leaves ten days over the 30 free days, so formatting in the JVM's default
        // zone, a few hours either way, cannot bring the question back inside.
        DatabaseCommon.GetQBDatabase(app).execSQL("update qc_question_relation set is_favourite=?, date_modified=? where q_id=60001", new Object[]{favourite, new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH).format(System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(40))});
    }

    /** Taps question 60001 in the list and returns the wall's message two seconds later, after its countdown's first ticks. */
    private String wallMessageAfterTapping(ListView list) throws InterruptedException {
        assertTrue("not listed", waitFor(() -> row(list, "Which city hosted the chess olympiad in December 2026?") >= 0));
        list.performItemClick(null, row(list, "Which city hosted the chess olympiad in December 2026?"), 0);
        assertTrue("no wall", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // idleFor advances the main looper's clock by two seconds and runs every task that falls
        // due, so countdown ticks posted in that time run before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert);
        return alert.getText().toString();
    }

    /**
     * The first 100 bytes of the six-month zip are left where the download writes it. Choosing the
     * fifth month in the filter must discard that partial file, fetch the zip again and list a
     * question dated in that month.
     */
    @Test
    public void aSixMonthDownloadStoppedPartWayStartsOverAndListsTheChosenMonthsQuestion() throws Exception {
        Intent i = currentAffairsFeedDownloaded();
        // the first bytes of the six-month zip, as a download stopped part way leaves them
        java.io.File part = new java.io.File(FileManager.GetDataStorageLocation(app) + "//images/question_collection/", AppConstants.sixMonthZipNameForTest);
        part.getParentFile().mkdirs();
        // The bytes are read from the zip's own URL, so the partial file matches the start of the
        // real download.
        try (java.io.InputStream in = new java.net.URL(AppConstants.getSixMonthZipUrl()).openStream()) {
            java.nio.file.Files.write(part.toPath(), in.readNBytes(100));
        }
        View shown = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "Which city hosted the chess olympiad in December 2026?", 200));
        clickRow(findText(shown, app.getString(R.string.month_filter), 0));
        assertTrue("no month filter", waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        androidx.appcompat.app.AlertDialog filter = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView months = filter.getListView();
        // The fifth row's view is built by the adapter directly, only to read its month label.
        TextView fifth = months.getAdapter().getView(4, null, months).findViewById(R.id.title); // a month that only the six-month zip holds
        JsonObject old = Store.list("articles", "ca_questions").get(5).getAsJsonObject().deepCopy();
        old.addProperty("q_id", 60007);
        old.addProperty("q_text", "Which port city opened the new container terminal?");
        // Digits, spaces and punctuation are literals in SimpleDateFormat, so the pattern keeps
        // the parsed label's year and month and fixes day 15 at 06:00, the middle of the chosen
        // month.
        old.addProperty("date_modified", new java.text.SimpleDateFormat("yyyy-MM-15 06:00:00", java.util.Locale.ENGLISH)
                .format(new java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.ENGLISH).parse(fifth.getText().toString())));
        synchronized (Store.class) {
            Store.list("articles", "ca_questions").add(old);
        }
        try {
            clickRow(fifth);
            filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the stand-in sends the whole zip again
            // 400 polls, about twenty seconds, allow for the whole zip being fetched and unpacked
            // again.
            assertNotNull("the month's question is not listed", findText(shown, "Which port city opened the new container terminal?", 400));
        } finally {
            synchronized (Store.class) {
                Store.list("articles", "ca_questions").remove(old); // the other cases' stand-in
            }
        }
    }

    @Test
    public void starredCurrentAffairsQuestionIsBackedUpAndRestoredAfterLocalDataIsCleared() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = currentAffairsFeedDownloaded();
        ActivityController<SeparateNotificationActivity> feed = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup();
        View star = findText(feed.get().getWindow().getDecorView(), "Which city hosted the chess olympiad in December 2026?", 200);
        while (star.findViewById(R.id.arrow_img) == null) star = (View) star.getParent();
        star.findViewById(R.id.arrow_img).performClick();
        // Read without waiting, so the tap must store the star before it returns.
        assertEquals(1, favourite(60001));
        feed.pause().stop().destroy(); // leaving the feed backs the stars up
        assertTrue("not backed up", waitFor(() -> {
            for (JsonElement e : BackEndStandIn.rows("practice", "saved_questions")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("customer_id").getAsInt() == 101 && o.get("q_id").getAsInt() == 60001 && o.get("is_favourite").getAsInt() == 1) return true;
            }
            return false;
        }));
        DatabaseCommon.GetQBDatabase(app).execSQL("update qc_question_relation set is_favourite=0"); // local stars cleared
        SeparateNotificationActivity reopened = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get();
        View shown = reopened.getWindow().getDecorView();
        assertNotNull(findText(shown, "Which city hosted the chess olympiad in December 2026?", 200));
        clickRow(findText(shown, app.getString(R.string.favourite), 0));
        TextView restore = reopened.findViewById(R.id.btn_download);
        // The button is the same btn_download view, now labelled with the import string.
        assertTrue("no import button", waitFor(() -> restore.getVisibility() == View.VISIBLE
                && app.getString(R.string.import_que).contentEquals(restore.getText())));
        restore.performClick();
        assertTrue("not restored", waitFor(() -> favourite(60001) == 1));
        ListView list = reopened.findViewById(R.id.expandable_list_view);
        assertTrue("not listed", waitFor(() -> list.getAdapter().getCount() == 1 // the Favourite chip's list
                && row(list, "Which city hosted the chess olympiad in December 2026?") == 0));
    }

    /**
     * The worker runs synchronously with an executor that runs tasks inline, and the first posted
     * notification's tap intent must open the supercharge page.
     */
    @Test
    public void superchargeReminderOpensTheSuperchargePage() throws Exception {
        AccountCommon.setSuperChargeVisitCount(app, 0); // the page scheduled the reminders
        // WorkerParameters are built by hand: a random id, empty input, no tags, run attempt 1,
        // Runnable::run as the executor and null for the remaining collaborators.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        new SuperChargeNotificationWorker(app, params).doWork();
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // A PendingIntent can hold several intents; the last saved one is started on top, so it
        // names the screen the tap opens.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntents()[shadowOf(posted.contentIntent).getSavedIntents().length - 1];
        assertEquals(SuperChargeModalActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * The news list must name only the stored subtypes as chips, never a raw id, must refilter
     * when the test-series chip is tapped, and for group 3 must show the empty message.
     */
    @Test
    public void legacyNewsListIsFilledFromTheStandIn() throws Exception {
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        View shown = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView();
        View row = findText(shown, "New mock test series for SBI PO 2027 released", 200);
        assertNotNull(row);
        // the chips name the stored subtypes; the chip of the rows' subtype lists them again, drawn anew
        View chips = shown.findViewById(R.id.subtype_ll);
        assertNotNull(findText(chips, "Test series", 200));
        String named = OnScreen.texts(chips); // the list's own synced rows of other types name no chip of it
        assertTrue(named, !named.contains("Exam News") && !named.contains("Job Alerts") && !named.contains("Articles"));
        // Each chip's dynamicTextView must not be all digits, which would mean an id is shown
        // where a name belongs.
        for (int c = 0; c < ((ViewGroup) chips).getChildCount(); c++) {
            assertTrue("a chip shows an id", !((TextView) ((ViewGroup) chips).getChildAt(c).findViewById(R.id.dynamicTextView)).getText().toString().matches("\\d+"));
        }
        clickRow(find(chips, "Test series"));
        // The one-element array holds the latest view found; the loop polls up to 200 times, 50 ms
        // apart, until a view with the title exists that is not the one seen before the tap.
        View[] filtered = {row};
        for (int n = 0; n < 200 && (filtered[0] == null || filtered[0] == row); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            filtered[0] = find(shown, "New mock test series for SBI PO 2027 released");
        }
        assertTrue("the chip lists none of its rows", filtered[0] != null && filtered[0] != row);
        Intent announcements = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 3); // none at the stand-in
        View none = Robolectric.buildActivity(NotificationListActivity.class, announcements).setup().get().getWindow().getDecorView();
        assertNotNull(OnScreen.texts(none), findText(none, "No updates to show yet", 200));
    }

    /**
     * Climbs from the title to the card that holds like_icon_card, taps the icon's parent, and
     * expects notification 7601 to be liked in the phone's store.
     */
    @Test
    public void likeOfANewsRowIsSavedOnThePhone() throws Exception {
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        View row = findText(Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView(),
                "New mock test series for SBI PO 2027 released", 200);
        assertNotNull(row);
        while (row.findViewById(R.id.like_icon_card) == null) row = (View) row.getParent(); // the row's card
        ((View) row.findViewById(R.id.like_icon_card).getParent()).performClick(); // its like
        assertTrue("the like is not saved", waitFor(() -> liked(7601) == 1));
    }

    @Test
    public void questionIsLoadedWithItsAnswersAndTakesANewAnswer() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, CommunityQuestionActivity.class).putExtra("ask_answer_q_id", 902);
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get();
        assertEquals("Loading the question…", ((TextView) question.findViewById(R.id.loadingTextHomepage)).getText().toString()); // the loader's word
        View shown = question.getWindow().getDecorView();
        assertNotNull(findText(shown, "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        assertNotNull(findInList(question.findViewById(R.id.answer_list_view), "Only the computer module was added; the rest is the same."));
        ((TextView) outsideLists(question.getWindow().getDecorView(), R.id.post_answer_text)).setText("The descriptive paper now carries 100 marks.");
        outsideLists(question.getWindow().getDecorView(), R.id.submit_answer).performClick();
        assertTrue(waitFor(() -> count("community_answers", "r_text", "The descriptive paper now carries 100 marks.") == 1));
        question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get(); // reopened
        assertNotNull(findText(question.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        assertNotNull(findInList(question.findViewById(R.id.answer_list_view), "The descriptive paper now carries 100 marks."));
    }

    /**
     * Back with the answer box open must hide both the soft keyboard and the answer layout.
     */
    @Test
    public void answerBoxClosedWithBackHidesTheKeyboard() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, CommunityQuestionActivity.class).putExtra("ask_answer_q_id", 902);
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        outsideLists(question.getWindow().getDecorView(), R.id.cardAnswerView).performClick(); // Answer: the box opens
        android.view.inputmethod.InputMethodManager keyboard = app.getSystemService(android.view.inputmethod.InputMethodManager.class);
        keyboard.showSoftInput(outsideLists(question.getWindow().getDecorView(), R.id.post_answer_text), 0); // with the keyboard, as on a phone
        question.onBackPressed();
        assertTrue("the keyboard stays open", !shadowOf(keyboard).isSoftInputVisible());
        assertEquals(View.GONE, question.findViewById(R.id.answer_post_layout).getVisibility());
    }

    /**
     * newIntent delivers a second question to the same activity, which must then list that
     * question's answer instead.
     */
    @Test
    public void questionScreenOpenedAgainForAnotherQuestionShowsThatQuestionsAnswers() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, CommunityQuestionActivity.class).putExtra("ask_answer_q_id", 902);
        ActivityController<CommunityQuestionActivity> screen = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup();
        assertNotNull(findInList(screen.get().findViewById(R.id.answer_list_view), "Only the computer module was added; the rest is the same."));
        screen.newIntent(new Intent(app, CommunityQuestionActivity.class).putExtra("ask_answer_q_id", 901)); // a notification of another question
        assertNotNull("the other question's answer is not shown",
                findInList(screen.get().findViewById(R.id.answer_list_view), "Start with a good reasoning book and solve the last five years' papers."));
    }

    /**
     * Signed in as 102, after a first load and a refresh, tabs 0, 1 and 2 must show an asked, a
     * liked and an answered question. Customer 101 must then see the empty message on the first
     * tab.
     */
    @Test
    public void myQuestionsListTheUsersAskedLikedAndAnsweredQuestionsFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, new Intent(app, MyCommunityActivity.class)).setup().get();
        androidx.viewpager.widget.ViewPager tabs = mine.findViewById(R.id.pager);
        assertTrue("first load", waitFor(() -> tabs.getVisibility() == View.VISIBLE)); // the phone's (empty) store is shown
        shadowOf(mine).clickMenuItem(R.id.sync_now_test_series); // refreshed once, on the same screen
        assertTrue("refresh", waitFor(() -> tabs.getVisibility() == View.VISIBLE));
        String[] asked = {storedQuestion(903).get("q_text").getAsString(), // as asked, or as edited (short enough to show whole)
                "Is the SSC CGL tier 2 syllabus changed for 2027?", "Which books help most for the IBPS PO mains?"}; // liked, answered
        for (int tab = 0; tab < asked.length; tab++) {
            // instantiateItem returns each tab's fragment without switching tabs.
            View page = ((androidx.fragment.app.Fragment) tabs.getAdapter().instantiateItem(tabs, tab)).getView();
            assertNotNull("tab " + tab, findText(page, asked[tab], 200));
        }
        signIn(101, "tok-101-a"); // Asha has asked, liked and answered nothing
        MyCommunityActivity hers = Robolectric.buildActivity(MyCommunityActivity.class, new Intent(app, MyCommunityActivity.class)).setup().get();
        androidx.viewpager.widget.ViewPager herTabs = hers.findViewById(R.id.pager);
        assertTrue("her first load", waitFor(() -> herTabs.getVisibility() == View.VISIBLE));
        View empty = ((androidx.fragment.app.Fragment) herTabs.getAdapter().instantiateItem(herTabs, 0)).getView();
        assertTrue(OnScreen.texts(empty), OnScreen.texts(empty).contains("No questions here yet\nQuestions you ask, like or answer will show up here."));
    }

    /**
     * From the home screen, the Exam news list must hold news only; a home card row opens its
     * article, which reads aloud and whose tag chip opens news sharing that tag. The list's first
     * row must show a next-article card naming another news item.
     */
    @Test
    public void homeExamNewsRowOpensItsArticleAndItsTagsOpenTheirNews() throws Exception {
        AccountCommon.SetSelectedExamId(app, 1);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        assertTrue(waitFor(() -> find(home.getWindow().getDecorView(), "Exam news") != null));
        clickRow(find((View) find(home.getWindow().getDecorView(), "Exam news").getParent(), "See all")); // the Exam News list
        SeparateNotificationActivity list = Robolectric.buildActivity(SeparateNotificationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View news = list.getWindow().getDecorView();
        assertNotNull(findText(news, "IBPS PO mains result declared", 200)); // the news are stored
        assertNull("an article among the news", find(news, "How to plan the last month before prelims"));
        clickRow(find(home.getWindow().getDecorView(), "SSC CGL 2027 notification released")); // a row of the home's Exam news card
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue("no body", waitFor(() -> OnScreen.webData(article.getWindow().getDecorView()).contains("Forms open on 2 January")));
        // The play tap starts an activity for a result; the shadow returns RESULT_OK to it, after
        // which the text-to-speech service must be started with the article's title.
        article.findViewById(R.id.playAudioBtn).performClick(); // read aloud, once the speech data is checked
        shadowOf(article).receiveResult(shadowOf(article).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Searches every started service for TTSService; a service intent without a component is
        // skipped.
        Intent reading = shadowOf(app).getAllStartedServices().stream().filter(s -> s.getComponent() != null
                && com.ixsano.services.TTSService.class.getName().equals(s.getComponent().getClassName())).findFirst().orElse(null);
        assertNotNull("not read aloud", reading);
        assertEquals("SSC CGL 2027 notification released", reading.getStringExtra("notification_title"));
        WebView page = findWeb(article.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the page is drawn
        ViewGroup chips = article.findViewById(R.id.hashTagLayout);
        clickRow(findText(chips, "Recruitment", 40)); // a tag of the article
        Activity tagged = Robolectric.buildActivity(SeparateNotificationActivityForTags.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertNotNull(findText(tagged.getWindow().getDecorView(), "IBPS PO mains result declared", 200)); // news sharing the tag
        assertNull("news of another tag", find(tagged.getWindow().getDecorView(), "RRB NTPC exam city slip out"));
        assertNotNull("the tag's title", find(tagged.getWindow().getDecorView(), "Recruitment"));
        ListView rows = list.findViewById(R.id.expandable_list_view);
        // Position 0 is the newest news item, and its article must show a next-article card.
        rows.performItemClick(null, 0, 0); // the newest news, the list's first row
        Activity newest = Robolectric.buildActivity(NotificationWebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        androidx.viewpager.widget.ViewPager pager = newest.findViewById(R.id.pager);
        View shown = shownPage(pager);
        assertNotNull("no next-article card on the newest news", findText(shown.findViewById(R.id.next_article_ll), "IBPS PO mains result declared", 100));
    }

    @Test
    public void askedQuestionIsStoredAtTheStandInAndOpened() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 1);
        // Exam instance 4 is saved so the ask flow can offer it; the stored question must then
        // carry upcoming_exam_id "4".
        CommonDataWrapper.getInstance().saveUpcomingExam(new Gson().fromJson( // loaded by the app before
                "{\"upcomingExams\":{\"4\":{\"examTypeId\":1,\"examInstanceId\":4,\"examInstanceName\":\"IBPS PO 2027\"}}}", UpcomingExamsData.class), false);
        new SendToCommunityApi(app).syncCommunityCategoryList(); // as the background sync does
        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup();
        androidx.viewpager.widget.ViewPager tabs = home.get().findViewById(R.id.viewpager);
        int discuss = 0;
        while (!(((com.ixsano.utils.BottomBarAdapter) tabs.getAdapter()).getItem(discuss) instanceof HomepageTabCommunityFragment)) discuss++;
        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) home.get().findViewById(R.id.bottom_navigation)).setCurrentItem(discuss);
        ShadowLooper.idleMainLooper();
        View fab = home.get().findViewById(R.id.ask_fab_btn);
        assertTrue("no Ask button", fab.isShown());
        fab.performClick();
        AskQuestionByCategoryActivity ask = Robolectric.buildActivity(AskQuestionByCategoryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View shown = ask.getWindow().getDecorView();
        // Submitting with nothing typed must only show the please-type toast.
        ask.findViewById(R.id.submit_id).performClick(); // nothing typed yet
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.please_type), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.edit_box_question_text)).setText("Is negative marking applied in the SBI clerk prelims?");
        ask.findViewById(R.id.submit_id).performClick();
        tapRow(findText(shown, "IBPS PO 2027", 40));
        // The short sleep and idle let the next step's list be added before it is searched; the
        // last child of fragment_container is taken as that list.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        ViewGroup steps = ask.findViewById(R.id.fragment_container);
        tapRow(findInList((RecyclerView) steps.getChildAt(steps.getChildCount() - 1), "Syllabus and pattern"));
        // peek leaves the intent in place for getNextStartedActivity below.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityQuestionActivity.class.getName(), next.getComponent().getClassName());
        JsonObject stored = storedQuestion("Is negative marking applied in the SBI clerk prelims?");
        assertEquals(stored.get("q_id").getAsInt(), next.getIntExtra(IntentConstants.ASK_ANSWER_Q_ID, -1));
        assertEquals("4", stored.get("upcoming_exam_id").getAsString());
        assertEquals(102, stored.get("q_category_id").getAsInt());
        home.pause().resume(); // back on the Discuss tab
        View feed = home.get().getWindow().getDecorView();
        assertTrue("not in the feed", waitFor(() -> {
            // Measuring and laying out the whole window at 1080 by 1920 on each poll makes the
            // feed's lists place their rows, since find only searches views that exist as
            // children.
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 1920);
            return find(feed, "Is negative marking applied in the SBI clerk prelims?") != null;
        }));
    }

    @Test
    public void editedQuestionIsStoredAtTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class,
                new Intent(app, CommunityQuestionActivity.class).putExtra(IntentConstants.ASK_ANSWER_Q_ID, 903)).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "How many hours a day should I give to current affairs?", 200));
        question.findViewById(R.id.question_hide_option).performClick();
        choosePopupItem("Edit");
        confirm();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AskQuestionByCategoryActivity.class.getName(), next.getComponent().getClassName());
        AskQuestionByCategoryActivity edit = Robolectric.buildActivity(AskQuestionByCategoryActivity.class, next).setup().get();
        ((TextView) edit.findViewById(R.id.edit_box_question_text)).setText("How many hours a day should current affairs get before the mains?");
        edit.findViewById(R.id.submit_id).performClick();
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("How many hours a day should current affairs get before the mains?", storedQuestion(903).get("q_text").getAsString());
    }

    @Test
    public void likeBookmarkAndReportOfAQuestionAreStoredAtTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class,
                new Intent(app, CommunityQuestionActivity.class).putExtra(IntentConstants.ASK_ANSWER_Q_ID, 901)).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "Which books help most for the IBPS PO mains?", 200));
        question.findViewById(R.id.cardLikeView).performClick();
        assertTrue("like", waitFor(() -> rated(101, "q", 901)));
        question.findViewById(R.id.bookmark_img).performClick();
        assertTrue("bookmark", waitFor(() -> stored("likes", 101, 901, 9)));
        question.findViewById(R.id.question_hide_option).performClick();
        choosePopupItem("Report abuse");
        confirm();
        assertTrue("report", waitFor(() -> reported(101, "q", 901)));
        // The toast's text is the failure message, showing which toast came last.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                waitFor(() -> "Question reported".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The badge is read from a fresh videos screen before and after question 905 is bookmarked,
     * and must grow by exactly one.
     */
    @Test
    public void bookmarkOfAQuestionAddsOneToTheBookmarkBadge() throws Exception {
        signIn(101, "tok-101-a");
        Intent videos = new Intent(app, YoutubeVideosActivity.class); // a screen with the bookmark badge
        int before = badge(Robolectric.buildActivity(YoutubeVideosActivity.class, videos).setup().get());
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class,
                new Intent(app, CommunityQuestionActivity.class).putExtra(IntentConstants.ASK_ANSWER_Q_ID, 905)).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "What cut-off should I aim for in SSC CGL tier 1?", 200));
        question.findViewById(R.id.bookmark_img).performClick();
        assertTrue(waitFor(() -> stored("likes", 101, 905, 9)));
        assertEquals(before + 1, badge(Robolectric.buildActivity(YoutubeVideosActivity.class, videos).setup().get()));
    }

    /**
     * Signed in as 102, another user's answer offers Copy; the user's own answer offers Copy and,
     * on a second long-press, Delete. The clipboard must end up holding the own answer's text.
     */
    @Test
    public void eachLongPressedAnswerShowsItsActions() throws Exception {
        signIn(102, "tok-102-a"); // who wrote 5003 of question 901, not 5001
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class,
                new Intent(app, CommunityQuestionActivity.class).putExtra(IntentConstants.ASK_ANSWER_Q_ID, 901)).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "Which books help most for the IBPS PO mains?", 200));
        String mine = "Read the economy chapters twice; most mains questions come from there.";
        View other = rowOf(findInList(question.findViewById(R.id.answer_list_view), "Start with a good reasoning book and solve the last five years' papers."));
        other.findViewById(R.id.homepageCommunityListAnswerItemCardView).performLongClick();
        clickRow(findText(other, "Copy", 20));
        View own = rowOf(findInList(question.findViewById(R.id.answer_list_view), mine));
        own.findViewById(R.id.homepageCommunityListAnswerItemCardView).performLongClick(); // another answer
        clickRow(findText(own, "Copy", 20));
        assertEquals(mine, String.valueOf(((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText()));
        own.findViewById(R.id.homepageCommunityListAnswerItemCardView).performLongClick(); // the same answer again
        assertNotNull(findText(own, "Delete", 20));
    }

    @Test
    public void likeReportAndDeleteOfAnswersAreStoredAtTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        Intent i = new Intent(app, CommunityQuestionActivity.class).putExtra(IntentConstants.ASK_ANSWER_Q_ID, 902);
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get();
        assertNotNull(findText(question.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        ((TextView) outsideLists(question.getWindow().getDecorView(), R.id.post_answer_text)).setText("Practise the typing test as well.");
        outsideLists(question.getWindow().getDecorView(), R.id.submit_answer).performClick();
        assertTrue(waitFor(() -> count("community_answers", "r_text", "Practise the typing test as well.") == 1));
        question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get(); // reopened
        assertNotNull(findText(question.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        View others = rowOf(findInList(question.findViewById(R.id.answer_list_view), "Only the computer module was added; the rest is the same."));
        others.findViewById(R.id.cardLikeViewAnswer).performClick();
        assertTrue("like", waitFor(() -> rated(102, "a", 5002)));
        others = rowOf(findInList(question.findViewById(R.id.answer_list_view), "Only the computer module was added; the rest is the same."));
        others.findViewById(R.id.homepageCommunityListAnswerItemCardView).performLongClick();
        clickRow(findText(others, "Report", 20));
        assertTrue("report", waitFor(() -> reported(102, "a", 5002)));
        assertTrue(waitFor(() -> "Answer reported".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get(); // reopened
        assertNotNull(findText(question.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        View mine = rowOf(findInList(question.findViewById(R.id.answer_list_view), "Practise the typing test as well."));
        mine.findViewById(R.id.homepageCommunityListAnswerItemCardView).performLongClick();
        clickRow(findText(mine, "Delete", 20));
        confirm();
        assertTrue("delete", waitFor(() -> storedAnswer("Practise the typing test as well.").get("is_delete").getAsInt() == 1));
    }

    @Test
    public void groupQuestionIsFollowedAndUnfollowedAtTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        // The sync fills the phone's store so the group screen has question 902 to list.
        new SendToCommunityApi(app).SyncAskedQuestionsByCategoryAndExam(null, "latestAskQuestion", "6", null); // the Discuss feed's sync
        Intent i = new Intent(app, CommunityGroupActivity.class).putExtra(IntentConstants.GROUP_NAME, "SSC exams").putExtra(IntentConstants.GROUP_ID, 6);
        CommunityGroupActivity group = Robolectric.buildActivity(CommunityGroupActivity.class, i).setup().get();
        // rowOf climbs to the question's card, and optionsOf takes the card's first clickable
        // image as its options button.
        View card = rowOf(findText(group.getWindow().getDecorView(), "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        optionsOf(card).performClick();
        choosePopupItem(app.getString(R.string.follow_question));
        confirm();
        assertTrue("follow", waitFor(() -> followed(101, 902)));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing())); // the app has the answer too
        optionsOf(card).performClick();
        choosePopupItem(app.getString(R.string.unfollow_question));
        confirm();
        assertTrue("unfollow", waitFor(() -> !followed(101, 902)));
    }

    /**
     * Covers the notification centre: a pushed news item and an offer are both listed; the Offers
     * chip narrows the list to one; tapping the offer opens its action and marks it read; a left
     * swipe deletes it and UNDO brings it back.
     */
    @Test
    public void notificationCentreFiltersMarksReadDeletesWithUndoAndOpensTheAction() throws Exception {
        signIn(101, "tok-101-a");
        // The push goes straight to the receiver service's onMessageReceived, with the
        // notification's JSON as the "body" data field.
        Robolectric.buildService(com.ixsano.services.FCMRecieverService.class).create().get().onMessageReceived( // a news push, no expiry
                new com.google.firebase.messaging.RemoteMessage.Builder("to@fcm").addData("body", "{\"notification_type\":5,\"notification_key\":\"3\","
                        + "\"notification_language_id\":1,\"notification_setting_group\":1,\"notification_id\":7101,\"notification_expiry\":\"0\",\"notification_modified\":\"2026-12-14 09:00:00\","
                        + "\"notification_title\":\"SSC CGL 2027 notification released\",\"notification_summary\":\"Forms open on 2 January\"}").build());
        // Adds the offer through NotificationCenterCommon, with its button text and action url.
        new NotificationCenterCommon(app).handleNotificationsForCenter("Test series at half price", NotificationCenterConstants.OfferNotificationType,
                DateTimeHelper.getCurrentDateTime(), "Two days left", 0, 1, "", "", "", "Buy", "inapp://examplesite.example/store", 1);
        NotificationCenterActivity page = Robolectric.buildActivity(NotificationCenterActivity.class, new Intent(app, NotificationCenterActivity.class)).setup().get();
        View shown = page.getWindow().getDecorView();
        String news = "SSC CGL 2027 notification released. Forms open on 2 January", offers = "Test series at half price. Two days left";
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertNotNull(findInList(rows, news));
        assertNotNull(findInList(rows, offers));
        String chips = OnScreen.texts(page.findViewById(R.id.dynamicLytFilter));
        assertTrue(chips, chips.contains("Offers\n") && !chips.contains("Answered") && !chips.contains("See questions")); // a chip is its word
        clickRow(findText(shown, "Offers", 0));
        // Under Offers only the single offer remains.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        assertNotNull(findInList(rows, offers));
        // The offer's row id is read from the table so its is_read and is_deleted flags can be
        // checked after each step.
        int offer = centreRow("Test series at half price");
        clickRow(findInList(rows, offers));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("inapp://examplesite.example/store", next.getDataString());
        assertTrue("read", waitFor(() -> centreFlag(offer, "is_read") == 1));
        // ItemTouchHelper attaches itself as an item decoration, so the last decoration is taken
        // as the swipe helper; its private mCallback is read by reflection to call onSwiped as a
        // left swipe would.
        ItemTouchHelper swipe = (ItemTouchHelper) rows.getItemDecorationAt(rows.getItemDecorationCount() - 1);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(swipe)).onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertTrue("deleted", waitFor(() -> centreFlag(offer, "is_deleted") == 1));
        clickRow(findText(shown, "UNDO", 20));
        assertTrue("undone", waitFor(() -> centreFlag(offer, "is_deleted") == 0));
    }

    /**
     * Under the content chip the next page must bring the 5 remaining entries, 55 in all; 56 would
     * mean the offer was paged in as well.
     */
    @Test
    public void notificationCentreFilterKeepsItsTypeOnTheNextPage() throws Exception {
        NotificationCenterActivity page = centreOfMoreThanAPage();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        chooseChip(page, app.getString(R.string.content));
        assertTrue("no next page", waitFor(() -> {
            rows.scrollBy(0, 100000); // to the end of the list
            return rows.getAdapter().getItemCount() > 50;
        }));
        assertEquals("an offer among the content", 55, rows.getAdapter().getItemCount());
    }

    /**
     * Repeated scrolling at the end while the page loads must not load it twice: 50 plus 6 rows
     * makes 56 in all.
     */
    @Test
    public void notificationCentreNextPageIsListedOnceWhileTheUserKeepsScrollingAtTheEnd() throws Exception {
        NotificationCenterActivity page = centreOfMoreThanAPage();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        for (int n = 0; n < 3; n++) { // at the end, a little up and down to the end again while the page loads
            rows.scrollBy(0, 100000);
            rows.scrollBy(0, -10);
        }
        rows.scrollBy(0, 100000);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() > 50 && page.findViewById(R.id.bottomProgressBar).getVisibility() == View.GONE));
        // A pause and an idle after the spinner hides let a late second load land, so the count
        // would catch any duplicate.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("a row listed twice", 56, rows.getAdapter().getItemCount());
    }

    /**
     * After the content list has reached its end (the second scroll loads nothing more), switching
     * to All must still page beyond 50.
     */
    @Test
    public void notificationCentreListChosenAfterAnotherListEndedStillLoadsItsNextPage() throws Exception {
        NotificationCenterActivity page = centreOfMoreThanAPage();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        chooseChip(page, app.getString(R.string.content));
        for (int n = 0; n < 2; n++) { // to the end of the content's next page, and to the end again: nothing more
            rows.scrollBy(0, 100000);
            assertTrue(waitFor(() -> page.findViewById(R.id.bottomProgressBar).getVisibility() == View.GONE));
        }
        chooseChip(page, app.getString(R.string.all));
        assertTrue("no next page", waitFor(() -> {
            rows.scrollBy(0, 100000); // to the end of the list
            return rows.getAdapter().getItemCount() > 50;
        }));
    }

    /**
     * The filter screen must show its MONTH and FAVOURITE labels, and the user notification list
     * must show its empty view.
     */
    @Test
    public void filterAndUserNotificationScreensOpenWithTheirExtras() throws Exception {
        View filter = Robolectric.buildActivity(NotificationFilterActivity.class, new Intent(app, NotificationFilterActivity.class)).setup().get().getWindow().getDecorView();
        assertNotNull(findText(filter, "MONTH", 100));
        assertNotNull(findText(filter, "FAVOURITE", 0));
        UserNotificationListActivity list = Robolectric.buildActivity(UserNotificationListActivity.class, new Intent(app, UserNotificationListActivity.class)).setup().get();
        View empty = list.findViewById(R.id.noResultsTextHomepage);
        assertTrue("no empty announcement list", waitFor(() -> empty.getVisibility() == View.VISIBLE));
    }

    /**
     * Writes the token and customer id with commit, which is synchronous, so screens built next
     * read the signed-in user; calling again replaces the previous user.
     */
    private void signIn(int customerId, String token) {
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.TokenId, token)
                .putInt(LoginConstants.CustomerId, customerId).commit();
    }

    /**
     * Takes alternating keys and values. Each key must be a String, and each value is stored in
     * its String.valueOf form; an odd number of arguments fails with an array index error on the
     * last key.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /** the position of the list's row (as its adapter draws it) that shows the text, or -1 */
    private static int row(ListView list, String text) {
        // getView with a null convertView builds a new view for each position, so rows off screen
        // are checked too; with no adapter the result is -1.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
            if (find(list.getAdapter().getView(p, null, list), text) != null) return p;
        }
        return -1;
    }

    /**
     * is_favourite of the question's relation row, or -1 when no row exists yet.
     */
    private int favourite(int questionId) {
        try (Cursor c = DatabaseCommon.GetQBDatabase(app).rawQuery("select is_favourite from qc_question_relation where q_id=?", new String[]{String.valueOf(questionId)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private static boolean stored(String list, int customer, int item, int type) {
        for (JsonElement e : BackEndStandIn.rows("articles", list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == customer && o.get("item_id").getAsInt() == item && o.get("item_type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    private static int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : BackEndStandIn.rows("articles", list)) {
            n += value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Selects each tab whose text or custom view shows the title, so with several matches the last
     * one stays selected; the idle then runs the selection's handlers. With no match nothing is
     * selected, and the caller's next assertion fails.
     */
    private static void selectTab(View tabs, String title) {
        TabLayout layout = (TabLayout) tabs;
        for (int t = 0; t < layout.getTabCount(); t++) {
            View custom = layout.getTabAt(t).getCustomView();
            if (title.equals(String.valueOf(layout.getTabAt(t).getText())) || (custom != null && find(custom, title) != null)) {
                layout.getTabAt(t).select();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Given an Integer, matches q_id, which is boxed for equals; given a String, matches q_text.
     * Returns null when no row matches.
     */
    private static JsonObject storedQuestion(Object idOrText) {
        for (JsonElement e : BackEndStandIn.rows("articles", "community_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (idOrText.equals(q.get("q_id").getAsInt()) || idOrText.equals(q.get("q_text").getAsString())) return q;
        }
        return null;
    }

    private static JsonObject storedAnswer(String text) {
        for (JsonElement e : BackEndStandIn.rows("articles", "community_answers")) {
            if (text.equals(e.getAsJsonObject().get("r_text").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean rated(int customer, String kind, int id) {
        return marked("community_ratings", customer, kind, id);
    }

    private static boolean reported(int customer, String kind, int id) {
        return marked("community_reports", customer, kind, id);
    }

    /**
     * Shared by rated and reported: true when the list has a row for the customer, the kind ("q"
     * or "a" in these cases) and the id.
     */
    private static boolean marked(String list, int customer, String kind, int id) {
        for (JsonElement e : BackEndStandIn.rows("articles", list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == customer && o.get("kind").getAsString().equals(kind) && o.get("id").getAsInt() == id) return true;
        }
        return false;
    }

    /**
     * A row's presence means followed, so unfollowing must remove the row for the unfollow wait to
     * succeed.
     */
    private static boolean followed(int customer, int questionId) {
        for (JsonElement e : BackEndStandIn.rows("articles", "community_follows")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == customer && o.get("q_id").getAsInt() == questionId) return true;
        }
        return false;
    }

    /**
     * is_read of the first row with that title, or -1 when there is none.
     */
    private int readMark(String title) {
        try (Cursor c = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase().rawQuery(
                "select is_read from notification_info where notification_title=?", new String[]{title})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /**
     * notification_is_already_liked of that row, or -1 when there is none.
     */
    private int liked(int notificationId) {
        try (Cursor c = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase().rawQuery(
                "select notification_is_already_liked from notification_info where notification_id=?", new String[]{String.valueOf(notificationId)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** the toolbar's bookmark badge of the screen, 0 when hidden */
    private static int badge(Activity screen) {
        // Idles first so the badge shows any count posted to the main thread; a visible text that
        // is not a number makes parseInt throw.
        ShadowLooper.idleMainLooper();
        TextView count = screen.findViewById(R.id.notif_count);
        return count.getVisibility() == View.VISIBLE ? Integer.parseInt(count.getText().toString()) : 0;
    }

    /** the notification centre of a signed-in user with one offer and more than a page (50) of content, its first page shown */
    private NotificationCenterActivity centreOfMoreThanAPage() throws Exception {
        // One offer plus 55 content entries makes 56 rows, of which the first page shows 50; the
        // table is emptied first so only these count.
        signIn(101, "tok-101-a");
        DatabaseCommon.GetLocalContentCommonDatabase(app).getWritableDatabase().delete("notification_center_data", null, null); // none from earlier pushes
        NotificationCenterCommon centre = new NotificationCenterCommon(app);
        centre.handleNotificationsForCenter("Test series at half price", NotificationCenterConstants.OfferNotificationType,
                DateTimeHelper.getCurrentDateTime(), "Two days left", 0, 1, "", "", "", "Buy", "inapp://examplesite.example/store", 1);
        for (int n = 1; n <= 55; n++) {
            centre.handleNotificationsForCenter("Daily quiz " + n, NotificationCenterConstants.ContentNotificationType,
                    DateTimeHelper.getCurrentDateTime(), "Ten questions", 0, 0, "", "", "", "", "", 1);
        }
        NotificationCenterActivity page = Robolectric.buildActivity(NotificationCenterActivity.class, new Intent(app, NotificationCenterActivity.class)).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 50));
        return page;
    }

    /** taps the filter chip and waits for its first page */
    private static void chooseChip(NotificationCenterActivity page, String chip) throws Exception {
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The wait needs an adapter different from the earlier one, showing the chip's own list
        // has replaced the old list with a full first page of 50.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        clickRow(findText(page.findViewById(R.id.dynamicLytFilter), chip, 0));
        assertTrue(chip, waitFor(() -> rows.getAdapter() != before && rows.getAdapter().getItemCount() == 50));
    }

    /**
     * notif_id of the entry with that title, or -1 when there is none.
     */
    private int centreRow(String title) {
        try (Cursor c = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase().rawQuery(
                "select notif_id from notification_center_data where title=?", new String[]{title})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private int centreFlag(int id, String column) {
        // The column name is joined into the query text, since only values can be bound; callers
        // pass is_read or is_deleted.
        try (Cursor c = DatabaseCommon.GetLocalContentCommonDatabase(app).getReadableDatabase().rawQuery(
                "select " + column + " from notification_center_data where notif_id=?", new String[]{String.valueOf(id)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** the menu item of the popup just shown, chosen as a tap would */
    private void choosePopupItem(String title) {
        // Idles so the popup is shown, then compares each adapter item's MenuItem title and clicks
        // the first match by position, idling again for its handler; with no match it throws
        // AssertionError.
        ShadowLooper.idleMainLooper();
        ListView list = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (title.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(p)).getTitle()))) {
                list.performItemClick(null, p, p);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Climbs from the view to the nearest ancestor with a click listener, clicks it and idles the
     * main looper; a null view fails the assertion first.
     */
    private static void clickRow(View row) {
        assertNotNull(row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** the view of the page that the pager shows */
    private static View shownPage(androidx.viewpager.widget.ViewPager pager) {
        // Asks the adapter for the current position's fragment and returns its view, so the
        // adapter's items must be fragments.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** the list row (child of a list or of a drawn column) that holds the view */
    private static View rowOf(View text) {
        // Climbs until the parent is a RecyclerView or the view with id questionListDynamicLyt,
        // and returns the child directly inside it.
        assertNotNull(text);
        while (!(text.getParent() instanceof RecyclerView) && ((View) text.getParent()).getId() != R.id.questionListDynamicLyt) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** the screen's own view of that id, not a list row's */
    private static View outsideLists(View view, int id) {
        // Depth-first search that does not enter a RecyclerView, so views inside its rows are
        // never returned.
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = outsideLists(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** the card's options button (the one tappable image of the card) */
    private static View optionsOf(View view) {
        // Returns the first clickable ImageView found depth-first, or null.
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = optionsOf(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** a chooser row: its tap area lies beside its name */
    private static void tapRow(View name) {
        // Clicks the select_sub_id view found under the name's parent.
        assertNotNull(name);
        ((View) name.getParent()).findViewById(R.id.select_sub_id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Up to 100 rounds: each scrolls to every position in turn so the RecyclerView binds it,
     * idles, and searches the list, then sleeps 100 ms for late data. That is about ten seconds of
     * sleeping before it returns null.
     */
    private static View findInList(RecyclerView list, String text) throws InterruptedException {
        for (int n = 0; n < 100; n++) {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                ShadowLooper.idleMainLooper();
                View found = find(list, text);
                if (found != null) return found;
            }
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    /**
     * Clicks the positive button of the latest AlertDialog and idles so its handler runs.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first WebView found, or null.
     */
    private static WebView findWeb(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWeb(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** polls (up to 10 s) the loader threads' result */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks, then sleeps 50 ms and idles the main looper, up to 200 times; the last check's
        // result is returned, so a condition that turns true on the final idle still passes.
        for (int n = 0; n < 200 && !holds(done); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return holds(done);
    }

    /** false while the stand-in is still writing the list read */
    private static boolean holds(BooleanSupplier done) {
        // Only ConcurrentModificationException is caught; any other exception from the check
        // propagates and fails the case.
        try {
            return done.getAsBoolean();
        } catch (java.util.ConcurrentModificationException writing) {
            return false;
        }
    }

    /**
     * tries counts extra polls, 50 ms apart with an idle before each look: 0 means one immediate
     * look, and 200 allows about ten seconds. Returns null when the text never showed.
     */
    private static View findText(View root, String wanted, int tries) throws InterruptedException {
        View[] found = {find(root, wanted)};
        for (int n = 0; n < tries && found[0] == null; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            found[0] = find(root, wanted);
        }
        return found[0];
    }

    /**
     * Skips any view that is not VISIBLE along with its children; a TextView matches when its
     * trimmed text equals wanted exactly, and children are searched in order with the first match
     * returned.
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
