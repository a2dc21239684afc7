package com.ixsano.modules.referral;

/**
 * A phone contact in the invite list: contact id, name, number, and the invite request status
 * (0 not invited, 1 invited).
 */
public class ContactModel {
    private String id;
    private String name;
    private String number;
    private int requestStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
