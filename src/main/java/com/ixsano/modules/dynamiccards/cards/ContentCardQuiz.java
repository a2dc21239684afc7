/*
 * Describes a quiz card: a title, an action for the whole card, a dismiss action, a question, its
 * options, and a button with its text and action. The options arrive as one String, so any
 * splitting into separate choices happens outside this class.
 */
package com.ixsano.modules.dynamiccards.cards;

public class ContentCardQuiz extends DynamicCardsBaseRow {

    private String titleText;
    private DynamicCardsCTA cardCTA;
    private DynamicCardsCTA crossCTA;

    private String quizQuestion;
    /**
     * This one field backs two accessor pairs, getQuizOption/setQuizOption and
     * getQuizOptions/setQuizOptions. Both pairs read and write it, so a value set through either
     * pair is seen through the other.
     */
    private String quizOptions;

    private String buttonText;
    private DynamicCardsCTA buttonCTA;

    public ContentCardQuiz() {
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public DynamicCardsCTA getCardCTA() {
        return cardCTA;
    }

    public void setCardCTA(DynamicCardsCTA cardCTA) {
        this.cardCTA = cardCTA;
    }

    public DynamicCardsCTA getCrossCTA() {
        return crossCTA;
    }

    public void setCrossCTA(DynamicCardsCTA crossCTA) {
        this.crossCTA = crossCTA;
    }

    public String getQuizQuestion() {
        return quizQuestion;
    }

    public void setQuizQuestion(String quizQuestion) {
        this.quizQuestion = quizQuestion;
    }

    public String getQuizOption() {
        return quizOptions;
    }

    public void setQuizOption(String quizOptions) {
        this.quizOptions = quizOptions;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public DynamicCardsCTA getButtonCTA() {
        return buttonCTA;
    }

    public void setButtonCTA(DynamicCardsCTA buttonCTA) {
        this.buttonCTA = buttonCTA;
    }

    public String getQuizOptions() {
        return quizOptions;
    }

    public void setQuizOptions(String quizOptions) {
        this.quizOptions = quizOptions;
    }
}
