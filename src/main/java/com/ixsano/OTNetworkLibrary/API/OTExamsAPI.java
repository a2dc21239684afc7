/*
 * Wraps exam, mock-test and live test-series endpoints as blocking static calls that return raw
 * Retrofit Responses, or null if execute throws. Two groups of URL are used. One group builds a
 * full URL from AppConstants plus a fixed path and sends a Cache-Control value chosen from
 * CacheConstants. The other group uses the SyncApiConstants entry URL through OTMainAPI.write with
 * customer and token fields. No state is shared between methods beyond those constant holders.
 */
package com.ixsano.OTNetworkLibrary.API;

import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.livetestseries.SyncLiveTestResultReport;
import com.ixsano.sync.livetestseries.SyncRegistrationListData;
import com.ixsano.sync.mocktests.SyncMockTestMetaData;
import com.ixsano.sync.mocktests.SyncMockTestSeriesMetaData;
import com.ixsano.sync.mocktests.SyncMockTestZipUrl;
import com.ixsano.sync.mocktests.SyncProductInfo;
import com.ixsano.sync.mocktests.SyncTestResultData;
import com.ixsano.sync.mocktests.TestSeriesRegistrationData;

import retrofit2.Call;
import retrofit2.Response;

public class OTExamsAPI {
    public static Response getLiveTestResults(String callingMedia, Integer apiVersion, Integer modelTestId, Integer languageId, String signature) {
        String url = AppConstants.getJavaReadApiUrl() + "getLiveTestResult.ns";
        // If the Force flag is false, the header becomes "max-age=" plus the stored value, so a
        // value of 300 gives "max-age=300". If the flag is true, it becomes "no-cache". A null
        // Force flag throws on booleanValue before any request is built.
        String cacheControl = !CacheConstants.ForceGetLiveTestResult.booleanValue() ? "max-age=" + CacheConstants.GetLiveTestResult : "no-cache";
        Call<SyncLiveTestResultReport> liveTestResults = OTMainAPI.read.getLiveTestResults(cacheControl, url, callingMedia, apiVersion, modelTestId, languageId, signature);
        Response<SyncLiveTestResultReport> response = null;
        try {
            response = liveTestResults.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getMockTestZipURL(Integer productId, Integer customerId, String tokenId, String callFunction, Integer apiVersion, Integer mockTestId, Integer isSample, boolean downloadMathjax) {
        String GetPublicApiEntryUrlForMockTest = SyncApiConstants.GetPublicApiEntryUrlForMockTest(IxsaNoApp.getCustomAppContext(), productId);
        // The entry URL depends on productId, and the current language medium is added as the
        // last argument. downloadMathjax is passed between apiVersion and mockTestId, not in its
        // declared position.
        Call mockTestZipURL = OTMainAPI.write.getMockTestZipURL(GetPublicApiEntryUrlForMockTest, customerId, tokenId, callFunction, apiVersion, downloadMathjax, mockTestId, isSample, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        // The Call is raw, so the compiler does not check the SyncMockTestZipUrl type argument.
        // The actual body type comes from how the client interface declares getMockTestZipURL.
        Response<SyncMockTestZipUrl> response = null;
        try {
            response = mockTestZipURL.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * This uses the general entry URL, not the per-product one, and it types the response as
     * SyncMockTestZipUrl, the same as the mock-test zip request.
     */
    public static Response getTagGroupZipURL(Integer customerId, String tokenId, String callFunction, Integer apiVersion, Integer tagGroupId, Integer isState, Integer mainTagId) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call tagGroupZipURL = OTMainAPI.write.getTagGroupZipURL(GetPublicApiEntryUrl, customerId, tokenId, callFunction, apiVersion, tagGroupId, isState, mainTagId);
        Response<SyncMockTestZipUrl> response = null;
        try {
            response = tagGroupZipURL.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getTestSeriesRegistrationList(String callingMedia, Integer apiVersion, String dateModified, String signature) {
        // This is a read endpoint path under "aits/", with its own Force flag and max-age value.
        String url = AppConstants.getJavaReadApiUrl() + "aits/syncDetails.ns";
        String cacheControl = !CacheConstants.ForceGetTestSeriesRegistartion.booleanValue() ? "max-age=" + CacheConstants.GetTestSeriesRegistartion : "no-cache";
        Call<SyncRegistrationListData> testSeriesRegistrationList = OTMainAPI.read.getTestSeriesRegistrationList(cacheControl, url, callingMedia, apiVersion, dateModified, signature);
        Response<SyncRegistrationListData> response = null;
        try {
            response = testSeriesRegistrationList.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response liveTestResult(Integer apiVersion, String callingMedia, String testResults, String currentDateTime, String signature) {
        // The URL is built on the write API base, yet the call goes through OTMainAPI.read with a
        // Cache-Control value, in the same way as testSeriesRegisterData.
        String url = AppConstants.getWriteJavaApiUrl() + "aits/testresultupload.ns";
        String cacheControl = !CacheConstants.ForceLiveTestResultUrl.booleanValue() ? "max-age=" + CacheConstants.LiveTestResultUrl : "no-cache";
        Call liveTestResult = OTMainAPI.read.liveTestResult(cacheControl, url, apiVersion, callingMedia, testResults, currentDateTime, signature);
        Response<SyncTestResultData> response = null;
        try {
            response = liveTestResult.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The last-seen ids and isUpdating are forwarded unchanged. This method keeps no cursor
     * between calls, so the caller must supply the values saved from the previous sync.
     */
    public static Response mockTestMetaData(Integer customerId, String tokenId, String callFunction, String lastSyncDateTime, Integer lastMockTestId, Integer lastUpdatedMockTestId, Integer isUpdating, Integer lastTestTypeId, Integer apiVersion) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call mockTestMetaData = OTMainAPI.write.mockTestMetaData(GetPublicApiEntryUrl, customerId, tokenId, callFunction, lastSyncDateTime, lastMockTestId, lastUpdatedMockTestId, isUpdating, lastTestTypeId, apiVersion);
        Response<SyncMockTestMetaData> response = null;
        try {
            response = mockTestMetaData.execute();
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * The five last-seen ids are forwarded in the same order as the method parameters, and
     * apiVersion comes last.
     */
    public static Response mockTestSeriesAdditionalMetaData(Integer customerId, String tokenId, String callFunction, Integer lastTagGroupId, Integer lastTemplateId, Integer lastSectionId, Integer lastTagId, Integer lastDirectionId, Integer apiVersion) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call mockTestSeriesAdditionalMetaData = OTMainAPI.write.mockTestSeriesAdditionalMetaData(GetPublicApiEntryUrl, customerId, tokenId, callFunction, lastTagGroupId, lastTemplateId, lastSectionId, lastTagId, lastDirectionId, apiVersion);
        Response<SyncMockTestSeriesMetaData> response = null;
        try {
            response = mockTestSeriesAdditionalMetaData.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response saveTestResults(Integer customerId, String tokenId, String callFunction, String testResults, String lastSyncDateTime, String currentDateTime, Integer lastMockTestId, Integer apiVersion) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        // testResults is sent as one string together with both lastSyncDateTime and
        // currentDateTime, and the reply is parsed as SyncTestResultData.
        Call saveTestResults = OTMainAPI.write.saveTestResults(GetPublicApiEntryUrl, customerId, tokenId, callFunction, testResults, lastSyncDateTime, currentDateTime, lastMockTestId, apiVersion);
        Response<SyncTestResultData> response = null;
        try {
            response = saveTestResults.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncAITSTestInfo(Integer apiVersion, String callingMedia, Integer mockTestId, Integer languageId, String signature) {
        String url = AppConstants.getJavaReadApiUrl() + "aits/getproductinfo.ns";
        // The method name says AITSTest, but the client method it calls is syncAITSInfo, and the
        // reply is typed as SyncProductInfo.
        String cacheControl = !CacheConstants.ForceGetAitsInfoFunction.booleanValue() ? "max-age=" + CacheConstants.GetAitsInfoFunction : "no-cache";
        Call<SyncProductInfo> syncAITSInfo = OTMainAPI.read.syncAITSInfo(cacheControl, url, apiVersion, callingMedia, mockTestId, languageId, signature);
        Response<SyncProductInfo> response = null;
        try {
            response = syncAITSInfo.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response testSeriesRegisterData(Integer apiVersion, String callingMedia, String timeSlotId, String aitsRollNumber, String aitsUserName, String mobileNumber, String ltId, String productId, String tsDate, String dob, String signature) {
        String url = AppConstants.getWriteJavaApiUrl() + "aits/registration.ns";
        String cacheControl = !CacheConstants.ForceTestRegistrationApiUrl.booleanValue() ? "max-age=" + CacheConstants.TestRegistrationApiUrl : "no-cache";
        // Every registration field is passed as a String, in parameter order, with signature last.
        // The reply is typed as TestSeriesRegistrationData, and the raw Call leaves that type
        // unchecked.
        Call testSeriesRegisterData = OTMainAPI.read.testSeriesRegisterData(cacheControl, url, apiVersion, callingMedia, timeSlotId, aitsRollNumber, aitsUserName, mobileNumber, ltId, productId, tsDate, dob, signature);
        Response<TestSeriesRegistrationData> response = null;
        try {
            response = testSeriesRegisterData.execute();
        } catch (Exception e) {
        }
        return response;
    }
}
