/*
 * Supplies the tag data list for the selected exam through one shared, lazily created instance. A
 * non-empty list set through the setter is returned directly. Otherwise each call parses the
 * practice metadata JSON from preferences, chooses a language key, deserialises that language's
 * object with Gson into a map keyed by exam id, and returns the list for the selected exam. The
 * parsed result is not stored in the field, so the parse repeats on every call until a caller sets
 * the list.
 */
package com.ixsano.modules.practice.model;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.OTPreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeTabJsonSingletonInstance {


    private ArrayList<PracticeTabTagDataModel> practiceTabTagDataModels;

    private static PracticeTabJsonSingletonInstance instance;

    public static PracticeTabJsonSingletonInstance getInstance(){
        if (instance == null)
        {
            instance = new PracticeTabJsonSingletonInstance();

        }
        return instance;
    }

    public ArrayList<PracticeTabTagDataModel> getPracticeTabTagDataModels() {

        try {
            // A list set to empty is treated like an unset one and triggers a parse.
            if (practiceTabTagDataModels != null && practiceTabTagDataModels.size() > 0) {
                return practiceTabTagDataModels;
            } else {
                try {
                    String practiceTabMetaData = OTPreferenceManager.instance().getPracticeTabMetaData();


                    // Hindi selects key "2"; every other language uses "1".
                    String languageCode = "1";
                    if (LanguageManager.isHindiLanguage(IxsaNoApp.getCustomAppContext())){
                        languageCode = "2";
                    }

                    JSONObject jsonObject = new JSONObject(practiceTabMetaData);
                    // Throws JSONException when the stored JSON lacks this key, and also when the
                    // metadata is not valid JSON; the exception is logged and the method falls
                    // through to return the field.
                    String languageJsonString = jsonObject.getString(languageCode);

                    Type rts = new TypeToken<Map<Integer, ArrayList<PracticeTabTagDataModel>>>(){

                    }.getType();
                    // Gson turns the JSON object's string keys into Integer map keys; a
                    // non-numeric key makes this throw, which the outer catch logs.
                    Map<Integer, ArrayList<PracticeTabTagDataModel>>  practiceTabMetaDataGson = new Gson().fromJson(languageJsonString,rts);

                    // The map lookup result is returned as it is, so this is null when no key
                    // matches the selected exam.
                    return  practiceTabMetaDataGson.get(AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext()));
                } catch (JSONException e) {
                    DebugHandler.LogException(e);
                }

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        // Reached only after an exception, and then returns the field as it stands, which is null
        // or empty.
        return practiceTabTagDataModels;
    }

    public void setPracticeTabTagDataModels(ArrayList<PracticeTabTagDataModel> practiceTabTagDataModels) {
        this.practiceTabTagDataModels = practiceTabTagDataModels;
    }
}
