/*
 * Robolectric tests of background entry points on the data side, each driven by calling a
 * receiver, service, worker, database or provider directly. They cover boot alarms, the OTP SMS
 * reader, the one-time sync alarm and the sync adapter, push and reminder notifications, the
 * sync-management database, a paused reattempt row, the text-to-speech stop broadcast and the
 * provider's file serving. No back-end runs here, so the sync test expects every server call to
 * fail and the run time still to be recorded. deliverPdu builds the raw SMS that the OTP test
 * hands to the receiver.
 */
package com.ixsano.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;
import com.ixsano.api.syncadapter.SyncAdapter;
import com.ixsano.api.syncadapter.SyncService;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.mocktestplayer.data.MockTestMultilingualParentModel;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.OTContentProvider;
import com.ixsano.receivers.BootReceiver;
import com.ixsano.receivers.IncomingSms;
import com.ixsano.sync.BackgroundSyncCommon;
import com.ixsano.sync.TestTopperData;
import com.ixsano.tasks.workers.NextTestActivityRemindWorker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** The data side's background jobs: boot alarms, OTP SMS, sync, notifications, the sync database, the provider. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncJobsTest {

    /**
     * Used both as the authority whose sync requests ShadowContentResolver counts and as the
     * authority the provider is mounted under.
     */
    private static final String AUTHORITY = "com.ixsano.presenter.OTContentProvider";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesDailySyncAndSyncAdapterAlarms() {
        // The receiver is called directly with the boot action; the test then checks only that
        // each service is among the alarm targets, not when the alarms fire.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            targets.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(targets.contains(SyncDailyDataService.class.getName()));
        assertTrue(targets.contains(SyncAdapterCallService.class.getName()));
    }

    @Test
    public void smsCarryingTheStoredOtpIsPassedOnToTheApp() {
        // The stored OTP and the code in the SMS body are the same digits, and the broadcast's
        // MESSAGE extra must carry exactly them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SharedPreferenceConstants.OTP_VALUE, "482913").commit();
        Bundle extras = new Bundle();
        // The receiver reads raw PDUs from the "pdus" extra as an Object[] of byte arrays, the
        // system's SMS_RECEIVED format.
        extras.putSerializable("pdus", new Object[] {deliverPdu("919812345678",
                "Your verification code is 482913. Do not share it.")});
        new IncomingSms().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
        Intent otp = null;
        // The last broadcast with the app's SMS_RECEIVED action is kept; it must be limited to
        // this package.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (IntentConstants.SMS_RECEIVED.equals(sent.getAction())) {
                otp = sent;
            }
        }
        assertNotNull("the OTP was not passed on", otp);
        assertEquals("482913", otp.getStringExtra(IntentConstants.MESSAGE));
        assertEquals(app.getPackageName(), otp.getPackage());
    }

    @Test
    public void oneTimeAlarmRequestsASyncThatRunsAgainstNoServer() {
        // Handling the alarm must leave exactly one account and one sync request counted for that
        // account and the authority.
        new SyncAdapterOneTimeAlarmService().onReceive(app, new Intent());
        Account[] accounts = AccountManager.get(app).getAccounts();
        assertEquals(1, accounts.length);
        assertEquals(1, ShadowContentResolver.getStatus(accounts[0], AUTHORITY).syncRequests);

        // English medium chosen: the full background sync runs; every server call fails (hosts unreachable)
        app.getSharedPreferences("Account_preferences", 0).edit().putInt("Lang_Medium_type", 1).commit();
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
        // onPerformSync runs on the test thread here, so it has finished before the next check.
        new SyncAdapter(app, true).onPerformSync(accounts[0], new Bundle(), AUTHORITY, null, null);
        // isSyncNeeded returning false shows the run time was stored even though every server call
        // failed.
        assertFalse("the run time was not recorded", new BackgroundSyncCommon().isSyncNeeded());
    }

    @Test
    public void pushMessageAndNextTestReminderPostNotifications() throws Exception {
        FCMRecieverService service = Robolectric.buildService(FCMRecieverService.class).create().get();
        // A data-only message with title and message keys; the test reads it back under
        // notification id 12.
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm")
                .addData("title", "Mock test live").addData("message", "SSC mock 4 is open").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = shadowOf(manager).getNotification(12);
        assertNotNull("no push notification", push);
        assertEquals("Mock test live", shadowOf(push).getContentTitle().toString());
        assertEquals("SSC mock 4 is open", shadowOf(push).getContentText().toString());

        Data input = new Data.Builder().putInt(IntentConstants.PRODUCT_ID, 12)
                .putString(IntentConstants.MESSAGE_SHORT, "Next test")
                .putString(IntentConstants.MESSAGE_LONG, "Take mock test 2").build();
        // Parameters built by hand so doWork can be called directly and return its result
        // synchronously, without WorkManager enqueuing it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, new ArrayList<String>(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NextTestActivityRemindWorker(app, params).doWork());
        // The reminder is read under id 70, with the short message as its title.
        Notification reminder = shadowOf(manager).getNotification(70);
        assertEquals("Next test", shadowOf(reminder).getContentTitle().toString());
    }

    @Test
    public void syncDatabaseStoresLeaderboardAndSyncDates() {
        SyncManagementDatabase db = DatabaseCommon.GetSyncManagementDatabase(app);
        List<TestTopperData> rows = new ArrayList<>();
        rows.add(new TestTopperData("88.5", 7, "Asha"));
        rows.add(new TestTopperData("91", 9, "Ravi"));
        // Two toppers are stored for test 42 and read back in insertion order, so index 1 is the
        // second row, whose marks string "91" comes back as 91.0.
        db.insertTestTopperData(42, 60.5f, rows);
        List<TestTopperData> back = db.getLeaderBoardData(42);
        assertEquals(2, back.size());
        assertEquals("Ravi", back.get(1).getUser_name());
        assertEquals(91.0, back.get(1).getMarks(), 0.001);
        // A test with no stored toppers gives an empty list, not null.
        assertTrue(db.getLeaderBoardData(43).isEmpty());

        // Before any write there is no row and the getter returns null. The first setSyncDate
        // stores the fixed value checked next, and a second call stores a different one.
        assertNull(db.getSyncDate(app, 901));
        db.setSyncDate(901);
        assertEquals("1970-01-01", db.getSyncDate(app, 901));
        db.setSyncDate(901);
        assertFalse("1970-01-01".equals(db.getSyncDate(app, 901)));
    }

    @Test
    public void pausedReattemptKeepsItsRowAndLastQuestion() {
        // The arguments feed the columns checked below: 5000 goes to time_used, 7 to
        // last_submit_question and 31 to model_test_id; finished must read 2 for this paused row.
        new MockTestMultilingualParentModel().pauseAttempts(true, 5000L, 7, new LinkedHashMap<>(), 31, 1);
        Cursor row = DatabaseCommon.GetLocalContentDatabase(app).getReadableDatabase().rawQuery(
                "select finished,last_submit_question,time_used from test_reattempt_result where model_test_id=?",
                new String[] {"31"});
        assertTrue("the paused reattempt was lost", row.moveToFirst());
        assertEquals(2, row.getInt(0));
        assertEquals(7, row.getInt(1));
        assertEquals(5000L, row.getLong(2));
        row.close();
    }

    @Test
    public void stopBroadcastFromAnotherArticleStopsTheReader() {
        final List<Intent> stopAudio = new ArrayList<>();
        // Collects every stop_audio broadcast so the test can count them.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stopAudio.add(intent);
            }
        }, new IntentFilter("stop_audio"));
        // The extras the service reads when it starts; the result code is the voice-data check's
        // pass value.
        Intent play = new Intent(app, TTSService.class).putExtra("notification_title", "Budget")
                .putExtra("notification_id", 5).putExtra("notification_desc", "One. Two")
                .putExtra("result_code", TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        Robolectric.buildService(TTSService.class, play).create().startCommand(0, 1);
        // Carries the same notification id as the reading started above.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("stop_service").putExtra("notification_id", 5));
        // LocalBroadcastManager delivers on the main looper, so no receiver sees the broadcast
        // until the looper is idled.
        ShadowLooper.idleMainLooper();
        // Exactly one stop_audio must follow the stop request, and the service must have been
        // stopped.
        assertEquals(1, stopAudio.size());
        assertEquals(TTSService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void providerServesOnlyTheErrorSnapshot() throws Exception {
        OTContentProvider provider = Robolectric.setupContentProvider(OTContentProvider.class, AUTHORITY);
        Uri snapshot = Uri.parse("content://" + AUTHORITY + "/error_snapshot.jpg");
        // A snapshot file that does not exist gives null from openFile rather than an exception.
        assertNull("served a missing file", provider.openFile(snapshot, "r"));
        // Three bytes are written into the app's temporary folder under the one name the provider
        // is expected to serve.
        Files.write(new File(FileManager.GetTemporaryFolderPath(app), "error_snapshot.jpg").toPath(), new byte[] {1, 2, 3});
        assertNotNull(provider.openFile(snapshot, "r"));
        // Another file name under the same authority must also give null.
        assertNull(provider.openFile(Uri.parse("content://" + AUTHORITY + "/other.jpg"), "r"));
    }

    /** A GSM SMS-DELIVER PDU from an international number, with a 7-bit body (ASCII letters, digits, '.'). */
    private static byte[] deliverPdu(String digits, String body) {
        // The bytes follow the GSM SMS-DELIVER layout: the first octet and message type, the
        // originating address, the protocol and coding bytes, the timestamp, and then the
        // user-data length and the packed text.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        out.write(digits.length());
        out.write(0x91); // international number
        // Digits are packed two per byte, so an odd count is padded with F: "123" becomes "123F".
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written with its digits swapped, as the format requires: "123F" gives
            // 0x21 and then 0xF3.
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00); // protocol id
        out.write(0x00); // 7-bit default alphabet
        out.write(new byte[] {0x62, 0x21, 0x61, 0x40, 0x53, 0x00, 0x23}, 0, 7); // timestamp
        // The length byte counts 7-bit characters, not packed bytes; out.write keeps only the low
        // 8 bits, so a body must stay under 256 characters.
        out.write(body.length());
        int acc = 0;
        int bits = 0;
        for (char c : body.toCharArray()) {
            // Each character's 7 bits are placed above the bits still pending in acc.
            acc |= (c & 0x7F) << bits;
            // Whenever 8 or more bits are pending, the low byte is written and dropped; 8
            // characters make 56 bits, exactly 7 bytes.
            for (bits += 7; bits >= 8; bits -= 8) {
                out.write(acc & 0xFF);
                acc >>= 8;
            }
        }
        // Leftover bits, fewer than 8, go out as one last partly filled byte: a 3-character body
        // gives 21 bits, written as two full bytes and a third holding 5 bits.
        if (bits > 0) {
            out.write(acc & 0xFF);
        }
        return out.toByteArray();
    }
}
