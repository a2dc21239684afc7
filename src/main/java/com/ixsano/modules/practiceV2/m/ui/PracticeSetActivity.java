/*
 * Shows the practice packets of one chapter and section as tappable cards, and lets the user
 * download a packet and open its questions. LoadPacketsTask reads the packet list, the plus status
 * and the premium offer off the main thread and stores them in fields. Its onPostExecute then
 * calls drawPracticeNameCards, which builds one card per packet and attaches two Room LiveData
 * observers to each: one for the read-question count and one for the packet's zip download status.
 * For non-plus users only the first packet is open and every other card leads to the purchase
 * screen. When the intent carries a packet_id, that packet's download starts on its own and back
 * navigation returns to the home screen.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.ShimmerFrameLayoutLegacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PracticeSetActivity extends CommonBaseActivity {
    /**
     * Holds the dialog returned by the most recent startDownloading call, shared by all cards; a
     * zip-status observer dismisses it on status 1 or 2, and a new download or retry replaces the
     * reference.
     */
    private Dialog dialogView;

    private TextView loadingText;
    private TextView noResultText;
    private ShimmerFrameLayoutLegacy mShimmerViewContainer;

    // This is the first incoming packet id from Intent, if present in Intent
    private int packetId;

    /**
     * For non-plus users this container gets every card after the first, greyed and locked; for
     * plus users it gets all cards.
     */
    private LinearLayout llTagNameCardParent;
    /**
     * Receives only the first card, and only for non-plus users.
     */
    private LinearLayout llTagNameCardParentTop;
    private LinearLayout llTopCard;
    private LinearLayout progressLayout;
    private ProgressBar prgbarHoriz;
    /**
     * The "explore" banner; onPostExecute shows it only when at least one card is locked.
     */
    private RelativeLayout rlNonPlusExplore;
    private TextView txtExploreNow;

    private String chapterName;
    private String sectionName;
    private int sectionId;
    private int tagGroupId;
    private int chapterId;
    /**
     * Filled by LoadPacketsTask; it stays null if the query throws, which sends onPostExecute to
     * its empty branch.
     */
    private List<PacketInfoEntity> packetInfoEntityList = null;
    /**
     * Background drawables for the indicator letter, cycled by card index and applied only for
     * plus users.
     */
    private ArrayList<Drawable> drawableArrayList;
    /**
     * Packet ids whose zip observer has reported download_status 1; only containsKey is used, to
     * choose between opening questions and starting a download.
     */
    private Map<Integer, Boolean> chapterZipStatusMap;
    /**
     * Loaded only for non-plus users and may stay null; openPlusActivity then sends the purchase
     * intent without product extras.
     */
    private PremiumModelData premiumModelData;
    private boolean isTyariPlusUser;
    private MaterialProgressBar progressBar;
    private Toolbar mToolBar;

    @Override
    public void attachBaseContext(Context context) {
        // The context returned by LocaleHelper.onAttach becomes the base context, so every
        // getString and getResources call in this activity resolves against it.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public void onBackPressed() {
        // With a packet id in the intent, back restarts NewHomeActivity with CLEAR_TOP and
        // NEW_TASK instead of just finishing; the default of -1 takes the normal path.
        if (packetId > 0) {
            startActivity(new Intent(PracticeSetActivity.this, NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_set);
        llTopCard = findViewById(R.id.ll_top_card);
        llTagNameCardParentTop = findViewById(R.id.tag_name_ll_top);
        llTagNameCardParent = findViewById(R.id.tag_name_ll);
        rlNonPlusExplore = findViewById(R.id.rl_non_plus);
        txtExploreNow = findViewById(R.id.explore_now);
        progressLayout = findViewById(R.id.progressLayout);
        progressBar = findViewById(R.id.progressBarHomepage);
        loadingText = findViewById(R.id.loadingTextHomepage);
        noResultText = findViewById(R.id.noResultsTextHomepage);
        prgbarHoriz = findViewById(R.id.horiz_prg_bar);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        // These loading indicators stay visible until onPostExecute hides them, which happens only
        // when at least one packet is found.
        prgbarHoriz.setVisibility(View.VISIBLE);
        prgbarHoriz.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The shimmer setup sits in its own try block so that a failure here cannot stop the rest
        // of onCreate.
        try {
            mShimmerViewContainer.setBaseAlpha(0.8f);
            mShimmerViewContainer.setDropoff(0.1f);
            mShimmerViewContainer.setIntensity(0.35f);
            mShimmerViewContainer.startShimmerAnimation();
        } catch (Exception e) {}

        chapterZipStatusMap = new HashMap<>();
        // An id of -1 means absent; chapterId and sectionId feed the packet query, the download
        // call and the question screen intent.
        chapterId = getIntent().getIntExtra(IntentConstants.CHAPTER_ID, -1);
        chapterName = PracticeTabDetailActivity.toTitleCase(getIntent().getStringExtra("chapter_name"));
        sectionId = getIntent().getIntExtra(IntentConstants.SECTION_ID, -1);
        sectionName = getIntent().getStringExtra("section_name");
        // The default of -1 means none. A positive value turns on the automatic download in
        // drawPracticeNameCards and the home redirect on back and on an empty result.
        packetId = getIntent().getIntExtra("packet_id", -1);

        getSupportActionBar().setTitle(chapterName);
        // This has to run after the intent fields are read, because doInBackground and
        // onPostExecute read chapterId, sectionId and packetId from the activity.
        new LoadPacketsTask().execute();
        // Opens the purchase screen first and sends analytics afterwards inside a try block, so an
        // analytics failure cannot block navigation.
        txtExploreNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlusActivity();
                try {
                    AnalyticsManager.sendAnalyticsEvent(PracticeSetActivity.this, AnalyticsConstants.Question_bank_sub_topic_list_page, "Join Plus", chapterName);
                } catch (Exception e) {}
            }
        });
        try {
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.Question_bank_sub_topic_list_page);
        } catch (Exception e) {}
    }

    // Loads the packets of the chapter and the user's plus status off the main thread
    public class LoadPacketsTask extends AsyncTask {
        public LoadPacketsTask() {}

        /**
         * Results go into activity fields rather than the return value. The first exception aborts
         * the remaining steps silently, so if the query throws, the plus status, premium data and
         * drawables are all left unset.
         */
        @Override
        public Object doInBackground(Object[] args) {
            try {
                // The query is filtered by chapter, section, the selected exam id and the language
                // medium type.
                packetInfoEntityList = PracticeRoomDatabase.getDataBase(PracticeSetActivity.this).practiceDatabaseDao().
                        getPacketListByChapterId(chapterId, sectionId, AccountCommon.getSelectedExamExamId(PracticeSetActivity.this), LanguageManager.getLanguageMediumType(PracticeSetActivity.this));
                IxsaNoPlus plus = new IxsaNoPlus();
                isTyariPlusUser = plus.isUserPlus();
                // Premium data is looked up only for non-plus users, keyed by the medium type as a
                // string; for example, medium 2 reads the "2" entry.
                if (!isTyariPlusUser) {
                    PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
                    if (premiumModel != null)
                        premiumModelData = premiumModel.getPremiumData().get(String.valueOf(LanguageManager.getLanguageMediumType(PracticeSetActivity.this)));
                }
                drawableArrayList = PracticeTabCommon.getColorDrawableIndicatorForInitialText(PracticeSetActivity.this);
            } catch (Exception e) {}
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (packetInfoEntityList != null && packetInfoEntityList.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                prgbarHoriz.setVisibility(View.GONE);
                // The first packet is free, so a locked card exists only when the user is not plus
                // and there is more than one packet; for example, three packets show the banner
                // and a single packet hides it.
                if (!isTyariPlusUser && packetInfoEntityList.size() > 1) {
                    rlNonPlusExplore.setVisibility(View.VISIBLE);
                } else {
                    rlNonPlusExplore.setVisibility(View.GONE);
                }
                drawPracticeNameCards();
            } else {
                if (packetId > 0) {
                    startActivity(new Intent(PracticeSetActivity.this, NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        }
    }

    /**
     * Method called to draw  cards for each slug present in particular chapter
     * Each chapter can have 1 or more slug
     */
    private void drawPracticeNameCards() {
        // Any exception ends the loop; cards already added stay on screen and the rest are not
        // drawn.
        try {
            if (packetInfoEntityList == null) {
                return;
            }
            // Read once and captured by every card's observers, so all cards query with the same
            // customer, language and exam.
            final int languageMapping = LanguageManager.getLanguageMediumType(PracticeSetActivity.this);
            final int customerId = PracticeTabCommon.getCustomerId();
            final int examId = AccountCommon.getSelectedExamExamId(PracticeSetActivity.this);
            // The card index: index 0 is the free card for non-plus users, and the index also
            // picks the indicator drawable.
            int i = 0;
            for (final PacketInfoEntity packetInfo : packetInfoEntityList) {
                // Boolean used to check in which cancel button case, it was intended by user
                // to download. (if not, no dialog should appear upon completion of download)
                final boolean[] isIntendedToDownload = {false};
                // Single-element arrays let the anonymous observers and listeners write these
                // flags. isFullyRead is written by the read-count observer and read by the
                // zip-status observer.
                final boolean[] isFullyRead = {false};
                // Inflated with the application context and no parent; the two weighted children
                // get new layout params below.
                View cardViewParent = LayoutInflater.from(IxsaNoApp.getCustomAppContext()).inflate(R.layout.practice_tab_exam_topic_card_row, null);
                ProgressBar progressBar = cardViewParent.findViewById(R.id.progressBar);
                final LinearLayout progress_dots_layout = cardViewParent.findViewById(R.id.progress_dots_layout);

                final RelativeLayout progress_dots_layout_rl = cardViewParent.findViewById(R.id.progress_dots_layout_rl);
                final RelativeLayout rl_weight_first = cardViewParent.findViewById(R.id.rl_weight_first);
                final RelativeLayout rl_weight_second = cardViewParent.findViewById(R.id.rl_weight_second);

                final TextView tvPrcticeName = cardViewParent.findViewById(R.id.topic_name);
                final TextView tvPrcticeCount = cardViewParent.findViewById(R.id.sub_heading);
                final TextView indicatorText = cardViewParent.findViewById(R.id.topic_initial_txt);
                final View view1 = cardViewParent.findViewById(R.id.view_1);
                final View view2 = cardViewParent.findViewById(R.id.view_2);
                final View tick_bar = cardViewParent.findViewById(R.id.tick_bar);
                // The colour cycles by index; with 4 drawables, the card at i = 5 gets drawable 1.
                if (isTyariPlusUser && drawableArrayList != null && drawableArrayList.size() > 0)
                    indicatorText.setBackground(drawableArrayList.get(i % drawableArrayList.size()));
                final ImageView ivAction = cardViewParent.findViewById(R.id.action_img);
                final TextView tvAction = cardViewParent.findViewById(R.id.action_button);
                // The action label starts hidden, and the observers decide whether to show it.
                tvAction.setVisibility(View.GONE);

                progress_dots_layout_rl.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.GONE);

                // The progress value and the 0.43/0.57 weights are fixed and the same for every
                // card, not computed from the packet.
                float percentage = (float) (430);
                progressBar.setProgress((int) percentage);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.43f);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.57f);
                rl_weight_first.setLayoutParams(params);
                rl_weight_second.setLayoutParams(params2);

                final PacketInfoEntity entity2 = packetInfo;
                // The observer is bound to this activity's lifecycle. It fires with the current
                // count and again whenever the underlying rows change.
                PracticeRoomDatabase.getDataBase(this).practiceQuestionUserDetailDao().getReadQuestionCount(packetInfo.getPacketId(), customerId, languageMapping, examId, sectionId).
                        observe(PracticeSetActivity.this, new Observer() {
                            @Override
                            public void onChanged(@Nullable Object attemptedPercentage) {

                                Integer questionsCount = (Integer) attemptedPercentage;
                                // Fully read means a non-zero count equal to the packet's question
                                // count. For example, 20 of 20 shows reattempt and the tick, 7 of
                                // 20 shows continue, and 0 shows only the total.
                                isFullyRead[0] = questionsCount > 0 && questionsCount == entity2.getQuestion_count();
                                if (questionsCount > 0) {
                                    if (questionsCount == entity2.getQuestion_count()) {
                                        tvAction.setText(getString(R.string.reattempt));
                                        ivAction.setImageResource(R.drawable.reattempt);
                                        ivAction.setVisibility(View.VISIBLE);
                                        tick_bar.setVisibility(View.VISIBLE);
                                    } else {
                                        ivAction.setImageResource(R.drawable.continuebtn);
                                        ivAction.setVisibility(View.VISIBLE);
                                        tvAction.setText(getString(R.string.continue_t));
                                        tick_bar.setVisibility(View.GONE);
                                    }
                                    String practiceCount = String.valueOf(questionsCount).concat("/").concat(String.valueOf(entity2.getQuestion_count())).concat(" ").concat(getString(R.string.questions));
                                    SpannableString spanString = new SpannableString(practiceCount);
                                    // Only the read count before the slash is coloured; in "7/20
                                    // Questions" just "7" gets the accent colour.
                                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accentColor)), 0, practiceCount.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvPrcticeCount.setText(spanString);
                                } else {
                                    tvPrcticeCount.setText(String.valueOf(entity2.getQuestion_count()).concat(" ").concat(getString(R.string.questions)));
                                }
                            }
                        });
                // Emits null while the packet has no zip row; null falls to the last branch below.
                LiveData<PracticePacketZipInfoEntity> ChapterZipStatus = PracticeRoomDatabase.getDataBase(this).practiceQuestionsListDao().getPacketZipStatus(packetInfo.getPacketId());
                final int finalI = i;
                ChapterZipStatus.observe(PracticeSetActivity.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object practicePacketZipInfoEntity) {
                        PracticePacketZipInfoEntity practicePacketZipInfoEntity1 = (PracticePacketZipInfoEntity) practicePacketZipInfoEntity;
                        // The branches are checked in order: outdated version, then status 1
                        // (downloaded), then status 2 (failed), then anything else. For example,
                        // packet version 3 against stored version 2 shows update, or the lock for
                        // a non-plus card after the first.
                        if (practicePacketZipInfoEntity1 != null && packetInfo.getVersion() > practicePacketZipInfoEntity1.getVersion()) {
                            if(!isTyariPlusUser && finalI > 0){
                                ivAction.setVisibility(View.VISIBLE);
                                ivAction.setImageResource(R.drawable.lock_icon);
                            }
                            else{
                                tvAction.setVisibility(View.VISIBLE);
                                tvAction.setText(getString(R.string.update));
                                ivAction.setVisibility(View.VISIBLE);
                                ivAction.setImageResource(R.drawable.download_enable);
                            }
                        } else if (practicePacketZipInfoEntity1 != null && practicePacketZipInfoEntity1.getDownload_status() == 1) {
                            tvAction.setVisibility(View.VISIBLE);
                            tvAction.setText(getString(R.string.attempt));
                            ivAction.setImageResource(R.drawable.continuebtn);
                            ivAction.setVisibility(View.VISIBLE);
                            tick_bar.setVisibility(View.GONE);
                            // The dialog is shared, so whichever card's download finishes
                            // dismisses whatever dialog is currently open.
                            if (dialogView != null) {
                                dialogView.dismiss();
                            }
                            // Recording the packet here makes the next tap on this card open the
                            // questions directly instead of downloading again.
                            chapterZipStatusMap.put(practicePacketZipInfoEntity1.getPacketId(), true);
                            // Questions open automatically only when this card started a download
                            // in this session, so a packet already downloaded at load time does
                            // not open by itself.
                            if (isIntendedToDownload[0]) {
                                openQuestionActivity(packetInfo.getPacketId(), packetInfo.getPacketName());
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(PracticeSetActivity.this, AnalyticsConstants.Question_bank_sub_topic_list_page, "Download Successful", packetInfo.getPacketName().concat(" Booster Sets"));
                                } catch (Exception e) {}
                            }

                        } else if(practicePacketZipInfoEntity1!=null && practicePacketZipInfoEntity1.getDownload_status() == 2) {
                            // Failure
                            tvAction.setVisibility(View.GONE);
                            ivAction.setImageResource(R.drawable.download_enable);
                            ivAction.setVisibility(View.VISIBLE);
                            if (dialogView != null) {
                                dialogView.dismiss();
                            }

                            // The retry snackbar appears only for a download the user asked for; a
                            // failure status seen at load shows only the download icon.
                            if (isIntendedToDownload[0]) {
                                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), packetInfo);
                            }
                        }
                        else {
                            tvAction.setVisibility(View.GONE);
                            ivAction.setVisibility(View.VISIBLE);
                        }
                        // This runs after every branch, so each time this observer fires it keeps
                        // the tick bar shown only when the read-count observer saw every question read.
                        tick_bar.setVisibility(isFullyRead[0] ? View.VISIBLE : View.GONE);
                    }
                });

                tvPrcticeName.setText(PracticeTabDetailActivity.toTitleCase(packetInfo.getPacketName()));
                // The upper-cased first character becomes the indicator letter; substring(0, 1)
                // throws on an empty name, and the outer catch then ends the loop.
                indicatorText.setText(packetInfo.getPacketName().substring(0, 1).toUpperCase());
                final int finalI1 = i;
                // This listener serves unlocked cards. For a non-plus card after the first it is
                // replaced below, because a view keeps only its last click listener.
                cardViewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalI1 == 0 || isTyariPlusUser) {
                            // An already downloaded packet opens at once; otherwise the download
                            // starts only when connected and marks the card as intended, and with
                            // no connection a snackbar is shown.
                            if (chapterZipStatusMap != null && chapterZipStatusMap.containsKey(packetInfo.getPacketId())) {
                                openQuestionActivity(packetInfo.getPacketId(), packetInfo.getPacketName());
                            } else if (NetworkCommon.IsConnected(PracticeSetActivity.this)) {
                                isIntendedToDownload[0] = true;
                                dialogView = new HelperUI().startDownloading(PracticeSetActivity.this,
                                        packetInfo.getPacketId(), packetInfo.getDownloadUrl(),
                                        chapterId, chapterName, sectionId, sectionName, packetInfo.getVersion());
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(PracticeSetActivity.this, AnalyticsConstants.Question_bank_sub_topic_list_page, "Download Topic", packetInfo.getPacketName());
                                } catch (Exception e) {}
                            } else {
                                UICommon.showSnackBarForNoInternet(PracticeSetActivity.this, llTagNameCardParent);
                            }
                        }
                    }
                });

                // Auto-download applies only when the intent's packet id matches an unlocked card,
                // meaning the first card or any card for plus users.
                if ((i == 0 || isTyariPlusUser) && packetId > 0 && packetInfo.getPacketId() == packetId) {
                    // Imp: This is downloading call from here
                    if (NetworkCommon.IsConnected(PracticeSetActivity.this)) {
                        isIntendedToDownload[0] = true;
                        dialogView = new HelperUI().startDownloading(PracticeSetActivity.this,
                                packetInfo.getPacketId(), packetInfo.getDownloadUrl(),
                                chapterId, chapterName, sectionId, sectionName, packetInfo.getVersion());
                    } else {
                        UICommon.showSnackBarForNoInternet(PracticeSetActivity.this, llTagNameCardParent);
                    }
                }
                // Plus users get every card in the main list, enabled, with the download icon.
                if (isTyariPlusUser) {
                    ivAction.setImageResource(R.drawable.download_enable);
                    tvAction.setVisibility(View.GONE);
                    cardViewParent.setEnabled(true);
                    llTagNameCardParent.addView(cardViewParent);
                } else {
                    // Non-plus users get the first card in the top container. The rest are greyed
                    // out, get the lock icon, and lead to the purchase screen.
                    if (i == 0) {
                        ivAction.setImageResource(R.drawable.download_enable);
                        tvAction.setVisibility(View.GONE);
                        llTagNameCardParentTop.addView(cardViewParent);
                    } else {
                        ivAction.setImageResource(R.drawable.lock_icon);
                        tvAction.setVisibility(View.GONE);
                        tvPrcticeName.setTextColor(ContextCompat.getColor(this, R.color.grey_txt_color));
                        tvPrcticeCount.setTextColor(ContextCompat.getColor(this, R.color.grey_txt_light_color));
                        indicatorText.setBackground(getResources().getDrawable(R.drawable.circle_shape_grey_practice));
                        final PacketInfoEntity entity = packetInfo;
                        cardViewParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPlusActivity();
                                try {
                                    AnalyticsManager.sendAnalyticsEvent(PracticeSetActivity.this, AnalyticsConstants.Question_bank_sub_topic_list_page, "Unlock Practice Series", entity.getPacketName().concat(" Booster Sets"));
                                } catch (Exception e) {}
                            }
                        });
                        llTagNameCardParent.addView(cardViewParent);
                    }
                }
                // This line is reached only when the card was fully built, so the index stays
                // aligned with the list position.
                i++;
            }
        } catch (Exception e) {}
    }

    /**
     * Product extras are added only when premiumModelData was loaded; the chapter name and the
     * checkout flags are always sent.
     */
    private void openPlusActivity() {
        try {
            Intent purchaseIntent = new Intent(PracticeSetActivity.this, PurchaseSummaryActivity.class);
            if (premiumModelData != null) {
                purchaseIntent.putExtra("product_type", premiumModelData.getCategoryId());
                purchaseIntent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
                purchaseIntent.putExtra("price", (int) premiumModelData.getPrice());
            }
            purchaseIntent.putExtra("chapter_name", chapterName);
            purchaseIntent.putExtra("is_single_product_checkout", true);
            purchaseIntent.putExtra("is_premium_product", true);
            purchaseIntent.putExtra(IntentConstants.ExamIdNew, -10);
            startActivity(purchaseIntent);
        } catch (Exception e) {}
    }

    /**
     * Starts the question screen with the packet id and name, plus this screen's chapter and
     * section ids.
     */
    private void openQuestionActivity(int packetId, String packetName) {
        Intent intent = new Intent(PracticeSetActivity.this, QuestionDetailActivity.class);
        intent.putExtra("packet_id", packetId);
        intent.putExtra(IntentConstants.CHAPTER_ID, chapterId);
        intent.putExtra(IntentConstants.SECTION_ID, sectionId);
        intent.putExtra("packet_name", packetName);
        startActivity(intent);
    }

    /**
     * Retry restarts the same packet's download and replaces dialogView. The card's
     * isIntendedToDownload flag is still true, so a later status of 1 opens the questions
     * automatically.
     */
    private void showSnackBarRetryButton(String error_message, final PacketInfoEntity newPacketInfo) {
        Snackbar snackbar = Snackbar.make(findViewById(com.razorpay.R.id.scrollView), error_message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.lightred));
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (newPacketInfo != null) {
                        dialogView = new HelperUI().startDownloading(PracticeSetActivity.this,
                                newPacketInfo.getPacketId(), newPacketInfo.getDownloadUrl(),
                                chapterId, chapterName, sectionId, sectionName, newPacketInfo.getVersion());
                    } else {
                        // With no packet to retry, the action only dismisses the snackbar if it is
                        // still shown.
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                } catch (Exception e) {}
            }
        });
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow goes through onBackPressed, so the packet-id redirect to home
        // applies here as well.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
