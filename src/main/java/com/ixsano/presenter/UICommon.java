/*
 * Static helpers for user feedback and small UI actions: styled alert dialogs, toasts, snackbars,
 * a calendar reminder intent, login prompts and drawable sizing for inline images. The class keeps
 * no state. showLoginDialog builds on getAlertDialog, and the snackbar helpers share white text on
 * the app's snackbar colour. ShowDialog, ShowToast and ShowToastShort cast the Context to Activity
 * and return early when it is finishing. Many helpers swallow every exception, so a UI failure
 * does not reach the caller, and the two WithHandler variants post to the main looper so any
 * thread can call them.
 */
package com.ixsano.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;


import com.google.android.material.snackbar.Snackbar;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UICommon {

    /***
     * Description: Show an alert Dialog
     *
     * @param context
     *            : Pass the required Context
     * @param header
     *            : The title of Dialog Box
     * @param message
     *            : The message of the Dialog Box
     */
    public static void ShowDialog(Context context, String header, String message) {

        try {
            // The cast needs an Activity; any other Context throws ClassCastException, which is
            // swallowed, so no dialog appears. Finishing activities are skipped because their
            // window token is going away.
            if(((Activity)context).isFinishing()) {
                return;
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(Utils.setLatoRegularFontAndColorOfString(context,R.color.dialog_title_color,header));
            alertDialog.setMessage(Utils.setLatoLightFontAndColorOfString(context,R.color.primaryTextColor,message));

            alertDialog.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(context, R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            alertDialog.show();

        }catch (Exception e)
        {

        }

    }

    //ShowShortToast on the main thread
    public static void ShowShortToastWithHandler(final Context context,
                                                 final String message) {

        // Posting to the main looper lets background threads call this; the toast is made and
        // shown later on the UI thread, with no Activity cast or finishing check.
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    //ShowLongToast
    public static void ShowToast(Context context, String message) {

        try {
            // Same Activity cast and finishing guard as ShowDialog; a non-Activity context shows
            // nothing.
            if(((Activity)context).isFinishing()) {
                return;
            }

            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
        } catch(Exception e) {

        }
    }

    //ShowShortToast
    public static void ShowToastShort(Context context, String message) {

        try
        {
            if(((Activity)context).isFinishing()) {
                return;
            }

            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();

        }catch (Exception e)
        {

        }
    }

    //ShowLongToast on the main thread
    public static void ShowToastWithHandler(final Context context,
                                            final String message) {
        // Posts like ShowShortToastWithHandler but uses Toast.LENGTH_LONG.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
            }
        });

    }

    /**
     * Null is returned as is; otherwise, when the contains check passes, the text is parsed as
     * HTML and flattened with toString, dropping tags and decoding entities.
     */
    public static String decodeHtmlText(String htmlContentString) {
        String convertedString;
        if (htmlContentString != null) {

            if (htmlContentString.contains("")) {
                convertedString = Html.fromHtml(htmlContentString).toString();
            } else {
                convertedString = htmlContentString;
            }

        } else {
            convertedString = htmlContentString;
        }

        return convertedString;
    }


    /**
     * Returns an unshown builder so callers can add buttons first. Empty title or message strings
     * are left unset; both must be non-null because equals is called on them.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!title.equals("")){
            builder.setTitle(Utils.setLatoRegularFontAndColorOfString(context,R.color.dialog_title_color,title));
        }

        if (!message.equals(""))
            builder.setMessage(Utils.setLatoLightFontAndColorOfString(context,R.color.primaryTextColor,message));

        return  builder;
    }


    /**
     * Opens the calendar's insert-event screen for a test reminder that links to the product, then
     * logs analytics and records the reminder time. Any failure, such as no app handling the
     * intent, silently skips the remaining steps.
     */
    public static void setReminderNextActivity(Context context, TestRowItem testRowItem)
    {
        try {
            Uri uri = DeepLinkManager.getWebUrlMockProduct(context,testRowItem.getProductId());
            Calendar cal;
            cal = new GregorianCalendar();
            Date currentDate = new Date();
            cal.setTime(currentDate);
            // The start is now plus one day, 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms. The end adds
            // time_duration minutes, so 90 adds 5,400,000 ms.
            long startTime = cal.getTimeInMillis() + (1 * 24 * 60 * 60 * 1000);
            long endTime = startTime + testRowItem.time_duration * 60 * 1000;


            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(CalendarContract.Events.TITLE, testRowItem.getTestName())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, "" + uri)
                    .putExtra(CalendarContract.Events.DESCRIPTION, "Attempt Mock Test " + testRowItem.getTestName() + ". Click here to attempt now ---> " + uri)
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(intent);
            AnalyticsManager.sendAnalyticsEvent(context,"Test DashBoard","Add To Calender",testRowItem.getTestName());

            // Written as soon as startActivity returns, keyed by product id, whether or not the
            // user saves the event.
            CommonDataWrapper.getInstance().setNextActivityRemindersExpiry(testRowItem.getProductId(),DateTimeHelper.getCurrentDateTime());
        }catch (Exception e)
        {

        }
    }

    // Sets the drawable bounds from the screen width bucket and the original image width
    public static void showImageAccordingToDisplaySize(Context context,int screenWidth,int imageWidth,int imageHeight, Drawable iconDrawable, String pixel)
    {
        try
        {
            // Converts dp to px rounding to nearest (+0.5f); at density 2.0, 50 dp becomes 100 px
            // and a 360 dp screen becomes 720 px.
            final float scale = context.getResources().getDisplayMetrics().density;
            int imageWidthInPixel = (int) (imageWidth * scale + 0.5f);
            int imageHeightInPixel = (int) (imageHeight * scale + 0.5f);
            int deviceInPixel = (int) (screenWidth * scale + 0.5f);

            // An image at least as wide as the screen keeps its own pixel size and skips all
            // buckets.
            if (imageWidthInPixel >= deviceInPixel)
            {
                iconDrawable.setBounds(0, 0, imageWidthInPixel, imageHeightInPixel);
                return;
            }

            // The screen width in px picks a bucket, and the image width in px picks one of four
            // exclusive ranges (<60, 60–119, 120–149, >=150), so one setBounds runs. Up to 280 px
            // the scales are x2, x1, x2/3, or width 120 with 4/5 height.
            if (deviceInPixel <= 320)
            {
                if (deviceInPixel > 280)
                {
                    // For 281–320 px the scales are x1, x4/5, x3/5, or width 250 with half height;
                    // integer division truncates, so 100 px at 4/5 gives 80.
                    if (imageWidthInPixel < 60)
                    { iconDrawable.setBounds(0, 0, imageWidthInPixel, imageHeightInPixel);  }
                    if (imageWidthInPixel >= 60 && imageWidthInPixel < 120)
                    { iconDrawable.setBounds(0, 0, (4*imageWidthInPixel)/5, (4*imageHeightInPixel)/5);  }
                    if (imageWidthInPixel >= 120 && imageWidthInPixel < 150)
                    { iconDrawable.setBounds(0, 0, (3*imageWidthInPixel)/5, (3*imageHeightInPixel)/5);  }
                    if (imageWidthInPixel >= 150)
                    { iconDrawable.setBounds(0, 0, 250, imageHeightInPixel / 2);  }
                }

                else
                {
                    if (imageWidthInPixel < 60)
                    {
                        iconDrawable.setBounds(0, 0, imageWidthInPixel * 2, imageHeightInPixel * 2);
                    }
                    if (imageWidthInPixel >= 60 && imageWidthInPixel < 120)
                    {
                        iconDrawable.setBounds(0, 0, imageWidthInPixel, imageHeightInPixel);
                    }
                    if (imageWidthInPixel >= 120 && imageWidthInPixel < 150)
                    {
                        iconDrawable.setBounds(0, 0, (2*imageWidthInPixel)/3, (2*imageHeightInPixel)/3);

                    }
                    if (imageWidthInPixel >= 150)
                    {
                        iconDrawable.setBounds(0, 0, 120, (4*imageHeightInPixel)/5);

                    }
                }
            }
            else if(deviceInPixel >= 720)
            {
                // From 720 px up the scales are x4, x3.5, x3, or width 570 with triple height.
                if (imageWidthInPixel < 60)
                {
                    iconDrawable.setBounds(0, 0, imageWidthInPixel *4, imageHeightInPixel *4);
                }
                if (imageWidthInPixel >= 60 && imageWidthInPixel < 120)
                {
                    iconDrawable.setBounds(0, 0, (7*imageWidthInPixel)/2, (7*imageHeightInPixel)/2);

                }
                if (imageWidthInPixel >= 120 && imageWidthInPixel < 150)
                {
                    iconDrawable.setBounds(0, 0, 3*imageWidthInPixel, 3*imageHeightInPixel);

                }
                if (imageWidthInPixel >= 150)
                {
                    iconDrawable.setBounds(0, 0, 570, 3*imageHeightInPixel);

                }
            }
            else
            {
                if (imageWidthInPixel < 60)
                {
                    // For 321–719 px small images get x3.5. Larger ranges scale by 3, 2.5 and 2
                    // but clamp the width to the screen, while the height keeps the full
                    // multiplier.
                    iconDrawable.setBounds(0, 0, (imageWidthInPixel * 7)/2, (imageHeightInPixel * 7)/2);

                }
                if (imageWidthInPixel >= 60 && imageWidthInPixel < 120)
                {
                    int scaledWidth = 3*imageWidthInPixel;

                    // At density 1.5 a 360 dp screen gives 540 px and a 50 dp image gives 75 px; 3
                    // x 75 = 225 < 540, so the bounds are 225 wide and three times the height.
                    if (scaledWidth >= deviceInPixel)
                    {
                        iconDrawable.setBounds(0, 0, deviceInPixel, 3*imageHeightInPixel);
                    }
                    else
                    {
                        iconDrawable.setBounds(0, 0, scaledWidth, 3*imageHeightInPixel);
                    }
                }
                if (imageWidthInPixel >= 120 && imageWidthInPixel < 150)
                {
                    int scaledWidth = 5*imageWidthInPixel;

                    // Multiplying by 5 and then halving gives x2.5 in integers; 130 px gives 650 /
                    // 2 = 325.
                    if ((scaledWidth/2) >= deviceInPixel)
                    {
                        iconDrawable.setBounds(0, 0, deviceInPixel, (5*imageHeightInPixel)/2);
                    }
                    else
                    {
                        iconDrawable.setBounds(0, 0, scaledWidth/2, (5*imageHeightInPixel)/2);

                    }
                }
                if (imageWidthInPixel >= 150)
                {
                    int scaledWidth = 2*imageWidthInPixel;
                    if (scaledWidth >= deviceInPixel)
                    {
                        iconDrawable.setBounds(0, 0, deviceInPixel, 2*imageHeightInPixel);

                    }
                    else
                    {
                        iconDrawable.setBounds(0, 0, scaledWidth, 2*imageHeightInPixel);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The fallback uses the raw dp values as pixels, so the drawable still receives
            // bounds.
            iconDrawable.setBounds(0, 0, imageWidth, imageHeight);
        }
    }

    public static void showLoginDialog(final Context context, final int productId, final String productTitle, final int productPrice, final int productToTransact)
    {


        // Logs that the prompt was shown for productId; each button below logs its own event after
        // dismissing.
        AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.Login, AnalyticsConstants.LoginDialog, "" + productId);
        final AlertDialog.Builder builder = getAlertDialog(context, "", context.getResources().getString(R.string.login_first));
        builder.setPositiveButton(context.getResources().getString(R.string.login_small_), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, NewLoginActivity.class);
                // NEW_TASK allows starting from a non-Activity context; CLEAR_TOP closes
                // activities above an existing login activity in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.Login, AnalyticsConstants.LoginDialog, AnalyticsConstants.LoginButton);
            }
        });
        builder.setNeutralButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.Login, AnalyticsConstants.LoginDialog, AnalyticsConstants.CancelButton);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns buttons only after show() has built the dialog's views, so the neutral
        // button is recoloured after showing.
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }


    /**
     * The action opens the login screen with the same flags as showLoginDialog; exceptions are not
     * caught here.
     */
    public static void showSnackBarForLogin(final Context context, View view)
    {

        Snackbar snackbar = Snackbar
                .make(view, R.string.need_login_first, Snackbar.LENGTH_LONG)
                .setAction(R.string.login, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       Intent intent = new Intent(context, NewLoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });

        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // The colour is resolved through the application context, so it is the same for any passed
        // context.
        sbView.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(),R.color.snake_bar_colour));

        // snackbar_text is the Material library's message TextView, set white to match the action
        // colour.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();


    }

    /**
     * Same styling as showSnackBarForLogin; the action opens the system Settings screen.
     */
    public static void showSnackBarForNoInternet(final Context context, View view)
    {

        Snackbar snackbar = Snackbar
                .make(view, R.string.no_internet_heading, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                });

        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(),R.color.snake_bar_colour));

        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * Like showSnackBarForNoInternet but with a fixed message and the check label; failures, such
     * as a view with no suitable parent, are swallowed.
     */
    public static void showSnakeBar(View snakeView, final Context context)
    {
        try
        {
            Snackbar snackbar = Snackbar
                    .make(snakeView, "No internet connection!", Snackbar.LENGTH_LONG)
                    .setAction(IxsaNoApp.getCustomAppContext().getString(R.string.check), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            context.startActivity(intent);
                        }
                    });

            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(),R.color.snake_bar_colour));

            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Arbitrary text with the shared background and white text but no action; failures are
     * swallowed.
     */
    public static void showSnakeBarCustom(View snakeView, final Context context,String text)
    {
        try
        {
            Snackbar snackbar = Snackbar
                    .make(snakeView, text, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(),R.color.snake_bar_colour));

            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
        catch (Exception e)
        {

        }

    }

    /**
     * Makes the action bar show its overflow menu even on devices with a hardware menu key, by
     * clearing ViewConfiguration's permanent menu key flag. Nothing happens if the flag is absent.
     */
    public static void getOverflowMenu(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            java.lang.reflect.Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            // Reflection failures go to DebugHandler.LogException instead of propagating.
            DebugHandler.LogException(e);
        }
    }

    /**
     * True when question text is shown in a WebView: for every language medium but English, whose
     * scripts the plain text views may not render well.
     */
    public static boolean NeedWebView(Context context) {
        return LanguageManager.getLanguageMediumType(context) != EnglishLangConstants.LANG_ID;
    }
}
