package com.ixsano.modules.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.askanswer.MyCommunityActivity;
import com.ixsano.modules.revamp.notification.NewNotificationActivity;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.modules.revamp.notification.SuperChargeModalActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** Articles, news, current affairs and the community run against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIn() {
        BackEndStandIn.up();
        LanguageManager.setLanguageType(app, 1); // English, as chosen at onboarding
        for (String h : new String[]{"rapi", "wapi", "download", "secure-sync", "display-data", "secure-data", "cdn"}) // DEBUG
            server.BackEnd.route(h, "/*", c -> { System.err.println("DEBUG404 " + c.host + " " + c.path + " " + c.form + c.query); return null; });
    }

    @Test
    public void categoryListShowsTheArticlesOfThatCategoryFromTheStandIn() throws Exception {
        Intent i = new Intent(app, SeparateNotificationActivity.class).putExtra("key", "5").putExtra("subTypeKey", "2");
        View shown = Robolectric.buildActivity(SeparateNotificationActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "How to plan the last month before prelims", 200));
        assertNotNull(findText(shown, "Five habits of toppers in quantitative aptitude", 0));
        assertNull("a job alert is listed among the articles", find(shown, "State bank opens 1,200 clerk posts"));
    }

    @Test
    public void articleOpenedByItsIdFetchesItsBodyAndQuiz() throws Exception {
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7301).putExtra("key", "5");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue("no body", waitFor(() -> webData(article.getWindow().getDecorView()).contains("three revision rounds")));
        View quiz = article.findViewById(R.id.quizLinearLayout);
        assertTrue("no quiz row", waitFor(() -> quiz.getVisibility() == View.VISIBLE));
    }

    @Test
    public void bookmarkOfAnArticleIsStoredAtTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, NotificationWebViewActivity.class).putExtra("notification_id", 7302).putExtra("key", "5").putExtra("bucketType", "default");
        Activity article = Robolectric.buildActivity(NotificationWebViewActivity.class, i).setup().get();
        assertTrue(waitFor(() -> webData(article.getWindow().getDecorView()).contains("error log")));
        article.findViewById(R.id.txt_bookmark).performClick();
        assertTrue("the like is not stored", waitFor(() -> stored("likes", 101, 7302, 7)));
    }

    @Test
    public void myBookmarksAreReadBackFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        Intent i = new Intent(app, NewNotificationActivity.class).putExtra("is_from_bookmark", true).putExtra("is_from_home", true);
        NewNotificationActivity feed = Robolectric.buildActivity(NewNotificationActivity.class, i).setup().get();
        View shown = feed.getWindow().getDecorView();
        assertNotNull(findText(shown, "Bookmarks", 40));
        selectTab(feed.findViewById(R.id.tabLayoutHome), "Articles");
        assertNotNull("the bookmarked article", findText(shown, "How to plan the last month before prelims", 200));
        selectTab(feed.findViewById(R.id.tabLayoutHome), app.getString(R.string.tab_community));
        assertNotNull("the bookmarked question", findText(shown, "Which books help most for the IBPS PO mains?", 200));
    }

    @Test
    public void savedArticlesAreReadBackFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        Intent i = new Intent(app, MyFavouriteArticleActivity.class).putExtra("notification_group", 1);
        View shown = Robolectric.buildActivity(MyFavouriteArticleActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "How to plan the last month before prelims", 200));
    }

    @Test
    public void superchargePageShowsTheStandInsOffer() throws Exception {
        AccountCommon.SetSelectedExamId(app, 1);
        Activity page = Robolectric.buildActivity(SuperChargeModalActivity.class, new Intent(app, SuperChargeModalActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.wv_supercharge);
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("Supercharge your current affairs")));
    }

    @Test
    public void legacyNewsListIsFilledFromTheStandIn() throws Exception {
        Intent i = new Intent(app, NotificationListActivity.class).putExtra("notification_group", 1);
        View shown = Robolectric.buildActivity(NotificationListActivity.class, i).setup().get().getWindow().getDecorView();
        assertNotNull(findText(shown, "How to plan the last month before prelims", 200));
    }

    @Test
    public void questionIsLoadedWithItsAnswersAndTakesANewAnswer() throws Exception {
        signIn(101, "tok-101-a");
        Intent i = new Intent(app, CommunityQuestionActivity.class).putExtra("ask_answer_q_id", 902);
        CommunityQuestionActivity question = Robolectric.buildActivity(CommunityQuestionActivity.class, i).setup().get();
        View shown = question.getWindow().getDecorView();
        assertNotNull(findText(shown, "Is the SSC CGL tier 2 syllabus changed for 2027?", 200));
        assertNotNull(findText(shown, "Only the computer module was added; the rest is the same.", 100));
        ((TextView) question.findViewById(R.id.post_answer_text)).setText("The descriptive paper now carries 100 marks.");
        question.findViewById(R.id.submit_answer).performClick();
        assertNotNull(findText(shown, "The descriptive paper now carries 100 marks.", 200));
        assertTrue(waitFor(() -> count("community_answers", "r_text", "The descriptive paper now carries 100 marks.") == 1));
    }

    @Test
    public void myQuestionsListTheUsersAskedQuestionsFromTheStandIn() throws Exception {
        signIn(102, "tok-102-a");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, new Intent(app, MyCommunityActivity.class)).setup().get();
        assertNotNull(findText(mine.getWindow().getDecorView(), "How many hours a day should I give to current affairs?", 200));
    }

    private void signIn(int customerId, String token) {
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.TokenId, token)
                .putInt(LoginConstants.CustomerId, customerId).commit();
    }

    private static boolean stored(String list, int customer, int item, int type) {
        for (JsonElement e : Store.list("articles", list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customer_id").getAsInt() == customer && o.get("item_id").getAsInt() == item && o.get("item_type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    private static int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : Store.list("articles", list)) {
            n += value.equals(e.getAsJsonObject().get(field).getAsString()) ? 1 : 0;
        }
        return n;
    }

    private static void selectTab(View tabs, String title) {
        TabLayout layout = (TabLayout) tabs;
        for (int t = 0; t < layout.getTabCount(); t++) {
            View custom = layout.getTabAt(t).getCustomView();
            if (title.equals(String.valueOf(layout.getTabAt(t).getText())) || (custom != null && find(custom, title) != null)) {
                layout.getTabAt(t).select();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** polls (up to 10 s) the loader threads' result */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 200 && !done.getAsBoolean(); n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    private static View findText(View root, String wanted, int tries) throws InterruptedException {
        View[] found = {find(root, wanted)};
        for (int n = 0; n < tries && found[0] == null; n++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            found[0] = find(root, wanted);
        }
        return found[0];
    }

    private static View find(View view, String wanted) {
        if (view.getVisibility() != View.VISIBLE) return null;
        View found = view instanceof TextView && wanted.equals(((TextView) view).getText().toString().trim()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), wanted);
        }
        return found;
    }

    private static String webData(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            out.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            out.append(shadowOf((WebView) view).getLastLoadData().data);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(webData(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
