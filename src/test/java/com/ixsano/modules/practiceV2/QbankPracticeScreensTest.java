/*
 * Robolectric tests that seed the practice Room database, the question-bank SQLite database and
 * the main database, then build screens from intents like the ones the app sends and check the
 * rows shown and the screen a tap starts. The @Before method gives exam 7 three practice sets over
 * two chapters of section 3, and tests add their own rows on top. Seeding and database reads go
 * through runOffMain, which joins its worker before returning. Waiting goes through waitFor, which
 * polls a Check, idles the main looper between polls and counts its sleeps in one static counter.
 * Most assertions match substrings of texts, which flattens a view tree into "|"-ended texts;
 * started screens are read with getNextStartedActivity, which hands each started intent out once.
 */
package com.ixsano.modules.practiceV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.api.SendToApi;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.articletoquestion.*;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practiceV2.m.PracticeEntities.*;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.ui.*;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.modules.questionbank.model.FavouriteQuestionListActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.presenter.*;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import io.github.kexanie.library.MathView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Question bank, practice (V2) and article-quiz screens over their databases, as users reach them. */
@RunWith(RobolectricTestRunner.class)
public class QbankPracticeScreensTest {
    /**
     * Ids shared by the seed and the tests; chapter 32 holds the "puzzles" set and is written
     * inline in the seed.
     */
    private static final int EXAM = 7, SECTION = 3, CHAPTER = 31;

    @Before
    public void seedPracticeDatabase() throws Exception {
        // The selected exam matches the PacketExamInfo rows below, which tie each seeded packet to
        // EXAM.
        AccountCommon.SetSelectedExamId(app(), EXAM);
        runOffMain(() -> {
            PracticeRoomDatabase db = PracticeRoomDatabase.getDataBase(app());
            for (int p = 1; p <= 3; p++) { // sets 1 and 2 in chapter "series", set 3 in "puzzles"
                // Packets 301 to 303; the sixth argument is 10 for sets 1 and 2 and 5 for set 3,
                // and the section screen later shows Series as 20 (10 + 10) and Puzzles as 5.
                db.packetInfoEntityDao().insert(new PacketInfoEntity(300 + p, "set " + p, "", 1, p, p < 3 ? 10 : 5, 0));
                db.packetExamInfoDao().insert(new PacketExamInfo(EXAM, 300 + p));
                // Sets 1 and 2 go under chapter 31 "series" and set 3 under chapter 32 "puzzles",
                // all in section 3 "reasoning", with each row pointing at its packet 300 + p.
                db.practiceTaggingInfo().insert(new PracticeTaggingInfo(p, "topic", SECTION, "reasoning",
                        p < 3 ? CHAPTER : 32, p < 3 ? "series" : "puzzles", 300 + p, "set " + p, p, 1));
            }
        });
    }

    @Test
    public void aSampleDownloadStoppedPartWayStartsOverAndListsItsQuestions() throws Exception {
        // BackEndStandIn is brought up before SendToApi or the download thread make any call.
        BackEndStandIn.up();
        LanguageManager.setLanguageType(app(), 1); // English, as chosen at onboarding
        // The parent directory of the English SQLite file is created first, so the question-bank
        // database can be created there.
        new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app())).getParentFile().mkdirs();
        // Collection 43 serves as the product id for the zip request and as qc_id in the count
        // below.
        int quant = 43;
        runOffMain(() -> {
            try { // the first bytes of the sample's archive, as a download stopped part way leaves them
                com.ixsano.sync.SyncQuestionBankProductZipUrl zip = new SendToApi(app()).GetQuestionBankProductZipUrl(quant, 1);
                java.io.File part = new java.io.File(FileManager.GetDataStorageLocation(app()) + "//images/question_collection/", zip.zip_name);
                part.getParentFile().mkdirs();
                try (java.io.InputStream in = new java.net.URL(zip.zip_url).openStream()) {
                    // Only the first 100 bytes are written, under the zip's own name, so the
                    // download finds a partial file where the archive goes.
                    java.nio.file.Files.write(part.toPath(), in.readNBytes(100));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // run() is called directly inside the worker rather than start(), so the whole download
        // has ended when runOffMain returns.
        runOffMain(() -> new QuestionBankDownloadThread(app(), null, false, quant, 1).run()); // the stand-in sends the whole archive again
        // A one-element array lets the lambda store its result, since a lambda can only capture
        // effectively final locals; join makes the worker's write visible here.
        long[] samples = {0};
        runOffMain(() -> samples[0] = android.database.DatabaseUtils.longForQuery(DatabaseCommon.GetQBDatabase(app()),
                "select count(*) from qc_sample_relation where qc_id=" + quant, null));
        // Two sample rows for collection 43 show that the archive was imported after the partial
        // file was found.
        assertEquals(2, samples[0]);
    }

    @Test
    public void practiceSectionListsItsChaptersAndOpensAChapter() throws Exception {
        Intent intent = new Intent(app(), PracticeTabDetailActivity.class)
                .putExtra(IntentConstants.SECTION_ID, SECTION).putExtra("section_name", "Reasoning");
        // setup() runs create, start and resume, so the screen begins loading its chapters at
        // once.
        Activity screen = Robolectric.buildActivity(PracticeTabDetailActivity.class, intent).setup().get();
        ViewGroup rows = screen.findViewById(R.id.tag_name_ll);
        // Two rows means one per chapter: 31 and 32.
        waitFor(() -> rows.getChildCount() == 2);
        // The totals come from the seed: Series has sets of 10 and 10, giving 20, and Puzzles has
        // one set of 5; the trailing space is part of the shown text.
        waitFor(() -> texts(rows).contains("Puzzles|5 ") && texts(rows).contains("Series|20 "));
        // The second row is tapped; the assertion below shows it stands for chapter 31, which
        // places Puzzles first.
        rows.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PracticeSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CHAPTER, next.getIntExtra(IntentConstants.CHAPTER_ID, -1));
    }

    @Test
    public void chapterShowsItsSetsAndOffersPlusToAFreeUser() throws Exception {
        Intent intent = new Intent(app(), PracticeSetActivity.class)
                .putExtra(IntentConstants.CHAPTER_ID, CHAPTER).putExtra("chapter_name", "series")
                .putExtra(IntentConstants.SECTION_ID, SECTION).putExtra("section_name", "Reasoning");
        Activity screen = Robolectric.buildActivity(PracticeSetActivity.class, intent).setup().get();
        // The chapter screen splits its sets into two containers; the test expects set 1 in the
        // top one and set 2 in the lower, locked one.
        ViewGroup free = screen.findViewById(R.id.tag_name_ll_top), locked = screen.findViewById(R.id.tag_name_ll);
        waitFor(() -> free.getChildCount() == 1 && locked.getChildCount() == 1);
        assertTrue(texts(free), texts(free).contains("Set 1"));
        assertTrue(texts(locked), texts(locked).contains("Set 2"));
        // rl_non_plus is the panel the test expects a user without Plus to see.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_non_plus).getVisibility());
        // Tapping the locked set must lead to the purchase summary rather than into the set.
        locked.getChildAt(0).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PurchaseSummaryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSetTaggedUnderTwoChaptersCountsItsReadQuestionsOnceAndKeepsItsTickWhenItsDownloadEnds() throws Exception {
        // Both tagging rows point at packet 401, so any count that joins through tagging can see
        // each question twice.
        runOffMain(() -> { // set 401 of section 4, tagged under both its chapters, read to the end
            PracticeRoomDatabase db = PracticeRoomDatabase.getDataBase(app());
            db.packetInfoEntityDao().insert(new PacketInfoEntity(401, "set 41", "", 1, 1, 3, 0));
            db.packetExamInfoDao().insert(new PacketExamInfo(EXAM, 401));
            for (int chapter = 41; chapter <= 42; chapter++) {
                db.practiceTaggingInfo().insert(new PracticeTaggingInfo(4, "topic", 4, "verbal", chapter, "chapter " + chapter, 401, "set 41", 1, 1));
            }
            for (int q = 1; q <= 3; q++) {
                // Questions 961 to 963, with 861 to 863 as their second id, all in chapter 41 and
                // packet 401.
                db.practiceQuestionsListDao().insert(new PracticeQuestionsInfo(960 + q, 0, 860 + q, "Term " + q, "a", "b", "c", "d", "",
                        4, 1, "Rule", 1, "2024-01-01", "2024-01-01", "", 0, 0, 0, 0, "", "", "", "", "", "", 41, 401));
                // Each question gets a user-detail row for the current customer, with 1 as the
                // fifth argument.
                db.practiceQuestionUserDetailDao().insert(new PracticeQuestionUserDetailEntity(
                        PracticeTabCommon.getCustomerId(), 860 + q, 0, 960 + q, 1, 0, 0, "2024-01-01", "2024-01-01"));
            }
        });
        Intent intent = new Intent(app(), PracticeSetActivity.class)
                .putExtra(IntentConstants.CHAPTER_ID, 41).putExtra("chapter_name", "chapter 41")
                .putExtra(IntentConstants.SECTION_ID, 4).putExtra("section_name", "Verbal");
        ViewGroup sets = Robolectric.buildActivity(PracticeSetActivity.class, intent).setup().get().findViewById(R.id.tag_name_ll_top);
        // "3/3" rather than "6/6" shows the three read questions are counted once, even though the
        // set is tagged under two chapters.
        waitFor(() -> texts(sets).contains("|3/3 "));
        runOffMain(() -> PracticeRoomDatabase.getDataBase(app()).practiceQuestionsListDao()
                .insertPracticeZipStatus(new PracticePacketZipInfoEntity(401, 41, 1, 1))); // its download ends
        // Once the download ends, the action button must read the attempt text while the tick
        // stays visible.
        waitFor(() -> ((TextView) sets.findViewById(R.id.action_button)).getText().toString().equals(app().getString(R.string.attempt)));
        assertEquals(View.VISIBLE, sets.findViewById(R.id.tick_bar).getVisibility());
    }

    @Test
    public void articleQuizShowsTheArticlesQuestions() throws Exception {
        ArticleQuestionResponseData data = new ArticleQuestionResponseData();
        // Two questions, 51 and 52, each with four HTML options; the last argument is 1 and 2
        // respectively.
        data.setQuestions(Arrays.asList(new ArticleQuestionDetailData(51, "<p>Capital of India?</p>", "<p>Delhi</p>", "<p>Pune</p>",
                "<p>Agra</p>", "<p>Goa</p>", "", 4, 1, "<p>Delhi is.</p>", 0, 0, 0, 1, 1, 0, 0, 1),
                new ArticleQuestionDetailData(52, "<p>Longest river?</p>", "<p>Ganga</p>", "<p>Yamuna</p>",
                "<p>Kosi</p>", "<p>Sone</p>", "", 4, 1, "<p>Ganga.</p>", 0, 0, 0, 1, 1, 0, 0, 2)));
        // The list size is set to match the two questions given.
        data.setListSize(2);
        Intent intent = new Intent(app(), ArticleToQuestionActivity.class)
                .putExtra("notification_id", 9).putExtra("ARTICLE_QUESTION_CLASS", data);
        Activity screen = Robolectric.buildActivity(ArticleToQuestionActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        // texts also reads MathView content, which lets "Delhi" be found inside the pager's pages.
        waitFor(() -> pager.getAdapter() != null && texts(pager).contains("Delhi"));
        assertEquals(2, pager.getAdapter().getCount());
        // findViewById returns the first match in child order, and the check expects that to be
        // the first question's view.
        MathView question = pager.findViewById(R.id.question);
        assertTrue(question.getText(), question.getText().contains("Capital of India?"));
    }

    @Test
    public void questionBankRunShowsQuestionsAndRecordsACorrectAnswer() throws Exception {
        runOffMain(() -> {
            new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app())).getParentFile().mkdirs();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(app());
            for (int q = 11; q <= 12; q++) {
                // Each question gets five options with option 2 as the correct one, so tapping
                // "Choice 11-2" should count as right.
                db.execSQL("insert into question_list (q_id,q_text,q_no_option,q_option_1,q_option_2,q_option_3,q_option_4,q_option_5,"
                        + "q_correct_option,q_exp_ans) values (?,?,'4',?,?,?,?,?,2,'Because')", new Object[] {q, "Question " + q,
                        "Choice " + q + "-1", "Choice " + q + "-2", "Choice " + q + "-3", "Choice " + q + "-4", "Choice " + q + "-5"});
                // Both questions go under the current-affairs collection, with sort_order equal to
                // the question id so 11 comes before 12.
                db.execSQL("insert into qc_question_relation (qc_id,q_id,sort_order,date_added,date_modified,last_updated) values (?,?,?,?,?,?)",
                        new Object[] {LanguageManager.getCurrentAffairsQCID(app()), q, q, "2024-01-01 00:00:00", "2024-01-01 00:00:00", "2024-01-01 00:00:00"});
            }
        });
        // The run opens at question 11, numbered 1 of 2, with the ids of both questions.
        Intent intent = new Intent(app(), QBActivity.class)
                .putExtra(IntentConstants.Q_ID, 11).putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(app()))
                .putExtra(IntentConstants.TOTAL_QUESTION, 2).putExtra(IntentConstants.QUESTION_NO, 1)
                .putIntegerArrayListExtra("que_ids", new ArrayList<>(Arrays.asList(11, 12)));
        View root = Robolectric.buildActivity(QBActivity.class, intent).setup().get().getWindow().getDecorView();
        // The labels A and B sit between the option texts, which is how the expected string runs.
        waitFor(() -> texts(root).contains("Question 11|A|Choice 11-1|B|Choice 11-2"));
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Choice 11-2", View.FIND_VIEWS_WITH_TEXT);
        View choice = found.get(0); // the option row that takes the click
        while (!choice.hasOnClickListeners()) choice = (View) choice.getParent();
        choice.performClick();
        int[] marked = {0};
        // The answer is recorded asynchronously, so is_correct is polled, each read running off
        // the main thread; 1 means option 2 was marked correct.
        waitFor(() -> {
            runOffMain(() -> marked[0] = (int) android.database.DatabaseUtils.longForQuery(DatabaseCommon.GetQBDatabase(app()),
                    "select is_correct from qc_question_relation where q_id=11", null));
            return marked[0] == 1;
        });
    }

    @Test
    public void practiceSetPlaysItsQuestions() throws Exception {
        runOffMain(() -> {
            PracticeRoomDatabase db = PracticeRoomDatabase.getDataBase(app());
            for (int q = 1; q <= 2; q++) {
                // Questions 901 and 902 go in chapter 31, packet 301, which is set 1 of the seed.
                db.practiceQuestionsListDao().insert(new PracticeQuestionsInfo(900 + q, 0, 800 + q, "Find term " + q,
                        "Pick " + q + "a", "Pick " + q + "b", "Pick " + q + "c", "Pick " + q + "d", "", 4, 1, "Rule", 1,
                        "2024-01-01", "2024-01-01", "", 0, 0, 0, 0, "", "", "", "", "", "", CHAPTER, 301));
                // These user rows carry 0 as the fifth argument, unlike the rows of the
                // two-chapter test.
                db.practiceQuestionUserDetailDao().insert(new PracticeQuestionUserDetailEntity(
                        PracticeTabCommon.getCustomerId(), 800 + q, 0, 900 + q, 0, 0, 0, "2024-01-01", "2024-01-01"));
            }
        });
        Intent intent = new Intent(app(), QuestionDetailActivity.class)
                .putExtra(IntentConstants.CHAPTER_ID, CHAPTER).putExtra(IntentConstants.SECTION_ID, SECTION)
                .putExtra("packet_id", 301).putExtra("packet_name", "set 1");
        View root = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The whole first question must show with its four lettered options in order.
        waitFor(() -> texts(root).contains("Find term 1|A|Pick 1a|B|Pick 1b|C|Pick 1c|D|Pick 1d"));
        assertTrue(texts(root), texts(root).contains("set 1"));
        // No other screen may have been started, so the run stayed on its questions.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void ebookListsItsChapters() throws Exception {
        // Two chapters for ebook 41 go into the main database, stored as "part 1" and "part 2".
        runOffMain(() -> DatabaseCommon.GetMainDatabase(app()).execSQL("insert into ot_ebook_chapter_info (ebook_id,chapter_id,chapter_name,"
                + "chapter_start,chapter_end,chapter_size,chapter_path) values (41,1,'part 1',1,9,1.5,'1.pdf'),(41,2,'part 2',1,9,1.5,'2.pdf')"));
        Intent intent = new Intent(app(), EbookChaptersActivity.class).putExtra(IntentConstants.EBOOK_ID, 41)
                .putExtra(IntentConstants.EBOOK, "Polity").putExtra(IntentConstants.LANG_ID, 1);
        ViewGroup list = Robolectric.buildActivity(EbookChaptersActivity.class, intent).setup().get().findViewById(R.id.ebook_chapters_list_view);
        // The list is expected to label its rows "Chapter 1" and "Chapter 2" rather than show the
        // stored names.
        waitFor(() -> texts(list).contains("Chapter 1|") && texts(list).contains("Chapter 2|"));
    }

    @Test
    public void questionBankChapterListsItsTopicsAndATopicOpensItsQuestions() throws Exception {
        seedQuestionBank();
        // GROUP is the tag group that ot_tag_group_to_tags links to tags 3 and 4.
        Intent intent = new Intent(app(), QBankTagsNameActivity.class) // as the chapter list opens it
                .putExtra(IntentConstants.QC_ID, QB).putExtra(IntentConstants.TAG_GROUP_ID, GROUP);
        Activity chapter = Robolectric.buildActivity(QBankTagsNameActivity.class, intent).setup().get();
        RecyclerView topics = chapter.findViewById(R.id.list);
        // laidOut goes first so the recycler binds its rows; the second check reads the same rows
        // without laying them out again.
        waitFor(() -> laidOut(topics).contains("Parliament|") && texts(topics).contains("Courts|"));
        // rl_layout_qbank_tag is the part of the topic row that takes the tap.
        clickRowShowing(topics, "Parliament", R.id.rl_layout_qbank_tag);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBProductQueListActivity.class.getName(), next.getComponent().getClassName());
        ListView questions = Robolectric.buildActivity(QBProductQueListActivity.class, next).setup().get().findViewById(R.id.list);
        // Parliament holds 61 and 62 only; 63 is tagged Courts and must not appear.
        waitFor(() -> texts(questions).contains("Question 61|Question 62|") && !texts(questions).contains("Question 63"));
        // Position 1 is question 62, so the run opens at 62 with both Parliament ids as its list.
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        Intent run = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(62, run.getIntExtra(IntentConstants.Q_ID, -1));
        assertEquals(Arrays.asList(61, 62), run.getIntegerArrayListExtra("que_ids"));
    }

    @Test
    public void savedQuestionsOfAQuestionBankListAndOpenTheSavedQuestion() throws Exception {
        seedQuestionBank();
        Intent intent = new Intent(app(), FavouriteQuestionListActivity.class) // as the topic list opens it
                .putExtra(IntentConstants.QC_ID, QB).putExtra("from_tag_to_fav", true);
        // from_tag_to_fav is passed, as the topic list passes it.
        ListView saved = Robolectric.buildActivity(FavouriteQuestionListActivity.class, intent).setup().get().findViewById(R.id.list);
        // Only question 61 has is_favourite set, and its row also shows the bank's name from
        // qc_info.
        waitFor(() -> texts(saved).contains("Question 61|Polity QB|"));
        assertEquals(1, saved.getAdapter().getCount());
        saved.performItemClick(saved.getChildAt(0), 0, 0);
        Intent run = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(61, run.getIntExtra(IntentConstants.Q_ID, -1));
        // The run is told it was opened from saved questions.
        assertTrue(run.getBooleanExtra("is_favourite", false));
    }

    @Test
    public void aTagGroupWithSeveralSubgroupsOpensItsOwnTopicList() throws Exception {
        seedQuestionBank();
        runOffMain(() -> { // History and Geography before Polity, the chapter list of group 2, which holds two parts
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(app());
            // Polity keeps id 2, which equals GROUP, and gains two subgroups, 21 and 22, whose
            // parent is 2; History and Geography sort before it.
            db.execSQL("insert or replace into tag_group (tag_group_id,tag_group_name,parent_tag_group_id,tg_sort_order)"
                    + " values (7,'History',-1,1),(8,'Geography',-1,2),(2,'Polity',-1,3),(21,'Part A',2,1),(22,'Part B',2,2)");
            // The bank is linked to groups 7, 8 and 2 in that sort order, so Polity is the third
            // row.
            db.execSQL("insert or replace into qc_meta_data (qc_id,qc_md_id,tag_group_id,qc_md_sort_order,qc_md_date_added,qc_md_date_modified)"
                    + " values (?,1,7,1,'',''),(?,2,8,2,'',''),(?,3,2,3,'','')", new Object[] {QB, QB, QB});
        });
        Intent intent = new Intent(app(), QBankTagGroupNameListActivity.class).putExtra(IntentConstants.QC_ID, QB); // as the store opens it
        RecyclerView groups = Robolectric.buildActivity(QBankTagGroupNameListActivity.class, intent).setup().get().findViewById(R.id.list);
        waitFor(() -> laidOut(groups).contains("Polity|"));
        // mock_test_layout is the part of the group row that takes the tap.
        clickRowShowing(groups, "Polity", R.id.mock_test_layout);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(QBankTagsNameActivity.class.getName(), next.getComponent().getClassName());
        // Even with subgroups, the tap opens the topic list of group 2 itself.
        assertEquals(GROUP, next.getIntExtra(IntentConstants.TAG_GROUP_ID, -1));
    }

    @Test
    public void theCompactReportDialogOpensAndSendsItsText() throws Exception {
        // A customer id and token are stored in the token preferences before the dialog sends
        // anything.
        app().getSharedPreferences(com.ixsano.config.constants.LoginConstants.TokenSharedPref, 0).edit()
                .putInt(com.ixsano.config.constants.LoginConstants.CustomerId, 101)
                .putString(com.ixsano.config.constants.LoginConstants.TokenId, "tok-101-a").commit();
        // A plain Activity is enough to host the dialog.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The report is for question 61 of bank QB.
        new com.ixsano.help.SuggestCorrectionQB(page).ShowReportWindowQB(61, QB);
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog", report != null && report.isShowing());
        ((android.widget.EditText) report.findViewById(R.id.correction)).setText("Option B is also right");
        report.findViewById(R.id.btn_submit).performClick();
        // The progress view shows as soon as submit is tapped, before any reply.
        assertEquals(View.VISIBLE, report.findViewById(R.id.progress_help).getVisibility());
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null); // the server's reply
    }

    @Test
    public void savedPracticeQuestionsListedByTheirTagShowTheirRows() throws Exception {
        runOffMain(() -> {
            // One saved practice question, 901 in chapter 31, packet 301.
            PracticeRoomDatabase db = PracticeRoomDatabase.getDataBase(app());
            db.practiceQuestionsListDao().insert(new PracticeQuestionsInfo(901, 0, 801, "Find term 1", "a", "b", "c", "d", "",
                    4, 1, "Rule", 1, "2024-01-01", "2024-01-01", "", 0, 0, 0, 0, "", "", "", "", "", "", CHAPTER, 301));
            // This user-detail row differs from the play test's rows in its fifth and seventh
            // arguments, both 1.
            db.practiceQuestionUserDetailDao().insert(new PracticeQuestionUserDetailEntity(
                    PracticeTabCommon.getCustomerId(), 801, 0, 901, 1, 0, 1, "2024-01-01", "2024-01-01"));
        });
        Intent intent = new Intent(app(), com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class)
                .putExtra(IntentConstants.TAG_ID, -12).putExtra("my_question_flag", true); // the saved practice questions
        Activity list = Robolectric.buildActivity(com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class, intent)
                .setup().get();
        ListView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The progress layout is hidden once the rows have loaded.
        assertEquals(View.GONE, list.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void aTopicsQuestionListScrolledBackToItsTopStillLoadsItsNextPageAtTheEnd() throws Exception {
        runOffMain(() -> { // topic 9: 90 questions, four pages of 20 and part of a fifth
            new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app())).getParentFile().mkdirs();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(app());
            String day = "2024-01-01 00:00:00";
            // Questions 1001 to 1090 go under tag 9 and collection 9, each marked as a
            // practice-tab question and with a user-detail row for the current customer.
            for (int q = 1001; q <= 1090; q++) {
                db.execSQL("insert into question_list (q_id,q_text,q_no_option,q_option_1,q_option_2,q_option_3,q_option_4,q_option_5,"
                        + "q_correct_option,q_exp_ans,is_practice_tab) values (?,?,'4','A','B','C','D','',2,'Because',1)", new Object[] {q, "Question " + q});
                db.execSQL("insert into question_list_tag_relation values (?,9)", new Object[] {q});
                db.execSQL("insert into qc_question_relation (qc_id,q_id,sort_order,date_added,date_modified,last_updated) values (9,?,?,?,?,?)",
                        new Object[] {q, q, day, day, day});
                db.execSQL("insert into question_user_detail (customer_id,q_id,date_added,date_modified) values (?,?,?,?)",
                        new Object[] {PracticeTabCommon.getCustomerId(), q, day, day});
            }
        });
        Intent intent = new Intent(app(), com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class)
                .putExtra(IntentConstants.TAG_ID, 9); // as an article's practice button opens it
        Activity list = Robolectric.buildActivity(com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity.class, intent)
                .setup().get();
        ListView rows = list.findViewById(R.id.list);
        View paging = list.findViewById(R.id.bottom_loading_txt); // shown while a page loads
        // The first page of 20 must arrive before any scrolling.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
        for (int pages = 2; pages <= 4; pages++) { // scrolled to the end until four pages are loaded
            // Expected counts 40, 60 and 80 for pages two to four.
            int loaded = pages * 20;
            // scrolledTo returns the row count, which is never negative, so the second test only
            // scrolls to the last row on each poll; because || short-circuits, that scroll happens
            // only while the count is still below loaded.
            waitFor(() -> paging.getVisibility() == View.GONE
                    && (rows.getAdapter().getCount() == loaded || scrolledTo(rows, rows.getAdapter().getCount() - 1) < 0));
        }
        // At position 0 of 80 rows the list is four pages from its end.
        scrolledTo(rows, 0); // back to the top, more than two pages from the end
        ShadowLooper.idleMainLooper();
        // Scrolling to the end again must bring the fifth, part page: 80 + 10 = 90 rows.
        waitFor(() -> paging.getVisibility() == View.GONE && scrolledTo(rows, rows.getAdapter().getCount() - 1) == 90); // and to the end again
    }

    /** Opens a practice-run link through the link handler, checks that the practice run opened home, and returns the run. */
    private static Activity practiceRunOpeningHome(String link) {
        // Onboarding is marked complete before the link is handled.
        AccountCommon.markOnboardingComplete();
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest is asked which activity handles this browsable VIEW intent, and that name
        // becomes the intent's component.
        view.setClassName(app(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name); // the link handler
        // Building the handler lets it hand the link on; what it started is read next.
        Robolectric.buildActivity(com.ixsano.launch.activities.CustomDeepLinkHandler.class, view).setup();
        Intent handed = shadowOf(app()).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), handed.getComponent().getClassName());
        Activity run = Robolectric.buildActivity(QuestionDetailActivity.class, handed).setup().get();
        // Building the run starts the home screen, which is read straight after the handed run.
        assertEquals(com.ixsano.launch.activities.NewHomeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        return run;
    }

    @Test
    public void aPracticeRunLinkWithoutItsIdsOpensHomeOnlyAndCloses() throws Exception {
        // The link carries no set, chapter or section ids.
        Activity run = practiceRunOpeningHome("https://practiceapp.example/p-run/");
        Intent later = null;
        // Up to 100 rounds of 10 ms each, idling the main looper every time, give any load a
        // chance to start another screen.
        for (int i = 0; i < 100 && later == null; i++) { // time enough for a load to end and open a screen
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            later = shadowOf(app()).getNextStartedActivity();
        }
        // The run must start nothing more after home.
        assertEquals(null, later);
        assertTrue(run.isFinishing());
    }

    @Test
    public void aPracticeRunLinkWhoseSetIdIsNoNumberOpensHomeAndCloses() throws Exception {
        // The chapter and section ids are numbers, but the packet id is not.
        Activity run = practiceRunOpeningHome("https://practiceapp.example/p-run/?sId=3&cId=31&pId=set-1");
        assertTrue(run.isFinishing());
    }

    @Test
    public void savedQuestionsKeepTheOldSavedOnesAfterSyncNow() throws Exception {
        seedQuestionBank();
        BackEndStandIn.up();
        runOffMain(() -> { // a question saved in the app's older saved-questions list
            // Question 77 is saved only through the local content database, outside
            // qc_question_relation.
            DatabaseCommon.GetLocalContentDatabase(app()).insertSavedQuestion(77);
            // question_info is created here if absent, and gives question 77 its text.
            DatabaseCommon.GetQBDatabase(app()).execSQL("create table if not exists question_info (q_id integer primary key, q_text text)");
            DatabaseCommon.GetQBDatabase(app()).execSQL("insert or replace into question_info values (77, 'Old saved question')");
        });
        Intent intent = new Intent(app(), FavouriteQuestionListActivity.class)
                .putExtra(IntentConstants.QC_ID, QB).putExtra("from_tag_to_fav", true);
        Activity screen = Robolectric.buildActivity(FavouriteQuestionListActivity.class, intent).setup().get();
        ListView saved = screen.findViewById(R.id.list);
        // Two rows: 61 from the bank's is_favourite flag and 77 from the older list.
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2);
        shadowOf(screen).clickMenuItem(R.id.sync_now_questions);
        android.app.Dialog importing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The sync runs behind a dialog; its closing marks the end of the import.
        waitFor(() -> !importing.isShowing());
        assertEquals(2, saved.getAdapter().getCount());
        // A null view is passed, so the position alone picks question 77.
        saved.performItemClick(null, 1, 1);
        Intent run = shadowOf(app()).getNextStartedActivity();
        assertEquals(77, run.getIntExtra(IntentConstants.Q_ID, -1));
        // The run gets both saved ids in the order listed.
        assertEquals(Arrays.asList(61, 77), run.getIntegerArrayListExtra("que_ids"));
    }

    @Test
    public void savedQuestionsStayListedWhileSyncNowImports() throws Exception {
        seedQuestionBank();
        BackEndStandIn.up();
        Intent intent = new Intent(app(), FavouriteQuestionListActivity.class)
                .putExtra(IntentConstants.QC_ID, QB).putExtra("from_tag_to_fav", true);
        Activity screen = Robolectric.buildActivity(FavouriteQuestionListActivity.class, intent).setup().get();
        ListView saved = screen.findViewById(R.id.list);
        waitFor(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        shadowOf(screen).clickMenuItem(R.id.sync_now_questions);
        // The main looper is not idled during this sleep, so nothing the import posts to the main
        // thread has run yet.
        Thread.sleep(300); // the import under way; its answer waits for the main thread
        // scrolledTo lays the list out at its top, while the import is still waiting.
        assertEquals(1, scrolledTo(saved, 0)); // a swipe meanwhile
        assertTrue(texts(saved), texts(saved).contains("Question 61|"));
        android.app.Dialog importing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> !importing.isShowing());
    }

    /**
     * QB is the seeded bank's qc_id, used as both qc_id and sort basis of its relations; GROUP is
     * its tag group.
     */
    private static final int QB = 5, GROUP = 2;

    /** A question bank of three questions: two tagged Parliament (the first saved), one Courts. */
    private static void seedQuestionBank() throws Exception {
        // Every statement uses "insert or replace", so seeding again over existing rows does not
        // fail on duplicate keys.
        runOffMain(() -> {
            new java.io.File(FileManager.GetEngSqlLiteDatabaseFilePath(app())).getParentFile().mkdirs();
            SQLiteDatabase db = DatabaseCommon.GetQBDatabase(app());
            String day = "2024-01-01 00:00:00";
            db.execSQL("insert or replace into qc_info (qc_id,name,total_questions,sample_total_questions,q_no_options,date_added,date_modified)"
                    + " values (?,'Polity QB',3,0,4,?,?)", new Object[] {QB, day, day});
            // Tag 3 is Parliament and tag 4 is Courts.
            db.execSQL("insert or replace into tag_info (tag_id,tag_name,display_text) values (3,'Parliament','Parliament'),(4,'Courts','Courts')");
            // The values go in by position, linking GROUP to tag 3 and tag 4.
            db.execSQL("insert or replace into ot_tag_group_to_tags values (?,3,1),(?,4,2)", new Object[] {GROUP, GROUP});
            for (int q = 61; q <= 63; q++) {
                db.execSQL("insert or replace into question_list (q_id,q_text,q_no_option,q_option_1,q_option_2,q_option_3,q_option_4,q_option_5,"
                        + "q_correct_option,q_exp_ans) values (?,?,'4','A','B','C','D','',2,'Because')", new Object[] {q, "Question " + q});
                // Questions 61 and 62 get tag 3 and question 63 gets tag 4.
                db.execSQL("insert or replace into question_list_tag_relation values (?,?)", new Object[] {q, q < 63 ? 3 : 4});
                // Only question 61 is saved, through is_favourite 1.
                db.execSQL("insert or replace into qc_question_relation (qc_id,q_id,sort_order,date_added,date_modified,last_updated,is_favourite)"
                        + " values (?,?,?,?,?,?,?)", new Object[] {QB, q, q, day, day, day, q == 61 ? 1 : 0});
            }
        });
    }

    /** Lays a recycler out so that its rows exist, and gives their texts. */
    private static String laidOut(RecyclerView list) {
        // Exact 1080 by 1920 measure specs give the recycler a fixed area, so layout creates and
        // binds the rows that fit in it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /** Scrolls the list to the row and lays it out, as a swipe does; gives the rows it then holds. */
    private static int scrolledTo(ListView list, int position) {
        // setSelection moves the list, but the rows change only at the next layout, so measure and
        // layout follow at once.
        list.setSelection(position);
        // A height of 400 keeps only a few rows on screen, so the selected position decides which
        // rows the adapter is asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // The caller compares this count with page totals, such as 20, 40 or 90.
        return list.getAdapter().getCount();
    }

    /** Taps the part of the list row that shows the text and takes the tap (the row's view of that id). */
    private static void clickRowShowing(ViewGroup list, String text, int tapId) {
        ArrayList<View> found = new ArrayList<>();
        // found.get(0) throws if no view in the list shows the text, which fails the test there.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != list) row = (View) row.getParent();
        row.findViewById(tapId).performClick();
    }

    /**
     * ok may throw checked exceptions, so conditions can call runOffMain, which throws
     * InterruptedException.
     */
    interface Check { boolean ok() throws Exception; }

    /**
     * The Robolectric application of the current test.
     */
    private static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    /** Database work runs off the main thread, as the program does it. */
    private static void runOffMain(Runnable work) throws InterruptedException {
        // The work runs on a fresh thread, and join makes the caller wait until it ends.
        Thread worker = new Thread(work);
        worker.start();
        worker.join();
    }

    private static int sleptMs; // all waits of the class together stay under 4.5 s

    /**
     * The check is tested before each sleep, so a condition that already holds costs no time.
     */
    private static void waitFor(Check check) throws Exception {
        while (!check.ok() && sleptMs < 4500) {
            Thread.sleep(10);
            sleptMs += 10;
            // Idling the main looper runs callbacks the screens have posted, such as adapter
            // updates after a load.
            ShadowLooper.idleMainLooper();
        }
        // The check runs once more after the loop, so side effects in it, such as a scroll or a
        // database read, happen again here.
        assertTrue("screen did not show its data; waited " + sleptMs + " ms in all", check.ok());
    }

    /**
     * A depth-first walk: a view's own text comes before its children's, each followed by '|'; a
     * row with texts "Series" and "20 " gives "Series|20 |".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof MathView) {
            out.append(((MathView) view).getText()).append('|');
        }
        // The loop only runs for ViewGroups and adds each child's texts in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
