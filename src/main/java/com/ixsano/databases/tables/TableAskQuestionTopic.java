/*
 * Names for ask_question_topic_info, which ties a q_id to a topic_id for each language_id.
 */
package com.ixsano.databases.tables;

public class TableAskQuestionTopic
{
    public static String AskQuestionTopicInfo = "ask_question_topic_info";
    public static String QId = "q_id";
    public static String TopicId = "topic_id";
    public static String LanguageId = "language_id";
}
