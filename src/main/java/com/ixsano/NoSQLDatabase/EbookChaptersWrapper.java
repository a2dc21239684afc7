package com.ixsano.NoSQLDatabase;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.DebugHandler;

import java.util.ArrayList;
import java.util.Map;

import com.google.gson.Gson;

public class EbookChaptersWrapper
{
    public static final String DATABASE_NAME = "ebook_chapters_db";
    private static EbookChaptersWrapper sInstance;

    private SharedPreferences mPreferences = IxsaNoApp.getCustomAppContext().getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
    private SharedPreferences.Editor mEditor = mPreferences.edit();

    /*
     *
     * This is a singleton class
     * the instance of this class is got from the static method
     * `getInstance`
     */
    public static EbookChaptersWrapper getInstance()  {
        if (sInstance == null) {
            sInstance = new EbookChaptersWrapper();
        }
        return sInstance;
    }

    private EbookChaptersWrapper() {
    }


    /*
    * providing the ebook unique id and ebook chapter number
    * as a primary key to create a new Ebook Chapter Document
    *
    * */
    public void createDocument(int ebookId, int chapterId, int chapterPages, int[] pagesVisited) {
        try {

            String documentId = ebookId + "_" + chapterId;

            EbookChaptersModel ebookChaptersModel = new EbookChaptersModel();
            ebookChaptersModel.setChapterPages(chapterPages);
            ebookChaptersModel.setPagesVisited(pagesVisited);
            ebookChaptersModel.setEbookId(ebookId);

            Gson jsonMapper = new Gson();
            String jsonString = jsonMapper.toJson(ebookChaptersModel);

            mEditor.putString(documentId, jsonString).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * gives a document object of ebook chapter
     * stored under the key "ebookId_chapterId"
     * return null if no object is there
     *
     * */
    public EbookChaptersModel getEbookChaptersDoc(String documentId) {
        EbookChaptersModel ebook = null;
        try {
            Gson chapter_doc_mapper = new Gson();
            ebook = chapter_doc_mapper.fromJson(mPreferences.getString(documentId, ""), EbookChaptersModel.class);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return ebook;
    }


    /*
        * gives a list of document objects of ebook chapter
        * with specific ebook unique Id "ebookId"
        * return empty list if no objects are there
        *
        * */
    public ArrayList<EbookChaptersModel> getAllChaptersDoc(int ebookId) {
        ArrayList<EbookChaptersModel> allChaptersList = new ArrayList<>();

        Map<String, ?> allEntries = mPreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            try {
                Gson chapter_doc_mapper = new Gson();
                EbookChaptersModel ebook = chapter_doc_mapper.fromJson(entry.getValue().toString(), EbookChaptersModel.class);
                if (ebook.getEbookId() == ebookId) {
                    allChaptersList.add(ebook);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }

        return allChaptersList;
    }
}
