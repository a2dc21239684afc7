/*
 * Renders one mock-test question in solution mode: the direction block, question, four or five
 * options with the correct and chosen answers coloured, the explanation and an optional row of
 * crowd statistics. The host builds it with newInstance and must hand in the multilingual model,
 * attempt data and per-question statistics through the setters before the view is created, because
 * the loader thread reads those fields. onCreateView starts a BackgroundTask thread that resolves
 * the question for the current language, then posts to a private EventBus; onEventMainThread runs
 * setDataInViews on the UI thread. Every text goes through parseData, which rewrites image tags to
 * local files and starts download threads for missing ones; each finished download posts an event
 * that re-renders only the affected view. Image taps open a zoomable full-screen popup, and the
 * report link opens a checklist dialog whose Feedback is sent on another BackgroundTask.
 */
package com.ixsano.modules.mocktestplayer.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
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
import com.ixsano.benchmarking.AttemptData;
import com.ixsano.benchmarking.QuestionData;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TestRunQuestionData;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.mocktestplayer.MockTestPlayerSolutionActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerUtils;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.sync.mocktests.TestQuestionsInfo;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.ZoomLayout;

import de.greenrobot.event.EventBus;

import io.github.kexanie.library.MathView;
import io.github.kexanie.library.MathViewWithTouchEvent;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own touch listener so taps on images inside the math views open the popup, and as
 * its own click listener for the direction less/more toggle and the report row.
 */
public class MockTestPlayerSolutionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private View view;
    public MathView directionTextView;
    public LinearLayout llDirectionLayout;
    private TextView directionBottomLessMoreText;
    private TextView expBottomLessMoreText;
    private TextView textViewPercentCorrect;
    private TextView textViewTimeSpent;
    private TextView textViewQuestionLevel;
    private LinearLayout linearLayoutAnalysis;
    public MathView expMathView;
    public MathView questionView;

    /**
     * Crowd statistics keyed by the same question key as the test's question map; read only for
     * percent correct, average time and difficulty.
     */
    private LinkedHashMap<String, QuestionData> questionDataMap;
    /**
     * One-based index of this question in the test; the loader reads keys[position - 1], the
     * report sends it as the question id, and showFullView expands the direction only when it
     * equals 1.
     */
    private int position;
    /**
     * Crowd statistics entry for this question from questionDataMap, left null when the map has no
     * entry for the key.
     */
    private QuestionData questionDataMockTest;
    /**
     * This user's attempt at the question from attemptData, left null when there is no attempt
     * record; it decides which ribbon and red marking are shown.
     */
    private QuestionData questionData;
    private MockTestRunData mockTestRunData;
    private TestQuestionsInfo testQuestionsInfo;
    public LinearLayout llExplanationLayout;
    public  MathViewWithTouchEvent optionView1;
    public  MathViewWithTouchEvent optionView2;
    public  MathViewWithTouchEvent optionView3;
    public  MathViewWithTouchEvent optionView4;
    public  MathViewWithTouchEvent optionView5;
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
    private TextView txtOptionMarkA;
    private TextView txtOptionMarkB;
    private TextView txtOptionMarkC;
    private TextView txtOptionMarkD;
    private TextView txtOptionMarkE;

    /**
     * Truncated direction text shown in the collapsed state, cut at 150 characters or at the first
     * image tag, whichever comes first.
     */
    private String subDirecText;
    /**
     * Full direction text after image rewriting, shown in the expanded state.
     */
    private String direcText;
    /**
     * Direction text before image rewriting, kept so setDownloadedImage can parse it again once a
     * direction image has been saved locally.
     */
    private String direcCompositeTextString;
    /**
     * True while the truncated direction is on screen; onClick flips between the two texts based
     * on it.
     */
    private boolean isShowingLess = false;
    /**
     * One-based number of the correct option, 1 to 5 mapping to A to E.
     */
    private int correctOption;
    private TextView correctOptionRibbon;
    private TextView wrongOptionRibbon;
    private int modelTestId;

    /**
     * A private bus per fragment rather than a shared default, so only this fragment's own threads
     * reach its onEventMainThread.
     */
    private EventBus eventBus;
    private AttemptData attemptData;
    private MockTestMultilingualParentModel mockTestMultiLangModel;

    /**
     * Action codes for BackgroundTask and the events it posts; QUESTION_LAOD is also reused as the
     * image slot id of the question text.
     */
    private static final int QUESTION_LAOD = 1;
    private static final int IMAGE_DOWNLOAD = 2;
    private static final String IMAGE_TAG = "<img";
    /**
     * Slot id handed to parseData and echoed back in download events: 0 direction, 1 question, 2
     * to 6 options one to five, 7 explanation, matching the cases in setDownloadedImage.
     */
    private int image_req;
    private ZoomLayout zoomlayout;
    private static final int FEEDBACK_SUBMIT_REQUEST = 3;
    private LinearLayout llReportQuestion;

    /**
     * Guard so a touch opens at most one image popup; it is cleared when the popup is dismissed,
     * on the back key and in onResume.
     */
    public boolean isImageTagFound = false;
    /**
     * Next absolute rotation to apply to the popup image; it starts at -90 and drops by 90 per
     * tap, so taps give -90, -180, -270 and so on.
     */
    private int rotationAngle = -90;

    /**
     * Stores position and test id in the arguments bundle so onCreate can read them back when the
     * fragment is recreated by the framework.
     */
    public static MockTestPlayerSolutionFragment newInstance(int position, int modelTestId) {

        MockTestPlayerSolutionFragment mockTestPlayerSolutionFragment = new MockTestPlayerSolutionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("modelTestId", modelTestId);
        mockTestPlayerSolutionFragment.setArguments(args);
        return mockTestPlayerSolutionFragment;
    }

    /**
     * Must be called before the loader thread runs; without it the statistics entry stays null.
     */
    public void setQuestionDataMap(LinkedHashMap<String, QuestionData> questionDataMap) {
        this.questionDataMap = questionDataMap;
    }

    public void setAttemptData(AttemptData attemptData) {
        this.attemptData = attemptData;
    }

    /**
     * Acts only on finger-up; asks the WebView what was hit, and for an image hit passes the hit's
     * extra, the image source, to the popup. Any failure, such as a view that is not a WebView, is
     * swallowed.
     */
    private void imageTouchEvent(View view, MotionEvent motionEvent) {
        try {
            if (motionEvent.getAction() == motionEvent.ACTION_UP) {
                WebView webView = (WebView) view;
                HitTestResult result = webView.getHitTestResult();
                if (result.getType() == HitTestResult.IMAGE_TYPE) {
                    if (isImageTagFound == false) {
                        isImageTagFound = true;
                        String src = result.getExtra();
                        int type = result.getType();
                        showImagePopUp(result.getExtra());
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        imageTouchEvent(v, event);
        // Returning false leaves the event unconsumed so the view still scrolls and handles its
        // own touches.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Arguments are always present here because newInstance sets them.
        position = getArguments().getInt("position");
        modelTestId = getArguments().getInt("modelTestId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mock_test_player, container, false);
        llDirectionLayout = (LinearLayout) view.findViewById(R.id.ll_direction_container);
        directionTextView = (MathView) view.findViewById(R.id.directionTextId);
        directionBottomLessMoreText = (TextView) view.findViewById(R.id.text_direc_limit);
        llExplanationLayout = (LinearLayout) view.findViewById(R.id.ll_exp_container);
        expMathView = (MathView) view.findViewById(R.id.expTextId);
        expBottomLessMoreText = (TextView) view.findViewById(R.id.text_exp_limit);
        llReportQuestion = (LinearLayout) view.findViewById(R.id.ll_report);
        questionView = (MathView) view.findViewById(R.id.question);
        optionView1 = (MathViewWithTouchEvent) view.findViewById(R.id.optiontext_first);
        optionView2 = (MathViewWithTouchEvent) view.findViewById(R.id.optiontext_second);
        optionView3 = (MathViewWithTouchEvent) view.findViewById(R.id.optiontext_third);
        optionView4 = (MathViewWithTouchEvent) view.findViewById(R.id.optiontext_fourth);
        optionView5 = (MathViewWithTouchEvent) view.findViewById(R.id.optiontext_fifth);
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
        correctOptionRibbon = (TextView) view.findViewById(R.id.correct_answer_text);
        wrongOptionRibbon = (TextView) view.findViewById(R.id.wrong_answer_text);
        linearLayoutAnalysis = (LinearLayout)view.findViewById(R.id.ll_analysis_question);
        textViewPercentCorrect = (TextView)view.findViewById(R.id.subText1);
        textViewTimeSpent = (TextView)view.findViewById(R.id.subText21);
        textViewQuestionLevel = (TextView)view.findViewById(R.id.subText31);

        // Only the direction, question and explanation views get the image-tap listener; the
        // option views are not registered here.
        directionTextView.setOnTouchListener(this);
        questionView.setOnTouchListener(this);
        expMathView.setOnTouchListener(this);

        directionBottomLessMoreText.setOnClickListener(this);
        llReportQuestion.setOnClickListener(this);


        // The bus delivers to methods named onEventMainThread on the UI thread, which is how the
        // background results reach the views.
        eventBus = new EventBus();
        eventBus.register(this);
        // Loading runs on a plain thread; views are filled later in onEventMainThread, so the
        // returned view starts empty.
        BackgroundTask backgroundTask = new BackgroundTask(QUESTION_LAOD);
        backgroundTask.start();

        return view;
    }

    /**
     * One thread type for three jobs chosen by the action code: loading question data, downloading
     * one image, and sending a question report. Results never touch views directly; each case
     * posts an EventBusContext that onEventMainThread handles on the UI thread.
     */
    public class BackgroundTask extends Thread {
        public int action;
        public Feedback feedback;
        public int partIndex;
        public String imageUrl = "";
        public String localPath = "";

        public BackgroundTask(int actionCode) {
            action = actionCode;
        }

        public BackgroundTask(int actionCode, Feedback feedback) {
            action = actionCode;
            this.feedback = feedback;
        }

        public BackgroundTask(int actionCode, int index, String imageUrl, String localPath) {
            action = actionCode;
            this.partIndex = index;
            this.imageUrl = imageUrl;
            this.localPath = localPath;
        }

        @Override
        public void run() {
            super.run();

            try {
                switch (action) {
                    case QUESTION_LAOD:
                        try {
                            // Picks the language-specific data using the language currently chosen
                            // in the host activity, so refreshView picks up a language change.
                            MockTestMultilingualSubModel mockTestMultilingualSubModel = mockTestMultiLangModel.getMockTestMultilingualSubModelMap().get(MockTestPlayerSolutionActivity.userOptedLanguage);
                            SyncMockTestData syncMockTestData = mockTestMultilingualSubModel.getSyncMockTestData();
                            // The question order comes from the key set of the shared question
                            // map; for position 3 the key is keys[2], and the same key then
                            // indexes the language data, the statistics and the attempt.
                            Object[] keys = mockTestMultiLangModel.getTestQuestionsInfoMap().keySet().toArray();
                            Object questionUniqueKey = keys[position - 1];
                            testQuestionsInfo = syncMockTestData.questions_info.get(questionUniqueKey);
                            correctOption = testQuestionsInfo.q_correct_option;
                            int questionId = testQuestionsInfo.q_num;
                            // Both lookups are optional; a missing key leaves the previous value
                            // of the field in place.
                            if(questionDataMap != null && questionDataMap.containsKey(questionUniqueKey)){
                                questionDataMockTest = questionDataMap.get(questionUniqueKey);
                            }
                            if (attemptData != null && attemptData.getQuestions() != null && attemptData.getQuestions().containsKey(questionUniqueKey)) {
                                questionData = attemptData.getQuestions().get(questionUniqueKey);
                            }
                        } catch (Exception ex) {
                        }
                        // Posted even when the lookups above failed, so setDataInViews always runs
                        // and works with whatever fields were set.
                        eventBus.post(new EventBusContext(QUESTION_LAOD));
                        break;

                    case IMAGE_DOWNLOAD:
                        // Downloads synchronously on this thread, then reports the local path and
                        // slot id; the UI side re-renders only if the file now exists.
                        SyncImageDownload syncImageDownload = new SyncImageDownload(getContext());
                        syncImageDownload.RunTimeImageDownload(localPath, imageUrl);
                        eventBus.post(new EventBusContext(localPath, partIndex, false));
                        break;

                    case FEEDBACK_SUBMIT_REQUEST:
                        // Completes the feedback with test id, language, the position as question
                        // id and the product id; the cast needs the host to be
                        // MockTestPlayerSolutionActivity, and any failure here means no event is
                        // posted.
                        feedback.setMockTestId(modelTestId);
                        feedback.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
                        feedback.setqId(position);
                        feedback.setProductId(((MockTestPlayerSolutionActivity) getActivity()).getProductId());
                        SendToNewApi sendToNewApi = new SendToNewApi(getContext());
                        // Network call stays on this background thread; the response, possibly
                        // null, goes to the UI in the event.
                        ReportData reportData = sendToNewApi.reportQuestion(feedback);
                        eventBus.post(new EventBusContext(FEEDBACK_SUBMIT_REQUEST, reportData));
                        break;
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Converts the key set to an array on every call, then returns the value at the zero-based
     * index; an index outside the map size throws.
     */
    public TestRunQuestionData getElementByIndex(LinkedHashMap testQuestionRunMap, int index) {
        Object key = testQuestionRunMap.keySet().toArray()[index];
        TestRunQuestionData questionRunData = (TestRunQuestionData) testQuestionRunMap.get(key);
        return questionRunData;
    }

    public void setMockTestRunData(MockTestRunData mockTestRunData) {
        this.mockTestRunData = mockTestRunData;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleForHint) {
        super.setUserVisibleHint(isVisibleForHint);
    }

    public void setMockTestMultiLangModel(MockTestMultilingualParentModel mockTestMultilingualParentModel) {
        this.mockTestMultiLangModel = mockTestMultilingualParentModel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Destroys the question and the five option views and drops the large data references; if the
     * views were never created the first call throws and the rest is skipped by the catch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            questionView.destroy();
            optionView1.destroy();
            optionView2.destroy();
            optionView3.destroy();
            optionView4.destroy();
            optionView5.destroy();

            questionView=null;
            optionView1=null;
            optionView2=null;
            optionView3=null;
            optionView4=null;
            optionView5=null;
            questionDataMap = null;
            mockTestRunData = null;
            mockTestMultiLangModel = null;
        }catch (Exception ex){

        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.text_direc_limit:
                    // Collapsed state shown: switch to the full text and offer "view less";
                    // otherwise switch to the truncated text and offer "view full".
                    if (isShowingLess == true) {
                        directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        directionBottomLessMoreText.setText(getContext().getString(R.string.view_less_instructions));
                        isShowingLess = false;
                    } else {
                        directionTextView.setText(subDirecText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        directionBottomLessMoreText.setText(getContext().getString(R.string.view_full_instruction));
                        isShowingLess = true;
                    }
                    break;

                case R.id.ll_report:
                        try {
                            showReportQuestionDialog();
                        }catch (Exception ex){

                        }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getContext(),"Mock Test Solution Page", "Report Question", "Intent");
                    }catch (Exception ex){

                    }

                    break;
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    /**
     * Reruns the full load, which reads the current language and questionDataMap again and then
     * rebuilds every view.
     */
    public void refreshView() {
        BackgroundTask backgroundTask = new BackgroundTask(QUESTION_LAOD);
        backgroundTask.start();
    }

    /**
     * Changes which key the next load reads; the arguments bundle keeps the original position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Applies the green border, green marker and white letter to one option; values outside 1 to 5
     * do nothing, and no earlier highlight is cleared.
     */
    public void setCorrectOption(int correctOption) {
        switch (correctOption) {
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
        }
    }

    /**
     * Same styling as setCorrectOption but red, used for the option the user picked when it was
     * wrong.
     */
    public void setWrongOption(int wrongOption) {
        switch (wrongOption) {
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
        }
    }

    /**
     * Called on the UI thread by the bus. Load events fill the views, report events show the
     * server message only when it is non-empty, and every other event is treated as an image
     * download for the slot in its type.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            if (eventBusContext.getActionCode() == QUESTION_LAOD) {
                setDataInViews();
            } else if (eventBusContext.getActionCode() == FEEDBACK_SUBMIT_REQUEST) {
                if (eventBusContext.getReportData() != null && eventBusContext.getReportData().getResponseMessage() != null && !eventBusContext.getReportData().getResponseMessage().equalsIgnoreCase("") && !eventBusContext.getReportData().getResponseMessage().isEmpty()) {
                    Toast toast = Toast.makeText(getContext(), eventBusContext.getReportData().getResponseMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                if (eventBusContext.source != null) {
                    File imageFile = new File(eventBusContext.source);
                    // The file check keeps a failed download from triggering a useless re-render.
                    if (imageFile.exists()) setDownloadedImage(eventBusContext.type);
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Parses the whole text of one slot again; the image file now exists, so parseData reads its
     * real size and starts no new download. The direction slot always gets the full text, whatever
     * isShowingLess says.
     */
    private void setDownloadedImage(int type) {
        switch (type) {
            case 0:
                try {
                    directionTextView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(direcCompositeTextString), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                } catch (Exception ex) {}
                break;
            case 1:
                try {
                    questionView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_text), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 2:
                try {
                    optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_1), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 3:
                try {
                    optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_2), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 4:
                try {
                    optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_3), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 5:
                try {
                    optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_4), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 6:
                try {
                    optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_5), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                } catch (Exception ex) {}
                break;
            case 7:
                try {
                    expMathView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_exp_ans), type),CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                } catch (Exception ex) {}
                break;
        }
    }


    /**
     * Builds the direction block, renders question, options and explanation, marks answers and
     * fills the statistics row; one catch covers all of it, so a failure stops every later step.
     */
    private void setDataInViews() {

        try {

            // Direction is direction_text, then mock_composite_q_text after "<br/>", then
            // direcCompositeText after "</br>"; for "A", "B", "C" that gives "A<br/>B</br>C". With
            // no direction_text, the composite question text is dropped and direcCompositeText is
            // used alone.
            String direc, composite_text;
            // To show/hide direction container
            if (testQuestionsInfo.direction_text != null
                    && !testQuestionsInfo.direction_text.trim().equalsIgnoreCase("")) {

                if (testQuestionsInfo.mock_composite_q_text != null
                        && !testQuestionsInfo.mock_composite_q_text.trim().equalsIgnoreCase("")) {

                    direc = testQuestionsInfo.direction_text
                            + "<br/>"
                            + testQuestionsInfo.mock_composite_q_text;
                } else {
                    direc = testQuestionsInfo.direction_text;
                }
            } else {
                direc = "";
            }

            if (direc != null && !direc.trim().equalsIgnoreCase("")) {
                if (testQuestionsInfo.direcCompositeText != null
                        && !testQuestionsInfo.direcCompositeText.trim()
                        .equalsIgnoreCase("")) {

                    composite_text = direc + "</br>" + testQuestionsInfo.direcCompositeText;

                } else {
                    composite_text = direc;
                }

            } else {

                if (direc == null
                        || direc.trim().equalsIgnoreCase("")) {
                    if (testQuestionsInfo.direcCompositeText != null
                            && !testQuestionsInfo.direcCompositeText
                            .trim().equalsIgnoreCase("")) {
                        composite_text = testQuestionsInfo.direcCompositeText;

                    } else {

                        composite_text = direc;
                    }
                } else {
                    composite_text = direc;
                }
            }
            direcCompositeTextString = composite_text;

            if (!composite_text.trim().equalsIgnoreCase("")) {

                image_req = 0;
                direcText = parseData(MockTestPlayerUtils
                        .removehtmlbraces(composite_text), image_req);

                // Length is measured after image rewriting, so tag markup counts; 150 characters
                // or fewer show in full with no toggle, anything longer goes through showFullView
                // whatever the 200 test says.
                if (direcText.length() < 200) {
                    if (direcText.length() <= 150) {
                        directionTextView.setText(direcText,CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                        isShowingLess = false;
                        directionBottomLessMoreText.setVisibility(View.GONE);
                    } else {
                        showFullView(direcText);
                    }

                } else {
                    showFullView(direcText);
                }
                llDirectionLayout.setVisibility(View.VISIBLE);
            } else {
                llDirectionLayout.setVisibility(View.GONE);
            }


            // Slot ids must match setDownloadedImage so a finished download re-renders the right
            // view.
            image_req = QUESTION_LAOD;
            questionView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_text), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747",16);

            image_req = 2;
            optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_1), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            image_req = 3;
            optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_2), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747",16);

            image_req = 4;
            optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_3), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747",16);

            image_req = 5;
            optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_4), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            // The correct option is always green; a wrong attempt also turns the chosen option red
            // and shows the wrong ribbon, a right attempt shows the correct ribbon, and an
            // unattempted question or one with no attempt record gets only the green option.
            if (questionData != null) {
                if (questionData.isAttempted()) {
                    if (questionData.isCorrect()) {
                        setCorrectOption(correctOption);
                        correctOptionRibbon.setVisibility(View.VISIBLE);
                    } else {
                        setCorrectOption(correctOption);
                        setWrongOption(questionData.getSelectedOption());
                        wrongOptionRibbon.setVisibility(View.VISIBLE);
                    }
                } else {
                    setCorrectOption(correctOption);
                }
            } else {
                setCorrectOption(correctOption);
            }

            // Options one to four are always shown; the fifth only when its text is non-blank.
            rlOption1.setVisibility(View.VISIBLE);
            rlOption2.setVisibility(View.VISIBLE);
            rlOption3.setVisibility(View.VISIBLE);
            rlOption4.setVisibility(View.VISIBLE);

            if (testQuestionsInfo.q_option_5 != null && !testQuestionsInfo.q_option_5.trim().equalsIgnoreCase("") && !testQuestionsInfo.q_option_5.isEmpty()) {
                image_req = 6;
                optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_5), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);
                rlOption5.setVisibility(View.VISIBLE);
            } else {
                rlOption5.setVisibility(View.GONE);
            }

            // With no explanation text the explanation block keeps whatever visibility the layout
            // gives it.
            if (testQuestionsInfo.q_exp_ans != null && !testQuestionsInfo.q_exp_ans.isEmpty() && !testQuestionsInfo.q_exp_ans.trim().equalsIgnoreCase("")) {
                image_req = 7;
                expMathView.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_exp_ans), image_req),CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
                llExplanationLayout.setVisibility(View.VISIBLE);
                expBottomLessMoreText.setVisibility(View.GONE);
            }

            // The statistics row appears only when the remote config flag is on; it needs
            // questionDataMockTest, and a null entry aborts here through the outer catch.
            if(new RemoteConfigCommon().getMockTestSolutionAnalyticsDataFlag()){

                if(questionDataMockTest.getTot_ques_attempts() != 0) {
                    // Integer percent, truncated: 7 correct out of 9 attempts gives 700 / 9 = 77%.
                    // Zero attempts shows NA and avoids dividing by zero.
                    int percentCorrect = questionDataMockTest.getTot_ques_corr_attempts() * 100 / questionDataMockTest.getTot_ques_attempts();
                    textViewPercentCorrect.setText(String.valueOf(percentCorrect).concat("%"));
                }
                else {
                    textViewPercentCorrect.setText("NA");
                }

                long timeSpent = 0;
                if(questionDataMockTest.getTot_ques_attempts() != 0)
                    timeSpent = TimeUnit.MILLISECONDS.toSeconds(questionDataMockTest.getTot_time_spent()) / questionDataMockTest.getTot_ques_attempts();

                if(timeSpent != 0){
                    String sec = String.valueOf(timeSpent).concat(getContext().getString(R.string.sec));
                    Spannable secWithSpan = new SpannableString(CommonUtils.fromHtml(sec));
                    SpannableStringBuilder result = new SpannableStringBuilder(secWithSpan);
                    // Bolds only the leading digits, from index 0 to the number's length, leaving
                    // the unit suffix plain.
                    result.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(timeSpent).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textViewTimeSpent.setText(result);
                } else {
                    textViewTimeSpent.setText("NA");
                }
                setDifficultyLevel();
                linearLayoutAnalysis.setVisibility(View.VISIBLE);
            }else{
                linearLayoutAnalysis.setVisibility(View.GONE);
            }
        }catch (Exception ex){
        }
    }

    /**
     * Levels 0, 1 and 2 map to easy, medium and hard; any other value leaves the label unchanged.
     */
    private void setDifficultyLevel(){
       try {
           int level = questionDataMockTest.getDifficulty_level();
           switch (level) {
               case 0:
                   textViewQuestionLevel.setText(getString(R.string.easy));
                   break;

               case 1:
                   textViewQuestionLevel.setText(getString(R.string.medium));
                   break;

               case 2:
                   textViewQuestionLevel.setText(getString(R.string.hard));
                   break;
           }
       }catch (Exception ex){}
    }

    private void setImageInView(ImageView imageView, String imagePath) {
        try {
            // Keeps the path from "/mocktest/" onward and rebases it on the local image root, so
            // "x/mocktest/12/a.png" becomes root + "/mocktest/12/a.png"; a path without that
            // segment throws and leaves the view empty.
            imagePath = imagePath.substring(imagePath.indexOf("/mocktest/"), imagePath.length());
            imagePath = FileManager.getLocalImageUrl(getContext()) + imagePath;
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                // Decodes the whole file at full size only when it exists locally.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imageView.setImageBitmap(myBitmap);
            }
        } catch (Exception ex) {

        }
    }


    private void showFullView(String composite_text) {
        // Only the first question opens with its long direction fully expanded and a "view less"
        // label; other questions start collapsed via resizable.
        if(position == 1){
            image_req = 0;
            String direcTextFullView = composite_text;
            // subDirecText keeps the first 150 characters, cut before any image tag, for the
            // less/more toggle.
            if (direcTextFullView.length() != 0 && direcTextFullView.length() <= 150) {
                subDirecText = direcTextFullView;
            } else {
                subDirecText = direcTextFullView.substring(0, 150);
                if (subDirecText.contains(IMAGE_TAG)) {
                    subDirecText = direcTextFullView.substring(0, direcTextFullView.indexOf(IMAGE_TAG));
                }
            }
            directionTextView.setText(direcTextFullView,CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F",14);
            llDirectionLayout.setVisibility(View.VISIBLE);
            isShowingLess = false;
            directionBottomLessMoreText.setText(getContext().getString(R.string.view_less_instructions));
        }else {
            resizable(composite_text);
        }
    }


    /**
     * Starts collapsed with a "view full" label; the cut rule matches showFullView, so 400
     * characters with an image tag at 90 gives the first 90 characters.
     */
    private void resizable(String composite_text) {
        image_req = 0;
        directionBottomLessMoreText.setText(getContext().getString(R.string.view_full_instruction));
        if (composite_text.length() > 0
                && composite_text.length() <= 150) {
            subDirecText = composite_text;

        } else {
            subDirecText = composite_text.substring(0, 150);
            if(subDirecText.contains(IMAGE_TAG)) {
                int imageStartIndex = composite_text.indexOf(IMAGE_TAG);
                subDirecText = direcText.substring(0, imageStartIndex);
            }
        }

        directionTextView
                .setText(subDirecText,CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);

        llDirectionLayout.setVisibility(View.VISIBLE);
        isShowingLess = true;
    }

    private String parseData(String composite_text, int requestid) {

        // Null, empty and image-free text is returned untouched, so only text with an image tag is
        // tokenised.
        if (composite_text == null || composite_text.isEmpty()) {
            return composite_text;
        }

        if (!composite_text.contains(IMAGE_TAG)) {
            return composite_text;
        }

        // Works token by token on single spaces: a token with "<img" opens a tag, later tokens are
        // copied until "/>" closes it, and the src token is replaced by generated size, click and
        // local-file attributes. For tokens "<img", "src=\"u\"", "/>" the output is "<img", the
        // generated attributes, then "/>".
        String textData[] = composite_text.split(" ");
        boolean imageFound = false;
        StringBuffer newTextData = new StringBuffer("");
        boolean isTagClosed = false;
        for (int index = 0; index < textData.length; index++) {

            if (textData[index].contains("<img") && imageFound == false) {
                imageFound = true;
                isTagClosed = false;
                newTextData.append(textData[index] + " ");
            } else if (imageFound == true && isTagClosed == false) {
                // A src token that also contains "/>" hits this branch first and is copied
                // unchanged, so its image is not rewritten.
                if (textData[index].contains("/>")) {
                    newTextData.append(textData[index] + " ");
                    imageFound = false;
                    isTagClosed = true;
                } else if (textData[index].contains("src=\"")) {
                    // Strips every double quote, leaving "src=" plus the URL; addHeightWidth
                    // removes "src=".
                    String imagePath = textData[index].replaceAll("\"", "").replace("src=\\\"", "");
                    try {
                        newTextData = addHeightWidth(newTextData, imagePath, requestid);
                    } catch (MalformedURLException e) {
                    }
                    // After the src token the tag counts as done, so remaining attribute tokens
                    // and "/>" are copied by the final branch.
                    imageFound = false;
                    isTagClosed = false;

                } else {
                    newTextData.append(textData[index] + " ");
                }

            } else {
                newTextData.append(textData[index] + " ");
                isTagClosed = false;
            }

        }

        String question_text = newTextData.toString().trim();
        return question_text;
    }

    /**
     * Get the height/width of image needed
     */
    private int getImgDimension(int width, int imgWidth, int imgHeight, String operation) {
        // Width is the image width capped at the screen width; height keeps the aspect ratio once
        // the width is capped. A 1600 by 800 image on a 1080 screen gives ratio 2.0, width 1080,
        // height 540; an image that already fits keeps its own height.
        try {
            if (operation.equalsIgnoreCase("width")) {
                if (imgWidth <= width) {
                    return imgWidth;
                }
                return width;
            } else {
                float ratio = ((float) imgWidth / imgHeight);
                int widthTemp = imgWidth;
                if (widthTemp <= width) {
                    return imgHeight;
                }
                if (ratio == 0) {
                    return imgHeight;
                }
                return (int) (width / ratio);
            }
        } catch (Exception ex) {
            return imgHeight;
        }
    }


    /**
     * get local bilingual question image url.
     */
    private String getLocalBilingualImageUrl(String imageUrl) {
        try {
            // Paths already under the app's package directory are left alone; others drop
            // "/mocktest/" and are rebuilt under the bilingual test's folder, so
            // "/mocktest/12/a.png" becomes root + "/mocktest/" + test name + "/12/a.png". On
            // failure the value rewritten so far is returned.
            if (!imageUrl.contains(getContext().getPackageName())) {
                imageUrl = imageUrl.replace("/mocktest/", "/");
                imageUrl = FileManager.getLocalImageUrl(getContext()) + "/mocktest/" + mockTestMultiLangModel.getBilingualTestName() + imageUrl;
            }
        } catch (Exception ex) {

        }
        return imageUrl;
    }


    private StringBuffer addHeightWidth(StringBuffer stringBuffer, String imgPath, int requestid) throws MalformedURLException {
        // Builds the attributes that follow "<img " for one image: it derives a download URL and a
        // local path, starts a download when the file is missing and the device is online, reads
        // the local file's size and appends height, width, click handler and file src.
        int imgWidth = 0;
        int imgHeight = 0;
        Resources res = getResources();
        imgPath = imgPath.replace("src=", "");
        String onlineImgURL = imgPath;
        // For URLs on the main host, the download URL swaps the CDN prefix for a fixed download
        // host; the local path is computed separately below.
        if (imgPath.contains(AppConstants.getMainHost())) {
            onlineImgURL = onlineImgURL.replace(AppConstants.getOTCdnUrl(), "http://download.testprep.example/");
        }

        // Removing any of the four CDN prefixes plus "images" leaves a relative path that is then
        // placed under local storage.
        String imagePath = imgPath.replace(AppConstants.getOTCdnUrl() + "images", "");
        imagePath = imagePath.replace(AppConstants.getAlternateOTCdnUrl() + "images", "");
        imagePath = imagePath.replace(AppConstants.getCdnSubdomainUrl() + "images", "");
        imagePath = imagePath.replace(AppConstants.getDownloadCdnUrl() + "images", "");
        try {
            // Tests with more than one language sub-model keep images in a per-test folder;
            // single-language tests use the plain local root unless the path is already local.
            if (mockTestMultiLangModel != null && mockTestMultiLangModel.getMockTestMultilingualSubModelMap() != null && mockTestMultiLangModel.getMockTestMultilingualSubModelMap().size() > 1) {
                imagePath = getLocalBilingualImageUrl(imagePath);
            } else {
                if (!imagePath.contains(getContext().getPackageName()))
                    imagePath = FileManager.getLocalImageUrl(getContext()) + imagePath;
            }

            boolean fileExists = new File(imagePath).exists();
            // Offline with a missing file, nothing is downloaded and the sizes come from a file
            // that is not there.
            if (!fileExists && NetworkCommon.IsConnected(getContext())) {
                // The download thread carries the slot id, so its completion event re-renders only
                // this text.
                BackgroundTask backgroundTask = new BackgroundTask(IMAGE_DOWNLOAD, requestid, onlineImgURL, imagePath);
                backgroundTask.start();
                res.getDrawable(R.drawable.load);
            }
            // Size comes from decoding the local file; when the file is missing the dimensions
            // read here are what the size attributes get.
            final Drawable drawable = new BitmapDrawable(res, imagePath);
            imgWidth = drawable.getIntrinsicWidth();
            imgHeight = drawable.getIntrinsicHeight();
        } catch (Exception ex) {

        }
        // Screen width in pixels caps the image width in getImgDimension.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Every image gets the same id and an onclick that passes its local path to the page.
        stringBuffer.append("id=\"logo\" height=\"" + getImgDimension(width, imgWidth, imgHeight, "height") + "\" width=\"" + getImgDimension(width, imgWidth, imgHeight, "width") + "\" onclick=\"performClick('" + imagePath + "');\"" + " ");
        stringBuffer.append("src=\"file:///" + imagePath + "\" ");

        return stringBuffer;
    }

    /**
     * To show image in full frame screen.
     */

    private void showImagePopUp(String imgPath) {
        // Opens a full-screen transparent dialog with a zoomable image, a rotate control, a
        // dismiss control and an optional one-time tutorial overlay. The image comes from the
        // tapped source path, cut at "/mocktest/" by setImageInView, so its URL prefix does not
        // matter.
        try {
            final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.activity_image_viewer, null);
            dialog.setContentView(view);
            zoomlayout = (ZoomLayout) view.findViewById(R.id.zoomable);
            zoomlayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Initialises the zoom layout on each touch and returns false so the layout
                    // still handles the gesture itself.
                    zoomlayout.init(getContext());
                    return false;
                }
            });
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            final LinearLayout linearLayoutRotateImage = (LinearLayout) view.findViewById(R.id.rotate_image_container);
            final TextView tvDismiss = (TextView) view.findViewById(R.id.dismiss_txt);
            final RelativeLayout rlOverlay = (RelativeLayout) view.findViewById(R.id.overlay);
            final TextView tvGotIt = (TextView) view.findViewById(R.id.got_it);
            setImageInView(imageView, imgPath);
            showOverlay(rlOverlay);
            linearLayoutRotateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rotateImage(imageView);
                }
            });

            tvDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the guard lets the next image tap open a new popup.
                    isImageTagFound = false;
                    dialog.dismiss();
                }
            });

            tvGotIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlOverlay.setVisibility(View.GONE);
                    // The overlay is hidden for this popup, and MockTestCommon is informed that
                    // "got it" was tapped.
                    MockTestCommon.setOverlayCounter();
                }
            });

            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back closes the popup and clears the guard; every key, back included,
                    // returns true, so the dialog consumes all key events.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        isImageTagFound = false;
                    }
                    return true;
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();

        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the tap guard when the screen returns, so a popup left open earlier does not
        // block new taps.
        isImageTagFound = false;
    }

    private void rotateImage(ImageView imageView) {
        try {
            // Rotation is absolute, so the field's running value, not the view's current angle,
            // sets each step.
            imageView.setRotation(rotationAngle);
            rotationAngle -= 90;
        } catch (Exception ex) {}
    }

    private void showOverlay(final RelativeLayout rlOverlay) {
        // MockTestCommon decides whether the tutorial overlay appears; when shown it is drawn at
        // 80% opacity.
        if(MockTestCommon.isShowOverlay()){
            rlOverlay.setVisibility(View.VISIBLE);
            rlOverlay.setAlpha(0.8f);
        }else{
            rlOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a dialog with seven checkable reasons, the last revealing a free-text field. State
     * lives in the checked array indexed 0 to 6; on submit it becomes a map keyed 1 to 7 that is
     * sent on a background thread.
     */
    private void showReportQuestionDialog(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = getLayoutInflater().inflate(R.layout.common_mock_test_report_question, null);
            final LinearLayout checkBoxContainer = (LinearLayout) dialogView.findViewById(R.id.checkbox_container);
            final LinearLayout editTextContainer = (LinearLayout) dialogView.findViewById(R.id.editTextContainer);
            TextView headerName = (TextView) dialogView.findViewById(R.id.header_dynamic_cards);
            final EditText editText = (EditText) dialogView.findViewById(R.id.editText);
            final TextView cancelRep = (TextView) dialogView.findViewById(R.id.tv_cancel);
            final TextView submitRep = (TextView) dialogView.findViewById(R.id.submittext);
            headerName.setText(getString(R.string.report_question));
            builder.setView(dialogView);
            // Arrays and final locals let the anonymous listeners below share and change this
            // state.
            final boolean[] checked = {false, false, false, false, false, false,false};
            final Map<Integer, String> feedbackMap = new HashMap<Integer, String>();
            final Feedback feedback = new Feedback();
            for (int i = 0; i < 7; i++) {
                View checkBoxView = getLayoutInflater().inflate(R.layout.mock_test_check_box_layout, null);
                final CheckBox checkbox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
                final TextView textViewCheckBox = (TextView) checkBoxView.findViewById(R.id.textCheckBox);
                final LinearLayout linearLayout = (LinearLayout) checkBoxView.findViewById(R.id.checkbox_ll);

                if (i == 0) {
                    textViewCheckBox.setText(getString(R.string.spelling_mistake));
                } else if (i == 1) {
                    textViewCheckBox.setText(getString(R.string.graph_not_visible));
                } else if (i == 2) {
                    textViewCheckBox.setText(getString(R.string.incomplete_question));
                } else if (i == 3) {
                    textViewCheckBox.setText(getString(R.string.direction_not_available));
                } else if (i == 4) {
                    textViewCheckBox.setText(getString(R.string.incorrect_answer));
                } else if (i == 5) {
                    textViewCheckBox.setText(getString(R.string.no_solution));
                } else if (i == 6) {
                    textViewCheckBox.setText(getString(R.string.other_issues));
                }
                final int itemIndex = i;
                // Keeps checked[] in step with the box; only the seventh reason, other issues,
                // shows or hides the text field.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (itemIndex == 6) {
                            if (isChecked) {
                                editTextContainer.setVisibility(View.VISIBLE);
                            } else {
                                editTextContainer.setVisibility(View.GONE);
                            }
                        }
                        checked[itemIndex] = isChecked;
                    }
                });

                // Tapping the row toggles the box, which also fires the listener above, so
                // checked[] and the text field are updated twice with the same values.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemIndex == 6) {
                            if (checkbox.isChecked()) {
                                editTextContainer.setVisibility(View.GONE);
                                checkbox.setChecked(false);
                            } else {
                                editTextContainer.setVisibility(View.VISIBLE);
                                checkbox.setChecked(true);
                            }
                        } else {
                            if(checkbox.isChecked()){
                                checkbox.setChecked(false);
                            }else{
                                checkbox.setChecked(true);
                            }
                        }
                        checked[itemIndex] = checkbox.isChecked();
                    }
                });
                checkBoxContainer.addView(checkBoxView);
            }
            builder.setCancelable(true);

            AlertDialog dialog;
            dialog = builder.create();
            // Outside touches do not close it, while back still cancels because the builder is
            // cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            final AlertDialog finalDialog1 = dialog;

            cancelRep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalDialog1 != null && finalDialog1.isShowing())
                        finalDialog1.dismiss();
                }
            });


            final AlertDialog finalDialog = dialog;
            submitRep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelected = false;
                    // Cleared on each submit so reasons unticked since an earlier tap are not
                    // resent; the labels are fixed English strings whatever the UI language, and
                    // key 7 carries the typed text, which may be empty.
                    feedbackMap.clear();
                    if (checked[0]) {
                        feedbackMap.put(1, "Spelling Mistake");
                        isSelected = true;
                    }
                    if (checked[1]) {
                        feedbackMap.put(2, "Graph/Image Not Visible");
                        isSelected = true;
                    }
                    if (checked[2]) {
                        feedbackMap.put(3, "Incomplete Question/Error in Question");
                        isSelected = true;
                    }
                    if (checked[3]) {
                        feedbackMap.put(4, "Direction Not Available");
                        isSelected = true;
                    }
                    if (checked[4]) {
                        feedbackMap.put(5, "Incorrect Answer/Solution");
                        isSelected = true;
                    }
                    if (checked[5]) {
                        feedbackMap.put(6, "No Solution");
                        isSelected = true;
                    }
                    if (checked[6]) {
                        feedbackMap.put(7, editText.getText().toString());
                        isSelected = true;
                    }
                    if (isSelected) {
                        // The dialog closes only once a send has started; offline it stays open
                        // with a toast so the user can retry.
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            feedback.setFeedbackMap(feedbackMap);
                            BackgroundTask backgroundTask = new BackgroundTask(FEEDBACK_SUBMIT_REQUEST, feedback);
                            backgroundTask.start();
                            finalDialog.dismiss();
                        } else {

                            Toast.makeText(getActivity(), getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.report_error), Toast.LENGTH_SHORT).show();
                    }
                    try {
                        // Logged on every submit tap, including taps with nothing selected or no
                        // network.
                        AnalyticsManager.sendAnalyticsEvent(getContext(),"Mock Test Solution Page", "Report Question", "TRUE");
                    }catch (Exception ex){

                    }
                }
            });
        }catch (Exception ex){

        }
    }
}
