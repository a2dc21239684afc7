package com.ixsano.modules.currentaffairs;

import java.util.HashMap;

/**
 * Process-wide per-question read, correct and bookmark state keyed by question id. It is not
 * synchronized, so use it from one thread.
 */
public class QueUpdateDataSingleton {

    // Static variable reference of single_instance
    // of type QueUpdateDataSingleton
    private static QueUpdateDataSingleton instance = null;


    /**
     * Has key for que and boolean value whether this row item is read or not
     */
    private HashMap<Integer, Boolean> readHashMap;
    /**
     * Has key for que and boolean value whether this row item is correct or not
     */
    private HashMap<Integer, Boolean> correctHashMap;

    /**
     * Has key for que and boolean value whether this row item is bookmarked or not
     */
    private HashMap<Integer, Boolean> favHashMap;

    // Private constructor
    // restricted to this class itself
    private QueUpdateDataSingleton() {
        readHashMap = new HashMap<>();
        correctHashMap = new HashMap<>();
        favHashMap = new HashMap<>();

    }

    /**
     * getInstance then builds fresh empty maps. Objects still holding the old instance, such as an
     * existing adapter, keep the old maps.
     */
    public static void destroyInstance() {
        instance = null;
    }

    // Static method to create instance of Singleton class
    public static QueUpdateDataSingleton getInstance() {
        if (instance == null)
            instance = new QueUpdateDataSingleton();

        return instance;
    }

    /**
     * Returns the live map, which callers write to directly.
     */
    public HashMap<Integer, Boolean> getCorrectHashMap() {
        return correctHashMap;
    }

    public HashMap<Integer, Boolean> getFavHashMap() {
        return favHashMap;
    }

    public HashMap<Integer, Boolean> getReadHashMap() {
        return readHashMap;
    }
}
