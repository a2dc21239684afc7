package com.ixsano.modules.dynamiccards.common;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.DynamicPracticeTabExamTopicCard;
import com.ixsano.modules.dynamiccards.cards.OTYoutubeVideoCard;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.performance.CircularCustomAitsProgressBar;
import com.ixsano.modules.performance.data.PerformanceProgressItems;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.utils.PracticeTabUtils;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.model.ViewHolderCardUpdate;
import com.ixsano.modules.practiceV2.m.model.ViewHolderResumeCardUpdate;
import com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity;
import com.ixsano.modules.youtubeVideos.adapters.YoutubeVideosThumbnailAdapter;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds views for dynamic cards. context and inflater are public fields and must be set before
 * any draw method is called. Click listeners read context, eventBus, rowIndex and dynamicCardsRow
 * when the click happens.
 */
public class DrawDynamicCardUI {
    Context context;
    public View view = null;
    public EventBus eventBus;
    public int rowIndex;
    public DynamicCardsRow dynamicCardsRow;
    public LayoutInflater inflater;

    private YoutubeVideosThumbnailAdapter homeVideosThumbnailAdapter;
    private LinearLayoutManager liveVideoslayoutManager;

    /**
     * Returns null if inflation fails. Returns a partly bound view if a later step throws. Empty
     * or null texts hide their views.
     */
    public View drawOTYoutubeVideoCard(final OTYoutubeVideoCard card) {

        View view = null;
        try {

            // With a null parent the XML root's layout params are dropped, which is why layout
            // params are set explicitly at the end.
            view = inflater.inflate(R.layout.youtube_videos_home_card, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_view_all = (TextView) view.findViewById(R.id.tv_view_all);
            TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
            RecyclerView recyclerViewVideosThumbnail = (RecyclerView) view.findViewById(R.id.rv_thumbnail_layout);

            // Set Header Text
            if (card.getHeaderText() != null && !card.getHeaderText().equalsIgnoreCase("")) {
                tv_title.setText(card.getHeaderText());
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // Set button Text
            if (card.getButtonText() != null && !card.getButtonText().equalsIgnoreCase("")) {
                tv_view_all.setText(card.getButtonText());
            } else {
                tv_view_all.setVisibility(View.GONE);
            }

            // Set description Text
            if (card.getTitleText() != null && !card.getTitleText().equalsIgnoreCase("")) {
                tv_description.setText(card.getTitleText());
            } else {
                tv_description.setVisibility(View.GONE);
            }

            recyclerViewVideosThumbnail.setLayoutManager(liveVideoslayoutManager);
            // One adapter per instance, built from the first card's video map. Later calls only
            // refresh that adapter.
            if (homeVideosThumbnailAdapter == null) {
                homeVideosThumbnailAdapter = new YoutubeVideosThumbnailAdapter(context,
                        card.getVideoDataHashmap());
                recyclerViewVideosThumbnail.setAdapter(homeVideosThumbnailAdapter);
            } else {
                homeVideosThumbnailAdapter.notifyDataSetChanged();
            }
            tv_view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The presenter is built at click time from the current field values, so
                    // rowIndex and dynamicCardsRow reflect the state when tapped, not when drawn.
                    DynamicCardCTAPresenter dynamicCardCTAPresenter = new DynamicCardCTAPresenter(context, eventBus, rowIndex, dynamicCardsRow);
                    dynamicCardCTAPresenter.handleCTAClick(card.getButtonCTA());

                    // Send analytics for View All Btn
                    try {
                        if (card.getHeaderText() != null && !card.getHeaderText().equalsIgnoreCase("")) {
                            AnalyticsManager.sendAnalyticsEvent(context, "Video List Card", "View All Videos", card.getHeaderText());
                        }
                    } catch (Exception ex) {
                    }

                    // Track event for View All Btn
                    try {
                        // Unlike the check above, this sends the header even when it is null or
                        // empty.
                        AnalyticsManager.AddTrackEventForVideos(context, "View All Youtube Videos", "", card.getHeaderText(), "", "Video List Card");
                    } catch (Exception ex) {
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp.
            layoutParams.setMargins(16, 4, 16, 4);
            view.setLayoutParams(layoutParams);

        } catch (Exception ex) {
        }
        return view;
    }

    public View drawPerformanceCardTemplate(PerformanceProgressItems performanceProgressItems) {
        View view = inflater.inflate(R.layout.progress_card_exam_layout, null);
        return view;
    }

    /**
     * Returns the card header with one row per section. Any failure returns the card with the rows
     * added so far, possibly none. An empty section list gives a header-only card.
     */
    public View drawPracticeTabExamTopicCard(DynamicPracticeTabExamTopicCard card) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.practice_tab_exam_topic_header_card, null);
            LinearLayout linearLayoutTopics;
            int mediumType;
            ArrayList<Drawable> colorDrawableIndicatorForInitialText;
            // If setup fails the inflated card is returned at once, without rows.
            try {
                linearLayoutTopics = (LinearLayout) view.findViewById(R.id.examTopicsLL);
                TextView headerExamTopicTextView = (TextView) view.findViewById(R.id.header_dynamic_cards);
                headerExamTopicTextView.setText(R.string.exam_topics);
                mediumType = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                colorDrawableIndicatorForInitialText = PracticeTabCommon.getColorDrawableIndicatorForInitialText(context);
                // Clears any child views the layout brings, so only the rows built below appear.
                if (linearLayoutTopics != null) {
                    int childCount = linearLayoutTopics.getChildCount();
                    if (childCount > 0) {
                        linearLayoutTopics.removeAllViews();
                    }
                }
            } catch (Exception e) {
                return view;
            }

            try {
                // Customer and exam ids are read once per draw and shared by every row's
                // read-count query.
                int customerID = PracticeTabCommon.getCustomerId();
                int examID = AccountCommon.getSelectedExamExamId(context);
                int bgColorIndex = 0;
                // A null list throws and the outer catch returns the header-only card.
                for (final PracticeSectionByExamLangModel practiceSectionByExamLangModel : card.getPracticeSectionByExamLangList()) {
                    final View practiceTopicsRowLayout = inflater.inflate(R.layout.practice_tab_exam_topic_row, null);

                    final TextView mTextSectionName = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_name);
                    final TextView subHeadingTextView = (TextView) practiceTopicsRowLayout.findViewById(R.id.sub_heading);
                    TextView topicInitialTextView = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_initial_txt);
                    mTextSectionName.setText(practiceSectionByExamLangModel.getSection_name());
                    RelativeLayout progressDots = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.progress_dots_layout_rl);
                    // A null or empty section name throws here. The outer catch then returns the
                    // card with only the rows already added.
                    topicInitialTextView.setText(practiceSectionByExamLangModel.getSection_name().substring(0, 1).toUpperCase());
                    ProgressBar progressBar = (ProgressBar) practiceTopicsRowLayout.findViewById(R.id.progressBar);
                    View view1 = practiceTopicsRowLayout.findViewById(R.id.view_1);
                    View view2 = practiceTopicsRowLayout.findViewById(R.id.view_2);
                    RelativeLayout rlWeightFirst = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.rl_weight_first);
                    RelativeLayout rlWeightSecond = (RelativeLayout) practiceTopicsRowLayout.findViewById(R.id.rl_weight_second);
                    View bottomView = practiceTopicsRowLayout.findViewById(R.id.bottom_divider);
                    final ImageView actionImg = (ImageView) practiceTopicsRowLayout.findViewById(R.id.action_img);
                    final TextView actionButton = (TextView) practiceTopicsRowLayout.findViewById(R.id.action_button);
                    TextView topicInitialTxt = (TextView) practiceTopicsRowLayout.findViewById(R.id.topic_initial_txt);

                    try {
                        if (colorDrawableIndicatorForInitialText != null) {
                            if (colorDrawableIndicatorForInitialText.size() > 0) {
                                // Cycles through the palette by row index. With 4 drawables, the
                                // fifth row (index 4) reuses the first colour.
                                topicInitialTxt.setBackground(colorDrawableIndicatorForInitialText.get(bgColorIndex % colorDrawableIndicatorForInitialText.size()));
                            }
                        }

                        // Single-element arrays let the anonymous observers below change shared
                        // per-row counters, since captured locals must be effectively final.
                        final int[] packetCount = {0};
                        final int[] questionAttemptedCount = {0};
                        final float[] setWeightA = {0};
                        final float[] setWeightB = {0};
                        final float[] setWeightC = {0};
                        actionImg.setImageResource(R.drawable.continuebtn);
                        actionButton.setText(context.getString(R.string.attempt));
                        LiveData<List<PacketInfoEntity>> mPacketInfoEntityListLiveData = PracticeRoomDatabase.getDataBase(context).practiceDatabaseDao()
                                .getPacketList(practiceSectionByExamLangModel.getSection_id(), AccountCommon.getSelectedExamExamId(context), mediumType);

                        // The cast needs context to be a LifecycleOwner such as an activity.
                        // Otherwise the cast throws, the catch below returns the card, and rows
                        // after this one are not added.
                        mPacketInfoEntityListLiveData.observe((LifecycleOwner) context, new Observer() {

                            @Override
                            public void onChanged(@Nullable Object packetInfoEntities) {
                                List<PacketInfoEntity> mPacketInfoEntities = (List<PacketInfoEntity>) packetInfoEntities;

                                try {

                                    final int pCount = packetCount[0];
                                    if (mPacketInfoEntities != null) {
                                        if (mPacketInfoEntities.size() > 0) {
                                            // The totals are rebuilt from scratch on each
                                            // non-empty packet list, so a re-emitted list does not
                                            // double the question count.
                                            packetCount[0] = 0;
                                            questionAttemptedCount[0] = 0;
                                            for (PacketInfoEntity packetInfoEntities1 : mPacketInfoEntities) {
                                                packetCount[0] = packetCount[0] + packetInfoEntities1.getQuestion_count();
                                            }
                                            if (packetCount[0] > 0) {
                                                // Shows "0/N" as soon as the total is known. The
                                                // read-count observer replaces it only once at least
                                                // one question is read.
                                                subHeadingTextView.setText("0/" + packetCount[0] + " " + context.getString(R.string.questions));
                                            }
                                        }
                                    }
                                    LiveData<Integer> integerLiveData = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao()
                                            .getReadQuestionCount(practiceSectionByExamLangModel.getSection_id(), mediumType, examID, customerID);
                                    integerLiveData.observe((LifecycleOwner) context, new Observer() {
                                        @Override
                                        public void onChanged(@Nullable Object integer) {
                                            Integer questionCount = (Integer) integer;
                                            try {
                                                if (questionCount != null) {
                                                    questionAttemptedCount[0] += questionCount;
                                                }

                                                int questionAttemptedCounted = 0;
                                                questionAttemptedCounted = questionAttemptedCount[0];
                                                int percentProgress = 0;
                                                if ((questionAttemptedCounted > 0) && (packetCount[0] > 0)) {
                                                    // Integer percent, rounded down. For example, 31
                                                    // read of 120 gives 3100/120 = 25, and 40 of 120
                                                    // gives 33.
                                                    percentProgress = (questionAttemptedCounted * 100) / packetCount[0];
                                                }

                                                // The threshold is strictly above 25, so exactly 25%
                                                // still highlights only the first segment.
                                                if (percentProgress > 25) {
                                                    setWeightA[0] = (float) 1.0;
                                                    setWeightB[0] = (float) 1.0;
                                                    setWeightC[0] = (float) 0.0;
                                                } else {
                                                    setWeightA[0] = (float) 1.0;
                                                    setWeightB[0] = (float) 0.0;
                                                    setWeightC[0] = (float) 0.0;
                                                }

                                                if (setWeightA[0] == 1.0) {
                                                    view1.setBackgroundResource(R.drawable.rounded_shape);
                                                }
                                                if (setWeightB[0] == 1.0) {
                                                    view2.setBackgroundResource(R.drawable.rounded_shape);
                                                }
                                                if (questionAttemptedCounted > 0) {
                                                    if (packetCount[0] > 0) {
                                                        subHeadingTextView.setText(questionAttemptedCounted + "/" + packetCount[0] + " " + context.getString(R.string.questions));
                                                    }
                                                }

                                            } catch (Exception ex) {

                                            }
                                        }
                                    });


                                } catch (Exception ex) {

                                }
                            }

                        });
                        practiceTopicsRowLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                /*
                                    In sectionTopicView - Chapter name is actually Section Name.
                                 */
                                openChapterActivity(practiceSectionByExamLangModel.getSection_id(), practiceSectionByExamLangModel.getSection_name());

                                try {
                                    AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.Question_bank_topic_card, actionButton.getText().toString(), practiceSectionByExamLangModel.getSection_name());
                                } catch (Exception ex) {
                                }

                            }
                        });

                        linearLayoutTopics.addView(practiceTopicsRowLayout);
                        // Advances only after a row is fully added, so palette positions stay
                        // consecutive over the rows shown.
                        bgColorIndex++;
                    } catch (Exception e) {
                        return view;
                    }
                }
            } catch (Exception e) {
                return view;
            }
        } catch (Exception e) {
            return view;
        }

        return view;
    }

    public View drawPracticeTabGuestLoginCard() {
        View  view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_continue_topic_card, null);
            TextView start_test = (TextView) view.findViewById(R.id.start_test);
            TextView header_dynamic_cards = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView info = (TextView) view.findViewById(com.razorpay.R.id.info);
            header_dynamic_cards.setText(context.getString(R.string.login_to_see_your_saved_progress));
            // INVISIBLE rather than GONE keeps the info line's space, so this card keeps the
            // resume card's height.
            info.setVisibility(View.INVISIBLE);
            start_test.setText(context.getString(R.string.login));
            start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login screen is started before analytics, so a tracking failure cannot
                    // stop it.
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    intent.putExtra("login_tracking", -12);
                    context.startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Login Card", "Login", "Intent" + "|" + "Practice Tab");
                    } catch (Exception ex) {

                    }
                }
            });
        } catch (Exception ex) {
        }
        return view;
    }

    public View drawPracticeTabHomeCard() {
        final View[] view = {null};
        return view[0];
    }

    public View drawPracticeTabInvitationCard() {
        View view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_invite_card_layout, null);
            LinearLayout invite_card_ll = (LinearLayout) view.findViewById(R.id.invite_card_ll);
            invite_card_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app can handle ACTION_SEND, startActivity throws. The share
                        // analytics is then skipped too, since it is in the same try.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.practice_tab_share_card_string));
                        context.startActivity(sharingIntent);
                        AnalyticsManager.sendAnalyticsEvent(context, "Share App Card", "Share App", "Intent" + "|" + "Practice Tab");
                    } catch (Exception ex) {
                    }
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(16, 4, 16, 16);
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
        return view;
    }

    public View drawPracticeTabLetsBeginCard() {
        View view = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_lets_begin_card, null);
            TextView textView = (TextView) view.findViewById(R.id.start_now_txt);
            textView.setOnClickListener(new PracticeCardClickListener(this, view));
        } catch (Exception ex) {

        }
        return view;
    }

    /**
     * Returns null on any failure, so callers must check before using the holder.
     */
    public ViewHolderCardUpdate drawPracticeTabPerformanceCard(int total_question, int attempted_question, int correct_question, String attempt_analysis) {
        ViewHolderCardUpdate viewHolderCardUpdate = null;
        try {
            final View view = inflater.inflate(R.layout.practice_tab_day_wise_progress_card, null);
            final RelativeLayout shareText=(RelativeLayout)view.findViewById(R.id.share_text);
            LinearLayout first_circle = (LinearLayout) view.findViewById(R.id.first_circle_ll);
            LinearLayout second_circle = (LinearLayout) view.findViewById(R.id.second_circle_ll);
            TextView first_header = (TextView) first_circle.findViewById(R.id.header_progress);
            TextView first_primary = (TextView) first_circle.findViewById(R.id.primary_text);
            TextView first_secondary = (TextView) first_circle.findViewById(R.id.secondary_text);
            TextView text_attempt_analysis = (TextView) view.findViewById(R.id.text_attempt_analysis);
            LinearLayout ll_real_time_data = (LinearLayout) view.findViewById(R.id.ll_real_time_data);
            CircularCustomAitsProgressBar first_circular_bar = (CircularCustomAitsProgressBar) first_circle.findViewById(R.id.progress_bar_circular);
            TextView second_header = (TextView) second_circle.findViewById(R.id.header_progress);
            TextView second_primary = (TextView) second_circle.findViewById(R.id.primary_text);
            TextView second_secondary = (TextView) second_circle.findViewById(R.id.secondary_text);
            CircularCustomAitsProgressBar second_circular_bar = (CircularCustomAitsProgressBar) second_circle.findViewById(R.id.progress_bar_circular);
            first_header.setText(context.getString(R.string.total_attempt));
            second_header.setText(context.getString(R.string.your_accuracy));

            // A null or blank analysis hides both the text and the real-time data row.
            if (attempt_analysis == null || attempt_analysis.trim().isEmpty() || attempt_analysis.trim().equalsIgnoreCase("")) {
                text_attempt_analysis.setVisibility(View.GONE);
                ll_real_time_data.setVisibility(View.GONE);
            } else {
                text_attempt_analysis.setText(attempt_analysis);
                ll_real_time_data.setVisibility(View.VISIBLE);
            }

            first_primary.setText(String.valueOf(attempted_question));
            first_secondary.setText(context.getString(R.string.out_of) + " " + String.valueOf(total_question));

            // Both divisions need non-zero attempted_question and total_question. A zero throws,
            // the catch returns null, and no card is drawn.
            int accuracyPercentage = (correct_question * 100) / attempted_question;
            int progressPercent = (attempted_question * 100) / total_question;
            second_primary.setText(String.valueOf(accuracyPercentage).concat("%"));
            second_secondary.setText(context.getString(R.string.accurate));

            // The clamp runs after the accuracy text is set, so only the bar gets the minimum. For
            // example, 1 correct of 150 shows "0%" while the bar is set to 1.
            if (correct_question > 0) {
                if (accuracyPercentage < 1) {
                    accuracyPercentage = 1;
                }
            }

            if (attempted_question > 0) {
                // Keeps a visible sliver on the bar for any attempt. For example, 3 of 400
                // computes 0 and is raised to 1.
                if (progressPercent < 1) {
                    progressPercent = 1;
                }
            }

            first_circular_bar.setProgress(progressPercent);
            first_circular_bar.setStrokeWidth(2);
            first_circular_bar.setProgressBarColor(ContextCompat.getColor(context, R.color.red_shade));
            first_circular_bar.setTitle("");

            second_circular_bar.setProgress(accuracyPercentage);
            second_circular_bar.setStrokeWidth(2);
            second_circular_bar.setProgressBarColor(ContextCompat.getColor(context, R.color.green_shade));
            second_circular_bar.setTitle("");

            shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the whole card view captured above, including both progress circles.
                    new PracticeTabUtils().shareViewAsCard(context, view);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Practice Progress Card", "Share Practice Result", "Intent" + " " + "Practice Tab");
                    } catch (Exception ex) {

                    }
                }
            });

            final LinearLayout linearLayoutContainer = (LinearLayout) view.findViewById(R.id.day_container);
            // The holder keeps the texts, bars and day container so the caller can update the card
            // later without redrawing it.
            viewHolderCardUpdate = new ViewHolderCardUpdate(view, first_primary, first_secondary, second_primary, first_circular_bar, second_circular_bar,linearLayoutContainer);
        } catch (Exception e) {

        }

        return viewHolderCardUpdate;
    }

    /**
     * Uses the same layout as the guest login card, with the info line filled in. Null counts
     * print as "null". Returns null on failure.
     */
    public ViewHolderResumeCardUpdate drawPracticeTabResumeCard(final PracticeSaveMarkerEntity marker, final String packetName, Integer PractisedQuestionCount, Integer totalQuestion) {
        View view = null;
        ViewHolderResumeCardUpdate viewHolderResumeCardUpdate = null;
        try {
            view = inflater.inflate(R.layout.practice_tab_continue_topic_card, null);
            TextView name = (TextView) view.findViewById(R.id.header_dynamic_cards);
            TextView start_test = (TextView) view.findViewById(R.id.start_test);
            TextView info = (TextView) view.findViewById(com.razorpay.R.id.info);
            name.setText(packetName);
            // For example, 12 practised of 40 total reads "12 of 40" followed by the
            // attempted-questions string.
            info.setText(PractisedQuestionCount + " " + context.getString(R.string.of) + " " + totalQuestion + " " + context.getString(R.string.question_attempted));
            start_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("packet_id", marker.getPacketId());
                    intent.putExtra(IntentConstants.CHAPTER_ID, marker.getChapterId());
                    intent.putExtra(IntentConstants.SECTION_ID, marker.getSectionId());
                    intent.putExtra("packet_name", packetName);
                    context.startActivity(intent);

                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Attempt Card", "Start Practicing", packetName);
                    } catch (Exception ex) {

                    }
                }
            });
                viewHolderResumeCardUpdate = new ViewHolderResumeCardUpdate( view ,name, start_test, info);

        } catch (Exception ex) {

        }
        return viewHolderResumeCardUpdate;
    }
}
