/*
 * Keeps one activity record per product in the private SharedPreferences file my_activity_db, each
 * a Gson-encoded MyActivityModel. createDocument stamps every record with the current language and
 * customer id as strings; getAllDoc decodes every entry and keeps those of the current customer,
 * also requiring a language match when one was saved. The single instance is created on first use.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import java.util.ArrayList;
import java.util.Map;

public class MyActivityWrapper {

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    /*
    * store DatabaseName
    * */
    public static final String DATABASE_NAME = "my_activity_db";

    private static MyActivityWrapper sInstance = null;

    private MyActivityWrapper() {
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /*
    * Singleton for this class
    * */
    public static MyActivityWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new MyActivityWrapper();
        }

        return sInstance;
    }

    /*
            * add data to shared preferences
            * using gson convert data to json format
            * */
    public void createDocument(int product_category_type, String activity_type, int product_id,
                               String product_name, long time_stamp) {

        try {

            MyActivityModel model = new MyActivityModel();

            model.setProduct_id(product_id);

            model.setProduct_category_type(product_category_type);

            model.setProduct_name(product_name);

            model.setActivity_type(activity_type);

            model.setTime_stamp(Long.toString(time_stamp));

            // Language, customer id and time stamp are stored as strings, so getAllDoc converts
            // the first two back with Integer.valueOf before comparing.
            model.setLanguage(Integer.toString(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())));

            model.setCustomer_id(Integer.toString(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));

            Gson gson = new Gson();

            String json = gson.toJson(model);

            // Keyed only by product_id, so a second save for product 7 overwrites key 7 even when
            // it comes from another customer or language.
            mEditor.putString(Integer.toString(product_id), json).apply();

        } catch (Exception e) {

        }
    }

    /*
        * show the data from local shared preferences
        * condition
            * only entries of the current customer are shown
            * if a language is saved, it must match the current language
        * */

    public ArrayList<MyActivityModel> getAllDoc() {

        ArrayList<MyActivityModel> myActivityModels = new ArrayList<>();

        Map<String, ?> keys = mPreferences.getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {

            String key = entry.getKey();

            String value = entry.getValue().toString();

            Gson gson = new Gson();

            MyActivityModel model = gson.fromJson(entry.getValue().toString(), MyActivityModel.class);

            if (model.getLanguage() == null) {

                // Integer.valueOf yields an Integer, and == against the int from GetCustomerId
                // unboxes it, so values are compared: a stored "42" matches customer 42.
                if (model.getCustomer_id() != null &&
                        Integer.valueOf(model.getCustomer_id()) == AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())) {

                    myActivityModels.add(model);
                }

            } else {

                // A stored customer id or language that is not a decimal integer makes
                // Integer.valueOf throw NumberFormatException, which this loop does not catch, so
                // it ends the call.
                if (model.getCustomer_id() != null &&
                        Integer.valueOf(model.getCustomer_id()) == AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()) &&
                        Integer.valueOf(model.getLanguage()) == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())) {

                    myActivityModels.add(model);
                }
            }
        }

        // The order follows the preferences map, not time_stamp.
        return myActivityModels;
    }

}
