package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.TestDashBoardTrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashNextActivityCard;
import com.ixsano.modules.dynamiccards.cards.TestTopicMockCardV2;
import com.ixsano.modules.dynamiccards.cards.TestTopicUpcomingExamV2;
import com.ixsano.modules.dynamiccards.cards.TrendingquestionsTemplate;
import com.ixsano.modules.dynamiccards.cards.TyariTrialTemplate;
import com.ixsano.modules.dynamiccards.cards.UserInputCardTemplate;
import com.ixsano.modules.dynamiccards.model.UserUpcomingExamModel;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.plus.TyariPlusRenewCardTemplate;
import com.ixsano.modules.referral.ContactListActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.premium.PrepaidActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the views for dynamic dashboard cards. context, eventBus and inflater must be set before
 * any draw method is called. They are used without null checks, and the draw methods that are not
 * wrapped in try blocks throw if they are missing.
 */
public class DrawDynamicCardUI {
    Context context;
    public EventBus eventBus;
    public LayoutInflater inflater;
    public View view = null;
    public DynamicCardsRow dynamicCardsRow;
    public int rowIndex;
    private PremiumModelData premiumModelData;
    private PremiumModel premiumModel;

    /**
     * Draws the next-activity card. Skip records the test as skipped and posts an event for the
     * card's row. Start opens the test list for that test.
     */
    public View drawTestDashboardNextActivityCard(final TestDashNextActivityCard nextActivityCard) {
        View view = null;
        try {
            // Inflating with a null root drops the layout's own root layout params, which is why
            // params are set explicitly at the end.
            View v = inflater.inflate(R.layout.test_dash_trending_card, null);
            // The view is kept as soon as it is inflated, so an exception in any later binding
            // step still returns this partly bound view. Null comes back only if inflation itself
            // fails.
            view = v;
            TextView tv_test_name = (TextView) v.findViewById(R.id.tv_test_name);
            TextView tv_header_text = (TextView) v.findViewById(R.id.tv_header_text);
            ImageView iv_right_header_img = (ImageView) v.findViewById(R.id.iv_right_header_img);
            tv_header_text.setText(this.context.getString(R.string.next_activity));
            iv_right_header_img.setImageResource(R.drawable.next_activity);
            tv_test_name.setText(nextActivityCard.getNextActivityCardItem().getTestName());
            TextView tv_attempt_count = (TextView) v.findViewById(R.id.tv_attempt_count);
            TextView tvUpcomingExamName = (TextView) v.findViewById(R.id.tv_upcoming_name);
            if (nextActivityCard.getNextActivityCardItem().getUpcomingName() != null && !nextActivityCard.getNextActivityCardItem().getUpcomingName().equalsIgnoreCase("")) {
                tvUpcomingExamName.setVisibility(View.VISIBLE);
                tvUpcomingExamName.setText(nextActivityCard.getNextActivityCardItem().getUpcomingName());
            } else {
                tvUpcomingExamName.setVisibility(View.GONE);
            }
            // The count is shown only above 100, e.g. 101 shows and 100 does not. INVISIBLE rather
            // than GONE keeps the row's space so the card height stays the same.
            if (nextActivityCard.getNextActivityCardItem().getStudentCount() > 100) {
                tv_attempt_count.setText(context.getString(R.string.n_students, nextActivityCard.getNextActivityCardItem().getStudentCount()));
            } else {
                tv_attempt_count.setVisibility(View.INVISIBLE);
            }
            TextView tv_start_test = (TextView) v.findViewById(R.id.tv_start_test);
            TextView tv_skip = (TextView) v.findViewById(R.id.tv_skip);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.saveSkippedTestData(nextActivityCard.getNextActivityCardItem().getTestId(), nextActivityCard.getNextActivityCardItem().getTestTypeId(), nextActivityCard.getNextActivityCardItem().getProductId());
                    // The event carries this card's row index, taken from the card template rather
                    // than from the rowIndex field.
                    eventBus.post(new EventBusContext(200, nextActivityCard.getRowIndex(), null));
                }
            });
            tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewTestListActivity.class);
                    intent.putExtra(IntentConstants.MODEL_TEST_ID, nextActivityCard.getNextActivityCardItem().getTestId());
                    intent.putExtra(IntentConstants.TEST_TYPE_ID, nextActivityCard.getNextActivityCardItem().getTestTypeId());
                    intent.putExtra(IntentConstants.PRODUCT_ID, nextActivityCard.getNextActivityCardItem().getProductId());
                    // If the test list screen is already in the task, the activities above it are
                    // cleared instead of another copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes raw pixels, so these margins do not scale with screen density. The
            // params take effect only inside a LinearLayout parent.
            params.setMargins(16, 4, 16, 4);
            v.setLayoutParams(params);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Draws a trending mock test card using the same layout as the next-activity card. Start is
     * routed through the card's CTA.
     */
    public View drawTestDashboardTrendingCard(final TestDashBoardTrendingCardTemplate trendingModell) {
        View view = null;
        try {
            View v = inflater.inflate(R.layout.test_dash_trending_card, null);
            view = v;
            TextView tv_test_name = (TextView) v.findViewById(R.id.tv_test_name);
            tv_test_name.setText(trendingModell.getTrendingMockTestModel().getName());
            TextView tv_attempt_count = (TextView) v.findViewById(R.id.tv_attempt_count);
            TextView tvUpcomingExamName = (TextView) v.findViewById(R.id.tv_upcoming_name);
            if (trendingModell.getTrendingMockTestModel().getUpcomingName() != null && !trendingModell.getTrendingMockTestModel().getUpcomingName().equalsIgnoreCase("")) {
                tvUpcomingExamName.setVisibility(View.VISIBLE);
                tvUpcomingExamName.setText(trendingModell.getTrendingMockTestModel().getUpcomingName());
            } else {
                tvUpcomingExamName.setVisibility(View.GONE);
            }
            if (trendingModell.getTrendingMockTestModel().getCount() > 100) {
                tv_attempt_count.setText(context.getString(R.string.n_students, trendingModell.getTrendingMockTestModel().getCount()));
            } else {
                tv_attempt_count.setVisibility(View.INVISIBLE);
            }
            TextView tv_start_test = (TextView) v.findViewById(R.id.tv_start_test);
            TextView tv_skip = (TextView) v.findViewById(R.id.tv_skip);
            tv_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip is stored together with the current language medium type, so it is
                    // recorded per language.
                    PreferenceHelper.saveSkippedTrendingTestData(String.valueOf(trendingModell.getTrendingMockTestModel().getId()), String.valueOf(LanguageManager.getLanguageMediumType(context)), String.valueOf(trendingModell.getTrendingMockTestModel().getProduct_id()));
                    eventBus.post(new EventBusContext(200, trendingModell.getRowIndex(), null));
                }
            });
            tv_start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trending CTA presenter gets only the context, without the event bus or
                    // row data.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context);
                    dynamicCardCTAPresenter.handleCTAClick(trendingModell.getTrendingMockTestModel().getCta());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(16, 4, 16, 4);
            v.setLayoutParams(params);
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Returns null when no topic has at least one test.
     */
    public View drawTestTopicUpcomingMockHeaderCard(final TestTopicMockCardV2 testTopicMockCard) {
        View view = null;
        try {
            View v = inflater.inflate(R.layout.test_dash_upcoming_header_topic_mock_card, null);
            view = v;
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dynamicLayoutUpcoming);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            if (testTopicMockCard.getTopic() != null && testTopicMockCard.getTopic().size() != 0) {
                LinkedHashMap<String, TopicsItems> hashMap = new LinkedHashMap<>();
                // Topics that are null or have no tests are dropped. LinkedHashMap keeps the
                // source order of the remaining topics.
                for (Map.Entry<String, TopicsItems> topicsItemsEntry : testTopicMockCard.getTopic().entrySet()) {
                    if (topicsItemsEntry.getValue() != null && topicsItemsEntry.getValue().getTotalTestCount() > 0)
                        hashMap.put(topicsItemsEntry.getKey(), topicsItemsEntry.getValue());
                }
                // No card is drawn when every topic was filtered out. The same null result comes
                // from a missing or empty topic map.
                if (hashMap.size() == 0)
                    return null;
                UpcomingExamHeaderMockTestCardAdapter upcomingExamMockTestCardAdapter = new UpcomingExamHeaderMockTestCardAdapter(null, hashMap);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(upcomingExamMockTestCardAdapter);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(16, 4, 16, 4);
                v.setLayoutParams(params);
                return view;
            }
            return null;
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Builds the upcoming-exam topic card and returns its view, adapter and recycler view
     * together. Returns null when there is nothing to show.
     */
    public UserUpcomingExamModel drawTopicUpcomingMockCard(final TestTopicUpcomingExamV2 testTopicMockCard) {
        UserUpcomingExamModel userUpcomingExamModel = new UserUpcomingExamModel() ;
        try {
            View v = inflater.inflate(R.layout.test_dash_upcoming_topic_mock_card_container, null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dynamicLayoutUpcoming);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            if (testTopicMockCard.getTopics() != null && testTopicMockCard.getTopics().size() != 0) {
                LinkedHashMap<String, TopicsItems> hashMap = new LinkedHashMap<>();
                for (Map.Entry<String, TopicsItems> topicsItemsEntry : testTopicMockCard.getTopics().entrySet()) {
                    if (topicsItemsEntry.getValue() != null && topicsItemsEntry.getValue().getTotalTestCount() > 0)
                        hashMap.put(topicsItemsEntry.getKey(), topicsItemsEntry.getValue());
                }
                // Null is returned both when no topics are given and when none has a test. If an
                // exception is thrown instead, the returned model has no view set.
                if (hashMap.size() == 0)
                    return null;
                UserUpcomingExamMockTestCardAdapter upcomingExamMockTestCardAdapter = new UserUpcomingExamMockTestCardAdapter(null, hashMap);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(upcomingExamMockTestCardAdapter);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(16, 4, 16, 4);
                v.setLayoutParams(params);
                // The caller gets the adapter and recycler view along with the view, so it can
                // reach the list after the card is built.
                userUpcomingExamModel.setView(v);
                userUpcomingExamModel.setUserUpcomingExamMockTestCardAdapter(upcomingExamMockTestCardAdapter);
                userUpcomingExamModel.setRecyclerView(recyclerView);
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return userUpcomingExamModel;
    }

    public View drawTrendingQuestionsCard(TrendingquestionsTemplate trendingQuestionsCard) {
        View v = inflater.inflate(R.layout.trending_current_affairs_card, null);
        ImageView headerImage = (ImageView) v.findViewById(R.id.iconHeader);
        ImageView footerImage = (ImageView) v.findViewById(R.id.iconFooter);
        headerImage.setImageResource(R.drawable.trending_test_icon);
        footerImage.setImageResource(R.drawable.bookmark_light);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }


    /**
     * Draws the plus renew card and records the premium data that the join button uses.
     */
    public View drawTyarPlusRenewCard(TyariPlusRenewCardTemplate tyariPlusRenewCard) {
        View v = inflater.inflate(R.layout.tyari_plus_renew_card, null);
        TextView textViewHeading = (TextView) v.findViewById(R.id.header_dynamic_cards);
        Button joinNowBtn = (Button) v.findViewById(R.id.joinNowBtn);
        Button viewDetailBtn = (Button) v.findViewById(R.id.viewDetailBtn);
        TextView textViewDetail = (TextView) v.findViewById(R.id.txt_detail);
        TextView tv_redeem_now = (TextView) v.findViewById(R.id.tv_redeem_now);
        textViewHeading.setText(tyariPlusRenewCard.getHeading());
        textViewDetail.setText(tyariPlusRenewCard.getDetail());
        premiumModel = tyariPlusRenewCard.getPremiumModel();
        if (premiumModel != null) {
            // premiumModelData is a field that is overwritten only when the template has a premium
            // model, so a card without one keeps the data from the previously drawn renew card.
            // The lookup is keyed by the current language medium type as a string, and yields null
            // when that language has no entry.
            premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
        }
        tv_redeem_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrepaidActivity.class);
                context.startActivity(intent);
            }
        });
        joinNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                    // This is read when the button is clicked, not when the card is drawn, so it
                    // reflects the most recent renew card drawn by this instance. When it is null
                    // the purchase screen opens without product, type or price extras.
                    if (premiumModelData != null) {
                        intent.putExtra("product_type", premiumModelData.getCategoryId());
                        intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                        // The cast drops any fractional part of the price, e.g. a price of 299.5
                        // is sent as 299.
                        intent.putExtra("price", (int) premiumModelData.getPrice());
                    }
                    intent.putExtra("is_single_product_checkout", true);
                    intent.putExtra("is_premium_product", true);
                    intent.putExtra(IntentConstants.ExamIdNew, -10);
                    context.startActivity(intent);
                } catch (Exception e) {
                    //No Code
                }
                // Analytics is kept in its own try block so that a failure to open the purchase
                // screen does not stop the event, and an analytics failure never affects
                // navigation.
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription", "Renew TyariPlus Subscription");
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        viewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlusDashBoardActivity.class);
                context.startActivity(intent);
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription", "Visit Test Dashboard");
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // This card has a larger bottom margin than the other cards.
        params.setMargins(16, 4, 16, 16);
        v.setLayoutParams(params);
        try {
            // The viewed event is sent every time the card is built, not once per screen.
            AnalyticsManager.sendAnalyticsEvent(context, "Renew TyariPlus Subscription Modal", "Renew TyariPlus Subscription Modal Viewed", "Plus Home Page");
        } catch (Exception e) {
            //NO Code
        }
        return v;
    }


    public View drawTyariTrialCardTemplate(TyariTrialTemplate tyarTrialTemplate) {
        View v = inflater.inflate(R.layout.tyari_pus_trial_card, null);

        TextView claimNowBtn = (TextView) v.findViewById(R.id.buttonClaimNow);
        TextView textViewDetail = (TextView) v.findViewById(R.id.textViewTrial);
        textViewDetail.setText(Html.fromHtml(tyarTrialTemplate.getDescription()));

        claimNowBtn.setText(Html.fromHtml(tyarTrialTemplate.getKnowMoreButtonText()));

        claimNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked at click time, so a user who logs in after the card is
                // drawn goes straight to the contact list.
                if (!AccountCommon.IsLoggedIn(context)) {
                    Intent tyarTempIntent = new Intent(context, NewLoginActivity.class);
                    context.startActivity(tyarTempIntent);
                } else {
                    Intent intent = new Intent(context, ContactListActivity.class);
                    intent.putExtra("requestId", 1);
                    context.startActivity(intent);
                }
            }
        });


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    public View drawUserInputCardTemplate(final UserInputCardTemplate userInputCardTemplate) {
        View v = inflater.inflate(R.layout.generic_cta_below_image, null);
        TextView textViewHeading = (TextView) v.findViewById(R.id.header_dynamic_cards);
        TextView textTopHeading = (TextView) v.findViewById(R.id.top_header_dc);

        Button leftBtn = (Button) v.findViewById(R.id.button_left_dc);

        // Only null or empty text hides the view. Whitespace-only text is still shown.
        if (userInputCardTemplate.getHeaderText() != null && !userInputCardTemplate.getHeaderText().equalsIgnoreCase("")) {
            textTopHeading.setText(Html.fromHtml(userInputCardTemplate.getHeaderText()));
        } else {
            textTopHeading.setVisibility(View.GONE);
        }
        if (userInputCardTemplate.getTitleText() != null && !userInputCardTemplate.getTitleText().equalsIgnoreCase("")) {
            textViewHeading.setText(Html.fromHtml(userInputCardTemplate.getTitleText()));
        } else {
            textViewHeading.setVisibility(View.GONE);
        }

        if (userInputCardTemplate.getLeftButtonText() != null && !userInputCardTemplate.getLeftButtonText().equalsIgnoreCase("")) {
            leftBtn.setText(Html.fromHtml(userInputCardTemplate.getLeftButtonText()));
        } else {
            // The click listener is attached even when the button is hidden.
            leftBtn.setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // eventBus, rowIndex and dynamicCardsRow are read from the public fields at
                    // click time, so changing them after drawing changes what this button acts on.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(userInputCardTemplate.getLeftButtonCTA());
                } catch (Exception e) {
                    //No Code
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(16, 4, 16, 4);
        v.setLayoutParams(params);
        return v;
    }

    private void freeStartTest(int testTypeId, final int productId, final int isPremium, View view) {
        try {
            // Any failure while showing the download dialog is ignored, so the call returns
            // without notice.
            AITsUtils.downloadDialog(context, testTypeId, eventBus, 0, productId, false);
        } catch (Exception e) {
            //No Code
        }
    }

}
