/*
 * One question bank entry of the question bank dump: the bank id, its last visit time as text, and
 * one TagDetailForDump per chapter.
 */
package com.ixsano.analytics.dataCollection.QBData;

import java.util.ArrayList;

public class DumpQB {

    public int question_bank_id;
    public String last_time_visited;
    public ArrayList<TagDetailForDump> chapters;

    public  DumpQB(int question_bank_id, String last_time_visited, ArrayList<TagDetailForDump> chapters) {
        this.question_bank_id = question_bank_id;
        this.last_time_visited = last_time_visited;
        this.chapters = chapters;
    }

}
