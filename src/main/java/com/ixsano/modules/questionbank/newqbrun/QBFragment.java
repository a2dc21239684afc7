/*
 * Shows one question-bank or current-affairs question per ViewPager page, lets the user answer it
 * once, and records the result. newInstance packs the page position and the question id list into
 * arguments. onCreateView binds the views and starts ActionThread(101), which picks this page's id
 * from the end of the list, loads qbqoi off the main thread and posts AFTER_QUESTION_LOAD on a
 * private EventBus; onEventMainThread then builds the option rows. OptionClickListener colours
 * rows, reveals the explanation and hands database writes to further ActionThread actions, while
 * imgGetter downloads missing images and an AFTER_IMAGE_LOAD event re-renders the affected text.
 * State is shared with the hosting QBActivity (questionStatus, readCountInLimiteddays,
 * PROGRESS_TRACK_ID, isinit, the name index i) and with QueUpdateDataSingleton, and the exit
 * summary, supercharge page, report dialog and purchase flows all run from this fragment.
 */
package com.ixsano.modules.questionbank.newqbrun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.CurrentAffairRecorder;
import com.ixsano.analytics.Localytics.LocalyticsModel.QuestionBankRecorder;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.quebankproduct.QBQuestionOptionsInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.currentaffairs.QueUpdateDataSingleton;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.payment.PurchaseSummaryActivity;
import com.ixsano.modules.performance.PerformanceCommon;
import com.ixsano.modules.performance.data.DumpPerformanceProgressData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity;
import com.ixsano.modules.questionbank.database.CARoomDatabase;
import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;
import com.ixsano.modules.questionbank.model.CASessionAttemptData;
import com.ixsano.modules.revamp.notification.PurchaseHistoryResponse;
import com.ixsano.modules.revamp.notification.SuperChargeNotificationWorker;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.premium.PremiumModel;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.QuestionCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import app.tasks.TypeCaster;

import java.io.File;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import access.AccessCheck;

public class QBFragment extends Fragment implements TransferQuestionId {
  /**
   * Event code posted by the image download thread once a file has been fetched; onEventMainThread
   * then re-renders the TextView chosen by the event's type.
   */
  private static final int AFTER_IMAGE_LOAD = 21;

  /**
   * Event code posted after ActionThread(101) has filled qbqoi; its handler switches to the
   * question layout and builds the option rows and question text.
   */
  private static final int AFTER_QUESTION_LOAD = 2;

  /**
   * Serves both as the ReportQuestionThread action and as the event code of its reply, so one
   * value starts the request and routes the answer back to onEventMainThread.
   */
  private static final int FEEDBACK_SUBMIT_REQUEST = 3;

  /**
   * Action code of PurchaseHistoryThread and event code of its reply, which carries the list of
   * joined users for the supercharge badge.
   */
  private static final int GET_PUSRCHASE_HISTORY = 25;

  /**
   * ActionThread action that stores the question as read and as answered correctly.
   */
  private static final int MARK_QUESTION_CORRECT = 20;

  /**
   * ActionThread action started by the summary dialog's buttons; it saves current-affairs attempt
   * data and, only when isSendEvents is true, the session analytics record.
   */
  private static final int SEND_CUSTOM_EVENTS = 22;

  /**
   * ActionThread action that uploads tempQuestionTimeTrackerMap, so that map has to be filled
   * before this action's thread starts.
   */
  private static final int SEND_PROGRESS_DATA = 23;

  /**
   * Event code posted instead of AFTER_QUESTION_LOAD when this page's id is -999, which turns the
   * page into the supercharge web view.
   */
  private static final int SHOW_SUPERCHARGE_MODAL = 24;

  /**
   * Static, so it holds the qId of whichever fragment last received setUserVisibleHint, whether it
   * became visible or hidden; zero before any call.
   */
  public static int mQIdToDelete = 0;

  /**
   * Static and shared by all instances: transferQuestionId stores an id here, the
   * AFTER_QUESTION_LOAD handler compares it with the loaded question, and onStop resets it to -1.
   */
  private static int newQuestionId = -1;

  /**
   * Action of the three-argument ActionThread constructor, which downloads one image to a local
   * file.
   */
  private final int IMAGE_LOAD_REQUEST = 10;

  /**
   * Image request types: imgGetter hands the current imageRequestType to the download thread, and
   * the AFTER_IMAGE_LOAD switch uses it to pick the question, option 1 to 5 or explanation
   * TextView to re-render.
   */
  private final int IMAGE_QUE_TEXT = 11;

  private final int IMAGE_OPTION1_TEXT = 12;

  private final int IMAGE_OPTION2_TEXT = 13;

  private final int IMAGE_OPTION3_TEXT = 14;

  private final int IMAGE_OPTION4_TEXT = 15;

  private final int IMAGE_OPTION5_TEXT = 16;

  private final int IMAGE_EXP_TEXT = 17;

  private final int IMAGE_POP_UP = 18;

  private final int MARK_QUESTION_READ = 19;

  /**
   * ActionThread action that stores the question as read and as answered wrongly.
   */
  private final int MARK_QUESTION_WRONG = 21;

  /**
   * Counts and integer percentage filled by showAnalysis from QBActivity.questionStatus and
   * displayed in the summary dialog.
   */
  public int correctQue = 0;

  public int wrongQue = 0;

  public int accuracyLevel = 0;

  public String[] mParties = new String[]{ "Party A", "Party B" };

  public LinearLayout llNextActivity;

  public LinearLayout llDefaultCard;

  public AlertDialog.Builder alDialog;

  /**
   * Summary dialog and its inflated view, built in showAnalysisDialogOnBackPress;
   * showNextActivityCard looks up its container through viewDialog.
   */
  public Dialog viewDialog;

  public View dialogView;

  /**
   * List owned by the activity and passed in through setUserQuestionAnswerData; each answered
   * option appends userQuestionAnswerData, and showAnalysis does nothing while it is null.
   */
  public ArrayList<QuestionBankRecorder> userQuestionAnswerDatas;
  /**
   * Per-question timing map shared with the activity, keyed by qId; entries are created and closed
   * in setUserVisibleHint and carry the marked option.
   */
  public LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
  public LinearLayout linearLayoutOptions;
  public int qId;
  public LinearLayout mTxtShare;
  public QuestionBankRecorder userQuestionAnswerData;
  public LinearLayout mllQuestionView;
  public LinearLayout mDropdownDirection = null;
  public LinearLayout mDirectionLayout = null;
  /**
   * Shared singleton whose favourite, correct and read maps are updated as the user bookmarks and
   * answers on any page.
   */
  private QueUpdateDataSingleton queUpdateDataSingleton;
  public TextView mDirecText = null;
  public TextView mDirectionTextView = null;
  /**
   * Filtered copy made by PerformanceCommon.removeUnUsefulProgressData on the summary OK button
   * and read by the SEND_PROGRESS_DATA thread.
   */
  public LinkedHashMap<Integer, QuestionTimeTracker> tempQuestionTimeTrackerMap;
  /**
   * Question, options, correct answer and wall flags for this page, loaded by ActionThread(101);
   * it stays null until that load finishes, so handlers reading it depend on the load.
   */
  public QBQuestionOptionsInfo qbqoi;
  public GoogleApiClient googleApiClient;
  public TextView tvHeadingText;
  public Animation slideOutAnim;
  public ImageView mTxtBookmark;
  public TextView tvTestName;
  /**
   * Question ids for the whole pager, read from the end by position; an entry of -999 makes that
   * page the supercharge page.
   */
  public ArrayList<Integer> currentAffairQidList;
  public TextView tvAttempt;
  /**
   * Set after the first answer or see-answer tap is handled; OptionClickListener ignores every
   * later tap on this page.
   */
  public boolean isOptionClickedBefore = false;
  public boolean isFromCAList = false;
  public boolean isFromFav = false;
  public String analyticsCategory = "Question bank";
  public String analyticsScreen = AnalyticsConstants.QUESTION_BANK_QUESTION_PAGE;
  /**
   * Tracks whether the directions dropdown is open so each tap on the header flips it and swaps
   * the arrow.
   */
  public boolean isDropDownVisible = false;
  /**
   * Map of qId to favourite flag shared with the activity; createViewForQuestion writes this
   * page's flag and setUserVisibleHint reads it.
   */
  private Map<Integer, Boolean> QIdIsFavMap;
  private QBActivity qbActivity;
  private int position;
  private ArrayList<QBQueRowItem> favQueItems;
  private ViewPager mPager;
  private int qcId;
  /**
   * Target of the text being rendered at this moment; it is set before each Html.fromHtml call so
   * imgGetter, which runs inside that call, tags any download with the right TextView.
   */
  private int imageRequestType;
  private TextView textViewIndex1, textViewIndex2, textViewIndex3, textViewIndex4, textViewIndex5,
      txtBuyNow, tvUserJoined;
  private RelativeLayout relativeLayoutOptionIndex, rlQuestionLayout, rlSuperChargeModal;
  private LinearLayout llSuperchargeBottomButton, llJoineeLayoutRound, llJoineeLayout;
  private TextView txtViewQuestion, txtViewOption1, txtViewOption2, txtViewOption3, txtViewOption4,
      txtViewOption5, txtViewOption;
  private RelativeLayout seeAnswerLayout;
  private ImageView imgQueAnsIcon;
  private Animation animShow;
  private TextView txtExpHeading, txtExpText, txtSeeAnswer, tvSeeAnswerGrey;
  private int productId;
  private int startQuestionId;
  private EventBus eventBus;
  private PopupWindow popup;
  private RelativeLayout instructLayout;
  private Button btnOK;
  private LinearLayout llReportQuestion;
  private boolean needToShowInstructionBar = false;
  private WebView wvSuperCharge;
  private RelativeLayout rlExplanationlayout;
  private LinearLayout llPlusTouchPoint;
  private LinearLayout llWallLayout;
  private TextView tvLearnMore;
  private TextView tvShowExplanations;
  private int tagId;
  /**
   * Read by the SEND_CUSTOM_EVENTS thread: set true by the summary OK button and false by the
   * practice and default-card buttons; it only gates recordCustomEvents.
   */
  private boolean isSendEvents = true;
  private boolean m_iAmVisible;
  private AdInterstitialContainer adContainer = null;
  private boolean isSample;
  private TextView tvStartPracticing;
  private TextView tvTakeTestNow;
  private Dialog testDownloadDV = null;
  private PremiumModelData premiumModelData;
  private boolean isReviewGiven = false;
  /**
   * Joined users from the purchase history reply, cycled one at a time by animateUserName.
   */
  private List<OcCustomer> userNameList;
  /**
   * Exam category handed to payment or login in buyNow; replaced by the product's first exam id
   * when the product lists any.
   */
  private int examCategory = 11;
  private ScrollView scrollView;
  private View view1;

  /**
   * The keys written here are the ones onCreate reads back and onSaveInstanceState writes, so all
   * three places must change together.
   */
  public static QBFragment newInstance(int position, ArrayList<Integer> currentAffairQidList,
      boolean isFromCAList, boolean isFromFav, ArrayList<QBQueRowItem> favQueRowList,
      boolean isSample) {
    QBFragment qbFragment = new QBFragment();

    Bundle args = new Bundle();
    args.putInt("position", position);
    args.putSerializable("qIdList", currentAffairQidList);
    args.putBoolean("fromCA", isFromCAList);
    args.putBoolean("fromFavQ", isFromFav);
    args.putSerializable("favQues", favQueRowList);
    args.putBoolean("isSample", isSample);
    qbFragment.setArguments(args);

    return qbFragment;
  }

  /**
   * Returns its argument unchanged; imgGetter then takes the extension as the text from the last
   * '.' of the full path.
   */
  public static String getFileExtensionFromUrl(String url) {
    return url;
  }

  @Override public void onAttach(Context activity) {
    super.onAttach(activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {

      // Saved state takes priority over the arguments so a recreated fragment keeps its page; qId
      // is not saved and is derived again by ActionThread(101) from position and the id list.
      if (savedInstanceState != null) {
        savedInstanceState.toString();
        position = savedInstanceState.getInt("position");

        currentAffairQidList = (ArrayList<Integer>) savedInstanceState.getSerializable("qIdList");
        isFromCAList = savedInstanceState.getBoolean("fromCA");
        isFromFav = savedInstanceState.getBoolean("fromFavQ");
        favQueItems = (ArrayList<QBQueRowItem>) savedInstanceState.getSerializable("favQues");
        isSample = savedInstanceState.getBoolean("isSample");
      } else {
        if (getArguments() != null) {

          position = getArguments().getInt("position");
          isFromCAList = getArguments().getBoolean("fromCA");
          isFromFav = getArguments().getBoolean("fromFavQ");
          favQueItems = (ArrayList<QBQueRowItem>) getArguments().getSerializable("favQues");
          currentAffairQidList =
              (ArrayList<Integer>) getArguments().getSerializable("qIdList");
          isSample = getArguments().getBoolean("isSample");
        }
      }

      // Any exception in this block is swallowed and leaves the later fields null. The EventBus
      // created here is private to this fragment, and greenrobot EventBus delivers its posts to
      // onEventMainThread on the main thread.
      userQuestionAnswerData = new QuestionBankRecorder();
      queUpdateDataSingleton = QueUpdateDataSingleton.getInstance();
      eventBus = new EventBus();
      eventBus.register(this);

      // App indexing client: onStart connects it and reports a view of the question, onStop ends
      // that view and disconnects.
      googleApiClient = new GoogleApiClient.Builder(getContext()).addApi(AppIndex.API).build();

      // Interstitial holder preloaded in onCreateView and shown on some exit paths of the summary
      // dialog.
      adContainer = new AdInterstitialContainer();
    } catch (Exception e) {
    }
  }

  // Initializes fragment's UI elements and registers ClickListeners.
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Every view is looked up before ActionThread(101) starts at the end of the block, because the
    // loaded event touches them; that event is delivered on the main thread, so it cannot run
    // before this method returns.
    View RootView = inflater.inflate(R.layout.fragment_qb, container, false);
    try {
      qbActivity = (QBActivity) getActivity();
      scrollView = (ScrollView) RootView.findViewById(R.id.sbv);
      rlQuestionLayout = (RelativeLayout) RootView.findViewById(R.id.rl_question_layout);
      rlSuperChargeModal = (RelativeLayout) RootView.findViewById(R.id.rl_supercharge_modal);
      wvSuperCharge = (WebView) RootView.findViewById(R.id.wv_supercharge);
      llSuperchargeBottomButton = (LinearLayout) RootView.findViewById(R.id.ll_bottom_layout);
      llJoineeLayout = (LinearLayout) RootView.findViewById(R.id.ll_joinees_layout);
      tvUserJoined = (TextView) RootView.findViewById(R.id.tv_user_joined);
      llJoineeLayoutRound = (LinearLayout) RootView.findViewById(R.id.ll_joinees_layout_round);

      linearLayoutOptions = (LinearLayout) RootView.findViewById(R.id.question_option_layout);
      tvSeeAnswerGrey = (TextView) RootView.findViewById(R.id.txt_see_answer_grey);
      txtViewQuestion = (TextView) RootView.findViewById(R.id.question);

      txtSeeAnswer = (TextView) RootView.findViewById(R.id.txt_see_answer);
      seeAnswerLayout = (RelativeLayout) RootView.findViewById(R.id.ll4);

      animShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);

      // The pager belongs to the activity layout, not this fragment's view; OptionClickListener
      // reads its current item to refresh the activity header.
      mPager = (ViewPager) getActivity().findViewById(R.id.pager);

      // The see-answer button uses the one-argument listener, which reveals the answer without
      // recording an attempt.
      txtSeeAnswer.setOnClickListener(new OptionClickListener(true));

      txtExpHeading = (TextView) RootView.findViewById(R.id.tvv5);
      txtExpText = (TextView) RootView.findViewById(R.id.tvv4);
      txtBuyNow = (TextView) RootView.findViewById(R.id.txt_BuyNow);

      llReportQuestion = (LinearLayout) RootView.findViewById(R.id.ll_report);
      llReportQuestion.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showReportQuestionDialog();
        }
      });

      // qcId and tagId are read from the hosting QBActivity, so the cast requires that activity;
      // productId is derived from qcId.
      qcId = ((QBActivity) getActivity()).qc_id;
      productId = QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qcId);
      tagId = ((QBActivity) getActivity()).tagId;
      mDirectionLayout = (LinearLayout) RootView.findViewById(R.id.direction_layout);
      mDirecText = (TextView) RootView.findViewById(R.id.direc_text);
      mDirecText.setTextSize(Utils.GetFontSize(getActivity()));
      mDropdownDirection = (LinearLayout) RootView.findViewById(R.id.dropdownDirection);
      mDirectionTextView = (TextView) RootView.findViewById(R.id.directionTextView);
      mllQuestionView = (LinearLayout) RootView.findViewById(R.id.question_ll);
      instructLayout = (RelativeLayout) RootView.findViewById(R.id.linear_instruct);
      btnOK = (Button) RootView.findViewById(R.id.btn_ok);
      mTxtShare = (LinearLayout) RootView.findViewById(R.id.txt_question_share);
      mTxtBookmark = (ImageView) RootView.findViewById(R.id.txt_bookmark);
      llPlusTouchPoint = (LinearLayout) RootView.findViewById(R.id.ll_plus_touchpoint);
      tvLearnMore = (TextView) RootView.findViewById(R.id.tv_learn_more);
      rlExplanationlayout = (RelativeLayout) RootView.findViewById(R.id.rl_explation_layout);
      llWallLayout = (LinearLayout) RootView.findViewById(R.id.ll_wall_layout);
      tvShowExplanations = (TextView) RootView.findViewById(R.id.tv_show_explanations);

      // Sample questions offer a buy button and hide bookmarking.
      if (isSample) {
        txtBuyNow.setVisibility(View.VISIBLE);
        mTxtBookmark.setVisibility(View.INVISIBLE);
      }
      txtBuyNow.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          buyNow();
        }
      });

      mTxtShare.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showShareWindow();

        }
      });

      mTxtBookmark.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          bookMarkClick();
        }
      });

      // Dismissing the instruction bar saves the preference as false and clears the in-memory flag
      // that createViewForQuestion reads.
      btnOK.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext())
                .edit()
                .putBoolean("mock_test_instruction_bar", false)
                .apply();
            needToShowInstructionBar = false;
            instructLayout.setVisibility(View.GONE);
          } catch (Exception e) {

          }
        }
      });

      // Starts loading the question; see action 101 in ActionThread.
      new ActionThread(101).start();
      view1 = RootView.findViewById(R.id.native_ad);

      // Preloads the interstitial so the summary dialog's exit paths can show it without waiting.
      if(adContainer != null) {
        adContainer.getmInterstitialAd(getActivity().getApplicationContext());
      }
    } catch (Exception e) {
    }

    return RootView;
  }

  /**
   * Shows one joined user's name in a slide-in badge, slides it out 3 s after the slide-in ends,
   * and calls itself for the next name, cycling userNameList through the index QBActivity.i. With
   * three names the index runs 0, 1, 2, 0 and so on for as long as the animations complete. The
   * first name is bolded at its first occurrence in the formatted resource string.
   */
  private void animateUserName() {
    try {
      Animation slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);

      slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);

      String userJoinedName = String.format(getContext().getString(R.string.user_joined),
          userNameList.get(((QBActivity) getActivity()).i).firstName);
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userJoinedName);
      StyleSpan bold = new StyleSpan(Typeface.BOLD);
      int userNameIndex = userJoinedName.indexOf(userNameList.get(((QBActivity) getActivity()).i).firstName);
      spannableStringBuilder.setSpan(bold, userNameIndex,
          userNameIndex + userNameList.get(((QBActivity) getActivity()).i).firstName.length(), 18);
      tvUserJoined.setText(spannableStringBuilder);
      llJoineeLayoutRound.startAnimation(slideInAnim);
      llJoineeLayoutRound.setVisibility(View.VISIBLE);
      //start slide out animation after some time interval...
      slideInAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {

        }

        // The slide-out starts 3 s after the slide-in finishes; its own listener then moves on to
        // the next name.
        @Override public void onAnimationEnd(Animation animation) {
          new Handler().postDelayed(new Runnable() {
            @Override public void run() {
              llJoineeLayoutRound.startAnimation(slideOutAnim);
            }
          }, 3000);
        }

        @Override public void onAnimationRepeat(Animation animation) {

        }
      });

      slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {

        }

        // The shared index is advanced and wrapped to 0 before recursing, so it stays inside
        // userNameList.
        @Override public void onAnimationEnd(Animation animation) {
          ((QBActivity) getActivity()).i += 1;
          if (((QBActivity) getActivity()).i < userNameList.size()) {
            animateUserName();
          } else {
            ((QBActivity) getActivity()).i = 0;
            animateUserName();
          }
        }

        @Override public void onAnimationRepeat(Animation animation) {

        }
      });
    } catch (Exception e) {

    }
  }

  /**
   * Toggles the bookmark; logged-out users only get a login snackbar. qbqoi.favouriteFlag picks
   * the branch, and each branch updates the icon, the shared favourite map, the bookmark count by
   * -1 or +1, the flag itself and an analytics event whose category depends on whether qcId is the
   * current-affairs bank.
   */
  private void bookMarkClick() {
    try {
      if (!AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
        UICommon.showSnackBarForLogin(getContext(), mTxtBookmark);
        return;
      }
    } catch (Exception e) {
      return;
    }
    // The store call and icon change sit in a try of their own, separate from the flag update, so
    // the in-memory flag and shared map still flip if the store call throws.
    try {
      if (qbqoi.favouriteFlag) {
        try {
          QuestionBankCommon.setFavQueDataForQue(IxsaNoApp.getCustomAppContext(), qId, qbqoi.getQcId(),
              qbqoi.getSortOrder());
          mTxtBookmark.setImageResource(R.drawable.my_questions);
        } catch (Exception e) {
        }
        try {
          queUpdateDataSingleton.getFavHashMap().put(qId, false);
          OTPreferenceManager.instance()
              .setBookmarkItemCount(true, -1,getContext());
          qbqoi.favouriteFlag = false;
          if(qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())){
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.UNBOOKMARK, "Question");
          }else {
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                "Question Bank Run Page",
                AnalyticsConstants.UNBOOKMARK, "Question");
          }
        } catch (Exception e) {
        }
      } else {
        try {
          QuestionBankCommon.setFavQueDataForQue(IxsaNoApp.getCustomAppContext(), qId, qbqoi.getQcId(),
              qbqoi.getSortOrder());
          mTxtBookmark.setImageResource(R.drawable.my_question_selected);
          AdParamsLocal adParamsLocal = new AdParamsLocal();
          adParamsLocal.init(2);
        } catch (Exception e) {

        }
        try {
          queUpdateDataSingleton.getFavHashMap().put(qId, true);
          OTPreferenceManager.instance()
              .setBookmarkItemCount(true, 1, getActivity().getApplicationContext());
          qbqoi.favouriteFlag = true;
          if(qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())){
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.BOOKMARK, "Question");
          }else{
            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                "Question Bank Run Page", AnalyticsConstants.BOOKMARK, "Question");

          }
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds the option rows and fills the directions, question text and bookmark icon from qbqoi;
   * it runs from the AFTER_QUESTION_LOAD handler and does nothing once the fragment is no longer
   * added.
   */
  private void createViewForQuestion() {
    try {
      if (isAdded()) {
        final LayoutInflater inflater = (LayoutInflater) linearLayoutOptions.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.qbqoi.getTotalOption() != 0) {
          // Rows are added in option order and linearLayoutOptions holds nothing else, so the
          // child index equals the option number minus one; every later getChildAt(x - 1) relies
          // on this.
          for (int optionIndex = 0; optionIndex < this.qbqoi.getTotalOption(); optionIndex++) {
            View question_options_row =
                inflater.inflate(R.layout.common_question_option_layout, null);
            relativeLayoutOptionIndex =
                (RelativeLayout) question_options_row.findViewById(R.id.option_sign_bg_rl);
            RelativeLayout relativeLayout = (RelativeLayout) question_options_row.findViewById(R.id.option_rl);
            TextView textViewIndex =
                (TextView) question_options_row.findViewById(R.id.optionTxtMarkA);
            relativeLayout.setClickable(false);
            imgQueAnsIcon =
                (ImageView) question_options_row.findViewById(R.id.queAnsIcon);
            txtViewOption = (TextView) question_options_row.findViewById(R.id.optiontext);

            // imageRequestType is set before fromHtml so imgGetter, which runs during that call,
            // tags any image download for this option's TextView.
            if (optionIndex == 0) {
              imageRequestType = IMAGE_OPTION1_TEXT;
              textViewIndex1 = textViewIndex;
              textViewIndex1.setText("A");
              txtViewOption1 = txtViewOption;
              // replaceFirst removes only the first tag, e.g. "<p>Who wrote it?</p>" becomes "Who
              // wrote it?</p>", which fromHtml then renders, loading images through imgGetter.
              txtViewOption1.setText(
                  Html.fromHtml(this.qbqoi.getQOption1().replaceFirst("\\<.*?\\>", ""), imgGetter,
                      null));

              txtViewOption1.setTextSize(Utils.GetFontSize(getContext()));
            } else if (optionIndex == 1) {
              imageRequestType = IMAGE_OPTION2_TEXT;
              textViewIndex2 = textViewIndex;
              textViewIndex2.setText("B");
              txtViewOption2 = txtViewOption;

              txtViewOption2.setText(
                  Html.fromHtml(this.qbqoi.getQOption2().replaceFirst("\\<.*?\\>", ""), imgGetter,
                      null));

              txtViewOption2.setTextSize(Utils.GetFontSize(getContext()));
            } else if (optionIndex == 2) {
              imageRequestType = IMAGE_OPTION3_TEXT;
              textViewIndex3 = textViewIndex;
              textViewIndex3.setText("C");
              txtViewOption3 = txtViewOption;
              txtViewOption3.setText(
                  Html.fromHtml(this.qbqoi.getQOption3().replaceFirst("\\<.*?\\>", ""), imgGetter,
                      null));
              txtViewOption3.setTextSize(Utils.GetFontSize(getContext()));
            } else if (optionIndex == 3) {
              imageRequestType = IMAGE_OPTION4_TEXT;
              textViewIndex4 = textViewIndex;
              textViewIndex4.setText("D");
              txtViewOption4 = txtViewOption;

              txtViewOption4.setText(
                  Html.fromHtml(this.qbqoi.getQOption4().replaceFirst("\\<.*?\\>", ""), imgGetter,
                      null));

              txtViewOption4.setTextSize(Utils.GetFontSize(getContext()));
            } else if (optionIndex == 4) {
              imageRequestType = IMAGE_OPTION5_TEXT;
              textViewIndex5 = textViewIndex;
              textViewIndex5.setText("E");
              txtViewOption5 = txtViewOption;
              txtViewOption5.setText(
                  Html.fromHtml(this.qbqoi.getQOption5().replaceFirst("\\<.*?\\>", ""), imgGetter,
                      null));
              txtViewOption5.setTextSize(Utils.GetFontSize(getContext()));
            }

            TableLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            params.setMargins(0, 10, 0, 10);
            question_options_row.setLayoutParams(params);

            // All three tap targets of a row share the same 1-based option number, so option A
            // reports 1 and can be compared directly with getCorrect_ans.
            relativeLayoutOptionIndex.setOnClickListener(
                new OptionClickListener(relativeLayoutOptionIndex, relativeLayout, optionIndex + 1,
                    imgQueAnsIcon));
            txtViewOption.setOnClickListener(
                new OptionClickListener(relativeLayoutOptionIndex, relativeLayout, optionIndex + 1,
                    imgQueAnsIcon));
            imgQueAnsIcon.setOnClickListener(
                new OptionClickListener(relativeLayoutOptionIndex, relativeLayout, optionIndex + 1,
                    imgQueAnsIcon));
            linearLayoutOptions.addView(question_options_row);
          }
        }


        imageRequestType = IMAGE_QUE_TEXT;

        // QBActivity.isinit opens the directions on the first page built and is cleared here, so
        // pages built afterwards start collapsed.
        if (QBActivity.isinit) {
          isDropDownVisible = true;
          QBActivity.isinit = false;
          mDropdownDirection.setVisibility(View.VISIBLE);
          mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
          isDropDownVisible = false;
          mDropdownDirection.setVisibility(View.GONE);
          mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        }
        mDirecText.setText(getString(R.string.direction_for_questions));
        mDirecText.setTextSize(Utils.GetFontSize(getContext()));

        // Directions are shown when the direction text, the common text or both are non-empty;
        // with both, direction text comes first, joined by the line separator. When both are empty
        // the block is hidden and no toggle is attached.
        if (!"".equals(this.qbqoi.getCommonQText()) && !"".equals(this.qbqoi.getDirection_text())) {
          mDirectionLayout.setVisibility(View.VISIBLE);

          String temp = this.qbqoi.getDirection_text() + System.getProperty("line.separator")
              + this.qbqoi.getCommonQText();
          mDirectionTextView.setText(
              Html.fromHtml(temp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
          mDirectionTextView.setTextSize(Utils.GetFontSize(getContext()));
          mDirecText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                if (isDropDownVisible) {
                  mDropdownDirection.setVisibility(View.GONE);
                  isDropDownVisible = false;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                } else {
                  mDropdownDirection.setVisibility(View.VISIBLE);
                  isDropDownVisible = true;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                }
              } catch (Exception e) {
              }
            }
          });
        } else if (!"".equals(this.qbqoi.getCommonQText()) && "".equals(this.qbqoi.getDirection_text())) {
          mDirectionLayout.setVisibility(View.VISIBLE);

          String temp = this.qbqoi.getCommonQText();
          mDirectionTextView.setText(
              Html.fromHtml(temp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
          mDirectionTextView.setTextSize(Utils.GetFontSize(getContext()));
          mDirecText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                if (isDropDownVisible) {
                  mDropdownDirection.setVisibility(View.GONE);
                  isDropDownVisible = false;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                } else {
                  mDropdownDirection.setVisibility(View.VISIBLE);
                  isDropDownVisible = true;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                }
              } catch (Exception e) {
              }
            }
          });
        } else if (!"".equals(this.qbqoi.getDirection_text()) && "".equals(this.qbqoi.getCommonQText())) {
          mDirectionLayout.setVisibility(View.VISIBLE);

          String temp = this.qbqoi.getDirection_text();
          mDirectionTextView.setText(
              Html.fromHtml(temp.replaceFirst("\\<.*?\\>", ""), imgGetter, null));
          mDirectionTextView.setTextSize(Utils.GetFontSize(getContext()));
          mDirecText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                if (isDropDownVisible) {
                  mDropdownDirection.setVisibility(View.GONE);
                  isDropDownVisible = false;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                } else {
                  mDropdownDirection.setVisibility(View.VISIBLE);
                  isDropDownVisible = true;
                  mDirecText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                }
              } catch (Exception e) {
              }
            }
          });
        } else {
          mDirectionLayout.setVisibility(View.GONE);
        }

        if (this.needToShowInstructionBar) {
          instructLayout.setVisibility(View.VISIBLE);
        } else {
          instructLayout.setVisibility(View.GONE);
        }
        // imageRequestType is still IMAGE_QUE_TEXT from above, so an image downloaded for the
        // question re-renders the question text.
        txtViewQuestion.setText(Html.fromHtml(
            this.qbqoi.getQ_text().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
        txtViewQuestion.setTextSize(Utils.GetFontSize(getContext()));

        if (this.qbqoi.favouriteFlag) {
          mTxtBookmark.setImageResource(R.drawable.my_question_selected);
        } else {
          mTxtBookmark.setImageResource(R.drawable.my_questions);
        }
        // Recording the flag in the shared map lets setUserVisibleHint read this question's
        // favourite state later.
        QIdIsFavMap.put(qId, this.qbqoi.favouriteFlag);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Opens a report dialog with seven checkboxes, the seventh of which reveals a free-text box.
   * Submit turns the ticked boxes into a map keyed 1 to 7 and hands it to ReportQuestionThread,
   * whose reply arrives as a FEEDBACK_SUBMIT_REQUEST event.
   */
  private void showReportQuestionDialog() {
    try {
      final AlertDialog.Builder infoAlDialog = new AlertDialog.Builder(getActivity());

      LayoutInflater infoInflater = getLayoutInflater();
      View infoView = infoInflater.inflate(R.layout.common_mock_test_report_question, null);
      final LinearLayout checkBoxContainer =
          (LinearLayout) infoView.findViewById(R.id.checkbox_container);
      final LinearLayout editText_container = (LinearLayout)
          infoView.findViewById(R.id.editTextContainer);
      TextView headerDynamicCards = (TextView) infoView.findViewById(R.id.header_dynamic_cards);
      final EditText editText = (EditText) infoView.findViewById(R.id.editText);

      final TextView tvSUbmit = (TextView) infoView.findViewById(R.id.submittext);
      final TextView tvCancel = (TextView) infoView.findViewById(R.id.tv_cancel);

      headerDynamicCards.setText(getString(R.string.report_question));
      infoAlDialog.setView(infoView);

      // One slot per checkbox, indexed 0 to 6 like the loop; both listeners write the checked
      // state here and Submit reads it.
      final boolean[] checkboxselected = new boolean[]{ false, false, false, false, false, false, false };
      View checkBoxItemView;
      final Map<Integer, String> FeedbaackMap = new HashMap<>();
      final Feedback feedbackTorequest = new Feedback();

      for (int i = 0; i <= 6; i++) {
        checkBoxItemView = getLayoutInflater().inflate(R.layout.mock_test_check_box_layout, null);
        final CheckBox checkbox = (CheckBox) checkBoxItemView.findViewById(com.razorpay.R.id.checkbox);
        final TextView textCheckBox = (TextView) checkBoxItemView.findViewById(R.id.textCheckBox);
        final LinearLayout linearLayoutCheckBox =
            (LinearLayout) checkBoxItemView.findViewById(R.id.checkbox_ll);
        if (i == 0) {
          textCheckBox.setText(getString(R.string.spelling_mistake));
        } else if (i == 1) {
          textCheckBox.setText(getString(R.string.graph_not_visible));
        } else if (i == 2) {
          textCheckBox.setText(getString(R.string.incomplete_question));
        } else if (i == 3) {
          textCheckBox.setText(getString(R.string.direction_not_available));
        } else if (i == 4) {
          textCheckBox.setText(getString(R.string.incorrect_answer));
        } else if (i == 5) {
          textCheckBox.setText(getString(R.string.no_solution));
        } else if (i == 6) {
          textCheckBox.setText(getString(R.string.other_issues));
        }

        final int index = i;
        final LinearLayout finalEditText_container = editText_container;
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the seventh box, index 6, controls the free-text container.
            if (index == 6 && isChecked) {
              finalEditText_container.setVisibility(View.VISIBLE);
            } else if (index == 6) {
              finalEditText_container.setVisibility(View.GONE);
            }
            checkboxselected[index] = isChecked;
          }
        });

        // Tapping the row toggles the box; setChecked also fires the change listener above, so the
        // array and the text box are updated either way.
        linearLayoutCheckBox.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (index == 6) {
              if (checkbox.isChecked()) {
                finalEditText_container.setVisibility(View.GONE);
                checkbox.setChecked(false);
              } else {
                finalEditText_container.setVisibility(View.VISIBLE);
                checkbox.setChecked(true);
              }
            } else {
              if (checkbox.isChecked()) {
                checkbox.setChecked(false);
              } else {
                checkbox.setChecked(true);
              }
            }
            checkboxselected[index] = checkbox.isChecked();
          }
        });

        checkBoxContainer.addView(checkBoxItemView);
      }

      infoAlDialog.setCancelable(true);

      final AlertDialog infoDialog = infoAlDialog.create();
      infoDialog.setCanceledOnTouchOutside(false);
      infoDialog.show();

      tvCancel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
          }
        }
      });

      tvSUbmit.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Keys are the checkbox index plus one, e.g. ticking the first and fifth boxes sends {1:
          // Spelling Mistake, 5: Incorrect Answer/Solution}; key 7 carries whatever was typed,
          // which may be empty. The map is cleared first so a repeated submit drops earlier
          // choices.
          Boolean anySelected = false;
          FeedbaackMap.clear();

          if (checkboxselected[0]) {
            anySelected = true;
            FeedbaackMap.put(1, "Spelling Mistake");
          }
          if (checkboxselected[1]) {
            anySelected = true;
            FeedbaackMap.put(2, "Graph/Image Not Visible");
          }
          if (checkboxselected[2]) {
            anySelected = true;
            FeedbaackMap.put(3, "Incomplete Question/Error in Question");
          }
          if (checkboxselected[3]) {
            anySelected = true;
            FeedbaackMap.put(4, "Direction Not Available");
          }
          if (checkboxselected[4]) {
            anySelected = true;
            FeedbaackMap.put(5, "Incorrect Answer/Solution");
          }
          if (checkboxselected[5]) {
            anySelected = true;
            FeedbaackMap.put(6, "No Solution");
          }
          if (checkboxselected[6]) {
            anySelected = true;
            FeedbaackMap.put(7, editText.getText().toString());
          }
          // Needs at least one ticked box and a connection; the dialog closes only once the
          // request thread starts, otherwise a toast explains and the dialog stays open.
          if (anySelected) {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
              feedbackTorequest.setFeedbackMap(FeedbaackMap);
              ReportQuestionThread reportQuestionThread =
                  new ReportQuestionThread(FEEDBACK_SUBMIT_REQUEST, feedbackTorequest);
              reportQuestionThread.start();
              infoDialog.dismiss();
            } else {
              Toast.makeText(getActivity(), getString(R.string.seems_no_internet),
                  Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(getActivity(), getString(R.string.report_error), Toast.LENGTH_SHORT)
                .show();
          }
        }
      });
    } catch (Exception e) {

    }
  }

  /**
   * Receives every post on this fragment's EventBus on the main thread and dispatches on the
   * action code; the checks are separate ifs tested one after another rather than one chain.
   */
  public void onEventMainThread(EventBusContext eventBusContext) {
    // Code 1 shows a retry toast and ends handling.
    if (eventBusContext.getActionCode() == 1) {
      eventBusContext.error_message = getString(R.string.please_try_again);
      Toast.makeText(getContext(), eventBusContext.error_message, Toast.LENGTH_LONG).show();
      return;
    }
    if (eventBusContext.getActionCode() == AFTER_QUESTION_LOAD) {

      rlSuperChargeModal.setVisibility(View.GONE);
      rlQuestionLayout.setVisibility(View.VISIBLE);

      // When isUserPlus is false, the question wall is shown if this page holds the id
      // transferQuestionId last stored, the question is flagged for the day-difference wall, the
      // remote key is 1 or 3, and the activity is in current-affairs mode.
      if (!new IxsaNoPlus().isUserPlus()) {
        if (newQuestionId != -1 && this.qbqoi.qId == newQuestionId
            && this.qbqoi.showWallForDayDifference && (new RemoteConfigCommon().getMasterKeyForCaWall()
            == 1 || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)
            && ((QBActivity) getActivity()).isCA) {
          if (((QBActivity) getActivity()).isCA) {
            ((QBActivity) getActivity()).showWall(false);
          }
        }
      }

      // The page is filled after the layout switch above, so the question layout is visible when
      // its content arrives.
      createViewForQuestion();
    }
    if (eventBusContext.getActionCode() == SHOW_SUPERCHARGE_MODAL) {

      try {
        // Uses HTML supplied by the activity when present, otherwise a bundled asset chosen by
        // language medium, with English as the fallback. Either way the page gets the JSReceiver
        // bridge, through which it calls WebAppInterface.myFunction.
        if (((QBActivity) getActivity()).html != null && !((QBActivity) getActivity()).html.trim()
            .equalsIgnoreCase("")) {
          String pages = Utils.removeUTFCharacters(((QBActivity) getActivity()).html).toString();
          wvSuperCharge.getSettings().setJavaScriptEnabled(true);
          wvSuperCharge.addJavascriptInterface(new WebAppInterface(getActivity()), "JSReceiver");
          wvSuperCharge.loadData(pages, "text/html", "UTF-8");
        } else {
          wvSuperCharge.getSettings().setJavaScriptEnabled(true);
          wvSuperCharge.addJavascriptInterface(new WebAppInterface(getActivity()), "JSReceiver");
          if (LanguageManager.getLanguageMediumType(getActivity().getApplicationContext())
              == HindiLangConstants.LANG_ID) {
            wvSuperCharge.loadUrl("file:///android_asset/supercharge_hindi.html");
          } else if (LanguageManager.getLanguageMediumType(getActivity().getApplicationContext())
              == MarathiLangConstants.LANG_ID) {
            wvSuperCharge.loadUrl("file:///android_asset/supercharge_marathi.html");
          } else {
            wvSuperCharge.loadUrl("file:///android_asset/supercharge_english.html");
          }
        }
        rlSuperChargeModal.setVisibility(View.VISIBLE);
        rlQuestionLayout.setVisibility(View.GONE);
        // Enqueues the notification worker as unique periodic work with KEEP, so showing this page
        // again leaves an existing schedule untouched; the interval in seconds comes from remote
        // config.
        try{
          PeriodicWorkRequest.Builder notificationBuilder =
              new PeriodicWorkRequest.Builder(SuperChargeNotificationWorker.class, new RemoteConfigCommon().getSuperchargeNotificationTimeInSeconds(),
                  TimeUnit.SECONDS);

          notificationBuilder.addTag(SuperChargeNotificationWorker.Tag);

          PeriodicWorkRequest periodicWorkRequest = notificationBuilder.build();
          WorkManager workManager = WorkManager.getInstance();
          workManager.enqueueUniquePeriodicWork(SuperChargeNotificationWorker.Tag,
              ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
        }catch (Exception e){

        }

        // Loads the joined-users list in the background; the reply comes back as a
        // GET_PUSRCHASE_HISTORY event.
        new PurchaseHistoryThread(GET_PUSRCHASE_HISTORY).start();
        llSuperchargeBottomButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            handleBuyNow();
          }
        });
      } catch (Exception e) {

      }
    }
    if (eventBusContext.getActionCode() == GET_PUSRCHASE_HISTORY) {
      if (eventBusContext.phr != null) {

        // A non-empty list shows the badge and starts the name animation after 3 s; a null reply
        // or an empty list hides it.
        if (eventBusContext.phr.users != null && eventBusContext.phr.users.size() > 0) {
          llJoineeLayout.setVisibility(View.VISIBLE);

          userNameList = eventBusContext.phr.users;
          new Handler().postDelayed(new Runnable() {
            @Override public void run() {
              animateUserName();
            }
          }, 3000);
        } else {
          llJoineeLayout.setVisibility(View.GONE);
        }
      } else {
        llJoineeLayout.setVisibility(View.GONE);
      }
    }
    if (eventBusContext.getActionCode() == AFTER_IMAGE_LOAD) {
      try {
        // The text is re-rendered only if the download produced the file, so imgGetter now finds
        // it on disk instead of returning the placeholder. The event's type picks the view, so
        // each download re-renders just its own TextView.
        File file1 = new File(eventBusContext.source);
        if (file1.exists()) {
          switch (eventBusContext.type) {
            case IMAGE_QUE_TEXT:
              txtViewQuestion.setText(Html.fromHtml(
                  this.qbqoi.getQ_text().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_OPTION1_TEXT:
              txtViewOption1.setText(Html.fromHtml(
                  this.qbqoi.getQOption1().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_OPTION2_TEXT:
              txtViewOption2.setText(Html.fromHtml(
                  this.qbqoi.getQOption2().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_OPTION3_TEXT:
              txtViewOption3.setText(Html.fromHtml(
                  this.qbqoi.getQOption3().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_OPTION4_TEXT:
              txtViewOption4.setText(Html.fromHtml(
                  this.qbqoi.getQOption4().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_OPTION5_TEXT:
              txtViewOption5.setText(Html.fromHtml(
                  this.qbqoi.getQOption5().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              break;
            case IMAGE_EXP_TEXT:
              // The explanation is re-rendered only when it is non-empty, matching how the answer
              // handlers reveal it.
              if (this.qbqoi.getQ_exp() != null && !qbqoi.getQ_exp().isEmpty()) {
                txtExpHeading.setVisibility(View.VISIBLE);
                txtExpText.setVisibility(View.VISIBLE);
                txtExpText.setText(Html.fromHtml(
                    this.qbqoi.getQ_exp().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              }
              break;
          }
        }
      } catch (Exception e) {
      }
    }
    if (eventBusContext.getActionCode() == FEEDBACK_SUBMIT_REQUEST) {
      try {
        // Shows the server's message centred when it is non-empty; a null reply shows nothing.
        if (eventBusContext.getReportData() != null
            && eventBusContext.getReportData().getResponseMessage() != null && !eventBusContext.getReportData()
            .getResponseMessage()
            .equalsIgnoreCase("") && !eventBusContext.getReportData()
            .getResponseMessage()
            .isEmpty()) {
          Toast toast = Toast.makeText(getActivity(), eventBusContext.getReportData()
              .getResponseMessage(), Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      } catch (Exception e) {
      }
    } else {
      // Every event that is not a feedback reply reaches these download checks; each branch acts
      // only when its own condition holds, a successful download with product info, or code 66, or
      // code 67.
      boolean isDownloadSuccess = eventBusContext.downloadStatus;
      if (isDownloadSuccess && eventBusContext.pdi != null) {
        try {
          if (testDownloadDV != null) {
            testDownloadDV.dismiss();
            testDownloadDV = null;
          }
          // After a successful download the test row is read back and its download status checked
          // again; only a complete download opens the next screen.
          TestRowItem modelTestDetailSingle =
              MockTestCommon.getModelTestDetailSingle(getActivity().getApplicationContext(),
                  eventBusContext.pdi.mockTestId,
                  ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));
          modelTestDetailSingle.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(
              getActivity().getApplicationContext(), eventBusContext.pdi.mockTestId,
              ProductCommon.getLangIdByProductId(eventBusContext.pdi.productId));

          if (modelTestDetailSingle.downloadStatus == SyncApiConstants.DownloadComplete) {
            nextActivityAfterDownload(eventBusContext.pdi, modelTestDetailSingle);
          } else {
            modelTestDetailSingle.downloadStatus = 0;
          }
        } catch (Exception e) {

        }
      } else if (eventBusContext.getActionCode() == 66) {
        // Code 66 closes the progress dialog, disables the view carried by the event and shows a
        // not-available snackbar.
        try {
          if (testDownloadDV != null) {
            testDownloadDV.dismiss();
            testDownloadDV = null;
          }
          //disable button
          if (eventBusContext.getView() != null) {
            ((TextView) (eventBusContext.getView())).setText(getString(R.string.not_available));
            ((TextView) (eventBusContext.getView())).setEnabled(false);
          }
          showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
        } catch (Exception e) {

        }
      } else if (eventBusContext.getActionCode() == 67) {
        // Code 67 closes the progress dialog and offers a retry snackbar for the same download
        // info.
        try {
          if (testDownloadDV != null) {
            testDownloadDV.dismiss();
            testDownloadDV = null;
          }
          showSnackBarRetryButton(getString(R.string.something_not_right_please_retry),
              eventBusContext.pdi);
        } catch (Exception e) {

        }
      }
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Writes the same keys newInstance uses, so onCreate restores the page the same way from either
   * source.
   */
  @Override public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);
    outState.putInt("position", this.position);
    outState.putSerializable("qIdList", currentAffairQidList);
    outState.putBoolean("fromCA", isFromCAList);
    outState.putBoolean("fromFavQ", isFromFav);
    outState.putSerializable("favQues", favQueItems);
    outState.putBoolean("isSample", isSample);
  }

  @Override public void onStart() {
    super.onStart();

    try {
      if (qbqoi != null) {
        // Indexing runs only once the question has loaded; the title is the question text without
        // markup, and the web and app URIs come from DeepLinkManager with qId. onStop rebuilds the
        // same action so start and end describe one view.
        googleApiClient.connect();

        Action action = Action.newAction(Action.TYPE_VIEW, Html.fromHtml(qbqoi.getQ_text())
            .toString(), DeepLinkManager.getWebUrlSingleCurrentAffair(
            IxsaNoApp.getCustomAppContext(), Html.fromHtml(qbqoi.getQ_text())
                .toString(), qId),
            DeepLinkManager.getSingleCurrentAffairsAppUri(
                IxsaNoApp.getCustomAppContext(),
                Html.fromHtml(qbqoi.getQ_text())
                    .toString(), qId));

        AppIndex.AppIndexApi.start(googleApiClient, action);
      }
    } catch (Exception e) {

    }
  }

  @Override public void onStop() {
    // Clearing the shared newQuestionId means a later AFTER_QUESTION_LOAD on any instance skips
    // the question wall until transferQuestionId stores an id again.
    newQuestionId = -1;
    try {
      if (qbqoi != null) {

        Action action = Action.newAction(Action.TYPE_VIEW, Html.fromHtml(qbqoi.getQ_text())
            .toString(), DeepLinkManager.getWebUrlSingleCurrentAffair(
            IxsaNoApp.getCustomAppContext(), Html.fromHtml(qbqoi.getQ_text())
                .toString(), qId),
            DeepLinkManager.getSingleCurrentAffairsAppUri(
                IxsaNoApp.getCustomAppContext(),
                Html.fromHtml(qbqoi.getQ_text())
                    .toString(), qId));

        AppIndex.AppIndexApi.end(googleApiClient, action);
        googleApiClient.disconnect();
      }
    } catch (Exception e) {

    }

    super.onStop();
  }

  /**
   * Marks the question the user opened; setUserVisibleHint treats it as the page where timing
   * starts.
   */
  public void setClickedQId(int qId) {
    this.qId = qId;
    startQuestionId = qId;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setProgressTimeTrackerMap(
      LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker) {
    this.progressTimeTracker = progressTimeTracker;
  }

  public void setQIdIsFavMap(Map<Integer, Boolean> QIdIsFavMap) {
    this.QIdIsFavMap = QIdIsFavMap;
  }

  public void setUserQuestionAnswerData(
      ArrayList<QuestionBankRecorder> userQuestionAnswerDatas) {
    this.userQuestionAnswerDatas = userQuestionAnswerDatas;
  }

  /**
   * Fills the recommended-test card inside viewDialog, so it must run after
   * viewDialog.setContentView; the container is emptied first so only one card appears. Starting
   * the test opens the product's test list and finishes the activity.
   */
  private void showNextActivityCard(final TestRowItem item) {
    try {
      LayoutInflater inflater = getLayoutInflater();

      View v = inflater.inflate(R.layout.next_activity_benchmarking_card, null);
      LinearLayout bookmarkListContainer =
          (LinearLayout) viewDialog.findViewById(R.id.next_activity_lyt);
      bookmarkListContainer.removeAllViews();
      TextView topheader = (TextView) v.findViewById(R.id.topHeader);
      TextView heading = (TextView) v.findViewById(R.id.header_dynamic_cards);
      topheader.setText(getString(R.string.recommended));
      TextView activityInfo = (TextView) v.findViewById(R.id.activity_info);
      TextView startTest = (TextView) v.findViewById(R.id.startTest);

      heading.setTextColor(getResources().getColor(R.color.white));
      heading.setText(item.getTestName());
      // E.g. 25 questions and 30 minutes give 25, the questions label, then " | 30 Mins"; " | N
      // Marks" is appended only when total marks exceed zero, with N from Utils.displayRound.
      String infoString = item.getNum_questions()
          + " "
          + getString(R.string.questions)
          + " | "
          + item.getTime_duration()
          + " Mins";
      if (item.getTotalMarks() > 0) {
        infoString += " | " + Utils.displayRound(item.getTotalMarks()) + " Marks";
      }
      activityInfo.setText(infoString);
      startTest.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent myintent = new Intent(getActivity(), NewTestListActivity.class);
          myintent.putExtra(IntentConstants.PRODUCT_ID, item.productId);
          startActivity(myintent);
          try {
            AnalyticsManager.sendAnalyticsEvent(getContext(), "Benchmarking",
                "Start Next Test", item.getTestName());
          } catch (Exception e) {

          }
          getActivity().finish();
        }
      });
      TextView tvAddReminder = (TextView) v.findViewById(R.id.addReminderNA);
      if (CommonDataWrapper.getInstance().needToShowNextActivityReminders(item.getProductId())) {
        tvAddReminder.setPaintFlags(tvAddReminder.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvAddReminder.setVisibility(View.VISIBLE);
        tvAddReminder.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            UICommon.setReminderNextActivity(getContext(), item);
          }
        });
      } else {
        tvAddReminder.setVisibility(View.GONE);
      }

      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(16, 0, 16, 0);
      v.setLayoutParams(layoutParams);

      bookmarkListContainer.addView(v);
    } catch (Exception e) {

    }
  }

  /**
   * Called by the pager when visibility changes; it restarts the recorder's timer, stores this qId
   * in mQIdToDelete, and for a visible, non-favourites page may show the wall and updates
   * per-question timing.
   */
  @Override public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    try {
      // Replaces the recorder built in onCreate with the shared instance and stamps the current
      // time on it.
      userQuestionAnswerData = QuestionBankRecorder.getInstance();
      userQuestionAnswerData.setTimeSpent(System.currentTimeMillis());

      m_iAmVisible = visible;
      int associatedId = qId;
      mQIdToDelete = associatedId;
      // associatedId is zero until setClickedQId or ActionThread(101) sets qId, so calls arriving
      // earlier skip the rest.
      if (m_iAmVisible && associatedId != 0) {
        if (!isFromFav) {
          try {
            if (!new IxsaNoPlus().isUserPlus()) {
              // Same wall rule as the AFTER_QUESTION_LOAD handler without the newQuestionId match;
              // qbqoi is null-checked because the load may still be running.
              if (this.qbqoi != null && this.qbqoi.showWallForDayDifference
                  && (new RemoteConfigCommon().getMasterKeyForCaWall() == 1
                  || new RemoteConfigCommon().getMasterKeyForCaWall() == 3) && ((QBActivity) getActivity()).isCA) {
                ((QBActivity) getActivity()).showWall(false);
              }
            }
          } catch (Exception e) {

          }

          // While a page is tracked, its entry's timeSpent holds the start timestamp; when another
          // page becomes visible, the previous entry is turned into elapsed time, e.g. opened at
          // 1000 ms and left at 6000 ms stores 5000. New entries start with the current time and
          // PROGRESS_TRACK_ID moves to this qId. Pages other than the start page are timed only
          // once PROGRESS_TRACK_ID is non-zero.
          if (null != QIdIsFavMap) {
            if (qId != startQuestionId) {
              boolean isFav = false;
              if (QIdIsFavMap.containsKey(qId)) {
                isFav = QIdIsFavMap.get(qId);
              }

              if (QBActivity.PROGRESS_TRACK_ID != 0) {
                if (progressTimeTracker.get(QBActivity.PROGRESS_TRACK_ID) != null) {
                  progressTimeTracker.get(QBActivity.PROGRESS_TRACK_ID)
                      .setTimeSpent(System.currentTimeMillis()
                          - progressTimeTracker.get(QBActivity.PROGRESS_TRACK_ID)
                          .getTimeSpent());
                }
                if (!progressTimeTracker.containsKey(qId)) {
                  progressTimeTracker.put(qId,
                      new QuestionTimeTracker(qId, qId, System.currentTimeMillis(), 0));
                }
                QBActivity.PROGRESS_TRACK_ID = qId;
              }
            } else {
              // The start page creates its entry and sets PROGRESS_TRACK_ID without closing any
              // earlier entry.
              if (!progressTimeTracker.containsKey(qId)) {
                progressTimeTracker.put(qId,
                    new QuestionTimeTracker(qId, qId, System.currentTimeMillis(), 0));
              }
              QBActivity.PROGRESS_TRACK_ID = startQuestionId;
            }
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Counts statuses in QBActivity.questionStatus, where 1 is correct and any other value wrong.
   * E.g. 7 correct and 3 wrong give 700 / 10 = 70, while 2 and 1 give 200 / 3 = 66 through integer
   * division. With no answered question the activity just finishes; otherwise the summary dialog
   * opens and a progress-dialog event is tracked.
   */
  public void showAnalysis(PracticeTabLocalTagData data, int selectedTagId, TestRowItem item) {
    try {
      // Nothing happens while the activity has not passed in the answer list.
      if (userQuestionAnswerDatas != null) {
        int incorrect = 0, correct = 0;

        for (Integer qId : ((QBActivity) getActivity()).questionStatus.keySet()) {
          if (((QBActivity) getActivity()).questionStatus.get(qId) == 1) {
            correct++;
          } else {
            incorrect++;
          }
        }
        wrongQue = incorrect;
        correctQue = correct;
        if (correct + incorrect != 0) {
          accuracyLevel = correct * 100 / (correct + incorrect);
          showAnalysisDialogOnBackPress(data, selectedTagId, item);
          if (qcId == LanguageManager.getCurrentAffairsQCID(getActivity().getApplicationContext())) {
            AnalyticsManager.AddTrackEvent(getActivity().getApplicationContext(),
                "Current Affair Progress Dialog Box");
          } else {
            AnalyticsManager.AddTrackEvent(getActivity().getApplicationContext(),
                "Question Bank Progress Dialog Box");
          }
        } else {
          getActivity().finish();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Builds the exit summary dialog: one of three cards (next test, practice topic or default), a
   * greeting with the user's first name, the counts from showAnalysis, and OK and cancel handlers.
   * The card views are bound before a card is chosen, so the card methods can use them.
   */
  public void showAnalysisDialogOnBackPress(final PracticeTabLocalTagData data,
      final int selectedTagId, TestRowItem item) {
    try {
      alDialog = new AlertDialog.Builder(getContext());
      viewDialog = new Dialog(getContext());
      viewDialog.setCanceledOnTouchOutside(false);
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      dialogView = inflater.inflate(R.layout.qbank_analysis_dialog, null);
      final TextView tvok = (TextView) dialogView.findViewById(R.id.txt_OK);
      final TextView tvcancel = (TextView) dialogView.findViewById(R.id.txt_Cancel);
      TextView txtUserName = (TextView) dialogView.findViewById(R.id.txt_user_name);
      TextView tvCorrectCount = (TextView) dialogView.findViewById(R.id.tv_correct_count);
      TextView tvWrongCount = (TextView) dialogView.findViewById(R.id.tv_wrong_count);
      TextView tvAccuracy = (TextView) dialogView.findViewById(R.id.tv_accuracy);

      viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      viewDialog.setContentView(dialogView);
      dialogView.findViewById(R.id.native_ad);
      llDefaultCard = (LinearLayout) dialogView.findViewById(R.id.ll_default_card);
      tvStartPracticing = (TextView) dialogView.findViewById(R.id.startPracticing);
      tvTakeTestNow = (TextView) dialogView.findViewById(R.id.takeTestNow);
      llNextActivity = (LinearLayout) dialogView.findViewById(R.id.ll_next_activity);
      tvHeadingText = (TextView) dialogView.findViewById(R.id.tv_heading_text);
      tvTestName = (TextView) dialogView.findViewById(R.id.tv_test_name);
      tvAttempt = (TextView) dialogView.findViewById(R.id.tv_attempt);
      // A test item takes priority over practice tag data; with neither, the default card is
      // shown.
      if (item != null) {
        showNextActivityCard(item);
      } else if (data != null) {
        showpracticeCard(data, selectedTagId);
      } else {
        showDefaultCard();
      }
      try {
        String userName;
        CustomerInfo customerInfo = UserProfileData.getInstance().getUserData().getCustomer();
        if (customerInfo != null) {
          userName = UserProfileData.getInstance().getUserData().getCustomer().getName();
        } else {
          userName = "";
        }
        if (userName != null && !userName.isEmpty()) {
          // Only the first word of the name is shown, so a two-word name keeps its first word; an
          // empty or null name gives the bare greeting.
          if (userName.contains(" ")) {
            userName = userName.substring(0, userName.indexOf(" "));
            txtUserName.setText(getString(R.string.hey) + " " + userName + ",");
          } else {
            txtUserName.setText(getString(R.string.hey) + " " + userName + ",");
          }
        } else {
          txtUserName.setText(getString(R.string.hey));
        }
      } catch (Exception e) {
        try {
          txtUserName.setText(getString(R.string.hey));
        } catch (Exception ex) {
          // If even the bare greeting fails, the method returns before wiring the buttons or
          // showing the dialog.
          return;
        }
      }
      tvCorrectCount.setText(String.valueOf(correctQue));
      tvWrongCount.setText(String.valueOf(wrongQue));
      tvAccuracy.setText(String.valueOf(accuracyLevel) + "%");

      tvok.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            isSendEvents = true;
            // OK sends session events with isSendEvents true before the progress upload starts.
            new ActionThread(SEND_CUSTOM_EVENTS).start();
            if (qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
              AdParamsLocal adParamsLocal = new AdParamsLocal();
              adParamsLocal.init(6, wrongQue + correctQue);
            }
            QBFragment.this.viewDialog.dismiss();
            // The filtered copy must exist before SEND_PROGRESS_DATA starts, because that thread
            // uploads it.
            tempQuestionTimeTrackerMap = PerformanceCommon.removeUnUsefulProgressData(progressTimeTracker);
            try {
              int currAffLength, progrlength;
              if (currentAffairQidList != null) {
                currAffLength = currentAffairQidList.size();
              }
              if (tempQuestionTimeTrackerMap != null) {
                progrlength = tempQuestionTimeTrackerMap.size();
              }
            } catch (Exception e) {
            }
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
              try {
                // Closes the timing of the currently tracked question so its elapsed time is part
                // of the upload; a missing entry is ignored.
                progressTimeTracker.get(QBActivity.PROGRESS_TRACK_ID)
                    .setTimeSpent(System.currentTimeMillis()
                        - progressTimeTracker.get(QBActivity.PROGRESS_TRACK_ID).getTimeSpent());
              } catch (Exception e) {

              }
              new ActionThread(SEND_PROGRESS_DATA).start();
              Objects.toString(progressTimeTracker);
              // OpenReviewCenter replaces finishing when ReviewCommon reports one due for this
              // product and the session is not a sample, not the current-affairs bank and not
              // favourites; the flag is reset after use.
              if (!ReviewCommon.isReviewAlreadyGiven(productId)
                  && ReviewCommon.isReadyToShow(48, productId)) {
                isReviewGiven = true;
              }
              if (isReviewGiven && !isSample
                  && qcId != LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())
                  && !isFromFav) {
                NavigationCommon.OpenReviewCenter(getActivity(),
                    AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), productId,
                    62, true);
                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.QUESTION_BANK,
                    AnalyticsConstants.MENU_BAR, "Review");
                isReviewGiven = false;
              } else {
                getActivity().finish();
                if (!isSample) {
                  if (qcId
                      != LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
                    AnalyticsManager.sendAnalyticsEvent(getActivity(),
                        "Question Bank Run Page", "Exit", "TRUE");
                  } else {
                    AnalyticsManager.sendAnalyticsEvent(getActivity(),
                        AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE, "Exit", "TRUE");
                    if(adContainer != null) {
                      adContainer.showInterstitialAd(getActivity().getApplicationContext());
                    }
                  }
                }
              }
            } else {
              // Offline exit finishes without uploading progress and may show the interstitial.
              getActivity().finish();
              AnalyticsManager.sendAnalyticsEvent(getActivity(), analyticsCategory,
                  AnalyticsConstants.CA_ANALYSIS, "Yes");
              if(adContainer != null) {
                adContainer.showInterstitialAd(getActivity().getApplicationContext());
              }
            }
          } catch (Exception e) {

          }
        }
      });

      tvcancel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Cancel only closes the dialog and keeps the user on the question.
          QBFragment.this.viewDialog.dismiss();
          if (!isSample) {
            try {
              if (qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                    AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE, "Exit", "FALSE");
              } else {
                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
                    "Question Bank Run Page", "Exit", "FALSE");
              }
            } catch (Exception e) {

            }
          }
        }
      });

      viewDialog.show();
    } catch (Exception e) {

    }
  }

  /**
   * Turns the dialog's next-activity area into a practice-topic card. Attempting it skips session
   * analytics (isSendEvents false) but still runs the current-affairs saves of SEND_CUSTOM_EVENTS,
   * then opens the practice list for the chosen tag and finishes this activity.
   */
  private void showpracticeCard(final PracticeTabLocalTagData data, final int selectedTagId) {
    llNextActivity.setVisibility(View.VISIBLE);
    llDefaultCard.setVisibility(View.GONE);
    tvHeadingText.setText(getString(R.string.practice_topic));
    tvTestName.setText(data.getTagName());

    tvAttempt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          isSendEvents = false;

          new ActionThread(SEND_CUSTOM_EVENTS).start();
        } catch (Exception e) {
        }
        try {
          Intent intent = new Intent(getContext(), PracticeQBankListActivity.class);
          intent.putExtra(IntentConstants.TAG_ID, selectedTagId);
          intent.putExtra("is_from_ca", true);
          getContext().startActivity(intent);
          viewDialog.dismiss();
          try {
            AnalyticsManager.sendAnalyticsEvent(getActivity(),
                "Current Affairs Question List Page", "exit_intent",
                "start_test");
          } catch (Exception e) {
          }
          getActivity().finish();
        } catch (Exception e) {
        }
      }
    });
  }

  /**
   * Shows the default card, whose two buttons dispatch the same events without session analytics
   * and open the home screen with tag_id 5 or 6, clearing activities above it.
   */
  private void showDefaultCard() {
    try {
      llDefaultCard.setVisibility(View.VISIBLE);
      llNextActivity.setVisibility(View.GONE);

      tvStartPracticing.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            isSendEvents = false;
            new ActionThread(SEND_CUSTOM_EVENTS).start();
          } catch (Exception e) {
          }
          try {
            Intent intent = new Intent(getActivity(), NewHomeActivity.class);
            intent.putExtra("is_from_ca", true);
            intent.putExtra("tag_id", 5);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            try {
              AnalyticsManager.sendAnalyticsEvent(getActivity(),
                  "Current Affairs Question List Page", "exit_intent",
                  "goto_practice");
            } catch (Exception e) {
            }
            getActivity().finish();
          } catch (Exception e) {
          }
        }
      });

      tvTakeTestNow.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            isSendEvents = false;
            new ActionThread(SEND_CUSTOM_EVENTS).start();
          } catch (Exception e) {
          }
          try {
            Intent intent = new Intent(getActivity(), NewHomeActivity.class);
            intent.putExtra("is_from_ca", true);
            intent.putExtra("tag_id", 6);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            try {
              AnalyticsManager.sendAnalyticsEvent(getActivity(),
                  "Current Affairs Question List Page", "exit_intent",
                  "goto_test");
            } catch (Exception e) {
            }
            getActivity().finish();
          } catch (Exception e) {
          }
        }
      });
    } catch (Exception e) {
    }
  }

  /**
   * Stores the id in the shared static and, when AccessCheck denies access, shows the question
   * wall at once if this instance already holds that question and the wall rule passes; otherwise
   * the AFTER_QUESTION_LOAD handler checks the id when loading finishes.
   */
  @Override public void transferQuestionId(int qId) {
    newQuestionId = qId;
    if (!AccessCheck.isAllowed()) {
      if (this.qbqoi != null && this.qbqoi.qId == newQuestionId && this.qbqoi.showWallForDayDifference
          && (new RemoteConfigCommon().getMasterKeyForCaWall() == 1
          || new RemoteConfigCommon().getMasterKeyForCaWall() == 3) && ((QBActivity) getActivity()).isCA) {
        if (((QBActivity) getActivity()).isCA) {
          ((QBActivity) getActivity()).showWall(false);
        }
      }
    }
  }

  /**
   * Background worker whose run method dispatches on action; results that touch views are posted
   * to eventBus instead of being applied on this thread. Each instance runs one action.
   */
  public class ActionThread extends Thread {
    public int action = -1;

    public String source;

    public int type;

    public String filename;

    /**
     * Image download constructor: type is the target TextView code, source the image URL and
     * filename the local path to write.
     */
    public ActionThread(int type, String source, String filename) {
      this.type = type;
      this.source = source;
      this.filename = filename;
      this.action = IMAGE_LOAD_REQUEST;
    }

    public ActionThread(int action) {
      this.action = action;
    }

    @Override public void run() {
      super.run();

      // Pages are numbered from the end of the id list: with 10 ids, position 0 reads index 9 and
      // position 9 reads index 0. An id of -999 marks the supercharge page.
      if (action == 101) {
        try {
          currentAffairQidList.size();

          qId = currentAffairQidList.get(currentAffairQidList.size() - (position + 1));
          if (qId == -999) {
            eventBus.post(new EventBusContext(SHOW_SUPERCHARGE_MODAL));
          } else {
            // Favourites whose row has qc id -1 use a separate loader; every other case loads
            // through GetQBQuestionOptionsById, passing isSample.
            if (isFromFav) {
              if (favQueItems != null && favQueItems.get(position).getQc_id() == -1) {
                qbqoi = QuestionCommon.getQueOptionsById(IxsaNoApp.getCustomAppContext(), qId);
              } else {

                qbqoi = QuestionCommon.GetQBQuestionOptionsById(IxsaNoApp.getCustomAppContext(),
                    qId, isSample);
              }
            } else {
              qbqoi = QuestionCommon.GetQBQuestionOptionsById(IxsaNoApp.getCustomAppContext(),
                  qId, isSample);
            }
            eventBus.post(new EventBusContext(AFTER_QUESTION_LOAD));
          }
        } catch (Exception e) {
        }
      }

      // Downloads source into filename, then posts AFTER_IMAGE_LOAD; the handler checks that the
      // file exists before re-rendering.
      if (action == IMAGE_LOAD_REQUEST) {
        try {
          SyncImageDownload syncDwn = new SyncImageDownload(getActivity().getApplicationContext());
          syncDwn.RunTimeImageDownload(filename, source);
          eventBus.post(new EventBusContext(AFTER_IMAGE_LOAD, filename, type));
        } catch (Exception e) {
        }
      }

      if (action == MARK_QUESTION_CORRECT) {
        try {
          // Sample questions are not stored. setReadDataForQues reports whether this is the first
          // read, and only then is the activity's limited-days read count raised and the
          // first-attempt time checked.
          boolean bFirstTime = true;
          //set the read data for question(if already read dont change time)
          if (!isSample) {
            bFirstTime = QuestionBankCommon.setReadDataForQues(
                getActivity().getApplicationContext(), qId,
                qcId,
                qbqoi.sortOrder);
            if (bFirstTime == true) {
              qbActivity.readCountInLimiteddays++;
              updateFirstAttemptTime();
            }

            //set the correct answered data for question
            QuestionBankCommon.setCorrectAnsweredDataForQue(getActivity().getApplicationContext(),
                qId,
                qcId,
                qbqoi.sortOrder);
          }
        } catch (Exception e) {

        }
      }

      // Same first-read handling as the correct case, then the wrong answer is stored; exceptions
      // are logged here rather than dropped.
      if (action == MARK_QUESTION_WRONG) {
        try {
          boolean bFirstTime = true;
          //set the read data for question(if already read dont change time)
          if (!isSample) {
            bFirstTime = QuestionBankCommon.setReadDataForQues(
                getActivity().getApplicationContext(), qId,
                qcId,
                qbqoi.sortOrder);
            if (bFirstTime) {
              qbActivity.readCountInLimiteddays++;
              updateFirstAttemptTime();
            }

            QuestionBankCommon.setWrongAnsweredDataForQue(getActivity().getApplicationContext(), qId,
                qcId,
                qbqoi.sortOrder);
          }
        } catch (Exception e) {
          DebugHandler.LogException(e);
        }
      }

      // For the current-affairs bank this saves a JSON summary of today's correct and total
      // attempts and inserts a row with date, English weekday and language into the Room database;
      // running on this thread keeps that insert off the main thread.
      if (action == SEND_CUSTOM_EVENTS) {
        if (qcId == LanguageManager.getCurrentAffairsQCID(getActivity().getApplicationContext())) {
          try {
            CASessionAttemptData caSessionAttemptData = new CASessionAttemptData();
            int totalAttempts =
                CurrentAffairCommon.getReadQueCount(0);
            caSessionAttemptData.setCorrectAttempts(CurrentAffairCommon.getCorrectQueCount(0));
            caSessionAttemptData.setTotalAttempts(totalAttempts);
            SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
            String attemptDate = myFormat.format(new Date());
            caSessionAttemptData.setAttemptDate(attemptDate);

            Gson gson = new Gson();
            String serialiseObject = gson.toJson(caSessionAttemptData);
            AccountCommon.saveLastCAAttemptData(getActivity().getApplicationContext(), serialiseObject);
          } catch (Exception e) {

          }
          // add current attempt in db for next seven days
          String dayOfTheWeek = new SimpleDateFormat("E", Locale.ENGLISH).format(Calendar.getInstance().getTime());
          CAAttemptSevenDay caAttemptSevenDay =
              new CAAttemptSevenDay(qcId, DateTimeHelper.GetCurrentDate(),
                  dayOfTheWeek,LanguageManager.getLanguageMediumType(getActivity().getApplicationContext()));
          CARoomDatabase.getDataBase(IxsaNoApp.getCustomAppContext())
              .caDao().insert(caAttemptSevenDay);
        }
        try {
          // isSendEvents only controls the analytics record; the saves above run regardless.
          if (isSendEvents) {
            recordCustomEvents();
          }
        } catch (Exception e) {

        }
      }

      if (action == SEND_PROGRESS_DATA) {
        try {
          // Negative customer ids are sent as -2.
          int customerId =
              AccountCommon.GetCustomerId(getActivity().getApplicationContext());
          if (customerId < 0) {
            customerId = -2;
          }
          DumpPerformanceProgressData dumpPerformanceProgressData =
              new DumpPerformanceProgressData();
          dumpPerformanceProgressData.setUserid(String.valueOf(customerId));
          dumpPerformanceProgressData.setQbank_id(qcId);
          dumpPerformanceProgressData.setAttempt(tempQuestionTimeTrackerMap);
          dumpPerformanceProgressData.setLangid(
              ProductCommon.getLangIdByProductId(productId));
          SendToNewApi sendToNewApi =
              new SendToNewApi(IxsaNoApp.getCustomAppContext());
          // Uploads the filtered timing map with bank id and language, then flags performance data
          // for sync.
          sendToNewApi.dumpProgressPerformanceData(dumpPerformanceProgressData, productId);
          PerformanceCommon.setEnableToSyncPerformance();
        } catch (Exception e) {

        }
      }
    }
  }

  /**
   * Handles one answer or see-answer tap per page. The four-argument form carries the 1-based
   * option number and the row views; the one-argument form marks a see-answer tap. The first
   * accepted tap sets isOptionClickedBefore and refreshes the activity header, so later taps do
   * nothing.
   */
  public class OptionClickListener implements View.OnClickListener {
    public int optionIndex;

    public RelativeLayout optionRl;

    public ImageView queAnsIcon;

    public boolean seeAnswerOption = false;

    public OptionClickListener(RelativeLayout relativeLayoutOptionIndex,
        RelativeLayout relativeLayout, int i, ImageView imgQueAnsIcon) {
      this.optionRl = relativeLayout;
      this.optionIndex = i;
      queAnsIcon = imgQueAnsIcon;
    }

    public OptionClickListener(boolean isSeeAnswer) {
      seeAnswerOption = isSeeAnswer;
    }

    @Override public void onClick(View v) {
      int key = optionIndex;
      try {
        if (!isOptionClickedBefore) {
          // See-answer reveals the correct option and explanation but records nothing: no status,
          // no database write and no tracker entry.
          if (seeAnswerOption) {

            txtSeeAnswer.setVisibility(View.GONE);
            tvSeeAnswerGrey.setVisibility(View.VISIBLE);
            seeAnswerLayout.setVisibility(View.VISIBLE);
            seeAnswerLayout.setAnimation(animShow);
            // When isUserPlus is false, the explanation wall opens in current-affairs mode with
            // remote key 2 or 3 if either the read count in the limited window has reached the
            // remote limit or the question is flagged for the day-difference wall.
            if (!new IxsaNoPlus().isUserPlus()) {

              if (((QBActivity) getActivity()).readCountInLimiteddays
                  >= new RemoteConfigCommon().getAttemptCountForCAWall()
                  && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2
                  || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)
                  && ((QBActivity) getActivity()).isCA) {
                showExplanationwall();
              }
              if (qbqoi.showWallForDayDifference && (new RemoteConfigCommon()
                  .getMasterKeyForCaWall() == 2 || new RemoteConfigCommon().getMasterKeyForCaWall()
                  == 3) && ((QBActivity) getActivity()).isCA) {
                showExplanationwall();
              }
            }

            if (new IxsaNoPlus().isUserPlus()) {
              llPlusTouchPoint.setVisibility(View.GONE);
            } else {
              showPlusTouchPointAndHandleClick();
            }

            // getCorrect_ans is 1-based, so answer 3 maps to child 2, the C row.
            View correctAnswerView =
                linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
            RelativeLayout correctOptionRl =
                (RelativeLayout) correctAnswerView.findViewById(R.id.option_rl);
            correctOptionRl.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);

            View correctwithAnsView =
                linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
            RelativeLayout optionSignBgRl =
                (RelativeLayout) correctwithAnsView.findViewById(R.id.option_sign_bg_rl);
            optionSignBgRl.setBackgroundResource(R.drawable.circle_shape_green_shade);

            if (qbqoi.getQ_exp() != null && !qbqoi.getQ_exp().isEmpty()) {
              txtExpHeading.setVisibility(View.VISIBLE);
              txtExpText.setVisibility(View.VISIBLE);

              imageRequestType = IMAGE_EXP_TEXT;
              txtExpText.setText(Html.fromHtml(
                  qbqoi.getQ_exp().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              txtExpText.setTextSize(Utils.GetFontSize(getContext()));
            }

            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), analyticsCategory,
                AnalyticsConstants.SEE_ANSWER, null);
          } else {
            // key is this listener's option number; equality with getCorrect_ans decides between
            // the correct and wrong paths.
            if (key == qbqoi.getCorrect_ans()) {

              txtSeeAnswer.setVisibility(View.GONE);
              tvSeeAnswerGrey.setVisibility(View.VISIBLE);
              seeAnswerLayout.setVisibility(View.VISIBLE);
              seeAnswerLayout.setAnimation(animShow);
              if (!new IxsaNoPlus().isUserPlus()) {
                if (((QBActivity) getActivity()).readCountInLimiteddays
                    >= new RemoteConfigCommon().getAttemptCountForCAWall()
                    && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2
                    || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)
                    && ((QBActivity) getActivity()).isCA) {
                  showExplanationwall();
                }
                if (qbqoi.showWallForDayDifference && (new RemoteConfigCommon()
                    .getMasterKeyForCaWall() == 2 || new RemoteConfigCommon().getMasterKeyForCaWall()
                    == 3) && ((QBActivity) getActivity()).isCA) {
                  showExplanationwall();
                }
              }

              if (new IxsaNoPlus().isUserPlus()) {
                llPlusTouchPoint.setVisibility(View.GONE);
              } else {
                showPlusTouchPointAndHandleClick();
              }
              optionRl.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
              View correctAnsView = linearLayoutOptions.getChildAt(optionIndex - 1);
              RelativeLayout optionSignBgRl =
                  (RelativeLayout) correctAnsView.findViewById(R.id.option_sign_bg_rl);
              optionSignBgRl.setBackgroundResource(R.drawable.circle_shape_green_shade);

              if (qbqoi.getQ_exp() != null && !qbqoi.getQ_exp().isEmpty()) {
                txtExpHeading.setVisibility(View.VISIBLE);
                txtExpText.setVisibility(View.VISIBLE);

                imageRequestType = IMAGE_EXP_TEXT;
                txtExpText.setText(Html.fromHtml(
                    qbqoi.getQ_exp().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                txtExpText.setTextSize(Utils.GetFontSize(getContext()));
              }

              // Stores the answer in the background, marks the shared correct map and sets status
              // 1, which showAnalysis counts as correct.
              new ActionThread(MARK_QUESTION_CORRECT).start();

              queUpdateDataSingleton.getCorrectHashMap().put(qId, true);

              ((QBActivity) getActivity()).setQuestionStatus(qId, 1);
            } else {
              txtSeeAnswer.setVisibility(View.GONE);
              tvSeeAnswerGrey.setVisibility(View.VISIBLE);
              seeAnswerLayout.setVisibility(View.VISIBLE);
              seeAnswerLayout.setAnimation(animShow);
              if (!new IxsaNoPlus().isUserPlus()) {
                if (((QBActivity) getActivity()).readCountInLimiteddays
                    >= new RemoteConfigCommon().getAttemptCountForCAWall()
                    && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2
                    || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)
                    && ((QBActivity) getActivity()).isCA) {
                  showExplanationwall();
                }
                if (qbqoi.showWallForDayDifference && (new RemoteConfigCommon()
                    .getMasterKeyForCaWall() == 2 || new RemoteConfigCommon().getMasterKeyForCaWall()
                    == 3) && ((QBActivity) getActivity()).isCA) {
                  showExplanationwall();
                }
              }
              if (new IxsaNoPlus().isUserPlus()) {
                llPlusTouchPoint.setVisibility(View.GONE);
              } else {
                showPlusTouchPointAndHandleClick();
              }
              // The tapped row turns red and the correct row green, so the user sees both.
              View wrongAnswerView = linearLayoutOptions.getChildAt(optionIndex - 1);

              RelativeLayout optionSignBgRl =
                  (RelativeLayout) wrongAnswerView.findViewById(R.id.option_sign_bg_rl);
              optionSignBgRl.setBackgroundResource(R.drawable.circle_shape_red_shade);
              optionRl.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);

              View correctAnswerView =
                  linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
              RelativeLayout correctOptionRl =
                  (RelativeLayout) correctAnswerView.findViewById(R.id.option_rl);
              correctOptionRl.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);

              View correctwithAnsView =
                  linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
              RelativeLayout optionSignBgRl1 =
                  (RelativeLayout) correctwithAnsView.findViewById(R.id.option_sign_bg_rl);
              optionSignBgRl1.setBackgroundResource(R.drawable.circle_shape_green_shade);

              if (qbqoi.getQ_exp() != null && !qbqoi.getQ_exp().isEmpty()) {
                txtExpHeading.setVisibility(View.VISIBLE);
                txtExpText.setVisibility(View.VISIBLE);

                imageRequestType = IMAGE_EXP_TEXT;
                txtExpText.setText(Html.fromHtml(
                    qbqoi.getQ_exp().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
                txtExpText.setTextSize(Utils.GetFontSize(getContext()));
              }
              // Status 0 is counted as wrong by showAnalysis.
              new ActionThread(MARK_QUESTION_WRONG).start();
              queUpdateDataSingleton.getCorrectHashMap().toString();

              queUpdateDataSingleton.getCorrectHashMap().put(qId, false);
              queUpdateDataSingleton.getCorrectHashMap().toString();
              ((QBActivity) getActivity()).setQuestionStatus(qId, 0);
            }

            // Records which option was tapped; markCorrectAnswer later uses it to redraw a wrong
            // choice.
            if (progressTimeTracker != null
                && progressTimeTracker.containsKey(qId)) {
              progressTimeTracker.get(qId).setMarkedOption(optionIndex);
            }
            // Adds an entry for each answered question; see-answer taps skip this.
            userQuestionAnswerDatas.add(userQuestionAnswerData);

            queUpdateDataSingleton.getReadHashMap().put(qId, true);
          }
          // Set after a see-answer tap too, so seeing the answer ends answering on this page.
          isOptionClickedBefore = true;
          ((QBActivity) getActivity()).updateHeader(mPager.getCurrentItem());
        }
      } catch (Exception e) {
      }
    }
  }

  // Resolves question images from local storage and downloads missing ones in the background
  private Html.ImageGetter imgGetter = new Html.ImageGetter() {
    // Maps an image URL to a local file by removing any of four CDN prefixes plus "images" and
    // prefixing the local image directory. A missing file, when online, starts a download tagged
    // with the current imageRequestType and returns the load placeholder; the AFTER_IMAGE_LOAD
    // event later re-renders the text. A path with no '.' makes substring(-1) throw, so the
    // drawable is returned without sizing.
    @Override public Drawable getDrawable(String source) {
      String strCdnUrl = source;
      strCdnUrl = strCdnUrl.replace(AppConstants.getOTCdnUrl() + "images", "");
      strCdnUrl = strCdnUrl.replace(AppConstants.getAlternateOTCdnUrl() + "images", "");
      strCdnUrl = strCdnUrl.replace(AppConstants.getCdnSubdomainUrl() + "images", "");
      strCdnUrl = strCdnUrl.replace(AppConstants.getDownloadCdnUrl() + "images", "");

      String filename = null;

      Drawable drawable = null;

      try {

        filename = FileManager.getLocalImageUrl(IxsaNoApp.getCustomAppContext()) + strCdnUrl;
        drawable = new BitmapDrawable(getResources(), filename);

        drawable = new BitmapDrawable(getResources(), filename);

        File file1 = new File(filename);
        // Offline with no local file, no download starts and the drawable built from the absent
        // path is returned.
        if (!file1.exists()) {
          if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
            new ActionThread(imageRequestType, source, filename).start();
            drawable = getResources().getDrawable(R.drawable.load);
          }
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // Sizing is left to UICommon.showImageAccordingToDisplaySize, bounded by the activity's
        // display width.
        int screenWidth = ((QBActivity) getActivity()).getWindowManager()
            .getDefaultDisplay()
            .getWidth();
        String filenameExtension = getFileExtensionFromUrl(filename);
        String extension = filenameExtension.substring((filenameExtension.lastIndexOf(".")));
        UICommon.showImageAccordingToDisplaySize(getContext(), screenWidth, width, height,
            drawable, extension);
      } catch (Exception e) {

      }
      return drawable;
    }
  };


  /**
   * Dims the explanation to 35% opacity, blurs its heading and text and shows the wall with a
   * button to the premium page. The software layer is needed because BlurMaskFilter is not drawn
   * on hardware-accelerated layers. The wall-viewed event is sent even if the setup throws.
   */
  private void showExplanationwall() {
    try {
      rlExplanationlayout.setAlpha(0.35f);
      llWallLayout.setVisibility(View.VISIBLE);
      txtExpHeading.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      BlurMaskFilter filterText = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
      txtExpHeading.getPaint().setMaskFilter(filterText);
      llWallLayout.setVisibility(View.VISIBLE);

      txtExpText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      BlurMaskFilter filterText1 = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
      txtExpText.getPaint().setMaskFilter(filterText1);
      llWallLayout.setVisibility(View.VISIBLE);

      tvShowExplanations.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(QBFragment.this.getActivity(), PremiumLandingActivity.class);
          intent.putExtra(IntentConstants.ExamIdNew, 5);
          startActivity(intent);

          try {
            AnalyticsManager.sendAnalyticsEvent(getActivity(), "Plus Access Wall",
                "View Plus Details", "Current Affairs Explanations");
          } catch (Exception e) {
          }
        }
      });
    } catch (Exception e) {

    }
    try {
      AnalyticsManager.sendAnalyticsEvent(getActivity(), "Plus Access Wall",
          "Wall Viewed", "Current Affairs Explanations");
    } catch (Exception e) {
    }
  }

  public class WebAppInterface {
    public Context mContext;

    public WebAppInterface(Context c) {
      mContext = c;
    }

    /**
     * The page passes one URL per language; the one matching the language medium is used, English
     * otherwise. Spaces are removed before opening, e.g. "a b.pdf" becomes "ab.pdf"; an empty
     * choice shows a toast instead.
     */
    @JavascriptInterface public void myFunction(String data, String data_hindi, String data_marathi) {
      try {
        String selectedData = data;
        if (LanguageManager.getLanguageMediumType(getActivity().getApplicationContext())
            == HindiLangConstants.LANG_ID) {
          selectedData = data_hindi;
        } else if (LanguageManager.getLanguageMediumType(getActivity().getApplicationContext())
            == MarathiLangConstants.LANG_ID) {
          selectedData = data_marathi;
        }
        //call download
        if (selectedData != null && !selectedData.trim().equalsIgnoreCase("")) {
          //fix url
          try {
            if (selectedData.contains(" ")) {
              selectedData = selectedData.replaceAll(" ", "");
            }
          } catch (Exception e) {
          }
          downloadPdf(selectedData);
        } else {
          Toast.makeText(getContext(), R.string.unlock_with_tyari_plus, Toast.LENGTH_SHORT).show();
        }
        AnalyticsManager.sendAnalyticsEvent(getActivity(), "Current Affairs Supercharge Page",
            "See PDF Preview", selectedData);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Opens the URL in a fixed browser package first and, if that app is not installed, clears the
   * package so the system picks a handler.
   */
  private void downloadPdf(String data) {
    if (!NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
      Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
    } else {
      Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      browserIntent.setPackage("com.android.chrome");
      try {
        startActivity(browserIntent);
      } catch (ActivityNotFoundException ex) {
        // Chrome browser presumably not installed so allow user to choose instead
        browserIntent.setPackage(null);
        startActivity(browserIntent);
      }
    }
  }

  /**
   * Logged-in users go straight to checkout for the product of this question's bank, priced from
   * ProductInfo with blank coupon fields; others get the login dialog. The local productId is
   * derived from qbqoi.qcId and hides the field of the same name.
   */
  private void buyNow() {
    try {
      boolean isUserLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
      int productId = QuestionBankCommon.GetProductIdFromQcId(
          IxsaNoApp.getCustomAppContext(), qbqoi.qcId);

      if (isUserLoggedIn) {
        ProductInfo ProductInfo =
            com.ixsano.model.data.product.ProductInfo.getProductInfo(
                IxsaNoApp.getCustomAppContext(), productId);
        PaymentInfoData PaymentInfoData = new PaymentInfoData();
        PaymentInfoData.productId = productId;
        List<Integer> examIds = ProductInfo.getExamList();
        if(examIds != null && examIds.size() > 0){
          // Only the first exam id is used; with none, examCategory keeps its previous value.
          examCategory=  examIds.get(0);
          PaymentInfoData.examCategory = examCategory;
        }
        PaymentInfoData.productType = 62;
        PaymentInfoData.total = ProductInfo.getPrice();
        PaymentInfoData.couponCode = " ";
        PaymentInfoData.couponDiscount = 0;
        PaymentInfoData.couponCodeType = " ";
        LaunchProductPageCommon.callPaymentCheckout(getContext(), PaymentInfoData);
      } else {
        UICommon.showLoginDialog(getContext(), productId, "", examCategory,
            LoginConstants.ProductInfoActivityTracking);
      }
    } catch (Exception e) {

    }
  }

  /**
   * After 200 ms, redraws a page answered earlier: correct row green, explanation shown, and the
   * previously marked option red when it differs. It acts only when QBActivity.questionStatus
   * holds this qId and marks the page answered so it takes no new taps. If the rows are not built
   * yet, getChildAt returns null and the catch ends the pass.
   */
  public void markCorrectAnswer() {
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        try {
          if (((QBActivity) getActivity()).questionStatus.containsKey(qId)) {

            isOptionClickedBefore = true;
            txtSeeAnswer.setVisibility(View.GONE);

            tvSeeAnswerGrey.setVisibility(View.VISIBLE);
            seeAnswerLayout.setVisibility(View.VISIBLE);

            seeAnswerLayout.setAnimation(animShow);
            if (!new IxsaNoPlus().isUserPlus()) {

              if (((QBActivity) getActivity()).readCountInLimiteddays
                  >= new RemoteConfigCommon().getAttemptCountForCAWall()
                  && (new RemoteConfigCommon().getMasterKeyForCaWall() == 2
                  || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)
                  && ((QBActivity) getActivity()).isCA) {
                showExplanationwall();
              }
              if (qbqoi.showWallForDayDifference && (new RemoteConfigCommon()
                  .getMasterKeyForCaWall() == 2 || new RemoteConfigCommon().getMasterKeyForCaWall()
                  == 3) && ((QBActivity) getActivity()).isCA) {
                showExplanationwall();
              }
            }
            if (new IxsaNoPlus().isUserPlus()) {
              llPlusTouchPoint.setVisibility(View.GONE);
            } else {
              showPlusTouchPointAndHandleClick();
            }
            View correctWithAnsview = linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
            RelativeLayout optionRl1 =
                (RelativeLayout) correctWithAnsview.findViewById(R.id.option_rl);

            optionRl1.setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);

            View correctAnsView = linearLayoutOptions.getChildAt(qbqoi.getCorrect_ans() - 1);
            RelativeLayout optionSignBgRl =
                (RelativeLayout) correctAnsView.findViewById(R.id.option_sign_bg_rl);
            optionSignBgRl.setBackgroundResource(R.drawable.circle_shape_green_shade);

            try {
              if (progressTimeTracker != null
                  && progressTimeTracker.get(qId) != null) {
                // A marked option of 0, meaning none recorded, gives getChildAt(-1), which returns
                // null; the inner catch keeps that from skipping the explanation below.
                if (progressTimeTracker.get(qId).getMarkedOption() != qbqoi.getCorrect_ans()) {
                  View wrongAnsView = linearLayoutOptions.getChildAt(
                      progressTimeTracker.get(qId).getMarkedOption() - 1);
                  RelativeLayout optionRl =
                      (RelativeLayout) wrongAnsView.findViewById(R.id.option_rl);
                  optionRl.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);

                  View wrongWithAnsView = linearLayoutOptions.getChildAt(
                      progressTimeTracker.get(qId).getMarkedOption() - 1);
                  RelativeLayout optionSignBgRl1 =
                      (RelativeLayout) wrongWithAnsView.findViewById(R.id.option_sign_bg_rl);
                  optionSignBgRl1.setBackgroundResource(R.drawable.circle_shape_red_shade);
                }
              }
            } catch (Exception e) {
            }

            if (qbqoi.getQ_exp() != null && !qbqoi.getQ_exp().isEmpty()) {
              txtExpHeading.setVisibility(View.VISIBLE);
              txtExpText.setVisibility(View.VISIBLE);

              imageRequestType = IMAGE_EXP_TEXT;
              txtExpText.setText(Html.fromHtml(
                  qbqoi.getQ_exp().replaceFirst("\\<.*?\\>", ""), imgGetter, null));
              txtExpText.setTextSize(Utils.GetFontSize(getContext()));
            }
          }
        } catch (Exception e) {
        }
      }
    }, 200);
  }

  /**
   * Maintains the start of the current-affairs wall window: a stored 0 means none yet and is set
   * through setFirstCAAttemptTime; otherwise the window restarts once at least the remote day
   * count has passed. E.g. with a count of 7, a start 8 days ago is reset and one 6 days ago is
   * kept.
   */
  public void updateFirstAttemptTime() {
    try {
      long lastreadTime =
          CommonDataWrapper.getFirstCAAttemptTime(getActivity().getApplicationContext());
      if (lastreadTime == 0) {
        CommonDataWrapper.setFirstCAAttemptTime(getActivity().getApplicationContext());
      } else {

        long mills = System.currentTimeMillis() - lastreadTime;
        long days = TimeUnit.MILLISECONDS.toDays(mills);
        if (days >= new RemoteConfigCommon().getDayCountForCAWall()) {
          CommonDataWrapper.setFirstCAAttemptTime(getActivity().getApplicationContext());
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Red snackbar anchored to scrollView with a close action.
   */
  private void showSnackBarCustom(String msg) {
    final Snackbar snackbar = Snackbar.make(scrollView, msg, Snackbar.LENGTH_LONG);
    snackbar.getView()
        .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));
    snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));

    snackbar.setAction(R.string.close, new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (snackbar != null && snackbar.isShown()) {
          snackbar.dismiss();
        }
      }
    });
    snackbar.show();
  }

  /**
   * Retry reopens the download dialog for the same mock test with this fragment's eventBus, the
   * channel the download branches of onEventMainThread listen on; without download info the action
   * only dismisses the bar.
   */
  private void showSnackBarRetryButton(String msg, final ProductDownloadInfo productDownloadInfo) {
    final Snackbar snackbar = Snackbar.make(scrollView, msg, Snackbar.LENGTH_LONG);
    snackbar.getView()
        .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightred));
    snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));

    snackbar.setAction(R.string.retry, new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          if (productDownloadInfo != null) {

            if (testDownloadDV != null) {
              testDownloadDV.dismiss();
              testDownloadDV = null;
            }
            testDownloadDV = AITsUtils.downloadDialog(getContext(),
                productDownloadInfo.mockTestId, eventBus, 0, productId, false);
          } else {
            if (snackbar != null && snackbar.isShown()) {
              snackbar.dismiss();
            }
          }
        } catch (Exception e) {
        }
      }
    });
    snackbar.show();
  }

  /**
   * Shows the plus promotion with the shared show animation and links it to the premium page.
   */
  private void showPlusTouchPointAndHandleClick() {
    try {
      llPlusTouchPoint.setVisibility(View.VISIBLE);
      llPlusTouchPoint.setAnimation(animShow);

      tvLearnMore.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            AnalyticsManager.sendAnalyticsEvent(getActivity(),
                AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE, "Join Plus",
                "Plus Promotion");
          } catch (Exception e) {
          }
          Intent intent = new Intent(getContext(), PremiumLandingActivity.class);
          intent.putExtra(IntentConstants.ExamIdNew, 5);
          startActivity(intent);
        }
      });
    } catch (Exception e) {
    }
  }

  private StringBuffer addHeightWidth(StringBuffer flag, String s) throws MalformedURLException {
    s = s.replace("src=", "");
    String strCdnUrl = s;
    strCdnUrl = strCdnUrl.replace(AppConstants.getOTCdnUrl() + "images", "");
    strCdnUrl = strCdnUrl.replace(AppConstants.getAlternateOTCdnUrl() + "images", "");
    strCdnUrl = strCdnUrl.replace(AppConstants.getCdnSubdomainUrl() + "images", "");
    strCdnUrl = strCdnUrl.replace(AppConstants.getDownloadCdnUrl() + "images", "");

    String filename = strCdnUrl;

    Drawable drawable = null;
    int width = 0;
    int height = 0;
    try {
      filename = FileManager.getLocalImageUrl(getActivity()) + strCdnUrl;
      drawable = new BitmapDrawable(getResources(), filename);
      File file1 = new File(filename);
      if (!file1.exists()) {
        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
          new ActionThread(imageRequestType, s, filename).start();
          drawable = getResources().getDrawable(R.drawable.load);
        }
      }

      width = drawable.getIntrinsicWidth();
      height = drawable.getIntrinsicHeight();
    } catch (Exception e) {
      height = 0;
    }
    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    String imgStr =
        "height=\"" + this.getImgDimension(screenWidth, width, height, "height") + "\""
            + " width=\"" + this.getImgDimension(screenWidth, width, height, "width")
            + "\" onclick=\"ok.performClick(this.src);\"";
    flag.append(imgStr + " ");
    flag.append("src=\"file:///" + filename + "\" ");
    return flag;
  }

  /**
   * Width is clamped to the screen width; height is scaled by the aspect ratio only when the image
   * is wider than the screen, e.g. 2160 x 1000 on 1080 gives 1080 / 2.16 = 500, while an image 800
   * wide keeps its height.
   */
  private int getImgDimension(int screenWidth, int width, int height, String typetype) {
    if (typetype.equalsIgnoreCase("width")) {
      if (width <= screenWidth) {
        return width;
      } else {
        width = screenWidth;
        return width;
      }
    } else {
      int height1;
      float aspectRatio = (float) width / height;
      if (width > screenWidth && aspectRatio != 0) {
        height1 = (int) (screenWidth / aspectRatio);
      } else {
        height1 = height;
      }

      return height1;
    }
  }

  /**
   * A test the user has attempted before opens the attempted-test screen; otherwise the launch
   * screen opens with the name and finished flag from the test row. The profile lookup uses the
   * language of this fragment's productId.
   */
  private void nextActivityAfterDownload(final ProductDownloadInfo productDownloadInfo,
      final TestRowItem item) {
    try {
      BenchmarkingCommonDB benchmarkingDb =
          new BenchmarkingCommonDB(getActivity().getApplicationContext());
      UserProfile userProfile = benchmarkingDb.getUserProfile(productDownloadInfo.mockTestId,
          ProductCommon.getLangIdByProductId(productId));

      if (userProfile != null && userProfile.getAttempts() != null
          && userProfile.getAttempts().size() > 0) {
        Intent myIntent = new Intent(getContext(), TestAttemptedActivity.class);
        myIntent.putExtra(IntentConstants.MODEL_TEST_ID, productDownloadInfo.mockTestId);
        myIntent.putExtra(IntentConstants.TEST_TYPE_ID, productDownloadInfo.testTypeId);
        myIntent.putExtra(IntentConstants.PRODUCT_ID, productDownloadInfo.productId);
        myIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myIntent);
      } else {
        Intent myintent = new Intent(getContext(), TestLaunchActivity.class);
        myintent.putExtra(IntentConstants.MODEL_TEST_ID, productDownloadInfo.mockTestId);
        myintent.putExtra(IntentConstants.TEST_TYPE_ID, productDownloadInfo.testTypeId);
        myintent.putExtra("mock_test_name", item.getTestName());
        myintent.putExtra(IntentConstants.FINISHED, item.getFinished());
        myintent.putExtra(IntentConstants.PRODUCT_ID, productDownloadInfo.productId);
        myintent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myintent);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Builds one custom analytics record for the session: seconds since QBActivity.startTime with
   * two decimals, a payload that differs between the current-affairs bank and others, the answered
   * question ids, user id and token. E.g. 12340 ms gives "12.34" and 500 ms gives ".50" because
   * the pattern has no required integer digit; a non-positive elapsed time counts as 0.
   */
  private void recordCustomEvents() {
    try {
      long time = ((QBActivity) getActivity()).startTime;
      float total;
      AnalyticsEventsData customEventData = new AnalyticsEventsData();
      long elapsedTime = System.currentTimeMillis() - time;
      if (elapsedTime > 0) {
        total = (float) elapsedTime / 1000.0f;
      } else {
        total = 0;
      }
      DecimalFormat fourDForm = new DecimalFormat("#.00");
      // English symbols keep the decimal separator a '.' whatever the device locale.
      fourDForm.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
      double total2 = total;
      fourDForm.format(total2);
      customEventData.setCustomEvents(true);
      Map<String, Object> data = new HashMap<>();
      if(qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())){
        CurrentAffairRecorder analyticsCARecorder = CurrentAffairRecorder.getInstance();
        data.put("action", "CurrentAffairs");
        data.put("priority", String.valueOf(3));
        data.put("topic", "summary");
        data.put("fA", analyticsCARecorder.getFilterNameString());
        data.put("tS", fourDForm.format(total2));
      }else {
        data.put("priority", String.valueOf(2));
        data.put("action", "QueBankActivity");
        data.put("topic", "event");
        data.put("pid", String.valueOf(QuestionBankCommon
            .GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qcId)));
        data.put("sN", "Que Run Fragment");
        data.put("tN", QuestionBankCommon.getTagNameByTagId(tagId));
        data.put("tS", fourDForm.format(total2));
      }
      data.put("aQL", new ArrayList<Integer>(((QBActivity) getActivity()).questionStatus.keySet()));
      data.put("uid",
          String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
      data.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
      customEventData.setValuesCustomEventMap(data);
      AnalyticsEventsCommon.processOnRecordedData(customEventData);
    } catch (Exception e) {

    }
  }

  /**
   * Shares the question as plain text: a prompt line, the question, options A to D, E only when
   * there are five options, then a promotional footer. Without a loaded question a resource string
   * is shared instead, and any failure shows an error toast.
   */
  private void showShareWindow() {
    try {
      Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
      txtIntent.setType("text/plain");
      txtIntent.putExtra(Intent.EXTRA_SUBJECT, "GK Question shared");
      if (qbqoi != null) {
        String question =
            "Can you answer this?\n" + Html.fromHtml(qbqoi.getQ_text().replaceFirst("\\<.*?\\>", ""))
                + "\n";
        question +=
            "(A) " + Html.fromHtml(qbqoi.getQOption1().replaceFirst("\\<.*?\\>", "")) + "\n";
        question +=
            "(B) " + Html.fromHtml(qbqoi.getQOption2().replaceFirst("\\<.*?\\>", "")) + "\n";
        question +=
            "(C) " + Html.fromHtml(qbqoi.getQOption3().replaceFirst("\\<.*?\\>", "")) + "\n";
        question +=
            "(D) " + Html.fromHtml(qbqoi.getQOption4().replaceFirst("\\<.*?\\>", "")) + "\n";
        if (qbqoi.getTotalOption() == 5) {
          question +=
              "(E) " + Html.fromHtml(qbqoi.getQOption5().replaceFirst("\\<.*?\\>", "")) + "\n";
        }
        question +=
            "\n\nGet more such questions every day. Install the ExamPrep app for Free from "
                + "here.\n\n Install it by searching EXAMPREP on Google play store or Visit  "
                + "https://examprep.example/install-app.php  to download the free App.";
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, question);
      } else {
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(
            getString(R.string.please_check_ot_hindiapp_android)));
      }
      startActivity(Intent.createChooser(txtIntent, getString(R.string.share)));

      AdParamsLocal adParamsLocal = new AdParamsLocal();
      adParamsLocal.init(7);
      if (qcId == LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext())) {
        AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
            AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.SHARE, "Question");
      } else {
        AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(),
            "Question Bank Run Page",
            AnalyticsConstants.SHARE, "Question");
      }
    } catch (Exception e) {
      Toast.makeText(getContext(), getString(R.string.error_while_sharing), Toast.LENGTH_LONG)
          .show();
    }
  }

  /**
   * Looks up premium data for the current language medium, then sends logged-out users to login
   * and others to a single-product purchase summary built from it. If no premium data was found
   * the intent cannot be built and nothing opens, though the analytics event is still sent.
   */
  public void handleBuyNow() {
    //call the premium model here
    try {
      PremiumModel premiumModel = CommonDataWrapper.getInstance().getPremiumJson();
      if (premiumModel != null) {
        // The premium data map is keyed by the language medium id as a string.
        premiumModelData = (PremiumModelData) premiumModel.getPremiumData()
            .get(String.valueOf(
                LanguageManager.getLanguageMediumType(getActivity())));
      }
    } catch (Exception e) {
    }

    try {
      if (!AccountCommon.IsLoggedIn(getActivity())) {
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return;
      } else {
        Intent intent = new Intent(getActivity(), PurchaseSummaryActivity.class);
        intent.putExtra("product_type", premiumModelData.getCategoryId());
        intent.putExtra(IntentConstants.PRODUCT_ID, premiumModelData.getProductId());
        intent.putExtra("price", (int) premiumModelData.getPrice());
        intent.putExtra("is_single_product_checkout", true);
        intent.putExtra("is_premium_product", true);
        startActivity(intent);
      }
    } catch (Exception e) {
    }

    try {

      AnalyticsManager.sendAnalyticsEvent(getActivity()
          , "Current Affairs Supercharge Page"
          , "Join Plus", AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_PAGE);
    } catch (Exception e) {
    }
  }

  /**
   * Runs the report off the main thread: adds language, qId and the activity's bank id to the
   * feedback, calls the API and posts the reply on eventBus under the same code, which
   * onEventMainThread turns into a toast.
   */
  public class ReportQuestionThread extends Thread {
    public int action;

    public Feedback feedbackData = null;

    public ReportQuestionThread(int FEEDBACK_SUBMIT_REQUEST, Feedback feedbackTorequest) {
      action = FEEDBACK_SUBMIT_REQUEST;
      feedbackData = feedbackTorequest;
    }

    @Override public void run() {
      super.run();
      try {
        if (action == FEEDBACK_SUBMIT_REQUEST) {
          feedbackData.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
          feedbackData.setqId(qId);
          feedbackData.setQbId(((QBActivity) getActivity()).qc_id);
          SendToNewApi sendToApi = new SendToNewApi(getActivity());
          ReportData reportData = sendToApi.reportQuestion(feedbackData);
          eventBus.post(new EventBusContext(FEEDBACK_SUBMIT_REQUEST, reportData));
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Supplies the joined-users list: cached purchase JSON is used while its expiry is in the
   * future, or after expiry when there is no connection. An expired cache or no cache, with a
   * connection, triggers a fresh fetch. With no cache and no connection nothing is posted, so the
   * badge keeps its current visibility.
   */
  public class PurchaseHistoryThread extends Thread {
    public int actionCode;

    public PurchaseHistoryThread(int getPushrchaseHistory) {
      actionCode = getPushrchaseHistory;
    }

    @Override public void run() {
      super.run();
      try {
        if (actionCode == GET_PUSRCHASE_HISTORY) {
          //call the db
          String recentPurchase = CommonDataWrapper.getInstance().getRecentPurchaseData();

          if (recentPurchase != null && !recentPurchase.trim().equalsIgnoreCase("")) {
            Gson gson = new Gson();
            PurchaseHistoryResponse purchaseHistoryResponse =
                TypeCaster.typeOf(PurchaseHistoryResponse.class)
                    .cast(gson.fromJson(recentPurchase, PurchaseHistoryResponse.class));
            // Expiry is compared with the current wall-clock time in milliseconds.
            long expiryTime = DateTimeHelper.getMilliSecondsFromDateTime(purchaseHistoryResponse.expiry);
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            if (currentTime > expiryTime) {
              if (NetworkCommon.IsConnected(
                  getActivity().getApplicationContext())) {
                SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
                PurchaseHistoryResponse purchaseHistoryResponse1 =
                    sendToNewApi.getRecentPurchaseDataFronCloudFront();
                eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse1));
              } else {
                eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse));
              }
            } else {
              eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse));
            }
          } else {
            if (NetworkCommon.IsConnected(
                getActivity().getApplicationContext())) {
              SendToNewApi sendToNewApi = new SendToNewApi(getActivity().getApplicationContext());
              PurchaseHistoryResponse purchaseHistoryResponse1 =
                  sendToNewApi.getRecentPurchaseDataFronCloudFront();
              eventBus.post(new EventBusContext(actionCode, purchaseHistoryResponse1));
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }
}
