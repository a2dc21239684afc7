/*
 * Static helpers that read and write typed objects in the application's shared CacheMap, reached
 * by casting the context's application context to IxsaNoApp. Most keys go through BuildCacheKey,
 * which prefixes the app's language type so each language keeps its own entries; product download
 * keys and the exam/sub-exam map key are used unprefixed. Getters return null on a miss and cast
 * the stored value, so each key must always hold one type. Setters for upcoming exams, instructor
 * lists and download info replace an existing entry, while the other setters keep the first value
 * and ignore later ones. A separate synchronized map records active-thread flags by key.
 */
package com.ixsano.cache;

import android.content.Context;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.InstructorInfo;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.mocktests.MockTestData;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TemplateInfo;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.quebankproduct.QBLaunchData;
import com.ixsano.model.data.quebankproduct.QBRunData;
import com.ixsano.utils.TimeExpiringLruCache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OTAppCache
{

    /**
     * Maps a thread key to its active flag; it is read and written only inside the synchronized
     * isThreadActive and markThreadActive, and no method in this class stores false.
     */
    private static HashMap<String, Boolean> ActiveThreadMap = new HashMap<>();

    /**
     * Example: with language type 2 and key "_mocktestdata_15" the result is "2__mocktestdata_15";
     * the same id under another language gives a different key.
     */
    public static String BuildCacheKey(IxsaNoApp app, String key)
    {
        String finalKey = app.getLangType() + "_" + key;
        return finalKey;
    }


    public static String EXAMLIST_KEY = "examlist_key";
    /**
     * Used as is, without BuildCacheKey, so one exam/sub-exam map is shared by every language.
     */
    public static String EXAM_SUB_EXAM_MAP_FROM_DATABASE = "exam_sub_exam_map_from_database";

    /**
     * Reads the list stored by setUpcomingTestExams under "_MockTestTab_" + navId with the
     * language prefix, e.g. navId 3 gives "_MockTestTab_3" before prefixing; any exception,
     * including a failed cast, returns null just like a miss.
     */
    public static List<String> GetUpcomingTestExams(Context context, int navId)
    {
        try
        {
            IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
            if (app != null)
            {
                String key = "_MockTestTab_" + navId;
                key = BuildCacheKey(app, key);

                if(app.CacheMap != null && app.CacheMap.containsKey(key))
                {
                    List<String> data = (List<String>) app.CacheMap.get(key);
                    return data;
                }
            }
        }
        catch (Exception e)
        {

        }
        return null;
    }

    /**
     * Empties the whole CacheMap, dropping every language's entries and the unprefixed ones;
     * unlike the other methods here it does not check CacheMap for null.
     */
    public static void clearCache(Context context)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if(app != null)
        {
            app.CacheMap.clear();
        }
    }

    /**
     * Matches the key setQBLaunchData builds from getQBProductId, so it returns only data saved
     * under the current language.
     */
    public static QBLaunchData getQBLaunchData(Context context, int QBProductId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_qblaunchdata_" + QBProductId;
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                QBLaunchData data  = (QBLaunchData) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }

    /**
     * Returns false for an unknown key and the stored flag otherwise; it is synchronized on the
     * class like markThreadActive, so the two never interleave.
     */
    public synchronized static boolean isThreadActive(String thread_key)
    {
        if(ActiveThreadMap.containsKey(thread_key))
        {
            return ActiveThreadMap.get(thread_key);
        }

        return  false;
    }


    /**
     * After this call the key maps to true whether or not it existed before; the null check
     * recreates the map if the field is null.
     */
    public synchronized static void markThreadActive(String thread_key)
    {
        if(ActiveThreadMap == null)
            ActiveThreadMap = new HashMap<>();

        if (ActiveThreadMap.containsKey(thread_key))
        {
            ActiveThreadMap.remove(thread_key);
        }
        ActiveThreadMap.put(thread_key, true);
    }


    /**
     * Key is "instructor_list_" + exam id + "_" + sub-exam id with the language prefix, e.g. exam
     * 4 and sub-exam 7 give "instructor_list_4_7" before prefixing, the same key setInstructorList
     * builds.
     */
    public static Map<Integer, InstructorInfo> getInstructorList(Context context, int ExamId, int SubExamId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        String key = "instructor_list_" + ExamId + "_" + SubExamId;
        key = BuildCacheKey(app, key);
        if (app != null)
        {
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                Map<Integer, InstructorInfo> data  = (Map<Integer, InstructorInfo>) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }


    /**
     * Key uses the QB product id that setQBRunData reads from getQBProductId, so a hit needs the
     * same id and the current language.
     */
    public static QBRunData getQBRunData(Context context, int QuestionBankProductId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_questionbankproductrundata_" + QuestionBankProductId;
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                QBRunData data  = (QBRunData) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }

    /**
     * The key is used exactly as given, with no language prefix, so callers must pass the same
     * string to setProductDownloadInfo and removeProductDownloadInfo.
     */
    public static ProductDownloadInfo getProductDownloadInfo(Context context, String key)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                ProductDownloadInfo data  = (ProductDownloadInfo) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }


    /**
     * Get the exam and sub exam map cached in global cache, or null if not cached
     */
    public static LinkedHashMap<Integer, List<SubExamInfo>> getExamAndSubExamMapFromDatabase(Context context)
    {

        String key = OTAppCache.EXAM_SUB_EXAM_MAP_FROM_DATABASE;
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                // The cast is unchecked; setExamAndSubExamMapFromDatabase only stores a
                // LinkedHashMap under this key, which keeps the cast valid for its entries.
                LinkedHashMap<Integer, List<SubExamInfo>> map  = (LinkedHashMap<Integer, List<SubExamInfo>>) app.CacheMap.get(key);
                return map;
            }
        }
        return null;
    }

    /**
     * Removes the stored exam/sub-exam map so the next setExamAndSubExamMapFromDatabase can store
     * a fresh one, since that setter never overwrites an existing entry.
     */
    public static void clearExamAndSubExamMapFromDatabase(Context context)
    {
        String key = OTAppCache.EXAM_SUB_EXAM_MAP_FROM_DATABASE;
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                app.CacheMap.remove(key);
            }
        }
    }

    /**
     * Mirrors setTemplateInfo's key of "_templateinfo_" + template id with the language prefix.
     */
    public static TemplateInfo getTemplateInfo(Context context, int TemplateId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_templateinfo_" + TemplateId;
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                TemplateInfo data  = (TemplateInfo) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }


    /**
     * Keyed by mock test id plus the app's language prefix, matching setMockTestData.
     */
    public static MockTestData getMockTestData(Context context, int MockTestId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_mocktestdata_" + MockTestId;
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                MockTestData data  = (MockTestData) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }


    /**
     * Key holds both ids, e.g. test 15 and langId 2 give "_mocktestrundata_15_2" before the app's
     * language prefix, so one test can be cached once per explicit language id within each app
     * language.
     */
    public static MockTestRunData getMockTestRunData(Context context, int mockTestId, int langId)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_mocktestrundata_" + mockTestId+"_"+langId;
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null && app.CacheMap.containsKey(key))
            {
                MockTestRunData data  = (MockTestRunData) app.CacheMap.get(key);
                return data;
            }
        }
        return null;
    }

    /**
     * A null or empty list is ignored and leaves any earlier list in place; otherwise the new list
     * replaces the old one, and any exception is swallowed.
     */
    public static void setUpcomingTestExams(Context context, List<String> exams, int navId)
    {
        try
        {
            if(exams != null && exams.size() > 0)
            {
                IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
                if (app != null)
                {
                    String key = "_MockTestTab_" + navId;
                    key = BuildCacheKey(app, key);

                    if(app.CacheMap != null)
                    {
                        // remove from cache and insert new item
                        if(app.CacheMap.containsKey(key))
                        {
                            app.CacheMap.remove(key);
                        }

                        app.CacheMap.put(key, exams);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Remove/clear product download info object stored under the given key
     */
    public static void removeProductDownloadInfo(Context context,String key)
    {
        // Uses the caller's key unprefixed, like getProductDownloadInfo; a missing key or a null
        // CacheMap makes this do nothing.
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();

        if(app != null)
        {

            if(app.CacheMap != null)
            {
                // remove from cache
                if(app.CacheMap.containsKey(key))
                {
                    app.CacheMap.remove(key);
                }

            }
        }
    }


    /**
     * Set the instructor list
     */
    public static void setInstructorList(Context context, int ExamId, int SubExamId, Map<Integer, InstructorInfo> instMap)
    {
        // Unlike the other setters, a null map is stored as a value, so getInstructorList then
        // returns null even though the key exists.
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();

        String key = "instructor_list_" + ExamId + "_" + SubExamId;
        key = BuildCacheKey(app, key);

        if(app != null)
        {

            if(app.CacheMap != null)
            {
                // remove from cache and insert new item
                if(app.CacheMap.containsKey(key))
                {
                    app.CacheMap.remove(key);
                }

                app.CacheMap.put(key, instMap);
            }

        }
    }


    /**
     * Set exam and sub exam map in global cache
     */
    public static void setExamAndSubExamMapFromDatabase(Context context, LinkedHashMap<Integer, List<SubExamInfo>> examSubExamMap)
    {
        String key = OTAppCache.EXAM_SUB_EXAM_MAP_FROM_DATABASE;
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();

        if(app != null)
        {
            if(app.CacheMap != null)
            {

                // Keeps the first map stored: a new map is ignored until
                // clearExamAndSubExamMapFromDatabase or clearCache removes the old one.
                if(!app.CacheMap.containsKey(key))
                {
                    app.CacheMap.put(key, examSubExamMap);
                }
            }
        }
    }

    /**
     * A null prodInfo is ignored; otherwise it replaces any entry under the caller's key, used
     * without a language prefix.
     */
    public static void setProductDownloadInfo(Context context, ProductDownloadInfo prodInfo, String key)
    {
        if(prodInfo == null)
            return;

        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();

        if (app != null)
        {
            if(app.CacheMap != null)
            {
                // remove from cache and insert new item
                if(app.CacheMap.containsKey(key))
                {
                    app.CacheMap.remove(key);
                }

                app.CacheMap.put(key, prodInfo);
            }
        }
    }


    /**
     * Save QB launch data in global cache
     */
    public static void setQBLaunchData(Context context, QBLaunchData qbLaunchData)
    {
        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_qblaunchdata_" + qbLaunchData.getQBProductId();
            key = BuildCacheKey(app, key);
            if(app.CacheMap != null )
            {
                // Keeps the first value cached for this product and language, so newer data passed
                // later is ignored until the entry is cleared.
                if(app.CacheMap.containsKey(key))
                {
                    return;
                }

                app.CacheMap.put(key, qbLaunchData);
            }
        }
    }

    /**
     * Null template info is ignored, and an existing entry for the same template and language is
     * never replaced.
     */
    public static void setTemplateInfo(Context context, TemplateInfo templateInfo)
    {
        if(templateInfo == null)
            return;

        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_templateinfo_" + templateInfo.GetTemplateId();
            key = BuildCacheKey(app, key);
            if (app.CacheMap != null)
            {
                if (app.CacheMap.containsKey(key))
                {
                    return;
                }

                app.CacheMap.put(key, templateInfo);
            }
        }
    }

    /**
     * Null run data is ignored; the first value cached per product id and language stays until the
     * cache is cleared.
     */
    public static void setQBRunData(Context context, QBRunData QBRunData)
    {
        if(QBRunData == null)
            return;

        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_questionbankproductrundata_" + QBRunData.getQBProductId();
            key = BuildCacheKey(app, key);
            if (app.CacheMap != null)
            {
                if (app.CacheMap.containsKey(key))
                {
                    return;
                }

                app.CacheMap.put(key, QBRunData);
            }
        }
    }

    /**
     * Null data is ignored; the key comes from getMockTestId, and an existing entry is kept rather
     * than replaced.
     */
    public static void setMockTestData(Context context, MockTestData MockTestData)
    {
        if(MockTestData == null)
            return;

        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            String key = "_mocktestdata_" + MockTestData.getMockTestId();
            key = BuildCacheKey(app, key);
            if (app.CacheMap != null)
            {
                if (app.CacheMap.containsKey(key))
                {
                    return;
                }

                app.CacheMap.put(key, MockTestData);
            }
        }
    }

    public static void setMockTestRunData(Context context, MockTestRunData MockTestRunData, int langId)
    {
        if(MockTestRunData == null)
            return;

        IxsaNoApp app = (IxsaNoApp) context.getApplicationContext();
        if (app != null)
        {
            // The explicit langId is part of the key alongside the app's language prefix, matching
            // getMockTestRunData; an existing entry is kept.
            String key = "_mocktestrundata_" + MockTestRunData.getMockTestId()+"_"+langId;
            key = BuildCacheKey(app, key);
            if (app.CacheMap != null)
            {
                if (app.CacheMap.containsKey(key))
                {
                    return;
                }

                app.CacheMap.put(key, MockTestRunData);
            }
        }
    }


}
