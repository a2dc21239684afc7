/*
 * Holds one lazily created, process-wide flag saying whether the practice tab needs a refresh;
 * callers set it and read it later, and destroyInstance drops the holder so the next getInstance
 * starts over with the flag false.
 */
package com.ixsano.presenter;

public class PracticeTabUpdateSingleTon {

    private static PracticeTabUpdateSingleTon instance = null;
    private boolean isNeedToRefresh;

    private PracticeTabUpdateSingleTon(){
    }


    public static PracticeTabUpdateSingleTon getInstance() {
        if (instance == null) {
            instance = new PracticeTabUpdateSingleTon();
        }
        return instance;
    }

    public void destroyInstance(){
        instance = null;
    }

    public boolean isNeedToRefresh() {
        return isNeedToRefresh;
    }

    public void setNeedToRefresh(boolean isNeedToRefresh) {
        this.isNeedToRefresh = isNeedToRefresh;
    }
}
