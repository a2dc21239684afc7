/*
 * Holds three shared maps from question id to a boolean flag for favourite, correct and attempted
 * state, in one lazily created instance. Each map starts empty, and its setter replaces it as a
 * whole. destroyInstance drops the static reference, so the next getInstance builds new empty
 * maps. A caller still holding the old instance or its maps keeps seeing the old data.
 */
package com.ixsano.modules.practice.model;

import java.util.HashMap;
import java.util.Map;

public class PracticeTabSingleTonModel {

    private static PracticeTabSingleTonModel instance;
    private Map<Integer,Boolean> favQIdMap = new HashMap<>();
    private Map<Integer,Boolean> correctQIdMap = new HashMap<>();
    private Map<Integer,Boolean> attemptQIdMap = new HashMap<>();

    public static PracticeTabSingleTonModel getInstance(){
        if (instance == null)
        {
            instance = new PracticeTabSingleTonModel();
        }
        return instance;
    }

    /**
     * Works through the static field, so calling it on any reference clears the shared instance.
     */
    public void destroyInstance(){
        if (instance != null){
            instance = null;
        }
    }

    public Map<Integer, Boolean> getAttemptQIdMap() {
        return attemptQIdMap;
    }

    public Map<Integer, Boolean> getCorrectQIdMap() {
        return correctQIdMap;
    }

    public Map<Integer, Boolean> getFavQIdMap() {
        return favQIdMap;
    }

    public void setAttemptQIdMap(Map<Integer, Boolean> attemptQIdMap) {
        this.attemptQIdMap = attemptQIdMap;
    }

    public void setCorrectQIdMap(Map<Integer, Boolean> correctQIdMap) {
        this.correctQIdMap = correctQIdMap;
    }

    public void setFavQIdMap(Map<Integer, Boolean> favQIdMap) {
        this.favQIdMap = favQIdMap;
    }
}
