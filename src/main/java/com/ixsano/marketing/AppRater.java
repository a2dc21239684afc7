/*
 * Decides when to ask the user for a rating and shows the dialogs for it, keeping its counters and
 * flags in the "apprater" SharedPreferences file. app_launched counts launches and stores the
 * first-launch time, then checkMiltestones shows the smiley dialog only when a usage milestone is
 * met, the launch count is a multiple of five and five days have passed since the first launch. In
 * the smiley dialog, like or love opens showRateDialog, which leads to feedback through
 * NavigationCommon, while the three lower smileys send the typed text as a negative review.
 * Choices end either with dontshowagain set, which stops all prompting, or with the file cleared,
 * which restarts the counting.
 */
package com.ixsano.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.SupportCenterActivity;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;

import androidx.core.content.ContextCompat;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 5;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;
    private static String RANK_TEST_KEY = "rank_test_series";
    private static String RANK_LAUNCH_COUNT = "rank_launch_count_";
    private static String RANK_TEST_DATE_LAUNCH = "rank_test_series_date_launch_";
    private static ProgressDialog progressDialog;
    /**
     * Text box for the problem statement; shown for the three lower smileys and hidden for like
     * and love.
     */
    private EditText editTextProblemStatement;
    /**
     * Smiley buttons bound by showSmileyDialog; handleSmileys switches their images between dark
     * and light.
     */
    private ImageButton upsetBtn;
    private ImageButton sadBtn;
    private ImageButton notSureBtn;
    private ImageButton likeBtn;
    private ImageButton loveBtn;
    /**
     * Number of the last smiley tapped, 1 (upset) to 5 (love); stays 0 until a tap and is sent as
     * the Submit Review label.
     */
    private int tag = 0;
    /**
     * Labels above each smiley; handleSmileys keeps only the selected smiley's label visible.
     */
    private TextView likeBtnTop;
    private TextView upsetBtnTop;
    private TextView sadBtnTop;
    private TextView notSureBtnTop;
    private TextView loveBtnTop;

    /**
     * Call this API when the launcher activity is launched.
     *
     * @param mContext whose preferences will be used to store the app launched
     *                 times
     */
    public static void app_launched(Context mContext) {
        AppRater appRater = new AppRater();

        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // Once the flag is set, launches are no longer counted and no milestone check runs.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        Editor editor = prefs.edit();

        // Increment 'launch_count' in shared preferences
        Long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The count lives only in this file, so clearing it from a dialog restarts it at the next
        // launch as 1.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 is the getLong default, so it marks a first run or a cleared file; the current time
        // then becomes the start of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Apply changes
        editor.apply();
        // Runs after apply(), which updates the in-memory preferences at once, so the check
        // already sees the new launch count.
        checkMiltestones(mContext);
    }

    /**
     * Shows the smiley dialog when three conditions hold together: at least one milestone (1
     * transaction, 3 questions asked, 5 bookmarks or 3 tried samples), a launch count divisible by
     * LAUNCHES_UNTIL_PROMPT, and DAYS_UNTIL_PROMPT days since the first launch. It reads the
     * launch count but never changes it.
     */
    public static void checkMiltestones(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // A count of 0, as after the file is cleared with no launch since, passes the modulo test
        // below because 0 % 5 == 0.
        long launch_count = prefs.getLong("launch_count", 0);
        boolean showDialog = false;
        // Any one counter reaching its threshold is enough; each helper returns 0 for a missing
        // key.
        if (checkNoOfTransactions(prefs) >= 1 || checkNoOfQuesAsked(prefs) >= 3 || checkNoOfBookmarks(prefs) >= 5 || checkTriedSample(context) >= 3) {
            showDialog = true;
        }
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Stores a start time when none exists yet, so the five-day wait below is measured from
        // the first check.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            prefs.edit().putLong("date_firstlaunch", date_firstLaunch).apply();
        }
        if (showDialog) {

            // Wait at least n days before opening
            if (launch_count % LAUNCHES_UNTIL_PROMPT == 0) {
                // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, five days; the product is int
                // arithmetic that stays below Integer.MAX_VALUE before widening for the long
                // addition.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    AppRater appRater = new AppRater();
                    // A new instance is needed because the dialog keeps its views and the selected
                    // tag in instance fields.
                    appRater.showSmileyDialog(context, prefs.edit());
                }
            }

        }
    }

    /**
     * Read with default 0, so a missing key counts as no bookmarks.
     */
    private static int checkNoOfBookmarks(SharedPreferences prefs) {
        return prefs.getInt("bookmark_app_rater", 0);
    }

    /**
     * Long counter, unlike the int bookmark counter, so it must be stored with putLong or getLong
     * throws ClassCastException.
     */
    private static long checkNoOfQuesAsked(SharedPreferences prefs) {
        return prefs.getLong("noOfQuesAsked", 0);
    }

    /**
     * Also a long counter; a single transaction already meets the milestone.
     */
    private static long checkNoOfTransactions(SharedPreferences prefs) {
        return prefs.getLong("Transactions", 0);
    }

    /**
     * Unlike the other counters, this one comes from OTPreferenceManager rather than the apprater
     * file.
     */
    private static int checkTriedSample(Context context) {
        return OTPreferenceManager.instance().getTriedSampleItemCount(context);
    }

    /**
     * This function is invoked, when a smiley is clicked
     */
    private void handleSmileys(Context context, int tag) {
        // Each case darkens the chosen smiley, lightens the other four and shows only the chosen
        // smiley's top label. A tag outside 1 to 5 matches no case and leaves the views as they
        // were. The view fields must already be bound by showSmileyDialog.
        switch (tag) {
            case 1:
                upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_dark));
                sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_light));
                notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_light));
                likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_light));
                loveBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_light));
                upsetBtnTop.setVisibility(View.VISIBLE);
                sadBtnTop.setVisibility(View.INVISIBLE);
                notSureBtnTop.setVisibility(View.INVISIBLE);
                likeBtnTop.setVisibility(View.INVISIBLE);
                loveBtnTop.setVisibility(View.INVISIBLE);
                break;
            case 2:
                upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_light));
                sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_dark));
                notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_light));
                likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_light));
                loveBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_light));
                upsetBtnTop.setVisibility(View.INVISIBLE);
                sadBtnTop.setVisibility(View.VISIBLE);
                notSureBtnTop.setVisibility(View.INVISIBLE);
                likeBtnTop.setVisibility(View.INVISIBLE);
                loveBtnTop.setVisibility(View.INVISIBLE);
                break;
            case 3:
                upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_light));
                sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_light));
                notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_dark));
                likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_light));
                loveBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_light));
                upsetBtnTop.setVisibility(View.INVISIBLE);
                sadBtnTop.setVisibility(View.INVISIBLE);
                notSureBtnTop.setVisibility(View.VISIBLE);
                likeBtnTop.setVisibility(View.INVISIBLE);
                loveBtnTop.setVisibility(View.INVISIBLE);
                break;
            case 4:
                upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_light));
                sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_light));
                notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_light));
                likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_dark));
                loveBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_light));
                upsetBtnTop.setVisibility(View.INVISIBLE);
                sadBtnTop.setVisibility(View.INVISIBLE);
                notSureBtnTop.setVisibility(View.INVISIBLE);
                likeBtnTop.setVisibility(View.VISIBLE);
                loveBtnTop.setVisibility(View.INVISIBLE);
                break;
            case 5:
                upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_light));
                sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_light));
                notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_light));
                likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_light));
                loveBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.love_dark));
                upsetBtnTop.setVisibility(View.INVISIBLE);
                sadBtnTop.setVisibility(View.INVISIBLE);
                notSureBtnTop.setVisibility(View.INVISIBLE);
                likeBtnTop.setVisibility(View.INVISIBLE);
                loveBtnTop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs for the No Thanks button. Compares the stored version name with the installed one, and
     * only when they differ wipes the file and stores the new version, dontshowagain set to true
     * and a fresh first-launch time.
     */
    private static void resetByVersion(Context context) {
        PackageInfo info = null;
        try {
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
            }
            // If the package lookup failed, info is null and this line throws
            // NullPointerException, which the outer catch swallows, leaving the preferences
            // unchanged.
            String versionName = info.versionName;
            SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
            // With no stored name the default is the current name, so the names compare equal and
            // nothing is written.
            String oldVersion = prefs.getString("versionName", versionName);
            if(!oldVersion.equals(versionName)) {
                // Each edit() is applied separately; the clear goes first so the three values
                // written after it survive.
                prefs.edit().clear().apply();
                prefs.edit().putString("versionName", versionName).apply();
                prefs.edit().putBoolean("dontshowagain", true).apply();
                prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis()).apply();
            }
        }catch(Exception ignored) {}
    }

    /**
     * Builds the second dialog, shown after like or love. The first-launch time is put into the
     * caller's editor, but it is saved only if the Rate Us handler below applies that editor.
     */
    private static void showRateDialog(final Context context,
                                       final Editor editor, boolean dynamicMessage) {
        editor.putLong("date_firstlaunch", System.currentTimeMillis());

        String textToShow = "";
        LayoutInflater li = LayoutInflater.from(context);
        View rateDialogView = li.inflate(R.layout.rate_dialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        TextView staticStarText = (TextView) rateDialogView
                .findViewById(R.id.static_text_star_1);
        TextView dynamicText = (TextView) rateDialogView
                .findViewById(R.id.dynamic_text);
        Button rateUsBtn = (Button) rateDialogView.findViewById(R.id.rate_us_btn);
        Button remindLaterBtn = (Button) rateDialogView.findViewById(R.id.remind_later_btn);
        Button noThanksBtn = (Button) rateDialogView
                .findViewById(R.id.no_thank_btn);

        // Only the dynamic variant sets the texts, reveals No Thanks and gives Rate Us a listener;
        // with false, Rate Us does nothing and the layout's own texts stay.
        if (dynamicMessage) {
            textToShow = context.getResources().getString(R.string.rate_us);
            staticStarText.setText(textToShow);
            textToShow = context.getResources().getString(R.string.we_glad);

            dynamicText.setText(textToShow);

            noThanksBtn.setVisibility(View.VISIBLE);

            rateUsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an Activity, or this cast throws ClassCastException
                    // before the flag is saved.
                    NavigationCommon.askFeedback((Activity) context);
                    // Saves dontshowagain together with the date put earlier on this editor,
                    // ending all future prompts.
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                    dialog.dismiss();
                    AnalyticsManager.sendAnalyticsEvent(context, "Rating Dialog", AnalyticsConstants.RATE_US, AnalyticsConstants.RATE_US);
                }
            });
        }

        dialog.setView(rateDialogView);
        remindLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
                // Clearing the file resets launch_count and date_firstlaunch, so the prompt can
                // return only after counting starts again from zero.
                prefs.edit().clear().apply();
                AnalyticsManager.sendAnalyticsEvent(context, "Rating Dialog", AnalyticsConstants.RATE_US, AnalyticsConstants.NOT_NOW);
            }
        });
        noThanksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetByVersion(context);
                dialog.dismiss();
                AnalyticsManager.sendAnalyticsEvent(context, "Rating Dialog", AnalyticsConstants.RATE_US, "No Thanks");
            }
        });

        dialog.show();

        /******************************************************************
         * Track that the rating dialog was shown
         *****************************************************************/
        AnalyticsManager.AddTrackEvent(context, "Rating dialog");
    }

    /************************************************************************************************
     * Show a smiley dialog for asking review.
     * 1st smiley (Worst) = 1
     * 2nd smiley = 2
     * 3rd smiley = 3
     * 4th smiley = 4
     * 5th smiley (Best) = 5
     ***********************************************************************************************/
    public void showSmileyDialog(final Context context, final Editor edtiorNonFinal) {

        // initializing
        LayoutInflater li = LayoutInflater.from(context);

        // get layout view
        View smileyDialogView = li.inflate(R.layout.smiley_dialog, null);

        // Creating view
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The back key clears the file like Remind Later but does not dismiss; returning true
        // consumes every key, so no key press closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
                    prefs.edit().clear().apply();
                }
                return true;
            }
        });
        // One-element arrays let the anonymous listeners below change these flags; at most one is
        // true at a time, and both false means no smiley has been chosen.
        final boolean[] positiveButtonSelected = {false};
        final boolean[] negativeButtonSelected = {false};

        /************************************************************************************************
         * Get views to set values on them.
         ***********************************************************************************************/
        // EditText for negative review
        editTextProblemStatement = (EditText) smileyDialogView.findViewById(R.id.problem_statement);

        // Toggle selected smiley
        upsetBtnTop = (TextView) smileyDialogView.findViewById(R.id.upset_btn_top);
        sadBtnTop = (TextView) smileyDialogView.findViewById(R.id.sad_btn_top);
        notSureBtnTop = (TextView) smileyDialogView.findViewById(R.id.not_sure_btn_top);
        likeBtnTop = (TextView) smileyDialogView.findViewById(R.id.like_btn_top);
        loveBtnTop = (TextView) smileyDialogView.findViewById(R.id.love_btn_top);

        // Smiley set 1 - upset
        upsetBtn = (ImageButton) smileyDialogView.findViewById(R.id.upset_btn);
        // Tags 1 to 5 are read back by the listeners and used both for handleSmileys and for the
        // analytics label.
        upsetBtn.setTag(1);

        // Smiley set 2 - sad
        sadBtn = (ImageButton) smileyDialogView.findViewById(R.id.sad_btn);
        sadBtn.setTag(2);
        // Smiley set 3 - not sure
        notSureBtn = (ImageButton) smileyDialogView.findViewById(R.id.not_sure_btn);
        notSureBtn.setTag(3);
        // Smiley set 4 - like
        likeBtn = (ImageButton) smileyDialogView.findViewById(R.id.like_btn);
        likeBtn.setTag(4);

        // Smiley set 5 - love
        loveBtn = (ImageButton) smileyDialogView.findViewById(R.id.love_btn);
        loveBtn.setTag(5);

        // All five start with their dark images; the first tap switches to a single dark choice
        // through handleSmileys.
        upsetBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.upset_dark));
        sadBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sad_dark));
        notSureBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.notsure_dark));
        likeBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.like_dark));
        loveBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.love_dark));

        // Rate us button
        Button rateUsBtn = (Button) smileyDialogView.findViewById(R.id.rate_us_btn);
        // Remind me later button
        Button remindLaterBtn = (Button) smileyDialogView.findViewById(R.id.remind_later_btn);

        /************************************************************************************************
         * Handle click listeners
         ***********************************************************************************************/
        // Click listener for "Remind me later button"
        remindLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
                // Clears the whole file, restarting the launch count and the wait period as the
                // rate dialog's Remind Later does.
                prefs.edit().clear().apply();
                AnalyticsManager.sendAnalyticsEvent(context, "Rating Dialog", AnalyticsConstants.NOT_NOW, AnalyticsConstants.NOT_NOW);
            }
        });
        rateUsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking, if positive or negative button is selected
                if (positiveButtonSelected[0] || negativeButtonSelected[0]) {

                    // Positive rating
                    if (positiveButtonSelected[0]) {
                        // Like or love opens the rate dialog on top, passing the editor received
                        // from checkMiltestones.
                        showRateDialog(context, edtiorNonFinal, true);
                    } else {
                        // Negative rating
                        SupportCenterActivity supportCenterActivity = new SupportCenterActivity();
                        // Upset, sad and not sure send the trimmed text, which may be empty,
                        // through sendNegativeReview on a directly created SupportCenterActivity.
                        supportCenterActivity.sendNegativeReview(context, editTextProblemStatement.getText().toString().trim());
                        UICommon.ShowToastWithHandler(context, context.getResources().getString(R.string.feedback_saved));
                    }
                    /********************************************************************************************
                     * Send analytics
                     * EventCategory: Rating dialog
                     * EventAction: Submit Review
                     * EventLabel: Tag values (1,2,3,4,5 values will be sent as it is)
                     *******************************************************************************************/

                    AnalyticsManager.sendAnalyticsEvent(context, "Rating Dialog", "Submit Review", "" + AppRater.this.tag);

                    dialog.dismiss();
                    // Update on shared preferences
                    SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
                    // Set on both paths, so any submission ends prompting; this is a fresh editor,
                    // so the date put into edtiorNonFinal is not saved here.
                    Editor editor = prefs.edit();
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                } else {
                    UICommon.ShowToastWithHandler(context, "Please select an options.");
                }

            }
        });

        dialog.setView(smileyDialogView);

        View.OnClickListener negativeReview = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags 1 to 3 reach this listener, which also reveals the problem text box.
                AppRater.this.tag = (int) v.getTag();
                editTextProblemStatement.setVisibility(View.VISIBLE);
                handleSmileys(context, AppRater.this.tag);
                positiveButtonSelected[0] = false;
                negativeButtonSelected[0] = true;
            }
        };
        upsetBtn.setOnClickListener(negativeReview);
        sadBtn.setOnClickListener(negativeReview);
        notSureBtn.setOnClickListener(negativeReview);
        View.OnClickListener positiveReview = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the text box, so text typed before switching to like or love is not sent.
                editTextProblemStatement.setVisibility(View.GONE);
                AppRater.this.tag = (int) v.getTag();
                handleSmileys(context, AppRater.this.tag);
                positiveButtonSelected[0] = true;
                negativeButtonSelected[0] = false;
            }
        };
        likeBtn.setOnClickListener(positiveReview);
        loveBtn.setOnClickListener(positiveReview);

        dialog.show();
    }

    /**
     * A test series (sample) of the product was launched: the first launch of each product adds
     * one to the tried-sample count, and the rating milestones are checked again.
     */
    public static void testSeriesLaunched(Context context, Integer productId) {
        // The per-product key makes repeat launches count once: launching product 7 twice sets
        // test_series_launched_7 and raises TriedSample by one. A null productId gives the key
        // suffix "null".
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        String key = "test_series_launched_" + productId;
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true)
                    .putInt("TriedSample", prefs.getInt("TriedSample", 0) + 1).apply();
        }
        // Runs on every call, repeats included, and reads tried samples from OTPreferenceManager,
        // not the TriedSample value written above.
        checkMiltestones(context);
    }
}
