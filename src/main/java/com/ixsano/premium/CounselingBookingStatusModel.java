/*
 * Response holder for a list of CounselingCustomerInfo; errorCode and responseMessage have no
 * accessors, so only customerInfo can be read or set through methods.
 */
package com.ixsano.premium;

import java.util.ArrayList;

public class CounselingBookingStatusModel {

    private ArrayList<CounselingCustomerInfo> customerInfo;
    private String errorCode;
    private String responseMessage;


    public ArrayList<CounselingCustomerInfo> getCustomerInfo()
    {
        return customerInfo;
    }

    public void setCustomerInfo(ArrayList<CounselingCustomerInfo> customerInfo)
    {
        this.customerInfo = customerInfo;
    }
}
