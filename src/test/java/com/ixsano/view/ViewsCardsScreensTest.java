/*
 * Robolectric tests that drive the app's video screens, dynamic card rows, list adapters and an
 * exam details fragment, then check the text they render. Before each test, the device is made to
 * report no active network, so every screen has to work from data the test stored or passed in.
 * Tests that launch a video screen seed VideoDatabaseCommon first, build the activity, then call
 * settleAndRead, because those lists appear only after posted work runs. The other tests build or
 * bind views directly and read their text through collectTexts.
 */
package com.ixsano.view;

import static com.ixsano.OnScreen.collectTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;

import com.google.gson.Gson;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsRow;
import com.ixsano.modules.dynamiccards.common.DynamicCardPresenter;
import com.ixsano.modules.dynamiccards.common.DynamicCardsUtils;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.youtubeVideos.activities.OtYoutubeVidPlayerActivity;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.modules.youtubeVideos.common.VideoDatabaseCommon;
import com.ixsano.modules.youtubeVideos.fragments.YoutubePlayListsFragment;
import com.ixsano.modules.youtubeVideos.fragments.YoutubeVideoListingFragment;
import com.ixsano.modules.youtubeVideos.models.OtYoutubePlaylistDataCf;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.view.adapters.GridJumpToListAdapter;
import com.ixsano.view.fragment.AitsExamDetailsFragment;
import com.ixsano.view.adapters.ReviewsTabsListViewAdapter;
import com.ixsano.view.rowitems.GridListRowItems;
import com.ixsano.view.rowitems.ReviewsRowItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The part's jobs: the video screens (playlists, a playlist's videos, the player), the dynamic cards, shared rows and fragments. */
@RunWith(RobolectricTestRunner.class)
public class ViewsCardsScreensTest {

    /**
     * Application context, set anew in offline() before each test and used for the database,
     * intents and system services.
     */
    private Context app;

    @Before
    public void offline() {
        app = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity service report the device as offline for
        // the whole test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void videosScreenListsStoredPlaylistsOffline() throws Exception {
        // Playlists are stored under the language and exam ids the app reports for the current
        // selection, so they match what the playlists screen looks up.
        String lang = String.valueOf(LanguageManager.getLanguageMediumType(app));
        String exam = String.valueOf(AccountCommon.getSelectedExamExamId(app));
        VideoDatabaseCommon.insertPlayListData("PL1", "Reasoning tricks", "Short lessons", "", lang, exam);
        VideoDatabaseCommon.insertPlayListData("PL2", "Maths basics", "", "", lang, exam);
        VideoDatabaseCommon.insertPlayListData("PL3", "English grammar", "", "", lang, exam);

        // With no extras, the activity should open on the playlists fragment.
        YoutubeVideosActivity screen = Robolectric.buildActivity(YoutubeVideosActivity.class, new Intent()).setup().get();
        // The test waits for the last stored title, because the list may fill after setup returns.
        List<String> texts = settleAndRead(screen, "English grammar");
        assertTrue(screen.getVisibleFragment() instanceof YoutubePlayListsFragment);
        // The description "Short lessons" must show as well as the three titles.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Reasoning tricks", "Short lessons", "Maths basics", "English grammar")));
    }

    @Test
    public void playlistIdOpensItsStoredVideos() throws Exception {
        // Gson turns the JSON into the same model the app stores, here with a single playlist
        // item.
        OtYoutubePlaylistDataCf data = new Gson().fromJson("{\"playListItems\":[{\"videoId\":\"v1\",\"title\":\"Syllogism in ten minutes\","
                + "\"status\":\"public\",\"duration\":\"10:00\",\"videoPublishedAt\":\"2026-01-02T10:00:00.000Z\"}]}", OtYoutubePlaylistDataCf.class);
        VideoDatabaseCommon.insertOrUpdateVideoData(app, data, "PL9");

        // The "playlist_id" extra must match the id the videos were stored under, PL9, so the
        // screen opens that playlist's video list instead of the playlists.
        Intent intent = new Intent(app, YoutubeVideosActivity.class).putExtra("playlist_id", "PL9");
        YoutubeVideosActivity screen = Robolectric.buildActivity(YoutubeVideosActivity.class, intent).setup().get();
        List<String> texts = settleAndRead(screen, "Syllogism in ten minutes");
        assertTrue(screen.getVisibleFragment() instanceof YoutubeVideoListingFragment);
        assertTrue(texts.toString(), texts.contains("Syllogism in ten minutes"));
    }

    @Test
    public void playerLoadsTheGivenVideoAndDeepLinksNeedLogin() {
        Intent direct = new Intent(app, OtYoutubeVidPlayerActivity.class).putExtra("video_id", "abc123");
        OtYoutubeVidPlayerActivity player = Robolectric.buildActivity(OtYoutubeVidPlayerActivity.class, direct).setup().get();
        // A plain "video_id" extra is handed straight to the player view.
        assertEquals("abc123", player.youTubePlayerView.getVideoId());

        // With neither extra, the player finishes at once.
        assertTrue(Robolectric.buildActivity(OtYoutubeVidPlayerActivity.class, new Intent()).setup().get().isFinishing());

        Intent link = new Intent(app, OtYoutubeVidPlayerActivity.class).putExtra("is_deep_link_flag", true).putExtra("video_id", "abc123");
        OtYoutubeVidPlayerActivity linked = Robolectric.buildActivity(OtYoutubeVidPlayerActivity.class, link).setup().get();
        // With the deep link flag set, the given video is not loaded. The player instead starts
        // the login screen, which getNextStartedActivity then reads from the shadow's queue.
        assertNull(linked.youTubePlayerView.getVideoId());
        assertEquals(NewLoginActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dynamicCardsRowDrawsEveryCardIntoAList() throws Exception {
        String json = "{\"type\":\"GENERIC_NO_IMAGE\",\"interactionType\":\"TEMPLATE_INTERACTION_LIST\",\"data\":["
                + "{\"type\":\"GENERIC_NO_IMAGE\",\"titleText\":\"Daily quiz\",\"description\":\"Ten questions\",\"centerButtonText\":\"Start\"},"
                + "{\"type\":\"GENERIC_NO_IMAGE\",\"titleText\":\"Mock test\",\"description\":\"Full length\",\"centerButtonText\":\"Open\"}]}";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The row is parsed with the Gson that DynamicCardsUtils builds, not a plain one, so the
        // nested cards parse as the app parses them.
        DynamicCardsRow row = new DynamicCardsUtils(host).getCustomGsonForDynamicCards().fromJson(json, DynamicCardsRow.class);
        View list = new DynamicCardPresenter(host, new EventBus(), 0)
                .callInteractionDrawFunction(row.getInteractionType(), row.getType(), row);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        // assertEquals on the whole list checks order and that nothing else is drawn: each card in
        // turn gives its title, then its description, then its button text.
        assertEquals(java.util.Arrays.asList("Daily quiz", "Ten questions", "Start", "Mock test", "Full length", "Open"), texts);
    }

    @Test
    public void aTrendingTestRowKeepsItsOneCardWhenDrawn() throws Exception {
        String json = "{\"type\":\"TEST_DASH_TRENDING_CARD\",\"data\":[{\"type\":\"TEST_DASH_TRENDING_CARD\","
                + "\"trendingData\":[{\"id\":9101,\"product_id\":7001,\"name\":\"Banking Mock Test 1\"}]}]}";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DynamicCardsRow row = new DynamicCardsUtils(host).getCustomGsonForDynamicCards().fromJson(json, DynamicCardsRow.class);
        // Only one template is drawn here, at index 0, not the row's list interaction.
        View card = new DynamicCardPresenter(host, new EventBus(), 0).callTemplateDrawFunction(0, row.getType(), row, null);
        List<String> texts = new ArrayList<>();
        collectTexts(card, texts);
        assertTrue(texts.toString(), texts.contains("Banking Mock Test 1"));
        assertEquals(1, row.getData().size()); // a list of this row draws each of its cards once, and ends
    }

    @Test
    public void adaptersBindRowItemsIntoTheirLayouts() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<GridListRowItems> cells = new ArrayList<>();
        cells.add(new GridListRowItems(1, -1, 2));
        cells.add(new GridListRowItems(2, 3, 3));
        cells.add(new GridListRowItems(3, 1, 4));
        GridView grid = new GridView(host);
        GridJumpToListAdapter jump = new GridJumpToListAdapter(host, R.layout.grid_jump_list_item, cells);
        // expected[i] is the background the i-th cell above should get, so the three items cover
        // the not-answered, correct and wrong drawables in that order.
        int[] expected = {R.drawable.circle_shape_not_answered, R.drawable.correct_answer, R.drawable.wrong_answer};
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            TextView cell = jump.getView(i, null, grid).findViewById(R.id.grid_item_question_number);
            assertEquals(String.valueOf(i + 1), cell.getText().toString());
            // getCreatedFromResId names the drawable resource the background came from, so the
            // check does not depend on how that drawable renders.
            assertEquals(expected[i], shadowOf(cell.getBackground()).getCreatedFromResId());
        }

        ArrayList<ReviewsRowItem> reviews = new ArrayList<>();
        // The name holds an HTML entity and the review holds tags. The assertion below expects
        // "Asha & Ravi" and "Good book", so the adapter must show both as rendered text.
        reviews.add(new ReviewsRowItem("Asha &amp; Ravi", "<p>Good <b>book</b></p>", 4f, "2026-01-01", ""));
        ReviewsTabsListViewAdapter adapter = new ReviewsTabsListViewAdapter(host, reviews);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The RecyclerView with a layout manager serves as the parent for inflating the row, and 0
        // is the only view type used.
        ReviewsTabsListViewAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        List<String> texts = new ArrayList<>();
        collectTexts(row.itemView, texts);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Asha & Ravi", "Good book")));
    }

    @Test
    public void aitsExamDetailsShowTheDescription() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("product_type", "<b>Ten</b> sections, two hours");
        // With this fragment id and these arguments, the fragment is expected to title its toolbar
        // "Exam details".
        args.putInt(IntentConstants.FragmentId, 3);
        AitsExamDetailsFragment details = new AitsExamDetailsFragment();
        details.setArguments(args);
        // commitNow attaches the fragment right away, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        assertEquals("Exam details", ((TextView) details.getView().findViewById(R.id.toolbar_title)).getText().toString());
        WebView description = details.getView().findViewById(R.id.cardProductDescriptionText);
        // The check requires the phrase without the bold tags, so the data loaded into the WebView
        // must not keep that markup inside it.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Ten sections, two hours"));
    }

    /** Runs posted work until the screen shows the given text, for at most 2.4 s. */
    private static List<String> settleAndRead(AppCompatActivity screen, String awaited) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // 24 rounds of 100 ms give the 2.4 s limit. The loop stops early once the awaited text is
        // seen.
        for (int i = 0; i < 24 && !texts.contains(awaited); i++) {
            // The sleep lets work on other threads finish before the main looper runs what they
            // posted.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Texts are read fresh each round, so text from an earlier layout never counts.
            texts.clear();
            collectTexts(screen.getWindow().getDecorView(), texts);
        }
        // If the text never appears, the last reading is returned anyway, so the caller's
        // assertion prints what was on screen.
        return texts;
    }
}
