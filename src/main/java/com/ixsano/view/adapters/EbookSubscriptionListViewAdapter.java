/*
 * Binds a list of e-book subscription rows to RecyclerView cards and drives each card's download,
 * open, delete and purchase actions. onBindViewHolder picks the card state from the row's order
 * status, its chapterAvailable flag, the cached ProductDownloadInfo and EBookCommon's on-disk
 * status, then installs click, long-click and cancel listeners for that state. Downloads run on
 * EbookDownloadThread instances registered in OTAppCache under a key built from the e-book id and
 * isSample, and every cancel handler looks them up there to interrupt them. Last-opened times are
 * shared with later binds through default SharedPreferences, and the automaticDownload and
 * languageId fields carry state across rows and clicks.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.tasks.threads.EbookDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AlertDialog;

/**
 * Adapter whose cards show one of four states: purchased and downloaded (Open plus last-opened
 * time), purchased but not downloaded (Download), downloading (progress plus Cancel), or not
 * purchased (Buy now or Subscribe now). Every branch sets the visibility of all the state views it
 * uses, because RecyclerView hands back recycled holders that still show the previous row's state.
 */
public class EbookSubscriptionListViewAdapter extends RecyclerView.Adapter<EbookSubscriptionListViewAdapter.ViewHolder> {

    /**
     * Caller's list, kept as given rather than copied; getItemCount and every listener read it by
     * the position captured at bind time.
     */
    private ArrayList<EbookSubscriptionRowItem> rowitem;
    /**
     * Context used to start activities, show dialogs, read resources and query the download
     * helpers.
     */
    private Context sContext;
    /**
     * Bus passed to every EbookDownloadThread and ProductDownloadInfo this adapter creates, and
     * reattached to a live download's info on rebind.
     */
    EventBus eventBus;
    /**
     * eBookId names the one row whose missing file is downloaded automatically on bind; isSample
     * starts at 0 and is appended to every OTAppCache download key.
     */
    int eBookId, isSample = 0;
    /**
     * Compile-time switch that gates opening a downloaded file when its card is tapped.
     */
    private static final boolean OPEN_PDF = true;
    /**
     * Created in the constructor from AskAnswerCommon; cover images in this adapter are loaded
     * through Picasso instead.
     */
    public ImageLoader imageLoader;
    /**
     * Language of the last product whose info loaded on a tap; a failed lookup leaves the previous
     * value (initially 0) in place for the viewer choice.
     */
    int languageId = 0;
    /**
     * Cleared when the user cancels the automatic download, so later rebinds of the eBookId row do
     * not start it again while this adapter lives.
     */
    boolean automaticDownload = true;
    /**
     * Default preferences holding per-e-book last-opened times; the single editor below is shared
     * by every open and delete action and committed after each change.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Stores the inputs and opens the default SharedPreferences once, so binds can read
     * last-opened times without reopening them for each row.
     */
    public EbookSubscriptionListViewAdapter(Context context, ArrayList<EbookSubscriptionRowItem> rowitem, EventBus eventBus, int eBookId) {
        this.rowitem = rowitem;
        this.sContext = context;
        this.eventBus = eventBus;
        this.eBookId = eBookId;
        this.imageLoader = AskAnswerCommon.GetImageLoader(sContext);
        preferences = PreferenceManager.getDefaultSharedPreferences(sContext);
        editor = preferences.edit();
    }

    /**
     * Inflates one card without attaching it, since RecyclerView adds the view to the parent
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_store_page_product_list_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Resolves the card state for the row at position and wires its listeners. Each listener
     * captures that position and the holder, and reads the row again from rowitem when it fires.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Builds the cover URL through ProductCommon and shows the placeholder drawable until
        // Picasso finishes loading into the recycled image view.
        Picasso.with(sContext).load(new ProductCommon().getProductImagePath(rowitem.get(position).getEbookImage())).placeholder(R.drawable.product_page_placeholder_with_text).into(holder.ebookProductImage);

        // The name is rendered through Html.fromHtml so HTML entities and tags in it display as
        // text formatting.
        final String ebookNames = rowitem.get(position).getEbookName();
        String ebookInstructor = rowitem.get(position).getInstructorName();
        holder.ebookProductName.setText(Html.fromHtml(ebookNames));
        holder.ebook_instructor_name.setText("By: " + ebookInstructor);
        holder.ebook_action_open.setText(sContext.getString(R.string.open));
        // Hidden by default and shown only by the downloaded branches; INVISIBLE keeps its layout
        // space so the card does not shift.
        holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
        long currentPdfTime = System.currentTimeMillis();
        // Last-opened time stored under the base key plus "_" plus the e-book id, e.g. id 42 reads
        // BASE_42; 0 means the book was never opened or its time was removed on delete.
        long lastFileOpenTime = preferences.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + rowitem.get(position).ebook_id, 0);

        // Looks up any download record for this e-book; with id 42 and isSample 0 the key is
        // "download_product_ebook_42_0", the same key every cancel, start and delete path in this
        // class uses.
        final ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

        // Purchased rows get download, open and delete handling; others fall to the purchase
        // branch at the end.
        if (rowitem.get(position).isOrder_status()) {
            // chapterAvailable 0 means a single downloadable file; any other value is treated as
            // chapter-based and shown as Open without a download check.
            if (rowitem.get(position).chapterAvailable == 0) {

                // A download thread from an earlier bind is still running, so the card is shown as
                // in progress instead of re-checking the file.
                if (ebookDownloadInfo != null && ebookDownloadInfo.eBookDownloadThread != null && ebookDownloadInfo.eBookDownloadThread.isAlive()) {
                    // Points the live download's record at the holder now showing this row, since
                    // the holder it was created with may have been recycled for another row.
                    ebookDownloadInfo.ebookSubHolder = holder;
                    ebookDownloadInfo.eventBus = this.eventBus;

                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.cancelDownload.setVisibility(View.VISIBLE);
                    holder.ebook_action_download.setVisibility(View.GONE);
                    holder.ebook_action_open.setVisibility(View.GONE);

                    // Stores the updated record back under the same key so later lookups see the
                    // new holder and bus.
                    OTAppCache.setProductDownloadInfo(sContext, ebookDownloadInfo, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                    // Cancel for a download started before this bind: resets the card to the
                    // Download state, drops the cache entry and interrupts the thread.
                    holder.cancelDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Reads the record fresh from the cache at click time; any
                                // exception here or below, including a missing entry, is logged
                                // and swallowed so the click cannot crash the list.
                                ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                DebugHandler.Log("User Cancelled the download");
                                holder.downloadProgress.setVisibility(View.GONE);
                                holder.cancelDownload.setVisibility(View.GONE);
                                holder.ebook_download_status.setVisibility(View.GONE);
                                holder.ebook_action_download.setVisibility(View.VISIBLE);
                                holder.ebook_action_open.setVisibility(View.GONE);
                                holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);

                                // Cancelling the auto-download row turns off automatic download so
                                // the next bind of that row does not restart it.
                                if (eBookId == rowitem.get(position).ebook_id) {
                                    automaticDownload = false;
                                }

                                // The entry is removed before the interrupt, so a rebind that
                                // happens meanwhile finds no record and shows the Download state.
                                OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                ebookDownloadInfo.eBookDownloadThread.interrupt();
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });

                } else {
                    /* Download from web if not downloaded already */
                    String ebookFilePath = EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false);
                    // Asks EBookCommon whether the stored file for this e-book counts as
                    // downloaded; the path is relative and is joined to FileManager's e-book
                    // directory only when opening or deleting.
                    boolean check = EBookCommon.EbookDownloadStatus(sContext, ebookFilePath, false, rowitem.get(position).ebook_id, 0);

                    // Downloaded file: show Open and the relative time since the last open.
                    if (check) {

                        holder.ebook_download_status.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.GONE);
                        holder.cancelDownload.setVisibility(View.GONE);
                        holder.ebook_action_download.setVisibility(View.GONE);
                        holder.ebook_action_open.setVisibility(View.VISIBLE);
                        holder.timeSinceLastOpened.setVisibility(View.VISIBLE);

                        // Example: an open stored 3 hours before now is formatted by
                        // DateTimeHelper from the pair (last, now); with no stored time the field
                        // stays invisible and gets the now-to-now text.
                        if (lastFileOpenTime != 0) {
                            holder.timeSinceLastOpened.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, lastFileOpenTime, currentPdfTime));
                        } else {
                            holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
                            holder.timeSinceLastOpened.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, currentPdfTime, currentPdfTime));
                        }
                    } else {

                        holder.ebook_download_status.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.GONE);
                        holder.cancelDownload.setVisibility(View.GONE);
                        holder.ebook_action_download.setVisibility(View.VISIBLE);
                        holder.ebook_action_open.setVisibility(View.GONE);
                        holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);


                        DebugHandler.Log("Download direct:Ebook Id is:" + eBookId);
                        DebugHandler.Log("Download direct:E book id by row name:" + rowitem.get(position).ebook_id);
                        // Only the row matching the constructor's eBookId downloads on its own; it
                        // needs a missing file, a connection and automaticDownload still true.
                        if (eBookId == rowitem.get(position).ebook_id) {
                            if (!EBookCommon.EbookDownloadStatus(sContext, EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false), false, rowitem.get(position).ebook_id, 0)) {
                                if (NetworkCommon.IsConnected(sContext) && automaticDownload) {

                                    // The thread and the download record both receive this holder
                                    // and bus so progress and completion can reach the card.
                                    EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(sContext, eventBus, holder, rowitem.get(position));
                                    DebugHandler.Log("RFVEDC2 eri eBookID::" + rowitem.get(position).ebook_id + "ebookName::" + rowitem.get(position).getEbookName());

                                    // The record wraps the row and holder and is linked to the
                                    // thread right below, so cancel can find the thread by cache
                                    // key.
                                    ProductDownloadInfo productDownloadInfo = new ProductDownloadInfo(63, rowitem.get(position).ebook_id, "", "", "", 0, eventBus, holder, rowitem.get(position), 0);
                                    if (productDownloadInfo != null) {
                                        productDownloadInfo.eBookDownloadThread = ebookDownloadThread;
                                    }
                                    holder.ebook_action_download.setVisibility(View.GONE);
                                    holder.downloadProgress.setVisibility(View.VISIBLE);
                                    holder.ebook_download_status.setVisibility(View.VISIBLE);
                                    holder.cancelDownload.setVisibility(View.VISIBLE);
                                    holder.ebook_action_open.setVisibility(View.GONE);
                                    holder.ebook_download_status.setText(sContext.getString(R.string.connecting));

                                    // Registered before start so the cancel handler and any rebind
                                    // can find the running thread through OTAppCache from the
                                    // moment it exists.
                                    OTAppCache.setProductDownloadInfo(sContext, productDownloadInfo, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                    ebookDownloadThread.start();

                                    // Cancel for the automatic download; besides resetting the
                                    // card it clears automaticDownload for the whole adapter.
                                    holder.cancelDownload.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                                DebugHandler.Log("User Cancelled the download");
                                                holder.downloadProgress.setVisibility(View.GONE);
                                                holder.cancelDownload.setVisibility(View.GONE);
                                                holder.ebook_download_status.setVisibility(View.GONE);
                                                holder.ebook_action_download.setVisibility(View.VISIBLE);
                                                holder.ebook_action_open.setVisibility(View.GONE);
                                                holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);

                                                OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                                // Interrupting only signals the thread; the card has
                                                // already been reset above whether or not the thread
                                                // stops at once.
                                                ebookDownloadInfo.eBookDownloadThread.interrupt();

                                                //Disabling Automatic Downloading after user cancels it.
                                                automaticDownload = false;
                                            } catch (Exception ex) {
                                                DebugHandler.LogException(ex);
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }

                    // Manual download for a purchased single-file row that is not currently
                    // downloading; set on every such bind, including when the file is present and
                    // the button is hidden.
                    holder.ebook_action_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DebugHandler.Log("EBook Download CLicked");

                            if (NetworkCommon.IsConnected(sContext)) {

                                // The cancel handler is installed before the thread starts, so
                                // Cancel works as soon as it becomes visible.
                                holder.cancelDownload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                            holder.downloadProgress.setVisibility(View.GONE);
                                            holder.cancelDownload.setVisibility(View.GONE);
                                            holder.ebook_download_status.setVisibility(View.GONE);
                                            holder.ebook_action_download.setVisibility(View.VISIBLE);
                                            holder.ebook_action_open.setVisibility(View.GONE);
                                            holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);

                                            OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                            ebookDownloadInfo.eBookDownloadThread.interrupt();
                                        } catch (Exception ex) {
                                            DebugHandler.LogException(ex);
                                        }
                                    }
                                });

                                // Same start sequence as the automatic path: create the thread and
                                // record, link them, switch the card to "connecting", cache the
                                // record, then start.
                                EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(sContext, eventBus, holder, rowitem.get(position));
                                ProductDownloadInfo productDownloadInfo = new ProductDownloadInfo(63, rowitem.get(position).ebook_id, "", "", "", 0, eventBus, holder, rowitem.get(position), 0);

                                DebugHandler.Log("RFVEDC3 eri eBookID::" + rowitem.get(position).ebook_id + "ebookName::" + rowitem.get(position).getEbookName());

                                if (productDownloadInfo != null) {
                                    productDownloadInfo.eBookDownloadThread = ebookDownloadThread;
                                }
                                holder.ebook_action_download.setVisibility(View.GONE);
                                holder.downloadProgress.setVisibility(View.VISIBLE);
                                holder.cancelDownload.setVisibility(View.VISIBLE);
                                holder.ebook_download_status.setVisibility(View.VISIBLE);
                                holder.ebook_download_status.setText(sContext.getResources().getString(R.string.connecting));
                                holder.ebook_action_open.setVisibility(View.GONE);

                                // Caching happens before start for the same reason as in the
                                // automatic path.
                                OTAppCache.setProductDownloadInfo(sContext, productDownloadInfo, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                ebookDownloadThread.start();
                                // Analytics for a manual download are sent only after the thread
                                // has been started.
                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.DOWNLOAD_PRODUCT, AnalyticsConstants.EBOOK);

                            } else {

                                // With no connection nothing is started and the card keeps its
                                // Download state.
                                UICommon.ShowDialog(sContext, sContext.getString(R.string.internet_connection), sContext.getString(R.string.no_internet_connection));
                            }
                        }
                    });
                }
            } else {
                // Chapter-based rows skip the file check and show Open plus the last-opened time.
                holder.downloadProgress.setVisibility(View.GONE);
                holder.cancelDownload.setVisibility(View.GONE);
                holder.ebook_download_status.setVisibility(View.GONE);
                holder.ebook_action_download.setVisibility(View.GONE);
                holder.ebook_action_open.setVisibility(View.VISIBLE);
                holder.timeSinceLastOpened.setVisibility(View.VISIBLE);

                if (lastFileOpenTime != 0) {
                    holder.timeSinceLastOpened.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, lastFileOpenTime, currentPdfTime));
                } else {
                    holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
                    holder.timeSinceLastOpened.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, currentPdfTime, currentPdfTime));
                }
            }

            // Tap on a purchased row: open chapters, open the downloaded file, or start a download
            // if it is missing, and record an open event when the card ends in the Open state.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Language comes from the product info; it decides the viewer for type 1
                        // files and is passed to the opened activity.
                        languageId = ProductInfo.getProductInfo(sContext, rowitem.get(position).productId).getLanguageId();
                    } catch (OTException ex) {
                        DebugHandler.LogException(ex);
                    }

                    // Unlike the bind check, only the exact value 1 opens the chapter list; a row
                    // with chapterAvailable 2 shows Open but is handled below as a single file.
                    if (rowitem.get(position).chapterAvailable == 1) {
                        Intent intent = new Intent(sContext, EbookChaptersActivity.class);
                        intent.putExtra("list", (java.io.Serializable) rowitem.get(position).ebookChapterInfo);
                        intent.putExtra(IntentConstants.EBOOK_ID, rowitem.get(position).ebook_id);
                        intent.putExtra(IntentConstants.EBOOK, rowitem.get(position).getEbookName());
                        intent.putExtra(IntentConstants.LANG_ID, languageId);
                        intent.putExtra(IntentConstants.EBOOK_TYPE, rowitem.get(position).getEbookType());
                        sContext.startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.EBOOK);
                        try {
                            MyActivityWrapper.getInstance().createDocument(1, "1",
                                    rowitem.get(position).ebook_id, rowitem.get(position).getEbookName(), System.currentTimeMillis());

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }

                    } else {
                        // Re-checks the file at tap time, since it may have been downloaded or
                        // deleted since this card was bound.
                        String ebookFilePath = EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false);
                        boolean check = EBookCommon.EbookDownloadStatus(sContext, ebookFilePath, false, rowitem.get(position).ebook_id, 0);

                        if (check) {
                            DebugHandler.Log("WSAXZQ0 downloaded.");
                            if (OPEN_PDF) {
                                // Absolute path handed to the viewer: the e-book directory from
                                // FileManager joined with EBookCommon's relative storage path.
                                String ebookFilePath_ = FileManager.GetEbookDir(sContext, false) + ebookFilePath;
                                DebugHandler.Log("WSAXZQ0 file=" + ebookFilePath_);

                                // The open time is committed before the viewer starts, so the next
                                // bind of this row shows the time just stored.
                                editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + rowitem.get(position).ebook_id, System.currentTimeMillis());
                                editor.commit();

                                DebugHandler.Log("RowItem.getPosition.getEbookType():" + rowitem.get(position).getEbookType());
                                // Only types 1, 2 and 3 open; any other type shows the update
                                // prompt.
                                if (rowitem.get(position).getEbookType() == 2 || rowitem.get(position).getEbookType() == 1 || rowitem.get(position).getEbookType() == 3) {
                                    Intent intent;
                                    DebugHandler.Log("WSAXZQ0 epub.");
                                    // Hindi-language type 1 books open in the reader from the
                                    // epub3reader package; every other accepted case opens in
                                    // MuPDFActivity.
                                    if (languageId == HindiLangConstants.LANG_ID && rowitem.get(position).getEbookType() == 1)
                                        intent = new Intent(sContext, MainActivity.class);
                                    else
                                        intent = new Intent(sContext, MuPDFActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.putExtra(IntentConstants.EBOOK_ID, rowitem.get(position).ebook_id);

                                    intent.putExtra(IntentConstants.OpenFromMySection, true);
                                    intent.putExtra(IntentConstants.LANG_ID, languageId);
                                    // Passes the app's local language type next to the book's own
                                    // language id.
                                    intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(sContext));
                                    intent.putExtra("exam_category", rowitem.get(position).getExamCategory());
                                    intent.putExtra("ebook_name", ebookFilePath_);
                                    sContext.startActivity(intent);
                                    try {
                                        MyActivityWrapper.getInstance().createDocument(1, "1",
                                                rowitem.get(position).ebook_id, rowitem.get(position).getEbookName(), System.currentTimeMillis());
                                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_PRODUCT, AnalyticsConstants.MY_EBOOKS, rowitem.get(position).getEbookName());
                                    } catch (Exception ex) {
                                        DebugHandler.LogException(ex);
                                    }
                                } else {
                                    DebugHandler.Log("Here comes with EBookType:" + rowitem.get(position).getEbookType());
                                    // Unknown e-book type: prompt the user to update the app
                                    // instead of opening the file.
                                    new ShowForUpdate(sContext).DisplayUpdate();
                                }
                            }
                        } else {
                            // Missing file on tap: download it if online, otherwise show the
                            // no-connection dialog.
                            if (NetworkCommon.IsConnected(sContext)) {

                                ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                // A running thread for this key means a download is already under
                                // way, so the tap does nothing more.
                                if (ebookDownloadInfo != null && ebookDownloadInfo.eBookDownloadThread != null && ebookDownloadInfo.eBookDownloadThread.isAlive()) {
                                    DebugHandler.Log("Already downloading in progress");
                                } else {

                                    // Same cancel handling as the Download button path, installed
                                    // before the new thread starts.
                                    holder.cancelDownload.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.d("Inside", " Cancle Listner alone inside layout handler");
                                            try {
                                                ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                                holder.downloadProgress.setVisibility(View.GONE);
                                                holder.cancelDownload.setVisibility(View.GONE);
                                                holder.ebook_download_status.setVisibility(View.GONE);
                                                holder.ebook_action_download.setVisibility(View.VISIBLE);
                                                holder.ebook_action_open.setVisibility(View.GONE);
                                                holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);

                                                OTAppCache.removeProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);
                                                ebookDownloadInfo.eBookDownloadThread.interrupt();

                                            } catch (Exception ex) {
                                                DebugHandler.LogException(ex);
                                            }
                                        }
                                    });

                                    // Starts the download in the order used elsewhere: thread and
                                    // record, card set to "connecting", record cached, then thread
                                    // started.
                                    EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(sContext, eventBus, holder, rowitem.get(position));
                                    ProductDownloadInfo productDownloadInfo = new ProductDownloadInfo(63, rowitem.get(position).ebook_id, "", "", "", 0, eventBus, holder, rowitem.get(position), 0);

                                    if (productDownloadInfo != null) {
                                        productDownloadInfo.eBookDownloadThread = ebookDownloadThread;
                                    }
                                    holder.ebook_action_download.setVisibility(View.GONE);
                                    holder.downloadProgress.setVisibility(View.VISIBLE);
                                    holder.cancelDownload.setVisibility(View.VISIBLE);
                                    holder.ebook_download_status.setVisibility(View.VISIBLE);
                                    holder.ebook_download_status.setText(sContext.getString(R.string.connecting));
                                    holder.ebook_action_open.setVisibility(View.GONE);

                                    OTAppCache.setProductDownloadInfo(sContext, productDownloadInfo, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                                    ebookDownloadThread.start();
                                }
                            } else {
                                UICommon.ShowDialog(sContext, sContext.getString(R.string.internet_connection), sContext.getString(R.string.no_internet_connection));
                            }
                        }
                    }
                    // Checked after the branches run: a tap that just started a download has
                    // hidden Open, so only taps that leave the card in its Open state are
                    // recorded.
                    if (holder.ebook_action_open.getVisibility() == View.VISIBLE)
                        recordingCustomEvent(rowitem.get(position).productId);
                }

            });
            // Long press on a purchased row offers to delete the downloaded file.
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DebugHandler.Log("Long Clicked");

                    ProductDownloadInfo ebookDownloadInfo = OTAppCache.getProductDownloadInfo(sContext, "download_product_ebook_" + rowitem.get(position).ebook_id + "_" + isSample);

                    // Returns false while a download runs, so the press is not consumed and no
                    // delete dialog appears.
                    if (ebookDownloadInfo != null && ebookDownloadInfo.eBookDownloadThread != null && ebookDownloadInfo.eBookDownloadThread.isAlive()) {

                        return false;
                    } else {
                        // Built only for the log line below; the YES handler recomputes the path
                        // when it runs.
                        String ebookFilePath = FileManager.GetEbookDir(sContext, false) + EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false);
                        DebugHandler.Log("File Path=" + ebookFilePath);
                        // The dialog comes from UICommon with the warning title and delete
                        // message; its buttons are added below.
                        AlertDialog.Builder dialog = UICommon.getAlertDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.delete_ebook));
                        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Re-checks the file when YES is pressed, since the state may have
                                // changed while the dialog was open.
                                String ebookFilePath = EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false);
                                boolean check = EBookCommon.EbookDownloadStatus(sContext, ebookFilePath, false, rowitem.get(position).ebook_id, 0);

                                if (check) {
                                    // Marks the e-book as not downloaded in EBookCommon before the
                                    // file is removed.
                                    EBookCommon.UpdateEbookDownloadStatus(sContext, 0, rowitem.get(position).ebook_id, false, 0);
                                    File file = new File(FileManager.GetEbookDir(sContext, false) + EBookCommon.GetEbookStoragePath(sContext, rowitem.get(position).ebook_id, false));
                                    // Deletion is attempted up to three ways: the joined path, its
                                    // canonical form, then Context.deleteFile on the bare file
                                    // name, which resolves it in the app's private files
                                    // directory.
                                    boolean deleted = file.delete();
                                    if (deleted) {
                                        holder.ebook_action_download.setVisibility(View.VISIBLE);
                                        holder.ebook_action_open.setVisibility(View.GONE);
                                        holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
                                        holder.cancelDownload.setVisibility(View.GONE);
                                        holder.downloadProgress.setVisibility(View.GONE);
                                        holder.ebook_download_status.setVisibility(View.GONE);
                                        editor.remove(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + rowitem.get(position).ebook_id);
                                        editor.commit();

                                        UICommon.ShowDialog(sContext, sContext.getString(R.string.successfull), sContext.getString(R.string.ebook_deleted));
                                    } else {
                                        if (!deleted) {
                                            try {
                                                // The canonical form resolves symbolic links and
                                                // relative segments in the joined path before
                                                // deleting.
                                                deleted = file.getCanonicalFile().delete();
                                                DebugHandler.Log("File Deleted2=" + deleted);
                                                if (deleted) {
                                                    holder.ebook_action_download.setVisibility(View.VISIBLE);
                                                    holder.ebook_action_open.setVisibility(View.GONE);
                                                    holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
                                                    holder.cancelDownload.setVisibility(View.GONE);
                                                    holder.downloadProgress.setVisibility(View.GONE);
                                                    holder.ebook_download_status.setVisibility(View.GONE);
                                                    editor.remove(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + rowitem.get(position).ebook_id);
                                                    editor.commit();

                                                    UICommon.ShowDialog(sContext, sContext.getString(R.string.successfull), sContext.getString(R.string.ebook_deleted));
                                                }
                                                if (!deleted) {
                                                    // Fallback when both path deletions fail;
                                                    // Context.deleteFile takes only a name, so only the
                                                    // file name is passed.
                                                    deleted = sContext.deleteFile(file.getName());
                                                    DebugHandler.Log("File Deleted3=" + deleted);

                                                    if (deleted) {
                                                        holder.ebook_action_download.setVisibility(View.VISIBLE);
                                                        holder.ebook_action_open.setVisibility(View.GONE);
                                                        holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
                                                        holder.cancelDownload.setVisibility(View.GONE);
                                                        holder.downloadProgress.setVisibility(View.GONE);
                                                        holder.ebook_download_status.setVisibility(View.GONE);
                                                        editor.remove(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_EBOOK_STORE + "_" + rowitem.get(position).ebook_id);
                                                        editor.commit();

                                                        UICommon.ShowDialog(sContext, sContext.getString(R.string.successfull), sContext.getString(R.string.ebook_deleted));
                                                    }
                                                }
                                                // The delete analytics event is sent from here,
                                                // after the fallback attempts, whatever their
                                                // outcome.
                                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.DELETE_PRODUCT, AnalyticsConstants.EBOOK);
                                            } catch (Exception ex) {
                                                DebugHandler.LogException(ex);
                                            }
                                        }
                                    }
                                } else {
                                    // The file is not there, so only a caution dialog is shown and
                                    // nothing is changed.
                                    UICommon.ShowDialog(sContext, sContext.getString(R.string.caution), sContext.getString(R.string.ebook_not_exist));
                                }
                            }
                        });

                        // NO only closes the dialog.
                        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Button typefaces are set after show(), because AlertDialog creates its
                        // buttons only when shown and getButton returns null before that.
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(OTResourceManager.getRobotoRegularFont(sContext));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(OTResourceManager.getRobotoRegularFont(sContext));
                        return true;
                    }

                }

            });
        } else {
            // Not-purchased row: Open doubles as the purchase label and no download state is
            // shown.
            holder.ebook_download_status.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.cancelDownload.setVisibility(View.GONE);
            holder.ebook_action_download.setVisibility(View.GONE);
            holder.ebook_action_open.setVisibility(View.VISIBLE);
            holder.timeSinceLastOpened.setVisibility(View.INVISIBLE);
            // Clears a delete handler a recycled holder may still carry from a purchased row.
            holder.layout.setOnLongClickListener(null);
            // A price above 0 shows "buy now"; a price of 0 or less shows "subscribe now".
            if (rowitem.get(position).getPrice() > 0) {
                holder.ebook_action_open.setText(Html.fromHtml(sContext.getString(R.string.buy_now)));
            } else {
                holder.ebook_action_open.setText(Html.fromHtml(sContext.getString(R.string.subscribe_now)));
            }
            // Tap opens the product page and reports a product click for the list.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(sContext, ProductInfoActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, rowitem.get(position).getProductId());
                    intent.putExtra("exam_category", rowitem.get(position).getExamCategory());
                    intent.putExtra("list_attribute", "Bookmarked Ebook list");
                    sContext.startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.SUBSCRIBE_PRODUCT, AnalyticsConstants.EBOOK);
                        // Position is sent 1-based: the third card, position 2, is reported as 3.
                        AnalyticsManager.sendProductClick(sContext, "Bookmarked Ebook list", rowitem.get(position).getProductId(), rowitem.get(position).getEbookName(), rowitem.get(position).getInstructorName(), AnalyticsConstants.EBOOK, rowitem.get(position).getPrice(), position + 1, "My Ebook");


                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                }
            });
        }

    }

    /**
     * Sends an "OpenProduct" custom event for the product on a separate AnalyticsCustomEventThread
     * so the click handler does not wait on it; any exception is logged.
     */
    private void recordingCustomEvent(int productId) {
        try {

            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setCustomEvents(true);
            analyticsEventsData.setAnalytics(true);
            Map<String, Object> valueMap = new HashMap<>();
            Map<String, String> anaLyticsmap = new HashMap<>();


            // Custom-event payload: the values are strings, and uid and sid are read from
            // AccountCommon using the application context.
            valueMap.put("priority", String.valueOf(2));
            valueMap.put("action", "OpenProduct");
            valueMap.put("topic", "event");
            valueMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            valueMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            valueMap.put("pid", String.valueOf(productId));
            valueMap.put("sN", "My Ebook");

            // Second map with the category, action and label ids for the analytics side of the
            // same event.
            anaLyticsmap.put("category_id", AnalyticsConstants.MY_EXAM);
            anaLyticsmap.put("action_id", AnalyticsConstants.OPEN_PRODUCT);
            anaLyticsmap.put("label_id", "Ebook Reader");
            analyticsEventsData.setValuesCustomEventMap(valueMap);
            analyticsEventsData.setValueAnalyticsMap(anaLyticsmap);
            // Both maps are attached to one AnalyticsEventsData flagged for custom events and
            // analytics before the thread is started.
            AnalyticsCustomEventThread thread = new AnalyticsCustomEventThread(analyticsEventsData);
            thread.start();

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Row count equals the caller's list size, so changes to that list need a notify call to reach
     * the view.
     */
    @Override
    public int getItemCount() {
        return rowitem.size();
    }

    /**
     * Holds the card's views, looked up once per inflated card and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;
        public TextView ebookProductName;
        public TextView recommendation_text_view;
        public TextView ebook_instructor_name;
        public TextView ebook_action_download;
        public TextView ebook_action_open;
        public TextView ebook_download_status;
        public TextView timeSinceLastOpened;
        public ProgressBar downloadProgress;
        public TextView cancelDownload;
        public TextView price;
        public ImageView ebookProductImage;
        public ImageView bookmarkedproduct;


        /**
         * Finds each view by id in the inflated card.
         */
        public ViewHolder(View view) {
            super(view);

            this.layout = (RelativeLayout) view.findViewById(R.id.storePageItemLyt);
            this.ebookProductName = (TextView) view.findViewById(R.id.product_name);
            this.ebook_action_download = (TextView) view.findViewById(R.id.action_download);
            this.recommendation_text_view = (TextView) view.findViewById(R.id.product_recommendation);
            this.ebook_action_open = (TextView) view.findViewById(R.id.action_open);
            this.timeSinceLastOpened = (TextView) view.findViewById(R.id.time_since_last_opened);
            this.ebook_instructor_name = (TextView) view.findViewById(R.id.product_by);
            this.ebook_download_status = (TextView) view.findViewById(R.id.download_status);
            this.downloadProgress = (ProgressBar) view.findViewById(R.id.pB);
            this.cancelDownload = (TextView) view.findViewById(R.id.cancel_download);
            this.ebookProductImage = (ImageView) view.findViewById(R.id.product_image);
            this.bookmarkedproduct = (ImageView) view.findViewById(R.id.bookmark_product);

        }
    }

}
