/*
 * Holds a test's type, run type, name, ids and a download flag as one Serializable value that the
 * constructor fills in a single call. Gson maps four of its fields through explicit JSON keys.
 */
package com.ixsano.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// pause notification model
public class PausedTestNotificationModel implements Serializable
{
    @SerializedName("testTypeId")
    public int testTypeId;
    @SerializedName("mockTestRunType")
    public int mockTestRunType;
    @SerializedName("isFromNotificationDownload")
    public boolean isFromNotificationDownload;
    @SerializedName("testName")
    public String testName;
    public int modelTestId;
    public int productId;

    public PausedTestNotificationModel(int testTypeId, int mockTestRunType, boolean isFromNotificationDownload, String testName, int modelTestId, int productId)
    {
        this.testTypeId = testTypeId;
        this.mockTestRunType = mockTestRunType;
        this.isFromNotificationDownload = isFromNotificationDownload;
        this.testName = testName;
        this.modelTestId = modelTestId;
        this.productId = productId;
    }
}
