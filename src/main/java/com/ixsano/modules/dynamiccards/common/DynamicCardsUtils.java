/*
 * Collects helpers for the dynamic card screens: bookmark and like indicators, a mock-test
 * download pipeline, several auto-sliding carousels, exam and help dialogs, and the Gson setup
 * that turns card JSON into typed card rows. Each instance keeps the Context it was built with and
 * uses it for resources, layout inflation, databases and starting activities. The purchase-summary
 * carousel saves the exam id and names on the instance and binds page views to fields that
 * handleViewAccordingToExamId then reads, so the two run together for every page. Every carousel
 * builder except the landing-page one resets the shared lastHeight field before its pages render.
 * Default card lists come from bundled JSON assets parsed with getCustomGsonForDynamicCards.
 */
package com.ixsano.modules.dynamiccards.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.model.UserReviewModel;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.CATrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.CartDropFlowCard;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionPlusTemplate;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionsNonTyari;
import com.ixsano.modules.dynamiccards.cards.TrendingquestionsTemplate;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValue;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValueTemplateV2;
import com.ixsano.modules.dynamiccards.cards.ContentCardQuiz;
import com.ixsano.modules.dynamiccards.cards.CurrentAffairMCQCardTemplate;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsBaseRow;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabExamTopicCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabGenericInvitationCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabGuestLoginCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabLetsBeginCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabPerformanceCard;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabResumeCard;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateAITS;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateUpcoming;
import com.ixsano.modules.dynamiccards.cards.GenericAdsCard;
import com.ixsano.modules.dynamiccards.cards.GenericCTABeforeImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTABelowImage;
import com.ixsano.modules.dynamiccards.cards.GenericCTANextToImage;
import com.ixsano.modules.dynamiccards.cards.GenericGridCards;
import com.ixsano.modules.dynamiccards.cards.GenericImageCards;
import com.ixsano.modules.dynamiccards.cards.GenericInputCards;
import com.ixsano.modules.dynamiccards.cards.GenericNoImage;
import com.ixsano.modules.dynamiccards.cards.GenericTagCards;
import com.ixsano.modules.dynamiccards.cards.HomeTrendingCard;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.NextActivityCardTemplate;
import com.ixsano.modules.dynamiccards.cards.OTYoutubeVideoCard;
import com.ixsano.modules.dynamiccards.cards.PDFDownloadIconCardTemplate;
import com.ixsano.modules.dynamiccards.cards.PerformanceCardTemplate;
import com.ixsano.modules.dynamiccards.cards.PremiumCardTemplate;
import com.ixsano.modules.dynamiccards.cards.RecommendationCardHorizontalScrollable;
import com.ixsano.modules.dynamiccards.cards.ScratchCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashBoardTrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashMockCard;
import com.ixsano.modules.dynamiccards.cards.TestDashMockCardV2;
import com.ixsano.modules.dynamiccards.cards.TestDashNextActivityCard;
import com.ixsano.modules.dynamiccards.cards.TestDashTopicCard;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingMockCard;
import com.ixsano.modules.dynamiccards.cards.TestDashUpcomingTopicCard;
import com.ixsano.modules.dynamiccards.cards.TestTopicMockCardV2;
import com.ixsano.modules.dynamiccards.cards.TestTopicUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TplExamCalendar;
import com.ixsano.modules.dynamiccards.cards.TplExamInfo;
import com.ixsano.modules.dynamiccards.cards.TplExamPattern;
import com.ixsano.modules.dynamiccards.cards.TplExamVideo;
import com.ixsano.modules.dynamiccards.cards.TyariTrialTemplate;
import com.ixsano.modules.dynamiccards.cards.UserInputCardTemplate;
import com.ixsano.modules.dynamiccards.cards.YoutubeSingleVideoCardTemplate;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.plus.TyariPlusRenewCardTemplate;
import com.ixsano.modules.profile.ProfileInputShowModel;
import com.ixsano.modules.upcomingexams.UpcomingExamCommon;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.DownloadManager;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.SyncMockTestZipUrl;
import com.ixsano.ui.carouselview.CarouselView;
import com.ixsano.ui.carouselview.ViewListener;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.RunTimeTypeAdapterFactory;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class DynamicCardsUtils
{
    /**
     * Views of the purchase-summary page rendered most recently; each page render rebinds them,
     * and handleViewAccordingToExamId writes through them.
     */
    private ImageView ivDummyImage1;
    private ImageView ivDummyImage2;
    private TextView tvUserReview1;
    private TextView tvUserReview2;
    /**
     * Review texts and reviewer names per language, rebuilt from the remote-config JSON on each
     * purchase-summary page render; index i of a review list pairs with index i of the matching
     * name list.
     */
    private ArrayList<String> userReviewListEnglish;
    private ArrayList<String> userReviewListHindi;
    private ArrayList<String> userReviewListMarathi;
    private ArrayList<String> userNameListEnglish;
    private ArrayList<String> userNameListHindi;
    private ArrayList<String> userNameListMarathi;
    private TextView tvBenefit1;
    private TextView tvBenefit2;
    private TextView tvBenefit3;
    private TextView tvBenefit4;
    private TextView tvExamName;
    private ImageView ivBenefit1;
    private ImageView ivBenefit4;
    /**
     * Exam id and names saved by drawCarouselCardsInteractionForPurchaseSummaryScreen and read by
     * handleViewAccordingToExamId to choose the title and benefit texts; some branches there
     * overwrite examName when it is blank.
     */
    private int examId;
    private String examName;
    private String chapterName;
    private Context context;
    public LinearLayout llAddMyProduct;
    private TextView mTxtCompleteMt;
    private TextView mTxtCompleteEbook;
    private TextView mTxtCompleteQb;
    private final int MockTestCountLyt = 11;
    private final int EbookCountLyt = 12;
    private final int QBCountLyt = 13;
    private final int MyArticelsCountLyt = 14;
    private final int MyQuestionsCountLyt = 15;
    /**
     * Keeps the context used by every instance method and inner thread; examName and chapterName
     * start as empty strings, so the purchase-summary texts see blank names rather than null until
     * a carousel sets them.
     */
    public DynamicCardsUtils(Context _context) {
        mTxtCompleteMt = null;
        mTxtCompleteEbook = null;
        mTxtCompleteQb = null;
        examName = "";
        chapterName = "";
        context = _context;
    }

    /**
     * Shows the bookmarked drawable and label only when likeStatus is exactly 1; any other value,
     * including 0 or a negative number, shows the not-bookmarked pair. The drawable goes on the
     * left of the text.
     */
    public void changeBookmarkStatus(int likeStatus, TextView tvBookmark) {
        if (likeStatus == 1) {
            tvBookmark.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bookmarkorange, 0, 0, 0);
            tvBookmark.setText(context.getString(R.string.bookmarked));
        } else {
            tvBookmark.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bookmark_news, 0, 0, 0);
            tvBookmark.setText(context.getString(R.string.bookmark));
        }
    }

    /**
     * Image-only form of changeBookmarkStatus with the same rule: 1 shows the bookmarked icon, any
     * other value the plain one.
     */
    public void changeBookmarkStatusIV(int likeStatus, ImageView bookmarkIV) {
        if (likeStatus == 1) {
            bookmarkIV.setImageResource(R.drawable.bookmarkorange);
        } else {
            bookmarkIV.setImageResource(R.drawable.bookmark_news);
        }
    }

    /**
     * The label is the same in both states; only the left drawable and the text colour change. The
     * method is synchronized on this instance, so callers sharing one object update views one at a
     * time.
     */
    public synchronized void changeLikeStatus(boolean likeStatus, TextView tvLike) {
        if (likeStatus) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked, 0, 0, 0);
            tvLike.setText(context.getString(R.string.like_btn));
            tvLike.setTextColor(context.getResources().getColor(R.color.accentColor));
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unliked, 0, 0, 0);
            tvLike.setText(context.getString(R.string.like_btn));
            tvLike.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        }
    }

    /**
     * Event code posted with value 1 on the download entry's bus when the mock-test pipeline ends
     * without importing the questions or throws.
     */
    public static final int MOCK_TEST_DOWNLOAD_THREAD = 101;

    /**
     * Runs the whole mock-test download pipeline synchronously and returns true only when the
     * questions were written into a database. Progress in the sync database moves 0 (details
     * known) to 1 (zip downloaded) to 2 (unzipped); each call resumes from the stored status, so a
     * retry skips finished steps. Every step shares one OTAppCache entry keyed
     * download_product_mock_test_<mockTestId>_<subId>, which the DownloadManager calls look up by
     * that key alone. The UI learns of progress and failures through event-bus posts, not the
     * return value.
     */
    public boolean downloadingProduct(boolean isRedownload, int mockTestId, int examId, EventBus eventBus, TestRowItem testRowItem, int subId, int productId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The sync database holds per-test download progress; its writable handle serves the
            // status query below.
            SyncManagementDatabase syncDB = DatabaseCommon.GetSyncManagementDatabase(context);
            db = syncDB.getWritableDatabase();
            // Language of the product's content; it keys the redownload delete and every progress
            // row written below, while the status query uses the app's current medium language.
            int langId = ProductCommon.getLangIdByProductId(productId);

            // A redownload first deletes the test's stored questions for langId from the
            // question-bank database and calls DeleteMockTestId on the sync database, both before
            // the status lookup below.
            if (isRedownload) {
                SQLiteDatabase qBDatabase = DatabaseCommon.GetQBDatabase(context);
                String query = "delete from ot_mock_test_data where mock_test_id=" + mockTestId + " and language_id=" + langId;
                qBDatabase.execSQL(query);
                syncDB.DeleteMockTestId(mockTestId);
            }

            // The entry cached before this call, if any, carries UI state such as the progress
            // bar, dialog and row holder; that state is copied into the rebuilt entry further
            // down.
            ProductDownloadInfo downloadInfo = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
            // Offline: hides the cached entry's progress bar when there is one and returns false
            // without touching the cache or posting any event.
            if (!NetworkCommon.IsConnected(context)) {
                if (downloadInfo != null)
                    downloadInfo.sampleDownloadProgressbar.setVisibility(View.GONE);
                return false;
            }

            String bilingualZipUrl = "";
            String zipName = "";
            String zipUrl = "";
            // Columns are read by index: 0 zip_url, 1 zip_name, 2 zip_download_status and 4
            // bilingual_zip_url; total_questions at index 3 is selected but not read.
            String query = "select zip_url,zip_name,zip_download_status,total_questions,bilingual_zip_url from mock_test_download_manager" + " where mock_test_id = " + mockTestId + " and lang_id=" + LanguageManager.getLanguageMediumType(context);
            cursor = db.rawQuery(query, new String[]{});

            int downloadStatus = 0;
            // Becomes 1 when no row exists or the stored details are incomplete, which forces a
            // fresh fetch of the zip details from the server.
            int attemptDownload = 0; // bool
            // Zips are extracted under <storage>/images/mocktest/; the folder is created up front
            // so that path exists for the unzip step.
            String return_string = FileManager.GetDataStorageLocation(context);
            String extractSrc = return_string;
            extractSrc = extractSrc + "/images/mocktest/";
            File dir = new File(extractSrc);
            boolean exists = dir.exists();
            if (!exists)
                dir.mkdirs();

            // A stored row is resumed only when both zip_name and bilingual_zip_url are non-empty;
            // for example a row with a zip name but an empty bilingual URL is refetched, and
            // downloadStatus stays 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                zipName = cursor.getString(1);
                zipUrl = cursor.getString(0);
                bilingualZipUrl = cursor.getString(4);
                if (zipName.equalsIgnoreCase("") || bilingualZipUrl.equalsIgnoreCase(""))
                    attemptDownload = 1;
                else
                    downloadStatus = cursor.getInt(2);
                cursor.close();
            } else
                attemptDownload = 1;

            // Refetch path: a placeholder progress row with empty details and status 0 is written
            // first, then the zip details are requested for this test, subject and language.
            if (attemptDownload != 0) {
                // failures while fetching the zip details fall through to the regular download path
                try {
                    syncDB.InsertMockTestId(mockTestId, 0, 0, "", "", 0, bilingualZipUrl, langId);
                    SyncMockTestZipUrl syncMockTestZipUrl = new SendToApi(context).GetMockTestZipUrl(mockTestId, subId, langId);
                    // A response counts only when it is non-null and its result is 1; anything
                    // else removes the cached entry, posts code 67 with a fresh entry that keeps
                    // only the old row holder, and returns false.
                    if (syncMockTestZipUrl != null && syncMockTestZipUrl.result == 1) {
                        zipName = syncMockTestZipUrl.zip_name;
                        zipUrl = syncMockTestZipUrl.zip_url;
                        bilingualZipUrl = syncMockTestZipUrl.bilingual_zip_url;
                        if (zipName != null && !zipName.trim().equalsIgnoreCase("") && !zipName.isEmpty()) {
                            // With a bilingual URL, the zip name becomes the URL's last path
                            // segment, e.g. a/b/m12.zip gives m12.zip, and the progress row is
                            // rewritten with the real details; without one, the server's zip name
                            // is kept for the steps below.
                            if (bilingualZipUrl != null && !bilingualZipUrl.equalsIgnoreCase("")) {
                                zipName = bilingualZipUrl.substring(bilingualZipUrl.lastIndexOf("/") + 1);
                                syncDB.InsertMockTestId(mockTestId, 0, 0, zipUrl, zipName, 0, bilingualZipUrl, langId);
                            }
                        } else {
                            // A blank zip name from the server removes the cached entry and posts
                            // code 66 with a fresh entry carrying the old row holder; nothing is
                            // downloaded and the call returns false.
                            OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                            ProductDownloadInfo newDownloadInfo = new ProductDownloadInfo(61, mockTestId, examId, zipName, extractSrc, zipUrl, bilingualZipUrl, subId, eventBus, testRowItem, productId);
                            newDownloadInfo.holder = downloadInfo == null ? null : downloadInfo.holder;
                            eventBus.post(new EventBusContext(66, newDownloadInfo));
                            return false;
                        }
                    } else {
                        OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                        ProductDownloadInfo newDownloadInfo = new ProductDownloadInfo(61, mockTestId, examId, zipName, extractSrc, zipUrl, bilingualZipUrl, subId, eventBus, testRowItem, productId);
                        newDownloadInfo.holder = downloadInfo == null ? null : downloadInfo.holder;
                        eventBus.post(new EventBusContext(67, newDownloadInfo));
                        return false;
                    }
                } catch (Exception error) {
                }
            }

            // The cache entry is rebuilt from the current zip details. The thread, progress bar,
            // cancel flag, event bus, live-series flag, sample status, dialog and row holder are then copied
            // from the previous entry so that state held there survives the rebuild. The previous
            // entry's event bus replaces the one passed in.
            OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
            ProductDownloadInfo newDownloadInfo = new ProductDownloadInfo(61, mockTestId, examId, zipName, extractSrc, zipUrl, bilingualZipUrl, subId, eventBus, testRowItem, productId);
            if (downloadInfo != null) {
                newDownloadInfo.downloadThread = downloadInfo.downloadThread;
                newDownloadInfo.sampleDownloadProgressbar = downloadInfo.sampleDownloadProgressbar;
                newDownloadInfo.cancel = downloadInfo.cancel;
                newDownloadInfo.eventBus = downloadInfo.eventBus;
                newDownloadInfo.isLiveTestSeries = downloadInfo.isLiveTestSeries;
                newDownloadInfo.sampleDownloadStatus = downloadInfo.sampleDownloadStatus;
                newDownloadInfo.dialog = downloadInfo.dialog;
                newDownloadInfo.holder = downloadInfo.holder;
            }
            // The rebuilt entry is stored before the DownloadManager calls below because they
            // receive only the cache key and find the entry through it.
            OTAppCache.setProductDownloadInfo(context, newDownloadInfo, "download_product_mock_test_" + mockTestId + "_" + subId);
            // The row item gets the status as stored or refetched (0, 1 or 2) before any step
            // runs; later progress in this method is not written back to it.
            testRowItem.downloadStatus = downloadStatus;

            // Step 1, download: success moves the status to 1 and persists it with the current
            // details; failure posts code 67 on the caller's bus with the new entry and returns
            // false.
            if (downloadStatus == 0) {
                if (new DownloadManager(context).Downloader("download_product_mock_test_" + mockTestId + "_" + subId)) {
                    downloadStatus = 1;
                    syncDB.InsertMockTestId(mockTestId, 0, 0, zipUrl, zipName, downloadStatus, bilingualZipUrl, langId);
                } else {
                    eventBus.post(new EventBusContext(67, newDownloadInfo));
                    return false;
                }
            }

            // Step 2, unzip: a bilingual URL selects the bilingual unzip keyed by test and
            // subject, otherwise the plain unzip for langId. Success persists status 2; a failed
            // unzip leaves status 1, so the cleanup event at the end is posted and a later call
            // retries from the unzip.
            if (downloadStatus == 1) {
                if (bilingualZipUrl != null && !bilingualZipUrl.equalsIgnoreCase("")) {
                    if (new DownloadManager(context).unZipBilingual("download_product_mock_test_" + mockTestId + "_" + subId, mockTestId, subId)) {
                        downloadStatus = 2;
                        syncDB.InsertMockTestId(mockTestId, 0, 0, zipUrl, zipName, downloadStatus, bilingualZipUrl, langId);
                    }
                } else {
                    if (new DownloadManager(context).Unzip("download_product_mock_test_" + mockTestId + "_" + subId, langId)) {
                        downloadStatus = 2;
                        syncDB.InsertMockTestId(mockTestId, 0, 0, zipUrl, zipName, downloadStatus, bilingualZipUrl, langId);
                    }
                }
            }

            // Step 3, import: the current entry is read, removed and stored back under the same
            // key, and its own fields decide the import path.
            if (downloadStatus == 2) {
                ProductDownloadInfo downloadInfoTemp = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                OTAppCache.setProductDownloadInfo(context, downloadInfoTemp, "download_product_mock_test_" + mockTestId + "_" + subId);
                // An entry with a positive test id and a non-empty bilingual URL goes through the
                // bilingual import; every other entry goes through the mock-test import for
                // langId.
                if (downloadInfoTemp.mockTestId > 0 && (downloadInfoTemp.bilingualZipDwnldUrl != null && !downloadInfoTemp.bilingualZipDwnldUrl.equalsIgnoreCase(""))) {
                    // A successful import deletes the sync entry, shows a notification unless the
                    // test is part of a live series, drops the cache entry, posts a success event
                    // with the entry on the entry's own bus, and returns true.
                    if (new DownloadManager(context).insertIntoBilingualDb("download_product_mock_test_" + mockTestId + "_" + subId, productId)) {
                        syncDB.DeleteMockTestId(mockTestId);
                        downloadInfoTemp = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);

                        if (downloadInfoTemp != null && !downloadInfoTemp.isLiveTestSeries) {
                            new DownloadManager(context).createNotification("download_product_mock_test_" + mockTestId + "_" + subId);
                        }
                        OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);

                        if (downloadInfoTemp != null)
                            if (downloadInfoTemp.eventBus != null)
                                downloadInfoTemp.eventBus.post(new EventBusContext(true, downloadInfoTemp));

                        downloadStatus = 3;
                        return true;
                    }
                } else {
                    // Same completion sequence as the bilingual branch, after importing into the
                    // mock-test database for langId.
                    if (new DownloadManager(context).InsertIntoMockTestDatabase("download_product_mock_test_" + mockTestId + "_" + subId, productId, langId)) {
                        syncDB.DeleteMockTestId(mockTestId);
                        downloadInfoTemp = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);

                        if (downloadInfoTemp != null && !downloadInfoTemp.isLiveTestSeries) {
                            new DownloadManager(context).createNotification("download_product_mock_test_" + mockTestId + "_" + subId);
                        }
                        OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);

                        if (downloadInfoTemp != null)
                            if (downloadInfoTemp.eventBus != null)
                                downloadInfoTemp.eventBus.post(new EventBusContext(true, downloadInfoTemp));

                        downloadStatus = 3;
                        return true;
                    }
                }
            }

            // Any path that reaches here without importing, whether the unzip or the import
            // failed, drops the cache entry and posts MOCK_TEST_DOWNLOAD_THREAD with 1 on the
            // entry's bus; that bus is the previous entry's when one existed.
            if (downloadStatus < 3) {
                ProductDownloadInfo downloadInfoTemp = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
                if (downloadInfoTemp != null)
                    if (downloadInfoTemp.eventBus != null)
                        downloadInfoTemp.eventBus.post(new EventBusContext(MOCK_TEST_DOWNLOAD_THREAD, 1));
            }

            return false;
        } catch (Exception error) {
            // An exception anywhere in the pipeline gets the same cleanup and event as the
            // unfinished path, and the method returns false.
            ProductDownloadInfo downloadInfoTemp = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
            OTAppCache.removeProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_" + subId);
            if (downloadInfoTemp != null)
                if (downloadInfoTemp.eventBus != null)
                    downloadInfoTemp.eventBus.post(new EventBusContext(MOCK_TEST_DOWNLOAD_THREAD, 1));
        } finally {
            // Closes the cursor on every exit; on the normal path it was already closed right
            // after the row was read.
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Builds the landing-page carousel with hidden indicators and 3-second slides. Pages are built
     * by the listener as they are needed: positions 0 and 1 get their fixed heading, body and
     * icon, and any later position shows the inflated layout with its default content.
     */
    public View drawCarouselCardsForLandingPage(final int numberOfPages) {
        View v = null;
        v = LayoutInflater.from(context).inflate(R.layout.carousel_layout, null);
        CarouselView carouselView = v.findViewById(R.id.carouselView);
        carouselView.hideIndicators();
        carouselView.setPageCount(numberOfPages);
        carouselView.setSlideInterval(3000);
        try {
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    View v = null;
                    try {

                        v = LayoutInflater.from(context).inflate(R.layout.landing_bottom_carousel_layout, null);
                        ImageView ivLeftImage = v.findViewById(R.id.iv_left_image);
                        TextView tVRightTextBody = v.findViewById(R.id.tv_right_text_body);
                        TextView tVRightTextHead = v.findViewById(R.id.tv_right_text_head);
                        switch (position) {
                            case 0:
                                tVRightTextHead.setText(R.string.weekly_performace_report);
                                tVRightTextBody.setText(R.string.weekly_performance_body);
                                // Picasso loads the drawable resource into the left image view.
                                Picasso.with(context).load(R.drawable.wpr_icon).into(ivLeftImage);
                                break;
                            case 1:
                                tVRightTextHead.setText(R.string.one_free_counselling_session_);
                                tVRightTextBody.setText(R.string.free_session_body);
                                Picasso.with(context).load(R.drawable.fcs_icon).into(ivLeftImage);
                                break;
                            default:
                                break;
                        }

                    } catch (Exception error) {

                    }
                    // Returns the inflated page even when filling it threw; the result is null
                    // only if inflation itself failed.
                    return v;
                }
            });


            // Returns the outer carousel layout; null is returned only when setting the listener
            // throws.
            return v;
        } catch (Exception error) {

        }
        return null;
    }

    /**
     * Practice-intro carousel with 3-second slides and visible indicators. Positions 0 to 2 each
     * set a background circle, an illustration and a caption, and later positions keep the
     * layout's defaults. The lastHeight reset has no effect on these pages, which do not read it.
     */
    public View drawCarouselCardsForPracticeIntro(final int numberOfPages) {
        lastHeight = 0;
        View v = null;
        v = LayoutInflater.from(context).inflate(R.layout.carousel_layout, null);
        CarouselView carouselView = v.findViewById(R.id.carouselView);
        carouselView.setPageCount(numberOfPages);
        carouselView.setSlideInterval(3000);
        try {
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    View v = null;
                    try {

                        v = LayoutInflater.from(context).inflate(R.layout.practice_whats_new_pager_layout, null);
                        TextView txtInfo = v.findViewById(R.id.txt_info);
                        RelativeLayout llBg = v.findViewById(R.id.ll_bg);
                        ImageView imgView = v.findViewById(R.id.img_view);
                        switch (position) {
                            case 0: {
                                llBg.setBackgroundResource(R.drawable.circle_shape_light_yellow_shade);
                                imgView.setImageResource(R.drawable.practice_first);
                                txtInfo.setText(context.getString(R.string.my_questions));
                            }
                            break;

                            case 1: {
                                llBg.setBackgroundResource(R.drawable.circle_shape_voilet);
                                imgView.setImageResource(R.drawable.practice_second);
                                txtInfo.setText(context.getString(R.string.fast_experience));
                            }
                            break;

                            case 2: {
                                llBg.setBackgroundResource(R.drawable.circle_shape_red_light_shade);
                                imgView.setImageResource(R.drawable.practice_third);
                                txtInfo.setText(context.getString(R.string.language_support_and_more));
                            }
                            break;
                            default:
                                break;
                        }

                    } catch (Exception error) {

                    }
                    return v;
                }
            });
            return v;
        } catch (Exception error) {

        }
        return null;
    }

    /**
     * Tallest page height seen by the current exam carousel; shared by all carousels of this
     * instance, so each builder that resets it starts the count again.
     */
    public int lastHeight = 0;


    /**
     * Builds one exam's carousel from its optional parts in fixed order: info, pattern, calendar,
     * video. Missing parts are skipped, so the page count equals the parts present, and with none
     * it returns null. For example an exam with only info and video gives two pages, info then
     * video, sliding every 4 seconds. The carousel view's id is set to the exam instance id.
     */
    public View drawCarouselCardsInteractionForExam(UpcomingExamItems upcomingExamItem, final EventBus eventBus) {
        lastHeight = 0;
        final View carouselLayout = LayoutInflater.from(context).inflate(R.layout.carousel_layout, null);
        CarouselView carouselView = carouselLayout.findViewById(R.id.carouselView);
        carouselView.setId(upcomingExamItem.getExamInstanceId());
        final ArrayList cardList = new ArrayList();
        if (upcomingExamItem.getExamInfo() != null) {
            cardList.add(upcomingExamItem.getExamInfo());
        }
        if (upcomingExamItem.getExamPattern() != null) {
            cardList.add(upcomingExamItem.getExamPattern());
        }
        // Important dates become a calendar card only when the list has entries; if sorting
        // throws, the card is still added, holding whatever dates it has.
        if (upcomingExamItem.getImportantDates() != null && upcomingExamItem.getImportantDates().size() > 0) {
            TplExamCalendar tplExamCalendar = new TplExamCalendar();
            try {
                tplExamCalendar.setDates(UpcomingExamCommon.sortByValue(upcomingExamItem.getImportantDates()));
            } catch (Exception error) {

            }
            cardList.add(tplExamCalendar);

        }
        if (upcomingExamItem.getExamVideo() != null) {
            cardList.add(upcomingExamItem.getExamVideo());
        }

        if (cardList.size() == 0) {
            return null;
        }
        carouselView.setPageCount(cardList.size());
        carouselView.setSlideInterval(4000);
        try {
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    View v = null;
                    try {
                        // Each page gets a new DrawDynamicCardUI built with this carousel's event
                        // bus and the other constructor arguments 0 or null, and the card type at
                        // that position picks the draw method.
                        if (cardList.get(position) instanceof TplExamInfo) {
                            v = new DrawDynamicCardUI(context, eventBus, 0, null, 0).drawExamInfoCardTemplate((TplExamInfo) cardList.get(position));
                        } else if (cardList.get(position) instanceof TplExamPattern) {
                            v = new DrawDynamicCardUI(context, eventBus, 0, null, 0).drawExamPatternCardTemplate((TplExamPattern) cardList.get(position));
                        } else if (cardList.get(position) instanceof TplExamCalendar) {
                            v = new DrawDynamicCardUI(context, eventBus, 0, null, 0).drawExamCalendarCardTemplate((TplExamCalendar) cardList.get(position));
                        } else if (cardList.get(position) instanceof TplExamVideo) {
                            v = new DrawDynamicCardUI(context, eventBus, 0, null, 0).drawExamVideoCardTemplate((TplExamVideo) cardList.get(position));
                        }

                        // Measures the page with at most 1080 pixels of width and unlimited
                        // height, so its natural height is known before layout.
                        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.UNSPECIFIED));
                        // grow the carousel to fit the tallest page seen so far
                        if (v.getMeasuredHeight() > lastHeight) {
                            lastHeight = v.getMeasuredHeight();
                            // The outer layout gets full width and the new height, and only ever
                            // grows: pages measuring 400, 600 then 500 px leave it at 600. The
                            // params are LinearLayout ones, matching the LinearLayout that
                            // showDialogExamCarousel adds the carousel to.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, v.getMeasuredHeight());
                            carouselLayout.setLayoutParams(lp);
                        }

                    } catch (Exception error) {

                    }
                    return v;
                }
            });
            return carouselLayout;
        } catch (Exception error) {

        }
        return null;
    }

    /**
     * Carousel of full-screen images, one page per drawable resource id in the list, with 3-second
     * slides. The page count is fixed from the list size at build time, while each page reads the
     * list by position when it is rendered.
     */
    public View drawCarouselCardsInteractionForHelpScreen(ArrayList<Integer> arrayListOfImage) {
        lastHeight = 0;
        View v = null;

        v = LayoutInflater.from(context).inflate(R.layout.carousel_layout, null);
        CarouselView carouselView = v.findViewById(R.id.carouselView);
        carouselView.setPageCount(arrayListOfImage.size());
        carouselView.setSlideInterval(3000);

        try {
            carouselView.setViewListener(new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    View v = null;
                    try {
                        v = LayoutInflater.from(context).inflate(R.layout.full_screen_image, null);
                        ImageView ivView = v.findViewById(R.id.dynamicImageView);
                        // A failing lookup, for example an invalid resource id, is swallowed and
                        // the page keeps the layout's empty image view.
                        ivView.setImageDrawable(context.getResources().getDrawable(arrayListOfImage.get(position)));

                    } catch (Exception error) {

                    }
                    return v;
                }
            });

            return v;
        } catch (Exception error) {

        }
        return null;
    }

    /**
     * Two-page purchase-summary carousel with 10-second slides: position 0 shows the benefits
     * summary and position 1 the user reviews. The exam id and names are saved on the instance
     * first because every page render calls handleViewAccordingToExamId, which reads them. Each
     * page inflates the same layout, fills both sections, then hides one by position.
     */
    public View drawCarouselCardsInteractionForPurchaseSummaryScreen(int numberOfPages, int examId, String examName, String chapterName) {
        lastHeight = 0;
        final View view = LayoutInflater.from(this.context).inflate(R.layout.carousel_layout, null);
        CarouselView carouselView = view.findViewById(R.id.carouselView);
        this.examId = examId;
        this.examName = examName;
        this.chapterName = chapterName;
        carouselView.setPageCount(numberOfPages);
        carouselView.setSlideInterval(10000);
        try {
            ViewListener viewListener = new ViewListener() {
                @Override
                public View setViewForPosition(int position) {
                    View v = null;
                    try {
                        // Page views are stored in instance fields so handleViewAccordingToExamId
                        // can reach them; each render rebinds them to the newest page.
                        v = LayoutInflater.from(DynamicCardsUtils.this.context).inflate(R.layout.full_screen_layout, null);
                        LinearLayout llUserReview = v.findViewById(R.id.ll_user_review);
                        LinearLayout llSummaryLayout = v.findViewById(R.id.ll_summary_layout);
                        DynamicCardsUtils.this.tvUserReview1 = v.findViewById(R.id.tv_user_review_1);
                        DynamicCardsUtils.this.tvUserReview2 = v.findViewById(R.id.tv_user_review_2);
                        DynamicCardsUtils.this.ivDummyImage1 = v.findViewById(R.id.iv_dummy_image_1);
                        DynamicCardsUtils.this.ivDummyImage2 = v.findViewById(R.id.iv_dummy_image_2);
                        DynamicCardsUtils.this.tvBenefit1 = v.findViewById(R.id.tv_benefit_1);
                        DynamicCardsUtils.this.tvBenefit2 = v.findViewById(R.id.tv_benefit_2);
                        DynamicCardsUtils.this.tvBenefit3 = v.findViewById(R.id.tv_benefit_3);
                        DynamicCardsUtils.this.tvBenefit4 = v.findViewById(R.id.tv_benefit_4);
                        DynamicCardsUtils.this.tvExamName = v.findViewById(R.id.tv_exam_name);
                        DynamicCardsUtils.this.ivBenefit1 = v.findViewById(R.id.iv_benefit_1);
                        DynamicCardsUtils.this.ivBenefit4 = v.findViewById(R.id.iv_benefit_4);


                        try {
                            // The dashed divider is switched to a software layer and the exam
                            // title is set bold; a failure here is ignored so the rest of the page
                            // still gets filled.
                            View dashedView = v.findViewById(R.id.view_dashed);
                            dashedView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                            tvExamName.setTypeface(tvExamName.getTypeface(), Typeface.BOLD);
                        } catch (Exception error) {
                        }

                        try {
                            // Reviews come from a remote-config JSON array; each element is parsed
                            // into UserReviewModel and split into the six per-language lists,
                            // which stay index-aligned. The lists are recreated on every render,
                            // and a parse failure leaves them as they were.
                            RemoteConfigCommon remoteConfigCommon = new RemoteConfigCommon();
                            String jsonString = remoteConfigCommon.getUserReveiewJson();
                            JsonArray reviewArray = JsonParser.parseString(jsonString).getAsJsonArray();
                            userReviewListEnglish = new ArrayList<>();
                            userReviewListHindi = new ArrayList<>();
                            userReviewListMarathi = new ArrayList<>();
                            userNameListEnglish = new ArrayList<>();
                            userNameListHindi = new ArrayList<>();
                            userNameListMarathi = new ArrayList<>();
                            for (JsonElement reviewElement : reviewArray) {
                                UserReviewModel temp = new Gson().fromJson(reviewElement, UserReviewModel.class);
                                userNameListEnglish.add(temp.getUserNameEnglish());
                                userNameListHindi.add(temp.getUserNameHindi());
                                userNameListMarathi.add(temp.getUserNameMarathi());
                                userReviewListEnglish.add(temp.getUserReviewEnglish());
                                userReviewListHindi.add(temp.getUserReviewHindi());
                                userReviewListMarathi.add(temp.getUserReviewMarathi());
                            }
                        } catch (Exception error) {
                        }
                        // The first review card uses entry 0 in the app's medium language: Hindi,
                        // Marathi, or English for any other medium, with the Hindi branch using a
                        // different pair of avatar images. The user_review format takes the review
                        // then the name, and the name's position in the formatted text gets a
                        // bold-italic span; for review Great app and name Reviewer, only the word
                        // Reviewer is styled.
                        if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                            Picasso.with(context).load(R.drawable.user_dummy_img_3).into(ivDummyImage1);
                            Picasso.with(context).load(R.drawable.user_dummy_img_4).into(ivDummyImage2);
                            String[] newString_msgs = {userReviewListHindi.get(0), userNameListHindi.get(0)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListHindi.get(0));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListHindi.get(0)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview1.setText(spannablestring);
                        } else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                            Picasso.with(context).load(R.drawable.user_dummy_img_1).into(ivDummyImage1);
                            Picasso.with(context).load(R.drawable.user_dummy_img_2).into(ivDummyImage2);
                            String[] newString_msgs = {userReviewListMarathi.get(0), userNameListMarathi.get(0)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListMarathi.get(0));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListMarathi.get(0)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview1.setText(spannablestring);
                        } else {
                            Picasso.with(context).load(R.drawable.user_dummy_img_1).into(ivDummyImage1);
                            Picasso.with(context).load(R.drawable.user_dummy_img_2).into(ivDummyImage2);
                            String[] newString_msgs = {userReviewListEnglish.get(0), userNameListEnglish.get(0)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListEnglish.get(0));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListEnglish.get(0)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview1.setText(spannablestring);
                        }
                        // The second review card repeats this with entry 1, so the remote list
                        // needs at least two reviews; with fewer, the exception goes to the page's
                        // catch and the second text stays as inflated.
                        if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                            String[] newString_msgs = {userReviewListHindi.get(1), userNameListHindi.get(1)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListHindi.get(1));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListHindi.get(1)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview2.setText(spannablestring);
                        } else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                            String[] newString_msgs = {userReviewListMarathi.get(1), userNameListMarathi.get(1)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListMarathi.get(1));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListMarathi.get(1)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview2.setText(spannablestring);
                        } else {
                            String[] newString_msgs = {userReviewListEnglish.get(1), userNameListEnglish.get(1)};
                            final String fullName = String.format(context.getString(R.string.user_review),
                                    (Object[]) newString_msgs);
                            SpannableStringBuilder spannablestring = new SpannableStringBuilder(fullName);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                            int startIndex = fullName.indexOf(userNameListEnglish.get(1));
                            spannablestring.setSpan(boldSpan, startIndex,
                                    startIndex + (userNameListEnglish.get(1)).length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvUserReview2.setText(spannablestring);
                        }

                        // Fills the title and benefit lines from the saved exam id, using the view
                        // fields just bound for this page.
                        handleViewAccordingToExamId();


                        // Both sections were filled above; the position only chooses which one is
                        // visible, and positions past 1 leave both as the layout defines them.
                        switch (position) {
                            case 0:
                                llSummaryLayout.setVisibility(View.VISIBLE);
                                llUserReview.setVisibility(View.GONE);
                                break;
                            case 1:
                                llUserReview.setVisibility(View.VISIBLE);
                                llSummaryLayout.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception error) {
                    }
                    return v;

                }
            };
            carouselView.setViewListener(viewListener);
            return view;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Picks the purchase-summary title and four benefit lines by examId, with dedicated branches
     * for -10, -2, 5, 11, 65, 70 and 75 and a default for any other id. Every branch ends with the
     * same rule for the fourth benefit: hidden when remote config enables the expert call card,
     * otherwise set to the counselling-call text and shown. Counts come from a new
     * RemoteConfigCommon at each use, and any exception, such as views not yet bound, is
     * swallowed.
     */
    private void handleViewAccordingToExamId() {
        try {
            switch (examId) {
                case -10:
                    // For -10 the title includes the chapter when one is set, e.g. chapter Algebra
                    // is formatted into unlock_all_booster_sets; a null or blank chapter uses the
                    // default title.
                    if (chapterName != null && !chapterName.trim().equalsIgnoreCase("")) {
                        tvExamName.setText(String.format(context.getString(R.string.unlock_all_booster_sets), chapterName));
                    } else {
                        tvExamName.setText(R.string.unlock_all_booster_sets_default);
                    }
                    tvBenefit1.setText(R.string.booster_sets_for_all_topics);
                    tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                            new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking , Railways & State"));
                    tvBenefit3.setText(String.format(context.getString(R.string.topicwise_tests),
                            new RemoteConfigCommon().getTopicWiseTestsCount()));
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                case -2:
                    // For -2 a named exam shows the topic-wise count as the first benefit; a blank
                    // name is replaced in the field by a fixed label and the first benefit and its
                    // icon are hidden, and the replacement persists for later pages of this
                    // carousel.
                    if (examName != null && examName.trim().length() != 0) {
                        tvBenefit1.setVisibility(View.VISIBLE);
                        tvBenefit1.setText(String.format(context.getString(R.string.topicwise_tests),
                                new RemoteConfigCommon().getTopicWiseTestsCount()));
                    } else {
                        examName = "Topic Wise Tests";
                        tvBenefit1.setVisibility(View.GONE);
                        ivBenefit1.setVisibility(View.GONE);
                    }
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text), examName));
                    tvBenefit2.setText(R.string.exclusive_ca_pdf);
                    tvBenefit3.setText(String.format(context.getString(R.string.mock_tests_number),
                            new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking , Railways & State"));
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                // For 5 the title is built from the CA PDF text, whatever examName holds, and the
                // first benefit is hidden.
                case 5:
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text),
                            context.getString(R.string.download_ca_pdf)));
                    tvBenefit1.setVisibility(View.GONE);
                    ivBenefit1.setVisibility(View.GONE);
                    tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                            new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking , Railways & State"));
                    tvBenefit3.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                            new RemoteConfigCommon().getTopicWiseTestsCount()));
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                case 11:
                    // With a non-blank examName the first benefit shows this branch's own test
                    // count and the second the total; with a blank one, the field becomes a fixed
                    // label followed by the current year, the total moves up to the first benefit
                    // and the topic-wise count takes the second.
                    if (examName != null && examName.trim().length() != 0) {
                        tvBenefit1.setVisibility(View.VISIBLE);
                        tvBenefit1.setText(String.format(context.getString(R.string.ssc_mock_tests),
                                new RemoteConfigCommon().getSSCTestsCount()));
                        tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "Railways, Banking & State"));
                    } else {
                        examName = "SSC " + Calendar.getInstance().get(Calendar.YEAR);
                        tvBenefit1.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "Railways, Banking & State"));
                        tvBenefit2.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                                new RemoteConfigCommon().getTopicWiseTestsCount()));
                    }
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text), examName));
                    tvBenefit3.setText(R.string.ca_pdf);
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                case 65:
                    // Same layout as the previous branch, with the banking count and a list of
                    // other exam families that leaves banking out.
                    if (examName != null && examName.trim().length() != 0) {
                        tvBenefit1.setVisibility(View.VISIBLE);
                        tvBenefit1.setText(String.format(context.getString(R.string.banking_mock_tests),
                                new RemoteConfigCommon().getBankingTestsCount()));
                        tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Railways & State"));
                    } else {
                        examName = "Banking " + Calendar.getInstance().get(Calendar.YEAR);
                        tvBenefit1.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Railways & State"));
                        tvBenefit2.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                                new RemoteConfigCommon().getTopicWiseTestsCount()));
                    }
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text), examName));
                    tvBenefit3.setText(R.string.ca_pdf);
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                case 70:
                    // Same layout again, using the state-exam count and a list that leaves state
                    // exams out.
                    if (examName != null && examName.trim().length() != 0) {
                        tvBenefit1.setVisibility(View.VISIBLE);
                        tvBenefit1.setText(String.format(context.getString(R.string.state_exam_mock_tests),
                                new RemoteConfigCommon().getStateTestsCount()));
                        tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking & Railways"));
                    } else {
                        examName = "State Exams " + Calendar.getInstance().get(Calendar.YEAR);
                        tvBenefit1.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking & Railways"));
                        tvBenefit2.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                                new RemoteConfigCommon().getTopicWiseTestsCount()));
                    }
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text), examName));
                    tvBenefit3.setText(R.string.ca_pdf);
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                case 75:
                    // Same layout again, using the railways count and a list that leaves railways
                    // out.
                    if (examName != null && examName.trim().length() != 0) {
                        tvBenefit1.setVisibility(View.VISIBLE);
                        tvBenefit1.setText(String.format(context.getString(R.string.railways_mock_tests),
                                new RemoteConfigCommon().getRailwaysTestsCount()));
                        tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking & State"));
                    } else {
                        examName = "Railways " + Calendar.getInstance().get(Calendar.YEAR);
                        tvBenefit1.setText(String.format(context.getString(R.string.mock_tests_number),
                                new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking & State"));
                        tvBenefit2.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                                new RemoteConfigCommon().getTopicWiseTestsCount()));
                    }
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text), examName));
                    tvBenefit3.setText(R.string.ca_pdf);
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    // Any other id titles the page with the selected exam's name followed by the
                    // current year and fills the first three benefits with fixed content;
                    // visibility of the first benefit is not changed here.
                    tvExamName.setText(String.format(context.getString(R.string.unlock_test_name_text),
                            AccountCommon.getSelectedExamName() + " " + Calendar.getInstance().get(Calendar.YEAR)));
                    tvBenefit1.setText(R.string.exclusive_ca_pdf);
                    tvBenefit2.setText(String.format(context.getString(R.string.mock_tests_number),
                            new RemoteConfigCommon().getTotalTestsCount(), "SSC, Banking , Railways & State"));
                    tvBenefit3.setText(String.format(context.getString(R.string.topicwise_tests_ca),
                            new RemoteConfigCommon().getTopicWiseTestsCount()));
                    if (new RemoteConfigCommon().getIsShowExpertCallCard()) {
                        ivBenefit4.setVisibility(View.GONE);
                        tvBenefit4.setVisibility(View.GONE);
                    } else {
                        tvBenefit4.setText(R.string.counselling_call);
                        ivBenefit4.setVisibility(View.VISIBLE);
                        tvBenefit4.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception error) {
        }
    }

    /**
     * Opens the purchase summary for a single premium product checkout. The price is cast to int,
     * dropping any fraction, so 499.99 becomes 499. A true isspecial sends exam id -2, otherwise
     * the user's selected exam id is sent.
     */
    private void joinIxsaNoPlus(PremiumModelData premiumModelData, String upcomingExamName, Boolean isspecial) {
        int examID, categoryId, productId, price;
        categoryId = premiumModelData.getCategoryId();
        productId = premiumModelData.getProductId();
        price = (int) premiumModelData.getPrice();
        if (isspecial)
            examID = -2;
        else
            examID = AccountCommon.getSelectedExamExamId(context);
        Intent intent = new Intent(context, PurchaseSummaryActivity.class);
        intent.putExtra("product_type", categoryId);
        intent.putExtra(IntentConstants.PRODUCT_ID, productId);
        intent.putExtra("price", price);
        intent.putExtra("is_single_product_checkout", true);
        intent.putExtra("is_premium_product", true);
        intent.putExtra(IntentConstants.ExamIdNew, examID);
        intent.putExtra("upcoming_exam_name", upcomingExamName);
        context.startActivity(intent);
    }

    /**
     * Plays a circular reveal centred on reveal_view: opening grows the radius from 0 to maxRadius
     * and shows the view, closing shrinks it and, when it ends, dismisses the dialog and hides the
     * view. Nothing happens unless rootView is attached to a window, which is why the callers run
     * it from the dialog's onShow listener. Closing needs a non-null alertDialog; opening never
     * touches it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void revealShow(View rootView, boolean reveal, final AlertDialog alertDialog) throws Exception {

        final View view = rootView.findViewById(R.id.reveal_view);

        int w = view.getWidth();
        int h = view.getHeight();

        // maxRadius is half the diagonal, reaching the corners from the centre: for 600 by 800 it
        // is sqrt(90000 + 160000) = 500. The divisions are integer ones done before the conversion
        // to float.
        float maxRadius = (float) Math.sqrt(w * w / 4 + h * h / 4);

        if (ViewCompat.isAttachedToWindow(rootView)) {
            if (reveal) {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, w / 2, h / 2,
                        0, maxRadius);
                view.setVisibility(View.VISIBLE);
                revealAnimator.start();
            } else {
                Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, w / 2, h / 2,
                        maxRadius, 0);
                revealAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        alertDialog.dismiss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                revealAnimator.start();
            }
        }
    }

    /**
     * Background thread that sends a like or bookmark change to the server and mirrors it locally:
     * type 5 updates the product's bookmark status, any other type the notification's like status.
     * Afterwards, on the main thread, an activity context has the cart flag for this id cleared
     * and its options menu rebuilt. Errors are swallowed, so callers receive no failure signal.
     */
    public class ChangeLikeStatus extends Thread {

        public int likeStatus = 0;
        public int id;
        public int type;

        public ChangeLikeStatus(int likeStatus, int id, int type) {
            this.likeStatus = likeStatus;
            this.id = id;
            this.type = type;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The handler is bound to the main looper so the menu refresh runs on the UI
                // thread while the network call stays on this thread.
                final Handler handler = new Handler(context.getMainLooper());
                new SendToNewApi(context).ChangeLikeStatusNotification(id, type, likeStatus, 0);
                if (type == 5)
                    new ProductCommon().updateSingleProductBookmarkStatus(context, id, likeStatus);
                else
                    new NotificationsCommon(context).updateNotificationLike(context, 0, likeStatus, id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a CommonBaseActivity context gets the refresh; with any other
                        // context the cart flag is left unchanged.
                        if (context instanceof CommonBaseActivity) {
                            OTPreferenceManager.instance().setProductAddedIntoCart(id, false);
                            ((CommonBaseActivity) context).invalidateOptionsMenu();
                        }
                    }
                });


            } catch (Exception error) {
            }
        }
    }

    /**
     * Membership recheck started from the help dialog: it refreshes the user's profile from the
     * server on this thread, then asks whether the user is plus. The outcome is written to the
     * passed TextView through a main-thread handler, and the passed animation is cancelled in both
     * outcomes.
     */
    public class CheckForPlus extends Thread {
        public TextView textView;
        public Animation animation;

        public CheckForPlus(TextView textView, Animation animation){
            this.textView=textView;
            this.animation=animation;
        }

        @Override
        public void run() {
            super.run();
            try {
                final Handler handler = new Handler(context.getMainLooper());
                new SendToNewApi(context).syncUserCompleteProfile(100);
                if (new IxsaNoPlus().isUserPlus()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Plus found: the status text changes at once, while the relaunch
                            // below waits 3 seconds.
                            textView.setText(context.getString(R.string.plus_found));
                            textView.setTextColor(context.getResources().getColor(R.color.gray_2));
                        }
                    });

                    // relaunch the app so the plus membership takes effect
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage( context.getApplicationContext().getPackageName() );
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(i);
                            // The spinner keeps turning through the 3-second wait and stops only
                            // after the launch intent has been started with CLEAR_TOP.
                            animation.cancel();
                        }
                    }, 3000);
                }
                else {
                    // Not plus: the spinner stops at once and the not-found message is shown in
                    // price_red_color.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            animation.cancel();
                            textView.setText(context.getResources().getString(R.string.plus_not_found));
                            textView.setTextColor(context.getResources().getColor(R.color.price_red_color));
                        }
                    });
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows one exam's carousel in a dialog with a transparent window background. The exam is
     * looked up in the cached upcoming-exams map using the instance id as a string key; when it is
     * absent, has none of the four parts, or builds no carousel, the dialog still opens, only
     * without a carousel.
     */
    public void showDialogExamCarousel(int examInstanceId, EventBus eventBus) {
        final View v = View.inflate(context, R.layout.exam_carousel_dialog, null);
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(v);
            LinearLayout examCaraousel = (LinearLayout) v.findViewById(R.id.dynamicLytExamCaraousel);
            UpcomingExamsData upcomingExamsData = UpcomingExamsList.getInstance().getUpcomingExamsData();
            if (upcomingExamsData != null) {
                if (upcomingExamsData.getUpcomingExams() != null && upcomingExamsData.getUpcomingExams().size() > 0) {
                    if (upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)) != null &&
                            (upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)).getExamInfo() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)).getExamPattern() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)).getExamVideo() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)).getImportantDates() != null)) {
                        View upcomingExamView = drawCarouselCardsInteractionForExam(upcomingExamsData.getUpcomingExams().get(String.valueOf(examInstanceId)), eventBus);
                        if (upcomingExamView != null) {
                            examCaraousel.addView(upcomingExamView);
                        }
                    }
                }
            }
            final Dialog dialog = alertDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    try {
                        // The reveal runs only on API 23 and above, although revealShow itself
                        // needs 21; on older versions the dialog simply appears.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            revealShow(v, true, null);
                        }
                    } catch (Exception error) {
                    }

                }
            });
            // The transparent window background leaves only the inflated layout's own background
            // visible around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception error) {
        }
    }

    /**
     * Dialog holding only an exam's calendar card, with a visible close button. The id passed in
     * is first mapped through getSelectedUpcomingExamId before the lookup, whereas
     * showDialogExamCarousel uses its id directly.
     */
    public void showDialogExamCalendar(int examInstanceId, EventBus eventBus) {
        final View v = View.inflate(context, R.layout.exam_carousel_dialog, null);
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(v);
            LinearLayout examCaraousel = (LinearLayout) v.findViewById(R.id.dynamicLytExamCaraousel);
            final ImageView crossImageView = (ImageView) v.findViewById(R.id.crossButton);
            crossImageView.setVisibility(View.VISIBLE);
            int examInsId = CommonDataWrapper.getInstance().getSelectedUpcomingExamId(examInstanceId);
            UpcomingExamsData upcomingExamsData = UpcomingExamsList.getInstance().getUpcomingExamsData();
            if (upcomingExamsData != null) {
                if (upcomingExamsData.getUpcomingExams() != null && upcomingExamsData.getUpcomingExams().size() > 0) {
                    if (upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)) != null &&
                            (upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getExamInfo() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getExamPattern() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getExamVideo() != null
                                    || upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getImportantDates() != null)) {

                        // The calendar card is drawn only when the important-dates list has
                        // entries; the dates are sorted first, and a sorting failure leaves the
                        // card without them.
                        if (upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getImportantDates().size() > 0) {
                            TplExamCalendar tplExamCalendar = new TplExamCalendar();
                            try {
                                tplExamCalendar.setDates(UpcomingExamCommon.sortByValue(upcomingExamsData.getUpcomingExams().get(String.valueOf(examInsId)).getImportantDates()));
                            } catch (Exception error) {

                            }

                            View upcomingExamView = new DrawDynamicCardUI(context, eventBus, 0, null, 0).drawExamCalendarCardTemplate(tplExamCalendar);
                            if (upcomingExamView != null) {
                                examCaraousel.addView(upcomingExamView);
                            }
                        }
                    }
                }
            }
            final Dialog dialog = alertDialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            revealShow(v, true, null);
                        }
                    } catch (Exception error) {
                    }


                }
            });
            // The cross button dismisses the dialog directly, without a closing reveal animation.
            crossImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        } catch (Exception error) {
        }
    }

    /**
     * Help dialog with two radio options. Contact support opens the support center for a logged-in
     * user and the login screen otherwise; read FAQs opens a web view on the help centre, in Hindi
     * for the Hindi medium and English for any other. Choosing either dismisses the dialog. Users
     * who are not plus also see a row whose icon, when tapped, spins and starts CheckForPlus.
     */
    public void showHelpDialog() {

        try {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog_wnm);
            dialog.setCanceledOnTouchOutside(true);
            TextView tvHeader = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout llAddLayout = (LinearLayout) dialog.findViewById(R.id.addLyt);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView tvOk = (TextView) dialog.findViewById(R.id.ok_btn);
            tvHeader.setText(Html.fromHtml(context.getString(R.string.select_help_option)));

            // The shared dialog's cancel and OK buttons are hidden, so selecting a radio option is
            // the only action and also closes it.
            tvCancel.setVisibility(View.GONE);
            tvOk.setVisibility(View.GONE);
            View dialogiew = LayoutInflater.from(context).inflate(R.layout.double_texts_wnm, null);
            final RadioGroup radioGroup = (RadioGroup) dialogiew.findViewById(R.id.langTypeRadioGroup);
            final RadioButton radioOption1 = (RadioButton) dialogiew.findViewById(R.id.rb1);
            RadioButton radioOption2 = (RadioButton) dialogiew.findViewById(R.id.rb2);
            final ImageView plusCheckIV = (ImageView) dialogiew.findViewById(R.id.checkingIcon);
            final TextView plusCheckTV = (TextView) dialogiew.findViewById(R.id.subTextLoading);
            RelativeLayout plusCheckLayout = (RelativeLayout) dialogiew.findViewById(R.id.plusCheckLyt);
            radioOption1.setText(context.getString(R.string.contact_support));
            radioOption2.setText(context.getString(R.string.read_faqs));
            dialogiew.setId(dialogiew.getId());

            if (new IxsaNoPlus().isUserPlus()) {
                plusCheckLayout.setVisibility(View.GONE);
            } else {
                plusCheckLayout.setVisibility(View.VISIBLE);
            }


            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == radioOption1.getId()) {
                        // The login check uses the application context, not the dialog's context.
                        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                            Intent intent = new Intent(context, SupportCenterActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            context.startActivity(intent);
                        }

                    } else if (i == radioOption2.getId()) {
                        Intent intent = new Intent(context, CustomWebViewActivity.class);
                        // NEW_TASK with CLEAR_TOP is set only on the FAQ intent; the support and
                        // login intents use default flags.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        String helpSectionLink = "";
                        if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                            helpSectionLink = "https://support.example/hc/hi";
                        } else {
                            helpSectionLink = "https://support.example/hc/en-us";
                        }

                        intent.putExtra(IntentConstants.LinkToLoad, helpSectionLink);


                        context.startActivity(intent);

                    }
                    dialog.dismiss();
                }
            });

            // Spins the icon around its own centre (pivot 0.5, 0.5 relative to itself), one turn
            // per second, repeated 100 times after the first run, so about 101 seconds unless
            // CheckForPlus cancels it first.
            final Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(100); // Repeat animation
            animation.setDuration(1000);

            plusCheckIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plusCheckTV.setVisibility(View.VISIBLE);
                    plusCheckIV.setAnimation(animation);
                    animation.start();
                    plusCheckTV.setText(context.getString(R.string.checking));
                    plusCheckTV.setTextColor(context.getResources().getColor(R.color.accentColor));
                    // Each tap starts a new check thread, and all taps share this one animation
                    // object.
                    new CheckForPlus(plusCheckTV,animation).start();
                }

            });
            llAddLayout.addView(dialogiew);
            dialog.show();
        } catch (Exception error) {
        }

    }

    /**
     * Notification badge: hidden for a count of zero or below, the count itself for 1 to 9, and 9+
     * above 9, so 12 shows 9+. A null view is ignored, and the preference is read up to three
     * times per call.
     */
    public void handleKeyCounter(TextView view, String key) {
        try {
            if (view != null) {
                if (OTPreferenceManager.instance().getNotificationKeyCounter(key) > 0) {
                    view.setVisibility(View.VISIBLE);
                    if (OTPreferenceManager.instance().getNotificationKeyCounter(key) > 9)
                        view.setText("9+");
                    else
                        view.setText("" + OTPreferenceManager.instance().getNotificationKeyCounter(key));
                } else {
                    view.setVisibility(View.GONE);
                }

            }
        } catch (Exception error) {
        }

    }

    /**
     * Maps a content category code to a menu icon. When the card activity type is
     * CARD_ACTIVITY_TYPE_CONTENT, or the category is unlisted such as 11, the ebooks icon is
     * returned. A null category makes the string switch throw, which is caught, so the ebooks icon
     * is returned then too.
     */
    public int getIconId(String contentCategory, String cardActivityType) {
        int iconId = R.drawable.ebooks_store_menu;
        try {


            if (!"CARD_ACTIVITY_TYPE_CONTENT".equals(cardActivityType)) {
                switch (contentCategory) {

                    case "1":
                        iconId = R.drawable.current_affairs;
                        break;
                    case "2":
                        iconId = R.drawable.jobs;
                        break;
                    case "3":
                        iconId = R.drawable.announcements;
                        break;
                    case "4":
                        iconId = R.drawable.news;
                        break;
                    case "5":
                        iconId = R.drawable.vocab_exp;
                        break;
                    case "6":
                        iconId = R.drawable.store_alert;
                        break;
                    case "7":
                        iconId = R.drawable.exam_alert;
                        break;
                    case "8":
                        iconId = R.drawable.exam_tips;
                        break;
                    case "9":
                        iconId = R.drawable.maths;
                        break;
                    case "10":
                        iconId = R.drawable.concept_card;
                        break;
                    case "12":
                        iconId = R.drawable.learning;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception error) {
        }
        return iconId;
    }

    /**
     * @return custom Gson Instance for Dynamic cards
     * @throws Exception
     */
    public Gson getCustomGsonForDynamicCards() throws Exception {
        // Gson reads the type field of each DynamicCardsBaseRow object and builds the subclass
        // registered for that label, so an object with type EXAM_INFO becomes TplExamInfo. Labels
        // are matched exactly as written here, and a new card class can be parsed only after it
        // has a registerSubtype entry.
        RunTimeTypeAdapterFactory runtimeTypeAdapterFactory = RunTimeTypeAdapterFactory.of(DynamicCardsBaseRow.class, "type")
                .registerSubtype(GenericCTABelowImage.class, "GENERIC_CTA_BELOW_IMAGE")
                .registerSubtype(GenericCTANextToImage.class, "GENERIC_CTA_NEXT_TO_IMAGE")
                .registerSubtype(GenericNoImage.class, "GENERIC_NO_IMAGE")
                .registerSubtype(TplExamInfo.class, "EXAM_INFO")
                .registerSubtype(TplExamPattern.class, "EXAM_PATTERN")
                .registerSubtype(TplExamCalendar.class, "EXAM_CALENDAR")
                .registerSubtype(TplExamVideo.class, "EXAM_VIDEO")
                .registerSubtype(ContentCardMultiValue.class, "CONTENT_CARD_MULTIVALUE")
                .registerSubtype(ContentCardQuiz.class, "CONTENT_QUIZ")
                .registerSubtype(PerformanceCardTemplate.class, "PROGRESS_CARD")
                .registerSubtype(UserInputCardTemplate.class, "USER_INPUT_CARD_TEMPLATE")
                .registerSubtype(EventCardTemplateUpcoming.class, "EVENT_CARD_TEMPLATE_UPCOMING")
                .registerSubtype(EventCardTemplateAITS.class, "EVENT_CARD_TEMPLATE_AITS")
                .registerSubtype(IconMenuCardTemplate.class, "ICON_MENU_CARD_TEMPLATE")
                .registerSubtype(GenericCTABeforeImage.class, "GENERIC_CTA_BEFORE_IMAGE")
                .registerSubtype(GenericInputCards.class, "GENERIC_INPUT_CARD")
                .registerSubtype(GenericAdsCard.class, "GENERIC_AD_CARD")
                .registerSubtype(GenericTagCards.class, "GENERIC_TAG_ARD")
                .registerSubtype(GenericGridCards.class, "GENERIC_GRID_CARD")
                .registerSubtype(GenericImageCards.class, "GENERIC_IMAGE_CARD")
                .registerSubtype(NextActivityCardTemplate.class, "NEXT_ACTIVITY_CARD")
                .registerSubtype(RecommendationCardHorizontalScrollable.class, "MY_PRODUCTS_CARD_HORIZONTAL_SCROLLABLE")
                .registerSubtype(DynamicPracticeTabLetsBeginCard.class, "START_PRACTICE_CARD")
                .registerSubtype(DynamicPracticeTabExamTopicCard.class, "EXAM_TOPIC_PRACTICE_CARD")
                .registerSubtype(DynamicPracticeTabResumeCard.class, "LAST_STATUS_PRACTICE_CARD")
                .registerSubtype(DynamicPracticeTabPerformanceCard.class, "TOPIC_PROGRESS_PRACTICE_CARD")
                .registerSubtype(DynamicPracticeTabGenericInvitationCard.class, "GENERIC_APP_INVITITION_CARD")
                .registerSubtype(DynamicPracticeTabGuestLoginCard.class, "PRACTICE_TAB_GUEST_LOGIN_CARD")
                .registerSubtype(CartDropFlowCard.class, "CART_DROP_FLOW_CARD")
                .registerSubtype(CATrendingCardTemplate.class, "CA_TRENDING_CARD")
                .registerSubtype(PremiumCardTemplate.class, "OT_PREMIUM_CARD")
                .registerSubtype(TestDashMockCard.class, "TEST_DASH_MOCK_CARD")
                .registerSubtype(TestDashTopicCard.class, "TEST_DASH_TOPIC_CARD")
                .registerSubtype(TestDashUpcomingTopicCard.class, "TEST_DASH_UPCOMING_TOPIC_CARD")
                .registerSubtype(TestDashUpcomingMockCard.class, "TEST_DASH_UPCOMING_MOCK_CARD")
                .registerSubtype(ProfileInputShowModel.class, "PROFILE_CARD_TEMPLATE")
                .registerSubtype(OTYoutubeVideoCard.class, "YOUTUBE_VIDEO_CARD")
                .registerSubtype(YoutubeSingleVideoCardTemplate.class, "YOUTUBE_SINGLE_VIDEO_CARD")
                .registerSubtype(PDFDownloadIconCardTemplate.class, "PDF_DOWNLOAD_ICON_CARD")
                .registerSubtype(CurrentAffairMCQCardTemplate.class, "CURRENTAFFAIR_MCQ_PROGRESS_CARD")
                .registerSubtype(ContentCardMultiValueTemplateV2.class, "CONTENT_CARD_MULTIVALUE_TEMPLATE_V2")
                .registerSubtype(TyariPlusRenewCardTemplate.class, "TYARI_PLUS_RENEW_MESSAGE_CARD")
                .registerSubtype(TestDashMockCardV2.class, "TEST_DASH_MOCK_CARD_V2")
                .registerSubtype(TestDashUpcomingExamV2.class, "TEST_DASH_UPCOMING_MOCK_CARD_V2")
                .registerSubtype(TestDashNextActivityCard.class, "TEST_DASH_NEXT_ACTIVITY_CARD")
                .registerSubtype(HomeTrendingCard.class, "HOME_TRENDING_CARD")
                .registerSubtype(TestTopicMockCardV2.class, "TEST_DASH_TOPIC_CARD_V2")
                .registerSubtype(TestTopicUpcomingExamV2.class, "TEST_DASH_UPCOMING_TOPIC_CARD_V2")
                .registerSubtype(TestDashBoardTrendingCardTemplate.class, "TEST_DASH_TRENDING_CARD")
                .registerSubtype(ScratchCardTemplate.class, "SCRATCH_CARD")
                .registerSubtype(TyariTrialTemplate.class, "FIVE_DAY_REFER_CARD")
                .registerSubtype(DownloadQuestionsNonTyari.class, "DOWNLOAD_NON_TYARI_CARD")
                .registerSubtype(DownloadQuestionPlusTemplate.class, "DOWNLOAD_CA_PLUS")
                .registerSubtype(TrendingquestionsTemplate.class, "TRENDING_CARD");


        // The runtime type factory is the only customisation; all other types are handled by
        // Gson's defaults, and a new Gson is built on every call.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(runtimeTypeAdapterFactory);
        Gson customGson = gsonBuilder.create();

        return customGson;
    }

    /**
     * @param cardType type of page
     * @return list of dynamic cards for particular page
     */

    public DynamicCardsList getDynamicCardsDefault(int cardType) {
        // Bundled fallback card lists by page type. Types 4, 7 and 1 open files named with the
        // app's medium id, e.g. medium id 2 with type 4 opens json/home/store_2.json, while 5, 6,
        // 9, 10, 11, 12 and 13 open fixed files. An unknown type, or any read or parse failure
        // (reported through DebugHandler), returns an empty DynamicCardsList.
        DynamicCardsList dynamicCardsList = new DynamicCardsList();

        switch (cardType) {
            case 4:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/store_" + LanguageManager.getLanguageMediumType(context) + ".json");
                    // available() is taken as the whole asset size and one read() fills the
                    // buffer; the bytes are decoded with Android's default charset, UTF-8.
                    int size = input.available();

                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    // A separate DynamicCardsUtils supplies the type-aware Gson, so each card's
                    // type field selects its subclass during parsing.
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;
            case 5:
                try {
                    AssetManager assetManager = context.getAssets();
                    // The practice tab uses one asset for every language.
                    InputStream input = assetManager.open("json/home/practice_tab.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }


                break;
            case 7:
                try {
                    AssetManager assetManager = context.getAssets();
                    // The content page file is chosen by medium id, as for the store page.
                    InputStream input = assetManager.open("json/home/content_" + LanguageManager.getLanguageMediumType(context) + ".json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 1:
                try {
                    AssetManager assetManager = context.getAssets();
                    // The home page file is chosen by medium id as well.
                    InputStream input = assetManager.open("json/home/my_tyari_" + LanguageManager.getLanguageMediumType(context) + ".json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 6:
                try {
                    AssetManager assetManager = context.getAssets();
                    // This and the remaining page types read one asset each, whatever the
                    // language.
                    InputStream input = assetManager.open("json/home/default_test_tab_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 12:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/default_exam_dash_tab_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 13:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/default_topic_dash_tab_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 9:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/default_mock_wise_tab_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 10:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/default_topic_wise_tab_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            case 11:
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream input = assetManager.open("json/home/current_affairs_home_page_data.json");
                    int size = input.available();

                    // Read the entire asset into a local byte buffer.
                    byte[] buffer = new byte[size];

                    input.read(buffer);

                    input.close();

                    // byte buffer into a string
                    String text = new String(buffer);
                    Gson customGson = new DynamicCardsUtils(context).getCustomGsonForDynamicCards();
                    dynamicCardsList = customGson.fromJson(text, DynamicCardsList.class);
                } catch (Exception error) {
                    DebugHandler.ReportException(context, error);
                }
                break;

            default:
                break;

        }


        return dynamicCardsList;
    }

    /**
     * Goes straight to the purchase summary through joinIxsaNoPlus and opens no dialog itself; any
     * exception, such as one caused by a null rowItem, is ignored.
     */
    public void showUpsellDialog(String upcomingExamName, final PremiumModelData rowItem, Boolean isspecial) {

        try {
            joinIxsaNoPlus(rowItem, upcomingExamName, isspecial);
        } catch (Exception ignored) {
        }


    }

    /**
     * True only when the current time is strictly later than exampleUpdateDate, both converted to
     * milliseconds by DateTimeHelper; equal times, or any exception during conversion, give false.
     */
    public boolean isUpdateRequired(String exampleUpdateDate) {
        boolean isUpdateReq = false;
        try {
            long currentDateInMilleSeconds =
                    DateTimeHelper.getMilliSecondsFromDateTime(DateTimeHelper.getCurrentDateTime());
            long exampleUpdateDateInMilliSeconds =
                    DateTimeHelper.getMilliSecondsFromDateTime(exampleUpdateDate);
            if (currentDateInMilleSeconds > exampleUpdateDateInMilliSeconds) {
                isUpdateReq = true;
            }

        } catch (Exception error) {
        }
        return isUpdateReq;
    }

}
