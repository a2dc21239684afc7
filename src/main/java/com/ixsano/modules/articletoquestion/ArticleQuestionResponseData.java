package com.ixsano.modules.articletoquestion;

import java.io.Serializable;
import java.util.List;

/**
 * The questions of one article, as the article-question call returns them or as read back from the
 * local tables. Serializable so it travels as the ARTICLE_QUESTION_CLASS Intent extra. listSize is the
 * count callers loop to; questions is held by reference and stays null until set.
 */
public class ArticleQuestionResponseData implements Serializable {

    private String errorCode;
    private String errorMessage;
    private int listSize;
    private List<ArticleQuestionDetailData> questions;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getListSize() {
        return listSize;
    }

    public List<ArticleQuestionDetailData> getQuestions() {
        return questions;
    }

    public void setListSize(int listSize) {
        this.listSize = listSize;
    }

    public void setQuestions(List<ArticleQuestionDetailData> questions) {
        this.questions = questions;
    }

}
