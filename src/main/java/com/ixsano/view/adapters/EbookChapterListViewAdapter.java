/*
 * Lists an ebook's chapters, each row showing a download button, an open icon, or a progress bar
 * with a cancel link. Each chapter is in one of three states: a live download thread recorded in
 * OTAppCache under "download_product_ebook_<eBookId>_<chapterId>", a finished download reported by
 * EBookCommon.EbookDownloadStatus, or neither. Binding checks these in that order and shows the
 * matching controls. The download button and a card tap on an undownloaded chapter each start an
 * EbookDownloadThread and cache its record first. A card tap on a downloaded chapter opens a
 * reader activity. Cancel removes the cached record and interrupts the thread.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.EbookChaptersModel;
import com.ixsano.NoSQLDatabase.EbookChaptersWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.ebooks.common.EbookChapterInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.threads.EbookDownloadThread;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EbookChapterListViewAdapter extends RecyclerView.Adapter<EbookChapterListViewAdapter.ViewHolder> {
	private ArrayList<EbookChapterInfo> rowitem;
	private Context sContext;
	/**
	 * Shared by all rows and overwritten during binding and on each card tap; the card tap reloads
	 * it, so the extra sent to the reader belongs to the tapped chapter, or is null when that
	 * chapter has no stored record.
	 */
	int[] pages_visited;
	EventBus eventBus;
	int eBookId;
	int languageId;
	int ebook_type;
	String ebook_name;
	int isSample=0;

	/**
	 * eBookId and each row's chapterId together form the keys for both the chapters store and the
	 * download cache.
	 */
	public EbookChapterListViewAdapter(Context context,ArrayList<EbookChapterInfo> rowitem, EventBus eventBus,int eBookId,String ebook_name,int languageId,int ebook_type) {
		this.rowitem = rowitem;
		this.sContext = context;
		this.eventBus = eventBus;
		this.eBookId = eBookId;
		this.ebook_name=ebook_name;
		this.languageId=languageId;
		this.ebook_type=ebook_type;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_chapters, parent, false);
		return (new ViewHolder(rowView));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		// Page count is the chapter's end minus its start, so start 11 and end 25 give 14. It goes
		// to the download thread and to the reader intent; a value that cannot be read as an
		// integer throws here, during binding.
		final int chapter_pages=Integer.valueOf(rowitem.get(position).chapterEnd)-Integer.valueOf(rowitem.get(position).chapterStart);
		// The title is the 1-based row position, so the third row reads "Chapter 3" whatever its
		// chapterId is.
		holder.ebookName.setText(Html.fromHtml("Chapter "+(position+1)));

		// Stored chapter documents are keyed "<eBookId>_<chapterId>", for example "7_3".
		EbookChaptersModel e=EbookChaptersWrapper.getInstance().getEbookChaptersDoc(eBookId+"_"+rowitem.get(position).chapterId);

		if(e!=null)
		{
			pages_visited=e.getPagesVisited();
		}

		// The same key format is used for every cache lookup in this adapter; eBookId 7 and
		// chapter 3 give "download_product_ebook_7_3".
		final ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this.sContext, "download_product_ebook_"+this.eBookId+"_"+rowitem.get(position).chapterId);

		// A record counts as an active download only if its thread exists and is still alive; a
		// finished or interrupted thread falls through to the file check.
		if((productDownloadInfo != null) && (productDownloadInfo.eBookDownloadThread != null) && (productDownloadInfo.eBookDownloadThread.isAlive()))
		{
			// The cached record is updated to refer to the holder now showing this chapter and to
			// this adapter's eventBus, since the row may have been recycled since the download
			// began.
			productDownloadInfo.ebookChapterHolder = holder;
			productDownloadInfo.eventBus = eventBus;
			productDownloadInfo.chapterId=rowitem.get(position).chapterId;

			holder.downloadProgress.setVisibility(View.VISIBLE);
			holder.cancelDownload.setVisibility(View.VISIBLE);
			holder.ebook_action_download.setVisibility(View.GONE);

			// The entry is removed and stored again under the same key, carrying the updated
			// record.
			OTAppCache.removeProductDownloadInfo(this.sContext, "download_product_ebook_"+this.eBookId+"_"+rowitem.get(position).chapterId);
			OTAppCache.setProductDownloadInfo(this.sContext, productDownloadInfo, "download_product_ebook_"+this.eBookId+"_"+rowitem.get(position).chapterId);

			// This cancel listener is only attached while a download is live.
			holder.cancelDownload.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						// The record is read again from the cache at click time. If none is
						// stored, the next line throws before any view changes, and the catch only
						// logs it, so the row stays as it was.
						ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(EbookChapterListViewAdapter.this.sContext,
								"download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
						productDownloadInfo.chapterId=rowitem.get(position).chapterId;
						holder.downloadProgress.setVisibility(View.GONE);
						holder.cancelDownload.setVisibility(View.GONE);
						holder.ebook_download_status.setVisibility(View.GONE);
						holder.ebook_action_download.setVisibility(View.VISIBLE);
						holder.ebook_action_open.setVisibility(View.GONE);
						// The cache entry is removed before the thread is interrupted. A rebind
						// then finds no record and shows the download button, even if the thread
						// has not yet stopped.
						OTAppCache.removeProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
						productDownloadInfo.eBookDownloadThread.interrupt();
						AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.EBOOK, AnalyticsConstants.CANCEL, null);

					}
					catch (Exception exp)
					{
						DebugHandler.LogException(exp);
					}
				}
			});
		}

		else if(EBookCommon.EbookDownloadStatus(sContext, EBookCommon.GetEbookChapterStoragePath(sContext,eBookId,rowitem.get(position).chapterId), false,eBookId,rowitem.get(position).chapterId))
		{
			// A downloaded chapter shows only the open icon; a tap on the card then opens it.
			holder.ebook_download_status.setVisibility(View.GONE);
			holder.downloadProgress.setVisibility(View.GONE);
			holder.cancelDownload.setVisibility(View.GONE);
			holder.ebook_action_download.setVisibility(View.GONE);
			holder.ebook_action_open.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ebook_download_status.setVisibility(View.GONE);
			holder.downloadProgress.setVisibility(View.GONE);
			holder.cancelDownload.setVisibility(View.GONE);
			// Clears any cancel listener left on a recycled holder by a row that was downloading.
			holder.cancelDownload.setOnClickListener(null);
			holder.ebook_action_download.setVisibility(View.VISIBLE);
			holder.ebook_action_open.setVisibility(View.GONE);
		}

		// This listener is set on every bind, whatever the state; it does nothing when the device
		// is offline, apart from showing a dialog.
		holder.ebook_action_download.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!NetworkCommon.IsConnected(sContext))
				{
					UICommon.ShowDialog(sContext,sContext.getString(R.string.internet_connection),sContext.getString(R.string.no_internet_connection));
				}
				else
				{
					ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);

					// A new thread starts only when no live one exists for this chapter, so
					// repeated taps during a download do not start a second one.
					if((productDownloadInfo == null) || (productDownloadInfo.eBookDownloadThread == null) || (!productDownloadInfo.eBookDownloadThread.isAlive()))
					{
						EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(EbookChapterListViewAdapter.this.sContext, EbookChapterListViewAdapter.this.eventBus, holder,ebook_name,eBookId,rowitem.get(position).chapterId,chapter_pages);

						ProductDownloadInfo downloadInfo = new ProductDownloadInfo();
						downloadInfo.eBookDownloadThread = ebookDownloadThread;
						downloadInfo.chapterAvailable=1;
						// The full file path is the ebook directory plus the chapter's relative
						// storage path.
						downloadInfo.downloadStoragePath=FileManager.GetEbookDir(sContext,false)+EBookCommon.GetEbookChapterStoragePath(sContext,eBookId,rowitem.get(position).chapterId);
						downloadInfo.chapterId=rowitem.get(position).chapterId;
						holder.ebook_action_download.setVisibility(View.GONE);
						holder.downloadProgress.setVisibility(View.VISIBLE);
						holder.ebook_action_open.setVisibility(View.GONE);
						holder.cancelDownload.setVisibility(View.VISIBLE);
						holder.ebook_download_status.setVisibility(View.VISIBLE);
						holder.ebook_download_status.setText(EbookChapterListViewAdapter.this.sContext.getResources().getString(R.string.connecting));
						// The record is cached before start(), so it already exists at any moment
						// the thread is alive.
						OTAppCache.setProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, downloadInfo, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
						ebookDownloadThread.start();
						AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.EBOOK, AnalyticsConstants.DOWNLOAD, null);

					}

				}
			}
		});

		// A card tap either opens a downloaded chapter or behaves like the download button, and
		// also wires cancel.
		holder.cardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This local shadows the ebook_name field. The local holds the chapter's full file
				// path and is sent as "ebook_name", while the field holds the book name and is
				// sent under IntentConstants.EBOOK.
				final String ebook_name=FileManager.GetEbookDir(sContext,false)+EBookCommon.GetEbookChapterStoragePath(sContext,eBookId,rowitem.get(position).chapterId);

				EbookChaptersModel e=EbookChaptersWrapper.getInstance().getEbookChaptersDoc(eBookId+"_"+rowitem.get(position).chapterId);

				if(e!=null)
				{
					pages_visited=e.getPagesVisited();
				}
				else
				{
					pages_visited=null;
				}

				if(EBookCommon.EbookDownloadStatus(sContext, EBookCommon.GetEbookChapterStoragePath(sContext,eBookId,rowitem.get(position).chapterId), false,eBookId,rowitem.get(position).chapterId))
				{
					Intent intent;

					// Hindi-language ebooks of type 1 open in MainActivity; every other
					// combination opens in MuPDFActivity.
					if((EbookChapterListViewAdapter.this.languageId == HindiLangConstants.LANG_ID) && (EbookChapterListViewAdapter.this.ebook_type == 1)) {
						intent= new Intent(sContext, MainActivity.class);
					}
					else {
						intent = new Intent(sContext, MuPDFActivity.class);
					}

					intent.setAction(Intent.ACTION_VIEW);
					intent.putExtra(IntentConstants.EBOOK_ID,eBookId);
					intent.putExtra(IntentConstants.LANG_ID,languageId);
					intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(sContext));
					intent.putExtra(IntentConstants.EBOOK,EbookChapterListViewAdapter.this.ebook_name);
					intent.putExtra(IntentConstants.PAGES_VISITED,pages_visited);
					intent.putExtra(IntentConstants.CHAPTER_PAGES,chapter_pages);
					intent.putExtra("ebook_name",ebook_name);
					intent.putExtra(IntentConstants.CHAPTER_ID,rowitem.get(position).chapterId);

					sContext.startActivity(intent);

					// Events recording for Open E-Book
					recordEvents();
				}

				else
				{
					if(!NetworkCommon.IsConnected(sContext))
					{
						UICommon.ShowDialog(sContext,sContext.getString(R.string.internet_connection),sContext.getString(R.string.no_internet_connection));
					}

					else
					{
						ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);

						if((productDownloadInfo == null) || (productDownloadInfo.eBookDownloadThread == null) || (!productDownloadInfo.eBookDownloadThread.isAlive()))
						{

							// Unlike the intent extra, the thread receives the ebook_name field,
							// not the local file path.
							EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(EbookChapterListViewAdapter.this.sContext, EbookChapterListViewAdapter.this.eventBus, holder,EbookChapterListViewAdapter.this.ebook_name,eBookId,rowitem.get(position).chapterId,chapter_pages);

							ProductDownloadInfo downloadInfo = new ProductDownloadInfo();
							downloadInfo.eBookDownloadThread = ebookDownloadThread;
							// Uses the local full path, which matches the path built by the
							// download button.
							downloadInfo.downloadStoragePath=ebook_name;
							downloadInfo.chapterAvailable=1;
							downloadInfo.chapterId=rowitem.get(position).chapterId;
							holder.ebook_action_download.setVisibility(View.GONE);
							holder.downloadProgress.setVisibility(View.VISIBLE);
							holder.cancelDownload.setVisibility(View.VISIBLE);
							holder.ebook_download_status.setVisibility(View.VISIBLE);
							holder.ebook_download_status.setText(sContext.getString(R.string.connecting));
							OTAppCache.setProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, downloadInfo, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
							ebookDownloadThread.start();
							AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.EBOOK, AnalyticsConstants.DOWNLOAD, null);

						}

						// The cancel listener is installed on every online tap of an undownloaded
						// chapter, whether or not a download was just started.
						holder.cancelDownload.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								try
								{
									ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(EbookChapterListViewAdapter.this.sContext,
											"download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
									productDownloadInfo.chapterId=rowitem.get(position).chapterId;
									holder.downloadProgress.setVisibility(View.GONE);
									holder.cancelDownload.setVisibility(View.GONE);
									holder.ebook_download_status.setVisibility(View.GONE);
									holder.ebook_action_download.setVisibility(View.VISIBLE);
									holder.ebook_action_open.setVisibility(View.GONE);
									OTAppCache.removeProductDownloadInfo(EbookChapterListViewAdapter.this.sContext, "download_product_ebook_"+EbookChapterListViewAdapter.this.eBookId+"_"+rowitem.get(position).chapterId);
									productDownloadInfo.eBookDownloadThread.interrupt();
									AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.EBOOK, AnalyticsConstants.CANCEL, null);

								}
								catch (Exception exp)
								{
									DebugHandler.LogException(exp);
								}
							}
						});
					}
				}

			}
		});

	}

	/**
	 * Builds two maps, custom event fields and analytics category, action and label ids, and hands
	 * them to AnalyticsEventsCommon. The label id is null and the uid is the current customer id
	 * as a string. Any exception is logged and dropped, so a failed recording never stops the
	 * reader from opening.
	 */
	private void recordEvents()
	{
		try
		{
			final AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
			analyticsEventsData.setCustomEvents(true);
			analyticsEventsData.setAnalytics(true);

			/*Custom Event Parameter data*/
			final Map<String, Object> customEventsDataMap = new HashMap<String, Object>();
			customEventsDataMap.put("priority", String.valueOf(2));
			customEventsDataMap.put("action", "open_ebook");
			customEventsDataMap.put("topic", "event");
			customEventsDataMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));


			/*Analytics event values*/
			final Map<String, String> valueDataMap = new HashMap<String, String>();
			valueDataMap.put("category_id", AnalyticsConstants.EBOOK);
			valueDataMap.put("action_id", AnalyticsConstants.OPEN_PRODUCT);
			valueDataMap.put("label_id", null);

			analyticsEventsData.setValuesCustomEventMap(customEventsDataMap);
			analyticsEventsData.setValueAnalyticsMap(valueDataMap);
			AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);
		}
		catch (Exception ex)
		{
			DebugHandler.LogException(ex);
		}
	}


	/**
	 * Holds the row's views, found once when the row is inflated. The holder is also passed to
	 * EbookDownloadThread and stored in ProductDownloadInfo.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView ebookName;
		public TextView ebook_download_status;
		public TextView cancelDownload;
		public LinearLayout cardView;
		public ImageView ebook_action_download;
		public ImageView ebook_action_open;
		public ProgressBar downloadProgress;

		public ViewHolder(View itemView)
		{
			super(itemView);
			this.ebookName=(TextView)itemView.findViewById(R.id.title);
			this.cardView=(LinearLayout)itemView.findViewById(R.id.myEbookListItemCardView);
			this.ebook_action_download=(ImageView)itemView.findViewById(R.id.qbank_action_download);
			this.ebook_action_open=(ImageView)itemView.findViewById(R.id.qbank_action_open);
			this.ebook_download_status=(TextView) itemView.findViewById(R.id.qbank_download_status);
			this.downloadProgress=(ProgressBar)itemView.findViewById(R.id.pB_qbank);
			this.cancelDownload=(TextView) itemView.findViewById(R.id.cancel_download);
		}
	}

	@Override
	public int getItemCount() {
		return rowitem.size();
	}

}
