/*
 * Pairs an upcoming exam item with its "yyyy-MM-dd HH:mm:ss" timestamp and id strings so a list of
 * exams can be ordered by time. compareTo parses both timestamps and compares them, and entries
 * whose timestamp fails to parse sort after the valid ones.
 */
package com.ixsano.modules.upcomingexams.data;

import com.ixsano.model.data.upcoming.UpcomingExamItems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The id fields are plain strings carried alongside the item; only dateTimeString takes part in
 * ordering.
 */
public class UpcomingExamSortData implements Comparable<UpcomingExamSortData> {

    private String dateTimeString;
    private String examIntanceId;
    private String examDateTypeId;
    private UpcomingExamItems upcomingExamItems;

    public String getDateTimeString() {
        return dateTimeString;
    }

    public String getExamDateTypeId() {
        return examDateTypeId;
    }

    public String getExamIntanceId() {
        return examIntanceId;
    }

    public UpcomingExamItems getUpcomingExamItems() {
        return upcomingExamItems;
    }

    public void setDateTimeString(String dateTimeString) {
        this.dateTimeString = dateTimeString;
    }

    public void setExamDateTypeId(String examDateTypeId) {
        this.examDateTypeId = examDateTypeId;
    }

    public void setExamIntanceId(String examIntanceId) {
        this.examIntanceId = examIntanceId;
    }

    public void setUpcomingExamItems(UpcomingExamItems upcomingExamItems) {
        this.upcomingExamItems = upcomingExamItems;
    }

    /**
     * Unlike the schedule comparison, the timestamp is parsed without trimming, so surrounding
     * spaces reach the formatter unchanged.
     */
    @Override
    public int compareTo(UpcomingExamSortData another) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {

            Date date1 = sdf.parse(this.getDateTimeString());
            Date date2 = sdf.parse(another.getDateTimeString());

            return date1.compareTo(date2);

        } catch (ParseException e)
        {
            boolean thisValid = isParsable(sdf, this.getDateTimeString());
            boolean anotherValid = isParsable(sdf, another.getDateTimeString());
            // Arguments are swapped on purpose: if this timestamp parses and the other does not,
            // Boolean.compare(false, true) gives -1, placing this entry first; the reverse gives
            // 1, and two unparseable timestamps give 0.
            return Boolean.compare(anotherValid, thisValid);
        }
    }

    /**
     * Only reports whether the format is accepted; the parsed date is thrown away.
     */
    private static boolean isParsable(SimpleDateFormat sdf, String value) {
        try {
            sdf.parse(value);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }


}
