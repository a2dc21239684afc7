/*
 * Shows one practice question as a page in a pager. A background task loads the question in the
 * chosen language from the Room database, and setDataIntoView renders the direction, question,
 * options and explanation into formula-capable web views. Inline image tags are rewritten to point
 * at screen-sized local files, and files that are absent are downloaded. Tapping an option grades
 * the question once, colours the correct and wrong rows, and records the attempt in collections
 * the host activity passes in through the setters, while FavMarkTask saves favourite and
 * read/correct flags off the main thread. The setters must run before onCreateView, which starts
 * the first load, and the attached context must be a QuestionDetailActivity.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.MockTestPlayerUtils;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ZoomLayout;

import io.github.kexanie.library.MathView;
import io.github.kexanie.library.MathViewWithTouchEvent;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailFragment extends Fragment implements OnClickListener, View.OnTouchListener {
    /**
     * Static, so its value is shared by every instance of this fragment. -1 means no starting
     * question has been recorded yet. setUserVisibleHint stores the id of each question whose
     * tracker entry it has to create here, and uses this value to seed a fresh tracker map.
     */
    public static  int START_QUESTION_ID = -1;
    /**
     * Type code for FavMarkTask. With this code the task writes the user's favourite status for
     * the question.
     */
    private static final int FAV_FLAG_UPDATE = 1;
    /**
     * Type code for FavMarkTask. With this code the task writes read/correct status, and
     * onPostExecute then updates the activity's tab marker.
     */
    private static final int READ_FLAG_UPDATE = 2;
    /**
     * Set in onAttach. It is cast to QuestionDetailActivity for the activity callbacks and to
     * Activity for the screen width, so the host must be that activity.
     */
    private Context context;
    /**
     * Index into qIdArrayList, read from the "ques_pos" argument in onCreate. The same index is
     * passed to the activity's setMarkerForTab.
     */
    private int position;
    public MathView directionTextView;
    private TextView directionHeadingText;
    /**
     * True while the direction view shows the trimmed subDirecText and not the full direcText. The
     * text_direc_limit click and setDownloadedImage read this flag to choose which text to show.
     */
    private boolean isShowingLess = false;
    private TextView directionBottomLessMoreText;
    /**
     * Question body. parseData field code 1 ties image downloads back to this view.
     */
    public MathView questionView;
    /**
     * Option views 1 to 5 match the correct-option numbers 1 to 5 and the parseData field codes 2
     * to 6.
     */
    public MathViewWithTouchEvent optionView1;
    public MathViewWithTouchEvent optionView2;
    public MathViewWithTouchEvent optionView3;
    public MathViewWithTouchEvent optionView4;
    public MathViewWithTouchEvent optionView5;
    private TextView txtOptionMarkA;
    private TextView txtOptionMarkB;
    private TextView txtOptionMarkC;
    private TextView txtOptionMarkD;
    private TextView txtOptionMarkE;
    /**
     * Tappable option rows. onClick dispatches on their ids, and setCorrectOption and
     * setWrongOption colour their borders.
     */
    private RelativeLayout rlOption1;
    private RelativeLayout rlOption2;
    private RelativeLayout rlOption3;
    private RelativeLayout rlOption4;
    private RelativeLayout rlOption5;
    /**
     * Circular markers behind the option letters. They are recoloured green or red together with
     * the rows.
     */
    private RelativeLayout rlOption1Marker;
    private RelativeLayout rlOption2Marker;
    private RelativeLayout rlOption3Marker;
    private RelativeLayout rlOption4Marker;
    private RelativeLayout rlOption5Marker;
    private TextView expHeadingText;
    private MathView txtExplanation;
    private TextView txtSeeAnswer;
    private TextView txtSeeAnswerGrey;
    private ImageView imgFavourite;
    private WebView webView;
    /**
     * Direction and explanation containers, hidden or shown depending on whether the question has
     * that text.
     */
    public LinearLayout llDirectionLayout, llExplanationLayout;
    private LinearLayout rlExplanation;
    private LinearLayout llShare;
    private LinearLayout llPlusTouchPoint;
    private TextView tvLearnMore;
    /**
     * Packet Id
     */
    private int packetId;
    /**
     * Section filter for favourite lookups. A value above 0 selects the section-wise favourite
     * query in QuestionLoadTask, and 0 queries across all sections.
     */
    private int sectionId = 0;
    /**
     * Shared with the host. A key for a question id means the question was attempted, and
     * setDataIntoView then reveals the answer on load. "See answer" stores -1, and grading through
     * an option stores the correct option number.
     */
    private Map<Integer, Integer> qIdAttemptedOptionMap;
    /**
     * Set by seeAnswerRequest. Once it is true, the option taps in onClick are ignored for this
     * fragment instance.
     */
    private boolean isQuestionAttempted;
    private TextView tvSeeAnswerGrey;
    /**
     * When true, QuestionLoadTask reads from the user's favourite queries and not from the
     * packet's question list.
     */
    private boolean isFavourite;
    /**
     * When true, questions come from the old favourites entity, the favourite icon is hidden, and
     * setMarkOnTab updates the tab marker directly without any database write.
     */
    private boolean isFavouriteOld;
    /**
     * Question ids of the whole pager, indexed by position. Every lookup and map key in this
     * fragment uses qIdArrayList.get(position).
     */
    private List<Integer> qIdArrayList;
    private RelativeLayout rlOldOptionSelected,rlNewOptionLayout;
    private TextView txtOptionMarkOld;
    private TextView txtOptionMarkNew;
    private RelativeLayout rlOptionMarkerOld;
    private RelativeLayout rlOptionMarkerNew;
    /**
     * Keyed by question id, in insertion order. Each entry carries the time value rewritten on
     * visibility changes and the option the user marked.
     */
    public LinkedHashMap<Integer,QuestionTimeTracker> progressTimeTracker;
    private ScrollView scrollView;
    private LinearLayout llReportQuestion;
    private ZoomLayout zoomlayout;
    private LinearLayout llWallLayout;
    private Animation animShow;
    private int currentLang;
    /**
     * Shared list of question ids already graded through an option tap. onClick refuses to grade
     * an id that is already in it.
     */
    private ArrayList<Integer> attemptedQIdArrayList;

    private TextView tvShowExplanations;

    /**
     * Guard so one image tap opens only one popup. It is cleared when the popup is dismissed.
     */
    public boolean isImageTagFound = false;
    /**
     * direcText is the parsed full direction, subDirecText is its first 150 characters for the
     * collapsed view, and rawDirecText is the unparsed text kept so a finished image download can
     * re-run parseData.
     */
    private String direcText,subDirecText,rawDirecText;
    /**
     * Applied on each rotate tap and then lowered by 90, giving -90, -180, -270 and so on. It is
     * never reset, so a later popup continues from the last angle.
     */
    private int rotationAngle = -90;

    /**
     * Set to false by QuestionLoadTask when the question is missing in the requested language.
     * onPostExecute then shows a toast instead of rendering. A later successful lookup sets it
     * back to true.
     */
    private boolean isBilingualAvailable = true;

    /**
     * The question currently shown. QuestionLoadTask replaces it on a background thread, and the
     * UI handlers, FavMarkTask and the share and report code read it.
     */
    public PracticeQuestionsInfo practiceQuestionsInfo;

    /**
     * Called by the pager when this page gains or loses visibility. On show it reports the visited
     * id to the activity and ensures a tracker entry exists. On both show and hide, an existing
     * entry's time value becomes "now minus the stored value". For example, a stored 5000 read at
     * time 12000 becomes 7000. Any failure, such as an unset id list, is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                try {
                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    ixsaNoPlus.isUserPlus();
                } catch (Exception ex) {

                }
                try {
                    // The pager can call this before onAttach, so the visited id is only reported
                    // once a context exists.
                    if (context != null)
                        ((QuestionDetailActivity) context).setVisitedId(qIdArrayList.get(position));
                    // No tracker is available yet. An empty map is created, holding only the
                    // START_QUESTION_ID entry if one was recorded, and the current question gets
                    // no entry on this path.
                    if (progressTimeTracker == null) {

                        progressTimeTracker = new LinkedHashMap<>();
                        if (START_QUESTION_ID != -1) {
                            // Seeds the remembered starting question with the current time and 0
                            // for the other numeric argument.
                            long currTime=System.currentTimeMillis();
                            QuestionTimeTracker questionTimeTracker = new QuestionTimeTracker(START_QUESTION_ID, START_QUESTION_ID, currTime,0, START_QUESTION_ID);
                            progressTimeTracker.put(START_QUESTION_ID, questionTimeTracker);
                        }
                    } else {
                        // An entry exists, so its stored value is replaced by the current time
                        // minus that value.
                        if (progressTimeTracker != null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                            long currTime=System.currentTimeMillis();
                            progressTimeTracker.get(qIdArrayList.get(position)).setTimeSpent(currTime - progressTimeTracker.get(qIdArrayList.get(position)).getTimeSpent());

                        } else //Saving the missing question id
                        {
                            // First sight of this question: an entry is created with the current
                            // time, and its id becomes START_QUESTION_ID for fragments that later
                            // build a fresh map.
                            long currTime=System.currentTimeMillis();
                            progressTimeTracker.put(qIdArrayList.get(position), new QuestionTimeTracker(qIdArrayList.get(position), qIdArrayList.get(position), currTime, 0, qIdArrayList.get(position)));
                            START_QUESTION_ID = qIdArrayList.get(position);

                        }
                    }
                } catch (Exception ex) {

                }
            } else {
                try {
                    // Losing visibility applies the same "now minus stored" subtraction, but only
                    // when the fragment is attached and an entry exists.
                    if (context != null && progressTimeTracker != null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                        long currTime=System.currentTimeMillis();
                        progressTimeTracker.get(qIdArrayList.get(position)).setTimeSpent(currTime - progressTimeTracker.get(qIdArrayList.get(position)).getTimeSpent());

                    }
                } catch (Exception ex) {

                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Read by QuestionLoadTask, so it must be set before onCreateView starts the first load.
     */
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Android recreates fragments through this public no-argument constructor. After recreation
     * only the "ques_pos" argument survives; values passed through the setters do not.
     */
    public QuestionDetailFragment() {
        //Requires Only For New Instance
    }

   /**
    * Stores the page index under "ques_pos", which onCreate reads back.
    */
   public static QuestionDetailFragment newInstance(int position) {
        QuestionDetailFragment pageFragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ques_pos", position);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Restores position from the arguments. Bundle.getInt returns 0 when the key is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            if (getArguments() != null) {
                position = getArguments().getInt("ques_pos");

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Keeps the attaching context for the casts and resource lookups used throughout the fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    /**
     * Inflates the page, binds every view, wires the click and touch handlers, then starts the
     * first QuestionLoadTask in the activity's current language. The text is filled in later, in
     * onPostExecute.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View colorView = inflater.inflate(R.layout.fragment_question_detail, container, false);
        // Lets onOptionsItemSelected receive the language-change item.
        setHasOptionsMenu(true);
        llDirectionLayout = (LinearLayout) colorView.findViewById(R.id.ll_direction_container);
        directionTextView = (MathView) colorView.findViewById(R.id.directionTextId);
        directionHeadingText = (TextView) colorView.findViewById(R.id.direction_heading_text);
        directionBottomLessMoreText = (TextView) colorView.findViewById(R.id.text_direc_limit);
        txtExplanation = (MathView) colorView.findViewById(R.id.expTextId);
        rlExplanation = (LinearLayout) colorView.findViewById(R.id.ll_exp_container);
        expHeadingText = (TextView) colorView.findViewById(R.id.exp_heading_text);
        questionView = (MathView) colorView.findViewById(R.id.question);
        optionView1 = (MathViewWithTouchEvent) colorView.findViewById(R.id.optiontext_first);
        optionView2 = (MathViewWithTouchEvent) colorView.findViewById(R.id.optiontext_second);
        optionView3 = (MathViewWithTouchEvent) colorView.findViewById(R.id.optiontext_third);
        optionView4 = (MathViewWithTouchEvent) colorView.findViewById(R.id.optiontext_fourth);
        optionView5 = (MathViewWithTouchEvent) colorView.findViewById(R.id.optiontext_fifth);
        rlOption1 = (RelativeLayout) colorView.findViewById(R.id.option_rl_first);
        rlOption2 = (RelativeLayout) colorView.findViewById(R.id.option_rl_second);
        rlOption3 = (RelativeLayout) colorView.findViewById(R.id.option_rl_third);
        rlOption4 = (RelativeLayout) colorView.findViewById(R.id.option_rl_fourth);
        rlOption5 = (RelativeLayout) colorView.findViewById(R.id.option_rl_fifth);
        rlOption1Marker = (RelativeLayout) colorView.findViewById(R.id.option_sign_bg_rl_first);
        rlOption2Marker = (RelativeLayout) colorView.findViewById(R.id.option_sign_bg_rl_second);
        rlOption3Marker = (RelativeLayout) colorView.findViewById(R.id.option_sign_bg_rl_third);
        rlOption4Marker = (RelativeLayout) colorView.findViewById(R.id.option_sign_bg_rl_fourth);
        rlOption5Marker = (RelativeLayout) colorView.findViewById(R.id.option_sign_bg_rl_fifth);
        txtOptionMarkA = (TextView) colorView.findViewById(R.id.optionTxtMarkA);
        txtOptionMarkB = (TextView) colorView.findViewById(R.id.optionTxtMarkB);
        txtOptionMarkC = (TextView) colorView.findViewById(R.id.optionTxtMarkC);
        txtOptionMarkD = (TextView) colorView.findViewById(R.id.optionTxtMarkD);
        txtOptionMarkE = (TextView) colorView.findViewById(R.id.optionTxtMarkE);
        llWallLayout = (LinearLayout) colorView.findViewById(R.id.ll_wall_layout);
        tvShowExplanations = (TextView) colorView.findViewById(R.id.tv_show_explanations);
        // All five option rows share this fragment's onClick, which dispatches on the row id.
        rlOption1.setOnClickListener(this);
        rlOption2.setOnClickListener(this);
        rlOption3.setOnClickListener(this);
        rlOption4.setOnClickListener(this);
        rlOption5.setOnClickListener(this);
        // Touches on these math views go to onTouch, which opens a tapped image in a zoomable
        // popup.
        directionTextView.setOnTouchListener(this);
        questionView.setOnTouchListener(this);
        txtExplanation.setOnTouchListener(this);
        // The "view full / view less" label also goes through onClick, under the text_direc_limit
        // case.
        directionBottomLessMoreText.setOnClickListener(this);
        txtSeeAnswer = (TextView) colorView.findViewById(R.id.txt_see_answer);
        txtSeeAnswerGrey = (TextView) colorView.findViewById(R.id.txt_see_answer_grey);
        imgFavourite = (ImageView) colorView.findViewById(R.id.img_favourite);
        llShare = (LinearLayout) colorView.findViewById(R.id.ll_share);
        llReportQuestion = (LinearLayout) colorView.findViewById(R.id.ll_report);
        llPlusTouchPoint = (LinearLayout) colorView.findViewById(R.id.ll_plus_touchpoint);
        tvLearnMore = (TextView) colorView.findViewById(R.id.tv_learn_more);

        llReportQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportQuestionDialog();
            }
        });

        // Reveals the answer without grading the question.
        txtSeeAnswer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    seeAnswerRequest();
                    // -1 records "answer seen without choosing an option". On reload, the non-null
                    // map entry makes setDataIntoView reveal the answer again.
                    qIdAttemptedOptionMap.put(qIdArrayList.get(position), -1);


                    // The analytics label is the packet name shown in the activity's drawer. The
                    // cast fails, and is swallowed, for any other host.
                    AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page",
                            AnalyticsConstants.SEE_ANSWER,
                            ((QuestionDetailActivity) context).txtDrawerPacketName.getText().toString());
                }catch (Exception e){

                }
            }
        });

        imgFavourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                favClickHandle();
            }
        });
        llShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow();
                try {
                    AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page",
                            AnalyticsConstants.Share_Question,
                            ((QuestionDetailActivity) context).txtDrawerPacketName.getText().toString());
                }catch (Exception e){

                }
            }
        });

        // The task's constructor also overwrites currentLang with the activity's language.
        new QuestionLoadTask(((QuestionDetailActivity)context).currentLang).execute();
        return colorView;
    }

    /**
     * @param questionInfo
     * To set data into View
     * Setting Direction, Question and Options | Also Images
     */
    private void setDataIntoView(PracticeQuestionsInfo questionInfo) {
        // Builds the direction from direction_text and composite_text, trims long directions,
        // fills question and options, shows option 5 only when it has text, and replays a stored
        // attempt. Every failure is swallowed, leaving whatever was already on screen.
        try {
            final long startTime=System.currentTimeMillis();

            // Both texts present: direction, a blank line, a line separator, then the composite
            // text. Only one present: that one. Neither present: direcText keeps its earlier
            // value.
            if (questionInfo.getDirection_text() != null && !questionInfo.getDirection_text().trim().isEmpty() && questionInfo.getComposite_text() != null && !questionInfo.getComposite_text().trim().isEmpty()) {
                direcText=questionInfo.getDirection_text()+"\n \n"+ System.getProperty("line.separator")+questionInfo.getComposite_text();
            } else if (questionInfo.getComposite_text() != null && !questionInfo.getComposite_text().trim().isEmpty() && (questionInfo.getDirection_text() == null || questionInfo.getDirection_text().trim().isEmpty())) {
                direcText=questionInfo.getComposite_text();
            } else if (questionInfo.getDirection_text() != null && !questionInfo.getDirection_text().trim().isEmpty() && (questionInfo.getComposite_text() == null || questionInfo.getComposite_text().trim().isEmpty())) {
                direcText=questionInfo.getDirection_text();
            }


            if (direcText != null && !direcText.trim().equalsIgnoreCase("") && !direcText.trim().isEmpty()) {

                // The unparsed text is kept so setDownloadedImage can re-parse it once an image
                // file arrives.
                rawDirecText = direcText;
                direcText = parseData(MockTestPlayerUtils.removehtmlbraces(direcText), 0);
                if(direcText!=null && direcText.length()>0) {
                    // A parsed direction of 150 characters or fewer is shown whole with no toggle.
                    // A 120-character direction is shown whole, while a 400-character one goes to
                    // showFullView.
                    if (direcText.length() <= 150) {
                        directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        isShowingLess = false;
                        directionBottomLessMoreText.setVisibility(View.GONE);
                    } else {
                        showFullView(direcText);
                    }
                    llDirectionLayout.setVisibility(View.VISIBLE);
                }else {
                    llDirectionLayout.setVisibility(View.GONE);
                }
            } else {
                llDirectionLayout.setVisibility(View.GONE);
            }

            // The second argument of parseData is the field code that a triggered image download
            // will refresh later.
            String questionString = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_text()), 1);
            questionView.setText(questionString, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            String optionString1 = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_option_1()), 2);
            optionView1.setText(optionString1, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            String optionString2 = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_option_2()), 3);
            optionView2.setText(optionString2, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            String optionString3 = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_option_3()), 4);
            optionView3.setText(optionString3, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            String optionString4 = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_option_4()), 5);
            optionView4.setText(optionString4, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            // Options 1 to 4 are always shown. This is needed because the views are reused when
            // the language changes.
            rlOption1.setVisibility(View.VISIBLE);
            rlOption2.setVisibility(View.VISIBLE);
            rlOption3.setVisibility(View.VISIBLE);
            rlOption4.setVisibility(View.VISIBLE);

            //On some questions 5th option is not available.
            if (questionInfo.getQ_option_5() != null && !questionInfo.getQ_option_5().trim().equalsIgnoreCase("") && !questionInfo.getQ_option_5().trim().isEmpty()) {
                String optionString5 = parseData(MockTestPlayerUtils.removehtmlbraces(questionInfo.getQ_option_5()), 6);
                optionView5.setText(optionString5, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                rlOption5.setVisibility(View.VISIBLE);
            } else {
                rlOption5.setVisibility(View.GONE);
            }

            //Checking Whether Question Is Attempted or not
            if (qIdAttemptedOptionMap != null && qIdAttemptedOptionMap.containsKey(qIdArrayList.get(position))) {
                seeAnswerRequest();
                if(progressTimeTracker!=null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                    // The option marked earlier is painted red if it differs from the correct one,
                    // and the correct one is then painted green. With correct 3 and marked 2, row
                    // 2 turns red and row 3 green. A marked value outside 1 to 5 matches no case
                    // in setWrongOption and changes nothing.
                    if (progressTimeTracker.get(qIdArrayList.get(position)).getMarkedOption() != questionInfo.getQ_correct_option()) {
                        //If The wrong option Is Marked
                        setWrongOption(progressTimeTracker.get(qIdArrayList.get(position)).getMarkedOption());

                    }
                    setCorrectOption(questionInfo.getQ_correct_option());
                }
            }

            // Old favourites cannot be toggled from this page, so the icon is hidden.
            if(isFavouriteOld){
                imgFavourite.setVisibility(View.GONE);
            }
            // The icon reflects the isFavourite field of the loaded question: 1 selected, anything
            // else unselected.
            if (questionInfo.getIsFavourite() == 1) {
                imgFavourite.setImageResource(R.drawable.my_question_selected);
            } else {
                imgFavourite.setImageResource(R.drawable.my_questions);
            }
            final long endTime=System.currentTimeMillis();
            final long diff=endTime-startTime;

        } catch (Exception ex)
        {

        }
    }

    /**
     * For Reading Heading Direction Text.
     * Might Requires For Setting Different View
     */
    private void showFullView(String text) {
        // For position 1 the full direction is shown with the label set to "view less", and
        // subDirecText keeps the first 150 characters for collapsing. Every other position starts
        // collapsed through resizable. From setDataIntoView the text is always over 150
        // characters, so the limit there is 150.
        if (position != 1) {
            resizable(text);
        } else {
            int seeMoreTextLimit = 0;
            if (text.length() != 0) {
                if (text.length() > 150) {
                    seeMoreTextLimit = 150;
                } else {
                    seeMoreTextLimit = text.length();
                }
            }

            // For a 400-character direction, subDirecText becomes characters 0 to 149.
            subDirecText = text.substring(0, seeMoreTextLimit);
            directionTextView.setText(text, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            llDirectionLayout.setVisibility(View.VISIBLE);
            isShowingLess = false;
            directionBottomLessMoreText.setText(context.getString(R.string.view_less_instructions));
        }
    }

    /**
     * @param dataNew To Limit Direction Text Limit.
     */
    private void resizable(String dataNew) {
        // Shows at most the first 150 characters and sets the label to "view full". Text of 1 to
        // 150 characters is used whole. Longer text is cut to 150. An empty string reaches
        // substring(0, 150), which throws, and the catch leaves the views unchanged.
        try {

            int seeMoreTextLimit = 0;
            directionBottomLessMoreText.setText(context.getString(R.string.view_full_instruction));
            if (dataNew.length() > 0 && dataNew.length() <= 150) {
                seeMoreTextLimit = dataNew.length();
                subDirecText=dataNew;
            } else {
                seeMoreTextLimit = 150;
                subDirecText=dataNew.substring(0, seeMoreTextLimit);
            }

           directionTextView.setText(subDirecText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            llDirectionLayout.setVisibility(View.VISIBLE);
            // Marks the collapsed state so the next toggle click expands.
            isShowingLess = true;
        } catch (Exception ex)
        {

        }

    }

    /**
     *
     * @param field
     * To set the respective field Name
     * @return ResultText of that respective field along with Images in View with Name
     * 0-Direction| 1- Question| 2- Option 1 | 3- Option 2| 4- Option 3| 5- Option 4| 6- Option 5| 7- Explanation.
     */
    private String parseData(String text, int field)
    {
        if (text != null && !text.isEmpty() && text.contains("<img"))
        {
            String[] textArray = text.split(" ");

            StringBuffer textBufferN = new StringBuffer("");

            // isSrcSplit means the copy position is inside an image tag, and isImgEnd means that
            // tag has closed.
            boolean isSrcSplit = false;
            boolean isImgEnd = false;
            for (int i = 0; i < textArray.length; i++)
            {
                if (textArray[i].contains("<img") && !isSrcSplit)
                {
                    textBufferN.append(textArray[i] + " ");
                    isSrcSplit = true;
                    isImgEnd = false;
                }
                else if (isSrcSplit && !isImgEnd)
                {
                    // The closing check comes first. A token like src="b.png"/> takes this branch
                    // and is copied unchanged, without rewriting.
                    if (textArray[i].contains("/>"))
                    {
                        textBufferN.append(textArray[i] + " ");
                        isSrcSplit = false;
                        isImgEnd = true;
                    }
                    else if (textArray[i].contains("src=\""))
                    {
                        // Removing every quote turns src="q/b.png" into src=q/b.png, which
                        // addHeightWidth then strips down to the bare path.
                        String imageUrl = textArray[i].replaceAll("\"", "").replace("src=\\\"", "");

                        try
                        {
                            // If this throws, the src token is dropped from the output because
                            // nothing is appended.
                            textBufferN = addHeightWidth(textBufferN, imageUrl, field);
                        }
                        catch (MalformedURLException e)
                        {

                        }
                    }
                    else
                    {
                        textBufferN.append(textArray[i] + " ");
                    }

                }
                else
                {
                    // Tokens outside image tags are copied with one trailing space each, so runs
                    // of spaces collapse to single spaces.
                    textBufferN.append(textArray[i] + " ");

                }
            }

            // The trim removes the trailing space added after the last token.
            text = textBufferN.toString().trim();
        }

        return text;
    }

    /**
     * @param field
     * To display images into that particular mathview according to their field name
     */
    private void setDownloadedImage(int field)
    {
        // Runs after an image download finishes. It re-parses the stored text for the given field
        // code, so the tag now points at the saved file with its real size, and re-renders that
        // one view. The isAdded check skips the work once the fragment has left its activity.
        try
        {
            if (isAdded())
            {
                switch (field)
                {
                    case 0:

                        // The direction is rebuilt from rawDirecText, and whether it was collapsed
                        // or expanded is kept.
                        direcText = parseData(MockTestPlayerUtils.removehtmlbraces(rawDirecText), 0);
                        if (isShowingLess) {
                            resizable(direcText);
                        } else {
                            // When expanded, subDirecText is refreshed so a later collapse uses
                            // the re-parsed text.
                            if (direcText.length() > 150) {
                                subDirecText = direcText.substring(0, 150);
                            }
                            directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        }
                        break;
                    case 1:
                        questionView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_text()), 1), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 2:
                        optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_option_1()), 2), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 3:
                        optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_option_2()), 3), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 4:
                        optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_option_3()), 4), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 5:
                        optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_option_4()), 5), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 6:
                        optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_option_5()), 6), CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                        break;
                    case 7:
                        txtExplanation.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_explanation()), 7), CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        break;
                }

            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     *
     * @param deviceWidth
     * @param imgWidth
     * @param imgHeight
     * @param type
     * @return the height or width ("height"|"width") to use for the image,
     * As Per Requirement Of View According To Device Width
     */
    private int getImgDimension(int deviceWidth, int imgWidth, int imgHeight, String type) {
     // The width is the image width capped at the device width. The height keeps the aspect ratio
     // only when the image is wider than the device. For a 1080 device and a 2160x720 image, the
     // ratio is 3, the width is 1080 and the height is 360. A 500x300 image stays 500x300. Any
     // type other than "width" is treated as height.
     try {
         if (type.equalsIgnoreCase("width")) {
             return imgWidth <= deviceWidth ? imgWidth : deviceWidth;
         }
         float imgAspectRatio = (float) imgWidth / imgHeight;
         // A height of 0 makes the float ratio infinite, which yields 0 when the image is wider
         // than the device. The check against 0 avoids dividing by a zero ratio.
         return imgWidth > deviceWidth && imgAspectRatio != 0 ? (int) (deviceWidth / imgAspectRatio) : imgHeight;
     }
     catch (Exception ex)
     {

     }
        // Reached only when an exception is caught, for example when the type is null.
        return imgHeight;
    }

    /**
     *
     * @param htmlData
     * @param textBuffer
     * @param field
     * @return Image Tag along with height and width according to their field
     * @throws MalformedURLException
     */
    private StringBuffer addHeightWidth(StringBuffer textBuffer, String htmlData, int field) throws MalformedURLException {

        // The input is the src value with quotes removed, such as src=q/b.png, and the "src="
        // prefix is stripped here.
        htmlData = htmlData.replace("src=", "");

        String imgUrl = htmlData;
        // Image URLs on the main host have their CDN prefix swapped for a fixed download host.
        // This only affects where a missing image is fetched from.
        if (htmlData.contains(AppConstants.getMainHost())) {
            imgUrl = imgUrl.replace(AppConstants.getOTCdnUrl(), "http://download.app.example/");
        }

        // The local file is named by the part after the last '/', inside this packet's download
        // folder under "images/". Two URLs with the same file name map to the same local file.
        String htmlDataImageName = htmlData.substring(htmlData.lastIndexOf('/') + 1, htmlData.length());
        String pathOfImage = FileManager.GetDataStorageLocation(context).concat(LanguageManager.getPracticeQuestionDownloadPath(context,practiceQuestionsInfo.getPacketId()).concat("images/").concat(htmlDataImageName));
        Drawable dr = null;
        int imgHeight = 0;
        int imgWidth = 0;

        try
        {
            // A missing file triggers a background download only when a network connection is
            // available. ImageDownloadTask later calls setDownloadedImage with this field code.
            if (!(new File(pathOfImage).exists()) && NetworkCommon.IsConnected(context))
            {
                new ImageDownloadTask(field, imgUrl, pathOfImage).execute();
                dr = getResources().getDrawable(R.drawable.load);
            }
            // The placeholder assigned above is replaced here, so the dimensions always come from
            // decoding the local path.
            dr = new BitmapDrawable(getResources(), pathOfImage);

            imgWidth = dr.getIntrinsicWidth();
            imgHeight = dr.getIntrinsicHeight();

        }
        catch (Exception ex)
        {

        }

        // The screen width in pixels caps the image size. The context must be an Activity for this
        // cast.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();

        // The onclick calls performClick with the local path, and the attributes go before the src
        // attribute.
        textBuffer.append("id=\"logo\" height=\"" + getImgDimension(screenWidth, imgWidth, imgHeight, "height") + "\" width=\"" + getImgDimension(screenWidth, imgWidth, imgHeight, "width") + "\" " +
                "onclick=\"performClick('" + pathOfImage + "');\"");
        textBuffer.append(" ");
        // Three slashes plus an absolute path form a file URL that the web view loads from local
        // storage.
        textBuffer.append("src=\"file:///" + pathOfImage + "\" ");

        return textBuffer;
    }

    private void setImageInView(ImageView imageView, String path)
    {
        try
        {
            String imgPath = path.replaceFirst("file://", "");
            File file = new File(imgPath);
            if (file.exists())
            {
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Stores the marked option in the time tracker and logs the attempt
     * @param option
     */
    public void setOptionInTracker(int option) {
        // Stores the option the user chose on this question's tracker entry, which setDataIntoView
        // uses on reload to paint the wrong choice. The analytics event is sent even when no entry
        // exists.
        try {
            if(progressTimeTracker!=null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                progressTimeTracker.get(qIdArrayList.get(position)).setMarkedOption(option);
            }
            AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Question List Page", AnalyticsConstants.QuestionAttemptIntent, ((QuestionDetailActivity) context).txtDrawerPacketName.getText().toString());
        } catch (Exception e) {

        }
    }

    /**
     * @param isFavourite whether the marked option is the correct one
     */
    private void setMarkOnTab(boolean isFavourite) {
        // The parameter means "answered correctly". Normal questions save read/correct status
        // through FavMarkTask, which updates the tab marker after the write. Old favourites skip
        // the database and update the marker directly.
        try {

            if(!isFavouriteOld) {
                if (isFavourite)
                    new FavMarkTask(READ_FLAG_UPDATE, true).execute();
                else
                    new FavMarkTask(READ_FLAG_UPDATE, false).execute();
            }
            else {
                ((QuestionDetailActivity) context).setMarkerForTab(position, isFavourite);
            }

            // Adds the id to the shared list only once, so onClick refuses to grade this question
            // again, even in a new fragment instance.
            if (!attemptedQIdArrayList.contains(qIdArrayList.get(position))) {
                attemptedQIdArrayList.add(qIdArrayList.get(position));

            }
            // Stores the correct option, not the tapped one. The tapped option lives in the
            // tracker entry.
            qIdAttemptedOptionMap.put(qIdArrayList.get(position), practiceQuestionsInfo.getQ_correct_option());
        } catch (Exception ex) {

        }
    }

    /**
     * @param option to set Correct Option
     */
    public void setCorrectOption(int option) {
        // Paints the row, marker and letter for option 1 to 5 in the "correct" style. Any other
        // number matches no case and changes nothing.
        switch (option) {
            case 1:
                rlOption1.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                rlOption1Marker.setBackgroundResource(R.drawable.circle_shape_green_shade);
                txtOptionMarkA.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                rlOption2.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                rlOption2Marker.setBackgroundResource(R.drawable.circle_shape_green_shade);
                txtOptionMarkB.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                rlOption3.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                rlOption3Marker.setBackgroundResource(R.drawable.circle_shape_green_shade);
                txtOptionMarkC.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                rlOption4.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                rlOption4Marker.setBackgroundResource(R.drawable.circle_shape_green_shade);
                txtOptionMarkD.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                rlOption5.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                rlOption5Marker.setBackgroundResource(R.drawable.circle_shape_green_shade);
                txtOptionMarkE.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * @param option to set Wrong Option
     */
    public void setWrongOption(int option) {

        // Same layout as setCorrectOption but in the "wrong" style. Numbers outside 1 to 5 are
        // ignored.
        switch (option) {
            case 1:
                rlOption1.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);
                rlOption1Marker.setBackgroundResource(R.drawable.circle_shape_red_shade);
                txtOptionMarkA.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                rlOption2.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);
                rlOption2Marker.setBackgroundResource(R.drawable.circle_shape_red_shade);
                txtOptionMarkB.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                rlOption3.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);
                rlOption3Marker.setBackgroundResource(R.drawable.circle_shape_red_shade);
                txtOptionMarkC.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                rlOption4.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);
                rlOption4Marker.setBackgroundResource(R.drawable.circle_shape_red_shade);
                txtOptionMarkD.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                rlOption5.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);
                rlOption5Marker.setBackgroundResource(R.drawable.circle_shape_red_shade);
                txtOptionMarkE.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The five option cases differ only in their number. Grading happens once, only when the
        // shared list is set, the id is not in it, and seeAnswerRequest has not run. With correct
        // option 3, tapping row 1 paints 3 green, paints 1 red, and saves "incorrect".
        switch (v.getId()) {
            case R.id.option_rl_first:
                try {
                    if (attemptedQIdArrayList != null && !attemptedQIdArrayList.contains(qIdArrayList.get(position)) && !isQuestionAttempted) {
                        // The correct row is painted in both branches, and the wrong branch also
                        // paints the tapped row red.
                        if (practiceQuestionsInfo.getQ_correct_option() == 1) {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setMarkOnTab(true);
                        } else {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setWrongOption(1);
                            setMarkOnTab(false);
                        }
                        // Runs after setMarkOnTab. It sets isQuestionAttempted and shows the
                        // explanation, so further taps here do nothing.
                        seeAnswerRequest();
                        setOptionInTracker(1);
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.option_rl_second:
                try {
                    if (attemptedQIdArrayList != null && !attemptedQIdArrayList.contains(qIdArrayList.get(position)) && !isQuestionAttempted) {
                        if (practiceQuestionsInfo.getQ_correct_option() == 2) {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setMarkOnTab(true);
                        } else {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setWrongOption(2);
                            setMarkOnTab(false);
                        }
                        seeAnswerRequest();
                        setOptionInTracker(2);
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.option_rl_third:
                try {
                    if (attemptedQIdArrayList != null && !attemptedQIdArrayList.contains(qIdArrayList.get(position)) && !isQuestionAttempted) {
                        if (practiceQuestionsInfo.getQ_correct_option() == 3) {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setMarkOnTab(true);
                        } else {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setWrongOption(3);
                            setMarkOnTab(false);
                        }
                        seeAnswerRequest();
                        setOptionInTracker(3);
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.option_rl_fourth:
                try {
                    if (attemptedQIdArrayList != null && !attemptedQIdArrayList.contains(qIdArrayList.get(position)) && !isQuestionAttempted) {
                        if (practiceQuestionsInfo.getQ_correct_option() == 4) {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setMarkOnTab(true);
                        } else {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setWrongOption(4);
                            setMarkOnTab(false);
                        }
                        seeAnswerRequest();
                        setOptionInTracker(4);
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.option_rl_fifth:
                try {
                    if (attemptedQIdArrayList != null && !attemptedQIdArrayList.contains(qIdArrayList.get(position)) && !isQuestionAttempted) {
                        if (practiceQuestionsInfo.getQ_correct_option() == 5) {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setMarkOnTab(true);
                        } else {
                            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
                            setWrongOption(5);
                            setMarkOnTab(false);
                        }
                        seeAnswerRequest();
                        setOptionInTracker(5);
                    }
                } catch (Exception ex) {

                }
                break;
            // Toggles the direction between the full direcText and the 150-character subDirecText,
            // swapping the label text. Only a missing string resource is caught here.
            case R.id.text_direc_limit:

                try {
                    if (isShowingLess) {
                        directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        directionBottomLessMoreText.setText(context.getString(R.string.view_less_instructions));
                        isShowingLess = false;
                    } else {

                        directionTextView.setText(subDirecText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        directionBottomLessMoreText.setText(context.getString(R.string.view_full_instruction));
                        isShowingLess = true;

                    }
                } catch (Resources.NotFoundException nfe) {
                }
                break;
        }
    }
    /**
     * Shows the gesture-hint overlay at 80% opacity while MockTestCommon.isShowOverlay() is true,
     * and hides it otherwise.
     */
    private void showOverlay(RelativeLayout overlay) {
        if (MockTestCommon.isShowOverlay()) {
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(0.8f);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }
    /**
     * Opens a full-screen dialog with a zoomable, rotatable copy of a tapped image. The dismiss
     * control and the back key close it and clear isImageTagFound so another image can be opened.
     * Any failure while building the dialog is swallowed.
     */
    private void showImagePopUp(String path)
    {
        try
        {
            final Dialog mockDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           View view = LayoutInflater.from(context).inflate(R.layout.activity_image_viewer, null);
            mockDialog.setContentView(view);
            zoomlayout=(ZoomLayout)view.findViewById(R.id.zoomable);
            // zoomlayout.init(context) runs on every touch. Returning false lets the touch
            // continue to the layout.
            zoomlayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    zoomlayout.init(context);

                    return false;
                }
            });
            final ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
            LinearLayout rotateImageContainer = (LinearLayout) view.findViewById(R.id.rotate_image_container);
            TextView dismissTxtContainer = (TextView) view.findViewById(R.id.dismiss_txt);
            final RelativeLayout overlay=(RelativeLayout)view.findViewById(R.id.overlay);
            TextView gotIt=(TextView)view.findViewById(R.id.got_it);
            setImageInView(imageView, path);
            showOverlay(overlay);
            rotateImageContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotateImage(imageView);
                }
            });
            
            dismissTxtContainer.setOnClickListener(new View.OnClickListener() 
			{
                @Override
                public void onClick(View v) 
				{
                    isImageTagFound = false;
                    mockDialog.dismiss();
                }
            });
            // "Got it" hides the hint and advances MockTestCommon's overlay counter, which governs
            // later calls to showOverlay.
            gotIt.setOnClickListener((new OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlay.setVisibility(View.GONE);
                    MockTestCommon.setOverlayCounter();
                }
            }));
            // Returning true consumes every key. Back dismisses the dialog, and other keys are
            // swallowed while it is open.
            mockDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        mockDialog.dismiss();
                        isImageTagFound = false;
                    }
                    return true;
                }
            });

            mockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mockDialog.setCancelable(true);
            mockDialog.show();
        }

        catch (Exception ex)
        {

        }
    }

    /**
     * Returns false so the web view still receives the touch for scrolling and selection.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        imageTouchEvent(v, event);
        return false;
    }

    private void imageTouchEvent(View view, MotionEvent event)
    {
        try
        {
            // Only a finger lift is checked. The cast requires the touched view to be a WebView.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                WebView.HitTestResult result = ((WebView) view).getHitTestResult();

                int resultType = result.getType();
                // An image under the finger opens the popup only if no popup is already open. The
                // hit-test extra is the image's src, which is the file URL written by
                // addHeightWidth.
                if (resultType == WebView.HitTestResult.IMAGE_TYPE && !isImageTagFound)
                {
                    isImageTagFound = true;
                    String extra = result.getExtra();

                    int type = result.getType();

                    showImagePopUp(result.getExtra());
                }
            }
        }
        catch (Exception ex)
        {

        }
    }
    private void rotateImage(ImageView imageView)
    {
        try {
            // The rotation is absolute, so each tap sets the view to the next multiple of -90
            // degrees.
            imageView.setRotation(rotationAngle);
            rotationAngle -= 90;
        }
        catch (Exception ex)
        {

        }
    }


    private void showReportQuestionDialog()
    {
        // Builds a report dialog with seven reason checkboxes. The checked array mirrors their
        // states, and the last reason reveals a free-text field. Submitting needs at least one
        // reason and a network connection. Reasons are sent under keys 1 to 7 with the current
        // question id.
        try
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.common_mock_test_report_question, null);
            LinearLayout checkbox_container=(LinearLayout) view.findViewById(R.id.checkbox_container);
            LinearLayout editTextContainer=(LinearLayout) view.findViewById(R.id.editTextContainer);
            TextView cancel_text=(TextView) view.findViewById(R.id.tv_cancel);
            TextView headerText=(TextView)view.findViewById(R.id.header_dynamic_cards);
            final EditText editText=(EditText)view.findViewById(R.id.editText);
            final TextView submitText=(TextView) view.findViewById(R.id.submittext);
            headerText.setText(getString(R.string.report_question));

            builder.setView(view);
            boolean[] checkedOptions=new boolean[7];
            checkedOptions[0]=false;
            checkedOptions[1]=false;
            checkedOptions[2]=false;
            checkedOptions[3]=false;
            checkedOptions[4]=false;
            checkedOptions[5]=false;
            checkedOptions[6]=false;
            // The final alias lets the listener classes write into the same array.
            final boolean[] checked=checkedOptions;
            final Map<Integer,String> map=new HashMap<>();
            final Feedback feedback=new Feedback();
            for(int i=0;i<7;i++)
            {
                // The view variable is reused to inflate each checkbox row. The dialog already
                // holds the outer view through builder.setView.
                view=getLayoutInflater().inflate(R.layout.mock_test_check_box_layout, null);
                CheckBox checkBox=(CheckBox)view.findViewById(R.id.checkbox);
                TextView textView=(TextView)view.findViewById(R.id.textCheckBox);
                LinearLayout checkbox_ll=(LinearLayout) view.findViewById(R.id.checkbox_ll);
                if(i==0)
                {
                    textView.setText(getString(R.string.spelling_mistake));
                }else if(i==1){
                    textView.setText(getString(R.string.graph_not_visible));

                }else if(i==2){
                    textView.setText(getString(R.string.incomplete_question));
                }
                else if(i==3)
                {
                    textView.setText(getString(R.string.direction_not_available));
                }
                else if(i==4)
                {
                    textView.setText(getString(R.string.incorrect_answer));
                }
                else if(i==5)
                {
                    textView.setText(getString(R.string.no_solution));
                }
                else if(i==6)
                {
                    textView.setText(getString(R.string.other_issues));
                }
                final int c=i;
                // Index 6 is "other issues", so its box also shows or hides the free-text field.
                // Every box writes its state into checked[c].
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(c==6 && b)
                        {
                            editTextContainer.setVisibility(View.VISIBLE);
                        }
                        else if(c==6)
                        {
                            editTextContainer.setVisibility(View.GONE);
                        }
                        checked[c]=b;
                    }
                });
                // Tapping anywhere on the row toggles the box. setChecked also fires the listener
                // above, so the row's own write to checked[c] repeats the same value.
                checkbox_ll.setOnClickListener(new
                                                OnClickListener() {
                                                    @Override
                                                    public void onClick(View
                                                                                view) {
                                                        if(c==6)
                                                        {
                                                            if(checkBox.isChecked())
                                                            {
                                                                editTextContainer.setVisibility(View.GONE);
                                                                checkBox.setChecked(false);
                                                            }
                                                            else
                                                            {
                                                                editTextContainer.setVisibility(View.VISIBLE);
                                                                checkBox.setChecked(true);
                                                            }
                                                        }
                                                        else
                                                        {
                                                            if(checkBox.isChecked())
                                                            {
                                                                checkBox.setChecked(false);
                                                            }
                                                            else
                                                            {
                                                                checkBox.setChecked(true);
                                                            }
                                                        }
                                                        checked[c]=checkBox.isChecked();
                                                    }
                                                });
                checkbox_container.addView(view);
            }
            builder.setCancelable(true);
            final AlertDialog  tagsListDialog = builder.create();
            tagsListDialog.setCanceledOnTouchOutside(false);
            tagsListDialog.show();
            cancel_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(tagsListDialog != null && tagsListDialog.isShowing())
                    {
                        tagsListDialog.dismiss();
                    }
                }
            });
            submitText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Boolean selectedReason=false;
                    // The map is cleared first, so pressing submit again after a toast does not
                    // keep stale reasons.
                    map.clear();
                    if(checked[0])
                    {
                        selectedReason=true;
                        map.put((1),"Spelling Mistake");
                    }
                    if(checked[1])
                    {
                        selectedReason=true;
                        map.put((2),"Graph/Image Not Visible");
                    }
                    if(checked[2])
                    {
                        selectedReason=true;
                        map.put((3),"Incomplete Question/Error in Question");
                    }
                    if(checked[3])
                    {
                        selectedReason=true;
                        map.put((4),"Direction Not Available");
                    }
                    if(checked[4])
                    {
                        selectedReason=true;
                        map.put((5),"Incorrect Answer/Solution");
                    }
                    if(checked[5])
                    {
                        selectedReason=true;
                        map.put((6),"No Solution");
                    }
                    if(checked[6])
                    {
                        selectedReason=true;
                        // Key 7 carries the user's text, which may be empty if the field was left
                        // blank.
                        map.put((7),editText.getText().toString());
                    }
                    if(selectedReason){
                        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        {
                            feedback.setFeedbackMap(map);
                            feedback.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                            feedback.setqId(practiceQuestionsInfo.getQ_id());
                            // The request runs on a plain thread so the network call stays off the
                            // UI thread. The dialog closes right away without waiting for the
                            // result.
                            new Thread(() -> new com.ixsano.api.SendToNewApi(IxsaNoApp.getCustomAppContext()).reportQuestion(feedback)).start();
                            tagsListDialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getString(R.string.report_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        catch (Exception ex)
        {

        }
    }

    /**
     *
     * To Handle Favourite Click for a Question
     */
    private void favClickHandle() {
        try {
            // Only a signed-in user, with a customer id above 0, can toggle favourites. Otherwise
            // a login prompt is shown. The icon and in-memory flag flip at once, and FavMarkTask
            // saves the change in the background.
            if (PracticeTabCommon.getCustomerId() > 0)
            {
                if (practiceQuestionsInfo.getIsFavourite() == 1)
                {
                    new FavMarkTask(FAV_FLAG_UPDATE, false).execute();
                    imgFavourite.setImageResource(R.drawable.my_questions);
                    practiceQuestionsInfo.setIsFavourite(0);
                    Toast.makeText(context, getString(R.string.removed_from_my_questions), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    new FavMarkTask(FAV_FLAG_UPDATE, true).execute();
                    imgFavourite.setImageResource(R.drawable.my_question_selected);
                    practiceQuestionsInfo.setIsFavourite(1);
                    Toast.makeText(context, getString(R.string.added_to_my_questions), Toast.LENGTH_SHORT).show();
                    // Type 1 for the pivots means relative to the view itself, so the icon grows
                    // to 1.5 times its size around its centre over 400 ms.
                    ScaleAnimation animZoomOut = new ScaleAnimation(1f,  1.5f,1f, 1.5f,1 ,.5f ,1,0.5f);
                    animZoomOut.setDuration(400);
                    imgFavourite.startAnimation(animZoomOut);
                }
            }
            else
            {
                UICommon.showSnackBarForLogin(context, imgFavourite);
            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * To share the question along with its options
     */
    private void showShareWindow() {
        // Shares the question and its options as plain text through the system chooser. Any
        // failure, such as a null option text, shows the sharing-error toast.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "GK Question shared");
            if (practiceQuestionsInfo != null) {
                // replaceFirst removes only the first tag, then Html.fromHtml renders the rest to
                // text. "<p>What is 2+2?</p>" becomes "What is 2+2?".
                String shareText = "Can you answer this?\n" + Html.fromHtml(practiceQuestionsInfo.getQ_text().replaceFirst("\\<.*?\\>", "")) + "\n";
                shareText = shareText + "(A) " + Html.fromHtml(practiceQuestionsInfo.getQ_option_1().replaceFirst("\\<.*?\\>", "")) + "\n";
                shareText = shareText + "(B) " + Html.fromHtml(practiceQuestionsInfo.getQ_option_2().replaceFirst("\\<.*?\\>", "")) + "\n";
                shareText = shareText + "(C) " + Html.fromHtml(practiceQuestionsInfo.getQ_option_3().replaceFirst("\\<.*?\\>", "")) + "\n";
                shareText = shareText + "(D) " + Html.fromHtml(practiceQuestionsInfo.getQ_option_4().replaceFirst("\\<.*?\\>", "")) + "\n";
                // Option E is included based on the stored option count. The on-screen rule checks
                // whether the fifth option has text instead.
                if (practiceQuestionsInfo.getQ_no_option() == 5) {
                    shareText = shareText + "(E) " + Html.fromHtml(practiceQuestionsInfo.getQ_option_5().replaceFirst("\\<.*?\\>", "")) + "\n";
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + getString(R.string.practice_tab_share_card_string));
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.please_check_ot_hindiapp_android)));
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception ex) {
            Toast.makeText(context, getString(R.string.error_while_sharing), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * To Show See Answer View Explanation etc
     */
    private void seeAnswerRequest() {
        // Reveals the answer. It paints the correct option green, blocks further grading, fills
        // and shows the explanation when there is one, and replaces the "see answer" control with
        // its grey version. It is used both when answering and when replaying a stored attempt.
        try {
            setCorrectOption(practiceQuestionsInfo.getQ_correct_option());
            isQuestionAttempted = true;
            // A blank explanation keeps its container in its current visibility.
            if (practiceQuestionsInfo.getQ_explanation() != null && !practiceQuestionsInfo.getQ_explanation().trim().isEmpty() && !practiceQuestionsInfo.getQ_explanation().trim().equalsIgnoreCase("")) {
                txtExplanation.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceQuestionsInfo.getQ_explanation()), 7), CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                rlExplanation.setVisibility(View.VISIBLE);
                IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                ixsaNoPlus.isUserPlus();
            }
            txtSeeAnswer.setVisibility(View.GONE);
            txtSeeAnswerGrey.setVisibility(View.VISIBLE);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Switches the current language between the app language and its alternate
     */
    public void changeLanguage() {

        // Flips currentLang between the app's language and English; in an English app it flips
        // between English and Hindi. QuestionLoadTask calls it to restore the previous language
        // when the requested one has no data. If the app language is none of the three,
        // currentLang is unchanged.
        if (LanguageManager.isEnglishLanguage(context))
        {
             currentLang=currentLang== EnglishLangConstants.LANG_ID?HindiLangConstants.LANG_ID:EnglishLangConstants.LANG_ID;
        }
        else if (LanguageManager.isHindiLanguage(context))
        {
            currentLang=currentLang==HindiLangConstants.LANG_ID? EnglishLangConstants.LANG_ID:HindiLangConstants.LANG_ID;
        }
        else if (LanguageManager.isMarathiLanguage(context))
        {
            currentLang=currentLang==MarathiLangConstants.LANG_ID? EnglishLangConstants.LANG_ID: MarathiLangConstants.LANG_ID;
        }


    }
    /**
     * Applies the same flip as changeLanguage, then reloads the question in the new language. For
     * a Hindi app showing Hindi, the reload asks for English. If that lookup fails, the task flips
     * back to Hindi and shows the "not available" toast.
     */
    public void onLangChange() {
        if (LanguageManager.isEnglishLanguage(context))
        {
            currentLang=currentLang== EnglishLangConstants.LANG_ID?HindiLangConstants.LANG_ID:EnglishLangConstants.LANG_ID;
        }
        else if (LanguageManager.isHindiLanguage(context))
        {
            currentLang=currentLang==HindiLangConstants.LANG_ID? EnglishLangConstants.LANG_ID:HindiLangConstants.LANG_ID;
        }
        else if (LanguageManager.isMarathiLanguage(context))
        {
            currentLang=currentLang==MarathiLangConstants.LANG_ID? EnglishLangConstants.LANG_ID: MarathiLangConstants.LANG_ID;
        }
        new QuestionLoadTask(currentLang).execute();
        try {
            AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page", "Change Question Language", "Intent");
        } catch (Exception e) {

        }
    }

    /**
     * Handles the language-change menu item, which onCreateView enabled with setHasOptionsMenu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.lang_change:
                onLangChange();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads the question in the current language, from favourites or from the packet
     */
    public class QuestionLoadTask extends AsyncTask {
        /**
         * Sets the fragment's currentLang as soon as the task is created, before it runs.
         */
        public QuestionLoadTask(int languageId) {
            currentLang = languageId;

        }
        @Override
        public Object doInBackground(Object[] objects) {
            // Old favourite already shown, meaning a language switch: the question is reloaded in
            // the new language. If none exists, the language is reverted and the failure flag is
            // set.
            if(isFavouriteOld && practiceQuestionsInfo!=null) {
                PracticeOldFavQueEntity practiceOldFavQueEntity = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getOldFavQueDetail(qIdArrayList.get(position), currentLang);
                if(practiceOldFavQueEntity!=null)
                {
                    practiceQuestionsInfo = new PracticeQuestionsInfo(practiceOldFavQueEntity.getQ_id(), practiceOldFavQueEntity.getLang_id(), practiceOldFavQueEntity.getBase_q_id(),
                            practiceOldFavQueEntity.getQ_text(), practiceOldFavQueEntity.getQ_option_1(), practiceOldFavQueEntity.getQ_option_2(),
                            practiceOldFavQueEntity.getQ_option_3(), practiceOldFavQueEntity.getQ_option_4(), practiceOldFavQueEntity.getQ_option_5(),
                            practiceOldFavQueEntity.getQ_no_option(), practiceOldFavQueEntity.getQ_correct_option(), practiceOldFavQueEntity.getQ_explanation());
                    isBilingualAvailable = true;
                }
                else{
                    isBilingualAvailable = false;
                    changeLanguage();
                }

            }
            else if(isFavouriteOld && practiceQuestionsInfo==null)
            {
                PracticeOldFavQueEntity practiceOldFavQueEntity = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getOldFavQueDetail(qIdArrayList.get(position), currentLang);
                if(practiceOldFavQueEntity!=null)
                {
                    practiceQuestionsInfo = new PracticeQuestionsInfo(practiceOldFavQueEntity.getQ_id(), practiceOldFavQueEntity.getLang_id(), practiceOldFavQueEntity.getBase_q_id(),
                            practiceOldFavQueEntity.getQ_text(), practiceOldFavQueEntity.getQ_option_1(), practiceOldFavQueEntity.getQ_option_2(),
                            practiceOldFavQueEntity.getQ_option_3(), practiceOldFavQueEntity.getQ_option_4(), practiceOldFavQueEntity.getQ_option_5(),
                            practiceOldFavQueEntity.getQ_no_option(), practiceOldFavQueEntity.getQ_correct_option(), practiceOldFavQueEntity.getQ_explanation());
                }
            }
            else
            {
                // A local variable with the field's name holds the fresh result. The field is
                // replaced only when the result is non-null, so a failed switch leaves the
                // old-language question in place.
                if (isFavourite) {
                    if (sectionId > 0) {
                        //Calls Section Wise
                        if(practiceQuestionsInfo != null) {
                            PracticeQuestionsInfo practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getFavQuestionByIdSection(qIdArrayList.get(position), PracticeTabCommon.getCustomerId(),currentLang, sectionId);
                            if(practiceQuestionsInfo!=null) {
                                QuestionDetailFragment.this.practiceQuestionsInfo = practiceQuestionsInfo;
                                isBilingualAvailable = true;
                            }
                            else {
                                isBilingualAvailable = false;

                                changeLanguage();
                            }
                        }
                        else
                        {
                            // First load in section mode takes the result as is, even when it is
                            // null.
                            QuestionDetailFragment.this.practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getFavQuestionByIdSection(qIdArrayList.get(position), PracticeTabCommon.getCustomerId(),currentLang, sectionId);
                        }
                    } else {
                        if(practiceQuestionsInfo!=null) {
                            //To Call By Id Only For All Section
                            PracticeQuestionsInfo practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getFavQuestionById(qIdArrayList.get(position), PracticeTabCommon.getCustomerId(), currentLang);
                            if(practiceQuestionsInfo!=null) {
                                QuestionDetailFragment.this.practiceQuestionsInfo = practiceQuestionsInfo;
                                isBilingualAvailable = true;
                            }
                            else {
                                isBilingualAvailable = false;

                                changeLanguage();
                            }
                        }
                        else
                        {
                            QuestionDetailFragment.this.practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().getFavQuestionById(qIdArrayList.get(position), PracticeTabCommon.getCustomerId(), currentLang);
                        }
                    }
                } else {
                    if(practiceQuestionsInfo!=null) {
                        // Packet questions are looked up by packet id, base question id, language
                        // and customer, so packetId must be set before the load.
                        PracticeQuestionsInfo practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionsListDao().getQuestionInfoByBaseQIdAndLangId(packetId, qIdArrayList.get(position), currentLang, PracticeTabCommon.getCustomerId());
                        if(practiceQuestionsInfo!=null) {
                            QuestionDetailFragment.this.practiceQuestionsInfo = practiceQuestionsInfo;
                            isBilingualAvailable = true;
                        }
                        else {
                            isBilingualAvailable = false;

                            changeLanguage();
                        }
                    }
                    else
                    {
                        try
                        {
                            QuestionDetailFragment.this.practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionsListDao().getQuestionInfoByBaseQIdAndLangId(packetId, qIdArrayList.get(position), currentLang, PracticeTabCommon.getCustomerId());
                        }
                        catch (Exception ex)
                        {
                            try
                            {
                                // If the lookup for this position throws, for example because the
                                // index is out of range, the first question of the list is loaded
                                // instead. If that also fails, practiceQuestionsInfo stays null.
                                QuestionDetailFragment.this.practiceQuestionsInfo = PracticeRoomDatabase.getDataBase(context).practiceQuestionsListDao().getQuestionInfoByBaseQIdAndLangId(packetId, qIdArrayList.get(0), currentLang, PracticeTabCommon.getCustomerId());

                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            try
            {
                if(!isBilingualAvailable)
                {
                    if(isResumed())
                    {
                        Toast.makeText(context,context.getString(R.string.not_available),Toast.LENGTH_SHORT).show();
                    }
                }
                else if(isAdded())
                {
                    setDataIntoView(practiceQuestionsInfo);

                }
            }
            catch (Exception ex)
            {

            }
        }
    }

    /**
     * Fetches one missing image into filePath and then refreshes the view whose parseData field
     * code is viewIndex.
     */
    public class ImageDownloadTask extends AsyncTask
    {

        public int viewIndex;
        public String imageUrl;
        public String filePath;

        public ImageDownloadTask(int i, String url, String path)
        {
            viewIndex = i;
            imageUrl=url;
            filePath=path;
        }
        @Override
        public Object doInBackground(Object[] params)
        {
            try
            {
                SyncImageDownload syncImageDownload=new SyncImageDownload(context);
                // Download failures are swallowed, and onPostExecute still re-renders the field.
                syncImageDownload.RunTimeImageDownload(filePath, imageUrl);
            }
            catch (Exception ex)
            {

            }
            return null;
        }

        @Override
        public void onPostExecute(Object o)
        {
            super.onPostExecute(o);

            setDownloadedImage(viewIndex);
        }
    }



    /**
     * Read by the non-favourite query in QuestionLoadTask. It must be set before onCreateView.
     */
    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    /**
     * To mark a question as favourite or store whether it was answered correctly
     */
    public class FavMarkTask extends AsyncTask {
        public boolean flag;
        public int type;

        /**
         * Type FAV_FLAG_UPDATE writes the favourite flag, and any other type writes read/correct
         * status. flag selects 1 or 0.
         */
        public FavMarkTask(int type, boolean flag) {
            this.flag = flag;
            this.type = type;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                int languageMediumType = LanguageManager.getLanguageMediumType(context);
                if (type == FAV_FLAG_UPDATE) {
                    if (flag) {
                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().updateFavStatusForUser(practiceQuestionsInfo.getBase_q_id(),languageMediumType,PracticeTabCommon.getCustomerId(), 1, DateTimeHelper.getCurrentDateTime());
                        practiceQuestionsInfo.setIsFavourite(1);
                    } else {
                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().updateFavStatusForUser(practiceQuestionsInfo.getBase_q_id(),languageMediumType, PracticeTabCommon.getCustomerId(),0, DateTimeHelper.getCurrentDateTime());

                        practiceQuestionsInfo.setIsFavourite(0);
                    }
                } else {
                    if (flag) {
                      PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().updateMarkStatusForUser(practiceQuestionsInfo.getBase_q_id(),languageMediumType, PracticeTabCommon.getCustomerId(), 1, DateTimeHelper.getCurrentDateTime());

                        practiceQuestionsInfo.setIsCorrect(1);
                    } else {
                        PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao().updateMarkStatusForUser(practiceQuestionsInfo.getBase_q_id(),languageMediumType, PracticeTabCommon.getCustomerId(), 0, DateTimeHelper.getCurrentDateTime());
                        practiceQuestionsInfo.setIsCorrect(0);
                    }
                    // Every read/correct write also marks the question as read in memory.
                    practiceQuestionsInfo.setIsRead(1);
                }
            } catch (Exception exception) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (type == READ_FLAG_UPDATE) {
                if (flag) {
                    ((QuestionDetailActivity) context).setMarkerForTab(position, true);
                } else {
                    ((QuestionDetailActivity) context).setMarkerForTab(position, false);
                }
            }
        }
    }

    /**
     * Holds the host's list, not a copy, so ids added in setMarkOnTab are seen by every page that
     * shares it.
     */
    public void setAttemptedQIdArrayList(ArrayList<Integer> attemptedQIdArrayList) {
        this.attemptedQIdArrayList = attemptedQIdArrayList;
    }

    /**
     * Must be set before any lifecycle method that calls qIdArrayList.get(position).
     */
    public void setQIdArrayList(List<Integer> qIdArrayList) {
        this.qIdArrayList = qIdArrayList;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * The host's map object itself. Entries written here by "see answer" and grading are visible
     * to the other pages.
     */
    public void setQIdWithAttemptMap(Map<Integer, Integer> qIdAttemptedOptionMap) {
        this.qIdAttemptedOptionMap = qIdAttemptedOptionMap;
    }

    /**
     * Shared with the host. If it is left null, setUserVisibleHint creates a map of its own.
     */
    public void setProgressTimeTrackerMap(LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTrackerMap) {
        this.progressTimeTracker=progressTimeTrackerMap;
    }

    /**
     * Switches loading to the old favourites source and hides the favourite icon. It must be set
     * before the first load.
     */
    public void setIsFavouriteOld(boolean isFavourite) {
        this.isFavouriteOld = isFavourite;
    }
}
