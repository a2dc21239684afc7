/*
 * Feeds a RecyclerView home list whose first row is a fixed header with three section shortcuts
 * and new-item badges, followed by one row per element of objectItems, drawn either as a
 * notification card or as a recommended-product card. getItemCount, getItemViewType and
 * getItemPosition share one offset rule: adapter position p maps to objectItems index p-1, and
 * every bind, click and delete goes through getItemPosition for that index. Notification cards
 * read and write bookmark and read state on the row objects themselves, consult
 * NotificationsSingleton for pending bookmark changes, and hand database and server work to
 * NotificationUpdateTask. Header taps feed recordingCustomEvent, and card dates pass through
 * convertTime.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.NotificationConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.modules.notification.HomePageNotificationDetailActivity;
import com.ixsano.modules.notification.data.NotificationInfo;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.tasks.asynctasks.AsyncTask;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.AnouncementsListRowItem;
import com.ixsano.view.rowitems.RecommendedUserCardListRowItem;
import com.squareup.picasso.Picasso;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import androidx.appcompat.app.AlertDialog;

/**
 * Holders are created as the shared ViewHolder base and cast back to the concrete subtype in
 * onBindViewHolder according to the code getItemViewType returned for that position.
 */
public class HomePageListAdapter extends RecyclerView.Adapter<HomePageListAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any other
     * code, including the -1 fallback, is inflated with the announcement layout.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ANNOUNCEMENT = 1;
    private int TYPE_PRODUCT = 2;
    /**
     * Task type codes passed to NotificationUpdateTask; onPreExecute, runTask and onTaskFinished
     * each branch on them, and a task holding any other code does no work.
     */
    private int DELETE_NOTIFICATION_TASK = 1;
    private int BOOK_MARK_TASK = 3;
    /**
     * Mixed list of AnouncementsListRowItem and RecommendedUserCardListRowItem elements; the
     * element at index i is shown at adapter position i+1 because the header takes position 0.
     */
    private List<Object> objectItems;
    private ArrayList<AnouncementsListRowItem> rowitem;
    private Activity context;
    /**
     * Static, so it holds the activity of the most recently constructed adapter and is shared by
     * every instance; starting activities, building dialogs and string lookups go through it.
     */
    private static Context sContext;
    /**
     * Shared by all rows: each announcement bind overwrites it with that row's read flag before
     * choosing colours, and a card tap sets it to 1.
     */
    private int isRead = 0;
    /**
     * Badge counts for the header's three shortcuts; a value of zero or less hides the badge, and
     * the same value becomes the analytics label when its shortcut is tapped.
     */
    private int ca_count = 0;
    private int nd_count = 0;
    private int jobs_count = 0;
    int isDownloaded = 0;
    int notification_id = 0;
    int flag_read = 0;
    /**
     * Event codes understood by recordingCustomEvent to choose the action id and the count it
     * reports as the label.
     */
    private static final int CA_CLICK = 11;
    private static final int NEWS_ARTICLE_CLICK = 12;
    private static final int JOBS_CLICK = 13;
    NotificationInfo notificationInfo;



    public HomePageListAdapter(Activity context,ArrayList<AnouncementsListRowItem> rowitem,int ca_count,int nd_count,int jobs_count,List<Object> objectItems) {
        // Stored by reference, so the removal done in the delete dialog also changes the list the
        // caller holds, and getItemCount follows it at once.
        this.objectItems= objectItems;
        this.rowitem = rowitem;
        this.context = context;
        sContext = context;
        this.nd_count = nd_count;
        this.ca_count = ca_count;
        this.jobs_count = jobs_count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder vh = null;
        // Only TYPE_HEADER and TYPE_PRODUCT get their own layouts; every other code falls to the
        // announcement layout, so a -1 still gets a holder, which onBindViewHolder then leaves
        // unbound because none of its branches match.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_ca_layout, parent, false);
            vh = new HeaderViewHolder(view);
        }else if(viewType == TYPE_PRODUCT) {
            DebugHandler.Log("type product ::" +viewType);
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_recommend_prod_list_item, parent, false);
            vh = new ProductViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_list_item, parent, false);
            vh = new AnnoucementViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The whole bind is wrapped so any exception, for example a failed cast or an index past
        // the list, is logged and the row is left as far as binding got.
        try {
            if (holder.getItemViewType() == TYPE_HEADER) {
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                // Each badge shows the count followed by the new_text string only when its count
                // is above zero, e.g. ca_count 3 shows 3 and that string; otherwise the badge is
                // set to GONE so a recycled header never keeps an old value.
                if (ca_count > 0) {
                    header.ca_count_tv.setVisibility(View.VISIBLE);
                    header.ca_count_tv.setText(ca_count + " " + sContext.getString(R.string.new_text));
                } else {
                    header.ca_count_tv.setVisibility(View.GONE);
                }
                if (nd_count > 0) {
                    header.nd_count_tv.setVisibility(View.VISIBLE);
                    header.nd_count_tv.setText(nd_count + " " + sContext.getString(R.string.new_text));
                } else {
                    header.nd_count_tv.setVisibility(View.GONE);
                }
                if (jobs_count > 0) {
                    header.jobs_count_tv.setVisibility(View.VISIBLE);
                    header.jobs_count_tv.setText(jobs_count + " " + sContext.getString(R.string.new_text));
                } else {
                    header.jobs_count_tv.setVisibility(View.GONE);
                }
                // Each shortcut tap navigates, reports the event, resets the stored count through
                // SyncAlarmCommon with that section's arguments, then hides the badge in place;
                // the adapter's count field keeps its value, so the analytics label and any later
                // rebind of this header still use it.
                header.ca_icon_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationCommon.openCurrentAffairs(context);
                        recordingCustomEvent(CA_CLICK);
                        SyncAlarmCommon.resetNewProductCount(sContext,71,0);
                        header.ca_count_tv.setVisibility(View.GONE);
                    }
                });
                header.nd_icon_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationCommon.openArticles(context,1);
                        recordingCustomEvent(NEWS_ARTICLE_CLICK);
                        SyncAlarmCommon.resetNewProductCount(sContext,1,0);
                        header.nd_count_tv.setVisibility(View.GONE);
                    }
                });

                header.jobs_icon_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NavigationCommon.openArticles(context,2);
                        recordingCustomEvent(JOBS_CLICK);
                        SyncAlarmCommon.resetNewProductCount(sContext,2,0);
                        header.jobs_count_tv.setVisibility(View.GONE);
                    }
                });

            }else if(holder.getItemViewType() == TYPE_PRODUCT) {

                final ProductViewHolder product = (ProductViewHolder) holder;
                // getItemPosition turns the adapter position into the list index; the cast relies
                // on getItemViewType having classed this element as a product.
                final RecommendedUserCardListRowItem recommendedProduct = (RecommendedUserCardListRowItem)objectItems.get(getItemPosition(position));
                DebugHandler.Log("recommendedProduct::"+recommendedProduct.getCard_title());

                product.cardType_tv.setText(recommendedProduct.getCard_heading_name());
                product.cardProduct_name_tv.setText(recommendedProduct.getCard_title());
                product.cardPublisher_name_tv.setText("By:" + recommendedProduct.getPublisher_name());
                // Picasso loads the image path that ProductCommon builds from the row's image url,
                // showing the placeholder drawable until the image arrives.
                Picasso.with(sContext).load(new ProductCommon().getProductImagePath(recommendedProduct.getImage_url()))
                    .placeholder(R.drawable.product_page_placeholder_with_text).into(product.cardProduct_iv);
                // Both the card and the subscribe label open ProductInfoActivity with the same
                // three extras; only the card tap also sends an analytics event with the card
                // title.
                product.card_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mainIntent = new Intent(sContext, ProductInfoActivity.class);
                        // Inside the listener, this is the anonymous click listener, so the extra
                        // carries that listener class's name.
                        mainIntent.putExtra("calling_activity", this.getClass().getName());
                        mainIntent.putExtra(IntentConstants.PRODUCT_ID, recommendedProduct.getProduct_id());
                        mainIntent.putExtra("exam_category", recommendedProduct.getExam_category());
                        sContext.startActivity(mainIntent);
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE,
                                AnalyticsConstants.RECOMMENDED_PRODUCT_OPEN,recommendedProduct.getCard_title());

                    }
                });

                product.cardSubscribe_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mainIntent = new Intent(sContext, ProductInfoActivity.class);
                        mainIntent.putExtra("calling_activity", this.getClass().getName());
                        mainIntent.putExtra(IntentConstants.PRODUCT_ID, recommendedProduct.getProduct_id());
                        mainIntent.putExtra("exam_category", recommendedProduct.getExam_category());
                        sContext.startActivity(mainIntent);

                    }
                });


            }else if (holder.getItemViewType() == TYPE_ANNOUNCEMENT) {
                DebugHandler.Log("TYPE_ANNOUNCEMENT:"+position);
                final AnnoucementViewHolder notif = (AnnoucementViewHolder) holder;
                // The row object is captured final and is mutated later by the click, bookmark and
                // read handlers, so the changes survive rebinding of this position.
                final AnouncementsListRowItem notification = (AnouncementsListRowItem)objectItems.get(getItemPosition(position));
                String texttt = notification.getTitle();
                // Captured before the singleton check below, which may change the row's flag; the
                // fallback branch uses this earlier value.
                int is_already_liked = notification.getIs_already_liked();

                notif.cardQuestion_tv.setText(Html.fromHtml(texttt));
                // convertTime returns an empty string when the stored time cannot be parsed, which
                // leaves the time view blank.
                String texttt2 = convertTime(notification.getNotificationAdded());
                notif.cardTime_tv.setText(texttt2);


                // A read flag of 1 selects the read colour set and read share icon; any other
                // value selects the unread set, with the accent colour on the read-now label.
                isRead = notification.getIs_read();
                notification_id = notification.getNotificationId();
                if ( isRead == 1) {
                    notif.cardQuestion_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    notif.cardType_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    notif.cardlike_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    notif.cardshare_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    notif.read_now_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    notif.cardshare_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.share_read));


                } else {
                    notif.cardQuestion_tv.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                    notif.cardType_tv.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                    notif.cardlike_tv.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                    notif.cardshare_tv.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                    notif.cardshare_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.share_unread));
                    notif.read_now_tv.setTextColor(sContext.getResources().getColor(R.color.accentColor));
                }


                if(notification.getTotal_likes()>0) {//Check if the value of total likes and comments is greater than 0
                    notif.card_like_comments_tv.setVisibility(View.VISIBLE);

                    if (notification.getTotal_likes() == 1) {

                        notif.card_like_comments_tv.setText(notification.getTotal_likes()+" "+context.getString(R.string.bookmark));

                    } else {
                        notif.card_like_comments_tv.setText(notification.getTotal_likes() + " " + context.getString(R.string.bookmarks));
                    }

                } else {//If total likes & comments are 0 then dont show any value
                    notif.card_like_comments_tv.setVisibility(View.GONE);
                }


             // The label text is the same in every bookmark branch; only its colour and the icon
             // tell the bookmark state.
             notif.cardlike_tv.setText(context.getString(R.string.bookmark));

                // A pending entry in the singleton map, keyed by notification id, takes priority
                // over the row's stored flag: 0 means not bookmarked and any other value means
                // bookmarked. The value is copied into the row and the entry is then removed, so
                // it is applied once only.
                NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance();
                if (notificationsSingleton.getBookmarkedStatusItemId().size() > 0 &&
                        notificationsSingleton.getBookmarkedStatusItemId().containsKey(notification.getNotificationId())) {
                    int liked = notificationsSingleton.getBookmarkedStatusItemId().get(notification.getNotificationId());
                    if (liked == 0) {
                        int likedStatus = notificationsSingleton.getBookmarkedStatusItemId().get(notification.getNotificationId());
                        notification.setIs_already_liked(likedStatus);
                        notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                        // The unbookmarked icon follows the read state, while the bookmarked
                        // branch uses one golden colour and icon whatever the read state.
                        if (isRead == 1) {
                            notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked_read));
                        }else {
                            notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked));
                        }
                    } else {
                        int likedStatus = notificationsSingleton.getBookmarkedStatusItemId().get(notification.getNotificationId());
                        notification.setIs_already_liked(likedStatus);
                        notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                        notif.cardlike_tv.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                        notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark));
                    }
                    notificationsSingleton.getBookmarkedStatusItemId().remove(notification.getNotificationId());
                }else if (is_already_liked == 0) {


                    notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                    if (isRead == 1) {
                        notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked_read));
                    }else {
                        notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked));
                    }
                } else {

                    notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                    notif.cardlike_tv.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                    notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark));

                }
                // Each known notification type maps to its label string and unknown types keep an
                // empty label; a non-empty subType always replaces it, e.g. a job notification
                // with subType X shows X.
                String title_name_="";
                if (notification.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_question_bank);

                }else if (notification.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_articles);

                }else if (notification.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_exam);

                }else if (notification.getNotificationType() == NotificationConstants.JOB_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_job);

                }else if (notification.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_individual);

                }else if (notification.getNotificationType() == NotificationConstants.LIVE_TEST_SERIES_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_aits);

                }else if (notification.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_announcement);

                }else if (notification.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_update);

                }else if (notification.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_mocktest);

                }else if (notification.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                    title_name_ = context.getString(R.string.notif_ebook);

                }
                if ((notification.getSubType() != null) && (!notification.getSubType().equalsIgnoreCase(""))) {
                    title_name_ = notification.getSubType();

                }
                // Html.fromHtml lets the type label, like the title above, carry simple markup.
                notif.cardType_tv.setText(Html.fromHtml(title_name_));
                // These types never show the bookmark/share bar or the bookmark count. For all
                // other types the count view is shown only when the likes total is positive.
                if (notification.getNotificationType() == NotificationConstants.INDIVIDUAL_NOTIFICATION ||
                        notification.getNotificationType() == NotificationConstants.ANNOUNCEMENT_NOTIFICATION ||
                        notification.getNotificationType() == NotificationConstants.UPDATE_NOTIFICATION ||
                        notification.getNotificationType() == NotificationConstants.QUESTION_BANK_NOTIFICATION ||
                        notification.getNotificationType() == NotificationConstants.TEST_SERIES_NOTIFICATION ||
                        notification.getNotificationType() == NotificationConstants.NEW_EBOOK_NOTIFICATION) {
                    notif.social_lyt.setVisibility(View.GONE);
                    notif.card_like_comments_tv.setVisibility(View.GONE);
                }else {
                    notif.social_lyt.setVisibility(View.VISIBLE);
                    notif.card_like_comments_tv.setVisibility(notification.getTotal_likes() > 0 ? View.VISIBLE : View.GONE);

                }
                DebugHandler.Log("Total_likes:"+notification.getTotal_likes()+" texttt::::"+texttt);
                // Opening a card starts the detail screen with id, title and list index;
                // notification_group is 1 for articles, 2 for exams and jobs, and absent for every
                // other type.
                notif.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(sContext, HomePageNotificationDetailActivity.class);

                        intent.putExtra("notification_id", notification.getNotificationId());
                        intent.putExtra("notification_title", notification.getTitle());
                        intent.putExtra("notification_position", getItemPosition(position));
                        if(notification.getNotificationType() == NotificationConstants.ARTICLE_NOTIFICATION) {
                            intent.putExtra("notification_group", 1);
                        }else if(notification.getNotificationType() == NotificationConstants.EXAM_NOTIFICATION
                                || notification.getNotificationType() == NotificationConstants.JOB_NOTIFICATION){
                            intent.putExtra("notification_group", 2);
                        }
                        context.startActivity(intent);
                        flag_read = 0;

                        // Read colours are applied at once when the row already has a description,
                        // or otherwise only while a network connection is reported; an offline row
                        // without a description keeps its unread colours, though
                        // setReadStatusForArticle below is still called.
                        if ((notification.getDescription() != null) && (!notification.getDescription().isEmpty())) {
                            DebugHandler.Log("Announcement DEscription "+notification.getDescription());

                            ///Notification is downloaded, that means notification is read. So show read colors.
                            isRead = 1;
                            notification.setIs_read(isRead);
                            notif.cardQuestion_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            notif.cardType_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            notif.cardshare_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            notif.read_now_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            notif.cardshare_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.share_read));
                            // A bookmarked row keeps its golden label and icon; only unbookmarked
                            // rows switch to the read variants.
                            if (notification.getIs_already_liked() == 0) {
                                notif.cardlike_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked_read));
                            }

                        } else {
                            ///Notification is not downloaded, and internet is available, then show read colors
                            if (NetworkCommon.IsConnected(context)) {
                                isRead = 1;
                                notification.setIs_read(isRead);
                                notif.cardQuestion_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                notif.cardType_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                notif.cardshare_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                notif.read_now_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                notif.cardshare_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.share_read));
                                if (notification.getIs_already_liked() == 0) {
                                    notif.cardlike_tv.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                    notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked_read));
                                }

                            }
                        }

                        NotificationsCommon.setReadStatusForArticle(context, notification.getNotificationId());
                        // The analytics label is the type text currently shown on the card, so a
                        // subType label is reported in place of the type name.
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE,
                                AnalyticsConstants.UPDATE_OPEN,notif.cardType_tv.getText().toString());

                    }
                });

                // A long press asks for confirmation before deleting; returning true consumes the
                // event, so the regular click does not also fire.
                notif.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        DebugHandler.Log("Long Clicked");

                        // The dialog is built on sContext, so it belongs to the activity last
                        // given to any adapter constructor.
                        AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                        builder.setTitle(sContext.getString(R.string.warning));
                        builder.setMessage(sContext.getString(R.string.delete_notification));

                        builder.setPositiveButton(sContext.getString(com.artifex.mupdfdemo.R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                //delete the Notification
                                int notificationId = notification.getNotificationId();
                                // The background task deletes by id, while the row is removed from
                                // objectItems right away on this handler; the removal uses the
                                // list index and notifyItemRemoved uses the adapter position, e.g.
                                // adapter position 3 removes index 2.
                                NotificationUpdateTask deleteNotification = new NotificationUpdateTask(notificationId, DELETE_NOTIFICATION_TASK, getItemPosition(position));
                                deleteNotification.execute();
                                DebugHandler.Log("position="+getItemPosition(position));
                                objectItems.remove(getItemPosition(position));
                                notifyItemRemoved(position);
                                // The full refresh rebinds every row so each listener captures its
                                // new position; with notifyItemRemoved alone, listeners on rows
                                // below the deleted one would keep positions one too high.
                                notifyDataSetChanged();
                                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE,
                                        AnalyticsConstants.UPDATE_DELETE,notif.cardType_tv.getText().toString());

                            }
                        });

                        builder.setNegativeButton(sContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                        return true;
                    }
                });


                notif.likeLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bookmarking needs a logged-in account; otherwise the login dialog is
                        // shown and the row is left unchanged.
                        if (AccountCommon.IsLoggedIn(context)) {

                            // A bookmarked row loses one from its total and an unbookmarked one
                            // gains one, e.g. total 1 and already bookmarked becomes 0 and hides
                            // the count line, while total 1 not yet bookmarked becomes 2 and uses
                            // the plural bookmarks string.
                            int total_likes = notification.getTotal_likes();
                            if (notification.getIs_already_liked() == 1) {
                                //The item is already liked, now implement dislike
                                total_likes--;
                                notification.setTotal_likes(total_likes);

                                notification.setIs_already_liked(0);
                                notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                                notif.cardlike_tv.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                                // The unbookmark path always uses the unread icon and the primary
                                // text colour, whatever read state the row has.
                                notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.un_bookmarked));


                            } else {
                                //The item is not already liked, now implement like
                                total_likes++;

                                notification.setTotal_likes(total_likes);

                                notification.setIs_already_liked(1);
                                notif.cardlike_tv.setText(context.getString(R.string.bookmark));
                                notif.cardlike_tv.setTextColor(context.getResources().getColor(R.color.golden_yellow));
                                notif.cardlike_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.bookmark));

                            }
                            if (total_likes > 0) {//Check if the value of total likes and comments is greater than 0
                                notif.card_like_comments_tv.setVisibility(View.VISIBLE);

                                if (total_likes == 1) {
                                    notif.card_like_comments_tv.setText(total_likes + " " + context.getString(R.string.bookmark));
                                } else {
                                    notif.card_like_comments_tv.setText(total_likes + " " + context.getString(R.string.bookmarks));
                                }

                            } else {//If total likes & comments are 0 then dont show any value
                                notif.card_like_comments_tv.setVisibility(View.GONE);
                            }
                            // The new flag and total are passed to the task, which stores them
                            // locally and, when connected, on the server; the view and row changes
                            // above are made before the task starts.
                            NotificationUpdateTask bookTask = new NotificationUpdateTask(notification.getIs_already_liked(), notification.getNotificationId(),
                                    getItemPosition(position), total_likes, BOOK_MARK_TASK);
                            bookTask.execute();
                            AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE,
                                    AnalyticsConstants.BOOKMARK,notif.cardType_tv.getText().toString());
                        } else {
                            UICommon.showLoginDialog(sContext, 0, "", 0, LoginConstants.HomeActivityTracking);
                        }

                    }
                });

                // Sharing passes title, id and type to NavigationCommon; no state on the row
                // changes.
                notif.shareLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationCommon.shareNotification(context, notification.getTitle(), notification.getNotificationId(), notification.getNotificationType());
                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.HOME_PAGE,
                                AnalyticsConstants.SHARE,notif.cardType_tv.getText().toString());

                    }
                });


            }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Holds the header row's three shortcut views and their badge counters, looked up once per
     * inflated header.
     */
    public class HeaderViewHolder extends ViewHolder {
        /**
         * The Header Layout with the 3 options - CA , ND ,Jobs
         */
        private LinearLayout top_layout;
        /**
         * The CA Image
         */
        private TextView ca_icon_tv;
        /**
         * The News Image
         */
        private TextView nd_icon_tv;
        /**
         * The Jobs Image
         */
        private TextView jobs_icon_tv;
        /**
         * The Jobs New Notifications Count Text View
         */
        private TextView jobs_count_tv;
        /**
         * The CA New Notifications Count Text View
         */
        private TextView ca_count_tv;
        /**
         * The ND New Notifications Count Text View
         */
        private TextView nd_count_tv;

        /**
         * onBindViewHolder uses the three shortcut views and the three badge views found here and
         * assumes each id exists in home_top_ca_layout.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            top_layout = (LinearLayout) itemView.findViewById(R.id.current_affairs_layout);
            ca_icon_tv = (TextView) itemView.findViewById(R.id.ca_icon_home);
            nd_icon_tv = (TextView) itemView.findViewById(R.id.nd_icon_home);
            jobs_icon_tv = (TextView) itemView.findViewById(R.id.jobs_icon_home);
            jobs_count_tv = (TextView) itemView.findViewById(R.id.new_jobs_count);
            ca_count_tv = (TextView) itemView.findViewById(R.id.new_ca_count);
            nd_count_tv = (TextView) itemView.findViewById(R.id.new_nd_count);
        }
    }

    /**
     * Common base so the adapter can declare a single holder type; onBindViewHolder casts it to
     * the subtype that matches the view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This is the view holder for Announcement / Notifications
     * include bookmarks etc
     * notif
     */
    public class AnnoucementViewHolder extends ViewHolder {
        /**
         * The CardView for the notif row
         */
        private CardView cardView;
        /**
         * Notification Image View
         */
        private ImageView cardType_iv;
        /**
         * Notification Title
         */
        private TextView cardType_tv;
        /**
         * Notification Date
         */
        private TextView cardTime_tv;
        /**
         * Notification Text
         */
        private TextView cardQuestion_tv;
        /**
         * This will display if there are any likes and comments
         */
        private TextView card_like_comments_tv;
        /**
         * Bookmark label
         */
        private TextView cardlike_tv;
        /**
         * Share label
         */
        private TextView cardshare_tv;
        /**
         * Read Now.
         */
        private TextView read_now_tv;
        /**
         * This will display share on notif
         */
        private ImageView cardshare_iv;
        /**
         * This will display the bookmark icon for notif
         */
        private ImageView cardlike_iv;
        /**
         * Comment icon
         */
        private ImageView cardcomment_iv;

        /**
         * The linear layout containing Like , DownLoad etc i.e. the Like / Share bar
         */
        private LinearLayout social_lyt;


        /**
         * The parent linear layout for Share Layout
         */
        private LinearLayout shareLyt;
        /**
         * The parent linear layout for Likes Layout
         */
        private LinearLayout likeLyt;

        /**
         * Views are looked up once per inflated row; an id missing from activity_home_list_item
         * would leave its field null and make the bind fail inside its try block.
         */
        AnnoucementViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.homepageListItemCardView);
            shareLyt = (LinearLayout) itemView.findViewById(R.id.share_layout);
            likeLyt = (LinearLayout) itemView.findViewById(R.id.like_layout);
            social_lyt = (LinearLayout) itemView.findViewById(R.id.social_lyt_card);
            cardType_tv = (TextView) itemView.findViewById(R.id.card_type);
            cardTime_tv = (TextView) itemView.findViewById(R.id.card_time);
            cardQuestion_tv = (TextView) itemView.findViewById(R.id.cardQuestion);
            card_like_comments_tv = (TextView) itemView.findViewById(R.id.card_like_comments);
            cardlike_tv = (TextView) itemView.findViewById(R.id.cardLikeView);
            cardshare_tv = (TextView) itemView.findViewById(R.id.cardShareView);
            read_now_tv = (TextView) itemView.findViewById(R.id.card_read_now);
            cardType_iv = (ImageView) itemView.findViewById(R.id.cardImgNotification);
            cardlike_iv = (ImageView) itemView.findViewById(R.id.like_icon_card);
            cardcomment_iv = (ImageView) itemView.findViewById(R.id.comment_icon_card);
            cardshare_iv = (ImageView) itemView.findViewById(R.id.share_icon_card);
        }
    }


    /**
     * Holds the views of a recommended-product card, found once per inflation of
     * activity_home_recommend_prod_list_item.
     */
    public class ProductViewHolder extends ViewHolder {
        /**
         * The CardView for the notif row
         */
        private CardView cardView;
        /**
         * The linear layout containing for recommended product
         */
        private LinearLayout card_lyt;
        /**
         * The Button to allow direct subscribe rather than opening product info screen
         */
        private TextView cardSubscribe_tv;
        /**
         * The header in card for product
         */
        private TextView cardType_tv;
        /**
         * The product name
         */
        private TextView cardProduct_name_tv;
        /**
         *  The publisher name
         */
        private TextView cardPublisher_name_tv;
        /**
         * The product image
         */
        private ImageView cardProduct_iv;

        ProductViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.homepageListItemCardView);
            card_lyt = (LinearLayout) itemView.findViewById(R.id.card_item_ll);
            cardSubscribe_tv = (TextView) itemView.findViewById(R.id.subscribe_btn);
            cardType_tv = (TextView) itemView.findViewById(R.id.card_type);
            cardProduct_name_tv = (TextView) itemView.findViewById(R.id.card_product_name);
            cardPublisher_name_tv = (TextView) itemView.findViewById(R.id.card_publisher_name);
            cardProduct_iv = (ImageView) itemView.findViewById(R.id.card_product_image);
        }
    }
    /**
     * This is the AsyncTask responsible for updating the Notification Data
     * This will update the bookmark status in DB / server, or delete the notification
     *
     */
    class NotificationUpdateTask extends AsyncTask {

        /**
         * Progress dialog shown while deleting
         */
        ProgressDialog progressDialog;

        int initialFlag = 1;

        /**
         * The Response from Rate API call
         */
        RateResponseData rateResponse = null;
        /**
         * The notification Position selected
         */
        int position;

        /**
         * The notif id
         */
        int notificationId;
        /**
         * The task type -   Delete etc.
         */
        int taskType;
        /**
         * The isLiked status if user
         * liked the selected node
         */
        int isLiked;
        /**
         * The total likes , after user likes or unlikes
         */
        int totalLikes;

        /**
         * This will update the like/dislike status
         */
        public NotificationUpdateTask(int isLiked, int notificationId, int position, int totalLikes, int taskType) {
            // Bookmark form: the new liked flag and total are kept for runTask to write locally
            // and to the server.
            this.totalLikes = totalLikes;
            this.notificationId = notificationId;
            this.position = position;
            this.isLiked = isLiked;
            this.taskType = taskType;
        }

        /**
         * This will delete the selected notification
         * @param notificationId notif id selected
         * @param taskType int
         * @param position int this is the position of notif
         */
        public NotificationUpdateTask(int notificationId, int taskType, int position) {
            // Delete form: isLiked and totalLikes keep their default of 0 and are not read for
            // this task type.
            this.notificationId = notificationId;
            this.taskType = taskType;
            this.position = position;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Only deletion shows a dialog, and touching outside cannot close it; onTaskFinished
            // dismisses it under the same task-type check, so both checks must stay in step or
            // dismiss would be called on a null dialog.
            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog = ProgressDialog.show(sContext, "Delete Notifications", "Deleting...", true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return runTask((Void[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            // runTask always returns null, so the cast to Void cannot fail.
            onTaskFinished((Void) result);
        }

        protected Void runTask(Void... voids) {
            try {
                // Bookmark work updates the local record first and then, only while a network
                // connection is reported, the server; an exception in either is logged and the
                // task still finishes normally.
                if (taskType == BOOK_MARK_TASK) {
                    try {
                        new NotificationsCommon(context).updateNotificationLike(context, totalLikes, isLiked, notificationId);

                        if (NetworkCommon.IsConnected(context)) {
                            // This is for bookmark
                            new SendToNewApi(context).ChangeLikeStatusNotification(notificationId, 7, isLiked,totalLikes);
                        }

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
                // Deletion touches local storage only; the dialog handler removes the row from the
                // list right after starting this task.
                if (taskType == DELETE_NOTIFICATION_TASK) {
                    new NotificationsCommon(sContext).DeleteNotification(notificationId);

                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

            return null;
        }

        protected void onTaskFinished(Void result) {
            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Builds an analytics record from two maps: fixed metadata (priority 3, the home_page_click
     * action, the event topic and the customer id) and the section's category, action and label,
     * where the label is that section's current new count. An event code other than the three
     * known ones leaves the second map empty; any failure is logged.
     */
    private void recordingCustomEvent(int event) {
        try {
            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setAnalytics(true);
            analyticsEventsData.setCustomEvents(true);
            Map<String, Object> valueAnalyticsMap = new HashMap<>();
            Map<String, String> evenetsAnalyticsMap = new HashMap<>();
            valueAnalyticsMap.put("priority", String.valueOf(3));
            valueAnalyticsMap.put("action", "home_page_click");
            valueAnalyticsMap.put("topic", "event");
            valueAnalyticsMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

            if (event == CA_CLICK) {
                evenetsAnalyticsMap.put("category_id", AnalyticsConstants.HOME_PAGE);
                evenetsAnalyticsMap.put("action_id", AnalyticsConstants.CURRENT_AFFAIRS);
                evenetsAnalyticsMap.put("label_id", String.valueOf(ca_count));
            } else if (event == NEWS_ARTICLE_CLICK) {
                evenetsAnalyticsMap.put("category_id", AnalyticsConstants.HOME_PAGE);
                evenetsAnalyticsMap.put("action_id", AnalyticsConstants.NEWS_ARTICLES);
                evenetsAnalyticsMap.put("label_id", String.valueOf(nd_count));
            }else if (event == JOBS_CLICK) {
                evenetsAnalyticsMap.put("category_id", AnalyticsConstants.HOME_PAGE);
                evenetsAnalyticsMap.put("action_id", AnalyticsConstants.JOB_ALERTS);
                evenetsAnalyticsMap.put("label_id", String.valueOf(jobs_count));
            }

            // The metadata map goes to setValuesCustomEventMap and the category and action map to
            // setValueAnalyticsMap; processOnRecordedData then handles the completed record.
            analyticsEventsData.setValuesCustomEventMap(valueAnalyticsMap);
            analyticsEventsData.setValueAnalyticsMap(evenetsAnalyticsMap);
            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
    /**
     * Maps an adapter position to an objectItems index by removing the header slot; position 0
     * gives -1, so it is only used for non-header rows.
     */
    public int getItemPosition(int position){
        return position-1;
    }
   /*
     *  This will return the date the notification was added
     *  @param Objtime the added date-time
     *  @return the formatted date
     */
    public String convertTime(String Objtime) {
        // Returned unchanged when parsing or formatting fails, so callers get an empty string
        // rather than an exception.
        String x = "";
        String time = "";
        try {
            time = Objtime;
            // DateTimeHelper yields milliseconds, which are turned into a string and parsed back
            // into a long.
            time = String.valueOf(DateTimeHelper.getMilliSecondsFromDateTime(time));
            long mTime = Long.parseLong(time);
            DebugHandler.Log("Time:"+mTime);
            // Dividing by 1000 and multiplying back drops the sub-second part, e.g. 1234567 ms
            // becomes 1234000 ms before formatting.
            mTime = mTime / 1000;

            // Formats as two-digit day, short month and four-digit year in the device's default
            // time zone; Locale.US keeps month names in English whatever the device language.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
            sdf2.setTimeZone(tz);
            return sdf2.format(new java.sql.Date(mTime * 1000L));

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
        return x;
    }
    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header on its own.
        return objectItems.size() + 1;
    }



    @Override
    public int getItemViewType(int position) {
        try {
            // Position 0 is always the header; other rows are classed by the runtime type of the
            // element at position-1. An element of neither type, or an exception such as an index
            // past the list, yields -1.
            if (position == 0) {
                return TYPE_HEADER;

            } else if (objectItems.get(position-1) instanceof AnouncementsListRowItem) {
                return TYPE_ANNOUNCEMENT;
            } else {
                if (objectItems.get(position-1) instanceof RecommendedUserCardListRowItem) {
                    return TYPE_PRODUCT;
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return -1;
    }



}
