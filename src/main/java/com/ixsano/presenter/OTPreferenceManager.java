/*
 * Keeps app-wide flags, counters, timestamps and cached JSON in Android SharedPreferences, reached
 * through one lazily created instance built on the application context. Most values live in the
 * ot_pref_data file, read through mPreferences and written through the single shared mEditor.
 * Cart, like and bookmark flags, pending payment payloads, notification JSON and app-rater counts
 * go to separate files opened on each call. Many keys append the customer id and the language
 * medium type, so each account and language keeps its own values. Most methods swallow every
 * exception, so a failed write leaves nothing behind and a failed read returns its default.
 */
package com.ixsano.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTemplate;
import com.ixsano.modules.dynamiccards.cards.IconMenuCardTplItem;
import com.payu.india.Model.PaymentDetails;
import com.ixsano.utils.DateTimeHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

@SuppressLint("NewApi")
public class OTPreferenceManager
{
    /**
     * Created on the first instance() call and reused for every later call.
     */
    private static OTPreferenceManager          sInstance;
    /**
     * Backs the ot_pref_data file, which holds everything here that is not routed to the cart,
     * payment, notification or apprater files.
     */
    private SharedPreferences mPreferences;
    /**
     * One editor kept for the instance's lifetime. Each put through it is followed by apply, which
     * writes out every change pending in this editor, including ones queued by other methods of
     * this class.
     */
    private SharedPreferences.Editor mEditor;


    /**
     * Main file behind mPreferences and mEditor.
     */
    private static final String OT_PREFS_DATA          = "ot_pref_data";
    /**
     * Holds pending payment payloads, one per amount; isUpdateNeededForPaymentData treats any
     * entry in this file as pending work.
     */
    public static final String OT_PAYMENT_DATA        = "ot_payment_data";
    /**
     * Holds per-customer cart flags and also the bookmark and like states, so clearProductCart
     * wipes all of them together.
     */
    private static final String OT_CART_DATA         = "ot_cart_data";
    /**
     * Holds notification JSON, one entry per product type and trailing number;
     * getAllTabsNotification scans the whole file.
     */
    private static final String NOTIFICATION_DATA    = "notification_data";
    private static final String NOTIFICATION_UPGRADE_HANDLING_DONE    = "notification_upgrade_handling_done";




    /**
     * Lazily builds the instance from the application context, so callers never pass a Context.
     */
    public static OTPreferenceManager instance()
    {
        if (sInstance == null)
            sInstance = new OTPreferenceManager(IxsaNoApp.getCustomAppContext());

        return sInstance;
    }

    private OTPreferenceManager(Context context)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPreferences = context.getSharedPreferences(OT_PREFS_DATA, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Adds to or clears the per-customer, per-language inbox counter. With type true, count is
     * added to the stored value; with type false, the value is reset to 0 and count is ignored.
     * Example: stored 3, then setInboxItemCount(true, 2) stores 5, then setInboxItemCount(false,
     * 9) stores 0.
     */
    public void setInboxItemCount(boolean type, int count)
    {
        try
        {
            int notificationCount = 0;
            notificationCount = mPreferences.getInt("inbox_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);

            if (!type) {
                // Writes only when the stored value is above zero, so a zero or negative counter
                // is left as it is.
                if (notificationCount > 0) {
                    mEditor.putInt("inbox_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0).apply();
                }
            } else {
                mEditor.putInt("inbox_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), count + notificationCount).apply();
            }
        }
        catch (Exception ex)
        {}
    }

    /**
     * Per-customer flag for one product, kept in the cart file and erased by clearProductCart.
     */
    public void setProductAddedIntoCart(int productId, boolean value) {

            try
            {
                SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("product_cart_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + productId, value).apply();
            }
            catch (Exception ex) {}


    }

    /**
     * Stores a bookmark state per customer and update id in the cart file, so clearProductCart
     * erases it too; isNotificationBookmarked reads it back.
     */
    public void setNotificationBookmark(int updtateId, int value)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("notification_bookmark_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + updtateId, value).apply();
        }
        catch (Exception ex) {}
    }

    /**
     * Like flag per customer and id; isAskLiked reads the same key.
     */
    public void setAskLike(int updtateId, boolean status)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("ask_like_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + updtateId, status).apply();
        }
        catch (Exception ex) {}
    }
    /**
     * Per-customer bookmark state under the ask_bookmark_ prefix; isAskBookmarked reads the same
     * key for whatever id it is given.
     */
    public void setAskBookmark(int answerId, int status)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("ask_bookmark_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + answerId, status).apply();
        }
        catch (Exception ex) {}
    }
    /**
     * Like flag per customer and answer id; isAskAnswerLiked reads it back.
     */
    public void setAskAnswerLike(int answerId, boolean status)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("ask_answer_like_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + answerId, status).apply();
        }
        catch (Exception ex) {}
    }
    /**
     * Returns the value setAskBookmark stored for the id, or 0 when none was stored or the read
     * fails.
     */
    public int isAskBookmarked(int questionId)
    {
        int type = 0;
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            type = preferences.getInt("ask_bookmark_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + questionId, 0);
        }
        catch (Exception ex)
        {}

        return type;
    }
    /**
     * False until setAskAnswerLiked(id, true) has run for the current customer.
     */
    public boolean isAskAnswerLiked(int answerId)
    {
        boolean isLiked = false;

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            isLiked = preferences.getBoolean("ask_answer_like_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + answerId, false);
        }
        catch (Exception ex)
        {}

        return isLiked;
    }

    /**
     * False until setAskLike(id, true) has run for the current customer.
     */
    public boolean isAskLiked(int questionId) {

        boolean isLiked = false;

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            isLiked = preferences.getBoolean("ask_like_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + questionId, false);
        }
        catch (Exception ex)
        {}

        return isLiked;

    }

    /**
     * Unlike isAskBookmarked, the default here is -1, so a caller can tell a never-stored bookmark
     * from a stored 0.
     */
    public int isNotificationBookmarked(int updateId) {

        int type = 0;
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            type = preferences.getInt("notification_bookmark_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) + "_" + updateId, -1);
        }
        catch (Exception ex)
        {}

        return type;
    }

    /**
     * Boxed Boolean, yet it is never null here: it starts false and is then set from getBoolean.
     */
    public Boolean isUpdateNeededForProfileData() {

        Boolean isUpdateNeeded = false;
        try
        {
            isUpdateNeeded= mPreferences.getBoolean("is_update_needed_for_profile", false);


        }
        catch (Exception ex)
        {}

        return  isUpdateNeeded;

    }

    /**
     * Per-product visibility flag, false until something is stored under the
     * performance_card_visibility_ key.
     */
    public boolean isProgressVisible(int productId) {

        boolean isUpdateNeeded= false;

        try
        {
            isUpdateNeeded = mPreferences.getBoolean("performance_card_visibility_" + productId, false);
        }
        catch (Exception ex)
        {}

        return isUpdateNeeded;

    }


    /**
     * False until setNotificationUpgradeHandlingDone(true) has been applied.
     */
    public boolean isUpgradeHandlingDoneForNotif() {

        boolean isUpdateNeeded= false;

        try
        {
            isUpdateNeeded = mPreferences.getBoolean(this.NOTIFICATION_UPGRADE_HANDLING_DONE,false);
        }
        catch (Exception ex)
        {}

        return  isUpdateNeeded;

    }

    /**
     * One flag shared by all customers; isUpdateNeededForProfileData reads it.
     */
    public void setUpdateNeededForProfileData(boolean value) {

        try
        {
            mEditor.putBoolean("is_update_needed_for_profile",value).apply();


        }
        catch (Exception ex)
        {}


    }

    /**
     * Read side of setUpdateNeededPerformanceData; false when never set.
     */
    public Boolean isUpdateNeededPerformanceData()
    {
        Boolean isUpdateNeeded = false;
        try
        {
            isUpdateNeeded= mPreferences.getBoolean("is_update_needed_for_performance", false);


        }
        catch (Exception ex)
        {}

        return  isUpdateNeeded;
    }

    /**
     * Reads the key written by setUpdateNeededUpcomingExamData; false when never set.
     */
    public Boolean isUpdateNeededUpcomingExamData()
    {
        Boolean isUpdateNeeded = false;
        try
        {
            isUpdateNeeded= mPreferences.getBoolean("is_update_needed_for_delete_upcoming", false);


        }
        catch (Exception ex)
        {}

        return  isUpdateNeeded;
    }

    public void setUpdateNeededPerformanceData(boolean isUpdateNeeded)
    {
        try
        {
            mEditor.putBoolean("is_update_needed_for_performance", isUpdateNeeded).apply();
        }
        catch (Exception ex)
        {}


    }
    public void setUpdateNeededUpcomingExamData(boolean isUpdateNeeded)
    {

        try
        {
            mEditor.putBoolean("is_update_needed_for_delete_upcoming", isUpdateNeeded).apply();
        }
        catch (Exception ex)
        {}


    }

    /**
     * Stores the string as given under one key shared by all customers; each call replaces the
     * previous value.
     */
    public void setUpdateProfileJson(String productIds)
    {

        try
        {

            mEditor.putString("update_json_profile",productIds).apply();
        }
        catch (Exception ex)
        {}


    }

    /**
     * Returns "" when nothing was stored or the read fails.
     */
    public String getUpdateProfileJson()
    {
       String  productIds="";
        try
        {

            productIds=  mPreferences.getString("update_json_profile", "");
        }
        catch (Exception ex)
        {}


      return productIds;
    }

    /**
     * Keeps one pending payment payload per total amount in the payment file; a second call with
     * the same amount replaces the first. Example: amounts "499" and "999" give the keys
     * update_json_payment_499 and update_json_payment_999.
     */
    public void setUpdatePaymentJson(String payloadjson,String total_amount)
    {

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_PAYMENT_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("update_json_payment_"+total_amount, payloadjson).apply();
        }
        catch (Exception ex)
        {
        }


    }

    /**
     * Removes only the entry for that amount, so isUpdateNeededForPaymentData stays true while any
     * other entry remains.
     */
    public void removeUpdatePaymentJson(String total_amount)
    {

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_PAYMENT_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            editor.remove("update_json_payment_"+total_amount).apply();
        }
        catch (Exception ex)
        {
        }


    }

    /**
     * True when the payment file holds any entry at all, whatever its key, so pending payloads are
     * found without knowing their amounts.
     */
    public Boolean isUpdateNeededForPaymentData()
    {
       Boolean bupdate=false;

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_PAYMENT_DATA, Context.MODE_PRIVATE);

            Map<String,?> keys = preferences.getAll();
            if(keys != null && keys.size() > 0)
            {
                bupdate=true;
            }
        }
        catch (Exception ex)
        {
        }


        return bupdate;
    }

    /**
     * The amount string must match the one used when saving exactly: "499" and "499.00" are
     * different keys. Returns "" when there is no match.
     */
    public String getUpdatePaymentJson(String amount)
    {
        String  payloadjson="";
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_PAYMENT_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            payloadjson=  preferences.getString("update_json_payment_"+amount, "");
        }
        catch (Exception ex)
        {}



        return payloadjson;
    }

    /**
     * Stamps the current time for the key. getLastUpdatedTimePdHome and
     * getLastUpdatedTimeProductList read this key, and setLastUpdatedTimeProductList writes it
     * with a caller-given date.
     */
    public void setLastUpdatedTimePdHome(String key)
    {
        try
        {
            String date = DateTimeHelper.getCurrentDateTime();
            mEditor.putString("last_call_done_pd_home_" + key, date).apply();
        }
        catch (Exception ex)
        {}
    }
    /**
     * An order of DESC, in any case, reads the newest-date key; any other order reads the
     * oldest-date key. Both keys are per language and per appContent. When nothing is stored the
     * current time is returned, and "" only when the lookup throws, for example on a null order.
     */
    public String getLastNotificationSyncDate(String ordervalue,String appContent)
    {
        String freshDate = "";
        try
        {
            if (ordervalue.equalsIgnoreCase("DESC"))
            {
                freshDate = mPreferences.getString("newest_modified_date_notifications_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_"+appContent, DateTimeHelper.getCurrentDateTime());
            }
            else
            {
                freshDate = mPreferences.getString("oldest_modified_date_notifications_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_"+appContent, DateTimeHelper.getCurrentDateTime());
            }
        }
        catch (Exception ex) {}

        return freshDate;
    }
    public void setLastNotificationSyncDate(String order,String date,String appContent)
    {
        try
        {
            // An empty date writes nothing, so a stored date is never blanked; a null date throws
            // here and is swallowed.
            if (!date.equalsIgnoreCase(""))
            {
                // An order of ASC writes the newest-date key, which the getter reads for DESC; any
                // other order writes the oldest-date key.
                if (order.equalsIgnoreCase("ASC"))
                    mEditor.putString("newest_modified_date_notifications_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_"+appContent, date).apply();
                else
                    mEditor.putString("oldest_modified_date_notifications_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_"+appContent, date).apply();
            }
        }
        catch (Exception ex) {}
    }


    /**
     * Stores the caller's date string unchanged under a per-key name.
     */
    public void setLastUpdatedTimeUpcomingExams(String key,String date)
    {
        try
        {
            mEditor.putString("last_call_done_upcoming_exam_" + key, date).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Wipes the whole cart file for every customer, including the bookmark and like states kept
     * there.
     */
    public void clearProductCart()
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(OT_CART_DATA, Context.MODE_PRIVATE);
            // commit writes to disk before returning, unlike the apply calls elsewhere, which
            // queue the write.
            preferences.edit().clear().commit();
        }
        catch (Exception ex) {}
    }

    /**
     * True when the current time is later than the stored time for the key, with the epoch used
     * when none is stored. Unlike getLastUpdatedTimePdHome there is no one-day threshold. Example:
     * stored 10:00:00 and now 10:00:01 gives true; an equal or later stored time, or a failure to
     * parse either date, gives false.
     */
    public boolean getLastUpdatedTimeProductList(String key)
    {
        boolean update = false;

        try
        {
            String currentDate = DateTimeHelper.getCurrentDateTime();
            String savedDate = mPreferences.getString("last_call_done_pd_home_" + key, "1970-01-01 00:00:00");

            if(DateTimeHelper.getMilliSecondsFromDateTime(currentDate) >
                    DateTimeHelper.getMilliSecondsFromDateTime(savedDate))
            {
                update=true;
            }
        }
        catch (Exception ex)
        {

        }

        return update;
    }

    /**
     * Writes the same key as setLastUpdatedTimePdHome, but with the caller's date instead of the
     * current time.
     */
    public void setLastUpdatedTimeProductList(String key,String date)
    {
        try
        {
            mEditor.putString("last_call_done_pd_home_" + key, date).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Cart JSON kept in the main file under one key, not per customer.
     */
    public void setCartJson(String response)
    {
        try
        {
            mEditor.putString("pd_cart_json",response).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Returns "" when no cart JSON was saved.
     */
    public String getCartJson()
    {
        String response = "";

        try
        {
            response = mPreferences.getString("pd_cart_json", "");
        }
        catch (Exception ex)
        {}

        return response;
    }

    /**
     * Flag shared by all customers; isProfileCallRunning reads it back.
     */
    public void setProfileCallRunningFlag(boolean flag)
    {
        try
        {
            mEditor.putBoolean("profile_call_running", flag).apply();
        }
        catch (Exception ex)
        {}
    }

    public boolean isProfileCallRunning()
    {
        boolean flag = false;
        try
        {
            flag = mPreferences.getBoolean("profile_call_running", false);
        }
        catch (Exception ex)
        {}

        return flag;
    }


    /**
     * The key is the product type plus the product id. getNotificationJsonData reads the same
     * prefix with the language medium type where the id goes, and getAllTabsNotification selects
     * entries by the key's last digit.
     */
    public void saveNotificationJson(String data,String productType,int productId)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(NOTIFICATION_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("notification_json_" + productType + "_" + productId, data).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Removes the entry saveNotificationJson wrote for the same type and id.
     */
    public void removeNotificationJson(String productType,int productId)
    {
        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(NOTIFICATION_DATA, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("notification_json_" + productType + "_" + productId).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Reads notification_json_<productType>_<language medium type> and parses it with Gson. When
     * no entry exists, the empty string parses to null, so the result can be null. The fresh
     * template is returned only when reading or parsing throws.
     */
    public IconMenuCardTemplate getNotificationJsonData(String productType)
    {
        IconMenuCardTemplate iconMenuCardTemplate = new IconMenuCardTemplate();

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(NOTIFICATION_DATA, Context.MODE_PRIVATE);
            String data = preferences.getString("notification_json_" + productType+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), "");
            Gson gson = new Gson();
            iconMenuCardTemplate = gson.fromJson(data, IconMenuCardTemplate.class);
        }
        catch (Exception ex)
        {}

        return iconMenuCardTemplate;
    }


    /**
     * Merges the categories of every stored notification template for the current language into
     * the caller's map and returns that same map object.
     */
    public LinkedHashMap<String,IconMenuCardTplItem> getAllTabsNotification(LinkedHashMap<String,IconMenuCardTplItem> value)
    {
        IconMenuCardTemplate iconMenuCardTemplate = new IconMenuCardTemplate();

        try
        {
            SharedPreferences preferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(NOTIFICATION_DATA, Context.MODE_PRIVATE);
            Map<String,?> keys = preferences.getAll();

            for(Map.Entry<String,?> entry : keys.entrySet())
            {
                // Takes the key's last character as the language digit: a key ending in 2 matches
                // language medium type 2. Only one trailing digit is compared, so a key ending in
                // 12 also matches 2. A key ending in a non-digit makes parseInt throw, which ends
                // the loop and returns value holding only the entries merged so far.
                char tmp = entry.getKey().toString().charAt(entry.getKey().toString().length() - 1);
                String language_medium_type = String.valueOf(tmp);

                //Filter out according to language
                if(Integer.parseInt(language_medium_type) == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()))
                {
                    String data = preferences.getString(entry.getKey(), "");
                    Gson gson = new Gson();

                    //Extract data
                    iconMenuCardTemplate = gson.fromJson(data, IconMenuCardTemplate.class);

                    if(iconMenuCardTemplate != null)
                    {
                        // putAll replaces earlier categories that have the same key, so where
                        // entries overlap the one read last wins.
                        value.putAll(iconMenuCardTemplate.getCategories());
                    }

                }
            }


        }
        catch (Exception ex)
        {

        }

        return value;
    }

    /**
     * With status false, both the per-customer, per-language bookmark count and the app-rater
     * bookmark count are set to count. With status true, count is added to each as a delta.
     * Example: stored 4 and (true, -1) gives 3; stored 0 and (true, -1) leaves 0.
     */
    public void setBookmarkItemCount(boolean status,int count, Context context)
    {
        // Opened before the try block, so an exception here reaches the caller.
        SharedPreferences preference = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();

        try
        {
            if(status == false)
            {
                mEditor.putInt("bookmark_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()),count).apply();
                editor.putInt("bookmark_app_rater", count).apply();
            }
            else
            {
                int previousCount = mPreferences.getInt("bookmark_item_count_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);
                int previousAppRater = preference.getInt("bookmark_app_rater", 0);

                //Skip a decrement of -1 when the stored count is already 0
                if(count != -1 || previousCount != 0)
                {
                    mEditor.putInt("bookmark_item_count_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), previousCount+count).apply();
                }

                // The app-rater count is checked against its own stored value, separately from the
                // bookmark count above.
                if(count!=-1 || previousAppRater != 0)
                {
                    editor.putInt("bookmark_app_rater", previousAppRater + count).apply();
                }
            }

        }
        catch (Exception ex)
        {}
    }

    /**
     * Reads the count setBookmarkItemCount keeps for the current customer and language, or 0.
     */
    public int getBookmarkItemCount()
    {
        int counter = 0;

        try
        {
            counter = mPreferences.getInt("bookmark_item_count_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);
        }
        catch (Exception ex)
        {}

        return counter;
    }

    /**
     * Per-customer, per-language shortlist count; 0 when unset or unreadable.
     */
    public int getShortlistCount()
    {
        int counter = 0;

        try
        {
            counter = mPreferences.getInt("shortlist_count_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);
        }
        catch (Exception ex)
        {}

        return counter;
    }

    /**
     * With isAccountBased false, count replaces the stored per-customer value. Otherwise status
     * true adds count and status false subtracts it, but only when the stored value is above 0.
     * Example: stored 5 and (false, 2, true) gives 3; stored 0 and (false, 2, true) writes
     * nothing.
     */
    public void setCartItemCount(boolean status,int count,boolean isAccountBased)
    {
        try
        {
            if(isAccountBased==false)
            {
                mEditor.putInt("cart_item_count_"+ AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), count).apply();
            }
            else
            {
                int counter = mPreferences.getInt("cart_item_count_"+ AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), 0);

                if(status == false)
                {
                    if(counter > 0)
                    {
                        mEditor.putInt("cart_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), counter - count).apply();
                    }
                }
                else
                {
                    mEditor.putInt("cart_item_count_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), count + counter).apply();
                }
            }
        }
        catch (Exception ex)
        {}
    }

    /**
     * One flag shared by all customers, kept in the main file.
     */
    public void setExistingUser(boolean status)
    {
        try
        {
            mEditor.putBoolean("is_existting_user", status).apply();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Per customer but not per language, matching the key setCartItemCount writes.
     */
    public int getCartItemCount()
    {
        int counter = 0;

        try
        {
            counter = mPreferences.getInt("cart_item_count_"+ AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), 0);
        }
        catch (Exception ex)
        {}

        return counter;
    }

    /**
     * Reads the counter setInboxItemCount maintains, or 0.
     */
    public int getInboxItemCount()
    {
        int counter = 0;

        try
        {
            counter = mPreferences.getInt("inbox_item_count_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), 0);
        }
        catch (Exception ex)
        {}

        return counter;
    }

    /**
     * Returns null when never saved, unlike the string getters here that default to "".
     */
    public String getPracticeTabMetaData()
    {
        String meta_data = null;

        try
        {
            meta_data = mPreferences.getString("practice_tab_key", null);
        }
        catch(Exception e)
        {}

        return meta_data;
    }

    public void savePracticeTabMetaData(String json_data)
    {
        try
        {
            // put only stages the value on the shared editor; it reaches the file when apply runs
            // on the next line.
            mEditor.putString("practice_tab_key", json_data);
            mEditor.apply();
        }catch(Exception e)
        {

        }

    }

    /**
     * Flag shared by all customers; isComingFromAITS reads it back, defaulting to false.
     */
    public void setComingFromAITS(boolean flag)
    {
        try
        {
            mEditor.putBoolean("is_coming_from_aits", flag).apply();
        }
        catch (Exception ex)
        {}
    }

    public boolean isComingFromAITS()
    {
        boolean flag = false;
        try
        {
            flag = mPreferences.getBoolean("is_coming_from_aits", false);
        }
        catch (Exception ex)
        {}

        return flag;
    }

    /**
     * The put is staged on the shared editor and written by the apply that follows.
     */
    public void setNotificationUpgradeHandlingDone(boolean flag)
    {
        try
        {
            mEditor.putBoolean(NOTIFICATION_UPGRADE_HANDLING_DONE, flag);
            mEditor.apply();
        }
        catch (Exception ex)
        {}
    }

   /**
    * With value false, the per-customer, per-language counter for the key goes up by one; with
    * value true, it resets to 0. Example: from 0, two false calls give 2, then a true call gives
    * 0.
    */
   public  void addNotificationKeyCounter(String key,boolean value)
   {
            try
           {
               if (value == false) {
                   int counter = 0;
                   counter = mPreferences.getInt("notfiication_key_counter_"+AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, 0);
                   mEditor.putInt("notfiication_key_counter_" +AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, counter + 1).apply();
               } else {
                   mEditor.putInt("notfiication_key_counter_" +AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, 0).apply();
               }
           }
           catch (Exception ex)
           { }
   }

    /**
     * Stamps the current time for the key, scoped per customer and language;
     * getLastVisitedTimeForKeys reads it back.
     */
    public void setLastVisitedTimeForKeys(String key)
    {
        try
        {
            mEditor.putString("notfiication_key_last_visited_time_" +AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, DateTimeHelper.getCurrentDateTime()).apply();
        }
        catch(Exception e){}
    }

    /**
     * Returns the epoch string both when nothing was stored and when the read throws.
     */
    public String getLastVisitedTimeForKeys(String key)
    {

        String lastVisitedTime = "1970-01-01 00:00:00";

        try
        {
            lastVisitedTime = mPreferences.getString("notfiication_key_last_visited_time_" +AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, "1970-01-01 00:00:00");
        }
        catch (Exception ex)
        {
            return lastVisitedTime;
        }

        return lastVisitedTime;
    }

    /**
     * Returns 0 both when the counter is unset and when the read throws.
     */
    public int getNotificationKeyCounter(String key)
    {
        try
        {
            int counter = 0;
            counter = mPreferences.getInt("notfiication_key_counter_" +AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())+"_"+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())+"_"+ key, 0);
            return counter;
        }
        catch (Exception ex)
        {
            return 0;
        }
    }

    /**
     * Reads TriedSample from the apprater file through the caller's context. The file is opened
     * before the try block, so a failure there reaches the caller.
     */
    public int getTriedSampleItemCount(Context context)
    {
        int counter = 0;

        SharedPreferences preference = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        try
        {
            counter = preference.getInt("TriedSample",0);
        }
        catch (Exception ex)
        {}

        return counter;
    }

    /**
     * 86,400,000 ms, from 24 × 60 × 60 × 1000; the 24L makes the product long arithmetic.
     */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** true when the time stored under the key is a day old or more, or was never stored */
    private boolean isDayOld(String key) {
        try {
            String savedDate = mPreferences.getString(key, "1970-01-01 00:00:00");
            long current = DateTimeHelper.getMilliSecondsFromDateTime(DateTimeHelper.getCurrentDateTime());
            // Exactly one day counts as old: saved at 10:00:00 yesterday and now 10:00:00 gives a
            // difference of 86,400,000, which meets the >= test.
            return current - DateTimeHelper.getMilliSecondsFromDateTime(savedDate) >= ONE_DAY_MILLIS;
        } catch (Exception ex) {
            // Any parse or read failure counts as stale, so a broken stored date triggers a
            // refresh instead of blocking one.
            return true;
        }
    }

    /**
     * True when the home product data of the key is due for a refresh: the last call stored by
     * setLastUpdatedTimePdHome is a day old, or there was none.
     */
    public boolean getLastUpdatedTimePdHome(String key) {
        // This is the same key setLastUpdatedTimeProductList writes, so a date written by either
        // setter governs this check.
        return isDayOld("last_call_done_pd_home_" + key);
    }

    /** true when the product filters of the key were last fetched a day ago or more */
    public boolean getLastUpdatedTimeProductFilter(String key) {
        return isDayOld("last_call_done_product_filter_" + key);
    }

    public void setLastUpdatedTimeProductFilter(String key) {
        try {
            // Stamps the current time that getLastUpdatedTimeProductFilter compares against.
            mEditor.putString("last_call_done_product_filter_" + key, DateTimeHelper.getCurrentDateTime()).apply();
        } catch (Exception ex) {
        }
    }

    /** stores the net banking list as the JSON the payment gateway gave */
    public void setNetBankingList(String netBankingJson) {
        // No try block here, so a failure reaches the caller. A null argument removes the entry,
        // as the Editor contract defines for putString.
        mEditor.putString("net_banking_list", netBankingJson).apply();
    }

    /** the stored net banking list, or null if none was stored or it cannot be read */
    public LinkedList<PaymentDetails> getNetBankingList() {
        try {
            String json = mPreferences.getString("net_banking_list", null);
            if (json == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the generic type LinkedList<PaymentDetails>
            // at runtime, so Gson builds PaymentDetails elements rather than plain maps.
            return new Gson().fromJson(json, new TypeToken<LinkedList<PaymentDetails>>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

    /** true when the stored net banking list is a day old or more, so it should be fetched again */
    public boolean getLastUpdatedNetBankingListTime() {
        // The time stamp and the list are stored by separate calls, so the caller must run
        // setLastUpdatedNetBankingListTime after setNetBankingList to keep them in step.
        return isDayOld("last_call_done_net_banking_list");
    }

    public void setLastUpdatedNetBankingListTime() {
        try {
            mEditor.putString("last_call_done_net_banking_list", DateTimeHelper.getCurrentDateTime()).apply();
        } catch (Exception ex) {
        }
    }
}
