/*
 * Collects a question's text and exactly one group before handing both to
 * AskQuestionByCategoryActivity. Groups come from the user's selected exams and are drawn as
 * checkable rows in a FlowLayout. Tapping a row or its checkbox records the group id, marks only
 * that row selected and redraws the whole list. Proceeding, from the on-screen button or the
 * toolbar menu item, runs the same validation and then starts the next screen with the text and
 * group id as extras.
 */
package com.ixsano.modules.askanswer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.ui.charts.FlowLayout;
import com.ixsano.view.rowitems.AskAnswerGroupRowItem;

import java.util.ArrayList;

public class AskQuestionByGroupActivity extends CommonBaseActivity {

    private EditText q_txt_box;
    private TextView proceed;
    private String q_text = "";
    private Resources resources;
        /**
         * -1 means no group has been chosen yet, and onProceedAction refuses to continue while it
         * stays -1.
         */
        private int groupId = -1;
    public FlowLayout groupLayout;
    /**
     * Holds the selection state; each redraw rebuilds the rows from these selected flags.
     */
    private ArrayList<AskAnswerGroupRowItem> group_list;
    public CommunityRecorder communityRecorder = CommunityRecorder.getInstance();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_question_by_group_selection);

        resources = getResources();
        setToolBarTitle(getResources().getString(R.string.add_question_title));

        q_txt_box = (EditText) findViewById(R.id.edit_box_question_text);
        proceed = (TextView) findViewById(R.id.proceed_id);
        group_list = AskAnswerCommon.getGroupListFromSelectedExams(this);
        int sizeOfGroupList = group_list.size();

        groupLayout = (FlowLayout) findViewById(R.id.group_list_view);

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskQuestionByGroupActivity.this.onProceedAction();
            }
        });

        drawGroupsLayout();
        // Users with Hindi as their medium get a fixed Hindi hint with a line break; other
        // languages use the localized string resource.
        if (LanguageManager.getLanguageMediumType(AskQuestionByGroupActivity.this) == HindiLangConstants.LANG_ID) {
            q_txt_box.setHint(Html
                    .fromHtml("कृपया अपना प्रश्न  यहाँ लिखे। " +
                            "<br>हिंदी में टाइपिंग के लिए गूगल हिंदी इनपुट टूल प्ले स्टोर से डाउनलोड करे।"));
        } else {
            q_txt_box.setHint(Html
                    .fromHtml(resources.getString(R.string.write_your_question_here)));
        }
        AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.ASK_COMMUNITY_QUESTION_PAGE1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.community_select_group_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The menu item shares onProceedAction with the button; any exception from it is swallowed
        // and the item is still reported as handled.
        if (id == R.id.proceed_question) {
            try {
                onProceedAction();
            } catch (Exception e) {

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes every row and inflates one per group, so it can be called again after any selection
     * change to refresh the checkboxes. A failure part way through leaves only the rows drawn so
     * far.
     */
    public void drawGroupsLayout() {

        try {
            groupLayout.removeAllViews();
            for (int i = 0; i < group_list.size(); i ++) {
                String groupName;
                groupName = group_list.get(i).getGroupName();

                // This local view shadows the groupLayout field, which is why the row is added
                // through AskQuestionByGroupActivity.this.groupLayout.
                final View groupLayout = getLayoutInflater().inflate(R.layout.add_community_group_list_row, null);
                final TextView tx = (TextView) groupLayout.findViewById(R.id.group_name_id);
                final LinearLayout selectLayout = (LinearLayout) groupLayout.findViewById(R.id.select_group_layout);
                final CheckBox ch = (CheckBox) groupLayout.findViewById(R.id.select_unselect_group_radiobutton);
                tx.setText(group_list.get(i).getGroupName());
                groupName = group_list.get(i).getGroupName();

                boolean selected = group_list.get(i).getGroupSelected();
                ch.setChecked(group_list.get(i).getGroupSelected());

                final int position = i;
                // Row and checkbox share the same action: record the group id, make this the only
                // selected group, then redraw.
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        groupId = group_list.get(position).getGroupId();
                        String groupName;
                        groupName = group_list.get(position).getGroupName();
                        resetGroupList(position);
                        drawGroupsLayout();

                    }
                });

                // The checkbox's own toggle does not last, because the redraw sets every checkbox
                // from the list's flags.
                ch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        groupId = group_list.get(position).getGroupId();
                        String groupName;
                        groupName = group_list.get(position).getGroupName();
                        resetGroupList(position);
                        drawGroupsLayout();
                    }
                });

                groupLayout.setId(groupLayout.getId());
                AskQuestionByGroupActivity.this.groupLayout.addView(groupLayout);
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Enforces single selection: for three groups and position 1, the flags become false, true,
     * false. A position outside the list clears every flag.
     */
    public void resetGroupList(int selected_position) {
        int groupSize = group_list.size();

        for (int i = 0; i < group_list.size(); i++) {

            if (i == selected_position) {
                group_list.get(i).setGroupSelected(true);
            } else {

                group_list.get(i).setGroupSelected(false);
            }

        }

    }

    public void onProceedAction() {
        q_text = q_txt_box.getText().toString();
        // The group check comes first, so with neither text nor group the group warning is shown.
        // Text is compared untrimmed here; the next screen checks the trimmed text again on
        // submit.
        if (q_text.equals("") || q_text.equals(null) || groupId == -1) {
            if(groupId == -1) {
                UICommon.ShowDialog(AskQuestionByGroupActivity.this,
                        resources.getString(R.string.warning), resources.getString(R.string.group_required));
            }
            else {
                UICommon.ShowDialog(AskQuestionByGroupActivity.this,
                        resources.getString(R.string.warning), resources.getString(R.string.question_field_required));
            }
        } else {
            // This activity is not finished, so back from the next screen returns here with the
            // text and selection still in place.
            Intent intent = new Intent(AskQuestionByGroupActivity.this, AskQuestionByCategoryActivity.class);
            intent.putExtra(IntentConstants.ASK_QUESTION_TEXT, q_text);
            intent.putExtra(IntentConstants.GROUP_ID, groupId);
            startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_COMMUNITY_QUESTION_NEXT, String.valueOf(groupId));
        }
    }

}
