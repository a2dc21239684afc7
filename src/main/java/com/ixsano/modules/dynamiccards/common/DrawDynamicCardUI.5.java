package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValue;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValueTemplateV2;
import com.ixsano.modules.dynamiccards.cards.ContentCardQuiz;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionPlusTemplate;
import com.ixsano.modules.dynamiccards.cards.DownloadQuestionsNonTyari;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.TrendingquestionsTemplate;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

/**
 * This class draws the dynamic cards from their templates and sets dynamic data ( like text , images etc )
 */
public class DrawDynamicCardUI {
    Context context;
    /**
     * Index of this card within dynamicCardsRow.getData(); the bookmark handler reads the card at
     * this position back from the row.
     */
    public int cardPosition;
    public LayoutInflater inflater;
    public EventBus eventBus;
    public int rowIndex;
    public DynamicCardsRow dynamicCardsRow;

    /**
     * Builds the multi-value card with one row per notification. Returns null when the
     * notification list is null or empty, so callers must handle a missing view.
     */
    public View drawContentCardsMultiValueTemplateV2(final ContentCardMultiValueTemplateV2 contentCardMultiValueTemplateV2){
        // Inflating with a null parent drops the layout params declared on the XML root, so they
        // are set explicitly before the view is returned.
        final View contentCardMultiValue = inflater.inflate(R.layout.content_card_multivalue,null);
        final TextView title_tv= (TextView) contentCardMultiValue.findViewById(R.id.header_dynamic_cards);
        final TextView header_btn_tv = (TextView) contentCardMultiValue.findViewById(R.id.cta_header_dynamic_cards);
        final LinearLayout dynamicLyt = (LinearLayout) contentCardMultiValue.findViewById(R.id.dynamicLyt);
        ImageView cross_button = (ImageView) contentCardMultiValue.findViewById(R.id.cross_btn);
        // The close icon is shown only when a cross CTA exists; otherwise it is removed from
        // layout.
        if(contentCardMultiValueTemplateV2.getCrossCTA() != null){
            cross_button.setVisibility(View.VISIBLE);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardMultiValueTemplateV2.getCrossCTA());
                }
            });
        }
        else{
            cross_button.setVisibility(View.GONE);
        }
        // Null or blank titles hide the view instead of leaving an empty line.
        if(contentCardMultiValueTemplateV2.getTitleText() != null && !contentCardMultiValueTemplateV2.getTitleText().equalsIgnoreCase("")){
            title_tv.setText(Html.fromHtml(contentCardMultiValueTemplateV2.getTitleText()));
        }
        else{
            title_tv.setVisibility(View.GONE);
        }
        if(contentCardMultiValueTemplateV2.getHeaderButtonText() != null && !contentCardMultiValueTemplateV2.getHeaderButtonText().equalsIgnoreCase("")){
            header_btn_tv.setVisibility(View.VISIBLE);
            header_btn_tv.setText(Html.fromHtml(contentCardMultiValueTemplateV2.getHeaderButtonText()));
        }
        else{
            header_btn_tv.setVisibility(View.GONE);
        }
        if(contentCardMultiValueTemplateV2.getNotifications() != null && contentCardMultiValueTemplateV2.getNotifications().size() > 0) {
            int k = 0;
            for (final GcmNotification notification : contentCardMultiValueTemplateV2.getNotifications()) {
                final View new_notif_item_layout = inflater.inflate(R.layout.new_notif_item_layout, null);
                RelativeLayout notifItemLyt = (RelativeLayout) new_notif_item_layout.findViewById(R.id.notifItemLyt);
                final ImageView img = (ImageView) new_notif_item_layout.findViewById(R.id.img_dc);
                final TextView desc = (TextView) new_notif_item_layout.findViewById(R.id.desc_dc);
                final TextView question_index = (TextView) new_notif_item_layout.findViewById(R.id.txt_question_index);
                final TextView sub_desc = (TextView) new_notif_item_layout.findViewById(R.id.sub_desc_dc);
                final TextView share_tv = (TextView) new_notif_item_layout.findViewById(R.id.share_dc);
                final TextView bookmark_tv = (TextView) new_notif_item_layout.findViewById(R.id.bookmark_dc);
                sub_desc.setVisibility(View.GONE);
                // The relative age is worked out once, when the card is drawn, and does not
                // refresh while the card stays on screen.
                long now = System.currentTimeMillis();
                long created = DateTimeHelper.getMilliSecondsFromDateTime(notification.notification_added);
                CharSequence ago =
                        DateTimeHelper.getRelativeTimeSpanString(context, created, now);
                question_index.setText(ago);
                // The tag stores the row's position in the list, so the bookmark handler can find
                // the matching notification in the row data after the loop has moved on.
                new_notif_item_layout.setTag(k);
                if (notification.getNotification_image() != null && !notification.getNotification_image().equalsIgnoreCase("")) {
                    Picasso.with(context).load(AppConstants.getDownloadCdnUrl() + "images/notification/" + notification.getNotification_short_logo()).into(new Target() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            img.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                }
                if (notification.getShareText() != null && !notification.getShareText().equalsIgnoreCase("")) {
                    share_tv.setText(Html.fromHtml(notification.getShareText()));
                }
                else{
                    share_tv.setVisibility(View.GONE);
                }
                if (notification.notification_title != null && !notification.notification_title.equalsIgnoreCase("")) {
                    // Titles holding escaped markup are decoded twice. For example,
                    // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" on the first pass and a bold
                    // "Hi" on the second.
                    if (notification.notification_title.contains("&lt;")) {
                        desc.setText(Html.fromHtml(Html.fromHtml(notification.notification_title).toString()));
                    } else {
                        // Unescaped titles are shown as plain text; toString() drops any styling
                        // the markup produced.
                        desc.setText(Html.fromHtml(notification.notification_title).toString()
                        );
                    }
                }
                else{
                    desc.setVisibility(View.GONE);
                }
                if(notification.getBookmarkText() != null && !notification.getBookmarkText().equalsIgnoreCase("")) {
                    // A bookmark state stored in preferences (anything but -1) overrides the value
                    // carried by the notification. It is also copied into is_like, so the tag set
                    // below starts from the stored state.
                    if(OTPreferenceManager.instance().
                            isNotificationBookmarked(notification.notification_id
                            ) != -1){
                        new DynamicCardsUtils(context).changeBookmarkStatus(OTPreferenceManager.instance().
                                isNotificationBookmarked(notification.notification_id
                                ), bookmark_tv);
                        notification.is_like = OTPreferenceManager.instance().
                                isNotificationBookmarked(notification.notification_id
                                );
                    }
                    else {
                        new DynamicCardsUtils(context).changeBookmarkStatus(notification.is_like, bookmark_tv);
                    }
                }
                else{
                    bookmark_tv.setVisibility(View.GONE);
                }
                notifItemLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The field is checked but the getter is passed; both refer to the
                            // same click CTA.
                            if(notification.clickCTA != null) {
                                new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(notification.getClickCTA());
                            }
                            else {
                                // Notifications without a click CTA fall back to opening the web
                                // view for the notification id and type.
                                Intent in = new Intent(context, NotificationWebViewActivity.class);
                                // NEW_TASK lets the activity start from a non-Activity context;
                                // CLEAR_TOP reuses an existing instance in the task.
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                in.putExtra("notification_id", notification.notification_id);
                                in.putExtra("notification_type", String.valueOf(notification.notification_type));
                                context.startActivity(in);
                            }
                        }catch (Exception ex){

                        }
                    }
                });
                share_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(notification.getShareCTA());
                        }catch (Exception ex){

                        }
                    }
                });
                // The tag holds the current bookmark state (0 or 1). The click handler toggles
                // this tag rather than the captured notification, so repeated clicks keep
                // alternating.
                bookmark_tv.setTag(notification.is_like);
                // Registers this view under the notification id before its click listener is
                // attached.
                ClicksSingleton.getInstance().setBookmarkTV(notification.notification_id, bookmark_tv);
                bookmark_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int bookmark_value;
                            // Logged-out users only see a login prompt; neither the view nor the
                            // stored bookmark state changes.
                            if (AccountCommon.IsLoggedIn(context)) {

                                // Only 0 becomes 1; any other stored value becomes 0.
                                if (Integer.parseInt(bookmark_tv.getTag().toString()) == 0) {
                                    bookmark_value = 1;
                                } else {
                                    bookmark_value = 0;
                                }
                                bookmark_tv.setTag(bookmark_value);
                                ((NewHomeActivity) context).invalidateOptionsMenu();
                                // The cached row data is updated only when the card at
                                // cardPosition is a ContentCardMultiValue. The row is then
                                // reposted so later redraws show the new state.
                                if(dynamicCardsRow.getData().get(cardPosition) instanceof ContentCardMultiValue) {
                                    ((GcmNotification) ((ContentCardMultiValue) dynamicCardsRow.getData().get(cardPosition)).getNotifications().get(Integer.parseInt(new_notif_item_layout.getTag().toString()))).is_like = bookmark_value;
                                    eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                }
                                new DynamicCardsUtils(context).changeBookmarkStatus(bookmark_value, bookmark_tv);

                                // The count and stored state change only when nothing is stored
                                // yet (-1) or the stored value differs. This keeps the bookmark
                                // count from moving twice for the same state.
                                if (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) == -1 || OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != bookmark_value) {

                                    if (bookmark_value == 1) {
                                        new AdParamsLocal().init(2);
                                        // The bookmark count goes up by 1 on bookmark and down by
                                        // 1 on unbookmark, matching the toggle above.
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, 1, context);
                                    } else {
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, -1, context);
                                    }

                                    // The new state is saved before the bookmark CTA and analytics
                                    // run, so a failure in either still leaves the stored state
                                    // updated.
                                    OTPreferenceManager.instance().setNotificationBookmark(notification.notification_id, bookmark_value);
                                    try {
                                        new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleBookmarkingIntent(notification.getBookmarkCTA(), bookmark_value, notification);
                                    }catch (Exception ex){
                                    }
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.CARDS, "Bookmark", "Notification | " + contentCardMultiValueTemplateV2.getTitleText());
                                    } catch (Exception e) {
                                    }
                                    // Runs only on an actual state change, after the stored state
                                    // has been written.
                                    ClicksSingleton.getInstance().handleBookmarkTV(notification.notification_id, bookmark_tv);
                                }

                            } else {
                                UICommon.showSnackBarForLogin(context, bookmark_tv);
                            }
                        }catch (Exception ex){

                        }
                    }
                });
                dynamicLyt.addView(new_notif_item_layout);
                // The last row gets a different background from the others.
                if (k == contentCardMultiValueTemplateV2.getNotifications().size() - 1) {
                    notifItemLyt.setBackgroundResource(R.drawable.gray_effect_without_border);
                }
                k++;
            }
            // The header button listener is attached only on the non-empty path; empty lists
            // return null before it would be needed.
            header_btn_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardMultiValueTemplateV2.getHeaderButtonCTA());

                    }catch (Exception ex){

                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 16 left and right, 4 top and bottom. The same values are used
            // on every card built here.
            params.setMargins(16, 4, 16, 4);

            contentCardMultiValue.setLayoutParams(params);
        }
        else{
            return null;
        }

        return contentCardMultiValue;

    }
    /**
     * Builds the quiz card from its title, question, option and button text. Blank fields are
     * hidden, and unlike the multi-value card it never returns null.
     */
    public View drawContentQuizCardTemplate(final ContentCardQuiz contentCardQuiz){
        final View quizCardTemplate = inflater.inflate(R.layout.content_card_quiz,null);
        TextView headerText= (TextView) quizCardTemplate.findViewById(R.id.header_dynamic_cards);
        TextView descriptionText = (TextView) quizCardTemplate.findViewById(R.id.description_dc);
        TextView subDescriptionText = (TextView) quizCardTemplate.findViewById(R.id.sub_description_dc);
        Button ctaButton = (Button) quizCardTemplate.findViewById(R.id.button_center_dc);
        ImageView cross_button = (ImageView) quizCardTemplate.findViewById(R.id.cross_btn);
        LinearLayout llParent = (LinearLayout) quizCardTemplate.findViewById(R.id.cardLayout);
        if(contentCardQuiz.getCrossCTA() != null){
            cross_button.setVisibility(View.VISIBLE);
            cross_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getCrossCTA());
                }
            });
        }
        else{
            cross_button.setVisibility(View.GONE);
        }
        // The whole card is clickable only when a card CTA is present. Without one, taps on the
        // body do nothing.
        if(contentCardQuiz.getCardCTA() != null){
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getCardCTA());
                }
            });
        }
        if(contentCardQuiz.getQuizOption() != null && !contentCardQuiz.getQuizOption().equalsIgnoreCase("")) {
            // Escaped option text is decoded twice, as with notification titles; otherwise it is
            // shown as plain text.
            if (contentCardQuiz.getQuizOption().contains("&lt;")) {
                subDescriptionText.setText(Html.fromHtml(Html.fromHtml(contentCardQuiz.getQuizOption()).toString()));
            } else {
                subDescriptionText.setText(Html.fromHtml(contentCardQuiz.getQuizOption()).toString()
                );
            }
        }
        else{
            subDescriptionText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getTitleText() != null && !contentCardQuiz.getTitleText().equalsIgnoreCase("")){
            headerText.setText(Html.fromHtml(contentCardQuiz.getTitleText()));
        }
        else{
            headerText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getQuizQuestion() != null && !contentCardQuiz.getQuizQuestion().equalsIgnoreCase("")){
            if(contentCardQuiz.getQuizQuestion().contains("&lt;")) {
                descriptionText.setText(Html.fromHtml(Html.fromHtml(contentCardQuiz.getQuizQuestion()).toString()));
            }else{
                descriptionText.setText(Html.fromHtml(contentCardQuiz.getQuizQuestion()).toString()
                );
            }
        }
        else{
            descriptionText.setVisibility(View.GONE);
        }
        if(contentCardQuiz.getButtonText() != null && !contentCardQuiz.getButtonText().equalsIgnoreCase("")){
            ctaButton.setText(Html.fromHtml(contentCardQuiz.getButtonText()));
        }
        else{
            ctaButton.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden.
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(contentCardQuiz.getButtonCTA());
                }catch(Exception e){

                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);
        quizCardTemplate.setLayoutParams(params);

        return quizCardTemplate;
    }
    /**
     * Static layout: only the header and footer icons are set here, and the card carries margins
     * like the others.
     */
    public View drawDifficultQuestionsCard(final TrendingquestionsTemplate trendingquestionsTemplate){
        final View difficultQuestionsCard = inflater.inflate(R.layout.trending_current_affairs_card,null);
        ImageView iconHeader = (ImageView)difficultQuestionsCard.findViewById(R.id.iconHeader);
        ImageView iconFooter = (ImageView)difficultQuestionsCard.findViewById(R.id.iconFooter);
        iconHeader.setImageResource(R.drawable.question_mark);
        iconFooter.setImageResource(R.drawable.grey_tick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        difficultQuestionsCard.setLayoutParams(params);
        return difficultQuestionsCard;
    }
    /**
     * Inflates a fixed layout and applies the shared card margins.
     */
    public View drawDownloadQuestionsNonTyari(DownloadQuestionsNonTyari downloadQuestionsNonTyari){
        View layout = inflater.inflate(R.layout.current_affair_questions_nontyari, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Inflates a fixed layout and applies the shared card margins.
     */
    public View drawDownloadQuestionsTyariPlus(DownloadQuestionPlusTemplate downloadQuestionPlusTemplate){
        final View layout = inflater.inflate(R.layout.current_affairs_question_plus,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 4, 16, 4);

        layout.setLayoutParams(params);
        return layout;
    }
}
