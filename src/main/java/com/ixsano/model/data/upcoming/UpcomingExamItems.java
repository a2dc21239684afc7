/*
 * Bean describing one exam instance in the upcoming-exam data. It holds names, exam and sub exam
 * type ids, counts of tests by kind, student and attempt counts, available languages, per-language
 * test totals, important dates, card templates for info, pattern and video, roll-number rules,
 * mode, marks and a favourite flag. Objects are built empty and filled through setters, and each
 * getter returns exactly the value or reference last stored. No method derives one field from
 * another or checks ranges, so counts, totals and ids stay whatever the filler put in.
 */
package com.ixsano.model.data.upcoming;

import com.ixsano.model.data.profile.ImportantDates;
import com.ixsano.modules.dynamiccards.cards.TplExamInfo;
import com.ixsano.modules.dynamiccards.cards.TplExamPattern;
import com.ixsano.modules.dynamiccards.cards.TplExamVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpcomingExamItems {
    /**
     * Holds a template object for a card; like the examInfo and examPattern fields, it is null
     * until its setter runs.
     */
    private TplExamVideo examVideo;
    /**
     * A list of integers that is null until set. The getter hands out the same list, not a copy.
     */
    private ArrayList<Integer> languagesAvailable;
    private String checkCutOff;
    private String examInstanceName;
    private String examInstanceShortName;
    private TplExamPattern examPattern;
    private int countOfFullLength;
    private int countOfSectional;
    private int countOfAttempt;
    private int countOfpreviouspaper;
    private int studentsCount;
    /**
     * Keyed by string. It is a HashMap, so iterating it gives no fixed key order, unlike the
     * LinkedHashMap fields of the enclosing data class.
     */
    private HashMap<String, Integer> totalTestCountMap;
    private int examInstanceId;
    private TplExamInfo examInfo;
    /**
     * Declared as a Map interface, so the setter accepts any implementation and the getter returns
     * that same object.
     */
    private Map<String, ImportantDates> importantDates;
    private String cardShortExamInfo;
    private int examTypeId;
    private int subExamTypeId;
    private String nameOfAppliedPost;
    /**
     * Both roll-number fields are plain ints with no checks, so minRollNumberLength can be 0 or
     * negative if stored that way.
     */
    private int rollNumberType;
    private int minRollNumberLength;
    private int modeOfExam;
    private String seeExamInfo;
    /**
     * Defaults to false. The accessors are named isFavourite and setFavourite, not getIsFavourite.
     */
    private boolean isFavourite;
    private int totalMarks;
    /**
     * Stored as given; it is not computed from the countOf fields or from totalTestCountMap, so
     * nothing keeps the values in step.
     */
    private int totalSumOfTest;

    public String getCardShortExamInfo() {
        return cardShortExamInfo;
    }

    public String getCheckCutOff() {
        return checkCutOff;
    }

    public int getCountOfAttempt() {
        return countOfAttempt;
    }

    public int getCountOfFullLength() {
        return countOfFullLength;
    }

    public int getCountOfSectional() {
        return countOfSectional;
    }

    public int getCountOfpreviouspaper() {
        return countOfpreviouspaper;
    }

    public TplExamInfo getExamInfo() {
        return examInfo;
    }

    public int getExamInstanceId() {
        return examInstanceId;
    }

    public String getExamInstanceName() {
        return examInstanceName;
    }

    public String getExamInstanceShortName() {
        return examInstanceShortName;
    }

    public TplExamPattern getExamPattern() {
        return examPattern;
    }

    public int getExamTypeId() {
        return examTypeId;
    }

    public TplExamVideo getExamVideo() {
        return examVideo;
    }

    /**
     * Returns the live map, so entries a caller adds or removes change this object.
     */
    public Map<String, ImportantDates> getImportantDates() {
        return importantDates;
    }

    public ArrayList<Integer> getLanguagesAvailable() {
        return languagesAvailable;
    }

    public int getMinRollNumberLength() {
        return minRollNumberLength;
    }

    public int getModeOfExam() {
        return modeOfExam;
    }

    public String getNameOfAppliedPost() {
        return nameOfAppliedPost;
    }

    public int getRollNumberType() {
        return rollNumberType;
    }

    public String getSeeExamInfo() {
        return seeExamInfo;
    }

    public int getStudentsCount() {
        return studentsCount;
    }

    public int getSubExamTypeId() {
        return subExamTypeId;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public int getTotalSumOfTest() {
        return totalSumOfTest;
    }

    /**
     * Declared to return HashMap rather than Map, so the stored object must be a HashMap or null.
     */
    public HashMap<String, Integer> getTotalTestCountMap() {
        return totalTestCountMap;
    }

    /**
     * Reads the isFavourite field, which is false unless setFavourite(true) has run.
     */
    public boolean isFavourite() {
        return isFavourite;
    }

    public void setCardShortExamInfo(String cardShortExamInfo) {
        this.cardShortExamInfo = cardShortExamInfo;
    }

    public void setCheckCutOff(String checkCutOff) {
        this.checkCutOff = checkCutOff;
    }

    public void setCountOfAttempt(int countOfAttempt) {
        this.countOfAttempt = countOfAttempt;
    }

    public void setCountOfFullLength(int countOfFullLength) {
        this.countOfFullLength = countOfFullLength;
    }

    public void setCountOfSectional(int countOfSectional) {
        this.countOfSectional = countOfSectional;
    }

    public void setCountOfpreviouspaper(int countOfpreviouspaper) {
        this.countOfpreviouspaper = countOfpreviouspaper;
    }

    public void setExamInfo(TplExamInfo examInfo) {
        this.examInfo = examInfo;
    }

    public void setExamInstanceId(int examInstanceId) {
        this.examInstanceId = examInstanceId;
    }

    public void setExamInstanceName(String examInstanceName) {
        this.examInstanceName = examInstanceName;
    }

    public void setExamInstanceShortName(String examInstanceShortName) {
        this.examInstanceShortName = examInstanceShortName;
    }

    public void setExamPattern(TplExamPattern examPattern) {
        this.examPattern = examPattern;
    }

    public void setExamTypeId(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public void setExamVideo(TplExamVideo examVideo) {
        this.examVideo = examVideo;
    }

    /**
     * The parameter has the same name as the field, so "this." is what makes the assignment reach
     * the field.
     */
    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Stores the reference without copying, so this object and the caller share one map.
     */
    public void setImportantDates(Map<String, ImportantDates> importantDates) {
        this.importantDates = importantDates;
    }

    /**
     * The caller's list becomes this object's list; later changes by either side are seen by both.
     */
    public void setLanguagesAvailable(ArrayList<Integer> languagesAvailable) {
        this.languagesAvailable = languagesAvailable;
    }

    public void setMinRollNumberLength(int minRollNumberLength) {
        this.minRollNumberLength = minRollNumberLength;
    }

    public void setModeOfExam(int modeOfExam) {
        this.modeOfExam = modeOfExam;
    }

    public void setNameOfAppliedPost(String nameOfAppliedPost) {
        this.nameOfAppliedPost = nameOfAppliedPost;
    }

    public void setRollNumberType(int rollNumberType) {
        this.rollNumberType = rollNumberType;
    }

    public void setSeeExamInfo(String seeExamInfo) {
        this.seeExamInfo = seeExamInfo;
    }

    public void setStudentsCount(int studentsCount) {
        this.studentsCount = studentsCount;
    }

    public void setSubExamTypeId(int subExamTypeId) {
        this.subExamTypeId = subExamTypeId;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setTotalSumOfTest(int totalSumOfTest) {
        this.totalSumOfTest = totalSumOfTest;
    }

    /**
     * Replaces the whole map at once; there is no method to change a single entry.
     */
    public void setTotalTestCountMap(HashMap<String, Integer> map) {
        this.totalTestCountMap = map;
    }
}
