/*
 * Renders each question of a practice question-bank list as a row with its text, a bookmark star
 * and a coloured status bar, reusing row views through a tagged ViewHolder. Bookmark and attempt
 * state are read first from the shared PracticeTabSingleTonModel maps. The row model's own flags
 * are used only when a question id is absent there. For a logged-in user, tapping the star flips
 * the bookmark in a common storage helper, in the shared map and in the model together, so later
 * getView calls redraw it the same way.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabQueListModel;
import com.ixsano.modules.practice.model.PracticeTabSingleTonModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;

import java.util.ArrayList;

/**
 * Practice QbList Adapter
 */

public class PracticeQBListAdapter extends ArrayAdapter<PracticeTabQueListModel> {

    // Declare Variables
    public Context context;
    public ArrayList<PracticeTabQueListModel> rowItems;
    /**
     * Only the first entry is read, and it becomes the background of every row.
     */
    private int[] colors = new int[]{0x30FFFFFF};
    private  String tagName;
    /**
     * Chooses where a bookmark toggle is stored: -10 and -11 go through QuestionBankCommon, any
     * other value through PracticeTabCommon.
     */
    private int tagId;
    public PracticeQBListAdapter(Context context, int resourceId, ArrayList<PracticeTabQueListModel> rowItems,String tagName,int tagId) {
        super(context, resourceId, rowItems);
    this.context = context;
    this.rowItems = rowItems;
    this.tagName  = tagName;
    this.tagId = tagId;
}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final PracticeTabQueListModel item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;

        // A fresh row is inflated and its child views are looked up once, while a recycled row
        // reuses the holder kept in its tag. Because views are reused, each branch below must set
        // every view it touches, or the previous item's icon, colour or typeface would remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.practice_qbank_listing_layout, null);
            holder = new ViewHolder();

            holder.question_text = (TextView) convertView.findViewById(R.id.title);
            holder.startIcon = (ImageView) convertView.findViewById(R.id.arrow_img);
            holder.queHolderLL = (LinearLayout) convertView.findViewById(R.id.que_holder_ll);
            holder.colorBarView = convertView.findViewById(R.id.color_bar);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // get que id from Map

        if(PracticeTabSingleTonModel.getInstance().getFavQIdMap()!= null && PracticeTabSingleTonModel.getInstance().getFavQIdMap().containsKey(item.getqId())) {

            // The shared map takes precedence over the model, and its stored value is copied into
            // the item's favourite flag so the click handler below toggles from what is displayed.
            if (PracticeTabSingleTonModel.getInstance().getFavQIdMap().get(item.getqId())) {

                holder.startIcon.setImageResource(R.drawable.my_question_selected);
                item.setFavourite(true);
            }
            else {
                holder.startIcon.setImageResource(R.drawable.my_questions);
                item.setFavourite(false);
            }
        }
        else {

            // Questions not yet in the shared map fall back to the flag carried by the row model.
            if (item.isFavourite()) {

                holder.startIcon.setImageResource(R.drawable.my_question_selected);
            }
            else{

                holder.startIcon.setImageResource(R.drawable.my_questions);
            }
        }

        // A final copy lets the anonymous listener reach this row's views; every bind installs a
        // new listener, replacing the one bound to the row's previous item.
        final ViewHolder holderRef = holder;
        holder.startIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Users who are not logged in get a login snackbar instead, and no bookmark state
                // changes.
                if (AccountCommon.IsLoggedIn(context))
                {
                    // Both branches update the icon, the backing store, the shared map and the
                    // model together, so a redrawn or recycled row shows the new state.
                    if (item.isFavourite()) {

                        holderRef.startIcon.setImageResource(R.drawable.my_questions);

                        // For these two tags the same QuestionBankCommon call serves both removing
                        // and adding, since no true or false is passed to it.
                        if (tagId == -10 || tagId == -11) {
                            // call common method here

                            QuestionBankCommon.setFavQueDataForQue(context,item.getqId(),item.getQcId(),item.getSortOrder());

                        }
                        else {

                            PracticeTabCommon.setFavouriteFlagForQId(item.getqId(), false);
                        }

                        PracticeTabSingleTonModel.getInstance().getFavQIdMap().put(item.getqId(), false);
                        item.setFavourite(false);
                        Toast.makeText(context, context.getString(R.string.removed_from_my_questions), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        holderRef.startIcon.setImageResource(R.drawable.my_question_selected);
                        // add the que id to map

                        if (tagId == -10 || tagId == -11) {

                            QuestionBankCommon.setFavQueDataForQue(context,item.getqId(),item.getQcId(),item.getSortOrder());

                        }
                        else {
                            PracticeTabCommon.setFavouriteFlagForQId(item.getqId(), true);
                        }
                        PracticeTabSingleTonModel.getInstance().getFavQIdMap().put(item.getqId(), true);
                        item.setFavourite(true);

                        AdParamsLocal adParamsLocal = new AdParamsLocal();
                        adParamsLocal.init(2);
                        Toast.makeText(context, context.getString(R.string.added_to_my_questions), Toast.LENGTH_SHORT).show();

                        // A failure in the pop animation or the analytics event is swallowed, and
                        // the bookmark change already made stays in place.
                        try {
                            float scale_factor = 1.5f;

                            // Grows the star from 1.0 to 1.5 times its size about its own centre
                            // over 400 ms.
                            ScaleAnimation scaleAnimation = new ScaleAnimation((float) 1.0, scale_factor, (float) 1.0, scale_factor,
                                    ScaleAnimation.RELATIVE_TO_SELF,
                                    0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(400);
                            holderRef.startIcon.startAnimation(scaleAnimation);

                            AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Question List Page",
                                    AnalyticsConstants.BOOKMARK, tagName);

                        } catch (Exception ex) {
                        }

                    }
                }
                else {
                    UICommon.showSnackBarForLogin(context, holderRef.startIcon);
                }
            }
        });

        String question_text = item.getqText();
        // The question text is parsed as HTML, so its markup is rendered as formatting instead of
        // being shown literally.
        holder.question_text.setText(Html.fromHtml(question_text));

        // now check color according to the que read status

        holder.queHolderLL.setBackgroundColor(ContextCompat.getColor(context,R.color.bgWhite));
        convertView.setBackgroundColor(colors[0]);

        // The shared attempt map takes precedence for the status bar. For an attempted id,
        // presence in the correct map gives green and absence gives red, whatever value is stored.
        // Only questions that are neither in the attempt map nor marked read get grey with bold
        // text.
        if(PracticeTabSingleTonModel.getInstance().getAttemptQIdMap() != null && PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().containsKey(item.getqId())) {

            if (PracticeTabSingleTonModel.getInstance().getCorrectQIdMap() != null && PracticeTabSingleTonModel.getInstance().getCorrectQIdMap().containsKey(item.getqId())) {

                // set the left border as green
                holder.colorBarView.setBackgroundColor(context.getResources().getColor(R.color.green_shade));
            }
            else {
                // set the left border as red
                holder.colorBarView.setBackgroundColor(context.getResources().getColor(R.color.red_shade));
            }

            // Attempted questions drop any bold typeface that a recycled unread row may have left.
            holder.question_text.setTypeface(Typeface.DEFAULT);
        }

        else if (item.isRead()) {

            // green if answered correctly, red otherwise
            if (item.isCorrect()) {
                // Questions missing from the attempt map use the row model's own read and correct
                // flags instead.
                holder.colorBarView.setBackgroundColor(context.getResources().getColor(R.color.green_shade));

            }
            else {
                holder.colorBarView.setBackgroundColor(context.getResources().getColor(R.color.red_shade));
            }

            holder.question_text.setTypeface(Typeface.DEFAULT);

        }
        else {

            holder.colorBarView.setBackgroundColor(context.getResources().getColor(R.color.grey_shade_17));
            holder.question_text.setTypeface(Typeface.DEFAULT_BOLD);

        }

        return convertView;
    }

    /**
     * Cached child views of one row, stored in that row's tag by getView.
     */
    public class ViewHolder {

        public LinearLayout queHolderLL;
        public ImageView startIcon;
        public TextView question_text;
        public View colorBarView;

    }

}
