/*
 * Holds progress figures for one entry. Numbers are stored as doubles but read and written as
 * ints, and getters truncate toward zero. The entry also carries its per-product coverage and its
 * per-topic breakdown as insertion-ordered maps.
 */
package com.ixsano.modules.performance.data;

import java.util.LinkedHashMap;

public class PerformanceProgressItems {
    private double acc;
    private double atmpt_q;
    private double cmplt;
    private double corr_ques;
    // Display order
    private double r;
    private String feedback;
    private String label;
    private LinkedHashMap<String, CoveredProductItems> products;
    private LinkedHashMap<String, TopicItems> topic;
    private double total_q;
    private double t_avg_chg;
    private long t_spent;
    private double ebook_cmplt;
    private double quebank_cmplt;
    private double mocktest_cmplt;

    public PerformanceProgressItems() {
    }

    /**
     * The (int) cast truncates toward zero, so 87.9 reads as 87 and -2.7 as -2. NaN becomes 0, and
     * values beyond the int range become Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public int getAcc() {
        return (int) this.acc;
    }

    public int getAtmpt_q() {
        return (int) this.atmpt_q;
    }

    public int getCmplt() {
        return (int) this.cmplt;
    }

    public int getCorr_ques() {
        return (int) this.corr_ques;
    }

    /**
     * Reads field r; sorting by this value gives the display order.
     */
    public int getDisplayOrder() {
        return (int) this.r;
    }

    public int getEbookCmplt() {
        return (int) this.ebook_cmplt;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public String getLabel() {
        return this.label;
    }

    public int getMocktestCmplt() {
        return (int) this.mocktest_cmplt;
    }

    public LinkedHashMap<String, CoveredProductItems> getProducts() {
        return this.products;
    }

    public int getQuebankCmplt() {
        return (int) this.quebank_cmplt;
    }

    public int getT_avg_chg() {
        return (int) this.t_avg_chg;
    }

    /**
     * Returned as a long without truncation, unlike the int getters.
     */
    public long getT_spent() {
        return this.t_spent;
    }

    public LinkedHashMap<String, TopicItems> getTopic() {
        return this.topic;
    }

    public int getTotal_q() {
        return (int) this.total_q;
    }

    /**
     * Setters take ints, so a value written here reads back exactly through its getter.
     */
    public void setAcc(int acc) {
        this.acc = acc;
    }

    public void setAtmpt_q(int atmpt_q) {
        this.atmpt_q = atmpt_q;
    }

    public void setCmplt(int cmplt) {
        this.cmplt = cmplt;
    }

    public void setCorr_ques(int corr_ques) {
        this.corr_ques = corr_ques;
    }

    public void setDisplayOrder(int displayOrder) {
        this.r = displayOrder;
    }

    public void setEbookCmplt(int ebookCmplt) {
        this.ebook_cmplt = ebookCmplt;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMocktestCmplt(int mocktestCmplt) {
        this.mocktest_cmplt = mocktestCmplt;
    }

    public void setProducts(LinkedHashMap<String, CoveredProductItems> products) {
        this.products = products;
    }

    public void setQuebankCmplt(int quebankCmplt) {
        this.quebank_cmplt = quebankCmplt;
    }

    public void setT_avg_chg(int t_avg_chg) {
        this.t_avg_chg = t_avg_chg;
    }

    public void setT_spent(long t_spent) {
        this.t_spent = t_spent;
    }

    public void setTopic(LinkedHashMap<String, TopicItems> topic) {
        this.topic = topic;
    }

    public void setTotal_q(int total_q) {
        this.total_q = total_q;
    }
}
