/*
 * Static helpers behind menu, navigation and share actions: they open settings, feedback, the
 * review dialog, web pages and listing screens, and build ACTION_SEND chooser intents for free
 * text, notifications, products and questions. Web pages go out as ACTION_VIEW intents carrying
 * custom-tab extras, so a supporting browser shows the app's toolbar colour and a title. Image
 * sharing loads the picture with Picasso into a Target kept in the static shareTarget field, saves
 * the bitmap through getLocalBitmapUri, and falls back to text when loading fails. Each share
 * helper also calls AdParamsLocal.init(7), and several actions catch exceptions and show a toast
 * instead of crashing.
 */
package com.ixsano.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdParamsLocal;
import com.ixsano.config.OTSettings;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.launch.activities.LaunchActivity;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.aitsRevamp.AitsListingActivity;
import com.ixsano.modules.product.reviews.ReviewCenter;
import com.ixsano.modules.revamp.notification.SeparateNotificationActivity;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NavigationCommon {
    /**
     * Keys of the custom-tabs intent protocol. The session extra must be present, even with a null
     * binder, for a supporting browser to treat a VIEW intent as a custom tab.
     */
    private static final String EXTRA_CUSTOM_TABS_SESSION
            = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR
            = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String KEY_CUSTOM_TABS_MENU_TITLE
            = "android.support.customtabs.customaction.MENU_ITEM_TITLE";

    /** Strong reference to the pending share image target, since Picasso only holds it weakly. */
    private static Target shareTarget;

    /**
     * Handles only the settings and feedback menu ids; any other item does nothing here.
     */
    public static void CommonActionBarInitialize(Activity activity, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                showSettings(activity);
                break;
            case R.id.feedback:
                askFeedback(activity);
                break;
        }
    }

    /**
     * Any exception while building or showing the review dialog is swallowed, leaving the screen
     * unchanged with no message.
     */
    public static void OpenReviewCenter(Activity activity, int productId, int productType, int appCode, boolean userAlreadyReview) {
        try {
            ReviewCenter reviewCenter = new ReviewCenter(activity,productId,productType,appCode,userAlreadyReview);
            reviewCenter.showReviewDialogueForProduct();
        } catch (Exception ex) {
        }
    }

    /**
     * The toast appears only after a successful launch. If no app handles the link, startActivity
     * throws ActivityNotFoundException and the catch shows a support-contact toast instead.
     */
    public static void askFeedback(Activity activity) {
        try {
            Uri questionLinkUri = Uri.parse(OTSettings.HKFeedbackUrl);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, questionLinkUri));
            Toast.makeText(activity, activity.getString(R.string.scroll_down_to_rate), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "Please send feedback to support@studydesk.example", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap as a PNG into the app-specific external Pictures directory under a
     * millisecond timestamp name, so repeated shares get separate files. Returns a file Uri, or
     * null after an IOException. PNG is lossless, so the quality value 90 is ignored.
     */
    public static Uri getLocalBitmapUri(Bitmap bmp, Context context) {
        Uri bmpUri = null;
        try {
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public static void openAITS(LaunchActivity launchActivity) {
        Intent launchAITSIntent  = new Intent(launchActivity, AitsListingActivity.class);
        // CLEAR_TOP closes any activities sitting above an existing listing instance in the task.
        launchAITSIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        launchActivity.startActivity(launchAITSIntent);
    }

    /**
     * Opens the fixed about page with the custom-tab extras for toolbar colour and title. A
     * browser that ignores them just shows the page, and a missing handler ends in the error
     * toast.
     */
    public static void openAbout(Activity activity) {
        try {
            String url = "https://studydesk.example/about-us.php";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
            extras.putString(KEY_CUSTOM_TABS_MENU_TITLE, "StudyDesk");
            int colorInt = ContextCompat.getColor(activity,
                    R.color.toolbarPrimary);
            intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, colorInt);
            // putExtras merges the bundle into the extras already set, so the toolbar colour put
            // just before is kept.
            intent.putExtras(extras);
            activity.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(activity, "Unable to load web app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens SeparateNotificationActivity with the string extras key "1" and subTypeKey "2", then
     * calls resetNewProductCount with 71 and 0. startActivity returns before the screen appears,
     * so the reset runs while the launch is still pending.
     */
    public static void openCurrentAffairs(Context context) {
        Intent personIntent = new Intent(context, SeparateNotificationActivity.class);
        personIntent.putExtra("key", "1");
        personIntent.putExtra("subTypeKey", "2");
        personIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(personIntent);

        SyncAlarmCommon.resetNewProductCount(context, 71, 0);
    }

    public static void openFaq(Activity activity) {
        String FaqUrl;

        // isEnglishLanguage picks the English FAQ path; every other language gets the hi path.
        if (LanguageManager.isEnglishLanguage(activity))
            FaqUrl = "https://studydesk.example/faq/en/android/";
        else
            FaqUrl = "https://studydesk.example/faq/hi/android/";
        // Builds the same custom-tab intent as openAbout, differing only in the URL.
        try {
            String url = FaqUrl;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
            extras.putString(KEY_CUSTOM_TABS_MENU_TITLE, "StudyDesk");
            int colorInt = ContextCompat.getColor(activity,
                    R.color.toolbarPrimary);
            intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, colorInt);
            intent.putExtras(extras);
            activity.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(activity, "Unable to load web app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares text with pageTitle as subject through the system chooser; AdParamsLocal.init(7) runs
     * only when the chooser launch did not throw.
     */
    public static void shareDataDynamicCards(Context context, String dataToShare, String pageTitle) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, pageTitle);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, dataToShare);
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));
            AdParamsLocal adParamsLocal = new AdParamsLocal();
            adParamsLocal.init(7);
        } catch (Exception e) {
            Toast.makeText(context, "Error while sharing", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareNotification(Activity activity, String dataToShare, int notificationId, int appCode) {
        // Html.fromHtml renders the markup and concatenation turns the result into plain text. The
        // deep link is built from the raw HTML string, because the right-hand side still sees the
        // old parameter value.
        dataToShare = android.text.Html.fromHtml(dataToShare) + "\n See above notification in StudyDesk app \n" +
                DeepLinkManager.getNotificationWebUri(activity, dataToShare,appCode, notificationId);
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StudyDesk Notification");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, dataToShare);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
            AdParamsLocal adParamsLocal = new AdParamsLocal();
            adParamsLocal.init(7);
        } catch (Exception e) {
            Toast.makeText(activity, "Error while sharing", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareNotificationWithImage(final Activity activity, String dataToShare, int notificationId, int appCode, String imageUrl) {
        // Same text body as shareNotification, computed once and made final so the Picasso
        // callbacks can capture it.
        final String shareText = android.text.Html.fromHtml(dataToShare) + "\n See above notification in StudyDesk app \n" +
                DeepLinkManager.getNotificationWebUri(activity, dataToShare,appCode, notificationId);

        try {
            AdParamsLocal adParamsLocal = new AdParamsLocal();
            // Unlike the other share helpers, init(7) runs before any intent is started, so it
            // runs even when the later share fails.
            adParamsLocal.init(7);

            // URLs containing default-article skip the download and share text only; a null
            // imageUrl throws here and falls through to the error toast.
            if(!imageUrl.contains("default-article")) {
                Target target = new Target() {
                    // Picasso calls these methods on the main thread once the asynchronous load
                    // ends, so the chooser may open well after this method has returned.
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Drops the strong reference now that Picasso has delivered its result.
                        shareTarget = null;
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The wildcard type is used because the intent carries both an image
                        // stream and text.
                        sharingIntent.setType("*/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap, FacebookSdk.getApplicationContext()));
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StudyDesk Notification");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share News"));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // On a failed load, the share falls back to text only, with the same
                        // subject and body.
                        shareTarget = null;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StudyDesk Notification");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share News"));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

               // Set before into(), so the target is strongly held for the whole load.
               shareTarget = target;
               Picasso.with(FacebookSdk.getApplicationContext()).load(imageUrl).into(target);
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "StudyDesk Notification");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share News"));
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Error while sharing", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * appCodes 63, 61, 62 and 68 each choose a fixed sentence around productName, followed by the
     * product's web URL. Any other code leaves shareText at its initial value, so only the subject
     * names the product.
     */
    public static void shareProduct(Activity activity, String productName, int appCode, int productId) {
        String shareText = "";

        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, productName);

            if (appCode == 63) {
                shareText = "\n I am reading "+ productName +" E book on StudyDesk Prep App. I suggest you to also try out.\n" +
                        DeepLinkManager.getWebUrlProduct(activity, productName, productId);
            } else if (appCode == 61) {
                shareText = "\n I have attempted "+ productName +" Test on StudyDesk App. I suggest you to also try out.\n" +
                        DeepLinkManager.getWebUrlProduct(activity, productName, productId);
            } else if (appCode == 62) {
                shareText = "\n I am reading "+ productName +" Question bank on StudyDesk Prep App. I suggest you to also try out.\n" +
                        DeepLinkManager.getWebUrlProduct(activity, productName, productId);
             } else if (appCode == 68) {
                shareText = "\n I have bought "+ productName +" book on StudyDesk Prep App. I suggest you to also try out.\n" +
                        DeepLinkManager.getWebUrlProduct(activity, productName, productId);
            }

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share"));
            AdParamsLocal adParamsLocal = new AdParamsLocal();
            adParamsLocal.init(7);
        } catch (Exception e) {
            Toast.makeText(activity, "Error while sharing", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareQuestionWithDeepLink(Context context, String questionDethi, int questionId) {
        String dataToShare;
        String dethiHindi = "इसका जवाब दीजिये:";
        String dethi = "Answer this Question!";
        String dethiLong;

        // Both branches build the same body; the language check only picks the subject, dethiHindi
        // when the medium type equals HindiLangConstants.LANG_ID and dethi otherwise.
        if (LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID) {
            dataToShare = android.text.Html.fromHtml(questionDethi) + "\n-See above question in StudyDesk app \n " +
                    DeepLinkManager.getCommunityQuestionWebUri(context, questionDethi, questionId);
            dethiLong = dethiHindi;
        } else {
            dataToShare = android.text.Html.fromHtml(questionDethi) + "\n-See above question in StudyDesk app \n " +
                    DeepLinkManager.getCommunityQuestionWebUri(context, questionDethi, questionId);
            dethiLong = dethi;
        }

        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, dethiLong);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, dataToShare);
            context.startActivity(Intent.createChooser(sharingIntent, "Share"));
            AdParamsLocal adParamsLocal = new AdParamsLocal();
            adParamsLocal.init(7);
        } catch (Exception e) {
            Toast.makeText(context, "Error while sharing", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * CLEAR_TOP closes activities above an existing settings screen; any exception is swallowed
     * without a message.
     */
    public static void showSettings(Activity activity) {
        try {
            final Intent settingsIntent = new Intent(activity, NewSettingActivity.class);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(settingsIntent);
        } catch (Exception ex) {
        }
    }

    /** opens the article list of the notification group (1 articles, 2 news and so on) */
    public static void openArticles(Context context, int notificationGroup) {
        // Passes notificationGroup unchanged as the notification_group extra, with CLEAR_TOP as
        // the only flag.
        Intent intent = new Intent(context, com.ixsano.modules.notification.NotificationListActivity.class);
        intent.putExtra("notification_group", notificationGroup);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
