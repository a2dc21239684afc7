/*
 * Carries a single upcoming-exam id for a performance card, reading 0 until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class PerformanceCardTemplate extends DynamicCardsBaseRow {

    private int upcomingExamId;

    public int getUpcomingExamId() {
        return upcomingExamId;
    }

    public void setUpcomingExamId(int upcomingExamId) {
        this.upcomingExamId = upcomingExamId;
    }
}
