/*
 * Opens screens of the store and account flows under Robolectric with the intents and saved
 * preferences the app uses, then checks the fragments, texts, dialogs and next started activity
 * each one produces. open builds an activity through setup and idles the main looper, so tasks
 * those callbacks posted have run. signIn writes the token preferences that mark a signed-in
 * customer, with a chosen Plus status and expiry, and flags onboarding as complete. Tests that
 * compare a guest with a signed-in user open the same screen twice and call signIn in between, so
 * the second open reads the new preferences.
 */
package com.ixsano.modules.store;

import static com.ixsano.OnScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.modules.plus.PlusAccountConstants;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.newlogin.fragments.LoginOptionFragment;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.onboarding.OnboardingEnum;
import com.ixsano.modules.onboarding.SelectLanguageFragment;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.otp.OTPEnterNumberFragment;
import com.ixsano.modules.payment.MerchantActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.payments.activities.ApplyCouponCodeActivity;
import com.ixsano.modules.physicalstore.PdProductCartActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.DatabaseCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The store-account part's screens, opened as the program opens them. */
@RunWith(RobolectricTestRunner.class)
public class StoreAccountScreensTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible. Idling
     * afterwards runs the tasks those callbacks posted to the main looper, but work on other
     * threads may still be pending.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }



    /**
     * Signs in customer 7 with a fixed token. plusStatus and plusExpiry fill the premium fields
     * that the premium-link test varies. A later call overwrites the earlier values, because every
     * key is put again.
     */
    private static void signIn(int plusStatus, String plusExpiry) {
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, "token-1").putInt(LoginConstants.CustomerId, 7)
                .putInt(LoginConstants.IS_PREMIUM_ACCOUNT, plusStatus)
                .putString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED, plusExpiry).commit();
        // Onboarding is flagged complete in the default preferences, which are separate from the
        // token preferences written above.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("onboarding_complete", true).commit();
    }

    @Test
    public void freshInstallOnboardingStartsWithLanguageThenExamSelection() {
        OnboardingActivity screen = open(OnboardingActivity.class, new Intent(app(), OnboardingActivity.class));
        Fragment first = screen.getSupportFragmentManager().findFragmentByTag(OnboardingEnum.LANGUAGE_FRAGMENT.getString());
        assertTrue(first instanceof SelectLanguageFragment);
        assertTrue(first.isResumed());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Choose language"));

        // Switching fragments posts a transaction, so the looper is idled before the new fragment
        // is looked up by its tag.
        screen.openNextFragment(OnboardingEnum.EXAM_SELECTION_FRAGMENT);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(OnboardingEnum.EXAM_SELECTION_FRAGMENT.getString()).isResumed());
    }

    @Test
    public void loginScreenShowsLoginOptions() {
        NewLoginActivity screen = open(NewLoginActivity.class, new Intent(app(), NewLoginActivity.class));
        assertTrue(screen.getVisibleFragment() instanceof LoginOptionFragment);
        assertNotNull(screen.getVisibleFragment().getView());
    }

    @Test
    public void otpAsksForTheNumberOnlyForASignedInUser() {
        Intent fromReferral = new Intent(app(), OTPActivity.class).putExtra("is_from_referral_activity", true);
        // signIn has not run yet, so this open is as a guest: the screen finishes at once and the
        // next started activity is onboarding.
        OTPActivity guest = open(OTPActivity.class, fromReferral);
        assertTrue(guest.isFinishing());
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        signIn(0, "");
        OTPActivity user = open(OTPActivity.class, fromReferral);
        assertFalse(user.isFinishing());
        assertTrue(user.getSupportFragmentManager().findFragmentByTag("OTPEnterNumberFragment") instanceof OTPEnterNumberFragment);
    }

    @Test
    public void emptyCartSaysSo() throws Exception {
        PdProductCartActivity screen = open(PdProductCartActivity.class, new Intent(app(), PdProductCartActivity.class));
        // Polls up to 100 times at 50 ms, about five seconds, and stops early once the text shows.
        // The assertion after the loop repeats the check, so a timeout fails there.
        for (int i = 0; i < 100 && !texts(screen.getWindow().getDecorView()).contains("No items in your cart"); i++) {
            Thread.sleep(50); // the cart loads on its own thread and posts back
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(screen.getWindow().getDecorView()).contains("No items in your cart"));
    }

    @Test
    public void unpaidGatewayAnswerShowsTheRetryDialog() {
        signIn(0, "");
        PaymentDetailsActivity screen = open(PaymentDetailsActivity.class, new Intent(app(), PaymentDetailsActivity.class));
        Intent toGateway = new Intent(screen, MerchantActivity.class);
        // The gateway screen is never run. The request is registered, then receiveResult hands
        // PaymentDetailsActivity the failed-payment result code as if MerchantActivity had
        // returned it, and idling lets the retry dialog show.
        screen.startActivityForResult(toGateway, PaymentDetailsActivity.REQUEST_CODE_PAYMENT);
        shadowOf(screen).receiveResult(toGateway, PaymentDetailsActivity.RESULT_CODE_PAYMENT_FAILED, new Intent());
        ShadowLooper.idleMainLooper();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
        assertNotNull(retry.findViewById(com.hinkhoj.questionbank.R.id.tv_retry));
        // The message argument is the dialog's whole text, so a failed match prints what was on
        // screen.
        assertTrue(texts(retry.getWindow().getDecorView()), texts(retry.getWindow().getDecorView()).contains("Payment failed\n"
                + "Your payment did not go through. Retry with the coupon APP10 applied, or email our support team for help.\nEmail\nRetry\n"));
    }

    @Test
    public void premiumLinkOpensDashboardOnlyForPlusUsers() {
        Intent link = new Intent(app(), PremiumLandingActivity.class).putExtra("is_deep_link_flag", true);
        signIn(0, "");
        // With Plus status 0 the page stays open and starts nothing, which shows as an empty
        // started-activity queue.
        PremiumLandingActivity free = open(PremiumLandingActivity.class, link);
        assertFalse(free.isFinishing());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());

        // With the Plus status and an expiry far ahead, the deep link skips the landing page: it
        // finishes and opens the Plus dashboard.
        signIn(PlusAccountConstants.USER_PLUS_STATUS, "2999-12-31");
        PremiumLandingActivity plus = open(PremiumLandingActivity.class, link);
        assertTrue(plus.isFinishing());
        assertEquals(PlusDashBoardActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCouponListShowsStoredCoupons() {
        // Writes the coupon straight into the local customer database's coupon_info table. Type P
        // with discount 10 must appear on screen as a 10% discount line next to its code.
        DatabaseCommon.GetLocalCustomerDatabase(app()).getWritableDatabase().execSQL(
                "INSERT INTO coupon_info (coupon_id,code,type,discount,date_end,status) VALUES (?,?,?,?,?,?)",
                new Object[]{1, "SAVE10", "P", 10, "2999-01-31", 1});
        // Passes the extras the product tab sends: product 5, product type 61 and exam category
        // 11.
        Intent fromProductTab = new Intent(app(), ApplyCouponCodeActivity.class)
                .putExtra(IntentConstants.PRODUCT_ID, 5).putExtra("product_type", 61).putExtra("exam_category", 11);
        ApplyCouponCodeActivity screen = open(ApplyCouponCodeActivity.class, fromProductTab);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("SAVE10"));
        assertTrue(shown, shown.contains("10% Discount"));
    }
}
