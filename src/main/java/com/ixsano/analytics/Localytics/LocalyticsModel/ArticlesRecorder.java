/*
 * Holds one shared record of article-reading activity, created on the first getInstance call and
 * filled in by callers as events occur. It keeps counts, time values, location, source, exit
 * method, and lists of read and bookmarked article ids. destroyInstance drops the reference, so
 * the next getInstance starts again from zeros and empty lists.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

import java.util.ArrayList;
import java.util.List;

public class ArticlesRecorder {

    private static ArticlesRecorder instance;
    private int totalArticlesRead = 0;
    private int bookmarkedArticles = 0;
    private long timeSpent;
    private String Location;
    private boolean scrolledArticlesList = false;
    private String source;
    private int langId;
    private long totalTimeSpent;
    private String exitMethod;
    /**
     * Ids are appended in call order with no duplicate check, so reading the same article twice
     * stores its id twice.
     */
    private List<Integer> readArticleList = new ArrayList<>();
    private List<Integer> bookMarkedArticleIdList = new ArrayList<>();

    private ArticlesRecorder() {
    }

    public static void destroyInstance() {
        instance = null;
    }

    public static ArticlesRecorder getInstance() {
        try {
            if (instance == null) {
                instance = new ArticlesRecorder();
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public void addArticleInReadList(int id) {
        readArticleList.add(id);
    }

    public void addBookMarkedArticle(int id) {
        bookMarkedArticleIdList.add(id);
    }

    /**
     * Returns the live list rather than a copy, so anything the caller adds or removes changes
     * this recorder's record.
     */
    public List<Integer> getArticleIdList() {
        return readArticleList;
    }

    public List<Integer> getBookMarkedArticleIdList() {
        return bookMarkedArticleIdList;
    }

    public int getBookmarkedArticles() {
        return bookmarkedArticles;
    }
    /**
     * Adds the argument to the running total instead of replacing it: starting from 0, calls with
     * 1, 1 and 3 leave 5. setTotalArticlesRead follows the same rule.
     */
    public void setBookmarkedArticles(int bookmarkedArticles) {
        this.bookmarkedArticles += bookmarkedArticles;
    }

    public String getExitMethod() {
        return exitMethod;
    }
    public void setExitMethod(String exitMethod) {
        this.exitMethod = exitMethod;
    }

    public String getLocation() {
        return Location;
    }
    public void setLocation(String location) {
        this.Location = location;
    }

    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }

    public int getTotalArticlesRead() {
        return totalArticlesRead;
    }
    public void setTotalArticlesRead(int totalArticlesRead) {
        this.totalArticlesRead += totalArticlesRead;
    }

    public long getTotalTimeSpent() {
        return totalTimeSpent;
    }
    public void setTotalTimeSpent(long totalTimeSpent) {
        this.totalTimeSpent = totalTimeSpent;
    }

    public boolean isScrolledArticlesList() {
        return scrolledArticlesList;
    }
    public void setLangId(int id) {
        this.langId = id;
    }
}
