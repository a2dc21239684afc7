/*
 * Plays one YouTube video full screen, reached either by a deep link or by a direct intent that
 * carries a "video_id" extra. onCreate hides the window chrome and builds the player listener,
 * then getDataFromIntent picks the id: deep links need a logged-in account, so a logged-out user
 * is first sent to the login screen and onResume starts playback once they come back logged in.
 * initializePlayer hands the remote-config API key and the listener to the player view, and the
 * listener loads finalVideoId or shows an error toast. The flags isFromLoginActivity and
 * isFirstlaunch tie that login detour to onResume.
 */
package com.ixsano.modules.youtubeVideos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.hinkhoj.questionbank.R;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.utils.LocaleHelper;

/**
 * The deep-link dispatch library routes these four URIs, each with and without a trailing slash,
 * to this activity.
 */
@DeepLink({"inapp://examprep.example/videoPlayer", "inapp://examprep.example/videoPlayer/", "https://examprep.example/videoPlayer", "https://examprep.example/videoPlayer/"})
public class OtYoutubeVidPlayerActivity extends YouTubeBaseActivity {

    public YouTubePlayerView youTubePlayerView;
    public YouTubePlayer.OnInitializedListener mOnInitializeListner;
    // Set only right before initializePlayer, so the listener reads whichever id was chosen last.
    public String finalVideoId = "";
    // Keeps the deep-link id across the login detour so onResume can play it afterwards.
    public String videoId = "";
    // isFirstlaunch separates the onResume that directly follows onCreate from later returns, such
    // as coming back from the login screen.
    public Boolean isFromLoginActivity = false;
    public Boolean isFirstlaunch = true;

    @Override
    public void attachBaseContext(Context newBase) {
        // Resources of this activity resolve through the context returned by
        // LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ot_youtube_vid_player);

        try
        {
            // Failures while changing window flags or hiding the action bar are ignored so the
            // player still opens.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e)
        {
        }

        try
        {
            if (getActionBar() != null)
                getActionBar().hide();
        } catch (Exception e)
        {
        }

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // The listener must exist before getDataFromIntent runs, because that call can reach
        // initializePlayer, which passes this field to the player view.
        mOnInitializeListner = new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                // A null or whitespace-only id shows a toast but leaves the activity open with
                // nothing loaded.
                if (finalVideoId != null && !finalVideoId.trim().equalsIgnoreCase(""))
                {
                    youTubePlayer.setShowFullscreenButton(false);
                    youTubePlayer.loadVideo(finalVideoId);
                }
                else
                {
                    Toast.makeText(OtYoutubeVidPlayerActivity.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                Toast.makeText(OtYoutubeVidPlayerActivity.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();

            }
        };

        getDataFromIntent();

    }

    private void getDataFromIntent() {

        try {

            Intent intent = getIntent();
            Bundle bundle = getIntent().getExtras();
            // Deep-link launches carry this extra; any other launch takes the direct branch below.
            if (intent.getBooleanExtra("is_deep_link_flag", false)) {

                // A deep link without extras does nothing here, leaving the activity open with no
                // video and no message.
                if (bundle != null) {
                    // The emptiness test runs before trimming, so an id of only spaces passes
                    // here, becomes empty after trim, and is rejected by the next check.
                    if (bundle.getString("video_id") != null && !bundle.getString("video_id").equalsIgnoreCase("")) {

                        try {
                            videoId = bundle.getString("video_id").trim();
                        } catch (Exception e) {
                        }

                        if (!videoId.equalsIgnoreCase("")) {

                            // When logged out, this activity stays underneath the login screen;
                            // onResume later plays the video or finishes.
                            if (AccountCommon.IsLoggedIn(OtYoutubeVidPlayerActivity.this))
                            {
                                finalVideoId = videoId;
                                initializePlayer();
                            }
                            else
                            {

                                isFromLoginActivity = true;
                                Intent intent1 = new Intent(OtYoutubeVidPlayerActivity.this, NewLoginActivity.class);
                                startActivity(intent1);
                            }

                        }
                        else
                        {
                            Toast.makeText(OtYoutubeVidPlayerActivity.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    else
                    {
                        Toast.makeText(OtYoutubeVidPlayerActivity.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

            }
            else
            {

                // Direct launches, such as the one built by the video list screen, skip the login
                // check; the id is tested trimmed but stored untrimmed.
                if (getIntent().getExtras() != null && getIntent().getStringExtra("video_id") != null && !getIntent().getStringExtra("video_id").trim().equalsIgnoreCase("")) {
                    finalVideoId = getIntent().getStringExtra("video_id");
                    initializePlayer();
                }
                else
                {
                    Toast.makeText(OtYoutubeVidPlayerActivity.this,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

        } catch (Exception e)
        {
        }

    }

    private void initializePlayer()
    {
        // A fresh RemoteConfigCommon supplies the API key on every call; the outcome arrives later
        // through mOnInitializeListner.
        youTubePlayerView.initialize(new RemoteConfigCommon().getYouTubeApiKey(), mOnInitializeListner);
    }

    // Trace of the login detour: the first onResume after onCreate only clears isFirstlaunch; on
    // return, a still logged-out user makes the activity finish, while a logged-in user clears
    // isFromLoginActivity and plays videoId.
    @Override
    public void onResume() {
        super.onResume();

        try
        {
            if (!isFirstlaunch && isFromLoginActivity && !AccountCommon.IsLoggedIn(OtYoutubeVidPlayerActivity.this))
            {

                finish();
            }
            else
            {
                isFirstlaunch = false;
                // Clearing isFromLoginActivity before playing stops later resumes from
                // initializing the player again.
                if (isFromLoginActivity && !videoId.equalsIgnoreCase("") && AccountCommon.IsLoggedIn(OtYoutubeVidPlayerActivity.this))
                {
                    isFromLoginActivity = false;
                    finalVideoId = videoId;
                    initializePlayer();
                }
            }

        } catch (Exception e)
        {
        }

    }
}
