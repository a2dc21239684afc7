package com.ixsano.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.fragments.ContentTabFragment;
import com.ixsano.modules.dynamiccards.cards.DynamicCardsList;
import com.ixsano.modules.youtubeVideos.activities.YoutubeVideosActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** The part's jobs against the back-end stand-in: card feeds drawn by type, card actions, videos. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private Context app;

    @Before
    public void standIn() {
        BackEndStandIn.up();
        app = RuntimeEnvironment.getApplication();
        LanguageManager.setLanguageType(app, 1);
        AccountCommon.SetSelectedExamId(app, 1);
    }

    /** Stores the session the way the app's sign-in does: customer id and token in the token preferences. */
    private void signIn(int customerId, String token) {
        app.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE).edit()
                .putInt(LoginConstants.CustomerId, customerId).putString(LoginConstants.TokenId, token).commit();
    }

    @Test
    public void homeFeedDrawsTheServersCardsAndFillsARowFromItsDataUrl() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab();
        List<String> shown = waitFor(home.dynamicLayout, "Quantitative aptitude");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Learn a topic in ten minutes", "Bank clerk full mock 1", "Which section do you find hardest?", "1 vote", "0 votes")));
        assertFalse("a card of another exam", shown.contains("Group D practice plan"));
        assertTrue(home.dynamicCardsList.getDataHash().keySet().toString(), home.dynamicCardsList.getDataHash().containsKey("home_trending"));
        assertEquals(View.GONE, home.noDataLayout.getVisibility());
    }

    @Test
    public void cardActionsVoteDismissAndOpenScreens() throws Exception {
        signIn(101, "tok-101-a");
        ContentTabFragment home = homeTab();
        waitFor(home.dynamicLayout, "Quantitative aptitude");

        Button vote = buttonOfCard(home.dynamicLayout, "English");
        vote.performClick();
        List<String> shown = waitFor(home.dynamicLayout, "1 vote (your choice)");
        assertTrue(shown.toString(), shown.contains("1 vote (your choice)"));
        JsonObject stored = null;
        for (JsonElement v : Store.list("cards", "votes")) {
            if (v.getAsJsonObject().get("customer_id").getAsInt() == 101) {
                stored = v.getAsJsonObject();
            }
        }
        assertNotNull("the vote is not stored", stored);
        assertEquals("English", stored.get("option").getAsString());

        buttonOfCard(home.dynamicLayout, "Learn a topic in ten minutes").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YoutubeVideosActivity.class.getName(), next.getComponent().getClassName());

        View card = cardWith(home.dynamicLayout, "Learn a topic in ten minutes");
        card.findViewById(R.id.cross_btn).performClick();
        assertTrue(waitGone(home.dynamicLayout, "Learn a topic in ten minutes"));
        DynamicCardsList again = null;
        for (int i = 0; i < 50 && (again == null || again.getDataHash().containsKey("home_welcome")); i++) {
            Thread.sleep(100);
            again = new SendToNewApi(app).getDynamicCards(1, 7);
        }
        assertFalse("the dismissed row came back", again.getDataHash().containsKey("home_welcome"));
    }

    // ------------------------------------------------------------------ helpers

    private ContentTabFragment homeTab() throws InterruptedException {
        NewHomeActivity screen = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            ContentTabFragment tab = find(screen, ContentTabFragment.class);
            if (tab != null && tab.dynamicLayout != null) {
                return tab;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the home tab did not open");
    }

    private static <T extends Fragment> T find(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Runs posted work until the view shows the text, for at most 10 s; returns what it shows. */
    private static List<String> waitFor(View root, String awaited) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(awaited); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            texts.clear();
            collectTexts(root, texts);
        }
        return texts;
    }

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

    private static Button buttonOfCard(View root, String text) {
        View card = cardWith(root, text);
        assertNotNull("no card shows " + text, card);
        return card.findViewById(R.id.button_center_dc);
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
