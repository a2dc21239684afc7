/*
 * Reply holder with an OTP string, an int expiry time, an error code and a message.
 */
package com.ixsano.sync;

public class OTPResponseData
{
    public String OTP;
    public int expiryTime;
    public String errorCode;
    public String responseMessage;
}
