/*
 * Converts between date-time strings, Date objects and epoch milliseconds, and builds relative
 * "ago" or "to go" labels from the app's string resources. Most methods build a new
 * SimpleDateFormat on each call, with Locale.ENGLISH and the Asia/Calcutta zone, so wall-clock
 * text is read and written as Indian time whatever the device zone is. A few parse or do calendar
 * arithmetic in the device default zone instead: getDateOfToday, isValidFormat, getDiffYears,
 * getCalendar, the reparse in diffofDaysBwTwoMilli and the day subtraction in
 * getLastOneDayDateTime. The label methods sit on top of the minute-difference helpers:
 * DisplayDateTimeCardView uses GetTimeDifferenceinMinutes, the two future variants use
 * GetTimeDifferenceNegative or getTimeDiffNegative, and getRelativeTimeSpanString hands future
 * instants to getDateTimeCardViewFuture. Most failures are swallowed and come back as 0, an empty
 * string or null rather than as exceptions.
 */
package com.ixsano.utils;

import android.content.Context;

import com.hinkhoj.questionbank.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static constants and static methods. Nothing is cached between calls, so no
 * SimpleDateFormat instance is ever shared between callers.
 */
public class DateTimeHelper
{
    public static final int UTC_TIME_GAP = 5*60*60*1000 + 30*60*1000; // This is 5 hour and 30 mins in milisec. It is time gap between UTC and IST time
    // 5 hour + 30 min Indian Standard Time offset from UTC

    public static final String DefaultDateTime1970 = "1970-01-01 00:00:00";
    public static final String DefaultDate1970 = "1970-01-01";

    public static final String FORMATDDMMYYYYHHMMSSHiphenSeparated = "dd-MM-yyyy HH:mm:ss";
    public static final String FORMATDDMMYYYYSlashSeparated = "dd/MM/yyyy";
    public static final String FORMATMMMYYYYSpaceSeparated = "MMM yyyy";
    /**
     * Holds the hyphenated yyyy-MM-dd pattern, the same text as FORMATYYYYMMDDHiphenSeparated.
     * getMilliSecondsFromDate parses with it.
     */
    public static final String FORMATYYYYMMDDSlashSeparated = "yyyy-MM-dd";
    public static final String FORMATYYYYMMDDHiphenSeparated = "yyyy-MM-dd";
    public static final String FORMATddMMMSpaceSeparated = "dd MMM";
    public static final String FORMATddMMMYYSpaceSeparated = "dd MMM yy";
    public static final String FORMATDDMMMYYYYSpaceSeparated = "dd MMM yyyy";
    /**
     * The pattern ends with a space, so text formatted with it also ends with a space.
     */
    public static final String FORMATDDMMMYYYYHHmmCommaSeparated = "dd/MM/yyyy, HH:mm ";
    public static final String FORMATDDMMMYYYYCommaSeparated = "dd MMM, yyyy";
    public static final String FORMATYYYYMMDDHHMMSSHiphenSeparated = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMATMMYYYYHHmmssHiphenSeparatedWithoutDate = "MM-yyyy HH:mm:ss";

    //Buffers
    public static final long MS_15_MINUTES = 15*60*1000;
    /**
     * Unlike MS_15_MINUTES, which is 900,000 milliseconds, these three are counts of minutes: 1440
     * for a day, 10080 for a week and 4320 for three days.
     */
    public static final long DAY_MINUTES = 24*60;
    public static final long WEEK_MINUTES = 24*60*7;
    public static final long MID_WEEK_MINUTES = 24*60*3;


    /**
     * Returns the signed whole minutes from now to toDATE, both read as IST "yyyy-MM-dd HH:mm:ss".
     * The result is positive when toDATE is ahead and negative when it has passed. The long
     * division truncates toward zero, so 90 seconds ahead gives 1 and 90 seconds behind gives -1.
     * A null or unparseable input is caught and yields 0.
     */
    public static long GetTimeDifferenceNegative(String toDATE)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        // Now is turned into text and parsed back below, so its milliseconds are dropped before
        // the subtraction and both sides are whole seconds.
        String fromStringDate = formatter.format(new Date());

        long diff = 0;

        try
        {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            myFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            // An empty string is replaced by the epoch, which gives a large negative count of
            // minutes since 1970.
            if("".equals(toDATE))
            {
                toDATE = "1970-01-01 00:00:00";
            }

            Date date1 = myFormat.parse(fromStringDate);
            Date date2 = myFormat.parse(toDATE);

            diff = date2.getTime() - date1.getTime();

            long ms_min = 1000*60;  // This is in milisecond equivalent of 1 minute

            diff = diff/ms_min;
        }
        catch(Exception ex)
        {

        }

        return diff;
    }

    /**
     * Returns fromDATESTR minus toDATESTR in whole minutes. This is the reverse order of
     * GetTimeDifferenceNegative, so the result is positive when the first argument is later: from
     * 10:30:00 to 10:00:00 on the same day gives 30. It returns 0 when either input is null, empty
     * or unparseable.
     */
    public static long GetTwoDatesTimeDifferenceNegative(String fromDATESTR, String toDATESTR)
    {
        long diff = 0;

        if(fromDATESTR != null && !fromDATESTR.equals("") && toDATESTR != null && !toDATESTR.equals(""))
        {
            try
            {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                myFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                Date date1 = myFormat.parse(fromDATESTR);
                Date date2 = myFormat.parse(toDATESTR);

                diff = date1.getTime() - date2.getTime();

                long ms_min = 1000*60; // This is in milisecond equivalent of 1 minute

                diff = diff/ms_min;
            }
            catch(Exception ex)
            {

            }
        }

        return diff;
    }

    /**
     * Returns the minutes elapsed from fromDATE to now in IST. A future time is clamped to 0, and
     * so is a parse failure, because diff is still 0 when the catch is reached. An empty string
     * counts from the epoch. DisplayDateTimeCardView builds its "ago" labels from this value.
     */
    public static long GetTimeDifferenceinMinutes(String fromDATE)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String toDATE = formatter.format(new Date());

        long diff = 0;

        try
        {
            if ("".equals(fromDATE)) {
                fromDATE = "1970-01-01 00:00:00";
            }

            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            myFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Date date1 = myFormat.parse(toDATE);
            Date date2 = myFormat.parse(fromDATE);

            diff = date1.getTime() - date2.getTime();

            long ms_min = 1000*60;  // This is in milisecond equivalent of 1 minute

            diff = diff/ms_min;

            if(diff < 0)
                return 0;
            else
                return diff;
        }
        catch(Exception ex)
        {

        }

        return diff;
    }

    /**
     * Today's date as yyyy-MM-dd on the IST calendar, whatever the device zone is.
     */
    public static String GetCurrentDate()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String currentDate = formatter.format(new Date());

        return currentDate;
    }

    /**
     * Picks a single unit for an elapsed-time label and appends the matching localized suffix.
     * Past 29 days it counts 30-day months: 45 days is 64,800 minutes, so diff_days is 45 and
     * diff_months is 1. Above 1380 minutes it shows whole days (diff_minute/1440). Above 59
     * minutes it shows whole hours, and otherwise it shows minutes. A future or unparseable
     * fromDate arrives as 0 and reads as 0 minutes.
     */
    public static String DisplayDateTimeCardView(Context currContext, String fromDate)
    {
        String displayDate = "";
        long diff_minute,diff_hours,diff_days,diff_months;
        String suffix = "";

        diff_minute = DateTimeHelper.GetTimeDifferenceinMinutes(fromDate);

        diff_hours =  diff_minute/60;
        // The cast applies to diff_minute before the division, so the minute count is narrowed to
        // int first and then divided.
        diff_days = (int)diff_minute/1440;
        diff_months = diff_days/30;

        if(diff_days > 29)
        {
            suffix = currContext.getString(R.string.months_ago);
            displayDate = diff_months + " " + suffix;
        }
        else if(diff_minute > 23 * 60)
        {
            suffix = currContext.getString(R.string.days_ago);
            displayDate =  diff_minute/1440 + " " + suffix;
        }
        else if(diff_minute > 59)
        {
            suffix = currContext.getString(R.string.hours_ago);
            displayDate =  diff_hours + " " + suffix;
        }
        else
        {
            suffix = currContext.getString(R.string.minutes_ago);
            displayDate =  diff_minute + " " + suffix;
        }

        return displayDate;
    }

    /**
     * Same unit ladder as DisplayDateTimeCardView, but it uses the signed minutes until fromDate
     * and the "to go" suffixes. A time that has already passed gives a negative count and returns
     * an empty string. An empty input counts from the epoch and so also gives an empty string. An
     * unparseable input gives 0 and reads as 0 minutes to go.
     */
    public static String DisplayDateTimeCardViewFuture(Context currContext, String fromDate)
    {
        String displayDate = "";
        long diff_minute,diff_hours,diff_days,diff_months;
        String suffix = "";

        diff_minute = DateTimeHelper.GetTimeDifferenceNegative(fromDate);

        diff_hours =  diff_minute/60;
        diff_days = (int)diff_minute/1440;
        diff_months = diff_days/30;

        if(diff_days > 29)
        {
            suffix = currContext.getString(R.string.months_to_go);
            displayDate =  diff_months + " " + suffix;
        }
        else if(diff_minute > 23 * 60)
        {
            suffix = currContext.getString(R.string.days_to_go);
            displayDate =  diff_minute/1440 + " " + suffix;
        }
        else if(diff_minute > 59)
        {
            suffix = currContext.getString(R.string.hours_to_go);
            displayDate =  diff_hours + " " + suffix;
        }
        else if(diff_minute >= 0)
        {
            suffix = currContext.getString(R.string.minutes_to_go);
            displayDate =  diff_minute + " " + suffix;
        }
        else
        {
            displayDate =  "";
        }

        return displayDate;
    }

    /**
     * The Date-based form of DisplayDateTimeCardViewFuture with the same thresholds: more than 29
     * whole days shows days/30 months, more than 1380 minutes shows days, more than 59 shows
     * hours, 0 or more shows minutes, and a negative count gives an empty string. Example: 150
     * minutes ahead is not above 1380 but is above 59, so it shows 2 hours to go.
     */
    public static String getDateTimeCardViewFuture(Context currContext, Date toDate)
    {
        long diff_minute = DateTimeHelper.getTimeDiffNegative(toDate);
        int diff_days = (int)diff_minute/1440;

        if(diff_days > 29)
        {
            return diff_days/30 + " " + currContext.getString(R.string.months_to_go);
        }
        else if(diff_minute > 23 * 60)
        {
            return diff_minute/1440 + " " + currContext.getString(R.string.days_to_go);
        }
        else if(diff_minute > 59)
        {
            return diff_minute/60 + " " + currContext.getString(R.string.hours_to_go);
        }
        else if(diff_minute >= 0)
        {
            return diff_minute + " " + currContext.getString(R.string.minutes_to_go);
        }

        return "";
    }

    /**
     * Returns the signed minutes from now to toDate. Now is truncated to whole seconds by the
     * format and reparse, but toDate keeps its milliseconds. A null toDate throws inside the try
     * and is caught, so the method returns 0.
     */
    public static long getTimeDiffNegative(Date toDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String fromStringDate = formatter.format(new Date());

        long diff = 0;

        try
        {
            Date date1 = formatter.parse(fromStringDate);

            diff = toDate.getTime() - date1.getTime();

            long ms_min = 1000*60;  // This is in milisecond equivalent of 1 minute

            diff = diff/ms_min;
        }
        catch(Exception ex)
        {

        }

        return diff;
    }

    /**
     * Rewrites "yyyy-MM-dd HH:mm:ss" text as "dd-MM-yyyy hh:mm a", so 14:05:00 becomes 02:05 PM.
     * Both formatters use IST, so the clock time is not shifted. Any failure, null input included,
     * gives an empty string.
     */
    public static String dateTimeToAmPmCoverter(String convertedDateTime)
    {
        String currentDate = "";
        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = formatter.parse(convertedDateTime);

            formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a" , Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            currentDate = formatter.format(date);
        }
        catch(Exception ex)
        {

        }
        return  currentDate;
    }

    /**
     * Re-renders date text from one pattern to another. Both sides are in IST, so the wall-clock
     * value carries over without a zone shift. A null or empty input, or a parse failure, gives an
     * empty string. An invalid pattern throws IllegalArgumentException, because the constructors
     * sit outside the try.
     */
    public static String convertTimeFromOneFormatToAnother(String currTime, String formatIN, String formatOut)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(formatIN, Locale.ENGLISH);
        SimpleDateFormat formatter1 = new SimpleDateFormat(formatOut, Locale.ENGLISH);

        try
        {
            if(currTime != null && !currTime.equals(""))
            {
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                formatter1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                Date date = formatter.parse(currTime);

                return formatter1.format(date);
            }
            else
            {
                return "";
            }
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy. Null input gives an empty string through the guard. Empty
     * or malformed text gives an empty string through the guard or the caught parse failure.
     */
    public static String getYYMMDDtoDDMMYYFormat(String currDate)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        if(currDate != null && currDate != "")
        {
            try
            {
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                formatter1.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

                return formatter1.format(formatter.parse(currDate));
            }
            catch(Exception ex)
            {
                return "";
            }
        }

        return "";
    }

    /**
     * Parses dateValue with formatIN in IST and formats the instant through
     * getFormattedDateFromTimestamp. An invalid formatOut therefore returns null, not an empty
     * string. Only ParseException is caught, so a null dateValue or a bad formatIN throws out of
     * the method.
     */
    public static String dateFormatter(String dateValue, String formatIN, String formatOut)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(formatIN, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Date date = null;

        try
        {
            date = formatter.parse(dateValue);
        }
        catch(ParseException ex)
        {
            return "";
        }

        return getFormattedDateFromTimestamp(date.getTime(), formatOut);
    }

    /**
     *
     * @return Returns the current date and time in the
     * YYYY-MM-DD HH:MM:SS(2014-02-02 04:05:01) format
     */
    public static String getCurrentDateTime()
    {
        // Uses the same pattern that getMilliSecondsFromDateTime(String) parses, so the two
        // round-trip to whole seconds.
        SimpleDateFormat formatter = new SimpleDateFormat(FORMATYYYYMMDDHHMMSSHiphenSeparated, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String currentDate = formatter.format(new Date());

        return currentDate;
    }

    /**
     * Epoch milliseconds; unlike the string helpers, this value does not depend on any time zone.
     */
    public static long getCurrentTimeMilliSeconds()
    {
        return new Date().getTime();
    }

    /**
     * @param timeinmilliSeconds   long value.
     * @return Date in the form of YYYY-MM-DD HH:MM:SS string format i.e. 2014-02-02 04:05:01
     */
    public static String getDateTimeFromMilliSeconds(long timeinmilliSeconds)
    {
        // The output is in IST whatever the device zone is: 0 ms formats as 05:30:00 on the epoch
        // day, which is the offset held in UTC_TIME_GAP.
        String currentDate = "";

        try
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Date date = new Date(timeinmilliSeconds);

            currentDate = formatter.format(date);
        }
        catch(Exception ex)
        {
            ex.getMessage();
        }

        return  currentDate;
    }

    /**
     * @param timeinmilliSeconds   long value.
     * @return Date in the form of YYYY-MM-DD hh:mm a string format i.e. 2014-02-02 09:20 AM
     */
    public static String getAmPMDateTimeFromMilliSeconds(long timeinmilliSeconds)
    {
        // The 12-hour counterpart of getDateTimeFromMilliSeconds, in IST, with an English AM/PM
        // marker because of Locale.ENGLISH.
        String currentDate = "";

        try
        {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Date date = new Date(timeinmilliSeconds);

            currentDate = formatter.format(date);
        }
        catch(Exception ex)
        {
            ex.getMessage();
        }

        return  currentDate;
    }

    /**
     * @param timeinmilliSeconds   long value.
     * @return Date in the form of HH:MM a string format i.e. 09:20 AM
     */
    public static String getAmPmFormMilliSeconds(long timeinmilliSeconds)
    {
        String currentDate = "";

        try
        {
            // The hh field runs from 01 to 12, so midnight in IST formats as 12:00 AM.
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Date date = new Date(timeinmilliSeconds);

            currentDate = formatter.format(date);
        }
        catch(Exception e)
        {

        }

        return currentDate;
    }

    /**
     * Returns the IST hour of the day, from 0 to 23, whatever the device zone is; the Context
     * argument is not read.
     */
    public static int getCurrentHour(Context currContext) {
        SimpleDateFormat formatterGMTPlus = new SimpleDateFormat("HH", Locale.ENGLISH);
        formatterGMTPlus.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

        String currentTime = formatterGMTPlus.format(new Date());

        return Integer.parseInt(currentTime);
    }

    /**
     * @param hour the duration in hours to perform the conversion
     * @return the duration in milliseconds
     */
    public static long fromHourToMilliseconds(long hour){
       // The argument is a long, so the product is computed in long and does not overflow int: 2
       // hours gives 7,200,000.
       long dayInMS = hour * 60 * 60 * 1000;
       return dayInMS;
    }

    /** Current Date + Time is returned by this method
     *
     * @return return date of today
     */
    public static String getDateOfToday(String format) {
        String dateValue = "";
        try {
            Calendar cal=Calendar.getInstance();
            // No zone is set here, so unlike most methods the text is in the device default zone.
            // An invalid pattern is caught and gives an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            String startDate = sdf.format(cal.getTime());
            dateValue = startDate;
        } catch (Exception e){
        }

        return dateValue;
    }

    /**
     * Checks that value matches format exactly by parsing it and formatting it back, then
     * comparing the two texts case-insensitively. Null or empty arguments give false. An invalid
     * pattern throws IllegalArgumentException from the constructor outside the try.
     */
    public static boolean isValidFormat(String format, String value) {
        if (format == null || value == null || format.isEmpty() || value.isEmpty())
            return false;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);

        try {
            // Lenient parsing accepts text the pattern does not really match, and the round-trip
            // catches it. With dd, "5" is reformatted as "05" and no longer matches. A month of 13
            // rolls over into the next year and so changes the text.
            String dateStr = sdf.format(sdf.parse(value));

            if (value.compareToIgnoreCase(dateStr) == 0)
                return true;
        } catch (ParseException e) {
            return false;
        }

        return false;
    }



    /**
     * @return the duration in milliseconds
     */
    public static long fromMinutesToMilliseconds(long minute) {
        // Computed in long: 15 minutes gives 900,000, the same value as MS_15_MINUTES.
        long dayInMS = minute * 60 * 1000;
        return dayInMS;
    }

    /**
     * Returns the instant one calendar day before now, in "yyyy-MM-dd HH:mm:ss" IST text. The day
     * is subtracted in the device zone's Calendar, and the formatter then renders that instant in
     * IST.
     */
    public static String getLastOneDayDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Calendar cal = Calendar.getInstance();
        Calendar resultCal = Calendar.getInstance();

        cal.add(Calendar.DATE, -1);
        resultCal.setTimeInMillis(cal.getTimeInMillis());

        String strDate = formatter.format(resultCal.getTime());
        return strDate;
    }

    /**
     * Builds an "ago" label for startTime. endTime is only compared with startTime to return
     * "Now"; all other measurements are taken against the current clock. Day counts that go
     * negative are handed to getDateTimeCardViewFuture. A start less than a day ahead truncates to
     * 0 days and a negative second count, so it takes the same-day branch and reads as now.
     */
    public static String getRelativeTimeSpanString(Context currContext, long startTime, long endTime) {
        if (startTime == endTime) {
            return "Now";
        }

        Date date = new Date(startTime);
        StringBuffer resultDate = new StringBuffer();

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar now = Calendar.getInstance();

        int days = DateTimeHelper.daysBetween(cal.getTime(), now.getTime());
        // Months are counted as blocks of four weeks, which is 28 days: 60 days gives 8 weeks and
        // so 2 months.
        int weeks = days / 7;
        int months = weeks / 4;
        // Example: a start 2 hours ago gives minutes 120 and hours 2.
        int minutes = DateTimeHelper.minutesBetween(cal.getTime(), now.getTime());
        int hours = minutes / 60;

        // A negative day count means startTime is at least a whole day in the future.
        if (days < 0) {
            return DateTimeHelper.getDateTimeCardViewFuture(currContext, date);
        }

        if (days == 0) {
            int second = DateTimeHelper.secondsBetween(cal.getTime(), now.getTime());

            // Within the same day the wording goes: up to 10 seconds is now, up to 30 is a few
            // seconds, then seconds, then minutes while at most 60 minutes, else whole hours.
            // Example: 45 minutes ago gives second 2700 and minutes 45, so the minutes wording with
            // 45.
            if (!(minutes > 60)) {
                if ((second <= 10)) {
                    resultDate.append(currContext.getString(R.string.now));
                } else if ((second > 10 && second <= 30)) {
                    resultDate.append(currContext.getString(R.string.few_seconds_ago));

                } else if ((second > 30 && second <= 60)) {
                    resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", second, currContext.getString(R.string.seconds), currContext.getString(R.string.ago)));
                } else if ((second >= 60 && minutes <= 60)) {
                    resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", minutes, currContext.getString(R.string.minutes), currContext.getString(R.string.ago)));
                }
            } else {
                // Inside the same-day branch, hours stays below 24, so any count over 60 minutes
                // lands here.
                if ((hours >= 1 && hours <= 24)) {
                    resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", hours, currContext.getString(R.string.hour), currContext.getString(R.string.ago)));
                }
            }

            return resultDate.toString();
        }

        // With one or more whole days, hours is already at least 24, so this branch covers days 1
        // to 6. Day 10 gives 1 week, and day 30 gives 4 weeks and so 1 month.
        if (hours >= 24 && days < 7) {
            resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", days, currContext.getString(R.string.day_small), currContext.getString(R.string.ago)));
        } else if (weeks >= 1 && weeks < 4) {
            resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", weeks, currContext.getString(R.string.weeks), currContext.getString(R.string.ago)));
        } else if (months >= 1) {
            resultDate.append(String.format(Locale.ENGLISH, "%s %s %s", months, currContext.getString(R.string.month), currContext.getString(R.string.ago)));
        }

        return resultDate.toString();
    }

    public static int daysBetween(Date d1, Date d2) {
        // The divisor is 86,400,000, which fits in an int. The result truncates toward zero and is
        // negative when d2 is earlier, so 36 hours gives 1 and minus 36 hours gives -1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    // Method to know how many dates are there between two days (inclusive of start and end)
    public static int daysBetweenTwoDate(Date d1, Date d2) {
        // Adds one to the truncated day count, so the same instant gives 1 and 36 hours apart
        // gives 2.
        return 1 + (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    // Whole days from the first timestamp's IST date to the second's; 0 unless the second is later
    public static int diffofDaysBwTwoMilli(long fromMilliSeconds, long toMilliSeconds) {
        try {
            // This parser has no zone set, so the IST date strings are read back as device-zone
            // midnights. Their difference then counts calendar days: 23:00 IST one day to 01:00
            // IST the next gives 1, not 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String fromDate = getFormattedDateFromTimestamp(fromMilliSeconds, "yyyy-MM-dd");
            String toDate = getFormattedDateFromTimestamp(toMilliSeconds, "yyyy-MM-dd");

            Date date1 = sdf.parse(fromDate);
            Date date2 = sdf.parse(toDate);

            if (date2.compareTo(date1) > 0) {
                return (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
            }
        } catch (ParseException e) {
        }

        return 0;
    }

    public static int minutesBetween(Date d1, Date d2) {
        // The difference is truncated toward zero and cast to int, so 119 seconds gives 1 and a
        // later d1 gives a negative count.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60));
    }

    public static int secondsBetween(Date d1, Date d2) {
        // Truncated toward zero like minutesBetween: 1,999 ms gives 1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000));
    }

    /** Returns the different years between two dates
     *
     * @param birthDate Birth Date in format yyyy-MM-dd
     * @return age in years between birthdate and today's date
     */
    public  static int getDiffYears(String birthDate) {
        // Stays 0 when birthDate is null or unparseable; every exception is caught below.
        int age = 0;

        // Converting String to Date
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            // Create dob
            Date dobDate = df.parse(birthDate);
            Calendar dob = getCalendar(dobDate);

            Date todayDate = new Date();
            Calendar today = getCalendar(todayDate);

            // The year difference is reduced by one if this year's birthday has not yet come. For
            // example, if the birth month and today's month are both the eighth, the birth day is
            // the 20th and today is the 10th, the age is one less.
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            if ((dob.get(Calendar.MONTH) > today.get(Calendar.MONTH)) || ((dob.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                    && dob.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                age--;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        catch(Exception e) {

        }

        return age;
    }

    /**
     * Parses text such as "Jan" followed by a year, read in IST, and returns the first day of that
     * month at 00:00:00 as "yyyy-MM-dd HH:mm:ss". Unparseable text gives an empty string.
     */
    public static String getMonthStart(String monthDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Date dt = null;

        try {
            dt = sdf.parse(monthDate);
        } catch (ParseException e) {
            return "";
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        calendar.setTime(dt);

        // Set the calendar to the minimum date
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));

        // Set time of the day to 00:00:00
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));

        long lastTime = calendar.getTime().getTime();

        return getFormattedDateFromTimestamp(lastTime, FORMATYYYYMMDDHHMMSSHiphenSeparated);

    }

    /**
     * Same input as getMonthStart, but it returns the last day at 23:59:59. getActualMaximum picks
     * 28, 29, 30 or 31 for that month and year, so February in a leap year ends on day 29.
     */
    public static String getMonthEnd(String monthDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        Date dt = null;

        try {
            dt = sdf.parse(monthDate);
        } catch (ParseException e) {
            return "";
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        calendar.setTime(dt);

        // Set the calendar to the maximum date
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

        // Set time of the day to 23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));

        long lastTime = calendar.getTime().getTime();

        return getFormattedDateFromTimestamp(lastTime, FORMATYYYYMMDDHHMMSSHiphenSeparated);

    }

    /**
     * Locale.US sets the week rules, and the zone stays the device default. getDiffYears reads
     * only year, month and date from the result.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);

        return cal;
    }

    /**
     * Splits a duration by peeling off whole days, then hours, then minutes, then seconds, and
     * drops any leftover milliseconds. For example, 90,061,000 ms gives "1 Days 1 Hours 1 Minutes
     * 1 Seconds". Zero is accepted, and only a negative value throws.
     */
    public static String getDurationBreakdown(long milliseconds) {
        if (milliseconds < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }

        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        milliseconds -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);

        StringBuilder sb = new StringBuilder();
        sb.append(days);
        sb.append(" Days ");
        sb.append(hours);
        sb.append(" Hours ");
        sb.append(minutes);
        sb.append(" Minutes ");
        sb.append(seconds);
        sb.append(" Seconds");

        return (sb.toString());
    }

    /**
     * Shared IST formatter used by dateFormatter, diffofDaysBwTwoMilli, getMonthStart and
     * getMonthEnd. An invalid pattern is caught and the method returns null, so those callers can
     * receive null.
     */
    public static String getFormattedDateFromTimestamp(long timestamp, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            return sdf.format(new Date(timestamp));
        } catch (Exception ex) {
            ex.getMessage();
        }

        return null;
    }

    /**
     * @param dateTime  Date Time should be in the form of YYYY-MM-DD(2020-02-22).
     * @return Milliseconds for the corresponding date
     */
    public static long getMilliSecondsFromDate(String dateTime) {

        long timeInMilliSeconds = 0;

        try {
            // Parses at IST midnight of the given date. Null, empty or malformed input leaves 0,
            // which cannot be told apart from the epoch itself.
            if (!"".equalsIgnoreCase(dateTime) && dateTime != null && !dateTime.isEmpty()) {
                SimpleDateFormat formatter = new SimpleDateFormat(FORMATYYYYMMDDSlashSeparated, Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date date = formatter.parse(dateTime);

                timeInMilliSeconds = date.getTime();
            }
        } catch (Exception ex) {
        }

        return timeInMilliSeconds;
    }

    /**
     * @param dateTime Date Time in the given format.
     * @param format Pattern used to parse dateTime.
     * @return Milliseconds for the corresponding date
     */
    public static long getMilliSecondsFromDateTime(String dateTime, String format) {

        long timeInMilliSeconds = 0;

        try {
            // The constructor sits inside the try, so an invalid pattern, a null input or a parse
            // failure gives 0 here.
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = formatter.parse(dateTime);

            timeInMilliSeconds = date.getTime();
        } catch (Exception e) {
        }

        return timeInMilliSeconds;
    }

    /**
     * @param dateTime  Date Time should be in the form of YYYY-MM-DD HH:MM:SS i.e. 2020-02-22 22:22:22.
     * @return Milliseconds for the corresponding date
     */
    public static long getMilliSecondsFromDateTime(String dateTime) {

        long timeInMilliSeconds = 0;
        try {
            // Reads the text as IST wall-clock time, so this is the inverse of
            // getDateTimeFromMilliSeconds to whole seconds. Null, empty or malformed input gives
            // 0.
            if (dateTime != null && !dateTime.isEmpty() && !dateTime.equalsIgnoreCase("")) {
                SimpleDateFormat formatter = new SimpleDateFormat(FORMATYYYYMMDDHHMMSSHiphenSeparated, Locale.ENGLISH);
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                Date date = formatter.parse(dateTime);

                timeInMilliSeconds = date.getTime();
            }
        } catch (Exception ex) {
        }

        return timeInMilliSeconds;
    }

    public static String getDateFormatByMilliseconds(){
        return null;
    }

    /**
     * @param timeInMilliSeconds Date string accepted by {@link Date#Date(String)}.
     * @return Time in the format of AM/PM. i.e. 03:37 AM
     */
    public static String getAmPmFromDate(String timeInMilliSeconds) {

        // The result is 12-hour IST text. Any failure in building the Date from the string gives
        // an empty string.
        String currentTime = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = new Date(timeInMilliSeconds);

            currentTime = formatter.format(date);
        } catch (Exception ex) {
            ex.getMessage();
        }

        return currentTime;
    }

    /**
     * Converts "hh:mm a" text into milliseconds since midnight. It rewrites the time as 24-hour
     * text and subtracts the midnight of a fixed reference day from the same time on that day,
     * with both parsed in IST. For example, "02:30 PM" becomes "14:30" and gives 52,200,000. Bad
     * input makes the conversion return an empty string, the parse fails, and the method returns
     * 0.
     */
    public static long getMilliSecondsFormAMPM(String amPMFormat) {

        long timeInMilliSeconds = 0;

        try {
            String convertedTime = getAMPMto24HourFormat(amPMFormat);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            String timeas24Hour = "2015-01-01 " + convertedTime;
            String timeas00Hour = "2015-01-01 " + "00:00";

            Date mindate = formatter.parse(timeas00Hour);

            long min24Hour = mindate.getTime();

            Date maxdate = formatter.parse(timeas24Hour);
            long max24Hour = maxdate.getTime();

            timeInMilliSeconds = max24Hour - min24Hour;

        } catch (Exception ex) {

        }

        return timeInMilliSeconds;
    }

    /**
     * Turns 12-hour text into 24-hour "HH:mm" text: "12:15 AM" becomes "00:15" and "12:15 PM"
     * stays "12:15". Both formatters use the same zone, so the clock value does not shift. A
     * failure gives an empty string.
     */
    public static String getAMPMto24HourFormat(String timeInAmPm) {

        String currentTime = "";

        try {
            SimpleDateFormat parseformatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

            parseformatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            formatter.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            Date date = parseformatter.parse(timeInAmPm);

            currentTime = formatter.format(date);

        } catch (Exception ex) {

        }

        return currentTime;
    }

    public static long getMinsFromMilliseconds(long milliSeconds) {

        long mins = 0;

        if (milliSeconds == 0)
            return 0;

        // Truncates toward zero, so 119,999 ms gives 1 minute. The zero check above returns the
        // same 0 that toMinutes would.
        mins = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);

        return mins;
    }

}
