/*
 * Robolectric tests that run question-bank, ebook, practice-set, saved-question, report and
 * article-quiz flows against `BackEndStandIn` and its `Store`. Each test checks the screens, the
 * local database rows and the records kept in `Store`. Before each test, `standInUp` brings
 * `BackEndStandIn` up, sets language 1 and exam 1, and creates the English database's folder;
 * after each test, `OnScreen.answerAdIdService` is called. Download threads and sync calls run
 * through `runOffMain` on a worker thread. Screen checks go through `waitFor`, which idles the
 * main looper every 20 ms for up to 20 s, while `laidOut` and `texts` flatten a view tree into a
 * "|"-separated string for the assertions to match. Flows move from screen to screen by reading
 * the next started intent from the shadow application and building that activity.
 */
package com.ixsano.modules.practiceV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.api.SendToApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.modules.articletoquestion.*;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practiceV2.m.model.PracticeChapterDownloadThread;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.ui.*;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.presenter.*;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import io.github.kexanie.library.MathView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.Store;

/** Question banks, practice sets, saved questions, reports and article quizzes run against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {
    /**
     * POLITY 42 is the `qc_id` the bank's questions are counted under; CA 1 is the `qc_id` the
     * current-affairs collection's questions are counted under (see `downloadCurrentAffairs`).
     */
    private static final int POLITY = 42, CA = 1;

    @Before
    public void standInUp() throws Exception {
        // Runs before each test, so every test starts with `BackEndStandIn` up and the same
        // language and exam settings.
        BackEndStandIn.up();
        LanguageManager.setLanguageType(app(), 1); // English, as chosen at onboarding
        AccountCommon.SetSelectedExamId(app(), 1);
        // Creates the folder of the path that `GetEngSqlLiteDatabaseFilePath` returns, so a
        // database file can be written there.
        new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app())).getParentFile().mkdirs();
    }

    @After
    public void adIdServiceAnswers() {
        // Runs after each test, whatever the test's outcome.
        com.ixsano.OnScreen.answerAdIdService(app());
    }

    private static void signIn() {
        // Customer 101 is the id that the `Store` checks later expect on reports and saved
        // questions.
        signIn(101, "tok-101-a");
    }

    private static void signIn(int customerId, String token) {
        // `commit` writes synchronously, so the id and token are in place before the next screen
        // or sync reads them.
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putInt(LoginConstants.CustomerId, customerId).putString(LoginConstants.TokenId, token).commit();
    }

    /**
     * Runs the query on a worker thread and passes the result out through a one-element array,
     * because a lambda cannot assign a local variable. If the worker has not finished within 20 s,
     * the method returns 0.
     */
    private static long count(String sql) throws Exception {
        long[] n = {0};
        runOffMain(() -> n[0] = DatabaseUtils.longForQuery(DatabaseCommon.GetQBDatabase(app()), sql, null));
        return n[0];
    }

    @Test
    public void questionBankSampleDownloadsAndListsOnlyItsSampleQuestions() throws Exception {
        runOffMain(() -> new QuestionBankDownloadThread(app(), null, false, POLITY, 1).run());
        // Two rows in `qc_sample_relation` means the sample, not the bank, was stored.
        assertEquals(2, count("select count(*) from qc_sample_relation where qc_id=" + POLITY));
        Intent intent = new Intent(app(), QBProductQueListActivity.class)
                .putExtra(IntentConstants.QC_ID, POLITY).putExtra(IntentConstants.IS_SAMPLE, 1);
        ListView questions = Robolectric.buildActivity(QBProductQueListActivity.class, intent).setup().get().findViewById(R.id.list);
        waitFor(() -> texts(questions).contains("House of the People"));
        // Both sample questions are listed, while the text of a question outside the sample must
        // be absent.
        assertTrue(texts(questions), texts(questions).contains("nominate to the Rajya Sabha"));
        assertFalse(texts(questions), texts(questions).contains("supreme commander"));
    }

    @Test
    public void downloadedQuestionBankSamplePostsANotificationThatOpensItsQuestions() throws Exception {
        runOffMain(() -> new QuestionBankDownloadThread(app(), null, false, POLITY, 1).run());
        // The notification is looked up by the id 42, the same as the bank's `qc_id`.
        android.app.Notification posted = shadowOf(app().getSystemService(android.app.NotificationManager.class)).getNotification(POLITY);
        // `getSavedIntent` gives the intent inside the notification's pending intent, which is the
        // screen a tap would open.
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(QBProductQueListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(POLITY, opened.getIntExtra(IntentConstants.QC_ID, 0));
        assertEquals(1, opened.getIntExtra(IntentConstants.IS_SAMPLE, 0));
    }

    @Test
    public void wholeQuestionBankIsRefusedToGuestsAndToUsersWhoDidNotBuyIt() throws Exception {
        // The first pass runs with no one signed in. The second signs in customer 102, and those
        // preferences stay for the rest of the test.
        for (boolean signedIn : new boolean[] {false, true}) {
            if (signedIn) signIn(102, "tok-102-a"); // Ravi, who bought no question bank
            Object[] answer = new Object[1];
            // The slot holds either the API's answer or the exception it threw.
            runOffMain(() -> {
                try {
                    answer[0] = new SendToApi(app()).GetQuestionBankProductZipUrl(POLITY, 0);
                } catch (Exception e) {
                    answer[0] = e;
                }
            });
            // If the call threw, this cast fails with a `ClassCastException` and the test stops
            // here.
            com.ixsano.sync.SyncQuestionBankProductZipUrl refused = (com.ixsano.sync.SyncQuestionBankProductZipUrl) answer[0];
            // A result of 0 is the refusal the test expects for both passes.
            assertEquals(0, refused.result);
            // The full download (last argument 0) must then store no question of the bank at all.
            runOffMain(() -> new QuestionBankDownloadThread(app(), null, false, POLITY, 0).run());
            assertEquals(0, count("select count(*) from qc_question_relation where qc_id=" + POLITY));
        }
    }

    /** The test's own purchase: a completed order of the Polity bank's product at the stand-in's store. */
    private static void buyPolity() {
        // Order 9601 of product 6201 (type 62) at price 199; product 6201 is the bank with `qc_id`
        // 42, as set up in `downloadBoughtPolity`.
        buy(9601, 6201, 62, 199);
    }

    private static void buy(int orderId, int productId, int productType, int price) {
        // The customer is always 101, so this helper only records purchases for the default
        // sign-in; other customers call `paidOrder` directly.
        com.ixsano.BackEndStandIn.paidOrder(101, orderId, productId, productType, price);
    }

    @Test
    public void myQuestionBanksListsTheBankBoughtAtTheStandIn() throws Exception {
        signIn();
        buyPolity();
        // The `screen_name` extra picks the screen the host activity shows; its fragment is then
        // taken from `content_frame`.
        Activity mine = Robolectric.buildActivity(com.ixsano.launch.activities.HostActivity.class,
                new Intent().putExtra("screen_name", "my_question_bank")).setup().get();
        com.ixsano.modules.questionbank.fragments.MyQuestionBankFragment banks = (com.ixsano.modules.questionbank.fragments.MyQuestionBankFragment)
                ((androidx.fragment.app.FragmentActivity) mine).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int[] polls = {0};
        // The counter starts at 0, so the first poll refreshes at once; after that, every 50th
        // poll refreshes, which is about once a second at 20 ms per poll.
        waitFor(() -> { // pull to refresh each second (a no-op while a load runs); the row, not the recommended card
            if (polls[0]++ % 50 == 0) banks.onRefresh();
            return laidOut(mine.getWindow().getDecorView()).contains("By : Meera Iyer");
        });
        // `texts` is enough here, because `laidOut` in the loop above has already laid the screen
        // out.
        assertTrue(texts(mine.getWindow().getDecorView()).contains("Indian Polity Question Bank"));
    }

    @Test
    public void theProgressPageOfTheBanksOwnerShowsItsTileWhoseDownloadStoresTheWholeBank() throws Exception {
        signIn();
        buyPolity();
        productFragment(new com.ixsano.modules.questionbank.fragments.QuestionBankProductFragment(), 6201); // the owner has opened the bank's page
        // Exam 1 matches the exam set in `standInUp`.
        Activity progress = Robolectric.buildActivity(com.ixsano.modules.performance.PerformanceActivity.class,
                new Intent().putExtra("selected_exam_id", 1)).setup().get();
        // The "|" on both sides makes the title match as a whole text, not as part of a longer
        // one.
        waitFor(() -> laidOut(progress.getWindow().getDecorView()).contains("|Indian Polity Question Bank|"));
        ArrayList<View> tile = new ArrayList<>();
        // `findViewsWithText` collects every view whose text contains the title; the first is
        // taken, and its parent holds the tile's buttons.
        progress.getWindow().getDecorView().findViewsWithText(tile, "Indian Polity Question Bank", View.FIND_VIEWS_WITH_TEXT);
        ((View) tile.get(0).getParent()).findViewById(R.id.download_status).performClick(); // the tile's download
        // 5 question rows is the whole bank, against 2 for the sample.
        waitFor(() -> count("select count(*) from qc_question_relation where qc_id=" + POLITY) == 5); // all of it, not the sample
        // Clearing first makes sure that the intent peeked at below can only come from the Attempt
        // tap.
        shadowOf(app()).clearNextStartedActivities();
        ((View) tile.get(0).getParent()).findViewById(R.id.action_text).performClick(); // Attempt: the bank's subjects
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity subjects = Robolectric.buildActivity(com.ixsano.modules.questionbank.QBankTagGroupNameListActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        waitFor(() -> laidOut(subjects.getWindow().getDecorView()).contains("|Constitution|"));
        assertTrue(tap(subjects.getWindow().getDecorView(), "Constitution")); // a subject of two chapters lists the topics of both
        Activity topics = Robolectric.buildActivity(com.ixsano.modules.questionbank.QBankTagsNameActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        waitFor(() -> laidOut(topics.getWindow().getDecorView()).contains("|Supreme Court|"));
        // Both chapters' topics must be listed; the failure message prints the screen's texts.
        assertTrue(texts(topics.getWindow().getDecorView()), texts(topics.getWindow().getDecorView()).contains("|Parliament|") && texts(topics.getWindow().getDecorView()).contains("|President|"));
        assertTrue(tap(topics.getWindow().getDecorView(), "Parliament"));
        ListView questions = Robolectric.buildActivity(QBProductQueListActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get().findViewById(R.id.list);
        waitFor(() -> laidOut(questions).contains("House of the People"));
        assertFalse(texts(questions), texts(questions).contains("supreme commander")); // the topic's questions only: not the President's
    }

    @Test
    public void myEbooksListsTheEbookBoughtAtTheStandIn() throws Exception {
        signIn();
        buy(9631, 6301, 63, 99);
        // Either author form is accepted, as the `myEbooks` comment explains.
        myEbooks("|Polity Made Simple (ebook)|By: (Meera Iyer)|", "|Polity Made Simple (ebook)|By: Meera Iyer|"); // the bought row
    }

    /**
     * My Ebooks, pulled to refresh each second (a no-op while a load runs) until it shows one of the texts. A bought
     * row's author stands in brackets when the sync drew the row and bare when a load that came after it did.
     */
    private static View myEbooks(String... shown) throws Exception {
        // The decor view is returned so that callers can find rows in it after the wait.
        Activity mine = Robolectric.buildActivity(com.ixsano.launch.activities.HostActivity.class,
                new Intent().putExtra("screen_name", "my_ebook_screen")).setup().get();
        com.ixsano.modules.ebooks.fragments.MyEbookFragment ebooks = (com.ixsano.modules.ebooks.fragments.MyEbookFragment)
                ((androidx.fragment.app.FragmentActivity) mine).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int[] polls = {0};
        waitFor(() -> {
            // One refresh right away and then about one per second, as in the question-bank test.
            if (polls[0]++ % 50 == 0) ebooks.onRefresh();
            String texts = laidOut(mine.getWindow().getDecorView());
            return java.util.Arrays.stream(shown).anyMatch(texts::contains);
        });
        return mine.getWindow().getDecorView();
    }

    // ---- a paid bank's price and sample, ebook files ----

    @Test
    public void paidQuestionBankPageShowsItsPriceAndSampleWhichRunsAndBuyingItEndsUnpaidAtTheGateway() throws Exception {
        signIn(102, "tok-102-a"); // Ravi, who bought no question bank
        // Customer 102 has no order for product 6201, so the page offers the purchase.
        com.ixsano.modules.product.ProductInfoActivity page = productPage(6201, 62);
        TextView buy = page.findViewById(R.id.buynow_product_btn), sample = page.findViewById(R.id.sample_product_btn);
        // the layout's own word is "Buy now" too: the page is drawn when its price shows
        waitFor(() -> laidOut(page.getWindow().getDecorView()).contains("|\u20b9 199|") && sample.getVisibility() == View.VISIBLE);
        // The button shows the `buy_now` string once the page is drawn.
        assertEquals(page.getString(R.string.buy_now), buy.getText().toString());
        buy.performClick();
        Intent checkout = shadowOf(app()).getNextStartedActivity();
        // The checkout intent carries the price 199 that the page showed.
        assertEquals(199, checkout.getIntExtra("price", 0));
        com.ixsano.modules.payment.MerchantActivity gateway = Robolectric.buildActivity(com.ixsano.modules.payment.MerchantActivity.class,
                new Intent(app(), com.ixsano.modules.payment.MerchantActivity.class).putExtras(checkout).putExtra("payment_type", 3)).setup().get();
        waitFor(gateway::isFinishing); // the wallet's gateway answers unpaid
        // Takes the last entry of `Store`'s orders list, which is the order this checkout created.
        JsonObject order = Store.list("store", "orders").get(Store.list("store", "orders").size() - 1).getAsJsonObject();
        assertEquals(6201, order.get("product_id").getAsInt());
        assertEquals(199, order.get("price").getAsInt());
        // The order is stored with its product and price but with `paid` false.
        assertFalse(order.get("paid").getAsBoolean());

        sample.performClick(); // the sample downloads, then its question list opens
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBProductQueListActivity.class.getName(), list.getComponent().getClassName());
        ListView questions = Robolectric.buildActivity(QBProductQueListActivity.class, list).setup().get().findViewById(R.id.list);
        waitFor(() -> laidOut(questions).contains("House of the People"));
        // Clicks the first row (position 0, id 0) as a list item tap, which opens the question
        // runner.
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        // The runner is built from the intent the tap started, so it gets the same question
        // extras.
        View runner = Robolectric.buildActivity(QBActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(runner).contains("House of the People"));
    }

    @Test
    public void aBoughtEbookDownloadsWholeAndOpensInTheReader() throws Exception {
        signIn(102, "tok-102-a");
        // Customer 102 is passed to `paidOrder` directly, because `buy` always records the
        // purchase for 101.
        com.ixsano.BackEndStandIn.paidOrder(102, 8101, 6302, 63, 79); // the test's own purchase of Arithmetic Shortcuts, a book of one file
        View mine = myEbooks("|Arithmetic Shortcuts (ebook)|By: (Arjun Rao)|", "|Arithmetic Shortcuts (ebook)|By: Arjun Rao|");
        // The prefix ends at "By: ", so the row is found whichever author form is shown.
        read(row(mine, "|Arithmetic Shortcuts (ebook)|By: ").findViewById(R.id.storePageItemLyt), "32/book.pdf");
    }

    @Test
    public void aBoughtEbookDownloadsByChapterAndOneNotBoughtOnlyOffersBuyingIt() throws Exception {
        signIn();
        buy(9631, 6301, 63, 99);
        // The bookmark menu item is used on a product this customer has not bought;
        // `clickMenuItem` returns true when the item was handled.
        assertTrue(shadowOf(productPage(6302, 63)).clickMenuItem(R.id.bookmark_product)); // one she has not bought
        // This reads the main database on the test thread while the bookmark is saved.
        waitFor(() -> DatabaseUtils.longForQuery(DatabaseCommon.GetMainDatabase(app()), "select count(*) from oc_product where is_bookmarked=1 and product_id=6302", null) == 1);
        myEbooks("|Polity Made Simple (ebook)|By: (Meera Iyer)|", "|Polity Made Simple (ebook)|By: Meera Iyer|"); // the first visit syncs the bought one; the next lists the bookmarked too
        // Only the bare author form is accepted here, because this is the second visit.
        View mine = myEbooks("|Arithmetic Shortcuts (ebook)|By: Arjun Rao|");
        View unbought = row(mine, "|Arithmetic Shortcuts (ebook)|By: ");
        // The unbought row shows the `buy_now` string as one of its own texts.
        assertTrue(texts(unbought).contains("|" + app().getString(R.string.buy_now) + "|"));
        shadowOf(app()).clearNextStartedActivities();
        unbought.findViewById(R.id.storePageItemLyt).performClick(); // its page, to buy it
        assertEquals(com.ixsano.modules.product.ProductInfoActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // The bought book opens its chapter list, not the reader.
        row(mine, "|Polity Made Simple (ebook)|By: ").findViewById(R.id.storePageItemLyt).performClick();
        View chapters = Robolectric.buildActivity(com.ixsano.modules.ebooks.fragments.EbookChaptersActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        waitFor(() -> laidOut(chapters).contains("|Chapter 2|"));
        // A chapter's file path is checked here, against the whole-book file of the single-file
        // ebook test.
        read(row(chapters, "|Chapter 2|").findViewById(R.id.myEbookListItemCardView), "31/chapter_2.pdf");
    }

    /** The row of a list whose texts hold the text. */
    private static View row(View view, String text) {
        // A view counts as a row when its parent is a `RecyclerView`. The "|" put in front lets a
        // pattern that starts with "|" match the row's first text; for example, texts "Chapter
        // 2|..." become "|Chapter 2|...", which contains "|Chapter 2|". The first row found depth
        // first is returned, or null when none matches.
        if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView && ("|" + texts(view)).contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps until the screen opens the reader's stand-in (the first tap downloads the ebook's file, a PDF), which shows its name. */
    private static void read(View tapped, String file) throws Exception {
        // Clearing first means only an intent started by these taps is picked up.
        shadowOf(app()).clearNextStartedActivities();
        waitFor(() -> {
            // Taps only while no activity has started, so taps are repeated until the download has
            // finished and the reader opens.
            if (shadowOf(app()).peekNextStartedActivity() == null) tapped.performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Intent reader = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.artifex.mupdfdemo.MuPDFActivity.class.getName(), reader.getComponent().getClassName());
        // The file's path must be the ebook folder plus the given relative path.
        assertEquals(FileManager.GetEbookDir(app(), false) + file, reader.getStringExtra("ebook_name"));
        // The downloaded file has to start with the "%PDF" header bytes, which shows a PDF was
        // stored and not an error body.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(reader.getStringExtra("ebook_name")).toPath()), "US-ASCII").startsWith("%PDF"));
        View shown = Robolectric.buildActivity(com.artifex.mupdfdemo.MuPDFActivity.class, reader).setup().get().getWindow().getDecorView();
        // The reader's first text is the file's own name, so `chapter_2.pdf` must be followed by
        // "|".
        assertTrue(texts(shown).startsWith(new java.io.File(file).getName() + "|"));
    }

    @Test
    public void questionBankBookmarkedOnItsProductPageIsListedUnderBookmarked() throws Exception {
        signIn();
        // Bookmarks bank 6202 (type 62) without buying it, from its product page's menu.
        assertTrue(shadowOf(productPage(6202, 62)).clickMenuItem(R.id.bookmark_product));
        Activity mine = Robolectric.buildActivity(com.ixsano.launch.activities.HostActivity.class,
                new Intent().putExtra("screen_name", "my_question_bank")).setup().get();
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|Bookmarked|"));
        // `tap` returns true only after it clicked an ancestor that has a listener.
        assertTrue(tap(mine.getWindow().getDecorView(), "Bookmarked"));
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("By : Arjun Rao"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("Quantitative Aptitude Question Bank"));
    }

    /** Signs Asha in, buys the Polity bank and downloads it as the performance screen's Download tile starts it. */
    @Test
    public void boughtBankRefreshFetchesTheQuestionAddedSinceItsDownload() throws Exception {
        downloadBoughtPolity();
        // Copies the second question of the first bank in `Store`, so the new question keeps every
        // other field. It then gives the copy a new `q_id`, new text and a `date_modified` later
        // than the download.
        JsonObject added = Store.list("practice", "question_banks").get(0).getAsJsonObject().getAsJsonArray("questions").get(1).getAsJsonObject().deepCopy();
        added.addProperty("q_id", 42006);
        added.addProperty("q_text", "<p>Who presides over the Lok Sabha?</p>");
        added.addProperty("date_modified", "2026-12-16 08:00:00");
        Store.list("practice", "question_banks").get(0).getAsJsonObject().getAsJsonArray("questions").add(added);
        Activity list = Robolectric.buildActivity(QBProductQueListActivity.class,
                new Intent().putExtra(IntentConstants.QC_ID, POLITY).putExtra("need_refresh", 1)).setup().get();
        // 6 rows is the 5 downloaded plus the 1 added to `Store`.
        waitFor(() -> count("select count(*) from qc_question_relation where qc_id=" + POLITY) == 6);
        ListView questions = list.findViewById(R.id.list);
        waitFor(() -> laidOut(questions).contains("presides over the Lok Sabha"));
    }

    private static void downloadBoughtPolity() throws Exception {
        signIn();
        buyPolity();
        // The download thread takes a row holder, so a store-page row is inflated and wrapped in a
        // `ViewHolder` for it.
        View row = android.view.LayoutInflater.from(app()).inflate(R.layout.new_store_page_product_list_item_layout, null);
        com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem bank = new com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem(6201);
        // Only `qc_id` is set on the row item; it tells the thread which bank to store the
        // questions under.
        bank.qc_id = POLITY;
        runOffMain(() -> new QuestionBankDownloadThread(app(), null,
                new com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter.ViewHolder(row), bank).run());
        // 5 rows means the whole bank was stored, not the 2-question sample.
        assertEquals(5, count("select count(*) from qc_question_relation where qc_id=" + POLITY));
    }

    @Test
    public void boughtQuestionBankDownloadsIsBrowsedAndItsAnswersAreRecordedUnderIt() throws Exception {
        downloadBoughtPolity();
        Activity subjects = Robolectric.buildActivity(com.ixsano.modules.questionbank.QBankTagGroupNameListActivity.class,
                new Intent().putExtra(IntentConstants.QC_ID, POLITY)).setup().get();
        waitFor(() -> laidOut(subjects.getWindow().getDecorView()).contains("Local Government"));

        // Runs questions 42001 and 42002 from the first one; `TOTAL_QUESTION` 2 equals the length
        // of the id list.
        Intent run = new Intent(app(), QBActivity.class).putExtra(IntentConstants.Q_ID, 42001).putExtra(IntentConstants.QC_ID, POLITY)
                .putExtra(IntentConstants.TOTAL_QUESTION, 2).putExtra(IntentConstants.QUESTION_NO, 1)
                .putIntegerArrayListExtra("que_ids", new ArrayList<>(Arrays.asList(42001, 42002)));
        QBActivity bank = Robolectric.buildActivity(QBActivity.class, run).setup().get();
        View root = bank.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("nominate to the Rajya Sabha"));
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text contains "12"; the first one belongs to the right option
        // of question 42001.
        root.findViewsWithText(found, "12", View.FIND_VIEWS_WITH_TEXT);
        View choice = found.get(0); // the right option's row takes the tap
        while (!choice.hasOnClickListeners()) choice = (View) choice.getParent();
        choice.performClick();
        // The answer is stored as `is_correct`=1 on the question's row under the bank.
        waitFor(() -> count("select count(*) from qc_question_relation where is_correct=1 and q_id=42001 and qc_id=" + POLITY) == 1);
        bank.onBackPressed(); // the run's counts
        String counts = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // One answer that was right gives 1 correct, 0 wrong and 100% accuracy, in that order.
        assertTrue(counts, counts.contains("|1|Correct|0|Wrong|100%|Accuracy|"));

        Activity list = Robolectric.buildActivity(QBProductQueListActivity.class, new Intent().putExtra(IntentConstants.QC_ID, POLITY)).setup().get();
        TextView correct = list.findViewById(R.id.txt_correct_answer_count);
        // The list's correct count reads "1" after the single right answer.
        waitFor(() -> "1".equals(correct.getText().toString()));
        shadowOf(app()).clearNextStartedActivities();
        list.findViewById(R.id.qbank_correct_answers_layout).performClick(); // the filter runs its questions
        Intent filtered = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBActivity.class.getName(), filtered.getComponent().getClassName());
        // Only the question answered correctly is passed to the runner.
        assertEquals(Arrays.asList(42001), filtered.getIntegerArrayListExtra("que_ids"));
    }

    @Test
    public void unjoinedProductScreensShowTheirProductWhenOpenedWithTheirExtras() throws Exception {
        downloadBoughtPolity();
        Intent run = new Intent(app(), com.ixsano.modules.questionbank.QBProductQueRunActivity.class).putExtra(IntentConstants.Q_ID, 42001)
                .putExtra(IntentConstants.QC_ID, POLITY).putExtra(IntentConstants.TOTAL_QUESTION, 5).putExtra(IntentConstants.QUESTION_NO, 1);
        Activity runner = Robolectric.buildActivity(com.ixsano.modules.questionbank.QBProductQueRunActivity.class, run).setup().get();
        waitFor(() -> laidOut(runner.getWindow().getDecorView()).contains("nominate to the Rajya Sabha"));

        // The fragment reads product 6201 from the info stored by `productFragment`.
        androidx.fragment.app.FragmentActivity host = productFragment(new com.ixsano.modules.questionbank.fragments.QuestionBankProductFragment(), 6201);
        waitFor(() -> laidOut(host.getWindow().getDecorView()).contains("Five hundred practice questions"));

        androidx.fragment.app.FragmentActivity ebookHost = productFragment(new com.ixsano.modules.ebooks.fragments.EbookTabsFragment(), 6301); // an ebook's tabs
        waitFor(() -> laidOut(ebookHost.getWindow().getDecorView()).contains("A short ebook on the Constitution in twelve chapters."));
    }

    /** A product's page, once it has stored the product it fetched from the stand-in. */
    private static com.ixsano.modules.product.ProductInfoActivity productPage(int productId, int type) throws Exception {
        // Opens the product's page with its id, its type and exam category 1, then waits until the
        // product's info is stored locally.
        com.ixsano.modules.product.ProductInfoActivity page = Robolectric.buildActivity(com.ixsano.modules.product.ProductInfoActivity.class,
                new Intent(app(), com.ixsano.modules.product.ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, productId)
                        .putExtra("product_type", type).putExtra("exam_category", 1)).setup().get();
        waitFor(() -> {
            try {
                return com.ixsano.model.data.product.ProductInfo.getProductInfo(app(), productId) != null;
            } catch (com.ixsano.api.OTException notYet) {
                return false;
            }
        });
        return page;
    }

    /** Taps the row that shows the text, as a user does. */
    private static boolean tap(View view, String text) {
        // The text must equal the wanted text exactly, without trimming. The tap goes to the
        // nearest ancestor that has a click listener. The search is depth first and stops at the
        // first tap that returns true.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void currentAffairsCollectionDownloadsAndItsQuizPlays() throws Exception {
        downloadCurrentAffairs();
        View root = openRunner(60001, 60002);
        // The first of the two collection questions is shown.
        waitFor(() -> texts(root).contains("chess olympiad"));
    }

    @Test
    public void savedCurrentAffairsQuestionIsPractisedFromMyQuestions() throws Exception {
        signIn();
        downloadCurrentAffairs();
        // Saves question 60002 of collection 1, so only that question is listed under My
        // Questions.
        runOffMain(() -> QuestionBankCommon.setFavQueDataForQue(app(), 60002, CA, 2));
        Activity mine = Robolectric.buildActivity(com.ixsano.modules.practice.MyQuestionsActivity.class).setup().get();
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|Current Affair|")); // the rows, one under another
        androidx.recyclerview.widget.RecyclerView groups = mine.findViewById(R.id.recycler_view);
        waitFor(() -> groups.getChildCount() > 0 && groups.getChildAt(0).getVisibility() == View.GONE); // the empty Old Saved row hidden
        String listed = laidOut(groups);
        // The first and last index of the text are equal only when it appears exactly once.
        assertEquals(listed, listed.indexOf("|Current Affair|"), listed.lastIndexOf("|Current Affair|")); // each group once
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(tap(mine.getWindow().getDecorView(), "Current Affair"));
        Activity list = Robolectric.buildActivity(com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> laidOut(rows).contains("repo rate"));
        assertFalse(texts(rows), texts(rows).contains("chess olympiad")); // not saved
        // Opens the first listed saved question and then builds its detail screen from the intent
        // that the tap started.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = Robolectric.buildActivity(com.ixsano.modules.practice.model.practiceqbank.PracticeQBankDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        waitFor(() -> laidOut(detail.getWindow().getDecorView()).contains("Kept it unchanged"));
    }

    @Test
    public void reportingAQuestionSendsItsReasonsToTheStandIn() throws Exception {
        signIn();
        downloadCurrentAffairs();
        View root = openRunner(60001, 60002);
        waitFor(() -> texts(root).contains("chess olympiad"));
        // `idleMainLooper` runs the click's posted work, so the report dialog exists before it is
        // fetched.
        root.findViewById(R.id.ll_report).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup reasons = dialog.findViewById(R.id.checkbox_container);
        // The fifth reason (index 4) is the one that reaches `Store` under key "5" of
        // `feedbackMap`.
        reasons.getChildAt(4).findViewById(R.id.checkbox_ll).performClick(); // incorrect answer
        dialog.findViewById(R.id.submittext).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("question 60001"));
        com.google.gson.JsonArray reports = Store.list("practice", "reports");
        // The last report in `Store` is the one this submit created.
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals(60001, report.get("qId").getAsInt());
        assertEquals(101, report.get("customer_id").getAsInt());
        assertEquals("Incorrect Answer/Solution", report.getAsJsonObject("feedbackMap").get("5").getAsString());
    }

    @Test
    public void savedQuestionsAreExportedToTheStandInAndImportedBack() throws Exception {
        signIn();
        downloadCurrentAffairs();
        runOffMain(() -> QuestionBankCommon.setFavQueDataForQue(app(), 60002, CA, 2));
        runOffMain(() -> new SyncNewApiCommon(app()).exportFavouriteQuestion());
        boolean stored = false;
        // `|=` keeps `stored` true once any row is question 60002, saved, for customer 101.
        for (JsonElement row : BackEndStandIn.rows("practice", "saved_questions")) {
            JsonObject saved = row.getAsJsonObject();
            stored |= saved.get("q_id").getAsInt() == 60002 && saved.get("is_favourite").getAsInt() == 1
                    && saved.get("customer_id").getAsInt() == 101;
        }
        assertTrue(BackEndStandIn.rows("practice", "saved_questions").toString(), stored);
        // Clears every local saved flag, so only the import below can set it again.
        runOffMain(() -> DatabaseCommon.GetQBDatabase(app()).execSQL("update qc_question_relation set is_favourite=0"));
        runOffMain(() -> new SyncNewApiCommon(app()).importFavouriteQuestion());
        // The query returns the single `is_favourite` value, which must be 1 again after the
        // import.
        assertEquals(1, count("select is_favourite from qc_question_relation where q_id=60002 and qc_id=" + CA));
    }

    @Test
    public void practiceCatalogueComesFromTheStandInAndShowsItsNewSection() throws Exception {
        // Fetches the practice catalogue and stores it before the section screen reads it.
        runOffMain(PracticeTabCommon::fetchUrlData);
        Intent intent = new Intent(app(), PracticeTabDetailActivity.class)
                .putExtra(IntentConstants.SECTION_ID, 103).putExtra("section_name", "English Language");
        ViewGroup rows = Robolectric.buildActivity(PracticeTabDetailActivity.class, intent).setup().get().findViewById(R.id.tag_name_ll);
        waitFor(() -> texts(rows).contains("Synonyms"));
    }

    @Test
    public void practiceSetDownloadsAndPlays() throws Exception {
        openSet1006();
    }

    @Test
    public void practiceQuestionSavedToMyQuestionsIsExportedAndImportedBack() throws Exception {
        signIn();
        View player = openSet1006().getWindow().getDecorView();
        player.findViewById(R.id.img_favourite).performClick();
        // The toast is shown synchronously by the tap, so it can be read without waiting.
        assertEquals("Added to My Questions", ShadowToast.getTextOfLatestToast());
        waitFor(() -> savedPracticeQuestions() == 1);
        Activity mine = Robolectric.buildActivity(com.ixsano.modules.practice.MyQuestionsActivity.class).setup().get();
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|English Language|")); // the saved question's section
        shadowOf(mine).clickMenuItem(R.id.export_fav);
        // The export is checked by the `base_question_id` of the first question of set 1006.
        waitFor(() -> BackEndStandIn.rows("practice", "saved_questions").toString().contains("\"base_question_id\":70061"));
        // Clears the saved flag in the practice database, so only the import can restore the count
        // to 1.
        runOffMain(() -> PracticeRoomDatabase.getDataBase(app()).getOpenHelper().getWritableDatabase()
                .execSQL("update practice_question_user_data set is_favourite=0"));
        shadowOf(mine).clickMenuItem(R.id.import_fav);
        waitFor(() -> savedPracticeQuestions() == 1);
    }

    @Test
    public void practiceQuestionImportedInMyQuestionsShowsItsSectionThere() throws Exception {
        signIn();
        openSet1006().findViewById(R.id.img_favourite).performClick();
        waitFor(() -> savedPracticeQuestions() == 1);
        Activity before = Robolectric.buildActivity(com.ixsano.modules.practice.MyQuestionsActivity.class).setup().get();
        waitFor(() -> laidOut(before.getWindow().getDecorView()).contains("|English Language|"));
        shadowOf(before).clickMenuItem(R.id.export_fav);
        waitFor(() -> BackEndStandIn.rows("practice", "saved_questions").toString().contains("\"base_question_id\":70061"));
        runOffMain(() -> PracticeRoomDatabase.getDataBase(app()).getOpenHelper().getWritableDatabase()
                .execSQL("update practice_question_user_data set is_favourite=0")); // saved only at the stand-in now
        Activity mine = Robolectric.buildActivity(com.ixsano.modules.practice.MyQuestionsActivity.class).setup().get();
        // With nothing saved locally, the screen shows its empty text before the import.
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|No saved questions found|"));
        shadowOf(mine).clickMenuItem(R.id.import_fav);
        // The imported question brings its section back to the list.
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|English Language|"));
    }

    @Test
    public void practiceQuestionSavedAfterAnExportIsExportedByTheNextOne() throws Exception {
        signIn();
        Activity player = openSet1006();
        player.findViewById(R.id.img_favourite).performClick();
        waitFor(() -> savedPracticeQuestions() == 1);
        Activity mine = Robolectric.buildActivity(com.ixsano.modules.practice.MyQuestionsActivity.class).setup().get();
        waitFor(() -> laidOut(mine.getWindow().getDecorView()).contains("|English Language|"));
        shadowOf(mine).clickMenuItem(R.id.export_fav);
        waitFor(() -> BackEndStandIn.rows("practice", "saved_questions").toString().contains("\"base_question_id\":70061"));
        Thread.sleep(1100); // the next save comes in a later second than that export
        ViewPager pages = player.findViewById(R.id.pager);
        // Moves to the second question; the pager keeps nearby pages as children, so the loop
        // below looks for the page whose texts hold the word.
        pages.setCurrentItem(1);
        waitFor(() -> texts(pages).contains("closest in meaning to BRAVE"));
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (texts(pages.getChildAt(i)).contains("BRAVE")) pages.getChildAt(i).findViewById(R.id.img_favourite).performClick();
        }
        waitFor(() -> savedPracticeQuestions() == 2);
        shadowOf(mine).clickMenuItem(R.id.export_fav);
        // The second export has to include the question saved after the first export.
        waitFor(() -> BackEndStandIn.rows("practice", "saved_questions").toString().contains("\"base_question_id\":70062"));
    }

    @Test
    public void practiceQuestionSavedStaysSavedWhenItsSetIsDownloadedAgainAsAnUpdate() throws Exception {
        signIn();
        openSet1006().findViewById(R.id.img_favourite).performClick();
        waitFor(() -> savedPracticeQuestions() == 1);
        runOffMain(() -> new PracticeChapterDownloadThread(app(), "http://download.examprep.example/images/practice/1006_en_v1.zip",
                1006, 10311, "English Language", "Synonyms", 2, 103).run()); // the card's "Update" after the set's version went up
        long[] version = {0};
        // Reads the version stored for packet 1006 with `download_status` 1; 0 means no such row.
        runOffMain(() -> { try (android.database.Cursor c = PracticeRoomDatabase.getDataBase(app()).getOpenHelper().getReadableDatabase()
                .query("select version from practice_packet_zip_info where packet_id=1006 and download_status=1")) { version[0] = c.moveToFirst() ? c.getLong(0) : 0; } });
        // Version 2 is the value passed to the second download thread, where `openSet1006` passed
        // 1.
        assertEquals(2, version[0]);
        // The saved flag set before the update is still the only one.
        assertEquals(1, savedPracticeQuestions());
    }

    /**
     * Adds up `getIsFavourite` over every practice user row of customer 101, on a worker thread.
     */
    private static int savedPracticeQuestions() throws Exception {
        int[] n = {0};
        runOffMain(() -> {
            for (com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity row
                    : PracticeRoomDatabase.getDataBase(app()).practiceQuestionUserDetailDao().getQuestionsByUserId(101)) {
                n[0] += row.getIsFavourite();
            }
        });
        return n[0];
    }

    @Test
    public void practiceSetResumesAtTheQuestionLeftAndTheMarkerReachesTheStandIn() throws Exception {
        signIn();
        Activity player = openSet1006();
        View root = player.getWindow().getDecorView();
        ViewPager pages = player.findViewById(R.id.pager);
        pages.setCurrentItem(1);
        waitFor(() -> texts(root).contains("closest in meaning to BRAVE"));
        for (int i = 0; i < pages.getChildCount(); i++) { // the page of the second question, its options lettered: its first option
            if (!texts(pages.getChildAt(i)).contains("BRAVE")) continue;
            // The page has to show the letters A to D in order, each followed by one option text.
            assertTrue(texts(pages.getChildAt(i)), java.util.regex.Pattern.compile("\\|A\\|[^|]+\\|B\\|[^|]+\\|C\\|[^|]+\\|D\\|").matcher(texts(pages.getChildAt(i))).find());
            pages.getChildAt(i).findViewById(R.id.option_rl_first).performClick();
        }
        player.onBackPressed(); // the summary
        // Waits for the summary's score, out-of, correct, wrong and skipped counts in that order,
        // whatever their values.
        waitFor(() -> java.util.regex.Pattern.compile("\\|Your score\\|\\d+\\|/\\d+\\|\\d+\\|Correct\\|\\d+\\|Wrong\\|\\d+\\|Skipped\\|").matcher(texts(root)).find());
        player.onBackPressed(); // leaving saves the marker
        // The marker sent to `Store` names question 70062, the second question, where the run was
        // left.
        waitFor(() -> BackEndStandIn.rows("practice", "practice_markers").toString().contains("\"baseQId\":70062"));
        androidx.fragment.app.Fragment tab = practiceTab(); // the stored catalogue's sections and the set to resume
        // The tab lists the set with 1 of its 3 questions attempted, from the single answer given
        // above.
        waitFor(() -> tab.getView() != null && laidOut(tab.getView()).contains("|Synonyms Set 1|1 of 3 questions attempted|"));
        assertTrue(texts(tab.getView()), texts(tab.getView()).contains("Quantitative Aptitude|") && texts(tab.getView()).contains("|English Language|"));
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(tap(tab.getView(), "Start practicing"));
        Activity resumed = Robolectric.buildActivity(QuestionDetailActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        // The reopened set starts at pager index 1, the question where it was left.
        waitFor(() -> ((ViewPager) resumed.findViewById(R.id.pager)).getCurrentItem() == 1);
    }

    @Test
    public void practiceQuestionReportNeedsAReasonAndReachesTheStandIn() throws Exception {
        View root = openSet1006().getWindow().getDecorView();
        root.findViewById(R.id.ll_report).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submittext).performClick(); // no reason ticked
        // Submitting with no reason ticked shows the `report_error` string and sends nothing.
        assertEquals(app().getString(R.string.report_error), ShadowToast.getTextOfLatestToast());
        ((ViewGroup) dialog.findViewById(R.id.checkbox_container)).getChildAt(5).findViewById(R.id.checkbox_ll).performClick();
        dialog.findViewById(R.id.submittext).performClick();
        // The report is sent for `qId` 50061.
        waitFor(() -> BackEndStandIn.rows("practice", "reports").toString().contains("\"qId\":50061"));
        assertTrue(BackEndStandIn.rows("practice", "reports").toString().contains("No Solution"));
    }

    /** Fetches the catalogue, downloads set 1006 (Synonyms) as its card does, and opens its player. */
    private static Activity openSet1006() throws Exception {
        // The catalogue is fetched before the set's download, in the same order the tab follows.
        runOffMain(PracticeTabCommon::fetchUrlData);
        runOffMain(() -> new PracticeChapterDownloadThread(app(), "http://download.examprep.example/images/practice/1006_en_v1.zip",
                1006, 10311, "English Language", "Synonyms", 1, 103).run());
        Activity player = playSet1006();
        // The set is ready once the first question's text is shown.
        waitFor(() -> texts(player.getWindow().getDecorView()).contains("closest in meaning to RAPID"));
        return player;
    }

    private static Activity playSet1006() {
        // Opens the player with the same chapter, section and packet ids that the download stored.
        Intent intent = new Intent(app(), QuestionDetailActivity.class).putExtra(IntentConstants.CHAPTER_ID, 10311)
                .putExtra(IntentConstants.SECTION_ID, 103).putExtra("packet_id", 1006).putExtra("packet_name", "Synonyms Set 1");
        return Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void articleQuizIsFetchedFromTheStandInInTheAppsLanguage() throws Exception {
        ArticleQuestionResponseData[] data = new ArticleQuestionResponseData[1];
        runOffMain(() -> {
            // Fetches the quiz for article 7301 and stores its questions, both on the worker
            // thread.
            data[0] = new SendToNewApi(app()).syncArticleToQuestion(7301);
            ArticleToQuestionCommon.insertArticleQuestionsInDb(data[0], 7301);
        });
        assertEquals(2, data[0].getListSize());
        Intent intent = new Intent(app(), ArticleToQuestionActivity.class)
                .putExtra("notification_id", 7301).putExtra("ARTICLE_QUESTION_CLASS", data[0]);
        ViewPager pager = Robolectric.buildActivity(ArticleToQuestionActivity.class, intent).setup().get().findViewById(R.id.pager);
        // The adapter must be set before `texts` can see the pager's pages.
        waitFor(() -> pager.getAdapter() != null && texts(pager).contains("revision rounds"));
        int[] stored = {0};
        // The two questions must also be readable back from the database for article 7301.
        runOffMain(() -> stored[0] = ArticleToQuestionCommon.getQuestionForArticle(7301).size());
        assertEquals(2, stored[0]);
    }

    private static void downloadCurrentAffairs() throws Exception {
        runOffMain(() -> new SyncApiCommon(app()).SyncQuestionBank()); // starts the collection's download thread
        // The thread started by the sync is waited on until all 6 questions of collection 1 are
        // stored.
        waitFor(() -> count("select count(*) from qc_question_relation where qc_id=" + CA) == 6);
    }

    private static View openRunner(Integer... ids) {
        // The first id opens the run, and `TOTAL_QUESTION` is the number of ids given, so
        // `openRunner(60001, 60002)` runs two questions from 60001.
        Intent intent = new Intent(app(), QBActivity.class).putExtra(IntentConstants.Q_ID, ids[0]).putExtra(IntentConstants.QC_ID, CA)
                .putExtra(IntentConstants.TOTAL_QUESTION, ids.length).putExtra(IntentConstants.QUESTION_NO, 1)
                .putIntegerArrayListExtra("que_ids", new ArrayList<>(Arrays.asList(ids)));
        return Robolectric.buildActivity(QBActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    // ---- the practice tab's served rows, "Practise now", My Exam's question banks

    /** Asha's Practice tab of the home screen, as she comes to it from another tab. */
    private static androidx.fragment.app.Fragment practiceTab() {
        signIn();
        // Marks onboarding as complete so the home screen opens with its tabs.
        AccountCommon.markOnboardingComplete();
        Activity home = Robolectric.buildActivity(com.ixsano.launch.activities.NewHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation tabs = home.findViewById(R.id.bottom_navigation);
        int i = 0;
        while (!(((com.ixsano.utils.BottomBarAdapter) pager.getAdapter()).getItem(i) instanceof com.ixsano.launch.fragments.PracticeTabFragment)) i++;
        // `(i + 1) % count` is always another valid tab; for example, with 5 tabs and i = 4 it
        // selects 0. The test then comes back to tab i.
        tabs.setCurrentItem((i + 1) % pager.getAdapter().getCount());
        // Idling after each selection lets the tab change be handled before the next one.
        ShadowLooper.idleMainLooper();
        tabs.setCurrentItem(i);
        ShadowLooper.idleMainLooper();
        return ((com.ixsano.utils.BottomBarAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void practiseNowOnThePracticeTabOffersTheQuestionsDownloadAndListsThem() throws Exception {
        new NotificationsCommon(app()).saveNotificationDataContent(); // the launcher's default content tabs
        androidx.fragment.app.Fragment tab = practiceTab();
        waitFor(() -> tab.getView() != null && laidOut(tab.getView()).contains("|Practise now|"));
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(tap(tab.getView(), "Practise now"));
        Intent feed = shadowOf(app()).getNextStartedActivity();
        assertEquals(SeparateNotificationActivity.class.getName(), feed.getComponent().getClassName());
        View download = Robolectric.buildActivity(SeparateNotificationActivity.class, feed).setup().get().findViewById(R.id.btn_download);
        // The button is shown because nothing is stored yet.
        waitFor(() -> download.getVisibility() == View.VISIBLE); // nothing stored yet: the download is offered
        download.performClick();
        waitFor(() -> count("select count(*) from qc_question_relation where qc_id=" + CA) == 6);
        // A second screen is built from the same intent, so it reads the questions that are stored
        // now.
        View root = Robolectric.buildActivity(SeparateNotificationActivity.class, feed).setup().get().getWindow().getDecorView();
        waitFor(() -> laidOut(root).contains("chess olympiad"));
    }

    @Test
    public void myExamOnTheOldHomeShowsTheBankAndTheEbookBoughtAndOpensTheirLists() throws Exception {
        com.ixsano.modules.offline.OfflineManager.InsertExamList(app()); // the launcher's bundled exams
        // Sets the device's `ANDROID_ID` to a fixed string before the sign-in runs.
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        buyPolity();
        buy(9631, 6301, 63, 99);
        // The email sign-in runs from the login screen, with both purchases already recorded for
        // customer 101.
        Robolectric.buildActivity(com.ixsano.modules.newlogin.activities.NewLoginActivity.class).setup().get().loginWithEmail("asha@example.com", "asha-pass-1");
        // Sign-in has finished once customer id 101 is stored.
        waitFor(() -> AccountCommon.GetCustomerId(app()) == 101);
        waitFor(() -> com.ixsano.presenter.ProductCommon.SyncSubscribedProducts(app()).contains(6201)); // the sign-in's order sync
        Activity home = Robolectric.buildActivity(com.ixsano.launch.activities.HomeActivity.class).setup().get();
        // The home screen shows a count of 1 for both the bank and the ebook bought above.
        waitFor(() -> laidOut(home.getWindow().getDecorView()).contains("|1 |Question bank|") && laidOut(home.getWindow().getDecorView()).contains("|1 |Ebook|"));
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(tap(home.getWindow().getDecorView(), "Attempt more"));
        // Each link opens the host activity with its `screen_name`, as in the My Question Banks
        // and My Ebooks tests.
        assertEquals("my_question_bank", shadowOf(app()).getNextStartedActivity().getStringExtra("screen_name"));
        assertTrue(tap(home.getWindow().getDecorView(), "Read now"));
        assertEquals("my_ebook_screen", shadowOf(app()).getNextStartedActivity().getStringExtra("screen_name"));
    }

    /**
     * Lets `waitFor` checks call methods that throw checked exceptions, such as `count`.
     */
    interface Check { boolean ok() throws Exception; }

    private static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    /** Database and network work runs off the main thread, as the program does it. */
    /** The product's info fetched from the stand-in, then the fragment opened in a bare host with the product id it reads. */
    private static androidx.fragment.app.FragmentActivity productFragment(androidx.fragment.app.Fragment fragment, int productId) throws InterruptedException {
        // Fetches the product's info on a worker thread. An exception there is rethrown unchecked
        // and ends only that worker, so a failed fetch shows up when the fragment's text is waited
        // for.
        com.ixsano.model.data.physicalstore.ProductInfoFilterKey key = new com.ixsano.model.data.physicalstore.ProductInfoFilterKey();
        key.setProductId(productId);
        runOffMain(() -> {
            try {
                new SendToNewApi(app()).syncProductInfoCloudFront(key);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // A plain `FragmentActivity` hosts the fragment, with the product id as its only argument.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt(IntentConstants.PRODUCT_ID, productId);
        fragment.setArguments(args);
        // `commitNow` adds the fragment synchronously, so its view exists when the host is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Starts the work on a new thread and waits for it to end, or for 20 seconds, whichever comes
     * first. The work's outcome is judged by the caller's later checks.
     */
    private static void runOffMain(Runnable work) throws InterruptedException {
        Thread worker = new Thread(work);
        worker.start();
        worker.join(20000);
    }

    /**
     * Polls in 20 ms steps, idling the main looper each time, for up to about 20 seconds (around
     * 1000 polls). The final check fails the test with a fixed message.
     */
    private static void waitFor(Check check) throws Exception {
        for (int slept = 0; !check.ok() && slept < 20000; slept += 20) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the screen did not show its data", check.ok());
    }

    /** Lays a screen out so that the rows of its lists exist, and gives its texts. */
    private static String laidOut(View view) {
        // Measures and lays the view out at an exact 1080 × 1920, so list adapters create their
        // rows before the texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return texts(view);
    }

    /**
     * Walks the tree in pre-order and adds each `TextView` or `MathView` text followed by "|". A
     * row with a title and an author line therefore gives "Title|By : Name|", and that is why the
     * assertions wrap the texts they expect in "|".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof MathView) {
            out.append(((MathView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
