/*
 * Binds a list of notification rows to a RecyclerView and chooses one of two item layouts from
 * each row's display type. Each row shows its title, relative time, logo image, bookmark state and
 * a read or unread title colour. Share and bookmark buttons get new click handlers on every bind.
 * A row tap goes through NotifItemClickListener, which calls sendToRunActivity to open
 * NotificationWebViewActivity and then marks the row read on a separate thread. Binding keeps
 * bookmark state in step across OTPreferenceManager (where -1 means no stored value), the row's
 * isBookmarked field and the button's tag. refreshList swaps in a new list, while updateResults
 * merges new rows into the current one without repeats.
 */
package com.ixsano.modules.revamp.notification;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NotificationsSingleton;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.NewNotificationRowItem;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NonCAFragmentAdapterForNews extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private boolean updateRowItem = false;
    public Context activity;
    public ArrayList<NewNotificationRowItem> rowItems;
    public Map<Integer, AppliedFilterData> appliedFilterDataMap;
    /**
     * Used as the suffix of analytics labels and sent to the detail screen as "key". It is
     * package-private so NotifItemClickListener can read it.
     */
    String notificationKey;
    public String notificationListAdUnit;
    public Map<Integer, View> adViewMap;
    public String notificationTitle;
    public String notificationType;
    public String notificationDetailAdUnit;
    public boolean isRecommendationAvailable;
    public String notificationSubType;
    public String templateType;
    private final boolean isFromBookmark;
    public int isPlayable;


    /**
     * Values returned by getItemViewType. onCreateViewHolder compares viewType with the literal 0,
     * so the default layout depends on ViewTypeDefault staying 0, and any other value inflates the
     * digest layout.
     */
    private static final int ViewTypeDefault = 0;
    private static final int ViewTypeDnd = 1;

    public NonCAFragmentAdapterForNews(boolean isFromBookmark, Context activity,
                                       ArrayList<NewNotificationRowItem> rowItems, Map<Integer, AppliedFilterData> appliedFilterDataMap,
                                       String notificationListAdUnit, String notificationKey, String notificationTitle,
                                       String notificationType, String notificationSubType, String notificationDetailAdUnit,
                                       boolean isRecommendationAvailable, String templateType, int isPlayable) {
        this.isFromBookmark = isFromBookmark;
        this.activity = activity;
        this.isPlayable = isPlayable;
        this.templateType = templateType;
        this.rowItems = rowItems;
        this.appliedFilterDataMap = appliedFilterDataMap;
        this.notificationListAdUnit = notificationListAdUnit;
        this.notificationKey = notificationKey;
        adViewMap = new HashMap<>();
        this.notificationTitle = notificationTitle;
        this.notificationType = notificationType;
        this.notificationSubType = notificationSubType;
        this.notificationDetailAdUnit = notificationDetailAdUnit;
        this.isRecommendationAvailable = isRecommendationAvailable;
    }

    /**
     * Builds the detail-screen intent from the row at position plus the adapter-wide settings
     * given to the constructor, including the position itself. Any exception, such as an
     * out-of-range position, is swallowed, so the tap simply opens nothing.
     */
    final void sendToRunActivity(int position) {
        try {
            Intent intent = new Intent(activity, NotificationWebViewActivity.class);
            intent.putExtra("notification_id", this.rowItems.get(position).getNotification_id());
            intent.putExtra("notification_title", this.rowItems.get(position).getTitle());
            intent.putExtra("notification_position", position);
            intent.putExtra("enable_swipe", true);
            intent.putExtra("key", notificationKey);
            intent.putExtra("notification_type", notificationType);
            intent.putExtra("subtype", notificationSubType);
            intent.putExtra("notification_source", AnalyticsConstants.Notification_SOURCE_NOTIFICATIONS);
            intent.putExtra("notification_key_name", notificationTitle);
            intent.putExtra("bucketType", templateType);
            intent.putExtra("isPlayable", isPlayable);
            intent.putExtra("notifDetailAdUnitId", notificationDetailAdUnit);
            intent.putExtra("is_recommendation_available", isRecommendationAvailable);
            activity.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public AdViewHolder(View v) {
            super(v);
            this.view = v;

        }
    }

    /**
     * Shared by both layouts. findViewById returns null for an id the inflated layout lacks.
     * Binding uses only image, desc, subDesc, notificationTime, the share and bookmark buttons and
     * notifItemLyt.
     */
    public class NotifViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView desc;
        public TextView subDesc;
        public TextView notificationTime;
        public TextView shareButton;
        public TextView bookmarkButton;
        public RelativeLayout notifItemLyt;
        public TextView txtLoadMore;
        public android.widget.ProgressBar progressLoadMore;


        public NotifViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.img_dc);
            this.desc = view.findViewById(R.id.desc_dc);
            this.subDesc = view.findViewById(R.id.sub_desc_dc);
            this.notificationTime = view.findViewById(R.id.txt_question_index);
            this.shareButton = view.findViewById(R.id.share_dc);
            this.bookmarkButton = view.findViewById(R.id.bookmark_dc);
            this.notifItemLyt = view.findViewById(R.id.notifItemLyt);
            this.txtLoadMore = (TextView) view.findViewById(R.id.bottomProgressBarTxt);
            this.progressLoadMore = (android.widget.ProgressBar) view.findViewById(R.id.bottomProgressBar);

        }

    }

    /**
     * Throws if rowItems is null, since the constructor and refreshList store the list as given
     * with no null check.
     */
    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (rowItems.get(position).getDisplay_type() == 1)
            return ViewTypeDnd;
        else {
            return ViewTypeDefault;
        }
    }

    /**
     * All binding runs inside one try whose exceptions are ignored, so a failure partway leaves
     * the holder partly showing the row it displayed before. subDesc is hidden and the time is
     * shown for every row, before the position check.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            final NotifViewHolder notifHolder = (NotifViewHolder) holder;
            notifHolder.subDesc.setVisibility(View.GONE);

            notifHolder.notificationTime.setVisibility(View.VISIBLE);

            // A row that fails this check keeps the text, image, colours and listeners of whatever
            // row the recycled holder last displayed.
            if (position >= 0 && rowItems.size() >= position) {
                notifHolder.desc.setText(Html.fromHtml(rowItems.get(position).title));
                // The time is shown relative to now.
                notifHolder.notificationTime.setText(DateTimeHelper.getRelativeTimeSpanString(activity, rowItems.get(position).notification_time, System.currentTimeMillis()));
                notifHolder.desc.setText(Html.fromHtml(rowItems.get(position).title));

                // A null or empty logo name skips Picasso and shows the placeholder directly.
                // Otherwise the image is fetched from the CDN base URL under images/notification/,
                // with the same placeholder shown while loading and on error.
                if (rowItems.get(position).getNotification_short_logo() != null && !rowItems.get(position).getNotification_short_logo().isEmpty()
                        && !rowItems.get(position).getNotification_short_logo().equalsIgnoreCase("")) {
                    Picasso.with(activity).load(AppConstants.getDownloadCdnUrl() + "images/notification/" +
                                    rowItems.get(position).getNotification_short_logo()).placeholder(R.drawable.new_placeholder)
                            .error(R.drawable.new_placeholder).into(notifHolder.image, new Callback() {

                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }


                    });
                } else {
                    notifHolder.image.setImageResource(R.drawable.new_placeholder);
                }


                // A stored preference value (anything but -1) overrides the row's own flag and is
                // copied into isBookmarked, so the button tag set below and later binds use the
                // persisted state. With no stored value, the row's flag from the data is shown.
                if (OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) != -1) {
                    new DynamicCardsUtils(activity).changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id),
                            notifHolder.bookmarkButton);
                    rowItems.get(position).isBookmarked = OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id);
                } else {
                    new DynamicCardsUtils(activity).changeBookmarkStatus(rowItems.get(position).isBookmarked,
                            notifHolder.bookmarkButton);
                }
                // Title colour precedence: the id held first in the singleton's read list (set by
                // MarkNotifReadRunnable for the last opened row) turns grey, then any row with
                // is_read 1 turns grey. Otherwise an unread row is white in the digest layout
                // (display_type 1) and uses the primary text colour in the default layout.
                if (NotificationsSingleton.getInstance().getReadNotificationList() != null && NotificationsSingleton.getInstance().getReadNotificationList().size() > 0
                        && NotificationsSingleton.getInstance().getReadNotificationList().get(0).intValue() == rowItems.get(position).getNotification_id()) {
                    notifHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                } else {
                    if (rowItems.get(position).getIs_read() == 1) {
                        notifHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.grey_shade_20));
                    } else {
                        if (rowItems.get(position).getDisplay_type() == 1) {
                            notifHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            notifHolder.desc.setTextColor(ContextCompat.getColor(activity, R.color.primaryTextColor));
                        }
                    }
                }

                // The listener captures the position from bind time. It calls shareNotification
                // only when the context is one of the two notification activities, while the
                // analytics event is sent in either case with failures ignored.
                notifHolder.shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (activity instanceof NewNotificationActivity) {
                            NavigationCommon.shareNotification(((NewNotificationActivity) activity), rowItems.get(position).title, rowItems.get(position).notification_id, rowItems.get(position).notification_type);
                        } else if (activity instanceof SeparateNotificationActivity) {
                            NavigationCommon.shareNotification(((SeparateNotificationActivity) activity), rowItems.get(position).title, rowItems.get(position).notification_id, rowItems.get(position).notification_type);
                        }

                        try {
                            AnalyticsManager.sendAnalyticsEvent(activity, "Daily Content", "Share", "Notification" + " | " + notificationKey);
                        } catch (Exception ignored) {
                        }
                    }
                });

                // The tag holds the bookmark state that the click handler toggles. It is reset on
                // every bind so a recycled button starts from this row's state. The button is also
                // registered with ClicksSingleton under the notification id.
                notifHolder.bookmarkButton.setTag(rowItems.get(position).getIsBookmarked());
                ClicksSingleton.getInstance().setBookmarkTV(rowItems.get(position).getNotification_id(), notifHolder.bookmarkButton);

                notifHolder.bookmarkButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in only sees a login snackbar, and nothing in
                        // the tag, preferences or counts changes.
                        if (AccountCommon.IsLoggedIn(activity))
                        {
                            // toggle the bookmark state stored in the button tag
                            int currentStatus;
                            // A tag of 1 becomes 0, and any other value, such as 0, becomes 1. The
                            // new value is written back as the tag before anything else uses it.
                            if (Integer.parseInt(notifHolder.bookmarkButton.getTag().toString()) == 1) {
                                currentStatus = 0;
                            } else {
                                currentStatus = 1;
                            }
                            notifHolder.bookmarkButton.setTag(currentStatus);
                            // The host activity rebuilds its options menu after the toggle. Hosts
                            // of other types are skipped.
                            if (activity instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) activity).invalidateOptionsMenu();
                            } else if (activity instanceof SeparateNotificationActivity) {
                                ((SeparateNotificationActivity) activity).invalidateOptionsMenu();
                            }

                            new DynamicCardsUtils(activity).changeBookmarkStatus(currentStatus, notifHolder.bookmarkButton);
                            // The preference, the bookmark count, the server call and the
                            // analytics event run only when no value is stored (-1) or the stored
                            // value differs from the new status. For example, stored 1 and new 1
                            // changes nothing, while stored 0 and new 1 saves 1 and adds one to
                            // the count.
                            if (OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) == -1 || OTPreferenceManager.instance().isNotificationBookmarked(rowItems.get(position).notification_id) != currentStatus) {
                                OTPreferenceManager.instance().setNotificationBookmark(rowItems.get(position).notification_id, currentStatus);
                                if (currentStatus == 1) {
                                    new AdParamsLocal().init(2);
                                    OTPreferenceManager.instance().setBookmarkItemCount(true, 1, activity);
                                } else {
                                    OTPreferenceManager.instance().setBookmarkItemCount(true, -1, activity);
                                }
                                new DynamicCardsUtils(activity).new ChangeLikeStatus(currentStatus, rowItems.get(position).notification_id, 7).start();
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(activity, "Daily Content", "Bookmark", "Notification" + " | " + notificationKey);
                                } catch (Exception ignored) {
                                }
                                ClicksSingleton.getInstance().handleBookmarkTV(rowItems.get(position).notification_id, notifHolder.bookmarkButton);
                            }
                        } else {
                            UICommon.showSnackBarForLogin(activity, notifHolder.bookmarkButton);
                        }
                    }
                });

                // The tap listener keeps this adapter and the position from bind time, and reads
                // the row from rowItems only when it is clicked.
                notifHolder.notifItemLyt.setOnClickListener(new NotifItemClickListener(NonCAFragmentAdapterForNews.this, position));
            }
        } catch (Exception ignored) {
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 (ViewTypeDefault) inflates the default item layout; any other value inflates
        // the digest layout. If inflation throws, the method returns null.
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cellLayout;
            if (viewType == 0) {
                cellLayout = inflater.inflate(R.layout.new_notif_item_layout, null);
            } else {
                cellLayout = inflater.inflate(R.layout.digest_notif_item_layout, null);
            }
            return new NotifViewHolder(cellLayout);

        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it, and the
     * clear and addAll in updateResults, act on that same list object.
     */
    public void refreshList(ArrayList<NewNotificationRowItem> displayNotificationCardsList) {
        this.rowItems = displayNotificationCardsList;
        // Notify RecyclerView that data has changed
        notifyDataSetChanged();
        this.updateRowItem = true;
    }

    /**
     * Merges with contains, which compares with equals (identity unless the row class overrides
     * it), and keeps order: existing rows first in their current order, then new rows not already
     * present. For example, rowItems [A,B,A] and currentItems [B,C,C] give [A,B,C]. Each contains
     * scans the list, so the cost grows with the square of the list sizes.
     */
    public void updateResults(ArrayList<NewNotificationRowItem> currentItems) {
        // Create a temporary list to hold the combined unique items
        ArrayList<NewNotificationRowItem> combinedList = new ArrayList<>();
        // Create a temporary list to hold the unique items from the new list (currentItems)
        ArrayList<NewNotificationRowItem> uniqueItems = new ArrayList<>();

        // First, remove duplicates in the currentItems list itself
        for (NewNotificationRowItem item : currentItems) {
            if (!uniqueItems.contains(item)) {
                uniqueItems.add(item);
            }
        }

        // Add items from the existing rowItems list to the combined list (ensuring no duplicates)
        for (NewNotificationRowItem item : this.rowItems) {
            if (!combinedList.contains(item)) {
                combinedList.add(item);
            }
        }

        // Add the unique items from the new entry to the combined list (ensuring no duplicates)
        for (NewNotificationRowItem item : uniqueItems) {
            if (!combinedList.contains(item)) {
                combinedList.add(item);
            }
        }

        // Update the row items list with the combined unique items
        this.rowItems.clear();
        this.rowItems.addAll(combinedList);

        // Notify RecyclerView that data has changed
        notifyDataSetChanged();
        this.updateRowItem = true;
    }

}
