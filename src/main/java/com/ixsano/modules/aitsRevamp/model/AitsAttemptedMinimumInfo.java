/*
 * Plain holder for mark and question tallies split into correct, wrong and total. Values go in
 * through setters and come back out through getters, with no calculation between them.
 */
package com.ixsano.modules.aitsRevamp.model;

public class AitsAttemptedMinimumInfo {

    /**
     * Marks are doubles, so fractional scores keep their decimals, while the question counts
     * declared next are ints.
     */
    private double correctMarks, totalMockTestMarks, wrongMarks;

    private int correctQuestions, totalMockTestQuestions, wrongQuestions ;

    public double getCorrectMarks(){
        return correctMarks;
    }

    public int getCorrectQuestions(){
        return correctQuestions;
    }

    /**
     * The accessor names for the total fields are spelled "Mocke" while the fields are spelled
     * "Mock". Callers must use the Mocke spelling, for example setTotalMockeTestMarks and
     * getTotalMockeTestQuestions.
     */
    public double getTotalMockeTestMarks(){
        return totalMockTestMarks;
    }

    public int getTotalMockeTestQuestions(){
        return totalMockTestQuestions;
    }

    public double getWrongMarks(){
        return wrongMarks;
    }

    public int getWrongQuestions(){
        return wrongQuestions;
    }

    private String errorCode, responseMessage;

    private int totalResultLeft;


    public void setCorrectMarks(double correctMarks){
        this.correctMarks = correctMarks;
    }

    public void setCorrectQuestions(int correctQuestions){
        this.correctQuestions = correctQuestions;
    }

    public void setTotalMockeTestMarks(double totalMockTestMarks){
        this.totalMockTestMarks = totalMockTestMarks;
    }

    public void setTotalMockeTestQuestions(int totalMockTestQuestions){
        this.totalMockTestQuestions = totalMockTestQuestions;
    }

    public void setWrongMarks(double wrongMarks){
        this.wrongMarks = wrongMarks;
    }

    public void setWrongQuestions(int wrongQuestions){
        this.wrongQuestions = wrongQuestions;
    }

}
