/*
 * Collects store-browsing analytics in one process-wide object: visited sections, the chosen exam,
 * viewed product ids, opened list names, paid and free view counts, time spent and exit method.
 * Callers record into and read back from the same object through getInstance. destroyInstance
 * discards everything, so the next getInstance starts again with empty lists, false flags and zero
 * counts.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

import com.ixsano.presenter.DebugHandler;

import java.util.ArrayList;
import java.util.List;

public class StoreRecorder {

    private static StoreRecorder instance = null;

    private String                  storeType;

    private List<Integer>           viewedProductList;
    private List<String>            listsOpened;

    private boolean                 mockTestVisited = false;
    private boolean                 ebookVisited = false;
    private boolean                 qbVisited = false;
    private String                  exam = "";
    private int                     langId;

    private boolean                 filterPrice = false;
    private boolean                 filterPublisher = false;
    private boolean                 filterSubCategory = false;
    private boolean                 filterSortBy = false;

    private int                     totalProductViews = 0;
    private int                     paidProductViews = 0;
    private int                     freeProductViews = 0;

    private boolean                  scrolledArticlesList = false;

    private long                    totalTimeSpent;
    private String                  exitMethod;

    /**
     * Creates both lists empty, so their getters never return null. storeType, exitMethod, langId
     * and totalTimeSpent are not set here and keep Java defaults of null or zero.
     */
    private StoreRecorder() {
        mockTestVisited = false;
        ebookVisited = false;
        qbVisited = false;

        exam = "";

        filterPrice = false;
        filterPublisher = false;
        filterSubCategory = false;
        filterSortBy = false;

        totalProductViews = 0;
        paidProductViews = 0;
        freeProductViews = 0;

        scrolledArticlesList = false;

        viewedProductList = new ArrayList<>();
        listsOpened = new ArrayList<>();
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    /**
     * Appends without checking for duplicates, so viewing product 7 twice stores 7 twice.
     */
    public void addInViewedProduct(int productId) {

        viewedProductList.add(productId);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in the
     * recorder.
     */
    public List<Integer> getViewedProductList() {

        return viewedProductList;
    }

    public void addInListsOpened(String listName) {

        listsOpened.add(listName);
    }

    public List<String> getListsOpened() {

        return listsOpened;
    }

    public boolean isMockTestVisited() {
        return mockTestVisited;
    }

    public void setMockTestVisited(boolean mockTestVisited) {
        this.mockTestVisited = mockTestVisited;
    }

    public boolean isEbookVisited() {
        return ebookVisited;
    }

    public void setEbookVisited(boolean ebookVisited) {
        this.ebookVisited = ebookVisited;
    }

    public boolean isQbVisited() {
        return qbVisited;
    }

    public void setQbVisited(boolean qbVisited) {
        this.qbVisited = qbVisited;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public boolean isFilterPrice() {
        return filterPrice;
    }

    public boolean isFilterPublisher() {
        return filterPublisher;
    }

    public boolean isFilterSubCategory() {
        return filterSubCategory;
    }

    public boolean isFilterSortBy() {
        return filterSortBy;
    }

    /**
     * Computes the total from the two accumulated counts instead of reading a stored field. After
     * setPaidProductViews(2), setFreeProductViews(3) and setPaidProductViews(1), paid is 3 and
     * free is 3, so this returns 6.
     */
    public int getTotalProductViews() {
        return paidProductViews + freeProductViews;
    }

    public int getPaidProductViews() {
        return paidProductViews;
    }

    // Adds to the running count rather than replacing it
    public void setPaidProductViews(int paidProductViews) {
        this.paidProductViews += paidProductViews;
    }

    public int getFreeProductViews() {
        return freeProductViews;
    }

    // Adds to the running count rather than replacing it
    public void setFreeProductViews(int freeProductViews) {
        this.freeProductViews += freeProductViews;
    }

    public boolean isScrolledArticlesList() {
        return scrolledArticlesList;
    }

    public long getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public void setTotalTimeSpent(long totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public String getExitMethod() {
        return exitMethod;
    }

    public void setExitMethod(String exitMethod) {
        this.exitMethod = exitMethod;
    }

    /**
     * Creates the recorder lazily on first use. If construction throws, the exception is logged
     * and the still-null instance is returned.
     */
    public static StoreRecorder getInstance() {

        try {
            if (instance == null) {

                instance = new StoreRecorder();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return instance;
    }

    /**
     * Drops the shared recorder so the next getInstance starts fresh. Any caller still holding the
     * old object keeps its recorded data.
     */
    public static void destroyInstance() {

        if (instance != null) {
            instance = null;
        }
    }
}
