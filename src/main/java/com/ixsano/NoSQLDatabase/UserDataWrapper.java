/*
 * Caches user data as strings and ints in one SharedPreferences file: profiles, addresses,
 * upcoming exams, a mapping list, progress and performance, mock test attempts, pending counts,
 * purchase amounts and last-attempted ids. Save methods store raw JSON or values. Some getters
 * return the value directly; others parse the JSON with Gson and push the result into a singleton
 * holder such as UserProfileData or AddressesList, so they return nothing and callers read the
 * holder afterwards. Some keys embed the customer id or the selected exam id, so reads made after
 * a login or exam change look at different entries. Every read and write method swallows its
 * exceptions.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.physicalstore.AddressesData;
import com.ixsano.model.data.physicalstore.AddressesList;
import com.ixsano.model.data.profile.MappingData;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.performance.data.PerformanceProgressData;
import com.ixsano.modules.performance.data.PerformanceProgressItemsList;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.mocktestplayer.data.MockTestAttemptsResponse;
import com.ixsano.presenter.AccountCommon;

public class UserDataWrapper {
    public static final String DATABASE_NAME = "user_info_db";
    public static final String DATABASE_FOLDER = "physical_delivery";
    public static final String ALL_ADDRESSES = "addresses";
    public static final String PROFILE_INFO = "profile_info";
    public static final String PENDING_COUNT = "pending_count";
    public static final String LAST_ATTEMPTED_TOPIC_ID = "last_attempted_topic_id";
    public static final String LAST_ATTEMPTED_UPCOMING_ID = "last_attempted_upcoming_id";
    public static final String PROGRESS_PERFORMANCE = "progress_performance";
    public static final String PURCHASE_AMOUNT = "purchase_amount";
    public static final String PRODUCT_ATTEMPT_DATA = "product_attempt_data";

    /**
     * Created lazily by getInstance on first use and shared afterwards.
     */
    private static UserDataWrapper sInstance;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private UserDataWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static UserDataWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new UserDataWrapper();
        }
        return sInstance;
    }

    /**
     * Returns the empty string when no topic was recorded; this one key is shared by all exams and
     * accounts.
     */
    public String getLastAttemptedTopicId() {
        String topicId = "";
        try {
            topicId = mPreferences.getString(LAST_ATTEMPTED_TOPIC_ID, "");
        } catch (Exception e) {
        }
        return topicId;
    }

    /**
     * The key carries the exam currently selected in AccountCommon; for example, exam 10 reads
     * last_attempted_upcoming_id_10. A result of 0 means nothing was recorded.
     */
    public int getLastAttemptedUpcomingId() {
        int upcomingId = 0;
        try {
            upcomingId = mPreferences.getInt(LAST_ATTEMPTED_UPCOMING_ID + "_" + AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), 0);
        } catch (Exception e) {
        }
        return upcomingId;
    }

    public MockTestAttemptsResponse getProductAttemptData(int productId) {
        MockTestAttemptsResponse productAttemptData = null;
        try {
            Gson gson = new Gson();
            // The key has no separator: product 15 gives product_attempt_data15. A missing entry
            // parses to null.
            String responseData = mPreferences.getString(PRODUCT_ATTEMPT_DATA + productId, "");
            productAttemptData = gson.fromJson(responseData, MockTestAttemptsResponse.class);

        } catch (Exception e) {
        }
        return productAttemptData;
    }

    /**
     * Returns "0" when nothing is stored and "Not Available" only if reading throws.
     */
    public String getProductCount(String productKey) {
        try {
            return mPreferences.getString(PENDING_COUNT + productKey, "0");
        } catch (Exception e) {
        }
        return "Not Available";
    }

    public void getProfile() {
        try {
            // destroyInstance runs before parsing, so it takes effect even when the read or parse
            // below throws.
            UserProfileData.destroyInstance();
            Gson gson = new Gson();
            // The inserted empty string changes nothing; the key equals the one saveProfile
            // writes, profile_info followed by the customer id.
            String responseData = mPreferences.getString(PROFILE_INFO + "" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
            UserData userData = gson.fromJson(responseData, UserData.class);
            UserProfileData.getInstance().setUserData(userData);
        } catch (Exception e) {
        }
    }

    public void getProfileForGuest() {
        try {
            UserProfileData.destroyInstance();
            Gson gson = new Gson();
            // The guest key profile_info_guest does not depend on the customer id.
            String responseData = mPreferences.getString(PROFILE_INFO + "_guest", "");
            UserData userData = gson.fromJson(responseData, UserData.class);
            UserProfileData.getInstance().setUserData(userData);
        } catch (Exception e) {
        }
    }

    /**
     * Like getProductCount, returns "0" when nothing is stored and "Not Available" on error; the
     * value is the string form of the int given to savePurchaseAmount.
     */
    public String getPurchaseAmount(String amountKey) {
        try {
            return mPreferences.getString(PURCHASE_AMOUNT + amountKey, "0");
        } catch (Exception e) {
        }
        return "Not Available";
    }

    /**
     * Stored under the same product-numbered key that getProductAttemptData reads.
     */
    public void saveProductAttemptData(String data, int productId) {
        try {
            mEditor.putString(PRODUCT_ATTEMPT_DATA + productId, data).apply();
        } catch (Exception e) {
        }
    }

    public void saveProductCount(String key, String count) {
        try {
            mEditor.putString(PENDING_COUNT + key, count).apply();
        } catch (Exception e) {
        }
    }

    public void saveProfile(String jsonResponse) {
        try {
            // getProfile must run with the same customer logged in, because the customer id is
            // part of the key.
            mEditor.putString(PROFILE_INFO + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    public void saveProfileForGuest(String jsonResponse) {
        try {
            mEditor.putString(PROFILE_INFO + "_guest", jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    public void savePurchaseAmount(String key, int amount) {
        try {
            // The int is stored as a string so that getPurchaseAmount can read it back with
            // getString.
            mEditor.putString(PURCHASE_AMOUNT + key, String.valueOf(amount)).apply();
        } catch (Exception e) {
        }
    }

    public void setLastAttemptedTopicId(String topicId) {
        try {
            mEditor.putString(LAST_ATTEMPTED_TOPIC_ID, topicId).apply();
        } catch (Exception e) {
        }
    }

    public void setLastAttemptedUpcomingId(int upcomingId) {
        try {
            // Uses the exam selected at call time; changing the selected exam before the matching
            // read makes that read miss this value.
            mEditor.putInt(LAST_ATTEMPTED_UPCOMING_ID + "_" + AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()), upcomingId).apply();
        } catch (Exception e) {
        }
    }

    public static final String UPCOMING_EXAM = "upcoming_exam";
    public static final String MAPPING_LIST = "mapping_list";

    /** stores the customer's delivery addresses as JSON */
    public void saveAddresses(String jsonResponse) {
        try {
            // The key is addresses followed by the customer id, so each account keeps its own
            // list.
            mEditor.putString(ALL_ADDRESSES + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** loads the customer's stored addresses into AddressesList; nothing stored leaves it null */
    public void getAdddresses() {
        try {
            String responseData = mPreferences.getString(ALL_ADDRESSES + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
            AddressesList.getInstance().setAddressesData(new Gson().fromJson(responseData, AddressesData.class));
        } catch (Exception e) {
        }
    }

    public void saveUpcomingExam(String jsonResponse) {
        try {
            // The key has no customer or exam part, so one saved value serves every account.
            mEditor.putString(UPCOMING_EXAM, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** loads the stored upcoming exams into UpcomingExamsList; nothing stored leaves it null */
    public void getUpcomingExam() {
        try {
            String responseData = mPreferences.getString(UPCOMING_EXAM, "");
            UpcomingExamsList.getInstance().setUpcomingExamsData(new Gson().fromJson(responseData, UpcomingExamsData.class));
        } catch (Exception e) {
        }
    }

    public void saveMappingList(String jsonResponse) {
        try {
            // The mapping list is likewise stored under one fixed key shared by all accounts.
            mEditor.putString(MAPPING_LIST, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** loads the stored mapping list into MappingList; nothing stored leaves it null */
    public void getMappingList() {
        try {
            String responseData = mPreferences.getString(MAPPING_LIST, "");
            MappingList.getInstance().setMappingData(new Gson().fromJson(responseData, MappingData.class));
        } catch (Exception e) {
        }
    }

    public void saveProgressPerformance(String jsonResponse, int examId) {
        try {
            // The key is progress_performance followed by the exam id with no separator; for
            // example, exam 10 gives progress_performance10.
            mEditor.putString(PROGRESS_PERFORMANCE + examId, jsonResponse).apply();
        } catch (Exception e) {
        }
    }

    /** loads the exam's stored progress and performance into PerformanceProgressItemsList */
    public void getProgressPerformance(int examId) {
        try {
            String responseData = mPreferences.getString(PROGRESS_PERFORMANCE + examId, "");
            // A missing entry parses to null, and that null is passed on to the holder.
            PerformanceProgressItemsList.getInstance().setPerformanceProgressData(new Gson().fromJson(responseData, PerformanceProgressData.class));
        } catch (Exception e) {
        }
    }
}
