/*
 * Holds the state of one topic upcoming-exam card as a plain bean. It keeps a public topics map
 * that starts empty, a topic name, a String attempted-topic id, two TestRowItem lists, counts,
 * progress text, an attempts response, premium data and an attempted flag. Every other member is a
 * direct setter and getter pair. Apart from topics, references start as null, counts as 0 and the
 * flag as false.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.premium.PremiumModelData;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TestTopicUpcomingExamV2 extends DynamicCardsBaseRow {

    /**
     * Starts as an empty map, so getTopics returns non-null until setTopics is called. Being
     * public, it can also be read or replaced directly. Passing null to setTopics removes the
     * non-null default.
     */
    public LinkedHashMap <String, TopicsItems> topics = new LinkedHashMap<>();

    private String topicName;
    private String attemptedTopicId;

    private MockTestAttemptsResponse mockTestAttemptsResponse;

    /**
     * Both lists are stored by reference, and nothing checks that they are non-null or chooses
     * between them.
     */
    private ArrayList<TestRowItem> rowItemsStateOne;
    private ArrayList<TestRowItem> rowItemsStateZero;

    /**
     * False until setAnyTestAttempted(true) is called. It is not derived from the counts.
     */
    private boolean isAnyTestAttempted;
    /**
     * Independent ints. Nothing keeps completedCount at or below startedCount, or keeps either in
     * step with progressTxt.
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

    public String getTopicName() {
        return topicName;
    }

    /**
     * Returns the live map, so entries a caller adds or removes change this card.
     */
    public LinkedHashMap<String, TopicsItems> getTopics() {
        return topics;
    }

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

    /**
     * Replaces the map reference. Entries held in the previous map, including anything added to
     * the initial empty one, are no longer reachable through this card.
     */
    public void setTopics(LinkedHashMap<String, TopicsItems> topics) {
        this.topics = topics;
    }
}
