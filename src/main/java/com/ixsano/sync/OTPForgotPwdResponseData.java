/*
 * Reply holder whose fields, including ids and OTP values, are all public Strings.
 */
package com.ixsano.sync;

public class OTPForgotPwdResponseData
{
    public String customerId;
    public String email;
    public String telephone;
    public String OTPEmail;
    public String OTPMobile;
    public String errorCode;
    public String responseMessage;
}
