package com.ixsano.analytics.events;

import java.io.Serializable;
import java.util.Map;

/**
 * One custom analytics event: its topic, its priority (1 is sent at once, others are queued) and
 * the key-value message sent to the events API.
 */
public class CustomEventData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topic;
    private int priority;
    private Map<String, Object> message;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Map<String, Object> getMessage() {
        return message;
    }

    public void setMessage(Map<String, Object> message) {
        this.message = message;
    }
}
