/*
 * Shows a paged list of individual notifications, loading each page off the main thread. onCreate
 * builds the views, registers on a private EventBus and starts a LoadThread for the first page.
 * That thread posts LOAD_SUCCESSFUL or LOAD_UNSUCCESSFUL, and onEventMainThread then redraws every
 * row or shows the no-data view. When scrolling stops exactly at the bottom of the list, a
 * LOAD_MORE thread fetches the next page, using the last row's notification_added value as the
 * cursor. The volatile isLoading flag is shared between the UI thread and the worker and keeps at
 * most one load running at a time.
 */
package com.ixsano.launch.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.AnouncementsListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IndividualNotificationActivity extends CommonBaseActivity
{

	public TextView noDataText2;
	private LinearLayout dynamicLyt;
	private LinearLayout noDataLyt;
	private CustomScrollView scrollView;
	private TextView noDataText;
	private EventBus eventBus;
	private ArrayList<AnouncementsListRowItem> mRowItems;
	private ArrayList<AnouncementsListRowItem> mNewRowItems;
	private AnouncementsListRowItem lastNotificationItem;
	private final int LOAD_DATA = 1;
	private final int LOAD_MORE = 2;
	private final int LOAD_SUCCESSFUL = 3;
	private final int LOAD_UNSUCCESSFUL = 4;
	private boolean isFromDeepLink = false;
	/**
	 * Written by the worker thread in its finally block and read by the main thread's scroll
	 * listener, hence volatile.
	 */
	private volatile boolean isLoading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			setContentView(R.layout.activity_individual_notification);
			setToolBarTitle(getString(R.string.individual_notification_title));
			// Reads the deep-link flag early so that onBackPressed sees it even if later setup
			// fails.
			handleIntent();
			dynamicLyt = ((LinearLayout) findViewById(R.id.dynamicLyt));
			noDataLyt = (LinearLayout) findViewById(R.id.no_data_layout);
			scrollView = (CustomScrollView) findViewById(R.id.list_lyt);

			// no data
			noDataText = (TextView) findViewById(R.id.dynamicTextNoData);
			noDataText2 = (TextView) findViewById(R.id.dynamicText2NoData);
			
			// A private bus, so events posted by LoadThread reach only this activity's
			// onEventMainThread.
			eventBus = new EventBus();
			eventBus.register(this);
			
			scrollView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					switch(event.getAction())
					{
						case MotionEvent.ACTION_UP:
							scrollView.startScrollerTask();

							break;
						default:
							break;
					}
					// Returning false leaves the touch unconsumed, so the scroll view still
					// scrolls normally.
					return false;
				}
			});
			
			scrollView.setOnScrollStoppedListener(new CustomScrollView.OnScrollStoppedListener()
			{
				@Override
				public void onScrollStopped()
				{
					int viewHeight = scrollView.getHeight();
					int scrollHeight = dynamicLyt.getBottom();
					// This is the visible bottom edge in content coordinates. With a height of
					// 800, a bottom padding of 0 and scrollY of 1200, it is 2000, and only a
					// dynamicLyt bottom of exactly 2000 counts as reaching the end.
					int scroll_bottom = scrollView.getScrollY() + viewHeight - scrollView.getPaddingBottom();
					int scrollY = scrollView.getScrollY();
					boolean reachBottom = false;
					if (scroll_bottom - scrollHeight == 0) {
						reachBottom = true;
					}

					if (reachBottom && !isLoading) {
						// The flag is set before the thread starts, so a second scroll-stop event
						// cannot launch a duplicate load.
						isLoading = true;
						LoadThread loadMoreThread = new LoadThread(LOAD_MORE);
						loadMoreThread.start();
					}
				}
			});

			// Blocks LOAD_MORE until the first page has set lastNotificationItem, which LOAD_MORE
			// dereferences.
			isLoading = true;
			LoadThread loadMoreThread = new LoadThread(LOAD_DATA);
			loadMoreThread.start();

		} catch(Exception e)
		{

		}
	}

	/**
	 * Called on the main thread for events from LoadThread. LOAD_UNSUCCESSFUL hides the list and
	 * shows the no-data view.
	 */
	public void onEventMainThread(EventBusContext contextObject)
	{
		final int actionCode = contextObject.getActionCode();
		
		if(actionCode == LOAD_SUCCESSFUL)
		{
			dynamicLyt.setVisibility(View.VISIBLE);
			noDataLyt.setVisibility(View.GONE);
			drawRowItems();
		}
		else if(actionCode == LOAD_UNSUCCESSFUL)
		{
			dynamicLyt.setVisibility(View.GONE);
			noDataLyt.setVisibility(View.VISIBLE);
			noDataText2.setText(getString(R.string.no_individual_notif));
		}
	}

	public class LoadThread extends Thread
	{
		public int threadType;
		public LoadThread(int type)
		{
			threadType = type;
		}

		@Override
		public void run()
		{
			try
			{
				if(threadType == LOAD_DATA)
				{
					NotificationsCommon notifCommon = new NotificationsCommon(IndividualNotificationActivity.this);

					// An empty cursor is used for the initial load; later pages pass the last
					// row's notification_added value.
					mRowItems = notifCommon.getIndividualNotificationList("");

					if(mRowItems != null && mRowItems.size() > 0)
					{
						// Remembers the cursor for the next LOAD_MORE.
						lastNotificationItem = mRowItems.get(mRowItems.size() - 1);
						eventBus.post(new EventBusContext(LOAD_SUCCESSFUL));
					}
					else
					{
						eventBus.post(new EventBusContext(LOAD_UNSUCCESSFUL));
					}
				}
				else if(threadType == LOAD_MORE)
				{
					NotificationsCommon notifCommon = new NotificationsCommon(IndividualNotificationActivity.this);
					mNewRowItems = notifCommon.getIndividualNotificationList(lastNotificationItem.notification_added);
					if(mNewRowItems != null && mNewRowItems.size() > 0)
					{
						// Builds a new list and swaps the reference rather than appending in
						// place, so a list that drawRowItems may be iterating is never modified.
						// For example, 20 rows plus 10 new ones gives 30, and the 30th becomes the
						// cursor.
						ArrayList<AnouncementsListRowItem> allItems = new ArrayList<AnouncementsListRowItem>(mRowItems);
						allItems.addAll(mNewRowItems);
						mRowItems = allItems;
						lastNotificationItem = mRowItems.get(mRowItems.size() - 1);
						eventBus.post(new EventBusContext(LOAD_SUCCESSFUL));
					}
					else
					{
						// no further page; keep the rows already shown
					}
				}
			}
			catch(Exception e)
			{
				// If loading more fails after a first page has arrived, the rows already shown are
				// kept; only a failed first load, or one with no list, shows the no-data view.
				if(threadType == LOAD_DATA || mRowItems == null)
				{
					eventBus.post(new EventBusContext(LOAD_UNSUCCESSFUL));
				}
			}
			finally
			{
				// Runs on every path, including empty pages and exceptions, so a later scroll can
				// try again.
				isLoading = false;
			}
		}
	}

	public void drawRowItems()
	{
		try
		{
			// the whole list is redrawn, so drop the rows drawn before
			dynamicLyt.removeAllViews();

			for (final AnouncementsListRowItem item : mRowItems)
			{
				LayoutInflater inflater = this.getLayoutInflater();
				View view = null;

				view = inflater.inflate(R.layout.content_card_multivalue_item, null);

				RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.dc_lyt);

				ImageView imgView = (ImageView) view.findViewById(R.id.img_dc);
				TextView descText = (TextView) view.findViewById(R.id.desc_dc);
				TextView subDescText = (TextView) view.findViewById(R.id.sub_desc_dc);
				TextView shareText = (TextView) view.findViewById(R.id.share_dc);
				TextView bookMarkText = (TextView) view.findViewById(R.id.bookmark_dc);

				// hide image, share and bookmark
				imgView.setVisibility(View.GONE);
				shareText.setVisibility(View.GONE);
				bookMarkText.setVisibility(View.GONE);

				descText.setText(Html.fromHtml(item.getTitle()));
				// The subtitle shows notification_modified as a time relative to now.
				subDescText.setText(DateTimeHelper.getRelativeTimeSpanString(IndividualNotificationActivity.this, item.notification_modified, System.currentTimeMillis()));

				// open the notification on click
				rel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(IndividualNotificationActivity.this, NotificationWebViewActivity.class);
						// The detail screen receives the id and the individual type as a string,
						// with swiping turned off.
						intent.putExtra("notification_id", item.getNotificationId());
						intent.putExtra("notification_type", String.valueOf(NotificationConstants.INDIVIDUAL_NOTIFICATION));
						intent.putExtra("enable_swipe", false);
						startActivity(intent);
					}
				});

				dynamicLyt.addView(view);
			}
		} catch(Exception ex)
		{

		}
	}

	public void handleIntent()
	{
		// Defaults to false when the extra is absent.
		isFromDeepLink = getIntent().getBooleanExtra("isDeeplink", false);
	}

	@Override
	public void onBackPressed()
	{
		// After a deep-link launch, back opens NewHomeActivity with the flag set and closes this
		// screen, instead of the default back behaviour.
		if(isFromDeepLink)
		{
			Intent intent = new Intent(this, NewHomeActivity.class);
			intent.putExtra("isDeeplink", true);
			startActivity(intent);
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
}
