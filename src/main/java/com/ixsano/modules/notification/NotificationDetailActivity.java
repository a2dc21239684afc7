/*
 * Shows notification details in a swipeable pager and records reading analytics for the visit.
 * onCreate reads the position, id, group, source and optional article list from the launching
 * intent, then configures the shared ArticlesRecorder and loads the notification's details. It
 * binds a NotificationDetailAdapter, and each page the user moves to is marked as read. Pressing
 * back tags the exit method and shows an interstitial ad. onDestroy hands a summary event built
 * from the recorder to a background thread, which then destroys the recorder instance.
 */
package com.ixsano.modules.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ArticlesRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.ArticlesListRowItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationDetailActivity extends CommonBaseActivity
{

    /*
        notification_group values :
        1 for news, 2 for job alert, 0 for pushed notifs
    */

    public ArrayList<ArticlesListRowItem> rowitemAllArticles;


    /**
     * Page to open first, from the notification_position extra; it is -1 when the extra is absent.
     */
    public int homeItemPosition=-1;
    int notification_id;
    NotificationInfo notificationInfo;

    ViewPager viewPager;

    NotificationDetailAdapter adapter;
    /**
     * Stays 0 unless the intent supplies notification_group; it is also passed to the adapter and
     * on to each page.
     */
    int notification_group = 0;

    ArticlesRecorder articlesRecorder;
    InterstitialAd interstitialAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_content_layout);

        setToolBarTitle("");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try
        {

            articlesRecorder = ArticlesRecorder.getInstance();


            Intent i = getIntent();
            homeItemPosition = i.getIntExtra("notification_position", -1);
            notification_id = i.getIntExtra("notification_id", -1);


            notification_group = i.getIntExtra("notification_group", 0);


            // initialise the analytics recorder
            if(articlesRecorder != null)
            {
                articlesRecorder.setSource(i.getStringExtra("notification_source"));
                // Only groups 1 and 2 set a location, so a pushed notification (group 0) leaves
                // the recorder's location as it was.
                if(notification_group == 1)
                {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_NEWS_ALERT);
                }
                else if(notification_group == 2)
                {
                    articlesRecorder.setLocation(AnalyticsConstants.Notification_LOCATION_JOB_ALERT);
                }


                // Stores the opening time in milliseconds. AnalyticsSummaryThread later subtracts
                // it from the current time to get the reading duration.
                articlesRecorder.setTotalTimeSpent(DateTimeHelper.getCurrentTimeMilliSeconds());
                articlesRecorder.setLangId(LanguageManager.getLanguageMediumType(this));
                articlesRecorder.setTotalArticlesRead(1);
            }

            // Used for the toolbar title and to choose the summary action in
            // AnalyticsSummaryThread; it may be null, and both places handle that.
            notificationInfo = NotificationsCommon.getNotificationDetail(this, notification_id);


            // The list screens pass their article list; a pushed notification (group 0) brings
            // none, so the pager holds that notification alone.
            rowitemAllArticles = (ArrayList<ArticlesListRowItem>) i.getSerializableExtra("notification_list");
            if (rowitemAllArticles == null)
            {
                rowitemAllArticles = new ArrayList<>();
                rowitemAllArticles.add(new ArticlesListRowItem());
                rowitemAllArticles.get(0).notification_id = notification_id;
            }

            // Locate the ViewPager
            viewPager = (ViewPager) findViewById(R.id.view_pager);

            // Pass results to ViewPagerAdapter Class
            adapter = new NotificationDetailAdapter(getSupportFragmentManager(), rowitemAllArticles, notification_group);
            // The adapter's count is set apart from its list and must match it, because getItem
            // indexes the list by position.
            adapter.setCount(rowitemAllArticles.size());
            // Binds the Adapter to the ViewPager
            viewPager.setAdapter(adapter);
            // ViewPager clamps an out-of-range position, so the -1 default opens the first page.
            viewPager.setCurrentItem(homeItemPosition);

            // The listener is attached after the initial setCurrentItem. So only pages the user
            // moves to are added to the read list and marked read here, not the first page shown.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {

                @Override
                public void onPageSelected(int position)
                {
                    supportInvalidateOptionsMenu();
                    articlesRecorder.setTotalArticlesRead(1);
                    articlesRecorder.addArticleInReadList(rowitemAllArticles.get(position).getNotificationId());

                    NotificationsCommon.setReadStatusForArticle(NotificationDetailActivity.this,
                            rowitemAllArticles.get(position).getNotificationId());

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });

            LinearLayout mAdView = (LinearLayout) findViewById(R.id.ad_include);

            AdShowCommon adShowCommon = new AdShowCommon();
            adShowCommon.showBannerAd(mAdView, NotificationDetailActivity.this, "YOUR_ADMOB_AD_UNIT_ID", "YOUR_DFP_AD_UNIT_ID");

            // Asks the shared singleton for an interstitial while the screen opens, before
            // onBackPressed calls showInterstitialAd.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(NotificationDetailActivity.this);
        }
        catch(Exception e)
        {
            // Any setup failure is only logged, and the screen keeps whatever was built before it,
            // for example no adapter.
            DebugHandler.LogException(e);
        }
    }

    /**
     * Picks the toolbar title from the notification type. It falls back to the generic
     * notification title for an unknown type or when the details could not be loaded.
     */
    public void setToolbarTitle()
    {
        if(notificationInfo != null)
        {
            if (notificationInfo.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.my_announcement));
            }
            else if (notificationInfo.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.mock_tests));
            }
            else if (notificationInfo.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.question_bank));
            }
            else if (notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.notif_job));
            }
            else if (notificationInfo.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.notif_exam));
            }
            else if (notificationInfo.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.update));
            }
            else if(notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.news_articles));
            }
            else if(notificationInfo.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION)
            {
                setToolBarTitle(getString(R.string.notif_ebook));
            }
            else
            {
                setToolBarTitle(getString(R.string.notification_title));
            }
        }
        else
        {
            setToolBarTitle(getString(R.string.notification_title));
        }
    }


    /**
     * Changes how many pages the pager shows. The count must not exceed rowitemAllArticles.size(),
     * because getItem reads the list at each position. notifyDataSetChanged makes the pager pick
     * up the new count.
     */
    public void setCountForAdapter(int count)
    {
        adapter.setCount(count);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The summary runs on its own thread after super.onDestroy, and it still reads this
            // activity's fields.
            AnalyticsSummaryThread AnalyticsSummaryThread = new AnalyticsSummaryThread();
            AnalyticsSummaryThread.start();
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }


    /**
     * Builds and sends one summary analytics event for the visit, then calls
     * ArticlesRecorder.destroyInstance once the recorder's values have been copied into the event.
     */
    class AnalyticsSummaryThread extends Thread
    {
        private AnalyticsSummaryThread()
        {
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                long total_time_article_read;
                float total_avg_time_article_read=0;
                // The pattern prints two decimals and no leading zero: 12.34 seconds gives
                // "12.34", 0.5 gives ".50", and a non-positive elapsed time leaves 0 and prints
                // ".00".
                DecimalFormat df2 = new DecimalFormat("#.00");
                if(articlesRecorder != null)
                {
                    // Elapsed reading time is now minus the start stored in onCreate; for 12340 ms
                    // elapsed, total_avg_time_article_read becomes 12.34 seconds.
                    total_time_article_read = System.currentTimeMillis() - articlesRecorder.getTotalTimeSpent();
                    if(total_time_article_read > 0)
                    {
                        total_avg_time_article_read = (float) total_time_article_read / (float)1000;
                        float avg_time_per_article = total_avg_time_article_read / articlesRecorder.getTotalArticlesRead();
                    }

                    // English symbols keep '.' as the decimal separator whatever the device
                    // locale, but they are only set when the recorder exists.
                    df2.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
                }

                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                analyticsEventsData.setCustomEvents(true);

                Map<String, Object> map = new HashMap<String, Object>();

                map.put("priority", String.valueOf(2));

                // Article and job notifications add the ids collected on page changes and their
                // count. Any other type, or details that are missing, reports only the activity
                // name as the action.
                if(notificationInfo != null && notificationInfo.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION)
                {
                    map.put("action","NewsArticles");
                    map.put("aiL",articlesRecorder.getArticleIdList());
                    map.put("nOAV",String.valueOf(articlesRecorder.getArticleIdList().size()));
                }
                else if(notificationInfo != null && notificationInfo.getNotificationType() == NotificationConstants.JOB_NOTIFICATION)
                {
                    map.put("action","JobAlerts");
                    map.put("jAVi",articlesRecorder.getArticleIdList());
                    map.put("nOJV",String.valueOf(articlesRecorder.getArticleIdList().size()));
                }
                else
                {
                    map.put("action","NotificationDetailActivity");
                }

                // total time spent
                map.put("tTS", df2.format(total_avg_time_article_read));
                map.put("topic", "summary");
                map.put("uid",String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                map.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                analyticsEventsData.setValuesCustomEventMap(map);

                AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

                // Called last, after every read of articlesRecorder above.
                ArticlesRecorder.destroyInstance();

            }
            catch(Exception e)
            {
                // An exception while building or sending the event is logged, and destroyInstance
                // is then not reached.
                DebugHandler.LogException(e);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        try
        {
            // For analytics tracking
            if(articlesRecorder != null)
            {
                // Marks the visit as ended with the back button for the recorder.
                articlesRecorder.setExitMethod(AnalyticsConstants.EXIT_METHOD_BACK);
            }

            // Shows the interstitial requested in onCreate as the screen closes.
            AdInterstitialSingleton.getInstance().showInterstitialAd(this);
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

}
