/*
 * Final names for question_category_info; q_category_id matches TableAskQuestionInfo.QCategoryId,
 * and q_parent_category_id is a second category id column in the same table.
 */
package com.ixsano.databases.tables;

public class TableQuestionCategoryInfo
{
    public static final String QuestionCategoryInfo = "question_category_info";
    public static final String QCategoryId = "q_category_id";
    public static final String QCategoryName = "q_category_name";
    public static final String QParentCategoryId = "q_parent_category_id";
    public static final String AskEnable = "ask_enable";
    public static final String Priority = "priority";
    public static final String DateModified = "date_modified";
}
