package com.ixsano.utils;

import com.ixsano.modules.performance.data.QuestionTimeTracker;

import java.util.LinkedHashMap;

/**
 * Holds the per-question time tracker map of a test so Gson can store and read it as one object.
 */
public class MapWrapper {

    private LinkedHashMap<Integer, QuestionTimeTracker> myMap;

    public LinkedHashMap<Integer, QuestionTimeTracker> getMyMap() {
        return myMap;
    }

    public void setMyMap(LinkedHashMap<Integer, QuestionTimeTracker> myMap) {
        this.myMap = myMap;
    }
}
