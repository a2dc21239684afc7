/*
 * Plain data for one live test series registration: product, roll number, customer, time slot ids
 * and dates.
 */
package com.ixsano.sync.livetestseries;

public class SyncRegistrationData {
    public int productId;
    public String rollNumber;
    public int updateAttemps;
    public int customerId;
    public String dateAdded;
    public String dateModified;
    public int tsId;
    public int aisId;
    public String tsDate;
    public int ltId;
}
