package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.notifications.GcmNotification;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.ContentCardMultiValue;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
     * Draws the dynamic cards.
     */

    public class DrawDynamicCardUI {
        private LinearLayout llCardLayout;
        private TextView tvTimer, tvBelowTimer, tvCoupon, tvCTA1, tvOffer;
        private ImageView ivRightImage, ivRightImageMissed;
        private String couponCode;

        /**
         * These fields must be set before either draw method runs. The click handlers read them
         * when clicked, not when the view is built.
         */
        Context context;
        public View view = null;
        public LayoutInflater inflater;
        public DynamicCardsRow dynamicCardsRow;
        public EventBus eventBus;
        public int cardPosition, rowIndex;

        /**
         * Builds the cart-drop card and starts its countdown. Any exception is swallowed, so the
         * returned view can be only partly set up. It is the view field, so if inflation itself
         * fails it is whatever that field last held.
         */
        public View drawCartDropFlowCard() {

            try {

                view = inflater.inflate(R.layout.cart_drop_flow_card, null);

                tvTimer = (TextView) view.findViewById(R.id.tv_timer);
                tvBelowTimer = (TextView) view.findViewById(R.id.tv_below_timer);
                tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
                tvCTA1 = (TextView) view.findViewById(R.id.tv_cta_1);
                TextView tvCTA2 = (TextView) view.findViewById(R.id.tv_cta_2);
                tvOffer = (TextView) view.findViewById(R.id.tv_offer);
                llCardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
                couponCode = new RemoteConfigCommon().getCartDropCouponCode();


                ivRightImage = (ImageView) view.findViewById(R.id.iv_right_hand_image);
                ivRightImageMissed = (ImageView) view.findViewById(R.id.iv_right_hand_image_missed);

                ivRightImage.setVisibility(View.VISIBLE);
                ivRightImageMissed.setVisibility(View.GONE);

                try {
                    String ctaText = new RemoteConfigCommon().getCartDropCardCTA();
                    // The remote value is a JSON array indexed by language: 0 for English, 1 for
                    // Hindi, 2 for Marathi. Lenient parsing accepts loosely formatted JSON.
                    Type stringStringMap = new TypeToken<List<String>>() {}.getType();
                    Gson gsonTW = new Gson();
                    JsonReader reader = new JsonReader(new StringReader(ctaText));
                    reader.setLenient(true);
                    List<String> ctas = gsonTW.fromJson(reader, stringStringMap);
                    if (LanguageManager.getLanguageMediumType(context) == EnglishLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(0));
                    } else if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(1));
                    } else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
                        tvCTA2.setText(ctas.get(2));
                    } else {
                        tvCTA2.setText(R.string.apply_n_pay);
                    }
                } catch (Exception e) {
                    // A null value, malformed JSON or a list too short for the current language
                    // all end up here, so the default label is used.
                    tvCTA2.setText(R.string.apply_n_pay);
                }


                try {
                    long milliSec;

                    // A stored value of 0 means no countdown is in progress, so a fresh one starts
                    // from the remote-config hours. For example, 2 hours gives 7,200,000 ms. Any
                    // non-zero value resumes where the last tick left off.
                    if (AccountCommon.getCartDropTimer(context) != 0) {
                        milliSec = AccountCommon.getCartDropTimer(context);
                    } else {
                        int hours = new RemoteConfigCommon().getCartDropCardTimeInHours();
                        milliSec = TimeUnit.HOURS.toMillis(hours);
                    }

                    CountDownTimer countDownTimer = new CountDownTimer(milliSec,1000) {
                        public void onTick(long millisUntilFinished) {
                            // The plural form is chosen from whole hours only. For example,
                            // 3,725,000 ms truncates to 1 hour.
                            String units = context.getResources().getQuantityString(R.plurals.hours, (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));

                            // Hours are not wrapped at 24, so a long countdown shows values like
                            // 30:00:00. For example, 3,725,000 ms formats as 01:02:05.
                            String formattedTime = String.format("%02d:%02d:%02d",
                                    (millisUntilFinished / (1000 * 60 * 60)),
                                    (millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)),
                                    ((millisUntilFinished % (1000 * 60 * 60)) % (1000 * 60) / 1000));

                            String timerText = formattedTime  +" " +  units;
                            tvTimer.setText(timerText);

                            // The remaining time is saved on every tick, so redrawing the card or
                            // restarting the app continues the same countdown instead of starting
                            // over.
                            AccountCommon.setCartDropTimer(context, millisUntilFinished);
                        }

                        public void onFinish() {
                            // In the missed state the card stays on screen with the alternate
                            // styling. The couponCode field is replaced, and because the click
                            // listeners read that field when clicked, later taps use the new code.
                            if (new RemoteConfigCommon().getIsCartDropCardMissedSatteActive()) {
                                llCardLayout.setBackgroundResource(R.drawable.white_background_red_border);
                                tvTimer.setText(R.string.you_missed_it);
                                tvTimer.setTextColor(ContextCompat.getColor(context, R.color.red_new));
                                tvBelowTimer.setText(R.string.last_chance);
                                tvBelowTimer.setTextColor(ContextCompat.getColor(context, R.color.black));

                                tvCoupon.setTextColor(ContextCompat.getColor(context, R.color.black));
                                tvCoupon.setText(context.getString(R.string.use_coupon).replace("CART20", "CART15"));

                                tvCTA1.setTextColor(ContextCompat.getColor(context, R.color.black));

                                couponCode = "CART15";

                                ivRightImage.setVisibility(View.GONE);
                                ivRightImageMissed.setVisibility(View.VISIBLE);

                                tvOffer.setTextColor(ContextCompat.getColor(context, R.color.black));

                            } else {
                                // Clearing the saved timer to 0 makes the next draw start a full
                                // countdown again. The event carries code 200 and this row's
                                // index.
                                String timerText = "00:00:00";
                                tvTimer.setText(timerText);
                                AccountCommon.setlastTimeCardCancelled(context);
                                AccountCommon.setCartDropTimer(context, 0L);
                                try {
                                    eventBus.post(new EventBusContext(200, rowIndex, null));
                                } catch (Exception ignored) {

                                }
                            }

                        }
                    }.start();
                } catch (Exception ignore) {

                }

                // A blank or whitespace-only coupon code hides the coupon line. Otherwise the
                // literal CART20 in the string resource is treated as a placeholder and replaced
                // with the configured code.
                if (new RemoteConfigCommon().getCartDropCouponCode().trim().length() == 0) {
                    tvCoupon.setVisibility(View.GONE);
                } else {
                    tvCoupon.setText(context.getString(R.string.use_coupon).replace("CART20", new RemoteConfigCommon().getCartDropCouponCode()));
                }

                tvCTA1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFeedbackDialog();
                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Close Payment Card", couponCode);
                        } catch (Exception e) {

                        }
                    }
                });

                tvCTA2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBuyNow(context, couponCode);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Retry Payment Card", "Complete Payment", couponCode);
                        } catch (Exception e) {

                        }
                    }
                });

                // setMargins takes pixels, so these margins do not scale with screen density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(16, 4, 16, 4);
                view.setLayoutParams(lp);
            } catch (Exception e) {

            }

            return view;
        }

        /**
         * Builds one card with a row per notification. Returns null when the card has no
         * notifications, so callers must handle a null view. The local view shadows the field,
         * which stays untouched.
         */
        public View drawContentCardsMultiValue(final ContentCardMultiValue card) {
        View view = inflater.inflate(R.layout.content_card_multivalue, null);

        TextView header_dc = (TextView) view.findViewById(R.id.header_dynamic_cards);
        TextView cta_header_dc = (TextView) view.findViewById(R.id.cta_header_dynamic_cards);
        LinearLayout dynamic_lyt = (LinearLayout) view.findViewById(R.id.dynamicLyt);
        ImageView cta_cross = (ImageView) view.findViewById(R.id.cross_btn);

        if (card.getCrossCTA() != null) {
            cta_cross.setVisibility(View.VISIBLE);
            cta_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(card.getCrossCTA());
                }
            });

        } else
            cta_cross.setVisibility(View.GONE);

        if (card.getTitleText() != null && !card.getTitleText().equalsIgnoreCase("")) {
            header_dc.setText(Html.fromHtml(card.getTitleText()));
        } else
            header_dc.setVisibility(View.GONE);

        if (card.getHeaderButtonText() != null && !card.getHeaderButtonText().equalsIgnoreCase("")) {
            cta_header_dc.setVisibility(View.VISIBLE);
            cta_header_dc.setText(Html.fromHtml(card.getHeaderButtonText()));
        } else
            cta_header_dc.setVisibility(View.GONE);

        // Rows are added in list order, and each row's position in dynamic_lyt matches its tag
        // index.
        if (card.getNotifications() != null && card.getNotifications().size() > 0) {
            int iterator = 0;
            for (final GcmNotification notification : card.getNotifications()) {
                final View view1 = inflater.inflate(R.layout.content_card_multivalue_item, null);

                RelativeLayout relativeLayout = (RelativeLayout) view1.findViewById(R.id.dc_lyt);
                final ImageView img_dc = (ImageView) view1.findViewById(R.id.img_dc);
                TextView desc_dc = (TextView) view1.findViewById(R.id.desc_dc);
                TextView sub_desc_dc = (TextView) view1.findViewById(R.id.sub_desc_dc);
                TextView share_dc = (TextView) view1.findViewById(R.id.share_dc);
                final TextView bookmark_dc = (TextView) view1.findViewById(R.id.bookmark_dc);

                sub_desc_dc.setVisibility(View.GONE);

                // The tag holds this row's index in the card's notification list. The bookmark
                // handler uses it to find the same notification inside dynamicCardsRow at
                // cardPosition.
                view1.setTag(iterator);
                if (notification.getNotification_short_logo() != null && !notification.getNotification_short_logo().equalsIgnoreCase("")) {

                    Picasso.with(context)
                            .load(AppConstants.getDownloadCdnUrl() + "images/notification/" + notification.getNotification_short_logo())
                            .into(new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    img_dc.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    img_dc.setVisibility(View.GONE);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                } else
                    img_dc.setVisibility(View.GONE);

                img_dc.setVisibility(View.GONE);

                if (notification.getShareText() != null && !notification.getShareText().equalsIgnoreCase("")) {
                    share_dc.setText(Html.fromHtml(notification.getShareText()));
                } else
                    share_dc.setVisibility(View.GONE);


                if (notification.notification_title != null && !notification.notification_title.equalsIgnoreCase("")) {
                    // A title that still contains an escaped less-than sign is HTML-escaped twice.
                    // The first pass turns it back into markup and the second renders it.
                    if (notification.notification_title.contains("&lt;"))
                        desc_dc.setText(Html.fromHtml(Html.fromHtml(notification.notification_title).toString()));
                    else
                        desc_dc.setText(Html.fromHtml(notification.notification_title).toString());
                } else
                    desc_dc.setVisibility(View.GONE);

                if (notification.getBookmarkText() != null && !notification.getBookmarkText().equalsIgnoreCase("")) {

                    // A return of -1 means no bookmark state is stored for this id, so the
                    // notification's own is_like is used. Otherwise the stored value wins and is
                    // copied into is_like, so the tag set below matches what is displayed.
                    if (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != -1) {
                        DynamicCardsUtils d = new DynamicCardsUtils(context);
                        d.changeBookmarkStatus(OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id), bookmark_dc);
                        notification.is_like = OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id);
                    } else {
                        DynamicCardsUtils d = new DynamicCardsUtils(context);
                        d.changeBookmarkStatus(notification.is_like, bookmark_dc);
                    }
                } else
                    bookmark_dc.setVisibility(View.GONE);

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(notification.clickCTA != null) {
                                DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                                dynamicCardCTAPresenter.handleCTAClick(notification.getClickCTA());
                            } else {
                                Intent intent = new Intent(context , NotificationWebViewActivity.class);
                                // NEW_TASK allows the start from any Context, not only an
                                // Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("notification_id",notification.notification_id);
                                intent.putExtra("notification_type", String.valueOf(notification.notification_type));
                                context.startActivity(intent);
                            }
                        } catch (Exception ignored) {

                        }

                    }
                });

                share_dc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                            dynamicCardCTAPresenter.handleCTAClick(notification.getShareCTA());
                        } catch (Exception e) {

                        }
                    }
                });

                bookmark_dc.setTag(notification.is_like);
                ClicksSingleton.getInstance().setBookmarkTV(notification.notification_id, bookmark_dc);
                bookmark_dc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (AccountCommon.IsLoggedIn(context)) {
                                int b;

                                // The tag holds 0 or 1. Any value other than 0 counts as
                                // bookmarked and toggles to 0.
                                if (Integer.parseInt(bookmark_dc.getTag().toString()) == 0)
                                    b = 1;
                                else
                                    b = 0;


                                bookmark_dc.setTag(b);
                                ((NewHomeActivity) context).invalidateOptionsMenu();
                                // The row's data is updated as well, so the toggled state survives
                                // when the row is redrawn from dynamicCardsRow.
                                if (dynamicCardsRow.getData().get(cardPosition) instanceof ContentCardMultiValue) {

                                    ContentCardMultiValue object = (ContentCardMultiValue) dynamicCardsRow.getData().get(cardPosition);
                                    GcmNotification object1 = object.getNotifications().get(Integer.parseInt(view1.getTag().toString()));
                                    object1.is_like = b;

                                    eventBus.post(new EventBusContext(500, dynamicCardsRow));
                                }

                                DynamicCardsUtils d = new DynamicCardsUtils(context);
                                d.changeBookmarkStatus(b, bookmark_dc);

                                // The count and stored state change only when nothing is stored
                                // yet or the stored value differs. This keeps the bookmark count
                                // from being adjusted twice for the same state.
                                if ((OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) == -1) || (OTPreferenceManager.instance().isNotificationBookmarked(notification.notification_id) != b)) {

                                    if (b == 1) {
                                        AdParamsLocal obj = new AdParamsLocal();
                                        obj.init(2);
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, 1, context);
                                    } else
                                        OTPreferenceManager.instance().setBookmarkItemCount(true, -1, context);


                                    OTPreferenceManager.instance().setNotificationBookmark(notification.notification_id, b);
                                    try {
                                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                                        dynamicCardCTAPresenter.handleBookmarkingIntent(notification.getBookmarkCTA(),b,notification);
                                    } catch (Exception ignored) {

                                    }

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.CARDS, "Bookmark", "Notification | " + card.getTitleText());
                                    } catch (Exception e) {

                                    }

                                    ClicksSingleton.getInstance().handleBookmarkTV(notification.notification_id, bookmark_dc);
                                }
                            } else {
                                UICommon.showSnackBarForLogin(context, bookmark_dc);
                            }
                        } catch (Exception e) {

                        }

                    }
                });

                dynamic_lyt.addView(view1);

                // Only the last row gets this background.
                if (iterator == card.getNotifications().size() - 1) {
                    relativeLayout.setBackgroundResource(R.drawable.gray_effect_without_border);
                }
                iterator++;
            }

            // This listener is attached only when there are notifications. A header button shown
            // on an empty card returns no view anyway.
            cta_header_dc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context,eventBus,rowIndex,dynamicCardsRow);
                        dynamicCardCTAPresenter.handleCTAClick(card.getHeaderButtonCTA());
                    } catch (Exception ignored) {

                    }


                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(16, 4, 16, 4);
            view.setLayoutParams(lp);
            return view;
        }
        return null;
    }
}
