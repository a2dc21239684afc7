/*
 * One chapter entry inside DumpQB.chapters: the last visit time and the time spent, both kept as
 * text, and the chapter's question states.
 */
package com.ixsano.analytics.dataCollection.QBData;

import java.util.ArrayList;

public class TagDetailForDump {

    public String last_time_visited;
    public String time_spent;
    public ArrayList<QueDetailForDump> questions;

    public TagDetailForDump(String last_time_visited, String time_spent, ArrayList<QueDetailForDump> questions) {
        this.last_time_visited = last_time_visited;
        this.time_spent = time_spent;
        this.questions = questions;
    }

}
