/*
 * Runs the account flows of the app under Robolectric against BackEndStandIn, then checks the
 * results in the server.Store records, the session preferences and the text on screen. Each test
 * builds real screens, taps their views or calls their methods, and polls with waitFor, because
 * most replies arrive after the triggering call returns. The helpers share one pattern.
 * loginScreen and logIn open the login screen and sign in. otp finds the code last sent to a
 * contact. nextStarted and started pop launched intents from the shadow application, and codeEntry
 * with enterCode fill the six-box code form. Wrong codes are always the other of two fixed codes,
 * so they can never equal the issued one.
 */
package com.ixsano.modules.newlogin;

import static com.ixsano.OnScreen.tap;
import static com.ixsano.OnScreen.waitFor;
import static com.ixsano.OnScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.MyTyariDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.ForgetPasswordActivity;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.profile.ProfilingInputCardActivity;
import com.ixsano.launch.activities.NewStudentConfigure;
import com.ixsano.launch.fragments.SignInFragment;
import com.ixsano.launch.fragments.SignUpFragment;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.model.login.SignupCheckJson;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.onboarding.SelectLanguageFragment;
import com.ixsano.modules.newlogin.fragments.RegisterWithEmailFragment;
import com.ixsano.modules.profile.ProfileInputCommon;
import com.ixsano.modules.otp.ProfileThread;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import com.ixsano.utils.SessionExpiredUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * The account jobs run from the launcher and the login screens against the back-end stand-in: launch and
 * onboarding, sign-up, log-in, guest, exam choice, password reset, OTP checks, session renewal, referral and
 * the sign-in SDKs' answer path; then their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test: the back end is brought up first so that the screens built later
     * reach it, then ANDROID_ID is pinned to a fixed value. The legacy register calls below pass
     * that same value as their fourth field.
     */
    @Before
    public void standIn() {
        BackEndStandIn.up();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * The Application that Robolectric creates; every preference file, content resolver, string
     * and started intent below is read through it.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The preference file that holds the login session under LoginConstants keys; mode 0 is
     * MODE_PRIVATE. Tests write a customer id, token and email here to act as a signed-in user,
     * and clear it to sign out between two legacy flows.
     */
    private static SharedPreferences session() {
        return app().getSharedPreferences(LoginConstants.TokenSharedPref, 0);
    }




    /**
     * Returns the text that texts() gathers from the latest dialog's decor view, or the empty
     * string when no dialog exists or it was dismissed. Polls that use contains() therefore keep
     * waiting while no dialog is up, instead of failing on null.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * setup() drives the activity through create, start and resume; idling the main looper then
     * runs the work posted during start-up before the test touches the screen. Each call builds a
     * new instance.
     */
    private static NewLoginActivity loginScreen() {
        NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(app(), NewLoginActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Logs in through the login screen as the user does; true once the session is stored. */
    private static boolean logIn(String email, String password) throws InterruptedException {
        // The wait passes only once a positive customer id is stored, so the guest id -2 seen in
        // the guest test would not count. The method returns whatever waitFor returns.
        loginScreen().loginWithEmail(email, password);
        return waitFor(() -> AccountCommon.GetCustomerId(app()) > 0);
    }

    /**
     * Searches only the activity's own support fragment manager, not child managers, and returns
     * the first fragment of the requested class. A missing fragment throws AssertionError, so the
     * test fails with the class name rather than a NullPointerException later.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Walks every otps row and keeps the last one whose contact matches ignoring case, whose
     * purpose matches exactly and whose state is "sent"; it returns null when none matches.
     * Because later rows overwrite earlier ones, a reissued code wins over an older one still
     * marked sent. The reset test reads a null result here as the sign that the code was taken.
     */
    private static JsonObject otp(String contact, String purpose) {
        JsonObject found = null;
        for (JsonElement e : BackEndStandIn.rows("account", "otps")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("contact").getAsString().equalsIgnoreCase(contact) && o.get("purpose").getAsString().equals(purpose)
                    && o.get("state").getAsString().equals("sent")) {
                found = o;
            }
        }
        return found;
    }

    /**
     * A lambda can only capture effectively final locals, so a one-element array carries the
     * intent out of it. Each poll pops the next started intent, which means an intent read here is
     * consumed. If waitFor returns without one, the array still holds null and null is returned.
     */
    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void firstLaunchOnboardsWithTheServedConfigThenOffersSignIn() throws Exception {
        // The launch intent that the package manager resolves for the app's own package, so
        // LaunchActivity starts the way the home screen would start it.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        // No onboarding_complete flag is written in this test, unlike the returning-launch test,
        // and the first screen started must be onboarding.
        Intent next = nextStarted();
        assertNotNull("the launcher opened no screen", next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        // Returning false while needUpcomingSyncing() is true keeps waitFor polling until the sync
        // is done. The stored exams are then loaded and checked for key "102" with the exam name
        // the back end serves.
        assertTrue("the upcoming exams of the stand-in were not kept", waitFor(() -> {
            if (CommonDataWrapper.getInstance().needUpcomingSyncing()) {
                return false;
            }
            // The return value is dropped; the check that follows reads the UpcomingExamsList
            // singleton, which this call is expected to fill.
            CommonDataWrapper.getInstance().getUpcomingExam();
            UpcomingExamsData data = UpcomingExamsList.getInstance().getUpcomingExamsData();
            return data != null && data.getUpcomingExams() != null && data.getUpcomingExams().containsKey("102")
                    && "SSC Higher Secondary Level 2027".equals(data.getUpcomingExams().get("102").getExamInstanceName());
        }));
        // the remote config raises the onboarding data version: the served config replaces the bundled one
        RemoteConfigCommon config = new RemoteConfigCommon();
        // The field is set one above the current version, so if getOnboardingDataVersion() returns
        // 3 the field becomes 4. run() is called directly rather than on another thread, so the
        // mapping is finished before onboarding is built on the next line.
        config.onboarding_data_version = config.getOnboardingDataVersion() + 1;
        config.new ConfigureMapping().run();
        Activity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = onboarding.getWindow().getDecorView();
        // Seeing the Hindi label but no "Marathi" entry shows that the served language list is the
        // one on screen. The screen text is the assertion message, so a failure prints what was
        // shown.
        assertTrue(texts(screen), texts(screen).contains("हिन्दी") && !texts(screen).contains("Marathi"));
        tap(screen, "English");
        // The exam categories appear only after the tap has been handled, so the test polls for
        // the text instead of reading it at once.
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Defence Exams")));
        tap(screen, "Defence Exams");
        // Choosing a category must start NewLoginActivity and store "4" as the exam choice string.
        Intent after = nextStarted();
        assertEquals(NewLoginActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("4", AccountCommon.getExamchoiceString(app()));
    }

    @Test
    public void onboardingTurnedWithTheDeviceShowsOneLanguageScreen() {
        ActivityController<OnboardingActivity> onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(app(), OnboardingActivity.class)).setup();
        onboarding.recreate();
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Fragment f : onboarding.get().getSupportFragmentManager().getFragments()) {
            shown += f instanceof SelectLanguageFragment ? 1 : 0;
        }
        assertEquals("language screens one over another", 1, shown);
    }

    @Test
    public void returningLaunchOpensHomeAndKeepsTheServedHomeTabs() throws Exception {
        // The onboarding_complete flag in the default preferences and a chosen language are both
        // set before launch, and a launch expiry is set for each of the three home pages. With
        // these in place the launcher is expected to open NewHomeActivity directly.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboarding_complete", true).commit();
        LanguageManager.setLanguageType(app(), EnglishLangConstants.LANG_ID);
        for (String page : new String[] {"Plus Home Page", "Referral Home Page", "Current Affairs Home Page"}) {
            CommonDataWrapper.getInstance().setNextPageLaunchExpiry(page);
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launch).setup();
        Intent next = nextStarted();
        assertNotNull("the launcher opened no screen", next);
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        // Polls the stored tab map under key "1" until tab "6" is titled "Tests" and tab "67" is
        // absent. A null map keeps the wait going instead of throwing.
        assertTrue("the served home tabs were not kept", waitFor(() -> {
            LinkedHashMap<String, String> tabs = MyTyariDataWrapper.getInstance().getHomeTabList().getTabs().get("1");
            return tabs != null && "Tests".equals(tabs.get("6")) && !tabs.containsKey("67");
        }));
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, next).setup().get();
        AHBottomNavigation bottom = home.findViewById(R.id.bottom_navigation);
        // The bottom bar must reach exactly 4 items with "Tests" at index 2, the third slot, which
        // shows that the home was built from the served tab list.
        assertTrue("the home shows other tabs than served", waitFor(() -> bottom.getItemsCount() == 4));
        assertEquals("Tests", bottom.getItem(2).getTitle(home));
    }

    @Test
    public void signUpWithEmailStoresTheNewAccountsSession() throws Exception {
        loginScreen().registerWithEmail("Neha Singh", "neha@example.com", "9876500123", "neha-pass-7", false);
        // Customer ids 101 and 102 already exist in the store (101 signs in below and 102 is the
        // account reset below), so an id above 102 can only come from a newly created account.
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        // These checks compare what the app sent (password, mobile) and what it kept (customer id,
        // token) with the store's own record of the account.
        JsonObject stored = Store.userByEmail("neha@example.com");
        assertEquals("neha-pass-7", stored.get("password").getAsString());
        assertEquals("9876500123", stored.get("mobile").getAsString());
        assertEquals(stored.get("customer_id").getAsInt(), AccountCommon.GetCustomerId(app()));
        assertEquals(stored.get("token_id").getAsString(), AccountCommon.GetUserToken(app()));
    }

    @Test
    public void aNewAccountWithALanguageButNoExamsIsLedToTheExamChoice() throws Exception {
        LanguageManager.setLanguageType(app(), EnglishLangConstants.LANG_ID); // chosen at onboarding
        // The screen is kept in a local variable so that its userlogintracking field can be read
        // after the sign-up reply.
        NewLoginActivity screen = loginScreen();
        screen.registerWithEmail("Tanvi Rao", "tanvi@example.com", "9876500321", "tanvi-pass-4", false);
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        JsonObject stored = Store.userByEmail("tanvi@example.com"); // the server answers with them: English, no exams
        assertEquals("1", stored.get("language").getAsString());
        assertEquals("", stored.get("exam_ids").getAsString());
        assertEquals(7, screen.userlogintracking); // not an existing user: the exam and language setup follows
    }

    @Test
    public void aGuestWithoutAPhoneCanTypeOneWhenRegistering() {
        // A guest name and email are saved with no phone before the login screen opens; the
        // register form is expected to be prefilled from them.
        ProfileInputCommon.saveGuestInputInSharedPreference(app(), "name", "Guest Tara");
        ProfileInputCommon.saveGuestInputInSharedPreference(app(), "email", "tara@example.com");
        NewLoginActivity screen = loginScreen();
        // The click adds RegisterWithEmailFragment through a fragment transaction; idling the
        // looper commits it before fragment() searches for it.
        screen.findViewById(R.id.btn_register_with_email).performClick();
        ShadowLooper.idleMainLooper();
        View form = fragment(screen, RegisterWithEmailFragment.class).getView();
        assertEquals("tara@example.com", ((EditText) form.findViewById(R.id.et_email)).getText().toString());
        // The phone field is checked with isFocusable, because a field that cannot take focus
        // cannot be typed into.
        assertTrue("the phone field takes no input", form.findViewById(R.id.et_phone).isFocusable());
    }

    @Test
    public void aGuestWhoClearsTheFirstDigitOfTheSavedNumberIsAskedForAValidOne() {
        ProfileInputCommon.saveGuestInputInSharedPreference(app(), "name", "Guest Tara");
        ProfileInputCommon.saveGuestInputInSharedPreference(app(), "email", "tara@example.com");
        ProfileInputCommon.saveGuestInputInSharedPreference(app(), "phone", "9876533333"); // saved, not yet verified
        // GuestSignUpActivity is written fully qualified because it is not imported.
        com.ixsano.modules.profile.GuestSignUpActivity form = Robolectric.buildActivity(com.ixsano.modules.profile.GuestSignUpActivity.class,
                new Intent(app(), com.ixsano.modules.profile.GuestSignUpActivity.class)).setup().get();
        // The phone card is added after setup, so the test waits until the first pin box exists.
        assertTrue(waitFor(() -> form.findViewById(R.id.et_pin_1) != null)); // the phone card, its boxes filled from the saved number
        EditText first = form.findViewById(R.id.et_pin_1);
        // The boxes are filled digit by digit from the saved "9876533333", so box one holds its
        // first digit, "9".
        assertEquals("9", first.getText().toString());
        // Clearing box one leaves nine digits, and the verify tap must then be refused with the
        // please_enter_valid_number toast.
        first.setText("");
        form.findViewById(R.id.icon_enter_text).performClick(); // verify
        assertEquals(form.getString(R.string.please_enter_valid_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInStoresTheSessionAndLaterCallsCarryIt() throws Exception {
        assertTrue("no session stored", logIn("asha@example.com", "asha-pass-1"));
        assertEquals(101, AccountCommon.GetCustomerId(app()));
        assertEquals(Store.userById(101).get("token_id").getAsString(), AccountCommon.GetUserToken(app()));
        // The profile request runs on the test thread with the stored session; getting the
        // account's own name back shows that calls made after log-in carry the new token.
        UserData profile = new SendToNewApi(app()).syncUserCompleteProfile(100);
        assertEquals("Asha Verma", profile.getCustomer().getName());
    }

    @Test
    public void guestSkipsOrRegistersAndPicksExamsAndLanguageReadBackByTheProfile() throws Exception {
        // loginAsNormalGuest stores customer id -2 with no server account, and the next assertion
        // checks that marker.
        loginScreen().loginAsNormalGuest();
        assertEquals(-2, AccountCommon.GetCustomerId(app()));
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(app(), LoginMainActivity.class)).setup().get();
        // The guest form opens with the email passed here; the test types a name and phone into it
        // and submits.
        screen.showGuestLoginDialog("tara@example.com");
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.guest_login_name)).setText("Guest Tara");
        ((EditText) form.findViewById(R.id.guest_login_phone)).setText("9876500456");
        form.findViewById(R.id.guest_login_btn).performClick();
        // A new id above 102, with the store's guest flag set, shows that the form creates a
        // server-side guest account rather than keeping -2.
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        int id = AccountCommon.GetCustomerId(app());
        assertTrue(Store.userById(id).get("guest").getAsBoolean());

        // Hindi is set before onboarding is built, so the upload that follows carries that
        // language.
        LanguageManager.setLanguageType(app(), HindiLangConstants.LANG_ID);
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                new Intent(app(), OnboardingActivity.class)).setup().get();
        // The exam category and upcoming exam are set on the activity directly instead of through
        // taps. The lists are mutable ArrayLists, because Arrays.asList alone is fixed-size.
        onboarding.setUserSelectedExam(new ArrayList<>(Arrays.asList(2)));
        onboarding.setUserSelectedUpcomingExam(new ArrayList<>(Arrays.asList("201")));
        // run() is called on the test thread with a fresh EventBus, so the upload has finished
        // before the profile is read back.
        new UploadOnboardingThread(onboarding, new EventBus()).run();
        CustomerInfo profile = new SendToNewApi(app()).syncUserCompleteProfile(100).getCustomer();
        // The profile returns these fields as strings, so the category list [2] reads back as "2"
        // and the language as the decimal string of its id.
        assertEquals("2", profile.getExamcategory());
        assertEquals("201", profile.getUpcomingExams());
        assertEquals(String.valueOf(HindiLangConstants.LANG_ID), profile.getLanguage());
    }

    @Test
    public void referralCodeOfAnotherUserIsAcceptedAfterSignUp() throws Exception {
        NewLoginActivity screen = loginScreen();
        screen.registerWithEmail("Arjun Rao", "arjun@example.com", "9876500789", "arjun-pass-3", false);
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        // The popup is opened on the same screen after sign-up; idling lets it show before
        // getLatestDialog reads it.
        screen.showReferralPopup();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.referral_edittext)).setText("RAVI102");
        popup.findViewById(R.id.proceed_btn).performClick();
        // The code entered must resolve to customer 102, and the store records that id as
        // referred_by on the new account.
        assertTrue("the code was not stored", waitFor(() -> Store.userByEmail("arjun@example.com").has("referred_by")));
        assertEquals(102, Store.userByEmail("arjun@example.com").get("referred_by").getAsInt());
    }

    @Test
    public void socialSignInAnswerRegistersTheAccount() throws Exception {
        NewLoginActivity screen = loginScreen();
        // loginProvider is set before the task runs, because the store later records it as
        // login_provider.
        screen.loginProvider = "google";
        // TaskAsync is given seven strings, with name and email first; execute() returns at once
        // and the session is stored later, hence the wait.
        screen.new TaskAsync().execute("Meera Das", "meera@example.com", "android-1", "", "google-id-token", "", "1");
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        assertEquals("google", Store.userByEmail("meera@example.com").get("login_provider").getAsString());
        // the legacy screens hand on six items (no Facebook id)
        SigninActivityData legacy = SignupCheckJson.CallUserGPlusFBRegisterApi(app(),
                new String[] {"Kiran Joshi", "kiran@example.com", "android-2", "", "fb-access-token", ""}, "facebook");
        // A result of 1 means success, and the token returned must be the one the store holds for
        // the new account.
        assertEquals(1, legacy.result);
        assertEquals(Store.userByEmail("kiran@example.com").get("token_id").getAsString(), legacy.token_id);
    }

    @Test
    public void forgottenPasswordIsResetByOtp() throws Exception {
        NewLoginActivity screen = loginScreen();
        // The wait needs both a sent reset code in the store and screen.rd set, so the screen is
        // ready to take the code.
        screen.resetPassword("ravi@example.com", new LoginParameters());
        assertTrue("no code was issued", waitFor(() -> otp("ravi@example.com", "reset") != null && screen.rd != null));
        String code = otp("ravi@example.com", "reset").get("code").getAsString();
        // The wrong code is whichever of "1234" and "4321" differs from the issued code, so it can
        // never match; the screen must then show enter_correct_otp.
        screen.verifyOTP(code.equals("1234") ? "4321" : "1234");
        assertTrue(dialogText(), dialogText().contains(app().getString(R.string.enter_correct_otp)));
        screen.verifyOTP(code);
        // After the right code, otp() returns null because that row is no longer in the "sent"
        // state.
        assertTrue("the code was not confirmed", waitFor(() -> otp("ravi@example.com", "reset") == null));
        // The new password is given twice, as typed and as confirmed; here the two match.
        screen.updatePassword("ravi-new-9", "ravi-new-9");
        assertTrue("the password was not changed",
                waitFor(() -> "ravi-new-9".equals(Store.userById(102).get("password").getAsString())));
        assertTrue(waitFor(() -> dialogText().contains(app().getString(R.string.password_changed))));
        // The old password must now be refused with the server's message and the new one must
        // store a session, which shows that the password was replaced.
        loginScreen().loginWithEmail("ravi@example.com", "ravi-pass-2");
        assertTrue("the old password still signs in", waitFor(() -> dialogText().contains("The password is wrong.")));
        assertTrue("the new password does not sign in", logIn("ravi@example.com", "ravi-new-9"));
    }

    @Test
    public void legacyScreenResetsAForgottenPasswordByOtp() throws Exception {
        // An account is created first through the legacy register call. The six fields are name,
        // email, password, the device id pinned in standIn, mobile and an empty field.
        assertEquals(1, SignupCheckJson.CallUserRegisterApi(app(),
                new String[] {"Rohan Das", "rohan@example.com", "rohan-pass-1", "a1b2c3d4e5f60718", "9876500777", ""}).result);
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent(app(), ForgetPasswordActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.email)).setText("rohan@example.com");
        screen.findViewById(R.id.proceed).performClick();
        assertTrue("no code was asked for", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_editText) != null));
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The mobile "9876500777" appears as "98****0777", keeping the first two and last four
        // digits. The double spaces must match the screen exactly.
        assertEquals("OTP sent to  email-Id  rohan@example.com and mobile number 98****0777 or follow the instructions sent to",
                ((TextView) codeDialog.findViewById(R.id.guide_msg)).getText().toString());
        ((EditText) codeDialog.findViewById(R.id.otp_editText)).setText(otp("rohan@example.com", "reset").get("code").getAsString());
        // The positive button submits the code; the new-password form appears only after the code
        // is accepted, hence the wait that follows.
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no new-password form", waitFor(() -> screen.findViewById(R.id.changePassord) != null));
        ((EditText) screen.findViewById(R.id.new_login_pass)).setText("rohan-new-2");
        ((EditText) screen.findViewById(R.id.new_login_pass1)).setText("rohan-new-2");
        screen.findViewById(R.id.changePassord).performClick();
        assertTrue("the password was not changed",
                waitFor(() -> "rohan-new-2".equals(Store.userByEmail("rohan@example.com").get("password").getAsString())));
        // The success dialog's text must start with "Successful" followed by a newline.
        assertTrue(dialogText(), waitFor(() -> dialogText().startsWith("Successful\n")));
    }

    @Test
    public void expiredSessionIsRenewedByOtp() throws Exception {
        // A token is written for customer 101 that differs from the store's; the test later
        // expects the store's token to replace it.
        session().edit().putInt(LoginConstants.CustomerId, 101).putString(LoginConstants.TokenId, "tok-101-stale")
                .putString(LoginConstants.EmailId, "asha@example.com").commit();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboarding_complete", true).commit();
        // The expired flag is set before the home screen is built, so home starts the renewal and
        // a "session" code is issued to the stored email.
        SessionExpiredUtils.setSessionExpired(true);
        Robolectric.buildActivity(NewHomeActivity.class, new Intent(app(), NewHomeActivity.class)).setup();
        assertTrue("no code was issued", waitFor(() -> otp("asha@example.com", "session") != null));
        String code = otp("asha@example.com", "session").get("code").getAsString();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.otp_editText)).setText(code.equals("1234") ? "4321" : "1234");
        dialog.findViewById(R.id.ok_btn).performClick();
        // The error appears inside the same dialog, so the test polls that dialog's own text
        // rather than the latest dialog.
        assertTrue(waitFor(() -> texts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.please_enter_correct_otp))));
        ((EditText) dialog.findViewById(R.id.otp_editText)).setText(code);
        dialog.findViewById(R.id.ok_btn).performClick();
        // The flag turning false marks the end of the renewal. The stored token must then equal
        // the store's, and a profile call made with it must return a result.
        assertTrue("the token was not renewed", waitFor(() -> !SessionExpiredUtils.isSessionExpired()));
        assertEquals(Store.userById(101).get("token_id").getAsString(), AccountCommon.GetUserToken(app()));
        assertNotNull(new SendToNewApi(app()).syncUserCompleteProfile(100));
    }

    @Test
    public void legacyScreensSignUpAndLogIn() throws Exception {
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(app(), LoginMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        // showSignUpDialog is called directly on the fragment the screen holds instead of tapping
        // through its menu.
        fragment(screen, SignUpFragment.class).showSignUpDialog();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.new_signup_name)).setText("Kavya Nair");
        ((EditText) form.findViewById(R.id.new_signup_email)).setText("kavya@example.com");
        ((EditText) form.findViewById(R.id.new_signup_mobile)).setText("9876500321");
        ((EditText) form.findViewById(R.id.new_signup_pass)).setText("kavya-pass-4");
        form.findViewById(R.id.new_register_btn).performClick();
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        assertEquals(Store.userByEmail("kavya@example.com").get("token_id").getAsString(), AccountCommon.GetUserToken(app()));
        assertEquals("kavya-pass-4", Store.userByEmail("kavya@example.com").get("password").getAsString());

        // Clearing the session signs the new account out; a fresh LoginMainActivity is built so
        // the log-in starts from an empty session.
        session().edit().clear().commit();
        screen = Robolectric.buildActivity(LoginMainActivity.class, new Intent(app(), LoginMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        fragment(screen, SignInFragment.class).showLogInDialog();
        form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.new_login_email)).setText("asha@example.com");
        ((EditText) form.findViewById(R.id.new_login_pass)).setText("asha-pass-1");
        form.findViewById(R.id.new_login_btn).performClick();
        // The wait checks for exactly 101, so only the log-in of that account can satisfy it.
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) == 101));
        assertEquals(Store.userById(101).get("token_id").getAsString(), AccountCommon.GetUserToken(app()));
    }

    @Test
    public void legacyScreensAcceptAnEmailWithASubdomain() throws Exception {
        LoginMainActivity screen = Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(app(), LoginMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        fragment(screen, SignUpFragment.class).showSignUpDialog();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.new_signup_name)).setText("Kavya Nair");
        ((EditText) form.findViewById(R.id.new_signup_email)).setText("kavya@mail.example.co.in");
        ((EditText) form.findViewById(R.id.new_signup_mobile)).setText("9876500321");
        ((EditText) form.findViewById(R.id.new_signup_pass)).setText("kavya-pass-4");
        // The address has a subdomain and a two-part suffix after the @ sign; both sign-up and
        // log-in must accept it.
        form.findViewById(R.id.new_register_btn).performClick();
        assertTrue("sign-up refused the address", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        // The id is captured so the log-in wait checks for the same account, not merely any
        // account.
        int id = AccountCommon.GetCustomerId(app());

        session().edit().clear().commit();
        screen = Robolectric.buildActivity(LoginMainActivity.class, new Intent(app(), LoginMainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        fragment(screen, SignInFragment.class).showLogInDialog();
        form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.new_login_email)).setText("kavya@mail.example.co.in");
        ((EditText) form.findViewById(R.id.new_login_pass)).setText("kavya-pass-4");
        form.findViewById(R.id.new_login_btn).performClick();
        assertTrue("log-in refused the address", waitFor(() -> AccountCommon.GetCustomerId(app()) == id));
    }

    @Test
    public void examsChosenAfterSignUpAreReadBackByTheProfile() throws Exception {
        loginScreen().registerWithEmail("Dev Patel", "dev@example.com", "9876500654", "dev-pass-6", false);
        assertTrue("no session stored", waitFor(() -> AccountCommon.GetCustomerId(app()) > 102));
        int id = AccountCommon.GetCustomerId(app());
        // A new account starts with empty exam_ids, which the upload must later change.
        assertEquals("", Store.userById(id).get("exam_ids").getAsString());
        NewStudentConfigure screen = Robolectric.buildActivity(NewStudentConfigure.class,
                new Intent(app(), NewStudentConfigure.class)).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = screen.findViewById(R.id.examlistView);
        // The adapter's view for position 0 is fetched and its exam box clicked, which picks the
        // first exam in the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.exam_box_id).performClick();
        screen.findViewById(R.id.proceed).performClick();
        // The choice string is read after proceed; it must be non-empty and must reach the store
        // unchanged as exam_ids.
        String chosen = AccountCommon.getExamchoiceString(app());
        assertFalse(chosen.isEmpty());
        assertTrue("the choice was not uploaded",
                waitFor(() -> chosen.equals(Store.userById(id).get("exam_ids").getAsString())));
        assertEquals(chosen, new SendToNewApi(app()).syncUserCompleteProfile(100).getCustomer().getExamcategory());
        // The recommended_products_synced flag in the "recommendedProductsSync" preferences shows
        // that the follow-up fetch ran after the upload.
        assertTrue("the recommended tiles were not fetched", waitFor(() -> app().getSharedPreferences("recommendedProductsSync", 0)
                .getBoolean("recommended_products_synced", false)));
    }

    @Test
    public void mobileNumberIsVerifiedByOtp() throws Exception {
        assertTrue("no session stored", logIn("asha@example.com", "asha-pass-1"));
        EventBus bus = new EventBus();
        // ProfileThread is run on the test thread, first with 13 and the number, which issues a
        // "verify" code; each call finishes before the next line.
        new ProfileThread(13, "9876511111", app(), null, bus, false, false).run();
        String code = otp("9876511111", "verify").get("code").getAsString();
        // The same number is then submitted with 17 and a code; the wrong code is the one that
        // differs from the issued code.
        new ProfileThread(17, "9876511111", app(), code.equals("1234") ? "4321" : "1234", bus, false, false).run();
        // After the wrong code, the store's mobile must still not be the new number.
        assertFalse("a wrong code verified the number", "9876511111".equals(Store.userById(101).get("mobile").getAsString()));
        new ProfileThread(17, "9876511111", app(), code, bus, false, false).run();
        CustomerInfo profile = new SendToNewApi(app()).syncUserCompleteProfile(100).getCustomer();
        assertEquals("9876511111", profile.getContact_num());
        assertEquals(Integer.valueOf(1), profile.getTelephoneVerified());
        // the email, as the profile cards ask for it
        Store.userById(101).addProperty("emailVerified", 0);
        // With emailVerified reset to 0, the request for the email must answer with errorCode
        // "OT000" and leave a "verify" code in the store.
        assertEquals("OT000", new SendToNewApi(app()).verifyUserForProfile("asha@example.com", true, 5).errorCode);
        // For the email the last flag is true, while the mobile calls above pass false.
        new ProfileThread(17, "asha@example.com", app(), otp("asha@example.com", "verify").get("code").getAsString(),
                bus, false, true).run();
        assertEquals(Integer.valueOf(1), new SendToNewApi(app()).syncUserCompleteProfile(100).getCustomer().getEmailVerified());
    }

    @Test
    public void theHomeAsksAnUnverifiedUserToVerifyTheMobileAndTheRightCodeVerifiesIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboarding_complete", true).commit();
        assertTrue("no session stored", logIn("asha@example.com", "asha-pass-1"));
        // The profile is read right after log-in, before home is built, so home sees the number as
        // unverified.
        new SendToNewApi(app()).syncUserCompleteProfile(100); // as the login reads the profile
        Robolectric.buildActivity(NewHomeActivity.class, new Intent(app(), NewHomeActivity.class)).setup();
        // Intents for other screens are popped and dropped until one for OTPActivity is found; the
        // array keeps it across polls.
        Intent[] prompt = {null};
        assertTrue("the home asked nothing", waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            prompt[0] = next != null && next.getComponent().getClassName().equals(OTPActivity.class.getName()) ? next : prompt[0];
            return prompt[0] != null;
        }));
        OTPActivity screen = Robolectric.buildActivity(OTPActivity.class, prompt[0]).setup().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The prompt must name the account's stored number before the test taps verify.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("9876500001"));
        ask.findViewById(R.id.btn_verify_now).performClick();
        View entry = codeEntry(screen);
        assertTrue(texts(entry), texts(entry).contains("9876500001"));
        String code = otp("9876500001", "verify").get("code").getAsString();
        // This entry has six boxes, so the wrong code is "654321" or "123456", whichever differs
        // from the issued code.
        enterCode(entry, code.equals("123456") ? "654321" : "123456");
        // String.valueOf turns a missing toast into "null", so equals just fails and the wait
        // keeps polling instead of throwing.
        assertTrue(waitFor(() -> app().getString(R.string.wrong_otp_entered).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        enterCode(entry, code);
        // Only the right code sets telephoneVerified to 1 in the store.
        assertTrue(waitFor(() -> Store.userById(101).get("telephoneVerified").getAsInt() == 1));
    }

    @Test
    public void aVerifyLinkBeforeTheProfileIsReadAsksForTheNumberAndBackStepsOneScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboarding_complete", true).commit();
        // The number is marked unverified in the store, and a valid session for customer 101 is
        // written directly.
        Store.userById(101).addProperty("telephoneVerified", 0); // Asha, her number not verified
        session().edit().putString(LoginConstants.TokenId, Store.userById(101).get("token_id").getAsString())
                .putInt(LoginConstants.CustomerId, 101).commit();
        UserDataWrapper.getInstance().saveProfile(""); // no profile read yet, none held or stored, whatever earlier tests left
        UserProfileData.destroyInstance();
        // The is_deep_link_flag extra opens the screen as a link would; with no profile held, the
        // number fragment must be found by its tag.
        OTPActivity screen = Robolectric.buildActivity(OTPActivity.class,
                new Intent(app(), OTPActivity.class).putExtra("is_deep_link_flag", true)).setup().get();
        Fragment number = screen.getSupportFragmentManager().findFragmentByTag("OTPEnterNumberFragment");
        assertNotNull("the link opened a blank screen", number);
        ((EditText) number.getView().findViewById(R.id.et_phone_number)).setText("9876500001");
        number.getView().findViewById(R.id.btn_verify_now).performClick();
        assertTrue("no code was sent", waitFor(() -> otp("9876500001", "verify") != null));
        // Called only to wait until the code fragment has replaced the number fragment.
        codeEntry(screen);
        new SendToNewApi(app()).syncUserCompleteProfile(100); // the profile is read meanwhile: not verified
        // Back from the code screen must step to the number fragment rather than finish the
        // activity, even after the profile was read just before.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        assertTrue("back did not return to the number", waitFor(() ->
                screen.getSupportFragmentManager().findFragmentByTag("OTPEnterNumberFragment") != null
                && screen.getSupportFragmentManager().findFragmentByTag("OTPEnterNumberFragment").isVisible()));
    }

    @Test
    public void theProfileCardsVerifyTheEmailAndLeadToTheExamsTheUserIsEligibleFor() throws Exception {
        // A session for customer 102 is written directly, without logging in.
        session().edit().putString(LoginConstants.TokenId, "tok-102-a").putInt(LoginConstants.CustomerId, 102).commit(); // Ravi
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app(), NewHomeActivity.class)).setup().get();
        home.OnNavItemSelected(10); // the drawer's eligibility item
        // started() skips intents of other screens until the cards activity is found.
        ProfilingInputCardActivity cards = Robolectric.buildActivity(ProfilingInputCardActivity.class, started(ProfilingInputCardActivity.class)).setup().get();
        assertTrue(waitFor(() -> texts(cards.getWindow().getDecorView()).contains("ravi@example.com"))); // his unverified email
        // The tap sends a code to the unverified email, and the code fragment then takes it.
        cards.findViewById(R.id.icon_enter_text).performClick();
        enterCode(codeEntry(cards), otp("ravi@example.com", "verify").get("code").getAsString());
        assertTrue(waitFor(() -> Store.userById(102).get("emailVerified").getAsInt() == 1));
        // A second cards activity is expected once the email is verified; the wait ensures its
        // first card exists before tapping.
        ProfilingInputCardActivity form = Robolectric.buildActivity(ProfilingInputCardActivity.class, started(ProfilingInputCardActivity.class)).setup().get();
        assertTrue(waitFor(() -> form.findViewById(R.id.male_ll) != null));
        tap(form.getWindow().getDecorView(), "Male");
        // Each icon_enter click accepts the current card and moves to the next one. The spinner's
        // selection is followed by an idle so that its listener runs before the next click.
        form.findViewById(R.id.icon_enter).performClick();
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(2); // 12th pass
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.icon_enter).performClick();
        for (int i = 0; i < 3; i++) { // study mode, attempt history, employment
            form.findViewById(R.id.left_checkbox).performClick();
            form.findViewById(R.id.icon_enter).performClick();
        }
        assertTrue(texts(form.getWindow().getDecorView()), waitFor(() -> texts(form.getWindow().getDecorView()).contains("RRB NTPC")));
        assertFalse(texts(form.getWindow().getDecorView()).contains("SSC CGL")); // a graduate's exam
        assertFalse(texts(form.getWindow().getDecorView()).contains("SSC CHSL")); // up to 27, Ravi is 28
    }

    /** Waits for the screen of that class among the screens started. */
    private static Intent started(Class<?> screen) {
        // Unlike nextStarted, intents for other classes are popped and skipped, and the first
        // match ends the wait. assertNotNull turns a wait that found none into a failure that
        // names the class.
        Intent[] found = {null};
        waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            found[0] = next != null && next.getComponent().getClassName().equals(screen.getName()) ? next : found[0];
            return found[0] != null;
        });
        assertNotNull("no " + screen.getSimpleName(), found[0]);
        return found[0];
    }

    /** The screen that takes the code, once the code was sent. */
    private static View codeEntry(FragmentActivity screen) {
        // The fragment tagged EnterOTPFragment is added after the code is sent, and its view
        // exists only once the fragment is created; the test waits for both.
        assertTrue(waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("EnterOTPFragment") != null
                && screen.getSupportFragmentManager().findFragmentByTag("EnterOTPFragment").getView() != null));
        return screen.getSupportFragmentManager().findFragmentByTag("EnterOTPFragment").getView();
    }

    private static void enterCode(View entry, String code) {
        // The code must have at least six characters, or substring throws. For example, "123456"
        // puts "1" in box one through "6" in box six, and then submit is clicked.
        int[] pins = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4, R.id.et_pin_5, R.id.et_pin_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) entry.findViewById(pins[i])).setText(code.substring(i, i + 1));
        }
        entry.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void guestVerifiesTheMobileThenRegisters() throws Exception {
        // The is_from_sign_up and user_number extras make the screen open straight on the code
        // entry for that number.
        Intent phoneCard = new Intent(app(), OTPActivity.class).putExtra("is_from_sign_up", true).putExtra("user_number", "9876522222");
        OTPActivity screen = Robolectric.buildActivity(OTPActivity.class, phoneCard).setup().get(); // as the sign-up's phone card opens it
        View entry = codeEntry(screen);
        assertTrue(texts(entry), texts(entry).contains("9876522222"));
        enterCode(entry, otp("9876522222", "verify").get("code").getAsString());
        assertTrue(waitFor(screen::isFinishing));
        // The result intent must also carry the verified number under "mobile_number".
        assertEquals(23, shadowOf(screen).getResultCode()); // verified, back to the sign-up's next card
        assertEquals("9876522222", shadowOf(screen).getResultIntent().getStringExtra("mobile_number"));
        // the fields in the order GuestSignUpActivity.RegisterUserThread lays them out
        SigninActivityData account = SignupCheckJson.CallUserRegisterApi(app(),
                new String[] {"Isha Menon", "isha@example.com", "isha-pass-5", "a1b2c3d4e5f60718", "9876522222", ""}, false);
        // The register call with a trailing false must succeed, and the store must hold the
        // verified number and the password as sent.
        assertEquals(1, account.result);
        assertEquals("9876522222", Store.userByEmail("isha@example.com").get("mobile").getAsString());
        assertEquals("isha-pass-5", Store.userByEmail("isha@example.com").get("password").getAsString());
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void refusedSignInsShowTheServersMessage() throws Exception {
        // One screen is reused for three refused attempts; each check polls the latest dialog for
        // the server's message.
        NewLoginActivity screen = loginScreen();
        screen.loginWithEmail("asha@example.com", "not-her-password");
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("The password is wrong.")));
        screen.loginWithEmail("nobody@example.com", "some-pass-1");
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("No account is registered with this email.")));
        screen.registerWithEmail("Asha Again", "asha@example.com", "9876500999", "other-pass-1", false);
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("This email is already registered.")));
        // After all three refusals no positive customer id was stored.
        assertTrue(AccountCommon.GetCustomerId(app()) <= 0);
        // The failed log-in with an unknown email must not create an account for it.
        assertNull(Store.userByEmail("nobody@example.com"));
    }

    @Test
    public void refusedCodesAndRequestsChangeNothing() throws Exception {
        NewLoginActivity screen = loginScreen();
        screen.resetPassword("nobody@example.com", new LoginParameters());
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> // not found: the server's word
                "No account is registered with this email or mobile number.".equals(ShadowToast.getTextOfLatestToast())));
        // The change request carries an empty third field, where a verified code would go, and its
        // reply must not contain "Success".
        assertTrue("a reset without a verified code was taken",
                !AccountCommon.callChangePassword(new String[] {"5", "101", "", "taken-over-1"}).contains("Success"));
        // A valid session for customer 101 is written, so that the refresh below is refused only
        // for lack of a code.
        session().edit().putInt(LoginConstants.CustomerId, 101).putString(LoginConstants.TokenId,
                Store.userById(101).get("token_id").getAsString()).putString(LoginConstants.EmailId, "asha@example.com").commit();
        // Asking for a new token without a code must return an empty token_id.
        SigninActivityData renewed = new SendToNewApi(app()).refreshToken("asha@example.com");
        assertEquals("a token was renewed without a code", "", renewed.token_id);
        // An unknown referral code must return errorCode "OT404"; the reply is cast to JsonObject
        // to read it.
        JsonObject referral = (JsonObject) new SendToNewApi(app()).checkReferral("NOPE999", "custom");
        assertEquals("OT404", referral.get("errorCode").getAsString());
        assertFalse(Store.userById(101).has("referred_by"));
        // The password is unchanged after the refused change request.
        assertEquals("asha-pass-1", Store.userById(101).get("password").getAsString());
    }
}
