/*
 * Holds one schedule date entry (a date string, a type name and id, and an active flag) that can
 * travel between Android components as a Parcelable and be sorted by date. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, or values land in the wrong fields.
 * compareTo parses each date string in "dd MMM yyyy" form with English month names, and entries
 * whose date cannot be parsed sort after all parseable ones.
 */
package com.ixsano.modules.upcomingexams.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FullScheduleData implements Comparable<FullScheduleData>,Parcelable
{
    private String dateString;
    private String dateTypeName;
    private boolean isDateActive;
    private int dateTypeId;


    public String getDateString() {
        return dateString;
    }

    public int getDateTypeId() {
        return dateTypeId;
    }

    public String getDateTypeName() {
        return dateTypeName;
    }

    public boolean isDateActive() {
        return isDateActive;
    }

    public void setDateActive(boolean dateActive) {
        isDateActive = dateActive;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setDateTypeId(int dateTypeId) {
        this.dateTypeId = dateTypeId;
    }

    public void setDateTypeName(String dateTypeName) {
        this.dateTypeName = dateTypeName;
    }

    /**
     * Field order is dateString, dateTypeName, the active flag as byte 1 or 0, then dateTypeId,
     * and the Parcel constructor reads back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateString);
        dest.writeString(this.dateTypeName);
        dest.writeByte(this.isDateActive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dateTypeId);
    }

    public FullScheduleData()
    {

    }

    public FullScheduleData(Parcel parcel)
    {
        this.dateString = parcel.readString();
        this.dateTypeName = parcel.readString();
        // Any non-zero byte restores true, matching the 1 written for an active entry.
        this.isDateActive = parcel.readByte() != 0;
        this.dateTypeId = parcel.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this static field, which must be named CREATOR; it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FullScheduleData> CREATOR = new Parcelable.Creator<FullScheduleData>() {

        @Override
        public FullScheduleData createFromParcel(Parcel source) {
            return new FullScheduleData(source);
        }

        @Override
        public FullScheduleData[] newArray(int size) {
            return new FullScheduleData[size];
        }
    };

    /**
     * A new formatter is built on each call, so no formatter state is shared between comparisons.
     * A null date string throws NullPointerException from trim, which the ParseException handler
     * does not catch.
     */
    @Override
    public int compareTo(FullScheduleData another) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {

            Date date1 = sdf.parse(this.getDateString().trim());
            Date date2 = sdf.parse(another.getDateString().trim());

            return date1.compareTo(date2);

        } catch (ParseException e)
        {
            // The exception does not say which side failed, so each string is parsed again on its
            // own to find out.
            boolean valid1 = isParsable(sdf, this.getDateString());
            boolean valid2 = isParsable(sdf, another.getDateString());
            // Two unparseable dates count as equal; otherwise the parseable one returns -1 when it
            // is this entry, so unparseable dates end up last in an ascending sort.
            if (valid1 == valid2) {
                return 0;
            }
            return valid1 ? -1 : 1;
        }
    }

    /**
     * Parses only to test the format and discards the result; it trims exactly as compareTo does
     * so both agree on what is valid.
     */
    private static boolean isParsable(SimpleDateFormat sdf, String value) {
        try {
            sdf.parse(value.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
