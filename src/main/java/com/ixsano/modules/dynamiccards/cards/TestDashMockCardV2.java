/*
 * Holds the state of one mock-test dashboard card as a plain bean with no logic, validation or
 * derived values. Whatever builds the card fills it through the setters, and the view reads it
 * back through the matching getters. It carries two TestRowItem lists side by side, started and
 * completed counts, a progress string, an attempts response and premium data. Until a setter runs,
 * reference fields read as null, the counts as 0 and the attempted flag as false, so readers must
 * cope with those defaults.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;

public class TestDashMockCardV2 extends DynamicCardsBaseRow {

    private MockTestAttemptsResponse mockTestAttemptsResponse;

    /**
     * The two lists are stored as separate references. The class never chooses between them and
     * never checks that either is non-null.
     */
    private ArrayList<TestRowItem> rowItemsStateOne;
    private ArrayList<TestRowItem> rowItemsStateZero;

    private String upcomingExamName;
    private String progressTxt;
    private int attemptedUpcomingId;
    /**
     * The counts are independent ints. Nothing here ties completedCount to startedCount or to
     * progressTxt, so a caller that changes one must update the others itself.
     */
    private int completedCount;
    private int startedCount;
    private PremiumModelData premiumModelData;
    private boolean isAnyTestAttempted;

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

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change what this
     * card holds.
     */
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

    /**
     * Stays false until setAnyTestAttempted(true) is called. It is never derived from the counts
     * or lists.
     */
    public boolean isAnyTestAttempted() {
        return isAnyTestAttempted;
    }

    public void setAnyTestAttempted(boolean anyTestAttempted) {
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
