/*
 * Collects tunable app settings from a remote config source, keeps them in the app's default
 * shared preferences, and hands them back through typed getters that fall back to fixed defaults.
 * insertConfigDataInSharedPreference copies each remote value into a public field of this instance
 * and then starts a ConfigureMapping thread. That thread runs the version-gated server syncs, then
 * queues every field on the shared editor and commits them all with one apply(). Apart from one
 * catch branch and IsIpayyEnabled, the getters read the preferences rather than the fields, so a
 * fetched value reaches them only after that apply(). Most getters wrap the read in a try because
 * SharedPreferences throws ClassCastException when a key holds a value of another type, and
 * several also turn 0 or blank text into the default.
 */
package com.ixsano.modules.cleaner;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import observer.ChapterQuestionCountObserver;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.NetworkCommon;

/**
 * Fields are per instance, so values fetched through one instance are not in another instance's
 * fields; other instances see them only through the shared preferences once they are stored.
 */
public class RemoteConfigCommon {
    /**
     * Read by every getter below; a missing key never throws, only a value of the wrong type does,
     * and that case is what the try blocks guard against.
     */
    public SharedPreferences preferences;
    /**
     * Created once in the constructor and shared by every ConfigureMapping run; because it is
     * public, any change put on it elsewhere is committed by the next apply() made on it, and
     * readers see none of its pending changes before that.
     */
    public SharedPreferences.Editor editor;
    /**
     * Key names used for the remote lookups in insertConfigDataInSharedPreference and, for most
     * values, as the local preference keys too. Renaming one makes previously saved values
     * unreachable, so its getter returns the default until the next fetch is stored. A few values
     * are saved under different literals instead, noted where they are stored.
     */
    private static final String AmazonTyariplusLink = "amazon_tyariplus_link";
    private static final String AppExitAds = "app_exit_ads";
    private static final String AttemptCountForCAWall = "attempt_count_for_ca_wall";
    private static final String BankingTestsCount = "banking_tests_count";
    private static final String CANumberBeforeSupercharge = "ca_number_before_supercharge";
    private static final String CartDropCardCTA = "cart_drop_card_cta";
    private static final String CartDropCouponCode = "cart_drop_coupon_code";
    private static final String CartDropDaysInterval = "cart_drop_days_interval";
    private static final String CartDropFeedbackResponseOptions = "cart_drop_feedback_response_options";
    private static final String CounselingCardVisibilityForXtyariPlusMonths = "counseling_card_visibility_for_X_tyariplus_months";
    private static final String CuponPlaceHolderText = "coupon_placeholder_text";
    private static final String DayCountForCAWall = "day_count_for_ca_wall";
    private static final String DayIntervalToShowProfileInputCard = "day_interval_to_show_profile_input_card";
    private static final String DaysDiffForCAWall = "days_diff_for_ca_wall";
    private static final String DefaultTabToOpen = "default_tab_to_open";
    private static final String DummyReviewUserComment = "dummy_review_user_comment";
    private static final String DummyReviewUserName = "dummy_review_user_name";
    private static final String ExpertCardShowDelayTimeInSeconds = "expert_card_show_delay_time_in_milliseconds";
    private static final String FirebasePremiumJsonVersionCode = "firebase_premium_json_version_code";
    private static final String HirationVisibilityFlag = "hiration_visibility_flag";
    private static final String HomeVideosPlaylistId = "home_videos_playlist_id";
    private static final String IasTeachingTestsCount = "ias_teaching_tests_count";
    private static final String InviteAllContacts = "invite_all_contacts";
    private static final String IsCartDropCardMissedSatteActive = "is_cart_drop_card_missed_state_active";
    private static final String IsCouponCodeEnabled = "is_coupon_code_enabled";
    private static final String IsShowCompleteProfile = "is_show_complete_profile";
    private static final String IsShowExpertCallCard = "is_show_expert_call_card";
    private static final String IsreferShareSMSViaServer = "is_refer_share_sms_via_server";
    private static final String MasterKeyForAITSWall = "master_key_for_aits_wall";
    private static final String MasterKeyForCAWall = "master_key_for_ca_wall";
    private static final String MaxAITAttemptForWall = "max_ait_attempt_for_wall";
    private static final String NewUserNoAdShowForXDays = "new_user_no_ad_show_for_x_days";
    private static final String NextTabToOpen = "next_tab_to_open";
    private static final String NotificationExpiryTime = "notification_expiry_time";
    private static final String PaymentFailurePhoneNumber = "payment_failure_phone_number";
    private static final String PaymentFailurePhoneVisibility = "payment_failure_phone_visibility";
    private static final String PaytmMallTyariplusLink = "paytm_mall_tyariplus_link";
    private static final String PlusWallsCTAText = "plus_walls_cta_text";
    private static final String PracticeSetDialogScreen = "practice_set_dialog_screen";
    private static final String RailwaysTestsCount = "railways_tests_count";
    private static final String ReferralDiscountAmount = "referral_discount_amount";
    private static final String SSCTestsCount = "ssc_tests_count";
    private static final String ShowAdOnApp = "show_ad_on_app";
    private static final String StateTestsCount = "state_tests_count";
    private static final String SuperchargeNotificationCount = "supercharge_notification_count";
    private static final String SuperchargeNotificationTimeInSeconds = "supercharge_notification_time_in_seconds";
    private static final String TopicWiseTestsCount = "topic_wise_tests_count";
    private static final String TotalTestsCount = "total_tests_count";
    private static final String UpdateCardVersion = "update_card_version";
    private static final String UserReviewsJSON = "user_reviews_json";
    private static final String WhatsappNumber = "whatsapp_number";
    private static final String YouTubeApiKey = "youtube_api_key";
    private static final String YoutubePlayer = "youtube_player";
    private static final String adBookmarkCounterLimit = "ad_bookmark_counter_limit";
    private static final String adCaReadCounter = "ad_ca_read_counter";
    private static final String adSharedCounterLimit = "ad_shared_counter_limit";
    private static final String adTriedSampleCounter = "ad_tried_sample_counter";
    private static final String analyticsSamplingGCM = "analytics_sampling_GCM";
    private static final String analyticsSamplingOther = "analytics_sampling_other";
    private static final String appExitDialog = "app_exit_dialog";
    private static final String appUpdateDialogFrequencyDays = "app_update_dialog_frequency_days";
    private static final String appseeEnabledKey = "appsee_enable";
    private static final String appseeVersionKey = "appsee_version";
    private static final String bannerAdsEnabled = "banner_ads_enable";
    private static final String bottomNavBarVersion = "bottom_nav_bar_version";
    private static final String caSwipeValueOfN = "ca_swipe_value_of_n";
    private static final String calculatePerformance = "calculate_performance";
    private static final String calculationThreshold = "calculation_threshold";
    private static final String calenderAlarmTime = "calender_alarm_time";
    private static final String cartDropCardTime = "cart_drop_card_time";
    private static final String codOtpEnable = "cod_otp_enable";
    private static final String collectAppData = "collect_app_data";
    private static final String contactPermissionAutofillEmailFlag = "contact_permission_autofill_email_flag";
    private static final String contactPermissionAutofillPhoneFlag = "contact_permission_autofill_phone_flag";
    private static final String dfpEnabled = "dfp_enabled";
    private static final String feedbackJsonVersion = "feedback_json_version";
    private static final String forceAppVersionCode = "force_app_version_code";
    private static final String googleAdsEnabled = "google_ads_enable";
    private static final String home_tab_version = "home_tab_version";
    private static final String interstitialAdShowDiff = "interstitial_ad_show_diff";
    private static final String interstitialAdShowDiffFb = "interstitial_ad_show_diff_fb";
    private static final String isReferralEnabled = "is_referral_enabled";
    private static final String latestAppVersionCode = "latest_app_version_code";
    private static final String listingAd = "listing_ad";
    private static final String mappingListVersion = "mapping_list_version";
    private static final String mediumUserMaxSessionLimit = "medium_user_max_session_limit";
    private static final String mockTestSolutionAnalyticsDataFlag = "mock_test_solution_analytics_data_flag";
    private static final String notificationGap = "notification_gap";
    private static final String onboardingDataVersion = "onboarding_data_version";
    private static final String premiumUserSessionLimit = "premium_user_session_limit";
    private static final String sessionStartAdTime = "session_start_ad_time";

    /**
     * Results of the last mapping-list and feedback-JSON syncs in ConfigureMapping.run; true lets
     * that run save the matching remote version, and nothing resets them, so they keep their value
     * until a later sync overwrites it.
     */
    public boolean isUpdated = false;
    public boolean isUpdatedFeedbackJson = false;



    /**
     * Staging copies of the remote values: insertConfigDataInSharedPreference writes them and
     * ConfigureMapping.run reads them to decide on syncs and to store them. Remote numbers arrive
     * as long and are narrowed with an (int) cast that keeps only the low 32 bits, so 4294967297
     * would be stored as 1.
     */
    public int onboarding_data_version;
    public int bottom_nav_bar_version;
    public boolean google_ads_enable;
    public boolean dfp_enabled;
    public boolean banner_ads_enable;
    public int latest_app_version_code;
    public int force_app_version_code;
    public int app_update_dialog_frequency_days;
    public int app_exit_dialog;
    public boolean appsee_enable;
    public String appsee_version;
    public boolean cod_otp_enable;
    /**
     * notification_expiry_time shares this declaration but is filled from NotificationExpiryTime
     * and read back by getNotificationExpiryTime with a default of 10.
     */
    public int notification_gap, notification_expiry_time;
    public boolean collect_app_data;
    public int analytics_sampling_GCM;
    public int analytics_sampling_other;
    public int interstitial_ad_show_diff;
    /**
     * Filled from NewUserNoAdShowForXDays and saved under the same key, which
     * getXDaysToNotShowAdForNewUser reads with a default of 7.
     */
    public int new_user_no_adshow_for_xdays;
    public int calender_alarm_time;
    public int premium_user_session_limit;
    public int ad_bookmark_counter_limit;
    public int ad_tried_sample_counter;
    public String next_tab_to_open;
    public int session_start_ad_time;
    public int medium_user_max_session_limit;
    public int ad_shared_counter_limit;
    public int ad_ca_read_counter;
    public int calculation_threshold;
    public boolean calculate_performance;
    public int default_tab_to_open;
    public int ca_swipe_value_of_n;
    /**
     * Read from the remote key "home_tab_version" but saved locally as "home_tabs_version", and
     * only after a successful home tab sync; getHomeTabVersion reads that local literal.
     */
    public int home_tabs_version;
    /**
     * These eight notification and community values use literal keys; the notif_ fields map to
     * keys starting with "notification_", both remotely and locally, so a rename must change the
     * read in insertConfigDataInSharedPreference, the put in run() and the getter together.
     */
    public boolean community_number_status;
    public boolean community_day_status;
    public boolean notif_number_status;
    public boolean notif_day_status;
    public int community_day;
    public int community_number;
    public int notif_day;
    public int notif_number;
    public int interstitial_ad_show_diff_fb;
    public boolean is_refer_share_sms_via_server;
    public String payment_phone_number;
    public String whatsapp_number;
    public boolean payment_phone_visibility;
    public int feedback_json_version;
    public int mapping_list_version;
    public int referral_discount_amount;
    public boolean is_referral_enabled;
    public boolean is_coupon_code_enabled;
    public boolean contact_permission_autofill_email_flag;
    public boolean contact_permission_autofill_phone_flag;
    public String coupon_placeholder_text;
    public int cart_drop_card_time;
    public String cart_drop_coupon_code;
    public String cart_drop_feedback_response_options;
    public int cart_drop_days_interval;
    public boolean is_show_complete_profile;
    public int day_interval_to_show_profile_input_card;
    public boolean hiration_visibility_flag;
    public String plus_walls_cta_text;
    public String home_videos_playlist_id;
    public String practice_set_dialog_screen;

    public boolean show_ad_on_app;
    public int max_ait_attempt_for_wall;
    public int day_count_for_ca_wall;
    public int attempt_count_for_ca_wall;
    public int days_diff_for_ca_wall;
    public int master_key_for_aits_wall;
    public int master_key_for_ca_wall;
    public String dummy_review_user_name;
    public String dummy_review_user_comment;
    public boolean mock_test_solution_analytics_data_flag;


    public int ca_number_before_supercharge;
    public int supercharge_notification_time_in_seconds;
    public int supercharge_notification_count;

    /**
     * Test counts stay strings, read with getString both remotely and locally, so display text
     * such as "350+" passes through without parsing.
     */
    public String total_tests_count;
    public String ias_teaching_tests_count;
    public String state_tests_count;
    public String railways_tests_count;
    public String banking_tests_count;
    public String ssc_tests_count;
    public String topic_wise_tests_count;

    public boolean invite_all_contacts;
    public boolean is_show_expert_call_card;
    public boolean is_cart_drop_card_missed_state_active;
    public int expert_card_show_delay_time_in_milliseconds;
    public String cart_drop_card_cta;

    public String amazon_tyariplus_link, paytm_mall_tyariplus_link;

    /**
     * listing_ad is saved under listingAd; updateCardVersion is saved only when it exceeds the
     * stored value, so the stored update card version never goes down.
     */
    public int listing_ad, updateCardVersion;

    /**
     * The API key field is also the fallback its getter returns when the stored read throws; it is
     * null on an instance whose insertConfigDataInSharedPreference has not run.
     */
    public String user_reviews_json,youtube_api_key;
    public int counseling_card_visibility_for_X_tyariplus_months;
    public int firebase_premium_json_version_code, app_exit_ads;
    public int youtube_player;

    /**
     * Uses the application context from IxsaNoApp, so every instance reads the same default
     * preferences file. The editor made here collects every write of ConfigureMapping.run until
     * its final apply(). setPremiumJsonVersionCodeUpdated does not use this editor and applies
     * through a fresh one.
     */
    public RemoteConfigCommon(){

        this.preferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());

        this.editor = preferences.edit();

    }


    /**
     * Returns the raw JSON array text of the button labels, one per language in the default, for
     * callers to parse; a stored empty string is returned unchanged because no blank check is made
     * here.
     */
    public String getCartDropCardCTA() {
        try {
            String cta = "[\"Apply & Pay\",\"अप्लाई कर भुगतान करें\",\"लागू करा आणि देय करा\"]";
            return preferences.getString(CartDropCardCTA, cta);
        }
        catch (Exception e) {
            return "[\"Apply & Pay\",\"अप्लाई कर भुगतान करें\",\"लागू करा आणि देय करा\"]";
        }
    }

    /**
     * Defaults to true until a fetched value has been stored.
     */
    public boolean getIsCartDropCardMissedSatteActive() {
        return preferences.getBoolean(IsCartDropCardMissedSatteActive, true);
    }

    /**
     * Falls back to 10000 both when the key is absent and when it holds a non-int value.
     */
    public int getExpertCardShowDelayTimeInMilliseconds() {
        try {
            return preferences.getInt(ExpertCardShowDelayTimeInSeconds, 10000);

        } catch (Exception e) {
            return 10000;
        }
    }

    public boolean getIsShowExpertCallCard() {
        return preferences.getBoolean(IsShowExpertCallCard, false);
    }

    public boolean getIsInviteAllContacts() {
        return preferences.getBoolean(InviteAllContacts, false);
    }

    /**
     * Each test-count getter returns the stored text or its own fixed default such as "350+"; a
     * blank stored string is returned as is.
     */
    public String getTopicWiseTestsCount() {
        try {
            return preferences.getString(TopicWiseTestsCount, "350+");

        } catch (Exception e) {
            return "350+";
        }
    }
    public String getSSCTestsCount() {
        try {
            return preferences.getString(SSCTestsCount, "300+");

        } catch (Exception e) {
            return "300+";
        }
    }
    public String getBankingTestsCount() {
        try {
            return preferences.getString(BankingTestsCount, "350+");

        } catch (Exception e) {
            return "350+";
        }
    }
    public String getRailwaysTestsCount() {
        try {
            return preferences.getString(RailwaysTestsCount, "300+");

        } catch (Exception e) {
            return "300+";
        }
    }
    public String getStateTestsCount() {
        try {
            return preferences.getString(StateTestsCount, "250+");

        } catch (Exception e) {
            return "250+";
        }
    }
    public String getIasTeachingTestsCount() {
        try {
            return preferences.getString(IasTeachingTestsCount, "100+");

        } catch (Exception e) {
            return "100+";
        }
    }
    public String getTotalTestsCount() {
        try {
            return preferences.getString(TotalTestsCount, "1500+");

        } catch (Exception e) {
            return "1500+";
        }
    }

    /**
     * Default of 2 applies until a fetched value is stored.
     */
    public int getSuperchargeNotificationCount() {
        try {
            return preferences.getInt(SuperchargeNotificationCount, 2);

        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Default 21600 when absent or stored with another type; run() stores the fetched value as an
     * int.
     */
    public int getSuperchargeNotificationTimeInSeconds() {
        try {
            return preferences.getInt(SuperchargeNotificationTimeInSeconds, 21600);

        } catch (Exception e) {
            return 21600;
        }
    }


    /**
     * Default 5 until a fetched value is stored.
     */
    public int getCANumberBeforeSupercharge() {
        try {
            return preferences.getInt(CANumberBeforeSupercharge, 5);

        } catch (Exception e) {
            return 5;
        }
    }

    /**
     * The default is an empty string and a stored blank value is not replaced, so callers see ""
     * both when nothing is set and when it was set empty.
     */
    public String getPracticeSetDialogScreen() {
        try {
            return preferences.getString(PracticeSetDialogScreen, "");

        } catch (Exception e) {
            return "";
        }
    }

    public String getPlusWallsCTAText() {
        try {
            String default_value = "Get Full Access";
            String returnValue = preferences.getString(PlusWallsCTAText, default_value);

            // Blank after trimming counts as unset: a stored "   " gives "Get Full Access", while
            // " Go " is returned with its spaces because only the check trims.
            if(returnValue.trim().length() == 0) {
                return default_value;
            }

            return returnValue;

        }
        catch (Exception e) {
            return "Get Full Access";
        }
    }

    /**
     * Off until a fetched true has been stored.
     */
    public boolean isHirationVisibilityFlag() {
        return preferences.getBoolean(HirationVisibilityFlag, false);
    }

    /**
     * Off by default, like the flag above.
     */
    public boolean isShowAdOnApp() {
        return preferences.getBoolean(ShowAdOnApp, false);
    }

    public String getDummyReviewUserComment() {
        try {
            String default_value = "Free monthly current affair digest at such a low price makes it worth the money";
            String returnValue = preferences.getString(DummyReviewUserComment, default_value);

            // Same blank rule as getPlusWallsCTAText: empty or whitespace-only stored text falls
            // back to the built-in comment.
            if(returnValue.trim().length() == 0) {
                return default_value;
            }

            return returnValue;

        }
        catch (Exception e) {
            return "Free monthly current affair digest at such a low price makes it worth the money";
        }
    }

    public String getDummyReviewUserName() {
        try {
            String default_value = "Amit";
            String returnValue = preferences.getString(DummyReviewUserName, default_value);

            // Empty or whitespace-only stored text falls back to the built-in name.
            if(returnValue.trim().length() == 0) {
                return default_value;
            }

            return returnValue;

        }
        catch (Exception e) {
            return "Amit";
        }
    }

    /**
     * Only 0 to 3 are accepted; any other stored value, for example 5 or -1, is reported as 0, the
     * same as when nothing is stored. The int read is widened to long on return.
     */
    public long getMasterKeyForAITSWall()  {
        try {
            int masterKey = preferences.getInt(MasterKeyForAITSWall, 0);

            if(masterKey == 0 || masterKey == 1 || masterKey == 2 || masterKey == 3) {
                return masterKey;
            }
            else {
                return 0;
            }
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same filter as getMasterKeyForAITSWall: 0 to 3 pass through and anything else becomes 0.
     */
    public long getMasterKeyForCaWall()  {
        try {
            int masterKey = preferences.getInt(MasterKeyForCAWall, 0);

            if(masterKey == 0 || masterKey == 1 || masterKey == 2 || masterKey == 3) {
                return masterKey;
            }
            else {
                return 0;
            }
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * A stored 0 is treated as unset and replaced by 30, so the result is never 0; negative values
     * are returned unchanged.
     */
    public long getDaysDiffForCAWall()  {
        try {
            int value = preferences.getInt(DaysDiffForCAWall, 30);

            if(value == 0) {
                return 30;
            }
            else {
                return value;
            }
        }
        catch (Exception e) {
            return 30;
        }
    }

    /**
     * Same zero rule with 50: stored 0 gives 50, stored 20 gives 20.
     */
    public int getAttemptCountForCAWall() {
        try {
            int value = preferences.getInt(AttemptCountForCAWall, 50);

            if(value == 0) {
                return 50;
            }
            else {
                return value;
            }
        }
        catch (Exception e) {
            return 50;
        }
    }

    /**
     * Same zero rule: stored 0 gives 7.
     */
    public int getDayCountForCAWall()  {
        try {
            int value = preferences.getInt(DayCountForCAWall, 7);

            if(value == 0) {
                return 7;
            }
            else {
                return value;
            }
        }
        catch (Exception e) {
            return 7;
        }
    }

    /**
     * Same zero rule: stored 0 gives 2, while a stored 1 is returned as 1.
     */
    public int getMaxAITAttemptForWall()  {
        try {
            int value = preferences.getInt(MaxAITAttemptForWall, 2);

            if(value == 0) {
                return 2;
            }
            else {
                return value;
            }
        }
        catch (Exception e) {
            return 2;
        }
    }

    /**
     * No try here; the default 2 applies only when the key is absent.
     */
    public int getDayIntervalToShowProfileInputCard() {
        return preferences.getInt(DayIntervalToShowProfileInputCard, 2);
    }

    /**
     * Shown by default until a fetched false is stored.
     */
    public boolean isShowCompleteProfile() {
        return preferences.getBoolean(IsShowCompleteProfile, true);
    }

    /**
     * Reads the cartDropCardTime key; a stored 0 falls back to 2, so this never returns 0.
     */
    public int getCartDropCardTimeInHours() {
        try {
            int value = preferences.getInt(cartDropCardTime, 2);
            if (value != 0) {
                return value;
            } else {
                return 2;
            }
        }
        catch (Exception e) {
            return 2;
        }
    }

    /**
     * The default comes from the app's string resource, resolved through the application context
     * on each call; a stored empty placeholder is returned as is.
     */
    public String getCouponPlaceholderText() {
        try {
            return preferences.getString(CuponPlaceHolderText, IxsaNoApp.getCustomAppContext().getString(R.string.enter_coupon_code));

        } catch (Exception e) {
            return IxsaNoApp.getCustomAppContext().getString(R.string.enter_coupon_code);
        }
    }

    /**
     * Returns a boxed Boolean that is never null, since both paths box a primitive; false until a
     * fetched value is stored.
     */
    public Boolean IsReferralEnabled() {
        try {
            return preferences.getBoolean(isReferralEnabled, false);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Off by default.
     */
    public boolean getIsreferShareSMSViaServer() {
        return preferences.getBoolean(IsreferShareSMSViaServer, false);
    }

    /**
     * Falls back to the built-in link when the stored value is null or exactly empty; unlike
     * getPlusWallsCTAText there is no trim, so whitespace-only text is returned.
     */
    public String getAmazonTyariplusLink() {
        try {
            String default_value = "https://store.example/prep-pass-test-packages";
            String returnValue = preferences.getString(AmazonTyariplusLink, default_value);

            if(returnValue == null) {
                return default_value;
            }

            // checking if it's set to blank string, we will return default
            if(returnValue.equalsIgnoreCase("")) {
                return default_value;
            }

            return returnValue;

        }
        catch (Exception e) {
            return "https://store.example/prep-pass-test-packages";
        }
    }

    /**
     * Same rules as the link getter above, with its own built-in link.
     */
    public String getPaytmMallTyariplusLink() {
        try {
            String default_value = "https://shop.example/prep-pass-voucher";
            String returnValue = preferences.getString(PaytmMallTyariplusLink, default_value);

            if(returnValue == null) {
                return default_value;
            }

            // checking if it's set to blank string, we will return default
            if(returnValue.equalsIgnoreCase("")) {
                return default_value;
            }

            return returnValue;

        }
        catch (Exception e) {
            return "https://shop.example/prep-pass-voucher";
        }
    }

    /**
     * Returns JSON text for an array of review objects, each with a user name and a review under
     * English, Hindi and Marathi keys; the text is handed back unparsed.
     */
    public String getUserReveiewJson() {
        try {
            String default_response = "[\n" +
                    "            {\n" +
                    "            \"userNameEnglish\": \"Arjun\",\n" +
                    "            \"userNameHindi\": \"नेहा\",\n" +
                    "            \"userNameMarathi\": \"Arjun\",\n" +
                    "            \"userReviewEnglish\": \"Really I appreciate PrepPass membership. Very thankful to\n" +
                    "            examprep team.\",\n" +
                    "            \"userReviewHindi\": \"मैंने PrepPass की माध्यम से बैंक एग्जाम की तैयारी की,और मुझे बैंक\n" +
                    "            एग्जाम में सफलता मिल गयी । ExamPrep टीम को बहुत बहुत धन्यवाद ।\",\n" +
                    "            \"userReviewMarathi\": \"Really I appreciate PrepPass membership. Very thankful to\n" +
                    "            examprep team.\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "            \"userNameEnglish\": \"Rohit\",\n" +
                    "            \"userNameHindi\": \"अमन\",\n" +
                    "            \"userNameMarathi\": \"Rohit\",\n" +
                    "            \"userReviewEnglish\": \"I am a PREPPASS member. Its good app for all competition exam\n" +
                    "            preparation.\",\n" +
                    "            \"userReviewHindi\": \"SSC की तैयारी करने के लिए बहुत ही उपयोगी एप्प, इसकी मॉक टेस्ट और\n" +
                    "            करंट अफेयर्स बिलकुल सही और सटीक होती है ।\",\n" +
                    "            \"userReviewMarathi\": \"I am a PREPPASS member. Its good app for all competition exam\n" +
                    "            preparation.\"\n" +
                    "            }\n" +
                    "            ]";

            // No blank check, so an empty stored value comes back empty instead of falling back to
            // the built-in reviews.
            String userReviewJson = preferences.getString(UserReviewsJSON, default_response);
            return userReviewJson;

        }
        catch (Exception e) {
            return "[\n" +
                    "            {\n" +
                    "            \"userNameEnglish\": \"Arjun\",\n" +
                    "            \"userNameHindi\": \"नेहा\",\n" +
                    "            \"userNameMarathi\": \"Arjun\",\n" +
                    "            \"userReviewEnglish\": \"Really I appreciate PrepPass membership. Very thankful to\n" +
                    "            examprep team.\",\n" +
                    "            \"userReviewHindi\": \"मैंने PrepPass की माध्यम से बैंक एग्जाम की तैयारी की,और मुझे बैंक\n" +
                    "            एग्जाम में सफलता मिल गयी । ExamPrep टीम को बहुत बहुत धन्यवाद ।\",\n" +
                    "            \"userReviewMarathi\": \"Really I appreciate PrepPass membership. Very thankful to\n" +
                    "            examprep team.\"\n" +
                    "            },\n" +
                    "            {\n" +
                    "            \"userNameEnglish\": \"Rohit\",\n" +
                    "            \"userNameHindi\": \"अमन\",\n" +
                    "            \"userNameMarathi\": \"Rohit\",\n" +
                    "            \"userReviewEnglish\": \"I am a PREPPASS member. Its good app for all competition exam\n" +
                    "            preparation.\",\n" +
                    "            \"userReviewHindi\": \"SSC की तैयारी करने के लिए बहुत ही उपयोगी एप्प, इसकी मॉक टेस्ट और\n" +
                    "            करंट अफेयर्स बिलकुल सही और सटीक होती है ।\",\n" +
                    "            \"userReviewMarathi\": \"I am a PREPPASS member. Its good app for all competition exam\n" +
                    "            preparation.\"\n" +
                    "            }\n" +
                    "            ]";
        }
    }

    /**
     * Default 12 until a fetched value is stored.
     */
    public int getCounselingCardVisibilityForXTyariPlusMonths() {
        try {
            return preferences.getInt(CounselingCardVisibilityForXtyariPlusMonths, 12);
        }
        catch (Exception e) {
            return 12;
        }
    }

    /**
     * interstitialAdShowDiffFb is the key for both the remote read and the local store, so this
     * sees the fetched value once run() applies it.
     */
    public int getInterstitialAdShowDiffFb() {
        try {
            return preferences.getInt(interstitialAdShowDiffFb, 2);

        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Empty string when nothing is stored. If the read throws, the in-memory field is returned
     * instead; only insertConfigDataInSharedPreference on this same instance sets it, and it is
     * null otherwise.
     */
    public String getYouTubeApiKey() {
        try {
            return preferences.getString(YouTubeApiKey, "");
        } catch (Exception e) {
            return youtube_api_key;
        }
    }

    /**
     * Off by default.
     */
    public boolean getMockTestSolutionAnalyticsDataFlag() {
        return preferences.getBoolean(mockTestSolutionAnalyticsDataFlag, false);
    }


    /**
     * Copies every remote value into this instance's fields and then starts ConfigureMapping to
     * sync and store them. The fields are set before start(), and Thread.start makes those writes
     * visible to the new thread. If any remote read throws, the catch ends the method: fields set
     * so far keep their new values, no thread starts and nothing is stored.
     */
    public void insertConfigDataInSharedPreference(ChapterQuestionCountObserver configuration) {
        try {
            // listing_ad is later saved under listingAd, and getListingAd reads that same name
            // written as a literal.
            this.listing_ad = (int) configuration.remoteConfig.getLong(listingAd);
            this.google_ads_enable = configuration.remoteConfig.getBoolean(googleAdsEnabled);
            this.dfp_enabled = configuration.remoteConfig.getBoolean(dfpEnabled);
            this.banner_ads_enable = configuration.remoteConfig.getBoolean(bannerAdsEnabled);
            // The latest and force versions and the update dialog frequency are saved under the
            // local literals "app_version", "force_app_version" and "update_dialog_frequency", not
            // under these remote keys.
            this.latest_app_version_code = (int) configuration.remoteConfig.getLong(latestAppVersionCode);
            this.force_app_version_code = (int) configuration.remoteConfig.getLong(forceAppVersionCode);
            this.app_update_dialog_frequency_days = (int) configuration.remoteConfig.getLong(appUpdateDialogFrequencyDays);
            this.mapping_list_version = (int) configuration.remoteConfig.getLong(mappingListVersion);
            this.app_exit_dialog = (int) configuration.remoteConfig.getLong(appExitDialog);
            this.cod_otp_enable = configuration.remoteConfig.getBoolean(codOtpEnable);
            this.notification_gap = (int) configuration.remoteConfig.getLong(notificationGap);
            this.calender_alarm_time = (int) configuration.remoteConfig.getLong(calenderAlarmTime);
            this.analytics_sampling_other = (int) configuration.remoteConfig.getLong(analyticsSamplingOther);
            this.analytics_sampling_GCM = (int) configuration.remoteConfig.getLong(analyticsSamplingGCM);
            this.collect_app_data = configuration.remoteConfig.getBoolean(collectAppData);
            // The remote key is "home_tab_version"; the field is saved locally, as
            // "home_tabs_version", only after a successful sync.
            this.home_tabs_version = (int) configuration.remoteConfig.getLong(home_tab_version);
            this.onboarding_data_version = (int) configuration.remoteConfig.getLong(onboardingDataVersion);
            this.is_referral_enabled = configuration.remoteConfig.getBoolean(isReferralEnabled);
            this.calculate_performance = configuration.remoteConfig.getBoolean(calculatePerformance);
            this.interstitial_ad_show_diff = (int) configuration.remoteConfig.getLong(interstitialAdShowDiff);
            this.notification_expiry_time = (int) configuration.remoteConfig.getLong(NotificationExpiryTime);
            this.interstitial_ad_show_diff_fb = (int) configuration.remoteConfig.getLong(interstitialAdShowDiffFb);
            this.payment_phone_number = configuration.remoteConfig.getString(PaymentFailurePhoneNumber);
            this.whatsapp_number = configuration.remoteConfig.getString(WhatsappNumber);
            this.payment_phone_visibility = configuration.remoteConfig.getBoolean(PaymentFailurePhoneVisibility);
            this.default_tab_to_open = (int) configuration.remoteConfig.getLong(DefaultTabToOpen);
            this.premium_user_session_limit = (int) configuration.remoteConfig.getLong(premiumUserSessionLimit);
            // Stored later only when higher than the saved update card version.
            this.updateCardVersion = (int)configuration.remoteConfig.getLong(UpdateCardVersion);
            this.medium_user_max_session_limit = (int) configuration.remoteConfig.getLong(mediumUserMaxSessionLimit);
            this.ad_bookmark_counter_limit = (int) configuration.remoteConfig.getLong(adBookmarkCounterLimit);
            this.ad_shared_counter_limit = (int) configuration.remoteConfig.getLong(adSharedCounterLimit);
            this.ad_tried_sample_counter = (int) configuration.remoteConfig.getLong(adTriedSampleCounter);
            this.ad_ca_read_counter = (int) configuration.remoteConfig.getLong(adCaReadCounter);
            this.calculation_threshold = (int) configuration.remoteConfig.getLong(calculationThreshold);
            this.is_coupon_code_enabled = configuration.remoteConfig.getBoolean(IsCouponCodeEnabled);
            // Remote key "session_start_ad_time"; run() saves it as "session_ad_start_time", which
            // getSessionAdStartTime reads.
            this.session_start_ad_time = (int) configuration.remoteConfig.getLong(sessionStartAdTime);
            this.ca_swipe_value_of_n = (int) configuration.remoteConfig.getLong(caSwipeValueOfN);
            this.next_tab_to_open = configuration.remoteConfig.getString(NextTabToOpen);
            this.coupon_placeholder_text = configuration.remoteConfig.getString(CuponPlaceHolderText);
            // These status, day and number values use literal keys rather than constants; the
            // local keys in run() and the getters repeat the same literals.
            this.community_number_status = configuration.remoteConfig.getBoolean("community_number_status");
            this.feedback_json_version = (int) configuration.remoteConfig.getLong(feedbackJsonVersion);

            this.notif_number_status = configuration.remoteConfig.getBoolean("notification_number_status");
            this.community_day_status = configuration.remoteConfig.getBoolean("community_day_status");
            this.notif_day_status = configuration.remoteConfig.getBoolean("notification_day_status");

            this.community_day = (int) configuration.remoteConfig.getLong("community_day");
            this.community_number = (int) configuration.remoteConfig.getLong("community_number");
            this.notif_day = (int) configuration.remoteConfig.getLong("notification_day");
            this.notif_number = (int) configuration.remoteConfig.getLong("notification_number");

            // Appsee related.
            this.appsee_enable = configuration.remoteConfig.getBoolean(appseeEnabledKey);
            this.appsee_version = configuration.remoteConfig.getString(appseeVersionKey);

            this.contact_permission_autofill_email_flag = configuration.remoteConfig.getBoolean(contactPermissionAutofillEmailFlag);
            this.contact_permission_autofill_phone_flag = configuration.remoteConfig.getBoolean(contactPermissionAutofillPhoneFlag);

            this.mock_test_solution_analytics_data_flag = configuration.remoteConfig.getBoolean(mockTestSolutionAnalyticsDataFlag);

            this.bottom_nav_bar_version = (int) configuration.remoteConfig.getLong(bottomNavBarVersion);

            this.referral_discount_amount = (int) configuration.remoteConfig.getLong(ReferralDiscountAmount);

            this.cart_drop_card_time = (int) configuration.remoteConfig.getLong(cartDropCardTime);
            this.cart_drop_coupon_code = configuration.remoteConfig.getString(CartDropCouponCode);
            this.cart_drop_feedback_response_options = configuration.remoteConfig.getString(CartDropFeedbackResponseOptions);
            this.cart_drop_days_interval = (int) configuration.remoteConfig.getLong(CartDropDaysInterval);
            this.is_show_complete_profile = configuration.remoteConfig.getBoolean(IsShowCompleteProfile);
            this.day_interval_to_show_profile_input_card = (int) configuration.remoteConfig.getLong(DayIntervalToShowProfileInputCard);

            // Adding CA wall variables
            this.max_ait_attempt_for_wall = (int) configuration.remoteConfig.getLong(MaxAITAttemptForWall);
            this.day_count_for_ca_wall = (int) configuration.remoteConfig.getLong(DayCountForCAWall);
            this.attempt_count_for_ca_wall = (int) configuration.remoteConfig.getLong(AttemptCountForCAWall);
            this.days_diff_for_ca_wall = (int) configuration.remoteConfig.getLong(DaysDiffForCAWall);
            // Stored as fetched; the 0-to-3 filter is applied only when the master key getters
            // read it back.
            this.master_key_for_aits_wall = (int) configuration.remoteConfig.getLong(MasterKeyForAITSWall);
            this.master_key_for_ca_wall = (int) configuration.remoteConfig.getLong(MasterKeyForCAWall);

            this.dummy_review_user_name = configuration.remoteConfig.getString(DummyReviewUserName);
            this.dummy_review_user_comment = configuration.remoteConfig.getString(DummyReviewUserComment);

            // ShowAdOnApp
            this.show_ad_on_app = configuration.remoteConfig.getBoolean(ShowAdOnApp);
            this.hiration_visibility_flag = configuration.remoteConfig.getBoolean(HirationVisibilityFlag);
            this.plus_walls_cta_text = configuration.remoteConfig.getString(PlusWallsCTAText);
            this.home_videos_playlist_id = configuration.remoteConfig.getString(HomeVideosPlaylistId);
            this.practice_set_dialog_screen = configuration.remoteConfig.getString(PracticeSetDialogScreen);

            this.ca_number_before_supercharge = (int)configuration.remoteConfig.getLong(CANumberBeforeSupercharge);
            this.supercharge_notification_time_in_seconds = (int)configuration.remoteConfig.getLong(SuperchargeNotificationTimeInSeconds);
            this.supercharge_notification_count = (int)configuration.remoteConfig.getLong(SuperchargeNotificationCount);

            this.total_tests_count = configuration.remoteConfig.getString(TotalTestsCount);
            this.ias_teaching_tests_count = configuration.remoteConfig.getString(IasTeachingTestsCount);
            this.state_tests_count = configuration.remoteConfig.getString(StateTestsCount);
            this.railways_tests_count = configuration.remoteConfig.getString(RailwaysTestsCount);
            this.banking_tests_count = configuration.remoteConfig.getString(BankingTestsCount);
            this.ssc_tests_count = configuration.remoteConfig.getString(SSCTestsCount);
            this.topic_wise_tests_count = configuration.remoteConfig.getString(TopicWiseTestsCount);


            this.invite_all_contacts = configuration.remoteConfig.getBoolean(InviteAllContacts);
            this.is_show_expert_call_card = configuration.remoteConfig.getBoolean(IsShowExpertCallCard);
            this.expert_card_show_delay_time_in_milliseconds = (int)configuration.remoteConfig.getLong(ExpertCardShowDelayTimeInSeconds);
            this.cart_drop_card_cta = configuration.remoteConfig.getString(CartDropCardCTA);
            this.is_cart_drop_card_missed_state_active = configuration.remoteConfig.getBoolean(IsCartDropCardMissedSatteActive);
            this.amazon_tyariplus_link = configuration.remoteConfig.getString(AmazonTyariplusLink);
            this.paytm_mall_tyariplus_link= configuration.remoteConfig.getString(PaytmMallTyariplusLink);
            this.new_user_no_adshow_for_xdays = (int)configuration.remoteConfig.getLong(NewUserNoAdShowForXDays);
            this.user_reviews_json = configuration.remoteConfig.getString(UserReviewsJSON);
            this.counseling_card_visibility_for_X_tyariplus_months = (int) configuration.remoteConfig.getLong(CounselingCardVisibilityForXtyariPlusMonths);
            this.youtube_player = (int) configuration.remoteConfig.getLong(YoutubePlayer);
            this.is_refer_share_sms_via_server = configuration.remoteConfig.getBoolean(IsreferShareSMSViaServer);
            this.firebase_premium_json_version_code = (int)configuration.remoteConfig.getLong(FirebasePremiumJsonVersionCode);
            this.youtube_api_key = configuration.remoteConfig.getString(YouTubeApiKey);
            this.app_exit_ads = (int)configuration.remoteConfig.getLong(AppExitAds);
            // A new thread is started on every call, so two calls close together run two threads
            // over the same fields and editor.
            new ConfigureMapping().start();

        } catch (Exception e) {

        }
    }


    // Syncs server data whose version changed, then stores the fetched config values.
    public class ConfigureMapping extends Thread {
        /**
         * Runs off the calling thread: first the version-gated syncs, each needing a newer remote
         * version and a connection, then every staged value is queued on the shared editor and
         * committed by one apply() at the end. An exception outside the home tab block skips the
         * rest, apply() included, so this run's queued values are written only if a later apply()
         * on the same editor commits them.
         */
        @Override
        public void run() {
            // Thread.run without a Runnable target does nothing, so this call has no effect on the
            // work below.
            super.run();
            try {
                // The stored version defaults to 1, so on a fresh install a remote version of 2
                // triggers the sync while 1 does not; the connectivity check runs only when the
                // version is newer, because && stops at the first false.
                if (mapping_list_version > getMappingList() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    // The version is not saved here; isUpdated carries the result to the save step
                    // further down.
                    isUpdated = sendToNewApi.syncUserProfileConfigData(100);
                }

                // The stored feedback version defaults to 0, so a remote version of 1 already
                // triggers the first sync.
                if (feedback_json_version > getFeedbackJsonVersion() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    isUpdatedFeedbackJson = sendToNewApi.updateFeedbackJson();
                }

                // Has its own try, so a failing home tab sync is swallowed and the later syncs and
                // stores still run; the version is queued only when syncHomeTabs returns true.
                if (home_tabs_version > getHomeTabVersion() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    try {
                        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        if (sendToNewApi.syncHomeTabs()) {
                            // Written under the literal "home_tabs_version", the key
                            // getHomeTabVersion reads; the remote key home_tab_version is a
                            // different string.
                            editor.putInt("home_tabs_version", home_tabs_version);
                        }
                    } catch (Exception e) {

                    }

                }

                if (onboarding_data_version > getOnboardingDataVersion() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    // The version is stored only when the sync succeeds, so a failed sync is tried
                    // again on the next run.
                    if (sendToNewApi.syncOnboardingData() != null) {
                        editor.putInt(onboardingDataVersion, onboarding_data_version);
                    }
                }

                // The mapping version is saved only after a successful sync, so a failed or
                // offline attempt leaves the old version and the next run compares against it and
                // tries again.
                if (isUpdated) {
                    editor.putInt(mappingListVersion, mapping_list_version);
                }

                // Same rule for the feedback JSON version.
                if (isUpdatedFeedbackJson) {
                    editor.putInt(feedbackJsonVersion, feedback_json_version);
                }

                // The fetch result is not checked, and bottom_nav_bar_version is queued below with
                // the other values in any case, even when the device was offline and no fetch ran;
                // the next fetch happens only once the remote version rises above the one saved
                // now.
                if (bottom_nav_bar_version > getBottomNavBarVersion() && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                    SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                    sendToNewApi.getBottomNavData();
                }

                // From here on each put only queues a change on the shared editor; readers of the
                // preferences see none of it until apply() at the end.
                editor.putBoolean(googleAdsEnabled, google_ads_enable);
                editor.putBoolean(dfpEnabled, dfp_enabled);
                editor.putInt(listingAd, listing_ad);
                // Saved under local literals that differ from the remote key names; getAppVersion,
                // getForceAppVersion and getUpdateDialogFrequency read these same literals.
                editor.putInt("app_version", latest_app_version_code);
                editor.putInt("force_app_version", force_app_version_code);
                editor.putBoolean(IsCouponCodeEnabled,  is_coupon_code_enabled);
                editor.putInt("update_dialog_frequency", app_update_dialog_frequency_days);
                editor.putInt(appExitDialog, app_exit_dialog);
                editor.putBoolean(codOtpEnable, cod_otp_enable);
                editor.putInt(DefaultTabToOpen, default_tab_to_open);
                editor.putInt(notificationGap, notification_gap);
                // The fetched key is stored as text here, and its getter reads it back with an
                // empty default.
                editor.putString(YouTubeApiKey, youtube_api_key);

                // Only a higher version is queued, so the stored update card version never goes
                // down: with 3 stored, a remote 2 leaves 3 and a remote 4 replaces it.
                if(updateCardVersion > getUpdateCardVersion()){
                    editor.putInt(UpdateCardVersion, updateCardVersion);
                }
                editor.putInt(calenderAlarmTime, calender_alarm_time);
                editor.putInt(analyticsSamplingGCM, analytics_sampling_GCM);
                editor.putInt(analyticsSamplingOther, analytics_sampling_other);
                editor.putBoolean(collectAppData, collect_app_data);
                editor.putBoolean(isReferralEnabled, is_referral_enabled);
                editor.putInt(calculationThreshold, calculation_threshold);
                editor.putInt(NotificationExpiryTime, notification_expiry_time);
                editor.putString(NextTabToOpen, next_tab_to_open);
                editor.putString(CuponPlaceHolderText, coupon_placeholder_text);
                editor.putInt(interstitialAdShowDiff, interstitial_ad_show_diff);
                editor.putInt(interstitialAdShowDiffFb, interstitial_ad_show_diff_fb);
                editor.putInt(premiumUserSessionLimit, premium_user_session_limit);
                editor.putInt(mediumUserMaxSessionLimit, medium_user_max_session_limit);
                editor.putInt(adBookmarkCounterLimit, ad_bookmark_counter_limit);
                editor.putInt(adSharedCounterLimit, ad_shared_counter_limit);
                editor.putInt(adTriedSampleCounter, ad_tried_sample_counter);
                editor.putInt(adCaReadCounter, ad_ca_read_counter);
                editor.putBoolean(calculatePerformance, calculate_performance);
                // The local key "session_ad_start_time" differs from the remote key
                // sessionStartAdTime; getSessionAdStartTime reads this literal.
                editor.putInt("session_ad_start_time", session_start_ad_time);
                editor.putInt(caSwipeValueOfN, ca_swipe_value_of_n);

                editor.putString(PaymentFailurePhoneNumber, payment_phone_number);
                editor.putString(WhatsappNumber, whatsapp_number);
                editor.putBoolean(PaymentFailurePhoneVisibility, payment_phone_visibility);
                // The notification and community values use the same literals as
                // insertConfigDataInSharedPreference and their getters.
                editor.putBoolean("notification_number_status", notif_number_status);
                editor.putBoolean("notification_day_status", notif_day_status);
                editor.putBoolean("community_number_status", community_number_status);
                editor.putBoolean("community_day_status", community_day_status);
                editor.putInt("notification_number", notif_number);
                editor.putInt("notification_day", notif_day);
                editor.putInt("community_number", community_number);
                editor.putInt("community_day", community_day);

                editor.putBoolean(bannerAdsEnabled, banner_ads_enable);

                // Saving Appsee configuration values.
                editor.putBoolean(appseeEnabledKey, appsee_enable);
                editor.putString(appseeVersionKey, appsee_version);

                editor.putBoolean(contactPermissionAutofillEmailFlag, contact_permission_autofill_email_flag);
                editor.putBoolean(contactPermissionAutofillPhoneFlag, contact_permission_autofill_phone_flag);

                editor.putBoolean(mockTestSolutionAnalyticsDataFlag, mock_test_solution_analytics_data_flag);

                // Queued whether or not getBottomNavData succeeded above.
                editor.putInt(bottomNavBarVersion, bottom_nav_bar_version);

                editor.putInt(ReferralDiscountAmount, referral_discount_amount);

                editor.putInt(cartDropCardTime, cart_drop_card_time);
                editor.putString(CartDropCouponCode, cart_drop_coupon_code);
                editor.putString(CartDropFeedbackResponseOptions, cart_drop_feedback_response_options);
                editor.putInt(CartDropDaysInterval, cart_drop_days_interval);
                editor.putBoolean(IsShowCompleteProfile, is_show_complete_profile);
                editor.putInt(DayIntervalToShowProfileInputCard, day_interval_to_show_profile_input_card);


                // Adding CA wall variables to shared preference
                editor.putInt(MaxAITAttemptForWall, max_ait_attempt_for_wall);
                editor.putInt(DayCountForCAWall, day_count_for_ca_wall);
                editor.putInt(AttemptCountForCAWall, attempt_count_for_ca_wall);
                editor.putInt(DaysDiffForCAWall, days_diff_for_ca_wall);
                // Master keys are stored raw; the 0-to-3 filter runs only in the getters.
                editor.putInt(MasterKeyForAITSWall, master_key_for_aits_wall);
                editor.putInt(MasterKeyForCAWall, master_key_for_ca_wall);
                editor.putString(DummyReviewUserName, dummy_review_user_name);
                editor.putString(DummyReviewUserComment, dummy_review_user_comment);

                // ShowAdOnApp
                editor.putBoolean(ShowAdOnApp, show_ad_on_app);
                editor.putBoolean(HirationVisibilityFlag, hiration_visibility_flag);
                editor.putString(PlusWallsCTAText, plus_walls_cta_text);
                editor.putString(HomeVideosPlaylistId, home_videos_playlist_id);
                editor.putString(PracticeSetDialogScreen, practice_set_dialog_screen);


                editor.putInt(CANumberBeforeSupercharge, ca_number_before_supercharge);
                editor.putInt(SuperchargeNotificationTimeInSeconds, supercharge_notification_time_in_seconds);
                editor.putInt(SuperchargeNotificationCount, supercharge_notification_count);

                editor.putString(TotalTestsCount, total_tests_count);
                editor.putString(IasTeachingTestsCount, ias_teaching_tests_count);
                editor.putString(StateTestsCount, state_tests_count);
                editor.putString(RailwaysTestsCount, railways_tests_count);
                editor.putString(BankingTestsCount, banking_tests_count);
                editor.putString(SSCTestsCount, ssc_tests_count);
                editor.putString(TopicWiseTestsCount, topic_wise_tests_count);

                editor.putBoolean(InviteAllContacts, invite_all_contacts);
                editor.putBoolean(IsShowExpertCallCard, is_show_expert_call_card);
                editor.putInt(ExpertCardShowDelayTimeInSeconds, expert_card_show_delay_time_in_milliseconds);
                editor.putString(CartDropCardCTA, cart_drop_card_cta);
                editor.putBoolean(IsCartDropCardMissedSatteActive, is_cart_drop_card_missed_state_active);
                editor.putString(AmazonTyariplusLink, amazon_tyariplus_link);
                editor.putString(PaytmMallTyariplusLink, paytm_mall_tyariplus_link);
                editor.putInt(NewUserNoAdShowForXDays, new_user_no_adshow_for_xdays);
                editor.putString(UserReviewsJSON, user_reviews_json);
                editor.putInt(CounselingCardVisibilityForXtyariPlusMonths, counseling_card_visibility_for_X_tyariplus_months);
                editor.putInt(YoutubePlayer, youtube_player);
                editor.putBoolean(IsreferShareSMSViaServer, is_refer_share_sms_via_server);
                editor.putInt(FirebasePremiumJsonVersionCode, firebase_premium_json_version_code);
                editor.putInt(AppExitAds, app_exit_ads);

                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background, so getters called after this line already see the new values; it
                // reports no failure.
                editor.apply();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Marks the premium JSON as current by copying the stored premium JSON version into a separate
     * local key, through its own editor applied at once and independent of the shared editor; the
     * copy is 1 when nothing is stored.
     */
    public void setPremiumJsonVersionCodeUpdated() {
        try {
            int version = preferences.getInt(FirebasePremiumJsonVersionCode,1);
            preferences.edit().putInt("local_firebase_premium_json_version",version).apply();
        } catch (Exception e) {

        }
    }

    /**
     * Compares the stored remote version (default 1) with the version last marked by
     * setPremiumJsonVersionCodeUpdated (default 0). On a fresh install 1 > 0 gives true; with
     * remote 3 and local 3 it gives false until the remote version rises. Any exception yields
     * false.
     */
    public boolean isNeedToUpdatePremiumJson() {
        try {
            int serverVersion = preferences.getInt(FirebasePremiumJsonVersionCode,1);
            int localVersion = preferences.getInt("local_firebase_premium_json_version",0);
            if(serverVersion > localVersion) {
                return true;
            }
        }
        catch (Exception e) {

        }

        return false;
    }

    /**
     * Default 10 when the key is absent, but 1 when the read throws because of a value of another
     * type.
     */
    public int getCalenderAlarmTime() {
        try {
            return preferences.getInt(calenderAlarmTime, 10);

        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Default true when absent, false when the read throws.
     */
    public boolean getPaymentPhoneVisibility() {
        try {
            return preferences.getBoolean(PaymentFailurePhoneVisibility, true);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the stored number or a fixed fallback; an empty stored string is returned unchanged,
     * since there is no blank check.
     */
    public String getWhatsAppNumber() {
        try {
            String whatsappNumber = "+910000000000";
            whatsappNumber = preferences.getString(WhatsappNumber, whatsappNumber);
            return whatsappNumber;

        } catch (Exception e) {
            return "+910000000000";
        }
    }


    /**
     * Same pattern with a different fallback number.
     */
    public String getPaymentPhoneNumber() {
        try {
            String phonenumber = "+910000000001";
            phonenumber = preferences.getString(PaymentFailurePhoneNumber, phonenumber);
            return phonenumber;

        } catch (Exception e) {
            return "+910000000001";
        }
    }

    /**
     * Reads the local literal "app_version", which run() fills from the remote latest version key;
     * 0 until then.
     */
    public int getAppVersion() {
        try {

            int appVersion = preferences.getInt("app_version", 0);
            return appVersion;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Without a preferences object the result is the same default 1 used for a missing key.
     */
    public int getAppExitAds() {
        if (preferences != null) {
            return preferences.getInt(AppExitAds, 1);
        }
        return 1;
    }

    /**
     * Starts from 2, so a failing read still returns 2; an absent key also gives 2.
     */
    public int getInterstitialAdShowDiff() {
        int dfaultDiff = 2;

        try {
            dfaultDiff = preferences.getInt(interstitialAdShowDiff, 2);

        } catch (Exception e) {

        }

        return dfaultDiff;
    }

    /**
     * Same preset pattern with 7.
     */
    public int getXDaysToNotShowAdForNewUser() {
        int dfaultDiff = 7;

        try {
            dfaultDiff = preferences.getInt(NewUserNoAdShowForXDays, 7);

        } catch (Exception e) {

        }

        return dfaultDiff;
    }

    /**
     * Same preset pattern with 10.
     */
    public int getNotificationExpiryTime() {
        int dfaultDiff = 10;

        try {
            dfaultDiff = preferences.getInt(NotificationExpiryTime, 10);

        } catch (Exception e) {

        }

        return dfaultDiff;


    }

    /**
     * Default 1 is the baseline ConfigureMapping compares against; a failing read gives 0, which
     * makes any positive remote version look newer.
     */
    public int getMappingList() {
        try {
            int mappingList = preferences.getInt(mappingListVersion, 1);
            return mappingList;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Absent and failed reads both give 0, so a remote version of 1 or more triggers the first
     * feedback sync.
     */
    public int getFeedbackJsonVersion() {
        try {
            int feedbackJSON = preferences.getInt(feedbackJsonVersion, 0);
            return feedbackJSON;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Default 1 for absent and failed reads; the onboarding sync runs when the remote version is
     * above it.
     */
    public int getOnboardingDataVersion() {
        try {
            int listVersion = preferences.getInt(onboardingDataVersion, 1);
            return listVersion;

        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * True when nothing is stored yet, but false when the read throws.
     */
    public boolean getGoogleAdsEnableStatus() {
        try {
            boolean googleAdsEnable = preferences.getBoolean(googleAdsEnabled, true);
            return googleAdsEnable;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same split: absent gives true, a failed read gives false.
     */
    public boolean getDFPEnabledStatus() {
        try {
            boolean dfpEnable = preferences.getBoolean(dfpEnabled, true);
            return dfpEnable;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The local variable bannerAdsEnabled shadows the key constant of the same name, so the key is
     * written as a literal here; it is the same string run() stores under.
     */
    public boolean getBannerAdsEnableStatus() {
        try {
            boolean bannerAdsEnabled = preferences.getBoolean("banner_ads_enable", false);
            return bannerAdsEnabled;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the literal "force_app_version" stored by run(); 0 when absent or unreadable.
     */
    public int getForceAppVersion() {
        try {
            int forceAppVersion = preferences.getInt("force_app_version", 0);
            return forceAppVersion;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The literal "session_ad_start_time" matches the key run() writes; default 2.
     */
    public int getSessionAdStartTime() {
        try {
            int sessionStartTime = preferences.getInt("session_ad_start_time", 2);
            return sessionStartTime;

        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * No method here writes "sample_cleaner_days"; without a stored value the result is 0.
     */
    public int getSampleCleanerDays() {
        try {
            int cleanerDays = preferences.getInt("sample_cleaner_days", 0);
            return cleanerDays;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The preset default 10 covers both an absent key and a failed read.
     */
    public int getCASwipeNValue() {
        int defaultvalue = 10;
        try {
            defaultvalue = preferences.getInt(caSwipeValueOfN, 10);

        } catch (Exception e) {

        }

        return defaultvalue;


    }

    /**
     * The literal equals analyticsSamplingOther; 100 for absent and failed reads.
     */
    public int getAnalytics_sampling_other() {
        try {
            return preferences.getInt("analytics_sampling_other", 100);
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * The literal equals analyticsSamplingGCM; 100 for absent and failed reads.
     */
    public int getAnalytics_sampling_GCM() {
        try {
            return preferences.getInt("analytics_sampling_GCM", 100);
        } catch (Exception e) {
            return 100;
        }
    }

    /**
     * Default 1 is also the baseline run() compares the remote bottom nav version against.
     */
    public int getBottomNavBarVersion() {
        try {
            return preferences.getInt(bottomNavBarVersion, 1);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Only a stored 2 makes this false: absent (default 1) gives true, 3 gives true, 2 gives
     * false; a failed read gives true.
     */
    public boolean isNativeYoutubePlayer() {
        try {
            return preferences.getInt(YoutubePlayer, 1) != 2;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Default 30 when absent, 1 when the read throws.
     */
    public int getNotificationGap() {
        try {
            return preferences.getInt(notificationGap, 30);

        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Day values default to 60 and number values to 0, for both absent keys and failed reads; the
     * literals match those written in run().
     */
    public int getNotificationDays() {
        try {
            int defaultValue = 60;
            return preferences.getInt("notification_day", defaultValue);

        } catch (Exception e) {
            return 60;
        }
    }

    public int getNotificationNumber() {
        try {
            int defaultValue = 0;
            return preferences.getInt("notification_number", defaultValue);

        } catch (Exception e) {
            return 0;
        }
    }

    public int getCommunityDays() {
        try {
            int defaultValue = 60;
            return preferences.getInt("community_day", defaultValue);

        } catch (Exception e) {
            return 60;
        }
    }

    public int getCommunityNumber() {
        try {
            int defaultValue = 0;
            return preferences.getInt("community_number", defaultValue);

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Number statuses default to false and day statuses to true when absent; on a failed read
     * getNotificationDaysStatus gives false while getCommunityDaysStatus gives true.
     */
    public boolean getNotificationNumberStatus() {
        try {
            boolean defaultValue = false;
            return preferences.getBoolean("notification_number_status", defaultValue);

        } catch (Exception e) {
            return false;
        }
    }

    public boolean getNotificationDaysStatus() {
        try {
            boolean defaultValue = true;
            return preferences.getBoolean("notification_day_status", defaultValue);

        } catch (Exception e) {
            return false;
        }
    }

    public boolean getCommunityNumberStatus() {
        try {
            boolean defaultValue = false;
            return preferences.getBoolean("community_number_status", defaultValue);

        } catch (Exception e) {
            return false;
        }
    }

    public boolean getCommunityDaysStatus() {
        try {
            boolean defaultValue = true;
            return preferences.getBoolean("community_day_status", defaultValue);

        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Default 1 for absent and unreadable values.
     */
    public int getAppExitDialogStatus() {
        try {
            int defaultValue = 1;
            return preferences.getInt(appExitDialog, defaultValue);

        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Callers get "" when no options are stored.
     */
    public String getCartDropFeedbackResponseOptions() {
        try {
            String defaultValue = "";
            return preferences.getString(CartDropFeedbackResponseOptions, defaultValue);

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A stored 0 is replaced by 7: stored 0 gives 7, stored 3 gives 3.
     */
    public int getCartDropDaysInterval() {
        try {
            int defaultValue = 7;
            int value = preferences.getInt(CartDropDaysInterval, defaultValue);
            if (value != 0) {
                return value;
            }
            return defaultValue;

        } catch (Exception e) {
            return 7;
        }
    }

    /**
     * Empty string when no code is stored.
     */
    public String getCartDropCouponCode() {
        try {
            String defaultValue = "";
            return preferences.getString(CartDropCouponCode, defaultValue);

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stored as an int but returned as text, with 0 mapped to the default: stored 0 gives "100",
     * stored 250 gives "250".
     */
    public String getReferral_discount_amount() {
        try {
            int defaultValue = 100;
            int value = preferences.getInt(ReferralDiscountAmount, defaultValue);
            if (value != 0) {
                return String.valueOf(value);
            }
            return String.valueOf(defaultValue);

        } catch (Exception e) {
            return String.valueOf(100);
        }
    }

    /**
     * On by default and on a failed read.
     */
    public boolean isCouponCodeEnabled() {
        try {
            boolean defaultValue = true;
            return preferences.getBoolean(IsCouponCodeEnabled, defaultValue);

        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Default 5 when absent but 0 when the read throws; reads the literal run() writes.
     */
    public int getUpdateDialogFrequency() {
        try {
            int defaultValue = 5;
            return preferences.getInt("update_dialog_frequency", defaultValue);

        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * The local variable listingAd shadows the key constant, so the same key is written as a
     * literal here; default 1.
     */
    public int getListingAd() {
        try {
            int listingAd = 1;
            return preferences.getInt("listing_ad", listingAd);

        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The literal equals DefaultTabToOpen; 6 when nothing is stored.
     */
    public int defaultTabToOpenSetting() {
        try {
            int defaultTab = 6;
            return preferences.getInt("default_tab_to_open", defaultTab);
        } catch (Exception e) {
            return 6;
        }
    }

    /**
     * Synchronized on this instance, the same monitor taken when ConfigureMapping calls it on its
     * outer object; the default 0 lets the first fetched version of 1 or more be stored.
     */
    public int getUpdateCardVersion() {
        synchronized (this) {
            int updateVersion = 0;
            try {
                updateVersion = preferences.getInt("update_card_version", updateVersion);

            } catch (Exception e) {

            }

            return updateVersion;
        }
    }

    /**
     * The literal equals NextTabToOpen; "A" when nothing is stored.
     */
    public String nextTabToOpenSettingType() {
        try {
            String nextTab = "A";
            return preferences.getString("next_tab_to_open", nextTab);
        } catch (Exception e) {
            return "A";
        }
    }

    /**
     * Both autofill flags default to true and have no try.
     */
    public boolean getContactPermissionAutofillEmailFlag() {
        return preferences.getBoolean(contactPermissionAutofillEmailFlag, true);
    }

    public boolean getContactPermissionAutofillPhoneFlag() {
        return preferences.getBoolean(contactPermissionAutofillPhoneFlag, true);
    }

    /**
     * Reads "home_tabs_version", the local key written after a successful home tab sync; the
     * default 1 makes a remote version of 2 the first to trigger a sync.
     */
    public int getHomeTabVersion() {
        try {
            return preferences.getInt("home_tabs_version", 1);
        } catch (Exception e) {
            return 1;
        }
    }

    /** whether cash on delivery orders need an OTP, as last fetched; off by default */
    public boolean isCodOtpEnabledStatus() {
        try {
            return preferences.getBoolean(codOtpEnable, false);
        } catch (Exception e) {
            return false;
        }
    }

    /** whether the Ipayy wallet is offered; follows the payment constant, there is no remote key */
    public boolean IsIpayyEnabled() {
        return com.ixsano.modules.payment.PaymentConstants.IsIpayyEnabled;
    }
}
