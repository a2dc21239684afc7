/*
 * Mutable card record for one calendar entry. It can carry an upcoming exam, test-series info or
 * schedule data, along with status flags, a timestamp and id, title and date-type strings.
 * CalenderUtils.calenderDetailDataMap orders these cards by cardDateTime and re-keys them by
 * cardId, so both should be set before a card goes there. Booleans default to false and references
 * to null until their setters run.
 */
package com.ixsano.modules.calendar;

import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.upcomingexams.data.FullScheduleData;

import java.util.List;

public class CalenderDetailData {
    /**
     * Public as well as exposed through its getter and setter, so callers may read or replace it
     * directly.
     */
    public UpcomingExamItems upcomingExamItems;
    private AllIndiaTestInfo allIndiaTestInfo;
    private FullScheduleData fullScheduleData;
    private boolean isAits;
    private boolean isRegistered;
    private boolean isAttempted;
    private boolean isDownloaded;
    private boolean isResultDownloaded;
    /**
     * Sort key for CalenderUtils.calenderDetailDataMap, in ascending order; cards with equal
     * values keep their input order because Collections.sort is stable.
     */
    private long cardDateTime;
    /**
     * cardId becomes the key in the map that calenderDetailDataMap builds. If two cards share an
     * id, that map ends up holding the later card in sorted order, at the position of the first; a
     * null id is also accepted as a key.
     */
    private String daysToGoString, upcomingExamDateTypeName, cardId, cardSubTitle, cardTitle;
    /**
     * Public like upcomingExamItems; the setter stores the caller's list reference, so changes
     * made to that list later show through the getter.
     */
    public List<FullScheduleData> fullScheduleDataList;

    public AllIndiaTestInfo getAllIndiaTestInfo() {
        return allIndiaTestInfo;
    }

    public long getCardDateTime() {
        return cardDateTime;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }
    public String getCardTitle() {
        return cardTitle;
    }

    public String getDaysToGoString() {
        return daysToGoString;
    }

    public FullScheduleData getFullScheduleData() {
        return fullScheduleData;
    }

    public List<FullScheduleData> getFullScheduleDataList() {
        return fullScheduleDataList;
    }

    public String getUpcomingExamDateTypeName() {
        return upcomingExamDateTypeName;
    }

    public UpcomingExamItems getUpcomingExamItems() {
        return upcomingExamItems;
    }

    public boolean isAits() {
        return isAits;
    }

    public boolean isAttempted() {
        return isAttempted;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public boolean isResultDownloaded() {
        return isResultDownloaded;
    }

    public void setAits(boolean ait) {
        isAits = ait;
    }

    public void setAllIndiaTestInfo(AllIndiaTestInfo allIndiaTestInfo) {
        this.allIndiaTestInfo = allIndiaTestInfo;
    }

    public void setAttempted(boolean attempted) {
        isAttempted = attempted;
    }

    public void setCardDateTime(long cardDateTime) {
        this.cardDateTime = cardDateTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setDaysToGoString(String daysToGoString) {
        this.daysToGoString = daysToGoString;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setFullScheduleData(FullScheduleData fullScheduleData) {
        this.fullScheduleData = fullScheduleData;
    }

    public void setFullScheduleDataList(List<FullScheduleData> fullScheduleDataList) {
        this.fullScheduleDataList = fullScheduleDataList;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setResultDownloaded(boolean resultDownloaded) {
        isResultDownloaded = resultDownloaded;
    }

    public void setUpcomingExamDateTypeName(String upcomingExamDateTypeName) {
        this.upcomingExamDateTypeName = upcomingExamDateTypeName;
    }

    public void setUpcomingExamItems(UpcomingExamItems upcomingExamItems) {
        this.upcomingExamItems = upcomingExamItems;
    }
}
