/*
 * Holds an insertion-ordered map of upcoming exams and an attempts response for an upcoming-mock
 * card. Each is a straight setter and getter pair with no checks, and each stays null until
 * assigned.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;

import java.util.LinkedHashMap;

public class TestDashUpcomingMockCard extends DynamicCardsBaseRow {

    /**
     * The map is neither copied on set nor on get, so the card and its callers share one instance.
     */
    private LinkedHashMap<String,UpcomingExamItems> upcomingExams;
    private MockTestAttemptsResponse mockTestAttemptsResponse;

    public MockTestAttemptsResponse getMockTestAttemptsResponse() {
        return mockTestAttemptsResponse;
    }

    public LinkedHashMap<String, UpcomingExamItems> getUpcomingExams() {
        return upcomingExams;
    }

    public void setMockTestAttemptsResponse(MockTestAttemptsResponse mockTestAttemptsResponse) {
        this.mockTestAttemptsResponse = mockTestAttemptsResponse;
    }

    public void setUpcomingExams(LinkedHashMap<String, UpcomingExamItems> upcomingExams) {
        this.upcomingExams = upcomingExams;
    }

}
