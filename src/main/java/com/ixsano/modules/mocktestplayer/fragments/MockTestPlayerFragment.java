/*
 * Renders one question of a mock test (optional direction passage, question text and up to five
 * options) into MathViews and lets the user pick, switch or clear an answer, reporting each change
 * to the hosting MockTestPlayerActivity. The data comes from the model passed to
 * setMockTestMultiLangModel, indexed by the current language and the 1-based position, so that
 * setter must run before the view is created or refreshed. Inline images are rewritten to local
 * files sized to the screen, and missing files are downloaded on a worker thread. A private
 * EventBus carries download and report results back to onEventMainThread, which re-renders the
 * affected part or shows the server message. The fragment also builds the report-question dialog,
 * opens a zoomable popup when an image in the direction or question is tapped, and updates a
 * shared per-question time tracker as visibility changes.
 */
package com.ixsano.modules.mocktestplayer.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerUtils;
import com.ixsano.modules.mocktestplayer.Utils.Feedback;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualSubModel;
import com.ixsano.modules.mocktestplayer.data.ReportData;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.sync.mocktests.TestQuestionsInfo;
import com.ixsano.utils.ZoomLayout;

import de.greenrobot.event.EventBus;

import io.github.kexanie.library.MathView;
import io.github.kexanie.library.MathViewWithTouchEvent;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the option rows, the report button and the direction toggle,
 * and as the touch listener for the direction and question views so image taps can be caught.
 */
public class MockTestPlayerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
  /**
   * These codes select a MockTestTaskThread job, and onEventMainThread compares event action codes
   * against the same values to route results.
   */
  private static final int QUESTION_LAOD            = 1;
  private static final int IMAGE_DOWNLOAD           = 2;
  private static final int FEEDBACK_SUBMIT_REQUEST  = 3;
  /**
   * attemptedOption holds the selected option (1 to 5); position is 1-based in the question lookup
   * (position-1 picks the key); image_req is the part index 0 to 6 passed to parseData;
   * rotationAngle starts at -90 and falls by 90 on each rotate tap.
   */
  private int attemptedOption, position, image_req, rotationAngle = -90, modelTestId;
  /**
   * Blocks a second image popup while one is open; cleared when the popup is dismissed, on the
   * back key and in onResume.
   */
  public boolean isImageTagFound = false;
  /**
   * isQuestionAttempted decides whether an option click is a first selection or goes through
   * resetIfAlreadySelected; isShowingLess records whether the direction view holds the short or
   * the full text.
   */
  private boolean isQuestionAttempted, isShowingLess = false;
  /**
   * Chosen in onCreateView and refreshView; stays null if the lookup fails, in which case
   * setDataInViews leaves the views unfilled.
   */
  private TestQuestionsInfo testQuestionsInfo;

  private View view;
  /**
   * A fresh bus per fragment with only this fragment registered, so posts from MockTestTaskThread
   * reach only this instance.
   */
  private EventBus eventBus;

  public MathView questionView;
  public LinearLayout llDirectionLayout;
  public MathViewWithTouchEvent optionView1;
  public MathViewWithTouchEvent optionView2;
  public MathViewWithTouchEvent optionView3;
  public MathViewWithTouchEvent optionView4;
  public MathViewWithTouchEvent optionView5;
  public MathView directionTextView;
  /**
   * The "Old" fields remember the row, marker and label of the highlighted option so a later click
   * can un-highlight it; the "New" fields hold the row being clicked.
   */
  private RelativeLayout rlOption1, rlOption2, rlOption3,rlOption4, rlOption5, rlOptionMarkerOld, rlOption1Marker
      , rlOption2Marker, rlOption3Marker, rlOption4Marker, rlOption5Marker, rlOptionMarkerNew, rlNewOptionLayout, rlOldOptionSelected;
  private TextView txtReviewRibbon, directionBottomLessMoreText, txtOptionMarkA, txtOptionMarkB, txtOptionMarkC, txtOptionMarkD, txtOptionMarkE, txtOptionMarkOld, txtOptionMarkNew;
  private LinearLayout llReportQuestion;
  /**
   * Keys 1, 2, 3, 4 and 7 stand for report reasons; insertion order sets the order of the
   * checkboxes in the dialog, and the submit handler maps the same keys to fixed labels.
   */
  private LinkedHashMap<Integer, String> reportQueOptionMap;
  /**
   * Keyed by question position; can be shared with the caller through setProgressTimeTracker, and
   * setUserVisibleHint writes into it.
   */
  private LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker;
  /**
   * direcText is the parsed full direction, subDirecText its shortened form for the toggle, and
   * direcCompositeTextString the unparsed combined source kept for re-rendering after an image
   * download.
   */
  private String direcText, subDirecText, direcCompositeTextString;
  /**
   * Marks where inline images start; used to detect images and to cut short direction text before
   * the first image.
   */
  private static final String IMAGE_TAG = "<img";
  private ZoomLayout zoomlayout;
  /**
   * Holds the content for every language; onDestroy drops it.
   */
  private MockTestMultilingualParentModel mockTestMultiLangModel;
  private ScrollView scrollView;

  public MockTestPlayerFragment() {
    // Required empty public constructor
  }

  /**
   * The bundle keys written here are read back in onCreate; a fragment made with the empty
   * constructor has no arguments and fails there.
   */
  public static MockTestPlayerFragment newInstance(int position, int mockTestId, boolean isAttempted, int attemptedOption) {
    MockTestPlayerFragment fragment = new MockTestPlayerFragment();
    Bundle args = new Bundle();
    args.putInt("position", position);
    args.putBoolean("isAttempted", isAttempted);
    args.putInt("attemptedOption", attemptedOption);
    args.putInt("modelTestId", mockTestId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores the question slot and any earlier answer so setDataInViews can redraw the
    // selection.
    position            = getArguments().getInt("position");
    isQuestionAttempted = getArguments().getBoolean("isAttempted");
    attemptedOption     = getArguments().getInt("attemptedOption");
    modelTestId         = getArguments().getInt("modelTestId");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Every lookup and binding below is inside one try; an exception leaves the remaining views
    // unbound but still returns the inflated layout.
    view = inflater.inflate(R.layout.fragment_mock_test_player, container, false);

    try {
      scrollView = (ScrollView)view.findViewById(R.id.sbv);
      //direction text
      llDirectionLayout           = (LinearLayout)view.findViewById(R.id.ll_direction_container);
      directionTextView           = (MathView) view.findViewById(R.id.directionTextId);
      directionBottomLessMoreText = (TextView)view.findViewById(R.id.text_direc_limit);
      txtReviewRibbon             = (TextView)view.findViewById(R.id.txt_review_ribbon);

      //report question
      llReportQuestion  = (LinearLayout)view.findViewById(R.id.ll_report);

      //Question view
      questionView  = (MathView)view.findViewById(R.id.question);
      optionView1   = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_first);
      optionView2   = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_second);
      optionView3   = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_third);
      optionView4   = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_fourth);
      optionView5   = (MathViewWithTouchEvent)view.findViewById(R.id.optiontext_fifth);

      //options
      rlOption1        = (RelativeLayout)view.findViewById(R.id.option_rl_first);
      rlOption2        = (RelativeLayout)view.findViewById(R.id.option_rl_second);
      rlOption3        = (RelativeLayout)view.findViewById(R.id.option_rl_third);
      rlOption4        = (RelativeLayout)view.findViewById(R.id.option_rl_fourth);
      rlOption5        = (RelativeLayout)view.findViewById(R.id.option_rl_fifth);

      rlOption1Marker  = (RelativeLayout)view.findViewById(R.id.option_sign_bg_rl_first);
      rlOption2Marker  = (RelativeLayout)view.findViewById(R.id.option_sign_bg_rl_second);
      rlOption3Marker  = (RelativeLayout)view.findViewById(R.id.option_sign_bg_rl_third);
      rlOption4Marker  = (RelativeLayout)view.findViewById(R.id.option_sign_bg_rl_fourth);
      rlOption5Marker  = (RelativeLayout)view.findViewById(R.id.option_sign_bg_rl_fifth);

      txtOptionMarkA = (TextView) view.findViewById(R.id.optionTxtMarkA);
      txtOptionMarkB = (TextView) view.findViewById(R.id.optionTxtMarkB);
      txtOptionMarkC = (TextView) view.findViewById(R.id.optionTxtMarkC);
      txtOptionMarkD = (TextView) view.findViewById(R.id.optionTxtMarkD);
      txtOptionMarkE = (TextView) view.findViewById(R.id.optionTxtMarkE);


      // All five rows are clickable even when the fifth is later hidden because the question has
      // no fifth option.
      rlOption1.setOnClickListener(this);
      rlOption2.setOnClickListener(this);
      rlOption3.setOnClickListener(this);
      rlOption4.setOnClickListener(this);
      rlOption5.setOnClickListener(this);
      llReportQuestion.setOnClickListener(this);


      // Only the direction and question views get the touch listener, so only images in those
      // views open the popup.
      directionTextView.setOnTouchListener(this);
      questionView.setOnTouchListener(this);

      directionBottomLessMoreText.setOnClickListener(this);

      // Registering here lets onEventMainThread receive results from download and report threads
      // started by this fragment.
      eventBus = new EventBus();
      eventBus.register(this);

      // Picks the question by the insertion order of questions_info: for position 3 the third key
      // is used. A missing language entry or an out-of-range position is swallowed and leaves
      // testQuestionsInfo unset.
      try {
        SyncMockTestData data = mockTestMultiLangModel.getMockTestMultilingualSubModelMap().get(MockTestPlayerActivity.userOptedLanguage).getSyncMockTestData();

        Object key = data.questions_info.keySet().toArray()[position-1];
        testQuestionsInfo = data.questions_info.get(key);
      } catch (Exception e) {

      }

      // Rendering runs first and may start image download threads through parseData; the report
      // option map is then built off the main thread.
      setDataInViews();
      new MockTestTaskThread(QUESTION_LAOD).start();

    } catch (Exception e) {
      DebugHandler.ReportException(getContext(), e);
    }

    return view;
  }

  @Override
  public void onDestroy() {
    try {
      // The report map is cleared and the model released so a retained fragment does not keep the
      // question data.
      if(null != reportQueOptionMap) {
        reportQueOptionMap.clear();
      }

      mockTestMultiLangModel = null;
    } catch (Exception e) {

    }

    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    try {
      // Each MathView is detached from its parent before destroy and then nulled; events arriving
      // later go through setDownloadedImage, which checks isAdded and catches exceptions.
      llDirectionLayout.removeView(directionTextView);
      directionTextView.destroy();

      scrollView.removeView(questionView);
      questionView.destroy();
      rlOption1.removeView(optionView1);
      optionView1.destroy();
      rlOption2.removeView(optionView2);
      optionView2.destroy();
      rlOption3.removeView(optionView3);
      optionView3.destroy();
      rlOption4.removeView(optionView4);
      optionView4.destroy();
      rlOption5.removeView(optionView5);
      optionView5.destroy();

      directionTextView = null;
      questionView = null;
      optionView1 = null;
      optionView2 = null;
      optionView3 = null;
      optionView4 = null;
      optionView5 = null;

    } catch (Exception e) {

    }

    super.onDestroyView();
  }

  /**
   * Shows or hides the review ribbon; an exception before the view is bound is swallowed.
   */
  public void setRibbonVisibility(boolean visible) {
    try {
      if(visible) {
        txtReviewRibbon.setVisibility(View.VISIBLE);
      } else {
        txtReviewRibbon.setVisibility(View.GONE);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Only Resources.NotFoundException is caught here; the report branch has its own try.
   */
  @Override
  public void onClick(View view) {
    try {
      switch (view.getId()) {
        // Toggles between the full and shortened direction; the label names the action the next
        // tap will perform.
        case R.id.text_direc_limit:
          if (isShowingLess) {
            directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            directionBottomLessMoreText.setText(getContext().getString(R.string.view_less_instructions));
            isShowingLess = false;
          } else {
            directionTextView.setText(subDirecText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            directionBottomLessMoreText.setText(getContext().getString(R.string.view_full_instruction));
            isShowingLess = true;
          }
          break;
        case R.id.option_rl_first:

          // First selection: the activity records the answer for this position, the row turns blue
          // and is remembered as the old selection; the else branch hands clicks on an already
          // answered question to resetIfAlreadySelected.
          if(!isQuestionAttempted) {
            ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, 1);
            rlOption1.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
            rlOption1Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
            txtOptionMarkA.setTextColor(getResources().getColor(R.color.white));
            isQuestionAttempted = true;
            attemptedOption = 1;
            rlOldOptionSelected = rlOption1;
            rlOptionMarkerOld   = rlOption1Marker;
            txtOptionMarkOld    = txtOptionMarkA;
          } else {
            rlNewOptionLayout   = rlOption1;
            rlOptionMarkerNew   = rlOption1Marker;
            txtOptionMarkNew    = txtOptionMarkA;
            resetIfAlreadySelected(1, rlNewOptionLayout, rlOptionMarkerNew, txtOptionMarkNew);
          }
          break;
        case R.id.option_rl_second:

          // Same pattern as option 1, for option 2.
          if(!isQuestionAttempted) {
            ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, 2);
            rlOption2.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
            rlOption2Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
            txtOptionMarkB.setTextColor(getResources().getColor(R.color.white));
            isQuestionAttempted = true;
            attemptedOption = 2;
            rlOldOptionSelected = rlOption2;
            rlOptionMarkerOld   = rlOption2Marker;
            txtOptionMarkOld    = txtOptionMarkB;
          } else {
            rlNewOptionLayout   = rlOption2;
            rlOptionMarkerNew   = rlOption2Marker;
            txtOptionMarkNew    = txtOptionMarkB;
            resetIfAlreadySelected(2, rlNewOptionLayout, rlOptionMarkerNew, txtOptionMarkNew);
          }

          break;
        case R.id.option_rl_third:

          // Same pattern as option 1, for option 3.
          if(!isQuestionAttempted) {
            ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, 3);
            rlOption3.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
            rlOption3Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
            txtOptionMarkC.setTextColor(getResources().getColor(R.color.white));
            isQuestionAttempted = true;
            attemptedOption = 3;
            rlOldOptionSelected = rlOption3;
            rlOptionMarkerOld   = rlOption3Marker;
            txtOptionMarkOld    = txtOptionMarkC;
          } else {
            rlNewOptionLayout   = rlOption3;
            rlOptionMarkerNew   = rlOption3Marker;
            txtOptionMarkNew    = txtOptionMarkC;
            resetIfAlreadySelected(3, rlNewOptionLayout, rlOptionMarkerNew, txtOptionMarkNew);
          }

          break;
        case R.id.option_rl_fourth:

          // Same pattern as option 1, for option 4.
          if(!isQuestionAttempted) {
            ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, 4);
            rlOption4.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
            rlOption4Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
            txtOptionMarkD.setTextColor(getResources().getColor(R.color.white));
            rlOldOptionSelected = rlOption4;
            rlOptionMarkerOld   = rlOption4Marker;
            isQuestionAttempted = true;
            attemptedOption = 4;
            txtOptionMarkOld    = txtOptionMarkD;
          } else {
            rlNewOptionLayout   = rlOption4;
            rlOptionMarkerNew   = rlOption4Marker;
            txtOptionMarkNew    = txtOptionMarkD;
            resetIfAlreadySelected(4, rlNewOptionLayout, rlOptionMarkerNew, txtOptionMarkNew);
          }

          break;
        case R.id.option_rl_fifth:

          // Same pattern as option 1, for option 5.
          if(!isQuestionAttempted) {
            ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, 5);
            rlOption5.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
            rlOption5Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
            txtOptionMarkE.setTextColor(getResources().getColor(R.color.white));
            isQuestionAttempted = true;
            attemptedOption = 5;
            rlOldOptionSelected = rlOption5;
            rlOptionMarkerOld   = rlOption5Marker;
            txtOptionMarkOld    = txtOptionMarkE;
          } else {
            rlNewOptionLayout   = rlOption5;
            rlOptionMarkerNew   = rlOption5Marker;
            txtOptionMarkNew    = txtOptionMarkE;
            resetIfAlreadySelected(5, rlNewOptionLayout, rlOptionMarkerNew, txtOptionMarkNew);
          }

          break;
        // Opens the dialog, then logs the analytics event; a failure in either is swallowed so the
        // click handler carries on.
        case R.id.ll_report:
          try {
            showReportQuestionDialog();

            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), "Mock Test Run Page",
                "Report Question", "Intent");
          } catch (Exception e) {

          }
          break;
      }
    } catch (Resources.NotFoundException e) {

    }
  }

  /**
   * Handles a click while an answer exists. Clicking the chosen option again greys it and removes
   * the answer from the activity; clicking another moves the highlight. Example: option 2 chosen,
   * tap 4, so attemptedOption becomes 4, row 2 goes grey, row 4 blue, the activity records
   * (position, 4) and the old refs point to row 4.
   */
  private void resetIfAlreadySelected(int optionAttemptedForClick, RelativeLayout rlNewOptionLayoutParam, RelativeLayout rlOptionMarkerNewParam, TextView txtOptionMarkNewParam) {
    try {
      if(attemptedOption == optionAttemptedForClick) {
        if(attemptedOption == 1) {
          rlOption1.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
          rlOption1Marker.setBackgroundResource(R.drawable.circle_shape_white);
          txtOptionMarkA.setTextColor(getResources().getColor(R.color.primaryTextColor));
        } else if(attemptedOption == 2) {
          rlOption2.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
          rlOption2Marker.setBackgroundResource(R.drawable.circle_shape_white);
          txtOptionMarkB.setTextColor(getResources().getColor(R.color.primaryTextColor));
        } else if(attemptedOption == 3) {
          rlOption3.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
          rlOption3Marker.setBackgroundResource(R.drawable.circle_shape_white);
          txtOptionMarkC.setTextColor(getResources().getColor(R.color.primaryTextColor));
        } else if(attemptedOption == 4) {
          rlOption4.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
          rlOption4Marker.setBackgroundResource(R.drawable.circle_shape_white);
          txtOptionMarkD.setTextColor(getResources().getColor(R.color.primaryTextColor));
        } else if(attemptedOption == 5) {
          rlOption5.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
          rlOption5Marker.setBackgroundResource(R.drawable.circle_shape_white);
          txtOptionMarkE.setTextColor(getResources().getColor(R.color.primaryTextColor));
        }

        // attemptedOption keeps its old value, but with the flag false the next click goes through
        // onClick's first-selection branch.
        isQuestionAttempted = false;
        ((MockTestPlayerActivity)getActivity()).removeAttemptData(position);

      } else {
        // Relies on the old refs set by a first selection or by setDataInViews; the new row
        // becomes the old one for the next change.
        attemptedOption = optionAttemptedForClick;
        rlOldOptionSelected.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlNewOptionLayoutParam.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);

        rlOptionMarkerOld.setBackgroundResource(R.drawable.circle_shape_white);
        rlOptionMarkerNewParam.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);

        txtOptionMarkOld.setTextColor(getResources().getColor(R.color.primaryTextColor));
        txtOptionMarkNewParam.setTextColor(getResources().getColor(R.color.white));

        ((MockTestPlayerActivity)getActivity()).markAttemptedQuestion(position, attemptedOption);

        rlOldOptionSelected = rlNewOptionLayoutParam;
        rlOptionMarkerOld   = rlOptionMarkerNewParam;
        txtOptionMarkOld    = txtOptionMarkNewParam;
      }

    } catch (Exception e) {

    }
  }

  /**
   * Shows the shortened direction with the toggle offering the full text. Text of 1 to 150
   * characters is kept whole; longer text is cut to 150, and if that cut holds "<img" it is cut
   * again just before the first image tag. Example: 300 characters with "<img" at index 120 gives
   * the first 120 characters.
   */
  private void resizable(String str) {
    image_req = 0;
    directionBottomLessMoreText.setText(getContext().getString(R.string.view_full_instruction));
    if (str.length() > 0 && str.length() <= 150) {
      subDirecText = str;
    } else {
      subDirecText = str.substring(0, 150);
      if (subDirecText.contains(IMAGE_TAG)) {
        int index = str.indexOf(IMAGE_TAG);
        // The index comes from str but the cut is applied to direcText; both are the same string
        // when called through showFullView, which passes direcText.
        subDirecText = direcText.substring(0, index);
      }
    }
    directionTextView.setText(subDirecText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
    llDirectionLayout.setVisibility(View.VISIBLE);
    isShowingLess = true;
  }

  /**
   * Builds the direction and fills the question, options and selection state from
   * testQuestionsInfo. Every failure is swallowed, so a missing question leaves the views as
   * inflated.
   */
  private void setDataInViews() {

    try {

      String direcFullText                = testQuestionsInfo.direction_text;
      String direcCompositeText           = testQuestionsInfo.direcCompositeText;
      String direcMockCompositeQueText    = testQuestionsInfo.mock_composite_q_text;

      String directionMainText = "";

      // mock_composite_q_text is joined only when direction_text is non-blank. Example: direction
      // "A", composite question "B", composite direction "C" gives "A<br/>B</br>C"; with a blank
      // direction the result is just "C" and "B" is dropped.
      if(null != direcFullText && !direcFullText.trim().equalsIgnoreCase("")) {
        directionMainText = testQuestionsInfo.direction_text;
        if(null!=direcMockCompositeQueText && !direcMockCompositeQueText.trim().equalsIgnoreCase("")) {
          directionMainText = testQuestionsInfo.direction_text+"<br/>"+testQuestionsInfo.mock_composite_q_text;
        }
      }

      if(null!=directionMainText && !directionMainText.trim().equalsIgnoreCase("")) {
        if(null != direcCompositeText && !direcCompositeText.trim().equalsIgnoreCase("")) {
          directionMainText = directionMainText+"</br>"+testQuestionsInfo.direcCompositeText;
        }
      } else if(null==directionMainText || directionMainText.trim().equalsIgnoreCase("")) {
        if(null != direcCompositeText && !direcCompositeText.trim().equalsIgnoreCase("")) {
          directionMainText = testQuestionsInfo.direcCompositeText;
        }
      }

      direcCompositeTextString = directionMainText;

      // Text longer than 150 characters takes the expandable path whether or not it reaches 200;
      // shorter text is shown whole and the toggle is hidden.
      if (!directionMainText.trim().equalsIgnoreCase("")) {
        // Part index 0 marks the direction, so a later download of one of its images re-renders
        // the direction.
        image_req = 0;
        direcText = parseData(MockTestPlayerUtils.removehtmlbraces(directionMainText), 0);

        if (direcText.length() < 200) {

          if (direcText.length() > 150) {
            showFullView(direcText);
          } else {
            directionTextView.setText(direcText, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            isShowingLess = false;
            directionBottomLessMoreText.setVisibility(View.GONE);
          }
        } else {
          showFullView(direcText);
        }
        llDirectionLayout.setVisibility(View.VISIBLE);
      } else {
        llDirectionLayout.setVisibility(View.GONE);
      }
      String colorText = "#474747";
      int fontsize = 16;
      boolean isNightModeEnabled = CommonDataWrapper.getInstance().isNightModeEnabled();
      // Part indices 1 to 6 stand for the question and options 1 to 5; each is set just before
      // parseData so a started download reports the part to redraw, matching the cases in
      // setDownloadedImage.
      image_req = 1;
      String questionText = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_text), image_req);
      questionView.setText(questionText, CommonDataWrapper.getInstance().isNightModeEnabled(), colorText, fontsize);
      image_req = 2;
      optionView1.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_1), image_req), isNightModeEnabled, colorText, fontsize);
      image_req = 3;
      optionView2.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_2), image_req), isNightModeEnabled, colorText, fontsize);
      image_req = 4;
      optionView3.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_3), image_req), isNightModeEnabled, colorText, fontsize);
      image_req = 5;
      optionView4.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_4), image_req), isNightModeEnabled, colorText, fontsize);

      // Restores the highlight for an answer passed in the arguments and seeds the old refs, so
      // the first click after a redraw can un-highlight it.
      if(isQuestionAttempted) {
        if(attemptedOption==1) {
          rlOption1.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
          rlOption1Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
          txtOptionMarkA.setTextColor(getResources().getColor(R.color.white));
          rlOldOptionSelected = rlOption1;
          rlOptionMarkerOld   = rlOption1Marker;
          txtOptionMarkOld    = txtOptionMarkA;
        } else if(attemptedOption==2) {
          rlOption2.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
          rlOption2Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
          txtOptionMarkB.setTextColor(getResources().getColor(R.color.white));
          rlOldOptionSelected = rlOption2;
          rlOptionMarkerOld   = rlOption2Marker;
          txtOptionMarkOld    = txtOptionMarkB;
        } else if(attemptedOption==3) {
          rlOption3.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
          rlOption3Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
          txtOptionMarkC.setTextColor(getResources().getColor(R.color.white));
          rlOldOptionSelected = rlOption3;
          rlOptionMarkerOld   = rlOption3Marker;
          txtOptionMarkOld    = txtOptionMarkC;
        } else if(attemptedOption==4) {
          rlOption4.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
          rlOption4Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
          txtOptionMarkD.setTextColor(getResources().getColor(R.color.white));
          rlOldOptionSelected = rlOption4;
          rlOptionMarkerOld   = rlOption4Marker;
          txtOptionMarkOld    = txtOptionMarkD;
        } else if(attemptedOption==5) {
          rlOption5.setBackgroundResource(R.drawable.rectangle_button_border_blue_transparent);
          rlOption5Marker.setBackgroundResource(R.drawable.circle_shape_blue_mock_test);
          txtOptionMarkE.setTextColor(getResources().getColor(R.color.white));
          rlOldOptionSelected = rlOption5;
          rlOptionMarkerOld   = rlOption5Marker;
          txtOptionMarkOld    = txtOptionMarkE;
        }
      } else {
        // With no answer, all five rows are reset to the grey style, clearing any highlight left
        // from an earlier render.
        rlOption1.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlOption2.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlOption3.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlOption4.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlOption5.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
      }

      rlOption1.setVisibility(View.VISIBLE);
      rlOption2.setVisibility(View.VISIBLE);
      rlOption3.setVisibility(View.VISIBLE);
      rlOption4.setVisibility(View.VISIBLE);

      // The fifth row appears only for a non-blank fifth option; otherwise it is hidden and
      // optionView5 keeps whatever text it had.
      String fifthOption = testQuestionsInfo.q_option_5;
      if (null != fifthOption && !fifthOption.trim().equalsIgnoreCase("") && !testQuestionsInfo.q_option_5.isEmpty()) {
        image_req = 6;
        optionView5.setText(parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_5), image_req), isNightModeEnabled, colorText, fontsize);
        rlOption5.setVisibility(View.VISIBLE);
      } else {
        rlOption5.setVisibility(View.GONE);
      }
    } catch (Exception e) {

    }
  }

  /**
   * Worker thread for three jobs, picked by the constructor used: building the report options,
   * downloading one image, or sending a report. The last two post their result to the fragment's
   * EventBus for the main thread.
   */
  public class MockTestTaskThread extends Thread {
    private int taskType;
    private Feedback feedback;
    private int partIndex;
    /**
     * Both paths default to empty and are set only by the image-download constructor.
     */
    private String localPath = "", remoteUrl = "";
    public MockTestTaskThread(int taskType) {
      this.taskType = taskType;
    }

    public MockTestTaskThread(int taskType, Feedback feedback) {
      this.taskType = taskType;
      this.feedback = feedback;
    }

    /**
     * partIndex is the part index (0 to 6) that the download result carries back for re-rendering.
     */
    public MockTestTaskThread(int imageDownload, int partIndex, String remote, String local) {
      this.taskType  = imageDownload;
      this.partIndex = partIndex;
      localPath      = local;
      remoteUrl      = remote;
    }

    @Override
    public void run() {
      super.run();
      try {
        if(taskType == QUESTION_LAOD) {
          // A new map is built on each run, so refreshView replaces the options. Keys 1, 3 and 7
          // are always present; 2 only when any part holds an image tag; 4 only when
          // direction_text is non-blank.
          reportQueOptionMap = new LinkedHashMap<>();
          reportQueOptionMap.put(1, getString(R.string.spelling_mistake));
          boolean isImageTagFound = false;

          if(null != testQuestionsInfo) {
            String directionText = testQuestionsInfo.direction_text;
            // Each check concatenates direction_text with one part, so an image in the direction
            // alone makes the first check true and short-circuits the rest.
            if (checkImageTagInString(directionText,testQuestionsInfo.direction_text) ||
                checkImageTagInString(directionText,testQuestionsInfo.mock_composite_q_text) ||
                checkImageTagInString(directionText,testQuestionsInfo.q_text)||
                checkImageTagInString(directionText,testQuestionsInfo.q_option_1)||
                checkImageTagInString(directionText,testQuestionsInfo.q_option_2)||
                checkImageTagInString(directionText,testQuestionsInfo.q_option_3)||
                checkImageTagInString(directionText,testQuestionsInfo.q_option_4)||
                checkImageTagInString(directionText,testQuestionsInfo.q_option_5)) {
              isImageTagFound = true;
            }

            if (isImageTagFound) {
              reportQueOptionMap.put(2, getString(R.string.graph_not_visible));
            }
          }

          reportQueOptionMap.put(3, getString(R.string.incomplete_question));

          if(null != testQuestionsInfo) {
            if(null!=testQuestionsInfo.direction_text && !testQuestionsInfo.direction_text.trim().isEmpty()) {
               reportQueOptionMap.put(4, getString(R.string.direction_not_available));
            }
          }

          reportQueOptionMap.put(7, getString(R.string.other_issues));
        } else if(taskType == IMAGE_DOWNLOAD) {

          // The download blocks this thread; the posted event then lets the main thread re-parse
          // the part, which now finds the local file.
          SyncImageDownload syncTest = new SyncImageDownload(getActivity().getApplicationContext());
          syncTest.RunTimeImageDownload(localPath,remoteUrl);
          eventBus.post(new EventBusContext(localPath,partIndex,false));
        } else if(taskType == FEEDBACK_SUBMIT_REQUEST) {
          // The report is completed with the test id, language medium, position and product id
          // before the network call; the returned ReportData goes back through the bus for the
          // toast.
          feedback.setMockTestId(modelTestId);
          feedback.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
          feedback.setqId(position);
          feedback.setProductId(((MockTestPlayerActivity)getActivity()).getProductId());

          SendToNewApi sendToApi = new SendToNewApi(getActivity().getApplicationContext());
          ReportData reportData = sendToApi.reportQuestion(feedback);
          eventBus.post(new EventBusContext(FEEDBACK_SUBMIT_REQUEST,reportData));
        }

      } catch (Exception e) {

      }
    }
  }

  /**
   * Treats a null first string as empty and ignores a blank second one. Example: first null and
   * second containing "<img src=..." returns true; both null returns false.
   */
  private boolean checkImageTagInString(String first, String second) {
    String combined = first == null ? "": first;
    if(null != second && !second.trim().equalsIgnoreCase("")) {
      combined = combined.concat(second);
    }

    return combined.contains(IMAGE_TAG);
  }

  /**
   * Rewrites each img tag so its src points at a local file and carries screen-fitted height and
   * width. Text is split on single spaces, so attributes are handled as separate tokens; text
   * without "<img" is returned unchanged, null included.
   */
  private String parseData(String stringText, int request) {
    if (null != stringText && !stringText.isEmpty() && stringText.contains("<img")) {
      String[] str = stringText.split(" ");
      StringBuffer buff = new StringBuffer("");
      // a is 1 while inside an img tag (after its "<img" token, before "/>" or the src token);
      // tokens outside a tag are copied through with one trailing space.
      int a = 0, b = 0;
      for (int i = 0; i < str.length; i++) {
        if (str[i].contains("<img") && a == 0) {
          buff.append(str[i] + " ");
          a = 1;
          b = 0;
        } else if (a == 1 && b == 0) {
          if (str[i].contains("/>")) {
            buff.append(str[i] + " ");
            a = 0;
            b = 1;
          } else if (str[i].contains("src=\"")) {
            // Removing every quote turns src="X" into src=X; addHeightWidth then strips the src=
            // prefix.
            String imageUrl = str[i].replaceAll("\"", "").replace("src=\\\"", "");

            try {
              buff = addHeightWidth(buff, imageUrl, request);
            } catch (MalformedURLException e) {

            }
            a = 0;
            b = 0;
          } else {
            buff.append(str[i] + " ");
            b = 0;
          }

        } else {
          buff.append(str[i] + " ");
          b = 0;
        }
      }
      // Trimming drops the trailing space left by the last appended token.
      stringText = buff.toString().trim();
    }
    return stringText;
  }

  private StringBuffer addHeightWidth(StringBuffer buffer, String imageUrl, int partIndex) throws MalformedURLException {
    if (null != imageUrl && imageUrl.contains(getContext().getPackageName())) {
      return buffer;
    }

    String tmp = imageUrl.replace("src=", "");
    // When the URL contains the main host, the CDN prefix is rewritten for the download; otherwise
    // the URL is used as is.
    String remoteUrl = tmp.contains(AppConstants.getMainHost()) ? tmp.replace(AppConstants.getOTCdnUrl(), "http://download.example/") : tmp;
    // Stripping each known CDN prefix plus "images" leaves the relative path that is placed under
    // the app's local image directory.
    String localUrl = tmp.replace(AppConstants.getOTCdnUrl() + "images", "").replace(AppConstants.getAlternateOTCdnUrl() + "images", "")
        .replace(AppConstants.getCdnSubdomainUrl() + "images", "").replace(AppConstants.getDownloadCdnUrl() + "images", "");
    try {
      // With more than one language in the model, images come from a folder per bilingual test;
      // otherwise the relative path is prefixed with the local image directory.
      if(null != mockTestMultiLangModel && null != mockTestMultiLangModel.getMockTestMultilingualSubModelMap() && mockTestMultiLangModel.getMockTestMultilingualSubModelMap().size() > 1) {
        localUrl = getLocalBilingualImageUrl(localUrl);
      } else if(!localUrl.contains(getContext().getPackageName())) {
        localUrl = FileManager.getLocalImageUrl(getContext())+localUrl;
      }

      // The placeholder's intrinsic size is used for the attributes while the file is missing;
      // once it exists, the bitmap's own size is used.
      Drawable d = getResources().getDrawable(R.drawable.load);


      File f = new File(localUrl);
      if (!f.exists()) {
        if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {

          // The download thread carries this part index so the finished event redraws only that
          // part.
          new MockTestTaskThread(IMAGE_DOWNLOAD, partIndex, remoteUrl, localUrl).start();
        }
      } else {
        d = new BitmapDrawable(getResources(), localUrl);
      }

      if (null != d) {
        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();

        // The display width caps the image width; see getImgDimension.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // Every rewritten image gets the same id attribute.
        String height = "id=\"logo\" height=\"" + getImgDimension(width, imageWidth, imageHeight, "height") + "\"";
        String widthNew = "width=\"" + getImgDimension(width, imageWidth, imageHeight, "width") + "\"";
        buffer.append(height + " " + widthNew + " ");
        buffer.append("src=\"file:///" + localUrl + "\" ");
      }

    } catch (Exception e) {

    }
    return buffer;
  }

  /**
   * Position 1 opens with the full direction expanded while still preparing subDirecText so the
   * toggle can shorten it; other positions start shortened via resizable. Example: a 400-character
   * direction at position 1 shows all 400, the toggle offers "less", and subDirecText holds the
   * first 150 characters or the text before an image within them.
   */
  private void showFullView(String direcText) {
    if (position != 1) {
      resizable(direcText);
    } else {
      image_req = 0;
      String str = direcText;
      if (str.length() == 0 || str.length() > 150) {
        subDirecText = str.substring(0, 150);
        if (subDirecText.contains(IMAGE_TAG)) {
          subDirecText = str.substring(0, str.indexOf(IMAGE_TAG));
        }
      } else {
        subDirecText = str;
      }
      directionTextView.setText(str, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
      llDirectionLayout.setVisibility(View.VISIBLE);
      isShowingLess = false;
      directionBottomLessMoreText.setText(getContext().getString(R.string.view_less_instructions));
    }
  }

  /**
   * Returns the width capped at the screen width or a height scaled by the aspect ratio. Example:
   * screen 720 and image 1440x600 give ratio 2.4, width 720 and height 300; a 500x300 image is
   * returned unchanged; zero intrinsic height returns 0.
   */
  private int getImgDimension(int width, int intrinsicWidth, int intrinsicHeight, String dimenssion) {
    try {
      if (dimenssion.equalsIgnoreCase("width")) {
        return (intrinsicWidth <= width) ? intrinsicWidth : width;
      } else {

        if (intrinsicHeight != 0) {
          float ratio = (float) intrinsicWidth / intrinsicHeight;
          if (intrinsicWidth > width && ratio != 0) {
            // The height shrinks only when the image is wider than the screen, keeping the aspect
            // ratio of the capped width.
            intrinsicHeight = (int) (width / ratio);
          }
        } else {
          intrinsicHeight = 0;
        }
      }
    } catch (Exception e) {

    }
    return intrinsicHeight;
  }

  /**
   * Called by EventBus on the main thread for posts from MockTestTaskThread. Question-load codes
   * are ignored, report results show their message in a centred toast, and any other event with a
   * source is treated as a finished download.
   */
  public void onEventMainThread(final EventBusContext event) {
    try {
      if (event.getActionCode() == QUESTION_LAOD) {
        return;
      }
      if (event.getActionCode() == FEEDBACK_SUBMIT_REQUEST) {
        // An empty or missing server message shows nothing.
        if (null != event.getReportData() && null != event.getReportData().getResponseMessage()
            && !event.getReportData().getResponseMessage().equalsIgnoreCase("") && !event.getReportData().getResponseMessage().isEmpty()) {
          Toast toast = Toast.makeText(getActivity().getApplicationContext(), event.getReportData().getResponseMessage(), Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
        return;
      }
      if (event.source != null) {
          // event.type is matched against the part indices 0 to 6 set in setDataInViews.
          setDownloadedImage(event.type);
      }
    } catch (Exception e) {

    }

  }

  /**
   * Re-parses and redraws one part after its image has downloaded; parseData now finds the local
   * file and uses its real size. The isAdded check skips the work once the fragment has left its
   * activity.
   */
  private void setDownloadedImage(final int request) {

    try {
      if (isAdded()) {
        switch (request) {
          case 0:
            // The direction is rebuilt from the unparsed combined source and always shown in full,
            // whatever the toggle state.
            String direction_text = parseData(MockTestPlayerUtils.removehtmlbraces(direcCompositeTextString), 0);
            directionTextView.setText(direction_text, CommonDataWrapper.getInstance().isNightModeEnabled(), "#7F7F7F", 14);
            break;
          case 1:
            String colorText = "#474747";
            int fontsize = 16;
            boolean isNightModeEnabled = CommonDataWrapper.getInstance().isNightModeEnabled();
            String q_text = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_text), 1);
            questionView.setText(q_text, isNightModeEnabled, colorText, fontsize);
            break;
          case 2:
            String q_op1 = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_1), 2);
            optionView1.setText(q_op1, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            break;
          case 3:
            String q_op2 = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_2), 3);
            optionView2.setText(q_op2, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            break;
          case 4:
            String q_op3 = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_3), 4);
            optionView3.setText(q_op3, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            break;
          case 5:
            String q_op4 = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_4), 5);
            optionView4.setText(q_op4, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            break;
          case 6:
            String q_op5 = parseData(MockTestPlayerUtils.removehtmlbraces(testQuestionsInfo.q_option_5), 6);
            optionView5.setText(q_op5, CommonDataWrapper.getInstance().isNightModeEnabled(), "#474747", 16);

            break;
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Builds a checkbox for each report option from reportQueOptionMap and collects the choices. On
   * submit, at least one box must be checked and the device must be online before the report
   * thread starts; the analytics event and dismissal follow both the success and the "nothing
   * selected" paths.
   */
  private void showReportQuestionDialog() {
    try {

      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      View v = getLayoutInflater().inflate(R.layout.common_mock_test_report_question, null);

      LinearLayout checkBoxContainer  = (LinearLayout) v.findViewById(R.id.checkbox_container);
      LinearLayout editTextContainer  = (LinearLayout)v.findViewById(R.id.editTextContainer);

      TextView tvHeader               = (TextView)v.findViewById(R.id.header_dynamic_cards);
      final EditText editText         = (EditText)v.findViewById(R.id.editText);
      TextView tv_cancel              = (TextView)v.findViewById(R.id.tv_cancel);
      TextView submittext             = (TextView)v.findViewById(R.id.submittext);

      tvHeader.setText(getString(R.string.report_question));

      builder.setView(v);
      // Keys are report option ids; a key is present only after its checkbox or row was touched,
      // so unticked options are absent or false.
      final Map<Integer, Boolean> selectedOptions = new HashMap<>();

      for (Map.Entry<Integer, String> entry : reportQueOptionMap.entrySet()) {
        View layout = getLayoutInflater().inflate(R.layout.mock_test_check_box_layout, null);

        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
        TextView textView       = (TextView) layout.findViewById(R.id.textCheckBox);
        LinearLayout llCheck    = (LinearLayout) layout.findViewById(R.id.checkbox_ll);

        textView.setText(entry.getValue());
        // The free-text box is shown as soon as any option row exists.
        editTextContainer.setVisibility(View.VISIBLE);

        // Each listener captures its own entry key, so toggling a box records the right option.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            selectedOptions.put(entry.getKey(), isChecked);
          }
        });

        // Tapping the row records the box's current state without toggling it.
        llCheck.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            selectedOptions.put(entry.getKey(), checkBox.isChecked());
          }
        });
        checkBoxContainer.addView(layout);
      }

      builder.setCancelable(true);

      final AlertDialog reportDialog = builder.create();
      reportDialog.setCanceledOnTouchOutside(true);
      reportDialog.show();

      tv_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
          }
        }
      });

      submittext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            boolean isSelected = false;
            final Map<Integer, String> feedbackMap = new HashMap<>();
            // containsKey guards the unboxing of get, which would fail on a missing key.
            if (selectedOptions.containsKey(1) && selectedOptions.get(1)) {
              isSelected = true;
              // Each chosen reason is sent as a fixed English label, a pipe and the free text;
              // option 7 sends only the free text.
              feedbackMap.put(1, "Spelling Mistake" + "|" + editText.getText().toString());
            }

            if (selectedOptions.containsKey(2) && selectedOptions.get(2)) {
              isSelected = true;
              feedbackMap.put(2, "Graph/Image Not Visible" + "|" + editText.getText().toString());
            }

            if (selectedOptions.containsKey(3) && selectedOptions.get(3)) {
              isSelected = true;
              feedbackMap.put(3, "Incomplete Question/Error in Question" + "|" + editText.getText().toString());
            }

            if (selectedOptions.containsKey(4) && selectedOptions.get(4)) {
              isSelected = true;
              feedbackMap.put(4, "Direction Not Available" + "|" + editText.getText().toString());
            }

            if (selectedOptions.containsKey(7) && selectedOptions.get(7)) {
              isSelected = true;
              feedbackMap.put(7, editText.getText().toString());
            }

            // The network check runs before the thread starts; offline, nothing is sent and a
            // toast explains why.
            if (isSelected) {
              if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                Feedback feedback = new Feedback();
                feedback.setFeedbackMap(feedbackMap);
                new MockTestTaskThread(FEEDBACK_SUBMIT_REQUEST, feedback).start();
              } else {
                Toast.makeText(getActivity(), getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(getActivity(), getString(R.string.report_error), Toast.LENGTH_SHORT).show();
            }

            AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), "Mock Test Run Page",
                "Report Question", "TRUE");

            reportDialog.dismiss();
          } catch (Exception e) {
            reportDialog.dismiss();
          }
        }
      });
    } catch (Exception e) {

    }
  }


  /**
   * Shows the tapped image full screen with zoom, a rotate button and an optional first-use tip
   * overlay. Closing by the dismiss text or the back key clears isImageTagFound so another tap can
   * open a popup.
   */
  private void showImagePopUp(String url) {
    try {
      final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      View parentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_image_viewer, null);
      dialog.setContentView(parentView);

      zoomlayout = (ZoomLayout)parentView.findViewById(R.id.zoomable);
      // Returning false lets the ZoomLayout handle the touch itself after init runs.
      zoomlayout.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          zoomlayout.init(getContext());
          return false;
        }
      });

      final ImageView image           = (ImageView)parentView.findViewById(R.id.imageView);
      LinearLayout rotateOption       = (LinearLayout) parentView.findViewById(R.id.rotate_image_container);
      TextView dismissText            = (TextView) parentView.findViewById(R.id.dismiss_txt);
      final RelativeLayout overlay    = (RelativeLayout) parentView.findViewById(R.id.overlay);
      TextView gotItText              = (TextView) parentView.findViewById(R.id.got_it);


      setImageInView(image, url);
      showOverlay(overlay);

      rotateOption.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          rotateImage(image);
        }
      });

      dismissText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          isImageTagFound = false;
          dialog.dismiss();
        }
      });

      gotItText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          overlay.setVisibility(View.GONE);
          // Hides the tip and updates the shared overlay counter read by
          // MockTestCommon.isShowOverlay.
          MockTestCommon.setOverlayCounter();
        }
      });



      // Returns true for every key, so the dialog consumes all key events; only the back key
      // closes it.
      dialog.setOnKeyListener(new Dialog.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            isImageTagFound = false;
          }
          return true;
        }
      });


      // A transparent window background leaves only the inflated layout visible.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      dialog.setCancelable(true);
      dialog.show();
    } catch (Exception e) {

    }
  }

  /**
   * The overlay's visibility depends only on MockTestCommon.isShowOverlay; when shown it is made
   * slightly transparent.
   */
  private void showOverlay(RelativeLayout overlay) {
    if(MockTestCommon.isShowOverlay()) {
      overlay.setVisibility(View.VISIBLE);
      overlay.setAlpha(0.8f);
    } else {
      overlay.setVisibility(View.GONE);
    }
  }

  /**
   * Rotates by a further 90 degrees counter-clockwise each tap: -90, -180, -270 and on. The angle
   * is a fragment field, so a new popup continues from where the last one stopped while its
   * ImageView starts unrotated.
   */
  private void rotateImage(ImageView image) {
    try{
      image.setRotation(rotationAngle);
      rotationAngle-=90;
    } catch (Exception e) {

    }
  }

  /**
   * Takes the part of the URL from "/mocktest/" onward and loads that path from the local image
   * directory. Without "/mocktest/", indexOf gives -1, substring throws and no image is set; a
   * missing file also leaves the view empty.
   */
  private void setImageInView(ImageView imageView, String directionText) {
    try {
      int startIndex = directionText.indexOf("/mocktest/");
      String partialUrl = directionText.substring(startIndex, directionText.length());

      String localUrl = FileManager.getLocalImageUrl(getContext()) + partialUrl;

      File f = new File(localUrl);
      if(f.exists()) {
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        imageView.setImageBitmap(bitmap);
      }
    } catch (Exception e) {

    }
  }

  /**
   * On finger lift, asks the WebView what was hit; an image hit opens the popup unless one is
   * already open.
   */
  private void imageTouchEvent(View v, MotionEvent event) {
    try {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        WebView.HitTestResult result = ((WebView)v).getHitTestResult();
        if(result.getType()==WebView.HitTestResult.IMAGE_TYPE) {
          if(!isImageTagFound) {
            isImageTagFound = true;
            String url    = result.getExtra();
            int type      = result.getType();
            showImagePopUp(result.getExtra());
          }
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Returning false leaves the event to the WebView, so scrolling and text handling still work.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    imageTouchEvent(v,event);
    return false;
  }

  /**
   * Un-highlights the remembered option and clears the flag; the activity is not told and
   * attemptedOption keeps its value.
   */
  public void clearSelection() {
    try {
      if(isQuestionAttempted) {
        rlOldOptionSelected.setBackgroundResource(R.drawable.rectangle_border_grey_fill_mock_test_player);
        rlOptionMarkerOld.setBackgroundResource(R.drawable.circle_shape_white);
        txtOptionMarkOld.setTextColor(getResources().getColor(R.color.primaryTextColor));
        isQuestionAttempted = false;
      }
    } catch (Resources.NotFoundException e) {

    }
  }

  /**
   * Must be set before onCreateView or refreshView, which read it to find testQuestionsInfo and to
   * decide the bilingual image path.
   */
  public void setMockTestMultiLangModel(MockTestMultilingualParentModel mockTestMultiLangModelParam) {
    mockTestMultiLangModel = mockTestMultiLangModelParam;
  }

  /**
   * Only updates the field; the view changes when refreshView runs.
   */
  public void setPosition(int newCurrentPage) {
    position = newCurrentPage;
  }

  /**
   * The map is shared with the caller, which therefore sees the times setUserVisibleHint writes.
   */
  public void setProgressTimeTracker(LinkedHashMap<Integer, QuestionTimeTracker> progressTimeTracker) {
    this.progressTimeTracker = progressTimeTracker;
  }

  @Override
  public void onResume(){
    super.onResume();
    // Clears a stale popup flag, for example when the fragment was left with a popup open.
    isImageTagFound = false;
  }

  /**
   * Re-selects the question for the current language and position, redraws every part and rebuilds
   * the report options; a failed lookup keeps the previous testQuestionsInfo.
   */
  public void refreshView() {
    try {
      SyncMockTestData data = mockTestMultiLangModel.getMockTestMultilingualSubModelMap().get(MockTestPlayerActivity.userOptedLanguage).getSyncMockTestData();

      Object key = data.questions_info.keySet().toArray()[position-1];
      testQuestionsInfo = data.questions_info.get(key);
    } catch (Exception e) {

    }

    setDataInViews();
    new MockTestTaskThread(QUESTION_LAOD).start();
  }

  /**
   * Moves an image path into the folder of the current bilingual test unless it already contains
   * the package name. Example: "/mocktest/abc/1.png" becomes the local image directory +
   * "/mocktest/" + bilingual test name + "/abc/1.png".
   */
  private String getLocalBilingualImageUrl(String localUrl) {
    try {
      if(!localUrl.contains(getContext().getPackageName())) {
        localUrl = localUrl.replace("/mocktest/", "/");
        localUrl = FileManager.getLocalImageUrl(getContext())+ "/mocktest/"+mockTestMultiLangModel.getBilingualTestName()+localUrl;
      }
    } catch (Exception e) {

    }

    return localUrl;
  }

  /**
   * Tracks time per question in progressTimeTracker as the fragment becomes visible or hidden; the
   * map is created here if none was supplied. Position 0 uses the activity's static question index
   * instead of position, and is skipped when that index is -1.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      try {
        if(null == progressTimeTracker) {
          progressTimeTracker = new LinkedHashMap<>();
        }

        if (position == 0) {
          if (MockTestPlayerActivity.qIndexStatic != -1) {
            progressTimeTracker.put(MockTestPlayerActivity.qIndexStatic, new QuestionTimeTracker(MockTestPlayerActivity.qIndexStatic, MockTestPlayerActivity.qIndexStatic, System.currentTimeMillis(), 0));
          }
        } else {
          if(progressTimeTracker.containsKey(position)) {
            // Each show and hide sets the tracker to now minus its stored value. With
            // getTimeSpent() at 1000, hiding at 5000 sets 4000; if a later show reads that 4000
            // back at 9000, it sets 5000, and hiding at 12000 sets 7000, the earlier 4000 plus
            // 3000.
            progressTimeTracker.get(position).setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get(position).getTimeSpent());
          } else {
            progressTimeTracker.put(position, new QuestionTimeTracker(position, position, System.currentTimeMillis(), 0));
          }
        }
      } catch (Exception e) {

      }
    } else {
      // The hidden case runs only while attached and only for a position already in the tracker.
      if (getContext() != null) {
        if(null != progressTimeTracker && progressTimeTracker.containsKey(position)) {
          progressTimeTracker.get(position).setTimeSpent(System.currentTimeMillis() - progressTimeTracker.get(position).getTimeSpent());
        }
      }
    }
  }
}
