/*
 * Holds an insertion-ordered map of TopicsItems and an attempts response for an upcoming-topic
 * card. Both are null until set and are returned exactly as stored.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.upcoming.TopicsItems;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;

import java.util.LinkedHashMap;

public class TestDashUpcomingTopicCard extends DynamicCardsBaseRow {

    /**
     * A LinkedHashMap keeps topics in insertion order. The getter returns this instance rather
     * than a copy.
     */
    private LinkedHashMap<String,TopicsItems> topic;
    private MockTestAttemptsResponse mockTestAttemptsResponse;

    public MockTestAttemptsResponse getMockTestAttemptsResponse() {
        return mockTestAttemptsResponse;
    }

    public LinkedHashMap<String, TopicsItems> getTopic() {
        return topic;
    }

    public void setMockTestAttemptsResponse(MockTestAttemptsResponse mockTestAttemptsResponse) {
        this.mockTestAttemptsResponse = mockTestAttemptsResponse;
    }

    public void setTopic(LinkedHashMap<String, TopicsItems> topic) {
        this.topic = topic;
    }

}
