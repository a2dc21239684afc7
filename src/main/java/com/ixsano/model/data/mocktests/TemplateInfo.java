/*
 * Loads the marking rules for one test template from the question-bank database. Every question
 * first gets a default right mark, wrong mark and time; section rows then override these over
 * question ranges, and total_marks is the sum of the right marks. GetFromCache is the entry point:
 * on a cache miss it builds the object, runs Load and stores it in OTAppCache.
 * getMarksInfoForQuestion then answers from marksMap and falls back to the template default.
 */
package com.ixsano.model.data.mocktests;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixsano.cache.OTAppCache;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.view.rowitems.SectionRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TemplateInfo {
    public double mark_correct;
    public double mark_wrong;
    public int num_questions;
    /**
     * Maps question number to marks; Load fills it, and getMarksInfoForQuestion and the total read
     * it.
     */
    private Map<Integer, MarksInfo> marksMap = null;
    public double total_marks;
    public int template_id;
    public int tTemplateTime;

    // Section fields
    public ArrayList<SectionRowItem> sectionRowItems;


    /**
     * Private, because GetFromCache creates instances; the map starts empty.
     */
    private TemplateInfo(int templateId) {
        this.template_id = templateId;
        marksMap = new HashMap<>();
    }

    /**
     * On a miss the template is loaded before it is cached, so an instance returned from this path
     * already carries its marks.
     */
    public static TemplateInfo GetFromCache(final Context context, int templateId) {
        TemplateInfo templateInfo = OTAppCache.getTemplateInfo(context, templateId);

        if (templateInfo == null) {
            templateInfo = new TemplateInfo(templateId);
            templateInfo.Load(context);
            OTAppCache.setTemplateInfo(context, templateInfo);
        }

        return templateInfo;
    }


    public double GetMarksCorrect() {
        return this.mark_correct;
    }


    public double GetMarksWrong() {
        return this.mark_wrong;
    }


    public int GetNumOfQuestions() {
        return this.num_questions;
    }


    public int GetTemplateId() {
        return this.template_id;
    }


    public double GetTotalMarks() {
        return total_marks;
    }

    public void Load(final Context context) {
        // Clearing first means a repeat Load drops section entries from the earlier load before it
        // rebuilds.
        marksMap.clear();
        SQLiteDatabase db = DatabaseCommon.GetQBDatabase(context);

        String get_ot_test_template = "select total_question,marks_right,marks_wrong,t_time_duration from ot_test_template where " +
                "template_id='" + this.template_id + "'";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(get_ot_test_template, null);
            // On a first load with no template row, the fields stay zero and marksMap stays empty,
            // so every lookup falls back to zero marks.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                this.num_questions = cursor.getInt(cursor.getColumnIndex("total_question"));
                this.mark_correct = cursor.getDouble(cursor.getColumnIndex("marks_right"));
                this.mark_wrong = cursor.getDouble(cursor.getColumnIndex("marks_wrong"));
                String t_time_duration = cursor.getString(cursor.getColumnIndex("t_time_duration"));
                double templateTime = cursor.getInt(cursor.getColumnIndex("t_time_duration"));

                // The duration is read as an int and passed into each default MarksInfo.
                this.tTemplateTime = cursor.getInt(cursor.getColumnIndex("t_time_duration"));

                // Adds default entries for questions 1 to num_questions: with total_question 10,
                // keys 1 to 10 each get marks_right and marks_wrong.
                for (int q_num = 0; q_num < num_questions; q_num++) {
                    marksMap.put(q_num + 1, new MarksInfo(this.mark_correct, this.mark_wrong, tTemplateTime));
                }

                // section specific
                String ot_section_query = "select section_id,question_start,question_end,marks_right,marks_wrong " +
                        "from ot_section_question_types where " +
                        "template_id='" + this.template_id + "'";

                Cursor sectionCursor = null;
                try {
                    sectionCursor = db.rawQuery(ot_section_query, null);
                    if (sectionCursor != null && sectionCursor.getCount() > 0) {
                        sectionCursor.moveToFirst();
                        while (!sectionCursor.isAfterLast()) {
                            int qstart = sectionCursor.getInt(1);
                            int qend = sectionCursor.getInt(2);
                            double marks_correct = sectionCursor.getDouble(3);
                            double marks_wrong = sectionCursor.getDouble(4);
                            // Section ranges are inclusive and replace the defaults, so
                            // question_start 6 and question_end 10 set questions 6 to 10 to the
                            // section marks. Later rows overwrite overlapping ranges, keys beyond
                            // num_questions are added, and section entries use the MarksInfo
                            // constructor without the time.
                            for (int qk = qstart; qk <= qend; qk++) {
                                this.marksMap.remove(qk);
                                this.marksMap.put(qk, new MarksInfo(marks_correct, marks_wrong));
                            }
                            sectionCursor.moveToNext();
                        }
                    }
                } finally {
                    if (sectionCursor != null)
                        sectionCursor.close();
                }

                // Sums the right marks over every key, including keys added by sections: 10
                // questions at 1 mark, with questions 6 to 10 at 2, give 15.
                double total_calculated_marks = 0;
                for (int key : this.marksMap.keySet()) {
                    MarksInfo mInfo = this.marksMap.get(key);
                    total_calculated_marks += mInfo.MarkCorrect;

                }

                this.total_marks = total_calculated_marks;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * An unknown question number gets a new MarksInfo with the template defaults, built with no
     * time and not stored in the map.
     */
    public MarksInfo getMarksInfoForQuestion(int q_num) {
        if (this.marksMap.containsKey(q_num)) {
            return marksMap.get(q_num);

        } else {
            return new MarksInfo(this.mark_correct, this.mark_wrong);
        }

    }

    public int gettTemplateTime() {
        return tTemplateTime;
    }

    public void settTemplateTime(int tTemplateTime) {
        this.tTemplateTime = tTemplateTime;
    }
}
