/*
 * Drives the app's home feed, video screens, card actions and one product page under Robolectric
 * against BackEndStandIn, then checks what each screen shows and what reached the back end's
 * stored rows. A test signs in or stays a guest, picks an exam id, and opens a screen through open
 * or homeTab. It then polls with waitFor, waitForView, itemCount or started. Each poll sleeps,
 * runs the work queued on the main looper and looks again, because the app's network calls finish
 * outside the test thread. standIn resets shared static state before every test: the back end,
 * language and exam choice, the offline databases and Material's snackbar manager. Assertions read
 * either the collected on-screen texts or BackEndStandIn.rows and Store.list, which hold what the
 * app sent.
 */
package com.ixsano.view;

import static com.ixsano.OnScreen.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.NoSQLDatabase.AnnouncementsModel;
import com.ixsano.NoSQLDatabase.AnnouncementsWrapper;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.benchmarking.BenchmarkingCommonDB;
import com.ixsano.benchmarking.MockTestProfile;
import com.ixsano.benchmarking.UserProfile;
import com.ixsano.config.constants.PackageConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.launch.fragments.ContentTabFragment;
import com.ixsano.launch.fragments.MockWiseTabFragment;
import com.ixsano.launch.fragments.PracticeTabFragment;
import com.ixsano.modules.notification.UserNotificationListActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.cards.EventCardTemplateAITS;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ManufacturerInfo;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.fragments.YoutubePlayListsFragment;
import com.ixsano.modules.youtubeVideos.fragments.YoutubeVideoListingFragment;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** The part's jobs against the back-end stand-in: card feeds drawn by type, card actions, videos. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * The Robolectric application, set again in standIn before each test; signIn, the preference
     * writes and the API calls all go through it.
     */
    private Context app;

    @Before
    public void standIn() throws Exception {
        // Brought up before any app state below is set, so each test's screens and API calls reach
        // it from their first request.
        BackEndStandIn.up();
        app = RuntimeEnvironment.getApplication();
        // Language type 1 and exam id 1 are the starting choice for every test; tests that need
        // another exam call SetSelectedExamId again after this has run.
        LanguageManager.setLanguageType(app, 1);
        AccountCommon.SetSelectedExamId(app, 1);
        // the content databases' folders, as the content download leaves them
        new File(FileManager.GetEngSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs();
        new File(FileManager.GetHindiSqlLiteDatabaseFilePath(app)).getParentFile().mkdirs();
        DatabaseCommon.TryCloseOfflineDatabase(); // the app keeps them open in static fields: reopen them in this test's folders
        // a snackbar an earlier test of this JVM left stays current in material's static manager (its timeout went with
        // that test's looper) and holds back every later one: each test starts with a fresh manager
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        // The field is private, so reflection must open it first; set takes null as its target
        // because the field is static, and null as its value drops the manager holding the earlier
        // snackbar.
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /** Stores the session the way the app's sign-in does: customer id and token in the token preferences. */
    private void signIn(int customerId, String token) {
        // commit, unlike apply, writes synchronously, so the customer id and token are stored
        // before the next screen or API call reads them.
        app.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE).edit()
                .putInt(LoginConstants.CustomerId, customerId).putString(LoginConstants.TokenId, token).commit();
    }

    /**
     * Customer 101 on exam 1: waits for a poll option, then checks the other cards' texts, both
     * options' vote counts, that cards of other exams are absent, that the home_trending row is in
     * the data map and drawn, and that the no-data layout is hidden.
     */
    @Test
    public void homeFeedDrawsTheServersCardsAndFillsARowFromItsDataUrl() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab();
        // waitFor returns the texts it collected last, so the asserts below see the whole feed as
        // it stood when the awaited text appeared, or after 10 s if it never did.
        List<String> shown = waitFor(home.dynamicLayout, "Quantitative aptitude");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Learn a topic in ten minutes", "Which section do you find hardest?", "1 vote", "0 votes")));
        assertFalse("a card of another exam", shown.contains("Banking practice mocks") || shown.contains("Railway exams"));
        // getDataHash maps each row's key to its data; the R.id.iconHeader wait below then
        // confirms that the trending row's card was actually drawn.
        assertTrue(home.dynamicCardsList.getDataHash().keySet().toString(), home.dynamicCardsList.getDataHash().containsKey("home_trending"));
        assertNotNull("the trending card is not drawn", waitForView(home.dynamicLayout, R.id.iconHeader));
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
    }

    /**
     * One signed-in session runs three card actions in order: a poll vote, a card that opens the
     * videos screen and its bookmarks, and a dismissal checked again on the server's rows.
     */
    @Test
    public void cardActionsVoteDismissAndOpenScreens() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Quantitative aptitude");

        // buttonOfCard picks the centre button of the smallest card showing 'English', which is
        // that poll option's own button.
        Button vote = buttonOfCard(home.dynamicLayout, "English");
        vote.performClick();
        // The option's label goes from '0 votes' to '1 vote (your choice)' once the vote has come
        // back, so this wait also waits for the request.
        List<String> shown = waitFor(home.dynamicLayout, "1 vote (your choice)");
        assertTrue(shown.toString(), shown.contains("1 vote (your choice)"));
        JsonObject stored = null;
        // Scans every stored vote and keeps the last one of customer 101, so a vote stored by
        // another customer cannot satisfy the checks below.
        for (JsonElement v : BackEndStandIn.rows("cards", "votes")) {
            if (v.getAsJsonObject().get("customer_id").getAsInt() == 101) {
                stored = v.getAsJsonObject();
            }
        }
        assertNotNull("the vote is not stored", stored);
        assertEquals("English", stored.get("option").getAsString());

        // The welcome card's button starts the videos screen; Robolectric records the start
        // instead of running it, so the intent is read from the application's shadow.
        buttonOfCard(home.dynamicLayout, "Learn a topic in ten minutes").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YoutubeVideosActivity.class.getName(), next.getComponent().getClassName());
        // open builds the videos activity with the recorded intent, so it runs with whatever
        // extras the card put in.
        YoutubeVideosActivity videos = open(YoutubeVideosActivity.class, next);
        ((View) videos.findViewById(R.id.notif_count).getParent()).performClick(); // its bookmarks open on their Videos tab
        // The bookmarks screen is started by the videos activity, so its intent is read from that
        // activity's shadow rather than the application's.
        Activity bookmarks = open(com.ixsano.modules.revamp.notification.NewNotificationActivity.class, shadowOf(videos).getNextStartedActivity());
        com.google.android.material.tabs.TabLayout tabs = bookmarks.findViewById(R.id.tabLayoutHome);
        assertEquals("the videos tab", 1, tabs.getSelectedTabPosition());

        // cardWith returns the smallest layout with a centre button and this title, so cross_btn
        // is looked up inside the welcome card and not in a neighbour.
        View card = cardWith(home.dynamicLayout, "Learn a topic in ten minutes");
        card.findViewById(R.id.cross_btn).performClick();
        // waitGone gives the card up to 10 s to leave the layout after the dismiss tap.
        assertTrue(waitGone(home.dynamicLayout, "Learn a topic in ten minutes"));
        DynamicCardsList again = null;
        // The loop refetches the served cards up to 50 times, 100 ms apart (5 s), until
        // home_welcome is gone; the first pass always fetches since again starts null, so the
        // dismissal must be stored at the server and not only hidden.
        for (int i = 0; i < 50 && (again == null || again.getDataHash().containsKey("home_welcome")); i++) {
            Thread.sleep(100);
            again = new SendToNewApi(app).getDynamicCards(1, 7);
        }
        // If all 50 fetches still had the row, again holds the last fetch and this assertion
        // fails.
        assertFalse("the dismissed row came back", again.getDataHash().containsKey("home_welcome"));
    }

    @Test
    public void otherGroupsShowTheirOwnRows() throws Exception {
        // Opened as a guest: no signIn precedes it, so the rows come from the guest's feed.
        NewHomeActivity screen = open(NewHomeActivity.class, new Intent(app, NewHomeActivity.class));
        // waitForFragment returns only once the fragment has a view, so its dynamicLayout exists
        // before the pager is moved.
        PracticeTabFragment practice = waitForFragment(screen, PracticeTabFragment.class);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 holds the practice tab; its feed must show the practice card and none of the home
        // tab's cards.
        List<String> shown = waitFor(practice.dynamicLayout, "Twenty questions a day");
        assertTrue(shown.toString(), shown.contains("Twenty questions a day"));
        assertFalse(shown.contains("Learn a topic in ten minutes"));
        assertNotNull("the practice start card is not drawn", waitForView(practice.dynamicLayout, R.id.start_now_txt));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The mock-tests fragment is waited for after paging to page 2, as the practice one was
        // before.
        MockWiseTabFragment mocks = waitForFragment(screen, MockWiseTabFragment.class);
        shown = waitFor(mocks.dynamicLayout, "Full-length mocks every Sunday");
        assertTrue(shown.toString(), shown.contains("Full-length mocks every Sunday"));
        assertFalse(shown.contains("Twenty questions a day"));
    }

    @Test
    public void videosScreenShowsTheServersPlaylistsAndLiveVideos() throws Exception {
        // Without a playlist_id extra the screen opens on its playlist overview, which the
        // instanceof check below confirms.
        YoutubeVideosActivity screen = open(YoutubeVideosActivity.class, new Intent(app, YoutubeVideosActivity.class));
        List<String> shown = waitFor(screen.getWindow().getDecorView(), "English grammar drills");
        assertTrue(screen.getVisibleFragment() instanceof YoutubePlayListsFragment);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Reasoning shortcuts", "Quant in ten minutes", "English grammar drills")));
        assertFalse("a playlist of another exam", shown.contains("General science for railways"));
        View live = screen.findViewById(R.id.ll_live_videos_available_layout);
        // itemCount polls each section's thumbnail list, since its adapter is set or filled only
        // after the load; two live videos and two videos in each of the first two playlists are
        // expected.
        assertEquals(2, itemCount(live));
        assertEquals(2, itemCount(screen.findViewById(R.id.ll_first_playlist)));
        assertEquals(2, itemCount(screen.findViewById(R.id.ll_second_playlist)));
        assertEquals(View.VISIBLE, live.getVisibility());
    }

    /** The videos shown in a section's thumbnail list, once its load has come back (at most 10 s). */
    private static int itemCount(View section) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart: a null adapter and a set adapter with zero items
        // both count as not yet loaded.
        RecyclerView list = section.findViewById(R.id.rv_thumbnail_layout);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // After 10 s with no adapter the count is 0, so the caller's assertEquals reports a wrong
        // count rather than a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void playlistListsItsVideosBookmarksOneAndPlaysOne() throws Exception {
        signIn(101, "tok-101-a");
        // playlist_id selects one playlist, so the screen opens on the video listing fragment with
        // that playlist's videos only.
        YoutubeVideosActivity screen = open(YoutubeVideosActivity.class,
                new Intent(app, YoutubeVideosActivity.class).putExtra("playlist_id", "PLQA1"));
        List<String> shown = waitFor(screen.getWindow().getDecorView(), "Time and work in five steps");
        assertTrue(screen.getVisibleFragment() instanceof YoutubeVideoListingFragment);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Percentages without a pen", "Time and work in five steps")));
        assertFalse(shown.contains("Number series tricks"));

        RecyclerView list = screen.findViewById(R.id.rv_video_listing);
        // rowWith finds the list's direct child showing the title; the bookmark tap and the
        // thumbnail tap below both act on that same row.
        View row = rowWith(list, "Time and work in five steps");
        row.findViewById(R.id.ll_bookmark).performClick();
        row.findViewById(R.id.ll_thumbnail_layout).performClick();
        // The player is started by the videos activity, so its intent sits on that activity's
        // shadow.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no player opened", next);
        assertEquals(OtYoutubeVidPlayerActivity.class.getName(), next.getComponent().getClassName());
        OtYoutubeVidPlayerActivity player = open(OtYoutubeVidPlayerActivity.class, next);
        // The player must be handed the video id of the tapped row, not the other title's.
        assertEquals("vidQA102", player.youTubePlayerView.getVideoId());

        // A bare AppCompatActivity hosts a listing fragment made by newInstance with no playlist;
        // the asserts below expect it to list the title bookmarked above and not the one left
        // alone.
        AppCompatActivity host = open(AppCompatActivity.class, new Intent(app, AppCompatActivity.class));
        Fragment bookmarks = YoutubeVideoListingFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is non-null when waitFor reads
        // it on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bookmarks).commitNow();
        shown = waitFor(bookmarks.getView(), "Time and work in five steps");
        assertTrue(shown.toString(), shown.contains("Time and work in five steps"));
        assertFalse(shown.contains("Percentages without a pen"));
    }

    @Test
    public void liveListShowsOnlyLiveVideos() throws Exception {
        // liveVideosId as the playlist_id asks for the live list, which must show live titles and
        // leave out the recorded one.
        YoutubeVideosActivity screen = open(YoutubeVideosActivity.class,
                new Intent(app, YoutubeVideosActivity.class).putExtra("playlist_id", "liveVideosId"));
        List<String> shown = waitFor(screen.getWindow().getDecorView(), "Live: current affairs of the week");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Live: Sunday mock test discussion", "Live: current affairs of the week")));
        assertFalse(shown.contains("Recorded: budget highlights"));
    }

    @Test
    public void offlineTheLiveListIsNotLeftBehindItsPleaseWaitDialog() throws Exception {
        // The network's current info is kept before it is cleared, so the finally block can put it
        // back for the tests that run later in this JVM.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the app sees no connection when the screen is built below.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            YoutubeVideosActivity screen = open(YoutubeVideosActivity.class,
                    new Intent(app, YoutubeVideosActivity.class).putExtra("playlist_id", "liveVideosId"));
            // The no-data layout must already be visible right after setup, with no wait.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_data_layout).getVisibility());
            // ShadowDialog keeps every dialog shown during this test; each is checked, not only
            // the latest.
            for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
                // the no-internet alert may stay; the please-wait dialog, which cannot be cancelled, must not
                assertFalse("the please-wait dialog still blocks the screen", shownDialog instanceof android.app.ProgressDialog && shownDialog.isShowing());
            }
        } finally {
            // Restored in finally so that a failed assertion above still leaves the network
            // online.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void aGuestsVoteIsRefusedWithTheServersAlert() throws Exception {
        // No signIn here, so the vote below is made as a guest.
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Quantitative aptitude");
        // The vote count is taken before the tap, so the equality after it proves the refused vote
        // stored nothing.
        int stored = Store.list("cards", "votes").size();
        buttonOfCard(home.dynamicLayout, "English").performClick();
        // The alert shows outside the feed layout, so the whole window's decor view is searched.
        List<String> shown = waitFor(home.getActivity().getWindow().getDecorView(), "Please sign in first");
        assertTrue(shown.toString(), shown.contains("Please sign in first"));
        assertEquals(stored, Store.list("cards", "votes").size());
        // The option still reads '0 votes', so the refused vote was not counted on screen either.
        assertTrue(shown.contains("0 votes"));
    }

    @Test
    public void followingAnExamFromACardAddsItToTheProfile() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 2); // a banking card
        // The saved profile holds exam instance 12 only, so key 31 appearing later can only come
        // from the follow below.
        UserDataWrapper.getInstance().saveProfile("{\"examInstanceData\":{\"12\":{\"examInstanceId\":12,\"customerId\":101}}}");
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Bank Clerk Prelims 2027");
        // The exam card's centre button sends the follow request.
        buttonOfCard(home.dynamicLayout, "Bank Clerk Prelims 2027").performClick();
        // the server's alert goes to a snackbar, which a snackbar left by an earlier test of this JVM can hold back
        for (int i = 0; i < 100 && !AccountCommon.getUpcomingExamChoice(app).contains("31"); i++) {
            // Polls up to 10 s (100 passes of 100 ms), running posted work each time, until the
            // upcoming-exam choice holds 31.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The first stored follow must be this tap's: customer 101 following exam instance 31.
        JsonObject follow = Store.list("cards", "follows").get(0).getAsJsonObject();
        assertEquals(101, follow.get("customer_id").getAsInt());
        assertEquals(31, follow.get("examInstanceId").getAsInt());
        assertTrue(AccountCommon.getUpcomingExamChoice(app).contains("31"));
        // getProfile loads the saved profile into UserProfileData, whose exam instance map must
        // now hold key 31 too.
        UserDataWrapper.getInstance().getProfile();
        assertTrue(UserProfileData.getInstance().getUserData().getExamInstanceData().containsKey("31"));
    }

    @Test
    public void anEmptyFeedFallsBackToTheBundledCards() throws Exception {
        AccountCommon.SetSelectedExamId(app, 70); // no served card is tagged with it
        // homeTab draws the feed for exam 70, which gets no served cards.
        ContentTabFragment home = homeTab();
        List<String> shown = waitFor(home.dynamicLayout, "Stay up to date");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Stay up to date", "Upcoming exams", "Your bookmarks")));
        // noDataHomeCard is the layout shown for the bundled cards.
        assertEquals(View.VISIBLE, home.noDataHomeCard.getVisibility());
        // After a second the texts are collected again and compared as ordered lists, so a later
        // load must not replace or reorder the bundled cards.
        Thread.sleep(1000);
        assertEquals(shown, waitFor(home.dynamicLayout, "Stay up to date"));
    }

    @Test
    public void aRailwayUsersFeedHasItsCardWhichOpensTheCurrentAffairsHome() throws Exception {
        // Exam id 3 selects the railway feed.
        AccountCommon.SetSelectedExamId(app, 3);
        ContentTabFragment home = homeTab();
        List<String> shown = waitFor(home.dynamicLayout, "Railway exams");
        assertTrue(shown.toString(), shown.contains("Railway exams") && !shown.contains("Learn a topic in ten minutes"));
        // The railway card's centre button must start the current-affairs home page, read from the
        // application's recorded starts.
        buttonOfCard(home.dynamicLayout, "Railway exams").performClick();
        assertEquals(com.ixsano.modules.currentaffairs.CAHomePageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookmarkingANewsCardIsKeptHereAndAtTheServer() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "SSC CGL 2027 notification released");
        // holderOf climbs from the headline to the nearest layout holding bookmark_dc, so the tap
        // hits this news item's bookmark and not another's.
        View item = holderOf(home.dynamicLayout, "SSC CGL 2027 notification released", R.id.bookmark_dc);
        item.findViewById(R.id.bookmark_dc).performClick();
        JsonObject like = null;
        for (int i = 0; i < 100 && like == null; i++) {
            // Each pass runs posted work and rescans the article likes for customer 101 and item
            // 7101, for up to 10 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (JsonElement l : BackEndStandIn.rows("articles", "likes")) {
                JsonObject o = l.getAsJsonObject();
                if (o.get("customer_id").getAsInt() == 101 && o.get("item_id").getAsInt() == 7101) {
                    like = o;
                }
            }
        }
        assertNotNull("the bookmark did not reach the stand-in", like);
        // The like must carry item type 7 as sent by the app for this card.
        assertEquals(7, like.get("item_type").getAsInt());
        // isNotificationBookmarked returns 1 here, so the local store agrees with the server's
        // row.
        assertEquals(1, OTPreferenceManager.instance().isNotificationBookmarked(7101));
    }

    @Test
    public void aitsCardShowsEachLiveTestsState() throws Exception {
        // Customer 102 whose live-test attempts differ from customer 101's, as the states asserted
        // below show.
        signIn(102, "tok-102-a");
        AccountCommon.SetSelectedExamId(app, 2); // a banking card
        // Each of live tests 801, 802 and 803 is synced before the feed opens; every call must
        // return a non-null result.
        for (int liveTest : new int[] {801, 802, 803}) {
            assertNotNull(new SendToNewApi(app).syncAitsInfo(liveTest, 1));
        }
        // the stand-in's live-test products name no organiser (manufacturer), which the card's query joins on
        ManufacturerInfo organiser = new ManufacturerInfo();
        // The organiser row is stored before homeTab so the card's query finds it when the feed is
        // drawn.
        organiser.name = "All India Tests";
        SyncProductCommon.InsertManufacturerData(app, organiser);
        ContentTabFragment home = homeTab();
        // states stays null until the first pass; the loop runs until no card's state is 0, for at
        // most 10 s.
        int[] states = null;
        for (int i = 0; i < 100 && (states == null || java.util.Arrays.stream(states).anyMatch(x -> x == 0)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            List<com.ixsano.modules.dynamiccards.cards.DynamicCardsBaseRow> cards = new ArrayList<>();
            // The cards of home_aits and then home_aits_results are put in one list in that order,
            // so states[0] and states[1] are the first two cards of that combined list.
            cards.addAll(home.dynamicCardsList.getDataHash().get("home_aits").getData());
            cards.addAll(home.dynamicCardsList.getDataHash().get("home_aits_results").getData());
            states = new int[cards.size()];
            for (int j = 0; j < states.length; j++) {
                // Each state comes from the card's own getEventState, cast from the row's base
                // type.
                states[j] = ((EventCardTemplateAITS) cards.get(j)).getEventState();
            }
        }
        // State 2 stands for live, as the message says, for the first card.
        assertEquals("live", 2, states[0]);
        // the ended test, attempted: the server's attempt (3) or the one already stored here (7)
        assertTrue("ended and attempted: " + java.util.Arrays.toString(states), states[1] == 3 || states[1] == 7);
        List<String> shown = waitFor(home.dynamicLayout, "View result");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("All India Banking Test",
                "All India Clerk Test", "Start now", "View result")));
        assertFalse("the railway test on a banking home", shown.contains("All India Railway Test"));
        AccountCommon.SetSelectedExamId(app, 3); // a railway card: its own, upcoming test
        // homeTab opens a new home activity, so the feed is drawn again for exam 3.
        home = homeTab();
        shown = waitFor(home.dynamicLayout, "View details");
        // The first card of the railway row must be in the upcoming state 1.
        EventCardTemplateAITS upcoming = (EventCardTemplateAITS) home.dynamicCardsList.getDataHash().get("home_aits_railway").getData().get(0);
        assertEquals("upcoming", 1, upcoming.getEventState());
        assertTrue(shown.toString(), shown.contains("View details") && !shown.contains("All India Banking Test"));
    }

    @Test
    public void anEndedLiveTestsCardShowsItsStateAndOpensItsPage() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 2); // a banking card
        ManufacturerInfo organiser = new ManufacturerInfo(); // as in aitsCardShowsEachLiveTestsState
        organiser.name = "All India Tests";
        SyncProductCommon.InsertManufacturerData(app, organiser);
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "All India Clerk Test");
        // The first card of home_aits_results, read from the data map after the clerk test's title
        // has shown.
        EventCardTemplateAITS ended = (EventCardTemplateAITS) home.dynamicCardsList.getDataHash().get("home_aits_results").getData().get(0);
        // State 9 is asserted for customer 101, who has not attempted this ended test.
        assertEquals("ended, results out, not attempted", 9, ended.getEventState());
        // holderOf climbs to the layout holding txtButton, so the tap hits this card's button.
        holderOf(home.dynamicLayout, "All India Clerk Test", R.id.txtButton).findViewById(R.id.txtButton).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.ixsano.modules.aitsRevamp.AitsRevampDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail page receives live test 803 in the LIVE_TEST_ID extra.
        assertEquals(803, next.getIntExtra(IntentConstants.LIVE_TEST_ID, 0));
    }

    @Test
    public void caTrendingCardOffersTheSeriesFirstTestWithItsStudentCount() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 2); // a banking card
        // the user has looked at the series once: its test list syncs the series' tests
        new SyncApiCommon(app, false).SyncMockTestMetaData(null, 9001);
        ContentTabFragment home = homeTab();
        // The student count is built from the app's own format resource with 3, so the expected
        // text follows the resource's current wording.
        String students = String.format(app.getString(R.string.ca_attempts_count), 3);
        List<String> shown = waitFor(home.dynamicLayout, students);
        // The card offers the series' first test with its duration and question-count line.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Trending mock of the week", "Banking Mock Test 1", "30 minutes | 6 questions", students)));
    }

    @Test
    public void calendarCardShowsTheDatesOfTheUsersUpcomingExam() throws Exception {
        // The fetch must succeed before sign-in so the exam's dates are stored.
        assertNotNull(new SendToNewApi(app).syncUpcomingExamDataCloudFront()); // as the onboarding's language step fetches them
        // A fixed device id is set before the login screen reads it.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Signs in through the login screen rather than signIn, so the session is stored the way a
        // real sign-in stores it.
        open(NewLoginActivity.class, new Intent(app, NewLoginActivity.class)).loginWithEmail("asha@example.com", "asha-pass-1");
        // OnScreen.waitFor polls until the stored customer id becomes 101, which marks the sign-in
        // as finished.
        assertTrue(com.ixsano.OnScreen.waitFor(() -> AccountCommon.GetCustomerId(app) == 101));
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Key dates of your exam");
        // The calendar card's button shows a dialog; one looper pass lets it show before
        // ShadowDialog.getLatestDialog reads it.
        buttonOfCard(home.dynamicLayout, "Key dates of your exam").performClick();
        ShadowLooper.idleMainLooper();
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertNotNull("no calendar dialog", calendar);
        assertTrue(calendar.isShowing());
        // The dialog's dates are searched in its own window, not the activity's.
        List<String> shown = waitFor(calendar.getWindow().getDecorView(), "Exam Date");
        assertTrue(shown.toString(), shown.contains("Exam Date") && !shown.contains("Application Start")); // the stand-in's dates of exam 101
    }

    @Test
    public void aTestDownloadedFromACardIsAnnouncedAndMarkedReadWhenOpened() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 2); // a banking card
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Banking diagnostic test");
        buttonOfCard(home.dynamicLayout, "Banking diagnostic test").performClick();
        // The download dialog is read right after the tap, with no looper pass, so it must show at
        // once.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue("no download dialog", download != null && download.isShowing());
        AnnouncementsModel announced = null;
        for (int i = 0; i < 150 && announced == null; i++) {
            // Polls up to 15 s (150 passes of 100 ms) for the announcement of mock test 9101.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            announced = announcement(9101);
        }
        assertNotNull("the download was not announced", announced);
        // A newly stored announcement starts unread.
        assertFalse(announced.getIsRead());
        // the test opens on its launch page once downloaded
        Intent next = started(TestLaunchActivity.class, "nothing opened after the download");
        // The launch page is given test 9101 in the MODEL_TEST_ID extra.
        assertEquals(9101, next.getIntExtra(IntentConstants.MODEL_TEST_ID, 0));
        assertFalse("the download's dialog stayed", download.isShowing());
        // The notification list lays out its rows only after posted work runs, so the loop below
        // waits up to 10 s for a first child.
        UserNotificationListActivity list = open(UserNotificationListActivity.class, new Intent(app, UserNotificationListActivity.class));
        RecyclerView rows = list.findViewById(R.id.list_notif);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The row is found by the stored announcement's title, and its card is tapped.
        View row = rowWith(rows, announced.getTitle());
        row.findViewById(R.id.cardArticlePage).performClick();
        assertNotNull("the announced test did not open", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The announcement is reread from the store each pass, for up to 5 s, until it is marked
        // read.
        for (int i = 0; i < 50 && !announcement(9101).getIsRead(); i++) {
            Thread.sleep(100);
        }
        assertTrue("not kept as read", announcement(9101).getIsRead());
    }

    /** The stored announcement of a downloaded mock test, or null. */
    private static AnnouncementsModel announcement(int mockTestId) {
        // Scans every stored announcement and returns the first whose product type is mock_test
        // and whose mock test id matches; items of other product types are skipped even with the
        // same id.
        for (AnnouncementsModel item : AnnouncementsWrapper.getInstance().getAllDoc()) {
            if ("mock_test".equals(item.getProductType()) && item.getMock_test_id() == mockTestId) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void notInterestedReasonIsSavedAtTheServerAndTheCardCloses() throws Exception {
        signIn(101, "tok-101-a");
        // The premium data is fetched first; the product id sent with the reason is later compared
        // with its plan under key 1.
        assertNotNull(new SendToNewApi(app).updatePremiumJson());
        AccountCommon.setIsPlusOrderPending(app, true); // as the checkout leaves a Plus order it started
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cart_drop_coupon_code", "PLUS25").commit(); // a campaign's remote coupon
        ContentTabFragment home = homeTab();
        // tv_cta_1 is the card's Not interested control; the card's texts are collected from its
        // parent layout.
        View notInterested = waitForView(home.dynamicLayout, R.id.tv_cta_1);
        assertNotNull("no cart-drop card", notInterested);
        List<String> card = new ArrayList<>();
        collectTexts((View) notInterested.getParent(), card);
        assertTrue(card.toString(), card.containsAll(java.util.Arrays.asList("Your Plus order is waiting for its payment",
                "left to complete your Plus payment", "Use coupon PLUS25", "Not interested")));
        notInterested.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The first radio button of the feedback group is chosen; its trimmed text is what the
        // server must store as the reason.
        RadioButton reason = (RadioButton) ((RadioGroup) reasons.findViewById(R.id.rg_feedback_layout)).getChildAt(0);
        reason.performClick();
        reasons.findViewById(R.id.tv_submit).performClick();
        JsonObject saved = null;
        for (int i = 0; i < 100 && saved == null; i++) {
            // Each pass rescans the stored responses and keeps the last one of customer 101, for
            // up to 10 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (JsonElement r : BackEndStandIn.rows("cards", "responses")) {
                saved = r.getAsJsonObject().get("customer_id").getAsInt() == 101 ? r.getAsJsonObject() : saved;
            }
        }
        assertNotNull("the reason did not reach the stand-in", saved);
        assertEquals(reason.getText().toString().trim(), saved.get("reason").getAsString());
        // The expected product id is the premium data's plan stored under key 1.
        int plan = CommonDataWrapper.getInstance().getPremiumJson().getPremiumData().get("1").getProductId();
        assertEquals(plan, saved.get("product_id").getAsInt());
        // Waits up to 5 s for tv_cta_1 to leave the layout, which means the card was removed.
        for (int i = 0; i < 50 && home.dynamicLayout.findViewById(R.id.tv_cta_1) != null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(reasons.isShowing());
        // findViewById returns null only once no view with that id is left in the feed.
        assertEquals("the card stays", null, home.dynamicLayout.findViewById(R.id.tv_cta_1));
    }

    @Test
    public void profileCardAsksForWhatTheServersProfileLacks() throws Exception {
        signIn(101, "tok-101-a");
        // Customer 101's feed is drawn with the profile the server holds for that customer.
        ContentTabFragment home = homeTab();
        List<String> shown = waitFor(home.dynamicLayout, "What is your number?");
        assertTrue(shown.toString(), shown.contains("What is your number?"));
        // The full-name question must be absent for this signed-in user.
        assertFalse("a guest's question for a signed-in user", shown.contains("What is your full name?"));
        // The number is shown split over several boxes, so the texts are joined with no separator,
        // in view order, before the search.
        assertTrue("Asha's number in its boxes, in order: " + shown, String.join("", shown).contains("9876500001"));
    }

    @Test
    public void videoCardOnTheFeedShowsItsPlaylistAndOpensIt() throws Exception {
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "New videos every week");
        // holderOf climbs to the layout holding the thumbnail list, which is this card's own.
        View card = holderOf(home.dynamicLayout, "New videos every week", R.id.rv_thumbnail_layout);
        RecyclerView thumbnails = card.findViewById(R.id.rv_thumbnail_layout);
        // The card's thumbnail adapter must hold two videos.
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        card.findViewById(R.id.tv_view_all).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YoutubeVideosActivity.class.getName(), next.getComponent().getClassName());
        // View all passes the card's playlist id in the playlist_id extra.
        assertEquals("PLRE1", next.getStringExtra("playlist_id"));
    }

    @Test
    public void aVideoBookmarkedFromTheFeedShowsAsBookmarkedAndUnderTheBookmarksVideosTab() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab(); // draws the content menu, whose tabs the bookmarks screen shows
        waitFor(home.dynamicLayout, "New videos every week");
        // The playlist opened from the feed card is the one whose listing holds the title
        // bookmarked below.
        holderOf(home.dynamicLayout, "New videos every week", R.id.tv_view_all).findViewById(R.id.tv_view_all).performClick();
        YoutubeVideosActivity screen = open(YoutubeVideosActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(screen.getWindow().getDecorView(), "Number series tricks");
        RecyclerView list = screen.findViewById(R.id.rv_video_listing);
        rowWith(list, "Number series tricks").findViewById(R.id.ll_bookmark).performClick();
        // One looper pass lets the row redraw its bookmark label.
        ShadowLooper.idleMainLooper();
        List<String> row = new ArrayList<>();
        // The row is looked up again after the redraw and its texts collected afresh.
        collectTexts(rowWith(list, "Number series tricks"), row);
        // Bookmarked must replace Bookmark in that row, not sit beside it.
        assertTrue(row.toString(), row.contains("Bookmarked") && !row.contains("Bookmark"));

        ((View) screen.findViewById(R.id.notif_count).getParent()).performClick(); // the toolbar's bookmark badge
        Activity bookmarks = open(com.ixsano.modules.revamp.notification.NewNotificationActivity.class, shadowOf(screen).getNextStartedActivity());
        List<String> shown = waitFor(bookmarks.getWindow().getDecorView(), "Number series tricks");
        // A title that was not bookmarked here must be absent from the bookmarks screen.
        assertTrue(shown.toString(), shown.contains("Number series tricks") && !shown.contains("Seating arrangement in one sitting"));
        assertEquals("the videos tab", 1, ((com.google.android.material.tabs.TabLayout) bookmarks.findViewById(R.id.tabLayoutHome)).getSelectedTabPosition());
    }

    @Test
    public void caTrendingCardShowsTheUsersLastAttemptFromTheServer() throws Exception {
        signIn(102, "tok-102-a");
        // Exam id 2 selects the banking feed.
        AccountCommon.SetSelectedExamId(app, 2);
        ProductInfoFilterKey series = new ProductInfoFilterKey();
        series.setProductId(7004);
        new SendToNewApi(app).syncProductInfoCloudFront(series); // the user has opened the series once
        ContentTabFragment home = homeTab();
        // The heading is built from the app's format resource with the test's title.
        String report = String.format(app.getString(R.string.your_performance_report_of), "Clerk Mock Test 1");
        List<String> shown = waitFor(home.dynamicLayout, report);
        assertTrue(shown.toString(), shown.contains(report));
        View card = holderOf(home.dynamicLayout, report, R.id.tv_total_attempted);
        assertEquals("4", ((TextView) card.findViewById(R.id.tv_total_attempted)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.tv_correct_count)).getText().toString());
        // Joining with '|' checks order as well as presence: heading, then 4 attempted, 3 correct
        // and 75% accuracy (3 of 4 is 0.75).
        assertTrue(shown.toString(), String.join("|", shown).contains(report + "|4|Questions attempted|3|Correct answers|75%|Accuracy|"));
        // getUserProfile(9108, 1) reads the stored attempts of test 9108; exactly one must be
        // kept.
        UserProfile kept = new BenchmarkingCommonDB(app).getUserProfile(9108, 1);
        assertEquals(1, kept.getAttempts().size());
    }

    @Test
    public void aMockCardsTestRowFetchesTheTestsProfileAndAnnouncesIt() throws Exception {
        signIn(101, "tok-101-a");
        AccountCommon.SetSelectedExamId(app, 2); // Banking: its Tests tab lists the mock series of its upcoming exam
        SendToNewApi api = new SendToNewApi(app);
        // The upcoming exams must be stored before the Tests tab is drawn.
        assertNotNull(api.syncUpcomingExamDataCloudFront());
        CommonDataWrapper.getInstance().getUpcomingExam();
        // the user has looked at the bank exam's series once: its package and tests are stored
        api.syncPackageListCloudFront(new PackageConstants().getPackageListKey(201));
        ProductInfoFilterKey series = new ProductInfoFilterKey();
        series.setProductId(7004);
        api.syncProductInfoCloudFront(series);
        // A one-element array lets the anonymous receiver count broadcasts, since a local captured
        // by an inner class must be effectively final.
        int[] updates = {0};
        // Counts each mock_test_profile_update broadcast sent through the local broadcast manager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("mock_test_profile_update"));
        NewHomeActivity screen = open(NewHomeActivity.class, new Intent(app, NewHomeActivity.class));
        waitForFragment(screen, PracticeTabFragment.class);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        MockWiseTabFragment mocks = waitForFragment(screen, MockWiseTabFragment.class);
        // The first test's row must show its title and its marks, duration and question-count
        // line.
        List<String> shown = waitFor(mocks.dynamicLayout, "Clerk Mock Test 1");
        assertTrue(shown.toString(), shown.contains("Clerk Mock Test 1") && shown.contains("8 Marks | 20 Mins | 4 Questions"));
        shown = waitFor(mocks.dynamicLayout, app.getString(R.string.next_activity));
        int heading = shown.indexOf(app.getString(R.string.next_activity)); // the heading, the first test not taken yet, the control
        assertEquals(java.util.Arrays.asList(app.getString(R.string.next_activity), "Clerk Mock Test 2", app.getString(R.string.start_test)),
                shown.subList(heading, Math.min(heading + 3, shown.size())));
        // Earlier starts are cleared so the next read returns the start caused by the tap below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // OnScreen.tap taps the control showing the start text inside the layout holding
        // tv_start_test of the second test's card.
        com.ixsano.OnScreen.tap(holderOf(mocks.dynamicLayout, "Clerk Mock Test 2", R.id.tv_start_test), app.getString(R.string.start_test));
        assertEquals(com.ixsano.packages.NewTestListActivity.class.getName(), shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The first test's startTest control sends the profile request that the broadcast below
        // reports.
        holderOf(mocks.dynamicLayout, "Clerk Mock Test 1", R.id.startTest).findViewById(R.id.startTest).performClick();
        for (int i = 0; i < 100 && updates[0] == 0; i++) {
            // Waits up to 10 s for the first broadcast.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one update must have been broadcast for the one tap.
        assertEquals(1, updates[0]);
        // The stored profile of test 9108: 2 users attempted, topper's marks 5.5 and average 4.5,
        // each compared within 0.001.
        MockTestProfile profile = new BenchmarkingCommonDB(app).getMockTestProfile(9108, 1);
        assertEquals(2, profile.getTot_users_attempted());
        assertEquals(5.5, profile.getTopper_tot_marks_scored(), 0.001);
        assertEquals(4.5, profile.getAvg_marks(), 0.001);
        // the series' trial test downloads as free, then opens on its launch page
        Intent next = started(TestLaunchActivity.class, "nothing opened after the trial test's download");
        assertEquals(9108, next.getIntExtra(IntentConstants.MODEL_TEST_ID, 0));
    }

    @Test
    public void anUpcomingMockCardListsTheUsersUpcomingExamsWithTheirTests() throws Exception {
        signIn(101, "tok-101-a");
        // A row for property 12 and language 1 of type TEST_DASH_UPCOMING_MOCK_CARD with no data,
        // added to the served rows below.
        JsonObject row = com.google.gson.JsonParser.parseString("{\"property\": 12, \"lang\": [\"1\"], \"row\": "
                + "{\"tid\": \"mock_upcoming\", \"type\": \"TEST_DASH_UPCOMING_MOCK_CARD\", \"data\": []}}").getAsJsonObject();
        JsonObject cgl = Store.list("account", "upcomingExams").get(0).getAsJsonObject(); // SSC CGL, of the user's exam
        Store.list("cards", "rows").add(row);
        // A count of 2 under key 1 is the number the card's info line must show.
        cgl.add("totalTestCountMap", com.google.gson.JsonParser.parseString("{\"1\": 2}"));
        // The finally block undoes both changes even when an assertion fails, since Store is
        // shared by every test of this JVM.
        try {
            assertNotNull(new SendToNewApi(app).syncUpcomingExamDataCloudFront());
            CommonDataWrapper.getInstance().getUpcomingExam();
            new SendToNewApi(app).getDynamicCards(1, 12); // the Tests tab's rows as served now, not as an earlier case kept them
            NewHomeActivity screen = open(NewHomeActivity.class, new Intent(app, NewHomeActivity.class));
            waitForFragment(screen, PracticeTabFragment.class);
            ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
            MockWiseTabFragment mocks = waitForFragment(screen, MockWiseTabFragment.class);
            List<String> shown = waitFor(mocks.dynamicLayout, "SSC CGL");
            // The expected line joins the count, the tests word and both language names, all from
            // the app's resources.
            assertTrue(shown.toString(), shown.contains("SSC CGL") && shown.contains("2 " + app.getString(R.string.tests)
                    + " | " + app.getString(R.string.english_) + " & " + app.getString(R.string.hindi_)));
        } finally {
            Store.list("cards", "rows").remove(row); // the other cases' stand-in
            cgl.remove("totalTestCountMap");
        }
    }

    @Test
    public void aSimilarProductInTheProductPagesGridOpensItsOwnPage() throws Exception {
        signIn(101, "tok-101-a");
        // Product 511 with product type 63 and exam category 11 opens the page whose grid lists
        // similar products.
        ProductInfoActivity page = open(ProductInfoActivity.class, new Intent(app, ProductInfoActivity.class)
                .putExtra(IntentConstants.PRODUCT_ID, 511).putExtra("product_type", 63).putExtra("exam_category", 11));
        GridView grid = (GridView) waitForView(page.getWindow().getDecorView(), R.id.listOfSimilarProducts);
        int shown = -1;
        for (int i = 0; i < 100 && shown < 0; i++) {
            // Each pass builds every grid item's view from the adapter and records the position
            // showing the ebook's title, for up to 10 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (int p = 0; grid.getAdapter() != null && p < grid.getAdapter().getCount(); p++) {
                List<String> texts = new ArrayList<>();
                collectTexts(grid.getAdapter().getView(p, null, grid), texts);
                shown = texts.contains("English Grammar Starter Ebook") ? p : shown;
            }
        }
        assertTrue("the similar product is not in the grid", shown >= 0);
        // performItemClick with that view and position fires the grid's item click listener, which
        // must start product 512's page.
        grid.performItemClick(grid.getAdapter().getView(shown, null, grid), shown, shown);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(512, next.getIntExtra(IntentConstants.PRODUCT_ID, 0));
        // The page opened from the grid must show the ebook's title.
        ProductInfoActivity similar = open(ProductInfoActivity.class, next);
        List<String> texts = waitFor(similar.getWindow().getDecorView(), "English Grammar Starter Ebook");
        assertTrue(texts.toString(), texts.contains("English Grammar Starter Ebook"));
    }

    // ------------------------------------------------------------------ helpers

    /** The intent of the next screen the app starts, once it is of the given type (15 s at most). */
    private static Intent started(Class<? extends Activity> type, String failure) throws InterruptedException {
        // Each pass takes one recorded start off the queue, so starts of other screens before the
        // wanted type are skipped; the loop ends on a match or after 15 s.
        Intent next = null;
        for (int i = 0; i < 150 && (next == null || !next.getComponent().getClassName().equals(type.getName())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // On timeout next can be null or of another type; both assertions name the failure or the
        // wrong class.
        assertNotNull(failure, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The nearest layout around the text that holds a view of the given id. */
    private static View holderOf(View root, String text, int id) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // first match is used.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("nothing shows " + text, found.isEmpty());
        View view = found.get(0);
        // Climbs parents until one contains the id; if none does, the topmost View reached is
        // returned.
        while (view.getParent() instanceof View && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * setup runs the activity through create, start, post-create, resume and visible; one looper
     * pass then runs the work those steps posted.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Polls up to 100 times, 50 ms apart (5 s), running the looper each time; a fragment found
     * without a view is not returned, since callers use its layout.
     */
    private static <T extends Fragment> T waitForFragment(FragmentActivity screen, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T found = find(screen.getSupportFragmentManager(), type);
            if (found != null && found.getView() != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View rowWith(ViewGroup list, String text) {
        // Checks each direct child in order and returns the first whose collected texts include
        // one equal to the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Builds a new home activity on each call, so a test can reopen the feed after changing the
     * exam; polls up to 5 s until the content tab is found with its dynamicLayout set.
     */
    private ContentTabFragment homeTab() throws InterruptedException {
        NewHomeActivity screen = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            ContentTabFragment tab = find(screen.getSupportFragmentManager(), ContentTabFragment.class);
            if (tab != null && tab.dynamicLayout != null) {
                return tab;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the home tab did not open");
    }

    /** A fragment of the type, also among the fragments' own child fragments. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is checked, then its child fragments if it is added; children
        // of a fragment that is not added are not searched.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs posted work until the view shows the text, for at most 10 s; returns what it shows. */
    private static List<String> waitFor(View root, String awaited) throws InterruptedException {
        // Sleeps before the first collection, so even a text already shown costs 100 ms; on
        // timeout the last collection is returned for the caller's assertion to print.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(awaited); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * Polls up to 10 s for a view with the id; returns null if none appears.
     */
    private static View waitForView(View root, int id) throws InterruptedException {
        for (int i = 0; i < 100 && root.findViewById(id) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return root.findViewById(id);
    }

    /**
     * Returns true on the first pass whose texts lack the text and false after 10 s; it sleeps
     * first, so a text already gone still costs one pass.
     */
    private static boolean waitGone(View root, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collectTexts(root, texts);
            if (!texts.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The smallest card (the layout holding a card's centre button) that shows the text. */
    private static View cardWith(View root, String text) {
        // Children are searched first, so the deepest group holding both the centre button and the
        // text wins; a group is taken only when none of its children qualify.
        View found = null;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount() && found == null; i++) {
                found = cardWith(group.getChildAt(i), text);
            }
            if (found == null && group.findViewById(R.id.button_center_dc) != null) {
                List<String> texts = new ArrayList<>();
                collectTexts(group, texts);
                if (texts.contains(text)) {
                    found = group;
                }
            }
        }
        return found;
    }

    /**
     * Fails with the text named when no card shows it; otherwise returns that card's centre
     * button.
     */
    private static Button buttonOfCard(View root, String text) {
        View card = cardWith(root, text);
        assertNotNull("no card shows " + text, card);
        return card.findViewById(R.id.button_center_dc);
    }
}

