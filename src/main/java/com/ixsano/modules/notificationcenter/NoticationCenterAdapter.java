/*
 * Shows a list of notification items in a RecyclerView, one row per entry of the list it is given.
 * Binding builds a bold title with the subtitle appended, a relative timestamp, a type icon and a
 * CTA that is shown only when it has both text and a URL. Tapping the row or the CTA opens the URL
 * in an outside app, or marks the item read through the activity's LoadNotificationList request
 * 102 and hands the URL to CustomDeepLinkHandler. remove sends request 103 and drops the row, and
 * restoreItem puts a row back. The context must be a NotificationCenterActivity, because the click
 * paths and remove cast it; otherwise the empty catch blocks silently drop the action.
 */
package com.ixsano.modules.notificationcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CustomDeepLinkHandler;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class NoticationCenterAdapter extends RecyclerView.Adapter<NoticationCenterAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The caller's list object is stored as is, so remove and restoreItem change the same list the
     * caller holds.
     */
    private LinkedList<NotificationModelItem> completeList;
    /**
     * Passed unchanged into every LoadNotificationList request made from this adapter.
     */
    private int currentType;

    public NoticationCenterAdapter(Context context, LinkedList<NotificationModelItem> completeList, int currentType) {
        this.completeList = completeList;
        this.context = context;
        this.currentType = currentType;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Any exception ends the bind early and is swallowed, so a recycled row can keep values
        // left over from its previous item.
        try {

            // For title "Sale" and subtitle "50% off" the markup becomes "<b>Sale.</b> 50% off",
            // which renders the title in bold. A null title shows as "null.".
            String title = "<b>" + completeList.get(position).getTitle() + ".</b>";
            String description = null;

            if (completeList.get(position).getSubTitle() != null && !completeList.get(position).getSubTitle().equalsIgnoreCase("")) {
                description = completeList.get(position).getSubTitle();
                description = title + " " + description;
            } else {
                description = title;
            }

            holder.title.setText(Html.fromHtml(description));
            // The subtitle is merged into the title view above, so its own view stays hidden.
            holder.subTitle.setVisibility(View.GONE);

            // The stored timestamp string is converted to milliseconds and shown relative to the
            // current time.
            holder.timestamp.setText(DateTimeHelper.getRelativeTimeSpanString(context, DateTimeHelper.getMilliSecondsFromDateTime(completeList.get(position).getTimestamp()), DateTimeHelper.getCurrentTimeMilliSeconds()));

            holder.cta.setText(completeList.get(position).getCtaText());

            int type = completeList.get(position).getType();

            String label = null;
            int resId = 0;

            // Only types 1, 2 and 3 have their own icon. Every other value gets the default icon
            // and the label "All", which is used only for the analytics event.
            switch (type) {
                case 1:
                    resId = R.drawable.offer_icon;
                    label = "Offer";
                    break;

                case 2:
                    resId = R.drawable.content_icon;
                    label = "Content";
                    break;

                case 3:
                    resId = R.drawable.personal_icon;
                    label = "Personal";
                    break;

                default:
                    resId = R.drawable.hk_n_icon;
                    label = "All";
                    break;
            }

            // Set icon and image.
            Picasso
                    .with(context)
                    .load(resId)
                    .error(R.drawable.hk_n_icon)
                    .placeholder(R.drawable.hk_n_icon)
                    .into(holder.icon);

            // The image view is hidden on every bind, whatever the item holds.
            holder.image.setVisibility(View.GONE);

            // The CTA is shown only when the URL and the text are both non-null and non-empty.
            if(completeList.get(position).getCtaUrl()!=null && !completeList.get(position).getCtaUrl().equalsIgnoreCase("")
                    && completeList.get(position).getCtaText() != null && !completeList.get(position).getCtaText().equalsIgnoreCase("")) {
                holder.cta.setVisibility(View.VISIBLE);
            }
            else{
                holder.cta.setVisibility(View.GONE);
            }

            // The label is copied into a final local so the click listeners below can use it.
            final String labelName = label;

            // position is captured at bind time. remove() and restoreItem() notify the following
            // range, so shifted rows rebind with fresh positions.
            holder.cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String ctaUrl = completeList.get(position).getCtaUrl();
                        if (ctaUrl != null && !ctaUrl.toLowerCase().contains("examplesite.example") && !ctaUrl.toLowerCase().contains("inapp")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ctaUrl));
                            context.startActivity(intent);
                        } else {
                            // Switches to the read backgrounds at once, matching the isRead != 0
                            // branch below, while request 102 records the read state for this
                            // item's id.
                            holder.notifItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                            holder.cta.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner);
                            ((NotificationCenterActivity)context).new LoadNotificationList(102,
                                    currentType, completeList.get(position).getId()).start();
                            Intent intent = new Intent(context, CustomDeepLinkHandler.class);
                            intent.setData(ctaUrl != null ? Uri.parse(ctaUrl) : null);
                            intent.putExtra("is_deep_link_flag", true);
                            context.startActivity(intent);
                        }


                        // Sent after either branch. If startActivity throws, the catch skips this
                        // event.
                        AnalyticsManager.sendAnalyticsEvent(context, "Notification Center", AnalyticsConstants.UPDATE_OPEN, labelName);

                    } catch (Exception e) {
                    }
                }
            });

            // Repeats the CTA click logic, so any change to the routing must be made in both
            // listeners.
            holder.notifItemLyt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    try {
                        String ctaUrl = completeList.get(position).getCtaUrl();
                        if (ctaUrl != null && !ctaUrl.toLowerCase().contains("examplesite.example") && !ctaUrl.toLowerCase().contains("inapp")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ctaUrl));
                            context.startActivity(intent);
                        } else {
                            holder.notifItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                            holder.cta.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner);
                            ((NotificationCenterActivity)context).new LoadNotificationList(102,
                                    currentType, completeList.get(position).getId()).start();
                            Intent intent = new Intent(context, CustomDeepLinkHandler.class);
                            intent.setData(ctaUrl != null ? Uri.parse(ctaUrl) : null);
                            intent.putExtra("is_deep_link_flag", true);
                            context.startActivity(intent);
                        }

                        AnalyticsManager.sendAnalyticsEvent(context, "Notification Center", AnalyticsConstants.UPDATE_OPEN, labelName);

                    } catch (Exception e) {
                    }
                }
            });

            // An isRead value of 0 gets the unread grey backgrounds and any other value gets the
            // read ones. Both branches set the backgrounds on every bind, because recycled rows
            // keep earlier backgrounds.
            if (completeList.get(position).getIsRead() == 0) {
                holder.notifItemLyt.setBackgroundResource(R.drawable.gray_effect_on_grey_without_border);
                holder.cta.setBackgroundResource(R.drawable.gray_effect_on_grey_without_border_rounded_corner);

            } else {
                holder.notifItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                holder.cta.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public NoticationCenterAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_center_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return completeList.size();
    }

    public void remove(int position) {
        try {
            // The id is read and the 103 request started before the item leaves the list. An
            // out-of-range position throws here and is caught, so no request is sent and nothing
            // is removed.
            NotificationCenterActivity.LoadNotificationList loadNotificationList = ((NotificationCenterActivity)context).new LoadNotificationList(103,
                    currentType, completeList.get(position).getId());
            loadNotificationList.start();
            completeList.remove(position);
            // notify the item removed by position to perform recycler view delete animations
            notifyItemRemoved(position);
            // update the positions of the items after the removed one
            notifyItemRangeChanged(position, completeList.size());
        } catch (Exception e) {
        }
    }

    public void restoreItem(NotificationModelItem item, int position) {
        // No request is sent here, and there is no try block. A position greater than the list
        // size makes LinkedList.add throw to the caller. Calling remove(2) and then
        // restoreItem(item, 2) puts the item back in its old slot.
        completeList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
        // update the positions of the items after the inserted one
        notifyItemRangeChanged(position, completeList.size());
    }

    /**
     * Looks up each row's views once per inflated view, so later binds reuse these references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView title, subTitle, timestamp, cta;
        private ImageView icon, image;
        private LinearLayout notifItemLyt;

        public ItemViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.notifTitle);
            subTitle = (TextView) view.findViewById(R.id.notifSubTitle);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            cta = (TextView) view.findViewById(R.id.notifCta);
            icon = (ImageView) view.findViewById(R.id.notifIcon);
            image = (ImageView) view.findViewById(R.id.notifImage);
            notifItemLyt = (LinearLayout) view.findViewById(R.id.notifItemLyt);
        }
    }
}
