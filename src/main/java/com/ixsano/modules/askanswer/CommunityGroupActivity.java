/*
 * Shows the community questions of one group, whose name and id arrive as intent extras. A
 * background MyQuestionListThread loads every question, keeps those whose group id matches, and
 * posts two EventBusContext events around that work. onEventMainThread answers the first with a
 * loading dialog and the second with either drawQuestionListLyt or the no-results text.
 * drawQuestionListLyt fills one LinearLayout with a header, the question cards and interleaved
 * native ads. Like, report-abuse and follow actions run through QuestionActionTask, whose
 * onPostExecute rewrites the entry in groupRowItems at the card's position and updates or removes
 * the card.
 */
package com.ixsano.modules.askanswer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.RateResponseData;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.tasks.asynctasks.AsyncTask;
import com.ixsano.ui.charts.CustomScrollView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import androidx.appcompat.widget.PopupMenu;


/**
 * Activity state is shared between the UI thread and MyQuestionListThread: the thread assigns
 * rowItems and groupRowItems, and the UI thread reads groupRowItems only after the thread's
 * finishing event arrives.
 */
public class CommunityGroupActivity extends CommonBaseActivity {
    private boolean isMyCommunity = false;
    /**
     * Starts true and is never reassigned in this class, so the header click always passes this
     * group's id and name, and the card-level group label block in drawQuestionListLyt is skipped.
     */
    private boolean isGroupMyCommunity = true;
    private String group_name;
    /**
     * Falls back to -1 when the GROUP_ID extra is missing, so only questions whose group id is
     * also -1 would then pass getCommunityGroupQuestions.
     */
    private int group_id;



    /**
     * Passed unchanged as the last argument of AskAnswerCommon.GetQuestions; nothing in this class
     * sets it to true.
     */
    private boolean fromMyCommunity = false;

    /**
     * Index of the popup menu item that is retitled to follow or unfollow, so it must match the
     * order of items in question_detail_menu.
     */
    private int FOLLOW_MENU_POSITION = 0;

    /**
     * The three action codes (3, 2 and 1) are distinct, which keeps the branches in
     * QuestionActionTask's onPreExecute, doInBackground and onPostExecute mutually exclusive.
     */
    private int RATE_QUESTION = 3;

    private int REPORT_ABUSE = 2;
    public int FOLLOW_UNFOLLOW = 1;
    TextView no_results;
    LinearLayout dynamicListLyt;
    TextView loading_text;
    CustomScrollView dynamicListLytScroll;
    /**
     * Every question returned by the last load, before filtering by group.
     */
    ArrayList<AskAnswerQuestionListRowItem> rowItems;
    /**
     * The filtered list that cards are drawn from; card positions index into it, and
     * QuestionActionTask replaces its entries in place after an action.
     */
    ArrayList<AskAnswerQuestionListRowItem> groupRowItems;
    RecyclerView listView;
    /**
     * Private bus for this activity only, so events posted by MyQuestionListThread reach just this
     * instance's onEventMainThread.
     */
    EventBus eventBus;
    MaterialProgressBar progressBar;
    /**
     * One dialog reused by every load; QuestionActionTask shows its own separate dialog.
     */
    ProgressDialog progressDialog;
    CommunityRecorder recorder = CommunityRecorder.getInstance();
    private Resources resources;
    /**
     * With a gap of 3, an ad is added when the card index modulo 3 equals 2, so seven questions
     * get ads before indexes 2 and 5, two ads in all.
     */
    private static int FB_ADS_GAP = 3;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not recreated by rotation while a load
        // or action task is running.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.my_community_question_list);
        Intent intent = getIntent();
        group_name = intent.getStringExtra(IntentConstants.GROUP_NAME);
        // getIntExtra returns the -1 default when the extra is absent.
        group_id=intent.getIntExtra(IntentConstants.GROUP_ID, -1);
        resources = getResources();
        this.setToolBarTitle(group_name);
        // The bus must be registered before the thread starts, or the first loading event could be
        // posted with no subscriber.
        eventBus = new EventBus();
        eventBus.register(this);
        progressDialog = new ProgressDialog(this);

        try {
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);
            dynamicListLyt = (LinearLayout) findViewById(R.id.questionListDynamicLyt);
            dynamicListLytScroll = (CustomScrollView) findViewById(R.id.questionListDynamicLytScroll);
            LinearLayout adBannerView = (LinearLayout) findViewById(R.id.ad_include);
            // Fills the ad_include container with a sticky banner using the two ad unit
            // identifiers given.
            new AdShowCommon().showBannerAd(adBannerView, this,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "/XXXXXXXXX/OTAPP_CommunityListing_320x50_Sticky");

            // The first load runs as a sync, so the loading dialog appears and the list is drawn
            // when it finishes.
            MyQuestionListThread myQuestionActivityThread = new MyQuestionListThread(true, eventBus);
            myQuestionActivityThread.start();
        } catch (Exception e) {
            // Any failure while finding views or starting the load shows a toast and leaves the
            // screen empty.
            UICommon.ShowToast(this, resources.getString(R.string.problem_loading_question));
            DebugHandler.LogException(e);
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the UI thread even though
     * MyQuestionListThread posts from a background thread, so the dialog and views may be touched
     * here. An isPre event opens the loading dialog; the closing event dismisses it and then draws
     * the cards or shows the no-results text when the group has no questions.
     */
    public void onEventMainThread(EventBusContext eventBusModel) {
        try {
            if (eventBusModel.isSync) {
                if (eventBusModel.isPre) {

                    progressDialog.setMessage(resources.getString(R.string.loading));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    DebugHandler.Log(" step 3");
                } else {
                    progressDialog.dismiss();
                    // groupRowItems was assigned by the thread before it posted this event. If
                    // loading failed before that assignment, size() throws here and the catch only
                    // logs it, after the dialog has already been dismissed.
                    if (groupRowItems.size() > 0) {
                        drawQuestionListLyt();
                    } else {
                        no_results.setVisibility(View.VISIBLE);
                    }

                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Walks rowItems in order and copies each item whose group id equals group_id into a new
     * AskAnswerQuestionListRowItem built from all its fields, so later edits to the returned list
     * do not touch rowItems. Example: group ids [5, 7, 5] with group_id 5 yield the first and
     * third items, in that order. An empty input gives an empty list.
     */
    public ArrayList<AskAnswerQuestionListRowItem> getCommunityGroupQuestions(ArrayList<AskAnswerQuestionListRowItem> rowItems) {
        ArrayList<AskAnswerQuestionListRowItem> groupRowItems = new ArrayList<AskAnswerQuestionListRowItem>();
        for (int i = 0; i < rowItems.size(); i++) {
            if (rowItems.get(i).getGroupId() == group_id) {
                groupRowItems.add(new AskAnswerQuestionListRowItem(
                        rowItems.get(i).getQId(), rowItems.get(i).getQCategoryId(), rowItems.get(i).getQText(), rowItems.get(i).getDate(),
                        rowItems.get(i).getPRating(),rowItems.get(i).getGroupId(),rowItems.get(i).getName(),
                        rowItems.get(i).getImagePath(), rowItems.get(i).getIsFollowing(), rowItems.get(i).getIsAnswered(),
                        rowItems.get(i).getIsAsked(), rowItems.get(i).getAllAnswered(), rowItems.get(i).getisAbused(), rowItems.get(i).getAnswersCount(), rowItems.get(i).getIsLiked(),rowItems.get(i).getGroupName()));
            }
        }
        return groupRowItems;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the store filter menu and hides its search and reset items, leaving the sync item
        // handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.store_filter_menu, menu);

        menu.findItem(R.id.search_filter_icon).setVisible(false);
        menu.findItem(R.id.reset_store_filter).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A manual sync starts a fresh MyQuestionListThread, which reloads all questions and
            // redraws the list through the same event pair as the first load.
            case  R.id.sync_now_test_series:
                try {
                    MyQuestionListThread myQuestionActivityThread = new MyQuestionListThread(true, eventBus);
                    myQuestionActivityThread.start();
                } catch (Exception e) {
                    DebugHandler.LogException(e);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds the whole list from groupRowItems: it clears the layout, adds the header, then adds
     * one card per question with ads interleaved. Each card's listeners capture its index and read
     * groupRowItems at click time, so they see entries that QuestionActionTask has replaced since
     * the card was drawn.
     */
    public void drawQuestionListLyt() {
        try {
            ImageLoader imageLoader = AskAnswerCommon.GetImageLoader(getApplicationContext());
            int totalQuestionsSetCounter = groupRowItems.size();

            // Clearing first keeps a redraw after a manual sync from stacking a second header and
            // a second set of cards under the old ones.
            if (dynamicListLyt.getChildCount() > 0) {
                dynamicListLyt.removeAllViews();
            }

            // The header is always the first child of dynamicListLyt, above every card.
            final View homeTopView = this.getLayoutInflater().inflate(R.layout.home_top_community, null);
            this.dynamicListLyt.addView(homeTopView);
            homeTopView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   try {

                                                       // Logged-in users go to MyCommunityActivity;
                                                       // everyone else gets the login dialog, with no
                                                       // question id because this tap is not tied to a
                                                       // question.
                                                       if (AccountCommon.IsLoggedIn(CommunityGroupActivity.this)) {

                                                           Intent i = new Intent(CommunityGroupActivity.this, MyCommunityActivity.class);
                                                           // With isGroupMyCommunity true, MyCommunityActivity
                                                           // receives this group's id and name along with the
                                                           // MY_GROUP_QUESTION flag set to true.
                                                           if (isGroupMyCommunity) {
                                                               DebugHandler.Log("groupId in group :" + group_id);
                                                               i.putExtra(IntentConstants.GROUP_ID, group_id);
                                                               i.putExtra(IntentConstants.GROUP_NAME, group_name);
                                                           }
                                                           i.putExtra(IntentConstants.MY_GROUP_QUESTION, isGroupMyCommunity);
                                                           startActivity(i);
                                                           AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.MY_SECTION, null);
                                                       } else {
                                                           UICommon.showLoginDialog(CommunityGroupActivity.this, 0, "", 0, LoginConstants.HomeActivityTracking);
                                                       }
                                                   } catch (Exception e) {
                                                       DebugHandler.LogException(e);
                                                   }


                                               }
                                           }
            );

            for (int iquestionCounter = 0; iquestionCounter < totalQuestionsSetCounter; iquestionCounter++) {

                // A native ad goes before every FB_ADS_GAP-th question card
                if (iquestionCounter % FB_ADS_GAP == (FB_ADS_GAP - 1)) {

                    // The ad view is added before the card's own view, so it sits directly above
                    // that question.
                    View v =  getLayoutInflater().inflate(R.layout.ad_native_only_text_layout, null);
                    this.dynamicListLyt.addView(v);
                    new AdShowCommon().showNativeAd(v, this, "YOUR_FB_PLACEMENT_ID".toString());
                }

                final View view = this.getLayoutInflater().inflate(R.layout.community_question_list_item, null);
                TextView productName = (TextView) view.findViewById(R.id.product_name);
                final ImageView userPic = (ImageView) view.findViewById(R.id.user_pic_q_list);
                final ImageView hideOption = (ImageView) view.findViewById(R.id.question_hide_option);
                final ImageView arrowImage = (ImageView) view.findViewById(R.id.arrow_img);
                final ImageView likeIcon = (ImageView) view.findViewById(R.id.like_icon_card);

                final TextView question = (TextView) view.findViewById(R.id.q_text_tv_id);
                final TextView readmoreText = (TextView) view.findViewById(R.id.read_more);
                final TextView username = (TextView) view.findViewById(R.id.user_name);
                TextView groupName = (TextView) view.findViewById(R.id.group_name);
                TextView postDateText = (TextView) view.findViewById(R.id.question_post_date);
                final TextView cardLikeComment = (TextView) view.findViewById(R.id.card_like_comments);
                final TextView cardLikeView = (TextView) view.findViewById(R.id.cardLikeView);
                final LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.comment_layout);
                LinearLayout shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
                LinearLayout likeLayout = (LinearLayout) view.findViewById(R.id.like_layout);
                final CardView homepageCommunityQuestionCard = (CardView) view.findViewById(R.id.homepageCommunityListItemCardView);

                DebugHandler.Log("groupRowItems ::" + groupRowItems.get(iquestionCounter).getQText());

                question.setText(groupRowItems.get(iquestionCounter).getQText());
                // Questions longer than 70 characters show the read-more label; for example, a
                // 71-character question shows it and a 70-character one does not.
                if (groupRowItems.get(iquestionCounter).getQText().length() > 70) {
                    readmoreText.setVisibility(View.VISIBLE);
                } else {
                    readmoreText.setVisibility(View.GONE);
                }
                // The like label text is the same in both states; only the icon and the label
                // colour mark whether the user has already liked this question.
                if (groupRowItems.get(iquestionCounter).getIsLiked()) {
                    likeIcon.setImageResource(R.drawable.liked);
                   cardLikeView.setText(getString(R.string.like_btn));
                    cardLikeView.setTextColor(getResources().getColor(R.color.bannerblue_duplicate));
                } else {
                    likeIcon.setImageResource(R.drawable.unliked);
                    cardLikeView.setText(getString(R.string.like_btn));
                    cardLikeView.setTextColor(getResources().getColor(R.color.disable_color_login));
                }
                // Picks singular or plural words for each count on its own: likes use the plural
                // only above 1, and answers likewise. For example, rating 2 with 1 answer shows
                // "2" with likes_btn and "1" with answer_title, while rating 0 still uses the
                // singular like_btn.
                if (groupRowItems.get(iquestionCounter).getPRating() > 1) {
                    if (groupRowItems.get(iquestionCounter).getAnswersCount() > 1) {
                        cardLikeComment.setText(groupRowItems.get(iquestionCounter).getPRating() + " " + getString(R.string.likes_btn) + ", " + groupRowItems.get(iquestionCounter).getAnswersCount() + " " + getString(R.string.answers_title));
                    } else {
                        cardLikeComment.setText(groupRowItems.get(iquestionCounter).getPRating() + " " + getString(R.string.likes_btn) + ", " + groupRowItems.get(iquestionCounter).getAnswersCount() + " " + getString(R.string.answer_title));
                    }
                } else {
                    if (groupRowItems.get(iquestionCounter).getAnswersCount() > 1) {
                        cardLikeComment.setText(groupRowItems.get(iquestionCounter).getPRating() + " " + getString(R.string.like_btn) + ", " + groupRowItems.get(iquestionCounter).getAnswersCount() + " " + getString(R.string.answers_title));
                    } else {
                        cardLikeComment.setText(groupRowItems.get(iquestionCounter).getPRating() + " " + getString(R.string.like_btn) + ", " + groupRowItems.get(iquestionCounter).getAnswersCount() + " " + getString(R.string.answer_title));
                    }
                }

                // The avatar URL is the CDN base plus the images/upload/ path plus the item's
                // image path.
                imageLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + groupRowItems.get(iquestionCounter).getImagePath(), userPic, 1);

                postDateText.setText(DateTimeHelper.DisplayDateTimeCardView(CommunityGroupActivity.this, groupRowItems.get(iquestionCounter).getDate()));
                username.setText(groupRowItems.get(iquestionCounter).getName());

                // Skipped in this class because isGroupMyCommunity stays true, so the arrow and
                // group label keep whatever visibility the layout gives them.
                if (!isGroupMyCommunity) {
                    if (groupRowItems.get(iquestionCounter).getGroupName() != null && groupRowItems.get(iquestionCounter).getGroupName() != "") {
                        arrowImage.setVisibility(View.VISIBLE);
                        groupName.setVisibility(View.VISIBLE);
                        groupName.setText(groupRowItems.get(iquestionCounter).getGroupName());

                    } else {
                        arrowImage.setVisibility(View.GONE);
                        groupName.setVisibility(View.GONE);
                    }
                }

                shareLayout.setId(view.getId());
                groupName.setId(view.getId());
                commentLayout.setId(view.getId());
                hideOption.setId(view.getId());

                // The loop counter changes every pass, so each listener below captures this final
                // copy, which is the card's index in groupRowItems.
                final int finalIquestionCounter = iquestionCounter;
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the question text with a deep link built from the question id,
                        // then counts the share in the recorder and in analytics.
                        NavigationCommon.shareQuestionWithDeepLink(CommunityGroupActivity.this, groupRowItems.get(finalIquestionCounter).getQText(), groupRowItems.get(finalIquestionCounter).getQId());
                        recorder.incrementShareCount();
                        AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SHARE, "CQ List");
                    }
                });

                groupName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a new instance of this same activity for the tapped question's
                        // group, passing that group's name and id as the extras onCreate reads.
                        Intent intent = new Intent(CommunityGroupActivity.this, CommunityGroupActivity.class);
                        intent.putExtra(IntentConstants.GROUP_NAME, groupRowItems.get(finalIquestionCounter).getGroupName());
                        intent.putExtra(IntentConstants.GROUP_ID, groupRowItems.get(finalIquestionCounter).getGroupId());
                        startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.OPEN_GROUP, groupRowItems.get(finalIquestionCounter).getGroupName());
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the question screen with CLEAR_TOP, passing the question id, its
                        // current like count and the card index; this path also sends analytics
                        // and counts a view, which the whole-card tap below does not.
                        Intent intent;
                        intent = new Intent(CommunityGroupActivity.this, CommunityQuestionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, groupRowItems.get(finalIquestionCounter).getQId());
                        intent.putExtra(IntentConstants.TOTAL_LIKES, groupRowItems.get(finalIquestionCounter).getPRating());
                        intent.putExtra("community_question_position", finalIquestionCounter);
                        startActivity(intent);
                        AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.OPEN_COMMUNITY_Question, "Answera");
                        recorder.incrementViewed();
                    }
                });


                homepageCommunityQuestionCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same navigation as the comment area but without the analytics event or
                        // the view count.
                        Intent intent;
                        intent = new Intent(CommunityGroupActivity.this, CommunityQuestionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, groupRowItems.get(finalIquestionCounter).getQId());
                        intent.putExtra(IntentConstants.TOTAL_LIKES, groupRowItems.get(finalIquestionCounter).getPRating());
                        intent.putExtra("community_question_position", finalIquestionCounter);
                        startActivity(intent);
                    }
                });

                // Held in an array so the click listener can update the count
                final int ratingHolder[] = new int[]{groupRowItems.get(iquestionCounter).getPRating()};

                // Logged-out taps open the login dialog tied to this question. Logged-in taps
                // always colour the icon as liked, but only send a rating when the stored item is
                // not yet liked. Once the task's onPostExecute stores isLiked as true, later taps
                // just repaint the icon. Example: a question at 4 likes becomes 5 in ratingHolder,
                // and that 5 goes to the task for display.
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AccountCommon.IsLoggedIn(CommunityGroupActivity.this)) {
                            likeIcon.setImageResource(R.drawable.liked);
                            cardLikeView.setTextColor(getResources().getColor(R.color.bannerblue_duplicate));
                            if(!groupRowItems.get(finalIquestionCounter).getIsLiked()){
                                ratingHolder[0] = ratingHolder[0] + 1;
                                // Uses the constructor that takes the count label, so
                                // onPostExecute can rewrite this card's text with the new count.
                                QuestionActionTask questionActionTask = new QuestionActionTask(groupRowItems.get(finalIquestionCounter).getQId(), RATE_QUESTION, finalIquestionCounter, cardLikeComment, ratingHolder[0]);
                                questionActionTask.execute();
                                recorder.incrementLike();
                                AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "CQ List");
                            }
                        } else {
                            UICommon.showLoginDialog(CommunityGroupActivity.this, groupRowItems.get(finalIquestionCounter).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        }
                    }
                });
                // Builds the popup only for logged-in users; when logged out the tap does nothing.
                hideOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean isLoggedIn = AccountCommon.IsLoggedIn(CommunityGroupActivity.this);
                        DebugHandler.Log(" isLoggedIn ::");
                        if (isLoggedIn) {
                            DebugHandler.Log(" isLoggedIn 1::");
                            PopupMenu popup = new PopupMenu(CommunityGroupActivity.this, hideOption);

                            popup.inflate(R.menu.question_detail_menu);

                            // The follow item's title is set from the stored isFollowing flag each
                            // time the popup opens, so it reflects the last completed follow
                            // action.
                            MenuItem item = popup.getMenu().getItem(FOLLOW_MENU_POSITION);
                            DebugHandler.Log(" isLoggedIn 2::");


                            if (groupRowItems.get(finalIquestionCounter).getIsFollowing()) {
                                item.setTitle(getString(R.string.unfollow_question));
                            } else {
                                item.setTitle(getString(R.string.follow_question));
                            }
                            DebugHandler.Log(" isLoggedIn 4::");
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case R.id.report_abuse_question_detail:
                                            // Reporting needs a network connection; without one a
                                            // warning dialog is shown and no task starts.
                                            if (NetworkCommon.IsConnected(CommunityGroupActivity.this)) {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CommunityGroupActivity.this);
                                                alertDialogBuilder.setTitle(getString(R.string.caution));
                                                alertDialogBuilder.setMessage(getString(R.string.report_abused_warning));
                                                alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Passes the card root view, so a successful report
                                                        // lets onPostExecute remove the whole card from the
                                                        // list.
                                                        QuestionActionTask questionActionTask = new QuestionActionTask(groupRowItems.get(finalIquestionCounter).getQId(), REPORT_ABUSE, finalIquestionCounter, view);
                                                        questionActionTask.execute();
                                                    }
                                                });
                                                alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                alertDialogBuilder.show();
                                            } else {
                                                UICommon.ShowDialog(CommunityGroupActivity.this, getString(R.string.warning), getString(R.string.no_internet_connection));
                                            }
                                            // Sent on every report-abuse menu tap, whether or not
                                            // the user is online or confirms the dialog.
                                            AnalyticsManager.sendAnalyticsEvent(CommunityGroupActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.REPORT_ABUSE, "CQ List");
                                            return true;

                                        case R.id.follow_question:
                                            if (NetworkCommon.IsConnected(CommunityGroupActivity.this)) {
                                                // Checking isFinishing avoids showing a dialog for
                                                // an activity that is closing.
                                                if (!isFinishing()) {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(CommunityGroupActivity.this).create();

                                                    if (groupRowItems.get(finalIquestionCounter).getIsFollowing()) {
                                                        alertDialog.setTitle(getString(R.string.unfollow_question));
                                                        alertDialog.setMessage(getString(R.string.want_to_unfollow_question));
                                                    } else {
                                                        alertDialog.setTitle(getString(R.string.follow_question));
                                                        alertDialog.setMessage(getString(R.string.want_to_follow_question));
                                                    }

                                                    // Setting Yes Button
                                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Passes the current follow state, so the task
                                                            // unfollows when it is true and follows when it is
                                                            // false, and passes the card view for removal on
                                                            // unfollow.
                                                            QuestionActionTask questionActionTask = new QuestionActionTask(groupRowItems.get(finalIquestionCounter).getQId(), FOLLOW_UNFOLLOW, finalIquestionCounter, groupRowItems.get(finalIquestionCounter).getIsFollowing(), view);
                                                            questionActionTask.execute();
                                                        }
                                                    });
                                                    // Setting Cancel Button
                                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                        // Empty handler; the dialog closes on its own when
                                                        // the button is pressed.
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });

                                                    // Showing Alert Message
                                                    alertDialog.show();
                                                }
                                            } else {
                                                UICommon.ShowDialog(CommunityGroupActivity.this, getString(R.string.warning), getString(R.string.no_internet_connection));
                                            }
                                            break;
                                    }
                                    return false;
                                }

                            });

                            // The popup is anchored to the hide-option icon it was opened from.
                            popup.show();
                        }
                    }
                });

                // The card is added after its listeners are set, directly after any ad added for
                // this index.
                this.dynamicListLyt.addView(view);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Runs one action on one question: a rating, an abuse report, or a follow or unfollow. Each of
     * the three constructors fills the fields that one action needs. onPostExecute runs even when
     * the request threw, because doInBackground logs the error and returns null, so the UI updates
     * still happen.
     */
    class QuestionActionTask extends AsyncTask<Void, Void, Void> {
        int questionId;
        int actionType;
        int position;
        RateResponseData rateResponse = null;
        View view;
        ProgressDialog progressDialog;
        TextView cardLikeComment;
        boolean isFollowing = false;
        boolean isFollowingTemp = false;
        /**
         * The like count to display after a rating, as computed by the click listener.
         */
        int rattingCount = 0;

        /**
         * Used for REPORT_ABUSE: only the card view is needed, so it can be removed afterwards.
         */
        public QuestionActionTask(int id, int action, int position, View view) {
            super();
            this.questionId = id;
            this.actionType = action;
            this.position = position;
            this.view = view;
        }

        /**
         * Used for RATE_QUESTION: keeps the count label and the new count for onPostExecute.
         */
        public QuestionActionTask(int id, int action, int position, TextView cardLikeComment, int rating) {
            super();
            this.questionId = id;
            this.actionType = action;
            this.position = position;
            this.cardLikeComment = cardLikeComment;
            rattingCount = rating;
        }


        /**
         * Used for FOLLOW_UNFOLLOW: isfollowing is the state before the action, and it decides
         * both the request and the UI update.
         */
        public QuestionActionTask(int id, int action, int position, boolean isfollowing, View view) {
            super();
            this.questionId = id;
            this.position = position;
            this.actionType = action;
            this.isFollowing = isfollowing;
            this.view = view;


        }

        /**
         * Ratings show no dialog; reports and follow changes show a non-cancellable dialog whose
         * text depends on the action and, for follow changes, on the current state.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (this.actionType == REPORT_ABUSE) {
                progressDialog = new ProgressDialog(CommunityGroupActivity.this);
                progressDialog.setMessage(getString(R.string.reporting_question));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

            } else if (this.actionType == FOLLOW_UNFOLLOW) {
                progressDialog = new ProgressDialog(CommunityGroupActivity.this);
                if (isFollowing) {
                    DebugHandler.Log("isFollowing true 1");
                    progressDialog.setMessage(getString(R.string.removing_follow_mark_question));
                } else {
                    DebugHandler.Log("isFollowing false 2");
                    progressDialog.setMessage(getString(R.string.follow_mark_question));
                }

                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(CommunityGroupActivity.this);

                if (this.actionType == RATE_QUESTION) {
                    rateResponse = sendToCommunityApi.rateQuestion(questionId, 1);

                } else if (this.actionType == REPORT_ABUSE) {
                    sendToCommunityApi.ReportAskAbusedQuestionAnswer(questionId, 1);
                } else if (this.actionType == FOLLOW_UNFOLLOW) {
                    if (isFollowing) {
                        DebugHandler.Log("isFollowing true 6");
                        isFollowingTemp = sendToCommunityApi.QuestionFollowUnfollow(questionId, 0);
                    } else {
                        DebugHandler.Log("isFollowing true 7");
                        isFollowingTemp = sendToCommunityApi.QuestionFollowUnfollow(questionId, 1);

                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // The report dialog is dismissed and the reported card is taken out of the layout;
                // the entry in groupRowItems stays.
                if (this.actionType == REPORT_ABUSE) {
                    progressDialog.dismiss();
                    dynamicListLyt.removeView(view);
                }
                if (this.actionType == RATE_QUESTION) {
                    // Replaces the entry with a copy that carries the new count and isLiked true,
                    // with isAsked and isAbused set to false and the other fields kept. This is
                    // what stops later taps from sending another rating.
                    groupRowItems.set(position, new AskAnswerQuestionListRowItem(groupRowItems.get(position).getQId(), groupRowItems.get(position).getQCategoryId(),
                            groupRowItems.get(position).getQText(), groupRowItems.get(position).getDate(),rattingCount, groupRowItems.get(position).getGroupId(),groupRowItems.get(position).getName(),
                            groupRowItems.get(
                                    position).getImagePath(), groupRowItems.get(position).getIsFollowing(), groupRowItems.get(position).getIsAnswered(), false,
                            groupRowItems.get(position).getAllAnswered(), false, groupRowItems.get(position).getAnswersCount(), true,groupRowItems.get(position).getGroupName()));
                    // Same singular and plural choice as in drawQuestionListLyt, applied to the
                    // new count so the card updates without a redraw.
                    if (rattingCount > 1) {
                        if (groupRowItems.get(position).getAnswersCount() > 1) {
                            cardLikeComment.setText(rattingCount + " " + getString(R.string.likes_btn) + ", " + groupRowItems.get(position).getAnswersCount() + " " + getString(R.string.answers_title));
                        } else {
                            cardLikeComment.setText(rattingCount + " " + getString(R.string.likes_btn) + ", " + groupRowItems.get(position).getAnswersCount() + " " + getString(R.string.answer_title));
                        }
                    } else {
                        if (groupRowItems.get(position).getAnswersCount() > 1) {
                            cardLikeComment.setText(rattingCount + " " + getString(R.string.like_btn) + ", " + groupRowItems.get(position).getAnswersCount() + " " + getString(R.string.answers_title));
                        } else {
                            cardLikeComment.setText(rattingCount + " " + getString(R.string.like_btn) + ", " + groupRowItems.get(position).getAnswersCount() + " " + getString(R.string.answer_title));
                        }
                    }
                }
                if (this.actionType == FOLLOW_UNFOLLOW) {
                    progressDialog.dismiss();
                    // An unfollow removes the card from the layout and stores isFollowing false; a
                    // follow keeps the card and stores true. Both copies also set isAsked and
                    // isAbused to false, and the popup title reads this stored flag next time.
                    if (isFollowing) {
                        dynamicListLyt.removeView(view);
                        groupRowItems.set(position, new AskAnswerQuestionListRowItem(groupRowItems.get(position).getQId(), groupRowItems.get(position).getQCategoryId(),
                                groupRowItems.get(position).getQText(), groupRowItems.get(position).getDate(), groupRowItems.get(position).getPRating(), groupRowItems.get(position).getGroupId(),groupRowItems.get(position).getName(),
                                groupRowItems.get(
                                        position).getImagePath(), false, groupRowItems.get(position).getIsAnswered(), false,
                                groupRowItems.get(position).getAllAnswered(), false, groupRowItems.get(position).getAnswersCount(), groupRowItems.get(position).getIsLiked(),groupRowItems.get(position).getGroupName()));
                    } else {
                        groupRowItems.set(position, new AskAnswerQuestionListRowItem(groupRowItems.get(position).getQId(), groupRowItems.get(position).getQCategoryId(), groupRowItems.get(position).getQText(), groupRowItems.get(position).getDate(), groupRowItems.get(position).getPRating(),groupRowItems.get(position).getGroupId(),groupRowItems.get(position).getName(),
                                groupRowItems.get(
                                        position).getImagePath(), true, groupRowItems.get(position).getIsAnswered(), false, groupRowItems.get(position).getAllAnswered(), false,groupRowItems.get(position).getAnswersCount(), groupRowItems.get(position).getIsLiked(),groupRowItems.get(position).getGroupName()));
                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }

    }

    /**
     * Performs the load off the UI thread. The no-argument constructor leaves isSync false, so its
     * run does nothing.
     */
    public class MyQuestionListThread extends Thread {
        boolean isSync = false;
        EventBus eventBus;

        public MyQuestionListThread() {
        }


        public MyQuestionListThread(boolean isSync, EventBus eventBus) {
            DebugHandler.Log("step 22");
            this.eventBus = eventBus;
            this.isSync = isSync;
        }

        @Override
        public void run() {
            super.run();
            try {


                // Posting the opening event, loading, filtering and posting the closing event run
                // in this order, so the UI sees groupRowItems already assigned when the closing
                // event arrives.
                if (this.isSync) {
                    eventBus.post(new EventBusContext(isSync, true));
                    // Loads every question, using "-1" as the second argument, before keeping only
                    // this group's items.
                    rowItems = AskAnswerCommon.GetQuestions(CommunityGroupActivity.this, "-1", fromMyCommunity);
                    groupRowItems=getCommunityGroupQuestions(rowItems);
                    eventBus.post(new EventBusContext(isSync, false));
                }
            } catch (Exception e) {
                // On failure the closing event is still posted so the loading dialog is dismissed
                // rather than left open.
                if (this.isSync) {
                    DebugHandler.LogException(e);
                    eventBus.post(new EventBusContext(isSync, false));
                }
            }

        }
    }

}
