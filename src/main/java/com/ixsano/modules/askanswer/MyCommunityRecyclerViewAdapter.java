/*
 * Binds community question cards to a RecyclerView from a list of question rows, plus an optional
 * map from question id to an answer preview, and shows the no-data layout whenever that list is
 * null or empty. Each bind formats the question text and picks ad or promo content by position. It
 * then fills in the answer preview, exam and category labels, counts and badges, and wires
 * handlers that open the question screen, share, copy, like, bookmark, report, edit or delete.
 * Network work for these actions runs on QuestionActionTask threads, which post result codes to a
 * private EventBus that this adapter subscribes to, so onEventMainThread can show toasts or
 * refresh on the UI thread. Likes on MyCommunityActivity, reports and deletes remove rows from the
 * shared list, and each removal is followed by notifyDataSetChanged so every row is rebound.
 */
package com.ixsano.modules.askanswer;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import events.EventBusPoster;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoaderForAskAns;
import com.ixsano.view.adapters.AskAnswerListViewAdapter;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyCommunityRecyclerViewAdapter extends RecyclerView.Adapter<MyCommunityRecyclerViewAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list reference, which may be
     * null; getItemCount treats null the same as empty.
     */
    private ArrayList<AskAnswerQuestionListRowItem> myRowItems = new ArrayList<AskAnswerQuestionListRowItem>();
    /**
     * LIKE and UN_LIKE are rating values sent with a like task (1 and -1), not action codes.
     * BOOKMARK, UN_BOOKMARK, DELETE and REPORT serve both as task action codes and as the event
     * codes posted to eventBus.
     */
    private static final int LIKE = 1;
    private static final int BOOKMARK = 141;
    private static final int UN_BOOKMARK = 151;
    private static final int DELETE = 22;
    private static final int UN_LIKE = -1;
    private static final int REPORT = 11;
    /**
     * Public and not final, so any code can reassign it; QuestionActionTask.run compares a task's
     * action code against whatever value this field holds at that moment.
     */
    public static int LIKE_QUESTION_TASK = 5;
    /**
     * Shared counter object from getInstance; this adapter increments share, view and like counts
     * on it and records the ids of reported questions.
     */
    private com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder recorder = com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder.getInstance();
    /**
     * Keyed by question id. A row shows an answer preview only when its question is flagged
     * all-answered and this map holds an entry for its id.
     */
    private HashMap<Integer, AskAnswerListRowItem> answerMap;
    /**
     * When true, questions without a preview show neither the answer card nor the write-answer
     * layout.
     */
    private boolean hideAnswerLayout;
    private Context sContext;
    /**
     * Holds only the most recently inflated row, because onCreateViewHolder overwrites it on each
     * call; onDetachedFromRecyclerView clears ads from that one row.
     */
    private View questionListView;
    /**
     * Created per adapter instance, so only this adapter's QuestionActionTask threads post to it
     * and only this adapter receives from it.
     */
    private final EventBus eventBus;
    private LinearLayout noDataLayout;
    private String userText;

    /**
     * The list and map are stored as given, not copied, so rows removed here also disappear from
     * the caller's list. The adapter subscribes to its own bus at once, so events posted later by
     * tasks reach onEventMainThread.
     */
    public MyCommunityRecyclerViewAdapter(Context context, ArrayList<AskAnswerQuestionListRowItem> rowItems, HashMap<Integer, AskAnswerListRowItem> answerMap1, boolean hideAnswerLayout1, LinearLayout noDataLayout) {
        this.myRowItems = rowItems;
        this.sContext = context;
        this.answerMap = answerMap1;
        this.noDataLayout = noDataLayout;
        this.eventBus = new EventBus();
        this.hideAnswerLayout = hideAnswerLayout1;

        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Only views whose layout params support margins are changed; any other view is left
     * untouched. requestLayout is needed so the new margins apply on the next layout pass.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public HashMap<Integer, AskAnswerListRowItem> getAnswerMap() {
        return answerMap;
    }

    /**
     * RecyclerView calls this often, so the no-data layout is toggled as a side effect on every
     * call: it is shown and 0 is returned for a null or empty list, and it is hidden otherwise.
     */
    @Override
    public int getItemCount() {
        if(this.myRowItems == null || this.myRowItems.size() == 0){
            noDataLayout.setVisibility(View.VISIBLE);
            return 0;
        }
        noDataLayout.setVisibility(View.GONE);
        return this.myRowItems.size();
    }

    /**
     * Starts a background thread with rating LIKE (1). Its action code comes from
     * AskAnswerListViewAdapter, and run takes the like branch only when that code equals this
     * class's LIKE_QUESTION_TASK.
     */
    public void likeQuestion(int qId) {
        QuestionActionTask sendLikeToServerTask = new QuestionActionTask(AskAnswerListViewAdapter.LIKE_QUESTION_TASK, qId, LIKE);
        sendLikeToServerTask.start();
    }

    /**
     * Removes ad views from the ad container of the last inflated row when the adapter leaves its
     * RecyclerView. Any failure, such as a row with no container, is ignored so the super call
     * still runs.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        try {
            if (questionListView != null) {
                LinearLayout adContainer = (LinearLayout) questionListView.findViewById(R.id.ad_include);
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The name follows the greenrobot EventBus convention, so events posted from worker threads
     * are delivered here on the main thread, where toasts and notifyDataSetChanged may run. REPORT
     * and any other code have no branch, so nothing is shown for them.
     */
    public void onEventMainThread(final EventBusContext thisEvent) {
        if (thisEvent.getActionCode() == MyCommunityRecyclerViewAdapter.BOOKMARK) {
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.post_bookmarked));
        } else if (thisEvent.getActionCode() == MyCommunityRecyclerViewAdapter.UN_BOOKMARK) {
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.post_unbookmarked));
        } else if (thisEvent.getActionCode() == MyCommunityRecyclerViewAdapter.DELETE) {
            // update recycler view
            notifyDataSetChanged();
            // The row was already removed from myRowItems when the user confirmed the delete, so
            // the refresh above only redraws the shortened list.
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.succ_deleted));
        }
    }

    /**
     * Replaces the map reference only. Rows already on screen keep their old preview until they
     * are rebound, for example by notifyDataSetChanged.
     */
    public void setAnswerMap(HashMap<Integer, AskAnswerListRowItem> answerMap) {
        this.answerMap = answerMap;
    }

    /**
     * Replaces the list reference only. getItemCount reads the new list at once, but visible rows
     * are redrawn only after the caller notifies the adapter.
     */
    public void setMyRowItems(ArrayList<AskAnswerQuestionListRowItem> myRowItems) {
        this.myRowItems = myRowItems;
    }

    /**
     * A one-shot worker thread per user action. The action code selects the branch and questionId
     * is the target. Depending on the action, value carries the new bookmark status, the rating,
     * or the list position for a delete.
     */
    public class QuestionActionTask extends Thread {
        public int actionCode;
        public int questionId;
        public int value;


        public QuestionActionTask(int actionCode, int questionId, int value) {
            this.actionCode = actionCode;
            this.questionId = questionId;
            this.value = value;
        }

        @Override
        public void run() {
            // Thread.run with no Runnable target does nothing, so this call has no effect for this
            // subclass.
            super.run();
            // The server call runs first, and an OTException from it skips the local status
            // update. The event is posted whether either call succeeded or not: BOOKMARK for value
            // 1 and UN_BOOKMARK for anything else, so a toast follows even on failure.
            if (this.actionCode == MyCommunityRecyclerViewAdapter.BOOKMARK) {
                try {
                    SendToNewApi sendToNewApi = new SendToNewApi(sContext);
                    sendToNewApi.ChangeLikeStatusNotification(this.questionId, 9, this.value, 0);
                    AskAnswerCommon.changeBookmarQuestionStatus(sContext, this.questionId, LanguageManager.getLanguageMediumType(sContext), this.value);
                } catch (OTException exception) {
                }
                if (value == 1) {
                    EventBusPoster.postActionCode(MyCommunityRecyclerViewAdapter.BOOKMARK, eventBus);
                } else {
                    EventBusPoster.postActionCode(MyCommunityRecyclerViewAdapter.UN_BOOKMARK, eventBus);
                }
            } else if ((this.actionCode == MyCommunityRecyclerViewAdapter.DELETE)) {
                // Delete runs only while connected. Offline, neither the local nor the server
                // delete happens and no DELETE event is posted. The local delete runs first; if it
                // throws OTException the server call is skipped, and the event is posted only
                // when both calls succeed.
                if (NetworkCommon.IsConnected(sContext)) {
                    try {
                        AskAnswerCommon.DeleteQuestion(this.questionId, sContext);
                        (new SendToCommunityApi(sContext)).deleteQuestionReponse(this.questionId, "deleteQuestion");
                        EventBusPoster.postActionCode(MyCommunityRecyclerViewAdapter.DELETE, eventBus);
                    } catch (OTException e) {
                    }
                }
            } else if ((this.actionCode == MyCommunityRecyclerViewAdapter.REPORT)) {
                // Any exception from the report call is swallowed and REPORT is still posted,
                // although onEventMainThread does nothing with it.
                try {
                    (new SendToCommunityApi(sContext)).ReportAskAbusedQuestionAnswer(this.questionId, 1);
                } catch (Exception ignored) {
                }
                EventBusPoster.postActionCode(MyCommunityRecyclerViewAdapter.REPORT, eventBus);
            } else if (this.actionCode == MyCommunityRecyclerViewAdapter.LIKE_QUESTION_TASK) {
                // The value is LIKE (1) or UN_LIKE (-1). It is sent to the server as the rating
                // and then stored locally. A failing server call skips both the local insert and
                // the ClicksSingleton update, and the exception is only printed.
                try {
                    SendToCommunityApi sendToNewApi = new SendToCommunityApi(sContext);
                    sendToNewApi.rateQuestion(questionId, value);

                    AskAnswerCommon.insertQuestionLike(sContext, this.value, this.questionId);

                    // This code runs on the worker thread, so handleLikeAskTV is posted to the
                    // main looper; the singleton holds TextViews that were registered during
                    // binding.
                    new Handler(sContext.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ClicksSingleton.getInstance().handleLikeAskTV(questionId);
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Each listener below captures position at bind time. That is why every removal from
     * myRowItems is followed by notifyDataSetChanged: without the rebind, later rows would keep
     * listeners pointing one index too far. The whole body sits in one try that ignores
     * exceptions, so a failure partway leaves the rest of the row unbound without any log.
     */
    @Override
    public void onBindViewHolder(final MyCommunityRecyclerViewAdapter.ViewHolder holder, final int position) {
        try {
            // Shimmer uses base alpha 0.80, dropoff 0.1 and intensity 0.35, and restarts on every
            // bind. A failure here is ignored so the rest of the row still binds.
            holder.mShimmerViewContainer.setShimmer(new Shimmer.AlphaHighlightBuilder().setBaseAlpha(0.80f).
                    setDropoff(0.1f).setIntensity(0.35f).build());
            holder.mShimmerViewContainer.startShimmer();
        } catch (Exception e) {
        }
        try {
            // Plus users see neither the ad container nor the plus promo card on any row.
            IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
            if (ixsaNoPlus != null && ixsaNoPlus.isUserPlus()) {
                holder.cvPlusTouchPoint.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
            } else {

                // For other users, positions 0, 5, 10 and so on request a DFP ad and hide the
                // promo. Position 1 shows the promo with no ad, position 2 requests an ad, and
                // every other position hides both. The else branch hides both first, so a recycled
                // holder does not keep an earlier row's ad or promo.
                if (position % 5 == 0) {
                    AdShowCommon.showDFPAd(holder.adLayout, sContext.getApplicationContext(), "YOUR_DFP_AD_UNIT_ID");
                    holder.cvPlusTouchPoint.setVisibility(View.GONE);
                } else {
                    holder.cvPlusTouchPoint.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.GONE);
                    if (position == 1) {
                        holder.cvPlusTouchPoint.setVisibility(View.VISIBLE);
                    } else if (position == 2) {
                        AdShowCommon.showDFPAd(holder.adLayout, sContext.getApplicationContext(), "YOUR_DFP_AD_UNIT_ID");
                        holder.cvPlusTouchPoint.setVisibility(View.GONE);
                    }
                }
            }
            // When the context is NewHomeActivity, the promo tap asks it to jump to tab 1.
            // Analytics runs in its own try, so a failure in one step does not block the other.
            holder.cvPlusTouchPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (sContext instanceof NewHomeActivity) {
                            ((NewHomeActivity) sContext).jumpToTestTabSpecificTab(1);
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, "Join Plus", "Plus Promotion");
                    }catch (Exception ex){

                    }
                }
            });
            // Every row is bound, so a recycled holder keeps nothing from the previous row.
            if (myRowItems.get(position) != null) {
                // The text stays empty unless the raw question has more than one character. The
                // trimmed text then has its first character upper-cased when it is a letter; for
                // example "  what is pH?" becomes "What is pH?", while null or "a" leaves the
                // question blank.
                String text = "";
                String s = myRowItems.get(position).getQText();
                if (s != null && !s.equals("") && (s.toCharArray().length > 1)) {
                    if (Character.isLetter(s.trim().charAt(0))) {
                        text = myRowItems.get(position).getQText().trim().substring(0, 1).toUpperCase() + myRowItems.get(position).getQText().trim().substring(1);
                    } else {
                        text = myRowItems.get(position).getQText().trim();
                    }
                }
                String qTxt = text;
                // Longer than 70 characters: the first 71 characters are kept, followed by "..."
                // and blue Read More markup. For example, a 100-character question shows
                // characters 0 to 70, then "...Read More". Text of 70 characters or fewer is shown
                // whole.
                if (text.length() > 70) {
                    qTxt = text.substring(0, 71) + "..." + "<font color=#3da0e9>Read More</font>";
                }
                else{
                    qTxt = text;
                }
                // Html.fromHtml parses the whole string, so the Read More font tag renders in
                // colour, and any markup typed inside the question is interpreted as well. Linkify
                // then turns web URLs into clickable links.
                holder.q_txt_tv.setText(Html.fromHtml(qTxt));
                Linkify.addLinks(holder.q_txt_tv, Linkify.WEB_URLS);
                // Logged-out users get the login dialog carrying the question id. Logged-in users
                // open CommunityQuestionActivity with the id, the like count, the list position
                // and from_answer false.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(sContext)) {
                            UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        } else {
                            Intent intent = new Intent(sContext, CommunityQuestionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, myRowItems.get(position).getQId());
                            intent.putExtra(IntentConstants.TOTAL_LIKES, myRowItems.get(position).getPRating());
                            intent.putExtra("community_question_position", position);
                            intent.putExtra("from_answer", false);
                            sContext.startActivity(intent);
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ANSWER, "Community Question Card");
                        }
                    }
                });
                // The preview needs all of these: the all-answered flag, a non-null non-empty map,
                // and an entry for this question's id. A flagged question with no entry falls
                // through to the branches below.
                if (myRowItems.get(position).getAllAnswered() && this.answerMap != null && !this.answerMap.isEmpty() && this.answerMap.get(myRowItems.get(position).getQId()) != null) {
                    AskAnswerListRowItem answer = this.answerMap.get(myRowItems.get(position).getQId());
                    if (answer != null) {
                        ImageLoaderForAskAns imageLoaderForAskAns = new ImageLoaderForAskAns();
                        imageLoaderForAskAns.loadImage(answer.getImagePath(), position, holder.ansImgPath, sContext);

                        // Answer text is truncated by the same 70/71 rule as the question, but it
                        // is not trimmed or capitalised.
                        String ansText = answer.getRText();
                        if (ansText.length() > 70) {
                            ansText = ansText.substring(0, 71) + "..." + "<font color=#3da0e9>Read More</font>";
                        }
                        holder.ansTxtView.setText(Html.fromHtml(ansText));
                        holder.userNameAns.setText(answer.getName());
                        // The plus badge takes precedence: an answerer who is both plus and
                        // verified shows only the plus badge.
                        if (answer.getIs_plus_user() == 1) {
                            holder.ivVerifiedBadgeAns.setVisibility(View.GONE);
                            holder.ivPlusBadgeAns.setVisibility(View.VISIBLE);
                        } else if (answer.getIs_user_verfied() == 1) {
                            holder.ivPlusBadgeAns.setVisibility(View.GONE);
                            holder.ivVerifiedBadgeAns.setVisibility(View.VISIBLE);
                        } else {
                            holder.ivVerifiedBadgeAns.setVisibility(View.GONE);
                            holder.ivPlusBadgeAns.setVisibility(View.GONE);
                        }
                        // Shows the answer card with its date and body. It hides the answer like
                        // view, the write-answer layout and the no-answer layout, so a recycled
                        // holder does not keep them visible.
                        holder.ansPostDateTv.setText(DateTimeHelper.DisplayDateTimeCardView(sContext, answer.getDate()));
                        holder.ansPostDateTv.setVisibility(View.VISIBLE);
                        holder.ansCardLikeView.setVisibility(View.GONE);
                        holder.answerPostLayout.setVisibility(View.GONE);
                        holder.ansCardView.setVisibility(View.VISIBLE);
                        holder.noAnsLayout.setVisibility(View.GONE);
                        holder.ansLayout.setVisibility(View.VISIBLE);

                        // Same login gate as the question card. It additionally passes this
                        // answer's id as ans_visible_id and sets from_answer to true.
                        holder.ansCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AccountCommon.IsLoggedIn(sContext)) {
                                    UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                                } else {
                                    Intent intent = new Intent(sContext, CommunityQuestionActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, myRowItems.get(position).getQId());
                                    intent.putExtra(IntentConstants.TOTAL_LIKES, myRowItems.get(position).getPRating());
                                    intent.putExtra("community_question_position", position);
                                    intent.putExtra("ans_visible_id", answer.getRId());
                                    intent.putExtra("from_answer", true);
                                    sContext.startActivity(intent);
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ANSWER, "Community Question Card");
                                }
                            }
                        });
                    }
                } else if (!hideAnswerLayout) {
                    // Without a preview the answer card is hidden, and hideAnswerLayout decides
                    // whether the write-answer layout appears in its place.
                    holder.ansCardView.setVisibility(View.GONE);
                    holder.answerPostLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.ansCardView.setVisibility(View.GONE);
                    holder.answerPostLayout.setVisibility(View.GONE);
                }

                // Acts only for logged-out users by showing the login dialog; for logged-in users
                // this tap does nothing.
                holder.ivSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(sContext)) {
                            UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        }
                    }
                });

                // Opens the question screen with from_answer true. The analytics event is sent on
                // every tap, logged in or not, and any failure in it is ignored.
                holder.postAnswerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(sContext)) {
                            UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        } else {
                            Intent intent = new Intent(sContext, CommunityQuestionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, myRowItems.get(position).getQId());
                            intent.putExtra(IntentConstants.TOTAL_LIKES, myRowItems.get(position).getPRating());
                            intent.putExtra("community_question_position", position);
                            intent.putExtra("from_answer", true);
                            sContext.startActivity(intent);
                        }
                        try {
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ANSWER, "Write Answer Community Question Card");
                        }catch (Exception ex){

                        }
                    }
                });



                //code added for type and topic
                CommonDataWrapper.getInstance().getUpcomingExam();
                // Exams are keyed by the String form of the exam id, so the row's int id is
                // converted before the lookup; an id of -1 means the question has no exam. The map
                // is a raw LinkedHashMap, so its value is cast to UpcomingExamItems.
                LinkedHashMap upcomingItemsNew = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();

                if (myRowItems.get(position).getUpcoming_exam_id() == -1) {
                    holder.questionExamInfo.setVisibility(View.GONE);
                } else if (upcomingItemsNew != null && upcomingItemsNew.containsKey(String.valueOf(myRowItems.get(position).getUpcoming_exam_id()))) {
                    UpcomingExamItems upcomingitems = (UpcomingExamItems) upcomingItemsNew.get(String.valueOf(myRowItems.get(position).getUpcoming_exam_id()));
                    holder.questionExamInfo.setText(upcomingitems.getExamInstanceName());

                    holder.questionExamInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.questionExamInfo.setVisibility(View.GONE);
                }
                // The label is hidden when the row's category id is -1 or the category list is
                // null. Otherwise a linear search runs: each non-matching entry hides the label,
                // and the first match shows " | name" and stops the loop.
                ArrayList<AskAnswerCategoryRowItem> askAnswerCategoryRowItems = AskAnswerCommon.GetCategory(sContext, false);
                if (myRowItems.get(position).getQCategoryId() == -1 || askAnswerCategoryRowItems == null) {
                    //category is hidden
                    holder.questionTopicInfo.setVisibility(View.GONE);
                } else {

                    for (AskAnswerCategoryRowItem rowItem : askAnswerCategoryRowItems) {
                        if (myRowItems.get(position).getQCategoryId() == rowItem.getCategoryId()) {
                            // When the exam label is visible, a dot drawable is placed left of the
                            // topic text to separate the two labels; when it is hidden, only the
                            // text is set.
                            if (holder.questionExamInfo.getVisibility() == View.GONE) {
                                holder.questionTopicInfo.setText(" | " + rowItem.getCategoryName());

                            } else {
                                // setCompoundDrawables draws nothing unless the drawable has
                                // bounds, so they are set to its intrinsic size first.
                                Drawable dot = sContext.getResources().getDrawable(R.drawable.dot);
                                dot.setBounds(0, 0, dot.getIntrinsicWidth(), dot.getIntrinsicHeight());
                                holder.questionTopicInfo.setCompoundDrawables(dot, null, null, null);
                                holder.questionTopicInfo.setText(" | " + rowItem.getCategoryName());

                            }
                            holder.questionTopicInfo.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            holder.questionTopicInfo.setVisibility(View.GONE);
                        }
                    }
                }

                //code added for change like status
                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(sContext);
                // The like icon is drawn from the model's liked flag; taps later redraw it through
                // the same helper.
                dynamicCardsUtils.changeLikeStatus(myRowItems.get(position).getIsLiked(), holder.cardlike_tv);

                // For example, 0 likes hides the label, 1 shows "1 " plus the singular like_btn
                // string, and 7 shows "7 " plus the plural likes_btn string.
                if (myRowItems.get(position).getPRating() == 0) {
                    holder.like_answers_tv.setVisibility(View.GONE);
                } else if (myRowItems.get(position).getPRating() == 1) {
                    holder.like_answers_tv.setVisibility(View.VISIBLE);
                    holder.like_answers_tv.setText("" + myRowItems.get(position).getPRating() + " " + sContext.getString(R.string.like_btn));
                } else {
                    holder.like_answers_tv.setVisibility(View.VISIBLE);
                    holder.like_answers_tv.setText("" + myRowItems.get(position).getPRating() + " " + sContext.getString(R.string.likes_btn));
                }

                // 0 hides the label and more than 1 uses the plural answers_title. Any other
                // count, which is 1 or a negative value, uses the singular answer_title.
                if (myRowItems.get(position).getAnswersCount() == 0) {
                    holder.card_answer_comments.setVisibility(View.GONE);
                } else if (myRowItems.get(position).getAnswersCount() > 1) {
                    holder.card_answer_comments.setVisibility(View.VISIBLE);
                    holder.card_answer_comments.setText("" + myRowItems.get(position).getAnswersCount() + " " + sContext.getString(R.string.answers_title));
                } else {

                    holder.card_answer_comments.setVisibility(View.VISIBLE);
                    holder.card_answer_comments.setText("" + myRowItems.get(position).getAnswersCount() + " " + sContext.getString(R.string.answer_title));
                }

                ImageLoaderForAskAns imageLoaderForAskAns = new ImageLoaderForAskAns();
                // The loader receives the author's image path together with the row position and
                // the target view.
                imageLoaderForAskAns.loadImage(myRowItems.get(position).getImagePath(), position, holder.user_image, sContext);

                String date = DateTimeHelper.DisplayDateTimeCardView(sContext, myRowItems.get(position).getDate());
                holder.question_post_time.setText(date);
                // userText is an adapter field shared by all rows, so it is set for every row: the
                // name when its trimmed form is longer than one character, otherwise empty.
                if (myRowItems.get(position).getName()!=null && !myRowItems.get(position).getName().trim().equals("") && (myRowItems.get(position).getName().trim().toCharArray().length > 1)) {

                    if (Character.isLetter(myRowItems.get(position).getName().trim().charAt(0))) {
                        userText = myRowItems.get(position).getName().trim().substring(0, 1).toUpperCase() + myRowItems.get(position).getName().trim().substring(1);
                    } else {
                        userText = myRowItems.get(position).getName().trim();
                    }
                } else {
                    userText = "";
                }
                holder.user_name.setText(userText);

                // Same precedence as for the answerer: plus over verified, and neither badge when
                // both flags are off.
                if (myRowItems.get(position).getIsPlusUser() == 1) {
                    holder.ivVerifiedBadge.setVisibility(View.GONE);
                    holder.ivPlusBadge.setVisibility(View.VISIBLE);
                } else {
                    if (myRowItems.get(position).getIsUserVerified() == 1) {
                        holder.ivPlusBadge.setVisibility(View.GONE);
                        holder.ivVerifiedBadge.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivVerifiedBadge.setVisibility(View.GONE);
                        holder.ivPlusBadge.setVisibility(View.GONE);
                    }
                }
                //code added for set BookMark Color
                DynamicCardsUtils cardsUtils = new DynamicCardsUtils(sContext);
                // After drawing the bookmark icon from the model, the bookmark icon and like text
                // view are registered with ClicksSingleton under this question id. That lets
                // handleBookmarkAskIV and handleLikeAskTV be called with just the id.
                cardsUtils.changeBookmarkStatusIV(myRowItems.get(position).getBookmarked(), holder.bookmarkImg);
                ClicksSingleton.getInstance().setBookmarkAskIV(myRowItems.get(position).getQId(), holder.bookmarkImg);
                ClicksSingleton.getInstance().setLikeAskTV(myRowItems.get(position).getQId(), holder.cardlike_tv);


                // Sharing uses the full, untruncated question text, not the formatted text shown
                // on the card.
                holder.cardShareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationCommon.shareQuestionWithDeepLink(sContext, myRowItems.get(position).getQText(), myRowItems.get(position).getQId());
                        recorder.incrementShareCount();
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SHARE, "Community Question Card");
                    }
                });
                // Copies the text as displayed, so a truncated question is copied with its "..."
                // and Read More suffix. Returning true consumes the long press, so the card's
                // click listener does not also fire.
                holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboardManager = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", holder.q_txt_tv.getText());
                        clipboardManager.setPrimaryClip(clip);
                        UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.question_copied));
                        return true;
                    }
                });
                // Opens the question screen with from_answer true and counts a view on the
                // recorder; unlike the card tap, it sends no analytics event.
                holder.cardAnswerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCommon.IsLoggedIn(sContext)) {
                            UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        } else {
                            Intent intent = new Intent(sContext, CommunityQuestionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, myRowItems.get(position).getQId());
                            intent.putExtra(IntentConstants.TOTAL_LIKES, myRowItems.get(position).getPRating());
                            intent.putExtra("community_question_position", position);
                            intent.putExtra("from_answer", true);
                            sContext.startActivity(intent);
                            recorder.incrementViewed();
                        }
                    }
                });

                // The tag holds the row's current bookmark status as an int. Each tap reads it and
                // writes the new value back, so repeated taps toggle without a rebind.
                holder.bookmarkImg.setTag(myRowItems.get(position).getBookmarked());
                holder.bookmarkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            final boolean isLoggedIn = AccountCommon.IsLoggedIn(sContext);
                            if (!isLoggedIn) {
                                UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                            } else {
                                // A status of -1 or 0 becomes 1 (bookmark); any other value
                                // becomes 0 (remove). For example, tag 1 gives 0 and tag -1 gives
                                // 1.
                                final int currentBookmarked = Integer.parseInt(holder.bookmarkImg.getTag().toString());
                                int NewBookmarkStatus = 0;
                                if (currentBookmarked == -1 || currentBookmarked == 0) {
                                    NewBookmarkStatus = 1;
                                }
                                // update the bookmark count in the preferences
                                if (NewBookmarkStatus == 1) {
                                    // The stored bookmark count moves by +1 when bookmarking and
                                    // by -1 when removing.
                                    AdParamsLocal adParamsLocal = new AdParamsLocal();
                                    adParamsLocal.init(2);
                                    OTPreferenceManager.instance().setBookmarkItemCount(true, 1, sContext);
                                } else {
                                    OTPreferenceManager.instance().setBookmarkItemCount(true, -1, sContext);
                                }
                                // The tag, model, icon and preference are all updated on the UI
                                // thread before the task starts, so the card reflects the tap at
                                // once. The task afterwards posts the event that triggers the
                                // toast.
                                holder.bookmarkImg.setTag(NewBookmarkStatus);
                                myRowItems.get(position).setBookmarked(NewBookmarkStatus);
                                DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(sContext);
                                dynamicCardsUtils.changeBookmarkStatusIV(NewBookmarkStatus, holder.bookmarkImg);

                                OTPreferenceManager.instance().setAskBookmark(myRowItems.get(position).getQId(), NewBookmarkStatus);
                                ClicksSingleton.getInstance().handleBookmarkAskIV(myRowItems.get(position).getQId());

                                // The new status is passed as the task's value; run sends it to
                                // the server and picks the toast by whether it equals 1.
                                QuestionActionTask newTask = new QuestionActionTask(BOOKMARK, myRowItems.get(position).getQId(), NewBookmarkStatus);
                                newTask.start();

                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.BOOKMARK, "Community Question Card");
                            }
                        }
                    }
                });
                // A one-element array lets the listener read the like count from bind time. The
                // array is never changed, so every tap computes the label from that same starting
                // count.
                final int[] likeCount = {myRowItems.get(position).getPRating()};

                holder.cardlike_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            if (AccountCommon.IsLoggedIn(sContext)) {
                                // The liked flag is first reloaded from the preference store, so
                                // the toggle follows the saved state even when the model's flag is
                                // out of date.
                                myRowItems.get(position).setLiked(OTPreferenceManager.instance().isAskLiked(myRowItems.get(position).getQId()));
                                // On a like, the label shows the bind-time count plus one with the
                                // plural likes_btn; for example, 0 becomes "1 " plus likes_btn.
                                // The background like task then starts and the counters are
                                // updated.
                                if (!myRowItems.get(position).getIsLiked()) {
                                    myRowItems.get(position).setLiked(true);

                                    holder.like_answers_tv.setVisibility(View.VISIBLE);
                                    holder.like_answers_tv.setText("" + (likeCount[0] + 1) + " " + sContext.getString(R.string.likes_btn));


                                    likeQuestion(myRowItems.get(position).getQId());

                                    recorder.incrementLike();

                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "Community Question Card");
                                } else {
                                    // On an unlike, the label shows the bind-time count unchanged
                                    // when it is positive and is hidden at 0.
                                    myRowItems.get(position).setLiked(false);

                                    if (likeCount[0] > 0) {
                                        holder.like_answers_tv.setVisibility(View.VISIBLE);
                                        holder.like_answers_tv.setText("" + (likeCount[0]) + " " + sContext.getString(R.string.likes_btn));
                                    } else {
                                        holder.like_answers_tv.setVisibility(View.GONE);
                                    }
                                    unlikeQuestion(myRowItems.get(position).getQId());

                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.UNLIKE, "Community Question Card");
                                    recorder.decrementLike();
                                }
                                // The new state is saved here, so the reload at the start of the
                                // next tap sees it.
                                OTPreferenceManager.instance().setAskLike(myRowItems.get(position).getQId(), myRowItems.get(position).getIsLiked());
                                // On MyCommunityActivity, any like toggle removes the row and
                                // rebinds the list, which shifts later rows down by one index. The
                                // no-data layout is shown once the last row is gone.
                                if (sContext instanceof MyCommunityActivity) {
                                    myRowItems.remove(position);
                                    notifyDataSetChanged();
                                    if (myRowItems.size() == 0) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // On any other screen the row stays, and only its like icon is
                                    // redrawn.
                                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(sContext);
                                    dynamicCardsUtils.changeLikeStatus(myRowItems.get(position).getIsLiked(), holder.cardlike_tv);
                                }
                            } else {
                                UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                            }
                        }
                    }
                });
                // The overflow menu requires login; logged-out users get the login dialog instead.
                holder.question_hide_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Boolean isLoggedIn = AccountCommon.IsLoggedIn(sContext);
                        if (isLoggedIn == false) {
                            UICommon.showLoginDialog(sContext, myRowItems.get(position).getQId(), "", 0, LoginConstants.CommunityQuestionActivityTracking);
                        } else {
                            PopupMenu popup = new PopupMenu(sContext, holder.question_hide_option);
                            popup.inflate(R.menu.question_detail_menu);

                            Menu popupMenu = popup.getMenu();
                            // Items are taken by their position in question_detail_menu, so
                            // reordering that menu changes which item each variable shows or
                            // hides.
                            MenuItem edit = popupMenu.getItem(1);
                            MenuItem follow = popupMenu.getItem(0);
                            MenuItem report = popupMenu.getItem(2);


                            // The question's owner sees edit and follow_question; anyone else
                            // sees only report.
                            if (AccountCommon.GetCustomerId(sContext) == myRowItems.get(position).getCustomerId()) {
                                // own question: show edit and follow, hide report
                                edit.setVisible(true);
                                report.setVisible(false);
                                follow.setVisible(true);
                            } else {
                                edit.setVisible(false);
                                report.setVisible(true);
                                follow.setVisible(false);
                            }
                            // Each action checks the network first and shows a no-internet dialog
                            // when offline. Online, a yes/no confirmation runs the action on yes.
                            // The listener returns false in every case.
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.report_abuse_question_detail:

                                            boolean networkAvailable = NetworkCommon.IsConnected(sContext);

                                            if (networkAvailable) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(sContext);

                                                builder.setTitle(sContext.getString(R.string.caution));
                                                builder.setMessage(sContext.getString(R.string.report_abused_warning));
                                                builder.setPositiveButton(sContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The task takes the question id before the row is
                                                        // removed, because after remove(position) the same
                                                        // index points at the next question.
                                                        QuestionActionTask newTask = new QuestionActionTask(REPORT, myRowItems.get(position).getQId(), 0);
                                                        newTask.start();
                                                        recorder.addInAbusedQIds(myRowItems.get(position).getQId());
                                                        myRowItems.remove(position);
                                                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.REPORT_ABUSE, "Community Question Card");
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                                builder.setNegativeButton(sContext.getString(R.string.no), new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                builder.show();
                                            } else {
                                                UICommon.ShowDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.no_internet_connection));
                                            }
                                            break;
                                        // Selecting follow_question opens the delete confirmation
                                        // with the delete_ques message. On yes, the row is removed
                                        // from the list at once, before the server call on the
                                        // task thread finishes.
                                        case R.id.follow_question:
                                            networkAvailable = NetworkCommon.IsConnected(sContext);

                                            if (networkAvailable) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(sContext);

                                                builder.setTitle(sContext.getString(R.string.caution));
                                                builder.setMessage(sContext.getString(R.string.delete_ques));
                                                builder.setPositiveButton(sContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The id is read before removal; value carries the
                                                        // position, which the DELETE branch of run does not
                                                        // read.
                                                        QuestionActionTask newTask = new QuestionActionTask(DELETE, myRowItems.get(position).getQId(), position);
                                                        newTask.start();
                                                        myRowItems.remove(position);
                                                        notifyDataSetChanged();
                                                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.DELETE_QUESTION, "Community Question Card");
                                                    }
                                                });

                                                builder.setNegativeButton(sContext.getString(R.string.no), new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                UICommon.ShowDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.no_internet_connection));
                                            }
                                            break;
                                        // On yes, login is checked again: logged-out users get a
                                        // snackbar anchored on the tapped view. Logged-in users
                                        // open AskQuestionByCategoryActivity with the selected
                                        // exam id, the question text and the question id.
                                        case R.id.edit_question:
                                            networkAvailable = NetworkCommon.IsConnected(sContext);
                                            if (networkAvailable) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                                                builder.setTitle(sContext.getString(R.string.caution));
                                                builder.setMessage(sContext.getString(R.string.edit_ques));
                                                builder.setPositiveButton(sContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Boolean isLoggedIn = AccountCommon.IsLoggedIn(sContext);
                                                        if (isLoggedIn == false) {
                                                            UICommon.showSnackBarForLogin(sContext, v);
                                                        } else {
                                                            Intent intent = new Intent(sContext, AskQuestionByCategoryActivity.class);
                                                            intent.putExtra("exam_id", AccountCommon.getSelectedExamExamId(sContext));
                                                            // FLAG_ACTIVITY_NEW_TASK allows startActivity from a
                                                            // context that is not an Activity; here it is
                                                            // combined with CLEAR_TOP.
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            intent.putExtra(IntentConstants.ASK_QUESTION_TEXT, myRowItems.get(position).getQText());
                                                            intent.putExtra(IntentConstants.Q_ID, myRowItems.get(position).getQId());
                                                            sContext.startActivity(intent);
                                                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_COMMUNITY_QUESTION, AnalyticsConstants.True);
                                                        }
                                                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.DELETE_QUESTION, "Community Question Detail Page");
                                                    }
                                                });

                                                builder.setNegativeButton(sContext.getString(R.string.no), new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.show();
                                            } else {
                                                UICommon.ShowDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.no_internet_connection));
                                            }
                                            break;
                                    }
                                    // Returning false reports the menu click as not consumed.
                                    return false;
                                }
                            });
                            popup.show();
                        }
                    }
                });

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Every row uses the same layout, inflated with attachToRoot false because RecyclerView
     * attaches the view itself. Each call also overwrites questionListView.
     */
    @Override
    public MyCommunityRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        questionListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_question_list_item, parent, false);
        return new MyCommunityRecyclerViewAdapter.ViewHolder(questionListView);
    }

    /**
     * Mirrors likeQuestion but sends rating UN_LIKE (-1) on its own background thread.
     */
    public void unlikeQuestion(int qId) {
        QuestionActionTask sendDislikeToServerTask = new QuestionActionTask(AskAnswerListViewAdapter.LIKE_QUESTION_TASK, qId, UN_LIKE);
        sendDislikeToServerTask.start();
    }

    /**
     * Looks up every row view once, when the holder is created, so binding does no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView user_image;
        public final ImageView question_hide_option;
        public final ImageView bookmarkImg;
        public final TextView q_txt_tv;
        public final TextView questionExamInfo;
        public final TextView questionTopicInfo;
        public final TextView user_name;
        public final ImageView ivPlusBadge;
        public final ImageView ivVerifiedBadge;
        public final TextView question_post_time;
        public final TextView like_answers_tv;
        public final TextView card_answer_comments;
        public final TextView cardlike_tv;
        public final TextView postAnswerText;

        public final ImageView ivSubmitAnswer;
        public final TextView cardShareView;
        public final TextView cardAnswerView;
        public final CardView cardView;
        public final RelativeLayout ansCardView;
        /**
         * This is the same ad_include container that onDetachedFromRecyclerView empties; it is the
         * target of the DFP ad requests.
         */
        public LinearLayout adLayout;

        public final ImageView ansImgPath;
        public final TextView ansTxtView;
        public final TextView userNameAns;
        public final ImageView ivPlusBadgeAns;
        public final ImageView ivVerifiedBadgeAns;
        public final TextView ansPostDateTv;
        public final TextView ansCardLikeView;
        public final CardView cvPlusTouchPoint;
        public final TextView tvLearnMore;
        /**
         * Private, but still reachable from onBindViewHolder because the holder is nested in the
         * adapter.
         */
        private ShimmerFrameLayout mShimmerViewContainer;
        public final LinearLayout answerPostLayout;
        public final RelativeLayout ansLayout;
        public final RelativeLayout noAnsLayout;

        public ViewHolder(View view) {
            super(view);

            user_image = (ImageView) view.findViewById(R.id.user_pic_q_list);
            question_hide_option = (ImageView) view.findViewById(R.id.question_hide_option);
            bookmarkImg = (ImageView) view.findViewById(R.id.bookmark_img);
            q_txt_tv = (TextView) view.findViewById(R.id.q_text_tv_id);
            questionExamInfo = (TextView) view.findViewById(R.id.question_exam_info);
            questionTopicInfo = (TextView) view.findViewById(R.id.question_topic_info);
            user_name = (TextView) view.findViewById(R.id.user_name);
            ivPlusBadge = (ImageView) view.findViewById(R.id.iv_plus_badge);
            ivVerifiedBadge = (ImageView) view.findViewById(R.id.iv_verified_badge);
            question_post_time = (TextView) view.findViewById(R.id.question_post_date);
            like_answers_tv = (TextView) view.findViewById(R.id.card_like_comments);
            card_answer_comments = (TextView) view.findViewById(R.id.card_answer_comments);
            cardlike_tv = (TextView) view.findViewById(R.id.cardLikeView);
            postAnswerText = (TextView) view.findViewById(R.id.post_answer_text);
            ivSubmitAnswer = (ImageView) view.findViewById(R.id.submit_answer);
            cardShareView = (TextView) view.findViewById(R.id.cardShareView);
            cardAnswerView = (TextView) view.findViewById(R.id.cardAnswerView);
            cardView = (CardView) view.findViewById(R.id.homepageCommunityListItemCardView);

            ansCardView = (RelativeLayout) view.findViewById(R.id.homepageCommunityListAnswerItemCardView);
            adLayout = (LinearLayout) view.findViewById(R.id.ad_include);

            ansImgPath = (ImageView) view.findViewById(R.id.user_pic_answer_list);
            ansTxtView = (TextView) view.findViewById(R.id.answer_q_text);
            userNameAns = (TextView) view.findViewById(R.id.user_name_ans);
            ivPlusBadgeAns = (ImageView) view.findViewById(R.id.iv_plus_badge_ans);
            ivVerifiedBadgeAns = (ImageView) view.findViewById(R.id.iv_verified_badge_ans);
            ansPostDateTv = (TextView) view.findViewById(R.id.answer_post_date);
            ansCardLikeView = (TextView) view.findViewById(R.id.cardLikeViewAnswer);

            cvPlusTouchPoint = (CardView) view.findViewById(R.id.cv_plus_touchpoint);
            tvLearnMore = (TextView) view.findViewById(R.id.tv_learn_more);
            mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);

            answerPostLayout = (LinearLayout) view.findViewById(R.id.answer_post_layout);
            // These two views are searched inside ansCardView, so the row layout must contain that
            // card; otherwise the constructor throws a NullPointerException.
            ansLayout = (RelativeLayout) ansCardView.findViewById(R.id.ans_layout);
            noAnsLayout = (RelativeLayout) ansCardView.findViewById(R.id.no_ans_layout);
        }
    }
}
