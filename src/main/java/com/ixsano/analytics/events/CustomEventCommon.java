/*
 * Collects user attributes for analytics and manages the queue of custom events.
 * firebaseAnalyticsServerCall pushes these attributes as Firebase user properties and as numbered
 * AnalyticsManager custom dimensions, using the static helpers below. Events of priority 1 go
 * straight to CustomEventsApi. Other events are appended to a serialized list under
 * "custom_event_list" in "shared_prefs_file"; dumpCustomEvents later sends that list in batches of
 * ten and then deletes it.
 */
package com.ixsano.analytics.events;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.store.coupon.RewardPointsCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.utils.ObjectSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomEventCommon {

    /**
     * Fills the two targets in separate try blocks, so a failure in the Firebase part still lets
     * the dimensions be set; within a block, the first exception skips every later property of
     * that block.
     */
    public static void firebaseAnalyticsServerCall() {
        try {

            //Firebase Analytics

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(IxsaNoApp.getCustomAppContext());

            firebaseAnalytics.setUserProperty("appLang", LanguageManager.getAppLanguageLocalytics(IxsaNoApp.getCustomAppContext()));

            firebaseAnalytics.setUserProperty("sessionType", getSessionType());

            //Examregistered
            firebaseAnalytics.setUserProperty("examsRegistered", String.valueOf(getExamRegistered()));

            firebaseAnalytics.setUserProperty("internetStatus", NetworkCommon.carrierType(IxsaNoApp.getCustomAppContext()));

            //Defaultupcoming
            firebaseAnalytics.setUserProperty("defaultUpcomingExam",String.valueOf(defaultExamId()));

            // Carries the same selected exam id as defaultUpcomingExam.
            firebaseAnalytics.setUserProperty("upcomingExamRegistered",String.valueOf(defaultExamId()));

            firebaseAnalytics.setUserProperty("upcomingExam",upcomingExamSelected());
        }catch (Exception e) {}


        try {

            // Custom dimensions

            AnalyticsManager.setCustomDimension(8, LanguageManager.getAppLanguageLocalytics(IxsaNoApp.getCustomAppContext()));

            AnalyticsManager.setCustomDimension(3, getSessionType());

            AnalyticsManager.setCustomDimension(2, walletDimension());

            AnalyticsManager.setCustomDimension(1, examSelected());

            AnalyticsManager.setCustomDimension(4, NetworkCommon.carrierType(IxsaNoApp.getCustomAppContext()));

            AnalyticsManager.setCustomDimension(7,defaultExam());

            AnalyticsManager.setCustomDimension(10, upcomingExamSelected());

            AnalyticsManager.setCustomDimension(19, UserDataWrapper.getInstance().getProductCount(AnalyticsConstants.PD_PURCHASE_COUNT));

            IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

            // Dimension 20 holds only "Plus" or "Not Plus".
            if (ixsaNoPlus.isUserPlus()) {
                AnalyticsManager.setCustomDimension(20, "Plus");
            } else {
                AnalyticsManager.setCustomDimension(20, "Not Plus");
            }

        } catch (Exception e) {

        }

    }

    /**
     * Sends every queued event in batches of at most ten and then deletes the queue; for example,
     * 23 stored events go out as batches of 10, 10 and 3. The key is removed after the loop
     * whatever the sends returned, because eventApi discards its own errors.
     */
    public static void dumpCustomEvents() {

        try {

            Context OTAppContext = IxsaNoApp.getCustomAppContext();

            SharedPreferences mPrefs = OTAppContext.getSharedPreferences("shared_prefs_file", 0);
            SharedPreferences.Editor edit = mPrefs.edit();

            int limit = 10;

            List<CustomEventData> customEventsList = (ArrayList<CustomEventData>) ObjectSerializer.deserialize(
                    mPrefs.getString("custom_event_list", ObjectSerializer.serialize(new ArrayList<CustomEventData>())));

            if (customEventsList != null) {

                if (customEventsList.size() > 0) {

                    List<CustomEventData> limitedCustomEventList = new ArrayList<>();

                    // Counting from 1 makes i % limit reach zero right after the 10th, 20th, ...
                    // element is added, so each full batch is sent as soon as it fills.
                    for (int i = 1; i <= customEventsList.size(); i++) {
                        limitedCustomEventList.add(customEventsList.get(i - 1));

                        if (i % limit == 0) {
                            CustomEventsApi.eventApi(limitedCustomEventList);
                            limitedCustomEventList = new ArrayList<>();
                        }
                    }

                    // Sends the remainder, fewer than ten events, left after the last full batch.
                    if (limitedCustomEventList.size() > 0) {
                        CustomEventsApi.eventApi(limitedCustomEventList);
                    }

                    // commit writes the removal synchronously before the method returns.
                    edit.remove("custom_event_list").commit();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * A priority 1 event is sent at once as a one-element batch and is never stored; an event of
     * any other priority is appended to the stored queue for dumpCustomEvents. A null event throws
     * inside the try and is dropped.
     */
    public static void processOnCustomEventData(CustomEventData customEventData) {

        try {

            if (customEventData.getPriority() == 1) {

                ArrayList<CustomEventData> customEventTemp = new ArrayList<>();
                customEventTemp.add(customEventData);
                CustomEventsApi.eventApi(customEventTemp);

            } else {

                Context OTAppContext = IxsaNoApp.getCustomAppContext();

                SharedPreferences mPrefs = OTAppContext.getSharedPreferences("shared_prefs_file", 0);
                SharedPreferences.Editor edit = mPrefs.edit();

                // Deserialize the pending event list
                List<CustomEventData> customEventsList = (ArrayList<CustomEventData>) ObjectSerializer.deserialize(
                        mPrefs.getString("custom_event_list", ObjectSerializer.serialize(new ArrayList<CustomEventData>())));

                customEventsList.add(customEventData);

                // The whole list is serialized again and written back under the same key.
                edit.putString("custom_event_list", ObjectSerializer.serialize(customEventsList));
                edit.commit();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Joins the upcoming exam keys that also appear in the user's exam instance map, each followed
     * by a comma, in the key set's iteration order. For example, upcoming {"12","40"} with only
     * "40" registered gives "40,". Missing user or upcoming data gives "", and an exception gives
     * "Not Available".
     */
    public static String upcomingExamSelected() {

        try {

            UpcomingExamsList upcomingExamsList = UpcomingExamsList.getInstance();
            UserData userData = new UserData();
            userData = UserProfileData.getInstance().getUserData();

            String upcomingExamList = "";

            if (userData != null && userData.getExamInstanceData() != null) {

                Map<String, ExamInstanceData> examInstanceDataMap = userData.getExamInstanceData();

                if (upcomingExamsList != null) {
                    if (upcomingExamsList.getUpcomingExamsData() != null) {
                        if (upcomingExamsList.getUpcomingExamsData().getUpcomingExams() != null) {

                            Iterator iterator = upcomingExamsList.getUpcomingExamsData().getUpcomingExams().keySet().iterator();
                            while (iterator.hasNext()) {

                                String key = iterator.next().toString();
                                if (examInstanceDataMap.containsKey(key)) {
                                    upcomingExamList = upcomingExamList + key + ",";
                                }
                            }
                        }
                    }

                }

            }


            return upcomingExamList;
        } catch (Exception e) {
            return "Not Available";
        }

    }

    /**
     * A null exam name becomes "Not Available"; exceptions from the lookup are not caught here.
     */
    public static String defaultExam() {
        String myExam = AccountCommon.getSelectedExamName(IxsaNoApp.getCustomAppContext());

        return myExam != null ? myExam : "Not Available";

    }

    /**
     * Returns the lookup result as it is, with no fallback; failures propagate to the caller.
     */
    public static int defaultExamId() {

            int myExamId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());

            return myExamId;
    }

    /**
     * Sorts the registered exam names in natural String order and joins them with commas, with no
     * trailing comma; for example, ["Zoology","Art"] gives "Art,Zoology". An empty list or any
     * exception gives "Not Available".
     */
    public static String examSelected() {
        try {

            ArrayList<Integer> test = AccountCommon.getExamChoice(IxsaNoApp.getCustomAppContext());
            List<String> list = AccountCommon.getExamChoiceNames(IxsaNoApp.getCustomAppContext(), test);

            String[] arr = new String[list.size()];
            arr = list.toArray(arr);

            // Sorting makes the value independent of the order in which the choices were stored.
            Arrays.sort(arr);

            String res = "";

            if (arr.length > 0) {
                res = arr[0];
                for (int i = 1; i < arr.length; i++) {
                    res += ("," + arr[i]);
                }

                return res;
            }
        } catch (Exception e) {
        }

        return "Not Available";

    }

    /**
     * The reward point balance as text, or "Not Available" on failure.
     */
    public static String walletDimension() {
        try {
            return String.valueOf(RewardPointsCommon.GetRewardPoints(IxsaNoApp.getCustomAppContext()));
        } catch (Exception e) {
            return "Not Available";
        }
    }

    /**
     * The count of free subscribed products as text, or "Not Available" on failure.
     */
    public static String freeProductCount() {
        try {
            int freeProducts = ProductCommon.GetCountForFreeSubscribedProduct(IxsaNoApp.getCustomAppContext());

            return String.valueOf(freeProducts);
        } catch (Exception e) {
            return "Not Available";
        }
    }

    /**
     * Same as freeProductCount, but for paid subscriptions.
     */
    public static String paidProductCount() {
        try {
            int paidProducts = ProductCommon.GetCountForPaidSubscribedProduct(IxsaNoApp.getCustomAppContext());

            return String.valueOf(paidProducts);
        } catch (Exception e) {
            return "Not Available";
        }
    }

    /**
     * Starts as "Not Available", so a failing login check leaves that value.
     */
    public static String getSessionType() {
        String toReturn = "Not Available";

        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                toReturn = "Logged in";
            } else {
                toReturn = "Non logged in";
            }
        } catch (Exception e) {

        }

        return toReturn;
    }

    /**
     * Returns null when the lookup throws.
     */
    public static List<Integer> getExamRegistered() {
        try {
            return AccountCommon.getExamChoice(IxsaNoApp.getCustomAppContext());
        } catch (Exception e) {

        }

        return null;
    }

}
