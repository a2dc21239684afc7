/*
 * Holds one question's read and favourite state as int flags, with its question id, product id and
 * last-updated text. The no-arg constructor leaves the ints zero and the text null.
 */
package com.ixsano.model.data.quebankproduct;

/**
* used for storing question is added to favourite or not
 * */
public class QBankQueReadInfo {
    public int is_read;
    public int is_favourite;
    public int q_id;
    public String last_updated;
    public int qc_id;

    public QBankQueReadInfo(int is_read, int is_favourite, int q_id, String last_updated, int  qc_id){
        this.is_read = is_read;
        this.is_favourite = is_favourite;
        this.q_id = q_id;
        this.last_updated = last_updated;
        this.qc_id = qc_id;
    }

    public QBankQueReadInfo(){
    }
}
