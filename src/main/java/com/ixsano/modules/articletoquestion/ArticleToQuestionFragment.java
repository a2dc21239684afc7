/*
 * Shows one multiple-choice question from an article quiz as a page in a ViewPager. The question
 * and its position come in as fragment arguments. onCreateView builds the question and explanation
 * through parseData, which rewrites img tags to local files with computed sizes, and builds each
 * option through Html.fromHtml with imgGetter. When an image file is missing and the device is
 * online, an ImageDownloadThread fetches it and posts an EventBusContext to this fragment's own
 * EventBus; onEventMainThread then redraws the section named by the event's request type. The
 * first tap on an option or on the see-answer text reveals the answer, and showAnalysis later
 * turns the activity's questionStatus map into a score dialog.
 */
package com.ixsano.modules.articletoquestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.TestAttemptedActivity;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * One instance backs one question page. The answered latch, the current imageRequestType and the
 * tallies all live on the instance, so each page keeps its own answered state.
 */
public class ArticleToQuestionFragment extends Fragment
{
    public  LinearLayout llDefaultCard, llNextActivity;
    private TextView tvStartPracticing, tvTakeTestNow;
    public TextView tvHeadingText, tvAttempt, tvTestName;
    public Dialog viewDialog;
    public View dialogView;
    public AlertDialog.Builder alDialog;

    private final int IMAGE_LOAD_REQUEST = 10;
    /**
     * Request types that tag each image download so onEventMainThread knows which view to redraw:
     * 11 is the question, 12 to 16 are options A to E, and 17 is the explanation.
     */
    private final int IMAGE_QUE_TEXT = 11;
    private final int IMAGE_OPTION1_TEXT = 12;
    private final int IMAGE_OPTION2_TEXT = 13;
    private final int IMAGE_OPTION3_TEXT = 14;
    private final int IMAGE_OPTION4_TEXT = 15;
    private final int IMAGE_OPTION5_TEXT = 16;
    private final int IMAGE_EXP_TEXT = 17;
    private final int IMAGE_POP_UP = 18;
    /**
     * Set just before each section is rendered. imgGetter and addHeightWidth run synchronously
     * inside that render, so any download they start is stamped with the section being drawn.
     */
    private int imageRequestType;

    private EventBus eventBus;
    private TextView txtViewOption1, textViewIndex1;
    private TextView txtViewOption2, textViewIndex2;
    private TextView txtViewOption3, textViewIndex3;
    private TextView txtViewOption4, textViewIndex4;
    private TextView txtViewOption5, textViewIndex5;
    public LinearLayout linearLayoutOptions;

    private ViewPager mPager;
    private TextView txtSeeAnswer;
    private TextView getTxtSeeAnswerGrey, txtExpHeading;
    private LinearLayout ll4;
    private MathView txtExpText, txtViewQuestion;
    public ArticleToQuestionAdapter articleToQuestionAdapter;
    /**
     * correctQue, wrongQue and accuracyLevel are filled by showAnalysis and then read by the
     * analysis dialog.
     */
    public int correctQue = 0;
    public int wrongQue = 0;
    public int accuracyLevel = 0;
    /**
     * An entry is appended when an option is answered. setUserQuestionAnswerData replaces this
     * reference with the caller's list, so later appends go into that list.
     */
    public  ArrayList<UserQuestionAnswerData> userQuestionAnswerDatas =  new ArrayList<UserQuestionAnswerData>();
    /**
     * One record per fragment. Only a correct tap sets its correct count to 1 before it is
     * appended.
     */
    public UserQuestionAnswerData userQuestionAnswerData;
    private int position;
    private ArrayList<ArticleQuestionDetailData> questionList;
    private View viewParent;
    public  String[] mParties = new String[]{"Party A", "Party B"};
    /**
     * Latch shared by every OptionClickListener of this page. Once it is true, all further taps on
     * options or on see-answer do nothing.
     */
    public boolean isOptionClickedBefore = false;
    /**
     * onCreateView replaces this instance and asks it to load an interstitial. The OK button of
     * the analysis dialog then shows that ad.
     */
    private AdInterstitialContainer adContainer = null;
    private int productId;
    /**
     * The download dialog currently on screen. Every path that opens a new one, or that handles a
     * download result, dismisses it and sets it to null first, so at most one is kept.
     */
    private Dialog testDownloadDV = null;
    public ArticleToQuestionFragment()
    {
        // Required empty public constructor
    }

    /**
     * position indexes into the list. The list is stored as Serializable in the arguments, so it
     * is restored along with the fragment when the system recreates it.
     */
    public static ArticleToQuestionFragment newInstance(int position, ArrayList<ArticleQuestionDetailData> articleQuestionDetailDatas)
    {
        ArticleToQuestionFragment fragment = new ArticleToQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("list", articleQuestionDetailDatas);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, questionList stays null. createViewForQuestion then throws inside
        // onCreateView's try, and the page is returned with its views unfilled.
        if (getArguments() != null)
        {
            position = getArguments().getInt("position");
            questionList = (ArrayList<ArticleQuestionDetailData>) getArguments().getSerializable("list");
        }
        userQuestionAnswerData = new UserQuestionAnswerData();
        // A private EventBus rather than a shared one, so only this fragment's download threads
        // and the download dialogs given this bus reach onEventMainThread.
        eventBus = new EventBus();
        eventBus.register(this);
        adContainer = new AdInterstitialContainer();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        viewParent = inflater.inflate(R.layout.fragment_article_to_question, container, false);

        // Any failure while wiring the views is swallowed, and the inflated view is still
        // returned.
        try
        {
            linearLayoutOptions = (LinearLayout) viewParent.findViewById(R.id.question_option_layout);
            txtViewQuestion = (MathView) viewParent.findViewById(R.id.question);
            txtSeeAnswer = (TextView) viewParent.findViewById(R.id.txt_see_answer);

            getTxtSeeAnswerGrey = (TextView) viewParent.findViewById(R.id.txt_see_answer_grey);
            txtSeeAnswer.setOnClickListener(new OptionClickListener(true));
            txtExpHeading = (TextView) viewParent.findViewById(R.id.tvv5);
            ll4 = (LinearLayout) viewParent.findViewById(R.id.ll4);
            txtExpText = (MathView) viewParent.findViewById(R.id.tvv4);
            txtExpText.setVisibility(View.GONE);
            txtExpHeading.setVisibility(View.GONE);
            // The pager belongs to the host activity. It is read only to pass the current page
            // index to updateHeader after an answer.
            mPager = (ViewPager) getActivity().findViewById(R.id.pager);
            createViewForQuestion();
            adContainer = new AdInterstitialContainer();
            adContainer.getmInterstitialAd(getContext());
            AnalyticsManager.AddTrackEvent(getContext(), AnalyticsConstants.ARTICLE_QUIZ);

        }
        catch (Exception e)
        {
        }
        return viewParent;
    }

    /**
     * Renders the question through parseData into the MathView, honouring night mode. It then
     * inflates one option row per option count, in order, so child i-1 of linearLayoutOptions is
     * option i. The click handler relies on that order through getChildAt(index - 1). Rows for
     * index 5 and above are added, but no option text is bound to them.
     */
    private void createViewForQuestion()
    {
        int position_L = position;
        // Set before parseData runs, so downloads started while parsing the question are tagged as
        // question text (11).
        imageRequestType = IMAGE_QUE_TEXT;
        txtViewQuestion.setText(parseData(questionList.get(position_L).getqText()),CommonDataWrapper.getInstance().isNightModeEnabled());

        LayoutInflater inflater = (LayoutInflater) linearLayoutOptions.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A stored count of 0 is treated as four options. The 4 is written back into the list
        // item, so later reads of that item see 4.
        if(questionList.get(position).getqNoOption()==0){
            questionList.get(position).setqNoOption(4);
        }
        if(questionList.get(position).getqNoOption()!=0){
            for (int i = 0; i < questionList.get(position).getqNoOption(); i++)
            {
                View child = inflater.inflate(R.layout.common_question_option_layout, null);

                RelativeLayout optionSignBg = (RelativeLayout) child.findViewById(R.id.option_sign_bg_rl);
                RelativeLayout optionRow = (RelativeLayout) child.findViewById(R.id.option_rl);
                TextView optionTxtSign = (TextView) child.findViewById(R.id.optionTxtMarkA);
                optionRow.setClickable(true);
                ImageView optionSignIcon = (ImageView) child.findViewById(R.id.queAnsIcon);
                TextView optionText = (TextView) child.findViewById(R.id.optiontext);

                if (i == 0)
                {
                    // Set before Html.fromHtml so that imgGetter tags any download for option A as
                    // 12. The other branches do the same for B to E.
                    imageRequestType = IMAGE_OPTION1_TEXT;
                    textViewIndex1 = optionTxtSign;
                    textViewIndex1.setText("A");
                    txtViewOption1 = optionText;
                    // replaceFirst removes only the first HTML tag. For example, "<p>x<img
                    // src=a.png></p>" becomes "x<img src=a.png></p>", and the remainder is parsed
                    // with imgGetter resolving the image.
                    txtViewOption1.setText(Html.fromHtml(questionList.get(position).getqOption1().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                } else if (i == 1)
                {
                    imageRequestType = IMAGE_OPTION2_TEXT;
                    textViewIndex2 = optionTxtSign;
                    textViewIndex2.setText("B");
                    txtViewOption2 = optionText;
                    txtViewOption2.setText(Html.fromHtml(questionList.get(position).getqOption2().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                } else if (i == 2)
                {
                    imageRequestType = IMAGE_OPTION3_TEXT;
                    textViewIndex3 = optionTxtSign;
                    textViewIndex3.setText("C");
                    txtViewOption3 = optionText;
                    txtViewOption3.setText(Html.fromHtml(questionList.get(position).getqOption3().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                } else if (i == 3)
                {
                    imageRequestType = IMAGE_OPTION4_TEXT;
                    textViewIndex4 = optionTxtSign;
                    textViewIndex4.setText("D");
                    txtViewOption4 = optionText;
                    txtViewOption4.setText(Html.fromHtml(questionList.get(position).getqOption4().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                } else if (i == 4)
                {
                    imageRequestType = IMAGE_OPTION5_TEXT;
                    textViewIndex5 = optionTxtSign;
                    textViewIndex5.setText("E");
                    txtViewOption5 = optionText;
                    txtViewOption5.setText(Html.fromHtml(questionList.get(position).getqOption5().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                }
                // Each row gets weight 1 and 5 units of margin above and below.
                TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(0, 5, 0, 5);
                child.setLayoutParams(params);

                // The same option is wired to the row, the text and the icon, so a tap on any of
                // them selects it. The index is 1-based to match getqCorrectOption.
                optionRow.setOnClickListener(new OptionClickListener(optionSignBg, optionRow, i + 1, optionSignIcon));
                optionText.setOnClickListener(new OptionClickListener(optionSignBg, optionRow, i + 1, optionSignIcon));
                optionSignIcon.setOnClickListener(new OptionClickListener(optionSignBg, optionRow, i + 1, optionSignIcon));

                linearLayoutOptions.addView(child);
            }
        }

    }

    /**
     * Has two modes. Built with row views and an index, it handles an option tap. Built with a
     * boolean, it handles the see-answer text; optionIndex then stays 0 and optionRow stays null.
     */
    public class OptionClickListener implements View.OnClickListener
    {
        public RelativeLayout optionRow;
        public int optionIndex;
        public ImageView optionSignIcon;
        public  boolean  isSeeAnswerClick;

        public OptionClickListener(RelativeLayout optionSignBg, RelativeLayout optionRow, int optionIndex,
                                   ImageView optionSignIcon)
        {

            this.optionRow = optionRow;
            this.optionIndex = optionIndex;
            this.optionSignIcon = optionSignIcon;
        }

        public OptionClickListener( boolean  isClicked)
        {
            this.isSeeAnswerClick = isClicked;
        }

        @Override
        public void onClick(View v)
        {
            int optionSelected = optionIndex;
            // Only the first tap on this page does anything, whichever listener receives it.
            if (!isOptionClickedBefore)
            {
                    // See-answer reveals the explanation and marks the correct row green. It
                    // records no status in the activity and appends nothing to
                    // userQuestionAnswerDatas, so this question does not count in showAnalysis.
                    if(isSeeAnswerClick)
                    {
                        txtSeeAnswer.setVisibility(View.GONE);
                        getTxtSeeAnswerGrey.setVisibility(View.VISIBLE);
                        txtExpHeading.setVisibility(View.VISIBLE);
                        ll4.setVisibility(View.VISIBLE);
                        txtExpText.setVisibility(View.VISIBLE);
                        // getqCorrectOption is 1-based. A correct option of 3 selects child 2,
                        // which is row C.
                        View tempView = linearLayoutOptions.getChildAt(questionList.get(position).getqCorrectOption()-1);
                        ((RelativeLayout) tempView.findViewById(R.id.option_rl))
                                .setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);

                        ((RelativeLayout) tempView.findViewById(R.id.option_sign_bg_rl))
                                .setBackgroundResource(R.drawable.circle_shape_green_shade);

                        imageRequestType = IMAGE_EXP_TEXT;
                        if(questionList.get(position).getqExpAns()!=null && !questionList.get(position).getqExpAns().isEmpty())
                            txtExpText.setText(parseData(questionList.get(position).getqExpAns()),CommonDataWrapper.getInstance().isNightModeEnabled());

                        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.ARTICLE_QUIZ, AnalyticsConstants.SEE_ANSWER, null);
                    }
                    else {
                        // A correct tap turns the tapped row green, loads the explanation and
                        // reports status 1 to the activity.
                        if (optionSelected == questionList.get(position).getqCorrectOption()) {

                            txtSeeAnswer.setVisibility(View.GONE);
                            getTxtSeeAnswerGrey.setVisibility(View.VISIBLE);
                            txtExpHeading.setVisibility(View.VISIBLE);
                            ll4.setVisibility(View.VISIBLE);
                            txtExpText.setVisibility(View.VISIBLE);
                            userQuestionAnswerData.setqCorrectCount(1);
                            optionRow
                                    .setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);
                            View tempView = linearLayoutOptions.getChildAt(optionIndex - 1);

                            ((RelativeLayout) tempView.findViewById(R.id.option_sign_bg_rl))
                                    .setBackgroundResource(R.drawable.circle_shape_green_shade);

                            imageRequestType = IMAGE_EXP_TEXT;
                            if (questionList.get(position).getqExpAns() != null && !questionList.get(position).getqExpAns().isEmpty())
                                txtExpText.setText(parseData(questionList.get(position).getqExpAns()), CommonDataWrapper.getInstance().isNightModeEnabled());
                            ((ArticleToQuestionActivity) getActivity()).setQuestionStatus(questionList.get(position).getQuestionId(), 1);
                        }
                        else {
                            // A wrong tap marks the tapped row red, marks the correct row green
                            // and reports status 0.
                            txtSeeAnswer.setVisibility(View.GONE);
                            getTxtSeeAnswerGrey.setVisibility(View.VISIBLE);
                            txtExpHeading.setVisibility(View.VISIBLE);
                            ll4.setVisibility(View.VISIBLE);
                            txtExpText.setVisibility(View.VISIBLE);
                            View tempView = linearLayoutOptions.getChildAt(optionIndex - 1);
                            ((RelativeLayout) tempView.findViewById(R.id.option_sign_bg_rl))
                                    .setBackgroundResource(R.drawable.circle_shape_red_shade);
                            optionRow.setBackgroundResource(R.drawable.rectangle_button_border_red_transparent);

                            View correctView = linearLayoutOptions.getChildAt(questionList.get(position).getqCorrectOption()-1);
                            ((RelativeLayout) correctView.findViewById(R.id.option_rl))
                                    .setBackgroundResource(R.drawable.rectangle_button_border_green_transparent);

                            ((RelativeLayout) correctView.findViewById(R.id.option_sign_bg_rl))
                                    .setBackgroundResource(R.drawable.circle_shape_green_shade);

                            imageRequestType = IMAGE_EXP_TEXT;
                            if (questionList.get(position).getqExpAns() != null && !questionList.get(position).getqExpAns().isEmpty())
                                txtExpText.setText(parseData(questionList.get(position).getqExpAns()), CommonDataWrapper.getInstance().isNightModeEnabled());

                            ((ArticleToQuestionActivity) getActivity()).setQuestionStatus(questionList.get(position).getQuestionId(), 0);
                        }

                        // The latch means this append runs at most once per page.
                        userQuestionAnswerDatas.add(userQuestionAnswerData);
                    }

                // The latch is set for see-answer too. The header is refreshed after the status
                // has been recorded, so it can reflect this answer.
                isOptionClickedBefore = true;
                ((ArticleToQuestionActivity) getActivity()).updateHeader(mPager.getCurrentItem());
            }

        }
    }

    /**
     * Html.fromHtml calls this for each img source. The source is mapped to a file in the local
     * image directory. If that file is missing and the device is online, a download thread starts
     * and a loading placeholder is returned; the real image is drawn when onEventMainThread
     * re-renders. The drawable is then sized for the screen width. On any exception, whatever
     * drawable was assigned so far is returned.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter()
    {

        public Drawable getDrawable(String source) {

            boolean down = false;
            String src;

            // Strips whichever of the four CDN bases plus "images" appears. For example, a base
            // followed by "images/q/1.png" leaves "/q/1.png", which is appended to the local image
            // directory.
            src = source.replace(AppConstants.getOTCdnUrl() + "images", "")
                    .replace(AppConstants.getAlternateOTCdnUrl() + "images", "")
                    .replace(AppConstants.getCdnSubdomainUrl() + "images", "")
                    .replace(AppConstants.getDownloadCdnUrl() + "images", "");

            Drawable drawable = null;
            try {
                String imagePath = FileManager.getLocalImageUrl(IxsaNoApp.getCustomAppContext());
                imagePath += (src);

                drawable = new BitmapDrawable(getResources(), imagePath);
                drawable = new BitmapDrawable(getResources(), imagePath);

                File f = new File(imagePath);
                // When offline, no download starts and the drawable built from the missing path is
                // kept.
                if (!f.exists() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    ImageDownloadThread idt = new ImageDownloadThread(imageRequestType, source, imagePath);
                    idt.start();
                    down = true;
                }

                if (down) {
                    drawable = getResources().getDrawable(R.drawable.load);
                }

                int imgHeight = drawable.getIntrinsicHeight();
                int imgWidth = drawable.getIntrinsicWidth();

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int realWidth = width;
                String newpath = getFileExtensionFromUrl(imagePath);
                // Takes the text from the last dot, for example ".png". A path with no dot makes
                // substring(-1) throw, and the catch below keeps the drawable unsized.
                String extention = newpath.substring(newpath.lastIndexOf("."));
                UICommon.showImageAccordingToDisplaySize(getActivity(), realWidth, imgWidth, imgHeight, drawable, extention);

            } catch (Exception e) {

            }
            return drawable;

        }
    };

    private StringBuffer addHeightWidth(StringBuffer stringBuffer, String text) throws MalformedURLException
    {

        int imgHeight = 0;
        int imgWidth = 0;

        String src;
        // parseData passes tokens shaped like src=URL, so removing "src=" leaves just the URL.
        String imageUrl = text.replace("src=", "");

        src = imageUrl.replace(AppConstants.getOTCdnUrl() + "images", "")
                .replace(AppConstants.getAlternateOTCdnUrl() + "images", "")
                .replace(AppConstants.getCdnSubdomainUrl() + "images", "")
                .replace(AppConstants.getDownloadCdnUrl() + "images", "");

        Drawable d;

        try
        {
            src = FileManager.getLocalImageUrl(getActivity()) + src;

            d = new BitmapDrawable(getResources(), src);

            File f = new File(src);
            if (!f.exists() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                ImageDownloadThread idt = new ImageDownloadThread(imageRequestType, imageUrl, src);
                idt.start();
                // The placeholder is what gets measured, so the written height and width are the
                // placeholder's until the file arrives and the text is parsed again.
                d = getResources().getDrawable(R.drawable.load);

            }

            imgWidth = d.getIntrinsicWidth();
            imgHeight = d.getIntrinsicHeight();

        }
        catch (Exception e)
        {
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        int realWidth = width;

        // For example, with a screen 1080 wide and an image 2160 by 1000, the width becomes 1080
        // and the height 1080 / 2.16 = 500.
        String height = getImgDimension(realWidth, imgWidth, imgHeight, "height") + "";
        String widthImage = getImgDimension(realWidth, imgWidth, imgHeight, "width") + "";

        // The onclick passes the image's src to ok.performClick when the image is tapped in the
        // MathView.
        String tempText = "height=\"" + height + "\" width=\"" + widthImage
                + "\" onclick=\"ok.performClick(this.src);\"";

        stringBuffer.append(tempText + " ");
        stringBuffer.append("src=\"file:///" + src + "\" ");
        return stringBuffer;
    }

    /**
     * Splits the text on single spaces and copies the tokens back, tracking whether it is inside
     * an img tag. Inside a tag, a token containing src=" is replaced by the attributes from
     * addHeightWidth, and the tag ends at a token containing "/>". For example, "<img src="x.png"
     * />" yields "<img", then the rewritten src attributes, then "/>". A src on the same token as
     * "<img", or one containing "/>", is copied unchanged.
     */
    private String parseData(String text)
    {

        int imageTagStart = 0;
        int imageTagEnd = 0;
        StringBuffer finalString = new StringBuffer();
        String str[] = text.split(" ");
        for (int i = 0; i < str.length; i++)
        {
            // A token containing "<img" opens a tag only when no tag is already open.
            if (str[i].contains("<img") && imageTagStart == 0)
            {
                finalString.append(str[i] + " ");
                imageTagStart = 1;
                imageTagEnd = 0;

            }
            else if (imageTagStart == 1 && imageTagEnd == 0)
            {
                System.out.print("in");

                if (str[i].contains("/>"))
                {
                    finalString.append(str[i] + " ");
                    imageTagStart = 0;
                    imageTagEnd = 1;
                }
                else if (str[i].contains("src=\""))
                {
                    // Removing all double quotes leaves src=URL, which addHeightWidth reduces to
                    // the URL.
                    String imageUrl = str[i].replaceAll("\"", "").replace("src=\\\"", "");
                    try
                    {
                        finalString = addHeightWidth(finalString, imageUrl);
                    }
                    catch (MalformedURLException e)
                    {
                    }
                }
                else
                {
                    finalString.append(str[i] + " ");
                }
            }
            else
            {
                finalString.append(str[i] + " ");
            }
        }
        return finalString.toString().trim();

    }

    /**
     * Width is the image width capped at the screen width. Height stays the image height unless
     * the image is wider than the screen; it is then scaled by the aspect ratio. When measuring
     * failed and both inputs are 0, both results are 0.
     */
    private int getImgDimension(int screenWidth, int imgWidth, int imgHeight, String forble)
    {
        int imageDimension = imgHeight;
        if (forble.equalsIgnoreCase("width"))
        {
            imageDimension = imgWidth <= screenWidth ? imgWidth : screenWidth;
        }
        else
        {
            // This is float division, so a zero height gives an infinite ratio rather than an
            // exception.
            float imgRatio = (float) imgWidth / imgHeight;

            if (imgWidth > screenWidth && imgRatio != 0)
            {
                imageDimension = (int) (screenWidth / imgRatio);
            }
        }
        return imageDimension;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Downloads one image on a background thread. It then posts an EventBusContext carrying the
     * local path and request type to the fragment's bus, and onEventMainThread receives it on the
     * main thread.
     */
    public class ImageDownloadThread extends Thread
    {

        public int requestType;
        public String imageUrl;
        public String localPath;
        public int downloadMode = 0;

        public ImageDownloadThread(int requestType, String imageUrl, String localPath)
        {
            this.requestType = requestType;
            this.imageUrl = imageUrl;
            this.localPath = localPath;
            // The constructor always sets mode 10, which is the only case run() handles.
            this.downloadMode = 10;
        }

        @Override
        public void run()
        {
            super.run();
            switch (downloadMode)
            {
                case 10:
                    SyncImageDownload sid = new SyncImageDownload(getActivity());
                    sid.RunTimeImageDownload(localPath, imageUrl);
                    EventBusContext context = new EventBusContext(localPath, requestType, true);
                    eventBus.post(context);
            }
        }
    }

    /**
     * Changes which list item later renders and clicks read. Views already built are not rebuilt.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setUserQuestionAnswerData(ArrayList<UserQuestionAnswerData> articleToQuestionAdapter)
    {
        this.userQuestionAnswerDatas = articleToQuestionAdapter;

    }

     /**
      * The tally comes from the activity's questionStatus map, where 1 counts as correct and
      * anything else as wrong; userQuestionAnswerDatas is only checked for null. Accuracy is an
      * integer percentage: 2 correct and 1 wrong gives 200 / 3 = 66. With no recorded answers the
      * activity just finishes. The analytics event is sent on both paths.
      */
     public void showAnalysis(final PracticeTabLocalTagData tagData,int tagId,final TestRowItem rowItem)
    {
        if(userQuestionAnswerDatas!=null) {
            int correctQuestionCount = 0;
            wrongQue = 0;
           Set correctSet = ((ArticleToQuestionActivity) getActivity()).questionStatus.keySet();
            for(Iterator iterator = correctSet.iterator(); iterator.hasNext();) {
                // The cast unboxes each key, so the map's keys must be Integers.
                int questionId = (int)iterator.next();
                if(((ArticleToQuestionActivity) getActivity()).questionStatus.get(questionId)==1)
                {
                    correctQuestionCount++;
                }
                else{
                    wrongQue++;
                }
            }
            correctQue = correctQuestionCount;
        if(correctQue+wrongQue !=0)
        {
            accuracyLevel = (correctQue * 100) / (correctQue + wrongQue);
            showAnalysisDialogOnBackPress(tagData,tagId,rowItem);
        }
        else
        {
            getActivity().finish();
        }
        AnalyticsManager.sendAnalyticsEvent(getContext(), AnalyticsConstants.ARTICLE_QUIZ, AnalyticsConstants.QUIZ_ANALYSIS, null);

    }

   }

    /**
     * Builds a no-title dialog showing the figures from the last showAnalysis. Only when rowItem
     * is null does it choose a card: the practice card when tagData is given, otherwise the
     * default card.
     */
    public void showAnalysisDialogOnBackPress(PracticeTabLocalTagData tagData,int tagId,final TestRowItem rowItem)
    {
        alDialog = new AlertDialog.Builder(getActivity());
        viewDialog = new Dialog(getActivity());
        viewDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dialogView = inflater.inflate(R.layout.qbank_analysis_dialog, null);

        TextView correctQuestions = (TextView) dialogView.findViewById(R.id.tv_correct_count);
        TextView wrongQuestions = (TextView) dialogView.findViewById(R.id.tv_wrong_count);
        TextView accuracyOfTest = (TextView) dialogView.findViewById(R.id.tv_accuracy);

        TextView ok = (TextView) dialogView.findViewById(R.id.txt_OK);
        TextView cancel = (TextView) dialogView.findViewById(R.id.txt_Cancel);
        TextView userName = (TextView) dialogView.findViewById(R.id.txt_user_name);
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        viewDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.native_ad);
        String userFullName = AccountCommon.GetName(IxsaNoApp.getCustomAppContext());
        llDefaultCard = (LinearLayout) dialogView.findViewById(R.id.ll_default_card);
        tvStartPracticing = (TextView) dialogView.findViewById(R.id.startPracticing);
        tvTakeTestNow = (TextView) dialogView.findViewById(R.id.takeTestNow);
        llNextActivity = (LinearLayout) dialogView.findViewById(R.id.ll_next_activity);
        tvHeadingText = (TextView) dialogView.findViewById(R.id.tv_heading_text);
        tvTestName = (TextView) dialogView.findViewById(R.id.tv_test_name);
        tvAttempt = (TextView) dialogView.findViewById(R.id.tv_attempt);
        if(rowItem==null)
        {
            if (tagData != null) {
                showpracticeCard(tagData,tagId);
            } else
                showDefaultCard();
        }

        try{


            // Greets with the text before the first space of the account name. An empty name
            // leaves the greeting unset, and an exception, such as from a null name, falls back to
            // the plain greeting.
            if (!userFullName.isEmpty()) {
                if (userFullName.contains(" "))
                {
                    int indexOfSpace = userFullName.indexOf(" ");
                    String firstName = userFullName.substring(0, indexOfSpace);
                    userName.setText(getString(R.string.hey)+" " + firstName + ",");
                } else
                    userName.setText(getString(R.string.hey)+" " + userFullName + ",");
            }
        }catch(Exception e){
            userName.setText(getString(R.string.hey));
        }

        correctQuestions.setText(String.valueOf(correctQue));
        wrongQuestions.setText(String.valueOf(wrongQue));
        accuracyOfTest.setText(String.valueOf(accuracyLevel)+"%");

        // OK dismisses the dialog, tries the interstitial, then finishes the activity. Cancel only
        // dismisses it, leaving the quiz on screen.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                viewDialog.dismiss();
                try
                {
                    adContainer.showInterstitialAd(getContext());
                } catch (Exception e) {

                }
                getActivity().finish();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Shows the next-activity section with the tag's name. Its attempt button opens
     * PracticeQBankListActivity with the tag id and is_from_ca, then closes the dialog and the
     * quiz.
     */
    private void showpracticeCard(PracticeTabLocalTagData tagData, final int tagId) {
        llNextActivity.setVisibility(View.VISIBLE);
        llDefaultCard.setVisibility(View.GONE);
        tvHeadingText.setText(getString(R.string.practice_topic));
        tvTestName.setText(tagData.getTagName());
        tvAttempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    Intent nextIntent;
                    nextIntent = new Intent(getActivity(), PracticeQBankListActivity.class);
                        nextIntent.putExtra(IntentConstants.TAG_ID, tagId);
                        nextIntent.putExtra("is_from_ca",true);

                    getActivity().startActivity(nextIntent);
                    viewDialog.dismiss();
                    getActivity().finish();

                } catch (Exception ex) {

                }
            }
        });
    }


    /**
     * Both buttons open NewHomeActivity with is_from_ca, clearing the activities above it, and
     * then finish the quiz. They differ only in the tag_id extra, 5 or 6.
     */
    private void showDefaultCard() {

        llDefaultCard.setVisibility(View.VISIBLE);
        llNextActivity.setVisibility(View.GONE);

        tvStartPracticing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nextIntent;
                nextIntent = new Intent(getActivity(), NewHomeActivity.class);
                nextIntent.putExtra("is_from_ca", true);
                nextIntent.putExtra("tag_id", 5);
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
                getActivity().finish();

            }
        });

        tvTakeTestNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent nextIntent;
                nextIntent = new Intent(getActivity(), NewHomeActivity.class);
                nextIntent.putExtra("is_from_ca", true);
                nextIntent.putExtra("tag_id", 6);
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
                getActivity().finish();

            }
        });
    }

    /**
     * Branches are tried in order. A successful download carrying product info comes first, then
     * action codes 66, 67 and 1, and last the image refresh. An image event only redraws when its
     * file now exists, so a failed download leaves the placeholder.
     */
    public void onEventMainThread(EventBusContext context)
    {
        if (context.downloadStatus == true && context.pdi!=null)
        {
            try
            {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }

                // Looks up the test row and its download status. If the download is complete it
                // moves on to the test; otherwise only this local row's status is reset to 0.
                TestRowItem rowItem = MockTestCommon.getModelTestDetailSingle(getActivity(),context.pdi.mockTestId,
                        ProductCommon.getLangIdByProductId(context.pdi.productId));
                rowItem.downloadStatus = MockTestSyncCommon.MockTestDownloadStatus(getActivity(), context.pdi.mockTestId,
                        ProductCommon.getLangIdByProductId(context.pdi.productId));

                if (rowItem.downloadStatus == SyncApiConstants.DownloadComplete)
                {
                    nextActivityAfterDownload(context.pdi, rowItem);
                } else
                {
                    rowItem.downloadStatus = 0;
                }
            } catch (Exception ex) {
            }

        } else if (context.getActionCode() == 66) {
            try {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }
                if (context.getView() != null)
                {
                    ((TextView) context.getView()).setText(getString(R.string.not_available));
                    ((TextView) context.getView()).setEnabled(false);
                }

                showSnackBarCustom(getString(R.string.test_not_available_please_try_later));
            } catch (Exception ex) {
            }

        } else if (context.getActionCode() == 67) {
            try {
                if (testDownloadDV != null) {
                    testDownloadDV.dismiss();
                    testDownloadDV = null;
                }

                showSnackBarRetryButton(getString(R.string.something_not_right_please_retry), context.pdi);

            } catch (Exception ex) {
            }
        } else if (context.getActionCode() == 1) {
            context.error_message = getString(R.string.please_try_again);
            Toast.makeText(getActivity(), context.error_message, Toast.LENGTH_LONG).show();
        } else if (context.isPre && new File(context.source).exists()) {
            try {
                // Setting the type first means any download started by this re-render is tagged
                // with the same section.
                imageRequestType = context.type;
                switch (context.type) {
                    case IMAGE_QUE_TEXT: {
                        txtViewQuestion.setText(parseData(questionList.get(position).getqText()), CommonDataWrapper.getInstance().isNightModeEnabled());
                        break;
                    }
                    case IMAGE_OPTION1_TEXT: {
                        txtViewOption1.setText(Html.fromHtml(questionList.get(position).getqOption1().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                        break;
                    }
                    case IMAGE_OPTION2_TEXT: {
                        txtViewOption2.setText(Html.fromHtml(questionList.get(position).getqOption2().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                        break;
                    }
                    case IMAGE_OPTION3_TEXT: {
                        txtViewOption3.setText(Html.fromHtml(questionList.get(position).getqOption3().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                        break;
                    }
                    case IMAGE_OPTION4_TEXT: {
                        txtViewOption4.setText(Html.fromHtml(questionList.get(position).getqOption4().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                        break;
                    }
                    case IMAGE_OPTION5_TEXT: {
                        txtViewOption5.setText(Html.fromHtml(questionList.get(position).getqOption5().replaceFirst("\\<.*?\\>", ""), imgGetter,null));
                        break;
                    }
                    case IMAGE_EXP_TEXT: {
                        txtExpText.setText(parseData(questionList.get(position).getqExpAns()), CommonDataWrapper.getInstance().isNightModeEnabled());
                        break;
                    }

                }
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Shows a long snackbar on the sbv view with a red background and a white close action that
     * dismisses it.
     */
    private void showSnackBarCustom(String message)
    {
        final Snackbar snackbar = Snackbar.make(viewParent.findViewById(R.id.sbv), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
        int snackbarActionColor = ContextCompat.getColor(getActivity(), R.color.white);
        snackbar.setActionTextColor(snackbarActionColor);
        snackbar.setAction(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbar != null) {
                    if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                }
            }
        }).show();
    }

    /**
     * Retry reopens the download dialog with this fragment's bus, so its result comes back to
     * onEventMainThread. Without product info, retry only dismisses the snackbar.
     */
    private void showSnackBarRetryButton(String message, final ProductDownloadInfo pdi) {
        final Snackbar snackbar = Snackbar.make(viewParent.findViewById(R.id.sbv), message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightred));
        int snackbarActionColor = ContextCompat.getColor(getActivity(), R.color.white);
        snackbar.setActionTextColor(snackbarActionColor);
        snackbar.setAction(R.string.retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (pdi != null) {
                        if (testDownloadDV != null) {
                            testDownloadDV.dismiss();
                            testDownloadDV = null;
                        }

                        testDownloadDV = AITsUtils.downloadDialog(getActivity(), pdi.mockTestId, eventBus, 0, pdi.productId, false);
                    } else {
                        if (snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }).show();
    }

    /**
     * Opens TestAttemptedActivity when the stored profile for this test and language has at least
     * one attempt. Otherwise it opens TestLaunchActivity with the test name and finished flag.
     * Both intents clear the activities above the target.
     */
    private void nextActivityAfterDownload(final ProductDownloadInfo pdi, final TestRowItem rowItem)
    {
        try
        {
            // GO TO MOCK TEST

            BenchmarkingCommonDB db = new BenchmarkingCommonDB(getActivity());
            UserProfile profile = db.getUserProfile(pdi.mockTestId, ProductCommon.getLangIdByProductId(pdi.productId));
            if (profile != null && profile.getAttempts() != null && profile.getAttempts().size() > 0)
            {
                Intent nextIntent = new Intent(getActivity(), TestAttemptedActivity.class);
                nextIntent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                nextIntent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                nextIntent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
            } else
            {
                Intent nextActivityIntent = new Intent(getActivity(), TestLaunchActivity.class);
                nextActivityIntent.putExtra(IntentConstants.MODEL_TEST_ID, pdi.mockTestId);
                nextActivityIntent.putExtra(IntentConstants.TEST_TYPE_ID, pdi.testTypeId);
                nextActivityIntent.putExtra("mock_test_name", rowItem.getTestName());
                nextActivityIntent.putExtra(IntentConstants.FINISHED, rowItem.getFinished());
                nextActivityIntent.putExtra(IntentConstants.PRODUCT_ID, pdi.productId);
                nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(nextActivityIntent);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Replaces any open download dialog with a new one bound to this fragment's bus, so the
     * download result reaches onEventMainThread.
     */
    private void freeStartTest(int mockTestId, int productId, int testTypeId)
    {
        if (testDownloadDV != null)
        {
            testDownloadDV.dismiss();
            testDownloadDV = null;
        }


        testDownloadDV = AITsUtils.downloadDialog(getActivity(), mockTestId, eventBus, 0, productId, false);
    }

    // Returns the path unchanged; callers take the extension from the last dot.
    public static String getFileExtensionFromUrl(String url) {
        return url;
    }

}
