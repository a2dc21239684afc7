/*
 * Adapts a list of notification rows to list views with date-grouped sticky headers, mixing plain
 * notification rows with cached native ad cards. getView picks a layout from getItemViewType,
 * reuses or inflates a view with its holder, then for notifications binds the title, relative
 * time, optional image, read styling and the share and bookmark buttons. getHeaderId turns each
 * row's date label into the midnight timestamp of that day, so rows of one day share a header, and
 * getHeaderView shows the label itself. Bookmark clicks sync the button tag, stored preferences,
 * the bookmark count and a background status update. updateResults swaps in a new row list and
 * redraws.
 */
package com.ixsano.modules.revamp.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.adNetwork.AdSyncCommon;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.expandableListView.StickyListHeadersAdapter;
import com.ixsano.view.rowitems.NewNotificationRowItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NonCAFragmentAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    public Context activity;
    public ArrayList<NewNotificationRowItem> rowItems;
    public String notificationListAdUnit;
    /**
     * Inflated ad views keyed by list position, so an ad row keeps the same view across scrolling
     * instead of being inflated again.
     */
    public Map<Integer, View> adViewMap;
    /**
     * Filter data handed in by the caller; it is only stored here.
     */
    public Map<Integer, AppliedFilterData> appliedFilterDataMap;
    private final boolean isFromBookmark;
    private int layoutResourceId;
    private boolean updateRowItem = false;
    private String notificationKey;
    /**
     * View type codes returned by getItemViewType and tested in getView to choose a layout and
     * holder.
     */
    private static final int TYPE_NOTIF = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_BOTTOM_BAR = 2;
    /**
     * Default preferences of the context, read in getView for the "user_type_ad" value that
     * decides whether ad views are cached.
     */
    private SharedPreferences sharedPreferences;


    public NonCAFragmentAdapter(boolean isFromBookmark, Context activity, int layoutResourceId,
                                ArrayList<NewNotificationRowItem> rowItems, Map<Integer, AppliedFilterData> appliedFilterDataMap,
                                String notificationListAdUnit, String notificationKey) {
        this.isFromBookmark = isFromBookmark;
        this.activity = activity;
        this.rowItems = rowItems;
        this.layoutResourceId = layoutResourceId;
        this.appliedFilterDataMap = appliedFilterDataMap;
        this.notificationListAdUnit = notificationListAdUnit;
        this.notificationKey = notificationKey;
        // Fetched once here so getView does not look up the preferences on every row.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        adViewMap = new HashMap<>();
    }


    @Override
    public int getCount() {

        // One list entry per row; ads are entries in rowItems, not extra positions.
        return (rowItems.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder itemRowHolder = null;

        BottomViewHolder bottomViewHolder;
        bottomViewHolder = null;

        try {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int viewType = getItemViewType(position);

            // Ad rows ignore the recycled convertView: they use the cached view for this position
            // or inflate a new one chosen by the row's character value.
            if (viewType == TYPE_AD) {
                if (!adViewMap.containsKey(position)) {
                    // _A selects the large card layout, _B the small white one, and any other
                    // value falls back to the small grey one.
                    if (rowItems.get(position).getCharacter().equals(AdSyncCommon._A)) {
                        convertView = inflater.inflate(R.layout.fb_native_ad_app_theme_home_card, null);
                        convertView.setTag(new AdViewHolder(convertView));
                    } else if (rowItems.get(position).getCharacter().equals(AdSyncCommon._B)) {
                        convertView = inflater.inflate(R.layout.fb_app_theme_home_card_small_white_bg, null);
                        convertView.setTag(new AdViewHolder(convertView));
                    } else {
                        convertView = inflater.inflate(R.layout.fb_app_theme_home_card_small_grey_bg, null);
                        convertView.setTag(new AdViewHolder(convertView));
                    }
                } else {
                    convertView = adViewMap.get(position);
                }

            } else if (viewType == TYPE_BOTTOM_BAR) {
                // Load-more rows keep their BottomViewHolder in the view tag so a recycled view
                // can be reused directly.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bottom_load_more_progress_bar, null);
                    bottomViewHolder = new BottomViewHolder(convertView);
                    convertView.setTag(bottomViewHolder);
                } else {
                    bottomViewHolder = (BottomViewHolder) convertView.getTag();
                }
            } else {

                if (convertView == null) {

                    // Notification rows use the layout id given to the constructor, with a
                    // ViewHolder cached in the tag to skip repeated findViewById calls.
                    convertView = inflater.inflate(layoutResourceId, null);
                    itemRowHolder = new ViewHolder(convertView);
                    convertView.setTag(itemRowHolder);
                } else {
                    itemRowHolder = (ViewHolder) convertView.getTag();

                }
            }

            String item = rowItems.get(position).title;
            if(viewType==TYPE_AD) {

                // An ad view is cached only when an ad unit is set and "user_type_ad" is above 1
                // (default 1), so with the default the ad layout is inflated anew on every call.
                if (!adViewMap.containsKey(position)) {

                    if (notificationListAdUnit != null && !notificationListAdUnit.isEmpty() && sharedPreferences.getInt("user_type_ad", 1) > 1) {

                        adViewMap.put(position, convertView);
                    }
                }

            } else if(viewType == TYPE_NOTIF && itemRowHolder != null) {
                itemRowHolder.subDesc.setVisibility(View.GONE);
                itemRowHolder.questionIndex.setVisibility(View.VISIBLE);
                itemRowHolder.desc.setText(Html.fromHtml(rowItems.get(position).title));
                // Time is shown relative to now, so it is recomputed at each bind rather than
                // stored.
                itemRowHolder.questionIndex.setText(DateTimeHelper.getRelativeTimeSpanString(activity, rowItems.get(position).notification_time, System.currentTimeMillis()));

                itemRowHolder.desc.setText(Html.fromHtml(rowItems.get(position).title));
                itemRowHolder.questionIndex.setText(DateTimeHelper.getRelativeTimeSpanString(activity, rowItems.get(position).notification_time, System.currentTimeMillis()));

                // The image is loaded only for a non-empty name, appended to the CDN base and
                // "images/upload/"; the placeholder shows while loading and the view is hidden if
                // loading fails.
                if (rowItems.get(position).getNotificationImage() != null && !rowItems.get(position).getNotificationImage().isEmpty() && !rowItems.get(position).getNotificationImage().equalsIgnoreCase("")) {

                    final ViewHolder imageHolder = itemRowHolder;
                    imageHolder.image.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(AppConstants.getDownloadCdnUrl() + "images/upload/" + rowItems.get(position).getNotificationImage()).placeholder(R.drawable.product_page_placeholder).error(R.drawable.product_page_placeholder).
                            into(itemRowHolder.image, new Callback() {
                                @Override
                                public void onSuccess() {

                                    imageHolder.image.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onError() {
                                    imageHolder.image.setVisibility(View.GONE);
                                }
                            });
                } else {
                    // Cancelling the pending request and clearing the drawable stops an image from
                    // a recycled row's earlier item landing in this row.
                    Picasso.with(activity).cancelRequest(itemRowHolder.image);
                    itemRowHolder.image.setImageDrawable(null);
                    itemRowHolder.image.setVisibility(View.GONE);
                }

                // A stored bookmark value other than -1 wins over the row's own flag and is copied
                // into the row, so later binds and the click handler start from it.
                if (OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) != -1) {
                    new DynamicCardsUtils(activity).changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id), itemRowHolder.bookmarkButton);
                    rowItems.get(position).isBookmarked = OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id);
                } else {
                    new DynamicCardsUtils(activity).changeBookmarkStatus(rowItems.get(position).isBookmarked, itemRowHolder.bookmarkButton);
                }

                // A row is drawn as read in grey, normal weight when its id equals the first entry
                // of the read list or its is_read flag is 1; otherwise it is bold in the primary
                // text colour.
                if (NotificationsSingleton.getInstance().getReadNotificationList() != null && NotificationsSingleton.getInstance().getReadNotificationList().size() > 0 && NotificationsSingleton.getInstance().getReadNotificationList().get(0).intValue() == rowItems.get(position).getNotification_id()) {
                    itemRowHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                    itemRowHolder.desc.setTypeface(Typeface.DEFAULT);

                } else if (rowItems.get(position).getIs_read() == 1) {
                    itemRowHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                    itemRowHolder.desc.setTypeface(Typeface.DEFAULT);

                } else {
                    itemRowHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.primaryTextColor));
                    itemRowHolder.desc.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // The listener captures position, so it shares the row at that position when
                // clicked; the cast depends on which activity hosts the list.
                itemRowHolder.shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (activity instanceof NewNotificationActivity) {
                            NavigationCommon.shareNotification((NewNotificationActivity) activity, rowItems.get(position).title, rowItems.get(position).notification_id, rowItems.get(position).notification_type);
                        } else if (activity instanceof SeparateNotificationActivity) {
                            NavigationCommon.shareNotification((SeparateNotificationActivity) activity, rowItems.get(position).title, rowItems.get(position).notification_id, rowItems.get(position).notification_type);
                        }
                        try {
                            // Analytics failures are caught so sharing is not affected.
                            AnalyticsManager.sendAnalyticsEvent(activity, "Daily Content", "Share", "Notification | " + notificationKey);
                        } catch (Exception exception) {
                        }
                    }
                });

                // The button tag holds the current 0 or 1 bookmark state that the click handler
                // toggles.
                itemRowHolder.bookmarkButton.setTag(rowItems.get(position).getIsBookmarked());
                ClicksSingleton.getInstance().setBookmarkTV(rowItems.get(position).getNotification_id(), itemRowHolder.bookmarkButton);
                final ViewHolder holderCopy = itemRowHolder;

                itemRowHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AccountCommon.IsLoggedIn(activity)) {
                            int actualBootmarkValue;
                            // Toggle from the tag: 1 becomes 0 and anything else becomes 1.
                            if (Integer.parseInt(holderCopy.bookmarkButton.getTag().toString()) == 1)
                                actualBootmarkValue = 0;
                            else
                                actualBootmarkValue = 1;
                            int isBookmarked = actualBootmarkValue;

                            // The tag and button look are updated before the stored value is
                            // checked, so the UI changes even when nothing else runs.
                            holderCopy.bookmarkButton.setTag(isBookmarked);
                            if (activity instanceof NewNotificationActivity)
                                ((NewNotificationActivity) activity).invalidateOptionsMenu();
                            else if (activity instanceof SeparateNotificationActivity)
                                ((SeparateNotificationActivity) activity).invalidateOptionsMenu();

                            new DynamicCardsUtils(activity).changeBookmarkStatus(isBookmarked, holderCopy.bookmarkButton);

                            // When a stored value exists and already equals the new state, the
                            // click stops here and the count and background update are skipped,
                            // which keeps the count from shifting twice for one state.
                            if ((OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) != -1) && (OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) == isBookmarked))
                                return;

                            OTPreferenceManager.instance().setNotificationBookmark(rowItems.get(position).notification_id, isBookmarked);

                            if (isBookmarked == 1) {
                                AdParamsLocal adParamsLocal = new AdParamsLocal();
                                adParamsLocal.init(2);
                                // Bookmarking adds 1 to the stored bookmark count and
                                // unbookmarking subtracts 1.
                                OTPreferenceManager.instance().setBookmarkItemCount(true, 1, activity);
                            } else {
                                OTPreferenceManager.instance().setBookmarkItemCount(true, -1, activity);
                            }
                            new DynamicCardsUtils(activity).new ChangeLikeStatus(isBookmarked, rowItems.get(position).notification_id, 7).start();

                            try {
                                AnalyticsManager.sendAnalyticsEvent(activity, "Daily Content", "Bookmark", "Notification | " + notificationKey);
                            } catch (Exception exception) {
                            }
                            ClicksSingleton.getInstance().handleBookmarkTV(rowItems.get(position).notification_id, holderCopy.bookmarkButton);

                        } else {
                            // Logged-out users get a login prompt and the bookmark state is left
                            // unchanged.
                            UICommon.showSnackBarForLogin(activity, holderCopy.bookmarkButton);
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
        // Exceptions anywhere above are swallowed, so this returns whatever view had been set when
        // binding stopped.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields TYPE_NOTIF; otherwise the row's isAd flag picks TYPE_AD.
        if(rowItems!=null && rowItems.size()>0) {
            if (rowItems.get(position).isAd())
                return TYPE_AD;
        }
        return TYPE_NOTIF;
    }


    @Override
    @SuppressWarnings("unused")
    public Object getItem(int position) {
        try {
            // Out-of-range positions throw inside the try and fall through to return 0.
            if (rowItems != null)
                return rowItems.get(position);

        } catch (Exception ignored) {
        }
        return 0;
    }

    public int getItemPosition(int position) {
        return position - 1;
    }

    @Override
    @SuppressWarnings("unused")
    public long getItemId(int position) {
        // For an in-range position this is the index of the first equal row; when getItem returns
        // 0, no row matches and the id is -1.
        return rowItems.indexOf(getItem(position));
    }

    @Override
    @SuppressWarnings("unused")
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        try {

            HeaderViewHolder holder;
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_view_header, parent, false);
                holder = new HeaderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // Headers show the row's date label text as is, for example "Today" or a date string.
            String headerQuestionCount = "" + rowItems.get(position).getDateModified();
            holder.headerText.setText(headerQuestionCount);
        } catch (Exception ignored) {
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        try {
            String formattedDate;
            long formattedTimeStamp = 0;
            // "Today" and "Yesterday" labels are compared with the localized strings, ignoring
            // case, and replaced by the matching date in "dd MMM,yy" form, so they group with rows
            // carrying that date written out.
            if(rowItems.get(position).getDateModified().equalsIgnoreCase(activity.getString(R.string.today))){

                long timeStamp = new Date().getTime();
                formattedDate = DateTimeHelper.getFormattedDateFromTimestamp(timeStamp, "dd MMM,yy");

            } else if(rowItems.get(position).getDateModified().equalsIgnoreCase(activity.getString(R.string.yesterday))){

                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, -1);
                long date = calendar.getTime().getTime();
                formattedDate = DateTimeHelper.getFormattedDateFromTimestamp(date, "dd MMM,yy");

            } else{
                formattedDate = rowItems.get(position).getDateModified();

            }

            // Formatting and then parsing with "dd MMM,yy" drops the time of day, so every row of
            // one calendar day gets the same midnight timestamp and thus one header id.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM,yy", Locale.ENGLISH);

            try {
                Date date = format.parse(formattedDate);
                formattedTimeStamp = date.getTime();
            } catch (ParseException | java.text.ParseException ignored) {
            }

            return formattedTimeStamp;
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Replaces the list reference instead of copying it, so later changes to the caller's list
     * show up here too.
     */
    public void updateResults(ArrayList<NewNotificationRowItem> rowItems) {
        this.rowItems = rowItems;
        notifyDataSetChanged();
        updateRowItem = true;
    }

    /**
     * Caches the notification row's subviews; the load-more fields are also looked up from this
     * layout.
     */
    public class ViewHolder {
        public ImageView image;
        public TextView desc;
        public TextView subDesc;
        public TextView questionIndex;
        public TextView shareButton;

        public TextView bookmarkButton;

        public TextView txtLoadMore;
        public ProgressBar progressLoadMore;

        public ViewHolder(View row) {
            image = row.findViewById(R.id.img_dc);
            desc = row.findViewById(R.id.desc_dc);
            subDesc = row.findViewById(R.id.sub_desc_dc);
            questionIndex = row.findViewById(R.id.txt_question_index);

            shareButton = row.findViewById(R.id.share_dc);
            bookmarkButton = row.findViewById(R.id.bookmark_dc);

            txtLoadMore = row.findViewById(R.id.bottomProgressBarTxt);
            progressLoadMore = row.findViewById(R.id.bottomProgressBar);
        }
    }

    /**
     * Tag object marking a view as an ad card; it only keeps the view.
     */
    public class AdViewHolder {
        public View view;

        public AdViewHolder(View view) {
            this.view = view;
        }
    }

    /**
     * Holds the header's text view so recycled header views skip the lookup.
     */
    public class HeaderViewHolder {

        public TextView headerText;

        public HeaderViewHolder(View headerView) {
            headerText = headerView.findViewById(R.id.header_text);
        }
    }

    public class BottomViewHolder {
        public View view;

        public BottomViewHolder(View view) {
            this.view = view;
        }
    }

}
