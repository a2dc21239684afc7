package com.ixsano.sync.mocktests;

/**
 * This holds the POJO format of the exam type information
 */
public class ExamTypeInfo {
    public int examTypeId;
    public String examTypeNickName;
    public int priorityLevel;
    public int status;
    public String dateModified;
    /**
     * An int flag rather than a boolean; its allowed values are not enforced here.
     */
    public int isGroupExam;
}
