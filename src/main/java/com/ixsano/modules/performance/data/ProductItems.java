/*
 * Holds statistics for one product. The constructor sets name, id, type and completion, and every
 * other count stays 0 until its setter is called.
 */
package com.ixsano.modules.performance.data;

public class ProductItems {
    private int acc;
    private int atmpt_q;
    private int cmplt;
    private int corr_ques;
    private String p_name;
    private int pid;
    private int p_type;
    private int total_q;
    private int rem_mock_units;
    private int tot_mock_units;
    private int atmpt_mock_units;

    /**
     * pCmplt goes straight into cmplt, so acc, atmpt_q, corr_ques, total_q and rem_mock_units all
     * start at 0.
     */
    public ProductItems(String pName, int pId, int pType, int pCmplt) {
        p_name = pName;
        pid = pId;
        p_type = pType;
        cmplt = pCmplt;
    }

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

    public String getP_name() {
        return p_name;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Reads field p_type; setPtype writes the same field.
     */
    public int getPtype() {
        return p_type;
    }

    public int getRem_mock_units() {
        return rem_mock_units;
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

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPtype(int p_type) {
        this.p_type = p_type;
    }

    public void setRem_mock_units(int rem_mock_units) {
        this.rem_mock_units = rem_mock_units;
    }

    public void setTotal_q(int total_q) {
        this.total_q = total_q;
    }
}
