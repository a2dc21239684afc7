/*
 * Keeps one lazily created shared instance holding a boolean refresh flag, which callers set and
 * later read through getInstance.
 */
package com.ixsano.modules.profile;

public class ProfileCardUpdateSingleTon {

    private static ProfileCardUpdateSingleTon instance = null;
    private boolean needToRefresh = false;

    public static ProfileCardUpdateSingleTon getInstance(){
        if (instance == null){
            instance = new ProfileCardUpdateSingleTon();
        }
        return instance;
    }

    /**
     * Only drops the static reference, so the next getInstance builds a new instance whose flag
     * starts false.
     */
    public void destroyInstance(){
        if (instance != null){
            instance = null;
        }
    }

    public boolean isNeedToRefresh(){
        return needToRefresh;
    }

    public void setNeedToRefresh(boolean needToRefresh){
        this.needToRefresh = needToRefresh;
    }
}
