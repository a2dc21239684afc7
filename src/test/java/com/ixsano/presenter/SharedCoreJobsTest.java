/*
 * Robolectric tests of shared app logic: the plus-subscription check, login and exam-choice
 * storage, language switching, remote-config defaults, the demo viewer's decryption of a stored
 * document, deep-link routing and image sizing. Each test first writes the state the code reads,
 * such as shared preferences or a file in the demo's directory, through the same application
 * context. It then checks what the code returns, stores or starts. storePlus is the only shared
 * setup, and only the access test uses it.
 */
package com.ixsano.presenter;

import static com.ixsano.OnScreen.collectTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.artifex.mupdfdemo.MainActivity;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.android.gms.internal.firebase_remote_config.zzen;
import com.google.android.gms.internal.firebase_remote_config.zzfa;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.AppDeepLinkModuleLoader;
import com.ixsano.modules.cleaner.RemoteConfigCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import access.AccessCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The shared rules other screens rest on, and the library pieces' screens. */
@RunWith(RobolectricTestRunner.class)
public class SharedCoreJobsTest {

    /**
     * The application the Robolectric runner builds for each test, so preferences and files
     * written through it start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void storePlus(int status, long expiryOffsetMillis) {
        // Only the day is stored, in yyyy-MM-dd form, so ten days either side keeps the expiry
        // clearly before or after today whatever the hour of the run.
        String expiry = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + expiryOffsetMillis));
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putInt(LoginConstants.IS_PREMIUM_ACCOUNT, status)
                .putString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED, expiry).commit();
    }

    /**
     * The four checks run in order on the same preferences, each storePlus overwriting the last:
     * nothing stored, then status 1 with a future expiry (access), status 1 with a past expiry (no
     * access), and status 0 with a future expiry (no access).
     */
    @Test
    public void accessFollowsTheUsersPlusState() {
        long tenDays = 10L * 24 * 60 * 60 * 1000;
        assertFalse("no plus state stored", AccessCheck.hasAccess());
        storePlus(1, tenDays);
        assertTrue("active plus subscription", AccessCheck.hasAccess());
        storePlus(1, -tenDays);
        assertFalse("plus subscription ran out", AccessCheck.hasAccess());
        storePlus(0, tenDays);
        assertFalse("not a plus user", AccessCheck.hasAccess());
    }

    @Test
    public void loginStateAndExamChoiceAreStoredAndReadBack() {
        // With no token stored the user is a guest and not logged in; storing a token id and a
        // customer id is enough to make IsLoggedIn true.
        assertFalse(AccountCommon.IsLoggedIn(app));
        assertTrue(AccountCommon.IsGuestLogin(app));
        app.getSharedPreferences(LoginConstants.TokenSharedPref, 0).edit()
                .putString(LoginConstants.TokenId, "token-1").putInt(LoginConstants.CustomerId, 42).commit();
        assertTrue(AccountCommon.IsLoggedIn(app));

        // The lists read back differ from the lists set, so the expected values pin whatever
        // mapping lies between SetExamChoice and getExamChoice, once for a four-item choice and
        // once for a one-item choice.
        AccountCommon.SetExamChoice(app, new ArrayList<>(Arrays.asList(8, 20, 63, 11)));
        assertEquals(Arrays.asList(65, 11), AccountCommon.getExamChoice(app));
        AccountCommon.SetExamChoice(app, new ArrayList<>(Arrays.asList(69)));
        assertEquals(Arrays.asList(66), AccountCommon.getExamChoice(app));

        AccountCommon.SetSelectedExamId(app, 11);
        assertEquals(11, AccountCommon.getSelectedExamExamId(app));
        UserDataWrapper.getInstance().setLastAttemptedUpcomingId(7);
        assertEquals(7, UserDataWrapper.getInstance().getLastAttemptedUpcomingId());
        // The last attempted upcoming id 7 was set while exam 11 was selected; after selecting
        // exam 65 it reads back 0, so the id is held per selected exam.
        AccountCommon.SetSelectedExamId(app, 65);
        assertEquals("kept per exam", 0, UserDataWrapper.getInstance().getLastAttemptedUpcomingId());
    }

    @Test
    public void languageSwitchChangesTheContentLanguage() {
        LanguageManager.setLanguageType(app, HindiLangConstants.LANG_ID);
        assertTrue(LanguageManager.isHindiLanguage(app));
        // The Hindi file name is taken before the switch, so the last check compares the two
        // languages' names and not one call with itself.
        String hindiDb = LanguageManager.getDatabaseFileName(app);
        LanguageManager.setLanguageType(app, EnglishLangConstants.LANG_ID);
        assertTrue(LanguageManager.isEnglishLanguage(app));
        assertFalse(LanguageManager.isHindiLanguage(app));
        assertFalse("each language has its own database", hindiDb.equals(LanguageManager.getDatabaseFileName(app)));
    }

    @Test
    public void remoteConfigReadsTheAppsDefaults() throws Exception {
        // A remote-config instance built directly on the test application; the next line hands the
        // app's remote_config_defaults XML to its defaultConfigsCache through the library's
        // internal types, and the values checked below come from that resource.
        FirebaseRemoteConfig config = new FirebaseRemoteConfig(app, "firebase");
        config.defaultConfigsCache.zzb(zzen.zzct().zzd(zzfa.zza(app, R.xml.remote_config_defaults)).zzcv());
        RemoteConfigCommon common = new RemoteConfigCommon();
        // The config values are copied into the public fields of common, which the checks read
        // directly.
        common.insertConfigDataInSharedPreference(config);
        assertEquals("300+", common.ssc_tests_count);
        assertEquals(50, common.attempt_count_for_ca_wall);
        assertEquals(10, common.calender_alarm_time);
    }

    @Test
    public void pdfDemoDecryptsADocumentAndOpensTheViewer() throws Exception {
        // A small document that begins and ends the way a PDF file does; its bytes are ASCII, so
        // its length equals its character count.
        byte[] plain = "%PDF-1.4\n% a document made by the test, padded to whole blocks.....\n%%EOF\n".getBytes("US-ASCII");
        // AES/CBC/NoPadding accepts only whole 16-byte blocks, so the text is rounded up with zero
        // bytes: a 70-byte text becomes (70 + 15) / 16 * 16 = 80 bytes. The expected decrypted
        // file is this padded array, zeros included.
        plain = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        // The document is encrypted with the key and IV strings that MainActivity derives for
        // index 0, so the activity's own decryption must undo it exactly.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MainActivity.KeyGenerator(0).getBytes(), "AES"),
                new IvParameterSpec(MainActivity.InitialVectorGenerator(0).getBytes()));
        // The encrypted file goes under the name the demo reads, in the directory MainActivity
        // reports.
        File dir = MainActivity.getFilesDirectory(app);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "13encry.epub"))) {
            out.write(cipher.doFinal(plain));
        }

        // setup() takes the activity through create, start and resume; by then temp.epub in the
        // same directory must hold the decrypted bytes.
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "temp.epub").toPath()));
        ((Button) demo.findViewById(R.id.button1)).performClick();
        // Pops the intent of the activity the button started; its data path must be the decrypted
        // copy and not the encrypted file.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(new File(dir, "temp.epub").getAbsolutePath(), opened.getData().getPath());

        // The viewer is built from that same intent, and its window must show the label "PDF
        // document name" in one of its views.
        MuPDFActivity viewer = Robolectric.buildActivity(MuPDFActivity.class, opened).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(viewer.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("PDF document name"));
    }

    @Test
    public void pdfDemoKeepsTheDecryptedCopyOffSharedStorage() throws Exception {
        // With external storage reported as mounted, the input goes into the directory
        // MainActivity returns; the decrypted copy must land in the app's private files directory
        // and not beside the input.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File shared = MainActivity.getFilesDirectory(app);
        // Fifteen bytes, one short of a 16-byte block.
        byte[] doc = "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"); // not whole blocks, so it is read as it is
        try (FileOutputStream out = new FileOutputStream(new File(shared, "13encry.epub"))) {
            out.write(doc);
        }

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse("decrypted copy on shared storage", new File(shared, "temp.epub").exists());
        assertArrayEquals(doc, Files.readAllBytes(new File(app.getFilesDir(), "temp.epub").toPath()));
    }

    @Test
    public void httpsDeepLinkOpensItsActivity() {
        String link = "https://studyapp.example/current-affairs";
        // The deep-link loader must know the address, and the manifest must route a browsable VIEW
        // of it to the same activity class the entry names.
        DeepLinkEntry entry = new AppDeepLinkModuleLoader().parseUri(link);
        assertNotNull(entry);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo resolved = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("the manifest routes the link", resolved);
        assertEquals(entry.getActivityClass().getName(), resolved.activityInfo.name);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void imagesAtTheSizeStepsAreDrawnWithASize() {
        int screen = app.getResources().getDisplayMetrics().widthPixels; // as the question and article screens pass it
        // Three bitmap widths, each 40 px high, are passed along with the drawable's intrinsic
        // size and the screen width.
        for (int width : new int[] {60, 120, 150}) {
            Drawable image = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888));
            UICommon.showImageAccordingToDisplaySize(app, screen, image.getIntrinsicWidth(), image.getIntrinsicHeight(), image, ".png");
            // A new BitmapDrawable has empty bounds until setBounds is called, so a positive width
            // shows the method sized each image.
            assertTrue("an image " + width + " px wide is drawn empty", image.getBounds().width() > 0);
        }
    }
}
