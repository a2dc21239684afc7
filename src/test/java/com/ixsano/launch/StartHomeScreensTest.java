/*
 * Robolectric tests that start each screen reachable from app start and check what it shows or
 * where it leads. The screens are login, the home screen's bottom tabs, pages and drawer, a deep
 * link handler, the web view, upcoming exams and the launcher's search link. Every test builds its
 * screen through open(), which runs the full activity lifecycle and then drains the main looper.
 * Each test then reads the screen through texts() and fragments(), or through the intent the
 * screen recorded as started. Where the screen loads data on a worker thread, the test polls by
 * sleeping and draining the looper until the data appears.
 */
package com.ixsano.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.hinkhoj.questionbank.R;
import com.ixsano.launch.activities.CustomDeepLinkHandler;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.fragments.SignInFragment;
import com.ixsano.launch.fragments.SignUpFragment;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.modules.calendar.CalendarActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.modules.upcomingexams.AllUpcomingExamTabFragment;
import com.ixsano.modules.upcomingexams.MyUpcomingExamTabFragment;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The screens the start leads to: login, home with its tabs and drawer, deep links, web view, upcoming exams, calendar. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeScreensTest {

    /**
     * Drives the activity through create, start and resume with setup(). It then runs everything
     * already posted to the main looper, so views filled in by posted work exist before the caller
     * asserts.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Builds an explicit intent against the Robolectric application, so the component is set and
     * the activity under test receives an ordinary launch intent.
     */
    private static Intent intentFor(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView, including hidden
     * and empty ones. It returns the list it was given, so a caller can pass a fresh ArrayList
     * inline and use the result directly.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Lists the class of each fragment held by the activity's support fragment manager. Tests only
     * check membership, so the order of the list does not matter.
     */
    private static List<Class<?>> fragments(FragmentActivity activity) {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            out.add(f.getClass());
        }
        return out;
    }

    @Test
    public void loginMainOffersSignUpAndLogIn() {
        LoginMainActivity screen = open(LoginMainActivity.class, intentFor(LoginMainActivity.class));
        List<String> shown = texts(screen.findViewById(R.id.tabLayoutHome), new ArrayList<String>());
        // The collected texts are used as the failure message, so a missing tab label shows what
        // the tab layout held instead.
        assertTrue(shown.toString(), shown.contains("New user? Sign up") && shown.contains("Existing user? Log in"));
        assertTrue(fragments(screen).contains(SignUpFragment.class));
        assertTrue(fragments(screen).contains(SignInFragment.class));
    }

    @Test
    public void homeBuildsOneBottomTabPerPage() throws Exception {
        NewHomeActivity screen = open(NewHomeActivity.class, intentFor(NewHomeActivity.class));
        AHBottomNavigation bottom = screen.findViewById(R.id.bottom_navigation);
        // the tab list is loaded on a worker thread and applied on the main thread
        for (int i = 0; i < 60 && bottom.getItemsCount() == 0; i++) {
            // Polls up to 60 times at 50 ms, about 3 s in all. The sleep lets the worker thread
            // finish, and draining the looper then applies its result. The loop stops as soon as
            // any tab exists.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ViewPager pages = screen.findViewById(R.id.viewpager);
        assertTrue("no bottom tabs", bottom.getItemsCount() > 0);
        // One bottom tab per pager page: the pager adapter's count must equal the tab count, and
        // the selected tab must be the pager's current page.
        assertEquals(bottom.getItemsCount(), pages.getAdapter().getCount());
        assertEquals(bottom.getCurrentItem(), pages.getCurrentItem());
    }

    @Test
    public void homeDrawerListsTheMenu() {
        NewHomeActivity screen = open(NewHomeActivity.class, intentFor(NewHomeActivity.class));
        RecyclerView menu = screen.findViewById(R.id.list_slidermenu);
        assertNotNull(menu.getAdapter());
        // Both a non-null adapter and at least one row are required. An adapter that exists but is
        // empty still fails.
        assertTrue("the drawer menu is empty", menu.getAdapter().getItemCount() > 0);
    }

    @Test
    public void httpsDeepLinkOpensTheCalendar() {
        // The intent is sent as ACTION_VIEW with an https data URI, the way a browser hands a link
        // to the app.
        Intent link = intentFor(CustomDeepLinkHandler.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://studyapp.example/my-calender"));
        CustomDeepLinkHandler handler = open(CustomDeepLinkHandler.class, link);
        // The handler finishes itself once it has forwarded the link.
        assertTrue(handler.isFinishing());
        // getNextStartedActivity removes the recorded intent from the application's shadow, so
        // this read sees the screen the handler started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the deep link opened no screen", next);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());

        // The forwarded intent is then opened on its own, to check that the calendar it names
        // actually renders.
        CalendarActivity calendar = open(CalendarActivity.class, next);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.compactcalendar_view).getVisibility());
        // The toolbar text must contain a capitalised three-letter month, a spaced dash and a
        // four-digit year. The collected list's toString is matched as one string.
        assertTrue(texts(calendar.findViewById(R.id.toolbar), new ArrayList<String>()).toString()
                .matches(".*[A-Z][a-z]{2} - \\d{4}.*"));
    }

    @Test
    public void webViewLoadsTheLinkItIsGiven() {
        // The screen reads these two extras: the internal-link flag and the URL to load.
        Intent intent = intentFor(CustomWebViewActivity.class)
                .putExtra("is_internal_link", true).putExtra("link_to_load", "https://example.com/page");
        CustomWebViewActivity screen = open(CustomWebViewActivity.class, intent);
        WebView web = screen.findViewById(R.id.webViewCommon);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertNotNull(loaded);
        // Only the prefix is checked, so anything the screen appends to the URL still passes.
        assertTrue(loaded, loaded.startsWith("https://example.com/page"));
    }

    @Test
    public void upcomingExamsShowMyAndAllTabs() {
        UpcomingExamActivity screen = open(UpcomingExamActivity.class, intentFor(UpcomingExamActivity.class));
        List<String> tabs = texts(screen.findViewById(R.id.tabLayoutHome), new ArrayList<String>());
        assertTrue(tabs.toString(), tabs.contains("My upcoming") && tabs.contains("All upcoming"));
        assertTrue(fragments(screen).contains(MyUpcomingExamTabFragment.class));
        assertTrue(fragments(screen).contains(AllUpcomingExamTabFragment.class));
    }

    @Test
    public void drawerChangeLanguageShowsTheLanguageDialog() {
        NewHomeActivity screen = open(NewHomeActivity.class, intentFor(NewHomeActivity.class));
        // Drawer item index 1 is expected to open the language dialog. The looper is drained
        // because the dialog is shown from posted work.
        screen.OnNavItemSelected(1);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's texts are read from its window's decor view, which holds the whole dialog
        // content.
        assertTrue(texts(dialog.getWindow().getDecorView(), new ArrayList<String>()).contains("English"));
    }

    @Test
    public void launcherSearchLinkShowsResultsForTheTerm() throws Exception {
        // Onboarding is marked complete before launch, so the launcher is expected to go on and
        // handle the deeplink extra.
        AccountCommon.markOnboardingComplete();
        // Starts from the package's real launcher intent, with the search link put into its
        // "deeplink" extra.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("deeplink", "https://exam-portal.example/searchurl.php?search_term=ssc");
        open(LaunchActivity.class, launch);
        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 s. It stops at the first activity the
        // application records as started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the search link opened no screen", next);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        SearchResultActivity results = open(SearchResultActivity.class, next);
        // The toolbar must show "Result for " followed by the search_term value from the link's
        // query.
        assertTrue(texts(results.findViewById(R.id.toolbar), new ArrayList<String>()).contains("Result for ssc"));
    }
}
