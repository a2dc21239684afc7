/*
 * Shows notification rows with an HTML title, a converted time, share and bookmark buttons in a
 * RecyclerView. The adapter has two modes. With isMyFavourite true it shows only the items. With
 * it false it adds a header row at position 0 whose button opens MyFavouriteArticleActivity, and
 * getItemPosition shifts each adapter position down by one to find the list index. A bookmark tap
 * toggles the like state inside the row item, swaps the icon and starts a ChangeLikeStatus with
 * the new state. A card tap opens NotificationWebViewActivity with the whole list and the row's
 * index. Analytics events are tagged by notification_group.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.notification.MyFavouriteArticleActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NotificationsCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.rowitems.ArticlesListRowItem;

import java.util.ArrayList;
import java.util.Objects;

public class FavArticlesListViewAdapter extends RecyclerView.Adapter<FavArticlesListViewAdapter.ViewHolder> {

    private Context sContext;
    private ArrayList<ArticlesListRowItem> rowitem;
    public Activity activity;
    public boolean firstTimeItemSelected = true;
    private LinearLayout no_results;
    private boolean isMyFavourite = true;
    /**
     * Values 1, 2 and 3 select the analytics category (article, announcements, job alerts). Any
     * other value sends no event. The value is also passed to the activities launched from here.
     */
    private int notification_group;
    private int[] notification;

    private int DELETE_NOTIFICATION_TASK = 1, LIKE_NOTIFICATION_TASK = 2 , BOOK_MARK_TASK = 3;

    /**
     * The header type is only returned for position 0 when isMyFavourite is false.
     */
    private int TYPE_HEADER = 0, TYPE_ITEM = 1;

    /**
     * Shared across all holders. It starts true, and the first header bind sets it false.
     */
    private boolean header=true;
    /**
     * Overwritten on every item bind, so it holds the is_read value of the last row bound.
     */
    private int isRead = 0;

    public FavArticlesListViewAdapter(Activity context, ArrayList<ArticlesListRowItem> rowitem, LinearLayout no_results, boolean isMyFavourite, int notification_group) {
        this.rowitem = rowitem;
        this.sContext = context;
        activity = context;
        String test = Objects.toString(this.sContext);
        this.no_results = no_results;
        this.isMyFavourite = isMyFavourite;
        this.notification_group = notification_group;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView image;
        public TextView my_favourite_filter;
        public TextView favourite, share_layout, articleText;
        public RelativeLayout cardView;

        public ViewHolder(View v) {
            super(v);

            // Which views are looked up depends on the header flag at construction time, not on
            // the view type. In non-favourite mode, holders built while header is still true get
            // only the filter view, so their item fields stay null.
            if(!header || isMyFavourite) {
                image = (ImageView) v.findViewById(R.id.img_dc);
                txtTitle = (TextView) v.findViewById(R.id.desc_dc);
                articleText = (TextView) v.findViewById(R.id.sub_desc_dc);
                share_layout = (TextView) v.findViewById(R.id.share_dc);
                favourite = (TextView) v.findViewById(R.id.bookmark_dc);
                cardView = (RelativeLayout) v.findViewById(R.id.dc_lyt);
            }
            else
                my_favourite_filter = (TextView) v.findViewById(R.id.my_favourite_filter);
        }

    }

    @Override
    public int getItemViewType(int position){
        if(position == 0 && !isMyFavourite) {
            return TYPE_HEADER;
        }
        else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // With 5 items: favourite mode reports 5 rows, and the other mode reports 6 because of the
        // header row.
        if (isMyFavourite)
            return rowitem.size();
        else
            return rowitem.size() + 1;
    }

    /**
     * Maps an adapter position to a list index. In non-favourite mode, position 3 gives index 2.
     */
    public int getItemPosition(int position) {
        if (isMyFavourite)
            return position;
        else
            return position - 1;
    }

    @Override
    public FavArticlesListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The header row uses home_top_article. Every other row uses the card layout.
        if(viewType == TYPE_HEADER && !isMyFavourite) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_article, parent, false);
        }
        else{
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_card_multivalue_item, parent, false);
        }
        FavArticlesListViewAdapter.ViewHolder holder = new FavArticlesListViewAdapter.ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final FavArticlesListViewAdapter.ViewHolder holder, final int position) {

        // Any exception while binding is caught and logged, and an item row that throws is
        // cleared so it does not keep content or listeners from a previous item.
        try {

            // This branch runs only once, because header is cleared on entry. Later binds go to
            // the item branch, where position 0 is skipped by the guard below.
            if(header && !isMyFavourite){

                header = false;

                // Opens the favourites screen for this group and logs a group-specific event. Any
                // exception in the handler is ignored.
                holder.my_favourite_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent i1 = new Intent(sContext, MyFavouriteArticleActivity.class);
                            i1.putExtra("notification_group" , notification_group);
                            sContext.startActivity(i1);

                            if (notification_group == 1) {

                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.MY_FAVOURITE, null);

                            } else if (notification_group == 3) {

                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.MY_FAVOURITE, null);

                            } else if (notification_group == 2) {

                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.MY_FAVOURITE, null);

                            }

                        }catch (Exception e){

                        }

                    }
                });

            }else {

                // Skips position 0 in non-favourite mode, because that row is the header and has
                // no item views.
                if(isMyFavourite || position >0) {

                    String notification_title = rowitem.get(getItemPosition(position)).getTitle();

                    holder.txtTitle.setText(Html.fromHtml(notification_title));

                    rowitem.get(getItemPosition(position)).getNotificationDtime();

                    // The stored time value is formatted for display by
                    // NotificationsCommon.convertTime.
                    holder.articleText.setText(NotificationsCommon.convertTime(rowitem.get(getItemPosition(position)).getNotificationDtime()));

                    Integer is_read = rowitem.get(getItemPosition(position)).getIs_read();

                    isRead = rowitem.get(getItemPosition(position)).getIs_read();

                    holder.share_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            NavigationCommon.shareNotification(activity, rowitem.get(getItemPosition(position)).getNotificationDescription(),
                                    rowitem.get(getItemPosition(position)).getNotificationId(),
                                    rowitem.get(getItemPosition(position)).getNotificationType());

                        }
                    });


                    // An is_already_liked value of exactly 1 shows the orange bookmark. Any other
                    // value shows the plain one.
                    if(rowitem.get(getItemPosition(position)).getIs_already_liked() == 1){

                        holder.favourite.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.bookmarkorange), null, null, null);

                    }
                    else {

                        holder.favourite.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.bookmark), null, null, null);

                    }


                    holder.favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only logged-in users can toggle the bookmark. Others get a login
                            // snackbar anchored on the button.
                            if (AccountCommon.IsLoggedIn(sContext)) {
                                int oldTotalLiked = rowitem.get(getItemPosition(position)).getTotalLikes();
                                int newTotalLiked = 0;
                                int newAlreadyLiked = 0;

                                // Toggle rule: unliking decrements the total but clamps at 0, so a
                                // total of 0 stays 0. Liking increments it, so 4 becomes 5.
                                if (rowitem.get(getItemPosition(position)).getIs_already_liked() == 1) {
                                    newTotalLiked = oldTotalLiked - 1;
                                    if (newTotalLiked < 0)
                                        newTotalLiked = 0;

                                    newAlreadyLiked = 0;
                                    holder.favourite.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.bookmark), null, null, null);
                                } else {
                                    newTotalLiked = oldTotalLiked + 1;

                                    newAlreadyLiked = 1;
                                    holder.favourite.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.bookmarkorange), null, null, null);
                                    // Runs only when a bookmark is added, not when it is removed.
                                    new AdParamsLocal().init(2);
                                }

                                // The row item is updated before the server call is started, so a
                                // later rebind of this row shows the new state even before that
                                // call finishes.
                                rowitem.get(getItemPosition(position)).setTotalLikes(newTotalLiked);
                                rowitem.get(getItemPosition(position)).setIs_already_liked(newAlreadyLiked);

                                // Started with the new like state, this row's notification id and
                                // the value 7.
                                DynamicCardsUtils.ChangeLikeStatus likeNotificationTask = new DynamicCardsUtils(sContext).new ChangeLikeStatus(newAlreadyLiked, rowitem.get(getItemPosition(position)).getNotificationId(), 7);
                                likeNotificationTask.start();

                                if (notification_group == 1) {

                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ARTICLE, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ARTICLE);

                                } else if (notification_group == 3) {

                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.JOB_ALERTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.JOB_ALERTS);

                                } else if (notification_group == 2) {

                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.ANNOUNCEMENTS, AnalyticsConstants.BOOKMARK, AnalyticsConstants.ANNOUNCEMENTS);

                                }
                            } else {
                                //Add snackbar here
                                UICommon.showSnackBarForLogin(sContext, holder.favourite);
                            }
                        }
                    });
                    ArrayList<Integer> articleName = new ArrayList<>();

                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the list index from getItemPosition, not the adapter
                            // position, together with the whole list, so the opened screen can
                            // find this row within the list.
                            Intent i = new Intent(sContext, NotificationWebViewActivity.class);
                            i.putExtra("notification_id", rowitem.get(getItemPosition(position)).getNotificationId());
                            i.putExtra("notification_title", rowitem.get(getItemPosition(position)).getTitle());
                            i.putExtra("notification_group", notification_group);
                            i.putExtra("notification_list", rowitem);
                            i.putExtra("notification_position", getItemPosition(position));
                            sContext.startActivity(i);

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
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
            // A null title means this holder never looked up its item views, so there is nothing
            // to clear.
            if (holder.txtTitle != null) {
                holder.txtTitle.setText("");
                holder.articleText.setText("");
                holder.share_layout.setOnClickListener(null);
                holder.favourite.setOnClickListener(null);
                holder.cardView.setOnClickListener(null);
            }
        }

    }


}
