/*
 * Reads a notification's HTML text aloud as a started service, showing an ongoing foreground
 * notification with a pause button while it plays. onStartCommand copies the text, title, logo
 * name and id from the intent extras and posts the notification. It then splits the text into
 * sentences and speaks them one at a time, each finished utterance triggering the next. A pause
 * tap, a local "stop_service" broadcast, removal of the app's task, the last sentence or a speech
 * error each go through stopCurrentService. That method shuts the engine down, stops the service
 * and broadcasts "stop_audio" with the notification id. The engine, receiver and notification
 * builder live in fields shared by these paths and are released in onDestroy.
 */
package com.ixsano.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.modules.notification.NotificationWebViewActivity;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSService extends Service implements TextToSpeech.OnInitListener
{
    /**
     * The current speech engine. It is replaced on each new start, and shut down before
     * replacement, on stop and in onDestroy.
     */
    private TextToSpeech textToSpeech;
    private String title, description, shortLogo;
    /**
     * Stays -1 until the starting intent supplies an id. It is sent with every "stop_audio"
     * broadcast and with the pause button's intent.
     */
    private int notificationId = -1;
    /**
     * Action set on the notification's pause button intent. onStartCommand treats any intent with
     * this action, compared ignoring case, as a stop request.
     */
    public static final String ActionPause = "action_pause";
    /**
     * Result of the voice data check, passed in by the caller. Only CHECK_VOICE_DATA_PASS leads to
     * speech; any other value opens the engine's data installer.
     */
    private int resultCode;
    /**
     * The single local receiver for "stop_service". registerReceiver unregisters the old one
     * before replacing it, and onDestroy unregisters it.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Kept so the logo callback can rebuild and re-post the notification. It is set to null in
     * onDestroy so a late image load skips the re-post.
     */
    private NotificationCompat.Builder notificationBuilder;
    // Picasso holds its target only weakly, so this field keeps the logo target while it loads.
    private com.squareup.picasso.Target logoTarget;

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Only started, never bound, so binding returns no interface.
        return null;
    }

    /**
     * Checks whether a service of the given class is among the running services by comparing class
     * names. The sentence chain uses it to stop advancing once this service is gone.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    private void showNotification()
    {
        // Both layouts carry the same title and button targets; the system shows the collapsed one
        // normally and the expanded one when the notification is expanded.
        final RemoteViews collapsedViews = new RemoteViews(getPackageName(), R.layout.player_notif_layout_collapsed);
        final RemoteViews expandedViews = new RemoteViews(getPackageName(), R.layout.player_notif_layout);
        collapsedViews.setTextViewText(R.id.desc_dc, title);
        expandedViews.setTextViewText(R.id.desc_dc, title);
        expandedViews.setTextViewText(R.id.playAudioBtn, getString(R.string.pause_audio));

        String imagesUrl = AppConstants.getDownloadCdnUrl() + "images/notification/";

        // When the bitmap arrives it goes into the expanded view only, and the notification is
        // posted again under the same id 1000 so it replaces the first one.
        logoTarget = new com.squareup.picasso.Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
            {
                expandedViews.setImageViewBitmap(R.id.img_dc, bitmap);
                // The builder is null if onDestroy ran before the image finished loading, and in
                // that case nothing is re-posted.
                if (notificationBuilder != null)
                {
                    startForeground(1000, notificationBuilder.build());
                }
            }

            // On failure the notification simply keeps its layout without the logo image.
            @Override
            public void onBitmapFailed(Drawable errorDrawable)
            {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable)
            {

            }
        };
        Picasso.with(this).load(imagesUrl + shortLogo).into(logoTarget);

        // Tapping the notification body opens the web view screen with NewHomeActivity's parent
        // stack behind it, so Back leads to that screen. The extra marks the launch as coming from
        // audio playback.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        Intent notificationIntent = new Intent(this, NotificationWebViewActivity.class);
        notificationIntent.putExtra("is_from_play_audio", true);
        stackBuilder.addParentStack(NewHomeActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, and FLAG_IMMUTABLE keeps senders from altering it.
        PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        collapsedViews.setOnClickPendingIntent(R.id.notifLyt, notificationPendingIntent);
        expandedViews.setOnClickPendingIntent(R.id.notifLyt, notificationPendingIntent);

        // The pause button sends ActionPause back to this service, where onStartCommand routes it
        // to stopCurrentService. The intent uses request code 1 and carries the current
        // notification id.
        Intent buttonIntent = new Intent(getApplicationContext(), TTSService.class);
        buttonIntent.setAction(ActionPause);
        buttonIntent.putExtra("notification_id", notificationId);
        PendingIntent playNextPendingIntent = PendingIntent.getService(getApplicationContext(), 1, buttonIntent, CommonUtils.getPendingIntentFlag());
        expandedViews.setOnClickPendingIntent(R.id.playAudioBtn, playNextPendingIntent);
        collapsedViews.setOnClickPendingIntent(R.id.playAudioBtn, playNextPendingIntent);

        // Ongoing and not auto-cancelled, so the notification stays while speech runs. It is
        // posted on channel "ChannelOne" with the collapsed and expanded custom views.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "ChannelOne")
                .setSmallIcon(Utils.getNotificationIconForAndroidVersion())
                .setCustomBigContentView(expandedViews)
                .setAutoCancel(false)
                .setOngoing(true)
                .setCustomContentView(collapsedViews);
        Notification notification = notificationBuilder.build();
        // Promotes the service to the foreground under id 1000; the logo callback reuses this id
        // to update the same notification.
        startForeground(1000, notification);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cleared first so a logo load finishing afterwards skips its re-post.
        notificationBuilder = null;
        // All release steps share one try block whose exceptions are ignored, so a failure in one
        // step skips the steps after it.
        try
        {
            if (textToSpeech != null)
            {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("stop_audio").putExtra("notification_id", notificationId));
            // Resetting to -1 clears the shared record of which news item is playing.
            CommonDataWrapper.getInstance().setCurrentRunningNewsId(-1);
            LocalBroadcastManager.getInstance(OTMainAPI.context).unregisterReceiver(broadcastReceiver);
        }catch (Exception e){}
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // A pause intent only stops playback. Any other intent, including one with no action,
        // starts a new reading that replaces the current one.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(ActionPause))
        {
            stopCurrentService(intent);
        } else {
            // Re-registers the stop receiver on each start, so one registration is active at a
            // time.
            registerReceiver();
            description = intent.getStringExtra("notification_desc");
            title = intent.getStringExtra("notification_title");
            notificationId = intent.getIntExtra("notification_id", -1);
            shortLogo = intent.getStringExtra("notification_short_logo");
            resultCode = intent.getIntExtra("result_code", -1);
            showNotification();
            final List<String> spanList = new ArrayList<>();
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
            {
                // The description is parsed as HTML, flattened to text, then parsed again below,
                // so markup that was entity-escaped in the source is also stripped before
                // splitting.
                Spanned spanned = Html.fromHtml(description);
                final String[] sentences;
                // A one-element array lets the anonymous listeners below advance the shared
                // sentence index; a plain local int could not be changed from inside them.
                final int[] position = {0};
                final HashMap<String, String> utteranceParams = new HashMap<>();
                // Identifies these utterances in the progress listener callbacks.
                utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "Message");
                // Split the text into parts spoken one after another; Hindi also splits on the danda
                if (LanguageManager.getLanguageMediumType(OTMainAPI.context) == HindiLangConstants.LANG_ID)
                {
                    sentences = Html.fromHtml(spanned.toString()).toString().split("[\\\u0964\\;\\,]+");
                } else
                {
                    // Splits on runs of the characters in the class, such as periods and commas;
                    // for example "A. B, C" gives "A", " B" and " C".
                    sentences = Html.fromHtml(spanned.toString()).toString().split("[\\\\.\\\\,]+");
                }
                // The old listener is removed first so the previous engine's pending callbacks
                // cannot advance or stop the new reading. The old engine is then stopped and shut
                // down.
                if (textToSpeech != null)
                {
                    textToSpeech.setOnUtteranceProgressListener(null);
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                }
                // The engine initialises asynchronously. onInit sets the default locale and speaks
                // the first sentence with the utterance id, which starts the chain that onDone
                // drives.
                textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener()
                {
                    @Override
                    public void onInit(int status)
                    {
                        textToSpeech.setLanguage(Locale.getDefault());
                        textToSpeech.speak(Html.fromHtml(sentences[position[0]]).toString(), TextToSpeech.QUEUE_FLUSH, utteranceParams);
                    }
                });
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s)
                    {

                    }

                    @Override
                    public void onDone(String s)
                    {
                        // Moves on while a next sentence exists and the service is still running.
                        // With three sentences, finishing index 0 or 1 speaks the next one, and
                        // finishing index 2 stops the service.
                        if (position[0] < sentences.length - 1 && isMyServiceRunning(TTSService.class))
                        {
                            position[0] = position[0] + 1;
                            textToSpeech.speak(Html.fromHtml(sentences[position[0]]).toString(), TextToSpeech.QUEUE_FLUSH, utteranceParams);
                        } else {
                            // Reached after the last sentence, or once the service is no longer
                            // running; the starting intent is passed so that service is stopped.
                            stopCurrentService(intent);
                        }
                    }

                    @Override
                    public void onError(String s)
                    {
                        // Any speech error ends the whole reading rather than skipping the
                        // sentence.
                        stopCurrentService(intent);
                    }
                });
                // This call runs right after construction and passes no utterance parameters,
                // unlike the call in onInit.
                textToSpeech.setLanguage(Locale.getDefault());
                textToSpeech.speak(Html.fromHtml(sentences[position[0]]).toString(), TextToSpeech.QUEUE_FLUSH, null);
            } else {
                try {
                    // Without voice data, opens the engine's install screen.
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // service context. If the launch throws, a short error toast is shown instead.
                    Intent i = new Intent();
                    i.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }catch (Exception e)
                {
                    Toast.makeText(OTMainAPI.context, OTMainAPI.context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // resume reading.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops speech and the service.
        stopCurrentService(new Intent(getApplicationContext(), TTSService.class));
    }

    /**
     * Replaces any earlier receiver so repeated starts leave one registration, then listens on the
     * local broadcast manager for "stop_service". Each such broadcast stops the reading and the
     * service. Errors during registration are ignored.
     */
    public void registerReceiver()
    {
        try
        {
            if (broadcastReceiver != null)
            {
                LocalBroadcastManager.getInstance(OTMainAPI.context).unregisterReceiver(broadcastReceiver);
            }
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase("stop_service"))
                    {
                        try
                        {
                            stopCurrentService(new Intent(getApplicationContext(), TTSService.class));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(OTMainAPI.context).registerReceiver(broadcastReceiver, new IntentFilter("stop_service"));
        }catch (Exception e){}
    }

    /**
     * Shuts down the engine and stops the service described by the intent, skipping that step when
     * the intent is null. It then broadcasts "stop_audio" with the current notification id and
     * resets the running news id to -1. It is called from the pause action, the receiver,
     * onTaskRemoved and the progress listener, and it swallows exceptions.
     */
    public void stopCurrentService(Intent intent)
    {
        try
        {
            if (textToSpeech != null)
            {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
            if(intent != null)
            {
                stopService(intent);
            }
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("stop_audio").putExtra("notification_id", notificationId));
            CommonDataWrapper.getInstance().setCurrentRunningNewsId(-1);
        }catch (Exception e){}
    }

    /**
     * The engine created in onStartCommand uses its own anonymous init listener, so this callback
     * does nothing.
     */
    @Override
    public void onInit(int i)
    {

    }
}
