/*
 * Shows one community question with its answers, and lets a logged-in user like, share, report or
 * answer it and refresh the list on demand. Each load, sync or post runs on an
 * AnswersListLoadThread. The thread refreshes the question from the server when online, reads the
 * question and its answers from the local store into communityQuestionInfo and rowItems, then
 * posts an EventBusContext. onEventMainThread receives it, hides the loader and calls
 * displayQuestion. The questionAlreadyNotDisplayed flag is shared by the worker and the UI and
 * decides whether displayQuestion builds a new adapter or only notifies the existing one.
 * keyboardOpen and the visibility of the answer box and social card together drive loading, back
 * navigation and keyboard handling.
 */
package com.ixsano.modules.askanswer;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.adNetwork.AdInterstitialContainer;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkConstants;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.askanswer.SaveAnswerResponse;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.dynamiccards.common.ClicksSingleton;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.view.adapters.AskAnswerListViewAdapter;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * In-app and web links, with or without a language segment and a trailing slash, all open this
 * screen. The dispatcher puts the {id}, the full link and is_deep_link_flag into the extras, and
 * onCreate reads them when that flag is set.
 */
@DeepLink({
        "inapp://questionhub.example/ask-and-answer/{id}",
        "inapp://questionhub.example/ask-and-answer/{id}/",
        "https://questionhub.example/ask-and-answer/{id}",
        "https://questionhub.example/ask-and-answer/{id}/",
        "inapp://questionhub.example/{language}/ask-and-answer/{id}",
        "inapp://questionhub.example/{language}/ask-and-answer/{id}/",
        "https://questionhub.example/{language}/ask-and-answer/{id}",
        "https://questionhub.example/{language}/ask-and-answer/{id}/",
})
public class CommunityQuestionActivity extends CommonBaseActivity {
    // Action codes for worker results. Codes 1 to 3 equal the thread's THREAD_SYNC,
    // THREAD_DATA_LOAD and THREAD_POST_ANSWER, so the code a thread posts is the code
    // onEventMainThread compares against.
    private static final int EB_POST_SYNC = 1;
    private static final int EB_POST_DATA_LOAD = 2;
    private static final int EB_POST_ANSWER = 3;
    // The menu-started sync passes this as its second thread argument. onEventMainThread closes
    // the syncing dialog when the posted context's error code is 4, the same value.
    private static final int EB_SHOW_PROGRESS_BAR = 4;
    private static final int SEND_ANALYTICS = 5;
    // A private bus created in onCreate, so only this activity's worker threads and its handler
    // exchange events on it.
    public EventBus eventBus;
    public ImageView question_hide_option, submit_answer_icon;
    public TextView no_results, loading_text, cardAnswerView, cardLikeView, cardShareView;
    public MaterialProgressBar progressBar;
    // Answers for the current question. Each load or sync thread replaces the whole list, and a
    // successful post appends to it.
    public ArrayList<AskAnswerListRowItem> rowItems;
    public LinearLayoutManager mLayoutManager;
    public AskAnswerListViewAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    // Question id taken from the intent or the deep link, or -1 when the intent has none. It is
    // also the id of the notification that gets cancelled.
    public int q_id;
    public int default_position = 0;
    // postAnswer copies the typed text here for the post thread to send, because the edit box is
    // cleared before that thread starts.
    public String answer_text = "";
    public int langId = 0;
    // Number of loaded answers, copied into the question item when the question is displayed.
    public int total_answers = 0;
    // Null until a load or sync thread reads the question. The sync and load branches of
    // onEventMainThread skip display while it is null.
    public AskAnswerQuestionListRowItem communityQuestionInfo = null;
    public GoogleApiClient googleApiClient = null;
    // Like count on the like button. It starts from the intent, is replaced by the question's
    // rating on the first display, then moves by one on each like or unlike tap.
    public int totalLikes;
    public CommunityRecorder recorder;
    public EditText ansEditText;

    private static final String ANSWER_RESPONSE = "Answer_Response";
    private Button postButton, randomButton;
    private Button submitButton;
    // Position of the question in the list the user came from, or -1. It is passed to the adapter.
    private int questionItemPosition = -1;
    private boolean isUserAnswered = false;
    private EditText editText, editTextTitlePost, editTextDescriptionPost;
    private Bitmap[] currentImageSet;
    private int currentItem = 0;
    // True means the next displayQuestion builds a new adapter. Load and sync threads set it back
    // to true.
    private boolean questionAlreadyNotDisplayed = true, fromAnswerClick;
    private Resources resources;
    private ViewGroup dropPreview;

    private String currentUrl;
    private String currentTitle;
    private String currentDescription;
    private String currentCannonicalUrl;
    private Bitmap currentImage;
    private int countBigImages = 0;
    private LinearLayout answer_post_layout;
    // True while the answer box is showing. hideLoading and onBackPressed both read it.
    private boolean keyboardOpen, noThumb;
    private boolean previewAlreadyExisted = false;
    private LinearLayout social_lyt_card;
    private LinearLayout progress_layout;
    private int sourceId;
    private int sourceNotifType;
    private int sourceNotifId;
    private AdInterstitialContainer adContainer = null;
    // Answer id handed to the adapter. A non-zero value also closes the answer box during
    // onCreate.
    private int answerVisibleId;

    // Removes the loader and brings back the like/answer/share card. If the answer box is open,
    // the card stays hidden so the two never show together.
    private void hideLoading() {
        if (keyboardOpen)
            social_lyt_card.setVisibility(View.GONE);
        else
            social_lyt_card.setVisibility(View.VISIBLE);

        progress_layout.setVisibility(View.GONE);
    }

    // Sends a push-notification analytics event only for a data load that was opened from a
    // notification (sourceId non-zero). Any other code, or sourceId 0, sends nothing. It runs on
    // the load thread, and any exception is dropped.
    private void recordingEvent(int askId) {
        try {
            AnalyticsEventsData analyticsEventData = new AnalyticsEventsData();
            analyticsEventData.setCustomEvents(true);

            if (askId == EB_POST_DATA_LOAD) {
                if (sourceId != 0) {
                    analyticsEventData.setCustomEvents(true);

                    HashMap<String, Object> event = new HashMap<String, Object>();
                    event.put("topic", "summary");
                    event.put("action", "PushNotification");
                    // Every value is stored as a string, including the fixed priority 3 and the
                    // opened flag.
                    event.put("priority", String.valueOf(3));
                    event.put("niT", String.valueOf(sourceNotifType));
                    event.put("notificationId", String.valueOf(sourceNotifId));
                    event.put("oP", "true");

                    event.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                    event.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                    analyticsEventData.setValuesCustomEventMap(event);
                    AnalyticsEventsCommon.processOnRecordedData(analyticsEventData);
                }
            }

        } catch (Exception e) {

        }
    }

    private void showLoading() {
        // If Answers Array is empty then only show progress loader
        if (rowItems.isEmpty()) {
            progress_layout.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The card is hidden while the loader shows, and hideLoading restores it.
            social_lyt_card.setVisibility(View.GONE);
        }
    }

    // Reverses openKeyboardWithFocus: clears keyboardOpen, swaps the answer box back for the
    // social card, and hides the soft keyboard using the edit box's window token.
    public void closeKeyboard() {
        keyboardOpen = false;

        answer_post_layout.setVisibility(View.GONE);
        social_lyt_card.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ansEditText.getWindowToken(), 0);
    }

    // The first call after a load or sync sorts the answers and builds the adapter around the
    // current rowItems. Later calls only notify the existing adapter.
    public void displayQuestion() {

        if (questionAlreadyNotDisplayed) {
            //display this
            questionAlreadyNotDisplayed = false;

            // Sorting happens only on the first display. Answers appended later keep their
            // insertion order until a load or sync rebuilds the list.
            Collections.sort(rowItems);

            try {
                // A deleted question (flag 1) shows the deleted message in the loader area and
                // builds no adapter.
                if (communityQuestionInfo != null && communityQuestionInfo.getIsDeleted() == 1) {
                    social_lyt_card.setVisibility(View.GONE);
                    progress_layout.setVisibility(View.VISIBLE);
                    no_results.setVisibility(View.VISIBLE);
                    no_results.setText(resources.getString(R.string.deleted_question));
                } else {
                    // The question needs non-empty text to be shown. Otherwise the problem-loading
                    // message replaces the list.
                    if (communityQuestionInfo != null && communityQuestionInfo.getQText() != null && !communityQuestionInfo.getQText().equals("")) {

                        if (communityQuestionInfo.getIsLiked()) {
                            cardLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked, 0, 0, 0);
                            cardLikeView.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor));
                        } else {
                            cardLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unliked, 0, 0, 0);
                            cardLikeView.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryTextColor));
                        }

                        // The question's rating replaces the like count from the intent. For
                        // example, a rating of 0 shows the plain like label, and a rating of 3
                        // shows 3 followed by the plural label.
                        totalLikes = communityQuestionInfo.getPRating();
                        if (totalLikes < 1)
                            cardLikeView.setText(getString(R.string.like_btn));
                        else
                            cardLikeView.setText(totalLikes + " " + getString(R.string.likes_btn));

                        // Brings the item's answer count in line with the loaded list before the
                        // adapter reads it.
                        communityQuestionInfo.setNumberOfAnswers(total_answers);

                        recyclerView.setVisibility(View.VISIBLE);

                        // The adapter receives whichever list rowItems holds now. A load or sync
                        // assigns a new list, which is why those paths reset the flag so that this
                        // branch runs again.
                        adapter = new AskAnswerListViewAdapter(this, rowItems, communityQuestionInfo, questionItemPosition);

                        // Set Answer Visible Id
                        adapter.setAnswerVisibleId(answerVisibleId);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        no_results.setVisibility(View.VISIBLE);
                        no_results.setText(resources.getString(R.string.problem_loading_question));
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            //page is already there
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,
                resultCode, data);

        // Reloads the answers only when both the request code and the result code are 171. Any
        // other result leaves the screen as it is.
        if (requestCode == 171 && resultCode == 171) {
            showLoading();
            new AnswersListLoadThread(EB_POST_DATA_LOAD).start();
        }
    }

    @Override
    public void onBackPressed() {

        // The order matters. An open answer box is closed first. A deep-link entry goes to the
        // home screen instead of back. A hidden social card is restored. Only after all of these
        // does the normal back run.
        try {

            if (keyboardOpen) {
                closeKeyboard();
                return;
            }

            if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
                // The extras select the home screen's info mode 2 and tab 3. CLEAR_TOP removes any
                // activities above an existing home instance.
                Intent intent = new Intent(this, NewHomeActivity.class);
                intent.putExtra(IntentConstants.ACTIVITY_INFO, 2);
                intent.putExtra(IntentConstants.DEFAULT_TAB_ID, 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (social_lyt_card.getVisibility() == View.GONE) {
                social_lyt_card.setVisibility(View.VISIBLE);
                answer_post_layout.setVisibility(View.GONE);
            } else { // Super Back Press
                // The interstitial is shown after the default back handling has run.
                super.onBackPressed();

                // Show the interstitial ad
                if (adContainer != null)
                    adContainer.showInterstitialAd(this);

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.cardLikeView:
                try {
                    // Guests get the login dialog, and the like state does not change.
                    if (!AccountCommon.IsLoggedIn(getApplicationContext())) {
                        UICommon.showLoginDialog(this, q_id, "", default_position, LoginConstants.CommunityQuestionActivityTracking);
                    } else {

                        // The liked state is re-read from preferences, keyed by question id,
                        // before toggling. The toggle therefore follows what the last tap stored.
                        communityQuestionInfo.setLiked(OTPreferenceManager.instance().isAskLiked(communityQuestionInfo.getQId()));

                        if (!communityQuestionInfo.getIsLiked()) {
                            cardLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.liked, 0, 0, 0);
                            cardLikeView.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor));
                            communityQuestionInfo.setLiked(true);
                            recorder.incrementLike();
                            adapter.likeQuestion();
                            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), AnalyticsConstants.COMMUNITY, AnalyticsConstants.LIKE, "Community Question Detail Page");

                            // Like path: 0 becomes 1 and shows the plain like label, because the
                            // number is only shown above 1. 1 becomes 2 and shows 2 with the
                            // plural label.
                            ++totalLikes;

                            if (totalLikes > 1)
                                cardLikeView.setText(totalLikes + " " + getString(R.string.likes_btn));
                            else
                                cardLikeView.setText(getString(R.string.like_btn));

                        } else {
                            communityQuestionInfo.setLiked(false);
                            cardLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unliked, 0, 0, 0);
                            cardLikeView.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryTextColor));
                            adapter.unlikeQuestion();
                            recorder.decrementLike();

                            // Unlike path: 2 becomes 1 and the label falls back to the plain text,
                            // and 3 becomes 2 and still shows the number.
                            --totalLikes;

                            if (totalLikes > 1)
                                cardLikeView.setText(totalLikes + " " + getString(R.string.likes_btn));
                            else
                                cardLikeView.setText(getString(R.string.like_btn));
                        }
                        // Stores the new state so the next tap, and later visits, read it back.
                        OTPreferenceManager.instance().setAskLike(communityQuestionInfo.getQId(), communityQuestionInfo.getIsLiked());
                    }

                } catch (Exception e) {
                }
                break;

            case R.id.cardAnswerView:
                try {
                    // Opens the answer box even for guests. The login check happens when the box
                    // is tapped or when an answer is posted.
                    openKeyboardWithFocus();
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), AnalyticsConstants.COMMUNITY, AnalyticsConstants.ANSWER, "Community Question Detail Page");
                } catch (Exception e) {
                }
                break;

            case R.id.cardShareView:
                try {
                    adapter.share();
                } catch (Exception e) {
                }
                break;

            case R.id.question_hide_option:
                try {
                    // Opens the report action anchored to the hide icon, passing position 0, the
                    // question id and code 131 to the adapter.
                    adapter.report(question_hide_option, 0,
                            this.q_id, 131);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ask_answer_question_detail_layout);

        resources = getResources();

        String activityTitle = resources.getString(R.string.answers_title);
        setToolBarTitle(activityTitle);

        // Registered before any worker can post, since the first load thread starts later in this
        // method.
        eventBus = new EventBus();
        eventBus.register(this);

        progressDialog = new ProgressDialog(this);

        // Any failure while wiring the views or reading the intent stops the rest of setup and
        // shows the problem-loading toast.
        try {

            dropPreview = (ViewGroup) findViewById(R.id.drop_preview);

            cardLikeView = (TextView) findViewById(R.id.cardLikeView);
            cardLikeView.setOnClickListener(this);

            cardAnswerView = (TextView) findViewById(R.id.cardAnswerView);
            cardAnswerView.setOnClickListener(this);

            cardShareView = (TextView) findViewById(R.id.cardShareView);
            cardShareView.setOnClickListener(this);

            question_hide_option = (ImageView) findViewById(R.id.question_hide_option);
            question_hide_option.setOnClickListener(this);

            ansEditText = (EditText) findViewById(R.id.post_answer_text);

            // Tapping the answer box only prompts a guest to log in. It does not stop typing.
            ansEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!AccountCommon.IsLoggedIn(getApplicationContext())) {
                        UICommon.showLoginDialog(CommunityQuestionActivity.this, q_id, "", default_position, LoginConstants.CommunityQuestionActivityTracking);
                    }
                }
            });


            ansEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            answer_post_layout = (LinearLayout) findViewById(R.id.answer_post_layout); // Post Answer Layout
            social_lyt_card = (LinearLayout) findViewById(R.id.social_lyt_card);

            submit_answer_icon = (ImageView) findViewById(R.id.submit_answer);

            recyclerView = (RecyclerView) findViewById(R.id.answer_list_view);
            no_results = (TextView) findViewById(R.id.noResultsTextHomepage);

            recyclerView.setHasFixedSize(false);

            mLayoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(mLayoutManager);
            // Starts empty so that showLoading below sees no answers and shows the loader.
            rowItems = new ArrayList<>();

            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);

            progress_layout = (LinearLayout) findViewById(R.id.progressLayout);

            loading_text = (TextView) findViewById(R.id.loadingTextHomepage);

            Intent intent = getIntent();
            // The language falls back to the user's medium when the intent has none. A deep link
            // overrides it below.
            langId = intent.getIntExtra(IntentConstants.LANG_ID, LanguageManager.getLanguageMediumType(this));

            fromAnswerClick = intent.getBooleanExtra("from_answer", false);
            // The answer box, social card and edit box are looked up above, so opening the
            // keyboard here has every view it needs.
            if (fromAnswerClick) {
                openKeyboardWithFocus();
            }

            if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                Bundle bundle = intent.getExtras();
                // A deep link carries the id as a string, which is parsed into q_id. The language
                // comes from the link itself and replaces the one read above.
                q_id = DeepLinkConstants.parseID(bundle.getString("id"));
                langId = DeepLinkConstants.getLanguageIdFromUrl(bundle.getString("deep_link_uri"));
            } else {
                q_id = intent.getIntExtra(IntentConstants.ASK_ANSWER_Q_ID, -1);
            }

            int questionType = intent.getIntExtra("subtype", 0);
            int questionId = intent.getIntExtra("QuestionId", 0);
            int notificationLangId = intent.getIntExtra("NotificationLanguage", 0);

            answerVisibleId = intent.getIntExtra("ans_visible_id", 0);

            // Runs after the from_answer check, so a visible-answer id closes a box that
            // from_answer has just opened.
            if (answerVisibleId != 0) {
                closeKeyboard();
            }

            // The key of the stored notification entry joins subtype, question id and language
            // with underscores. For example, 2, 15 and 1 give the key 2_15_1, which is then
            // removed from the default preferences.
            String notifStr = questionType + "_" + questionId + "_" + notificationLangId;

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(notifStr);
            editor.apply();

            // -1 when the intent does not carry a list position.
            questionItemPosition = intent.getIntExtra("community_question_position", -1);
            totalLikes = intent.getIntExtra(IntentConstants.TOTAL_LIKES, 0);

            sourceId = intent.getIntExtra("source_id", 0);
            sourceNotifType = intent.getIntExtra("source_notif_type", 0);
            sourceNotifId = intent.getIntExtra("notificationId", 0);

            submit_answer_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isUserAnswered = true;
                    postAnswer();
                }
            });

            NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancels the notification whose id equals the question id.
            nMgr.cancel(q_id);

            // First load. Its result arrives through onEventMainThread.
            showLoading();
            new AnswersListLoadThread(EB_POST_DATA_LOAD).start();

            // Client used by onStart and onStop to start and end the indexed view of the question.
            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

            // Shared recorder. The start time marks the beginning of this visit.
            recorder = CommunityRecorder.getInstance();
            recorder.setStartTime(System.currentTimeMillis());

            //load ad for interstitial ad
            adContainer = new AdInterstitialContainer();
            // Starts loading the interstitial that is shown on back. onResume loads it again.
            adContainer.getmInterstitialAd(this);

        } catch (Exception e) {
            UICommon.ShowToast(this, resources.getString(R.string.problem_loading_question));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.community_question_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared clicks singleton when this screen is destroyed.
        ClicksSingleton.destroyInstance();
    }

    // EventBus calls a method named onEventMainThread on the UI thread, so this method can update
    // views with results from the worker threads.
    public void onEventMainThread(final EventBusContext eventBusContext) {
        try {
            // An error from any worker only hides the loader and shows no message.
            if (eventBusContext.isError()) {
                hideLoading();

                return;
            }

            if (eventBusContext.getActionCode() == EB_POST_ANSWER) {
                String errorMsg = "";

                // The post thread stores the server response under this key. It is null when the
                // call returned nothing.
                SaveAnswerResponse answerResponse = (SaveAnswerResponse) eventBusContext.getParam(ANSWER_RESPONSE);

                if (answerResponse != null) {

                    errorMsg = answerResponse.message;
                }

                progressDialog.dismiss();

                // Only result 1 counts as accepted. An is_already_replied of -1 marks a new
                // answer, which the thread has already appended to rowItems.
                if (answerResponse != null && answerResponse.result == 1) {

                    if (answerResponse.is_already_replied == -1) {

                        ansEditText.setText("");

                        adapter.notifyDataSetChanged();
                        recorder.incrementAnswerCount();
                        recorder.addInAnsweredQueId(q_id);

                        // Recounts from rowItems, which now includes the appended answer, before
                        // displayQuestion copies the count into the question.
                        total_answers = rowItems.size();

                        // Once an adapter exists, this only notifies it. The new answer keeps its
                        // appended position, because sorting runs only on the first display.
                        displayQuestion();
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                        alertDialog.setTitle(resources.getString(R.string.unsuccessfull));

                        // A value of 2 means the user has already answered. Any other value shows
                        // the server's message.
                        if (answerResponse.is_already_replied == 2) {
                            alertDialog.setMessage(resources.getString(R.string.already_answer));
                        } else {
                            alertDialog.setMessage(errorMsg);
                        }

                        alertDialog.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    // A null response, or a result other than 1, shows the server message. That
                    // message is empty when the response is null.
                    UICommon.ShowDialog(this, resources.getString(R.string.error), errorMsg);
                }


            } else if (eventBusContext.getActionCode() == EB_POST_SYNC) {
                if (communityQuestionInfo != null) {
                    // Only the menu-started sync passes 4, so only that path closes the syncing
                    // dialog.
                    if (eventBusContext.getErrorCode() == 4) {
                        progressDialog.dismiss();
                    }
                    hideLoading();
                    displayQuestion();
                }
            } else if (eventBusContext.getActionCode() == EB_POST_DATA_LOAD) {
                if (communityQuestionInfo != null) {
                    if (eventBusContext.getErrorCode() == 4) {
                        progressDialog.dismiss();
                    }
                    hideLoading();
                    displayQuestion();
                }

                // An empty answer list after a load starts one sync. The sync branch above starts
                // nothing further, so an empty question does not loop.
                if (rowItems.size() == 0) {
                    showLoading();
                    new AnswersListLoadThread(EB_POST_SYNC).start();
                }

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        try {
            super.onNewIntent(intent);

            // A fresh empty list makes showLoading below show the loader for the new question.
            rowItems = new ArrayList<>();

            // Unlike onCreate, this reads q_id only from the question-id extra and not from
            // deep-link extras.
            q_id = intent.getIntExtra(IntentConstants.ASK_ANSWER_Q_ID, -1);
            totalLikes = intent.getIntExtra(IntentConstants.TOTAL_LIKES, 0);
            langId = intent.getIntExtra(IntentConstants.LANG_ID, LanguageManager.getLanguageMediumType(this));

            fromAnswerClick = intent.getBooleanExtra("from_answer", false);
            if (fromAnswerClick) {
                openKeyboardWithFocus();
            }

            NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nMgr.cancel(q_id);

            showLoading();
            new AnswersListLoadThread(EB_POST_DATA_LOAD).start();
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == R.id.sync_now_test_series) {
            try {
                // The dialog ignores outside touches until the sync result dismisses it in
                // onEventMainThread.
                progressDialog.setMessage(resources.getString(R.string.syncing_questions));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // Passes EB_SHOW_PROGRESS_BAR to the thread, which puts it into its
                // EventBusContext. The handler closes this dialog when it sees error code 4.
                new AnswersListLoadThread(EB_POST_SYNC, EB_SHOW_PROGRESS_BAR).start();
                AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SYNC, "CQ Answer");
            } catch (Exception e) {

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the options menu each time the screen returns.
        invalidateOptionsMenu();

        // Load Interstitial Ad
        try {
            // Loads a new interstitial on every resume. A failure is reported rather than thrown.
            adContainer.getmInterstitialAd(this);
        } catch (Exception e) {
            DebugHandler.ReportException(this, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The view action starts only if a question is already loaded. The first load is
            // asynchronous and may not have finished by the first start.
            googleApiClient.connect();

            if (communityQuestionInfo != null) {
                Action viewAction = Action.newAction(
                        "http://schema.org/ViewAction",
                        communityQuestionInfo.getQText(),
                        DeepLinkManager.getCommunityQuestionWebUri(getBaseContext(), communityQuestionInfo.getQText(), communityQuestionInfo.getQId()),
                        DeepLinkManager.getCommunityQuestionAppUri(getBaseContext(), communityQuestionInfo.getQText(), communityQuestionInfo.getQId())
                );
                AppIndex.AppIndexApi.start(googleApiClient, viewAction);
            }
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Community Question Page");
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        try {
            // Ends the indexed view for the loaded question and disconnects the client.
            // super.onStop sits outside the try, so it runs even when this block throws.
            Action viewAction = Action.newAction(
                    "http://schema.org/ViewAction",
                    communityQuestionInfo.getQText(),
                    DeepLinkManager.getCommunityQuestionWebUri(getBaseContext(), communityQuestionInfo.getQText(), communityQuestionInfo.getQId()),
                    DeepLinkManager.getCommunityQuestionAppUri(getBaseContext(), communityQuestionInfo.getQText(), communityQuestionInfo.getQId())
            );
            AppIndex.AppIndexApi.end(googleApiClient, viewAction);
            googleApiClient.disconnect();
        } catch (Exception e) {

        }
        super.onStop();
    }

    // Shows the answer box in place of the social card, forces the soft keyboard up and focuses
    // the edit box. closeKeyboard undoes each of these steps.
    public void openKeyboardWithFocus() {
        keyboardOpen = true;

        answer_post_layout.setVisibility(View.VISIBLE);
        social_lyt_card.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(answer_post_layout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        ansEditText.requestFocus();
    }

    // Guests get the login dialog. For a logged-in user, the text is moved into answer_text and
    // the box is cleared before the checks run.
    public void postAnswer() {

        // Only Resources.NotFoundException is caught here.
        try {

            if (!AccountCommon.IsLoggedIn(CommunityQuestionActivity.this)) {
                UICommon.showLoginDialog(CommunityQuestionActivity.this, q_id, "", default_position, LoginConstants.CommunityQuestionActivityTracking);
            } else {

                answer_text = ansEditText.getText().toString();
                ansEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // toggleSoftInput flips the keyboard from its current state.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                // Only an exact empty string is rejected, so text made only of spaces passes.
                if (!answer_text.equals("") && answer_text != null) {

                    if (NetworkCommon.IsConnected(this)) {
                        /*show Progress */
                        progressDialog.setMessage(resources.getString(R.string.submitting_answer));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        // The worker sends answer_text, set above, and posts EB_POST_ANSWER with
                        // the server response.
                        new AnswersListLoadThread(EB_POST_ANSWER).start();
                        AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.COMMUNITY, AnalyticsConstants.SUBMIT_ANSWER, "TRUE");
                    } else {
                        UICommon.ShowDialog(this, resources.getString(R.string.warning), resources.getString(R.string.no_internet_connection));
                    }
                } else {
                    UICommon.ShowDialog(this, resources.getString(R.string.warning), resources.getString(R.string.write_answer_and_submit));
                }
            }
        } catch (Resources.NotFoundException e) {

        }
    }

    // Each request gets its own thread. threadPurpose picks sync, load or post, the thread writes
    // the activity's fields directly, and its result returns to the UI thread through eventBus.
    public class AnswersListLoadThread extends Thread {

        public int threadPurpose = -1;
        /**
         * Stays -1 unless the two-argument constructor sets it. It becomes the second argument of
         * the posted EventBusContext.
         */
        public int showProgress = -1;
        private static final int THREAD_SYNC = 1;
        private static final int THREAD_DATA_LOAD = AnswersListLoadThread.THREAD_SYNC + 1;
        private static final int THREAD_POST_ANSWER = AnswersListLoadThread.THREAD_DATA_LOAD + 1;

        public AnswersListLoadThread(int threadPurpose) {
            this.threadPurpose = threadPurpose;
        }

        public AnswersListLoadThread(int threadPurpose, int showProgress) {
            this.threadPurpose = threadPurpose;
            this.showProgress = showProgress;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Sync and load refresh from the server only when online. Offline, they still read
                // whatever the local store holds.
                if (threadPurpose == THREAD_SYNC) {
                    if (NetworkCommon.IsConnected(CommunityQuestionActivity.this)) {
                        SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(CommunityQuestionActivity.this);
                        sendToCommunityApi.RefreshQuestion(q_id, langId);
                    }

                    communityQuestionInfo = AskAnswerCommon.getQuestionById(CommunityQuestionActivity.this, q_id);

                    // Assigns a new list, so an adapter built on the old list does not see these
                    // answers until displayQuestion rebuilds it.
                    rowItems = AskAnswerCommon.GetAnswers(CommunityQuestionActivity.this, q_id, langId);

                    total_answers = rowItems.size();

                    eventBus.post(new EventBusContext(THREAD_SYNC, showProgress));
                    questionAlreadyNotDisplayed = true;

                } else if (threadPurpose == THREAD_DATA_LOAD) {
                    int tmpQuestionId = q_id;

                    if (NetworkCommon.IsConnected(CommunityQuestionActivity.this)) {
                        SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(CommunityQuestionActivity.this);
                        sendToCommunityApi.RefreshQuestion(q_id, langId);
                    }

                    communityQuestionInfo = AskAnswerCommon.getQuestionById(CommunityQuestionActivity.this, q_id);
                    rowItems = AskAnswerCommon.GetAnswers(CommunityQuestionActivity.this, q_id, langId);

                    total_answers = rowItems.size();

                    int tmpTotalAns = total_answers;

                    // Like a sync, the next displayQuestion builds a new adapter around the
                    // reloaded question and rowItems.
                    questionAlreadyNotDisplayed = true;
                    eventBus.post(new EventBusContext(THREAD_DATA_LOAD, showProgress));
                    // Sends the notification-open analytics after the UI event has been posted.
                    recordingEvent(EB_POST_DATA_LOAD);

                } else if (threadPurpose == THREAD_POST_ANSWER) {

                    // Both flags default to 0 and stay 0 if anything in the block below throws.
                    int internalUser = 0;
                    int plusUser = 0;
                    try {

                        /*
                         * additional param for plus and internal filter
                         * */
                        IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

                        // Plus subscribers send 1 as the plus flag.
                        boolean isUserPlus = ixsaNoPlus.isUserPlus();

                        if (isUserPlus) {
                            plusUser = 1;
                        }
                        // Fetches the profile when none is cached, then reads it again.
                        if (UserProfileData.getInstance().getUserData() == null) {
                            UserDataWrapper.getInstance().getProfile();
                        }

                        UserData userData = UserProfileData.getInstance().getUserData();

                        // The internal flag is 1 only when the account email contains the fixed
                        // domain string.
                        if (userData != null && userData.getCustomer() != null && userData.getCustomer().getEmail().contains("@questionhub.example")) {
                            internalUser = 1;

                        }
                    } catch (Exception ex) {

                    }

                    SendToCommunityApi sendToCommunityApi = new SendToCommunityApi(CommunityQuestionActivity.this);
                    // Sends the text copied by postAnswer along with both flags.
                    SaveAnswerResponse answerResponse = sendToCommunityApi.SaveAskedQuestionsAnswer(q_id, answer_text, internalUser, plusUser);

                    // Only an accepted new answer is added locally. Its row is read by the
                    // returned r_id and appended, and the question's answer count rises by one.
                    if (answerResponse != null && answerResponse.result == 1 && answerResponse.is_already_replied == -1) {

                        //adding row to the data
                        AskAnswerListRowItem answerRowItem = AskAnswerCommon.getAnswerInfoRow(getBaseContext(), answerResponse.r_id, langId);

                        if (answerRowItem != null) {
                            rowItems.add(answerRowItem);
                            communityQuestionInfo.setNumberOfAnswers(communityQuestionInfo.getNumberOfAnswers() + 1);
                        }
                    }

                    // The response goes to the handler under ANSWER_RESPONSE, even when it is
                    // null.
                    EventBusContext postAnswerContext = new EventBusContext(THREAD_POST_ANSWER);

                    postAnswerContext.setParam(ANSWER_RESPONSE, answerResponse);

                    recorder.addInAnsweredQueId(q_id);
                    eventBus.post(postAnswerContext);
                    return;
                }

            } catch (Exception e) {
                // An exception in any of the three branches posts the shared error context, which
                // makes the handler only hide the loader.
                eventBus.post(EventBusContext.getErrorEventBusContext());
            }
        }
    }

}
