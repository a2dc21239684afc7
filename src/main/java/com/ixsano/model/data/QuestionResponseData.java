/*
 * Holds a batch of QuestionData together with a count of the questions left.
 */
package com.ixsano.model.data;

public class QuestionResponseData {

    public int questions_left;
    public QuestionData question_data[];

}
