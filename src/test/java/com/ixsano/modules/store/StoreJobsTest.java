/*
 * Runs store, payment, premium, referral and profile journeys through the app's own screens under
 * Robolectric against BackEndStandIn. Each test checks both the texts the screens show and the
 * rows BackEndStandIn holds afterwards, read through rows, stored, order and Store. Before every
 * test, standIn starts that back end, saves the onboarding data and picks an exam through the
 * onboarding screens, so exam() has a value; signIn then puts a customer id and token into the
 * token preferences. Most screens load on other threads, so steps wait with waitFor and use
 * OnScreen's helpers to find, tap and read views. Some tests add rows to Store's lists and remove
 * them again in a finally block.
 */
package com.ixsano.modules.store;

import static com.ixsano.OnScreen.tap;
import static com.ixsano.OnScreen.texts;
import static com.ixsano.OnScreen.waitFor;
import static com.ixsano.OnScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import com.ixsano.scheduler.AppJobScheduler;
import com.ixsano.sync.BackgroundSyncCommon;
import org.robolectric.shadows.ShadowAlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.BackEndStandIn;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.modules.physicalstore.PdProductAddressActivity;
import com.ixsano.modules.physicalstore.PdProductCartActivity;
import com.ixsano.modules.physicalstore.PdProductDeliveryActivity;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.ProductListActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;

import com.ixsano.api.SendToNewApi;
import com.ixsano.launch.activities.MyOrderHistoryActivity;
import com.ixsano.modules.payment.MerchantActivity;
import com.ixsano.modules.payment.PaymentDetailsActivity;
import com.ixsano.modules.physicalstore.PdOrderDetailActivity;
import com.ixsano.modules.referral.ContactListActivity;
import com.ixsano.modules.referral.ContactListAdapter;
import com.ixsano.modules.referral.ContactModel;
import com.ixsano.modules.referral.ReferralActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.premium.PrepaidActivity;
import com.ixsano.premium.PlusDashBoardActivity;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.data.product.ProductInfo;
import com.google.android.material.textfield.TextInputLayout;

import android.database.Cursor;
import android.widget.RatingBar;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The store's jobs run against the back-end stand-in, from the screens the program opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * The order matters. The back end must be up before onboarding saves its data and before
     * pickExam loads the exam list from it. Every test therefore starts with an exam chosen and
     * the login screen already started.
     */
    @Before
    public void standIn() {
        BackEndStandIn.up();
        new com.ixsano.presenter.OnboardingCommon(app()).saveOnboardingData(); // as the launcher does at first start
        pickExam("SSC");
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void adIdServiceAnswers() {
        com.ixsano.OnScreen.answerAdIdService(app());
    }

    /** Onboarding as a new user goes through it: English, then the exam. */
    private static void pickExam(String exam) {
        // Onboarding is opened with an empty intent, since it needs no extras. The exam entry
        // appears only after the list has loaded, so the tap waits for it. The last wait relies on
        // started, which consumes started intents until the login screen's intent turns up. Called
        // again inside a test, this replaces the selection that exam() returns.
        View screen = open(com.ixsano.modules.onboarding.OnboardingActivity.class, new Intent()).getWindow().getDecorView();
        tap(screen, "English");
        assertTrue(waitFor(() -> withText(screen, exam) != null));
        tap(screen, exam);
        assertTrue(waitFor(() -> started("NewLoginActivity"))); // onboarding done, the login offered
    }

    /**
     * The home the user reaches, and the background sync it schedules (run here when due, as the job scheduler
     * does): among its jobs the exam list, whose names the store's exam spinner shows.
     */
    private static void homeAndItsSync() {
        // Only create runs, which is enough for the home screen to schedule its alarms; the
        // activity is never resumed.
        Robolectric.buildActivity(com.ixsano.launch.activities.NewHomeActivity.class).create();
        // Each alarm's PendingIntent still holds the intent it was made from. Alarms aimed at
        // AppJobScheduler run right away: the service is created and sent a start command without
        // waiting for the trigger time. Alarms for other components are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent job = shadowOf(alarm.operation).getSavedIntent();
            if (job.getComponent().getClassName().equals(AppJobScheduler.class.getName())) {
                Robolectric.buildService(AppJobScheduler.class, job).create().startCommand(0, 1);
            }
        }
        // After this wait, the loop below drains the started-activity queue. Later
        // getNextStartedActivity calls in a test then see only the screens that the test's own
        // actions open.
        assertTrue(waitFor(() -> !new BackgroundSyncCommon().isSyncNeeded()));
        while (shadowOf(app()).getNextStartedActivity() != null) ; // the screens the home opened
    }

    /** Takes the started screens up to one of the class named. */
    private static boolean started(String screen) {
        // Each call consumes one intent from the started-activity queue and reports whether its
        // class name ends with a dot followed by the given simple name. A caller that polls this
        // therefore walks down the queue and discards every intent it passes.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith("." + screen);
    }

    /** The user's exam, as onboarding stored it. */
    private static int exam() {
        // Read afresh on every call, so after a second pickExam it returns the new exam.
        return AccountCommon.getSelectedExamId(app());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes only the token and the customer id; a later call replaces the customer that an
     * earlier call set.
     */
    private static void signIn(int customerId, String token) {
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, token).putInt(LoginConstants.CustomerId, customerId).commit();
    }

    /**
     * setup runs create through resume, and idling then runs whatever those callbacks posted to
     * the main looper. Results that come back from other threads are not waited for here.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns every text under the activity's decor view as OnScreen.texts collects it; tests
     * match substrings of the result.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }


    /** Waits up to 10 s for the screen's threads to post back. */

    /** The stand-in's latest order of the product by the customer. */
    private static JsonObject order(int customerId, int productId) {
        // Scans every row, and a later match replaces an earlier one. The result is therefore the
        // last matching row in list order, or null when the customer never ordered the product.
        JsonObject order = null;
        for (JsonElement e : BackEndStandIn.rows("store", "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("product_id").getAsInt() == productId && o.get("customer_id").getAsInt() == customerId) order = o;
        }
        return order;
    }

    /**
     * Compares the text forms of the two values, so an int such as 511 matches a JSON number 511
     * or the string "511". Rows without the field are skipped. Returns the first matching row in
     * list order, or null.
     */
    private static JsonObject stored(String list, String field, Object value) {
        for (JsonElement e : BackEndStandIn.rows("store", list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && String.valueOf(value).equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void storeLandingShowsTheChosenExamsProductsInItsLanguage() {
        homeAndItsSync();
        StoreLandingActivity screen = open(StoreLandingActivity.class, new Intent(app(), StoreLandingActivity.class));
        // Both product sections must be visible before their titles are checked. The
        // Hindi-language title must be absent, because onboarding chose English.
        assertTrue(shown(screen), waitFor(() -> screen.findViewById(R.id.dynamicLytPdEbook).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.dynamicLytPd).getVisibility() == View.VISIBLE));
        assertFalse(shown(screen).contains("सामान्य हिंदी"));
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("Quantitative Aptitude Workbook for SSC"))); // SSC's own book
        assertFalse(shown(screen).contains("Banking Awareness Handbook")); // tagged Banking alone
        // The Books tab starts StoreActivity with the exam's category id, which is 1 for the exam
        // picked in setUp. That intent is then opened so the store page itself can be checked.
        screen.findViewById(R.id.pdMenu).performClick(); // the Books tab
        Intent books = shadowOf(app()).getNextStartedActivity();
        assertEquals(1, books.getIntExtra("exam_category", 0)); // SSC
        StoreActivity store = open(StoreActivity.class, books);
        assertTrue(shown(store), waitFor(() -> shown(store).contains("Bright Path Publishers"))); // of SSC's workbook
    }

    @Test
    public void aBankingUserSeesTheirExamsProductsAndOpensOneFromTheStore() {
        // Switches the selection to Banking before the home sync runs, so the sync and the landing
        // page both see the new exam.
        pickExam("Banking");
        homeAndItsSync();
        StoreLandingActivity screen = open(StoreLandingActivity.class, new Intent(app(), StoreLandingActivity.class));
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("Reasoning Practice Book for Bank Exams")
                && shown(screen).contains("English Grammar Starter Ebook")));
        assertFalse(shown(screen).contains("Logical Reasoning Ebook") || shown(screen).contains("Workbook for SSC")); // SSC's alone
        assertFalse(shown(screen), shown(screen).contains("Remove\n")); // the cart's control, not the store's
        // The ebooks tab's intent must carry category 2 and product type 63. Tapping the product
        // row then starts its page with product id 512, whose description must load and which
        // shows no download control.
        screen.findViewById(R.id.ebooksMenu).performClick();
        Intent ebooks = shadowOf(app()).getNextStartedActivity();
        assertEquals(2, ebooks.getIntExtra("exam_category", 0)); // Banking
        assertEquals(63, ebooks.getIntExtra("product_type", 0));
        tap(screen.getWindow().getDecorView(), "English Grammar Starter Ebook"); // the product's row
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(512, page.getIntExtra(IntentConstants.PRODUCT_ID, 0));
        ProductInfoActivity product = open(ProductInfoActivity.class, page);
        assertTrue(shown(product), waitFor(() -> shown(product).contains("Tenses, articles and prepositions, free for every learner.")));
        assertFalse(shown(product), shown(product).contains("Cancel download")); // nothing downloads
    }

    @Test
    public void storeShowsPublishersAndAPublishersListHoldsOnlyTheirBooks() {
        // Uses product type 68, as the books intents in this class do; both publishers must show
        // on the store page.
        Intent books = new Intent(app(), StoreActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam());
        StoreActivity store = open(StoreActivity.class, books);
        assertTrue(shown(store), waitFor(() -> shown(store).contains("Bright Path Publishers") && shown(store).contains("Lotus Books")));

        Intent publisher = new Intent(app(), ProductListActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam())
                .putExtra("manufacturer_id", 12).putExtra("manufacturer_name", "Lotus Books");
        ProductListActivity list = open(ProductListActivity.class, publisher);
        assertTrue(shown(list), waitFor(() -> shown(list).contains("General Awareness Handbook")));
        assertFalse(shown(list).contains("Quantitative Aptitude Workbook"));
    }

    @Test
    public void backInTheStoreAfterTheExamIsChangedTheNewExamsBooksAreShown() {
        // Built through a controller rather than open, so the test can pause and resume this same
        // activity instance.
        org.robolectric.android.controller.ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class,
                new Intent(app(), StoreActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam())).setup();
        StoreActivity store = screen.get();
        assertTrue(shown(store), waitFor(() -> shown(store).contains("Quantitative Aptitude Workbook"))); // SSC's alone
        screen.pause();
        // While the store is paused, onboarding runs again and stores Banking. The store's intent
        // still carries the category of the exam picked first.
        pickExam("Banking"); // on the exam screens
        screen.resume();
        // After resume, the first exam's workbook must be gone and Banking's handbook shown, even
        // though the intent was never changed.
        assertTrue(shown(store), waitFor(() -> !shown(store).contains("Quantitative Aptitude Workbook")
                && shown(store).contains("General Awareness Handbook")));
    }

    @Test
    public void leavingTheStoreStopsTheFeaturedSlides() {
        // Takes a snapshot of the live timer threads before the screen opens, so timers left by
        // earlier tests or by setUp are left out of both checks below.
        HashSet<Thread> before = slideTimers();
        org.robolectric.android.controller.ActivityController<StoreActivity> screen = Robolectric.buildActivity(StoreActivity.class,
                new Intent(app(), StoreActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam())).setup();
        StoreActivity store = screen.get();
        assertTrue(shown(store), waitFor(() -> store.findViewById(R.id.featuredLytPd).getVisibility() == View.VISIBLE));
        // A new thread named the way java.util.Timer names its threads by default shows that the
        // featured slides started turning.
        assertTrue(waitFor(() -> !newer(slideTimers(), before).isEmpty())); // the slides turn
        // Takes the activity through pause, stop and destroy, as leaving the store does. Every
        // timer thread created since the snapshot must then have ended.
        screen.pause().stop().destroy(); // the user leaves the store
        assertTrue("the slides' timers still run", waitFor(() -> newer(slideTimers(), before).isEmpty()));
    }

    /**
     * Matches the default thread names of java.util.Timer and builds a new set on each call.
     */
    private static HashSet<Thread> slideTimers() {
        HashSet<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) timers.add(t);
        }
        return timers;
    }

    /**
     * Removes the earlier threads from now in place and returns that same set. Each slideTimers
     * call builds a new set, so the snapshot in before is never altered.
     */
    private static HashSet<Thread> newer(HashSet<Thread> now, HashSet<Thread> before) {
        now.removeAll(before);
        return now;
    }

    @Test
    public void aBookRowOpensTheBookPageWhichPutsItInTheCartAndOrdersItCashOnDelivery() {
        signIn(102, "tok-102-a"); // the workbook is not in his cart yet
        // the payment page's PayU task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // The tap needs the row to be drawn, so the wait looks for a view carrying the title
        // rather than just the text.
        StoreActivity store = open(StoreActivity.class, new Intent(app(), StoreActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam()));
        assertTrue(shown(store), waitFor(() -> withText(store.getWindow().getDecorView(), "Quantitative Aptitude Workbook") != null));
        tap(store.getWindow().getDecorView(), "Quantitative Aptitude Workbook"); // the book's row
        Intent page = shadowOf(app()).getNextStartedActivity();
        // A book row must open PdProductInfoActivity, checked by its class name before the intent
        // is opened.
        assertEquals(PdProductInfoActivity.class.getName(), page.getComponent().getClassName());
        PdProductInfoActivity book = open(PdProductInfoActivity.class, page);
        // The expected block lists the title, the publisher, selling price 350, MRP 450 and the
        // stock state, in that order.
        assertTrue(shown(book), waitFor(() -> shown(book).contains("Quantitative Aptitude Workbook\nBright Path Publishers\n₹ 350\nMRP ₹450\nIn stock\n")));

        book.findViewById(R.id.add_to_cart_pd).performClick();
        // peek leaves the intent in the queue, so the next getNextStartedActivity returns the same
        // cart intent.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        PdProductCartActivity cart = open(PdProductCartActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(waitFor(() -> shown(cart).contains("Quantitative Aptitude Workbook\nBy Bright Path Publishers\n")));

        // Buy now is tapped on the book page that stays open behind the cart. It leads to the
        // delivery page and, after place order, to the payment options.
        tap(book.getWindow().getDecorView(), "Buy now");
        PdProductDeliveryActivity delivery = open(PdProductDeliveryActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(shown(delivery), waitFor(() -> delivery.findViewById(R.id.place_order).isShown()));
        delivery.findViewById(R.id.place_order).performClick();
        com.ixsano.modules.payment.PDPaymentOptionsActivity options = open(com.ixsano.modules.payment.PDPaymentOptionsActivity.class,
                shadowOf(app()).getNextStartedActivity());
        // The cash-on-delivery fragment is added after the page loads, so the wait needs both the
        // fragment and its view.
        assertTrue(waitFor(() -> cod(options) != null && cod(options).getView() != null));
        assertTrue(shown(options), waitFor(() -> shown(options).contains("Quantitative Aptitude Workbook")));
        // Uses the pay button without an OTP. Opening MerchantActivity then places the order, and
        // the last order of customer 102 for product 501 must record payment method 11.
        cod(options).getView().findViewById(R.id.pay_now_button_without_otp).performClick();
        open(MerchantActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(BackEndStandIn.rows("store", "orders").toString(), waitFor(() -> order(102, 501) != null));
        assertEquals(11, order(102, 501).get("payment_method").getAsInt()); // cash on delivery
    }

    @Test
    public void productPageLoadsDetailsAndSimilarProductsFromTheStandIn() throws Exception {
        signIn(101, "tok-101-a");
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        // Waits until product 511's local oc_product row lists 512 among its similar products;
        // contains is a plain substring check on the stored text. The names of both products must
        // then be readable through ProductInfo, so the similar product's data was stored too.
        assertTrue(waitFor(() -> query("SELECT similar_product_ids FROM oc_product WHERE product_id=511").contains("512")));
        assertEquals("Logical Reasoning Ebook", ProductInfo.getProductInfo(app(), 511).getProductName());
        assertEquals("English Grammar Starter Ebook", ProductInfo.getProductInfo(app(), 512).getProductName());
    }

    private static String query(String sql) {
        // Returns the first column of the first row, or an empty string when there is no row or
        // the value is null. A caller's contains check therefore keeps failing until the row
        // lands. try-with-resources closes the cursor.
        try (Cursor c = DatabaseCommon.GetMainDatabase(app()).rawQuery(sql, null)) {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        }
    }

    @Test
    public void cartShowsItemsRemovesOneAtTheStandInAndPlacesTheOrder() {
        signIn(101, "tok-101-a");
        PdProductCartActivity cart = open(PdProductCartActivity.class, new Intent(app(), PdProductCartActivity.class));
        // Customer 101's cart holds two books. The wait ends only when both titles and the sum 850
        // have been drawn.
        assertTrue(shown(cart), waitFor(() -> shown(cart).contains("General Awareness Handbook")
                && shown(cart).contains("Quantitative Aptitude Workbook") && shown(cart).contains("850")));
        // Books at 850 plus delivery at 40 give a payable total of 890, each label followed by its
        // amount.
        assertTrue(shown(cart), shown(cart).contains("Price of the books (₹)\n850\nDelivery charge (₹)\n40\nTotal payable (₹)\n890\n"));

        assertTrue(shown(cart), shown(cart).contains("Remove\n"));
        // findViewById returns the first remove button in the hierarchy, and the confirmation
        // dialog's OK sends the removal. Afterwards the first cart in Store must hold one item.
        cart.findViewById(R.id.removeBtnPd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> !shown(cart).contains("Quantitative Aptitude Workbook")));
        assertEquals(1, Store.list("store", "carts").get(0).getAsJsonObject().getAsJsonArray("items").size());

        // Placing the order starts the delivery page with a snapshot code that must already exist
        // among the back end's snapshots.
        cart.findViewById(R.id.place_order).performClick();
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdProductDeliveryActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(stored("snapshots", "snapshot", next.getStringExtra("snapshot_code")));
        PdProductDeliveryActivity delivery = open(PdProductDeliveryActivity.class, next);
        assertTrue(shown(delivery), waitFor(() -> shown(delivery).contains("Add or change address")));
        // On the delivery page, the address action must open the address screen.
        tap(delivery.getWindow().getDecorView(), "Add or change address");
        assertEquals(PdProductAddressActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressIsAddedWithItsPincodeCheckedThenRemoved() {
        signIn(101, "tok-101-a");
        PdProductAddressActivity screen = open(PdProductAddressActivity.class, new Intent(app(), PdProductAddressActivity.class));
        // Customer 101's saved address must load before the form opens.
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("12 Park Street")));

        // showAddressDialog is called with true, and the form it shows is taken as the latest
        // dialog.
        screen.showAddressDialog(true);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Asha Verma");
        ((EditText) form.findViewById(R.id.mobile_edittext)).setText("9876500001");
        ((EditText) form.findViewById(R.id.full_address_edittext)).setText("7 Marine Lines");
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("400001");
        EditText city = (EditText) form.findViewById(R.id.city_edittext);
        // Typing the pincode starts a lookup that fills in city and state; the wait ends once the
        // field reads the combined value.
        assertTrue(waitFor(() -> city.getText().toString().equals("Mumbai, Maharashtra")));
        form.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> shown(screen).contains("7 Marine Lines")));
        assertTrue(shown(screen), shown(screen).contains("7 Marine Lines\nMumbai, Maharashtra\n400001\n")); // the state once
        // The stored row is found by its first address line and must keep the typed pincode. Its
        // addressId then drives the removal dialog.
        JsonObject added = stored("addresses", "address1", "7 Marine Lines");
        assertEquals("400001", added.get("postcode").getAsString());

        screen.showMessageDialogForAddressRemove(added.get("addressId").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> !shown(screen).contains("7 Marine Lines")));
        // After OK, the row must be gone both from the screen and from the back end's addresses.
        assertEquals(null, stored("addresses", "address1", "7 Marine Lines"));
    }

    @Test
    public void anUnknownPincodeFindsNoDeliveryArea() {
        signIn(101, "tok-101-a");
        PdProductAddressActivity screen = open(PdProductAddressActivity.class, new Intent(app(), PdProductAddressActivity.class));
        waitFor(() -> shown(screen).contains("12 Park Street"));
        screen.showAddressDialog(true);
        Dialog form = ShadowDialog.getLatestDialog();
        EditText city = (EditText) form.findViewById(R.id.city_edittext);
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("110001");
        // A known pincode fills in the city and disables the field. An unknown one must clear the
        // field and enable it again, so the user can type a city.
        assertTrue(waitFor(() -> city.getText().toString().equals("New Delhi, Delhi") && !city.isEnabled()));
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("999999");
        assertTrue(waitFor(() -> city.getText().toString().isEmpty() && city.isEnabled()));
    }

    @Test
    public void aPincodeTypedInACancelledAddressEditLeavesTheShownAddressOrderable() {
        signIn(101, "tok-101-a");
        // Passes the extras the cart sends: snapshot SNAP1001, a cart checkout rather than a
        // single product, books at 850, delivery at 40 and two items.
        Intent fromTheCart = new Intent(app(), PdProductDeliveryActivity.class).putExtra("snapshot_code", "SNAP1001")
                .putExtra("is_single_product_checkout", false).putExtra("final_pd_price", 850).putExtra("delivery_price", 40).putExtra("total_cart", 2);
        PdProductDeliveryActivity delivery = open(PdProductDeliveryActivity.class, fromTheCart);
        assertTrue(shown(delivery), waitFor(() -> delivery.findViewById(R.id.place_order).isShown())); // 12 Park Street, 110001
        delivery.findViewById(R.id.editAddressBtnPd).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("999999");
        assertTrue(waitFor(() -> !delivery.findViewById(R.id.place_order).isShown())); // no delivery to that pincode
        // Cancelling discards the typed pincode, and the button must come back for the address
        // that is still shown.
        form.findViewById(R.id.cancel_btn).performClick();
        assertTrue(waitFor(() -> delivery.findViewById(R.id.place_order).isShown()));
    }

    /** A payment row as the list binds it (the list sits below the screen's fold). */
    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Creates and binds the holder directly with view type 0, because the list has not laid
        // out rows below the fold. The returned view is not attached to the list; tests tap its
        // children and rely on the listeners the adapter sets while binding.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent paymentPage(int productId, int price) {
        // Sets the promo extras to a single space for the code and type and to 0 for the discount,
        // as every payment page in this class is opened without a coupon.
        return new Intent(app(), PaymentDetailsActivity.class).putExtra(IntentConstants.PRODUCT_ID, productId)
                .putExtra("product_type", 63).putExtra("exam_id", exam()).putExtra("price", price)
                .putExtra("promo_code", " ").putExtra("promo_discount", 0).putExtra("promo_type", " ");
    }

    @Test
    public void ratingAndReviewIsSavedAtTheStandIn() {
        signIn(101, "tok-101-a");
        // the review's task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam()).putExtra("is_review", true);
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) review.findViewById(R.id.rating_star_feedback)).setRating(5);
        ((EditText) review.findViewById(R.id.feedback)).setText("Worked answers are easy to follow.");
        // The positive button submits the review. The back end must then hold a review row with
        // this text, product 511, rating 5 and customer 101.
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> stored("reviews", "text", "Worked answers are easy to follow.") != null));
        JsonObject saved = stored("reviews", "text", "Worked answers are easy to follow.");
        assertEquals(511, saved.get("productId").getAsInt());
        assertEquals(5, saved.get("rating").getAsInt());
        assertEquals(101, saved.get("customer_id").getAsInt());
        // The product's review total in Store must read 2 after this save.
        assertEquals(2, Store.product(511).get("totalReview").getAsInt());
    }

    @Test
    public void myOrdersListPhysicalOrdersWithTheirStatusAndTrack() {
        signIn(101, "tok-101-a");
        MyOrderHistoryActivity orders = open(MyOrderHistoryActivity.class, new Intent(app(), MyOrderHistoryActivity.class));
        // Both of customer 101's printed-book orders must appear, one shipped and one pending.
        assertTrue(shown(orders), waitFor(() -> shown(orders).contains("General Awareness Handbook") && shown(orders).contains("Shipped")
                && shown(orders).contains("Quantitative Aptitude Workbook") && shown(orders).contains("Pending")));
        tap(orders.getWindow().getDecorView(), "General Awareness Handbook"); // the first order, 9001
        // Lets the work the tap posted run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        PdOrderDetailActivity track = open(PdOrderDetailActivity.class, detail);
        // The order detail must show its tracking steps and a price summary with both labels.
        assertTrue(shown(track), waitFor(() -> shown(track).contains("Delivered") && shown(track).contains("Confirmed")));
        assertTrue(shown(track), shown(track).contains("Price of the books (₹)\n") && shown(track).contains("Total paid (₹)\n"));
    }

    @Test
    public void theStoreOrdersTabListsADigitalOrderFromTheStandInWithItsStatus() throws Exception {
        signIn(102, "tok-102-a");
        com.ixsano.BackEndStandIn.paidOrder(102, 8101, 6302, 63, 79); // the test's own purchase
        // the app keeps one customer database for its process, opened by the first test of this JVM: a fresh one for this test's
        java.lang.reflect.Field customers = DatabaseCommon.class.getDeclaredField("localcustomerdb");
        customers.setAccessible(true);
        customers.set(null, null);
        // Polls MyOrderStatusThread's running flag until it drops, before the orders screen opens.
        waitFor(() -> !com.ixsano.tasks.threads.MyOrderStatusThread.isThreadRunning); // an earlier screen's sync of the orders
        MyOrderHistoryActivity orders = open(MyOrderHistoryActivity.class, new Intent(app(), MyOrderHistoryActivity.class));
        View[] online = {null};
        // The digital orders appear in MyOrdersStatusFragment. Each poll scans the fragments
        // again, because the fragment and its view may appear later, and the wait ends once the
        // ordered title is drawn. The one-element array lets the lambda hand the view out.
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ixsano.launch.fragments.MyOrdersStatusFragment) online[0] = f.getView();
            }
            return online[0] != null && texts(online[0]).contains("Arithmetic Shortcuts (ebook)");
        }));
        // The order's status must read as the app's success string.
        assertTrue(texts(online[0]), texts(online[0]).contains(orders.getString(R.string.success)));
        // Tapping the order must open OrderStatusActivity, which shows the product's title.
        tap(online[0], "Arithmetic Shortcuts (ebook)");
        Intent status = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.ixsano.modules.payments.activities.OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        Activity detail = open(com.ixsano.modules.payments.activities.OrderStatusActivity.class, status);
        assertTrue(shown(detail), shown(detail).contains("Arithmetic Shortcuts (ebook)"));
    }

    @Test
    public void aCouponIsAcceptedAndAnExpiredOneRefused() {
        signIn(101, "tok-101-a");
        // Opens the payment page for product 511 at price 99.
        PaymentDetailsActivity screen = open(PaymentDetailsActivity.class, paymentPage(511, 99));
        EditText coupon = screen.findViewById(R.id.enterCoupon);
        coupon.setText("OLDSALE");
        screen.findViewById(R.id.applyButton).performClick();
        TextInputLayout box = screen.findViewById(R.id.couponInputLyt);
        // OLDSALE must be refused, with the expired message set as the error of the coupon box's
        // TextInputLayout.
        assertTrue(waitFor(() -> box.getError() != null && box.getError().toString().contains("This coupon has expired")));

        coupon.setText("SAVE10");
        screen.findViewById(R.id.applyButton).performClick();
        // SAVE10 is then applied, and the page must show the 10 off line.
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("10 Off")));
    }

    @Test
    public void aListedCouponTappedAfterATypedOneIsAppliedAsksBeforeSwapping() {
        signIn(101, "tok-101-a");
        // Opening the product page first stores product 511 locally. The wait checks its
        // oc_product row before the coupon screen needs it.
        open(ProductInfoActivity.class, new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam()));
        assertTrue(waitFor(() -> query("SELECT product_id FROM oc_product WHERE product_id=511").contains("511")));
        // The listed coupon has id 7, code APP10, type P, discount 10 and an end date far ahead.
        com.ixsano.model.data.promocode.OcCoupon listed = new com.ixsano.model.data.promocode.OcCoupon();
        listed.couponId = 7;
        listed.code = "APP10";
        listed.type = "P";
        listed.discount = 10;
        listed.dateEnd = "2999-01-31";
        com.ixsano.modules.store.coupon.PromoCodeCommon.InsertOcCoupon(app(), listed); // as the coupon-list sync keeps it
        Intent offers = new Intent(app(), com.ixsano.modules.payments.activities.ApplyCouponCodeActivity.class)
                .putExtra(IntentConstants.PRODUCT_ID, 511).putExtra("product_type", 61).putExtra("exam_category", exam());
        Activity screen = open(com.ixsano.modules.payments.activities.ApplyCouponCodeActivity.class, offers);
        ((EditText) screen.findViewById(R.id.enter_coupon_code)).setText("SAVE10"); // typed by hand
        screen.findViewById(R.id.apply_code_txtView).performClick();
        TextView payable = screen.findViewById(R.id.payable_amount);
        // Applying the typed coupon must bring the payable amount down from 99 to 89.
        assertTrue(payable.getText().toString(), waitFor(() -> payable.getText().toString().equals("Rs.89")));
        // Tapping the listed coupon while another one is applied must ask first, in a dialog that
        // names the new code.
        tap(screen.getWindow().getDecorView(), "APP10");
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("and apply APP10?"));
    }

    @Test
    public void aCouponWorthTheWholePriceShowsNothingToPay() {
        signIn(101, "tok-101-a");
        open(ProductInfoActivity.class, new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam()));
        assertTrue(waitFor(() -> query("SELECT product_id FROM oc_product WHERE product_id=511").contains("511")));
        JsonObject free = com.google.gson.JsonParser.parseString("{\"code\": \"FREE100\", \"type\": \"F\", \"discount\": 100, "
                + "\"date_end\": \"2999-01-31\", \"status\": 1, \"product_ids\": [511]}").getAsJsonObject(); // more than the price, 99
        // Added to Store's coupon list for this test alone; the finally block removes this same
        // object.
        Store.list("store", "coupons").add(free);
        try {
            Intent offers = new Intent(app(), com.ixsano.modules.payments.activities.ApplyCouponCodeActivity.class)
                    .putExtra(IntentConstants.PRODUCT_ID, 511).putExtra("product_type", 61).putExtra("exam_category", exam());
            Activity screen = open(com.ixsano.modules.payments.activities.ApplyCouponCodeActivity.class, offers);
            TextView payable = screen.findViewById(R.id.payable_amount);
            // Before any coupon is typed, the payable amount equals the price.
            assertEquals("Rs.99", payable.getText().toString());
            ((EditText) screen.findViewById(R.id.enter_coupon_code)).setText("FREE100");
            screen.findViewById(R.id.apply_code_txtView).performClick();
            assertTrue(payable.getText().toString(), waitFor(() -> payable.getText().toString().equals("Rs.0")));
        } finally {
            Store.list("store", "coupons").remove(free); // the other cases' stand-in
        }
    }

    @Test
    public void aFailedPaymentsRetryAppliesTheAppsCoupon() {
        signIn(101, "tok-101-a");
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.EmailId, "asha@example.com").commit();
        new SendToNewApi(app()).syncUserCompleteProfile(100); // the mobile number UPI needs
        PaymentDetailsActivity screen = open(PaymentDetailsActivity.class, paymentPage(511, 99));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.list);
        // The payment rows load later, so the wait needs an adapter with at least one item.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        tap(row(list, 0), "UPI"); // UPI goes on at once
        // The UPI tap starts the gateway for a result, and the shadow records that request so the
        // result can be fed back to it.
        Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
        MerchantActivity gateway = open(MerchantActivity.class, pay);
        assertTrue(waitFor(gateway::isFinishing));
        // The gateway's own result code and intent go back to the payment page as its activity
        // result, which brings up the payment-failed dialog.
        shadowOf(screen).receiveResult(pay, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry).performClick(); // the payment-failed dialog's Retry
        // Retry must open the payment again with the app's coupon applied, which shows as the 10
        // off line.
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("10 Off")));
    }

    @Test
    public void anEbooksBuyNowLeadsToTheCouponBoxWhereFlat50Takes50Off() {
        signIn(101, "tok-101-a");
        // the launcher's task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // Runs LaunchActivity from the launcher intent. The wait below detects the remote config
        // it saved by one of the keys it stores.
        open(com.ixsano.launch.activities.LaunchActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertTrue(waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(app()).contains("whatsapp_number"))); // the remote config the launcher stores
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity page = open(ProductInfoActivity.class, product);
        assertTrue(shown(page), waitFor(() -> shown(page).contains("Logical Reasoning Ebook")));
        // Buy now on the ebook page must start PaymentDetailsActivity, where the coupon box is
        // visible.
        page.findViewById(R.id.buynow_product_btn).performClick();
        Intent checkout = shadowOf(app()).getNextStartedActivity();
        assertEquals(PaymentDetailsActivity.class.getName(), checkout.getComponent().getClassName());
        PaymentDetailsActivity screen = open(PaymentDetailsActivity.class, checkout);
        assertEquals("no coupon box", View.VISIBLE, screen.findViewById(R.id.couponCodeLyt).getVisibility());
        ((EditText) screen.findViewById(R.id.enterCoupon)).setText("FLAT50");
        screen.findViewById(R.id.applyButton).performClick();
        TextView price = screen.findViewById(R.id.priceView);
        // FLAT50 on the price of 99 must leave 49, shown after the currency sign.
        assertTrue(price.getText().toString(), waitFor(() -> price.getText().toString().equals("\u20b949")));
    }

    @Test
    public void aDigitalOrderIsCreatedAtTheStandInAndTheUnpaidGatewayAnswerFailsIt() {
        signIn(101, "tok-101-a");
        // Opens MerchantActivity directly with payment_type 3 for product 511 at 99 and an empty
        // promo code.
        Intent pay = new Intent(app(), MerchantActivity.class).putExtra("payment_type", 3).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("price", 99).putExtra("exam_id", exam()).putExtra("promo_code", "");
        MerchantActivity gateway = open(MerchantActivity.class, pay);
        assertFalse(shown(gateway), shown(gateway).contains("Resend OTP")); // LazyPay's code boxes alone
        assertTrue(waitFor(gateway::isFinishing));
        // The gateway must finish with result code 2 and leave an unpaid order for customer 101 in
        // the back end.
        assertEquals(2, shadowOf(gateway).getResultCode());
        JsonObject order = stored("orders", "product_id", 511);
        assertEquals(101, order.get("customer_id").getAsInt());
        assertFalse(order.get("paid").getAsBoolean());
        // Even after the gateway's transaction id has been added to the row, paid must stay false.
        assertTrue(waitFor(() -> order.has("payment_gateway_txn_id")));
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void lazyPaySaysTheUserIsNotEligible() {
        signIn(102, "tok-102-a");
        // Customer 102's email and synced profile give the verified mobile that the fourth payment
        // option asks for.
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.EmailId, "ravi@example.com").commit();
        new SendToNewApi(app()).syncUserCompleteProfile(100); // his verified mobile, which LazyPay asks for
        PaymentDetailsActivity screen = open(PaymentDetailsActivity.class, paymentPage(511, 99));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.list);
        // Expects four rows, one more than the three that customer 101 gets in the plan purchase
        // below; the fourth row is the one tapped.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        tap(row(list, 3), "LazyPay");
        Dialog check = ShadowDialog.getLatestDialog();
        TextView status = check.findViewById(R.id.textMsg);
        // The check dialog's message must become the try-another-method string.
        assertTrue(waitFor(() -> status.getText().toString().equals(screen.getString(R.string.please_try_another_method))));
    }

    @Test
    public void aPrepaidCardIsCheckedAtTheStandInAndAnUnknownCodeRefusedAndTheMemberSeesThePlan() {
        signIn(102, "tok-102-a");
        new SendToNewApi(app()).syncUserCompleteProfile(100); // as the login reads the profile (in place of onboarding's guest one)
        new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
        PrepaidActivity screen = open(PrepaidActivity.class, new Intent(app(), PrepaidActivity.class));
        // An unknown card code must be refused with a fixed message.
        enterCard(screen, "ZZZZZ");
        TextView answer = screen.findViewById(R.id.tv_response_text);
        assertTrue(waitFor(() -> answer.getText().toString().equals("This card code is not valid")));

        enterCard(screen, "K7Q2M");
        // A known code must be accepted for three months of Plus. A premium row for customer 102
        // must then appear, and the card must be marked as used by 102.
        assertTrue(waitFor(() -> answer.getText().toString().equals("Card accepted: 3 months of Plus")));
        assertTrue(waitFor(() -> stored("premium", "customer_id", 102) != null)); // the order paid by the card
        assertEquals(102, stored("prepaid_cards", "code", "K7Q2M").get("used_by").getAsInt());

        // the premium dashboard shows the member's plan from the profile the stand-in answers
        TextView plan = open(PlusDashBoardActivity.class, new Intent(app(), PlusDashBoardActivity.class)).findViewById(R.id.txt_info_id);
        // Only the suffix is checked, because the number of days depends on the current date.
        assertTrue(waitFor(() -> plan.getText().toString().endsWith(" Days left")));
    }

    @Test
    public void aMembersDashboardShowsTheCounsellingAppointmentAndOpensAMonthsDigest() {
        signIn(102, "tok-102-a");
        // Adds a premium row only when none exists, since the prepaid card test may already have
        // bought one. The plan starts today and ends three months later.
        if (stored("premium", "customer_id", 102) == null) { // the test's own purchase: a plan the store holds for Ravi
            JsonObject member = new JsonObject();
            member.addProperty("customer_id", 102);
            member.addProperty("premium_account_started", java.time.LocalDate.now().toString());
            member.addProperty("premium_account_expired", java.time.LocalDate.now().plusMonths(3).toString());
            Store.list("store", "premium").add(member);
        }
        new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
        PlusDashBoardActivity dashboard = open(PlusDashBoardActivity.class, new Intent(app(), PlusDashBoardActivity.class));
        // The appointment text must come from the back end. The month tiles take clicks only once
        // their digests are known, so the test waits for one as well.
        assertTrue(shown(dashboard), waitFor(() -> shown(dashboard).contains("Dec 23, 2026 @ 16:00"))); // the appointment the stand-in holds
        assertTrue(waitFor(() -> availableMonth(dashboard.getWindow().getDecorView()) != null));
        availableMonth(dashboard.getWindow().getDecorView()).performClick(); // a month the stand-in has a digest of
        Dialog languages = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) languages.findViewById(R.id.eng_radio_button)).setChecked(true);
        languages.findViewById(R.id.tv_download).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().matches("https://cdn\\.examprep\\.example/ca-digest/2026-(09|10|11)-en\\.pdf"));
    }

    /** A month tile of the digests that opens its download (only months with a digest get the click). */
    private static View availableMonth(View root) {
        // Searches depth-first from root and returns the first view that is one of the three month
        // tiles and has a click listener, or null when there is none.
        int id = root.getId();
        if (root.hasOnClickListeners() && (id == R.id.firstmonthLL || id == R.id.secondmonthLL || id == R.id.thirdmonthLL)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = availableMonth(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** How many month tiles of the digests open a download. */
    private static int availableMonths(View root) {
        // Applies the same test as availableMonth but counts matches over the whole tree instead
        // of stopping at the first one.
        int id = root.getId();
        int count = root.hasOnClickListeners() && (id == R.id.firstmonthLL || id == R.id.secondmonthLL || id == R.id.thirdmonthLL) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += availableMonths(((ViewGroup) root).getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void aMembersDashboardOffersTheOldestDigestMonthToo() {
        signIn(102, "tok-102-a");
        // member stays null when a premium row already exists, so the finally block removes only a
        // row this test added.
        JsonObject member = null;
        if (stored("premium", "customer_id", 102) == null) { // the test's own purchase: a plan the store holds for Ravi
            member = new JsonObject();
            member.addProperty("customer_id", 102);
            member.addProperty("premium_account_started", java.time.LocalDate.now().toString());
            member.addProperty("premium_account_expired", java.time.LocalDate.now().plusMonths(3).toString());
            Store.list("store", "premium").add(member);
        }
        try {
            new SendToNewApi(app()).syncUserCompleteProfile(100); // as the login reads the profile
            new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
            PlusDashBoardActivity dashboard = open(PlusDashBoardActivity.class, new Intent(app(), PlusDashBoardActivity.class));
            View root = dashboard.getWindow().getDecorView();
            // Waits until one tile is clickable, then counts all of them.
            assertTrue(waitFor(() -> availableMonth(root) != null));
            assertEquals(3, availableMonths(root)); // September, October and November 2026: every month the stand-in has a digest of
        } finally {
            if (member != null) Store.list("store", "premium").remove(member); // the prepaid card test buys Ravi's plan itself
        }
    }

    @Test
    public void theDashboardShowsNoPlanToAUserTheStoreHoldsNoPremiumFor() {
        // The premium data is synced before signIn, while no customer is set yet.
        new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
        signIn(101, "tok-101-a"); // not premium: the profile from the stand-in carries no plan
        TextView info = open(PlusDashBoardActivity.class, new Intent(app(), PlusDashBoardActivity.class)).findViewById(R.id.txt_info_id);
        // Waits until the profile read from the back end belongs to customer 101.
        assertTrue(waitFor(() -> UserProfileData.getInstance().getUserData() != null
                && UserProfileData.getInstance().getUserData().getCustomer().getCustomer_id() == 101)); // read from the stand-in
        // The lambda returns false for its first ten polls, so waitFor sees true only from the
        // eleventh on; its result is ignored.
        int[] polls = {0};
        waitFor(() -> ++polls[0] > 10); // a second more for the screen to draw what it read
        // Customer 101 has no plan, so the info line must not show a count of days.
        assertFalse(info.getText().toString().contains("Days left"));
    }

    @Test
    public void aDashboardWithoutAPlanStopsLoadingAndOpensNoDigest() {
        new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
        signIn(101, "tok-101-a"); // not premium: the profile from the stand-in carries no plan
        new SendToNewApi(app()).syncUserCompleteProfile(100); // as the login reads the profile
        PlusDashBoardActivity dashboard = open(PlusDashBoardActivity.class, new Intent(app(), PlusDashBoardActivity.class));
        // The loading overlay must go away even without a plan, and no month tile may take clicks.
        View loading = dashboard.findViewById(R.id.progressLayout);
        assertTrue("the dashboard is still loading", waitFor(() -> loading.getVisibility() == View.GONE));
        assertEquals(null, availableMonth(dashboard.getWindow().getDecorView())); // a plan's digests stay closed
    }

    private static void enterCard(PrepaidActivity screen, String code) {
        // Fills five single-character boxes: code needs at least five characters, or substring
        // throws, and any characters after the fifth are ignored.
        int[] pins = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4, R.id.et_pin_5};
        for (int i = 0; i < 5; i++) {
            EditText pin = screen.findViewById(pins[i]);
            pin.setFocusableInTouchMode(true);
            pin.requestFocus();
            pin.setText(code.substring(i, i + 1));
        }
        // Idling afterwards runs whatever the text changes in the boxes posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void referralCodeIsSharedAndAFriendsCodeRedeemedAndAnUnknownRefused() {
        signIn(102, "tok-102-a");
        ReferralActivity own = open(ReferralActivity.class, new Intent(app(), ReferralActivity.class));
        // Customer 102's own code must show, together with the phone-verification prompt and the
        // reward wording.
        assertTrue(shown(own), waitFor(() -> shown(own).contains("RAVI102")));
        assertTrue(shown(own), shown(own).contains("Verify your phone"));
        assertTrue(shown(own), shown(own).contains("Refer your friends and earn ₹100 for each friend who joins.")
                && shown(own).contains("Remember, you get ₹100 for every friend who joins with your code."));
        // The first share button must put the code into the text of the intent it starts. The
        // other one goes through a chooser, whose wrapped EXTRA_INTENT carries a link with the
        // code in lower case.
        own.findViewById(R.id.iv_whatsapp).performClick();
        Intent whatsapp = shadowOf(app()).getNextStartedActivity();
        assertTrue(String.valueOf(whatsapp), whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("RAVI102"));
        own.findViewById(R.id.iv_more).performClick();
        Intent more = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertTrue(more.getStringExtra(Intent.EXTRA_TEXT).contains("referral_code=ravi102"));

        own.findViewById(R.id.tv_redeem_now).performClick();
        Dialog redeem = ShadowDialog.getLatestDialog();
        assertEquals("Enter your friend's referral code to get ₹100 off.", ((TextView) redeem.findViewById(R.id.tv_get_discount)).getText().toString());
        ((EditText) redeem.findViewById(R.id.et_entered_code)).setText("nobody9");
        // An unknown code must get the not-valid answer inside the dialog.
        redeem.findViewById(R.id.tv_submit).performClick();
        TextView answer = redeem.findViewById(R.id.tv_response_msg);
        assertTrue(waitFor(() -> answer.getText().toString().equals("This referral code is not valid")));
        ((EditText) redeem.findViewById(R.id.et_entered_code)).setText("asha101");
        // The friend's code, typed in lower case, must be stored in upper case against customer
        // 102. The page must then name the referrer and the discount.
        redeem.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> stored("referrals", "customer_id", 102) != null));
        assertEquals("ASHA101", stored("referrals", "customer_id", 102).get("referral_code").getAsString());
        assertTrue(shown(own), waitFor(() -> shown(own).contains("You have been referred by ASHA VERMA (referral code ASHA101) and get ₹100 off Plus.")));
    }

    @Test
    public void referralPageNamesTheVerifiedNumberTheCashbackGoesToAndOffersToChangeIt() {
        signIn(102, "tok-102-a");
        // The synced profile supplies the verified number that the text names.
        assertNotNull(new SendToNewApi(app()).syncUserCompleteProfile(100)); // as the login reads the profile: his verified mobile
        ReferralActivity own = open(ReferralActivity.class, new Intent(app(), ReferralActivity.class));
        TextView number = own.findViewById(R.id.tv_number_available);
        assertEquals("Your cashback will be sent to the Paytm wallet linked to your verified number +919876500002. Change the number",
                number.getText().toString());
        ((android.text.Spanned) number.getText()).getSpans(0, number.length(), android.text.style.ClickableSpan.class)[0].onClick(number);
        assertEquals(com.ixsano.modules.otp.OTPActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownReferralCodeIsRefused() {
        signIn(102, "tok-102-a");
        // A deep link with an unknown code must show the not-valid toast and store no referral,
        // which is checked under the upper-cased code.
        Intent link = new Intent(app(), ReferralActivity.class).putExtra("is_deep_link_flag", true).putExtra("referral_code", "nobody9");
        open(ReferralActivity.class, link);
        assertTrue(waitFor(() -> "This referral code is not valid".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, stored("referrals", "referral_code", "NOBODY9"));
    }

    @Test
    public void invitingAContactReachesTheStandIn() {
        signIn(101, "tok-101-a");
        // Builds a one-contact list in the test; the adapter below is made from it instead of the
        // phone's address book.
        ContactModel friend = new ContactModel();
        friend.setId("7");
        friend.setName("Meena");
        friend.setNumber("9876511111");
        ArrayList<ContactModel> contacts = new ArrayList<>();
        contacts.add(friend);
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // With this preference set to true, the invite must reach the back end as an invites row.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_refer_share_sms_via_server", true).commit();
        open(ReferralActivity.class, new Intent(app(), ReferralActivity.class)).findViewById(R.id.btn_invite_contacts).performClick();
        ContactListActivity host = open(ContactListActivity.class, shadowOf(app()).getNextStartedActivity());
        // The adapter is made with the opened ContactListActivity as host and two empty sets.
        // search with an empty string fills it, and getView builds the first row outside any list.
        ContactListAdapter list = new ContactListAdapter(host, contacts, new HashSet<String>(), new HashSet<String>());
        list.search(""); // as the contact list screen fills it
        View row = list.getView(0, null, new android.widget.FrameLayout(host));
        row.findViewById(R.id.tv_invite_friends).performClick();
        // The invite must be stored with the contact's number and customer 101.
        assertTrue(waitFor(() -> stored("invites", "mobile", "9876511111") != null));
        assertEquals(101, stored("invites", "mobile", "9876511111").get("customer_id").getAsInt());
    }

    /** The phone's address book as the contacts provider gives it: a row whose name is not set comes first. */
    public static class PhoneBook extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same two rows for every query, ignoring the uri, projection, selection and
         * order; the first row's name is null.
         */
        @Override public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{
                    android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                    android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID});
            rows.addRow(new Object[]{null, "9876533333", "3"});
            rows.addRow(new Object[]{"Meena", "9876511111", "7"});
            return rows;
        }
        /**
         * The remaining operations return null or 0 and change nothing.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void inviteListShowsTheContactsWhenOneOfThemHasNoName() {
        signIn(101, "tok-101-a");
        // Registers PhoneBook under the contacts authority, so contact queries made during this
        // test reach it.
        Robolectric.setupContentProvider(PhoneBook.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_refer_share_sms_via_server", true).commit();
        open(ReferralActivity.class, new Intent(app(), ReferralActivity.class)).findViewById(R.id.btn_invite_contacts).performClick();
        ContactListActivity host = open(ContactListActivity.class, shadowOf(app()).getNextStartedActivity());
        View screen = host.getWindow().getDecorView();
        // Measures and lays out the decor view at 1080 by 1920, so the list creates its rows
        // before the texts are read.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(texts(screen), texts(screen).contains("Meena")); // the named contact is listed, the unnamed one left out
    }

    @Test
    public void printedBooksPaymentPageShowsTheCartTotal() {
        signIn(101, "tok-101-a");
        // Passes a cart checkout of two items: price 890, address 1, product type 68, with cash on
        // delivery available.
        Intent pay = new Intent(app(), com.ixsano.modules.payment.PDPaymentOptionsActivity.class).putExtra("snapshot_code", "SNAP1001")
                .putExtra("is_single_product_checkout", false).putExtra("exam_category", exam()).putExtra("price", 890)
                .putExtra("address_id", 1).putExtra("product_type", 68).putExtra("total_cart", 2).putExtra("is_cod_available", true);
        Activity options = open(com.ixsano.modules.payment.PDPaymentOptionsActivity.class, pay);
        assertTrue(shown(options), waitFor(() -> shown(options).contains("890") && shown(options).contains("2 " + options.getString(R.string.items_in_cart_))));
    }

    @Test
    public void aFreeProductIsGotAtTheStandInAndListedAmongTheUsersOrders() {
        signIn(101, "tok-101-a");
        // what the product page's subscribe button runs for a free product
        com.ixsano.presenter.ProductCommon.insertFreeProductOrderHistory(app(), 512, new de.greenrobot.event.EventBus());
        assertTrue(waitFor(() -> stored("orders", "product_id", 512) != null));
        String orderId = stored("orders", "product_id", 512).get("order_id").getAsString();
        assertTrue(waitFor(() -> {
            // Opens a new LocalCustomerDatabase on each poll. The local ot_order row for product
            // 512 must carry the order id that the back end assigned.
            try (Cursor c = new LocalCustomerDatabase(app()).getReadableDatabase()
                    .rawQuery("SELECT order_id FROM ot_order WHERE product_id=?", new String[]{"512"})) {
                return c.moveToFirst() && orderId.equals(c.getString(0));
            }
        }));
    }

    @Test
    public void bookmarkingAProductIsStoredAtTheStandIn() {
        signIn(101, "tok-101-a");
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        // clickMenuItem returns true when the item was found and handled.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.bookmark_product));
        assertTrue(waitFor(() -> bookmark(101, 511) != null));
    }

    private static JsonObject bookmark(int customerId, int productId) {
        // Reads the likes list of the articles store and matches on customer, item id and
        // item_type 5. Returns the first match, or null.
        for (JsonElement e : BackEndStandIn.rows("articles", "likes")) {
            JsonObject like = e.getAsJsonObject();
            if (like.get("customer_id").getAsInt() == customerId && like.get("item_id").getAsInt() == productId
                    && like.get("item_type").getAsInt() == 5) return like;
        }
        return null;
    }

    @Test
    public void premiumPageShowsThePlansTheStandInSells() {
        signIn(101, "tok-101-a");
        // The launcher runs first so that the remote config it stores is present. The two contact
        // buttons checked below must show numbers taken from that config.
        open(com.ixsano.launch.activities.LaunchActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertTrue(waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(app()).contains("whatsapp_number"))); // the remote config the launcher stores
        assertNotNull(new SendToNewApi(app()).updatePremiumJson()); // as the launcher syncs it
        PremiumLandingActivity plans = open(PremiumLandingActivity.class, new Intent(app(), PremiumLandingActivity.class));
        assertTrue(shown(plans), waitFor(() -> shown(plans).contains("One pass for every exam you prepare for")));
        // The three-month plan's card must list its MRP of 799 before the selling price of 499.
        assertTrue(shown(plans), shown(plans).contains("MRP ₹799\n₹499\n")); // the three-month plan's struck-out price
        assertEquals("+910000000001", ((TextView) plans.findViewById(R.id.callBtn)).getText().toString()); // the config's example numbers
        assertEquals("+910000000000", ((TextView) plans.findViewById(R.id.whatsappBtn)).getText().toString());
    }


    @Test
    public void profileShowsThePersonalDetailsAndASectionTheStandInHolds() {
        signIn(101, "tok-101-a");
        assertNotNull(new SendToNewApi(app()).syncUserCompleteProfile(100)); // as the login reads the profile
        com.ixsano.modules.profile.NewProfileActivity profile = open(com.ixsano.modules.profile.NewProfileActivity.class,
                new Intent(app(), com.ixsano.modules.profile.NewProfileActivity.class));
        // The name and city are checked without waiting, so they must be shown as soon as the
        // screen opens.
        assertTrue(shown(profile), shown(profile).contains("Asha Verma") && shown(profile).contains("Pune"));
        // The education row must open ProfileViewAllActivity for that section.
        profile.findViewById(R.id.profile_education_row).performClick();
        Intent section = shadowOf(app()).getNextStartedActivity();
        Activity education = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, section);
        assertTrue(shown(education), shown(education).contains("Deccan Science College") && shown(education).contains("B.Sc."));
    }

    @Test
    public void theExamsTakenListShowsTheHeldExamsWithTheResultsTheProfileHolds() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUpcomingExamDataCloudFront(); // as the launcher and home read them
        // The upcoming-exam data is loaded into CommonDataWrapper before the profile is synced and
        // the screen is opened.
        com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().getUpcomingExam();
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Activity profile = open(com.ixsano.modules.profile.NewProfileActivity.class, new Intent(app(), com.ixsano.modules.profile.NewProfileActivity.class));
        profile.findViewById(R.id.profile_exams_taken_row).performClick();
        Activity taken = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, shadowOf(app()).getNextStartedActivity());
        String list = shown(taken);
        // Held exams must show with their score and cleared state. An exam that is only followed
        // and not yet held must be left out.
        assertTrue(list, list.contains("SSC Combined Graduate Level 2025") && list.contains("1520") && list.contains("Exam Cleared")
                && list.contains("Bank Probationary Officer Prelims 2025") && list.contains("Exam not cleared"));
        assertFalse(list, list.contains("SSC Combined Graduate Level 2027")); // followed, not yet held
    }

    @Test
    public void anEditedExamTakenKeepsItsResultAndTheListShowsTheNewRank() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUpcomingExamDataCloudFront(); // as the launcher and home read them
        com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().getUpcomingExam();
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        // profile_view_type_id 5 opens the exams-taken list directly.
        Intent takenList = new Intent(app(), com.ixsano.modules.profile.ProfileViewAllActivity.class).putExtra("profile_view_type_id", 5);
        com.ixsano.modules.profile.ProfileViewAllActivity taken = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, takenList);
        ViewGroup cards = taken.findViewById(R.id.dynamicLyt);
        View bankPo = null;
        // Finds the card holding the bank exam's title by its text; if several cards matched, the
        // last one would win.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (texts(cards.getChildAt(i)).contains("Bank Probationary Officer Prelims 2025")) bankPo = cards.getChildAt(i);
        }
        assertNotNull(shown(taken), bankPo);
        firstOfClass(bankPo, android.widget.ImageView.class).performClick(); // the card's edit icon
        Intent editIntent = shadowOf(app()).getNextStartedActivity();
        com.ixsano.modules.profile.ProfileAddEditActivity edit = open(com.ixsano.modules.profile.ProfileAddEditActivity.class, editIntent);
        EditText rank = edit.findViewById(R.id.ranks_et);
        assertEquals("8843", rank.getText().toString());
        rank.setText("8120");
        // Advances the main looper's clock by three seconds and runs the tasks that fall due, so
        // the save click is not taken as a double tap.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // past the save button's double-tap guard
        edit.findViewById(R.id.profile_save_info_btn).performClick();
        assertTrue(waitFor(edit::isFinishing));
        // The saved entry is keyed 92 in examInstanceData. The rank must have changed to 8120
        // while examCleared stays 2.
        JsonObject saved = Store.userById(101).getAsJsonObject("examInstanceData").getAsJsonObject("92");
        assertEquals(8120, saved.get("rank").getAsInt());
        assertEquals(2, saved.get("examCleared").getAsInt()); // still not cleared, as stored
        // The edit screen's result code and intent are fed to the list as request 5, as they would
        // arrive on return from that screen.
        taken.onActivityResult(5, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent()); // the edit screen's answer
        String list = shown(taken);
        assertTrue(list, list.contains("8120") && list.contains("Exam not cleared"));
    }

    @Test
    public void anAddedCoachingSectionIsSavedAtTheStandInAndReadBackAfterReopening() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Intent coachingList = new Intent(app(), com.ixsano.modules.profile.ProfileViewAllActivity.class).putExtra("profile_view_type_id", 1);
        com.ixsano.modules.profile.ProfileViewAllActivity list = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, coachingList);
        // The add button starts ProfileAddEditActivity, whose institute field then opens the
        // picker screen.
        list.findViewById(R.id.add_button).performClick();
        Intent addIntent = shadowOf(app()).getNextStartedActivity();
        com.ixsano.modules.profile.ProfileAddEditActivity add = open(com.ixsano.modules.profile.ProfileAddEditActivity.class, addIntent);
        // The mapping list is parsed before the picker opens, so that the picker's search finds
        // the coaching entry.
        new com.ixsano.presenter.ProfileCommon(app()).parseMappingList(); // as the launcher reads the places and institutes
        add.findViewById(R.id.institute_name_et).performClick();
        Intent picker = shadowOf(app()).getNextStartedActivity();
        Activity coaching = open(com.ixsano.modules.profile.ProfileDialogScreenActivity.class, picker);
        ((EditText) coaching.findViewById(R.id.search_actionBar)).setText("coach");
        assertTrue(shown(coaching), waitFor(() -> shown(coaching).contains("Online coaching")));
        tap(coaching.getWindow().getDecorView(), "Online coaching");
        assertTrue(coaching.isFinishing());
        // The picker's result goes back to the add screen as it would on return.
        shadowOf(add).receiveResult(picker, shadowOf(coaching).getResultCode(), shadowOf(coaching).getResultIntent());
        // Sets the course type through pick's Others answer, with dialog type 30.
        pick(add, R.id.course_type_et, 30, "SSC CGL");
        ((EditText) add.findViewById(R.id.from_et)).setText("2024");
        ((EditText) add.findViewById(R.id.to_et)).setText("2025");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS); // past the save button's double-tap guard
        add.findViewById(R.id.profile_save_info_btn).performClick();
        assertTrue(waitFor(add::isFinishing));
        // The new section must be stored under key 1 of coachingData, with the chosen institute's
        // name.
        JsonObject saved = Store.userById(101).getAsJsonObject("coachingData").getAsJsonObject("1");
        assertEquals("Online coaching", saved.get("coachingName").getAsString());
        list.onActivityResult(1, 1, new Intent()); // the add screen's answer: section 1 saved
        assertTrue(shown(list), shown(list).contains("Online coaching"));

        // Dropping the profile singleton and syncing again makes the reopened list show only what
        // the back end returned.
        com.ixsano.model.data.profile.UserProfileData.destroyInstance(); // the app opened again reads the profile anew
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Activity reopened = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, coachingList);
        assertTrue(shown(reopened), shown(reopened).contains("Online coaching") && shown(reopened).contains("2024-2025"));
    }

    @Test
    public void theCityPickerListsTheCitiesOneUnderAnotherAndReturnsTheTappedOne() {
        new com.ixsano.presenter.ProfileCommon(app()).parseMappingList(); // as the launcher reads the places
        Activity cities = open(com.ixsano.modules.profile.SelectLocationManualActivity.class,
                new Intent(app(), com.ixsano.modules.profile.SelectLocationManualActivity.class));
        assertTrue(shown(cities), waitFor(() -> shown(cities).contains("Delhi") && shown(cities).contains("Pune")));
        tap(cities.getWindow().getDecorView(), "Pune");
        // The tapped city must come back in the string_returned_from_dialog extra of the screen's
        // result.
        assertEquals("Pune", shadowOf(cities).getResultIntent().getStringExtra("string_returned_from_dialog"));
    }

    @Test
    public void aSearchInTheCityPickerListsOnlyTheMatchesUpToTheLastCity() {
        new com.ixsano.presenter.ProfileCommon(app()).parseMappingList(); // as the launcher reads the places
        Activity cities = open(com.ixsano.modules.profile.SelectLocationManualActivity.class,
                new Intent(app(), com.ixsano.modules.profile.SelectLocationManualActivity.class));
        assertTrue(shown(cities), waitFor(() -> shown(cities).contains("Delhi")));
        ((EditText) cities.findViewById(R.id.search_actionBar)).setText("pat"); // Patna, the last city of the list
        // The filter must keep only the match, and the tap must return it even though it is the
        // last entry of the list.
        assertTrue(shown(cities), waitFor(() -> shown(cities).contains("Patna") && !shown(cities).contains("Delhi")));
        tap(cities.getWindow().getDecorView(), "Patna");
        assertEquals("Patna", shadowOf(cities).getResultIntent().getStringExtra("string_returned_from_dialog"));
    }

    @Test
    public void aRollNumberOfAnEnrolledExamIsSavedAtTheStandInAndReadBack() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUpcomingExamDataCloudFront(); // as the launcher and home read them
        com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().getUpcomingExam();
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        // profile_view_type_id 4 lists the exams the user is enrolled in.
        Intent enrolled = new Intent(app(), com.ixsano.modules.profile.ProfileViewAllActivity.class).putExtra("profile_view_type_id", 4);
        Activity exams = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, enrolled);
        assertTrue(shown(exams), shown(exams).contains("SSC Combined Graduate Level 2027"));
        // the card's edit icon (the screen gives it the card's id)
        View edit = firstOfClass(((ViewGroup) exams.findViewById(R.id.dynamicLyt)).getChildAt(0), android.widget.ImageView.class);
        edit.performClick();
        Dialog roll = ShadowDialog.getLatestDialog();
        ((EditText) roll.findViewById(R.id.dynamicEditText)).setText("CGL27-40115");
        roll.findViewById(R.id.ok_btn).performClick();
        // The roll number must be stored under key 101 of examInstanceData once the back end has
        // received it.
        assertTrue(waitFor(() -> Store.userById(101).has("examInstanceData")
                && Store.userById(101).getAsJsonObject("examInstanceData").has("101")));
        assertEquals("CGL27-40115", Store.userById(101).getAsJsonObject("examInstanceData").getAsJsonObject("101").get("rollNumber").getAsString());

        com.ixsano.model.data.profile.UserProfileData.destroyInstance(); // the app opened again reads the profile anew
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Activity reopened = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, enrolled);
        assertTrue(shown(reopened), shown(reopened).contains("CGL27-40115"));
    }

    private static View firstOfClass(View root, Class<?> kind) {
        // A pre-order depth-first search: the root itself is tested first, then its children in
        // order, and the first match wins.
        if (kind.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstOfClass(((ViewGroup) root).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a picker field and answers as the picker screen does for the entry typed under "Others". */
    private static void pick(com.ixsano.modules.profile.ProfileAddEditActivity screen, int field, int dialogType, String text) {
        screen.findViewById(field).performClick();
        Intent picker = shadowOf(app()).getNextStartedActivity();
        // The picker intent is consumed and its dialog type checked, but the picker is never
        // opened. Its answer goes straight to onActivityResult with request 100, the dialog type
        // as result code and id -1.
        assertEquals(dialogType, picker.getIntExtra("profile_select_dialog_type", 0));
        screen.onActivityResult(100, dialogType, new Intent().putExtra("string_returned_from_dialog", text)
                .putExtra("id_returned_from_dialog", -1));
    }

    @Test
    public void anEbooksProductPageDrawsItsDetail() {
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("Logical Reasoning Ebook")));
        // The detail must draw without the no-data message, even though signIn never ran in this
        // test.
        assertFalse(shown(screen).contains(screen.getString(R.string.no_data_available)));
    }

    @Test
    public void cashOnDeliveryPlacesTheCartsOrderOnlyAfterTheRightOtp() {
        signIn(102, "tok-102-a");
        // Turns on the OTP step for cash on delivery, so the order button appears only after the
        // right code is entered.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("cod_otp_enable", true).commit();
        // Passes a cart checkout of snapshot SNAP1001: price 290, address 3, one item, with cash
        // on delivery available.
        Intent pay = new Intent(app(), com.ixsano.modules.payment.PDPaymentOptionsActivity.class).putExtra("snapshot_code", "SNAP1001")
                .putExtra("is_single_product_checkout", false).putExtra("exam_category", exam()).putExtra("price", 290)
                .putExtra("address_id", 3).putExtra("product_type", 68).putExtra("total_cart", 1).putExtra("is_cod_available", true);
        com.ixsano.modules.payment.PDPaymentOptionsActivity options = open(com.ixsano.modules.payment.PDPaymentOptionsActivity.class, pay);
        assertTrue(waitFor(() -> cod(options) != null && cod(options).getView() != null));
        View cod = cod(options).getView();
        EditText number = cod.findViewById(R.id.enter_number);
        number.setText("9876500002");

        cod.findViewById(R.id.send_otp).performClick();
        Dialog entry = waitForOtpDialog();
        ((EditText) entry.findViewById(R.id.otp_editText)).setText("000000"); // the stand-in's codes have no leading zero
        entry.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> shown(ShadowDialog.getLatestDialog()).contains("Wrong OTP entered")));
        // After the wrong code, the section shown after verification must stay hidden.
        assertEquals(View.GONE, cod.findViewById(R.id.after_otp_layout).getVisibility());

        cod.findViewById(R.id.send_otp).performClick();
        entry = waitForOtpDialog();
        ((EditText) entry.findViewById(R.id.otp_editText)).setText(otp("9876500002"));
        entry.findViewById(R.id.ok_btn).performClick();
        // The right code must reveal the section that holds the pay button.
        assertTrue(waitFor(() -> cod.findViewById(R.id.after_otp_layout).getVisibility() == View.VISIBLE));

        cod.findViewById(R.id.pay_now_button).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MerchantActivity.class.getName(), next.getComponent().getClassName());
        open(MerchantActivity.class, next);
        // Finds the order by its snapshot and waits until it is confirmed. It must belong to
        // customer 102 and product 502, use cash on delivery and stay unpaid, and customer 102's
        // cart must be empty.
        assertTrue(BackEndStandIn.rows("store", "orders").toString(), waitFor(() -> stored("orders", "snapshot", "SNAP1001") != null
                && stored("orders", "snapshot", "SNAP1001").has("confirmed")));
        JsonObject order = stored("orders", "snapshot", "SNAP1001");
        assertEquals(102, order.get("customer_id").getAsInt());
        assertEquals(502, order.get("product_id").getAsInt());
        assertEquals("Cash on delivery", order.get("paymentMethod").getAsString());
        assertFalse(order.get("paid").getAsBoolean()); // paid on delivery
        assertEquals(0, stored("carts", "customer_id", 102).getAsJsonArray("items").size());
        // The thank-you page starts later, so the queue is peeked until its intent is there.
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null)); // the thank-you page
        Activity thanks = open(com.ixsano.modules.payments.activities.PaymentSuccessFailureActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(shown(thanks), shown(thanks).contains(thanks.getString(R.string.thank_you)));
    }

    @Test
    public void thePaymentOptionsAreShownAgainWhenThePageIsRecreated() {
        signIn(102, "tok-102-a");
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        Intent pay = new Intent(app(), com.ixsano.modules.payment.PDPaymentOptionsActivity.class).putExtra("snapshot_code", "SNAP1001")
                .putExtra("is_single_product_checkout", false).putExtra("exam_category", exam()).putExtra("price", 290)
                .putExtra("address_id", 3).putExtra("product_type", 68).putExtra("total_cart", 1).putExtra("is_cod_available", true);
        // Keeps a controller so the page can be recreated; get then returns the new instance,
        // which must build its tabs again.
        org.robolectric.android.controller.ActivityController<com.ixsano.modules.payment.PDPaymentOptionsActivity> page =
                Robolectric.buildActivity(com.ixsano.modules.payment.PDPaymentOptionsActivity.class, pay).setup();
        assertTrue(waitFor(() -> ((com.google.android.material.tabs.TabLayout) page.get().findViewById(R.id.tabLayoutHome)).getTabCount() > 0));
        page.recreate(); // as after a configuration change or the process let go in the background
        assertTrue(waitFor(() -> ((com.google.android.material.tabs.TabLayout) page.get().findViewById(R.id.tabLayoutHome)).getTabCount() > 0));
    }

    @Test
    public void cashOnDeliveryWithoutAVerifiedMobileIsRefusedByTheStandIn() {
        signIn(101, "tok-101-a"); // remote config leaves the OTP step off, so the screen offers paying without it
        // the page's PayU task on a queue of its own: an earlier test's task left running in this JVM can't hold it
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        // Passes snapshot SNAP1002 at 540 for customer 101, with cash on delivery available.
        Intent pay = new Intent(app(), com.ixsano.modules.payment.PDPaymentOptionsActivity.class).putExtra("snapshot_code", "SNAP1002")
                .putExtra("is_single_product_checkout", false).putExtra("exam_category", exam()).putExtra("price", 540)
                .putExtra("address_id", 1).putExtra("product_type", 68).putExtra("total_cart", 1).putExtra("is_cod_available", true);
        com.ixsano.modules.payment.PDPaymentOptionsActivity options = open(com.ixsano.modules.payment.PDPaymentOptionsActivity.class, pay);
        assertTrue(waitFor(() -> cod(options) != null && cod(options).getView() != null));
        cod(options).getView().findViewById(R.id.pay_now_button_without_otp).performClick();
        open(MerchantActivity.class, shadowOf(app()).getNextStartedActivity());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog()).contains("Verify your mobile number by OTP for cash on delivery")));
        // The refusal must appear in a dialog, and no order may exist for that snapshot.
        assertEquals(null, stored("orders", "snapshot", "SNAP1002"));
    }

    @Test
    public void aSectionWithAnEmptyFieldIsNotSent() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        // Counts customer 101's coaching sections first, taking 0 when there are none, so the
        // comparison below needs no seeded count.
        int before = Store.userById(101).has("coachingData") ? Store.userById(101).getAsJsonObject("coachingData").size() : 0;
        // Task type 12 with edit type 1 and id 0 opens the form whose save the section count below
        // tracks.
        Intent addIntent = new Intent(app(), com.ixsano.modules.profile.ProfileAddEditActivity.class).putExtra("profile_task_type", 12)
                .putExtra("profile_edit_type", 1).putExtra("profile_edit_type_id", 0);
        com.ixsano.modules.profile.ProfileAddEditActivity add = open(com.ixsano.modules.profile.ProfileAddEditActivity.class, addIntent);
        pick(add, R.id.course_type_et, 30, "SSC CHSL"); // no institute chosen
        ((EditText) add.findViewById(R.id.from_et)).setText("2024");
        ((EditText) add.findViewById(R.id.to_et)).setText("2025");
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        add.findViewById(R.id.profile_save_info_btn).performClick();
        TextInputLayout institute = add.findViewById(R.id.institute_name_til);
        // The institute field's layout must show the cannot-be-empty error.
        assertEquals(add.getString(R.string.this_field_cannot_be_empty), String.valueOf(institute.getError()));
        int[] polls = {0};
        // Gives a save that should not start up to sixteen polls; the result is ignored, and the
        // screen must still be open afterwards.
        waitFor(() -> add.isFinishing() || ++polls[0] > 15); // a moment for a save that should not start
        assertFalse(add.isFinishing());
        int after = Store.userById(101).has("coachingData") ? Store.userById(101).getAsJsonObject("coachingData").size() : 0;
        assertEquals(before, after);
    }

    private static androidx.fragment.app.Fragment cod(androidx.fragment.app.FragmentActivity screen) {
        // Searches only the activity's own fragment manager, so a fragment nested inside another
        // fragment is not found. Returns null until the fragment has been added.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ixsano.launch.fragments.CODFragment) return f;
        }
        return null;
    }

    /** The code the stand-in last sent to a number (what the user reads in the SMS). */
    private static String otp(String mobile) {
        // Scans every OTP row and keeps the last one in the sent state for this contact, so after
        // a resend the newest code wins. Returns null when there is none.
        String code = null;
        for (JsonElement e : BackEndStandIn.rows("account", "otps")) {
            JsonObject o = e.getAsJsonObject();
            if (mobile.equals(o.get("contact").getAsString()) && "sent".equals(o.get("state").getAsString())) code = o.get("code").getAsString();
        }
        return code;
    }

    private static Dialog waitForOtpDialog() {
        // Requires a showing dialog that contains the OTP field, so that an earlier message dialog
        // is not taken for the entry dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp_editText) != null));
        return ShadowDialog.getLatestDialog();
    }

    private static String shown(Dialog dialog) {
        // The dialog counterpart of shown(Activity), reading the dialog window's decor view.
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aPlanIsBoughtUpToTheGatewayWhichAnswersUnpaidAndPremiumStaysOff() {
        signIn(101, "tok-101-a");
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.EmailId, "asha@example.com").commit();
        new SendToNewApi(app()).syncUserCompleteProfile(100); // the mobile number UPI needs
        new SendToNewApi(app()).updatePremiumJson(); // as the launcher syncs it
        PremiumLandingActivity plans = open(PremiumLandingActivity.class, new Intent(app(), PremiumLandingActivity.class));
        assertTrue(waitFor(() -> shown(plans).contains("One pass for every exam you prepare for")));
        // handleBuyNow is called directly in place of a tap, and it starts
        // PurchaseSummaryActivity.
        plans.handleBuyNow(); // "Buy now"
        Intent summaryIntent = shadowOf(app()).getNextStartedActivity();
        Activity summary = open(com.ixsano.modules.payment.PurchaseSummaryActivity.class, summaryIntent);
        TextView joined = summary.findViewById(R.id.tv_user_joined);
        // Each poll advances the main looper's clock by one second, so the ticker's three-second
        // start is reached without real waiting.
        assertTrue(waitFor(() -> { // the ticker starts 3 s after the buyers came, with the newest
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return joined.getText().length() > 0;
        }));
        // Farah's is the newest paid plan order of the seed; Ravi's when the prepaid card test ran before
        assertTrue(joined.getText().toString(), joined.getText().toString().matches("(Farah|Ravi) just joined"));

        assertTrue(waitFor(() -> withText(summary.getWindow().getDecorView(), "Plus for 3 months") != null
                || shown(summary).contains(String.format(summary.getString(R.string.month_validity), 3))));
        androidx.recyclerview.widget.RecyclerView cards = summary.findViewById(R.id.recycler_view);
        String year = "";
        // Only cards already laid out are children of the RecyclerView; the one whose text carries
        // the 12-month validity is kept.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (texts(cards.getChildAt(i)).contains(String.format(summary.getString(R.string.month_validity), 12))) year = texts(cards.getChildAt(i));
        }
        assertTrue(year, year.contains("₹1299")); // the 12-month card's price
        View card = cards.getChildAt(0);
        // The first card's select control is whichever of its two styled buttons is visible.
        View select = card.findViewById(R.id.select_txt_orange).getVisibility() == View.VISIBLE
                ? card.findViewById(R.id.select_txt_orange) : card.findViewById(R.id.select_txt_blue);
        select.performClick();
        Intent checkout = shadowOf(app()).getNextStartedActivity();
        assertEquals(PaymentDetailsActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent must mark a premium product, and its product id identifies the plan
        // order that is looked up later.
        assertTrue(checkout.getBooleanExtra("is_premium_product", false));
        int plan = checkout.getIntExtra(IntentConstants.PRODUCT_ID, 0);

        PaymentDetailsActivity rows = open(PaymentDetailsActivity.class, checkout);
        androidx.recyclerview.widget.RecyclerView list = rows.findViewById(R.id.list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3)); // UPI, wallets, card (LazyPay wants a verified mobile)
        // getGlobalVisibleRect returns false while the card form sits hidden in the bottom sheet.
        assertFalse("a card form on the page", rows.findViewById(R.id.cardNumberET).getGlobalVisibleRect(new android.graphics.Rect())); // it waits in the sheet
        // Tapping the card row must expand the bottom sheet that holds the form.
        tap(row(list, 2), "Debit or credit card"); // the card's form, for its gateway
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED,
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(rows.findViewById(R.id.bottom_sheet)).getState());
        // Choosing a wallet and pressing the unlock button must start a gateway whose payment_type
        // equals the PaymentConstants value the check names.
        row(list, 1).findViewById(R.id.walletOptionLyt).performClick(); // Paytm among the wallets
        rows.findViewById(R.id.unlockBtn).performClick();
        assertEquals(com.ixsano.modules.payment.PaymentConstants.JUSPAY, shadowOf(app()).getNextStartedActivity().getIntExtra("payment_type", 0));
        tap(row(list, 0), "UPI"); // UPI goes on at once
        Intent pay = shadowOf(app()).getNextStartedActivity();
        // UPI must start the gateway with payment_type 15, and the gateway must then end with
        // result code 2.
        assertEquals(15, pay.getIntExtra("payment_type", 0));
        MerchantActivity gateway = open(MerchantActivity.class, pay);
        assertFalse(shown(gateway), shown(gateway).contains("Resend OTP")); // LazyPay's code boxes alone
        assertTrue(waitFor(gateway::isFinishing));
        assertEquals(2, shadowOf(gateway).getResultCode());
        // The plan order is found by the product id taken from the checkout intent. It must stay
        // unpaid, and no premium row may exist for customer 101.
        JsonObject order = order(101, plan);
        assertNotNull(order);
        assertFalse(order.get("paid").getAsBoolean());
        assertEquals(null, stored("premium", "customer_id", 101));
    }

    @Test
    public void aProductPageListsItsOwnReviewsFromTheStandIn() {
        signIn(101, "tok-101-a");
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        // The product's own review must load, while another product's review stays out.
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("The puzzles chapter helped me most.")));
        assertNotNull("the share action shows no word", withText(screen.findViewById(R.id.toolbar), "Share"));
        assertFalse(shown(screen).contains("Clear solutions, good for daily practice.")); // another product's
    }

    @Test
    public void theInstructorSectionShowsWhatTheStandInHoldsOfThePublisher() {
        signIn(101, "tok-101-a");
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", exam());
        ProductInfoActivity page = open(ProductInfoActivity.class, product);
        assertTrue(waitFor(() -> shown(page).contains("Logical Reasoning Ebook")));
        // InstructorInfoFragment is hosted in a plain FragmentActivity, with product 511 as its
        // argument, after the product page has loaded that product. commitNow adds it
        // synchronously, so its view exists before the wait.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        androidx.fragment.app.Fragment instructor = new com.ixsano.modules.product.fragments.InstructorInfoFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt(IntentConstants.PRODUCT_ID, 511);
        instructor.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, instructor).commitNow();
        assertTrue(shown(host), waitFor(() -> shown(host).contains("Publishers of aptitude and reasoning practice books since 2009.")
                && shown(host).contains("Bright Path Publishers")));
    }

    @Test
    public void aFilteredListHoldsOnlyWhatTheStandInFindsForTheFilter() {
        Intent books = new Intent(app(), ProductListActivity.class).putExtra("product_type", 68).putExtra("exam_category", exam());
        ProductListActivity list = open(ProductListActivity.class, books);
        assertTrue(shown(list), waitFor(() -> shown(list).contains("General Awareness Handbook") && shown(list).contains("Quantitative Aptitude Workbook")));
        // The filter panel's publisher values come from the back end. Checking one publisher and
        // applying must leave only that publisher's books.
        list.findViewById(R.id.filter_pd).performClick();
        ViewGroup values = list.findViewById(R.id.filter_dynamic_ll);
        assertTrue(waitFor(() -> withText(values, "Lotus Books") != null)); // the publishers of the list, from the stand-in
        ((android.widget.CheckBox) withText(values, "Lotus Books")).setChecked(true);
        list.findViewById(R.id.apply_btn_filter).performClick();
        assertTrue(shown(list), waitFor(() -> !shown(list).contains("Quantitative Aptitude Workbook")));
        assertTrue(shown(list), shown(list).contains("General Awareness Handbook"));
    }

    @Test
    public void editedPersonalDetailsAreSavedAtTheStandInAndReadBack() {
        signIn(102, "tok-102-a");
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        // Task type 11 with edit type 6 and id 0 opens the personal-details form, which must be
        // prefilled from the synced profile.
        Intent edit = new Intent(app(), com.ixsano.modules.profile.ProfileAddEditActivity.class).putExtra("profile_task_type", 11)
                .putExtra("profile_edit_type", 6).putExtra("profile_edit_type_id", 0); // as the profile card's action opens it
        com.ixsano.modules.profile.ProfileAddEditActivity personal = open(com.ixsano.modules.profile.ProfileAddEditActivity.class, edit);
        EditText name = personal.findViewById(R.id.name_et);
        assertEquals("Ravi Kumar", name.getText().toString());
        name.setText("Ravi Kumar Sharma");
        // Moves the main looper's clock past the save button's double-tap guard before the click.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        personal.findViewById(R.id.profile_save_info_btn).performClick();
        assertTrue(waitFor(personal::isFinishing));
        // Store's user 102 must carry the new name before the profile is read again from scratch.
        assertEquals("Ravi Kumar Sharma", Store.userById(102).get("name").getAsString());

        UserProfileData.destroyInstance(); // the app opened again reads the profile anew
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Activity profile = open(com.ixsano.modules.profile.NewProfileActivity.class, new Intent(app(), com.ixsano.modules.profile.NewProfileActivity.class));
        assertTrue(shown(profile), shown(profile).contains("Ravi Kumar Sharma"));
    }

    @Test
    public void theRazorpayBranchCreatesTheOrderAndEndsUnpaid() {
        signIn(101, "tok-101-a");
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit().putString(LoginConstants.EmailId, "asha@example.com").commit();
        new SendToNewApi(app()).syncUserCompleteProfile(100); // the mobile number the UPI checkout needs
        // payment_type 14 with payment_code upi sends MerchantActivity into its checkout library
        // branch.
        Intent pay = new Intent(app(), MerchantActivity.class).putExtra("payment_type", 14).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("price", 99).putExtra("exam_id", exam()).putExtra("promo_code", "")
                .putExtra("payment_code", "upi");
        MerchantActivity gateway = open(MerchantActivity.class, pay);
        assertTrue(waitFor(gateway::isFinishing)); // the checkout library refuses to start: the app carries no gateway key
        // The failure must surface as a toast that starts with Error in payment, together with
        // result code 2. The order row with payment method 14 must stay unpaid.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error in payment"));
        assertEquals(2, shadowOf(gateway).getResultCode());
        JsonObject order = stored("orders", "payment_method", 14);
        assertNotNull(BackEndStandIn.rows("store", "orders").toString(), order);
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void anExamAddedFromTheProfilesExamsIsSavedAtTheStandInAndListed() {
        signIn(101, "tok-101-a");
        new SendToNewApi(app()).syncUpcomingExamDataCloudFront(); // as the launcher and home read them
        com.ixsano.NoSQLDatabase.CommonDataWrapper.getInstance().getUpcomingExam();
        new SendToNewApi(app()).syncUserCompleteProfile(100);
        Intent enrolled = new Intent(app(), com.ixsano.modules.profile.ProfileViewAllActivity.class).putExtra("profile_view_type_id", 4);
        com.ixsano.modules.profile.ProfileViewAllActivity exams = open(com.ixsano.modules.profile.ProfileViewAllActivity.class, enrolled);
        // The exam to be added must be absent from the enrolled list at first.
        assertFalse(shown(exams), shown(exams).contains("SSC Higher Secondary Level 2027"));
        exams.findViewById(R.id.add_button).performClick();
        Intent add = shadowOf(app()).getNextStartedActivity();
        com.ixsano.modules.upcomingexams.UpcomingExamActivity upcoming = open(com.ixsano.modules.upcomingexams.UpcomingExamActivity.class, add);
        View[] all = {null};
        // Waits until AllUpcomingExamTabFragment's view holds a view with id 102, then clicks that
        // view's favourite icon to follow the exam.
        assertTrue(waitFor(() -> {
            for (androidx.fragment.app.Fragment f : upcoming.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ixsano.modules.upcomingexams.AllUpcomingExamTabFragment) all[0] = f.getView();
            }
            return all[0] != null && all[0].findViewById(102) != null;
        }));
        all[0].findViewById(102).findViewById(R.id.img_favourite).performClick(); // follow
        // Following counts as done once the in-memory profile holds key 102 in its exam instance
        // data.
        assertTrue(waitFor(() -> UserProfileData.getInstance().getUserData().getExamInstanceData().containsKey("102"))); // the answer read
        // Request 21 comes back cancelled with no data, and the list must still show the new exam.
        exams.onActivityResult(21, Activity.RESULT_CANCELED, null); // back from the upcoming exams
        assertTrue(shown(exams), waitFor(() -> shown(exams).contains("SSC Higher Secondary Level 2027")));
    }
}
