/*
 * Holds a title and an HTML pattern string for an exam-pattern card, stored and returned unchanged
 * and null until set.
 */
package com.ixsano.modules.dynamiccards.cards;

public class TplExamPattern extends DynamicCardsBaseRow {
    private String title;
    private String patternHtml;


    public String getPatternHtml() {
        return patternHtml;
    }

    public String getTitle() {
        return title;
    }

    public void setPatternHtml(String patternHtml) {
        this.patternHtml = patternHtml;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
