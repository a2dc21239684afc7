/*
 * Plain holder for three int values of a notification source (its id, its notification id and its
 * notification type), each with a getter and a setter; fields that were never set read as 0.
 */
package com.ixsano.analytics.events;

public class CustomEventNotificationModel {

    private int sourceId;
    private int sourceNotifId;
    private int sourceNotifType;

    public int getSourceId() {
        return sourceId;
    }

    public int getSourceNotifId() {
        return sourceNotifId;
    }

    public int getSourceNotifType() {
        return sourceNotifType;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceNotifId(int sourceNotifId) {
        this.sourceNotifId = sourceNotifId;
    }

    public void setSourceNotifType(int sourceNotifType) {
        this.sourceNotifType = sourceNotifType;
    }
}
