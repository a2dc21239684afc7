/*
 * Holds the state of one topic dashboard card as a plain bean. It keeps a topic name, a String
 * attempted-topic id, two TestRowItem lists, started and completed counts, progress text, an
 * attempts response, premium data and an attempted flag. Setters store each value as passed and
 * getters return it unchanged. Defaults are null for references, 0 for counts and false for the
 * flag.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;

public class TestDashTopicCard extends DynamicCardsBaseRow {
    private String topicName;
    /**
     * Kept as a String, unlike the int attemptedUpcomingId in TestDashMockCardV2, so a value moved
     * between the two card types needs converting.
     */
    private String attemptedTopicId;

    /**
     * Both lists are held by reference. Their getters return these same objects, so changes made
     * outside also appear here.
     */
    private ArrayList<TestRowItem> rowItemsStateOne;
    private ArrayList<TestRowItem> rowItemsStateZero;
    private MockTestAttemptsResponse mockTestAttemptsResponse;
    private boolean isAnyTestAttempted;

    /**
     * The counts are plain ints with no link to each other or to progressTxt; any consistency
     * between them is the caller's job.
     */
    private int startedCount;
    private int completedCount;
    private String progressTxt;
    private PremiumModelData premiumModelData;

    public String getAttemptedTopicId() {
        return attemptedTopicId;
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

    public ArrayList<TestRowItem> getRowItemsStateOne() {
        return rowItemsStateOne;
    }

    public ArrayList<TestRowItem> getRowItemsStateZero() {
        return rowItemsStateZero;
    }

    public String getProgressTxt() {
        return progressTxt;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * False until set explicitly. It is not computed from the counts or the lists.
     */
    public boolean isAnyTestAttempted() {
        return isAnyTestAttempted;
    }

    public void setAnyTestAttempted(boolean anyTestAttempted) {
        isAnyTestAttempted = anyTestAttempted;
    }

    public void setAttemptedTopicId(String attemptedTopicId) {
        this.attemptedTopicId = attemptedTopicId;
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

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

}
