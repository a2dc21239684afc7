/*
 * Static helpers for performance data kept in SharedPreferences: a serialized map from exam id to
 * a list of ids in the shared_prefs_file store, and, in the default store, a need-to-sync flag and
 * last sync time per exam and language medium. setEnableToSyncPerformance raises the flag for the
 * selected exam and medium, needToSyncPerformance reads it, and invalidate clears it for the ids
 * passed in. removeUnUsefulProgressData trims question trackers, and sortTopicItems orders topic
 * maps.
 */
package com.ixsano.modules.performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.modules.performance.data.QuestionTimeTracker;
import com.ixsano.modules.performance.data.TopicItems;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.utils.ObjectSerializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PerformanceCommon {

    public static void addIdInStackToUpload(String id,int examExamId) throws IOException {

        try {
            Map<Integer, List<String>> finalToPut = new HashMap<>();
            List<String> toStoreViewIds = new ArrayList<>();

            SharedPreferences appSharedPrefs = IxsaNoApp.getCustomAppContext().getSharedPreferences("shared_prefs_file", Context.MODE_PRIVATE);

            // With nothing stored yet, the default is a serialized empty HashMap, so the first
            // call starts from an empty map.
            finalToPut = (Map<Integer, List<String>>) ObjectSerializer.deserialize(appSharedPrefs.getString("stack_performance_exam_data", ObjectSerializer.serialize(new HashMap<Integer,List<String>>())));

            SharedPreferences.Editor editor = appSharedPrefs.edit();

            // Ids are appended, so duplicates stay. Example: stored {5: [a]}; adding b for 5 gives
            // {5: [a, b]}, and adding c for 7 adds key 7 with [c].
            if(finalToPut.containsKey(examExamId)) {
                toStoreViewIds = finalToPut.get(examExamId);
            }

            toStoreViewIds.add(id);
            finalToPut.put(examExamId, toStoreViewIds);
            // Store stack to preference
            editor.putString("stack_performance_exam_data", ObjectSerializer.serialize((Serializable) finalToPut));
            // commit writes synchronously, so the map is stored when this returns; an IOException
            // from serializing or deserializing skips the write and leaves the stored map as it
            // was.
            editor.commit();
        }catch(IOException ex)
        {
            //do nothing
        }
    }

    public static void dumpData(Context context)
    {
        try {
            Map<Integer, List<String>> finalToPut = new HashMap<>();

            SharedPreferences appSharedPrefs = IxsaNoApp.getCustomAppContext().getSharedPreferences("shared_prefs_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor appSharedPrefsEditor = appSharedPrefs.edit();

            finalToPut = (Map<Integer, List<String>>) ObjectSerializer.deserialize(appSharedPrefs.getString("stack_performance_exam_data", ObjectSerializer.serialize(new HashMap<Integer,List<String>>())));

            for(Integer k: finalToPut.keySet()) {
                finalToPut.get(k);
                finalToPut.toString();
            }
        }catch (Exception e)
        {
            return;
        }

    }


    public static void invalidate(int excamId, int examLanguageId)
    {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // Two separate edits, each applied asynchronously. Keys join both ids with
            // underscores: exam 12 and medium 2 give need_to_sync_performance_12_2, the key
            // needToSyncPerformance reads while that exam and medium are selected.
            pref.edit().putBoolean("need_to_sync_performance_" + excamId + "_" + examLanguageId, false).apply();
            pref.edit().putLong("last_performance_sync_time_" + excamId + "_" + examLanguageId, System.currentTimeMillis()).apply();
        }catch (Exception e)
        {
           return;
        }

    }


    public static LinkedHashMap<Integer, QuestionTimeTracker> removeUnUsefulProgressData(LinkedHashMap<Integer, QuestionTimeTracker> toStoreQuestions)
    {
        try {

            if (toStoreQuestions != null && toStoreQuestions.size() > 0) {
                Iterator<Map.Entry<Integer, QuestionTimeTracker>> iterator = toStoreQuestions.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, QuestionTimeTracker>  hmEntry = iterator.next();
                    // Caps each tracker's time at ten minutes, 600000 ms: 900000 becomes 600000,
                    // while 300000 stays.
                    if (hmEntry.getValue().getTimeSpent() >= (10 * 60 * 1000)) {
                        hmEntry.getValue().setTimeSpent((10*60*1000));
                    }
                    // Trackers with marked option 0 are dropped; removing through the iterator
                    // avoids a ConcurrentModificationException while the entry set is being
                    // walked.
                    if (hmEntry.getValue().getMarkedOption() == 0) {
                        iterator.remove();
                    }
                }
            }
        }catch(Exception ex)
        {

        }
        // Returns the map it was given, changed in place; null or empty input comes back as is,
        // and if an exception stops the loop, entries handled before it stay changed.
        return toStoreQuestions;
    }

    /**
     * True when the selected exam and language medium were flagged by setEnableToSyncPerformance,
     * or were never synced; invalidate clears the flag.
     */
    public static boolean needToSyncPerformance()
    {
        try {
            int selectedExamExamId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            return pref.getBoolean("need_to_sync_performance_" + selectedExamExamId + "_" + languageId, true);
        }catch (Exception e)
        {
            // Any failure reading the selected exam, the medium or the preference reports that a
            // sync is needed.
            return true;
        }
    }

    public static void setEnableToSyncPerformance()
    {
        try {
            int selectedExamExamId = AccountCommon.getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            int languageId = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
            // Written for the exam and medium selected at call time; after the selection changes,
            // a different key is read.
            pref.edit().putBoolean("need_to_sync_performance_" + selectedExamExamId + "_" + languageId, true).apply();
        }catch (Exception e)
        {
            return;
        }

    }


    /**
     * Returns a new map holding the same topics ordered by time spent, most first; topics with
     * equal time keep their order. Null passes through unchanged.
     */
    public static LinkedHashMap<String, TopicItems> sortTopicItems(LinkedHashMap<String, TopicItems> topicItems)
    {
        if (topicItems == null) {
            return null;
        }
        List<Map.Entry<String, TopicItems>> entries = new ArrayList<>(topicItems.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, TopicItems>>() {
            @Override
            public int compare(Map.Entry<String, TopicItems> first, Map.Entry<String, TopicItems> second) {
                // Passing second before first reverses the natural order, and Long.compare avoids
                // the overflow that subtracting two times could give. Example: {A: 30, B: 90, C:
                // 30} becomes B, A, C.
                return Long.compare(second.getValue().getT_spent(), first.getValue().getT_spent());
            }
        });
        LinkedHashMap<String, TopicItems> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, TopicItems> entry : entries) {
            // The new map holds the same TopicItems objects, not copies, and the input map is left
            // unchanged.
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

}
