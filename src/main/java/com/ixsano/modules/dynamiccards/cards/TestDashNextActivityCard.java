/*
 * Holds the data for one next-activity dashboard card: a map of upcoming exams, a single
 * TestRowItem, an attempts response and a row index. Each value is written by a setter and read
 * back unchanged by its getter. Unset references read as null, and rowIndex reads as 0.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.LinkedHashMap;

public class TestDashNextActivityCard extends DynamicCardsBaseRow {

    /**
     * A LinkedHashMap keeps insertion order, so iterating it yields the exams in the order the
     * filler put them in.
     */
    private LinkedHashMap<String,UpcomingExamItems> upcomingExams;
    private TestRowItem nextActivityCardItem;
    private MockTestAttemptsResponse mockTestAttemptsResponse;
    private int rowIndex;

    public MockTestAttemptsResponse getMockTestAttemptsResponse() {
        return mockTestAttemptsResponse;
    }

    public TestRowItem getNextActivityCardItem() {
        return nextActivityCardItem;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public LinkedHashMap<String, UpcomingExamItems> getUpcomingExams() {
        return upcomingExams;
    }

    public void setMockTestAttemptsResponse(MockTestAttemptsResponse mockTestAttemptsResponse) {
        this.mockTestAttemptsResponse = mockTestAttemptsResponse;
    }

    /**
     * Writes nextActivityCardItem. There is no setNextActivityCardItem, so callers must use this
     * name.
     */
    public void setNextActivityCard(TestRowItem nextActivityCardItem) {
        this.nextActivityCardItem = nextActivityCardItem;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setUpcomingExams(LinkedHashMap<String, UpcomingExamItems> upcomingExams) {
        this.upcomingExams = upcomingExams;
    }
}
