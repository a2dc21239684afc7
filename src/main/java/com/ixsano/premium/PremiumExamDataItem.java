/*
 * One exam entry: a name, a numeric ID, an icon, a test number, a DynamicCardsCTA for its click
 * action and a LinkedList of PremiumUpcomingExamData in insertion order. The accessors are plain
 * and do no checks, so any reference field may be null until set.
 */
package com.ixsano.premium;

import com.ixsano.modules.dynamiccards.cards.DynamicCardsCTA;

import java.util.LinkedList;

public class PremiumExamDataItem {

    private String examName;

    private int examId;

    private String icon;

    /**
     * Held as a String, not an int, so any numeric use needs parsing by the caller.
     */
    private String testNumber;

    /**
     * Stored as given; this class never acts on it.
     */
    private DynamicCardsCTA clickCTA;

    private LinkedList<PremiumUpcomingExamData> upcomingExams;

    public DynamicCardsCTA getClickCTA() {
        return clickCTA;
    }

    public int getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getIcon() {
        return icon;
    }

    public String getTestNumber() {
        return testNumber;
    }

    public LinkedList<PremiumUpcomingExamData> getUpcomingExams() {
        return upcomingExams;
    }

    public void setClickCTA(DynamicCardsCTA clickCTA) {
        this.clickCTA = clickCTA;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTestNumber(String testNumber) {
        this.testNumber = testNumber;
    }

    public void setUpcomingExams(LinkedList<PremiumUpcomingExamData> upcomingExams) {
        this.upcomingExams = upcomingExams;
    }
}
