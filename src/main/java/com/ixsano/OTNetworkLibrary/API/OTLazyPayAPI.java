/*
 * Wraps four payment-provider endpoints (eligibility, initiation, authentication and OTP resend)
 * as blocking calls through OTMainAPI.write. Each method takes its endpoint URL and access key
 * from LazypayRequestParams, fixes the content type to "application/json", and sends the caller's
 * request object as the body. A raw Response is returned, or null if execute throws.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.modules.payment.lazypay.EligibilityRequest;
import com.ixsano.modules.payment.lazypay.InitiateRequest;
import com.ixsano.modules.payment.lazypay.LazyPayAuthenticationModel;
import com.ixsano.modules.payment.lazypay.LazyPayEligibilityModel;
import com.ixsano.modules.payment.lazypay.LazyPayInitiateModel;
import com.ixsano.modules.payment.lazypay.LazyPayResendOTPModel;
import com.ixsano.modules.payment.lazypay.LazypayRequestParams;
import com.ixsano.modules.payment.lazypay.PayAndResendOtpAndCancelRequest;

import retrofit2.Call;
import retrofit2.Response;

public class OTLazyPayAPI {
    /**
     * str is passed through as the first argument unchanged and is not read here. Authentication
     * and OTP resend share the PayAndResendOtpAndCancelRequest body type.
     */
    public static Response authenticatePayment(String str, PayAndResendOtpAndCancelRequest payAndResendOtpAndCancelRequest) {
        String paymentUrl = LazypayRequestParams.getPaymentUrl();
        // The access key and endpoint are read afresh on each call, so changes in
        // LazypayRequestParams take effect on the next request.
        Call authenticateLP = OTMainAPI.write.authenticateLP(str, LazypayRequestParams.getAccessKeyKey(), "application/json", paymentUrl, payAndResendOtpAndCancelRequest);
        Response<LazyPayAuthenticationModel> response = null;
        try {
            response = authenticateLP.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The eligibility request is passed straight through, and the reply is typed as
     * LazyPayEligibilityModel.
     */
    public static Response checkEligibility(String str, EligibilityRequest eligibilityRequest) {
        String checkEligibilityUrl = LazypayRequestParams.getCheckEligibilityUrl();
        Call checkEligibilityLP = OTMainAPI.write.checkEligibilityLP(str, LazypayRequestParams.getAccessKeyKey(), "application/json", checkEligibilityUrl, eligibilityRequest);
        Response<LazyPayEligibilityModel> response = null;
        try {
            response = checkEligibilityLP.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response initiatePayment(String str, InitiateRequest initiateRequest) {
        String inititationUrl = LazypayRequestParams.getInititationUrl();
        // The reply is typed as LazyPayInitiateModel, but because the Call is raw, the interface
        // declaration decides the real body type.
        Call initiatePaymentLP = OTMainAPI.write.initiatePaymentLP(str, LazypayRequestParams.getAccessKeyKey(), "application/json", inititationUrl, initiateRequest);
        Response<LazyPayInitiateModel> response = null;
        try {
            response = initiatePaymentLP.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * This sends the same request type as authenticatePayment but to the resend-OTP URL, and types
     * the reply as LazyPayResendOTPModel.
     */
    public static Response resendOTP(String str, PayAndResendOtpAndCancelRequest payAndResendOtpAndCancelRequest) {
        String resendOtpUrl = LazypayRequestParams.getResendOtpUrl();
        Call resendOTPLP = OTMainAPI.write.resendOTPLP(str, LazypayRequestParams.getAccessKeyKey(), "application/json", resendOtpUrl, payAndResendOtpAndCancelRequest);
        Response<LazyPayResendOTPModel> response = null;
        try {
            response = resendOTPLP.execute();
        } catch (Exception e) {
        }
        return response;
    }
}
