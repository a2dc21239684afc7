/*
 * Holds one feedback prompt, with its question, the user's comment and rating, a template type and
 * smiley options keyed by string; it has only plain getters and setters.
 */
package com.ixsano.benchmarking;

import java.util.LinkedHashMap;

public class FeedbackTemplate {
    private String question;

    private String comment;

    /**
     * A LinkedHashMap, so the smiley options keep the order in which they were inserted.
     */
    private LinkedHashMap<String,FeedbackSmiley> smiley;

    private String templateType;

    private int rating;


    public String getComment () {
        return comment;
    }

    public void setComment (String comment) {
        this.comment = comment;
    }

    public String getQuestion () {
        return question;
    }

    public void setQuestion (String question) {
        this.question = question;
    }

    public int getRating () {
        return rating;
    }

    public void setRating (int rating) {
        this.rating = rating;
    }

    public LinkedHashMap<String,FeedbackSmiley> getSmiley () {
        return smiley;
    }

    public void setSmiley (LinkedHashMap<String,FeedbackSmiley> smiley) {
        this.smiley = smiley;
    }

    public String getTemplateType () {
        return templateType;
    }

    public void setTemplateType (String templateType) {
        this.templateType = templateType;
    }

}
