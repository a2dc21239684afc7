/*
 * One response page of registrations; syncRegistraionList keeps requesting while errorCode is
 * "OT000" and totalResultLeft is non-zero.
 */
package com.ixsano.sync.livetestseries;

import java.util.List;

public class SyncRegistrationListData {
    public List<SyncRegistrationData> aitsDetails;
    public int totalResultLeft;
    public String errorCode;

    public String responseCode;
    public String responseMessage;
    public int totalTestSeriesLeft;

    public int verified;
    public String name;
    public String phone;
}
