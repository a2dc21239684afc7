package com.ixsano.modules.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.ixsano.modules.physicalstore.ProductListActivity;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/** The store's jobs run against the back-end stand-in, from the screens the program opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void standIn() {
        BackEndStandIn.up();
        app().getSharedPreferences(AccountCommon.ACCOUNT_PREF, 0).edit().putInt(AccountCommon.SelectedExamId, 1)
                .putInt(AccountCommon.Examchoice + "_size", 1).putInt(AccountCommon.Examchoice + "_0", 1).commit();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void signIn(int customerId, String token) {
        app().getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, token).putInt(LoginConstants.CustomerId, customerId).commit();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits up to 10 s for the screen's threads to post back. */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    private static JsonObject stored(String list, String field, Object value) {
        for (JsonElement e : Store.list("store", list)) {
            if (String.valueOf(value).equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void storeLandingShowsTheChosenExamsProductsInItsLanguage() {
        StoreLandingActivity screen = open(StoreLandingActivity.class, new Intent(app(), StoreLandingActivity.class));
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("Quantitative Aptitude Workbook")
                && shown(screen).contains("Logical Reasoning Ebook")));
        assertFalse(shown(screen).contains("सामान्य हिंदी"));
    }

    @Test
    public void storeShowsPublishersAndAPublishersListHoldsOnlyTheirBooks() {
        Intent books = new Intent(app(), StoreActivity.class).putExtra("product_type", 68).putExtra("exam_category", 1);
        StoreActivity store = open(StoreActivity.class, books);
        assertTrue(shown(store), waitFor(() -> shown(store).contains("Bright Path Publishers") && shown(store).contains("Lotus Books")));

        Intent publisher = new Intent(app(), ProductListActivity.class).putExtra("product_type", 68).putExtra("exam_category", 1)
                .putExtra("manufacturer_id", 12).putExtra("manufacturer_name", "Lotus Books");
        ProductListActivity list = open(ProductListActivity.class, publisher);
        assertTrue(shown(list), waitFor(() -> shown(list).contains("General Awareness Handbook")));
        assertFalse(shown(list).contains("Quantitative Aptitude Workbook"));
    }

    @Test
    public void productPageShowsDetailsReviewsAndSimilarProducts() {
        signIn(101, "tok-101-a");
        Intent product = new Intent(app(), ProductInfoActivity.class).putExtra(IntentConstants.PRODUCT_ID, 511)
                .putExtra("product_type", 63).putExtra("exam_category", 1);
        ProductInfoActivity screen = open(ProductInfoActivity.class, product);
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("Logical Reasoning Ebook")
                && shown(screen).contains("The puzzles chapter helped me most.")));
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("English Grammar Starter Ebook")));
    }

    @Test
    public void cartShowsItemsRemovesOneAtTheStandInAndPlacesTheOrder() {
        signIn(101, "tok-101-a");
        PdProductCartActivity cart = open(PdProductCartActivity.class, new Intent(app(), PdProductCartActivity.class));
        assertTrue(shown(cart), waitFor(() -> shown(cart).contains("General Awareness Handbook")
                && shown(cart).contains("Quantitative Aptitude Workbook") && shown(cart).contains("850")));

        cart.findViewById(R.id.removeBtnPd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> !shown(cart).contains("Quantitative Aptitude Workbook")));
        assertEquals(1, Store.list("store", "carts").get(0).getAsJsonObject().getAsJsonArray("items").size());

        cart.findViewById(R.id.place_order).performClick();
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(PdProductDeliveryActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(stored("snapshots", "snapshot", next.getStringExtra("snapshot_code")));
    }

    @Test
    public void addressIsAddedWithItsPincodeCheckedThenRemoved() {
        signIn(101, "tok-101-a");
        PdProductAddressActivity screen = open(PdProductAddressActivity.class, new Intent(app(), PdProductAddressActivity.class));
        assertTrue(shown(screen), waitFor(() -> shown(screen).contains("12 Park Street")));

        screen.showAddressDialog(true);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name_edittext)).setText("Asha Verma");
        ((EditText) form.findViewById(R.id.mobile_edittext)).setText("9876500001");
        ((EditText) form.findViewById(R.id.full_address_edittext)).setText("7 Marine Lines");
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("400001");
        EditText city = (EditText) form.findViewById(R.id.city_edittext);
        assertTrue(waitFor(() -> city.getText().toString().equals("Mumbai, Maharashtra")));
        form.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> shown(screen).contains("7 Marine Lines")));
        JsonObject added = stored("addresses", "address1", "7 Marine Lines");
        assertEquals("400001", added.get("postcode").getAsString());

        screen.showMessageDialogForAddressRemove(added.get("addressId").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> !shown(screen).contains("7 Marine Lines")));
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
        assertTrue(waitFor(() -> city.getText().toString().equals("New Delhi, Delhi") && !city.isEnabled()));
        ((EditText) form.findViewById(R.id.pin_code_edittext)).setText("999999");
        assertTrue(waitFor(() -> city.getText().toString().isEmpty() && city.isEnabled()));
    }
}
