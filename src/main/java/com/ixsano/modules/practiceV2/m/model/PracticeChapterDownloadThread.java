/*
 * Downloads one practice packet zip on its own thread, unzips it, loads its content into the
 * practice Room database and records the outcome as a zip status row. It rebuilds an OTAppCache
 * download entry keyed by packet id, copying UI handles from any earlier entry, and hands that key
 * to DownloadManager. Each stage runs only if the previous one returned true. Status 1 is written
 * only after all three succeed, and status 2 on any false or exception. The cache entry is removed
 * on every path.
 */
package com.ixsano.modules.practiceV2.m.model;

import android.app.Dialog;
import android.content.Context;

import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity;
import com.ixsano.presenter.DownloadManager;
import com.ixsano.presenter.FileManager;

import java.io.File;

public class PracticeChapterDownloadThread extends Thread{

    private Context sContext;
    private int packetId;
    private int chapterId;
    private String sectionName;
    private String chapterName;
    private String zipUrl;
    private int zipVersion;
    private int sectionId;

    /**
     * Only stores the arguments. All work happens in run, so the thread must be started to
     * download anything.
     */
    public PracticeChapterDownloadThread(Context context,String zipUrl,int packetId,int chapterId,String sectionName,String chapterName,int zipVersion,int sectionId){
        sContext=context;
        this.zipUrl=zipUrl;
        this.packetId=packetId;
        this.chapterId=chapterId;
        this.chapterName=chapterName;
        this.sectionName=sectionName;
        this.zipVersion=zipVersion;
        this.sectionId=sectionId;

    }

    @Override
    public void run() {
        super.run();

        PracticePacketZipInfoEntity entity;

        // Packet id sits between a fixed prefix and suffix, so packet 42 gives
        // download_product_practice_bank_42_0. Every cache and DownloadManager call in this run
        // uses this key.
        String downloadKey = "download_product_practice_bank_" + packetId + "_0";

        try{

            // The earlier entry is read before removal so its dialog, progress views and flags can
            // be carried onto the new entry.
            ProductDownloadInfo downloadInfo = OTAppCache.getProductDownloadInfo(sContext, downloadKey);
            OTAppCache.removeProductDownloadInfo(sContext, downloadKey);

            // The practice folder under the app data location is created on demand before any file
            // is saved into it.
            String savePath = FileManager.GetDataStorageLocation(sContext) + "//" + "practice/";
            File folder = new File(savePath);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            // File name is the text after the last slash: a URL ending in /pkt/ch7.zip gives
            // ch7.zip. A URL with no slash gives the whole string, because lastIndexOf returns -1.
            String fileName = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);

            ProductDownloadInfo productDownloadInfo_new = new ProductDownloadInfo(
                    69,
                    packetId,
                    fileName,
                    savePath,
                    zipUrl
            );

            // Besides UI handles and the tab flag, packetId is also copied from the earlier entry
            // onto the new one.
            if(downloadInfo!=null) {
                productDownloadInfo_new.practiceChapterDownloadThread = downloadInfo.practiceChapterDownloadThread;
                productDownloadInfo_new.practDwnldPercentTxtView = downloadInfo.practDwnldPercentTxtView;
                productDownloadInfo_new.practPrgBar = downloadInfo.practPrgBar;
                productDownloadInfo_new.practDwnldStatusTxtView = downloadInfo.practDwnldStatusTxtView;
                productDownloadInfo_new.dialog = downloadInfo.dialog;
                productDownloadInfo_new.isPracticeTab = downloadInfo.isPracticeTab;
                productDownloadInfo_new.packetId = downloadInfo.packetId;
            }

            // DownloadManager receives only the key, so the entry has to be in the cache before
            // the download starts.
            OTAppCache.setProductDownloadInfo(sContext,productDownloadInfo_new,downloadKey);

            // Each stage uses a new DownloadManager and starts only when the previous one returned
            // true.
            boolean isDownloadSuccess = new DownloadManager(sContext).practiceDownloader(downloadKey);
            if (isDownloadSuccess) {
                boolean isUnzipSuccess = new DownloadManager(sContext).unzipPracticeZip(downloadKey, packetId);
                if (isUnzipSuccess) {
                    boolean isDbUpdateSuccess = new DownloadManager(sContext).insertIntoPracticeRoomDatabase(downloadKey, packetId, chapterId, sectionName, chapterName,sectionId);
                    if (isDbUpdateSuccess) {
                        entity = new PracticePacketZipInfoEntity(packetId, chapterId, 1, zipVersion);
                        PracticeRoomDatabase.getDataBase(sContext).practiceQuestionsListDao().insertPracticeZipStatus(entity);
                        // The dialog carried over from the earlier entry is dismissed only after
                        // download, unzip and database insert all succeeded.
                        Dialog dialog = productDownloadInfo_new.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        OTAppCache.removeProductDownloadInfo(sContext, downloadKey);
                    } else {
                        entity = new PracticePacketZipInfoEntity(packetId, chapterId, 2, zipVersion);
                        PracticeRoomDatabase.getDataBase(sContext).practiceQuestionsListDao().insertPracticeZipStatus(entity);
                        OTAppCache.removeProductDownloadInfo(sContext, downloadKey);
                    }
                } else {
                    entity = new PracticePacketZipInfoEntity(packetId, chapterId, 2, zipVersion);
                    PracticeRoomDatabase.getDataBase(sContext).practiceQuestionsListDao().insertPracticeZipStatus(entity);
                    OTAppCache.removeProductDownloadInfo(sContext, downloadKey);
                }
            } else {
                entity = new PracticePacketZipInfoEntity(packetId, chapterId, 2, zipVersion);
                PracticeRoomDatabase.getDataBase(sContext).practiceQuestionsListDao().insertPracticeZipStatus(entity);
                OTAppCache.removeProductDownloadInfo(sContext, downloadKey);
            }

        }
        catch (Exception e){
            // Any exception above still clears the cache entry and tries to record status 2. A
            // failure while writing that status is swallowed, so the thread ends without throwing.
            OTAppCache.removeProductDownloadInfo(sContext, downloadKey);
            try {
                entity = new PracticePacketZipInfoEntity(packetId, chapterId, 2, zipVersion);
                PracticeRoomDatabase.getDataBase(sContext).practiceQuestionsListDao().insertPracticeZipStatus(entity);
            } catch (Exception ignored) {
            }
        }

    }
}
