/*
 * Keeps announcement records in the private SharedPreferences file announcements_db, one JSON
 * string per key of the form ebookLangId, then Lang_id=, then langId. createDocument wraps the
 * given productModel JSON with its type, language and the current customer id; getAllDoc returns
 * the entries whose language and customer match the current ones, rebuilt as AnnouncementsModel
 * objects; deleteDocument drops every key for one id. All access goes through the lazily created
 * single instance.
 */
package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;

import app.tasks.TypeCaster;

import java.util.ArrayList;
import java.util.Map;

public class AnnouncementsWrapper {

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public static final String DATABASE_NAME = "announcements_db";

    private static AnnouncementsWrapper sInstance = null;

    private AnnouncementsWrapper() {
        // One editor is created here and reused by every write; each write ends with apply, which
        // commits in the background.
        mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Lazy singleton. The first call builds the preferences from IxsaNoApp's context.
     */
    public static AnnouncementsWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new AnnouncementsWrapper();
        }

        return sInstance;
    }


    public void createDocument(String productType, String productModel, int ebookLangId, int langId) {

        try {

            int language = langId;

            // For ebookLangId 12 and langId 2 the key is 12Lang_id=2; saving the same pair again
            // replaces the earlier entry.
            String key = ebookLangId + "Lang_id=" + language;

            AnnouncementsListSaveModel model = new AnnouncementsListSaveModel();

            model.setProductType(productType);

            model.setLanguage(language);

            model.setProductModel(productModel);

            model.setCustomerId(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));

            Gson gson = new Gson();
            String json = gson.toJson(model);

            mEditor.putString(key, json).apply();

        } catch (Exception e) {

        }
    }

    public ArrayList<AnnouncementsModel> getAllDoc() {

        ArrayList<AnnouncementsModel> announcementsModels = new ArrayList<>();

        Map<String, ?> keys = mPreferences.getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {

            try {

                Gson gson = new Gson();

                AnnouncementsListSaveModel model = gson.fromJson(entry.getValue().toString(), AnnouncementsListSaveModel.class);

                if (model.getLanguage() == LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) &&
                        model.getCustomerId() == AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())) {

                    gson = new Gson();

                    // productModel is itself a JSON string, so it is parsed a second time into an
                    // AnnouncementsModel; an entry that fails either parse is skipped by the
                    // catch.
                    Object m = gson.fromJson(String.valueOf(model.getProductModel()), AnnouncementsModel.class);

                    AnnouncementsModel announcementsModel = TypeCaster.typeOf(AnnouncementsModel.class).cast(m);

                    announcementsModels.add(announcementsModel);
                }
            } catch (Exception e) {

            }
        }

        // The list follows the map's iteration order; no sort by timeStamp happens here.
        return announcementsModels;
    }

    /** removes the stored announcements of the product (every language) */
    public void deleteDocument(int productId) {
        try {
            // The prefix 12Lang_id= matches 12Lang_id=1 and 12Lang_id=2 but not 112Lang_id=2,
            // since startsWith anchors at the start of the key.
            String prefix = productId + "Lang_id=";
            for (String key : new ArrayList<String>(mPreferences.getAll().keySet())) {
                if (key.startsWith(prefix)) {
                    mEditor.remove(key);
                }
            }
            mEditor.apply();
        } catch (Exception e) {

        }
    }
}
