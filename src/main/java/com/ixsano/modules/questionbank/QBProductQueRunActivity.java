/*
 * Runs a question bank screen that shows one question at a time. It loads an ordered list of
 * question ids, shows the current question with its four or five options, lets the user pick an
 * option or reveal the answer, and moves through the list with buttons or horizontal swipes.
 * Loading, image downloads and database writes run on QuestionDetailThread workers. These fill
 * shared fields such as qbqoi, q_list and the score counts, then post an EventBusContext;
 * onEventMainThread receives it on the main thread and redraws. Answers feed
 * QueUpdateDataSingleton maps, a QuestionBankRecorder and, outside samples, the database. On back
 * press those counts become three pie charts in an analysis dialog.
 */
package com.ixsano.modules.questionbank;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdInterstitialSingleton;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.QuestionBankRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.help.SuggestCorrectionQB;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.QuestionOptionsInfo;
import com.ixsano.model.data.mocktests.TestRunQuestionData;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.utils.ChartValueFormatter;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.QcInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds all per-question state in plain fields. Worker threads and the main thread both read and
 * write these fields (qbqoi, q_id, q_list, question_number, the counts), so a change to one
 * navigation or loading path usually has to be checked against the event handler, the button
 * handlers and SwipeListener together.
 */
@SuppressLint("ResourceAsColor")
public class QBProductQueRunActivity extends CommonBaseActivity  implements
        OnChartValueSelectedListener {


    public TestRunQuestionData qd;
    TextView tvq;
    RelativeLayout option1_ll, option2_ll, option3_ll, option4_ll, option5_ll;
    RelativeLayout correctA, correctB, correctC, correctD, correctE, wrongA, wrongB, wrongC, wrongD, wrongE, defaultA, defaultB, defaultC, defaultD, defaultE;
    RelativeLayout sc;
    WebView qwv;
    LinearLayout ll4;
    TextView qOption1, qOption2, qOption3, qOption4, qOption5, direction_qb, text_direction;
    MenuItem registrar;
    Button direcAndCompTextBtn;
    /**
     * True while the screen shows its normal light colours. The night_mode menu item flips it, so
     * true means the next tap turns the dark colours on.
     */
    boolean isnightmode = true;
    boolean is_second_time = false;
    TextView tvv4, tvv5;
    TextView txt_see_answer;
    /**
     * Values 1 to 5 are the tapped option. 6 marks the see-answer link, which reveals the answer
     * without choosing one. layoutChangeOnAnswer compares this value with qbqoi.correct_ans to
     * pick the recorder counts and the database write.
     */
    int user_selected_option;
    /**
     * A 1-based position used for the position label, the progress bar and
     * rowItems.get(question_number-1) in the load thread. Its direction of travel depends on the
     * mode; see displayNextQuestion.
     */
    int question_number = 0;
    /**
     * Total question count from the launch intent. The bookmark handler in favourites mode and
     * deleteQuestion lower it, and the button visibility rules compare question_number against it.
     */
    int totalq = 0;
    /**
     * The ACTIVITY_INFO extra. Left at -1 when the launch did not supply it, and
     * onPrepareOptionsMenu then hides the bookmark item.
     */
    int activityinfo = -1;
    /**
     * Filter flags from the intent, passed to the question-list query. isCorrect and isWrong also
     * make back press leave directly, without the analysis dialog.
     */
    boolean isCorrect = false;
    boolean isWrong = false;
    boolean isUnattempted = false;
    Menu menu = null;
    AdView av = null;
    InterstitialAd mInterstitialAd;
    PieChart mChart1, mChart2, mChart3;
    /**
     * Key of the native ad unit. onCreate switches it to the current-affairs key when qc_id is the
     * current-affairs collection.
     */
    String adUnitID = "ADMOB_QB_AD_UNIT_ID";
    QcInfo qcInfo = null;
    EventBus eventBus;
    TextView txt_Check;
    TextView txtBuyNow;
    TextView pqBtn, nqBtn, questionposition;
    /**
     * Filled by the SHOW_PIE_CHART_EVENT thread from the recorder and read on the main thread by
     * the handler and the chart code. accuracy_level is a whole percentage from 0 to 100.
     */
    List<Integer> correct_answer_list, wrong_answer_list;
    int correct_answer, wrong_answer, accuracy_level, correctAnswerPieChart, totalAnswerPieChart, accuracyLevelPieChart;
    /**
     * qc_id and q_category_id are both read from the QC_ID extra. q_category_id chooses how q_list
     * is built, and qc_id is used for product lookup, status writes and analytics.
     */
    int tag_id, qc_id;
    /**
     * Id of the question on screen. The navigation methods replace it before starting a load
     * thread, and the status and load threads take their own copy when they are built.
     */
    int q_id;
    View view1;
    LinearLayout mAdView;
    private QuestionBankRecorder questionBankRecorder;
    SharedPreferences preferences;
    SharedPreferences.Editor  editor;
    QBQuestionOptionsInfo qbqoi;
    ProgressBar progressBar;
    ScrollView scrollView;
    /**
     * Ordered question ids for normal mode, built once by the FIRST_TIME_LOAD thread. Navigation
     * locates the current question with indexOf(q_id), so a repeated id always resolves to its
     * first position.
     */
    List<Integer> q_list;
    /**
     * Set immediately before each Html.fromHtml call so imgGetter knows which view an image
     * belongs to: 0 question, 1 to 5 options, 6 popup. Html.fromHtml calls the getter while it
     * parses on the same thread, so the value read is the one just set.
     */
    int image_req,edition;
    /**
     * Session-wide maps keyed by q_id, recording read, correct and favourite state for the
     * questions handled here.
     */
    QueUpdateDataSingleton queUpdateDataSingleton;
    View dialogView;
    AlertDialog.Builder alDialog;
    QuestionOptionsInfo qoi;
    private ViewFlipper viewFlipper;
    Dialog viewDialog;
    TextView q_number_tv;
    /**
     * Ids from the "que_ids" extra, used for current-affairs navigation. It is replaced by the
     * intent value in onCreate and becomes null when that extra is absent, which the navigation
     * code checks.
     */
    ArrayList<Integer> currentAffairQidList;
    int examCategory;
    /**
     * Becomes true once ReviewCommon reports the product ready for a review. Nothing sets it back,
     * so later OK taps keep taking the review path.
     */
    boolean isReviewGiven;
    /**
     * Row items passed by the caller. They supply the favourites id list and the sample list, and
     * the row at question_number-1 decides which loader reads a question.
     */
    ArrayList<QBQueRowItem> rowItems;
    boolean isFromFavQListActivity;
    /**
     * Codes shared by QuestionDetailThread and onEventMainThread. 1 and 2 are setQuestionStatus
     * values for the status-write thread; 4, 6, 7 and 9 select a threadPurpose; 3, 5, 8 and 10 are
     * action codes posted back to the main thread.
     */
    private static final int AFTER_UPDATE_QUE_STATUS = 3;
    private static final int SET_READ_AND_WRONG_ANSWERED_REQUEST = 1;
    private static final int SET_READ_AND_CORRECT_ANSWERED_DATA = 2;
    private static final int AFTER_SHOW_PIE_CHART_EVENT = 5;
    private static final int SHOW_PIE_CHART_EVENT = 4;
    private static final int NO_QUESTION_AVAILABLE=6;
    private static final int FIRST_TIME_LOAD=7;
    private static final int AFTER_NOT_AVAILABLE_QUESTION=8;
    private static final int SEND_ANALYIS=9;
    private static final int AFTER_SEND_ANALSIS=10;

    /**
     * -1 means no collection, and FIRST_TIME_LOAD then builds no list. is_sample is 1 for the
     * sample version, which blocks bookmarking, corrections and database writes, and shows the buy
     * link.
     */
    int q_category_id = -1,is_sample;
    /**
     * Supplies drawables for img tags in question, option, explanation and popup HTML. It maps a
     * remote image URL to a file in the local image folder, starts a download when that file is
     * missing, and scales the result to the screen width.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            String urlSource = source;
            String cdnSubdomain_image_string = AppConstants.getOTCdnUrl() + "images";
            String download_cdnSubdomain_image_string = AppConstants.getCdnSubdomainUrl() + "images";
            String download_cdn_google_image_string = AppConstants.getDownloadCdnUrl() + "images";

            // Removes each of the three known image URL prefixes, so only the path after "images"
            // is left. The local image folder is then prepended, and that local path is used for
            // the file check and the scaling.
            source = source.replace(cdnSubdomain_image_string, "");
            source = source.replace(download_cdnSubdomain_image_string, "");
            source = source.replace(download_cdn_google_image_string, "");

            try {
                String localserver= FileManager.getLocalImageUrl(QBProductQueRunActivity.this);
                source=(localserver+source);
                DebugHandler.Log("Source= "+source);
                drawable = new BitmapDrawable(getResources(), source);
                drawable = new BitmapDrawable(getResources(), source);
                // File not on disk. When online, a download thread is given the current requester
                // number, the original URL and the local path, and the load placeholder is shown
                // until that thread posts back. Offline, the drawable built from the missing path
                // is kept.
                if (!new File(source).exists()) {
                    DebugHandler.Log("File not exist");
                    if (NetworkCommon.IsConnected(QBProductQueRunActivity.this)) {
                        // download the image in the background and show a placeholder meanwhile
                        QuestionDetailThread runner=new QuestionDetailThread(image_req,urlSource,source);
                        runner.start();

                        drawable = getResources().getDrawable(R.drawable.load);
                    }
                }

                // The extension is the text from the last dot. A path with no dot makes substring
                // throw; the catch logs it and the drawable goes back unscaled.
                int im_height = drawable.getIntrinsicHeight();
                int im_width = drawable.getIntrinsicWidth();
                int width = getWindowManager().getDefaultDisplay().getWidth();
                DebugHandler.Log("Screen Width= "+width);
                String filename=QBProductQueRunActivity.getFileExtensionFromUrl(source);
                DebugHandler.Log("filename= "+filename);
                String filename_extension=filename.substring(filename.lastIndexOf("."));
                DebugHandler.Log("Extension= "+filename_extension);
                DebugHandler.Log("Size of width is:" + width);

                DebugHandler.Log("Size of im_width:" + im_width);
                DebugHandler.Log("Size of im_height:" + im_height);

                UICommon.showImageAccordingToDisplaySize(QBProductQueRunActivity.this, width, im_width, im_height, drawable, filename_extension);

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            return drawable;
        }
    };
    String analyticsCategory = "Question bank";
    String analyticsScreen = AnalyticsConstants.QUESTION_BANK_QUESTION_PAGE;
    View view;
    boolean isFromCurrentAffairList = false;
    /**
     * Wires views and listeners, reads the launch extras, sets the progress and button state,
     * creates and registers the event bus, and only then starts the FIRST_TIME_LOAD thread. That
     * thread posts to eventBus, so the bus has to exist and be registered before it starts, or the
     * first question would never be drawn. Any exception here is logged and leaves the screen
     * partly set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.qbank_run_activity_layout);
        try {
            viewFlipper=(ViewFlipper)findViewById(R.id.view_flipper);
            setToolBarTitle(getString(R.string.all_questions));

            UICommon.getOverflowMenu(QBProductQueRunActivity.this);

            DatabaseCommon.setupLocalContentDatabase(this);

            sc = (RelativeLayout) findViewById(R.id.touchlayout);

            q_number_tv=(TextView)findViewById(R.id.questionposition_total);
            direcAndCompTextBtn=(Button)findViewById(R.id.direcAndCompTextBtn);
            progressBar =(ProgressBar)findViewById(R.id.pB_question_detail);
            scrollView=(ScrollView)findViewById(R.id.sbv) ;

            // The same detector is fed from the touch layout's listener and from
            // dispatchTouchEvent. SwipeListener turns horizontal flings into next and previous
            // moves.
            gesturedetector = new GestureDetector(new SwipeListener());
            sc.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    gesturedetector.onTouchEvent(event);
                    return true;
                }
            });

            tvq = (TextView) findViewById(R.id.question);
            tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
            ll4 = (LinearLayout) findViewById(R.id.ll4);
            questionposition = (TextView) findViewById(R.id.questionposition);
            txt_see_answer = (TextView) findViewById(R.id.txt_see_answer);
            txtBuyNow=(TextView)findViewById(R.id.txt_BuyNow);
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor= preferences.edit();

            view1 = findViewById(R.id.native_ad);

            qwv = (WebView) findViewById(R.id.qwv);
            qbqoi = new QBQuestionOptionsInfo();


            // Web view devices hide the plain question TextView and load without cache;
            // displayQuestion then also writes a bold "Q<number>. " heading to qwv. On other
            // devices qwv is hidden and tvq carries the question.
            if (UICommon.NeedWebView(QBProductQueRunActivity.this)) {
                tvq.setVisibility(View.GONE);
                WebSettings webSettings = qwv.getSettings();
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {

                qwv.setVisibility(View.GONE);
            }
            correctA = (RelativeLayout) findViewById(R.id.correct_a);
            wrongA = (RelativeLayout) findViewById(R.id.wrong_a);
            defaultA = (RelativeLayout) findViewById(R.id.default_a);
            option1_ll = (RelativeLayout) findViewById(R.id.option1_ll);

            correctB = (RelativeLayout) findViewById(R.id.correct_b);
            wrongB = (RelativeLayout) findViewById(R.id.wrong_b);
            defaultB = (RelativeLayout) findViewById(R.id.default_b);
            option2_ll = (RelativeLayout) findViewById(R.id.option2_ll);

            correctC = (RelativeLayout) findViewById(R.id.correct_c);
            wrongC = (RelativeLayout) findViewById(R.id.wrong_c);
            defaultC = (RelativeLayout) findViewById(R.id.default_c);
            option3_ll = (RelativeLayout) findViewById(R.id.option3_ll);

            correctD = (RelativeLayout) findViewById(R.id.correct_d);
            wrongD = (RelativeLayout) findViewById(R.id.wrong_d);
            defaultD = (RelativeLayout) findViewById(R.id.default_d);
            option4_ll = (RelativeLayout) findViewById(R.id.option4_ll);

            correctE = (RelativeLayout) findViewById(R.id.correct_e);
            wrongE = (RelativeLayout) findViewById(R.id.wrong_e);
            defaultE = (RelativeLayout) findViewById(R.id.default_e);
            option5_ll = (RelativeLayout) findViewById(R.id.option5_ll);

            qOption3 = (TextView) findViewById(R.id.option3text);

            queUpdateDataSingleton = QueUpdateDataSingleton.getInstance();

            // All five option rows follow one pattern. Taps are ignored once the question is
            // answered. A wrong pick shows that row's wrong marker and stores false in the correct
            // map, a right pick stores true, and read is stored either way. layoutChangeOnAnswer
            // then reveals the correct row and the explanation. Row 1 compares with correct_ans 1,
            // row 2 with 2, and so on up to 5.
            option1_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!answerAlreadyChecked) {

                        if (qbqoi != null && qbqoi.correct_ans != 1) {
                            defaultA.setVisibility(View.GONE);
                            wrongA.setVisibility(View.VISIBLE);
                            correctA.setVisibility(View.GONE);
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, false);
                        } else {
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, true);
                        }
                        queUpdateDataSingleton.getReadHashMap().put(q_id, true);
                        // Set before layoutChangeOnAnswer runs, because that method compares it
                        // with correct_ans to choose the recorder counts and the database write.
                        user_selected_option = 1;

                        txt_see_answer.setVisibility(View.GONE);
                        layoutChangeOnAnswer();
                    }


                }
            });

            option2_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!answerAlreadyChecked) {
                        if (qbqoi != null && qbqoi.correct_ans != 2) {
                            defaultB.setVisibility(View.GONE);
                            wrongB.setVisibility(View.VISIBLE);
                            correctB.setVisibility(View.GONE);
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, false);
                        } else {
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, true);
                        }
                        queUpdateDataSingleton.getReadHashMap().put(q_id, true);
                        txt_see_answer.setVisibility(View.GONE);
                        user_selected_option = 2;
                        layoutChangeOnAnswer();
                    }
                }
            });

            option3_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DebugHandler.Log("TextView Pressed found 2");
                    if(!answerAlreadyChecked) {
                        if (qbqoi != null && qbqoi.correct_ans != 3) {
                            defaultC.setVisibility(View.GONE);
                            wrongC.setVisibility(View.VISIBLE);
                            correctC.setVisibility(View.GONE);
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, false);
                        } else {
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, true);
                        }
                        queUpdateDataSingleton.getReadHashMap().put(q_id, true);
                        txt_see_answer.setVisibility(View.GONE);
                        user_selected_option = 3;
                        layoutChangeOnAnswer();
                    }

                }
            });

            option4_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!answerAlreadyChecked) {
                        if (qbqoi != null && qbqoi.correct_ans != 4) {
                            defaultD.setVisibility(View.GONE);
                            wrongD.setVisibility(View.VISIBLE);
                            correctD.setVisibility(View.GONE);
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, false);
                        } else {
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, true);
                        }
                        queUpdateDataSingleton.getReadHashMap().put(q_id, true);
                        txt_see_answer.setVisibility(View.GONE);
                        user_selected_option = 4;
                        layoutChangeOnAnswer();
                    }

                }
            });

            option5_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!answerAlreadyChecked) {
                        if (qbqoi != null && qbqoi.correct_ans != 5) {
                            defaultE.setVisibility(View.GONE);
                            wrongE.setVisibility(View.VISIBLE);
                            correctE.setVisibility(View.GONE);
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, false);
                        } else {
                            queUpdateDataSingleton.getCorrectHashMap().put(q_id, true);
                        }
                        queUpdateDataSingleton.getReadHashMap().put(q_id, true);
                        txt_see_answer.setVisibility(View.GONE);
                        user_selected_option = 5;
                        layoutChangeOnAnswer();
                    }

                }
            });


            // Reveal without answering. Unlike the option rows, this writes nothing to the read or
            // correct maps, and layoutChangeOnAnswer skips the database status thread for value 6.
            txt_see_answer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!answerAlreadyChecked) {
                        user_selected_option = 6;
                        layoutChangeOnAnswer();
                        txt_see_answer.setVisibility(View.GONE);
                        AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.SEE_ANSWER, null);
                    }

                }
            });

            tvv4 = (TextView) findViewById(R.id.tvv4);
            tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            tvv5 = (TextView) findViewById(R.id.tvv5);
            tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            DatabaseCommon.SetupQBDatabase(this);
            currentAffairQidList = new ArrayList<Integer>();

            Intent intent = getIntent();

            q_id = intent.getIntExtra(IntentConstants.Q_ID, -1);
            DebugHandler.Log("Intent constants question id is:"+q_id);

            qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
            tag_id = intent.getIntExtra(IntentConstants.TAG_ID, -1);

            // Decides in FIRST_TIME_LOAD whether and how q_list is built: current-affairs edition
            // list, sample list, or the filtered database query.
            q_category_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
            edition=intent.getIntExtra("edition",-1);

            // With the extra missing this is -1, and the label and progress bar show it as given.
            question_number = intent.getIntExtra(IntentConstants.QUESTION_NO, -1);
            DebugHandler.Log("Question Number" + question_number);

            totalq = intent.getIntExtra(IntentConstants.TOTAL_QUESTION, -1);
            DebugHandler.Log("Question Total By Intent"+totalq);

            isCorrect = intent.getBooleanExtra("is_correct", false);
            isWrong = intent.getBooleanExtra("is_wrong", false);
            isUnattempted = intent.getBooleanExtra("is_unattempted", false);
            is_sample = intent.getIntExtra(IntentConstants.IS_SAMPLE,0);
            isFromFavQListActivity = intent.getBooleanExtra("is_favourite",false);
            // Replaces the empty list created above with the extra's list, or with null when the
            // caller sent none.
            currentAffairQidList = intent.getIntegerArrayListExtra("que_ids");
            isFromCurrentAffairList = intent.getBooleanExtra("is_current_affair",false);
            examCategory = intent.getIntExtra("exam_category",-1);
            rowItems = (ArrayList<QBQueRowItem>) getIntent().getSerializableExtra("qb_que_row_item");

            q_list = new ArrayList<Integer>();

            // Progress runs from 0 to totalq; question 3 of 20 fills the bar to 3/20. Each
            // navigation path calls setProgress again after question_number changes.
            progressBar.setMax(totalq);
            progressBar.setProgress(question_number);

            activityinfo = intent.getIntExtra(IntentConstants.ACTIVITY_INFO, -1);
            questionposition.setText(""+question_number);


            // Current-affairs questions report under their own analytics category and screen, and
            // use a separate ad unit key.
            if (qc_id == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
                analyticsCategory = AnalyticsConstants.CURRENT_AFFAIRS;
                analyticsScreen = AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE;
                adUnitID = "ADMOB_CA_AD_UNIT_ID";
            }

            // The interstitial singleton is set up once here. The back-press and analysis-dialog
            // paths later call showInterstitialAd on it.
            AdInterstitialSingleton.getInstance().getmInterstitialAd(this);

            nqBtn = (TextView) findViewById(R.id.nqbtn);
            // Next in normal mode advances while question_number is below totalq. In
            // current-affairs mode the number counts down, so Next does nothing at 1 except hide
            // itself, and otherwise moves to the later list entry. Both buttons' visibility is
            // recomputed after displayNextQuestion has changed question_number.
            nqBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isFromCurrentAffairList) {
                        DebugHandler.Log("next button click when current affairs:"+question_number);
                        if(question_number!=1) {
                            viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_right);
                            viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_left);
                            // The flipper swap only provides the slide animation. The new
                            // question's content comes from displayNextQuestion and the load
                            // thread it starts.
                            viewFlipper.showPrevious();
                            displayNextQuestion(1);
                            if (question_number < totalq)
                                pqBtn.setVisibility(View.VISIBLE);
                            else
                                pqBtn.setVisibility(View.GONE);
                            nqBtn.setVisibility(View.VISIBLE);
                            progressBar.setProgress(question_number);

                        }else{
                            nqBtn.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (question_number != totalq) {
                            viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_right);
                            viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_left);
                            viewFlipper.showPrevious();
                            displayNextQuestion(1);
                            AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory,
                                    AnalyticsConstants.CHANGE_QUESTION, "Next");

                            // E.g. with totalq 10, moving from 9 to 10 shows Previous and hides
                            // Next.
                            if (question_number == 1)
                                pqBtn.setVisibility(View.GONE);
                            else
                                pqBtn.setVisibility(View.VISIBLE);
                            if (question_number == totalq)
                                nqBtn.setVisibility(View.GONE);
                            else
                                nqBtn.setVisibility(View.VISIBLE);
                            progressBar.setProgress(question_number);
                        }
                    }

                }
            });

            pqBtn = (TextView) findViewById(R.id.pqbtn);
            direction_qb = (TextView) findViewById(R.id.direction_qb);
            direction_qb.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            text_direction=(TextView)findViewById(R.id.text_direction);
            text_direction.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            qOption1 = (TextView) findViewById(R.id.option1text);
            qOption1.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            qOption2 = (TextView) findViewById(R.id.option2text);
            qOption2.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            qOption3.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            qOption4 = (TextView) findViewById(R.id.option4text);
            qOption4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

            qOption5 = (TextView) findViewById(R.id.option5text);
            qOption5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));


            // Previous mirrors Next. Normal mode steps the number down with an animation.
            // Current-affairs mode steps it up while it is below totalq and otherwise only hides
            // Previous; that path does not animate the flipper.
            pqBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if(isFromCurrentAffairList){
                        DebugHandler.Log("Value of question number is:"+question_number);
                        DebugHandler.Log("Value of total question is:"+totalq);
                        if (question_number < totalq){
                            displayPrevQuestion();
                            pqBtn.setVisibility(View.VISIBLE);}
                        else
                            pqBtn.setVisibility(View.GONE);
                        if(question_number==1)
                            nqBtn.setVisibility(View.GONE);
                        else
                            nqBtn.setVisibility(View.VISIBLE);
                    }else {
                        viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_left);
                        viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_right);
                        viewFlipper.showNext();
                        displayPrevQuestion();
                        AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory,
                                AnalyticsConstants.CHANGE_QUESTION, "Previous");
                        if (question_number == 1)
                            pqBtn.setVisibility(View.GONE);
                        else
                            pqBtn.setVisibility(View.VISIBLE);
                        if (question_number == totalq)
                            nqBtn.setVisibility(View.GONE);
                        else
                            nqBtn.setVisibility(View.VISIBLE);

                    }
                    progressBar.setProgress(question_number);
                }
            });
            // Initial button state follows the handler rules. In current-affairs mode Previous
            // hides at totalq and Next at 1; in normal mode Previous hides at 1 and Next at
            // totalq. For question 1 of 1 in normal mode, both are hidden.
            if(isFromCurrentAffairList){
                if (question_number == totalq)
                    pqBtn.setVisibility(View.GONE);
                else
                    pqBtn.setVisibility(View.VISIBLE);
                if(question_number==1)
                    nqBtn.setVisibility(View.GONE);
                else
                    nqBtn.setVisibility(View.VISIBLE);
            }
            else {
                if (question_number == 1)
                    pqBtn.setVisibility(View.GONE);
                else
                    pqBtn.setVisibility(View.VISIBLE);

                if (question_number == totalq)
                    nqBtn.setVisibility(View.GONE);
                else
                    nqBtn.setVisibility(View.VISIBLE);
            }

            // A separate bus instance rather than the shared default, so only this activity's
            // threads and this activity's handler exchange these events.
            eventBus=new EventBus();

            eventBus.register(QBProductQueRunActivity.this);

            mAdView = (LinearLayout) findViewById(R.id.ad_include).findViewById(R.id.ad_include);

            AdShowCommon ascom= new AdShowCommon();

            ascom.showNativeExpressAds(mAdView, QBProductQueRunActivity.this,adUnitID,"ADMOB_FALLBACK_AD_UNIT_ID","DFP_AD_UNIT_ID");
            // Samples hide the ad container and keep the buy link. Full products hide the buy link
            // and keep the ad.
            if (is_sample == 1) {
                mAdView.setVisibility(View.GONE);
            }else {

                txtBuyNow.setVisibility(View.GONE);
            }
            txtBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyNow();
                }
            });

            QuestionDetailThread runner=new QuestionDetailThread(QBProductQueRunActivity.this,FIRST_TIME_LOAD,q_id);
            runner.start();

            AnalyticsManager.AddTrackEvent(this, analyticsScreen);

              } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Logged-in users go straight to checkout for the product mapped from qc_id, at its listed
     * price and with no coupon. Others get the login dialog carrying the same product id and exam
     * category. A failure in product lookup or checkout is only logged, and the user stays on the
     * question.
     */
    private void buyNow(){
        boolean is_logged_in = AccountCommon
                .IsLoggedIn(this);
        int product_id=QuestionBankCommon.GetProductIdFromQcId(QBProductQueRunActivity.this,qc_id);
        if (is_logged_in) {
            try {
                ProductInfo prodInfo = ProductInfo.getProductInfo(
                        this, product_id);
                PaymentInfoData paymentData = new PaymentInfoData();
                paymentData.productId = product_id;
                paymentData.examCategory = examCategory;
                paymentData.productType = 62; // question bank product
                paymentData.total = prodInfo.getPrice();
                // Coupon code and type are single spaces and the discount is 0, so checkout gets
                // no coupon.
                paymentData.couponCode = " ";
                paymentData.couponDiscount = 0;
                paymentData.couponCodeType = " ";

                LaunchProductPageCommon.callPaymentCheckout(this,
                        paymentData);
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        } else {

            UICommon.showLoginDialog(this,
                    product_id,
                    "",
                    examCategory,
                    LoginConstants.ProductInfoActivityTracking);
        }
    }

    /**
     * Set by the first answer or reveal and cleared by displayNextQuestion and
     * displayPrevQuestion. While it is true, taps on options and see-answer do nothing for the
     * same question.
     */
    boolean answerAlreadyChecked = false;
    /**
     * Shows the correct option, updates the session recorder, shows the explanation if there is
     * one, and starts the status-write thread. It also loads a native ad into view1, which the
     * navigation methods hide again. The answered flag is set before any view work, so a repeated
     * tap is ignored even if a later step throws.
     */
    private void layoutChangeOnAnswer(){

        try {

            new AdShowCommon().showNativeAd(view1,QBProductQueRunActivity.this,"FB_ANSWER_PLACEMENT_ID".toString());




            answerAlreadyChecked = true;

            // Only the correct row changes here. A wrong row the user tapped already shows its
            // wrong marker from the click handler, so both markers are visible together.
            if (qbqoi != null) {
                if (qbqoi.correct_ans == 1) {
                    defaultA.setVisibility(View.GONE);
                    correctA.setVisibility(View.VISIBLE);
                    wrongA.setVisibility(View.GONE);
                    option1_ll.setBackgroundResource(R.color.light_grey_background);
                } else if (qbqoi.correct_ans == 2) {
                    defaultB.setVisibility(View.GONE);
                    correctB.setVisibility(View.VISIBLE);
                    wrongB.setVisibility(View.GONE);
                    option2_ll.setBackgroundResource(R.color.light_grey_background);
                } else if (qbqoi.correct_ans == 3) {
                    defaultC.setVisibility(View.GONE);
                    correctC.setVisibility(View.VISIBLE);
                    wrongC.setVisibility(View.GONE);
                    option3_ll.setBackgroundResource(R.color.light_grey_background);
                } else if (qbqoi.correct_ans == 4) {
                    defaultD.setVisibility(View.GONE);
                    correctD.setVisibility(View.VISIBLE);
                    wrongD.setVisibility(View.GONE);
                    option4_ll.setBackgroundResource(R.color.light_grey_background);
                } else if (qbqoi.correct_ans == 5) {
                    defaultE.setVisibility(View.GONE);
                    correctE.setVisibility(View.VISIBLE);
                    wrongE.setVisibility(View.GONE);
                    option5_ll.setBackgroundResource(R.color.light_grey_background);
                }

                // The recorder's answered count is updated on every call, and the correct count
                // only on a match. See-answer's value 6 never equals a correct_ans of 1 to 5, so
                // it takes the else branch.
                if (qbqoi.correct_ans == user_selected_option) {
                    questionBankRecorder.setQueCorrectAnswered(1);
                    questionBankRecorder.setQueAnswered(1);
                } else {
                    questionBankRecorder.setQueAnswered(1);
                }

                // The explanation block appears only for a non-null, non-empty q_exp. Its first
                // HTML tag is cut before parsing: "<p>Because x</p>" becomes "Because x</p>",
                // which Html.fromHtml still renders.
                if (qbqoi.q_exp != null && !qbqoi.q_exp.equalsIgnoreCase("")) {
                    tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    ll4.setVisibility(View.VISIBLE);
                    tvv4.setVisibility(View.VISIBLE);
                    tvv5.setVisibility(View.VISIBLE);
                    if (qbqoi.q_exp.contains("&lt;")) {
                        DebugHandler.Log("Before Decoding="+qbqoi.q_exp);
                        DebugHandler.Log("After Decoding="+Html.fromHtml(qbqoi.q_exp));
                        tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                        tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                        tvv5.setText(getString(R.string.explanation));
                        tvv4.setText(Html.fromHtml(qbqoi.q_exp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                    } else {
                        tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                        tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                        tvv5.setText(getString(R.string.explanation));
                        tvv4.setText(Html.fromHtml(qbqoi.q_exp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));

                    }
                } else {
                    tvv5.setVisibility(View.GONE);
                    tvv4.setVisibility(View.GONE);
                }

            }


            // Database write only for a real option choice. A mismatch writes read plus wrong, any
            // other case writes read plus correct, and the thread skips both writes in sample
            // mode.
            if(user_selected_option != 6) {
                if (qbqoi != null && user_selected_option != qbqoi.correct_ans) {
                    DebugHandler.Log("first one:" + q_id);
                    QuestionDetailThread runner = new QuestionDetailThread(SET_READ_AND_WRONG_ANSWERED_REQUEST, q_id);
                    runner.start();
                } else {
                    DebugHandler.Log("Second case" + q_id);
                    QuestionDetailThread runner = new QuestionDetailThread(SET_READ_AND_CORRECT_ANSWERED_DATA, q_id);
                    runner.start();
                }
            }
            RelativeLayout scroll_rl = (RelativeLayout) findViewById(R.id.question_scroll_rl);
            scroll_rl.setVisibility(View.VISIBLE);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private GestureDetector gesturedetector = null;
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        super.dispatchTouchEvent(e);
        return gesturedetector.onTouchEvent(e);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int []location = new int[2];
        DebugHandler.Log("Value of Location:"+location);
        popupAnchor = new Point();
        popupAnchor.x = location[0];
        popupAnchor.y = location[1];
        try {
            DebugHandler.Log("Value of Location1:"+location);

            direcAndCompTextBtn.getLocationOnScreen(location);
        }
        catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        try {
            q_id=intent.getIntExtra(IntentConstants.Q_ID,-1);
            q_category_id= intent.getIntExtra(IntentConstants.QC_ID,-1);
            displayQuestion();
            QuestionDetailThread runner=new QuestionDetailThread(QBProductQueRunActivity.this,q_id,true);
            runner.start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    /**
     * Returns its argument unchanged. The caller in imgGetter cuts the extension from the last dot
     * itself.
     */
    public static String getFileExtensionFromUrl(String url) {

        return url;
    }
    /**
     * Required by OnChartValueSelectedListener. setPieChart turns touch off on the charts, so no
     * selection is expected.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }


    /**
     * Sends one session event. The analytics part uses the mock-test category and the submit
     * action. The custom part carries priority 2, the customer id and the minutes since the last
     * onStart. Minutes are whole: 150000 ms gives 2, formatted as "2.00" with English symbols so
     * the separator is a dot in any locale. Under one minute gives 0, which "#.00" prints as
     * ".00".
     */
    private void recordingEvents(){
        try {

            DecimalFormat twoDForm = new DecimalFormat("#.00");
            DecimalFormatSymbols otherSymbols1=new DecimalFormatSymbols(Locale.ENGLISH);
            twoDForm.setDecimalFormatSymbols(otherSymbols1);

            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
            analyticsEventsData.setAnalytics(true);
            analyticsEventsData.setCustomEvents(true);
            Map<String,String> valueAnalyticsMap= new HashMap<String, String>();
            valueAnalyticsMap.put("category_id" , AnalyticsConstants.MOCK_TEST);
            valueAnalyticsMap.put("action_id", AnalyticsConstants.SUBMIT_TEST);
            valueAnalyticsMap.put("label_id", null);

            Map<String,Object> valuesCustomEventMap= new HashMap<String, Object>();
            valuesCustomEventMap.put("priority" , String.valueOf(2));
            valuesCustomEventMap.put("action","que_bank_read_time");
            valuesCustomEventMap.put("tS", twoDForm.format(TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - questionBankRecorder.getTimeSpent())));
            valuesCustomEventMap.put("topic", "event");
            valuesCustomEventMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

            analyticsEventsData.setValueAnalyticsMap(valueAnalyticsMap);
            analyticsEventsData.setValuesCustomEventMap(valuesCustomEventMap);
            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

        } catch ( Exception e) {
            try {
                DebugHandler.LogException(e);
            } catch ( Exception e1) {
                DebugHandler.LogException(e1);
            }
        }

    }

    /**
     * Main-thread side of every worker thread; greenrobot EventBus calls onEventMainThread methods
     * on the UI thread, so every view change for loaded data happens here. Action codes 3, 5, 8
     * and 10 are matched directly. Any other event is a question load or an image result, told
     * apart by isPre.
     */
    public void onEventMainThread(EventBusContext ebc) {
        try {
            if (ebc.getActionCode() == AFTER_UPDATE_QUE_STATUS) {

                DebugHandler.Log("Testing Intense:AFTER UPDATE QUE STATUS:");
            } else if (ebc.getActionCode() == AFTER_SHOW_PIE_CHART_EVENT) {
                // Here implement the layout using the variable filled in the
                // above thread
                if (correct_answer+wrong_answer != 0) {
                    // correct_answer plus wrong_answer is the answered count, so the dialog
                    // appears only after at least one answer; otherwise the screen closes.
                    showAnalysisDialogOnBackPress();
                } else {
                    finish();
                }
            }
            else if(ebc.getActionCode() == AFTER_NOT_AVAILABLE_QUESTION){
                // Shown after the last question in the list was removed. The texts become
                // not-available, both buttons hide, the position and total read 0, and the screen
                // closes.
                tvq.setText(getString(R.string.not_available));
                qOption1.setText(getString(R.string.not_available));
                qOption2.setText(getString(R.string.not_available));
                qOption3.setText(getString(R.string.not_available));
                qOption4.setText(getString(R.string.not_available));
                pqBtn.setVisibility(View.GONE);
                nqBtn.setVisibility(View.GONE);
                questionposition.setText("0");
                q_number_tv.setVisibility(View.VISIBLE);
                q_number_tv.setText("0");
                finish();

            }
            else if(ebc.getActionCode() == AFTER_SEND_ANALSIS){
                // nothing to do

            } else {

                // A question has been loaded into qbqoi. The total label uses totalq, or the
                // q_list size when totalq is 0 (e.g. "/25"), and then displayQuestion draws it.
                if(ebc.isPre){
                    DebugHandler.Log("Here current Displaying question in event main thread");
                    q_number_tv.setVisibility(View.VISIBLE);
                    if(totalq==0) {
                        if(q_list!=null)
                            q_number_tv.setText("/" + q_list.size());
                    }
                    else
                        q_number_tv.setText("/"+totalq);
                    displayQuestion();
                }else {

                    // Image result. Only when the downloaded file now exists is the single view
                    // named by ebc.type re-rendered. That rerun calls imgGetter again, which now
                    // finds the file locally.
                    if (new File(ebc.source).exists()) {
                        try {
                            switch (ebc.type) {
                                case 0:
                                    tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;
                                case 1:
                                    qOption1.setText(Html.fromHtml(qbqoi.QOption1.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    qOption1.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;
                                case 2:
                                    qOption2.setText(Html.fromHtml(qbqoi.QOption2.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    qOption2.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;
                                case 3:
                                    qOption3.setText(Html.fromHtml(qbqoi.QOption3.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    qOption3.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;
                                case 4:
                                    qOption4.setText(Html.fromHtml(qbqoi.QOption4.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    qOption4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;
                                case 5:
                                    qOption5.setText(Html.fromHtml(qbqoi.QOption5.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                    qOption5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    break;

                                case 6:
                                    // Type 6 is the popup. It is closed and reopened with
                                    // CommonQText so the downloaded image appears.
                                    popup.dismiss();
                                    showPopup(QBProductQueRunActivity.this,popupAnchor,qbqoi.CommonQText);
                                    break;
                            }


                            if (qbqoi.q_exp != null && !qbqoi.q_exp.equalsIgnoreCase("")) {

                                tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                                ll4.setVisibility(View.VISIBLE);
                                tvv4.setVisibility(View.VISIBLE);
                                tvv5.setVisibility(View.VISIBLE);
                                if (qbqoi.q_exp.contains("&lt;")) {
                                    DebugHandler.Log("Before Decoding="+qbqoi.q_exp);
                                    DebugHandler.Log("After Decoding="+Html.fromHtml(qbqoi.q_exp));
                                    tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    tvv5.setText(getString(R.string.explanation));
                                    tvv4.setText(Html.fromHtml(qbqoi.q_exp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                                } else {
                                    tvv4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    tvv5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                                    tvv5.setText(getString(R.string.explanation));
                                    tvv4.setText(Html.fromHtml(qbqoi.q_exp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));

                                }

                            } else {
                                tvv5.setVisibility(View.GONE);
                                tvv4.setVisibility(View.GONE);
                            }

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }

                    }
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Resets the answer views for a fresh question and picks the next id. The load thread then
     * fills qbqoi and the handler calls displayQuestion. userFlag 1 is a user move that advances
     * question_number. userFlag 2 follows removal of the current question: it keeps the number and
     * drops the old id from q_list.
     */
    public void displayNextQuestion(int userFlag) {
        try {
            direction_qb.setVisibility(View.GONE);
            text_direction.setVisibility(View.GONE);
            direcAndCompTextBtn.setVisibility(View.GONE);

            answerAlreadyChecked = false;
            ll4.setVisibility(View.INVISIBLE);

            tvv4.setVisibility(View.GONE);

            view1.setVisibility(View.GONE);
            tvv5.setVisibility(View.GONE);


            txt_see_answer.setVisibility(View.VISIBLE);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            // Current-affairs numbering counts down as the user moves forward and stops at 1.
            // Normal numbering counts up, stops at totalq, and changes only for userFlag 1.
            if(isFromCurrentAffairList) {
                if (question_number > 1)
                    question_number = question_number-1;

            }
            else {
                if (question_number < totalq) {
                    if(userFlag == 1)
                    {
                        question_number++;
                    }

                }
            }


            defaultA.setVisibility(View.VISIBLE);
            correctA.setVisibility(View.GONE);
            wrongA.setVisibility(View.GONE);
            option1_ll.setBackgroundResource(R.drawable.border);

            defaultB.setVisibility(View.VISIBLE);
            correctB.setVisibility(View.GONE);
            wrongB.setVisibility(View.GONE);
            option2_ll.setBackgroundResource(R.drawable.border);

            defaultC.setVisibility(View.VISIBLE);
            correctC.setVisibility(View.GONE);
            wrongC.setVisibility(View.GONE);
            option3_ll.setBackgroundResource(R.drawable.border);

            defaultD.setVisibility(View.VISIBLE);
            correctD.setVisibility(View.GONE);
            wrongD.setVisibility(View.GONE);
            option4_ll.setBackgroundResource(R.drawable.border);

            // Option E is shown again only if the question being left had QOption5 text.
            // displayQuestion sets it properly once the new question arrives.
            option5_ll.setVisibility(View.GONE);
            if (qbqoi != null && qbqoi.QOption5 != null && !qbqoi.QOption5.isEmpty()) {
                option5_ll.setVisibility(View.VISIBLE);
                option5_ll.setBackgroundResource(R.drawable.border);
                defaultE.setVisibility(View.VISIBLE);
                correctE.setVisibility(View.GONE);
                wrongE.setVisibility(View.GONE);
            }

            if (isFromCurrentAffairList) {

                if(currentAffairQidList!=null && !currentAffairQidList.isEmpty()) {
                    // Current-affairs order: find the current id, step past any run of the same id
                    // repeated, then take the entry after it. Example: [5, 7, 7, 9] with current 7
                    // moves to 9. When no later entry exists, no question loads.
                    int id = currentAffairQidList.indexOf(q_id);
                    if (id >= 0 && id < currentAffairQidList.size()) {
                        // skip over repeated ids
                        while (id + 1 < currentAffairQidList.size() && q_id == currentAffairQidList.get(id + 1)) {
                            q_id = currentAffairQidList.get(++id);
                        }
                        if (id + 1 < currentAffairQidList.size()) {
                            q_id = currentAffairQidList.get(++id);
                            QuestionDetailThread runner = new QuestionDetailThread(QBProductQueRunActivity.this, q_id,true);
                            runner.start();
                        }
                    }
                }

            }else {

                // Normal mode steps through q_list by the current id's index. Without a later
                // entry, no load starts.
                if (q_list != null && !q_list.isEmpty()) {
                    int id = q_list.indexOf(q_id);
                    if (id < q_list.size() - 1) {
                          q_id = q_list.get(++id);
                        if (userFlag != 2) {

                            QuestionDetailThread runner = new QuestionDetailThread(QBProductQueRunActivity.this, q_id,false);
                            runner.start();
                        }
                        else {
                            // After ++id, id-1 is the removed question's own index. E.g. q_list
                            // [10, 20, 30] with q_id 20: q_id becomes 30 and 20 is removed,
                            // leaving [10, 30].
                            q_list.remove(id-1);
                            QuestionDetailThread runner = new QuestionDetailThread(QBProductQueRunActivity.this, q_id,true);
                            runner.start();
                        }

                    }
                    else {
                        // No later id. Next is hidden, and after a removal the placeholder thread
                        // ends the screen.
                        nqBtn.setVisibility(View.GONE);
                        if(userFlag == 2)
                        {
                            QuestionDetailThread runner=new QuestionDetailThread(NO_QUESTION_AVAILABLE);
                            runner.start();
                        }
                    }
                }
                else
                {
                    DebugHandler.Log("Q list is null");
                }
            }

            DebugHandler.Log("Value found question id when displaynext:"+q_id);
            // Moving forward always leaves a question behind, so Previous is re-enabled.
            TextView btn = (TextView) findViewById(R.id.pqbtn);
            btn.setEnabled(true);

        }catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }


    /**
     * Mirror of displayNextQuestion without a flag. It resets the answer views, moves
     * question_number the other way, and loads the earlier id.
     */
    public void displayPrevQuestion() {

        try {
            answerAlreadyChecked = false;

            direction_qb.setVisibility(View.GONE);
            text_direction.setVisibility(View.GONE);
            direcAndCompTextBtn.setVisibility(View.GONE);


            ll4.setVisibility(View.INVISIBLE);

            tvv4.setVisibility(View.GONE);
            tvv5.setVisibility(View.GONE);


            view1.setVisibility(View.GONE);
            txt_see_answer.setVisibility(View.VISIBLE);

            scrollView.fullScroll(ScrollView.FOCUS_UP);

            DebugHandler.Log("Display Prev Question:"+question_number);
            if(isFromCurrentAffairList){
                // Current-affairs numbering rises toward totalq when going back; normal numbering
                // falls toward 1.
                if (question_number < totalq)
                    question_number = question_number+1;

            }else {
                if (question_number > 1)
                    question_number = question_number - 1;
            }

            defaultA.setVisibility(View.VISIBLE);
            correctA.setVisibility(View.GONE);
            wrongA.setVisibility(View.GONE);
            option1_ll.setBackgroundResource(R.drawable.border);

            defaultB.setVisibility(View.VISIBLE);
            correctB.setVisibility(View.GONE);
            wrongB.setVisibility(View.GONE);
            option2_ll.setBackgroundResource(R.drawable.border);

            defaultC.setVisibility(View.VISIBLE);
            correctC.setVisibility(View.GONE);
            wrongC.setVisibility(View.GONE);
            option3_ll.setBackgroundResource(R.drawable.border);

            defaultD.setVisibility(View.VISIBLE);
            correctD.setVisibility(View.GONE);
            wrongD.setVisibility(View.GONE);
            option4_ll.setBackgroundResource(R.drawable.border);

            option5_ll.setVisibility(View.GONE);
            if (qbqoi != null && qbqoi.QOption5 != null && !qbqoi.QOption5.isEmpty()) {
                option5_ll.setVisibility(View.VISIBLE);
                option5_ll.setBackgroundResource(R.drawable.border);
                defaultE.setVisibility(View.VISIBLE);
                correctE.setVisibility(View.GONE);
                wrongE.setVisibility(View.GONE);
            }

            // The current-affairs list is used whenever it holds ids, whatever
            // isFromCurrentAffairList says. E.g. [5, 7, 9] with q_id 9 loads 7. At index 0, or for
            // an id not in the list (index -1), Previous is hidden and nothing loads.
            if(currentAffairQidList!=null && !currentAffairQidList.isEmpty()){
                int id = currentAffairQidList.indexOf(q_id);
                DebugHandler.Log("In prev question index is:"+id);
                if(id < currentAffairQidList.size() && id > 0) {
                    q_id = currentAffairQidList.get(--id);

                    QuestionDetailThread runner = new QuestionDetailThread(QBProductQueRunActivity.this, q_id, true);
                    runner.start();
                }else{
                    pqBtn.setVisibility(View.GONE);
                }
            }else {
                // At index 0 Previous is disabled instead. E.g. [10, 20, 30] with q_id 20 loads
                // 10.
                if (q_list != null && !q_list.isEmpty()) {
                    int id = q_list.indexOf(q_id);

                    if (id > 0) {
                        q_id = q_list.get(--id);
                        QuestionDetailThread runner = new QuestionDetailThread(QBProductQueRunActivity.this, q_id, true);
                        runner.start();
                    } else {
                        TextView btn = (TextView) findViewById(R.id.pqbtn);
                        btn.setEnabled(false);
                    }
                }
            }
            // Going back always leaves a later question, so Next is re-enabled.
            TextView btn = (TextView) findViewById(R.id.nqbtn);
            btn.setEnabled(true);
        }catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    /**
     * Draws qbqoi into the views: the direction button, question text, options, position label and
     * bookmark icon. It runs on the main thread, from the handler after a load or from
     * onNewIntent, and reads the qbqoi the load thread has just replaced.
     */
    public void displayQuestion() {

        try {
            direcAndCompTextBtn.setVisibility(View.GONE);
            if(qbqoi != null) {
                // The not-available placeholder assigns "", so it reaches the plain-question
                // branch.
                if(!"".equals(qbqoi.CommonQText) && !"".equals(qbqoi.direction_text)){
                    DebugHandler.Log("First");
                    DebugHandler.Log("Test:"+qbqoi.direction_text+System.getProperty("line.separator")+qbqoi.CommonQText);
                    direction_qb.setVisibility(View.VISIBLE);
                    text_direction.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setText(getString(R.string.view_it));

                    // The popup reads qbqoi when the button is tapped, so it shows whatever
                    // question is held then. With both parts present, the direction and common
                    // text are joined by the platform line separator.
                    direcAndCompTextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DebugHandler.Log("Open the pop up window");
                            try {
                                showPopup(QBProductQueRunActivity.this, popupAnchor,qbqoi.direction_text+System.getProperty("line.separator")+qbqoi.CommonQText);

                                DebugHandler.Log("common q_text= "+qbqoi.CommonQText);
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });
                    image_req=0;
                    // Each question or option string loses its first HTML tag before parsing:
                    // "<p>Which is largest?</p>" becomes "Which is largest?</p>".
                    tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                }
                else if(!"".equals(qbqoi.CommonQText) && "".equals(qbqoi.direction_text)){
                    direction_qb.setVisibility(View.VISIBLE);
                    text_direction.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setText(getString(R.string.view_it));
                    direcAndCompTextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DebugHandler.Log("Open the pop up window");
                            try {
                                showPopup(QBProductQueRunActivity.this, popupAnchor,qbqoi.CommonQText);

                                DebugHandler.Log("common q_text= "+qbqoi.CommonQText);
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });
                                  image_req=0;
                    tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                }
                else if(!"".equals(qbqoi.direction_text) && "".equals(qbqoi.CommonQText)){
                    direction_qb.setVisibility(View.VISIBLE);
                    text_direction.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setVisibility(View.VISIBLE);
                    direcAndCompTextBtn.setText(getString(R.string.view_it));
                    direcAndCompTextBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DebugHandler.Log("Open the pop up window");
                            try {
                                showPopup(QBProductQueRunActivity.this, popupAnchor,qbqoi.direction_text);

                                DebugHandler.Log("direction q_text= "+qbqoi.direction_text);
                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });
                    image_req=0;
                    tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                }
                else {
                    image_req=0;
                    tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                }


                // Four-option layout: option E's text is made invisible. On web view devices the
                // bold heading "<b>Q4. " plus the raw question text goes to qwv, e.g. for question
                // 4.
                if (qbqoi.TotalOption == 4) {
                    qOption5.setVisibility(View.INVISIBLE);


                    image_req=1;
                    qOption1.setText(Html.fromHtml(qbqoi.QOption1.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    image_req=2;
                    qOption2.setText(Html.fromHtml(qbqoi.QOption2.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    image_req=3;
                    qOption3.setText(Html.fromHtml(qbqoi.QOption3.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    image_req=4;
                    qOption4.setText(Html.fromHtml(qbqoi.QOption4.replaceFirst("\\<.*?\\>",""), imgGetter, null));

                    String question = "Q" + question_number + ". " + qbqoi.q_text;

                    if (!UICommon.NeedWebView(QBProductQueRunActivity.this)) {
                        image_req=0;
                        tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                        tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    } else {
                        image_req=0;
                        tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                        tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                        qwv.loadDataWithBaseURL(null, "<b>" + question
                                + "</b>", "text/html", "utf-8", null);
                    }
                    questionposition.setText(""+question_number);
                }
                // Five-option layout: the E row is shown and all five options are drawn with
                // image_req 1 to 5, so each image download re-renders the right option.
                if (qbqoi.TotalOption == 5) {
                    option5_ll.setVisibility(View.VISIBLE);

                    image_req=1;
                    qOption1.setText(Html.fromHtml(qbqoi.QOption1.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    qOption1.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    image_req=2;
                    qOption2.setText(Html.fromHtml(qbqoi.QOption2.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    qOption2.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    image_req=3;
                    qOption3.setText(Html.fromHtml(qbqoi.QOption3.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    qOption3.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    image_req=4;
                    qOption4.setText(Html.fromHtml(qbqoi.QOption4.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    qOption4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    image_req=5;
                    qOption5.setText(Html.fromHtml(qbqoi.QOption5.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                    qOption5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));

                    String question = "Q" + question_number + ". " + qbqoi.q_text;
                    if (!UICommon.NeedWebView(QBProductQueRunActivity.this)) {
                        image_req=0;
                        tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                        tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                    } else {
                        image_req=0;
                        tvq.setText(Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                        tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                        qwv.loadDataWithBaseURL(null, "<b>" + question
                                + "</b>", "text/html", "utf-8", null);
                    }
                    questionposition.setText(""+question_number);
                }

            }else {
                try {
                qOption5.setVisibility(View.VISIBLE);

                image_req=1;
                option5_ll.setVisibility(View.VISIBLE);
                qOption1.setText(Html.fromHtml(qbqoi.QOption1.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                qOption1.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                image_req=2;
                qOption2.setText(Html.fromHtml(qbqoi.QOption2.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                qOption2.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                image_req=3;
                qOption3.setText(Html.fromHtml(qbqoi.QOption3.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                qOption3.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                image_req=4;
                qOption4.setText(Html.fromHtml(qbqoi.QOption4.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                qOption4.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                image_req=5;
                qOption5.setText(Html.fromHtml(qbqoi.QOption5.replaceFirst("\\<.*?\\>",""), imgGetter, null));
                qOption5.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Not-found fallback. The message goes to tvq, or on web view devices to qwv as
                // "<number>. <message>" in bold.
                try {

                String question = question_number + ". " + getString(R.string.question_not_founnd);
                if (!UICommon.NeedWebView(QBProductQueRunActivity.this)) {
                    image_req=0;
                    tvq.setText(Html.fromHtml(getString(R.string.question_not_founnd)));
                    tvq.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
                } else {
                    image_req=0;
                    qwv.loadDataWithBaseURL(null, "<b>" + question
                            + "</b>", "text/html", "utf-8", null);
                }
                questionposition.setText(""+question_number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Bookmark icon: filled in favourites mode, otherwise filled or white according to
            // favouriteFlag. registrar comes from onPrepareOptionsMenu, so before the menu is
            // prepared the icon is left alone.
            if(isFromFavQListActivity){
                if (registrar != null) {
                    DebugHandler.Log("register is not null");
                    registrar.setIcon(R.drawable.bookmark);

                }
            }
            else {
                if (qbqoi != null && qbqoi.favouriteFlag)
                {
                    if (registrar != null) {
                        DebugHandler.Log("register is not null");
                        registrar.setIcon(R.drawable.bookmark);

                    }
                }
                else{
                    if (registrar != null) {
                        registrar.setIcon(R.drawable.bookmark_white);
                    }
                }
            }
        }catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    private Point popupAnchor;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        DebugHandler.Log("activityinfo"+activityinfo);
        registrar = menu.findItem(R.id.action_bookmark);
        if(activityinfo==-1){
            registrar.setVisible(false);
        }
        if(isFromFavQListActivity){
            menu.findItem(R.id.action_bookmark).setIcon(R.drawable.bookmark);
        }
        if (qbqoi != null) {

            if (qbqoi.favouriteFlag) {
                menu.findItem(R.id.action_bookmark).setIcon(R.drawable.bookmark);
            }
        }
        if(!AccountCommon.IsLoggedIn(this)){
            menu.findItem(R.id.suggest_corrections).setVisible(false);
        }
        return true;
    }


    @Override
    @SuppressLint("ResourceAsColor")
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationCommon.CommonActionBarInitialize(this,item);
        switch (item.getItemId()) {
            case android.R.id.home:
                DebugHandler.Log("Home back key pressed");
                finish();
                DebugHandler.Log("After finishing activity");
                DebugHandler.Log("After super.on back Pressed");
                break;
            case R.id.action_bookmark:
                if(AccountCommon.IsLoggedIn(QBProductQueRunActivity.this)) {
                    // In favourites mode the tap removes the question from the list being browsed.
                    // totalq drops by one, the saved state is toggled and stored in the favourite
                    // map, and displayNextQuestion(2) drops the id from q_list and loads the next
                    // question.
                    if (isFromFavQListActivity) {
                        totalq--;
                        int success_fag=0;
                        try {
                            success_fag = QuestionBankCommon.setFavQueDataForQue(this, q_id, qbqoi.qcId, qbqoi.sortOrder);
                            if (success_fag == 1) {
                                queUpdateDataSingleton.getFavHashMap().put(q_id, true);
                            } else {
                                queUpdateDataSingleton.getFavHashMap().put(q_id, false);
                            }
                        }  catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                        displayNextQuestion(2);
                        break;
                    }
                    else {
                        if(is_sample==0) {
                            int success_fag = 0;
                            try {
                                success_fag = QuestionBankCommon.setFavQueDataForQue(this, q_id, qc_id, qbqoi.sortOrder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A result of 1 means the question is now saved (filled icon, saved
                            // toast). Anything else, including the 0 left when the call throws, is
                            // treated as removed.
                            if (success_fag == 1) {
                                if (item != null)
                                    item.setIcon(R.drawable.bookmark);
                                Toast.makeText(this, getString(R.string.question_saved), Toast.LENGTH_SHORT).show();
                                queUpdateDataSingleton.getFavHashMap().put(q_id, true);
                            } else {
                                if (item != null)
                                    item.setIcon(R.drawable.bookmark_white);
                                queUpdateDataSingleton.getFavHashMap().put(q_id, false);
                                Toast.makeText(this, getString(R.string.removed_from_saved_question), Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(this, getString(R.string.not_available_in_sample), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {

                    UICommon.showLoginDialog(QBProductQueRunActivity.this,
                            -1,
                            "",
                            0,
                            11);
                }
                // Sent for every bookmark tap, including sample and login-prompt cases.
                AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.BOOKMARK, "CA");
                break;
                case R.id.action_share:

                    ShowShareWindow();
                    AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.MENU_BAR, "share");
                    break;

                case R.id.night_mode:
                    // Dark look: black background with white question and explanation text. On web
                    // view devices qwv is hidden and tvq shown, since only the TextView gets the
                    // new colours; the light branch reverses every step.
                    if (isnightmode) {
                        if(UICommon.NeedWebView(QBProductQueRunActivity.this))
                        {
                            qwv.setVisibility(View.GONE);
                            tvq.setVisibility(View.VISIBLE);
                        }
                        item.setTitle(getString(R.string.normal));
                        item.setIcon(com.artifex.mupdfdemo.R.drawable.ic_normal_mode);
                        sc.setBackgroundColor(Color.parseColor("#000000"));
                        tvq.setTextColor(Color.parseColor("#FFFFFF"));
                        tvv4.setTextColor(Color.WHITE);
                        tvv5.setTextColor(Color.WHITE);
                        isnightmode = false;
                    } else {
                        if(UICommon.NeedWebView(QBProductQueRunActivity.this))
                        {
                            qwv.setVisibility(View.VISIBLE);
                            tvq.setVisibility(View.GONE);
                        }
                        item.setTitle(getString(R.string.night_mode));
                        item.setIcon(com.artifex.mupdfdemo.R.drawable.ic_night_mode);
                        isnightmode = true;
                        sc.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tvq.setTextColor(Color.parseColor("#000000"));
                        tvv4.setTextColor(Color.BLACK);
                        tvv5.setTextColor(Color.BLACK);


                    }
                    AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.MENU_BAR, "Night mode change");
                    break;
                case R.id.suggest_corrections:
                    DebugHandler.Log("For suggest corrections");
                    // Corrections are offered only outside samples and open for this question and
                    // collection.
                    if(is_sample==0) {
                        SuggestCorrectionQB suggestCorrectionQB = new SuggestCorrectionQB(QBProductQueRunActivity.this);
                        suggestCorrectionQB.showSuggestCorrectionWindow(q_id, qc_id, 62);
                    }else{
                        Toast.makeText(this, getString(R.string.not_available_in_sample), Toast.LENGTH_LONG).show();
                    }
                    AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.MENU_BAR, "Correction");
                    break;
            }

            return super.onOptionsItemSelected(item);
        }

    PopupWindow popup;
    /**
     * Shows the direction or common passage text full screen in a focusable popup with a dismiss
     * button. image_req 6 sends images downloaded while parsing back to the handler's popup case,
     * which reopens the popup. The position is the centre, offset by the anchor plus 30 pixels on
     * each axis.
     */
    private void showPopup(Activity context, Point p, String text) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height =WindowManager.LayoutParams.MATCH_PARENT;
        RelativeLayout rl = (RelativeLayout)context.findViewById(R.id.popup_layout);

        LayoutInflater layoutInflater
                = (LayoutInflater)context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_layout, rl);
        // The popup's TextView is held in a local, so direction_qb keeps referring to the label
        // found in onCreate, which displayNextQuestion and displayPrevQuestion hide.
        TextView popupDirectionTv = (TextView)popupView.findViewById(R.id.direction_tv);
        image_req=6;
        try {
            // A parse failure still opens the popup, after a toast, with whatever the text view
            // holds.
            popupDirectionTv.setText(Html.fromHtml(text.replaceFirst("\\<.*?\\>",""), imgGetter, null));
            popupDirectionTv.setTextSize(Utils.GetFontSize(QBProductQueRunActivity.this));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.problem_in_load_que_report), Toast.LENGTH_SHORT).show();
            DebugHandler.LogException(e);

        }

        popup = new PopupWindow(context);
        popup.setContentView(popupView);
        popup.setWidth(params.width);
        popup.setHeight(params.height);
        popup.setFocusable(true);

        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(popupView, Gravity.CENTER,  p.x + 30, p.y+ 30);

        Button btnDismiss = (Button)popupView.findViewById(R.id.dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }});
    }

    /**
     * Removes the current question. Its id is saved before displayNextQuestion(2) replaces q_id,
     * totalq drops by one unless it is already 0, and the database delete runs only for a positive
     * id.
     */
    public void deleteQuestion()
    {
        try {

            int question_id= q_id;
            displayNextQuestion(2);
            if (totalq != 0)
            {
                totalq--;
            }
            if (question_id > 0)
            {
                QuestionBankCommon.DeleteQuestion(this,question_id);
            }

        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }


    }

    /**
     * Shares plain text: the question, options lettered A to D plus E for five-option questions,
     * and a closing app line. When no question is loaded, a resource string is shared instead. Any
     * failure shows an error toast instead of the chooser.
     */
    private void ShowShareWindow()
    {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GK Question shared");
            if(qbqoi !=null) {
                String shareQuestion = "Please check below question:\n" + Html.fromHtml(qbqoi.q_text.replaceFirst("\\<.*?\\>", ""));
                shareQuestion = shareQuestion + "(A) " +  Html.fromHtml(qbqoi.QOption1.replaceFirst("\\<.*?\\>","")) + "\n";
                shareQuestion = shareQuestion + "(B) " + Html.fromHtml(qbqoi.QOption2.replaceFirst("\\<.*?\\>","")) + "\n";
                shareQuestion = shareQuestion + "(C) " + Html.fromHtml(qbqoi.QOption3.replaceFirst("\\<.*?\\>","")) + "\n";
                shareQuestion = shareQuestion + "(D) " + Html.fromHtml(qbqoi.QOption4.replaceFirst("\\<.*?\\>","")) + "\n";
                if (qbqoi.TotalOption == 5)
                    shareQuestion = shareQuestion + "(E) " + Html.fromHtml(qbqoi.QOption5.replaceFirst("\\<.*?\\>","")) + "\n";

                shareQuestion = shareQuestion
                        + "\n\nShared from QuizDesk GK App on Android. Best GK App on Mobile.\n\n"
                        + " Install it by searching QUIZDESK on Google play store or Visit https://quizdesk.example/install-app.php  to download the free App.";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        shareQuestion);
            }
            else {
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.please_check_ot_hindiapp_android)));
            }
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
        }
        catch (Exception ex){
            Toast.makeText(this, getString(R.string.error_while_sharing), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add menu items
        this.menu = menu;
        // The menu reference is kept in a field; the bookmark item itself is looked up again in
        // onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.qa_actionbar, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Back-press window flag. A delayed runnable on the main looper clears it again.
     */
    private Boolean exit = false;
    @Override
    public void  onBackPressed()
    {
        try{
            if(is_sample == 1)
            {
                AdInterstitialSingleton.getInstance().showInterstitialAd(QBProductQueRunActivity.this);

                super.onBackPressed();
            }
            else
            {
                if(isCorrect || isWrong || isFromFavQListActivity) {

                    super.onBackPressed();
                }
                else {
                    if (exit) {
                        finish(); // finish activity
                    } else {
                        QuestionDetailThread runner=new QuestionDetailThread(SHOW_PIE_CHART_EVENT);
                        runner.start();

                        // a second back press within 3 seconds finishes the activity
                        exit = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                exit = false;
                            }
                        }, 3 * 1000);

                    }
                }
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }
    /**
     * Builds a title-less dialog with three pie charts: correct count, wrong count and accuracy
     * percent, taken from the fields the pie-chart thread filled. It adds a native ad and a
     * greeting. OK leaves the screen, possibly via the review page; Cancel only closes the dialog
     * and keeps the user on the question.
     */
    public void showAnalysisDialogOnBackPress() {

        try {

            alDialog = new AlertDialog.Builder(QBProductQueRunActivity.this);
            DebugHandler.Log("comes for review product 1");


            viewDialog = new Dialog(this);
            viewDialog.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = (LayoutInflater) QBProductQueRunActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView =  inflater.inflate(R.layout.qbank_analysis_dialog, null);

            mChart1 = (PieChart) dialogView.findViewById(R.id.chart1);
            mChart2 = (PieChart) dialogView.findViewById(R.id.chart2);
            mChart3 = (PieChart) dialogView.findViewById(R.id.chart3);

            TextView txt_OK = (TextView) dialogView.findViewById(R.id.txt_OK);
            TextView txt_Cancel = (TextView) dialogView.findViewById(R.id.txt_Cancel);

            TextView txt_user_name = (TextView) dialogView.findViewById(R.id.txt_user_name);
            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            viewDialog.setContentView(dialogView);


            View dialogadd=dialogView.findViewById(R.id.native_ad);
            new AdShowCommon().showNativeAd(dialogadd,QBProductQueRunActivity.this,"FB_ANALYSIS_PLACEMENT_ID".toString());


            String  user_name = AccountCommon.GetName(QBProductQueRunActivity.this);
            try {
                // The greeting uses the first word of the account name: "First Last" gives the hey
                // string, a space, "First" and a comma. An empty name leaves the greeting view as
                // laid out.
                if (!"".equals(user_name)) {
                    DebugHandler.Log("User Name is:" + user_name);
                    if (user_name.contains(" ")) {
                        String one_part = user_name.substring(0, user_name.indexOf(" "));

                        txt_user_name.setText(getString(R.string.hey) + " " + one_part + ",");
                    }
                    else {
                        DebugHandler.Log("User Name does not contain any white space");
                        txt_user_name.setText(getString(R.string.hey) + " " + user_name + ",");
                    }
                }
            }
            catch (Exception ex){
                DebugHandler.LogException(ex);
                txt_user_name.setText(getString(R.string.hey));
            }

            setPieChart(mChart1,correct_answer,1);

            setPieChart(mChart2,wrong_answer,2);

            setPieChart(mChart3,accuracy_level,3);

            txt_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    viewDialog.dismiss();

                    // Online only: the review page opens when the product has no review yet and
                    // ReviewCommon reports it ready, outside samples and current affairs. Every
                    // other path finishes the screen and shows an interstitial.
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        int product_id=QuestionBankCommon.GetProductIdFromQcId(QBProductQueRunActivity.this,qc_id);

                        if(!ReviewCommon.isReviewAlreadyGiven(product_id)) {
                            if (ReviewCommon.isReadyToShow(48, product_id))
                                isReviewGiven = true;
                        }

                        if (isReviewGiven && is_sample == 0
                                && qc_id != LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
                            NavigationCommon.OpenReviewCenter(QBProductQueRunActivity.this,
                                    AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),
                                    QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(),qc_id),
                                    62,
                                    true);
                            AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, AnalyticsConstants.QUESTION_BANK, AnalyticsConstants.MENU_BAR, "Review");
                        } else {
                            finish();
                            AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.CA_ANALYSIS, "Yes");
                            AdInterstitialSingleton.getInstance().showInterstitialAd(QBProductQueRunActivity.this);
                        }

                    }
                    else{
                        finish();
                        AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.CA_ANALYSIS, "Yes");
                        AdInterstitialSingleton.getInstance().showInterstitialAd(QBProductQueRunActivity.this);
                    }
                }
            });

            txt_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDialog.dismiss();
                    AdInterstitialSingleton.getInstance().showInterstitialAd(QBProductQueRunActivity.this);
                    AnalyticsManager.sendAnalyticsEvent(QBProductQueRunActivity.this, analyticsCategory, AnalyticsConstants.CA_ANALYSIS, "No");
                }
            });

            viewDialog.show();
        }catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Styles one ring chart. It uses a hole of radius 70 and a centre text holding the count, or
     * the value with " %" for chart 3. Touch is off, the legend is hidden, and a 1500 ms vertical
     * animation plays. setData supplies the two slices.
     */
    private void setPieChart(PieChart mChart,int dataCount,int chartStatus) {

        /* *1*:Correct Answer
         *2*:Wrong Answer
         *3*:Accuracy Level
         */
        mChart.setDrawSliceText(false);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(70f);
        mChart.setTransparentCircleRadius(70f);
        mChart.setDrawCenterText(true);
        mChart.setCenterTextColor(getResources().getColor(R.color.bannerblue));
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setTouchEnabled(false);
        mChart.setOnChartValueSelectedListener(this);
        if(chartStatus==3)
            mChart.setCenterText(String.valueOf(dataCount+" %"));
        else
            mChart.setCenterText(String.valueOf(dataCount));
        setData(3, 100.0f, mChart, chartStatus);
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);

    }

    /**
     * Labels for the x values; setData cycles through them by index.
     */
    protected String[] mParties = new String[] {
            "Party A", "Party B"
    };

    /**
     * Builds two slices, the chart's value and 100 minus it, so each value is read as a part of
     * 100. E.g. accuracy 66 gives slices 66 and 34; a correct count of 3 gives 3 and 97. The first
     * colour depends on the chart and the second is always the not-answered colour. Slice text and
     * values are not drawn.
     */
    private void setData(int count, float range, PieChart mChart,int chartStatus) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        if(chartStatus==1) {
            yVals1.add(new Entry( correct_answer, 0));
            yVals1.add(new Entry( 100-correct_answer, 1));
        } else if(chartStatus==2) {
            yVals1.add(new Entry(wrong_answer, 0));
            yVals1.add(new Entry(100-wrong_answer, 1));
        } else if(chartStatus==3){
            yVals1.add(new Entry(accuracy_level, 0));
            yVals1.add(new Entry(100-accuracy_level, 1));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count ; i++) {
            xVals.add(mParties[i % mParties.length]);
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);

        dataSet.setSelectionShift(5f);

        dataSet.setValueFormatter(new ChartValueFormatter());
        ArrayList<Integer> colors = new ArrayList<Integer>();

        if(chartStatus==1) {
                colors.add(getResources().getColor(R.color.pie_chart_bg_correct_answer));
        } else if(chartStatus==2) {
            colors.add( getResources().getColor(R.color.pie_chart_attempted_answer));
        } else if(chartStatus == 3){
            colors.add(getResources().getColor(R.color.pie_chart_unattempted));
        }

        colors.add(getResources().getColor(R.color.not_answered_color));


        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();

    }

    @Override
    public void onStart() {
        super.onStart();
        DebugHandler.Log("QBProductQueRUnActivity on start called");
        questionBankRecorder = QuestionBankRecorder.getInstance();
        questionBankRecorder.setTimeSpent(System.currentTimeMillis());
        
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        QuestionDetailThread questionDetailThread = new QuestionDetailThread(SEND_ANALYIS);
        questionDetailThread.start();
    }

    /**
     * One worker per job. The constructor used sets either callCase (1 loads a question by id, 2
     * downloads an image, 3 writes the answer status) or threadPurpose (no question, pie chart,
     * first load, send analysis). run checks each in turn, and each job reports by posting to
     * eventBus. The threads write activity fields such as qbqoi, q_list and the counts directly.
     */
    public class QuestionDetailThread extends Thread {
        int callCase;
        String source="";
        String urlSource = "";
        Context con;
        int q_id, threadPurpose;
        int image_requester;
        int setQuestionStatus;
        boolean is_delete;
        QBQuestionOptionsInfo questionInfo;


        public QuestionDetailThread(int purposeType) {
            threadPurpose = purposeType;
            con = QBProductQueRunActivity.this;

        }
        /**
         * The current qbqoi is captured here, so the sort order written stays that of the answered
         * question even if navigation replaces qbqoi before run.
         */
        public QuestionDetailThread(int setQuestionStatus,int q_id)
        {
            this.setQuestionStatus = setQuestionStatus;
            this.callCase = 3;
            this.questionInfo = qbqoi;
            this.q_id = q_id;
        }

        public QuestionDetailThread(int image_req,String urlsource ,String source) {
            this.image_requester=image_req;
            this.source = source;
            this.urlSource = urlsource;
            this.callCase = 2;
        }

        public QuestionDetailThread(Context arg, int purposeType,int qId)
        {
            threadPurpose = purposeType;
            con = arg;
            q_id = qId;
        }

        public QuestionDetailThread(Context cont, int qId,boolean is_delete)
        {
            con = cont;
            q_id = qId;
            callCase = 1;
            this.is_delete= is_delete;

        }

        @Override
        public void run() {
            super.run();
            try {
                DebugHandler.Log("Here current callcase is:"+callCase);
                // Placeholder question with not-available texts, an empty fifth option and empty
                // direction and common text. The handler then shows it and closes the screen.
                if(threadPurpose == NO_QUESTION_AVAILABLE){
                    qbqoi = new QBQuestionOptionsInfo();
                    qbqoi.q_text=getString(R.string.not_available);
                    qbqoi.QOption1=getString(R.string.not_available);
                    qbqoi.QOption2=qbqoi.QOption3 =qbqoi.QOption4= qbqoi.QOption1;
                    qbqoi.QOption5="";
                    qbqoi.CommonQText="";
                    qbqoi.direction_text="";
                    qbqoi.correct_ans=5;
                    eventBus.post(new EventBusContext(AFTER_NOT_AVAILABLE_QUESTION));
                }

                // wrong is answered minus correct. Accuracy is an integer percent: 2 correct of 3
                // answered gives 200 / 3 = 66. With zero answered it is set to 0 instead of
                // dividing.
                if (threadPurpose == SHOW_PIE_CHART_EVENT) {
                    try {
                        correct_answer = questionBankRecorder.getQueCorrectAnswered();
                        wrong_answer = questionBankRecorder.getQueAnswered() - questionBankRecorder.getQueCorrectAnswered();

                        if(questionBankRecorder.getQueAnswered() == 0)
                        {
                            accuracy_level = 0;
                        }
                        else
                        {
                            accuracy_level = (correct_answer * 100) / questionBankRecorder.getQueAnswered();
                        }
                    }catch (Exception e)
                    {
                        accuracy_level = 0;
                        DebugHandler.LogException(e);
                    }

                    eventBus.post(new EventBusContext(AFTER_SHOW_PIE_CHART_EVENT));
                }


                if (callCase ==3) {
                    // The local qbqoi hides the field, so the question captured at construction is
                    // the one written.
                    QBQuestionOptionsInfo qbqoi = questionInfo;
                    DebugHandler.Log("DataForProfileCards check:");
                    DebugHandler.Log("Question Id is:"+q_id);
                    DebugHandler.Log("Question collection id is:"+qc_id);
                    DebugHandler.Log("Sort Order is:"+qbqoi.sortOrder);
                    if (setQuestionStatus ==  SET_READ_AND_WRONG_ANSWERED_REQUEST){

                        if (is_sample == 0) {
                            DebugHandler.Log("When read and wrong answered request:"+q_id+" "+"qc_id:"+qc_id+" qbqoi.sortOrder:"+qbqoi.sortOrder);
                            QuestionBankCommon.setReadDataForQues(QBProductQueRunActivity.this, q_id, qc_id, qbqoi.sortOrder);
                            QuestionBankCommon.setWrongAnsweredDataForQue(QBProductQueRunActivity.this, q_id, qc_id, qbqoi.sortOrder);
                        }
                    }
                    else if (setQuestionStatus == SET_READ_AND_CORRECT_ANSWERED_DATA)
                    {
                        if (is_sample == 0) {
                            DebugHandler.Log("When read and correct answered request:"+q_id+" "+"qc_id:"+qc_id+" qbqoi.sortOrder:"+qbqoi.sortOrder);
                            QuestionBankCommon.setReadDataForQues(QBProductQueRunActivity.this, q_id, qc_id, qbqoi.sortOrder);
                            QuestionBankCommon.setCorrectAnsweredDataForQue(QBProductQueRunActivity.this, q_id, qc_id, qbqoi.sortOrder);
                        }
                    }

                        // Posted whether or not anything was written; the handler only logs it.
                        eventBus.post(new EventBusContext(AFTER_UPDATE_QUE_STATUS));
                }


                if(threadPurpose == FIRST_TIME_LOAD){
                    if(isFromFavQListActivity == true){
                        // Favourites: ids come from the passed row items in their order.
                        if(rowItems != null && rowItems.size()>0 ){
                            DebugHandler.Log("Row items Size:"+rowItems.size());
                            for(int i=0;i<rowItems.size();i++)
                            {
                                if(!q_list.contains(rowItems.get(i).getQuestion_id()))
                                    q_list.add(rowItems.get(i).getQuestionId());
                            }
                        }
                    }
                    else {
                        if (q_category_id != -1) {
                            DebugHandler.Log("Value of boolean flags:current affairs id:"+LanguageManager.getCurrentAffairsQCID(QBProductQueRunActivity.this));
                            DebugHandler.Log("Value of boolean flags:Is Correct:"+isCorrect);
                            DebugHandler.Log("Value of boolean flags:Is Wrong:"+isWrong);
                            DebugHandler.Log("Value of boolean flags:Is UnAttempted:"+isUnattempted);
                            // Current-affairs edition 1 takes the intent's id list as is.
                            if(q_category_id == LanguageManager.getCurrentAffairsQCID(QBProductQueRunActivity.this) && edition == 1){
                                DebugHandler.Log("In if loop");
                                q_list.addAll(currentAffairQidList);
                            }else {
                                // Samples build their list from the sample query when no row items
                                // were passed, and load the starting question right away.
                                if(is_sample == 1){
                                    if(rowItems == null) {
                                        qcInfo = new QcInfo(QBProductQueRunActivity.this,qc_id);
                                        rowItems = qcInfo.GetSampleQuestionList(tag_id, qc_id);
                                        for (int i = 0; i < rowItems.size(); i++) {
                                            if (!q_list.contains(rowItems.get(i).getQuestion_id()))
                                                q_list.add(rowItems.get(i).getQuestion_id());
                                        }
                                    }
                                    qbqoi = QuestionCommon.GetQBQuestionOptionsById(con, q_id, false);
                                }
                                else {

                                // Full products take the list from the database query using the
                                // tag and the correct, wrong and unattempted filters.
                                q_list = QuestionCommon.getQuestionListForQbankProduct(con, q_category_id, tag_id, isCorrect, isWrong, isUnattempted,is_sample);
                                }
                                DebugHandler.Log("In else loop ");
                            }
                            DebugHandler.Log("qlist"+q_list.size());
                        }
                    }
                    if(is_sample == 0) {
                        // Full products load the starting question here. A row whose qc_id is -1
                        // is read through getQueOptionsById, and any other row through
                        // GetQBQuestionOptionsById.
                        if( rowItems != null && rowItems.get(question_number-1).getQc_id() == -1) {

                            qbqoi = QuestionCommon.getQueOptionsById(con,q_id);

                        }else {
                            DebugHandler.Log("Getting details of question id:"+q_id);
                            qbqoi = QuestionCommon.GetQBQuestionOptionsById(con, q_id, false);
                        }
                    }
                    // isPre true with an empty source: the handler sets the total label and calls
                    // displayQuestion.
                    eventBus.post(new EventBusContext("",0,true));

                }

                if(callCase == 1)
                {

                    // The row at question_number-1 picks the loader, so question_number must
                    // already match q_id's position when navigation starts this thread.
                    if( rowItems != null && rowItems.get(question_number-1).getQc_id() == -1) {

                         qbqoi = QuestionCommon.getQueOptionsById(con,q_id);
                    }else {
                         qbqoi = QuestionCommon.GetQBQuestionOptionsById(con, q_id, false);
                    }

                    eventBus.post(new EventBusContext("",0,true));

                }
                else if(callCase == 2) {
                    // Downloads the image to the local path, then posts that path with the
                    // requester number so the handler re-renders the matching view.
                    try {
                        SyncImageDownload imgdown= new SyncImageDownload(QBProductQueRunActivity.this);
                        imgdown.RunTimeImageDownload(source,urlSource);
                        eventBus.post(new EventBusContext(source,image_requester,false));
                    }catch (Exception ex){
                        DebugHandler.LogException(ex);
                    }
                }
                // Percentages: 3 correct of 4 answered with totalq 20 log 75.00 and 20.00. The
                // recorder counts are read before the singleton is destroyed, and the session
                // event is sent last.
                if(threadPurpose == SEND_ANALYIS){
                    int correct_count_attempted = questionBankRecorder.getQueCorrectAnswered();
                    int total_count_attempted = questionBankRecorder.getQueAnswered();
                    QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qc_id);
                    double correctQuesper =(double) (correct_count_attempted*100)/total_count_attempted;
                    try {
                        String correctQuesPercent = String.format("%.2f", correctQuesper);
                        String attemptedQuesPercent = String.format("%.2f", (double) (total_count_attempted*100)/totalq);

                        DebugHandler.Log("Q correct answered percent:" + correctQuesPercent);
                        DebugHandler.Log("Q answered percent:" + attemptedQuesPercent);

                        QuestionBankRecorder.destroyInstance();

                    }catch (Exception ex){
                        DebugHandler.LogException(ex);
                    }
                    recordingEvents();
                }

            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }

        }
    }

    /**
     * Turns a fling into a page change when it is mostly horizontal: vertical travel under 100 px,
     * horizontal speed of at least 150 px/s, and horizontal travel of at least 15 px. E.g. from x
     * 200 to 320 with 40 px of vertical drift at 900 px/s is a right swipe and goes to the
     * previous question. Returning true consumes the fling.
     */
    class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

           if(Math.abs(e1.getY() - e2.getY()) < 100) {if (Math.abs(velocityX) >= 150) {
                if (Math.abs(e2.getX() - e1.getX()) >= 15) {
                    // Positive x travel is a right swipe: previous question, with the same
                    // per-mode rules as the Previous button.
                    if (e2.getX() - e1.getX() > 0) {
                        // swipe right: previous question
                        if(isFromCurrentAffairList){
                            DebugHandler.Log("Value of question number is:"+question_number);
                            DebugHandler.Log("Value of total question is:"+totalq);
                            if (question_number < totalq){
                                displayPrevQuestion();
                                pqBtn.setVisibility(View.VISIBLE);}
                            else
                                pqBtn.setVisibility(View.GONE);
                            if(question_number==1)
                                nqBtn.setVisibility(View.GONE);
                            else
                                nqBtn.setVisibility(View.VISIBLE);
                        }else {
                            if (question_number != 1) {
                                viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_left);
                                viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_right);
                                viewFlipper.showNext();
                                displayPrevQuestion();
                                if (question_number == 1)
                                    pqBtn.setVisibility(View.GONE);
                                else
                                    pqBtn.setVisibility(View.VISIBLE);
                                if (question_number == totalq)
                                    nqBtn.setVisibility(View.GONE);
                                else
                                    nqBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        progressBar.setProgress(question_number);
                    } else {

                        DebugHandler.Log("help");
                        if(isFromCurrentAffairList){
                            if(question_number!=1) {
                                viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_right);
                                viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_left);
                                viewFlipper.showPrevious();
                                displayNextQuestion(1);
                                if(question_number==1)
                                    nqBtn.setVisibility(View.GONE);
                                else
                                    nqBtn.setVisibility(View.VISIBLE);
                                if (question_number < totalq)
                                    pqBtn.setVisibility(View.VISIBLE);
                                else
                                    pqBtn.setVisibility(View.GONE);
                                DebugHandler.Log("Current affair question number is:"+question_number);
                                progressBar.setProgress(question_number);
                            }
                        }else {
                            if (question_number != totalq) {
                                viewFlipper.setInAnimation(QBProductQueRunActivity.this, R.anim.in_from_right);
                                viewFlipper.setOutAnimation(QBProductQueRunActivity.this, R.anim.out_to_left);
                                viewFlipper.showPrevious();
                                displayNextQuestion(1);
                                if (question_number == 1)
                                    pqBtn.setVisibility(View.GONE);
                                else
                                    pqBtn.setVisibility(View.VISIBLE);
                                if (question_number == totalq)
                                    nqBtn.setVisibility(View.GONE);
                                else
                                    nqBtn.setVisibility(View.VISIBLE);
                                progressBar.setProgress(question_number);
                            }
                        }
                    }
                    return true;
                }
            }
         }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
    }

}
