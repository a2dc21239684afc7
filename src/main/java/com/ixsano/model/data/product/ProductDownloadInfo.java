/*
 * Carries everything one content download needs: file name, storage path, URL, product type and
 * ids for a test, question bank, combo packet, e-book or chapter. It also holds the EventBus, the
 * running download thread, and the list-row holders or views that show its progress. Each
 * constructor fills only the fields for one kind of product and leaves the rest at their defaults
 * (0, false or null). Most fields are public, so callers and threads read and update them
 * directly.
 */
package com.ixsano.model.data.product;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsano.modules.practiceV2.m.model.PracticeChapterDownloadThread;
import com.ixsano.tasks.threads.EbookDownloadThread;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.view.adapters.EbookChapterListViewAdapter;
import com.ixsano.view.adapters.EbookSubscriptionListViewAdapter;
import com.ixsano.view.adapters.FreeTestListViewAdapter;
import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

public class ProductDownloadInfo {

    public EventBus eventBus;

    public String downloadFileName;
    public String downloadStoragePath;
    public String downloadUrl;

    public int productType;
    public int isCurrentAffairs;
    /**
     * Defaults to true, and none of the constructors change it.
     */
    public boolean shouldRedirect = true;
    /**
     * Defaults to false; none of the constructors set it.
     */
    public boolean isPracticeTab = false;

    /**
     * Test Series
     * */

    public int testTypeId;
    public int mockTestId;

    /**
     * Defaults to 0 for the no-argument and combo constructors, which do not take a sample flag.
     */
    public int isSample = 0;

    public TestRowItem tri;

    /** The test list row that shows this download's progress. */
    public FreeTestListViewAdapter.ViewHolder holder;

    /**
     * Only the first test-series constructor fills this; the other constructors leave it null.
     */
    public String bilingualZipDwnldUrl;

    public int productId;

    /**
     * Questions Bank
     * */

    public int questionBankId;

    public QuestionBankSubscriptionRowitem qbsri;

    /**
     * Combo
     * */

    public int packetId;

    /**
     * Practice
     * */

    public boolean isLiveTestSeries;
    public int liveTestId;
    public int chapterId;
    public int chapterPages;
    public int chapterAvailable;
    public String chapterName;

    /**
     * Current Affairs
     * */

    public int tagGroupId;

    /**
     * Ebooks
     * */

    public int ebookId;
    public String ebookName;
    public int sectionId;
    public String sectionName;



    /**
     * View Holders
     * */

    public ProgressBar practPrgBar;
    public TextView practDwnldPercentTxtView;
    public TextView practDwnldStatusTxtView;
    public TextView practDwnldCancelTxtView;

    /**
     * Left null by every constructor; it is assigned after construction.
     */
    public TestDownloadThread downloadThread;

    public TextView cancel;
    public QuestionBankDownloadThread questionBankDownloadThread;
    public PracticeChapterDownloadThread practiceChapterDownloadThread;
    /**
     * Question Bank Sub View holders
     *
     */

    public QuestionBankSubscriptionListViewAdapter.ViewHolder quSubHolder;

    /**
     * Bottom View
     *
     */
    public ProgressBar sampleDownloadProgressbar;
    public TextView sampleDownloadStatus;
    public Dialog dialog;
    public boolean isOpenSolution;

    /**
     * Leaves every field at its default, apart from shouldRedirect, which is true.
     */
    public ProductDownloadInfo()
    {

    }

    /**
     * Test Series
     * */


    public ProductDownloadInfo(int productType,  int mockTestId, int testTypeId, String downloadFileName, String downloadStoragePath, String downloadUrl, String bilingualZipDwnldUrl, int isSample, EventBus eventBus, TestRowItem tri, int productId) {

        this.downloadFileName = downloadFileName;
        this.productType = productType;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.testTypeId = testTypeId;
        this.mockTestId = mockTestId;
        this.isSample = isSample;
        this.eventBus = eventBus;
        this.tri = tri;
        this.isCurrentAffairs = 0;
        this.bilingualZipDwnldUrl = bilingualZipDwnldUrl;
        this.productId = productId;
    }

    /**
     * Questions Bank
     * */

    /**
     * A test of a test list row; the row holder shows the download's progress.
     */
    public ProductDownloadInfo(int productType, int mockTestId, int testTypeId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus, TestRowItem tri, FreeTestListViewAdapter.ViewHolder holder) {
        this.productType = productType;
        this.mockTestId = mockTestId;
        this.testTypeId = testTypeId;
        this.downloadFileName = downloadFileName;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.isSample = isSample;
        this.eventBus = eventBus;
        this.tri = tri;
        this.holder = holder;
        // Reads the product id from the row item. A null tri gives 0; for example, a missing row
        // item yields productId 0 instead of a NullPointerException.
        this.productId = tri == null ? 0 : tri.getProductId();
    }

    /**
     * Question-bank download with no list row, so quSubHolder and qbsri stay null.
     */
    public ProductDownloadInfo(int productType,  int questionBankId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus) {
        this.downloadFileName = downloadFileName;
        this.productType = productType;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.questionBankId = questionBankId;
        this.isSample = isSample;
        this.eventBus = eventBus;
    }

    /**
     * Question-bank download tied to a subscription list row, whose holder and row item are kept
     * for showing progress.
     */
    public ProductDownloadInfo(int productType, int questionBankId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus, QuestionBankSubscriptionListViewAdapter.ViewHolder quSubHolder, QuestionBankSubscriptionRowitem qbsri) {
        this.productType = productType;
        this.questionBankId = questionBankId;
        this.downloadFileName = downloadFileName;
        this.downloadUrl = downloadUrl;
        this.downloadStoragePath = downloadStoragePath;
        this.isSample = isSample;
        this.isCurrentAffairs = 0;
        this.eventBus = eventBus;
        this.quSubHolder = quSubHolder;
        this.qbsri = qbsri;
    }

    /**
     * Combo
     * */

    public ProductDownloadInfo(int productType, int packetId, String downloadFileName, String downloadStoragePath, String downloadUrl)
    {
        this.packetId = packetId;
        this.downloadFileName = downloadFileName;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.productType = productType;
    }

    /**
     * Ebook
     * */

    public EbookDownloadThread eBookDownloadThread;
    public EbookSubscriptionListViewAdapter.ViewHolder ebookSubHolder;
    public EbookChapterListViewAdapter.ViewHolder ebookChapterHolder;
    public EbookSubscriptionRowItem ebsri;

    /**
     * E-book download tied to a subscription list row. chapterId stays 0 and ebsri stays null.
     */
    public ProductDownloadInfo(int productType, int ebookId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus, EbookSubscriptionListViewAdapter.ViewHolder ebookSubHolder)
    {
        this.productType = productType;
        this.ebookId = ebookId;
        this.downloadFileName = downloadFileName;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.isSample = isSample;
        this.eventBus = eventBus;
        this.ebookSubHolder = ebookSubHolder;
    }

    /**
     * Reuses the constructor above for the shared fields, then adds the row item and chapter id.
     */
    public ProductDownloadInfo(int productType, int ebookId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus, EbookSubscriptionListViewAdapter.ViewHolder ebookSubHolder, EbookSubscriptionRowItem ebsri, int chapterId)
    {
        this(productType, ebookId, downloadFileName, downloadStoragePath, downloadUrl, isSample, eventBus, ebookSubHolder);
        this.ebsri = ebsri;
        this.chapterId = chapterId;
    }

    /**
     * E-book chapter download shown in a chapter list row; ebookSubHolder stays null, so only
     * ebookChapterHolder is set for progress.
     */
    public ProductDownloadInfo(int productType, int ebookId, String downloadFileName, String downloadStoragePath, String downloadUrl, int isSample, EventBus eventBus, EbookChapterListViewAdapter.ViewHolder ebookChapterHolder, int chapterId)
    {
        this.productType = productType;
        this.ebookId = ebookId;
        this.downloadFileName = downloadFileName;
        this.downloadStoragePath = downloadStoragePath;
        this.downloadUrl = downloadUrl;
        this.isSample = isSample;
        this.eventBus = eventBus;
        this.ebookChapterHolder = ebookChapterHolder;
        this.chapterId = chapterId;
    }
}
