/*
 * Builds and sends the LazyPay requests through SendToNewApi, one method per step. The steps are
 * eligibility, payment initiation, OTP payment, OTP resend and transaction cancel. Each method
 * fills a request object, computes a signature from LazypayRequestParams and returns the parsed
 * response model. Eligibility and initiation carry the user's mobile and email plus the amount in
 * INR. Initiation also takes an eligibility id and our own transaction id. The last three steps
 * identify the transaction only by a reference number and sign with the price and that number.
 * Network or parsing errors propagate to the caller as exceptions.
 */
package com.ixsano.modules.payment;

import android.content.Context;

import com.ixsano.api.SendToNewApi;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.payment.lazypay.EligibilityRequest;
import com.ixsano.modules.payment.lazypay.InitiateRequest;
import com.ixsano.modules.payment.lazypay.LazyPayAuthenticationModel;
import com.ixsano.modules.payment.lazypay.LazyPayEligibilityModel;
import com.ixsano.modules.payment.lazypay.LazyPayInitiateModel;
import com.ixsano.modules.payment.lazypay.LazyPayResendOTPModel;
import com.ixsano.modules.payment.lazypay.LazypayRequestParams;
import com.ixsano.modules.payment.lazypay.PayAndResendOtpAndCancelRequest;
import com.ixsano.presenter.AccountCommon;

public class LazyPayUtils {
    public Context context;

    public LazyPayUtils(Context context) {
        this.context = context;
    }

    /**
     * productId is accepted but not put into the request; the signature depends only on price.
     */
    public LazyPayEligibilityModel callEligibilityAPI(int price, int productId) throws Exception {
        EligibilityRequest request = new EligibilityRequest();
        String contactNum = "";
        // The profile's contact number wins when the user data, the customer and a non-empty
        // number are all present; otherwise the number comes from AccountCommon.
        if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
            contactNum = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
        } else {
            contactNum = AccountCommon.GetContactNum(context);
        }
        // UserDetails is a non-static inner class, so it needs an enclosing EligibilityRequest
        // instance; that temporary instance differs from request, and the details reach request
        // only through setUserDetails.
        EligibilityRequest.UserDetails userDetails = new EligibilityRequest().new UserDetails();
        userDetails.setMobile(contactNum);
        userDetails.setEmail(AccountCommon.GetEmailId(context));
        request.setUserDetails(userDetails);

        EligibilityRequest.Amount amount = new EligibilityRequest().new Amount();
        // The integer price is sent as a plain decimal string, so a price of 499 becomes "499".
        amount.setValue(String.valueOf(price));
        amount.setCurrency("INR");
        request.setAmount(amount);
        request.setSource("ExamPrepApp");

        String signature = LazypayRequestParams.getSignatureEligibility(price);

        return new SendToNewApi(context).checkLazyPayEligibility(signature, request);
    }

    /**
     * The eligibility and user-detail parts mirror callEligibilityAPI. Initiation adds our
     * merchant transaction id, the return and notify URLs and the eligibility id, and it signs
     * over both price and transaction id.
     */
    public LazyPayInitiateModel callInitiationAPI(String eligibilityId, String ourTransactionId, int price, int productId) throws Exception {
        InitiateRequest request = new InitiateRequest();
        String contactNum = "";
        if (UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getCustomer() != null && UserProfileData.getInstance().getUserData().getCustomer().getContact_num() != null && !UserProfileData.getInstance().getUserData().getCustomer().getContact_num().equalsIgnoreCase("")) {
            contactNum = UserProfileData.getInstance().getUserData().getCustomer().getContact_num();
        } else {
            contactNum = AccountCommon.GetContactNum(context);
        }

        InitiateRequest.UserDetails userDetails = new InitiateRequest().new UserDetails();
        userDetails.setMobile(contactNum);
        userDetails.setEmail(AccountCommon.GetEmailId(context));
        request.setUserDetails(userDetails);

        InitiateRequest.Amount amount = new InitiateRequest().new Amount();
        amount.setValue(String.valueOf(price));
        amount.setCurrency("INR");
        request.setAmount(amount);
        request.setSource("ExamPrepApp");
        request.setMerchantTxnId(ourTransactionId);
        // The return and notify URLs are set to the same fixed value.
        request.setReturnUrl("http://exam-prep.example");
        request.setNotifyUrl("http://exam-prep.example");
        request.setEligibilityResposneId(eligibilityId);

        String signature = LazypayRequestParams.getSignatureInitiation(price, ourTransactionId);

        return new SendToNewApi(context).paymentInitiateLazyPay(signature, request);
    }

    /**
     * The OTP, payment mode and transaction reference go into one shared request type. The
     * signature uses the price together with the reference, so the price must equal the one used
     * at initiation for the signature inputs to match.
     */
    public LazyPayAuthenticationModel callPaymentAPI(String paymentMode, String otp, String transactionReferenceNumber, int price) throws Exception {
        PayAndResendOtpAndCancelRequest request = new PayAndResendOtpAndCancelRequest();
        request.setOtp(otp);
        request.setPaymentMode(paymentMode);
        request.setTxnRefNo(transactionReferenceNumber);

        String signature = LazypayRequestParams.getSignaturePaymentAndResendAndCancelOtp(price, transactionReferenceNumber);

        return new SendToNewApi(context).paymentAuthenticateLazyPay(signature, request);
    }

    /**
     * Only the transaction reference is set, so the shared endpoint treats this as an OTP resend.
     */
    public LazyPayResendOTPModel callRecentOTPAPI(String transactionRefNo, int price) throws Exception {
        PayAndResendOtpAndCancelRequest request = new PayAndResendOtpAndCancelRequest();
        request.setTxnRefNo(transactionRefNo);

        String signature = LazypayRequestParams.getSignaturePaymentAndResendAndCancelOtp(price, transactionRefNo);

        return new SendToNewApi(context).resendOTPAndCancelLazyPay(signature, request);
    }

    public LazyPayResendOTPModel callCancelTransactionAPI(String transactionRefNo, int price) throws Exception {
        PayAndResendOtpAndCancelRequest request = new PayAndResendOtpAndCancelRequest();
        request.setTxnRefNo(transactionRefNo);
        // The cancel flag set to 1 is the only field that sets this request apart from
        // callRecentOTPAPI, since both go to the same endpoint with the same signature.
        request.setCancelTxn(1);

        String signature = LazypayRequestParams.getSignaturePaymentAndResendAndCancelOtp(price, transactionRefNo);

        return new SendToNewApi(context).resendOTPAndCancelLazyPay(signature, request);
    }

}
