/*
 * Shared static helpers used across the app. They cover stream copying, comma and key-value string
 * parsing, number rounding and display text, and HTML colour wrapping for question text and
 * resource strings. A preference file named by LoginConstants.TokenSharedPref holds the font size
 * and the settings seek-bar position. The remaining helpers reformat dates, read Google accounts,
 * show an app-update dialog and hide the soft keyboard. Only showAppUpdateDialog and
 * getPlayStoreEmailId need an instance.
 */
package com.ixsano.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.LoginConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static final String SEARCH_PREFERENCE = "search_preference";
    public static final String KEY_SEARCH_ITEMS = "SearchItems";

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller owns both. An exception stops the copy quietly, possibly partway through.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            final int buffer_size = 1024;

            byte[] bytes = new byte[buffer_size];
            for (;;) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    public static List<String> convertStringIntoList(String commaSeparatedString) {
        List<String> itemsList = new ArrayList<String>();
        try {
            if (commaSeparatedString != null && !commaSeparatedString.equalsIgnoreCase("")) {
                // The regex also trims spaces around each comma, so "a , b,c" gives [a, b, c].
                // This list is fixed-size and backed by the array, so add or remove throws
                // UnsupportedOperationException. Null or empty input gives an empty ArrayList
                // instead.
                itemsList = Arrays.asList(commaSeparatedString.split("\\s*,\\s*"));
            }
        } catch (Exception ex) {
        }
        return itemsList;
    }

    public static String displayRound(double d) {
        return displayRoundPretty(d);
    }

    /**
     * Rounds to two places first. A whole result prints with no decimal part, so 3.0 gives "3",
     * and any other result prints as a double, so 2.456 gives "2.46".
     */
    public static String displayRoundPretty(double d) {
        d = round(d);
        long rDouble = (long) d;
        if (d == rDouble) {
            return String.format(Locale.ENGLISH, "%d", rDouble);
        }
        return String.format(Locale.ENGLISH, "%s", d);
    }

    public static String getDisplayDouble(double doubleValue) {
        // Keeps at most one decimal digit, for example 2.46 gives "2.5". trimTrailingZeros then
        // removes any trailing zero or dot.
        DecimalFormat format = new DecimalFormat("#####.#");
        return trimTrailingZeros(format.format(doubleValue));
    }

    /**
     * Builds on List.toString. For ["x y", "z"] with "|", "[x y, z]" becomes "[x y| z]" and then
     * "xy|z".
     */
    public static String getListSeparatedByLiteral(List listItem, String separatorValue) {
        String listString = "";
        if (listItem != null && listItem.size() != 0) {
            listString = listItem.toString();
            listString = listString.replaceAll(",", separatorValue);
            // The character class removes every '[', ']', '.', '+' and whitespace character. This
            // also strips them from inside items and from the separator itself.
            listString = listString.replaceAll("[\\[.\\].\\s+]", "");
        }
        return listString;
    }

    public static int getPixelsFromDp(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.625 gives 26.25+0.5, which truncates to 26.
        int pixel = (int) (dp * displayMetrics.density + 0.5f);
        return pixel;
    }

    /**
     * Returns the text wrapped in a SpannableString with no spans added. The overloads below do
     * the same.
     */
    public static SpannableString getStringInLatoLightFont(Context context, String str) {
        return new SpannableString(str);
    }

    public static SpannableString getStringInLatoLightFont(Context context, Spanned text) {

        SpannableString spannableString = new SpannableString(text);
        return spannableString;
    }

    public static SpannableString getStringInLatoRegularFont(Context context, String text) {
        return new SpannableString(text);
    }

    /**
     * Wraps question HTML in a style block that colours links in div#home, and a div whose text
     * colour depends on night mode. In night mode, the colour is marked !important for the div and
     * all its descendants so it overrides colours inside the content.
     */
    public static String getTextColor(String questionDetails){
        String nightModeWrapper = null;
        try{
            if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                nightModeWrapper = "<head>\n" +
                        "<style type=\"text/css\">\n" +
                        "\n" +
                        "div#home a:link { color: #3da0e9; }\n" +
                        "#test,#test *{color:#b8bbbe !important;}\n" +
                        "</style>\n" +
                        "</head><div id=\"test\" style=\"color:#b8bbbe !important\">%s</div>";
            }
            else {
                nightModeWrapper = "<head>\n" +
                        "<style type=\"text/css\">\n" +
                        "\n" +
                        "div#home a:link { color: #3da0e9; }\n" +
                        "\n" +
                        "</style>\n" +
                        "</head><div style=color:#000000>%s</div>";
            }
            // The text is passed as an argument and not as the format string, so a '%' inside it
            // does not break formatting.
            return String.format(nightModeWrapper, questionDetails);

        } catch (Exception ex){
            // If any step throws, including the night-mode lookup, the input is returned without
            // the wrapper.
            return questionDetails;
        }
    }
    public static SpannableString getStringInLatoRegularFont(Context context, Spanned text) {
        SpannableString spannableString = new SpannableString(text);
        return spannableString;
    }

    /**
     * Strictly less than: the device's own level returns false.
     */
    public static boolean IsBelowAPILevel(int level) {
        if (Build.VERSION.SDK_INT < level)
            return true;

        return false;
    }

    /**
     * TextUtils.isDigitsOnly returns true for an empty string.
     */
    public static boolean isNumber(String number) {
        return TextUtils.isDigitsOnly(number);
    }

    public static boolean isValidMobileNumber(String mobileNumber) {
        if (mobileNumber != null) {
            // The length check counts formatting characters too, so "98765 4321" passes it.
            // Patterns.PHONE must then match the whole string, and it accepts characters such as
            // spaces, dashes, parentheses and '+'.
            if (mobileNumber.length() < 10)
                return false;

            Pattern p = Patterns.PHONE;
            Matcher m = p.matcher(mobileNumber);
            return m.matches();
        }
        return false;
    }

    public static Map<String, String> parseStringAsMap(String stringValue, String entrySeparator, String keyValueSeparator) {
        Map<String, String> returnMap = new HashMap<>();
        if (stringValue != null) {
            // Split values by entry separator
            String[] splitValues = stringValue.split(entrySeparator);
            if (splitValues.length > 0) {
                for (String key : splitValues) {
                    String[] tempSplitKeys = key.split(keyValueSeparator);
                    if (tempSplitKeys.length == 2) {
                        // Every "https" in a value becomes "inapp", not only a leading one.
                        returnMap.put(tempSplitKeys[0], tempSplitKeys[1]
                                .replace("https", "inapp"));
                    }
                }
            }
        }
        return returnMap;
    }

    public static StringBuffer removeUTFCharacters(String data) {
        Matcher m = Pattern.compile("\\\\u(\\p{XDigit}{4})").matcher(data);

        StringBuffer s = new StringBuffer(data.length());

        while (m.find()) {
            // quoteReplacement is needed because a decoded '$' or '\' would otherwise be read as a
            // group reference or an escape by appendReplacement.
            m.appendReplacement(s, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }

        m.appendTail(s);
        return s;
    }

    /**
     * @param Rval Double value which needs to be rounded
     * @return Rounded Double value upto 2 places
     */
    public static double round(double Rval) {
        // The BigDecimal holds the double's exact binary value, so 2.675, stored as 2.67499...,
        // rounds to 2.67. NaN or an infinite value makes this constructor throw
        // NumberFormatException, and the constructor is outside the try.
        BigDecimal bd = new BigDecimal(Rval);

        try {
            bd = bd.setScale(2, RoundingMode.HALF_UP);
        } catch (Exception ex) {

        }

        double rounded = bd.doubleValue();
        return rounded;
    }

    /**
     * Turns spaces, '&' and '#' into '-', removes quotes, brackets and colons, then lowercases.
     * For example, "Tom's (A&B)" gives "toms-a-b". Null is returned as null.
     */
    public static String sanitizeName(String name) {
        if (name != null) {
            String sanitizedName = name.replace(" ", "-").replace("&", "-").replace("#", "-")
                    .replace("'", "").replace("\"", "").replace("(", "").replace(")", "").replace(":", "").toLowerCase();
            return sanitizedName;
        }
        return name;
    }

    /**
     * Resolves the colour resource to its int and the string resource to its text, and puts them
     * in a font tag parsed by Html.fromHtml.
     */
    public static Spanned setColorOfString(Context context, int color, int stringId) {
        return Html.fromHtml(new StringBuilder("<font color='")
                .append(context.getResources().getColor(color)).append("'>")
                .append(context.getString(stringId)).append("</font>").toString());
    }

    public static Spanned setColorOfString(Context context, int color, String string) {
        return Html.fromHtml(new StringBuilder("<font color='")
                .append(context.getResources().getColor(color)).append("'>")
                .append(string).append("</font>").toString());
    }

    /**
     * Colours the string first and then copies the Spanned into a SpannableString, so the colour
     * span is kept.
     */
    public static Spanned setLatoLightFontAndColorOfString(Context context, int color, String string) {
        Spanned spanned = Utils.setColorOfString(context, color, string);
        return Utils.getStringInLatoLightFont(context, spanned);
    }

    public static Spanned setLatoRegularFontAndColorOfString(Context context, int color, int stringId) {
        Spanned spanned = Utils.setColorOfString(context, color, stringId);
        return Utils.getStringInLatoRegularFont(context, spanned);
    }

    public static Spanned setLatoRegularFontAndColorOfString(Context context, int color, String string) {
        Spanned spanned = Utils.setColorOfString(context, color, string);
        return Utils.getStringInLatoRegularFont(context, spanned);
    }

    /**
     * Reorders a yyyy-MM-dd string into dd-MM-yyyy. Text that does not parse is returned
     * unchanged.
     */
    public static String DisplayDateFromDb(Context context, String date) {
        Calendar cal = Calendar.getInstance();
        String dateDisplay = date;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date d = format.parse(date);
            format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            dateDisplay = format.format(d);
        } catch (ParseException ex) {
        }
        return dateDisplay;

    }

    /**
     * Mode 0 is MODE_PRIVATE. Until SetFontSize has stored a value, the size is 16.
     */
    public static float GetFontSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, 0);
        float fontSize = sharedPreferences.getFloat(
                LoginConstants.AppFontSize, 16);
        return fontSize;
    }

    public static void SetFontSize(Context context, float fontSize) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(LoginConstants.AppFontSize, fontSize);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public static void setSeekbarState(Context context, int position) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LoginConstants.SettingSeekbarProgress, position);
        editor.commit();
    }

    public static String trimTrailingZeros(String number) {
        // Without a decimal point, zeros are significant, so "100" must not be trimmed.
        if (!number.contains(".")) {
            return number;
        }

        // Removes trailing zeros and then a bare dot: "2.50" gives "2.5", "3.00" gives "3" and
        // "10.0" gives "10".
        return number.replaceAll("\\.?0*$", "");
    }

    /**
     * Replaces each "&nbsp;" entity with a plain space. Null passes through.
     */
    public static String unescapeString(String dialogDetailString) {
        if (dialogDetailString == null) {
            return dialogDetailString;
        }
        return dialogDetailString
                .replaceAll("&nbsp;", " ");
    }

    /**
     * Splits on single spaces, so runs of spaces give empty words that are skipped. Only the first
     * letter of each word changes. For example, "  hello   world " gives "Hello World". str must
     * not be null.
     */
    public static String wordFirstCap(String str) {
        String[] words = str.trim().split(" ");
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (words[i].trim().length() > 0) {
                ret.append(Character.toUpperCase(words[i].trim().charAt(0)));
                ret.append(words[i].trim().substring(1));
                if (i < words.length - 1) {
                    ret.append(' ');
                }
            }
        }
        return ret.toString();
    }

    /**
     * Reuses the shared common_dialog layout, hiding its addLyt container and showing only its
     * text view. Any exception while building the dialog means it is not shown.
     */
    public void showAppUpdateDialog(final Context context, final boolean exit) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(com.hinkhoj.questionbank.R.layout.common_dialog);
            // Touching outside does not close the dialog, so only the buttons or Back dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            TextView dialog_header_textview = (TextView) dialog.findViewById(com.hinkhoj.questionbank.R.id.header_dynamic_cards);
            LinearLayout dialog_content_linear = (LinearLayout) dialog.findViewById(com.hinkhoj.questionbank.R.id.addLyt);
            TextView dialog_cancel_button = (TextView) dialog.findViewById(com.hinkhoj.questionbank.R.id.cancel_btn);
            TextView dialog_content_textview = (TextView) dialog.findViewById(com.hinkhoj.questionbank.R.id.dynamicText);
            TextView dialog_ok_button = (TextView) dialog.findViewById(com.hinkhoj.questionbank.R.id.ok_btn);


            dialog_header_textview.setText(Html.fromHtml(context.getString(com.hinkhoj.questionbank.R.string.notif_update)));
            dialog_cancel_button.setText(Html.fromHtml(context.getString(com.hinkhoj.questionbank.R.string.cancel)));
            dialog_ok_button.setText(Html.fromHtml(context.getString(com.hinkhoj.questionbank.R.string.update_now)));
            dialog_content_textview.setText(Html.fromHtml(context.getString(com.hinkhoj.questionbank.R.string.latest_update_available)));

            dialog_content_linear.setVisibility(View.GONE);
            dialog_content_textview.setVisibility(View.VISIBLE);

            dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (exit) {
                        // When exit is true, declining the update ends the whole process instead
                        // of returning to the app.
                        System.exit(0);
                    }
                }
            });

            dialog_ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    final String appPackageName = context.getPackageName();
                    try {
                        // Tries the market: scheme first. If no app handles it,
                        // ActivityNotFoundException falls back to the Play Store web page for the
                        // same package.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                        context.startActivity(intent);
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the same drawable whatever the API level.
     */
    public static int getNotificationIconForAndroidVersion() {
        return R.drawable.hk_n_icon_white;
    }

    /** the Google account names on the device, in the order the account manager gives */
    public static List<String> getAccountNames() {
        List<String> names = new ArrayList<>();
        // Uses the application context from IxsaNoApp, so it needs no caller context.
        Account[] accounts = AccountManager.get(IxsaNoApp.getCustomAppContext()).getAccountsByType("com.google");
        for (Account account : accounts) {
            names.add(account.name);
        }
        return names;
    }

    /** the first Google account name on the device (the Play Store one), or "" if none */
    public String getPlayStoreEmailId(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        } catch (Exception e) {
            // no permission or no account service
        }
        return "";
    }

    /** hides the soft keyboard from the activity's focused view, if any */
    public static void hideSoftKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
                inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }
}
