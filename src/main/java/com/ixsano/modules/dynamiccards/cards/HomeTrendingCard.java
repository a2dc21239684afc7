/*
 * Carries the values shown by one trending mock-test card: header, question, name, duration,
 * marks, total attempts, a button label with its DynamicCardsCTA, and the numeric mocktestId. It
 * is a mutable bean with only pass-through getters and setters.
 */
package com.ixsano.modules.dynamiccards.cards;

public class HomeTrendingCard extends DynamicCardsBaseRow{


    private String headerText;
    private String question;
    private String name;
    /**
     * Duration, marks and attempt count are held as display strings, so no arithmetic or
     * formatting happens here; callers pass text ready to show.
     */
    private String duration;
    private String marks;
    private String totalAttempts;
    private String buttonText;
    /**
     * Primitive int, so an unset card reports 0 rather than null, and callers cannot tell "not
     * set" apart from an id of 0.
     */
    private int mocktestId;
    private DynamicCardsCTA buttonCTA;

    public DynamicCardsCTA getButtonCTA() {
        return buttonCTA;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDuration() {
        return duration;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getMarks() {
        return marks;
    }

    public int getMocktestId() {
        return mocktestId;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public String getTotalAttempts() {
        return totalAttempts;
    }

    public void setButtonCTA(DynamicCardsCTA buttonCTA) {
        this.buttonCTA = buttonCTA;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setMocktestId(int mocktestId) {
        this.mocktestId = mocktestId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setTotalAttempts(String totalAttempts) {
        this.totalAttempts = totalAttempts;
    }
}
