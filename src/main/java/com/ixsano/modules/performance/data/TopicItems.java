/*
 * Holds statistics for one topic, with its products in an insertion-ordered map keyed by string.
 * The time spent is stored in tot_time but accessed as T_spent.
 */
package com.ixsano.modules.performance.data;

import java.util.LinkedHashMap;

public class TopicItems {
    private int acc;
    private int atmpt_q;
    private int cmplt;
    private int corr_ques;
    private String feedback;
    private String label;
    private LinkedHashMap<String, ProductItems> product;
    private int total_q;
    private String t_name;
    private long tot_time;

    public int getAcc() {
        return acc;
    }

    public int getAtmpt_q() {
        return atmpt_q;
    }

    public int getCmplt() {
        return cmplt;
    }

    public int getCorr_ques() {
        return corr_ques;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored map as it is, which may be null if it was never set.
     */
    public LinkedHashMap<String, ProductItems> getProduct() {
        return product;
    }

    public String getT_name() {
        return t_name;
    }

    /**
     * Reads tot_time, which is the same field setT_spent writes.
     */
    public long getT_spent() {
        return tot_time;
    }

    public int getTotal_q() {
        return total_q;
    }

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

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProduct(LinkedHashMap<String, ProductItems> product) {
        this.product = product;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public void setT_spent(long t_spent) {
        this.tot_time = t_spent;
    }

    public void setTotal_q(int total_q) {
        this.total_q = total_q;
    }
}
