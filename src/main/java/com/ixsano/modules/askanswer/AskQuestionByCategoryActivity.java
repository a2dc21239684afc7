/*
 * Lets a user write a community question and either submit it as new or, when the launching intent
 * carries a non-zero question id, save an edit of that question. A new question first moves
 * through fragments shown in the container, starting with exam selection. Their listener callbacks
 * store the chosen ids in this activity, and callThread sends the stored text with those ids on a
 * background AskQuestionThread. The thread posts its outcome on a private EventBus.
 * onEventMainThread then hides the progress layout and, from the response flags, returns the
 * edited id, opens the new question, warns about a duplicate or shows an error.
 */
package com.ixsano.modules.askanswer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.fragments.HomepageTabCommunityFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.askanswer.AskQuestionResponse;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.AddCommunitySubjectsListAdapter;

import de.greenrobot.event.EventBus;

public class AskQuestionByCategoryActivity extends CommonBaseActivity implements AddCommunitySubjectsListAdapter.OnSubjectSelectedListener, AddCommunitySubjectsListAdapter.OnUpcomingExamSelected
{

    private EditText q_txt_box;
    private TextView submit_question;
    /**
     * Holds the question text captured at submit time, which callThread sends and onBackPressed
     * restores into the box; it starts as a space and is then replaced by the intent extra, which
     * is null when the extra is absent.
     */
    private String q_text = " ";
    private Resources resources;
    /**
     * Stays -1 until OnSubjectSelected stores a category, and is sent as it stands by the
     * new-question request.
     */
    private int catId = -1;
    /**
     * CategorySelect and ExamSelect are the position codes that openNextFragment switches on.
     */
    public static final int CategorySelect = 1;
    private static final int ExamSelect = 0;
    /**
     * Set by OnUpcomingExamSelected; it stays at the int default 0 if nothing is chosen, and is
     * still sent with a new question.
     */
    private int upcoming_exam_id;
    private FragmentManager fragmentManager;
    private TextView guidlines;
    private ProgressDialog progressDialog;
    /**
     * 0 means a new question; any other value comes from the Q_ID extra and switches submit to the
     * edit path.
     */
    private int questionId;
    private RelativeLayout progressLayout;
    private FrameLayout container;
    /**
     * A private bus instance rather than the shared default, so events posted on it reach only
     * subscribers registered with this instance, here the activity itself.
     */
    private EventBus eventBus;
    /**
     * Result code passed to setResult, together with the edited question id, after a successful
     * edit.
     */
    private int EDIT = 171;

    /**
     * Changes the window's soft input mode rather than dismissing the keyboard directly;
     * showKeyBoard is the counterpart used when back returns to the text box.
     */
    private void hideKeyBoard()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void showKeyBoard()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_answer_by_category_selection);


        resources = getResources();
        setToolBarTitle(getResources().getString(R.string.add_question_title));

        q_txt_box = (EditText) findViewById(R.id.edit_box_question_text);
        submit_question = (TextView) findViewById(R.id.submit_id);
        guidlines = (TextView) findViewById(R.id.guidlines);
        // The guidelines line joins a localized prefix with an HTML anchor, and LinkMovementMethod
        // makes that anchor tappable; any failure while building it leaves the layout's own text
        // in place.
        try {
            guidlines.setText(Html.fromHtml(getString(R.string.read_our_community_posting) + " <a href=\"https://www.company.example/tos\">" + getString(R.string.guidelines) + "</a>"));
            guidlines.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }

        progressLayout = (RelativeLayout) findViewById(R.id.customProgressLayout);

        container = (FrameLayout) findViewById(R.id.fragment_container);
        Intent intent = this.getIntent();
        q_text = intent.getStringExtra(IntentConstants.ASK_QUESTION_TEXT);
        questionId = intent.getIntExtra(IntentConstants.Q_ID, 0);

        // Registering here is what lets onEventMainThread receive the thread's results, since
        // greenrobot EventBus 2 finds that method by its name and runs it on the main thread.
        eventBus = new EventBus();
        eventBus.register(this);
        progressDialog = new ProgressDialog(this);

        q_txt_box.setText(q_text);
        fragmentManager = getSupportFragmentManager();

        // The listener chosen here fixes the flow for the whole activity: a new question moves on
        // to fragment selection, while an edit is sent straight away.
        if (questionId == 0)
        {
            submit_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is captured into q_text before the fragments hide the box, so
                    // callThread and onBackPressed later work from this snapshot.
                    q_text = q_txt_box.getText().toString();
                    String subject_id = catId + "";
                    String qText = q_text;
                    String upComingId = upcoming_exam_id + "";
                    // Empty or whitespace-only text is rejected here. The edit path below trims
                    // first as well.
                    if (q_text.trim().equals("") || q_text.equals(null)) {
                        UICommon.ShowToastWithHandler(AskQuestionByCategoryActivity.this, getString(R.string.please_type));
                    } else if (NetworkCommon.IsConnected(AskQuestionByCategoryActivity.this)) {
                        // Hiding the submit button keeps it off the fragment screens;
                        // onBackPressed shows it again.
                        submit_question.setVisibility(View.GONE);
                        openNextFragment(ExamSelect);
                        AnalyticsManager.sendAnalyticsEvent(AskQuestionByCategoryActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.ASK_COMMUNITY_QUESTION_SUBMIT, "TRUE");
                    } else {
                        UICommon.ShowToastWithHandler(AskQuestionByCategoryActivity.this, getString(R.string.no_internet_heading));
                    }
                }
            });
        }
        else
        {

            submit_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edits skip the selection fragments and send the trimmed text with the
                    // existing questionId; no category or exam is asked for.
                    if(q_txt_box.getText().toString().trim().equals(""))
                    {
                        UICommon.ShowToastWithHandler(AskQuestionByCategoryActivity.this, getString(R.string.please_type));
                    }
                    else if(q_txt_box.getText().toString().trim().equals(null))
                    {
                        UICommon.ShowToastWithHandler(AskQuestionByCategoryActivity.this, getString(R.string.please_type));
                    }
                    else if(!NetworkCommon.IsConnected(AskQuestionByCategoryActivity.this))
                    {
                        UICommon.ShowToastWithHandler(AskQuestionByCategoryActivity.this, getString(R.string.no_internet_heading));
                    }
                    else
                    {
                        callThreadWithText(q_txt_box.getText().toString().trim());
                    }

                }
            });
        }

        AnalyticsManager.AddTrackEvent(this, "Community Question Ask Page");
    }

    /**
     * Hides the text box, shows the fragment container and replaces its content with the chosen
     * fragment. Each transaction is added to the back stack under the fragment's class name, so
     * back undoes one step. Any other pos only changes visibility.
     */
    public void openNextFragment(int pos)
    {
        q_txt_box.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);

        hideKeyBoard();
        switch (pos)
        {
            case ExamSelect:
                if (fragmentManager != null)
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                            .replace(R.id.fragment_container, new ExamSelectFragment(), ExamSelectFragment.class.getName())
                            .addToBackStack(ExamSelectFragment.class.getName())
                            .commit();
                break;

            case CategorySelect:
                if (fragmentManager != null)
                    fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                            .replace(R.id.fragment_container, new CategorySelectFragment(), CategorySelectFragment.class.getName())
                            .addToBackStack(CategorySelectFragment.class.getName())
                            .commit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        // Back stack depth decides the step: with one entry, the default handling pops that
        // fragment and the question box comes back; a deeper stack pops one fragment; an empty
        // stack leaves the screen as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            super.onBackPressed();
            // The box is restored only when text was captured; for example, a stored "What is pH?"
            // is put back along with the submit button and keyboard.
            if (!q_text.equals("")) {
                setToolBarTitle(getResources().getString(R.string.add_question_title));
                q_txt_box.setText(q_text);
                q_txt_box.setVisibility(View.VISIBLE);
                submit_question.setVisibility(View.VISIBLE);
                showKeyBoard();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adapter's value is stored unchanged as the category id, and the thread reads catId when
     * it runs, so the last selection made before sending wins.
     */
    @Override
    public void OnSubjectSelected(int item_pos)
    {
        catId = item_pos;

    }

    /**
     * Stored unchanged as the upcoming exam id; as with catId, the thread reads it at run time.
     */
    @Override
    public void OnUpcomingExamSelected(int item_pos)
    {
        upcoming_exam_id=item_pos;
    }

    /**
     * Sends the text captured at submit time; the progress layout is shown before the thread
     * starts and is hidden again when onEventMainThread receives the result.
     */
    public void callThread()
    {
        showHideProgress(true);
        new AskQuestionThread(AskQuestionByCategoryActivity.this,eventBus,q_text,questionId).start();
    }

    /**
     * Same as callThread but takes the text as an argument; the edit path passes it already
     * trimmed.
     */
    public void callThreadWithText(String text)
    {
        showHideProgress(true);
        new AskQuestionThread(AskQuestionByCategoryActivity.this,eventBus,text,questionId).start();
    }


    /**
     * Runs the network request off the UI thread and reports through the bus it was given; as an
     * inner class, it reads catId and upcoming_exam_id from the activity at run time.
     */
    public class AskQuestionThread extends Thread
    {
        public final Context context;
        public final EventBus eventBus;
        /**
         * Left at -1 on success; onEventMainThread compares the posted error value with 1.
         */
        public int error = -1;
        public final String q_text;
        public AskQuestionResponse aqr = null;
        public final int q_id;

        public AskQuestionThread(Context context,EventBus eventBus, String q_text, int q_id) {
            this.context = context;
            this.eventBus = eventBus;
            this.q_text = q_text;
            this.q_id = q_id;
        }

        @Override
        public void run() {
            super.run();

            // When the device is offline at this point no event is posted, so onEventMainThread is
            // not reached for that attempt.
            if (NetworkCommon.IsConnected(this.context)) {
                SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(AskQuestionByCategoryActivity.this);
                // q_id 0 sends a new question; any other value edits that question.
                if (q_id == 0) {
                    try {
                        int isPlus =0;
                        if (new IxsaNoPlus().isUserPlus()) {
                            isPlus = 1;
                        }

                        UserData userData = null;
                        // Profile loading is requested only when no user data is cached, and the
                        // cache is then read again; the result can still be null, which the check
                        // below handles.
                        if (UserProfileData.getInstance().getUserData() == null) {
                            UserDataWrapper.getInstance().getProfile();
                        }

                        userData = UserProfileData.getInstance().getUserData();

                        int isInternal = 0;

                        // isInternal becomes 1 only when the customer email contains a fixed
                        // domain string; missing user data or customer keeps it at 0.
                        if(userData!=null && userData.getCustomer() !=null) {

                            String email = userData.getCustomer().getEmail();

                            if (email.contains("@company.example")) {
                                isInternal = 1;
                            }
                        }
                        aqr = sendToCommunityApi.SaveAskedQuestion(this.q_text, catId, upcoming_exam_id,isInternal,isPlus);
                        // The local counter grows only after SaveAskedQuestion returns without
                        // throwing, whatever the server's result flags say.
                        updateNumberOfQuestionAsked();
                        eventBus.post(new EventBusContext(false, error, aqr));
                    } catch (Exception e) {
                        // error 1 makes onEventMainThread hide the progress layout and show the
                        // error dialog.
                        error = 1;
                        eventBus.post(new EventBusContext(false, 1, aqr));
                    }
                } else {

                    try {
                        aqr = sendToCommunityApi.editQuestion(q_id, q_text);
                        // Setting is_already_asked to 2 when the returned id matches tells
                        // onEventMainThread to treat the response as a finished edit; if
                        // editQuestion returns null, this read throws and the catch posts error 1.
                        if (aqr.q_id == q_id) {
                            aqr.is_already_asked = 2;
                        }
                        // If editQuestion throws, the catch posts error 1.
                        eventBus.post(new EventBusContext(false, error, aqr));
                    } catch (Exception e) {
                        eventBus.post(new EventBusContext(false, 1, aqr));
                    }
                }
            }
        }
    }

    /**
     * Reads, increments and writes back a long counter in the "apprater" preferences, starting
     * from 0 when the key is absent (for example, 4 becomes 5); apply writes it to disk
     * asynchronously.
     */
    private void updateNumberOfQuestionAsked()
    {
        SharedPreferences shared = getSharedPreferences("apprater", MODE_PRIVATE);
        long queAsked = (shared.getLong("noOfQuesAsked", 0));
        queAsked++;
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong("noOfQuesAsked", queAsked);
        editor.apply();
    }

    /**
     * Every event first hides the progress layout. The response flags then choose the outcome:
     * is_already_asked 2 is an edit, 1 is a duplicate, and any other value is a new question.
     * Within each case, result 1 with a positive q_id counts as success. Any exception here is
     * swallowed.
     */
    public void onEventMainThread(EventBusContext res) {
        try {
            showHideProgress(false);

            // An isPre event shows a blocking progress dialog instead; the thread in this file
            // always posts false here.
            if (res.isPre) {

                progressDialog.setMessage(resources.getString(R.string.submitting_question));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } else if (res.error != 1) {
                progressDialog.dismiss();
                if (res.aqr != null) {

                    // Example: editing question 42 returns q_id 42, so the thread set
                    // is_already_asked to 2; with result 1, the activity finishes with result code
                    // EDIT and extra 42.
                    if (res.aqr.is_already_asked == 2) {

                        if (res.aqr.result == 1) {
                            if (res.aqr.q_id > 0) {

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, res.aqr.q_id);

                                setResult(EDIT, returnIntent);

                                finish();
                                AnalyticsManager.sendAnalyticsEvent(AskQuestionByCategoryActivity.this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SUBMIT_QUESTION, "TRUE");
                            } else {
                                UICommon.ShowDialog(this, resources.getString(R.string.unsuccessfull), resources.getString(R.string.invalid_question));
                            }
                        } else {
                            UICommon.ShowDialog(this, resources.getString(R.string.unsuccessfull), resources.getString(R.string.invalid_question));
                        }


                    } else if (res.aqr.is_already_asked != 1) {

                        if (res.aqr.result == 1) {
                            if (res.aqr.q_id > 0) {
                                Intent intent = new Intent(this, CommunityQuestionActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, res.aqr.q_id);
                                startActivity(intent);
                                finish();
                                HomepageTabCommunityFragment.isQuestionAsked = true;
                            } else {
                                UICommon.ShowDialog(this, resources.getString(R.string.unsuccessfull), resources.getString(R.string.invalid_question));
                            }
                        } else {
                            UICommon.ShowDialog(this, resources.getString(R.string.unsuccessfull), resources.getString(R.string.invalid_question));
                        }

                    }
                    else {
                        // A duplicate with result 1 offers to open the home screen on tab index 3
                        // in a new, cleared task; cancel only closes the dialog and keeps this
                        // screen.
                        if (res.aqr.result == 1) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle(resources.getString(R.string.warning));
                        alertDialog.setMessage(resources.getString(R.string.question_already_asked));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent i_newMsg = new Intent(AskQuestionByCategoryActivity.this, NewHomeActivity.class);
                                i_newMsg.putExtra(IntentConstants.DEFAULT_TAB_ID, 3);
                                i_newMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i_newMsg);
                            }
                        });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                        else
                        {
                            UICommon.ShowDialog(this, resources.getString(R.string.error), resources.getString(R.string.unable_submit_question));
                        }
                    }


                } else {
                    // A null response object ends in the generic error dialog.
                    UICommon.ShowDialog(this, resources.getString(R.string.error), resources.getString(R.string.unable_submit_question));
                }
            } else {
                // error 1, posted from either catch in the thread, ends here.
                UICommon.ShowDialog(this, resources.getString(R.string.error), resources.getString(R.string.unable_submit_question));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Toggles the full-screen progress layout; any exception while doing so is ignored.
     */
    public void showHideProgress(boolean show) {
        try {
            if (show) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }
}
