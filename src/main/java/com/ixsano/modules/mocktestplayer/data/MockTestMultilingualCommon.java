/*
 * Loads and stores a mock test's per-language content in the main local database.
 * fetchMultilingualData finds the newest row in the language-link table for the given test and
 * calls getMockTestDataByMockTestId for each linked test id. That method parses the stored
 * template, question and info JSON, recomputes total marks from the sections and adds a catch-all
 * section when none exist. With no link row, fetchMultilingualData instead builds a
 * single-language entry from cached run data. The write path goes the other way:
 * insertJsonInBilingualTable and insertJsonFromOldTable store one JSON row per language through
 * insertDataInTable, then one link row through insertDataInMockTestLinkingTable. Every method
 * swallows exceptions, so failures show up as empty models, false results or rows not written.
 */
package com.ixsano.modules.mocktestplayer.data;

import android.database.Cursor;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.model.data.mocktests.MockTestRunData;
import com.ixsano.model.data.mocktests.TemplateInfo;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.modules.mocktests.model.MockTestTemplateData;
import com.ixsano.modules.mocktests.model.MockTestTemplateInfo;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.SyncMockTestData;
import com.ixsano.sync.mocktests.TestQuestionsInfo;

import app.tasks.TypeCaster;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class MockTestMultilingualCommon
{
    /**
     * Always returns a parent model, never null. Its sub-model map is keyed by language id and
     * stays empty when there is no link row and no usable cache, or when an exception is thrown
     * before anything is added.
     */
    public MockTestMultilingualParentModel fetchMultilingualData( int mockTestId,int productId)
    {
        MockTestMultilingualParentModel mockTestMultilingualParentModel = new MockTestMultilingualParentModel();
        // The product's language decides which link-table column mockTestId is matched against, so
        // the same id names a different test in each language.
        int currentLangId = ProductCommon.getLangIdByProductId(productId);

        Cursor localCursor = null;
        try
        {
            // Ordering by test_relation_id descending with limit 0,1 keeps only the newest link
            // row when the id appears in several.
            if(currentLangId == HindiLangConstants.LANG_ID)
                localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery
                        ("select * from ot_multi_lang_test_relation where model_test_id_hindi="+mockTestId+" ORDER BY test_relation_id DESC limit 0,1", new String[0]);
            else if(currentLangId == MarathiLangConstants.LANG_ID)
                localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery
                        ("select * from ot_multi_lang_test_relation where model_test_id_marathi="+mockTestId+" ORDER BY test_relation_id DESC limit 0,1", new String[0]);
            else
                localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery
                        ("select * from ot_multi_lang_test_relation where model_test_id_eng="+mockTestId+" ORDER BY test_relation_id DESC limit 0,1", new String[0]);

            // A link row means the test's language variants can be loaded from the multilingual
            // JSON table; without one the code falls back to the cached run data below.
            if((localCursor!=null) && (localCursor.getCount()>0))
            {
                localCursor.moveToFirst();
                // Ids of 0 or less are treated below as no test in that language, which matches
                // the zeros insertDataInMockTestLinkingTable writes for absent languages.
                int modelTestIdHindi = localCursor.getInt(localCursor.getColumnIndex("model_test_id_hindi"));
                int modelTestIdEng = localCursor.getInt(localCursor.getColumnIndex("model_test_id_eng"));
                int modelTestIdMarathi = localCursor.getInt(localCursor.getColumnIndex("model_test_id_marathi"));

                // The pair to load depends on the app's display language rather than on
                // currentLangId. A Marathi display pairs English with Marathi; any other display
                // pairs English with Hindi.
                if(LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                {
                    /**
                     * will fetch marathi test data and English test data from relation table
                     */
                    if(modelTestIdEng>0 && modelTestIdMarathi>0)
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(EnglishLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdEng,EnglishLangConstants.LANG_ID));

                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(MarathiLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdMarathi,MarathiLangConstants.LANG_ID));

                        // The bilingual name joins both ids, so English 12 and Marathi 40 give
                        // en_12_mr_40. It is set only when both languages load.
                        mockTestMultilingualParentModel.setBilingualTestName("en_"+modelTestIdEng+"_mr_"+modelTestIdMarathi);
                    }
                    /**
                     * it will fetch marathi data and if there is no corresponding English test exists in relational table
                     */
                    else if(modelTestIdMarathi>0)
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(MarathiLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdMarathi,MarathiLangConstants.LANG_ID));
                    }
                    /**
                     * it will fetch English test data if there is no corresponding Marathi test exists in relation table
                     */
                    else
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(EnglishLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdEng,EnglishLangConstants.LANG_ID));
                    }
                }
                else
                {
                    /**
                     * will fetch hindi test data and English test data from relation table
                     */
                    if(modelTestIdEng>0 && modelTestIdHindi>0)
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(EnglishLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdEng,EnglishLangConstants.LANG_ID));

                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(HindiLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdHindi,HindiLangConstants.LANG_ID));

                        // Example: English id 12 and Hindi id 34 give en_12_hi_34, with entries
                        // under both language ids.
                        mockTestMultilingualParentModel.setBilingualTestName("en_"+modelTestIdEng+"_hi_"+modelTestIdHindi);
                    }
                    /**
                     * it will fetch English test data if there is no corresponding hindi test exists in relation table
                     */
                    else if(modelTestIdEng>0)
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(EnglishLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdEng,EnglishLangConstants.LANG_ID));
                    }
                    /**
                     * it will fetch hindi test data if there is no corresponding English test exists in relational table
                     */
                    else if(modelTestIdHindi>0)
                    {
                        mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(HindiLangConstants.LANG_ID,
                                getMockTestDataByMockTestId(modelTestIdHindi,HindiLangConstants.LANG_ID));
                    }
                }
            }
            else
            {
                // Fallback: the run data cached for this test in the product's language is
                // converted into the same sub-model shape the JSON table would give.
                MockTestRunData mockTestRunData = MockTestRunData.GetMockTestRunDataFromCache(IxsaNoApp.getCustomAppContext(),mockTestId,currentLangId);
                // Only a non-empty cached question map produces a fallback entry; otherwise the
                // parent model is returned with an empty map.
                if((mockTestRunData!=null) && (mockTestRunData.getTestQuestionsInfoLinkedHashMap()!=null) && (mockTestRunData.getTestQuestionsInfoLinkedHashMap().size()>0))
                {
                    // Serialising the cached question map and parsing it back yields a fresh
                    // LinkedHashMap<String,TestQuestionsInfo> that keeps insertion order and does
                    // not share the cached map. The TypeToken is needed because the generic type
                    // is erased at runtime.
                    String questionInfoHashMapJson = new Gson().toJson(mockTestRunData.getTestQuestionsInfoLinkedHashMap());
                    Type fooType = new TypeToken<LinkedHashMap<String,TestQuestionsInfo>>() {}.getType();

                    SyncMockTestData syncMockTestData = new SyncMockTestData();
                    syncMockTestData.questions_info = new Gson().fromJson(questionInfoHashMapJson,fooType);

                    MockTestTemplateData mockTestTemplateData = new MockTestTemplateData();
                    // The section list is taken by reference, so sorting it next also reorders the
                    // cached run data's own list.
                    mockTestTemplateData.SectionInfo = mockTestRunData.getMockTestData().sectionRowItems;

                    if(mockTestTemplateData.SectionInfo!=null && mockTestTemplateData.SectionInfo.size()>0)
                    {
                        sortSectionList(mockTestTemplateData.getSectionInfo());
                    }
                    MultiLangTestRunInfoModel multiLangTestRunInfoModel = new MultiLangTestRunInfoModel();

                    TestTypeInfoModel testTypeInfoModel = new TestTypeInfoModel();
                    // These values come from the mock test itself. They are overwritten below by
                    // the template's values whenever template info is present.
                    testTypeInfoModel.time_duration = String.valueOf(mockTestRunData.getMockTestData().TimeDuration);
                    testTypeInfoModel.test_type_name = mockTestRunData.getMockTestData().ModelTestName;
                    testTypeInfoModel.num_questions = String.valueOf(mockTestRunData.getMockTestData().NumQuestions);
                    testTypeInfoModel.launcher_text = mockTestRunData.getMockTestData().text_launcher;
                    testTypeInfoModel.mark_right = String.valueOf(mockTestRunData.getMockTestData().MarksCorrect);
                    testTypeInfoModel.mark_wrong = String.valueOf(mockTestRunData.getMockTestData().MarksWrong);
                    testTypeInfoModel.totalMarks = String.valueOf(mockTestRunData.getMockTestData().totalMarks);
                    if((mockTestRunData.getMockTestData()!=null)&&(mockTestRunData.getMockTestData().getTemplateInfo()!=null))
                    {
                        TemplateInfo templateInfo = mockTestRunData.getMockTestData().getTemplateInfo();

                        // The template list built here always holds exactly one entry, made from
                        // the single cached TemplateInfo.
                        ArrayList<MockTestTemplateInfo> currentTemplateList = new ArrayList<>();

                            MockTestTemplateInfo currentTemplate = new MockTestTemplateInfo();

                            currentTemplate.setMarks_right(templateInfo.mark_correct);
                            currentTemplate.setMarks_wrong(templateInfo.mark_wrong);
                            currentTemplate.setT_time_duration(templateInfo.tTemplateTime);
                            currentTemplate.setTemplate_id(templateInfo.template_id);
                            currentTemplate.setTotal_question(templateInfo.GetNumOfQuestions());

                            currentTemplateList.add(currentTemplate);


                        mockTestTemplateData.setTemplateInfo(currentTemplateList);
                        testTypeInfoModel.time_duration = String.valueOf(templateInfo.tTemplateTime);
                        testTypeInfoModel.num_questions = String.valueOf(templateInfo.GetNumOfQuestions());
                        testTypeInfoModel.mark_right = String.valueOf(templateInfo.mark_correct);
                        testTypeInfoModel.mark_wrong = String.valueOf(templateInfo.mark_wrong);
                        // Total marks come from the template's own GetTotalMarks, not from the
                        // per-section sum used in getMockTestDataByMockTestId.
                        testTypeInfoModel.totalMarks = String.valueOf(templateInfo.GetTotalMarks());
                    }
                    multiLangTestRunInfoModel.setTestTypeInfo(testTypeInfoModel);

                    // The id map holds only the current language mapped to this test, and the run
                    // info is marked as not multilingual.
                    HashMap<Integer,Integer> langModelTestIdMap = new HashMap<Integer, Integer>();
                    langModelTestIdMap.put(currentLangId,mockTestId);
                    multiLangTestRunInfoModel.setLangMockTestIdMap(langModelTestIdMap);
                    multiLangTestRunInfoModel.setMultilingual(false);


                    MockTestMultilingualSubModel subModel = new MockTestMultilingualSubModel();
                    subModel.setMultiLangTestRunInfoModel(multiLangTestRunInfoModel);
                    subModel.setMockTestTemplateData(mockTestTemplateData);
                    subModel.setSyncMockTestData(syncMockTestData);

                    // The fallback entry is stored under currentLangId, so callers find it under
                    // the product's language.
                    mockTestMultilingualParentModel.getMockTestMultilingualSubModelMap().put(currentLangId,subModel);

                    String mockTestTemplateDataJson = new Gson().toJson(mockTestTemplateData);
                    String syncMockTestDataJson = new Gson().toJson(syncMockTestData);
                    String multiLangTestRunInfoJson = new Gson().toJson(multiLangTestRunInfoModel);

                    if((multiLangTestRunInfoModel.getLangMockTestIdMap()!=null) && (multiLangTestRunInfoModel.getLangMockTestIdMap().size()>1))
                    {
                        insertJsonFromOldTableInBgThread(mockTestTemplateDataJson,syncMockTestDataJson,multiLangTestRunInfoJson);
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        finally {
            // Closing in finally releases the cursor on every path, including exits through an
            // exception.
            if(localCursor!=null)
                localCursor.close();
        }

        return mockTestMultilingualParentModel;
    }

    /**
     * Sorts the sections in place by ascending question_start. Collections.sort is stable, so
     * sections with equal starts keep their relative order. An exception leaves the order
     * unguaranteed.
     */
    private void sortSectionList(LinkedList<MockTestSectionInfo> sectionList)
    {
        try
        {
            Collections.sort(sectionList, new Comparator<MockTestSectionInfo>() {

                @Override
                public int compare(MockTestSectionInfo lhs, MockTestSectionInfo rhs) {
                    // Uses an explicit three-way comparison rather than subtraction, so widely
                    // separated start values cannot overflow to the wrong sign.
                    return lhs.getQuestion_start() > rhs.getQuestion_start() ? 1 : (lhs.getQuestion_start() < rhs.getQuestion_start() ? -1 : 0);
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Reads one language's stored JSON for a test and turns it into a sub-model. With no matching
     * row, or on any exception before the setters at the end, the returned sub-model has none of
     * its parts set.
     */
    public MockTestMultilingualSubModel getMockTestDataByMockTestId(int mockTestId,int langId)
    {
        MockTestMultilingualSubModel mockTestMultilingualSubModel = new MockTestMultilingualSubModel();

        Cursor localCursor = null;

        MockTestTemplateData mockTestTemplateData = null;

        try
        {
            // The row is matched on both test id and language id; if several rows match, only the
            // first one returned is used.
            localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery("select * from ot_multi_lang_mock_test as omlmt where omlmt.mock_test_id="+mockTestId+" and lang_id="+langId, new String[0]);
            if((localCursor!=null)&&(localCursor.getCount()>0))
            {
                localCursor.moveToFirst();

                String templateDataJson = localCursor.getString(localCursor.getColumnIndex("template_json"));
                String multiLangTestRunInfoModelJson = localCursor.getString(localCursor.getColumnIndex("info_json"));
                String syncMockTestDataJson = localCursor.getString(localCursor.getColumnIndex("question_json"));

                // The info JSON is parsed first so the template values below can overwrite its
                // test-type fields. If no template is stored, the stored info values stand.
                MultiLangTestRunInfoModel multiLangTestRunInfoModel = new Gson().fromJson(multiLangTestRunInfoModelJson,MultiLangTestRunInfoModel.class);

                // question count and default marks per question, taken from the first template
                int totalQuestions = 0;
                double defaultMarksRight = 0.0;

                    if(templateDataJson!=null)
                    {
                        mockTestTemplateData =  TypeCaster.forClass(MockTestTemplateData.class)
                                .cast(new Gson().fromJson(templateDataJson,(Type) MockTestTemplateData.class));

                        if(mockTestTemplateData!=null)
                        {
                            if((mockTestTemplateData.getTemplateInfo()!=null)&&(mockTestTemplateData.getTemplateInfo().size()>0))
                            {
                                    // Only the first template supplies the headline duration,
                                    // question count and marks.
                                    MockTestTemplateInfo mockTestTemplateInfo = mockTestTemplateData.getTemplateInfo().get(0);
                                    if(mockTestTemplateInfo!=null)
                                    {
                                        multiLangTestRunInfoModel.getTestTypeInfo().time_duration = String.valueOf(mockTestTemplateInfo.getT_time_duration());
                                        multiLangTestRunInfoModel.getTestTypeInfo().num_questions = String.valueOf(mockTestTemplateInfo.getTotal_question());
                                        multiLangTestRunInfoModel.getTestTypeInfo().mark_right = String.valueOf(mockTestTemplateInfo.getMarks_right());
                                        multiLangTestRunInfoModel.getTestTypeInfo().mark_wrong = String.valueOf(mockTestTemplateInfo.getMarks_wrong());
                                        // The provisional total is questions times marks per right
                                        // answer, so 100 × 2.0 gives 200.0. It is replaced by the
                                        // per-question sum below when sections exist.
                                        multiLangTestRunInfoModel.getTestTypeInfo().totalMarks = String.valueOf((double) mockTestTemplateInfo.getTotal_question()*mockTestTemplateInfo.getMarks_right());
                                        multiLangTestRunInfoModel.getTestTypeInfo().setEnable_sectional_locking(mockTestTemplateInfo.getEnable_sectional_locking());
                                        // These two values feed the per-question marks loop. They
                                        // stay 0 and 0.0 when no template is available.
                                        totalQuestions = mockTestTemplateInfo.getTotal_question();
                                        defaultMarksRight = mockTestTemplateInfo.getMarks_right();
                                    }
                            }
                        }
                    }

                    if(mockTestTemplateData!=null)
                    {
                        if((mockTestTemplateData.SectionInfo!=null) && (mockTestTemplateData!=null) && (mockTestTemplateData.SectionInfo.size()>0))
                        {
                            // After sorting by question_start, the last matching section in the
                            // inner loop is the one with the highest start, so for overlapping
                            // ranges that section's marks win.
                            sortSectionList(mockTestTemplateData.getSectionInfo());
                            double totalTestMarks = 0.0;
                            if(mockTestTemplateData.getSectionInfo()!=null && mockTestTemplateData.getSectionInfo().size()>0)
                            {
                                // Each question from 1 to totalQuestions gets the marks of the
                                // section covering it, or the template default if none does.
                                // Example: 10 questions, default 1.0, sections 1–5 at 2.0 and 6–8
                                // at 3.0 give 5×2.0 + 3×3.0 + 2×1.0 = 21.0. With totalQuestions 0
                                // the loop does nothing and the total is written as 0.0.
                                for(int i=1;i<=totalQuestions;i++)
                                {

                                    double marks = defaultMarksRight;
                                    for(MockTestSectionInfo mockTestSectionInfo : mockTestTemplateData.getSectionInfo())
                                    {
                                        // Section bounds are inclusive at both ends.
                                        if((mockTestSectionInfo.question_start<=i)&&(mockTestSectionInfo.question_end>=i)){
                                            marks = mockTestSectionInfo.marks_right;
                                        }
                                    }
                                    totalTestMarks += marks;
                                }

                                multiLangTestRunInfoModel.getTestTypeInfo().totalMarks = String.valueOf(totalTestMarks);
                            }
                        }
                    }

                    // A test with no sections gets one catch-all section, with id -1 and zero
                    // ranges, placed first. Once template data exists, its section list is
                    // therefore never empty.
                    if((mockTestTemplateData!=null)&&((mockTestTemplateData.getSectionInfo()==null)||(mockTestTemplateData.getSectionInfo().size()==0)))
                    {
                        MockTestSectionInfo defaultSection;

                        // Hindi tests get a fixed Hindi label; every other language takes its
                        // label from the R.string.all resource.
                        if(langId == HindiLangConstants.LANG_ID)
                            defaultSection = new MockTestSectionInfo(-1,0,0,"सभी",0,0);
                        else
                            defaultSection = new MockTestSectionInfo(-1,0,0, IxsaNoApp.getCustomAppContext().getString(R.string.all),0,0);

                        // SectionInfo may be absent from the parsed JSON, so the list is created
                        // before the default section is added at its head.
                        if(mockTestTemplateData.SectionInfo==null)
                            mockTestTemplateData.SectionInfo = new LinkedList<MockTestSectionInfo>();
                        mockTestTemplateData.getSectionInfo().addFirst(defaultSection);
                    }

                    // All three parts are set together at the end, so an exception earlier leaves
                    // the sub-model without any of them.
                    mockTestMultilingualSubModel.setMockTestTemplateData(mockTestTemplateData);
                    // The question JSON is parsed straight into SyncMockTestData with no further
                    // processing.
                    mockTestMultilingualSubModel.setSyncMockTestData(new Gson().fromJson(syncMockTestDataJson,SyncMockTestData.class));
                    mockTestMultilingualSubModel.setMultiLangTestRunInfoModel(multiLangTestRunInfoModel);
            }
        }
        catch (Exception e)
        {

        }
        finally {
            if(localCursor!=null)
                localCursor.close();
        }

        return mockTestMultilingualSubModel;
    }

    /**
     * Writes one language's JSON for a test using bound arguments. INSERT OR REPLACE makes a row
     * that clashes with an existing one under the table's unique constraints replace it instead of
     * failing. Errors are swallowed, so the caller cannot tell whether the row was written.
     */
    public void insertDataInTable(int mockTestId,String templateDataJson,String questionInfoJson,String multiLangInfoJson,int langId)
    {
        try
        {
            DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).execSQL("INSERT OR REPLACE INTO ot_multi_lang_mock_test (mock_test_id,template_json,question_json,info_json,lang_id) VALUES(?,?,?,?,?)",
                    new Object[]{mockTestId,templateDataJson,questionInfoJson,multiLangInfoJson,langId});

        }
        catch (Exception e)
        {

        }
    }



    /**
     * Copies one set of JSON into the multilingual table. Every language listed in the info's id
     * map gets a row holding the same template, question and info JSON, and then a single link row
     * ties the ids together.
     */
    public void insertJsonFromOldTable(String templateData,String questionData,String infoData)
    {
        try
        {
            MultiLangTestRunInfoModel multiLangTestRunInfoModel = new Gson().fromJson(infoData,(Type) MultiLangTestRunInfoModel.class);
            multiLangTestRunInfoModel = TypeCaster.forClass(MultiLangTestRunInfoModel.class).cast(multiLangTestRunInfoModel);

            if(multiLangTestRunInfoModel!=null && multiLangTestRunInfoModel.getLangMockTestIdMap()!=null && multiLangTestRunInfoModel.getLangMockTestIdMap().size()>0)
            {
                int engModelTestId = 0;
                int marathiModelTestId = 0;
                int hindiModelTestId = 0;

                // Example: an id map of English→12 and Hindi→34 writes two rows, one under test 12
                // and one under test 34, then the link row (12, 34, 0).
                for (Map.Entry<Integer,Integer> entry : multiLangTestRunInfoModel.getLangMockTestIdMap().entrySet())
                {
                    insertDataInTable(entry.getValue(),templateData,questionData,infoData,entry.getKey());
                    if(entry.getKey() == HindiLangConstants.LANG_ID)
                        hindiModelTestId = entry.getValue();
                    else if(entry.getKey() == MarathiLangConstants.LANG_ID)
                        marathiModelTestId = entry.getValue();
                    else if(entry.getKey() == EnglishLangConstants.LANG_ID)
                        engModelTestId = entry.getValue();

                }

                // Languages missing from the map are written as 0, which the readers treat as no
                // test in that language.
                insertDataInMockTestLinkingTable(engModelTestId,hindiModelTestId,marathiModelTestId);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Runs insertJsonFromOldTable on a new thread and returns at once. The caller neither waits
     * nor learns of failures, and the try here only covers starting the thread.
     */
    public void insertJsonFromOldTableInBgThread(final String templateData, final String questionData, final String infoData)
    {
        try
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    insertJsonFromOldTable(templateData,questionData,infoData);
                }
            }).start();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns true only when the first matching link row pairs the English test with the Marathi
     * one under a Marathi display language, or with the Hindi one otherwise. No row, a missing
     * pair or any exception gives false.
     */
    public boolean isMockTestBilingual(int mockTestId,int langId)
    {
        Cursor localCursor = null;
        try
        {
            // The column matched is chosen by langId: Hindi and Marathi use their own columns, and
            // every other language uses the English column.
            String query = "SELECT * from ot_multi_lang_test_relation where model_test_id_eng="+mockTestId;

            if((langId == HindiLangConstants.LANG_ID))
                query = "SELECT * from ot_multi_lang_test_relation where model_test_id_hindi="+mockTestId;
            else if(langId == MarathiLangConstants.LANG_ID)
                query = "SELECT * from ot_multi_lang_test_relation where model_test_id_marathi="+mockTestId;

            localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery(query, new String[0]);
            if((localCursor!=null) && (localCursor.getCount()>0))
            {
                localCursor.moveToFirst();
                int modelTestIdHindi = localCursor.getInt(localCursor.getColumnIndex("model_test_id_hindi"));
                int modelTestIdEng = localCursor.getInt(localCursor.getColumnIndex("model_test_id_eng"));
                int modelTestIdMarathi = localCursor.getInt(localCursor.getColumnIndex("model_test_id_marathi"));

                // As in fetchMultilingualData, the app's display language, not langId, decides
                // which pair counts as bilingual.
                if(LanguageManager.isMarathiLanguage(IxsaNoApp.getCustomAppContext()))
                {
                    if(modelTestIdMarathi > 0 && modelTestIdEng > 0)
                    {
                        return true;
                    }
                }
                else
                {
                    if(modelTestIdEng>0 && modelTestIdHindi>0)
                    {
                        return true;
                    }
                }

                return false;
            }
        }
        catch (Exception e)
        {

        }
        finally {
            if(localCursor!=null)
                localCursor.close();
        }

        return false;
    }


    /**
     * Returns true as soon as any link row holds mockTestId in the column for langId, whatever the
     * other ids are. No row or any exception gives false.
     */
    public boolean isMockTestDownloaded(int mockTestId,int langId)
    {
        Cursor localCursor = null;
        try
        {

            String query = "SELECT * from ot_multi_lang_test_relation where model_test_id_eng="+mockTestId;

            if((langId == HindiLangConstants.LANG_ID))
                query = "SELECT * from ot_multi_lang_test_relation where model_test_id_hindi="+mockTestId;
            else if(langId == MarathiLangConstants.LANG_ID)
                query = "SELECT * from ot_multi_lang_test_relation where model_test_id_marathi="+mockTestId;

            localCursor = DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).rawQuery(query, new String[0]);
            if((localCursor!=null) && (localCursor.getCount()>0))
            {
                localCursor.moveToFirst();
                localCursor.getInt(localCursor.getColumnIndex("model_test_id_hindi"));
                localCursor.getInt(localCursor.getColumnIndex("model_test_id_eng"));
                localCursor.getInt(localCursor.getColumnIndex("model_test_id_marathi"));

                return true;

            }
        }
        catch (Exception e)
        {

        }
        finally {
            if(localCursor!=null)
                localCursor.close();
        }

        return false;
    }

    /**
     * stores template and question json for every language present in both models and links the test ids
     */
    public void insertJsonInBilingualTable(MultiLangTestRunInfoModel multiLangTestRunInfoModel,QuestionAndTemplateDataModel questionAndTemplateDataModel)
    {
        try
        {
            if(multiLangTestRunInfoModel!=null && multiLangTestRunInfoModel.getLangMockTestIdMap()!=null && multiLangTestRunInfoModel.getLangMockTestIdMap().size()>0)
            {
                int tempHindi=0,tempEnglish=0,tempMarathi=0;
                // Walks the language entries of the question and template model. Only languages
                // also present in the info's id map are stored.
                Iterator it = questionAndTemplateDataModel.getModelSubClassMap().entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<Integer,QuestionAndTemplateDataModel.ModelSubClass> pairs = (Map.Entry<Integer, QuestionAndTemplateDataModel.ModelSubClass>)it.next();
                    QuestionAndTemplateDataModel.ModelSubClass modelSubClass = pairs.getValue();

                    if(multiLangTestRunInfoModel.getLangMockTestIdMap() !=null && multiLangTestRunInfoModel.getLangMockTestIdMap().containsKey(pairs.getKey()))
                    {
                        // Each language's row gets its own template and question JSON but the same
                        // info JSON, which is the whole run info model with every language's id.
                        insertDataInTable(multiLangTestRunInfoModel.getLangMockTestIdMap().get(pairs.getKey()),new Gson().toJson(modelSubClass.getMockTestTemplateData()),new Gson().toJson(modelSubClass.getSyncMockTestData()),new Gson().toJson(multiLangTestRunInfoModel),pairs.getKey());

                        if(pairs.getKey() == HindiLangConstants.LANG_ID)
                            tempHindi = multiLangTestRunInfoModel.getLangMockTestIdMap().get(pairs.getKey());
                        else if(pairs.getKey() == EnglishLangConstants.LANG_ID)
                            tempEnglish = multiLangTestRunInfoModel.getLangMockTestIdMap().get(pairs.getKey());
                        else if(pairs.getKey() == MarathiLangConstants.LANG_ID)
                            tempMarathi = multiLangTestRunInfoModel.getLangMockTestIdMap().get(pairs.getKey());
                    }

                    // Each entry is removed after it is handled, so on a normal run this call
                    // empties the caller's model map.
                    it.remove();
                }

                // The link row is written once after the loop, with 0 for any language that had no
                // stored row.
                insertDataInMockTestLinkingTable(tempEnglish,tempHindi,tempMarathi);

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Writes the link row that fetchMultilingualData, isMockTestBilingual and isMockTestDownloaded
     * later read; a 0 id marks a language with no test. INSERT OR REPLACE makes a row that clashes
     * under the table's unique constraints replace the old one.
     */
    private void insertDataInMockTestLinkingTable(int modelTestIdEnglish,int modelTestIdHindi,int modelTestIdMarathi)
    {
        try
        {

            DatabaseCommon.GetMainDatabase(IxsaNoApp.getCustomAppContext()).execSQL("INSERT OR REPLACE INTO ot_multi_lang_test_relation(model_test_id_eng,model_test_id_hindi,model_test_id_marathi) VALUES ("+modelTestIdEnglish+","+modelTestIdHindi+","+modelTestIdMarathi+")");
        }
        catch (Exception e)
        {

        }
    }
}
