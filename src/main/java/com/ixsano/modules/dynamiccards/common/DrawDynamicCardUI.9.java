package com.ixsano.modules.dynamiccards.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.config.constants.HomePageConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.ixsano.modules.dynamiccards.cards.NextActivityCardTemplate;
import com.ixsano.modules.dynamiccards.cards.YoutubeSingleVideoCardTemplate;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.ui.charts.CustomGridView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Builds the views for dynamic home-screen cards. inflater, context, eventBus, rowIndex and
 * dynamicCardsRow are read by every draw method, so they must be set before any draw call. Views
 * are inflated without a parent, so the layout params set here are the only ones they carry.
 */
public class DrawDynamicCardUI {

    public int rowIndex;
    public LayoutInflater inflater;
    public DynamicCardsRow dynamicCardsRow;
    public EventBus eventBus;
    public LinearLayout followUnfollowCard;
    public View cardsView;
    Context context;
    private PremiumModel premiumModel;
    private PremiumModelData premiumModelData;

    /**
     * Returns null when the template has no categories, so nothing is drawn for an empty menu.
     * When a view is returned it has side effects: followUnfollowCard and cardsView are replaced,
     * and the arrow is published to HomePageConstants.
     */
    public View drawIconMenuCardTemplate(final IconMenuCardTemplate template) throws Exception {

        View view = inflater.inflate(R.layout.icon_menu_card_template, null);

        // A one-element array, because the listeners below must swap the adapter but can only
        // capture effectively final locals.
        final GridIconDrivenMenu[] gridIconDriver = {null};
        final CustomGridView gridView = view.findViewById(R.id.gridViewDc);
        final ImageView imageView = view.findViewById(R.id.showMore);
        followUnfollowCard = view.findViewById(R.id.followLyt);
        RelativeLayout headerLayout = view.findViewById(R.id.headerDynamicCardsLyt);
        TextView header = view.findViewById(R.id.header_dynamic_cards);
        gridView.setNumColumns(template.getColCount());

        //double button
        LinearLayout buttonLayout = view.findViewById(R.id.doubleButtonLayout);

        TextView startPracticing = view.findViewById(R.id.startPracticing);
        TextView takeTest = view.findViewById(R.id.takeTestNow);

        if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
            headerLayout.setVisibility(View.VISIBLE);
            header.setText(template.getHeaderText());
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        //click listeners
        try {
            // The two call-to-action buttons appear only on NewHomeActivity, when both tab 5
            // (practice) and tab 6 (test) exist and the template asks for them. An exception here
            // is swallowed, and the button row keeps its inflated visibility.
            if (context instanceof NewHomeActivity && ((NewHomeActivity) context).checkIfTabIsAvaialble(6) && ((NewHomeActivity) context).checkIfTabIsAvaialble(5) && template.isShowCTACard()) {
                buttonLayout.setVisibility(View.VISIBLE);
                startPracticing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //jump to the practice tab
                        ((NewHomeActivity) context).jumpToTab(5);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Home Tab", "Switch Tab", "Practice Tab");
                        } catch (Exception ignored) {
                        }
                    }
                });

                takeTest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //jump to test tab
                        ((NewHomeActivity) context).jumpToTab(6);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Home Tab", "Switch Tab", "Test Tab");
                        } catch (Exception ignored) {
                        }
                    }
                });
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        if (template.getCategories() != null && template.getCategories().size() > 0) {
            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), false);
            gridView.setAdapter(gridIconDriver[0]);
            gridView.setVerticalScrollBarEnabled(false);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position is mapped to a category by the map's key iteration order.
                    // The adapter is built from the same map, so both must see one order.
                    // Reordering either side would fire the wrong CTA.
                    new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow).handleCTAClick(((IconMenuCardTplItem) template.getCategories().get(template.getCategories().keySet().toArray()[position])).getCta());

                    // The counter and the badge use the same key as the CTA lookup. The badge is
                    // looked up inside the tapped cell, not in the whole card.
                    OTPreferenceManager.instance().addNotificationKeyCounter(template.getCategories().keySet().toArray()[position].toString(), true);

                    DynamicCardsUtils utils = new DynamicCardsUtils(context);
                    utils.handleKeyCounter(view.findViewById(R.id.countKeys), template.getCategories().keySet().toArray()[position].toString());

                }
            });

            // The expand toggle appears only when a nonzero item count differs from the number of
            // categories. For example, an item count of 6 with 9 categories shows it; a count of 0
            // or 9 does not.
            if (template.getItemCount() != 0 && template.getItemCount() != template.getCategories().size()) {

                // The tag holds the toggle state: 0 means collapsed (adapter built with false),
                // and 1 means expanded (true). It must start at 0 to match the adapter set above.
                imageView.setTag(0);
                imageView.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A fresh adapter is built on every toggle rather than mutating the
                        // current one. The arrow turns 180 degrees to show the new state.
                        if (Integer.parseInt(imageView.getTag().toString()) == 0) {
                            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), true);
                            gridView.setAdapter(gridIconDriver[0]);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0, 180);
                            anim.setDuration(500);
                            anim.start();
                            imageView.setTag(1);
                        } else {
                            gridIconDriver[0] = new GridIconDrivenMenu(template.getCategories(), template.getItemCount(), false);
                            gridView.setAdapter(gridIconDriver[0]);
                            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 180, 0);
                            anim.setDuration(500);
                            anim.start();
                            imageView.setTag(0);
                        }
                    }
                });
                // This static holds only the most recently drawn arrow; each draw that shows a
                // toggle overwrites it.
                HomePageConstants.arrowImageIconCard = imageView;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these margins do not scale with screen density.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);

            int examCatId = CommonDataWrapper.getInstance().getExamIdForFollowUnfollowCard();

            LinkedHashMap<String, String> exams = CommonDataWrapper.getInstance().getUpcomingExamToFollow();

            // The follow card needs a positive exam id, a non-empty exam map and the template
            // flag. Otherwise it is hidden, and cardsView keeps its earlier value.
            if (examCatId > 0 && exams != null && exams.size() > 0 && template.isShowFollowExamCard()) {
                followUnfollowCard.setVisibility(View.VISIBLE);
                cardsView = drawSwipeableCardsInteraction(exams, examCatId);
                followUnfollowCard.addView(cardsView);

            } else {
                followUnfollowCard.setVisibility(View.GONE);
            }

            return view;
        }

        return null;

    }

    /**
     * Applies only to logged-in users without Plus. On the account's first day it shows an
     * introductory video. On days 1 to 3 it shows a discount offer with a countdown. In every
     * other case it posts event 200 for this row, which passes the row on, and the result is null.
     */
    public View drawIntroductoryCard(final YoutubeSingleVideoCardTemplate template) {
        View view = null;
        try {
            if (AccountCommon.IsLoggedIn(context) && !new IxsaNoPlus().isUserPlus()) {

                // Loads the profile when none is cached, then reads it again below.
                if (UserProfileData.getInstance().getUserData() == null) {
                    UserDataWrapper.getInstance().getProfile();
                }

                String createdDate = "";
                UserData data = UserProfileData.getInstance().getUserData();
                if (data != null && data.getCustomer() != null && data.getCustomer().getDate_added() != null) {
                    createdDate = data.getCustomer().getDate_added();
                }

                if (createdDate != null && !createdDate.equalsIgnoreCase("")) {

                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    // If parsing fails, createdAt stays at the current time. The difference is
                    // then 0, so the day-0 video card is shown.
                    Date createdAt = new Date();

                    try {
                        createdAt = dateFormat.parse(createdDate);
                    } catch (Exception ignored) {
                    }

                    long currentTime = System.currentTimeMillis();
                    long createdTime = createdAt.getTime();

                    long diff = currentTime - createdTime;

                    // day 0: introductory video, days 1 to 3: discount offer
                    long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);

                    view = inflater.inflate(R.layout.single_youtube_video_card, null);

                    final CardView cardView = view.findViewById(R.id.cv_single_video_card);
                    final LinearLayout introductoryLayout = view.findViewById(R.id.ll_introductory_layout);
                    final TextView daysStr = view.findViewById(R.id.tv_days);
                    final TextView hoursStr = view.findViewById(R.id.tv_hours);
                    final TextView minutesStr = view.findViewById(R.id.tv_minutes);

                    if (diffInDays >= 0 && diffInDays < 1) {

                        cardView.setVisibility(View.VISIBLE);
                        introductoryLayout.setVisibility(View.GONE);

                        TextView header = view.findViewById(R.id.header_dynamic_cards);
                        FrameLayout playVideo = view.findViewById(R.id.fl_play_video);
                        ImageView imageView = view.findViewById(R.id.iv_video_thumbnail);

                        if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                            header.setText(template.getHeaderText());
                        }

                        // set video image thumbnail
                        if (template.getThumbnail() != null && !template.getThumbnail().equalsIgnoreCase("")) {
                            Picasso.with(context)
                                    .load(template.getThumbnail())
                                    .placeholder(R.drawable.no_video_placeholder)
                                    .into(imageView);
                        }

                        playVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent;
                                String url;

                                try {

                                    if (template.getVideoId() != null && !template.getVideoId().equalsIgnoreCase("")) {

                                        if (new RemoteConfigCommon().isNativeYoutubePlayer()) {
                                            intent = new Intent(context, OtYoutubeVidPlayerActivity.class);
                                            intent.putExtra("video_id", template.getVideoId());
                                            context.startActivity(intent);

                                        } else {
                                            url = "https://www.youtube.com/watch?v=" + template.getVideoId();

                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                                        }
                                    } else {
                                        Toast.makeText(context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception ignored) {
                                }

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Play Video", "TyariPLus Introduction video");

                                } catch (Exception ignored) {
                                }
                            }
                        });

                        // redraw the card one day after the account was created
                        try {
                            Calendar endDate = Calendar.getInstance();
                            endDate.setTime(createdAt);

                            // The video card ends exactly 24 hours after creation. If that moment
                            // has already passed, remainingTime is zero or negative, and the timer
                            // finishes at once.
                            endDate.add(Calendar.DATE, 1);

                            long remainingTime = endDate.getTimeInMillis() - System.currentTimeMillis();

                            CountDownTimer countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    try {
                                        // Re-running picks the branch for the new day. Only its
                                        // side effects count here, such as a posted event or a new
                                        // timer, because the view it returns is not attached.
                                        drawIntroductoryCard(template);
                                    }catch (Exception ignored){}
                                }
                            }.start();
                        } catch (Exception ignored) {
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(16, 4, 16, 4);
                        view.setLayoutParams(layoutParams);
                    } else if (diffInDays >= 1 && diffInDays <= 3) {
                        //discount layout

                        try {

                            cardView.setVisibility(View.GONE);
                            introductoryLayout.setVisibility(View.VISIBLE);

                            TextView getDiscount = view.findViewById(R.id.tv_get_discount);

                            String text = context.getResources().getString(R.string.get_introductory_off);
                            String subText = String.valueOf(text);

                            // The string resource takes the percentage as its single format
                            // argument.
                            subText = String.format(subText, String.valueOf(template.getDiscountPercentage()));

                            SpannableStringBuilder sb = new SpannableStringBuilder(subText);

                            // The span is found by searching for the exact text "<percentage>%
                            // off" in the formatted string, so the resource must contain that
                            // phrase in every language. For example, 20 colours "20% off" orange.
                            // If the phrase is absent, indexOf gives -1, setSpan throws, and the
                            // enclosing catch skips the countdown and the layout params.
                            int spanStart = subText.indexOf(template.getDiscountPercentage() + "% off");
                            int color = context.getResources().getColor(R.color.orange);

                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

                            sb.setSpan(foregroundColorSpan, spanStart, spanStart + (template.getDiscountPercentage() + "% off").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            getDiscount.setText(sb);

                            //end date = start date + 4 days, after that hide this card and show next card

                            try {
                                Calendar endDate = Calendar.getInstance();
                                endDate.setTime(createdAt);

                                // The offer runs days 1 to 3, so its countdown ends at creation
                                // plus 4 days, the moment diffInDays reaches 4.
                                endDate.add(Calendar.DATE, 4);

                                long remainingTime = endDate.getTimeInMillis() - System.currentTimeMillis();

                                CountDownTimer countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                    public void onTick(long millisUntilFinished) {

                                        // Days, hours and minutes are split from the remaining
                                        // milliseconds, and seconds are dropped. For example,
                                        // 90,061,000 ms shows 01 days, 01 hours and 01 minutes.
                                        // All the constants fit in an int; 86,400,000 is the
                                        // largest.
                                        long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                                        long daysLeft = (millisUntilFinished % (24 * 60 * 60 * 1000));

                                        long hours = daysLeft / (60 * 60 * 1000);
                                        long hoursLeft = (daysLeft % (60 * 60 * 1000));

                                        long minutes = hoursLeft / (60 * 1000);

                                        daysStr.setText(String.format("%02d", days));
                                        hoursStr.setText(String.format("%02d", hours));
                                        minutesStr.setText(String.format("%02d", minutes));

                                        // During the last minute the display already reads
                                        // 00:00:00. Cancelling here also stops onFinish, so the
                                        // disable event is posted once, from whichever path gets
                                        // there first.
                                        if (days == 0 && hours == 0 && minutes == 0) {
                                            this.cancel();

                                            daysStr.setText(String.format("%02d", 0));
                                            hoursStr.setText(String.format("%02d", 0));
                                            minutesStr.setText(String.format("%02d", 0));

                                            try {
                                                //card - disabled, go do next row
                                                eventBus.post(new EventBusContext(200, rowIndex, null));

                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }

                                    public void onFinish() {
                                        daysStr.setText(String.format("%02d", 0));
                                        hoursStr.setText(String.format("%02d", 0));
                                        minutesStr.setText(String.format("%02d", 0));

                                        try {

                                            //card - disabled, go do next row
                                            eventBus.post(new EventBusContext(200, rowIndex, null));

                                        } catch (Exception ignored) {
                                        }

                                    }
                                }.start();
                            } catch (Exception ignored) {
                            }

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(16, 4, 16, 4);
                            view.setLayoutParams(layoutParams);
                        } catch (Exception ignored) {
                        }

                        introductoryLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    CommonDataWrapper premiumJson = CommonDataWrapper.getInstance();
                                    premiumModel = premiumJson.getPremiumJson();
                                    // Premium data is keyed by the language medium type as a
                                    // string.
                                    if (premiumModel != null)
                                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));

                                } catch (Exception ignored) {
                                }

                                Intent intent = new Intent(context, PaymentDetailsActivity.class);
                                intent.putExtra("product_type", premiumModelData.getCategoryId());
                                intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                                intent.putExtra("price", (int) premiumModelData.getPrice());
                                intent.putExtra("is_single_product_checkout", true);
                                intent.putExtra("is_premium_product", true);

                                if (template.getCoupon() != null) {
                                    intent.putExtra("coupon_code", template.getCoupon());
                                }

                                intent.putExtra("is_from_cart_drop_card", true);

                                // The pending Plus order flag is cleared before checkout opens.
                                AccountCommon.setIsPlusOrderPending(context, false);
                                context.startActivity(intent);

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Claim your offer", "Welcome Offer for tyariplus");

                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } else {
                        //card - disabled, go do next row
                        eventBus.post(new EventBusContext(200, rowIndex, null));

                        return null;
                    }
                } else {
                    //card - disabled, go do next row
                    eventBus.post(new EventBusContext(200, rowIndex, null));

                    return null;
                }
            } else {
                //card - disabled, go do next row
                eventBus.post(new EventBusContext(200, rowIndex, null));
            }
        } catch (Exception ignored) {
        }

        return view;

    }

    /**
     * Any exception is swallowed. The result may then be a partly configured view, or null if
     * inflation failed.
     */
    public View drawNextActivityCard(final NextActivityCardTemplate template) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.next_activity_benchmarking_card, null);

            final TextView activityHeader = view.findViewById(R.id.header_dynamic_cards);
            final TextView activityMsg = view.findViewById(R.id.activity_info);
            final TextView startActivity = view.findViewById(R.id.startTest);

            /* Next Activity Headings Start */
            activityHeader.setTextColor(context.getResources().getColor(R.color.white));


            if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                activityHeader.setVisibility(View.VISIBLE);
                activityHeader.setText(template.getHeaderText());
            } else {
                activityHeader.setVisibility(View.GONE);
            }

            if (template.getSubHeading() != null && !template.getSubHeading().equalsIgnoreCase("")) {
                activityMsg.setVisibility(View.VISIBLE);
                activityMsg.setText(template.getSubHeading());
            } else {
                activityMsg.setVisibility(View.GONE);

            }

            if (template.getStartCTAText() != null && !template.getStartCTAText().equalsIgnoreCase("")) {
                startActivity.setVisibility(View.VISIBLE);
                startActivity.setText(template.getStartCTAText());
            } else {
                startActivity.setVisibility(View.GONE);

            }

            // The listener needs a final reference to the card view.
            final View finalNextActivityView = view;

            startActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A signed-out user is sent to login with NEW_TASK and CLEAR_TOP, and no test
                    // starts. The button must be tapped again after login.
                    if (!AccountCommon.IsLoggedIn(context)) {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        return;
                    }

                    freeStartTest(template.getTestId(), template.getProductId(), 0 , finalNextActivityView);

                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);


        } catch (Exception ignored) {
        }

        return view;

    }
}
