package com.ixsano.modules.dynamiccards.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.dynamiccards.cards.CATrendingCardTemplate;
import com.ixsano.modules.dynamiccards.cards.CurrentAffairMCQCardTemplate;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.questionbank.database.CARoomDatabase;
import com.ixsano.modules.questionbank.model.CASessionAttemptData;
import com.ixsano.modules.questionbank.model.CaAttemptlastSevenDayModel;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.DateTimeHelper;

import access.AccessCheck;
import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the views for dynamic home cards. The caller must set context, inflater, eventBus and
 * rowIndex before drawing. Every failure is swallowed, so a draw method returns null or a partly
 * filled view and never throws.
 */
public class DrawDynamicCardUI {

    /**
     * Used for strings, intents and database access. The MCQ card also casts it to LifecycleOwner,
     * so it must be an activity or fragment context there.
     */
    Context context;
    public LayoutInflater inflater;
    public EventBus eventBus;
    public int rowIndex;
    /**
     * Kept across draw calls. A failed lookup leaves the value from an earlier call in place, and
     * the purchase intent then uses it.
     */
    private PremiumModelData premiumModelData;
    private PremiumModel premiumModel;

    // ----------------------------------------------------------------
    // Current Affairs Trending Card
    // ----------------------------------------------------------------
    public View drawCATrendingCard(CATrendingCardTemplate ct) {
        final View view;
        try {
            // Inflated with no parent, so the layout's root params are dropped. That is why layout
            // params are set by hand at the end. If inflation fails, the caller gets null.
            view = inflater.inflate(R.layout.ca_trending_card, null);
        } catch (Exception e) {
            return null;
        }

        // Any exception while filling the card is swallowed, and the view is still returned
        // without its layout params.
        try {
        final LinearLayout noAttmeptLayout = (LinearLayout) view.findViewById(R.id.ll_ca_no_attempt_layout);
        final LinearLayout attemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_attempted_layout);

        try {
            premiumModel  = CommonDataWrapper.getInstance().getPremiumJson();
            //get premium data form wrapper
            if(premiumModel != null){
                // The premium map is keyed by the language medium type as a String. If there is no
                // entry for that medium, premiumModelData becomes null.
                premiumModelData = (PremiumModelData) premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(context)));
            }

        }catch (Exception e){
        }

        // The attempted layout needs both a recent attempt and a next test. If either is missing,
        // the card falls back to the unattempted layout or to the event bus.
        if (ct.getNextMocktest() != null && ct.getRecentAttemptedMocktest() != null) {
            // show attempted layout
            //User has started attempting Current Affairs
            attemptedLayout.setVisibility(View.VISIBLE);
            noAttmeptLayout.setVisibility(View.GONE);

            // all UI components of attempted layout
            final TextView headerText = view.findViewById(R.id.header_dynamic_cards_attempted);
            final TextView ctaHeaderText = view.findViewById(R.id.cta_header_dynamic_cards_attempted);
            final TextView descriptionText = view.findViewById(R.id.tv_description);
            final TextView totalAttemptText = view.findViewById(R.id.tv_total_attempted);
            final TextView correctCountText = view.findViewById(R.id.tv_correct_count);
            final TextView accuracyText = view.findViewById(R.id.tv_accuracy);
            final TextView nextTestNameText = view.findViewById(R.id.tv_next_test_name);
            final TextView nextTestDetailsText = view.findViewById(R.id.tv_next_test_details);
            final TextView practiceMoreText = view.findViewById(R.id.tv_practice_more);
            final LinearLayout shareLayout = view.findViewById(R.id.ll_share_layout);

            descriptionText.setText(String.format(context.getString(R.string.your_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
            ctaHeaderText.setVisibility(View.VISIBLE);
            ctaHeaderText.setText(context.getString(R.string.share_now));
            headerText.setText(context.getString(R.string.current_affair_mock_test));
            totalAttemptText.setText(String.valueOf(ct.getTotalQuesAttempted()));
            correctCountText.setText(String.valueOf(ct.getRightQuestionsAttempted()));
            try {
                // Integer division truncates the result. For example, 7 right out of 9 gives 700 /
                // 9 = 77%. When nothing has been attempted the guard gives 0% instead of dividing
                // by zero.
                int accuracy = ct.getTotalQuesAttempted() != 0 ? ct.getRightQuestionsAttempted() * 100 / ct.getTotalQuesAttempted() : 0;
                accuracyText.setText(accuracy + "%");
            } catch (Exception e) {

            }
            nextTestNameText.setText(ct.getNextMocktest().getTestName());
            // The total marks are cast to int, so a fractional value such as 50.5 is shown as 50.
            nextTestDetailsText.setText(String.format(context.getString(R.string.marks_minutes_questions_), String.valueOf((int) ct.getNextMocktest().getTotalMarks()), String.valueOf(ct.getNextMocktest().getTime_duration()), String.valueOf(ct.getNextMocktest().getNum_questions())));

            // This only picks the label. "Unlock" is shown when the user is not Plus, the test is
            // not a trial (isTrial != 1) and the product is not subscribed. A finished value of 2
            // shows "continue". The click handler decides access on its own, using
            // AccessCheck.hasAccess().
            if (!(new IxsaNoPlus().isUserPlus()) && ct.getNextMocktest().getIsTrial() != 1 && !ct.isNextProductSubscribed()) {
                practiceMoreText.setText(context.getString(R.string.unlock_now_));
            } else if (ct.getNextMocktest().getFinished() == 2) {
                practiceMoreText.setText(context.getString(R.string.continue_test));
            } else {
                practiceMoreText.setText(context.getString(R.string.start_test_now));
            }

            // set on click listener
            practiceMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check comes first and returns, so a logged-out tap neither starts
                    // a test, opens checkout nor sends analytics.
                    if (!AccountCommon.IsLoggedIn(context)) {
                        // redirect to login
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // check if user can start the test
                    if (AccessCheck.hasAccess() || ct.getNextMocktest().getIsTrial() == 1 || ct.isNextProductSubscribed()) {
                        freeStartTest(ct.getNextMocktest(), 0, view);
                    } else {
                        // redirect to purchase summary
                        try {

                            Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                            // Checkout still opens when premium data could not be loaded, but
                            // without the product type, id and price extras.
                            if(null != premiumModelData) {
                                int product_type = premiumModelData.getCategoryId();
                                intent.putExtra("product_type", product_type);
                                int productId = premiumModelData.getProductId();
                                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                int price = (int) premiumModelData.getPrice();
                                intent.putExtra("price", price);
                            }
                            intent.putExtra("is_single_product_checkout", true);
                            intent.putExtra("is_premium_product", true);
                            intent.putExtra(IntentConstants.ExamIdNew, -10);
                            context.startActivity(intent);
                        } catch (Exception e) {}
                    }

                    // Sent after either branch, whether the test was started or checkout was
                    // opened. Analytics failures are ignored.
                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(context, "current affairs mock test return user", "Start test now", "CA practice more");
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });
            // set on click listener
            ctaHeaderText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share CTA is hidden and the description is switched to "my performance"
                    // wording before shareNow runs on shareLayout. The CTA is shown again
                    // afterwards.
                    ctaHeaderText.setVisibility(View.GONE);
                    descriptionText.setText(String.format(context.getString(R.string.my_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
                    // call the share method
                    shareNow(shareLayout, true);
                    descriptionText.setText(String.format(context.getString(R.string.my_performance_report_of), ct.getRecentAttemptedMocktest().getTestName()));
                    ctaHeaderText.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Only reached when a recent attempt or a next test is missing. A current item means
            // there is a test to offer that the user has not attempted.
            if (ct.getCurrentRowItem() != null) {
                //CA Mock has been added but the user did not attempt
                attemptedLayout.setVisibility(View.GONE);
                noAttmeptLayout.setVisibility(View.VISIBLE);

                final TextView headerText = view.findViewById(R.id.header_dynamic_cards_not_attempted);
                final TextView testNameText = view.findViewById(R.id.tv_test_name);
                final TextView testDetailsText = view.findViewById(R.id.tv_test_details);
                final TextView attemptCountText = view.findViewById(R.id.tv_attempt_count);
                final TextView practiceText = view.findViewById(R.id.tv_start_practice);
                final ImageView attemptCountImageView = view.findViewById(R.id.iv_attempt_count_image);

                headerText.setText(ct.getHeaderText());
                testNameText.setText(ct.getCurrentRowItem().getTestName());
                testDetailsText.setText(String.format(context.getString(R.string.minutes_questions), ct.getCurrentRowItem().getTime_duration(), ct.getCurrentRowItem().getNum_questions()));
                // The attempt count and its icon appear only for a positive student count. Zero or
                // a negative count hides both.
                if (ct.getCurrentRowItem().getStudentCount() > 0) {
                    attemptCountText.setText(String.format(context.getString(R.string.ca_attempts_count), ct.getCurrentRowItem().getStudentCount()));
                    attemptCountText.setVisibility(View.VISIBLE);
                    attemptCountImageView.setVisibility(View.VISIBLE);
                } else {
                    attemptCountText.setVisibility(View.GONE);
                    attemptCountImageView.setVisibility(View.GONE);
                }

                // Same label rules as the attempted layout, but applied to the current item and
                // its own subscription flag.
                if (!(new IxsaNoPlus().isUserPlus()) && ct.getCurrentRowItem().getIsTrial() != 1 && !ct.isCurrentProductSubscribed()) {
                    practiceText.setText(context.getString(R.string.unlock_now_));
                } else if (ct.getCurrentRowItem().getFinished() == 2) {
                    practiceText.setText(context.getString(R.string.continue_test));
                } else {
                    practiceText.setText(context.getString(R.string.start_test_now));
                }

                // set on click listener
                practiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(context)) {
                            // redirect to login
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }

                        // Access is decided with AccessCheck.hasAccess() here too, not with the
                        // Plus check used for the label.
                        if (AccessCheck.hasAccess() || ct.getCurrentRowItem().getIsTrial() == 1 || ct.isCurrentProductSubscribed()) {
                            freeStartTest(ct.getCurrentRowItem(), 0, view);
                        } else {
                            try {

                                Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                                if(null != premiumModelData) {
                                    int product_type = premiumModelData.getCategoryId();
                                    intent.putExtra("product_type", product_type);
                                    int productId = premiumModelData.getProductId();
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                    int price = (int) premiumModelData.getPrice();
                                    intent.putExtra("price", price);
                                }
                                intent.putExtra("is_single_product_checkout", true);
                                intent.putExtra("is_premium_product", true);
                                intent.putExtra(IntentConstants.ExamIdNew, -10);
                                context.startActivity(intent);
                            } catch (Exception e) {}
                        }

                        try
                        {
                            AnalyticsManager.sendAnalyticsEvent(context, "current affairs mock test", AnalyticsConstants.START_TEST, "CA Mock start test");
                        }
                        catch (Exception ex)
                        {

                        }
                    }
                });
            } else {
                // no test to show on this card: notify through the event bus
                try {
                    // With nothing to show, the event carries this card's rowIndex and no payload.
                    // The empty view is still returned to the caller.
                    eventBus.post(new EventBusContext(200, rowIndex, null));
                } catch (Exception e) {}
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these margins are not scaled by screen density.
        layoutParams.setMargins(16, 4, 16, 4);
        view.setLayoutParams(layoutParams);
        }
        catch (Exception ex)
        {

        }

        return view;
    }

    // ----------------------------------------------------------------
    // MCQ Card
    // ----------------------------------------------------------------
    public View drawCUrrentAffairsMCQCard(final CurrentAffairMCQCardTemplate template) {
        // Inflate the layout
        View view = null;

        try {

            // If inflation or anything later throws, the exception is swallowed. The method then
            // returns null, or a view without layout params.
            view = inflater.inflate(R.layout.ca_mcq_card, null);
            final LinearLayout attemptedLayout, notAttemptedLayout, dayContainer, shareLayout;
            attemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_attempted_layout);
            notAttemptedLayout = (LinearLayout) view.findViewById(R.id.ll_ca_no_attempt_layout);
            dayContainer = (LinearLayout) view.findViewById(R.id.day_container);
            shareLayout = view.findViewById(R.id.ll_share_layout);


            // A final copy of the view so the anonymous observer can capture it.
            final View root = view;
            // The card is filled asynchronously. The view is returned before onChanged runs.
            // onChanged runs again on each emission of the today query while the owner is active,
            // and each run rebuilds the visible layout. If context is not a LifecycleOwner, the
            // cast throws and the card stays empty.
            CARoomDatabase.getDataBase(context).caDao()
                    .getTodayEntry(LanguageManager.getCurrentAffairsQCID(context), DateTimeHelper.GetCurrentDate(), LanguageManager.getLanguageMediumType(context))
                    .observe((LifecycleOwner) context, new Observer() {
                        @Override
                        public void onChanged(@Nullable Object object) {
                            // A non-empty list means there is an entry for today in the current
                            // language medium. Null and empty both show the unattempted layout.
                            List caDataModelList = (List) object;
                            if (caDataModelList != null && caDataModelList.size() > 0) {
                                // show the last attempted card
                                // set layout visibilties
                                String data = AccountCommon.getLastCAAttemptData(context);
                                Gson gson = new Gson();
                                // The last attempt is read back from stored JSON rather than from
                                // the database rows just observed.
                                CASessionAttemptData lastCurrentAffairAttemptModel = gson.fromJson(data, CASessionAttemptData.class);
                                attemptedLayout.setVisibility(View.VISIBLE);
                                notAttemptedLayout.setVisibility(View.GONE);

                                // initialise text views
                                final TextView headerText, descriptionText, correctQuestionsText, wrongQuestionsText, levelText, visitedCountText, correctCountText, accuracyText, practiceMoreText;
                                final TextView ctaHeaderText, sevenDayTextView;

                                headerText = (TextView) root.findViewById(R.id.header_dynamic_cards_attempted);
                                ctaHeaderText = (TextView) root.findViewById(R.id.cta_header_dynamic_cards_attempted);
                                descriptionText = (TextView) root.findViewById(R.id.tv_description);
                                correctQuestionsText = (TextView) root.findViewById(R.id.txt_qbank_correct_question);
                                wrongQuestionsText = (TextView) root.findViewById(R.id.txt_qbank_wrong_question);
                                levelText = (TextView) root.findViewById(R.id.txt_qbank_accuracy_level);
                                correctCountText = (TextView) root.findViewById(R.id.tv_correct_count);
                                visitedCountText = (TextView) root.findViewById(R.id.tv_total_attempted);
                                accuracyText = (TextView) root.findViewById(R.id.tv_accuracy);
                                practiceMoreText = (TextView) root.findViewById(R.id.tv_practice_more);
                                sevenDayTextView = (TextView) root.findViewById(R.id.tv_seven_day_progress_text);

                                // set default values
                                correctQuestionsText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.questions_attempted));
                                wrongQuestionsText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.correct_answers_));
                                levelText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.accuracy_level_qb_header));
                                practiceMoreText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.practice_more));
                                sevenDayTextView.setText(IxsaNoApp.getCustomAppContext().getString(R.string.your_progress_in_last_7_days));

                                // set actual values
                                visitedCountText.setText(String.valueOf(lastCurrentAffairAttemptModel.getTotalAttempts()));
                                correctCountText.setText(String.valueOf(lastCurrentAffairAttemptModel.getCorrectAttempts()));
                                // Integer division truncates, as in the trending card. For
                                // example, 3 correct out of 4 gives 300 / 4 = 75%. Zero attempts
                                // gives 0%.
                                int accuracy = lastCurrentAffairAttemptModel.getTotalAttempts() > 0 ? lastCurrentAffairAttemptModel.getCorrectAttempts() * 100 / lastCurrentAffairAttemptModel.getTotalAttempts() : 0;
                                accuracyText.setText(accuracy + "%");
                                descriptionText.setText(String.format(IxsaNoApp.getCustomAppContext().getString(R.string.your_performance_report_for), lastCurrentAffairAttemptModel.getAttemptDate()));

                                // use the template's header text when it has one
                                if (template.getHeaderText() != null && !template.getHeaderText().equalsIgnoreCase("")) {
                                    headerText.setText(template.getHeaderText());
                                }

                                // set the on click listeners
                                practiceMoreText.setOnClickListener(new PracticeMoreClickListener(this));

                                // set CTA text for Share now
                                ctaHeaderText.setText(IxsaNoApp.getCustomAppContext().getString(R.string.share_now));
                                ctaHeaderText.setVisibility(View.VISIBLE);

                                // The listener gets the parsed attempt model so it can rebuild the
                                // description text for sharing.
                                ctaHeaderText.setOnClickListener(new PerformanceReportClickListener(this, ctaHeaderText,
                                        descriptionText, lastCurrentAffairAttemptModel));

                                HashMap<String, CaAttemptlastSevenDayModel> attemptlastSevenDayModelHashMap
                                        = new HashMap<>();
                                // The map is prepared by CurrentAffairCommon before the seven-day
                                // observer receives it.
                                CurrentAffairCommon.getDateNameAttemptMap(attemptlastSevenDayModelHashMap);
                                // A new seven-day observer is registered on the same owner every
                                // time the attempted branch runs.
                                CARoomDatabase.getDataBase(context).caDao()
                                                .getLastSevenEntry(LanguageManager.getCurrentAffairsQCID(context), LanguageManager.getLanguageMediumType(context))
                                                .observe((LifecycleOwner) context, new SevenDayAttemptObserver(this, attemptlastSevenDayModelHashMap));
                            } else {
                                // show the unattempted card for the current day
                                // with the attempt count and no. of questions
                                attemptedLayout.setVisibility(View.GONE);
                                notAttemptedLayout.setVisibility(View.VISIBLE);

                                final TextView headerText, mcqAddedTextView, attemptCountTextView, startPracticeTextView;

                                headerText = (TextView) root.findViewById(R.id.header_dynamic_cards_not_attempted);
                                mcqAddedTextView = (TextView) root.findViewById(R.id.tv_mcq_added_count);
                                attemptCountTextView = (TextView) root.findViewById(R.id.tv_attempt_count);
                                startPracticeTextView = (TextView) root.findViewById(R.id.tv_start_practice);

                                // do the null check for header text
                                if (template.getHeaderText() != null && !template.getHeaderText()
                                        .equalsIgnoreCase("")) {
                                    // Same rule as the attempted header: empty or null template
                                    // text keeps the layout default.
                                    headerText.setText(template.getHeaderText());
                                }
                                // The unattempted card takes its counts from the template, not
                                // from the database.
                                mcqAddedTextView.setText(String.valueOf(template.getTotalMCQ()));
                                attemptCountTextView.setText(String.format(IxsaNoApp.getCustomAppContext()
                                        .getString(R.string.ca_attempts_count), template.getTotalAttempt()));

                                // set on click listener
                                startPracticeTextView.setOnClickListener(new StartPracticeClickListener(this));
                            }
                        }
                    });

            // layout params for the card
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These are raw pixels, as in the trending card.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);
        } catch (Exception ex) {
        }

        // The view is usually still unfilled here. Its content appears once the LiveData observer
        // fires.
        return view;
    }


}
