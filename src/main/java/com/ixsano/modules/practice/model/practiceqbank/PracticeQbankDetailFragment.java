/*
 * Shows one practice question in a pager-style host: its direction text, up to five options, an
 * explanation, and controls to mark favourite, share and report. The host builds it with
 * newInstance and must call the setters (question id list, attempt list and map, time tracker, tag
 * id) before the view is created. onCreateView then starts a BackgroundWorker thread that loads
 * the question model and posts to a private EventBus, and onEventMainThread renders it through
 * setDataInViews. Embedded images are rewritten by parseData and addHeightWidth to point at local
 * files, and missing files are fetched by more workers, each of which triggers a re-render of one
 * view through setDownloadedImage. Option taps colour the options, record the attempt in the host
 * activity and shared singleton maps, and reveal the explanation; visibility changes update the
 * per-question time tracker.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.mocktestplayer.MockTestPlayerUtils;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabSingleTonModel;
import com.ixsano.modules.questionbank.newqbrun.TransferQuestionId;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.utils.ZoomLayout;

import de.greenrobot.event.EventBus;

import io.github.kexanie.library.MathView;
import io.github.kexanie.library.MathViewWithTouchEvent;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import access.AccessCheck;

/**
 * Implements click and touch handling itself, and TransferQuestionId so the host can push the id
 * of the question now in focus. All fields below are written on the main thread, except
 * practiceTabQueListModel, which the load worker assigns.
 */
public class PracticeQbankDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,TransferQuestionId {
    private View view;
    private ImageView imgFavourite;
    private Context mContext;
    /**
     * Index into qIdArrayList; every lookup of the current question id is
     * qIdArrayList.get(position), so the list must be set before any of them runs.
     */
    private int position;
    /**
     * Shared with the host rather than copied by this class, so additions made elsewhere are
     * visible here.
     */
    private ArrayList<Integer> qIdArrayList;
    /**
     * Ids already answered; setMarkOnTab appends to it and option taps are ignored for any id it
     * holds.
     */
    private ArrayList<Integer> attemptedQIdArrayList;
    /**
     * Question content loaded on the worker thread; null until the QUESTION_LAOD event arrives,
     * and most handlers swallow the resulting exceptions before then.
     */
    private QBQuestionOptionsInfo practiceTabQueListModel;
    /**
     * Set once an option is tapped or the answer is revealed, locking out further option taps for
     * this fragment instance.
     */
    private boolean isQuestionAttempted;
    public MathView directionTextView;
    public MathView questionView;
    private TextView textViewQuestionLevel;
    private TextView textViewTimeSpent;
    private TextView textViewPercentCorrect;
    private MathView txtExplanation;
    private TextView textView;

    private String direction;
    private String direcText;
    private String subDirecText;
    /**
     * Rotation applied to the popup image on the next rotate tap; it drops by 90 after each tap,
     * giving -90, -180, -270 and so on.
     */
    private  int rotationAngle= -90;
    private int originalHeight;
    public MathViewWithTouchEvent optionView1;
    public MathViewWithTouchEvent optionView2;
    public MathViewWithTouchEvent optionView3;
    public MathViewWithTouchEvent optionView4;
    public MathViewWithTouchEvent optionView5;

    private RelativeLayout rlOption1;
    private RelativeLayout rlOption2;
    private RelativeLayout rlOption3;
    private RelativeLayout rlOption4;
    private RelativeLayout rlOption5;

    private RelativeLayout rlOption1Marker;
    private RelativeLayout rlOption2Marker;
    private RelativeLayout rlOption3Marker;
    private RelativeLayout rlOption4Marker;
    private RelativeLayout rlOption5Marker;
    private RelativeLayout rlNewOptionLayout;
    private RelativeLayout rlOptionMarkerNew;
    private RelativeLayout rlOptionMarkerOld;
    private RelativeLayout rlOldOptionSelected;

    public LinearLayout llDirectionLayout;
    private TextView directionBottomLessMoreText;
    private Html.ImageGetter imgGetter;
    /**
     * Question id to attempt value: -1 means the answer was revealed through the see-answer
     * button; otherwise setMarkOnTab stores the correct option number. setDataInViews reads it to
     * restore state when the view is rebuilt.
     */
    private Map<Integer, Integer> qIdAttemptedOptionMap;
    private int correctOption;
    private int attemptedOption;
    private TextView txtOptionMarkA;
    private TextView txtOptionMarkB;
    private TextView txtOptionMarkC;
    private TextView txtOptionMarkD;
    private TextView txtOptionMarkE;
    private TextView txtOptionMarkNew;
    private TextView txtOptionMarkOld;
    private ZoomLayout zoomlayout;

    private LinearLayout llReportQuestion;

    private LinearLayout llShare;

    public LinearLayout llExplanationLayout;
    private LinearLayout rlExplanation;
    private TextView expHeadingText;

    private TextView directionHeadingText;
    private boolean isViewMoreDirec;
    /**
     * True while the direction view shows only the first 150 characters (subDirecText) instead of
     * the full direcText.
     */
    private boolean isShowingLess = false;
    private LinearLayout llWallLayout;
    private TextView tvShowExplanations;


    private LinearLayout llPlusTouchPoint;
    private TextView tvLearnMore;

    private TextView txtSeeAnswer;
    private TextView txtSeeAnswerGrey;
    /**
     * Action codes shared by BackgroundWorker and EventBusContext so onEventMainThread can tell
     * which job finished.
     */
    private static final int QUESTION_LAOD = 1;
    private static final int IMAGE_DOWNLOAD = 2;
    private static final int FEEDBACK_SUBMIT_REQUEST = 3;
    /**
     * View code that parseData passes on to image downloads: 0 direction, 1 question, 2 to 6
     * options one to five, 7 explanation. setDownloadedImage switches on the same codes.
     */
    private int image_req;
    /**
     * Guards against opening a second image popup while one is showing; cleared on dismiss, back
     * key and onResume.
     */
    public boolean isImageTagFound=false;

    /**
     * Per-question timing keyed by question id; LinkedHashMap keeps the order in which questions
     * were first tracked.
     */
    public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
    private int tagId;
    /**
     * Static, so the value is shared by every instance of this fragment; setUserVisibleHint writes
     * the id of the last newly tracked question into it.
     */
    static public int START_QUESTION_ID=-1;
    private PracticeQBankDetailActivity practiceQBankDetailActivity;
    public long timeSpentOnQuestion;

    /**
     * Only the position goes into the arguments bundle; lists, maps and tag id travel through
     * setters and are not restored by the bundle.
     */
    public static PracticeQbankDetailFragment newInstance(int position)
    {
        PracticeQbankDetailFragment f = new PracticeQbankDetailFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reads the bundle written by newInstance, so a fragment created any other way fails here
        // with a null arguments object.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Binds every view first, because the listeners and the renderer reached from the worker's
        // event assume these fields are non-null.
        view = inflater.inflate(R.layout.fragment_practice_question_player, container, false);
        llDirectionLayout = (LinearLayout) view.findViewById(R.id.ll_direction_container);
        directionTextView = (MathView)view.findViewById(R.id.directionTextId);
        directionHeadingText=(TextView) view.findViewById(R.id.direction_heading_text);
        directionBottomLessMoreText = (TextView) view.findViewById(R.id.text_direc_limit);
        txtExplanation=(MathView)view.findViewById(R.id.expTextId);
        rlExplanation = (LinearLayout)view.findViewById(R.id.ll_exp_container);
        expHeadingText=(TextView) view.findViewById(R.id.exp_heading_text);
        questionView = (MathView)view.findViewById(R.id.question);
        optionView1 = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_first);
        optionView2 = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_second);
        optionView3 = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_third);
        optionView4 = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_fourth);
        optionView5 = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_fifth);

        rlOption1 = (RelativeLayout) view.findViewById(R.id.option_rl_first);
        rlOption2 = (RelativeLayout) view.findViewById(R.id.option_rl_second);
        rlOption3 = (RelativeLayout) view.findViewById(R.id.option_rl_third);
        rlOption4 = (RelativeLayout) view.findViewById(R.id.option_rl_fourth);
        rlOption5 = (RelativeLayout) view.findViewById(R.id.option_rl_fifth);

        rlOption1Marker = (RelativeLayout) view.findViewById(R.id.option_sign_bg_rl_first);
        rlOption2Marker = (RelativeLayout) view.findViewById(R.id.option_sign_bg_rl_second);
        rlOption3Marker = (RelativeLayout) view.findViewById(R.id.option_sign_bg_rl_third);
        rlOption4Marker = (RelativeLayout) view.findViewById(R.id.option_sign_bg_rl_fourth);
        rlOption5Marker = (RelativeLayout) view.findViewById(R.id.option_sign_bg_rl_fifth);

        txtOptionMarkA = (TextView) view.findViewById(R.id.optionTxtMarkA);
        txtOptionMarkB = (TextView) view.findViewById(R.id.optionTxtMarkB);
        txtOptionMarkC = (TextView) view.findViewById(R.id.optionTxtMarkC);
        txtOptionMarkD = (TextView) view.findViewById(R.id.optionTxtMarkD);
        txtOptionMarkE = (TextView) view.findViewById(R.id.optionTxtMarkE);
        llWallLayout=(LinearLayout) view.findViewById(R.id.ll_wall_layout);
        tvShowExplanations=(TextView) view.findViewById(R.id.tv_show_explanations);


        rlOption1.setOnClickListener(this);
        rlOption2.setOnClickListener(this);
        rlOption3.setOnClickListener(this);
        rlOption4.setOnClickListener(this);
        rlOption5.setOnClickListener(this);

        directionTextView.setOnTouchListener(this);
        questionView.setOnTouchListener(this);
        txtExplanation.setOnTouchListener(this);

        directionBottomLessMoreText.setOnClickListener(this);
        txtSeeAnswer=(TextView) view.findViewById(R.id.txt_see_answer);
        txtSeeAnswerGrey=(TextView) view.findViewById(R.id.txt_see_answer_grey);
        imgFavourite=(ImageView)view.findViewById(R.id.img_favourite);
        llShare=(LinearLayout)view.findViewById(R.id.ll_share);
        llReportQuestion = (LinearLayout) view.findViewById(R.id.ll_report);

        llPlusTouchPoint= (LinearLayout) view.findViewById(R.id.ll_plus_touchpoint);
        tvLearnMore = (TextView) view.findViewById(R.id.tv_learn_more);

        llReportQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    showReportQuestionDialog();
            }
        });
        txtSeeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    seeAnswerRequest();
                    // Recorded after the reveal so setDataInViews can replay seeAnswerRequest for
                    // this id later; any exception, such as a null map, is swallowed.
                    qIdAttemptedOptionMap.put(qIdArrayList.get(position), -1);

                    AnalyticsManager.sendAnalyticsEvent(mContext,"Question Bank Run Page", AnalyticsConstants.SEE_ANSWER,PracticeQBankDetailActivity.tagName);
                } catch (Exception e) {

                }
            }
        });
        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                favClickHandle();
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareWindow();
                try {
                    AnalyticsManager.sendAnalyticsEvent(mContext, "Question Bank Run Page", AnalyticsConstants.Share_Question, PracticeQBankDetailActivity.tagName);

                } catch (Exception e) {

                }

            }
        });

        // A private EventBus instance rather than a shared default one, so only this fragment's
        // own workers reach its handler. Registration must precede starting the worker, or the
        // load event could be posted with no subscriber and lost.
        eventBus = new EventBus();
        eventBus.register(this);
        BackgroundWorker backgroundWorker = new BackgroundWorker(QUESTION_LAOD);
        backgroundWorker.start();
        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Kept for later casts to PracticeQBankDetailActivity; those casts assume the fragment is
        // attached to that activity.
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility drives two things: the wall check for non-Plus users and the start or stop of
        // time tracking for this question.
        if (isVisibleToUser) {
            // fragment is visible
            try{
                if(!new IxsaNoPlus().isUserPlus()){
                    if(practiceTabQueListModel!=null)
                    {
                        // The wall is shown only when the loaded question has
                        // showWallForDayDifference set, the remote master key is 1 or 3, the
                        // activity is in favourite-load mode and its tagId is -10. The same test
                        // appears in transferQuestionId and onEventMainThread to cover the model
                        // loading before or after visibility.
                        if(practiceTabQueListModel.showWallForDayDifference&&(new RemoteConfigCommon().getMasterKeyForCaWall()==1||new RemoteConfigCommon().getMasterKeyForCaWall()==3)&&((PracticeQBankDetailActivity)getActivity()).isFavouriteLoad&&((PracticeQBankDetailActivity)getActivity()).tagId==(-10)) {
                            ((PracticeQBankDetailActivity) getActivity()).showWall(false);
                        }

                    }
                }
            } catch (Exception e) {

            }
            try {
                if (mContext != null) {

                    ((PracticeQBankDetailActivity) mContext).setVisitedId(qIdArrayList.get(position));
                    // First visit with no tracker: a new map is created and seeded only with
                    // START_QUESTION_ID, when set; the current question is not added on this pass.
                    if (progressTimeTracker == null) {
                        progressTimeTracker = new LinkedHashMap<>();
                        if (START_QUESTION_ID != -1) {
                            progressTimeTracker.put(START_QUESTION_ID, new QuestionTimeTracker(START_QUESTION_ID, START_QUESTION_ID, System.currentTimeMillis(), 0));
                        }
                    } else {
                        if (mContext != null) {

                            ((PracticeQBankDetailActivity) mContext).setVisitedId(qIdArrayList.get(position));

                            // An existing entry has its stored value replaced by now minus that
                            // value; for example a stored 1000 with the clock at 5000 becomes
                            // 4000.
                            if (progressTimeTracker != null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                                progressTimeTracker.get(qIdArrayList.get(position)).setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get(qIdArrayList.get(position)).getTimeSpent());
                            } else {
                                // A new entry starts at the current clock value, and the static
                                // START_QUESTION_ID moves to this question, which changes what the
                                // next fragment to build a tracker will seed.
                                progressTimeTracker.put(qIdArrayList.get(position), new QuestionTimeTracker(qIdArrayList.get(position), qIdArrayList.get(position), System.currentTimeMillis(), 0));
                                this.START_QUESTION_ID = qIdArrayList.get(position);
                            }
                        }

                    }
                }
            } catch (Exception e) {

            }
        }
        else{
            // fragment is no longer visible
            try{
                if(mContext != null){
                    // On becoming hidden, the same now-minus-stored update is applied as in the
                    // visible branch, but no new entry is created.
                    if (progressTimeTracker != null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                        progressTimeTracker.get(qIdArrayList.get(position)).setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get(qIdArrayList.get(position)).getTimeSpent());
                    }
                }
            }catch (Exception e) {

            }
        }
    }

    /**
     * The setters below feed state the worker and handlers read; call them before the fragment's
     * view is created, since onCreateView starts the load immediately.
     */
    public void setPosition(int position)
    {
        this.position=position;
    }

    public void setQIdArrayList(ArrayList<Integer> QIdArrayList)
    {
        this.qIdArrayList=QIdArrayList;
    }

    public void setAttemptedQIdArrayList(ArrayList<Integer> attemptedQIdArrayList) {
        this.attemptedQIdArrayList = attemptedQIdArrayList;
    }

    public void setQIdWithAttemptMap(Map<Integer, Integer> qIdAttemptedOptionMap)
    {
        this.qIdAttemptedOptionMap = qIdAttemptedOptionMap;
    }

    /**
     * Replaces any tracker created in setUserVisibleHint, so whichever happens last wins.
     */
    public void setProgressTimeTrackerMap(LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker) {
        this.progressTimeTracker = progressTimeTracker;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * The marked option is stored only if the tracker already has an entry for this question; the
     * analytics event is sent either way.
     */
    public void setOptionInTracker(int option){
        try {
            if (progressTimeTracker != null && progressTimeTracker.containsKey(qIdArrayList.get(position))) {
                progressTimeTracker.get(qIdArrayList.get(position)).setMarkedOption(option);
            }
            AnalyticsManager.sendAnalyticsEvent(mContext,"Question Bank Question List Page",AnalyticsConstants.QuestionAttemptIntent, PracticeQBankDetailActivity.tagName);
        }
        catch (Exception e){

        }
    }

    private EventBus eventBus;
    private final Set<String> pendingDownloads = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Static, so one value is shared across all instances; onStop resets it to -1.
     */
    static private int newQuestionId = -1;

    @Override
    public void transferQuestionId(int newQuestionId) {
        this.newQuestionId = newQuestionId;
        if(!AccessCheck.isPlusUser()&&practiceTabQueListModel!=null&&practiceTabQueListModel.qId==this.newQuestionId&&practiceTabQueListModel.showWallForDayDifference&&(new RemoteConfigCommon().getMasterKeyForCaWall()==1||new RemoteConfigCommon().getMasterKeyForCaWall()==3)&&((PracticeQBankDetailActivity)getActivity()).isFavouriteLoad&&((PracticeQBankDetailActivity)getActivity()).tagId==(-10)) {
            ((PracticeQBankDetailActivity) getActivity()).showWall(false);
        }
    }



    /**
     * One thread per job; the action code picks the job and the extra constructor arguments carry
     * its inputs. Each finished job reports back through eventBus, and any exception is swallowed,
     * so a failed job posts nothing.
     */
    public class BackgroundWorker extends Thread
    {

        public int action;
        public  int type;
        public String imageUrl="";
        public String localPath="";
        public Feedback feedback;

        public BackgroundWorker (int action){
            this.action = action;
        }
        public BackgroundWorker (int action,int type,String imageUrl,String localPath){
            this.action = action;
            this.type = type;
            this.imageUrl=imageUrl;
            this.localPath=localPath;
        }
        public BackgroundWorker (int action,Feedback feedback){
            this.action = action;
            this.feedback = feedback;
        }

        @Override
        public void run(){
            super.run();
            try
            {
                // tagId -10 or -11 loads through GetQBQuestionOptionsById and any other tag
                // through GetPracticeQueOptionsById; both take the current question id.
                if (action == QUESTION_LAOD)
                {
                    int startTime = position;
                    long millis = System.currentTimeMillis();
                    if(tagId==-11||tagId==-10) {
                        practiceTabQueListModel = PracticeTabCommon.GetQBQuestionOptionsById(IxsaNoApp.getCustomAppContext(), qIdArrayList.get(position), false);
                    }
                    else
                    {
                        practiceTabQueListModel = PracticeTabCommon.GetPracticeQueOptionsById(IxsaNoApp.getCustomAppContext(), qIdArrayList.get(position), false);
                    }
                    int endTime=position;
                    long endMillis=System.currentTimeMillis();
                    // Posted before the qcId is handed to the activity; rendering happens on the
                    // main thread in onEventMainThread.
                    eventBus.post(new EventBusContext(QUESTION_LAOD));

                    // Runs on this worker thread, not the main thread; see setQcIdInActivity.
                    setQcIdInActivity(practiceTabQueListModel.qcId);
                }
                else if (action == IMAGE_DOWNLOAD)
                {
                    // Once the download call returns with the file in place, type tells
                    // setDownloadedImage which single view to re-render.
                    try {
                        new SyncImageDownload(mContext).RunTimeImageDownload(localPath, imageUrl);
                    } finally {
                        // Removing the path in finally lets a later parse request the file again
                        // even if the download threw.
                        pendingDownloads.remove(localPath);
                    }
                    // Only an existing file leads to a re-render, so a failed download leaves the
                    // view as first rendered.
                    if (new File(localPath).exists()) {
                        eventBus.post(new EventBusContext(imageUrl, type, false));
                    }
                }
                else if(action==FEEDBACK_SUBMIT_REQUEST)
                {

                    // The feedback object arrives with its issue map filled by the report dialog;
                    // language, question id and qcId are added here on the worker thread before
                    // the network call.
                    feedback.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                    //for getting qId
                    feedback.setqId(qIdArrayList.get(position));
                    feedback.setQbId(practiceTabQueListModel.qcId);

                    SendToNewApi sendToNewApi = new SendToNewApi(mContext);
                    ReportData reportData = sendToNewApi.reportQuestion(feedback);
                    // The server reply goes back through the bus so the toast is shown on the main
                    // thread.
                    eventBus.post(new EventBusContext(FEEDBACK_SUBMIT_REQUEST,reportData));
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the popup guard in case the fragment was paused while a popup was open.
        isImageTagFound = false;
    }

    /**
     * Called on the main thread by EventBus, which finds this handler by its onEventMainThread
     * name; each branch matches one worker action.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try {
            if (eventBusContext.getActionCode() == QUESTION_LAOD) {
                // Repeats the wall check from transferQuestionId for the case where the focused id
                // arrived before the model had loaded; newQuestionId -1 means no id is pending.
                if(!new IxsaNoPlus().isUserPlus()&&newQuestionId!=-1&&practiceTabQueListModel.qId==newQuestionId&&practiceTabQueListModel.showWallForDayDifference&&(new RemoteConfigCommon().getMasterKeyForCaWall()==1||new RemoteConfigCommon().getMasterKeyForCaWall()==3)&&((PracticeQBankDetailActivity)getActivity()).isFavouriteLoad&&((PracticeQBankDetailActivity)getActivity()).tagId==(-10)) {
                    ((PracticeQBankDetailActivity) getActivity()).showWall(false);
                }
                // Rendering waits for this event, because the model is null until the worker
                // finishes.
                setDataInViews();
            }
            else if (eventBusContext.getActionCode() == FEEDBACK_SUBMIT_REQUEST) {
                // A toast appears only for a non-empty server message; a null report or blank
                // message shows nothing.
                if(eventBusContext.getReportData()!=null&&eventBusContext.getReportData().getResponseMessage() !=null && !eventBusContext.getReportData().getResponseMessage().equalsIgnoreCase("") && !eventBusContext.getReportData().getResponseMessage().isEmpty())
                {
                    Toast toast = Toast.makeText(mContext,
                            eventBusContext.getReportData().getResponseMessage(),
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
            }
            else {
                // Any other action code with a non-null source is treated as an image download
                // result, and its type picks the view to re-render.
                if (eventBusContext.source != null) {
                    setDownloadedImage(eventBusContext.type);
                }
            }

        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View view){
            switch (view.getId())
            {
                case R.id.option_rl_first:
                    try
                    {
                        // Same guard in every option case: an attempt list must be set, the id
                        // must not be in it, and no answer may have been revealed in this
                        // instance. For example, with correct_ans 3 a tap on option 1 turns option
                        // 3 green and option 1 red and marks the tab as wrong.
                        if(attemptedQIdArrayList!=null&&!attemptedQIdArrayList.contains(qIdArrayList.get(position))&&!isQuestionAttempted)
                        {
                            if (practiceTabQueListModel.correct_ans == 1) {

                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setMarkOnTab(true);

                            } else {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setWrongOption(1);

                                setMarkOnTab(false);

                            }
                            // Reveals the explanation and swaps the see-answer buttons after the
                            // colours are set; the chosen option then goes into the time tracker.
                            seeAnswerRequest();
                            setOptionInTracker(1);
                        }
                        }
                    catch (Exception e)
                    {

                    }
                    break;
                case R.id.option_rl_second:
                    try {
                        if(attemptedQIdArrayList!=null&&!attemptedQIdArrayList.contains(qIdArrayList.get(position))&&!isQuestionAttempted) {

                            if (practiceTabQueListModel.correct_ans == 2)
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setMarkOnTab(true);

                            }
                            else
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setWrongOption(2);
                                setMarkOnTab(false);

                            }
                            seeAnswerRequest();
                            setOptionInTracker(2);
                        }
                        }
                    catch (Exception e)
                    {

                    }
                    break;
                case R.id.option_rl_third:
                    try
                    {
                        if(attemptedQIdArrayList!=null&&!attemptedQIdArrayList.contains(qIdArrayList.get(position))&&!isQuestionAttempted) {

                            if (practiceTabQueListModel.correct_ans == 3)
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setMarkOnTab(true);

                            }
                            else
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setWrongOption(3);
                                setMarkOnTab(false);

                            }
                            seeAnswerRequest();
                            setOptionInTracker(3);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                    break;
                case R.id.option_rl_fourth:
                    try {
                        if(attemptedQIdArrayList!=null&&!attemptedQIdArrayList.contains(qIdArrayList.get(position))&&!isQuestionAttempted) {

                            if (practiceTabQueListModel.correct_ans == 4)
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setMarkOnTab(true);

                            }
                            else
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setWrongOption(4);
                                setMarkOnTab(false);

                            }
                            seeAnswerRequest();
                            setOptionInTracker(4);
                        }
                    }

                    catch (Exception e){

                    }
                    break;
                case R.id.option_rl_fifth:
                    try {
                        if(attemptedQIdArrayList!=null&&!attemptedQIdArrayList.contains(qIdArrayList.get(position))&&!isQuestionAttempted)
                        {
                            if (practiceTabQueListModel.correct_ans == 5)
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setMarkOnTab(true);

                            }
                            else
                            {
                                setCorrectOption(practiceTabQueListModel.correct_ans);
                                setWrongOption(5);
                                setMarkOnTab(false);
                            }
                            seeAnswerRequest();
                            setOptionInTracker(5);
                        }
                    }
                        catch (Exception e)
                         {
                    }
                    break;

                case R.id.text_direc_limit:
                    try
                    {
                        // Toggles between the full direcText and the 150-character subDirecText,
                        // with the label offering the opposite state; only the resource lookup
                        // exception is caught here.
                        if (isShowingLess)
                        {
                            directionTextView.setText(direcText,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                            directionBottomLessMoreText.setText(mContext.getString(R.string.view_less_instructions));
                            isShowingLess = false;
                        } else
                        {
                            directionTextView.setText(subDirecText,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                            directionBottomLessMoreText.setText(mContext.getString(R.string.view_full_instruction));
                            isShowingLess = true;
                        }
                    } catch (Resources.NotFoundException e) {
                    }
                    break;

            }

    }

    public void setCorrectOption(int correctOptionParam){
        // Values outside 1 to 5 match no case and leave every option unchanged.
        switch (correctOptionParam)
        {
            //seting background for correct option on answer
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

    // method for wrong option
    public void setWrongOption(int wrongOptionParam){
        // Callers pass the tapped option or the marked option from the tracker; values outside 1
        // to 5 change nothing.
        switch (wrongOptionParam)
        {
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
    public void onStop() {
        super.onStop();
        // Clears the shared pending focus id so a stale value cannot trigger the wall after the
        // fragment restarts.
        this.newQuestionId = -1;
    }

    private void setMarkOnTab(boolean isCorrectOption){
        try {
            // Reads the id first, so a missing list or bad position stops the whole update in the
            // catch.
            int qId=qIdArrayList.get(position);
            if (isCorrectOption) {

                ((PracticeQBankDetailActivity) mContext).setMarkerForTab(position, true,practiceTabQueListModel.qcId,practiceTabQueListModel.sortOrder);
                PracticeTabSingleTonModel.getInstance().getCorrectQIdMap().put(qId, true);

            } else {

                ((PracticeQBankDetailActivity) mContext).setMarkerForTab(position, false, practiceTabQueListModel.qcId, practiceTabQueListModel.sortOrder);
            }
            // The attempt map is set for right and wrong answers alike, while the correct map is
            // set only in the branch above.
            PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().put(qId, true);
            // Checked before adding so repeated calls never duplicate the id.
            if(!attemptedQIdArrayList.contains(qId))
            {
                attemptedQIdArrayList.add(qId);
            }
            // Stores correct_ans, not the tapped option, so the stored value is never -1 here and
            // setDataInViews restores colours without replaying the reveal.
            qIdAttemptedOptionMap.put(qId,practiceTabQueListModel.correct_ans);
        }
        catch (Exception e)
        {

        }

    }

    private void seeAnswerRequest()
    {
        try {
            // Marks the correct option and locks further taps before anything that might throw, so
            // even a failed explanation render leaves the answer shown.
            setCorrectOption(practiceTabQueListModel.correct_ans);
            isQuestionAttempted = true;
            // The explanation block, walls and Plus touch point appear only when the explanation
            // text is non-blank; the button swap below runs either way.
            if (practiceTabQueListModel.getQ_exp() != null && !practiceTabQueListModel.getQ_exp().isEmpty() && !practiceTabQueListModel.getQ_exp().trim().equalsIgnoreCase(""))
            {
                image_req = 7;
                txtExplanation.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQ_exp()),image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                rlExplanation.setVisibility(View.VISIBLE);
                if (!new IxsaNoPlus().isUserPlus())
                {
                    // First wall case: the activity's read count has reached the remote attempt
                    // limit and the master key is 2 or 3. Either case needs favourite-load mode
                    // and tagId -10 before the wall is shown.
                    if (((PracticeQBankDetailActivity)getActivity()).readCountInLimiteddays >= new RemoteConfigCommon().getAttemptCountForCAWall() && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2||new RemoteConfigCommon().getMasterKeyForCaWall() == 3)) {
                        if(((PracticeQBankDetailActivity) getActivity()).isFavouriteLoad && ((PracticeQBankDetailActivity)getActivity()).tagId == -10) {
                            showExplanationwall();
                        }
                    }

                    else if (practiceTabQueListModel.showWallForDayDifference && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2||new RemoteConfigCommon().getMasterKeyForCaWall() == 3))
                    {
                        if(((PracticeQBankDetailActivity) getActivity()).isFavouriteLoad && ((PracticeQBankDetailActivity)getActivity()).tagId == -10) {
                            showExplanationwall();
                        }
                    }
                }

                if (new IxsaNoPlus().isUserPlus())
                {
                    llPlusTouchPoint.setVisibility(View.GONE);
                }
                else
                {
                    showPlusTouchPointAndHandleClick();
                }
            }
            // Grey button replaces the active one, so the reveal cannot be requested twice from
            // this view.
            txtSeeAnswer.setVisibility(View.GONE);
            txtSeeAnswerGrey.setVisibility(View.VISIBLE);

        }

        catch (Exception e){
                     }
    }

    private void setDataInViews()
    {
        try{
            long startTime=System.currentTimeMillis();
            // Direction text and common question text are joined with blank lines when both are
            // present; either one alone is used as is; when both are blank the previous value of
            // direction, initially null, is kept.
            if (practiceTabQueListModel.getCommonQText() != null && !practiceTabQueListModel.getCommonQText().trim().isEmpty() && practiceTabQueListModel.getDirection_text() != null && !practiceTabQueListModel.getDirection_text().trim().isEmpty()) {

                direction = practiceTabQueListModel.getDirection_text() + "\n" + " " + "\n" + System.getProperty("line.separator") + practiceTabQueListModel.getCommonQText();
            } else if (practiceTabQueListModel.getCommonQText() != null && !practiceTabQueListModel.getCommonQText().trim().isEmpty() && (practiceTabQueListModel.getDirection_text() == null || practiceTabQueListModel.getDirection_text().trim().isEmpty())) {
                direction = practiceTabQueListModel.getCommonQText();
            } else if (practiceTabQueListModel.getDirection_text() != null && !practiceTabQueListModel.getDirection_text().trim().isEmpty() && (practiceTabQueListModel.getCommonQText() == null || practiceTabQueListModel.getCommonQText().trim().isEmpty())) {
                direction = practiceTabQueListModel.getDirection_text();
            }
            if (direction != null && !direction.trim().equalsIgnoreCase("") &&  !direction.trim().isEmpty())
            {
                image_req = 0;
                direcText = parseData(MockTestPlayerUtils.removehtmlbraces(direction), image_req);
                // Length thresholds on the parsed text: 150 or less is shown whole with the toggle
                // hidden, 151 to 199 goes through showFullView, and 200 or more hides the
                // direction block entirely.
                if (direcText != null && direcText.length() < 200)
                {
                    if (direcText.length() <= 150) {
                        directionTextView.setText(direcText,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                        isShowingLess = false;
                        directionBottomLessMoreText.setVisibility(View.GONE);
                    } else {
                        showFullView(direcText);
                    }
                    llDirectionLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    llDirectionLayout.setVisibility(View.GONE);

                }

            }
            // image_req is set before each parseData call so any download started for that text
            // reports the right view code.
            image_req = 1;
            questionView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQ_text()), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);

            image_req = 2;
            optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQOption1()), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);

            image_req = 3;
            optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQOption2()), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);

            image_req = 4;
            optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQOption3()), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);

            image_req = 5;
            optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQOption4()), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
            rlOption1.setVisibility(View.VISIBLE);
            rlOption2.setVisibility(View.VISIBLE);
            rlOption3.setVisibility(View.VISIBLE);
            rlOption4.setVisibility(View.VISIBLE);

            // The fifth option row is shown only when its text is non-blank; the first four are
            // always shown.
            if (practiceTabQueListModel.getQOption5() != null && !practiceTabQueListModel.getQOption5().trim().equalsIgnoreCase("") && !practiceTabQueListModel.getQOption5().isEmpty())
            {
                image_req = 6;
                optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption5), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                rlOption5.setVisibility(View.VISIBLE);
            }
            else
            {
                rlOption5.setVisibility(View.GONE);
            }

            // Restores a previous attempt on view rebuild: a -1 marker replays the reveal, and a
            // tracker entry whose marked option differs from the answer gets the red mark before
            // the green one is applied.
            if(qIdAttemptedOptionMap!=null&&qIdAttemptedOptionMap.containsKey(qIdArrayList.get(position))){
                isQuestionAttempted=true;
                if(qIdAttemptedOptionMap.get(qIdArrayList.get(position))==-1)
                {
                    seeAnswerRequest();
                }

                if (progressTimeTracker!=null&&progressTimeTracker.containsKey(qIdArrayList.get(position)))
                {
                    if(progressTimeTracker.get(qIdArrayList.get(position)).getMarkedOption()!=practiceTabQueListModel.correct_ans)
                    {
                        setWrongOption(progressTimeTracker.get(qIdArrayList.get(position)).getMarkedOption());
                    }
                    setCorrectOption(practiceTabQueListModel.correct_ans);
                }


            }

            //setting fav on/off
            if(practiceTabQueListModel.favouriteFlag)
            {
                imgFavourite.setImageResource(R.drawable.my_question_selected);
            }
            else
            {
                imgFavourite.setImageResource(R.drawable.my_questions);
            }
            long endTime=System.currentTimeMillis();
        }
        catch (Exception e){
            }
    }

    /**
     * Rewrites each img tag so its src points at a local file, with a height, width and click
     * handler added; text without "<img" is returned unchanged.
     */
    private String parseData(String text, int requestType)
    {
        if (text != null && !text.isEmpty() && text.contains("<img"))
        {
            // Splits on single spaces, so the rewrite works token by token and expects attributes
            // separated by spaces.
            String textParts[] = text.split(" ");
            StringBuffer stringBuffer = new StringBuffer("");
            boolean isImgTagStarted = false;
            boolean isImgTagClosed = false;
            for (int index = 0; index < textParts.length; index++)
            {
                // State machine: a token containing "<img" opens a tag, and tokens are copied
                // until one containing "/>" closes it. For "<img src="a.png" />" the output is
                // "<img ", then the generated attributes, then "/>".
                if (textParts[index].contains("<img") && (isImgTagStarted == false))
                {
                    stringBuffer.append(textParts[index] + " ");
                    isImgTagStarted = true;
                    isImgTagClosed = false;
                } else
                {
                    if (isImgTagStarted == true && isImgTagClosed == false)
                    {
                        // The close check comes first, so a src token that also contains "/>" is
                        // copied unchanged rather than rewritten.
                        if (textParts[index].contains("/>"))
                        {
                            stringBuffer.append(textParts[index] + " ");
                            isImgTagStarted = false;
                            isImgTagClosed = true;
                        }
                        else if (textParts[index].contains("src=\""))
                        {
                            // Quotes are removed here and the src= prefix is removed in
                            // addHeightWidth, leaving the bare URL.
                            String url = textParts[index].replaceAll("\"", "").replace("src=\\\"", "");
                            try{
                                // The src token is dropped and replaced with the generated
                                // attributes appended by addHeightWidth.
                                stringBuffer = addHeightWidth(stringBuffer, url,requestType);
                            }catch (MalformedURLException e) {
                            }
                        }
                        else {
                            stringBuffer.append(textParts[index] + " ");
                        }
                    }
                    else {
                        stringBuffer.append(textParts[index] + " ");
                    }
                }
            }
            // Rebuilding adds a space after each token; trim removes the last one.
            text = stringBuffer.toString().trim();
        }
        return text;
    }

    /**
     * Appends id, height, width, an onclick that calls performClick with the local path, and a
     * file src to the buffer, starting a download when the local file is missing.
     */
    private StringBuffer addHeightWidth(StringBuffer stringBuffer, String url,int requestType) throws MalformedURLException
    {
        Drawable loadingImage;
        int width = 0;
        int height = 0;
        url = url.replace("src=", "");
        String originalImageUrl=url;
        // For URLs on the main host, the download address swaps the OT CDN prefix for a fixed
        // download host; localSrc below is still derived from the unmodified URL.
        if (url.contains(AppConstants.getMainHost()))
        {
            url = url.replace(AppConstants.getOTCdnUrl(), "http://download.quizapp.example/");
        }

        // Each of four CDN "images" prefixes is stripped so the remaining path can be placed under
        // the local image directory.
        String localSrc = originalImageUrl.replace(AppConstants.getOTCdnUrl() +"images", "");
        localSrc = localSrc.replace(AppConstants.getAlternateOTCdnUrl() + "images", "");
        localSrc = localSrc.replace(AppConstants.getCdnSubdomainUrl() +"images", "");
        localSrc = localSrc.replace(AppConstants.getDownloadCdnUrl() + "images","");
        try
        {
            localSrc = FileManager.getLocalImageUrl(mContext) + localSrc;
            if(!new File(localSrc).exists())
            {
                // pendingDownloads.add returns false when the path is already being fetched, so
                // each file has at most one download running at a time; nothing starts without a
                // network connection.
                if(NetworkCommon.IsConnected(mContext) && pendingDownloads.add(localSrc))
                {
                    BackgroundWorker backgroundWorker = new BackgroundWorker(IMAGE_DOWNLOAD,requestType,url,localSrc);
                    backgroundWorker.start();
                    loadingImage = getResources().getDrawable(R.drawable.load);

                }
            }
            // Size comes from decoding the local file, if present; if this block throws, width and
            // height stay 0.
            Drawable drawable = new BitmapDrawable(getResources(), localSrc);
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        } catch (Exception e) {
        }

        // Uses the display width in pixels as the cap for getImgDimension; this needs mContext to
        // be an Activity.
        int actualScreenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();

        stringBuffer.append("id=\"logo\" height=\"" + getImgDimension(actualScreenWidth, width, height, "height") + "\" " + "width=\"" + getImgDimension(actualScreenWidth, width, height, "width") + "\"" + " onclick=\"performClick('" + localSrc + "');\"" + " ");
        stringBuffer.append("src=\"file:///" + localSrc + "\" ");
        return stringBuffer;
    }

    /**
     * Fits an image to the screen width. Width is the natural width, capped at the screen width.
     * Height is scaled only when the image is wider than the screen. On a 1080 screen, 1600x800
     * gives 1080 wide and 1080/2 = 540 high, while 500x300 stays 500x300. A zero image height
     * yields 0.
     */
    private int getImgDimension(int actualScreenWidth, int width, int height, String stringHeightWidth) {
        int dimension = 0;
        try
        {
            int screenWidth = actualScreenWidth;
            int imageWidth = width;
            int imageHeight = height;

            // Any request string other than "width" is treated as height.
            if (stringHeightWidth.equalsIgnoreCase("width"))
            {
                if (imageWidth <= screenWidth)
                {
                    dimension = imageWidth;
                }
                else
                {
                    dimension = screenWidth;
                }
            } else
            {
                // Float division keeps a fractional ratio. The != 0 guard keeps the natural
                // height instead of dividing by zero.
                float aspectRatio = (float) imageWidth / imageHeight;
                if (imageWidth > screenWidth && aspectRatio != 0)
                {
                    dimension = (int)(screenWidth / aspectRatio);
                }
                else
                {
                    dimension = imageHeight;
                }
            }

        } catch (Exception e)
        {
        }
        return dimension;

    }

    /**
     * Called after a download finishes; re-parsing the same source now finds the file and produces
     * real dimensions for that one view.
     */
    private void setDownloadedImage(int type){
        try {
            switch (type) {
                case 0:
                    direcText = parseData(MockTestPlayerUtils.removehtmlbraces(direction), 0);
                    // Short text leaves subDirecText unchanged; the current collapsed or full
                    // state is kept when the text is redrawn.
                    if (direcText.length() > 150) {
                        subDirecText = direcText.substring(0, 150);
                    }
                    directionTextView.setText(isShowingLess ? subDirecText : direcText,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                    break;
                case 1:
                    questionView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQ_text()), 1),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 2:
                    optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption1), 2),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 3:
                    optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption2), 3),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 4:
                    optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption3), 4),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 5:
                    optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption4),5),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 6:
                    optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.QOption5),6),CommonDataWrapper.getInstance().isNightModeEnabled(),"#474747",16);
                    break;
                case 7:
                    txtExplanation.setText(parseData(MockTestPlayerUtils.removehtmlbraces(practiceTabQueListModel.getQ_exp()),7),CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
                    break;
            }
        }
        catch (Exception e) {
        }

    }

    private void showOverlay(RelativeLayout overlay){
        // Shows the overlay at 0.8 alpha only when MockTestCommon says it should; "got it" in the
        // popup hides it and updates the counter.
        if(MockTestCommon.isShowOverlay()){
            overlay.setVisibility(View.VISIBLE);
            overlay.setAlpha(.8f);
        }
        else{
            overlay.setVisibility(View.GONE);
        }
    }

    private void showImagePopUp(String imageUrl){
        try{

            // Full-screen dialog with a transparent window background; the image is loaded from
            // the local copy of the tapped URL.
            final Dialog dialog = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.activity_image_viewer, null);
            dialog.setContentView(dialogView);
            zoomlayout=(ZoomLayout) dialogView.findViewById(R.id.zoomable);
            zoomlayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // init runs on every touch, and returning false lets the zoom layout still
                    // handle the gesture.
                    zoomlayout.init(mContext);
                    return false;
                }
            });
            final ImageView imageView=(ImageView)dialogView.findViewById(R.id.imageView);
            LinearLayout rotateLayout=(LinearLayout)dialogView.findViewById(R.id.rotate_image_container);
            TextView txtDismiss = (TextView) dialogView.findViewById(R.id.dismiss_txt);
            final RelativeLayout overlay=(RelativeLayout)dialogView.findViewById(R.id.overlay);
            TextView txtGotIt=(TextView)dialogView.findViewById(R.id.got_it);
            setImageInView(imageView,imageUrl);

            showOverlay(overlay);
            rotateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rotateImage(imageView);
                }
            });
            txtDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isImageTagFound=false;
                    dialog.dismiss();
                }
            });
            txtGotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlay.setVisibility(View.GONE);
                    MockTestCommon.setOverlayCounter();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key event; only back dismisses, and it also
                    // clears the popup guard.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        isImageTagFound=false;
                    }
                    return true;
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();

        }
        catch (Exception e)
        {
        }
    }

    private void imageTouchEvent(View view, MotionEvent motionEvent) {
        try {
            // Acts on finger-up only, and only when the WebView hit test reports an image; the
            // popup guard stops duplicate popups.
            if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {

                WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    if(!isImageTagFound) {
                        final String img_url = hitTestResult.getExtra();
                        int img_type = hitTestResult.getType();
                        isImageTagFound = true;

                        showImagePopUp(hitTestResult.getExtra());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void setImageInView(ImageView imageView,String imageUrl) {
        try {
            // Keeps the path from "/question_collection/" onward and prefixes the local image
            // directory; without that marker, indexOf gives -1, substring throws, and the view
            // stays empty.
            int startIndexOfLocalUrl = imageUrl.indexOf("/question_collection/");
            String urlPath = imageUrl.substring(startIndexOfLocalUrl, imageUrl.length());
            urlPath = FileManager.getLocalImageUrl(mContext) + urlPath;
            File f = new File(urlPath);
            // A missing file leaves the ImageView blank without an error.
            if (f.exists()) {
                Bitmap Myimage = BitmapFactory.decodeFile(f.getAbsolutePath());
                imageView.setImageBitmap(Myimage);
            }
        }catch (Exception e){
        }
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.imageTouchEvent(view, motionEvent);
        // Returning false leaves the touch to the MathView as well, so scrolling and links still
        // work.
        return false;
    }

    /**
     * Collapsed direction view: the first 150 characters of the parsed direction, with the
     * toggle offering the full direcText.
     */
    private void resizable(String text)
    {
        try {
            // The text argument is replaced by a fresh parse of direction, so callers' input
            // affects nothing here.
            image_req = 0;
            directionBottomLessMoreText.setText(mContext.getString(R.string.view_full_instruction));
            text = parseData(MockTestPlayerUtils.removehtmlbraces(direction), image_req);
            // Text of 150 characters or fewer becomes the collapsed text as is; longer text is cut
            // to its first 150 characters.
            if (text.length() > 0 && text.length() <= 150) {
                subDirecText = text;
            } else {
                subDirecText = text.substring(0, 150);
            }
            directionTextView.setText(subDirecText,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
            llDirectionLayout.setVisibility(View.VISIBLE);
            isShowingLess = true;
        }catch (Exception e){

        }

    }

    private void rotateImage(ImageView imageView){
        try{
            // Sets an absolute rotation, then moves the angle for the next tap, so each tap turns
            // the image a further 90 degrees counterclockwise.
            imageView.setRotation(rotationAngle);
            rotationAngle=rotationAngle-90;
        }
        catch (Exception e){

        }
    }
    private void favClickHandle(){
        try{
            // Only logged-in users can toggle; others get a login snackbar anchored to the
            // favourite icon.
            if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                if(practiceTabQueListModel.favouriteFlag ==true){

                    // Each toggle updates the stored flag, the icon, the in-memory model and the
                    // shared singleton map so other screens see the same state.
                    PracticeTabCommon.setFavouriteFlagForQId(qIdArrayList.get(position),false);
                    imgFavourite.setImageResource(R.drawable.my_questions);
                    practiceTabQueListModel.favouriteFlag =false;
                    PracticeTabSingleTonModel.getInstance().getFavQIdMap().put(qIdArrayList.get(position),false);
                    Toast.makeText(mContext,getString(R.string.removed_from_my_questions),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    PracticeTabCommon.setFavouriteFlagForQId(qIdArrayList.get(position),true);
                    imgFavourite.setImageResource(R.drawable.my_question_selected);
                    practiceTabQueListModel.favouriteFlag =true;
                    PracticeTabSingleTonModel.getInstance().getFavQIdMap().put(qIdArrayList.get(position),true);
                    Toast.makeText(mContext,getString(R.string.added_to_my_questions),Toast.LENGTH_SHORT).show();

                    // Adding plays a 400 ms scale from 1.0 to 1.5 around the icon's centre and
                    // logs a bookmark event; removing does neither.
                    ScaleAnimation anim = new ScaleAnimation(
                            1.0f, 1.5f,
                            1.0f, 1.5f,
                            Animation.RELATIVE_TO_SELF, (float) 0.5,
                            Animation.RELATIVE_TO_SELF, (float) 0.5);
                    anim.setDuration(400);
                    imgFavourite.startAnimation(anim);

                    AnalyticsManager.sendAnalyticsEvent(mContext, "Question Bank Run Page", AnalyticsConstants.BOOKMARK, PracticeQBankDetailActivity.tagName);

                }
            }
            else{
                UICommon.showSnackBarForLogin(mContext,imgFavourite);
            }
        }
        catch (Exception e){

        }

    }

    /**
     * The qcId goes to the host activity; called from the load worker thread, and a failed cast is
     * swallowed.
     */
    private void setQcIdInActivity(int qcId) {
        try {
            ((PracticeQBankDetailActivity)mContext).setQcId(qcId);
        }catch (Exception e){

        }
    }

    private void showExplanationwall()
    {
        try {

            // The explanation stays in place but is dimmed to 0.12 alpha under the wall; its
            // button opens PremiumLandingActivity with ExamIdNew 5.
            expHeadingText.setAlpha(0.12f);
            txtExplanation.setAlpha(0.12f);
            llWallLayout.setVisibility(View.VISIBLE);
            tvShowExplanations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PremiumLandingActivity.class);
                    intent.putExtra(IntentConstants.ExamIdNew, 5);
                    startActivity(intent);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(), "Plus Access Wall","View Plus Details","Current Affairs Explanations");
                    } catch (Exception e) {

                    }
                }
            });
        }
        catch (Exception e)
        {

        }
        // The wall-viewed event is sent on every call, even if setting up the wall threw.
        try{
            AnalyticsManager.sendAnalyticsEvent(getActivity(), "Plus Access Wall","Wall Viewed","Current Affairs Explanations");

        }
        catch (Exception e)
        {

        }
    }


    /**
     * Shows the Plus promotion strip and routes its button to the same premium screen, logging the
     * tap first.
     */
    private void showPlusTouchPointAndHandleClick() {
               try{
            llPlusTouchPoint.setVisibility(View.VISIBLE);
            tvLearnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(), "Question Bank Run Page","Join Plus","Plus Promotion");
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(getActivity(), PremiumLandingActivity.class);
                    intent.putExtra(IntentConstants.ExamIdNew, 5);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e){

        }
    }

    private void showReportQuestionDialog()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view=getLayoutInflater().inflate(R.layout.common_mock_test_report_question,null);
            final LinearLayout checkboxContainer = (LinearLayout)view.findViewById(R.id.checkbox_container);
            LinearLayout editTextContainer=(LinearLayout)view.findViewById(R.id.editTextContainer);
            TextView cancelText=(TextView)view.findViewById(R.id.tv_cancel);
            TextView headerText=(TextView)view.findViewById(R.id.header_dynamic_cards);
            final EditText editText=(EditText)view.findViewById(R.id.editText);
            TextView submitText=(TextView)view.findViewById(R.id.submittext);
            headerText.setText(getString(R.string.report_question));
            builder.setView(view);
            // optionArray tracks the seven checkboxes by index, and both the checkbox listener and
            // the row click write to it.
            final boolean optionArray[]=new boolean[7];
            final Map<Integer,String> feedbackMap = new HashMap<>();
            for(int i=0;i<7;i++)
            {
                optionArray[i]=false;
                View radioButtonView=getLayoutInflater().inflate(R.layout.mock_test_check_box_layout,null);
                final CheckBox checkBox=(CheckBox)radioButtonView.findViewById(com.razorpay.R.id.checkbox);
                TextView textCheckBox = (TextView)radioButtonView.findViewById(R.id.textCheckBox);
                LinearLayout linearLayout = (LinearLayout)radioButtonView.findViewById(R.id.checkbox_ll);

                final int index = i;
                // Row labels come from resources; the values sent on submit are fixed English
                // strings keyed 1 to 7.
                if(index == 0)
                {
                    textCheckBox.setText(getString(R.string.spelling_mistake));
                }
                else if(index == 1)
                {
                    textCheckBox.setText(getString(R.string.graph_not_visible));
                }
                else if(index == 2)
                {
                    textCheckBox.setText(getString(R.string.incomplete_question));
                }
                else if(index == 3)
                {
                    textCheckBox.setText(getString(R.string.direction_not_available));
                }
                else if(index == 4)
                {
                    textCheckBox.setText(getString(R.string.incorrect_answer));
                }
                else if(index == 5)
                {
                    textCheckBox.setText(getString(R.string.no_solution));
                }
                else if(index == 6)
                {
                    textCheckBox.setText(getString(R.string.other_issues));
                }

                final LinearLayout editContainer = editTextContainer;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Only the last row, index 6, shows the free-text box while checked.
                        if(index == 6 && isChecked)
                        {
                            editContainer.setVisibility(View.VISIBLE);
                        }
                        else if(index == 6){
                            editContainer.setVisibility(View.GONE);
                        }
                        optionArray[index] = isChecked;
                    }
                });

                // A row tap flips the checkbox, which also fires the change listener above, so
                // optionArray is written twice with the same value.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(index == 6) {
                            if (checkBox.isChecked()) {
                                editContainer.setVisibility(View.GONE);
                                checkBox.setChecked(false);
                            } else {
                                editContainer.setVisibility(View.VISIBLE);
                                checkBox.setChecked(true);
                            }
                        }
                        else
                        {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                        optionArray[index] =  checkBox.isChecked();
                    }
                });
                checkboxContainer.addView(radioButtonView);
            }

            builder.setCancelable(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(alertDialog != null && alertDialog.isShowing())
                    {
                        alertDialog.dismiss();
                    }
                }
            });
            // One Feedback object per dialog, reused if the user submits again after an error.
            final Feedback feedback=new Feedback();

            submitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean atLeastOneIsChecked = false;
                    // The map is cleared on every tap so unchecked issues from an earlier attempt
                    // are not sent.
                    feedbackMap.clear();
                    if(optionArray[0])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(1,"Spelling Mistake");
                    }
                    if(optionArray[1])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(2,"Graph/Image Not Visible");
                    }
                    if(optionArray[2])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(3,"Incomplete Question/Error in Question");
                    }
                    if(optionArray[3])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(4,"Direction Not Available");
                    }
                    if(optionArray[4])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(5,"Incorrect Answer/Solution");
                    }
                    if(optionArray[5])
                    {
                        atLeastOneIsChecked = true;
                        feedbackMap.put(6,"No Solution");
                    }
                    if(optionArray[6])
                    {
                        atLeastOneIsChecked = true;
                        // For "other issues" the typed text is sent in place of a label; it may be
                        // empty.
                        feedbackMap.put(7,editText.getText().toString());
                    }
                    // Submission needs at least one checked issue and a connection; otherwise a
                    // toast explains, and the dialog stays open.
                    if(atLeastOneIsChecked) {
                        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            feedback.setFeedbackMap(feedbackMap);
                            BackgroundWorker backgroundWorker = new BackgroundWorker(FEEDBACK_SUBMIT_REQUEST, feedback);
                            backgroundWorker.start();
                            alertDialog.dismiss();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(getActivity(),getString(R.string.report_error),Toast.LENGTH_SHORT).show();
                    }

                    // Logged on every submit tap, including ones rejected by the checks above.
                    try {
                        com.ixsano.marketing.AnalyticsManager.sendAnalyticsEvent(mContext, "Mock Test Solution Page", "Report Question", "TRUE");
                    }catch (Exception e){

                    }
                }
            });
        } catch (Exception e)
        {

        }

    }

    private void showFullView(String text) {
        // Any position other than 1 starts collapsed through resizable; position 1 shows the full
        // text with a view-less label, while subDirecText is still prepared for the toggle.
        if(this.position != 1) {
            resizable(text);
        }else{
            image_req = 0;
            text = parseData(MockTestPlayerUtils.removehtmlbraces(direction), image_req);
            if (text.length() != 0 && text.length() <= 150) {
                subDirecText = text;
            } else {
                subDirecText = text.substring(0, 150);
            }
            directionTextView.setText(text,CommonDataWrapper.getInstance().isNightModeEnabled(),"#7F7F7F",14);
            llDirectionLayout.setVisibility(View.VISIBLE);
            isShowingLess = false;
            directionBottomLessMoreText.setText(mContext.getString(R.string.view_less_instructions));
        }
    }

    private void showShareWindow() {

        try {


            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "GK Question shared");
            if (practiceTabQueListModel != null) {
                String text = "Can you answer this?";
                text += "\n";
                // replaceFirst removes only the first HTML tag, using a non-greedy match, and
                // Html.fromHtml turns what remains into plain text.
                text += Html.fromHtml(practiceTabQueListModel.getQ_text().replaceFirst("\\<.*?\\>", ""));
                text += "\n";
                text += "(A)" + " " + Html.fromHtml(practiceTabQueListModel.getQOption1().replaceFirst("\\<.*?\\>", ""));
                text += "\n";
                text += "(B)" + " " + Html.fromHtml(practiceTabQueListModel.getQOption2().replaceFirst("\\<.*?\\>", ""));
                text += "\n";
                text += "(C)" + " " + Html.fromHtml(practiceTabQueListModel.getQOption3().replaceFirst("\\<.*?\\>", ""));
                text += "\n";
                text += "(D)" + " " + Html.fromHtml(practiceTabQueListModel.getQOption4().replaceFirst("\\<.*?\\>", "")) + "\n";
                // Option E is included only when the model reports exactly five options.
                if (practiceTabQueListModel.getTotalOption() == 5) {
                    text += "(E)" + " " + Html.fromHtml(practiceTabQueListModel.getQOption5().replaceFirst("\\<.*?\\>", "")) + "\n";
                }
                text += getString(R.string.practice_tab_share_card_string);
                share.putExtra(Intent.EXTRA_TEXT, text);

            } else {
                // With no loaded model, a fixed resource message is shared instead of the
                // question.
                share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.please_check_ot_hindiapp_android)));
            }

            startActivity(Intent.createChooser(share, getString(R.string.share)));

        } catch (Exception e) {

            // Any failure, including a null option text, ends in an error toast instead of a share
            // sheet.
            Toast.makeText(mContext,getString(R.string.error_while_sharing), Toast.LENGTH_SHORT).show();
        }
    }

}
