package com.ixsano.modules.dynamiccards.common;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.goibibo.libs.views.ScratchRelativeLayoutView;
import com.hinkhoj.questionbank.R;
import com.ixsano.benchmarking.BenchmarkingActivity;
import com.ixsano.benchmarking.Threads.MockTestProfileThread;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.dynamiccards.cards.ScratchCardTemplate;
import com.ixsano.modules.dynamiccards.cards.TestDashMockCard;
import com.ixsano.modules.dynamiccards.cards.YoutubeSingleVideoCardTemplate;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.packages.NewTestListActivity;
import com.ixsano.packages.PackageCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import access.AccessCheck;

/**
 * Builds the views for the dynamic home cards. The draw methods use context, inflater and eventBus
 * without null checks. An unset field throws inside a method's try block, so the caller gets null
 * or a partly built view instead of a crash.
 */
public class DrawDynamicCardUI
{
    Context context;

    public LayoutInflater inflater;

    public EventBus eventBus;

    public View view = null;


    // Scratch card template UI
    public View drawScratchCard(final ScratchCardTemplate card)
    {
        try
        {
            // These are one-element arrays so the anonymous listeners below can share and change
            // state while the locals stay effectively final.
            final View[] view = {null};
            final boolean[] isScratched = {false};
            final SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());
            SharedPreferences.Editor editor = userPrefs.edit();

            // A stored value of 1 means this user already scratched the card, so the
            // already-scratched layout is drawn instead of the scratch face. A missing key reads
            // as 0.
            int scratch_status = userPrefs.getInt("isScratched",0);

            if(scratch_status == 1)
            {
                view[0] = inflater.inflate(R.layout.scratch_after, null);
                onScratch(card,view[0]);
            }
            else
            {

                view[0] = inflater.inflate(R.layout.scratch_and_win_card, null);


                view[0].setOnClickListener
                        (
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Logged-out users are sent to login, and no scratch
                                        // dialog opens for them.
                                        if (!AccountCommon.IsLoggedIn(context))
                                        {
                                            Intent i = new Intent(context, NewLoginActivity.class);
                                            context.startActivity(i);
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                            View customLayout = inflater.inflate(R.layout.scratch_card_layout, null);


                                            builder.setView(customLayout);

                                            Dialog dialog = builder.create();
                                            dialog.setCanceledOnTouchOutside(true);

                                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                                            // The transparent background is inset by 4 px on every
                                            // side, so only the custom scratch layout shows around
                                            // the dialog edge.
                                            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 4);
                                            dialog.getWindow().setBackgroundDrawable(insetDrawable);

                                            dialog.show();


                                            // Only a cancel (back press or outside tap) runs this,
                                            // not a plain dismiss. The flag is saved only when the
                                            // card was scratched, so cancelling early keeps the
                                            // scratch face for the next draw.
                                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    if (isScratched[0] == true) {
                                                        Intent i = new Intent(context, NewHomeActivity.class);
                                                        // This opens the home screen with tag_id 7, and then
                                                        // persists the scratched state.
                                                        i.putExtra("tag_id", 7);
                                                        context.startActivity(i);


                                                        SharedPreferences.Editor userprefsEdit = userPrefs.edit();

                                                        userprefsEdit.putInt("isScratched", 1);
                                                        userprefsEdit.apply();
                                                    }
                                                }
                                            });

                                            ScratchRelativeLayoutView scratchCardLayout = (ScratchRelativeLayoutView) customLayout.findViewById(R.id.scratch_card);


                                            scratchCardLayout.setStrokeWidth(11);

                                            // The layer to scratch uses the same layout as the
                                            // card face, so the dialog starts out looking like the
                                            // card.
                                            scratchCardLayout.setScratchView(R.layout.scratch_and_win_card);


                                            scratchCardLayout.setRevealListener(new ScratchRelativeLayoutView.e_2() {});
                                        }
                                    }
                                }
                        );
            }

            // The card date is expected as yyyy-MM-dd. Midnight is appended so it fits the
            // pattern, and a date string becomes "<date> 00:00:00.0".
            String myDate = card.getDate()+" 00:00:00.0";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

            try {
                    // This parses in the device's default time zone. The card is hidden from the
                    // start of that day onward. An unparsable date only logs, and the card stays
                    // visible.
                    Date cdate = sdf.parse(myDate);

                    Date currentDate = new Date();
                if (currentDate.after(cdate))
                {

                    view[0].setVisibility(View.GONE);
                }

            } catch (ParseException e)
            {
                e.printStackTrace();
            }


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            // setMargins takes pixels, so these gaps change with screen density.
            params.setMargins(20,4,20,4);

            view[0].setLayoutParams(params);

            return view[0];
        }
        catch (Exception ex)
        {

        }
        // Any exception while building gives null here, so callers must handle a null view.
        return null;
    }

    // Single youtube video card UI
    public View drawSingleOTYoutubeVideoCard(final YoutubeSingleVideoCardTemplate video)
    {
        View view = null;
        try
        {
            view = inflater.inflate(R.layout.single_youtube_video_card, null);
            TextView headerText = (TextView)view.findViewById(R.id.header_dynamic_cards);
            FrameLayout videoPlayer = (FrameLayout) view.findViewById(R.id.fl_play_video);
            ImageView videoThumbnail = (ImageView) view.findViewById(R.id.iv_video_thumbnail);

            // An empty or null header leaves whatever text the layout supplies.
            if(video.getHeaderText() != null && !video.getHeaderText().equalsIgnoreCase(""))
                headerText.setText(video.getHeaderText());

            // Without a thumbnail URL the image view keeps its layout default, and the placeholder
            // is not applied.
            if(video.getThumbnail() != null && !video.getThumbnail().equalsIgnoreCase(""))
                Picasso.with(context).load(video.getThumbnail()).placeholder(R.drawable.no_video_placeholder).into(videoThumbnail);

            videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try {
                        if(video.getVideoId() != null && !video.getVideoId().equalsIgnoreCase("")) {
                            // Remote config picks between the in-app player and an external
                            // ACTION_VIEW on the watch URL.
                            if(new RemoteConfigCommon().isNativeYoutubePlayer()) {
                                Intent youtubeIntent = new Intent(context, OtYoutubeVidPlayerActivity.class);
                                youtubeIntent.putExtra("video_id", video.getVideoId());
                                context.startActivity(youtubeIntent);
                            }
                            else
                            {
                                //Play using external app.
                                String uri = "https://www.youtube.com/watch?v=" + video.getVideoId();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                                context.startActivity(intent);
                            }
                        }
                        else
                        {
                            // A missing video id only shows a toast. Nothing is launched.
                            Toast.makeText(context, R.string.something_went_wrong_, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {
                    }

                    // This has its own try block, so the event is sent even when playback failed
                    // or the id was missing. An analytics failure cannot affect the launch.
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Home Screen", "Play Video", "Single Video tile");
                    }
                    catch (Exception ex)
                    {
                    }
                }
            });



            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(16,4,16,4);

            view.setLayoutParams(params);
        }
        catch (Exception ex)
        {
        }
        // This returns null only if inflation failed. Later failures return the view with some
        // listeners or params missing.
        return view;
    }

    // Test dashboard card for mock tests
    public View drawTestDashMockCard(final TestDashMockCard card)
    {
        View view = null;
        try
        {
            // There are two layouts. State one is used once any test was attempted and shows
            // progress plus up to two rows. State zero lists tests with an expand toggle.
            if (card.isAnyTestAttempted()) {

                view = inflater.inflate(R.layout.test_dash_topic_mock_card_state_one, null);
                final View cardView = view;

                final TextView headerTxtView = (TextView) view.findViewById(R.id.upcomingName);
                final TextView progressTxtView = (TextView) view.findViewById(R.id.progressText);
                final TextView startedCnt = (TextView) view.findViewById(R.id.startedCount);
                final TextView completedCnt = (TextView) view.findViewById(R.id.completedCount);
                final Button viewAllBtn = (Button) view.findViewById(R.id.viewAllBtn);

                final LinearLayout progressLayout = (LinearLayout) view.findViewById(R.id.progressLyt);

                final LinearLayout dynamicLytTests = (LinearLayout) view.findViewById(R.id.dynamicLytTests);

                headerTxtView.setText(card.getUpcomingExamName());

                progressTxtView.setText(Html.fromHtml(card.getProgressTxt()));

                // The started/completed block is hidden only when both counts are zero or below.
                if (card.getStartedCount() <= 0 && card.getCompletedCount() <= 0)
                    progressLayout.setVisibility(View.GONE);

                // Integer.toHexString of an ARGB color keeps the alpha byte, so an opaque color
                // such as 0xFF336699 becomes "ff336699" in the font tag.
                startedCnt.setText(Html.fromHtml(context.getString(R.string.started) + "<br>" +
                        "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" +
                        "<big>" + card.getStartedCount() + "</big>" +
                        "</font>"));
                completedCnt.setText(Html.fromHtml(context.getString(R.string.completed) + "<br>" +
                        "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">" +
                        "<big>" + card.getCompletedCount() + "</big>" +
                        "</font>"));

                // With no rows, the whole card returns null even though the header was already
                // filled.
                if (card.getRowItemsStateOne() == null || card.getRowItemsStateOne().size() <= 0)
                    return null;

                // At most two rows are shown. For example, 5 items give 2 rows and 1 item gives 1
                // row.
                int showRowCount = card.getRowItemsStateOne().size();
                if (card.getRowItemsStateOne().size() > 2)
                    showRowCount = 2;
                for (int i = 0; i < showRowCount; i++) {
                    final TestRowItem row = card.getRowItemsStateOne().get(i);

                    View rowView = inflater.inflate(R.layout.testdash_test_item, null);

                    TextView headerName = (TextView) rowView.findViewById(R.id.headerName);
                    TextView subHeaderName = (TextView) rowView.findViewById(R.id.subHeaderName);
                    TextView unLockTxtView = (TextView) rowView.findViewById(R.id.startTest);
                    TextView testPaperInfoTxtView = (TextView) rowView.findViewById(R.id.testInfo);

                    headerName.setText(row.getTestName());
                    subHeaderName.setVisibility(View.GONE);

                    testPaperInfoTxtView.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + Utils.displayRoundPretty(row.totalMarks) + "</font> " + context.getString(R.string.marks) + " | "
                            + "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + row.time_duration + "</font> " + context.getString(R.string.mins) + " | "
                            + "<font color=\"#" + Integer.toHexString(ContextCompat.getColor(context, R.color.primaryTextColor)) + "\">"
                            + row.getNum_questions() + "</font> " + context.getString(R.string.questions)));

                    IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                    // The locked label wins over any finished state. It applies only to a non-Plus
                    // user on a non-trial row whose product is not subscribed. After that,
                    // finished 1 means see result, 2 means continue, and anything else means
                    // start.
                    if (!ixsaNoPlus.isUserPlus() && row.getIsTrial() != 1 && !new PackageCommon(context).isProductSubscribed(row.getProductId())) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_gradient_orange_red_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.unlock_now));
                    } else if (row.getFinished() == 1) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_green_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.see_result));
                    } else if (row.getFinished() == 2) {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.continue_t));
                    } else {
                        unLockTxtView.setBackgroundResource(R.drawable.full_width_blue_button_corner_radius);
                        unLockTxtView.setText(context.getString(R.string.start));
                    }

                    unLockTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });


                    // setOnClickListener replaces any earlier listener, so this one handles taps.
                    unLockTxtView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                // The profile thread starts before the login check, so it runs
                                // even for logged-out users. Its failure is ignored so the tap
                                // still proceeds.
                                int langId = ProductCommon.getLangIdByProductId(row.getProductId());
                                MockTestProfileThread mockTestProfileThread = new MockTestProfileThread(row.getTestId(), context, langId);
                                mockTestProfileThread.start();
                            }
                            catch (Exception ex) {
                            }

                            if (!AccountCommon.IsLoggedIn(context)) {
                                Intent i = new Intent(context, NewLoginActivity.class);
                                // The login screen is started with NEW_TASK and CLEAR_TOP here,
                                // unlike the scratch card's login launch.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            } else {
                                // Tap access is decided by AccessCheck and the trial flag, not by
                                // the Plus and subscription checks used for the label.
                                if (!AccessCheck.hasAccess() && row.getIsTrial() != 1) {
                                    DynamicCardsUtils dynamicCardsUtils = new DynamicCardsUtils(context);
                                    dynamicCardsUtils.showUpsellDialog(card.getUpcomingExamName(), card.getPremiumModelData(), Boolean.FALSE);

                                    try {
                                        // The exam is added to the user's choices as a string id,
                                        // at most once. The onboarding upload runs only when the
                                        // list actually changed.
                                        if (card.getAttemptedUpcomingId() > 0) {
                                            boolean isNewChoiceAdded = false;
                                            ArrayList<String> choicesList = AccountCommon.getUpcomingExamChoice(context);
                                            // A null stored list is treated as empty, so the first
                                            // choice can still be saved.
                                            if (choicesList == null)
                                                choicesList = new ArrayList<>();

                                            if (!choicesList.contains(String.valueOf(card.getAttemptedUpcomingId()))) {
                                                isNewChoiceAdded = true;
                                                choicesList.add(String.valueOf(card.getAttemptedUpcomingId()));
                                            }

                                            if (isNewChoiceAdded) {
                                                AccountCommon.setUpcomingExamChoice(context, choicesList);
                                                UploadOnboardingThread uploadOnboardingThread = new UploadOnboardingThread(context, eventBus);
                                                uploadOnboardingThread.start();
                                            }
                                        }
                                    } catch (Exception ex) {
                                    }

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", AnalyticsConstants.UNLOCK_TESTS, card.getUpcomingExamName());
                                    } catch (Exception ex) {
                                    }
                                } else {
                                    String action;
                                    // A result counts as available when the row is finished, or
                                    // when the attempts map has the test id (as a string) mapped
                                    // to true. This check comes first, so a finished test never
                                    // re-downloads.
                                    if (row.getFinished() == 1 || (card.getMockTestAttemptsResponse() != null && card.getMockTestAttemptsResponse().getData() != null
                                            && card.getMockTestAttemptsResponse().getData().get(String.valueOf(row.getTestId())) != null &&
                                            (Boolean) card.getMockTestAttemptsResponse().getData().get(String.valueOf(row.getTestId())))) {

                                        action = "See Result";
                                        Intent iBench = new Intent(context, BenchmarkingActivity.class);
                                        iBench.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iBench.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        iBench.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iBench.putExtra("mock_test_name", row.getTestName());
                                        iBench.putExtra(IntentConstants.FINISHED, row.getFinished());
                                        iBench.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(iBench);
                                    } else if (row.downloadStatus != SyncApiConstants.DownloadComplete) {
                                        freeStartTest(row, 0, cardView);
                                        action = AnalyticsConstants.DOWNLOAD;
                                    } else if (row.getFinished() == 2) {
                                        action = AnalyticsConstants.CONTINUE;
                                        Intent iTestTerms = new Intent(context, MockTestPlayerActivity.class);
                                        iTestTerms.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iTestTerms.putExtra(IntentConstants.FINISHED, row.getFinished());
                                        iTestTerms.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iTestTerms.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        context.startActivity(iTestTerms);

                                    } else {
                                        // analytics
                                        action = AnalyticsConstants.START_TEST;

                                        Intent iTestTerms = new Intent(context, TestLaunchActivity.class);
                                        iTestTerms.putExtra(IntentConstants.MODEL_TEST_ID, row.getTestId());
                                        iTestTerms.putExtra(IntentConstants.TEST_TYPE_ID, row.getTestTypeId());
                                        iTestTerms.putExtra(IntentConstants.PRODUCT_ID, row.getProductId());
                                        iTestTerms.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(iTestTerms);

                                    }

                                    try {
                                        // Every branch above assigns action, so this event always
                                        // carries the path taken.
                                        AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", action, card.getUpcomingExamName());
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        }
                    });

                    dynamicLytTests.addView(rowView);
                }

                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent newTestSeries = new Intent(context, NewTestListActivity.class);
                        // The view-all list is keyed by the attempted upcoming exam id, not by a
                        // row's product.
                        newTestSeries.putExtra(IntentConstants.UPCOMING_EXAM_ID, card.getAttemptedUpcomingId());
                        newTestSeries.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newTestSeries);

                        try {
                            AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page", "View All Available Tests", card.getUpcomingExamName());
                        } catch (Exception ex) {
                        }
                    }
                });
            }
            else {
                view = inflater.inflate(R.layout.test_dash_topic_mock_card_state_zero, null);


                final LinearLayout dynamicLytTests = (LinearLayout) view.findViewById(R.id.dynamicLytTests);
                final Button viewAllBtn = (Button) view.findViewById(R.id.viewAllBtn);

                // The tag holds the toggle state: 0 is collapsed and 1 is expanded. It must be set
                // before the first click, because the handler parses it.
                viewAllBtn.setTag(0);

                if (card.getRowItemsStateZero() == null || card.getRowItemsStateZero().size() <= 0)
                    return null;


                // The state-zero list is first drawn collapsed. Later redraws go through the same
                // call with the expanded flag.
                drawStateZeroLayoutItems(dynamicLytTests, false, card);


                // With two or fewer items, the toggle button is hidden.
                if (card.getRowItemsStateZero().size() <= 2)
                    viewAllBtn.setVisibility(View.GONE);

                viewAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The tag is read back via toString and parseInt, so it must stay an
                        // integer.
                        if (Integer.parseInt(viewAllBtn.getTag().toString()) == 0)
                        {
                            viewAllBtn.setTag(1);
                            viewAllBtn.setText(context.getString(R.string.hide_all));

                            drawStateZeroLayoutItems(dynamicLytTests, true, card);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                        "View All Available Tests", card.getUpcomingExamName());
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                        else
                        {
                            viewAllBtn.setTag(0);
                            viewAllBtn.setText(context.getString(R.string.view_all));

                            drawStateZeroLayoutItems(dynamicLytTests, false, card);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(context, "Test Home Page",
                                        "Collapse All Available Tests", card.getUpcomingExamName());
                            }
                            catch (Exception ex)
                            {

                            }
                        }
                    }
                });
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

            params.setMargins(16,4,16,4);

            view.setLayoutParams(params);
            return view;
        }
        catch (Exception ex)
        {

        }


        // This is reached only after an exception. A view that was already inflated is returned
        // part-built, with params set. Otherwise null is returned.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
            (
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

        params.setMargins(16,4,16,4);

        if(view != null)
            view.setLayoutParams(params);


        return view;
    }




}
