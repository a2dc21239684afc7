/*
 * Holds an insertion-ordered map of ImportantDates for an exam-calendar card. It is set and read
 * as-is and stays null until setDates is called.
 */
package com.ixsano.modules.dynamiccards.cards;

import com.ixsano.model.data.profile.ImportantDates;

import java.util.LinkedHashMap;

public class TplExamCalendar extends DynamicCardsBaseRow {
    /**
     * A LinkedHashMap keeps the dates in the order they were put in. It is shared, not copied.
     */
    private LinkedHashMap<String,ImportantDates> dates;

    public LinkedHashMap<String, ImportantDates> getDates() {
        return dates;
    }

    public void setDates(LinkedHashMap<String, ImportantDates> dates) {
        this.dates = dates;
    }
}
