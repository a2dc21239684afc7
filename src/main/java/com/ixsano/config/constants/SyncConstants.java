/*
 * Builds sync web-service URLs by appending a fixed path to a base URL fetched from
 * LanguageManager on every call, so a changed base shows up in the next result. Each path starts
 * with a slash and nothing is trimmed, so a base ending in a slash yields a doubled slash.
 */
package com.ixsano.config.constants;

import android.content.Context;

import com.ixsano.presenter.LanguageManager;

public class SyncConstants {
    public static String GetExportFavQUrl(Context mContext) {
        StringBuilder service = new StringBuilder();
        service.append(LanguageManager.getPrivateDataWSUrl(mContext));
        service.append("/webservices/sync/export_saved_qs.php");
        return service.toString();
    }

    public static String GetImportFavQUrl(Context mContext) {
        StringBuilder service = new StringBuilder();
        service.append(LanguageManager.getPrivateDataWSUrl(mContext));
        service.append("/webservices/sync/import_saved_qs.php");
        return service.toString();
    }

    /**
     * Unlike the other three, starts from getPublicSyncWSUrl rather than getPrivateDataWSUrl.
     */
    public static String GetImportMockTestTypeUrl(Context mContext) {
        StringBuilder service = new StringBuilder();
        service.append(LanguageManager.getPublicSyncWSUrl(mContext));
        service.append("/webservices/sync/import_mock_tests_test_type.php");
        return service.toString();
    }

    public static String GetDownloadFavQUrl(Context mContext) {
        StringBuilder service = new StringBuilder();
        service.append(LanguageManager.getPrivateDataWSUrl(mContext));
        service.append("/webservices/sync/download_saved_qs.php");
        return service.toString();
    }
}
