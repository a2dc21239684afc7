package com.ixsano.model.data.mocktests;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hinkhoj.questionbank.R;
import com.ixsano.cache.OTAppCache;
import com.ixsano.modules.mocktests.model.MockTestSectionInfo;
import com.ixsano.presenter.DatabaseCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * \brief Class for maintaining Mock Test's metadata
 *
 * <p>
 *     The MockTestData class will maintain metadata information for a mock test
 *     such as MARK_RIGHT,MARKS_WRONG, EXAM/TEST DURATION, MOCK TEST SECTIONS, TOTAL MARKS
 *</p>
 *
 */
public class MockTestData implements Serializable
{
    public double MarksCorrect = 0; // Marks correct of test
    public double MarksWrong = 0; // Marks wrong of test
    public String ModelTestName; // Model test name
    public double totalMarks = 0;
    public long TimeDuration; // Test duration
    public int NumQuestions; // Number of questions
    public int template_id; // model template id used for this model test
    public LinkedList<MockTestSectionInfo> sectionRowItems; // List of mock test sections in a mock test
    private int modelTestId; // model test id
    private TemplateInfo templateInfo;
    public String text_launcher = null;

    /**
     * Private, so instances come only from GetMockTestDataFromCache.
     */
    private MockTestData(Context context, int modelTestId)
    {
        this.modelTestId = modelTestId;
    }

    /**
     * Returns the cached MockTestData for a model test, loading and caching it when absent.
     */
    public static MockTestData GetMockTestDataFromCache(Context context, int modelTestId)
    {
        MockTestData mockTestData = OTAppCache.getMockTestData(context, modelTestId);
        // On a miss a new instance is loaded and handed to the cache even if Load found no row, so
        // its fields may keep their defaults.
        if (mockTestData == null)
        {
            mockTestData = new MockTestData(context, modelTestId);
            mockTestData.Load(context);
            OTAppCache.setMockTestData(context, mockTestData);
        }

        return mockTestData;
    }

    /**
     * Load total mark, right mark, wrong mark for a mock test
     *
     * @param context
     */
    public void Load(Context context)
    {
        Cursor cursor = null;
        // Only the first matching row is read.
        String sqlQuery = new StringBuilder("select tti.num_questions,tti.time_duration,tmi.model_test_name," +
                "tti.mark_right,tti.mark_wrong, tmi.template_id," +
                "tti.launcher_text from test_model_info as tmi " +
                "INNER JOIN test_type_info as tti on tti.test_type_id=tmi.test_type_id  " +
                "where tmi.model_test_id='").append(this.modelTestId).append("'").toString();

        try
        {
            SQLiteDatabase qbDatabase = DatabaseCommon.GetQBDatabase(context);
            cursor = qbDatabase.rawQuery(sqlQuery, null);

            // With no row, the fields keep their defaults, NumQuestions stays 0 and the section
            // pass below yields a total of 0.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // moving to first row
                ModelTestName = cursor.getString(cursor.getColumnIndex("model_test_name"));
                TimeDuration = cursor.getInt(cursor.getColumnIndex("time_duration"));
                template_id = cursor.getInt(cursor.getColumnIndex("template_id"));
                NumQuestions = cursor.getCount();
                // The question count comes from the num_questions column.
                NumQuestions = cursor.getInt(cursor.getColumnIndex("num_questions"));
                text_launcher = (cursor.getString(cursor.getColumnIndex("launcher_text")));
                MarksCorrect = cursor.getDouble(cursor.getColumnIndex("mark_right"));
                MarksWrong = cursor.getDouble(cursor.getColumnIndex("mark_wrong"));
                // Truncated to a whole number, e.g. 25 questions at 2.5 marks gives 62, not 62.5.
                totalMarks = (int) (NumQuestions * MarksCorrect);
                // check if template id is not zero
                if(template_id != 0)
                {
                    // get the TemplateInfo from cache
                    templateInfo = TemplateInfo.GetFromCache(context, template_id);

                    if(templateInfo != null)
                    {
                        // Template values replace the test-type values only when the template time
                        // is positive. An exception keeps whatever was already assigned before it.
                        try
                        {
                            // check if template time is greater than zero
                            if(templateInfo.gettTemplateTime() > 0)
                            {
                                // assign various test data values from templateInfo
                                NumQuestions = templateInfo.GetNumOfQuestions();
                                MarksCorrect = templateInfo.GetMarksCorrect();
                                MarksWrong = templateInfo.GetMarksWrong();
                                // The template total is also truncated to a whole number.
                                totalMarks = (int) templateInfo.GetTotalMarks();
                                TimeDuration = templateInfo.gettTemplateTime();
                                TimeDuration = templateInfo.gettTemplateTime();
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            }

            // extract the mock test sections from db for performing operations on sections level
            sectionRowItems = getMockTestSections(context, modelTestId);
            // check if section rows are not null and count is greater than zero
            if(sectionRowItems != null && sectionRowItems.size() > 0)
            {
                // iterate to mock test section rows for calculating total marks of a mock test
                double tempMarks = 0;
                double overallMarks = 0;
                // Questions are numbered from 1. Each one scores MarksCorrect unless a section
                // range covers it. E.g. 10 questions, MarksCorrect 1, one section 1–4 with
                // marks_right 2: 4×2 + 6×1 = 14. This sum is not truncated.
                for (int j = 1; j <= NumQuestions; j++)
                {
                    tempMarks = MarksCorrect;
                    // When ranges overlap, the later section in the list wins. The "all" entry has
                    // range 0–0 and never matches, since j starts at 1.
                    for(MockTestSectionInfo sectionRowItem:sectionRowItems)
                    {
                        if(sectionRowItem.question_start <= j && sectionRowItem.question_end >= j)
                        {
                            tempMarks = sectionRowItem.marks_right;
                        }
                    }
                    overallMarks += tempMarks;
                }
                // assign the overallMarks value to totalMarks
                totalMarks = overallMarks;
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Clear all data present in sectionRowItems linked list for a particular mock
     */
    public void clear()
    {
        // Empties the list in place rather than dropping it.
        if (sectionRowItems != null)
            sectionRowItems.clear();
    }

    /**
     * Returns MarksInfo object for a question number on basis of template information is present or not.
     *
     * @param questionNumber
     * @return MarksInfo object
     */
    public MarksInfo getMarksInfoForQuestion(int questionNumber)
    {
        // templateInfo is set whenever Load found a cached template for a nonzero id, even if the
        // template time was not positive. In that case per-question marks still come from the
        // template.
        if(this.templateInfo != null)
        {
            return this.templateInfo.getMarksInfoForQuestion(questionNumber);
        }
        else
        {
            return new MarksInfo(MarksCorrect, MarksWrong);
        }
    }

    /**
     * get model test Id of current test data
     */
    public int getMockTestId()
    {
        return this.modelTestId;
    }

    /**
     * Function for getting mock test all sections combining mark,wrong and sections details
     *
     * @param context
     * @param modelTestId
     * @return LinkedList<MockTestSectionInfo> of all the sections
     */
    public LinkedList<MockTestSectionInfo> getMockTestSections(Context context, int modelTestId)
    {
        SQLiteDatabase qbDatabase = DatabaseCommon.GetQBDatabase(context);
        Cursor templateCursor = null;
        Cursor templateSectionsCursor = null;
        Cursor sectionCursor = null;

        ArrayList<String> list = new ArrayList<String>();
        // Assigns the field as well as returning it, so calling this replaces the object's section
        // list.
        sectionRowItems = new LinkedList<MockTestSectionInfo>();

        String query = "select ott.enable_web_section,tmi.template_id from ot_test_template as ott " +
                "Inner join test_model_info as tmi on tmi.template_id=ott.template_id " +
                "where tmi.model_test_id='" + modelTestId + "'";


        try
        {
            templateCursor = qbDatabase.rawQuery(query, null);
            // For a test without a template row, or with enable_web_section other than 1, the
            // returned list is empty.
            if (templateCursor.getCount() > 0)
            {
                templateCursor.moveToFirst();
                // checking if this is a web_template or normal template
                int enableWebSection = templateCursor.getInt(0);

                // if this is not a web template we don't need further processing
                if (enableWebSection == 1)
                {
                    // The first entry is an "all" pseudo-section with id -1, range 0–0 and zero
                    // marks.
                    list.add(context.getString(R.string.all));
                    MockTestSectionInfo rowItem = new MockTestSectionInfo(-1, 0, 0, context.getString(R.string.all), 0, 0);
                    sectionRowItems.add(rowItem);

                    // querying the db to get all the sections for this template id
                    query = "select section_id,question_start,question_end,marks_wrong,marks_right " +
                            "from ot_section_question_types " +
                            "where template_id='" + templateCursor.getInt(1) + "' order by question_start ASC";

                    // Sections come ordered by question_start.
                    templateSectionsCursor = qbDatabase.rawQuery(query, null);
                    if (templateSectionsCursor.getCount() > 0)
                    {
                        templateSectionsCursor.moveToFirst();
                        // looping over all the sections for this template
                        while (!templateSectionsCursor.isAfterLast())
                        {
                            int section_id = templateSectionsCursor.getInt(0);
                            int question_start = templateSectionsCursor.getInt(1);
                            int question_end = templateSectionsCursor.getInt(2);
                            float marks_wrong = templateSectionsCursor.getFloat(3);
                            float marks_right = templateSectionsCursor.getFloat(4);

                            // fetching the section name for each section id
                            query = "select section_name from ot_test_section where section_id=" + section_id;
                            // The previous section-name cursor is closed before the variable is
                            // reused for the next section.
                            if (sectionCursor != null)
                            {
                                sectionCursor.close();
                            }
                            sectionCursor = qbDatabase.rawQuery(query, null);
                            // A section whose name row is missing is left out of the list.
                            if (sectionCursor.getCount() > 0)
                            {
                                sectionCursor.moveToFirst();
                                String section_name = sectionCursor.getString(0);

                                rowItem = new MockTestSectionInfo(section_id, question_start, question_end, section_name, marks_wrong, marks_right);
                                sectionRowItems.add(rowItem);
                                list.add(section_name);
                            }

                            templateSectionsCursor.moveToNext();
                        }
                    }
                }
            }
        }
        catch (Exception ignored)
        {

        }
        finally
        {
            if (templateCursor != null)
            {
                templateCursor.close();
            }

            if(templateSectionsCursor != null)
            {
                templateSectionsCursor.close();
            }

            if(sectionCursor != null)
            {
                sectionCursor.close();
            }
        }

        return sectionRowItems;
    }

    /**
     * Return TemplateInfo object for current mock test
     *
     * @return TemplateInfo object
     */
    public TemplateInfo getTemplateInfo()
    {
        return templateInfo;
    }

    public double getTotalMarks()
    {
        return totalMarks;
    }

    /**
     * set TemplateInfo object for current mock test
     * @param templateInfo
     */
    public void setTemplateInfo(TemplateInfo templateInfo)
    {
        this.templateInfo = templateInfo;
    }

    public void setTotalMarks(double totalMarks)
    {
        // Stored truncated to a whole number, like the totals computed in Load.
        this.totalMarks = (int)totalMarks;
    }
}
