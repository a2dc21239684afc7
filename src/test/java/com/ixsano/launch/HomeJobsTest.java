/*
 * Robolectric tests that drive the app's screens end to end against the back end that
 * BackEndStandIn.up starts before each test. They check what each screen shows, which screen it
 * starts next and which rows reach server.Store. Screens are opened through open, which records
 * every ActivityController in the static OPENED list so that closeScreens can pause, stop and
 * destroy them after the test. Background work is awaited by polling: waitFor and nextStarted
 * sleep 50 ms and idle the main looper up to 200 times, and the assertions after them do the real
 * checking. Back-end rows persist across the tests of one JVM, so store checks count rows before
 * and after an action rather than expect fixed totals.
 */
package com.ixsano.launch;

import static com.ixsano.OnScreen.tap;
import static com.ixsano.OnScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CustomDeepLinkHandler;
import com.ixsano.launch.activities.HostActivity;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.launch.activities.NewStudentConfigure;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.activities.ShareEarnActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.model.data.UserProfile;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.ebooks.fragments.MyEbookFragment;
import com.ixsano.modules.mocktests.fragments.MyMockTestsFragment;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.questionbank.fragments.MyQuestionBankFragment;
import com.ixsano.modules.recentlyviewed.RecentlyViewedResultActivity;
import com.ixsano.receivers.InstallSourceReceiver;
import com.ixsano.modules.practice.MyQuestionsActivity;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.SearchCommon;
import com.ixsano.view.rowitems.ProductSearchRowItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The start-home jobs run against the back-end stand-in: search, support, share-and-earn, wallet, links, home. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs before every test, because any screen or sync call in the tests may reach the back end
     * and it must be up first.
     */
    @Before
    public void standInUp() {
        BackEndStandIn.up();
    }

    /** Stores the session as the app's sign-in does (AccountCommon.UpdateUserDetails). */
    private static void signIn(int customerId, String name, String email, String token, String referralCode) {
        // Builds a profile with the fields later assertions read back (id, name, email, token,
        // referral code) plus a fixed contact number, and stores it through UpdateUserDetails.
        // Tests call this again to switch customer, as the discuss test does for 102 and then 101.
        UserProfile profile = new UserProfile();
        profile.CustomerId = customerId;
        profile.Name = name;
        profile.EmailId = email;
        profile.TokenId = token;
        profile.ContactNum = "9876500001";
        profile.getCustomer_referral_code = referralCode;
        AccountCommon.UpdateUserDetails(RuntimeEnvironment.getApplication(), profile, "", "0");
    }

    private static void signInAsha() {
        // Customer 101 with token tok-101-a. Later assertions compare against these values: the
        // share screen must show this referral code, and changePassword succeeds only with this
        // token.
        signIn(101, "Asha Verma", "asha@example.com", "tok-101-a", "ASHA101");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks done before each sleep, so it returns at once if the condition already holds;
        // otherwise it waits up to 200 rounds of 50 ms, about ten seconds. It reports no timeout:
        // each caller asserts the condition again afterwards, so a timeout shows up as that
        // assertion's message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the loop runs whatever the last finished task posted to the main
        // thread, such as a view update that follows the data that made done true.
        ShadowLooper.idleMainLooper();
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> OPENED = new ArrayList<>();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // The controller is recorded before setup, so a screen whose creation throws is still
        // closed after the test.
        OPENED.add(controller);
        // setup runs create, start, postCreate, resume and visible. The idle then runs what those
        // steps posted to the main looper before the test looks at the screen.
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Closes the screens a test opened, so none of them lives on into the next test. */
    @org.junit.After
    public void closeScreens() {
        // Closes the screens in the order they were opened. A controller that throws, because its
        // screen has already gone, does not stop the others from being closed.
        for (org.robolectric.android.controller.ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the screen itself
            }
        }
        // Clearing means that a second call within one test, as the night-mode test makes, closes
        // only the screens opened after the first call.
        OPENED.clear();
    }

    private static Intent intentFor(Class<?> screen) {
        // An explicit intent for the screen class in the app's context, with no action or extras;
        // callers add whatever the screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity takes the intent off Robolectric's record, so each started intent
        // is returned once. Callers that must not see an intent left by an earlier step clear the
        // record first. Returns null when nothing is started within about ten seconds.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static List<String> texts(View view, List<String> out) {
        // Unlike OnScreen.texts, this walks invisible views too and keeps empty strings, so the
        // list may hold labels the user can't see. Checks that depend on visibility use the
        // OnScreen helpers instead.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        // The same list is returned, so a caller can pass a fresh list inline and use the result
        // in one expression.
        return out;
    }

    private static List<String> names(List<ProductSearchRowItems> rows) {
        // Turns result rows into their names, so a whole result list can be compared as one
        // string, for example [Banking Awareness Handbook] for a single hit.
        List<String> out = new ArrayList<>();
        for (ProductSearchRowItems row : rows) {
            out.add(row.getProduct_name());
        }
        return out;
    }

    private static SearchResultActivity search(String term) throws InterruptedException {
        // search_acivity_name is given 3, and the suggestion test passes the same 3 to
        // loadToolBarSearch.
        Intent intent = intentFor(SearchResultActivity.class)
                .putExtra(IntentConstants.SEARCH_QUERY, term).putExtra("search_acivity_name", 3);
        final SearchResultActivity screen = open(SearchResultActivity.class, intent);
        // The tests rely on the progress layout being hidden once the search answer is handled,
        // with or without hits, so this one wait serves the hit case and the no-hit case alike.
        waitFor(() -> screen.findViewById(R.id.progressLayout).getVisibility() != View.VISIBLE);
        return screen;
    }

    private static String dialogText() {
        // Returns the latest dialog's texts as a list string, or an empty string when no dialog
        // has been shown since the last ShadowDialog.reset. A missing dialog then makes a contains
        // check fail with this text instead of throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).toString();
    }

    @Test
    public void searchShowsTheStandInsResultsForTwoTermsAndNoneForAnUnknownTerm() throws Exception {
        // Each search opens its own SearchResultActivity. physicalBookSearchList holds the book
        // hits, and each known term must yield exactly one named book and show the results layout.
        SearchResultActivity reasoning = search("reasoning");
        assertEquals("[Reasoning Practice Book for Bank Exams]", names(reasoning.physicalBookSearchList).toString());
        assertEquals(View.VISIBLE, reasoning.search_layout.getVisibility());

        SearchResultActivity banking = search("Banking");
        assertEquals("[Banking Awareness Handbook]", names(banking.physicalBookSearchList).toString());

        // A term with no hits must show the no-data layout and quote the term between single
        // quotes in its message.
        SearchResultActivity none = search("zqxw");
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_data_layout).getVisibility());
        assertTrue(((TextView) none.findViewById(R.id.dynamicText2NoData)).getText().toString().contains("'zqxw'"));
    }

    @Test
    public void searchSuggestsFromTheStandInAndOpensThePickedSuggestion() throws Exception {
        // loadToolBarSearch is run on an open result screen to set up the static toolbar views
        // that the rest of this test reads through SearchCommon.
        SearchResultActivity screen = search("reasoning");
        new SearchCommon().loadToolBarSearch(screen, 3);
        // The wait holds until the suggestion adapter exists, has exactly one row and that row is
        // the workbook. The asserts below then read the same static list.
        SearchCommon.edtToolSearch.setText("aptitude");
        waitFor(() -> SearchCommon.listSearch.getAdapter() != null && SearchCommon.listSearch.getAdapter().getCount() == 1
                && "Quantitative Aptitude Workbook for SSC".equals(String.valueOf(SearchCommon.listSearch.getAdapter().getItem(0))));
        ListView list = SearchCommon.listSearch;
        assertEquals("Quantitative Aptitude Workbook for SSC", String.valueOf(list.getAdapter().getItem(0)));
        // Cleared so that the intent checked below is the one the suggestion tap starts, not one
        // left from opening the result screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Taps the first suggestion through the list's item-click path, at position 0 with its
        // first child view.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The pick is passed on as a FILTER_SEARCH string that includes categoryId, and the screen
        // opened from that intent must list only the workbook.
        assertTrue(next.getStringExtra(IntentConstants.FILTER_SEARCH).contains("categoryId"));
        final SearchResultActivity picked = open(SearchResultActivity.class, next);
        waitFor(() -> picked.physicalBookSearchList != null && !picked.physicalBookSearchList.isEmpty());
        assertEquals("[Quantitative Aptitude Workbook for SSC]", names(picked.physicalBookSearchList).toString());
    }

    private static SupportCenterActivity supportForm(String phone, String query) {
        // Fills in the support form and submits it without checking the outcome; callers assert on
        // the toast, the next screen or the stored rows.
        SupportCenterActivity screen = open(SupportCenterActivity.class, intentFor(SupportCenterActivity.class));
        ((Spinner) screen.findViewById(R.id.select_supprt_category)).setSelection(2);
        // Lets any callback that setSelection posted run before the text fields are filled in.
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.mobile_support)).setText(phone);
        ((EditText) screen.findViewById(R.id.support_text)).setText(query);
        // Submits by a direct click. A refused form is expected to answer with a toast, and an
        // accepted one by starting the home.
        screen.findViewById(R.id.submit_support).performClick();
        return screen;
    }

    @Test
    public void supportQueryIsStoredAtTheStandInAndAnswered() throws Exception {
        // The count is taken first because earlier tests in the same JVM may already have stored
        // support requests.
        signInAsha();
        int before = Store.list("home", "support_requests").size();
        supportForm("9876500001", "The practice packets do not download");
        // An accepted request sends the user to NewHomeActivity, with a thank-you toast that names
        // the signed-in customer and the request type, shown as Technical.
        Intent next = nextStarted();
        assertNotNull("no screen after the answer", next);
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Thank you, Asha Verma. Your Technical request #"));
        assertEquals(before + 1, Store.list("home", "support_requests").size());
        // get(before) is the first row past the old size, which is the row this submission added
        // when rows are appended; with before at 3 it reads index 3.
        assertTrue(Store.list("home", "support_requests").get(before).toString()
                .contains("The practice packets do not download"));
    }

    @Test
    public void supportFormRefusesAShortNumberAndAnEmptyQuery() throws Exception {
        // Neither submission may reach the store, so this count must still hold at the end.
        int before = Store.list("home", "support_requests").size();
        supportForm("98765", "Help");
        // The screen's toast ends with a newline after the resource text, so the expected value
        // appends one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_ten_digits) + "\n",
                ShadowToast.getTextOfLatestToast());
        // A query made only of spaces is expected to be refused like an empty one, with its own
        // message.
        supportForm("9876500001", "   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_your_query) + "\n",
                ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that a request sent despite the refusal would have time to reach the
        // store before the count is compared.
        Thread.sleep(300);
        assertEquals(before, Store.list("home", "support_requests").size());
    }

    @Test
    public void shareAndEarnShowsTheStandInsOfferWithTheReferralCode() throws Exception {
        signInAsha();
        final ShareEarnActivity screen = open(ShareEarnActivity.class, intentFor(ShareEarnActivity.class));
        final TextView code = screen.findViewById(R.id.referral_code_view);
        // The code view is filled after the back end answers; waiting for the prefix means the
        // exact comparison below runs on the filled-in text.
        waitFor(() -> code.getText().toString().startsWith("REFERRAL CODE"));
        assertEquals("REFERRAL CODE: ASHA101", code.getText().toString());
        // The share message is two lines joined by a newline: the invitation, then the ₹50 wallet
        // credit.
        assertEquals("Share IxsaNo App with your friends\n\u20b950 in your Wallet",
                ((TextView) screen.findViewById(R.id.share_message_view)).getText().toString());
    }

    private static HostActivity wallet() throws InterruptedException {
        // Opens the wallet inside HostActivity through its screen_name extra, then waits until the
        // points view shows any digit, the sign that the balance has arrived.
        final HostActivity screen = open(HostActivity.class,
                intentFor(HostActivity.class).putExtra("screen_name", "wallet_screen"));
        final TextView points = screen.findViewById(R.id.reward_points);
        waitFor(() -> points.getText().toString().matches(".*\\d.*"));
        return screen;
    }

    private static void applyCode(HostActivity screen, String code) throws InterruptedException {
        // Reset so that the wait below can be met only by a dialog this code produces, not by one
        // left from an earlier apply.
        ShadowDialog.reset();
        ((EditText) screen.findViewById(R.id.promo_code)).setText(code);
        screen.findViewById(R.id.apply_code).performClick();
        // Waits for a showing dialog that is not a ProgressDialog, so a progress dialog shown
        // while the request runs does not count as the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
    }

    @Test
    public void walletShowsThePointsAndAddsAPromoCodeOnlyOnce() throws Exception {
        signInAsha();
        HostActivity screen = wallet();
        TextView points = screen.findViewById(R.id.reward_points);
        assertEquals("\u20b9 20", points.getText().toString());

        // Customer 101 starts at 20 and WELCOME50 adds 50, so the balance must read ₹ 70, with the
        // success message in the dialog.
        applyCode(screen, "WELCOME50");
        assertEquals("\u20b9 70", points.getText().toString());
        assertTrue(dialogText(), dialogText().contains(screen.getString(R.string.coupon_added_successfully)));

        // The same code a second time, and a code that doesn't exist, must each be refused with
        // their own message and leave the balance at 70.
        applyCode(screen, "WELCOME50");
        assertTrue(dialogText(), dialogText().contains("already used"));
        applyCode(screen, "NOSUCHONE");
        assertTrue(dialogText(), dialogText().contains("not valid"));
        assertEquals("\u20b9 70", points.getText().toString());
    }

    @Test
    public void walletTopUpThroughAKnownDistributorAndRefusesAnUnknownCode() throws Exception {
        // Runs as customer 102. The final message implies that this wallet stood at ₹0 before the
        // top-up.
        signIn(102, "Ravi Kumar", "ravi@example.com", "tok-102-a", "RAVI102");
        HostActivity screen = wallet();
        // A distributor code the back end doesn't know is answered by an error dialog that names
        // the code.
        applyCode(screen, "DSTNONE999");
        assertTrue(dialogText(), dialogText().contains("UnAuthorised Distributor"));
        assertTrue(dialogText(), dialogText().contains("No distributor has the code DSTNONE999"));

        // A known distributor code opens an OTP dialog with fields for the OTP and the amount, not
        // a result dialog.
        applyCode(screen, "DSTPUNE001");
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        EditText otp = otpDialog.findViewById(R.id.enter_otp_code);
        assertNotNull("no OTP dialog: " + dialogText(), otp);
        String sent = null;
        // Reads the OTP the back end recorded. The loop keeps the last request's value, the newest
        // one when requests are appended, and sent stays null if no request was recorded.
        for (com.google.gson.JsonElement request : BackEndStandIn.rows("home", "distributor_requests")) {
            sent = request.getAsJsonObject().get("otp").getAsString();
        }
        otp.setText(sent);
        ((EditText) otpDialog.findViewById(R.id.enter_amount)).setText("150");
        // Reset before confirming, so that the wait sees only the result dialog that follows the
        // positive button.
        ShadowDialog.reset();
        ((androidx.appcompat.app.AlertDialog) otpDialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("added to your wallet"));
        // An entry of 150 on a ₹0 wallet must report ₹150 added and a ₹150 balance.
        assertTrue(dialogText(), dialogText().contains("\u20b9150 added to your wallet; balance \u20b9150"));
    }

    /** Opens a link through the launcher as the system does (VIEW with the link as data) and returns what it starts. */
    private static Intent launchLink(String link) throws InterruptedException {
        // Marks onboarding complete before every link, so the launcher routes the link instead of
        // starting onboarding as it does on a fresh install.
        AccountCommon.markOnboardingComplete();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // An ACTION_VIEW intent with the link as its data, pointed explicitly at LaunchActivity,
        // the way a link opened from outside the app reaches it.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        open(LaunchActivity.class, launch);
        Intent next = nextStarted();
        assertNotNull("the launcher opened no screen for " + link, next);
        return next;
    }

    @Test
    public void launcherLinksOpenTheProductStoreAndCurrentAffairsScreens() throws Exception {
        // The launcher must read the product id from the link's page name: a page ending in
        // i9101.html gives PRODUCT_ID 9101 for ProductInfoActivity.
        Intent product = launchLink("https://exam-portal.example/store/ssc-reasoning-mock-tests-i9101.html");
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(9101, product.getIntExtra(IntentConstants.PRODUCT_ID, 0));

        // The same pattern with pd=1 in the query routes to PdProductInfoActivity, here with id
        // 502, and the opened page shows the book's title, price and Buy now.
        Intent book = launchLink("https://exam-portal.example/store/general-awareness-handbook-i502.html?pd=1");
        assertEquals(com.ixsano.modules.physicalstore.PdProductInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(502, book.getIntExtra(IntentConstants.PRODUCT_ID, 0));
        Activity page = open(com.ixsano.modules.physicalstore.PdProductInfoActivity.class, book);
        waitFor(() -> withText(page.getWindow().getDecorView(), "General Awareness Handbook") != null);
        assertNotNull(withText(page.getWindow().getDecorView(), "\u20b9 250")); // the book page: its price and Buy now
        assertNotNull(withText(page.getWindow().getDecorView(), "Buy now"));

        // Section pages carry no product id and go to their landing screens: the study-material
        // path to StoreLandingActivity and the current-affairs path to
        // SeparateNotificationActivity.
        Intent store = launchLink("https://exam-portal.example/study-material/");
        assertEquals(StoreLandingActivity.class.getName(), store.getComponent().getClassName());

        Intent affairs = launchLink("https://exam-portal.example/current-affairs/");
        assertEquals(SeparateNotificationActivity.class.getName(), affairs.getComponent().getClassName());
    }

    @Test
    public void shortLinksOpenTheirQuestionAndArticle() throws Exception {
        // "eakaakbcd" stands for language 1, ask-and-answer, question 234; "eakntkabc" for article 123
        String[][] links = {{"eakaakbcd", CommunityQuestionActivity.class.getName(), IntentConstants.ASK_ANSWER_Q_ID, "234"},
                {"eakntkabc", NotificationWebViewActivity.class.getName(), "notification_id", "123"}};
        // Each short link goes through CustomDeepLinkHandler, which starts NewHomeActivity first.
        // The home then starts the target screen with the id as an int extra, so both hops are
        // opened in turn.
        for (String[] link : links) {
            AccountCommon.markOnboardingComplete();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            open(CustomDeepLinkHandler.class, intentFor(CustomDeepLinkHandler.class)
                    .setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://shortlink.example/" + link[0])));
            Intent home = nextStarted();
            assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
            open(NewHomeActivity.class, home);
            Intent next = nextStarted();
            assertNotNull(next);
            assertEquals(link[1], next.getComponent().getClassName());
            // link[3] holds the id as text and is parsed for comparison with the int extra, for
            // example 234 for the question link.
            assertEquals(Integer.parseInt(link[3]), next.getIntExtra(link[2], 0));
        }
    }

    @Test
    public void launcherSeedsTheBundledProductsOffline() throws Exception {
        final android.content.Context app = RuntimeEnvironment.getApplication();
        // Opens the launcher with the package's real launch intent and waits until the
        // current-affairs product for the current language exists locally. The assert repeats the
        // check so that a timeout fails with its message.
        open(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> ProductCommon.isProductExist(app, LanguageManager.getCurrentAffairsPID(app)));
        assertTrue("the bundled products were not seeded",
                ProductCommon.isProductExist(app, LanguageManager.getCurrentAffairsPID(app)));
    }

    @Test
    public void theLaunchersVideoPlayerIsLetGoWhenTheLauncherCloses() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION"); // the video's player follows the volume while it lives
        org.robolectric.android.controller.ActivityController<LaunchActivity> launch =
                Robolectric.buildActivity(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Built by hand rather than through open, so that the test can destroy this launcher
        // itself and check the receiver count between the steps. It is still recorded for the
        // cleanup after the test.
        OPENED.add(launch);
        launch.setup();
        assertNotNull("the launcher did not move on", nextStarted()); // onboarding, on a fresh install
        // While the launcher lives, exactly one receiver matches the volume intent; once it is
        // destroyed, none may remain.
        assertEquals(1, shadowOf(app).getReceiversForIntent(volume).size());
        launch.pause().stop().destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(volume).size());
        com.ixsano.OnScreen.answerAdIdService(app); // the start's install ping keeps no pool thread from the later cases
    }

    @Test
    public void plusStateFollowsTheUsersPremiumFields() {
        signInAsha();
        // A plain sign-in without premium fields must give neither a current nor a past Plus
        // state.
        assertEquals(false, new IxsaNoPlus().isUserPlus());
        assertEquals(false, new IxsaNoPlus().wasUserPlusUser());

        // A second profile for the same customer and token, with the premium flag at 1 and an
        // expiry far ahead, must make the user Plus.
        UserProfile plus = new UserProfile();
        plus.CustomerId = 101;
        plus.TokenId = "tok-101-a";
        plus.is_premium_account = "1";
        plus.premium_account_expired = "2999-12-31";
        AccountCommon.UpdateUserDetails(RuntimeEnvironment.getApplication(), plus, "", "0");
        assertEquals(true, new IxsaNoPlus().isUserPlus());

        // The same flag with an expiry in the past must turn Plus off again, so the expiry decides
        // the state, not the flag alone.
        plus.premium_account_expired = "2001-01-31";
        AccountCommon.UpdateUserDetails(RuntimeEnvironment.getApplication(), plus, "", "0");
        assertEquals(false, new IxsaNoPlus().isUserPlus());
    }

    private static NewHomeActivity home() {
        // Opens the new home with no extras; many tests below build on it.
        return open(NewHomeActivity.class, intentFor(NewHomeActivity.class));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        signInAsha();
        NewHomeActivity screen = home();
        // shown forces a layout pass; its returned texts are not used here, only the layout it
        // performs before the header is read.
        shown(screen);
        TextView wallet = screen.findViewById(R.id.nav_wallet_amount);
        assertEquals(screen.getString(R.string.nav_wallet_label) + "\n" + wallet.getText() + "\n", com.ixsano.OnScreen.texts((View) wallet.getParent())); // the header's wallet, labelled
        // The wallet amount must be digits only, with no currency sign or spaces.
        assertTrue(wallet.getText().toString().matches("\\d+"));
        // drawer positions: profile 0, join Plus 3, my questions 9, share and earn 13, settings 14
        Object[][] items = {{0, NewProfileActivity.class}, {3, PremiumLandingActivity.class},
                {9, MyQuestionsActivity.class}, {13, ReferralActivity.class}, {14, NewSettingActivity.class}};
        for (Object[] item : items) {
            // Cleared each round, so the intent read below belongs to this drawer item alone.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            screen.OnNavItemSelected((Integer) item[0]);
            ShadowLooper.idleMainLooper();
            // Read from the home activity's shadow, because the home is the screen that starts the
            // item's activity.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull("drawer item " + item[0] + " opened nothing", next);
            assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void languageChangedInTheDrawerStaysAfterTheRestart() throws Exception {
        // Starts from language 1, so that picking the second radio button is a real change, to 2.
        LanguageManager.setLanguageType(RuntimeEnvironment.getApplication(), 1);
        NewHomeActivity screen = home();
        // Drawer item 1 opens the language dialog, which the next lines drive.
        screen.OnNavItemSelected(1);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(R.id.rb2)).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The change restarts the app through LaunchActivity and stores medium type 2.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no restart after the language change", restart);
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(2, LanguageManager.getLanguageMediumType(RuntimeEnvironment.getApplication()));
        // A fresh home must keep 2, so opening the home does not reset the language.
        home();
        assertEquals(2, LanguageManager.getLanguageMediumType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void nightModeTurnsOnFromTheDrawerAndStays() throws Exception {
        NewHomeActivity screen = home();
        // Night mode is expected to be off when the test starts.
        assertEquals(false, CommonDataWrapper.getInstance().isNightModeEnabled());
        // Drawer item 12 opens the confirmation dialog for night mode.
        screen.OnNavItemSelected(12);
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        closeScreens(); // the switch recreates the screens alive; the restart below opens fresh ones
        confirm.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming restarts the app through LaunchActivity, stores the setting and sets
        // AppCompat's default night mode to MODE_NIGHT_YES.
        assertEquals(LaunchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, CommonDataWrapper.getInstance().isNightModeEnabled());
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES,
                androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        // A fresh home must keep the stored setting.
        home();
        assertEquals(true, CommonDataWrapper.getInstance().isNightModeEnabled());
        // Closes the screens and puts AppCompat's process-wide default night mode back to
        // unspecified, so later tests in the JVM start from the normal mode.
        closeScreens();
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheStart() throws Exception {
        signInAsha();
        NewHomeActivity screen = home();
        // Drawer item 19 asks for confirmation in an AlertDialog, and its positive button logs the
        // user out.
        screen.OnNavItemSelected(19);
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // After log-out the user is sent to onboarding, the session reports not logged in and the
        // customer id falls back to -1.
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, AccountCommon.IsLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals(-1, AccountCommon.GetCustomerId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aProductOpenedShowsUnderRecentlyViewed() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Inserts the bundled products, so the current-affairs product has a local record that the
        // recently viewed list can show.
        OfflineManager.InsertProducts(app);
        int currentAffairs = LanguageManager.getCurrentAffairsPID(app);
        // what the product page records when it opens (ProductInfoActivity, a store screen)
        com.ixsano.model.data.RecentlyViewedProductItem.setInRecentlyViewedProductList(currentAffairs);
        // The list must show the recorded product under categoryLyt, inside the search_layout
        // section, which becomes visible.
        final RecentlyViewedResultActivity viewed = open(RecentlyViewedResultActivity.class, intentFor(RecentlyViewedResultActivity.class));
        final View section = viewed.findViewById(R.id.search_layout);
        waitFor(() -> texts(viewed.findViewById(R.id.categoryLyt), new ArrayList<String>()).toString().contains("Current Affairs"));
        assertEquals(View.VISIBLE, section.getVisibility());
        assertTrue(texts(viewed.findViewById(R.id.categoryLyt), new ArrayList<String>()).toString().contains("Current Affairs"));
    }

    @Test
    public void storeLinkThroughDeepLinkDispatchOpensTheProduct() throws Exception {
        // A store link handed to CustomDeepLinkHandler goes first to StoreLaunchActivity, named
        // here as a string, which then starts ProductInfoActivity with the id from the link, 9102.
        open(CustomDeepLinkHandler.class, intentFor(CustomDeepLinkHandler.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://shop.example/store/banking-awareness-handbook-i9102.html")));
        Intent store = nextStarted();
        assertEquals("com.ixsano.launch.activities.StoreLaunchActivity", store.getComponent().getClassName());
        // Cleared before the second hop, so that nextStarted returns the product screen's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        open(com.ixsano.launch.activities.StoreLaunchActivity.class, store);
        Intent product = nextStarted();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(9102, product.getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    @Test
    public void installReferrerLinkOpensItsScreenOnTheFirstLaunch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Delivers the install-referrer broadcast straight to InstallSourceReceiver. The receiver
        // must store the value of the deeplink parameter alone, without the other parameters
        // around it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setClass(app, InstallSourceReceiver.class)
                .putExtra("referrer", "utm_source=partner&deeplink=https://studyapp.example/my-calender&upcoming_exam_id=1"));
        ShadowLooper.idleMainLooper();
        assertEquals("https://studyapp.example/my-calender", AccountCommon.getAppInstallDeepLink(app));
        // On this launch the launcher hands the stored link to CustomDeepLinkHandler, which
        // resolves the calendar path to CalendarActivity.
        open(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent handler = nextStarted();
        assertNotNull(handler);
        assertEquals(CustomDeepLinkHandler.class.getName(), handler.getComponent().getClassName());
        open(CustomDeepLinkHandler.class, handler);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myTestsBanksAndEbooksHubsHostTheirLists() {
        // Each row pairs a screen_name value with the fragment class that HostActivity must host
        // for it.
        Object[][] hubs = {{"my_mock_test_screen", MyMockTestsFragment.class},
                {"my_question_bank", MyQuestionBankFragment.class}, {"my_ebook_screen", MyEbookFragment.class}};
        for (Object[] hub : hubs) {
            HostActivity screen = open(HostActivity.class, intentFor(HostActivity.class).putExtra("screen_name", (String) hub[0]));
            List<Class<?>> shown = new ArrayList<>();
            // Every fragment in the host's support fragment manager is collected, so the check
            // passes if the list fragment is anywhere among them.
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                shown.add(f.getClass());
            }
            assertTrue(hub[0] + " shows " + shown, shown.contains(hub[1]));
        }
    }

    @Test
    public void pushPayloadThroughTheLauncherOpensItsNoticeAndListsIt() throws Exception {
        signInAsha();
        AccountCommon.markOnboardingComplete();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent carries a push payload as a JSON string in the body extra: type 22 for
        // customer 101, with a title, summary and description.
        String body = "{\"notification_type\":22,\"customer_id\":101,\"notification_language_id\":1,\"notification_key\":\"0\","
                + "\"notification_title\":\"Your refund is processed\",\"notification_summary\":\"Refund of order 12\","
                + "\"notification_description\":\"The refund of order 12 reached your wallet.\"}";
        // the launcher's task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // The launcher must turn the payload into a start of NotificationWebViewActivity that
        // carries the notification's title.
        open(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("body", body));
        Intent notice = nextStarted();
        assertNotNull("the push opened nothing", notice);
        assertEquals(NotificationWebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("Your refund is processed", notice.getStringExtra("notification_title"));

        // The notification must also be stored, because a freshly opened notification list is
        // expected to show the same title.
        final com.ixsano.launch.activities.IndividualNotificationActivity list =
                open(com.ixsano.launch.activities.IndividualNotificationActivity.class,
                        intentFor(com.ixsano.launch.activities.IndividualNotificationActivity.class));
        waitFor(() -> texts(list.getWindow().getDecorView(), new ArrayList<String>()).contains("Your refund is processed"));
        assertTrue(texts(list.getWindow().getDecorView(), new ArrayList<String>()).contains("Your refund is processed"));
    }

    @Test
    public void legacyHomeLoadsTheStoredUpcomingExams() throws Exception {
        // Drops the shared upcoming-exams holder, so that getInstance below builds a new one
        // instead of returning one an earlier test filled.
        com.ixsano.model.data.upcoming.UpcomingExamsList.destroyInstance();
        Activity legacy = open(com.ixsano.launch.activities.HomeActivity.class, intentFor(com.ixsano.launch.activities.HomeActivity.class));
        assertEquals("Store", shadowOf(legacy).getOptionsMenu().findItem(R.id.notification_icon).getTitle().toString()); // the item opens the store
        waitFor(() -> com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance().getUpcomingExamsData() != null);
        com.ixsano.model.data.upcoming.UpcomingExamsData upcoming =
                com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance().getUpcomingExamsData();
        assertNotNull("the legacy home left the upcoming exams unread", upcoming);
        // More than one upcoming exam must be listed.
        assertTrue(upcoming.getUpcomingExams().size() > 1);
    }

    /** Add Courses opened for a user whose exam choice is exam 11; its list of exams. */
    private static ListView addCoursesListWithExam11Chosen(android.content.Context app) {
        // Sets the exam choice to the single id 11 before Add Courses opens, so each test starts
        // from [11].
        AccountCommon.SetExamChoice(app, new ArrayList<>(java.util.Arrays.asList(11)));
        com.ixsano.launch.activities.AddCoursesActivity screen = open(com.ixsano.launch.activities.AddCoursesActivity.class,
                intentFor(com.ixsano.launch.activities.AddCoursesActivity.class));
        return screen.findViewById(R.id.list_add_courses);
    }

    @Test
    public void addCoursesAddsAndRemovesAnExamOfTheChoice() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ListView list = addCoursesListWithExam11Chosen(app);
        // getView for position 1 builds the Banking row directly from the adapter, without the
        // list laying out its rows.
        View banking = list.getAdapter().getView(1, null, list);
        assertTrue(texts(banking, new ArrayList<String>()).contains("Banking"));
        // Tapping Banking adds its id to the choice, turning [11] into [11, 65]; a second tap
        // removes it again.
        tap(banking, "Banking");
        assertEquals("[11, 65]", AccountCommon.getExamChoice(app).toString());
        tap(banking, "Banking");
        assertEquals("[11]", AccountCommon.getExamChoice(app).toString());
    }

    @Test
    public void addCoursesRowRecycledWhileScrollingShowsAndTogglesItsNewExam() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ListView list = addCoursesListWithExam11Chosen(app);
        // Builds the row for position 0, then asks for position 1 with that row as the view to
        // reuse, as a scrolling list does. The reused row must show only Banking, with nothing
        // left from position 0, and its tap must change the choice for Banking, 65.
        View row = list.getAdapter().getView(0, null, list);
        View recycled = list.getAdapter().getView(1, row, list);
        assertEquals("[Banking]", texts(recycled, new ArrayList<String>()).toString());
        tap(recycled, "Banking");
        assertEquals("[11, 65]", AccountCommon.getExamChoice(app).toString());
    }

    @Test
    public void homeHeaderOffersPlusToANonPlusUserAndOpensTheInbox() throws Exception {
        signInAsha();
        NewHomeActivity screen = home();
        // The menu items and their action views come from the options menu that Robolectric built
        // for the home.
        android.view.Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu);
        // onPrepareOptionsMenu is called directly, so the Plus buttons' visibility is set for the
        // current user before it is read.
        screen.onPrepareOptionsMenu(menu);
        View plus = menu.findItem(R.id.plusLyt).getActionView();
        // For a user without Plus only the non-Plus button shows, and tapping it opens
        // PremiumLandingActivity.
        assertEquals(View.VISIBLE, plus.findViewById(R.id.nonplusBtn).getVisibility());
        assertEquals(View.GONE, plus.findViewById(R.id.plusBtn).getVisibility());
        plus.findViewById(R.id.nonplusBtn).performClick();
        assertEquals(PremiumLandingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The inbox item's action view opens the notification centre, named here by its class name
        // as a string.
        menu.findItem(R.id.my_inbox).getActionView().performClick();
        assertEquals("com.ixsano.modules.notificationcenter.NotificationCenterActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** As the launcher and the home do for a signed-in user: the stand-in's upcoming exams and the profile. */
    private static void syncUpcomingAndProfile() {
        // Runs the syncs directly: the upcoming exams are fetched, then read through
        // CommonDataWrapper, then the user's complete profile is fetched. The upcoming-exam and
        // discuss tests run this before their screens open.
        android.content.Context app = RuntimeEnvironment.getApplication();
        new com.ixsano.api.SendToNewApi(app).syncUpcomingExamDataCloudFront();
        com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().getUpcomingExam();
        new com.ixsano.api.SendToNewApi(app).syncUserCompleteProfile(100);
    }

    private static View tab(androidx.fragment.app.FragmentActivity screen, Class<?> kind) {
        // Returns the view of the first fragment of the given class, or null when none is
        // attached. The view itself can still be null if that fragment has not created it yet.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void upcomingExamsListAllAndMineFromTheStandInAndTheCalendarShowsTheirDates() throws Exception {
        signInAsha();
        syncUpcomingAndProfile();
        com.ixsano.modules.upcomingexams.UpcomingExamActivity screen = open(com.ixsano.modules.upcomingexams.UpcomingExamActivity.class,
                intentFor(com.ixsano.modules.upcomingexams.UpcomingExamActivity.class));
        // Both tab views are taken once and read again in the waits below. Cards in the All tab
        // carry the exam id as their view id, which is how findViewById(201) finds exam 201.
        final View all = tab(screen, com.ixsano.modules.upcomingexams.AllUpcomingExamTabFragment.class);
        final View mine = tab(screen, com.ixsano.modules.upcomingexams.MyUpcomingExamTabFragment.class);
        // Waits until card 201 is in All and the followed exam's title shows in Mine.
        waitFor(() -> all.findViewById(201) != null && texts(mine, new ArrayList<String>()).contains("SSC Combined Graduate Level 2027"));
        for (int exam : new int[] {101, 102, 201}) {
            assertNotNull("exam " + exam + " is not listed under all", all.findViewById(exam));
        }
        // Customer 101 already follows exam 101, so its card reads following while 102 reads
        // follow, and Mine lists only the followed exam.
        assertEquals(screen.getString(R.string.following),
                ((TextView) all.findViewById(101).findViewById(R.id.img_favourite)).getText().toString());
        assertEquals(screen.getString(R.string.follow),
                ((TextView) all.findViewById(102).findViewById(R.id.img_favourite)).getText().toString());
        List<String> mineTexts = texts(mine, new ArrayList<String>());
        assertTrue(mineTexts.toString(), mineTexts.contains("SSC Combined Graduate Level 2027"));
        assertTrue(mineTexts.toString(), !mineTexts.contains("Bank Probationary Officer Prelims 2027"));
        // Following 102 must reach the back end: the stored user's upcomingExams value must then
        // contain 102.
        all.findViewById(102).findViewById(R.id.img_favourite).performClick();
        waitFor(() -> String.valueOf(server.Store.userById(101).get("upcomingExams")).contains("102"));
        assertTrue("following is not saved at the stand-in",
                String.valueOf(server.Store.userById(101).get("upcomingExams")).contains("102"));

        CalendarActivity calendar = open(CalendarActivity.class, intentFor(CalendarActivity.class));
        List<String> events = new ArrayList<>();
        // calculateDates gives the calendar's events. Each is written as its title plus a
        // yyyy-MM-dd date so the list can be compared as plain strings, and only followed exams
        // may appear.
        for (com.ixsano.modules.calendar.CalenderDetailData event : calendar.calculateDates().values()) {
            events.add(event.getCardTitle() + " " + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(event.getCardDateTime())));
        }
        assertTrue(events.toString(), events.contains("SSC Combined Graduate Level 2027 2027-07-12"));
        assertTrue(events.toString(), !events.toString().contains("Bank Probationary"));
    }

    @Test
    public void followingAnExamClearsTheSpinnerOfThatExamsCard() throws Exception {
        // Runs as customer 102, for whom exam 102 starts out unfollowed.
        signIn(102, "Ravi Kumar", "ravi@example.com", "tok-102-a", "RAVI102");
        syncUpcomingAndProfile();
        com.ixsano.modules.upcomingexams.UpcomingExamActivity screen = open(com.ixsano.modules.upcomingexams.UpcomingExamActivity.class,
                intentFor(com.ixsano.modules.upcomingexams.UpcomingExamActivity.class));
        final View all = tab(screen, com.ixsano.modules.upcomingexams.AllUpcomingExamTabFragment.class);
        waitFor(() -> all.findViewById(102) != null && all.findViewById(201) != null);
        final View card = all.findViewById(102);
        final TextView follow = card.findViewById(R.id.img_favourite);
        final String following = screen.getString(R.string.following);
        assertEquals(screen.getString(R.string.follow), follow.getText().toString());
        // After the tap the label must turn to following and be visible, while the card's progress
        // bar ends up INVISIBLE, so no spinner is left over the card.
        follow.performClick();
        waitFor(() -> following.equals(follow.getText().toString()) && follow.getVisibility() == View.VISIBLE);
        assertEquals(following, follow.getText().toString());
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.progress_bar_status).getVisibility());
    }

    /** The My tab reads the list while the All tab's reload has just emptied the holder. */
    @Test
    public void anUpcomingExamHolderEmptiedByAReloadLoadsTheStoredList() {
        signInAsha();
        // The sync stores the list, and destroyInstance empties the holder. getInstance must then
        // load the stored list, not return an empty holder, so exam 201 is found under its key.
        new com.ixsano.api.SendToNewApi(RuntimeEnvironment.getApplication()).syncUpcomingExamDataCloudFront();
        com.ixsano.model.data.upcoming.UpcomingExamsList.destroyInstance();
        com.ixsano.model.data.upcoming.UpcomingExamsList emptied = com.ixsano.model.data.upcoming.UpcomingExamsList.getInstance();
        assertNotNull(emptied.getUpcomingExamsData());
        assertNotNull(emptied.getUpcomingExamsData().getUpcomingExams().get("201"));
    }

    @Test
    public void orderHistoryListsTheUsersTwoHomeDeliveryOrders() throws Exception {
        signInAsha();
        com.ixsano.launch.activities.MyOrderHistoryActivity screen = open(com.ixsano.launch.activities.MyOrderHistoryActivity.class,
                intentFor(com.ixsano.launch.activities.MyOrderHistoryActivity.class));
        // Customer 101's orders must show as two rows in psOrderList. The wait is on the child
        // count because the rows are added only after the back end answers.
        final android.widget.LinearLayout orders = screen.findViewById(R.id.psOrderList);
        assertNotNull(orders);
        waitFor(() -> orders.getChildCount() == 2);
        assertEquals(2, orders.getChildCount());
    }

    @Test
    public void homeReadTabShowsTheStandInsCardsAndSwitchingTheExamReloadsThem() throws Exception {
        signInAsha();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // English, exam 1 and onboarding marked done, so the home opens straight onto its tabs for
        // that exam.
        LanguageManager.setLanguageType(app, 1);
        AccountCommon.SetSelectedExamId(app, 1);
        AccountCommon.markOnboardingComplete();
        final NewHomeActivity screen = home();
        // Only exam 1's read card may show; the cards of the other exams must be absent.
        waitFor(() -> texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("Learn a topic in ten minutes"));
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Learn a topic in ten minutes"));
        assertTrue(!shown.contains("Banking practice mocks") && !shown.contains("Railway exams"));
        String visible = com.ixsano.OnScreen.texts(screen.getWindow().getDecorView());
        assertTrue(visible, !visible.contains("Try again\n") && !visible.contains("Refresh\n")); // the no-data state's

        final Spinner exams = screen.findViewById(R.id.spinner);
        // Waits until the exam spinner lists more than one exam.
        waitFor(() -> exams.getAdapter() != null && exams.getAdapter().getCount() > 1);
        int bank = -1;
        List<String> names = new ArrayList<>();
        // Renders each spinner row and keeps the index of the last row whose last text starts with
        // Bank. names gathers every row's texts for the failure message.
        for (int i = 0; i < exams.getAdapter().getCount(); i++) {
            names.addAll(texts(exams.getAdapter().getView(i, null, exams), new ArrayList<String>()));
            if (names.get(names.size() - 1).startsWith("Bank")) {
                bank = i;
            }
        }
        assertTrue("the exam spinner has no bank exams: " + names, bank >= 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Selecting the bank exam restarts NewHomeActivity and stores exam id 2. The restarted
        // home must show the bank card and none of the others.
        exams.setSelection(bank);
        ShadowLooper.idleMainLooper();
        Intent restart = nextStarted();
        assertNotNull(restart);
        assertEquals(NewHomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(2, AccountCommon.getSelectedExamExamId(app));
        final NewHomeActivity again = open(NewHomeActivity.class, restart);
        waitFor(() -> texts(again.getWindow().getDecorView(), new ArrayList<String>()).contains("Banking practice mocks"));
        shown = texts(again.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Banking practice mocks"));
        assertTrue(!shown.contains("Learn a topic in ten minutes") && !shown.contains("Railway exams"));
    }

    /** The home for Asha (bank exams, English), on the bottom tab whose page is of the kind asked. */
    private static androidx.fragment.app.Fragment homeOn(Class<?> kind) {
        return homeOn(kind, 1);
    }

    /** The home for Asha (bank exams) in the language asked, on the bottom tab whose page is of the kind asked. */
    private static androidx.fragment.app.Fragment homeOn(Class<?> kind, int language) {
        // Signs in customer 101 with exam 1 and onboarding done before the home opens, then looks
        // for the tab by the class of its page.
        signInAsha();
        android.content.Context app = RuntimeEnvironment.getApplication();
        LanguageManager.setLanguageType(app, language);
        AccountCommon.SetSelectedExamId(app, 1);
        AccountCommon.markOnboardingComplete();
        NewHomeActivity screen = home();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages come from the BottomBarAdapter by position, so index i is also the bottom
            // bar's index for that page.
            androidx.fragment.app.Fragment page = ((com.ixsano.utils.BottomBarAdapter) pager.getAdapter()).getItem(i);
            if (kind.isInstance(page)) { // the user comes to it from another tab
                com.aurelhubert.ahbottomnavigation.AHBottomNavigation tabs = screen.findViewById(R.id.bottom_navigation);
                // Moves one tab on first, wrapping with modulo: with five tabs and the page at
                // index 4 it goes to 0, then back to 4.
                tabs.setCurrentItem((i + 1) % pager.getAdapter().getCount());
                ShadowLooper.idleMainLooper();
                tabs.setCurrentItem(i);
                ShadowLooper.idleMainLooper();
                return page;
            }
        }
        // null when no tab hosts a page of that class.
        return null;
    }

    /** The texts a screen shows, after a layout pass as on the device (a list draws its rows then). */
    private static List<String> shown(Activity screen) {
        // Exact specs of 1080 by 1920 pixels give every view a definite size. The texts returned
        // include invisible views, as the class's texts helper does.
        View all = screen.getWindow().getDecorView();
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        return texts(all, new ArrayList<String>());
    }

    private static List<String> shownIn(androidx.fragment.app.Fragment page) {
        // Returns an empty list while the page has no view, so a waitFor condition can call this
        // before the page is created without throwing.
        if (page.getView() == null) {
            return new ArrayList<String>();
        }
        // The layout is forced on the whole activity, and then only the page's own subtree is
        // read.
        shown(page.requireActivity());
        return texts(page.getView(), new ArrayList<String>());
    }

    @Test
    public void practiceTabShowsTheStandInsPracticeCards() throws Exception {
        final androidx.fragment.app.Fragment practice = homeOn(com.ixsano.launch.fragments.PracticeTabFragment.class);
        // Waits for a practice card's text. OnScreen.texts then confirms that no Try again button
        // is visible, which would belong to the no-data state.
        waitFor(() -> shownIn(practice).contains("Twenty questions a day"));
        assertTrue(shownIn(practice).toString(), shownIn(practice).contains("Twenty questions a day"));
        assertTrue(!com.ixsano.OnScreen.texts(practice.getView()).contains("Try again\n"));
    }

    @Test
    public void testTabShowsTheStandInsExamAndTopicTests() throws Exception {
        final androidx.fragment.app.Fragment tests = homeOn(com.ixsano.launch.fragments.TestTabNewFragment.class);
        // Both the exam-tests section and the topic-tests section must show.
        waitFor(() -> shownIn(tests).contains("Full-length mocks every Sunday") && shownIn(tests).contains("Ten-question sectional tests"));
        assertTrue(shownIn(tests).toString(), shownIn(tests).contains("Full-length mocks every Sunday"));
        assertTrue(shownIn(tests).toString(), shownIn(tests).contains("Ten-question sectional tests"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(tests.getView(), "Open"); // the topic-tests row: the topic tests of her exam, SSC
        Intent next = nextStarted();
        // The topic tests open NewTestListActivity with PRODUCT_ID 7005.
        assertEquals(com.ixsano.packages.NewTestListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7005, next.getIntExtra(com.ixsano.config.constants.IntentConstants.PRODUCT_ID, 0));
        new java.io.File(com.ixsano.presenter.FileManager.GetEngSqlLiteDatabaseFilePath(RuntimeEnvironment.getApplication()))
                .getParentFile().mkdirs(); // as the content download does
        // The list screen must then show the topic test's row.
        final androidx.recyclerview.widget.RecyclerView rows = open(com.ixsano.packages.NewTestListActivity.class, next).findViewById(R.id.list);
        waitFor(() -> com.ixsano.OnScreen.texts(rows).contains("Reasoning Topic Test\n"));
        assertTrue(com.ixsano.OnScreen.texts(rows), com.ixsano.OnScreen.texts(rows).contains("Reasoning Topic Test\n"));
    }

    @Test
    public void testTabInHindiShowsTheStandInsHindiExamAndTopicTests() throws Exception {
        // Language 2 must show the same two sections with their Hindi titles.
        final androidx.fragment.app.Fragment tests = homeOn(com.ixsano.launch.fragments.TestTabNewFragment.class, 2);
        waitFor(() -> shownIn(tests).contains("हर रविवार पूरे मॉक टेस्ट") && shownIn(tests).contains("दस प्रश्नों के सेक्शनल टेस्ट"));
        assertTrue(shownIn(tests).toString(), shownIn(tests).contains("हर रविवार पूरे मॉक टेस्ट"));
        assertTrue(shownIn(tests).toString(), shownIn(tests).contains("दस प्रश्नों के सेक्शनल टेस्ट"));
    }

    @Test
    public void allIndiaTestsTabListsTheStandInsLiveAndUpcomingTests() throws Exception {
        final androidx.fragment.app.Fragment tests = homeOn(com.ixsano.launch.fragments.TestTabNewFragment.class);
        ((com.ixsano.launch.fragments.TestTabNewFragment) tests).setCurrentTab(2);
        // setCurrentTab(2) switches the test tab's inner pages, and the idle lets the switch run
        // before the wait.
        ShadowLooper.idleMainLooper();
        String live = tests.getString(R.string.live_exams);
        waitFor(() -> shownIn(tests).contains("All India SSC Test") && shownIn(tests).contains(live));
        List<String> shown = shownIn(tests);
        // texts lists views in tree order, so a lower index for the heading than for the card
        // places the heading above the live cards.
        assertTrue(shown.toString(), shown.contains(live) && shown.indexOf(live) < shown.indexOf("All India SSC Test")); // the heading above the live cards
        String cards = com.ixsano.OnScreen.texts(tests.getView());
        assertTrue(cards, cards.contains("View details\n") && !cards.contains("View details\nView details\n")); // one button a card until its countdown ends
    }

    @Test
    public void discussTabShowsTheQuestionsAskedForTheUsersExam() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        LanguageManager.setLanguageType(app, 1);
        signIn(102, "Ravi Kumar", "ravi@example.com", "tok-102-a", "RAVI102");
        // Customer 102 posts the question that the later checks look for, with the arguments as
        // given.
        new com.ixsano.api.SendToCommunityApi(app).SaveAskedQuestion("Which optional topics come in SSC CGL tier 1?", -1, 101, 1, 0);
        for (String table : new String[] {"ask_question_info", "ask_question_reply_info"}) { // Asha's own phone
            com.ixsano.presenter.DatabaseCommon.GetLocalCommunityDatabase(app).getWritableDatabase().delete(table, null, null);
        }
        // Back as customer 101, with the upcoming exams and profile synced, the discuss page must
        // show 102's question. Since the local tables were cleared, it can only have come from the
        // back end.
        signInAsha();
        syncUpcomingAndProfile();
        final androidx.fragment.app.Fragment discuss = homeOn(com.ixsano.launch.fragments.HomepageTabCommunityFragment.class);
        waitFor(() -> shownIn(discuss).contains("Which optional topics come in SSC CGL tier 1?"));
        assertTrue(shownIn(discuss).toString(), shownIn(discuss).contains("Which optional topics come in SSC CGL tier 1?"));
        assertTrue(!shownIn(discuss).contains("Which books help most for the IBPS PO mains?")); // another exam's
        assertTrue(shownIn(discuss).toString(), shownIn(discuss).contains("What cut-off should I aim for in SSC CGL tier 1?")); // seeded for 101
        // OnScreen.texts keeps only visible text, one item per line, so the Plus card's offer and
        // its learn-more label must be adjacent lines.
        String feed = com.ixsano.OnScreen.texts(discuss.getView());
        assertTrue(feed, feed.contains(discuss.getString(R.string.community_plus_offer) + "\n" + discuss.getString(R.string.word_tv_learn_more) + "\n")); // the Plus card says what it offers
        assertTrue(!shownIn(discuss).contains("How many sections does the bank PO prelims paper have?")); // seeded for 201
        // Climbs from the question's text view through its parents to the card view, so that the
        // taps below stay inside this question's card.
        View card = withText(discuss.getView(), "Which optional topics come in SSC CGL tier 1?");
        while (card.getId() != R.id.homepageCommunityListItemCardView) card = (View) card.getParent();
        tap(card, "Comment"); // the answer page
        // Comment starts the question page with from_answer set.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommunityQuestionActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.getBooleanExtra("from_answer", false));
        tap(card, "Share"); // the share sheet
        // Share starts a chooser whose wrapped intent carries the question in EXTRA_TEXT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Which optional topics come in SSC CGL tier 1?"));
    }

    @Test
    public void courseTabOpensTheVideoCourses() throws Exception {
        // The course page's web view must have loaded the course list URL, query included, exactly
        // as written.
        final androidx.fragment.app.Fragment course = homeOn(com.ixsano.launch.fragments.VideoCourseWebViewFragment.class);
        android.webkit.WebView web = ((com.ixsano.launch.fragments.VideoCourseWebViewFragment) course).webView;
        assertNotNull(web);
        assertEquals("https://videoportal.example/video-courses/?cat_type=63&utm_source=android_app&utm_source=android_app",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void courseTabLoadsTheVideoCoursesWhenTheHomeOpensOnIt() throws Exception {
        com.ixsano.NoSQLDatabase.MyTyariDataWrapper.getInstance().saveHomeTabsList(""); // the bundled tabs, with the course; an earlier launch's served ones outlive its test
        signInAsha();
        android.content.Context app = RuntimeEnvironment.getApplication();
        LanguageManager.setLanguageType(app, 1);
        AccountCommon.SetSelectedExamId(app, 1);
        AccountCommon.markOnboardingComplete();
        NewHomeActivity screen = open(NewHomeActivity.class, intentFor(NewHomeActivity.class).putExtra("tag_id", 67)); // the home opened on a tab
        // page finds the course fragment, and the pager's current page must be that same object,
        // so the home did open on it.
        final com.ixsano.launch.fragments.VideoCourseWebViewFragment course = page(screen, com.ixsano.launch.fragments.VideoCourseWebViewFragment.class);
        assertNotNull("the home did not open on the course tab", course);
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
        assertTrue(((com.ixsano.utils.BottomBarAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) == course);
        // Waits until the web view exists and has loaded a URL before comparing it.
        waitFor(() -> course.webView != null && shadowOf(course.webView).getLastLoadedUrl() != null);
        assertEquals("https://videoportal.example/video-courses/?cat_type=63&utm_source=android_app&utm_source=android_app",
                shadowOf(course.webView).getLastLoadedUrl());
    }

    private static void changePassword(String token, String password) throws InterruptedException {
        // the screen's task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // Reset so that the wait below sees only this attempt's dialog.
        ShadowDialog.reset();
        // The screen receives the token, email and customer id as extras; the test checks that
        // only the session's own token may change the password.
        com.ixsano.launch.activities.ChangePasswordActivity screen = open(com.ixsano.launch.activities.ChangePasswordActivity.class,
                intentFor(com.ixsano.launch.activities.ChangePasswordActivity.class).putExtra(IntentConstants.TOKEN_ID, token)
                        .putExtra(IntentConstants.EMAIL_ID, "asha@example.com").putExtra(IntentConstants.CUSTOMER_ID, 101));
        ((EditText) screen.findViewById(R.id.new_login_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.new_login_pass1)).setText(password);
        screen.findViewById(R.id.changePassord).performClick();
        // Done when a dialog exists that is not a showing ProgressDialog, meaning a result dialog
        // or a progress dialog that has already been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void changePasswordScreenChangesThePasswordOfTheSessionItWasGivenOnly() throws Exception {
        signInAsha();
        // With the session's token the password changes at the back end and the success message
        // shows.
        changePassword("tok-101-a", "new-pass-7");
        assertTrue(dialogText(), dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.pswdChange_successfully)));
        assertEquals("new-pass-7", Store.userById(101).get("password").getAsString());

        // A token that is not the session's leaves the stored password as it was and shows the
        // error text. The text is trimmed so the resource's surrounding whitespace need not match.
        changePassword("tok-101-stale", "other-pass-8");
        assertEquals("new-pass-7", Store.userById(101).get("password").getAsString());
        assertTrue(dialogText(), dialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.error_while_resetting_password).trim()));

        // the reset screen changes the signed-in session's own password
        com.ixsano.launch.activities.ResetForgetPassword reset = open(com.ixsano.launch.activities.ResetForgetPassword.class,
                intentFor(com.ixsano.launch.activities.ResetForgetPassword.class));
        ((EditText) reset.findViewById(R.id.new_login_pass)).setText("third-pass-9");
        ((EditText) reset.findViewById(R.id.new_login_pass1)).setText("third-pass-9");
        // The reset screen gets no token extra. It must act for the signed-in session and then
        // show its success container.
        reset.findViewById(R.id.changePassord).performClick();
        waitFor(() -> reset.findViewById(R.id.mail_send_success_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.mail_send_success_container).getVisibility());
        assertEquals("third-pass-9", Store.userById(101).get("password").getAsString());
    }

    @Test
    public void searchProductListShowsTheStandInsBooksOfItsCategory() throws Exception {
        // Category 68, physical book by ProductSearchRowItems' type ids, with the query aptitude.
        // The workbook must show and the banking handbook, also a book hit in the search test,
        // must not, so both the category and the query filter apply.
        final com.ixsano.modules.search.SearchProductListActivity screen = open(com.ixsano.modules.search.SearchProductListActivity.class,
                intentFor(com.ixsano.modules.search.SearchProductListActivity.class).putExtra(IntentConstants.SEARCH_QUERY, "aptitude")
                        .putExtra("search_category", 68).putExtra("search_location", 3));
        waitFor(() -> texts(screen.getWindow().getDecorView(), new ArrayList<String>()).contains("Quantitative Aptitude Workbook for SSC"));
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Quantitative Aptitude Workbook for SSC"));
        assertTrue(shown.toString(), !shown.contains("Banking Awareness Handbook"));
    }

    @Test
    public void pdfFromAnotherAppOpensInTheReaderOnceStorageMayBeRead() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String storage = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        Intent view = intentFor(com.ixsano.launch.activities.PdfBroadcastReceiverActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("file:///sdcard/Download/My%20notes.pdf"));
        // With storage permission denied, the permission callback is driven by hand with request
        // code 11 and a denial, and the screen must answer with the toast.
        shadowOf(app).denyPermissions(storage);
        com.ixsano.launch.activities.PdfBroadcastReceiverActivity denied = open(com.ixsano.launch.activities.PdfBroadcastReceiverActivity.class, view);
        denied.onRequestPermissionsResult(11, new String[] {storage}, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Required for open Document", ShadowToast.getTextOfLatestToast());

        // Once permission is granted, opening the screen again starts the reader at once. The file
        // URI's %20 is decoded to a space in the ebook_name path, and EBOOK_ID is -3.
        shadowOf(app).grantPermissions(storage);
        com.ixsano.launch.activities.PdfBroadcastReceiverActivity screen = open(com.ixsano.launch.activities.PdfBroadcastReceiverActivity.class, view);
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertNotNull(reader);
        assertEquals(com.artifex.mupdfdemo.MuPDFActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("/sdcard/Download/My notes.pdf", reader.getStringExtra("ebook_name"));
        assertEquals(-3, reader.getIntExtra(IntentConstants.EBOOK_ID, 0));
    }

    /** The payment options of a home-delivered book, with cash on delivery, as the book's checkout opens them. */
    private static com.ixsano.modules.payment.PDPaymentOptionsActivity bookPaymentOptions() throws Exception {
        // Fetches book 9102's info first. It then opens the options screen with the product, type
        // 68, price 180, cash on delivery allowed and an address id, and waits until the screen
        // holds the product info and the COD fragment.
        com.ixsano.model.data.physicalstore.ProductInfoFilterKey book = new com.ixsano.model.data.physicalstore.ProductInfoFilterKey();
        book.setProductId(9102);
        new com.ixsano.api.SendToNewApi(RuntimeEnvironment.getApplication()).syncProductInfoCloudFront(book); // as its product page did
        com.ixsano.modules.payment.PDPaymentOptionsActivity screen = open(com.ixsano.modules.payment.PDPaymentOptionsActivity.class,
                intentFor(com.ixsano.modules.payment.PDPaymentOptionsActivity.class).putExtra(IntentConstants.PRODUCT_ID, 9102)
                        .putExtra("product_type", 68).putExtra("exam_category", 1).putExtra("price", 180)
                        .putExtra("is_cod_available", true).putExtra("address_id", 1));
        waitFor(() -> screen.getProductInfo() != null && page(screen, com.ixsano.launch.fragments.CODFragment.class) != null);
        return screen;
    }

    /**
     * Like tab, but returns the fragment itself cast to the class asked for, or null when there is
     * none.
     */
    private static <T> T page(androidx.fragment.app.FragmentActivity screen, Class<T> kind) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aPaymentMethodPickedHandsTheBookToThePaymentPage() throws Exception {
        signInAsha();
        com.ixsano.modules.payment.PDPaymentOptionsActivity screen = bookPaymentOptions();
        assertNotNull("the book was not loaded from the stand-in", screen.getProductInfo());
        // cash on delivery goes through MerchantActivity (StoreJobsTest); a wallet pays by PayU
        androidx.fragment.app.Fragment tab = page(screen, com.ixsano.launch.fragments.WalletsFragment.class);
        assertNotNull("the wallets are not a tab", tab);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Tapping the wallet option in the wallets tab starts PayUPaymentActivity with
        // payment_type 8 and the book's id.
        tab.getView().findViewById(R.id.payu_wallet).performClick();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(com.ixsano.modules.payment.PayUPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("payment_type", 0));
        assertEquals(9102, next.getIntExtra(IntentConstants.PRODUCT_ID, 0));
    }

    /**
     * Scans a copy of the store's orders, taken through BackEndStandIn.rows so background adds
     * can't break the loop, for an order that has both the customer and the product.
     */
    private static boolean ordered(int customer, int product) {
        for (com.google.gson.JsonElement order : BackEndStandIn.rows("store", "orders")) {
            if (order.getAsJsonObject().get("customer_id").getAsInt() == customer
                    && order.getAsJsonObject().get("product_id").getAsInt() == product) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFreeProductIsAddedToMyTestsAndAPaidOneIsNotWithoutPayment() throws Exception {
        signInAsha();
        final android.content.Context app = RuntimeEnvironment.getApplication();
        final TextView free = new TextView(app); // the card's "add to my tests" label
        free.setText(app.getString(R.string.add_to_my_test));
        // The runnable runs on its own thread, not the main looper. The two calls differ only in
        // their last argument: true here for 7001, false below for 7002.
        new Thread(new com.ixsano.modules.plus.SubscribeAndAddToMyTestRunnable(app, free, 7001, false, true)).start();
        // For 7001 the label turns to open, the added toast shows and an order is stored for
        // customer 101.
        waitFor(() -> app.getString(R.string.open).equals(free.getText().toString()) && ordered(101, 7001));
        assertEquals(app.getString(R.string.open), free.getText().toString());
        assertEquals(app.getString(R.string.added_to_my_test), ShadowToast.getTextOfLatestToast());
        assertTrue("the free order is not stored at the stand-in", ordered(101, 7001));

        final TextView paid = new TextView(app);
        paid.setText(app.getString(R.string.add_to_my_test));
        // Toasts are reset so that the wait below can't match an earlier toast.
        ShadowToast.reset();
        new Thread(new com.ixsano.modules.plus.SubscribeAndAddToMyTestRunnable(app, paid, 7002, false, false)).start();
        // For 7002 the runnable must show the please-try-again toast and leave the label at add to
        // my test.
        waitFor(() -> app.getString(R.string.please_try_again_).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.please_try_again_), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.add_to_my_test), paid.getText().toString());
    }

    /** Downloads Banking Mock Test 1 from its series list, takes it (the first answer right) and submits it. */
    private static void takeBankingMockTest1() throws Exception {
        // Sets English and exam 1 and fetches product 7001's info. It then walks the series list,
        // the launch page and the player, answers the first question and submits the test.
        android.content.Context app = RuntimeEnvironment.getApplication();
        LanguageManager.setLanguageType(app, 1);
        AccountCommon.SetSelectedExamId(app, 1);
        new java.io.File(com.ixsano.presenter.FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs(); // as the content download does
        com.ixsano.model.data.physicalstore.ProductInfoFilterKey series = new com.ixsano.model.data.physicalstore.ProductInfoFilterKey();
        series.setProductId(7001);
        new com.ixsano.api.SendToNewApi(app).syncProductInfoCloudFront(series);
        final Activity list = open(com.ixsano.packages.NewTestListActivity.class,
                intentFor(com.ixsano.packages.NewTestListActivity.class).putExtra(IntentConstants.PRODUCT_ID, 7001));
        final androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.list);
        waitFor(() -> com.ixsano.OnScreen.texts(rows).contains("Banking Mock Test 1\n"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Clicks the test row of the child whose texts include Banking Mock Test 1. Only the
        // children present at that moment are searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (com.ixsano.OnScreen.texts(rows.getChildAt(i)).contains("Banking Mock Test 1\n")) {
                rows.getChildAt(i).findViewById(R.id.test_child_layout).performClick();
            }
        }
        // The row's tap starts TestLaunchActivity, and its intent is opened directly.
        final Activity launch = open(com.ixsano.modules.mocktests.TestLaunchActivity.class, nextStarted());
        waitFor(() -> com.ixsano.OnScreen.texts(launch.getWindow().getDecorView()).contains("Exam pattern"));
        launch.findViewById(R.id.startButton).performClick();
        final Activity player = open(com.ixsano.modules.mocktestplayer.MockTestPlayerActivity.class, nextStarted());
        waitFor(() -> com.ixsano.OnScreen.texts(player.getWindow().getDecorView()).contains("1/"));
        player.findViewById(R.id.option_rl_third).performClick(); // right: carrot
        player.findViewById(R.id.submit_test).performClick();
        ShadowLooper.idleMainLooper();
        // The submit confirmation is an AlertDialog, and its right_btn confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.right_btn).performClick();
        assertNotNull("the submitted test opened no result", nextStarted());
        // Returns once the back end holds a result for customer 101. The comma after 101 in the
        // searched text keeps ids such as 1010 from matching.
        waitFor(() -> String.valueOf(BackEndStandIn.rows("tests", "results")).contains("\"customerId\":101,"));
    }

    @Test
    public void testSummaryTabsShowResultAnalysisAndSolutionsWithTheStoredAttemptsRank() throws Exception {
        signInAsha();
        // The property is set only while the test is taken and is cleared in finally, so other
        // tests keep Robolectric's default spinner behaviour even if taking the test fails.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the player's section spinner selects as on a device
        try {
            takeBankingMockTest1();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // nothing in the program opens the summary: opened with the extras it reads
        com.ixsano.modules.mocktests.TestSummaryInfo summary = open(com.ixsano.modules.mocktests.TestSummaryInfo.class,
                intentFor(com.ixsano.modules.mocktests.TestSummaryInfo.class).putExtra(IntentConstants.MODEL_TEST_ID, 9101)
                        .putExtra(IntentConstants.TEST_TYPE_ID, 9001).putExtra(IntentConstants.FINISHED, 1));
        final View[] tabs = new View[3]; // result, analysis, solution
        // Sorts the summary's child fragments into the array by class: result to 0, analysis to 1
        // and any other fragment to 2. The wait ends when all three views exist and the best score
        // reads 9.5, the sign that the ranking has arrived.
        waitFor(() -> {
            com.ixsano.launch.fragments.SummaryTabsFragments host = page(summary, com.ixsano.launch.fragments.SummaryTabsFragments.class);
            for (androidx.fragment.app.Fragment f : host == null ? new ArrayList<androidx.fragment.app.Fragment>() : host.getChildFragmentManager().getFragments()) {
                tabs[f instanceof com.ixsano.modules.mocktests.fragments.ResultTabFragment ? 0
                        : f instanceof com.ixsano.modules.mocktests.fragments.AnalysisTabFragment ? 1 : 2] = f.getView();
            }
            return tabs[0] != null && tabs[1] != null && tabs[2] != null
                    && "9.5".equals(((TextView) tabs[0].findViewById(R.id.best_score_tv)).getText().toString());
        });
        // The sliding tab strip must show exactly the three tab titles, in order.
        assertEquals(java.util.Arrays.asList(summary.getString(R.string.result_tab), summary.getString(R.string.analysis_tab),
                summary.getString(R.string.solution_tab)), texts(summary.findViewById(R.id.sliding_tabs), new ArrayList<String>()));
        assertNotNull("the analysis page was not made", tabs[1]);
        assertNotNull("the solution page was not made", tabs[2]);
        // the stand-in ranks this attempt (2 marks) among the stored results of the test: third of four, best 9.5
        assertEquals("3", ((TextView) tabs[0].findViewById(R.id.rank_textview)).getText().toString());
        assertEquals("4", ((TextView) tabs[0].findViewById(R.id.total_rank_tv)).getText().toString());
        assertEquals("9.5", ((TextView) tabs[0].findViewById(R.id.best_score_tv)).getText().toString());
        String result = com.ixsano.OnScreen.texts(tabs[0]); // each figure with its label
        // The pattern fixes the order of figures and labels: the score, then the correct, wrong
        // and unattempted counts, then rank 3 of 4 and a best score of 9.5.
        assertTrue(result, java.util.regex.Pattern.compile("Your score\n\\S+\n/\\S+\n\\d+\nCorrect\n\\d+\nWrong\n\\d+\nUnattempted\n"
                + "3\nYour rank\n4\nTotal students\n9.5\nBest score\n").matcher(result).find());
        // The solution tab must count six questions.
        assertEquals("/6", ((TextView) tabs[2].findViewById(R.id.questionposition_total_solution)).getText().toString());
    }

    @Test
    public void updateNowOnAPhoneWithoutTheStoreAppOpensTheStoresWebPage() throws Exception {
        signInAsha();
        com.ixsano.modules.cleaner.RemoteConfigCommon config = new com.ixsano.modules.cleaner.RemoteConfigCommon();
        config.latest_app_version_code = 792; // a newer build than this one (791) is out
        // ConfigureMapping, an inner class of the config, is run directly on this config before
        // the home opens, so the home sees the newer version and prompts.
        config.new ConfigureMapping().run();
        NewHomeActivity screen = home();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue("no update prompt", update != null && update.isShowing() && update.findViewById(R.id.ok_btn) != null);
        // The web page expected from the update button; only its data URI is compared below.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + screen.getPackageName()));
        android.content.ComponentName browser = new android.content.ComponentName("com.example.browser", "com.example.browser.Browser");
        android.content.IntentFilter pages = new android.content.IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("http");
        // Registers one browser activity that accepts http ACTION_VIEW intents; no other handler
        // is added.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, pages); // a browser, but no store app
        // With activity checking on, Robolectric throws when a started intent resolves to no
        // activity, so the click must end in an intent that the browser accepts. The finally block
        // turns checking off again for later tests.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            update.findViewById(R.id.ok_btn).performClick();
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void bottomTabsAreFetchedAndStoredWhenTheRemoteConfigRaisesTheirVersion() {
        signInAsha();
        com.ixsano.modules.cleaner.RemoteConfigCommon config = new com.ixsano.modules.cleaner.RemoteConfigCommon();
        // Raising the version one above the stored value is expected to make ConfigureMapping
        // fetch and store the tabs.
        config.bottom_nav_bar_version = config.getBottomNavBarVersion() + 1;
        config.new ConfigureMapping().run();
        // what is stored is read nowhere in the program (CommonDataWrapper.getBottomNavData has no caller)
        com.ixsano.modules.bottomNavBar.Tabs stored = new com.google.gson.Gson().fromJson(CommonDataWrapper.getInstance().getBottomNavData(),
                com.ixsano.modules.bottomNavBar.Tabs.class);
        // The stored tabs are keyed by language, then by tab key. Key 6 is Tests in language 1,
        // with customer id 101, and has its Hindi title in language 2, while key 3 must be absent
        // from language 1.
        assertNotNull("no bottom tabs stored", stored);
        assertEquals("Tests", stored.getTabs().get("1").get("6").getName());
        assertEquals(101, stored.getTabs().get("1").get("6").getCust_id());
        assertEquals("टेस्ट", stored.getTabs().get("2").get("6").getName());
        assertTrue("a withdrawn tab was stored", !stored.getTabs().get("1").containsKey("3"));
        // The stored version must become the raised one.
        assertEquals(config.bottom_nav_bar_version, config.getBottomNavBarVersion());
    }

    @Test
    public void storeAndShortLinksFromABrowserReachTheDeepLinkHandler() {
        // the handler hands them on with their ids (storeLinkThroughDeepLinkDispatchOpensTheProduct, shortLinksOpenTheirQuestionAndArticle)
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // resolveActivity with CATEGORY_BROWSABLE resolves a link the way a browser does, through
        // the manifest's filters. Both kinds of link must land on CustomDeepLinkHandler.
        for (String link : new String[] {"https://shop.example/store/banking-awareness-handbook-i9102.html", "https://shortlink.example/eakaakbcd"}) {
            android.content.pm.ResolveInfo target = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .addCategory(Intent.CATEGORY_BROWSABLE), 0);
            assertNotNull(link, target);
            assertEquals(link, CustomDeepLinkHandler.class.getName(), target.activityInfo.name);
        }
    }

    // ------------------------------------------------------------------ served tabs, exam list, search, dropdown, help

    private static String tabTitles(NewHomeActivity home) throws InterruptedException {
        // Waits for the bottom bar to have items, then returns their titles as a list string.
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation bar = home.findViewById(R.id.bottom_navigation);
        waitFor(() -> bar.getItemsCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getItemsCount(); i++) titles.add(bar.getItem(i).getTitle(home));
        return titles.toString();
    }

    @Test
    public void homeShowsTheServedTabsOfTheLanguageChosenAtOnboardingAndAfterAChange() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A fresh launch goes to onboarding. The wait holds until the served tabs no longer need
        // updating, so the home built after onboarding uses them.
        open(LaunchActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = nextStarted();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> !CommonDataWrapper.getInstance().needToUpdateTabs());
        View onboarding = open(OnboardingActivity.class, next).getWindow().getDecorView();
        // Picks English, waits for the exam choices and picks SSC; the home then shows the four
        // English tabs.
        tap(onboarding, "English");
        waitFor(() -> withText(onboarding, "SSC") != null);
        tap(onboarding, "SSC");
        assertEquals("[Home, Practice, Tests, Discuss]", tabTitles(home()));

        // Switching to the second language restarts the app through LaunchActivity, whose next
        // screen is the home. In Hindi the home shows five tabs, one more than in English.
        home().OnNavItemSelected(1);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb2).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        open(LaunchActivity.class, nextStarted());
        assertEquals("[होम, अभ्यास, टेस्ट, कोर्स, चर्चा]", tabTitles(open(NewHomeActivity.class, nextStarted())));
    }

    @Test
    public void guestPicksAmongTheExamsOnboardingOffers() throws Exception {
        // Try as guest goes to NewStudentConfigure, where each grid row's add/remove button
        // carries an exam's name.
        open(LoginMainActivity.class, intentFor(LoginMainActivity.class)).findViewById(R.id.try_as_guest).performClick();
        Intent next = nextStarted();
        assertEquals(NewStudentConfigure.class.getName(), next.getComponent().getClassName());
        android.widget.GridView grid = open(NewStudentConfigure.class, next).findViewById(R.id.examlistView);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            offered.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.add_remove_button)).getText().toString());
        }
        // the bundled list; an exam-list sync an earlier test of this JVM ran may have added the server's others
        assertTrue(offered.toString(), offered.containsAll(Arrays.asList("SSC", "Banking", "Railways", "State Level Exams")));
    }

    @Test
    public void searchListsTheMatchingArticleUnderItsGroup() throws Exception {
        // The first two visible texts under categoryLyt must be the group heading and then the
        // matching article.
        SearchResultActivity screen = search("railway");
        List<String> shows = new ArrayList<>();
        com.ixsano.OnScreen.collectTexts(screen.findViewById(R.id.categoryLyt), shows);
        assertEquals(shows.toString(), "[Jobs, Railway board hires 4,000 assistant loco pilots]", shows.subList(0, 2).toString());
    }

    @Test
    public void addCoursesRowOfTheHomeExamDropdownOpensAddCourses() throws Exception {
        // Sets language 1 and the exam choice [1] before the legacy home opens.
        LanguageManager.setLanguageType(RuntimeEnvironment.getApplication(), 1);
        AccountCommon.SetExamChoice(RuntimeEnvironment.getApplication(), new ArrayList<>(java.util.Arrays.asList(1)));
        // Built by hand, though still recorded in OPENED, so that the test can stop and later
        // restart the home around the Add Courses screen.
        org.robolectric.android.controller.ActivityController<com.ixsano.launch.activities.HomeActivity> home =
                Robolectric.buildActivity(com.ixsano.launch.activities.HomeActivity.class, intentFor(com.ixsano.launch.activities.HomeActivity.class));
        OPENED.add(home);
        View screen = home.setup().get().getWindow().getDecorView();
        // Opens the exam dropdown, whose Add courses row starts AddCoursesActivity.
        screen.findViewById(R.id.rl_exam_dropdown).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(screen, home.get().getString(R.string.add_courses));
        Intent next = nextStarted();
        assertEquals(com.ixsano.launch.activities.AddCoursesActivity.class.getName(), next.getComponent().getClassName());
        // The home is paused and stopped while Add Courses is in front, then restarted, started
        // and resumed, which is the path a user's return to it takes.
        home.pause().stop();
        ListView courses = open(com.ixsano.launch.activities.AddCoursesActivity.class, next).findViewById(R.id.list_add_courses);
        courses.getAdapter().getView(4, null, courses).findViewById(R.id.exam_box_id).performClick(); // State Level, 70
        home.restart().start().resume();
        // After the return, the dropdown must list the course just added.
        waitFor(() -> withText(screen, "State Level Exams") != null);
        assertNotNull("the course added is not in the home's dropdown", withText(screen, "State Level Exams"));
    }

    @Test
    public void backOnTheHomeAsksBeforeExitingAndEachButtonDoesWhatItSays() throws Exception {
        // The first back press asks in a dialog. Stay leaves the home open, and after a second
        // back press Exit finishes it.
        NewHomeActivity screen = home();
        screen.onBackPressed();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "Press back again to exit"));
        tap(dialog, "Stay");
        assertTrue("the home was closed", !screen.isFinishing());
        screen.onBackPressed();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exit");
        assertTrue("the app stays open", screen.isFinishing());
    }

    @Test
    public void needHelpOpensTheSupportFormAndTheFaqPage() throws Exception {
        signInAsha();
        NewHomeActivity screen = home();
        // Drawer item 15 opens the help dialog each round: rb1 must start the support form, and
        // rb2 must start CustomWebViewActivity for the FAQ page.
        Object[][] options = {{R.id.rb1, SupportCenterActivity.class}, {R.id.rb2, com.ixsano.launch.activities.CustomWebViewActivity.class}};
        for (Object[] option : options) {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            screen.OnNavItemSelected(15);
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById((Integer) option[0]).performClick();
            Intent next = nextStarted();
            assertNotNull("the help option opened nothing", next);
            assertEquals(((Class<?>) option[1]).getName(), next.getComponent().getClassName());
        }
    }
}
