/*
 * Contract that sets a question's status from an answer option id and reads it back.
 */
package com.ixsano.interfaces;

public interface CAQuestionStatusRecoder {

    public static int statusCorrect = 1;


    void setQuestionStatus(Integer questionId, Integer ansOptId);

    int getQuestionStatus(Integer questionId);

}
