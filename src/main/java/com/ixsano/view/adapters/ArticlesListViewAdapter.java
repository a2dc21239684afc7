/*
 * Feeds a RecyclerView with notification rows and, unless it is in favourite mode, puts one header
 * row at the top whose filter opens the favourites screen. Layout positions map to list indexes
 * through getItemPosition, which subtracts one for the header, while getItemCount adds that slot
 * back. Binding fills each row from its ArticlesListRowItem and from the bookmark cache in
 * NotificationsSingleton, then attaches listeners for share, bookmark, like, open and long-press
 * delete. Those listeners change the in-memory row at once and pass storage and server work to
 * NotificationTask, an AsyncTask that deletes, likes or records a bookmark off the main thread.
 * onCreateViewHolder must set the header flag before the ViewHolder constructor runs.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.modules.notification.MyFavouriteArticleActivity;
import com.ixsano.modules.notification.NotificationDetailActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.rowitems.ArticlesListRowItem;

import java.util.ArrayList;

public class ArticlesListViewAdapter extends RecyclerView.Adapter<ArticlesListViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference from the constructor. Rows are changed, replaced and removed
     * in place, and the whole list is passed to the detail screen.
     */
    private ArrayList<ArticlesListRowItem> rowitem;
    private Context sContext;
    /**
     * When true the list has no header row and every layout position equals its rowitem index. The
     * constructor overwrites this default.
     */
    private boolean isMyFavourite = true;
    /**
     * View type codes returned by getItemViewType and compared again in onCreateViewHolder.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * Made visible with the empty-favourites message once a delete leaves the list empty.
     */
    private TextView no_results;
    /**
     * Task codes that select the NotificationTask branch in doInBackground, onPreExecute and
     * onPostExecute.
     */
    private int DELETE_NOTIFICATION_TASK = 1;
    private int LIKE_NOTIFICATION_TASK = 2;
    private int BOOK_MARK_TASK = 3;
    /**
     * Set by the delete dialog just before its task starts. doInBackground passes this array, not
     * the task's own notificationId, to DeleteNotification.
     */
    private int[] notification;
    /**
     * Group code from the caller. The values 1, 3 and 2 pick the ARTICLE, JOB_ALERTS and
     * ANNOUNCEMENTS analytics categories. The code is also passed to the favourites screen, the
     * detail screen and the login dialog.
     */
    private int notification_group;
    /**
     * Set by onCreateViewHolder from the view type just before a holder is built. The ViewHolder
     * constructor reads it to decide which views to look up, and onBindViewHolder clears it after
     * wiring the header.
     */
    private boolean header = true;
    /**
     * Adapter-wide copy of the read flag of the row bound last. A card tap sets it to 1 before
     * copying it into the tapped row.
     */
    private int isRead = 0;
    boolean firstTimeItemSelected = true;
    /**
     * Same object as sContext, kept with the Activity type for the share helper.
     */
    Activity activity;

    /**
     * Holds the views of one row. A header holder has only my_favourite_filter and a row holder
     * has every other field, so code that reads a field must know which kind of holder it has.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView articleText;
        TextView likeComments;
        TextView readMore;
        TextView txtDate;
        ImageView favourite;
        ImageView like_icon;
        CardView cardView;
        LinearLayout notification_layout;
        LinearLayout like_layout, comment_layout, share_layout;
        TextView cardLike_tv;
        TextView my_favourite_filter;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup follows the adapter-wide header flag, set from the view type. While the flag
            // is true, a holder gets only my_favourite_filter. Otherwise it gets the row views,
            // and my_favourite_filter stays null.
            if (header && !isMyFavourite) {
                my_favourite_filter = (TextView) itemView.findViewById(R.id.my_favourite_filter);
            } else {
                txtTitle = (TextView) itemView.findViewById(R.id.title);
                articleText = (TextView) itemView.findViewById(R.id.article_text);
                likeComments = (TextView) itemView.findViewById(R.id.like_comments);
                readMore = (TextView) itemView.findViewById(R.id.read_more);
                cardLike_tv = (TextView) itemView.findViewById(R.id.cardLikeView);
                notification_layout = (LinearLayout) itemView.findViewById(R.id.notification_layout);
                favourite = (ImageView) itemView.findViewById(R.id.favourite);
                like_icon = (ImageView) itemView.findViewById(R.id.like_icon_card);
                txtDate = (TextView) itemView.findViewById(R.id.lastModifiedDate);
                cardView = (CardView) itemView.findViewById(R.id.cardArticlePage);
                like_layout = (LinearLayout) itemView.findViewById(R.id.like_layout);
                comment_layout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
                share_layout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            }
        }
    }

    /**
     * Both context fields point to the given Activity. The row list is kept as the caller's own
     * object, so the caller sees later removals and replacements.
     */
    public ArticlesListViewAdapter(Activity c, ArrayList<ArticlesListRowItem> rowItem, TextView no_results, boolean isMyFavourite, int notification_group) {
        this.rowitem = rowItem;
        sContext = c;
        activity = c;
        DebugHandler.Log("Context== " + sContext);
        this.no_results = no_results;
        this.isMyFavourite = isMyFavourite;
        this.notification_group = notification_group;
    }

    /**
     * Inflates home_top_article for the header type outside favourite mode and
     * new_notification_listing_row otherwise. It then records the choice in header for the
     * ViewHolder constructor.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_HEADER && !isMyFavourite) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_article, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_notification_listing_row, parent, false);
        }
        // Must run before new ViewHolder, because the constructor reads header to pick which views
        // to look up. Moving it after the constructor would make holders search for the wrong
        // views.
        header = viewType == TYPE_HEADER && !isMyFavourite;
        ArticlesListViewAdapter.ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Only position 0 outside favourite mode is a header. For example, with isMyFavourite false
     * and three rows, positions 0 to 3 give header, item, item, item. In favourite mode every
     * position is an item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !isMyFavourite)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * Binds either the header or a data row. Each exception is caught at the end and logged, so a
     * failure partway leaves the row only partly filled instead of ending the app.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DebugHandler.Log("check5");
        // for 0 th position header is possible
        try {
            // The header click listener is attached whenever position 0 is bound in this mode.
            if (position == 0 && !isMyFavourite) {
                header = false;
                holder.my_favourite_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // A logged-in user opens the favourites screen with the current group.
                            // Anyone else gets the login dialog tagged with the group and the
                            // list-screen tracking constant.
                            if (
                                    AccountCommon.IsLoggedIn(sContext)
                                    ) {
                                //MyFavourite Layout started here
                                final Intent newIntent = new Intent(sContext, MyFavouriteArticleActivity.class);
                                newIntent.putExtra("notification_group",notification_group);
                                sContext.startActivity(newIntent);

                                // Maps the group to an analytics category: 1 to ARTICLE, 3 to
                                // JOB_ALERTS, 2 to ANNOUNCEMENTS. Any other value sends no event.
                                // The bookmark, delete and open handlers below use the same
                                // mapping.
                                if (notification_group == 1) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.MY_FAVOURITE, null);
                                } else if (notification_group == 3) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.MY_FAVOURITE, null);
                                } else if (notification_group == 2) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.MY_FAVOURITE, null);
                                }

                            } else {
                                UICommon.showLoginDialog(sContext, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                            }


                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                });
            } else if (isMyFavourite || position > 0) {

                // Runs for every position in favourite mode, and otherwise for positions from 1
                // up. Each lookup goes through getItemPosition, so in header mode position 1 reads
                // rowitem index 0.
                holder.notification_layout.setVisibility(View.VISIBLE);

                String title = this.rowitem.get(getItemPosition(position)).getTitle();
                DebugHandler.Log("checkE1" + title);
                // Titles may carry HTML markup, so they are rendered through Html.fromHtml rather
                // than set as plain text.
                holder.txtTitle.setText(Html.fromHtml(title));

                // A null or empty description hides the text view, so only the title and the
                // footer show for that row.
                if (this.rowitem.get(getItemPosition(position)).getNotificationDescription() != null &&
                        !this.rowitem.get(getItemPosition(position)).getNotificationDescription().isEmpty()) {
                    holder.articleText.setVisibility(View.VISIBLE);
                    Spanned sp;
                    // The description is parsed twice. The first pass turns escaped entities into
                    // markup, for example "&lt;b&gt;x&lt;/b&gt;" into "<b>x</b>", and the second
                    // pass renders that markup, giving a bold x.
                    sp = Html.fromHtml(this.rowitem.get(getItemPosition(position)).getNotificationDescription());
                    holder.articleText.setText(Html.fromHtml(sp.toString()));

                } else {
                    holder.articleText.setVisibility(View.GONE);
                }

                // Count label: hidden at zero or below, singular string at exactly 1, plural
                // above. For example, total_likes 3 gives "3 " followed by the bookmarks string.
                if (this.rowitem.get(getItemPosition(position)).total_likes > 0) {
                    holder.likeComments.setVisibility(View.VISIBLE);
                    if (this.rowitem.get(getItemPosition(position)).total_likes == 1) {
                        String bookmarkCount = Html.fromHtml(this.rowitem.get(getItemPosition(position)).total_likes + "") + " " + sContext.getString(R.string.bookmark);
                        holder.likeComments.setText(bookmarkCount);
                    } else {
                        String bookmarkCount = Html.fromHtml(this.rowitem.get(getItemPosition(position)).total_likes + "") + " " + sContext.getString(R.string.bookmarks);
                        holder.likeComments.setText(bookmarkCount);
                    }
                } else {
                    holder.likeComments.setVisibility(View.GONE);
                }

                DebugHandler.Log("VALUE OF NOTIFICATION DATE TIMME:" + this.rowitem.get(getItemPosition(position)).getNotificationDtime());
                // The stored time is shown as whatever text NotificationsCommon.convertTime
                // returns.
                holder.txtDate.setText(NotificationsCommon.convertTime(this.rowitem.get(getItemPosition(position)).getNotificationDtime()));


                DebugHandler.Log("Value of is read status is:" + this.rowitem.get(getItemPosition(position)).getIs_read());

                // The singleton maps notification ids to bookmark states, where 0 means not
                // bookmarked and any other value means bookmarked. When an id is present, the map
                // wins over the row's own flag.
                NotificationsSingleton nsp = NotificationsSingleton.getInstance();

                //update cache for is like
                if(nsp.getBookmarkedStatusItemId().size() > 0 && nsp.getBookmarkedStatusItemId()
                        .containsKey(this.rowitem.get(getItemPosition(position)).getNotificationId())) {
                    // The row flag is also overwritten from the cache, so the like button set
                    // further down shows the same state as the bookmark icon.
                    if (nsp.getBookmarkedStatusItemId().get(this.rowitem.get(getItemPosition(position)).getNotificationId()) == 0) {
                        this.rowitem.get(getItemPosition(position)).setIs_already_liked(0);
                        holder.favourite.setImageResource(R.drawable.un_bookmarked);
                    } else {
                        holder.favourite.setImageResource(R.drawable.bookmark);
                        this.rowitem.get(getItemPosition(position)).setIs_already_liked(1);
                    }
                } else {
                    // With no cache entry, the row's own is_already_liked picks the icon.
                    if (this.rowitem.get(getItemPosition(position)).getIs_already_liked() == 0) {
                        holder.favourite.setImageResource(R.drawable.un_bookmarked);
                    } else {
                        holder.favourite.setImageResource(R.drawable.bookmark);
                    }
                }

                //is read logic for notification list view
                isRead = this.rowitem.get(getItemPosition(position)).getIs_read();
                // Only is_read equal to 1 uses the read colour. Any other value, including 0, uses
                // the unread colour for both title and text.
                if (isRead == 1) {
                    holder.articleText.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                    holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                } else {
                    holder.articleText.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                    holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.colorUnread));
                }

                // Sends the row's description, id and type to NavigationCommon. The row is looked
                // up when the click happens, using the position captured during this bind.
                holder.share_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationCommon.shareNotification(activity, rowitem.get(getItemPosition(position)).getNotificationDescription(),rowitem.get(getItemPosition(position)).getNotificationId() ,rowitem.get(getItemPosition(position)).getNotificationType());

                    }
                });

                //IMPLEMENTING LIKE LOGIC
                if (this.rowitem.get(getItemPosition(position)).getIs_already_liked() == 0) {
                    // The like button reads the same is_already_liked flag as the bookmark icon,
                    // so a bookmark toggle also changes how this button shows on the next bind.
                    holder.like_icon.setImageResource(R.drawable.unliked);
                    holder.cardLike_tv.setText(sContext.getString(R.string.like_btn));
                } else {
                    holder.like_icon.setImageResource(R.drawable.liked);
                    holder.cardLike_tv.setText(sContext.getString(R.string.liked));
                }

                // Bookmark toggle, open only to logged-in users. It updates the view and the row
                // at once, then persists the change through a BOOK_MARK_TASK.
                holder.favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (
                                AccountCommon.IsLoggedIn(sContext)
                                ) {
                            // Starts from the stored total. Removing a bookmark subtracts 1 with a
                            // floor of 0, and adding one adds 1. Example: total 1 and bookmarked
                            // gives 0, hides the label and sets is_liked 0. Total 0 and not
                            // bookmarked gives 1 and the text "1 " plus the singular string.
                            int val = rowitem.get(getItemPosition(position)).getTotalLikes();
                            int is_liked = 0;
                            if (rowitem.get(getItemPosition(position)).getIs_already_liked() == 1) {
                                val--;
                                if (val < 0) {
                                    val = 0;
                                }
                                holder.favourite.setImageDrawable(sContext.getResources().getDrawable(R.drawable.un_bookmarked));
                                is_liked = 0;
                            } else {
                                val++;
                                holder.favourite.setImageDrawable(sContext.getResources().getDrawable(R.drawable.bookmark));
                                is_liked = 1;
                            }
                            // Same label rules as in binding, applied to the new count so the row
                            // updates without a rebind.
                            if (val > 0) {
                                holder.likeComments.setVisibility(View.VISIBLE);
                                if (val == 1) {
                                    String bookmarkCount = val + " " +
                                            sContext.getString(R.string.bookmark);

                                    holder.likeComments.setText(Html.fromHtml(bookmarkCount));
                                } else {
                                    String bookmarkCount = val + " " +
                                            sContext.getString(R.string.bookmarks);

                                    holder.likeComments.setText(Html.fromHtml(bookmarkCount));
                                }
                            } else {
                                holder.likeComments.setVisibility(View.GONE);
                            }
                            // The row is updated before the task starts, so a rebind while the
                            // task runs already shows the new count and flag.
                            rowitem.get(getItemPosition(position)).setTotalLikes(val);
                            rowitem.get(getItemPosition(position)).setIs_already_liked(is_liked);

                            // Passes the new flag, id, list index and new count. The task stores
                            // them locally and, only when connected, sends them to the server.
                            NotificationTask n = new NotificationTask(is_liked,
                                    rowitem.get(getItemPosition(position)).getNotificationId(),
                                    getItemPosition(position), val, BOOK_MARK_TASK);
                            n.execute();

                            // Caches the new state by notification id, so later binds of this
                            // notification show it even if the row object is replaced.
                            NotificationsSingleton.getInstance()
                                    .getBookmarkedStatusItemId().put(rowitem.get(getItemPosition(position)).getNotificationId()
                                    , rowitem.get(getItemPosition(position)).getIs_already_liked());

                            if (notification_group == 1) {
                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ARTICLE);
                            } else if (notification_group == 3) {
                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.JOB_ALERTS);
                            } else if (notification_group == 2) {
                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ANNOUNCEMENTS);
                            }
                        } else {
                            // Not logged in: nothing changes and the login dialog is shown
                            // instead.
                            DebugHandler.Log("notification_group:" + notification_group);
                            UICommon.showLoginDialog(sContext, notification_group, "", 0, LoginConstants.NotificationListActivityTracking);
                        }
                    }
                });

                //IMPLEMENTING CLICK LISTENER
                holder.like_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The icon switches to liked at once. The task runs only when the row is
                        // not yet marked liked and a connection exists; otherwise it shows the
                        // no-internet dialog.
                        holder.like_icon.setImageResource(R.drawable.liked);
                        // An already-liked row starts no task, so repeated taps cannot like the
                        // same notification twice.
                        if (rowitem.get(getItemPosition(position)).getIs_already_liked() == 0) {
                            if (NetworkCommon.IsConnected(sContext) == true) {
                                // Uses the three-argument constructor, so the task's isLiked and
                                // totalLikes stay 0. onPostExecute later finds the row again by
                                // this id.
                                NotificationTask n = new NotificationTask(rowitem.get(getItemPosition(position)).notification_id, LIKE_NOTIFICATION_TASK, getItemPosition(position));
                                n.execute();
                            } else {
                                UICommon.ShowDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.no_internet_connection));

                            }
                        }

                    }

                });


             /*IMPLEMENTING LONG CLICK LISTENER */

                holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    // Asks for confirmation before deleting. Returning true consumes the long
                    // press, so the card's click listener does not also fire.
                    @Override
                    public boolean onLongClick(View v) {
                        DebugHandler.Log("Long Clicked");

                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(sContext);
                        builder.setTitle(sContext.getString(R.string.warning));
                        builder.setMessage(sContext.getString(R.string.delete_notification));
                        builder.setPositiveButton(sContext.getString(com.artifex.mupdfdemo.R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id goes into the shared array before the task runs, because
                                // doInBackground reads this field.
                                notification = new int[1];
                                notification[0] = rowitem.get(getItemPosition(position)).getNotificationId();
                                // The task is created and started before the row is removed, while
                                // the row can still be looked up by its index.
                                NotificationTask n = new NotificationTask(notification[0], DELETE_NOTIFICATION_TASK, getItemPosition(position));
                                n.execute();
                                DebugHandler.Log("position=" + getItemPosition(position));

                                // Removes the row and notifies the adapter. notifyDataSetChanged
                                // then rebinds every row, so listeners on later rows take up their
                                // shifted positions.
                                rowitem.remove(getItemPosition(position));
                                notifyItemRemoved(getItemPosition(position));
                                notifyDataSetChanged();

                                if (notification_group == 1) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.ARTICLE);
                                } else if (notification_group == 3) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.JOB_ALERTS);
                                } else if (notification_group == 2) {
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.UPDATE_DELETE, AnalyticsConstants.ANNOUNCEMENTS);
                                }

                                // Once the last row is gone, no_results shows the empty-favourites
                                // message. In header mode the header itself stays, since
                                // getItemCount still returns 1.
                                if (rowitem.size() == 0) {
                                    no_results.setVisibility(View.VISIBLE);
                                    no_results.setText(sContext.getString(R.string.no_favourite_article));
                                }
                            }
                        });

                        builder.setNegativeButton(sContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        return true;
                    }
                });

                ArrayList FounTag = new ArrayList<String>();

                // Tapping a card marks it read, opens the detail screen and records the read state
                // and the open event.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Rows with a description turn read at once. Rows without one turn read
                        // only when a connection exists, and otherwise keep their unread colours.
                        isRead = 1;
                        if (rowitem.get(getItemPosition(position)).getNotificationDescription() != null &&
                                !rowitem.get(getItemPosition(position)).getNotificationDescription().isEmpty()) {
                            rowitem.get(getItemPosition(position)).setIs_read(isRead);
                            holder.articleText.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                        } else {
                            if (NetworkCommon.IsConnected(sContext) == true) {
                                rowitem.get(getItemPosition(position)).setIs_read(isRead);
                                holder.articleText.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                                holder.txtTitle.setTextColor(sContext.getResources().getColor(R.color.lightTextRead));
                            }
                        }

                        // The detail screen gets the id, title, group, the whole list, the list
                        // index and the notifications source constant.
                        Intent intent = new Intent(sContext, NotificationDetailActivity.class);
                        intent.putExtra("notification_id", rowitem.get(getItemPosition(position)).getNotificationId());
                        intent.putExtra("notification_title", rowitem.get(getItemPosition(position)).getTitle());
                        intent.putExtra("notification_group", notification_group);
                        intent.putExtra("notification_list", rowitem);
                        intent.putExtra("notification_position", getItemPosition(position));
                        intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATIONS);

                        if (notification_group == 1) {

                        } else if (notification_group == 3) {

                        } else if (notification_group == 2) {

                        }
                        sContext.startActivity(intent);

                        // Read status is saved through NotificationsCommon after the detail screen
                        // is started.
                        NotificationsCommon.setReadStatusForArticle(sContext, rowitem.get(getItemPosition(position)).getNotificationId());

                        if (notification_group == 1) {
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.ARTICLE);
                        } else if (notification_group == 3) {
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.JOB_ALERTS);
                        } else if (notification_group == 2) {
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.UPDATE_OPEN, AnalyticsConstants.ANNOUNCEMENTS);

                        }
                    }
                });

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Turns a layout position into a rowitem index. In favourite mode the two are equal. In header
     * mode it subtracts 1, so 1 gives 0 and 0 gives -1, which only the header has and which the
     * row branch never reaches.
     */
    public int getItemPosition(int layoutPosition){
        if(isMyFavourite){
             return layoutPosition;
        }else{
            return layoutPosition -1;
        }
    }

    /**
     * Header mode adds one slot for the header. An empty list then still yields 1, so the header
     * always shows.
     */
    @Override
    public int getItemCount() {
        if(isMyFavourite){
            return rowitem.size();
        }else{
            return rowitem.size() + 1;
        }
    }

    /**
     * One background job per user action, chosen by taskType. The delete and like constructor
     * leaves isLiked and totalLikes at 0, and the bookmark constructor fills all five fields.
     */
    class NotificationTask extends AsyncTask<Void, Void, Void> {

        int taskType;
        int position;
        ProgressDialog progressDialog;
        RateResponseData rateResponse = null;
        /**
         * Fixed rating sent with every like.
         */
        int rating = 1;
        int notificationId;
        int isLiked;
        int totalLikes;


        /**
         * Used for delete and like. Stores the id, task code and list index.
         */
        public NotificationTask(int notificationId, int taskType, int position) {
            this.notificationId = notificationId;
            this.taskType = taskType;
            this.position = position;
        }

        /**
         * Used for bookmarks. Stores the new flag, id, list index, new count and the task code
         * given by the caller.
         */
        public NotificationTask(int is_liked, int notification_id, int position, int val,
                int BOOK_TASK) {


            this.totalLikes = val;
            this.notificationId = notification_id;
            this.position = position;
            this.isLiked =  is_liked;
            this.taskType = BOOK_TASK;

        }

        /**
         * Runs off the main thread. Each branch makes its own NotificationsCommon. Exceptions are
         * logged and the result is always null, so onPostExecute runs even after a failure.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The delete branch passes the shared notification array set by the confirm
                // dialog.
                if (taskType == DELETE_NOTIFICATION_TASK) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(sContext);
                    notificationsCommon.DeleteNotification(notification);

                }
                // Saves the like locally first, then sends a rating for the question id that
                // NotificationsCommon maps from the notification id, and keeps the response.
                if (taskType == LIKE_NOTIFICATION_TASK) {
                    NotificationsCommon notificationsCommon = new NotificationsCommon(sContext);
                    notificationsCommon.saveNotificationLikes(notificationId);
                    rateResponse = new SendToCommunityApi(sContext).rateQuestion(notificationsCommon.getQuestionId(notificationId), rating);
                }

                // The local update comes first so the stored state changes even offline. The
                // server call is made only when connected. The inner catch logs failures without
                // reaching the outer handler.
                if(taskType == BOOK_MARK_TASK){
                    try {

                        NotificationsCommon notificationsCommon = new NotificationsCommon(sContext);
                        notificationsCommon.updateNotificationLike(sContext, totalLikes, isLiked, notificationId);
                        if (NetworkCommon.IsConnected(sContext) == true) {
                            SendToNewApi n = new SendToNewApi(sContext);
                            n.ChangeLikeStatusNotification(notificationId, 7
                                    , isLiked, totalLikes);
                        }

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            } catch (Exception e) {
                DebugHandler.Log("checkE");
                DebugHandler.LogException(e);
            }
            return null;
        }


        /**
         * Only delete shows a progress dialog. It is indeterminate and ignores taps outside it.
         * The other task types run with no dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog = ProgressDialog.show(sContext, "Delete Notifications", "Deleting...", true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Runs on the main thread after doInBackground. Delete dismisses its dialog. Like locates
         * its row again and replaces it with an updated copy.
         */
        @Override
        protected void onPostExecute(Void result) {
            DebugHandler.Log("check3In");

            if (taskType == DELETE_NOTIFICATION_TASK) {
                progressDialog.dismiss();
            }
            if (taskType == LIKE_NOTIFICATION_TASK) {
                // Searches the list by notification id rather than using the stored index, because
                // rows may have been removed or replaced while the task ran. If the id is missing,
                // the method returns without changes.
                position = -1;
                for (int i = 0; i < rowitem.size(); i++) {
                    if (rowitem.get(i).getNotificationId() == notificationId) {
                        position = i;
                        break;
                    }
                }
                if (position < 0) {
                    return;
                }
                //isLiked true delete like else increase like
                if (rowitem.get(position).getIs_already_liked() == 1) {
                    // Builds a new row that copies every field except the count and the liked
                    // flag. For example, liked with 5 likes gives 4 and 0, and not liked with 5
                    // gives 6 and 1.
                    rowitem.set(position, new ArticlesListRowItem(rowitem.get(position).getNotificationId(), rowitem.get(position).getTitle(),
                            rowitem.get(position).getNotificationType(), rowitem.get(position).getIsFavourite(),
                            rowitem.get(position).getNotificationDtime(), rowitem.get(position).getNotificationStatus()
                            , rowitem.get(position).getNotificationDescription(), rowitem.get(position).getNotificationComment(), (rowitem.get(position).getTotalLikes() - 1), 0, rowitem.get(position).getIs_read()
                            , rowitem.get(position).getSubType()));  // create the new row item with decremented like value and change isliked
                    // notifyDataSetChanged rebinds every row, which also refreshes the like icon
                    // and label from the new row.
                    notifyItemChanged(position);
                    notifyDataSetChanged();
                } else {
                    rowitem.set(position, new ArticlesListRowItem(rowitem.get(position).getNotificationId(), rowitem.get(position).getTitle(),
                            rowitem.get(position).getNotificationType(), rowitem.get(position).getIsFavourite(),
                            rowitem.get(position).getNotificationDtime(), rowitem.get(position).getNotificationStatus()
                            , rowitem.get(position).getNotificationDescription(), rowitem.get(position).getNotificationComment(), (rowitem.get(position).getTotalLikes() + 1), 1, rowitem.get(position).getIs_read()
                            , rowitem.get(position).getSubType())); //create the new row item with incremented like value and change isliked
                    notifyItemChanged(position);
                    notifyDataSetChanged();
                }

            }
        }
    }
}
