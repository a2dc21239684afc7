/*
 * Robolectric tests that follow web links as Android would and check which screen each link opens
 * and what that screen then shows. follow() resolves a browsable VIEW intent, requires
 * CustomDeepLinkHandler as the target, runs it and returns the intent it started. open() builds
 * and runs a screen, and shownOnce() polls its text until an expected string appears. Every test
 * shares the signed-in account and preferences written before it and the application's queue of
 * started activities. That queue is cleared before each launch, so the next entry read from it is
 * the one the latest link caused.
 */
package com.ixsano.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixsano.BackEndStandIn;
import com.ixsano.api.SendToNewApi;
import com.ixsano.OnScreen;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CustomDeepLinkHandler;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity;
import com.ixsano.modules.mocktests.fragments.MyMockTestsFragment;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.notification.NotificationListActivity;
import com.ixsano.modules.performance.PerformanceActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.mocktests.SyncTestResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Links the manifest claims, opened as Android opens a link: through CustomDeepLinkHandler to their screens with their ids. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest {

    /**
     * Runs before every test and leaves a signed-in customer with language medium 1 and exam 1
     * selected, so link handlers that need an account or exam find one.
     */
    @Before
    public void signedInAsAsha() {
        // Called before any preference or account write, so every later step in the test runs with
        // BackEndStandIn already up.
        BackEndStandIn.up();
        com.ixsano.model.data.UserProfile profile = new com.ixsano.model.data.UserProfile();
        profile.CustomerId = 101;
        profile.Name = "Asha Verma";
        profile.EmailId = "asha@example.com";
        profile.TokenId = "tok-101-a";
        profile.ContactNum = "9876500001";
        // Stores the profile built above for the application; the empty string and "0" are passed
        // through as they stand.
        AccountCommon.UpdateUserDetails(RuntimeEnvironment.getApplication(), profile, "", "0");
        AccountCommon.markOnboardingComplete();
        // commit() writes synchronously, so the language and exam values are readable by the very
        // next screen the test opens, unlike apply().
        RuntimeEnvironment.getApplication().getSharedPreferences("Account_preferences", 0).edit()
                .putInt("Lang_Medium_type", 1).putInt(AccountCommon.SelectedExamId, 1).commit();
    }

    /** Resolves the link as Android does, runs the screen it resolves to, and returns what that screen starts. */
    private static Intent follow(String link) {
        // CATEGORY_BROWSABLE is added because a browser adds it, and only activities that declare
        // it can receive the link this way.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0 the package manager returns its single best match, or null when no activity
        // claims the link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull(link, target);
        // Fails when the link is claimed by anything other than the central handler, so a screen
        // cannot take a link directly past it.
        assertEquals(link, CustomDeepLinkHandler.class.getName(), target.activityInfo.name);
        // Empties the started-activity queue so the intent read afterwards can only be the one
        // this handler started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setClassName turns the implicit intent into an explicit one aimed at the resolved
        // handler, keeping the data and category unchanged.
        open(CustomDeepLinkHandler.class, view.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
        // getNextStartedActivity removes and returns the oldest started intent, or null when the
        // handler started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the handler opened nothing for " + link, next);
        return next;
    }

    /**
     * setup() takes the activity through create, start, resume and becoming visible. Idling the
     * main looper then runs any work the screen posted during those steps before the caller
     * inspects it.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Waits until the screen's collected text contains the wanted string, then returns a fresh
     * read of all text, so assertions see everything shown at that moment rather than the single
     * match.
     */
    private static String shownOnce(Activity screen, String wanted) {
        OnScreen.waitFor(() -> OnScreen.texts(screen.getWindow().getDecorView()).contains(wanted));
        return OnScreen.texts(screen.getWindow().getDecorView());
    }

    /**
     * Both the my-tests and mock-tests paths must start HostActivity, and its first attached
     * fragment must be the mock-tests list; an empty fragment list fails on get(0).
     */
    @Test
    public void myTestsLinksHostTheMyMockTestsList() {
        for (String link : new String[] {"https://ixsano.com/my/my-tests", "https://ixsano.com/my/mock-tests"}) {
            Intent next = follow(link);
            assertEquals(HostActivity.class.getName(), next.getComponent().getClassName());
            HostActivity host = open(HostActivity.class, next);
            assertTrue(link, host.getSupportFragmentManager().getFragments().get(0) instanceof MyMockTestsFragment);
        }
    }

    @Test
    public void progressLinkShowsTheUsersProgressInTheExamFromTheStandIn() {
        // The result string pairs question numbers with chosen options for model test 9102 in
        // language 1, with 600 given as the time spent.
        SyncTestResultData saved = new SendToNewApi(RuntimeEnvironment.getApplication()).uploadTestResult( // Asha's Banking Mock Test 2
                "[{\"model_test_id\":9102,\"lang_id\":1,\"result_data\":\"1:2,2:3,3:3,4:2\",\"lt_id\":0,\"time_spent\":600}]");
        // A result of 1 is taken as the upload having been stored; the progress screen below
        // depends on it.
        assertEquals(1, saved.result);
        // The progress link carries no exam, so the screen works from the selected exam, switched
        // here from the 1 set before the test.
        AccountCommon.SetSelectedExamId(RuntimeEnvironment.getApplication(), 2); // the test's exam: Banking
        Intent next = follow("https://learnapp.example/my-progress");
        assertEquals(PerformanceActivity.class.getName(), next.getComponent().getClassName());
        // Waiting for the last topic heading makes sure the data is drawn before the percentages
        // are checked.
        String shown = shownOnce(open(PerformanceActivity.class, next), "Computer Knowledge");
        assertTrue(shown, shown.contains("General Awareness") && shown.contains("100%") && shown.contains("50%")); // both awareness answers right, one of two in computers
        assertTrue(shown, shown.contains("1 Minutes") && !shown.contains("5 Minutes")); // 300 ms of the 600 ms sent on each topic
    }

    /**
     * One known test page, then two addresses that must load to an empty page with no exam date
     * and no registration button.
     */
    @Test
    public void allIndiaTestLinkShowsItsTestAndAnUnknownOneNone() {
        // The test id sits in the page name after "-i" and before ".html"; here it is 801.
        Intent next = follow("https://exam-portal.example/all-india-tests/banking-mock-i801.html");
        assertEquals(AitsRevampDetailActivity.class.getName(), next.getComponent().getClassName());
        AitsRevampDetailActivity detail = open(AitsRevampDetailActivity.class, next);
        String shown = shownOnce(detail, "All India Banking Test");
        assertTrue(shown, shown.contains("All India Banking Test"));
        for (String unknown : new String[] {"banking-mock-i99999.html", "801"}) { // a bare id is no "-i<id>.html": no test either
            AitsRevampDetailActivity page = open(AitsRevampDetailActivity.class, follow("https://exam-portal.example/all-india-tests/" + unknown));
            // Waiting for the progress layout to hide separates a finished empty load from one
            // still running, which would also lack the registration text.
            OnScreen.waitFor(() -> !page.findViewById(com.hinkhoj.questionbank.R.id.progressLayout).isShown()); // loaded
            String none = OnScreen.texts(page.getWindow().getDecorView());
            assertTrue(none, !none.contains("Date of exam") && !none.contains("Register now")); // no state to register for
        }
    }

    @Test
    public void resultLinkShowsTheResultOfItsTestAndAnUnknownTestNone() {
        // Writes customer 102 and its token under the token preference keys before the link is
        // followed.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit() // Ravi, who took Banking Mock Test 1
                .putInt(LoginConstants.CustomerId, 102).putString(LoginConstants.TokenId, "tok-102-a").commit();
        // The path names product 7001, and the mock_test_id query parameter picks test 9101 within
        // it.
        Intent next = follow("https://app.example/result/banking-mock-tests-i7001.html?mock_test_id=9101");
        assertEquals(BenchmarkingActivity.class.getName(), next.getComponent().getClassName());
        String shown = shownOnce(open(BenchmarkingActivity.class, next), "9.5/12");
        assertTrue(shown, shown.contains("9.5/12") && shown.contains("1/3")); // his marks, first of the test's three takers
        // Same product, but mock test 99999; the screen must show its no-data layout and never
        // reach the overall analysis section.
        Activity none = open(BenchmarkingActivity.class, follow("https://app.example/result/banking-mock-tests-i7001.html?mock_test_id=99999"));
        String error = shownOnce(none, "Test analysis");
        assertTrue(error, none.findViewById(com.hinkhoj.questionbank.R.id.no_data_layout).isShown() && !error.contains("Overall analysis"));
    }

    @Test
    public void liveTestLinkOpensTheRegistrationFormOfItsProduct() {
        // Has to finish before the link below is followed, because the live-test screen looks the
        // product up among what the listing stored.
        shownOnce(open(AitsListingActivity.class, new Intent()), "All India CGL Test"); // the all-India tab stores the live tests
        // The bare number 7106 at the end of the path is the product id.
        Intent next = follow("https://testprep.example/live-test/7106");
        assertEquals(RegistrationSubmitTestSeries.class.getName(), next.getComponent().getClassName());
        RegistrationSubmitTestSeries form = open(RegistrationSubmitTestSeries.class, next);
        String shown = shownOnce(form, "All India CGL Test");
        assertTrue(shown, shown.contains("All India CGL Test"));
    }

    /**
     * A known article must show its body in the web view; an unknown id must show the load error
     * with its retry button.
     */
    @Test
    public void newsLinkShowsItsItem() {
        Intent next = follow("https://examprep.example/latest-news-articles/reading-the-newspaper-i7303.html");
        assertEquals(HomePageNotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity item = open(HomePageNotificationDetailActivity.class, next);
        // The body is checked in the web view's data rather than in plain text views, and the
        // screen's text is used only as the failure message.
        assertTrue(OnScreen.texts(item.getWindow().getDecorView()), OnScreen.waitFor(() -> OnScreen.webData(item.getWindow().getDecorView()).contains("Read the editorial page first")));
        Activity missing = open(HomePageNotificationDetailActivity.class, follow("https://examprep.example/latest-news-articles/no-such-article-i7999.html"));
        String shown = shownOnce(missing, "Try again");
        // The newline in the expected string requires the error message and the "Try again" button
        // to be collected next to each other and in that order.
        assertTrue(shown, shown.contains("This article could not be loaded. Check your internet connection and try again.\nTry again"));
    }

    /**
     * The news path and the job-alerts path both open a notification list, and each must show only
     * its own group's items.
     */
    @Test
    public void newsAndJobListLinksListTheirOwnGroup() {
        Intent news = follow("https://testprep.example/latest-news-articles");
        assertEquals(NotificationListActivity.class.getName(), news.getComponent().getClassName());
        String shown = shownOnce(open(NotificationListActivity.class, news), "New mock test series for SBI PO 2027 released");
        assertTrue(shown, shown.contains("New mock test series for SBI PO 2027 released") && !shown.contains("Post office recruits"));
        Intent jobs = follow("https://testprep.example/latest-job-alerts");
        String jobList = shownOnce(open(NotificationListActivity.class, jobs), "Post office recruits 2,500 postal assistants");
        // startsWith("Jobs") requires the job list's title to be the first text collected from the
        // screen.
        assertTrue(jobList, jobList.startsWith("Jobs") && jobList.contains("High court invites applications for 300 typists")
                && !jobList.contains("New mock test series"));
    }

    @Test
    public void notificationListLinkOpensTheTabOfItsKey() {
        Intent next = follow("https://prep-app.example/notification-list-details?key=4");
        assertEquals(SeparateNotificationActivity.class.getName(), next.getComponent().getClassName());
        // The key query parameter reaches the screen as a String extra, so "4" is compared as
        // text, not as an int.
        assertEquals("4", next.getStringExtra("key"));
    }

    @Test
    public void storeLinkListsTheTestsOfItsProduct() {
        // Product 7001 must list its tests; product 99999 must show the no-results view instead.
        Intent next = follow("https://studyapp.example/store/banking-mock-tests-i7001.html");
        assertEquals(NewTestListActivity.class.getName(), next.getComponent().getClassName());
        String shown = shownOnce(open(NewTestListActivity.class, next), "Banking Mock Test 1");
        assertTrue(shown, shown.contains("Banking Mock Test 1"));
        NewTestListActivity unknown = open(NewTestListActivity.class, follow("https://studyapp.example/store/banking-mock-tests-i99999.html"));
        assertTrue(OnScreen.waitFor(() -> unknown.findViewById(com.hinkhoj.questionbank.R.id.no_results_found_test_list).isShown()));
    }

    @Test
    public void allIndiaTestLinkThroughTheLauncherShowsItsTestInEitherLanguage() {
        // English, then Hindi with the series stored under English, then English again, then an unknown test
        Object[][] tries = {{1, "banking-mock-i801.html", 7101}, {2, "banking-mock-i801.html", 7101}, {1, "banking-mock-i801.html", 7101}, {1, "banking-mock-i99999.html", 0}};
        // Each row holds a language type, the page name and the expected PRODUCT_ID extra, where 0
        // means no product. Zero is also getIntExtra's default, so an unknown test must start the
        // detail screen without that extra or with it set to 0.
        for (Object[] attempt : tries) {
            // Set before each launch, so the Hindi row runs after an English one and is followed
            // by English again, checking that the result is the same in each language.
            LanguageManager.setLanguageType(RuntimeEnvironment.getApplication(), (Integer) attempt[0]);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Aimed explicitly at LaunchActivity, bypassing package-manager resolution, to test
            // the launcher's own link handling.
            open(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://exam-portal.example/all-india-tests/" + attempt[1]))
                    .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class));
            // A one-element array lets the lambda store the intent it polls for, because a lambda
            // may only use effectively final locals.
            Intent[] next = new Intent[1];
            OnScreen.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(AitsRevampDetailActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(attempt[0] + " " + attempt[1], attempt[2], next[0].getIntExtra(IntentConstants.PRODUCT_ID, 0));
            AitsRevampDetailActivity page = open(AitsRevampDetailActivity.class, next[0]);
            // attempt[2] is an Integer, so equals(0) compares it with the boxed 0 and picks the
            // unknown-test path.
            if (attempt[2].equals(0)) {
                OnScreen.waitFor(() -> !page.findViewById(com.hinkhoj.questionbank.R.id.progressLayout).isShown()); // loaded
            }
            // A known test is waited on until its exam date appears; an unknown one has no text to
            // wait for, so the loaded check above stands in for that.
            String shown = attempt[2].equals(0) ? OnScreen.texts(page.getWindow().getDecorView()) : shownOnce(page, "Date of exam");
            assertTrue(shown, attempt[2].equals(0) ? !shown.contains("Date of exam") && !shown.contains("Register now") : shown.contains("All India Banking Test"));
        }
    }

    @Test
    public void classNameLinkThroughTheLauncherOpensOnlyAScreenTheManifestExports() {
        // the calendar is exported; the settings screen is kept inside the app, so its link goes where an unknown link goes
        String[] names = {"no-such-page", "com.ixsano.modules.calendar.CalendarActivity", "com.ixsano.launch.activities.NewSettingActivity"};
        // opened[i] records the class each name led to, so the results can be compared after the
        // loop.
        String[] opened = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            open(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://exam-portal.example/" + names[i]))
                    .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class));
            Intent[] next = new Intent[1];
            OnScreen.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            opened[i] = next[0].getComponent().getClassName();
        }
        // Index 1 must open the calendar class it names, and index 2 must end where the unknown
        // page at index 0 ended.
        assertEquals(names[1], opened[1]);
        assertEquals(opened[0], opened[2]);
    }

    @Test
    public void unknownPageLinkOfAnUpgradedUserStoresTheExamTypesItsOldVersionKept() {
        // Recreates a user upgrading from an older version: a ready question-bank marker and one
        // kept exam type, id 941, stored in the default preferences.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // an older version's question-bank database, marked ready, and the exam type it kept in the preferences; the launch pages were seen lately
        // (its patch level alone would not do: the main database's first opening records the patches as applied)
        app.getSharedPreferences(com.ixsano.config.constants.SharedPreferenceConstants.QBDB_READY, 0).edit()
                .putLong(com.ixsano.config.constants.SharedPreferenceConstants.QBDB_READY, 1).commit();
        // TOTAL_EXAM gives the count of kept exams; EXAM_ID plus index 0 holds the id, and the
        // name and status keys are suffixed with that id, 941.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(com.ixsano.config.constants.SharedPreferenceConstants.TOTAL_EXAM, 1)
                .putInt(com.ixsano.config.constants.SharedPreferenceConstants.EXAM_ID + 0, 941)
                .putString(com.ixsano.config.constants.SharedPreferenceConstants.EXAM_NAME + 941, "Defence Exams")
                .putInt(com.ixsano.config.constants.SharedPreferenceConstants.STATUS + 941, 1).commit();
        // Setting each launch page's next expiry keeps those pages from being shown during this
        // launch.
        for (String page : new String[] {"Plus Home Page", "Referral Home Page", "Current Affairs Home Page"}) {
            com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().setNextPageLaunchExpiry(page);
        }
        open(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://exam-portal.example/no-such-page")).setClass(app, LaunchActivity.class));
        // The flag defaults to true when absent, so the wait ends only once the launcher has
        // stored false after its first database insert.
        OnScreen.waitFor(() -> !android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(com.ixsano.config.constants.SharedPreferenceConstants.INSERT_FIRST_TIME_IN_DATABASE, true));
        // Reads the stored exam type straight from the main database; moveToFirst is false when no
        // row with id 941 exists.
        android.database.Cursor exam = com.ixsano.presenter.DatabaseCommon.GetMainDatabase(app)
                .rawQuery("select exam_type_nick_name from ot_exam_type where exam_type_id = 941", null);
        assertTrue("the kept exam type was not stored", exam.moveToFirst());
        assertEquals("Defence Exams", exam.getString(0));
        exam.close();
    }

    @Test
    public void pdfSharedByAnotherAppAsContentReachesTheReaderAsItsLink() {
        // Granted before the screen opens, so the receiving screen is not held back by a missing
        // storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri shared = Uri.parse("content://com.example.files.provider/shared/My%20notes.pdf"); // as a files app shares it
        com.ixsano.launch.activities.PdfBroadcastReceiverActivity screen = open(com.ixsano.launch.activities.PdfBroadcastReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, shared).setClass(RuntimeEnvironment.getApplication(), com.ixsano.launch.activities.PdfBroadcastReceiverActivity.class));
        // The reader intent is read from this activity's own shadow rather than from the
        // application's queue.
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.artifex.mupdfdemo.MuPDFActivity.class.getName(), reader.getComponent().getClassName());
        // The content Uri, with its encoded space, must reach the reader unchanged rather than
        // being turned into a file path.
        assertEquals(shared, reader.getData());
    }

    /**
     * Checks routing only, without starting anything: each link must resolve to the central
     * handler, and the generated loader must map it to the expected screen.
     */
    @Test
    public void theOtherScreensLinksReachTheHandlerWhichKnowsTheirScreen() {
        // the screens that read DeepLinkDispatch's extras: one link each, as their own @DeepLink names them
        Object[][] links = {{"https://app.example/result/x-i1.html", com.ixsano.benchmarking.BenchmarkingActivity.class},
                {"https://examprep.example/study-material/x-i1.html", com.ixsano.launch.activities.NewHomeActivity.class},
                {"https://questionhub.example/ask-and-answer/x-i1.html", com.ixsano.modules.askanswer.CommunityQuestionActivity.class},
                {"https://prep.example/latest-job-alerts/x-i1.html", com.ixsano.modules.notification.NotificationWebViewActivity.class},
                {"https://exampleapp.example/verifymobile", com.ixsano.modules.otp.OTPActivity.class},
                {"https://app.example/payment/x-i1.html", com.ixsano.modules.payment.PaymentDetailsActivity.class},
                {"https://app.example/payment-summary.html", com.ixsano.modules.payment.PurchaseSummaryActivity.class},
                {"https://store.example/study-material/x-i1.html", com.ixsano.modules.physicalstore.StoreActivity.class},
                {"https://studyhub.example/hindi/study-material/", com.ixsano.modules.physicalstore.StoreLandingActivity.class},
                {"https://store.example/publishers/x-i1.html", com.ixsano.modules.physicalstore.StoreViewAllActivity.class},
                {"https://quizapp.example/p-topic/", com.ixsano.modules.practiceV2.m.ui.PracticeTabDetailActivity.class},
                {"https://practiceapp.example/p-run/", com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity.class},
                {"https://prep.example/input-profile", com.ixsano.modules.profile.GuestSignUpActivity.class},
                {"https://examprep.example/profile-add/x-i1.html", com.ixsano.modules.profile.ProfileAddEditActivity.class},
                {"https://exams.example/profile-view-all/x-i1.html", com.ixsano.modules.profile.ProfileViewAllActivity.class},
                {"https://app.example/hindi/current-affairs/x-i1.html", com.ixsano.modules.questionbank.newqbrun.QBActivity.class},
                {"https://examprep.example/referralandearn/x-i1.html", com.ixsano.modules.referral.ReferralActivity.class},
                {"https://exam-app.example/my-bookmarks", com.ixsano.modules.revamp.notification.NewNotificationActivity.class},
                {"https://ixsano.com/searchUrl.php?search_term=ssc", com.ixsano.modules.search.SearchResultActivity.class},
                {"https://ixsano.com/upcoming/x-i1.html", com.ixsano.modules.upcomingexams.UpcomingExamActivity.class},
                {"https://examprep.example/videoPlayer", com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity.class},
                {"https://examprep.example/videolist", com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity.class},
                {"https://learnapp.example/tyariplus/x-i1.html", com.ixsano.premium.PremiumLandingActivity.class}};
        // Each row pairs one link with the screen class that the loader's parseUri entry must
        // report through getActivityClass.
        for (Object[] link : links) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0])).addCategory(Intent.CATEGORY_BROWSABLE), 0);
            assertEquals((String) link[0], CustomDeepLinkHandler.class.getName(), target.activityInfo.name);
            assertEquals((String) link[0], link[1], new com.ixsano.launch.activities.AppDeepLinkModuleLoader().parseUri((String) link[0]).getActivityClass());
        }
    }
}
