/*
 * Hosts the video section: a toolbar with a bookmark badge, a container that shows either the
 * playlist list or one playlist's videos, and the entry points for playback and sign-up. onCreate
 * reads the launch intent, deep link or direct, to decide which fragment to push first; fragments
 * come in through pushFragments, which adds them to the container and optionally to the back
 * stack. The badge is rebuilt on each onPrepareOptionsMenu from the stored bookmark count, and
 * tapping it opens the notification screen with the key values gathered by handleIntent and
 * onCreate, or a sign-up sheet when logged out. startVideo chooses between the in-app player and
 * an external view of the video, based on remote config.
 */
package com.ixsano.modules.youtubeVideos.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hinkhoj.questionbank.R;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.modules.newlogin.utils.AppUtils;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.youtubeVideos.fragments.YoutubePlayListsFragment;
import com.ixsano.modules.youtubeVideos.fragments.YoutubeVideoListingFragment;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The deep-link dispatch library routes these URIs, with and without a trailing slash, to this
 * activity.
 */
@DeepLink({"inapp://examprep.example/videolist", "inapp://examprep.example/videolist/", "https://examprep.example/videolist", "https://examprep.example/videolist/"})
public class YoutubeVideosActivity extends AppCompatActivity implements PushFragmentListener, FragmentManager.OnBackStackChangedListener {

    // Set to this activity in onCreate and read by the click listeners for login and connectivity
    // checks.
    public Context context;
    public Toolbar toolbar;
    private TextView tvCount;
    private BottomSheetDialog mBottomSheetDialog;
    private ImageView bookmarkIcon;

    // dataKey and notificationKey come from plain intent extras and, when non-empty, take priority
    // over subTypeKey and key, which are set only on the deep-link path.
    public String dataKey = "";
    private String key;
    private String subTypeKey;
    private String notificationKey;
    private String playListId = "";

    // Reads the name of the top back-stack entry, so it needs at least one entry; with none the
    // index becomes -1.
    private String getCurrentFragmentName() {
        return getSupportFragmentManager()
                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Runs on every onPrepareOptionsMenu; the bookmark item's action view is a RelativeLayout
    // holding both the count badge and the icon.
    public void cartCount(Menu menu) {
        try {
            MenuItem item = menu.findItem(R.id.bookmark);
            if (item != null) {
                RelativeLayout notifCount;
                notifCount = (RelativeLayout) MenuItemCompat.getActionView(item);
                tvCount = notifCount.findViewById(R.id.notif_count);
                bookmarkIcon = notifCount.findViewById(R.id.cart_pd);
                bookmarkIcon.setImageResource(R.drawable.bookmark_toolbar);

                int count = OTPreferenceManager.instance().getBookmarkItemCount();
                // A count of zero or less hides the badge, 1 to 9 is shown as is, and anything
                // larger is capped, so 12 displays as "9+".
                if (count > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    if (count > 9) {
                        tvCount.setText("9+");
                    } else {
                        String s = count + "";
                        tvCount.setText(s);
                    }
                } else {
                    tvCount.setVisibility(View.GONE);
                }

                notifCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (AccountCommon.IsLoggedIn(context)) {

                                // Passes a count of 0 to the preference manager before leaving, so
                                // the badge drawn next time reflects that value.
                                OTPreferenceManager.instance().setBookmarkItemCount(false, 0, context);

                                Intent commentIntent = new Intent(YoutubeVideosActivity.this, NewNotificationActivity.class);

                                commentIntent.putExtra("is_from_bookmark", true);

                                // Values from the launching intent win; otherwise the deep-link
                                // values are used, which stay null when the activity was not
                                // opened by a deep link.
                                if (dataKey != null && !dataKey.equalsIgnoreCase("")) {
                                    commentIntent.putExtra("subTypeKey", dataKey);
                                } else {
                                    commentIntent.putExtra("subTypeKey", subTypeKey);
                                }

                                if (notificationKey != null && !notificationKey.equalsIgnoreCase("")) {
                                    commentIntent.putExtra("key", notificationKey);
                                } else {
                                    commentIntent.putExtra("key", key);
                                }

                                commentIntent.putExtra("is_from_content", false);

                                // CLEAR_TOP removes activities above an existing notification
                                // screen in its task instead of stacking a second copy on top.
                                commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                startActivity(commentIntent);

                            } else {
                                showRegisterPopup();
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    // Returns the first visible fragment in the manager's list order, or null when none is
    // visible; because pushFragments adds rather than replaces, hidden fragments can sit earlier
    // in that list.
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    // Each field is overwritten only by a non-empty extra, so dataKey otherwise keeps "" and
    // notificationKey stays null.
    public void handleIntent() {
        Intent intent = getIntent();

        if (intent.getStringExtra("key") != null && !intent.getStringExtra("key").equalsIgnoreCase("")) {
            notificationKey = intent.getStringExtra("key");
        }

        if (intent.getStringExtra("subTypeKey") != null && !intent.getStringExtra("subTypeKey").equalsIgnoreCase("")) {
            dataKey = intent.getStringExtra("subTypeKey");
        }
    }

    // super pops the top back-stack entry first; a count of zero afterwards means no pushed
    // fragment is left on the stack, so the activity closes instead of showing an empty container.
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            int count = this.getSupportFragmentManager().getBackStackEntryCount();

            if (count == 0) {
                finish();
            }

        } catch (Exception e) {
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_youtube_videos);

            context = this;

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.videos));
            setSupportActionBar(toolbar);
            try {
                // getSupportActionBar may return null; the exception is ignored and the toolbar
                // still works through the listener below.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
            }
            toolbar.setBackgroundResource(R.color.toolbarPrimary);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Runs before the deep-link branch so dataKey and notificationKey are ready whichever
            // path follows.
            handleIntent();

            Bundle bundle = getIntent().getExtras();

            if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
                if (bundle != null) {

                    // Fixed fallback values are used when the deep link carries no key or
                    // subTypeKey.
                    if (bundle.getString("key") != null && !bundle.getString("key").equalsIgnoreCase(""))
                        key = bundle.getString("key");
                    else
                        key = "17";

                    if (bundle.getString("subTypeKey") != null && !bundle.getString("subTypeKey").equalsIgnoreCase(""))
                        subTypeKey = "subTypeKey";
                    else
                        subTypeKey = "7";

                    // A deep link naming a playlist opens its videos directly; without one the
                    // playlist list is shown, and a deep link with no extras pushes nothing at
                    // all.
                    if (bundle.getString("playlist_id") != null && !bundle.getString("playlist_id").equalsIgnoreCase("")) {
                        playListId = bundle.getString("playlist_id");
                        YoutubeVideoListingFragment.push(YoutubeVideosActivity.this, playListId, false, getString(R.string.videos));
                    } else {
                        YoutubePlayListsFragment.push(YoutubeVideosActivity.this);
                    }

                }
            } else if ((getIntent().getStringExtra("playlist_id") != null && !getIntent().getStringExtra("playlist_id").equalsIgnoreCase(""))
                    || getIntent().getBooleanExtra("is_from_home", false)) {

                // With is_from_home set and no playlist_id, the listing fragment receives a null
                // playlist id.
                YoutubeVideoListingFragment.push(YoutubeVideosActivity.this, getIntent().getStringExtra("playlist_id"), false, getString(R.string.videos));

            } else {
                YoutubePlayListsFragment.push(YoutubeVideosActivity.this);
            }

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try
        {
            MenuInflater mi = getMenuInflater();
            mi.inflate(R.menu.ot_videos_menu, menu);
        }catch (Exception e)
        {
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected item, the home button included, first goes to the shared action-bar
        // handler before the switch below.
        NavigationCommon.CommonActionBarInitialize(YoutubeVideosActivity.this, item);

        switch (item.getItemId()) {
            // Taps on the badge itself go to the action view's click listener set in cartCount;
            // this only consumes a selection of the menu item.
            case R.id.bookmark:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilding the badge here lets the displayed count follow the stored value each time the
        // menu is prepared.
        cartCount(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    // Pushes the video list for the chosen playlist, titled with its name, using the same false
    // flag as every other push in this activity.
    public void openVideoListingFragment(String payListId, String payListName) {

        YoutubeVideoListingFragment.push(YoutubeVideosActivity.this, payListId, false, payListName);

    }

    // Closing the keyboard first keeps it from staying open over the newly loaded fragment;
    // failures there do not stop the push.
    @Override
    public void pushFragments(Fragment fragment, String tag, boolean shouldAnimate, boolean shouldAdd, boolean isClearStack, String fragmentName) {
        //hiding keyboard
        //to avoid keyboard being shown with fragment is change, close the keyboard before loading the new fragment.
        try {
            AppUtils.controlKeyboard(YoutubeVideosActivity.this, false);
        } catch (Exception e) {
        }

        try {
            FragmentManager manager = getSupportFragmentManager();
            manager.addOnBackStackChangedListener(this);
            FragmentTransaction ft = manager.beginTransaction();
            if (shouldAnimate)
            {
                ft.setCustomAnimations(
                        R.anim.in_from_right,
                        R.anim.out_to_left,
                        R.anim.in_from_left,
                        R.anim.out_to_right
                );
            }

            // add keeps earlier fragments in the container beneath the new one, so they return
            // when the back stack pops.
            ft.add(R.id.fl_youtube_fragment_container, fragment, tag);

            if (shouldAdd) {
                ft.addToBackStack(tag);
            }

            // Flag 0 pops every entry above the named one but keeps that entry; the pop is queued
            // before this commit, so it runs first.
            if (isClearStack) {
                manager.popBackStack(fragmentName, 0);
            }

            // Any failure here, such as committing after the activity state is saved, is swallowed
            // and the fragment is simply not shown.
            ft.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    // Builds a bottom sheet offering Facebook, Google and register options; each option closes the
    // sheet and opens the login screen with a youtube_clicked_option value naming the choice, and
    // only the two social options check connectivity first.
    public void showRegisterPopup() {
        try {
            mBottomSheetDialog = new BottomSheetDialog(YoutubeVideosActivity.this);
            // A null parent returns the inflated view unattached, so the dialog can take it
            // through setContentView.
            final ViewGroup parentViewGroup = null;
            View sheetView;
            sheetView = this.getLayoutInflater().inflate(R.layout.signup_popup_layout, parentViewGroup);
            LinearLayout llFacebookLogin, llGoogleLogin, llRegister;
            ImageView ivClose;

            llFacebookLogin = sheetView.findViewById(R.id.ll_fb_login);
            llGoogleLogin = sheetView.findViewById(R.id.ll_gplus_login);
            llRegister = sheetView.findViewById(R.id.ll_register);
            ivClose = sheetView.findViewById(R.id.iv_close);

            mBottomSheetDialog.setContentView(sheetView);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            llFacebookLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // When offline, the sheet stays open behind the no-connection dialog.
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowDialog(context, getString(R.string.internet_connection), getString(R.string.no_internet_connection));

                        } else {

                            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                                mBottomSheetDialog.dismiss();
                            }

                            Intent intent = new Intent(YoutubeVideosActivity.this, NewLoginActivity.class);
                            intent.putExtra("is_from_youtube_activity", true);
                            intent.putExtra("youtube_clicked_option", "facebook");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            llGoogleLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!NetworkCommon.IsConnected(context)) {
                            UICommon.ShowDialog(context, getString(R.string.internet_connection), getString(R.string.no_internet_connection));

                        } else {

                            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                                mBottomSheetDialog.dismiss();
                            }
                            Intent intent = new Intent(YoutubeVideosActivity.this, NewLoginActivity.class);
                            intent.putExtra("is_from_youtube_activity", true);
                            intent.putExtra("youtube_clicked_option", "gplus");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            llRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Register opens the login screen without a connectivity check, unlike the
                        // two social options.
                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                            mBottomSheetDialog.dismiss();
                        }

                        Intent intent = new Intent(YoutubeVideosActivity.this, NewLoginActivity.class);
                        intent.putExtra("is_from_youtube_activity", true);
                        intent.putExtra("youtube_clicked_option", "register");
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                }
            });

            mBottomSheetDialog.show();

        } catch (Exception e) {
        }

    }

    // When offline, only a dialog is shown and nothing is launched.
    public void startVideo(String videoId) {

        try {
            if (!NetworkCommon.IsConnected(context)) {
                UICommon.ShowDialog(context, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            } else {

                // The native player is started without the deep-link flag, so it takes its direct
                // path and plays without a login check.
                if (new RemoteConfigCommon().isNativeYoutubePlayer()) {

                    Intent intent = new Intent(YoutubeVideosActivity.this, OtYoutubeVidPlayerActivity.class);
                    intent.putExtra("video_id", videoId);
                    startActivity(intent);

                } else {

                    // Otherwise the standard YouTube watch URL for the id is opened with
                    // ACTION_VIEW, leaving playback to whichever app handles it.
                    String video_name_id = "https://www.youtube.com/watch?v=" + videoId;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video_name_id));
                    startActivity(intent);
                }

            }
        } catch (Exception e) {
        }
    }
}
