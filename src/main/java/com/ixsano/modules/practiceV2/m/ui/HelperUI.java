/*
 * Opens a progress dialog for downloading a product's practice question bank. It then either
 * attaches the dialog to a download thread already running for that product, or creates, caches
 * and starts a new one. The shared state is the cached ProductDownloadInfo entry, keyed by a name
 * built from the product id, which carries the dialog, its progress views, the practice-tab flag
 * and the requested chapter and section. Without a network connection only a toast appears, and
 * the returned dialog is never shown.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeChapterDownloadThread;
import com.ixsano.presenter.NetworkCommon;

public class HelperUI
{
    /**
     * The dialog is returned in every case; callers get an unshown dialog when offline or when any
     * step throws, since exceptions are caught and dropped below.
     */
    public Dialog startDownloading(Context context, int idProduct, String productName, int chapterId, String chapterName, int sectionId, String sectionName, int userId)
    {
        String threadName;
        final Dialog dialog = new Dialog(context);
        try
        {
            // Locking on the class makes checking for a live thread and creating a new one a
            // single step, so two quick calls cannot both start a download for the same product.
            synchronized (HelperUI.class)
            {
                if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                {
                    dialog.setContentView(R.layout.download_aits_dialog_layout);
                    TextView downDwnldPercentTxtView = dialog.findViewById(R.id.txt_percent_complete);
                    ProgressBar prgBar = dialog.findViewById(R.id.download_prg_bar);
                    TextView dwnldStatusTxtView = dialog.findViewById(R.id.download_status);
                    ImageView imgView = dialog.findViewById(R.id.ic_launcher);
                    ProgressBar progressBar = dialog.findViewById(R.id.progressBar);

                    // The layout's second progress bar stays hidden; download progress is carried
                    // by prgBar.
                    progressBar.setVisibility(View.GONE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    imgView.setVisibility(View.VISIBLE);

                    // questionId is fixed at 0, so the key depends only on the product: product 42
                    // gives download_product_practice_bank_42_0 for every chapter and section.
                    int questionId = 0;
                    threadName = "download_product_practice_bank_" + idProduct + "_" + questionId;

                    ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(context, threadName);
                    // A live thread is reused, not replaced: the new dialog's views and the
                    // requested chapter and section are written onto the existing entry, and no
                    // second thread is started.
                    if (productDownloadInfo != null && productDownloadInfo.practiceChapterDownloadThread != null && productDownloadInfo.practiceChapterDownloadThread.isAlive())
                    {
                        prgBar.setVisibility(View.VISIBLE);
                        dwnldStatusTxtView.setVisibility(View.VISIBLE);

                        productDownloadInfo.practDwnldStatusTxtView = dwnldStatusTxtView;
                        productDownloadInfo.practPrgBar = prgBar;
                        productDownloadInfo.practDwnldPercentTxtView = downDwnldPercentTxtView;
                        productDownloadInfo.dialog = dialog;
                        productDownloadInfo.isPracticeTab = true;

                        productDownloadInfo.chapterId = chapterId;
                        productDownloadInfo.chapterName = chapterName;
                        productDownloadInfo.sectionId = sectionId;
                        productDownloadInfo.sectionName = sectionName;
                    }
                    else
                    {
                        prgBar.setVisibility(View.VISIBLE);
                        ProductDownloadInfo productDownloadinfo1 = new ProductDownloadInfo();
                        productDownloadinfo1.practiceChapterDownloadThread = new PracticeChapterDownloadThread(context, productName, idProduct, chapterId, sectionName, chapterName, userId, sectionId);

                        productDownloadinfo1.practDwnldStatusTxtView = dwnldStatusTxtView;
                        productDownloadinfo1.practPrgBar = prgBar;
                        productDownloadinfo1.practDwnldPercentTxtView = downDwnldPercentTxtView;
                        productDownloadinfo1.dialog = dialog;
                        productDownloadinfo1.isPracticeTab = true;
                        productDownloadinfo1.chapterId = chapterId;
                        productDownloadinfo1.chapterName = chapterName;
                        productDownloadinfo1.sectionId = sectionId;
                        productDownloadinfo1.sectionName = sectionName;

                        // The entry is cached before start() so that a later call, once it holds
                        // the lock, finds this thread and reuses it.
                        OTAppCache.setProductDownloadInfo(context, productDownloadinfo1, threadName);
                        productDownloadinfo1.practiceChapterDownloadThread.start();
                    }
                    // Returning true consumes every key, so Back only dismisses the dialog and all
                    // other keys are ignored.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
                    {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                        {
                            if( keyCode == KeyEvent.KEYCODE_BACK )
                            {
                                dialog.dismiss();
                            }
                            return true;
                        }
                    });
                }
                else
                {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }

        catch(Exception ignored)
        {
        }
        return dialog;
    }
}
