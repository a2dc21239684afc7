/*
 * Sends app events to Firebase Analytics and to the app's own analytics and custom-event
 * pipelines, and adds user and device dimensions to custom-event maps. processOnRecordedData
 * dispatches each request: with the analytics flag it forwards category, action and label to
 * AnalyticsManager and then to fireBaseAnalyticsRecordData. With the custom-events flag it turns
 * the map into a CustomEventData for CustomEventCommon. addLocalyticDimensions runs earlier, when
 * AnalyticsEventsData.setValuesCustomEventMap is called, so the dimensions travel inside that
 * message. The non-empty methods catch and discard every exception, so a failure drops the event
 * without notice.
 */
package com.ixsano.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.events.CustomEventCommon;
import com.ixsano.analytics.events.CustomEventData;
import com.ixsano.analytics.events.EventConstants;
import com.ixsano.analytics.packageDump.PackageUtils;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;

import java.util.Map;

public class AnalyticsEventsCommon {
    
    /**
     * Mutates and returns the same map, and null in gives null out. If a getter throws, the
     * remaining puts are skipped, but entries already added stay and the map is still returned;
     * defaultUpcomingExam and upcomingExamRegistered both receive defaultExamId().
     */
    public static Map<String, Object> addLocalyticDimensions(Map<String, Object> map){
        if(map == null)
            return null;
        try {
            
            map.put("appLang", LanguageManager.getAppLanguageLocalytics(IxsaNoApp.getCustomAppContext()));
            map.put("sessionType", CustomEventCommon.getSessionType());
            map.put("walletBalance", CustomEventCommon.walletDimension());
            map.put("examsRegistered", CustomEventCommon.getExamRegistered());
            map.put("internetStatus", NetworkCommon.carrierType(IxsaNoApp.getCustomAppContext()));
            map.put("totalPaidPurchases", CustomEventCommon.paidProductCount());
            map.put("totalFreePurchases", CustomEventCommon.freeProductCount());
            map.put("defaultUpcomingExam", CustomEventCommon.defaultExamId());
            map.put("upcomingExamRegistered", CustomEventCommon.defaultExamId());
            map.put("upcomingExam", CustomEventCommon.upcomingExamSelected());
            map.put("digitalPendingCount", UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.DIGITAL));
            map.put("pdPendingCount", UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.PD));
            map.put("digitalPurchaseAmount", UserDataWrapper.getInstance().getPurchaseAmount(AnalyticsConstants.DIGITAL));
            map.put("pdPurchaseAmount", UserDataWrapper.getInstance().getPurchaseAmount(AnalyticsConstants.PD));
            map.put("paidPurchaseDigital", UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.DIGITAL_COUNT_PAID));
            map.put("freePurcahseDigital", UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.DIGITAL_COUNT_FREE));
            map.put("pdPurchaseCount", UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.PD_PURCHASE_COUNT));
            map.put(AnalyticsConstants.AITS_REGISTERED, UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.AITS_REGISTERED));
            map.put(AnalyticsConstants.AITS_ATTEMPTED, UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.AITS_ATTEMPTED));
        }catch (Exception ignore){
            
        }
        return map;
    }
    
    public static void fireBaseAnalyticsRecordData(String item_id,String item_name,String content_type){
        if(item_id == null || item_name == null || content_type == null)
            return;
        try {
            Bundle bundle = new Bundle();
            // Each run of whitespace becomes one underscore, e.g. "Mock Test  Start" becomes
            // "Mock_Test_Start", since Firebase event and parameter names do not allow spaces.
            bundle.putString("item_id", item_id.replaceAll("\\s+", "_"));
            bundle.putString("item_name", item_name.replaceAll("\\s+", "_"));
            bundle.putString("content_type", content_type.replaceAll("\\s+", "_"));
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(IxsaNoApp.getCustomAppContext());
            // item_name is both a parameter and the event name, so when called from
            // processOnRecordedData the action id names the Firebase event.
            firebaseAnalytics.logEvent(item_name.replaceAll("\\s+", "_"), bundle);
        }catch (Exception ignore){
        }
    }
    
    public static void fireBaseAnalyticsRecordDataForPlusUser(String plusExamName){
        if(plusExamName == null)
            return;
        try {
            Bundle bundle = new Bundle();
            // The exam name itself becomes the event name with a single true status flag, so each
            // distinct exam logs a distinct event.
            bundle.putBoolean("status", true);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(IxsaNoApp.getCustomAppContext());
            firebaseAnalytics.logEvent(plusExamName.replaceAll("\\s+", "_"), bundle);
        } catch (Exception ignore){}
    }
    
    public static void processOnRecordedData(AnalyticsEventsData dataProcess){
        try {
            if(dataProcess.isAnalytics()){
                if(dataProcess.getValueAnalyticsMap() != null){
                    String categoryId = dataProcess.getValueAnalyticsMap().get("category_id");
                    String actionId = dataProcess.getValueAnalyticsMap().get("action_id");
                    String labelId = dataProcess.getValueAnalyticsMap().get("label_id");
                    // A present "value" must parse as a long: "12" sends 12, while "12.5" throws
                    // NumberFormatException, which the outer catch absorbs, skipping the Firebase
                    // call and the custom-event branch.
                    if(dataProcess.getValueAnalyticsMap().get("value") != null) {
                        long value = Long.parseLong(dataProcess.getValueAnalyticsMap().get("value"));
                        AnalyticsManager.sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId, value);
                    } else
                        AnalyticsManager.sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId);
                    // Runs for both AnalyticsManager paths, with category as item_id, action as
                    // item_name and label as content_type; a null among them makes it return
                    // without logging.
                    fireBaseAnalyticsRecordData(categoryId, actionId, labelId);
                }
            }
            if(dataProcess.isCustomEvents()){
                if(dataProcess.getValuesCustomEventMap() != null){
                    // A missing priority becomes the string "null" and fails to parse, which drops
                    // the whole custom event through the catch.
                    int priority = Integer.parseInt(String.valueOf(dataProcess.getValuesCustomEventMap().get("priority")));
                    CustomEventData customEventData = new CustomEventData();
                    customEventData.setPriority(priority);
                    customEventData.setTopic((String) dataProcess.getValuesCustomEventMap().get("topic"));
                    // Priority and topic are removed so the message carries only payload fields;
                    // this edits the map held by dataProcess, so processing the same object again
                    // would lack priority and fail at the parse above.
                    dataProcess.getValuesCustomEventMap().remove("priority");
                    dataProcess.getValuesCustomEventMap().remove("topic");
                    // Device id, app version and origin are added last, replacing any entries that
                    // already use those keys.
                    dataProcess.getValuesCustomEventMap().put("deviceId", PackageUtils.getDeviceId());
                    dataProcess.getValuesCustomEventMap().put("appVersion", PackageUtils.getAppVersion());
                    dataProcess.getValuesCustomEventMap().put("origin", EventConstants.APP);
                    customEventData.setMessage(dataProcess.getValuesCustomEventMap());
                    CustomEventCommon.processOnCustomEventData(customEventData);
                }
            }
        }catch (Exception ignore){
            
        }
    }
    
    public static void fireBaseAnalyticsRecordData(String item_id,String item_name,String content_type,long purchase_amount){
        if(item_id == null || item_name == null || content_type == null)
            return;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", item_id.replaceAll("\\s+", "_"));
            bundle.putString("item_name", item_name.replaceAll("\\s+", "_"));
            bundle.putString("content_type", content_type.replaceAll("\\s+", "_"));
            // The long amount is stored as a double with a fixed INR currency, e.g. 499 becomes
            // 499.0.
            bundle.putDouble("value", purchase_amount);
            bundle.putString("currency", "INR");

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(IxsaNoApp.getCustomAppContext());
            firebaseAnalytics.logEvent(item_name.replaceAll("\\s+", "_"), bundle);
        }catch (Exception ignore){}
    }

    public static void sendMoEngageAnalyticsEvent(Context context, String category, String action, String label)
    {
    }
    
    public static void sendMoEngageScreenTrack(Context context, String screenName)
    {
    }

    public static void sendMoEngageVideosScreenTrack(String videoUri, String videoType,
                                                     String videoId, String title, String category)
    {
    }
}
