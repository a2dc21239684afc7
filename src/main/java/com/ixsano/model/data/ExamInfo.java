/*
 * One exam with an id, name, priority, selection flag and three counts of new content. Each
 * constructor fills a different subset of fields and leaves the rest at 0 or false. Equality needs
 * both id and name to match, while hashCode uses only the id; the two stay consistent because
 * equal objects always share an id.
 */
package com.ixsano.model.data;

import java.io.Serializable;

public class ExamInfo implements Serializable
{
    public int ExamId;
    public String ExamName;
    public int Priority;
    public boolean isSelected;
    public int newMockTestCount;
    public int newQuestionBankCount;
    public int newEBookCount;

    public ExamInfo(int Id, String name)
    {
        this.ExamId = Id;
        this.ExamName = name;
    }

    public ExamInfo(int Id, String name, int priority)
    {
        this.ExamId = Id;
        this.ExamName = name;
        this.Priority = priority;
    }

    public ExamInfo(int ExamId, String ExamName, boolean isSelected) {
        this.ExamId = ExamId;
        this.ExamName = ExamName;
        this.isSelected = isSelected;
    }

    /**
     * Parameters arrive in the order mock, question bank, ebook. The assignments run in a
     * different order, but each value goes to its matching field.
     */
    public ExamInfo(int ExamId, String ExamName, int newMockTestCount, int newQuestionBankCount, int newEBookCount) {
        this.ExamId = ExamId;
        this.ExamName = ExamName;
        this.newMockTestCount = newMockTestCount;
        this.newEBookCount = newEBookCount;
        this.newQuestionBankCount = newQuestionBankCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof ExamInfo)) return false;
        ExamInfo other = (ExamInfo) o;
        // ExamName must be non-null on this object, or this comparison throws
        // NullPointerException.
        return ExamId == other.ExamId && ExamName.equals(other.ExamName);
    }

    @Override
    public int hashCode() {
        // Example: ExamInfo(5,"A") and ExamInfo(5,"B") share hash 5 but are not equal, so they
        // land in the same bucket as distinct entries.
        return ExamId;
    }

    public boolean getIsSelected()
    {
        return isSelected;
    }



    public void setExamId(int examId) {
        this.ExamId = examId;
    }

    public void setExamName(String examName) {
        this.ExamName = examName;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
