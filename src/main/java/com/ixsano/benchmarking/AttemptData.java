/*
 * Holds one test attempt's result: overall figures plus sections and questions keyed by string id,
 * kept in LinkedHashMaps so iteration follows insertion order.
 */
package com.ixsano.benchmarking;

import java.util.LinkedHashMap;

public class AttemptData {
    private AttemptDataOverall overall;
    private LinkedHashMap<String, SectionData> sections;
    private LinkedHashMap<String, QuestionData> questions;

    public AttemptDataOverall getOverall() {
        return overall;
    }

    /**
     * Converts the key set to an array on each call and takes the key at index, so counting
     * follows insertion order; index must be 0 to size-1 and questions must be set.
     */
    public QuestionData getQuestionByIndex(int index) {
        return questions.get(questions.keySet().toArray()[index]);
    }

    public LinkedHashMap<String, QuestionData> getQuestions() {
        return questions;
    }

    public LinkedHashMap<String, SectionData> getSections() {
        return sections;
    }

    public void setOverall(AttemptDataOverall overall) {
        this.overall = overall;
    }

    public void setQuestions(LinkedHashMap<String, QuestionData> questions) {
        this.questions = questions;
    }

    public void setSections(LinkedHashMap<String, SectionData> sections) {
        this.sections = sections;
    }
}
