/*
 * Starts AITS mock-test downloads inside a progress dialog and registers the user for a live test
 * in the background. The public entry points check the network first and then open the dialog.
 * When the mock test id is known, downloadWork starts at once. When it is 0, AitsWorkerThread
 * syncs product info off the main thread, resolves the id and hands the same dialog back to
 * downloadWork on the UI thread. Each download is cached in OTAppCache under a key built from the
 * mock test id, so a repeat request for a running download rebinds views instead of starting a
 * second thread. Most failures are caught and ignored, so callers see a null or missing dialog
 * rather than an exception.
 */
package com.ixsano.modules.aitsRevamp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class AITsUtils
{
	/**
	 * Action codes read by AitsWorkerThread.run; with any other value run does nothing.
	 */
	private static final int REGISTER_CALL = 1;
	private static final int SYNC_PRODUCT_INFO = 2;

	/*
    background call for register user to live test series

     */

	private static void backgroundCallForRegister(Context context, int actionType, int liveTestId, int productId)
	{
		try
		{
			AitsWorkerThread workerThread = new AitsWorkerThread(context, actionType, liveTestId, productId);
			workerThread.start();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns the download dialog when online. It returns null when offline, after showing a
	 * warning with a single OK button, or when anything throws. A positive liveTestId also starts
	 * registration alongside the download; zero or negative skips it.
	 */
	public static Dialog downloadDialog(final Context context, int mock_test_id, EventBus eventBus, int liveTestId, int productId, boolean isToOpenSolution)
	{
		Dialog dialog = null;

		try
		{

			if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
			{
				dialog = downloadTest(context, mock_test_id, eventBus, liveTestId,productId,isToOpenSolution);

				if (liveTestId > 0)
				{
					backgroundCallForRegister(context, REGISTER_CALL,liveTestId, productId);
				}

			}
			else
			{
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();

				alertDialog.setTitle(context.getString(R.string.warning));
				alertDialog.setMessage(context.getString(R.string.no_internet_connection));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						alertDialog.dismiss();
					}
				});
				alertDialog.show();

			}
		}
		catch (Exception e)
		{

		}

		return dialog;
	}

	/**
	 * Same dialog as downloadTest, but it always downloads the given id directly with liveTestId
	 * 0, so the download is not flagged as a live test and no live test id is saved.
	 */
	private static void downloadMockTestTestInDilaog(Context context, int mock_test_id, EventBus eventBus, int productId)
	{
		try
		{
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.download_aits_dialog_layout);
			final TextView cancel = (TextView) dialog.findViewById(R.id.txt_percent_complete);

			final ProgressBar sampleDownloadProgressbar = (ProgressBar) dialog.findViewById(R.id.download_prg_bar);
			final TextView sampleDownloadStatus = (TextView) dialog.findViewById(R.id.download_status);

			final ImageView icon = (ImageView) dialog.findViewById(R.id.ic_launcher);

			ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progressBar.setVisibility(View.GONE);
			downloadWork(icon, context, mock_test_id, cancel, sampleDownloadStatus, sampleDownloadProgressbar, eventBus, 0, dialog,productId,false);
		}
		catch (Exception e)
		{
		}
	}

	private static Dialog downloadTest(final Context context, final int mock_test_id, final EventBus eventBus, final int liveTestId, int productId, boolean isToOpenSolutionScreenAfterCompletion)
	{
		Dialog dialog = null;

		try
		{
			dialog = new Dialog(context);
			dialog.setContentView(R.layout.download_aits_dialog_layout);
			final TextView cancel = (TextView) dialog.findViewById(R.id.txt_percent_complete);

			final ProgressBar sampleDownloadProgressbar = (ProgressBar) dialog.findViewById(R.id.download_prg_bar);
			final TextView sampleDownloadStatus = (TextView) dialog.findViewById(R.id.download_status);
			final ImageView icon = (ImageView) dialog.findViewById(R.id.ic_launcher);

			ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			// A nonzero id downloads at once; zero means the id must first be looked up from
			// productId.
			if (mock_test_id != 0)
			{

				progressBar.setVisibility(View.GONE);

				downloadWork(icon, context, mock_test_id, cancel, sampleDownloadStatus, sampleDownloadProgressbar, eventBus, liveTestId, dialog,productId,isToOpenSolutionScreenAfterCompletion);

			}
			else
			{
				// No mock test id yet: show only the spinner and resolve it from the product info first
				progressBar.setVisibility(View.VISIBLE);
				icon.setVisibility(View.INVISIBLE);
				cancel.setVisibility(View.INVISIBLE);
				sampleDownloadStatus.setVisibility(View.INVISIBLE);
				sampleDownloadProgressbar.setVisibility(View.INVISIBLE);
				// Passes mock_test_id, which is 0 on this branch; the worker overwrites the field
				// with the resolved id before using it.
				AitsWorkerThread workerThread = new AitsWorkerThread(context, SYNC_PRODUCT_INFO, mock_test_id, eventBus, liveTestId, productId);
				// Must be set before start, because run finds its views through dialog and
				// continues the download in it.
				workerThread.dialog = dialog;
				workerThread.start();

			}
		}
		catch (Exception e)
		{
		}

		return dialog;
	}

	/**
	 * Binds one dialog's progress views to a download of mockTestId, starting a download only if
	 * none is alive for that id, and returns without waiting. It touches views, so it runs on the
	 * UI thread; the worker reaches it through runOnUiThread.
	 */
	public static void downloadWork(ImageView icon, Context context, int mockTestId, TextView cancel, TextView sampleDownloadStatus, ProgressBar sampleDownloadProgressbar, EventBus eventBus, int liveTestId, Dialog dialog, int productId, boolean isToopenSolutionScreenAfterCompletion)
	{
		try
		{

			icon.setVisibility(View.VISIBLE);
			boolean isThisLiveTestSeries = false;

			// Only a positive id marks the download as a live test, while the preference below is
			// written for any nonzero id.
			if(liveTestId > 0)
			{
				isThisLiveTestSeries = true;
			}

			// For mockTestId 57 the key is download_product_mock_test_57_0; the new-download
			// branch builds the same key from testRowItem, which carries this id.
			ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(context, "download_product_mock_test_" + mockTestId + "_0");

			// Reuse branch: the running thread is left alone. Only the view, event bus, dialog and
			// flag fields of its cached info are replaced with this call's values, so opening the
			// dialog twice does not start a second download.
			if (info != null && info.downloadThread != null && info.downloadThread.isAlive())
			{
				// A download is already running: attach the new views to it

				sampleDownloadProgressbar.setVisibility(View.VISIBLE);
				sampleDownloadStatus.setVisibility(View.VISIBLE);

				info.sampleDownloadStatus = sampleDownloadStatus;
				info.sampleDownloadProgressbar = sampleDownloadProgressbar;
				info.cancel = cancel;
				info.eventBus = eventBus;
				info.isLiveTestSeries = isThisLiveTestSeries;
				info.dialog = dialog;
				info.liveTestId = liveTestId;
				info.isOpenSolution = isToopenSolutionScreenAfterCompletion;

			}
			else
			{

				sampleDownloadProgressbar.setVisibility(View.VISIBLE);

				TestRowItem testRowItem = new TestRowItem("",mockTestId,0);

				ProductDownloadInfo productDownloadInfo = new ProductDownloadInfo(61, mockTestId, 0, "", "", "", "", 0, eventBus, testRowItem, productId);

				TestDownloadThread downloadThread = new TestDownloadThread(context, eventBus, true, testRowItem.getTestId(), true, testRowItem, productId);

				productDownloadInfo.downloadThread = downloadThread;
				productDownloadInfo.sampleDownloadStatus = sampleDownloadStatus;
				productDownloadInfo.sampleDownloadProgressbar = sampleDownloadProgressbar;
				productDownloadInfo.cancel = cancel;
				productDownloadInfo.isLiveTestSeries = isThisLiveTestSeries;
				productDownloadInfo.eventBus = eventBus;
				productDownloadInfo.dialog = dialog;
				productDownloadInfo.liveTestId = liveTestId;
				productDownloadInfo.isOpenSolution = isToopenSolutionScreenAfterCompletion;

				sampleDownloadStatus.setText(context.getString(R.string.connecting));

				// Cached before start, so a request for the same id that arrives while this thread
				// is alive takes the reuse branch above.
				OTAppCache.setProductDownloadInfo(context, productDownloadInfo, "download_product_mock_test_" + testRowItem.getTestId() + "_0");

				downloadThread.start();
			}

			if (liveTestId != 0)
			{
				// Remember the live test id in the default shared preferences
				SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
				// apply writes asynchronously; the newest nonzero live test id replaces any
				// earlier one.
				defaultSharedPreference.edit().putInt(AITsConstants.LIVE_TEST_ID,liveTestId).apply();
			}
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Instance method, unlike the others. It opens the direct-download dialog when online and
	 * shows the same warning otherwise, and it returns nothing, so the caller gets no handle to
	 * the dialog.
	 */
	public void downloadDialogMockTest(final Context context, int mock_test_id, EventBus eventBus, int productId)
	{
		try
		{

			if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
			{
				downloadMockTestTestInDilaog(context, mock_test_id, eventBus,productId);

			}
			else
			{
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle(context.getString(R.string.warning));
				alertDialog.setMessage(context.getString(R.string.no_internet_connection));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						alertDialog.dismiss();
					}
				});
				alertDialog.show();

			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Inputs are held in public fields. The four-argument constructor serves REGISTER_CALL and
	 * leaves mockTestId, eventBus and dialog unset. SYNC_PRODUCT_INFO needs the six-argument
	 * constructor, dialog set before start, and an Activity as context.
	 */
	public static class AitsWorkerThread extends Thread
	{
		public Context context;
		public int actionType;
		public int mockTestId, liveTestId, productId;
		public EventBus eventBus;
		public Dialog dialog;

		public AitsWorkerThread(Context context, int actionType, int mockTestId, EventBus eventBus, int liveTestId, int productId)
		{
			this.actionType = actionType;
			this.context = context;
			this.mockTestId = mockTestId;
			this.eventBus = eventBus;
			this.liveTestId = liveTestId;
			this.productId = productId;
		}

		public AitsWorkerThread(Context context, int actionType, int liveTestId, int productId)
		{
			this.actionType = actionType;
			this.liveTestId = liveTestId;
			this.productId = productId;
			this.context = context;
		}

		@Override
		public void run()
		{
			super.run();

			// If an OTException ends the sync branch before the UI step, the dialog stays on its
			// spinner.
			try
			{
				if (actionType == REGISTER_CALL)
				{
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("customer_id", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
					// Every registration sends the same fixed slot value -1 and an empty roll
					// number.
					params.put("time_slot_id", String.valueOf(-1));
					params.put("aits_roll_number", "");
					params.put("token_id", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
					params.put("lt_id", String.valueOf(liveTestId));
					params.put("product_id", String.valueOf(productId));

					TestSeriesRegistrationData testSeriesRegistrationData = SendToNewApi.liveTestSerieRegisterData(params, IxsaNoApp.getCustomAppContext());

					if (testSeriesRegistrationData != null)
					{
						// The registration is stored locally only when the code is empty or
						// OTAITS101 and responseData is present; the null check keeps equals from
						// running on a missing code.
						if (testSeriesRegistrationData.responseCode != null && (testSeriesRegistrationData.responseCode.equals("") || testSeriesRegistrationData.responseCode.equals("OTAITS101")))
						{
							if (testSeriesRegistrationData.responseData != null)
							{
								DatabaseCommon.GetLocalCustomerDatabase(IxsaNoApp.getCustomAppContext()).InsertAISRegistration(IxsaNoApp.getCustomAppContext(), testSeriesRegistrationData.responseData);
							}
						}
					}

					// Runs after every registration attempt, whatever the response was.
					ProductCommon.insertFreeProductOrderHistory(IxsaNoApp.getCustomAppContext(), productId, null);

				}
				else if (actionType == SYNC_PRODUCT_INFO)
				{
					ProductInfoFilterKey filterKey = new ProductInfoFilterKey();
					filterKey.setProductId(productId);

					// Runs before the lookups below, which read by the same productId.
					new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(filterKey);

					int testTypeId = MockTestCommon.getTestTypeIDFromProductId(IxsaNoApp.getCustomAppContext(), productId);

					int lang_id = ProductCommon.getLangIdByProductId(productId);

					// Writes the field, so the runnable below reads the resolved id rather than
					// the 0 it was built with.
					mockTestId = MockTestCommon.getMockTestIdFromTestTypeIdForAits(IxsaNoApp.getCustomAppContext(), testTypeId, lang_id);

					((Activity) context).runOnUiThread(new Runnable()
					{
						public void run()
						{
							// The spinner dialog the caller holds carries on with the download
							dialog.findViewById(R.id.progressBar).setVisibility(View.GONE);
							// Shows the percentage and status texts hidden while the id was
							// resolved; downloadWork itself makes the icon and download progress
							// bar visible.
							dialog.findViewById(R.id.txt_percent_complete).setVisibility(View.VISIBLE);
							dialog.findViewById(R.id.download_status).setVisibility(View.VISIBLE);
							downloadWork((ImageView) dialog.findViewById(R.id.ic_launcher), context, mockTestId, (TextView) dialog.findViewById(R.id.txt_percent_complete),
									(TextView) dialog.findViewById(R.id.download_status), (ProgressBar) dialog.findViewById(R.id.download_prg_bar), eventBus, liveTestId, dialog, productId, false);

						}
					});

				}
			}
			catch (OTException e)
			{

			}
		}
	}
}
