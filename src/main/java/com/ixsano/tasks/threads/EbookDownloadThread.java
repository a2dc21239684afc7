/*
 * Downloads one ebook file, which is a whole book, its sample or a single chapter, and reports
 * success over an EventBus. The constructor used sets the mode. The two row-item constructors
 * leave the ebook id and name to be read in run, while the chapter constructor sets them directly
 * along with a chapter id. run builds the download URL and storage path and creates the target
 * folder. It then replaces the ProductDownloadInfo cached in OTAppCache under a key made from the
 * ebook id and either the sample flag or the chapter id, and has DownloadManager fetch by that
 * key. On success it creates a notification, records the download status, posts the cached info
 * and removes the cache entry. On an exception it posts an error event instead.
 */
package com.ixsano.tasks.threads;

import android.content.Context;

import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.DownloadManager;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.view.adapters.EbookChapterListViewAdapter;
import com.ixsano.view.adapters.EbookSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.EbookRowItem;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;

import de.greenrobot.event.EventBus;

import java.io.File;

public class EbookDownloadThread extends Thread {
    public static final int EBOOK_DOWNLOAD_TASK = 1;
    /**
     * Set only by the sample/full-book constructor; when it is non-null, run takes the ebook id
     * and name from it.
     */
    EbookRowItem eri;
    /**
     * Set only by the subscription constructor; run reads the id and name from it only when eri is
     * null.
     */
    EbookSubscriptionRowItem esri;
    EventBus eventBus;
    /**
     * Holds the Downloader result; it alone decides whether the notification, status update and
     * success event happen.
     */
    boolean isDownloaded = false;
    Context sContext;
    EbookChapterListViewAdapter.ViewHolder chapterHolder;
    /**
     * Only one of the two holders is set: subHolder goes into whole-book download infos and
     * chapterHolder into chapter infos.
     */
    EbookSubscriptionListViewAdapter.ViewHolder subHolder;
    int ebook_id;
    String ebookName;
    /**
     * Only the value 1 selects sample paths and sample cache keys; the subscription and chapter
     * constructors fix it at 0.
     */
    int isSample;
    /**
     * 0 means whole-book mode; any other value switches run to chapter URLs, paths and cache keys.
     */
    int chapter_id = 0;
    int chapter_pages = 0;

    /**
     * Whole-book, non-sample download for a subscription row; the id and name are filled in by run
     * from eriSub.
     */
    public EbookDownloadThread(Context context, EventBus bus, EbookSubscriptionListViewAdapter.ViewHolder holder, EbookSubscriptionRowItem eriSub) {
        this.sContext = context;
        this.eventBus = bus;
        this.subHolder = holder;
        this.isSample = 0;
        this.esri = eriSub;
    }

    /**
     * Chapter download; isSample is fixed at 0, so a chapter is always fetched from the non-sample
     * directory.
     */
    public EbookDownloadThread(Context context, EventBus bus, EbookChapterListViewAdapter.ViewHolder holder, String eBookName, int ebookId, int chapterId, int chapter_pages) {
        this.sContext = context;
        this.eventBus = bus;
        this.chapterHolder = holder;
        this.isSample = 0;
        this.ebook_id = ebookId;
        this.ebookName = eBookName;
        this.chapter_id = chapterId;
        this.chapter_pages = chapter_pages;
    }

    /**
     * Whole-book download where IsSample 1 fetches the sample and any other value fetches the full
     * book.
     */
    public EbookDownloadThread(Context context, EventBus bus, EbookRowItem eriTemp, int IsSample) {
        this.sContext = context;
        this.eventBus = bus;
        this.eri = eriTemp;
        this.isSample = IsSample;
    }

    public void run() {
        super.run();
        try {
            String ebookDownloadUrl;
            String ebookStoragePath;
            String ebookDir;
            boolean eBookDownloadStatus = false;
            // eri takes priority over esri. With the chapter constructor both are null, so the id
            // and name set there are kept.
            if (eri != null) {
                this.ebook_id = eri.getEbookId();
                this.ebookName = eri.getProductName();
                DebugHandler.Log("RFVEDC0 eri eBookID::" + ebook_id + "ebookName::" + ebookName);
            } else if (esri != null) {
                this.ebook_id = esri.ebook_id;
                this.ebookName = esri.getEbookName();
                DebugHandler.Log("RFVEDC2 esri eBookID::" + ebook_id + "ebookName::" + ebookName);
            }
            DebugHandler.Log("RFVEDC3 eBookID::" + ebook_id + "ebookName::" + ebookName);
            if (chapter_id != 0) {
                DebugHandler.Log("RFVEDC4 eBookID::" + ebook_id + "ebookName::" + ebookName + "><chapter_id:" + chapter_id);
            }
            // A sample always uses the sample URL, storage path and directory (flag true) from
            // EBookCommon and FileManager.
            if (isSample == 1) {
                ebookDownloadUrl = EBookCommon.GetEbookDownloadPath(sContext,
                         ebook_id, true);
                ebookStoragePath = EBookCommon
                        .GetEbookStoragePath(sContext, ebook_id, true);
                ebookDir = FileManager.GetEbookDir(sContext, true);

            } else {
                if (chapter_id == 0) {
                    ebookDownloadUrl = EBookCommon.GetEbookDownloadPath(
                            sContext,  ebook_id, false);
                    ebookStoragePath = EBookCommon.GetEbookStoragePath(sContext,
                             ebook_id, false);
                    ebookDir = FileManager.GetEbookDir(sContext, false);
                    DebugHandler.Log("RFVEDC5 ebookDir::" + ebook_id + "ebookName::" + ebookName);
                } else {
                    // Chapter files get chapter-specific URLs and paths but share the non-sample
                    // ebook directory.
                    ebookDownloadUrl = EBookCommon.GetEbookChapterDownloadPath(sContext, ebook_id, chapter_id);
                    ebookStoragePath = EBookCommon.GetEbookChapterStoragePath(sContext, ebook_id, chapter_id);
                    ebookDir = FileManager.GetEbookDir(sContext, false);
                    DebugHandler.Log("RFVEDC6 eBookID::" + ebook_id + "ebookName::" + ebookName + "><chapter_id:" + chapter_id);
                }
            }
            DebugHandler.Log("RFVEDC7  ebookDownloadUrl " + ebookDownloadUrl
                    + " ebookStoragePath " + ebookStoragePath);
            // Splits the storage path at its last '/'. For example "books/42/book.epub" gives the
            // folder "books/42" and the file name "book.epub". The path must contain a '/',
            // otherwise substring throws and the catch below posts the error event.
            String eBookFolderPath = ebookStoragePath.substring(
                    0,
                    ebookStoragePath
                            .lastIndexOf("/"));
            String fileName = ebookStoragePath.substring(ebookStoragePath
                    .lastIndexOf("/") + 1);
            // The directory and the relative folder are joined as-is, with no separator added
            // between them.
            File file = new File(
                    ebookDir + eBookFolderPath);
            // mkdirs also creates missing parent folders; its return value is not checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (chapter_id == 0) {
                // Whole-book keys end in the sample flag, so ebook 42's sample is cached as
                // "download_product_ebook_42_1". The old entry is read before it is removed so its
                // fields can be carried over.
                ProductDownloadInfo oldpdi = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + isSample);
                // The new info keeps the thread reference, sample progress bar, sample status and
                // cancel flag from the old entry. Downloader is given only the key, not this
                // object, so the entry is stored before the call.
                ProductDownloadInfo pdi = new ProductDownloadInfo(63, ebook_id, fileName, ebookDir + eBookFolderPath, ebookDownloadUrl, isSample, eventBus, subHolder);
                pdi.eBookDownloadThread = oldpdi.eBookDownloadThread;
                pdi.sampleDownloadProgressbar = oldpdi.sampleDownloadProgressbar;
                pdi.sampleDownloadStatus = oldpdi.sampleDownloadStatus;
                pdi.cancel = oldpdi.cancel;
                OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + isSample);
                OTAppCache.setProductDownloadInfo(sContext, pdi, "download_product_ebook_" + ebook_id + "_" + isSample);

                // With no network or an empty URL the status stays false, so the code below only
                // logs and nothing is updated.
                if (NetworkCommon.IsConnected(sContext)) {
                    if (!"".equals(ebookDownloadUrl)) {
                        DebugHandler.Log("RFVEDC8 downloadBook");
                        DownloadManager dm = new DownloadManager(sContext);
                        eBookDownloadStatus = dm.Downloader("download_product_ebook_" + ebook_id + "_" + isSample);
                    }
                }
                isDownloaded = eBookDownloadStatus;
            } else {
                // Chapter keys end in the chapter id, for example "download_product_ebook_42_7"
                // for chapter 7.
                ProductDownloadInfo oldpdi = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + chapter_id);
                ProductDownloadInfo pdi = new ProductDownloadInfo(63, ebook_id, fileName, ebookDir + eBookFolderPath, ebookDownloadUrl, isSample, eventBus, chapterHolder, chapter_id);
                pdi.eBookDownloadThread = oldpdi.eBookDownloadThread;
                // Only chapter infos get the ebook name and page count.
                pdi.ebookName = this.ebookName;
                pdi.chapterPages = this.chapter_pages;
                pdi.sampleDownloadProgressbar = oldpdi.sampleDownloadProgressbar;
                pdi.sampleDownloadStatus = oldpdi.sampleDownloadStatus;
                pdi.cancel = oldpdi.cancel;
                OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + chapter_id);
                OTAppCache.setProductDownloadInfo(sContext, pdi, "download_product_ebook_" + ebook_id + "_" + chapter_id);
                DebugHandler.Log("pdi set");

                if (NetworkCommon.IsConnected(sContext)) {
                    if (!"".equals(ebookDownloadUrl)) {
                        DebugHandler.Log("RFVEDC8 downloadBook");
                        DownloadManager dm = new DownloadManager(sContext);
                        eBookDownloadStatus = dm.Downloader("download_product_ebook_" + ebook_id + "_" + chapter_id);
                    }
                }
                isDownloaded = eBookDownloadStatus;
            }

            if (isDownloaded) {
                // Chapter success records status 1 for that chapter id; the else branch records
                // the whole book with chapter id 0.
                if (chapter_id > 0) {
                    DownloadManager dm = new DownloadManager(sContext);
                    dm.createNotification("download_product_ebook_" + ebook_id + "_" + chapter_id);
                    EBookCommon.UpdateEbookDownloadStatus(sContext,

                            1, ebook_id, false,chapter_id);
                    // The info is read back from the cache and posted before the entry is removed,
                    // so the event carries the cached entry.
                    ProductDownloadInfo pdi = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + chapter_id);
                    eventBus.post(new EventBusContext(isDownloaded, pdi));
                    OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + chapter_id);
                    DebugHandler.Log("pdi removed");
                } else {
                    DownloadManager dm = new DownloadManager(sContext);
                    dm.createNotification("download_product_ebook_" + ebook_id + "_" + isSample);
                    // The boolean passed to UpdateEbookDownloadStatus marks whether the sample or
                    // the full-book record is updated.
                    if (isSample == 1) {
                        EBookCommon.UpdateEbookDownloadStatus(sContext,1, ebook_id, true,0);
                    } else {
                        EBookCommon.UpdateEbookDownloadStatus(sContext,1, ebook_id, false,0);
                    }
                    ProductDownloadInfo pdi = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + isSample);
                    eventBus.post(new EventBusContext(isDownloaded, pdi));
                    OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + ebook_id + "_" + isSample);
                }
            } else {
                DebugHandler.Log("No downloading found ebook:" + ebook_id);
            }

        } catch (Exception e) {
            // Any exception, including one from path splitting or a cache call, skips the success
            // path and posts EventBusContext(1, 1). A cache entry set before the failure is not
            // removed here.
            DebugHandler.LogException(e);
            EventBusContext ebc = new EventBusContext(1, 1);
            eventBus.post(ebc);
        }
    }
}
