/*
 * Plain holder for one live test series row, with its name, status and registration, result and
 * start dates kept as text.
 */
package com.ixsano.model.data.livetest;

public class OtLiveTestSeries
{
    public int ltId;
    public String ltName;
    public int status;
    public String ltStartDate;
    public String ltEndDate;
    public String ltRegOpen;
    public String ltRegClose;
    public String ltRegResult;
    public String lastDateModified;
    public String liveTestStartDate;

    public boolean isRollNumberMendatory = false;
    public boolean isDOBMendatory = false;

    public OtLiveTestSeries()
    {

    }

    /**
     * Fills every field except ltStartDate, ltEndDate and both mandatory flags, which keep null
     * and false; the no-argument constructor leaves every field at its default.
     */
    public OtLiveTestSeries(int ltId, String ltName, int status, String ltRegOpen, String ltRegClose, String ltRegResult, String lastDateModified, String liveTestStartDate)
    {
        this.ltId = ltId;
        this.ltName = ltName;
        this.status = status;
        this.ltRegOpen = ltRegOpen;
        this.ltRegClose = ltRegClose;
        this.ltRegResult = ltRegResult;
        this.lastDateModified = lastDateModified;
        this.liveTestStartDate = liveTestStartDate;
    }
}
