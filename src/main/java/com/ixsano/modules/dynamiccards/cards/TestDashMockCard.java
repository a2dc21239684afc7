/*
 * Holds the state of a test-dashboard mock card: started and completed counts, the upcoming exam
 * name, a progress text, two lists of TestRowItem, a flag for whether any test was attempted, an
 * attempted upcoming id, and PremiumModelData and MockTestAttemptsResponse objects. It is a
 * mutable bean; each accessor only stores or returns its field, so the counts, flag and lists stay
 * consistent only through whoever fills them.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;

public class TestDashMockCard extends DynamicCardsBaseRow {


    /**
     * The counts are separate ints, each 0 until set; nothing here derives one from the other or
     * from the lists.
     */
    private int startedCount;
    private int completedCount;
    private String upcomingExamName;
    /**
     * Progress is held as ready text, not computed from the counts.
     */
    private String progressTxt;
    /**
     * Both lists are stored and returned by reference and are null until their setters run.
     */
    private ArrayList<TestRowItem> rowItemsStateZero;
    private ArrayList<TestRowItem> rowItemsStateOne;
    /**
     * The accessors isAnyTestAttempted and setAnyTestAttempted follow the boolean bean pattern, so
     * the property name is anyTestAttempted while the field keeps the is prefix.
     */
    private boolean isAnyTestAttempted;
    private int attemptedUpcomingId;
    private PremiumModelData premiumModelData;
    private MockTestAttemptsResponse mockTestAttemptsResponse;


    public int getAttemptedUpcomingId() {
        return attemptedUpcomingId;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public MockTestAttemptsResponse getMockTestAttemptsResponse() {
        return mockTestAttemptsResponse;
    }

    public PremiumModelData getPremiumModelData() {
        return premiumModelData;
    }

    public String getProgressTxt() {
        return progressTxt;
    }

    public ArrayList<TestRowItem> getRowItemsStateOne() {
        return rowItemsStateOne;
    }

    public ArrayList<TestRowItem> getRowItemsStateZero() {
        return rowItemsStateZero;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public String getUpcomingExamName() {
        return upcomingExamName;
    }

    public boolean isAnyTestAttempted() {
        return isAnyTestAttempted;
    }

    public void setAnyTestAttempted(boolean anyTestAttempted) {
        // The parameter name differs from the field, so the assignment needs no this.
        isAnyTestAttempted = anyTestAttempted;
    }

    public void setAttemptedUpcomingId(int attemptedUpcomingId) {
        this.attemptedUpcomingId = attemptedUpcomingId;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setMockTestAttemptsResponse(MockTestAttemptsResponse mockTestAttemptsResponse) {
        this.mockTestAttemptsResponse = mockTestAttemptsResponse;
    }

    public void setPremiumModelData(PremiumModelData premiumModelData) {
        this.premiumModelData = premiumModelData;
    }

    public void setProgressTxt(String progressTxt) {
        this.progressTxt = progressTxt;
    }

    public void setRowItemsStateOne(ArrayList<TestRowItem> rowItemsStateOne) {
        this.rowItemsStateOne = rowItemsStateOne;
    }

    public void setRowItemsStateZero(ArrayList<TestRowItem> rowItemsStateZero) {
        this.rowItemsStateZero = rowItemsStateZero;
    }

    public void setStartedCount(int startedCount) {
        this.startedCount = startedCount;
    }

    public void setUpcomingExamName(String upcomingExamName) {
        this.upcomingExamName = upcomingExamName;
    }
}
