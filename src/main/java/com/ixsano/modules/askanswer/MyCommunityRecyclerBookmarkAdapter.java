/*
 * Shows the user's bookmarked community questions in a RecyclerView and lets each card be shared,
 * opened or unbookmarked. onBindViewHolder fills a card from the row item at its position, adds
 * exam and topic labels looked up from UpcomingExamsList and the AskAnswerCommon categories, and
 * wires three click listeners. Unbookmarking is confirmed in a dialog; the row is then removed
 * from the list at once, while a QuestionActionThread makes the API and local calls off the UI
 * thread. That thread posts an action code on the adapter's own EventBus, and onEventMainThread
 * turns the code into a toast or a refresh.
 */
package com.ixsano.modules.askanswer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import events.EventBusPoster;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoaderForAskAns;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyCommunityRecyclerBookmarkAdapter extends RecyclerView.Adapter<MyCommunityRecyclerBookmarkAdapter.ViewHolder> {

    /**
     * Used for binding, dialogs, toasts and starting activities, and also for the API calls inside
     * QuestionActionThread.
     */
    private Context sContext;
    /**
     * A bus created for this adapter alone, so onEventMainThread only receives what is posted on
     * this instance, such as the codes posted by QuestionActionThread.
     */
    private final EventBus eventBus;
    /**
     * Holds only the most recently inflated row view, because each onCreateViewHolder call
     * overwrites it.
     */
    private View questionListView;
    private ArrayList<AskAnswerQuestionListRowItem> myRowItems = new ArrayList<AskAnswerQuestionListRowItem>();
    /**
     * Singleton recorder whose share count is incremented on every share click.
     */
    private CommunityRecorder recorder = CommunityRecorder.getInstance();

    /**
     * Action codes carried from QuestionActionThread to onEventMainThread. They only need to
     * differ from one another and from DELETE.
     */
    private static final int BOOKMARK = 141;
    private static final int UN_BOOKMARK = 151;
    private static final int DELETE = 22;

    /**
     * Looks up the card's child views once per inflated row, so binding a recycled row does no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView user_image;
        public final TextView q_txt_tv;
        public final TextView user_name;
        public final TextView like_answers_tv;
        public final TextView card_answer_comments;
        public final TextView cardlike_tv;
        public final LinearLayout answerPostLayout;
        public final RelativeLayout ansCardView;
        public final CardView cardView;
        public final ImageView question_hide_option;
        public final ImageView bookmarkImg;
        public final TextView question_post_time;
        public final TextView cardShareView;
        public final TextView cardAnswerView;
        public final ImageView ivVerifiedBadge;
        public final ImageView ivPlusBadge;

        public final TextView questionTopicInfo;
        public final TextView questionExamInfo;

        public ViewHolder(View view) {
            super(view);
            user_image = (ImageView) view.findViewById(R.id.user_pic_q_list);
            question_hide_option = (ImageView) view.findViewById(R.id.question_hide_option);
            bookmarkImg = (ImageView) view.findViewById(R.id.bookmark_img);
            q_txt_tv = (TextView) view.findViewById(R.id.q_text_tv_id);
            user_name = (TextView) view.findViewById(R.id.user_name);
            question_post_time = (TextView) view.findViewById(R.id.question_post_date);
            like_answers_tv = (TextView) view.findViewById(R.id.card_like_comments);
            cardlike_tv = (TextView) view.findViewById(R.id.cardLikeView);
            cardShareView = (TextView) view.findViewById(R.id.cardShareView);
            cardAnswerView = (TextView) view.findViewById(R.id.cardAnswerView);
            cardView = (CardView) view.findViewById(R.id.homepageCommunityListItemCardView);
            card_answer_comments = (TextView) view.findViewById(R.id.card_answer_comments);
            ansCardView = (RelativeLayout) view.findViewById(R.id.homepageCommunityListAnswerItemCardView);
            answerPostLayout = (LinearLayout) view.findViewById(R.id.answer_post_layout);

            ivPlusBadge = (ImageView) view.findViewById(R.id.iv_plus_badge);
            ivVerifiedBadge = (ImageView) view.findViewById(R.id.iv_verified_badge);

            // Both badges start hidden. Binding then shows at most one of them.
            ivPlusBadge.setVisibility(View.GONE);
            ivVerifiedBadge.setVisibility(View.GONE);

            questionExamInfo = (TextView) view.findViewById(R.id.question_exam_info);
            questionTopicInfo = (TextView) view.findViewById(R.id.question_topic_info);
        }
    }


    public MyCommunityRecyclerBookmarkAdapter(Context sContext, ArrayList<AskAnswerQuestionListRowItem> myRowItems) {
        // The list is kept by reference, not copied, so removals made by the unbookmark dialog
        // also change the caller's list.
        this.myRowItems = myRowItems;
        this.sContext = sContext;

        // Registering makes onEventMainThread a subscriber on this bus. greenrobot EventBus runs
        // methods with that name on the main thread, so the toasts and notifyDataSetChanged run on
        // the UI thread even though QuestionActionThread posts from a background thread.
        this.eventBus = new EventBus();

        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
    }

    @Override
    public MyCommunityRecyclerBookmarkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.questionListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_question_list_item, parent, false);
        return new MyCommunityRecyclerBookmarkAdapter.ViewHolder(this.questionListView);
    }

    /**
     * Maps each action code to its toast; any other code is ignored.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getActionCode() == BOOKMARK) {
            UICommon.ShowShortToastWithHandler(this.sContext, sContext.getString(R.string.post_bookmarked));
        }else if (eventBusContext.getActionCode() == UN_BOOKMARK) {
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.post_unbookmarked));
        }else if (eventBusContext.getActionCode() == DELETE) {
            // A delete refreshes every row before the success toast is shown.
            notifyDataSetChanged();
            UICommon.ShowShortToastWithHandler(this.sContext, sContext.getString(R.string.succ_deleted));
        }

    }

    @Override
    public void onBindViewHolder(final MyCommunityRecyclerBookmarkAdapter.ViewHolder holder, final int position) {
        try {
            // Every row is bound, so a recycled holder keeps nothing from the previous row.
            if(myRowItems.get(position) != null) {

                // All row values are read from myRowItems at this position. If getQText returns
                // null, the trim below throws, and the catch at the end of this method handles it.
                String user_name = null;
                String user_post = myRowItems.get(position).getQText();
                holder.ansCardView.setVisibility(View.GONE);
                holder.answerPostLayout.setVisibility(View.GONE);
                holder.bookmarkImg.setVisibility(View.GONE);
                user_post = myRowItems.get(position).getQText().trim();

                int len = user_post.length();
                // Text over 70 characters is cut to its first 71 characters and followed by "..."
                // and a blue "Read More" span. For example, a 100-character question shows 71
                // characters plus the span, while a question of exactly 70 characters is shown
                // whole.
                if (len > 70) {
                    user_post = user_post.substring(0, 71) + "...<font color=#3da0e9>Read More</font>";                }


                // fromHtml renders the font tag of the truncation span. Linkify then turns web
                // URLs in the rendered text into links.
                holder.q_txt_tv.setText(Html.fromHtml(user_post));
                Linkify.addLinks(holder.q_txt_tv, Linkify.WEB_URLS);
                // INVISIBLE rather than GONE, so the hidden like button still takes up its space
                // in the layout.
                holder.cardlike_tv.setVisibility(View.INVISIBLE);

                holder.question_hide_option.setVisibility(View.GONE);
                // On this screen cardAnswerView acts as the Share button and cardShareView shows
                // the Bookmarked state, since every listed question is a bookmark.
                holder.cardAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_new, 0, 0, 0);

                holder.cardAnswerView.setText(this.sContext.getResources().getString(R.string.share));

                holder.cardShareView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bookmarkorange, 0, 0, 0);

                holder.cardShareView.setText(this.sContext.getResources().getString(R.string.bookmarked));

                // A rating of 0 hides the label. A rating of 1 is shown as "1 " plus like_btn, and
                // any other value, such as 5, as "5 " plus likes_btn.
                if (myRowItems.get(position).getPRating() == 0) {
                    holder.like_answers_tv.setVisibility(View.GONE);
                } else {
                    if (myRowItems.get(position).getPRating() == 1) {
                        holder.like_answers_tv.setVisibility(View.VISIBLE);
                        holder.like_answers_tv.setText(((myRowItems.get(position).getPRating())) + " " + sContext.getString(R.string.like_btn));
                    } else {
                        holder.like_answers_tv.setVisibility(View.VISIBLE);
                        holder.like_answers_tv.setText(((myRowItems.get(position).getPRating())) + " " + sContext.getString(R.string.likes_btn));
                    }
                }

                // Same scheme for answers: 0 hides the label, 1 uses answers_title, and larger
                // counts use answer_title.
                if (myRowItems.get(position).getAnswersCount() == 0) {
                    holder.card_answer_comments.setVisibility(View.GONE);
                } else {
                    if (myRowItems.get(position).getAnswersCount() == 1) {
                        holder.card_answer_comments.setVisibility(View.VISIBLE);
                        holder.card_answer_comments.setText(((myRowItems.get(position).getAnswersCount())) + " " + sContext.getString(R.string.answers_title));
                    } else {
                        holder.card_answer_comments.setVisibility(View.VISIBLE);
                        holder.card_answer_comments.setText(myRowItems.get(position).getAnswersCount() + " " + sContext.getString(R.string.answer_title));
                    }
                }
                // A missing image path is still handed to the loader as null, so the loader sets
                // the avatar for every row.
                if (myRowItems.get(position).getImagePath() != null) {
                    new ImageLoaderForAskAns().loadImage(myRowItems.get(position).getImagePath(), position, holder.user_image, this.sContext);
                } else {
                    new ImageLoaderForAskAns().loadImage(null, position, holder.user_image, this.sContext);
                }

                holder.question_post_time.setText(DateTimeHelper.DisplayDateTimeCardView(this.sContext, myRowItems.get(position).getDate()));


                // A name is shown only if it is non-null and longer than one character after
                // trimming, and its first character is uppercased if it is a letter. For example,
                // " abc " shows "Abc", while "a" or blank shows an empty name.
                if (myRowItems.get(position).getName() != null && !myRowItems.get(position).getName().trim().equals("")
                        && myRowItems.get(position).getName().trim().toCharArray().length > 1) {
                    user_name = myRowItems.get(position).getName().trim();
                    if (Character.isLetter(user_name.charAt(0)))
                        user_name = user_name.substring(0, 1).toUpperCase() + user_name.substring(1);
                    holder.user_name.setText(user_name);
                } else {
                    holder.user_name.setText("");
                }
                // The plus badge wins over the verified badge. The verified badge is checked only
                // when the user is not a plus user.
                if (myRowItems.get(position).getIsPlusUser() == 1) {
                    holder.ivPlusBadge.setVisibility(View.VISIBLE);
                    holder.ivVerifiedBadge.setVisibility(View.GONE);
                } else { // If plus user is not true then check for verified
                    if (myRowItems.get(position).getIsUserVerified() == 1) {
                        holder.ivVerifiedBadge.setVisibility(View.VISIBLE);
                        holder.ivPlusBadge.setVisibility(View.GONE);
                    } else {
                        holder.ivVerifiedBadge.setVisibility(View.GONE);
                        holder.ivPlusBadge.setVisibility(View.GONE);
                    }
                }


                // Upcoming exams keyed by exam id as a string. The map may be null.
                LinkedHashMap<String, UpcomingExamItems> upcomingExams = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();

                // An exam id of -1 means no exam. The label shows only when the id is present in
                // the map, for example id 12 looked up under the key "12".
                if((myRowItems.get(position).getUpcoming_exam_id() != -1) && (upcomingExams != null) && upcomingExams.containsKey(""+myRowItems.get(position).getUpcoming_exam_id())) {
                    holder.questionExamInfo.setText(""+upcomingExams.get(""+myRowItems.get(position).getUpcoming_exam_id()).getExamInstanceName());
                    holder.questionExamInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.questionExamInfo.setVisibility(View.GONE);
                }

                ArrayList<AskAnswerCategoryRowItem> categoryItems = AskAnswerCommon.GetCategory(this.sContext, false);

                // The loop hides the topic label on each mismatch and shows it and stops on the
                // first matching category id. So if no category matches, the label ends up hidden.
                if (myRowItems.get(position).getQCategoryId() != -1 && categoryItems != null) {
                    for(AskAnswerCategoryRowItem item:categoryItems) {
                        if (myRowItems.get(position).getQCategoryId() == item.getCategoryId()) {
                            holder.questionTopicInfo.setVisibility(View.VISIBLE);
                            // When the exam label is visible, a dot drawable is put before the
                            // topic name; otherwise the name is shown without an icon.
                            if(holder.questionExamInfo.getVisibility() == View.GONE) {
                                holder.questionTopicInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                holder.questionTopicInfo.setText(item.getCategoryName());
                            } else {
                                holder.questionTopicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot, 0, 0, 0);
                                holder.questionTopicInfo.setText(item.getCategoryName());
                            }
                            break;
                        } else {
                            holder.questionTopicInfo.setVisibility(View.GONE);
                        }
                    }


                } else {
                    holder.questionTopicInfo.setVisibility(View.GONE);
                }



                // Shares a deep link built from the question text and id, then records the share
                // in both the recorder and analytics.
                holder.cardAnswerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NavigationCommon.shareQuestionWithDeepLink(sContext, myRowItems.get(position).getQText(), myRowItems.get(position).getQId());
                        recorder.incrementShareCount();
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SHARE, "Community Question Card");
                    }
                });

                // Asks for confirmation before removing the bookmark. Choosing No only dismisses
                // the dialog.
                holder.cardShareView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
                            builder.setTitle(sContext.getString(R.string.caution));
                            builder.setMessage(sContext.getString(R.string.delete_ques));

                            builder.setPositiveButton(sContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The order matters here. Notify the click tracker, start the
                                    // background unbookmark with flag 0, mark the question
                                    // unbookmarked in preferences, and only then remove the row.
                                    // Reading getQId after remove would return the next row's id.
                                    ClicksSingleton.getInstance().handleBookmarkAskIV(myRowItems.get(position).getQId());

                                    new QuestionActionThread(1, myRowItems.get(position).getQId(), 0).start();
                                    OTPreferenceManager.instance().setAskBookmark(myRowItems.get(position).getQId(), 0);
                                    // Removing shifts every later item down by one.
                                    // notifyDataSetChanged rebinds all rows, so each listener's
                                    // captured position matches the shortened list again.
                                    myRowItems.remove(position);
                                    notifyDataSetChanged();
                                }
                            });

                            builder.setNegativeButton(sContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            // Any failure while building or showing the dialog is swallowed, so
                            // the click then does nothing.
                            builder.show();

                        } catch (Exception e) {

                        }


                    }
                });

                // Opens the question screen with its id, its like count and the row position.
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of that activity
                // instead of stacking a new one.
                holder.cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(sContext, CommunityQuestionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, myRowItems.get(position).getQId());
                        intent.putExtra(IntentConstants.TOTAL_LIKES, myRowItems.get(position).getPRating());
                        intent.putExtra("community_question_position", position);
                        sContext.startActivity(intent);
                    }
                });

            }
        } catch (Exception e) {
            // If binding fails, the exception is logged and all three click listeners are cleared,
            // so a partly bound recycled row does not keep acting for a previous item.
            DebugHandler.LogException(e);
            holder.cardView.setOnClickListener(null);
            holder.cardShareView.setOnClickListener(null);
            holder.cardAnswerView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        if (this.myRowItems == null)
            return 0;

        return this.myRowItems.size();
    }

    /**
     * Runs one bookmark or delete request off the UI thread and reports the outcome through the
     * adapter's eventBus.
     */
    public class QuestionActionThread extends Thread {
        public int actionType; // 1 For BookMark
        // any other value deletes the question
        public int questionId;
        /**
         * 1 marks the question bookmarked, and any other value unbookmarks it. It also picks which
         * action code is posted.
         */
        public int bookmarkFlag;

        public QuestionActionThread(int actionType, int questionId, int bookmarkFlag) {
            this.actionType = actionType;
            this.questionId = questionId;
            this.bookmarkFlag = bookmarkFlag;
        }

        @Override
        public void run() {
            super.run();

            // Bookmark path: the API notification is sent first, then the local bookmark status is
            // updated for the current language medium. An OTException skips the rest of the try
            // block.
            if (this.actionType == 1) {
                try {
                    SendToNewApi sendToNewApi = new SendToNewApi(sContext);
                    sendToNewApi.ChangeLikeStatusNotification(this.questionId, 9, this.bookmarkFlag, 0);
                    AskAnswerCommon.changeBookmarQuestionStatus(sContext, this.questionId, LanguageManager.getLanguageMediumType(sContext), this.bookmarkFlag);
                } catch (OTException ex) {

                }

                // The bookmark or unbookmark code is posted even when the requests above threw an
                // OTException, so the toast appears in either case.
                if (this.bookmarkFlag == 1) {
                    // BookMarked
                    EventBusPoster.post(BOOKMARK, eventBus);
                } else {
                    // UnBookMarked
                    EventBusPoster.post(UN_BOOKMARK, eventBus);
                }
            } else {
                // Delete action
                if (NetworkCommon.IsConnected(sContext)) {
                    // A delete runs only while a network connection is reported. Offline, nothing
                    // is deleted and no event is posted.
                    try {
                        AskAnswerCommon.DeleteQuestion(this.questionId, sContext);
                        new SendToCommunityApi(sContext).deleteQuestionReponse(this.questionId, "deleteQuestion");
                    } catch (OTException ex) {

                    }

                    // Posted after both calls, even if one threw an OTException. This triggers the
                    // refresh and the success toast in onEventMainThread.
                    EventBusPoster.post(DELETE, eventBus);

                }
            }
        }
    }

}
