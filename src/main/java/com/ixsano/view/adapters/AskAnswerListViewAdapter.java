/*
 * Binds a question detail list where row 0 is the question card, row 1 is the answer count, and
 * each later row is the answer at rowitem index position-2 (or a single placeholder row when there
 * are no answers). Click handlers change the in-memory items and views at once, then start a
 * QuestionActionThread that calls the server and the local store. That thread posts results on a
 * private EventBus owned by this adapter, and onEventMainThread applies them on the main thread by
 * removing reported or deleted answers and showing toasts. The menu and confirm listener classes
 * in this package read its package-private fields (rowitem, sContext, q_id, lastPopupMenu,
 * communityRecorder) directly.
 */
package com.ixsano.view.adapters;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import androidx.recyclerview.widget.RecyclerView;

import events.EventBusPoster;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.fragments.HomepageTabCommunityFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.presenter.AccountCommon;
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
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AskAnswerListViewAdapter extends RecyclerView.Adapter<AskAnswerListViewAdapter.ViewHolder> {
    /**
     * Holds answers only, so adapter position p shows rowitem.get(p-2). Removing an entry here is
     * how a report or delete takes a row out of the list.
     */
    ArrayList<AskAnswerListRowItem> rowitem;
    /**
     * Also cast to CommunityQuestionActivity by the write-answer click, the edit confirm and the
     * question delete, so those paths need that activity as the context.
     */
    Context sContext;
    /**
     * The dialogLayout of the answer row whose action tags were shown last.
     * AnswerLongClickListener compares it with the pressed row to decide whether to add tags to
     * the pressed row and clear the old row's tags.
     */
    LinearLayout lastPopupMenu;
    /**
     * Set from communityQuestionInfo when row 0 binds and 0 before that. bookmark(), report() and
     * the report, edit and question-delete listeners read it.
     */
    int q_id;
    AskAnswerQuestionListRowItem communityQuestionInfo;
    private String questionText;
    private String userText;
    CommunityRecorder communityRecorder = CommunityRecorder.getInstance();
    private static final int QUESTION_CARD = 0;
    private static final int NUMBEROFANSWER_CARD = 1;
    /**
     * Used both as a task type and, through RATE_LIKE and RATE_UNLIKE, with action values.
     * QuestionActionThread tests LIKE_QUESTION_TASK and BOOKMARK before it, so its value has to
     * differ from both for answer ratings to reach their branch.
     */
    private int RATE_ANSWER = 1;
    private int RATE_LIKE = 1;
    private int RATE_UNLIKE = -1;
    public static int LIKE_QUESTION_TASK = 5;
    /**
     * REPORT and DELETE are task types. ANSWER and QUE are action values that tell an answer from
     * a question, and BOOKMARK and UN_BOOKMARK are reused as event codes for onEventMainThread.
     */
    private static final int REPORT = 11;
    private static final int DELETE = 22;
    private static final int LIKE = 1;
    private static final int UN_LIKE = -1;
    private static final int ANSWER = 121;
    public static final int QUE = 131;
    private static final int BOOKMARK = 141;
    private static final int UN_BOOKMARK = 151;
    public  final static int EDIT = 171;
    /**
     * The question holder from the last bind of row 0. like() updates holder.likeView, so it needs
     * row 0 to have been bound.
     */
    private QuestionViewHolder holder;
    /**
     * The question's position in the list it was opened from, handed to CommunitySingleton on a
     * report; -1 unless the constructor gets another value.
     */
    int questionItemPostion = -1;
    /**
     * Cleared after the first highlight, so the answer matching answerVisibleId flashes once per
     * adapter even when its row binds again.
     */
    private boolean alreadyNotAnimated = true;
    private EventBus eventBus;
    /**
     * RId of the answer to flash when its row binds; 0 means no answer flashes.
     */
    private int answerVisibleId;


    /**
     * Each adapter gets a new EventBus, so posts from its threads reach only this adapter. On a
     * new bus isRegistered is false, so the adapter registers itself exactly once here.
     */
    public AskAnswerListViewAdapter(Context sContext, ArrayList<AskAnswerListRowItem> rowitem, AskAnswerQuestionListRowItem communityQuestionInfo, int questionItemPostion) {
        this.rowitem = rowitem;
        this.sContext = sContext;
        this.communityQuestionInfo = communityQuestionInfo;
        this.questionItemPostion = questionItemPostion;
        eventBus = new EventBus();
        if (!(eventBus.isRegistered(this))) {
            eventBus.register(this);
        }
    }

    @Override
    public AskAnswerListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The view type equals the position (see getItemViewType), so 0 is the question card, 1 is
        // the count header and every higher value is an answer or placeholder row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_question_list_item, parent, false);
            return new QuestionViewHolder(view);
        } else if(viewType== 1){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_number_of_answer_item, parent, false);
            return new AnswerCountViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_answer_list_single_message, parent, false);
            return new AnswerViewHolder(view);
        }
        }




    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and onCreateViewHolder can pick the layout from the number alone.
        return position;

    }

    // question card, answer count header, then the answers (or one placeholder when there are none)
    @Override
    public int getItemCount() {
        if(rowitem.size() == 0)
            return 3;
        else
            return rowitem.size() + 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, final int position) {

        // Any exception while binding is caught and dropped, and the row keeps whatever was set
        // before the throw.
        try{
            if(viewholder.getItemViewType()==0){
                // Kept in a field because like() later reads holder.likeView outside this bind.
                holder = (QuestionViewHolder) viewholder;
                holder.questionLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("simple text", holder.questionTextView.getText());
                        clipboard.setPrimaryClip(clip);
                        UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.question_copied));
                        return true;
                    }
                });

                holder.cardLayout.setVisibility(View.GONE);
                holder.answerPostLayout.setVisibility(View.GONE);
                holder.socialLayout.setVisibility(View.GONE);
                holder.answerCardView.setVisibility(View.GONE);
                q_id = communityQuestionInfo.getQId();

                // A name that is null, empty or shorter than two characters skips this block, so
                // userText keeps its earlier value (null on the first bind). Otherwise "  abc"
                // trims to "abc" and becomes "Abc", while a name that starts with a digit is only
                // trimmed.
                if(communityQuestionInfo.getName()==null || communityQuestionInfo.getName().equals("")|| communityQuestionInfo.getName().toCharArray().length < 2);
                else {
                    if (Character.isLetter(communityQuestionInfo.getName().trim().charAt(0)))
                        userText = (communityQuestionInfo.getName().trim().substring(0, 1).toUpperCase() + communityQuestionInfo.getName().trim().substring(1));
                    else
                        userText = communityQuestionInfo.getName().trim();
                }

                holder.userNameText.setText(userText);

                if(communityQuestionInfo.getIsPlusUser() == 1){
                    holder.verifiedBadge.setVisibility(View.GONE);
                    holder.plusBadge.setVisibility(View.VISIBLE);
                }
                else if(communityQuestionInfo.getIsUserVerified() == 1){
                    holder.plusBadge.setVisibility(View.GONE);
                    holder.verifiedBadge.setVisibility(View.VISIBLE);
                }
                else {
                    holder.verifiedBadge.setVisibility(View.GONE);
                    holder.plusBadge.setVisibility(View.GONE);
                }

                // The question text follows the same rule: "what is x" becomes "What is x".
                // Shorter text leaves questionText unset, and the text bind below falls back to
                // the raw text.
                if(communityQuestionInfo.getQText()== null || communityQuestionInfo.getQText().equals("") || communityQuestionInfo.getQText().toCharArray().length < 2);
                else {
                    if(Character.isLetter(communityQuestionInfo.getQText().trim().charAt(0)))
                        questionText = (communityQuestionInfo.getQText().trim().substring(0, 1).toUpperCase() + communityQuestionInfo.getQText().trim().substring(1));
                    else
                        questionText = (communityQuestionInfo.getQText().trim());
                }

                //upcoming exam and category labels
                LinkedHashMap<String, UpcomingExamItems> mLinkedHashMapUpcomingExams = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
                // The upcoming-exam map is keyed by strings, so the int id is appended to "" for
                // the lookup. An id of -1, a null map or a missing key hides the exam label.
                if(communityQuestionInfo.getUpcoming_exam_id() != -1 && mLinkedHashMapUpcomingExams!=null && mLinkedHashMapUpcomingExams.containsKey(communityQuestionInfo.getUpcoming_exam_id()+"")){
                    holder.examInfoText.setText(mLinkedHashMapUpcomingExams.get(communityQuestionInfo.getUpcoming_exam_id()+"").getExamInstanceName()+"");
                    holder.examInfoText.setVisibility(View.VISIBLE);
                }else{
                    holder.examInfoText.setVisibility(View.GONE);
                }

                ArrayList<AskAnswerCategoryRowItem> mCategoryArrayList = AskAnswerCommon.GetCategory(sContext,false);
                // Walks the categories until an id matches. Each earlier miss hides the topic
                // label, and the match shows it and stops the loop. When the exam label is
                // visible, the topic text gets a dot drawable in front of it.
                if(communityQuestionInfo.getQCategoryId() != -1 && mCategoryArrayList!=null){
                    for(AskAnswerCategoryRowItem item: mCategoryArrayList){
                        if(communityQuestionInfo.getQCategoryId() == item.getCategoryId()){
                            if(holder.examInfoText.getVisibility() == View.GONE)
                                holder.topicInfoText.setText(" | "+item.getCategoryName()+"");
                            else {
                                holder.topicInfoText.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.dot),null,null,null);
                                holder.topicInfoText.setText(" | "+item.getCategoryName() + "");
                            }
                            holder.topicInfoText.setVisibility(View.VISIBLE);
                            break;
                        }
                        else
                            holder.topicInfoText.setVisibility(View.GONE);

                    }
                }else
                    holder.topicInfoText.setVisibility(View.GONE);



                // Uses the capitalized text if it was built, else the raw text, else "". The
                // result is rendered as HTML and its web URLs become links.
                holder.questionTextView.setText(Html.fromHtml(questionText != null ? questionText : (communityQuestionInfo.getQText() != null ? communityQuestionInfo.getQText() : "")));
                Linkify.addLinks(holder.questionTextView, Linkify.WEB_URLS);
                holder.questionTextView.setMaxLines(Integer.MAX_VALUE);

                holder.likeCommentsText.setVisibility(View.GONE);
                holder.answerCommentsText.setVisibility(View.GONE);
                holder.postDateText.setText(communityQuestionInfo.getDate());

                if (communityQuestionInfo.getImagePath() != null)
                    new ImageLoaderForAskAns().loadImage(communityQuestionInfo.getImagePath(), position, holder.userPicImage, sContext);
                else
                    new ImageLoaderForAskAns().loadImage(null , position,  holder.userPicImage, sContext);

                final String date = communityQuestionInfo.getDate();
                String postDate = communityQuestionInfo.getDate();


                holder.postDateText.setText(DateTimeHelper.DisplayDateTimeCardView(sContext,postDate));


                new DynamicCardsUtils(sContext).changeLikeStatus(communityQuestionInfo.getIsLiked(), holder.likeView);
                // Registers the like view under q_id with ClicksSingleton. The like thread's
                // main-thread callback later updates it through handleLikeAskTV.
                ClicksSingleton.getInstance().setLikeAskTV(q_id, holder.likeView);

                holder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });

                new DynamicCardsUtils(sContext).changeBookmarkStatusIV(communityQuestionInfo.getBookmarked(), holder.bookmarkImage);
                ClicksSingleton.getInstance().setBookmarkAskIV(communityQuestionInfo.getQId(), holder.bookmarkImage);
                // The tag holds the current bookmark value, which the click handler reads back to
                // decide the toggle.
                holder.bookmarkImage.setTag(communityQuestionInfo.getBookmarked());

                holder.bookmarkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int newBookmarkedValue;

                        // Toggle rule: a tag of 0 or -1 becomes 1 (bookmark), and any other value
                        // becomes 0. The new value goes to the tag, the item, the icon and
                        // preferences before bookmark() sends it.
                        int currentBookmarkedValue = Integer.parseInt(holder.bookmarkImage.getTag().toString());

                        if ((currentBookmarkedValue == 0) || (currentBookmarkedValue == -1)) {
                            newBookmarkedValue = 1;
                        } else {
                            newBookmarkedValue = 0;
                        }

                        holder.bookmarkImage.setTag(newBookmarkedValue);
                        communityQuestionInfo.setBookmarked(newBookmarkedValue);
                        new DynamicCardsUtils(sContext).changeBookmarkStatusIV(newBookmarkedValue, holder.bookmarkImage);
                        OTPreferenceManager.instance().setAskBookmark(communityQuestionInfo.getQId(), newBookmarkedValue);
                        ClicksSingleton.getInstance().handleBookmarkAskIV(communityQuestionInfo.getQId());
                        bookmark(newBookmarkedValue);



                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.BOOKMARK, "Community Question Detail Page");

                    }
                });

                holder.likeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        like();
                    }
                });

                final boolean isFollowing = communityQuestionInfo.getIsFollowing();

                holder.hideOptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This branch only runs for position 0, so the popup is for the question
                        // row and q_id names the question it acts on.
                        report(v, position, q_id, QUE);
                    }
                });
            }
            else if(viewholder.getItemViewType()==1){
                AnswerCountViewHolder holderAnswerCount = (AnswerCountViewHolder) viewholder;
                // With 0 answers the no-answer string is shown. With 1, the text is
                // single_ans_brack plus "1)", and with 4 it is multi_ans_brack plus "4)".
                int number_of_answers = communityQuestionInfo.getNumberOfAnswers();
                if(number_of_answers == 0)
                    holderAnswerCount.answerCountText.setText(R.string.no_ans);

                else if(number_of_answers==1)
                    holderAnswerCount.answerCountText.setText(sContext.getString(R.string.single_ans_brack)+number_of_answers+")");
                else
                    holderAnswerCount.answerCountText.setText(sContext.getString(R.string.multi_ans_brack)+number_of_answers+")");

            }
            else{
                AnswerViewHolder answerHolder = (AnswerViewHolder) viewholder;

                // The cast of sContext requires CommunityQuestionActivity. An analytics failure
                // inside the click is swallowed, so it cannot stop the keyboard from opening.
                answerHolder.writeAnswerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {   ((CommunityQuestionActivity)sContext).openKeyboardWithFocus();
                        try {
                            //Tracking
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ANSWER,"Write Answer Community Answer Card");
                        } catch (Exception e) {

                        }
                    }
                });

                // An answer row binds only when rowitem has entries and the question's answer
                // count is non-zero; otherwise the row shows the placeholder. With rowitem empty,
                // getItemCount returns 3, so position 2 is that placeholder.
                if (!rowitem.isEmpty() && communityQuestionInfo.getNumberOfAnswers() != 0) {

                    // An item marked deleted (1) leaves the row without any answer binding.
                    if (rowitem.get(position - 2).getIsDeleted() != 1) {
                        String rText = rowitem.get(position-2).getRText();
                        answerHolder.answerLayout.setVisibility(View.VISIBLE);
                        answerHolder.noAnswerLayout.setVisibility(View.GONE);

                        // A new long-press listener is created on each bind, capturing this
                        // position and holder. When pressed it reads rowitem at position-2.
                        answerHolder.answerCardLayout.setOnLongClickListener(new AnswerLongClickListener(this,position,answerHolder));

                        // Text, name, badges, date and like controls are bound only when the
                        // answer has a non-blank author name.
                        if (rowitem.get(position - 2).getName() == null || rowitem.get(position - 2).getName().trim().equals("")) {
                        } else {

                            answerHolder.answerText.setText(Html.fromHtml(rText));
                            Linkify.addLinks(answerHolder.answerText, Linkify.WEB_URLS);
                            answerHolder.userNameText.setText(rowitem.get(position - 2).getName());

                            if(rowitem.get(position-2).getIs_plus_user() == 1){
                                answerHolder.verifiedBadge.setVisibility(View.GONE);
                                answerHolder.plusBadge.setVisibility(View.VISIBLE);
                            }
                            else if(rowitem.get(position-2).getIs_user_verfied() == 1){
                                answerHolder.plusBadge.setVisibility(View.GONE);
                                answerHolder.verifiedBadge.setVisibility(View.VISIBLE);
                            }
                            else {
                                answerHolder.verifiedBadge.setVisibility(View.GONE);
                                answerHolder.plusBadge.setVisibility(View.GONE);
                            }



                            answerHolder.answerPostDate.setText(DateTimeHelper.DisplayDateTimeCardView(sContext,rowitem.get(position-2).getDate()));

                            // The flash runs when an answer id was requested, no flash has run
                            // yet, and this row's RId matches. The background animates to
                            // light_yellow over 1000 ms and then back (repeat count 1 in REVERSE
                            // mode), about 2 s in all.
                            if(getAnswerVisibleId() != 0 && alreadyNotAnimated && rowitem.get(position-2).getRId() == getAnswerVisibleId()){
                                int colorFrom = answerHolder.answerLayout.getSolidColor();
                                int colorTo = sContext.getResources().getColor(R.color.light_yellow);
                                ValueAnimator colorAnimation = ObjectAnimator.ofInt(answerHolder.answerLayout, "backgroundColor", colorFrom, colorTo);
                                colorAnimation.setDuration(1000); // milliseconds
                                colorAnimation.setEvaluator(new ArgbEvaluator());
                                colorAnimation.setRepeatCount(1);
                                colorAnimation.setRepeatMode(ObjectAnimator.REVERSE);

                                colorAnimation.start();

                                colorAnimation.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                // Set on the bind that starts the flash, so later binds skip it.
                                alreadyNotAnimated = false;
                            }

                            if (rowitem.get(position - 2).getImagePath() != null) {
                                new ImageLoaderForAskAns().loadImage(rowitem.get(position - 2).getImagePath(), position, answerHolder.userPicAnswerImage, sContext);
                            } else {
                                new ImageLoaderForAskAns().loadImage(null, position, answerHolder.userPicAnswerImage, sContext);

                            }

                            answerHolder.likeAnswerText.setText(sContext.getString(R.string.like_btn));
                            Linkify.addLinks(answerHolder.answerText, Linkify.WEB_URLS);


                            // Label rule: a rating of 0 shows just the like string, 1 shows "1 "
                            // plus like_btn, and 3 shows "3 " plus likes_btn.
                            if (rowitem.get(position - 2).getPRating() == 0)
                                answerHolder.likeAnswerText.setText(sContext.getString(R.string.like_btn));
                            else if (rowitem.get(position - 2).getPRating() == 1) {
                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.like_btn));
                            } else {
                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.likes_btn));
                            }

                            // The icon and colour follow the item's rated flag.
                            if (rowitem.get(position - 2).getIsAlreadyRated()) {
                                answerHolder.likeAnswerText.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.liked), null, null, null );
                                answerHolder.likeAnswerText.setTextColor(sContext.getResources().getColor(R.color.accentColor));
                            } else {
                                answerHolder.likeAnswerText.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.unliked), null, null, null );
                                answerHolder.likeAnswerText.setTextColor(sContext.getResources().getColor(R.color.disable_color_login));
                            }

                            answerHolder.likeAnswerText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(AccountCommon.IsLoggedIn(sContext)){
                                        // Refreshes the rated flag from preferences before
                                        // deciding, so the toggle follows the stored like state
                                        // rather than the flag in the bound item.
                                        rowitem.get(position - 2).setAlreadyRated(OTPreferenceManager.instance().isAskAnswerLiked(rowitem.get(position - 2).getRId()));
                                        if (rowitem.get(position - 2).getIsAlreadyRated()) {
                                            // Unlike path: a rating of 3 is replaced by an item
                                            // with 2, and a rating of 0 stays 0. The item is
                                            // rebuilt rather than edited, copying the other fields
                                            // across.
                                            if(rowitem.get(position - 2).getPRating()>=1) {
                                                rowitem.set(position - 2, new AskAnswerListRowItem(rowitem.get(position - 2).getRId(), rowitem.get(position - 2).getRText(), rowitem.get(position-2).getDate(), rowitem.get(position - 2).getPRating() - 1,
                                                        rowitem.get(position - 2).getNRating(), rowitem.get(position - 2).getName(), rowitem.get(position - 2).getImagePath(),
                                                        rowitem.get(position - 2).getMarkedAnswer(),true,0,rowitem.get(position - 2).getCustomer_id(),rowitem.get(position - 2).getIs_user_verfied(),rowitem.get(position - 2).getIs_plus_user()));
                                            }
                                            else
                                                rowitem.set(position - 2, new AskAnswerListRowItem(rowitem.get(position - 2).getRId(), rowitem.get(position - 2).getRText(), rowitem.get(position-2).getDate(), rowitem.get(position - 2).getPRating(),
                                                        rowitem.get(position - 2).getNRating(), rowitem.get(position - 2).getName(), rowitem.get(position - 2).getImagePath(),
                                                        rowitem.get(position - 2).getMarkedAnswer(),true,0,rowitem.get(position - 2).getCustomer_id(),rowitem.get(position - 2).getIs_user_verfied(),rowitem.get(position - 2).getIs_plus_user()));

                                            // Sends RATE_UNLIKE (-1) for the answer's RId on a
                                            // background thread. The label below is redrawn from
                                            // the rebuilt item's rating.
                                            new QuestionActionThread(rowitem.get(position - 2).getRId(), RATE_ANSWER, RATE_UNLIKE, position - 2).start();
                                            answerHolder.likeAnswerText.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.unliked), null, null, null );
                                            if (rowitem.get(position - 2).getPRating() == 0)
                                                answerHolder.likeAnswerText.setText(sContext.getString(R.string.like_btn));
                                            else if (rowitem.get(position - 2).getPRating() == 1) {
                                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.like_btn));
                                            } else {
                                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.likes_btn));
                                            }
                                            answerHolder.likeAnswerText.setTextColor(sContext.getResources().getColor(R.color.disable_color_login));
                                            // The liked state goes to both the item and
                                            // preferences, and the next click reads it back from
                                            // preferences.
                                            rowitem.get(position - 2).setAlreadyRated(false);
                                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "Community Answer Card");
                                            OTPreferenceManager.instance().setAskAnswerLike(rowitem.get(position-2).getRId(),false);

                                        } else {
                                            // Like path: a rating of 2 becomes 3, RATE_LIKE (1) is
                                            // sent, and the label is redrawn as "3 " plus
                                            // likes_btn.
                                            rowitem.set(position - 2, new AskAnswerListRowItem(rowitem.get(position - 2).getRId(), rowitem.get(position - 2).getRText(), rowitem.get(position-2).getDate(), rowitem.get(position - 2).getPRating() + 1,
                                                    rowitem.get(position - 2).getNRating(), rowitem.get(position - 2).getName(), rowitem.get(position - 2).getImagePath(),
                                                    rowitem.get(position - 2).getMarkedAnswer(),true,0,rowitem.get(position - 2).getCustomer_id(),rowitem.get(position - 2).getIs_user_verfied(),rowitem.get(position - 2).getIs_plus_user()));

                                            new QuestionActionThread(rowitem.get(position - 2).getRId(), RATE_ANSWER, RATE_LIKE, position - 2).start();
                                            answerHolder.likeAnswerText.setCompoundDrawablesWithIntrinsicBounds(sContext.getResources().getDrawable(R.drawable.liked), null, null, null );
                                            if (rowitem.get(position - 2).getPRating() == 0)
                                                answerHolder.likeAnswerText.setText(sContext.getString(R.string.like_btn));
                                            else if (rowitem.get(position - 2).getPRating() == 1) {
                                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.like_btn));
                                            } else {
                                                answerHolder.likeAnswerText.setVisibility(View.VISIBLE);
                                                answerHolder.likeAnswerText.setText(rowitem.get(position - 2).getPRating() + " "+ sContext.getString(R.string.likes_btn));
                                            }
                                            answerHolder.likeAnswerText.setTextColor(sContext.getResources().getColor(R.color.accentColor));
                                            rowitem.get(position - 2).setAlreadyRated(true);
                                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "Community Answer Card");
                                            OTPreferenceManager.instance().setAskAnswerLike(rowitem.get(position-2).getRId(),true);

                                        }
                                    }
                                    else{
                                        // A logged-out user gets the login prompt, and nothing
                                        // changes.
                                        UICommon.showLoginDialog(sContext, q_id, "", 0, LoginConstants.CommunityQuestionActivityTracking);
                                    }

                                }
                            });
                        }
                    }
                }
                else{
                    answerHolder.noAnswerLayout.setVisibility(View.VISIBLE);
                    answerHolder.answerLayout.setVisibility(View.GONE);
                }
            }
        }
        catch(Exception e){
        }
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise the view is left
     * untouched.
     */
    private void setMargins (View v,int l, int t, int r, int b){
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Clears an answer row's action tags; a null layout is ignored.
     */
    public void hideView(LinearLayout linearLayoutCatog) {
        if (linearLayoutCatog != null)
            linearLayoutCatog.removeAllViews();
    }

    /**
     * Keeps RGB and scales only alpha, with rounding: alpha 255 with factor 0.5 gives 128 (127.5
     * rounded up).
     */
    public int adjustAlpha(int color, float factor) {
        final int alpha = Math.round(Color.alpha(color) * factor);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Pulses a mango tint on the icon. The value runs from 0 to 1 over 1000 ms and back, forever,
     * and the tint's alpha is scaled by it. The filter is removed whenever the value is exactly 0.
     */
    public void animateImageView(final ImageView thisIcon) {
        final int color = sContext.getResources().getColor(R.color.mango);
        ValueAnimator color_anim = ObjectAnimator.ofFloat(0.0f, 1.0f);
        color_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float mul = (Float) animator.getAnimatedValue();
                int alphaColor = adjustAlpha(color, mul);
                thisIcon.setColorFilter(alphaColor, PorterDuff.Mode.SRC_ATOP);
                if (mul == 0.0) {
                    thisIcon.setColorFilter(null);
                }
            }
        });
        color_anim.setDuration(1000);
        color_anim.setRepeatMode(ValueAnimator.REVERSE);
        color_anim.setRepeatCount(ValueAnimator.INFINITE);
        color_anim.start();
    }

    /**
     * Shares the question text with a deep link built from its id, then records the share in
     * analytics and in the community recorder.
     */
    public void share() {
        NavigationCommon.shareQuestionWithDeepLink(sContext,communityQuestionInfo.getQText(),communityQuestionInfo.getQId());
        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SHARE, "Community Question Card");
        communityRecorder.addShareMethods("questionDetailLayout");
        communityRecorder.incrementShareCount();
    }

    /**
     * Stores the bookmark value under q_id, moves the saved bookmark count by +1 or -1, then sends
     * the change on a BOOKMARK thread. Any exception ends the method silently, before the thread
     * may have started.
     */
    private void bookmark(int value) {
        try {
            OTPreferenceManager.instance().setAskBookmark(q_id, value);
            if (value == 1) {
                AdParamsLocal adParams = new AdParamsLocal();
                adParams.init(2);
                OTPreferenceManager.instance().setBookmarkItemCount(true, 1, sContext);
            } else {
                OTPreferenceManager.instance().setBookmarkItemCount(true, -1, sContext);
            }

            new QuestionActionThread(q_id, BOOKMARK, value,0).start();
        } catch (Exception e) {

        }
    }
    /**
     * Toggles the question like, using communityQuestionInfo's flag as the current state. If
     * liked, it sends UN_LIKE and decrements the recorder; if not, it sends LIKE, records the id
     * and increments. changeLikeStatus gets the state from before the toggle, and the new flag is
     * saved under the question id.
     */
    private void like() {

        if (AccountCommon.IsLoggedIn(sContext)) {
            new DynamicCardsUtils(sContext).changeLikeStatus(communityQuestionInfo.getIsLiked(), holder.likeView);
            if (communityQuestionInfo.getIsLiked()) {
               unlikeQuestion();
                communityRecorder.decrementLike();
                communityQuestionInfo.setLiked(false);
                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.UNLIKE, "Community Question Card");
            } else {
                likeQuestion();
                communityRecorder.addLikedQId(q_id);
                communityRecorder.incrementLike();
                communityQuestionInfo.setLiked(true);
                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "Community Question Card");
            }
            OTPreferenceManager.instance().setAskLike(communityQuestionInfo.getQId(),communityQuestionInfo.getIsLiked());
        }
        else {
            UICommon.showLoginDialog(sContext, q_id, "", 0, LoginConstants.CommunityQuestionActivityTracking);
        }



    }

    public void unlikeQuestion() {
        new  QuestionActionThread( communityQuestionInfo.getQId(), LIKE_QUESTION_TASK,UN_LIKE,0).start();
    }

    public void likeQuestion() {
        new  QuestionActionThread( communityQuestionInfo.getQId(), LIKE_QUESTION_TASK,LIKE,0).start();
    }

    /**
     * view anchors the popup and is kept by QuestionMenuListener for a login snackbar, and id is
     * the question the chosen item acts on. Menu items are read by index 0, 1 and 2, so the item
     * order in question_detail_menu decides which item each variable holds. A logged-out user gets
     * the login prompt instead of a menu.
     */
    public void report(View view, final int position, final int id, int type) {

        if (AccountCommon.IsLoggedIn(sContext)) {
            PopupMenu popup = new PopupMenu(sContext, view);
            popup.inflate(R.menu.question_detail_menu);
            Menu menu = popup.getMenu();
            MenuItem editItem = menu.getItem(1);
            MenuItem deleteItem = menu.getItem(0);
            MenuItem reportAbuseItem = menu.getItem(2);
            if(AccountCommon.GetCustomerId(sContext) == communityQuestionInfo.getCustomerId()){

            }
            else{

            }

                // For questions, the owner sees items 0, 1 and 2. Anyone else sees only item 2.
                // Other types keep the visibility the menu was inflated with.
                if (type == QUE){
                    if(AccountCommon.GetCustomerId(sContext) == communityQuestionInfo.getCustomerId()){
                        editItem.setVisible(true);
                        deleteItem.setVisible(true);
                        reportAbuseItem.setVisible(true);
                    }
                    else {
                        editItem.setVisible(false);
                        deleteItem.setVisible(false);
                        reportAbuseItem.setVisible(true);
                    }
                }

            popup.setOnMenuItemClickListener(new QuestionMenuListener(AskAnswerListViewAdapter.this, id, view));
            popup.show();
        }
        else {
            UICommon.showLoginDialog(sContext, q_id, "", 0, LoginConstants.CommunityQuestionActivityTracking);
        }

    }

    /**
     * Runs one network action off the main thread. taskType selects the request and actionValue
     * its argument. position is the rowitem index that a REPORT or DELETE success event carries
     * back to onEventMainThread.
     */
    public  class QuestionActionThread extends Thread {

        public int questionId;
        public int taskType;
        public int actionValue;
        public int position;

        public QuestionActionThread(int questionId, int taskType, int actionValue,int position) {
            this.questionId = questionId;
            this.taskType = taskType;
            this.actionValue = actionValue;
            this.position = position;
        }

        @Override
        public void run() {
            super.run();
            SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(sContext);
            // Branches are tested in order: question like, bookmark, answer rating, then report or
            // delete. Only the last branch checks connectivity first.
            if (taskType == LIKE_QUESTION_TASK) {
                try {

                    sendToCommunityApi.rateQuestion(questionId, actionValue);
                    // Saves the like locally after the request, then updates the registered like
                    // view on the main thread through ClicksSingleton. Any exception is printed,
                    // and the view update is skipped.
                    AskAnswerCommon.insertQuestionLike(sContext, actionValue, questionId);
                    Handler mainHandler = new Handler(sContext.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ClicksSingleton.getInstance().handleLikeAskTV(questionId);
                        }
                    };
                    mainHandler.post(myRunnable);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (taskType == BOOKMARK) {
                try {
                    // If the request throws OTException, the local status update is skipped and
                    // the event below is not posted.
                    new SendToNewApi(sContext).ChangeLikeStatusNotification(questionId, 9, actionValue, 0);
                    AskAnswerCommon.changeBookmarQuestionStatus(sContext, questionId, LanguageManager.getLanguageMediumType(sContext), actionValue);

                } catch (OTException e) {
                    DebugHandler.LogException(e);
                    return;
                }

                // The bookmark toast event is posted only when the request above succeeded.
                if (actionValue == 1 ) {
                    EventBusPoster.post(BOOKMARK, eventBus);
                }
                else {
                    EventBusPoster.post(UN_BOOKMARK, eventBus);
                }
            } else if (taskType == RATE_ANSWER) {
                try {

                    // Here questionId carries the answer's RId, and the rating is also stored
                    // locally. A failure is only printed.
                    sendToCommunityApi.rateAnswer(questionId, actionValue);
                    AskAnswerCommon.insertAnswerLike(sContext, actionValue, questionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (NetworkCommon.IsConnected(sContext)) {
                    if (taskType == REPORT) {
                        try {

                            // ANSWER reports an answer; any other value, such as QUE from the
                            // question menu, reports the question.
                            if (actionValue != ANSWER)
                                sendToCommunityApi.ReportAskAbusedQuestionAnswer(questionId, 1);
                            else
                                sendToCommunityApi.reportAnswer(questionId);
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                            return;
                        }
                        // Posted only when the request succeeded. The handler removes rowitem at this
                        // position and refreshes the list.
                        eventBus.post(new EventBusContext(REPORT, actionValue, position));
                    } else if (taskType == DELETE) {
                        try {

                            // ANSWER deletes only on the server. Otherwise the question is removed
                            // locally by q_id and deleted on the server. Then, when sContext is
                            // CommunityQuestionActivity, the static flag for the home community
                            // tab is set and the activity is finished on the main thread.
                            if (actionValue == ANSWER) {
                                new SendToCommunityApi(sContext).deleteAnswerReponse(questionId,"deleteAnswer");
                            }
                            else {
                                AskAnswerCommon.DeleteQuestion(q_id, sContext);
                                new SendToCommunityApi(sContext).deleteQuestionReponse(questionId,"deleteQuestion");
                                Handler mainHandler = new Handler(sContext.getMainLooper());
                                Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if(sContext instanceof CommunityQuestionActivity) {
                                            HomepageTabCommunityFragment.isQuestionDeleted = true;
                                            ((CommunityQuestionActivity) sContext).finish();
                                        }
                                    }
                                };
                                mainHandler.post(myRunnable);
                            }
                        } catch (OTException e) {
                            DebugHandler.LogException(e);
                            return;
                        }
                        // Posted after either kind of delete succeeds. The handler lowers the answer count
                        // and removes rowitem at this position.
                        eventBus.post(new EventBusContext(DELETE, position));
                    }
                } else {

                    // A report or delete without a connection only shows a toast on the main
                    // thread, and no event is posted.
                    Handler mainHandler = new Handler(sContext.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            UICommon.ShowToastWithHandler(sContext, sContext.getString(R.string.no_internet_connection));
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }
        }
    }

    /**
     * Views of the question card, looked up once per holder. Both badges start hidden, and each
     * bind shows at most one.
     */
    public class QuestionViewHolder extends ViewHolder {

        public RelativeLayout cardLayout;
        public TextView questionTextView;
        public TextView likeCommentsText;
        public TextView answerCommentsText;
        public TextView likeView,answerCardView;
        public TextView shareView;
        public TextView userNameText;
        public ImageView plusBadge;
        public ImageView verifiedBadge;


        public ImageView userPicImage;
        public ImageView hideOptionButton;
        public ImageView bookmarkImage;
        public TextView postDateText;
        public LinearLayout socialLayout;
        public LinearLayout questionLayout;
        public LinearLayout answerPostLayout;
        public final TextView examInfoText;
        public final TextView topicInfoText;


        public QuestionViewHolder(View v) {
            super(v);
            answerCardView = (TextView) v.findViewById(R.id.cardAnswerView);
            socialLayout = (LinearLayout) v.findViewById(R.id.social_lyt_card);
            questionLayout = (LinearLayout) v.findViewById(R.id.question_layout);

            likeCommentsText = (TextView) v.findViewById(R.id.card_like_comments);
            answerCommentsText = (TextView) v.findViewById(R.id.card_answer_comments);
            userNameText = (TextView) v.findViewById(R.id.user_name);
            plusBadge = (ImageView) v.findViewById(R.id.iv_plus_badge);
            verifiedBadge = (ImageView) v.findViewById(R.id.iv_verified_badge);
            plusBadge.setVisibility(View.GONE);
            verifiedBadge.setVisibility(View.GONE);
            postDateText = (TextView) v.findViewById(R.id.question_post_date);
            hideOptionButton = (ImageView) v.findViewById(R.id.question_hide_option);
            bookmarkImage = (ImageView) v.findViewById(R.id.bookmark_img);
            userPicImage = (ImageView) v.findViewById(R.id.user_pic_q_list);

            questionTextView = (TextView) v.findViewById(R.id.q_text_tv_id);
            likeView = (TextView) v.findViewById(R.id.cardLikeView);
            shareView = (TextView) v.findViewById(R.id.cardShareView);
            cardLayout = (RelativeLayout) v.findViewById(R.id.homepageCommunityListAnswerItemCardView);
            answerPostLayout = (LinearLayout) v.findViewById(R.id.answer_post_layout);
            examInfoText = (TextView) v.findViewById(R.id.question_exam_info);
            topicInfoText = (TextView) v.findViewById(R.id.question_topic_info);



        }

    }

    /**
     * Views of an answer row. dialogLayout holds the action tags that AnswerLongClickListener adds
     * and hideView clears, and answerCardLayout takes the long press.
     */
    public class AnswerViewHolder extends ViewHolder {

        public RelativeLayout answerLayout, noAnswerLayout,answerCardLayout;

        public ImageView userPicAnswerImage;

        public TextView answerText,userNameText,answerPostDate,likeAnswerText,writeAnswerText;
        public ImageView plusBadge;
        public ImageView verifiedBadge;

        public LinearLayout dialogLayout;

        public AnswerViewHolder(View v) {
            super(v);
            dialogLayout = (LinearLayout) v.findViewById(R.id.dialog_layout);
            answerLayout = (RelativeLayout) v.findViewById(R.id.ans_layout);
            noAnswerLayout = (RelativeLayout) v.findViewById(R.id.no_ans_layout);
            userPicAnswerImage = (ImageView) v.findViewById(R.id.user_pic_answer_list);
            answerText = (TextView) v.findViewById(R.id.answer_q_text);
            writeAnswerText = (TextView)v.findViewById(R.id.write_ans_tx);
            userNameText = (TextView)v.findViewById(R.id.user_name_ans);
            plusBadge = (ImageView) v.findViewById(R.id.iv_plus_badge_ans);
            verifiedBadge = (ImageView) v.findViewById(R.id.iv_verified_badge_ans);
            plusBadge.setVisibility(View.GONE);
            verifiedBadge.setVisibility(View.GONE);
            answerPostDate = (TextView)v.findViewById(R.id.answer_post_date);
            likeAnswerText = (TextView) v.findViewById(R.id.cardLikeViewAnswer);
            answerCardLayout = (RelativeLayout)v.findViewById(R.id.homepageCommunityListAnswerItemCardView);

        }
    }
    /**
     * Header row whose text is built from communityQuestionInfo's answer count on each bind.
     */
    public class AnswerCountViewHolder extends ViewHolder {
        public TextView answerCountText;

        public AnswerCountViewHolder(View v) {
            super(v);
           answerCountText = (TextView) v.findViewById(R.id.num_ans);


        }
    }

    /**
     * The onEventMainThread name makes the private bus deliver here on the main thread. A DELETE's
     * error code and a REPORT's position carry the rowitem index to remove; a REPORT's id tells a
     * question (QUE) from an answer.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        // BOOKMARK and UN_BOOKMARK arrive only after a bookmark request succeeded, and they only
        // show a toast.
        if (eventBusContext.getActionCode() == BOOKMARK) {
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.post_bookmarked));
        } else
        if (eventBusContext.getActionCode() == UN_BOOKMARK) {
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.post_unbookmarked));
        }
        else if (eventBusContext.getActionCode() == REPORT) {
            // Removes the answer and rebinds every row, so later answers move up one position.
            // Reporting index 0 of three answers leaves two, now at positions 2 and 3.
            rowitem.remove(eventBusContext.getPosition());
            notifyDataSetChanged();
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(eventBusContext.getId() == QUE ? R.string.que_reported : R.string.ans_reported));
        }
        else if (eventBusContext.getActionCode() == DELETE) {
            // Both branches lower the count by one, so 3 becomes 2. The count header and the
            // placeholder test read this value on the rebind.
            if (communityQuestionInfo.getNumberOfAnswers() == 1) {
                 communityQuestionInfo.setNumberOfAnswers(0);
            } else {
                int answers = communityQuestionInfo.getNumberOfAnswers();
                 communityQuestionInfo.setNumberOfAnswers(answers -1);
            }

            rowitem.remove(eventBusContext.getErrorCode());
            notifyDataSetChanged();
            UICommon.ShowShortToastWithHandler(sContext, sContext.getString(R.string.succ_deleted));
        }


    }

    private int getAnswerVisibleId() {
        return answerVisibleId;
    }

    /**
     * Set by the host to the RId of an answer, which flashes when its row first binds; 0 disables
     * the flash.
     */
    public void setAnswerVisibleId(int answerVisibleId) {
        this.answerVisibleId = answerVisibleId;
    }
}
