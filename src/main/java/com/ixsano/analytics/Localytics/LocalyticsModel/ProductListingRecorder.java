/*
 * Holds one shared, lazily created record of product-listing browsing. It keeps paid and free view
 * counts, filter flags, scroll and exit details, time spent, and comma-joined strings of product
 * types and exams. The view setters add to running counts, and the total is computed from them on
 * each read; setType and setExam append to their strings. Nothing in this class clears the
 * instance, so accumulated values persist across getInstance calls.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

public class ProductListingRecorder {

    private static ProductListingRecorder instance;
    private int langId;
    private int totalProductViews = 0;
    private int paidProductViews = 0;
    private int freeProductViews = 0;
    private long totalTimeSpent;
    private boolean scrolledArticlesList = false;
    private String exitMethod;
    /**
     * Starts as an empty string rather than null so that setType and setExam can test for
     * emptiness before adding a separator.
     */
    private String type = "";
    private String exam = "";
    private boolean filterPrice = false;
    private boolean filterPublisher = false;
    private boolean filterSubCategory = false;
    private boolean filterSortBy = false;

    private ProductListingRecorder() {
    }

    public static ProductListingRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new ProductListingRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public String getExam() {
        return exam;
    }

    public String getExitMethod() {
        return exitMethod;
    }

    public int getFreeProductViews() {
        return freeProductViews;
    }

    public int getPaidProductViews() {
        return paidProductViews;
    }

    /**
     * Ignores the totalProductViews field and sums the two counters on each call: 3 paid and 2
     * free views give 5.
     */
    public int getTotalProductViews() {
        return paidProductViews + freeProductViews;
    }

    public long getTotalTimeSpent() {
        return totalTimeSpent;
    }

    public String getType() {
        return type;
    }

    public boolean isFilterPrice() {
        return filterPrice;
    }

    public boolean isFilterPublisher() {
        return filterPublisher;
    }

    public boolean isFilterSortBy() {
        return filterSortBy;
    }

    public boolean isFilterSubCategory() {
        return filterSubCategory;
    }

    public boolean isScrolledArticlesList() {
        return scrolledArticlesList;
    }

    /**
     * Adds a comma before the new value once the stored string is non-empty: "A" then "B" gives
     * "A,B". Duplicates are kept. An empty first argument leaves the string empty, so the next
     * value gets no comma.
     */
    public void setExam(String exam) {
        if (!this.exam.equalsIgnoreCase("")) {
            this.exam = this.exam + ",";
        }
        this.exam = this.exam + exam;
    }

    public void setExitMethod(String exitMethod) {
        this.exitMethod = exitMethod;
    }

    public void setFilterPrice(boolean filterPrice) {
        this.filterPrice = filterPrice;
    }

    public void setFilterPublisher(boolean filterPublisher) {
        this.filterPublisher = filterPublisher;
    }

    public void setFilterSortBy(boolean filterSortBy) {
        this.filterSortBy = filterSortBy;
    }

    public void setFilterSubCategory(boolean filterSubCategory) {
        this.filterSubCategory = filterSubCategory;
    }

    /**
     * Adds to the running free count rather than replacing it; setPaidProductViews does the same
     * for paid views.
     */
    public void setFreeProductViews(int freeProductViews) {
        this.freeProductViews += freeProductViews;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setPaidProductViews(int paidProductViews) {
        this.paidProductViews += paidProductViews;
    }

    public void setScrolledArticlesList(boolean scrolledArticlesList) {
        this.scrolledArticlesList = scrolledArticlesList;
    }

    public void setTotalTimeSpent(long totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    /**
     * Follows the same joining rule as setExam: "x", "y", "x" becomes "x,y,x".
     */
    public void setType(String type) {
        if (!this.type.equalsIgnoreCase("")) {
            this.type = this.type + ",";
        }
        this.type = this.type + type;
    }
}
