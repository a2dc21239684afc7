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

/**
 * Blocking wrappers for exam, mock test and test series endpoints. Each returns the Retrofit
 * Response, or null when execution throws.
 */
public class OTExamsAPI {
    public static Response getLiveTestResults(String str, Integer num, Integer num2, Integer num3, String str2) {
        String str3 = AppConstants.getJavaReadApiUrl() + "getLiveTestResult.ns";
        // When the force flag is set, the request sends "no-cache". Otherwise it sends the
        // configured age, so a value of 300 gives "max-age=300". The Boolean is unboxed outside
        // the try, so a null flag throws to the caller.
        String cacheControl = !CacheConstants.ForceGetLiveTestResult.booleanValue() ? "max-age=" + CacheConstants.GetLiveTestResult : "no-cache";
        Call<SyncLiveTestResultReport> liveTestResults = OTMainAPI.read.getLiveTestResults(cacheControl, str3, str, num, num2, num3, str2);
        Response<SyncLiveTestResultReport> response = null;
        try {
            response = liveTestResults.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getMockTestZipURL(Integer num, Integer num2, String str, String str2, Integer num3, Integer num4, Integer num5, boolean z) {
        String GetPublicApiEntryUrlForMockTest = SyncApiConstants.GetPublicApiEntryUrlForMockTest(IxsaNoApp.getCustomAppContext(), num);
        // The entry URL depends on num, and the current language medium is added as the last
        // argument. z is passed between num3 and num4, not in its declared position.
        Call mockTestZipURL = OTMainAPI.write.getMockTestZipURL(GetPublicApiEntryUrlForMockTest, num2, str, str2, num3, z, num4, num5, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        Response<SyncMockTestZipUrl> response = null;
        try {
            response = mockTestZipURL.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getTagGroupZipURL(Integer num, String str, String str2, Integer num2, Integer num3, Integer num4, Integer num5) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        // A raw Call is assigned to a typed Response without a compile-time check. The interface
        // method must actually return SyncMockTestZipUrl, or reading the body fails at runtime.
        Call tagGroupZipURL = OTMainAPI.write.getTagGroupZipURL(GetPublicApiEntryUrl, num, str, str2, num2, num3, num4, num5);
        Response<SyncMockTestZipUrl> response = null;
        try {
            response = tagGroupZipURL.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response getTestSeriesRegistrationList(String str, Integer num, String str2, String str3) {
        String str4 = AppConstants.getJavaReadApiUrl() + "aits/syncDetails.ns";
        String cacheControl = !CacheConstants.ForceGetTestSeriesRegistartion.booleanValue() ? "max-age=" + CacheConstants.GetTestSeriesRegistartion : "no-cache";
        Call<SyncRegistrationListData> testSeriesRegistrationList = OTMainAPI.read.getTestSeriesRegistrationList(cacheControl, str4, str, num, str2, str3);
        Response<SyncRegistrationListData> response = null;
        try {
            response = testSeriesRegistrationList.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response liveTestResult(Integer num, String str, String str2, String str3, String str4) {
        // This builds a write-base URL but sends it through the read client, so it gets the same
        // cache header choice as the read calls.
        String str5 = AppConstants.getWriteJavaApiUrl() + "aits/testresultupload.ns";
        String cacheControl = !CacheConstants.ForceLiveTestResultUrl.booleanValue() ? "max-age=" + CacheConstants.LiveTestResultUrl : "no-cache";
        Call liveTestResult = OTMainAPI.read.liveTestResult(cacheControl, str5, num, str, str2, str3, str4);
        Response<SyncTestResultData> response = null;
        try {
            response = liveTestResult.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response mockTestMetaData(Integer num, String str, String str2, String str3, Integer num2, Integer num3, Integer num4, Integer num5, Integer num6) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        // All nine values follow the URL in declared order. Any change to the interface must keep
        // this order.
        Call mockTestMetaData = OTMainAPI.write.mockTestMetaData(GetPublicApiEntryUrl, num, str, str2, str3, num2, num3, num4, num5, num6);
        Response<SyncMockTestMetaData> response = null;
        try {
            response = mockTestMetaData.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response mockTestSeriesAdditionalMetaData(Integer num, String str, String str2, Integer num2, Integer num3, Integer num4, Integer num5, Integer num6, Integer num7) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call mockTestSeriesAdditionalMetaData = OTMainAPI.write.mockTestSeriesAdditionalMetaData(GetPublicApiEntryUrl, num, str, str2, num2, num3, num4, num5, num6, num7);
        Response<SyncMockTestSeriesMetaData> response = null;
        try {
            response = mockTestSeriesAdditionalMetaData.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response saveTestResults(Integer num, String str, String str2, String str3, String str4, String str5, Integer num2, Integer num3) {
        String GetPublicApiEntryUrl = SyncApiConstants.GetPublicApiEntryUrl(IxsaNoApp.getCustomAppContext());
        Call saveTestResults = OTMainAPI.write.saveTestResults(GetPublicApiEntryUrl, num, str, str2, str3, str4, str5, num2, num3);
        Response<SyncTestResultData> response = null;
        try {
            response = saveTestResults.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response syncAITSTestInfo(Integer num, String str, Integer num2, Integer num3, String str2) {
        String str3 = AppConstants.getJavaReadApiUrl() + "aits/getproductinfo.ns";
        String cacheControl = !CacheConstants.ForceGetAitsInfoFunction.booleanValue() ? "max-age=" + CacheConstants.GetAitsInfoFunction : "no-cache";
        Call<SyncProductInfo> syncAITSInfo = OTMainAPI.read.syncAITSInfo(cacheControl, str3, num, str, num2, num3, str2);
        Response<SyncProductInfo> response = null;
        try {
            response = syncAITSInfo.execute();
        } catch (Exception e) {
        }
        return response;
    }

    public static Response testSeriesRegisterData(Integer num, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        String str11 = AppConstants.getWriteJavaApiUrl() + "aits/registration.ns";
        String cacheControl = !CacheConstants.ForceTestRegistrationApiUrl.booleanValue() ? "max-age=" + CacheConstants.TestRegistrationApiUrl : "no-cache";
        // The eleven values after the URL go in declared order. Ten of them are strings, so a
        // reordering in the interface would compile and send fields under the wrong names.
        Call testSeriesRegisterData = OTMainAPI.read.testSeriesRegisterData(cacheControl, str11, num, str, str2, str3, str4, str5, str6, str7, str8, str9, str10);
        Response<TestSeriesRegistrationData> response = null;
        try {
            response = testSeriesRegisterData.execute();
        } catch (Exception e) {
        }
        return response;
    }
}
