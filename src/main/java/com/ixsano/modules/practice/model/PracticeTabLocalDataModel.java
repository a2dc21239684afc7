/*
 * Holds the practice tab's local statistics in one place: per-tag data both as a list and as a map
 * keyed by integer, totals for read, question and correct counts, correct counts per tag group,
 * row items, and day-wise entries. Nothing here is computed; callers fill the fields through
 * setters or direct access. Only the tag-group count map and the row item list start as empty
 * collections; the other collection fields stay null until set. Getters return the stored
 * collections themselves, so a change made through them changes this model.
 */
package com.ixsano.modules.practice.model;

import com.ixsano.view.rowitems.QBTagNameRowItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PracticeTabLocalDataModel {

    public ArrayList<PracticeTabLocalTagData> localTagDataArrayList;
    public Map<Integer,PracticeTabLocalTagData> practiceTabLocalTagDataMap;
    public int totalReadCount;
    private int totalQuestionCount;
    private int totalCorrectCount;
    /**
     * Starts empty so that counts can be recorded without setup; the map is public and can still
     * be replaced or set to null.
     */
    public Map<Integer, Integer> tagGroupCorrectQueCountMap = new HashMap<>();
    public ArrayList<QBTagNameRowItem> qbTagNameRowItems = new ArrayList<QBTagNameRowItem>();
    public ArrayList<PracticeTabLocalDayWiseData> practiceTabLocalDayWiseData;

    public ArrayList<PracticeTabLocalTagData> getLocalTagDataArrayList() {
        return localTagDataArrayList;
    }

    public ArrayList<PracticeTabLocalDayWiseData> getPracticeTabLocalDayWiseData() {
        return practiceTabLocalDayWiseData;
    }

    public Map<Integer, PracticeTabLocalTagData> getPracticeTabLocalTagDataMap() {
        return practiceTabLocalTagDataMap;
    }

    public ArrayList<QBTagNameRowItem> getQbTagNameRowItems() {
        return qbTagNameRowItems;
    }

    public Map<Integer, Integer> getTagGroupCorrectQueCountMap() {
        return tagGroupCorrectQueCountMap;
    }

    public int getTotalCorrectCount() {
        return totalCorrectCount;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getTotalReadCount() {
        return totalReadCount;
    }

    /**
     * A repeated tag group id overwrites its count: put(5, 3) followed by put(5, 7) leaves 7. When
     * the map has been set to null, the call does nothing.
     */
    public void setCorrectCountInMapForTagGroupId(int tagGroupId, int correctQueCount) {
        if (tagGroupCorrectQueCountMap != null) {
            tagGroupCorrectQueCountMap.put(tagGroupId, correctQueCount);
        }
    }

    public void setLocalTagDataArrayList(ArrayList<PracticeTabLocalTagData> localTagDataArrayList) {
        this.localTagDataArrayList = localTagDataArrayList;
    }

    public void setPracticeTabLocalDayWiseData(ArrayList<PracticeTabLocalDayWiseData> practiceTabLocalDayWiseData) {
        this.practiceTabLocalDayWiseData = practiceTabLocalDayWiseData;
    }

    public void setPracticeTabLocalTagDataMap(Map<Integer, PracticeTabLocalTagData> practiceTabLocalTagDataMap) {
        this.practiceTabLocalTagDataMap = practiceTabLocalTagDataMap;
    }

    public void setQbTagNameRowItems(ArrayList<QBTagNameRowItem> qbTagNameRowItems) {
        this.qbTagNameRowItems = qbTagNameRowItems;
    }

    public void setTotalCorrectCount(int totalCorrectCount) {
        this.totalCorrectCount = totalCorrectCount;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public void setTotalReadCount(int totalReadCount) {
        this.totalReadCount = totalReadCount;
    }
}
